/*
 * Tests list adapters one at a time by binding them in a RecyclerHost, laying its RecyclerView out
 * and reading the rows. Their data comes from the bean factories at the end rather than from the
 * server. Only the follow-back test logs in and seeds relation rows, because its button tap must
 * update the server. A tap that opens another screen is checked through the intent it started; the
 * trade page is checked through AlibcTrade's recorded pages.
 */
package com.tallavia.calligraphy;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.google.gson.JsonElement;
import com.tallavia.calligraphy.activity.CopybookForWriterActivity;
import com.tallavia.calligraphy.activity.PersonalActivity;
import com.tallavia.calligraphy.adapter.ProductListAdapter;
import com.tallavia.calligraphy.adapter.SingerAdapter;
import com.tallavia.calligraphy.adapter.UserCareAdapter;
import com.tallavia.calligraphy.adapter.UserSearchListAdapter;
import com.tallavia.calligraphy.adapter.UserSocialityListAdapter;
import com.tallavia.calligraphy.adapter.WriterListAdapter;
import com.tallavia.calligraphy.bean.Product;
import com.tallavia.calligraphy.bean.RelationStatus;
import com.tallavia.calligraphy.bean.Singer;
import com.tallavia.calligraphy.bean.UserDetail;
import com.tallavia.calligraphy.bean.UserSociality;
import com.tallavia.calligraphy.bean.Writer;
import com.tallavia.calligraphy.bean.WritersDto;
import com.tallavia.calligraphy.bean.XlFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListAdaptersTest extends AppTestCase {

    @Test
    public void singerRowsShowSongCountAndDefaultIconWithoutHeader() {
        Singer withHeader = singer("古琴雅集", 12, "singers/1.png");
        Singer without = singer("竹笛清音", 3, null);
        RecyclerHost host = new RecyclerHost();
        host.bind(new SingerAdapter(host.activity, Arrays.asList(withHeader, without)));
        assertEquals("古琴雅集", text(host.row(0), R.id.nameTv));
        assertEquals("12首歌", text(host.row(0), R.id.songCountTv));
        // iconRes gives 0 when no image is set, so the row with a header path only has to avoid
        // the default icon.
        assertNotEquals(R.drawable.default_icon, iconRes(host.row(0)));
        assertEquals("3首歌", text(host.row(1), R.id.songCountTv));
        assertEquals(R.drawable.default_icon, iconRes(host.row(1)));
    }

    @Test
    public void writerRowsShowTheDynastyOncePerGroupAndOpenTheWriter() {
        WritersDto jin = dynasty("晋", writer(1L, "王羲之", "晋"), writer(2L, "王献之", "晋"));
        WritersDto tang = dynasty("唐", writer(3L, "颜真卿", "唐"));
        RecyclerHost host = new RecyclerHost();
        WriterListAdapter adapter = new WriterListAdapter(host.activity);
        adapter.setWritersDtoList(Arrays.asList(jin, tang));
        host.bind(adapter);
        // The adapter gives one row per writer across groups: rows 0 and 1 are the first group's
        // writers and row 2 the second group's. null marks a row whose header must be GONE.
        String[] headers = {"晋", null, "唐"};
        for (int i = 0; i < 3; i++) {
            TextView dynastyTv = (TextView) host.row(i).findViewById(R.id.dynastyTv);
            // GONE rather than INVISIBLE, so rows after the first in a group leave no gap for a
            // header.
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, dynastyTv.getVisibility());
            if (headers[i] != null) {
                assertEquals(headers[i], dynastyTv.getText().toString());
            }
        }
        assertEquals("颜真卿", text(host.row(2), R.id.nameTv));
        // The click goes to the row's inner layout view, not the row itself, and must carry writer
        // 3's id.
        host.row(2).findViewById(R.id.layout).performClick();
        assertEquals(3L, started(host.activity, CopybookForWriterActivity.class).getLongExtra("writerId", -1));
    }

    @Test
    public void userRowsOpenThatUsersPage() {
        RecyclerHost search = new RecyclerHost();
        // In a search row, timeTv holds the user's description.
        search.bind(new UserSearchListAdapter(search.activity, Arrays.asList(user(2L, "兰亭客", "临帖十年"))));
        assertEquals("兰亭客", text(search.row(0), R.id.nameTv));
        assertEquals("临帖十年", text(search.row(0), R.id.timeTv));
        search.row(0).performClick();
        assertOpensUser(search, 2L);

        RecyclerHost care = new RecyclerHost();
        care.bind(new UserCareAdapter(care.activity, Arrays.asList(sociality(3L, "砚池", RelationStatus.CARE_HIM)), 0));
        assertEquals("砚池", text(care.row(0), R.id.nameTv));
        care.row(0).performClick();
        assertOpensUser(care, 3L);
    }

    @Test
    public void followBackOnOwnListMakesTheRelationMutual() throws Exception {
        // Rows 50 and 51 record the same one-way follow, user 5 following user 1, seen from each
        // side: CARE_ME for user 1 and CARE_HIM for user 5.
        add("users", "{id:5, phone:'13800000005', password:'333333', nickname:'墨池'}");
        add("socialities", "{id:50, userId:1, relationUserId:5, relationStatus:'CARE_ME'}",
                "{id:51, userId:5, relationUserId:1, relationStatus:'CARE_HIM'}");
        login("13800000001", "123456");
        List<UserSociality> fans = Arrays.asList(sociality(5L, "墨池", RelationStatus.CARE_ME));

        final RecyclerHost own = new RecyclerHost();
        // Owner 1L makes this user 1's own fan list, the case in which the follow button is
        // offered.
        own.bind(new UserSocialityListAdapter(own.activity, fans, 1L));
        assertEquals("墨池", text(own.row(0), R.id.nameTv));
        // A fan with status CARE_ME gets the follow-back label on the owner's own list.
        assertEquals("+关注", text(own.row(0), R.id.statusBtn));
        // A row recycled from an unknown status shows the button again.
        RecyclerView.Adapter recycled = new UserSocialityListAdapter(own.activity, Arrays.asList(sociality(6L, "砚池", null), fans.get(0)), 1L);
        RecyclerView.ViewHolder holder = recycled.createViewHolder(own.list, 0);
        // Binding position 0 and then position 1 on one holder repeats what recycling does; the
        // button's final visibility must come from the second bind alone.
        recycled.bindViewHolder(holder, 0);
        recycled.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.statusBtn).getVisibility());
        // The label changes only after the server answers, hence the wait. row() lays the list out
        // again on each poll.
        own.row(0).findViewById(R.id.statusBtn).performClick();
        waitFor("互相关注", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(own.row(0), R.id.statusBtn).equals("互相关注");
            }
        });
        // Both sides of the follow, rows 50 and 51, must now read CARE_BOTH. getAsString reads a
        // numeric id as "50", which is why ids are compared as strings.
        String statuses = "";
        for (JsonElement row : server.table("socialities")) {
            String id = row.getAsJsonObject().get("id").getAsString();
            if (id.equals("50") || id.equals("51")) {
                statuses += row.getAsJsonObject().get("relationStatus").getAsString() + " ";
            }
        }
        assertEquals("CARE_BOTH CARE_BOTH ", statuses);

        RecyclerHost other = new RecyclerHost();
        other.bind(new UserSocialityListAdapter(other.activity, Arrays.asList(sociality(4L, "竹影清风", RelationStatus.CARE_ME)), 2L));
        // Owner 2L makes this another user's list, and there the button stays hidden even for a
        // fan.
        assertEquals(View.GONE, other.row(0).findViewById(R.id.statusBtn).getVisibility());
    }

    @Test
    public void productRowsHoldTwoProductsAndOpenTheTradePage() throws Exception {
        // shownPages is static, so it is cleared to make the single page counted below come from
        // this test.
        AlibcTrade.shownPages.clear();
        RecyclerHost host = new RecyclerHost();
        host.bind(new ProductListAdapter(host.activity, Arrays.asList(
                product(500001L, "湖州狼毫毛笔", 123456), product(500002L, "端砚", 10000), product(500003L, "宣纸", 800))));
        // Three products fill two rows of two, and the second row holds one product.
        assertEquals(2, host.rowCount());
        View first = host.row(0);
        assertEquals("湖州狼毫毛笔", text(first, R.id.nameTv1));
        // 123456 is shown as 12.3 with the ten-thousand unit, while 10000 is written out in full,
        // so abbreviation starts only above 10000.
        assertEquals("月销12.3万笔", text(first, R.id.volumeTv1));
        assertEquals("端砚", text(first, R.id.nameTv2));
        assertEquals("月销10000笔", text(first, R.id.volumeTv2));
        assertEquals("宣纸", text(host.row(1), R.id.nameTv1));
        // INVISIBLE rather than GONE, so the empty half keeps its space.
        assertEquals(View.INVISIBLE, host.row(1).findViewById(R.id.layout2).getVisibility());

        // The second product's icon in the first row must open the detail page whose item id is
        // its taobaoId, 500002, as a string.
        first.findViewById(R.id.icon2).performClick();
        assertEquals(1, AlibcTrade.shownPages.size());
        assertEquals("500002", ((AlibcDetailPage) AlibcTrade.shownPages.get(0)).getItemId());
        // The loading dialog closes 4 s later from a background thread: let that happen inside this test.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("loading dialog closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
    }

    /**
     * Each call consumes one started intent, so it must directly follow the click that started it.
     */
    private static void assertOpensUser(RecyclerHost host, long userId) {
        assertEquals(userId, started(host.activity, PersonalActivity.class).getLongExtra("userId", -1));
    }

    /**
     * Returns 0 when nothing is shown, meaning no drawable or a BitmapDrawable without a bitmap;
     * otherwise it returns the resource id Robolectric records for the drawable.
     */
    private static int iconRes(View row) {
        Drawable icon = ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        if (icon == null || (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() == null)) {
            return 0;
        }
        return shadowOf(icon).getCreatedFromResId();
    }

    /**
     * A null header leaves the singer without an XlFile, the case in which the adapter must show
     * the default icon.
     */
    private static Singer singer(String name, int songCount, String header) {
        Singer singer = new Singer();
        singer.setName(name);
        singer.setSongCount(songCount);
        if (header != null) {
            XlFile file = new XlFile();
            file.setPath(header);
            singer.setHeader(file);
        }
        return singer;
    }

    private static Writer writer(Long id, String name, String dynasty) {
        Writer writer = new Writer();
        writer.setId(id);
        writer.setName(name);
        writer.setDynastyName(dynasty);
        return writer;
    }

    private static WritersDto dynasty(String name, Writer... writers) {
        WritersDto dto = new WritersDto();
        dto.setDynastyName(name);
        dto.setWriters(Arrays.asList(writers));
        return dto;
    }

    private static UserDetail user(Long id, String nickname, String description) {
        UserDetail user = new UserDetail();
        user.setUserId(id);
        user.setNickname(nickname);
        user.setDescription(description);
        return user;
    }

    /**
     * The nested user detail gets the same id as relationUserId and an empty description, so a tap
     * opens that user's page.
     */
    private static UserSociality sociality(Long userId, String nickname, RelationStatus status) {
        UserSociality sociality = new UserSociality();
        sociality.setRelationUserId(userId);
        sociality.setRelationUserDetail(user(userId, nickname, ""));
        sociality.setRelationStatus(status);
        return sociality;
    }

    private static Product product(Long taobaoId, String title, int volume) {
        Product product = new Product();
        product.setTaobaoId(taobaoId);
        product.setTitle(title);
        product.setVolume(volume);
        return product;
    }
}

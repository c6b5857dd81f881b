package com.tallavia.calligraphy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tallavia.calligraphy.activity.LoginActivity;
import com.tallavia.calligraphy.activity.MyTribesActivity;
import com.tallavia.calligraphy.activity.TribeActivity;
import com.tallavia.calligraphy.activity.TribeSelectActivity;
import com.tallavia.calligraphy.adapter.TribeListAdapter;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.view.TribeBlogListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyTribesActivity, TribeActivity and TribeSelectActivity on tribe 10 (members: users 1 and 2)
 * and tribe 11 (no members).
 */
public class TribeScreensTest extends AppTestCase {

    @Before
    public void addTribes() {
        server.table("tribes").add(row("id", 10, "name", "隶书研习社", "logo", "tribes/10.png"));
        server.table("tribes").add(row("id", 11, "name", "草书社", "logo", "tribes/11.png"));
        server.table("tribeMembers").add(row("id", 10, "tribeId", 10, "userId", 1));
        server.table("tribeMembers").add(row("id", 11, "tribeId", 10, "userId", 2));
    }

    private void addBlog(long id, String title, long userId, String date) {
        server.table("blogs").add(row("id", id, "kind", "forum", "type", 1, "title", title, "userId", userId,
                "tribeId", 10, "createDate", date));
    }

    private boolean isMember(long tribeId, long userId) {
        return rowWhere("tribeMembers", "tribeId", tribeId, "userId", userId) != null;
    }

    /** The list's row whose titleTv shows this title. */
    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.titleTv).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(list, R.id.titleTv));
    }

    private static Tribe tribe(long id, String name) {
        Tribe tribe = new Tribe();
        tribe.setId(id);
        tribe.setName(name);
        tribe.setIsJoined(false);
        return tribe;
    }

    private TribeActivity startTribe10() {
        Tribe tribe = tribe(10, "隶书研习社");
        tribe.setBlogCount(22);
        tribe.setMemberCount(2);
        Intent intent = new Intent(app, TribeActivity.class).putExtra("tribe", tribe);
        return Robolectric.buildActivity(TribeActivity.class, intent).setup().get();
    }

    @Test
    public void myTribesListsMineAndTheButtonQuitsAndJoins() throws Exception {
        login("13800000001", "123456");
        MyTribesActivity activity = Robolectric.buildActivity(MyTribesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitForText(list, R.id.titleTv, "隶书研习社");
        assertFalse(texts(list, R.id.titleTv).contains("草书社"));
        View row = rowOf(list, "隶书研习社");
        assertEquals(Arrays.asList("0个帖子   2个成员"), texts(row, R.id.infoTv));

        Button button = (Button) row.findViewById(R.id.careBtn);
        assertEquals("已加入", button.getText().toString());
        button.performClick();
        waitForTextIs(button, "加入");
        assertFalse(isMember(10, 1));
        button.performClick();
        waitForTextIs(button, "已加入");
        assertTrue(isMember(10, 1));
    }

    /** MyTribesActivity lists nothing logged out; a tribe's join button (the same row) asks to log in. */
    @Test
    public void loggedOutTheJoinButtonOpensLoginAndSendsNothing() throws Exception {
        Robolectric.buildActivity(MyTribesActivity.class).setup();
        waitFor("login asked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请先登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        TribeActivity activity = startTribe10();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitForText(list, R.id.titleTv, "隶书研习社");
        rowOf(list, "隶书研习社").findViewById(R.id.careBtn).performClick();
        started(activity, LoginActivity.class);
        // a join would be sent from an io thread: watch the server a while
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sent("tribe/join"));
            Thread.sleep(20);
        }
        // Nothing was sent, so the button still takes a tap after logging in.
        assertTrue(rowOf(list, "隶书研习社").findViewById(R.id.careBtn).isClickable());
    }

    @Test
    public void tribeShowsItsHeaderAndItsBlogsPaged() throws Exception {
        for (int i = 1; i <= 22; i++) {
            addBlog(400 + i, "临帖" + i, 2, String.format("2024-05-%02d 10:00:00", i));
        }
        TribeActivity activity = startTribe10();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitForText(list, R.id.titleTv, "临帖22");
        assertEquals("隶书研习社", texts(list.getChildAt(0), R.id.titleTv).get(0));
        assertEquals(Arrays.asList("22个帖子   2个成员"), texts(list.getChildAt(0), R.id.infoTv));
        assertEquals("临帖21", texts(list.getChildAt(2), R.id.titleTv).get(0));
        RecyclerView.Adapter blogs = inner(list);
        assertEquals(20, blogs.getItemCount());

        list.scrollBy(0, 100000);
        waitForCount(blogs, 22);
        assertTrue(sent("tribe-blog-list?page=1&pageSize=20&tribeId=10"));
        list.scrollBy(0, 100000);
        waitForText(list, R.id.titleTv, "临帖1");
    }

    @Test
    public void tribeBlogsAfterAFailedRefreshLoadAfreshAtTheEnd() throws Exception {
        addBlog(401, "临帖1", 2, "2024-05-01 10:00:00");
        TribeActivity activity = startTribe10();
        TribeBlogListView blogs = (TribeBlogListView) activity.findViewById(R.id.tribeBlogListView);
        waitForItems(blogs, 1);
        failedRefreshThenLoadMore(blogs, "blogs",
                "{id:402,kind:'forum',type:1,title:'临帖2',userId:2,tribeId:10,createDate:'2024-05-02 10:00:00'}");
    }

    /** A join reply that comes once the row shows another tribe leaves that tribe's button as it is. */
    @Test
    public void aJoinReplyAfterTheRowIsReboundLeavesTheNewTribesButton() throws Exception {
        login("13800000001", "123456");
        Activity activity = Robolectric.setupActivity(Activity.class);
        View row = LayoutInflater.from(activity).inflate(R.layout.tribe_list_item, null);
        TribeListAdapter.TribeItemHolder holder = new TribeListAdapter.TribeItemHolder(row, activity);
        final Tribe joined = tribe(11, "草书社");
        holder.setData(joined);
        Button button = (Button) row.findViewById(R.id.careBtn);
        button.performClick();
        holder.setData(tribe(12, "篆书社"));
        waitFor("join reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return joined.getIsJoined();
            }
        });
        assertTrue(isMember(11, 1));
        assertEquals("加入", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void ownBlogHasADeleteButtonThatRemovesIt() throws Exception {
        addBlog(501, "我的隶书", 1, "2024-05-01 10:00:00");
        addBlog(502, "他的隶书", 2, "2024-05-02 10:00:00");
        login("13800000001", "123456");
        TribeActivity activity = startTribe10();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitForText(list, R.id.titleTv, "我的隶书");
        assertEquals(View.GONE, rowOf(list, "他的隶书").findViewById(R.id.deleteBtn).getVisibility());
        View delete = rowOf(list, "我的隶书").findViewById(R.id.deleteBtn);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        waitFor("row removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(list, R.id.titleTv).contains("我的隶书");
            }
        });
        assertNull(rowWhere("blogs", "id", 501));
        assertTrue(texts(list, R.id.titleTv).contains("他的隶书"));
    }

    @Test
    public void selectingATribeNeedsItJoined() throws Exception {
        login("13800000001", "123456");
        TribeSelectActivity activity = Robolectric.buildActivity(TribeSelectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitForText(list, R.id.titleTv, "草书社");

        rowOf(list, "草书社").performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先加入该部落", shadowOf(alert).getMessage().toString());
        assertFalse(activity.isFinishing());

        rowOf(list, "隶书研习社").performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Tribe picked = (Tribe) shadowOf(activity).getResultIntent().getSerializableExtra("tribe");
        assertEquals(Long.valueOf(10), picked.getId());
    }
}

/*
 * Opens each screen directly with the id extra other screens would send, after seeding users,
 * blogs or writers on the server. Each test then checks what the screen shows and what it wrote
 * back or requested. Server answers reach the screens asynchronously, so every check first waits
 * for a text, an item count or a toast.
 */
package com.tallavia.calligraphy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.tallavia.calligraphy.activity.BlogDetailActivity;
import com.tallavia.calligraphy.activity.CopybookForWriterActivity;
import com.tallavia.calligraphy.activity.PersonalActivity;
import com.tallavia.calligraphy.activity.SearchActivity;
import com.tallavia.calligraphy.activity.UserViewListActivity;
import com.tallavia.calligraphy.adapter.BlogListAdapter;
import com.tallavia.calligraphy.adapter.VideoListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The screens other screens open with an id: a blog, a user's page, a writer's copybooks, and search.
 */
public class DetailScreensTest extends AppTestCase {

    /**
     * setClass points the given intent at type in the test application, so callers supply only
     * extras. setup takes the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(app, type)).setup().get();
    }

    @Test
    public void blogDetailShowsTheBlogOrTheServersError() throws Exception {
        add("users", "{id:10,phone:'13900000010',password:'x',nickname:'砚田翁'}");
        // ",userId:10" overrides blog's default userId of 2, so the author name shown must come
        // from user 10.
        rows("blogs", blog(41, "forum", "临九成宫", ",userId:10"));
        Activity detail = open(BlogDetailActivity.class, new Intent().putExtra("blogId", 41L));
        waitForText(detail.findViewById(R.id.titleTv), "临九成宫|");
        // Each texts call ends every TextView with "|", so the joined result reads author then
        // content.
        assertEquals("砚田翁|正文41|", texts(detail.findViewById(R.id.authorTv)) + texts(detail.findViewById(R.id.contentTv)));

        // Blog 999 is not in the table, so the server's message shown as a toast is the only
        // outcome to wait for.
        open(BlogDetailActivity.class, new Intent().putExtra("blogId", 999L));
        waitFor("the server's message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "博客不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void personalPageShowsTheUserRecordsTheVisitAndOpensVisitors() throws Exception {
        add("users", "{id:9,phone:'13900000009',password:'secret',nickname:'临池客'}",
                "{id:10,phone:'13900000010',password:'x',nickname:'砚田翁',description:'五十年临池'}");
        // Emptied so that the single visit row counted below can only come from opening this page.
        rows("userViews");
        login("13900000009", "secret");
        Activity personal = open(PersonalActivity.class, new Intent().putExtra("userId", 10L));
        waitForText(personal.findViewById(R.id.signTv), "五十年临池|");
        assertEquals("砚田翁|", texts(personal.findViewById(R.id.nameTv)));
        // Exactly one row, recording that logged-in user 9 viewed user 10's page.
        assertEquals(1, server.table("userViews").size());
        JsonObject visit = server.table("userViews").get(0).getAsJsonObject();
        assertEquals(10, visit.get("userId").getAsLong());
        assertEquals(9, visit.get("viewerId").getAsLong());
        click(personal, R.id.visitorBtn);
        assertEquals(10L, started(personal, UserViewListActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void writersCopybooksArePagedAndOnlyHis() throws Exception {
        // Blog 100 belongs to writer 21 and comes first, so it would show up if the screen did not
        // filter by writerId. Ids 1 to 22 belong to writer 20.
        StringBuilder books = new StringBuilder("[" + blog(100, "copybook", "他人帖", ",writerId:21"));
        for (int i = 1; i <= 22; i++) {
            books.append(",").append(blog(i, "copybook", "帖" + i, ",writerId:20"));
        }
        rows("writers", "{id:20,name:'甲'}", "{id:21,name:'乙'}");
        rows("blogs", books + "]");
        Activity screen = open(CopybookForWriterActivity.class, new Intent().putExtra("writerId", 20L));
        // A page holds 20, so writer 20's 22 copybooks need a second page.
        LRecyclerView list = waitForItems(screen.findViewById(R.id.listLayout), 20);
        assertTrue(inner(list) instanceof BlogListAdapter);
        // The list begins with the highest id, 22, so the second page must end with id 1.
        assertTrue(texts(list).startsWith("帖22|"));
        loadMore(list, 22, "帖1|");
    }

    @Test
    public void searchFindsArticlesOrVideosByKeywordAndNeedsOne() throws Exception {
        rows("blogs", blog(1, "article", "楷书入门", ""), blog(2, "article", "行书笔法", ""), blog(3, "video", "楷书视频", ""));
        // The articles carry userId 2 from blog(), and the comment below treats them as this
        // account's own.
        login("13800000002", "654321");
        // A keyword of a single space is rejected. The request check at the end shows no search
        // was sent for it.
        search(SearchActivity.SEARCH_TYPE_ARTICLE, " ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        LRecyclerView list = waitForItems(search(SearchActivity.SEARCH_TYPE_ARTICLE, "楷书"), 1);
        assertTrue(inner(list) instanceof BlogListAdapter);
        waitForText(list, "楷书入门|");
        // The author's own article, in a list with no delete listener: no delete button.
        assertFalse(texts(list).contains("删除"));
        list = waitForItems(search(SearchActivity.SEARCH_TYPE_VIDEO, "楷书"), 1);
        assertTrue(inner(list) instanceof VideoListAdapter);
        waitForText(list, "楷书视频|");
        // Requests are listed in arrival order, so the article search precedes the video search,
        // and exactly two searches were sent.
        assertEquals("[GET /api/v1/blog/article-search?page=0&pageSize=20&keyword=楷书, "
                + "GET /api/v1/blog/video-search?page=0&pageSize=20&keyword=楷书]", requests("search").toString());
    }

    /** Opens search of a type, enters the keyword and taps search; returns the list's layout. */
    private View search(int type, String keyword) {
        // Each call opens a new SearchActivity, leaving earlier screens and their lists as they
        // were.
        Activity screen = open(SearchActivity.class, new Intent().putExtra("searchType", type));
        ((EditText) screen.findViewById(R.id.keywordEt)).setText(keyword);
        click(screen, R.id.searchBtn);
        return screen.findViewById(R.id.listLayout);
    }
}

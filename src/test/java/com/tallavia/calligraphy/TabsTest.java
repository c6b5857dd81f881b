/*
 * Opens each of MainActivity's five tabs by clicking its bottom layout, and checks what each shows
 * from rows seeded in the server tables before the first click. tab() builds the activity on first
 * use and reuses it afterwards, so a test that calls it twice works on the same activity; the mine
 * test relies on this to return to a tab after logging in. Titles are matched with a trailing bar,
 * so that forum1 cannot match inside forum12. shownPage finds the visible pager child by its
 * position, since a ViewPager keeps neighbouring pages as children too.
 */
package com.tallavia.calligraphy;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tallavia.calligraphy.activity.ArticleActivity;
import com.tallavia.calligraphy.activity.BlogDetailActivity;
import com.tallavia.calligraphy.activity.CopybookForWriterActivity;
import com.tallavia.calligraphy.activity.LoginActivity;
import com.tallavia.calligraphy.activity.MainActivity;
import com.tallavia.calligraphy.activity.MessageListActivity;
import com.tallavia.calligraphy.activity.MessageSettingActivity;
import com.tallavia.calligraphy.activity.MyTribesActivity;
import com.tallavia.calligraphy.activity.UserViewListActivity;
import com.tallavia.calligraphy.activity.VideoActivity;
import com.tallavia.calligraphy.adapter.ProductListAdapter;
import com.tallavia.calligraphy.adapter.VideoListAdapter;
import com.tallavia.calligraphy.view.ShoppingListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The five tabs of MainActivity, each opened by its bottom layout, on rows the test puts in the server.
 */
public class TabsTest extends AppTestCase {

    /**
     * Null until the first tab() call in a test.
     */
    private MainActivity main;

    /** Starts the app once, clicks a tab's bottom layout and returns the view of the tab last added. */
    private View tab(int layoutId) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        click(main, layoutId);
        // Runs the click's fragment transaction now, so the lookup returns the new tab and not the
        // previous one.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.content).getView();
    }

    /** The page a ViewPager shows after layout. */
    private static View shownPage(ViewPager pager) {
        // Layout gives the children real positions. The shown page is the child whose left edge
        // equals the pager's scrollX; for example, item 2 at width w has left 2w when scrollX is
        // 2w.
        layoutWindow(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * The third argument is kind plus the index, so blogs("video", 41, 3) gives three entries for
     * video41 to video43. They are joined by commas with no brackets, so callers build the full
     * array themselves.
     */
    private static String blogs(String kind, int from, int count) {
        StringBuilder all = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            all.append(all.length() == 0 ? "" : ",").append(blog(i, kind, kind + i, ""));
        }
        return all.toString();
    }

    @Test
    public void homeShowsBannersAndRowsAndOpensTheirPages() throws Exception {
        // One banner of each type, BLOG, WRITER, LINK and NULL, so each page is clicked below to a
        // different outcome.
        rows("banners", "{id:1,image:'b/1.png',type:'BLOG',blogId:31}", "{id:2,image:'b/2.png',type:'WRITER',writerId:3}",
                "{id:3,image:'b/3.png',type:'LINK',link:'http://site.example/event'}", "{id:4,image:'b/4.png',type:'NULL'}");
        // 3 copybooks, 3 videos, 2 courses and 2 articles are seeded, but home shows only 2, 2, 1
        // and 2 of them.
        rows("blogs", "[" + blogs("copybook", 31, 3) + "," + blogs("video", 41, 3) + "," + blogs("course", 51, 2) + ","
                + blogs("article", 61, 2) + "]");
        View home = tab(R.id.homeLayout);
        waitForText(home, "article62");
        ViewPager pager = (ViewPager) home.findViewById(R.id.bannerPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.pageIndicator)).getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.copybookLayout)).getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.videoLayout)).getChildCount());
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.courseRowLayout)).getChildCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.articleLayout)).getChildCount());
        String shown = texts(home);
        for (String title : new String[]{"copybook33", "video43", "course52", "article61"}) {
            assertTrue(title, shown.contains(title + "|"));
        }

        // Page 0 (BLOG) opens blog detail with blogId 31, page 1 (WRITER) opens with writerId 3,
        // page 2 (LINK) sends a VIEW intent, and page 3 (NULL) starts nothing.
        shownPage(pager).performClick();
        assertEquals(31L, started(main, BlogDetailActivity.class).getLongExtra("blogId", 0));
        // smoothScroll is false, so the page is in place at the next layout.
        pager.setCurrentItem(1, false);
        shownPage(pager).performClick();
        assertEquals(3L, started(main, CopybookForWriterActivity.class).getLongExtra("writerId", 0));
        pager.setCurrentItem(2, false);
        shownPage(pager).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://site.example/event", link.getDataString());
        pager.setCurrentItem(3, false);
        shownPage(pager).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        home.findViewById(R.id.moreArticleBtn).performClick();
        started(main, ArticleActivity.class);
        home.findViewById(R.id.moreVideoBtn).performClick();
        started(main, VideoActivity.class);
    }

    @Test
    public void forumLoadsMoreBlogsAfterTheFirstTwenty() throws Exception {
        // 25 forum blogs and one article that must stay out of the forum list. The first page of
        // 20 already includes forum25, so the newest come first, and loading more brings the count
        // to 25 with forum1.
        rows("blogs", "[" + blogs("forum", 1, 25) + "," + blog(90, "article", "article90", "") + "]");
        LRecyclerView list = waitForItems(tab(R.id.blogLayout), 20);
        assertTrue(texts(list).contains("forum25|"));
        loadMore(list, 25, "forum1|");
    }

    @Test
    public void coursesShowTwoARow() throws Exception {
        // 5 courses in pairs make 3 rows (2, 2, 1). The extra video must not appear, and row 0
        // spans the list's full width.
        rows("blogs", "[" + blogs("course", 1, 5) + "," + blog(90, "video", "video90", "") + "]");
        LRecyclerView list = waitForItems(tab(R.id.courseLayout), 3);
        assertTrue(inner(list) instanceof VideoListAdapter);
        String shown = texts(list);
        assertTrue(shown.contains("course5|") && shown.contains("course4|") && shown.contains("course1|"));
        assertEquals(list.getWidth(), list.getLayoutManager().findViewByPosition(0).getWidth());
    }

    @Test
    public void shopHasATabAModuleAndEachLoadsItsKeyword() throws Exception {
        // Cleared so that index 0 is the page this test opens.
        AlibcTrade.shownPages.clear();
        // Two modules give two tabs. Each page should show only products matching its module's
        // keyword, so the second module's title must not appear on the first page.
        rows("shoppingModules", "{name:'毛笔',keyword:'笔'}", "{name:'字帖',keyword:'帖'}");
        rows("products", "{id:1,title:'狼毫笔',taobaoId:701}",
                "{id:2,title:'羊毫笔',taobaoId:702}", "{id:3,title:'兼毫笔',taobaoId:703}", "{id:4,title:'楷书字帖',taobaoId:704}");
        View shop = tab(R.id.shoppingLayout);
        final TabLayout tabs = (TabLayout) shop.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) shop.findViewById(R.id.viewPager);
        waitFor("modules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        LRecyclerView first = waitForItems(shownPage(pager), 2);
        assertEquals("字帖", tabs.getTabAt(1).getText());
        assertTrue(inner(first) instanceof ProductListAdapter);
        assertTrue(texts(first).contains("狼毫笔|") && !texts(pager).contains("字帖|"));
        // Shop paging starts at page 1 and adds the module's keyword.
        assertTrue(sent("product-list?page=1&pageSize=20&keyword=笔"));

        // Clicking the first product opens a detail page whose item id is that row's taobaoId,
        // 701.
        first.getChildAt(0).findViewById(R.id.layout1).performClick();
        assertEquals("701", ((AlibcDetailPage) AlibcTrade.shownPages.get(0)).getItemId());

        tabs.getTabAt(1).select();
        waitForText(pager, "楷书字帖|");
    }

    @Test
    public void shopAfterAFailedRefreshLoadsAfreshAtTheEnd() throws Exception {
        // A single module, so the pager has exactly one page to wait for.
        rows("shoppingModules", "{name:'毛笔',keyword:'笔'}");
        rows("products", "{id:1,title:'狼毫笔'}", "{id:2,title:'羊毫笔'}");
        ViewPager pager = (ViewPager) tab(R.id.shoppingLayout).findViewById(R.id.viewPager);
        waitFor("module", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 1;
            }
        });
        ShoppingListView products = (ShoppingListView) shownPage(pager);
        waitForItems(products, 1);
        failedRefreshThenLoadMore(products, "products", "{id:3,title:'兼毫笔'}");
    }

    @Test
    public void mineOffersLoginThenShowsTheUserWhenShownAgain() throws Exception {
        // Before login the user and entry layouts are gone, and only the login button is usable.
        add("users", "{id:9,phone:'13900000009',password:'secret',nickname:'临池客',description:'日书百字'}");
        View mine = tab(R.id.mineLayout);
        assertEquals(View.GONE, mine.findViewById(R.id.userLayout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.entryLayout).getVisibility());
        mine.findViewById(R.id.loginBtn).performClick();
        started(main, LoginActivity.class);

        // Leaving the tab and coming back after login makes the mine tab show again, which is when
        // it picks up the logged-in user.
        tab(R.id.homeLayout);
        login("13900000009", "secret");
        tab(R.id.mineLayout);
        waitForText(mine, "临池客|日书百字|");
        assertEquals(View.GONE, mine.findViewById(R.id.loginBtn).getVisibility());
        mine.findViewById(R.id.messageBtn).performClick();
        started(main, MessageListActivity.class);
        mine.findViewById(R.id.messageSettingBtn).performClick();
        started(main, MessageSettingActivity.class);
        mine.findViewById(R.id.tribeBtn).performClick();
        started(main, MyTribesActivity.class);
        mine.findViewById(R.id.visitorBtn).performClick();
        // The visitor entry passes the logged-in user's id, 9.
        assertEquals(9L, started(main, UserViewListActivity.class).getLongExtra("userId", 0));
    }
}

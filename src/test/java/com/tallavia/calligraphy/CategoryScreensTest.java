/*
 * One check, run for both category screens, which differ only in type table, list path, query
 * parameter, title view id and the searchType they hand to search. It seeds two categories with
 * one blog each and opens the screen. It then confirms that only the first tab's list was
 * requested, taps the second tab and waits for that tab's own request and title. Finally it taps
 * search and reads the searchType extra.
 */
package com.tallavia.calligraphy;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.activity.ArticleActivity;
import com.tallavia.calligraphy.activity.SearchActivity;
import com.tallavia.calligraphy.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ArticleActivity and VideoActivity: one tab a server category, each tab's page loads its own
 * list when first shown, the search button opens the search of that kind.
 */
public class CategoryScreensTest extends AppTestCase {

    @Test
    public void articleTabsLoadTheirOwnListsAndSearchArticles() throws Exception {
        checkCategoryScreen(ArticleActivity.class, "articleTypes", "article", "article-list", "articleType",
                R.id.titleTv, 2);
    }

    @Test
    public void videoTabsLoadTheirOwnListsAndSearchVideos() throws Exception {
        checkCategoryScreen(VideoActivity.class, "videoTypes", "video", "video-list", "videoType",
                R.id.titleTv1, 3);
    }

    private void checkCategoryScreen(Class<? extends Activity> screen, String typeTable, String kind, String list,
                                     String typeParam, int titleId, int searchType) throws Exception {
        // rows with no json empties the type table, so the screen shows exactly the two categories
        // added next. Their type values, 7 and 8, appear in the list requests as typeParam.
        rows(typeTable);
        server.table(typeTable).add(row("name", "篆书", "type", 7));
        server.table(typeTable).add(row("name", "草书", "type", 8));
        server.table("blogs").add(row("id", 301, "kind", kind, "type", 7, "title", "石鼓文浅说",
                "userId", 2, "createDate", "2024-05-01 10:00:00"));
        server.table("blogs").add(row("id", 302, "kind", kind, "type", 8, "title", "自叙帖赏读",
                "userId", 2, "createDate", "2024-05-02 10:00:00"));

        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View pager = activity.findViewById(R.id.viewPager);
        waitForText(pager, titleId, "石鼓文浅说");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("篆书", tabs.getTabAt(0).getText().toString());
        assertEquals("草书", tabs.getTabAt(1).getText().toString());
        // Only the first tab's page has loaded: its request carries type 7, and nothing with type
        // 8 has been sent.
        assertTrue(sent(list + "?page=0&pageSize=20&" + typeParam + "=7"));
        assertFalse(sent(typeParam + "=8"));
        assertFalse(texts(pager, titleId).contains("自叙帖赏读"));

        // a tap on the second tab
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The click above went to child 1 of the TabLayout's first child, the strip that holds one
        // view per tab, which selects the second category.
        waitForText(pager, titleId, "自叙帖赏读");
        assertTrue(sent(list + "?page=0&pageSize=20&" + typeParam + "=8"));

        click(activity, R.id.searchBtn);
        // The tests expect 2 for articles and 3 for videos; 0 would mean the extra was absent.
        assertEquals(searchType, started(activity, SearchActivity.class).getIntExtra("searchType", 0));
    }
}

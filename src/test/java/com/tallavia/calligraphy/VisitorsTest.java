package com.tallavia.calligraphy;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.tallavia.calligraphy.activity.UserViewListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class VisitorsTest extends AppTestCase {

    private UserViewListActivity open(long userId) {
        Intent intent = new Intent(app, UserViewListActivity.class).putExtra("userId", userId);
        return Robolectric.buildActivity(UserViewListActivity.class, intent).setup().get();
    }

    @Test
    public void visitorsOfTheUserAreListedNewestFirst() throws Exception {
        for (long viewer = 1; viewer <= 2; viewer++) {
            server.table("userViews").add(row("id", 10 + viewer, "userId", 4, "viewerId", viewer,
                    "createDate", "2024-05-0" + viewer + " 10:00:00"));
        }
        UserViewListActivity activity = open(4);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitForCount(inner(list), 2);
        assertEquals("兰亭客", rowText(list, 0, R.id.nameTv));
        assertEquals("墨香书生", rowText(list, 1, R.id.nameTv));
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.noDataLayout).getVisibility());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        for (int day = 1; day <= 21; day++) {
            server.table("userViews").add(row("id", 10 + day, "userId", 4, "viewerId", 1 + day % 2,
                    "createDate", String.format("2024-05-%02d 10:00:00", day)));
        }
        UserViewListActivity activity = open(4);
        final LRecyclerView list = waitForItems(activity.getWindow().getDecorView(), 20);
        JsonArray rows = server.table("userViews");
        rows.add(new JsonPrimitive("broken"));
        list.scrollBy(0, 100000);
        waitFor("page 1 failed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowLog.getLogsForTag("peace").isEmpty();
            }
        });
        rows.remove(rows.size() - 1);
        waitFor("page 1 again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollBy(0, -100);
                list.scrollBy(0, 100000);
                return inner(list).getItemCount() == 21;
            }
        });
        assertEquals(2, requests("user-view-record?userId=4&page=1&").size());
    }

    @Test
    public void noVisitorsShowsTheNoDataViewAndSaysSo() throws Exception {
        UserViewListActivity activity = open(3);
        waitForVisible(activity.findViewById(R.id.noDataLayout));
        assertEquals("还没有人访问该主页哦", ShadowToast.getTextOfLatestToast());
    }
}

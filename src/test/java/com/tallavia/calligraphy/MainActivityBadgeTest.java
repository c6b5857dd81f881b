package com.tallavia.calligraphy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tallavia.calligraphy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import imhost.ImHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityBadgeTest extends AppTestCase {

    private void waitForBadge(final TextView badge, final String text) throws Exception {
        waitFor("badge " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.isShown() && text.equals(badge.getText().toString());
            }
        });
    }

    private int requests(String part) {
        int n = 0;
        for (String request : server.requests()) {
            n += request.contains(part) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void badgeAddsSystemAndImUnreadAndTheMineTabClearsTheSystemPart() throws Exception {
        login("13800000001", "123456");
        // user 1 has two unread messages in the seed; one more, and one for another user
        for (long userId = 1; userId <= 2; userId++) {
            JsonObject message = new JsonObject();
            message.addProperty("id", 100 + userId);
            message.addProperty("userId", userId);
            message.addProperty("content", "新评论");
            message.addProperty("linkType", "NULL");
            message.addProperty("isRead", false);
            message.addProperty("createDate", "2024-05-01 10:00:00");
            server.table("messages").add(message);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) activity.findViewById(R.id.messageCountTv);
        waitForBadge(badge, "3");

        ImHost.getInstance().setUnreadCount(4);
        waitForBadge(badge, "7");

        click(activity, R.id.mineLayout);
        waitForBadge(badge, "4");
    }

    @Test
    public void newerVersionAsksAndItsCancelIsKeptSoTheNextStartDoesNotAsk() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        version.addProperty("description", "新增字帖");
        version.addProperty("file", "apk/calligraphy-2.0.apk");
        server.table("appVersion").add(version);

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本:2.0", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, requests("app-version"));

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("second home request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests("home/home-data") == 2;
            }
        });
        Thread.sleep(300);
        assertEquals(1, requests("app-version"));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinThreeSecondsFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

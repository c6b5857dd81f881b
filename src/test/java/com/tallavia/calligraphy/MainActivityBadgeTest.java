/*
 * Checks MainActivity's shell behaviour: the message badge, the update prompt driven by the
 * appVersion table, and the double-back exit. The badge shows the logged-in user's system unread
 * count from the server plus ImHost's IM unread count, and opening the mine tab clears only the
 * system part. The update tests seed a newer version row, wait for the dialog, and then inspect
 * what each button leaves behind: a cancel that stops the next start from asking again, or an
 * implicit VIEW intent for the file's URL.
 */
package com.tallavia.calligraphy;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.widget.TextView;

import com.tallavia.calligraphy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import imhost.ImHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityBadgeTest extends AppTestCase {

    /**
     * The badge must be visible and show exactly this text; the right text on a hidden badge does
     * not count.
     */
    private void waitForBadge(final TextView badge, final String text) throws Exception {
        waitFor("badge " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.isShown() && text.equals(badge.getText().toString());
            }
        });
    }

    @Test
    public void badgeAddsSystemAndImUnreadAndTheMineTabClearsTheSystemPart() throws Exception {
        login("13800000001", "123456");
        // user 1 has two unread messages in the seed; one more, and one for another user
        for (long userId = 1; userId <= 2; userId++) {
            addMessage(100 + userId, userId, "新评论", "2024-05-01 10:00:00");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) activity.findViewById(R.id.messageCountTv);
        waitForBadge(badge, "3");

        // 4 IM unread on top of the 3 system unread gives 7.
        ImHost.getInstance().setUnreadCount(4);
        waitForBadge(badge, "7");

        // The mine tab drops the 3 system unread, leaving only the 4 IM unread.
        click(activity, R.id.mineLayout);
        waitForBadge(badge, "4");
    }

    @Test
    public void newerVersionAsksAndItsCancelIsKeptSoTheNextStartDoesNotAsk() throws Exception {
        // A row with versionCode 2 is what the app treats as newer, so the update dialog appears
        // on start.
        server.table("appVersion").add(row("versionCode", 2, "versionName", "2.0", "description", "新增字帖",
                "file", "apk/calligraphy-2.0.apk"));

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本:2.0", shadowOf(dialog).getTitle().toString());
        // The negative button cancels. Idling the main looper lets work posted by the click finish
        // before the request count is taken.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, requests("app-version").size());

        // Second start: its home-data request shows that startup has run, and the short sleep
        // gives a version check time to go out; a count still at 1 shows the cancel was
        // remembered.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("second home request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requests("home/home-data").size() == 2;
            }
        });
        Thread.sleep(300);
        assertEquals(1, requests("app-version").size());
    }

    @Test
    public void acceptingTheUpdateWithoutTheStockBrowserOpensAnyViewer() throws Exception {
        server.table("appVersion").add(row("versionCode", 2, "versionName", "2.0", "file", "apk/calligraphy-2.0.apk"));
        // One activity is registered for https VIEW intents and activity checking is turned on, so
        // a start succeeds only if something resolves it and the app has no stock browser to name.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        shadowOf(app).checkActivities(true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The data is the row's file path resolved against the https file host.
        assertEquals("https://files.example/apk/calligraphy-2.0.apk", intent.getDataString());
        // No component is set, so the intent stays implicit and any registered viewer can take it.
        assertNull(intent.getComponent());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinThreeSecondsEndsTheProcessWhichRotationKeeps() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        MainActivity activity = controller.get();
        // The first press only warns with a toast; a second press within three seconds finishes
        // the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

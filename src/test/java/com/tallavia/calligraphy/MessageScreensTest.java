/*
 * Exercises the message list and the message settings screen for logged-in users seeded in the
 * server. The list test pages through 25 messages in pages of 20, reaches the end footer, then
 * pulls down to reload from page 0, and it finally checks the exact query strings sent. The
 * settings test waits for the server's flags to appear on the switches, toggles one, and waits for
 * the change to reach that user's settings row.
 */
package com.tallavia.calligraphy;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.tallavia.calligraphy.activity.MessageListActivity;
import com.tallavia.calligraphy.activity.MessageSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MessageScreensTest extends AppTestCase {

    /**
     * One drag gesture from y 10 to y 400 at x 100 over 100 ms, long enough for the list to treat
     * it as pull-to-refresh. All three events share down time t, so they form a single gesture.
     */
    private void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void messagesComeInPagesOfTwentyThenNoMoreAndAPullReloads() throws Exception {
        login("13800000003", "111111");
        // Ids 200 to 224 for user 3, stamped 10:00 to 10:24, so the newest is item 24 and item 0
        // is the oldest.
        for (int i = 0; i < 25; i++) {
            addMessage(200 + i, 3, "消息" + i, String.format("2024-05-01 10:%02d:00", i));
        }
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        LRecyclerView list = (LRecyclerView) activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter messages = inner(list);
        // The first page holds 20 rows, newest first.
        waitForCount(messages, 20);
        assertEquals("消息24", rowText(list, 0, R.id.contentTv));

        // The list is given a real size so that scrolling reaches its end and asks for the next
        // page.
        layout(list, 480, 640);
        list.scrollBy(0, 100000);
        // Page 1 brings the last 5 rows, for 25 in all. The next scroll reveals the footer at
        // position 25, after row 24 (the oldest).
        waitForCount(messages, 25);
        list.scrollBy(0, 100000);
        assertEquals("消息0", rowText(list, 24, R.id.contentTv));
        assertEquals("哎呀，到底啦~", rowText(list, 25, 0));

        // Dated after every other message, so it must be first after the refresh.
        addMessage(300, 3, "新消息", "2024-06-01 08:00:00");
        list.scrollToPosition(0);
        layout(list, 480, 640);
        pullDown(list);
        // The refresh asks for page 0 again and replaces the 25 rows with 20.
        waitForCount(messages, 20);
        assertEquals("新消息", rowText(list, 0, R.id.contentTv));
        // The query part of each message/mine request, in the order sent.
        List<String> pages = new ArrayList<String>();
        for (String request : requests("message/mine")) {
            pages.add(request.substring(request.indexOf('?') + 1));
        }
        assertEquals(Arrays.asList("page=0&pageSize=20", "page=1&pageSize=20", "page=0&pageSize=20"), pages);
    }

    @Test
    public void aUserWithoutMessagesSeesTheNoDataView() throws Exception {
        // No messages are seeded for this user, so the list is empty.
        login("13800000004", "222222");
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitForVisible(activity.findViewById(R.id.noDataLayout));
    }

    @Test
    public void switchesShowTheServersSettingsAndAToggleIsKept() throws Exception {
        login("13800000001", "123456");
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        final CheckBox comment = (CheckBox) activity.findViewById(R.id.commentCheck);
        // commentCheck turning on shows the server's settings have arrived; the other switches are
        // read only after that.
        waitFor("settings loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comment.isChecked();
            }
        });
        assertTrue(((CheckBox) activity.findViewById(R.id.praiseCheck)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.atMeCheck)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.newFansCheck)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.careBlogCheck)).isChecked());

        // Turning newFansCheck off is stored as messageCareOn false, and the other stored flags
        // keep the values shown on screen.
        click(activity, R.id.newFansCheck);
        final JsonObject kept = rowWhere("settings", "userId", 1);
        assertNotNull("no settings row for user 1", kept);
        waitFor("setting kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !kept.get("messageCareOn").getAsBoolean();
            }
        });
        assertTrue(kept.get("messageCommentOn").getAsBoolean());
        assertFalse(kept.get("messageAtMeOn").getAsBoolean());
        assertTrue(kept.get("messageCareBlogOn").getAsBoolean());
    }
}

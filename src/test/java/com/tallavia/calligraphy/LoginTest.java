/*
 * Drives LoginActivity against the test server through its fields and button, with login state
 * kept in the UserService singleton for the whole app. The first test follows one path:
 * checkAndToLogin reports no user and starts LoginActivity, the form logs in and finishes the
 * screen, and the stored token then lets a second API call succeed. The second test checks that a
 * malformed phone is stopped on the device, and that a wrong password leaves the screen open and
 * shows the server's own message.
 */
package com.tallavia.calligraphy;

import android.content.Intent;
import android.widget.EditText;

import com.tallavia.calligraphy.activity.LoginActivity;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.MessageNotRead;
import com.tallavia.calligraphy.service.UserService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * Both fields are filled before the button is pressed, so the press sees this exact pair.
     */
    private void enter(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phoneEt)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordEt)).setText(password);
        click(activity, R.id.loginBtn);
    }

    @Test
    public void checkAndToLoginOpensLoginWhichLogsInAndTheTokenGoesAlong() throws Exception {
        UserService users = UserService.getInstance(app);
        // With nobody logged in this returns false and starts LoginActivity as a side effect, and
        // the next line expects exactly that start.
        assertFalse(users.checkAndToLogin());
        Intent intent = started(app, LoginActivity.class);

        // Built from the captured intent, so the screen runs with whatever checkAndToLogin put
        // into it.
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        enter(activity, "13800000001", "123456");
        // The login call completes asynchronously, so success is observed as the activity
        // finishing itself.
        waitFor("login screen closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(users.isLogin());
        assertEquals(Long.valueOf(1), users.getCurrentLoginUser().getId());

        // the unread count needs the token: the seed has two unread messages for user 1
        final long[] count = {-1};
        ApiManager.getInstance(app).getMessageNotReadCount(new Subscriber<MessageNotRead>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                count[0] = -2;
            }

            @Override
            public void onNext(MessageNotRead notRead) {
                count[0] = notRead.getCount();
            }
        });
        waitFor("unread count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count[0] != -1;
            }
        });
        assertEquals(2, count[0]);

        // Once logged in, checkAndToLogin returns true and starts nothing, which the empty
        // started-activity queue confirms.
        assertTrue(users.checkAndToLogin());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void badPhoneIsRefusedLocallyAndWrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits, one fewer than the phone used next, so the toast comes from the device's own
        // check.
        enter(activity, "1380000000", "123456");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        enter(activity, "13800000001", "wrong");
        waitFor("server message toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(activity.isFinishing());
        assertFalse(UserService.getInstance(app).isLogin());
        // Only one request reached the server because the ten-digit attempt was never sent.
        assertEquals("only the right-looking phone reached the server", 1, requests("/user/login").size());
    }
}

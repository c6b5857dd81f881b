package com.tallavia.calligraphy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.audioplayer.SharePreferrencUtils;
import com.tallavia.calligraphy.bean.LoginDto;
import com.tallavia.calligraphy.bean.LoginResult;
import com.tallavia.calligraphy.download.DownloadHelper;
import com.tallavia.calligraphy.download.DownloadPreferrencUtils;
import com.tallavia.calligraphy.service.AliImService;
import com.tallavia.calligraphy.service.QiniuFileService;
import com.tallavia.calligraphy.service.UserService;
import com.tallavia.calligraphy.util.FfmpegService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import appserver.AppServer;
import imhost.ImHost;
import rx.Subscriber;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in (seeded from stubs/appserver/seed.json) reached
 * through the proxy setting, the app's singletons cleared, and the permissions MainActivity asks
 * for granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected AppServer server;

    protected Application app;

    @Before
    public void startServer() throws Exception {
        for (Class<?> type : new Class<?>[]{UserService.class, ApiManager.class, AliImService.class, QiniuFileService.class,
                DownloadHelper.class, DownloadPreferrencUtils.class, SharePreferrencUtils.class, FfmpegService.class, ImHost.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; answers arrive on it from the io threads.
     */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    protected void waitForVisible(final View view) throws Exception {
        waitFor("view shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }

    /**
     * Logs in through the server as the app does, and keeps the result in UserService.
     */
    protected void login(String phone, String password) throws Exception {
        final LoginResult[] result = new LoginResult[1];
        LoginDto dto = new LoginDto();
        dto.setPhone(phone);
        dto.setPassword(password);
        ApiManager.getInstance(app).login(dto, new Subscriber<LoginResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onNext(LoginResult loginResult) {
                result[0] = loginResult;
            }
        });
        waitFor("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        UserService.getInstance(app).saveLoginResult(result[0]);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}

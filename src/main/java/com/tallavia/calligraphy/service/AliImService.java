package com.tallavia.calligraphy.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import imhost.ImHost;

/**
 * 即时通讯: logs the current user into the IM host and forwards its unread count to the
 * listeners on the main thread.
 */
public class AliImService implements ImHost.UnreadListener {

    private static AliImService instance;

    private List<AliImServiceListener> listeners = new ArrayList<>();

    private Handler handler = new Handler(Looper.getMainLooper());

    public interface AliImServiceListener {
        void onImUnreadMessageCountChange(int newCount);
    }

    private AliImService(Context context) {
        UserService userService = UserService.getInstance(context);
        if (userService.isLogin()) {
            ImHost.getInstance().login(userService.getCurrentLoginUser().getId() + "");
        }
        ImHost.getInstance().setUnreadListener(this);
    }

    public static synchronized AliImService getInstance(Context context) {
        if (instance == null) {
            instance = new AliImService(context);
        }
        return instance;
    }

    /**
     * The new listener is told the current count at once.
     */
    public void addListener(AliImServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listener.onImUnreadMessageCountChange(ImHost.getInstance().getUnreadCount());
    }

    @Override
    public void onUnreadCountChanged(final int count) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AliImServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onImUnreadMessageCountChange(count);
                }
            }
        });
    }
}

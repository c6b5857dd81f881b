/*
 * Stand-in for the IM service host (the instant-messaging service that the app's AliImService
 * talks to; a host that is not rebuilt here). It keeps the logged-in user id and an unread count
 * that stays 0 until a test sets it. Written from what AliImService calls.
 */
package imhost;

public class ImHost {

    public interface UnreadListener {
        void onUnreadCountChanged(int count);
    }

    private static ImHost instance;

    private String loginUserId;
    private UnreadListener unreadListener;
    private int unreadCount;

    private ImHost() {
    }

    public static synchronized ImHost getInstance() {
        if (instance == null) {
            instance = new ImHost();
        }
        return instance;
    }

    public synchronized void login(String userId) {
        loginUserId = userId;
    }

    public synchronized String getLoginUserId() {
        return loginUserId;
    }

    public synchronized void setUnreadListener(UnreadListener listener) {
        unreadListener = listener;
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    /** Only tests call this: sets the count and tells the listener (on the calling thread). */
    public void setUnreadCount(int count) {
        UnreadListener listener;
        synchronized (this) {
            unreadCount = count;
            listener = unreadListener;
        }
        if (listener != null) {
            listener.onUnreadCountChanged(count);
        }
    }
}

/*
 * Each test starts with the listed instance fields cleared, the test application granted storage
 * and phone-state permissions, and a new AppServer running, which is stopped afterwards. Tests
 * seed the server's JSON tables through row, add and rows, then open screens or adapters. They
 * check the outcome through the tables (rowWhere) and the logged requests (requests, sent). Server
 * answers are delivered on the main looper, so every check that depends on them goes through
 * waitFor, which idles that looper and polls. The text and item waits also lay views out on each
 * poll, so RecyclerView rows exist to be read.
 */
package com.tallavia.calligraphy;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;
import imhost.ImHost;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in (seeded from stubs/appserver/seed.json) reached
 * through the proxy setting, the app's singletons cleared, and the permissions MainActivity asks
 * for granted; and the helpers the tests share: rows for the server, laying out and reading what
 * views show, waiting for a text or a list's items, and the activity a tap started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Created in startServer before each test and stopped in stopServer after it. Its tables are
     * JsonArrays that helpers change in place, and failedRefreshThenLoadMore relies on such edits
     * reaching the requests that follow.
     */
    protected AppServer server;

    /**
     * The Robolectric application, used as context for ApiManager and UserService and as the
     * target package of the intents the tests build.
     */
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Each listed class holds a static field named instance, and setting it to null by
        // reflection leaves none of them holding an object made during an earlier test. A class
        // without that field makes getDeclaredField throw, so every test fails at setup.
        for (Class<?> type : new Class<?>[]{UserService.class, ApiManager.class, AliImService.class, QiniuFileService.class,
                DownloadHelper.class, DownloadPreferrencUtils.class, SharePreferrencUtils.class, FfmpegService.class, ImHost.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so code that checks these permissions finds them
        // already held.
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
        // Waits at most 15 s. Each pass idles the main looper so queued answers and callbacks run,
        // then checks the condition, then sleeps 20 ms so the io threads can post more work. An
        // exception thrown by the condition ends the wait at once.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, so the test stops with the description, for example "timed
        // out waiting for login".
        fail("timed out waiting for " + what);
    }

    /**
     * Checks only the view's own visibility flag, so a view marked VISIBLE inside a hidden parent
     * still passes.
     */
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
        // A one-element array because the anonymous Subscriber can only capture final variables.
        // onNext writes it on the main looper, and the waitFor below polls it.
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
                // Throwing here makes a failed login surface while waitFor idles the looper,
                // instead of leaving result[0] null until the 15 s timeout.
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
        // Saved only after the answer has arrived, so screens opened later in the test find this
        // user logged in.
        UserService.getInstance(app).saveLoginResult(result[0]);
    }

    /**
     * A missing id makes findViewById return null, so this throws NullPointerException.
     */
    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    // ---------------------------------------------------------------- server rows

    /** A server row from name/value pairs (values: numbers, strings or booleans). */
    static JsonObject row(Object... pairs) {
        // pairs alternates name and value, so row("id", 5, "isRead", false) gives
        // {"id":5,"isRead":false}. Names must be Strings, and any value that is not a Number or
        // Boolean is cast to String, so other types throw ClassCastException. An odd number of
        // arguments throws ArrayIndexOutOfBoundsException at the last name.
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else {
                o.addProperty((String) pairs[i], (String) v);
            }
        }
        return o;
    }

    /** Adds rows written as JSON objects (or arrays of them) to a table. */
    protected void add(String table, String... json) {
        // Rows are appended to the server's own array. JsonParser.parseString reads leniently,
        // which lets the tests write unquoted names and single-quoted strings.
        JsonArray rows = server.table(table);
        for (String row : json) {
            JsonElement parsed = JsonParser.parseString(row);
            if (parsed.isJsonArray()) {
                // A string such as "[{..},{..}]" is spread into separate rows rather than stored
                // as one nested array.
                rows.addAll(parsed.getAsJsonArray());
            } else {
                rows.add(parsed);
            }
        }
    }

    /** Replaces the rows of a table by the given JSON objects (or arrays of them). */
    protected void rows(String table, String... json) {
        JsonArray rows = server.table(table);
        // Clears the server's array in place by removing from the front. rows(table) with no json
        // therefore leaves the table empty.
        while (rows.size() > 0) {
            rows.remove(0);
        }
        add(table, json);
    }

    /**
     * Builds lenient JSON for add or rows: blog(41, "forum", "t", ",userId:10") gives
     * {id:41,kind:'forum',title:'t',content:'正文41',viewCount:41,userId:2,cover:'c/41.png',userId:10}.
     * more is pasted just before the closing brace, so it must begin with a comma. When a name is
     * repeated, Gson keeps the later value, so userId above becomes 10.
     */
    protected static String blog(long id, String kind, String title, String more) {
        return "{id:" + id + ",kind:'" + kind + "',title:'" + title + "',content:'正文" + id + "',viewCount:" + id
                + ",userId:2,cover:'c/" + id + ".png'" + more + "}";
    }

    protected void addMessage(long id, long userId, String content, String createDate) {
        // linkType is the string "NULL", not a JSON null, and every message added here starts
        // unread.
        server.table("messages").add(row("id", id, "userId", userId, "content", content, "linkType", "NULL",
                "isRead", false, "createDate", createDate));
    }

    /** The first row of a table whose fields have these (whole number) values, or null. */
    protected JsonObject rowWhere(String table, Object... pairs) {
        // With no pairs the first row matches. Each named field is read as a long, so a missing
        // field throws NullPointerException and a non-numeric field throws from getAsLong. A row
        // that is not an object, such as the "broken" primitive, throws from getAsJsonObject.
        for (JsonElement e : server.table(table)) {
            JsonObject o = e.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                match &= o.get((String) pairs[i]).getAsLong() == ((Number) pairs[i + 1]).longValue();
            }
            if (match) {
                return o;
            }
        }
        return null;
    }

    /** The requests the server got that contain part, in order. */
    protected List<String> requests(String part) {
        List<String> found = new ArrayList<String>();
        // Copies the matches while holding the request list's monitor, so the caller gets its own
        // list. Entries look like "GET /api/v1/blog/article-search?page=0&pageSize=20&keyword=…",
        // and part is matched as a plain substring.
        synchronized (server.requests()) {
            for (String request : server.requests()) {
                if (request.contains(part)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    protected boolean sent(String part) {
        return !requests(part).isEmpty();
    }

    // ---------------------------------------------------------------- laying out and reading views

    /** Lays the view out at exactly this size. */
    static void layout(View view, int width, int height) {
        // EXACTLY forces this size whatever the layout params say. Laying out at (0,0) then places
        // the children, which for a RecyclerView creates and binds the rows that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Lays the whole window out at its size (the default screen before the first traversal). */
    static void layoutWindow(View view) {
        View root = view.getRootView();
        // A width or height of 0 means the root has not been laid out yet, so 320 or 470 is used
        // for that dimension.
        layout(root, root.getWidth() > 0 ? root.getWidth() : 320, root.getHeight() > 0 ? root.getHeight() : 470);
    }

    /** The text of the TextView with this id under view (0: view itself). */
    static String text(View view, int id) {
        // A missing id throws NullPointerException, and a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /** The text of view id (0: the row itself) in the row at position, scrolled into view at 480x640. */
    static String rowText(RecyclerView list, int position, int id) {
        // scrollToPosition only records the target; the 480x640 layout that follows performs the
        // scroll. findViewByPosition gives null for a position that layout did not place, such as
        // one past the adapter's count.
        list.scrollToPosition(position);
        layout(list, 480, 640);
        View row = list.getLayoutManager().findViewByPosition(position);
        return row == null ? null : text(row, id);
    }

    /** The texts of the shown TextViews under view, each followed by "|" (hidden groups skipped). */
    static String texts(View view) {
        // A hidden or gone view drops its whole subtree, so a group's visibility decides for all
        // its children. For example, a group holding a TextView showing "a" and a gone one showing
        // "b" gives "a|".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Subclasses such as Button and EditText count as TextViews, and a TextView's children, if
        // any, are not visited.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The ViewGroup test sits in the loop condition, so a plain View that is neither a
        // TextView nor a group adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The texts of the visible TextViews with this id under root, in view order. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        // Unlike texts(View), a hidden parent does not stop the descent. Only the matching
        // TextView's own flag is checked, so a visible TextView inside a gone group is still
        // collected.
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The app's adapter inside an LRecyclerView's LRecyclerViewAdapter. */
    static RecyclerView.Adapter inner(RecyclerView list) {
        // Throws ClassCastException when the list's adapter is not an LRecyclerViewAdapter, as
        // with the plain RecyclerView in RecyclerHost.
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
    }

    /** Asserts that the next started activity is target and returns its intent. */
    static Intent started(ContextWrapper context, Class<?> target) {
        // getNextStartedActivity removes the intent it returns, so two calls check two successive
        // starts. When nothing was started it returns null, and the assertion throws
        // NullPointerException.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // ---------------------------------------------------------------- waiting

    /** Waits until the window, laid out, shows text under view (see texts(View)). */
    protected void waitForText(final View view, final String text) throws Exception {
        waitFor("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Lays the window out on every poll because RecyclerView rows are created only by
                // a layout pass. The match runs on the joined string, so text may span views, as
                // in "name|content|".
                layoutWindow(view);
                return texts(view).contains(text);
            }
        });
    }

    /** Waits until a visible TextView with this id under root shows text. */
    protected void waitForText(final View root, final int id, final String text) throws Exception {
        waitFor(text + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Does not lay the window out itself, so only views already created under root are
                // searched.
                return texts(root, id).contains(text);
            }
        });
    }

    /** Waits until the TextView's text is exactly text. */
    protected void waitForTextIs(final TextView view, final String text) throws Exception {
        waitFor("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole text must be equal, unlike the substring checks of waitForText.
                return text.equals(view.getText().toString());
            }
        });
    }

    protected void waitForCount(final RecyclerView.Adapter adapter, final int count) throws Exception {
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the adapter's count with no layout, so it passes once the data is in, even
                // if no row has been bound.
                return adapter.getItemCount() == count;
            }
        });
    }

    /** Waits until the list under view holds count items of the app's adapter, laying the window out. */
    protected LRecyclerView waitForItems(View view, final int count) throws Exception {
        // loadMore passes the list itself, which works because findViewById matches a view's own
        // id before its children.
        final LRecyclerView list = (LRecyclerView) view.findViewById(R.id.recyclerView);
        waitFor(count + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layoutWindow(list);
                // Counts the inner adapter so that only the app's items are compared with count.
                return inner(list).getItemCount() == count;
            }
        });
        return list;
    }

    /** Scrolls the list to its end, which asks for the next page, and waits for the last item's text. */
    protected void loadMore(LRecyclerView list, int count, String last) throws Exception {
        // A scroll far past any list height reaches the end and requests the next page. The second
        // scroll, after the new items arrive, brings the last row into view so its text can be
        // found; for example, 22 items after a first page of 20.
        list.scrollBy(0, 100000);
        waitForItems(list, count);
        list.scrollBy(0, 100000);
        waitForText(list, last);
    }

    /**
     * Lets a pull refresh of the paged view fail (a broken row in its table), mends the table with
     * one row more and asks for more as a scroll to the end does: the list loads afresh.
     */
    protected <L extends View & OnRefreshListener & OnLoadMoreListener> void failedRefreshThenLoadMore(L view, String table,
            String newRow) throws Exception {
        // The adapter and its count are taken before the table changes, so count is the number of
        // items the list shows before the failed refresh.
        RecyclerView.Adapter adapter = inner((RecyclerView) view.findViewById(R.id.recyclerView));
        int count = adapter.getItemCount();
        JsonArray rows = server.table(table);
        // A bare string in a table of objects is the broken row that makes the server answer the
        // refresh with an error.
        rows.add(new JsonPrimitive("broken"));
        view.onRefresh();
        waitFor("refresh failed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // String.valueOf turns "no toast yet" (null) into "null", so startsWith does not
                // throw before the toast appears.
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("服务器错误");
            }
        });
        // The broken row comes off before newRow goes in, so the table ends as the old rows plus
        // newRow, and onLoadMore then has to yield count + 1 items.
        rows.remove(rows.size() - 1);
        add(table, newRow);
        view.onLoadMore();
        waitForCount(adapter, count + 1);
    }

    /**
     * Binds an adapter as a caller would: a RecyclerView set as the content of a plain Activity.
     */
    static class RecyclerHost {

        /**
         * setupActivity takes the Activity through create, start and resume, so it is attached
         * when the list becomes its content.
         */
        final Activity activity = Robolectric.setupActivity(Activity.class);

        final RecyclerView list = new RecyclerView(activity);

        RecyclerHost() {
            // A RecyclerView without a layout manager lays out no children, so row() would find
            // nothing.
            list.setLayoutManager(new LinearLayoutManager(activity));
            activity.setContentView(list);
        }

        /**
         * Setting the adapter does not create rows; they appear when row() lays the list out.
         */
        RecyclerHost bind(RecyclerView.Adapter<?> adapter) {
            list.setAdapter(adapter);
            return this;
        }

        /** Lays the list out again at 480x2000 (after data changes) and returns the row at position. */
        View row(int position) {
            // 2000 px tall, so every row of a short test list is placed in one pass.
            // findViewHolderForAdapterPosition gives null for a position that was not laid out.
            layout(list, 480, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }

        int rowCount() {
            // Called only for its layout pass. getChildCount then counts the rows placed; for
            // three products in ProductListAdapter that is 2.
            row(0);
            return list.getChildCount();
        }
    }
}

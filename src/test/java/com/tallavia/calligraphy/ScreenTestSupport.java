package com.tallavia.calligraphy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of TabsTest and DetailScreensTest: own rows in the server, laying out and reading what a
 * screen shows, and the activity a tap started.
 */
public abstract class ScreenTestSupport extends AppTestCase {

    /** Replaces the rows of a table by the given JSON objects (or arrays of them). */
    protected void rows(String table, String... json) {
        JsonArray rows = server.table(table);
        while (rows.size() > 0) {
            rows.remove(0);
        }
        add(table, json);
    }

    protected void add(String table, String... json) {
        JsonArray rows = server.table(table);
        for (String row : json) {
            JsonElement parsed = JsonParser.parseString(row);
            if (parsed.isJsonArray()) {
                rows.addAll(parsed.getAsJsonArray());
            } else {
                rows.add(parsed);
            }
        }
    }

    protected static String blog(long id, String kind, String title, String more) {
        return "{id:" + id + ",kind:'" + kind + "',title:'" + title + "',content:'正文" + id + "',viewCount:" + id
                + ",userId:2,cover:'c/" + id + ".png'" + more + "}";
    }

    /** Lays the whole window out at its size (the default screen before the first traversal). */
    protected static void layout(View view) {
        View root = view.getRootView();
        int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 470;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    /** The texts of the shown TextViews under view, each followed by "|". */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    protected void waitForText(final View view, final String text) throws Exception {
        waitFor("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(view);
                return texts(view).contains(text);
            }
        });
    }

    /** Scrolls the list to its end, which asks for the next page, and waits for the last item's text. */
    protected void loadMore(LRecyclerView list, int count, String last) throws Exception {
        list.scrollBy(0, 100000);
        waitForItems(list, count);
        list.scrollBy(0, 100000);
        waitForText(list, last);
    }

    /** Waits until the list under view holds count items of the app's adapter. */
    protected LRecyclerView waitForItems(View view, final int count) throws Exception {
        final LRecyclerView list = (LRecyclerView) view.findViewById(R.id.recyclerView);
        waitFor(count + " items", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(list);
                return inner(list).getItemCount() == count;
            }
        });
        return list;
    }

    protected static android.support.v7.widget.RecyclerView.Adapter inner(LRecyclerView list) {
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
    }

    /** The page a ViewPager shows after layout. */
    protected static View shownPage(ViewPager pager) {
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Asserts that the last started activity is target and returns its intent. */
    protected static Intent started(Activity activity, Class<?> target) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }
}

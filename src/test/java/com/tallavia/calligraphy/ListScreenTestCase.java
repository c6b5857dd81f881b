package com.tallavia.calligraphy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helpers for screens that list server rows: build rows for the server, read the texts a list
 * shows, find a row by its title, wait for a text or a request.
 */
abstract class ListScreenTestCase extends AppTestCase {

    /** A server row from name/value pairs. */
    static JsonObject row(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else {
                o.addProperty((String) pairs[i], (String) v);
            }
        }
        return o;
    }

    /** The row of a table with this id, or null. */
    JsonObject rowById(String table, long id) {
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The shown texts of the TextViews with this id under root, in view order. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<String>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The list's row whose titleTv shows this title. */
    static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), R.id.titleTv).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(list, R.id.titleTv));
    }

    void waitForText(final View root, final int id, final String text) throws Exception {
        waitFor(text + " shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, id).contains(text);
            }
        });
    }

    boolean sent(String part) {
        synchronized (server.requests()) {
            for (String request : server.requests()) {
                if (request.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }
}

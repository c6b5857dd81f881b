/*
 * Waits until the home tab's article layout has at least one child, then walks the window's view
 * tree depth first and prints each visible, non-empty TextView text in layout order.
 */
package com.tallavia.calligraphy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.calligraphy.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Starts the app as Android would: MainActivity launched under Robolectric against the server
 * stand-in, then prints the texts the home tab shows. Not part of the test run; the README's
 * start command runs it.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LinearLayout articles = (LinearLayout) activity.findViewById(R.id.articleLayout);
        waitFor("home data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return articles.getChildCount() > 0;
            }
        });
        print(activity.getWindow().getDecorView());
    }

    /**
     * isShown also requires every ancestor to be visible, so texts inside hidden sections are
     * skipped. Children of a ViewGroup are visited in index order.
     */
    private void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

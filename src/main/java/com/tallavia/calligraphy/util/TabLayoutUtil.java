package com.tallavia.calligraphy.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Narrows each tab's indicator to the width of its text. TabLayout (design 28.0.0) keeps its tab
 * strip and each tab's text view in private fields, so they are read through reflection.
 */
public class TabLayoutUtil {

    public static void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field stripField = TabLayout.class.getDeclaredField("slidingTabIndicator");
                    stripField.setAccessible(true);
                    LinearLayout strip = (LinearLayout) stripField.get(tabLayout);
                    int margin = (int) (10 * tabLayout.getResources().getDisplayMetrics().density);
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tabView = strip.getChildAt(i);
                        Field textField = tabView.getClass().getDeclaredField("textView");
                        textField.setAccessible(true);
                        TextView textView = (TextView) textField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = (int) textView.getPaint().measureText(textView.getText().toString());
                        params.weight = 0;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

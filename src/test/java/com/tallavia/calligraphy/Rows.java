package com.tallavia.calligraphy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Reads rows of a RecyclerView after laying it out at a phone's size.
 */
final class Rows {

    private Rows() {
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 640);
    }

    /** The text of view id (0: the row itself) in the row at position, scrolled into view. */
    static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            return null;
        }
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }
}

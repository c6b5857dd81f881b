package com.tallavia.calligraphy;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

/**
 * Binds an adapter as a caller would: a RecyclerView set as the content of a plain Activity.
 */
class RecyclerHost {

    final Activity activity = Robolectric.setupActivity(Activity.class);

    final RecyclerView list = new RecyclerView(activity);

    RecyclerHost() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    RecyclerHost bind(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        return this;
    }

    /** Lays the list out again (after data changes) and returns the row at position. */
    View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    int rowCount() {
        row(0);
        return list.getChildCount();
    }
}

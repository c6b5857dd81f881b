/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): LRecyclerViewAdapter wraps the
 * app's own adapter, puts header views above its rows and a footer row (a TextView) below them.
 * LRecyclerView uses the footer for its loading / no-more / error hints. Written from its callers
 * only.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Own view types: the footer is -1, header i is -2 - i, and the inner adapter's types are
    // mapped to 0, 1, 2... (their index in innerTypes), so nothing can clash with them.
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_HEADER_BASE = -2;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<Integer> mInnerTypes = new ArrayList<Integer>();

    // Footer state: no text means no footer row.
    private String mFooterText;
    private int mFooterTextColor;
    private int mFooterBackgroundColor;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Callers notify the inner adapter directly, so every change there is passed on.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    /** Shows the footer row with this text and these colours (colour values, not resources). */
    void showFooter(String text, int textColor, int backgroundColor) {
        mFooterText = text;
        mFooterTextColor = textColor;
        mFooterBackgroundColor = backgroundColor;
        notifyDataSetChanged();
    }

    /** Removes the footer row. */
    void hideFooter() {
        if (mFooterText != null) {
            mFooterText = null;
            notifyDataSetChanged();
        }
    }

    /** The text the footer shows now, or null when there is no footer row. */
    String getFooterText() {
        return mFooterText;
    }

    private boolean hasFooter() {
        return mFooterText != null;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return TYPE_HEADER_BASE - position;
        }
        int innerPosition = position - headers;
        if (innerPosition < mInnerAdapter.getItemCount()) {
            Integer innerType = mInnerAdapter.getItemViewType(innerPosition);
            int index = mInnerTypes.indexOf(innerType);
            if (index < 0) {
                mInnerTypes.add(innerType);
                index = mInnerTypes.size() - 1;
            }
            return index;
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= 0) {
            return mInnerAdapter.onCreateViewHolder(parent, mInnerTypes.get(viewType));
        }
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SimpleHolder(footer);
        }
        View header = mHeaderViews.get(TYPE_HEADER_BASE - viewType);
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new SimpleHolder(header);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return;
        }
        int innerPosition = position - headers;
        if (innerPosition < mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, innerPosition);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        footer.setText(mFooterText);
        footer.setTextColor(mFooterTextColor);
        footer.setBackgroundColor(mFooterBackgroundColor);
    }

    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}

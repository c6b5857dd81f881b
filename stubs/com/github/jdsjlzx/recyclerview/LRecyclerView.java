/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): a RecyclerView with load-more
 * (when the user scrolls so the last row shows), pull-to-refresh (a downward pull while the list
 * is at its top) and a footer row for the loading / no-more / error hints. The footer row belongs
 * to the LRecyclerViewAdapter set on this view. Written from its callers only.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    /** A downward pull longer than this (in dp) at the top of the list asks for a refresh. */
    private static final int PULL_THRESHOLD_DP = 30;

    private OnLoadMoreListener mLoadMoreListener;
    private OnRefreshListener mRefreshListener;

    private boolean mLoading;
    private boolean mRefreshing;
    private boolean mNoMore;

    private int mIndicatorColorRes = android.R.color.darker_gray;
    private int mHintColorRes = android.R.color.darker_gray;
    private int mBackgroundColorRes = android.R.color.transparent;
    private String mLoadingHint = "";
    private String mNoMoreHint = "";
    private String mNoNetWorkHint = "";

    // Pull tracking.
    private boolean mInDispatch;
    private boolean mPullStartedAtTop;
    private boolean mPulled;
    private float mDownY;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Colour resources: loading hint text, other hint text, footer background. */
    public void setFooterViewColor(int indicatorColorRes, int hintColorRes, int backgroundColorRes) {
        mIndicatorColorRes = indicatorColorRes;
        mHintColorRes = hintColorRes;
        mBackgroundColorRes = backgroundColorRes;
    }

    /** The footer texts for loading, the end of the list and a network error. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
        mNoNetWorkHint = noNetWork;
    }

    /** Ends a refresh or load-more: the footer goes away unless the list has no more rows. */
    public void refreshComplete(int pageSize) {
        mLoading = false;
        mRefreshing = false;
        updateFooter();
    }

    /** true shows the no-more hint in the footer and stops load-more until the next pull refresh. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoading = false;
        updateFooter();
    }

    private void updateFooter() {
        LRecyclerViewAdapter adapter = getLAdapter();
        if (adapter == null) {
            return;
        }
        if (!mNoMore && !mLoading) {
            adapter.hideFooter();
            return;
        }
        // A user at the end of the list gets to see the footer that now follows the last row.
        boolean atEnd = isLastRowVisible();
        if (mNoMore) {
            adapter.showFooter(mNoMoreHint, color(mHintColorRes), color(mBackgroundColorRes));
        } else {
            adapter.showFooter(mLoadingHint, color(mIndicatorColorRes), color(mBackgroundColorRes));
        }
        if (atEnd) {
            scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private boolean isLastRowVisible() {
        if (!(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return false;
        }
        int count = getAdapter().getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        return count > 0 && last >= count - 1;
    }

    private int color(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    private LRecyclerViewAdapter getLAdapter() {
        Object adapter = getAdapter();
        return adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
    }

    // ---- load more ----

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a real downward scroll; layout passes report (0, 0) and must not load.
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (mLoadMoreListener == null || mLoading || mRefreshing || mNoMore) {
            return;
        }
        if (isLastRowVisible()) {
            mLoading = true;
            updateFooter();
            mLoadMoreListener.onLoadMore();
        }
    }

    // ---- pull to refresh ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        trackPull(ev);
        mInDispatch = true;
        try {
            return super.dispatchTouchEvent(ev);
        } finally {
            mInDispatch = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Events that came through dispatchTouchEvent were already seen there.
        if (!mInDispatch) {
            trackPull(e);
        }
        return super.onTouchEvent(e);
    }

    private void trackPull(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullStartedAtTop = !canScrollVertically(-1);
                mPulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                if (mPullStartedAtTop && ev.getY() - mDownY > threshold) {
                    mPulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = mPulled;
                mPulled = false;
                mPullStartedAtTop = false;
                if (pulled && mRefreshListener != null) {
                    mRefreshing = true;
                    mLoading = false;
                    mNoMore = false;
                    updateFooter();
                    mRefreshListener.onRefresh();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulled = false;
                mPullStartedAtTop = false;
                break;
            default:
                break;
        }
    }
}

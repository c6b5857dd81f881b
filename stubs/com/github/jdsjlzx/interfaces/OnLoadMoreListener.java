/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): the load-more callback that
 * LRecyclerView calls when the user scrolls to the last row. Written from its callers only.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}

/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): the pull-to-refresh callback that
 * LRecyclerView calls after a downward pull at the top of the list. Written from its callers only.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}

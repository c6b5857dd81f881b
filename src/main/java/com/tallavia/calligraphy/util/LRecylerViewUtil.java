/*
 * Prepares an LRecyclerView as a vertical list. It wraps the caller's adapter in an
 * LRecyclerViewAdapter, attaches the load-more and refresh listeners, and sets the footer colours
 * and hint texts. The wrapper is returned because it, not the caller's adapter, is the adapter
 * actually set on the view.
 */
package com.tallavia.calligraphy.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tallavia.calligraphy.R;

public class LRecylerViewUtil {

    public static LRecyclerViewAdapter initRecylerView(Context context, LRecyclerView recyclerView,
                                                       RecyclerView.Adapter recylerViewAdapter,
                                                       OnLoadMoreListener mOnLoadMoreListener,
                                                       OnRefreshListener mOnRefreshListener){
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The view holds this wrapper; the caller's adapter sits inside it.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(recylerViewAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(mOnLoadMoreListener);
        recyclerView.setOnRefreshListener(mOnRefreshListener);

        recyclerView.setFooterViewColor(R.color.loadMore, R.color.loadMore ,android.R.color.white);
        // The three hints are shown while loading, when no more data remains, and after a network
        // failure, in that order.
        recyclerView.setFooterViewHint("正在加载","哎呀，到底啦~","网络不给力啊，点击再试一次吧");

        return adapter;
    }
}

package com.tallavia.calligraphy.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.util.Constants;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.List;

import rx.Subscriber;

/**
 * Paged list with pull-to-refresh and load-more. The caller owns the list and its adapter and says
 * how a page is loaded; pages are numbered from 0.
 */
public class PageListView<T> extends LinearLayout implements OnLoadMoreListener, OnRefreshListener {

    public interface PageLoader<T> {
        void loadPage(int page, int pageSize, Subscriber<Page<T>> subscriber);
    }

    private View loadingLayout;
    private View noDataLayout;
    private LRecyclerView recyclerView;
    private List<T> itemList;
    private PageLoader<T> pageLoader;
    private Page<T> itemPage;
    private boolean isLoading;
    private boolean isInited;

    public PageListView(Context context, List<T> itemList, RecyclerView.Adapter adapter, PageLoader<T> pageLoader) {
        super(context);
        this.itemList = itemList;
        this.pageLoader = pageLoader;
        LayoutInflater.from(context).inflate(R.layout.blog_listview, this);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        LRecylerViewUtil.initRecylerView(context, recyclerView, adapter, this, this);
        noDataLayout = findViewById(R.id.noDataLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    /**
     * The first page is loaded on the first selection only.
     */
    public void onSelected() {
        if (!isInited) {
            loadData(true);
        }
    }

    public void loadData(final boolean isRefresh) {
        isInited = true;
        isLoading = true;
        if (isRefresh) {
            itemPage = null;
        }
        int page = itemPage == null ? 0 : itemPage.getNumber() + 1;
        pageLoader.loadPage(page, Constants.PAGE_SIZE, new Subscriber<Page<T>>() {
            @Override
            public void onCompleted() {
                loadingLayout.setVisibility(GONE);
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                recyclerView.refreshComplete(Constants.PAGE_SIZE);
                loadingLayout.setVisibility(GONE);
                ApiHandleUtil.httpException(e, getContext(), true);
            }

            @Override
            public void onNext(Page<T> page) {
                recyclerView.refreshComplete(Constants.PAGE_SIZE);
                noDataLayout.setVisibility(page.getTotalElements() == 0 ? VISIBLE : GONE);
                if (isRefresh) {
                    itemList.clear();
                }
                itemPage = page;
                itemList.addAll(page.getContent());
                recyclerView.getAdapter().notifyDataSetChanged();
                isLoading = false;
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (isLoading) return;
        // Without a page (the first or a refresh request failed) the list loads afresh.
        if (itemPage != null && itemPage.isLastPage()) {
            recyclerView.setNoMore(true);
        } else {
            loadData(itemPage == null);
        }
    }

    @Override
    public void onRefresh() {
        if (isLoading) return;
        loadData(true);
    }
}

/*
 * Shows a paged, keyword-filtered product list in an LRecyclerView with pull-to-refresh and
 * load-more. The keyword constructor inflates the list layout and wires this view as both refresh
 * and load-more listener. onSelected triggers the first fetch lazily. loadData asks ApiManager for
 * the next page, and its subscriber either appends the results to productList, which the adapter
 * shares, or replaces them on refresh. productPage keeps the last page received, and isLoading
 * makes load-more and refresh ignore triggers while a request is in flight.
 */
package com.tallavia.calligraphy.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.ProductListAdapter;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Product;
import com.tallavia.calligraphy.util.Constants;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ShoppingListView extends LinearLayout implements OnLoadMoreListener, OnRefreshListener {

    private View loadingLayout;
    private LRecyclerView recyclerView;
    private View noDataLayout;
    private List<Product> productList = new ArrayList<>();
    private Page<Product> productPage;
    private boolean isLoading;
    private boolean isInited = false;

    private ProductListAdapter adapter;
    private String keyword;

    public ShoppingListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShoppingListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only this constructor calls init. Views made through the attribute constructors have no
     * inflated children, so loadData would fail on their null fields.
     */
    public ShoppingListView(Context context, String keyword) {
        super(context);
        this.keyword = keyword;
        init();
    }

    /**
     * Fetches on the first selection only. isInited is set by any loadData call, so later
     * selections keep the current list.
     */
    public void onSelected() {
        if (!isInited) {
            loadData(false);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.blog_listview, this);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        adapter = new ProductListAdapter(getContext(), productList);
        LRecylerViewUtil.initRecylerView(getContext(), recyclerView, adapter, this, this);
        noDataLayout = findViewById(R.id.noDataLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    public void loadData(final boolean isRefresh) {
        isInited = true;
        isLoading = true;
        if (isRefresh) {
            productPage = null;
        }
        // Pages here are numbered from 1: a fresh load asks for page 1, and after the page
        // numbered 2 the next request is page 3.
        int page = 1;
        if (productPage != null) {
            page = productPage.getNumber() + 1;
        }
        ApiManager.getInstance(getContext()).getProducts(page, Constants.PAGE_SIZE, keyword, new Subscriber<Page<Product>>() {
            @Override
            public void onCompleted() {
                loadingLayout.setVisibility(GONE);
            }

            @Override
            public void onError(Throwable e) {
                recyclerView.refreshComplete(Constants.PAGE_SIZE);
                isLoading = false;
                e.printStackTrace();
                loadingLayout.setVisibility(GONE);
                ApiHandleUtil.httpException(e, getContext(), true);
            }

            @Override
            public void onNext(Page<Product> productPage) {
                recyclerView.refreshComplete(Constants.PAGE_SIZE);
                // totalElements counts the whole result, not this page, so the empty view shows
                // only when the query matches no products at all.
                if (productPage.getTotalElements() == 0) {
                    noDataLayout.setVisibility(VISIBLE);
                } else {
                    noDataLayout.setVisibility(GONE);
                }
                ShoppingListView.this.productPage = productPage;
                // Old items are cleared only once the new page arrives, so a failed refresh leaves
                // the previous list on screen.
                if (isRefresh) {
                    productList.clear();
                }
                productList.addAll(productPage.getContent());
                recyclerView.getAdapter().notifyDataSetChanged();
                isLoading = false;
            }
        });
    }

    @Override
    public void onLoadMore() {
        // A second request sent before productPage is updated would ask for the same page number
        // and append its items twice.
        if (isLoading) return;
        // Without a page (the first or a refresh request failed) the list loads afresh.
        if (productPage != null && productPage.isLastPage()) {
            recyclerView.setNoMore(true);
        } else {
            loadData(productPage == null);
        }
    }

    @Override
    public void onRefresh() {
        if (isLoading) return;
        loadData(true);
    }

}

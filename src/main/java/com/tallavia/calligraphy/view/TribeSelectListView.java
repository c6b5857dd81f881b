package com.tallavia.calligraphy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.TribeSelectListAdapter;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Paged list of all tribes; a joined tribe that is tapped goes to the listener.
 */
public class TribeSelectListView extends LinearLayout implements OnLoadMoreListener, OnRefreshListener {

    public interface OnTribeSelectedListener {
        void onTribeSelected(Tribe tribe);
    }

    private View loadingLayout;
    private View noDataLayout;
    private LRecyclerView recyclerView;
    private List<Tribe> tribeList = new ArrayList<>();
    private Page<Tribe> tribePage;
    private boolean isLoading;

    public TribeSelectListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(OnTribeSelectedListener listener) {
        LayoutInflater.from(getContext()).inflate(R.layout.blog_listview, this);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        LRecylerViewUtil.initRecylerView(getContext(), recyclerView,
                new TribeSelectListAdapter(getContext(), tribeList, listener), this, this);
        noDataLayout = findViewById(R.id.noDataLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadData(false);
    }

    private void loadData(final boolean isRefresh) {
        isLoading = true;
        if (isRefresh) {
            tribePage = null;
        }
        int page = tribePage == null ? 0 : tribePage.getNumber() + 1;
        ApiManager.getInstance(getContext()).getTribeList(page, 20, new Subscriber<Page<Tribe>>() {
            @Override
            public void onCompleted() {
                loadingLayout.setVisibility(GONE);
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                recyclerView.refreshComplete(20);
                loadingLayout.setVisibility(GONE);
                ApiHandleUtil.httpException(e, getContext(), true);
            }

            @Override
            public void onNext(Page<Tribe> page) {
                recyclerView.refreshComplete(20);
                noDataLayout.setVisibility(page.getTotalElements() == 0 ? VISIBLE : GONE);
                if (isRefresh) {
                    tribeList.clear();
                }
                tribePage = page;
                tribeList.addAll(page.getContent());
                recyclerView.getAdapter().notifyDataSetChanged();
                isLoading = false;
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (isLoading) return;
        if (tribePage.isLastPage()) {
            recyclerView.setNoMore(true);
        } else {
            loadData(false);
        }
    }

    @Override
    public void onRefresh() {
        if (isLoading) return;
        loadData(true);
    }
}

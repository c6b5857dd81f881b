package com.tallavia.calligraphy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.TribeListAdapter;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * The logged-in user's tribes, loaded on first selection.
 */
public class TribeListView extends LinearLayout {

    private View loadingLayout;
    private View noDataLayout;
    private LRecyclerView recyclerView;
    private List<Tribe> tribeList = new ArrayList<>();
    private boolean isInited = false;

    public TribeListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.blog_listview, this);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        LRecylerViewUtil.initRecylerView(getContext(), recyclerView, new TribeListAdapter(getContext(), tribeList), null, null);
        noDataLayout = findViewById(R.id.noDataLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    public void onSelected() {
        if (isInited) {
            return;
        }
        isInited = true;
        ApiManager.getInstance(getContext()).getMyTribeList(new Subscriber<List<Tribe>>() {
            @Override
            public void onCompleted() {
                loadingLayout.setVisibility(GONE);
            }

            @Override
            public void onError(Throwable e) {
                loadingLayout.setVisibility(GONE);
                ApiHandleUtil.httpException(e, getContext(), true);
            }

            @Override
            public void onNext(List<Tribe> tribes) {
                noDataLayout.setVisibility(tribes.isEmpty() ? VISIBLE : GONE);
                tribeList.clear();
                tribeList.addAll(tribes);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }
}

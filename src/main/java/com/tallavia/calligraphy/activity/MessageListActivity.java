/*
 * Shows the user's messages in a list with pull-to-refresh and load-more, fetched 20 per page
 * through ApiManager. loadData asks for page 0 on the first load or a refresh, and for the next
 * page number otherwise. It either replaces or appends to the list that the adapter shares.
 * isLoading keeps a refresh and a load-more from overlapping, and the last page received decides
 * when load-more stops.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.MessageAdapter;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Message;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MessageListActivity extends BaseAppCompatActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * Page size for every request; the same value is passed to refreshComplete.
     */
    public static final int PAGE_SIZE = 20;

    private View backBtn;

    private View loadingLayout;

    private View noDataLayout;

    private LRecyclerView recyclerView;

    private MessageAdapter messageAdapter;

    private List<Message> messageList = new ArrayList<>();

    /**
     * Last page received. While it is null, the next load starts at page 0 and replaces the list.
     */
    private Page<Message> messagePage;

    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        noDataLayout = findViewById(R.id.noDataLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        messageAdapter = new MessageAdapter(this, messageList);
        LRecylerViewUtil.initRecylerView(this, recyclerView, messageAdapter, this, this);
        loadData(false);
    }

    /**
     * Page numbers start at 0: when page 2 is held, the next call asks for page 3. isLoading is
     * set before the request and cleared in onNext or onError.
     */
    private void loadData(final boolean isRefresh) {
        isLoading = true;
        if (isRefresh) {
            messagePage = null;
        }
        int page = 0;
        if (messagePage != null) {
            page = messagePage.getNumber() + 1;
        }
        ApiManager.getInstance(this).getMessages(page, PAGE_SIZE, new Subscriber<Page<Message>>() {
            @Override
            public void onCompleted() {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // Ends the list's refresh or load-more indicator so that it can be pulled again.
                recyclerView.refreshComplete(PAGE_SIZE);
                loadingLayout.setVisibility(View.GONE);
                isLoading = false;
            }

            @Override
            public void onNext(Page<Message> messagePage) {
                recyclerView.refreshComplete(PAGE_SIZE);
                // The no-data view depends on the total count across all pages, not on the size of
                // this page.
                if (messagePage.getTotalElements() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                // The parameter shadows the field, hence the qualified name. A null field means
                // this is a first or refresh load, so old rows are dropped before the new page is
                // appended.
                if (MessageListActivity.this.messagePage == null) {
                    messageList.clear();
                }
                if (isRefresh) {
                    messageList.clear();
                }
                MessageListActivity.this.messagePage = messagePage;
                messageList.addAll(messagePage.getContent());
                messageAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // Before any page arrives, messagePage is null, so load-more fetches page 0.
            if (messagePage != null && messagePage.isLastPage()) {
                recyclerView.setNoMore(true);
            } else {
                loadData(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            loadData(true);
        }
    }
}

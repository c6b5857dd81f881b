/*
 * Shows a paged list of visitors to one user's page, loading PAGE_SIZE entries per request and
 * appending each page as the user scrolls. userViewPage holds the last page received and decides
 * both the next page number and when to stop. isLoading keeps repeated load-more events from
 * starting overlapping requests.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.UserViewAdapter;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.UserView;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class UserViewListActivity extends BaseAppCompatActivity implements View.OnClickListener, OnLoadMoreListener {

    public static final int PAGE_SIZE = 20;
    private View backBtn;
    private LRecyclerView recyclerView;
    private View noDataLayout;
    private View loadingLayout;
    private long userId;

    /**
     * Shared with the adapter, so pages are appended in place and the adapter is then notified.
     */
    private List<UserView> userViewList = new ArrayList<>();
    private Page<UserView> userViewPage;
    private UserViewAdapter userAdapter;

    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_view_list);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        noDataLayout = findViewById(R.id.noDataLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
        recyclerView = findViewById(R.id.recyclerView);

        userAdapter = new UserViewAdapter(this, userViewList);
        LRecylerViewUtil.initRecylerView(this, recyclerView, userAdapter, this, null);
        // When the intent has no userId extra, -1 is what gets sent to the API.
        userId = getIntent().getLongExtra("userId", -1);
        loadUserViewData();
    }

    private void loadUserViewData() {
        isLoading = true;
        // Pages are zero-based: the first request asks for page 0, and once page 2 has arrived the
        // next request asks for page 3.
        int page = 0;
        if (userViewPage != null) {
            page = userViewPage.getNumber() + 1;
        }
        ApiManager.getInstance(this).getUserViewList(userId, page, PAGE_SIZE, new Subscriber<Page<UserView>>() {
            @Override
            public void onCompleted() {
                // onError also hides the loading view, so it is hidden on either outcome.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("peace", "onNext");
                e.printStackTrace();
                loadingLayout.setVisibility(View.GONE);
                // userViewPage is left as it was, so the next load-more asks for the same page again.
                recyclerView.refreshComplete(PAGE_SIZE);
                isLoading = false;
            }

            @Override
            public void onNext(Page<UserView> resultPage) {
                recyclerView.refreshComplete(PAGE_SIZE);
                // A total of 0 shows the empty view; the toast below fires on the same condition.
                if (resultPage.getTotalElements() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                // userViewPage is null only before the first successful response, so the list is
                // cleared once and later pages are appended to it.
                if (userViewPage == null) {
                    userViewList.clear();
                }
                userViewPage = resultPage;
                userViewList.addAll(resultPage.getContent());
                recyclerView.getAdapter().notifyDataSetChanged();
                isLoading = false;
                if (resultPage.getTotalElements() <= 0) {
                    Toast.makeText(UserViewListActivity.this, "还没有人访问该主页哦", Toast.LENGTH_LONG).show();
                }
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
        // A load-more event that arrives during a request is ignored. Once the last page has
        // arrived, the list is marked as having no more data instead of sending another request.
        if (!isLoading) {
            if (userViewPage != null && userViewPage.isLastPage()) {
                recyclerView.setNoMore(true);
            } else {
                loadUserViewData();
            }
        }
    }
}

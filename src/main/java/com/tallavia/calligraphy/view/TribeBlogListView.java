/*
 * Shows the blog posts of one tribe as a paged LRecyclerView list with pull-to-refresh, load-more
 * and deletion. Both constructors inflate the list and keep the LRecyclerViewAdapter wrapper, so
 * onSelected can add a header built from the tribe's own list item. onSelected stores the tribe
 * and starts the first fetch. loadData then pages through getTribeBlogs, appending to blogList,
 * which BlogListAdapter shares, or replacing it on refresh. blogPage tracks the last page
 * received, and isLoading makes load-more and refresh ignore triggers while a request is in
 * flight.
 */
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
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.BlogListAdapter;
import com.tallavia.calligraphy.adapter.TribeListAdapter;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.bean.Tribe;
import com.tallavia.calligraphy.util.Constants;
import com.tallavia.calligraphy.util.LRecylerViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TribeBlogListView extends LinearLayout implements OnLoadMoreListener, OnRefreshListener, BlogListAdapter.OnBlogDeteteListener {

    private View loadingLayout;
    private LRecyclerView recyclerView;
    private View noDataLayout;
    private List<Blog> blogList = new ArrayList<>();
    private Page<Blog> blogPage;
    private boolean isLoading;
    private boolean isInited = false;

    private BlogListAdapter adapter;
    /**
     * The wrapper returned by LRecylerViewUtil, kept so onSelected can add the tribe header
     * through it.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private Tribe tribe;

    public TribeBlogListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TribeBlogListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each call adds a further header, so selecting twice shows the tribe card twice. The first
     * fetch happens only if no loadData has run yet.
     */
    public void onSelected(Tribe tribe) {
        this.tribe = tribe;
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.tribe_list_item, null);
        // Reuses the tribe list's item holder, so the header renders like a row of the tribe list.
        TribeListAdapter.TribeItemHolder holder = new TribeListAdapter.TribeItemHolder(headerView, getContext());
        holder.setData(tribe);
        lRecyclerViewAdapter.addHeaderView(headerView);

        if (!isInited) {
            loadData(false);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.blog_listview, this);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // Passing this registers onDelete as the adapter's delete callback.
        adapter = new BlogListAdapter(getContext(), blogList, false, this);
        lRecyclerViewAdapter = LRecylerViewUtil.initRecylerView(getContext(), recyclerView, adapter, this, this);
        noDataLayout = findViewById(R.id.noDataLayout);
        loadingLayout = findViewById(R.id.loadingLayout);
    }

    public void loadData(final boolean isRefresh) {
        isInited = true;
        isLoading = true;
        if (isRefresh) {
            blogPage = null;
        }
        // Pages here are numbered from 0: a fresh load asks for page 0, and after the page
        // numbered 1 the next request is page 2.
        int page = 0;
        if (blogPage != null) {
            page = blogPage.getNumber() + 1;
        }
        // tribe must already be set by onSelected. Pages hold 20 items, matching
        // refreshComplete.
        ApiManager.getInstance(getContext()).getTribeBlogs(page, Constants.PAGE_SIZE,
                tribe.getId(), new Subscriber<Page<Blog>>() {
                    @Override
                    public void onCompleted() {
                        loadingLayout.setVisibility(GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        e.printStackTrace();
                        recyclerView.refreshComplete(Constants.PAGE_SIZE);
                        loadingLayout.setVisibility(GONE);
                        ApiHandleUtil.httpException(e, getContext(), true);
                    }

                    @Override
                    public void onNext(Page<Blog> blogPage) {
                        recyclerView.refreshComplete(Constants.PAGE_SIZE);
                        if (blogPage.getTotalElements() == 0) {
                            noDataLayout.setVisibility(VISIBLE);
                        } else {
                            noDataLayout.setVisibility(GONE);
                        }
                        TribeBlogListView.this.blogPage = blogPage;
                        // Clearing waits for the new page, so after a failed refresh the old posts
                        // stay on screen.
                        if (isRefresh) {
                            blogList.clear();
                        }
                        blogList.addAll(blogPage.getContent());
                        recyclerView.getAdapter().notifyDataSetChanged();
                        isLoading = false;
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Skipping while loading stops a second request for the same page number from appending
        // duplicate posts.
        if (isLoading) return;
        // Without a page (the first or a refresh request failed) the list loads afresh.
        if (blogPage != null && blogPage.isLastPage()) {
            recyclerView.setNoMore(true);
        } else {
            loadData(blogPage == null);
        }
    }

    @Override
    public void onRefresh() {
        if (isLoading) return;
        loadData(true);
    }

    @Override
    public void onDelete(Blog blog) {
        // List.remove matches by equals, so only the first equal Blog is dropped. blogPage is left
        // unchanged, so the next page number stays the same.
        blogList.remove(blog);
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}

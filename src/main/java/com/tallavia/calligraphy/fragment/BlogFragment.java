/*
 * Shows forum blogs in a paging list. The fragment owns the blog list, the adapter renders it, and
 * PageListView calls the loader for each page, which asks ApiManager for that page of forum blogs.
 * When the adapter reports a deletion, the blog is removed from the shared list and the adapter
 * redraws.
 */
package com.tallavia.calligraphy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.adapter.BlogListAdapter;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.view.PageListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 论坛: the forum's blogs, paged.
 */
public class BlogFragment extends Fragment implements BlogListAdapter.OnBlogDeteteListener {

    /**
     * Shared by reference with the adapter and the list view, so a removal here changes what both
     * of them see.
     */
    private List<Blog> blogList = new ArrayList<>();

    private BlogListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new BlogListAdapter(getActivity(), blogList, true, this);
        PageListView<Blog> listView = new PageListView<>(getActivity(), blogList, adapter, new PageListView.PageLoader<Blog>() {
            @Override
            public void loadPage(int page, int pageSize, Subscriber<Page<Blog>> subscriber) {
                ApiManager.getInstance(getActivity()).getForumBlogs(page, pageSize, null, subscriber);
            }
        });
        listView.onSelected();
        return listView;
    }

    @Override
    public void onDelete(Blog blog) {
        // Blog and Identity do not override equals, so this removes only the very same instance
        // the adapter passed in.
        blogList.remove(blog);
        adapter.notifyDataSetChanged();
    }
}

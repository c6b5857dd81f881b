/*
 * Shows courses in a paging list: a new blog list is shared between a VideoListAdapter and
 * PageListView, whose loader fetches each page of the course list through ApiManager and hands it
 * to the subscriber.
 */
package com.tallavia.calligraphy.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.adapter.VideoListAdapter;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.view.PageListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 教程: the courses, paged, two a row.
 */
public class CourseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new list is made on each onCreateView call, so a recreated view starts empty; only the
        // adapter and list view hold it.
        List<Blog> blogList = new ArrayList<>();
        PageListView<Blog> listView = new PageListView<>(getActivity(), blogList, new VideoListAdapter(getActivity(), blogList),
                new PageListView.PageLoader<Blog>() {
                    @Override
                    public void loadPage(int page, int pageSize, Subscriber<Page<Blog>> subscriber) {
                        ApiManager.getInstance(getActivity()).getCourseList(page, pageSize, null, subscriber);
                    }
                });
        listView.onSelected();
        return listView;
    }
}

/*
 * Reuses ArticlePagerAdapter's per-category pages, but fetches each page with getVideoList and
 * binds rows with VideoListAdapter.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.bean.TabCategory;

import java.util.List;

import rx.Subscriber;

/**
 * 视频分类: the category pages of ArticlePagerAdapter, listing videos two a row.
 */
public class VideoPagerAdapter extends ArticlePagerAdapter {

    public VideoPagerAdapter(Context context, List<TabCategory> categories) {
        super(context, categories);
    }

    @Override
    protected void loadList(int page, int pageSize, Integer type, Subscriber<Page<Blog>> subscriber) {
        ApiManager.getInstance(context).getVideoList(page, pageSize, type, subscriber);
    }

    @Override
    protected RecyclerView.Adapter createListAdapter(List<Blog> blogList) {
        return new VideoListAdapter(context, blogList);
    }
}

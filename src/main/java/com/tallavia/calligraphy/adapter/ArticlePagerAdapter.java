/*
 * Builds one PageListView per category up front. Each has its own blog list, a row adapter from
 * createListAdapter, and a loader that calls loadList with the category's type. The ViewPager only
 * adds and removes these prebuilt views, so a page keeps its list while swiped away. The host must
 * forward page selection to onPageSelected to start a page's loading. Subclasses change the
 * request and the row layout by overriding loadList and createListAdapter.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.bean.TabCategory;
import com.tallavia.calligraphy.view.PageListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 美文分类: one page a category, titled by its name. A page loads its first list the first time
 * it is selected, then refreshes and loads more by itself.
 */
public class ArticlePagerAdapter extends PagerAdapter {

    protected Context context;
    private List<TabCategory> categories;
    /**
     * Indexed like categories: pages.get(i) belongs to categories.get(i).
     */
    private List<PageListView<Blog>> pages = new ArrayList<>();

    public ArticlePagerAdapter(Context context, List<TabCategory> categories) {
        this.context = context;
        this.categories = categories;
        // category is final so each loader keeps its own category. context is assigned above,
        // before this loop, because overrides of createListAdapter read it while the constructor
        // is still running.
        for (final TabCategory category : categories) {
            List<Blog> blogList = new ArrayList<>();
            pages.add(new PageListView<>(context, blogList, createListAdapter(blogList), new PageListView.PageLoader<Blog>() {
                @Override
                public void loadPage(int page, int pageSize, Subscriber<Page<Blog>> subscriber) {
                    loadList(page, pageSize, category.getType(), subscriber);
                }
            }));
        }
    }

    /**
     * Loads a page of the category's articles.
     */
    protected void loadList(int page, int pageSize, Integer type, Subscriber<Page<Blog>> subscriber) {
        ApiManager.getInstance(context).getArticleList(page, pageSize, type, subscriber);
    }

    protected RecyclerView.Adapter createListAdapter(List<Blog> blogList) {
        return new BlogListAdapter(context, blogList, true, null);
    }

    public void onPageSelected(int position) {
        pages.get(position).onSelected();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Lists a writer's copybooks page by page. A PageListView holds the blog list and a
 * BlogListAdapter, and whenever it needs a page it calls the PageLoader. The loader asks
 * ApiManager for that page of the writer named by the "writerId" extra.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.BlogListAdapter;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.view.PageListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 书法家的字帖: the "writerId" extra's copybooks, paged.
 */
public class CopybookForWriterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copybook_for_writer);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        // Final so the anonymous loader below can capture it. A missing extra gives -1, which is
        // sent as is.
        final long writerId = getIntent().getLongExtra("writerId", -1);
        // One list instance goes to both the PageListView and the adapter, and the adapter reads
        // its rows from it.
        List<Blog> blogList = new ArrayList<>();
        PageListView<Blog> listView = new PageListView<>(this, blogList, new BlogListAdapter(this, blogList, true, null),
                new PageListView.PageLoader<Blog>() {
                    @Override
                    public void loadPage(int page, int pageSize, Subscriber<Page<Blog>> subscriber) {
                        ApiManager.getInstance(CopybookForWriterActivity.this).getCopybookListForWriter(page, pageSize, writerId, subscriber);
                    }
                });
        ((ViewGroup) findViewById(R.id.listLayout)).addView(listView);
        // Called after the view is added to the layout. ArticlePagerAdapter uses the same call to
        // start a page's first load.
        listView.onSelected();
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }
}

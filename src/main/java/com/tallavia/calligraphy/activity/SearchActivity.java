/*
 * Searches articles or videos by keyword. The "searchType" extra picks both the row adapter and
 * which ApiManager search the PageListView's loader calls. search() checks the typed text, stores
 * it as keyword, hides the soft keyboard and tells the list to load afresh. Each later page the
 * list asks for reuses that stored keyword.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.BlogListAdapter;
import com.tallavia.calligraphy.adapter.VideoListAdapter;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.api.Page;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.util.InputMethodUtil;
import com.tallavia.calligraphy.view.PageListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 搜索: "searchType" 2 searches articles, 3 searches videos.
 */
public class SearchActivity extends BaseAppCompatActivity implements View.OnClickListener {

    public static final int SEARCH_TYPE_ARTICLE = 2;
    public static final int SEARCH_TYPE_VIDEO = 3;

    private View backBtn;
    private View searchBtn;
    private EditText keywordEt;
    private PageListView<Blog> listView;
    private int searchType;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Any value other than 3 is treated as an article search, because both choices below test
        // only for SEARCH_TYPE_VIDEO. A missing extra gives SEARCH_TYPE_ARTICLE.
        searchType = getIntent().getIntExtra("searchType", SEARCH_TYPE_ARTICLE);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        searchBtn = findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
        keywordEt = (EditText) findViewById(R.id.keywordEt);
        // The adapter and the PageListView share this one list, and either adapter reads its rows
        // from it.
        List<Blog> blogList = new ArrayList<>();
        RecyclerView.Adapter adapter = searchType == SEARCH_TYPE_VIDEO ? new VideoListAdapter(this, blogList)
                : new BlogListAdapter(this, blogList, true, null);
        listView = new PageListView<>(this, blogList, adapter, new PageListView.PageLoader<Blog>() {
            @Override
            public void loadPage(int page, int pageSize, Subscriber<Page<Blog>> subscriber) {
                // searchType and keyword are read from the fields at load time, so a new search
                // changes what later pages fetch.
                if (searchType == SEARCH_TYPE_VIDEO) {
                    ApiManager.getInstance(SearchActivity.this).searchVideos(page, pageSize, keyword, subscriber);
                } else {
                    ApiManager.getInstance(SearchActivity.this).searchArticles(page, pageSize, keyword, subscriber);
                }
            }
        });
        ((ViewGroup) findViewById(R.id.listLayout)).addView(listView);
    }

    private void search() {
        String text = keywordEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before loadData so the loader reads the new text. Empty or blank input returns
        // above and leaves the previous keyword in place.
        keyword = text;
        InputMethodUtil.setSoftInputShow(this, false, keywordEt);
        listView.loadData(true);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == searchBtn) {
            search();
        }
    }
}

/*
 * Shows the article section as tabs. onCreate wires the back and search buttons, then fetches the
 * article categories. When they arrive, one pager adapter is built for them and the tab strip is
 * bound to the pager. The adapter is then told which page is selected: page 0 directly, and each
 * later page through a page-change listener. The search button opens SearchActivity, and the back
 * button closes the screen.
 */
package com.tallavia.calligraphy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.ArticlePagerAdapter;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.TabCategory;
import com.tallavia.calligraphy.util.TabLayoutUtil;

import java.util.List;

import rx.Subscriber;

/**
 * 文章主页
 */
public class ArticleActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View backBtn;
    private View searchBtn;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArticlePagerAdapter pagerAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        searchBtn = findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Tabs and pages stay empty until the category request answers.
        loadArticleTypes();
    }

    private void loadArticleTypes(){
        ApiManager.getInstance(this).getArticleTypes(new Subscriber<List<TabCategory>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // On failure the pager is never given an adapter, so no tabs appear.
                ApiHandleUtil.httpException(e,ArticleActivity.this,true);
            }
            @Override
            public void onNext(List<TabCategory> articleTypes) {
                pagerAdapter = new ArticlePagerAdapter(ArticleActivity.this,articleTypes);
                viewPager.setAdapter(pagerAdapter);
                // This runs after setAdapter so the tabs are built from the adapter's pages.
                tabLayout.setupWithViewPager(viewPager);
                // More than five categories make the tabs scroll. For example, six tabs use
                // MODE_SCROLLABLE, while five or fewer use MODE_FIXED.
                if(articleTypes.size()>5){
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }else{
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
                // The listener added below only reports later page changes, so the initially shown
                // page 0 is passed to the adapter here by hand.
                pagerAdapter.onPageSelected(0);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                        pagerAdapter.onPageSelected(position);
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // This runs last, after the tabs exist and their mode is set.
                TabLayoutUtil.reflex(tabLayout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v==backBtn){
            finish();
        }else if(v==searchBtn){
            Intent intent=new Intent(ArticleActivity.this,SearchActivity.class);
            // SearchActivity reads searchType; this screen always asks for articles.
            intent.putExtra("searchType",SearchActivity.SEARCH_TYPE_ARTICLE);
            ArticleActivity.this.startActivity(intent);
        }
    }
}

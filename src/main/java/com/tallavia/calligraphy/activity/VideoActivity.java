/*
 * Builds a tabbed video browser whose tabs come from the server. loadVideoTypes fetches the
 * category list, and the pager adapter, tabs and page-change listener are set up only when that
 * list arrives. Page selections are forwarded to the adapter, which is told about the first page
 * directly. The back button closes the screen, and the search button opens SearchActivity in video
 * search mode.
 */
package com.tallavia.calligraphy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.adapter.VideoPagerAdapter;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.TabCategory;
import com.tallavia.calligraphy.util.TabLayoutUtil;

import java.util.List;

import rx.Subscriber;

public class VideoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View backBtn;
    private View searchBtn;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until the categories arrive; the page listener that uses it is registered only after it
     * has been created.
     */
    private VideoPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        searchBtn = findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        loadVideoTypes();
    }

    private void loadVideoTypes() {
        ApiManager.getInstance(this).getVideoTypes(new Subscriber<List<TabCategory>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures go to the shared HTTP error handler, and no tabs or pages are set up in
                // that case.
                ApiHandleUtil.httpException(e, VideoActivity.this, true);
            }

            @Override
            public void onNext(List<TabCategory> videoTypes) {
                pagerAdapter = new VideoPagerAdapter(VideoActivity.this, videoTypes);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                // More than five categories make the tabs scrollable: six categories scroll, while
                // five are all shown at once in fixed mode.
                if (videoTypes.size() > 5) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }

                // ViewPager does not report the page that is already showing to a newly added
                // listener, so page 0 is passed to the adapter here.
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
                TabLayoutUtil.reflex(tabLayout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == searchBtn) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("searchType", SearchActivity.SEARCH_TYPE_VIDEO);
            startActivity(intent);
        }
    }
}

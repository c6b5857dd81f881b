/*
 * Builds the home screen from one request. onCreateView finds the views and calls loadData, whose
 * subscriber fills the banner pager and then adds copybook, video, course and article rows. A
 * PagerAdapter makes one ImageView per banner and sends taps to onBannerClick, which chooses a
 * screen by BannerType. Every fill step appends rows, so a second onNext would add them again.
 */
package com.tallavia.calligraphy.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.ArticleActivity;
import com.tallavia.calligraphy.activity.BlogDetailActivity;
import com.tallavia.calligraphy.activity.CopybookForWriterActivity;
import com.tallavia.calligraphy.activity.VideoActivity;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.Banner;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.bean.HomePageData;
import com.tallavia.calligraphy.core.BannerType;
import com.tallavia.calligraphy.util.ImageHelper;
import com.tallavia.calligraphy.view.HomeFragmentRowArticleView;
import com.tallavia.calligraphy.view.HomeFragmentRowCopybookView;
import com.tallavia.calligraphy.view.HomeFragmentRowVideoView;
import com.tallavia.calligraphy.view.MyPageIndicator;

import java.util.List;

import rx.Subscriber;

/**
 * 首页: banners, then copybooks, videos and courses two a row, then articles.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * View references are set once in onCreateView and written to later by the request callback.
     */
    private ViewPager bannerPager;
    private MyPageIndicator pageIndicator;
    private LinearLayout copybookLayout;
    private LinearLayout videoLayout;
    private LinearLayout courseLayout;
    private LinearLayout articleLayout;
    private View moreVideoBtn;
    private View moreArticleBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bannerPager = (ViewPager) view.findViewById(R.id.bannerPager);
        pageIndicator = (MyPageIndicator) view.findViewById(R.id.pageIndicator);
        copybookLayout = (LinearLayout) view.findViewById(R.id.copybookLayout);
        videoLayout = (LinearLayout) view.findViewById(R.id.videoLayout);
        courseLayout = (LinearLayout) view.findViewById(R.id.courseRowLayout);
        articleLayout = (LinearLayout) view.findViewById(R.id.articleLayout);
        moreVideoBtn = view.findViewById(R.id.moreVideoBtn);
        moreVideoBtn.setOnClickListener(this);
        moreArticleBtn = view.findViewById(R.id.moreArticleBtn);
        moreArticleBtn.setOnClickListener(this);
        // The request starts only after every layout field is set, because the callback writes
        // into them.
        loadData();
        return view;
    }

    private void loadData() {
        ApiManager.getInstance(getActivity()).getHomePageData(new Subscriber<HomePageData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure nothing is drawn, so the layouts stay empty.
                ApiHandleUtil.httpException(e, getActivity(), true);
            }

            @Override
            public void onNext(HomePageData data) {
                // A null banner list skips the pager entirely and leaves it without an adapter.
                if (data.getBannerList() != null) {
                    showBanners(data.getBannerList());
                }
                List<Blog> copybooks = data.getCopybookList();
                // Steps by two to put two copybooks in each row; five items give rows (0,1), (2,3)
                // and (4,null), with the odd last one paired with null. A null list adds no rows.
                for (int i = 0; copybooks != null && i < copybooks.size(); i += 2) {
                    HomeFragmentRowCopybookView row = new HomeFragmentRowCopybookView(getActivity());
                    row.initWithData(copybooks.get(i), i + 1 < copybooks.size() ? copybooks.get(i + 1) : null);
                    copybookLayout.addView(row);
                }
                addVideoRows(videoLayout, data.getVideoList());
                addVideoRows(courseLayout, data.getCourseList());
                // Articles go one per row, and getArticleList is called again on every pass.
                for (int i = 0; data.getArticleList() != null && i < data.getArticleList().size(); i++) {
                    HomeFragmentRowArticleView row = new HomeFragmentRowArticleView(getActivity());
                    row.initWithData(data.getArticleList().get(i));
                    articleLayout.addView(row);
                }
            }
        });
    }

    /**
     * Same pairing as the copybook loop but with video row views: three blogs give rows (0,1) and
     * (2,null), and null or empty input adds nothing.
     */
    private void addVideoRows(LinearLayout layout, List<Blog> blogs) {
        for (int i = 0; blogs != null && i < blogs.size(); i += 2) {
            HomeFragmentRowVideoView row = new HomeFragmentRowVideoView(getActivity());
            row.initWithData(blogs.get(i), i + 1 < blogs.size() ? blogs.get(i + 1) : null);
            layout.addView(row);
        }
    }

    /**
     * The adapter reads this list on every call, so its size must not change while the pager shows
     * it.
     */
    private void showBanners(final List<Banner> banners) {
        bannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, so a reference comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final Banner banner = banners.get(position);
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageHelper.getInstance(getActivity()).disPlayQiniuImage(banner.getImage(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBannerClick(banner);
                    }
                });
                // The adapter itself must add the page view to the container; destroyItem removes
                // the same object returned here.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Converts 6 density units to pixels: at density 2.0 the size is 12 and the fifth
        // argument, size / 2, is 6. The cast truncates, so density 1.5 gives 9 and 4.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        pageIndicator.init(bannerPager, banners.size(), size, size, size / 2,
                R.drawable.shape_pageindicator_white, R.drawable.shape_pageindicator_gray);
    }

    private void onBannerClick(Banner banner) {
        // Stays null for any other type, a null type included, so such banners do nothing when
        // tapped.
        Intent intent = null;
        if (banner.getType() == BannerType.BLOG) {
            intent = new Intent(getActivity(), BlogDetailActivity.class);
            // A Long argument selects the Serializable putExtra overload, so a null blogId is
            // passed on as null instead of being unboxed.
            intent.putExtra("blogId", banner.getBlogId());
        } else if (banner.getType() == BannerType.LINK) {
            // LINK banners open their link through ACTION_VIEW in whichever app handles that URI.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink()));
        } else if (banner.getType() == BannerType.WRITER) {
            intent = new Intent(getActivity(), CopybookForWriterActivity.class);
            // Same Long-as-Serializable extra as blogId, under the key writerId.
            intent.putExtra("writerId", banner.getWriterId());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by reference against the fields set in onCreateView.
        if (v == moreArticleBtn) {
            startActivity(new Intent(getActivity(), ArticleActivity.class));
        } else if (v == moreVideoBtn) {
            startActivity(new Intent(getActivity(), VideoActivity.class));
        }
    }
}

/*
 * Shows one blog fetched by its id. onCreate binds the views first, then asks ApiManager for the
 * blog named by the "blogId" extra. The Subscriber fills the views when the answer arrives on the
 * main thread, and a failed request goes to ApiHandleUtil.httpException. The back view closes the
 * screen.
 */
package com.tallavia.calligraphy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.api.ApiHandleUtil;
import com.tallavia.calligraphy.api.ApiManager;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.util.ImageHelper;

import rx.Subscriber;

/**
 * 博客详情: title, author, cover and content of the "blogId" extra's blog.
 */
public class BlogDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View backBtn;
    private TextView titleTv;
    private TextView authorTv;
    private ImageView coverImage;
    private TextView contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_detail);
        backBtn = findViewById(R.id.backImage);
        backBtn.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.titleTv);
        authorTv = (TextView) findViewById(R.id.authorTv);
        coverImage = (ImageView) findViewById(R.id.coverImage);
        contentTv = (TextView) findViewById(R.id.contentTv);
        // A missing "blogId" extra gives -1, and that value is still sent as the id. The views are
        // bound above first because onNext writes to them.
        ApiManager.getInstance(this).getBlogDetail(getIntent().getLongExtra("blogId", -1), new Subscriber<Blog>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ApiHandleUtil.httpException(e, BlogDetailActivity.this, true);
            }

            @Override
            public void onNext(Blog blog) {
                titleTv.setText(blog.getTitle());
                // When the blog carries no user detail, the author line keeps whatever the layout
                // gives it.
                if (blog.getUserDetail() != null) {
                    authorTv.setText(blog.getUserDetail().getNickname());
                }
                contentTv.setText(blog.getContent());
                // Without a cover, the image view is taken out of the layout (GONE) rather than
                // left as an empty box.
                if (blog.getCover() != null) {
                    ImageHelper.getInstance(BlogDetailActivity.this).disPlayQiniuImage(blog.getCover(), coverImage);
                } else {
                    coverImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        }
    }
}

/*
 * Builds one home-screen article row: initWithData inflates the row layout into this LinearLayout,
 * fills its cover image, title, view count and author from a Blog, and makes the whole row open
 * BlogDetailActivity for that blog. The constructors only pass through to LinearLayout, so the row
 * stays empty until initWithData runs.
 */
package com.tallavia.calligraphy.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.calligraphy.R;
import com.tallavia.calligraphy.activity.BlogDetailActivity;
import com.tallavia.calligraphy.bean.Blog;
import com.tallavia.calligraphy.util.ImageHelper;

public class HomeFragmentRowArticleView extends LinearLayout {

    private ImageView icon;
    private TextView titleTv;
    private TextView viewCountTv;
    private TextView authorTv;

    public HomeFragmentRowArticleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeFragmentRowArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFragmentRowArticleView(Context context) {
        super(context);
    }

    /**
     * Each call inflates the layout again and appends it to this view, so call it once per
     * instance. The blog and its user detail must be non-null, or the dereferences below throw
     * NullPointerException.
     */
    public void initWithData(final Blog blog) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_fragment_row_article, this);

        icon = (ImageView) findViewById(R.id.icon);
        titleTv = (TextView) findViewById(R.id.titleTv);
        authorTv = (TextView) findViewById(R.id.authorTv);
        viewCountTv = (TextView) findViewById(R.id.viewCountTv);

        ImageHelper.getInstance(getContext()).disPlayQiniuImageFitView(blog.getCover(), icon);
        titleTv.setText(blog.getTitle());
        viewCountTv.setText(blog.getViewCount() + "  次阅读");
        authorTv.setText(blog.getUserDetail().getNickname());
        // The listener sits on the row itself, so a tap anywhere on it starts the detail screen
        // with the blog id under the "blogId" extra.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BlogDetailActivity.class);
                intent.putExtra("blogId", blog.getId());
                getContext().startActivity(intent);
            }
        });
    }
}

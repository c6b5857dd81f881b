/*
 * Builds a home-screen row of up to two video entries, each slot showing a cover image, title and
 * view count. initWithData inflates the two-slot layout and fills slot one from blog1 and slot two
 * from blog2 when it is present. It binds each filled slot to open BlogDetailActivity with that
 * blog's id. With no blog2 the second slot is hidden.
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

public class HomeFragmentRowVideoView extends LinearLayout {
    private ImageView icon1;
    private TextView titleTv1;
    private TextView viewCountTv1;

    private ImageView icon2;
    private TextView titleTv2;
    private TextView viewCountTv2;

    private View layout1;
    private View layout2;

    public HomeFragmentRowVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeFragmentRowVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFragmentRowVideoView(Context context) {
        super(context);
    }

    /**
     * blog1 must be non-null; blog2 may be null. Each call inflates another copy of the layout
     * into this view, so it runs once per instance.
     */
    public void initWithData(final Blog blog1, final Blog blog2) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_fragment_row_video, this);

        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        icon1 = (ImageView) findViewById(R.id.icon1);
        titleTv1 = (TextView) findViewById(R.id.titleTv1);
        viewCountTv1 = (TextView) findViewById(R.id.viewCountTv1);
        viewCountTv2 = (TextView) findViewById(R.id.viewCountTv2);

        icon2 = (ImageView) findViewById(R.id.icon2);
        titleTv2 = (TextView) findViewById(R.id.titleTv2);

        ImageHelper.getInstance(getContext()).disPlayQiniuImageFitView(blog1.getCover(), icon1);
        titleTv1.setText(blog1.getTitle());
        // Concatenating with an empty string makes the count a String, so setText shows it as
        // text: 42 becomes "42" rather than a number that setText would take as a resource id.
        viewCountTv1.setText(blog1.getViewCount() + "");
        layout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BlogDetailActivity.class);
                intent.putExtra("blogId", blog1.getId());
                getContext().startActivity(intent);
            }
        });

        if (blog2 != null) {
            ImageHelper.getInstance(getContext()).disPlayQiniuImageFitView(blog2.getCover(), icon2);
            titleTv2.setText(blog2.getTitle());
            viewCountTv2.setText(blog2.getViewCount() + "");
            layout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BlogDetailActivity.class);
                    intent.putExtra("blogId", blog2.getId());
                    getContext().startActivity(intent);
                }
            });
        } else {
            // INVISIBLE hides slot two but, unlike GONE, keeps the space it takes in the layout,
            // so a one-entry row is laid out like a full one.
            layout2.setVisibility(INVISIBLE);
        }
    }
}

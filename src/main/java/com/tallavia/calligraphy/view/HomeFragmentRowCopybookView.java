/*
 * Builds a home-screen row showing up to two copybook entries side by side. initWithData inflates
 * the two-slot layout, fills the first slot from blog1 and, when one is given, the second slot
 * from blog2. Each filled slot gets its own click listener that opens BlogDetailActivity with that
 * blog's id. Writer names are shown only for blogs that have a writer.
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

public class HomeFragmentRowCopybookView extends LinearLayout {
    private ImageView icon1;
    private TextView titleTv1;
    private TextView writerTv1;

    private ImageView icon2;
    private TextView titleTv2;
    private TextView writerTv2;

    private View layout1;
    private View layout2;

    public HomeFragmentRowCopybookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeFragmentRowCopybookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFragmentRowCopybookView(Context context) {
        super(context);
    }

    /**
     * blog1 must be non-null; blog2 may be null. Each call inflates another copy of the layout
     * into this view, so it runs once per instance.
     */
    public void initWithData(final Blog blog1, final Blog blog2) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_fragment_row_copybook, this);

        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        icon1 = (ImageView) findViewById(R.id.icon1);
        titleTv1 = (TextView) findViewById(R.id.titleTv1);
        writerTv1 = (TextView) findViewById(R.id.writerTv1);

        icon2 = (ImageView) findViewById(R.id.icon2);
        titleTv2 = (TextView) findViewById(R.id.titleTv2);
        writerTv2 = (TextView) findViewById(R.id.writerTv2);

        ImageHelper.getInstance(getContext()).disPlayQiniuImageFitView(blog1.getCover(), icon1);
        titleTv1.setText(blog1.getTitle());
        // A blog without a writer leaves writerTv1 with the text the layout gives it instead of
        // throwing.
        if (blog1.getWriter() != null) {
            writerTv1.setText(blog1.getWriter().getName());
        }
        // Clicks are bound to the slot container layout1, not to the whole row, so each half of
        // the row opens its own blog.
        layout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BlogDetailActivity.class);
                intent.putExtra("blogId", blog1.getId());
                getContext().startActivity(intent);
            }
        });

        // With no second blog, slot two keeps its layout defaults: no image, title or writer is
        // set and no click listener is attached, but the slot stays visible.
        if (blog2 != null) {
            ImageHelper.getInstance(getContext()).disPlayQiniuImageFitView(blog2.getCover(), icon2);
            titleTv2.setText(blog2.getTitle());
            layout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), BlogDetailActivity.class);
                    intent.putExtra("blogId", blog2.getId());
                    getContext().startActivity(intent);
                }
            });


            if (blog2.getWriter() != null) {
                writerTv2.setText(blog2.getWriter().getName());
            }
        }
    }
}

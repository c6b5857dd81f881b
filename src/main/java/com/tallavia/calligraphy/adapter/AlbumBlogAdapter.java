/*
 * Shows an album's blogs as BlogListAdapter rows, with the tribe line on and no delete listener,
 * so no delete button ever appears.
 */
package com.tallavia.calligraphy.adapter;

import android.content.Context;

import com.tallavia.calligraphy.bean.Blog;

import java.util.List;

/**
 * 专辑里的博客: the blog rows of BlogListAdapter.
 */
public class AlbumBlogAdapter extends BlogListAdapter {

    public AlbumBlogAdapter(Context context, List<Blog> blogList) {
        super(context, blogList, true, null);
    }
}

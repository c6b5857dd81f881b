package com.tallavia.calligraphy.api;

import com.tallavia.calligraphy.bean.Blog;

/**
 * 博客分页列表
 */

public class BlogPage extends Page<Blog> {
}

package com.tallavia.calligraphy.bean;

/**
 * 博客点赞
 */
public class BlogPraise {
}

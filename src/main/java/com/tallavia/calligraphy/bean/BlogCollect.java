package com.tallavia.calligraphy.bean;

/**
 * 博客收藏
 */
public class BlogCollect {
}

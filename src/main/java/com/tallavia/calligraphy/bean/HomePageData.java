/*
 * Holds the home page payload: banners, four Blog lists and a hot keyword. Because it implements
 * Serializable, Java serialization also needs the list implementations and the Banner and Blog
 * elements to be serializable when an instance is written.
 */
package com.tallavia.calligraphy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 */
public class HomePageData implements Serializable {
    private List<Banner> bannerList;
    /**
     * The four lists share the Blog type, so each item's category is known only from the field
     * that holds it.
     */
    private List<Blog> copybookList;
    private List<Blog> courseList;
    private List<Blog> articleList;
    private List<Blog> videoList;
    /**
     * A single keyword string rather than a list.
     */
    private String hotKeyword;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Blog> getCopybookList() {
        return copybookList;
    }

    public void setCopybookList(List<Blog> copybookList) {
        this.copybookList = copybookList;
    }

    public List<Blog> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Blog> courseList) {
        this.courseList = courseList;
    }

    public List<Blog> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<Blog> articleList) {
        this.articleList = articleList;
    }

    public List<Blog> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Blog> videoList) {
        this.videoList = videoList;
    }

    public String getHotKeyword() {
        return hotKeyword;
    }

    public void setHotKeyword(String hotKeyword) {
        this.hotKeyword = hotKeyword;
    }
}

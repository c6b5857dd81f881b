/*
 * A song extending Identity that points at a blog through blogId and carries its name, a nested
 * Singer, an XlFile icon and a list of BlogItem pieces.
 */
package com.tallavia.calligraphy.bean;

import java.util.List;

/**
 * 歌曲
 */
public class Song extends Identity {
    private Long blogId;
    private String name;
    private Singer singer;
    private XlFile icon;
    /**
     * The list reference is stored as given, so later edits to the caller's list show up here too.
     */
    private List<BlogItem> blogItemList;

    public Long getBlogId() {
        return blogId;
    }

    public void setBlogId(Long blogId) {
        this.blogId = blogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Singer getSinger() {
        return singer;
    }

    public void setSinger(Singer singer) {
        this.singer = singer;
    }

    public XlFile getIcon() {
        return icon;
    }

    public void setIcon(XlFile icon) {
        this.icon = icon;
    }

    public List<BlogItem> getBlogItemList() {
        return blogItemList;
    }

    public void setBlogItemList(List<BlogItem> blogItemList) {
        this.blogItemList = blogItemList;
    }
}

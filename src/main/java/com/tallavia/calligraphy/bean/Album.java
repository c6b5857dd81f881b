/*
 * A topic that extends Identity for its Long id and adds a title, a description, an XlFile image
 * and a list of Blog entries.
 */
package com.tallavia.calligraphy.bean;

import java.util.List;

/**
 * 专题
 */
public class Album extends Identity {
    private String title;
    private String description;
    private XlFile image;
    /**
     * Holds the list reference passed to the setter as is; it is null until set.
     */
    private List<Blog> blogList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public XlFile getImage() {
        return image;
    }

    public void setImage(XlFile image) {
        this.image = image;
    }

    public List<Blog> getBlogList() {
        return blogList;
    }

    public void setBlogList(List<Blog> blogList) {
        this.blogList = blogList;
    }
}

/*
 * A banner that extends Identity and carries a title, an image string, a BannerType and three
 * target fields; HomeFragment reads link, blogId or writerId depending on the type.
 */
package com.tallavia.calligraphy.bean;

import com.tallavia.calligraphy.core.BannerType;

/**
 * 横幅
 */
public class Banner extends Identity {
    private String title;
    private String image;
    private BannerType type;
    private String link;
    /**
     * Boxed Long, so a banner whose type has no blog target can leave this null; writerId follows
     * the same pattern.
     */
    private Long blogId;
    private Long writerId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public BannerType getType() {
        return type;
    }

    public void setType(BannerType type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getBlogId() {
        return blogId;
    }

    public void setBlogId(Long blogId) {
        this.blogId = blogId;
    }

    public Long getWriterId() {
        return writerId;
    }

    public void setWriterId(Long writerId) {
        this.writerId = writerId;
    }
}

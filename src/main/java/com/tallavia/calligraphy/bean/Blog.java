/*
 * A blog post that extends Identity for its Long id and adds title, cover, content, view count,
 * the author as an id plus nested UserDetail and Writer objects, tribe id and name, and a creation
 * Date. It is a plain data holder, and the fragments use the same type for forum posts, courses,
 * copybooks, videos and articles.
 */
package com.tallavia.calligraphy.bean;

import java.util.Date;

/**
 * 博客信息
 */
public class Blog extends Identity {
    private String title;
    private String cover;
    private String content;
    /**
     * Boxed Integer, so a missing view count stays null instead of reading as 0.
     */
    private Integer viewCount;
    private Long userId;
    /**
     * userDetail and writer sit beside the plain userId, and nothing here keeps the three in
     * agreement.
     */
    private UserDetail userDetail;
    private Writer writer;
    private Long tribeId;
    private String tribeName;
    /**
     * The Date is stored and returned by reference, so a caller that changes it also changes this
     * blog's date.
     */
    private Date createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public Writer getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    public Long getTribeId() {
        return tribeId;
    }

    public void setTribeId(Long tribeId) {
        this.tribeId = tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}

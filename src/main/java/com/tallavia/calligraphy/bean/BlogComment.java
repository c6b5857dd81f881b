/*
 * Carries one blog comment with a string id from StringIdentity: its author, an optional reply
 * target, its content, its creation time and its counts. baseCommentId and replyCommentId place it
 * in a thread. latest1 and latest2 hold up to two nested comments next to their ids. The accessors
 * only get and set values and do no checks.
 */
package com.tallavia.calligraphy.bean;

import java.util.Date;

/**
 * 评论信息
 */
public class BlogComment extends StringIdentity {
    /**
     * The ids are boxed Longs, so each can be null until set, for example replyUserId on a comment
     * that replies to no one.
     */
    private Long blogId;
    private Long userId;
    private Long replyUserId;
    private UserDetail userDetail; // 用户详情
    private Date createDate;//创建时间
    private String baseCommentId;// 基本评论ID
    private String replyCommentId;// 回复的评论ID
    /**
     * The spelling replyUserDetial carries into its getter and setter, so code and serialized
     * names must use it as written.
     */
    private UserDetail replyUserDetial; //回复的用户详情
    private String content;// 内容
    /**
     * 层级评论属性
     */
    private String latest1Id;
    /**
     * The latest1Id and latest2Id strings are kept separately from the latest1 and latest2
     * objects, and setting one does not update the other.
     */
    private String latest2Id;
    /**
     * A nested BlogComment can itself hold latest1 and latest2, so the type can nest recursively.
     */
    private BlogComment latest1;
    private BlogComment latest2;
    /**
     * 其他属性
     */
    private Integer replyCount;
    private Integer praiseCount; //被赞数量
    private Boolean isBase; //是否为基本评论

    public Long getBlogId() {
        return blogId;
    }

    public void setBlogId(Long blogId) {
        this.blogId = blogId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getBaseCommentId() {
        return baseCommentId;
    }

    public void setBaseCommentId(String baseCommentId) {
        this.baseCommentId = baseCommentId;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public UserDetail getReplyUserDetial() {
        return replyUserDetial;
    }

    public void setReplyUserDetial(UserDetail replyUserDetial) {
        this.replyUserDetial = replyUserDetial;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatest1Id() {
        return latest1Id;
    }

    public void setLatest1Id(String latest1Id) {
        this.latest1Id = latest1Id;
    }

    public String getLatest2Id() {
        return latest2Id;
    }

    public void setLatest2Id(String latest2Id) {
        this.latest2Id = latest2Id;
    }

    public BlogComment getLatest1() {
        return latest1;
    }

    public void setLatest1(BlogComment latest1) {
        this.latest1 = latest1;
    }

    public BlogComment getLatest2() {
        return latest2;
    }

    public void setLatest2(BlogComment latest2) {
        this.latest2 = latest2;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * The accessors are named getBase and setBase, so tools that go by getters see a property
     * called "base", while tools that read fields see "isBase".
     */
    public Boolean getBase() {
        return isBase;
    }

    public void setBase(Boolean base) {
        isBase = base;
    }
}

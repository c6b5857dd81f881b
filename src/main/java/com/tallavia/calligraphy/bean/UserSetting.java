/*
 * Holds one user's message notification switches, linked by userId, with its id inherited from
 * Identity. Each switch is a Boolean, so it can be null as well as true or false, and unboxing a
 * null into boolean throws NullPointerException.
 */
package com.tallavia.calligraphy.bean;

/**
 * 用户设置
 */
public class UserSetting extends Identity {
    private Long userId;
    /**
     * The five switches cover comments, praises, mentions, follows and followed users' blogs. Each
     * is independent, and nothing here sets defaults, so all start as null.
     */
    private Boolean messageCommentOn;
    private Boolean messagePraiseOn;
    private Boolean messageAtMeOn;
    private Boolean messageCareOn;
    private Boolean messageCareBlogOn;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Boolean getMessageCommentOn() {
        return messageCommentOn;
    }

    public void setMessageCommentOn(Boolean messageCommentOn) {
        this.messageCommentOn = messageCommentOn;
    }

    public Boolean getMessagePraiseOn() {
        return messagePraiseOn;
    }

    public void setMessagePraiseOn(Boolean messagePraiseOn) {
        this.messagePraiseOn = messagePraiseOn;
    }

    public Boolean getMessageAtMeOn() {
        return messageAtMeOn;
    }

    public void setMessageAtMeOn(Boolean messageAtMeOn) {
        this.messageAtMeOn = messageAtMeOn;
    }

    public Boolean getMessageCareOn() {
        return messageCareOn;
    }

    public void setMessageCareOn(Boolean messageCareOn) {
        this.messageCareOn = messageCareOn;
    }

    public Boolean getMessageCareBlogOn() {
        return messageCareBlogOn;
    }

    public void setMessageCareBlogOn(Boolean messageCareBlogOn) {
        this.messageCareBlogOn = messageCareBlogOn;
    }
}

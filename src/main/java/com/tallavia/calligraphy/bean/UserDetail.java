/*
 * Profile data keyed by a Long userId rather than an inherited id: a nickname, a description, a
 * header string and a separate qqHeader string. It is Serializable and appears nested inside Blog,
 * UserView and UserSociality.
 */
package com.tallavia.calligraphy.bean;

import java.io.Serializable;

/**
 * 用户详情
 */
public class UserDetail implements Serializable {
    /**
     * UserDetail does not extend Identity, so this userId is the only key the object carries.
     */
    private Long userId;
    private String nickname;
    private String description;
    private String header;
    private String qqHeader;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getQqHeader() {
        return qqHeader;
    }

    public void setQqHeader(String qqHeader) {
        this.qqHeader = qqHeader;
    }
}

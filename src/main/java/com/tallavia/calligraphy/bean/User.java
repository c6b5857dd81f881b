/*
 * A user extending Identity with a nickname and a phone string; profile fields such as description
 * and header live in UserDetail.
 */
package com.tallavia.calligraphy.bean;

/**
 * 用户
 */
public class User extends Identity {
    private String nickname;
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

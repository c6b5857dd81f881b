/*
 * Wraps one Qiniu upload token string behind a getter and setter.
 */
package com.tallavia.calligraphy.api;

/**
 * 七牛上传 token
 */
public class QiniuToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Wraps one RongCloud token string behind a plain getter and setter.
 */
package com.tallavia.calligraphy.api;

/**
 * 融云 token
 */
public class RongCloudToken {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * Carries one error message string behind a plain getter and setter.
 */
package com.tallavia.calligraphy.api;

/**
 * 错误信息
 */
public class ErrorCode {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Holds an unread message count as a primitive long, defaulting to 0.
 */
package com.tallavia.calligraphy.bean;

/**
 * 未读消息数
 */
public class MessageNotRead {
    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}

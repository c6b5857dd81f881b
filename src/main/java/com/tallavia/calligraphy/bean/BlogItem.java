/*
 * Pairs an int type code with a content string to form one piece of a blog's body; Song keeps a
 * list of these.
 */
package com.tallavia.calligraphy.bean;

import java.io.Serializable;

/**
 * 博客内容项，type 为 1 时 content 是图片路径
 */
public class BlogItem implements Serializable {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

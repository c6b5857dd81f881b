/*
 * Names one shop section and the keyword string tied to it; both are plain nullable strings.
 */
package com.tallavia.calligraphy.bean;

/**
 * 商城模块
 */
public class ShoppingModule {
    private String name;
    private String keyword;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

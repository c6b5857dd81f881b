/*
 * Names a category tab and pairs it with a boxed Integer type that stays null until set.
 */
package com.tallavia.calligraphy.bean;

/**
 * 分类标签
 */
public class TabCategory {
    private String name;
    private Integer type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}

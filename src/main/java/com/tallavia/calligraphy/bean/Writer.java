/*
 * A calligrapher extending Identity with a name, a boxed worksCount that may be null, and a
 * dynastyName string of the kind WritersDto groups by.
 */
package com.tallavia.calligraphy.bean;

/**
 * 书法家
 */
public class Writer extends Identity {
    private String name;
    private Integer worksCount;
    private String dynastyName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getWorksCount() {
        return worksCount;
    }

    public void setWorksCount(Integer worksCount) {
        this.worksCount = worksCount;
    }

    public String getDynastyName() {
        return dynastyName;
    }

    public void setDynastyName(String dynastyName) {
        this.dynastyName = dynastyName;
    }
}

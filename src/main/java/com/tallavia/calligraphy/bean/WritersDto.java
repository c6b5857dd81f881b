/*
 * Groups writers under one dynasty name, holding the list by reference; nothing here checks that
 * each Writer's own dynastyName matches the group's.
 */
package com.tallavia.calligraphy.bean;

import java.util.List;

/**
 * 按朝代分组的书法家列表
 */
public class WritersDto {
    private String dynastyName;
    private List<Writer> writers;

    public String getDynastyName() {
        return dynastyName;
    }

    public void setDynastyName(String dynastyName) {
        this.dynastyName = dynastyName;
    }

    public List<Writer> getWriters() {
        return writers;
    }

    public void setWriters(List<Writer> writers) {
        this.writers = writers;
    }
}

/*
 * Base class giving subclasses a Serializable, nullable Long id with a getter and setter.
 */
package com.tallavia.calligraphy.bean;

import java.io.Serializable;

/**
 * 基础实体，Long 主键
 */
public class Identity implements Serializable {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

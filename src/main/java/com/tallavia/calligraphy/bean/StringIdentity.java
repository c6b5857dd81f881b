/*
 * Gives a String id with a getter and setter; unlike Identity, it is not Serializable.
 */
package com.tallavia.calligraphy.bean;

/**
 * 基础实体，String 主键
 */
public class StringIdentity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Lists the two app platforms, each with a short code returned by getValue: 0 for Android, 1 for
 * iOS.
 */
package com.tallavia.calligraphy.bean;

import com.tallavia.calligraphy.core.ValuedEnum;

/**
 * app类型
 */
public enum AppType implements ValuedEnum {
    ANDROID((short) 0, "安卓"),
    IOS((short) 1, "IOS");

    private Short val;
    private String name;

    AppType(Short val, String name){
        this.val = val;
        this.name = name;
    }

    @Override
    public Object getValue() {
        return val;
    }

    /**
     * Returns the constant's name(), such as "IOS", not the label kept in the name field.
     */
    @Override
    public String getEnumName() {
        return this.name();
    }
}

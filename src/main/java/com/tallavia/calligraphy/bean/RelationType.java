/*
 * Lists the two relation lists: people followed, coded 1, and fans, coded 2. No constant uses 0.
 */
package com.tallavia.calligraphy.bean;

import com.tallavia.calligraphy.core.ValuedEnum;

public enum RelationType implements ValuedEnum {
    /** 1 关注的人 */
    CARE(1, "关注的人"),
    /** 2 粉丝 */
    FANS(2, "粉丝");

    private Integer val;
    private String name;

    private RelationType(Integer val, String name) {
        this.val = val;
        this.name = name;
    }

    @Override
    public Object getValue() {
        return val;
    }

    /**
     * Returns the constant name, such as "FANS", not the label stored in name.
     */
    @Override
    public String getEnumName() {
        return this.name();
    }
}

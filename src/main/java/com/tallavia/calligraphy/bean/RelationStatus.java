/*
 * Lists the four follow states between two users, coded 0 to 3 and returned by getValue.
 */
package com.tallavia.calligraphy.bean;

import com.tallavia.calligraphy.core.ValuedEnum;

public enum RelationStatus implements ValuedEnum {
    /** 0 不关注 */
    NORELATION(0, "互不关注"),
    /** 1 我关注他 */
    CARE_HIM(1, "我关注他"),
    /** 2 他关注我 */
    CARE_ME(2, "他关注我"),
    /** 3 互相关注 */
    CARE_BOTH(3, "互相关注");

    private Integer val;
    private String name;

    private RelationStatus(Integer val, String name) {
        this.val = val;
        this.name = name;
    }

    @Override
    public Object getValue() {
        return val;
    }

    /**
     * Returns the constant name, for example "CARE_BOTH", not the Chinese label in name.
     */
    @Override
    public String getEnumName() {
        return this.name();
    }
}

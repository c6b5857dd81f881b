/*
 * A tribe extending Identity with a name, a logo string, blog and member counts, and an isJoined
 * flag.
 */
package com.tallavia.calligraphy.bean;

/**
 * 部落
 */
public class Tribe extends Identity {
    private String name;
    private String logo;
    private Integer blogCount;
    private Integer memberCount;
    /**
     * Boxed Boolean read through getIsJoined; null means unset, and unboxing it without a check
     * throws NullPointerException.
     */
    private Boolean isJoined;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Integer getBlogCount() {
        return blogCount;
    }

    public void setBlogCount(Integer blogCount) {
        this.blogCount = blogCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Boolean getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(Boolean isJoined) {
        this.isJoined = isJoined;
    }
}

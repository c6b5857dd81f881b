/*
 * Links one user to one tribe by their Long ids, and has its own inherited id for the link record.
 */
package com.tallavia.calligraphy.bean;

/**
 * 部落成员关系
 */
public class TribeUser extends Identity {
    private Long tribeId;
    private Long userId;

    public Long getTribeId() {
        return tribeId;
    }

    public void setTribeId(Long tribeId) {
        this.tribeId = tribeId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}

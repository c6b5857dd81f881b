/*
 * One view record: the viewed userId, the viewer's UserDetail, the time as a Date, and the
 * inherited Long id. The Date is held by reference and not copied.
 */
package com.tallavia.calligraphy.bean;

import java.util.Date;

/**
 * 用户访问记录
 */
public class UserView extends Identity {
    private Long userId;
    private UserDetail viewer;
    private Date createDate;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public UserDetail getViewer() {
        return viewer;
    }

    public void setViewer(UserDetail viewer) {
        this.viewer = viewer;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}

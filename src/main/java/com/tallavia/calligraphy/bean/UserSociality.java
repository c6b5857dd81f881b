/*
 * Records one relation from userId to relationUserId, with the related user's UserDetail, a
 * RelationStatus and its own inherited id.
 */
package com.tallavia.calligraphy.bean;

/**
 * 用户关系
 */
public class UserSociality extends Identity {
    private Long userId;
    private Long relationUserId;
    /**
     * Only the related user's detail is nested; the owning user is known by id alone.
     */
    private UserDetail relationUserDetail;
    private RelationStatus relationStatus;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRelationUserId() {
        return relationUserId;
    }

    public void setRelationUserId(Long relationUserId) {
        this.relationUserId = relationUserId;
    }

    public UserDetail getRelationUserDetail() {
        return relationUserDetail;
    }

    public void setRelationUserDetail(UserDetail relationUserDetail) {
        this.relationUserDetail = relationUserDetail;
    }

    public RelationStatus getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(RelationStatus relationStatus) {
        this.relationStatus = relationStatus;
    }
}

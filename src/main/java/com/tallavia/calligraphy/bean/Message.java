/*
 * A system message extending Identity, holding text, a creation date, a MessageLinkType with a
 * linkId for the linked item, and a read flag.
 */
package com.tallavia.calligraphy.bean;

import com.tallavia.calligraphy.core.MessageLinkType;
import java.util.Date;

/**
 * 系统消息
 */
public class Message extends Identity {
    private String content;
    private Date createDate;
    private MessageLinkType linkType;
    private Long linkId;
    /**
     * Boxed Boolean, so the read state has three values: true, false, and null when never set;
     * check for null before unboxing.
     */
    private Boolean isRead;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public MessageLinkType getLinkType() {
        return linkType;
    }

    public void setLinkType(MessageLinkType linkType) {
        this.linkType = linkType;
    }

    public Long getLinkId() {
        return linkId;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }
}

/*
 * A singer extending Identity with a name, a boxed Integer songCount that stays null until set,
 * and an XlFile header holding a file path.
 */
package com.tallavia.calligraphy.bean;

/**
 * 歌手
 */
public class Singer extends Identity {
    private String name;
    private Integer songCount;
    private XlFile header;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSongCount() {
        return songCount;
    }

    public void setSongCount(Integer songCount) {
        this.songCount = songCount;
    }

    public XlFile getHeader() {
        return header;
    }

    public void setHeader(XlFile header) {
        this.header = header;
    }
}

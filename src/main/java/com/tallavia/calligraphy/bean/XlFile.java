/*
 * Serializable wrapper around one file path string, used for images and icons in other beans.
 */
package com.tallavia.calligraphy.bean;

import java.io.Serializable;

/**
 * 文件信息（七牛路径）
 */
public class XlFile implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

/*
 * Describes one app release: an integer version code, a display version name, a description and a
 * file string, all plain properties without validation.
 */
package com.tallavia.calligraphy.bean;

/**
 * 应用版本信息
 */
public class AppVersion {
    /**
     * Primitive int, so an unset code reads as 0 rather than null.
     */
    private int versionCode;
    private String versionName;
    private String description;
    private String file;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}

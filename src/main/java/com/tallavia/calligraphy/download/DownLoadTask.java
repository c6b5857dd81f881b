/*
 * Describes one download job: an id, a creation time, a type string, a target directory, the list
 * of URLs to fetch and a share info string.
 */
package com.tallavia.calligraphy.download;

import java.util.List;

/**
 * 下载任务
 */
public class DownLoadTask {
    private String id;
    private long saveTime;
    private String type;
    private String saveDir;
    private List<String> urlStrList;
    private String shareInfo;

    /**
     * The no-argument constructor leaves every field unset, so saveTime stays 0 until setSaveTime
     * is called.
     */
    public DownLoadTask() {
    }

    public DownLoadTask(String id, String type, String saveDir, List<String> urlStrList, String shareInfo) {
        this.id = id;
        // The full constructor stamps the wall-clock time in milliseconds since the epoch, so
        // tasks built this way can be ordered by creation.
        this.saveTime = System.currentTimeMillis();
        this.type = type;
        this.saveDir = saveDir;
        // The URL list is kept by reference, not copied, so later changes to the caller's list
        // show here.
        this.urlStrList = urlStrList;
        this.shareInfo = shareInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public List<String> getUrlStrList() {
        return urlStrList;
    }

    public void setUrlStrList(List<String> urlStrList) {
        this.urlStrList = urlStrList;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }
}

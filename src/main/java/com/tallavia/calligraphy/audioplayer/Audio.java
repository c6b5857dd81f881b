/*
 * Describes one audio item by a string id, name, URL, description, a save time and a free-form
 * extra string; every field is a plain property with no checks.
 */
package com.tallavia.calligraphy.audioplayer;

/**
 * 音频
 */
public class Audio {
    private String id;
    private String name;
    private String audioUrl;
    private String description;
    /**
     * Stored as a long exactly as given, so its unit comes from the caller; it reads 0 when never
     * set.
     */
    private long saveTime;
    private String extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

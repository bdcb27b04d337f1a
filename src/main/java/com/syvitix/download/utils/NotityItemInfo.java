/*
 * Serializable holder that ties a download url to its target File and an int notity id, set
 * together by the constructor and readable or replaceable through getters and setters.
 */
package com.syvitix.download.utils;

import java.io.File;
import java.io.Serializable;

public class NotityItemInfo implements Serializable {

    private String url;
    private File fileName;
    private int notityId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFileName() {
        return fileName;
    }

    public void setFileName(File fileName) {
        this.fileName = fileName;
    }

    public int getNotityId() {
        return notityId;
    }

    public void setNotityId(int notityId) {
        this.notityId = notityId;
    }

    /**
     * This is the only constructor, so each instance starts with all three values the caller
     * gives.
     */
    public NotityItemInfo(String url, File fileName, int notityId) {
        this.url = url;
        this.fileName = fileName;
        this.notityId = notityId;
    }
}

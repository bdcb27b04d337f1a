package com.galrero.pbmobile.stockdetail;

/**
 * One news item of a contract: id, title, publication time and the column (type) it belongs to.
 */
public class PbNews {
    public String NewsID;
    public String Title;
    public String PubTime;
    public int Type;

    public String getNewsID() {
        return NewsID;
    }

    public void setNewsID(String newsID) {
        NewsID = newsID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String pubTime) {
        PubTime = pubTime;
    }
}

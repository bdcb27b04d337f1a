package com.syvitix.HqCardViewUI;

/** One cell of the market overview card: title, description, a figure or the up/down limit counts. */
public class SCGKViewBean {
    private String title = "";
    private String description = "";
    private String data = "";
    private int upNum;
    private int downNum;
    private int zljeFlag;
    private int zrztFlag;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getUpNum() { return upNum; }
    public void setUpNum(int upNum) { this.upNum = upNum; }
    public int getDownNum() { return downNum; }
    public void setDownNum(int downNum) { this.downNum = downNum; }
    /** Main funds flag: 1 in, 2 out. */
    public int getZljeFlag() { return zljeFlag; }
    public void setZljeFlag(int zljeFlag) { this.zljeFlag = zljeFlag; }
    /** Yesterday's limit-up stocks' change flag: 1 up, 2 down. */
    public int getZrztFlag() { return zrztFlag; }
    public void setZrztFlag(int zrztFlag) { this.zrztFlag = zrztFlag; }
}

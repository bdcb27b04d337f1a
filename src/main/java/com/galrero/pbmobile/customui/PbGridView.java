package com.galrero.pbmobile.customui;

/**
 * One cell of a two-line grid: the upper and the lower text.
 */
public class PbGridView {
    private String uptext;
    private String downtext;

    public String getUptext() {
        return uptext;
    }

    public void setUptext(String uptext) {
        this.uptext = uptext;
    }

    public String getDowntext() {
        return downtext;
    }

    public void setDowntext(String downtext) {
        this.downtext = downtext;
    }
}

/*
 * Holds the data for one bottom button: an id, icon resource names for the normal and checked
 * states, the label and a "new" flag. The fields are public and are set directly or through the
 * constructors.
 */
package com.galrero.pbmobile.customui.hqdetail;

/**
 * 底部按钮数据
 */

public class PbHqBottomBtnData {
    public String id;
    public String imageRes;// 按钮图片ID
    public String imageResChecked;// 选中按钮图片ID
    public String textStr;// 按钮文字
    public boolean bNew;
    public PbHqBottomBtnData() {

    }

    public PbHqBottomBtnData(String id, String imageRes, String textStr) {
        this.id = id;
        this.imageRes = imageRes;
        this.textStr = textStr;
    }

    /**
     * Leaves id null, so only the icon and label are known.
     */
    public PbHqBottomBtnData(String imageRes, String textStr) {
        this.imageRes = imageRes;
        this.textStr = textStr;
    }

    @Override
    public String toString() {
        // Only the icon name and label are printed; the other fields are omitted.
        return "PbHqBottomBtnData{" +
                "imageRes='" + imageRes + '\'' +
                ", textStr='" + textStr + '\'' +
                '}';
    }
}

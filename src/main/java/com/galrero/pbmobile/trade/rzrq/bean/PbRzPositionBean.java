/*
 * Carries one table cell's display settings (name, width, subscribed field and text alignment),
 * all as strings. The bean can pass through a Parcel between Android components.
 */
package com.galrero.pbmobile.trade.rzrq.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PbRzPositionBean implements Parcelable {


    public String cellName;//单元格名，定义同其他接口数据
    public String cellWidth;//单元格宽度
    public String subscriptionInfo;//订阅字段
    public String textAlignment;//文字对齐方式

    public PbRzPositionBean() {
    }

    public PbRzPositionBean(String cellName, String cellWidth, String subscriptionInfo, String textAlignment) {
        this.cellName = cellName;
        this.cellWidth = cellWidth;
        this.subscriptionInfo = subscriptionInfo;
        this.textAlignment = textAlignment;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Changing one order without
     * the other would swap values between fields.
     */
    protected PbRzPositionBean(Parcel in) {
        cellName = in.readString();
        cellWidth = in.readString();
        subscriptionInfo = in.readString();
        textAlignment = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cellName);
        dest.writeString(cellWidth);
        dest.writeString(subscriptionInfo);
        dest.writeString(textAlignment);
    }

    @Override
    public int describeContents() {
        // No special contents, such as file descriptors, are flagged.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name to rebuild single beans and arrays from
     * a Parcel.
     */
    public static final Creator<PbRzPositionBean> CREATOR = new Creator<PbRzPositionBean>() {
        @Override
        public PbRzPositionBean createFromParcel(Parcel in) {
            return new PbRzPositionBean(in);
        }

        @Override
        public PbRzPositionBean[] newArray(int size) {
            return new PbRzPositionBean[size];
        }
    };


}

/*
 * Carries the four strings of a contract detail entry and lets them cross Android component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must write and read the
 * fields in the same order: tittle, value, tag, color. Changing one without the other shifts every
 * value into the wrong field. CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.galrero.pbmobile.trade.qqtrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标题、内容、tag、颜色
 */
public class PbQQContractDetailInfo implements Parcelable {
    public String tittle;
    public String value;
    public String tag;
    public String color;

    public PbQQContractDetailInfo(String tittle, String value, String tag, String color) {
        this.tittle = tittle;
        this.value = value;
        this.tag = tag;
        this.color = color;
    }

    public PbQQContractDetailInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tittle);
        dest.writeString(this.value);
        dest.writeString(this.tag);
        dest.writeString(this.color);
    }

    protected PbQQContractDetailInfo(Parcel in) {
        this.tittle = in.readString();
        this.value = in.readString();
        this.tag = in.readString();
        this.color = in.readString();
    }

    public static final Parcelable.Creator<PbQQContractDetailInfo> CREATOR = new Parcelable.Creator<PbQQContractDetailInfo>() {
        @Override
        public PbQQContractDetailInfo createFromParcel(Parcel source) {
            return new PbQQContractDetailInfo(source);
        }

        @Override
        public PbQQContractDetailInfo[] newArray(int size) {
            return new PbQQContractDetailInfo[size];
        }
    };
}

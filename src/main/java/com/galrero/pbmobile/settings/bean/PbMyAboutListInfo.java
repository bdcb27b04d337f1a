/*
 * Parcelable holder of a list row's content, link and line color, so rows can travel in intents or
 * bundles.
 */
package com.galrero.pbmobile.settings.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的界面的ListView信息
 *内容
 *链接
 *line颜色
 */
public class PbMyAboutListInfo implements Parcelable{
	public String content ;
	public String link ;
	public String color ;

	/**
	 * The icon argument is not stored; lineColor is kept in color.
	 */
	public PbMyAboutListInfo(String icon,String content,String link,String lineColor) {
		super();
		this.content = content;
		this.link = link;
		this.color = lineColor;
	}
	public PbMyAboutListInfo() {
		super();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order content, link, color must match the read order in the Parcel
		// constructor, or the fields would swap.
		dest.writeString(this.content);
		dest.writeString(this.link);
		dest.writeString(this.color);
	}
	/**
	 * Static CREATOR is what Android uses to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<PbMyAboutListInfo> CREATOR = new Parcelable.Creator<PbMyAboutListInfo>() {
		@Override
		public PbMyAboutListInfo createFromParcel(Parcel source) {
			return new PbMyAboutListInfo(source);
		}
		@Override
		public PbMyAboutListInfo[] newArray(int size) {
			return new PbMyAboutListInfo[size];
		}

	};
	protected PbMyAboutListInfo(Parcel in) {
		this.content = in.readString();
		this.link = in.readString();
		this.color = in.readString();
	}
}

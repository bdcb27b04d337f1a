/*
 * Holds one push notification and decides how it should be shown. The main constructor splits a
 * comma-separated parameter string into order and contract fields. It then sets needPopup, style,
 * title and content from the message type and status. PbNotificationWrapper reads these fields to
 * build the dialog. Parcelable support lets lists of beans travel in an Intent extra, such as the
 * list PbNotificationWrapper can pack for PbYTZDialogManagementActivity.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.uimanager.data.PbGlobalData;

public class PbNotificationBean implements Parcelable
{
    /**
     * Starts false; the main constructor sets it for types 7, 9 and 10, for type 5 with status
     * "25", and for types 4 and 6 with status "24", "27", "28" or "29".
     */
    public boolean needPopup = false;
    public String msgStatus;
    public int msgTypeInt;
    /**
     * Defaults to 1; types 4 and 6 get 2, and the status branches for those types set it back to
     * 1.
     */
    public int style = 1;
    public long msgId;
    public String title;
    public String rawParams;
    public String content;
    public String msgNumber;
    public String marketCode;
    public String contractCode;
    public String wtPrice;
    public String wtNum;
    public String mmFx;
    public String kpbz;
    /**
     * Stays 1 for beans built by the two-argument constructor; the four-argument one leaves it 1
     * too.
     */
    public int platform = 1;
    public String name;
    public boolean online;
    public String url;

    /**
     * Same as the seven-argument form with a null url.
     */
    public PbNotificationBean(String msgId, String rawParams, int msgType, String title, String content, int platform){
        this(msgId, rawParams, msgType, title, content, platform, null);
    }
    public PbNotificationBean(String msgId, String rawParams, int msgType, String title, String content, int platform, String url) {
        this.rawParams = rawParams;
        this.msgTypeInt = msgType;
        this.msgId = PbSTD.StringToLong(msgId);

        this.title = title;
        this.content = content;
        this.platform = platform;
        this.url = url;

        // Types 1, 2, 3 and 5 keep the defaults. Any type not listed replaces the caller's title
        // with a fixed generic one, though the status branches below can still overwrite it.
        switch (msgType){
            case 1:
            case 2:
            case 3:
            case 5:
              break;
            case 4:
                style = 2;
                break;
            case 6:
                style = 2;
                break;
            case 7:
            case 9:
            case 10:
                needPopup = true;
                break;
            default:
                this.title = "消息";
                break;
        }
        // The fields sit at fixed comma positions: status, then number, then type-specific fields.
        // For example, "24,A01,Nm,M,C" with type 6 gives msgStatus "24", msgNumber "A01", name
        // "Nm", marketCode "M", contractCode "C", and leaves wtPrice, wtNum, mmFx and kpbz null.
        // Missing trailing positions simply leave their fields null.
        if (this.rawParams != null) {
            String[] split = rawParams.split(",");
            if (split != null) {
                if (split.length >= 1) {
                    msgStatus = split[0];
                }
                if (split.length >= 2) {
                    this.msgNumber = split[1];
                }
                // Type 5 has no name field, so market and contract sit at positions 2 and 3.
                if (msgType == 5) {
                    if (split.length >= 3) {
                        this.marketCode = split[2];
                    }
                    if (split.length >= 4) {
                        this.contractCode = split[3];
                    }
                } else if (msgType == 6 || msgType == 4) {
                    if (split.length >= 3) {
                        this.name = split[2];
                    }
                    if (split.length >= 4) {
                        this.marketCode = split[3];
                    }
                    if (split.length >= 5) {
                        this.contractCode = split[4];
                    }
                    if (split.length >= 6) {
                        this.wtPrice = split[5];
                    }
                    if (split.length >= 7) {
                        this.wtNum = split[6];
                    }
                    if (split.length >= 8) {
                        this.mmFx = split[7];
                    }
                    if (split.length >= 9) {
                        this.kpbz = split[8];
                    }
                }

                // Returning here keeps the parsed fields and the popup and style chosen by the
                // switch, but skips every status-based change to needPopup, style, title and
                // content.
                if(!PbGlobalData.getInstance().checkCloudTradeSupport(-1, -1)){
                    //检索是否支持条件单和止损止盈单 若该市场行情不支持时 该消息不需要弹框

                    return ;
                }
                // A type-5 bean pops up only for status "25". Other statuses leave needPopup
                // false, since the switch does not set it for type 5.
                if(msgType == 5) {
                    if("25".equals(msgStatus)){
                        needPopup = true;  // 触发的时候只显示这个
                    }
                }else if(msgType == 6 || msgType == 4){
                    // The content prefix is the name, else the number, else "". For example, name
                    // null and msgNumber "A01" gives "A01已触发". The title depends on whether the
                    // type is 6 or 4.
                    if (msgStatus.equals("24")) {//止盈止损单已委托 条件单已触发
                        String msgContent = this.name == null?(this.msgNumber == null ? "" : this.msgNumber):this.name;

                        needPopup = true;
                        style = 1;

                        if(msgType == 6) {
                            this.title = "止损止盈委托提示";
                        }else if(msgType == 4){
                            this.title = "条件单委托提示";
                        }
                        this.content = msgContent.concat("已触发");
                    }else if (msgStatus.equals("27") || msgStatus.equals("28") || msgStatus.equals( "29")) {
                        //云条件单审批失败
                        String msgContent = this.name == null ? (this.msgNumber == null ? "" : this.msgNumber) : this.name;
                        // All three failure statuses share one generic title and use the same
                        // name-or-number prefix as status "24".
                        needPopup = true;
                        style = 1;
                        this.title = "提示";
                        this.content = msgContent.concat("失败");
                    }
                }
            }
        }
    }

    /**
     * msgType must be a decimal integer string, because Integer.parseInt throws on null or
     * non-numeric text. No switch or parameter parsing runs here, so needPopup is false, style is
     * 1 and msgId is 0.
     */
    public PbNotificationBean(String title, String value, String url, String msgType) {
        this.title = title;
        this.content = value;
        this.url = url;
        this.msgTypeInt =java.lang.Integer.parseInt( msgType);
    }
    /**
     * msgTypeInt and msgId stay 0. PbNotificationWrapper therefore treats such a bean as id-less
     * and routes it to its default dialog.
     */
    public PbNotificationBean(String title, String value) {
        this.title = title;
        this.content = value;
    }

    @Override
    public String toString() {
        return "PbNotificationBean{" +
                "needPopup=" + needPopup +
                ", msgStatus='" + msgStatus + '\'' +
                ", msgTypeInt=" + msgTypeInt +
                ", style=" + style +
                ", msgId=" + msgId +
                ", title='" + title + '\'' +
                ", rawParams='" + rawParams + '\'' +
                ", content='" + content + '\'' +
                ", msgNumber='" + msgNumber + '\'' +
                ", marketCode='" + marketCode + '\'' +
                ", contractCode='" + contractCode + '\'' +
                ", wtPrice='" + wtPrice + '\'' +
                ", wtNum='" + wtNum + '\'' +
                ", mmFx='" + mmFx + '\'' +
                ", kpbz='" + kpbz + '\'' +
                ", platform=" + platform +
                "', name=" + name +
                "', url=" + url +
                "'}";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field added to or removed
     * from one method must change in the other at the same position.
     */
    protected PbNotificationBean(Parcel in) {
        needPopup = in.readByte() != 0;
        msgStatus = in.readString();
        msgTypeInt = in.readInt();
        style = in.readInt();
        msgId = in.readLong();
        title = in.readString();
        rawParams = in.readString();
        content = in.readString();
        msgNumber = in.readString();
        marketCode = in.readString();
        contractCode = in.readString();
        wtPrice = in.readString();
        wtNum = in.readString();
        mmFx = in.readString();
        kpbz = in.readString();
        platform = in.readInt();
        name = in.readString();
        url = in.readString();
    }

    public static final Creator<PbNotificationBean> CREATOR = new Creator<PbNotificationBean>() {
        @Override
        public PbNotificationBean createFromParcel(Parcel in) {
            return new PbNotificationBean(in);
        }

        @Override
        public PbNotificationBean[] newArray(int size) {
            return new PbNotificationBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte (1 or 0), and the Parcel constructor reads any non-zero
        // byte back as true.
        dest.writeByte((byte) (needPopup ? 1 : 0));
        dest.writeString(msgStatus);
        dest.writeInt(msgTypeInt);
        dest.writeInt(style);
        dest.writeLong(msgId);
        dest.writeString(title);
        dest.writeString(rawParams);
        dest.writeString(content);
        dest.writeString(msgNumber);
        dest.writeString(marketCode);
        dest.writeString(contractCode);
        dest.writeString(wtPrice);
        dest.writeString(wtNum);
        dest.writeString(mmFx);
        dest.writeString(kpbz);
        dest.writeInt(platform);
        dest.writeString(name);
        dest.writeString(url);
    }

	/**
	 * True only when msgStatus is "24". A null status gives false instead of throwing.
	 */
	public boolean isStatusOk(){
        if(msgStatus!=null&&msgStatus.equals("24"))
        {
			return true;
		}
		return false;
	}
}

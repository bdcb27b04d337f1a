/*
 * Parses a certificate description made of slash-separated key=value fields into a serial number,
 * common name and validity bounds, and carries the result between Android components as a
 * Parcelable. The public constructor does all the parsing and sets validFlag. The Parcel
 * constructor and writeToParcel copy the eight fields in one fixed order, so the two must change
 * together. The getters return the parsed strings as stored, with no date parsing.
 */
package com.syvitix.guomiutil;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TdxCertInfo implements Parcelable {
    public static final String DEVID = "devid";
    public static final String KEYID = "keyid";
    public static final String DATA = "data";

    private boolean validFlag;
    private String devId;
    private String keyId;
    private String data;
    private String sn;
    private String startTime;
    private String enTime;
    private String cn;

    /**
     * An empty or null data leaves every field null and validFlag false, so devId and keyId are
     * not stored either in that case.
     */
    public TdxCertInfo(String devId, String keyId,String data) {
        if (TextUtils.isEmpty(data)) {
            validFlag = false;
            return;
        }
        this.validFlag = true;
        this.devId = devId;
        this.keyId = keyId;
        this.data = data;
        // At least four slash-separated pieces are needed, empty ones included; e.g.
        // "/SN=01/CN=a/NotBefore=x/NotAfter=y" splits into five pieces, the first one empty.
        String split[] = data.split("/");
        if(split.length<4){
            validFlag=false;
            return;
        }
        for (int i = 0; i < split.length; i++) {
            if (TextUtils.isEmpty(split[i]))
                continue;
            // A piece counts only if it splits into exactly two parts on '='. A value holding '='
            // or an empty value is ignored. Keys are matched without case, so "NotBefore" matches,
            // and a repeated key keeps its last value.
            String split2[] = split[i].split("=");

            if (split2.length == 2) {
                switch (split2[0].toLowerCase()) {
                    case "sn":
                        sn = split2[1];
                        break;
                    case "cn":
                        cn = split2[1];
                        break;
                    case "notbefore":
                        startTime = split2[1];
                        break;
                    case "notafter":
                        enTime = split2[1];
                        break;
                }
            }
        }

        // The serial number and both time bounds are required. cn may be missing; it then stays
        // null and does not affect validity.
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(enTime)) {
            validFlag = false;
            return;
        }

    }

    protected TdxCertInfo(Parcel in) {
        validFlag = in.readByte() != 0;
        devId = in.readString();
        keyId = in.readString();
        data = in.readString();
        sn = in.readString();
        startTime = in.readString();
        enTime = in.readString();
        cn=in.readString();
    }

    public static final Creator<TdxCertInfo> CREATOR = new Creator<TdxCertInfo>() {
        @Override
        public TdxCertInfo createFromParcel(Parcel in) {
            return new TdxCertInfo(in);
        }

        @Override
        public TdxCertInfo[] newArray(int size) {
            return new TdxCertInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must stay in the same order as the reads in the Parcel constructor; the
        // boolean goes as a single byte, 1 or 0.
        dest.writeByte((byte) (validFlag ? 1 : 0));
        dest.writeString(devId);
        dest.writeString(keyId);
        dest.writeString(data);
        dest.writeString(sn);
        dest.writeString(startTime);
        dest.writeString(enTime);
        dest.writeString(cn);
    }

    public boolean isValidFlag() {
        return validFlag;
    }

    public String getCn() {
        return this.cn;
    }

    public String getData() {
        return this.data;
    }

    public String getDevId() {
        return this.devId;
    }

    public String getEnTime() {
        return this.enTime;
    }

    public String getKeyId() {
        return this.keyId;
    }

    public String getSn() {
        return this.sn;
    }

    public String getStartTime() {
        return this.startTime;
    }
}

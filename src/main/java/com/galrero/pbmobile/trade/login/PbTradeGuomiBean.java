/*
 * Carries the values a certificate or PIN page needs: which page to show, certificate type, trade
 * CID, login type and account, plus account and server details. It implements Serializable so that
 * the whole object can be written out and read back as one value. Defaults are page type 0,
 * certificate type 0, CID -1, and empty login type and account. The other strings start as null
 * and the push flag starts at 0, so readers must handle unset fields. Every accessor just reads or
 * writes one field.
 */
package com.galrero.pbmobile.trade.login;

import java.io.Serializable;

/**
 * 国密需求的传值实体对象
 */
public class PbTradeGuomiBean implements Serializable{

    /**
     * These three constants are the only page-type values the class names. The setter accepts any
     * int without checking it.
     */
    public static final int PB_GUOMI_PAGE_TYPE_RESET_PIN = 0;
    public static final int PB_GUOMI_PAGE_TYPE_GET_CERT = 1;
    public static final int PB_GUOMI_PAGE_TYPE_CERT_TIMEOUT = 2;
    /**显示页面类型，0-重置PIN码页面，1-获取证书页面，2-证书超时页面*/
    private int mGetCertPageType = PB_GUOMI_PAGE_TYPE_RESET_PIN;
    /**证书类型*/
    private int mCertType = 0;
    /**交易cid*/
    private int mTradeCID = -1;
    /**登录类型*/
    private String mLoginType = "";
    /**登录账号*/
    private String mLoginAccount ="";
    /**账户类型*/
    private String mAccType;
    /**
     * mServName, mNodeId and mAccountGroup start as null until their setters are called.
     */
    private String mServName;
    private String mNodeId;
    /**push标志*/
    private int mPushflag;
    private String mAccountGroup;

    /**
     * Exposes mGetCertPageType under a shorter name than the field.
     */
    public int getCertPageType() {
        return mGetCertPageType;
    }

    public void setCertPageType(int mGetCertPageType) {
        this.mGetCertPageType = mGetCertPageType;
    }

    public int getmCertType() {
        return mCertType;
    }

    public void setmCertType(int mCertType) {
        this.mCertType = mCertType;
    }

    public int getmTradeCID() {
        return mTradeCID;
    }

    public void setmTradeCID(int mTradeCID) {
        this.mTradeCID = mTradeCID;
    }

    public String getmLoginType() {
        return mLoginType;
    }

    public void setmLoginType(String mLoginType) {
        this.mLoginType = mLoginType;
    }

    public String getmLoginAccount() {
        return mLoginAccount;
    }

    public void setmLoginAccount(String mLoginAccount) {
        this.mLoginAccount = mLoginAccount;
    }

    public String getmAccType() {
        return mAccType;
    }

    public void setmAccType(String mAccType) {
        this.mAccType = mAccType;
    }

    public String getmServName() {
        return mServName;
    }

    public void setmServName(String mServName) {
        this.mServName = mServName;
    }

    public String getmNodeId() {
        return mNodeId;
    }

    public void setmNodeId(String mNodeId) {
        this.mNodeId = mNodeId;
    }

    public int getmPushflag() {
        return mPushflag;
    }

    public void setmPushflag(int mPushflag) {
        this.mPushflag = mPushflag;
    }

    public String getmAccountGroup() {
        return mAccountGroup;
    }

    public void setmAccountGroup(String mAccountGroup) {
        this.mAccountGroup = mAccountGroup;
    }

    /**
     * Delegates to Object.toString, so it prints the class name and hash code, not any field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}

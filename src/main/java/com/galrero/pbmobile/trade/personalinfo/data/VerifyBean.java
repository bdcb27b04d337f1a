package com.galrero.pbmobile.trade.personalinfo.data;

/**
 * Name and id card number typed to unlock editing.
 */
public class VerifyBean {
    public String idCardName;
    public String idCardNum;
}

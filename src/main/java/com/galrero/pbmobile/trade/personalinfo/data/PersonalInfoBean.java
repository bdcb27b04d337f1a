package com.galrero.pbmobile.trade.personalinfo.data;

/**
 * The customer's personal info as the 6032 query returns it and the 20009 request saves it.
 */
public class PersonalInfoBean {
    public String customerId = "";
    public String idCardName = "";
    public String idCardType = "";
    public String idCardNumber = "";
    public String cellNumber = "";
    public String tel = "";
    public String address = "";
    public String postCode = "";
    public String email = "";
}

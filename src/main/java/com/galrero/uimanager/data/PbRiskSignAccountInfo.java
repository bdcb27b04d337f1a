package com.galrero.uimanager.data;

/**
 * The risk-disclosure version an account (of a login type) has signed.
 */
public class PbRiskSignAccountInfo {
    public String account;
    public String loginType;
    public String version;
}

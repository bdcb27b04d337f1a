package com.galrero.uimanager.data;

/**
 * A trade request sent from a quick-trade window: its request number and login type, and
 * whether it is one piece of a split order (with its number) or a quick open/close.
 */
public class PbRequestItem {
    public int mReqNo;
    public String mLoginType;
    public boolean isChaidan;
    public int chaidanNo;
    public boolean isKJFS;

    public PbRequestItem(int reqNo, String loginType) {
        mReqNo = reqNo;
        mLoginType = loginType;
    }

    @Override
    public String toString() {
        return "reqNo=" + mReqNo + " loginType=" + mLoginType + " chaidan=" + isChaidan + "/" + chaidanNo + " kjfs=" + isKJFS;
    }
}

package com.syvitix.jyViewV2;

/** The broker and branch chosen for a trade login. */
public class tdxV2SelQsInfo {
    public int mQsid = 0;
    public String mstrQsmc = "";
    public int mYybid = 0;
    public String mstrYybmc = "";
    public int mHostType = 0;
    public int mYybHostType = 0;
    /** How many branches the broker has for this host type. */
    public int mBranchNum = 0;
}

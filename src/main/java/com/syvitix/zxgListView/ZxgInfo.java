package com.syvitix.zxgListView;

/** A watchlist stock: market, code and name. */
public class ZxgInfo {
    public int nSetCode;
    public String szZqdm = "";
    public String szZqmc = "";

    public ZxgInfo() {
    }

    public ZxgInfo(int setCode, String zqdm, String zqmc) {
        nSetCode = setCode;
        szZqdm = zqdm;
        szZqmc = zqmc;
    }
}

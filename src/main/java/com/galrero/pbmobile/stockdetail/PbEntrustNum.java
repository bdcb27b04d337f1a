package com.galrero.pbmobile.stockdetail;

/**
 * An order waiting in the auto-cancel queue of quick trading: its order number and account type,
 * the half-seconds it has waited (time), whether it is still to be cancelled (a fill clears
 * isZDCD) and whether it came from a quick reverse (isKJFS).
 */
public class PbEntrustNum {
    public String wtbh;
    public String loginType;
    public int time;
    public boolean isZDCD = true;
    public boolean isKJFS;
}

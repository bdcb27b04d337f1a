package com.galrero.pbmobile.settings.bean;

import java.util.ArrayList;

/**
 * One dated log folder (crash log) or one trade date of an account (trade log).
 * id is the date number (e.g. 20181022) the folders are named and sorted by.
 */
public class PbCrashLogBean {
    public int id;
    public String dateDirName;
    public String dateDirPath;
    public String tradeAccount;
    public String tradeDate;
    public long allFileSize;
    public boolean isChecked;
    public ArrayList<PbTradeLogBean> tradeLogList = new ArrayList<>();
}

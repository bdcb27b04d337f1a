package com.galrero.pbmobile.settings.bean;

/**
 * One trade log file: its account, date number, shown date, path and size.
 */
public class PbTradeLogBean {
    public String tradeAccount;
    public int date;
    public String tradeDate;
    public String dateDirPath;
    public long fileSize;
}

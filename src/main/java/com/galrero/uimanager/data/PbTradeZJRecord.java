package com.galrero.uimanager.data;

/**
 * One line of a fund summary: its title and the trade field numbers its value is read from
 * (the field, then a backup field).
 */
public class PbTradeZJRecord {
    public String mTitle = "";
    public int[] mStepVaules = new int[2];
}

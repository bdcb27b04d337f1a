/*
 * The middle level of the strategy tree, between market view and time value; the list starts out
 * null.
 */
package com.galrero.pbmobile.trade.threev.data;

import java.util.ArrayList;

/**
 * 策略文件中的波动节点(volatility)
 */
public class ThreeVVolitility {
    public int mID;
    public String mTitle;
    public ArrayList<ThreeVTimeValue> mTimeValueList;
}

/*
 * The top level of the strategy tree: each market view holds volatility choices, which in turn
 * hold time values.
 */
package com.galrero.pbmobile.trade.threev.data;

import java.util.ArrayList;

/**
 * 策略文件中的盘势节点(viewzd)
 */
public class ThreeVViewZD {
    public int mID;
    public String mTitle;
    public ArrayList<ThreeVVolitility> mVolitilityList;
}

/*
 * The innermost level of the strategy tree: id, title and rule groups, with the list null until it
 * is filled.
 */
package com.galrero.pbmobile.trade.threev.data;

import java.util.ArrayList;

/**
 * 策略文件中的时间价值节点(timevalue)
 */
public class ThreeVTimeValue {
    public int mID;
    public String mTitle;
    public ArrayList<ThreeVRules> mRulesList;
}

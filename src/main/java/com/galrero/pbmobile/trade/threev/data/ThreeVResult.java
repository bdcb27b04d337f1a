/*
 * The two lists are public, are not created here and are not checked, so whatever fills them must
 * add to both in the same order.
 */
package com.galrero.pbmobile.trade.threev.data;

import com.galrero.hqunit.data.PbStockRecord;

import java.util.ArrayList;

/**
 * 一个到期月份下按规则选出的期权组合，mmlbList与optionList一一对应
 */
public class ThreeVResult {
    public String optionTitle;
    public ArrayList<String> mmlbList;
    public ArrayList<PbStockRecord> optionList;
}

/*
 * Three public fields with no parsing: the call/put flag and the buy/sell category stay text, and
 * the offset from at-the-money is an int.
 */
package com.galrero.pbmobile.trade.threev.data;

/**
 * 一条规则：认购(0)/认沽(1)、相对平值的档位、买卖类别
 */
public class ThreeVRule {
    public String mOptionCP;
    public int mPingZhi;
    public String mMMLB;
}

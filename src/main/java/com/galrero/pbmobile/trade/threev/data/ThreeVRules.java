/*
 * Wraps one public rule list, which is not created here and so starts out null.
 */
package com.galrero.pbmobile.trade.threev.data;

import java.util.ArrayList;

/**
 * 一组规则(Rules)，组成一个期权组合
 */
public class ThreeVRules {
    public ArrayList<ThreeVRule> mRuleList;
}

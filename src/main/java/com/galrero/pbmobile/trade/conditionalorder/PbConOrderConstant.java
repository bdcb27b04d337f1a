/*
 * Four int codes with no behaviour: TYPE_ALL is 1, and the three specific kinds follow as 2, 3 and
 * 4.
 */
package com.galrero.pbmobile.trade.conditionalorder;

/**
 * 条件单分类：开仓、平仓、高级，以及入口弹窗的“全部”
 */
public class PbConOrderConstant {
    public static final int TYPE_ALL = 1;
    public static final int TYPE_KAICANG = 2;
    public static final int TYPE_PINGCANG = 3;
    public static final int TYPE_ADV = 4;
}

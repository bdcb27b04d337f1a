/*
 * An id and a display title as public fields, with no behaviour or checks.
 */
package com.galrero.pbmobile.trade.threev.data;

/**
 * 三维策略的一个选项(盘势、波动或时间价值)
 */
public class ThreeVCeLveData {
    public int mID;
    public String mTitle;
}

package com.galrero.pbmobile.stockdetail;

/**
 * Default chart cycles of the detail pages per market kind (futures and foreign futures, precious
 * metals, options, stocks): the four shown as tabs, those behind the "more" tab, and those
 * hidden until the user adds them. Types as in PbCycleBean.
 */
public class PbCycleConstants {
    public static final int[] commonTypes = {1000, 0, 1, 2};
    public static final int[] moreTypes = {1001, 7, 8, 9, 10, 3, 11, 12, 13, 5, 6, 14, 15};
    public static final int[] hiddenType = {};

    public static final int[] GJSCommonTypes = {1000, 0, 2, 3};
    public static final int[] GJSMoreTypes = {1001, 1, 7, 8, 9, 10, 11, 12, 13, 5, 6};
    public static final int[] GJSHideTypes = {14, 15};

    public static final int[] QQCommonTypes = {1000, 1002, 0, 2};
    public static final int[] QQMoreTypes = {1001, 1003, 1, 7, 8, 9, 10, 3, 11, 12, 13, 5, 6};
    public static final int[] QQHideTypes = {14, 15};

    public static final int[] GPCommonTypes = {1000, 0, 5, 6};
    public static final int[] GPMoreTypes = {1, 2, 9, 10, 3, 14, 15};
    public static final int[] GPHideTypes = {7, 8, 11, 12, 13};
}

/*
 * One public float and no behaviour; nothing here checks or rounds the value.
 */
package com.galrero.pbmobile.trade.threev.data;

/**
 * 盈亏图上一个标的价格点的理论盈亏
 */
public class TagLocalTheoryProfitRecord {
    public float mfTheoryProfit;
}

/*
 * Holds one public field with no logic; the field starts as null.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;

/**
 * 我的条件单列表的一行
 */
public class PbOrdersEntity {
    public PbConditionTradeModel mConditionTradeModel;
}

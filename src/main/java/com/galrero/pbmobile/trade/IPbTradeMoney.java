package com.galrero.pbmobile.trade;

/**
 * A money page shown inside PbTradeMoneyActivity: it asks for the money data and redraws it.
 */
public interface IPbTradeMoney {
    void requestMoney();

    void updateZJView(boolean bIsForced);
}

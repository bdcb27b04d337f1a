package com.galrero.pbmobile.stockdetail.util;

import com.galrero.uimanager.data.cloudtrade.model.PbLineTradeModel;

import java.util.List;

/**
 * The contract's untriggered condition orders, stop-loss/take-profit orders and trade line that
 * the charts draw.
 */
public interface PbTJDDataInterface {
    List<Object> getUntriggerTJD();

    List<Object> getUntriggerZSZY();

    PbLineTradeModel getUntriggerLine();
}

package com.galrero.pbmobile.stockdetail.util;

import com.galrero.uimanager.data.cloudtrade.model.PbLineTradeModel;

import java.util.ArrayList;

/**
 * Source of the trade lines (line orders) a chart draws and lets the user drag: the line being
 * edited, the other lines of the contract, and the edit mode (1 show, 2 edit, 3 drag).
 */
public interface PbLineTradeDataInjector {
    PbLineTradeModel getLineTradeData();

    void setLineTradeData(PbLineTradeModel model);

    ArrayList<PbLineTradeModel> getLineTradeList();

    int getEditMode();

    void setEditMode(int mode);

    void resetLineTradeData();

    void saveLine(PbLineTradeModel model);

    void setLineTradePrice(float price);
}

package com.galrero.uimanager.data.cloudtrade.model;

/**
 * The new line being drawn: empty until sent, and selected from the start.
 */
public class PbEmptyLineTradeModel extends PbLineTradeModel {
    public PbEmptyLineTradeModel() {
        setEmpty(true);
    }

    @Override
    public boolean getIsChecked() {
        return true;
    }
}

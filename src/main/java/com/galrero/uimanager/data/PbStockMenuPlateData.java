package com.galrero.uimanager.data;

/**
 * One plate of a stock menu page and whether it is shown.
 */
public class PbStockMenuPlateData {
    public int plateId;
    public String plateName = "";
    public boolean plateChecked;
}

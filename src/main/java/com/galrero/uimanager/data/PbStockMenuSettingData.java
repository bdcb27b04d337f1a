package com.galrero.uimanager.data;

import java.util.ArrayList;

/**
 * One head menu of the stock quote page (from the stock config): id, name, page id, quote type,
 * whether it is shown, and its plates.
 */
public class PbStockMenuSettingData {
    public int id;
    public String name = "";
    public int pageId;
    public int hqType;
    public boolean checked;
    public ArrayList<PbStockMenuPlateData> list = new ArrayList<>();
}

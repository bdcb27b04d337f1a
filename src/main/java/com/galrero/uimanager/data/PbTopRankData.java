package com.galrero.uimanager.data;

/**
 * One entry of a ranking: as a group its field id, name, row count and whether it is expanded;
 * as a row the contract (market, code), its sort field and value and its prices.
 */
public class PbTopRankData {
    public short id;
    public String name;
    public int count;
    public boolean isExpand;
    public short market;
    public String code;
    public short sortField;
    public short range;
    public float fSortValue;
    public int nLastClose;
    public int nLastClear;
    public int nLastPrice;
}

package com.galrero.uimanager.data;

/**
 * Margin rate of one contract and hedge flag (field 747 rate by amount kcjebl, field 750 fixed
 * amount per lot kcdwje), as cached by PbTradeData.
 */
public class PbBZJLBean {
    public String market;
    public String code;
    public String tbbz;
    public float kcjebl;
    public float kcdwje;

    public PbBZJLBean(String market, String code, String tbbz, float kcjebl, float kcdwje) {
        this.market = market;
        this.code = code;
        this.tbbz = tbbz;
        this.kcjebl = kcjebl;
        this.kcdwje = kcdwje;
    }

    @Override
    public String toString() {
        return market + "," + code + "," + tbbz + ": kcjebl=" + kcjebl + " kcdwje=" + kcdwje;
    }
}

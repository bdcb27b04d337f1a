package com.galrero.hqunit.data;

import java.io.Serializable;

/**
 * The index part of a contract: its leading stock, and the number of its stocks up, unchanged and
 * down from their last close.
 */
public class PbIndexRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String LeadStock = "";
    public int LeadStockPrice;
    public float LeadStockUpRate;
    public int UpCount;
    public int EqualCount;
    public int DownCount;

    public void copyData(PbIndexRecord o) {
        if (o == null) return;
        LeadStock = o.LeadStock;
        LeadStockPrice = o.LeadStockPrice;
        LeadStockUpRate = o.LeadStockUpRate;
        UpCount = o.UpCount;
        EqualCount = o.EqualCount;
        DownCount = o.DownCount;
    }
}

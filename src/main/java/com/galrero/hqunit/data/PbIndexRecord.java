package com.galrero.hqunit.data;

import java.io.Serializable;

/**
 * The index part of a contract: its leading stock.
 */
public class PbIndexRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    public String LeadStock = "";
    public int LeadStockPrice;
    public float LeadStockUpRate;

    public void copyData(PbIndexRecord o) {
        if (o == null) return;
        LeadStock = o.LeadStock;
        LeadStockPrice = o.LeadStockPrice;
        LeadStockUpRate = o.LeadStockUpRate;
    }
}

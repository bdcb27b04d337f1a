package com.galrero.uimanager.data;

import com.galrero.hqunit.data.PbHQLabelData;

/**
 * A market menu of arbitrage contracts: its contracts are those the quote module files under
 * the label.
 */
public class PbTaoLiMarketMenu extends PbCUserMarketMenu {
    public PbHQLabelData labelData;
}

package com.galrero.pbmobile.trade.tradedetailpages.datamanager.runnables;

import com.galrero.pbmobile.trade.tradedetailpages.datamanager.StockDataManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;

import net.minidev.json.JSONObject;

/**
 * A quote push: position prices and floating gains are recomputed, then the totals grid is
 * redrawn (-555).
 */
public class PushedDataProcessorRunnable extends BaseRunnable<JSONObject> {

    public PushedDataProcessorRunnable(TradeDetailHandler handler, JSONObject data) {
        super(handler, data);
    }

    @Override
    protected int doRun(JSONObject data) {
        StockDataManager.getInstance().updateStockList(data);
        StockDataManager.getInstance().calculateSumGainLosses();
        return 0;
    }
}

package com.galrero.pbmobile.trade.tradedetailpages.datamanager.runnables;

import com.galrero.pbmobile.trade.tradedetailpages.datamanager.StockDataManager;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;

import net.minidev.json.JSONObject;

/**
 * A positions reply: the position list is rebuilt and its totals recomputed, then the page refills
 * its list (-666).
 */
public class StockInfoUpdateRunnable extends BaseRunnable<JSONObject> {

    public StockInfoUpdateRunnable(TradeDetailHandler handler, JSONObject data) {
        super(handler, data);
    }

    @Override
    protected int doRun(JSONObject data) {
        StockDataManager.getInstance().initStockList();
        StockDataManager.getInstance().calculateSumGainLosses();
        return 0;
    }

    @Override
    public int setMsgWhat() {
        return -666;
    }
}

/*
 * Loads the current day's executed trades into a list whenever the page becomes visible. The page
 * becomes visible either on resume while not hidden or when it is unhidden. Each time, it
 * registers its handler with PbJYDataManager, sends a DRCJ request and keeps the returned local
 * id. When a reply carries that same id, the rows are read from the manager's cached DRCJ data and
 * handed to the adapter. initData must have run first, because replies use mAdapter.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks;

import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockDealingsAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.views.StockDealingsViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeBaseFragment;
import com.galrero.uimanager.data.PbJYDataManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 当日成交
 */
public class PbZQTradeChengJiaoFragment extends PbTradeBaseFragment<StockDealingsViewHolder> {

    /**
     * Created in initData; onDataAllReturn writes into it, so it must exist before any reply
     * arrives.
     */
    private StockDealingsAdapter mAdapter;
    /**
     * Local id of the most recent DRCJ request; it starts at 0 until the first request is sent.
     */
    private int requestDrcj;

    @Override
    protected StockDealingsViewHolder getViewHolder() {
        return new StockDealingsViewHolder(getContext());
    }

    @Override
    protected int getOwner() {
        // Owner, pager id and receiver all return this same value; requestDRCJ sends mOwner and
        // mReceiver with each request.
        return 902106;
    }

    @Override
    protected int getPagerId() {
        return 902106;
    }

    @Override
    protected int getReceiver() {
        return 902106;
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new StockDealingsAdapter(getContext());
        viewHolder.setAdapter(mAdapter);
    }

    public void selfUpdate() {

    }

    @Override
    public void onDataAllReturn(JSONObject receiveData, int market, int funcNo, int functionid, int errorcode, int localRequestID, int errorId) {
        // Only the latest request id is matched, so replies to earlier requests are ignored.
        if (localRequestID == requestDrcj){
            // The rows come from the manager's cached trade data, not from receiveData.
            JSONObject jsonObject = PbJYDataManager.getInstance().getCurrentTradeData().GetDRCJ();
            if (jsonObject != null) {
                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                mAdapter.setResultData(jsonArray);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){//可见
            // The handler is registered before the request is sent, in both this path and
            // onResume.
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            requestDrcj = requestDRCJ();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {//可见
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            requestDrcj = requestDRCJ();
        }
    }

    /**
     * 获取当日成交
     */
    public int requestDRCJ() {
        // Returns the manager's local request id, which onDataAllReturn later compares against.
        int localID = PbJYDataManager.getInstance().Request_DRCJ(-1, mOwner, mReceiver);
        return localID;
    }

}

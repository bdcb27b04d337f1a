/*
 * Shows a list of contracts with a title grid and keeps their market data subscribed.
 * StockDataManager owns the list. initData takes the list from it and gives the manager this
 * fragment's own handler and a progress listener. Progress reports redraw the list in proportion
 * on the handler's thread, and messages -666 and -555 arriving on the handler refresh the
 * adapters. The subscription is renewed on resume, on being shown and after a list reload.
 */
package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.StockInfoTitleGridAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.StockListAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.StockDataManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.runnables.ProportionallyUpdateListViewRunnable;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnDataPushProcessedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.StockViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;

import java.util.List;

import net.minidev.json.JSONObject;

public class PbQHTradeStockFragment extends PbTradeDetailBaseFragment<StockViewHolder>
        implements OnDataPushProcessedListener, AdapterView.OnItemClickListener {

    private StockInfoTitleGridAdapter titleGridAdapter;
    private StockListAdapter stockListAdapter;
    private List<PbFutureOption> allStockList;
    private int stockListPushRequestNo;

    @Override
    protected int getOwner() {
        return 902305;
    }

    @Override
    protected int getReceiver() {
        return 902305;
    }

    @Override
    protected StockViewHolder getViewHolder() {
        return new StockViewHolder(getActivity());
    }

    @Override
    protected int getPagerId() {
        return 902305;
    }

    @Override
    public void initData() {
        super.initData();
        // mBaseHandler is still the TradeDetailHandler made in onCreate, because this page never
        // switches to the parent's handler. The cast relies on that.
        StockDataManager.getInstance().setHandler((TradeDetailHandler) mBaseHandler);
        titleGridAdapter = new StockInfoTitleGridAdapter(getActivity());
        viewHolder.setGridAdapter(titleGridAdapter);
        allStockList = StockDataManager.getInstance().getAllStockList();
        stockListAdapter = new StockListAdapter(getActivity(), allStockList);
        viewHolder.setListAdapter(stockListAdapter);
        viewHolder.getListView().setOnItemClickListener(this);
        StockDataManager.getInstance().setOnDataPushProcessedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast throws unless the host is a PbTradeDetailActivity. position indexes
        // allStockList directly, the same list the adapter was built from.
        PbTradeDetailActivity activity = (PbTradeDetailActivity) getActivity();
        if (PbTradeDetailUtils.isListEmpty(allStockList)) {
            return;
        }
        PbFutureOption option = allStockList.get(position);
        PbCodeInfo info = new PbCodeInfo();
        info.MarketID = option.getHqMarket();
        info.ContractID = option.getHqCode();
        PbGlobalData.getInstance().setCurrentOption(info);
        activity.setOrderPageChecked(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateMarketSubscription();
    }

    @Override
    public void onDestroy() {
        // Cleared before super, so the singleton manager no longer holds this fragment as its
        // listener.
        StockDataManager.getInstance().setOnDataPushProcessedListener(null);
        super.onDestroy();
    }

    private void updateMarketSubscription() {
        if (allStockList == null) {
            return;
        }
        stockListPushRequestNo = StockDataManager.getInstance().subscribeLatestMarketInfo(allStockList, mOwner, mReceiver);
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject result, int protocolID, int errorId, int pos, int reqID, int objID, int hasMore) {
        switch (msg.what) {
            // -666 reloads the adapter from the manager's current list and renews the
            // subscription. -555 only redraws the title grid.
            case -666:
                stockListAdapter.setResultData(StockDataManager.getInstance().getAllStockList());
                titleGridAdapter.notifyDataSetChanged();
                updateMarketSubscription();
                break;
            case -555:
                titleGridAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateMarketSubscription();
        }
    }

    public void selfUpdate() {
        if (mTrade != null) {
            // Asks mTrade to sync using the current trade data's cid. Does nothing while mTrade is
            // null.
            mTrade.WTSynFlash(PbJYDataManager.getInstance().getCurrentTradeData().cid, 0, "");
        }
    }

    @Override
    public void onDataPushProcessed(int progress) {
        updateListProportionally(progress);
    }

    private void updateListProportionally(int progress) {
        // Posted through mBaseHandler, so the list view is updated on that handler's thread
        // whatever thread reports the progress.
        runOnUiThread(new ProportionallyUpdateListViewRunnable(viewHolder.getListView(), stockListAdapter, progress));
    }
}

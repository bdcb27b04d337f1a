/*
 * Shows account funds in a header and stock holdings in a list, and keeps a floating-gain total
 * current as quotes change. Resume, unhide and selfUpdate each post a money request and a holdings
 * request and keep both ids. The money reply fills the header from its first row. The holdings
 * reply is read on workerThread, applied to the adapter on the main thread, and then used to
 * compute the gain total and subscribe to quote pushes. The total travels as a
 * FLOATING_GAIN_CAL_COMPLETE message to onOtherMsgReceived. Quote pushes re-run the gain
 * calculation through PbFrequencyControlUtils and refresh the list; the HQ listener is added on
 * unhide and removed on hide.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks;

import android.os.Message;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockPositionAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockPositionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.views.StockPositionViewHolder;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeBaseFragment;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 持仓
 */
public class PbZQTradeChiCangFragment extends PbTradeBaseFragment<StockPositionViewHolder> implements PbAutoRefreshHqWithNetworkInter {
    /**
     * Message code for a floating-gain result; onOtherMsgReceived casts msg.obj to String.
     */
    private static final int FLOATING_GAIN_CAL_COMPLETE = 222;

    /**
     * Latest holdings array, written on workerThread and read by the adapter and by the gain
     * calculation.
     */
    private JSONArray holdStock;
    private StockPositionHeaderAdapter headerAdapter;
    private StockPositionAdapter mAdapter;
    private int requestMoney;
    private int requestPosition;
    /**
     * Holds the return value of each requestPositionHQPushData call.
     */
    private int subscribeMarket;//订阅的市场

    @Override
    protected StockPositionViewHolder getViewHolder() {
        return new StockPositionViewHolder(getContext());
    }

    @Override
    protected int getOwner() {
        return 902104;
    }

    @Override
    protected int getPagerId() {
        return 902104;
    }

    @Override
    protected int getReceiver() {
        return 902104;
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new StockPositionAdapter(getActivity());
        viewHolder.setAdapter(mAdapter);

        // The header adapter is bound to the view holder's header grid view; both adapters are set
        // on the same viewHolder.
        headerAdapter = new StockPositionHeaderAdapter(getContext(), viewHolder.getHeaderGridView());
        viewHolder.setAdapter(headerAdapter);
    }

    /**
     * Refreshes funds and holdings together.
     */
    public void selfUpdate() {
        requestMoneyAndHoldStock();
    }

    @Override
    public void onDataAllReturn(JSONObject receiveData, int market, int funcNo, int functionid, int errorcode, int localRequestID, int errorId) {
        // Only the first money row is used; a null or empty array leaves the header unchanged. If
        // both ids were equal, this branch would win.
        if (localRequestID == requestMoney) {
            JSONObject jsonObject = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
            if (jsonArray != null && !jsonArray.isEmpty())
                headerAdapter.setMoneyInfo((JSONObject) jsonArray.get(0));
        } else if (localRequestID == requestPosition) {
            // Runs on workerThread; when there is no "data", it completes without emitting, so the
            // subscriber never runs and the list keeps its previous rows.
            final Observable<Object> job_1 = Observable.create(e -> {
                holdStock = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock().get("data");
                if (holdStock == null) {
                    e.onComplete();
                } else {
                    e.onNext(holdStock);
                    e.onComplete();
                }
            });
            // Emission happens on workerThread and is observed on the main thread, with a buffer
            // size of 100 and no delayed errors.
            job_1.observeOn(AndroidSchedulers.mainThread(), false, 100)
                    .subscribeOn(Schedulers.from(workerThread))
                    .subscribe(o -> {
                        mAdapter.setResultData(holdStock);
                        // Queued after the list update, so the gain total and the push
                        // subscription are based on the holdStock just shown.
                        post(() -> {
                            sendMsg(FLOATING_GAIN_CAL_COMPLETE, OptionStockUtils.calStockFloatingGainTotal(holdStock));
                            subscribeMarket = OptionStockUtils.requestPositionHQPushData(mOwner, mReceiver);
                        });
                    });
        }
    }

    /**
     * 行情推送处理
     */
    @Override
    public void onDataPush(JSONObject receiveMsg, int market, int funcNo, int isLastPkg, int errcode, int errinfo, int reqID) {
        // Only pushes for market 90000 trigger a recalculation; all others are ignored.
        if (market == 90000) {
            sendHQPushMsg();
        }
    }

    private void sendHQPushMsg() {
        // Every push submits a task under the same id, 1712, with 200 as the last argument. The
        // task emits on workerThread, computes the gain total there, and notifies the adapter on
        // the main thread.
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1712, () -> {
            final Observable<Object> job_1 = Observable.create(e -> {
                e.onNext(1);
                sendMsg(FLOATING_GAIN_CAL_COMPLETE, OptionStockUtils.calStockFloatingGainTotal(holdStock));
                e.onComplete();
            });
            job_1.observeOn(AndroidSchedulers.mainThread(), false, 100)
                    .subscribeOn(Schedulers.from(workerThread))
                    .subscribe(o -> mAdapter.notifyDataSetChanged());

        }, 200));
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject receiveMsg, int market, int error, int functionid, int errorcode, int errInfo, int localRequestID) {
        // Other message codes are not handled here.
        if (msg.what == FLOATING_GAIN_CAL_COMPLETE) {
            headerAdapter.setFloatingGain((String) msg.obj);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While visible, the page takes trade replies and quote pushes; when hidden, it stops
        // receiving quote pushes.
        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            PbHQController.getInstance().addHQListener(this);
            requestMoneyAndHoldStock();
        } else {
            PbHQController.getInstance().removeHQListener(this);
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfoList, int isLastPackage, int market, int localRequestID, JSONObject hqdata) {
        // Skipped when no handler exists; otherwise the refresh is routed through the handler
        // before it reaches the frequency controller.
        if (mBaseHandler != null) {
            mBaseHandler.post(() -> sendHQPushMsg());
        }
    }

    private void requestMoneyAndHoldStock() {
        // Both requests are posted together so that both ids are in place for matching in
        // onDataAllReturn.
        post(() -> {
            requestMoney = PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
            requestPosition = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, "", "");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike handler registration, this request is sent even when the page is hidden.
        requestMoneyAndHoldStock();
        if (!isHidden()) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
        }
    }

    @Override
    public void requestHqPush() {
        // Re-subscribes to quote pushes on request from PbAutoRefreshHqWithNetworkInter.
        post(() -> subscribeMarket = OptionStockUtils.requestPositionHQPushData(mOwner, mReceiver));
    }
}

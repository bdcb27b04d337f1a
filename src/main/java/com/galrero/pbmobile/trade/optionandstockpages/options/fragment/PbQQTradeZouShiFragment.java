/*
 * Draws an intraday trend chart for the current option next to the current stock record, from two
 * record lists that the chart reads through two IPTrendData adapters. Trend queries are sent when
 * the view is built, when the page is shown, when the option changes and on refresh. Each query's
 * returned request number is stored so that onHQDataAllReturn can route the reply to the right
 * list. onHQTrendDataResult offers a second path: it reloads a list from cached stock records
 * whose market and contract match. When the option has no market, both lists are cleared and the
 * chart is redrawn empty.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForQQTrade;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbMyCircleProgressBar;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * 走势
 */

public class PbQQTradeZouShiFragment extends PbQQTradeBaseFragment{
    //走势图
    private PbFFTrendFrameForQQTrade mTrendLineView;
    private PbMyCircleProgressBar mProgressBar;

    // 用于保存`走势线`的
    private ArrayList<PbTrendRecord> mTrendDataArray;
    /**
     * Records for the stock line. Both lists are refilled in place with clear and addAll, never
     * replaced.
     */
    private ArrayList<PbTrendRecord> mTrendStockDataArray;
    /**
     * Request numbers from the latest HQQueryTrend calls. A reply is accepted only if its number
     * equals one of these, so a newer request makes replies to older ones drop.
     */
    private int mReqNo_trendLine_option = 0;
    private int mReqNo_trendLine_stock = 0;

    @Override
    public View getLayoutView() {
        // The adapters read the list fields only when the chart calls them, so they can be built
        // before the lists are created below.
        mTrendLineView = new PbFFTrendFrameForQQTrade(mActivity, getIPTrendData(), getBiaodiIPTrendData());
        mTrendLineView.updateData();
        mTrendLineView.setForTrade(true);

        mTrendLineView.setFromDetailPage(getIsFromHQDetail());

        mTrendDataArray = new ArrayList<PbTrendRecord>();
        mTrendStockDataArray = new ArrayList<PbTrendRecord>();
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.addView(mTrendLineView);

        // Only the option line is queried here; the stock line follows when the option reply
        // arrives.
        requestTrendLine();
        return layout;
    }

    /**
     * Returns true only when cached trend records exist for the record. In that case their times
     * are converted and they replace the option list. On false the list is left as it was.
     */
    public boolean onTrendReturn(PbStockRecord stockRecord) {
        boolean onTrendReturn = false;
        ArrayList<PbTrendRecord> trendArray = PbHqDetailDataManager.getTrendArray(null, stockRecord);
        if (trendArray != null) {
            PbContractDetailUtil.changeTrendTimeZone(stockRecord, trendArray);
            mTrendDataArray.clear();
            mTrendDataArray.addAll(trendArray);
            onTrendReturn = true;
        }
        return onTrendReturn;

    }

    /**
     * Same as onTrendReturn, but fills the stock list.
     */
    public boolean onBiaodiTrendReturn(PbStockRecord stockRecord) {
        boolean onTrendReturn = false;
        ArrayList<PbTrendRecord> trendArray = PbHqDetailDataManager.getTrendArray(null, stockRecord);
        if (trendArray != null) {
            PbContractDetailUtil.changeTrendTimeZone(stockRecord, trendArray);
            mTrendStockDataArray.clear();
            mTrendStockDataArray.addAll(trendArray);
            onTrendReturn = true;
        }
        return onTrendReturn;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            if (mTrendLineView != null) {
                mTrendLineView.setFromDetailPage(getIsFromHQDetail());
            }
            // Both lines are queried only when the current option has a nonzero market.
            if (getCurrentOptionCodeInfo().MarketID != 0){
                requestTrendLine();
                requestStockTrendLine();//请求走势线
            }
        }
    }

    @Override
    public void onCurrentOptionChanged() {
        super.onCurrentOptionChanged();

        if (getCurrentOptionCodeInfo().MarketID != 0){
            //更新走势图
            requestTrendLine();
            requestStockTrendLine();//请求走势线
        }else {
            // Without a market, the old lines are cleared so the chart does not show the previous
            // contract.
            mTrendStockDataArray.clear();
            mTrendDataArray.clear();
            if (mTrendLineView != null) {
                mTrendLineView.updateAllView();
            }

        }
    }
    @Override
    public void onRefreshBtnClicked() {
        super.onRefreshBtnClicked();
        if (getCurrentOptionCodeInfo().MarketID != 0){
            requestTrendLine();
            requestStockTrendLine();//请求走势线
        }
    }

    @Override
    protected void onThemeChanged() {
        if(mTrendLineView != null){
            mTrendLineView.invalidate();
        }
    }
    @Override
    public void cancelListState() {

    }

    @Override
    public void onDataAllReturn(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam,
                                int action, JSONObject array) {

    }

    @Override
    public void onDataPush(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam, int cmd, JSONObject jsonObj) {

    }

    @Override
    public void onDataCurStatus(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam,
                                int curDataCount, JSONObject dwCurStatus) {

    }

    @Override
    public PbOverScrollListView getOverScrollListView() {
        return null;
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }

    @Override
    public void onOtherMessage(int event, Bundle b) {

    }

    @Override
    public void onHQDataAllReturn(int wSetCode, int wMarketID, int wDataSrcID,
                                  int wReqID, int wReqNo, int action, long dwTimeStam,
                                  int datalen, int recordCount, JSONObject array) {
        // 11: 走势线查询
        if (action == 11) {
            // Trace: requestTrendLine stored 12, and a reply with wReqNo 12 lands here. A new
            // stock query is sent, which is how the stock line also loads after getLayoutView. A
            // null parse keeps the old records, but the chart is still redrawn. If both numbers
            // are equal, for example both still 0, this branch wins.
            if (mReqNo_trendLine_option == wReqNo) {
                ArrayList<PbTrendRecord> trendArray = PbHQDataManager.getInstance().parseHQTrendData(array, getCurrentOptiondata());
                requestStockTrendLine();
                if (trendArray != null) {
                    mTrendDataArray.clear();
                    mTrendDataArray.addAll(trendArray);
                }
                if (mTrendLineView != null) {
                    mTrendLineView.updateAllView();
                }
            }else if (mReqNo_trendLine_stock == wReqNo) {
                ArrayList<PbTrendRecord> trendArray = PbHQDataManager.getInstance().parseHQTrendData(array, getCurrentStockdata());
                if (trendArray != null) {
                    mTrendStockDataArray.clear();
                    mTrendStockDataArray.addAll(trendArray);
                }
                if (mTrendLineView != null) {
                    mTrendLineView.updateAllView();
                }
            }
        }
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeinfos, int reqID) {
        // The loop stops at the first code that matches either record, and the option is tested
        // before the stock for each entry. The chart updates only when fresh cached records were
        // copied.
        boolean refreshTread = false;
        for (PbCodeInfo stCodeInfo : codeinfos) {
            if (null != getCurrentOptionCodeInfo() && stCodeInfo.MarketID == getCurrentOptionCodeInfo().MarketID && stCodeInfo.ContractID.equals(getCurrentOptionCodeInfo().ContractID)) {
                refreshTread = onTrendReturn(getCurrentOptiondata());
                if (refreshTread) {
                    if (mTrendLineView != null) {
                        mTrendLineView.updateData();
                    }
                }
                break;
            }else if (null != getCurrentStockdata() && stCodeInfo.MarketID == getCurrentStockdata().MarketID && stCodeInfo.ContractID.equals(getCurrentStockdata().ContractID)) {
                refreshTread = onBiaodiTrendReturn(getCurrentStockdata());
                if (refreshTread) {
                    if (mTrendLineView != null) {
                        mTrendLineView.updateData();
                    }
                }
                break;
            }
        }
    }

    private void requestTrendLine() {
        // Both query builders send the same parameters: four keys, each set to 0, serialized as a
        // JSON string for HQQueryTrend.
        JSONObject multiDays = new JSONObject();
        multiDays.put("4", 0);
        multiDays.put("5", 0);
        multiDays.put("6", 0);
        multiDays.put("7", 0);

        String paraData = multiDays.toJSONString();
        if(getCurrentOptiondata() != null){
            // Overwriting the stored number means a reply to an earlier option query no longer
            // matches.
            mReqNo_trendLine_option = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, getCurrentOptiondata().MarketID, getCurrentOptiondata().ContractID, paraData);
        }
    }

    private void requestStockTrendLine() {//请求走势线
        JSONObject multiDays = new JSONObject();
        multiDays.put("4", 0);
        multiDays.put("5", 0);
        multiDays.put("6", 0);
        multiDays.put("7", 0);

        String paraData = multiDays.toJSONString();
        if(getCurrentStockdata() != null){
            mReqNo_trendLine_stock = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver, getCurrentStockdata().MarketID, getCurrentStockdata().ContractID, paraData);
        }

    }
    /**
     * Adapter for the option line. It returns the live field on each call, draws no multi-day data
     * and has no description.
     */
    public IPTrendData getIPTrendData() {
        return new IPTrendData() {
            public Activity getActivityContext() {
                return mActivity;
            }

            public PbStockRecord getStockRecord() {
                return getCurrentOptiondata();
            }

            @Override
            public PbCodeInfo getCodeInfo() {
                return getCurrentOptionCodeInfo();
            }

            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTrendDataArray;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData(){
                return null;
            }

            @Override
            public String getDescription() {
                return null;
            }
        };
    }

    /**
     * Adapter for the stock line, fed from getCurrentStockdata and mTrendStockDataArray. Like the
     * option adapter, it draws a single day with no multi-day data.
     */
    public IPTrendData getBiaodiIPTrendData() {
        return new IPTrendData() {
            @Override
            public PbStockRecord getStockRecord() {
                return getCurrentStockdata();
            }
            public Activity getActivityContext() {
                return mActivity;
            }
            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTrendStockDataArray;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData(){
                return null;
            }

            @Override
            public String getDescription() {
                return null;
            }
        };
    }
}

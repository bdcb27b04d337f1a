/*
 * Shows the watchlist page and redraws it when quote data arrive. On becoming visible,
 * updateAllData reloads the list and returns its size. That size is stored and decides whether the
 * no-result hint is shown. Data pushes with set code 90000 and any quotation push redraw the list
 * on the UI thread, but only while the stored size is positive. The list inside the view is handed
 * to the base class through getOverScrollListView.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.customui.PbQqSelfView;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * 自选页面
 */

public class PbQQTradeZiXuanFragment extends PbQQTradeBaseFragment {
    private PbQqSelfView mPbQqSelfView;
    /**
     * Item count from the last updateAllData call. It stays 0 until the page is first shown, so
     * pushes before then cause no redraw.
     */
    private int mSelfDataSize;
    @Override
    public View getLayoutView() {
        mPbQqSelfView = new PbQqSelfView(mActivity, getBaseHandler());
        return mPbQqSelfView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            mSelfDataSize = mPbQqSelfView.updateAllData();
            // For example, 0 items shows the hint and 3 items hides it.
            if (mSelfDataSize < 1){
                setNoResultHintView(View.VISIBLE);
            }else {
                setNoResultHintView(View.GONE);
            }
        }
    }

    @Override
    public void onDataAllReturn(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam,
                                int action, JSONObject array) {
    }

    @Override
    public void onDataPush(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam, int cmd, JSONObject jsonObj) {
        if (wSetCode == 90000 && mSelfDataSize > 0){
            // Posting through runOnUiThread makes notifyDataSetChanged run on the main thread,
            // whichever thread delivers the push.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPbQqSelfView.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDataCurStatus(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam,
                                int curDataCount, JSONObject dwCurStatus) {

    }

    @Override
    public void cancelListState() {

    }

    @Override
    public PbOverScrollListView getOverScrollListView() {
        // The other two fragments in this package return null here; this page exposes its list.
        return mPbQqSelfView.getSelfListView();
    }

    @Override
    public BaseViewHolder getViewHolder() {
        return null;
    }
    @Override
    protected void onThemeChanged() {
        mPbQqSelfView.initViewColors();
    }

    @Override
    public void onOtherMessage(int event, Bundle b) {

    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeinfos, int wMarketID, int wDataSrcID, int pushFlags, JSONObject array) {
        // Unlike onDataPush, any quotation push qualifies, whatever its market or codes, as long
        // as the last count was above zero.
        if (mSelfDataSize > 0){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPbQqSelfView.notifyDataSetChanged();
                }
            });
        }
    }
    @Override
    public void initData() {
        super.initData();
    }
}

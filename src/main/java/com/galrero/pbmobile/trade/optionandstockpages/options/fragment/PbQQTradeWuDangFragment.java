/*
 * Shows a five-level quote panel for the current option inside a trade-order screen and keeps it
 * refreshed. getLayoutView builds the view and forwards a tapped price to the parent fragment.
 * Becoming visible, an option change, a push with set code 90000 and any quotation push all call
 * refreshWudangAtInterval, which schedules a task that copies quote data for the current option
 * into the view. keepHeight sizes the view from the expanded state of the shared over-scroll
 * helper.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.PbQqTrendFiveView;
import com.galrero.pbmobile.trade.PbQQNewTradeOrderFragment;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * 五档行情
 */

public class PbQQTradeWuDangFragment extends PbQQTradeBaseFragment{
    private PbQqTrendFiveView mPbQqTrendFiveView;

    @Override
    public View getLayoutView() {
        // The chosen price arrives as an Object and is cast to String; when there is no parent, or
        // it is not a PbQQNewTradeOrderFragment, a tap does nothing.
        mPbQqTrendFiveView = new PbQqTrendFiveView(getActivity(), price -> {
            Fragment parentFrag = getParentFragment();
            if (parentFrag != null && parentFrag instanceof PbQQNewTradeOrderFragment) {
                ((PbQQNewTradeOrderFragment) parentFrag).onWudangPriceChosed((String) price);
            }
        });
        return mPbQqTrendFiveView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On becoming visible the height is set first, then old figures are reset to defaults,
        // then a refresh is scheduled.
        if (!hidden){
            //初始化设定头部高度
            keepHeight();
            if (mPbQqTrendFiveView != null){
                mPbQqTrendFiveView.resetViewsToDefaultValue();
            }
            refreshWudangAtInterval();
        }
    }

    @Override
    protected void onThemeChanged() {
        // Relies on getLayoutView having created the view, since there is no null check here.
        mPbQqTrendFiveView.initViewColors();
    }

    @Override
    public void onDataAllReturn(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam,
                                int action, JSONObject array) {

    }

    @Override
    public void onDataPush(int wSetCode, int wMarketID, int wDataSrcID, long dwTimeStam, int cmd, JSONObject jsonObj) {
        // Only set code 90000 schedules a refresh; other pushes are ignored.
        if (wSetCode == 90000) {
            refreshWudangAtInterval();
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
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeinfos, int wMarketID, int wDataSrcID, int pushFlags, JSONObject array) {
        refreshWudangAtInterval();
    }

    @Override
    public void onCurrentOptionChanged() {
        super.onCurrentOptionChanged();
        mPbQqTrendFiveView.resetViewsToDefaultValue();
        // With market 0 the view stays at its reset defaults and nothing is scheduled.
        if (getCurrentOptionCodeInfo().MarketID != 0){
            refreshWudangAtInterval();
        }
    }

    private void refreshWudangAtInterval() {
        // This guard reads the option data record, not the code info checked by callers, and also
        // skips negative market values.
        if (getCurrentOptiondata().MarketID <= 0) {
            return;
        }
        Runnable refreshTask = () -> {
            // The view changes only when getHQData returns true for the market and contract.
            // getCurrentOptiondata() is read when the task runs, so a delayed task uses whichever
            // option is current at that moment.
            if (PbHQDataManager.getInstance().getHQData(getCurrentOptiondata(), getCurrentOptiondata().MarketID, getCurrentOptiondata().ContractID, 0)) {
                mPbQqTrendFiveView.updateData(getCurrentOptiondata());
                PbLog.d("==>刷新五档");
            }
        };
        // The refresh is handed to PbOptionRequestUtils.postTaskAtInterval instead of running
        // inline, so that utility decides how repeated triggers are scheduled.
        PbOptionRequestUtils.postTaskAtInterval(27, refreshTask, 500, true);
    }


    @Override
    public void onExpanded() {
        super.onExpanded();
        keepHeight();
    }
    @Override
    public void onCollapsed() {
        super.onCollapsed();
        keepHeight();
    }


    /**
     * Expanded with a nonzero initial height, for example 300, the view is fixed at 300.
     * Collapsed, it fills its parent. Expanded with an initial height of 0, the height is left
     * unchanged.
     */
    private void keepHeight(){
        if (mPbQqTrendFiveView != null){
            float initH = mPbOverScrollViewHelper.getInitHeight();
            if (0 != initH && mPbOverScrollViewHelper.isExpanded()){
                mPbQqTrendFiveView.setHeight(initH);
            }else if (!mPbOverScrollViewHelper.isExpanded()) {
                mPbQqTrendFiveView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

}

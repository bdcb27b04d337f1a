/*
 * Shows the option deal list, built from the "data" array of the current trade data's
 * GetDRCJ_ORIGNAL object and sorted by the comparator the view holder supplies. The list is
 * reloaded from that cached array when the page becomes visible, when the user picks a new sort
 * order, and when the theme changes. Matching type 90002 pushes trigger a deferred reload through
 * PbFrequencyControlUtils. The adapter's mCurrentCheckedIndex holds the selected row: entering the
 * page clears it unless the select record form type is 3, and a change of current option or
 * cancelListState clears it and redraws.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.OptionDealingsAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionDealingsViewholder;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

import java.util.ArrayList;
import java.util.Comparator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 成交
 */
public class PbQQTradeChengJiaoFragment extends PbQQTradeBaseFragment<OptionDealingsViewholder> implements PbOnThemeChangedListener {

    /**
     * Replaced with a new instance on theme change. The selection helpers below read and write its
     * mCurrentCheckedIndex directly.
     */
    private OptionDealingsAdapter mAdapter;
    /**
     * Starts as the view holder's comparator and is replaced by the listener in initData. Every
     * setResultData call in this class passes it, so cached rows keep the user's chosen order.
     */
    private Comparator mComparator;

    @Override
    public OptionDealingsViewholder getViewHolder() {
        OptionDealingsViewholder optionDealingsViewholder = new OptionDealingsViewholder(getActivity());
        return optionDealingsViewholder;
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new OptionDealingsAdapter(getContext(), getBaseHandler());
        mViewHolder.setAdapter(mAdapter);
        mComparator = mViewHolder.getComparator();
        // Re-sorts the cached rows at once when the sort order changes. Unlike
        // refreshWithLocalData it does no empty check, so a null or empty array goes straight to
        // the adapter and the no-result hint is left as it was.
        mViewHolder.setComparatorChangedListener(comparator -> {
            mComparator = (Comparator) comparator;
            PbTradeData optionTradeData = getCurrentTradeData();
            if (null != mAdapter && null != optionTradeData) {
                JSONArray data = (JSONArray) optionTradeData.GetDRCJ_ORIGNAL().get("data");
                mAdapter.setResultData(data, mComparator);
            }
        });
    }

    @Override
    public PbOverScrollListView getOverScrollListView() {
        return mViewHolder.getContentList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the base handler is registered with the data manager first so
        // replies reach this fragment. Cached rows are drawn before wtSynFlashAtDelay asks for
        // fresh data, so the page is never blank while waiting.
        if(!hidden) {
            PbJYDataManager.getInstance().setHandler(getBaseHandler());
            // requestHqWithCDList is skipped only when the increment query flag is exactly "0"; a
            // null flag also triggers the request.
            if (!"0".equals(PbJYDataManager.getInstance().getCurrentUser().getIncreQueryFlag())) {
                requestHqWithCDList();
            }
            refreshWithLocalData();
            // With form type 3 the previous selection survives re-entry. With any other value it
            // is cleared, without a redraw.
            if (PbGlobalData.getInstance().getSelectRecordFormType() != 3) {
                resetSelectOption();//每次进入界面，都清空item的选中状态
            }
            mRequestUtils.wtSynFlashAtDelay();
        } else {
            ((PbTradeDetailActivity)getActivity()).stopUpdateAnimation();
        }
    }

    /**
     * Does nothing if the adapter or trade data is null. An empty or missing array shows the
     * no-result hint but leaves the adapter's old rows in place.
     */
    private void refreshWithLocalData(){
        if(null != mAdapter){
            PbTradeData optionTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if(null != optionTradeData){
                JSONArray data = (JSONArray) optionTradeData.GetDRCJ_ORIGNAL().get("data");
                if(null != data && 0 != data.size()){
                    setNoResultHintView(View.GONE);
                    mAdapter.setResultData(data, mComparator);
                }else{
                    setNoResultHintView(View.VISIBLE);
                }
            }
        }
    }

    /**主动刷新*/
    public void selfUpdate() {
        // When the check fails, a toast is shown and no sync is sent.
        if(!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)){//预处理检测交易连接状态
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the entrust page, this calls wtSynFlash directly, with no progress indicator and
        // no delay.
        PbJYDataManager.getInstance().wtSynFlash();
    }

    /**
     * Same source as refreshWithLocalData, so the sort listener and the reload paths read the same
     * cached data.
     */
    protected PbTradeData getCurrentTradeData() {
        return PbJYDataManager.getInstance().getCurrentTradeData();
    }

    @Override
    public void onThemeChanged() {
        // A fresh adapter is built after the colors are reset so rows are recreated with the new
        // theme, then it is refilled from cache.
        mViewHolder.initViewColors();
        mAdapter = new OptionDealingsAdapter(getContext(), getBaseHandler());
        mViewHolder.setAdapter(mAdapter);
        refreshWithLocalData();
    }

    @Override
    public void onDataAllReturn(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {

    }

    @Override
    public void onDataPush(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {
        // Type 90000 only re-predicts entrust status. For type 90002, code 56004 counts only when
        // field "223" parses to 3, while codes 56006 and 6016 always count. Other types and codes
        // are ignored.
        if(type == 90000){
            predictWtStatusChangedWithHQPush();
        }else if(type == 90002) {
            boolean shouldUpdate = false;
            if(code == 56004){
                if(3 == PbSTD.StringToInt(jsonObj.getAsString("223"))){
                    shouldUpdate = true;
                }
            }else if(code == 56006
                    ||code == 6016){
                shouldUpdate = true;
            }

            if(shouldUpdate){
                // The progress indicator is closed at once; the list redraw itself is deferred.
                dissmissProgress();
                // Hands the redraw to PbFrequencyControlUtils as task 13 with interval 400, bound
                // to this fragment's lifecycle. The task reads the trade data when it runs, not
                // when the push arrived.
                PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(13,
                        ()->{
                    PbTradeData optionTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (optionTradeData != null) {
                        JSONObject orignal = optionTradeData.GetDRCJ_ORIGNAL();
                        if (null != orignal) {
                            JSONArray data = (JSONArray) orignal.get("data");
                            if(null != data && 0 != data.size()){
                                setNoResultHintView(View.GONE);
                                mAdapter.setResultData(data, mComparator);
                            }else{
                                setNoResultHintView(View.VISIBLE);
                            }
                        }
                    }
                }, 400), this);
            }
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int type, int requestCode, int code, JSONObject jsonObj) {
        // Every quotation push re-predicts entrust status, whatever codes it carries.
        predictWtStatusChangedWithHQPush();
    }

    @Override
    public void onDataCurStatus(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {
        // Only a negative bIsLast closes the progress indicator; zero or positive values leave it
        // showing.
        if(bIsLast < 0){
            dissmissProgress();
        }
    }

    @Override
    public void onOtherMessage(int type, Bundle bundle) {
        switch (type){
            // Message 1003 only closes the progress indicator here; the entrust page also shows an
            // alert for it.
            case 1003:
                dissmissProgress();
                break;
        }
    }

    /**
     * 获取当前选中的期权item的交易代码
     */
    public String getCurrentSelectOptionTradeCode() {
        String tradeCode = null;
        // Index -1, set by the reset methods, or any index at or beyond the row count yields null.
        // For example, with 4 rows index 4 fails the check.
        if (null != mAdapter && mAdapter.mCurrentCheckedIndex >= 0 && mAdapter.mCurrentCheckedIndex < mAdapter.getCount()) {
            Object tmpObject = mAdapter.getItem(mAdapter.mCurrentCheckedIndex);
            if (null != tmpObject) {
                JSONObject object = (JSONObject) tmpObject;
                // Returns field "63" of the selected row, which may itself be null. Both returns
                // yield the same value.
                tradeCode = object.getAsString("63");
                if (null != tradeCode) {
                    return tradeCode;
                }
            }
        }
        return tradeCode;
    }

    /**
     * 重置当前选中的期权item
     */
    public void resetSelectOption() {
        if (null != mAdapter) {
            // -1 marks no selection and fails the bounds check above. No redraw is made, so a
            // visible check mark stays until the next refresh.
            mAdapter.mCurrentCheckedIndex = -1;
        }
    }

    /**
     * 重置选中期权item并且刷新列表
     */
    public void resetSelectOptionAndRefresh() {
        if (null != mAdapter) {
            // notifyDataSetChanged makes the cleared selection visible at once.
            mAdapter.mCurrentCheckedIndex = -1;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCurrentOptionChanged() {
        super.onCurrentOptionChanged();
        // Passes the selected row's field "63" value to the base class check and clears the
        // selection only when that check returns true.
        if(checkCurrentOptionChaneged(getCurrentSelectOptionTradeCode())){
            resetSelectOptionAndRefresh();//切换主力合约时，清空item的选中状态
        }
    }

    @Override
    public void cancelListState() {
        // Clears the row selection and redraws the list.
        resetSelectOptionAndRefresh();
    }
}

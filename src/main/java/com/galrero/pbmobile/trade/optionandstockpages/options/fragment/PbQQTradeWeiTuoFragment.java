/*
 * Shows the option entrust list from the "data" array of the current trade data's GetDRWT object,
 * sorted by the view holder's comparator. Becoming visible, a sort change or a theme change
 * reloads from that cached array. Both full replies and pushes of type 90002 schedule a throttled
 * reload under task 7. They match code 56004 when field "223" parses to 1, or codes 56005 and
 * 6020. Message 1003 closes progress and shows an alert. Selection lives in the adapter's
 * mCurrentCheckedIndex and is cleared on entry unless the form type is 7.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.OptionEntrustAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionEntrustViewHolder;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Timer;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 委托
 */
public class PbQQTradeWeiTuoFragment extends PbQQTradeBaseFragment<OptionEntrustViewHolder<Activity>> implements PbOnThemeChangedListener {

    private OptionEntrustAdapter mAdapter;
    private Comparator mComparator;
    private Timer mWTtimer = null;
    /**
     * Compared with requestCode for code 6022 replies in onDataAllReturn.
     */
    private int mCDRequetCode;

    @Override
    public OptionEntrustViewHolder getViewHolder() {
        OptionEntrustViewHolder<Activity> optionEntrustViewHolder = new OptionEntrustViewHolder<>(getActivity());
        return optionEntrustViewHolder;
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new OptionEntrustAdapter(getContext(), getBaseHandler());
        mViewHolder.setAdapter(mAdapter);
        mComparator = mViewHolder.getComparator();
        // Unlike the deal page's listener, an empty or missing array is skipped here, so the old
        // rows stay shown.
        mViewHolder.setComparatorChangedListener(comparator -> {
            mComparator = (Comparator) comparator;
            PbTradeData optionTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (null != optionTradeData) {
                JSONArray data = (JSONArray) optionTradeData.GetDRWT().get("data");
                if(null != data && 0 != data.size()){
                    mAdapter.setResultData(data, mComparator);
                }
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

        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(getBaseHandler());
            if (!"0".equals(PbJYDataManager.getInstance().getCurrentUser().getIncreQueryFlag())) {
                requestHqWithCDList();
            }
            // Passing true makes an empty cache show the no-result hint instead of clearing the
            // list.
            refreshWithLocalData(true);
            // Form type 7 keeps the selection on re-entry; other values clear it without a redraw.
            if (PbGlobalData.getInstance().getSelectRecordFormType() != 7) {
                resetSelectOption();//每次进入界面，都清空item的选中状态
            }
            mRequestUtils.wtSynFlashAtDelay();
        } else {
            ((PbTradeDetailActivity) getActivity()).stopUpdateAnimation();
        }
    }

    private void refreshWithLocalData(boolean checkEmpty){
        if(null != mAdapter){
            PbTradeData optionTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if(null != optionTradeData){
                JSONArray data = (JSONArray) optionTradeData.GetDRWT().get("data");
                // && binds tighter than ||, so this reads (non-null and non-empty) or !checkEmpty.
                // With checkEmpty false, a null or empty array goes to the adapter. Every call
                // here passes true. The non-empty branch does not hide the hint.
                if(null != data && 0 != data.size() || !checkEmpty){
                    mAdapter.setResultData(data, mComparator);
                }else{
                    setNoResultHintView(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDataAllReturn(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {
        // Uses the same filter as onDataPush, plus one extra case. A code 6022 reply whose
        // requestCode equals mCDRequetCode only closes the circle progress and returns before any
        // reload.
        if (type == 90002) {
            boolean shouldUpdate = false;
            if (code == 56004) {
                // Entrust updates need "223" to parse to 1, where the deal page needs 3. A null
                // jsonObj is skipped.
                if ((null != jsonObj) && (1 == PbSTD.StringToInt(jsonObj.getAsString("223")))) {
                    shouldUpdate = true;
                }
            } else if (code == 56005
                    || code == 6020) {
                shouldUpdate = true;
            }else if (requestCode == mCDRequetCode && code == 6022) {
                mRequestUtils.dismissCircleProgress();
                return;
            }

            if (shouldUpdate) {
                dissmissProgress();

                // Shares task id 7 and the 400 interval with onDataPush, so both paths feed the
                // same throttled task.
                PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(7,
                        () -> {
                            JSONObject orignal = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                            if (null != orignal) {
                                JSONArray data = (JSONArray) orignal.get("data");
                                // This path never hides the no-result hint when rows arrive; the
                                // push path below does.
                                if(null != data && 0 != data.size()){
                                    mAdapter.setResultData(data, mComparator);
                                }else{
                                    setNoResultHintView(View.VISIBLE);
                                }
                            }
                        }, 400), this);
            }
        }else if(type == 90000){
            predictWtStatusChangedWithHQPush();
        }
    }

    @Override
    public void onDataPush(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {
        // Type 90002 reloads with the same code and "223" rules as onDataAllReturn, without the
        // 6022 case. Type 90000 only re-predicts entrust status.
        if (type == 90002) {
            boolean shouldUpdate = false;
            if(code == 56004){
                if((null != jsonObj) && (1==PbSTD.StringToInt(jsonObj.getAsString("223")))){
                    shouldUpdate = true;
                }
            }else if(code == 56005
                    ||code == 6020){
                shouldUpdate = true;
            }

            if(shouldUpdate){
                dissmissProgress();
                PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(new PbFrequencyControlUtils.MyTask(7,
                        ()->{
                    JSONObject orignal = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                    if (null != orignal) {
                        JSONArray data = (JSONArray) orignal.get("data");
                        if(null != data && 0 != data.size()){
                            // Hides the no-result hint before filling rows, so a list that was
                            // empty earlier shows the new entries.
                            setNoResultHintView(View.GONE);
                            mAdapter.setResultData(data, mComparator);
                        }else{
                            setNoResultHintView(View.VISIBLE);
                        }
                    }
                }, 400), this);
            }
        }
        else if(type == 90000){
            predictWtStatusChangedWithHQPush();
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, int type, int requestCode, int code, JSONObject jsonObj) {
        predictWtStatusChangedWithHQPush();
    }

    @Override
    public void onDataCurStatus(int type, int requestCode, int code, long errorNo, int bIsLast, JSONObject jsonObj) {
    }

    @Override
    public void onOtherMessage(int type, Bundle data) {
        switch (type) {
            case 1003:
                // The error text is field "2" of the "jData" object. If the object or the field is
                // missing, the fixed timeout text is used.
                JSONObject obj = (JSONObject) data.getSerializable("jData");
                String strErrorMsg = null;
                if (obj != null) {
                    strErrorMsg = obj.getAsString("2");
                }
                if (strErrorMsg == null) {
                    strErrorMsg = "发送数据超时";
                }
                dissmissProgress();
                // Shown with cancel and outside touch disabled, so the user must press confirm.
                // That button's listener does nothing beyond closing the dialog.
                PbAlertDialog alert = new PbAlertDialog(mActivity);
                alert.builder().setTitle("提示")
                        .setMsg(strErrorMsg)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", v -> {
                        }).show();
                break;
        }
    }

    @Override
    public void onOriginalMsg(Message message) {
        if (message != null && message.what == 1000111) {
            boolean isJson = message.obj instanceof JSONObject;
        }
    }

    /**主动刷新*/
    public void selfUpdate() {
        if(!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)){//预处理检测交易连接状态
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Progress is shown before the delayed sync; push handling or message 1003 closes it.
        showProgress();
        mRequestUtils.wtSynFlashAtDelay();
    }

    @Override
    public void onThemeChanged() {
        mViewHolder.initViewColors();
        // A new adapter is built so rows pick up the new colors, then it is refilled from cache
        // with the empty check on.
        mAdapter = new OptionEntrustAdapter(getContext(), getBaseHandler());
        mViewHolder.setAdapter(mAdapter);
        refreshWithLocalData(true);
    }

    /**
     * 获取当前选中的期权item的交易代码
     */
    public String getCurrentSelectOptionTradeCode() {
        String tradeCode = null;
        // Returns null for index -1 or any index at or beyond the row count.
        if (null != mAdapter && mAdapter.mCurrentCheckedIndex >= 0 && mAdapter.mCurrentCheckedIndex < mAdapter.getCount()) {
            Object tmpObject = mAdapter.getItem(mAdapter.mCurrentCheckedIndex);
            if (null != tmpObject) {
                JSONObject object = (JSONObject) tmpObject;
                // Field "63" of the selected row is the value passed to
                // checkCurrentOptionChaneged.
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
            // -1 means no selection. Without notifyDataSetChanged, existing rows keep their check
            // mark until the next redraw.
            mAdapter.mCurrentCheckedIndex = -1;
        }
    }

    /**
     * 重置选中期权item并且刷新列表
     */
    public void resetSelectOptionAndRefresh() {
        if (null != mAdapter) {
            // The redraw makes the cleared selection visible immediately.
            mAdapter.mCurrentCheckedIndex = -1;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCurrentOptionChanged() {
        super.onCurrentOptionChanged();
        // Clears and redraws only when the base class check on the selected row's code returns
        // true.
        if(checkCurrentOptionChaneged(getCurrentSelectOptionTradeCode())){
            resetSelectOptionAndRefresh();
        }
    }

    @Override
    public void cancelListState() {
        // Clears the row selection and redraws the list.
        resetSelectOptionAndRefresh();
    }
}

package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbZSZYAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhKCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import net.minidev.json.JSONObject;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener,IExpandingListLayout {
    private PbQhNewCCView mCCView;
    private PbQhMxView mMxView;
    private PbQhKCView mKCView;
    private PbQhTrendLineView mTrendLineView;

    private PbZSZYAlertDialog mPbZSZYAlertDialog;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;

    private Dialog mProgress;
    private Dialog mWTCDProgress;
    private Timer mWTCDTimer;

    private PbAlertDialog mWTConfirmDialog;

    private TradeOrderManager mTradeOrderMgr;

    private int mViewType = -1;
    private boolean mIsViewReady = false;
    private boolean mIsFirstOnResumed = false;
    boolean bStartFastSearch = false;

    public void updatePositionList() {
        if(null == PbJYDataManager.getInstance().getCurrentTradeData())
            return;

        checkDrawerConditionBtnState();
        updateHoldListData();

        if(mCCView != null && mViewType == 0) {
            mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
        }

        //需要重新订阅持仓列表的行情
        mTradeOrderMgr.requestHQPushData(null, null, mViewType);

        requestZSZY();

        if(mPbZSZYAlertDialog != null && mPbZSZYAlertDialog.isShowing()){//止损止盈弹框
            mPbZSZYAlertDialog.NotifyDataChangedOfZSZYDialog();
        }

        if(mTrendLineView != null && mViewType == 6) { //分时折线
            mTrendLineView.getUntriggered();
        }
    }

    public void updatePositionPush(ArrayList<PbCodeInfo> codeList) {
        if(null == mCCView)
            return;
        if(null == PbJYDataManager.getInstance().getCurrentTradeData())
            return;

        checkDrawerConditionBtnState();

        mCCView.updateListView(codeList);
    }

    public void updatePositionZSZY() {
        // The manager merges the condition data with holdings even when mCCView is null, so its
        // data stays current before the view exists.
        mTradeOrderMgr.detailZSZYWithHoldData();
        if(null == mCCView)
            return;
        if(null == PbJYDataManager.getInstance().getCurrentTradeData())
            return;

        checkDrawerConditionBtnState();

        mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
    }

    private void checkDrawerConditionBtnState()
    {
        DrawerLayout drawer = viewHolder.getDrawer();
        // The condition buttons are re-enabled only while the END-side drawer is open.
        if(drawer != null && drawer.isDrawerOpen(GravityCompat.END))
        {
            viewHolder.getDrawerMenu().setConditionAndZSZYEnable();
        }
    }

    private void updateHoldListData() { mTradeOrderMgr.detailHoldListJustMSSL(); }

    private void requestZSZY()
    {
        // Query type 2 is used for the condition list here. requestTJD uses type 1.
        PbYunJYManager.getInstance((PbHandler)mBaseHandler).queryYunConditions(2);
    }

    private void requestTJD()
    {
        PbYunJYManager.getInstance((PbHandler)mBaseHandler).queryYunConditions(1);
    }

    private void updateKC() {
        if(mKCView != null) {
            mKCView.updateData();
            requestZSZY();
        }
    }

    /**
     * This refreshes the cancel view without calling requestZSZY, unlike updateKC. It is the
     * variant used when handling the 5001 message.
     */
    private void updateKC_ZSZY() {
        if(mKCView != null) {
            mKCView.updateData();
        }
    }

    protected void dissmissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    public Timer mWTtimer = null;
    /**
     * Only one order timeout can be pending: any earlier timer is cancelled before the new one
     * starts. The delay is getWtTimeout() seconds, so a value of 10 fires after 10000 ms (plus the
     * 500 ms post).
     */
    public void resetWTTimer() {
        if(mWTtimer != null){
            mWTtimer.cancel();
        }
        mWTtimer = null;
        PbLog.d("PbNewTradeOrderFragment", "reset wt timer");
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mBaseHandler != null){
                    mBaseHandler.postDelayed(() -> {
                        if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()){
                            dissmissProgress();

                            // This TimerTask runs on the Timer's own thread, so all UI work is
                            // posted to mBaseHandler, with another 500 ms of delay. It is skipped
                            // once the activity is finishing or destroyed.
                            if(!mTradeOrderMgr.mIsWTBack){
                                ((PbHandler)mBaseHandler).dispatchNetMsg(-1, mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    },500);
                }
            }
        },PbTradeConfigJson.getInstance().getWtTimeout()*1000);
    }

    public void showProgress() {
        // dissmissProgress sets mProgress to null, so the null check below always builds a new
        // dialog on the current top activity.
        dissmissProgress();
        // The reply flag is cleared before the timer starts, so the timeout judges this order and
        // not an earlier one.
        mTradeOrderMgr.mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(),R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
    }

    public void showCircleProgress(int owner, int receiver, int type){
        //如果有未关闭的撤单进度框，则先关闭
        closeCircleProgress();

        if (mWTCDProgress == null) {
            mWTCDProgress = new Dialog(PbActivityStack.getInstance().currentActivity(),R.style.AlertDialogStyle);
            mWTCDProgress.setContentView(R.layout.pb_send_loading);
            mWTCDProgress.setCancelable(false);
        }
        mWTCDProgress.show();

        mWTCDTimer = new Timer();
        // The cancel-order wait is a fixed 10000 ms. The progress box is closed and the timer
        // cancelled either way. The -1 message is dispatched only when mIsWTCDSucess is still
        // false.
        mWTCDTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(mBaseHandler != null){
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(mTradeOrderMgr.mIsWTCDSucess){
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                            }else{
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                                ((PbHandler)mBaseHandler).dispatchNetMsg(-1, owner, receiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    });
                }
            }
        },10000);

    }

    private void clearTrendView() {
        // Both arrays are emptied before onStockChange, so the view redraws with no points from
        // the old contract.
        mTradeOrderMgr.mTrendDataArray.clear();
        mTradeOrderMgr.mTrendStockDataArray.clear();

        if(mTrendLineView != null) {
            mTrendLineView.onStockChange();
            mTrendLineView.updateAllView();
        }
    }

    private void clearDetailView() {
        mTradeOrderMgr.mDealDataArray.clear();
        mTradeOrderMgr.mCJDataArray.clear();
        if (mMxView != null) {
            mMxView.updateData(mTradeOrderMgr.mCJDataArray);
        }
    }

    private void updateAllData() {
        mTradeOrderMgr.updateOptionDataForResume(viewHolder, mViewType);
        // bStartFastSearch is consumed once. It switches to tab 6 only when auto tab switching is
        // on, and it is cleared whether or not the switch happens.
        if(bStartFastSearch && PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }

        bStartFastSearch = false;

        updatePositionList();

        if (mViewType == 5) {
            // When filtering returns null, the previous list is kept. The cached rows are shown
            // before new detail data is requested.
            ArrayList<PbCJListData> detailData = PbHQDataManager.getInstance().getFilterDealList(mTradeOrderMgr.mOptionData, mTradeOrderMgr.mDealDataArray, mTradeOrderMgr.mDealShowMax);
            if (detailData != null) {
                mTradeOrderMgr.mCJDataArray.clear();
                mTradeOrderMgr.mCJDataArray.addAll(detailData);
            }
            mMxView.updateData(mTradeOrderMgr.mCJDataArray);
            mTradeOrderMgr.requestDetail();
        }
        //分时折线和标的分时折线
        if (mViewType == 6){
            if (mTrendLineView != null){
                mTrendLineView.updateAllView();
                mTradeOrderMgr.requestTrendLine();
                mTradeOrderMgr.requestBiaodiTrendLine();
            }

        }
    }

    public void updateAllView() {
        mTradeOrderMgr.updateZJData();
        viewHolder.updateZJView(false);

        if(mCCView != null && mViewType == 0) {
            mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
        }

        // The quote view gets the flag true while the order confirm dialog is showing or on the
        // first resume, and false otherwise.
        if ((mWTConfirmDialog != null && mWTConfirmDialog.isShowing()) || mIsFirstOnResumed){//确认下单框弹出时
            viewHolder.updateHQView(mIsViewReady,"",true,mPriceKeyboad);
        }else{
            viewHolder.updateHQView(mIsViewReady,"",false,mPriceKeyboad);
        }
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
    }

    @Override
    public void onDataTimeOut(JSONObject response, int reqId, int errorNo, int ctx1, int ctx2, int ctx3, int ctx4) {
        String info = null;
        // The message is taken from response field "2". A fixed timeout text is used when the
        // response or that field is missing.
        if (response != null)
            info = (String) response.getAsString("2");
        if (info == null)
            info = "发送数据超时";

        new PbAlertDialog(this.mActivity).builder()
                .setTitle("提示").setMsg(info)
                .setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

        return ;
    }

    @Override
    public void onModuleCurrentStatus(Bundle vBundle, JSONObject response, int reqId, int errorNo, int ctx1, int ctx2, int ctx3, int ctx4) {
        if (vBundle == null)
            return;

        int msg = vBundle.getInt("status", 0);

        // For reqId 90000, only status 20 acts, by resubscribing quotes, detail and trend data.
        // Any other status is ignored and shows no alert.
        if (reqId == 90000) {
            if (msg == 20) {
                mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                mTradeOrderMgr.requestDetail();
                mTradeOrderMgr.requestTrendLine();
            }
            return;
        }
        if (response == null)
            return;

        String info = (String) response.getAsString("2");


        new PbAlertDialog(this.mActivity).builder()
                .setTitle("提示").setMsg(info)
                .setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    private void setConditionAlert(){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        //显示止损止盈规则提示
        if(tradeData != null && !tradeData.hasShownConditionAlarm){
            int zszyNum = 0;
            int tjdNum = 0;

            // In the new version, tjdNum comes from the monitoring count and zszyNum from today's
            // completed count. Otherwise both come from the manager's own counts.
            if (PbYunJYManager.getInstance(null).isNewVersion()){
                tjdNum = PbYunJYManager.getInstance(null).getMonitoringNum();
                zszyNum = PbYunJYManager.getInstance(null).getTodayCompleteTJDNum();
                viewHolder.setNewVersionConditionAlertViewParVisible(View.VISIBLE,tjdNum,zszyNum);
            }else{
                zszyNum = mTradeOrderMgr.getYunTradeZszyNum();
                tjdNum = mTradeOrderMgr.getYunTradeTjdNum();
                viewHolder.setConditionAlertViewParVisible(View.VISIBLE,tjdNum,zszyNum);
            }
            tradeData.hasShownConditionAlarm = true;
            // The summary hides itself after 5000 ms, but only if the fragment is still attached.
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null && viewHolder != null){
                        viewHolder.hideConditionAlert();
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject response, int reqId, int errorNo, int ctx1, int ctx2, int ctx3,
                                   int ctx4) {
        switch (msg.what) {
            case 100000:
                proc_MSG_OPTION_CC_CHOOSE(msg.arg1);
                break;
            case 100001: {
                proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(msg);
            }
            break;
            case 100002: {
                proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(msg);
            }
            break;
            case 100003: {
                // The fill happens automatically only when there is exactly one search result and
                // the typed contract matches, ignoring case, one of name, extcode, code, quanPin
                // or jianpin.
                if (mTradeOrderMgr.mSearchResultList.size() == 1) {
                    PbStockSearchDataItem item = mTradeOrderMgr.mSearchResultList.get(0);
                    String contract = viewHolder.getContractName().getText().toString();
                    if (item != null &&
                            (contract.equalsIgnoreCase(item.name) || contract.equalsIgnoreCase(item.extcode) || contract.equalsIgnoreCase(item.code) || contract.equalsIgnoreCase(item.quanPin)
                                    || contract.equalsIgnoreCase(item.jianpin))) {
                        procAutoSetSearchResult(item);
                    }
                }
            }
            break;
            case 100006: {
                proc_MSG_ADAPTER_ZSZY_BUTTON_CLICK(msg);
            }
            break;
            case 100008: {
                int value = msg.arg1;
                // The expanded content is collapsed before the chosen item is processed.
                collapseContent();
                proc_MSG_OPTION_CC_CHOOSE(value);
            }
            break;
            case 100010: {//买卖价格选择
                setChaoYiBtn(-1);
                String typeString = msg.getData().getString("sjlx");
                // An empty sjlx brings back the saved default price mode. That stored int indexes
                // sKjbjTypesSH, so it must stay within that array's range.
                if(typeString.isEmpty()){
                    mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                            "DefaultOrderMode_QH",0);
                    mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                            "DefaultOrderMode_CHAOYI_QH",false);
                    mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(),mPriceKeyboad,viewHolder);
                }else{
                    mTradeOrderMgr.setPriceEditContent(typeString, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    mTradeOrderMgr.mSJPrice = typeString;
                }
                viewHolder.updateOrderPriceBtn(false);
                refreshKMSLAmount();
            }
            break;
            case 100011: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1, true);
            }
            break;
            case 100012: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1, false);
            }
            break;
            case 100013:
            case 100014: {
                // Both messages use one handler. The flag is true only for 100014.
                showGaijiaDialog((JSONObject) msg.obj, msg.what == 100014);
            }
            break;
            case 100016:
                proc_MSG_ADAPTER_KC_CD_TOTAL_CLICK();
                break;
            case 100020: {
                int value = msg.arg1;
                collapseContent();
                proc_MSG_OPTION_SELF_CHOOSE(value);
            }
            break;
            case 100021: {
                int value = msg.arg1;
                Object obj = msg.obj;
                proc_MSG_TRADE_CJ_CHOOSE(obj);
            }
            break;
            case 1000040:
                int type = msg.arg1;
                showRedSpot(type);
                break;
            case 5001:
                // Only replies whose ctx1 equals 1005 refresh the condition state. The view that
                // is refreshed depends on mViewType.
                if (ctx1 == PbSTD.StringToInt("1005")) {
                    int mCCSelectedIndex = msg.arg1;
                    setConditionAlert();
                    if(mViewType == 0){
                        updatePositionZSZY();
                    }else if(mViewType == 1){
                        updateKC_ZSZY();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setBiaodiTrendDataIfQHQQ() {
        if (mTrendLineView != null) {
            mTrendLineView.setBiaoDi(getBiaodiIPTrendData());
        }
    }

    public IPTrendData getIPTrendData() {
        // Each getter reads the manager's fields on every call, so the trend view always sees the
        // current option. The lists are the manager's own objects.
        return new IPTrendData() {
            @Override
            public Activity getActivityContext() {
                return mActivity;
            }

            @Override
            public PbStockRecord getStockRecord() {
                return mTradeOrderMgr.mOptionData;
            }

            @Override
            public PbCodeInfo getCodeInfo() {
                return mTradeOrderMgr.mOptionCodeInfo;
            }

            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTradeOrderMgr.mTrendDataArray;
            }

            @Override
            public String getDescription() {
                // No description, no multi-day data and no day separators are supplied to the
                // trend view.
                return null;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }
        };
    }

}

package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhKCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import net.minidev.json.JSONObject;

/**
 * 外盘交易页面fragment
 */

public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder> implements PbOnThemeChangedListener, OnBottomViewChangedListener, View.OnClickListener, IExpandingListLayout {
    /**
     * 委托管理器
     */
    private PbWPTradeOrderManager mTradeOrderMgr;
    public Timer mWTtimer = null;
    /**
     * 是否从行情详情页面打开
     */
    private boolean mIsFromHQDetail;
    // 价格键盘
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    // 数量键盘
    private PbTradeOrderCountKeyBoard mAmountKeyboad;
    private Dialog mProgress;
    private Timer mWTCDTimer;
    private Dialog mWTCDProgress;

    // 当前View类型
    private int mViewType = -1;
    private boolean mIsViewReady = false;                // 记录View是否生成好
    private boolean mIsFirstOnResumed = false;

    // 持仓列表
    private PbQhCCView mCCView;
    private PbQhKCView mKCView;
    private PbQhSelfView mSelfView;
    // 明细
    private PbQhMxView mMxView;
    // 分时
    private PbQhTrendLineView mTrendLineView;
    // 委托列表
    private PbQHTradeEntrustFragment entrustFragment;
    // 成交列表
    private PbQHTradeDealingsFragment dealingsFragment;
    private ArrayList<String> mArrayMarket;
    /**
     * 委托确认对话框
     */
    private PbAlertDialog mWTConfirmDialog;

    private void resetKeyBoard() {
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(viewHolder.getTradeAmount());
        }
    }

    /**
     * 初始化键盘
     */
    private void initCodeKeyBoard() {
        final EditText codePrice = viewHolder.getTradePrice();
        viewHolder.getTradePrice().addTextChangedListener(new TradeTextWatcher(viewHolder.getTradePrice(), null));
        // The price keyboard is built once and reused. Its click listener for the market price
        // list is rebound on every init.
        if (mPriceKeyboad == null) {
            mPriceKeyboad = new PbTradeOrderCodePriceKeyBoard(mActivity, true, itemsOnClick,
                    viewHolder.getTradePrice(), true, mArrayMarket);
        }
        mPriceKeyboad.setSJListViewItemClick(clickListener);
        viewHolder.getTradePrice().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // With no quote data and no trade data, the touch is consumed, so neither the
                // price keyboard nor the field's own touch handling runs.
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // TYPE_NULL stops the system soft keyboard from opening, so only the custom
                    // popup keyboard edits this field.
                    codePrice.setInputType(InputType.TYPE_NULL);
                    codePrice.setHorizontallyScrolling(false);// 可多行输入
                    codePrice.setMaxLines(5);
                    PbTradeDetailUtils.hideSoftInputMethod(codePrice, mActivity);
                    mPriceKeyboad.ResetKeyboard(codePrice);
                    if (mTradeOrderMgr.mOptionData != null) {
                        int marketID = mTradeOrderMgr.mOptionData.MarketID;
                        initShiJiaList(marketID);
                    } else {
                        initShiJiaList(0);
                    }
                    mPriceKeyboad.upateKeyboardView();
                    if (mTradeOrderMgr.mSellWTPriceMode == -1 ||
                            mTradeOrderMgr.mSellWTPriceMode == 0 ||
                            mTradeOrderMgr.mSellWTPriceMode == 1 ||
                            mTradeOrderMgr.mSellWTPriceMode == 2) {
                        mPriceKeyboad.setFOKFAKEnabled(true);
                        mPriceKeyboad.showFOKFAKBtn(true);
                    } else {
                        mPriceKeyboad.setFOKFAKEnabled(false);
                        mPriceKeyboad.showFOKFAKBtn(false);
                    }
                    // Only modes 0 to 2 get the ChaoYi button. Mode -1 still shows FOK/FAK above,
                    // but setChaoYiBtn(-1) would disable ChaoYi, so it is skipped here.
                    if (mTradeOrderMgr.mSellWTPriceMode >= 0 && mTradeOrderMgr.mSellWTPriceMode <= 2) {
                        // setChaoYiBtn always clears mbIsChaoYiUse, so the flag is saved here and
                        // restored after the call; without this, every tap on the price field
                        // would turn the option off.
                        boolean bIsChaoYi = mTradeOrderMgr.mbIsChaoYiUse;
                        setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                        mTradeOrderMgr.mbIsChaoYiUse = bIsChaoYi;
                        if (mTradeOrderMgr.mbIsChaoYiUse) {
                            if (mPriceKeyboad != null) {
                                mPriceKeyboad.setChaoYiEnable(false);
                            }
                        } else {
                            if (mPriceKeyboad != null) {
                                mPriceKeyboad.setChaoYiEnable(true);
                            }
                        }
                    }
                    mPriceKeyboad.setOutsideTouchable(true);
                    mPriceKeyboad.setFocusable(false);
                    mPriceKeyboad.showAtLocation(viewHolder.findViewById(R.id.rl_newtrade_parent),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                // Returning false lets the EditText still handle the touch itself, for example
                // focus and cursor, after the popup is shown.
                return false;
            }
        });

        final EditText codeAmount = viewHolder.getTradeAmount();
        codeAmount.addTextChangedListener(new TradeTextWatcher(codeAmount, null));
        codeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same guard as the price field: with no data loaded, the touch is consumed and no
                // keyboard opens.
                if (mTradeOrderMgr.mOptionData == null && mTradeOrderMgr.mTradeOptionData == null) {
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    codeAmount.setInputType(InputType.TYPE_NULL);
                    PbTradeDetailUtils.hideSoftInputMethod(codeAmount, mActivity);

                    // The amount keyboard is built on the first tap only. Later taps rebind the
                    // existing one to the field.
                    if (mAmountKeyboad == null) {
                        mAmountKeyboad = new PbTradeOrderCountKeyBoard("9", mActivity,
                                itemsOnClick, codeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(codeAmount);

                    }
                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation(viewHolder.findViewById(R.id.rl_newtrade_parent),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Marks that the amount was entered through the keyboard.
                    mTradeOrderMgr.mbInitInputAmount = true;
                }
                return false;
            }
        });

    }
    /**
     * 设置超一盘
     */
    private void setChaoYiBtn(int sellWTPriceMode) {
        mTradeOrderMgr.mSellWTPriceMode = sellWTPriceMode;
        // Only modes 0, 1 and 2 enable ChaoYi. -1 and any value of 3 or more disable it, and the
        // mode is stored either way.
        if (sellWTPriceMode > -1 && sellWTPriceMode < 3) {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(true);
            }
        } else {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        }
        // Every mode change clears mbIsChaoYiUse, whatever mode is passed. A caller that wants the
        // flag kept must save and restore it around this call.
        mTradeOrderMgr.mbIsChaoYiUse = false;
    }

    public static class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;

        /**
         * The TextView argument is not kept.
         */
        public TradeTextWatcher(EditText et, TextView tv) {
            mEditText = et;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 光标移到末尾
            int index = mEditText.getText().length();
            // Keeps the cursor at the end after each change. setSelection does not change the
            // text, so it does not call this watcher again.
            mEditText.setSelection(index);


        }
    }

    /**
     * 显示进度圈，10秒后未成功则派发超时消息
     */
    public void showCircleProgress(final int owner, final int receiver, final int maxMinutes) {
        // Closes any dialog still open from a previous call before showing it again.
        closeCircleProgress();
        if (mWTCDProgress == null) {
            mWTCDProgress = new Dialog(PbActivityStack.getInstance().currentActivity(),
                    R.style.AlertDialogStyle);
            mWTCDProgress.setContentView(R.layout.pb_send_loading);
            mWTCDProgress.setCancelable(false);
        }
        mWTCDProgress.show();

        // The TimerTask runs off the UI thread, so the dialog is closed only inside the posted
        // Runnable.
        mWTCDTimer = new Timer();
        TimerTask wtCDTask = new TimerTask() {
            @Override
            public void run() {
                if (null != mBaseHandler) {
                    mBaseHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // After 10 s, the dialog closes either way. Without a success flag, a
                            // -1 message is sent to owner and receiver as the timeout.
                            if (mTradeOrderMgr.mIsWTCDSucess) {
                                //收到成功返回
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                            } else {
                                closeCircleProgress();
                                mWTCDTimer.cancel();
                                ((PbHandler) mBaseHandler).dispatchNetMsg(-1, owner, receiver, PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    });
                }
            }
        };
        // Fixed delay in milliseconds, 10 s.
        long CD_DELAY = 10000;
        mWTCDTimer.schedule(wtCDTask, CD_DELAY);
    }

    public IPTrendData getIPTrendData() {
        IPTrendData ipTrendData = new IPTrendData() {
            @Override
            public ArrayList<PbTrendRecord> getTrendData() {
                return mTradeOrderMgr.mTrendDataArray;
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
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                // This trend source gives only the current day, with no multi-day data.
                return null;
            }

            @Override
            public boolean isDrawDays() {
                return false;
            }

            @Override
            public Activity getActivityContext() {
                return mActivity;
            }

            @Override
            public String getDescription() {
                return null;
            }

        };
        return ipTrendData;
    }

    /**
     * 模块状态发生变化
     *
     * @param bundle
     * @param xml
     */
    @Override
    public void onModuleCurrentStatus(Bundle bundle, final JSONObject xml, int dispno,
                                      int id, int dataType, int errorno, int subSys, int tag) {
        // A module status without a bundle is ignored.
        if (bundle == null) {
            return;
        }
        int runStatus = bundle.getInt("status", 0);
        // Quote push, detail and trend are requested again only for dispno 90000 with status 20.
        // Every other dispno shows field "2" of xml as an alert.
        if (dispno == 90000) {
            if (runStatus == 20) {
                mTradeOrderMgr.requestHQPushData(
                        mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                // 明细
                mTradeOrderMgr.requestDetail();
                // 分时
                mTradeOrderMgr.requestTrendLine();

            }
        } else {
            if (xml == null) {
                return;
            }

            String s = xml.getAsString("2");

            final PbAlertDialog alert = new PbAlertDialog(mActivity).builder()
                    .setTitle("提示")
                    .setMsg(s)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            alert.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }


    /**
     * 更新自选数据
     */
    public void selfUpdate() {
        mTradeOrderMgr.requestWTSynFlash();
    }

    /**
     * 页面切换
     *
     * @param viewType
     */
    private void onChangeView(int viewType, boolean isSelected) {
        switch (viewType) {
            case 0: {
                if (mCCView == null) {
                    mCCView = new PbQhCCView(mActivity, mBaseHandler);
                }
                if (isSelected) {
                    ChangeView(viewType, mCCView);
                }
                mCCView.setupExpansionLayoutListener();
            }
            break;
            case 1: {
                if (mKCView == null) {
                    mKCView = new PbQhKCView(mActivity, (PbHandler) mBaseHandler, false);
                }
                mKCView.setupExpansionLayoutListener();
                if (isSelected) {
                    ChangeView(viewType, mKCView);
                }
            }
            break;
            case 2: {
                // Unlike the other cases, a new fragment is built on every call, and it is shown
                // whatever isSelected says.
                entrustFragment = new PbQHTradeEntrustFragment();
                entrustFragment.setShowGaiJia(false);
                ChangeView(viewType, entrustFragment);
            }
            break;
            case 3: {
                dealingsFragment = new PbQHTradeDealingsFragment();
                ChangeView(viewType, dealingsFragment);
            }
            break;
            case 4: {
                if (mSelfView == null)
                    mSelfView = new PbQhSelfView(mActivity, mBaseHandler);
                // 设置回调
                mSelfView.setupLayoutListener();
                // 刷新数据
                mSelfView.updateData(null, false);
                if (isSelected) {
                    ChangeView(viewType, mSelfView);
                }
            }
            break;
            case 5: {
                if (mMxView == null)
                    mMxView = new PbQhMxView(mActivity, false);
                // 设置回调
                mMxView.setupLayoutListener();
                if (isSelected) {
                    ChangeView(viewType, mMxView);
                }

                mTradeOrderMgr.requestDetail();
            }
            break;
            case 6: {
                if (mTrendLineView == null)
                    mTrendLineView = new PbQhTrendLineView(mActivity, getIPTrendData(), mIsFromHQDetail);
                if (isSelected) {
                    ChangeView(viewType, mTrendLineView);
                }
                mTrendLineView.setupLayoutListener();
                // 刷新数据
                mTrendLineView.updateData();
                // 分时
                mTradeOrderMgr.requestTrendLine();
            }
            break;
            default:
                break;
        }
    }

    private void ChangeView(int viewType, PbTradeDetailBaseFragment newView) {
        // The same view type is never switched twice. For types 2 and 3, a fresh fragment is still
        // built by the caller but is not attached.
        if (viewType == mViewType)
            // 如果当前页面已经选中，无需重复切换
            return;
        mViewType = viewType;

        // Views added by switchBottomView share this container, so they are cleared before the
        // fragment goes in.
        if (viewHolder.getFragContainer().getChildCount() > 0) {
            viewHolder.getFragContainer().removeAllViews();
        }
        FragmentManager childManager = getChildFragmentManager();
        childManager.popBackStack();
        FragmentTransaction mFragmentTransaction = childManager.beginTransaction();
        // The transaction is not added to the back stack, so the back key does not return to the
        // previous bottom page.
        mFragmentTransaction.replace(viewHolder.getFragmentContainer(), newView);
        mFragmentTransaction.commit();
    }

    /**
     * 更新持仓界面
     *
     * @param isAllPush 为true时重新整理持仓数据并请求推送
     */
    public void updateChiCang(boolean isAllPush, boolean condition) {
        if (mCCView != null) {
            // Without current trade account data, the holdings view is left unchanged.
            if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                return;
            }
            if (isAllPush) {
                // The hold list is rebuilt before the view reads mListData_CC. The quote push and
                // conditional order query then follow for the new list.
                updateHoldListData();
                mCCView.updateData(mTradeOrderMgr.mListData_CC, true, false);
                mTradeOrderMgr.requestHQPushData(null, null, mViewType);
                requestZSZY();
            } else {
                // For a partial update, a list that is still null is never passed to the view.
                if (mTradeOrderMgr.mListData_CC != null) {
                    mCCView.updateData(mTradeOrderMgr.mListData_CC, false, condition);
                }
            }
        }
    }

    private void updateHoldListData() {
        mTradeOrderMgr.detailHoldListJustMSSL();
    }

    private void ChangeView(int viewType, View newView) {
        if (viewType == mViewType)
            // 如果当前页面已经选中，无需重复切换
            return;
        mViewType = viewType;

        viewHolder.switchBottomView(newView);
    }

    /**
     * 查询云条件单
     */
    private void requestZSZY() {
        PbYunJYManager yunJyMgr = PbYunJYManager.getInstance((PbHandler) mBaseHandler);
        yunJyMgr.queryYunConditions(2);
    }

    private void updateKC() {
        if (mKCView != null) {
            mKCView.updateData();
        }
    }

    /**
     * Does nothing when no progress dialog is showing.
     */
    protected void dissmissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            // The dialog is cancelled, dismissed and dropped. The next showProgress builds a new
            // one on the then current activity.
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    public void resetWTTimer() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }

        mWTtimer = null;
        PbLog.d("PbWPTradeOrderFragment", "reset wt timer");
        mWTtimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (null != mBaseHandler) {
                    // The Timer fires on a background thread, so the work is posted to the
                    // handler, after a further 500 ms. With a timeout of 10 s, the dialog closes
                    // about 10.5 s after showProgress.
                    mBaseHandler.postDelayed(() -> {
                        // The activity may be gone by the time this runs. Dialog and message work
                        // happens only while it is alive.
                        if ((getActivity() != null) &&
                                !getActivity().isFinishing() &&
                                !getActivity().isDestroyed()) {
                            dissmissProgress();
                            // mIsWTBack is cleared in showProgress. If no reply has set it by now,
                            // a -1 message is sent as the timeout result.
                            if (!mTradeOrderMgr.mIsWTBack) {
                                ((PbHandler) mBaseHandler).dispatchNetMsg(-1,
                                        mOwner,
                                        mReceiver,
                                        PbJYDataManager.getInstance().getCurrentTradeData().cid);
                            }
                        }
                    }, 500);
                }
            }
        };
        // getWtTimeout is taken as seconds and turned into milliseconds, so 15 becomes 15000.
        mWTtimer.schedule(task, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    public void showProgress() {
        dissmissProgress();
        // The reply flag is reset before the timer starts, so a reply from an earlier order cannot
        // cover this one.
        mTradeOrderMgr.mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        resetWTTimer();
    }

    /**
     * 刷新全部数据
     */
    private void updateAllData() {
        mTradeOrderMgr.updateOptionDataForResume(viewHolder, mViewType);

        if (mViewType == 0) {
            updateChiCang(true, false);
        }

        if (mViewType == 5) {
            ArrayList<PbCJListData> filterDealList;
            filterDealList = PbHQDataManager.getInstance().getFilterDealList(mTradeOrderMgr.mOptionData, mTradeOrderMgr.mDealDataArray, mTradeOrderMgr.mDealShowMax);
            // When the filter returns null, the last shown deal list is kept.
            if (filterDealList != null) {
                mTradeOrderMgr.mCJDataArray.clear();
                mTradeOrderMgr.mCJDataArray.addAll(filterDealList);
            }

            // mViewType becomes 5 only through case 5 of onChangeView, which creates mMxView
            // first, so it is set here.
            mMxView.updateData(mTradeOrderMgr.mCJDataArray);
            mTradeOrderMgr.requestDetail();
        }

        if (6 == mViewType) {
            if (mTrendLineView != null) {
                // 刷新分时数据
                mTrendLineView.updateAllView();
                // 获取分时数据
                mTradeOrderMgr.requestTrendLine();
            }
        }
    }

    public void updateAllView() {
        mTradeOrderMgr.updateZJData();
        viewHolder.updateWPZJView();
        // While the order confirm dialog is open, or on first resume, the quote view is refreshed
        // with the third argument true.
        if ((mWTConfirmDialog != null && mWTConfirmDialog.isShowing()) ||
                mIsFirstOnResumed) {
            viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
        } else {
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);
        }
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
    }

    /**
     * 清除内容
     */
    private void clearTrendView() {
        // The shared trend list is emptied before the view redraws, so the view shows nothing
        // until new data arrives.
        mTradeOrderMgr.mTrendDataArray.clear();
        if (mTrendLineView != null) {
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

    /**
     * 通讯模块返回超时，弹出提示框
     *
     * @param xml 返回数据，字段"2"为提示信息
     */
    @Override
    public void onDataTimeOut(JSONObject xml, int module, int messageType, int requestID, int showTimeout, int showError, int Cid) {

        String s = null;
        if (xml != null) {
            s = xml.getAsString("2");
        }
        // A missing xml or a missing field "2" falls back to a fixed timeout message.
        if (s == null) {
            s = "发送数据超时";
        }
        final PbAlertDialog alert = new PbAlertDialog(mActivity).builder()
                .setTitle("提示")
                .setMsg(s)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        alert.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}

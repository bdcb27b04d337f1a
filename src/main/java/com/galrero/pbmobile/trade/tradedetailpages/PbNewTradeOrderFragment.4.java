package com.galrero.pbmobile.trade.tradedetailpages;

import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbViewPager;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.settings.PbTradeBottomTagUtils;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.trade.PbQHKJFSManager;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.trade.tradedetailpages.adapters.PbTradeOrderPagerAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhKCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeJSDManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder>
        implements PbOnThemeChangedListener, View.OnClickListener, IExpandingListLayout {
    private TradeOrderManager mTradeOrderMgr;

    private LinkedList<Object> viewList;

    private PbViewPager viewPager;
    private ArrayList<PbTradeBottomTagUtils.BottomTag> bottomTextList;

    private int mViewType = -1;
    public int mViewDefaultSwitcherIndex = -1;

    private PbTradeOrderPagerAdapter pagerAdapter;
    private PbQhMxView mMxView;
    private PbQhTrendLineView mTrendLineView;
    private PbQhSelfView mSelfView;
    private PbQhNewCCView mCCView;
    private PbQhKCView mKCView;

    private PbQHTradeEntrustFragment entrustFragment;
    private PbQHTradeDealingsFragment dealingsFragment;

    private PbTradeOrderCountKeyBoard mAmountKeyboad;

    // 价格的自定义键盘
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;

    private boolean mIsViewReady = false;

    private boolean mIsFirstOnResumed = false;

    BroadcastReceiver bottomReceiver;

    UpdateDRWTRunnable drwtRunnable;
    private Timer mWTCDTimer;
    public Timer mWTtimer = null;

    private void processSearchResult(PbStockSearchDataItem data) {
        boolean exit;
        PbCodeInfo codeInfo = null;
        // Null data leaves codeInfo null, and that null is still passed to isContractChanged and
        // setCurrentOption.
        if (data == null) {
            exit = false;
        } else {
            exit = true;
        }

        if (exit) {
            PbCodeInfo codeInfo1 = new PbCodeInfo();
            codeInfo1.ContractID = data.code;
            codeInfo1.MarketID = data.market;
            codeInfo1.GroupOffset = data.groupOffset;
            codeInfo1.ContractName = data.name;
            codeInfo = codeInfo1;
        }
        // Clears the position selection before the contract switch so no row index carries over to
        // the new contract.
        mTradeOrderMgr.mCCSelectedIndex = (-1);

        // This runs before setCurrentOption so the check compares the new code against the
        // contract that was current until now; swapping the two lines would always see no change.
        boolean ischanged = isContractChanged(codeInfo);

        if (ischanged) {
            this.viewHolder.setTransTypeChecked(201);
        }
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        resetFOKFAKStatus();
        onContractSearchDataChange();

        // 入场价格类型
        mTradeOrderMgr.loadEntrustPriceMode();
        // 剩余委托模式
        mTradeOrderMgr.loadSurplusMode();

        // mSellWTPriceMode is used as an array index and must be 0 or more once
        // loadEntrustPriceMode returns; -1 here would throw.
        String priceType = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
        mTradeOrderMgr.setPriceEditContent(priceType, viewHolder.getTradePrice(),
                this.mPriceKeyboad, viewHolder);

        this.viewHolder.updateHQView(this.mIsViewReady, "", false,
                this.mPriceKeyboad);

        mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo,
                null, mViewType);

        mTradeOrderMgr.requestDetail();

        // 更新分时走势图
        mTradeOrderMgr.requestTrendLine();

        if (PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }
    }

    private int getPopupWindowHeight(PopupWindow popupWindow) {
        View view = popupWindow.getContentView();
        // Both specs 0 mean UNSPECIFIED, so this gives the content's natural height before the
        // window is shown.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    @Override
    public void onDestroyView() {
        unRegisterBroadcast();

        if (mBaseHandler != null) {
            if (drwtRunnable != null) {
                mBaseHandler.removeCallbacks(drwtRunnable);
            }
            // Clears every pending callback and message on the handler, not only drwtRunnable.
            mBaseHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Repeats the onResume refresh, because showing a hidden fragment does not call onResume.
        if (!hidden) {
            mTradeOrderMgr.getTradeSettings();
            viewHolder.invalidateByCurrentKeysMode();

            resetFOKFAKStatus();

            updateAllData();

            updateAllView();
            startRequestKMSLTimer(100);

            //填充反手开仓
            PbQHKJFSManager.getInstance().processReversHandOpen();

            // Open-quantity data is refreshed only while view type 1 is selected.
            if (mViewType == 1) {
                updateKC();
            }
            // Sends trade callbacks to this page's handler again after it is shown.
            PbJYDataManager.getInstance().setHandler(mBaseHandler);

            // 恢复自定义数量键盘
            if (mAmountKeyboad != null) {
                mAmountKeyboad.initFixCountKeys();
            }
        }
    }

    private void unRegisterBroadcast() {
        if (bottomReceiver != null) {
            PbBroadcast.getInstance().unRegisterBroadcast(mActivity, bottomReceiver);
        }

        bottomReceiver = null;
    }

    private void registerBottomReceiver() {
        // Prevents a second registration. unRegisterBroadcast nulls the field, so registering
        // again later works.
        if (bottomReceiver != null) {
            return;
        }

        bottomReceiver = PbBroadcast.getInstance().register(
                mActivity, "pb_setting_qh_trade_bottom_drag_action",
                (context, intent) -> {
                    // The broadcast can arrive after the view holder is gone.
                    if (viewHolder != null) {
                        refreshBottomView();
                    }
                });

    }

    /**
     * Drops every page view and fragment reference and notifies the adapter so it does not keep
     * the old pages.
     */
    private void resetBottomView() {
        mMxView = null;
        mTrendLineView = null;
        mSelfView = null;
        mCCView = null;
        mKCView = null;
        entrustFragment = null;
        dealingsFragment = null;
        viewList.clear();
        bottomTextList.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds pages from the current bottom-tag setting, then reselects the tab that was shown,
     * matched by tag rather than position.
     */
    private void refreshBottomView() {
        resetBottomView();
        initViewPager();
        setBottomViewChecked(mViewType);
    }

    /**
     * 根据viewPage切换tab
     *
     * @param tag 子页面的tag标签
     */
    private void setBottomViewChecked(int tag) {
        if (viewHolder == null) {
            return;
        }

        // Builds the pager on first use so bottomTextList is filled before the lookup.
        if (pagerAdapter == null) {
            initViewPager();
        }

        if (this.bottomTextList != null) {
            // A tag that is not in the list falls back to the first tab.
            int index = 0;
            for (int i = 0; i < this.bottomTextList.size(); i++) {
                if (this.bottomTextList.get(i).tag == tag) {
                    index = i;
                    break;
                }
            }

            // ViewPager reports no page change when the index is unchanged, so the tab's handler
            // is called directly in that case.
            if (viewPager.getCurrentItem() == index) {
                onPagerChange(index, tag);
            } else {
                viewPager.setCurrentItem(index);
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        PbHQController.getInstance().setCalcFlag(0, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is cleared only when the app is still in the foreground, i.e. another screen
        // covers this one. Going to the background keeps it true.
        if (PbActivityUtils.isForeground(mActivity.getApplicationContext())) {
            mIsFirstOnResumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not refreshed here; onHiddenChanged does that when it is shown.
        if (isHidden()) {
            return;
        }
        PbJYDataManager.getInstance().setHandler(mBaseHandler);

        mTradeOrderMgr.mbInitInputAmount = false;
        resetKeyBoard();

        resetFOKFAKStatus();

        mTradeOrderMgr.getTradeSettings();
        viewHolder.invalidateByCurrentKeysMode();

        initSettingConstants();
        // 从其他界面跳转过来的，显示指定的tab
        if (mViewDefaultSwitcherIndex == 0
            || mViewDefaultSwitcherIndex == 1
            || mViewDefaultSwitcherIndex == 2
            || mViewDefaultSwitcherIndex == 3
            || mViewDefaultSwitcherIndex == 6) {

            setBottomViewChecked(mViewDefaultSwitcherIndex);
            mViewDefaultSwitcherIndex = -1;

        } else {
            // 首次进入默认显示明细
            if (mViewType == -1) {
                setBottomViewChecked(0);
            }
        }

        PbUser curUser = PbJYDataManager.getInstance().getCurrentUser();
        if (curUser != null) {
            String currentUser = PbTradeDetailUtils.secrityAccount(curUser.getAccount());
            currentUser += ("(" + PbGlobalData.getInstance().getHQTitle("8", false) + ")");
            viewHolder.setCurrentUser(currentUser);
        }

        updateAllData();

        updateAllView();
        viewHolder.setCustomerPriceAndVolume(this.mPriceKeyboad);

        startRequestKMSLTimer(100);

        //更新指纹UI
        PbUiFingerPrintController.getInstance().noticeFingerPrintBinding();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Condition orders are requested only while their alarm has not been shown for this trade
        // data.
        if (tradeData != null && !tradeData.hasShownConditionAlarm) {
            requestZSZY();
            requestTJD();
        }

        checkRedSpot("on resume");

        PbTradeJSDManager.getInstance().checkMissingJSD(null);

        // Set last, after all refresh steps for this resume have run.
        mIsFirstOnResumed = true;
    }

    @Override
    public void onDestroy() {
        dissmissProgress();
        cleanTimer();

        super.onDestroy();
    }

    private void cleanTimer() {
        // Cancelled timers cannot be reused. Nulling them makes repeated calls harmless.
        if (mWTtimer != null) {
            mWTtimer.cancel();
            mWTtimer = null;
        }
        if (mWTCDTimer != null) {
            mWTCDTimer.cancel();
            mWTCDTimer = null;
        }
    }

    @Override
    protected PbTradeOrderViewHolder getViewHolder() {
        return new PbTradeOrderViewHolder((PbBaseActivity) getActivity(), mTradeOrderMgr);
    }

    @Override
    public void onClick(View v) {
        if (v == viewHolder.getReducePriceBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            // 减1跳
            String priceString;
            // In modes -1 and 33 without chaoyi, the step starts from the typed price. Otherwise
            // it starts from the price derived for this side, and an empty result aborts with a
            // toast.
            if ((-1 == mTradeOrderMgr.mSellWTPriceMode || 33 == mTradeOrderMgr.mSellWTPriceMode) && !mTradeOrderMgr.mbIsChaoYiUse)// -1是定价保持的模式--33//应当保持录入价格
            {
                priceString = viewHolder.getTradePrice().getText().toString();
            } else {
                priceString = viewHolder.getPriceEditContent('0', false);

                if (priceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            priceString = PbViewTools.getPriceByStep(priceString,
                    mTradeOrderMgr.mMinPriceStep, false, mTradeOrderMgr.mPriceDotLen);

            viewHolder.getTradePrice().setText(priceString);//减免按钮修改价格，没有经过手工只做减一跳
            // Setting mode -1 after a step means the next press reads the edit box, so repeated
            // presses add up.
            mTradeOrderMgr.mSellWTPriceMode = -1;
            setChaoYiBtn(-1);

            viewHolder.updateOrderPriceBtn(false);
            refreshKMSLAmount();
        } else if (v == viewHolder.getAddPriceBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            // -1是定价保持的模式--33//应当保持录入价格
            String priceString;
            if ((-1 == mTradeOrderMgr.mSellWTPriceMode || 33 == mTradeOrderMgr.mSellWTPriceMode) && !mTradeOrderMgr.mbIsChaoYiUse)// -1是定价保持的模式--33//应当保持录入价格
            {
                priceString = viewHolder.getTradePrice().getText().toString();
            } else {
                priceString = viewHolder.getPriceEditContent('1', true);

                if (priceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // 加1跳
            priceString = PbViewTools.getPriceByStep(priceString,
                    mTradeOrderMgr.mMinPriceStep, true, mTradeOrderMgr.mPriceDotLen);

            viewHolder.getTradePrice().setText(priceString);
            mTradeOrderMgr.mSellWTPriceMode = -1;
            setChaoYiBtn(-1);

            viewHolder.updateOrderPriceBtn(false);
            refreshKMSLAmount();
        } else if (v == viewHolder.getReduceAmountBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            String amountString = viewHolder.getTradeAmount().getText().toString();

            // 空数量按0处理
            if (amountString == null || amountString.isEmpty()) {
                amountString = "0";
            }

            // 降低下单数量
            if (amountString.length() > 0) {
                int amount = 0;

                // A decimal entry falls back to Double and is truncated, e.g. "12.7" becomes 12.
                try {
                    amount = Integer.parseInt(amountString);
                } catch (Exception e) {
                    amount = (int) Double.parseDouble(amountString);
                }

                // A negative entry is reset to 0 without stepping.
                if (amount < 0) {
                    viewHolder.getTradeAmount().setText("0");
                    return;
                }

                amount -= this.mTradeOrderMgr.mAmountChangeNum;

                // Clamped at zero, e.g. 3 minus a change of 5 shows 0.
                if (amount < 0) {
                    amount = 0;
                }
                viewHolder.getTradeAmount().setText(String.valueOf(amount));
            }
        } else if (v == viewHolder.getAddAmountBtn()) {
            if (mTradeOrderMgr.mOptionData == null) {
                return;
            }

            String amountString = viewHolder.getTradeAmount().getText().toString();

            // 空数量按0处理
            if (amountString == null || amountString.isEmpty()) {
                amountString = "0";
            }

            // 增加下单数量
            if (amountString.length() > 0) {
                int amount = 0;

                try {
                    amount = Integer.parseInt(amountString);
                } catch (Exception e) {
                    amount = (int) Double.parseDouble(amountString);
                }

                // No upper bound is applied, e.g. "2.9" with a change of 1 becomes 2 + 1 = 3.
                amount += this.mTradeOrderMgr.mAmountChangeNum;
                viewHolder.getTradeAmount().setText(String.valueOf(amount));
            }
        } else if (v == viewHolder.getBuyBtn()) {
            // Key mode 0 sends 100/101. Any other mode sends 102/103 for the same buttons.
            if (mTradeOrderMgr.getKeyMode() == 0) {
                // 普通模式
                requestWTClick(100);
            } else {
                // 开仓
                requestWTClick(102);
            }
        } else if (v == viewHolder.getSellBtn()) {
            if (mTradeOrderMgr.getKeyMode() == 0) {
                // 普通模式
                requestWTClick(101);
            } else {
                // 开仓
                requestWTClick(103);
            }
        } else if (v == viewHolder.getCloseBtn()) {
            // 平仓
            if (mTradeOrderMgr.mStatusPC == 4) {
                requestWTClick(105);
            } else {
                // 平仓
                requestWTClick(104);
            }
        } else if (v == viewHolder.getCloseBtnExt()) {
            // 平仓
            requestWTClick(106);
        } else if (v == viewHolder.getTASTextBtn()) {
            procTASClick();
        }
    }

    private Timer mTimerRequestKMSL = null;

    /**
     * purge drops cancelled tasks from the queue. Nulling lets startRequestKMSLTimer create a
     * fresh timer.
     */
    public void stopRequestKMSLTimer() {
        if (mTimerRequestKMSL != null) {
            mTimerRequestKMSL.cancel();
            mTimerRequestKMSL.purge();
            mTimerRequestKMSL = null;
        }
    }

    public void startRequestKMSLTimer(long delay) {
        // Cancelling first leaves at most one pending query, and each call restarts the delay.
        stopRequestKMSLTimer();

        PbTradeData mCurrentTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // 已经是重连状态
        if (mCurrentTradeData != null
                && mCurrentTradeData.mCurrentConnectState != 1709) {
            return;
        }

        if (!viewHolder.hasTradePrice()) {
            return;
        }

        // 没有合约信息，直接返回
        if (mTradeOrderMgr.mOptionData == null || !mTradeOrderMgr.hasContractId()) {
            return;
        }

        mTimerRequestKMSL = new Timer();
        // The task runs on the Timer's own thread, not the UI thread, so the sleeps above do not
        // block the screen.
        mTimerRequestKMSL.schedule(new TimerTask() {
            @Override
            public void run() {
                char priceType = mTradeOrderMgr.getSJType();

                String buyPrice = viewHolder.getPriceEditContent('0');
                String sellPrice = viewHolder.getPriceEditContent('1');
                int nCount = 0;
                //非市价单：如果获取行情失败(默认价格为--)是需要去重新获取的
                //行情没有回，重复查找，最多等待5s
                while (priceType != '1'
                        && (("0".equalsIgnoreCase(buyPrice) || "--".equalsIgnoreCase(buyPrice)) &&
                        ("0".equalsIgnoreCase(sellPrice) || "--".equalsIgnoreCase(sellPrice)))
                        && nCount < 10) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    buyPrice = viewHolder.getPriceEditContent('0');
                    sellPrice = viewHolder.getPriceEditContent('1');
                    nCount++;
                }
                // nCount reaches 10 after the tenth re-read whatever it returned, so requestKMSL
                // runs only when prices appeared within nine re-reads. mOptionData is checked
                // again because it can change while this thread sleeps.
                if (nCount < 10 && mTradeOrderMgr.mOptionData != null) {

                    mTradeOrderMgr.requestKMSL(buyPrice, sellPrice, mTradeOrderMgr.mOptionData, mTradeOrderMgr.mTradeOptionData, priceType);
                }
            }
        }, delay);

    }

    private String appendAutoTaobString() {
        return appendTaobaoString(this.mTradeOrderMgr.mTbbz);
    }

    private String appendTaobaoString(String taobaobiaoshi) {
        String ret = "";
        if (TextUtils.isEmpty(taobaobiaoshi)) {
            return ret;
        }

        // Only '2' and '3' get a label. Null, empty or any other value gives an empty string.
        if (taobaobiaoshi.equals(String.valueOf('2'))) {
            ret = " [套利]";
        } else if (taobaobiaoshi.equals(String.valueOf('3'))) {
            ret = " [保值]";
        }

        return ret;
    }

    private String createPositionListQuanPingLog(String log) {
        String contractName = getContractName();
        return PbTradeViewLog.createPositionListQuanPingLog(contractName, log, mTradeOrderMgr.mTradeRecordQBPC);
    }

    private String createWTOperationLog(int wtDirection, boolean needUseLog) {
        return PbTradeViewLog.createWTOperationLog(wtDirection, needUseLog, viewHolder.getBuyButText(), viewHolder.getSellButText(), viewHolder.getPingButText());
    }

}

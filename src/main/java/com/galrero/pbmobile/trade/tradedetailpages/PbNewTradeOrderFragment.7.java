package com.galrero.pbmobile.trade.tradedetailpages;
import android.app.Dialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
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
import com.galrero.pbmobile.utils.PbSettingDataManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener, IExpandingListLayout {

    private TradeOrderManager mTradeOrderMgr;
    private PbQHTradeEntrustFragment entrustFragment;
    private PbQHTradeDealingsFragment dealingsFragment;

    private ArrayList<String> mArrayMarket;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    private PbTradeOrderCountKeyBoard mAmountKeyboad;

    //数据视图
    private PbQhNewCCView mCCView;//持仓
    private PbQhKCView mKCView;//跨仓
    private PbQhSelfView mSelfView;//自选
    private PbQhMxView mMxView;//明细
    private PbQhTrendLineView mTrendLineView;// 分时图

    //WTCD等待
    private Dialog mWTCDProgress;
    private Timer mWTCDTimer;
    private int mViewType = -1;//当前处于哪个视图  用于判断当前可能要请求的行情

    private boolean mIsViewReady = false;//view是否已初始化完成
    private boolean bNeedDelayReqCanOpenNum = false;//开关下单数量初始化请求

    private LinkedList<Object> viewList; //pager的view列表
    private PbTradeOrderPagerAdapter pagerAdapter;
    //从个股进入的，不初始化自选行情、分时行情
    private boolean mIsFromHQDetail;

    /**
     * Only the EditText is used; the TextView argument is ignored.
     */
    public static class TradeTextWatcher implements TextWatcher {

        private EditText mEditText;

        public TradeTextWatcher(EditText editText, TextView textView) {
            this.mEditText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the caret at the end of the text after every change, because the custom
            // keyboards only add or remove characters at the end.
            int textLength = mEditText.getText().length();
            mEditText.setSelection(textLength);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

    }

    public void procAutoSetSearchResult(PbStockSearchDataItem searchResult) {
        if (searchResult == null) {
            return;
        }

        // Builds the contract from the search result's code, market, group offset and name. A null
        // result is ignored.
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.ContractID = searchResult.code;
        codeInfo.MarketID = searchResult.market;
        codeInfo.GroupOffset = searchResult.groupOffset;
        codeInfo.ContractName = searchResult.name;

        // 清空之前保存的持仓选中的合约
        mTradeOrderMgr.mCCSelectedIndex = -1;

        // 切换合约重置交易类型
        if (isContractChanged(codeInfo)){
            viewHolder.setTransTypeChecked(201);
        }
        //改变当前合约
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        //重置FAKFOK
        resetFOKFAKStatus();

        onQuickSearchDataChange();
        viewHolder.getContractName().setThreshold(100);

        // 重置高级交易方式状态
        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QH", 0);
        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
        //重置价格
        mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        //刷新行情相关页面
        viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);
        //新品种请求行情
        mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
        mTradeOrderMgr.requestDetail();
        mTradeOrderMgr.requestTrendLine();

        if (PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }

    }

    public void invalidateFAKFOK() {
        viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
        viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
    }

    /**
     * The dialog is cancelled and then dismissed, and the field is nulled so the next wait creates
     * a fresh dialog. The timer is cancelled even when no dialog is showing.
     */
    public void closeCircleProgress() {
        if (mWTCDProgress != null && mWTCDProgress.isShowing()) {
            mWTCDProgress.cancel();
            mWTCDProgress.dismiss();
            mWTCDProgress = null;
        }

        if (null != mWTCDTimer) {
            mWTCDTimer.cancel();
        }
    }

    /**
     * True only when the contract search container exists and is visible.
     */
    public boolean isSearchLayoutShowing() {
        if (viewHolder.getContractNameContainerActual() != null &&
                viewHolder.getContractNameContainerActual().getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    public void onBackPressed() {
        isSearchLayoutShowing();
    }

    private void onContractSearchDataChange() {
        this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "contract search data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        showTempPop();
    }

    private void onQuickSearchDataChange() {
        this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "quick search data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        showTempPop();
    }

    /**
     * 持仓变化时，更新数据
     *
     * @param contracID
     */
    private void onPositionDataChange(final String contracID, String tbbz) {
        if (isTaoBaoOpen()) {
            this.mTradeOrderMgr.mTbbz = tbbz;
        } else {
            this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        }
        PbLog.d("TaoBao", "position data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        viewHolder.updateHQView(mIsViewReady, contracID, false, mPriceKeyboad);
        showTempPop();
    }

    /**
     * 自选变化时，自选界面不需要刷新
     *
     * @param contracID
     */
    private void onSelfDataChange(final String contracID) {
        this.mTradeOrderMgr.mTbbz = String.valueOf('1');
        PbLog.d("TaoBao", "self data change  set contract tbbz:" + this.mTradeOrderMgr.mTbbz);
        updateOptionData(false);
        viewHolder.updateHQView(mIsViewReady, contracID, false, mPriceKeyboad);
        showTempPop();
        if (PbSettingDataManager.isQhTradeTabAuto()) {
            setBottomViewChecked(6);
        }
    }

    private boolean isTaoBaoOpen(){
        return PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","ISQHTaoBaoConfirm",false);
    }

    /**
     * When bRefreshOnly is true, only mOptionCodeInfo is synced from the global current option.
     * Price, quote, margin and amount are left untouched. If there is no global current option,
     * the previous mOptionCodeInfo is kept.
     */
    public void updateOptionData(boolean bRefreshOnly) {

        if (PbGlobalData.getInstance().getCurrentOption() != null) {
            mTradeOrderMgr.mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        }

        //重置下单价格
        if (!bRefreshOnly) {
            this.mTradeOrderMgr.getSellEntrustPriceMode();
            this.mTradeOrderMgr.getIsSurplus();
            this.mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        }

        if (mTradeOrderMgr.mOptionCodeInfo != null && !bRefreshOnly) {
            //更新行情
            PbStockRecord hqRecord = new PbStockRecord();
            // Push data is requested only when a quote record was found. Otherwise setStockData
            // fills the data from the code info alone.
            if (mTradeOrderMgr.getQHStockHQData(hqRecord, mTradeOrderMgr.mOptionCodeInfo, false)) {
                mTradeOrderMgr.mOptionData = hqRecord;
                mTradeOrderMgr.convertToTradeItem(mTradeOrderMgr.mOptionData);
                //请求行情推送
                mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
            }else {
                mTradeOrderMgr.setStockData(mTradeOrderMgr.mOptionCodeInfo);
            }
            //正股行情数据
            PbStockRecord stockRecord = new PbStockRecord();
            // mStockData is set to null when there is no underlying record, so data from a
            // previous contract is not kept.
            if (mTradeOrderMgr.mOptionData != null && mTradeOrderMgr.mOptionData.OptionRecord != null && PbHQDataManager.getInstance().getHQData(stockRecord, mTradeOrderMgr.mOptionData.OptionRecord.StockMarket, mTradeOrderMgr.mOptionData.OptionRecord.StockCode, -1)) {
                mTradeOrderMgr.mStockData = stockRecord;
            } else {
                mTradeOrderMgr.mStockData = null;
            }
            //刷新保证金数据
            mTradeOrderMgr.refreshDWBZJ();
            //刷新可开数量
            recoverKMSLRequest();
            refreshKMSLAmount();
            PbGlobalData.getInstance().saveRecentBrowerContract(mTradeOrderMgr.mOptionData);
        }
    }




    private void initCodeKeyBoard() {
        final EditText tradePrice = viewHolder.getTradePrice();
        viewHolder.getTradePrice().addTextChangedListener(new PbNewTradeOrderFragment.TradeTextWatcher(viewHolder.getTradePrice(),
                null));

        // The keyboard is created only once, but its dismiss and market-price listeners are set
        // again on every call.
        if (mPriceKeyboad == null) {
            mPriceKeyboad = new PbTradeOrderCodePriceKeyBoard(mActivity,
                    true,
                    itemsOnClick,
                    viewHolder.getTradePrice(),
                    true, mArrayMarket);

        }

        mPriceKeyboad.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recoverKMSLRequest();
                refreshKMSLAmount();

            }
        });


        mPriceKeyboad.setSJListViewItemClick(clickListener);

        viewHolder.getTradePrice().setOnTouchListener((view, event) -> {
            // Touches are swallowed while there is no quote record or while mTASState is 2, so the
            // price keyboard cannot open. In the other cases the lambda returns false, so the
            // EditText still handles the touch itself.
            if (mTradeOrderMgr.mOptionData == null || mTradeOrderMgr.mTASState == 2) {
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // TYPE_NULL stops the system keyboard from opening; the custom price keyboard
                // popup is shown instead.
                tradePrice.setInputType(InputType.TYPE_NULL);

                //禁止滚动
                tradePrice.setHorizontallyScrolling(false);
                //设置行数，将输入框的行数改为5行。超过5行后，输入框视图不在向下扩展变长了，
                //而是在输入框内部数据在做上下滑动。
                tradePrice.setMaxLines(5);

                PbTradeDetailUtils.hideSoftInputMethod(tradePrice, mActivity);
                mPriceKeyboad.ResetKeyboard(tradePrice);
                initShiJiaList(mTradeOrderMgr.mOptionData);
                mPriceKeyboad.upateKeyboardView();
                // FOK/FAK can be chosen only for price modes -1 through 4. Any other mode disables
                // them on the keyboard.
                if (mTradeOrderMgr.mSellWTPriceMode == -1
                        || mTradeOrderMgr.mSellWTPriceMode == 0
                        || mTradeOrderMgr.mSellWTPriceMode == 1
                        || mTradeOrderMgr.mSellWTPriceMode == 2
                        || mTradeOrderMgr.mSellWTPriceMode == 3
                        || mTradeOrderMgr.mSellWTPriceMode == 4) {
                    mPriceKeyboad.setFOKFAKEnabled(true);
                } else {
                    mPriceKeyboad.setFOKFAKEnabled(false);
                }
                // setChaoYiBtn always clears mbIsChaoYiUse. The flag is saved before the call and
                // put back after it, so the user's choice survives reopening the keyboard. The
                // keyboard's ChaoYi button is then enabled only while the flag is off.
                if (mTradeOrderMgr.mSellWTPriceMode >= 0 && mTradeOrderMgr.mSellWTPriceMode <= 2) {
                    boolean bChaoYi = mTradeOrderMgr.mbIsChaoYiUse;
                    setChaoYiBtn(mTradeOrderMgr.mSellWTPriceMode);
                    mTradeOrderMgr.mbIsChaoYiUse = bChaoYi;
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
                // A non-focusable popup leaves input focus on the EditText, and touches outside
                // the popup still reach the page.
                mPriceKeyboad.setFocusable(false);
                mPriceKeyboad.showAtLocation(viewHolder
                        .findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }
            return false;

        });

        EditText tradeAmount = viewHolder.getTradeAmount();

        tradeAmount.addTextChangedListener(new PbNewTradeOrderFragment.TradeTextWatcher(tradeAmount, null));

        tradeAmount.setOnTouchListener((view, event) -> {
            if (mTradeOrderMgr.mOptionData == null) {
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 不弹出系统输入法
                tradeAmount.setInputType(InputType.TYPE_NULL);

                PbTradeDetailUtils.hideSoftInputMethod(tradeAmount, mActivity);
                // The amount keyboard is created on first touch; after that it is reset with the
                // current assets-mode setting.
                if (mAmountKeyboad == null) {
                    mAmountKeyboad = new PbTradeOrderCountKeyBoard("8",
                            mActivity, itemsOnClick, tradeAmount);
                } else {
                    mAmountKeyboad.ResetKeyboard(tradeAmount, viewHolder.getCountKeyboardAssetsModeEnable());
                }
                mAmountKeyboad.setOutsideTouchable(true);
                mAmountKeyboad.setFocusable(false);
                mAmountKeyboad.showAtLocation(viewHolder
                        .findViewById(R.id.rl_newtrade_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // Marks that the amount has been entered through the keyboard at least once.
                this.mTradeOrderMgr.mbInitInputAmount = true;
            }
            return false;

        });

    }


    private void resetKeyBoard() {
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(viewHolder.getTradeAmount(), viewHolder.getCountKeyboardAssetsModeEnable());
        }
    }


    /**
     * While bNeedDelayReqCanOpenNum is set, further calls do nothing, so at most one
     * tradable-amount request starts at a time. The flag is cleared by recoverKMSLRequest, which
     * runs when the price keyboard closes, before each contract refresh in updateOptionData, or by
     * the 5000 ms fallback below.
     */
    private void refreshKMSLAmount() {
        if (bNeedDelayReqCanOpenNum) {
            return;
        }
        bNeedDelayReqCanOpenNum = true;
        viewHolder.initKMSLAmount();
        startRequestKMSLTimer(100);
        //超过5秒没有任何操作也能够开启初始化超时
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recoverKMSLRequest();
            }
        }, 5000);
    }


    private void recoverKMSLRequest() {
        bNeedDelayReqCanOpenNum = false;
    }


    private void setChaoYiBtn(int nAdvType) {
        mTradeOrderMgr.mSellWTPriceMode = nAdvType;
        // ChaoYi is offered only for price modes 0, 1 and 2. Every call also records nAdvType as
        // the current sell price mode.
        if (nAdvType > -1 && nAdvType < 3) {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(true);
            }
        } else {
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setChaoYiEnable(false);
            }
        }
        this.mTradeOrderMgr.mbIsChaoYiUse = false;
    }


    public void selfUpdate() {
        mTradeOrderMgr.requestWTSynFlash();
    }

    private void setExpandingListener() {
        setOnExpandingFinishedListener(new OnExpandingListener() {

            @Override
            public void onExpandingStart() {

            }

            @Override
            public void onExpandingEnd() {

            }

            @Override
            public void onCollapseEnd() {
                showTempPop();
            }

            @Override
            public void onCollapseStart() {

            }
        });
    }


    /**
     * 底部pager切换时，刷新对应的view的数据
     *
     * @param position viewPager当前的位置
     * @param type     当前视图类型
     */
    private void onPagerChange(int position, int type) {
        PbLog.d("BottomView", "onPagerChange：pageIndex=" + position);
        // mViewType is set first, because requestHQPushData below takes it to decide which quotes
        // to request.
        this.mViewType = type;
        switch (type) {
            case 0:
                if (mCCView == null) {
                    mCCView = new PbQhNewCCView(mActivity, mBaseHandler,this);
                    // Each page is built on first selection and replaces the placeholder at its
                    // position. Later selections reuse it.
                    viewList.remove(position);
                    viewList.add(position, mCCView);

                }
                updatePositionList();
                setExpandingListener();
                break;
            case 1:
                if (mKCView == null) {
                    mKCView = new PbQhKCView(mActivity, (PbHandler) mBaseHandler);
                    viewList.remove(position);
                    viewList.add(position, mKCView);
                }
                mKCView.setupExpansionLayoutListener();

                updateKC();
                break;

            case 2:
                if (entrustFragment == null) {
                    entrustFragment = new PbQHTradeEntrustFragment();
                    viewList.remove(position);
                    viewList.add(position, entrustFragment);
                }
                break;
            case 3:
                if (dealingsFragment == null) {
                    dealingsFragment = new PbQHTradeDealingsFragment();
                    viewList.remove(position);
                    viewList.add(position, dealingsFragment);
                }
                break;

            case 4:
                if (mSelfView == null) {
                    mSelfView = new PbQhSelfView(mActivity,
                            mBaseHandler);
                    viewList.remove(position);
                    viewList.add(position, mSelfView);
                }
                // Shows cached watch-list data first, then subscribes pushes for the current
                // contract using the new view type.
                mSelfView.setupLayoutListener();
                mSelfView.updateData(null, false);
                this.mTradeOrderMgr.requestHQPushData(this.mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                setExpandingListener();
                break;
            case 5:
                if (mMxView == null) {
                    mMxView = new PbQhMxView(mActivity,false);
                    viewList.remove(position);
                    viewList.add(position, mMxView);
                }
                mMxView.setupLayoutListener();
                this.mTradeOrderMgr.requestTrendLine();
                this.mTradeOrderMgr.requestDetail();
                break;

            case 6:
                if (mTrendLineView == null) {
                    mTrendLineView = new PbQhTrendLineView(mActivity,getIPTrendData(),mIsFromHQDetail);
                    viewList.remove(position);
                    viewList.add(position, mTrendLineView);
                    // The underlying trend data is set only when the view is first created.
                    setBiaodiTrendDataIfQHQQ();
                }
                mTrendLineView.setupLayoutListener();
                mTrendLineView.updateWhenViewTabbed();
                // The tip is shown only for contracts opened outside quote detail that have a
                // non-empty contract ID.
                mTrendLineView.setTipViewVisible(!mIsFromHQDetail && mTradeOrderMgr.mOptionCodeInfo != null && !TextUtils.isEmpty(mTradeOrderMgr.mOptionCodeInfo.ContractID));
                mTrendLineView.getUntriggered();
                this.mTradeOrderMgr.requestTrendLine();
                this.mTradeOrderMgr.requestBiaodiTrendLine();
                break;
        }

        // Tells the adapter to pick up any page that replaced a placeholder above.
        pagerAdapter.notifyDataSetChanged();
    }

}

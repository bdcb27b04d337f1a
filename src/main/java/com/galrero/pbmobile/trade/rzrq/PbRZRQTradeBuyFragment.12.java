package com.galrero.pbmobile.trade.rzrq;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbViewFlipper;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.rzrq.view.PbHorizontalTabLayout;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzKCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceTypeBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzSelfView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRQView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRZView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import net.minidev.json.JSONObject;

/**
 * Order entry for both sides: one layout toggles between buy and sell through mIsBuyOrSellView.
 * Each side keeps its own type index, so switching sides restores the type last chosen there.
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    protected TextView mBtnBuySell;
    protected LinearLayout mBtnBuySellBtnPar;
    private PbRzCCView mCCView;
    private int mCurrentGdzhIndex;
    private EditText mEditTradeAmount;
    private EditText mEditTradePrice;
    PbViewFlipper mFlipper;
    private ArrayList<PbGdzhData> mGdList;
    private boolean mIsFromHQDetail;
    private PbRzKCView mKCView;
    protected char mMMLB;
    protected int mOwner;
    protected int mReceiver;
    private int[] mRequestCode;
    protected RadioGroup mRzRqBuyChoose;
    protected RadioGroup mRzRqSellChoose;
    private ArrayList<PbTrendRecord> mTrendDataArray;
    private PbFFTrendFrameForTrade mTrendLineView;
    private PbRzSelfView mZxView;
    protected View maxBuyView;
    protected View maxSellView;
    public RadioButton mqhk_radio;
    private RadioButton mqhq_radio;
    public RadioButton ptmc_radio;
    private RadioButton ptmr_radio;
    public TextView rePrice;
    public RadioButton rqmc_radio;
    private RadioButton rzmr_radio;
    private PbHorizontalTabLayout tabLayout;
    private PbRzUnsettledRQView wRQView;
    private PbRzUnsettledRZView wRZView;
    protected boolean mIsBuyOrSellView = true;
    private String priceType = "0";
    /**
     * Type of the view now held by mFlipper. ChangeView does nothing when asked for this same
     * type, so it must always match the child actually shown.
     */
    private int mViewType = 1;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;
    private String mSelectedTag = "";
    private String mSelectedType = "";
    /**
     * Last type handled by onChangeView. A repeated request for the same type is ignored, even
     * when isTabSelect differs.
     */
    public int mViewSwitcherIndex = 1;
    /**
     * Stays -1 until updatePriceFroView reads the stored default mode in limit-price mode.
     */
    private int mSellWTPriceMode = -1;
    /**
     * Buy types are 0, 1 and 2, and sell types are 3, 4 and 5. Both share one numbering, so
     * updateTablayout can take either without knowing the side.
     */
    protected int mCurrentRZRQBuyType = 0;
    protected int mCurrentRZRQSellType = 3;
    private boolean bNeedBHXJ = false;

    /**
     * Confirms only when the "Is_Position_Xd_RZ" setting is on, which is the default. Otherwise
     * the order is sent at once. Outside touches cannot close the dialog, so only the two buttons
     * end it.
     */
    private void showPositionConfirmDialog(PbStockRecord stockRecord, char mmlb, char kpbz, String price, String wtsl, String gdh, String des) {
        if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                "Is_Position_Xd_RZ", true)) {
            new PbRzDialog(getActivity()).builder().setTitle("委托确认").setTopTip("请确认以下委托信息:")
                    .setBottomTip(getsetBottomTip(gdh))
                    .setData(getXjWtOrderInfo(stockRecord.ContractName, stockRecord.ContractID,
                            "限价委托", price, wtsl, des))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPositionWT(stockRecord, mmlb, kpbz, price, wtsl);
                        }
                    })
                    .setCancelButton("取消", new View.OnClickListener() {
                        // Cancel closes the dialog and sends nothing.
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
        } else {
            requestPositionWT(stockRecord, mmlb, kpbz, price, wtsl);
        }
    }

    /**
     * A null record returns before any request or progress indicator.
     */
    private void requestPositionWT(PbStockRecord stockRecord, char mmlb, char kpbz, String price, String wtsl) {
        if (stockRecord == null) {
            return;
        }
        String market = PbTradeData.GetTradeMarketFromHQMarket(stockRecord.MarketID, stockRecord.GroupFlag);
        String gdh = "";
        // An empty account number is sent when the list is missing or the index is past its end.
        if (mGdList != null && mCurrentGdzhIndex < mGdList.size()) {
            gdh = this.mGdList.get(mCurrentGdzhIndex).mGdzh;
        }
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);
        // The request id goes into slot 5 so the response can be matched to this order.
        mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, market,
                stockRecord.ContractID, mmlb, kpbz, wtsl, price, gdh, xwh, 0, '0', "1");
        showProgress();
    }

    /**
     * Returns "--" for a null record or any field other than 5, 72 or 73. Field 5 goes through the
     * numeric price lookup, and 72 and 73 use the formatted string.
     */
    private String getBtnPrice(final PbStockRecord stockRecord, int fieldId) {
        String price = "--";
        if (stockRecord == null) {
            return price;
        }

        switch (fieldId) {
            case 5:
                price = String.valueOf(PbViewTools.getPriceByFieldNo(5, stockRecord));
                break;
            case 72:
                price = PbViewTools.getStringByFieldID(stockRecord, 72);
                break;
            case 73:
                price = PbViewTools.getStringByFieldID(stockRecord, 73);
                break;
        }
        return price;
    }

    /**
     * 获取输入框中的委托数量
     */
    private String getBondsBackReverseWTSL() {
        // The int round trip normalises the text, so "0100" is returned as "100".
        int count = 0;
        String amount = mEditTradeAmount.getText().toString();
        count = PbSTD.StringToInt(amount);
        return String.valueOf(count);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.pb_zq_rzrq_ptmr_radio) {
            mBtnBuySell.setText(ptmr_radio.getText());
            mCurrentRZRQBuyType = 0;
            updateTablayout(0, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_rzmr_radio) {
            mBtnBuySell.setText(rzmr_radio.getText());
            mCurrentRZRQBuyType = 1;
            updateTablayout(1, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_mqhq_radio) {
            mBtnBuySell.setText(mqhq_radio.getText());
            mCurrentRZRQBuyType = 2;
            updateTablayout(2, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_ptmc_radio) {
            mBtnBuySell.setText(ptmc_radio.getText());
            mCurrentRZRQSellType = 3;
            updateTablayout(3, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_rqmc_radio) {
            mBtnBuySell.setText(rqmc_radio.getText());
            mCurrentRZRQSellType = 4;
            updateTablayout(4, false);
            changePriceAndVolume();
            requestZJ();
            startRequestKMSLTimer(100);
        } else if (checkedId == R.id.pb_zq_rzrq_mqhk_radio) {
            mBtnBuySell.setText(mqhk_radio.getText());
            mCurrentRZRQSellType = 5;
            updateTablayout(5, false);
            changePriceAndVolume();
            // Only this choice also calls request7105, after the timer and requestZJ.
            startRequestKMSLTimer(100);
            requestZJ();
            request7105();
        }
    }

    private void changePriceAndVolume() {
        updatePriceFroView();
        updateAndVolumeFroView();
    }

    /**
     * 根据当前下单类型更新底部标签页
     */
    private void updateTablayout(int type, boolean isSmartOrder) {
        if (tabLayout == null) {
            return;
        }
        // Titles and view types are filled in parallel. Content values are the types onChangeView
        // handles: 1 PbRzCCView, 2 PbRzKCView, 3 trend frame, 4 PbRzSelfView, 7
        // PbRzUnsettledRZView, 8 PbRzUnsettledRQView.
        ArrayList<String> tab = new ArrayList<>();
        ArrayList<Object> content = new ArrayList<>();
        // Passed to updateTab. Types 1, 2, 4 and 5 use 2, while types 0 and 3 keep 1.
        int defaultSelectItem = 1;
        switch (type) {
            case 0:
            case 3:
                tab.add("持仓");
                // The count in this title starts at 0. updateKcNumber runs at the end of this
                // method with the current list.
                tab.add("可撤(0)");
                tab.add("走势");
                tab.add("自选");

                content.add(1);
                content.add(2);
                content.add(3);
                content.add(4);
                break;
            case 1:
            case 5:
                tab.add("持仓");
                tab.add("可撤(0)");
                tab.add("未了结融资合约");
                tab.add("走势");
                tab.add("自选");

                content.add(1);
                content.add(2);
                content.add(7);
                content.add(3);
                content.add(4);
                defaultSelectItem = 2;
                break;
            case 2:
                tab.add("未了结融券合约");
                tab.add("可撤(0)");
                tab.add("走势");
                tab.add("自选");

                content.add(8);
                content.add(2);
                content.add(3);
                content.add(4);
                defaultSelectItem = 2;
                break;
            case 4:
                tab.add("持仓");
                tab.add("可撤(0)");
                tab.add("未了结融券合约");
                tab.add("走势");
                tab.add("自选");

                content.add(1);
                content.add(2);
                content.add(8);
                content.add(3);
                content.add(4);
                defaultSelectItem = 2;
                break;
        }

        // An unknown type leaves both lists empty and returns without touching the tabs. The size
        // check keeps each title paired with exactly one view type.
        if (tab.size() == 0 || tab.size() != content.size()) {
            return;
        }

        tabLayout.updateTab(tab, content, defaultSelectItem);
        // After the rebuild, tab 0 is selected, or tab 1 for a smart order, whatever
        // defaultSelectItem was.
        tabLayout.getTabLayout().getTabAt(isSmartOrder ? 1 : 0).select();
        updateKcNumber(getKCDatas());
    }

    /**
     * Creates the view for newType on first use. With isTabSelect false, only the index moves and
     * the view is prepared, and the flipper keeps its child.
     */
    private void onChangeView(int newType, boolean isTabSelect) {
        switch (newType) {
            case 1:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mCCView) {
                        mCCView = new PbRzCCView(mActivity, mHandler);
                    }
                    if (isTabSelect) {
                        ChangeView(newType, mCCView);
                    }
                }
                break;

            case 2:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mKCView) {
                        mKCView = new PbRzKCView(mActivity, mHandler);
                        if(isTabSelect) {
                            ChangeView(newType, mKCView);
                        }
                    } else {
                        if(isTabSelect) {
                            ChangeView(newType, mKCView);
                        }
                        // Only an existing list is refreshed here. A newly created one is not.
                        updateKC();
                    }

                }
                break;

            case 3:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mTrendLineView) {
                        mTrendLineView = new PbFFTrendFrameForTrade(getContext(), getIPTrendData());
                        mTrendLineView.setFromDetailPage(true);
                    }
                    // The trend is refreshed and requested again every time this type becomes
                    // current, not only on first creation.
                    mTrendLineView.updateData();
                    if (!mIsFromHQDetail && null != mOptionCodeInfo) {
                        if (!TextUtils.isEmpty(mOptionCodeInfo.ContractID)) {

                        }
                    }
                    mTrendLineView.setTipViewVisible(false);
                    if(isTabSelect) {
                        ChangeView(newType, mTrendLineView);
                    }
                    requestTrendLine();
                }
                break;

            case 4:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == mZxView) {
                        mZxView = new PbRzSelfView(mActivity, mHandler);
                    }
                    // The self list is reloaded on every switch to it.
                    initSelfData();
                    mZxView.updateData();
                    if (isTabSelect) {
                        ChangeView(newType, mZxView);
                    }
                }
                break;
            case 7:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == wRZView) {
                        wRZView = new PbRzUnsettledRZView(mActivity, mHandler);
                        if (isTabSelect) {
                            ChangeView(newType, wRZView);
                        }
                    } else {
                        if (isTabSelect) {
                            ChangeView(newType, wRZView);
                        }
                    }
                }
                break;
            case 8:
                if (mViewSwitcherIndex != newType) {
                    mViewSwitcherIndex = newType;
                    if (null == wRQView) {
                        wRQView = new PbRzUnsettledRQView(mActivity, mHandler);
                        if (isTabSelect) {
                            ChangeView(newType, wRQView);
                        }
                    } else {
                        if (isTabSelect) {
                            ChangeView(newType, wRQView);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The flipper holds one child at a time, and the old one is removed before the new one is
     * added.
     */
    private void ChangeView(int type, View view) {
        if (type == mViewType) {
            return;
        }
        mFlipper.removeAllViews();
        mFlipper.addView(view);
        mViewType = type;
    }

    private void updateSelectedItemView(int viewType) {
        // Only -1 clears a selection, and only for the holdings and cancellable lists. If that
        // view was never created, the selection stays as it is.
        if (-1 == viewType) {
            if ("1".equals(mSelectedType)) //持仓
            {
                if (null == mCCView) {
                    return;
                }
                mCCView.resetCurrentIndex();
                mSelectedTag = "";
                mSelectedType = "";
            } else if ("2".equals(mSelectedType)) //可撤
            {
                if (null == mKCView) {
                    return;
                }
                mKCView.resetCurrentIndex();
                mSelectedTag = "";
                mSelectedType = "";
            }
        }
    }

    public PbCodeInfo getPbCodeInfo() {
        return mOptionCodeInfo;
    }

    public String getSelectedTag() {
        return mSelectedTag;
    }

    public String getSelectedType() {
        return mSelectedType;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setSelectedInfo(String selectedTag, String selectedType, int type) {
        if (null == mSelectedTag || null == mSelectedType) {
            return;
        }
        mSelectedTag = selectedTag;
        mSelectedType = selectedType;
        mViewType = type;
    }

    public void changeSettingParames() {
        updateDefaultAddReduceAmountView();
    }

    /**
     * Drops a pending viewChanged before rebuilding. updateRadioButton posts it again, so rapid
     * side switches run it only once.
     */
    public void changeAppBarView(boolean isBuyView) {
        if (mHandler != null) {
            mHandler.removeCallbacks(viewChanged);
        }
        this.mIsBuyOrSellView = isBuyView;
        // 修改进入页面切换后的背景
        updateStepBgColors();
        updateBuySellView(mIsBuyOrSellView);
        updatePriceFroView();
        updateAndVolumeFroView();
        updateRadioButton(false);
        updatePriceAstrict();
    }

    /**
     * Buy sets mMMLB to 'g' with theme colour c_6_1. Sell sets '1' with c_6_2. Only the choice
     * group and max-quantity view of the current side stay visible.
     */
    private void updateBuySellView(boolean isBuyView) {
        if (isBuyView) {
            // 重新设置买入
            mMMLB = 'g';
            rePrice.setText("参考上限价");
            mRzRqBuyChoose.setVisibility(View.VISIBLE);
            mRzRqSellChoose.setVisibility(View.GONE);
            maxBuyView.setVisibility(View.VISIBLE);
            maxSellView.setVisibility(View.GONE);
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_1", "c_6_1"));
        } else {
            // 重新设置卖出
            mMMLB = '1';
            rePrice.setText("参考下限价");
            mRzRqBuyChoose.setVisibility(View.GONE);
            mRzRqSellChoose.setVisibility(View.VISIBLE);
            maxBuyView.setVisibility(View.GONE);
            maxSellView.setVisibility(View.VISIBLE);
            mBtnBuySellBtnPar.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_2", "c_6_2"));
        }
    }

    private void updatePriceFroView() {
        // In limit-price mode this reads the stored default mode for the current side, falling
        // back to 5. It resets priceType to "0" and fills the price from sKjbjTypesSHZQ at the
        // mapped index. In other modes the price is cleared only when bNeedBHXJ is set.
        if (isXjPriceType()) {
            mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    mIsBuyOrSellView ? "DefaultOrderMode_RZ_Buy" : "DefaultOrderMode_RZ_Sell", 5);
            priceType = "0";
            setPriceEditContent(PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ[getBuySellPriceModeIndex(mSellWTPriceMode)]);
        } else if (bNeedBHXJ) {
            mEditTradePrice.setText("");
        }
    }

    private void updateAndVolumeFroView() {
        // Amount mode fills the default amount. Otherwise the box is cleared and the amount is
        // derived from money.
        if (isAmountType()) {
            updateDefaultEditTradeAmountView();
        } else {
            mEditTradeAmount.setText("");
            updateAmountFromMoneny();
        }
    }

    /**
     * 根据当前下单类型更新按钮文字与标签页
     */
    private void updateRadioButton(boolean isSmart) {
        // Reapplies the label and tabs for the stored type of the current side. A type outside
        // that side's range leaves both unchanged.
        if (mIsBuyOrSellView) {
            if (mCurrentRZRQBuyType == 0) {
                mBtnBuySell.setText(ptmr_radio.getText());
                mCurrentRZRQBuyType = 0;
                updateTablayout(0, isSmart);
            } else if (mCurrentRZRQBuyType == 1) {
                mBtnBuySell.setText(rzmr_radio.getText());
                mCurrentRZRQBuyType = 1;
                updateTablayout(1, isSmart);
            } else if (mCurrentRZRQBuyType == 2) {
                mBtnBuySell.setText(mqhq_radio.getText());
                mCurrentRZRQBuyType = 2;
                updateTablayout(2, isSmart);
            }
        } else {
            if (mCurrentRZRQSellType == 3) {
                mBtnBuySell.setText(ptmc_radio.getText());
                mCurrentRZRQSellType = 3;
                updateTablayout(3, isSmart);
            } else if (mCurrentRZRQSellType == 4) {
                mBtnBuySell.setText(rqmc_radio.getText());
                mCurrentRZRQSellType = 4;
                updateTablayout(4, isSmart);
            } else if (mCurrentRZRQSellType == 5) {
                mBtnBuySell.setText(mqhk_radio.getText());
                mCurrentRZRQSellType = 5;
                updateTablayout(5, isSmart);
            }
        }
        // Posting viewChanged with a 200 ms delay, after removing any pending one, merges quick
        // repeated calls into a single run.
        if (mHandler != null) {
            mHandler.removeCallbacks(viewChanged);
            mHandler.postDelayed(viewChanged, 200);
        }
    }

    /**
     * Each call builds a new adapter that reads the fragment fields when asked. The trend view
     * therefore sees later changes to the record, code info and trend list without being rebuilt.
     */
    public IPTrendData getIPTrendData(){
        return new IPTrendData() {
            @Override
            public Activity getActivityContext() {
                return mActivity;
            }

            @Override
            public PbStockRecord getStockRecord() {
                return mOptionData;
            }

            @Override
            public PbCodeInfo getCodeInfo() {
                return mOptionCodeInfo;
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
            public String getDescription() {
                return null;
            }

            @Override
            public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
                return null;
            }
        };
    }
    /**
     * The request body holds keys "4" to "7", all 0. Nothing is sent without contract info, and
     * the request id is kept in slot 0.
     */
    private void requestTrendLine() {
        int trendType = 0;
        JSONObject trendObject = new JSONObject();
        trendObject.put("4", trendType);
        trendObject.put("5", 0);
        trendObject.put("6", 0);
        trendObject.put("7", 0);
        String trendRequestStr = trendObject.toJSONString();
        if (null != mOptionCodeInfo) {
            mRequestCode[0] = PbHQController.getInstance().HQQueryTrend(mOwner,
                    mReceiver,
                    mOptionCodeInfo.MarketID,
                    mOptionCodeInfo.ContractID,
                    trendRequestStr);
        }
    }

}

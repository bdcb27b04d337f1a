package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbStockSigningListReader;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;

/**
 * Order-entry fragment for one securities contract. It handles price and amount stepping, the
 * market-price type popup, reset, and the confirmation flow for buy and sell orders, including
 * margin-trading order types.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {

    /**
     * When true, the submit button takes the buy path. When false, it always submits a sell (mode
     * 1).
     */
    protected boolean mIsBuyOrSellView = true;

    /**
     * 期权选择合约
     */
    private PbAutoCompleteTextView mChooseOption;
    /**
     * Null means no contract is selected. Most click handlers then return without doing anything.
     */
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    private TextView mZqGdzhText;

    /**
     * 交易价、数量
     */
    private EditText mEditTradePrice, mEditTradeAmount;

    /**
     * 市价保护限价
     */
    private EditText mEditSJProtePrice;

    private TextView mTvMaxBuy, mTvMaxSell;

    /**
     * 可卖，可买数。
     */
    private int[] mKMSL = null;
    /**
     * 价格类型选择弹窗的锚点
     */
    private View mPriceTypeChoose;

    private RadioButton mWDRadio;
    /**
     * 当前价格
     */
    protected PbAutoScaleTextView mPriceTextview;
    private TextView mStockName;

    private TextView mMinUnitReduce;
    private TextView mMinUnitAdd;

    private TextView mMinUnitReduce_XJ;
    private TextView mMinUnitAdd_XJ;

    /**
     * 合约的最小涨跌价
     */
    private float mMinPriceStep = 0.01f;
    /**
     * 合约小数位
     */
    private int mPriceDotLen = 2;

    /**
     * 单位可加减的数量
     */
    private int mAmountChangeNum = 100;
    /**
     * -1 means a plain limit price. Values 15–21, 30 and 31 are market-price types, which the
     * confirmation shows by name instead of a number.
     */
    private int mSellWTPriceMode = -1;

    private boolean mbIsChaoYiUse = false;
    private float mDWBZJ;
    private boolean mBDFlag = false;

    private PbZqTrendFiveView mFivePriceView;
    /**
     * 分时曲线
     **/
    private PbFFTrendFrameForTrade mTrendLineView;

    private ArrayList<PbTrendRecord> mTrendDataArray;
    /**
     * 市价类型弹窗
     **/
    private PbQqSJPopWindow msjWindow;

    /**
     * Buy types are 0–2 and sell types are 3–5. mCurrentRZRQBuyType is compared only with buy
     * types, and the sell field only with sell types.
     */
    protected int ZQRQ_PTMR = 0;
    protected int ZQRQ_RZMR = 1;
    protected int ZQRQ_MQHQ = 2;
    protected int ZQRQ_PTMC = 3;
    protected int ZQRQ_RQMC = 4;
    protected int ZQRQ_MQHK = 5;
    protected int mCurrentRZRQBuyType = ZQRQ_PTMR;
    protected int mCurrentRZRQSellType = ZQRQ_PTMC;

    /**
     * Set in requestWTClick, but also read by the price-step handlers. Those handlers may
     * therefore see the direction of the last submitted order.
     */
    protected char mMMLB;
    private char mKPBZ;

    boolean isbondsBackReverse;


    private String mWTPrice;

    /**
     * When true, an order is refused unless the protection limit price is non-empty and above
     * zero.
     */
    private boolean bNeedBHXJ = false;

    /**
     * Clears the cached buy and sell quantities and shows the empty placeholder, so a value
     * computed for an old price is never displayed.
     */
    private void initKMSLAmount() {
        if (mKMSL != null) {
            mKMSL[0] = 0;
            mKMSL[1] = 0;
        }

        mTvMaxBuy.setText(getResources().getString(R.string.IDS_Null));
        mTvMaxSell.setText(getResources().getString(R.string.IDS_Null));
    }


    /**
     * 清空五档
     */
    private void clearFivePriceView() {
        if (mFivePriceView != null)
            mFivePriceView.clearView();
    }

    /**
     * 清空分时线
     */
    private void clearTrendView() {
        // Assumes mTrendDataArray is non-null. The view is redrawn after clearing so it shows the
        // empty series.
        mTrendDataArray.clear();

        if (mTrendLineView != null)
            mTrendLineView.updateAllView();
    }


    public void updateTradeOrderOptionData(String keyword) {
        updateOptionData(false);
        updateHQView(keyword, true, false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.zq_option_clear) {
            resetAll();
        } else if (id == R.id.zq_jy_iv_hq_detail) {
            // When the register check returns true, the quote detail page is not opened.
            if (PbRegisterManager.getInstance().needShowRegisterPage(801001)) {
                return;
            }

            if (mOptionCodeInfo == null) {
                return;
            }

            // A contract needs both a non-empty ID and a non-zero market before its name-table
            // entry is looked up.
            if (mOptionCodeInfo.ContractID.isEmpty() || mOptionCodeInfo.MarketID == 0) {
                return;
            }

            PbHQDataManager m = PbHQDataManager.getInstance();
            PbNameTableItem item = m.getNameTableItem(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
            if (item == null) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("market", item.MarketID);
            intent.putExtra("code", item.ContractID);
            intent.putExtra("groupflag", item.GroupFlag);
            intent.putExtra("hideflag", "1");
            intent.putExtra("langflag", "1");
            PbUICommand command = new PbUICommand(801001, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (id == R.id.pb_jy_zq_price_type) {
            String tradeMarket = getTradeMarketCode();

            // The popup is built once and reused. resetAll sets it to null so it is rebuilt on the
            // next open. Market 1020 is used only when no quote is loaded yet.
            if (msjWindow == null) {
                short tempMarketID;
                if (mOptionData != null) {
                    tempMarketID = mOptionData.MarketID;
                } else {
                    tempMarketID = (short) 1020;
                }

                msjWindow = new PbQqSJPopWindow(mActivity, this, tempMarketID, mHandler);
            }

            msjWindow.setOutsideTouchable(true);
            msjWindow.setFocusable(false);

            String priceString = mEditTradePrice.getText().toString();


            // The market is reset on every open because the selected contract may have changed
            // since the popup was built. 0 is passed when none is selected.
            if (mOptionData != null)
                msjWindow.resetMarket(mOptionData.MarketID);
            else
                msjWindow.resetMarket(0);

            // Default selection is restored only in limit mode, so a market type chosen earlier
            // stays selected.
            if (mSellWTPriceMode == -1) {
                msjWindow.initSelected();
            }

            msjWindow.showAsDropDown(mPriceTypeChoose, 0, 0);
        } else if (id == R.id.pb_gp_trade_sj_price_re) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg(
                            "市价委托需要输入保护限价，买入申报不得高于保护限价，卖出申报不得低于保护限价")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }


        else if (id == R.id.zq_reduceprice) {
            if (mOptionData == null)
                return;

            String tempPriceString;
            // In market mode, or when mbIsChaoYiUse is set, the price field does not hold a usable
            // number. The price is taken from getPriceEditContent instead, and an empty result
            // aborts with a toast.
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                tempPriceString = getPriceEditContent(mMMLB);
                if (tempPriceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                tempPriceString = mEditTradePrice.getText().toString();
            }

            // Stepping the price always switches back to limit mode and refreshes the related
            // button to match.
            mSellWTPriceMode = -1;
            mEditTradePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, false, mPriceDotLen));
            updateBuySellButton(mEditTradePrice.getText().toString());

            setChaoYiBtn(mSellWTPriceMode);

            // Quantities are cleared first and re-requested 100 ms later for the new price.
            initKMSLAmount(); //价格改变后重置可买可卖
            startRequestKMSLTimer(100);
        } else if (id == R.id.zq_addprice) {
            if (mOptionData == null)
                return;

            String tempPriceString;
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                tempPriceString = getPriceEditContent(mMMLB);
                if (tempPriceString.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                tempPriceString = mEditTradePrice.getText().toString();
            }

            mSellWTPriceMode = -1;
            mEditTradePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, true, mPriceDotLen));
            updateBuySellButton(mEditTradePrice.getText().toString());

            setChaoYiBtn(mSellWTPriceMode);

            initKMSLAmount(); //价格改变后重置可买可卖
            startRequestKMSLTimer(100);
        } else if (id == R.id.zq_reduceprice_xj) {
            if (mOptionData == null)
                return;

            // The protection price steps from its own field. When that field is empty, it starts
            // from quote field 5. The order price mode is not changed.
            String tempPriceString = mEditSJProtePrice.getText().toString();
            if (TextUtils.isEmpty(tempPriceString)) {
                tempPriceString = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
            }
            mEditSJProtePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, false, mPriceDotLen));

            startRequestKMSLTimer(100);
        } else if (id == R.id.zq_addprice_xj) {
            if (mOptionData == null)
                return;

            String tempPriceString = mEditSJProtePrice.getText().toString();
            if (TextUtils.isEmpty(tempPriceString)) {
                tempPriceString = String.valueOf(PbViewTools.getPriceByFieldNo(5, mOptionData));
            }
            mEditSJProtePrice.setText(PbViewTools.getPriceByStep(tempPriceString, mMinPriceStep, true, mPriceDotLen));

            startRequestKMSLTimer(100);
        }


        else if (id == R.id.zq_reduceamount) {
            if (mOptionData == null)
                return;


            // Integer parsing fails on text like "100.0". The fallback parses it as a double and
            // truncates it to 100.
            String tempAmountString = mEditTradeAmount.getText().toString();
            if (tempAmountString.length() > 0) {
                int tempAmount = 0;
                try {
                    tempAmount = Integer.parseInt(tempAmountString);
                } catch (Exception e) {
                    tempAmount = (int) Double.parseDouble(tempAmountString);
                }


                // A negative amount is replaced by "0" instead of being stepped.
                if (tempAmount < 0) {
                    mEditTradeAmount.setText("0");
                    return;
                }

                // The decrement is clamped at zero: 250 becomes 150, and 50 becomes 0 with a step
                // of 100.
                tempAmount -= mAmountChangeNum;
                if (tempAmount < 0) {
                    tempAmount = 0;
                }

                mEditTradeAmount.setText(String.valueOf(tempAmount));
            } else {
                // With an empty field and a positive step, this always yields 0.
                int tempAmount = 0 - mAmountChangeNum;
                if (tempAmount < 0) {
                    tempAmount = 0;
                }

                mEditTradeAmount.setText(String.valueOf(tempAmount));
            }
        } else if (id == R.id.zq_addamount) {
            if (mOptionData == null)
                return;


            String tempAmountString = mEditTradeAmount.getText().toString();
            if (tempAmountString.length() > 0) {
                int tempAmount;
                try {
                    tempAmount = Integer.parseInt(tempAmountString);
                } catch (Exception e) {
                    tempAmount = (int) Double.parseDouble(tempAmountString);
                }

                // No upper bound is applied. An empty field becomes exactly one step, for example
                // 100.
                tempAmount += mAmountChangeNum;
                mEditTradeAmount.setText(String.valueOf(tempAmount));
            } else {
                int tempAmount = mAmountChangeNum;
                mEditTradeAmount.setText(String.valueOf(tempAmount));
            }
        }


        else if (id == R.id.btn_jy_zq_buy_sell_ll) {
            // Plain buys go through requestStInfo first, for both normal and margin accounts.
            // Other margin buy types submit directly, and sells always submit directly.
            if (mIsBuyOrSellView) {
                if (isRZRQAccount()) {
                    if (mCurrentRZRQBuyType == ZQRQ_PTMR) {
                        requestStInfo();
                    } else {
                        requestWTClick(0);
                    }
                } else {
                    requestStInfo();
                }
            } else {
                requestWTClick(1);
            }
        }
        else if (id == R.id.btn_jy_zq_reset) {
            resetAll();
        }


    }

    /**
     * Returns null when no quote is loaded.
     */
    public String getTradeMarketCode() {
        String tradeMarket = null;
        if (mOptionData != null) {
            tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        }
        return tradeMarket;
    }

    /**
     * Returns the fragment to its no-contract state. The tick is set back to 0.01 with 2 decimals,
     * and the shared current option is cleared. The final "--" texts overwrite whatever
     * setInitPriceAndVolume put in the price and amount fields.
     */
    private void resetAll() {
        mOptionCodeInfo = null;
        mOptionData = null;
        isbondsBackReverse = false;
        updateBondsReverseRepoView();

        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfo);

        mZqGdzhText.setText("");
        mChooseOption.setText("");
        mStockName.setText("--");

        mMinPriceStep = 0.01f;
        mPriceDotLen = 2;
        mMinUnitReduce.setText(String.valueOf(0.01));
        mMinUnitAdd.setText(String.valueOf(0.01));
        mMinUnitReduce_XJ.setText(String.valueOf(0.01));
        mMinUnitAdd_XJ.setText(String.valueOf(0.01));

        msjWindow = null;

        setInitPriceAndVolume();

        stopRequestKMSLTimer();
        initKMSLAmount();

        clearFivePriceView();
        clearTrendView();

        // performClick also runs the radio button's click handling, not just its checked state.
        mWDRadio.performClick();

        mPriceTextview.setText("--");

        mEditTradePrice.setText("--");
        mEditTradeAmount.setText("--");

    }

    /**
     * @param mode 0 买入，1 卖出
     */
    protected void requestWTClick(int mode) {
        if (mOptionData == null)
            return;

        String tradePrice = mEditTradePrice.getText().toString();
        if (TextUtils.isEmpty(tradePrice)) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入价格")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }

        String tradeAmount = mEditTradeAmount.getText().toString();
        if (TextUtils.isEmpty(tradeAmount)) {
            new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入数量")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }

        String mortgage = mEditSJProtePrice.getText().toString();
        if (bNeedBHXJ) {
            if (TextUtils.isEmpty(mortgage)) {
                new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入保护限价")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                return;
            }

            if (PbSTD.StringToDouble(mortgage) <= 0) {
                new PbAlertDialog(getActivity()).builder().setTitle("提示").setMsg("请输入保护限价")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                return;
            }
        }

        String mtitle = "";
        if (isRZRQAccount()) {
            if (mode == 0 && mCurrentRZRQBuyType == ZQRQ_PTMR) {
                mtitle = "确认买入";

                mMMLB = 'g';
                mKPBZ = '0';
            } else if (mode == 1 && mCurrentRZRQSellType == ZQRQ_PTMC) {
                mtitle = "确认卖出";

                mMMLB = 'h';
                mKPBZ = '1';
            } else if (mode == 0 && mCurrentRZRQBuyType == ZQRQ_RZMR) {
                mtitle = "确认融资买入";

                mMMLB = 'a';
                mKPBZ = '0';
            } else if (mode == 0 && mCurrentRZRQBuyType == ZQRQ_MQHQ) {
                mtitle = "确认买券还券";

                mMMLB = 'c';
                mKPBZ = '0';
            } else if (mode == 1 && mCurrentRZRQSellType == ZQRQ_RQMC) {
                mtitle = "确认融券卖出";

                mMMLB = 'b';
                mKPBZ = '1';
            } else if (mode == 1 && mCurrentRZRQSellType == ZQRQ_MQHK) {
                mtitle = "确认卖券还款";
                //卖券
                mMMLB = 'd';
                mKPBZ = '1';
            }
        } else {
            if (mode == 0) {
                mMMLB = '0';
                mKPBZ = '0';
                mtitle = "确认买入";
            } else if (mode == 1) {
                mMMLB = '1';
                mKPBZ = '1';
                mtitle = "确认卖出";
            }
        }

        // This must run after mMMLB is set, because the price read depends on the direction code.
        mWTPrice = getPriceEditContent(mMMLB);
        String pricetxt = mWTPrice;
        // 市价委托时以委托方式名称代替价格
        switch (mSellWTPriceMode) {
            case 15:
                pricetxt = "对手方最优";
                mWTPrice = "对手方最优";
                break;
            case 16:
                pricetxt = "本方最优";
                mWTPrice = "本方最优";
                break;
            case 17:
                pricetxt = "即时成交剩余撤销";
                mWTPrice = "即时成交剩余撤销";
                break;
            case 18:
                pricetxt = "最优五档即时成交剩余撤销";
                mWTPrice = "最优五档即时成交剩余撤销";
                break;
            case 19:
                pricetxt = "全额成交或撤销";
                mWTPrice = "全额成交或撤销";
                break;
            case 20:
                pricetxt = "最优五档即时成交剩余撤销";
                mWTPrice = "最优五档即时成交剩余撤销";
                break;
            case 21:
                pricetxt = "最优五档即时成交剩余转限价";
                mWTPrice = "最优五档即时成交剩余转限价";
                break;
            case 30:
                pricetxt = "对手方最优";
                mWTPrice = "对手方最优";
                break;
            case 31:
                pricetxt = "本方最优";
                mWTPrice = "本方最优";
                break;
        }

        String bzj = "";
        if (mode == 102 && !mBDFlag) {
            float num = PbSTD.StringToValue(tradeAmount);
            float bzjTemp = mDWBZJ * num;
            bzj = String.format("%.2f", bzjTemp);
        }

        // Any mode other than 0 or 1 gives an empty direction label.
        String directionStr;
        if (mode == 0) {
            directionStr = "买入";
        } else if (mode == 1) {
            directionStr = "卖出";
        } else {
            directionStr = "";
        }

        char mmmode = mMMLB;

        PbStockRecord stockRecord = mOptionData;


        // Only plain buys ('0' or 'g') are checked against the signing list, keyed by contract ID.
        // If a message is configured, it is shown first, and the order confirmation opens only
        // after the user presses confirm. Otherwise the confirmation opens directly.
        if (mmmode == '0' || mmmode == 'g') {
            ArrayMap<String, PbStockSigningListReader.ConfigBean> mapRuls = PbStockSigningListReader.getInstance().getMapRuls();
            PbStockSigningListReader.ConfigBean configBean = null;
            if (mapRuls != null) {
                configBean = mapRuls.get(stockRecord.ContractID);
            }

            if (configBean != null && !TextUtils.isEmpty(configBean.msgContent)) {
                // Copied into finals so the lambda can capture values that are reassigned above.
                final String confirmPrice = pricetxt;
                final String confirmTitle = mtitle;
                final String confirmDirection = directionStr;
                new PbQQAlertDialog(PbActivityStack.getInstance().currentActivity()).builder().setMsg(configBean.msgContent).
                        setPositiveButton("确认", view -> showConfirmDialog(confirmPrice, tradeAmount, confirmTitle, confirmDirection)).show();

                return;
            }
        }
        showConfirmDialog(pricetxt,tradeAmount,mtitle,directionStr);


    }
}

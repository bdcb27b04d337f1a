package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Order-entry page for options. As the ProfitCheckManager.AfterCheck callback it receives the
 * result of the asynchronous pre-order check and then places the pending order.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private PbStockRecord mCurrentRecord = null;
    private PbStockRecord mCurrentBiaodiRecord = null;
    private String mWTPrice;

    private char mMMLB;// 买卖类别：'0'--买入；'1'--卖出
    private char mKPBZ;//开平标志，'0'--开仓; '1'--平仓

    private boolean mBDFlag = false;// BDFlag 是否保本：0-否； 1--是；默认为0
    private float mMinPriceStep = (float) 0.0001;// 最小报价单位
    private int mAmountChangeNum = 1;// 修改委托数量的步进值

    private String mTvWtType;// 委托类型
    private View sellPriceView;
    private View buyPriceView;
    private View sell2PriceView;
    private View buy2PriceView;
    private View newPriceView;
    private TextView tv3Ping;

    private View mBtnBuyOpen; // 买开
    private View mBtnSellPing;// 卖平
    private View mBtnSellOpen; // 卖开
    private View mBtnBuyPing; // 买平
    private View mBtnSell2Ping; // 卖2平
    private View mBtnBuy2Open; // 买2开
    private View mBtnBuy3Open; // 买3开
    private View mBtnSell3Open; // 卖3开
    private View mBtn3Ping; // 最新3平
    private TextView mTv3Ping;

    private ImageView mImg_NextOption;//点击左右选择圆圈
    private ImageView mImg_PreOption;
    private View mBtnNextOption;// 后一个合约
    private View mBtnPreOption;// 前一个合约

    private ArrayList<PbCodeInfo> mOptionCodeInfoList;//当前品种下的期权合约
    private int mCurrentOptionIndex = 0;

    private int mIndexOfOrderBtn = 106;//更新可开手数合约后，委托按钮的点击索引，106不匹配任何按钮，即不高亮任何按钮
    private PbAutoScaleTextView mLastNewPrice;
    private PbAutoScaleTextView mSellOnePrice2;
    private PbAutoScaleTextView mSellOnePrice;
    private PbAutoScaleTextView mBuyOnePrice;
    private PbAutoScaleTextView mBuyOnePrice2;
    private char m3KeyPingLB;//'0' 多平 '1' 空平

    private int mSellWTPriceMode = -1;//委托价格模式，-1 为未选用
    private boolean mbIsChaoYiUse = false;

    /**
     * Maps a 1-based slot value from mIds to an order code. For example, mIds[0] == 3 makes
     * qq_order_1 send 102 (sell open). mIds must be set, with values 1 to 4, before any qq_order
     * button is clicked.
     */
    private int[] mWtIndx = {100, 101, 102, 103};
    private int[] mIds = null;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.left_back_relativelayout) {
            // At the first contract, this click only disables the previous button. No move
            // happens.
            if (mCurrentOptionIndex <= 0) {
                mBtnPreOption.setEnabled(false); // 前一个合约按钮禁用
                mBtnPreOption.setClickable(false);
                mImg_PreOption.setEnabled(false);
            } else {
                mBtnPreOption.setEnabled(true); // 前一个合约按钮启用
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(true); // 后一个合约按钮启用
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setEnabled(true);
                mImg_NextOption.setEnabled(true);
                gotoPreOrNextOption(true);
            }
        } else if (v.getId() == R.id.right_next_relativelayout) {
            // With an empty list, size() - 1 is -1, so index 0 is out of range and the next button
            // is disabled. The list must not be null here.
            if (mCurrentOptionIndex >= mOptionCodeInfoList.size() - 1) {
                mBtnNextOption.setEnabled(false); // 后一个合约按钮禁用
                mBtnNextOption.setClickable(false);
                mImg_NextOption.setEnabled(false);
            } else {
                mBtnPreOption.setEnabled(true); // 前一个合约按钮启用
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(true); // 后一个合约按钮启用
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setEnabled(true);
                mImg_NextOption.setEnabled(true);
                gotoPreOrNextOption(false);
            }
        } else if (v.getId() == R.id.qq_jy_option_choose) {
            Intent intent = new Intent();
            PbUICommand command = new PbUICommand(802207, mActivity, intent, false);
            PbUIManager.getInstance().execUICommand(command);
        } else if (v.getId() == R.id.pb_jy_qq_price_type) {
            pro_MSG_ALL_CLEAR_CLICK();

        } else if (v.getId() == R.id.pb_qq_trade_qc_tv) {
            pro_MSG_ALL_CD_CLICK(100015, PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD_ORIGNAL_DATA().size());

            //减价
        } else if (v.getId() == R.id.qq_reduceprice) {
            if (mCurrentRecord == null) return;
            String price;
            // When a price mode or the chaoyi option is active, the edit box may not hold a plain
            // number, so the base price is resolved first. If that comes back empty, a toast is
            // shown and all state is left unchanged.
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                price = getPriceEditContent('0', false);
                if (price.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                price = mEditTradePrice.getText().toString();
            }
            // After a manual step, the price mode and chaoyi selection are cleared so the box
            // holds a literal price. The openable quantity is then requested again for that price.
            mEditTradePrice.setText(PbViewTools.getPriceByStep(price, mMinPriceStep, false, getPriceDecimal()));
            mSellWTPriceMode = -1;
            setChaoYiBtn(-1);
            updateOrderPriceBtn();
            requestKMMSL(100);
            //加价
        } else if (v.getId() == R.id.qq_addprice) {
            if (mCurrentRecord == null) return;
            String price;
            if (mSellWTPriceMode != -1 || mbIsChaoYiUse) {
                price = getPriceEditContent('1', true);
                if (price.isEmpty()) {
                    Toast.makeText(mActivity, "无法获取正确的价格", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                price = mEditTradePrice.getText().toString();
            }
            mEditTradePrice.setText(PbViewTools.getPriceByStep(price, mMinPriceStep, true, getPriceDecimal()));
            mSellWTPriceMode = -1;
            setChaoYiBtn(-1);
            updateOrderPriceBtn();
            requestKMMSL(100);
            //减数量
        } else if (v.getId() == R.id.qq_reduceamount) {
            if (mCurrentRecord == null) return;
            String amount;
            int wtCount;
            amount = mEditTradeAmount.getText().toString();
            // Decimal text falls back to a double parse and is truncated. For example, "2.7"
            // becomes 2, and with a step of 1 ends as 1.
            if (amount.length() > 0) {
                try {
                    wtCount = Integer.parseInt(amount);
                } catch (Exception e) {
                    wtCount = (int) Double.parseDouble(amount);
                }

                // A negative count is reset to "0" without applying the step.
                if (wtCount < 0) {
                    mEditTradeAmount.setText("0");
                    return;
                }
                wtCount -= mAmountChangeNum;
                // Never goes below zero. For example, "0" stays 0, and empty text also yields 0
                // when the step is positive.
                if (wtCount < 0) {
                    wtCount = 0;
                }
            } else {
                wtCount = 0 - mAmountChangeNum;
                if (wtCount < 0) {
                    wtCount = 0;
                }
            }
            mEditTradeAmount.setText(String.valueOf(wtCount));
            //加数量
        } else if (v.getId() == R.id.qq_addamount) {
            if (mCurrentRecord == null) return;
            String amount;
            int wtCount;
            amount = mEditTradeAmount.getText().toString();
            if (amount.length() > 0) {
                try {
                    wtCount = Integer.parseInt(amount);
                } catch (Exception e) {
                    wtCount = (int) Double.parseDouble(amount);
                }

                // Guards against int overflow. If adding the step would reach Integer.MAX_VALUE,
                // the count is forced to 0 instead of wrapping negative. With a step of 1,
                // MAX_VALUE - 1 gives 0.
                if (Integer.MAX_VALUE - mAmountChangeNum > wtCount) {
                    wtCount += mAmountChangeNum;
                } else {
                    wtCount = 0; // 强制设置为0
                }
            } else {
                if (Integer.MAX_VALUE - mAmountChangeNum > 0) {
                    wtCount = mAmountChangeNum;
                } else {
                    wtCount = 0; // 强制设置为0
                }
            }
            mEditTradeAmount.setText(String.valueOf(wtCount));
        } else if (v.getId() == R.id.qq_order_1) {
            requestWTClick(mWtIndx[mIds[0] - 1]);
        } else if (v.getId() == R.id.qq_order_2) {
            requestWTClick(mWtIndx[mIds[1] - 1]);
        } else if (v.getId() == R.id.qq_order_3) {
            requestWTClick(mWtIndx[mIds[2] - 1]);
        } else if (v.getId() == R.id.qq_order_4) {
            requestWTClick(mWtIndx[mIds[3] - 1]);
        } else if (v.getId() == R.id.order_buy_2open) {
            requestWTClick(104);
        } else if (v.getId() == R.id.order_sell_2ping) {
            requestWTClick(105);
        } else if (v.getId() == R.id.order_buy_3open) {
            requestWTClick(107);
        } else if (v.getId() == R.id.order_sell_3open) {
            requestWTClick(108);
        } else if (v.getId() == R.id.order_3ping) {
            if (mCurrentRecord != null) {
                // No position row is chosen while both long and short holdings exist, so the close
                // direction is ambiguous. The user is asked to choose.
                if (TextUtils.equals("--", mTv3Ping.getText().toString()) && TextUtils.equals("双向可平", tv3Ping.getText().toString())) {//点击未选中合约行，但是多空持仓都有
                    showConfirmTipDlg("请在持仓中选择合约后平仓");
                } else {
                    // Only '0' and '1' send an order. Any other value makes the click do nothing.
                    if (m3KeyPingLB == '0') {//多平
                        requestWTClick(109);
                    } else if (m3KeyPingLB == '1') {//空平
                        requestWTClick(1010);
                    }
                }
            } else {
                showConfirmTipDlg("请选择一支合约");
            }
        } else if (v.getId() == newPriceView.getId()) {
            onWudangPriceChosed(mLastNewPrice.getText().toString());
        } else if (v.getId() == sell2PriceView.getId()) {
            onWudangPriceChosed(mSellOnePrice2.getText().toString());
        } else if (v.getId() == sellPriceView.getId()) {
            onWudangPriceChosed(mSellOnePrice.getText().toString());
        } else if (v.getId() == buyPriceView.getId()) {
            onWudangPriceChosed(mBuyOnePrice.getText().toString());
        } else if (v.getId() == buy2PriceView.getId()) {
            onWudangPriceChosed(mBuyOnePrice2.getText().toString());
        }
    }

    public void updateTradeOrderOptionData(String marketCode, boolean bPrompt) {
        updateOptionData(false);
        updateHQView(marketCode, true, bPrompt, false);
    }
    //按钮下单检查
    int mButtonIndex = 100;
    /**
     * Set before the check starts and read in onCheckFinished to pick the follow-up. The check
     * finishes later, so it must not change while a check is running.
     */
    int checkType = 0;//0:按钮下单检查,1:全平下单检查,2.反手平仓下单检查

    private void requestWTClick(int i) {
        // Per-order cap taken from settings, default 500. An amount equal to the cap passes and
        // 501 is rejected.
        int maxHandCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_Singel_Top_QQ", 500);
        if (mCurrentRecord == null) {
            showConfirmTipDlg("请选择一支合约");
            return;
        } else if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }
        // While break-even trading is on and the sell-open index is 102, the button states are
        // left as they were. Otherwise the highlight is cleared with 106 and every button is
        // re-enabled.
        if (mBDFlag && mIndexOfOrderBtn == 102) {//保本交易时，委托按钮保持之前的状态
        } else {
            mIndexOfOrderBtn = 106;
            mBtnBuyOpen.setEnabled(true);
            mBtnBuyPing.setEnabled(true);
            mBtnSellOpen.setEnabled(true);
            mBtnSellPing.setEnabled(true);
            mBtnBuy2Open.setEnabled(true);
            mBtnSell2Ping.setEnabled(true);
            mBtnBuy3Open.setEnabled(true);
            mBtnSell3Open.setEnabled(true);
            mBtn3Ping.setEnabled(true);
            updateKPSLView();//更新可开手数合约后,更新状态
        }
        mEditTradePrice.getText().toString().isEmpty();
        String WTAmount = mEditTradeAmount.getText().toString();
        if (!TextUtils.isEmpty(WTAmount)) {
            int count = PbViewTools.compareInt(WTAmount, "" + maxHandCount);
            if (count > 0) {
                showConfirmTipDlg("单笔上限不能超过" + maxHandCount + "张");
                return;
            }
        }
        // mMMLB: '0' buy, '1' sell. mKPBZ: '0' open, '1' close. A code not listed keeps the values
        // from the previous order.
        switch (i) {
            case 100://买开
            case 104://买二开
            case 107://买三开
                mMMLB = '0';
                mKPBZ = '0';
                break;
            case 101://卖平
            case 105://卖二平
            case 1010://最新空平
                mMMLB = '1';
                mKPBZ = '1';
                break;
            case 102://卖开
            case 108://卖三开
                mMMLB = '1';
                mKPBZ = '0';
                break;
            case 103://买平
            case 109://最新平仓
                mMMLB = '0';
                mKPBZ = '1';
                break;
        }
        // Must run after the switch, because the price read depends on the side in mMMLB.
        mWTPrice = getPriceEditContent(mMMLB);
        // Stored for afterButtonCheck, which runs once the asynchronous check calls back.
        mButtonIndex = i;
        ProfitCheckManager.PbTradeInfo pb_TradeInfo = ProfitCheckManager.getInstance().createTradeInfo();
        pb_TradeInfo.wtVolume = WTAmount;
        pb_TradeInfo.averagePrice = getAveragePrice();
        pb_TradeInfo.wtPrice = mWTPrice;
        pb_TradeInfo.BDFlag = mBDFlag ? 1 : 0;
        pb_TradeInfo.KPBZ = mKPBZ;
        pb_TradeInfo.MMLB = mMMLB;
        pb_TradeInfo.sjType = getSJType();
        checkType = 0;
        // Price-limit warnings apply only to the limit-price order type. Every other type goes
        // straight to the profit check.
        if (TextUtils.equals(mTvWtType, mActivity.getResources().getString(R.string.IDS_QQ_XianzJia))) {
            boolean checkType = PbViewTools.checkPriceLimit(mCurrentRecord, mWTPrice, mMMLB);
            if (checkType) {
                ArrayList<String> strings = PbViewTools.getLimitPriceDialogCotent(mCurrentRecord, mWTPrice, mMMLB);
                if (strings != null && strings.size() > 0) {
                    // With no usable activity, no dialog can be shown, so the check starts without
                    // confirmation.
                    if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                        startProfitCheck(pb_TradeInfo);
                    } else {
                        // One warning needs one confirmation. Two warnings are confirmed one after
                        // the other, and only the second starts the check. Cancel drops the order.
                        if (strings.size() == 1) {
                            new PbQQAlertDialog(mActivity).builder().setCancelable(false)
                                    .setCanceledOnTouchOutside(false).setTitle("提示").setMsg(strings.get(0))
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startProfitCheck(pb_TradeInfo);
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            new PbQQAlertDialog(mActivity).builder().setCancelable(false)
                                    .setCanceledOnTouchOutside(false).setTitle("提示").setMsg(strings.get(0))
                                    .setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showAgainDialog(pb_TradeInfo, strings.get(1));
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        }
                    }
                } else {
                    startProfitCheck(pb_TradeInfo);
                }
            } else {
                startProfitCheck(pb_TradeInfo);
            }
        } else {
            startProfitCheck(pb_TradeInfo);
        }
    }

    /**
     * Second confirmation in the two-warning case. Confirm starts the check and cancel drops the
     * order.
     */
    private void showAgainDialog(ProfitCheckManager.PbTradeInfo pb_TradeInfo, String s) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            startProfitCheck(pb_TradeInfo);
        } else {
            new PbQQAlertDialog(mActivity).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .setTitle("提示").setMsg(s)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startProfitCheck(pb_TradeInfo);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * Runs asynchronously. onProfitChecking shows progress and onCheckFinished carries on with the
     * order.
     */
    private void startProfitCheck(ProfitCheckManager.PbTradeInfo pb_TradeInfo) {
        ProfitCheckManager.getInstance().startPriceCheck(mPagerId, this, mCurrentRecord, mCurrentBiaodiRecord, pb_TradeInfo);
    }

    /**
     * Finds the position row whose market and code match the current contract. Codes are compared
     * case-insensitively after converting the trade market and code to quote form. Only a matching
     * row whose field "112" parses to zero supplies a value, taken from field "136". Returns ""
     * when no record is selected, there is no data or nothing qualifies.
     */
    private String getAveragePrice() {
        if (mCurrentRecord == null) {
            return "";
        }
        JSONObject CCWTData = getCCData();
        JSONArray listData = (JSONArray) CCWTData.get("data");
        if (listData == null) {
            return "";
        }
        JSONObject dict;
        String averagePrice = "";
        for (int i = 0; i < listData.size(); i++) {
            dict = (JSONObject) listData.get(i);
            String marketCodeFlag = dict.getAsString("54");
            String tradeCode = dict.getAsString("63");
            StringBuffer hqCodeBuff = new StringBuffer();
            short certainMarketType = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketCodeFlag, tradeCode, hqCodeBuff, null);
            String hqCode = hqCodeBuff.toString();
            // Rows for other contracts are skipped. A record without HQRecord skips every row.
            if (mCurrentRecord.HQRecord == null || mCurrentRecord.HQRecord.MarketID != certainMarketType || !mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(hqCode)) {
                continue;
            }
            float avPrice = PbSTD.StringToValue(dict.getAsString("112"));
            PbSTD.StringToValue(dict.getAsString("125"));
            if (avPrice == 0) {
                //获取均价
                PbStockRecord tempRecord = new PbStockRecord();
                int iMarketID = PbTradeData.GetHQMarketFromTradeMarket(marketCodeFlag, tradeCode);
                PbHQDataManager.getInstance().getHQData(tempRecord, (short) iMarketID, tradeCode, 0);
                averagePrice = dict.getAsString("136");
                // Pads to the contract's decimals. For example, PriceDecimal 3 gives "%.3f", so
                // 1.2 becomes "1.200". With 0 decimals the raw text is kept.
                if (tempRecord.PriceDecimal != 0) {
                    String format = "%." + tempRecord.PriceDecimal + "f";
                    averagePrice = String.format(format, PbSTD.StringToValue(averagePrice));
                }
                // Stops at the first qualifying row.
                break;
            }
        }
        return averagePrice;
    }


    @Override
    public void onCheckFinished(PbStockRecord stockRecord) {
        // Progress is dismissed before dispatching. A checkType outside 0 to 2 only dismisses it.
        dissmissProgress();
        if (checkType == 0) {
            afterButtonCheck(mButtonIndex);
        } else if (checkType == 1) {
            afterQuanPingCheck();
        } else if (checkType == 2) {
            afterFanShouCheck();
        }
    }

    @Override
    public void onProfitChecking(PbStockRecord stockRecord) {
        showProfitCheckProgress();
    }


}

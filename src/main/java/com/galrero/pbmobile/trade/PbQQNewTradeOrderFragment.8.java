package com.galrero.pbmobile.trade;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface,
        PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {


    private PbQqSJPopWindow msjWindow;

    //合同类别
    private char clickContracType;
    private PbQQCodePriceKeyBoard mPriceKeyboad;

    private View mBtnBuyOpen;
    private TextView mTvBuyOpen;
    private View mBtnSellPing;
    private TextView mTvSellPing;
    private View mBtnSellOpen;
    private TextView mTvSellOpen;
    private View mBtnBuyPing;
    private TextView mTvBuyPing;
    private View mBtnBuy2Open;
    private TextView mTvBuy2Open;
    private View mBtnSell2Ping;
    private TextView mTvSell2Ping;
    private View mBtnBuy3Open;
    private TextView mTvBuy3Open;
    private View mBtnSell3Open;
    private TextView mTvSell3Open;
    private View mBtn3Ping;
    private TextView mTv3Ping;

    private boolean is3PingFromSelect = true; //平三是被手动选中

    private EditText mEditTradePrice;
    private TextView mAddText;
    private TextView mReduceText;
    private EditText mEditTradeAmount;
    private CheckBox mBdCheck;
    private View mAddPrice;
    private View mReducePrice;


    private ArrayList<PbCodeInfo> mOptionCodeInfoList;
    private char mMMLB;
    private char m3KeyPingLB;
    private boolean isInitPrice = true;
    private PbCodeInfo mCurrentCodeinfo = null;
    private PbStockRecord mCurrentRecord = null;
    private PbStockRecord mCurrentBiaodiRecord = null;
    private PbOptionRequestUtils mRequestUtils;
    //FOK需求
    public boolean mbFok = false;
    private boolean mBDFlag = false;

    /**
     * The default step matches the 4-decimal fallback in getPriceDecimal.
     */
    private float mMinPriceStep = (float) 0.0001;
    private int mCurrentKJBJType = 2;
    private int mCurrentOptionIndex = 0;

    private PbStockRecord mPreOptionData = null;
    private PbStockRecord mNextOptionData = null;

    private int mIndexOfOrderBtn = 106;

    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;

    private String mTvWtType;
    private String currentOptionTag;

    public void setInitPriceAndVolume() {
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
        String currentConfig = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");

        // Any stored value other than "0" enables the tick adjustment.
        mbIsChaoYiUse = !TextUtils.equals("0", currentConfig);

        String addNum = String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_QQ", 1));
        mAddText.setText(addNum);
        mReduceText.setText(addNum);

        // The stored mode is used directly as an index into sKjbjTypesSH, so it must be a valid
        // index of that array. setPriceEditContent then maps the label back to a mode and
        // overwrites mSellWTPriceMode.
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
        updateOrderPriceBtn();

        String volumeSetting = String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_QQ", 1));
        mEditTradeAmount.setText(volumeSetting);
    }

    private void gotoPreOrNextOption(boolean isPre) {
        if (isPre) {
            if (mCurrentOptionIndex <= 0) { // 第一个
                return;
            }
            mCurrentOptionIndex--;
        } else {
            // On an empty list, size() - 1 is -1, so the index can never advance.
            if (mCurrentOptionIndex < 0 || mCurrentOptionIndex >= mOptionCodeInfoList.size() - 1) { // 已经是最后一个了
                return;
            }
            mCurrentOptionIndex++;
        }
        // The global current option must be set before updateOptionData, because that method reads
        // it whenever no one-shot code info is pending.
        PbGlobalData.getInstance().setCurrentOption(mOptionCodeInfoList.get(mCurrentOptionIndex));
        // The button index is reset to 106 on every option change, as updateOptionData also does.
        mIndexOfOrderBtn = 106;
        mBtnBuyOpen.setEnabled(true);
        mBtnBuyPing.setEnabled(true);
        mBtnSellOpen.setEnabled(true);
        mBtnSellPing.setEnabled(true);
        mBtnBuy2Open.setEnabled(true);
        mBtnSell2Ping.setEnabled(true);
        mBtnBuy3Open.setEnabled(true);
        mBtnSell3Open.setEnabled(true);
        // The three-leg close button starts disabled on every switch, and its manual-select flag
        // is reset.
        mBtn3Ping.setEnabled(false);
        is3PingFromSelect = true;

        clickContracType = 'V';
        currentOptionTag = "";
        isInitPrice = true;
        mBDFlag = false;

        // This must run before requestHQPushData, since the subscription uses the code info, the
        // previous and next records, and the underlying record that it loads.
        updateOptionData(false);
        setCurrentRecordMMLB();
        updateHQView("", true, false, false);

        // 请求合约，并订阅行情
        requestHQPushData();

        // Listeners are notified after the view and the subscription are updated.
        onCurrentOptionChanged();    // 通知外部行情变更了
        cancelListState();
    }

    private void requestHQPushData() {
        // Defaults to "2" (full) when no user is logged in. Otherwise the user's own flag decides.
        String subscrileType = "2"; //1--增量订阅 2--全量订阅
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            subscrileType = user.getIncreQueryFlag();
        }
        if (mRequestUtils != null) {
            mRequestUtils.hqSubscribe(mCurrentCodeinfo, mPreOptionData, mNextOptionData, mCurrentBiaodiRecord, subscrileType, mPagerId);
        }
    }

    private void requestHQPushData(ArrayList<PbStockRecord> selfChooseStockList) {
        if (mRequestUtils != null) {
            mRequestUtils.hqSubscribe(selfChooseStockList, 1);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse. For example, 28 px at density 2.75 is about 10.18, which
        // becomes 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public void updateOptionData(boolean isScreenRotate) {
        // A code info stored for the option is used once and then cleared, so later calls fall
        // back to the current option.
        mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentCodeinfoForOption();
        if (mCurrentCodeinfo == null) {
            mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();
        } else {    // 期权自选切换标的时用后就恢复
            PbGlobalData.getInstance().setCurrentCodeinfoForOption(null);
        }

        if (mCurrentCodeinfo != null) {
            // 当前期权数据
            PbStockRecord stockRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(stockRecord, mCurrentCodeinfo.MarketID, mCurrentCodeinfo.ContractID,
                    mCurrentCodeinfo.GroupFlag)) {
                mCurrentRecord = stockRecord;

                // 期权标的行情
                PbStockRecord optionRecord = new PbStockRecord();
                // The underlying record is replaced only when the lookup succeeds. If the option
                // lookup fails, both records keep their previous values.
                if (mCurrentRecord.OptionRecord != null &&
                        PbHQDataManager.getInstance().getHQData(optionRecord, mCurrentRecord.OptionRecord.StockMarket,
                                mCurrentRecord.OptionRecord.StockCode, -1)) {
                    mCurrentBiaodiRecord = optionRecord;
                }
            }
        }
        // On screen rotation the resets are skipped, so the check box, amounts and button index
        // survive.
        if (!isScreenRotate) {
            // 设置前/后期权的数据
            setPreAndNextOptionData();

            initKMSLAmount();
            requestKMMSL(100);
            mBDFlag = false;
            mBdCheck.setChecked(false);
            mIndexOfOrderBtn = 106;
        }
    }

    public void setPriceEditContent(String strSJ) {
        if (mCurrentRecord != null) {
            // Markets 1021 and 1091 look up labels in the SZ tables (type 3), and every other
            // market uses the SH tables. With no current record, the previous type is kept.
            if (mCurrentRecord.MarketID == 1021 || mCurrentRecord.MarketID == 1091) {
                mCurrentKJBJType = 3;
            } else {
                mCurrentKJBJType = 2;
            }
        }

        if (mCurrentKJBJType == 3) {
            int sjIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, strSJ);
            // An empty text or an unknown label gives mode -1, which is treated as a typed limit
            // price.
            if (strSJ.isEmpty() || sjIndex < 0) {
                mSellWTPriceMode = -1;
            } else {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[sjIndex];
            }
        } else {
            int sjIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, strSJ);
            if (strSJ.isEmpty() || sjIndex < 0) {
                mSellWTPriceMode = -1;
            } else {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[sjIndex];
            }
        }
        // The label shown is always taken from the SH name table, indexed by the mode, even when
        // the SZ tables were used for the lookup. A mode outside that table leaves the caller's
        // text unchanged.
        if (-1 < mSellWTPriceMode && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length) {
            strSJ = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
        }
        mEditTradePrice.setText(strSJ);
        // Modes -1, 0, 1 and 2 are limit-price modes. Every other mode is a market-price mode,
        // which clears FOK and disables the keyboard FOK key and the price step buttons.
        if (mSellWTPriceMode == 0 || mSellWTPriceMode == -1
                || mSellWTPriceMode == 1 || mSellWTPriceMode == 2) {
            mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
                if (msjWindow.isShowing()) {
                    msjWindow.dismiss();// 处理隐藏掉时键盘上的延伸窗口点击事件不生效 问题   // 选中市价时就去掉限价界面，反之亦然
                }
            }

            if (mPriceKeyboad != null) {
                mPriceKeyboad.setFoKEnabled(true);
            }
            mAddPrice.setEnabled(true);
            mReducePrice.setEnabled(true);
        } else {
            mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_ShiJia);
            mbFok = false;
            showFOK(false);
            if (mPriceKeyboad != null) {
                mPriceKeyboad.setFoKEnabled(false);
            }

            mAddPrice.setEnabled(false);
            mReducePrice.setEnabled(false);
        }
    }

    public void updateOrderPriceBtn() {
        if (mCurrentRecord == null) {
            mTvBuyOpen.setText("--");
            mTvSellPing.setText("--");
            mTvSellOpen.setText("--");
            mTvBuyPing.setText("--");
            mTvBuy2Open.setText("--");
            mTvSell2Ping.setText("--");
            mTvBuy3Open.setText("--");
            mTvSell3Open.setText("--");
            mTv3Ping.setText("--");

            return;
        }
        String JGstr = getPriceEditContent(mMMLB);
        // The tick count is read on every call, but it only takes effect when mbIsChaoYiUse was
        // set in setInitPriceAndVolume. For example, a step of 0.0001 with setting "3" gives an
        // offset of 0.0003.
        String jjcye = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
        // Buy-side buttons show the ask (field 73) and sell-side buttons show the bid (field 72).
        // With the adjustment on, the ask is shifted with flag true and the bid with flag false.
        if (mSellWTPriceMode == 0) {//对盘价
            String mCurBJBVal = PbViewTools.getStringByFieldID(mCurrentRecord, 72);//买一价
            String mCurBJSVal = PbViewTools.getStringByFieldID(mCurrentRecord, 73);//卖一价
            if (mbIsChaoYiUse) {
                if (PbViewTools.isNumeric(mCurBJSVal)) {
                    String newPriceSell = PbViewTools.getPriceByStep(mCurBJSVal, mMinPriceStep * PbSTD.StringToInt(jjcye), true, getPriceDecimal());
                    mCurBJSVal = PbViewTools.getProPriceResult(newPriceSell, mMinPriceStep + "", getPriceDecimal());
                }
                if (PbViewTools.isNumeric(mCurBJBVal)) {
                    String newPriceBuy = PbViewTools.getPriceByStep(mCurBJBVal, mMinPriceStep * PbSTD.StringToInt(jjcye), false, getPriceDecimal());
                    mCurBJBVal = PbViewTools.getProPriceResult(newPriceBuy, mMinPriceStep + "", getPriceDecimal());
                }
            }

            mTvBuyOpen.setText(mCurBJSVal);
            mTvSellPing.setText(mCurBJBVal);
            mTvSellOpen.setText(mCurBJBVal);
            mTvBuyPing.setText(mCurBJSVal);

            mTvBuy2Open.setText(mCurBJSVal);
            mTvSell2Ping.setText(mCurBJBVal);
            mTvBuy3Open.setText(mCurBJSVal);
            mTvSell3Open.setText(mCurBJBVal);

            // When the close leg was picked by hand, a ping count of 2 or 3 shows "--". Otherwise
            // m3KeyPingLB '0' takes the buy-side price and '1' the sell-side price. Any other
            // value leaves the text as it was.
            if (is3PingFromSelect) {
                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJSVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJBVal);
                }
            } else {
                if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJSVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJBVal);
                } else {
                    mTv3Ping.setText("--");
                }
            }

        } else if (mSellWTPriceMode == 1) {//最新价
            String mZXJVal = PbViewTools.getStringByFieldID(mCurrentRecord, 5);//最新价
            // Two copies of the last price are kept because each one is shifted in the opposite
            // direction. mZXJVal feeds the buy-side buttons and mZXJVal1 the sell-side ones.
            String mZXJVal1 = PbViewTools.getStringByFieldID(mCurrentRecord, 5);//最新价
            if (mbIsChaoYiUse) {
                if (PbViewTools.isNumeric(mZXJVal1)) {
                    String newPriceBuy = PbViewTools.getPriceByStep(mZXJVal1, mMinPriceStep * PbSTD.StringToInt(jjcye), false, getPriceDecimal());
                    mZXJVal1 = PbViewTools.getProPriceResult(newPriceBuy, mMinPriceStep + "", getPriceDecimal());
                }
                if (PbViewTools.isNumeric(mZXJVal)) {
                    String newPriceSell = PbViewTools.getPriceByStep(mZXJVal, mMinPriceStep * PbSTD.StringToInt(jjcye), true, getPriceDecimal());
                    mZXJVal = PbViewTools.getProPriceResult(newPriceSell, mMinPriceStep + "", getPriceDecimal());
                }
            }

            mTvBuyOpen.setText(mZXJVal);
            mTvSellPing.setText(mZXJVal1);
            mTvSellOpen.setText(mZXJVal1);
            mTvBuyPing.setText(mZXJVal);

            mTvBuy2Open.setText(mZXJVal);
            mTvSell2Ping.setText(mZXJVal1);
            mTvBuy3Open.setText(mZXJVal);
            mTvSell3Open.setText(mZXJVal1);

            if (is3PingFromSelect) {

                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mZXJVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mZXJVal1);
                }

            } else {
                if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mZXJVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mZXJVal1);
                } else {
                    mTv3Ping.setText("--");
                }
            }
        } else if (mSellWTPriceMode == 2) {//超价乘以自定义跳数的价格
            String mCurBJBVal = PbViewTools.getStringByFieldID(mCurrentRecord, 72);//买一价
            String mCurBJSVal = PbViewTools.getStringByFieldID(mCurrentRecord, 73);//卖一价
            if (mbIsChaoYiUse) {
                if (PbViewTools.isNumeric(mCurBJSVal)) {
                    String newPriceSell = PbViewTools.getPriceByStep(mCurBJSVal, mMinPriceStep * PbSTD.StringToInt(jjcye), false, getPriceDecimal());
                    mCurBJSVal = PbViewTools.getProPriceResult(newPriceSell, mMinPriceStep + "", getPriceDecimal());
                }
                if (PbViewTools.isNumeric(mCurBJBVal)) {
                    String newPriceBuy = PbViewTools.getPriceByStep(mCurBJBVal, mMinPriceStep * PbSTD.StringToInt(jjcye), true, getPriceDecimal());
                    mCurBJBVal = PbViewTools.getProPriceResult(newPriceBuy, mMinPriceStep + "", getPriceDecimal());
                }
            }

            mTvBuyOpen.setText(mCurBJBVal);
            mTvSellPing.setText(mCurBJSVal);
            mTvSellOpen.setText(mCurBJSVal);
            mTvBuyPing.setText(mCurBJBVal);

            mTvBuy2Open.setText(mCurBJBVal);
            mTvSell2Ping.setText(mCurBJSVal);
            mTvBuy3Open.setText(mCurBJBVal);
            mTvSell3Open.setText(mCurBJSVal);

            if (is3PingFromSelect) {
                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJBVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJSVal);
                }
            } else {
                if (m3KeyPingLB == '0') {
                    mTv3Ping.setText(mCurBJBVal);
                } else if (m3KeyPingLB == '1') {
                    mTv3Ping.setText(mCurBJSVal);
                } else {
                    mTv3Ping.setText("--");
                }
            }
        } else {
            // For -1 and market modes, every button shows the price field content, and an empty
            // field is displayed as "--".
            if (JGstr.isEmpty()) {
                JGstr = "--";
            }

            mTvBuyOpen.setText(JGstr);
            mTvSellPing.setText(JGstr);
            mTvSellOpen.setText(JGstr);
            mTvBuyPing.setText(JGstr);

            mTvBuy2Open.setText(JGstr);
            mTvSell2Ping.setText(JGstr);
            mTvBuy3Open.setText(JGstr);
            mTvSell3Open.setText(JGstr);

            if (is3PingFromSelect) {

                if (getBuyOrSellPingNumber() == 2) {
                    mTv3Ping.setText("--");
                } else if (getBuyOrSellPingNumber() == 3) {
                    mTv3Ping.setText("--");
                } else {
                    mTv3Ping.setText(JGstr);
                }
            } else {
                mTv3Ping.setText(JGstr);
            }
        }


        if (mSellWTPriceMode == 0 || mSellWTPriceMode == 1 || mSellWTPriceMode == 2 || mSellWTPriceMode == -1) {
            mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
            }

        } else {
            // In a market mode, the market label is kept only while the price field has text.
            // Otherwise the label falls back to limit and the popup selection resets to 0.
            if (!TextUtils.isEmpty(mEditTradePrice.getText())) {
                mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_ShiJia);
            } else {
                mTvWtType = mActivity.getResources().getString(R.string.IDS_QQ_XianzJia);
                if (msjWindow != null) {
                    msjWindow.setCurrentSelected(0);
                }
            }
        }
    }

    private short getPriceDecimal() {
        // Falls back to 4 decimals, which matches the default step of 0.0001.
        return mCurrentRecord == null?4:mCurrentRecord.PriceDecimal;
    }

    /**
     * Only market modes 5, 6, 7 and 15 to 19 map to their own type codes. All other modes give 'q'
     * when FOK is on and '0' when it is off.
     */
    private char getSJType() {
        if (mSellWTPriceMode == 5) {
            return 'o';
        } else if (mSellWTPriceMode == 6) {
            return 'p';
        } else if (mSellWTPriceMode == 7) {
            return 'r';
        } else if (mSellWTPriceMode == 15) {
            return 's';
        } else if (mSellWTPriceMode == 16) {
            return 't';
        } else if (mSellWTPriceMode == 17) {
            return 'u';
        } else if (mSellWTPriceMode == 18) {
            return 'v';
        } else if (mSellWTPriceMode == 19) {
            return 'w';
        }
        return mbFok ? 'q' : '0';

    }
}

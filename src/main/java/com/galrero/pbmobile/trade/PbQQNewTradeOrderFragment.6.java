package com.galrero.pbmobile.trade;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertOrderDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.stockdetail.option.QQHqUtils;
import com.galrero.pbmobile.trade.fingerprint.PbUiFingerPrintController;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Option order-entry screen. It shows quotes for the selected contract, its underlying and the
 * neighbouring options, and works out the open and close quantities from the current holdings.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener, ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {
    private char clickContracType;
    private String currentOptionTag;

    private BroadcastReceiver mBroadcastReceiver;

    private EditText mEditTradeAmount;
    private EditText mEditTradePrice;

    private int[] mKMSL;

    public TextView mLeftOptionPrice;

    public TextView mRightOptionPrice;
    public View mView;
    private PbQHOrderCountKeyBoard mAmountKeyboad;

    private ImageView mImg_fok;

    private PbAlertOrderDialog mWTConfirmDialog;

    private PbQQCodePriceKeyBoard mPriceKeyboad;

    private TextView mTvMaxBuy;

    private TextView mTvMaxBuyPing;

    private TextView mTvMaxSell;
    private TextView mTvMaxSellPing;

    private TextView mxjText;
    private TextView mzdfText;
    private TextView mztText;
    private TextView mdtText;
    private boolean is3PingFromSelect = true;
    private boolean isInitPrice = true;//是否初始化价格
    private PbCodeInfo mCurrentCodeinfo = null;//当前选择合约
    private PbStockRecord mCurrentRecord = null;//当前选择合约行情
    private PbStockRecord mCurrentBiaodiRecord = null;//当前 标的行情
    private boolean mBDFlag = false;
    private PbStockRecord mPreOptionData = null;
    private PbStockRecord mNextOptionData = null;
    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;

    private char m3KeyPingLB;

    private int[] mbtnId1 = {1, 2, 3, 4};
    private int[] mbtnId2 = {1, 3, 2, 4};
    private int[] mIds = null;

    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;

        public TradeTextWatcher(EditText edit, TextView textView) {
            mEditText = edit;
            mTextView = textView;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditText.getText().length() == 0) {
                if (mTextView != null)
                    mTextView.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Returns "tv_order_tx_N", where N is the 1-based position of str in mIds. For example, with
     * mIds = {1, 3, 2, 4} and str = 2 it returns "tv_order_tx_3". A value that is not found falls
     * back to "tv_order_tx_1". mIds must be set before this is called.
     */
    private String getTvTxId(int str) {
        String txIdString = "tv_order_tx_1";
        for (int i = 0; i < mIds.length; i++) {
            if (mIds[i] == str) {
                txIdString = String.format("tv_order_tx_%d", i + 1);
                break;
            }
        }

        return txIdString;
    }

    /**
     * Only 1 and 2 map to an order; any other value returns null, which callers must handle. The
     * shared arrays are returned as they are, so changing them changes later results.
     */
    private int[] getBtnIdArray(int isChaoYi) {
        switch (isChaoYi) {
            case 1: {
                return mbtnId1;
            }
            case 2: {
                return mbtnId2;
            }
        }

        return null;
    }

    /**
     * Stops the system keyboard so only the custom keyboard popup appears. If
     * setShowSoftInputOnFocus does not exist, the field falls back to TYPE_NULL input. Other
     * reflection failures are only logged.
     */
    public void hideSoftInput(EditText editText) {
        hideSoftInputMethod(editText);
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 通过反射禁止获取焦点时弹出系统键盘
        Class<EditText> cls = EditText.class;
        Method setShowSoftInputOnFocus;
        try {
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e) {
            editText.setInputType(InputType.TYPE_NULL);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void hideSoftInputMethod(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Hiding is attempted only while an input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initCodeKeyBoard() {
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice, null));

        // Any stored value other than "0" turns the mode on. A missing key reads as "0", so it
        // stays off.
        mbIsChaoYiUse = !TextUtils.equals("0", PbPreferenceEngine.getInstance().getString(
                "MySettingConfig", "QQ_ADJUST_PRICE", "0"));

        // The price keyboard and its callback are built once and reused on later calls.
        if (mPriceKeyboad == null) {
            mPriceKeyboad = new PbQQCodePriceKeyBoard(mActivity, false, itemsOnClick, mEditTradePrice);
            mPriceKeyboad.setSJEnable(true, (type, content) -> {
                setChaoYiBtn(type);
                if (TextUtils.isEmpty(content)) {
                    // An empty choice falls back to the saved default mode. That mode is used as
                    // an index into sKjbjTypesSH, so it must be within that array's range.
                    mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);
                    setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
                } else {
                    setPriceEditContent(content);
                }
                // The button state and price are set first, then quantities are reset and
                // requested, so the request uses the new price.
                updateOrderPriceBtn();
                initKMSLAmount();
                requestKMMSL(100);
            });
        }

        mPriceKeyboad.setChaoYi(false);

        // Returning false lets the field still handle the touch itself, while ACTION_UP opens the
        // custom keyboard.
        mEditTradePrice.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mEditTradePrice.requestFocus();
                hideSoftInput(mEditTradePrice);
                mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                // Only modes 0 to 2 are restored. The initial -1 means no mode has been picked
                // yet.
                if (mSellWTPriceMode >= 0 && mSellWTPriceMode <= 2) {
                    setChaoYiBtn(mSellWTPriceMode);
                }
                mPriceKeyboad.refreshSJType(mCurrentRecord);
                mPriceKeyboad.setOutsideTouchable(true);
                mPriceKeyboad.setFocusable(false);
                mPriceKeyboad.showAtLocation(mView.findViewById(R.id.qq_jy_frame),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            return false;
        });

        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount, null));
        mEditTradeAmount.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mEditTradeAmount.requestFocus();
                hideSoftInput(mEditTradeAmount);
                // The amount keyboard is created on the first tap and reset on later taps.
                if (mAmountKeyboad == null) {
                    mAmountKeyboad = new PbQHOrderCountKeyBoard("6", mActivity, itemsOnClick, mEditTradeAmount);
                } else {
                    mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                }
                mAmountKeyboad.setOutsideTouchable(true);
                mAmountKeyboad.setFocusable(false);
                mAmountKeyboad.showAtLocation(mView.findViewById(R.id.qq_jy_frame),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            return false;
        });
    }

    private void updataOptionView() {
        if (mCurrentRecord != null) {
            String newPrice = PbViewTools.getStringByFieldID(mCurrentRecord, 5);
            String zdValue = PbViewTools.getStringByFieldID(mCurrentRecord, 24);

            mxjText.setText(newPrice);
            mzdfText.setText(zdValue);
            mzdfText.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 5));

            // The limit fields also take the underlying quote, which may still be null.
            mztText.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 70, mCurrentBiaodiRecord));
            mztText.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 70));

            mdtText.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 71, mCurrentBiaodiRecord));
            mdtText.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 71));
        }
        // The neighbouring option records are refreshed in place before their price is read.
        if (mLeftOptionPrice != null && mPreOptionData != null) {
            PbHQDataManager.getInstance().getHQData(mPreOptionData, mPreOptionData.MarketID, mPreOptionData.ContractID, mPreOptionData.GroupFlag);
            String bizhi = PbViewTools.getStringByFieldID(mPreOptionData, 5);
            mLeftOptionPrice.setText(bizhi);
        }
        if (mRightOptionPrice != null && mNextOptionData != null) {
            PbHQDataManager.getInstance().getHQData(mNextOptionData, mNextOptionData.MarketID, mNextOptionData.ContractID, mNextOptionData.GroupFlag);
            String bizhi = PbViewTools.getStringByFieldID(mNextOptionData, 5);
            mRightOptionPrice.setText(bizhi);
        }
    }

    /**
     * Keeps the FOK icon and the keyboard's FOK state in step. Either one may be null.
     */
    private void showFOK(boolean show) {
        if (mImg_fok != null) {
            if (show) {
                mImg_fok.setVisibility(View.VISIBLE);
            } else {
                mImg_fok.setVisibility(View.GONE);
            }
        }
        if (mPriceKeyboad != null) {
            mPriceKeyboad.setFokSelected(show);
        }
    }

    /*获取持仓单数据*/
    private JSONObject getCCData() {
        // With no trade data this returns an empty object. Callers then find no "data" array and
        // return early.
        PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData();
        if (data != null) {
            return data.getHoldStock_Original();
        }
        return new JSONObject();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // Nothing below runs unless the current user's login type is "6". In that case no
        // name-table receiver is registered either.
        if (user == null || !"6".equals(user.getLoginType())) {
            return;
        }

        PbUiFingerPrintController.getInstance().noticeFingerPrintBinding();

        mCurrentCodeinfo = PbGlobalData.getInstance().getCurrentOption();

        // A selection made from the list resets the close-side state. The flag is cleared so this
        // reset happens only once per selection.
        if (PbGlobalData.getInstance().getSelectRecordFormLisyView()) {
            onCurrentOptionChanged();
            is3PingFromSelect = true;
            mBDFlag = false;
            currentOptionTag = "";
            clickContracType = 'V';
            cancelListState();
            isInitPrice = true;
            PbGlobalData.getInstance().setSelectRecordFormLisyView(false);
        } else {
            isInitPrice = false;
        }

        // The record is replaced only when the quote lookup succeeds; otherwise the previous
        // record stays.
        if (mCurrentCodeinfo != null) {// 取出行情数据。
            PbStockRecord optionRecord = new PbStockRecord();
            if (PbHQDataManager.getInstance().getHQData(optionRecord, mCurrentCodeinfo.MarketID,
                    mCurrentCodeinfo.ContractID, mCurrentCodeinfo.GroupFlag)) {
                mCurrentRecord = optionRecord;
            }
        }

        if (mCurrentRecord != null && mCurrentRecord.OptionRecord != null) {
            PbStockRecord m1 = new PbStockRecord();
            if (mCurrentRecord != null && mCurrentRecord.OptionRecord != null && PbHQDataManager.getInstance().getHQData(m1, mCurrentRecord.OptionRecord.StockMarket,
                    mCurrentRecord.OptionRecord.StockCode, -1)) {
                mCurrentBiaodiRecord = m1;
            }
        }

        // When the name table of the current contract's market changes, the contract is reloaded
        // if it is still listed. If it is no longer listed, the selection is cleared. Only the
        // first matching market is handled.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<Integer> marketArray = intent.getIntegerArrayListExtra("HQ_NAME_TABLE_CHANGED_MARKETS");

                if (mCurrentRecord != null) {
                    for (Integer integer : marketArray) {
                        if (mCurrentRecord.MarketID == integer) {
                            //判断当前合约是否在新的name_table中
                            if (PbHQDataManager.getInstance().getNameTableItem(mCurrentRecord.MarketID, mCurrentRecord.ContractID) != null) {
                                onCurrentSelectOptionChanged(PbGlobalData.getInstance().getCurrentOption(), isInitPrice);
                            } else {
                                PbGlobalData.getInstance().setCurrentOption(null);
                                mCurrentBiaodiRecord = null;
                                mCurrentCodeinfo = null;
                                mCurrentBiaodiRecord = null;
                                onCurrentSelectOptionChanged(null, isInitPrice);
                            }
                            break;
                        }
                    }
                }
            }
        };

        QQHqUtils.registerNametableChangedBroadcastReceiver(getContext(), mBroadcastReceiver);

        if (is3PingFromSelect) {
            setCurrentRecordMMLB();
        }
        //进行数据监听
        PbJYDataManager.getInstance().setHandler(mBaseHandler);

        // The order is not reloaded while the confirmation dialog is showing, so the fields behind
        // it stay as confirmed.
        if (mWTConfirmDialog == null || !mWTConfirmDialog.isShowing()) {
            onCurrentSelectOptionChanged(PbGlobalData.getInstance().getCurrentOption(), isInitPrice);
        }

        wtsynflash();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Profit/loss and conditional-order requests are sent only while the condition alarm has
        // not been shown.
        if (tradeData != null && !tradeData.hasShownConditionAlarm) {
            requestZSZY();
            requestTJD();
        }
    }

    @Override
    public void onPause() {
        // Clearing this keeps the user's entered price when the screen returns without a new
        // selection.
        isInitPrice = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dissmissProgress();
        super.onDestroy();
        stopKJFSCDTimer();
        stopHideMoneyTimer();
        QQHqUtils.unRegisterNametableChangedBroadcastReceiver(mBroadcastReceiver, getContext());
    }

    public void updateAllView() {
        wtsynflash();

        updateKMSLView(mKMSL);
    }

    public void updateKMSLView(int[] result) {
        updateKKSLView(result);
        updateKPSLView();
    }

    /**
     * Reads result[0] for buy-open and result[2] for sell-open, so result needs at least three
     * entries. A negative count, or a price of "--" or "0", shows "--". When mBDFlag is set,
     * buy-open always shows "--".
     */
    private void updateKKSLView(int[] result) {
        String sCurrentPriceBuy = getPriceEditContent('0');
        String sCurrentPriceSell = getPriceEditContent('1');

        // 买开张数
        int iNumberBuy = result[0];
        String sNumberBuy;
        if (iNumberBuy >= 0) {
            sNumberBuy = String.valueOf(iNumberBuy);
            if (sCurrentPriceBuy.equalsIgnoreCase("--") || sCurrentPriceBuy.equalsIgnoreCase("0")) {
                mTvMaxBuy.setText("--");
            } else {
                mTvMaxBuy.setText(sNumberBuy);
            }
            if (mBDFlag) {
                mTvMaxBuy.setText("--");
            }
        } else {
            mTvMaxBuy.setText("--");
        }

        // 卖开张数
        int iNumberSell = result[2];
        String sNumberSell;
        if (iNumberSell >= 0) {
            sNumberSell = String.valueOf(iNumberSell);
            if (sCurrentPriceSell.equalsIgnoreCase("--") || sCurrentPriceSell.equalsIgnoreCase("0")) {
                mTvMaxSell.setText("--");
            } else {
                mTvMaxSell.setText(sNumberSell);
            }
        } else {
            mTvMaxSell.setText("--");
        }
    }

    /**
     * Scans the holdings for the current contract and sets m3KeyPingLB from rows whose "125" flag
     * matches mBDFlag: an opTag of 0 gives '1', anything else gives '0'. Later matching rows
     * overwrite earlier ones, and update3PingState runs once per matching row.
     */
    private void setCurrentRecordMMLB() {
        if (mCurrentRecord == null) {
            return;
        }

        if (!isCurrentRecord()) {
            is3PingFromSelect = true;
            clickContracType = 'V';
            currentOptionTag = "";
        }

        JSONObject reason = getCCData();
        JSONArray array = (JSONArray) reason.get("data");
        if (array == null) return;

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            String str130 = jsonObject.getAsString("135");
            // Rows whose "135" value is "0" are ignored.
            if (TextUtils.equals(str130, "0")) continue;

            String marketAndCode = jsonObject.getAsString("54");
            String str63 = jsonObject.getAsString("63");

            StringBuffer sbContract = new StringBuffer();
            // Converts the trade market and code into the quote market and contract so they can be
            // compared with the current record. The contract is compared case-insensitively.
            short market = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketAndCode, str63, sbContract, null);
            String contractID = sbContract.toString();
            if (mCurrentRecord.HQRecord != null && mCurrentRecord.HQRecord.MarketID == market && mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(contractID)) {
                // After a list selection, rows with no available quantity are skipped so they
                // cannot set the close side.
                if (is3PingFromSelect && PbSTD.StringToInt(getChicangKeyongNum(jsonObject)) <= 0) {
                    continue;
                }

                float opTag = PbSTD.StringToValue(jsonObject.getAsString("112"));
                boolean bBiaodi = PbSTD.StringToValue(jsonObject.getAsString("125")) == 1.0f;

                boolean bZhengda =  bBiaodi == mBDFlag;

                if (bZhengda) {
                    if (opTag == 0) {
                        m3KeyPingLB = '1';
                    } else {
                        m3KeyPingLB = '0';
                    }
                }

                update3PingState();
            }
        }
    }

    /**
     * Sums the available quantity of the current contract by row type. Rows with "125" = 1 and a
     * non-zero opTag go to iPingDuoKong. Other rows go to iPingKongDuo when opTag is 0 and to
     * iPingKongKong otherwise. For example, two rows of the second kind with opTag 0 and 3 and 2
     * available give a sell-close of 5. Rows with "125" = 1 and opTag 0 are not counted.
     */
    private void updateKPSLView() {
        if (mCurrentRecord == null) {
            return;
        }

        JSONObject reason = getCCData();
        JSONArray array = (JSONArray) reason.get("data");
        if (array == null) return;

        int iPingKongDuo = 0;
        int iPingKongKong = 0;
        int iPingDuoKong = 0;

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            String marketAndCode = jsonObject.getAsString("54");
            String str63 = jsonObject.getAsString("63");

            StringBuffer sbContract = new StringBuffer();
            short market = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketAndCode, str63, sbContract, null);
            String contractID = sbContract.toString();
            if (mCurrentRecord.HQRecord != null && mCurrentRecord.HQRecord.MarketID == market && mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(contractID)) {
                float opTag = PbSTD.StringToValue(jsonObject.getAsString("112"));
                boolean bBiaodi = PbSTD.StringToValue(jsonObject.getAsString("125")) == 1.0f;
                String chicangKeyongNum = getChicangKeyongNum(jsonObject);

                if (bBiaodi) {
                    if (opTag != 0) {
                        iPingDuoKong += PbSTD.StringToInt(chicangKeyongNum);
                    }
                } else {
                    if (opTag == 0) {
                        iPingKongDuo += PbSTD.StringToInt(chicangKeyongNum);
                    } else {
                        iPingKongKong += PbSTD.StringToInt(chicangKeyongNum);
                    }
                }
            }
        }

        int iPingBuy;
        int iPingSell;
        // With mBDFlag set, only iPingDuoKong can be closed by buying, and sell-close is always 0.
        if (mBDFlag) {
            iPingBuy = iPingDuoKong;
            iPingSell = 0;
        } else {
            iPingBuy = iPingKongKong;
            iPingSell = iPingKongDuo;
        }
        mTvMaxBuyPing.setText("" + iPingBuy);
        mTvMaxSellPing.setText("" + iPingSell);

        updatePingButtonState(iPingBuy, iPingSell);
    }
}

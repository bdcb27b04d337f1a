package com.galrero.pbmobile.trade;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.keyboard.PbQHOrderCountKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

//贵金属下单
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener,
                                RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener
{
    public View mView;

    private TextView mTvMaxBuy, mTvMaxSell, mTvMaxBuyPing, mTvMaxSellPing;
    private RadioGroup mXHChoose, mYQChoose;
    private EditText mEditTradePrice;
    private EditText mEditTradeAmount;
    private ImageView mImg_fok;
    private RadioButton mXHBuyRadio, mXHSellRadio, mYQZDRadio;
    private TextView mTvTotalAsset;//总资产
    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;
    private TextView mTvKyzj;//可用资金
    private TextView mBuyOpenTx;
    private TextView mSellOpenTx;
    private View mBtnBuyOpen;
    private View mBtnSellOpen;

    private int[] mKMSL;
    private JSONObject mHoldList;
    private JSONObject mMoney;
    private PbQQCodePriceKeyBoard mPriceKeyboad;
    private PbQHOrderCountKeyBoard mAmountKeyboad;
    private ArrayList<PbTradeZJRecord> m_ZJDataList;
    private int mViewType = 1;

    private boolean mIsViewReady = false;
    class TradeTextWatcher implements TextWatcher {
        private EditText mEditText;
        private TextView mTextView;
        public TradeTextWatcher(EditText editText, TextView textView){
            super();
            this.mEditText = editText;
            this.mTextView = textView;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        /**
         * Keeps the cursor at the end after every change. setSelection does not change the text,
         * so this watcher is not triggered again.
         */
        @Override
        public void afterTextChanged(Editable s) {
            int textLen = mEditText.getText().length();
            mEditText.setSelection(textLen);
        }
    }

    private PbCodeInfo mOptionCodeInfo = null; //用于下单的当前合约信息code info
    private PbStockRecord mOptionData = null; //当前合约的行情信息
    private int mXHCheckModule = 201;
    private int mYQCheckModule = 203;
    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;

    private void initCodeKeyBoard() {
        mEditTradePrice.addTextChangedListener(new TradeTextWatcher(mEditTradePrice,null));
        mEditTradePrice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // TYPE_NULL stops the system keyboard from opening, so the custom price
                    // keyboard is the only input.
                    mEditTradePrice.setInputType(InputType.TYPE_NULL);
                    mEditTradePrice.setHorizontallyScrolling(false);
                    mEditTradePrice.setMaxLines(5);
                    hideSoftInputMethod(mEditTradePrice);
                    // The keyboard is created once and then only rebound to the field on later
                    // touches.
                    if (mPriceKeyboad == null) {
                        mPriceKeyboad = new PbQQCodePriceKeyBoard(mActivity,true, itemsOnClick,
                                mEditTradePrice);
                        mPriceKeyboad.hideToolBar();
                    } else {
                        mPriceKeyboad.ResetKeyboard(mEditTradePrice);
                    }
                    // A mode outside 0..2 (the initial value is -1) skips this. The in-use flag is
                    // saved and put back so that re-applying the button state does not change it.
                    if (0 <= mSellWTPriceMode && mSellWTPriceMode <= 2) { //防止状态丢失，再末次编辑后, 恢复超越按钮状态
                        boolean bUse = mbIsChaoYiUse;
                        setChaoYiBtn(mSellWTPriceMode);
                        mbIsChaoYiUse = bUse;
                    }
                    mPriceKeyboad.setOutsideTouchable(true);
                    mPriceKeyboad.setFocusable(false);
                    mPriceKeyboad.showAtLocation(
                            mView.findViewById(R.id.qq_jy_frame),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        mEditTradeAmount.addTextChangedListener(new TradeTextWatcher(mEditTradeAmount,null));
        mEditTradeAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEditTradeAmount.setInputType(InputType.TYPE_NULL);
                    hideSoftInputMethod(mEditTradeAmount);
                    if (mAmountKeyboad == null) {
                        // The amount keyboard is created on the first touch and rebound
                        // afterwards, the same way as the price keyboard.
                        mAmountKeyboad = new PbQHOrderCountKeyBoard("7",
                                mActivity, itemsOnClick,
                                mEditTradeAmount);
                    } else {
                        mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
                    }

                    mAmountKeyboad.setOutsideTouchable(true);
                    mAmountKeyboad.setFocusable(false);
                    mAmountKeyboad.showAtLocation(
                            mView.findViewById(R.id.qq_jy_frame),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                return false;
            }
        });
    }


    private void resetKeyBoard() {
        if (mAmountKeyboad != null) {
            mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
        }
    }

    private void updataOptionView() {
        String strStockLastPrc = "", strPriceUD = "";
        if (mOptionData != null) {
            strStockLastPrc = PbViewTools.getStringByFieldID(mOptionData, 5);
            strPriceUD = PbViewTools.getStringByFieldID(mOptionData, 32);
        }
    }

    private void updateOptionDataXHYQ(PbStockRecord optionData) {
        if (optionData != null) {
            // Gold spot shows the buy/sell choice. Other contracts show the deferred choice with
            // both buttons enabled and the selection reset to 203 each time.
            if (PbDataTools.isStockSHGoldXH(optionData.MarketID, optionData.GroupFlag)) {
                mXHChoose.setVisibility(View.VISIBLE);
                mYQChoose.setVisibility(View.GONE);
                updateXHBuySellView();
            } else {
                mXHChoose.setVisibility(View.GONE);
                mYQChoose.setVisibility(View.VISIBLE);
                mBtnBuyOpen.setEnabled(true);
                mBtnSellOpen.setEnabled(true);
                mBuyOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_BuyOpen));
                mSellOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_SellOpen));
                mYQCheckModule = 203;
                mYQZDRadio.setChecked(true);
            }
        }
    }

    private void updateXHBuySellView() {
        // With 201 only buying is enabled and with 202 only selling. Any other value leaves the
        // buttons as they were.
        if (mXHCheckModule == 201) {
            mXHBuyRadio.setChecked(true);
            mBtnBuyOpen.setEnabled(true);
            mBtnSellOpen.setEnabled(false);
        } else if (mXHCheckModule == 202) {
            mXHSellRadio.setChecked(true);
            mBtnBuyOpen.setEnabled(false);
            mBtnSellOpen.setEnabled(true);
        }

        mBuyOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_Buy));
        mSellOpenTx.setText(getActivity().getResources().getString(R.string.IDS_GJS_Sell));
    }

    /**
     * FOK and FAK share one image view, so showing one replaces the other's icon. The price
     * keyboard's selection state is kept in step with it.
     */
    private void showFOK(boolean show) {
        if (mImg_fok != null) {
            if (show) {
                mImg_fok.setImageResource(R.drawable.pb_order_fok);
                mImg_fok.setVisibility(View.VISIBLE);
            } else {
                mImg_fok.setVisibility(View.GONE);
            }
        }

        if (mPriceKeyboad != null) {
            mPriceKeyboad.setFokSelected(show);
        }
    }

    private void showFAK(boolean show) {
        if (show) {
            mImg_fok.setImageResource(R.drawable.pb_order_fak);
            mImg_fok.setVisibility(View.VISIBLE);
        } else {
            mImg_fok.setVisibility(View.GONE);
        }

        if (mPriceKeyboad != null) {
            mPriceKeyboad.setFakSelected(show);
        }
    }

    private void initZJConfigData() {
        m_ZJDataList = new ArrayList<>();
        PbTradeData vctrl = PbJYDataManager.getInstance().getCurrentTradeData();
        if (vctrl == null)
            return;
        if (vctrl.m_ZJDataList != null && vctrl.m_ZJDataList.size() > 0) {
            m_ZJDataList.addAll(vctrl.m_ZJDataList);
        } else {
            // There is no cached list, so it is built from the config: "icount" entries named
            // item1..itemN, each "title,fid,backupFid". Entries without a title are skipped. A
            // missing fid leaves the record's default value.
            JSONObject obj = PbTradeConfigJson.getInstance().getGoldMoneyWt();
            if (null != obj) {
                int iCount = PbSTD.StringToInt(obj.getAsString("icount"));
                for (int iIndex = 0; iIndex < iCount; iIndex++) {
                    String strData = obj.getAsString(String.format("item%d", iIndex + 1));
                    if (TextUtils.isEmpty(strData))
                        continue;
                    String strTitle = PbSTD.GetValue(strData, 1, ',');
                    if (strTitle.isEmpty())
                        continue;
                    PbTradeZJRecord zjRec = new PbTradeZJRecord();
                    zjRec.mTitle = strTitle;
                    String strFid1 = PbSTD.GetValue(strData, 2, ',');
                    if (strFid1.isEmpty()) {
                        // Records are added to the shared trade data list, so later calls copy
                        // that cached list instead of parsing the config again.
                        vctrl.m_ZJDataList.add(zjRec);
                        continue;
                    }
                    zjRec.mStepVaules[0] = PbSTD.StringToInt(strFid1);
                    String strFid2 = PbSTD.GetValue(strData, 3, ',');
                    if (strFid2.isEmpty()) {
                        vctrl.m_ZJDataList.add(zjRec);
                        continue;
                    }
                    zjRec.mStepVaules[1] = PbSTD.StringToInt(strFid2);
                    vctrl.m_ZJDataList.add(zjRec);
                }
            }

            // 未配置时使用默认的总资产和可用资金字段
            if (vctrl.m_ZJDataList.size() <= 0) {
                String[] strTitles = { "总资产", "可用资金" };
                final int nFids1[] = { 97, 93 };
                final int nFids2[] = { 0, 0 };
                for (int iIndex = 0; iIndex < strTitles.length; iIndex++) {
                    PbTradeZJRecord zjRec = new PbTradeZJRecord();
                    zjRec.mTitle = strTitles[iIndex];
                    zjRec.mStepVaules[0] = nFids1[iIndex];
                    zjRec.mStepVaules[1] = nFids2[iIndex];
                    vctrl.m_ZJDataList.add(zjRec);
                }
            }
            m_ZJDataList.addAll(vctrl.m_ZJDataList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            updateAllData();
            refreshDWBZJ();
            updateAllView();
            // The KC refresh only happens in view type 2.
            if (mViewType == 2) {
                updateKC();
            }
            requestHoldStock(null, null);
            requestZJ();
            requestHQPushData(mOptionCodeInfo, null);
            PbJYDataManager.getInstance().setHandler(mHandler);
        }
    }

    @Override
    public void onResume() {
        // While hidden, the data refresh is left to onHiddenChanged. The handler is still
        // registered here so trade callbacks reach this fragment.
        if(!isHidden()){
            updateAllData();
            refreshDWBZJ();
            updateAllView();
            updateOptionDataXHYQ(mOptionData);
            requestHoldStock(null, null);
            requestZJ();
            requestHQPushData(mOptionCodeInfo, null);
            resetKeyBoard();
        }
        PbJYDataManager.getInstance().setHandler(mHandler);
        hideSoftInputMethod(mEditTradePrice);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The progress dialog is dismissed before the fragment is torn down.
        dissmissProgress();
        super.onDestroy();
    }

    public void updateAllView() {
        updateHQView("", false, false);
        updateKMSLView(mKMSL);
        updateZJView();
    }

    public void updateKMSLView(int[] kmsl) {
        if (!mIsViewReady)
            return;
        String strKMSL = "";
        // Only positive counts are written. A count of zero leaves the previous text in its view.
        // kmsl needs at least four elements once the view is ready.
        if (kmsl[0] > 0) {
            strKMSL += String.format("买开：%d", kmsl[0]);
            String strBuykai = String.valueOf(kmsl[0]);
            mTvMaxBuy.setText(strBuykai);
        }
        if (kmsl[1] > 0) {
            strKMSL += String.format(" 卖平：%d", kmsl[1]);
            String strSellPing = String.valueOf(kmsl[1]);
            mTvMaxBuyPing.setText(strSellPing);
        }
        if (kmsl[2] > 0) {
            strKMSL += String.format(" 卖开：%d", kmsl[2]);
            String strSellKai = String.valueOf(kmsl[2]);
            mTvMaxSell.setText(strSellKai);
        }
        if (kmsl[3] > 0) {
            strKMSL += String.format(" 买平：%d", kmsl[3]);
            String strBuyPing = String.valueOf(kmsl[3]);
            mTvMaxSellPing.setText(strBuyPing);
        }
    }

    private void updateZJView() {
        if (mMoney == null || !mIsViewReady)
            return;
        JSONArray moneylists = (JSONArray) mMoney.get("data");
        if (moneylists != null) {
            int count = moneylists.size();
            for (int index = 0; index < count; index++) {
                JSONObject money = (JSONObject) moneylists.get(index);
                // Assumes mZJConfigTexts and mZJConfigAmounts have at least as many slots as
                // m_ZJDataList. With several money entries, each one overwrites the labels, so the
                // last entry is what stays on screen.
                for (int i=0;i<m_ZJDataList.size();i++) {
                    PbTradeZJRecord zjConfigRecord = m_ZJDataList.get(i);
                    mZJConfigTexts[i].setText(zjConfigRecord.mTitle + ":");
                    String strTextValue = PbTradeData.GetFieldValueStringWithBackup(zjConfigRecord.mStepVaules[0], zjConfigRecord.mStepVaules[1], money);
                    // An empty value from both the main field and the backup field shows "--".
                    if (strTextValue != null && !strTextValue.isEmpty())
                        mZJConfigAmounts[i].setText(strTextValue);
                    else
                        mZJConfigAmounts[i].setText("--");
                }
            }
        } else {
            mTvKyzj.setText("--");
            mTvTotalAsset.setText("--");
        }
    }

    /**
     * Cuts the text to at most two decimals without rounding. For example, "12.3456" becomes
     * "12.34", while "12.3" and "7" are returned unchanged. Null or empty input is returned as it
     * is.
     */
    private String getNeedStr(String strFloat) {
        if (strFloat != null && !strFloat.isEmpty()) {
            int totalLength = strFloat.length();
            int pointIndex = strFloat.indexOf(".");
            if (pointIndex != -1) {
                int pointLength = totalLength - pointIndex;
                if (pointLength > 2) {
                    strFloat = strFloat.substring(0, pointIndex + 3);
                }
            }
        }
        return strFloat;
    }

    private void updateTotalAssetView() {
        if (mMoney == null || mHoldList == null) {
            return;
        }

        JSONArray moneylists = (JSONArray) mMoney.get("data");
        double dbZJ = 0;
        double dbKYZJ = 0;
        double dbDJZJ = 0;
        if (moneylists != null) {
            JSONObject money = (JSONObject) moneylists.get(0);
            String strAsset = money.getAsString("98");
            String strKYZJ = money.getAsString("93");
            String strDJZJ = money.getAsString("94");
            String strDJZJ2 = money.getAsString("152");
            dbKYZJ = PbSTD.StringToValue(strKYZJ);
            dbDJZJ = PbSTD.StringToValue(strDJZJ);
            dbDJZJ += PbSTD.StringToValue(strDJZJ2);

            // 无总资产字段时用可用资金加冻结资金
            if (strAsset != null && !strAsset.isEmpty()) {
                dbZJ = PbSTD.StringToDouble(strAsset);
            } else {
                dbZJ = dbKYZJ + dbDJZJ;
            }
        }
        // Total assets come from field 98 when present; otherwise they are the available funds
        // (93) plus both frozen amounts (94 and 152). Only the first entry of the money data is
        // read. The floating profit of every resolvable holding is then added on top.
        detailHoldListJustMSSL();
        JSONArray datas = (JSONArray) mHoldList.get("data");
        if (datas == null)
            return;
        // The loop works on a copy of the array, so changes to the hold list's array made during
        // the loop do not affect it.
        JSONArray holdlists = (JSONArray)datas.clone();

        double profitloss = 0;
        PbNameTableItem nameTableItem;
        for (int index = 0; index < holdlists.size(); index++) {
            JSONObject stock = (JSONObject) holdlists.get(index);
            //获取合约id
            String strOptionId = stock.getAsString("63");
            String strJYID = stock.getAsString("54");
            String sHoldBSType = stock.getAsString("112");
            float fBSType = PbSTD.StringToValue(sHoldBSType);

            String strMMOrCCV;

            PbStockRecord mLocalRecord = new PbStockRecord();

            nameTableItem = PbTradeData.GetNameTableItemFromTradeMarketAndCode(strJYID, strOptionId);
            boolean bStockDataValid = nameTableItem != null;
            if (nameTableItem != null) {
                PbHQDataManager.getInstance().getHQData(mLocalRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag);
            }

            int iTradeMode = 0;
            // A missing 742 field counts as mode 1. Any value other than 1 or 2 becomes 0. Markets
            // without this support stay at 0.
            if (PbTradeData.IsTradeMarketSupportPingJin(strJYID)) {
                String strPjMode = stock.getAsString("742");
                if (strPjMode == null) {
                    iTradeMode = 1;
                } else {
                    iTradeMode = (int) PbSTD.StringToValue(strPjMode);
                }

                if (iTradeMode == 2) {
                    iTradeMode = 2;
                } else if (iTradeMode == 1) {
                    iTradeMode = 1;
                } else {
                    iTradeMode = 0;
                }
            }

            strMMOrCCV = stock.getAsString("135");
            short wPrec1 = 0;
            if (bStockDataValid) {
                wPrec1 = mLocalRecord.PriceDecimal;
            }

            try {
                String strFMT = null;
                String strRealValue = null;
                if (iTradeMode == 2) {
                    strRealValue = stock.getAsString("136");
                } else {
                    strRealValue = stock.getAsString("136");
                }
                strFMT = String.format("%%.%df", wPrec1+1);
                strRealValue = String.format(strFMT, Float.valueOf(strRealValue));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String strHMSMarketValue;
            if (iTradeMode == 2) {
                strHMSMarketValue = stock.getAsString("137");
            } else {
                strHMSMarketValue = stock.getAsString("137");
            }
            // A holding whose contract is not found in the name table adds nothing to the profit,
            // because it has no current price to compare against.
            if (bStockDataValid) {

                double dbOpenPrice = 0;

                if (iTradeMode == 2) {
                    dbOpenPrice = PbSTD.StringToDouble(stock.getAsString("136"));
                } else {
                    dbOpenPrice = PbSTD.StringToDouble(stock.getAsString("136"));
                }
                int iMMSL = (int) PbSTD.StringToValue(strMMOrCCV);
                int iCCSL = (int) PbSTD.StringToValue(stock.getAsString("244"));
                double dbCurBJPrice = 0;
                dbCurBJPrice = PbViewTools.getPriceByFieldNo(5, mLocalRecord);

                // 持买仓与持卖仓的浮动盈亏方向相反
                if (fBSType == 0) {
                    profitloss += (dbCurBJPrice - dbOpenPrice) * iCCSL * iMMSL;
                } else {
                    profitloss += iMMSL * ((dbOpenPrice - dbCurBJPrice) * iCCSL);
                }
            }
        }

        dbZJ = dbZJ+profitloss;


        mTvTotalAsset.setText(String.format("%.2f", dbZJ));
    }

    private Timer mTimerRequestDRWT = null;
    private long mTimerForRequestDRWT = 0;  //执行的间隔

    private void startRequestDRWTTimer() {
        // An interval of zero or less means no polling. Any running timer is stopped first, so at
        // most one is active at a time.
        if (mTimerForRequestDRWT <= 0) {
            return;
        }
        stopRequestDRWTTimer();

        this.mTimerRequestDRWT = new Timer();
        // run() executes on the Timer's background thread, not the UI thread. The first run comes
        // after one full interval.
        this.mTimerRequestDRWT.schedule(new TimerTask() {
            @Override
            public void run() {
                requestHoldStock(null, null);
                onRequestDRWT();
            }
        }, mTimerForRequestDRWT, mTimerForRequestDRWT);
    }

}

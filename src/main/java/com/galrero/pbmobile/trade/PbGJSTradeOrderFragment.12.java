package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.tools.PbJYDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Iterator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Order screen fragment. It builds order prices from the quote and splits a closing order into
 * close-today, close and remainder parts against the hold list.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener {
    private PbStockRecord mOptionData = null;
    private int mOwner;
    private int mReceiver;

    /**
     * Default step and decimal count, used until refreshDWBZJ finds the contract.
     */
    private float mMinPriceStep = 0.0001f;
    private int mPriceDotLen = 4;

    /**
     * -1 selects the typed price. The other values pick a quote field in getPriceEditContent.
     */
    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;
    private EditText mEditTradePrice;
    private TextView mMinUnitReduce, mMinUnitAdd;

    /**
     * Filled by processZdWT. Their quantities add up to the order quantity.
     */
    public PbTradeLocalRecord mTradeRecordZDWTPJ; //自动委托 平今记录
    public PbTradeLocalRecord mTradeRecordZDWTPC; //自动委托 平仓记录
    public PbTradeLocalRecord mTradeRecordZDWT; //剩余的
    /**
     * Request codes of the latest split batch, kept only when isWeituoFlag is set.
     */
    public ArrayList<Integer> mWTRequestCodeArray;

    private JSONObject mListData_CC;
    private JSONObject mHoldList;
    /**
     * requestWTWithFlag writes slot 10, so the array needs at least 11 entries.
     */
    private int[] mRequestCode;

    private String getPriceEditContent(char direct) {
        String szPrice = "";
        if (mOptionData == null) {
            return "";
        }
        // Mode -1 without mbIsChaoYiUse uses the typed price. With mbIsChaoYiUse, the price comes
        // from the quote and is adjusted by the minimum step.
        if (mSellWTPriceMode == -1 || mbIsChaoYiUse) {
            // Under mbIsChaoYiUse, a mode other than 0 to 2 leaves the price as "".
            if (mbIsChaoYiUse)
            {
                // 价格按最小变动价位调整
                if (mSellWTPriceMode == 0)
                {
                    // For direct '1', getPriceByStep is called with false, and with true for any
                    // other direction. Modes 0 and 2 read fields 72 and 73 in opposite order.
                    if (direct == '1') {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 72);
                        // An empty quote or "--" returns "0" instead of a price.
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, false, mPriceDotLen);
                    }
                    else {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, true, mPriceDotLen);
                    }
                } else if (mSellWTPriceMode == 1)
                {
                    // Mode 1 reads field 5 for both directions; only the step direction differs.
                    if (direct == '1') {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 5);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, false, mPriceDotLen);
                    }
                    else {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 5);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, true, mPriceDotLen);
                    }
                }
                else if (mSellWTPriceMode == 2) {
                    if (direct == '1') {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 73);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, false, mPriceDotLen);
                    }
                    else {
                        String strBCJ = PbViewTools.getStringByFieldID(mOptionData, 72);
                        if (strBCJ == null || strBCJ.isEmpty() || strBCJ.equalsIgnoreCase("--")) {
                            return "0";
                        }
                        szPrice = PbViewTools.getPriceByStep(strBCJ, mMinPriceStep, true, mPriceDotLen);
                    }
                }
            } else {
                szPrice = mEditTradePrice.getText().toString();
            }
        } else {
            // In these modes the quote field is returned as is, without step adjustment.
            if (mSellWTPriceMode == 0)
            {
                szPrice = mEditTradePrice.getText().toString();
                if (direct == '1') {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 72);
                } else {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 73);
                }
            } else if (mSellWTPriceMode == 1)
            {
                szPrice = PbViewTools.getStringByFieldID(mOptionData, 5);
            }
            else if (mSellWTPriceMode == 2) {
                if (direct == '1') {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 73);
                } else {
                    szPrice = PbViewTools.getStringByFieldID(mOptionData, 72);
                }
            } else if (mSellWTPriceMode == 3) {
                szPrice = PbViewTools.getStringByFieldID(mOptionData, 70);
            } else if (mSellWTPriceMode == 4) {
                szPrice = PbViewTools.getStringByFieldID(mOptionData, 71);
            } else {
                szPrice = getResources().getString(R.string.IDS_QHShiJiaWeitTuo);
            }
        }
        return szPrice;
    }

    private void refreshDWBZJ() {
        // Reset to the default step first, so a contract that is not found keeps 0.0001. The unit
        // labels are then left untouched.
        mMinPriceStep = 0.0001f;
        String strPrice = "0.00";
        if (mOptionData == null) {
            return;
        }
        // Translate the quote market to the trade market code used in the contract list.
        String strMarketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        ArrayList<PbTradeDataItem> contractList = tradeData.getCanTradeOptionList();
        if (contractList != null && contractList.size() > 0) {
            for (PbTradeDataItem item : contractList) {//提前记录需要的数据
                // Match on either hqCode or tradeCode, and the trade market must also match. The
                // first match wins.
                if ((!TextUtils.isEmpty(item.hqCode) && item.hqCode.equalsIgnoreCase(mOptionData.ContractID)) || (!TextUtils.isEmpty(item.tradeCode) && item.tradeCode.equalsIgnoreCase(mOptionData.ExchContractID))) {
                    if (item.tradeMarket.equalsIgnoreCase(strMarketCode)) {//获取需要的对应数据
                        mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
                        strPrice = PbSTD.subZeroAndDot(item.strMinPrice);
                        mMinUnitReduce.setText(strPrice);
                        mMinUnitAdd.setText(strPrice);
                        break;
                    }
                }
            }
        }
    }

    private void processZdWT(PbTradeLocalRecord record) {
        int PCSL = 0;
        int PJSL = 0;
        int WTSL = 0;

        // Reset all three records and their quantities to "0", so no values from a previous call
        // remain.
        mTradeRecordZDWTPC.clear();
        mTradeRecordZDWTPJ.clear();
        mTradeRecordZDWT.clear();

        mTradeRecordZDWTPC.mWTSL = "0";
        mTradeRecordZDWTPJ.mWTSL = "0";
        mTradeRecordZDWT.mWTSL = "0";

        // With no hold snapshot, PCSL and PJSL stay 0, so the whole quantity is assigned to
        // mTradeRecordZDWT.mWTSL below.
        if (mListData_CC != null) {
            JSONArray cc = (JSONArray) mListData_CC.get("data");
            // With no data array, copy the order into the remainder record unchanged and return,
            // skipping the quantity split below.
            if (cc == null) {
                mTradeRecordZDWT.mStockCode = record.mStockCode;
                mTradeRecordZDWT.mMarketCode = record.mMarketCode;
                mTradeRecordZDWT.mWTPrice = record.mWTPrice;
                mTradeRecordZDWT.mKPBZ = record.mKPBZ;
                mTradeRecordZDWT.mMMLB = record.mMMLB;
                mTradeRecordZDWT.mGDZH = record.mGDZH;
                mTradeRecordZDWT.mXWH = record.mXWH;
                mTradeRecordZDWT.mSJType = record.mSJType;
                mTradeRecordZDWT.mWTSL = record.mWTSL;

                return;
            }
            boolean finded = false;
            for (int i = 0; i < cc.size(); i++) {
                JSONObject cc1 = (JSONObject) cc.get(i);
                String strStockCode = cc1.getAsString("63");
                String strMarketCode = cc1.getAsString("54");
                String szBSDirect = cc1.getAsString("112");

                int bsDirectType;
                // A record with mMMLB '1' matches rows whose 112 starts with '0', and any other
                // mMMLB matches rows starting with '1'. So only the opposite-direction position is
                // treated as closable.
                if (record.mMMLB == '1') {
                    bsDirectType = 0x30;
                } else {
                    bsDirectType = 0x31;
                }
                // Every matching row overwrites the shared fields. A later match of the same kind
                // (close-today or close) replaces the PJSL or PCSL set by an earlier one.
                if (record.mStockCode.equalsIgnoreCase(strStockCode) &&
                        record.mMarketCode.equalsIgnoreCase(strMarketCode) &&
                        bsDirectType == szBSDirect.charAt(0)) {
                    mTradeRecordZDWTPJ.mStockCode = strStockCode;
                    mTradeRecordZDWTPJ.mMarketCode = strMarketCode;

                    mTradeRecordZDWTPC.mStockCode = strStockCode;
                    mTradeRecordZDWTPC.mMarketCode = strMarketCode;

                    mTradeRecordZDWT.mStockCode = strStockCode;
                    mTradeRecordZDWT.mMarketCode = strMarketCode;

                    if (PbTradeData.IsTradeMarketSupportPingJin(record.mMarketCode)) {
                        String strPJBZ = cc1.getAsString("742");
                        // If field 742 is absent, the row counts as a close (PC) row, not a
                        // close-today row.
                        char PJBZ = '1';
                        if (strPJBZ != null)
                            PJBZ = strPJBZ.charAt(0);

                        if (PJBZ == '2') {
                            // isBusy is true only when field 112 parses to 0.
                            boolean isBusy = PbSTD.StringToValue(cc1.getAsString("112")) == 0;

                            mTradeRecordZDWTPJ.mWTPrice = record.mWTPrice;
                            mTradeRecordZDWT.mWTPrice = record.mWTPrice;

                            String strNum = cc1.getAsString("137");
                            // When field 137 holds this marker, the quantity is field 135 minus
                            // GetDJSL, floored at 0. For example 135=10 and djsl=4 gives 6, while
                            // djsl=12 gives 0.
                            if (strNum.equalsIgnoreCase("-99999999")) {
                                int djsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(
                                        strStockCode, strMarketCode, isBusy, 0);
                                strNum = cc1.getAsString("135");
                                PJSL = Integer.valueOf(strNum) - djsl;
                                if (PJSL < 0)
                                    PJSL = 0;
                                strNum = PbSTD.IntToString(PJSL);
                            } else {
                                PJSL = Integer.valueOf(strNum);
                            }

                            mTradeRecordZDWTPJ.mKPBZ = '2';//平今
                            mTradeRecordZDWTPJ.mMMLB = record.mMMLB;

                            mTradeRecordZDWT.mKPBZ = record.mKPBZ;//其他的沿用
                            mTradeRecordZDWT.mMMLB = record.mMMLB;

                            mTradeRecordZDWTPJ.mGDZH = record.mGDZH;
                            mTradeRecordZDWTPJ.mXWH = record.mXWH;
                            mTradeRecordZDWTPJ.mSJType = record.mSJType;

                            mTradeRecordZDWT.mGDZH = record.mGDZH;
                            mTradeRecordZDWT.mXWH = record.mXWH;
                            mTradeRecordZDWT.mSJType = record.mSJType;
                        } else {
                            boolean isBusy = PbSTD.StringToValue(cc1.getAsString("112")) == 0;

                            mTradeRecordZDWTPC.mWTPrice = record.mWTPrice;
                            mTradeRecordZDWT.mWTPrice = record.mWTPrice;

                            String strNum = cc1.getAsString("137");

                            if (strNum.equalsIgnoreCase("-99999999")) {
                                int djsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(
                                        strStockCode, strMarketCode, isBusy, 0);
                                strNum = cc1.getAsString("135");
                                PCSL = Integer.valueOf(strNum) - djsl;
                                if (PCSL < 0)
                                    PCSL = 0;
                                strNum = PbSTD.IntToString(PCSL);
                            } else {
                                PCSL = Integer.valueOf(strNum);
                            }

                            mTradeRecordZDWTPC.mKPBZ = '1';//平仓
                            mTradeRecordZDWTPC.mMMLB = record.mMMLB;

                            mTradeRecordZDWT.mKPBZ = record.mKPBZ;//其他的沿用
                            mTradeRecordZDWT.mMMLB = record.mMMLB;

                            mTradeRecordZDWTPC.mGDZH = record.mGDZH;
                            mTradeRecordZDWTPC.mXWH = record.mXWH;
                            mTradeRecordZDWTPC.mSJType = record.mSJType;

                            mTradeRecordZDWT.mGDZH = record.mGDZH;
                            mTradeRecordZDWT.mXWH = record.mXWH;
                            mTradeRecordZDWT.mSJType = record.mSJType;
                        }
                    } else {
                        boolean isBusy = PbSTD.StringToValue(cc1.getAsString("112")) == 0;

                        mTradeRecordZDWTPC.mWTPrice = record.mWTPrice;
                        mTradeRecordZDWT.mWTPrice = record.mWTPrice;

                        String strNum = cc1.getAsString("137");

                        if (strNum.equalsIgnoreCase("-99999999")) {
                            int djsl = PbJYDataManager.getInstance().getCurrentTradeData().GetDJSL(
                                    strStockCode, strMarketCode, isBusy, 0);
                            strNum = cc1.getAsString("135");
                            PCSL = Integer.valueOf(strNum) - djsl;
                            if (PCSL < 0)
                                PCSL = 0;
                            strNum = PbSTD.IntToString(PCSL);
                        } else {
                            PCSL = Integer.valueOf(strNum);
                        }

                        mTradeRecordZDWTPC.mKPBZ = '1';//平仓
                        mTradeRecordZDWTPC.mMMLB = record.mMMLB;

                        mTradeRecordZDWT.mKPBZ = record.mKPBZ;//其他的沿用
                        mTradeRecordZDWT.mMMLB = record.mMMLB;

                        mTradeRecordZDWTPC.mGDZH = record.mGDZH;
                        mTradeRecordZDWTPC.mXWH = record.mXWH;
                        mTradeRecordZDWTPC.mSJType = record.mSJType;

                        mTradeRecordZDWT.mGDZH = record.mGDZH;
                        mTradeRecordZDWT.mXWH = record.mXWH;
                        mTradeRecordZDWT.mSJType = record.mSJType;

                    }
                    finded = true;
                }
            }
            // No matching position: the remainder record takes the full order. Since both counts
            // are still 0, the split below gives it all of wtsl.
            if (!finded) {
                mTradeRecordZDWT.mStockCode = record.mStockCode;
                mTradeRecordZDWT.mMarketCode = record.mMarketCode;
                mTradeRecordZDWT.mWTSL = record.mWTSL;
                mTradeRecordZDWT.mWTPrice = record.mWTPrice;
                mTradeRecordZDWT.mKPBZ = record.mKPBZ;
                mTradeRecordZDWT.mMMLB = record.mMMLB;
                mTradeRecordZDWT.mGDZH = record.mGDZH;
                mTradeRecordZDWT.mXWH = record.mXWH;
                mTradeRecordZDWT.mSJType = record.mSJType;
            }
        }

        // Split the order so the close-today quantity is filled first, then the close quantity,
        // and the rest goes to the remainder record. With PJSL=3 and PCSL=5: an order of 10 gives
        // 3, 5 and 2; an order of 6 gives 3, 3 and 0; an order of 2 gives 2, 0 and 0. Throws
        // NumberFormatException if record.mWTSL is not an integer.
        int wtsl = Integer.valueOf(record.mWTSL);

        //优先平仓
        if (wtsl >= (PCSL + PJSL)) {
        } else if (wtsl > PJSL) {
            PCSL = wtsl - PJSL;
        } else {
            PCSL = 0;
            PJSL = wtsl;
        }
        WTSL = wtsl - PJSL - PCSL;

        mTradeRecordZDWTPJ.mWTSL = String.valueOf(PJSL);
        mTradeRecordZDWTPC.mWTSL = String.valueOf(PCSL);
        mTradeRecordZDWT.mWTSL = String.valueOf(WTSL);
    }

    public void requestWTWithFlag(PbTradeLocalRecord record, boolean isWeituoFlag) {
        int chaiDanNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_GJS", 0);
        int iRemainAmount = PbSTD.StringToInt(record.mWTSL);
        int iSendAmount = 0;

        String strMarketCode = record.mMarketCode;
        String strStockCode = record.mStockCode;

        boolean needDisplayProgress = false;
        // Orders are split only when the setting is positive and smaller than the total. The
        // default of 0 sends a single order.
        if (chaiDanNum > 0 && chaiDanNum < iRemainAmount) {
            if (isWeituoFlag) {
                if (mWTRequestCodeArray == null) {
                    mWTRequestCodeArray = new ArrayList<Integer>();
                }
                // Clear the array so it holds only the request codes of this batch.
                mWTRequestCodeArray.clear();
            }

            // 按拆单数量分批委托
            while (iRemainAmount > 0) {
                if (iRemainAmount > chaiDanNum) {
                    iSendAmount = chaiDanNum;
                } else {
                    iSendAmount = iRemainAmount;
                }

                iRemainAmount = iRemainAmount - iSendAmount;

                char cTradeOrderPriceType = PbJYDefine.POBO_TRADE_TC_GFD;
                char cTimeCondition = PbJYDefine.POBO_TRADE_VC_AV;

                String strSendAmount = PbSTD.IntToString(iSendAmount);
                int nRequestCode = PbJYDataManager.getInstance().Request_WT(-1,
                        mOwner,
                        mReceiver,
                        strMarketCode,
                        strStockCode,
                        record.mMMLB,
                        record.mKPBZ,
                        strSendAmount,
                        record.mWTPrice,
                        record.mGDZH,
                        record.mXWH,
                        record.mBDFlag,
                        record.mSJType,
                        '2',
                        cTradeOrderPriceType,
                        cTimeCondition,
                        '1',
                        "0",
                        "2"
                );

                if (isWeituoFlag) {
                    mWTRequestCodeArray.add(nRequestCode);
                }

                // This sleeps on the calling thread between pieces, so the call blocks for about
                // the interval times the number of pieces.
                try {
                    Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            needDisplayProgress = true;
        } else {
            char cTradeOrderPriceType = PbJYDefine.POBO_TRADE_TC_GFD;
            char cTimeCondition = PbJYDefine.POBO_TRADE_VC_AV;
            if (isWeituoFlag) {
                // On the unsplit path a request is sent only when isWeituoFlag is set, and its
                // code is kept in slot 10.
                mRequestCode[10] = PbJYDataManager.getInstance().Request_WT(-1,
                        mOwner,
                        mReceiver,
                        strMarketCode,
                        strStockCode,
                        record.mMMLB,
                        record.mKPBZ,
                        record.mWTSL,
                        record.mWTPrice,
                        record.mGDZH,
                        record.mXWH,
                        record.mBDFlag,
                        record.mSJType,
                        '2',
                        cTradeOrderPriceType,
                        cTimeCondition,
                        '1',
                        "0",
                        "2"
                );
            }
            needDisplayProgress = true;
        }

        if (needDisplayProgress) {
            showProgress();
        }
    }

    public void detailHoldListJustMSSL() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        ArrayList<PbTradeDataItem> contractList = tradeData.getCanTradeOptionList();
        if (contractList == null) {
            return;
        }
        // mHoldList must already be loaded, for example by detailHoldListWithZJSL. Rows are
        // updated in place.
        JSONArray cc = (JSONArray) mHoldList.get("data");
        if (cc == null || cc.size() <= 0) {
            return;
        }
        for (int sj = 0; sj < cc.size(); sj++) {
            JSONObject cc1 = (JSONObject) cc.get(sj);

            String strStockCode = cc1.getAsString("63");
            String strMarketCode = cc1.getAsString("54");
            if (contractList.size() > 0) {
                // Add the getHYCS value as field 244 only when tradable contracts exist.
                cc1.put("244", String.valueOf(tradeData.getHYCS(strMarketCode, strStockCode)));

            }
        }
    }

    public void detailHoldListWithZJSL() {
        mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
        PbJYDataManager.getInstance().getCurrentTradeData();

        // Rows are edited in this copy, so mHoldList keeps the unmodified rows.
        mListData_CC = PbTradeData.deepCopy(mHoldList);

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return;
        }
        ArrayList<PbTradeDataItem> contractList = tradeData.getCanTradeOptionList();
        if (contractList == null) {
            return;
        }
        // The emptiness check uses mHoldList, while the loop below walks the copy.
        JSONArray cc = (JSONArray) mHoldList.get("data");
        if (cc == null || cc.size() <= 0) {
            return;
        }
        JSONArray zj = (JSONArray) mListData_CC.get("data");

        // Read zj.size() on every pass, because rows are inserted while iterating.
        for (int sj = 0; sj < zj.size(); sj++) {
            JSONObject cc1 = (JSONObject) zj.get(sj);

            String strStockCode = cc1.getAsString("63");
            String strMarketCode = cc1.getAsString("54");
            if (contractList.size() > 0) {
                cc1.put("244", String.valueOf(tradeData.getHYCS(strMarketCode, strStockCode)));
            }
            //区分平今平昨
            boolean isPingJin = PbTradeData.IsTradeMarketSupportPingJin(strMarketCode);
            if (isPingJin) {
                String szPJSL = cc1.getAsString("1101");//可平今件
                String szCCSL = cc1.getAsString("135");//总件数
                // Split the row in two only when the close-today quantity is above 0 and below the
                // total held.
                if (szPJSL != null && Integer.valueOf(szPJSL) > 0 && Integer.valueOf(szPJSL) < Integer.valueOf(szCCSL)) {//可平今件必须大于0--拆分为两条
                    String stockCode = cc1.getAsString("64");
                    String sellMMBZ = cc1.getAsString("112");//买卖标志


                    // Shallow copy of the row's entries, used as the close-today row.
                    JSONObject zjQh1 = new JSONObject();
                    Iterator iter = cc1.keySet().iterator();
                    Object key;
                    while (iter.hasNext()) {
                        key = iter.next();
                        zjQh1.put((String) key, cc1.get(key));
                    }
                    String szDJSL1 = cc1.getAsString("1104");

                    if (szDJSL1 == null) {
                        // The copy is not inserted on this path.
                        zjQh1.put("1007", '1');
                    } else {
                        int djsl = Integer.valueOf(szDJSL1);
                        String szKPL = String.valueOf(Integer.valueOf(szPJSL) - djsl);
                        zjQh1.put("137", szKPL);
                        zjQh1.put("1007", '2');
                        // Insert the copy right after the current row and step past it, so the
                        // loop does not visit it again. Its 137 is field 1101 minus 1104; for
                        // example 3 and 1 give "2". The original row is left unchanged.
                        sj = sj + 1;
                        zj.add(sj, zjQh1);
                    }
                } else {
                    String szDJSL2 = cc1.getAsString("1104");//冻结数量
                    if (szDJSL2 == null) {
                        cc1.put("1007", '1');
                    } else if (Integer.valueOf(szDJSL2) > 0) {
                        int djsl = Integer.valueOf(szDJSL2);
                        String szKPL = String.valueOf(Integer.valueOf(Integer.valueOf(szPJSL)) - djsl);
                        cc1.put("137", szKPL);
                        cc1.put("1007", '2');
                    }
                }
            }
        }
    }

}

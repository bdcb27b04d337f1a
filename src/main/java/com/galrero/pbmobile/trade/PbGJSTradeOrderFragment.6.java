package com.galrero.pbmobile.trade;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbGJSTrendFiveView;
import com.galrero.pbmobile.customui.PbGjsKCView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Order-entry fragment. The radio selections set two mode codes: spot 200–202 in mXHCheckModule
 * and deferred 203–205 in mYQCheckModule. Position data drives which open and close labels are
 * visible.
 */
public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener,
        View.OnTouchListener {
    private TextView mTvMaxBuyPing, mTvMaxSellPing;
    private PbCodeInfo mOptionCodeInfo = null;
    private ArrayList<PbTrendRecord> mTrendDataArray;
    private PbStockRecord mOptionData = null;
    private TextView mTvMaxBuy, mTvMaxSell;
    private EditText mEditTradePrice, mEditTradeAmount;
    private View mBtnBuyOpen, mBtnSellOpen;
    private TextView mBuyOpenTx, mSellOpenTx;
    private TextView mBuyPingTx, mSellPingTx;
    private PbAutoScaleTextView mChooseOptionName;
    private TextView mChooseOption;
    public boolean mbFok = false;
    private TextView mAddText;
    private TextView mReduceText;
    /**
     * Holds 200, 201 or 202, set by the spot radio buttons. updateHQView resets it to 201 whenever
     * a contract is loaded on the trade tab.
     */
    private int mXHCheckModule = 201;
    /**
     * Holds 203, 204 or 205. updateKMSLView branches on these exact values, so a new mode needs a
     * branch there too.
     */
    private int mYQCheckModule = 203;
    private int mPriceDotLen = 4;
    private int mOwner;
    private int mReceiver;
    private int[] mRequestCode;
    private Timer mTimerRequestKMSL = null;
    /**
     * Only 0–3 are handled in mode 203. Any other value leaves label visibility as it was.
     */
    private int mStatusInCC = 0;

    private JSONObject mListData_CC;
    private PbGjsKCView mKCView;
    private Timer mTimerRequestDRWT = null;
    int mDealRequestMax = 25;
    private JSONObject mHoldList;
    private PbGJSTrendFiveView mFivePriceView;
    /**
     * Index into PbQqSJPopWindow.sKjbjTypesSH. It stays -1 until setInitPriceAndVolume reads the
     * preference, so that method must run before the index is used.
     */
    private int mSellWTPriceMode = -1;
    private boolean mbIsChaoYiUse = false;

    private void stopRequestDRWTTimer() {
        if (null != mTimerRequestDRWT) {
            mTimerRequestDRWT.cancel();
        }
        mTimerRequestDRWT = null;
    }

    /**
     * Cancelling first ensures a pending scheduled request does not fire on top of this immediate
     * one.
     */
    private void onRequestDRWT() {
        stopRequestDRWTTimer();
        requestDRWT();
    }

    /**
     * Any earlier pending request is always cancelled, even when the conditions below fail and
     * nothing new is scheduled. At most one request is pending.
     */
    private void startRequestKMSLTimer(long delay) {
        stopRequestKMSLTimer();

        if (mEditTradePrice.getText().length() > 0
                && mOptionData != null
                && !mOptionData.ContractID.isEmpty()) {
            mTimerRequestKMSL = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread. Prices and type are read when the task fires, not
                    // when it is scheduled.
                    char sjFlag = getSJType();
                    String price1 = getPriceEditContent('0');
                    String price2 = getPriceEditContent('1');
                    int count = 0;
                    // wait up to 10 times for a valid price before requesting
                    while (sjFlag != '1' && count < 10) {
                        if ((price1.equalsIgnoreCase("0") ||
                                price1.equalsIgnoreCase("--")) &&
                                (price2.equalsIgnoreCase("0") ||
                                        price2.equalsIgnoreCase("--"))) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            price1 = getPriceEditContent('0');
                            price2 = getPriceEditContent('1');
                            count++;
                        } else {
                            break;
                        }
                    }

                    // count reaches 10 only when both prices stayed invalid through every retry,
                    // and then no request is sent. mOptionData is checked again because the wait
                    // may have lasted seconds.
                    if (count < 10 && mOptionData != null) {
                        PbGJSTradeOrderFragment.this.requestKMSL(price1, price2, mOptionData, sjFlag);
                    }
                }
            };

            if (mTimerRequestKMSL != null) {
                mTimerRequestKMSL.schedule(task, delay);
            }
        }
    }

    /**
     * Returns a delay in ms. It is 2000 when the "127" value starts with anything other than '0'
     * or '\0'; a null or empty value counts as '0'. It is 0 when the opposite quote is below 1,
     * 1000 when the price moved past the order price, and otherwise 0 or 1000 depending on
     * currentCJ.
     */
    private long maybeCloseWT(JSONObject local, PbStockRecord option) {
        String remainAmountStr = local.getAsString("127");
        char direction = '0';
        if (remainAmountStr != null && remainAmountStr.length() > 0) {
            direction = remainAmountStr.charAt(0);
        }

        if (('0' != direction) && ('\0' != direction)) {
            return 2000L;
        }

        // A "117" value of 0 takes the buy branch. Every other value, including unparsable text,
        // takes the sell branch.
        boolean isBuy = (0 == PbSTD.StringToValue(local.getAsString("117")));

        float wtPrice = PbSTD.StringToValue(local.getAsString("129"));

        long longDelayTime = 0;
        float nowJiaGe;
        if (isBuy) {
            if (option.HQRecord.sellPrice[0] < 1) {//买入，如果实时价格为无效价格，则不关闭委托
                return 0;
            }

            //买入，如果实时价格上涨，则关注委托
            //此时价格移动，超过了按上一个实时价格计算的一个最小变动单位
            nowJiaGe = PbViewTools.getPriceByFieldNo(5, option);
            // 9e-05 is a float tolerance. Example: order 10.50, current 10.40 gives 0.10 > 9e-05,
            // so 1000.
            float priceVaribleDiff = wtPrice - nowJiaGe;

            // An average price of 0 is treated as unavailable, and every comparison against it is
            // then skipped.
            float priceVaribleDiffCC = wtPrice - (float) option.HQRecord.currentCJAveragePrice;

            if (priceVaribleDiff > 9e-05F ||
                    (priceVaribleDiffCC > 9e-05F && (float) option.HQRecord.currentCJAveragePrice != 0)) {
                longDelayTime = 1000L;
            } else if (priceVaribleDiff <= 9e-05F && priceVaribleDiff > (-9e-05F) ||
                    priceVaribleDiffCC <= 9e-05F && priceVaribleDiffCC > (-9e-05F)
                            && (float) option.HQRecord.currentCJAveragePrice != 0) {
                //此时未移动当前价格或更接近了委托价格，
                //如果已经有了部分成交量，则关闭委托
                if (option.HQRecord.currentCJ > 0) {
                    longDelayTime = 1000L;
                } else {
                    longDelayTime = 0;
                }
            }
        } else {
            if (option.HQRecord.buyPrice[0] < 1) {//卖，实时买价为无效，则不关闭委托
                return 0;
            }

            //卖出，如果当前价格下跌了，则关注委托
            //一定得此时的当前价格 < 委托编码价格
            nowJiaGe = PbViewTools.getPriceByFieldNo(5, option);
            // Mirrors the buy side with the sign reversed. Example: order 10.50, current 10.60
            // gives 0.10, so 1000.
            float priceVaribleDiff = nowJiaGe - wtPrice;

            float priceVaribleDiffCC = (float) option.HQRecord.currentCJAveragePrice - wtPrice;

            if (priceVaribleDiff > 9e-05F ||
                    (priceVaribleDiffCC > 9e-05F
                            && (float) option.HQRecord.currentCJAveragePrice != 0)) {
                longDelayTime = 1000L;
            } else if (priceVaribleDiff <= 9e-05F && priceVaribleDiff > (-9e-05F) ||
                    priceVaribleDiffCC <= 9e-05F && priceVaribleDiffCC > (-9e-05F)
                            && (float) option.HQRecord.currentCJAveragePrice != 0) {
                if (option.HQRecord.currentCJ > 0) {
                    longDelayTime = 1000L;
                } else {
                    longDelayTime = 0;
                }
            }
        }
        return longDelayTime;
    }

    private void stopRequestKMSLTimer() {
        if (null != mTimerRequestKMSL) {
            mTimerRequestKMSL.cancel();
        }
        mTimerRequestKMSL = null;
    }

    /**
     * Sums the volumes of entries in mListData_CC that match the selected contract, comparing
     * contract id case-insensitively and HQ market exactly. Each sum goes to the opposite side's
     * close label.
     */
    private void updateKMSLView() {
        if (mOptionData == null) {
            mBuyOpenTx.setVisibility(View.INVISIBLE);
            mSellOpenTx.setVisibility(View.INVISIBLE);

            mBuyPingTx.setVisibility(View.INVISIBLE);
            mSellPingTx.setVisibility(View.INVISIBLE);

            mTvMaxBuy.setVisibility(View.INVISIBLE);
            mTvMaxSell.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setVisibility(View.INVISIBLE);
            mTvMaxSellPing.setVisibility(View.INVISIBLE);
            return;
        }

        JSONArray arrCC = (JSONArray) mListData_CC.get("data");

        // With no "data" array the method returns and leaves visibility untouched.
        if (arrCC == null) {
            return;
        }
        // Iterates a shallow copy so that changes to the shared list during the loop do not affect
        // the count.
        JSONArray clone = (JSONArray) arrCC.clone();

        int countBuy = 0;
        int countSell = 0;

        for (int i = 0; i < clone.size(); i++) {
            JSONObject order = (JSONObject) clone.get(i);
            String stockCode = order.getAsString("63");
            String tradeMarket = order.getAsString("54");

            StringBuffer contractIDBuffer = new StringBuffer();
            int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket,
                    stockCode, contractIDBuffer, null);

            if (mOptionData.ContractID.equalsIgnoreCase(contractIDBuffer.toString())
                    && mOptionData.MarketID == hqMarket) {
                boolean isBuy = (0 == PbSTD.StringToValue(order.getAsString("112")));
                String volumeStr = order.getAsString("137");

                if (PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
                    String openVolumeStr = order.getAsString("742");
                    int openVolume = 0;
                    if (openVolumeStr != null) {
                        openVolume = (Integer.valueOf(openVolumeStr));
                    }
                }

                // Every matching entry needs a numeric "137" value. Null or non-numeric text
                // throws NumberFormatException.
                int volume = (Integer.valueOf(volumeStr));
                // buy-side holdings are counted for the sell close, others for the buy close
                if (isBuy) {
                    countSell += volume;
                } else {
                    countBuy += volume;
                }
            }
        }

        // The spot-gold check takes precedence over mYQCheckModule. The close counts are written
        // even while hidden, so they are already current when a later mode shows them.
        if (PbDataTools.isStockSHGoldXH(mOptionData.MarketID, mOptionData.GroupFlag)) {
            mBuyOpenTx.setVisibility(View.VISIBLE);
            mSellOpenTx.setVisibility(View.VISIBLE);

            mBuyPingTx.setVisibility(View.INVISIBLE);
            mSellPingTx.setVisibility(View.INVISIBLE);

            mTvMaxBuy.setVisibility(View.VISIBLE);
            mTvMaxSell.setVisibility(View.VISIBLE);

            mTvMaxBuyPing.setVisibility(View.INVISIBLE);
            mTvMaxSellPing.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setText(countBuy + "");
            mTvMaxSellPing.setText(countSell + "");
        } else if (mYQCheckModule == 205) {
            mBuyOpenTx.setVisibility(View.INVISIBLE);
            mSellOpenTx.setVisibility(View.INVISIBLE);

            mBuyPingTx.setVisibility(View.VISIBLE);
            mSellPingTx.setVisibility(View.VISIBLE);

            mTvMaxBuy.setVisibility(View.INVISIBLE);
            mTvMaxSell.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setVisibility(View.VISIBLE);
            mTvMaxSellPing.setVisibility(View.VISIBLE);

            mTvMaxBuyPing.setText(countBuy + "");
            mTvMaxSellPing.setText(countSell + "");
        } else if (mYQCheckModule == 204) {
            mBuyOpenTx.setVisibility(View.VISIBLE);
            mSellOpenTx.setVisibility(View.VISIBLE);

            mBuyPingTx.setVisibility(View.INVISIBLE);
            mSellPingTx.setVisibility(View.INVISIBLE);

            mTvMaxBuy.setVisibility(View.VISIBLE);
            mTvMaxSell.setVisibility(View.VISIBLE);

            mTvMaxBuyPing.setVisibility(View.INVISIBLE);
            mTvMaxSellPing.setVisibility(View.INVISIBLE);

            mTvMaxBuyPing.setText(countBuy + "");
            mTvMaxSellPing.setText(countSell + "");
        } else if (mYQCheckModule == 203) {
            if (mStatusInCC == 0) {
                mBuyOpenTx.setVisibility(View.VISIBLE);
                mSellOpenTx.setVisibility(View.VISIBLE);

                mBuyPingTx.setVisibility(View.INVISIBLE);
                mSellPingTx.setVisibility(View.INVISIBLE);

                mTvMaxBuy.setVisibility(View.VISIBLE);
                mTvMaxSell.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setVisibility(View.INVISIBLE);
                mTvMaxSellPing.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            } else if (mStatusInCC == 3) {
                mBuyOpenTx.setVisibility(View.INVISIBLE);
                mSellOpenTx.setVisibility(View.INVISIBLE);

                mBuyPingTx.setVisibility(View.VISIBLE);
                mSellPingTx.setVisibility(View.VISIBLE);

                mTvMaxBuy.setVisibility(View.INVISIBLE);
                mTvMaxSell.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setVisibility(View.VISIBLE);
                mTvMaxSellPing.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            } else if (mStatusInCC == 1) {
                mBuyOpenTx.setVisibility(View.VISIBLE);
                mSellOpenTx.setVisibility(View.INVISIBLE);

                mBuyPingTx.setVisibility(View.INVISIBLE);
                mSellPingTx.setVisibility(View.VISIBLE);

                mTvMaxBuy.setVisibility(View.VISIBLE);
                mTvMaxSell.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setVisibility(View.INVISIBLE);
                mTvMaxSellPing.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            } else if (mStatusInCC == 2) {
                mBuyOpenTx.setVisibility(View.INVISIBLE);
                mSellOpenTx.setVisibility(View.VISIBLE);

                mBuyPingTx.setVisibility(View.VISIBLE);
                mSellPingTx.setVisibility(View.INVISIBLE);

                mTvMaxBuy.setVisibility(View.INVISIBLE);
                mTvMaxSell.setVisibility(View.VISIBLE);

                mTvMaxBuyPing.setVisibility(View.VISIBLE);
                mTvMaxSellPing.setVisibility(View.INVISIBLE);

                mTvMaxBuyPing.setText(countBuy + "");
                mTvMaxSellPing.setText(countSell + "");
            }
        }
    }

    /**
     * onlyRefreshHeight skips the name and code texts. With a contract loaded on the trade tab,
     * strVolume must not be null. An empty string falls back to the saved default count, which is
     * 1 when unset.
     */
    public void updateHQView(String strVolume, boolean isTradeTab, boolean onlyRefreshHeight) {
        if (null != mOptionData) {
            char market = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, 0);
            if (!onlyRefreshHeight) {
                mChooseOption.setText(mOptionData.ExchContractID);
                mChooseOptionName.setText(mOptionData.ContractName);
            }
        } else {
            if (!onlyRefreshHeight) {
                mChooseOption.setText("");
            }
        }
        if (null != mOptionData && isTradeTab) {
            updateOrderPriceBtn();
            if (!strVolume.isEmpty()) {
                mEditTradeAmount.setText(strVolume);
            } else {
                int defaultTradeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_GJS",1);
                mEditTradeAmount.setText(String.valueOf(defaultTradeNum));
            }
            // Each contract load on the trade tab clears FOK and restores spot mode 201.
            mbFok = false;
            showFOK(false);
            updateGoldHySelection(new PbCodeInfo(mOptionData.MarketID, mOptionData.ContractID));

            // Set before updateOptionDataXHYQ runs, so that call sees mode 201.
            mXHCheckModule = 201;
            updateOptionDataXHYQ(mOptionData);
        } else {
            updateOrderPriceBtn();
        }
        if (mOptionData != null) {
            mPriceDotLen = mOptionData.PriceDecimal;
        }
    }

    private void updateKC() {
        if (null != mKCView) {
            mKCView.updateData();
        }
    }

    public void setInitPriceAndVolume() {
        // The price field is cleared first, then refilled from the saved price-mode preference.
        mEditTradePrice.setText("");

        //基础设置初始价格设置
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_GJS",0);
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS",false);
        // The add and reduce labels both show the same saved step, which is 1 when unset.
        mAddText.setText(String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS",1)));
        mReduceText.setText(String.valueOf(PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_GJS",1)));
        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);//用户所选的设置的价格
        updateOrderPriceBtn();
        //基础设置初始数量设置
        int defaultTradeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_GJS",1);
        mEditTradeAmount.setText(String.valueOf(defaultTradeNum));
    }

    /**
     * One listener serves several groups. Ids map to spot modes 200–202, deferred modes 203–205,
     * or view pages 0–4. Mode 200 leaves the buy and sell buttons' enabled state as it was.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        //下单模式xh or yq
        if (id == R.id.pb_gjs_xhzd_radio) {
            mXHCheckModule = 200;
        } else if (id == R.id.pb_gjs_xhmr_radio) {
            mXHCheckModule = 201;
            mBtnBuyOpen.setEnabled(true);
            mBtnSellOpen.setEnabled(false);
        } else if (id == R.id.pb_gjs_xhmc_radio) {
            mXHCheckModule = 202;
            mBtnBuyOpen.setEnabled(false);
            mBtnSellOpen.setEnabled(true);
        } else if (id == R.id.pb_gjs_yqzd_radio) {
            mYQCheckModule = 203;
            updateKMSLView();
        } else if (id == R.id.pb_gjs_yqkc_radio) {
            mYQCheckModule = 204;
            updateKMSLView();
        } else if (id == R.id.pb_gjs_yqpc_radio) {
            mYQCheckModule = 205;
            updateKMSLView();
        }
        //界面切换
        else if (id == R.id.pb_gjs_wd_radio) {
            onChangeView(0, true);
        } else if (id == R.id.pb_gjs_cc_radio) {
            onChangeView(1, true);
        } else if (id == R.id.pb_gjs_kc_radio) {
            onChangeView(2, true);
        } else if (id == R.id.pb_gjs_zs_radio) {
            onChangeView(3, true);
        } else if (id == R.id.pb_gjs_zx_radio) {
            onChangeView(4, true);
        }
    }

    /**
     * The result code goes to mRequestCode[3]. With no contract no request is made and the slot
     * keeps its old value.
     */
    private void requestDetail() {
        //请求明细数据
        PbJSONObject array = new PbJSONObject();
        array.put("4", "-1", false);
        array.put("5", String.valueOf(mDealRequestMax), false);
        array.put("6", "1", false);
        String strJson = array.getString();
        if (mOptionData != null) {
            mRequestCode[3] = PbHQController.getInstance().HQQueryTick(mOwner,
                    mReceiver, mOptionData.MarketID, mOptionData.ContractID, strJson);
        }
    }

    /**
     * The subscription list is built in this order: the given code, then one entry per holding,
     * then every self-selected stock. Duplicates are kept. A non-null codeArray passed in is
     * modified.
     */
    private void requestHQPushData(PbCodeInfo stockCodeInfo, ArrayList<PbCodeInfo> codeArray) {
        if (null == codeArray) {
            codeArray = new ArrayList<>();
        }
        // A null stockCodeInfo keeps the previous mOptionCodeInfo.
        if (null != stockCodeInfo) {
            mOptionCodeInfo = stockCodeInfo;
            codeArray.add(mOptionCodeInfo);
        }
        mHoldList = PbJYDataManager.getInstance().getCurrentTradeData()
                .GetHoldStock();
        if (mHoldList != null) {
            JSONArray viewDetail = (JSONArray) mHoldList.get("data");
            if (viewDetail != null) {
                for (int i = 0; i < viewDetail.size(); i++) {
                    JSONObject tempRecord = (JSONObject) viewDetail.get(i);
                    String tradeMarket = tempRecord.getAsString("54");
                    String stockCode = tempRecord.getAsString("63");
                    StringBuffer buffer = new StringBuffer();
                    int hqMarketID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket,
                            stockCode, buffer, null);
                    codeArray.add(new PbCodeInfo((short) hqMarketID, buffer.toString()));
                }
            }
        }
        codeArray.addAll(PbNewSelfDataManager.getInstance().getAllSelfStockList());

        PbJSONArray array = new PbJSONArray();
        for (int i = 0; i < codeArray.size(); i++) {
            PbCodeInfo codeInfo = codeArray.get(i);
            PbJSONObject object = new PbJSONObject();
            object.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
            object.put("3", codeInfo.ContractID, false);
            array.add(object.getString());
        }
        PbJSONObject sendArray = new PbJSONObject();
        sendArray.put("1", array.getString(), true);
        String strJson = sendArray.toJSONString();
        // The subscription code is stored in mRequestCode[1].
        mRequestCode[1]=PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, strJson);
    }

    private void updateWuDangView() {
        if (null != mFivePriceView) {
            mFivePriceView.updateData(mOptionData);
        }
    }

    /**
     * Returns a new adapter on each call. Its getters read the fields at call time, so later
     * contract changes show through. getDescription and getMultiTrendData always return null.
     */
    public IPTrendData getIPTrendData() {
        return new IPTrendData() {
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
        };
    }
}

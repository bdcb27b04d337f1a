package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 债券买入窗口
 */

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,View.OnTouchListener, PbAutoRefreshHqWithNetworkInter
{
    private TextView mTvWtType;     //委托类型 限价/市价

    private PbZqSelfView mZxView;        //自选view
    private PbZqFZView mFZView;        //仿真view

    private PbFFTrendFrameForTrade mTrendLineView; //分时
    private ArrayList<PbTrendRecord> mTrendDataArray;

    private JSONObject mListData_FZ;      //仿真数据源
    private JSONObject mListData_KR;      //可融数据源

    private PbZqKYView mKRView;        //可融view
    private View mAddPrice;
    private View mReducePrice;

    private EditText mEditTradePrice;
    private EditText mEditSJProtePrice;

    /**
     * Slots used here: 0 trend, 2 holdings, 5/10/11 order, 6 buyable amount, 7 sellable amount, 14
     * margin buy, 18 accrued-interest days, 19 ST check. A reply whose request number does not
     * match its slot is ignored.
     */
    private int[] mRequestCode;

    public ArrayList<Integer> mWTRequestCodeArray;

    private JSONArray mDRWTCDList;
    // 可开买卖数量
    private int[] mKMSL;

    /**
     * 1 refreshes holdings, 2 refreshes the cancellable-orders list, 3 draws the trend, 4
     * refreshes the self-selected list.
     */
    private int mViewType = 0; // 界面类型
    // 当前选中合约
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    public int mViewSwitcherIndex = 0;

    /**
     * -1 while a limit price is in use. Otherwise it is an index into
     * PbQqSJPopWindow.sKjbjTypesSH.
     */
    private int mSellWTPriceMode = -1;

    private boolean mbIsChaoYiUse = false;
    /**
     * Set back to true whenever an order-related reply arrives.
     */
    private boolean mIsWTBack = true;//是否收到委托单回调

    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages rejected by the base check are not processed at all.
            if (!preHandleMessage(msg)){
                return;
            }

            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }

            int iModuleId = bundle.getInt("moduleId");
            int iReservId = bundle.getInt("reservId");
            int iRequestCode = bundle.getInt("requestNO");
            int iFunctionNo = bundle.getInt("functionNO");

            // 只处理当前交易账户的数据
            if (iModuleId == 90002 && iReservId != PbJYDataManager.getInstance().getCurrentCid()) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    String price = (String) msg.obj;
                    // A tapped price is ignored until a contract is selected or when it is empty.
                    if (mOptionData != null && !TextUtils.isEmpty(price)) {
                        mEditTradePrice.setText(price);
                        updateBuySellButton(mEditTradePrice.getText().toString());
                        // Entering a price switches back to limit mode. The market-price mode
                        // resets to -1, the protect price is cleared and the +/- buttons are
                        // enabled again.
                        mSellWTPriceMode = -1;
                        setChaoYiBtn(-1);
                        // Quantities are cleared first, then re-queried after 100 ms for the new
                        // price.
                        initKMSLAmount();
                        startRequestKMSLTimer(100L);
                        mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
                        mAddPrice.setEnabled(true);
                        mReducePrice.setEnabled(true);
                        setPriceXJVisible();
                        mEditSJProtePrice.setText("");
                    }
                }
                break;
                case 504: {
                    // Session timeout: the dialog cannot be dismissed, and its only button logs
                    // out.
                    new PbAlertDialog(mActivity).builder().
                            setTitle("提示").
                            setMsg("在线时间超时，请重新登录").
                            setCancelable(false).
                            setCanceledOnTouchOutside(false).
                            setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbTradeLogoutUtils.procLogout(true,true);
                                }
                            }).show();
                }
                break;
                case 1000:
                {
                    JSONObject jData = (JSONObject) bundle.getSerializable("jData");
                    if (jData == null)
                        return;
                    // Field 1 is the return count. A negative value means the request failed, and
                    // field 2 then holds the message shown to the user.
                    int returnCount = PbSTD.StringToInt(jData.getAsString("1"));

                    // The trend series is replaced only when parsing returns data. The chart
                    // redraws only while view type 3 is shown.
                    if (mRequestCode[0] == iRequestCode && iFunctionNo == 11) {
                        ArrayList<PbTrendRecord> trendData = PbHQDataManager.getInstance().parseHQTrendData(jData, mOptionData);
                        if (trendData != null) {
                            mTrendDataArray.clear();
                            mTrendDataArray.addAll(trendData);
                        }
                        if (mViewType == 3) {
                            mTrendLineView.updateAllView();
                        }
                    } else if (mRequestCode[2] == iRequestCode && iFunctionNo == 6014)  //当前持仓
                    {
                        updateChiCang(true);
                    } else if (iFunctionNo == 6012) {
                        updateZJData(); //更新资金数据
                        updateZJView(); //更新资金视图
                    } else if (iFunctionNo == 6044) {                                            //可买卖数据返回

                        if (returnCount >= 0) {
                            JSONArray array = (JSONArray) jData.get("data");
                            if (array != null && array.size() > 0) {
                                JSONObject json = (JSONObject) array.get(0);

                                // Both buy and sell quantities come back as function 6044. The
                                // request number tells them apart, so slots 6 and 7 must stay
                                // distinct.
                                if (mRequestCode[6] == iRequestCode) {
                                    //买入数量更新
                                    float fBuyValue = PbSTD.StringToValue(json.getAsString("250"));
                                    // Field 250 is parsed as a float and truncated toward zero, so
                                    // 1234.9 becomes 1234. A value past int range becomes
                                    // Integer.MAX_VALUE.
                                    mKMSL[0] = (int) fBuyValue;

                                    // After a buy-amount reply, the sell amount is worked out
                                    // locally with getMaxSell, except when switcher index 6 is
                                    // shown.
                                    if (mViewSwitcherIndex != 6)
                                    {
                                        //卖出数量更新
                                        mKMSL[1] = getMaxSell();
                                    }
                                } else if (mRequestCode[7] == iRequestCode) {
                                    //卖出数量更新
                                    String value_SELL = json.getAsString("250") == null ? "0" : json.getAsString("250");
                                    float fSellValue = PbSTD.StringToValue(value_SELL);
                                    mKMSL[1] = (int) fSellValue;
                                }

                                updateKMSLView(mKMSL);
                            }
                        }
                    } else if (iFunctionNo == 6021 || (iFunctionNo == 9124 &&
                            (mRequestCode[5] == iRequestCode ||
                                    mRequestCode[10] == iRequestCode ||
                                    mRequestCode[11] == iRequestCode))) {
                        // 委托响应
                        mIsWTBack = true;
                        dissmissProgress();
                        if (returnCount < 0) {
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestDRWT();
                            //解析data里面的委托编号
                            JSONArray array = (JSONArray) jData.get("data");
                            // If the reply has no data row, the toast still shows, with an empty
                            // order number.
                            String conID = "";
                            if (array != null && array.size() > 0) {
                                JSONObject json = (JSONObject) array.get(0);
                                if (json != null)
                                    conID = json.getAsString("65");
                            }

                            String sAlert = String.format("委托编号：%s", conID);
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();
                        }
                    } else if (iFunctionNo == 6021 && mRequestCode[14] == iRequestCode) {    //可融买入指令返回
                        mIsWTBack = true;
                        dissmissProgress();
                        if (returnCount < 0) {
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestHoldKR();  //刷新可融持仓
                        }
                    } else if (iFunctionNo == 6021) { //表示交易响应
                        if (mWTRequestCodeArray.size() > 0 && mWTRequestCodeArray.contains(iRequestCode)) {
                            resetWTTimer();
                            mWTRequestCodeArray.remove(Integer.valueOf(iRequestCode));
                            if (mWTRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                            }
                            dissmissProgress();
                        }

                        if (returnCount < 0) {
                            mIsWTBack = true;
                            dissmissProgress();
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestDRWT();

                            startRequestKMSLTimer(100);

                            //解析data里面的委托编号
                            JSONArray array = (JSONArray) jData.get("data");
                            String conID = "";
                            if (array != null && array.size() > 0) {
                                JSONObject json = (JSONObject) array.get(0);
                                if (json != null)
                                    conID = json.getAsString("65");
                            }

                            String sAlert = String.format("委托编号：%s", conID);
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();
                        }
                    } else if (iFunctionNo == 6019) { //当日委托
                        mIsWTBack = true;
                        dissmissProgress();

                        // Today's orders refresh only while trade data exists. Each refresh then
                        // chains a funds query, a holdings query and a quantity refresh 100 ms
                        // later.
                        if (PbJYDataManager.getInstance().getCurrentTradeData() != null) {

                            mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();

                            if (mViewType == 2) {
                                updateKC();
                            }

                            Log.e("PbGPTradeBuyFragment", "DRWT回来，查询资金和持仓");

                            requestZJ();   //刷新资金
                            requestHoldStock(null, null); //刷新持仓
                            startRequestKMSLTimer(100); //刷新可买卖
                        }
                    } else if (iFunctionNo == 6022) //委托撤单
                    {
                        mIsWTBack = true;
                        dissmissProgress();

                        String sAlert;
                        String strMsg = jData.getAsString("2");
                        if (returnCount < 0) {
                            sAlert = strMsg;
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();
                        } else {
                            sAlert = "撤单请求已发送成功";
                            Toast.makeText(mActivity, sAlert, Toast.LENGTH_SHORT).show();

                        }

                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        requestDRWT();
                    } else if (iFunctionNo == 7006) //仿真数据回来
                    {
                        String strMsg = jData.getAsString("2");
                        // On failure the previous simulation list and its view are left unchanged.
                        if (returnCount < 0)//失败
                        {
                            Toast.makeText(mActivity, strMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mFZView != null) { //仿真
                            JSONArray array = (JSONArray) jData.get("data");
                            mListData_FZ = PbTradeData.deepCopy(jData);
                            mFZView.updateData(array);
                        }
                    } else if (iFunctionNo == 7106) //可融返回
                    {
                        String strMsg = jData.getAsString("2");
                        // On failure the previous margin list and its view are left unchanged.
                        if (returnCount < 0)//失败
                        {
                            Toast.makeText(mActivity, strMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (mKRView != null) { // 可融
                            JSONArray array = (JSONArray) jData.get("data");
                            mListData_KR = PbTradeData.deepCopy(jData);
                            mKRView.updateData(array);
                        }
                    }
                    else if (iFunctionNo == 9133)
                    {
                        JSONArray array = (JSONArray) jData.get("data");
                        if (array != null && array.size() > 0) {
                            JSONObject json = (JSONObject) array.get(0);
                            if (mRequestCode[18] == iRequestCode) {
                                // Field 915 is read as an int day count, and only for the request
                                // in slot 18.
                                int accumuInterestDay = PbSTD.StringToInt(json.getAsString("915"));
                                updateBondsOccupancyDay(accumuInterestDay);
                            }
                        }
                    } else if (iFunctionNo == 9124 &&
                            iRequestCode == mRequestCode[5]) {

                        mIsWTBack = true;
                        dissmissProgress();
                        if (returnCount < 0) {
                            String strMsg = jData.getAsString("2");
                            showConfirmDlg(strMsg);
                        } else {
                            requestDRWT();
                        }

                    } else if (mRequestCode[19] == iRequestCode && iFunctionNo == 9137) //ST委托判断
                    {
                        // Any failure, missing data, null row or empty field 7143 places the order
                        // straight away with requestWTClick(0). Only a non-empty code shows the ST
                        // confirmation first.
                        if (returnCount < 0) {
                            jData.getAsString("2");
                            requestWTClick(0);
                        } else {
                            JSONArray array = (JSONArray) jData.get("data");
                            if (null != array) {
                                if (array.size() > 0){
                                    JSONObject json = (JSONObject) array.get(0);
                                    if (null != json) {
                                        String code = json.getAsString("7143");
                                        if (TextUtils.isEmpty(code)) {
                                            requestWTClick(0);
                                        } else {
                                            showSTConfirmDialog(code);
                                        }
                                    } else {
                                        requestWTClick(0);
                                    }
                                } else {
                                    requestWTClick(0);
                                }
                            } else {
                                requestWTClick(0);
                            }
                        }
                    }
                }
                break;
                case 1002:
                {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }

                    // Push updates are handled only from module 90000, and only while trade data
                    // exists.
                    if (iModuleId == 90000) {
                        if (mViewType == 4 && mZxView != null)
                        {
                            mZxView.updateData();
                        }

                        if (mViewType == 1)
                        {
                            updateChiCang(false);
                        }

                        // A fresh record is filled each time, so mOptionData is replaced only when
                        // getHQData succeeds. Otherwise the last quote stays.
                        final PbStockRecord stockRecord = new PbStockRecord();

                        if (mOptionCodeInfo != null &&
                                PbHQDataManager.getInstance().getHQData(stockRecord, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                            mOptionData = stockRecord;
                            if (mViewType == 3 && mTrendLineView != null) {
                                mTrendLineView.updateData();
                            }

                            // A delay of 0 requests buyable and sellable quantities at once after
                            // each quote push.
                            startRequestKMSLTimer(0);
                            updateHQView("", false, true);
                            updateWuDangView();
                        }
                    }
                }
                break;
                case 100000: //持仓列表点击
                {
                    // arg1 carries the tapped row position of the holdings list.
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_CC_CHOOSE(selectPos);
                }
                break;
                case 100003: //仿真列表点击
                {
                    // arg1 carries the tapped row position of the simulation list.
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_FZ_CHOOSE(selectPos);
                }
                break;
                case 100004: //可融列表点击
                {
                    // arg1 carries the tapped row position of the margin list.
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_KR_CHOOSE(selectPos);
                }
                break;
                case 100010: {
                    setChaoYiBtn(-1);
                    String sjlx = msg.getData().getString("sjlx");
                    // The bundle must carry a non-null "sjlx". When it is empty, the stored
                    // default order mode is used as an index into sKjbjTypesSH, so that preference
                    // must lie within the array's bounds (default 0).
                    if (sjlx.isEmpty())
                    {
                        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_ZQ", 0);
                        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                                "DefaultOrderMode_CHAOYI_ZQ", false);
                        String type = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
                        setPriceEditContent(type);
                    }
                    else
                    {
                        setPriceEditContent(sjlx);
                    }
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                }
                break;
                case 100011:
                    proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1);
                    break;
                case 100020: //自选列表点击
                {
                    // arg1 carries the tapped row position of the self-selected list.
                    int selectPos = msg.arg1;
                    proc_MSG_OPTION_SELF_CHOOSE(selectPos);
                }
                break;
                default:
                    break;
            }
        }
    };

}

package com.galrero.pbmobile.trade.rzrq;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.galrero.pbmobile.customui.PbZqFZView;
import com.galrero.pbmobile.customui.PbZqKYView;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceTypeBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzSelfView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRQView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzUnsettledRZView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Trading screen whose handler routes each server reply by its function number and, where several
 * requests share one function number, by the request number kept in mRequestCode.
 */
public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    /**
     * True selects the buy side and false the sell side; this picks which saved default order mode
     * is read and when the sell quantity fallback applies.
     */
    protected boolean mIsBuyOrSellView = true;

    //价格
    private EditText mEditTradePrice;
    private String priceType = "0";//下单模式：0：限价，1：市价
    private int amountType = 0;//数量选择模式：0：股数，1：资金

    private View mReducePrice, mAddPrice;

    private TextView mTvWtType;

    // View Type
    private int mViewType = 1;

    private JSONObject mListData_FZ;
    private JSONObject mListData_KR;

    private PbZqFZView mFZView;
    private PbZqKYView mKRView;
    private PbRzSelfView mZxView;
    private PbRzUnsettledRZView wRZView;
    private PbRzUnsettledRQView wRQView;

    // 分时
    private PbFFTrendFrameForTrade mTrendLineView;
    private ArrayList<PbTrendRecord> mTrendDataArray;

    // 可买卖数量
    private int[] mKMSL;

    //当前证券
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    private int mSellWTPriceMode = -1;
    protected int mCurrentRZRQSellType = 3;

    // 委托时请求码
    public ArrayList<Integer> mWTRequestCodeArray;
    /**
     * Set back to true on every order, order-list or cancel reply, including failures, so the next
     * order is never held back by an earlier error.
     */
    private boolean mIsWTBack = true;

    /**
     * Slots used by the handler: 0 trend, 2 holdings, 5, 10 and 11 order, 6 buy quantity, 7 sell
     * quantity, 18 fee, 19 pre-order check. A reply is matched to its request only by comparing
     * against these slots.
     */
    private int[] mRequestCode;
    private boolean bNeedBHXJ = false;//是否需要把点选信息填入委托界面

    /**
     * handler for processing the incoming message
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages the base handler rejects are dropped before the bundle is read.
            if (!preHandleMessage(msg))
                return;

            Message message = msg;
            Bundle bundle = message.getData();
            if (bundle == null) {
                return;
            }

            int nModuleId = bundle.getInt("moduleId");
            int nReservId = bundle.getInt("reservId");
            int nRequestNo = bundle.getInt("requestNO");
            int nFuncNo = bundle.getInt("functionNO");
            // Trade replies tagged for another account id are ignored, so switching accounts never
            // shows the previous account's data.
            if (nModuleId == 90002) {
                if (nReservId != PbJYDataManager.getInstance().getCurrentCid()) {
                    return;
                }
            }
            switch (message.what) {
                case 1000://请求数据完成
                {
                    JSONObject jObject = (JSONObject) bundle.getSerializable("jData");
                    if (jObject == null) {
                        return;
                    }
                    // A negative value in field "1" marks a failed request; the error text is then
                    // read from field "2".
                    int nSuccess = PbSTD.StringToInt(jObject.getAsString("1"));

                    if (mRequestCode[0] == nRequestNo && nFuncNo == 11) {
                        // 分时数据
                        ArrayList<PbTrendRecord> trendAreaArray;
                        trendAreaArray = PbHQDataManager.getInstance().parseHQTrendData(jObject, mOptionData);
                        // A null parse keeps the previous trend points rather than clearing the
                        // chart.
                        if (trendAreaArray != null)
                        {
                            mTrendDataArray.clear();
                            mTrendDataArray.addAll(trendAreaArray);
                        }
                        // The chart is redrawn only while the trend tab (view type 3) is showing;
                        // otherwise the data is stored for later.
                        if (mViewType == 3) {
                            mTrendLineView.updateAllView();
                        }
                    } else if (mRequestCode[2] == nRequestNo && nFuncNo == 6014)//持仓数据
                    {
                        updateChiCang(true);
                    } else if (nFuncNo == 6012)//资金
                    {
                        updateZJData();
                        updateZJView();
                    } else if (nFuncNo == 7105)//资金
                    {
                        JSONArray dataArray = (JSONArray) jObject.get("data");
                        if (dataArray != null && dataArray.size() > 0) {
                            JSONObject data = (JSONObject) dataArray.get(0);
                            update7105Data(data);
                            updateZJView();
                        }
                    } else if (nFuncNo == 7000)//指数
                    {
                        if (nSuccess >= 0) {
                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                updateZsData(data);
                            }
                        }
                    } else if (nFuncNo == 6044)//可买卖数量
                    {
                        if (nSuccess >= 0) {
                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (mRequestCode[6] == nRequestNo) //买 - 可买数量
                                {
                                    // The buy reply also refreshes the sell limit from local data,
                                    // so both figures stay in step.
                                    float maxBuy = PbSTD.StringToValue(data.getAsString("250"));
                                    // The cast truncates, so 1234.9 shares becomes 1234.
                                    mKMSL[0] = (int) maxBuy;
                                    mKMSL[1] = getMaxSell();
                                } else if (mRequestCode[7] == nRequestNo) //卖 - 可卖数量
                                {
                                    // A missing field counts as "0", giving a sell limit of zero.
                                    float maxSell = PbSTD.StringToValue(data.getAsString("250") != null ? data.getAsString("250") : "0");
                                    mKMSL[1] = (int) maxSell;
                                }
                                updateKMSLView(mKMSL);
                            }
                        } else if (!mIsBuyOrSellView && !(mCurrentRZRQSellType == 4)) {
                            mKMSL[0] = 0;
                            mKMSL[1] = getMaxSell();
                            updateKMSLView(mKMSL);
                        }
                    } else if (nFuncNo == 6021 || (nFuncNo == 9124 && (nRequestNo == mRequestCode[5] || nRequestNo == mRequestCode[10] || nRequestNo == mRequestCode[11]))) //委托返回
                    {
                        mIsWTBack = true;
                        dissmissProgress();
                        String bdh = "";
                        if (nSuccess < 0) {
                            String errorMsg = jObject.getAsString("2");
                            showConfirmDlg(errorMsg);
                        } else {

                            // 请求当日委托
                            requestDRWT();

                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (data != null) {

                                    // With no data row the order number stays empty, and the toast
                                    // shows only the label.
                                    bdh = data.getAsString("65");

                                }
                            }
                            String strContent = String.format("委托编号：%s", bdh);
                            Toast.makeText(mActivity, strContent, Toast.LENGTH_SHORT).show();
                        }
                    } else if (nFuncNo == 7109)
                    {
                        if (mViewType == 7 && wRZView != null) {
                            wRZView.updateData();
                        }
                        if (mViewType == 8 && wRQView != null) {
                            wRQView.updateData();
                        }
                    } else if (nFuncNo == 6021) {
                        if (mWTRequestCodeArray.size() > 0 && mWTRequestCodeArray.contains(nRequestNo)) {
                            resetWTTimer();
                            mWTRequestCodeArray.remove(Integer.valueOf(nRequestNo));
                            if (mWTRequestCodeArray.size() == 0) {
                                mIsWTBack = true;
                            }
                            dissmissProgress();
                        }
                        String bdh = "";
                        if (nSuccess < 0) {
                            mIsWTBack = true;
                            dissmissProgress();
                            String errorMsg = jObject.getAsString("2");
                            showConfirmDlg(errorMsg);
                        } else {
                            requestDRWT();

                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (data != null) {
                                    bdh = data.getAsString("65");
                                }
                            }
                            String strContent = String.format("委托编号：%s", bdh);
                            Toast.makeText(mActivity, strContent, Toast.LENGTH_SHORT).show();
                        }
                    } else if (nFuncNo == 6019)// 当日委托
                    {
                        mIsWTBack = true;
                        dissmissProgress();
                        updateKcNumber(getKCDatas());
                        if (PbJYDataManager.getInstance().getCurrentTradeData() != null)//已登录
                        {
                            if (mViewType == 2) {
                                updateKC();
                            }

                            //默认请求资金之类
                            requestZJ();
                            requestHoldStock(null, null);
                            request7105();
                        }
                    } else if (nFuncNo == 6022)// 撤单
                    {
                        mIsWTBack = true;
                        dissmissProgress();
                        String strErrorMsg = jObject.getAsString("2");
                        if (nSuccess < 0) {
                            Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                        }
                        // Waits 1.5 s before asking for today's orders again. The wait runs on the
                        // handler's own thread, so no other message is handled during it.
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        requestDRWT();
                    } else if (nFuncNo == 7006)
                    {
                        String strErrorMsg = jObject.getAsString("2");
                        if (nSuccess < 0) {
                            Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            if (mFZView != null) {
                                JSONArray dataArray = (JSONArray) jObject.get("data");
                                // The whole reply is deep-copied, so later changes to the incoming
                                // object do not touch the cached list. It is cached only while the
                                // view exists.
                                mListData_FZ = PbTradeData.deepCopy(jObject);

                                mFZView.updateData(dataArray);
                            }
                        }
                    } else if (nFuncNo == 7106) //可融
                    {
                        String strErrorMsg = jObject.getAsString("2");
                        if (nSuccess < 0) {
                            Toast.makeText(mActivity, strErrorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            if (mKRView != null) {
                                JSONArray dataArray = (JSONArray) jObject.get("data");
                                mListData_KR = PbTradeData.deepCopy(jObject);

                                mKRView.updateData(dataArray);
                            }
                        }
                    } else if (nFuncNo == 9133) //占券费数据
                    {
                        JSONArray dataArray = (JSONArray) jObject.get("data");
                        if (dataArray != null && dataArray.size() > 0) {
                            JSONObject data = (JSONObject) dataArray.get(0);

                            // The fee reply is used only when it answers the request stored in
                            // slot 18.
                            if (mRequestCode[18] == nRequestNo) {
                                int nZjf = PbSTD.StringToInt(data.getAsString("915"));
                                updateBondsOccupancyDay(nZjf);
                            }
                        }
                    } else if (nFuncNo == 9124 && nRequestNo == mRequestCode[5]) {

                        mIsWTBack = true;
                        dissmissProgress();
                        if (nSuccess < 0) {
                            String errorMsg = jObject.getAsString("2");
                            showConfirmDlg(errorMsg);
                        } else {

                            // 请求当日委托
                            requestDRWT();
                        }
                    } else if (mRequestCode[19] == nRequestNo && nFuncNo == 9137) {

                        if (nSuccess < 0) {
                            jObject.getAsString("2");
                            requestWTClick(0);
                        } else {
                            JSONArray dataArray = (JSONArray) jObject.get("data");
                            if (dataArray != null && dataArray.size() > 0) {
                                JSONObject data = (JSONObject) dataArray.get(0);
                                if (data != null) {
                                    String content = data.getAsString("7143");

                                    if (!TextUtils.isEmpty(content)) {

                                        showSTConfirmDialog(content);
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

                    break;
                }

                case 1: {
                    // A tapped price goes into the price box only in limit-price mode. It also
                    // clears any preset price mode, rebuilds the quantity limits and requeries
                    // them after 100 ms.
                    if (isXjPriceType()) {
                        String priceStr = (String) msg.obj;
                        if (mOptionData != null) {
                            if (!TextUtils.isEmpty(priceStr)) {
                                mEditTradePrice.setText(priceStr);
                                updateBuySellButton(mEditTradePrice.getText().toString());

                                // -1 is the same "no preset mode" value that the price-type
                                // message applies.
                                mSellWTPriceMode = -1;
                                setChaoYiBtn(mSellWTPriceMode);

                                initKMSLAmount();
                                startRequestKMSLTimer(100);

                                mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
                                mAddPrice.setEnabled(true);
                                mReducePrice.setEnabled(true);

                                setPriceXJVisible();
                            }
                        }
                    } else if (bNeedBHXJ) {
                        String priceStr = (String) msg.obj;
                        if (mOptionData != null) {
                            if (!TextUtils.isEmpty(priceStr)) {
                                mEditTradePrice.setText(priceStr);
                            }
                        }
                    }
                }
                break;

                // The dialog cannot be dismissed, so the user's only way out is confirming, which
                // logs out.
                case 504: {
                    // 在线超时，提示重新登录
                    new PbAlertDialog(mActivity).builder().setTitle("提示")
                            .setMsg("在线时间超时，请重新登录")
                            .setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    PbTradeLogoutUtils.procLogout(true, true);
                                }
                            }).show();
                    break;
                }

                case 1002: {
                    // Market pushes are ignored while no trade login exists.
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    // 行情数据刷新
                    if (nModuleId == 90000) {
                        if (mViewType == 4 && mZxView != null) {
                            initSelfData();
                            mZxView.updateData();
                        }
                        // Quotes are read into a fresh record, so mOptionData is replaced only
                        // when the lookup succeeds.
                        PbStockRecord record = new PbStockRecord();
                        if (mOptionCodeInfo != null && PbHQDataManager.getInstance().getHQData(record,
                                mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                            mOptionData = record;
                            if (mViewType == 3 && mTrendLineView != null) {
                                mTrendLineView.updateData();
                            }
                            // A delay of 0 requeries the tradable quantity at once, because the
                            // price it depends on may have moved.
                            startRequestKMSLTimer(0);
                            updateHQView("", false, true);
                            updateWuDangView();
                            updatePriceAstrict();
                        }
                    }
                    break;
                }

                case 100010: {
                    setChaoYiBtn(-1);
                    // An empty type means no price type was chosen. The saved default for the buy
                    // or sell side is then used, or 5 when nothing is saved, and the order is
                    // treated as limit price ("0"). Any other type is market price ("1"), and its
                    // text is put in the price box as is.
                    String sjlx = message.getData().getString("sjlx");
                    if (sjlx.isEmpty()) {
                        // 未指定价格类型时，使用设置中的默认下单方式
                        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                                mIsBuyOrSellView ? "DefaultOrderMode_RZ_Buy" : "DefaultOrderMode_RZ_Sell", 5);
                        priceType = "0";
                        setPriceEditContent(PbRzPriceTypeBottomDialog.sKjbjTypesSHZQ[getBuySellPriceModeIndex(mSellWTPriceMode)]);
                    } else {
                        priceType = "1";
                        setPriceEditContent(sjlx);
                    }
                    initKMSLAmount();
                    startRequestKMSLTimer(100);
                    break;
                }

                case 20000://刷新数量
                {
                    int amountType = message.getData().getInt("amountType");
                    // The field is set explicitly because a local of the same name hides it.
                    PbRZRQTradeBuyFragment.this.amountType = amountType;
                    updatePriceType();
                    break;
                }
                case 20006: {
                    int gdzh = message.getData().getInt("GDZH");
                    updateGdzh(gdzh);
                    break;
                }
                case 21000://持仓查询
                {
                    JSONObject obj = (JSONObject) msg.obj;
                    // arg1 carries the needAuto flag through to the selection handlers.
                    int needAuto = msg.arg1;
                    requesPositiontWTClick(obj, needAuto);
                    break;
                }
                case 20001://持仓页
                {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto = msg.arg1;
                    proc_MSG_OPTION_CC_CHOOSE(obj, needAuto);
                    break;
                }
                case 20002://可撤单页选中
                {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto = msg.arg1;
                    proc_MSG_OPTION_KC_CHOOSE(obj, needAuto);
                    break;
                }

                case 21001://撤单
                {
                    JSONObject obj = (JSONObject) msg.obj;
                    proc_MSG_ADAPTER_KC_CD_CLICK(obj, false);
                    break;
                }

                case 20003://自选页
                {
                    int needAuto = msg.arg1;
                    proc_MSG_OPTION_SELF_CHOOSE(needAuto);
                    break;
                }

                case 20004: {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto2 = msg.arg1;
                    proc_MSG_OPTION_UN_RZ_CHOOSE(obj, needAuto2);
                    break;
                }
                case 20005: {
                    JSONObject obj = (JSONObject) msg.obj;
                    int needAuto3 = msg.arg1;
                    proc_MSG_OPTION_UN_RQ_CHOOSE(obj, needAuto3);
                    break;
                }

                default:
                    break;
            }
        }
    };
}

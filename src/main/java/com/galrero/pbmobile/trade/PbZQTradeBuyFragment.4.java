package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbZqSelfView;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    private PbZqSelfView mZxView;

    //1：持仓，3：分时，4：自选
    private int mViewType = 0;

    private PbAlertDialog mPbAlertDialog;

    private PopupWindow mPreviewMoneyPop;//估算弹窗

    @Override
    public void requestHqPush() {
        PbCodeInfo codeInfo = PbGlobalData.getInstance().getCurrentOption();
        requestHQPushData(codeInfo, null);
    }

    @Override
    public void onHQTrendDataResult(final ArrayList<PbCodeInfo> arrayCodes, final int nRequestResult) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PbCodeInfo codeInfo : arrayCodes) {
                        // Only the selected contract (same market and contract ID) is of interest;
                        // the loop ends at its first match.
                        if (mOptionCodeInfo != null && (codeInfo.MarketID == mOptionCodeInfo.MarketID && codeInfo.ContractID.equals(mOptionCodeInfo.ContractID))) {
                            // Because of the short-circuit, the trend array is copied only while
                            // the trend view is showing, and the view is redrawn only if the copy
                            // happened.
                            if (mViewType == 3 && onTrendReturn()) {
                                if (mTrendLineView != null) {
                                    mTrendLineView.updateData();
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces the contents of mTrendDataArray, not the list object. Returns false and leaves the
     * old points untouched when there is no trend data.
     */
    public boolean onTrendReturn() {
        boolean hasTrend = false;
        ArrayList<PbTrendRecord> array = PbHqDetailDataManager.getTrendArray(null, mOptionData);
        if (array != null) {
            PbContractDetailUtil.changeTrendTimeZone(mOptionData, array);
            mTrendDataArray.clear();
            mTrendDataArray.addAll(array);
            hasTrend = true;
        }
        return hasTrend;
    }

    @Override
    public void onHQDetailDataResult(final ArrayList<PbCodeInfo> arrayCodes, final int nRequestResult) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> arrayCodes, int marketType, int enumCallbackResType, int nWhatData, JSONObject pszRspData) {
        // Returns before posting because the posted task iterates and edits this list.
        if (arrayCodes==null) {
            return;
        }
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Nothing is refreshed without current trade data; the order list read further
                    // down comes from the same object.
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (mViewType == 4 && mZxView != null) {
                        mZxView.updateData();
                    }
                    if (mViewType == 1){//只在持仓界面更新持仓界面的数据
                        updateChiCang(false);
                    }
                    PbStockRecord stockData = new PbStockRecord();
                    // A fresh record is filled on every push, and mOptionData is replaced only
                    // when the lookup succeeds, so a failed lookup keeps the previous quote.
                    if (mOptionCodeInfo != null && PbHQDataManager.getInstance().getHQData(stockData, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
                        mOptionData = stockData;
                        updateHQView("", false, true);
                        updateWuDangView();
                        // The flag is cleared before the timer starts, so only the first
                        // successful quote after it is set triggers this request.
                        if (hqFirstRequestMMSL) {//行情返回后请求查买卖上限,只需要调一次
                            hqFirstRequestMMSL = false;
                            startRequestKMSLTimer(100);
                        }
                    }

                    JSONArray drwtList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    if(drwtList == null) {
                        return;
                    }
                    int count = drwtList.size();
                    for(int i = 0; i < count; i++)
                    {
                        JSONObject object = (JSONObject) drwtList.get(i);
                        String tradeMarket = object.getAsString("54");
                        String code = object.getAsString("63");
                        StringBuffer stringBuffer = new StringBuffer();
                        // The trade-side market and code are mapped to the quote side: the quote
                        // code is written into stringBuffer and the quote market is returned.
                        int marketId = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, code,stringBuffer,new StringBuffer());
                        // Walks backwards so that arrayCodes.remove(j) does not shift the indices
                        // still to be visited. Once a contract is removed, a later order on the
                        // same contract finds no match in this push, so each pushed contract is
                        // checked against only the first order that refers to it.
                        for (int j = arrayCodes.size() - 1; j >= 0; j--)
                        {
                            PbCodeInfo codeInfo = arrayCodes.get(j);
                            if(codeInfo == null) {
                                continue;
                            }
                            if (codeInfo.MarketID == marketId && codeInfo.ContractID.equalsIgnoreCase(stringBuffer.toString())) {
                                PbStockRecord stockRecord = new PbStockRecord();
                                if(PbHQDataManager.getInstance().getHQData(stockRecord,(short) marketId,stringBuffer.toString(),0)){
                                    long delayTime = maybeCloseWT(object,stockRecord);
                                    if(delayTime > 0)
                                    {
                                        // The positive delay returned by maybeCloseWT is stored
                                        // before the order-query timer is started; the buy-limit
                                        // timer is restarted as well.
                                        mTimerForRequestDRWT = delayTime;
                                        Log.e("PbGPTradeBuyFragment", "可能有成交，startRequestDRWTTimer  " + delayTime);
                                        startRequestDRWTTimer();
                                        startRequestKMSLTimer(100);
                                        // Stops at the first order that may have been filled: the
                                        // remaining orders are not checked in this push and the
                                        // pushed list keeps its unchecked codes.
                                        return;
                                    }
                                }
                                // The code is dropped whether or not quote data was found and
                                // whether or not the order looked filled.
                                arrayCodes.remove(j);
                                break;
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onHQDataAllReturn(final int enumSubScopeStock, final int marketId, final int marketType, final int nQueryStartTime, final int timeInterval, final int nRecordCount, long serverData, final int nCallBackID, final int enumCallbackResType, JSONObject pszRspData) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onHQDataPush(final int marketId, final int marketType, final int startTime, final int timeInterval, JSONObject pszRspData) {
        if (mHandler!=null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }


    private void showConfirmDlg(String info) {
        // One dialog is created lazily and shared with showSTConfirmDialog. If it is already
        // showing, only the message changes, so the title and buttons from the earlier call
        // remain.
        if(mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }

        if(mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(info);
        }
        else {
            mPbAlertDialog
                    .setTitle("委托")
                    .setMsg(info)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
        }
    }


    private void showSTConfirmDialog(String msg) {
        if(mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }

        if(mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(msg);
        }
        else {
            mPbAlertDialog
                    .setTitle("提示")
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            })
                    .setPositiveButton("确认",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Only the confirm button places the order; cancel just closes
                                    // the dialog.
                                    requestWTClick(0);
                                }
                            }).show();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PbNewSearchManager.getInstance().initSearchListAsync();
    }

    private ArrayList<PbTrendRecord> mTrendDataArray;
    private PbFFTrendFrameForTrade mTrendLineView;

    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    private long mTimerForRequestDRWT = 0;
    private boolean hqFirstRequestMMSL = false;

    private Runnable dismissEstimateMoneyRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable can run after the activity is finishing or destroyed; dismissing then
            // is skipped, as it also is when the popup is absent or hidden.
            if (getActivity()!=null && !getActivity().isFinishing() && !getActivity().isDestroyed() && mPreviewMoneyPop!=null && mPreviewMoneyPop.isShowing()) {
                mPreviewMoneyPop.dismiss();
            }
        }
    };
}

package com.galrero.pbmobile.trade.tradedetailpages;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.settings.broadcast.PbBroadcast;
import com.galrero.pbmobile.trade.PbGaidanWindow;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.FutureExpandingLayoutManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.qhgaijia.PbGaijiaRequestUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.tools.PbDataTools;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder>
        implements PbOnThemeChangedListener, View.OnClickListener, IExpandingListLayout {

    protected PbOnHScrollListener mListener;
    private int mViewType = -1;
    private TradeOrderManager mTradeOrderMgr;
    // 主题广播接收
    private PbThemeChangeReceiver mThemeChangeReceiver;
    private PbGaidanWindow pbGaidanWindow;                   //改价浮层
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    private ArrayList<String> mArrayMarket;
    private PbGaijiaRequestUtils mGaiJiaUtils;
    private FutureExpandingLayoutManager expandingContentDelagate;
    private BroadcastReceiver tjdReceiver;
    private PbAlertDialog mWTConfirmDialog;

    //委托全撤
    private void proc_MSG_ADAPTER_KC_CD_TOTAL_CLICK() {
        PbJYDataManager.getInstance().resetOnlineTime();
        String szWTBH;//委托编号
        String szWTSHJ;//委托时间
        String szWTZT;//委托状态
        String szWTZTMC;//委托状态名称
        String szStockCode;//证券代码
        String szStockMC;//证券名称
        String szMarketCode;
        String szWTPrice;//委托价格
        String szWTSL;//委托数量
        String szXWH;//席位号
        String szXDXW;//席位标志
        String szKZZD;//扩展字段

        JSONArray array = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        if (array == null) {
            return;
        }
        final ArrayList<PbTradeLocalRecord> records = new ArrayList<>();

        // Walks the cancelable list from its end, so the cancel requests go out in the reverse of
        // the list order. Null entries are skipped.
        for (int i = array.size() - 1; i >= 0; i--) {
            final JSONObject json = (JSONObject) array.get(i);
            if (json == null) {
                continue;
            }
            // This event is sent once for each order in the list, not once per tap.
            PbBaiduMonitor.onEvent(getContext(), R.string.statis_id_all_cancel, R.string.statis_label_all_cancel);

            PbTradeLocalRecord pbRecord = new PbTradeLocalRecord();
            szStockCode = json.getAsString("63");//证券代码
            szStockMC = json.getAsString("64");//证券名称
            szWTBH = json.getAsString("65");//委托编号
            szWTSHJ = json.getAsString("160");//委托时间
            szMarketCode = json.getAsString("54"); //市场
            szXWH = json.getAsString("161"); //席位
            szXWH = PbTradeData.getXWH(szMarketCode, szXWH);
            szXDXW = json.getAsString("162"); //席位标志
            szWTZT = json.getAsString("156");//委托状态
            szWTZTMC = json.getAsString("157");//委托状态名称

            szWTPrice = json.getAsString("129"); //委托价格
            if (!TextUtils.isEmpty(szWTPrice)) {
                szWTPrice = PbSTD.subZeroAndDot(szWTPrice);
            }

            szWTSL = json.getAsString("130");//委托数量
            szKZZD = json.getAsString("44");  //扩展字段
            // Fills the account from field 52 only when the record does not already carry one.
            if (TextUtils.isEmpty(pbRecord.mGDZH)) {
                String gddm = json.getAsString("52");
                pbRecord.mGDZH = PbTradeData.getGDZH(szMarketCode, pbRecord.mTBBZ, gddm);
            }

            pbRecord.mStockCode = szStockCode;
            pbRecord.mStockMC = szStockMC;
            pbRecord.mWTBH = szWTBH;
            pbRecord.mWTSHJ = szWTSHJ;
            pbRecord.mMarketCode = szMarketCode;
            pbRecord.mXWH = szXWH;
            pbRecord.mXDXW = szXDXW;
            pbRecord.mWTZT = szWTZT;
            pbRecord.mWTZTMC = szWTZTMC;
            pbRecord.mWTPrice = szWTPrice;
            pbRecord.mWTSL = szWTSL;
            pbRecord.mKZZD = szKZZD;
            records.add(pbRecord);
        }
        String de = PbTradeViewLog.createQuanCheLog(records);
        PbLogWriter.getInstance().addLog(de);
        // One dialog is kept and reused. The one left open is dismissed and cleared before it is
        // rebuilt, so only one confirmation is ever on screen.
        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        mWTConfirmDialog.setTitle("全撤确认")
                .setMsg("确认撤销所有挂单？")
                .setCancelable(false)//设置手机物理键盘是否可用
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("全撤", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(getString(R.string.statis_label_all_cancel)));

                // The connection is checked before each request. If it drops partway, the
                // remaining orders are not sent, and the ones already sent stay sent.
                for (PbTradeLocalRecord record : records) {
                    if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                        return;
                    }
                    int requestCode = PbJYDataManager.getInstance().Request_WTCD(
                            -1,
                            mOwner, mReceiver, record.mWTBH, record.mWTSHJ,
                            record.mGDZH, record.mMarketCode, record.mStockCode,
                            record.mXWH, record.mXDXW, record.mKZZD);

                    String contractName = record.mStockMC;
                    // Falls back to the code when the order has no name, so the send log always
                    // names something.
                    if (TextUtils.isEmpty(contractName)) {
                        contractName = record.mStockCode;
                    }

                    PbTradeViewLog.saveWTLogInfo(requestCode, PbTradeViewLog.createCDWTSendLog(contractName, record.mWTBH));
                }

            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));

                mWTConfirmDialog.dismiss();
            }
        }).show();
        // Logged after show(), so the log records the dialog and the list of orders that were
        // offered.
        PbLogWriter.getInstance().addLog(PbTradeViewLog.createQCPopWindowLog(false, "确认撤销所有挂单？", records));

    }

    private String getContractName() {
        //合约名称
        String ContractName = "";
        // mTradeOrderMgr must be set before this is called. It returns "" when there is no option
        // data.
        if (mTradeOrderMgr.mOptionData != null) {
            ContractName = mTradeOrderMgr.mOptionData.ContractName;
        }
        return ContractName;
    }

    //单笔委托撤单
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int position, boolean isKeKe) {
        PbJYDataManager.getInstance().resetOnlineTime();

        String szWTBH;//委托编号
        String szWTSHJ;//委托时间
        String szWTZT;//委托状态
        String szWTZTMC;//委托状态名称
        String szStockCode;//证券代码
        String szStockMC;//证券名称
        String szMarketCode;
        String szWTPrice;//委托价格
        String szWTSL;//委托数量
        String szCJSL;//成交数量--
        String szXWH;//席位号
        String szXDXW;//席位标志
        String szKZZD;//扩展字段
        int requestCode = 0;

        PbTradeLocalRecord pbRecord = new PbTradeLocalRecord();
        JSONObject json;
        JSONArray array;
        // The position indexes whichever list the tap came from: the cancelable list, or the
        // "data" array of the full order list. Passing a position from the other list cancels a
        // different order.
        if (isKeKe) {
            array = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        } else {
            JSONObject objDRCJ = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            if (objDRCJ != null) {
                array = (JSONArray) objDRCJ.get("data");
            } else {
                array = null;
            }
        }

        if (array == null) {
            return;
        }

        // An index past the end does nothing.
        if (position > array.size() - 1) {
            return;
        }
        json = (JSONObject) array.get(position);
        if (json == null) {
            return;
        }
        szStockCode = json.getAsString("63");//证券代码
        szStockMC = json.getAsString("64");//证券名称
        szWTBH = json.getAsString("65");//委托编号
        szWTSHJ = json.getAsString("160");//委托时间
        szMarketCode = json.getAsString("54"); //市场
        szXWH = json.getAsString("161"); //席位
        szXWH = PbTradeData.getXWH(szMarketCode, szXWH);
        szXDXW = json.getAsString("162"); //席位标志
        szWTZT = json.getAsString("156");//委托状态
        szWTZTMC = json.getAsString("157");//委托状态名称

        pbRecord.mStockCode = szStockCode;
        pbRecord.mStockMC = szStockMC;
        pbRecord.mWTBH = szWTBH;
        pbRecord.mWTSHJ = szWTSHJ;
        pbRecord.mMarketCode = szMarketCode;
        pbRecord.mXWH = szXWH;
        pbRecord.mXDXW = szXDXW;
        pbRecord.mWTZT = szWTZT;
        pbRecord.mWTZTMC = szWTZTMC;

        StringBuffer HQStockCode = new StringBuffer();
        StringBuffer HQMarketNo = new StringBuffer();

        // Turns the trade market and code into the quote market and code. The quote code comes
        // back through HQStockCode, and it is needed for the name table lookup.
        int marketID = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(pbRecord.mMarketCode, pbRecord.mStockCode, HQStockCode, HQMarketNo);

        boolean bHuoGu = false;
        boolean bQiQuan = false;

        String stockCode = HQStockCode.toString();
        // When the name table knows the contract, its name replaces the one from the order row,
        // and its group flag decides whether the code is shown in brackets in the dialog.
        PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem((short)marketID, stockCode);
        if (item != null) {
            bHuoGu = PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag);
            bQiQuan = PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag);
            pbRecord.mStockMC = item.ContractName;
        }

        szWTPrice = json.getAsString("129"); //委托价格
        if (!TextUtils.isEmpty(szWTPrice)) {
            szWTPrice = PbSTD.subZeroAndDot(szWTPrice);
        }

        pbRecord.mWTPrice = szWTPrice;
        szWTSL = json.getAsString("130");//委托数量
        szCJSL = json.getAsString("113");
        // The amount offered for cancelling is the part still open, ordered minus filled: 10
        // ordered with 3 filled gives 7. An empty quantity string counts as 0, and a null one
        // leaves the count at 0.
        int nWTSL = 0;
        if (szWTSL != null) {
            if (szWTSL.length() == 0) {
                szWTSL = "0";
            }
            nWTSL = (int) PbSTD.StringToValue(szWTSL);
        }

        int nCJSL = 0;
        if (szCJSL != null) {
                if (szCJSL.length() == 0) {
                    szCJSL = "0";
                }
            nCJSL = (int) PbSTD.StringToValue(szCJSL);
        }

        // mWTSL keeps the ordered quantity as received. Only szWTSL, used in the dialog and the
        // logs, is replaced by the open remainder.
        pbRecord.mWTSL = szWTSL;
        szWTSL = PbSTD.IntToString(nWTSL - nCJSL);

        szKZZD = json.getAsString("44");  //扩展字段
        if (TextUtils.isEmpty(pbRecord.mGDZH)) {
            String gddm = json.getAsString("52");
            pbRecord.mGDZH = PbTradeData.getGDZH(pbRecord.mMarketCode, pbRecord.mTBBZ, gddm);
        }

        String listTitle = isKeKe ? "可撤列表" : "委托列表";

        PbLogWriter.getInstance().addLog(PbTradeViewLog.createCheDanLog(listTitle, item.ContractName, szWTSL, pbRecord.mWTBH));

        if (mWTConfirmDialog != null) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        // The confirmation is shown unless this setting has been stored as false; with nothing
        // stored it defaults to true.
        boolean needOneCheDanComfirm = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
        if (needOneCheDanComfirm == false) {
            if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                return;
            }
            requestCode = PbJYDataManager.getInstance().Request_WTCD(
                    -1, mOwner, mReceiver, pbRecord.mWTBH, pbRecord.mWTSHJ,
                    pbRecord.mGDZH, pbRecord.mMarketCode, pbRecord.mStockCode, pbRecord.mXWH, pbRecord.mXDXW, szKZZD);

            // Slot 12 holds the request code of the latest single cancel and is overwritten on
            // every cancel.
            mTradeOrderMgr.mRequestCode[12] = requestCode;
            PbTradeViewLog.saveWTLogInfo(requestCode, PbTradeViewLog.createCDWTSendLog(item.ContractName, pbRecord.mWTBH));
        } else {
            // Final copies so the button listener sees the values as they were when the dialog was
            // built.
            final boolean cIsBoHuoGu = bHuoGu;
            final boolean cIsBIsQiQuan = bQiQuan;
            final String cSzCheDanNum = szWTSL;
            final PbTradeLocalRecord cTradeRecord = pbRecord;

            ArrayList<String> arrayListMessage = new ArrayList<>();
            arrayListMessage.add("委托编号:");
            arrayListMessage.add(cTradeRecord.mWTBH);
            arrayListMessage.add("委托日期:");
            arrayListMessage.add(cTradeRecord.mWTSHJ);
            arrayListMessage.add("委托状态:");
            arrayListMessage.add(cTradeRecord.mWTZTMC);
            arrayListMessage.add("合约名称:");
            if (cIsBoHuoGu || cIsBIsQiQuan) {
                arrayListMessage.add(cTradeRecord.mStockMC);
            } else {
                arrayListMessage.add(cTradeRecord.mStockMC + " (" + cTradeRecord.mStockCode + ")");
            }
            arrayListMessage.add("委托价格:");
            arrayListMessage.add(cTradeRecord.mWTPrice);
            arrayListMessage.add("撤单数量:");
            arrayListMessage.add(cSzCheDanNum);
            //撤单二次确认弹窗
            mWTConfirmDialog.setTitle("撤单确认").
                    setSelfDefinedTenTxt(arrayListMessage).
                    setCancelable(false)//设置手机物理键盘是否可用
                    .setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog("撤单"));
                    if (mTradeOrderMgr != null && !mTradeOrderMgr.wtPrehandleTradeConnected()) {
                        return;
                    }

                    //当前撤单状态
                    int requestCode = PbJYDataManager.getInstance().Request_WTCD(
                            -1, mOwner, mReceiver, cTradeRecord.mWTBH, cTradeRecord.mWTSHJ,
                            cTradeRecord.mGDZH, cTradeRecord.mMarketCode, cTradeRecord.mStockCode, cTradeRecord.mXWH, cTradeRecord.mXDXW, szKZZD);
                    mTradeOrderMgr.mRequestCode[12] = requestCode;
                    PbTradeViewLog.saveWTLogInfo(mTradeOrderMgr.mRequestCode[12], PbTradeViewLog.createCDWTSendLog(item.ContractName, cTradeRecord.mWTBH));

                    // After sending, the extra dialog lines are reset and the success flag is
                    // cleared before the progress indicator waits for the reply.
                    mWTConfirmDialog.reSetSelfDefinedTenTxt();
                    mTradeOrderMgr.mIsWTCDSucess = false;
                    showCircleProgress(mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentCid());
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
                    mWTConfirmDialog.reSetSelfDefinedTenTxt();
                }
            }).show();
            PbLogWriter.getInstance().addLog(PbTradeViewLog.createCDPopWindowLog(item.ContractName, pbRecord.mWTPrice, szWTSL, pbRecord.mWTBH));
        }
    }

    /**
     * The window is created once and then reused. The request helper is rebuilt on every call so
     * that it uses the current mTradeOrderMgr.
     */
    private void showGaijiaDialog(JSONObject json, boolean isBuy) {
        if (pbGaidanWindow == null) {
            pbGaidanWindow = new PbGaidanWindow(mActivity);
        }

        mGaiJiaUtils = new PbGaijiaRequestUtils(mTradeOrderMgr);

        pbGaidanWindow.setWTInfo(json);
        pbGaidanWindow.setConfirmListener(gaidanConfirmListener);
        pbGaidanWindow.showWindow(getContext(), viewHolder.rootView);

        // Subscribes to quote pushes for the contract the window shows, so that it receives live
        // prices. Nothing is subscribed when there is no contract.
        PbCodeInfo pbCodeInfo = pbGaidanWindow.getHqSubsribeContract();
        if (pbCodeInfo != null) {
            ArrayList<PbCodeInfo> hqDatas = new ArrayList<>();
            hqDatas.add(pbCodeInfo);
            mTradeOrderMgr.requestHQPushData(null, hqDatas, mViewType);
        }

        // json may be null. In that case the window is still shown, but nothing is logged.
        if (json != null) {
            String szWTBH = json.getAsString("65");//委托编号

            PbLogWriter.getInstance().addLog(PbTradeViewLog.createGaidanLog(isBuy, pbGaidanWindow.getContractName(), szWTBH, null));
        }
    }

    /**
     * 获取市价列表（盘口列表）
     */
    private void initShiJiaList(PbStockRecord contract_type) {
        mPriceKeyboad.resetXianJia();
        // A null contract, or one for which isSPContract is true, gets an empty market price list.
        if (contract_type != null && !PbDataTools.isSPContract(contract_type.ContractID)) {
            mArrayMarket = mTradeOrderMgr.getMarket(contract_type.MarketID, mTradeOrderMgr.getTradeMarketCode());
        } else {
            mArrayMarket = new ArrayList<>();
        }
        mPriceKeyboad.updateSJListView(mArrayMarket);
    }


    /**
     * Full screen height minus usable height, for example 2340 − 2200 = 140 pixels. getRealMetrics
     * is called through reflection. If that fails, the result is 0.
     */
    public int getVirtualBarHeight() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int realHeight = 0;
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * These methods only forward to expandingContentDelagate, which must be set before any of them
     * is called.
     */
    @Override
    public void expandContent() {
        expandingContentDelagate.expandContent();
    }

    @Override
    public void collapseContent() {
        expandingContentDelagate.collapseContent();
    }

    @Override
    public void switchExpanding() {
        expandingContentDelagate.switchExpanding();
    }

    @Override
    public boolean isContentExpanded() {
        return expandingContentDelagate.isContentExpanded();
    }

    @Override
    public boolean isContentExpanding() {
        return expandingContentDelagate.isContentExpanding();
    }

    @Override
    public void setOnExpandingFinishedListener(OnExpandingListener onExpandingFinishedListener) {
        expandingContentDelagate.setOnExpandingFinishedListener(onExpandingFinishedListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement PbOnHScrollListener, or this cast throws.
        mListener = (PbOnHScrollListener) activity;
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        // Registered with the application context's manager, and onDetach unregisters it from the
        // same one.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);

        //绑定完成后重新请求
        tjdReceiver = PbBroadcast.getInstance().register(getActivity(), "bind_complete", (context, intent) -> {
            requestZSZY();
            requestTJD();
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both receivers registered in onAttach are released here, so repeated attach and detach
        // cycles do not stack receivers.
        PbBroadcast.getInstance().unRegisterBroadcast(getActivity(), tjdReceiver);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    private void startSwitchAnimal() {
        try {
            // Fades the view in from half to full opacity over 500 ms. Any failure is ignored and
            // leaves the view as it was.
            ObjectAnimator outAnimator = ObjectAnimator.ofFloat(getView(), "alpha", 0.5f, 1.0f);
            outAnimator.setDuration(500);
            outAnimator.start();
        } catch (Exception e) {
            return;
        }

    }
}

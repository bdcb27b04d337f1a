package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.FutureExpandingLayoutManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhKCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.DealingsViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.EntrustViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder> implements PbOnThemeChangedListener, OnBottomViewChangedListener, View.OnClickListener, IExpandingListLayout {

    private PbWPTradeOrderManager mTradeOrderMgr;



    //主图当前选中的类型，  0为持仓 1为自选
    private int mViewType = -1;

    //时价列表
    private ArrayList<String> mArrayMarket;

    //以下是一些列表、键盘
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;

    private PbQhCCView mCCView;//持仓view
    private PbQhKCView mKCView;//可撤view
    private PbQhMxView mMxView;//明细view
    private PbQhSelfView mSelfView;//自选view
    private PbQHTradeEntrustFragment entrustFragment;//委托view
    private PbQHTradeDealingsFragment dealingsFragment;//成交view
    private PbQhTrendLineView mTrendLineView;//走势view

    private PbThemeChangeReceiver mThemeChangeReceiver;


    private PbAlertDialog mWTConfirmDialog;//撤单确认提醒框

    private FutureExpandingLayoutManager expandingContentDelagate;//展开手势管理器

    /**
     * Returns the real display height, read through reflection with getRealMetrics, minus the
     * height the app window reports. For example, 2340 - 2214 = 126. Any reflection failure
     * returns 0.
     */
    public int getVirtualBarHeigh() {
        int vh = 0;
        WindowManager windowManager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    /**
     * 选择了持仓信息之后，刷新合约信息，首先查找，更新当前选择的合约信息，如果在表中没有查到，那么更新交易合约的信息
     *
     * @param ChiCangIndex
     */
    private void proc_MSG_OPTION_CC_CHOOSE(int ChiCangIndex) {

        // The detail and trend views are cleared before any bounds check, so an empty list or a
        // bad index leaves them blank.
        clearDetailView();
        clearTrendView();
        PbStockRecord hqStockInfo = new PbStockRecord();
        JSONObject jCCData = null;
        JSONArray jArray = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
        if (jArray == null) {
            return;
        }
        if (ChiCangIndex > jArray.size() - 1) return;

        // Tapping the row that is already selected clears the selection index to -1. The contract
        // below is still switched to that row anyway.
        if (mTradeOrderMgr.mCCSelectedIndex == ChiCangIndex) {
            mTradeOrderMgr.mCCSelectedIndex = -1;
        } else {
            mTradeOrderMgr.mCCSelectedIndex = ChiCangIndex;
        }

        jCCData = (JSONObject) jArray.get(ChiCangIndex);
        if (jCCData == null) return;

        String strStockCode_TD = jCCData.getAsString("63");//合约号
        String strMarket_TD = jCCData.getAsString("54");//交易市场
        String strStockName = jCCData.getAsString("64");//名称
        String strDirection = jCCData.getAsString("137");
        long lPosition = PbSTD.StringToValue(jCCData.getAsString("112"));
        long lPingCanPosition = 0;
        if (PbTradeData.IsTradeMarketSupportPingJin(strMarket_TD)) {
            String strPingCanKey = "742";
            String strPingCanPosition = jCCData.getAsString(strPingCanKey);
            if (null != strPingCanPosition) {
                lPingCanPosition = strPingCanPosition.charAt(0);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();

        int hqmarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarket_TD, strStockCode_TD, stringBuffer, null);
        PbCodeInfo codeInfo = new PbCodeInfo();
        boolean bChanged = false;
        if (mTradeOrderMgr.getQHStockHQData(hqStockInfo, (short) hqmarket, stringBuffer.toString(), false)) {
            //跟行情匹配上了。
            codeInfo.ContractID = hqStockInfo.ContractID;
            codeInfo.MarketID = hqStockInfo.MarketID;
            // This check must run before setCurrentOption below, because it compares against the
            // current option; calling it afterwards would always report no change.
            bChanged = isContractChanged(codeInfo);
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            resetFOKFAKStatus();
        } else {
            //没有跟行情匹配上
            codeInfo.ContractID = stringBuffer.toString();
            // When no quote matches, the converted code is still recorded. The global option is
            // set only when MarketID > 0 and the code is non-empty. The trade option is always
            // set.
            codeInfo.MarketID = (short) hqmarket;
            bChanged = isContractChanged(codeInfo);

            PbTradeDataItem tradeCodeInfo = new PbTradeDataItem();
            tradeCodeInfo.tradeMarket = strMarket_TD;
            tradeCodeInfo.tradeCode = strStockCode_TD;
            tradeCodeInfo.tradeName = strStockName;

            if (codeInfo.MarketID > 0 && !TextUtils.isEmpty(codeInfo.ContractID))
            {
                PbGlobalData.getInstance().setCurrentOption(codeInfo);
            }
            PbGlobalData.getInstance().setCurrentTradeOption(tradeCodeInfo);
            resetFOKFAKStatus();
        }
        if (bChanged) {
            //合约变化重置下开平标记
            viewHolder.setTransTypeChecked(201);
        }

        //刷新
        int defaultCount = PbPreferenceEngine.getInstance().getInt("MySettingConfig","DefaultOrderCount_WP",1);
        updateTradeOrderOptionData(String.valueOf(defaultCount));
    }

    /**
     * Reports a change unless both the old and new options have a non-null ContractID and they
     * match in both ContractID and MarketID. Any null on either side counts as a change.
     */
    private boolean isContractChanged(PbCodeInfo newInfo) {
        boolean bChanged = true;
        if (newInfo != null && newInfo.ContractID != null) {
            PbCodeInfo oldInfo = PbGlobalData.getInstance().getCurrentOption();
            if (oldInfo != null && oldInfo.ContractID != null) {
                if (oldInfo.ContractID.equals(newInfo.ContractID) && oldInfo.MarketID == newInfo.MarketID) {
                    bChanged = false;
                }
            }
        }
        return bChanged;
    }

    /**
     * 可撤单个点击
     *
     * @param index
     * @param bUseCD
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int index, boolean bUseCD) {
        PbJYDataManager.getInstance().resetOnlineTime();
        PbTradeLocalRecord dRWTData = new PbTradeLocalRecord();

        JSONArray jArray = null;
        // bUseCD selects the cancellable-order list. Otherwise the full order list's "data" array
        // is used. The index refers to whichever list was chosen.
        if (bUseCD) {
            jArray = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        } else {
            JSONObject jRecord = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            if (jRecord != null) {
                jArray = (JSONArray) jRecord.get("data");
            }
        }
        if (jArray == null) return;
        if (index > jArray.size() - 1) return;
        JSONObject jRecord = null;
        jRecord = (JSONObject) jArray.get(index);

        if (jRecord == null) return;
        dRWTData.mStockCode = jRecord.getAsString("63");    //合约号
        dRWTData.mStockMC = jRecord.getAsString("64");      //合约名称
        dRWTData.mWTBH = jRecord.getAsString("65");         //委托编号
        dRWTData.mWTSHJ = jRecord.getAsString("160");        //委托日期
        dRWTData.mMarketCode = jRecord.getAsString("54");   //交易市场
        dRWTData.mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(dRWTData.mMarketCode);   //席位号
        dRWTData.mXDXW = jRecord.getAsString("162");        //下单席位
        dRWTData.mWTZT = jRecord.getAsString("156");        //委托状态
        dRWTData.mWTZTMC = jRecord.getAsString("157");      //委托状态名称
        int nQty = 0;
        String strContractID = "";
        boolean isQH = false;
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer strMarketName = new StringBuffer();
        short hqmarket = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(dRWTData.mMarketCode, dRWTData.mStockCode, stringBuffer, strMarketName);
        strContractID = stringBuffer.toString();
        PbNameTableItem codeInfo = PbHQDataManager.getInstance().getNameTableItem(hqmarket, strContractID);
        // If the quote name table has this contract, its name replaces the one from the order
        // record.
        if (codeInfo != null) {
            isQH = PbDataTools.isStockQHQiQuan(codeInfo.MarketID,codeInfo.GroupFlag);
            dRWTData.mStockMC = codeInfo.ContractName;
        }


        dRWTData.mWTPrice = jRecord.getAsString("129");     //委托价格
        dRWTData.mWTSL = jRecord.getAsString("130");        //委托数量
        String strCJSL = jRecord.getAsString("113");	//成交数量

        if (dRWTData.mWTSL != null) {
            if (dRWTData.mWTSL.length() == 0) {
                dRWTData.mWTSL = "0";
            }
            nQty = (int) PbSTD.StringToValue(dRWTData.mWTSL);
        }
        // The quantity to cancel is the ordered quantity minus the filled quantity, with empty
        // strings read as 0. For example, 10 ordered and 3 filled shows 7. A null ordered amount
        // with 3 filled gives -3.
        if (strCJSL != null) {
            if (strCJSL.length() == 0)
                strCJSL = "0";
            int nCJSL = (int) PbSTD.StringToValue(strCJSL);
            nQty = nQty - nCJSL;
        }

        String strQty = PbSTD.IntToString(nQty);	//最终显示的全数量

        String offsetFlag = jRecord.getAsString("44");
        // The shareholder account is filled in from the market when it is blank.
        if (dRWTData.mGDZH == null || dRWTData.mGDZH.isEmpty())
            dRWTData.mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(dRWTData.mMarketCode, "");

        // One dialog instance is reused. An open one is dismissed and its text cleared before the
        // new content is set.
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();


        // When this setting is false, the cancel request is sent at once with no dialog. If it was
        // never saved, the default of true means a confirmation is asked.
        if (PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","Is XDCDFS_Set_WP", true) == false) {
            mTradeOrderMgr.mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, dRWTData.mWTBH, dRWTData.mWTSHJ, dRWTData.mGDZH, dRWTData.mMarketCode, dRWTData.mStockCode, dRWTData.mXWH, dRWTData.mXDXW, offsetFlag);
        } else {
            ArrayList<String> msg = new ArrayList<>();
            msg.add("委托编号:");
            msg.add(dRWTData.mWTBH);
            msg.add("委托日期:");
            msg.add(dRWTData.mWTSHJ);
            msg.add("委托状态:");
            msg.add(dRWTData.mWTZTMC);
            msg.add("合约名称:");
            // For names where isQH holds, the name is shown alone. Otherwise the trade code is
            // appended in parentheses.
            msg.add(isQH ? dRWTData.mStockMC : dRWTData.mStockMC + " (" + dRWTData.mStockCode + ")");
            msg.add("委托价格:");
            msg.add(dRWTData.mWTPrice);
            msg.add("撤单数量:");
            msg.add(strQty);
            mWTConfirmDialog
                    .setTitle("撤单确认")
                    .setSelfDefinedTenTxt(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request id is kept in slot 12 of mRequestCode. The success flag
                            // is reset before the progress indicator is shown, so the reply
                            // handler starts from false.
                            mTradeOrderMgr.mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, dRWTData.mWTBH, dRWTData.mWTSHJ, dRWTData.mGDZH, dRWTData.mMarketCode, dRWTData.mStockCode, dRWTData.mXWH, dRWTData.mXDXW, offsetFlag);
                            mWTConfirmDialog.reSetSelfDefinedTenTxt();
                            mTradeOrderMgr.mIsWTCDSucess = false;
                            showCircleProgress(mOwner, mReceiver, PbJYDataManager.getInstance().getCurrentCid());
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mWTConfirmDialog.reSetSelfDefinedTenTxt();

                        }
                    })
                    .show();
        }
    }

    /*
     * 根据合约的市场，设置对应的时价列表
     */
    private void initShiJiaList(int hqMarket) {
        // The limit price is reset before the market-price list for the new market is loaded.
        mPriceKeyboad.resetXianJia();
        mArrayMarket = mTradeOrderMgr.getMarket(hqMarket);
        mPriceKeyboad.updateSJListView(mArrayMarket);
    }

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
    public void setOnExpandingFinishedListener(OnExpandingListener listener) {
        expandingContentDelagate.setOnExpandingFinishedListener(listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mThemeChangeReceiver = new PbThemeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
        // The receiver is registered on the application context's local broadcast manager on every
        // attach and unregistered in onDetach. The two calls must stay paired.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mThemeChangeReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
        mThemeChangeReceiver = null;
    }

    @Override
    public void onThemeChanged() {
        {
            startSwitchAnimal();
            ((PbTradeDetailActivity) getActivity()).setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());

            viewHolder.onThemeChanged();

            if (mCCView != null) {
                mCCView.initViewColors();
                mCCView.notifyDataSet();
            }
            if (mKCView != null) {
                mKCView.initViewColors();
                mKCView.notifyDataSet();
            }

            if (entrustFragment != null) {
                EntrustViewHolder holder = entrustFragment.getCurrentHolder();
                if (holder != null && entrustFragment.getActivity() != null) {
                    holder.initViewColors();
                    holder.notifyDataSetChanged();
                }
            }

            if (dealingsFragment != null) {
                DealingsViewHolder holder = dealingsFragment.getCurrentHolder();
                if (holder != null && dealingsFragment.getActivity() != null) {
                    holder.initViewColors();
                    holder.notifyDataSetChanged();
                }
            }

            if (mSelfView != null) {
                mSelfView.initViewColors();
                mSelfView.updateData(null, false);
            }
            if (mMxView != null) {
                mMxView.initJyMxViewColors();
                mMxView.notifyDataChanged();
            }
            if (null != mTrendLineView) {
                mTrendLineView.updateAllView();
            }
        }

    }

    private void processBackHandOpen() {}

    /**
     * Owner, pager id and receiver all return the same value.
     */
    @Override
    protected int getOwner() {
        return 802801;
    }

    @Override
    protected int getPagerId() {
        return 802801;
    }

    @Override
    protected int getReceiver() {
        return 802801;
    }

    class UpdateDRWTRunnable implements Runnable {
        JSONObject jData;
        int nReservid;

        public void setJData(JSONObject jData, int reserved) {
            this.jData = jData;
            this.nReservid = reserved;
        }

        @Override
        public void run() {
            // The lists are re-read on a computation thread. Only onComplete carries work, and the
            // emitter never emits items. throttleWithTimeout only applies its 200 ms quiet window
            // to items, so completion is passed straight through. View updates then run on the
            // main thread, and errors are dropped silently.
            Observable.create(r -> {
                mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                r.onComplete();
            }).subscribeOn(Schedulers.computation()).throttleWithTimeout(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread(), false, 100).subscribe(v -> {
            }, it -> {
            }, () -> {
                // 更新持仓和可撤数据
                if ((mViewType == 1) || (mViewType == 2))
                {
                    updateHoldListData();
                    updateKC();
                }
                if (mViewType == 0) {
                    updateChiCang(true, false);
                }
            });
            // The steps from here on do not wait for the reload above. They run right away, using
            // whatever lists the manager held before.
            processBackHandOpen();

            viewHolder.updateOrderPriceBtn(false);

            startRequestKMSLTimer(100);

            //显示资金
            mTradeOrderMgr.updateZJData();
            viewHolder.updateWPZJView();

        }
    }

    private class OptionTextWatcher implements TextWatcher {
        private EditText mEditText;
        private String preString;

        OptionTextWatcher(EditText editText, TextView textView) {
            mEditText = editText;
        }

        public void afterTextChanged(Editable arg0) {
            // mSelfSearch marks a text change made by the code itself. That change skips the
            // checks below and clears the flag, so only the next edit is processed normally.
            if (!mTradeOrderMgr.mSelfSearch) {
                int a = mEditText.getText().length();
                mEditText.setSelection(a);

                // If the user edits a non-empty field and the old text was the selected option's
                // name, the selection is dropped. The KMSL timer is stopped and the option views
                // are cleared. A change that keeps the same length does not count.
                if(preString != null && !preString.isEmpty() && preString.length() != mEditText.length()) {
                    if(mTradeOrderMgr.mOptionCodeInfo!=null && mTradeOrderMgr.mOptionData!=null &&mTradeOrderMgr.mOptionData.ContractName.equals(preString)) {
                        mTradeOrderMgr.mOptionCodeInfo = null;
                        mTradeOrderMgr.mOptionData = null;
                        // This sets the global current option to null in step with the cleared
                        // local selection.
                        PbGlobalData.getInstance().setCurrentOption(mTradeOrderMgr.mOptionCodeInfo);
                        resetFOKFAKStatus();

                        stopRequestKMSLTimer();
                        viewHolder.clearOptionViews(mCCView, mPriceKeyboad, mMxView, mTrendLineView);
                    }
                }
            } else {
                mTradeOrderMgr.mSelfSearch = false;
            }
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            preString = String.valueOf(arg0);
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is visible only while the field has text.
            if (s.length() > 0) {
                viewHolder.getClearTextBtn().setVisibility(View.VISIBLE);
            } else {
                viewHolder.getClearTextBtn().setVisibility(View.GONE);
            }
        }
    }

    public static class TradeTextWatcher implements TextWatcher {
        private EditText et;

        public TradeTextWatcher(EditText editText, TextView instruction) {
            this.et = editText;
        }
        @Override
        public void afterTextChanged(Editable edt) {
            // The cursor is kept at the end of the text after every change.
            int a = et.getText().length();
            et.setSelection(a);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    @Override
    public boolean onPreProcessMsg(JSONObject jCompleteData, int xyid, int errorno, int localWTH, int result, int reservid, final int nPacketIndex) {
        return true;
    }

    @Override
    public void onDataRepReturn(JSONObject jClientSourceData, int xyid, int errorno, int localWTH, int result, int reservid, final int nPacketIndex) {
    }
}

package com.galrero.pbmobile.trade.tradedetailpages;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.ocrsdk.Utils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder> implements PbOnThemeChangedListener, OnBottomViewChangedListener,View.OnClickListener, IExpandingListLayout {

    /**
     * -1 matches none of the view types handled here (0, 1, 4, 5, 6), so no view-specific update
     * runs until a type is set.
     */
    private int mViewType = -1;
    private PbQhCCView mCCView;
    private PbQhSelfView mSelfView;
    private PbWPTradeOrderManager mTradeOrderMgr;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    private PbQhTrendLineView mTrendLineView;
    private PbQhMxView mMxView;
    private boolean mIsViewReady = false;
    boolean float_tips = true;

    /**
     * One shared instance is needed so that removeCallbacks in updateDRWTUseRunnable can find and
     * cancel the run already queued.
     */
    UpdateDRWTRunnable drwtRunnable = new UpdateDRWTRunnable();

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject data, int iModuleID, int iAssistID, int iFunctionID, int iErrorNo, int iRequestID, int iDataFlag) {
        switch (msg.what) {
            case 100000: {
                proc_MSG_OPTION_CC_CHOOSE(msg.arg1);
            }
            break;

            // The content is collapsed before the chosen contract is loaded.
            case 100008: {
                collapseContent();
                proc_MSG_OPTION_CC_CHOOSE(msg.arg1);
            }
            break;

            case 100011: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1,true);
            }
            break;
            case 5001: {
                // Acts only for function 1005 with arg1 equal to 2 while the position view (type
                // 0) is shown.
                if(iFunctionID==PbSTD.StringToInt("1005")){
                    if(msg.arg1==2){
                        if(mViewType==0){
                            mTradeOrderMgr.detailZSZYWithHoldData();
                            updateChiCang(false,true);
                        }
                    }
                }
            }
            break;

            case 100020: {
                collapseContent();
                int pos = msg.arg1;
                proc_MSG_OPTION_SELF_CHOOSE(pos);
            }
            break;

            case 100012: {
                proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1,false);
            }

            break;
            case 100010: {
                setChaoYiBtn(-1);
                String sjlx = msg.getData().getString("sjlx");
                if (sjlx.isEmpty()) {
                    // With no price type given, the saved default mode is used; it indexes
                    // sKjbjTypesSH, so the stored value must lie within that array.
                    mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
                    mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
                    mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                } else {
                    mTradeOrderMgr.setPriceEditContent(sjlx, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                    mTradeOrderMgr.mSJPrice = sjlx;
                }
                viewHolder.initKMSLAmount();
                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
            }
            break;

            case 100003: {
                // Auto-select happens only when there is exactly one result and the typed text
                // equals its name, extcode, code, quanPin or jianpin ignoring case.
                if (mTradeOrderMgr.mSearchResultList.size() == 1) {//仅仅有一个
                    PbStockSearchDataItem item = mTradeOrderMgr.mSearchResultList.get(0);
                    String etkwData = viewHolder.getContractName().getText().toString();
                    if (null == etkwData) {
                        break;
                    }
                    if (etkwData.equalsIgnoreCase(item.name)
                            || etkwData.equalsIgnoreCase(item.extcode)
                            || etkwData.equalsIgnoreCase(item.code)
                            || etkwData.equalsIgnoreCase(item.quanPin)
                            || etkwData.equalsIgnoreCase(item.jianpin)
                            ) {
                        procAutoSetSearchResult(item);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arraycodes, int wDataType, int iLocalID, int iStartPos, final JSONObject data) {
        // A null code list is dropped before anything is posted to the UI thread.
        if (arraycodes == null) {
            return;
        }
        runOnUiThread(() -> {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(arraycodes, true);
                }
            } else if (mViewType == 0) {
                updatePositionPush();
            }

            // mOptionData is replaced only when the quote read succeeds, so a failed read leaves
            // the previous quote shown.
            final PbStockRecord record = new PbStockRecord();
            if (mTradeOrderMgr.mOptionCodeInfo != null) {
                if (mTradeOrderMgr.getQHStockHQData(record, mTradeOrderMgr.mOptionCodeInfo, false)) {
                    mTradeOrderMgr.mOptionData = record;
                    viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
                }
            }
        });
    }

    public void updatePositionPush() {
        if (mCCView == null) return;

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // The position list is redrawn only while the connect state equals 1709.
        if (tradeData != null && tradeData.mCurrentConnectState== 1709) {
            mCCView.updateListView();
        }
    }

    @Override
    public void onDataPush(JSONObject data, int iModuleID, int iAssistID, int iFunctionID, int iErrorNo, int iRequestID, int iDataFlag) {
        // All pushes are ignored until a current trade data object exists, since the cases below
        // read from it.
        if(PbJYDataManager.getInstance().getCurrentTradeData()==null){
            return;
        }
        if (iModuleID == 90000) {
            if (mViewType == 0) {
                updateChiCang(false, false);
            }
        }
        // Module 90007 returns here and never reaches the function switch; module 90000 updates
        // positions and still falls through to it.
        if (iModuleID == 90007) {//在线推送
            if(needUpdateZXZY(data)){
                requestZSZY();
            }

            return;
        }
        switch (iFunctionID) {
            case 56004:
                // Only subtypes 1, 3 and 5 from field "223" are handled; any other value does
                // nothing.
                int subtype = PbSTD.StringToInt(data.getAsString("223"));
                if (subtype == 1) {
                    mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
                    mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
                    processBackHandOpen();

                    if (mViewType == 1) {
                        updateKC();
                    }
                    mTradeOrderMgr.updateZJData();
                    viewHolder.updateWPZJView();
                } else if (subtype == 3) {
                    PbLog.d("PbWPTradeOrderFragment", "Func_Push_WTHB:" + data.toString());
                    updateChiCang(true, false);
                    mTradeOrderMgr.updateZJData();
                    viewHolder.updateWPZJView();
                } else if (subtype == 5) {
                    updateChiCang(true, false);
                    mTradeOrderMgr.updateZJData();
                    viewHolder.updateWPZJView();
                }

                break;
            case 56005:
                PbLog.d("PbWPTradeOrderFragment", "Func_Push_WTHB:" + data.toString());
                updateDRWTUseRunnable(data,iAssistID);
                break;
            case 56006:
                PbLog.d("PbWPTradeOrderFragment", "Func_Push_CJHB:" + data.toString());

                PbBaseActivity activity1 = (PbBaseActivity) mActivity;

                updateChiCang(true, false);

                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();

                break;

            case 56019:
                updateChiCang(true, false);

                viewHolder.updateOrderPriceBtn(false);
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();

                break;

            case 56014:
                PbLog.d("PbWPTradeOrderFragment", "Func_Push_CCGX:" + data.toString());
                updateChiCang(true, false);

                viewHolder.updateOrderPriceBtn(false);
                startRequestKMSLTimer(100);
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();

                break;

            case 6012: {
                mTradeOrderMgr.updateZJData();
                viewHolder.updateWPZJView();
            }
            break;

            default:
                break;
        }
    }
    private void initSettingConstants(){
        // Defaults to true; when false, the order-number toast after a successful order is not
        // shown.
        float_tips = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_JYHB_FDTS_Set_WP", true);
    }

    private void updateDRWTUseRunnable(JSONObject data, int handler_what){
        if(mBaseHandler==null){
            return;
        }
        // Only one update is ever pending: each new push cancels the queued run and restarts the
        // one-second wait, so a burst of pushes less than a second apart produces a single run
        // with the last data and iAssistID.
        mBaseHandler.removeCallbacks(drwtRunnable);
        drwtRunnable.setJData(data, handler_what);
        mBaseHandler.postDelayed(drwtRunnable, 1000L);
    }

    /**
     * True only for a parsed notice with msgTypeInt 6 and msgStatus "24"; a null msgStatus gives
     * false.
     */
    private boolean needUpdateZXZY(JSONObject data) {
        PbNotificationBean bean = PbYTZUtils.pareseOnlinePush(data);
        if(bean==null){
            return false;
        }
        if(bean.msgTypeInt!= 6){
            return false;
        }
        if("24".equals(bean.msgStatus)){
            return true;
        }
        return false;
    }

    @Override
    public void onDataAllReturn(JSONObject data, int iModuleID, int iAssistID, int iFunctionID, int iErrorNo, int iRequestID, int iDataFlag) {
        // Module 90005 is handled before the null check on data, so it resets the self view even
        // when data is null.
        if (iModuleID == 90005) {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(null, false);
                }
            }
            return;
        }

        if (data == null) return;

        int resultCode = PbSTD.StringToInt(data.getAsString("1"));
        // Replies are tied to the request that caused them through mRequestCode; a 6014 reply for
        // any other request is ignored.
        if ((mTradeOrderMgr.mRequestCode[2] == iRequestID) && (iFunctionID == 6014)) {
            updateChiCang(true, false);
        } else if (iFunctionID == 6012 || iFunctionID == 9701) {
            mTradeOrderMgr.updateZJData();
            viewHolder.updateWPZJView();
        } else if (iFunctionID == 6044) {
            JSONArray array = (JSONArray) data.get("data");
            if (array != null && (array.size() > 0)) {
                JSONObject json = (JSONObject) array.get(0);

                // Requests 6 to 9 each fill one of the four mKMSL slots, and the view is redrawn
                // with all four after every reply, so slots not yet answered keep their previous
                // values.
                if (mTradeOrderMgr.mRequestCode[6] == iRequestID) {
                    // Field "250" is parsed and cast to int, so any fractional part is dropped.
                    mTradeOrderMgr.mKMSL[0] = (int) PbSTD.StringToValue(json.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[7] == iRequestID) {
                    mTradeOrderMgr.mKMSL[1] = (int) PbSTD.StringToValue(json.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[8] == iRequestID) {
                    mTradeOrderMgr.mKMSL[2] = (int) PbSTD.StringToValue(json.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[9] == iRequestID) {
                    mTradeOrderMgr.mKMSL[3] = (int) PbSTD.StringToValue(json.getAsString("250"));
                }

                viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
            }
        } else if (iFunctionID == 6021 && (iRequestID == mTradeOrderMgr.mRequestCode[5]
                || iRequestID == mTradeOrderMgr.mRequestCode[10]
                || iRequestID == mTradeOrderMgr.mRequestCode[11])) {
            mTradeOrderMgr.mIsWTBack = true;
            dissmissProgress();
            if (resultCode < 0) {
                if(iRequestID ==  mTradeOrderMgr.mRequestCode[11]){
                    mTradeOrderMgr.mbKJFSRuning=false;
                }
                String message = data.getAsString("2");
                showConfirmDlg(message);
            } else {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRCJ();
                mTradeOrderMgr.requestDRWT();
                JSONArray array = (JSONArray) data.get("data");
                String wtbh = "";
                if (array != null && (array.size() > 0)) {
                    JSONObject json = (JSONObject) array.get(0);
                    if (json != null) {
                        wtbh = json.getAsString("65");
                    }
                }
                // wtbh stays empty when the reply has no data row, so the toast then shows only
                // the label.
                String message = String.format("委托编号：%s", wtbh);
               if(float_tips){
                   Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
               }
                if(iRequestID ==  mTradeOrderMgr.mRequestCode[11]){
                    mTradeOrderMgr.mbKJFSRuning=true;
                    mTradeOrderMgr.mTradeWTBHArray.add(wtbh);
                    mTradeOrderMgr.startKJFS();
                }
            }
        } else if (iFunctionID == 6021) {
            int kjfswt = 0;
            // A 6021 reply for a batch is matched against the pending code lists, and progress is
            // dismissed only when the last pending code of that list has answered.
            if (mTradeOrderMgr.mWTRequestCodeArray.size()>0 && mTradeOrderMgr.mWTRequestCodeArray.contains(iRequestID)) {
                resetWTTimer();
                // Integer.valueOf makes this remove the matching request code by value;
                // remove(int) would treat the code as a list position.
                mTradeOrderMgr.mWTRequestCodeArray.remove(Integer.valueOf(iRequestID));
                if (mTradeOrderMgr.mWTRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }

                Log.d("CDLOG"," all close wt code array size:"+mTradeOrderMgr.mWTRequestCodeArray.size());
            } else if ((mTradeOrderMgr.mKJFSRequestCodeArray.size() > 0) && mTradeOrderMgr.mKJFSRequestCodeArray.contains(iRequestID)) {

                mTradeOrderMgr.mKJFSRequestCodeArray.remove(Integer.valueOf(iRequestID));
                resetWTTimer();
                if (mTradeOrderMgr.mKJFSRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }

                Log.d("CDLOG"," kjfs wt code array size:"+mTradeOrderMgr.mKJFSRequestCodeArray.size());
                // Marks the reply as part of the KJFS batch so a failure below also clears
                // mbKJFSRuning.
                kjfswt = 1;
            }

            // Any negative result ends the wait at once, even if other codes are still pending,
            // and skips the KJFS bookkeeping below.
            if (resultCode < 0) {
                mTradeOrderMgr.mIsWTBack = true;
                dissmissProgress();
                if(kjfswt!=0){
                    mTradeOrderMgr.mbKJFSRuning=false;
                }

                String message = data.getAsString("2");
                // A missing or empty server message falls back to a fixed failure text so the
                // dialog is never blank.
                if (message == null || message.isEmpty()) {
                    message = "委托失败";
                }
                Log.d("CDLOG"," wt error:"+message);
                showConfirmDlg(message);
                return;
            }

            if (kjfswt != 0) {
                JSONArray array = (JSONArray) data.get("data");
                String wtbh = "";
                if (array != null && (array.size() > 0)) {
                    JSONObject json = (JSONObject) array.get(0);
                    wtbh = json.getAsString("65");
                    mTradeOrderMgr.mbKJFSRuning = true;
                    mTradeOrderMgr.mTradeWTBHArray.add(wtbh);
                    // startKJFS runs once, after every KJFS request has replied; earlier replies
                    // only record their order number.
                    if(mTradeOrderMgr.mKJFSRequestCodeArray.size() == 0){
                        mTradeOrderMgr.startKJFS();
                    }

                }
            }

        } else if (iFunctionID == 6019) {
            mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
            mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            mTradeOrderMgr.requestHoldStock(null, null);
            mTradeOrderMgr.updateZJData();
            viewHolder.updateWPZJView();
            processBackHandOpen();

            if (mViewType == 1) {

                updateKC();
            }

        } else if (iFunctionID == 56006) {
            if (((JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetCJHB().get("data")).size() > 0) {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRWT();
                mTradeOrderMgr.requestDRCJ();
            }
        } else if (iFunctionID == 6022){
            String msg = data.getAsString("2");
            if (resultCode < 0) {
                mTradeOrderMgr.mIsWTCDSucess = false;
                closeCircleProgress();
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            } else {
                mTradeOrderMgr.mIsWTCDSucess = true;
                closeCircleProgress();
                Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
            }
            // The DRWT list is requested again whether the cancel succeeded or failed.
            mTradeOrderMgr.requestDRWT();
        }
    }


    @Override
    public void onHQDetailDataResult(final ArrayList<PbCodeInfo> arraycodes, int count) {
        runOnUiThread(() -> {
            if (mTradeOrderMgr.isCurrentContract(arraycodes)) {
                if (mTradeOrderMgr.onDealDataReturn()) {
                    mTradeOrderMgr.updateCJList();
                    if (mMxView != null && mViewType == 5) {
                        mMxView.updateData(mTradeOrderMgr.mCJDataArray);
                    }
                }
            }
        });
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> arraycodes, int count) {
        runOnUiThread(() -> {
            if (mViewType == 6) {
                if (mTradeOrderMgr.onTrendReturn()) {
                    if (mTrendLineView != null) {
                        mTrendLineView.updateData();
                    }
                }
            }
        });
    }

    @Override
    public void onHQDataPush(int iHQType, int iDataType, int iStartPos, int count, JSONObject des) {
        runOnUiThread(() -> {
            // A push with iStartPos 17 clears the prices, detail and trend views and resets
            // whichever list view is shown.
            if (iStartPos == 17) {
                ((PbWPTradeOrderViewHolder)viewHolder).clearPrices();
                clearDetailView();
                clearTrendView();
                if (mViewType == 4) {
                    if (mSelfView != null) {
                        mSelfView.updateData(null, false);//还原
                    }
                }else if(mViewType == 0){
                    updatePositionPush();
                }
            }
        });
    }


    /**
     * One dialog is reused: if it is already showing only the message is replaced, so errors
     * arriving in a row overwrite each other rather than stacking.
     */
    private void showConfirmDlg(String msg){
        if(mPbAlertDialog==null){
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        if(mPbAlertDialog.isShowing()){
            mPbAlertDialog.setMsg(msg);
        }else{
            // The positive button's listener does nothing.
            mPbAlertDialog.setTitle("委托").setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }) .show();
        }
    }

    private PbAlertDialog mPbAlertDialog = null;


    /**
     * pos indexes the filtered list of foreign-market contracts, not the full self-stock list.
     */
    private void proc_MSG_OPTION_SELF_CHOOSE(int pos) {
        mTradeOrderMgr.mSelfSearch = true;

        clearDetailView();
        clearTrendView();

        PbNewSelfDataManager selfDataManager = PbNewSelfDataManager.getInstance();
        ArrayList<PbCodeInfo> selfArray = selfDataManager.getAllSelfStockList();
        ArrayList<PbCodeInfo> selfList = new ArrayList<>();
        // The removals below act on this new list, not on the list returned by the manager.
        selfList.addAll(selfArray);

        PbHQDataManager hqManager = PbHQDataManager.getInstance();

        // keep only foreign-market contracts that are present in the name table
        for (int i = selfList.size() - 1; i >= 0; i--) {
            // Walking from the end means remove(i) only shifts entries that were already checked.
            PbCodeInfo codeInfo = selfList.get(i);
            PbNameTableItem item = hqManager.getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
            if (item != null) {
                if (!PbDataTools.isStockWP(item.MarketID, item.GroupFlag)) {
                    selfList.remove(i);
                }
            } else {
                selfList.remove(i);
            }
        }

        // A pos past the end of the filtered list does nothing.
        if (pos < selfList.size()) {
            PbCodeInfo codeInfo = selfList.get(pos);

            // Evaluated before the global current option is replaced with codeInfo.
            boolean isContractChange = isContractChanged(codeInfo);

            PbGlobalData.getInstance().setCurrentOption(codeInfo);

            mTradeOrderMgr.mCCSelectedIndex = -1;
            resetFOKFAKStatus();
            String sCHK = "0";
            // sCHK comes from the first position row whose contract ("63") and market ("54") match
            // ignoring case; no match or a value of "0" ends up as an empty string.
            JSONArray array = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
            if (!Utils.isEmpty(array)) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    String contractID = json.getAsString("63");
                    String marketID = json.getAsString("54");
                    if (contractID.equalsIgnoreCase(codeInfo.ContractID)
                            && marketID.equalsIgnoreCase(String.valueOf(codeInfo.MarketID))) {
                        sCHK = json.getAsString("137");
                        break;
                    }
                }
            }

            if (sCHK.equalsIgnoreCase("0")) {
                sCHK = "";
            }

            // The trade type is reset to 201 only when the contract really changed, so reselecting
            // the same contract keeps the user's choice.
            if (isContractChange) {
                viewHolder.setTransTypeChecked(201);
            }

            updateTradeOrderOptionData(sCHK);

            mTradeOrderMgr.requestHQPushData(codeInfo, null, mViewType);
        }
    }
}

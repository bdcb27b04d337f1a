package com.galrero.pbmobile.trade.tradedetailpages;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.trade.PbQHKJFSManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.qhgaijia.PbGaijiaRequestUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Description      :交易fragment
 */
public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements
        PbOnThemeChangedListener, View.OnClickListener,IExpandingListLayout {

    /**
     * 持仓 view
     */
    private PbQhNewCCView mCCView;

    private PbGaijiaRequestUtils mGaiJiaUtils;

    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;

    /**
     * 自选view
     */
    private PbQhSelfView mSelfView;

    private TradeOrderManager mTradeOrderMgr;

    private int mViewType = -1;

    private boolean mIsViewReady = false;

    @Override
    public void onDataAllReturn(JSONObject body, int errorNo, int errorType, int dateType, int msgID, int requestID, int seqNum) {
        // This check comes before the null-body test, so a 90005 reply without a body still clears
        // the self list in view type 4. Other view types drop it silently.
        if (errorNo == 90005) {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(null, false);
                }
            }
            return;
        }
        if (body == null) {
            return;
        }
        int errorCode = PbSTD.StringToInt(body.getAsString("1"));
        // A 6014 reply counts only if it answers the stored request code in slot 2. A 6014 with
        // any other request ID matches no later branch and is ignored.
        if (mTradeOrderMgr.mRequestCode[2] == requestID && msgID == 6014) {
            updatePositionList();
        } else if (msgID == 6012) {
            mTradeOrderMgr.updateZJData();
            viewHolder.updateZJView(false);
            if (mCCView != null && mViewType == 0) {
                mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
            }
        } else if (msgID == 6044) {
            JSONArray resultArray = (JSONArray) body.get("data");
            if (resultArray != null && resultArray.size() > 0) {
                JSONObject resultObj = (JSONObject) resultArray.get(0);
                // mKMSL slots 0-3 follow request codes 6-9: open long, open short, close long,
                // close short. The int cast drops any fraction of field 250.
                if (mTradeOrderMgr.mRequestCode[6] == requestID) {//开多
                    mTradeOrderMgr.mKMSL[0] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[7] == requestID) {//开空
                    mTradeOrderMgr.mKMSL[1] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[8] == requestID) {//平多
                    mTradeOrderMgr.mKMSL[2] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                } else if (mTradeOrderMgr.mRequestCode[9] == requestID) {//平空
                    mTradeOrderMgr.mKMSL[3] = (int) PbSTD.StringToValue(resultObj.getAsString("250"));
                }

                // The view is refreshed even when the request ID matches none of the four codes.
                viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);
            }
        } else if ((msgID == 6021)
                && ((requestID == mTradeOrderMgr.mRequestCode[5]) || (requestID == mTradeOrderMgr.mRequestCode[10]) || (requestID == mTradeOrderMgr.mRequestCode[11]))) {
            // Replies for request codes 5, 10 and 11 reach this branch only because it sits before
            // the plain 6021 branch below. If the order is swapped, they go through the
            // batch-counting path instead.
            PbOpenZSHelper.getInstance().checkWTDataBack(msgID, requestID, body);
            //自动平仓 委托，点击委托返回，开仓 委托返回
            mTradeOrderMgr.mIsWTBack = true;
            dissmissProgress();

            if (errorCode < 0) {
                //快捷方式发报单失败了，清除下标志位
                if (requestID == mTradeOrderMgr.mRequestCode[11]) {
                    PbQHKJFSManager.getInstance().setKJFSRuning(false);
                }
                // Unlike the generic branch, no default text is substituted if field 2 is missing.
                String strMsg = body.getAsString("2");

                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, strMsg, requestID, null));
                showConfirmDlg(strMsg);
            } else {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRCJ();
                mTradeOrderMgr.requestDRWT();
                // The reference stays empty when the reply carries no data row, and it is still
                // logged and queued.
                String reference = "";
                JSONArray resultArray = (JSONArray) body.get("data");
                if (resultArray != null && resultArray.size() > 0) {
                    JSONObject resultObj = (JSONObject) resultArray.get(0);
                    if (resultObj != null) {
                        reference = resultObj.getAsString("65");
                    }
                }
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, requestID, reference));
                if (requestID == mTradeOrderMgr.mRequestCode[11]) {
                    // Code 11 is a single reply, so the quick order starts at once here. The
                    // generic branch below waits until every pending quick-order reply is back.
                    PbQHKJFSManager.getInstance().setKJFSRuning(true);

                    //快捷方式报单发送成功，将委托编号放入数组
                    PbQHKJFSManager.getInstance().mTradeWTBHArrayKJFSForPC.add(reference);
                    PbQHKJFSManager.getInstance().startKJFS();
                }
            }
        } else if (msgID == 6021) {
            PbOpenZSHelper.getInstance().checkWTDataBack(msgID, requestID, body);
            int wtType = 0; //0 表示普通委托，1表示快捷方式
            // A request ID is looked up in the normal order batch, then the quick-order batch,
            // then the gaijia batch, and is removed from the first one that holds it. The progress
            // dialog is closed and the toast shown only when that batch becomes empty.
            if ((mTradeOrderMgr.mWTRequestCodeArray.size() > 0 && mTradeOrderMgr.mWTRequestCodeArray.contains(requestID))) {
                resetWTTimer();//重置定时器
                // The Integer cast makes remove() drop this request ID by value. Without it,
                // remove(int) would treat the ID as a list position and remove the wrong entry or
                // throw.
                mTradeOrderMgr.mWTRequestCodeArray.remove((Integer) requestID);
                if (mTradeOrderMgr.mWTRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }
                Log.d("CDLOG", " all close wt code array size:" + mTradeOrderMgr.mWTRequestCodeArray.size());
            } else if ((PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size() > 0) && PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.contains(requestID)) {
                wtType = 1;
                // The cast removes the request ID by value, not by index, for the same reason as
                // above.
                PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.remove((Integer) requestID);
                resetWTTimer();
                if (PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size() == 0) {
                    mTradeOrderMgr.mIsWTBack = true;
                    dissmissProgress();
                    PbToastUtils.showToast("委托已发送");
                }
                Log.d("CDLOG", " kjfs wt code array size:" + PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size());
            } else {
                //盖价委托返回
                if (mGaiJiaUtils != null &&  mGaiJiaUtils.getGaiJiaWtRequestcodeArr().remove((Integer) requestID)) {
                    if(mGaiJiaUtils.getGaiJiaWtRequestcodeArr().size() <= 0){
                        //盖价委托已全部返回
                        mGaiJiaUtils.onWtResponse();
                    }

                }
            }

            // A failed reply closes the progress dialog and shows its own message even if other
            // requests in the same batch are still pending. The early return means a failed quick
            // order adds no reference.
            if (errorCode < 0) {
                mTradeOrderMgr.mIsWTBack = true;
                dissmissProgress();
                if (wtType != 0) {
                    //快捷方式发单失败，将标志位还原
                    PbQHKJFSManager.getInstance().setKJFSRuning(false);
                }
                String strMsg = body.getAsString("2");
                if (strMsg == null || strMsg.isEmpty()) {
                    strMsg = "委托失败";
                }
                Log.d("CDLOG", " wt error:" + strMsg);

                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, strMsg, requestID, null));
                showConfirmDlg(strMsg);
                return;
            }
            String reference = "";
            JSONArray resultArray = (JSONArray) body.get("data");
            if (resultArray != null && resultArray.size() > 0) {
                JSONObject resultObj = (JSONObject) resultArray.get(0);
                if (resultObj != null) {
                    reference = resultObj.getAsString("65");
                    // Each successful quick-order reply sets the running flag and adds its
                    // reference, but startKJFS runs only after the last pending quick-order reply.
                    if (wtType != 0) {
                        //快捷方式报单发送成功，将委托编号放入数组
                        PbQHKJFSManager.getInstance().setKJFSRuning(true);
                        PbQHKJFSManager.getInstance().mTradeWTBHArrayKJFSForPC.add(reference);
                        //快捷方式的请求已全部返回
                        if (PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.size() == 0) {
                            PbQHKJFSManager.getInstance().startKJFS();
                        }
                    }
                }
            }
            PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, requestID, reference));
        } else if (msgID == 6019) {
            // Both the cancelable list and the full order list are re-read from the current trade
            // data on every 6019 reply.
            mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
            checkRedSpot("funcNO:6019");
            mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            mTradeOrderMgr.requestHoldStock(null, null);
            mTradeOrderMgr.updateZJData();
            viewHolder.updateZJView(false);
            PbQHKJFSManager.getInstance().processReversHandOpen();
            if (mViewType == 1) {
                updateKC();
            }
        } else if (msgID == 56006) {
            PbTradeData tradeTempData = PbJYDataManager.getInstance().getCurrentTradeData();
            JSONObject resultObj = tradeTempData.GetCJHB();
            JSONArray resultArray = (JSONArray) resultObj.get("data");
            // Holdings, orders and trades are refreshed only when the push carries at least one
            // row.
            if (resultArray.size() > 0) {
                mTradeOrderMgr.requestHoldStock(null, null);
                mTradeOrderMgr.requestDRWT();
                mTradeOrderMgr.requestDRCJ();
            }
        } else if (msgID == 6022) {
            String strMsg = body.getAsString("2");
            if (errorCode < 0) {
                mTradeOrderMgr.mIsWTCDSucess = false;
                closeCircleProgress();
                Toast.makeText(mActivity, strMsg, Toast.LENGTH_LONG).show();
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(false, strMsg, requestID, null));
                // Only the cancel sent by the gaijia helper is reported back to it. Failure and
                // success call different hooks.
                if (mGaiJiaUtils != null && requestID == mGaiJiaUtils.getChedanRequestCode()) {
                    mGaiJiaUtils.onCheDanResponse(true);
                }

            } else {
                mTradeOrderMgr.mIsWTCDSucess = true;
                closeCircleProgress();
                Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
                if (mGaiJiaUtils != null && requestID == mGaiJiaUtils.getChedanRequestCode()) {
                    mGaiJiaUtils.setWaitForCDState(true);
                }
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createWTReturnMsg(true, null, requestID, null));
            }
            // The order list is re-requested whether the cancel succeeded or failed.
            mTradeOrderMgr.requestDRWT();

        } else if (msgID == 6079) {
            // Margin data is updated only for a non-negative error code.
            if (errorCode >= 0) {
                if (body == null)
                    return;
                JSONArray resultArray = (JSONArray) body.get("data");
                if (resultArray != null && resultArray.size() > 0) {
                    JSONObject resultObj = (JSONObject) resultArray.get(0);
                    if (mTradeOrderMgr != null) {
                        mTradeOrderMgr.updateBZJData(resultObj, requestID);
                        if (viewHolder != null) {
                            viewHolder.showBaozhengJinView(mTradeOrderMgr.mOptionData);
                        }
                    }

                }
            }
        }
    }

    /**
     * Toggles between the TAS code and its equity code. mTASState 2 switches back and sets 1, and
     * any other state switches to the TAS code and sets 2. The state and current option change
     * only after the target code info resolves, so an early return leaves both untouched.
     */
    public void procTASClick() {
        if (mTradeOrderMgr == null || mTradeOrderMgr.mOptionData == null) {
            return;
        }
        PbTradeData trade = PbJYDataManager.getInstance().getCurrentTradeData();
        if (trade == null)
            return;
        // The trade item is built lazily from mOptionData. If conversion fails, nothing changes.
        if (mTradeOrderMgr.mTradeOptionData == null) {
            mTradeOrderMgr.convertToTradeItem(mTradeOrderMgr.mOptionData);
            if (mTradeOrderMgr.mTradeOptionData == null) {
                return;
            }
        }
        if (mTradeOrderMgr.mTASState == 2) {
            String tasEquityCode = PbTradeData.getTradeCodeFromTAS(mTradeOrderMgr.mTradeOptionData.tradeCode);
            PbCodeInfo pocCodeTmp = trade.getHQCodeInfoFromTrade(mTradeOrderMgr.mTradeOptionData.tradeMarket, tasEquityCode);
            if (pocCodeTmp == null) {
                return;
            }
            //编辑状态下可转换行情编码
            mTradeOrderMgr.mTASState = 1;
            viewHolder.setTransTypeChecked(201);
            PbGlobalData.getInstance().setCurrentOption(pocCodeTmp);
            resetFOKFAKStatus();
            updateOptionData(false);
            viewHolder.getContractName().setThreshold(100);//禁止自动提示
            // The stored mode is used as an index into sKjbjTypesSH, so it must stay within that
            // array's range. The default is 0.
            mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    "DefaultOrderMode_QH", 0);
            mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                    "DefaultOrderMode_CHAOYI_QH", false);
            mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

            // Quote, detail and trend requests are sent last, after the current option has been
            // switched.
            mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
            mTradeOrderMgr.requestDetail();
            mTradeOrderMgr.requestTrendLine();
            showTempPop();
        } else {
            String quanyiCode = trade.getTASTradeCode(mTradeOrderMgr.mTradeOptionData.tradeMarket, mTradeOrderMgr.mTradeOptionData.tradeCode);
            PbCodeInfo quanyiCodeInfo = trade.getHQCodeInfoFromTrade(mTradeOrderMgr.mTradeOptionData.tradeMarket, quanyiCode);
            if (quanyiCodeInfo == null) {
                return;
            }
            //编辑状态下可转换行情编码
            mTradeOrderMgr.mTASState = 2;
            viewHolder.setTransTypeChecked(201);
            PbGlobalData.getInstance().setCurrentOption(quanyiCodeInfo);
            resetFOKFAKStatus();
            updateOptionData(false);
            viewHolder.getContractName().setThreshold(100);//禁止自动提示
            mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                    "DefaultOrderMode_QH", 0);
            mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                    "DefaultOrderMode_CHAOYI_QH", false);
            mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

            mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
            mTradeOrderMgr.requestDetail();
            mTradeOrderMgr.requestTrendLine();
            showTempPop();
        }
    }


    /**
     * index points into the filtered list, which keeps only items that have a name-table entry and
     * are futures, futures options or GZ options. It is not an index into the raw self list.
     */
    private void proc_MSG_OPTION_SELF_CHOOSE(int index) {
        // 选中自选项查询数据
        mTradeOrderMgr.mSelfSearch = true;
        clearDetailView();
        clearTrendView();
        ArrayList<PbCodeInfo> preSelfList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        ArrayList<PbCodeInfo> listFutureCodeInfos = new ArrayList<>();
        // The removals below act on this new list, so the list returned by the manager keeps all
        // its items.
        listFutureCodeInfos.addAll(preSelfList);
        // Walking backwards lets removals happen without shifting items that have not been visited
        // yet.
        for (int i = listFutureCodeInfos.size() - 1; i >= 0; i--) {
            PbCodeInfo codeInfoTmp = listFutureCodeInfos.get(i);
            PbNameTableItem nameTblItem = PbHQDataManager.getInstance().getNameTableItem(codeInfoTmp.MarketID, codeInfoTmp.ContractID);
            if (nameTblItem == null) {
                listFutureCodeInfos.remove(i);
            } else if (!PbDataTools.isStockQH(nameTblItem.MarketID, nameTblItem.GroupFlag)
                    && !PbDataTools.isStockQHQiQuan(nameTblItem.MarketID, nameTblItem.GroupFlag)
                    && !PbDataTools.isStockGZQiQuan(nameTblItem.MarketID, nameTblItem.GroupFlag)) {
                listFutureCodeInfos.remove(i);
            }
        }
        // An index past the end of the filtered list does nothing. The index must not be negative.
        if (index < listFutureCodeInfos.size()) {
            PbCodeInfo pbCodeInfo = listFutureCodeInfos.get(index);
            /**
             * 合约有无变化
             */
            boolean isContractChanged = isContractChanged(pbCodeInfo);
            PbCodeInfo stockInfo = null;
            int ruleType = PbFuturesConfigBean.getInstance().getRuleType(pbCodeInfo.MarketID, pbCodeInfo.ContractID);
            PbFutureBaseInfoRecord futureBaseInfoRecord = new PbFutureBaseInfoRecord();
            // Only rule type 1 fills the record here.
            if (ruleType == 1) {
                PbHQDataManager.getInstance().getFutureBaseInfo(futureBaseInfoRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID);
            }
            // The underlying stock replaces the selection only if it has a code, a market above 0
            // and a name-table entry.
            if (!TextUtils.isEmpty(futureBaseInfoRecord.StockCode) && futureBaseInfoRecord.StockMarket > 0) {
                PbNameTableItem stockItem = PbHQDataManager.getInstance().getNameTableItem(futureBaseInfoRecord.StockMarket, futureBaseInfoRecord.StockCode);
                if (stockItem != null) {
                    stockInfo = new PbCodeInfo();
                    stockInfo.MarketID = stockItem.MarketID;
                    stockInfo.ContractID = stockItem.ContractID;
                    stockInfo.GroupOffset = stockItem.GroupOffset;
                    stockInfo.GroupFlag = stockItem.GroupFlag;
                    stockInfo.ContractName = stockItem.ContractName;
                }
            }
            if (stockInfo != null) {
                pbCodeInfo = stockInfo;
            }
            PbGlobalData.getInstance().setCurrentOption(pbCodeInfo);
            // -1 clears any selected position row.
            mTradeOrderMgr.mCCSelectedIndex = -1;
            resetFOKFAKStatus();
            String keYong = mTradeOrderMgr.getKeYong(pbCodeInfo);
            // An available amount of "0" is shown as blank.
            if (keYong.equalsIgnoreCase("0")) {
                keYong = "";
            }
            // The transaction type is reset only when the contract changed, so choosing the same
            // contract keeps the current type.
            if (isContractChanged) {
                viewHolder.setTransTypeChecked(201);
            }
            onSelfDataChange(keYong);
            mTradeOrderMgr.requestHQPushData(pbCodeInfo, null, mViewType);
        }
    }

}

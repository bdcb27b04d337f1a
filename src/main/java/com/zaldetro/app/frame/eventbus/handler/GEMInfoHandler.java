/*
 * Queries a user's stockholder accounts and their GEM registration through CczqTdxHelp, and
 * reports each reply by posting a GEMInfoEvent on the default EventBus instead of returning it.
 * queryStockholderInfo fills two static lists shared across the process: every parsed account, and
 * the subset whose exchange type, asset property, holder kind and holder status match fixed codes.
 * The event's status string tells which call replied: "0" or "-1" for the account query, "1" for
 * checkGEMRegister and "2" for doGEMRegister. The last two also post "-1" when the transport flag
 * is non-zero.
 */
package com.zaldetro.app.frame.eventbus.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.frame.eventbus.event.GEMInfoEvent;
import com.zaldetro.app.model.FunctionType;
import com.zaldetro.app.model.StockholderInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.LogUtils;
import com.syvitix.Control.tdxWebViewCtroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GEMInfoHandler {

    //股东账户信息
    private static List<StockholderInfo> stockholderInfoList=new ArrayList<>();
    /**
     * Holds only the entries of stockholderInfoList that pass the four-field filter in
     * queryStockholderInfo, so the same StockholderInfo objects sit in both lists.
     */
    private static List<StockholderInfo> szStockholderInfoList=new ArrayList<>();

    /**
     * Returns the live static list, not a copy, so a caller holding it sees it cleared and
     * refilled by the next query reply.
     */
    public static List<StockholderInfo> getStockholderInfoList() {
        return stockholderInfoList;
    }

    /**
     * The list set here must be mutable, because the next query reply calls clear() and add() on
     * whichever list is stored at that moment.
     */
    public static void setStockholderInfoList(List<StockholderInfo> stockholderInfoList) {
        GEMInfoHandler.stockholderInfoList = stockholderInfoList;
    }

    public static List<StockholderInfo> getSzStockholderInfoList() {
        return szStockholderInfoList;
    }

    /**
     * Same contract as setStockholderInfoList: the next query reply clears and refills whatever
     * list is set here.
     */
    public static void setSzStockholderInfoList(List<StockholderInfo> szStockholderInfoList) {
        GEMInfoHandler.szStockholderInfoList = szStockholderInfoList;
    }

    /**
     * 查询用户股东账户信息
     * @param account
     */
    public static void queryStockholderInfo(String account){
        // The reply arrives later in onRecData and nothing is returned. Callers learn the outcome
        // only from the posted GEMInfoEvent, then read the static lists.
        CczqTdxHelp.queryStockholderInfo(account, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);

                // Both lists are emptied on every reply, including failures, so after a failed
                // query the getters return empty lists rather than the earlier accounts.
                stockholderInfoList.clear();
                szStockholderInfoList.clear();

                // A non-zero nErrFlag is a transport-level failure: parsing is skipped and szData
                // becomes the error text.
                if (nErrFlag == 0) {
                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    // A reply with error code 0 but zero rows still counts as a failure. For
                    // example, getNum() == 0 posts status "-1" with code 1000 and leaves both
                    // lists empty.
                    if (tdxInfo.getErrorCode() == 0 && tdxInfo.getNum() > 0) {
                        JSONArray jsonArray = tdxInfo.getData();
                        for(int i=0;i<jsonArray.size();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            StockholderInfo stockholderInfo=new StockholderInfo();
                            // Each field is copied by its JSON key. A missing key leaves that
                            // field null, which the filter below treats as not matching.
                            stockholderInfo.setAcodeAccount(jsonObject.getString("acode_account"));
                            stockholderInfo.setAssetProp(jsonObject.getString("asset_prop"));
                            stockholderInfo.setExchangeType(jsonObject.getString("exchange_type"));
                            stockholderInfo.setFundAccount(jsonObject.getString("fund_account"));
                            stockholderInfo.setHolderKind(jsonObject.getString("holder_kind"));
                            stockholderInfo.setHolderName(jsonObject.getString("holder_name"));
                            stockholderInfo.setHolderRights(jsonObject.getString("holder_rights"));
                            stockholderInfo.setHolderStatus(jsonObject.getString("holder_status"));
                            stockholderInfo.setMainFlag(jsonObject.getString("main_flag"));
                            stockholderInfo.setOpenDate(jsonObject.getString("open_date"));
                            stockholderInfo.setRegister(jsonObject.getString("register"));
                            stockholderInfo.setStockAccount(jsonObject.getString("stock_account"));
                            stockholderInfoList.add(stockholderInfo);

                            //深交所活跃个人全权甲类
                            if (!TextUtils.isEmpty(stockholderInfo.getExchangeType()) && stockholderInfo.getExchangeType().equals("2")
                                    && !TextUtils.isEmpty(stockholderInfo.getAssetProp()) && stockholderInfo.getAssetProp().equals("0")
                                    && !TextUtils.isEmpty(stockholderInfo.getHolderKind()) && stockholderInfo.getHolderKind().equals("0")
                                    && !TextUtils.isEmpty(stockholderInfo.getHolderStatus()) && stockholderInfo.getHolderStatus().equals("0")
                                    ) {
                                // An entry is added only when exchange type is "2" and asset
                                // property, holder kind and holder status are each "0". The
                                // isEmpty checks keep a null field from being dereferenced.
                                szStockholderInfoList.add(stockholderInfo);
                            }
                        }
                        // Posted after the loop, so subscribers see both lists fully filled. The
                        // two-argument event carries no request code.
                        EventBus.getDefault().post(new GEMInfoEvent("0",""));
                    }else {
                        // The server's own error text wins. The FunctionType message keyed by
                        // tdxMark is used only when that text is empty.
                        String errMsg= TextUtils.isEmpty(tdxInfo.getErrorInfo()) ?
                                FunctionType.getFunctionTypeFromKey(tdxMark).getMessage() : tdxInfo.getErrorInfo();
                        EventBus.getDefault().post(new GEMInfoEvent("-1",1000,errMsg));
                    }
                } else {
                    String errMsg = TextUtils.isEmpty(szData) ?
                            FunctionType.getFunctionTypeFromKey(tdxMark).getMessage() : szData;
                    EventBus.getDefault().post(new GEMInfoEvent("-1",1000,errMsg));
                }
            }
        });
    }

    /**
     * 查询创业板是否开通
     * @param account       客户号
     * @param stockAccount  股东号
     * @param receiveCode   请求成功回调code
     */
    public static void checkGEMRegister(String account, String stockAccount, final int receiveCode) {
        // Unlike the query, this stores nothing. receiveCode is passed through unchanged so the
        // subscriber can match the event to its request.
        CczqTdxHelp.checkGEMRegister(account, stockAccount, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                if(nErrFlag==0){
                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    // Both outcomes here post status "1". Success carries an empty message, while
                    // a rejected or empty reply carries the error text, so subscribers tell them
                    // apart by the message. For example, a zero-row reply posts ("1", receiveCode,
                    // errMsg).
                    if (tdxInfo.getErrorCode() == 0 && tdxInfo.getNum() > 0) {
                        EventBus.getDefault().post(new GEMInfoEvent("1",receiveCode,""));
                    }else {
                        String errMsg= TextUtils.isEmpty(tdxInfo.getErrorInfo()) ?
                                FunctionType.getFunctionTypeFromKey(tdxMark).getMessage() : tdxInfo.getErrorInfo();
                        EventBus.getDefault().post(new GEMInfoEvent("1",receiveCode,errMsg));
                    }
                }else {
                    String errMsg = TextUtils.isEmpty(szData) ?
                            FunctionType.getFunctionTypeFromKey(tdxMark).getMessage() : szData;
                    // Only a transport failure posts "-1" here, still tagged with the caller's
                    // receiveCode.
                    EventBus.getDefault().post(new GEMInfoEvent("-1",receiveCode,errMsg));
                }
            }
        });
    }

    /**
     * 创业板转签
     * @param account       客户号
     * @param stockAccount  股东号
     * @param receiveCode   请求成功回调code
     */
    public static void doGEMRegister(String account,String stockAccount, final int receiveCode){
        // Uses the same reply handling as checkGEMRegister, but tags both the success and the
        // rejection events with status "2".
        CczqTdxHelp.doGEMRegister(account, stockAccount, new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                if(nErrFlag==0){
                    TdxInfo tdxInfo = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    if (tdxInfo.getErrorCode() == 0 && tdxInfo.getNum() > 0) {
                        EventBus.getDefault().post(new GEMInfoEvent("2",receiveCode,""));
                    }else {
                        String errMsg= TextUtils.isEmpty(tdxInfo.getErrorInfo()) ?
                                FunctionType.getFunctionTypeFromKey(tdxMark).getMessage() : tdxInfo.getErrorInfo();
                        EventBus.getDefault().post(new GEMInfoEvent("2",receiveCode,errMsg));
                    }
                }else {
                    String errMsg = TextUtils.isEmpty(szData) ?
                            FunctionType.getFunctionTypeFromKey(tdxMark).getMessage() : szData;
                    EventBus.getDefault().post(new GEMInfoEvent("-1",receiveCode, errMsg));
                }
            }
        });
    }
}

/*
 * Turns filled opening orders into automatic stop-loss/take-profit condition orders on the cloud
 * condition-order service. addWTRequest records each order request by request number, and
 * checkWTDataBack updates that record when the matching response arrives. If the current user is
 * already bound, each returned order is sent at once. Otherwise the helper waits until every
 * request sharing a wtID has returned with the full quantity, then walks certification and account
 * binding before sending. requestYunZSKC reads the preset spread and hands off to
 * requestZskcTJDWithCID, which builds and posts the JSON condition order; entries flagged
 * needRecycle are then purged from the shared map.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.view.PbWebViewTool;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.settings.PbPresetZSZYSettingActivity;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;
import com.galrero.uimanager.data.cloudtrade.interfaces.TJDRequestCallback;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbOpenZSHelper {

    /**
     * Passed as the pageId in the "pobo:" URL that gotoRegister opens, so the native page it
     * reaches can tell it was opened for this auto stop-loss flow.
     */
    public static final int OPEN_AUTO_ZS_PAGE_ID=2355;
    private static PbOpenZSHelper instance;
    /**
     * Pending order requests keyed by request number. Entries are added by addWTRequest, updated
     * by checkWTDataBack and removed by the clear methods. Several entries can share one wtID when
     * one order group is split into several requests.
     */
    private ConcurrentHashMap<Integer, OpenZSWTParams> mOpenZSWTRequests = new ConcurrentHashMap<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have a Looper; it is handed to PbWebViewTool in gotoRegister.
     */
    Handler mHandler = new Handler();


    private PbOpenZSHelper() {

    }
    /**
     * Lazily creates the single instance under the class lock, so every caller shares the same
     * pending-request map.
     */
    public static synchronized PbOpenZSHelper getInstance() {
        if (instance == null)
            instance = new PbOpenZSHelper();
        return instance;
    }

    public static final  String ZS_TAG="OpenZS";

    /**
     * Must be called before the response for reqNo arrives, or checkWTDataBack will not find the
     * entry and the response is ignored. totalWTSL is the quantity of the whole order group that
     * isTradeWTAllReturn compares against the summed wtsl of its returned parts.
     */
    public void addWTRequest(String wtid, int reqNo, String tradeCode, String tradeMarket, String wtsl,char direction, int totalWTSL) {
        if (mOpenZSWTRequests == null) {
            mOpenZSWTRequests = new ConcurrentHashMap<>();
        }
        OpenZSWTParams params = new OpenZSWTParams();
        params.wtID = wtid;
        params.reqNo = reqNo;
        params.tradeCode = tradeCode;
        params.tradeMarket = tradeMarket;
        params.wtsl = wtsl;
        params.totalWTSL=totalWTSL;
        // Only the character '0' means a buy open; any other value, including an unexpected one,
        // is stored as a sell open.
        if (direction=='0'){
            params.buyOpen =true;
        }else{
            params.buyOpen =false;
        }
        // Seconds since the epoch, not milliseconds; it is recorded and printed in the log line.
        params.time=System.currentTimeMillis()/1000;
        // A second request with the same reqNo replaces the earlier entry.
        mOpenZSWTRequests.put(reqNo, params);
        PbLog.d(ZS_TAG,"add wt request:"+params);
    }

    public void checkWTDataBack(int msgId,int reqNo, JSONObject resp) {

        // only trade order responses are handled
        if (msgId!= 6021)
            return;

        // Responses whose request number was never registered through addWTRequest are ignored.
        if (mOpenZSWTRequests.size()>0 && mOpenZSWTRequests.containsKey(reqNo)){
            OpenZSWTParams params = mOpenZSWTRequests.get(reqNo);
            // The entry is marked returned even when it failed, so a failed part still counts
            // toward the quantity sum in isTradeWTAllReturn. Its needRecycle flag then stops
            // requestYunZSKC from sending it.
            params.isWTDataBack=true;
            PbLog.d(ZS_TAG,"open zs wt is back. response no:"+reqNo);
            int errorcode = PbSTD.StringToInt(resp.getAsString("1"));
            if (errorcode<0){
                PbLog.d(ZS_TAG,"wt is back. error  code:"+errorcode);
                params.needRecycle=true;
            }
            if (resp != null) {
                // The order number comes from key "65" of the first data row. Without it,
                // requestYunZSKC returns early and the entry is never sent.
                JSONArray Data =(JSONArray) resp.get("data");
                if (Data!=null && Data.size() > 0) {
                    JSONObject order = (JSONObject) Data.get(0);
                    String wtbh = order.getAsString("65");
                    if (!TextUtils.isEmpty(wtbh)){
                        params.wtbh=wtbh;
                        PbLog.d(ZS_TAG,"get new open zs wtbh:"+params.wtbh);
                    }
                }
            }

            // A bound user gets one condition order per returned request, sent immediately. An
            // unbound user is prompted only once, after the whole order group has come back, so
            // the dialog does not repeat for each part.
            if (isCurrentUserBind()){
                requestYunZSKC(params);
                clearRequestByRecycleFlag();
            }else{
                if (isTradeWTAllReturn(params)){
                    checkRegister(params);
                }
            }
        }
    }

    /**
     * Sends a condition order for every pending entry with this wtid, then purges those flagged
     * needRecycle. requestYunZSKC skips failed or incomplete entries and flags each one it sends.
     * An empty wtid does nothing and leaves the map untouched.
     */
    private void afterBind(String tradeCode,String wtid) {

        if (TextUtils.isEmpty(wtid)){
            return;
        }

        for (Map.Entry<Integer, OpenZSWTParams> sort : mOpenZSWTRequests.entrySet()) {
            OpenZSWTParams params = sort.getValue();
            if (params.isSameWT(wtid)){
                requestYunZSKC(params);
            }
        }
        clearRequestByRecycleFlag();
    }
    /**
     * True when no cloud certification token is held, i.e. the user still has to log in and
     * certify.
     */
    private boolean isNotRegister(){
        return TextUtils.isEmpty(PbGlobalData.getInstance().getCloudCertifyToken());
    }

    private boolean isCurrentUserBind() {
        return PbBindAccountManager.getInstance().isCurrentUserBind();
    }

    /**
     * Entry point of the unbound path. It drops the whole order group when there is no current
     * trade data, when the contract cannot be mapped to quote data, or when no live activity can
     * host a dialog. Otherwise it either asks the user to certify or continues to binding.
     */
    private void checkRegister(final OpenZSWTParams params) {
        final String tradeMarket = params.tradeMarket;
        final String tradeCode = params.tradeCode;
        final String wtid=params.wtID;

        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (mTradeData==null){
            clearRequestOfTrade(tradeCode, wtid);
            return;
        }

        PbCodeInfo tradeCodeInfo=mTradeData.getHQCodeInfoFromTrade(tradeMarket,tradeCode);

        if (tradeCodeInfo==null) {
            clearRequestOfTrade(tradeCode, wtid);
            return;
        }

        Activity activeActivity = PbActivityStack.getInstance().currentActivity();
        if (activeActivity == null || activeActivity.isFinishing()) {
            clearRequestOfTrade(tradeCode, wtid);
            return;
        }

        // Cancelling drops every request of the group and shows the cancelled notice. Confirming
        // opens the certification page, and the flow resumes through onRegisterFinish.
        if (isNotRegister()) {
            new PbAlertDialog(activeActivity)
                    .builder()
                    .setTitle("提示")
                    .setMsg("自动止损止盈需登录认证")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("取消止损止盈", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearRequestOfTrade(tradeCode, wtid);
                            prompCancelDialog();
                        }
                    })
                    .setPositiveButton("登录认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoRegister(tradeCode, wtid);
                        }
                    }).show();
        } else {

            afterRegister(tradeCode, wtid);
        }
    }

    /**
     * When no activity is current, nothing opens and the pending entries stay in the map.
     */
    private void gotoRegister(String tradeCode, String wtid){
        PbWebViewTool pbWebViewTool = new PbWebViewTool(mHandler);

        Activity mActivity = PbActivityStack.getInstance().currentActivity();
        if (mActivity != null) {
            // For example, tradeCode "IF" and wtid "W1" give
            // "pobo:uncheck=0&pageId=2355&open=IF&wtid=W1".
            String result = "pobo:uncheck=0&pageId="+OPEN_AUTO_ZS_PAGE_ID+"&open="+tradeCode+"&wtid="+wtid;
            pbWebViewTool.jumpToNative(mActivity, result);
        }

    }

    /**
     * Public re-entry point after certification completes. It carries the tradeCode and wtid back
     * into the binding step.
     */
    public void onRegisterFinish(String tradeCode, String wtid){
        PbLog.d(ZS_TAG,"onRegisterFinish. tradeCode:"+tradeCode+" wtid:"+wtid);
        afterRegister(tradeCode,wtid);
    }

    /**
     * A bind status of 0 is treated as already bound and goes straight to sending. Any other
     * status starts binding, and an error or a cancel discards the group and tells the user.
     */
    private void afterRegister(final String tradeCode, final String wtid) {
        int bindStatus = PbBindAccountManager.getInstance().getBindStatus();
        if (bindStatus == 0) {
            afterBind(tradeCode,wtid);
            return;
        }else {
            PbLog.d(ZS_TAG," start binding...");
            // The listener is installed before startBindingAccount so that a completion reported
            // during binding reaches this group's callbacks.
            PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
                @Override
                public void onBindingComplete() {
                    afterBind(tradeCode, wtid);
                }

                @Override
                public void onBindingError(String errorMsg , boolean retry) {
                    clearRequestOfTrade(tradeCode, wtid);
                    prompCancelDialog();
                }

                @Override
                public void onBindingCancel() {
                    clearRequestOfTrade(tradeCode, wtid);
                    prompCancelDialog();
                }
            });

            PbBindAccountManager.getInstance().startBindingAccount();
        }
    }

    /**
     * Shown on every failure path to tell the user the automatic stop-loss/take-profit was
     * cancelled. It is skipped silently when no activity is current.
     */
    private void prompCancelDialog(){
        Activity activeActivity = PbActivityStack.getInstance().currentActivity();
        if (activeActivity == null)
            return;
        new PbAlertDialog(activeActivity)
                .builder()
                .setTitle("注意")
                .setMsg("本次自动止损止盈已取消")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    // The confirm button has no extra action; the dialog only informs.
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Removes entries that were sent, failed or lacked a spread. Removing through the iterator is
     * supported by ConcurrentHashMap while other threads update the map.
     */
    private void clearRequestByRecycleFlag() {
        if (mOpenZSWTRequests != null) {
            Iterator<Map.Entry<Integer, OpenZSWTParams>> it = mOpenZSWTRequests.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, OpenZSWTParams> entry = it.next();
                OpenZSWTParams params=entry.getValue();

                if (params.needRecycle== true) {
                    it.remove();
                    PbLog.d(ZS_TAG,"clear request by recycle flag in map. param:"+params);
                }
            }
        }
    }

    /**
     * Removes one entry by request number; an unknown number leaves the map unchanged.
     */
    private void clearRequest(int reno){
        if (mOpenZSWTRequests != null) {
            mOpenZSWTRequests.remove(reno);
            PbLog.d(ZS_TAG,"clearRequest  reqNo:"+reno);
        }
    }

    /**
     * Entries are matched by wtid alone, so every request of the order group is dropped whatever
     * its trade code. An empty wtid matches nothing.
     */
    private void clearRequestOfTrade(String tradeCode, String wtid) {
        if (mOpenZSWTRequests != null) {
            Iterator<Map.Entry<Integer, OpenZSWTParams>> it = mOpenZSWTRequests.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, OpenZSWTParams> entry = it.next();
                OpenZSWTParams params=entry.getValue();
                if (params.isSameWT(wtid)) {
                    it.remove();
                    PbLog.d(ZS_TAG,"clear request by trade code. wt param:"+params);
                }
            }
            PbLog.d(ZS_TAG,"remained requests size :"+mOpenZSWTRequests.size());
        }
    }

    /**
     * Returns the preset spread only when auto stop-loss/take-profit is switched on, the user is
     * logged in, a trade code is given, the contract is not a futures or index option, and the
     * stored spread passes isProperLocalSpread for the market. It returns null in every other
     * case.
     */
    public PbPresetZSZYSpreadManager.ZSZYSpread getSettingOpenZSZY(boolean isLoginFlag,PbStockRecord record, String tradeCode, String tradeMarket) {

        if (!PbPresetZSZYSettingActivity.isAutoZSZYOpen())
            return null;

        if (!isLoginFlag)
            return null;

        if (TextUtils.isEmpty(tradeCode))
            return null;

        // A null record skips the option check rather than rejecting the request.
        if (record!=null){
            boolean isQHQiQuan = PbDataTools.isStockQHQiQuan(record.MarketID, record.GroupFlag);
            boolean isGZQiQuan = PbDataTools.isStockGZQiQuan(record.MarketID, record.GroupFlag);
            if (isQHQiQuan || isGZQiQuan) {

                return null;
            }
        }

        PbPresetZSZYSpreadManager.ZSZYSpread  mZSZYSpread= PbPresetZSZYSpreadManager.getInstance().getZSZYSpread(tradeCode);

        if (mZSZYSpread!=null && PbPresetZSZYSpreadManager.getInstance().isProperLocalSpread(mZSZYSpread,tradeMarket)){
            return mZSZYSpread;
        }

        return null;
    }
    /**
     * Assumes a logged-in user and passes a null market to the spread check.
     */
    public PbPresetZSZYSpreadManager.ZSZYSpread getSettingOpenZSZY(PbStockRecord record, String tradeCode) {
        return getSettingOpenZSZY(true,record,tradeCode,null);
    }

    /**
     * For example, with totalWTSL 5 and two entries of the same wtID with wtsl "2" and "3", the
     * result is true only after both have returned, giving a sum of 5. If only the first is back,
     * the AND over isWTDataBack is false. An entry with an empty wtID matches nothing, so the sum
     * stays 0 and the result is false.
     */
    private boolean isTradeWTAllReturn(final OpenZSWTParams params) {
        if (params == null)
            return false;
        if (TextUtils.isEmpty(params.tradeCode))
            return false;
        if (mOpenZSWTRequests.isEmpty())
            return false;


        int totalNumber = params.totalWTSL;
        int sum = 0;
        boolean isAllReturn = true;
        for (int key : mOpenZSWTRequests.keySet()) {
            OpenZSWTParams orderParams = mOpenZSWTRequests.get(key);
            if (orderParams != null && orderParams.tradeCode != null) {
                if (!params.isSameWT(orderParams))
                    continue;
                isAllReturn &= orderParams.isWTDataBack;
                if (orderParams.isWTDataBack) {
                    sum += PbSTD.StringToInt(orderParams.wtsl);
                    PbLog.d(ZS_TAG,"add wt sl, wt params:"+orderParams.toString());
                }
            }
        }
        // The sum must equal the total exactly; a partial or larger sum returns false.
        isAllReturn = isAllReturn && sum > 0 && sum == totalNumber;
        PbLog.d(ZS_TAG,"*******All trade wts return:" + isAllReturn + ",  back number:" + sum + ", total number:" + totalNumber);
        return isAllReturn;
    }

    /**
     * Sends at most once per entry: it requires no recycle flag, a returned response and an order
     * number. It then marks the entry for recycling whether or not the server later accepts the
     * order.
     */
    private void requestYunZSKC(final OpenZSWTParams params) {

        if (params==null)
            return;
        if (params.needRecycle)
            return;

        if (!params.isWTDataBack)
            return;

        if (TextUtils.isEmpty(params.wtbh))
            return;

        PbLog.d(ZS_TAG,"send request:"+params);


        String wtbh=params.wtbh;
        String wtsl=params.wtsl;
        String tradeCode = params.tradeCode;
        String tradeMarket = params.tradeMarket;

        // A missing preset spread cancels this entry and shows the notice instead of posting an
        // order without levels.
        PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread= PbPresetZSZYSpreadManager.getInstance().getZSZYSpread(tradeCode);
        if (mZSZYSpread == null) {
            params.needRecycle=true;
            prompCancelDialog();
            return;
        }
        boolean isSpreadZSZY = PbPresetZSZYSettingActivity.isSpreadZSZY();

        // The server result arrives asynchronously through this callback, after the entry has
        // already been flagged for recycling.
        TJDRequestCallback callback = new TJDRequestCallback() {
            @Override
            public void onRequestBack(boolean success, String msg) {
                PbLog.d(ZS_TAG,"on zs tjd request back. success:"+success+" msg:"+msg);
                if (success){
                    showSuccessToast();
                }else {
                    prompCancelDialog();
                }
            }
        };
        requestYunZSKC(tradeMarket, tradeCode,
                wtbh, wtsl,params.buyOpen,
                String.valueOf(mZSZYSpread.zsSpread),isSpreadZSZY,
                String.valueOf(mZSZYSpread.zySpread),callback);

        // Setting the flag right after posting makes the next clearRequestByRecycleFlag remove the
        // entry. It also stops a later afterBind pass from sending it again.
        params.needRecycle=true;
    }

    private void showSuccessToast() {
        Activity mActivity= PbActivityStack.getInstance().currentActivity();
        if (mActivity!=null){
            PbSingleToast.makeText(mActivity,"止损止盈已生成",Toast.LENGTH_LONG).showInCenter();
        }
    }

    /**
     *  自动止损止盈
     * @param tradeMarket
     * @param tradeCode
     * @param wtbh
     * @param wtsl
     * @param buyOpen
     * @param zsSpread
     * @param isSpreadZSZY
     * @param zySpread
     * @param callback
     * @return
     */
    private int requestYunZSKC(String tradeMarket,
                               String tradeCode,String wtbh,
                               String wtsl,boolean buyOpen,
                               String zsSpread,boolean isSpreadZSZY,
                               String zySpread,
                               TJDRequestCallback callback){
        //当前登录交易tradecode数据

        String name;
        // Falls back to the raw trade code as the display name when the quote data cannot resolve
        // the contract.
        String contractName=tradeCode;
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Returns -2 without any request when there is no current trade data or the trade login
        // flag is not set.
        if (mTradeData != null && mTradeData.mTradeLoginFlag) {

            String contractCode = tradeCode;
            PbCodeInfo tradeCodeInfo=mTradeData.getHQCodeInfoFromTrade(tradeMarket,tradeCode);
            if (tradeCodeInfo!=null){
                PbStockRecord mStockRecord = new PbStockRecord();
                // The record is filled synchronously from quote data so that its contract name can
                // label the order.
                PbHQDataManager.getInstance().getHQData(mStockRecord,
                        tradeCodeInfo.MarketID,
                        tradeCodeInfo.ContractID,
                        tradeCodeInfo.GroupFlag);
                name = mStockRecord.ContractName + "的止损开仓";
                contractName=mStockRecord.ContractName;
            }else{
                name = contractCode + "的止损开仓";
            }
            int cid = mTradeData.cid;
            // A timeCondition of 1 is positive, so requestZskcTJDWithCID adds a TimeCondition
            // field to the body.
            int timeCondition=1;
            return requestZskcTJDWithCID(cid, name,contractName, tradeMarket, tradeCode, wtbh,
                    wtsl,
                    buyOpen,
                    zsSpread,
                    isSpreadZSZY,
                    zySpread,
                    timeCondition,
                    callback);
        } else {
            return -2;
        }
    }

    /**
     *  获取设定的自动止损止盈值
     * @param mZSZYSpread
     * @param isOpen
     * @return
     */
    public String[] getZSZYDialogString(PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread,boolean isOpen) {
        // Returns a two-element array of stop-loss and take-profit text, or null when no spread is
        // given. A slot is null when its value is not above zero.
        if (mZSZYSpread != null) {
            String[] zs_zyString = new String[2];
            String str;

            str = String.valueOf(mZSZYSpread.zsSpread);

            if (!TextUtils.isEmpty(str) && (PbSTD.StringToValue(str) > 0.0f)) {
                // In spread mode the number is shown as is. Otherwise the stop-loss gets "(回撤)"
                // for an open position or "(反弹)" for the other case; for example "5.0" becomes
                // "5.0(回撤)".
                if (PbPresetZSZYSettingActivity.isSpreadZSZY()){
                    //如果设置为点价值，直接返回点
                }else{
                    if (isOpen) {
                        str = str + "(回撤)";
                    } else {
                        str = str + "(反弹)";
                    }
                }

                zs_zyString[0] = str;
            } else {
                zs_zyString[0] = null;
            }

            str = String.valueOf(mZSZYSpread.zySpread);

            // The take-profit text never gets a suffix.
            if (!TextUtils.isEmpty(str) && (PbSTD.StringToValue(str) > 0.0f)) {
                zs_zyString[1] = str;
            } else {
                zs_zyString[1] = null;
            }
            return zs_zyString;
        }
        return null;
    }

    /**
     * 止损开仓
     * @param cid
     * @param name
     * @param contractName
     * @param tradeMarket
     * @param tradeCode
     * @param wtbh
     * @param wtsl
     * @param buyOpen
     * @param zsSpread
     * @param isSpreadZSZY
     * @param zySpread
     * @param timeCondition
     * @param callback
     * @return
     */
    public static int requestZskcTJDWithCID(int cid, String name,String contractName, String tradeMarket, String tradeCode, String wtbh,
                                               String wtsl,boolean buyOpen,
                                               String zsSpread,boolean isSpreadZSZY,
                                               String zySpread,int timeCondition,
                                               TJDRequestCallback callback){

        // Return codes: -2 when trading is not logged in, -3 when no bind ID exists, -5 for bad
        // parameters and 1 after posting. Each failure also reports false through the callback
        // when one is given.
        if (cid < 0) {

            if (callback != null) {
                callback.onRequestBack(false,"交易未登录");
            }
            return -2;
        }

        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);

        if (mTradeData == null || !mTradeData.mTradeLoginFlag) {
            if (callback != null) {
                callback.onRequestBack(false,"交易未登录");
            }
            return -2;
        }

        // The bind ID ties the condition order to the cloud account bound for this cid.
        String bindID = PbBindAccountManager.getInstance().getBindIdByCID(cid);
        if (TextUtils.isEmpty(bindID)) {
            if (callback != null) {
                callback.onRequestBack(false,"当前用户未绑定条件单");
            }
            return -3;
        }
        String userID = PbGlobalData.getInstance().getCloudCertifyUserId();

        float stockZSSpread = PbSTD.StringToValue(zsSpread);
        float stockZYSpread = PbSTD.StringToValue(zySpread);

        // Name, contract name, market, code and order number are all required, and at least one of
        // the two spreads must be above zero. For example, stop-loss "0" with take-profit "8"
        // passes, while both "0" or both empty return -5.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(contractName) || TextUtils.isEmpty(tradeMarket) ||
                TextUtils.isEmpty(tradeCode) || TextUtils.isEmpty(wtbh) || ((TextUtils.isEmpty(zsSpread) || (stockZSSpread <= 0))
                && (TextUtils.isEmpty(zySpread) || (stockZYSpread <= 0)))) {

            if (callback != null) {
                callback.onRequestBack(false,"参数不正确");
            }

            return -5;
        }

        // The minimum price tick becomes the trailing step and MiniPriceTick; a non-positive value
        // is sent as 0.0.
        String miniPrice = mTradeData.getMiniPrice(tradeMarket, tradeCode);
        double StockMiniPrice = PbSTD.StringToDouble(miniPrice);
        JSONObject contract = new JSONObject();
        contract.put("ExchangeCode", tradeMarket);
        contract.put("ContractCode", tradeCode);

        String jgID = PbGlobalData.getInstance().getSimpleJGID();
        String weituoSL = wtsl;
        // An empty quantity defaults to a volume of 1. Both Volume fields use this parsed value.
        if (TextUtils.isEmpty(weituoSL)) {
            weituoSL = "1";
        }
        JSONObject root = new JSONObject();
        JSONArray attachObject = new JSONArray();

        JSONObject attachOrderParams = new JSONObject();
        attachOrderParams.put("Contract", contract);

        // The attached order repeats the opening direction: "0" for a buy open, "1" for a sell
        // open.
        String Direction="1";
        if (buyOpen){
            Direction="0";//买入 做多Action
        }else
            Direction="1";//卖出 做空Action


        attachOrderParams.put("Direction", Direction) ;
        PbUser loginUser = PbJYDataManager.getInstance().getUserByCid(cid);
        JSONObject ijwtEAccountID = new JSONObject();
        // Without a user for this cid the account object stays empty, but it is still sent in both
        // places it is used.
        if (loginUser != null){
            String zjzh = loginUser.getAccountType();
            String tzzh = loginUser.getLoginType();
            String jysid = loginUser.getAccount();
            String xwh = loginUser.getXwlb();
            ijwtEAccountID.put("53", zjzh);//账号类型
            ijwtEAccountID.put("67", tzzh);//登录类型
            ijwtEAccountID.put("249",jysid);//账号
            ijwtEAccountID.put("879", xwh);//席位类别
            ijwtEAccountID.put("895",jgID );//经纪商ID
            ijwtEAccountID.put("Generator", "KeyElements");
            ijwtEAccountID.put("Type", "EAccountID");
        }
        attachOrderParams.put("EAccountId", ijwtEAccountID);//登录信息对象
        attachOrderParams.put("HedgeFlag", "1");//投机套保标志
        attachOrderParams.put("OpenPrice", 0);
        attachOrderParams.put("TodayFlag", "0");//是否限于当日
        attachOrderParams.put("Volume", PbSTD.StringToInt(weituoSL));//委托数量

        attachObject.add(attachOrderParams);
        root.put("AttachObject", attachObject);//附单委托数组

        root.put("CancelFrozenEnable", false);
        root.put("ConditionChoiced", 2);

        JSONArray conds = new JSONArray();
        JSONObject cond_zszy = new JSONObject();
        JSONObject stop = new JSONObject();

        // Stop-loss is only enabled when its spread is positive. Trailing is disabled in spread
        // mode, and in the other mode it steps by one price tick.
        if (!TextUtils.isEmpty(zsSpread) && (stockZSSpread > 0)) {

            stop.put("AbsoluteStopLoss", true);//是否绝对止损
            stop.put("StopLossSpread", stockZSSpread);//止损幅度
            if (isSpreadZSZY){
                stop.put("FlowPrice", 0.0);
            }else {

                if (StockMiniPrice > 0) {

                    stop.put("FlowPrice", StockMiniPrice);//追价变动
                } else {
                    stop.put("FlowPrice", 0.0);//追价变动
                }
            }
        } else {
            stop.put("AbsoluteStopLoss", false);//是否绝对止损
        }

        int basepricetype = PbPresetZSZYSettingActivity.getBasePriceTypeFormPref();
        String wtprice=PbPresetZSZYSettingActivity.getWTPriceFormPref();
        int wtpriceoffset=0;
        // The preference value "对手价超一" is sent as "对手价" with an offset of one tick. Every other
        // value is sent unchanged with offset 0.
        if (wtprice.equalsIgnoreCase("对手价超一")){
            wtprice="对手价";
            wtpriceoffset=1;
        }

        // Take-profit is enabled only for a positive spread, with break-even always off.
        if (!TextUtils.isEmpty(zySpread) && (stockZYSpread > 0)) {


            stop.put("AbsoluteStopProfit", true);//是否绝对止赢
            stop.put("AbsoluteBreakEven", false);//是否绝对保本
            stop.put("StopProfitSpread", stockZYSpread);//止赢幅度
        } else {
            stop.put("AbsoluteStopProfit", false);//是否绝对止赢
        }
        stop.put("StopLossCheckPriceType", "最新价");//止损条件比较基准
        stop.put("StopLossCheckPriceCount", 1);//止损触发价位跳数
        stop.put("StopLossOrderPriceType", wtprice);// 止损结果委托价格类型
        stop.put("StopLossOrderPriceOffset", wtpriceoffset);//止损委托价位偏移跳数
        stop.put("StopProfitCheckPriceType", "最新价");//止盈条件比较基准
        stop.put("StopProfitCheckPriceCount", 1);//止盈触发价位跳数
        stop.put("StopProfitOrderPriceType",wtprice);//止盈结果委托价格类型
        stop.put("StopProfitOrderPriceOffset", wtpriceoffset);//止盈委托价位偏移跳数
        stop.put("OffsetFlag", "6");
        cond_zszy.put("PositionStop", stop);//持仓止损止盈
        conds.add(cond_zszy);

        JSONObject cond_wtgsf = new JSONObject();
        JSONObject cond_wtgsof_a = new JSONObject();

        // The second condition links this order to the filled opening order by its order number,
        // so the stop activates only after that preset order.
        cond_wtgsof_a.put("AttachPresetOrderID", wtbh);//挂单编号
        cond_wtgsof_a.put("PresetBasePriceType", basepricetype);//挂单基准价
        cond_wtgsf.put("PresetStopOrder", cond_wtgsof_a);//后触发止损止盈
        conds.add(cond_wtgsf);

        root.put("ConditionList", conds);//触发条件单对象数组

        JSONArray contracts = new JSONArray();
        contracts.add(contract);
        root.put("Contracts", contracts);//标的数组

        root.put("CustomerId", jgID);//经纪商代码

        root.put("Name",name);//名称

        // TradeDate and ExpireDate are added only when the trade data supplies them.
        String trade_date = mTradeData.trade_date;
        if(!TextUtils.isEmpty(trade_date)){

            root.put("TradeDate",trade_date);
        }

        String ExpireDate = mTradeData.getTradeSTEPValue("754", tradeMarket, tradeCode);
        if (!TextUtils.isEmpty(ExpireDate)) {
            root.put("ExpireDate", ExpireDate);
        }

        root.put("BindId", bindID);
        String version = PbGlobalData.getInstance().getDefaultConditionVersion();
        root.put("Version",version);

        // Callers passing zero or a negative value leave TimeCondition out of the body.
        if (timeCondition>0) {
            root.put("TimeCondition", timeCondition);
        }
        JSONObject orderAction = new JSONObject();
        orderAction.put("ActionType",1);//SmartOrder 单一委托
        JSONObject SmartOrder = new JSONObject();
        SmartOrder.put("CancelOrderEnable", false);//是否允许撤单
        JSONObject Order = new JSONObject();
        Order.put("Contract", contract);
        // the triggered order goes in the opposite direction of the attached order
        Order.put("Direction",buyOpen ? "1" : "0");
        Order.put("EAccountId", ijwtEAccountID);
        JSONObject ExtRawData=new JSONObject();//附加字段

        // Shareholder code and seat number are looked up per market from the current trade data.
        String gddm = mTradeData.GetGDZHFromMarket(tradeMarket, "");
        String exchxwh = mTradeData.GetXWHFromMarket(tradeMarket);
        ExtRawData.put("52", gddm);//股东代码
        ExtRawData.put("161", exchxwh);//席位号

        ExtRawData.put("119","1");
        ExtRawData.put("125","0");
        ExtRawData.put("127","0");

        ExtRawData.put("164", "mobile_yun");//上送来源
        ExtRawData.put("41", "3");//投机套保标志
        ExtRawData.put("42", "1");//买卖标志


        String securityType="1";
        ExtRawData.put("495",securityType);//资产类别

        Order.put("ExtRawData",ExtRawData);
        if (StockMiniPrice > 0) {
            Order.put("MiniPriceTick", StockMiniPrice);//最小价格变动单位;
        } else {
            Order.put("MiniPriceTick", 0.0);//最小价格变动单位;
        }
        Order.put("OffsetFlag", "6");//开平标志
        Order.put("PriceType", "2");//价格类型
        // The user ID is attached only when the login user exists, matching the account block
        // above.
        if (loginUser != null){
            Order.put("UserAccountID", userID);//用户ID;
        }
        Order.put("Volume", PbSTD.StringToInt(weituoSL));//数量
        SmartOrder.put("Order",Order);
        SmartOrder.put("ReorderEnable", false);//是否自动重新委托
        SmartOrder.put("SplitOrderEnable", false);//是否拆单委托

        orderAction.put("SmartOrder",SmartOrder);

        root.put("OrderAction", orderAction);//委托动作对象

        // The whole tree is serialized once, and the body is posted with the contract name, bind
        // ID and order name. The result is reported through the callback, while this method
        // returns 1 as soon as the post is handed off.
        String bodyStr = root.toJSONString();

        PbBindAccountManager.getInstance().postNewZSKCTrade(bodyStr, contractName, bindID,name,"",callback);

        return 1;
    }

    /**
     * Per-request state shared between addWTRequest, the response handler and the send step. As a
     * non-static inner class, each instance belongs to the helper instance.
     */
    public class OpenZSWTParams {
        String wtID;
        int reqNo;
        String tradeCode;
        String tradeMarket;
        String wtsl;
        String wtbh;
        boolean buyOpen;
        boolean isWTDataBack;
        int totalWTSL;
        long time;
        boolean needRecycle;

        /**
         * False whenever this entry's own wtID is empty, so entries without an ID never group
         * together.
         */
        public boolean isSameWT(OpenZSWTParams wtParams){
            if (TextUtils.isEmpty(wtID)){
                return false;
            }else{

                return wtID.equals(wtParams.wtID);
            }
        }
        /**
         * An empty argument never matches, which keeps clearRequestOfTrade and afterBind from
         * acting on an unnamed group.
         */
        public boolean isSameWT(String otherWTID){
            if (TextUtils.isEmpty(otherWTID)){
                return false;
            }else{

                return wtID.equals(otherWTID);
            }
        }

        /**
         * Used by the log lines to dump the full state of an entry.
         */
        @Override
        public String toString() {
            return "OpenZSWTParams{" +
                    "wtID=" + wtID +
                    ", reqNo=" + reqNo +
                    ", tradeCode='" + tradeCode + '\'' +
                    ", tradeMarket='" + tradeMarket + '\'' +
                    ", wtsl='" + wtsl + '\'' +
                    ", wtbh='" + wtbh + '\'' +
                    ", buyOpen=" + buyOpen +
                    ", isWTDataBack=" + isWTDataBack +
                    ", totalWTSL=" + totalWTSL +
                    ", time=" + time +
                    ", needRecycle=" + needRecycle +
                    '}';
        }
    }
}

/*
 * Bridges an H5 page's trading calls to the native trade service, local trade data and
 * account-binding manager; each method is exposed to page JavaScript through @JavascriptInterface.
 * Most methods first call hasPermission() and, when it fails, return a fixed value ("", -1 or
 * false) without touching anything. Queries run in two steps. A request method passes
 * engine.mOwner and engine.mReceiver to mWtModule and returns a task ID. The matching "Re" method
 * then reads that task's result into a byte buffer, growing the buffer when the service reports a
 * larger size. A few methods instead post a Message to an engine handler, or read cached values
 * from PbLocalDataAccess.
 */
package com.galrero.h5browser.engine.impl;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.interfaces.wt.WTInterface;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.sdk.PbSDK;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLocalDataAccess;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.cloudtrade.interfaces.OnBindingAccount;

/**
 * Every method relies on the single mWtModule chosen in the constructor, so all calls in one
 * instance go to the same trade service object.
 */
public class PbWTImpl extends PbBaseModule<PbTradeRequestService> implements WTInterface {
    /**
     * Starting capacity, in bytes, for encrypt/decrypt output and for the smaller "Re" reads;
     * those reads re-size from the service's reported length when this is too small.
     */
    private final int bufferSize = 750;
    /**
     * Set once in the constructor and never reassigned, so the browser-only and shared cases
     * cannot be mixed within one instance.
     */
    private final PbTradeRequestService mWtModule;

    protected PbWTImpl(PbEngine engine) {
        super(engine);
        // In browser mode a private PbTradeRequestService is created. Otherwise the module
        // registered as "PbModuleTrade" is looked up and cast, which throws ClassCastException if
        // that object is of another type.
        if (PbMobileApplication.mIsForBrowser) {
            mWtModule = new PbTradeRequestService();
        } else {
            mWtModule = (PbTradeRequestService) PbH5Utils.queryModule("PbModuleTrade");
        }
    }

    @Override
    protected PbMODULE_NAME getCurrentModuleEnum() {
        return PbMODULE_NAME.WT;
    }

    @JavascriptInterface
    @Override
    public void wtLoginOverBat(int nBatNo) {
    }

    @JavascriptInterface
    @Override
    public String wtGetRunStat() {
        if (!hasPermission()){
            return "";
        }
        return "";
    }

    /**
     * Returns "" without calling the service when the permission check fails or szPwd is null or
     * empty.
     */
    @JavascriptInterface
    @Override
    public String wtEncrypt(int nOrg, String szPwd) {
        if (!hasPermission()){
            return "";
        }

        if (TextUtils.isEmpty(szPwd)) {
            return "";
        }

        byte[] pDeststr = new byte[bufferSize];

        // The password is encoded with the platform default charset (UTF-8 on Android), and its
        // byte length is passed alongside. The service writes into the fixed 750-byte destination,
        // which is converted whole.
        mWtModule.WTEncrypt(nOrg, szPwd.getBytes(), szPwd.getBytes().length, pDeststr, pDeststr.length);

        return PbSTD.getStringFromBytes(pDeststr, 0, pDeststr.length);
    }

    @JavascriptInterface
    @Override
    public void wtGetChuanTouInfo(String szGHYH) {
        // Does not check permission and returns nothing; the request travels as message 5007 to
        // engine.mHandler, and whatever handles it produces the outcome asynchronously.
        Message msg = engine.mHandler.obtainMessage();
        msg.what = 5007;
        Bundle bundle = new Bundle();
        bundle.putString("Pbkey_H5_PPFTYPE", szGHYH);
        msg.setData(bundle);
        engine.mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    @Override
    public void wtGetChuanTouForTrade(String szGHYH) {
        // Identical to wtGetChuanTouInfo except for message code 5008; both put szGHYH under the
        // same bundle key.
        Message msg = engine.mHandler.obtainMessage();
        msg.what = 5008;
        Bundle bundle = new Bundle();
        bundle.putString("Pbkey_H5_PPFTYPE", szGHYH);
        msg.setData(bundle);
        engine.mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    @Override
    public void wtSetYunTradeAgreementId(String loginType, String agreementUid) {
        // Does not check permission; the pair is handed straight to the bind manager singleton.
        PbBindAccountManager.getInstance().setAgreementId(loginType, agreementUid);
    }

    @JavascriptInterface
    @Override
    public String wtDecrypt(int nOrg, String szPwd) {
        if (!hasPermission()){
            return "";
        }
        byte[] pDeststr = new byte[bufferSize];
        // Only null is rejected here; an empty string, unlike in wtEncrypt, still reaches
        // WTDecrypt with a length of 0.
        if (szPwd == null) {
            return "";
        }
        byte[] srcBytes = szPwd.getBytes();
        mWtModule.WTDecrypt(nOrg, srcBytes, srcBytes.length, pDeststr, pDeststr.length);
        return PbSTD.getStringFromBytes(pDeststr, 0, pDeststr.length);
    }

    @JavascriptInterface
    @Override
    public String wtGetLoginList() {
        if (!hasPermission()){
            return "";
        }
        byte[] buffer = new byte[bufferSize];
        // A positive result is taken as the needed size; zero or negative keeps the first 750-byte
        // buffer as written.
        int result = mWtModule.WTGetLoginList(buffer.length, buffer);
        if (result <= 0) {
        } else {
            // Any positive result triggers a second call, even one that fits. Example: a result of
            // 1200 allocates 1201 bytes and reads again.
            buffer = new byte[result + 1];
            mWtModule.WTGetLoginList(buffer.length, buffer);
        }
        return PbH5Utils.getValidStr(buffer);
    }

    @JavascriptInterface
    @Override
    public String wtGetLoginDetailList(int loginAuthKey) {
        if (!hasPermission()){
            return "";
        }
        byte[] buffer = new byte[bufferSize];
        // Same two-call sizing as wtGetLoginList, with loginAuthKey forwarded on both calls.
        int result = mWtModule.WTGetLoginDetailInfo(loginAuthKey, buffer.length, buffer);
        if (result <= 0) {
        } else {
            buffer = new byte[result + 1];
            mWtModule.WTGetLoginDetailInfo(loginAuthKey, buffer.length, buffer);
        }

        return PbH5Utils.getValidStr(buffer);
    }

    @JavascriptInterface
    @Override
    public String wtLoginRe(int taskId) {
        if (!hasPermission()){
            return "";
        }
        byte[] buffer = new byte[bufferSize];
        // Unlike the login-list reads, a negative result returns "" at once, and zero keeps the
        // first buffer.
        int result = mWtModule.WTLoginRe(taskId, buffer.length, buffer);
        if (result < 0) {
            return "";
        } else if (result > 0) {
            // The retry buffer is exactly result bytes, with no extra byte added, unlike the +1
            // used by the list reads.
            buffer = new byte[result];
            mWtModule.WTLoginRe(taskId, buffer.length, buffer);
        }
        return PbH5Utils.getValidStr(buffer);
    }

    @JavascriptInterface
    @Override
    public int wtLoginOut(final int loginAuthKey) {
        if (!hasPermission()){
            return -1;
        }
        // The value returned by exitLoginH5 is passed through unchanged; -1 is returned only when
        // permission is denied.
        return PbTradeAccount.exitLoginH5(engine.mOwner, engine.mReceiver, loginAuthKey);
    }

    @JavascriptInterface
    @Override
    public void wtSetCurrentAccLoginOutState() {
        if (!hasPermission()){
            return;
        }
        PbLocalDataAccess.getInstance().setTradeCurrentAccLoginOutState();
    }

    @JavascriptInterface
    @Override
    public int wtCleanRequest(int nCID) {
        // Returns -1 without checking permission or calling the service.
        return -1;
    }

    @JavascriptInterface
    @Override
    public void wtCheckActive(int nStkInfo) {
        if (!hasPermission()){
            return;
        }
        mWtModule.WTCheckActive(engine.mOwner, engine.mReceiver, nStkInfo);
    }

    @JavascriptInterface
    @Override
    public int wtEntrustOrder(int nCID, String szTradeInfo) {
        if (!hasPermission()){
            return -1;
        }
        // The returned task ID comes from the service; owner and receiver are passed so that the
        // service's callbacks reach this engine.
        int nTaskID = mWtModule.WTEntrust(engine.mOwner, engine.mReceiver, nCID, szTradeInfo);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public int wtCancelEntrust(int nCID, String szTradeInfo) {
        if (!hasPermission()){
            return -1;
        }
        int nTaskID = mWtModule.WTCancel(engine.mOwner, engine.mReceiver, nCID, szTradeInfo);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public int wtQueryEntrust(int nCID, String szTradeInfo) {
        if (!hasPermission()){
            return -1;
        }
        // The task ID returned here is the one wtQueryEntrustRe expects.
        int nTaskID = mWtModule.WTQuEntrust(engine.mOwner, engine.mReceiver, nCID, szTradeInfo);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public String wtQueryEntrustRe(int taskId) {
        if (!hasPermission()){
            return "";
        }
        // Starts with a 250,000-byte buffer; the loop is entered because this starting size is
        // non-zero.
        int nResultSize = 250000;
        byte[] pResult = new byte[nResultSize];

        while (nResultSize != 0) {
            // A return of 0 means the buffer held the result. A negative value means an error, and
            // the method returns null, not "". A positive value is the required size. Example:
            // 300000 leads to a 300001-byte buffer, then a further call that returns 0 ends the
            // loop.
            nResultSize = mWtModule.WTQuEntrustRe(taskId, pResult.length, pResult);

            if (nResultSize == 0) {
                break;
            }
            if (nResultSize < 0) {
                // 错误
                return null;
            }
            // a positive result is the size needed, retry with a larger buffer
            pResult = new byte[nResultSize + 1];
        }
        return PbH5Utils.getValidStr(pResult);
    }

    @JavascriptInterface
    @Override
    public int wtQueryMoney(int nCID, String szTradeInfo) {
        if (!hasPermission()){
            return -1;
        }
        // Pairs with wtQueryMoneyRe, which takes the returned task ID.
        int nTaskID = mWtModule.WTQuMoney(engine.mOwner, engine.mReceiver, nCID, szTradeInfo);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public String wtQueryMoneyRe(int taskId) {
        //资金查询
        if (!hasPermission()){
            return "";
        }
        byte[] buffer = new byte[bufferSize];
        // Same three-way handling as wtLoginRe: a negative result gives "", a positive result
        // re-reads into an exactly sized buffer, and zero keeps the 750-byte buffer.
        int result = mWtModule.WTQuMoneytRe(taskId, buffer.length, buffer);
        if (result < 0) {
            return "";
        } else if (result > 0) {
            buffer = new byte[result];
            mWtModule.WTQuMoneytRe(taskId, buffer.length, buffer);
        }
        return PbH5Utils.getValidStr(buffer);
    }

    @JavascriptInterface
    @Override
    public int wtQueryStock(int nCID, String szParam) {
        if (!hasPermission()){
            return -1;
        }
        int nTaskID = mWtModule.WTQuStock(engine.mOwner, engine.mReceiver, nCID, szParam);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public String wtQueryStockRe(int taskId) {
        //持仓查询
        if (!hasPermission()){
            return "";
        }
        // Same growing-buffer loop as wtQueryEntrustRe, reading through WTQuStockRe; an error
        // returns null.
        int nResultSize = 250000;
        byte[] pResult = new byte[nResultSize];

        while (nResultSize != 0) {
            nResultSize = mWtModule.WTQuStockRe(taskId, pResult.length, pResult);

            if (nResultSize == 0) {
                break;
            }
            if (nResultSize < 0) {
                // 错误
                return null;
            }
            // a positive result is the size needed, retry with a larger buffer
            pResult = new byte[nResultSize + 1];
        }
        return PbH5Utils.getValidStr(pResult);
    }

    @JavascriptInterface
    @Override
    public String wtQueryFDYKRe(int taskId) {
        if (!hasPermission()){
            return "";
        }
        // Reads from PbLocalDataAccess by taskId; the trade service is not called.
        return PbLocalDataAccess.getInstance().getFDYK(taskId);
    }

    @JavascriptInterface
    @Override
    public String wtQueryCCSZRe(int taskId) {
        if (!hasPermission()){
            return "";
        }
        // Also served from PbLocalDataAccess, not from the trade service.
        return PbLocalDataAccess.getInstance().getCCSZ(taskId);
    }

    @JavascriptInterface
    @Override
    public int wtQueryBargain(int nCID, String szQuery) {
        if (!hasPermission()){
            return -1;
        }
        // Pairs with wtQueryBargainRe through the returned task ID.
        int nTaskID = mWtModule.WTQuBargain(engine.mOwner, engine.mReceiver, nCID, szQuery);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public String wtQueryBargainRe(int taskId) {
        //成交查询
        if (!hasPermission()){
            return "";
        }
        // Same 250,000-byte start and grow-until-zero loop as the entrust and stock reads.
        int nResultSize = 250000;
        byte[] pResult = new byte[nResultSize];

        while (nResultSize != 0) {
            nResultSize = mWtModule.WTQuBargainRe(taskId, pResult.length, pResult);

            if (nResultSize == 0) {
                break;
            }
            if (nResultSize < 0) {
                // 错误
                return null;
            }
            // a positive result is the size needed, retry with a larger buffer
            pResult = new byte[nResultSize + 1];
        }
        return PbH5Utils.getValidStr(pResult);
    }

    @JavascriptInterface
    @Override
    public int wtQueryStockAcc(int nCID, String szQuery) {
        if (!hasPermission()){
            return -1;
        }
        // Issues the same WTQuStock call as wtQueryStock, so the two request methods behave
        // identically.
        int nTaskID = mWtModule.WTQuStock(engine.mOwner, engine.mReceiver, nCID, szQuery);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public String wtQueryStockAccRe(int taskId) {
        if (!hasPermission()){
            return "";
        }
        //持仓查询
        int nResultSize = 250000;
        byte[] pResult = new byte[nResultSize];

        while (nResultSize != 0) {
            // Reads through WTQuStockRe, the same call wtQueryStockRe uses, so a task ID from
            // either stock request works here.
            nResultSize = mWtModule.WTQuStockRe(taskId, pResult.length, pResult);

            if (nResultSize == 0) {
                break;
            }
            if (nResultSize < 0) {
                // 错误
                return null;
            }
            // a positive result is the size needed, retry with a larger buffer
            pResult = new byte[nResultSize + 1];
        }
        return PbH5Utils.getValidStr(pResult);
    }

    @JavascriptInterface
    @Override
    public int wtQueryStockBuy(int nCID, String pszData) {
        if (!hasPermission()){
            return -1;
        }
        // Goes through WTQuStockBuy; the returned task ID is passed back unchanged.
        int nTaskID = mWtModule.WTQuStockBuy(engine.mOwner, engine.mReceiver, nCID, pszData);
        return nTaskID;
    }

    @JavascriptInterface
    @Override
    public String wtQueryStockBuyRe(int taskId) {
        return "";
    }

    @JavascriptInterface
    @Override
    public int wtGeneralRequest(int isRemoteParam, int nTaskID, String szRequestStr) {
        if (!hasPermission()){
            return -1;
        }
        // isRemoteParam and nTaskID are forwarded as given; the service's return value is handed
        // back as the request ID.
        int RequestID = mWtModule.WTRequest(engine.mOwner, engine.mReceiver, isRemoteParam, nTaskID, szRequestStr);
        return RequestID;
    }

    @JavascriptInterface
    @Override
    public String wtGeneralRequestRe(int isRemoteParam, int taskId) {
        if (!hasPermission()){
            return "";
        }
        byte[] buffer = new byte[bufferSize];
        // isRemoteParam is passed to both reads. Sizing follows wtLoginRe: a negative result gives
        // "", a positive result re-reads into an exactly sized buffer, and zero keeps the first
        // buffer.
        int result = mWtModule.WTRequestRe(isRemoteParam, taskId, buffer.length, buffer);
        if (result < 0) {
            return "";
        } else if (result > 0) {
            buffer = new byte[result];
            mWtModule.WTRequestRe(isRemoteParam, taskId, buffer.length, buffer);
        }
        return PbH5Utils.getValidStr(buffer);
    }

    @JavascriptInterface
    @Override
    public String wtGetModuleInfo() {
        return null;
    }

    @JavascriptInterface
    @Override
    public int wtGetCurrentConnectionCID() {
        if (!hasPermission()){
            return -1;
        }
        // This and the following getters only forward to cached values in PbLocalDataAccess after
        // the permission check.
        return PbLocalDataAccess.getInstance().getTradeCurrentConnectionCID();
    }

    @JavascriptInterface
    @Override
    public String wtGetCurrentAccountInfo(String szQsId) {
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getTradeCurrentAccountInfo(szQsId);
    }

    @JavascriptInterface
    @Override
    public String wtGetHQInfo(String code, String market) {
        if (!hasPermission()){
            return "";
        }
        // The arguments arrive as (code, market) but are passed to getHQInfo as (market, code).
        return PbLocalDataAccess.getInstance().getHQInfo(market, code);
    }

    @JavascriptInterface
    @Override
    public int wtGetMSSL(String market, String code) {
        if (!hasPermission()){
            return -1;
        }
        return PbLocalDataAccess.getInstance().getQQTradeMSSL(market, code);
    }

    @JavascriptInterface
    @Override
    public String wtGetGDZH(String market) {
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getTradeGDZH(market);
    }

    @JavascriptInterface
    @Override
    public String wtGetXWH(String market) {
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getTradeXWH(market);
    }

    @JavascriptInterface
    @Override
    public void wtResetKeepAccOnlineTimer() {
        if (!hasPermission()){
            return;
        }
        PbLocalDataAccess.getInstance().resetKeepAccOnlineTimer();
    }

    @JavascriptInterface
    @Override
    public String wtGetConnectionAccountInfo() {
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getTradeConnectionAccountInfo();
    }

    @JavascriptInterface
    @Override
    public boolean wtGetIsConnected(int cid) {
        if (!hasPermission()){
            return false;
        }
        return PbLocalDataAccess.getInstance().getIsTradeConnected(cid);
    }

    @JavascriptInterface
    @Override
    public void wtSynFlash(int cid) {
        if (!hasPermission()){
            return;
        }
        // Only cid comes from the page; 0 and "" are always used for the remaining two arguments.
        mWtModule.WTSynFlash(cid, 0, "");
    }

    @JavascriptInterface
    @Override
    public String wtGetGPTradeMarketFromHQCode(String market) {
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getGPTradeMarketFromHQCode(market);
    }

    @JavascriptInterface
    @Override
    public int wtIsGoldFutureOrSpot(String szQsid, String szAccount) {
        if (!hasPermission()){
            return -1;
        }
        // The permission fallback is -1, so callers cannot tell a denied call from a data value of
        // -1.
        return PbLocalDataAccess.getInstance().isGoldFutureOrSpot(szQsid, szAccount);
    }

    @JavascriptInterface
    @Override
    public int wtIsSpotQHorZQRule(String szQsid, String szAccount) {
        if (!hasPermission()){
            return -1;
        }
        return PbLocalDataAccess.getInstance().isSpotQHorZQRule(szQsid, szAccount);
    }

    @JavascriptInterface
    @Override
    public void wtRequestSpotHold(int taskId) {
        if (!hasPermission()){
            return;
        }
        // Unlike the ChuanTou methods, this one uses getHandler(), and sendToTarget delivers to
        // the handler that produced the message. taskId is not placed in the bundle; the key
        // carries an empty string.
        Message msg = getHandler().obtainMessage();
        msg.what = 5003;
        Bundle bundle = new Bundle();
        bundle.putString("Pbkey_Trade_XH_JZCC", "");
        msg.setData(bundle);
        msg.sendToTarget();
    }

    @JavascriptInterface
    @Override
    public int wtStartYunTradeCheck() {
        // A bind status of -2 returns -2 without starting the binding flow. This method and the
        // next do not check permission.
        if (PbBindAccountManager.getInstance().getBindStatus() == -2) {
            return -2;
        }
        // The listener's callbacks are empty, so the binding outcome is never reported back
        // through this bridge.
        PbBindAccountManager.getInstance().setOnBindListener(new OnBindingAccount() {
            @Override
            public void onBindingComplete() {
            }

            @Override
            public void onBindingError(String msg, boolean canRetry) {

            }

            @Override
            public void onBindingCancel() {

            }
        });
        PbBindAccountManager.getInstance().startBindingAccount();
        // Returns -3 as soon as binding has been started, before any result is known.
        return -3;
    }

    @JavascriptInterface
    @Override
    public void wtRemoveYunTradeUserId(String gddm, String qsid, String accountType) {
        // Forwards the three identifiers to the bind manager without checking permission.
        PbBindAccountManager.getInstance().onSuccessfulUnbound(gddm, qsid, accountType);
    }

    @JavascriptInterface
    @Override
    public String wtGetJYGT(){
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getCurrentJYGT();
    }

    @JavascriptInterface
    @Override
    public String wtGetYunTradeUserId(int cid) {
        if (!hasPermission()){
            return "";
        }
        // The account, login type and account type of the user found for cid form the bind-ID
        // lookup key; an unknown cid yields "".
        PbUser pbUser = PbJYDataManager.getInstance().getUserByCid(cid);
        if (pbUser == null){
            return "";
        }
        String userId = PbBindAccountManager.getInstance().getBindId(pbUser.getAccount(), pbUser.getLoginType(), pbUser.getAccountType());
        return userId;
    }

    @JavascriptInterface
    @Override
    public String wtGetBaseCurrencyMoneyData(int type){
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getJBZJData(type);
    }

    @JavascriptInterface
    @Override
    public String wtGetTradeContract(String qsid, String market, String stockCode){
        if (!hasPermission()){
            return "";
        }
        return PbLocalDataAccess.getInstance().getQQTradeContract(qsid, market, stockCode);
    }

    @JavascriptInterface
    @Override
    public String getOptionCDNumber(String type){
        // No permission check. TextUtils.equals tolerates null, so null or any value other than
        // "1" reads the SJ setting. A missing setting defaults to 0; for example, a stored 5
        // returns "5".
        if (TextUtils.equals(type, "1")){
            int num =  PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_XJ", 0);
            return "" + num;
        }else{
            int num =  PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DEFAULT_CHAIDAN_NUM_QQ_SJ", 0);
            return "" + num;
        }
    }

    @JavascriptInterface
    @Override
    public void wtGTHTPwEncryptVerify(String szVerifySource){
        // With no listener registered, the SDK callback is invoked at once with "0" and an empty
        // string. Otherwise the listener receives szVerifySource and this method returns without
        // waiting.
        if (PbSdkData.getInstance().getOnGTHTEventListener() == null){
            PbSDK.pwEncryptVerifyCallBack("0","");
        } else {
            PbSdkData.getInstance().getOnGTHTEventListener().onGTHTPwEncryptVerify(szVerifySource);
        }
    }
}

/*
 * Hosts the push service. onBind hands out one binder, created with the service, and nearly every
 * method of that binder forwards its arguments to a single FgYhtManager and returns the manager's
 * result. Two methods differ: CreateDyzxDatabase opens, creating it if needed, a private database
 * named from the id and closes it at once, and registerCallback only stores the callback. The
 * manager is built lazily on the first request under the service's lock and is then shared by all
 * later calls, so every client of this service uses the same manager. The login calls pass -1 for
 * a manager argument that the interface does not carry.
 */
package com.syvitix.pushclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syvitix.ForegroundYht.FgYhtManager;

/**
 * The message-centre push service: its binder runs each request through a message-centre
 * manager of this process, whose answers reach the requester through the transport by request
 * id, as in foreground mode.
 */
public class PushServiceShell extends Service {
    /**
     * Null until the first request goes through yht(). It is not created when the service starts.
     */
    private FgYhtManager mYht;
    /**
     * Holds the callback from the most recent registration. A later registration replaces the
     * earlier one.
     */
    private ITdxServiceCallBack mCallback;

    /**
     * Synchronized on the service so that calls from different threads arriving together still
     * build only one manager. Without the lock, two managers could be created and one of them
     * lost.
     */
    private synchronized FgYhtManager yht() {
        if (mYht == null) {
            // The service itself is the context given to the manager.
            mYht = new FgYhtManager(this);
        }
        return mYht;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder object. The intent is not looked at.
        return mBinder;
    }

    /**
     * Built when the field is initialised, before onBind can run. The anonymous stub reaches yht()
     * and mCallback through the enclosing service.
     */
    private final ITdxPushService.Stub mBinder = new ITdxPushService.Stub() {
        @Override
        public int CMSClientPMContent(String remark, String msgId, int reqId) {
            // The arguments go through unchanged, and the manager's int becomes the binder result.
            // Whichever request comes first also pays for creating the manager.
            return yht().CMSClientPMContent(remark, msgId, reqId);
        }

        @Override
        public int CMSClientPMList(String token, String subject, String id, String limit, String endTime, int reqId, String filter) {
            // filter stays last here too, matching the interface's order.
            return yht().CMSClientPMList(token, subject, id, limit, endTime, reqId, filter);
        }

        @Override
        public int CMSGetColumns(String token, String column, String id, String limit, String endTime, int reqId) {
            return yht().CMSGetColumns(token, column, id, limit, endTime, reqId);
        }

        @Override
        public int CMSGetColumns2(String token, String url, String id, String limit, String endTime, String stockCode, int reqId) {
            // stockCode is passed sixth, between endTime and reqId, as the interface orders it.
            return yht().CMSGetColumns2(token, url, id, limit, endTime, stockCode, reqId);
        }

        @Override
        public int CMSGetDjdlNews(String column, String id, String page, int reqId) {
            return yht().CMSGetDjdlNews(column, id, page, reqId);
        }

        @Override
        public int CMSGetStockSubscribes(String token, String endTime, int reqId) {
            return yht().CMSGetStockSubscribes(token, endTime, reqId);
        }

        @Override
        public int CMSGetSubColumns(String token, int reqId) {
            return yht().CMSGetSubColumns(token, reqId);
        }

        @Override
        public int CMSGetSubColumns2(String token, String url, int reqId) {
            return yht().CMSGetSubColumns2(token, url, reqId);
        }

        @Override
        public int CMSQueryMsgCount(String token, String subject, String date, int reqId) {
            return yht().CMSQueryMsgCount(token, subject, date, reqId);
        }

        @Override
        public int CMSSetReadFlag(String token, String url, String jsonData, int reqId) {
            return yht().CMSSetReadFlag(token, url, jsonData, reqId);
        }

        @Override
        public int CMSStockSubscribe(String token, String head, String stockCode, String stockName, String endTime, String param, int reqId) {
            return yht().CMSStockSubscribe(token, head, stockCode, stockName, endTime, param, reqId);
        }

        @Override
        public int CMSSubscribe(String token, String column, String columnName, String content, String date, int reqId) {
            return yht().CMSSubscribe(token, column, columnName, content, date, reqId);
        }

        @Override
        public int CMSSubscribe2(String token, String stockCode, int reqId) {
            return yht().CMSSubscribe2(token, stockCode, reqId);
        }

        @Override
        public int CMSSubscribePL(String token, String subject, int reqId) {
            return yht().CMSSubscribePL(token, subject, reqId);
        }

        @Override
        public int CheckPassword(String token, String url, String data, int reqId) {
            return yht().CheckPassword(token, url, data, reqId);
        }

        @Override
        public void CreateDyzxDatabase(String tdxId) {
            // Opens or creates the file in the app's private database folder and closes it
            // straight away, so only the file is left afterwards. For example, tdxId "A1" gives
            // dyzx_A1.db, and a null id gives dyzx_null.db. This call does not touch the manager.
            openOrCreateDatabase("dyzx_" + tdxId + ".db", MODE_PRIVATE, null).close();
        }

        @Override
        public int DelColumn(String token, String date, int reqId) {
            return yht().DelColumn(token, date, reqId);
        }

        @Override
        public int DelColumnMsg(String token, String url, int reqId) {
            return yht().DelColumnMsg(token, url, reqId);
        }

        @Override
        public int LoginMsgZx(String zh, String pwd, String machineInfo, String deviceId) {
            // The interface has no slot for the manager's fourth argument, so -1 goes in its
            // place. The other LoginMsgZx variants below do the same.
            return yht().LoginMsgZx(zh, pwd, machineInfo, -1, deviceId);
        }

        @Override
        public int LoginMsgZxByToken(String zh, String token, String machineInfo, String deviceId) {
            return yht().LoginMsgZxByToken(zh, token, machineInfo, -1, deviceId);
        }

        @Override
        public int LoginMsgZxByYzm(String zh, String yzm, String machineInfo, String deviceId) {
            return yht().LoginMsgZxByYzm(zh, yzm, machineInfo, -1, deviceId);
        }

        @Override
        public int LoginMsgZxExGg(String zh, String pwd, String machineInfo, String deviceId, String ggParam) {
            // ggParam goes last, after deviceId and the inserted -1.
            return yht().LoginMsgZxExGg(zh, pwd, machineInfo, -1, deviceId, ggParam);
        }

        @Override
        public int LoginMsgZxSfdl(String zh, String pwd, String machineInfo, String deviceId) {
            return yht().LoginMsgZxSfdl(zh, pwd, machineInfo, -1, deviceId);
        }

        @Override
        public int NmLoginYht(String token, String machineInfo, String deviceId) {
            // Here -1 goes third, between machineInfo and deviceId, because this login has no
            // account argument.
            return yht().NmLoginYht(token, machineInfo, -1, deviceId);
        }

        @Override
        public int PULComfirmBindJson(String session, String tqlName, String sendMark, String jsonData, int reqId) {
            return yht().PULComfirmBindJson(session, tqlName, sendMark, jsonData, reqId);
        }

        @Override
        public int PULResetPassword(String authToken, String account, String sn, String newPwd, String antiToken, int reqId) {
            return yht().PULResetPassword(authToken, account, sn, newPwd, antiToken, reqId);
        }

        @Override
        public int PULapplySN(String session, int reqId) {
            return yht().PULapplySN(session, reqId);
        }

        @Override
        public int PULcgetZhConnect(String authToken, String sn, String atype, String account, int reqId) {
            return yht().PULcgetZhConnect(authToken, sn, atype, account, reqId);
        }

        @Override
        public int PULchangePassword(String authToken, String sendFlag, String account, String oldPwd, String newPwd, String antiToken, String api, int reqId) {
            return yht().PULchangePassword(authToken, sendFlag, account, oldPwd, newPwd, antiToken, api, reqId);
        }

        @Override
        public int PULcheckYzm(String authToken, String sn, String mobile, int reqId) {
            return yht().PULcheckYzm(authToken, sn, mobile, reqId);
        }

        @Override
        public int PULconnectAccount(String authToken, String sn, String ssToken, String grtxEncry, String version, String tdxId, String proxyTel, String nkh, String name, String atype, String pwdEnc, int reqId) {
            return yht().PULconnectAccount(authToken, sn, ssToken, grtxEncry, version, tdxId, proxyTel, nkh, name, atype, pwdEnc, reqId);
        }

        @Override
        public int PULregisterAccount(String authToken, String sn, String mobile, String pwd, int reqId, int region, String type) {
            // reqId keeps its fifth place, as the interface orders it, and is not moved to the
            // end.
            return yht().PULregisterAccount(authToken, sn, mobile, pwd, reqId, region, type);
        }

        @Override
        public void QuiteNmYht() {
            // The three exit calls forward with nothing to return.
            yht().QuiteNmYht();
        }

        @Override
        public void QuiteSession(String session) {
            yht().QuiteSession(session);
        }

        @Override
        public void QuiteTransitionSm(String session) {
            yht().QuiteTransitionSm(session);
        }

        @Override
        public int SMSSendYZM(String authToken, String sn, int reqId, String mobile, String threeNum) {
            // reqId stays third here, before mobile and threeNum.
            return yht().SMSSendYZM(authToken, sn, reqId, mobile, threeNum);
        }

        @Override
        public int SSOapplysso(String session, String tqlName, String sendMark, String cookie, String refer, int reqId) {
            return yht().SSOapplysso(session, tqlName, sendMark, cookie, refer, reqId);
        }

        @Override
        public int SendJyZhBdPhone(String session, String fnid, String phoneNo, String smsCode, String tdxId, String token, String jyZh, String jyMm, String khdq, String atype, int reqId) {
            return yht().SendJyZhBdPhone(session, fnid, phoneNo, smsCode, tdxId, token, jyZh, jyMm, khdq, atype, reqId);
        }

        @Override
        public int SendLevel2GetUserProductBat(String session, String fnid, int reqId) {
            return yht().SendLevel2GetUserProductBat(session, fnid, reqId);
        }

        @Override
        public int SendQueryJyZhBd(String session, String fnid, String tradeZh, String khdq, int reqId) {
            return yht().SendQueryJyZhBd(session, fnid, tradeZh, khdq, reqId);
        }

        @Override
        public int SendTaapiServiceReq(String session, String reqName, int sendReqId, int extraReqId) {
            // Both request ids pass through unchanged, and the service adds none of its own.
            return yht().SendTaapiServiceReq(session, reqName, sendReqId, extraReqId);
        }

        @Override
        public int SendTqlData(String session, String functionId, String bizContent, int reqId) {
            return yht().SendTqlData(session, functionId, bizContent, reqId);
        }

        @Override
        public int SendTqlDataByJIXCommon(String session, String functionId, byte[] data, String sendMark, int reqId) {
            // The byte array is handed on as the same reference this method received.
            return yht().SendTqlDataByJIXCommon(session, functionId, data, sendMark, reqId);
        }

        @Override
        public int SendZxingIdQuery(String session, String fnid, int reqId) {
            return yht().SendZxingIdQuery(session, fnid, reqId);
        }

        @Override
        public int SetAllReadFlag(String authToken, String url, String data, int reqId) {
            return yht().SetAllReadFlag(authToken, url, data, reqId);
        }

        @Override
        public int SetReadFlag(String session, String tqlName, int reqId) {
            return yht().SetReadFlag(session, tqlName, reqId);
        }

        @Override
        public int ThdLoginCallBackJSON(String session, String tqlName, String genCode, String param, int reqId) {
            return yht().ThdLoginCallBackJSON(session, tqlName, genCode, param, reqId);
        }

        @Override
        public int ThdLoginLoginRedirectJSON(String session, String tqlName, int reqId) {
            return yht().ThdLoginLoginRedirectJSON(session, tqlName, reqId);
        }

        @Override
        public void registerCallback(ITdxServiceCallBack callback) {
            // Only stores the reference, and a later call replaces it. A null argument clears it.
            mCallback = callback;
        }
    };
}

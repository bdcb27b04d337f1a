/*
 * Declares the binder interface through which a client asks the push service for message-centre
 * work: listing, reading, subscribing and flag-setting calls, account, password and binding calls,
 * login calls, session exits, and registration of the callback that carries answers. Most requests
 * take a reqId and return an int. Answers come back later through the ITdxServiceCallBack set with
 * registerCallback. Stub has no transact code of its own, so these calls work only on the local
 * object that asInterface hands back.
 */
package com.syvitix.pushclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The push service's requests to the message centre (same-process binder: asInterface answers
 * only the service's own Stub). Request ids are those of MsgServiceManager.GenReqObjID.
 */
public interface ITdxPushService extends IInterface {
    int CMSClientPMContent(String remark, String msgId, int reqId) throws RemoteException;
    /**
     * filter comes last, after reqId, unlike the other list calls. Every argument but reqId is a
     * String, so a swapped order would still compile and must be kept in step by caller and
     * implementation.
     */
    int CMSClientPMList(String token, String subject, String id, String limit, String endTime, int reqId, String filter) throws RemoteException;
    int CMSGetColumns(String token, String column, String id, String limit, String endTime, int reqId) throws RemoteException;
    /**
     * Takes a url where CMSGetColumns takes a column, and adds a stockCode. Both share the id,
     * limit and endTime arguments.
     */
    int CMSGetColumns2(String token, String url, String id, String limit, String endTime, String stockCode, int reqId) throws RemoteException;
    int CMSGetDjdlNews(String column, String id, String page, int reqId) throws RemoteException;
    int CMSGetStockSubscribes(String token, String endTime, int reqId) throws RemoteException;
    int CMSGetSubColumns(String token, int reqId) throws RemoteException;
    int CMSGetSubColumns2(String token, String url, int reqId) throws RemoteException;
    int CMSQueryMsgCount(String token, String subject, String date, int reqId) throws RemoteException;
    /**
     * Takes its data as JSON text. SetReadFlag instead takes a session and tqlName, and
     * SetAllReadFlag takes an authToken, url and data.
     */
    int CMSSetReadFlag(String token, String url, String jsonData, int reqId) throws RemoteException;
    int CMSStockSubscribe(String token, String head, String stockCode, String stockName, String endTime, String param, int reqId) throws RemoteException;
    int CMSSubscribe(String token, String column, String columnName, String content, String date, int reqId) throws RemoteException;
    int CMSSubscribe2(String token, String stockCode, int reqId) throws RemoteException;
    int CMSSubscribePL(String token, String subject, int reqId) throws RemoteException;
    int CheckPassword(String token, String url, String data, int reqId) throws RemoteException;
    /**
     * Has no reqId and returns nothing, unlike most calls here.
     */
    void CreateDyzxDatabase(String tdxId) throws RemoteException;
    int DelColumn(String token, String date, int reqId) throws RemoteException;
    int DelColumnMsg(String token, String url, int reqId) throws RemoteException;
    /**
     * None of the five LoginMsgZx variants takes a reqId. The implementation supplies the argument
     * it lacks itself.
     */
    int LoginMsgZx(String zh, String pwd, String machineInfo, String deviceId) throws RemoteException;
    int LoginMsgZxByToken(String zh, String token, String machineInfo, String deviceId) throws RemoteException;
    int LoginMsgZxByYzm(String zh, String yzm, String machineInfo, String deviceId) throws RemoteException;
    int LoginMsgZxExGg(String zh, String pwd, String machineInfo, String deviceId, String ggParam) throws RemoteException;
    int LoginMsgZxSfdl(String zh, String pwd, String machineInfo, String deviceId) throws RemoteException;
    /**
     * Has no account argument, only the token, machineInfo and deviceId.
     */
    int NmLoginYht(String token, String machineInfo, String deviceId) throws RemoteException;
    /**
     * Carries a sendMark next to reqId, as SSOapplysso and SendTqlDataByJIXCommon also do.
     */
    int PULComfirmBindJson(String session, String tqlName, String sendMark, String jsonData, int reqId) throws RemoteException;
    int PULResetPassword(String authToken, String account, String sn, String newPwd, String antiToken, int reqId) throws RemoteException;
    int PULapplySN(String session, int reqId) throws RemoteException;
    int PULcgetZhConnect(String authToken, String sn, String atype, String account, int reqId) throws RemoteException;
    int PULchangePassword(String authToken, String sendFlag, String account, String oldPwd, String newPwd, String antiToken, String api, int reqId) throws RemoteException;
    int PULcheckYzm(String authToken, String sn, String mobile, int reqId) throws RemoteException;
    int PULconnectAccount(String authToken, String sn, String ssToken, String grtxEncry, String version, String tdxId, String proxyTel, String nkh, String name, String atype, String pwdEnc, int reqId) throws RemoteException;
    /**
     * reqId sits fifth here, before region and type, not last. Callers must keep this order.
     */
    int PULregisterAccount(String authToken, String sn, String mobile, String pwd, int reqId, int region, String type) throws RemoteException;
    /**
     * All three exit calls return void and take no reqId.
     */
    void QuiteNmYht() throws RemoteException;
    void QuiteSession(String session) throws RemoteException;
    void QuiteTransitionSm(String session) throws RemoteException;
    /**
     * reqId comes third here, before mobile and threeNum.
     */
    int SMSSendYZM(String authToken, String sn, int reqId, String mobile, String threeNum) throws RemoteException;
    int SSOapplysso(String session, String tqlName, String sendMark, String cookie, String refer, int reqId) throws RemoteException;
    int SendJyZhBdPhone(String session, String fnid, String phoneNo, String smsCode, String tdxId, String token, String jyZh, String jyMm, String khdq, String atype, int reqId) throws RemoteException;
    int SendLevel2GetUserProductBat(String session, String fnid, int reqId) throws RemoteException;
    int SendQueryJyZhBd(String session, String fnid, String tradeZh, String khdq, int reqId) throws RemoteException;
    /**
     * Carries two request ids, sendReqId and extraReqId, instead of one reqId.
     */
    int SendTaapiServiceReq(String session, String reqName, int sendReqId, int extraReqId) throws RemoteException;
    int SendTqlData(String session, String functionId, String bizContent, int reqId) throws RemoteException;
    /**
     * This is the only request that sends raw bytes rather than text.
     */
    int SendTqlDataByJIXCommon(String session, String functionId, byte[] data, String sendMark, int reqId) throws RemoteException;
    int SendZxingIdQuery(String session, String fnid, int reqId) throws RemoteException;
    int SetAllReadFlag(String authToken, String url, String data, int reqId) throws RemoteException;
    int SetReadFlag(String session, String tqlName, int reqId) throws RemoteException;
    int ThdLoginCallBackJSON(String session, String tqlName, String genCode, String param, int reqId) throws RemoteException;
    int ThdLoginLoginRedirectJSON(String session, String tqlName, int reqId) throws RemoteException;
    void registerCallback(ITdxServiceCallBack callback) throws RemoteException;

    /**
     * Attaches itself under DESCRIPTOR in its constructor, so queryLocalInterface on the same
     * object returns it. With no onTransact for these methods, it does not serve calls from
     * another process.
     */
    abstract class Stub extends Binder implements ITdxPushService {
        private static final String DESCRIPTOR = "com.syvitix.pushclient.ITdxPushService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITdxPushService asInterface(IBinder binder) {
            // A null binder gives null. A binder whose queryLocalInterface yields nothing, as a
            // proxy to another process does, also gives null. Callers must check for null before
            // use.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITdxPushService ? (ITdxPushService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

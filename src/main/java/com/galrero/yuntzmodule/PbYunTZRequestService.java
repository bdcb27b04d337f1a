/*
 * Wraps a native message service through a NativePbYunTZRequestService created in the constructor.
 * The forwarding methods hand their arguments to it and return its result unchanged. PbYunTZModule
 * reaches the shared instance from getInstance for the native pointer and the one-time Init. The
 * buffer loaders take a caller-owned byte array plus a length, and the query methods pass request
 * ids, session ids and message types through without checks.
 */
package com.galrero.yuntzmodule;

public class PbYunTZRequestService {
    private static PbYunTZRequestService instance;
    private NativePbYunTZRequestService mNativeYTZService = null;


    /**
     * Creates the object on the first call only; a PbYunTZRequestService made with the public
     * constructor gets a separate native wrapper.
     */
    public static PbYunTZRequestService getInstance() {
        if (instance == null) {
            instance = new PbYunTZRequestService();
        }
        return instance;
    }

    public PbYunTZRequestService() {
        mNativeYTZService = new NativePbYunTZRequestService();
    }

    //获得ServicePtr
    public long getNativeServicePtr() {
        // The pointer comes from the native wrapper; PbYunTZModule.getNativeServicePtr returns it
        // to its callers, fetching this singleton first if needed.
        return mNativeYTZService.getNativeYTZServicePtr();
    }

    public int AddProfileMsg( String msg) {
        int ret = -1;
        return ret;
    }

    public int CheckActive(){
        // The native status code is returned as is; CheckActive, IsServiceReady and GetRunStatus
        // keep no Java-side state, so each call asks the native side again.
        int ret = mNativeYTZService.CheckActive();
        return ret;
    }

    public int CheckTodayMsgTypes() {
        int ret = -1;
        return ret;
    }

    public int ClearDB() {
        int ret = -1;
        return ret;
    }

    public int CloudReportOnMsgReadedStatus( int nReqId, int msgType, String msgIds, String msgTime) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestBindOtherAccount( int nReqId, int sessionId, String szAPIKey, int nAccountType, String szToken, int nSource, String szPassword) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestBindingEquipment( int nReqId, int sessionId, int nLoginType) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestBindingEquipmentMsgQuery( int nReqId, int sessionId) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestInquire( int nReqId, int status) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestMsgTypeQuery( int nReqId, int status) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestOffLineMsg( int nReqId, int status, int msgType, Boolean blFlag) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestOtherAccountBindRelateQuery( int nReqId, int sessionId, String szAPIKey, String szToken) {
        int ret = -1;
        return ret;
    }

    public int CloudRequestUpdateRing( int nReqId, int msgType, int status, String timeSpan) {
        int ret = -1;
        return ret;
    }

    public int DeleteProfileMsg( String args) {
        // args is one string that the native side interprets; this layer does not split or
        // validate it.
        int ret = mNativeYTZService.DeleteProfileMsg(args);
        return ret;
    }

    public int GetLatestMsg( byte[] pInfoBuffer, int bufferLen, int msgType) {
        int ret = -1;
        return ret;
    }

    public String GetModulName() {
        String moduleName = mNativeYTZService.GetModulName();
        return moduleName;
    }

    public int GetMsgDetailById( int nReqId, int msgType, String msgIds) {
        // nReqId goes to native code with the query; this wrapper keeps no table of request ids.
        int ret = mNativeYTZService.GetMsgDetailById(nReqId, msgType, msgIds);
        return ret;
    }

    public int GetMsgInfoById( int nReqId, int msgType, String pkgCode) {
        int ret = -1;
        return ret;
    }

    public int GetMsgTypeById( byte[] pInfoBuffer, int bufferLen, int nMsgId) {
        int ret = -1;
        return ret;
    }

    public int GetProFileMsg( byte[] pInfoBuffer, int bufferLen, String key) {
        // pInfoBuffer and bufferLen reach native code as given; bufferLen is not compared with
        // pInfoBuffer.length here.
        int ret = mNativeYTZService.GetProFileMsg(pInfoBuffer, bufferLen, key);
        return ret;
    }

    public int GetReceivedMsgIdsByType( byte[] pInfoBuffer, int bufferLen, int msgType, String args) {
        int ret = -1;
        return ret;
    }

    public int GetRunStatus() {
        int ret = mNativeYTZService.GetRunStatus();
        return ret;
    }

    public int GetUnReadMsgCount() {
        // Takes no filter; GetUnReadMsgCountByType below passes its status value to the native
        // side instead.
        int ret = mNativeYTZService.GetUnReadMsgCount();
        return ret;
    }

    public int GetUnReadMsgCountByType( int status) {
        int ret = mNativeYTZService.GetUnReadMsgCountByType(status);
        return ret;
    }

    public int GetVersion() {
        int ver = mNativeYTZService.GetVersion();
        return ver;
    }

    public int HandleMsgHistoryQuery( int nReqId, int nMsgType, int occurType, String strRequestInfo) {
        int ret = -1;
        return ret;
    }

    /**
     * PbYunTZModule.start calls this once, on its first call.
     */
    public int Init() {
        int ret = mNativeYTZService.Init();
        return ret;
    }

    public int IsServiceReady() {
        int ret = mNativeYTZService.IsServiceReady();
        return ret;
    }

    public int LoadHDMsgDivdTypes( byte[] pInfoBuffer, int bufferLen) {
        int ret = -1;
        return ret;
    }

    public int LoadHDMsgTypes( byte[] pInfoBuffer, int bufferLen, int msgType) {
        int ret = -1;
        return ret;
    }

    public int LoadMsgTypes( byte[] pInfoBuffer, int bufferLen) {
        // Same buffer convention as GetProFileMsg: the array and its stated length go through
        // unchanged.
        int ret = mNativeYTZService.LoadMsgTypes(pInfoBuffer, bufferLen);
        return ret;
    }

    public int LoadMsgsByType( byte[] pInfoBuffer, int bufferLen, int msgType, int ProfileId) {
        // ProfileId is an int here, forwarded together with msgType.
        int ret = mNativeYTZService.LoadMsgsByType(pInfoBuffer, bufferLen, msgType, ProfileId);
        return ret;
    }

    public int LoadOffLineMsg( byte[] pInfoBuffer, int bufferLen) {
        int ret = -1;
        return ret;
    }

    public int LoadProFileMsg( byte[] pInfoBuffer, int bufferLen, int msgType, String ProfileId) {
        int ret = -1;
        return ret;
    }

    public int LoadProfileTypeMsg( byte[] pInfoBuffer, int bufferLen, int msgType, int type, String ProfileId) {
        int ret = -1;
        return ret;
    }

    public int LoadProfileTypesMsg( byte[] pInfoBuffer, int bufferLen, String ProfileId) {
        int ret = -1;
        return ret;
    }

    public int LoadUnReadMsgByTypes( byte[] pInfoBuffer, int bufferLen, String args) {
        int ret = -1;
        return ret;
    }

    public int LoadUnReadPopMsgs( byte[] pInfoBuffer, int bufferLen, int status, int count) {
        // status and count go to native code with the buffer; the Java layer does not cap count by
        // bufferLen.
        int ret = mNativeYTZService.LoadUnReadPopMsgs(pInfoBuffer, bufferLen, status, count);
        return ret;
    }

    public int LoadUnReadPopMsgsForce( byte[] pInfoBuffer, int bufferLen) {
        // Takes only the buffer and its length, with no status or count, unlike LoadUnReadPopMsgs.
        int ret = mNativeYTZService.LoadUnReadPopMsgsForce(pInfoBuffer, bufferLen);
        return ret;
    }

    public int ModifyParam(String param) {
        // This is the service's own ModifyParam, separate from PbYunTZModule.modifyParam, which
        // goes to the module's native wrapper.
        int ret = mNativeYTZService.ModifyParam(param);
        return ret;
    }

    public int OffLineMsgTypeOpenClose( int nReqId, int nSession, int status, boolean colseType) {
        // colseType is passed as the boolean given, together with status and nSession.
        int ret = mNativeYTZService.OffLineMsgTypeOpenClose(nReqId, nSession, status, colseType);
        return ret;
    }

    public int OffLineMsgTypeStatus( int nReqId, int nSection) {
        int ret = mNativeYTZService.OffLineMsgTypeStatus(nReqId, nSection);
        return ret;
    }

    public int PrivateSubscribeOrUnSubscribe( int nReqId, int msgType, int status, String pkgCodes) {
        // pkgCodes stays one string; status and msgType are forwarded untouched.
        int ret = mNativeYTZService.PrivateSubscribeOrUnSubscribe(nReqId, msgType, status, pkgCodes);
        return ret;
    }

    public int ReloadConfig() {
        int ret = mNativeYTZService.ReloadConfig();
        return ret;
    }

    public int StartPushService( String args) {
        int ret = -1;
        return ret;
    }

    public int StopPushService() {
        int ret = -1;
        return ret;
    }

    public int UpdateLatestMsg( String msgData, int type) {
        int ret = -1;
        return ret;
    }

    public int UpdateProfileMsg( String msgData, String key) {
        int ret = -1;
        return ret;
    }

    public int UpdateReaded( String msgIdAndTimeType) {
        // The whole msgIdAndTimeType string goes to native code in one call; it is not parsed
        // here.
        int ret = mNativeYTZService.UpdateReaded(msgIdAndTimeType);
        return ret;
    }

    public int UpdateRing( int nSessionId, int nMsgType, int nType, String pValue) {
        // pValue is a string forwarded with the session, message type and nType integers.
        int ret = mNativeYTZService.UpdateRing(nSessionId, nMsgType, nType, pValue);
        return ret;
    }
}

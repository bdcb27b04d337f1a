package com.galrero.yuntzmodule;


/**
 * Raw entry points of the native notification service (library PoboYTZData), reached through
 * PbYunTZRequestService: unread counts, message types and messages as JSON text in the caller's
 * buffer, read marks and subscriptions.
 */
public class NativePbYunTZRequestService {
    public native int CheckActive();
    public native int DeleteProfileMsg(String args);
    public native String GetModulName();
    public native int GetMsgDetailById(int nReqId, int msgType, String msgIds);
    public native int GetProFileMsg(byte[] pInfoBuffer, int bufferLen, String key);
    public native int GetRunStatus();
    public native int GetUnReadMsgCount();
    public native int GetUnReadMsgCountByType(int status);
    public native int GetVersion();
    public native int Init();
    public native int IsServiceReady();
    public native int LoadMsgTypes(byte[] pInfoBuffer, int bufferLen);
    public native int LoadMsgsByType(byte[] pInfoBuffer, int bufferLen, int msgType, int ProfileId);
    public native int LoadUnReadPopMsgs(byte[] pInfoBuffer, int bufferLen, int status, int count);
    public native int LoadUnReadPopMsgsForce(byte[] pInfoBuffer, int bufferLen);
    public native int ModifyParam(String param);
    public native int OffLineMsgTypeOpenClose(int nReqId, int nSession, int status, boolean colseType);
    public native int OffLineMsgTypeStatus(int nReqId, int nSection);
    public native int PrivateSubscribeOrUnSubscribe(int nReqId, int msgType, int status, String pkgCodes);
    public native int ReloadConfig();
    public native int UpdateReaded(String msgIdAndTimeType);
    public native int UpdateRing(int nSessionId, int nMsgType, int nType, String pValue);
    public native long getNativeYTZServicePtr();
}

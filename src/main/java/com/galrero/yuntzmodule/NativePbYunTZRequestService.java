package com.galrero.yuntzmodule;


public class NativePbYunTZRequestService {
    public native int CheckActive();
    public native int DeleteProfileMsg(String a0);
    public native String GetModulName();
    public native int GetMsgDetailById(int a0, int a1, String a2);
    public native int GetProFileMsg(byte[] a0, int a1, String a2);
    public native int GetRunStatus();
    public native int GetUnReadMsgCount();
    public native int GetUnReadMsgCountByType(int a0);
    public native int GetVersion();
    public native int Init();
    public native int IsServiceReady();
    public native int LoadMsgTypes(byte[] a0, int a1);
    public native int LoadMsgsByType(byte[] a0, int a1, int a2, int a3);
    public native int LoadUnReadPopMsgs(byte[] a0, int a1, int a2, int a3);
    public native int LoadUnReadPopMsgsForce(byte[] a0, int a1);
    public native int ModifyParam(String a0);
    public native int OffLineMsgTypeOpenClose(int a0, int a1, int a2, boolean a3);
    public native int OffLineMsgTypeStatus(int a0, int a1);
    public native int PrivateSubscribeOrUnSubscribe(int a0, int a1, int a2, String a3);
    public native int ReloadConfig();
    public native int UpdateReaded(String a0);
    public native int UpdateRing(int a0, int a1, int a2, String a3);
    public native long getNativeYTZServicePtr();
}

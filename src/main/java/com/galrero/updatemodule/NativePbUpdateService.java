package com.galrero.updatemodule;


public class NativePbUpdateService {
    public native int BeginUpdate(int a0, String a1);
    public native int EndUpdate(String a0);
    public native String GetModulName();
    public native int GetRunStatus();
    public native int GetUpdateAppInfo(byte[] a0, int a1, String a2);
    public native int GetVersion();
    public native int Init();
    public native int RequestDownloadResource(int a0, int a1, String a2);
    public native int RequestUpdateFeedback(int a0, int a1, String a2);
    public native int RequestUpdateResource(int a0, int a1, String a2);
    public native int RequestVersionCheck(int a0, int a1, String a2);
    public native int ResetUpdateStep(String a0);
    public native long getNativeUpdateServicePtr();
}

package com.galrero.updatemodule;


/**
 * Raw entry points of the native update service (library PoboUpdateData), reached through
 * PbUpdateService: an update session (BeginUpdate ... EndUpdate) whose requests answer through
 * the module callback of module 90006; buffers are filled as JSON text.
 */
public class NativePbUpdateService {
    public native int BeginUpdate(int downloadType, String updateStep);
    public native int EndUpdate(String updateStep);
    public native String GetModulName();
    public native int GetRunStatus();
    public native int GetUpdateAppInfo(byte[] pInfoBuffer, int bufferLen, String updateStep);
    public native int GetVersion();
    public native int Init();
    public native int RequestDownloadResource(int sessionID, int downloadType, String updateStep);
    public native int RequestUpdateFeedback(int sessionID, int updateStage, String updateStep);
    public native int RequestUpdateResource(int sessionID, int downloadType, String updateStep);
    public native int RequestVersionCheck(int sessionID, int checkType, String updateStep);
    public native int ResetUpdateStep(String updateStep);
    public native long getNativeUpdateServicePtr();
}

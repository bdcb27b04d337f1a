/*
 * Wraps a native update service: the constructor creates a NativePbUpdateService, and each method
 * passes its arguments straight to it and returns its result unchanged. getInstance gives the one
 * shared object that PbUpdateModule fetches for its native pointer and its one-time Init call.
 * Many calls carry an updateStep string, passed through without checks.
 */
package com.galrero.updatemodule;

public class PbUpdateService {
    private static PbUpdateService instance;
    private NativePbUpdateService mNativeUpdateService = null;


    /**
     * Creates the instance on the first call only; a PbUpdateService built with the public
     * constructor gets its own native wrapper.
     */
    public static PbUpdateService getInstance() {
        if (instance == null) {
            instance = new PbUpdateService();
        }
        return instance;
    }

    public PbUpdateService() {
        mNativeUpdateService = new NativePbUpdateService();
    }

    //获得ServicePtr
    public long getNativeServicePtr() {
        // The long is whatever the native wrapper reports; PbUpdateModule.getNativeServicePtr
        // hands it on to its callers.
        return mNativeUpdateService.getNativeUpdateServicePtr();
    }

    public int BeginUpdate( int downloadType, String updateStep) {
        int ret = mNativeUpdateService.BeginUpdate(downloadType, updateStep);
        return ret;
    }

    public int EndUpdate( String updateStep) {
        int ret = mNativeUpdateService.EndUpdate(updateStep);
        return ret;
    }

    public String GetModulName() {
        String moduleName = mNativeUpdateService.GetModulName();
        return moduleName;
    }

    public int GetRunStatus() {
        int ret = mNativeUpdateService.GetRunStatus();
        return ret;
    }

    public int GetUpdateAppInfo( byte[] pInfoBuffer, int bufferLen, String updateStep) {
        // The array and bufferLen go to native code as given; the wrapper does not compare
        // bufferLen with the array length.
        int ret = mNativeUpdateService.GetUpdateAppInfo(pInfoBuffer, bufferLen, updateStep);
        return ret;
    }

    public int GetVersion() {
        int ver = mNativeUpdateService.GetVersion();
        return ver;
    }

    /**
     * PbUpdateModule.start calls this once, on its first call.
     */
    public int Init() {
        int ret = mNativeUpdateService.Init();
        return ret;
    }

    public int RequestDownloadResource( int sessionID, int downloadType, String updateStep) {
        int ret = mNativeUpdateService.RequestDownloadResource(sessionID, downloadType, updateStep);
        return ret;
    }

    public int RequestUpdateFeedback( int sessionID, int updateStage, String updateStep) {
        int ret = mNativeUpdateService.RequestUpdateFeedback(sessionID, updateStage, updateStep);
        return ret;
    }

    public int RequestUpdateResource( int sessionID, int downloadType, String updateStep) {
        int ret = mNativeUpdateService.RequestUpdateResource(sessionID, downloadType, updateStep);
        return ret;
    }

    public int RequestVersionCheck( int sessionID, int checkType, String updateStep) {
        int ret = mNativeUpdateService.RequestVersionCheck(sessionID, checkType, updateStep);
        return ret;
    }

    public int ResetUpdateStep( String updateStep) {
        int ret = mNativeUpdateService.ResetUpdateStep(updateStep);
        return ret;
    }

}

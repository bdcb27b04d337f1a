/*
 * Native services a page may call through the system module. Stored data comes in a private and a
 * public set, each with a store call that returns boolean, a get call that returns String and a
 * clear call. Local files are addressed by a String key and an int code. Recording, identity
 * checks and similar long actions are started by void or int calls, and their signatures give no
 * result beyond those int codes.
 */
package com.galrero.h5browser.engine.interfaces.sys;

/**
 * JS calls of the system module: the page's private and public data, config and local files, device information, dialogs, recording, identity checks, sharing and the native functions a page may start.
 */
public interface SYSInterface {
    boolean storePrivateData(String key, String value);
    String getPrivateData(String key);
    void startLocation();
    String getStopConditionSetting(String type);
    int getPermissionInfo(String sParam);
    void privateClear();
    boolean storePublicData(String key, String value);
    String getPublicData(String key);
    void publicClear();
    String readConfig(String fileName);
    /**
     * writeLocalFile, readLocalFile and isHasLocalFile name a file by the same key and code pair,
     * so all three must be given both.
     */
    int writeLocalFile(String key, int code, String content);
    String readLocalFile(String key, int code);
    boolean isHasLocalFile(String key, int code);
    void sendMessageToNative(String type, String message);
    String getDeviceJsonInfo(String key);
    String getDeviceInfoByKey(String sKey);
    String getCloudReqAuthInfo();
    boolean showFutureTradeConfirm();
    boolean showOutsideTradeConfirm();
    void showCircleView(String stamp, String message);
    void hideCircleView(String stamp);
    String getAppCertifyInfo(String stamp);
    void writeH5Log(String log);
    String readH5Log(String stamp);
    void clearAuthData();
    /**
     * startRecord, stopRecord and cancelRecord take no arguments, so each acts on whatever
     * recording the module holds at the time of the call.
     */
    int startRecord();
    int stopRecord();
    int cancelRecord();
    String getTheLastRecordPath();
    void removeRecord(String filePath);
    String getRecordBase64String(String filePath);
    boolean showOptionTradeConfrim();
    boolean showMetalTradeConfrim();
    boolean showSpotTradeConfrim();
    int CloudroomLogin(String sParam);
    void CloudroomLogout();
    void CloudroomStopQueuing(String queueId);
    void setOrientation(int x);
    int getStatusBarHeight();
    boolean openOtherApp(String packageName);
    void startIdAuth();
    void startBankAuth();
    void startLiveCheck(String payInfo);
    void startIdAuthAndLiveCheck();
    /**
     * canFingerprintAuthentication takes no input, so a page can call it before
     * startFingerprintAuthentication, which takes the message to show.
     */
    int canFingerprintAuthentication();
    int startFingerprintAuthentication(String message);
    String getProcessUUID(String key);
    void startIdAuthOCRH5Check(String params);
    void startLiveH5Check(String params);
    void callShareFunction(String param);
    void supportShareWayFunction();
    String getSettingForH5(String module, String key);
    void startSingleVideo(String message);
    void setThirdEvent(String id);
    String startInvocationNativeFunction(String strParams);
    void setStatusBarStyle(String style);
    String getAuthAESEncryptData(String data);
    void buyWithWechatPay(String payParams);
    String getAppSetting(String type);
    void startLoading();
    void stopLoading();
}

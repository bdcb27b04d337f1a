/*
 * Java facade over NativePbTradeRequestService, shared as one lazily created instance. Each public
 * method calls the matching native method on mNativeService and returns its int unchanged. A few
 * wrappers compute array lengths, reorder arguments, or pass a parameter into a native slot with
 * another name. PbTradeModuleImpl.init obtains this instance and hands it to native Init.
 * setNative and getNativeServicePtr only store and read a long in this object and never touch
 * mNativeService.
 */
package com.galrero.tradeModule;

public class PbTradeRequestService {
    /**
     * Set on the first getInstance call and returned by every later one.
     */
    static PbTradeRequestService mTradeServiceInstance;
    /**
     * An empty anonymous subclass, so calls resolve to the native methods of the base class.
     */
    NativePbTradeRequestService mNativeService = new NativePbTradeRequestService() {
    };

    /**
     * Returns the value stored by setNative, or 0 before any such call.
     */
    public long getNativeServicePtr() {
        return mNativeTradeServicePtr;
    }


    private long mNativeTradeServicePtr;


    /**
     * Lazily creates the shared instance, again as an empty anonymous subclass.
     */
    static public PbTradeRequestService getInstance() {
        if (null == mTradeServiceInstance) {
            mTradeServiceInstance = new PbTradeRequestService() {
            };
        }
        return mTradeServiceInstance;
    }

    /**
     * The int is sign-extended to long, so -1 is stored as -1L rather than 0xFFFFFFFFL.
     */
    public void setNative(int nativePtr) {
        mNativeTradeServicePtr = nativePtr;
    }

    public int WTGetEncryptPwd(int WTID, byte[] /*OUT*/enpwd2, int size2 /*IN*/) {
        return mNativeService.WTGetEncryptPwd(WTID, enpwd2, size2);
    }

    public int WTSetPubKey(int WTID, byte[] pubkey, int keylen) {
        return mNativeService.WTSetPubKey(WTID, pubkey, keylen);
    }

    /**
     * pAddr.length fills nServerCount, while localip and ipsize fill the native sevlist and
     * sevlistlen slots; a null pAddr throws NullPointerException before native code runs.
     */
    public int WTConnectWithFunction(int WTID, int mode, byte[] pAddr, String accountId, int maxRetryTimes, String extra, byte[] localip, int ipsize) {
        return mNativeService.WTConnectWithFunction(WTID, mode, pAddr, pAddr.length, accountId, maxRetryTimes, extra, localip, ipsize);
    }

    public int WTCleanReq(int WTID) {
        return mNativeService.WTCleanReq(WTID);
    }

    /**
     * The value named Requestid here goes into the native timeout parameter, as it does in the
     * login, relogin, logout, entrust, cancel and request wrappers below.
     */
    public int WTProceedLogin(int WTID, int Requestid, String extra) {
        return mNativeService.WTProceedLogin(WTID, Requestid, extra);
    }

    /**
     * Lengths are taken from each array, e.g. a 6-byte user name passes 6, so none of the four
     * input arrays may be null; retsize is passed unchanged as the capacity of result.
     */
    public int WTUserLogin(int WTID, int Requestid, byte[] pUserName, byte[] pPwd2, byte[] pPwd3, byte[] loginip, int nTransferMode, String info, byte[] /*OUT*/result, int retsize) {
        return mNativeService.WTUserLogin(WTID, Requestid, pUserName, pUserName.length, pPwd2, pPwd2.length, pPwd3, pPwd3.length, loginip, loginip.length, nTransferMode, info, result, retsize);
    }

    public int WTUserReLogin(int WTID, int Requestid, int nLoginID, String info, byte[] /*OUT*/result, int retsize) {
        return mNativeService.WTUserReLogin(WTID, Requestid, nLoginID, info, result, retsize);
    }

    public int WTLoginOut(int WTID, int nLoginID, int Requestid) {
        return mNativeService.WTLoginOut(WTID, nLoginID, Requestid);
    }

    /**
     * No capacity argument is passed for result.
     */
    public int WTGetLoginList(int WTID, byte[] /*OUT*/result) {
        return mNativeService.WTGetLoginList(WTID, result);
    }

    public int WTGetLoginDetailInfo(int WTID, int nLoginID, byte[] /*OUT*/result) {
        return mNativeService.WTGetLoginDetailInfo(WTID, nLoginID, result);
    }

    /** The answer of an H5 login task; see NativePbTradeRequestService.WTLoginRe. */
    public int WTLoginRe(int taskId, int size, byte[] /*OUT*/result) {
        return mNativeService.WTLoginRe(taskId, size, result);
    }

    public int WTEntrust(int WTID, int nLoginID, int Requestid, String info) {//委托单下单
        return mNativeService.WTEntrust(WTID, nLoginID, Requestid, info);
    }

    public int WTCancel(int WTID, int nLoginID, int Requestid, String info) {//委托单撤单
        return mNativeService.WTCancel(WTID, nLoginID, Requestid, info);
    }

    /**
     * funcno is passed as the native reqcmd.
     */
    public int WTRequest(int WTID, int nLoginID, int Requestid, int funcno, String info) {
        return mNativeService.WTRequest(WTID, nLoginID, Requestid, funcno, info);
    }

    public int WTRequest6018(int WTID, int nLoginID, String info) {
        return mNativeService.WTRequest6018(WTID, nLoginID, info);
    }

    /**
     * nLoginID lands in the native retcmd slot, and Requestid lands in timeout.
     */
    public int WTRequestRe(int WTID, int nLoginID, int Requestid, byte[] /*OUT*/result) {
        return mNativeService.WTRequestRe(WTID, nLoginID, Requestid, result);
    }

    public int WTIncreQueryFresh(int WTID, int nLoginID, String info) {
        return mNativeService.WTIncreQueryFresh(WTID, nLoginID, info);
    }

    public int WTSynFlash(int WTID, int nLoginID, String info) {
        return mNativeService.WTSynFlash(WTID, nLoginID, info);
    }

    public int WTQuEntrust(int WTID, int nLoginID, int timeout, String info) {
        return mNativeService.WTQuEntrust(WTID, nLoginID, timeout, info);
    }

    /**
     * Like every query wrapper ending in Re, this passes the caller's array with no length
     * argument.
     */
    public int WTQuEntrustRe(int WTID, int nLoginID, byte[] /*OUT*/result) {
        return mNativeService.WTQuEntrustRe(WTID, nLoginID, result);
    }

    public int WTQuBargain(int WTID, int nLoginID, int timeout, String info) {
        return mNativeService.WTQuBargain(WTID, nLoginID, timeout, info);
    }

    public int WTQuBargainRe(int WTID, int nLoginID, byte[] /*OUT*/result) {
        return mNativeService.WTQuBargainRe(WTID, nLoginID, result);
    }

    public int WTQuStockAcc(int WTID, int nLoginID, int timeout, String info) {
        return mNativeService.WTQuStockAcc(WTID, nLoginID, timeout, info);
    }

    public int WTQuStockAccRe(int WTID, int nLoginID, byte[] /*OUT*/result) {
        return mNativeService.WTQuStockAccRe(WTID, nLoginID, result);
    }

    public int WTQuStock(int WTID, int nLoginID, int timeout, String info) {
        return mNativeService.WTQuStock(WTID, nLoginID, timeout, info);
    }

    public int WTQuStockRe(int WTID, int nLoginID, byte[] /*OUT*/result) {
        return mNativeService.WTQuStockRe(WTID, nLoginID, result);
    }

    public int WTQuStockBuy(int WTID, int nLoginID, int timeout, String info) {
        return mNativeService.WTQuStockBuy(WTID, nLoginID, timeout, info);
    }

    public int WTQuStockBuyRe(int WTID, int nLoginID, byte[] /*OUT*/result) {
        return mNativeService.WTQuStockBuyRe(WTID, nLoginID, result);
    }

    public int WTQuMoney(int WTID, int nLoginID, int timeout, String info) {
        return mNativeService.WTQuMoney(WTID, nLoginID, timeout, info);
    }

    public int WTQuMoneytRe(int WTID, int nLoginID, byte[] /*OUT*/result) {
        return mNativeService.WTQuMoneytRe(WTID, nLoginID, result);
    }

    /**
     * Arguments pass straight through, with muilTime_Ms becoming the native ms.
     */
    public int WTCheckActive(int WTID, int nType, int muilTime_Ms) {
        return mNativeService.WTCheckActive(WTID, nType, muilTime_Ms);
    }

    /**
     * flag is passed as the native pszTmpResultLen.
     */
    public int WTConnectedRequest(int WTID, int nLoginID, int timeoutMS, int requestType, String requestString, int flag) {
        return mNativeService.WTConnectedRequest(WTID, nLoginID, timeoutMS, requestType, requestString, flag);
    }

    public int WTCommonRequest(int WTID, int nLoginID, int timeoutMS, String objRequest, int nRequestSize, byte[] pRetResult, int nRetResultSize) {
        return mNativeService.WTCommonRequest(WTID, nLoginID, timeoutMS, objRequest, nRequestSize, pRetResult, nRetResultSize);
    }

    /**
     * Takes bufLen before buf, while the native method takes buf first, so the wrapper swaps them.
     */
    public int WTGetLocalIp(int WTID, int bufLen, byte[] /*IN&OUT*/buf) {
        return mNativeService.WTGetLocalIp(WTID, buf, bufLen);
    }

    /**
     * Here the caller supplies InSize and OutSize, unlike the login wrappers that derive lengths
     * from the arrays.
     */
    public int WTEncrypt(int WTID, byte[] InStr, int InSize, byte[] /*OUT*/OutStr, int OutSize /*IN*/) {
        return mNativeService.WTEncrypt(WTID, InStr, InSize, OutStr, OutSize);
    }

    public int WTDecrypt(int WTID, byte[] /*IN*/InStr, int InSize, byte[] /*OUT*/OutStr, int OutSize) {
        return mNativeService.WTDecrypt(WTID, InStr, InSize, OutStr, OutSize);
    }

    public int GetVersion(byte[] /*IN&OUT*/version, int versionlen /*IN*/) {
        return mNativeService.GetVersion(version, versionlen);
    }

    /**
     * Same buffer and length contract as GetVersion.
     */
    public int GetModulName(byte[] /*IN&OUT*/version, int versionlen /*IN*/) {
        return mNativeService.GetModulName(version, versionlen);
    }
}

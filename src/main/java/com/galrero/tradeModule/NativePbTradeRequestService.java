/*
 * Declares the native entry points of the trade request service, each implemented in native code
 * and returning an int. Most calls take a WTID first and, once logged in, an nLoginID. Output goes
 * into caller-allocated byte arrays marked OUT or IN&OUT, often with a separate capacity argument.
 * PbTradeRequestService wraps every method here, in some cases computing lengths or placing its
 * arguments in differently named slots.
 */
package com.galrero.tradeModule;

public class NativePbTradeRequestService {
    /**
     * No Java method in this class assigns this field; it is separate from the field of the same
     * name in PbTradeRequestService.
     */
    public long mNativeTradeServicePtr;
    public native int Init();
    /**
     * Native code fills enpwd2, and size2 states how many bytes that array can take.
     */
    public native int WTGetEncryptPwd(int WTID, byte[] /*OUT*/enpwd2, int size2/*IN*/);
    public native int WTSetPubKey(int WTID, byte[] pubkey, int pubkeylen);
    /**
     * pAddrArray is paired with nServerCount and sevlist with sevlistlen; the wrapper passes
     * pAddrArray.length as the count.
     */
    public native int WTConnectWithFunction(int WTID, int type, byte[] pAddrArray, int nServerCount, String accountId, int maxretrytimes, String extra, byte[] sevlist, int sevlistlen);
    public native int WTCleanReq(int WTID);
    public native int WTProceedLogin(int WTID, int timeout, String extra);
    /**
     * Each input array comes with its own length argument, which the wrapper derives from
     * array.length; pResult's capacity nResultLen is passed as the caller gives it.
     */
    public native int WTUserLogin(int WTID, int timeout, byte[] pUserName, int nUserNameLen, byte[] pPwd2, int nPwd2Len, byte[] pPwd3, int nPwd3Len, byte[] loginip, int nLoginIPLen, int nTransferMode, String extra, byte[] pResult, int nResultLen);
    public native int WTUserReLogin(int WTID, int timeout, int nLoginID, String extra, byte[] pResult, int nResultLen);
    public native int WTLoginOut(int WTID, int nLoginID, int timeout);
    public native int WTGetLoginList(int WTID, byte[] pResult);
    public native int WTGetLoginDetailInfo(int WTID, int nLoginID, byte[] pResult/*IN&OUT*/);
    /**
     * The answer of a login task started by the H5 trade module (its task id), as the other
     * result calls give theirs: the size needed when pResult is too small, negative when unknown.
     */
    public native int WTLoginRe(int taskId, int nResultLen, byte[] pResult/*IN&OUT*/);
    public native int WTEntrust(int WTID, int nLoginID, int timeout, String info);// 委托单下单
    public native int WTCancel(int WTID, int nLoginID, int timeout, String info);// 委托单撤单
    /**
     * Unlike this call, WTRequest6018 below takes neither a timeout nor a command number.
     */
    public native int WTRequest(int WTID, int nLoginID, int timeout, int reqcmd, String tmpstr);
    public native int WTRequest6018(int WTID, int nLoginID, String tmpstr);
    public native int WTRequestRe(int WTID, int retcmd, int timeout, byte[] result);
    public native int WTIncreQueryFresh(int WTID, int nLoginID, String info);
    public native int WTSynFlash(int WTID, int nLoginID, String info);
    /**
     * Queries come in pairs: a call taking a timeout and an info string, then a matching call
     * ending in Re that writes into pResult, with no separate length argument for that array.
     */
    public native int WTQuEntrust(int WTID, int nLoginID, int timeout, String info);
    public native int WTQuEntrustRe(int WTID, int nLoginID, byte[] pResult/*IN&OUT*/);
    public native int WTQuBargain(int WTID, int nLoginID, int timeout, String info);
    public native int WTQuBargainRe(int WTID, int nLoginID, byte[] pResult/*IN&OUT*/);
    public native int WTQuStockAcc(int WTID, int nLoginID, int timeout, String info);
    public native int WTQuStockAccRe(int WTID, int nLoginID, byte[] pResult/*IN&OUT*/);
    public native int WTQuStock(int WTID, int nLoginID, int timeout, String info);
    public native int WTQuStockRe(int WTID, int nLoginID, byte[] pResult/*IN&OUT*/);
    public native int WTQuStockBuy(int WTID, int nLoginID, int timeout, String info);
    public native int WTQuStockBuyRe(int WTID, int nLoginID, byte[] pResult/*IN&OUT*/);
    public native int WTQuMoney(int WTID, int nLoginID, int timeout, String info);
    public native int WTQuMoneytRe(int WTID, int nLoginID, byte[] pResult/*IN&OUT*/);
    /**
     * The request string comes with an explicit length; WTCommonRequest additionally takes
     * pRetResult and its capacity for the answer.
     */
    public native int WTConnectedRequest(int WTID, int nLoginID, int timeout, int reqcmd, String pszTmpResult, int pszTmpResultLen);
    public native int WTCommonRequest(int WTID, int nLoginID, int timeout, String pszTmpResult, int pszTmpResultLen, byte[] pRetResult, int nRetResultSize);
    public native int WTGetLocalIp(int WTID, byte[] pResult /*IN&OUT*/, int nResultLen /*IN*/);
    /**
     * InSize says how much of InStr to use, and OutSize gives the room in OutStr; WTDecrypt
     * follows the same layout.
     */
    public native int WTEncrypt(int WTID, byte[] InStr, int InSize, byte[] /*OUT*/OutStr, int OutSize/*IN*/);
    public native int WTDecrypt(int WTID, byte[] /*IN*/InStr, int InSize, byte[] /*OUT*/OutStr, int OutSize);
    public native int WTCheckActive(int WTID, int nType, int ms);
    /**
     * Not tied to a WTID: both this and GetModulName fill pResult up to nResultLen bytes.
     */
    public native int GetVersion(byte[] pResult /*IN&OUT*/, int nResultLen /*IN*/);
    public native int GetModulName(byte[] pResult /*IN&OUT*/, int nResultLen /*IN*/);

}

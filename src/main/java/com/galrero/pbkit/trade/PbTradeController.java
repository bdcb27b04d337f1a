package com.galrero.pbkit.trade;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.tradeModule.PbTradeRequestService;

/**
 * Trade requests of the pages, sent to the trade module ("PbModuleTrade") in the order the
 * module's own callers (the H5 trade module, the option pages) use: a request names the page
 * that asks (owner), the page that gets the answer (receiver) and the connection (cid), and the
 * module names owner, receiver and cid (as reservId) again in its answer; it returns the request
 * number. A "...Re" call reads a result already received, by request number or by connection:
 * 0 when it fits, the size needed when the buffer is too small, negative when there is none.
 * Every call returns -1 when the trade module is not running.
 */
public class PbTradeController {
    private static PbTradeController instance;

    public static synchronized PbTradeController getInstance() {
        if (instance == null) {
            instance = new PbTradeController();
        }
        return instance;
    }

    PbTradeRequestService service() {
        PbModuleObject obj = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, obj);
        return (PbTradeRequestService) obj.mModuleObj;
    }

    public int WTConnectWithFunction(int owner, int receiver, byte[] servers, String accountId, int maxRetryTimes,
                                     String extra, byte[] localIp, int ipSize) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTConnectWithFunction(owner, receiver, servers, accountId, maxRetryTimes, extra, localIp, ipSize);
    }

    public int WTConnectedRequest(int owner, int receiver, int cid, int requestType, String request, int flag) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTConnectedRequest(owner, receiver, cid, requestType, request, flag);
    }

    public int WTUserLogin(int owner, int receiver, byte[] loginType, byte[] accType, byte[] account, byte[] pwd,
                           int transferMode, String info, byte[] result, int resultSize, Object extra) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTUserLogin(owner, receiver, loginType, accType, account, pwd, transferMode, info, result, resultSize);
    }

    public int WTUserReLogin(int owner, int receiver, int cid, String info, byte[] result, int resultSize) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTUserReLogin(owner, receiver, cid, info, result, resultSize);
    }

    public int WTProceedLogin(int cid, int receiver, String extra) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTProceedLogin(cid, receiver, extra);
    }

    public int WTLoginOut(int owner, int receiver, int cid) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTLoginOut(owner, receiver, cid);
    }

    /** Fills result with the logged-in accounts; returns the size needed when it is too small. */
    public int WTGetLoginList(int size, byte[] result) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTGetLoginList(size, result);
    }

    public int WTEntrust(int owner, int receiver, int cid, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTEntrust(owner, receiver, cid, info);
    }

    public int WTCancel(int owner, int receiver, int cid, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTCancel(owner, receiver, cid, info);
    }

    public int WTRequest(int owner, int receiver, int cid, int funcNo, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTRequest(owner, receiver, cid, funcNo, info);
    }

    public int WTRequest6018(int cid, int flag, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTRequest6018(cid, flag, info);
    }

    /** The cached answer of function funcNo for account cid, as JSON text in result. */
    public int WTRequestRe(int cid, int funcNo, int size, byte[] result) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTRequestRe(cid, funcNo, size, result);
    }

    public int WTIncreQueryFresh(int cid, int flag, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTIncreQueryFresh(cid, flag, info);
    }

    public int WTSynFlash(int cid, int flag, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTSynFlash(cid, flag, info);
    }

    public int WTQuEntrust(int owner, int receiver, int cid, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuEntrust(owner, receiver, cid, info);
    }

    public int WTQuEntrustRe(int cid, int size, byte[] result) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuEntrustRe(cid, size, result);
    }

    public int WTQuBargain(int owner, int receiver, int cid, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuBargain(owner, receiver, cid, info);
    }

    public int WTQuBargainRe(int cid, int size, byte[] result) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuBargainRe(cid, size, result);
    }

    public int WTQuStock(int owner, int receiver, int cid, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuStock(owner, receiver, cid, info);
    }

    public int WTQuStockRe(int cid, int size, byte[] result) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuStockRe(cid, size, result);
    }

    public int WTQuStockBuy(int owner, int receiver, int cid, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuStockBuy(owner, receiver, cid, info);
    }

    public int WTQuMoney(int owner, int receiver, int cid, String info) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuMoney(owner, receiver, cid, info);
    }

    public int WTQuMoneytRe(int cid, int size, byte[] result) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTQuMoneytRe(cid, size, result);
    }

    public int WTCommonRequest(int owner, int receiver, int cid, String request, int funcNo, byte[] result, int resultSize) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTCommonRequest(owner, receiver, cid, request, funcNo, result, resultSize);
    }

    /** A request the module answers from what it holds, without the server. */
    public int WTDoLocalAction(int owner, int receiver, int cid, int funcNo, String request, byte[] result, int resultSize) {
        return WTCommonRequest(owner, receiver, cid, request, funcNo, result, resultSize);
    }

    public int WTGetLocalIp(int cid, byte[] buf, int size) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTGetLocalIp(cid, size, buf);
    }

    public int WTEncrypt(int cid, byte[] in, int inSize, byte[] out, int outSize) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTEncrypt(cid, in, inSize, out, outSize);
    }

    public int WTDecrypt(int cid, byte[] in, int inSize, byte[] out, int outSize) {
        PbTradeRequestService s = service();
        return s == null ? -1 : s.WTDecrypt(cid, in, inSize, out, outSize);
    }
}

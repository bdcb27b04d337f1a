/*
 * Stand-in for the native trade request service (PoboTrade): each request is answered by
 * PbTradeServer from its state, through the trade module's callback on the stand-ins' worker
 * thread (DataAllReturn with module 90002, the connection id as reservId, the request's owner and
 * receiver, its request number and function number), after the call has returned that request
 * number. The callers' argument order (PbTradeController, the H5 trade module) is
 * (owner, receiver, cid, request) for requests, and (request number or cid, buffer size, buffer)
 * for the "...Re" reads, which return 0 when the JSON answer fits, the size needed when not, and
 * -1 when there is none. Functions: 6011 login, 6012 money, 6013 today's deals, 6014 positions,
 * 6018 tradable contracts, 6019 today's orders, 6021 order, 6022 cancel, 6032 customer,
 * 6040 shareholder accounts, 6200 bank accounts, 6201/6202 transfer to/from the bank, 6203 bank
 * balance, 6205 the day's transfers, 20009 save personal info, 6403/6404 SMS code sent/checked, 6023 password change,
 * 9112/9118/9117 new shares, quota, subscription, 6303/6307 the counter's condition orders; after an order or a fill the server pushes 56004 (field 223:
 * 1 orders, 3 orders and deals, 5 positions changed), and after an order, a cancel or a sync flash (WTSynFlash) 6012 (money changed). PbProductServer answers the product
 * services first (margin accounts). Any other function is answered with an error naming it, as a
 * server without that service would. Like the module, it logs each answer it delivers (logins,
 * orders, cancels, queries) as a line "HHmmss function code" in the trade-log folder, one file
 * trade_<account>_<yyyyMMdd>.log per account and day (the stand-in's trade date).
 */
package com.galrero.tradeModule;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.standin.PbStandInDelivery;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@Implements(NativePbTradeRequestService.class)
public class ShadowNativePbTradeRequestService {
    /** Request numbers start far above connection ids, so a "...Re" read can tell them apart. */
    static final int FIRST_REQUEST = 100001;
    private static int nextRequest = FIRST_REQUEST;
    /** Answers by request number, and the last answer of each function per connection. */
    static final Map<Integer, String> byRequest = new HashMap<>();
    static final Map<String, String> byFunction = new HashMap<>();

    static synchronized void clear() {
        byRequest.clear();
        byFunction.clear();
    }

    private static synchronized int deliver(int owner, int receiver, int cid, int function, JSONObject answer) {
        int no = nextRequest++;
        String text = answer.toJSONString();
        byRequest.put(no, text);
        byFunction.put(cid + "|" + function, text);
        log(PbTradeServer.get().sessions.get(cid), function, answer.getAsString("1"));
        PbModuleCallbackInterface cb = ShadowNativePbTradeModule.callback;
        if (cb != null) {
            long err = parseLong(answer.getAsString("1"));
            PbStandInDelivery.post(() -> cb.DataAllReturn(ShadowNativePbTradeModule.MODULE_ID, cid, owner, receiver, no,
                    function, err < 0 ? err : 0, 1, text));
        }
        return no;
    }

    /** Appends "HHmmss function code" to the account's log of the day. */
    private static void log(PbTradeServer.Session s, int function, String code) {
        if (s == null || ShadowNativePbTradeModule.logPath == null) return;
        File f = new File(ShadowNativePbTradeModule.logPath, "trade_" + s.account.account + "_" + PbTradeServer.today() + ".log");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8)) {
            w.write(PbTradeServer.now() + " " + function + " " + code + "\n");
        } catch (IOException ignored) {
            // a folder that can't be written keeps no log, as natively
        }
    }

    private static void push(int cid, int type) {
        push(cid, 56004, String.valueOf(type));
    }

    /** A push of the function; 56004 carries what changed in field 223, 6012 says the money changed (read by WTQuMoneytRe). */
    private static void push(int cid, int function, String type) {
        PbModuleCallbackInterface cb = ShadowNativePbTradeModule.callback;
        if (cb == null) return;
        JSONObject o = new JSONObject();
        o.put("1", "0");
        if (type != null) o.put("223", type);
        String text = o.toJSONString();
        PbStandInDelivery.post(() -> cb.DataPush(ShadowNativePbTradeModule.MODULE_ID, cid, function, 0, text));
    }

    private static JSONObject req(String info) {
        Object o = info == null || info.isEmpty() ? null : JSONValue.parse(info);
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    private static int offline() {
        return ShadowNativePbTradeModule.serving() ? 0 : -1;
    }

    /** Copies text into out; 0 when it fits, else the size needed. */
    static int copy(String text, byte[] out, int size) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        int room = out == null ? 0 : Math.min(size, out.length);
        if (b.length > room) return b.length;
        System.arraycopy(b, 0, out, 0, b.length);
        for (int i = b.length; i < out.length; i++) out[i] = 0;
        return 0;
    }

    private static String text(byte[] b) {
        if (b == null) return "";
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ login

    /** (owner, receiver, login type, account type, account, password, ...): the cid, or -1 with the error in pResult. */
    @Implementation
    public int WTUserLogin(int WTID, int timeout, byte[] pUserName, int nUserNameLen, byte[] pPwd2, int nPwd2Len,
                           byte[] pPwd3, int nPwd3Len, byte[] loginip, int nLoginIPLen, int nTransferMode, String extra,
                           byte[] pResult, int nResultLen) {
        if (offline() < 0) {
            copy("{\"1\":\"-1\",\"2\":\"没有可连接的交易服务器\"}", pResult, nResultLen);
            return -1;
        }
        JSONObject answer = PbTradeServer.get().login(text(pUserName), text(pPwd2), text(pPwd3), text(loginip));
        if (parseLong(answer.getAsString("1")) < 0) {
            copy(answer.toJSONString(), pResult, nResultLen);
            return -1;
        }
        int cid = ((Number) answer.remove("cid")).intValue();
        copy(answer.toJSONString(), pResult, nResultLen);
        deliver(WTID, timeout, cid, 6011, answer);
        return cid;
    }

    @Implementation
    public int WTUserReLogin(int WTID, int timeout, int nLoginID, String extra, byte[] pResult, int nResultLen) {
        PbTradeServer.Session s = PbTradeServer.get().sessions.get(nLoginID);
        if (s == null) return -1;
        s.loggedIn = true;
        copy("{\"1\":\"0\"}", pResult, nResultLen);
        // like a login, the re-login is reported as 6011 on the connection
        deliver(WTID, timeout, nLoginID, 6011, PbTradeServer.answer(0, "重新登录成功"));
        return nLoginID;
    }

    /**
     * Ends the login of connection WTID: like the native module, it then fetches the account's
     * shareholder accounts, money, positions, today's orders and deals, and reports each.
     */
    @Implementation
    public int WTProceedLogin(int WTID, int timeout, String extra) {
        if (PbTradeServer.get().session(WTID) == null) return -1;
        for (int function : new int[]{6040, 6012, 6014, 6019, 6013}) {
            request(0, 0, WTID, function, "");
        }
        return 0;
    }

    @Implementation
    public int WTLoginOut(int WTID, int nLoginID, int timeout) {
        return deliver(WTID, nLoginID, timeout, 6015, PbTradeServer.get().logout(timeout));
    }

    /** The logged-in connections as JSON {"data": [{"cid", "account", "loginType"}]}. */
    @Implementation
    public int WTGetLoginList(int WTID, byte[] pResult) {
        // the form the SDK reads: Count, and per connection CID, LoginType and the server's address
        StringBuilder sb = new StringBuilder("{\"Accinfo\":[");
        int count = 0;
        com.galrero.standin.PbServerListFile.Node node = ShadowNativePbTradeModule.servers == null ? null : ShadowNativePbTradeModule.servers.localNode();
        String host = node == null ? "127.0.0.1" : node.host;
        int port = node == null ? 0 : node.port;
        for (PbTradeServer.Session s : PbTradeServer.get().sessions.values()) {
            if (!s.loggedIn) continue;
            if (count++ > 0) sb.append(',');
            sb.append("{\"CID\":").append(s.cid).append(",\"Account\":\"").append(s.account.account)
                    .append("\",\"LoginType\":\"").append(s.account.loginType).append("\",\"ServiceIP\":\"").append(host)
                    .append("\",\"Port\":\"").append(port).append("\"}");
        }
        sb.append("],\"Count\":").append(count).append('}');
        return copy(sb.toString(), pResult, WTID > 0 ? WTID : (pResult == null ? 0 : pResult.length));
    }

    @Implementation
    public int WTGetLoginDetailInfo(int WTID, int nLoginID, byte[] pResult) {
        PbTradeServer.Session s = PbTradeServer.get().session(WTID);
        if (s == null) return -1;
        JSONObject o = new JSONObject();
        o.put("cid", String.valueOf(s.cid));
        o.put("account", s.account.account);
        o.put("loginType", s.account.loginType);
        o.put("name", s.account.name);
        return copy(o.toJSONString(), pResult, nLoginID);
    }

    @Implementation
    public int WTLoginRe(int taskId, int nResultLen, byte[] pResult) {
        String t;
        synchronized (ShadowNativePbTradeRequestService.class) {
            t = byRequest.get(taskId);
        }
        return t == null ? -1 : copy(t, pResult, nResultLen);
    }

    // ------------------------------------------------------------------ requests

    private static JSONObject serve(int cid, int function, String info) {
        PbTradeServer s = PbTradeServer.get();
        JSONObject product = PbProductServer.get().serve(cid, function, req(info));
        if (product != null) return product;
        switch (function) {
            case 6012: return s.money(cid);
            case 6013: return s.deals(cid);
            case 6014: return s.positions(cid);
            case 6018: return s.contracts(cid);
            case 6019: return s.orders(cid);
            case 6021: return s.entrust(cid, req(info));
            case 6022: return s.cancel(cid, req(info));
            case 6032: return s.personInfo(cid);
            case 6040: return s.shareholders(cid);
            case 6071: {
                if (s.session(cid) == null) return PbTradeServer.answer(-100, "连接未登录");
                s.session(cid).statementConfirmed = true;
                return PbTradeServer.answer(0, "");
            }
            case 6072: return s.statement(cid);
            case 6200: return s.banks(cid);
            case 6201: return s.transfer(cid, req(info), false);
            case 6202: return s.transfer(cid, req(info), true);
            case 6203: return s.bankQuery(cid, false);
            case 6205: return s.bankQuery(cid, true);
            case 20009: return s.saveInfo(cid, req(info));
            case 6404: return s.checkSmsCode(cid, req(info));
            case 6023: return s.changePassword(cid, req(info));
            case 9112: return s.newShareList(cid);
            case 9117: return s.subscribe(cid, req(info));
            case 9118: return s.newShareQuota(cid);
            case 9004: return s.strategies(cid);
            case 9005: return s.combinations(cid);
            case 9006: return s.combine(cid, req(info));
            case 6303: // the counter's condition orders and their stop-loss/take-profit orders: the app
            case 6307: // places none on it (they go to the cloud service), so it lists none
                return s.session(cid) == null ? PbTradeServer.answer(-100, "连接未登录") : PbTradeServer.answer(0, "");
            case 20010: // the suitability notices the counter holds for the account (asked after a login): none
            case 6107:  // the day's exercise assignments (行权指派, asked by the options pages): none
                return s.session(cid) == null ? PbTradeServer.answer(-100, "连接未登录") : PbTradeServer.answer(0, "");
            default: return PbTradeServer.answer(-9999, "交易服务器不提供功能 " + function);
        }
    }

    private static int request(int owner, int receiver, int cid, int function, String info) {
        if (offline() < 0) return -1;
        JSONObject answer = serve(cid, function, info);
        int no = deliver(owner, receiver, cid, function, answer);
        if (function == 9006 && parseLong(answer.getAsString("1")) >= 0) push(cid, 5); // positions changed
        if ((function == 6021 || function == 6022) && parseLong(answer.getAsString("1")) >= 0) {
            push(cid, 6012, null); // the money an order froze, a fill used or a cancel freed
            if (function == 6022) {
                push(cid, 1);
            } else {
                String state = ((JSONObject) ((net.minidev.json.JSONArray) answer.get("data")).get(0)).getAsString("156");
                push(cid, "3".equals(state) ? 3 : 1);
                if ("3".equals(state)) push(cid, 5);
            }
        }
        return no;
    }

    @Implementation
    public int WTEntrust(int WTID, int nLoginID, int timeout, String info) {
        return request(WTID, nLoginID, timeout, 6021, info);
    }

    @Implementation
    public int WTCancel(int WTID, int nLoginID, int timeout, String info) {
        return request(WTID, nLoginID, timeout, 6022, info);
    }

    @Implementation
    public int WTRequest(int WTID, int nLoginID, int timeout, int reqcmd, String tmpstr) {
        return request(WTID, nLoginID, timeout, reqcmd, tmpstr);
    }

    /** The tradable contracts of connection WTID (function 6018). */
    @Implementation
    public int WTRequest6018(int WTID, int nLoginID, String tmpstr) {
        return request(0, 0, WTID, 6018, tmpstr);
    }

    @Implementation
    public int WTQuEntrust(int WTID, int nLoginID, int timeout, String info) {
        return request(WTID, nLoginID, timeout, 6019, info);
    }

    @Implementation
    public int WTQuBargain(int WTID, int nLoginID, int timeout, String info) {
        return request(WTID, nLoginID, timeout, 6013, info);
    }

    @Implementation
    public int WTQuStock(int WTID, int nLoginID, int timeout, String info) {
        return request(WTID, nLoginID, timeout, 6014, info);
    }

    /** 6044: the most an order can take (PbProductServer). */
    @Implementation
    public int WTQuStockBuy(int WTID, int nLoginID, int timeout, String info) {
        return request(WTID, nLoginID, timeout, 6044, info);
    }

    @Implementation
    public int WTQuMoney(int WTID, int nLoginID, int timeout, String info) {
        return request(WTID, nLoginID, timeout, 6012, info);
    }

    @Implementation
    public int WTConnectedRequest(int WTID, int nLoginID, int timeout, int reqcmd, String pszTmpResult, int pszTmpResultLen) {
        return request(WTID, nLoginID, timeout, reqcmd, pszTmpResult);
    }

    /** A request answered at once into pRetResult (function in the size place, as the callers pass it). */
    @Implementation
    public int WTCommonRequest(int WTID, int nLoginID, int timeout, String pszTmpResult, int pszTmpResultLen,
                               byte[] pRetResult, int nRetResultSize) {
        if (offline() < 0) return -1;
        JSONObject answer = serve(timeout, pszTmpResultLen, pszTmpResult);
        copy(answer.toJSONString(), pRetResult, nRetResultSize);
        return parseLong(answer.getAsString("1")) < 0 ? -1 : 0;
    }

    /** Before login (SMS codes and the like): answered at once into sevlist. */
    @Implementation
    public int WTConnectWithFunction(int WTID, int type, byte[] pAddrArray, int nServerCount, String accountId,
                                     int maxretrytimes, String extra, byte[] sevlist, int sevlistlen) {
        if (offline() < 0) return -1;
        // the function goes in maxretrytimes and its request in accountId; 6403 answers the code's connection
        if (maxretrytimes == 6403) return PbTradeServer.get().sendSmsCode(req(accountId));
        return copy(PbTradeServer.answer(0, "").toJSONString(), sevlist, sevlistlen);
    }

    // ------------------------------------------------------------------ result reads

    /** By request number, else the connection's latest answer of the function. */
    private static int read(int id, int function, int size, byte[] out) {
        String t;
        synchronized (ShadowNativePbTradeRequestService.class) {
            t = byRequest.get(id);
            if (t == null) {
                JSONObject fresh = PbTradeServer.get().session(id) == null ? null : serve(id, function, "");
                t = fresh == null ? byFunction.get(id + "|" + function) : fresh.toJSONString();
            }
        }
        return t == null ? -1 : copy(t, out, size);
    }

    @Implementation
    public int WTQuEntrustRe(int WTID, int nLoginID, byte[] pResult) {
        return read(WTID, 6019, nLoginID, pResult);
    }

    @Implementation
    public int WTQuBargainRe(int WTID, int nLoginID, byte[] pResult) {
        return read(WTID, 6013, nLoginID, pResult);
    }

    @Implementation
    public int WTQuStockRe(int WTID, int nLoginID, byte[] pResult) {
        return read(WTID, 6014, nLoginID, pResult);
    }

    @Implementation
    public int WTQuStockBuyRe(int WTID, int nLoginID, byte[] pResult) {
        return read(WTID, 6044, nLoginID, pResult);
    }

    @Implementation
    public int WTQuMoneytRe(int WTID, int nLoginID, byte[] pResult) {
        return read(WTID, 6012, nLoginID, pResult);
    }

    /** (cid, function number or request number, size, buffer). */
    @Implementation
    public int WTRequestRe(int WTID, int retcmd, int timeout, byte[] result) {
        if (retcmd >= FIRST_REQUEST) return read(retcmd, 0, timeout, result);
        return read(WTID, retcmd, timeout, result);
    }

    @Implementation
    public int WTSynFlash(int WTID, int nLoginID, String info) {
        int cid = PbTradeServer.get().session(WTID) != null ? WTID : nLoginID;
        if (PbTradeServer.get().session(cid) == null) return -1;
        push(cid, 3);
        push(cid, 5);
        push(cid, 6012, null); // a full refresh reads the money too (the options order page's head waits for it)
        return 0;
    }

    @Implementation
    public int WTIncreQueryFresh(int WTID, int nLoginID, String info) {
        return WTSynFlash(WTID, nLoginID, info);
    }

    @Implementation
    public int WTCheckActive(int WTID, int nType, int ms) {
        // (-1, -1, cid): -2 when the server has dropped that connection's login
        PbTradeServer.Session s = PbTradeServer.get().sessions.get(ms);
        return offline() < 0 ? -1 : s != null && !s.loggedIn ? -2 : 0;
    }

    @Implementation
    public int WTGetLocalIp(int WTID, byte[] pResult, int nResultLen) {
        return copy("127.0.0.1", pResult, nResultLen);
    }

    /** The stand-in keeps passwords as given: encryption copies the text. */
    @Implementation
    public int WTEncrypt(int WTID, byte[] InStr, int InSize, byte[] OutStr, int OutSize) {
        int n = Math.min(Math.min(InSize, InStr == null ? 0 : InStr.length), OutStr == null ? 0 : OutStr.length);
        if (n > 0) System.arraycopy(InStr, 0, OutStr, 0, n);
        return n;
    }

    @Implementation
    public int WTDecrypt(int WTID, byte[] InStr, int InSize, byte[] OutStr, int OutSize) {
        return WTEncrypt(WTID, InStr, InSize, OutStr, OutSize);
    }

    @Implementation
    public int GetVersion(byte[] pResult, int nResultLen) {
        return copy("1.0.0.0-standin", pResult, nResultLen);
    }

    @Implementation
    public int GetModulName(byte[] pResult, int nResultLen) {
        return copy("PbModuleTrade", pResult, nResultLen);
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

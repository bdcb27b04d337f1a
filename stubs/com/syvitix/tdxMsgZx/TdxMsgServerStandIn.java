/*
 * Stand-in for the message centre server (site 200 of the transport, sessions "yht_session*"),
 * not available: it holds the columns and messages of stubs/com/syvitix/tdxMsgZx/msgserver.json
 * (or the file -Dtdx.msgserver.data names) and, per user (the login's InputZH, a device without an
 * id is "anonymous"), the subscribed columns and the messages read. A password login (LoginType 1)
 * is checked against the file's "users" (zh, password), an SMS-code login (LoginType 3) against the
 * code last sent to that phone (PUL.new_yzm PHONE: a new 6-digit code, kept here in place of the SMS;
 * SentCode reads it as the phone would). A login of such a user answers the
 * unified account's row (TDXID, ZH, ZHMC, a newly issued Token, OID, HavePWD, RightEx, Remark).
 * TdxServerStandIn hands it the message-centre logins and the CMS requests:
 *   CMS:GetSubColumns -> rows col_id, col_name, col_desc, col_type (subscribed columns)
 *   CMS:GetColumns    -> the same for all columns, with subscribed 0/1
 *   CMS:Subscribe     col_id, subscribe 1/0
 *   CMS:QueryMsgCount columns (JSON array) -> rows col_id, count (unread)
 *   CMS.1022          column ("" = all), pos, count -> rows msg_id, col_id, title, abstract, timestamp, read_flag
 *   CMS.ClientPMContent msg_id -> msg_id, title, source, abstract, content, msg_sign, timestamp, status
 *   CMS.SetReadFlag   msg_id, read_flag
 *   PUL.cget_zh_connect [QSID] -> the user's "connects" (trade accounts connected to the unified
 *                     account): BTYPE, ATYPE (1020/1120/1220 by trade kind jylx 0/1/2), AID (the
 *                     trade account), QSID, LOGINYYB, REALYYB, SID and LOGININFO (JSON JYLX, QSID,
 *                     ZHLB, DLZH, LOGINYYB)
 */
package com.syvitix.tdxMsgZx;

import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TdxMsgServerStandIn {
    private static TdxMsgServerStandIn sInstance;
    private final JSONArray mColumns;
    private final JSONArray mMessages;
    private final JSONArray mAccounts;
    private final Map<String, String> mUsers = new HashMap<>();
    private final Map<String, Set<String>> mSubscribed = new HashMap<>();
    private final Map<String, Set<String>> mRead = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();

    public static synchronized TdxMsgServerStandIn getInstance() {
        if (sInstance == null) {
            try {
                String file = System.getProperty("tdx.msgserver.data", "stubs/com/syvitix/tdxMsgZx/msgserver.json");
                sInstance = new TdxMsgServerStandIn(new JSONObject(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                throw new IllegalStateException("message server data", e);
            }
        }
        return sInstance;
    }

    public static synchronized void Reset() {
        sInstance = null;
    }

    TdxMsgServerStandIn(JSONObject data) {
        mColumns = data.optJSONArray("columns");
        mMessages = data.optJSONArray("messages");
        mAccounts = data.has("users") ? data.optJSONArray("users") : new JSONArray();
    }

    /** A message-centre login; null when it succeeds. */
    public synchronized String Login(String session, String jsonParam) throws Exception {
        JSONObject param = new JSONObject(jsonParam);
        String attach = param.optString("tdx_attach");
        String user = param.optString("InputZH", attach.isEmpty() ? "" : new JSONObject(attach).optString("InputZH"));
        if (user.isEmpty()) {
            user = "anonymous";
        }
        if (!attach.isEmpty() && "1".equals(new JSONObject(attach).optString("LoginType"))) {
            JSONObject acc = User(user);
            if (acc == null) return "账号不存在";
            if (!acc.optString("password").equals(param.optString("Token"))) return "密码错误";
        }
        if (!attach.isEmpty() && "3".equals(new JSONObject(attach).optString("LoginType"))) {
            if (User(user) == null) return "账号不存在";
            if (!param.optString("Token").equals(mCodes.remove(user))) return "验证码错误";
        }
        mUsers.put(session, user);
        if (!mSubscribed.containsKey(user)) {
            Set<String> cols = new HashSet<>();
            for (int i = 0; i < mColumns.length(); i++) {
                if (mColumns.getJSONObject(i).optInt("default") == 1) cols.add(mColumns.getJSONObject(i).optString("col_id"));
            }
            mSubscribed.put(user, cols);
            mRead.put(user, new HashSet<String>());
        }
        return null;
    }

    public synchronized ShadowJIXCommon.Table Request(String session, String tql, ShadowJIXCommon.Table req) {
        ShadowJIXCommon.Table ans = new ShadowJIXCommon.Table();
        ans.func = tql;
        String user = mUsers.get(session);
        try {
            if (user == null) throw new IllegalStateException("未登录");
            Set<String> subscribed = mSubscribed.get(user), read = mRead.get(user);
            if ("CMS:GetSubColumns".equals(tql) || "CMS:GetColumns".equals(tql)) {
                for (int i = 0; i < mColumns.length(); i++) {
                    JSONObject c = mColumns.getJSONObject(i);
                    boolean sub = subscribed.contains(c.optString("col_id"));
                    if (sub || "CMS:GetColumns".equals(tql)) {
                        ans.AddRow("col_id", c.optString("col_id"), "col_name", c.optString("col_name"), "col_desc", c.optString("col_desc"),
                                "col_type", c.optString("col_type"), "subscribed", sub ? "1" : "0");
                    }
                }
            } else if ("CMS:Subscribe".equals(tql)) {
                if ("1".equals(req.Value("subscribe"))) subscribed.add(req.Value("col_id"));
                else subscribed.remove(req.Value("col_id"));
                ans.AddRow("col_id", req.Value("col_id"));
            } else if ("CMS:QueryMsgCount".equals(tql)) {
                JSONArray cols = new JSONArray(req.Value("columns").isEmpty() ? "[]" : req.Value("columns"));
                for (int c = 0; c < cols.length(); c++) {
                    int unread = 0;
                    for (int i = 0; i < mMessages.length(); i++) {
                        JSONObject m = mMessages.getJSONObject(i);
                        if (m.optString("col_id").equals(cols.optString(c)) && !read.contains(m.optString("msg_id"))) unread++;
                    }
                    ans.AddRow("col_id", cols.optString(c), "count", unread);
                }
            } else if ("CMS.1022".equals(tql)) {
                String column = req.Value("column");
                int pos = req.Value("pos").isEmpty() ? 0 : Integer.parseInt(req.Value("pos"));
                int count = req.Value("count").isEmpty() ? 50 : Integer.parseInt(req.Value("count"));
                for (int i = mMessages.length() - 1, n = 0; i >= 0 && ans.rows.size() < count; i--) {
                    JSONObject m = mMessages.getJSONObject(i);
                    if ((column.isEmpty() ? subscribed.contains(m.optString("col_id")) : column.equals(m.optString("col_id"))) && n++ >= pos) {
                        ans.AddRow("msg_id", m.optString("msg_id"), "col_id", m.optString("col_id"), "title", m.optString("title"),
                                "abstract", m.optString("abstract"), "timestamp", m.optString("timestamp"),
                                "read_flag", read.contains(m.optString("msg_id")) ? "1" : "0");
                    }
                }
            } else if ("CMS.ClientPMContent".equals(tql) || "CMS.SetReadFlag".equals(tql)) {
                JSONObject m = null;
                for (int i = 0; i < mMessages.length(); i++) {
                    if (mMessages.getJSONObject(i).optString("msg_id").equals(req.Value("msg_id"))) m = mMessages.getJSONObject(i);
                }
                if (m == null) throw new IllegalStateException("消息不存在");
                if ("CMS.SetReadFlag".equals(tql)) {
                    if ("1".equals(req.Value("read_flag"))) read.add(m.optString("msg_id"));
                    else read.remove(m.optString("msg_id"));
                    ans.AddRow("msg_id", m.optString("msg_id"));
                } else {
                    ans.AddRow("msg_id", m.optString("msg_id"), "title", m.optString("title"), "source", m.optString("source"),
                            "abstract", m.optString("abstract"), "content", m.optString("content"), "msg_sign", m.optString("msg_sign"),
                            "timestamp", m.optString("timestamp"), "status", read.contains(m.optString("msg_id")) ? "1" : "0");
                }
            } else if ("PUL.new_yzm".equals(tql)) {
                mCodes.put(req.Value("PHONE"), String.format("%06d", new java.util.Random().nextInt(1000000)));
                ans.AddRow("PHONE", req.Value("PHONE"));
            } else if ("PUL.cget_zh_connect".equals(tql)) {
                JSONObject acc = User(user);
                JSONArray conns = acc == null ? null : acc.optJSONArray("connects");
                for (int i = 0; conns != null && i < conns.length(); i++) {
                    JSONObject c = conns.getJSONObject(i);
                    if (!req.Value("QSID").isEmpty() && !req.Value("QSID").equals(c.optString("qsid"))) continue;
                    String sid = new JSONObject().put("JYLX", c.optInt("jylx")).put("QSID", c.optInt("qsid")).put("ZHLB", c.optInt("zhlb"))
                            .put("DLZH", c.optString("account")).put("LOGINYYB", c.optInt("yyb")).toString();
                    ans.AddRow("BTYPE", req.Value("BTYPE"), "ATYPE", "1" + c.optInt("jylx") + "20", "AID", c.optString("account"),
                            "QSID", c.optString("qsid"), "LOGINYYB", c.optInt("yyb"), "REALYYB", c.optInt("yyb"), "SID", sid, "LOGININFO", sid);
                }
            } else {
                throw new IllegalStateException("不支持的功能" + tql);
            }
        } catch (Exception e) {
            ans.rows.clear();
            ans.returnNo = -1;
            ans.errmsg = e.getMessage();
        }
        return ans;
    }

    /** The SMS code last sent to a phone (the phone's inbox), or null. */
    public synchronized String SentCode(String phone) {
        return mCodes.get(phone);
    }

    /** A user of the data file by zh, or null. */
    private JSONObject User(String zh) throws Exception {
        for (int i = 0; i < mAccounts.length(); i++) {
            if (mAccounts.getJSONObject(i).optString("zh").equals(zh)) return mAccounts.getJSONObject(i);
        }
        return null;
    }

    /** Adds the unified account's row to a good login's answer, with a new token, for a user of the data file. */
    public synchronized void LoginRow(String session, ShadowJIXCommon.Table ans) throws Exception {
        JSONObject acc = User(mUsers.get(session));
        if (acc == null) return;
        ans.AddRow("TDXID", acc.optString("tdxid"), "ZH", acc.optString("zh"), "ZHMC", acc.optString("name"),
                "Token", java.util.UUID.randomUUID().toString().replace("-", ""),
                "OID", acc.optString("tdxid"), "HavePWD", 1, "RightEx", "", "Remark", "");
    }
}

// Stand-in for the firm's back-office servers, which cannot be had: the counter (SIMPLE.* functions,
// SMS codes), the sign-on tokens (5010), the CC middle platform (CCZQFunc:CCZQCenter, CC.6000xx), the message centre and the
// phone-number lookup. A small HTTP server on 127.0.0.1 answering from its own state, loaded from
// firm-data.json beside this file: clients with their profile, money, shareholder accounts, cash
// product (DDI) and GEM registration, the DDI products, message columns and messages. Requests
// change that state (a transfer moves money, a registration is remembered, a message is read).
package firmserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import loopback.LoopbackHttp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Start it with {@link #start()}: it binds a free port on 127.0.0.1 and sets the system property
 * "cczq.server.url" (and "cczq.juhe.url") that the app reads to reach it.
 * <ul>
 * <li>POST /tdx {"func":name,"data":funcData} answers a core request with the table text the core
 * hands to the app: [[ErrorCode,ErrorInfo,Num,"",""],[keys],[keys],[row]...]. The stand-in of the
 * core's native library passes requests for the firm's functions here through {@link #send}.</li>
 * <li>POST /message/action answers the message centre with {"code","msg","data"}.</li>
 * <li>GET /mobile/get?phone= answers the phone-number lookup.</li>
 * </ul>
 */
public final class FirmServer {
    public static final String URL_PROPERTY = "cczq.server.url";
    private static HttpServer server;
    private static JSONObject state;
    private static LocalDateTime clock;
    private static int serial = 1000;
    private static final Random random = new Random();

    private FirmServer() {
    }

    /** A failed request: the counter's error code and text. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts once and returns the address, e.g. "http://127.0.0.1:40123/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            reset();
            server = LoopbackHttp.start(FirmServer::handle);
            String url = LoopbackHttp.address(server) + "/";
            System.setProperty(URL_PROPERTY, url);
            System.setProperty("cczq.juhe.url", url + "mobile/get");
        }
        return System.getProperty(URL_PROPERTY);
    }

    /** Reloads the state from firm-data.json. */
    public static synchronized void reset() throws IOException {
        File file = new File("stubs/firmserver/firm-data.json");
        if (!file.exists()) {
            file = new File(System.getProperty("firm.data", "firm-data.json"));
        }
        state = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        state.put("sms", new JSONObject());
        clock = null;
    }

    /** The live state, for checks. */
    public static synchronized JSONObject state() {
        return state;
    }

    /** Fixes the server's clock (trading hours, dates); null goes back to the real time. */
    public static synchronized void setClock(LocalDateTime time) {
        clock = time;
    }

    /**
     * Client side for the core's stand-in: one request to the server named by the setting, the
     * answer text back.
     */
    public static String send(String funcName, String funcData) throws IOException {
        JSONObject body = new JSONObject();
        body.put("func", funcName);
        body.put("data", funcData);
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(URL_PROPERTY) + "tdx").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return read(in);
        }
    }

    /** True for the function names the firm's servers answer. */
    public static boolean isFirmFunction(String funcName) {
        return funcName != null && (funcName.startsWith("SIMPLE.") || funcName.startsWith("SMS.")
                || funcName.startsWith("CCZQFunc:") || funcName.startsWith("CWServ.") || funcName.equals("5010"));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        synchronized (FirmServer.class) {
            if (path.equals("/tdx")) {
                JSONObject body = JSON.parseObject(read(exchange.getRequestBody()));
                reply = tdx(body.getString("func"), body.getString("data"));
            } else if (path.startsWith("/message/")) {
                reply = message(path.substring(9), JSON.parseObject(read(exchange.getRequestBody())));
            } else if (path.equals("/mobile/get")) {
                reply = phoneLookup(query(exchange.getRequestURI().getRawQuery(), "phone"));
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String query(String raw, String key) throws IOException {
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(key) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], "UTF-8");
                }
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ core requests

    static String tdx(String func, String data) {
        try {
            if (func.startsWith("CCZQFunc:")) {
                JSONObject request = JSON.parseObject(data).getJSONObject("requestBody");
                JSONObject params = request.getJSONObject("parameters");
                JSONObject response = new JSONObject();
                try {
                    response.put("data", cc(request.getString("functionId"), params == null ? new JSONObject() : params));
                    response.put("status_code", "0");
                    response.put("error_message", "");
                } catch (Fail f) {
                    response.put("status_code", String.valueOf(f.code));
                    response.put("error_message", f.getMessage());
                    response.put("data", new JSONObject());
                }
                JSONObject row = new JSONObject();
                row.put("CCResponse", response);
                return table(rows(row));
            }
            JSONArray array = JSON.parseArray(data);
            if (func.equals("5010")) {
                return table(sso(array));
            }
            JSONObject params = array == null || array.isEmpty() ? new JSONObject() : array.getJSONObject(0);
            return table(simple(func, params));
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            return error(-1, "请求格式错误: " + e.getMessage());
        }
    }

    /**
     * The single sign-on server (function 5010, body [{1202: kind}, {1227: [params]}, {1228}]):
     * SSO:applymmsso issues a token for the trade session (TDXID) and remembers it, SSO:checkmmsso
     * checks a token. The answer's row carries the token as a table of its own in F1227.
     */
    static List<JSONObject> sso(JSONArray body) {
        String kind = body.getJSONObject(0).getString("1202");
        JSONObject p = body.getJSONObject(1).getJSONArray("1227").getJSONObject(0);
        if (state.getJSONObject("ssoTokens") == null) {
            state.put("ssoTokens", new JSONObject());
        }
        JSONObject tokens = state.getJSONObject("ssoTokens");
        String token;
        if ("SSO:applymmsso".equals(kind)) {
            String session = p.getString("TDXID");
            if (session == null || session.isEmpty()) {
                throw new Fail(-1, "交易账户未登录");
            }
            token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            tokens.put(token, session);
        } else if ("SSO:checkmmsso".equals(kind)) {
            token = p.getString("Token");
            if (!tokens.containsKey(token)) {
                throw new Fail(-2, "令牌无效");
            }
        } else {
            throw new Fail(-1, "暂不支持的功能" + kind);
        }
        return rows(obj("F1227", table(rows(obj("Token", token)))));
    }

    /** The core's table text for rows: status, keys, keys again, then one array per row. */
    static String table(List<JSONObject> rows) {
        Set<String> keys = new LinkedHashSet<>();
        for (JSONObject row : rows) {
            keys.addAll(row.keySet());
        }
        JSONArray out = new JSONArray();
        out.add(JSONArray.parseArray(JSON.toJSONString(new Object[]{0, "", rows.size(), "", ""})));
        out.add(new JSONArray(new ArrayList<Object>(keys)));
        out.add(new JSONArray(new ArrayList<Object>(keys)));
        for (JSONObject row : rows) {
            JSONArray values = new JSONArray();
            for (String key : keys) {
                Object value = row.get(key);
                values.add(value == null ? "" : value instanceof Number ? money(((Number) value).doubleValue()) : value);
            }
            out.add(values);
        }
        return out.toJSONString();
    }

    static String error(int code, String message) {
        return JSON.toJSONString(new Object[]{new Object[]{code, message, 0, "", ""}});
    }

    private static List<JSONObject> rows(JSONObject... rows) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            list.add(row);
        }
        return list;
    }

    private static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    private static JSONObject client(JSONObject params) {
        String id = params.getString("client_id");
        if (id == null || id.isEmpty()) {
            id = params.getString("fund_account");
        }
        JSONObject client = id == null ? null : state.getJSONObject("clients").getJSONObject(id);
        if (client == null) {
            throw new Fail(-100, "客户" + id + "不存在");
        }
        return client;
    }

    private static LocalDateTime now() {
        return clock != null ? clock : LocalDateTime.now(ZoneId.of("Asia/Shanghai"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(Date.from(now().atZone(ZoneId.systemDefault()).toInstant()));
    }

    private static String nextSerial() {
        return String.valueOf(++serial);
    }

    private static boolean inTradingHours() {
        LocalDateTime t = now();
        if (t.getDayOfWeek() == DayOfWeek.SATURDAY || t.getDayOfWeek() == DayOfWeek.SUNDAY) {
            return false;
        }
        for (Object range : state.getJSONArray("tradingHours")) {
            String[] r = range.toString().split("-");
            LocalTime time = t.toLocalTime();
            if (!time.isBefore(LocalTime.parse(r[0])) && time.isBefore(LocalTime.parse(r[1]))) {
                return true;
            }
        }
        return false;
    }

    private static double amount(JSONObject params, String key) {
        try {
            double value = Double.parseDouble(params.getString(key));
            if (value > 0) {
                return value;
            }
        } catch (RuntimeException ignored) {
        }
        throw new Fail(-200, "金额不正确");
    }

    private static JSONObject ddi(JSONObject client) {
        JSONObject ddi = client.getJSONObject("ddi");
        if (!ddi.getBooleanValue("opened")) {
            throw new Fail(-220049, "[220049]客户未开通现金宝");
        }
        return ddi;
    }

    private static JSONObject product(String prodCode) {
        for (Object p : state.getJSONArray("products")) {
            if (((JSONObject) p).getString("prod_code").equals(prodCode)) {
                return (JSONObject) p;
            }
        }
        throw new Fail(-201, "产品" + prodCode + "不存在");
    }

    private static JSONObject trade(JSONObject ddi, String type, String title, double money) {
        // entrust_type 2: awaiting confirmation (revocable while 未报), 3: revoked
        JSONObject trade = obj("allot_no", nextSerial(), "transaction_type", type, "transaction_title", title,
                "transaction_money", money, "total_money", ddi.getDoubleValue("share"), "entrust_status", "未报",
                "entrust_type", "2", "begin_date", now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), "end_date", today());
        ddi.getJSONArray("trades").add(0, trade);
        return trade;
    }

    /** Rows of a counter function, computed from the state and changing it. */
    static List<JSONObject> simple(String func, JSONObject p) {
        switch (func) {
            case "SIMPLE.331150": // client_info_query
                return rows(client(p).getJSONObject("info"));
            case "SIMPLE.332255": { // client_balance_info_query
                JSONObject c = client(p);
                JSONObject b = c.getJSONObject("balance");
                double ddiShare = c.getJSONObject("ddi").getDoubleValue("share");
                return rows(obj("asset_balance", b.getDoubleValue("enable_balance") + b.getDoubleValue("market_value") + ddiShare,
                        "enable_balance", b.getDoubleValue("enable_balance"), "market_value", b.getDoubleValue("market_value"),
                        "prod_market_value", ddiShare, "fetch_balance", b.getDoubleValue("enable_balance")));
            }
            case "SIMPLE.331018": // client_prefer_info_query
                return rows(client(p).getJSONObject("prefer"));
            case "SIMPLE.331261": { // client_adequacy_info_query: the client's and the product's factors, matched
                JSONObject prefer = client(p).getJSONObject("prefer");
                JSONObject prod = product(p.getString("prod_code"));
                JSONObject row = new JSONObject(true);
                row.putAll(prefer);
                row.putAll(prod);
                row.put("risk_flag", prefer.getIntValue("corp_risk_level") >= prod.getIntValue("prodrisk_level") ? "1" : "0");
                row.put("term_flag", Arrays.asList(prefer.getString("en_invest_term").split(",")).contains(prod.getString("prod_invest_term")) ? "1" : "0");
                row.put("kind_flag", Arrays.asList(prefer.getString("en_invest_kind").split(",")).contains(prod.getString("prod_invest_kind")) ? "1" : "0");
                row.put("instr_batch_no", nextSerial());
                return rows(row);
            }
            case "SIMPLE.331279": { // check_appropriate_info_record: the client's confirmation of the match is kept
                client(p).put("adequacy", obj("instr_batch_no", p.getString("instr_batch_no"), "oper_info", p.getString("oper_info")));
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.331300": { // client_stock_holder_info_query: the holders of the asked fund account (the client's own; no credit account in the data)
                JSONObject c = client(p);
                String account = p.getString("fund_account");
                boolean own = account == null || account.equals(c.getJSONObject("info").getString("fund_account"));
                return own ? rows(c.getJSONArray("holders")) : new ArrayList<JSONObject>();
            }
            case "SIMPLE.HS831029": { // client_info_update_ifs: changes the fields the client has
                JSONObject info = client(p).getJSONObject("info");
                for (Map.Entry<String, Object> e : p.entrySet()) {
                    if (info.containsKey(e.getKey()) && !e.getKey().equals("client_id") && !e.getKey().equals("branch_no")) {
                        info.put(e.getKey(), e.getValue());
                    }
                }
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.HS831315": { // second_relation_update_ifs
                JSONObject info = client(p).getJSONObject("info");
                for (String key : new String[]{"sec_relation_name", "sec_relation_phone", "socialral_type"}) {
                    info.put(key, p.getString(key));
                }
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.HS831014": { // client_phone_number_update
                JSONObject info = client(p).getJSONObject("info");
                if (!info.getString("mobile_tel").equals(p.getString("old_mobile_tel"))) {
                    throw new Fail(-300, "原手机号码不正确");
                }
                info.put("mobile_tel", p.getString("new_mobile_tel"));
                info.put("mobiletelephone", p.getString("new_mobile_tel"));
                return rows(obj("serial_no", nextSerial()));
            }
            case "SMS.SendYZM": { // send_mobile_code: the code goes to the phone, here into the state
                String code = String.format("%06d", random.nextInt(1000000));
                state.getJSONObject("sms").put(p.getString("phoneid"), code);
                return rows(obj("result", "1"));
            }
            case "SMS.CheckYZM": {
                String sent = state.getJSONObject("sms").getString(p.getString("phoneid"));
                if (sent == null || !sent.equals(p.getString("yzm"))) {
                    throw new Fail(-301, "验证码错误");
                }
                state.getJSONObject("sms").remove(p.getString("phoneid"));
                return rows(obj("result", "1"));
            }
            case "SIMPLE.337481": { // query_ddi_account_info
                JSONObject ddi = client(p).getJSONObject("ddi");
                if (!ddi.getBooleanValue("opened")) {
                    return new ArrayList<>();
                }
                return rows(obj("prodta_no", ddi.getString("prodta_no"), "prod_account", ddi.getString("prod_account"),
                        "trans_account", ddi.getString("trans_account"), "prod_code", ddi.getString("prod_code"),
                        "prodcash_status", ddi.getString("prodcash_status"), "prodcash_balance", ddi.getString("prodcash_balance"),
                        "prodcashacct_status", "0", "open_date", ddi.getString("open_date")));
            }
            case "SIMPLE.337480": { // update_ddi_account_info: auto-import switch and reserved balance
                JSONObject ddi = ddi(client(p));
                if (p.containsKey("prodcash_status")) {
                    ddi.put("prodcash_status", p.getString("prodcash_status"));
                }
                if (p.containsKey("prodcash_balance")) {
                    ddi.put("prodcash_balance", p.getString("prodcash_balance"));
                }
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.337450": // query_secum_account
                return rows(client(p).getJSONArray("secum"));
            case "SIMPLE.337420": { // open_secum_account
                JSONObject c = client(p);
                JSONArray secum = c.getJSONArray("secum");
                for (Object s : secum) {
                    if (((JSONObject) s).getString("prodta_no").equals(p.getString("prodta_no"))) {
                        return rows((JSONObject) s);
                    }
                }
                JSONObject account = obj("prodta_no", p.getString("prodta_no"), "secum_account", p.getString("prodta_no") + c.getJSONObject("info").getString("client_id").substring(1),
                        "prodholder_status", "0", "client_type", "0", "prodholder_kind", "0");
                secum.add(account);
                return rows(account);
            }
            case "SIMPLE.337478": { // register_ddi_account: opens the cash product
                JSONObject c = client(p);
                JSONObject ddi = c.getJSONObject("ddi");
                if (ddi.getBooleanValue("opened")) {
                    throw new Fail(-221, "客户已开通现金宝");
                }
                product(p.getString("prod_code"));
                ddi.putAll(obj("opened", true, "prodta_no", p.getString("prodta_no"), "prod_code", p.getString("prod_code"),
                        "prod_account", p.getString("prod_account"), "trans_account", "T" + p.getString("prod_account"),
                        "prodcash_status", "0", "prodcash_balance", p.getString("prodcash_balance"), "open_date", today(),
                        "share", 0.0, "frozen", 0.0, "last_earning", 0.0, "total_earning", 0.0));
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.337482": { // ddi_transfer_in: money from the securities account into the product
                JSONObject c = client(p);
                JSONObject ddi = ddi(c);
                double money = amount(p, "entrust_balance");
                JSONObject balance = c.getJSONObject("balance");
                if (money > balance.getDoubleValue("enable_balance")) {
                    throw new Fail(-210, "可用资金不足");
                }
                balance.put("enable_balance", balance.getDoubleValue("enable_balance") - money);
                ddi.put("share", ddi.getDoubleValue("share") + money);
                return rows(obj("serial_no", trade(ddi, "1", "转入", money).getString("allot_no")));
            }
            case "SIMPLE.337489": { // ddi_transfer_out_amount
                JSONObject ddi = ddi(client(p));
                return rows(obj("enable_sell", ddi.getDoubleValue("share") - ddi.getDoubleValue("frozen")));
            }
            case "SIMPLE.337483": { // ddi_transfer_out: back to the securities account; balance is the amount taken
                JSONObject c = client(p);
                JSONObject ddi = ddi(c);
                double money = amount(p, "entrust_amount");
                if (money > ddi.getDoubleValue("share") - ddi.getDoubleValue("frozen")) {
                    throw new Fail(-211, "可取现金额不足");
                }
                ddi.put("share", ddi.getDoubleValue("share") - money);
                JSONObject balance = c.getJSONObject("balance");
                balance.put("enable_balance", balance.getDoubleValue("enable_balance") + money);
                JSONObject trade = trade(ddi, "3", "转出", money);
                return rows(obj("serial_no", trade.getString("allot_no"), "balance", money));
            }
            case "SIMPLE.337484": { // ddi_revoke: undoes a transfer of today
                JSONObject c = client(p);
                JSONObject ddi = ddi(c);
                for (Object o : ddi.getJSONArray("trades")) {
                    JSONObject t = (JSONObject) o;
                    if (t.getString("allot_no").equals(p.getString("allot_no")) && "未报".equals(t.getString("entrust_status"))) {
                        double money = t.getDoubleValue("transaction_money");
                        double sign = "1".equals(t.getString("transaction_type")) ? 1 : -1;
                        ddi.put("share", ddi.getDoubleValue("share") - sign * money);
                        JSONObject balance = c.getJSONObject("balance");
                        balance.put("enable_balance", balance.getDoubleValue("enable_balance") + sign * money);
                        t.put("entrust_status", "已撤");
                        t.put("entrust_type", "3");
                        return rows(obj("serial_no", nextSerial()));
                    }
                }
                throw new Fail(-212, "委托不存在或不能撤单");
            }
            case "SIMPLE.337479": { // ddi_cancel: only an empty product account can be closed
                JSONObject ddi = ddi(client(p));
                if (ddi.getDoubleValue("share") > 0) {
                    throw new Fail(-213, "现金宝尚有余额，不能注销");
                }
                ddi.put("opened", false);
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.337486": { // query_prodcash_share
                JSONObject ddi = ddi(client(p));
                return rows(obj("prodta_no", ddi.getString("prodta_no"), "prod_code", ddi.getString("prod_code"),
                        "allot_no", "", "buy_date", ddi.getString("open_date"), "current_amount", ddi.getDoubleValue("share"),
                        "enable_amount", ddi.getDoubleValue("share") - ddi.getDoubleValue("frozen"), "money_type", "0"));
            }
            case "SIMPLE.HS831326": { // check_gem_register; the counter's text carries its code, e.g. "(-9)"
                gemCheck(client(p), p.getString("stock_account"), true);
                return rows(obj("check_result", "1"));
            }
            case "SIMPLE.HS831316": { // do_gem_register
                JSONObject c = client(p);
                JSONObject holder = gemCheck(c, p.getString("stock_account"), false);
                holder.put("holder_rights", holder.getString("holder_rights") + "j");
                c.put("gem", obj("registered", true, "stock_account", p.getString("stock_account"), "date", today()));
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.331285": { // sign_customer_protocol_confirm (GEM risk statement)
                JSONObject c = client(p);
                JSONObject gem = c.getJSONObject("gem") == null ? new JSONObject() : c.getJSONObject("gem");
                gem.put("protocol_signed", true);
                c.put("gem", gem);
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.331548": { // place_phonenum_query: the number's registered place, if any
                JSONObject place = places().getJSONObject(p.getString("related_number"));
                return place == null ? new ArrayList<JSONObject>() : rows(place);
            }
            case "SIMPLE.331545": // place_phonenum_add
            case "SIMPLE.331547": { // place_phonenum_modify
                String phone = p.getString("phone_number");
                boolean known = places().containsKey(phone);
                if (known == func.equals("SIMPLE.331545")) {
                    throw new Fail(-310, known ? "号码归属地区已登记" : "号码归属地区未登记");
                }
                JSONObject area = state.getJSONObject("phonePrefix").getJSONObject(phone.length() < 7 ? "" : phone.substring(0, 7));
                JSONObject place = obj("phone_number", phone, "related_number", p.getString("related_number"),
                        "phone_country_code", p.getString("phone_country_code"), "province", area == null ? "" : area.getString("province"),
                        "city", area == null ? "" : area.getString("city"));
                places().put(phone, place);
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.331281": { // extended_information_query
                JSONObject extended = client(p).getJSONObject("extended");
                return extended == null ? new ArrayList<JSONObject>() : rows(extended);
            }
            case "SIMPLE.331280": { // extended_information_update
                JSONObject c = client(p);
                JSONObject extended = c.getJSONObject("extended") == null ? new JSONObject() : c.getJSONObject("extended");
                for (Map.Entry<String, Object> e : p.entrySet()) {
                    if (!e.getKey().startsWith("op_") && !e.getKey().equals("password") && !e.getKey().equals("branch_no")) {
                        extended.put(e.getKey(), e.getValue());
                    }
                }
                c.put("extended", extended);
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.331104": // add_client_right
            case "SIMPLE.331105": { // cancel_client_right
                JSONObject info = client(p).getJSONObject("info");
                String rights = info.getString("client_rights") == null ? "" : info.getString("client_rights");
                for (char right : p.getString("client_rights").toCharArray()) {
                    rights = rights.replace(String.valueOf(right), "") + (func.endsWith("104") ? right : "");
                }
                info.put("client_rights", rights);
                return rows(obj("error_no", "0", "error_info", "", "client_rights", rights));
            }
            case "SIMPLE.331152": // get_client_right
                return rows(obj("client_rights", client(p).getJSONObject("info").getString("client_rights")));
            case "SIMPLE.331201": // query_agreement_template
                return rows(obj("agree_type", p.getString("agree_type"), "agree_model_no", "M" + p.getString("agree_type")));
            case "SIMPLE.331202": { // query_agreement: the agreements the client signed
                List<JSONObject> list = new ArrayList<>();
                for (Object o : agreements(client(p))) {
                    JSONObject a = (JSONObject) o;
                    if (p.getString("prodta_no") == null || p.getString("prodta_no").equals(a.getString("prodta_no"))) {
                        list.add(a);
                    }
                }
                return list;
            }
            case "SIMPLE.331203": // sign_agreement / sign_electronic_protocol
            case "SIMPLE.331407": { // sign_electronic_contract
                JSONArray signed = agreements(client(p));
                String type = p.getString("agree_type") == null ? func : p.getString("agree_type");
                for (Object o : signed) {
                    JSONObject a = (JSONObject) o;
                    if (type.equals(a.getString("agree_type")) && String.valueOf(p.getString("prodta_no")).equals(a.getString("prodta_no"))
                            && String.valueOf(p.getString("prod_code")).equals(a.getString("prod_code"))) {
                        throw new Fail(-150143, "[150143]协议已签署");
                    }
                }
                signed.add(obj("agree_type", type, "prodta_no", String.valueOf(p.getString("prodta_no")), "prod_code", String.valueOf(p.getString("prod_code")),
                        "agree_model_no", String.valueOf(p.getString("agree_model_no")), "sign_date", today()));
                return rows(obj("serial_no", nextSerial()));
            }
            case "SIMPLE.330000": // query_sys_time
                return rows(obj("init_date", today(), "sys_time", now().toLocalTime().toString()));
            case "SIMPLE.330011": { // query_branch
                JSONObject branch = state.getJSONObject("branches").getJSONObject(p.getString("branch_no"));
                return branch == null ? new ArrayList<JSONObject>() : rows(branch);
            }
            default:
                throw new Fail(-1, "暂不支持的功能号" + func);
        }
    }

    /**
     * The GEM conditions, in the counter's order: a Shenzhen account in order, not yet registered,
     * trading hours, assets of 100,000 and 24 months of trading, and a second contact (asked for
     * only when checking, not when registering).
     */
    private static JSONObject gemCheck(JSONObject c, String stockAccount, boolean askContact) {
        JSONObject holder = gemHolder(c, stockAccount);
        JSONObject gem = c.getJSONObject("gem");
        if (gem != null && gem.getBooleanValue("registered")) {
            throw new Fail(-1042, "(-1042)该股东账户已开通创业板交易权限");
        }
        if (!inTradingHours()) {
            throw new Fail(-8, "(-8)当前不在业务办理时间");
        }
        JSONObject b = c.getJSONObject("balance");
        if (b.getDoubleValue("enable_balance") + b.getDoubleValue("market_value") < 100000
                || Integer.parseInt(today()) - Integer.parseInt(c.getJSONObject("info").getString("open_date")) < 20000) {
            throw new Fail(-9, "(-9)资产或交易经验不满足开通条件");
        }
        String contact = c.getJSONObject("info").getString("sec_relation_name");
        if (askContact && (contact == null || contact.isEmpty())) {
            throw new Fail(-1038, "(-1038)请先补充第二联系人信息");
        }
        return holder;
    }

    private static JSONArray agreements(JSONObject c) {
        if (c.getJSONArray("agreements") == null) {
            c.put("agreements", new JSONArray());
        }
        return c.getJSONArray("agreements");
    }

    private static JSONObject places() {
        if (state.getJSONObject("phonePlaces") == null) {
            state.put("phonePlaces", new JSONObject());
        }
        return state.getJSONObject("phonePlaces");
    }

    private static JSONObject gemHolder(JSONObject c, String stockAccount) {
        for (Object o : c.getJSONArray("holders")) {
            JSONObject h = (JSONObject) o;
            if ("2".equals(h.getString("exchange_type")) && h.getString("stock_account").equals(stockAccount)) {
                if (!"0".equals(h.getString("holder_status"))) {
                    throw new Fail(-403, "股东账户状态不正常");
                }
                return h;
            }
        }
        throw new Fail(-404, "深A股东账户" + stockAccount + "不存在");
    }

    /** Data of a CC middle-platform function. */
    static JSONObject cc(String functionId, JSONObject p) {
        switch (functionId) {
            case "CC.600001": // trading hours
            case "CC.600033":
                return obj("inTime", inTradingHours() ? "1" : "0");
            case "CC.600004":
                return obj("sys_date", today(), "sys_time", now().toLocalTime().withNano(0).toString());
            case "CC.600057": { // DDI products, the client's own marked selected
                JSONObject ddi = state.getJSONObject("clients").getJSONObject(p.getString("client_id")) == null ? null
                        : client(p).getJSONObject("ddi");
                JSONArray list = new JSONArray();
                for (Object o : state.getJSONArray("products")) {
                    JSONObject item = (JSONObject) ((JSONObject) o).clone();
                    item.put("selected", ddi != null && ddi.getBooleanValue("opened") && item.getString("prod_code").equals(ddi.getString("prod_code")) ? 1 : 0);
                    list.add(item);
                }
                return obj("prod_list", list);
            }
            case "CC.600058": { // bind another DDI product
                JSONObject ddi = ddi(client(p));
                JSONObject product = product(p.getString("prod_code"));
                ddi.put("prod_code", product.getString("prod_code"));
                ddi.put("prodta_no", product.getString("prodta_no"));
                return obj("prod_code", product.getString("prod_code"));
            }
            case "CC.600002": { // may the client open DDI: 0 yes, 1 not in trading hours, 2 risk assessment expired
                String end = client(p).getJSONObject("prefer").getString("corp_end_date");
                return obj("check_result", !inTradingHours() ? 1 : end == null || end.compareTo(today()) < 0 ? 2 : 0);
            }
            case "CC.600011": { // DDI earnings; the total held is the share, the frozen part included
                JSONObject ddi = ddi(client(p));
                return obj("xjb_yesterday_earnings", ddi.getDoubleValue("last_earning"), "xjb_total_earnings", ddi.getDoubleValue("total_earning"),
                        "xjb_total_cash", ddi.getDoubleValue("share"), "frozen_amount", ddi.getDoubleValue("frozen"));
            }
            case "CC.600008": { // DDI amount that can go out today
                JSONObject ddi = ddi(client(p));
                return obj("enable_export_amount", money(ddi.getDoubleValue("share") - ddi.getDoubleValue("frozen")));
            }
            case "CC.600006": // arrival day of a transfer out: same day before 15:00, else the next
                return obj("arrival_date", now().getHour() < 15 ? today() : new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L)));
            case "CC.600009": { // DDI transfers: type 0 all, 1 in, 2 out; ten a page
                JSONArray all = ddi(client(p)).getJSONArray("trades");
                int type = p.getIntValue("type");
                JSONArray list = new JSONArray();
                for (Object o : all) {
                    String t = ((JSONObject) o).getString("transaction_type");
                    if (type == 0 || (type == 1 && ("1".equals(t) || "2".equals(t))) || (type == 2 && !"1".equals(t) && !"2".equals(t))) {
                        list.add(o);
                    }
                }
                return page(list, p.getIntValue("page_number"), "transaction_list");
            }
            case "CC.600010": { // DDI daily earnings of the period asked: date_count weeks, months or years from begin_date
                // on, or back to today when it is "NULL"; unit total is all of them, with the product's total earned
                JSONObject ddi = ddi(client(p));
                String unit = String.valueOf(p.getString("unit")), begin = p.getString("begin_date"), first = "", last = "99991231";
                if (!"total".equals(unit)) {
                    ChronoUnit step = ChronoUnit.valueOf(unit.toUpperCase() + "S");
                    int count = p.getIntValue("date_count");
                    boolean toToday = begin == null || "NULL".equals(begin);
                    LocalDate start = toToday ? now().toLocalDate().minus(count, step).plusDays(1) : LocalDate.parse(begin, DateTimeFormatter.BASIC_ISO_DATE);
                    first = start.format(DateTimeFormatter.BASIC_ISO_DATE);
                    last = (toToday ? now().toLocalDate() : start.plus(count, step).minusDays(1)).format(DateTimeFormatter.BASIC_ISO_DATE);
                }
                JSONArray list = new JSONArray();
                double sum = 0;
                for (Object o : ddi.getJSONArray("incomes")) {
                    String day = ((JSONObject) o).getString("income_date");
                    if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                        list.add(o);
                        sum += ((JSONObject) o).getDoubleValue("income_balance");
                    }
                }
                JSONObject data = page(list, p.getIntValue("page_number"), "income_balance_list");
                data.put("accumulated_income_balance", money("total".equals(unit) ? ddi.getDoubleValue("total_earning") : sum));
                return data;
            }
            case "CC.600086": // trade alert of one of the client's accounts (normal or credit): "1" on, "0" off
                return obj("status", "1".equals(tradeAlerts(client(p)).getString(p.getString("fund_account"))) ? "1" : "0");
            case "CC.600087": {
                String status = "1".equals(p.getString("status")) ? "1" : "0";
                tradeAlerts(client(p)).put(p.getString("fund_account"), status);
                return obj("status", status);
            }
            case "CC.600060": // commission and financing rates
                return client(p).getJSONObject("service");
            case "CC.600089": { // branch
                JSONObject branch = state.getJSONObject("branches").getJSONObject(p.getString("branchno"));
                if (branch == null) {
                    throw new Fail(-1, "营业部不存在");
                }
                return branch;
            }
            case "CC.600059": { // the firm's campaigns of one kind
                JSONArray list = state.getJSONObject("businessData") == null ? null : state.getJSONObject("businessData").getJSONArray(p.getString("cst_typ"));
                return obj("data_list", list == null ? new JSONArray() : list);
            }
            case "CC.600005": // the firm's protocols for a business
            case "CC.600061": // the protocols of the cash product
                return obj("detail_list", state.getJSONArray("protocols"));
            case "CC.600007": { // progress of opening the cash product
                JSONObject ddi = client(p).getJSONObject("ddi");
                JSONArray steps = new JSONArray();
                if (ddi.getBooleanValue("opened")) {
                    steps.add(obj("date", ddi.getString("open_date"), "result_detail", "提交开户申请、账户登记", "check_state", "1"));
                    steps.add(obj("date", ddi.getString("open_date"), "result_detail", "开户成功", "check_state", "1"));
                }
                return obj("result_list", steps);
            }
            case "CC.600097": // reserved information
                return client(p).getJSONObject("reserved");
            case "CC.600098": {
                JSONObject reserved = client(p).getJSONObject("reserved");
                reserved.put("info", p.getString("info"));
                reserved.put("status", "1");
                return reserved;
            }
            case "CC.600095": // password change reminder: none due
            case "CC.600096":
                return obj("status", "0");
            case "CC.600027": // questionnaire revisits waiting
                return obj("order_list", new JSONArray());
            case "CC.600025": // launch statistics are taken
                return new JSONObject();
            case "CC.601209": // how products are matched to clients: factors, statements, controls
                return state.getJSONObject("eligInfo");
            default:
                throw new Fail(-1, "暂不支持的功能" + functionId);
        }
    }

    private static JSONObject tradeAlerts(JSONObject client) {
        if (client.getJSONObject("tradeAlerts") == null) {
            client.put("tradeAlerts", new JSONObject());
        }
        return client.getJSONObject("tradeAlerts");
    }

    private static JSONObject page(JSONArray list, int pageNumber, String key) {
        int page = Math.max(1, pageNumber);
        int pages = Math.max(1, (list.size() + 9) / 10);
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) {
            slice.add(list.get(i));
        }
        return obj(key, slice, "page_count", String.valueOf(pages), "has_next", page < pages ? "1" : "0");
    }

    // ------------------------------------------------------------------ message centre

    static String message(String action, JSONObject p) {
        JSONObject m = state.getJSONObject("message");
        String user = p.getString("accountNo") == null ? "" : p.getString("accountNo");
        JSONObject data = new JSONObject();
        switch (action) {
            case "columns":
                data.put("columns", m.getJSONArray("columns"));
                break;
            case "subscribedColumns": {
                JSONArray columns = new JSONArray();
                for (Object o : m.getJSONArray("columns")) {
                    JSONObject column = (JSONObject) ((JSONObject) o).clone();
                    if (subscribed(m, user).contains(column.getString("cid"))) {
                        List<JSONObject> messages = messages(m, user, column.getString("cid"));
                        column.put("unread", String.valueOf(unread(m, user, messages)));
                        column.put("content", messages.isEmpty() ? "" : messages.get(0).toJSONString());
                        columns.add(column);
                    }
                }
                data.put("columns", columns);
                break;
            }
            case "subscribe": {
                JSONArray subscribed = subscribed(m, user);
                subscribed.remove(p.getString("cid"));
                if (p.getBooleanValue("subscribe")) {
                    subscribed.add(p.getString("cid"));
                }
                break;
            }
            case "list": {
                List<JSONObject> messages = messages(m, user, p.getString("columnId"));
                int size = p.getIntValue("pageSize") <= 0 ? 10 : p.getIntValue("pageSize");
                JSONArray list = new JSONArray();
                for (int i = (Math.max(1, p.getIntValue("pageNo")) - 1) * size; i < Math.min(messages.size(), Math.max(1, p.getIntValue("pageNo")) * size); i++) {
                    JSONObject msg = messages.get(i);
                    list.add(obj("bMsgCode", msg.getString("bMsgCode"), "isread", isRead(m, user, msg), "content", msg.toJSONString()));
                }
                data.put("count", String.valueOf(messages.size()));
                data.put("dataList", list);
                break;
            }
            case "detail":
                for (Object o : m.getJSONArray("messages")) {
                    if (((JSONObject) o).getString("bMsgCode").equals(p.getString("bMsgCode"))) {
                        data.put("content", ((JSONObject) o).toJSONString());
                    }
                }
                if (data.isEmpty()) {
                    return reply("404", "消息不存在", null);
                }
                break;
            case "read":
                for (Object code : p.getJSONArray("bMsgCodes")) {
                    readSet(m, user).add(code);
                }
                break;
            case "readColumn":
                for (JSONObject msg : messages(m, user, p.getString("columnId"))) {
                    readSet(m, user).add(msg.getString("bMsgCode"));
                }
                break;
            case "delete": {
                List<JSONObject> messages = messages(m, user, p.getString("columnId"));
                JSONArray deleted = m.getJSONObject("deleted") == null ? new JSONArray() : m.getJSONObject("deleted").getJSONArray(user);
                for (JSONObject msg : messages) {
                    deleted.add(msg.getString("bMsgCode"));
                }
                JSONObject all = m.getJSONObject("deleted") == null ? new JSONObject() : m.getJSONObject("deleted");
                all.put(user, deleted);
                m.put("deleted", all);
                break;
            }
            case "unreadNum": {
                int count = 0;
                for (Object cid : subscribed(m, user)) {
                    count += unread(m, user, messages(m, user, cid.toString()));
                }
                data.put("count", count);
                break;
            }
            case "lastUnread":
                for (Object cid : subscribed(m, user)) {
                    for (JSONObject msg : messages(m, user, cid.toString())) {
                        if (!isRead(m, user, msg) && (data.isEmpty() || msg.getLongValue("createTime") > data.getLongValue("createTime"))) {
                            data = (JSONObject) msg.clone();
                        }
                    }
                }
                break;
            case "bind":
                m.put("binding", obj(p.getString("regId"), p.getString("clientId")));
                break;
            default:
                return reply("400", "未知请求" + action, null);
        }
        return reply("0", "", data);
    }

    private static String reply(String code, String msg, JSONObject data) {
        return obj("code", code, "msg", msg, "data", data).toJSONString();
    }

    private static JSONArray subscribed(JSONObject m, String user) {
        JSONObject all = m.getJSONObject("subscribed");
        if (all.getJSONArray(user) == null) {
            all.put(user, all.getJSONArray("") == null ? new JSONArray() : all.getJSONArray("").clone());
        }
        return all.getJSONArray(user);
    }

    private static JSONArray readSet(JSONObject m, String user) {
        JSONObject read = m.getJSONObject("read");
        if (read.getJSONArray(user) == null) {
            read.put(user, new JSONArray());
        }
        return read.getJSONArray(user);
    }

    private static boolean isRead(JSONObject m, String user, JSONObject msg) {
        return readSet(m, user).contains(msg.getString("bMsgCode"));
    }

    /** The messages of a column the user may see, newest first. */
    private static List<JSONObject> messages(JSONObject m, String user, String cid) {
        JSONArray deleted = m.getJSONObject("deleted") == null ? null : m.getJSONObject("deleted").getJSONArray(user);
        List<JSONObject> list = new ArrayList<>();
        for (Object o : m.getJSONArray("messages")) {
            JSONObject msg = (JSONObject) o;
            String owner = msg.getString("clientId");
            if (msg.getString("column").equals(cid) && (owner == null || owner.equals(user))
                    && (deleted == null || !deleted.contains(msg.getString("bMsgCode")))) {
                list.add(msg);
            }
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return list;
    }

    private static int unread(JSONObject m, String user, List<JSONObject> messages) {
        int count = 0;
        for (JSONObject msg : messages) {
            count += isRead(m, user, msg) ? 0 : 1;
        }
        return count;
    }

    // ------------------------------------------------------------------ phone-number lookup

    static String phoneLookup(String phone) {
        JSONObject area = phone.length() == 11 ? state.getJSONObject("phonePrefix").getJSONObject(phone.substring(0, 7)) : null;
        if (area == null) {
            return obj("error_code", 201102, "reason", "错误的手机号码", "result", null).toJSONString();
        }
        return obj("error_code", 0, "reason", "Return Successd!", "result", area).toJSONString();
    }
}

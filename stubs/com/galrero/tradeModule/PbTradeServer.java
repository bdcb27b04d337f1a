/*
 * Stand-in for the trade servers behind the native trade module (PoboTrade): an in-process
 * server holding the accounts, shareholder accounts and instruments of trade.csv beside this
 * file (and the SSE options the quote stand-in lists, options.csv), and per login its orders,
 * deals, positions and money. Every answer is computed from that
 * state: a login checks the password; an order is checked against money or position, rests as
 * "pending" or fills at once when its limit crosses the stand-in quote (PbQuoteServer, whose
 * price then moves); a fill changes position and money; a cancel changes the order's state.
 *
 * Answers have the trade protocol's shape {"1": code, "2": message, "data": [rows]}; a row's
 * fields are the ids the app reads: 54 trade market, 63 code, 64 name, 65 order number,
 * 112 buy '0' / sell '1', 117 open '0' / close '1', 129 order price, 130 order quantity,
 * 113 filled quantity, 114 fill price, 116 fill time, 66 deal number, 133 deal amount, 126 covered 是/否, 156 order state ('1' pending, '2' partly
 * filled, '3' filled, '5' cancelled, '6' rejected), 157 its name, 159 and 160 order time,
 * 135 position, 137 position available, 125 '1' a covered short call, 136 average price, 152 margin, 101 floating profit,
 * 56 currency, 93 and 111 available money, 97 equity, 96 market value, 110 money assets (equity less
 * market value), 345 and 361 risk (margin to equity), 52 shareholder account, 161 seat, 244 lot size;
 * login rows 4 session, 51 money account, 74 customer name, 75 trade date, 86 password flag,
 * 7043 a futures login's token for the cloud sign-in of the condition orders (as the encryption
 * stand-in passes it, plain; the sign-in asks this server whose it is).
 */
package com.galrero.tradeModule;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.standin.PbStandInData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PbTradeServer {
    public static final class Account {
        public String loginType, accountType, account, password, name;
        public double cash;
        public final Map<String, String[]> shareholders = new LinkedHashMap<>(); // market -> {gdzh, seat}
        public String[] bank; // {bank code, bank name, bank account}
        public double bankBalance;
        public final Map<String, String> info = new LinkedHashMap<>(); // personal info saved by 20009
    }

    public static final class Instrument {
        public String tradeMarket, tradeCode, name, hqCode, priceTick = "";
        public int hqMarket, multiplier, lot;
        public boolean futures;
        public double marginRate;
    }

    public static final class Order {
        public String number, market, code, name, time;
        public char bs, kp;
        public double price;
        public int quantity, filled;
        public char state = '1';
        public double frozen;
        public boolean covered; // 125 "1": a covered call's sell-open or buy-close
    }

    public static final class Deal {
        public String orderNumber, market, code, name, time;
        public char bs, kp;
        public double price;
        public int quantity;
    }

    public static final class Position {
        public String market, code, name;
        public char direction;
        public int quantity, frozen;
        public double averagePrice;
    }

    /** One logged-in connection. */
    public static final class Session {
        public int cid;
        public Account account;
        public final List<Order> orders = new ArrayList<>();
        public final List<Deal> deals = new ArrayList<>();
        public final Map<String, Position> positions = new LinkedHashMap<>();
        public double frozenMoney;
        public boolean loggedIn = true;
        public boolean statementConfirmed; // 6071
        public String signInToken; // 7043
        public final List<JSONObject> transfers = new ArrayList<>();
        public final List<Combination> combinations = new ArrayList<>();
    }

    /** Option positions combined by 9006: strategy 757, legs {code, direction} 0 and 1, count. */
    public static final class Combination {
        public String number, market, strategy, code0, code1;
        public char dir0, dir1;
        public int quantity;
    }

    private static PbTradeServer instance;
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Instrument> instruments = new LinkedHashMap<>();
    public final Map<Integer, Session> sessions = new LinkedHashMap<>();
    /** New shares open for subscription: {market, code, name, price, most per account}. */
    public final List<String[]> newShares = new ArrayList<>();
    private int nextCid = 1;
    private int nextOrder = 1;

    public static synchronized PbTradeServer get() {
        if (instance == null) {
            instance = new PbTradeServer();
            instance.load();
        }
        return instance;
    }

    /** Back to the state of the data file (tests). */
    public static synchronized void reset() {
        instance = null;
    }

    private void load() {
        List<String[]> rows = new ArrayList<>(PbStandInData.rows(PbTradeServer.class, "trade.csv"));
        // the SSE options the quote stand-in lists (its options.csv), traded in SHQQ-A; a buyer pays the premium in full
        for (PbQuoteServer.Instrument q : PbQuoteServer.get().market(1020)) {
            rows.add(new String[]{"I", "SHQQ-A", q.code, q.name, "1020", q.code, "F", String.valueOf(q.multiplier), "1", "1"});
        }
        for (String[] c : rows) {
            switch (c[0]) {
                case "A": {
                    Account a = new Account();
                    a.loginType = c[1];
                    a.accountType = c[2];
                    a.account = c[3];
                    a.password = c[4];
                    a.name = c[5];
                    a.cash = Double.parseDouble(c[6]);
                    accounts.put(a.account, a);
                    break;
                }
                case "G": {
                    Account a = accounts.get(c[1]);
                    if (a != null) a.shareholders.put(c[2], new String[]{c[3], c[4]});
                    break;
                }
                case "K": {
                    Account a = accounts.get(c[1]);
                    if (a != null) {
                        a.bank = new String[]{c[2], c[3], c[4]};
                        a.bankBalance = Double.parseDouble(c[5]);
                    }
                    break;
                }
                case "P": {
                    Account a = accounts.get(c[1]);
                    if (a != null) {
                        a.info.put("407", "0");
                        a.info.put("310", c[2]);
                    }
                    break;
                }
                case "X":
                    newShares.add(new String[]{c[1], c[2], c[3], c[4], c[5]});
                    break;
                case "I": {
                    Instrument i = new Instrument();
                    i.tradeMarket = c[1];
                    i.tradeCode = c[2];
                    i.name = c[3];
                    i.hqMarket = Integer.parseInt(c[4]);
                    i.hqCode = c[5];
                    i.futures = "F".equals(c[6]);
                    i.multiplier = Integer.parseInt(c[7]);
                    i.marginRate = Double.parseDouble(c[8]);
                    i.lot = Integer.parseInt(c[9]);
                    if (c.length > 10) i.priceTick = c[10];
                    instruments.put(key(i.tradeMarket, i.tradeCode), i);
                    break;
                }
                default:
                    break;
            }
        }
    }

    static String key(String market, String code) {
        return market + "|" + code;
    }

    static JSONObject answer(int code, String message) {
        JSONObject o = new JSONObject();
        o.put("1", String.valueOf(code));
        o.put("2", message);
        o.put("data", new JSONArray());
        return o;
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    static String num(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A price of a contract with the decimals its quote has (an option's four), at least two. */
    String price(String market, String code, double v) {
        Instrument i = instruments.get(key(market, code));
        PbQuoteServer.Instrument q = i == null ? null : PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        return q == null ? num(v) : String.format(Locale.US, "%." + Math.max(2, q.priceDecimal()) + "f", v);
    }

    // ------------------------------------------------------------------ login

    /**
     * A login: the session (cid in "cid") and the login answer, or an error answer whose code
     * is negative (unknown account -1, wrong password -2, wrong login type -3).
     */
    public synchronized JSONObject login(String loginType, String accountType, String account, String password) {
        Account a = accounts.get(account);
        if (a == null) return answer(-1, "账号不存在");
        if (!a.password.equals(password)) return answer(-2, "密码错误");
        if (loginType != null && !loginType.isEmpty() && !a.loginType.equals(loginType)) return answer(-3, "账号类型不符");
        Session s = new Session();
        s.cid = nextCid++;
        s.account = a;
        sessions.put(s.cid, s);
        JSONObject ok = answer(0, "登录成功");
        JSONObject row = new JSONObject();
        row.put("4", "S" + s.cid);
        row.put("51", a.account);
        row.put("74", a.name);
        row.put("75", today());
        row.put("76", today());
        row.put("86", "0");
        if ("8".equals(a.loginType)) {
            s.signInToken = "RT-" + s.cid + "-" + Long.toHexString(new java.util.Random().nextLong());
            row.put("7043", s.signInToken);
        }
        row.put("7154", "0");
        row.put("688", "0");
        ((JSONArray) ok.get("data")).add(row);
        ok.put("cid", s.cid);
        return ok;
    }

    /** The account of the login that handed out a cloud sign-in token (7043), or null. */
    public synchronized String accountOfSignInToken(String token) {
        for (Session s : sessions.values()) {
            if (s.loggedIn && token != null && token.equals(s.signInToken)) return s.account.account;
        }
        return null;
    }

    /** The new shares open today (9112). */
    public synchronized JSONObject newShareList(int cid) {
        if (session(cid) == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        for (String[] n : newShares) {
            JSONObject r = new JSONObject();
            r.put("54", n[0]);
            r.put("512", n[1]);
            r.put("513", n[2]);
            r.put("562", n[3]);
            r.put("563", n[4]);
            ((JSONArray) ok.get("data")).add(r);
        }
        return ok;
    }

    /** Shares one may still subscribe in Shanghai (9118): 1000 per full 10000 of stocks held, less what is subscribed. */
    public synchronized int newShareQuota(Session s) {
        double value = 0;
        for (Position p : s.positions.values()) {
            Instrument i = instruments.get(key(p.market, p.code));
            if (i != null && !i.futures) value += lastPrice(i) * p.quantity * i.multiplier;
        }
        int quota = (int) (value / 10000) * 1000;
        for (Order o : s.orders) if (o.market.equals("SHSE-A")) quota -= o.quantity;
        return Math.max(0, quota);
    }

    public synchronized JSONObject newShareQuota(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONObject r = new JSONObject();
        r.put("54", "SHSE-A");
        r.put("559", String.valueOf(newShareQuota(s)));
        ((JSONArray) ok.get("data")).add(r);
        return ok;
    }

    /** A subscription (9117: 54 market, 63 code, 130 quantity, 129 price, 52 shareholder account) within the quota. */
    public synchronized JSONObject subscribe(int cid, JSONObject req) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        for (String[] n : newShares) {
            if (!n[0].equals(str(req, "54")) || !n[1].equals(str(req, "63"))) continue;
            int qty = (int) parse(str(req, "130"));
            if (str(req, "52").isEmpty()) return answer(-61, "无股东账号");
            if (qty <= 0 || qty > newShareQuota(s)) return answer(-62, "超出申购额度");
            Order o = new Order();
            o.number = String.valueOf(nextOrder++);
            o.market = n[0];
            o.code = n[1];
            o.name = n[2];
            o.bs = '0';
            o.kp = '0';
            o.price = parse(n[3]);
            o.quantity = qty;
            o.time = now();
            s.orders.add(o);
            JSONObject ok = answer(0, "申购已提交");
            JSONObject row = new JSONObject();
            row.put("65", o.number);
            ((JSONArray) ok.get("data")).add(row);
            return ok;
        }
        return answer(-60, "无此新股");
    }

    /** A password change (6023): old password 253 must match, 166 becomes the password. */
    public synchronized JSONObject changePassword(int cid, JSONObject req) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        if (!s.account.password.equals(str(req, "253"))) return answer(-51, "原密码错误");
        if (str(req, "166").isEmpty()) return answer(-52, "新密码不能为空");
        s.account.password = str(req, "166");
        return answer(0, "密码修改成功");
    }

    /** SMS codes sent before a login (6403), each on a connection of its own: cid -> {phone, code}. */
    public final Map<Integer, String[]> smsCodes = new LinkedHashMap<>();

    /** Sends a code to phone 281; the connection that the check (6404) goes on. */
    public synchronized int sendSmsCode(JSONObject req) {
        int cid = nextCid++;
        smsCodes.put(cid, new String[]{str(req, "281"), String.format(Locale.US, "%06d", new java.util.Random().nextInt(1000000))});
        return cid;
    }

    /** Checks phone 281 and code 357 against the code sent on the connection (6404). */
    public synchronized JSONObject checkSmsCode(int cid, JSONObject req) {
        String[] sent = smsCodes.get(cid);
        if (sent == null || !sent[0].equals(str(req, "281"))) return answer(-41, "请先获取验证码");
        if (!sent[1].equals(str(req, "357"))) return answer(-42, "验证码错误");
        smsCodes.remove(cid);
        return answer(0, "验证通过");
    }

    public synchronized Session session(int cid) {
        Session s = sessions.get(cid);
        return s != null && s.loggedIn ? s : null;
    }

    public synchronized JSONObject logout(int cid) {
        Session s = sessions.get(cid);
        if (s == null || !s.loggedIn) return answer(-1, "未登录");
        s.loggedIn = false;
        return answer(0, "已退出");
    }

    // ------------------------------------------------------------------ orders

    synchronized String nextOrderNumber() {
        return String.valueOf(nextOrder++);
    }

    private double bestPrice(Instrument i, boolean buy) {
        PbQuoteServer.Instrument q = PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        if (q == null) return 0;
        int p = buy ? PbQuoteServer.get().askPrice(q, 0) : PbQuoteServer.get().bidPrice(q, 0);
        return (double) p / q.priceRate;
    }

    private double lastPrice(Instrument i) {
        PbQuoteServer.Instrument q = PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        return q == null ? 0 : (double) q.last / q.priceRate;
    }

    private static String posKey(String market, String code, char dir) {
        return market + "|" + code + "|" + dir;
    }

    /** Money an order needs: the margin of a futures open, the amount of a stock buy. */
    private static double need(Instrument i, double price, int qty) {
        double amount = price * qty * i.multiplier;
        return i.futures ? amount * i.marginRate : amount;
    }

    /**
     * An order (request fields 54 market, 63 code, 112 buy/sell, 117 open/close, 129 price
     * (see orderPrice), 130 quantity, 125 "1" covered): the answer carries its number (65), or
     * an error when it cannot be placed. A covered sell-open needs a contract's unit of the
     * underlying locked (6105) and not yet covering, and no margin; a covered buy-close closes it.
     */
    public synchronized JSONObject entrust(int cid, JSONObject req) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        String market = str(req, "54"), code = str(req, "63");
        Instrument i = instruments.get(key(market, code));
        if (i == null) return answer(-11, "合约不存在: " + market + " " + code);
        int qty = (int) parse(str(req, "130"));
        if (qty <= 0 || qty % Math.max(1, i.lot) != 0) return answer(-12, "委托数量错误");
        char bs = first(str(req, "112"), '0');
        char kp = first(str(req, "117"), '0');
        if (!i.futures) kp = bs == '0' ? '0' : '1';
        boolean buy = bs == '0';
        boolean covered = "1".equals(str(req, "125")) && buy == (kp == '1') && underlying(i) != null;
        double price = orderPrice(req);
        if (price == 0) price = bestPrice(i, buy);
        if (price <= 0) return answer(-13, "委托价格错误");

        Order o = new Order();
        o.number = String.valueOf(nextOrder++);
        o.market = market;
        o.code = code;
        o.name = i.name;
        o.bs = bs;
        o.kp = kp;
        o.price = price;
        o.quantity = qty;
        o.time = now();
        o.covered = covered;
        if (kp == '0' && covered) {
            if (PbProductServer.get().coverable(s, market, underlying(i)) < qty * i.multiplier) return answer(-62, "锁定的标的不足");
        } else if (kp == '0') {
            double needed = need(i, price, qty);
            if (needed > s.account.cash - s.frozenMoney + 1e-6) {
                return answer(-14, "可用资金不足");
            }
            o.frozen = needed;
            s.frozenMoney += needed;
        } else {
            Position p = s.positions.get(posKey(market, code, closeDir(o, i)));
            if (p == null || p.quantity - p.frozen < qty) return answer(-15, "可平(卖)数量不足");
            p.frozen += qty;
        }
        s.orders.add(o);
        match(s, o, i);
        JSONObject ok = answer(0, "委托已提交");
        JSONObject row = new JSONObject();
        row.put("65", o.number);
        row.put("156", String.valueOf(o.state));
        ((JSONArray) ok.get("data")).add(row);
        return ok;
    }

    /** The direction of the position that a close order closes. */
    private static char closeDir(Order o, Instrument i) {
        return o.covered ? '2' : i != null && i.futures ? (o.bs == '0' ? '1' : '0') : '0';
    }

    /** Fills an order when its limit crosses the best opposite price. */
    private void match(Session s, Order o, Instrument i) {
        if (o.state != '1' && o.state != '2') return;
        boolean buy = o.bs == '0';
        double best = bestPrice(i, buy);
        if (best <= 0) return;
        if (buy ? o.price + 1e-9 < best : o.price - 1e-9 > best) return;
        int qty = o.quantity - o.filled;
        o.filled += qty;
        o.state = '3';
        Deal d = new Deal();
        d.orderNumber = o.number;
        d.market = o.market;
        d.code = o.code;
        d.name = o.name;
        d.bs = o.bs;
        d.kp = o.kp;
        d.price = best;
        d.quantity = qty;
        d.time = now();
        s.deals.add(d);
        apply(s, o, i, d);
        PbQuoteServer.Instrument q = PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        if (q != null) {
            PbQuoteServer.get().trade(i.hqMarket, i.hqCode, (int) Math.round(best * q.priceRate), qty);
        }
    }

    private void apply(Session s, Order o, Instrument i, Deal d) {
        boolean buy = o.bs == '0';
        if (o.kp == '0') {
            s.frozenMoney -= o.frozen;
            o.frozen = 0;
            char dir = o.covered ? '2' : i.futures ? (buy ? '0' : '1') : '0';
            add(s, o.market, o.code, o.name, dir, d.price, d.quantity);
            if (!i.futures) s.account.cash -= d.price * d.quantity * i.multiplier;
        } else {
            char dir = closeDir(o, i);
            Position p = s.positions.get(posKey(o.market, o.code, dir));
            if (p != null) {
                p.quantity -= d.quantity;
                p.frozen -= d.quantity;
                double sign = dir == '0' ? 1 : -1;
                if (i.futures) {
                    s.account.cash += sign * (d.price - p.averagePrice) * d.quantity * i.multiplier;
                } else {
                    s.account.cash += d.price * d.quantity * i.multiplier;
                }
                if (p.quantity <= 0) s.positions.remove(posKey(o.market, o.code, dir));
            }
        }
    }

    /** A cancel of order 65: a pending order becomes cancelled, frozen money or position free. */
    public synchronized JSONObject cancel(int cid, JSONObject req) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        String number = str(req, "65");
        for (Order o : s.orders) {
            if (!o.number.equals(number)) continue;
            if (o.state != '1' && o.state != '2') return answer(-21, "委托已" + stateName(o.state) + "，不能撤单");
            o.state = o.filled > 0 ? '4' : '5';
            if (o.kp == '0') {
                s.frozenMoney -= o.frozen;
                o.frozen = 0;
            } else {
                Position p = s.positions.get(posKey(o.market, o.code, closeDir(o, instruments.get(key(o.market, o.code)))));
                if (p != null) p.frozen -= o.quantity - o.filled;
            }
            JSONObject ok = answer(0, "撤单已提交");
            JSONObject row = new JSONObject();
            row.put("65", o.number);
            row.put("156", String.valueOf(o.state));
            ((JSONArray) ok.get("data")).add(row);
            return ok;
        }
        return answer(-22, "委托不存在: " + number);
    }

    public static String stateName(char state) {
        switch (state) {
            case '0': return "未报";
            case '1': return "已报";
            case '2': return "部成";
            case '3': return "已成";
            case '4': return "部撤";
            case '5': return "已撤";
            case '6': return "废单";
            case '7': return "待撤";
            default: return "";
        }
    }

    // ------------------------------------------------------------------ queries

    public synchronized JSONObject orders(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        for (Order o : s.orders) {
            JSONObject r = new JSONObject();
            r.put("54", o.market);
            r.put("63", o.code);
            r.put("64", o.name);
            r.put("65", o.number);
            r.put("112", String.valueOf(o.bs));
            r.put("117", String.valueOf(o.kp));
            if (o.covered) r.put("125", "1");
            r.put("129", price(o.market, o.code, o.price));
            r.put("130", String.valueOf(o.quantity));
            r.put("113", String.valueOf(o.filled));
            r.put("156", String.valueOf(o.state));
            r.put("157", stateName(o.state));
            r.put("159", o.time);
            r.put("160", o.time);
            rows.add(r);
        }
        return ok;
    }

    public synchronized JSONObject deals(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        for (int n = 0; n < s.deals.size(); n++) {
            Deal d = s.deals.get(n);
            Instrument i = instruments.get(key(d.market, d.code));
            boolean covered = false;
            for (Order o : s.orders) if (o.number.equals(d.orderNumber)) covered = o.covered;
            JSONObject r = new JSONObject();
            r.put("54", d.market);
            r.put("63", d.code);
            r.put("64", d.name);
            r.put("65", d.orderNumber);
            r.put("66", String.valueOf(n + 1)); // deal number: the session's n-th fill
            r.put("112", String.valueOf(d.bs));
            r.put("117", String.valueOf(d.kp));
            r.put("113", String.valueOf(d.quantity));
            r.put("114", price(d.market, d.code, d.price));
            r.put("116", d.time);
            r.put("133", num(d.price * d.quantity * (i == null ? 1 : i.multiplier)));
            if (covered) r.put("125", "1");
            r.put("126", covered ? "是" : "否");
            rows.add(r);
        }
        return ok;
    }

    public synchronized JSONObject positions(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        for (Position p : s.positions.values()) {
            Instrument i = instruments.get(key(p.market, p.code));
            double last = i == null ? p.averagePrice : lastPrice(i);
            int mult = i == null ? 1 : i.multiplier;
            double sign = p.direction == '0' ? 1 : -1;
            JSONObject r = new JSONObject();
            r.put("54", p.market);
            r.put("63", p.code);
            r.put("64", p.name);
            r.put("112", String.valueOf(p.direction == '2' ? '1' : p.direction));
            if (p.direction == '2') r.put("125", "1"); // covered short call
            r.put("135", String.valueOf(p.quantity));
            r.put("137", String.valueOf(p.quantity - p.frozen));
            r.put("136", price(p.market, p.code, p.averagePrice));
            r.put("152", i != null && i.futures && p.direction != '2' ? num(last * p.quantity * mult * i.marginRate) : "0.00");
            r.put("101", num(sign * (last - p.averagePrice) * p.quantity * mult));
            r.put("119", "1");
            rows.add(r);
        }
        return ok;
    }

    public synchronized JSONObject money(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        double margin = 0, floating = 0, marketValue = 0;
        for (Position p : s.positions.values()) {
            Instrument i = instruments.get(key(p.market, p.code));
            if (i == null) continue;
            double last = lastPrice(i);
            double sign = p.direction == '0' ? 1 : -1;
            if (i.futures) {
                if (p.direction != '2') margin += last * p.quantity * i.multiplier * i.marginRate; // covered: shares back it
                floating += sign * (last - p.averagePrice) * p.quantity * i.multiplier;
            } else {
                marketValue += last * p.quantity * i.multiplier;
                floating += (last - p.averagePrice) * p.quantity * i.multiplier;
            }
        }
        double equity = s.account.cash + (marketValue > 0 ? marketValue : floating);
        JSONObject ok = answer(0, "");
        JSONObject r = new JSONObject();
        r.put("56", "0");
        r.put("93", num(s.account.cash - s.frozenMoney - margin));
        r.put("111", num(s.account.cash - s.frozenMoney - margin));
        r.put("95", r.getAsString("93")); // withdrawable: what a transfer to the bank may take (transfer() checks 93)
        r.put("97", num(equity));
        r.put("96", num(marketValue));
        r.put("110", num(equity - marketValue));
        r.put("101", num(floating));
        r.put("152", num(margin));
        String risk = String.format(Locale.ROOT, "%.2f%%", equity == 0 ? 0 : margin / equity * 100);
        r.put("345", risk);
        r.put("361", risk);
        ((JSONArray) ok.get("data")).add(r);
        return ok;
    }

    /** The settlement statement (6072): one line each (field 360) for the money, each position and each deal. */
    public synchronized JSONObject statement(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject m = (JSONObject) ((JSONArray) money(cid).get("data")).get(0);
        JSONObject ok = answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        List<String> lines = new ArrayList<>();
        lines.add("结算单 " + s.account.account + " " + s.account.name + "\n");
        lines.add("权益 " + m.getAsString("97") + " 可用 " + m.getAsString("93") + " 保证金 " + m.getAsString("152") + "\n");
        for (Position p : s.positions.values()) {
            lines.add("持仓 " + p.market + " " + p.code + (p.direction == '0' ? " 多 " : " 空 ") + p.quantity + " 均价 " + price(p.market, p.code, p.averagePrice) + "\n");
        }
        for (Deal d : s.deals) {
            lines.add("成交 " + d.orderNumber + " " + d.code + (d.bs == '0' ? " 买 " : " 卖 ") + d.quantity + "@" + price(d.market, d.code, d.price) + "\n");
        }
        for (String line : lines) {
            JSONObject r = new JSONObject();
            r.put("360", line);
            rows.add(r);
        }
        return ok;
    }

    public synchronized JSONObject shareholders(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        for (Map.Entry<String, String[]> e : s.account.shareholders.entrySet()) {
            JSONObject r = new JSONObject();
            r.put("54", e.getKey());
            r.put("52", e.getValue()[0]);
            r.put("161", e.getValue()[1]);
            rows.add(r);
        }
        return ok;
    }

    /** The contracts the connection's kind of account may trade. */
    public synchronized JSONObject contracts(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        boolean futuresAccount = "8".equals(s.account.loginType) || "9".equals(s.account.loginType);
        JSONObject ok = answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        for (Instrument i : instruments.values()) {
            if (i.futures != futuresAccount) continue;
            JSONObject r = new JSONObject();
            r.put("54", i.tradeMarket);
            r.put("63", i.tradeCode);
            r.put("64", i.name);
            r.put("244", String.valueOf(i.lot));
            if (!i.priceTick.isEmpty()) r.put("245", i.priceTick);
            rows.add(r);
        }
        return ok;
    }

    public synchronized JSONObject personInfo(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONObject r = new JSONObject();
        r.put("50", s.account.account);
        r.put("51", s.account.account);
        r.put("74", s.account.name);
        r.putAll(s.account.info);
        ((JSONArray) ok.get("data")).add(r);
        return ok;
    }

    /** Saves the personal info fields of the request (20009); the next 6032 returns them. */
    public synchronized JSONObject saveInfo(int cid, JSONObject req) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        for (Map.Entry<String, Object> e : req.entrySet()) s.account.info.put(e.getKey(), String.valueOf(e.getValue()));
        return answer(0, "修改成功");
    }

    // ------------------------------------------------------------------ bank transfer

    /** The bank linked to the money account (6200): a transfer out asks for the fund password (flag 218 "4"), nothing else for a password. */
    public synchronized JSONObject banks(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        if (s.account.bank == null) return ok;
        JSONObject r = new JSONObject();
        r.put("51", s.account.account);
        r.put("215", s.account.bank[0]);
        r.put("216", s.account.bank[1]);
        r.put("214", s.account.bank[2]);
        r.put("56", "0");
        r.put("217", "0");
        r.put("218", "4"); // out to the bank: the fund password (field 59)
        r.put("219", "0");
        ((JSONArray) ok.get("data")).add(r);
        return ok;
    }

    /** A transfer of amount 220 from the bank in (6202) or out to it (6201, fund password 59 checked): money moves, a log row (6205) is kept. */
    public synchronized JSONObject transfer(int cid, JSONObject req, boolean in) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        if (s.account.bank == null) return answer(-31, "未开通银期转账");
        if (!in && !s.account.password.equals(str(req, "59"))) return answer(-34, "资金密码错误");
        double amount = parse(str(req, "220"));
        if (amount <= 0) return answer(-32, "转账金额错误");
        if (in ? amount > s.account.bankBalance + 1e-6 : amount > parse(str((JSONObject) ((JSONArray) money(cid).get("data")).get(0), "93")) + 1e-6) {
            return answer(-33, in ? "银行余额不足" : "可取资金不足");
        }
        s.account.bankBalance += in ? -amount : amount;
        s.account.cash += in ? amount : -amount;
        JSONObject r = new JSONObject();
        r.put("200", String.valueOf(s.transfers.size() + 1));
        r.put("215", s.account.bank[0]);
        r.put("216", s.account.bank[1]);
        r.put("56", "0");
        r.put("206", in ? "1" : "2");
        r.put("207", in ? "银行转期货" : "期货转银行");
        r.put("220", num(amount));
        r.put("224", num(s.account.bankBalance));
        r.put("210", "0");
        r.put("211", "成功");
        r.put("227", today());
        r.put("228", now());
        s.transfers.add(r);
        JSONObject ok = answer(0, "转账成功");
        JSONObject row = new JSONObject();
        row.put("200", r.get("200"));
        ((JSONArray) ok.get("data")).add(row);
        return ok;
    }

    /** The bank balance (6203) and the day's transfers (6205). */
    public synchronized JSONObject bankQuery(int cid, boolean log) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        if (log) {
            rows.addAll(s.transfers);
        } else if (s.account.bank != null) {
            JSONObject r = new JSONObject();
            r.put("56", "0");
            r.put("224", num(s.account.bankBalance));
            rows.add(r);
        }
        return ok;
    }

    /** 9004: the combination strategy offered: the call bull spread (long the lower strike, short the higher, same expiry). */
    public synchronized JSONObject strategies(int cid) {
        if (session(cid) == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        JSONObject r = new JSONObject();
        String[] f = {"54", "SHQQ-A", "757", "CNSJC", "758", "认购牛市价差策略", "764", "1", "762", "2", "763", "0",
                "759", "1", "760", "1", "761", "1", "765", "C", "766", "0", "767", "2", "769", "C", "770", "1", "771", "1"};
        for (int k = 0; k < f.length; k += 2) r.put(f[k], f[k + 1]);
        ((JSONArray) ok.get("data")).add(r);
        // covered calls: a short call turned covered (ZBD) and back (ZXJ, legs of direction '2')
        for (String[] c : new String[][]{{"ZBD", "普通转备兑", "1"}, {"ZXJ", "备兑转普通", "2"}}) {
            JSONObject b = new JSONObject();
            String[] g = {"54", "SHQQ-A", "757", c[0], "758", c[1], "764", "1", "762", "1", "763", "0", "765", "C", "766", c[2]};
            for (int k = 0; k < g.length; k += 2) b.put(g[k], g[k + 1]);
            ((JSONArray) ok.get("data")).add(b);
        }
        return ok;
    }

    /** 9006 building (558 "0") 130 combinations of legs 786/766 and 787/770: both legs' quantity is locked. */
    public synchronized JSONObject combine(int cid, JSONObject req) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        if (str(req, "787").isEmpty()) return cover(s, req);
        if ("1".equals(str(req, "558"))) return split(s, req);
        if (!"0".equals(str(req, "558"))) return answer(-9999, "交易服务器不提供此组合业务");
        int qty = (int) parse(str(req, "130"));
        String market = str(req, "54");
        Position p0 = s.positions.get(posKey(market, str(req, "786"), first(str(req, "766"), ' ')));
        Position p1 = s.positions.get(posKey(market, str(req, "787"), first(str(req, "770"), ' ')));
        if (qty <= 0) return answer(-60, "数量有误");
        if (p0 == null || p1 == null || p0 == p1 || p0.quantity - p0.frozen < qty || p1.quantity - p1.frozen < qty) {
            return answer(-15, "可用持仓不足");
        }
        p0.frozen += qty;
        p1.frozen += qty;
        Combination c = new Combination();
        c.number = String.valueOf(nextOrder++);
        c.market = market;
        c.strategy = str(req, "757");
        c.code0 = p0.code;
        c.dir0 = p0.direction;
        c.code1 = p1.code;
        c.dir1 = p1.direction;
        c.quantity = qty;
        s.combinations.add(c);
        JSONObject ok = answer(0, "组合已构建");
        JSONObject row = new JSONObject();
        row.put("65", c.number);
        row.put("781", c.number);
        ((JSONArray) ok.get("data")).add(row);
        return ok;
    }

    /** 9005: the combinations held (781 number, 757 strategy, 786/766 and 787/770 legs, 135/137 count). */
    public synchronized JSONObject combinations(int cid) {
        Session s = session(cid);
        if (s == null) return answer(-100, "连接未登录");
        JSONObject ok = answer(0, "");
        for (Combination c : s.combinations) {
            JSONObject r = new JSONObject();
            r.put("54", c.market);
            r.put("781", c.number);
            r.put("757", c.strategy);
            r.put("786", c.code0);
            r.put("766", String.valueOf(c.dir0));
            r.put("787", c.code1);
            r.put("770", String.valueOf(c.dir1));
            r.put("135", String.valueOf(c.quantity));
            r.put("137", String.valueOf(c.quantity));
            ((JSONArray) ok.get("data")).add(r);
        }
        return ok;
    }

    /** 9006 splitting (558 "1") 130 of combination 781: its legs are free again; a combination of none is gone. */
    private JSONObject split(Session s, JSONObject req) {
        int qty = (int) parse(str(req, "130"));
        for (Combination c : s.combinations) {
            if (!c.number.equals(str(req, "781"))) continue;
            if (qty <= 0 || qty > c.quantity) return answer(-60, "数量有误");
            Position p0 = s.positions.get(posKey(c.market, c.code0, c.dir0));
            Position p1 = s.positions.get(posKey(c.market, c.code1, c.dir1));
            if (p0 != null) p0.frozen -= qty;
            if (p1 != null) p1.frozen -= qty;
            c.quantity -= qty;
            if (c.quantity == 0) s.combinations.remove(c);
            return accepted("组合已解除");
        }
        return answer(-61, "组合不存在: " + str(req, "781"));
    }

    /**
     * 9006 of one leg 786: 558 "0" turns 130 short calls (766 "1") covered, each backed by a
     * contract's unit of the underlying locked (6105) and not yet covering; 558 "1" turns covered
     * ones (766 "2", kept under direction '2') short again.
     */
    private JSONObject cover(Session s, JSONObject req) {
        int qty = (int) parse(str(req, "130"));
        boolean lock = "0".equals(str(req, "558"));
        String market = str(req, "54"), code = str(req, "786");
        Position from = s.positions.get(posKey(market, code, lock ? '1' : '2'));
        Instrument i = instruments.get(key(market, code));
        if (qty <= 0) return answer(-60, "数量有误");
        if (from == null || i == null || from.quantity - from.frozen < qty) return answer(-15, "可用持仓不足");
        if (lock && PbProductServer.get().coverable(s, market, underlying(i)) < qty * i.multiplier) return answer(-62, "锁定的标的不足");
        add(s, market, code, from.name, lock ? '2' : '1', from.averagePrice, qty);
        from.quantity -= qty;
        if (from.quantity == 0) s.positions.remove(posKey(market, code, from.direction));
        return accepted(lock ? "已转为备兑" : "已转为普通");
    }

    /** Adds qty at price to the position of a code and direction, opening it when there is none. */
    private static void add(Session s, String market, String code, String name, char dir, double price, int qty) {
        Position p = s.positions.get(posKey(market, code, dir));
        if (p == null) {
            p = new Position();
            p.market = market;
            p.code = code;
            p.name = name;
            p.direction = dir;
            s.positions.put(posKey(market, code, dir), p);
        }
        p.averagePrice = (p.averagePrice * p.quantity + price * qty) / (p.quantity + qty);
        p.quantity += qty;
    }

    /** A 9006 answer that went through: its text and a new entrust number 65. */
    private JSONObject accepted(String text) {
        JSONObject ok = answer(0, text);
        JSONObject row = new JSONObject();
        row.put("65", nextOrderNumber());
        ((JSONArray) ok.get("data")).add(row);
        return ok;
    }

    /** The underlying's code of an option, from the quote server. */
    String underlying(Instrument i) {
        PbQuoteServer.Instrument q = PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        return q == null ? null : PbQuoteServer.get().underlyingOf(q);
    }

    /** Shares of the underlying that covered calls of the connection, held or ordered, hold locked. */
    synchronized int coveredShares(Session s, String market, String underCode) {
        int n = 0;
        for (Order o : s.orders) {
            Instrument i = instruments.get(key(o.market, o.code));
            if (o.covered && o.kp == '0' && (o.state == '1' || o.state == '2') && o.market.equals(market) && underCode != null && underCode.equals(underlying(i))) {
                n += (o.quantity - o.filled) * i.multiplier;
            }
        }
        for (Position p : s.positions.values()) {
            Instrument i = instruments.get(key(p.market, p.code));
            if (p.direction == '2' && i != null && p.market.equals(market) && underCode != null && underCode.equals(underlying(i))) {
                n += p.quantity * i.multiplier;
            }
        }
        return n;
    }

    static String str(JSONObject o, String k) {
        Object v = o == null ? null : o.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static double parse(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * An order's price 129 as a counter reads it: a number; none only for a market order (price
     * type 127 other than '0' limit, or price category 40 '1'), 0: at the best price; else -1.
     */
    static double orderPrice(JSONObject req) {
        double price = parse(str(req, "129"));
        boolean market = !str(req, "127").isEmpty() && !"0".equals(str(req, "127")) || "1".equals(str(req, "40"));
        return price > 0 ? price : market && str(req, "129").isEmpty() ? 0 : -1;
    }

    static char first(String s, char def) {
        return s == null || s.isEmpty() ? def : s.charAt(0);
    }
}

/*
 * Stand-in for the trade servers' product services behind the native trade module (PoboTrade),
 * beside PbTradeServer: margin trading (login type 5). It keeps, per connection, the financed debt,
 * the shares owed from short sales and their proceeds, and answers from that state together with
 * the connection's cash and positions in PbTradeServer:
 *   6021 orders of a margin account by 112: 'a' financed buy, 'b' short sale, 'c' buy to return
 *        shares, 'd' sell to repay, 'g'/'h' collateral buy/sell (plain stock orders);
 *   6012 money (93 available, 97 assets, 630 net assets, 96 market value, 111 available margin),
 *   7105 credit figures (671 financed debt, 978 short debt, 621 total debt, 629 credit line),
 *   7103 cash repayment (618 amount), 7109 margin targets (871 '0' financing, '1' short selling),
 *   7000 collateral rate (588);
 * and, for any account, its risk assessment (eligibility): 20001 rating name (574), its level (572,
 * the digit of the name, C4 is 4), valid until (610), assessed on (575); 9111 the rating name
 * alone. An account without one gets no rows.
 * Eligibility notices of an account: 20005 lists them (232 id, 233 kind, 234 title, 243 and 905
 * text, 241 '1' once confirmed), 20006 confirms the one named by 232.
 * Inner fund transfer of a stock-options account with its linked futures accounts: 20118 lists
 * them (20014 account, 95 available cash), 20108 moves 390 yuan (384 '1' futures to options, '0'
 * back) after checking both passwords (20016 futures, 20009 options) and the paying side's cash.
 * Trade password check for the fingerprint login (6408): 2064 the password as WTEncrypt gives it;
 * a right one comes back as the login token 2062 (in the same form), a wrong one is refused.
 * Underlying lock of a stock-options account (covered calls): 6106 lists the underlyings it holds
 * in the option market (63 code, 64 name, 267 free, 268 locked), 6104 gives the quantity that can
 * be locked (252 '3') or unlocked ('4') as 250, 6105 locks or unlocks 130 shares (entrust 65);
 * shares that covered calls hold (PbTradeServer, 9006) stay locked. 6103 lists the day's locks and
 * unlocks, the non-trade orders (261 '0': no exercise, 252 kind, 130, 159 time, 156/157 state: done at once),
 * and exercises of long options (261 '1'; 6102 the quantity free, 6100 declares, 6101 cancels).
 * Margin rows of trade.csv: M,tradeMarket,code,collateralRate,financingMarginRatio,shortMarginRatio
 * (a target of both financing and short selling), L,account,creditLine;
 * risk assessments: E,account,ratingName,assessedOn,validUntil; notices: N,account,id,kind,title,text;
 * futures accounts linked for inner transfer: Q,optionsAccount,futuresAccount;
 * underlyings held for covered calls: U,optionsAccount,market,code,name,quantity.
 * The contracts of a stock-options account (6018) include its options (optionContracts).
 * Automatic exercise of a stock-options account (autoExercise): 6110 sets, changes or cancels a
 * setting, 6109 lists them.
 * Combined exercise of a stock-options account's long call 786 and long put 787 (same underlying):
 * 6126 the most pairs that can be declared (262: the smaller free quantity of the two long legs),
 * 6122 declares 230 pairs (entrust 65): both legs' quantity is frozen until the exercise, 6123 lists
 * the declarations, 6124 cancels a pending one (65) and frees its legs.
 * For any account, 6044 (WTQuStockBuy) gives the most an order can take (250), see maxQuantity.
 * serve answers null for what it does not serve, and PbTradeServer answers that.
 */
package com.galrero.tradeModule;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.standin.PbStandInData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PbProductServer {
    /** A margin target: collateral rate, margin ratios of financing and short selling. */
    static final class Target {
        String market, code;
        double collateralRate, financingRatio, shortRatio;
    }

    /** The credit side of one margin connection. */
    static final class Credit {
        double debt;
        double shortProceeds;
        final Map<String, Integer> owed = new LinkedHashMap<>();
        final Map<String, Double> owedPrice = new HashMap<>();
    }

    private static PbProductServer instance;
    final Map<String, Target> targets = new LinkedHashMap<>();
    final Map<String, Double> creditLines = new HashMap<>();
    final Map<String, String[]> assessments = new HashMap<>();
    /** Notices by account, each a row as 20005 gives it. */
    final Map<String, JSONArray> notices = new HashMap<>();
    final Map<String, java.util.List<String>> linkedFutures = new HashMap<>();
    private int transferSerial;
    /** Underlyings by account: market|code -> {market, code, name, free, locked}. */
    final Map<String, Map<String, String[]>> underlyings = new HashMap<>();
    /** By connection object, so a reset trade server starts with new connections and no credit. */
    final Map<PbTradeServer.Session, Credit> credits = new IdentityHashMap<>();
    /** The non-trade orders (locks and unlocks) of each connection, as 6103 lists them. */
    final Map<PbTradeServer.Session, JSONArray> lockOrders = new IdentityHashMap<>();

    public static synchronized PbProductServer get() {
        if (instance == null) {
            instance = new PbProductServer();
            instance.load();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    private void load() {
        for (String[] c : PbStandInData.rows(PbTradeServer.class, "trade.csv")) {
            if ("M".equals(c[0])) {
                Target t = new Target();
                t.market = c[1];
                t.code = c[2];
                t.collateralRate = Double.parseDouble(c[3]);
                t.financingRatio = Double.parseDouble(c[4]);
                t.shortRatio = Double.parseDouble(c[5]);
                targets.put(PbTradeServer.key(t.market, t.code), t);
            } else if ("L".equals(c[0])) {
                creditLines.put(c[1], Double.parseDouble(c[2]));
            } else if ("E".equals(c[0])) {
                assessments.put(c[1], new String[]{c[2], c[3], c[4]});
            } else if ("U".equals(c[0])) {
                underlyings.computeIfAbsent(c[1], k -> new LinkedHashMap<>()).put(c[2] + "|" + c[3], new String[]{c[2], c[3], c[4], c[5], "0"});
            } else if ("Q".equals(c[0])) {
                linkedFutures.computeIfAbsent(c[1], k -> new java.util.ArrayList<>()).add(c[2]);
            } else if ("N".equals(c[0])) {
                JSONObject n = new JSONObject();
                n.put("232", c[2]);
                n.put("233", c[3]);
                n.put("234", c[4]);
                n.put("243", c[5]);
                n.put("905", c[5]);
                n.put("241", "0");
                notices.computeIfAbsent(c[1], k -> new JSONArray()).add(n);
            }
        }
    }

    /** The answer of a function this stand-in serves for the connection, else null. */
    public synchronized JSONObject serve(int cid, int function, JSONObject req) {
        PbTradeServer.Session s = PbTradeServer.get().session(cid);
        if (s != null && function == 6044) return maxQuantity(s, req);
        if (s != null && (function == 20001 || function == 9111)) return assessment(s, function);
        if (s != null && (function == 20005 || function == 20006)) return notices(s, function, req);
        if (s != null && (function == 20118 || function == 20108)) return innerTransfer(s, function, req);
        if (s != null && function >= 6103 && function <= 6106) return underlyingLock(s, function, req);
        if (s != null && function >= 6100 && function <= 6102) return exercise(s, function, req);
        if (s != null && (function == 6109 || function == 6110)) return autoExercise(s, function, req);
        if (s != null && function == 6018 && "6".equals(s.account.loginType)) return optionContracts(s);
        if (s != null && function == 6408) {
            if (!s.account.password.equals(PbTradeServer.str(req, "2064"))) return PbTradeServer.answer(-1, "密码错误");
            JSONObject r = new JSONObject();
            r.put("2062", s.account.password);
            return one(r);
        }
        if (s != null && (function == 6122 || function == 6123 || function == 6124 || function == 6126)) return combinedExercise(s, function, req);
        if (s == null || !"5".equals(s.account.loginType)) return null;
        switch (function) {
            case 6021: return marginEntrust(s, req);
            case 6012: return marginMoney(s);
            case 7105: return creditInfo(s);
            case 7103: return repay(s, req);
            case 7109: return targetList();
            case 7000: return collateralRate(req);
            default: return null;
        }
    }

    private Credit credit(PbTradeServer.Session s) {
        Credit c = credits.get(s);
        if (c == null) {
            c = new Credit();
            credits.put(s, c);
        }
        return c;
    }

    private static double last(PbTradeServer.Instrument i) {
        PbQuoteServer.Instrument q = PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        return q == null ? 0 : (double) q.last / q.priceRate;
    }

    private static double best(PbTradeServer.Instrument i, boolean buy) {
        PbQuoteServer.Instrument q = PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        if (q == null) return 0;
        int p = buy ? PbQuoteServer.get().askPrice(q, 0) : PbQuoteServer.get().bidPrice(q, 0);
        return (double) p / q.priceRate;
    }

    private double marketValue(PbTradeServer.Session s) {
        double v = 0;
        for (PbTradeServer.Position p : s.positions.values()) {
            PbTradeServer.Instrument i = PbTradeServer.get().instruments.get(PbTradeServer.key(p.market, p.code));
            if (i != null && !i.futures) v += last(i) * p.quantity * i.multiplier;
        }
        return v;
    }

    private double shortValue(Credit c) {
        double v = 0;
        for (Map.Entry<String, Integer> e : c.owed.entrySet()) {
            PbTradeServer.Instrument i = PbTradeServer.get().instruments.get(e.getKey());
            if (i != null) v += last(i) * e.getValue() * i.multiplier;
        }
        return v;
    }

    /**
     * Available margin: cash and collateral at its rate, less the margin the financed debt and the
     * short positions hold.
     */
    private double availableMargin(PbTradeServer.Session s) {
        Credit c = credit(s);
        double collateral = 0, held = 0;
        for (PbTradeServer.Position p : s.positions.values()) {
            PbTradeServer.Instrument i = PbTradeServer.get().instruments.get(PbTradeServer.key(p.market, p.code));
            Target t = targets.get(PbTradeServer.key(p.market, p.code));
            if (i != null && t != null) collateral += last(i) * p.quantity * i.multiplier * t.collateralRate;
        }
        for (Map.Entry<String, Integer> e : c.owed.entrySet()) {
            PbTradeServer.Instrument i = PbTradeServer.get().instruments.get(e.getKey());
            Target t = targets.get(e.getKey());
            if (i != null && t != null) held += last(i) * e.getValue() * i.multiplier * t.shortRatio;
        }
        double financing = c.debt;
        return s.account.cash - s.frozenMoney + collateral - financing - held;
    }

    private static JSONObject one(JSONObject row) {
        JSONObject ok = PbTradeServer.answer(0, "");
        ((JSONArray) ok.get("data")).add(row);
        return ok;
    }

    // ------------------------------------------------------------------ orders

    private JSONObject marginEntrust(PbTradeServer.Session s, JSONObject req) {
        char kind = PbTradeServer.first(PbTradeServer.str(req, "112"), '0');
        if (kind == 'g' || kind == 'h' || kind == '0' || kind == '1') {
            JSONObject plain = new JSONObject(req);
            plain.put("112", kind == 'g' || kind == '0' ? "0" : "1");
            return PbTradeServer.get().entrust(s.cid, plain);
        }
        if (kind < 'a' || kind > 'd') return PbTradeServer.answer(-16, "不支持的委托类别: " + kind);
        String market = PbTradeServer.str(req, "54"), code = PbTradeServer.str(req, "63");
        String key = PbTradeServer.key(market, code);
        PbTradeServer.Instrument i = PbTradeServer.get().instruments.get(key);
        if (i == null || i.futures) return PbTradeServer.answer(-11, "证券不存在: " + market + " " + code);
        Target t = targets.get(key);
        if (t == null && (kind == 'a' || kind == 'b')) return PbTradeServer.answer(-17, "非融资融券标的: " + code);
        int qty = (int) PbTradeServer.parse(PbTradeServer.str(req, "130"));
        if (qty <= 0 || qty % Math.max(1, i.lot) != 0) return PbTradeServer.answer(-12, "委托数量错误");
        boolean buy = kind == 'a' || kind == 'c';
        double price = PbTradeServer.orderPrice(req);
        if (price == 0) price = best(i, buy);
        if (price <= 0) return PbTradeServer.answer(-13, "委托价格错误");
        double amount = price * qty * i.multiplier;
        Credit c = credit(s);
        String posKey = market + "|" + code + "|0";
        PbTradeServer.Position pos = s.positions.get(posKey);
        switch (kind) {
            case 'a':
                if (amount * t.financingRatio > availableMargin(s) + 1e-6) return PbTradeServer.answer(-18, "可用保证金不足");
                if (c.debt + amount > creditLine(s) + 1e-6) return PbTradeServer.answer(-19, "融资额度不足");
                break;
            case 'b':
                if (amount * t.shortRatio > availableMargin(s) + 1e-6) return PbTradeServer.answer(-18, "可用保证金不足");
                break;
            case 'c': {
                Integer owed = c.owed.get(key);
                if (owed == null || owed < qty) return PbTradeServer.answer(-20, "需还券数量不足");
                if (amount > s.account.cash - s.frozenMoney + 1e-6) return PbTradeServer.answer(-14, "可用资金不足");
                break;
            }
            default:
                if (pos == null || pos.quantity - pos.frozen < qty) return PbTradeServer.answer(-15, "可卖数量不足");
                break;
        }
        PbTradeServer.Order o = new PbTradeServer.Order();
        o.number = PbTradeServer.get().nextOrderNumber();
        o.market = market;
        o.code = code;
        o.name = i.name;
        o.bs = kind;
        o.kp = kind == 'd' ? '1' : '0';
        o.price = price;
        o.quantity = qty;
        o.time = PbTradeServer.now();
        s.orders.add(o);
        double fill = best(i, buy);
        if (fill > 0 && (buy ? price + 1e-9 >= fill : price - 1e-9 <= fill)) {
            fillMargin(s, c, o, i, fill, pos, posKey);
        } else if (kind == 'd') {
            pos.frozen += qty;
        }
        JSONObject row = new JSONObject();
        row.put("65", o.number);
        row.put("156", String.valueOf(o.state));
        JSONObject ok = PbTradeServer.answer(0, "委托已提交");
        ((JSONArray) ok.get("data")).add(row);
        return ok;
    }

    private void fillMargin(PbTradeServer.Session s, Credit c, PbTradeServer.Order o, PbTradeServer.Instrument i,
                            double price, PbTradeServer.Position pos, String posKey) {
        int qty = o.quantity;
        double amount = price * qty * i.multiplier;
        String key = PbTradeServer.key(o.market, o.code);
        switch (o.bs) {
            case 'a':
            case 'c':
                if (o.bs == 'a') {
                    if (pos == null) {
                        pos = new PbTradeServer.Position();
                        pos.market = o.market;
                        pos.code = o.code;
                        pos.name = o.name;
                        pos.direction = '0';
                        s.positions.put(posKey, pos);
                    }
                    pos.averagePrice = (pos.averagePrice * pos.quantity + price * qty) / (pos.quantity + qty);
                    pos.quantity += qty;
                    c.debt += amount;
                } else {
                    int left = c.owed.get(key) - qty;
                    double sold = c.owedPrice.get(key) * qty * i.multiplier;
                    s.account.cash -= amount;
                    c.shortProceeds -= sold;
                    s.account.cash += sold;
                    if (left <= 0) {
                        c.owed.remove(key);
                        c.owedPrice.remove(key);
                    } else {
                        c.owed.put(key, left);
                    }
                }
                break;
            case 'b': {
                Integer owed = c.owed.get(key);
                int before = owed == null ? 0 : owed;
                double avg = before == 0 ? price : (c.owedPrice.get(key) * before + price * qty) / (before + qty);
                c.owed.put(key, before + qty);
                c.owedPrice.put(key, avg);
                c.shortProceeds += amount;
                break;
            }
            default: {
                pos.quantity -= qty;
                if (pos.quantity <= 0) s.positions.remove(posKey);
                double repaid = Math.min(c.debt, amount);
                c.debt -= repaid;
                s.account.cash += amount - repaid;
                break;
            }
        }
        o.filled = qty;
        o.state = '3';
        PbTradeServer.Deal d = new PbTradeServer.Deal();
        d.orderNumber = o.number;
        d.market = o.market;
        d.code = o.code;
        d.name = o.name;
        d.bs = o.bs;
        d.kp = o.kp;
        d.price = price;
        d.quantity = qty;
        d.time = PbTradeServer.now();
        s.deals.add(d);
        PbQuoteServer.Instrument q = PbQuoteServer.get().find(i.hqMarket, i.hqCode);
        if (q != null) PbQuoteServer.get().trade(i.hqMarket, i.hqCode, (int) Math.round(price * q.priceRate), qty);
    }

    private double creditLine(PbTradeServer.Session s) {
        Double line = creditLines.get(s.account.account);
        return line == null ? 0 : line;
    }

    // ------------------------------------------------------------------ queries

    private JSONObject marginMoney(PbTradeServer.Session s) {
        Credit c = credit(s);
        double value = marketValue(s);
        double assets = s.account.cash + value + c.shortProceeds;
        JSONObject r = new JSONObject();
        r.put("56", "0");
        r.put("93", PbTradeServer.num(s.account.cash - s.frozenMoney));
        r.put("96", PbTradeServer.num(value));
        r.put("97", PbTradeServer.num(assets));
        r.put("630", PbTradeServer.num(assets - c.debt - shortValue(c)));
        r.put("111", PbTradeServer.num(availableMargin(s)));
        return one(r);
    }

    private JSONObject creditInfo(PbTradeServer.Session s) {
        Credit c = credit(s);
        double shortDebt = shortValue(c);
        JSONObject r = new JSONObject();
        r.put("56", "0");
        r.put("93", PbTradeServer.num(s.account.cash - s.frozenMoney));
        r.put("671", PbTradeServer.num(c.debt));
        r.put("978", PbTradeServer.num(shortDebt));
        r.put("621", PbTradeServer.num(c.debt + shortDebt));
        r.put("629", PbTradeServer.num(creditLine(s) - c.debt));
        r.put("111", PbTradeServer.num(availableMargin(s)));
        return one(r);
    }

    /** Cash repayment of the financed debt (618), from the available cash. */
    private JSONObject repay(PbTradeServer.Session s, JSONObject req) {
        Credit c = credit(s);
        double amount = PbTradeServer.parse(PbTradeServer.str(req, "618"));
        if (amount <= 0) return PbTradeServer.answer(-30, "还款金额错误");
        if (c.debt <= 0) return PbTradeServer.answer(-31, "没有需要归还的融资负债");
        if (amount > s.account.cash - s.frozenMoney + 1e-6) return PbTradeServer.answer(-14, "可用资金不足");
        amount = Math.min(amount, c.debt);
        c.debt -= amount;
        s.account.cash -= amount;
        JSONObject r = new JSONObject();
        r.put("618", PbTradeServer.num(amount));
        r.put("671", PbTradeServer.num(c.debt));
        JSONObject ok = one(r);
        ok.put("2", "还款成功");
        return ok;
    }

    private JSONObject assessment(PbTradeServer.Session s, int function) {
        String[] a = assessments.get(s.account.account);
        if (a == null) return PbTradeServer.answer(0, "");
        JSONObject r = new JSONObject();
        r.put("574", a[0]);
        if (function == 20001) {
            r.put("572", a[0].replaceAll("\\D", ""));
            r.put("575", a[1]);
            r.put("610", a[2]);
        }
        return one(r);
    }

    private JSONObject notices(PbTradeServer.Session s, int function, JSONObject req) {
        JSONArray list = notices.getOrDefault(s.account.account, new JSONArray());
        JSONObject ok = PbTradeServer.answer(0, "");
        for (Object o : list) {
            JSONObject n = (JSONObject) o;
            if (function == 20005) {
                ((JSONArray) ok.get("data")).add(new JSONObject(n));
            } else if (n.getAsString("232").equals(PbTradeServer.str(req, "232"))) {
                n.put("241", "1");
                return ok;
            }
        }
        return function == 20005 ? ok : PbTradeServer.answer(-32, "没有这条通知");
    }

    private JSONObject innerTransfer(PbTradeServer.Session s, int function, JSONObject req) {
        java.util.List<String> linked = linkedFutures.getOrDefault(s.account.account, new java.util.ArrayList<>());
        if (function == 20118) {
            JSONObject ok = PbTradeServer.answer(0, "");
            for (String f : linked) {
                PbTradeServer.Account a = PbTradeServer.get().accounts.get(f);
                JSONObject r = new JSONObject();
                r.put("20014", f);
                r.put("95", PbTradeServer.num(a == null ? 0 : a.cash));
                ((JSONArray) ok.get("data")).add(r);
            }
            return ok;
        }
        String f = PbTradeServer.str(req, "20014");
        PbTradeServer.Account futures = linked.contains(f) ? PbTradeServer.get().accounts.get(f) : null;
        if (futures == null) return PbTradeServer.answer(-40, "期货账号不存在: " + f);
        if (!futures.password.equals(PbTradeServer.str(req, "20016"))) return PbTradeServer.answer(-41, "期货密码错误");
        if (!s.account.password.equals(PbTradeServer.str(req, "20009"))) return PbTradeServer.answer(-42, "期权密码错误");
        double amount = PbTradeServer.parse(PbTradeServer.str(req, "390"));
        if (amount <= 0) return PbTradeServer.answer(-43, "转账金额错误");
        boolean toOptions = "1".equals(PbTradeServer.str(req, "384"));
        PbTradeServer.Account from = toOptions ? futures : s.account, to = toOptions ? s.account : futures;
        double available = from == s.account ? s.account.cash - s.frozenMoney : from.cash;
        if (amount > available + 1e-6) return PbTradeServer.answer(-14, "可用资金不足");
        from.cash -= amount;
        to.cash += amount;
        JSONObject r = new JSONObject();
        r.put("383", String.valueOf(++transferSerial));
        return one(r);
    }

    private JSONObject underlyingLock(PbTradeServer.Session s, int function, JSONObject req) {
        Map<String, String[]> held = underlyings.getOrDefault(s.account.account, new LinkedHashMap<>());
        JSONObject ok = PbTradeServer.answer(0, "");
        JSONArray orders = lockOrders.computeIfAbsent(s, k -> new JSONArray());
        if (function == 6103) {
            ((JSONArray) ok.get("data")).addAll(orders);
            return ok;
        }
        if (function == 6106) {
            for (String[] u : held.values()) {
                JSONObject r = new JSONObject();
                r.put("54", u[0]);
                r.put("63", u[1]);
                r.put("64", u[2]);
                r.put("267", u[3]);
                r.put("268", u[4]);
                ((JSONArray) ok.get("data")).add(r);
            }
            return ok;
        }
        String[] u = held.get(PbTradeServer.str(req, "54") + "|" + PbTradeServer.str(req, "63"));
        if (u == null) return PbTradeServer.answer(-44, "没有该标的持仓");
        boolean lock = "3".equals(PbTradeServer.str(req, "252"));
        JSONObject r = new JSONObject();
        int unlockable = coverable(s, u[0], u[1]); // shares covering calls stay locked
        if (function == 6104) {
            r.put("250", lock ? u[3] : String.valueOf(unlockable));
            return one(r);
        }
        int qty = (int) PbTradeServer.parse(PbTradeServer.str(req, "130"));
        int from = lock ? Integer.parseInt(u[3]) : unlockable;
        if (qty <= 0 || qty > from) return PbTradeServer.answer(-45, lock ? "可锁定数量不足" : "可解锁数量不足");
        int delta = lock ? qty : -qty;
        u[3] = String.valueOf(Integer.parseInt(u[3]) - delta);
        u[4] = String.valueOf(Integer.parseInt(u[4]) + delta);
        r.put("65", String.valueOf(++transferSerial));
        String[] f = {"54", u[0], "63", u[1], "64", u[2], "261", "0", "252", lock ? "3" : "4", "130", String.valueOf(qty),
                "159", PbTradeServer.now(), "156", "3", "157", PbTradeServer.stateName('3')};
        JSONObject order = new JSONObject(r);
        for (int k = 0; k < f.length; k += 2) order.put(f[k], f[k + 1]);
        orders.add(order);
        return one(r);
    }

    /**
     * Exercise of a long option 63: 6102 gives the quantity free to exercise (262), 6100 declares
     * 230 of it (frozen until the exercise; a non-trade order of kind 261 "1" that 6103 lists),
     * 6101 cancels a pending declaration 65 and frees it.
     */
    private JSONObject exercise(PbTradeServer.Session s, int function, JSONObject req) {
        JSONArray orders = lockOrders.computeIfAbsent(s, k -> new JSONArray());
        if (function == 6101) {
            for (Object o : orders) {
                JSONObject order = (JSONObject) o;
                if (!order.getAsString("65").equals(PbTradeServer.str(req, "65")) || !"1".equals(order.getAsString("261"))) continue;
                if (!"1".equals(order.getAsString("156"))) return PbTradeServer.answer(-21, "委托已" + order.getAsString("157") + "，不能撤单");
                PbTradeServer.Position p = s.positions.get(order.getAsString("54") + "|" + order.getAsString("63") + "|0");
                if (p != null) p.frozen -= Integer.parseInt(order.getAsString("130"));
                order.put("156", "5");
                order.put("157", PbTradeServer.stateName('5'));
                return one(new JSONObject(Map.of("65", order.getAsString("65"))));
            }
            return PbTradeServer.answer(-22, "委托不存在: " + PbTradeServer.str(req, "65"));
        }
        PbTradeServer.Position p = s.positions.get(PbTradeServer.str(req, "54") + "|" + PbTradeServer.str(req, "63") + "|0");
        int free = p == null ? 0 : p.quantity - p.frozen;
        if (function == 6102) return one(new JSONObject(Map.of("54", PbTradeServer.str(req, "54"), "63", PbTradeServer.str(req, "63"), "262", String.valueOf(free))));
        int qty = (int) PbTradeServer.parse(PbTradeServer.str(req, "230"));
        if (qty <= 0 || qty > free) return PbTradeServer.answer(-46, "可行权数量不足");
        p.frozen += qty;
        JSONObject order = new JSONObject();
        String[] f = {"65", String.valueOf(++transferSerial), "54", p.market, "63", p.code, "64", p.name, "261", "1", "130", String.valueOf(qty),
                "113", "0", "159", PbTradeServer.now(), "156", "1", "157", PbTradeServer.stateName('1')};
        for (int k = 0; k < f.length; k += 2) order.put(f[k], f[k + 1]);
        orders.add(order);
        return one(new JSONObject(Map.of("65", order.getAsString("65"))));
    }

    /**
     * The contracts a stock-options account trades (6018): the stocks and funds PbTradeServer lists
     * and the options of SHQQ-A, whose trade codes the options pages look up by their quote codes.
     */
    private JSONObject optionContracts(PbTradeServer.Session s) {
        JSONObject ok = PbTradeServer.get().contracts(s.cid);
        for (PbTradeServer.Instrument i : PbTradeServer.get().instruments.values()) {
            if (!"SHQQ-A".equals(i.tradeMarket)) continue;
            JSONObject r = new JSONObject();
            r.put("54", i.tradeMarket);
            r.put("63", i.tradeCode);
            r.put("64", i.name);
            r.put("244", String.valueOf(i.lot));
            ((JSONArray) ok.get("data")).add(r);
        }
        return ok;
    }

    /** Automatic exercise settings by account, each a row as 6109 lists it. */
    final Map<String, JSONArray> autoExercises = new HashMap<>();

    /**
     * Automatic exercise of a stock-options account: 6110 with 275 "1" sets a strategy 273 with
     * its trigger 274 for 230 (0 all) of contract 63 of market 54, or of the whole market when 63
     * is empty (288 the scope), and gives it the protocol number 231; "2" changes the setting 231
     * names, "0" cancels it. 6109 lists the account's settings.
     */
    private JSONObject autoExercise(PbTradeServer.Session s, int function, JSONObject req) {
        JSONArray set = autoExercises.computeIfAbsent(s.account.account, k -> new JSONArray());
        if (function == 6109) {
            JSONObject ok = PbTradeServer.answer(0, "");
            ((JSONArray) ok.get("data")).addAll(set);
            return ok;
        }
        String toggle = PbTradeServer.str(req, "275");
        JSONObject row = null;
        for (Object o : set) {
            if (((JSONObject) o).getAsString("231").equals(PbTradeServer.str(req, "231"))) row = (JSONObject) o;
        }
        if (!"1".equals(toggle) && row == null) return PbTradeServer.answer(-47, "协议行权记录不存在");
        if ("0".equals(toggle)) {
            set.remove(row);
        } else {
            if (PbTradeServer.str(req, "273").isEmpty() || PbTradeServer.parse(PbTradeServer.str(req, "274")) <= 0) {
                return PbTradeServer.answer(-48, "行权策略有误");
            }
            if (row == null) {
                row = new JSONObject();
                row.put("231", String.valueOf(++transferSerial));
                set.add(row);
            }
            for (String f : new String[]{"54", "63", "64", "273", "274", "230", "288", "121", "122", "289", "131"}) {
                row.put(f, PbTradeServer.str(req, f));
            }
            row.put("275", "1");
        }
        return one(new JSONObject(Map.of("231", row.getAsString("231"))));
    }

    /** Locked shares of an underlying that no covered call of the connection holds yet. */
    int coverable(PbTradeServer.Session s, String market, String code) {
        String[] u = underlyings.getOrDefault(s.account.account, new LinkedHashMap<>()).get(market + "|" + code);
        return u == null ? 0 : Integer.parseInt(u[4]) - PbTradeServer.get().coveredShares(s, market, code);
    }

    private JSONObject targetList() {
        JSONObject ok = PbTradeServer.answer(0, "");
        JSONArray rows = (JSONArray) ok.get("data");
        for (Target t : targets.values()) {
            PbTradeServer.Instrument i = PbTradeServer.get().instruments.get(PbTradeServer.key(t.market, t.code));
            for (String type : new String[]{"0", "1"}) {
                JSONObject r = new JSONObject();
                r.put("54", t.market);
                r.put("512", t.code);
                r.put("513", i == null ? t.code : i.name);
                r.put("871", type);
                r.put("870", "0");
                r.put("136", PbTradeServer.num("0".equals(type) ? t.financingRatio : t.shortRatio));
                r.put("20049", "0");
                rows.add(r);
            }
        }
        return ok;
    }

    private JSONObject collateralRate(JSONObject req) {
        Target t = targets.get(PbTradeServer.key(PbTradeServer.str(req, "54"), PbTradeServer.str(req, "512")));
        if (t == null) return PbTradeServer.answer(-17, "非担保证券");
        JSONObject r = new JSONObject();
        r.put("54", t.market);
        r.put("512", t.code);
        r.put("588", PbTradeServer.num(t.collateralRate));
        return one(r);
    }

    /** Combined-exercise declarations by connection, each a row as 6123 gives it. */
    final Map<PbTradeServer.Session, JSONArray> exercises = new IdentityHashMap<>();

    private JSONObject combinedExercise(PbTradeServer.Session s, int function, JSONObject req) {
        JSONArray declared = exercises.computeIfAbsent(s, k -> new JSONArray());
        if (function == 6123) {
            JSONObject ok = PbTradeServer.answer(0, "");
            ((JSONArray) ok.get("data")).addAll(declared);
            return ok;
        }
        if (function == 6124) {
            for (Object o : declared) {
                JSONObject e = (JSONObject) o;
                if (!e.getAsString("65").equals(PbTradeServer.str(req, "65"))) continue;
                if (!"1".equals(e.getAsString("156"))) return PbTradeServer.answer(-21, "申报已" + e.getAsString("157") + "，不能撤销");
                int qty = Integer.parseInt(e.getAsString("130"));
                longLeg(s, e.getAsString("54"), e.getAsString("786")).frozen -= qty;
                longLeg(s, e.getAsString("54"), e.getAsString("787")).frozen -= qty;
                e.put("156", "5");
                e.put("157", PbTradeServer.stateName('5'));
                JSONObject r = new JSONObject();
                r.put("65", e.get("65"));
                return one(r);
            }
            return PbTradeServer.answer(-22, "申报不存在");
        }
        String market = PbTradeServer.str(req, "54");
        PbTradeServer.Position call = longLeg(s, market, PbTradeServer.str(req, "786"));
        PbTradeServer.Position put = longLeg(s, market, PbTradeServer.str(req, "787"));
        int free = call == null || put == null || call == put ? 0 : Math.min(call.quantity - call.frozen, put.quantity - put.frozen);
        JSONObject r = new JSONObject();
        if (function == 6126) {
            r.put("262", String.valueOf(free));
            return one(r);
        }
        int qty = (int) PbTradeServer.parse(PbTradeServer.str(req, "230"));
        if (qty <= 0) return PbTradeServer.answer(-60, "数量有误");
        if (qty > free) return PbTradeServer.answer(-15, "可用持仓不足");
        call.frozen += qty;
        put.frozen += qty;
        JSONObject e = new JSONObject();
        String[] f = {"54", market, "65", PbTradeServer.get().nextOrderNumber(), "786", call.code, "791", call.name,
                "787", put.code, "792", put.name, "130", String.valueOf(qty), "156", "1", "157", PbTradeServer.stateName('1'),
                "159", new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(new java.util.Date()),
                "160", PbTradeServer.today(), "52", PbTradeServer.str(req, "52"), "161", PbTradeServer.str(req, "161")};
        for (int k = 0; k < f.length; k += 2) e.put(f[k], f[k + 1]);
        declared.add(e);
        r.put("65", e.get("65"));
        return one(r);
    }

    /** The connection's long (buyer's) position of an option. */
    private static PbTradeServer.Position longLeg(PbTradeServer.Session s, String market, String code) {
        return s.positions.get(PbTradeServer.key(market, code) + "|0");
    }

    /**
     * 6044: the most an order (54 market, 63 code, 112 direction or margin kind, 117 open '0' /
     * close '1' of a futures or option contract, 129 price, else the best opposite one) can take,
     * in whole lots, as 250. A buy or an open: the available money over what one unit needs (its
     * margin for a contract); 'a' financed buy and 'b' short sale: the available margin at the
     * target's ratio, a financed buy within the credit line left; 'c' buy to return: no more than
     * the shares owed. A sell or a close: the free position.
     */
    private JSONObject maxQuantity(PbTradeServer.Session s, JSONObject req) {
        String market = PbTradeServer.str(req, "54"), code = PbTradeServer.str(req, "63"), key = PbTradeServer.key(market, code);
        PbTradeServer.Instrument i = PbTradeServer.get().instruments.get(key);
        if (i == null) return PbTradeServer.answer(-11, "合约不存在: " + market + " " + code);
        char bs = PbTradeServer.first(PbTradeServer.str(req, "112"), '0');
        boolean buy = "0acg".indexOf(bs) >= 0;
        boolean open = i.futures ? PbTradeServer.first(PbTradeServer.str(req, "117"), '0') == '0' : buy || bs == 'b';
        double price = PbTradeServer.parse(PbTradeServer.str(req, "129"));
        double unit = (price > 0 ? price : best(i, buy)) * i.multiplier * (i.futures ? i.marginRate : 1);
        Target t = targets.get(key);
        double most;
        if (!open) {
            PbTradeServer.Position p = s.positions.get(key + "|" + (i.futures && buy ? '1' : '0'));
            most = p == null ? 0 : p.quantity - p.frozen;
        } else if (unit <= 0 || ((bs == 'a' || bs == 'b') && t == null)) {
            most = 0;
        } else if (bs == 'a' || bs == 'b') {
            most = availableMargin(s) / (unit * (bs == 'a' ? t.financingRatio : t.shortRatio));
            if (bs == 'a') most = Math.min(most, (creditLine(s) - credit(s).debt) / unit);
        } else {
            JSONObject money = (JSONObject) ((JSONArray) PbTradeServer.get().money(s.cid).get("data")).get(0);
            most = PbTradeServer.parse(money.getAsString("93")) / unit;
            if (bs == 'c') most = Math.min(most, credit(s).owed.getOrDefault(key, 0));
        }
        int lot = Math.max(1, i.lot);
        JSONObject r = new JSONObject();
        r.put("250", String.valueOf((int) Math.max(0, most) / lot * lot));
        return one(r);
    }
}

/*
 * Stand-in for the native quote service (PoboHQ): HQConnect connects when the module's server
 * list names this machine and reports the connection states the app waits for (2 connecting,
 * 3 connected, 4 markets and codes ready, 20 all ready; 1 disconnected with an ErrID when there
 * is no server; 22 with errorcode 0 when a refreshed name table is back). Queries are answered
 * through the module callback, lookups fill the caller's
 * PbHQArrayRetData; all from the state of PbQuoteServer. Answers to quote queries (function 10)
 * list the contracts found; trend (11) and deal (12) answers carry the series in the form
 * PbHQDataManager parses, and a push of the same type (11 trend, 13 K-line) tells the pages the
 * series of a contract is ready. Function 30 ranks contracts by a quote field, HQQueryContractRank
 * (answered as function 14) a market's by their change; K-lines come from
 * PbQuoteKLines, option lists from PbQuoteOptions. The startup queries (option base data 5, global
 * parameters 999, config files) are answered from the same state; a market's groups are its
 * products (getGroupList), the boards' (market 20000) their types DIYU, HANGYE and ZHUTI (group
 * flag 0, 1, 2); a board's quote carries its leading stock (IndexRecord); a connected client holds the
 * viewing rights (HQGetRight).
 */
package com.galrero.hqunit;

import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbLocalAllOptionData;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbOptionBDGroupRecord;
import com.galrero.hqunit.data.PbOptionFilterParam;
import com.galrero.hqunit.data.PbOptionTbaoParam;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.standin.PbServerListFile;
import com.galrero.standin.PbStandInDelivery;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(PbHQService.class)
public class ShadowPbHQService {
    private static final AtomicInteger reqNo = new AtomicInteger(1000);
    /** The trading sessions of every group and of its contracts' quotations: 09:00-11:30 and 13:30-15:00. */
    private static final short[] SESSION_STARTS = {900, 1330, 0, 0}, SESSION_ENDS = {1130, 1500, 0, 0};
    @RealObject
    PbHQService real;

    private ShadowPbHQModule.Module module() {
        return ShadowPbHQModule.module(real.mNativeModulePtr);
    }

    private static void status(ShadowPbHQModule.Module m, int status, String json) {
        ((PbModuleCallbackInterface) m.callback).ModuleStatusChange(m.moduleId, 0, status, 0, json);
    }

    private static void answer(ShadowPbHQModule.Module m, int owner, int recv, int no, int function, JSONObject data) {
        PbStandInDelivery.post(() -> ((PbModuleCallbackInterface) m.callback)
                .DataAllReturn(m.moduleId, 0, owner, recv, no, function, 0, 1, data.toJSONString()));
    }

    /** Answers {"Data": [record]} as the function given, under a new request number, which it returns. */
    private static int answerRecord(ShadowPbHQModule.Module m, int owner, int recv, int function, JSONObject record) {
        JSONArray data = new JSONArray();
        data.add(record);
        JSONObject answer = new JSONObject();
        answer.put("Data", data);
        int no = reqNo.incrementAndGet();
        answer(m, owner, recv, no, function, answer);
        return no;
    }

    @Implementation
    public String GetModuleName() {
        ShadowPbHQModule.Module m = module();
        return m != null && m.moduleId == 90009 ? "PbModuleHQWP" : "PbModuleHQ";
    }

    @Implementation
    public int GetRunStatus() {
        ShadowPbHQModule.Module m = module();
        return m == null || !m.started ? 0 : m.connected ? 20 : 1;
    }

    @Implementation
    public int HQConnect(int flag, String userInfo) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.started) return -1;
        PbServerListFile.Node node = m.servers.localNode();
        if (node == null) {
            PbStandInDelivery.post(() -> status(m, 1, "{\"ErrID\":\"-1\",\"Error\":\"no quote server in " + m.servers.path + "\"}"));
            return -1;
        }
        PbStandInDelivery.post(() -> {
            status(m, 2, "{}");
            status(m, 3, "{}");
            m.connected = true;
            status(m, 4, "{}");
            status(m, 20, "{}");
        });
        return 0;
    }

    @Implementation
    public int HQReConnect(int flag) {
        return HQConnect(flag, "");
    }

    @Implementation
    public int HQDisconnect(int flag) {
        ShadowPbHQModule.Module m = module();
        if (m == null) return -1;
        m.connected = false;
        PbStandInDelivery.post(() -> status(m, 1, "{\"ErrID\":\"0\"}"));
        return 0;
    }

    /** The name table is PbQuoteServer's own, so always current: reports it back (status 22) as the module does. */
    @Implementation
    public int refreshNametable() {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected) return -1;
        PbStandInDelivery.post(() -> status(m, 22, "{\"errorcode\":\"0\"}"));
        return 0;
    }

    /**
     * The connection info the address page reads: a group per login type of the module's list,
     * its servers, and the one of this machine the client connects to ("Connected", "Address").
     * Returns the size; fills buffer when it has room for it and a closing zero.
     */
    @Implementation
    public int HQGetConnectionInfo(byte[] buffer, int maxLen) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected) return -1;
        java.util.Map<String, JSONObject> groups = new java.util.LinkedHashMap<>();
        for (PbServerListFile.Node n : m.servers.nodes) {
            JSONObject group = groups.computeIfAbsent(n.loginType, t -> new JSONObject());
            JSONArray servers = (JSONArray) group.computeIfAbsent("Servers", k -> new JSONArray());
            if (n.isThisMachine() && group.get("Connected") == null) {
                group.put("Connected", String.valueOf(servers.size()));
                group.put("Address", n.host);
            }
            JSONObject server = new JSONObject();
            server.put("IP", n.host);
            server.put("NodeName", n.name);
            server.put("Port1", String.valueOf(n.port));
            server.put("PushPort1", String.valueOf(n.pushPort));
            servers.add(server);
        }
        JSONObject info = new JSONObject();
        info.put("List", new JSONArray());
        ((JSONArray) info.get("List")).addAll(groups.values());
        byte[] b = info.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        if (buffer != null && b.length < Math.min(maxLen, buffer.length)) System.arraycopy(b, 0, buffer, 0, b.length);
        return b.length;
    }

    /**
     * The viewing right the server grants with the login (1 granted, 0 refused; -1 before a
     * connection): the local server's clients are on this machine, inside the region, so a
     * connected client holds every right.
     */
    @Implementation
    public int HQGetRight(int market, int cqType, int flag) {
        ShadowPbHQModule.Module m = module();
        return m == null || !m.connected ? -1 : 1;
    }

    /** Answers with function 10 and the list of the known contracts asked for ("1": [{"2": market, "3": code}]). */
    @Implementation
    public int HQQueryQuotation(int owner, int recv, String codes) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected) return -1;
        JSONArray data = new JSONArray();
        Object req = JSONValue.parse(codes == null ? "" : codes);
        Object list = req instanceof JSONObject ? ((JSONObject) req).get("1") : req;
        if (list instanceof String) list = JSONValue.parse((String) list);
        if (list instanceof JSONArray) {
            for (Object o : (JSONArray) list) {
                if (!(o instanceof JSONObject)) continue;
                JSONObject c = (JSONObject) o;
                int market = (int) parse(String.valueOf(c.get("2")));
                String code = String.valueOf(c.get("3"));
                PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
                if (i == null) continue;
                JSONObject item = new JSONObject();
                item.put("10", code);
                item.put("11", String.valueOf(market));
                item.put("23", String.valueOf(i.lastClose));
                item.put("24", String.valueOf(i.lastSettle));
                item.put("29", String.valueOf(i.last));
                data.add(item);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("Data", data);
        int no = reqNo.incrementAndGet();
        answer(m, owner, recv, no, 10, answer);
        return no;
    }

    /** A subscription ("1": [{"2": market, "3": code}]): each known contract's quote comes as a push of type 10. */
    @Implementation
    public int HQSubscribe(int owner, int recv, int reqNo, String codes) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected) return -1;
        Object req = JSONValue.parse(codes == null ? "" : codes);
        Object list = req instanceof JSONObject ? ((JSONObject) req).get("1") : req;
        if (list instanceof String) list = JSONValue.parse((String) list);
        if (!(list instanceof JSONArray)) return 0;
        for (Object o : (JSONArray) list) {
            if (!(o instanceof JSONObject)) continue;
            JSONObject c = (JSONObject) o;
            PbQuoteServer.Instrument i = PbQuoteServer.get().find((int) parse(String.valueOf(c.get("2"))), String.valueOf(c.get("3")));
            if (i != null) push(m, 10, i);
        }
        return 0;
    }

    /** Answers with function 11 and the minute points of the day asked for (minutesAsked). */
    @Implementation
    public int HQQueryTrend(int owner, int recv, short market, String code, String flag) {
        ShadowPbHQModule.Module m = module();
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        if (m == null || !m.connected || i == null) return -1;
        JSONArray points = new JSONArray();
        synchronized (PbQuoteServer.get()) {
            for (double[] p : minutesAsked(i, flag)) {
                JSONObject o = new JSONObject();
                o.put("21", String.valueOf((int) p[0]));
                o.put("29", String.valueOf((int) p[1]));
                o.put("36", String.valueOf((long) p[2]));
                o.put("37", String.valueOf(p[3]));
                o.put("26", String.valueOf((int) p[4]));
                o.put("27", String.valueOf((int) p[5]));
                o.put("25", String.valueOf((int) p[6]));
                o.put("22", String.valueOf((int) p[7]));
                o.put("38", String.valueOf((long) p[8]));
                points.add(o);
            }
        }
        int no = reqNo.incrementAndGet();
        answer(m, owner, recv, no, 11, series(i, points));
        push(m, 11, i);
        return no;
    }

    /** Answers with function 12 and the deals of the day, then pushes type 12 (the contract), as the trend does with 11. */
    @Implementation
    public int HQQueryTick(int owner, int recv, short market, String code, String flag) {
        ShadowPbHQModule.Module m = module();
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        if (m == null || !m.connected || i == null) return -1;
        JSONArray points = new JSONArray();
        long total = 0;
        synchronized (PbQuoteServer.get()) {
            int sn = 0;
            for (int[] d : i.deals) {
                total += d[3];
                JSONObject o = new JSONObject();
                o.put("41", String.valueOf(++sn));
                o.put("22", String.valueOf(d[0]));
                o.put("21", String.valueOf(d[1]));
                o.put("29", String.valueOf(d[2]));
                o.put("36", String.valueOf(d[3]));
                o.put("39", String.valueOf(total));
                o.put("38", String.valueOf(d[5]));
                o.put("40", String.valueOf(d[4]));
                points.add(o);
            }
        }
        int no = reqNo.incrementAndGet();
        answer(m, owner, recv, no, 12, series(i, points));
        push(m, 12, i);
        return no;
    }

    private static JSONObject series(PbQuoteServer.Instrument i, JSONArray points) {
        JSONObject head = new JSONObject();
        head.put("10", i.code);
        head.put("11", String.valueOf(i.market));
        head.put("Data", points);
        JSONArray data = new JSONArray();
        data.add(head);
        JSONObject answer = new JSONObject();
        answer.put("Data", data);
        return answer;
    }

    /** Fills one record with the contract's current quote; -1 for an unknown contract. */
    @Implementation
    public int getQuotation(PbHQArrayRetData<PbStockRecord> ret, int market, String code) {
        PbQuoteServer server = PbQuoteServer.get();
        PbQuoteServer.Instrument i = server.find(market, code);
        ret.m_result = -1;
        if (i == null) return -1;
        synchronized (server) {
            PbStockRecord r = new PbStockRecord();
            r.MarketID = (short) market;
            r.ContractID = code;
            r.ContractName = i.name;
            r.ExchContractID = i.exchangeCode;
            r.GroupFlag = (short) i.groupFlag;
            r.PriceRate = i.priceRate;
            r.PriceDecimal = i.priceDecimal();
            r.VolUnit = i.volUnit;
            r.Multiplier = i.multiplier;
            r.TradeFields = 2; // the sessions of its group (getGroupList)
            r.Start = SESSION_STARTS.clone();
            r.End = SESSION_ENDS.clone();
            r.HQRecord.MarketID = r.MarketID;
            r.HQRecord.ContractID = code;
            r.HQRecord.nLastClose = i.lastClose;
            r.HQRecord.nLastClear = i.lastSettle;
            r.HQRecord.nOpenPrice = i.open;
            r.HQRecord.nHighPrice = i.high;
            r.HQRecord.nLowPrice = i.low;
            r.HQRecord.nLastPrice = i.last;
            r.HQRecord.volume = i.volume;
            r.HQRecord.amount = i.amount;
            r.HQRecord.dOpenInterest = i.openInterest;
            r.HQRecord.nHighLimit = i.highLimit();
            r.HQRecord.nLowLimit = i.lowLimit();
            r.HQRecord.innerVolume = i.innerVolume;
            r.HQRecord.outerVolume = i.outerVolume;
            // The quote's time (HHMMSSmmm): its last deal's, else the server's clock when it answers.
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            r.HQRecord.nUpdateDate = now.getYear() * 10000 + now.getMonthValue() * 100 + now.getDayOfMonth();
            r.HQRecord.nUpdateTime = (now.getHour() * 10000 + now.getMinute() * 100 + now.getSecond()) * 1000;
            if (!i.deals.isEmpty()) {
                int[] d = i.deals.get(i.deals.size() - 1);
                r.HQRecord.nUpdateDate = d[0];
                r.HQRecord.nUpdateTime = d[1] * 1000;
                r.HQRecord.currentCJ = d[3];
                r.HQRecord.nTradeDirect = d[4];
            }
            if (i.volume > 0) {
                r.HQRecord.currentCJAveragePrice = (int) Math.round(i.amount / i.volume / i.multiplier * i.priceRate);
            }
            for (int n = 0; n < 5; n++) {
                r.HQRecord.buyPrice[n] = server.bidPrice(i, n);
                r.HQRecord.sellPrice[n] = server.askPrice(i, n);
                r.HQRecord.buyVolume[n] = r.HQRecord.sellVolume[n] = (int) server.levelVolume(i, n);
            }
            // An index (group flag 1) counts its stocks up, unchanged and down from their last close.
            for (PbQuoteServer.Instrument s : server.indexStocks(i.groupFlag == 1 ? code : "")) {
                if (s.last > s.lastClose) r.IndexRecord.UpCount++;
                else if (s.last < s.lastClose) r.IndexRecord.DownCount++;
                else r.IndexRecord.EqualCount++;
            }
            PbQuoteServer.Instrument lead = server.leader(i);
            if (lead != null) {
                r.IndexRecord.LeadStock = lead.code + (lead.market == 1000 ? ".SHSE" : ".SZSE");
                r.IndexRecord.LeadStockPrice = lead.last;
                r.IndexRecord.LeadStockUpRate = (float) (lead.change() * 100);
            }
            ret.addData(r);
        }
        ret.m_result = 0;
        return 0;
    }

    /**
     * Base data of a futures contract: the contract it trades as (StockMarket/StockCode), which is
     * itself, as this server's main contracts are real ones; -1 for any other contract.
     */
    @Implementation
    public int getFutureBaseData(PbHQArrayRetData<PbFutureBaseInfoRecord> ret, int market, String code) {
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        ret.m_result = -1;
        if (i == null || !i.isFutures()) return -1;
        PbFutureBaseInfoRecord r = new PbFutureBaseInfoRecord();
        r.MarketID = r.StockMarket = (short) market;
        r.ContractID = r.StockCode = code;
        ret.addData(r);
        ret.m_result = 0;
        return 0;
    }

    /** The name-table entries of a market (all when code is empty, else the one code). */
    @Implementation
    public int getCodeArray(PbHQArrayRetData<PbNameTableItem> ret, int market, String code) {
        for (PbQuoteServer.Instrument i : PbQuoteServer.get().market(market)) {
            if (code != null && !code.isEmpty() && !code.equals(i.code)) continue;
            PbNameTableItem item = new PbNameTableItem();
            item.MarketID = (short) i.market;
            item.ContractID = i.code;
            item.ContractName = i.name;
            item.ExchContractID = i.exchangeCode;
            item.GroupFlag = (short) i.groupFlag;
            item.PriceRate = i.priceRate;
            item.PriceDecimal = i.priceDecimal();
            item.PriceMovement = 1f / i.priceRate;  // one unit of 1/priceRate
            item.VolUnit = i.volUnit;
            item.Multiplier = i.multiplier;
            ret.addData(item);
        }
        ret.m_result = 0;
        return ret.getDataCount();
    }

    /** The name-table entry of one contract. */
    @Implementation
    public int getCodeTableData(PbHQArrayRetData<PbNameTableItem> ret, int market, String code) {
        if (code == null || code.isEmpty()) {
            ret.m_result = -1;
            return -1;
        }
        return getCodeArray(ret, market, code);
    }

    /** The contracts of a market in the groups named ("cu", "cu|rb"; all for none). */
    @Implementation
    public int getCodeArrayWithGroup(PbHQArrayRetData<PbNameTableItem> ret, int market, String groups) {
        getCodeArray(ret, market, null);
        if (groups != null && !groups.isEmpty()) {
            List<String> wanted = java.util.Arrays.asList(groups.split("[|,]"));
            ret.getDatas().removeIf(item -> !wanted.contains(group(item.MarketID, item.ContractID, item.GroupFlag)));
        }
        return ret.getDataCount();
    }

    /**
     * The groups of a market's status table: one per product (the letters a futures code starts
     * with; a stock's group flag), trading 09:00-11:30 and 13:30-15:00.
     */
    @Implementation
    public int getGroupList(PbHQArrayRetData<PbGroupInfoRecord> ret, int market) {
        List<PbQuoteServer.Instrument> firsts = groups(market);
        for (PbQuoteServer.Instrument i : firsts) {
            PbGroupInfoRecord g = new PbGroupInfoRecord();
            g.MarketID = (short) market;
            g.Code = group(market, i.code, i.groupFlag);
            g.Flag = (short) i.groupFlag;
            g.Start = SESSION_STARTS.clone();
            g.End = SESSION_ENDS.clone();
            ret.addData(g);
        }
        ret.m_result = firsts.isEmpty() ? -1 : 0;
        return ret.getDataCount();
    }

    /** The first contract of each group of a market, in the order of the market's contracts. */
    private static List<PbQuoteServer.Instrument> groups(int market) {
        List<String> seen = new ArrayList<>();
        List<PbQuoteServer.Instrument> firsts = new ArrayList<>();
        for (PbQuoteServer.Instrument i : PbQuoteServer.get().market(market)) {
            String code = group(market, i.code, i.groupFlag);
            if (seen.contains(code)) continue;
            seen.add(code);
            firsts.add(i);
        }
        return firsts;
    }

    private static String group(int market, String code, int groupFlag) {
        if (market == 20000) return BOARD_TYPES[groupFlag];
        String letters = code.replaceAll("[^A-Za-z].*", "");
        return letters.isEmpty() ? String.valueOf(groupFlag) : letters;
    }

    /** The groups of the boards (market 20000) by their group flag, the names the board lists ask for. */
    private static final String[] BOARD_TYPES = {"DIYU", "HANGYE", "ZHUTI"};

    /**
     * The minute points of the day a trend flag asks for: "4" a date (0 today), "5" 1 for the days
     * before it ("8" of them). This server holds today's minutes only: other days have none.
     */
    private static List<double[]> minutesAsked(PbQuoteServer.Instrument i, String flag) {
        Object f = JSONValue.parse(flag == null ? "" : flag);
        int date = f instanceof JSONObject ? (int) parse(String.valueOf(((JSONObject) f).get("4"))) : 0;
        boolean before = f instanceof JSONObject && (int) parse(String.valueOf(((JSONObject) f).get("5"))) != 0;
        java.time.LocalDate now = java.time.LocalDate.now();
        boolean today = date == 0 || (!before && date == now.getYear() * 10000 + now.getMonthValue() * 100 + now.getDayOfMonth());
        return today ? i.minutes : new ArrayList<>();
    }

    /** The minute points of the day asked for as records (minutesAsked). */
    @Implementation
    public int HQGetTrend(PbHQArrayRetData<PbTrendRecord> ret, int market, String code, String flag) {
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        ret.m_result = -1;
        if (i == null) return -1;
        synchronized (PbQuoteServer.get()) {
            double vol = 0, amt = 0;
            for (double[] p : minutesAsked(i, flag)) {
                PbTrendRecord t = new PbTrendRecord();
                t.time = (int) p[0];
                t.now = (int) p[1];
                t.volume = p[2];
                t.amount = p[3];
                t.high = (int) p[4];
                t.low = (int) p[5];
                t.open = (int) p[6];
                t.date = t.tradeDate = (int) p[7];
                t.ccl = p[8];
                vol += p[2];
                amt += p[3];
                t.average = vol > 0 ? (int) Math.round(amt / vol / i.multiplier * i.priceRate) : t.now;
                ret.addData(t);
            }
        }
        ret.m_result = 0;
        return ret.getDataCount();
    }

    /** The deals of the day as records. */
    @Implementation
    public int HQGetTick(PbHQArrayRetData<PbDealRecord> ret, int market, String code, String flag) {
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        ret.m_result = -1;
        if (i == null) return -1;
        synchronized (PbQuoteServer.get()) {
            int sn = 0;
            double total = 0;
            for (int[] d : i.deals) {
                PbDealRecord r = new PbDealRecord();
                r.MarketID = (short) market;
                r.ContractID = code;
                r.sn = ++sn;
                r.date = d[0];
                r.time = d[1];
                r.now = d[2];
                r.volume = d[3];
                total += d[3];
                r.totalVolume = total;
                r.ccl = d[5];
                r.zc = d[6];
                r.inoutflag = (byte) d[4];
                ret.addData(r);
            }
        }
        ret.m_result = 0;
        return ret.getDataCount();
    }

    /** A push of the given type naming the contract whose series is ready. */
    private static void push(ShadowPbHQModule.Module m, int type, PbQuoteServer.Instrument i) {
        JSONObject item = new JSONObject();
        item.put("code", i.code);
        item.put("market", String.valueOf(i.market));
        JSONArray list = new JSONArray();
        list.add(item);
        JSONObject data = new JSONObject();
        data.put("Data", list);
        PbStandInDelivery.post(() -> ((PbModuleCallbackInterface) m.callback)
                .DataPush(m.moduleId, 0, type, 0, data.toJSONString()));
    }

    /**
     * Function 30 ranks contracts by a quote field ("3"), ascending for "2" = 0 and descending
     * otherwise. "4" lists the contracts ({"5": market, "6": code}), groups of a market
     * ({"5": market, "7": the group's offset in getGroupList; the whole market for an offset naming
     * none, as the -1 the lists send for a market}) or the block of main contracts ({"8": "1000"}: in each product of
     * each futures market the contract with the largest open interest). The answer is
     * {"Data": [{"Rank": [{"10": code, "11": market}]}]}.
     */
    @Implementation
    public int HQQueryGeneralData(int owner, int recv, int flag, String info) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected) return -1;
        if (flag == 999) return answerParams(m, owner, recv);
        if (flag != 30) return -1;
        Object req = JSONValue.parse(info == null ? "" : info);
        if (!(req instanceof JSONObject)) return -1;
        JSONObject r = (JSONObject) req;
        int field = (int) parse(String.valueOf(r.get("3")));
        boolean descending = (int) parse(String.valueOf(r.get("2"))) != 0;
        Object list = r.get("4");
        if (list instanceof String) list = JSONValue.parse((String) list);
        List<PbQuoteServer.Instrument> found = new ArrayList<>();
        PbQuoteServer server = PbQuoteServer.get();
        if (list instanceof JSONArray) {
            for (Object o : (JSONArray) list) {
                if (o instanceof String) o = JSONValue.parse((String) o);
                if (!(o instanceof JSONObject)) continue;
                JSONObject c = (JSONObject) o;
                int market = (int) parse(String.valueOf(c.get("5")));
                if ("1000".equals(String.valueOf(c.get("8")))) {
                    for (PbQuoteServer.Instrument i : mainContracts(server)) if (!found.contains(i)) found.add(i);
                } else if (c.get("6") != null) {
                    PbQuoteServer.Instrument i = server.find(market, String.valueOf(c.get("6")));
                    if (i != null && !found.contains(i)) found.add(i);
                } else {
                    List<PbQuoteServer.Instrument> groups = groups(market);
                    int offset = c.get("7") == null ? -1 : (int) parse(String.valueOf(c.get("7")));
                    String group = offset >= 0 && offset < groups.size()
                            ? group(market, groups.get(offset).code, groups.get(offset).groupFlag) : null;
                    for (PbQuoteServer.Instrument i : server.market(market)) {
                        if ((group == null || group.equals(group(market, i.code, i.groupFlag))) && !found.contains(i)) found.add(i);
                    }
                }
            }
        }
        Comparator<PbQuoteServer.Instrument> byField = Comparator.comparingDouble(i -> fieldValue(i, field));
        synchronized (server) {
            found.sort(descending ? byField.reversed() : byField);
        }
        JSONArray rank = new JSONArray();
        for (PbQuoteServer.Instrument i : found) {
            JSONObject item = new JSONObject();
            item.put("10", i.code);
            item.put("11", String.valueOf(i.market));
            rank.add(item);
        }
        JSONObject record = new JSONObject();
        record.put("Rank", rank);
        return answerRecord(m, owner, recv, 30, record);
    }

    /**
     * The rank of a market's contracts (an index's stocks for its rank region: 81, 83, 87, 90) by
     * their change since the last close (settle): flag 0 the risers first (涨幅榜, 领涨), 101 the
     * fallers first (领跌); "5" is the number of rows asked for.
     * The answer, function 14, is {"Data": [{"800": market, "801": flag, "RankSize": [{"10": code,
     * "11": market, "802": change in percent, "23": last close, "24": last settle, "29": last}]}]}.
     */
    @Implementation
    public int HQQueryContractRank(int owner, int recv, int market, int flag, String index) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected || (flag != 0 && flag != 101)) return -1;
        Object req = JSONValue.parse(index == null ? "" : index);
        int count = req instanceof JSONObject ? (int) parse(String.valueOf(((JSONObject) req).get("5"))) : 0;
        PbQuoteServer server = PbQuoteServer.get();
        boolean region = market == 81 || market == 83 || market == 87 || market == 90;
        List<PbQuoteServer.Instrument> found = region ? server.indexStocks(String.valueOf(market)) : server.market(market);
        Comparator<PbQuoteServer.Instrument> byChange = Comparator.comparingDouble(i -> fieldValue(i, 24));
        JSONArray rows = new JSONArray();
        synchronized (server) {
            found.sort(flag == 0 ? byChange.reversed() : byChange);
            for (PbQuoteServer.Instrument i : found.subList(0, Math.max(0, Math.min(count, found.size())))) {
                JSONObject row = new JSONObject();
                row.put("10", i.code);
                row.put("11", String.valueOf(i.market));
                row.put("802", String.format(java.util.Locale.US, "%.2f", fieldValue(i, 24) * 100));
                row.put("23", String.valueOf(i.lastClose));
                row.put("24", String.valueOf(i.lastSettle));
                row.put("29", String.valueOf(i.last));
                rows.add(row);
            }
        }
        JSONObject record = new JSONObject();
        record.put("800", String.valueOf(market));
        record.put("801", String.valueOf(flag));
        record.put("RankSize", rows);
        return answerRecord(m, owner, recv, 14, record);
    }

    /** The main contracts: per product of each futures market, the contract with the largest open interest. */
    private static List<PbQuoteServer.Instrument> mainContracts(PbQuoteServer server) {
        java.util.Map<String, PbQuoteServer.Instrument> main = new java.util.LinkedHashMap<>();
        synchronized (server) {
            for (PbQuoteServer.Instrument i : server.instruments.values()) {
                if (!i.isFutures()) continue;
                String product = i.market + "|" + group(i.market, i.code, i.groupFlag);
                PbQuoteServer.Instrument best = main.get(product);
                if (best == null || i.openInterest > best.openInterest) main.put(product, i);
            }
        }
        return new ArrayList<>(main.values());
    }

    /** Global parameters (function 999): the risk-free rate in percent under "1". */
    private static int answerParams(ShadowPbHQModule.Module m, int owner, int recv) {
        JSONObject rate = new JSONObject();
        rate.put("1", String.valueOf(PbQuoteServer.RISK_FREE_RATE_PERCENT));
        JSONArray data = new JSONArray();
        data.add(rate);
        JSONObject answer = new JSONObject();
        answer.put("Data", data);
        int no = reqNo.incrementAndGet();
        answer(m, owner, recv, no, 999, answer);
        return no;
    }

    /** Option base data of the markets asked for (function 5): the series are read through getOptionBaseData. */
    @Implementation
    public int HQQueryBaseData(int owner, int recv, int flag, String markets) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected) return -1;
        int no = reqNo.incrementAndGet();
        answer(m, owner, recv, no, 5, new JSONObject());
        return no;
    }

    /** Quotes of every option and its underlying, answered as a quote query (function 10). */
    @Implementation
    public int initOptionQuotation() {
        JSONArray codes = new JSONArray();
        for (PbQuoteServer.Instrument i : PbQuoteOptions.list(PbQuoteServer.get(), 0, "", 0, -1, true)) {
            PbQuoteOptions.Option o = PbQuoteOptions.of(i);
            for (Object[] c : new Object[][]{{i.market, i.code}, {o.underMarket, o.underCode}}) {
                JSONObject code = new JSONObject();
                code.put("2", String.valueOf(c[0]));
                code.put("3", c[1]);
                if (!codes.contains(code)) codes.add(code);
            }
        }
        JSONObject query = new JSONObject();
        query.put("1", codes);
        return HQQueryQuotation(0, 0, query.toJSONString());
    }

    /**
     * Config files (holidays, daylight, blocks): this server keeps none, so it answers each with an
     * empty file version, i.e. the copy the app has stays current.
     */
    @Implementation
    public int HQQueryConfigFile(int owner, int recv, String fileName, String path, String version) {
        ShadowPbHQModule.Module m = module();
        if (m == null || !m.connected) return -1;
        JSONObject answer = new JSONObject();
        answer.put("FileName", fileName);
        answer.put("FileSize", "0");
        answer.put("FileDate", "0");
        answer.put("FileTime", "0");
        int no = reqNo.incrementAndGet();
        answer(m, owner, recv, no, 11927552, answer);
        return no;
    }

    /** The value a quote field shows, as the lists sort it (prices in currency units). */
    static double fieldValue(PbQuoteServer.Instrument i, int field) {
        double rate = i.priceRate <= 0 ? 1 : i.priceRate;
        int base = i.lastSettle > 0 ? i.lastSettle : i.lastClose;
        switch (field) {
            case 1: return i.lastClose / rate;
            case 2: return i.open / rate;
            case 3: return i.high / rate;
            case 4: return i.low / rate;
            case 5: return i.last / rate;
            case 6: return i.volume;
            case 7: return i.amount;
            case 23:
            case 24:
            case 62: return i.change();  // 62: the change as the board and stock lists sort by it (涨跌幅)
            case 32: return (i.last - base) / rate;
            case 305: return i.openInterest;
            default: return 0;
        }
    }

    /** Asks for K-lines: a push of type 13 tells the pages they are ready to read (HQGetHistory). */
    @Implementation
    public int HQQueryHistory(int owner, int recv, short market, String code, int cycle, String flag) {
        ShadowPbHQModule.Module m = module();
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        if (m == null || !m.connected || i == null) return -1;
        int no = reqNo.incrementAndGet();
        push(m, 13, i);
        return no;
    }

    /** The last K-lines of a cycle; flag "9" gives their number. */
    @Implementation
    public int HQGetHistory(PbHQArrayRetData<PbKLineRecord> ret, int market, String code, int cycle, String flag) {
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        ret.m_result = -1;
        if (i == null) return -1;
        Object f = JSONValue.parse(flag == null ? "" : flag);
        int count = f instanceof JSONObject ? (int) parse(String.valueOf(((JSONObject) f).get("9"))) : 0;
        synchronized (PbQuoteServer.get()) {
            for (PbKLineRecord r : PbQuoteKLines.bars(i, cycle, count)) ret.addData(r);
        }
        ret.m_result = 0;
        return ret.getDataCount();
    }

    /** The option data of one option (PbQuoteOptions). */
    @Implementation
    public int getOptionBaseData(PbHQArrayRetData<PbLocalAllOptionData> ret, int market, String code) {
        PbQuoteServer.Instrument i = PbQuoteServer.get().find(market, code);
        PbLocalAllOptionData d = i == null ? null : PbQuoteOptions.data(i);
        ret.m_result = d == null ? -1 : 0;
        if (d != null) ret.addData(d);
        return ret.m_result;
    }

    /** The underlyings of one kind of options with their expiry months. */
    @Implementation
    public int getOptionAllBDList(PbHQArrayRetData<PbOptionBDGroupDetail> ret, int kind) {
        for (PbOptionBDGroupDetail g : PbQuoteOptions.underlyings(PbQuoteServer.get(), kind)) ret.addData(g);
        ret.m_result = 0;
        return ret.getDataCount();
    }

    @Implementation
    public int getOptionBDList(PbHQArrayRetData<PbOptionBDGroupRecord> ret, int kind) {
        for (PbOptionBDGroupDetail g : PbQuoteOptions.underlyings(PbQuoteServer.get(), kind)) ret.addData(g.m_item);
        ret.m_result = 0;
        return ret.getDataCount();
    }

    /** The options of an underlying (market, code), of an expiry month (0: all) and side (-1: both). */
    @Implementation
    public int getOptionArray(PbHQArrayRetData<PbLocalAllOptionData> ret, int market, String code, int month, int cp) {
        return options(ret, PbQuoteOptions.list(PbQuoteServer.get(), market, code, month, cp, true));
    }

    /** The T view's lists: underlying, month (lever), side (vitality), by strike up (1) or down (2). */
    @Implementation
    public int getOptionArray(PbHQArrayRetData<PbLocalAllOptionData> ret, PbOptionTbaoParam p) {
        return options(ret, PbQuoteOptions.list(PbQuoteServer.get(), p.marketId, p.contractCode, p.lever, p.vitality,
                p.optionType != 2));
    }

    /** The screener's choice (PbQuoteOptions.screen). */
    @Implementation
    public int getOptionArray(PbHQArrayRetData<PbLocalAllOptionData> ret, PbOptionFilterParam p) {
        return options(ret, PbQuoteOptions.screen(PbQuoteServer.get(), p));
    }

    private static int options(PbHQArrayRetData<PbLocalAllOptionData> ret, List<PbQuoteServer.Instrument> list) {
        synchronized (PbQuoteServer.get()) {
            for (PbQuoteServer.Instrument i : list) ret.addData(PbQuoteOptions.data(i));
        }
        ret.m_result = 0;
        return ret.getDataCount();
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}

/*
 * Stand-in for the quote servers behind the native quote module (PoboHQ): an in-process server
 * holding the instruments of quotes.csv beside this file (read from the class path). Each
 * instrument keeps its last close and settle, the day's open, high, low and last price, volume,
 * amount and open interest, its limit prices, and the deals and minute points of the day; fills
 * reported by trade() (the trade-server stand-in reports its fills here) move them, and every
 * answer is read from that state. The five bid/ask levels lie one price step apart around the
 * last price, with volumes that shrink as the day's volume grows. The options of options.csv are
 * instruments too (PbQuoteOptions). The boards of stocks (market 20000) hold the members that
 * the app's asset <code>.ini lists (keys 1, 2, ..., each "market,code"), the list the board page
 * reads too; a board's last price is its last close moved by the mean change of its members, set
 * whenever a member trades, and its leading stock is the member with the highest change.
 */
package com.galrero.hqunit;

import com.galrero.standin.PbStandInData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PbQuoteServer {
    public static class Instrument {
        public int market, priceRate, lastClose, lastSettle, volUnit, multiplier, groupFlag;
        public String code, name, exchangeCode;
        public int open, high, low, last, volume;
        public double amount, openInterest;
        public long innerVolume, outerVolume;
        public final List<int[]> deals = new ArrayList<>();      // {date, time hhmmss, price, volume, inout, open interest after it, its change}
        public final List<double[]> minutes = new ArrayList<>(); // {time hhmm, price, volume, amount, high, low, open, date, open interest after it}

        /** Limit prices: 10% around the last close for stocks, 5% around the last settle for futures. */
        public int highLimit() {
            int base = lastSettle > 0 ? lastSettle : lastClose;
            return (int) Math.round(base * (isFutures() ? 1.05 : 1.10));
        }

        public int lowLimit() {
            int base = lastSettle > 0 ? lastSettle : lastClose;
            return (int) Math.round(base * (isFutures() ? 0.95 : 0.90));
        }

        public boolean isFutures() {
            return market >= 2000 && market < 2600;
        }

        /** The change since the last settle (else the last close), as a fraction. */
        public double change() {
            int base = lastSettle > 0 ? lastSettle : lastClose;
            return base == 0 ? 0 : (last - base) / (double) base;
        }

        public short priceDecimal() {
            int d = 0;
            for (int r = priceRate; r >= 10; r /= 10) d++;
            return (short) d;
        }
    }

    /** The risk-free rate in percent that the server hands out among its global parameters (function 999). */
    public static final double RISK_FREE_RATE_PERCENT = 1.5;

    private static PbQuoteServer instance;
    public final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final Map<Instrument, List<Instrument>> members = new LinkedHashMap<>();

    public static synchronized PbQuoteServer get() {
        if (instance == null) {
            instance = new PbQuoteServer();
            instance.load();
        }
        return instance;
    }

    /** Back to the state of the data file (tests). */
    public static synchronized void reset() {
        instance = null;
    }

    static String key(int market, String code) {
        return market + "|" + code;
    }

    void load() {
        for (String[] c : PbStandInData.rows(PbQuoteServer.class, "quotes.csv")) {
            Instrument i = new Instrument();
            i.market = Integer.parseInt(c[0]);
            i.code = c[1];
            i.name = c[2];
            i.priceRate = Integer.parseInt(c[3]);
            i.lastClose = Integer.parseInt(c[4]);
            i.volUnit = Integer.parseInt(c[5]);
            i.multiplier = Integer.parseInt(c[6]);
            i.groupFlag = c.length > 7 ? Integer.parseInt(c[7]) : 0;
            i.lastSettle = c.length > 8 ? Integer.parseInt(c[8]) : 0;
            i.exchangeCode = c.length > 9 ? c[9] : i.code;
            i.last = i.lastClose;
            instruments.put(key(i.market, i.code), i);
        }
        PbQuoteOptions.load(this);
    }

    /** The underlying's code of an option, else null. */
    public String underlyingOf(Instrument option) {
        PbQuoteOptions.Option o = PbQuoteOptions.of(option);
        return o == null ? null : o.underCode;
    }

    public synchronized Instrument find(int market, String code) {
        return instruments.get(key(market, code));
    }

    public synchronized List<Instrument> market(int market) {
        List<Instrument> out = new ArrayList<>();
        for (Instrument i : instruments.values()) if (i.market == market) out.add(i);
        return out;
    }

    /**
     * The stocks (group flag 0) of an index, named by its code or by the rank region that its
     * members are asked for under: 000001 (81) Shanghai's, 399001 (83) and 399007 (87) Shenzhen's,
     * 399006 (90) Shenzhen's 300xxx, 000300 both markets'; none for another.
     */
    public synchronized List<Instrument> indexStocks(String index) {
        List<Instrument> out = new ArrayList<>();
        for (Instrument i : instruments.values()) {
            if (i.groupFlag != 0 || (i.market != 1000 && i.market != 1001)) continue;
            boolean in;
            switch (index) {
                case "000001": case "81": in = i.market == 1000; break;
                case "399001": case "83": case "399007": case "87": in = i.market == 1001; break;
                case "399006": case "90": in = i.market == 1001 && i.code.startsWith("300"); break;
                case "000300": in = true; break;
                default: in = false;
            }
            if (in) out.add(i);
        }
        return out;
    }

    /** The member stocks of a board (market 20000), as its asset <code>.ini lists them; none for another. */
    public synchronized List<Instrument> members(Instrument board) {
        List<Instrument> list = members.get(board);
        if (list != null) return list;
        list = new ArrayList<>();
        if (board.market == 20000) {
            try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                    org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(board.code + ".ini"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] c = line.substring(line.indexOf('=') + 1).split(",");
                    Instrument m = c.length < 2 ? null : find(Integer.parseInt(c[0].trim()), c[1].trim());
                    if (m != null) list.add(m);
                }
            } catch (java.io.IOException e) {
                // a board without a file has no members
            }
        }
        members.put(board, list);
        return list;
    }

    /** The member of a board with the highest change (the first listed among equals), else null. */
    public synchronized Instrument leader(Instrument board) {
        Instrument best = null;
        for (Instrument m : members(board)) if (best == null || m.change() > best.change()) best = m;
        return best;
    }

    /** A fill of volume at price: the instrument's day prices, volume, amount and series follow it, and so do its boards. */
    public synchronized void trade(int market, String code, int price, int volume) {
        Instrument i = find(market, code);
        if (i == null || volume <= 0) return;
        if (i.volume == 0) {
            i.open = i.high = i.low = price;
        }
        int inout = price >= askPrice(i, 0) ? 1 : price <= bidPrice(i, 0) ? 2 : 0;  // 1 a buy lifting the ask, 2 a sell hitting the bid
        i.high = Math.max(i.high, price);
        i.low = Math.min(i.low, price);
        i.last = price;
        i.volume += volume;
        i.amount += (double) price / i.priceRate * volume * i.multiplier;
        if (i.isFutures()) i.openInterest += volume;
        if (inout == 2) i.innerVolume += volume;
        if (inout == 1) i.outerVolume += volume;
        Date now = new Date();
        int date = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        int time = Integer.parseInt(new SimpleDateFormat("HHmmss", Locale.US).format(now));
        i.deals.add(new int[]{date, time, price, volume, inout, (int) i.openInterest, i.isFutures() ? volume : 0});
        int minute = time / 100;
        double[] m = i.minutes.isEmpty() ? null : i.minutes.get(i.minutes.size() - 1);
        if (m == null || (int) m[0] != minute) {
            i.minutes.add(new double[]{minute, price, volume, (double) price / i.priceRate * volume * i.multiplier, price, price, price, date, i.openInterest});
        } else {
            m[1] = price;
            m[2] += volume;
            m[3] += (double) price / i.priceRate * volume * i.multiplier;
            m[4] = Math.max(m[4], price);
            m[5] = Math.min(m[5], price);
            m[8] = i.openInterest;
        }
        for (Instrument board : market(20000)) {
            List<Instrument> in = members(board);
            if (!in.contains(i)) continue;
            double mean = 0;
            for (Instrument member : in) mean += member.change() / in.size();
            board.last = (int) Math.round(board.lastClose * (1 + mean));
        }
    }

    /** Best bid/ask level n (0..4): one price step apart around the last price. */
    public synchronized int bidPrice(Instrument i, int n) {
        return i.last - (n + 1);
    }

    public synchronized int askPrice(Instrument i, int n) {
        return i.last + (n + 1);
    }

    /** Volume at level n: 10, 20, ... lots (of volUnit), less one lot per 100 lots dealt, at least one. */
    public synchronized long levelVolume(Instrument i, int n) {
        int unit = Math.max(1, i.volUnit);
        return Math.max(1, 10L * (n + 1) - i.volume / unit / 100) * unit;
    }
}

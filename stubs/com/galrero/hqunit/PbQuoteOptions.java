/*
 * Part of the quote-server stand-in (PbQuoteServer): the options of options.csv. They are
 * instruments of the server like the others (quotes, trades, K-lines), with their underlying,
 * side, strike and expiry kept here. The lists the option pages ask the quote module for (the
 * underlyings with their expiry months, the options of an underlying and month, the screener's
 * choice) are computed from these and from the instruments' current prices.
 */
package com.galrero.hqunit;

import com.galrero.hqunit.data.PbLocalAllOptionData;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbOptionFilterParam;
import com.galrero.standin.PbStandInData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

final class PbQuoteOptions {
    /** What makes an instrument an option. */
    static final class Option {
        int underMarket;
        String underCode;
        byte cp;
        float strike;
        int expiry;
    }

    private static final Map<PbQuoteServer.Instrument, Option> options = new WeakHashMap<>();

    private PbQuoteOptions() {
    }

    /** Adds the options of options.csv to a freshly loaded server. */
    static synchronized void load(PbQuoteServer server) {
        for (String[] c : PbStandInData.rows(PbQuoteServer.class, "options.csv")) {
            PbQuoteServer.Instrument under = server.find(Integer.parseInt(c[2]), c[3]);
            if (under == null) continue;
            Option o = new Option();
            o.underMarket = under.market;
            o.underCode = under.code;
            o.cp = Byte.parseByte(c[4]);
            o.strike = Float.parseFloat(c[5]);
            o.expiry = expiry(Integer.parseInt(c[6]));
            PbQuoteServer.Instrument i = new PbQuoteServer.Instrument();
            i.market = Integer.parseInt(c[0]);
            i.code = c[1];
            i.exchangeCode = c[1];
            i.priceRate = Integer.parseInt(c[7]);
            i.lastClose = Integer.parseInt(c[8]);
            i.last = i.lastClose;
            i.volUnit = 1;
            i.multiplier = Integer.parseInt(c[9]);
            i.name = under.name + (o.cp == 0 ? "购" : "沽") + (o.expiry / 100 % 100) + "月"
                    + Math.round(o.strike * 1000);
            server.instruments.put(PbQuoteServer.key(i.market, i.code), i);
            options.put(i, o);
        }
    }

    /** The first Wednesday at least daysAhead days after today, as yyyymmdd; a negative daysAhead: this month's last day. */
    static int expiry(int daysAhead) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.add(Calendar.DAY_OF_MONTH, daysAhead < 0 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) : daysAhead);
        while (daysAhead >= 0 && c.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    static synchronized Option of(PbQuoteServer.Instrument i) {
        return options.get(i);
    }

    static PbLocalAllOptionData data(PbQuoteServer.Instrument i) {
        Option o = of(i);
        if (o == null) return null;
        PbLocalAllOptionData d = new PbLocalAllOptionData();
        d.optionData.MarketID = (short) i.market;
        d.optionData.ContractID = i.code;
        d.optionData.StockMarket = (short) o.underMarket;
        d.optionData.StockCode = o.underCode;
        d.optionData.OptionCP = o.cp;
        d.optionData.StrikePrice = o.strike;
        d.optionData.StrikeDate = o.expiry;
        d.optionData.StrikeDateNoDay = o.expiry / 100;
        d.optionData.StrikeUnit = i.multiplier;
        d.optionData.HisVolatility = 0.2;
        d.nLastClose = i.lastClose;
        d.nLastClear = i.lastSettle;
        d.nLastPrice = i.last;
        return d;
    }

    /** The options of the server, each with its instrument. */
    private static List<PbQuoteServer.Instrument> all(PbQuoteServer server) {
        List<PbQuoteServer.Instrument> out = new ArrayList<>();
        for (PbQuoteServer.Instrument i : server.instruments.values()) if (of(i) != null) out.add(i);
        return out;
    }

    /**
     * Underlyings of one kind (1 stock options, 2 futures options, 4 index options) with the
     * months their options expire in; the options of a month are filed under the underlying's code.
     */
    static List<PbOptionBDGroupDetail> underlyings(PbQuoteServer server, int kind) {
        Map<String, PbOptionBDGroupDetail> groups = new LinkedHashMap<>();
        for (PbQuoteServer.Instrument i : all(server)) {
            Option o = of(i);
            if (kindOf(i.market) != kind) continue;
            PbQuoteServer.Instrument under = server.find(o.underMarket, o.underCode);
            String key = o.underMarket + "|" + o.underCode;
            PbOptionBDGroupDetail g = groups.get(key);
            if (g == null) {
                g = new PbOptionBDGroupDetail();
                g.m_item.marketId = (short) o.underMarket;
                g.m_item.code = o.underCode;
                g.m_item.optionBDName = under == null ? o.underCode : under.name;
                g.m_item.targetSymbol = under == null ? o.underCode : under.exchangeCode;
                g.m_item.optionmarketId = (short) i.market;
                groups.put(key, g);
            }
            int month = o.expiry / 100;
            boolean known = false;
            for (PbOptionBDGroupDetail.DateItem d : g.m_optionDateItems) known |= d.Date == month;
            if (!known) {
                int at = 0;
                while (at < g.m_optionDateItems.size() && g.m_optionDateItems.get(at).Date < month) at++;
                g.m_optionDateItems.add(at, new PbOptionBDGroupDetail.DateItem(month, o.underCode));
                g.m_date_code_amount = g.m_optionDateItems.size();
            }
        }
        return new ArrayList<>(groups.values());
    }

    private static int kindOf(int market) {
        if (market == 1020 || market == 1021 || market == 1090 || market == 1091) return 1;
        if (market == 2301 || market == 2302 || market == 21004) return 4;
        return 2;
    }

    /**
     * The options of an underlying (every underlying for an empty code or "All"), of one expiry
     * month (month 0: all) and side (cp -1: both), by strike ascending or descending.
     */
    static List<PbQuoteServer.Instrument> list(PbQuoteServer server, int underMarket, String underCode, int month,
                                               int cp, boolean ascending) {
        List<PbQuoteServer.Instrument> out = new ArrayList<>();
        boolean anyUnderlying = underCode == null || underCode.isEmpty() || "All".equalsIgnoreCase(underCode);
        for (PbQuoteServer.Instrument i : all(server)) {
            Option o = of(i);
            if (!anyUnderlying && (o.underMarket != underMarket || !o.underCode.equals(underCode))) continue;
            if (month != 0 && o.expiry / 100 != month && o.expiry != month) continue;
            if (cp != -1 && o.cp != cp) continue;
            out.add(i);
        }
        Comparator<PbQuoteServer.Instrument> byStrike = Comparator.comparingDouble(i -> of(i).strike);
        out.sort((ascending ? byStrike : byStrike.reversed()).thenComparingInt(i -> of(i).expiry));
        return out;
    }

    /**
     * The screener: calls for a rise (periods 0-2), puts for a fall (3-5); the period picks the
     * time to expiry (up to 1 month, 1 to 3 months, 3 to 12 months); an expected move (percent)
     * keeps the strikes between the underlying's price and its moved price; leverage levels 1-3
     * (underlying price over option price below 5, 5 to 15, above 15) and vitality 1 (traded
     * today) narrow it further. Ordered by strike.
     */
    static List<PbQuoteServer.Instrument> screen(PbQuoteServer server, PbOptionFilterParam f) {
        int cp = f.filterPeriod < 3 ? 0 : 1;
        List<PbQuoteServer.Instrument> out = new ArrayList<>();
        int today = today();
        for (PbQuoteServer.Instrument i : list(server, f.marketId, f.contractCode, 0, cp, true)) {
            Option o = of(i);
            PbQuoteServer.Instrument under = server.find(o.underMarket, o.underCode);
            if (under == null || i.last <= 0) continue;
            int days = daysBetween(today, o.expiry);
            int period = f.filterPeriod % 3;
            if (period == 0 ? days > 31 : period == 1 ? days <= 31 || days > 92 : days <= 92 || days > 366) continue;
            double s = under.last / (double) under.priceRate;
            if (f.zdf > 0) {
                double moved = s * (1 + (cp == 0 ? f.zdf : -f.zdf) / 100.0);
                if (o.strike < Math.min(s, moved) || o.strike > Math.max(s, moved)) continue;
            }
            double leverage = s / (i.last / (double) i.priceRate);
            int level = leverage < 5 ? 1 : leverage < 15 ? 2 : 3;
            if (f.lever > 0 && f.lever != level) continue;
            if (f.vitality == 1 && i.volume == 0) continue;
            out.add(i);
        }
        return out;
    }

    private static int today() {
        Calendar c = Calendar.getInstance(Locale.US);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static int daysBetween(int from, int to) {
        return (int) ((millis(to) - millis(from)) / 86400000L);
    }

    private static long millis(int date) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.clear();
        c.set(date / 10000, date / 100 % 100 - 1, date % 100);
        return c.getTimeInMillis();
    }
}

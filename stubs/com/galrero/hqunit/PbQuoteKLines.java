/*
 * Part of the quote-server stand-in (PbQuoteServer): the K-lines of an instrument, computed from
 * its state. Day bars are the days of history.csv followed by today's bar (from the day's open,
 * high, low, last and volume, once the instrument has traded); week, month, quarter and year bars
 * gather the day bars; minute bars gather today's minute points into 1 to 240 minute bars.
 */
package com.galrero.hqunit;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.standin.PbStandInData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class PbQuoteKLines {
    private static List<String[]> history;

    private PbQuoteKLines() {
    }

    /** Minutes per bar of the minute cycles (K-line define 1, 7, 2, 8, 9, 10, 3, 11, 12, 13); 0 otherwise. */
    static int minutesOf(int cycle) {
        switch (cycle) {
            case 1: return 1;
            case 7: return 3;
            case 2: return 5;
            case 8: return 10;
            case 9: return 15;
            case 10: return 30;
            case 3: return 60;
            case 11: return 120;
            case 12: return 180;
            case 13: return 240;
            default: return 0;
        }
    }

    /** The last count bars of the cycle, oldest first. */
    static List<PbKLineRecord> bars(PbQuoteServer.Instrument i, int cycle, int count) {
        List<PbKLineRecord> all;
        int minutes = minutesOf(cycle);
        if (minutes > 0) {
            all = minuteBars(i, minutes);
        } else if (cycle == 0) {
            all = dayBars(i);
        } else if (cycle == 5 || cycle == 6 || cycle == 14 || cycle == 15) {
            all = gather(dayBars(i), cycle);
        } else {
            all = new ArrayList<>();
        }
        return count > 0 && all.size() > count ? new ArrayList<>(all.subList(all.size() - count, all.size())) : all;
    }

    static List<PbKLineRecord> dayBars(PbQuoteServer.Instrument i) {
        List<PbKLineRecord> out = new ArrayList<>();
        for (String[] c : history()) {
            if (Integer.parseInt(c[0]) != i.market || !c[1].equals(i.code)) continue;
            out.add(bar(Integer.parseInt(c[2]), 0, Integer.parseInt(c[3]), Integer.parseInt(c[4]),
                    Integer.parseInt(c[5]), Integer.parseInt(c[6]), Double.parseDouble(c[7]), i));
        }
        if (i.volume > 0) {
            out.add(bar(today(), 0, i.open, i.high, i.low, i.last, i.volume, i));
        }
        return out;
    }

    private static List<PbKLineRecord> minuteBars(PbQuoteServer.Instrument i, int minutes) {
        List<PbKLineRecord> out = new ArrayList<>();
        int today = today();
        PbKLineRecord cur = null;
        int curEnd = -1;
        for (double[] p : i.minutes) {
            int hhmm = (int) p[0];
            int minuteOfDay = hhmm / 100 * 60 + hhmm % 100;
            int end = (minuteOfDay / minutes + 1) * minutes;
            if (cur == null || end != curEnd) {
                cur = bar(today, (end / 60 * 100 + end % 60) * 100, (int) p[6], (int) p[4], (int) p[5], (int) p[1], p[2], i);
                cur.amount = p[3];
                curEnd = end;
                out.add(cur);
            } else {
                cur.high = Math.max(cur.high, (int) p[4]);
                cur.low = Math.min(cur.low, (int) p[5]);
                cur.close = (int) p[1];
                cur.volume += p[2];
                cur.amount += p[3];
            }
        }
        return out;
    }

    /** Week (5), month (6), quarter (14) or year (15) bars, each dated by its last day. */
    private static List<PbKLineRecord> gather(List<PbKLineRecord> days, int cycle) {
        List<PbKLineRecord> out = new ArrayList<>();
        PbKLineRecord cur = null;
        long curKey = -1;
        for (PbKLineRecord d : days) {
            long key = periodKey(d.date, cycle);
            if (cur == null || key != curKey) {
                cur = copy(d);
                curKey = key;
                out.add(cur);
            } else {
                cur.date = d.date;
                cur.tradeDate = d.tradeDate;
                cur.high = Math.max(cur.high, d.high);
                cur.low = Math.min(cur.low, d.low);
                cur.close = d.close;
                cur.volume += d.volume;
                cur.amount += d.amount;
                cur.ccl = d.ccl;
            }
        }
        return out;
    }

    private static long periodKey(int date, int cycle) {
        int y = date / 10000, m = date / 100 % 100;
        switch (cycle) {
            case 5: {
                // The Monday of the bar's week.
                Calendar c = Calendar.getInstance(Locale.US);
                c.clear();
                c.set(y, m - 1, date % 100);
                c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                return c.getTimeInMillis();
            }
            case 6: return y * 100L + m;
            case 14: return y * 10L + (m - 1) / 3;
            default: return y;
        }
    }

    private static PbKLineRecord bar(int date, int time, int open, int high, int low, int close, double volume,
                                     PbQuoteServer.Instrument i) {
        PbKLineRecord r = new PbKLineRecord();
        r.date = date;
        r.tradeDate = date;
        r.time = time;
        r.open = open;
        r.high = high;
        r.low = low;
        r.close = close;
        r.clearPrice = close;
        r.volume = volume;
        r.amount = (close + open) / 2.0 / i.priceRate * volume * i.multiplier;
        r.ccl = i.openInterest;
        return r;
    }

    private static PbKLineRecord copy(PbKLineRecord d) {
        PbKLineRecord r = new PbKLineRecord();
        r.date = d.date;
        r.tradeDate = d.tradeDate;
        r.time = d.time;
        r.open = d.open;
        r.high = d.high;
        r.low = d.low;
        r.close = d.close;
        r.clearPrice = d.clearPrice;
        r.volume = d.volume;
        r.amount = d.amount;
        r.ccl = d.ccl;
        return r;
    }

    private static int today() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    private static synchronized List<String[]> history() {
        if (history == null) {
            history = PbStandInData.rows(PbQuoteServer.class, "history.csv");
        }
        return history;
    }
}

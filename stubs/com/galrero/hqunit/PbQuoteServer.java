/*
 * Stand-in for the quote server behind the native quote module (PoboHQ): an in-process server
 * holding the instruments of quotes.csv beside this file. Each instrument keeps its last close,
 * open, high, low, last price, volume and five bid/ask levels; fills reported by trade() move
 * them, and every answer is read from that state.
 */
package com.galrero.hqunit;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class PbQuoteServer {
    public static class Instrument {
        public int market, priceRate, lastClose, volUnit, multiplier;
        public String code, name;
        public int open, high, low, last, volume;
        public double amount;

    }

    private static PbQuoteServer instance;
    public final Map<String, Instrument> instruments = new LinkedHashMap<>();

    public static synchronized PbQuoteServer get() {
        if (instance == null) {
            instance = new PbQuoteServer();
            instance.load(new File("stubs/com/galrero/hqunit/quotes.csv"));
        }
        return instance;
    }

    static String key(int market, String code) {
        return market + "|" + code;
    }

    void load(File f) {
        try {
            for (String line : Files.readAllLines(f.toPath())) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] c = line.split(",");
                Instrument i = new Instrument();
                i.market = Integer.parseInt(c[0]);
                i.code = c[1];
                i.name = c[2];
                i.priceRate = Integer.parseInt(c[3]);
                i.lastClose = Integer.parseInt(c[4]);
                i.volUnit = Integer.parseInt(c[5]);
                i.multiplier = Integer.parseInt(c[6]);
                i.last = i.lastClose;
                instruments.put(key(i.market, i.code), i);
            }
        } catch (Exception e) {
            throw new IllegalStateException("quote data " + f + ": " + e);
        }
    }

    public synchronized Instrument find(int market, String code) {
        return instruments.get(key(market, code));
    }

    /** A fill of volume at price: the instrument's day prices, volume and amount follow it. */
    public synchronized void trade(int market, String code, int price, int volume) {
        Instrument i = find(market, code);
        if (i == null || volume <= 0) return;
        if (i.volume == 0) {
            i.open = i.high = i.low = price;
        }
        i.high = Math.max(i.high, price);
        i.low = Math.min(i.low, price);
        i.last = price;
        i.volume += volume;
        i.amount += (double) price / i.priceRate * volume * i.multiplier;
    }

    /** Best bid/ask level n (0..4): one price step apart around the last price. */
    public synchronized int bidPrice(Instrument i, int n) {
        return i.last - (n + 1);
    }

    public synchronized int askPrice(Instrument i, int n) {
        return i.last + (n + 1);
    }
}

/*
 * Every call starts a fresh Random with the same seed and walks forward from the same first day,
 * so repeated calls return identical rows. Each row's open is drawn around the previous close and
 * its close around that open, and the next row then starts from this close.
 */
package com.syvitix.hq.zbExample;

import org.json.JSONArray;

/**
 * Sample daily K data of the indicator example: [date, open, high, low, close, volume, amount],
 * 60 trading days of a price walk from 50.00 (fixed seed, so the example draws the same chart).
 */
public class kData {
    private static final int NUM = 60;

    public static JSONArray getKDataJs() {
        JSONArray array = new JSONArray();
        java.util.Random random = new java.util.Random(688318);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(2023, 0, 3);
        double close = 50.0;
        for (int i = 0; i < NUM; i++) {
            // Weekend days are skipped, so every row falls on a weekday; a Saturday moves two days
            // ahead to Monday.
            while (day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY
                    || day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY) {
                day.add(java.util.Calendar.DATE, 1);
            }
            // Open is within 1% of the last close, since (r - 0.5) * 0.02 runs from -0.01 to 0.01.
            // Close is within 3% of the open, and high and low reach up to 1% beyond the larger
            // and the smaller of the two.
            double open = close * (1 + (random.nextDouble() - 0.5) * 0.02);
            double newClose = open * (1 + (random.nextDouble() - 0.5) * 0.06);
            double high = Math.max(open, newClose) * (1 + random.nextDouble() * 0.01);
            double low = Math.min(open, newClose) * (1 - random.nextDouble() * 0.01);
            long volume = 100000 + random.nextInt(900000);
            // Packs the day as yyyymmdd; Calendar months start at 0, hence the + 1.
            int date = day.get(java.util.Calendar.YEAR) * 10000 + (day.get(java.util.Calendar.MONTH) + 1) * 100 + day.get(java.util.Calendar.DAY_OF_MONTH);
            array.put(new JSONArray(java.util.Arrays.<Object>asList(date, Round(open), Round(high), Round(low), Round(newClose),
                    volume, Round(volume * (open + newClose) / 2))));
            close = newClose;
            day.add(java.util.Calendar.DATE, 1);
        }
        return array;
    }

    private static double Round(double v) {
        // Rounds to two decimals: 12.3456 gives 1234.56, which rounds to 1235 and then 12.35.
        return Math.round(v * 100) / 100.0;
    }
}

package com.galrero.pbmobile.stockdetail;

import android.util.SparseArray;

/**
 * One chart cycle of the detail page: its view type and the name shown on its tab. Trend views are
 * 1000 (today), 1001 (several days), 1002 (the underlying's trend) and 1003 (the underlying's
 * K-line); K-lines are 0 day, 5 week, 6 month, 14 quarter, 15 year, 4 multi-day trend and the
 * minute cycles 1, 7, 2, 8, 9, 10, 3, 11, 12, 13 (1 to 240 minutes).
 */
public class PbCycleBean {
    public static final SparseArray<String> typeMap = new SparseArray<>();

    static {
        int[] types = {1000, 1001, 1002, 1003, 0, 5, 6, 14, 15, 4, 1, 7, 2, 8, 9, 10, 3, 11, 12, 13};
        String[] names = {"分时", "多日", "标的", "标的K线", "日K", "周K", "月K", "季K", "年K", "多日分时",
                "1分", "3分", "5分", "10分", "15分", "30分", "60分", "120分", "180分", "240分"};
        for (int i = 0; i < types.length; i++) {
            typeMap.put(types[i], names[i]);
        }
    }

    public int viewType;
    public String viewTypeString;

    public PbCycleBean(int viewType) {
        this.viewType = viewType;
        this.viewTypeString = getCycleName(viewType);
    }

    /**
     * Whether the view type is today's trend chart of the contract itself.
     */
    public static boolean isQHTrendView(int viewType) {
        return viewType == 1000;
    }

    /**
     * The tab name of a cycle, or "" for an unknown one.
     */
    public static String getCycleName(int viewType) {
        return typeMap.get(viewType, "");
    }
}

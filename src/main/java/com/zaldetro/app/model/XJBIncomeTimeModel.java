/*
 * Lists the income periods, each with an index and a Chinese title, and derives from them the tab
 * titles and one DDIIncomeDetailFragment per period. Titles are placed by index while fragments
 * follow declaration order, so the two lists line up only while the indices run 0 to 4 in
 * declaration order.
 */
package com.zaldetro.app.model;

import androidx.fragment.app.Fragment;

import com.zaldetro.app.fragment.ddi.DDIIncomeDetailFragment;

import java.util.ArrayList;
import java.util.List;

public enum XJBIncomeTimeModel {

    ONE_WEEK(0, "一周"),

    ONE_MONTH(1, "一个月"),

    SIX_MONTH(2, "六个月"),

    ONE_YEAR(3, "一年"),

    TOTAL_HISTORY(4, "历史累计");

    /**
     * Used as an array slot in getIncomeTitles, so each index must be unique and below the number
     * of constants. Otherwise a slot stays null or the write throws.
     */
    private int index;

    public String getTitle() {
        return title;
    }

    private String title;


    XJBIncomeTimeModel(int index, String title) {
        this.index = index;
        this.title = title;
    }

    /**
     * Returns null rather than a default for a key with no period, such as 5 or -1.
     */
    public static XJBIncomeTimeModel getIncomeTypeFromKey(int key) {
        for (XJBIncomeTimeModel item : values()) {
            if (item.index == key) {
                return item;
            }
        }
        return null;
    }


    public static String[] getIncomeTitles() {
        String[] result = new String[values().length];

        for (XJBIncomeTimeModel item : values()) {
            result[item.index] = item.title;
        }

        return result;
    }

    /**
     * Creates new fragments on every call, each bound to its period.
     */
    public static List<Fragment> getFragments() {
        List<Fragment> result = new ArrayList<>();

        for (XJBIncomeTimeModel item : values()) {
            result.add(new DDIIncomeDetailFragment(item));
        }

        return result;
    }

}

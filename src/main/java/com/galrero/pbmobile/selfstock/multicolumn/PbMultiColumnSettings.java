/*
 * Static accessors for the multi-column page's saved choices, all kept in one preference file. The
 * cycle list is not stored here: each call builds it fresh from a PbCycleManager in multi mode.
 */
package com.galrero.pbmobile.selfstock.multicolumn;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.stockdetail.PbCycleBean;
import com.galrero.pbmobile.stockdetail.PbCycleManager;

import java.util.ArrayList;

/**
 * What the multi-column self-selected page keeps between visits: its five cycles, the selected
 * one, and whether the charts show an indicator sub-chart.
 */
public class PbMultiColumnSettings {
    private static final String PREF = "MySettingConfig";

    public static ArrayList<PbCycleBean> getCycles() {
        return new PbCycleManager(PbCycleManager.multi).getCommonCycles();
    }

    public static int getRadioCheckIndex() {
        // Gives 0 when nothing was saved. The stored index is returned as is, with no range check
        // against getCycles.
        return PbPreferenceEngine.getInstance().getInt(PREF, "PREF_KEY_MULTI_COLUMN_CHECK_INDEX", 0);
    }

    public static void saveRadioCheckIndex(int index) {
        PbPreferenceEngine.getInstance().saveInt(PREF, "PREF_KEY_MULTI_COLUMN_CHECK_INDEX", index);
    }

    public static boolean getShowIndexFlag() {
        // Stays off until something saves it as on.
        return PbPreferenceEngine.getInstance().getBoolean(PREF, "PREF_KEY_MULTI_COLUMN_SHOW_INDEX", false);
    }

    public static void saveShowIndexFlag(boolean show) {
        PbPreferenceEngine.getInstance().saveBoolean(PREF, "PREF_KEY_MULTI_COLUMN_SHOW_INDEX", show);
    }
}

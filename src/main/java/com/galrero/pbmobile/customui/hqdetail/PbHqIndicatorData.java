package com.galrero.pbmobile.customui.hqdetail;

import java.util.ArrayList;

/**
 * The tabs of an indicator bar: the common ones shown as buttons, and the ones behind its "more"
 * button (none unless given).
 */
public interface PbHqIndicatorData {
    ArrayList<String> initCommonTypeNames();

    ArrayList<Integer> initCommonTypes();

    default ArrayList<Integer> initMoreTypes() {
        return new ArrayList<>();
    }

    default ArrayList<String> initMoreTypeNames() {
        return new ArrayList<>();
    }
}

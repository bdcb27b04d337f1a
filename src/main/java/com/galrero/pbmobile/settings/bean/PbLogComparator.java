package com.galrero.pbmobile.settings.bean;

import java.util.Comparator;

/**
 * Sorts log folders by id (their date number), newest first.
 */
public class PbLogComparator implements Comparator<PbCrashLogBean> {
    public int compare(PbCrashLogBean lhs, PbCrashLogBean rhs) {
        return Integer.compare(rhs.id, lhs.id);
    }
}

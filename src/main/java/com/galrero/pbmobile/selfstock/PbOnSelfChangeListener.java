package com.galrero.pbmobile.selfstock;

/**
 * Told when the user's self-selected contracts change: a contract added to or removed from a
 * group, or a group added, renamed or removed. Listeners that care about only one of the two
 * leave the other as it is.
 * (Written by the base-library part for the H5 self-stock module; the quotes part owns the
 * package.)
 */
public interface PbOnSelfChangeListener {
    default void onSelfContractChange() {
    }

    default void onSelfGroupChange() {
    }
}

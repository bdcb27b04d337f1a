package com.galrero.uimanager.data.cloudtrade.model;

/**
 * Open/close flags of a condition order: open, close (older positions), close today's first,
 * close today's, and close letting the exchange's rule choose.
 */
public class PbOffsetFlagType {
    public static final String OPEN = "0";
    public static final String CLOSE_NOT_TODAY = "1";
    public static final String CLOSE_PRIOR_TODAY = "2";
    public static final String CLOSE_TODAY = "3";
    public static final String CLOSE_AUTO = "6";
}

package com.galrero.uimanager.data.cloudtrade.model;

/**
 * The running state of a trailing stop: its condition id, the current stop price and the best
 * price seen.
 */
public class PbSimpleTempInfo {
    public String id;
    public float CurrStopLossPrice;
    public float StopLossBestPrice;
}

package com.galrero.uimanager.data.cloudtrade.model;

/**
 * One event in a condition order's history (create, trigger, order, reorder, finish): when, by
 * whom, a comment, and the trigger and order details.
 */
public class PbUpdateInfo {
    public String id;
    public String userId;
    public String orderId;
    public String event;
    public String comment;
    public long updateTime;
    public String TriggerPrice;
    public String TriggerTime;
    public String OrderPrice;
    public String OffsetFlag;
    public String Volume;
    public String Direction;
    public String ErrorMsg;

    public boolean isBuy() {
        return "0".equals(Direction);
    }

    public boolean isOpen() {
        return PbOffsetFlagType.OPEN.equals(OffsetFlag);
    }
}

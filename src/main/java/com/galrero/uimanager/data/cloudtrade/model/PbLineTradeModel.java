package com.galrero.uimanager.data.cloudtrade.model;

import java.util.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import android.graphics.*;
import android.app.*;
import android.os.*;
import android.text.*;
import android.util.*;
import java.io.*;
import java.util.concurrent.*;
import net.minidev.json.*;

public class PbLineTradeModel {
    public Object OffsetFlag;
    public Object bindId;
    public Object contractCode;
    public Object contractName;
    public Object direction;
    public Object exchangeCode;
    public Object expireDate;
    public Object getIsChecked() { return null; }
    public Object id;
    public boolean isButtonChanged(PbLineTradeModel a0) { return false; }
    public boolean isBuy() { return false; }
    public boolean isChanged(PbLineTradeModel a0) { return false; }
    public boolean isChecked;
    public boolean isDragged;
    public boolean isEmpty() { return false; }
    public boolean isOffset() { return false; }
    public boolean isOpen() { return false; }
    public boolean isPaused() { return false; }
    public boolean isSell() { return false; }
    public Object limitPrice;
    public int limitPriceOffset;
    public Object limitPriceType;
    public Object miniPriceTick;
    public Object name;
    public Object operator;
    public void setBuy() {}
    public void setEmpty(boolean a0) {}
    public void setIsChecked(boolean a0) {}
    public void setOffset() {}
    public void setOpen() {}
    public void setSell() {}
    public Object status;
    public Object subType;
    public int timeCondition;
    public Object tjdType;
    public Object tradeDate;
    public Object triggerType;
    public String value;
    public Object version;
    public int volume;
}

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

public class PbConReorder {
    public Object getJsonObject() { return null; }
    public Object getPriceHint() { return null; }
    public String getPriceTypeShowName() { return null; }
    public Object getReorderLimitPriceTypeWithOffset() { return null; }
    public Object getSecond() { return null; }
    public void getValueFromJson(JSONObject a0) {}
    public boolean isReOrderSet() { return false; }
    public void setLimitPriceTypeWithOffset(String a0) {}
    public void setTimeOut(int a0) {}
}

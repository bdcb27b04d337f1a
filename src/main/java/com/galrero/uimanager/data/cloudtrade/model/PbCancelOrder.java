package com.galrero.uimanager.data.cloudtrade.model;

import com.galrero.commutils.strbuf.PbSTD;

import net.minidev.json.JSONObject;

import java.io.Serializable;

/**
 * Automatic cancel of a triggered order not filled within TimeOut seconds (0: off).
 */
public class PbCancelOrder implements Serializable {
    private int timeOut;

    public void setTimeOut(int seconds) {
        timeOut = Math.max(0, seconds);
    }

    public int getSecond() {
        return timeOut;
    }

    public boolean isCancelOrderSet() {
        return timeOut > 0;
    }

    public JSONObject getJsonObject() {
        JSONObject o = new JSONObject();
        o.put("TimeOut", timeOut);
        return o;
    }

    public void getValueFromJson(JSONObject o) {
        if (o != null) setTimeOut(PbSTD.StringToInt(o.getAsString("TimeOut")));
    }
}

package com.galrero.uimanager.data.cloudtrade.model;

import com.galrero.commutils.strbuf.PbSTD;

import net.minidev.json.JSONObject;

import java.io.Serializable;

/**
 * The retrace condition: a fallback (trigger when the price falls back by it from the best price,
 * stopPrice being the current trigger) or a locked spread (trigger when the price crosses
 * crossPrice); priceTrend 1 watches a rise, 0 a fall; checkCounter confirmations.
 */
public class Retrace implements Serializable {
    public float fallback;
    public float stopPrice;
    public float lockSpread;
    public float crossPrice;
    public int priceTrend;
    public int checkCounter = 1;

    public JSONObject getJsonObject() {
        JSONObject o = new JSONObject();
        o.put("Fallback", fallback);
        o.put("StopPrice", stopPrice);
        o.put("LockSpread", lockSpread);
        o.put("CrossPrice", crossPrice);
        o.put("PriceTrend", priceTrend);
        o.put("CheckCounter", checkCounter);
        return o;
    }

    public void getValueFromJson(JSONObject o) {
        if (o == null) return;
        fallback = PbSTD.StringToValue(o.getAsString("Fallback"));
        stopPrice = PbSTD.StringToValue(o.getAsString("StopPrice"));
        lockSpread = PbSTD.StringToValue(o.getAsString("LockSpread"));
        crossPrice = PbSTD.StringToValue(o.getAsString("CrossPrice"));
        priceTrend = PbSTD.StringToInt(o.getAsString("PriceTrend"));
        checkCounter = Math.max(1, PbSTD.StringToInt(o.getAsString("CheckCounter")));
    }
}

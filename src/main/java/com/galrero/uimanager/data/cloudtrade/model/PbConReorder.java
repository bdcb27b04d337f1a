package com.galrero.uimanager.data.cloudtrade.model;

import android.text.TextUtils;

import com.galrero.commutils.strbuf.PbSTD;

import net.minidev.json.JSONObject;

import java.io.Serializable;

/**
 * Re-ordering of a triggered order not filled within TimeOut seconds: the order is cancelled and
 * sent again at the price type given ("对手价" with offset 1 is "对手价超一").
 */
public class PbConReorder implements Serializable {
    private int timeOut;
    private String limitPriceType = "对手价";
    private int limitPriceOffset;

    public void setTimeOut(int seconds) {
        timeOut = Math.max(0, seconds);
    }

    public int getSecond() {
        return timeOut;
    }

    public boolean isReOrderSet() {
        return timeOut > 0 && !TextUtils.isEmpty(limitPriceType);
    }

    public String getReorderLimitPriceTypeWithOffset() {
        if ("对手价".equals(limitPriceType) && limitPriceOffset == 1) return "对手价超一";
        return limitPriceType == null ? "" : limitPriceType;
    }

    public void setLimitPriceTypeWithOffset(String type) {
        if ("对手价超一".equals(type)) {
            limitPriceType = "对手价";
            limitPriceOffset = 1;
        } else {
            limitPriceType = type;
            limitPriceOffset = 0;
        }
    }

    public String getPriceTypeShowName() {
        return getReorderLimitPriceTypeWithOffset();
    }

    public String getPriceHint() {
        return isReOrderSet() ? String.format("%d秒未成交以%s追单", timeOut, getPriceTypeShowName()) : "";
    }

    public JSONObject getJsonObject() {
        JSONObject o = new JSONObject();
        o.put("TimeOut", timeOut);
        o.put("LimitPriceType", limitPriceType);
        o.put("LimitPriceOffset", limitPriceOffset);
        return o;
    }

    public void getValueFromJson(JSONObject o) {
        if (o == null) return;
        setTimeOut(PbSTD.StringToInt(o.getAsString("TimeOut")));
        String type = o.getAsString("LimitPriceType");
        if (!TextUtils.isEmpty(type)) limitPriceType = type;
        limitPriceOffset = PbSTD.StringToInt(o.getAsString("LimitPriceOffset"));
    }
}

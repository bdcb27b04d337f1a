package com.galrero.uimanager.data.cloudtrade.model;

import com.galrero.commutils.strbuf.PbSTD;

import net.minidev.json.JSONObject;

import java.io.Serializable;

/**
 * The pending order a preset stop waits for (its order number) and the base price of the stop.
 */
public class PbPresetStop implements Serializable {
    public String AttachPresetOrderID = "";
    public int PresetBasePriceType;

    public JSONObject getJsonObject() {
        JSONObject o = new JSONObject();
        o.put("AttachPresetOrderID", AttachPresetOrderID);
        o.put("PresetBasePriceType", PresetBasePriceType);
        return o;
    }

    public void getValueFromJson(JSONObject o) {
        if (o == null) return;
        String id = o.getAsString("AttachPresetOrderID");
        AttachPresetOrderID = id == null ? "" : id;
        PresetBasePriceType = PbSTD.StringToInt(o.getAsString("PresetBasePriceType"));
    }
}

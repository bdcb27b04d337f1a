package com.syvitix.jyViewV2;

import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one trade request by field id (numeric ids such as 120 account or 134 password,
 * written as text), in the order they were set; a later value of a field replaces the earlier.
 */
public class tdxV2ReqParam {
    private final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();

    public void SetParam(String strKey, String strValue) {
        mParams.put(strKey, strValue == null ? "" : strValue);
    }

    public void SetParam(int nID, String strValue) {
        SetParam(String.valueOf(nID), strValue);
    }

    public void SetParam(int nID, long nValue) {
        SetParam(String.valueOf(nID), String.valueOf(nValue));
    }

    /** Writes the fields into the row being built. */
    public void FillJIXComm(JIXCommon comm) {
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            comm.SetItemValue(e.getKey(), e.getValue());
        }
    }

    /** The fields as JSON text {"id":"value",...}. */
    public String ToJsonString() {
        return new org.json.JSONObject(mParams).toString();
    }
}

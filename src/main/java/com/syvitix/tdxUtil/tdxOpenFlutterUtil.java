/*
 * Opens the stock list of a sector, built from keys PARAM0 to PARAM5 and trackZs of a JSON
 * message. The OPENBKGG setting chooses the path. With 0, the values go into a Bundle, the native
 * view opens with it, and the Bundle is returned. Otherwise the values are nested into JSON for
 * "tdxOpenNativeModule", and null is returned. A missing PARAM key raises JSONException, which is
 * printed, and null is returned.
 */
package com.syvitix.tdxUtil;

import android.os.Bundle;
import android.util.Log;

import com.syvitix.AndroidCore.tdxAppFuncs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxOpenFlutterUtil
{
    /**
     * Holder class: the instance is created on the first getInstance call, and class loading makes
     * that thread-safe.
     */
    private static class ViewHolder
    {
        private static tdxOpenFlutterUtil ins = new tdxOpenFlutterUtil();
    }

    public static tdxOpenFlutterUtil getInstance()
    {
        return ViewHolder.ins;
    }

    /**
     * 打开板块个股：配置为0时打开原生视图并返回参数，否则打开Flutter模块
     */
    public Bundle openBkgg(JSONObject jsonMsg)
    {
        try {
            // getString throws when a key is absent, so all six PARAM keys are required; trackZs
            // falls back to 0 through optInt.
            String szSetCode = jsonMsg.getString("PARAM0");
            String szDomain = jsonMsg.getString("PARAM1");
            String szZqname = jsonMsg.getString("PARAM2");
            String szColname = jsonMsg.getString("PARAM3");
            String szSorttype = jsonMsg.getString("PARAM4");
            String szTarget = jsonMsg.getString("PARAM5");
            int nTrackzs = jsonMsg.optInt("trackZs");

            int nOpenBkgg = tdxAppFuncs.getInstance().GetQsCfgIntHQ("OPENBKGG", 0);
            if (nOpenBkgg == 0)
            {
                Bundle data = new Bundle();
                data.putString("setcode", szSetCode);
                data.putString("domain", szDomain);
                data.putString("zqname", szZqname);
                data.putString("ColName", szColname);
                data.putString("sorttype", szSorttype);
                data.putString("target", szTarget);
                data.putInt("trackZs", nTrackzs);
                data.putInt("OPENBKGG",nOpenBkgg);
                // The Bundle is returned to the caller after the view is opened, with OPENBKGG
                // included.
                tdxAppFuncs.getInstance().OpenMainView(543162368, 2, data);
                return data;
            } else {
                // The resulting shape is
                // {"OpenID":"HQ_DGLB","OpenParam":{"Title":name,"tdxFlutterRunParam":{"directOpenParams":{"usedMarketOption":[{...}]}}}}.
                JSONObject jsonParam = new JSONObject();//打开板块
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonusedMarketOption = new JSONObject();
                jsonusedMarketOption.put("Target", szTarget);
                jsonusedMarketOption.put("BkSetCode", szSetCode);
                jsonusedMarketOption.put("BkCode", szDomain);
                jsonusedMarketOption.put("Trackzs", nTrackzs);
                jsonusedMarketOption.put("SortType", szSorttype);
                jsonusedMarketOption.put("ColName", szColname);
                jsonusedMarketOption.put("reqTargetType", "other");//request类型
                jsonArray.put(jsonusedMarketOption);
                jsonParam.put("usedMarketOption", jsonArray);

                JSONObject tableType = new JSONObject();
                tableType.put("OpenID", "HQ_DGLB");
                JSONObject tableOpenParam = new JSONObject();
                tableOpenParam.put("Title", szZqname);
                JSONObject tdxFlutterRunParam = new JSONObject();
                tdxFlutterRunParam.put("directOpenParams", jsonParam);
                tableOpenParam.put("tdxFlutterRunParam",tdxFlutterRunParam);
                tableType.put("OpenParam",tableOpenParam);

                Log.d("tdxFlutterRunParam", "jsonMsg: "+ jsonMsg.toString());
                Log.d("tdxFlutterRunParam", "openParam: "+ tableType.toString());
                tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenNativeModule", tableType.toString(), null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on the Flutter path and after any JSONException.
        return null;
    }
}

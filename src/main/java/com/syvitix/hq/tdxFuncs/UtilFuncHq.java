/*
 * Opens native and Flutter views from JSON or Bundle input. openFlutterHp builds landscape launch
 * parameters from the scroll list and a chosen security; OpenQdLevel2 tries a tab through
 * OpenQdpkInTab, then an OEM listener, then a main view; CreateFlutterViewQQ combines Bundle
 * fields with the array from MadeFlutterArray. Parse errors are caught and each method continues
 * with the values already set.
 */
package com.syvitix.hq.tdxFuncs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilFuncHq {

    public static void openFlutterHp(String params){
        JSONObject openInfo = new JSONObject();
        JSONObject paramInfo = new JSONObject();
        JSONObject runParam = new JSONObject();
        int index = 0;
        String zqCode = "";
        int zqSetCode = 0;
        String action = "";
        try {
            // Null or malformed params leave the defaults: index 0, empty code and action, set
            // code 0.
            if (params != null) {
                JSONObject object = new JSONObject(params);
                action = object.optString("LABELPOS");
                zqCode = object.optString("ZQCODE");
                zqSetCode = object.optInt("ZQSETCODE");
            }
        } catch (Exception e) {
        }


        try {
            JSONArray StockList = tdxProcessHq.getInstance().GetGgScrollJsonDataArray();
            StockList = SingleInstanceFunc.madeGgScrollJson(StockList);
            // The index is the first entry whose ZQCODE and ZQSETCODE both match, else 0. Example:
            // entries [{ZQCODE:"A",ZQSETCODE:1},{ZQCODE:"B",ZQSETCODE:0}] with params B and set
            // code 0 give index 1.
            if (StockList != null && !TextUtils.isEmpty(zqCode)) {
                int length = StockList.length();
                for (int i = 0; i < length; i++) {
                    Object o = StockList.opt(i);
                    if (o != null && o instanceof JSONObject) {
                        String tempZqCode = ((JSONObject) o).optString("ZQCODE");
                        int tempZqSetCode = ((JSONObject) o).optInt("ZQSETCODE");
                        if (TextUtils.equals(tempZqCode,zqCode) && tempZqSetCode == zqSetCode) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            // If StockList is null, Android's JSONObject.put drops the key instead of storing a
            // null.
            runParam.put("StockList", StockList);
            runParam.put("index", index);
            runParam.put("action", action);
            paramInfo.put("tdxFlutterRunParam", runParam);

            openInfo.put("OpenID","Flutter_gg_horiz");
            openInfo.put("OpenParam",paramInfo);
            openInfo.put("NativeLandscape","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The call runs even if building openInfo threw, sending whatever keys were added before
        // the error.
        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenNativeModule", openInfo.toString(), null);
    }

    public static void OpenQdLevel2(String strLevel2Url, UIViewBase.tdxViewOemListener oemListener) {
        // A true result from OpenQdpkInTab means the tab already opened the view, so nothing else
        // runs.
        if (OpenQdpkInTab(strLevel2Url) == true) {
        } else {
            // The listener path needs OEM mode and a non-null listener; otherwise the main view
            // opens. A null URL becomes an empty string in both.
            if (tdxAppFuncs.getInstance().IsOemMode() == true && null != oemListener) {
                tdxCallBackMsg msgObj = new tdxCallBackMsg("QDLEVLE2VIEW");
                msgObj.SetParam(strLevel2Url == null ? "" : strLevel2Url);
                oemListener.onOemNotify(msgObj.GetMsgObj());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("zqinfo", strLevel2Url == null ? "" : strLevel2Url);
                tdxAppFuncs.getInstance().OpenMainView(792133632, 2, bundle);
            }
        }
    }

    public static boolean OpenQdpkInTab(String zqinfo) {
        // QDPKINTAB defaults to 0 when unset, which keeps the new-window behaviour and returns
        // false without opening anything.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("QDPKINTAB", 0) == 0) { //0:新窗口
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("zqinfo", zqinfo == null ? "" : zqinfo);
        tdxProcessHq.getInstance().OpenUIItemByID("HQ_L2_PKXX", bundle);
        return true;
    }

    public static void CreateFlutterViewQQ(Context context,Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        // Missing fields fall back to defaults, so domain becomes the string 0 and the rest empty
        // strings; set_code is therefore sent as a string, not a number.
        String zqsetcode = bundle.getString("domain","0");
        String zqcode = bundle.getString("zqdm","");
        String zqname = bundle.getString("name","");
        String qqlist = bundle.getString("QQList","");
        JSONArray qqArray = MadeFlutterArray(qqlist);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("route","TableViewOptionsPage");
            jsonObject.put("code",zqcode);
            jsonObject.put("set_code", zqsetcode);
            jsonObject.put("name",zqname);
            // An empty QQList makes MadeFlutterArray return null, and the array field is then sent
            // as an empty string.
            jsonObject.put("array", qqArray != null ? qqArray : "");
            // Width is GetShortSide converted to dip through Px2dip.
            jsonObject.put("width", UtilFunc.Px2dip(context,tdxAppFuncs.getInstance().GetShortSide()));
        } catch (Exception e) {
        }
        Bundle flutterBundle = new Bundle();
        flutterBundle.putString("tdxFlutterRunParam", jsonObject.toString());
        flutterBundle.putString("tdxFlutterRoute", "TableViewOptionsPage");
        flutterBundle.putInt("haveTopBar", 0);//0：无顶部导航条  1：有顶部导航条
        tdxStaticFuns.setFlutterBundle(flutterBundle);
        tdxAppFuncs.getInstance().OpenMainView(839450624,2,flutterBundle);
    }

    public static JSONArray MadeFlutterArray(String qqString) {
        // Returns null for null or empty input; any other input returns a non-null array.
        if (TextUtils.isEmpty(qqString))
            return null;
        JSONArray array = new JSONArray();
        try {
            // Input is an array of arrays ordered as set code, code, name, LONGMONTH. Example:
            // [[1,"A","B","C"]] yields [{ZQSETCODE:1,ZQCODE:"A",ZQNAME:"B",LONGMONTH:"C"}];
            // non-array elements are skipped, and a parse error returns the entries built so far.
            JSONArray jsonArray = new JSONArray(qqString);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONArray optJSONArray = jsonArray.optJSONArray(i);
                if (optJSONArray != null) {
                    int ZQSETCODE = optJSONArray.optInt(0);
                    String ZQCODE = optJSONArray.optString(1);
                    String ZQNAME = optJSONArray.optString(2);
                    String LONGMONTH = optJSONArray.optString(3);

                    JSONObject subObject = new JSONObject();
                    subObject.put("ZQSETCODE", ZQSETCODE);
                    subObject.put("ZQCODE", ZQCODE);
                    subObject.put("ZQNAME", ZQNAME);
                    subObject.put("LONGMONTH", LONGMONTH);
                    array.put(subObject);
                }
            }
        } catch (Exception e) {
        }
        return array;
    }
}

/*
 * Turns Bundles into JSON text and delivers it to an H5 page in a PbWebView by calling a named
 * JavaScript function with that text as one single-quoted string argument. Before delivery the
 * text can have JSON escape sequences rewritten as HTML entities, and it always has its
 * backslashes and quotes escaped so it stays a valid JS literal. Delivery goes through the view's
 * message queue, and is delayed when the page has not finished initializing. A separate helper
 * reads a local JSON config into a list of position details.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbApiVersionUtil;
import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.h5browser.view.PbWebView;
import com.galrero.uimanager.data.PbGlobalData;

import java.util.ArrayList;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 针对Bundle打包发送到JS的结构
 */

public class PbJSUtils {

    private static final String TAG = "PbJSUtils";
    /**
     * Wait before calling JavaScript on a page that is not yet initialized; it is applied once,
     * and initialization is not checked again afterwards.
     */
    private static final int SEND_TO_H5_DELAY_MS = 300;

    private PbJSUtils(){

    }

    /**
     *  Html 在解析js传来的参数时，需要特殊字符过滤
     */
    public static String replaceCharacterForH5(String jsonString){
        // Works on escaped text, not on real control characters. The three-backslash-plus-quote
        // sequence is replaced before the single backslash-quote so it becomes one &quot;, and
        // \r\n is replaced before \r and \n so it becomes one <br>. For example, a\r\nb becomes
        // a<br>b, and \t becomes four &nbsp;.
        String ret = "";
        if(jsonString==null || jsonString.isEmpty()){
            return "";
        }
        ret = jsonString.replace("\\\\\\\"", "&quot;");
        ret = ret.replace("\\\"", "&quot;");
        ret = ret.replace("\\r\\n","<br>");
        ret = ret.replace("\\r","<br>");
        ret = ret.replace("\\n","<br>");
        ret = ret.replace("\\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
        return ret;
    }

    /**
     *  将bundle转换为String
     */
    public static String getBundleString(Bundle bundle) {
        if (bundle == null) {
            // A null bundle returns a readable message instead of JSON, so this output is only for
            // logging and is never parsed.
            return " bundle is null";
        }

        JSONObject jsonObject = new JSONObject();
        Set<String> keySetSource = bundle.keySet();
        for (String key : keySetSource)
        {
            // A jData value of any type other than JSONObject throws ClassCastException. In this
            // method, null values of other keys stay in the JSON as null.
            if("jData".equals(key)) {
                //jData是JSONObject类型时的特殊处理。
                if (bundle.get(key) != null) {
                    jsonObject.put(key, (JSONObject) bundle.get(key));
                }
            }else {
                jsonObject.put(key, bundle.get(key));
            }
        }

        return jsonObject.toJSONString();
    }

    /**
     * 数据回传给h5
     * 注意：jData是JSONObject类型，特殊处理
     */
    public static void setCallbackDataToJs(Bundle bundle, PbWebView webView){
        // Null values are skipped. jData must be a JSONObject and codeInfo a JSONArray. A string
        // value beginning with "___jsonObject:" is parsed back into an object, so
        // "___jsonObject:{\"a\":1}" arrives as {"a":1}. The result goes to JS function callback
        // with HTML rewriting applied.
        if(bundle == null || webView == null){
            return;
        }

        JSONObject jsonObject = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key :
                keys) {
            Object o = bundle.get(key);

            if(o == null){
                continue;
            }

            if("jData".equals(key)) {
                //jData是JSONObject类型时的特殊处理。
                    jsonObject.put(key, (JSONObject) o);
            }else {
                if("codeInfo".equals(key)) {
                    //codeInfo是JSONArray
                    jsonObject.put(key, (JSONArray) o);
                }else {
                    if (o.toString().startsWith("___jsonObject:")) {
                        jsonObject.put(key, (JSONObject) JSONValue.parse(o.toString().substring("___jsonObject:".length(), o.toString().length())));
                    } else {
                        jsonObject.put(key, o);
                    }
                }
            }
        }
        String data = jsonObject.toJSONString();
        PbLog.d(TAG, "setCallbackDataToJs: " + data);
        callJsOnUiThread(webView, "callback", data);
    }

    /**
     * HTTP请求回调  不要转码
     */
    public static void setCallbackHttpDataToJS(Bundle bundle, PbWebView webView){
        // Copies every non-null value as it is, with no special keys, and calls WSCallBack without
        // HTML rewriting.
        if(bundle == null || webView == null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key :
                keys) {
            Object o = bundle.get(key);
            if(o == null){
                continue;
            }

            jsonObject.put(key,o);
        }
        String data = jsonObject.toJSONString();
        PbLog.d(TAG, "setCallbackDataToJs: " + data);
        callJsOnUiThread(webView, "WSCallBack", data,false);
    }

    public static void callJsOnUiThread(PbWebView pbWebView, String name, String data,boolean transform){
        if(transform){
            data = replaceCharacterForH5(data);
        }

        // Backslashes must be doubled before quotes are escaped, or the backslash added for a
        // quote would be doubled too: it's becomes it\'s, and a\b becomes a\\b. A null data value
        // is concatenated as the text null.
        final String finalData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'");
        PbLog.d(TAG, "isPageInitialed: "+pbWebView.isPageInitialed());
        // Both branches run on the view's UI thread through post. An initialized page is called at
        // once; otherwise the call is delayed by SEND_TO_H5_DELAY_MS.
        if(pbWebView.isPageInitialed()){
            PbLog.d(TAG, "delay:0");
            pbWebView.post(() -> {
                String cbJS = "javascript:"+name+"('"+ finalData +"')";
                // evaluateJavascript exists from KitKat on and its result is ignored; older
                // versions run the same script as a javascript: URL.
                if (PbApiVersionUtil.hasKitKat()) {
                    pbWebView.evaluateJavascript(cbJS, value -> {});
                } else
                {
                    pbWebView.loadUrl(cbJS);
                }
            });
        }else {
            PbLog.d(TAG, "delay:"+SEND_TO_H5_DELAY_MS);
            pbWebView.postDelayed(() -> {
                String cbJS = "javascript:"+name+"('"+ finalData +"')";
                if (PbApiVersionUtil.hasKitKat()) {
                    pbWebView.evaluateJavascript(cbJS, value -> {});
                } else
                {
                    pbWebView.loadUrl(cbJS);
                }
            }, SEND_TO_H5_DELAY_MS);
        }
    }

    public static void callJsOnUiThread(PbWebView pbWebView, String name, String data){
        callJsOnUiThread(pbWebView, name, data,true);
    }
    //读取本地持仓明细配置文件
    public static ArrayList<PackagePbPositionDetail> getLocalOpsitionDetailList(Context context) {

        // Returns an empty list when the file is missing or empty, or when parsing yields null.
        // Each element must be a JSON object with string fields. A missing or empty field is left
        // unset, and the "type" field feeds setType.
        ArrayList<PackagePbPositionDetail> aPositionDetailList = new ArrayList<>();
        String xmlPath = PbGlobalData.getInstance().
                getPbresConfPathWithFileName("PbQQPositionDetailConfig.json");
        PbFileService tmpFile = new PbFileService(PbGlobalData.getInstance().getContext());
        String result = tmpFile.readFileWithPath(xmlPath);
        if (result == null || result.isEmpty()) {
            return aPositionDetailList;
        }
        JSONArray array = (JSONArray) JSONValue.parse(result);
        if (array == null) {
            return aPositionDetailList;
        }

        for (Object aO : array) {
            PackagePbPositionDetail positionDetail = new PackagePbPositionDetail();
            JSONObject jsonObject = (JSONObject) aO;

            String tag = (String) jsonObject.get("tag");
            String name = (String) jsonObject.get("name");
            String key = (String) jsonObject.get("key");
            String value = (String) jsonObject.get("type");

            if (!TextUtils.isEmpty(tag)) {
                positionDetail.setTag(tag);
            }
            if (!TextUtils.isEmpty(name)) {
                positionDetail.setName(name);
            }
            if (!TextUtils.isEmpty(key)) {
                positionDetail.setKey(key);
            }
            if (!TextUtils.isEmpty(value)) {
                positionDetail.setType(value);
            }
            aPositionDetailList.add(positionDetail);
        }

        return aPositionDetailList;
    }
}

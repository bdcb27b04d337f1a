/*
 * Dispatches Flutter method-channel calls by name to the native core. tdxWebCall adds the view ID,
 * plus the activity for two function names, to the parameters. TdxPopwindowUtil repacks them when
 * tdxFlutterUtil's cache holds a UIViewBase for that view, and tdxFuncCall then runs them, with
 * the callback's message returned as the reply. tdxSendData serialises its data and options and
 * replies with a JSON holding the error code and data. tdxHqggCtrlOnNotify turns its message map
 * into a tdxParam and delivers it to the cached view's onNotify.
 */
package io.flutter.tdxfluttermodule;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxUtil.TdxPopwindowUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class TdxFlutterMethodCallProcess {

    //定义上下文
    private Context context;

    /**
     * Plain factory; each call returns a new instance bound to the given context.
     */
    public static TdxFlutterMethodCallProcess createTdxFlutterMethodCallProcess(Context context) {
        return new TdxFlutterMethodCallProcess(context);
    }

    public TdxFlutterMethodCallProcess(Context context) {
        this.context = context;
    }

    /**
     * description ：FlutterView注册回调
     * parameters ：
     * return :
     **/
    public void onMethodCall(MethodCall call, MethodChannel.Result result, final int viewID, String activity) {
        // Branches compare call.method exactly; any name not listed falls through to
        // notImplemented.
        if (call.method.equals("tdxFlutterToAndroidMethod")) {
            // tdxFlutterToAndroidMethod replies with the fixed string "success".
            result.success("success");
        } else if (call.method.equals("tdxFlutterToNative_Function_PKMethod")) {
            String arguments = (String) call.argument("flutterParam");
        } else if (call.method.equals("tdxWebCall")) {//Flutter页面里调用了 flutter api tdxFuncWebCall

            // Function name and parameter map are read under the tdxFlutterUtil key constants; a
            // missing map becomes an empty one so the instance entry can still be added.
            String strFuncName = call.argument(tdxFlutterUtil.KEY_FLUTTERFUNCNAME);
            Map dictFuncParam = call.argument(tdxFlutterUtil.KEY_FLUTTERFUNCPARAM);
            if(dictFuncParam == null) {
                dictFuncParam = new HashMap();
            }
            // The view ID is stored as a string, e.g. viewID 7 gives "instance":"7".
            dictFuncParam.put("instance", "" + viewID);

            //tdxOpenNativeModule和tdxOpenUrl需要带上activity
            if ( !TextUtils.isEmpty(activity)){
                // Both conditions must hold: a non-empty activity and a function name exactly
                // equal to one of the two.
                if(TextUtils.equals(strFuncName, "tdxOpenNativeModule") || TextUtils.equals(strFuncName, "tdxOpenUrl")){
                    dictFuncParam.put("activity", activity);
                }
            }
            // Parameters are serialised with fastjson first; repacking happens only when the view
            // is cached, otherwise the plain JSON is sent on.
            String  strFuncParam = JSON.toJSONString(dictFuncParam);
            UIViewBase curViewBase = tdxFlutterUtil.GetFlutterViewBaseByKey(viewID);
            if(curViewBase != null) {//需要改造参数strFuncParam
                strFuncParam = TdxPopwindowUtil.getInstance().repackWebcallParam(curViewBase.GetShowView() ,strFuncName, strFuncParam);
            }
            tdxFuncWebCall(strFuncName, strFuncParam, result, viewID);
        } else if (call.method.equals("tdxSendData")) {
            String strFuncName = call.argument(tdxFlutterUtil.KEY_FLUTTERFUNCNAME);
            // A String data value passes through unchanged, any other value is serialised with
            // fastjson, and null leaves an empty string; e.g. a list [1,2] becomes "[1,2]".
            String funcDataSquareBrackets = call.argument(tdxFlutterUtil.KEY_FUNCDATASQUAREBRACKETS);
            Map optParam = call.argument(tdxFlutterUtil.KEY_FLUTTEROPTPARA);
            Object data = call.argument(tdxFlutterUtil.KEY_FLUTTERFUNCDATA);
            String funcDataJson = "";
            if(data != null) {
                if(data instanceof String) {
                    funcDataJson = (String)data;
                }
                else {
                    funcDataJson = JSON.toJSONString(data);
                }
            }

            String optParamJson = JSON.toJSONString(optParam);

            // Unlike the web-call path, this page id carries no view-ID suffix.
            String firstpage = tdxFlutterUtil.V_FLUTTERPAGEID;
            tdxAppFuncs.getInstance().tdxSendData(firstpage, strFuncName, funcDataJson, optParamJson, new tdxWebViewCtroller.tdxSendCallBackListener() {
                @Override
                public void onRecData(String tdxMark, String funcName, int nErrFlag, String szData) {
                    // Reply is a JSON string such as {"ERR_CODE":0,"KEY_DATA":"..."}; it is sent
                    // from the callback, so the Flutter call completes only when the core answers.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ERR_CODE", nErrFlag);
                        jsonObject.put("KEY_DATA", szData);
                        result.success(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (call.method.equals("tdxFlutterToNative_Function_MpTickMxMethod")) {
            try {
                String arguments = (String) call.argument("MpTickMxMethod_ParamsName");
                int startIndex = 0;
                int wantNum = 0;
                // fastjson's getIntValue yields 0 for a missing key, so absent Startxh or Wantnum
                // read as 0.
                JSONObject jsonObject = JSON.parseObject(arguments);
                startIndex = jsonObject.getIntValue("Startxh");
                wantNum = jsonObject.getIntValue("Wantnum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (call.method.equals("tdxHqggCtrlOnNotify")) {
            // msgID is unboxed straight into an int, so the call must include that argument.
            final int cMsgID = call.argument(tdxFlutterUtil.KEY_FLUTTER_MSGID);
            Map cMsgData = call.argument(tdxFlutterUtil.KEY_FLUTTER_MSGDATA);
            if (cMsgData == null) {
                cMsgData = new HashMap();
            }
            // Both values are added as strings; FlutterOnNotifyOwnerView reads notifyMsgID back
            // with optInt, which parses "12" to 12.
            cMsgData.put("instance", "" + viewID);
            cMsgData.put("notifyMsgID", "" + cMsgID);
            String strParams = JSON.toJSONString(cMsgData);
            FlutterOnNotifyOwnerView("OnNotifyByMsgID", strParams, viewID);
        } else {
            result.notImplemented();
        }
    }
    /**
     * description ：flutter请求web方法
     * parameters ：[strFuncName, strFuncParam, result, viewId]
     * return : void
     **/
    private void tdxFuncWebCall(String strFuncName, String strFuncParam, final MethodChannel.Result result, final int viewId) {
        // Page path joins the Flutter page id and view ID, e.g. viewId 3 gives
        // "__FlutterPageId:3".
        String firstpage = tdxFlutterUtil.V_FLUTTERPAGEID + ":" + viewId;

        tdxAppFuncs.getInstance().tdxFuncCall(firstpage, strFuncName, strFuncParam, new tdxWebViewCtroller.tdxWebCallListener() {
            @Override
            public void onCallBackListener(String strPagePath, String funcName, int errcode, String resultmsg) {
                // Only resultmsg goes back to Flutter. errcode and funcName are not used.
                AnsFlutterResult(errcode, resultmsg, resultmsg, funcName, result);
            }
        });
    }

    /**
     * Only strParamData reaches Flutter; any exception thrown by success is printed rather than
     * propagated.
     */
    private void AnsFlutterResult(int errcode, String resultmsg, String strParamData, String strParamJson, final MethodChannel.Result result) {
        if (result != null) {
            try {
                result.success(strParamData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early on empty params or page key; pageKey is otherwise only checked, not used.
     * Params must be JSON, and Param0 to Param2 default to "" and fill the three tdxParam slots;
     * e.g. {"notifyMsgID":"12","Param0":"A"} leads to onNotify(12, param, 0). Any parse error is
     * caught and ignored.
     */
    public static void FlutterOnNotifyOwnerView(String pageKey, String Params, int flutterViewId) {

        if (TextUtils.isEmpty(Params) || TextUtils.isEmpty(pageKey)) {
            return;
        }

        try {

            org.json.JSONObject paramJson = null;
            paramJson = new org.json.JSONObject(Params);
            int notifyMsgID = paramJson.optInt("notifyMsgID", -1);
            String strParam0 = paramJson.optString("Param0");
            String strParam1 = paramJson.optString("Param1");
            String strParam2 = paramJson.optString("Param2");
            UIViewBase curViewBase = null;
            curViewBase = GetFlutterViewBase(flutterViewId);// 根据界面ID获取缓存的ViewBase
            // A missing notifyMsgID reads as -1 and zero is rejected too, so only positive IDs
            // reach onNotify.
            if (curViewBase != null && notifyMsgID > 0) {
                tdxParam arParam = tdxFlutterUtil.GetTdxParamFormFlutter(strParam0, strParam1, strParam2);
                curViewBase.onNotify(notifyMsgID, arParam, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Thin wrapper over tdxFlutterUtil's cache; returns null when no view is registered under the
     * ID.
     */
    public static UIViewBase GetFlutterViewBase(int flutterViewId) {
        UIViewBase curViewBase = null;
        curViewBase = tdxFlutterUtil.GetFlutterViewBaseByKey(flutterViewId);
        return curViewBase;
    }
}

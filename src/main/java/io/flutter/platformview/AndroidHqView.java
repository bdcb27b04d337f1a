/*
 * Hosts a native view inside a Flutter platform view and passes messages both ways over an
 * optional method channel. The constructor reads the creation params and picks a view type from
 * "action". It builds a Bundle and has UIViewManage create and initialise the native view, whose
 * display view getView then hands to Flutter. Events the native view raises through its OEM
 * listener go to Flutter as "TDXMSG_CALL_BACK". "FlutterInvokeNative" calls whose JSON carries a
 * MSGTYPE go to the native view through SendCallBackMsg. On dispose an exit message is sent to the
 * native view and the channel handler is detached.
 */
package io.flutter.platformview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHqView implements PlatformView, MethodChannel.MethodCallHandler {

    /**
     * Null unless the params named a non-empty channel; every send path checks for null, so a view
     * without a channel still displays but exchanges no messages.
     */
    private MethodChannel mChannel;
    private UIViewBase mCurViewBase;
    /**
     * Kept after construction so dispose can echo it in the exit message; stays null when params
     * had no "action" key.
     */
    private String action;

    public AndroidHqView(Context context, int id, Map<String,Object>params, BinaryMessenger messenger) {
        // Default view type, replaced only when action is exactly "LAB_ZST" or "LAB_ZST_DR"; any
        // other action keeps this value.
        int mViewType = 386334720;
        if (params == null) params = new HashMap<>();
        if (params.containsKey("methodChannelName")) {
            // The channel is set up before the native view exists, so the OEM listener installed
            // below already has a channel to forward to.
            registerMethodCallHandler(messenger, (String)params.get("methodChannelName"));
        }
        if (params.containsKey("action")) {
            action = (String) params.get("action");
            if (action.equals("LAB_ZST")) {
                mViewType = 386400256;
            } else if (action.equals("LAB_ZST_DR")) {
                mViewType = 386465792;
            }
        }
        Bundle bundle = new Bundle();
        if (params.containsKey("action")) {
            bundle.putString("action", action);
        }
        if (params.containsKey("codeList")) {
            // codeList is expected as a map holding ZQCODE and ZQNAME strings and an integer
            // ZQSETCODE, copied into the Bundle for the native view.
            HashMap codeList = (HashMap) params.get("codeList");
            bundle.putString("ZQCODE", (String) codeList.get("ZQCODE"));
            bundle.putString("ZQNAME", (String) codeList.get("ZQNAME"));
            bundle.putInt("ZQSETCODE", (int) codeList.get("ZQSETCODE"));
        }
        mCurViewBase = UIViewManage.CreateViewBase(context, mViewType, bundle);
        // Type and bundle data are set before InitView builds the view, and the view InitView
        // returns is tagged with its owning UIViewBase.
        mCurViewBase.mViewType = mViewType;
        mCurViewBase.setBundleData(bundle);
        mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context).setTag(mCurViewBase);
        mCurViewBase.tdxActivity();
        // The listener always returns null; its only effect is forwarding the event JSON to
        // Flutter as a string.
        mCurViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject jsonObject) {
                invokeFlutterMethod("TDXMSG_CALL_BACK", jsonObject.toString());
                return null;
            }
        });
        outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=createMethodChannel");
    }

    /**
     * Null-guarded forwarder shared by dispose and processMethodCall to hand a JSON message to the
     * native view.
     */
    private void sendCallBackMsg(JSONObject jsonObject) {
        if (mCurViewBase != null && jsonObject != null)
            mCurViewBase.SendCallBackMsg(jsonObject);
    }

    @Override
    public View getView() {
        return mCurViewBase.GetShowView();
    }

    @Override
    public void dispose() {
        // Builds e.g. {"MSGTYPE":"MT_HQ_ExitView","action":"LAB_ZST"}; with a null action the key
        // is absent because org.json drops null values, and a JSONException is only printed before
        // sending.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MSGTYPE", "MT_HQ_ExitView");
            jsonObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCallBackMsg(jsonObject);
        // Detaching the handler stops later Flutter calls from reaching this disposed view.
        if (mChannel != null) mChannel.setMethodCallHandler(null);
    }

    private void outTrace(String trace) {
        if (trace != null) {
            System.out.println(trace);
        }
    }

    /**
     * A null or empty name leaves mChannel null, which turns off messaging in both directions.
     */
    public void registerMethodCallHandler(BinaryMessenger messenger, String methodChannelName) {
        if (!TextUtils.isEmpty(methodChannelName)) {
            mChannel = new MethodChannel(messenger, methodChannelName);
            mChannel.setMethodCallHandler(this);
        }
    }

    /**
     * Fire-and-forget send; the trace reads mCurViewBase, so it must run only after the native
     * view has been created.
     */
    public void invokeFlutterMethod(String method,String params) {
        outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=invokeMethod\ufffd\ufffd" + method);
        if (mChannel != null) mChannel.invokeMethod(method, params);
    }

    /**
     * Same as the two-argument form, but Flutter's reply is delivered to result.
     */
    public void invokeFlutterMethod(String method,String params,MethodChannel.Result result) {
        outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=invokeMethod\ufffd\ufffd" + method);
        if (mChannel != null) mChannel.invokeMethod(method, params, result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only FlutterInvokeNative is handled; it replies with the method name once
        // processMethodCall returns, whether or not anything was forwarded.
        switch (call.method) {
            case "FlutterInvokeNative": {
                outTrace("===Flutter=Native=ViewType:" + mCurViewBase.mViewType + "=\ufffd\ufffd\u02bd\ufffd\ufffd" + call.method + "=\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + call.arguments + mChannel.toString());
                processMethodCall(call.arguments.toString());
                result.success(call.method);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Silently drops input that is empty, not valid JSON, or lacks a non-empty MSGTYPE; e.g.
     * {"MSGTYPE":"X"} is forwarded, {"a":1} is not.
     */
    private void processMethodCall(String jsonArg) {
        if (TextUtils.isEmpty(jsonArg)) {
            return;
        }
        String msgType = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonArg);
            msgType = jsonObject.optString("MSGTYPE");
        } catch (Exception e) {

        }
        if (jsonObject == null || TextUtils.isEmpty(msgType)) {
            return;
        }
        sendCallBackMsg(jsonObject);
    }
}

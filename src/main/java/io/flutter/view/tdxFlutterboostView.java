/*
 * Hosts one Flutter page inside the app's view framework and bridges it both ways. InitView reads
 * the route and run parameter from the init bundle, packs them with a page id into JSON, attaches
 * engine bindings and registers the view in tdxFlutterUtil under its id; ExitView undoes both.
 * Dart's calls go first to onTdxMethodCall, which subclasses may claim, then to the shared call
 * processor. Native code reaches Dart through invokeMethod, parent notifies and registered
 * notifications, all of which are skipped while engineBindings is null.
 */
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.syvitix.AndroidCore.IFlutterEventCallBack;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;

import io.flutter.enginegroup.EngineBindings;
import io.flutter.enginegroup.EngineBindingsDelegate;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.tdxfluttermodule.TdxFlutterMethodCallProcess;
import io.flutter.tdxfluttermodule.tdxFlutterUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Flutter page in the frame. InitView starts an engine at the route of the bundle
 * ("tdxFlutterRoute", run parameters in "tdxFlutterRunParam"), caches the view under its id so
 * Dart calls can find it ("__FlutterPageId:id"), and routes Dart's calls on the channel to
 * onTdxMethodCall, then to TdxFlutterMethodCallProcess. Parent notifies 1342177495 (FuncName,
 * FuncParam, callback in obj) and registered notifications go to Dart as method calls.
 */
public class tdxFlutterboostView extends UIViewBase implements IRegWebInterface, EngineBindingsDelegate {
    /**
     * Shared by all instances; each constructor takes the current value and advances it, so ids
     * run 1, 2, 3 in construction order.
     */
    private static int sNextViewId = 1;

    protected EngineBindings engineBindings;
    protected String mContainerUrl = "";
    /**
     * True only when the route is exactly "ZXGEditPage"; set in InitView.
     */
    protected boolean isZxgEditPage = false;
    /**
     * Key of this view in tdxFlutterUtil's cache and part of the pageId sent to Dart, so calls
     * from Dart can be matched back to this view.
     */
    protected final int mFlutterViewId;
    private FrameLayout mLayout;
    private TdxFlutterMethodCallProcess mCallProcess;

    public tdxFlutterboostView(Context context) {
        super(context);
        mFlutterViewId = sNextViewId++;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        String runParam = "";
        // Without an init bundle the route stays "" and the engine runs "main".
        if (initBundle != null) {
            mContainerUrl = initBundle.getString("tdxFlutterRoute", "");
            runParam = initBundle.getString("tdxFlutterRunParam", "");
        }
        isZxgEditPage = TextUtils.equals(mContainerUrl, "ZXGEditPage");
        JSONObject params = new JSONObject();
        try {
            params.put("route", mContainerUrl);
            params.put("runParam", runParam);
            // pageId is V_FLUTTERPAGEID, a colon and the view id; for the third view created, the
            // suffix is ":3".
            params.put("pageId", tdxFlutterUtil.V_FLUTTERPAGEID + ":" + mFlutterViewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created before attach, because onMethodCall uses it without a null check.
        mCallProcess = TdxFlutterMethodCallProcess.createTdxFlutterMethodCallProcess(mContext);
        // An empty route falls back to the "main" entry point; the JSON params travel as one
        // string.
        engineBindings = new EngineBindings(mContext, this,
                TextUtils.isEmpty(mContainerUrl) ? "main" : mContainerUrl, params.toString(), false);
        engineBindings.attach();
        // Makes lookups by id reach this view; ExitView removes the same id.
        tdxFlutterUtil.AddFlutterViewBase(mFlutterViewId, this);
        mLayout = new FrameLayout(mContext);
        mLayout.setBackgroundColor(tdxAppFuncs.getInstance().GetXtColorSet("HQ_BACKCOLOR"));
        SetShowView(mLayout);
        return mLayout;
    }

    public int getFlutterViewId() {
        return mFlutterViewId;
    }

    /** Dart's calls on the page channel. */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (onTdxMethodCall(call, result)) {
            return;
        }
        Context context = getContext();
        // Passes the activity class name when the context is an Activity, otherwise "".
        mCallProcess.onMethodCall(call, result, mFlutterViewId,
                context instanceof Activity ? context.getClass().getName() : "");
    }

    /** A subclass answers the calls it handles itself and returns true. */
    protected boolean onTdxMethodCall(MethodCall call, MethodChannel.Result result) {
        return false;
    }

    /** Calls a method of the page's Dart side, without waiting for an answer. */
    public void invokeMethod(String method, Object arguments) {
        if (engineBindings != null) {
            engineBindings.getChannel().invokeMethod(method, arguments);
        }
    }

    /** The page's background colour as #RRGGBB. */
    public String getFlutterColor() {
        // The mask drops the alpha byte, so an opaque 0xFF112233 formats as #112233.
        return String.format("#%06X", tdxAppFuncs.getInstance().GetXtColorSet("HQ_BACKCOLOR") & 0xFFFFFF);
    }

    @Override
    public int OnParentNotify(Message msg) {
        // Only this message id is forwarded, and only while bindings exist; every other message
        // goes to the base class.
        if (msg.what == 1342177495 && engineBindings != null) {
            Bundle data = msg.getData();
            final String funcName = data.getString("FuncName", "");
            // The caller's callback rides in obj; anything else there means Dart's answer is
            // dropped.
            final IFlutterEventCallBack callBack = msg.obj instanceof IFlutterEventCallBack ? (IFlutterEventCallBack) msg.obj : null;
            // FuncName names the Dart method and FuncParam, defaulting to "", is its argument;
            // each outcome comes back with the method name and, on success, a null error.
            engineBindings.getChannel().invokeMethod(funcName, data.getString("FuncParam", ""), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    if (callBack != null) callBack.onCallBack(funcName, null, result);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    if (callBack != null) callBack.onCallBack(funcName, errorMessage, errorDetails);
                }

                @Override
                public void notImplemented() {
                    if (callBack != null) callBack.onCallBack(funcName, "notImplemented", null);
                }
            });
            // Returns 1 as soon as the call is sent; Dart's answer arrives later through the
            // callback.
            return 1;
        }
        return super.OnParentNotify(msg);
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    /** A notification the page registered for (tdxRegNotificationFlutter) goes to its callback. */
    @Override
    public void onSendOper(String strCallBack, String strOperType, String strParam) {
        if (!TextUtils.isEmpty(strCallBack)) {
            invokeMethod(strCallBack, strParam);
        }
    }

    @Override
    public void ExitView() {
        // Removes the cache entry before detaching, and nulling engineBindings afterwards turns
        // later invokeMethod calls and parent notifies into no-ops.
        tdxFlutterUtil.RemoveObj(mFlutterViewId);
        if (engineBindings != null) {
            engineBindings.detach();
            engineBindings = null;
        }
        super.ExitView();
    }
}

/*
 * Tracks H5 windows opened as OBMWrapperFragment pages inside an OBMWrapperActivity and routes
 * window and cross-window API calls among them. openH5InCurrView resumes a window already keyed by
 * viewName, or asks the activity for a new fragment and records it through attachNewWebView.
 * closeWin matches the caller's WebView against tracked entries and has the activity close that
 * fragment. registerModuleApi binds API names to the calling window, and handleModuleApi sends
 * calls to it and routes replies back to the stored caller callback. The three HashMaps are shared
 * by all these methods, and clearData empties them together.
 */
package com.wellebex.obmbase.util.multiweb;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.brivinix.util.LogUtil;
import com.wellebex.obmbase.Fragment.OBMWrapperFragment;
import com.wellebex.obmbase.activity.OBMWrapperActivity;
import com.wellebex.obmbase.callback.IOBMPluginCallback;
import com.wellebex.obmbase.callback.OBMPluginCallback;
import com.wellebex.obmbase.util.OBMResourceHolder;
import com.wellebex.obmbase.util.WebViewUtils;
import com.wellebex.obmbase.util.entity.NoGmuH5WebViewEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多Fragment实现的多窗口事件处理类
 */
public class NoGmuH5EventManager extends AbsH5EventManager {
    private static final String TAG = "NoGmuH5EventManager";
    /**
     * webViewMap有以下用途 :
     * 1、关闭窗口时 通过callback对应的WebView判断需要关闭哪个WebView 并通过entity得到对应的fragment
     * 2、按viewName获取对应窗口的params
     * 3、注册API时 通过WebView找到对应的entity
     */
    private Map<String, NoGmuH5WebViewEntity> webViewMap = new HashMap<String, NoGmuH5WebViewEntity>();

    /**
     * apiMap有以下用途 :
     * 1、模块间或H5与原生交互的接口注册
     */
    private Map<String, NoGmuH5WebViewEntity> apiMap = new HashMap<String, NoGmuH5WebViewEntity>();


    /**
     * apiCallbackMap有以下用途 :
     * 1、保存调用注册接口时的callback，用于回传结果
     */
    private Map<String, IOBMPluginCallback> apiCallbackMap = new HashMap<String, IOBMPluginCallback>();

    public NoGmuH5EventManager() {
    }

    /**
     * 关闭H5窗口
     */
    @Override
    public void closeWin(final IOBMPluginCallback callback, final JSONObject msg) {

        // Without a callback there is no WebView to match, so nothing is closed.
        if (callback == null) {
            LogUtil.info(TAG, "closeWin: callback is null");
            return;
        }
        // Only OBMPluginCallback instances are accepted. Any other IOBMPluginCallback
        // implementation is logged and ignored before any activity lookup.
        if (!(callback instanceof OBMPluginCallback)) {
            LogUtil.info(TAG, "closeWin: callback is not WellebexJSBridgeCallback");
            return;
        }

        // Only an OBMWrapperActivity can close an OBMWrapperFragment. When there is no current
        // activity, or it is of any other type, the call does nothing.
        Activity activity = OBMResourceHolder.currActivity();
        if (activity == null)
            return;

        if (!(activity instanceof OBMWrapperActivity)) {
            return;
        }

        final OBMWrapperActivity archa = (OBMWrapperActivity) activity;

        // Matching and closing run on the UI thread, where WebView access and fragment changes
        // happen, so webViewMap is read on that thread here.
        archa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webView = callback.getWebView();
                if (webView == null) {
                    LogUtil.info(TAG, "closeWin: webView is null");
                    return;
                }
                // Linear search by reference: the first entry whose WebView is the same object as
                // the caller's is closed. An entry with a null WebView is only logged, because
                // webView is non-null here and cannot match it.
                for (String key : webViewMap.keySet()) {
                    NoGmuH5WebViewEntity entity = webViewMap.get(key);
                    WebView currWebView = entity.getWebView();
                    if (currWebView == null) {
                        LogUtil.info(TAG, "closeWin: currWebView is null");
                    }
                    if (currWebView == webView) {
                        // doCloseWin passes the entry's fragment and msg to
                        // OBMWrapperActivity.closeWebView. webViewMap is not changed here.
                        doCloseWin(entity, archa, msg);
                        return;
                    }
                }
                LogUtil.info(TAG, "closeWin: webView not found");
            }

        });

    }

    private void doCloseWin(NoGmuH5WebViewEntity entity, OBMWrapperActivity activity, JSONObject msg) {
        activity.closeWebView(entity.getFragment(), msg);
    }

    /**
     * 打开新的H5窗口
     *
     * @param params 打开窗口所需要的参数 url，viewname，params
     */
    @Override
    public void openH5InCurrView(final JSONObject params, final IOBMPluginCallback callback) {
        // Same activity check as closeWin. Without an OBMWrapperActivity, no window is opened and
        // nothing is recorded.
        Activity activity = OBMResourceHolder.currActivity();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof OBMWrapperActivity)) {
            return;
        }

        final OBMWrapperActivity archa = (OBMWrapperActivity) activity;

        archa.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A hit means a fragment for this viewName already exists. It is resumed and shown
                // instead of a new one being opened.
                NoGmuH5WebViewEntity entity = getExistWebViewInfo(params.optString("viewName"));
                if (null != entity) { // 如果已经有保存过此webView的fragment, 就复用此fragment
                    LogUtil.info(TAG, "openH5InCurrView: webView exist");
                    JSONObject param = null;
                    // If params is missing or is not an object, getJSONObject throws. The
                    // exception is only printed and param stays null, so the else branch sends an
                    // empty object.
                    try {
                        param = params.getJSONObject("params");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (null != param) {
                        // 配置新的参数,给H5发送jsapiOnResume事件
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The page receives the new params under data. For example, params
                            // {"page":3} is sent with jsapiOnResume as {"data":{"page":3}}.
                            jsonObject.put("data", param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WebViewUtils.sendEvent(entity.getWebView(), "jsapiOnResume", jsonObject.toString());
                    } else {
                        WebViewUtils.sendEvent(entity.getWebView(), "jsapiOnResume", "{}");
                    }
                    // The stored entity keeps the params from the first open. getParams therefore
                    // does not reflect the values just sent with jsapiOnResume.
                    archa.showFragment(entity.getFragment());
                    return;
                } else {
                    LogUtil.info(TAG, "openH5InCurrView: webView not exist");
                    String url = null;
                    try {
                        // url and viewName are required. A missing one throws, the catch prints
                        // it, and no fragment is opened or tracked.
                        url = params.getString("url");
                        String viewName = params.getString("viewName");
                        OBMWrapperFragment fragment = archa.openInCurrView(url, viewName); // 新开启一个webView, 并保存一下当前的webView，供关闭时使用
                        // Records the new fragment so that closeWin and registerModuleApi can
                        // later find this window by its WebView.
                        attachNewWebView(params, fragment, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * fragment must be non-null, because its getCurrWebView is read. A repeated viewName replaces
     * the earlier entry under that key. If url or viewName is missing, nothing is stored.
     */
    public void attachNewWebView(JSONObject jsonObject, OBMWrapperFragment fragment, IOBMPluginCallback callback) {

        WebView currWebView;
        //必传
        String url;
        String viewName;
        NoGmuH5WebViewEntity entity = new NoGmuH5WebViewEntity();
        try {
            url = jsonObject.getString("url");
            viewName = jsonObject.getString("viewName");

            currWebView = fragment.getCurrWebView();
            entity.setWebView(currWebView);
            entity.setCallback(callback);
            entity.setViewName(viewName);
            entity.setUrl(url);
            entity.setFragment(fragment);
            // The put comes last. If "params" is missing or not an object, it is stored as null
            // and the window is still tracked.
            entity.setParams(jsonObject.optJSONObject("params"));
            webViewMap.put(viewName, entity);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact-key lookup. Returns null when no window with this viewName is tracked.
     */
    public NoGmuH5WebViewEntity getExistWebViewInfo(String viewName) {
        return webViewMap.get(viewName);
    }

    /**
     * Returns the named window's params. With an empty or unknown name it returns those of
     * whichever entry the HashMap yields first, which is not insertion order. Null when no
     * window is tracked or that window was opened without params.
     */
    @Override
    public JSONObject getParams(String viewName) {
        if (webViewMap.isEmpty()) return null;
        NoGmuH5WebViewEntity entity = null;
        if (!TextUtils.isEmpty(viewName)) {
            entity = webViewMap.get(viewName);
        }
        if (entity != null) {
            return entity.getParams();
        } else {
            for (String key : webViewMap.keySet()) {
                NoGmuH5WebViewEntity currEntity = webViewMap.get(key);
                if (currEntity != null) {
                    return currEntity.getParams();
                }
            }
        }
        return null;
    }

    /**
     * Requires apiStatus, apiName and an object apiParams. If any of them fails to parse, the
     * exception is printed and nothing else happens.
     */
    @Override
    public void handleModuleApi(JSONObject params, IOBMPluginCallback callback) {
        try {
            String apiStatus = params.getString("apiStatus");
            String apiName = params.getString("apiName");
            JSONObject apiParams = params.getJSONObject("apiParams");
            // callIn sends apiParams as a JS event named apiName to the window that registered it,
            // and remembers the caller. Any other status is the reply, forwarded to that
            // remembered caller as a success result.
            if ("callIn".equals(apiStatus)) {
                NoGmuH5WebViewEntity targetWebView = apiMap.get(apiName);
                if (targetWebView != null) {
                    // Only one pending caller is kept per apiName. A newer callIn replaces it, and
                    // the entry stays in the map after the reply.
                    apiCallbackMap.put(apiName, callback);
                    // For example, apiName getUser with apiParams {"id":2} fires the event getUser
                    // with payload {"id":2} in the registered window. An unregistered name is
                    // silently dropped.
                    WebViewUtils.sendEvent(targetWebView.getWebView(), apiName, apiParams.toString());
                }
            } else {
                IOBMPluginCallback apiCallback = apiCallbackMap.get(apiName);
                if (apiCallback != null) {
                    apiCallback.sendSuccessInfoJavascript(apiParams, true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private WebView getWebViewFromCallback(IOBMPluginCallback callback) {
        if (callback == null) return null;
        return callback.getWebView();
    }

    /**
     * Compares each entry's WebView by reference; that WebView may come from the entry's fragment.
     * Returns the first match, or null.
     */
    private NoGmuH5WebViewEntity getEntityWithWebView(WebView currWebView) {
        if (currWebView == null) return null;
        for (String key : webViewMap.keySet()) {
            NoGmuH5WebViewEntity entity = webViewMap.get(key);
            if (entity.getWebView() == currWebView) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 目前只考虑 JS给原生注册api
     */
    @Override
    public void registerModuleApi(JSONObject params, IOBMPluginCallback callback) {
        // Only a window already tracked in webViewMap can register APIs. A callback whose WebView
        // is null or unknown makes this call do nothing.
        NoGmuH5WebViewEntity entity = getEntityWithWebView(getWebViewFromCallback(callback));
        if (entity == null) return;
        try {
            // apiName must be a JSON array of names. Each name is bound to this window,
            // overwriting any earlier binding of the same name. A non-string element stops the
            // loop, and names already put stay registered.
            JSONArray jsonArray = params.getJSONArray("apiName");
            for (int i = 0; i < jsonArray.length(); i++) {
                String apiName = jsonArray.getString(i);
                apiMap.put(apiName, entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearData(Object attachObject) {
        // The argument is not used here; H5EventManager checks the owner before calling this
        // method.
        apiMap.clear();
        apiCallbackMap.clear();
        webViewMap.clear();
    }
}

/*
 * Forwards analytics events for pages, web views and clicks. The one-argument trackAppEvent builds
 * a click payload and passes it, as event "$AppClick", to the two-argument overload; the other
 * methods take their inputs and do nothing with them.
 */
package com.galrero.pbmobile.utils;

import android.text.TextUtils;
import android.webkit.WebView;

import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbXingYeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:<神策数据监控类></>
 */
public class PbSensorDataMonitor {

    /**
     * Private constructor: the class only offers static methods.
     */
    private PbSensorDataMonitor() {
    }

    /**
     * 追踪页面浏览事件（当前为空实现）
     *
     * @param url 页面链接
     * @param title 页面title
     */
    public static void trackAppScreen(String title, String url) {
    }

    /**
     * WebView打通（当前为空实现）
     */
    public static void showUpWebView(WebView webView, final boolean isShowup, final boolean isShowJavascriptbridge) {
    }

    /**
     * 神策埋点方法 添加事件（当前为空实现）
     *
     * @param eventName
     *            事件类型
     * @param properties
     *            事件自定义信息
     */
    public static void trackAppEvent(String eventName,
                                     JSONObject properties) {
    }

    /**
     * 神策统计方法：事件--点击,无需输入页面信息
     * @param eventName 点击的元素内容
     */
    public static void trackAppEvent(String eventName) {
        // Does nothing until the sensor-data SDK reports it is initialized.
        if (PbXingYeManager.getInstance().initedSensorDataSDK()) {
            JSONObject pro = new JSONObject();
            try {
                pro.put("$element_content", eventName);
                String uuid = PbXingYeManager.getInstance().getUUID();
                // Uses the uuid from PbXingYeManager, falling back to the global one when that is
                // empty or null.
                pro.put("uuid", TextUtils.isEmpty(uuid) ? PbGlobalData.getInstance().getUUID() : uuid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even if a put above failed, with whatever properties were added.
            PbSensorDataMonitor.trackAppEvent("$AppClick", pro);
        }
    }
}

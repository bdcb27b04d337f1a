/*
 * Routes page-view and event reports to the statistics backend named by PbGlobalData's statistics
 * type, which is read lazily and cached in a static field shared by every method.
 * switchMonitorPage picks the backend on each call, and the event overloads funnel int resource
 * ids and button names down to the string-based onEvent variants.
 */
package com.galrero.pbmobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrero.uimanager.data.PbGlobalData;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方统计监测方法
 */
public class PbBaiduMonitor {
    private static final String TAG = PbBaiduMonitor.class.getSimpleName();

    private PbBaiduMonitor() {
    }

    public static final String BAIDU = "baidu";
    public static final String UMENG = "umeng";
    public static final String TINGYUN = "tingyun";

    /**
     * Cached statistics type; while it is empty each call reads it again from PbGlobalData, and
     * once it is non-empty it is never refreshed.
     */
    private static String sStatisticsName;

    public static void switchMonitorPage(boolean isStart, Context context, String pageName) {
        // Calls without a page name report nothing.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        if (TextUtils.isEmpty(sStatisticsName)) {
            sStatisticsName = PbGlobalData.getInstance().getStatisticsType();
        }
        // An unset type falls back to the Baidu path; "tingyun" reports only page starts, through
        // PbSensorDataMonitor with the context's class name, and any other unknown type reports
        // nothing.
        if (TextUtils.isEmpty(sStatisticsName)) {
            baiduMonitorPage(isStart, context, pageName);
        } else if (sStatisticsName.equals(BAIDU)) {
            baiduMonitorPage(isStart, context, pageName);

        } else if (sStatisticsName.equals(UMENG)) {
            umengMonitorPage(isStart, context, pageName);
        } else if (sStatisticsName.equals(TINGYUN)) {
            if (isStart) {
                PbSensorDataMonitor.trackAppScreen(pageName, context.getClass().getName());
            }
        }
    }

    public static void onEvent(Context paramContext, int eventId, int valueId) {
        // Resolves both string resources with the context and delegates to the string overload.
        String matchedEvent = paramContext.getString(eventId);
        String eventStr = paramContext.getString(valueId);
        onEvent(paramContext, matchedEvent, eventStr);
    }

    public static void onEvent(Context paramContext, String eventId, String eventValue) {
        if (TextUtils.isEmpty(sStatisticsName)) {
            sStatisticsName = PbGlobalData.getInstance().getStatisticsType();
        }
    }

    /**
     * 监测点击事件方法
     *
     * @param paramContext context
     * @param eventId      event id
     * @param valueId      id
     * @param buttonName   buttonName
     */
    public static void onButtonClick(Context paramContext, int eventId, int valueId, String buttonName) {
        // Without a button name the plain event is sent; otherwise the name travels in a one-entry
        // map under the key "buttonClick".
        if (TextUtils.isEmpty(buttonName)) {
            onEvent(paramContext, paramContext.getString(eventId), paramContext.getString(valueId));
        } else {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("buttonClick", buttonName);
            onEvent(paramContext, paramContext.getString(eventId), paramContext.getString(valueId), hashMap);
        }
    }

    /**
     * 监测事件方法
     *
     * @param paramContext context
     * @param eventId      event id
     * @param valueId      id
     * @param params       传入的kv对象
     */
    public static void onEvent(Context paramContext, String eventId, String valueId, Map<String, String> params) {
        if (TextUtils.isEmpty(sStatisticsName)) {
            sStatisticsName = PbGlobalData.getInstance().getStatisticsType();
        }
    }

    private static void baiduMonitorPage(boolean isStart, Context context, String pageName) {

    }


    private static void umengMonitorPage(boolean isStart, Context context, String pageName) {
    }

}

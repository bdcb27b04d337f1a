/*
 * Deprecated singleton that, at startup, picks one analytics back end from GMU configuration and
 * starts it by reflection. initAnaly loads the analyticsgrowingio and analyticsumeng configs, each
 * falling back to the generic "analytics" config. Only one back end is started, and the first
 * takes precedence when both have a "config" key. Reflection failures are logged or printed and
 * never rethrown, so startup continues when an analytics module is not bundled.
 */
package com.wellebex.gmubase.manager;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化埋点、统计相关服务
 */
@Deprecated
public class AnalyticsManager {

    /**
     * Used when the config has no trackerHost entry.
     */
    private final static String DEFAULT_GIOTRACKHOST = "growtrack.hs.net";

    private static AnalyticsManager mInstance;


    /**
     * Lazily created under the class lock, so concurrent callers get the same instance.
     */
    public synchronized static AnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
        }
        return mInstance;
    }

    public void initAnaly(Application application) {
        JSONObject jsonObjectGIO = getAnalyticsJSONByGmuName("analyticsgrowingio");
        JSONObject jsonObjectUM = getAnalyticsJSONByGmuName("analyticsumeng");

        // If neither named config exists but "analytics" has a config key, both lookups return
        // that same object, this branch wins and preInitUM never runs.
        if (jsonObjectGIO != null && jsonObjectGIO.has("config")) {
            initGIO(application, jsonObjectGIO);
        } else if (jsonObjectUM != null && jsonObjectUM.has("config")) {
            preInitUM(application);
        }
    }

    /**
     * Returns null only when neither the named config nor the generic "analytics" config can be
     * loaded.
     */
    private JSONObject getAnalyticsJSONByGmuName(String gmuName) {
        JSONObject json = GmuManager.getInstance().loadGmuConfig(gmuName);
        if (json == null) {
            json = GmuManager.getInstance().loadGmuConfig("analytics");
        }
        return json;
    }

    private void preInitUM(Application application) {
        try {
            Class<?> umengclass = Class.forName("com.wellebex.analyticsumgmu.umeng.service.UMengInformationCollectionImpl");
            Method method = umengclass.getMethod("preInit", Application.class);
            // preInit is called with a null receiver, so it must be static; a
            // ClassNotFoundException is only printed, not logged.
            method.invoke(null, application);
        } catch (NoSuchMethodException e) {
            LogUtils.e("initUMAnaly preInit", ": NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.e("initUMAnaly preInit", ": IllegalAccessException");
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            LogUtils.e("initUMAnaly preInit", ": InvocationTargetException");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getJSONObject throws when "config" is not an object, and that lands in the outer catch. An
     * empty accountId_Android skips initialization entirely.
     */
    private void initGIO(Application application, JSONObject jsonObject) {
        try {
            JSONObject config = jsonObject.getJSONObject("config");
            String accountId_Android, dataSourceId_Android, trackerHost, appStore, urlScheme_Andoird;

            accountId_Android = config.optString("accountId_Android", "");
            dataSourceId_Android = config.optString("dataSourceId_Android", "");
            trackerHost = config.optString("trackerHost", DEFAULT_GIOTRACKHOST);
            appStore = config.optString("appStore", "");
            urlScheme_Andoird = config.optString("urlScheme_Android", "");
            if (!TextUtils.isEmpty(accountId_Android)) {
                //反射调用GrowingIO埋点实现，如果失败不影响业务正常运行
                try {
                    Class<?> giogmuclass = Class.forName("com.wellebex.analyticsgrowingiogmu.GrowIOInformationCollectionImpl");
                    Method getInsMethod = giogmuclass.getMethod("getInstance");
                    // getInstance is called statically, and its result becomes the receiver of
                    // init below.
                    Object mInstance = getInsMethod.invoke(null, null);

                    Method probstatic = giogmuclass.getMethod("init", Application.class, String.class, Map.class);

                    Map<String, Object> mParams = new HashMap<>();
                    mParams.put("accountId_Android", accountId_Android);
                    mParams.put("dataSourceId_Android", dataSourceId_Android);
                    mParams.put("trackerHost", trackerHost);
                    mParams.put("isDebug", isDebugMode(application));
                    mParams.put("appStore", appStore);
                    // Stored under "urlScheme", not under the config key name it was read from.
                    mParams.put("urlScheme", urlScheme_Andoird);
                    // The second argument is passed as an empty string; all the settings travel in
                    // mParams.
                    probstatic.invoke(mInstance, application, "", mParams);

                } catch (NoSuchMethodException e) {
                    LogUtils.e("initGIOAnaly", ": NoSuchMethodException");
                } catch (IllegalAccessException e) {
                    LogUtils.e("initGIOAnaly", ": IllegalAccessException");
                } catch (InvocationTargetException e) {
                    Throwable targetEx = e.getCause();
                    targetEx.printStackTrace();
                    LogUtils.e("dfy", "Throwable" + targetEx.toString());
                    LogUtils.e("initGIOAnaly", ": InvocationTargetException");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the application's flags include FLAG_DEBUGGABLE; a null context
     * counts as not debuggable.
     */
    private boolean isDebugMode(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

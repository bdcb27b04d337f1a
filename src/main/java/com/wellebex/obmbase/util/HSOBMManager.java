/*
 * Prepares a hybrid web container, checks Android runtime permissions and launches the web
 * activity for a URL, keeping all shared state in static fields. The init overloads store the
 * context, activity and URL in those statics and start the hybrid framework. They then post a
 * Runnable to a worker thread that has its own Looper; the Runnable copies assets, records the
 * firstInstall flag and, in the overloads that take an activity, calls openOBM. The openOBM
 * variants either run the startup permission check and then start ObmActivity with the URL in a
 * bundle, or start it directly. Permission helpers fill $app-templated prompts into
 * PermissionsActivity before checking, event methods forward to one registered listener or the
 * current WebView, and a separate offline path opens the URL through GmuManager.
 */
package com.wellebex.obmbase.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.brivinix.perssion.PermissionBean;
import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.util.Callback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.PermissionConfig;
import com.brivinix.util.StringUtil;
import com.brivinix.util.log.ObmLog;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.utils.PermissionCallBack;
import com.wellebex.gmubase.utils.PermissionsHelper;
import com.wellebex.obmbase.activity.OBMWrapperActivity;
import com.wellebex.obmbase.activity.ObmActivity;
import com.wellebex.obmbase.activity.PermissionsActivity;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.obmbase.inetrfaces.ObmEventListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HSOBMManager {

    private final static String TAG = "HSOBMManager";
    /**
     * Request code 9999 is used by startActivityForResult and returned by getRequestCode, so
     * result handlers can match these results.
     */
    private final static int REQUEST_CODE_FOR_MAIN_ACTIVITY_RESULT = 9999;
    /**
     * Starts as an empty object. setObmUser replaces it wholesale, and getUrlParam rebuilds it
     * from its previous keys plus the query pairs.
     */
    private static JSONObject obmUser = new JSONObject();
    private static JSONObject obmStyle = new JSONObject();

    /**
     * Assigned by each init overload and by openOfflineUrl. getPermissionWord reads it to look up
     * the app name, so it must be set before a prompt is built without an explicit name.
     */
    public static Context mContext;
    /**
     * Set by init(Context, Activity, String) and by openOfflineUrl. When it is non-null, openPage
     * and openPageWithServerUrl finish the calling activity after launching.
     */
    public static Activity sActivity;
    /**
     * Set by the PermissionsActivity init overloads and read by runnableNoServer and
     * runnableWithServer.
     */
    public static PermissionsActivity mActivity;

    /**
     * Created in the PermissionsActivity init overloads and dismissed by their runnables, both on
     * success and after an exception.
     */
    public static ProgressDialog m_pDialog;
    /**
     * This field and channelCode are write-once: their setters ignore a new value once a non-empty
     * one is stored.
     */
    public static String obmOAID = "";
    public static String channelCode = "";

    /**
     * A single listener slot; each send method does nothing while it is unset.
     */
    private static ObmEventListener obmEventListener;

    public static String APP_KEY_HH = "";
    private static final String GMU_WEBVIEW_FRAGMENT = "gmu://lightwebview";

    public static Context getContext(){
        return mContext;
    }
    /**
     * Returns the activity that OBMResourceHolder reports as current, not sActivity or mActivity.
     */
    public static Activity getObmActivity(){
        return OBMResourceHolder.currActivity();
    }

    public static void setPackageName(String packageName) {
        HSOBMManager.packageName = packageName;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String webUrl = "";
    private static String packageName = "";
    private static String appName = "";

    /**
     * Each prompt uses $app as a placeholder that getPermissionWord replaces with the app name.
     * The fields are public and non-final, so a host can overwrite the texts before a check builds
     * its prompt.
     */
    public static String PERMISSION_STORAGE = "$app需要获取您的存储权限，拒绝开通将影响您的正常业务办理，请您确认授权存储权限。";
    public static String PERMISSION_SETTING_STORAGE = "$app需要获取您的存储权限，您可通过设置→应用→$app→权限管理→打开存储权限。";
    public static String PERMISSION_PHONE_STATE = "$app需要获取您的电话权限，拒绝开通将影响您的正常业务办理，请您确认授权电话权限。";
    public static String PERMISSION_SETTING_PHONE_STATE = "$app需要获取您的电话权限。您可通过设置→应用→$app→权限管理→打开电话权限。";
    public static String PERMISSION_CAMERA = "$app需要获取您的相机权限，拒绝开通将影响您的正常业务办理，请您确认授权相机权限。";
    public static String PERMISSION_SETTING_CAMERA = "$app需要获取您的相机权限，您可通过设置→应用→$app→权限管理→打开相机权限。";
    public static String PERMISSION_CAMERA_BANKCARD = "$app需要获取您的相机权限用于采集银行卡图像，请您确认授权相机权限。";
    public static String PERMISSION_SETTING_CAMERA_BANKCARD = "$app需要获取您的相机权限采集银行卡图像，您可通过设置→应用→$app→权限管理→打开相机权限。";
    public static String PERMISSION_CAMERA_IDCARD = "$app需要获取您的相机权限用于采集身份证图像，请您确认授权相机权限。";
    public static String PERMISSION_SETTING_CAMERA_IDCARD = "$app需要获取您的相机权限用于采集身份证图像。您可通过设置→应用→$app→权限管理→打开相机权限。";
    public static String PERMISSION_CAMERA_HEAD = "$app需要获取您的相机权限用于采集客户头像，请您确认授权相机权限。";
    public static String PERMISSION_SETTING_CAMERA_HEAD = "$app需要获取您的相机权限用于采集客户头像，您可通过设置→应用→$app→权限管理→打开相机权限。";
    public static String PERMISSION_CAMERA_VIDEOAUTH = "$app需要获取您的相机权限用于视频见证，请您确认授权相机权限。";
    public static String PERMISSION_SETTING_CAMERA_VIDEOAUTH = "$app需要获取您的相机权限用于视频见证，您可通过设置→应用→$app→权限管理→打开相机权限。";
    public static String PERMISSION_CAMERA_ARCH = "$app需要获取您的相机权限用于采集档案图片，请您确认授权相机权限。";
    public static String PERMISSION_SETTING_CAMERA_ARCH = "$app需要获取您的相机权限用于采集档案图片，请您确认授权相机权限。";
    public static String PERMISSION_RECORD_AUDIO = "$app需要获取您的麦克风权限。拒绝开通将影响您的正常业务办理，请您确认授权麦克风权限。";
    public static String PERMISSION_SETTING_RECORD_AUDIO = "$app需要获取您的麦克风权限。您可通过设置→应用→$app→权限管理→打开麦克风权限。";
    public static String PERMISSION_RECORD_AUDIO_VIDEOAUTH = "$app需要获取您的麦克风权限用于视频见证，请您确认授权麦克风权限。";
    public static String PERMISSION_SETTING_RECORD_AUDIO_VIDEOAUTH = "$app需要获取您的麦克风权限用于视频见证。您可通过设置→应用→$app→权限管理→打开";
    public static String PERMISSION_WIFI = "$app需要获取您的wifi权限。拒绝开通将影响您的正常业务办理，请您确认授权wifi权限。";
    public static String PERMISSION_SETTING_WIFI = "$app需要获取您的wifi权限。您可通过设置→应用→$app→权限管理→打开wifi权限。";
    public static String PERMISSION_LOCATION = "$app需要获取您的位置权限。拒绝开通将影响您的正常业务办理，请您确认授权位置权限。";
    public static String PERMISSION_SETTING_LOCATION = "$app需要获取您的位置权限。您可通过设置→应用→$app→权限管理→打开位置权限。";

    /**
     * Stores a non-null user before delegating; a null user keeps the previous obmUser. Because
     * activity is a PermissionsActivity, the call resolves to the permission-checking two-argument
     * overload.
     */
    public static void openOBM(PermissionsActivity activity, String url, JSONObject user) {
        ObmLog.d(TAG, "【openOBM】Permissions-withuser");
        if (null == url) {
            ObmLog.d(TAG, "参数URL有误");
            return;
        }
        if (null != user)
            setObmUser(user);

        openOBM(activity, url);
    }

    /**
     * Same as the overload above, but the call resolves to openOBM(Context, String). That overload
     * casts context to Activity, so it needs an Activity instance.
     */
    public static void openOBM(Context context, String url, JSONObject user) {
        ObmLog.d(TAG, "【openOBM】noPermissions-withuser");
        if (null == url) {
            ObmLog.d(TAG, "参数URL有误");
            return;
        }
        if (null != user)
            setObmUser(user);

        openOBM(context, url);
    }

    /**
     * The page opens only from the callback. checkPermission invokes it when the permissions are
     * already held or when its onGranted fires. The null url check also happens only inside the
     * callback.
     */
    public static void openOBM(final PermissionsActivity activity, final String url) {
        ObmLog.d(TAG, "【openOBM】Permissions-nouser");
        checkPermission(activity, new Callback() {
            @Override
            public void onInvoke(Object data) {
                if (null == url) {
                    ObmLog.d(TAG, "参数URL有误");
                    return;
                }
                try {
                    // Recorded on the activity before launching; an exception from this step or
                    // from the launch is printed and swallowed.
                    activity.LIGHT_WEBVIEW_URL = url;
                    openPage(activity, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stores url in the shared webUrl and passes it to ObmActivity under the key webUrl. The
     * caller is finished only when sActivity was set, for example by init(Context, Activity,
     * String); otherwise it stays on the back stack.
     */
    public static void openPage(PermissionsActivity activity, String url) {
        HSOBMManager.webUrl = url;
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        Intent intent = new Intent(activity, ObmActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);

        if (null != HSOBMManager.sActivity) {
            activity.finish();
        }
    }

    /**
     * Unlike openOBM(PermissionsActivity, String), this path skips the permission check and, after
     * initializing logging, goes straight to the launch.
     */
    public static void openOBM(final PermissionsActivity activity, final String url, final String serverUrl) {
        if (null == url) {
            ObmLog.d(TAG, "参数URL有误");
            return;
        }
        activity.LIGHT_WEBVIEW_URL = url;
        //初始化日志
        LogUtil.init(activity.getApplication());
        openPageWithServerUrl(activity, url, serverUrl);
    }

    /**
     * server_url is put both as an extra and in the bundle. putExtras merges the bundle in, so the
     * intent carries the same value under that key.
     */
    public static void openPageWithServerUrl(PermissionsActivity activity, String url, String serverUrl) {
        HSOBMManager.webUrl = url;
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        bundle.putString("server_url", serverUrl);

        Intent intent = new Intent(activity, ObmActivity.class);
        intent.putExtra("server_url", serverUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);

        if (null != HSOBMManager.sActivity) {
            activity.finish();
        }
    }

    /**
     * Launches directly, with no permission check, and never finishes the caller.
     * runnableNoPermissions reaches this overload.
     */
    public static void openOBM(Activity activity, String url) {
        ObmLog.d(TAG, "【openOBM】noPermissions");
        //初始化日志
        LogUtil.init(activity.getApplication());
        HSOBMManager.webUrl = url;
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);

        Intent intent = new Intent(activity, ObmActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        ObmLog.d(TAG, "openOBM - 开始启动");
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException before any permission
     * check. Logging is initialized at once, while webUrl is set and ObmActivity started only
     * inside the callback.
     */
    public static void openOBM(final Context context, final String url) {
        Activity activity = (Activity) context;
        LogUtil.init(activity.getApplication());
        checkPermission(activity, new Callback() {
            @Override
            public void onInvoke(Object data) {
                ObmLog.d(TAG, "【openOBM】context");
                HSOBMManager.webUrl = url;
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", url);
                Intent intent = new Intent(context, ObmActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                ObmLog.d(TAG, "openOBM - 开始启动");
            }
        });
    }

    /**
     * Opens OBMWrapperActivity with the url under webUrl, without checking permissions and without
     * updating the static webUrl.
     */
    public static void openOBMWithoutGmu(Activity activity, String url) {
        //初始化日志
        LogUtil.init(activity.getApplication());
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);

        Intent intent = new Intent(activity, OBMWrapperActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Starts the intent from the activity that OBMResourceHolder reports as current, so that
     * activity receives the result under code 9999.
     */
    public static void startActivityForResult(Intent intent) {
        getObmActivity().startActivityForResult(intent, REQUEST_CODE_FOR_MAIN_ACTIVITY_RESULT);
    }


    /**
     * A null listener is ignored, so passing null cannot clear a registered listener.
     */
    public static void setEventListener(ObmEventListener listener) {
        if (null != listener) {
            HSOBMManager.obmEventListener = listener;
        }
    }

    /**
     * Each send method forwards to the matching listener callback and does nothing when no
     * listener is registered.
     */
    public static void sendLoginEvent(JSONObject user) {
        if (null != HSOBMManager.obmEventListener) {
            HSOBMManager.obmEventListener.loginListener(user);
        }
    }

    public static void sendLogoutEvent(JSONObject user) {
        if (null != HSOBMManager.obmEventListener) {
            HSOBMManager.obmEventListener.logoutListener(user);
        }
    }

    public static void sendBusinessEvent(JSONObject obm) {
        if (null != HSOBMManager.obmEventListener) {
            HSOBMManager.obmEventListener.businessListener(obm);
        }
    }

    public static void sendActivityResultEvent(int reqestCode, int resultCode, Intent data) {
        if (null != HSOBMManager.obmEventListener) {
            HSOBMManager.obmEventListener.activityResultListener(reqestCode, resultCode, data);
        }
    }

    public static void sendExternalJumpListener(JSONObject data) {
        if (null != HSOBMManager.obmEventListener) {
            HSOBMManager.obmEventListener.externalJumpListener(data);
        }
    }

    public static boolean isGHKH = true;

    /**
     * Assigns only while the stored value is null or empty by StringUtil.isNullOrEmpty. Once "a"
     * is stored, a later "b" is ignored; an empty first value leaves the field open for a later
     * call.
     */
    public static void setStrOAID(String strOaid) {
        if (StringUtil.isNullOrEmpty(obmOAID)) {
            obmOAID = strOaid;
        }
    }

    public static String getStrOAID() {
        return obmOAID;
    }

    /**
     * Same write-once rule as setStrOAID.
     */
    public static void setChannelCode(String strChannelCode) {
        if (StringUtil.isNullOrEmpty(channelCode)) {
            channelCode = strChannelCode;
        }
    }

    public static String getChannelCode() {
        return channelCode;
    }


    public static JSONObject getObmUser() {
        return obmUser;
    }

    /**
     * Replaces the reference rather than merging keys into the existing user.
     */
    public static void setObmUser(JSONObject user) {
        obmUser = user;
    }

    public static void setObmStyle(JSONObject style) {
        obmStyle = style;
    }

    public static JSONObject getObmStyle() {
        return obmStyle;
    }

    // ---------------------------------------------------------------------------------------------

    public static void init(Context context) {
        // On HybridCore.InstantiationException the method logs and returns, so no worker thread is
        // started.
        try {
            //初始化日志
            LogUtil.init(context);
            mContext = context;
            ObmActivity.setApplicationCntext(context);
            HybridCore.initHybridFramework(context);
        } catch (HybridCore.InstantiationException e) {
            ObmLog.d(TAG, "初始化失败");
            return;
        }

        try {
            // The worker gets its own Looper so that new Handler() is bound to this thread.
            // Without Looper.prepare the Handler constructor throws. A quit posted after the
            // runnable ends Looper.loop, so the thread exits once the runnable finishes.
            Thread thread = new Thread() {
                public void run() {
                    ObmLog.d(TAG, "--obm 初始化开始--");
                    Looper.prepare();
                    Handler handler = new Handler();
                    handler.post(runnable);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Looper.myLooper().quitSafely();
                        }
                    });
                    Looper.loop();
                }
            };
            // init returns right after starting the thread, so the asset copy completes
            // asynchronously.
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies bundled assets and records the firstInstall config key, and opens no page. Unlike the
     * other runnables, it does not catch exceptions.
     */
    static final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ObmLog.d(TAG, "【runnable】");
            ObmGmuManger.copyFilesFromAssets();
            AppConfig.setConfig("firstInstall", "thisisnotfirstinstall");
            ObmLog.d(TAG, "--obm 初始化完成 runnable--");
        }
    };

    /**
     * Initializes without a permission check; the page is opened later by runnableNoPermissions on
     * the worker thread.
     */
    public static void init(Context context, Activity activity, final String url) {

        try {
            //初始化日志
            LogUtil.init(context);
            String mUrl = url;
            // Only for this package id is the url passed through getUrlParam, which strips the
            // query, merges its pairs into obmUser and returns the base that is opened. For
            // example, page?a=1 opens page and puts a=1 into obmUser.
            if ("com.wellebex.obm.android".equals(Util.getPackageName(context))) {
                mUrl = getUrlParam(url);
            }
            // The original url, query included, is persisted, not mUrl.
            SharedPreferencesUtils.setParam(context, "Set_WebUrl", url);

            mContext = context;
            sActivity = activity;
            // Written to the shared static before the worker starts, because the runnable reads
            // mUrl from there.
            HSOBMManager.mUrl = mUrl;
            ObmActivity.setApplicationCntext(context);
            HybridCore.initHybridFramework(context);
        } catch (HybridCore.InstantiationException e) {
            ObmLog.d(TAG, "初始化失败");
            return;
        }

        try {
            Thread thread = new Thread() {
                public void run() {
                    ObmLog.d(TAG, "--obm 初始化开始--");
                    Looper.prepare();
                    Handler handler = new Handler();
                    handler.post(runnableNoPermissions);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Looper.myLooper().quitSafely();
                        }
                    });
                    Looper.loop();
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are logged and not rethrown. This calls the Activity overload of openOBM
     * because sActivity is declared as Activity, so no permission check happens.
     */
    static final Runnable runnableNoPermissions = new Runnable() {
        @Override
        public void run() {
            try {
                ObmLog.d(TAG, "【runnableNoPermissions】");
                ObmGmuManger.copyFilesFromAssets();
                AppConfig.setConfig("firstInstall", "thisisnotfirstinstall");
                ObmLog.d(TAG, "--obm 初始化完成 runnableNoPermissions--");
                openOBM(sActivity, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the state and runs runnableNoServer on a worker thread. The page opens through the
     * permission-checking overload once the assets are copied.
     */
    public static void init(Context context, PermissionsActivity activity, final String url) {

        try {
            ObmLog.d(TAG, "【init】");
            SharedPreferencesUtils.setParam(context, "Set_WebUrl", url);
            // Created before the framework starts; runnableNoServer dismisses it before opening
            // the page or after an exception.
            m_pDialog = DialogTools.progressDialog(activity, "正在加载 请稍后...");

            mContext = context;
            mActivity = activity;
            mUrl = url;
            ObmActivity.setApplicationCntext(context);
            HybridCore.initHybridFramework(context);
        } catch (HybridCore.InstantiationException e) {
            ObmLog.d(TAG, "初始化失败");
            return;
        }

        try {
            Thread thread = new Thread() {
                public void run() {
                    ObmLog.d(TAG, "--obm 初始化开始--");
                    Looper.prepare();
                    Handler handler = new Handler();
                    handler.post(runnableNoServer);
                    Looper.loop();
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mActivity is a PermissionsActivity, so this resolves to the permission-checking openOBM
     * overload. Exceptions are logged and the dialog is dismissed.
     */
    static final Runnable runnableNoServer = new Runnable() {
        @Override
        public void run() {
            try {
                ObmLog.d(TAG, "【runnableNoServer】");
                ObmGmuManger.copyFilesFromAssets();
                AppConfig.setConfig("firstInstall", "thisisnotfirstinstall");
                ObmLog.d(TAG, "--obm 初始化完成  runnableNoServer--");
                // Dismissed before openOBM, so the dialog is gone before the permission check or
                // the launch.
                if (null != m_pDialog) {
                    m_pDialog.dismiss();
                }
                openOBM(mActivity, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != m_pDialog) {
                    m_pDialog.dismiss();
                }
            }
        }
    };

    /**
     * Returns a hard-coded SDK version string.
     */
    public static String getSdkVersion() {
        return "4.6.5";
    }


    /**
     * Read by the runnables at run time, so the init overloads must assign them before posting.
     */
    public static String mUrl = "";
    public static String mServerUrl = "";


    /**
     * Works like the three-argument PermissionsActivity init, but it also stores server.
     * runnableWithServer then opens the page through the server-url overload, which skips the
     * permission check.
     */
    public static void init(Context context, PermissionsActivity activity, final String url, final String server) {
        try {
            SharedPreferencesUtils.setParam(context, "Set_WebUrl", url);
            m_pDialog = DialogTools.progressDialog(activity, "正在加载 请稍后...");

            mContext = context;
            mActivity = activity;
            mUrl = url;
            // Read only by runnableWithServer.
            mServerUrl = server;
            ObmActivity.setApplicationCntext(context);
            HybridCore.initHybridFramework(context);
        } catch (HybridCore.InstantiationException e) {
            ObmLog.d(TAG, "初始化失败");
            return;
        }
        try {
            Thread thread = new Thread() {
                public void run() {
                    ObmLog.d(TAG, "--obm 初始化开始--");
                    Looper.prepare();
                    Handler handler = new Handler();
                    handler.post(runnableWithServer);
                    Looper.loop();
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final Runnable runnableWithServer = new Runnable() {
        @Override
        public void run() {
            try {
                ObmLog.d(TAG, "【runnableWithServer】");
                ObmGmuManger.copyFilesFromAssets();
                AppConfig.setConfig("firstInstall", "thisisnotfirstinstall");
                ObmLog.d(TAG, "--obm 初始化完成 runnableWithServer--");
                if (null != m_pDialog) {
                    m_pDialog.dismiss();
                }
                // Resolves to openOBM(PermissionsActivity, String, String), so the page opens with
                // no permission check.
                openOBM(mActivity, mUrl, mServerUrl);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != m_pDialog) {
                    m_pDialog.dismiss();
                }
            }
        }
    };


    /**
     * 设置活体检测所需的license及模型文件路径
     */
    public static void setSenseTimeLiveCheckPaths(String licensePath, String alignPath, String augustPath, String eyeStatePath,
                                                  String headPosePath, String hunterPath, String pageantPath, String rgbGeneralPath) {
        // Only assigns the paths into OBMConstants: the license path first, then the seven model
        // file paths.
        OBMConstants.ST_LICENSE_PATH = licensePath;
        OBMConstants.ST_MODEL_ALIGN_PATH = alignPath;
        OBMConstants.ST_MODEL_AUGUST_PATH = augustPath;
        OBMConstants.ST_MODEL_EYESTATE_PATH = eyeStatePath;
        OBMConstants.ST_MODEL_HEADPOSE_PATH = headPosePath;
        OBMConstants.ST_MODEL_HUNTER_PATH = hunterPath;
        OBMConstants.ST_MODEL_PAGEANT_PATH = pageantPath;
        OBMConstants.ST_MODEL_RGB_GENERAL_PATH = rgbGeneralPath;
    }

    /**
     * Returns the url before the first ? and, as a side effect, replaces obmUser with its previous
     * string values plus the query pairs, with query values winning on equal keys. Example:
     * page?a=1&b=x=y with obmUser {a:0,c:2} returns page and sets obmUser to {a:1,b:x=y,c:2}.
     * Values are not URL-decoded. A url without ? is returned unchanged, and obmUser is left
     * untouched.
     */
    public static String getUrlParam(String url) {
        int idx = url.indexOf("?");
        if (idx == -1) {
            return url;
        } else {
            String param = url.substring(idx + 1);
            // An empty query such as page? splits into a single empty string. It has no =, so the
            // method returns page early and leaves obmUser unchanged.
            String[] xs = param.split("\\&");
            // Uses the same index as idx, so nurl is everything before the first ?.
            String nurl = url.substring(0, url.indexOf("?"));
            Map<String, String> keyMap = new HashMap<>();
            //设置默认值
            JSONObject sjson = HSOBMManager.getObmUser();
            Iterator<String> keys = sjson.keys();

            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns every value into its string form, so numbers and nested
                    // objects come back as strings in the rebuilt obmUser.
                    keyMap.put(key, sjson.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return nurl;
            }

            // A pair without "=" (as in "page?a=1&b", or an empty pair from "?&") throws on cs[1].
            // That returns the bare url and leaves obmUser unchanged, even if earlier pairs were
            // parsed. Only the first "=" separates key and value, so a value may contain "=".
            for (String s : xs) {
                String[] cs = s.split("=", 2);
                try {
                    keyMap.put(cs[0], cs[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return nurl;
                }
            }
            HSOBMManager.setObmUser(new JSONObject(keyMap));
            return nurl;
        }
    }

    /**
     * 静默校验初始化所需权限，缺少时再申请，授权后回调
     */
    public static void checkPermission(Activity activity, Callback callback) {
        // The checked set is storage, phone state and Wi-Fi state; from API level 33 the storage
        // permission is dropped.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        }
        // isFilter true makes this a pure check with no request. When all permissions are held,
        // the callback runs at once with an empty string as data.
        if (checkObmPermissions(activity, permissions, true)) {
            if (callback != null) {
                callback.onInvoke("");
            }
        } else {
            // The request list holds only phone state and, below API 33, storage. Each entry takes
            // its name and description from PermissionConfig by a resource key.
            List<PermissionBean> list = new ArrayList<>();
            list.add(new PermissionBean(Manifest.permission.READ_PHONE_STATE, PermissionConfig.getName(activity, "splash_phone_info"), PermissionConfig.getDes(activity, "splash_phone_info")));
            if (Build.VERSION.SDK_INT < 33) {
                list.add(new PermissionBean(Manifest.permission.WRITE_EXTERNAL_STORAGE, PermissionConfig.getName(activity, "photo_gallery"), PermissionConfig.getDes(activity, "photo_gallery")));
            }

            // The callback runs only from onGranted.
            Perssion.check(activity, list, new PerssionCallback() {
                @Override
                public void onGranted() {
                    if (callback != null) {
                        callback.onInvoke("");
                    }
                }
            });
        }
    }

    /**
     * Uses the same set as checkPermission(Activity, Callback), but with isFilter false, so
     * missing permissions are requested before the result is read.
     */
    public static boolean checkInitPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        }
        return checkObmPermissions(activity, permissions);
    }

    /**
     * 动态权限申请，基本权限……
     *
     * @param activity
     * @return
     */
    public static boolean checkPermissions(Activity activity) {
        // Builds the same set as checkInitPermissions, with the same request-then-check behaviour.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};

        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        }

        return checkObmPermissions(activity, permissions);
    }

    /**
     * 拍照权限，按拍照类型设置权限文案
     *
     * @param activity
     * @return
     */
    public static boolean checkTakePhonePermissions(Activity activity, int takephotoType) {
        // Sets the camera prompts in PermissionsActivity's statics before the check, so the dialog
        // wording matches the capture type. Types 0, 1, 6 and 99 have their own texts, and any
        // other value falls back to the generic camera texts. The static appName starts empty, so
        // passing it makes getPermissionWord look up the name.
        String[] permissions = {Manifest.permission.CAMERA};
        switch (takephotoType) {
            case 0: // 身份证
                PermissionsActivity.WORDS_CAMERA = getPermissionWord(PERMISSION_CAMERA_IDCARD, appName);
                PermissionsActivity.WORDS_SETTING_CAMERA = getPermissionWord(PERMISSION_SETTING_CAMERA_IDCARD, appName);
                break;
            case 1: // 客户头像
                PermissionsActivity.WORDS_CAMERA = getPermissionWord(PERMISSION_CAMERA_HEAD, appName);
                PermissionsActivity.WORDS_SETTING_CAMERA = getPermissionWord(PERMISSION_SETTING_CAMERA_HEAD, appName);
                break;
            case 6: // 档案图片
                PermissionsActivity.WORDS_CAMERA = getPermissionWord(PERMISSION_CAMERA_ARCH, appName);
                PermissionsActivity.WORDS_SETTING_CAMERA = getPermissionWord(PERMISSION_SETTING_CAMERA_ARCH, appName);
                break;
            case 99: // 银行卡
                PermissionsActivity.WORDS_CAMERA = getPermissionWord(PERMISSION_CAMERA_BANKCARD, appName);
                PermissionsActivity.WORDS_SETTING_CAMERA = getPermissionWord(PERMISSION_SETTING_CAMERA_BANKCARD, appName);
                break;
            default:
                PermissionsActivity.WORDS_CAMERA = getPermissionWord(PERMISSION_CAMERA, appName);
                PermissionsActivity.WORDS_SETTING_CAMERA = getPermissionWord(PERMISSION_SETTING_CAMERA, appName);
                break;
        }
        return checkObmPermissions(activity, permissions);
    }

    /**
     * GPS权限
     *
     * @param activity
     * @return
     */
    public static boolean checkLocationPermissions(Activity activity) {
        // Requests coarse and fine location together; no prompt text is set here.
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return checkObmPermissions(activity, permissions);
    }


    /**
     * 视频见证权限
     *
     * @param activity
     * @return
     */
    public static boolean checkVideoPermissions(Activity activity) {
        // If the camera is missing, camera and microphone are both requested but only the camera
        // prompts are updated. If the camera is held, only the microphone is requested, with the
        // video-witness audio prompts.
        PermissionsChecker checker = new PermissionsChecker(activity);
        String[] permissions;
        if (checker.lacksPermission(Manifest.permission.CAMERA)) {
            ObmLog.d(TAG, "缺少照相机权限");
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            PermissionsActivity.WORDS_CAMERA = getPermissionWord(PERMISSION_CAMERA_VIDEOAUTH, appName);
            PermissionsActivity.WORDS_SETTING_CAMERA = getPermissionWord(PERMISSION_SETTING_CAMERA_VIDEOAUTH, appName);
        } else {
            ObmLog.d(TAG, "有照相机权限");
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            PermissionsActivity.WORDS_RECORD_AUDIO = getPermissionWord(PERMISSION_RECORD_AUDIO_VIDEOAUTH, appName);
            PermissionsActivity.WORDS_SETTING_RECORD_AUDIO = getPermissionWord(PERMISSION_SETTING_RECORD_AUDIO_VIDEOAUTH, appName);
        }
        return checkObmPermissions(activity, permissions);
    }

    /**
     * 检查全部权限
     *
     * @param activity
     * @return
     */
    public static boolean checkAllPermissions(Activity activity) {
        // The full list comes from PermissionsHelper.getPermisson; a null or empty list makes
        // checkObmPermissions return true.
        String[] permissions = PermissionsHelper.getPermisson(activity);
        return checkObmPermissions(activity, permissions);
    }

    /**
     * 检查权限通用方法
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static boolean checkObmPermissions(Activity activity, String[] permissions) {
        // Requests any missing permissions, then reports whether some are still lacking.
        return checkObmPermissions(activity, permissions, false);
    }

    /**
     * 静默校验权限，不出现弹框和设置页面
     */
    public static boolean checkObmPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};

        if (Build.VERSION.SDK_INT >= 33) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        }

        // isFilter true: only checks, never requests.
        return checkObmPermissions(activity, permissions, true);
    }

    /**
     * 检查权限通用方法
     *
     * @param activity
     * @param permissions
     * @param isFilter    为true时只校验，不申请权限
     * @return
     */
    public static boolean checkObmPermissions(Activity activity, String[] permissions, boolean isFilter) {
        // The result starts as true, so null or empty permissions and API levels below 23 all
        // return true. Any exception returns false.
        boolean b = true;
        try {
            //6.0以前安装时即授予权限，无需校验
            if (permissions != null && permissions.length > 0) {
                PermissionsChecker checker = new PermissionsChecker(activity);
                if (Build.VERSION.SDK_INT >= 23) {
                    // With isFilter false the request goes out first, and lacksPermissions is read
                    // right after that call returns.
                    if (! isFilter) {
                        //1、首先申请权限
                        checker.checkPermissions(permissions);
                    }

                    //2、判断有无权限
                    boolean isLack = checker.lacksPermissions(permissions);

                    //3、缺少权限
                    if (isLack)
                        b = false;
                }
            }
        } catch (Exception e) {
            return false;
        }

        return b;
    }

    public static void sendEvent(String eventName, String para) {
        try {
            // Sends to the WebView that OBMResourceHolder reports as current; any exception is
            // logged at info level and dropped.
            WebViewUtils.sendEvent(OBMResourceHolder.currWebView(), eventName, para);
        } catch (Exception e) {
            ObmLog.i(TAG, "sendEvent HSOBMManager-sendEvent-Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * 开启神策埋点功能
     */
    public static void openSensorsData() {
        ObmLog.d(TAG, "开启神策埋点功能");
        String tag = "HSOBMManager";
        try {
            // Looks the class up by name, calls its static getInstance, then calls
            // setOpenFlag(true) on the result. Any exception from these reflective calls is only
            // logged.
            Object sensorsDataUtils = ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.obm.android.ghzq.SensorsDataUtils", "getInstance", null);
            ObmBaseCommonUtils.invokeMemberMethod(sensorsDataUtils, "setOpenFlag",
                    new Class[] { boolean.class }, true);
        } catch (Exception e) {
            LogUtil.info(tag, "openSensorsData err = " + e.getMessage());
        }
    }

    /**
     * 获取不同的权限文案
     *
     * @param permission
     * @param appName
     * @return
     */
    public static String getPermissionWord(String permission, String appName) {
        // An empty name or the default label counts as no name. In that case the cached appName is
        // used, loaded once from Util.getAppName(mContext); if that is also empty, the default
        // label is used. Every $app is then replaced, so a template that names the app twice gets
        // both occurrences filled.
        if ("".equals(appName) || "业务办理".equals(appName)) {
            if ("".equals(HSOBMManager.appName)) {
                HSOBMManager.appName = Util.getAppName(HSOBMManager.mContext);
            }
            appName = HSOBMManager.appName;
        }
        if ("".equals(appName)) {
            appName = "业务办理";
        }

        return permission.replace("$app", appName);
    }

    //==============================================================================================

    static final Runnable runnableOffline = new Runnable() {
        @Override
        public void run() {
            // Copies assets and sets the firstInstall flag. It then opens a gmu web page whose
            // startPage is offlineUrl, URL-encoded as UTF-8, with navBarType 2; for example, a
            // b?x=1 becomes a+b%3Fx%3D1. Exceptions are printed and swallowed.
            try {
                ObmLog.d(TAG, "--obm 初始化完成 runnableOffline--");
                ObmGmuManger.copyFilesFromAssets();
                AppConfig.setConfig("firstInstall", "thisisnotfirstinstall");

                JSONObject options = new JSONObject();
                options.put("navBarType", "2");

                // Uses the static sActivity, which openOfflineUrl sets before starting the worker.
                GmuManager.getInstance().openGmu(HSOBMManager.sActivity,
                        "gmu://web?startPage=" + URLEncoder.encode(offlineUrl, "UTF-8"), options, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set by openOfflineUrl and read by runnableOffline.
     */
    private static String offlineUrl = "";

    /**
     * The parameter named sActivity shadows the static field, so the field is not changed here.
     * The permission step runs from the init callback whatever its success flag.
     */
    public static void initOffline(String licensePath, final Activity sActivity) {
        HybridCore.initHybridFramework(sActivity);
        GmuManager.setLicensePath(licensePath);
        GmuManager.getInstance().init(new GmuManager.InitFinishback() {
            @Override
            public void initResult(boolean success) {
                checkPermission(sActivity);
            }
        });
    }

    /**
     * 检查权限
     *
     * @param activity
     */
    public static void checkPermission(final Activity activity) {
        try {
            // Phone state plus storage, or phone state alone from API level 33.
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= 33) {
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            }
            PermissionsHelper.checkPermission(activity, permissions, new PermissionCallBack() {

                @Override
                public void onSucessed(Bundle msg) {
                    // The parsed value is 3.0, which is above 2.34, so the branch taken invokes
                    // the static initService with no arguments.
                    double hybridCoreVersion = Float.parseFloat("3.00");
                    try {
                        if (hybridCoreVersion >= 2.34) {
                            ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.gmubase.manager.GmuManager",
                                    "initService", null);
                        } else {
                            ObmBaseCommonUtils.invokeStaticMethod("com.wellebex.gmubase.manager.GmuManager",
                                    "initService", new Class[] { Activity.class }, activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A full package update runs only when GmuManager returns an offline update
                    // manager.
                    if (GmuManager.getInstance().getOfflineUpdateManager() != null) {
                        GmuManager.getInstance().getOfflineUpdateManager().fullPackUpdate(activity);
                    }
                }

                // Denial is ignored, so neither the service start nor the update happens.
                @Override
                public void onFailed(Bundle msg) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the context, activity and url in the statics that runnableOffline reads, then runs it
     * on a worker thread. Log setup happens only when activity is non-null.
     */
    public static void openOfflineUrl(Context context, final Activity activity, final String url) {
        try {
            mContext = context;
            sActivity = activity;
            offlineUrl = url;
            HybridCore.initHybridFramework(context);

            if (activity != null) {
                ObmLog.init(activity.getApplicationContext(), false);
                GmuLogWatcher.init();
            }
        } catch (HybridCore.InstantiationException e) {
            ObmLog.d(TAG, "初始化失败");
            return;
        }

        try {
            Thread thread = new Thread() {
                public void run() {
                    ObmLog.d(TAG, "--obm 初始化开始--");
                    Looper.prepare();
                    Handler handler = new Handler();
                    handler.post(runnableOffline);
                    Looper.loop();
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前Module version code
     *
     * @return
     */
    public static String getMoudleVersion() {
        return Util.getMoudleVersion();
    }

    public static int getRequestCode() {
        return REQUEST_CODE_FOR_MAIN_ACTIVITY_RESULT;
    }
}

/*
 * Helpers that the OBM JS API classes call; most take an IOBMPluginCallback and answer the page
 * through it with either success or a fail code. The reflection helpers reach classes and members
 * by name at run time, so a missing class or member surfaces as an exception to the caller.
 * Dialogs, the network speed feed and status bar changes act on OBMResourceHolder.currActivity()
 * and return without answering when there is none. UI work is moved to the main thread through
 * runOnUiThread, a main-looper Handler or WebView.post.
 */
package com.wellebex.obmbase.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.wellebex.obmbase.callback.IOBMPluginCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** Shared helpers of the OBM pages: reflection on optional modules, dialogs, page chrome. */
public class ObmBaseCommonUtils {

    /** The permission that reading photos needs on this Android version. */
    public static String getPhotoPermission() {
        // SDK 33 is Android 13, where image access needs READ_MEDIA_IMAGES instead of the storage
        // permission.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] types, Object... args) throws Exception {
        // A null types array selects a no-argument method; args must match types in count and
        // order. The receiver is null because the method is static, and getMethod finds only
        // public methods, inherited ones included.
        return Class.forName(className).getMethod(methodName, types == null ? new Class[0] : types).invoke(null, args);
    }

    public static Object invokeMemberMethod(Object target, String methodName, Class[] types, Object... args) throws Exception {
        // The method is looked up on the runtime class of target, so a null target throws
        // NullPointerException; only public methods are found.
        return target.getClass().getMethod(methodName, types == null ? new Class[0] : types).invoke(target, args);
    }

    public static Object reflectNewObject(String className, Class[] types, Object... args) throws Exception {
        // Only public constructors are found; an exception thrown inside the constructor arrives
        // wrapped in InvocationTargetException.
        return Class.forName(className).getConstructor(types == null ? new Class[0] : types).newInstance(args);
    }

    public static Object getObjectPublicField(Object target, String name) throws Exception {
        // getField finds public fields only, including inherited ones; a null target throws
        // NullPointerException.
        Field f = target.getClass().getField(name);
        return f.get(target);
    }

    public static void setObjectPublicField(Object target, String name, Object value) throws Exception {
        target.getClass().getField(name).set(target, value);
    }

    /** The bridge class's constructor with these parameter types, or null when it has none. */
    public static Constructor getWellebexJSBridgeConstruct(Class cls, Class... types) {
        try {
            return cls.getConstructor(types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** Whether this app declares the OBM file provider (PACKAGE.obmprovider). */
    public static boolean hasObmFileProvider(Activity activity) {
        ProviderInfo info = activity.getPackageManager().resolveContentProvider(activity.getPackageName() + ".obmprovider", 0);
        return info != null;
    }

    /** The user-agent part that tells the pages they run in the OBM container. */
    public static String getDefaultLightUA(Activity activity) {
        String version = "";
        try {
            // When the package lookup fails, version stays empty and the result is "Light/ OBM".
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "Light/" + version + " OBM";
    }

    public static void showDialog(String msg, Activity activity) {
        // A dialog cannot be shown on a finishing activity, so the call is skipped with no
        // message.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setPositiveButton("确定", null).show();
    }

    /** Answers the page every second with the app's current network speed {speed: "N kb/s"}. */
    public static void doShowNetworkSpeed(final IOBMPluginCallback callback) {
        Activity activity = OBMResourceHolder.currActivity();
        if (activity == null) {
            return;
        }
        // The handler is bound to the main looper, so every answer reaches the page from the main
        // thread; a message with what 100 carries the speed text in obj.
        new NetWorkSpeedUtils(activity, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    JSONObject o = new JSONObject();
                    try {
                        o.put("speed", String.valueOf(msg.obj));
                    } catch (JSONException ignored) {
                    }
                    // Passing true keeps the page's callback registered, so the same JS call can
                    // be answered again each second.
                    callback.sendSuccessInfoJavascript(o, true);
                }
            }
        }).startShowNetSpeed();
    }

    /** Loads url in the page that called (its own web view), covering it. */
    public static void doLoadUrl(IOBMPluginCallback callback, final String url, String progress) {
        // The calling page's own web view wins; the front OBM web view is used only when the
        // callback has none.
        final WebView web = callback.getWebView() != null ? callback.getWebView() : OBMResourceHolder.currWebView();
        if (web == null) {
            callback.sendFailInfoJavascript("没有可用的页面", "10004");
            return;
        }
        // WebView methods must run on the web view's thread, so loadUrl is posted; the success
        // answer below is therefore sent before the load starts.
        web.post(new Runnable() {
            @Override
            public void run() {
                web.loadUrl(url);
            }
        });
        callback.sendSuccessInfoJavascript(new JSONObject());
    }

    /** {color: "#RRGGBB", textColor: "black"|"white"}: the status bar's colour and icon colour. */
    public static void changeStatusBarColor(final JSONObject params, final IOBMPluginCallback callback) {
        final Activity activity = OBMResourceHolder.currActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing or empty color leaves the bar colour as it is; textColor is still
                    // applied.
                    if (params.optString("color").length() > 0) {
                        activity.getWindow().setStatusBarColor(Color.parseColor(params.optString("color")));
                    }
                    View decor = activity.getWindow().getDecorView();
                    int flags = decor.getSystemUiVisibility();
                    // The light-status-bar flag gives dark icons: "white" clears it, and any other
                    // value, including none, sets it. For example {"color":"#FFFFFF"} alone gives
                    // a white bar with dark icons.
                    decor.setSystemUiVisibility("white".equals(params.optString("textColor"))
                            ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    callback.sendSuccessInfoJavascript(new JSONObject());
                } catch (IllegalArgumentException e) {
                    callback.sendFailInfoJavascript("颜色格式不正确", "10002");
                }
            }
        });
    }

    /** {content: base64, fileName}: saves the file in the app's Download folder, answers {path}. */
    public static void saveBase64FileToLocal(JSONObject param, Context context, IOBMPluginCallback callback) {
        String name = param.optString("fileName", "file_" + System.currentTimeMillis());
        File dir = context.getExternalFilesDir("Download");
        // getExternalFilesDir returns null when external storage is not available, so the app's
        // internal files folder is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Download");
        }
        dir.mkdirs();
        // Only the last path segment of fileName is kept, so "a/b.pdf" is saved as dir/b.pdf; an
        // existing file of that name is overwritten.
        File file = new File(dir, new File(name).getName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Invalid Base64 makes decode throw IllegalArgumentException, which is caught below
            // and answered as "文件保存失败" with code 10004.
            out.write(Base64.decode(param.optString("content"), Base64.DEFAULT));
            JSONObject res = new JSONObject();
            res.put("path", file.getAbsolutePath());
            callback.sendSuccessInfoJavascript(res);
        } catch (Exception e) {
            callback.sendFailInfoJavascript("文件保存失败", "10004");
        }
    }
}

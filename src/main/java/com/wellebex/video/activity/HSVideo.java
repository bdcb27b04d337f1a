/*
 * Starts the video witness and silent liveness pages for a web caller and sends every result back
 * to that caller. open and openCaptcha each take the caller's callback object, turn their
 * parameters into a VideoBean, and start OneWayRecordActivityNew or CaptchaActivity. The static
 * isOpen flag stops a second session from starting while one is running; release clears it.
 * sendToH5 delivers a result map to the stored callback and sets isDoCallback, so ensureResult
 * sends its cancel result only when nothing else was sent first.
 */
package com.wellebex.video.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import com.brivinix.json.JsonTool;
import com.brivinix.util.LogUtil;
import com.brivinix.util.SettingsIntentUtil;
import com.brivinix.util.StringUtil;
import com.brivinix.util.SystemUtils;
import com.wellebex.video.bean.StateMent;
import com.wellebex.video.bean.VideoBean;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 在线数字见证入口页
* */
public class HSVideo{

    private static final String TAG = "HSVideo";

    /**
     * Callback object of the latest open or openCaptcha call that got past the isOpen check; a
     * rejected duplicate entry leaves it in place. sendToH5 reaches it only through reflection,
     * and every later result goes to it.
     */
    static Object jsCallback;
    public static volatile boolean isOpen=false;
    /**
     * True once any result has gone through sendToH5 for the current callback; cleared again at
     * the start of each open or openCaptcha call.
     */
    static volatile boolean isDoCallback;

    public static void open(final HashMap param) {
        // Reset and replaced before the isOpen check, so a rejected duplicate entry reports its
        // error to the new caller's callback; the live session's callback is then restored.
        final Object liveCallback = jsCallback;
        final boolean liveDoCallback = isDoCallback;
        isDoCallback = false;
        jsCallback = param.get("jscallback");
        VideoBean bean;
        try {
            if(isOpen){
                LogUtil.info(TAG,"lock return");
                errorCallback("重复进入");
                jsCallback = liveCallback;
                isDoCallback = liveDoCallback;
                return;
            }

            // Set before the bean is parsed, so every early return below must clear it again or
            // the next entry is rejected as a duplicate.
            isOpen = true;

            String oneWayRecordLogPath = (String) param.get("logFilePath");

            final Activity activity= (Activity) param.get("activity");

            // A caller can pass a ready VideoBean under "bean"; otherwise the "param" object's
            // string form is parsed as JSON.
            if(param.containsKey("bean")){
                bean  = (VideoBean) param.get("bean");
            }else{
                Object paramObj = param.get("param");
                String json = paramObj.toString();
                JSONObject jo = new JSONObject(json);
                bean  = JsonTool.toBean(jo.toString(),VideoBean.class);
            }
            if(bean==null){
                isOpen=false;
                errorCallback("参数异常");
                Toast.makeText(activity, "参数异常，无法开启视频", Toast.LENGTH_LONG).show();
                return;
            }

            // A missing or zero sample rate falls back to 16000.
            if(bean.asr_sample_rate==0){
                bean.asr_sample_rate=16000;
            }

            // Scales the bean's value in place, so 5 becomes 5000; a bean that goes through open
            // twice is scaled twice.
            bean.reply_timespan = bean.reply_timespan*1000;
            AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            int ringerMode = audioManager.getRingerMode();

            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Blocks the session only when all four conditions hold: API 24 or later, no Do Not
            // Disturb access granted, the bean asks for volume control, and the ringer is silent.
            // The dialog's confirm button opens the system settings page where that access is
            // granted.
            if (Build.VERSION.SDK_INT >= 24
                    && !mNotificationManager.isNotificationPolicyAccessGranted()
                    && bean.enable_volume_ace
                    && ringerMode == AudioManager.RINGER_MODE_SILENT
                    ) {

                isOpen = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(activity)
                                .setTitle("提示")
                                .setMessage("您的手机被设置为静音模式，请给予\""+ SystemUtils.getAppName(activity) +"\"勿扰权限后再尝试")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SettingsIntentUtil.startNotificationPolicyAccessSettings(activity);
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                });
                errorCallback("静音模式");
                return;
            }

            // Must run before the bean is put in the intent, because it splits word_list into
            // unread items and the single statement.
            preHandleBean(bean);

            Intent intent = new Intent(activity,OneWayRecordActivityNew.class);
            intent.putExtra("bean",bean);
            intent.putExtra("oneWayRecordLogPath",oneWayRecordLogPath);
            // The raw "param" value is sent as text; when a bean was passed directly, this is
            // whatever "param" converts to, and "null" if it is absent.
            intent.putExtra("json",param.get("param")+"");
            activity.startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void errorCallback(String reason) {
        HashMap map=new HashMap();
        map.put("error_code",-1);
        map.put("reason",reason);
        sendToH5(map);
    }

    /**
     * Keeps every entry with is_read 0, in order, as the new word_list, and stores the first entry
     * with any other is_read value as stateMent; any further such entries are dropped. For
     * example, [A(0), B(1), C(0), D(2)] gives word_list [A, C] and stateMent B. A null word_list
     * gives an empty list and a null stateMent.
     */
    public static void preHandleBean(VideoBean bean) {
        ArrayList<StateMent> word_list = bean.word_list;
        ArrayList<StateMent> word_list_temp = new ArrayList<StateMent>();


        StateMent sm = null;

        if(word_list!=null){
            for (StateMent s:word_list){
                if(s.is_read == 0){
                    word_list_temp.add(s);
                }else{
                    if(sm == null){
                        sm=s;
                    }
                }
            }
        }


        bean.stateMent = sm;
        bean.word_list = word_list_temp;
    }

    /**
     * Works like open, but the whole JSON object is mapped to the bean, and any exception during
     * setup clears isOpen and reports "参数异常".
     */
    public static void openCaptcha(JSONObject jsonObject) {
        final Object liveCallback = jsCallback;
        final boolean liveDoCallback = isDoCallback;
        isDoCallback = false;
        String oneWayRecordLogPath = jsonObject.optString("logFilePath");
        try {
            jsCallback = jsonObject.get(("jscallback"));
        } catch (JSONException e) {
            LogUtil.info(TAG,"openCaptcha jsCallback 为 null");
            e.printStackTrace();
        }

        if (isOpen) {
            LogUtil.info(TAG,"openCaptcha 重复打开，不走调用静默活体页面");
            errorCallback("重复进入");
            jsCallback = liveCallback;
            isDoCallback = liveDoCallback;
            return;
        }
        isOpen = true;

        try {
            final Activity activity = (Activity) jsonObject.opt("activity");
            VideoBean bean = JsonTool.toBean(jsonObject.toString(), VideoBean.class);
            if (bean == null) {
                isOpen = false;
                LogUtil.info(TAG,"openCaptcha 参数异常，无法开启视频:");
                Toast.makeText(activity, "参数异常，无法开启视频", Toast.LENGTH_LONG).show();
                errorCallback("参数异常");
                return;
            }
            if (jsonObject.has("upload_server_params")) {
                // upload_server_params values override any userName or appId mapped from the top
                // level.
                bean.userName = jsonObject.optJSONObject("upload_server_params").optString("userName");
                bean.appId = jsonObject.optJSONObject("upload_server_params").optString("appId");
            }
            if (bean.asr_sample_rate == 0) {
                bean.asr_sample_rate = 16000;
            }

            bean.reply_timespan = bean.reply_timespan * 1000;
            /**
             * 防止 前端传入'companyNo': '',进行处理
             */
            if (("BC").equals(bean.company_no) || StringUtil.isNullOrEmpty(bean.company_no) || !jsonObject.has("validcode")) {
                bean.validcode = 1;
            }

            String key = jsonObject.optString("key");
            // Both are optional: key defaults to an empty string and max_errors to 0.
            int max_errors = jsonObject.optInt("max_errors");

            LogUtil.info(TAG, "openCaptcha 进入静默活体界面");
            LogUtil.info(TAG, "openCaptcha key = " + key + " max_errors = " + max_errors);
            Intent intent = new Intent(activity, CaptchaActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("json", jsonObject.toString());

            intent.putExtra("max_errors", max_errors);
            intent.putExtra("key", key);

            intent.putExtra("isSupportFuzzyMatch",jsonObject.optBoolean("isSupportFuzzyMatch",false));

            intent.putExtra("logFilePath", oneWayRecordLogPath);

            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.info(TAG, "静默活体调用失败,openCaptcha()方法异常:" + e.toString());
            e.printStackTrace();
            isOpen = false;
            errorCallback("参数异常");
        }
    }

    public static void release() {
        isOpen=false;
    }

    /**
     * 压缩
     * @param bitmap
     * @param maxSizeKb
     * @return
     */
    public static String compressBitmap(Bitmap bitmap, long maxSizeKb) {
        // Starts at JPEG quality 100 and lowers it in steps of 10 until the output fits. For
        // example, with maxSizeKb 50 and 120 KB at quality 100, it tries 90, 80 and so on. Sizes
        // are whole KB after integer division, so 51.9 KB counts as 51. The loop stops after the
        // quality-0 attempt even if the output is still too large.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > maxSizeKb && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        // Base64.DEFAULT inserts line breaks into the returned text.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Sends the "user cancelled" result only if no other result has gone to the current callback,
     * so closing a page after a real result does not send a second one.
     */
    public static void ensureResult() {
        if (isDoCallback) {
            return;
        }
        isDoCallback = true;
        HashMap map=new HashMap();
        map.put("error_code",-1);
        map.put("reason", "用户主动取消");
        HSVideo.sendToH5(map);
    }

    public static void sendToH5(Map result) {
        // Marked before the delivery attempt, so a missing callback or a failed reflective call
        // still counts as delivered and suppresses ensureResult.
        isDoCallback = true;

        try {
            if (jsCallback != null) {
                Class c = jsCallback.getClass();
                JSONObject jsonObjectres = new JSONObject(result);
                // getDeclaredMethod only finds a method declared on the callback's own runtime
                // class, not one it inherits. A failed lookup or call is only printed.
                Method method = c.getDeclaredMethod("sendSuccessInfoJavascript", JSONObject.class, boolean.class);
                method.invoke(jsCallback, jsonObjectres, true);
            }else{
                LogUtil.info(TAG,"sendToH5 jscallback=null");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (InvocationTargetException e) {
            e.printStackTrace();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();

        }
    }

}

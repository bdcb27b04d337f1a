/*
 * Starts a liveness check activity and reports its result to a JavaScript-side callback object.
 * openLive reads options from a JSONObject, asks for video permission, sets a static lock and
 * launches ATLiveDetectActivity for a result. handLiveResult, given the returned extras, clears
 * the lock, compresses the result image to Base64 and sends a map through sendToH5 by reflection.
 * jsCallback and isOpen are static, so one check at a time is tracked, and each openLive carrying
 * "jscallback" replaces the previous receiver.
 */
package com.wellebex.livecheck;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.brivinix.perssion.Perssion;
import com.brivinix.util.Callback;
import com.wellebex.notchlib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OBMLiveCheck 功能类
 */
public class HSLiveCheck {

    /**
     * Static lock against a second launch; volatile so a write on one thread is seen on others.
     */
    volatile static boolean isOpen;
    /**
     * Request code passed to startActivityForResult; the result returns to the launching
     * activity's onActivityResult under it.
     */
    public static final int LIVE_DETECT_REQUEST = 1234;
    /**
     * Receiver for sendToH5, held as Object and called by reflection; kept from the last openLive
     * that supplied one.
     */
    static Object jsCallback;
    private static final String TAG = "HSLiveCheck";

    public static void openLive(final JSONObject map) {
        try {
            if (isOpen) {
                LogUtil.obmLog(4, TAG, "lock return");
                return;
            }
            // "activity" must hold an Activity for the cast. liveCheckLogPath is required: if it
            // is missing, getString throws JSONException, which is printed and nothing launches.
            // optInt gives 0 for missing numeric keys.
            final Activity ac = (Activity) map.get("activity");
            final int open_record = map.optInt("open_record");
            final int live_check_action_number = map.optInt("live_check_action_number");
            final String isUploadForFaild = map.optString("isUploadForFaild");
            final String errorFilePrefix = map.optString("errorFilePrefix");
            final String liveCheckLogPath = map.getString("liveCheckLogPath");
            if (map.has("jscallback")) {
                jsCallback = map.get("jscallback");
            }


            Perssion.videoPermission(ac, new Callback() {
                @Override
                public void onInvoke(Object o) {
                    Intent intent = new Intent(ac, ATLiveDetectActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> list = new ArrayList<>();
                    list.add("2");
                    list.add("3");
                    list.add("5");
                    String s = "1";

                    Random random = new Random();
                    // Action count: 0 or more than 3 becomes 3, while other values are kept.
                    int num = live_check_action_number;
                    if(live_check_action_number==0){
                        num = 3;
                    }
                    if(live_check_action_number>3){
                        num = 3;
                    }
                    // The action string starts with "1" and gains distinct random picks from 2, 3
                    // and 5 until its length reaches num; num 3 could give "152", and num 1 or
                    // below leaves "1". Removing each pick prevents repeats, and at most two are
                    // drawn, so the list never runs empty.
                    while (s.length() < num) {
                        int i = random.nextInt(list.size());
                        s = s + list.get(i);
                        list.remove(i);
                    }

                    LogUtil.obmLog(4, TAG, "atlivecheck s = " + s);
                    intent.putExtra("actionList", s);
                    intent.putExtra("selectActionsNum", num);
                    intent.putExtra("singleActionTimeout", 8);
                    intent.putExtra("openSound", true);
                    intent.putExtra("open_record", open_record == 1);
                    intent.putExtra("liveCheckLogPath", liveCheckLogPath);

                    intent.putExtra("isUploadForFaild", isUploadForFaild);
                    intent.putExtra("errorFilePrefix", errorFilePrefix);
                    // Set only once a check opens, so a refused permission leaves no lock; the
                    // check's result clears it in handLiveResult.
                    isOpen = true;
                    ac.startActivityForResult(intent, LIVE_DETECT_REQUEST);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns JPEG bytes as Base64; size is a limit in kilobytes.
     */
    public static String compressBitmap(Bitmap image, long size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division means 80.9 KB counts as 80 and passes an 80 limit. Passes encode at
        // 100, 90, 80 and so on down to 0; after quality 0, options is -10 and the loop ends even
        // if the image is still too large.
        while (baos.toByteArray().length / 1024 > size && options >= 0)  //循环判断压缩后图片是否大于size kb,大于继续压缩
        {
            baos.reset();//重置baos即清空baos
            /**
             * PNG是无损的，会忽略质量选项
             */
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }

        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks, which handLiveResult strips before sending.
        String content = Base64.encodeToString(bytes, Base64.DEFAULT);
        return content;
    }


    public static void handLiveResult(Activity activity, Bundle b) {
        // Clears the lock first, so a new check can start whatever the outcome.
        release();
        boolean pass = b.getBoolean("check_pass");
        String path = b.getString("videoPath");
        String s = "";

        // Without an image, image_data is sent as an empty string.
        byte[] resultBytes = b.getByteArray("pic_result");
        if (resultBytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
            //压缩80k
            String content = compressBitmap(bitmap, 80);
            if(content!=null){
                s = content.replace("\n", "");
            }
        }

        // Failure sends error_code 1 with the reason from "mRezion" and returns. video_path is
        // added only when a path came back.
        if (!pass) {
            String mRezion = b.getString("mRezion");
            Map<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("reason", mRezion);
            jsonObject.put("image_data", s);
            jsonObject.put("error_code", 1);
            if (path != null) {
                jsonObject.put("video_path", path);
            }
            sendToH5(jsonObject);
            return;
        }

        // Success sends error_code 0 with a fixed reason text.
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("image_data", s);
        jsonObject.put("reason", "检测成功");
        if (path != null) {
            jsonObject.put("video_path", path);
        }
        int code = 0;
        if (!pass) {
            code = -1;
        }
        jsonObject.put("error_code", code);
        sendToH5(jsonObject);
    }


    /**
     * Looks up sendSuccessInfoJavascript(JSONObject, boolean) on jsCallback's own class;
     * getDeclaredMethod does not search superclasses. The map is wrapped in a JSONObject and
     * passed with true, and lookup or invocation failures are only printed.
     */
    public static void sendToH5(Map jsonObject) {
        try {
            Class m = jsCallback.getClass();
            Method method = m.getDeclaredMethod("sendSuccessInfoJavascript", JSONObject.class, boolean.class);
            method.invoke(jsCallback, new JSONObject(jsonObject), true);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the class by name, calls its static getInstance, then calls
     * callAlirVideoLog(videoPath) on the result. For a static method, invoke ignores the receiver
     * argument. Any exception, including a missing class, is printed and swallowed.
     */
    public static void callVideoLog(String videoPath) {
        try {
            Class lightJsApiClass = Class.forName("com.wellebex.obmbase.JSAPI.LightJSAPI");
            if (lightJsApiClass != null) {
                Method method = lightJsApiClass.getMethod("getInstance");
                Method videoLogMethod = lightJsApiClass.getMethod("callAlirVideoLog", String.class);
                videoLogMethod.invoke(method.invoke(lightJsApiClass), videoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the lock that openLive sets; handLiveResult calls it.
     */
    public static void release() {
        isOpen = false;
    }

    /**
     * Logs and returns a fixed version string.
     */
    public static String getlivecheckSdkVersion() {
        String version = "4.0.9";
        LogUtil.obmLog(4, TAG, "getlivecheckSdkVersion obmlivecheck 版本：" + version);
        return version;
    }
}

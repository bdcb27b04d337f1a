/*
 * Builds analytics events for three page-event kinds and reports each one twice: to the analytics
 * SDK, which is reached only through reflection, and optionally to the app's own backend. setPoint
 * and setcurPhone set static state that every later setSensorPoint call reads. setSensorPoint
 * fills a JSONObject, passes it to sendToServer, and then looks up the SDK singleton to call track
 * or trackTimerEnd.
 */
package com.brivinix.util;

import android.content.Context;

import com.brivinix.util.log.ObmLog;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

//神策tracker方法;
public class SensorsUtils {
    /**
     * The SDK class is loaded by name at call time, so there is no compile-time dependency on it.
     * If the class is absent, Class.forName throws, and setSensorPoint catches and logs the error.
     */
    private static final String SENSOR_API_FULL_NAME="com.sensorsdata.analytics.android.sdk.SensorsDataAPI";
    /**
     * Copied into each event as cur_phone. It is empty until setcurPhone is called.
     */
    private static String curphone="";
    // 是否上报神策
    private static boolean isNeedPoint = false;
    private static final String TAG = "SensorsUtils";

    public static void setPoint(boolean isP){
        isNeedPoint = isP;
    }

    public static void setcurPhone(String phone){
        curphone = phone;
    }

    public static String getcurPhone(){
        return curphone;
    }

    // 神策上报方法
    public static void setSensorPoint(Context context, String eventName, String second_module, String third_module,String pageName,String button_name, long duration) {
        // This log runs even when reporting is off, because the flag is checked after it.
        ObmLog.i(TAG, "setSensorPoint event_name = "+eventName+" second_module = "+second_module);
        try{
            // 记录事件
            if (!isNeedPoint) {
                return;
            }
            // The page-name substitution applies to all three event kinds.
            if("弹窗".equals(pageName))
                pageName = "拦截提示";
            JSONObject jsonObject = new JSONObject();
            // Any other event name builds nothing and sends nothing, and no error is logged.
            if("PageClick".equals(eventName)){
                jsonObject.put("$app_name","示例APP开户");
                jsonObject.put("first_module","示例开户_APP");
                jsonObject.put("second_module",second_module);
                jsonObject.put("third_module",third_module);
                jsonObject.put("page_name",pageName);
                jsonObject.put("button_area","");
                jsonObject.put("button_name",button_name);
                jsonObject.put("content_id","");
                jsonObject.put("content_id2","");
                jsonObject.put("content_title","");
                jsonObject.put("content_title2","");
                jsonObject.put("cur_phone",curphone);
                jsonObject.put("content_type","");
                jsonObject.put("$element_content",button_name);
                // The backend copy goes out first, so a failure in the SDK lookup below still
                // leaves it sent.
                sendToServer(jsonObject);
                Object sensorsInstance=invokeStaticMethod(SENSOR_API_FULL_NAME,"sharedInstance",null);
                invokeMemberMethod(sensorsInstance,"track",new Class[]{String.class,JSONObject.class},eventName,jsonObject);
            }else if("PageView".equals(eventName)){
                jsonObject.put("$app_name","示例APP开户");
                jsonObject.put("first_module","示例开户_APP");
                jsonObject.put("second_module",second_module);
                jsonObject.put("third_module",third_module);
                jsonObject.put("page_name",pageName);
                jsonObject.put("cur_phone",curphone);
                jsonObject.put("pre_page_name","身份证上传");
                sendToServer(jsonObject);
                Object sensorsInstance=invokeStaticMethod(SENSOR_API_FULL_NAME,"sharedInstance",null);
                invokeMemberMethod(sensorsInstance,"track",new Class[]{String.class,JSONObject.class},eventName,jsonObject);
            }else if("PageViewStay".equals(eventName)){
                jsonObject.put("$app_name","示例APP开户");
                jsonObject.put("first_module","示例开户_APP");
                jsonObject.put("second_module",second_module);
                jsonObject.put("third_module",third_module);
                jsonObject.put("page_name",pageName);
                jsonObject.put("cur_phone",curphone);
                jsonObject.put("pre_page_name","身份证上传");
                // The duration is passed exactly as the caller gives it, with no unit conversion.
                jsonObject.put("$event_duration",duration);
                sendToServer(jsonObject);
                Object sensorsInstance=invokeStaticMethod(SENSOR_API_FULL_NAME,"sharedInstance",null);
                // Ends the SDK's timer for PageViewStay instead of sending a plain track event,
                // with these properties attached.
                invokeMemberMethod(sensorsInstance,"trackTimerEnd",new Class[]{String.class,JSONObject.class},"PageViewStay",jsonObject);
            }

        }catch(Exception e){
            // Catches JSON errors and reflection failures, including exceptions thrown inside the
            // SDK, and only logs the message.
            LogUtil.info(TAG, "setSensorPoint err = " + e.getMessage());
        }
    }

    public static void sendToServer(JSONObject jsonObject) {

        String Addr = HsCore.obmApiUrl;

        if (StringUtil.isNullOrEmpty(Addr))
            return;

        if (HsCore.initParam == null)
            return;

        // If the key is missing, the flag defaults to false, so the event is not posted.
        if (!HsCore.initParam.optBoolean("sensor_send_data_to_server", false))
            return;

        HashMap params = new HashMap();
        params.put("param_data", jsonObject.toString());

        // The base address is joined with no separator, so it must already end in one: a base
        // ending in "/" gives base + "writeEventTrackingLog".
        String url = Addr + "writeEventTrackingLog";

        // Both callbacks ignore their argument, so success and failure look the same to the
        // caller.
        HttpTask.excute(url, params, new HashMap(), new BackTask.OnFinishCallback<HashMap>() {
            @Override
            public void invoke(HashMap data) {

            }
        }, new BackTask.OnFinishCallback<String>() {
            @Override
            public void invoke(String err) {

            }
        });

    }

    /**
     * A null arrClass finds the no-argument method. For a static method the receiver passed to
     * invoke is ignored.
     */
    private static Object invokeStaticMethod(String full_ClassName, String methodName, Class[] arrClass, Object... paramValues) throws Exception {
        Class<?> obj_Class = Class.forName(full_ClassName);
        Method method = obj_Class.getDeclaredMethod(methodName, arrClass);
        method.setAccessible(true);
        return method.invoke(obj_Class, paramValues);
    }

    private static Object invokeMemberMethod(Object obj,String methodName, Class[] arrClass, Object... paramValues) throws Exception {
        Class<?> obj_Class=obj.getClass();
        // getDeclaredMethod searches only the runtime class itself, not its superclasses.
        // setAccessible lets non-public methods be called.
        Method method = obj_Class.getDeclaredMethod(methodName, arrClass);
        method.setAccessible(true);
        return method.invoke(obj, paramValues);
    }

}

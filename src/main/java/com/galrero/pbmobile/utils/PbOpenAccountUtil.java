/*
 * Drives an account-opening flow that ends in an external SDK's activity, plus two helpers that
 * launch another installed app or offer its download. The public entry may ask for location, then
 * posts the phone number to a configured channel URL. The reply's channel and org ids are packed
 * into one channel string; configured values replace them when the URL, the phone, the request or
 * the reply is missing or fails. Camera, microphone and storage permission may be asked next, and
 * a string resource then picks one of three reflective launchers. Each launcher hands the SDK a
 * dynamic proxy whose success callback builds the Intent, so state passes only through method
 * arguments and the PbGlobalData singleton.
 */
package com.galrero.pbmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.uimanager.data.PbGlobalData;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Holds only static methods and a log tag. Nothing is cached between calls, so values such as the
 * phone number are re-read from PbGlobalData wherever a step needs them.
 */
public class PbOpenAccountUtil {
    private final static String TAG = "PbOpenAccountUtil";
    /**
     * The caller holds the activity weakly, so a collected activity ends the flow silently.
     * Location permission is requested when the location flag is exactly "1" or the setting center
     * has a location entry. With neither condition it goes straight on without any dialog.
     */
    public static void procFutureOpenAccount(WeakReference<FragmentActivity> weakReference){
        FragmentActivity activity = weakReference.get();
        if (activity == null){
            return;
        }
        String locationFlag = PbGlobalData.getInstance().getLocationFlag();
        if ((locationFlag != null && locationFlag.equals("1")) || (PbGlobalData.getInstance().hasLocationInSettingCenter())) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
            // Granted, refused and cancelled are handled alike, so the permission dialog never
            // stops the flow. The request below adds coordinates only when a location is returned.
            PermissionApplyHelper.AfterPermission afterPermission = new PermissionApplyHelper.AfterPermission() {
                @Override
                public void onGranted() {
                    procFutureOpenAccount(activity);
                }

                @Override
                public void onNoGranted() {
                    procFutureOpenAccount(activity);
                }

                @Override
                public void onCancel() {
                    procFutureOpenAccount(activity);
                }
            };
            PermissionApplyHelper.applyPermissionWithDescribe(activity,
                    PbTradeConfigJson.getInstance().getLocationAlertMsg(),
                    "openaccountlocation",
                    permissions,
                    "",
                    false,
                    afterPermission);
        } else {
            procFutureOpenAccount(activity);
        }
    }

    /**
     * Looks up the channel and org for this user from a remote service before opening the account.
     * An empty channel URL or an empty phone number skips the request and takes the
     * configured-values path at once. The POST is asynchronous, so this method returns right after
     * sending and every later step runs from the response handler.
     */
    private static void procFutureOpenAccount(final FragmentActivity activity){
        final String channelURL = PbGlobalData.getInstance().getPoboChannelMgrURL();
        PbLog.d(TAG, "procFutureOpenAccount: channelURL="+channelURL);
        if (channelURL == null || channelURL.isEmpty()){
            //从配置走开户流程
            PbLog.d(TAG, "procFutureOpenAccount: 渠道地址为空，走配置开户");
            startPeiZiKaiHuActivity(activity);
            return;
        }
        PbAsyncHttpConnection httpConnection = new PbAsyncHttpConnection();
        final String phoneNum = PbGlobalData.getInstance().getPhoneNum();
        if (phoneNum == null || phoneNum.isEmpty()){
            startPeiZiKaiHuActivity(activity);
            return;
        }

        // param always carries the phone. jsonObject is only the outer envelope, used when the
        // location flag is neither "1" nor "2".
        PbJSONObject jsonObject = new PbJSONObject();
        PbJSONObject param = new PbJSONObject();
        param.put("phone", phoneNum+"", false);
        // The body shape depends on the location flag. "1" sends param alone, with coordinates
        // when a location was returned, and "2" sends param alone with the phone only. Any other
        // value, null included, sends an envelope whose func is "5" and whose data field holds
        // param already turned into JSON text. data therefore arrives as a string, not as a nested
        // object.
        String locationFlag = PbGlobalData.getInstance().getLocationFlag();
        boolean needLocation = locationFlag != null && locationFlag.equals("1");
        final Location location;
        // getLocation is called only under these two conditions; otherwise location stays null and
        // no coordinates can be added.
        if (needLocation || PbGlobalData.getInstance().hasLocationInSettingCenter()) {
            location = PbGlobalData.getInstance().getLocation(activity);
        } else {
            location = null;
        }
        String postData;
        if (needLocation){
            if (location != null){
                double latitude = location.getLatitude();
                // Both coordinates are sent as decimal strings from String.valueOf, so a latitude
                // of 31.5 becomes "31.5".
                param.put("longitude", String.valueOf(location.getLongitude()), false);
                param.put("latitude", String.valueOf(latitude), false);
            }
            postData = param.toJSONString();
        }else{
            if (locationFlag != null && locationFlag.equals("2")){
                postData = param.toJSONString();
            }else{
                jsonObject.put("func","5",true);
                jsonObject.put("data", param.toJSONString(), true);
                postData = jsonObject.toJSONString();
            }
        }

        // Posts postData with an application/json content type. onSuccess parses the reply, and
        // onFailure falls back to the configured channel and org.
        httpConnection.post(activity, channelURL, postData, "application/json", new PbAsyncHttpResponseHandler(){
            @Override
            protected void handleMessage(Message msg){
                try {
                    super.handleMessage(msg);
                } catch (Exception e) {
                    PbLog.d(TAG, "post,handleMessage:e" + e.toString());
                    startPeiZiKaiHuActivity(activity);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                if (content == null || content.isEmpty()){
                    startPeiZiKaiHuActivity(activity);
                    return;
                }
                JSONObject object = (JSONObject)JSONValue.parse(content);
                if (object == null){
                    startPeiZiKaiHuActivity(activity);
                    return;
                }
                JSONObject data = (JSONObject)object.get("data");
                String channelId  = null;
                String orgId = null;
                if (data != null){
                    int func = PbSTD.StringToInt(object.getAsString("func"));
                    if (func != 5){
                        channelId  = (String) data.get("channelId");
                        orgId  = (String) data.get("crmDeptId");
                    }else{
                        JSONArray result = (JSONArray) data.get("result");
                        if (result != null && result.size() > 0){
                            JSONObject resultObject = (JSONObject) result.get(0);
                            channelId  = (String) resultObject.get("CHANNEL_ID");
                            orgId  = (String) resultObject.get("ORG_ID");
                        }
                    }
                }

                // Each id falls back on its own. A reply with channelId "A" but no org keeps "A"
                // and takes the org from getKaiHuYYB, so server and configured values can mix.
                if (channelId  == null || channelId .isEmpty()){
                    channelId  = PbGlobalData.getInstance().getKaiHuQudao();
                }

                if (orgId  == null || orgId .isEmpty()){
                    orgId  = PbGlobalData.getInstance().getKaiHuYYB();
                }

                // The phone is re-read from global data here rather than reusing the value sent in
                // the request.
                String phone = PbGlobalData.getInstance().getPhoneNum();
                String channelIdStr = getChannelId(orgId, channelId);
                prepareOpenAccount(activity, channelIdStr, phone);
            }

            @Override
            public void onFailure(Throwable e, String content) {
                super.onFailure(e, content);
                startPeiZiKaiHuActivity(activity);
            }
        });
    }

    private static String getChannelId(String orgId,String promotionCode){
        String channelIdStr = "";
        if (!TextUtils.isEmpty(orgId) && !TextUtils.isEmpty(promotionCode)){
            channelIdStr = "@"+orgId+"$"+promotionCode;
        }else if (!TextUtils.isEmpty(orgId)){
            channelIdStr = "@"+orgId+"$";
        }else if (!TextUtils.isEmpty(promotionCode)){
            channelIdStr = "@$"+promotionCode;
        }
        PbLog.d(TAG,"channelId="+channelIdStr);
        return channelIdStr;
    }

    /**
     * Meeting point of the server, configured and caller-supplied paths. A global flag decides
     * whether camera, microphone and storage permission is asked first. Either way the account
     * opening proceeds with the same channel string and phone.
     */
    private static void prepareOpenAccount(Context context, String channelId, String phoneNum){
        PbLog.d(TAG, "prepareOpenAccount: ");
        boolean needOpenAccountPermission = PbGlobalData.getInstance().isNeedOpenAccountPermission();
        if (needOpenAccountPermission){
            applyPermissionWithDesc(context, channelId, phoneNum);
        }else {
            openAccount(context, channelId, phoneNum);
        }
    }
    /**
     * Casts context to Activity for the permission helper. Callers must pass an Activity, or a
     * ClassCastException is thrown before any dialog appears.
     */
    private static void applyPermissionWithDesc(Context context,String channelId, String phoneNum) {

        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        String alertRefuseMsg = getAlertRefuseMsg(context, permissions);;
        // All three outcomes go on to openAccount, so refusing permission never stops the flow
        // here.
        PermissionApplyHelper.AfterPermission afterPermission = new PermissionApplyHelper.AfterPermission() {
            @Override
            public void onGranted() {
                openAccount(context, channelId, phoneNum);
            }

            @Override
            public void onNoGranted() {
                openAccount(context, channelId, phoneNum);
            }

            @Override
            public void onCancel() {
                openAccount(context, channelId, phoneNum);
            }
        };
        // Whether the helper shows the refusal alert is a global setting, passed through unchanged
        // together with alertRefuseMsg.
        boolean needAlert = PbGlobalData.getInstance().isPermissionNeedAlert();
        PermissionApplyHelper.applyPermissionWithDescribe((Activity) context,
                "为了保证您的开户功能正常使用，需要您对【相机】【麦克风】【存储】权限进行授权",
                "kaihu",
                permissions,
                alertRefuseMsg,
                needAlert,
                afterPermission);
    }

    /**
     * Builds the refusal text from the requested permissions, with at most one paragraph per
     * group. Names compare case-insensitively, and read and write storage map to the same storage
     * text, so that text appears once even when both are requested. For the four permissions used
     * above the result is camera text, a blank line, microphone text, a blank line, then storage
     * text. A group whose text comes back empty is left out, and null or empty input returns "".
     */
    private static String getAlertRefuseMsg(Context context, String[] permissionStr){
        String msg = "";
        String appName = "";
        // A missing app-name resource is swallowed, leaving appName as "" for the message getters.
        try {
            appName = context.getResources().getString(R.string.IDS_APP_NAME);
        } catch (Exception e) {
        }

        if (permissionStr != null && permissionStr.length > 0){
            String msgCamera = "";
            String msgMic = "";
            String msgStorage = "";
            for (String str : permissionStr) {
                if (str.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    msgCamera = PbGlobalData.getInstance().getPermissionAlertMsgCamera(appName);
                } else if (str.equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    msgMic = PbGlobalData.getInstance().getPermissionAlertMsgMic(appName);
                } else if (str.equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        str.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    msgStorage = PbGlobalData.getInstance().getPermissionAlertMsgStorage(appName);
                }
            }

            if (!TextUtils.isEmpty(msgCamera)){
                msg += msgCamera + "\n\n";
            }
            if (!TextUtils.isEmpty(msgMic)){
                msg += msgMic + "\n\n";
            }
            if (!TextUtils.isEmpty(msgStorage)){
                msg += msgStorage;
            }
        }
        return msg;
    }

    /**
     * Chooses the SDK launcher from the kaihu5Date string resource. Only the reflective exceptions
     * listed below are caught; getString runs before the try, so its failure is not handled here.
     */
    private static void openAccount(final Context context, String channelId, String phoneNum){
        String kaihu5Date = context.getResources().getString(R.string.kaihu5Date);
        Log.d(TAG, "Resource.kaihu5Date:"+kaihu5Date);
        try {
            // The test-environment toast is shown in addition to the launch, never instead of it.
            if (PbGlobalData.getInstance().isKaihu5Test()){
                Toast.makeText(context,"当前是开户5期测试环境，sdk版本日期为"+kaihu5Date+"（该提示只会在测试环境有)",Toast.LENGTH_SHORT).show();
            }
                // The first compared value selects the launcher that calls the URL method without
                // an IP and checks a status on success. The four values in the next branch select
                // the launcher that also sends the local IP. Any other value falls to the launcher
                // whose success path has no status check, and that includes an unexpected resource
                // value.
                if ("20210501".equals(kaihu5Date)){
                    startActivityForOpenAccount20210501(context, channelId, phoneNum);
                }else if ("20211001".equals(kaihu5Date)
                        || "20220301".equals(kaihu5Date)
                        || "20220801".equals(kaihu5Date)
                        || "20230201".equals(kaihu5Date)){
                    startActivityForOpenAccount20220301(context, channelId, phoneNum);
                }else{
                    startActivityForOpenAccount20201001(context, channelId, phoneNum);
                }


        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            PbLog.d(TAG,"startActivityForOpenAccount5: ClassNotFoundException="+e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            PbLog.d(TAG,"startActivityForOpenAccount5: IllegalAccessException="+e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            PbLog.d(TAG,"startActivityForOpenAccount5: NoSuchMethodException="+e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            PbLog.d(TAG,"startActivityForOpenAccount5: InvocationTargetException="+e);
        } catch (InstantiationException e) {
            e.printStackTrace();
            PbLog.d(TAG,"startActivityForOpenAccount5: InstantiationException="+e);
        }
    }

    /**
     * Default launcher. It loads the SDK's manager and callback types by name and wraps a handler
     * in a dynamic proxy that implements the callback interface. It then calls the manager's
     * three-argument URL method with the service URL, broker id and proxy. The SDK's later success
     * call carries a Map that decides which activity starts.
     */
    private static void startActivityForOpenAccount20201001(Context context, String channelId, String phoneNum) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        final String broker = PbGlobalData.getInstance().getKaiHuBrokerId();
        Class<?> ManagerClass = Class.forName("com.cfmmc.app.cfmmckh.common.ManagerUtil");
        Class<?> HttpCallbackClass = Class.forName("com.cfmmc.app.cfmmckh.common.HttpCallback");
        // The method is looked up before the proxy is built, so a missing method aborts before the
        // test toast and the invoke.
        Method getUrl = ManagerClass.getMethod("getCfmmcUrl", String.class, String.class,HttpCallbackClass);
        InvocationHandler handler = new InvocationHandler() {
            // Dispatches on the called method's name only. fail with a String first argument shows
            // that text after a fixed prefix, and success with a Map first argument continues to
            // the matching success method. Any other method, or arguments of other types, does
            // nothing and returns null.
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                PbLog.d(TAG, "method:"+method.getName()+",arg");
                if ("fail".equals(method.getName())){
                    PbLog.d(TAG, "method:"+method.getName());
                    if (args != null && args.length > 0){
                        Object arg = args[0];
                        if (arg instanceof String) {
                            // Toast needs a Looper, so it is posted to the main looper here and
                            // this thread returns at once. For every prepare/loop pair below,
                            // Looper.loop() blocks its thread until its looper quits, and
                            // Looper.prepare() throws if the thread already has a Looper.
                            new Handler(Looper.getMainLooper()).post(() ->
                                    Toast.makeText(context, "获取访问地址失败" + arg, Toast.LENGTH_LONG).show());
                        }
                    }
                }else if ("success".equals(method.getName())){
                    if (args != null && args.length > 0){
                        Object arg = args[0];
                        // The Map cast is unchecked. Its values are read and cast key by key in
                        // the success method.
                        if (arg instanceof Map) {
                            onSuccess20201001((Map<String, Object>) arg, context,broker, channelId, phoneNum);
                        }
                    }
                }
                return null;
            };
        };
        // The proxy is defined in this class's loader and implements only the callback interface,
        // which is the type the URL method's signature was looked up with.
        Object proxy = Proxy.newProxyInstance(PbOpenAccountUtil.class.getClassLoader(), new Class[]{HttpCallbackClass}, handler);

        // The service URL comes from one of two string resources, chosen by the test flag.
        String cfmmcUrl = context.getString(PbGlobalData.getInstance().isKaihu5Test() ? R.string.IDS_KAI_HU_TEST_URL : R.string.IDS_KAI_HU_PRODUCT_URL);
        if (PbGlobalData.getInstance().isKaihu5Test()){
            Toast.makeText(context,"当前是开户5期测试环境（该提示只会在测试环境有）",Toast.LENGTH_SHORT).show();
        }
        // newInstance needs an accessible no-argument constructor. Results reach this code only
        // through the proxy's callbacks.
        getUrl.invoke(ManagerClass.newInstance(), cfmmcUrl, broker, proxy);
    }
    /**
     * Makes the same reflective call as the default launcher, but its success path checks a status
     * and forwards an isIPV6 extra. It shows no test toast of its own; openAccount has already
     * shown one in test mode.
     */
    private static void startActivityForOpenAccount20210501(Context context,String channelId, String phoneNum) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        final String broker = PbGlobalData.getInstance().getKaiHuBrokerId();
        Class<?> ManagerClass = Class.forName("com.cfmmc.app.cfmmckh.common.ManagerUtil");
        Class<?> HttpCallbackClass = Class.forName("com.cfmmc.app.cfmmckh.common.HttpCallback");
        InvocationHandler handler = (proxy, method, args) -> {
            PbLog.d(TAG, "method:"+method.getName()+",arg");
            if ("fail".equals(method.getName())){
                PbLog.d(TAG, "method:"+method.getName());
                if (args != null && args.length > 0){
                    Object arg = args[0];
                    if (arg instanceof String) {
                        new Handler(Looper.getMainLooper()).post(() ->
                                Toast.makeText(context, "获取访问地址失败" + arg, Toast.LENGTH_LONG).show());
                    }
                }
            }else if ("success".equals(method.getName())){
                if (args != null && args.length > 0){
                    Object arg = args[0];
                    if (arg instanceof Map) {
                        onSuccess20210501((Map<String, Object>) arg, context,broker, channelId, phoneNum);
                    }
                }
            }
            return null;
        };
        Object proxy = Proxy.newProxyInstance(PbOpenAccountUtil.class.getClassLoader(), new Class[]{HttpCallbackClass}, handler);

        String cfmmcUrl = context.getString(PbGlobalData.getInstance().isKaihu5Test() ? R.string.IDS_KAI_HU_TEST_URL : R.string.IDS_KAI_HU_PRODUCT_URL);
        Method getUrl = ManagerClass.getMethod("getCfmmcUrl", String.class, String.class,HttpCallbackClass);
        getUrl.invoke(ManagerClass.newInstance(), cfmmcUrl, broker, proxy);
    }
    /**
     * Also passes the device's local IP to a four-argument URL method. Unlike the other two
     * launchers it catches every Exception itself and only logs it, so nothing propagates back to
     * openAccount.
     */
    private static void startActivityForOpenAccount20220301(final Context context, final String channelId, final String phoneNum){
        final String broker = PbGlobalData.getInstance().getKaiHuBrokerId();
        try {
            Class<?> ManagerClass = Class.forName("com.cfmmc.app.cfmmckh.common.ManagerUtil");
            Class<?> HttpCallbackClass = Class.forName("com.cfmmc.app.cfmmckh.common.HttpCallback");
            InvocationHandler handler = (proxy, method, args) -> {
                PbLog.d(TAG, "method:"+method.getName()+",arg");
                if ("fail".equals(method.getName())){
                    PbLog.d(TAG, "method:"+method.getName());
                    if (args != null && args.length > 0){
                        Object arg = args[0];
                        if (arg instanceof String) {
                            new Handler(Looper.getMainLooper()).post(() ->
                                    Toast.makeText(context, "获取访问地址失败" + arg, Toast.LENGTH_LONG).show());
                        }
                    }
                }else if ("success".equals(method.getName())){
                    if (args != null && args.length > 0){
                        Object arg = args[0];
                        if (arg instanceof Map) {
                            onSuccess20220301((Map<String, Object>) arg, context,broker, channelId, phoneNum);
                        }
                    }
                }
                return null;
            };
            Object proxy = Proxy.newProxyInstance(PbOpenAccountUtil.class.getClassLoader(), new Class[]{HttpCallbackClass}, handler);

            String cfmmcUrl = context.getString(PbGlobalData.getInstance().isKaihu5Test() ? R.string.IDS_KAI_HU_TEST_URL : R.string.IDS_KAI_HU_PRODUCT_URL);
            PbLog.d(TAG,"openAccountUrl："+cfmmcUrl);
            //通过反射获取本地IP
            Class<?> netClass = null;
            // The network helper is looked up under a first class name, and any Throwable from
            // that lookup makes it try a second. If the second is missing too,
            // ClassNotFoundException reaches the outer catch and the URL call is never made.
            try{
                netClass = Class.forName("com.cfmmc.common.utils.NetworkUtils");
                PbLog.d(TAG,"com.cfmmc.common.utils.NetworkUtils be fund");
            }catch (Throwable throwable){
                netClass = Class.forName("com.wellebex.khylib.utils.NetworkUtils");
                PbLog.d(TAG,"com.wellebex.khylib.utils.NetworkUtils be fund");
            }
            Method getAllLocalIp = netClass.getMethod("getAllLocalIp");
            // getAllLocalIp is called statically, with a null receiver, and its result is cast
            // straight to String.
            String ip = (String) getAllLocalIp.invoke(null);
            PbLog.d(TAG, "startActivityForOpenAccount20220301: ipAddress"+ip);
            Method getUrl = ManagerClass.getMethod("getCfmmcUrl", String.class, String.class,String.class,HttpCallbackClass);
            getUrl.invoke(ManagerClass.newInstance(), cfmmcUrl, broker, ip,proxy);
        } catch (Exception e) {
            PbLog.d(TAG, "startActivityForOpenAccount20220301: Exception="+e);
        }

    }

    /**
     * Starts the SDK activity for the default launcher. flag "4" selects one activity class, and
     * any other value, null included, selects the other. Both get the same broker, URL, channel,
     * phone and package-name extras. A missing class is only printed, and the method returns false
     * on every path.
     */
    private static boolean onSuccess20201001(Map<String, Object> info, Context context,String broker, String channelId,  String phoneNum) {
        if (info == null) {
            Looper.prepare();
            Toast.makeText(context, "获取访问地址为空", Toast.LENGTH_LONG).show();
            Looper.loop();
            return false;
        }
        PbLog.d(TAG, "info=" + info.toString());

        // flag and url are cast to String, so a non-string value in the reply throws
        // ClassCastException back into the proxy's caller.
        String flag = (String) info.get("flag");
        String cfmmcUrl = (String) info.get("url");
        String error_info = (String) info.get("error_info");
        try {
            if ("4".equals(flag)) {
                Class<?> sjkhMainActivityClass = Class.forName("com.cfmmc.app.sjkh.SjkhMainActivity");
                Intent intent = new Intent(context, sjkhMainActivityClass);
                intent.putExtra("brokerId", broker);
                intent.putExtra("cfmmcUrl", cfmmcUrl);
                intent.putExtra("channel", channelId);
                intent.putExtra("mobile", phoneNum);
                intent.putExtra("packName", "com.galrero.pbmobile");
                context.startActivity(intent);
            } else {
                Class<?> cfmmcMainActivityClass = Class.forName("com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity");
                Intent intent = new Intent(context, cfmmcMainActivityClass);
                intent.putExtra("brokerId", broker);
                intent.putExtra("cfmmcUrl", cfmmcUrl);
                intent.putExtra("channel", channelId);
                intent.putExtra("mobile", phoneNum);
                intent.putExtra("packName", "com.galrero.pbmobile");
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logs its own tag, then delegates unchanged to the success method below.
     */
    private static boolean onSuccess20220301(Map<String, Object> info, Context context,String broker, String channelId, String phoneNum) {
        PbLog.d(TAG, "onSuccess20220301: ");
        return onSuccess20210501(info,context,broker,channelId,phoneNum);
    }

    /**
     * Handles success with a status gate. Missing keys take defaults: isIPV6 becomes "false",
     * sysStatus "-1" and sysInfo a fixed error text. These three are read through toString, so
     * non-string values are accepted, while flag and url are cast and must be strings. flag "4" or
     * "5" each start their own activity class, and any other flag shows an error toast.
     */
    private static boolean onSuccess20210501(Map<String, Object> info, Context context,String broker, String channelId, String phoneNum) {
        PbLog.d(TAG, "onSuccess: ");
        if (info == null) {
            Looper.prepare();
            Toast.makeText(context, "获取访问地址为空", Toast.LENGTH_LONG).show();
            Looper.loop();
            return false;
        }
        PbLog.d(TAG, "info=" + info.toString());
        String flag = (String) info.get("flag");
        String cfmmcUrl = (String) info.get("url");
        String isIPV6 = info.get("isIPV6") == null ? "false" : info.get("isIPV6").toString();
        String sysStatus = info.get("sysStatus") == null ? "-1" : info.get("sysStatus").toString();
        String sysInfo = info.get("sysInfo") == null ? "系统服务异常" : info.get("sysInfo").toString();
        // Only the presence of secretInfo is logged; its value is neither printed nor forwarded.
        Object secretInfo = info.get("secretInfo");
        if (secretInfo != null){
            Log.d(TAG, "onSuccess20210501: secretInfo present");
        }

        //0状态正常；-1默认
        if(!"0".equals(sysStatus)){
            // The toast is posted to the main looper, and the method stops before any Intent is
            // built.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, sysInfo, Toast.LENGTH_LONG).show());
            return false;
        }

        try {
            // Each started activity also receives isIPV6 as a string, which is "false" when the
            // reply had no such key.
            if ("4".equals(flag)) {
                Class<?> sjkhMainActivityClass = Class.forName("com.cfmmc.app.sjkh.SjkhMainActivity");
                Intent intent = new Intent(context, sjkhMainActivityClass);
                intent.putExtra("brokerId", broker);
                intent.putExtra("cfmmcUrl", cfmmcUrl);
                intent.putExtra("channel", channelId);
                intent.putExtra("isIPV6", isIPV6);
                intent.putExtra("mobile", phoneNum);
                intent.putExtra("packName", "com.galrero.pbmobile");
                PbLog.d(TAG, "intent:broker=" + broker + ",cfmmcUrl=" + cfmmcUrl + ",channel=" + channelId + "，isIPV6=" + isIPV6);
                context.startActivity(intent);
            } else if ("5".equals(flag)) {
                Class<?> cfmmcMainActivityClass = Class.forName("com.cfmmc.app.cfmmckh.activity.CfmmcMainActivity");
                Intent intent = new Intent(context, cfmmcMainActivityClass);
                intent.putExtra("brokerId", broker);
                intent.putExtra("cfmmcUrl", cfmmcUrl);
                intent.putExtra("channel", channelId);
                intent.putExtra("isIPV6", isIPV6);
                intent.putExtra("mobile", phoneNum);
                intent.putExtra("packName", "com.galrero.pbmobile");
                PbLog.d(TAG, "intent:broker=" + broker + ",cfmmcUrl=" + cfmmcUrl + ",channel=" + channelId+ "，isIPV6=" + isIPV6);
                context.startActivity(intent);
            }else{
                Looper.prepare();
                Toast.makeText(context, "开户后台返回值错误", Toast.LENGTH_LONG).show();
                Looper.loop();
                return false;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Fallback path for when the channel lookup cannot run or fails. The phone, promotion code and
     * org all come from global configuration, and the channel string is built the same way as from
     * a server reply.
     */
    private static void startPeiZiKaiHuActivity(Context context){
        PbLog.d(TAG, "startPeiZiKaiHuActivity: ");
        String phone = PbGlobalData.getInstance().getPhoneNum();
        String promotionCode = PbGlobalData.getInstance().getKaiHuQudao();

        String orgId = PbGlobalData.getInstance().getKaiHuYYB();
        String channelId = getChannelId(orgId, promotionCode);
        prepareOpenAccount(context, channelId,  phone);
    }

    /**
     * Entry for callers that already have org, promotion code and phone. It skips location and the
     * server lookup and goes straight to the permission step; null or empty org and code give an
     * empty channel string.
     */
    public static void procFutureOpenAccountWithParams(Context context,String orgId, String promotionCode, String phone) {
        String channelId = getChannelId(orgId, promotionCode);
        prepareOpenAccount(context, channelId, phone);
    }
    /**
     * Launches the configured stock app through the package manager's launch intent. A null intent
     * opens a confirm dialog instead, built with cancelable and outside-touch cancel both set to
     * false. Its negative listener adds no action of its own, and its positive listener opens the
     * configured download URL with ACTION_VIEW.
     */
    public static void procZqOpenAccount(final Activity activity) {
        PackageManager localPackageManager = activity.getPackageManager();
        Intent intent = localPackageManager.getLaunchIntentForPackage(PbGlobalData.getInstance().getStockApp().packageName);

        // 检查证券开户app是否安装
        if (null != intent) {
            activity.startActivity(intent);
        } else {
            String string = "开户APP未安装，是否前往下载！";
            final PbAlertDialog dialog = new PbAlertDialog(activity)
                    .builder()
                    .setTitle("提示")
                    .setMsg(string)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(PbGlobalData.getInstance().getStockApp().downloadUrl);
                    intent.setData(content_url);
                    // When no app can view the URL, ActivityNotFoundException is printed and
                    // nothing else happens.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Same launch-or-offer-download pattern for any package, with the tip text and download URL
     * supplied by the caller. All three strings must be non-null and non-empty; otherwise the call
     * returns without any launch or dialog.
     */
    public static void doWithThirdApp(final Activity activity,String packName, String notInstallTips,final String url) {
        if (packName != null && !packName.isEmpty() && notInstallTips != null && !notInstallTips.isEmpty() && url != null && !url.isEmpty()){
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launchable activity, and both cases lead to the dialog.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packName);
            if (null != intent) {
                activity.startActivity(intent);
            } else {
                String string = notInstallTips;
                final PbAlertDialog dialog = new PbAlertDialog(activity)
                        .builder()
                        .setTitle("提示")
                        .setMsg(string)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false);
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // url is final and captured, so the dialog opens exactly the address given to this
                // call.
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        }

    }
}

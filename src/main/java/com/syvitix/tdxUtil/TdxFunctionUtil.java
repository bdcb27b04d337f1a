/*
 * Static helpers for the host activity, each called on its own. They launch the camera scanner
 * once permission is granted, build the side menu once, set status-bar colour and text contrast
 * from the current skin's bar style, and encrypt strings with a key built from today's date. They
 * also open PDFs, turn an incoming link intent into a framework function call, count days left on
 * a level-2 entry, Base64-encode bitmaps, dim the window and pick rise or fall colours. The
 * status-bar code tries the MIUI reflection path, then Flyme, then plain system UI flags. The only
 * shared state is mStateFontColor, which ResetStatusBarTxtColor writes and reads.
 */
package com.syvitix.tdxUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.karics.library.zxing.android.CaptureActivity;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxFunctionUtil
{

    //状态栏字体颜色
    private static int mStateFontColor = -1;

    /**
     * The scan result goes to the main activity's onActivityResult, not to the passed context,
     * because that activity starts CaptureActivity; a denied permission does nothing.
     */
    public static void startScan(final Context context) {
        tdxPerMissionFunction rePermissionCheck = new tdxPerMissionFunction(context);
        rePermissionCheck.checkTdxPerMission(Manifest.permission.CAMERA,new tdxPermissionListener() {
            @Override
            public void OnPermissionListener(boolean flag, int requestCode, String[] permissions, int[] grantResults) {
                if(flag == true)
                {

                    Intent intent = new Intent(context, CaptureActivity.class);
                    // The receiver of the result must match request code 17.
                    tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intent,17);
                }
            }
        },"相机");

    }
    /*******
     * @param context
     * @param handler
     * 获取侧滑view
     */
    public static void setSlidingMenuView(Context context, Handler handler){
        // Builds a menu only when none is set, so later calls keep the first menu.
        if (tdxFWRootView.getInstance().GetSlidingMenu().getMenu() == null) {
            // A "Side" item with a local or net URL decides which branch runs; otherwise the view
            // for 0x63050000 is created with no bundle.
            tdxItemInfo vInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Side");
            if (vInfo != null && (vInfo.IsLocalUrl() || vInfo.IsNetUrl())) {
                Bundle mBundle = new Bundle();
                mBundle.putString("tdxItemInfo", vInfo.mstrID);
                UIViewBase StartView = UIViewManage.CreateViewBase(context, 0x32010000, mBundle);
                if (StartView != null) {
                    // The same bundle goes both to CreateViewBase and to setBundleData before
                    // InitView, so the item id is available while the view is built.
                    StartView.setBundleData(mBundle);
                    View MyView = StartView.InitView(handler, context);
                    // The tag keeps the UIViewBase reachable from the View.
                    MyView.setTag(StartView);
                    // Only this branch forces full-size layout params; the fallback keeps whatever
                    // InitView set.
                    MyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    tdxFWRootView.getInstance().GetSlidingMenu().setMenu(MyView);
                }
            } else {
                UIViewBase StartView = UIViewManage.CreateViewBase(context, 0x63050000, null);
                if (StartView != null) {
                    View MyView = StartView.InitView(handler, context);
                    MyView.setTag(StartView);
                    tdxFWRootView.getInstance().GetSlidingMenu().setMenu(MyView);
                }
            }
        }
    }

    /**
     * Runs only on API 23 and up with skin info present. The flags are compared for exact
     * equality, not per bit, so a decor view carrying any extra flag is left unchanged.
     */
    public static void ResetStatusBarTxtColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null){
            String cstrCurBarStyle = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle();
            if (cstrCurBarStyle != null && cstrCurBarStyle.equals("Dark")) {
                mStateFontColor = 1;
            } else {
                mStateFontColor = 0;
            }

            // A non-"Dark" style removes LIGHT_STATUS_BAR, for example
            // LIGHT_STATUS_BAR|LAYOUT_FULLSCREEN becomes LAYOUT_FULLSCREEN|LAYOUT_STABLE, which
            // gives light status-bar icons.
            if (mStateFontColor == 0) {
                if (tdxAppFuncs.getInstance().getWindow().getDecorView().getSystemUiVisibility() == (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
                    tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            else {
                // The reverse swap adds LIGHT_STATUS_BAR, which gives dark icons.
                if (tdxAppFuncs.getInstance().getWindow().getDecorView().getSystemUiVisibility() == (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE))//切回黑色字
                    tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Acts only when the context is a tdxMainActivity and skin info exists. A non-dark skin first
     * drops the light-bar flag; then a transparent colour makes the bar translucent over the
     * drawer, while any other colour tints it and, for a dark skin, switches to dark text.
     */
    public static void setStatusBarState(Context context,final int color) {
        if (context != null && context instanceof  tdxMainActivity && tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null) {
            boolean bIsDark = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle().equals("Dark");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !bIsDark)//白色模式
            {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                else {
                    // Below API 23 this goes through the vendor paths with dark=false; if those
                    // fail, StatusBarLightMode applies these flags directly.
                    StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(), false, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }


            // For a dark skin with a transparent colour, no text-contrast flag is set at all.
            if (color == Color.TRANSPARENT) {
                StatusBarUtil.setTranslucentForDrawerLayout(tdxAppFuncs.getInstance().__getBaseActivity(), tdxFWRootView.getInstance().GetSlidingMenu(), 0);
                StatusBarUtil.hideFakeStatusBarView(tdxAppFuncs.getInstance().__getBaseActivity());
            } else {
                StatusBarUtil.setColorForDrawerLayout(tdxAppFuncs.getInstance().__getBaseActivity(), tdxFWRootView.getInstance().GetSlidingMenu(), color, 0);
                if (bIsDark) {//黑色模式
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        tdxAppFuncs.getInstance().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        StatusBarLightMode(tdxAppFuncs.getInstance().__getBaseActivity(), true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        }
    }


    /**
     * 更改状态栏字体颜色
     *
     * @param activity  当前的activity
     * @param dark	dark模式为 true
     * @param darkColor 设置的6.0 api 模式
     * @return 设置方式：1 小米，2 魅族，3 系统
     */
    public static int StatusBarLightMode(Activity activity, boolean dark, int darkColor) {
        // The order matters: once the MIUI call succeeds, Flyme and the system flags are not
        // touched. One branch always runs, so -1 is never returned.
        int nType = -1;

        if (MIUISetStatusBarLightMode(activity.getWindow(), dark))
        { //小米
            nType = 1;
        }
        else if (FlymeSetStatusBarLightMode(activity.getWindow(), dark))  //魅族
        {
            nType = 2;
        }
        else
        {
            // Android 6.0系统以上的没有用这个的
            activity.getWindow().getDecorView().setSystemUiVisibility(darkColor);
            nType = 3;
        }
        return nType;
    }
    /**
     * 魅族
     *
     * @param window
     * @param dark
     * @return
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Returns false whenever either Meizu field is missing or inaccessible, which sends
        // StatusBarLightMode on to the next path.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag field is static, so it is read with a null instance; the mask field is
                // read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Example: mask 0b0100 with bit 0b0001 gives 0b0101 when dark and 0b0100 when not.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The change reaches the window only through setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
    /**
     * 小米
     *
     * @param window
     * @param dark
     * @return
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // On other ROMs this class does not exist, so the exception is swallowed and false
                // is returned.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the argument passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // The second argument selects the bits to change: dark writes the flag into that
                // bit, and not-dark writes 0 into the same bit, leaving other extra flags alone.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


    /**
     * Reports the call, then uses a cached util for the type if one exists. Otherwise it builds
     * one from the device-local date as yyyyMMdd, so the key changes when the calendar day
     * changes. The new util is not stored back, so it is rebuilt on every call.
     */
    public static String getEncryptedString(int nEncryType, String EncryttedStr)
    {
        tdxAppFuncs.getInstance().SetModuleActions("getEncryptString",nEncryType + "","");
        EncryptUtilContainer.EncryptUtil encryptUtil = EncryptUtilContainer.getInstance().getEncryptUtil(nEncryType);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String key = sdf.format(new Date());
        if (encryptUtil == null) {
            // Any non-zero type uses AES with the date followed by "SALT_KEY"; only type 0 uses
            // DES keyed by the bare date.
            if (nEncryType != 0) {
                encryptUtil = new AESUtil(key + "SALT_KEY");
            } else {
                try {
                    encryptUtil = new DESUtil(key);
                } catch (Exception e) {
                    // If DES cannot be built, the input comes back unencrypted.
                    return EncryttedStr;
                }
            }
        }

        return encryptUtil.encrypt(EncryttedStr);
    }

    public static void startOpenPDF(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);// 设置Action属性
        intent.addCategory(Intent.CATEGORY_DEFAULT);//跟intent一样，系统会根据此来识别合适的对象

        // The url is treated as a local file path, not as a URI.
        FileProvider8.setIntentDataAndType(context, intent, "application/pdf",
                new File(url), true);

        try {
            context.startActivity(intent);//选择一个程序来打开
        } catch (Exception e) {//没有可以打开的程序

            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: (0, "ok", "cb") gives {"state":0,"retInfo":"ok","callback":"cb"}; a null retInfo or
     * callback leaves that key out.
     */
    public static String getCallBackInfo(int state, String retInfo, String callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("state", state) .put("retInfo", retInfo).put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
    /**
     * Handles a link intent by its MSGTYPE query value, builds OpenParam, dispatches it through
     * tdxFuncCall, then hands the intent to SetModuleActionsEx.
     */
    public static void startPageFromOutSide(Intent intent) {
        if (intent != null) {
            // A launcher intent is a normal app start and carries no link, so it is skipped.
            if (intent.getCategories() != null && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)){
                return;
            }

            Uri uri = intent.getData();
            String url = "";
            if (uri != null) {
                //发消息加的字段
                String xwtj_fromch = uri.getQueryParameter("fromCh");
                String url_code = uri.getQueryParameter("orginURL");
                String msgType = uri.getQueryParameter("MSGTYPE");
                String Openid = "";
                JSONObject OpenParam = new JSONObject();
                // Needs ITEMID; without it the method returns early, skipping the final dispatch
                // and leaving the intent data in place. PARAM is copied as-is.
                if ("tdxOpenNativeModule".equals(msgType)) {
                    Openid = uri.getQueryParameter("ITEMID");
                    if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(Openid)) {
                        try {
                            OpenParam.put("OpenID", Openid);
                            String encryptStr = uri.getQueryParameter("PARAM");
                            if (!TextUtils.isEmpty(encryptStr))
                                OpenParam.put("OpenParam", encryptStr);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        return;
                }
                else if ("tdxJumpPage".equals(msgType)) {
                    Openid = uri.getQueryParameter("ITEMID");
                    if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(Openid)) {
                        JSONObject sendobj = new JSONObject();
                        try {
                            sendobj.put("JumpPageID", Openid);
                            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxJumpPage", sendobj.toString(), null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        return;
                }
                else if ("tdxOpenUrl".equals(msgType)) {
                    // URL is Base64 and is decoded with the platform default charset.
                    url = uri.getQueryParameter("URL");
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(msgType)) {
                        url = new String(Base64.decode(url, Base64.DEFAULT));
                        String openName = uri.getQueryParameter("TITLE");
                        try {
                            String openUrl = url;
                            if (!TextUtils.isEmpty(openUrl) && !openUrl.startsWith("http")) {
                                openUrl = "file:///" +
                                        tdxAndroidCore.GetUserPath() +
                                        "webApp/app/" + openUrl;
                            }
                            OpenParam.put("OpenName", openName);
                            OpenParam.put("OpenUrl", openUrl);
                            OpenParam.put("OpenType", "native");

                            // Each optional key is copied only when non-empty, so an absent
                            // parameter adds no key.
                            JSONObject openUrlParam = new JSONObject();

                            String UrlType = uri.getQueryParameter("UrlType");
                            if (!TextUtils.isEmpty(UrlType))
                                openUrlParam.put("UrlType", UrlType);

                            String WebViewType = uri.getQueryParameter("WebViewType");
                            if (!TextUtils.isEmpty(WebViewType))
                                openUrlParam.put("WebViewType", WebViewType);

                            String BackFunc = uri.getQueryParameter("BackFunc");
                            if (!TextUtils.isEmpty(BackFunc))
                                openUrlParam.put("BackFunc", BackFunc);

                            String ReplaceViewFlag = uri.getQueryParameter("ReplaceViewFlag");
                            if (!TextUtils.isEmpty(ReplaceViewFlag))
                                openUrlParam.put("ReplaceViewFlag", ReplaceViewFlag);

                            String EncryptType = uri.getQueryParameter("EncryptType");
                            if (!TextUtils.isEmpty(EncryptType))
                                openUrlParam.put("EncryptType", EncryptType);

                            String CloseModel = uri.getQueryParameter("CloseModel");
                            if (!TextUtils.isEmpty(CloseModel))
                                openUrlParam.put("CloseModel", CloseModel);


                            String CloseCallBack = uri.getQueryParameter("CloseCallBack");
                            if (!TextUtils.isEmpty(CloseCallBack))
                                openUrlParam.put("CloseCallBack", CloseCallBack);

                            String strRedrawView = uri.getQueryParameter("RedrawView");
                            if (!TextUtils.isEmpty(strRedrawView))
                                openUrlParam.put("RedrawView", strRedrawView);

                            String bPullMode = uri.getQueryParameter("PullMode");
                            if (!TextUtils.isEmpty(bPullMode))
                                openUrlParam.put("PullMode", bPullMode);

                            String NoTopBarFlag = uri.getQueryParameter("NoTopBarFlag");
                            if (!TextUtils.isEmpty(NoTopBarFlag))
                                openUrlParam.put("NoTopBarFlag", NoTopBarFlag);

                            String PinWebTopBar = uri.getQueryParameter("PinWebTopBar");
                            if (!TextUtils.isEmpty(PinWebTopBar))
                                openUrlParam.put("PinWebTopBar", PinWebTopBar);

                            String WeexRunParam = uri.getQueryParameter("WeexRunParam");
                            if (!TextUtils.isEmpty(WeexRunParam))
                                openUrlParam.put("WeexRunParam", WeexRunParam);

                            String ProgressWebView = uri.getQueryParameter("ProgressWebView");
                            if (!TextUtils.isEmpty(ProgressWebView))
                                openUrlParam.put("ProgressWebView", ProgressWebView);

                            String isRefresh = uri.getQueryParameter("IsRefresh");
                            if (!TextUtils.isEmpty(isRefresh))
                                openUrlParam.put("IsRefresh", isRefresh);
                            String nIniCPreIf = uri.getQueryParameter("PreIf");
                            if (!TextUtils.isEmpty(nIniCPreIf))
                                openUrlParam.put("PreIf", String.format("#%s#", nIniCPreIf));
                            OpenParam.put("OpenParam", openUrlParam);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                        return;
                } else if (TextUtils.equals("tdxOpenFlutter", msgType)) {
                    // Copies every query parameter, MSGTYPE and fromCh included; for a repeated
                    // name only the first value is kept.
                    try {
                        for (String query : uri.getQueryParameterNames())
                            OpenParam.put(query, uri.getQueryParameter(query));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("tdxOpenTap", msgType)) {
                    try {
                        // A missing Param ends the method before the dispatch; invalid JSON leaves
                        // OpenParam as the empty object, so "{}" is still dispatched.
                        String tap = uri.getQueryParameter("Param");
                        if (TextUtils.isEmpty(tap))
                            return;
                        byte[] byte_StrBase64 = Base64.decode(tap, Base64.DEFAULT);
                        String strParam = new String(byte_StrBase64);
                        OpenParam = new JSONObject(strParam);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // An unknown but non-empty MSGTYPE is still dispatched, with an empty OpenParam.
                if (!TextUtils.isEmpty(msgType)) {
                    if (!TextUtils.isEmpty(xwtj_fromch) && !TextUtils.isEmpty(url_code)) {

                        try {
                            // orginURL is Base64 of a URL-encoded string, so it is decoded twice;
                            // if a step fails, the value from the last step that succeeded is
                            // kept.
                            byte[] byte_StrBase64 = Base64.decode(url_code, Base64.DEFAULT);
                            url_code = new String(byte_StrBase64);
                            url_code = URLDecoder.decode(url_code, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(url_code))
                            tdxXwtjUtil.getInstance().AddOrignInfo(url_code);
                    }
                    tdxAppFuncs.getInstance().tdxFuncCall("", msgType, OpenParam.toString(), null);
                }
                // Runs for every intent that has data, even one without MSGTYPE.
                tdxAppFuncs.getInstance().SetModuleActionsEx("OpenFromOtherInfo", "", intent, null);
                // Clearing the data makes a later call with the same intent find no URI and do
                // nothing.
                intent.setData(null);
            }
        }
    }
    /**
     * Returns the day count for the first entry whose limits contain "Z" and whose expire value is
     * "0", or -1 when none qualifies or every date fails to parse.
     */
    public static int getLevel2Limits(){
        ArrayList<tdxLevel2UserInfoUtil>  tdxLevel2UserInfoUtil = tdxAppFuncs.getInstance().GetRootView().GetL2UserInfo();
        if (tdxLevel2UserInfoUtil == null || tdxLevel2UserInfoUtil.size() == 0)
            return -1;
        for (int i = 0; i < tdxLevel2UserInfoUtil.size(); i++) {
            tdxLevel2UserInfoUtil info = tdxLevel2UserInfoUtil.get(i);
            // Entries that fail this test, and entries whose date cannot be parsed, are skipped,
            // and the search goes on to the next one.
            if (info == null || !info.getmL2limits().contains("Z") || !info.getmL2Expire().equals("0"))
                continue;

            String nLevel2Day = info.getmL2Date();

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Calendar pre = Calendar.getInstance();//获取当前日期
            Date predate;
            long nDays;
            try {
                predate = new Date(pre.getTimeInMillis());
                // mL2Date is parsed as yyyyMMdd at local midnight.
                cal.setTime(f.parse(nLevel2Day));
                long time1 = cal.getTimeInMillis();
                long time2 = predate.getTime();
                // Division truncates toward zero. Example: a midnight 36 hours ahead gives 1,
                // returned as 2; a midnight 10 hours past gives 0, returned as 1. A date about two
                // days past also returns -1.
                nDays = (time1 - time2) / 1000 / 3600 / 24;
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            return (int)(nDays+1);
        }

        return -1;
    }

    /**
     * bitmap转为base64
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

            baos.flush();
            // Closing a ByteArrayOutputStream does not discard its bytes, so toByteArray still
            // works, and the second close in finally does no harm.
            baos.close();

            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /***
     * 设置当前activity的透明度
     * @param context
     * @param alpha
     */
    public static void setWindowAlpha(Context context,float alpha) {
        // A non-Activity context is ignored.
        if (!(context instanceof  Activity)){
            return;
        }
        Window window = ((Activity) context).getWindow();
        // Only exactly 1 clears the dim flag; any other value dims what is behind the window, and
        // params.alpha sets the window's own opacity.
        if (alpha == 1) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
    /***
     * 根据涨跌幅和配色方案获取颜色
     * @param fNow
     * @param fClose
     * @return
     */
    public static int getColor(double fNow,double fClose){
        // A price below 0.0001, such as zero or no price, is shown as flat whatever the close is.
        // Example: now 10.5 with close 10.2 is Up, 10.0 is Down, and equal prices are Level.
        if (fNow < 0.0001 ){
            return tdxColorSetV2.getInstance().GetDefaultColor("Level");//平盘
        }
        if(fClose < fNow){
            return tdxColorSetV2.getInstance().GetDefaultColor("Up");
        }
        else if(fNow < fClose){
            return tdxColorSetV2.getInstance().GetDefaultColor("Down");
        }
        return tdxColorSetV2.getInstance().GetDefaultColor("Level");//平盘
    }
}

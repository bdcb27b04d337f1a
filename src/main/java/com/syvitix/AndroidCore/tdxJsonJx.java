/*
 * Stateless static helpers. They parse server replies sent as a JSON array of arrays, check
 * user-entered strings against regular expressions, render a Drawable into a Bitmap, and test
 * whether the app's process is in the background. The reply parsers share one layout: array 0 is a
 * status header, array 1 holds the field IDs, and rows start at index 3. Array 2 is passed to
 * AddFieldInfo by the T2EE parsers and skipped by parseNewprotocal1.
 */
package com.syvitix.AndroidCore;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class tdxJsonJx {

    /**
     * Returns a list whose first map is the header (ErrorCode, ErrorInfo, Num, Cookies, POS). Only
     * when ErrorCode is "0" does it add one map per row, keyed by the field IDs of array 1. Num
     * sets how many rows are read: Num "2" reads arrays 3 and 4. Any exception, such as a
     * non-numeric Num or fewer row arrays than Num, makes it return null instead of a partial
     * list.
     */
    public static ArrayList<HashMap<String, String>> parseNewprotocal1(String jsonString) {
        ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray jsonObj = new JSONArray(jsonString);
            HashMap<String, String> item = new HashMap<String, String>();

            JSONArray errorCodeObj = jsonObj.getJSONArray(0);
            item.put("ErrorCode", errorCodeObj.getString(0));
            item.put("ErrorInfo", errorCodeObj.getString(1));
            item.put("Num", errorCodeObj.getString(2));
            item.put("Cookies", errorCodeObj.getString(3));
            item.put("POS", errorCodeObj.getString(4));
            data.add(item);
            if (!errorCodeObj.getString(0).equalsIgnoreCase("0")) {
                return data;
            }

            JSONArray idArray = jsonObj.getJSONArray(1);
            int num = Integer.parseInt(errorCodeObj.getString(2));
            int ArrayLen = idArray.length();
            for (int j = 0; j < num; j++) {
                item = new HashMap<String, String>();
                JSONArray dataObj = jsonObj.getJSONArray(j + 3);
                for (int k = 0; k < ArrayLen; k++) {
                    String _value = "";
                    try {
                        // Catching here keeps one short row from stopping the whole parse. With
                        // three IDs and a two-value row, the third ID maps to "".
                        _value = dataObj.getString(k);
                    } catch (Exception e) {
                        // 缺失的字段按空串处理
                    }
                    item.put(idArray.getString(k), _value);
                }
                data.add(item);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for empty input or for any JSON structure error. The row count is
     * result.mReturnNum as read after AddResultInfo, so the reply must hold at least that many
     * arrays after index 2.
     */
    public static tdxT2EEReuslt ProecessT2EEResult(String jsonInfo) {
        if (TextUtils.isEmpty(jsonInfo)) {
            return null;
        }

        JSONArray jsonObj = null;
        tdxT2EEReuslt result = new tdxT2EEReuslt();
        try {
            jsonObj = new JSONArray(jsonInfo);
            result.AddResultInfo(jsonObj.getJSONArray(0));//0
            result.AddFieldID(jsonObj.getJSONArray(1));//1
            result.AddFieldInfo(jsonObj.getJSONArray(2));//2

            for (int i = 0; i < result.mReturnNum; i++) {
                result.AddFieldCont(jsonObj.getJSONArray(i + 3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
    //不校验返回条数，有多少条数据都显示
    public static tdxT2EEReuslt ProecessT2EEResultForWeex(String jsonInfo) {
        if (TextUtils.isEmpty(jsonInfo)) {
            return null;
        }

        JSONArray jsonObj = null;
        tdxT2EEReuslt result = new tdxT2EEReuslt();
        try {
            jsonObj = new JSONArray(jsonInfo);
            result.AddResultInfo(jsonObj.getJSONArray(0));//0
            result.AddFieldID(jsonObj.getJSONArray(1));//1
            result.AddFieldInfo(jsonObj.getJSONArray(2));//2
            // The row count comes from the array length: a reply of 5 arrays yields rows from
            // arrays 3 and 4.
            int nArrayLen = jsonObj.length()-3;
            if(nArrayLen < 0){
                nArrayLen = 0;
            }
            for (int i = 0; i < nArrayLen; i++) {
                result.AddFieldCont(jsonObj.getJSONArray(i + 3));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String yzm) {
        // The whole string must consist of digits. A null argument throws NullPointerException
        // from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(yzm).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts any string of exactly 11 characters; the characters themselves are not checked,
        // and a null argument throws NullPointerException.
        if (11 == mobiles.length()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是资金账号
     */
    public static boolean isZjzh(String zjzh) {

        // Example: "12345678" passes, "1234567" fails on length, and "1234567a" fails on the
        // pattern.
        String regEx = "[0-9]{1,}";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(zjzh);
        if (m.matches() && zjzh.length() == 8) {// 说明全是数字
            return true;
        }

        return false;

    }

    // 验证邮箱
    public static boolean isEmail(String strEmail) {

        String strPattern = "^[A-Za-z0-9][\\w\\-\\.]{3,12}@([\\w\\-]+\\.)+[\\w]{2,3}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();

    }

    // 身份证号码
    public static boolean isSfzhm(String sfzhm) {
        // Matches 15 or 18 characters, where all but the last are digits and the last may be a
        // digit or a letter.
        String strPattern = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(sfzhm);
        return m.matches();
    }

    /**
     * Draws at the drawable's intrinsic size. createBitmap rejects sizes that are not positive,
     * and drawables without an intrinsic size report -1. Opaque drawables get RGB_565, which has
     * no alpha channel; all others get ARGB_8888.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int size = drawable.getIntrinsicWidth();
        int size2 = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(size, size2, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size2);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Checks the first running process whose name equals the package name. It returns true only
     * when that process's importance is exactly IMPORTANCE_BACKGROUND, and false when no such
     * process is listed.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}

/*
 * Reads the server's array-shaped replies (status at element 0, field names at 1, rows from 3)
 * either through CommonViewUtils or directly with fastjson, and hashes and formats values. The
 * methods share no state.
 */
package com.zaldetro.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

public class DataUtil {



    /**
     * 信息返回字段解析
     * @param result
     * @return
     */
    public static String getSsoToken(Context context , String result) {

        // Needs exactly one row whose F1227 field holds a whole reply in the same layout, which is
        // parsed again for one row. Any other row count or an empty F1227 gives an empty string; a
        // missing Token key gives null.
        List<Map<String, String>> infoMaps = CommonViewUtils.parseResultJsonString(context, result, 1);
        if(infoMaps.size()==1){
            Map<String, String> resultMap = infoMaps.get(0);
            String value = resultMap.get("F1227");
            if(!TextUtils.isEmpty(value)){
                infoMaps = CommonViewUtils.parseResultJsonString(context, value, 1);
                if(infoMaps.size()==1){
                    resultMap = infoMaps.get(0);
                    String token = resultMap.get("Token");
                    return token;
                }
            }

        }

        return "";
    }


    /**
     * Builds {"code": status, "data": rows}, where status entries 0–4 become ErrorCode, ErrorInfo,
     * Num, Cookies and POS. Rows are read only when ErrorCode is 0, and Num sets how many.
     * Example: [[0,"",1,"",""],["a"],[],["x"]] gives data [{"a":"x"}]. Any failure returns an
     * empty object.
     */
    public static JSONObject stringToJson(String result){
        if (TextUtils.isEmpty(result)) {
            return new JSONObject();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = JSONArray.parseArray(result);
            jsonObject = new JSONObject();

            JSONArray status = jsonArray.getJSONArray(0);
            int errorCode = status.getIntValue(0);
            int num = status.getIntValue(2);

            jsonObject.put("ErrorCode", errorCode);
            jsonObject.put("ErrorInfo", status.getString(1));
            jsonObject.put("Num", num);
            jsonObject.put("Cookies", status.getString(3));
            jsonObject.put("POS", status.getString(4));

            JSONArray resultArray = new JSONArray();
            if(errorCode == 0) {
                if(num > 0) {
                    JSONArray keys = jsonArray.getJSONArray(1);

                    for(int i = 0; i < num; i++) {
                        JSONObject row = new JSONObject();

                        JSONArray values = jsonArray.getJSONArray(i+3);
                        for(int j = 0; j < keys.size(); j++) {
                            row.put(keys.getString(j), values.get(j));
                        }
                        resultArray.add(row);
                    }
                }
            }

            JSONObject resultObject = new JSONObject();
            resultObject.put("code", jsonObject);
            resultObject.put("data", resultArray);
            LogUtils.d("result=" + resultObject.toString());
            return resultObject;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return new JSONObject();
    }

    /**
     * MD5加密,32位
     *
     * @param plainText
     * @return
     */
    public static String getMd5(String plainText, String charset) throws UnsupportedEncodingException {
        // Each of the 16 digest bytes becomes two hex digits, giving 32 upper-case characters. An
        // unknown charset throws to the caller, and a missing MD5 algorithm returns an empty
        // string.
        String result = "";
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes(charset));
            byte b[] = md.digest();

            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++)
            {
                // Adding 256 turns a signed byte such as -1 into 255, and values under 16 get a
                // leading 0, so 10 becomes 0a.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            //32位加密
            result =buf.toString().toUpperCase();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        return result;
    }



    /**
     * 数字转货币
     * @param d
     * @return
     */
    public static  String getBig(double d) {
        // Uses the default locale with exactly two decimals, grouping and half-even rounding. For
        // example, 1234.5 becomes 1,234.50 in a comma-grouping locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setGroupingUsed(true);
        String out = nf.format(d);
        return out;
    }
}

/*
 * Builds authentication fields for cloud requests: the device id as uid, current milliseconds as
 * time, and a random number as seq. It adds an upper-case MD5 sign over the auth code and those
 * three values, plus the fixed version "101". The same fields can be set as request properties on
 * an HTTP builder or put into a JSON object, which getCloudReqAuthInfo serializes.
 */
package com.galrero.pbkit.cloud;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.utils.PbMD5Util;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.cloudtrade.httputils.BaseHttpBuilder;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minidev.json.JSONObject;

public class PbCloudDataTool
{
    public static final String SAMPLE_LETTERS = "ABCDEFG";


    /**
     * Each call produces a fresh time and seq, and therefore a fresh sign.
     */
    public static HashMap<String,String> buildAuthHeaders()
    {
        HashMap<String, String> authMap = new HashMap<String, String>();

        String uid = getCloudReqAuthUUID();
        String time = getCurrentTimeStamp();
        String seq = getRandom(0);
        String sign = getCloudReqAuthSign(getAuthCode(),uid,time,seq);

        authMap.put("auth-uid",uid);
        authMap.put("auth-time",time);
        authMap.put("auth-seq",seq);
        authMap.put("auth-sign",sign);
        authMap.put("auth-ver","101");

        PbLog.d("AuthSign"," add clout header. auth-uid:" + uid +" \n auth-time:"+ time + " \n auth-seq:" + seq +" \n auth-sign:" + sign + " \n auth-ver:101");

        return authMap;
    }

    public static BaseHttpBuilder addCloudAuthHeader(BaseHttpBuilder builder)
    {
        if(builder!=null)
        {
            HashMap<String, String> authMap = buildAuthHeaders();
            if(authMap!=null)
            {
                for (Map.Entry<String,String> entry : authMap.entrySet()) {
                    builder.setRequestProperty(entry.getKey(),entry.getValue());
                }
            }
            PbLog.d("AuthSign"," add cloud auth header to http connection");
        }
        return builder;
    }

    public static String getAuthCode()
    {
        return PbGlobalData.getInstance().getAuthCode();
    }

    public static String getCloudReqAuthInfo()
    {
        // The new object holds only the five auth fields.
        JSONObject authObj = addCloudAuthHeader(new JSONObject());
        return authObj.toJSONString();
    }

    public static String getCloudReqAuthSign(String authCode,String uid,String time,String seq)
    {
        // E.g. authCode "A", uid "U", time "1", seq "7" are hashed as "A\nU\n1\n7". The hex digest
        // is upper-cased, while a null or empty digest is returned unchanged.
        String source = authCode + "\n" + uid + "\n" + time + "\n" + seq;
        String md5 = PbMD5Util.MD5(source);
        return !TextUtils.isEmpty(md5) ? md5.toUpperCase() : md5;
    }

    public static String getCloudReqAuthUUID()
    {
        return PbGlobalData.getInstance().getIMEI(true);
    }


    public static String getCurrentTimeStamp()
    {
        String tspStr="";
        try
        {
            tspStr = String.valueOf(System.currentTimeMillis());
        }catch (Exception ex)
        {

        }
        return tspStr;
    }


    public static String getRandom(int range) {
        SecureRandom rand;
        // A range <= 0 defaults to 1000000, giving values 0 to 999999.
        if (range <= 0)
            range = 1000000;

        String res = "";
        try
        {
            rand = SecureRandom.getInstance("SHA1PRNG");
            res = PbSTD.IntToString(rand.nextInt(range));
        }catch (Exception e)
        {

        }

        // Falls back to java.util.Random when SHA1PRNG is unavailable or produced no string.
        if(TextUtils.isEmpty(res))
        {
            Random random = new Random();
            res = PbSTD.IntToString(random.nextInt(range));
        }
        return res;
    }



    public static JSONObject addCloudAuthHeader(JSONObject object)
    {
        if(object!=null)
        {
            HashMap<String, String> authMap = buildAuthHeaders();
            if(authMap!=null)
            {
                for (Map.Entry<String,String> entry : authMap.entrySet()) {
                    // put replaces any existing values under the same auth keys.
                    object.put(entry.getKey(),entry.getValue());
                }
            }
            PbLog.d("AuthSign"," add cloud auth to json params. ");
        }
        return object;
    }
}

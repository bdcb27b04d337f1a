/*
 * Passes crash-service setup and user details to a NetworksCountly class found by reflection, so
 * this code still runs when that class is absent. Each reflective call sits in a try block, and
 * any failure there only writes an info log. setUserInfo stores the cleaned channel in a field
 * that initServiceWithAppkey then reads, so calling setUserInfo first passes the user's channel
 * into init; otherwise "default" is sent. reportError, reportException and setCustomValue have
 * empty bodies.
 */
package com.wellebex.gmubase.crash;

import android.content.Context;
import android.text.TextUtils;

import com.wellebex.gmubase.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * CrashService实现
 */
public class HLCrashServiceImpl implements HLCrashServiceInterface {

    /**
     * Null until setUserInfo runs; it is always passed through getRealChannel before use.
     */
    private String channel;

    /**
     * Gets the singleton through the static getInstance, looks up the WHOLE_NETWORK enum constant
     * by name, and calls the nine-argument init.
     */
    public void initServiceWithAppkey(Context application, String appKey, String domain) {

        //自定义反射方法抓取NetworksCountly，如果失败不影响业务正常运行
        try {
            Class mNetworksCountly=Class.forName("com.networks.countly.NetworksCountly");
            Object mNetworksCountlyObj=mNetworksCountly.getMethod("getInstance").invoke(null);
            Class mSendingStrategyEnumClass=Class.forName("com.networks.countly.NetworksCountly$SendingStrategyEnum");
            Enum mSendingStrategyEnum=Enum.valueOf(mSendingStrategyEnumClass,"WHOLE_NETWORK");
            // The parameter types must match the declared signature exactly, or getMethod throws
            // and only the catch log remains; int.class and boolean.class match the primitive
            // parameters, and invoke unboxes 30 and true for them.
            Method mInitMethod=mNetworksCountly.getMethod("init", Context.class,String.class,mSendingStrategyEnumClass,int.class,String.class,boolean.class,String.class,String.class, String.class);
            channel = getRealChannel(channel);
            mInitMethod.invoke(mNetworksCountlyObj,application,appKey,mSendingStrategyEnum,30,channel,true,"Light",domain,"");
        }catch (Exception e){
            LogUtils.i("HLCrashServiceImpl","initServiceWithAppkey get or update NetworksCountly instance fail, maybe not integrated");
        }
    }

    /**
     * Builds a "start" record with empty crash fields, then sets the server URL and app key before
     * collectInfo and uploadInfo, so the record goes to the new domain and key.
     */
    public void resetServiceWithAppkey(Context context, String appKey, String domain) {
        //自定义反射方法抓取NetworksCountly，如果失败不影响业务正常运行
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", "start");
            jsonObj.put("crashType", "");
            jsonObj.put("crashSource", "");
            jsonObj.put("crashTime", "");

            Class mNetworksCountly=Class.forName("com.networks.countly.NetworksCountly");
            Object mNetworksCountlyObj=mNetworksCountly.getMethod("getInstance").invoke(null);
            mNetworksCountly.getMethod("applayServerUrl",String.class)
                    .invoke(mNetworksCountlyObj,domain);
            mNetworksCountly.getMethod("applayAppKey",String.class)
                    .invoke(mNetworksCountlyObj,appKey);
            mNetworksCountly.getMethod("collectInfo",JSONObject.class)
                    .invoke(mNetworksCountlyObj,jsonObj);
            mNetworksCountly.getMethod("uploadInfo")
                    .invoke(mNetworksCountlyObj);
        }catch (Exception e){
            LogUtils.i("HLCrashServiceImpl","resetServiceWithAppkey get or update NetworksCountly instance fail, maybe not integrated");
        }
    }

    public void reportError(Error error) {
    }

    public void reportException(Exception exception) {
    }

    public void setUserInfo(CrashUserInfo userInfo) {
        if (userInfo ==null){
            return;
        }
        // The getters may return null; HashMap stores null values without complaint.
        HashMap<String, String> kvList=new HashMap<>();
        kvList.put("FWVersion", userInfo.getFWVersion());
        kvList.put("UDID", userInfo.getUDID());
        kvList.put("UserName", userInfo.getUserName());
        kvList.put("UserID", userInfo.getUserId());
        kvList.put("Tag", userInfo.getTag());
        channel=userInfo.getChannel();
        channel = getRealChannel(channel);
        kvList.put("channel", channel);
        //自定义反射方法抓取NetworksCountly，如果失败不影响业务正常运行
        try {
            Class mNetworksCountly=Class.forName("com.networks.countly.NetworksCountly");
            // Invoked with a null receiver, so setMap must be static on the target; otherwise the
            // call fails into the catch.
            mNetworksCountly.getMethod("setMap", HashMap.class)
                    .invoke(null,kvList);
        }catch (Exception e){
            LogUtils.i("HLCrashServiceImpl","setUserInfo get or update NetworksCountly instance fail, maybe not integrated");
        }


    }

    @Override
    public void setCustomValue(String key, String value) {

    }

    /**
     * Returns origin, cut to 50 characters, when every character is allowed (CJK ideographs in the
     * two ranges, ASCII letters, digits, _ . @ -), and "default" otherwise. For example,
     * "store_01" is returned as is, "my store" gives "default" because of the space, and null
     * gives "default".
     */
    private  String getRealChannel(String origin) {
        String real = "default";
        if (TextUtils.isEmpty(origin)) {
            return real;
        }
        // Truncation comes first, so only the first 50 characters are checked.
        if (origin.length() > 50) {
            origin = origin.substring(0, 50);
        }

        Pattern mPattern=Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D_.@a-zA-Z0-9-]+$");

        Matcher mMatcher=mPattern.matcher(origin);

        if (mMatcher.matches()) {
            return origin;
        } else {
            return real;
        }
    }

}

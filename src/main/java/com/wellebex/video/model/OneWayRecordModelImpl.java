/*
 * Requests an authorization token refresh from a class loaded by name at runtime and reports the
 * result to the callback given to the constructor. doRefreshToken chooses one of two methods on
 * that class and invokes it with an IPluginCallback. refreshIFATokenResponseHandle then turns the
 * reply into onRefreshIFATokenSuccess with the token or into onRefreshIFATokenFailure. Every error
 * path ends in the failure call.
 */
package com.wellebex.video.model;

import com.brivinix.util.LogUtil;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.video.contract.OneWayRecordContract;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneWayRecordModelImpl implements OneWayRecordContract.OneWayRecordModel {

    private static final String TAG = "OneWayRecordModelImpl";

    /**
     * Set once by the constructor and called without a null check, so it must be non-null.
     */
    private OneWayRecordModelImplCallback callback;

    public OneWayRecordModelImpl(OneWayRecordModelImplCallback callback) {
        this.callback=callback;
    }

    @Override
    public void doRefreshToken(String refreshType) {
        LogUtil.info(TAG,"doRefreshToken: ");

        try {
            // Lookup errors here, such as an absent class or no accessible no-argument
            // constructor, are caught below and reported as failure.
            Class clz=Class.forName("com.wellebex.common.ifa.IFARefreshTokenApi");
            Object obj= clz.newInstance();
            // "0" picks getObmRefrsh_AccesToken, and any other value, null included, picks
            // getObmBusinessRefrsh_AssesToken; getDeclaredMethod sees only methods declared on
            // that class itself, not inherited ones.
            Method method = "0".equals(refreshType)
                    ?clz.getDeclaredMethod("getObmRefrsh_AccesToken",IPluginCallback.class)
                    :clz.getDeclaredMethod("getObmBusinessRefrsh_AssesToken",IPluginCallback.class);
            method.setAccessible(true);
            method.invoke(obj,new IPluginCallback() {
                @Override
                public void sendSuccessInfoJavascript(JSONObject jsonObject) {
                    LogUtil.info(TAG,"sendSuccessInfoJavascript: ");
                    try {
                        // A reply such as {"Authorization":"abc"} yields success with "abc"; a
                        // null reply, or one without that key, is a failure.
                        if (jsonObject != null && jsonObject.has("Authorization")){//AuthToken
                            LogUtil.info(TAG,"refreshIFAToken sendSuccessInfoJavascript-----refreshType:"+refreshType);
                            String authToken = jsonObject.getString("Authorization");
                            refreshIFATokenResponseHandle(true,authToken);

                        }else {
                            refreshIFATokenResponseHandle(false,null);
                        }
                    } catch (Exception e) {
                        // A getString error, or an exception thrown from onRefreshIFATokenSuccess,
                        // is reported as a failure.
                        e.printStackTrace();
                        refreshIFATokenResponseHandle(false,null);
                    }
                }

                @Override
                public void sendFailInfoJavascript(JSONObject jsonObject, String errorNo, String errorMsg) {
                    LogUtil.info(TAG,"sendFailInfoJavascript: ");
                    refreshIFATokenResponseHandle(false,null);
                }

                // These overloads are empty, so replies delivered through them reach neither
                // callback method.
                @Override
                public void sendSuccessInfoJavascript(JSONArray jsonArray) {

                }

                @Override
                public void sendSuccessInfoJavascript(JSONArray jsonArray, boolean b) {

                }

                @Override
                public void sendSuccessInfoJavascript(JSONObject jsonObject, boolean b) {

                }

                @Override
                public void sendFailInfoJavascript(JSONObject jsonObject, String s, String s1, boolean b) {

                }

                @Override
                public void sendFailInfoJavascript(String s, String s1) {

                }

                @Override
                public void sendFailInfoJavascript(String s, String s1, String s2, String s3) {

                }

                @Override
                public void sendFailInfoJavascript(String s, String s1, String s2, String s3, boolean b) {

                }

                @Override
                public void sendFailInfoJavascript(String s, String s1, boolean b) {

                }

                @Override
                public String getBundleUrl() {
                    return null;
                }
            });
        } catch (Exception e){
            // Exceptions that the invoked method throws during the call arrive wrapped in
            // InvocationTargetException and end here too.
            e.printStackTrace();
            refreshIFATokenResponseHandle(false,null);
        }

    }

    /**
     * refresh AuthToken Response
     */
    private void refreshIFATokenResponseHandle(boolean isSuccess,String token){
        if (isSuccess){
            callback.onRefreshIFATokenSuccess(token);
        }else {
            callback.onRefreshIFATokenFailure();
        }

    }

    public interface OneWayRecordModelImplCallback{
        /**
         * refresh auth 成功
         * @param token token
         */
        void onRefreshIFATokenSuccess(String token);
        /**
         * refresh auth 失败
         */
        void onRefreshIFATokenFailure();
    }
}

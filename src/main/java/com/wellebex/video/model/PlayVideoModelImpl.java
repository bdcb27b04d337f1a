/*
 * Asks a class loaded by name at runtime to refresh an authorization token and forwards the
 * outcome to the callback passed to the constructor. doRefreshToken selects one of two methods on
 * that class and invokes it with an IPluginCallback. The reply is mapped by
 * refreshIFATokenResponseHandle to onRefreshIFATokenSuccess with the token, or to
 * onRefreshIFATokenFailure. Every exception path also produces the failure call.
 */
package com.wellebex.video.model;

import com.brivinix.util.LogUtil;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.video.contract.PlayVideoContract;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayVideoModelImpl implements PlayVideoContract.PlayVideoModel {

    private static final String TAG = "PlayVideoModelImpl";

    /**
     * Assigned only in the constructor and used without a null check, so a null callback is not
     * allowed.
     */
    private PlayVideoModelImplCallback callback;

    public PlayVideoModelImpl(PlayVideoModelImplCallback callback) {
        this.callback=callback;
    }

    @Override
    public void doRefreshToken(String refreshType) {
        LogUtil.info(TAG,"doRefreshToken: ");

        try {
            // If the class cannot be found or instantiated through a no-argument constructor, the
            // catch below reports failure.
            Class clz=Class.forName("com.wellebex.common.ifa.IFARefreshTokenApi");
            Object obj= clz.newInstance();
            // Only "0" selects getObmRefrsh_AccesToken; every other refreshType, including null,
            // selects getObmBusinessRefrsh_AssesToken. getDeclaredMethod ignores inherited
            // methods.
            Method method = "0".equals(refreshType)
                    ?clz.getDeclaredMethod("getObmRefrsh_AccesToken",IPluginCallback.class)
                    :clz.getDeclaredMethod("getObmBusinessRefrsh_AssesToken",IPluginCallback.class);
            method.setAccessible(true);
            method.invoke(obj,new IPluginCallback() {
                @Override
                public void sendSuccessInfoJavascript(JSONObject jsonObject) {
                    LogUtil.info(TAG,"sendSuccessInfoJavascript: ");
                    try {
                        // For example, {"Authorization":"xyz"} passes "xyz" to the success path,
                        // while a null reply or a reply lacking the key goes to failure.
                        if (jsonObject != null && jsonObject.has("Authorization")){//AuthToken
                            LogUtil.info(TAG,"refreshIFAToken sendSuccessInfoJavascript-----refreshType:"+refreshType);
                            String authToken = jsonObject.getString("Authorization");
                            refreshIFATokenResponseHandle(true,authToken);

                        }else {
                            refreshIFATokenResponseHandle(false,null);
                        }
                    } catch (Exception e) {
                        // Reached when getString fails or when onRefreshIFATokenSuccess throws;
                        // both cases become a failure report.
                        e.printStackTrace();
                        refreshIFATokenResponseHandle(false,null);
                    }
                }

                @Override
                public void sendFailInfoJavascript(JSONObject jsonObject, String errorNo, String errorMsg) {
                    LogUtil.info(TAG,"sendFailInfoJavascript: ");
                    refreshIFATokenResponseHandle(false,null);
                }

                // Left empty, so a result sent through any of these overloads is never passed on.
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
            // Also receives exceptions raised inside the invoked method during the call, which
            // reflection wraps in InvocationTargetException.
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

    /**
     * 回调接口
     */
    public interface PlayVideoModelImplCallback{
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

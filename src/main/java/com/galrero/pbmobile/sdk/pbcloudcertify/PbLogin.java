/*
 * Client for the cloud certification server. It builds a base URL once at construction and sends
 * login, registration, password-reset and OTP requests, returning the raw response text. Each
 * public request method first calls utils.checkThread(). POSTs go through post, which asks an
 * OnConnectionPrepared lambda for a JSONObject made from getInitParas plus call-specific fields,
 * form-encodes it and may hand the response to an OnRequestReturned callback. Only login uses that
 * callback: it parses loginUser and stores token info in PbGlobalData when returnFlag is 0.
 * Registration and password reset need an OTP requested beforehand with a graphic code and codeId.
 */
package com.galrero.pbmobile.sdk.pbcloudcertify;

import android.text.TextUtils;
import android.util.Log;

import com.galrero.pbkit.cloud.PbCloudCertifyManager;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.cloudtrade.httputils.BaseHttpBuilder;
import com.galrero.uimanager.data.cloudtrade.httputils.PbHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbLogin implements Ipblogin {
    private final String TAG = "pblogin";
    /**
     * Base URL ending in "/"; API names are appended to it directly.
     */
    private String certifyIp;
    /**
     * Left empty, so the constructor adds no port.
     */
    private String certifyIpPort = "";
    /**
     * Read once in the constructor, so later changes in PbGlobalData are not seen here.
     */
    private String orgNumber = "";
    private String version   = "";

    private static final String DATE_FORMAT = "yyyyMMddHHmm";

    public PbLogin() {
        String resourceUrl = PbCloudCertifyManager.getInstance().getCloudCertifyURL();
        certifyIp = resourceUrl + (TextUtils.isEmpty(certifyIpPort)? "" :(":" + certifyIpPort)) + "/";

        // Removes every occurrence of "login" in the URL, not only the last path segment.
        certifyIp = certifyIp.replace("login", "");
        certifyIp = certifyIp.replaceAll("/+", "/");
        // The collapse above also shortened the scheme's "//", so it is restored here; "https:/"
        // is not matched by "http:/" because of the "s".
        certifyIp = certifyIp.replace("http:/", "http://");
        certifyIp = certifyIp.replace("https:/", "https://");

        orgNumber = PbGlobalData.getInstance().getJGID();
        version   = PbGlobalData.getInstance().getAppVersion();
    }

    /**
     *  Post 请求
     * @param url 请求类型
     * @param prepared 请求参数
     * @return 请求返回结果
     */
    private String post(String url, OnConnectionPrepared prepared) {
        return post(url, prepared, null);
    }

    /**
     *  Post 请求
     * @param api 请求类型
     * @param prepared 请求参数
     * @param returned 请求返回结果
     * @return 请求返回结果
     */
    private String post(String api, OnConnectionPrepared prepared, OnRequestReturned returned) {
        // Every POST is sent as a form-urlencoded body.
        BaseHttpBuilder httpConn = PbHttpUtils.getAuthHttpConn(certifyIp + api, "Content-Type", "application/x-www-form-urlencoded");
        // Without a connection the request is not sent and the callback is not run.
        if (httpConn == null) {
            return "";
        }
        JSONObject postParam = null;
        if (prepared != null) {
            postParam = prepared.setupParam();
        }
        StringBuilder postData = new StringBuilder();
        if(postParam != null) {
            for (Map.Entry<String, Object> param : postParam.entrySet()) {
                String key  = param.getKey();
                // Every parameter value must be a String; any other type throws ClassCastException
                // here.
                String value = (String) param.getValue();
                postData.append(key);
                postData.append("=");
                // Only values are URL-encoded; keys are written as they are.
                postData.append(PbHttpUtils.urlEncode(value));
                postData.append("&");
            }
            // Example: {loginName:"a", pwd:"b"} builds "loginName=a&pwd=b&", and the trailing '&'
            // is dropped.
            if(!TextUtils.isEmpty(postData.toString())) {
                postData.deleteCharAt(postData.length() - 1);//去除拼接的最后的'&'字符
            }
        }
        // 参数中含有密码，不输出参数内容
        Log.d(TAG,"post: " + api);
        // With no fields, the body is "" when there are no parameters at all, or "{}" when the
        // JSONObject is empty.
        String response = httpConn.post(TextUtils.isEmpty(postData.toString()) ? (postParam == null ? "" : postParam.toJSONString()) : postData.toString(), null);
        Log.d(TAG,"response: " + response);
        if (returned != null) {
            // The callback runs synchronously, before post returns the same response to the
            // caller.
            returned.onRequestReturned(response);
        }
        return response;
    }

    /**
     * login account and get Token
     *
     * Params:
     * @param loginName The account
     * @param pwd account password
     * @param deviceId device id
     */
    @Override
    public String loginCloudCertifyServerWithUserAccount(final String loginName, final String pwd, final String deviceId) {
        utils.checkThread();
        return post(Const.LOGIN, () -> {
            // Login sends all five common fields: pobo number, org number, OS, version and login
            // type.
            JSONObject params = getInitParas(true, true, true, true, true);
            params.put(Const.LOGIN_NAME, loginName);
            params.put(Const.PWD, pwd);
            params.put(Const.DEVICE_ID, deviceId);
            return params;
        }, (response) -> {
            if (response == null) {
                return;
            }
            // Parsing, the loginUser lookup and later failures, such as a missing loginUser or
            // returnFlag, are caught and logged.
            try {
                JSONObject result = (JSONObject) JSONValue.parse(response, JSONObject.class).get("loginUser");
                int returnFlag = result.getAsNumber("returnFlag").intValue();
                // A non-zero returnFlag stores nothing, but the raw response is still returned to
                // the caller.
                if (returnFlag != 0) {
                    return;
                }
                // 登录成功存储用户信息等
                setCloudCertifyTokenInfo(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 注册账号，需先通过requestOTPforRegisterByCode获取到OTP。
     *
     * Params:
     * @param loginName the registration account information
     * @param pwd the registration account password
     * @param otp the register otp password .
     * @param deviceId device id
     * @return 服务器返回结果
     */
    @Override
    public String registerCloudCertifyAccount(final String loginName, final String pwd, final String otp, final String deviceId) {
        utils.checkThread();
        return post(Const.CHECK_REGISTER, () -> {

            // Sends pobo number, org number and login type, without OS or version.
            JSONObject params = getInitParas(true, true, false, false, true);
            params.put(Const.LOGIN_NAME, loginName);
            params.put(Const.PWD, pwd);
            params.put(Const.OTP, otp);
            params.put(Const.DEVICE_ID, deviceId);
            return params;
        });
    }

    /**
     * 密码重设，需先通过requestOTPforPasswordReset获取到OTP。
     *
     * Params:
     * @param loginName the account
     * @param pwd the account password
     * @param uid the account uid
     * @param deviceId device id
     * @param otp the otp password
     * @return 服务器返回结果
     */
    @Override
    public String resetCloudCertifyPassword(final String loginName, final String pwd, final String uid, final String deviceId, final String otp) {
        utils.checkThread();
        return post(Const.CHANGE_PWD, () -> {
            // Sends all five common fields, plus the OTP and uid.
            JSONObject params = getInitParas(true, true, true, true, true);
            params.put(Const.LOGIN_NAME, loginName);
            params.put(Const.PWD, pwd);
            params.put(Const.OTP, otp);
            params.put(Const.UID, uid);
            params.put(Const.DEVICE_ID, deviceId);
            return params;
        });

    }

    /**
     * Request graphic verification code
     *
     * @return 服务器返回结果，请求失败时返回空字符串
     */
    @Override
    public String requestGraphicVerifyCode() {
        utils.checkThread();
        // 获取当前时间
        long currentTime = System.currentTimeMillis();
        // Formats the time to the minute as twelve digits, yyyyMMddHHmm.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);   //精确到分钟
        String time = format.format(new Date(currentTime));

        // A GET with the time as a query parameter; unlike post, no Content-Type header is set.
        BaseHttpBuilder connection = PbHttpUtils.getAuthHttpConn(this.certifyIp + "getCode" + ("?" + "Time=" + time));
        if (connection == null) {
            return "";
        }
        String responseString = connection.get(null);

        // A null response is turned into an empty string.
        return responseString != null ? responseString : "";
    }

    /**
     * 注册时根据图形验证码获取OTP
     * @param loginName 账号
     * @param code 图形验证码
     * @param codeId 图形验证码id
     * @return 服务器返回结果
     */
    @Override
    public String requestOTPforRegisterByCode(final String loginName, final String code, final String codeId) {
        utils.checkThread();
        return post(Const.REGISTER_BY_CODE, () -> {

            // Sends pobo number, org number, OS and version, but no login type and no device id.
            JSONObject params = getInitParas(true, true, true, true, false);
            params.put(Const.LOGIN_NAME, loginName);
            params.put(Const.CODE, code);
            params.put(Const.CODE_ID, codeId);
            return params;
        });
    }

    /**
     * 密码重设时根据图形验证码获取OTP
     * @param loginName 账号
     * @param code 图形验证码
     * @param codeId 图形验证码id
     * @param deviceId 设备id
     * @return 服务器返回结果
     */
    @Override
    public String requestOTPforPasswordReset(final String loginName, final String code, final String codeId, final String deviceId) {
        utils.checkThread();

        return post(Const.GET_OTP_BY_CODE, () -> {

            // Sends pobo number, org number and login type, without OS or version.
            JSONObject params = getInitParas(true, true, false, false, true);
            params.put(Const.LOGIN_NAME, loginName);
            params.put(Const.DEVICE_ID, deviceId);
            params.put(Const.CODE, code);
            params.put(Const.CODE_ID, codeId);

            return params;
        });
    }

    /**
     * 登录接口及注册接口需要传的参数，避免重复写。
     */
    private JSONObject getInitParas(boolean containID, boolean containCompanyNum, boolean containOS, boolean containVersion, boolean containLoginType) {
        // Each flag adds one key. The pobo number is fixed at "123" and the login type at "4";
        // every value is a String, as post's cast requires.
        JSONObject params = new JSONObject();
        if (containID) {
            params.put(Const.POBO_NUMBER, "123");
        }
        if(containCompanyNum) {
            params.put(Const.ORG_NUMBER, orgNumber);
        }
        if(containOS) {
            params.put(Const.OS, Const.ANDROID);
        }
        if (containVersion) {
            params.put(Const.VERSION, version);
        }
        if(containLoginType) {
            params.put(Const.LOGIN_TYPE, "4");
        }
        return params;
    }

    /**
     * Hands the credentials and save flags to PbGlobalData with login type 4, the same value
     * getInitParas sends.
     */
    private void afterLogin(String loginName, String password, boolean savePwd, boolean savaUserId) {

        // 保存Cloud Certify账号、密码
        PbGlobalData.getInstance().setHQUserInfo(loginName, password, savePwd, savaUserId, 4);
    }

    /**
     * Hands the parsed loginUser object to PbGlobalData, with the second argument fixed at false.
     */
    private void setCloudCertifyTokenInfo(JSONObject userInfo) {
        PbGlobalData.getInstance().setCloudCertifyTokenInfo(userInfo, false);
    }

    /**
     * 设置自定义交易鉴权页面
     * @param tempClass 鉴权页面类
     */
    @Override
    public void setCustomCertifyPage(Class tempClass){
        // Passes the page class to PbGlobalData for registration.
        PbGlobalData.getInstance().registerCustomCertifyPage(tempClass);
    }
}

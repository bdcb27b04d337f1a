/*
 * Resolves cloud certification settings from the config center's "reg" section and runs two
 * asynchronous HTTP POSTs: a credential login and a token sign-in. The service type and three URLs
 * are read on first use and cached in public fields, so later config changes are not picked up
 * unless those fields are reset. The login gathers credentials and device details from
 * PbGlobalData, stores the returned token info there on success, and reports the outcome through
 * ICloudCertifyLogin. The sign-in reuses that stored token and only logs server or parse errors.
 */
package com.galrero.pbkit.cloud;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.network.httputils.PbAsyncHttpConnection;
import com.galrero.pbkit.network.httputils.PbAsyncHttpResponseHandler;
import com.galrero.pbkit.network.httputils.PbRequestParams;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.encryption.PbEncryptionForAuth;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbCloudCertifyManager
{
    public static PbCloudCertifyManager s_Instance = null;

    public static synchronized PbCloudCertifyManager getInstance()
    {
        if(s_Instance == null)
        {
            s_Instance = new PbCloudCertifyManager();
        }
        return s_Instance;
    }

    /**
     * -1 marks "not yet read"; only values >= 0 count as cached, so a negative parsed value makes
     * the next call read the config again.
     */
    public int cloudVerType = -1;
    public String rootUrl;
    public String cloudCertifyUrl;
    public String signInUrl;

    /**
     * 获取云服务类型（读取一次后缓存）
     * @return
     */
    public final int getCloudVerType()
    {
        if(cloudVerType>=0)
            return cloudVerType;
        String type =  PbGlobalData.getInstance().readFromConfigCenter("reg", "cloudVerType");
        cloudVerType = PbSTD.StringToInt(type);
        return cloudVerType;
    }


    //云认证 服务
    public String getCloudCertifyRootUrl()
    {
        if(rootUrl!=null)
            return rootUrl;

        // An empty or missing serverUrl is stored as "", which is non-null, so it is cached and
        // not re-read.
        rootUrl = PbGlobalData.getInstance().readFromConfigCenter("reg",
                "serverUrl");

        if (TextUtils.isEmpty(rootUrl)) {
            rootUrl = "";
        }
        return rootUrl;
    }


    public String getCloudCertifyURL() {
        // Cached after the first call, including "" when serverUrl is empty; e.g. "base" and
        // "base/" both become "base/login".
        if(cloudCertifyUrl!=null)
            return cloudCertifyUrl;
        String url = null;
        url = PbGlobalData.getInstance().readFromConfigCenter("reg",
                "serverUrl");

        if (TextUtils.isEmpty(url)) {
            url = "";
            cloudCertifyUrl = url;
        } else if(url.endsWith("/")) {
            url = url + "login";
            cloudCertifyUrl = url;
        } else {
            cloudCertifyUrl = url + "/login";
        }
        return cloudCertifyUrl;
    }



    public String getCloudSignInUrl() {
        // Unlike the other getters, only a non-empty value is reused; when serverUrl is empty, a
        // fixed fallback address is cached instead.
        if (!TextUtils.isEmpty(signInUrl)) {
            return signInUrl;
        }
        String url = null;
        url = PbGlobalData.getInstance().readFromConfigCenter("reg",
                "serverUrl");

        if (TextUtils.isEmpty(url)) {
            url = "http://203.0.113.6:10229/certification_rest/sso/tokenSignIn";

            signInUrl = url;
        } else  if (url.endsWith("/")) {
            url = url + "tokenSignIn";
            signInUrl = url;
        } else {
            signInUrl = url + "/tokenSignIn";
        }

        return signInUrl;
    }

    /**
     * True for every type except 1, including an unset or unparsable type.
     */
    public boolean isServerUseToken()
    {
        return getCloudVerType() !=1;
    }

    public void signInCloudCertify(boolean isFirst) {
        // Only a first sign-in proceeds, and only when a token from an earlier successful login is
        // stored.
        if (!isFirst) {
            return;
        }

        String token = PbGlobalData.getInstance()
                .getCloudCertifyToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // 构建请求参数
        PbRequestParams rp = new PbRequestParams();
        rp.put("uid",
                PbGlobalData.getInstance().getCloudCertifyUserId());
        rp.put("token", token);

        rp.put("orgNumber",
                PbGlobalData.getInstance().getJGID());
        rp.put("version", PbGlobalData.getInstance()
                .getAppResAndInnerVer());
        rp.put("OS", PbGlobalData.getInstance()
                .getAndroidInfo());
        rp.put("deviceId",
                PbGlobalData.getInstance().getLocalIpAddress(true, false));
        rp.put("uuid", PbGlobalData.getInstance()
                .getIMEI(true));

        String url = getCloudSignInUrl();

        // post returns before the reply arrives; this callback only logs, so the caller gets no
        // result.
        PbAsyncHttpConnection netHandler = new PbAsyncHttpConnection();
        netHandler.post(url, rp, new PbAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                JSONObject map = null;

                if (content == null || content.isEmpty()) {
                    return;
                }

                try {
                    map = (JSONObject) JSONValue.parse(content);

                    if (map == null) {
                        logParseError();
                        return;
                    }

                    // Only negative codes are treated as server errors; zero and positive codes
                    // are ignored.
                    int returnFlag = PbSTD.StringToInt(map
                            .getAsString("code"));

                    if (returnFlag < 0) {
                        String returnStr = map.getAsString("msg");


                        if (TextUtils.isEmpty(returnStr)) {
                            returnStr = "";
                        }
                        logServerError(returnStr);
                    }

                } catch (Exception e) {
                    logParseError();
                }

            }

            // Both helpers log under the "SIGNIN" tag.
            public final void logServerError(String err) {
                PbLog.e("SIGNIN", "server error:" + err);
            }

            public final void logParseError() {
                PbLog.e("SIGNIN", "json parse error");
            }

        });
    }

    /**
     * requestFail is for transport failures, serverDataErr for an empty, unparsable or malformed
     * body, loginSuccess for an accepted token, and loginFail for a rejection, receiving the login
     * name.
     */
    public interface ICloudCertifyLogin
    {
        abstract void requestFail(String errStr);
        abstract void serverDataErr();
        abstract void loginSuccess();
        abstract void loginFail(String erroStr);
    }

    public void startLoginCloudCertify(final ICloudCertifyLogin callback)
    {
        requestLogin(callback);
    }


    /**
     * Exactly one of loginName or loginNameAes is sent. The password goes under "pwd" when the
     * Rtoken flag is set. Otherwise it goes under "securePwd" when the secure flag is set, and
     * "pwd" in every other case.
     */
    public final void requestLogin(final ICloudCertifyLogin callback)
    {

        PbAsyncHttpConnection netHandler = new PbAsyncHttpConnection();

        PbRequestParams rp = new PbRequestParams();
        String orgNumber = "123";
        rp.put("poboNumber", orgNumber);

        String loginName = PbGlobalData.getInstance().getLoginName();
        String isAes = PbGlobalData.getInstance().getIsAes();
        // The AES variant is chosen only when isAes equals "1", ignoring case.
        if(!TextUtils.isEmpty(isAes) && "1".equalsIgnoreCase(isAes))
            rp.put("loginNameAes", PbEncryptionForAuth.encrypt(loginName));
        else
            rp.put("loginName", loginName);
        int loginType = PbGlobalData.getInstance().getLoginType();
        rp.put("loginType",
                PbSTD.IntToString(loginType));

        String pwd = PbGlobalData.getInstance().getLoginPwd();
        if(PbGlobalData.getInstance().getLoginPwdRtoken())
            rp.put("pwd", pwd);
        else
        {
            if(PbGlobalData.getInstance().getLoginPwdSecure())
                rp.put("securePwd", pwd);
            else
                rp.put("pwd", pwd);
        }
        rp.put("orgNumber", PbGlobalData.getInstance().getJGID());
        rp.put("deviceId",
                PbGlobalData.getInstance().getLocalIpAddress(true, false));
        rp.put("OS", PbGlobalData.getInstance()
                .getAndroidInfo());
        rp.put("version", PbGlobalData.getInstance()
                .getAppResAndInnerVer());

        String tspStr="";
        try
        {
            tspStr = String.valueOf(System.currentTimeMillis());
        }catch (Exception ex)
        {

        }

        // The timestamp is sent only when it was produced, so the request never carries an empty
        // "tsp".
        if(!TextUtils.isEmpty(tspStr))
            rp.put("tsp", tspStr);

        // The target may be "" when serverUrl is missing, since getCloudCertifyURL caches that
        // value.
        netHandler.post(getCloudCertifyURL(), rp,
                new PbAsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error) {
                        // Every callback use is null-checked, so a null callback makes the login
                        // fire-and-forget; a null error is reported as "".
                        if(callback!=null)
                        {
                            if (error != null)
                            {
                                callback.requestFail("" + error.getMessage());
                            }
                            else
                            {
                                callback.requestFail("");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        JSONObject map = null;

                        if (content == null || content.isEmpty()) {
                            if(callback!=null)
                                callback.serverDataErr();
                            return;
                        }

                        try {
                            map = (JSONObject) JSONValue.parse(content);

                            if (map == null) {
                                if(callback!=null)
                                    callback.serverDataErr();
                                return;
                            }

                            // Expects a body shaped like {"loginUser":{...}}. A non-object value
                            // throws ClassCastException, which the catch below turns into
                            // serverDataErr.
                            JSONObject data = (JSONObject) map
                                    .get("loginUser");

                            if (data == null) {
                                if(callback!=null)
                                    callback.serverDataErr();
                                return;
                            }

                            // A missing returnFlag makes getAsNumber return null, and the
                            // resulting exception also ends in serverDataErr.
                            int returnFlag = data.getAsNumber("returnFlag").intValue();

                            String token = data.getAsString("token");

                            // Success needs both returnFlag 0 and a non-empty token; returnFlag 0
                            // with an empty token still goes to loginFail.
                            if (returnFlag == 0
                                    && token != null && !token.isEmpty()) {
                                // 登录成功
                                PbGlobalData.getInstance().setCloudCertifyTokenInfo(
                                        data, true);

                                if(callback!=null)
                                    callback.loginSuccess();

                            } else {
                                String outputName = data.getAsString("loginName");

                                // Falls back to decrypting loginNameAes when the plain loginName
                                // is absent or empty.
                                if(TextUtils.isEmpty(outputName))
                                {
                                    outputName = PbEncryptionForAuth.decrypted(data.getAsString("loginNameAes"));
                                }


                                if(callback!=null)
                                    callback.loginFail(outputName);
                            }

                        } catch (Exception e) {
                            if(callback!=null)
                                callback.serverDataErr();
                        }

                    }
                });
    }
}

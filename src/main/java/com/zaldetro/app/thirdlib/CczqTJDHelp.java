/*
 * Builds the web addresses of the conditional-order H5 pages and opens them in the host app's web
 * container with a login token attached. The base address is read once from a local JSON config
 * and cached in a static field, and every public URL constant is derived from it during class
 * initialization. openTJDPage first encodes a request header as Base64, then asks for an SSO token
 * asynchronously. Only inside that callback does it encrypt the token, append both values as query
 * parameters and issue a tdxOpenUrl call.
 */
package com.zaldetro.app.thirdlib;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.util.AesUtils;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebViewCtroller;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CczqTJDHelp {

    /**
     * Cache for the base address. It must stay declared above the first constant that calls
     * getBaseUrl, because static fields initialize in textual order and a later "" assignment
     * would wipe the value that call loaded.
     */
    private static String TJD_BASE_URL = "";

    public final static String TJD_DEV_TEST = "http://203.0.113.10:8088/app/#/home";

    /**
     * Evaluating this constant is what first triggers getBaseUrl, so the config file is read when
     * the class is first initialized; the later constants reuse the cached value.
     */
    public final static String TJD_HOME_URL = getBaseUrl() + "home";
    public final static String TJD_SUB_URL = getBaseUrl() + "strategy/";
    public final static String TJD_REQUEST_URL = getBaseUrl().replace("h5-web/#/", "");

    /**
     * Every path through the else branch leaves the field non-empty, either from base_url_release
     * or from the fallback, so the config file is read at most once.
     */
    public static String getBaseUrl(){
        if (!TextUtils.isEmpty(TJD_BASE_URL)){
            return TJD_BASE_URL;
        }else {
            try {
                LogUtils.e("读取h5中条件单配置");
                String info = tdxAppFuncs.getInstance().GetRootView()
                    .GetLocalFile("cczq/tjd_config.json","0",true);//读取本地
                LogUtils.e("tjd_config"+info);
                // A missing key leaves the field empty and is handled just below. Null or
                // unparsable file content throws inside this line and lands in the catch, which
                // uses the same fallback.
                TJD_BASE_URL = JSONObject.parseObject(info).getString("base_url_release");
                if (TextUtils.isEmpty(TJD_BASE_URL)){
                    TJD_BASE_URL = "https://tjd.example:5000/h5-web/#/";
                }
            }catch (Exception e){
                TJD_BASE_URL = "https://tjd.example:5000/h5-web/#/";
                LogUtils.e("获取h5数据失败"+e.getLocalizedMessage());
            }
            return TJD_BASE_URL;
        }
    }

    /*跳转到历史记录列表*/
    public final static String TJD_HISTORY = getBaseUrl() + "history?from=home";

    /*跳转到反馈设置列表*/
    public final static String TJD_FKSZ = getBaseUrl() + "set?";

    /*跳转到今日触发页面*/
    public final static String TJD_JRCF = getBaseUrl() + "history?tab=1&";

    /*跳转到实时监控页面*/
    public final static String TJD_SSJK = getBaseUrl() + "history?tab=0&";

    /**
     * url may already carry a query string; token and reserve are appended either way. The page
     * opens only from the SSO callback, so nothing is shown until that call answers.
     */
    public static void openTJDPage(final String url) {
        LogUtils.d("打开恒生条件单界面》》》" + url);
        String reserveStr = "";
        try {
            JSONObject reserveJob = CczqTdxHelp.getHeader();
            reserveStr = JSON.toJSONString(reserveJob);
            byte[] reverseBytes = reserveStr.getBytes("UTF-8");
            // reserve is the header JSON as UTF-8 Base64; if encoding fails it is sent as an empty
            // string.
            reserveStr = Base64.encodeToString(reverseBytes, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            reserveStr = "";
        }
        // Copied to a final local so the anonymous callback below can capture it.
        final String finalReserve = reserveStr;
        CczqTdxHelp.getTokenFromSSO(CczqAccountHelp.getInstance().getAccountModel().getSessionID(), "",
                new tdxWebViewCtroller.tdxSendCallBackListener() {
                    @Override
                    public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                        LogUtils.d("water=" + tdxMark + ";strFuncName=" + strFuncName + ";szData=" + szData);
                        // A fresh token replaces the stored last token, while an empty one falls
                        // back to the token kept from an earlier call, so a failed SSO reply can
                        // still open the page with the previous token.
                        String token = DataUtil.getSsoToken(TdxAndroidActivity.getContext(), szData);
                        if (!TextUtils.isEmpty(token)) {
                            CczqAccountHelp.getInstance().setLastToken(token);
                        } else {
                            token = CczqAccountHelp.getInstance().getLastToken();
                        }

                        // Stays empty when there is no token or encryption throws, and the page is
                        // still opened with token= left blank.
                        String tokenNew = "";
                        // With no token, the else branch reports status 5010 together with a tjd1_
                        // string joining mark, function name, error flag and data by underscores,
                        // then shows a toast.
                        if (!TextUtils.isEmpty(token)) {
                            try {
                                // 密钥为固定前缀加当天日期
                                String formatDate = "KEY_HERE" + new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
                                // The key changes daily with the device clock: a call on a given
                                // day uses the prefix followed by that day's eight yyyyMMdd
                                // digits. The ciphertext is then Base64 encoded.
                                byte[] encryptBytes = AesUtils.encrypt(token.getBytes("UTF-8"), formatDate.getBytes("UTF-8"));
                                tokenNew = Base64.encodeToString(encryptBytes, Base64.DEFAULT);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            //当前账号没有token，发送一条客户端状态码
                            CczqCCHelp.getHSTransedErrmsg("5010",
                                    "tjd1_" + tdxMark + "_" + strFuncName + "_" + nErrFlag + "_" + szData,
                                CczqAccountHelp.getInstance().getAccountModel().getSessionID(), null);
                            ToastUtil.show("获取token失败");
                        }
                        String openUrl = url;
                        // The separator depends on whether url already has a query. TJD_FKSZ ends
                        // in set? and so yields set?&token=...&reserve=..., while TJD_HOME_URL
                        // ends in home and yields home?token=...&reserve=...
                        if (openUrl.contains("?")){
                            openUrl = String.format("%s&token=%s&reserve=%s", openUrl, tokenNew, finalReserve);
                        }else {
                            openUrl = String.format("%s?token=%s&reserve=%s", openUrl, tokenNew, finalReserve);
                        }
                        JSONObject jsOBJ = new JSONObject();
                        JSONObject openPramOBJ = new JSONObject();

                        jsOBJ.put("OpenName", "条件单");
                        jsOBJ.put("OpenType", "native");
                        jsOBJ.put("OpenUrl", openUrl);
                        openPramOBJ.put("UrlType", "Remote");
                        openPramOBJ.put("NoTopBarFlag", 1);

                        // OpenParam is stored as JSON text, not as a nested object, so UrlType
                        // Remote and NoTopBarFlag 1 reach the host as an escaped string inside the
                        // request.
                        jsOBJ.put("OpenParam", openPramOBJ.toString());
                        jsOBJ.put("ShareInfo", "");
                        LogUtils.d("test", "openParam=" + openPramOBJ.toString());
                        // Hands the request to the host under the tdxOpenUrl function; no result
                        // listener is passed.
                        CczqTdxHelp.tdxFuncCall("szKey", "tdxOpenUrl", jsOBJ.toString(), null);
                    }
                });
    }

}

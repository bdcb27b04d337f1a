/*
 * Wraps calls to the module registered as tdxGuomiModule so the app can set up the
 * commercial-crypto certificate environment and check, open, create and expiry-test certificates.
 * Asynchronous outcomes are reported through TdxGuomiReusltCallBack. Each async method first looks
 * up the module. It returns 0 after reporting an immediate failure, or 1 once the request is sent,
 * and the module's listener later supplies the error code and state text. The open-or-create path
 * can branch into a background web page that frees certificate space or offers renewal, or into
 * re-creating the certificate with a default PIN. The singleton also keeps the WHPP rule settings
 * that LoadWHPPInfo loads and needChangeGuomiLogin reads, and it builds Weex page URLs and
 * best-host queries.
 */
package com.syvitix.tdxJyInfo;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxTx.tdxTx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商密工具类
 */
public class TdxJyGuomiUtil {

    /**
     * These PIN codes are compared with the module's iErrorID in the open-or-create path. Either
     * one makes testOpenCert retry creation with the default PIN.
     */
    public final static int SAR_PIN_INCORRECT = 0x0A000024;// User PIN码错误
    public final static int SAR_PIN_LOCKED = 0x0A000025;// User PIN锁死
    /**
     * Code treated as the out-of-space case. In the open-or-create path it can trigger the
     * auto-delete page, while the plain open path reports it straight away.
     */
    public final static int SSLAPI_SKF_NO_ROOM = 0x0A000030;

    /**
     * Created on the first getInstance call and reused afterward, so the WHPP fields below are
     * shared by every caller.
     */
    private static TdxJyGuomiUtil singleInstance;

    /**
     * WHPP rule switch, suffix list and minimum account length. These defaults (off, no list, 8)
     * hold until LoadWHPPInfo overwrites them from the trade config.
     */
    private int mUseSSLRuleWHPP = 0;
    private String[] mStrSSLRuleWHPP = null;
    private int mMinAccLenSSLRuleWHPP = 8;


    public static TdxJyGuomiUtil getInstance() {
        if(null == singleInstance)
            singleInstance = new TdxJyGuomiUtil();
        return singleInstance;
    }

    /**
     * Receives this class's results. nCode is 0 on success or the module's error code otherwise,
     * and -1 marks checks that failed here before any module call.
     */
    public interface TdxGuomiReusltCallBack {
        void onOperResult(int nCode, String sMsg, Object objectMsg);
    }

    /**
     * Runs the two setup calls in order. initSKFHost starts only after setCurSKFData reports 0, so
     * a failed first step reaches callBack with its own code and the host init never runs.
     * objectMsg is always null here because both steps report through the three-argument helper.
     */
    public void initGMCertEnv(final Context context, final TdxGuomiReusltCallBack callBack) {
        setCurSKFData(context, new TdxGuomiReusltCallBack() {
            @Override
            public void onOperResult(int nCode, String sMsg, Object objectMsg) {
                if(nCode == 0) {
                    initSKFHost(context, new TdxGuomiReusltCallBack() {
                        @Override
                        public void onOperResult(int nCode, String sMsg, Object objectMsg) {
                            onResultCallBack(callBack, nCode, sMsg, objectMsg);
                        }
                    });
                } else {
                    onResultCallBack(callBack, nCode, sMsg, objectMsg);
                }
            }
        });
    }

    /**
     * Sends an empty JSON object ("{}") as the tdxGMSetCurSKFData request. Returns 0 after
     * reporting -1 if the module is not registered, otherwise 1; the real result arrives later
     * through the listener.
     */
    public int setCurSKFData(Context context, final TdxGuomiReusltCallBack callBack) {
        final JSONObject jsonParam = new JSONObject();
        final tdxModuleInterface pModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        if(null == pModule) {
            onResultCallBack(callBack, -1, "无商密模块");
            return 0;
        }

        pModule.tdxSetModuleWebCall(context, "tdxGMSetCurSKFData", jsonParam.toString(), "", "",
                new tdxModuleInterface.tdxModeuleWebCallListener() {
                    @Override
                    public void onCallBackListener(String tag, String query1, String query2, int iErrorID, String returnState, String result) {
                        onResultCallBack(callBack, iErrorID, returnState);
                    }
                });
        return 1;
    }

    /**
     * Same pattern as setCurSKFData, but for tdxGMCertHostInit. initGMCertEnv calls it only after
     * the SKF data step reports 0.
     */
    public int initSKFHost(Context context, final TdxGuomiReusltCallBack callBack) {
        final JSONObject jsonParam = new JSONObject();
        final tdxModuleInterface pModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        if(null == pModule) {
            onResultCallBack(callBack, -1, "无商密模块");
            return 0;
        }

        pModule.tdxSetModuleWebCall(context, "tdxGMCertHostInit", jsonParam.toString(), "", "",
                new tdxModuleInterface.tdxModeuleWebCallListener() {
                    @Override
                    public void onCallBackListener(String tag, String query1, String query2, int iErrorID, String returnState, String result) {
                        onResultCallBack(callBack, iErrorID, returnState);
                    }
                });
        return 1;
    }

    /**
     * jsonParam is forwarded unchanged as the tdxGMCertIsExist request. A null object is rejected
     * with -1 before the module is called, and 0 is returned.
     */
    public int checkCertExist(Context context, JSONObject jsonParam, final TdxGuomiReusltCallBack callBack) {
        final tdxModuleInterface pModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        if(null == pModule) {
            onResultCallBack(callBack, -1, "无商密模块");
            return 0;
        }

        if(null == jsonParam) {
            onResultCallBack(callBack, -1, "输入账号为空");
            return 0;
        }

        pModule.tdxSetModuleWebCall(context, "tdxGMCertIsExist", jsonParam.toString(), "", "",
                new tdxModuleInterface.tdxModeuleWebCallListener() {
                    @Override
                    public void onCallBackListener(String tag, String query1, String query2, int iErrorID, String returnState, String result) {
                        onResultCallBack(callBack, iErrorID, returnState);
                    }
                });
        return 1;
    }

    /**
     * Opens an existing certificate (bCreateCert false, PIN required) or opens or creates one
     * (bCreateCert true, PIN may be empty). jsonParam is modified in place: InputMm is always
     * added, InputPin only on the open path, and UseDefaultPin may be set later by the retry.
     * Returns 1 once a module request is sent, and every early exit returns 0 after reporting -1.
     */
    public int testOpenCert(final Context context, final JSONObject jsonParam,final String sInputMm, final String sInputPin, boolean bCreateCert, final TdxGuomiReusltCallBack callBack) {
        final tdxModuleInterface theModuleIn =  tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        if(theModuleIn == null) {
            onResultCallBack(callBack, -1, "无商密模块");
            return 0;
        }

        // Example: bCreateCert true with sInputPin "" passes this check, while bCreateCert false
        // with the same empty PIN is rejected.
        if(null == jsonParam || TextUtils.isEmpty(sInputMm) || (TextUtils.isEmpty(sInputPin) && !bCreateCert)) {
            onResultCallBack(callBack, -1, "参数错误");
            return 0;
        }

        if(!bCreateCert) {
            try {
                jsonParam.put("InputMm", sInputMm);
                jsonParam.put("InputPin", sInputPin);
                // The open call serves only as a check: on success the certificate is closed again
                // before the result is reported.
                theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertOpen", jsonParam.toString(), "", "",
                        new tdxModuleInterface.tdxModeuleWebCallListener() {
                            @Override
                            public void onCallBackListener(String tag, String query1, String query2, int iErrorID, String returnState, String result) {
                                // For this code the open path reports the result to callBack
                                // without closing the certificate.
                                if(iErrorID == SSLAPI_SKF_NO_ROOM) {
                                    onResultCallBack(callBack, iErrorID, returnState);
                                    return;
                                }

                                if(iErrorID == 0) {
                                    // The close request passes a null listener, so its outcome is
                                    // not observed and the open result is reported regardless.
                                    theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertClose", "", "", "", null);
                                }
                                onResultCallBack(callBack, iErrorID, returnState);
                            }
                        });
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                jsonParam.put("InputMm", sInputMm);
                theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertOpenOrCreate", jsonParam.toString(), "", "",
                        new tdxModuleInterface.tdxModeuleWebCallListener() {
                            @Override
                            public void onCallBackListener(String tag, String query1, String query2, int iErrorID, String returnState, String result) {
                                // Out of space: when getAutoDelCertHtml yields a URL, a background
                                // page is shown to free space and the result waits for it. With an
                                // empty URL, control falls through and NO_ROOM is reported at the
                                // end.
                                if(iErrorID == SSLAPI_SKF_NO_ROOM) {
                                    // 证书空间不足时自动删除手机证书
                                    String sUrl = getAutoDelCertHtml(jsonParam);
                                    if(!TextUtils.isEmpty(sUrl)) {
                                        // getTimeout bounds how long the background page may run,
                                        // in milliseconds.
                                        tdxViewMsgBoxUtil.getInstance().openBackgroundWebViewWithTimeout(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), sUrl, getTimeout(),
                                                new UIDialogBase.WebviewDialogMsgListener() {
                                                    @Override
                                                    public void onMsgCallBack(String type, String msg) {
                                                        try {
                                                            JSONObject jsonMsg = new JSONObject(msg);
                                                            // optInt without a default gives 0 for a missing
                                                            // errCode, so a message like {} counts as success
                                                            // and triggers the retry below.
                                                            int errCode  = jsonMsg.optInt("errCode");
                                                            String errInfo = jsonMsg.optString("errInfo");

                                                            if(errCode == 0) {
                                                                // Retries with the same jsonParam, which still
                                                                // carries InputMm. A second NO_ROOM here is simply
                                                                // reported, and no further auto-delete is attempted.
                                                                theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertOpenOrCreate", jsonParam.toString(), "", "",
                                                                        new tdxModuleInterface.tdxModeuleWebCallListener() {
                                                                            @Override
                                                                            public void onCallBackListener(String tag, String query1, String query2, int iErrorID, String returnState, String result) {
                                                                                if(iErrorID == 0) {
                                                                                    theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertClose", "", "", "", null);
                                                                                }
                                                                                onResultCallBack(callBack, iErrorID, returnState);
                                                                            }
                                                                        });
                                                            } else {
                                                                // A nonzero page result is reported as NO_ROOM with
                                                                // the page's errInfo, not with the page's own code.
                                                                onResultCallBack(callBack, SSLAPI_SKF_NO_ROOM, errInfo);
                                                            }
                                                        } catch (JSONException e) {
                                                            onResultCallBack(callBack, SSLAPI_SKF_NO_ROOM, "解析异常");
                                                        }
                                                    }
                                                });
                                        // Returning here leaves the final report to the page
                                        // callback, so callBack is not also invoked at the end of
                                        // this listener.
                                        return;
                                    }
                                } else if(iErrorID == SAR_PIN_INCORRECT || iErrorID == SAR_PIN_LOCKED) {
                                    //创建证书和有证书证明密码有误的情况下，用户使用默认/固定pin重新创建证书
                                    try {
                                        //证书使用默认/固定pin标志；0：不使用; 1：使用
                                        jsonParam.put("UseDefaultPin", 1);
                                        // Hands the whole outcome to createGmCertByDefaultPin, so
                                        // nothing else is reported from this listener.
                                        createGmCertByDefaultPin(theModuleIn, context, jsonParam, callBack);
                                        return;
                                    } catch (JSONException e) {
                                        onResultCallBack(callBack, -1, "参数异常");
                                        return;
                                    }
                                }
                                // Success: the certificate is closed first, then renewal is
                                // considered. Without a renewal URL, or when the module answers
                                // anything other than "Renewal", code 0 is reported at the end.
                                if(iErrorID == 0) {
                                    theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertClose", "", "", "", null);

                                    // 证书需要续期时提示用户更新证书
                                    String sUrl = getRenewCertHtml(jsonParam);

                                    if (!TextUtils.isEmpty(sUrl)) {
                                        // Synchronous query; only the exact text "Renewal" opens
                                        // the renewal page.
                                        String sFlag = theModuleIn.tdxQueryModuleInfo(context, "tdxCheckCertRenewal", jsonParam.toString(), null);
                                        if(TextUtils.equals("Renewal", sFlag)) {//提示更新证书
                                            tdxViewMsgBoxUtil.getInstance().openBackgroundWebViewWithTimeout(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), sUrl, getTimeout(),
                                                    new UIDialogBase.WebviewDialogMsgListener() {
                                                        @Override
                                                        public void onMsgCallBack(String st, String st2) {
                                                            try {
                                                                JSONObject jsonMsg = new JSONObject(st2);
                                                                int errCode = jsonMsg.optInt("errCode", -1);
                                                                String errInfo = jsonMsg.optString("errInfo", "");

                                                                // In the renewal path the caller receives the page's
                                                                // errCode (-1 if it is missing) instead of the
                                                                // successful open code. If the page message does not
                                                                // parse, the successful open code 0 is delivered.
                                                                onResultCallBack(callBack, errCode, errInfo);

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                onResultCallBack(callBack, 0, "");
                                                            }
                                                        }
                                                    });
                                            return;
                                        }
                                    }
                                }

                                // Reached for any other error code, for NO_ROOM with no
                                // auto-delete URL, and for success without renewal.
                                onResultCallBack(callBack, iErrorID, returnState);
                            }
                        });
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached only when a JSONObject.put above threw. No request was sent, so the caller sees
        // -1 and 0 is returned.
        onResultCallBack(callBack, -1, "参数异常");
        return 0;
    }

    /**
     * Requests tdxGMCertCreate with jsonParam, which by now carries InputMm and UseDefaultPin 1.
     * On success the new certificate is closed; on failure tdxGMCertDelLocal is sent with the same
     * parameters. Both follow-up calls have no listener, the create result is reported either way,
     * and the method always returns 1.
     */
    private int createGmCertByDefaultPin(final tdxModuleInterface theModuleIn, final Context context, final JSONObject jsonParam, final TdxGuomiReusltCallBack callBack) {

        theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertCreate", jsonParam.toString(), "", "",
                new tdxModuleInterface.tdxModeuleWebCallListener() {
                    @Override
                    public void onCallBackListener(String tag, String query1, String query2, int iErrorID, String returnState, String result) {
                        if(iErrorID == 0) {
                            theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertClose", "", "", "", null);
                        } else {
                            theModuleIn.tdxSetModuleWebCall(context, "tdxGMCertDelLocal", jsonParam.toString(), "", "", null);
                        }
                        onResultCallBack(callBack, iErrorID, returnState);
                    }
                });
        return 1;
    }

    /**
     * Maps the synchronous tdxCheckCertExpired answer to 1 for "Expired", 0 for "NotExpired" and
     * -2 for any other text, including null. Returns -1 when the module is not registered.
     */
    public int testCertExpired(Context context, JSONObject jsonParam) {
        tdxModuleInterface theModuleIn =  tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        if(theModuleIn == null) return -1;

        String rtn = theModuleIn.tdxQueryModuleInfo(context, "tdxCheckCertExpired", jsonParam.toString(), null);
        if(TextUtils.equals(rtn, "Expired")) {
            return 1;
        } else if(TextUtils.equals(rtn, "NotExpired")) {
            return 0;
        } else {
            return -2;
        }
    }

    /**
     * Returns the module's tdxGetDefaultPin answer as it is. The result is "" when the module is
     * absent.
     */
    public String getDeafultPin(Context context, JSONObject jsonParam) {
        tdxModuleInterface theModuleIn =  tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        if(theModuleIn == null) return "";

        String rtn = theModuleIn.tdxQueryModuleInfo(context, "tdxGetDefaultPin", jsonParam.toString(), null);
        return rtn;
    }

    /**
     * Both helpers drop the result silently when callBack is null, so the async methods can be
     * called with a null callback.
     */
    private void onResultCallBack(TdxGuomiReusltCallBack callBack, int nCode, String sMsg) {
        if(null == callBack) return;
        callBack.onOperResult(nCode, sMsg, null);
    }

    private void onResultCallBack(TdxGuomiReusltCallBack callBack, int nCode, String sMsg, Object objectMsg) {
        if(null == callBack) return;
        callBack.onOperResult(nCode, sMsg, objectMsg);
    }

    /**
     * Returns a fixed relative Weex script path and, when jsonParam is given, stores launch
     * parameters under OpenParam. Example: account "123", acctype 0, qsid 5, branchid 1 and
     * hostype 2 give WeexRunParam "zh:123;acctype:0;qsid:5;branchid:1;hostype:2"; acctype is an
     * int printed through %s.
     */
    public String getGuomiCertUrl(String account, int acctype, int qsid, int branchid, int hostype, JSONObject jsonParam) throws JSONException {
        String sUrl = "tdx-gm/gmzsgl.weex.js";
        if (jsonParam != null) {
            // 启动Weex App的参数
            JSONObject paramRun = new JSONObject();
            paramRun.put("WeexRunParam",
                    String.format("zh:%s;acctype:%s;qsid:%d;branchid:%d;hostype:%d", account, acctype, qsid, branchid, hostype));
            paramRun.put("WebViewType", "Weex");
            jsonParam.put("OpenParam", paramRun);
        }
        return sUrl;
    }

    /**
     * Like getGuomiCertUrl, but for the index script, with a non-empty query appended after "?".
     * For example, query "a=1" gives "tdx-gm/index.weex.js?a=1".
     */
    public String getGuomiCertManageUrl(String account, int acctype, int qsid, int branchid, int hostype, JSONObject jsonParam, String query) throws JSONException{
        String sUrl = "tdx-gm/index.weex.js";
        if(!TextUtils.isEmpty(query)) {
            sUrl = sUrl + "?" + query;
        }
        if (jsonParam != null) {
            // 启动Weex App的参数
            JSONObject paramRun = new JSONObject();
            paramRun.put("WeexRunParam",
                    String.format("zh:%s;acctype:%s;qsid:%d;branchid:%d;hostype:%d", account, acctype, qsid, branchid, hostype));
            paramRun.put("WebViewType", "Weex");
            jsonParam.put("OpenParam", paramRun);
        }
        return sUrl;
    }

    // @brief 获取商密最优站点ID
    // @param nClusterID - 集群站点ID
    // @return 最优站点ID，0 - 无最优站点
    public int getGuomiBestHostID(int nClusterID) {
        // A missing BestHost key makes getInt throw, and the exception is caught here, so the
        // method falls back to 0 just as it does for an empty reply.
        try {
            JSONObject jsonNQuery = new JSONObject();
            jsonNQuery.put("ClusterId", nClusterID);
            String sRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetSessionOpt("", "TdxGetBestHost", jsonNQuery.toString());
            if(!TextUtils.isEmpty(sRet)) {
                JSONObject jsonRet = new JSONObject(sRet);
                return jsonRet.getInt("BestHost");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 无最优站点
        return 0;
    }

    // @brief 加载WHPP商密规则配置
    public void LoadWHPPInfo(int nTradeType) {
        // Values are read per trade type, so calling again with another nTradeType replaces all
        // three fields.
        mUseSSLRuleWHPP = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(nTradeType,"UseSSLRuleWHPP",0);

        // split(",") turns "01,02" into two suffixes. An empty setting gives a one-element array
        // holding "", which passes the length check in needChangeGuomiLogin; that entry is skipped
        // in its loop instead.
        mStrSSLRuleWHPP = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(nTradeType,"StrSSLRuleWHPP","").split(",");

        mMinAccLenSSLRuleWHPP = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(nTradeType,"MinAccLenSSLRuleWHPP",8);

    }

    // @brief 是否启用WHPP商密规则
    public boolean isUseSSLRuleWHPP()
    {
        return 0 != mUseSSLRuleWHPP;
    }

    /**
     * Returns 0 when the rule does not apply (switched off, no list, or an account that is empty
     * or shorter than the minimum), 1 when the account ends with a listed suffix, and 2 when it is
     * long enough but matches none. Example with list "01,02" and minimum 8: "12345601" gives 1,
     * "12345603" gives 2, and "1201" gives 0.
     */
    public int needChangeGuomiLogin(String sAccount)
    {
        if (0 == mUseSSLRuleWHPP)
            return 0;

        if (null == mStrSSLRuleWHPP || 0 == mStrSSLRuleWHPP.length)
            return 0;

        if (TextUtils.isEmpty(sAccount) || sAccount.length() < mMinAccLenSSLRuleWHPP)
            return 0;

        for (int i=0;i < mStrSSLRuleWHPP.length;i++)
        {
            // Empty entries are skipped because endsWith("") is true for any account and would
            // otherwise always give 1.
            if (TextUtils.isEmpty(mStrSSLRuleWHPP[i])) continue;

            if (sAccount.endsWith(mStrSSLRuleWHPP[i]))
                return 1;
        }

        return 2;
    }

    /**
     * Builds the URL of the page that frees certificate space. Returns "" when the default-PIN
     * flag or the GMAUTODELCERTWHENNOROOM setting is 0, when the page setting is empty, or when a
     * needed key is missing from jsonParam.
     */
    private String getAutoDelCertHtml(JSONObject jsonParam) {
        int nAutoDel = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMAUTODELCERTWHENNOROOM", 0);
        if(tdxProcessJy.getInstance().getUseGuomiDefaultPinFlag() == 0 || nAutoDel == 0) {
            return "";
        }

        String sFile = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GMAUTOCCERTDELHTML", "certificate-deal/index.hmtl");
        if(TextUtils.isEmpty(sFile)){
            return "";
        }

        String sAllFile = sFile;
        // Relative settings are resolved under the user path's webApp/app folder, while values
        // starting with http are used as they are.
        if(!sFile.startsWith("http")) {
           sAllFile = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + sFile;
        }

        try {
            String sInputZh = jsonParam.getString("InputZh");
            String sInputMm = jsonParam.getString("InputMm");

            // The password is stored through SetEncrptPasswd under a key built from the account,
            // and the URL's InputMm carries that key text rather than the password. Example:
            // account "A1" gives "__TDXWEEXPD__A1__TDXWEEXEND__".
            String szKey = GetTdxPasswordKey(sInputZh);
            tdxAppFuncs.getInstance().SetEncrptPasswd(szKey, sInputMm);

            // getString throws for any missing key among acctype, qsid, branchid and hosttype. The
            // empty catch then leads to "", so testOpenCert skips the page.
            sAllFile = sAllFile + "?devBrand=" + tdxAppFuncs.getInstance().GetTdxAndroidCore().GetDevInfo() + "&acctype=" + jsonParam.getString("acctype") + "&qsid=" +
                    jsonParam.getString("qsid") + "&branchid=" + jsonParam.getString("branchid") + "&hosttype=" + jsonParam.getString("hosttype") + "&InputZh=" +
                    jsonParam.getString("InputZh") + "&InputMm=" + szKey;

            return sAllFile;
        } catch (JSONException e) {

        }

        return "";
    }

    /**
     * 获取证书续期的页面
     */
    private String getRenewCertHtml(JSONObject jsonParam) {
        // Built the same way as getAutoDelCertHtml, but gated by GMAUTORENEWCERTWHENExpired and
        // using the renewal page setting. testOpenCert still asks the module whether renewal is
        // due before opening the page.
        int nCanDel = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMAUTORENEWCERTWHENExpired", 0);
        if(tdxProcessJy.getInstance().getUseGuomiDefaultPinFlag() == 0 || nCanDel == 0) {
            return "";
        }

        String sFile = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GMAUTORENEWCERTHTML", "hb-certificate-deal/renew.html");
        if(TextUtils.isEmpty(sFile)){
            return "";
        }

        String sAllFile = sFile;
        if(!sFile.startsWith("http")) {
            sAllFile = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/" + sFile;
        }

        try {
            String sInputZh = jsonParam.getString("InputZh");
            String sInputMm = jsonParam.getString("InputMm");

            String szKey = GetTdxPasswordKey(sInputZh);
            tdxAppFuncs.getInstance().SetEncrptPasswd(szKey, sInputMm);

            sAllFile = sAllFile + "?devBrand=" + tdxAppFuncs.getInstance().GetTdxAndroidCore().GetDevInfo() + "&acctype=" + jsonParam.getString("acctype") + "&qsid=" +
                    jsonParam.getString("qsid") + "&branchid=" + jsonParam.getString("branchid") + "&hosttype=" + jsonParam.getString("hosttype") + "&InputZh=" +
                    jsonParam.getString("InputZh") + "&InputMm=" + szKey;

            return sAllFile;
        } catch (JSONException e) {

        }

        return "";
    }

    /**
     * Reads the page timeout in seconds and returns it in milliseconds; values outside 1 to 30
     * fall back to 8. Example: 20 gives 20000, while 0 or 45 give 8000.
     */
    private int getTimeout() {
        int nTimeout = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GMAUTODELCERTTIMEOUT", 8);
        if(nTimeout <= 0 || nTimeout > 30) {
            nTimeout = 8;
        }

        return nTimeout * 1000;
    }

    private String GetTdxPasswordKey(String szInputZh) {
        return "__TDXWEEXPD__" + szInputZh + "__TDXWEEXEND__";
    }

    // 是否使用商密通道
    public boolean isUseGuomiChannel(String szSessionID) {
        // Decides from the session's V2 user info: false for an empty session ID or an unknown
        // session, otherwise that user's mUseGuomiFlag.
        if (TextUtils.isEmpty(szSessionID))
            return false;

        tdxV2JyUserInfo pV2UserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(szSessionID);
        if(null == pV2UserInfo) {
            return false;
        }

        return pV2UserInfo.mUseGuomiFlag;
    }

}

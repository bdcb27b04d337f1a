package com.syvitix.LittleApp;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide singleton: getInstance creates it on first call without locking, so every caller
 * shares the same proxy map, config lists and cached toolbar JSON.
 */
public class TdxTAppUtil {
    private static TdxTAppUtil singleInstance;
    /**
     * Keyed by the app object's hashCode, not by the object itself, so two distinct objects with
     * equal hash codes share one slot.
     */
    private HashMap<Integer, TdxTAppProxy> mapTdxTAppProxy;
    /**
     * The four lists stay null until LoadTAppWhiteList runs; null means "not yet loaded", while an
     * empty list means the config value was empty.
     */
    private ArrayList<String> mTAppWhiteList = null;
    private ArrayList<String> mTAppBlackList = null;
    private ArrayList<String> mTAppNeedReloadList = null;
    private ArrayList<String> mTAppOpenTapList = null;
    /**
     * Set when the whitelist config is exactly "*"; the whitelist itself then stays empty, and
     * only the blacklist can still reject a name.
     */
    private boolean mbAllAcceptFlag = false;
    /**
     * Cached text of xqToolBar.json, read by getObjectValue; it is read again on any call while it
     * is still empty.
     */
    String json;
    public static TdxTAppUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TdxTAppUtil();
        }
        return singleInstance;
    }


    /**
     * Each list is filled only while it is still null, so the config is read once per process and
     * later config changes are not seen. Values are split on commas with no trimming, so "a, b"
     * stores "a" and " b".
     */
    protected void LoadTAppWhiteList() {
        String strText;

        if (mTAppWhiteList == null) {
            mTAppWhiteList = new ArrayList<>();
            strText = tdxAppFuncs.getInstance().GetQsCfgStringFrame("TAppWhiteList", "");
            if (!TextUtils.isEmpty(strText)) {
                if (TextUtils.equals(strText, "*")) {
                    mbAllAcceptFlag = true;
                } else {
                    String[] ss = strText.split(",");
                    for (int i = 0; i < ss.length; i++) {
                        mTAppWhiteList.add(ss[i]);
                    }
                }
            }
        }

        if (mTAppBlackList == null) {
            mTAppBlackList = new ArrayList<>();
            strText = tdxAppFuncs.getInstance().GetQsCfgStringFrame("TAppBlackList", "");
            if (!TextUtils.isEmpty(strText)) {
                String[] ss = strText.split(",");
                for (int i = 0; i < ss.length; i++) {
                    mTAppBlackList.add(ss[i]);
                }
            }
        }

        if (mTAppNeedReloadList == null) {
            mTAppNeedReloadList = new ArrayList<>();
            strText = tdxAppFuncs.getInstance().GetQsCfgStringFrame("TAppNeedReloadList", "");
            if (!TextUtils.isEmpty(strText)) {
                String[] ss = strText.split(",");
                for (int i = 0; i < ss.length; i++) {
                    mTAppNeedReloadList.add(ss[i]);
                }
            }
        }

        if (mTAppOpenTapList == null) {
            mTAppOpenTapList = new ArrayList<>();
            strText = tdxAppFuncs.getInstance().GetQsCfgStringFrame("TAPPOpenTapList", "");
            if (!TextUtils.isEmpty(strText)) {
                String[] ss = strText.split(",");
                for (int i = 0; i < ss.length; i++) {
                    mTAppOpenTapList.add(ss[i]);
                }
            }
        }
    }

    /**
     * Returns -1 for a null object and 1 otherwise. If an equal object is already registered, its
     * proxy is reinitialised and reused. Otherwise any proxy stored under the same hash is
     * flagged, dropped, and replaced by a new proxy built on the main activity.
     */
    public int addTAppProxy(ITLittleAppInterface tAppObj, View webView) {

        if (tAppObj == null) {
            return -1;
        }

        // Loads the lists before a proxy exists, so whitelist checks made during page loading find
        // them filled.
        LoadTAppWhiteList();

        int iKey = tAppObj.hashCode();
        if (mapTdxTAppProxy == null) {
            mapTdxTAppProxy = new HashMap<>();
        }

        if (mapTdxTAppProxy.containsKey(iKey)) {
            TdxTAppProxy tTAppProxy = mapTdxTAppProxy.get(iKey);
            if (tTAppProxy != null && tTAppProxy.gettAppObj() != null && tTAppProxy.gettAppObj().equals(tAppObj)) {
                tTAppProxy.reInit();
                return 1;
            } else {
                tTAppProxy.setInvalidFlag(false);
                mapTdxTAppProxy.remove(iKey);
            }
        }
        TdxTAppProxy tTAppProxy = new TdxTAppProxy(tdxAppFuncs.getInstance().getMainActivity(), tAppObj, webView);
        mapTdxTAppProxy.put(iKey, tTAppProxy);
        return 1;
    }

    public void removeTAppProxy(ITLittleAppInterface tAppObj) {

        if (tAppObj == null) {
            return;
        }

        // Removal is by hash alone; whatever proxy sits under this object's hash is dropped, even
        // if it belongs to a different object.
        int iKey = tAppObj.hashCode();
        if (mapTdxTAppProxy == null) {
            return;
        }
        mapTdxTAppProxy.remove(iKey);
    }

    public TdxTAppProxy getTAppProxy(ITLittleAppInterface tAppObj) {
        if (tAppObj == null) {
            return null;
        }
        // Returns null when nothing was ever registered or when no entry has this object's hash.
        int keyVal = tAppObj.hashCode();
        if (mapTdxTAppProxy == null || !mapTdxTAppProxy.containsKey(keyVal)) {
            return null;
        }
        return mapTdxTAppProxy.get(tAppObj.hashCode());
    }


    /**
     * Sends the URI to every registered proxy with no filtering; an empty URI or an empty map
     * sends nothing.
     */
    public void notifyTappDownLoading(String tAppUri) {

        if (mapTdxTAppProxy == null || mapTdxTAppProxy.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(tAppUri)) {
            return;
        }
        Iterator<Integer> iter = mapTdxTAppProxy.keySet().iterator();
        while (iter.hasNext()) {
            int iKey = iter.next();
            TdxTAppProxy tTAppProxy = mapTdxTAppProxy.get(iKey);
            if (tTAppProxy != null) {
                tTAppProxy.onTAppDownLoading(tAppUri);
            }
        }
    }

    public void notifyTappInstalled(String tAppUri) {

        if (mapTdxTAppProxy == null || mapTdxTAppProxy.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(tAppUri)) {
            return;
        }
        Iterator<Integer> iter = mapTdxTAppProxy.keySet().iterator();
        while (iter.hasNext()) {
            int iKey = iter.next();
            TdxTAppProxy tTAppProxy = mapTdxTAppProxy.get(iKey);
            if (tTAppProxy != null) {
                tTAppProxy.onTAppInstalled(tAppUri);
            }
        }
    }


    public void notifyTappDownLoadSuc(String tAppUri, String tAppVer) {

        if (mapTdxTAppProxy == null || mapTdxTAppProxy.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(tAppUri)) {
            return;
        }

        Iterator<Integer> iter = mapTdxTAppProxy.keySet().iterator();
        while (iter.hasNext()) {
            int iKey = iter.next();
            TdxTAppProxy tTAppProxy = mapTdxTAppProxy.get(iKey);
            if (tTAppProxy != null) {
                tTAppProxy.onTAppDownLoadSuc(tAppUri, tAppVer);
            }
        }
    }

    /**
     * Same broadcast as the other notify methods, but it walks entries directly, so no second map
     * lookup is made per proxy.
     */
    public void notifyTappDownLoadFailed(String tAppUri, int errNo, String failMsg) {
        if (mapTdxTAppProxy == null || mapTdxTAppProxy.size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(tAppUri)) {
            return;
        }
        Iterator<Map.Entry<Integer, TdxTAppProxy>> iter = mapTdxTAppProxy.entrySet().iterator();
        while (iter.hasNext()) {
            //获取遍历的item节点对象
            Map.Entry<Integer, TdxTAppProxy> entry = iter.next();
            TdxTAppProxy tTAppProxy = entry.getValue();
            if (tTAppProxy != null) {
                tTAppProxy.onTAppDownLoadErr(tAppUri, errNo, failMsg);
            }
        }
    }

    /**
     * Sends a "tdxTAppPreRun" message carrying uri and RunTag and parses the JSON reply. Its
     * "code" becomes errNo (-1 when absent or unparsable) and "msg" becomes errMsg. A nested
     * "appInfo" object is parsed again into mapAppInfo.
     */
    public TAppInfoResult getTAppRunInfo(String uri, String RunTag) {
        TAppInfoResult ret = new TAppInfoResult();
        if (TextUtils.isEmpty(uri)) {
            ret.errNo = -1;
            ret.errMsg = "URL参数不能为空";
            return ret;
        }
        String mParam = "";
        if (uri.length() > 2048 && uri.contains("?")) {
            mParam = uri.substring(uri.indexOf("?"));
            uri = uri.substring(0, uri.indexOf("?"));
        }
        tdxCallBackMsg msginfo = new tdxCallBackMsg("tdxTAppPreRun");
        msginfo.SetParam(uri);
        msginfo.SetParam(RunTag);
        String res = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msginfo.GetMsgString());
        ret.mapResult = converResultToMap(res);
        ret.errNo = tdxTransfersDataTypeUtil.GetParseInt(ret.getValueByKey("code"), -1);
        ret.errMsg = ret.getValueByKey("msg");

        String strText;
        if (ret.mapResult != null && ret.mapResult.containsKey("appInfo")) {
            strText = ret.mapResult.get("appInfo");
            if (!TextUtils.isEmpty(strText)) {
                ret.mapAppInfo = converResultToMap(strText);
            }
        }
        if (!TextUtils.isEmpty(mParam)) {
            // The query is appended only when the reply carries a non-empty runTag; otherwise it
            // is dropped.
            if (!TextUtils.isEmpty(ret.mapResult.get("runTag"))) {
                ret.mapResult.put("runTag", ret.mapResult.get("runTag") + mParam);
            }
        }
        return ret;
    }

    /**
     * Reports bytes read and total bytes for a download; the reply from the root view is
     * discarded.
     */
    public void setDownLoadProcess(String sUri, int iRead, int iTotal) {
        tdxCallBackMsg msgInfo = new tdxCallBackMsg("tdxSetTAppDownloadProcess");
        msgInfo.SetParam(sUri);
        msgInfo.SetParam(iRead);
        msgInfo.SetParam(iTotal);
        String sRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgInfo.GetMsgString());
    }

    /**
     * Only the file path is placed in the message. The result is 1 when the reply is exactly "0",
     * and -1 for any other reply or an empty path.
     */
    public int setInstallTApp(String taAppUri, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        tdxCallBackMsg msgInfo = new tdxCallBackMsg("tdxSetInstallTApp");
        msgInfo.SetParam(filePath);
        String sRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgInfo.GetMsgString());
        if (TextUtils.equals(sRet, "0")) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Passes the app name, error code and message on to the root view; nothing is sent for an
     * empty name.
     */
    public void setTAppDownFail(final String TApp, int iErrCode, final String errMsg) {
        if (TextUtils.isEmpty(TApp)) {
            return;
        }

        tdxCallBackMsg msginfo = new tdxCallBackMsg("tdxSetTAppDownFail");
        msginfo.SetParam(TApp);
        msginfo.SetParam(iErrCode);
        msginfo.SetParam(errMsg);
        String res = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msginfo.GetMsgString());
    }

    /**
     * Same reply parsing as getTAppRunInfo, but the code and message come from the keys "errCode"
     * and "errMsg". mapResult is never null here, because converResultToMap always returns a map.
     */
    public TAppInfoResult queryAppUpdateState(String tAppUri) {
        TAppInfoResult ret = new TAppInfoResult();
        if (TextUtils.isEmpty(tAppUri)) {
            ret.errNo = -1;
            ret.errMsg = "TAppName不能为空";
            return ret;
        }
        String strText;
        tdxCallBackMsg msgInfo = new tdxCallBackMsg("tdxQueryAppUpdateState");
        msgInfo.SetParam(tAppUri);
        String sRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgInfo.GetMsgString());
        ret.mapResult = converResultToMap(sRet);
        ret.errNo = tdxTransfersDataTypeUtil.GetParseInt(ret.getValueByKey("errCode"), -1);
        ret.errMsg = ret.getValueByKey("errMsg");
        if (ret.mapResult.containsKey("appInfo")) {
            strText = ret.mapResult.get("appInfo");
            if (!TextUtils.isEmpty(strText)) {
                ret.mapAppInfo = converResultToMap(strText);
            }
        }
        return ret;
    }

    /**
     * Never returns null: empty input or a JSONException yields an empty map. Each value is taken
     * with getString, so nested objects come back as JSON text, which is how "appInfo" can be
     * parsed again by callers.
     */
    private HashMap<String, String> converResultToMap(String srcText) {
        HashMap<String, String> tMap = new HashMap<>();
        if (TextUtils.isEmpty(srcText)) {
            return tMap;
        }

        try {
            JSONObject jso = (JSONObject) JSON.parse(srcText);
            Iterator it = jso.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                if (!tMap.containsKey(key)) {
                    tMap.put(key, jso.getString(key));
                }
            }

        } catch (JSONException e) {
        }
        return tMap;
    }

    /**
     * Inner (non-static) class, so instances are created through a TdxTAppUtil instance; errNo
     * starts at 0 and errMsg at "".
     */
    public class TAppInfoResult {
        public int errNo = 0;
        public String errMsg = "";
        public HashMap<String, String> mapResult;
        public HashMap<String, String> mapAppInfo;

        /**
         * Returns "" for an empty key, a null map or a missing key, so callers can parse the
         * result with a default instead of checking for null.
         */
        public String getValueByKey(String keyName) {
            if (!TextUtils.isEmpty(keyName)) {
                if (mapResult != null && mapResult.containsKey(keyName)) {
                    return mapResult.get(keyName);
                }
            }
            return "";
        }

        public String getAppInfoByKey(String keyName) {
            if (!TextUtils.isEmpty(keyName)) {
                if (mapAppInfo != null && mapAppInfo.containsKey(keyName)) {
                    return mapAppInfo.get(keyName);
                }
            }
            return "";
        }
    }

    public String converTAppUri(String sourceUri) {

        if (TextUtils.isEmpty(sourceUri)) {
            return "";
        }

        String tUri = sourceUri;
        if (sourceUri.startsWith("./")) {
            tUri = sourceUri.substring(2);
        }

        // A local file URI under webApp/app/ is first resolved natively to an absolute path, and
        // then cut to the part after webApp/app/. If the resolved path is not longer than that cut
        // point, it is kept whole.
        if (tUri.startsWith("file://") && tUri.contains("webApp/app/")) {
            tUri = convertAbsolutePath(tUri);
            String webApp = "webApp/app/";
            int iPos = tUri.indexOf(webApp) + webApp.length();
            if (!TextUtils.isEmpty(tUri) && tUri.length() > iPos) {
                tUri = tUri.substring(iPos);
            }
        }

        if (TextUtils.isEmpty(tUri)) {
            return "";
        }
        // Web URLs and existing tap URIs are returned unchanged, with no whitelist check. The tap
        // check ignores case; the http checks do not.
        if (tUri.startsWith("http:") || tUri.startsWith("https:") ||
                tUri.toLowerCase().startsWith("tap://")) {
            return tUri;
        }
        String tAppName = getTAppNameFromUri(tUri);

        if (!isInTAppWhiteList(tAppName)) {
            return sourceUri;
        }

        tUri = "tap://" + tUri;
        return tUri;
    }

    /**
     * Returns the text before the first '/': "stock/a.html" gives "stock", "stock" stays "stock",
     * and "/a" gives "".
     */
    public String getTAppNameFromUri(String srcUri) {
        if (TextUtils.isEmpty(srcUri)) {
            return "";
        }
        String mUri = srcUri;
        if (srcUri.contains("/")) {
            mUri = srcUri.substring(0, srcUri.indexOf("/"));
        }
        return mUri;
    }

    /**
     * Any "@" suffix is removed first, so "stock@2" is checked as "stock". The blacklist is
     * consulted before the "*" flag, so a blacklisted name is rejected even when all names are
     * accepted.
     */
    public boolean isInTAppWhiteList(String tAppName) {
        if (TextUtils.isEmpty(tAppName)) {
            return false;
        }
        String tText = formatTAppName(tAppName);
        LoadTAppWhiteList();

        if (mTAppBlackList.size() > 0 && mTAppBlackList.contains(tText)) {
            return false;
        }
        if (mbAllAcceptFlag) {
            return true;
        }

        if (mTAppWhiteList.size() == 0) {
            return false;
        }
        if (mTAppWhiteList.contains(tText)) {
            return true;
        }

        return false;
    }

    /**
     * Two shortcuts come before any parsing. With "*" and an empty blacklist, every non-empty URI
     * is accepted. With no "*" and an empty whitelist, every URI is rejected.
     */
    public boolean isInTAppWhiteListJudgeByUri(String srcUri) {
        if (TextUtils.isEmpty(srcUri)) {
            return false;
        }
        LoadTAppWhiteList();
        if (mbAllAcceptFlag && mTAppBlackList.size() == 0) {
            return true;
        }
        if (!mbAllAcceptFlag && mTAppWhiteList.size() == 0) {
            return false;
        }

        String tUri = srcUri;
        if (srcUri.startsWith("file://") && srcUri.contains("webApp/app/")) {
            String uri = convertAbsolutePath(srcUri);
            // 11 is the length of "webApp/app/", so this keeps the app-relative part of the
            // resolved path.
            tUri = uri.substring(uri.indexOf("webApp/app/") + 11);
        }

        // Web and tap URIs count as allowed here; any other URI is judged by its first path
        // segment.
        if (tUri.startsWith("http:") || tUri.startsWith("https:")) {
            return true;
        }
        if (tUri.toLowerCase().startsWith("tap://")) {
            return true;
        }
        String tAppName = getTAppNameFromUri(tUri);
        boolean bRet = isInTAppWhiteList(tAppName);
        if (bRet) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * It does not load the lists itself, so it returns false until another method has loaded them.
     * Matching is exact, with no "@" stripping.
     */
    public boolean isNeedReLoad(String tAppName) {
        if (TextUtils.isEmpty(tAppName)) {
            return false;
        }
        if (mTAppNeedReloadList == null || mTAppNeedReloadList.size() == 0) {
            return false;
        }
        if (mTAppNeedReloadList.contains(tAppName)) {
            return true;
        }
        return false;
    }

    /**
     * For a local file URI under webApp/app/, returns the part after that folder of the natively
     * resolved path; any other input is returned unchanged.
     */
    public String getWeekPath(String srcUri) {
        if (TextUtils.isEmpty(srcUri)) {
            return "";
        }
        String sUri = srcUri;
        if (srcUri.startsWith("file://") && srcUri.contains("webApp/app/")
        ) {
            String temp = convertAbsolutePath(srcUri);
            sUri = temp.substring(temp.indexOf("webApp/app/") + 11);
        }
        return sUri;
    }

    /**
     * The whole URL is decoded before splitting, and "&&" collapses to "&". The last non-blank
     * value for the name wins: "x?a=1&a=&a=3" gives "3", and "x?a=1&a=" gives "1". Any exception
     * is printed, and the value found so far is returned.
     */
    public String getOneParameter(String url, String name) {
        String retValue = "";

        try {
            String sNew = URLDecoder.decode(url, "utf-8").replace("&&", "&");

            int pos = sNew.indexOf('?');
            if (pos != -1) {
                String tmpstr = sNew.substring(pos + 1);

                String[] webUrlParam = tmpstr.split("&");
                for (int i = 0; i < webUrlParam.length; i++) {
                    String sKey = webUrlParam[i].substring(0, webUrlParam[i].indexOf("="));
                    String text = webUrlParam[i];
                    String sValue = text.substring(text.indexOf("=") + 1);
                    if (sKey.equals(name)) {
                        if (sValue == null || "".equals(sValue.trim())) {
                            continue;
                        }

                        retValue = sValue;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Returns "" for input that is not a file URI. It uses the same 2048-char rule as
     * getTAppRunInfo: a long query is removed before the native call and then added back to its
     * reply.
     */
    public String convertAbsolutePath(String srcUri) {
        if (TextUtils.isEmpty(srcUri) || !srcUri.startsWith("file://")) {
            return "";
        }
        String sParam = "";
        String sUri = srcUri;
        if (srcUri.length() > 2048 && srcUri.contains("?")) {
            sParam = srcUri.substring(srcUri.indexOf("?"));
            sUri = srcUri.substring(0, srcUri.indexOf("?"));
        }

        tdxCallBackMsg msgInfo = new tdxCallBackMsg("tdxConvertAbsolutePath");
        msgInfo.SetParam(sUri);
        String sRet = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgInfo.GetMsgString());
        return sRet + sParam;
    }

    /**
     * Cuts at the first '@' so version-tagged names match plain list entries; empty or null input
     * is returned as given.
     */
    private String formatTAppName(String tAppName) {
        if (TextUtils.isEmpty(tAppName)) {
            return tAppName;
        } else {
            if (tAppName.contains("@")) {
                return tAppName.substring(0, tAppName.indexOf("@"));
            } else {
                return tAppName;
            }
        }
    }

    /**
     * The URI must be non-null. A match in the open-tap list succeeds at once. A whitelisted app
     * is first resolved to its current run path and rewritten into tap form; an empty run path
     * means false. Last, it checks for "<user data>/webApp/app/<first segment>/app.json".
     */
    public boolean isAppJsonExist(String srcUri) {
        String tUri = srcUri;
        if (srcUri.startsWith("file://") && srcUri.contains("webApp/app/")) {
            String uri = convertAbsolutePath(srcUri);
            tUri = uri.substring(uri.indexOf("webApp/app/") + 11);
        }
        if (isInTAppOpenTapList(tUri)) {
            return true;
        }

        String versionPath = tUri;
        if (isInTAppWhiteList(getTAppNameFromUri(tUri))) {
            versionPath = getVersionPath(tUri);
            if (TextUtils.isEmpty(versionPath)) {
                return false;
            }
            tUri = getInstance().converTAppUri(versionPath);
        }
        String dirPath = getDirPath(tUri);
        tdxLogOut.d("TAppWebView", "isAppJsonExist versionPath:" + tUri + " dirPath:" + dirPath);
        String appJsonPath = tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + dirPath + "/" + "app.json";
        File file = new File(appJsonPath);
        return file.exists();
    }

    private String getDirPath(String filePath) {
        String newStr = filePath.replace("tap://", "");
        if (newStr.contains("webApp/app/")) {
            newStr = newStr.substring(newStr.lastIndexOf("/app/") + 5);
        }
        return newStr.contains("/") ? newStr.substring(0, newStr.indexOf("/")) : newStr;
    }

    /**
     * Both tests must pass, so the entry must equal the first segment exactly. For entry "news",
     * "news/a.html" matches but "newsx/a.html" does not.
     */
    public boolean isInTAppOpenTapList(String uri) {
        if (mTAppOpenTapList == null) {
            LoadTAppWhiteList();
        }
        for (String openTap : mTAppOpenTapList) {
            if (uri.contains(openTap) && TextUtils.equals(getDirPath(uri), openTap)) {
                return true;
            }
        }
        return false;
    }

    //return Version Path
    public String getVersionPath(String srcUri) {
        if (srcUri.startsWith("tap://")) {
            srcUri = srcUri.replace("tap://", "");
        }
        if (!srcUri.contains("/")) {
            srcUri = srcUri + "/";
        }
        TAppInfoResult runInfo;
        String runPathTap;
        if (srcUri.contains("?")) {
            runPathTap = String.format("tap://%s&getRunPath=1", srcUri);
        } else {
            runPathTap = String.format("tap://%s?getRunPath=1", srcUri);
        }
        runInfo = TdxTAppUtil.getInstance().getTAppRunInfo(runPathTap, "");
        int iWaitForUpgrade = tdxTransfersDataTypeUtil.GetParseInt(runInfo.getValueByKey("waitForUpgrade"), 0);
        boolean mbWaitForUpgrade = iWaitForUpgrade == 0 ? false : true;
        if (runInfo.errNo == 0 && !mbWaitForUpgrade) {
            String runPath = runInfo.getValueByKey("runTag");
            if (!TextUtils.isEmpty(runPath)) {
                return runPath.replace("tap://", "");
            }
        }
        return "";
    }

    /**
     * Only xq_page.html URLs with a non-empty resType parameter get a result; every other URL
     * gives null.
     */
    public org.json.JSONObject getJsonParamsByUrl(String url) {
        String compleUrl = url;
        if (url.contains("xq_page.html")
                && url.contains("resType")) {
            String resType = tdxStaticFuns.getOneUrlParameter(compleUrl, "resType");
            if (!TextUtils.isEmpty(resType)) {
                return getObjectValue(resType);
            }
        }
        return null;
    }

    /**
     * Looks up resId in the cached toolbar JSON, and its value must itself be JSON object text. A
     * missing key gives "" from optString and therefore null. Parse errors are printed and also
     * give null; the file text is re-parsed on each call.
     */
    private org.json.JSONObject getObjectValue(String resId) {

        if (TextUtils.isEmpty(json)) {
            String toolBarPath = tdxAndroidCore.GetUserPath() + "syscfg/xqToolBar.json";
            json = tdxXwtjUtil.getInstance().readCustomPathFile(toolBarPath, null);
        }
        try {
            org.json.JSONObject jObject = new org.json.JSONObject(json);
            tdxLogOut.d("TdxTAppUtil","resId:"+resId+",toolBar:"+jObject.optString(resId));
            String toolBar = jObject.optString(resId);
            if (!TextUtils.isEmpty(toolBar)) {
                org.json.JSONObject jsonToolBar = new org.json.JSONObject(toolBar);
                return jsonToolBar;
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}

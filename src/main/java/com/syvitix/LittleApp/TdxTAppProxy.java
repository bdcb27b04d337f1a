/*
 * Hosts one little app inside a container view, shows a loading view while the app's package is
 * resolved, and hands the final URL to the app object through onReady. loadTApp splits requests
 * into two paths. URLs outside the white list are opened directly. White-listed ones are resolved
 * through TdxTAppUtil, and may be held back until a download or upgrade ends. The download
 * callbacks (onTAppDownLoading, onTAppDownLoadSuc, onTAppInstalled, onTAppDownLoadErr) only act
 * when the app name matches the one from the last load, and may reload it. onSetClientOperInfo
 * reports the shown page to the root view; if it runs before the app is ready, it is replayed from
 * onTdxAppLoaded.
 */
package com.syvitix.LittleApp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxTAppProxy {
    //key
    public static final String XWTJ_PAGEID = "pageId";
    /**
     * Error code passed to onLoadErr when the loading view reports a timeout.
     */
    public final static int TRE_TIMEOUT = -999;

    protected Context context = null;
    protected ViewGroup viewContainer = null;
    /**
     * Held weakly so the proxy does not keep the app object alive; each use checks get() for null
     * before calling it.
     */
    protected WeakReference<ITLittleAppInterface> tAppObjWeakRef = null;
    /**
     * Created only when the constructor receives a ViewGroup, so it is non-null exactly when
     * viewContainer is.
     */
    private LoadingView mLoadView;

    /**
     * Must be true for loadTApp and the download callbacks to do anything; the constructor sets it
     * true.
     */
    protected boolean invalidFlag = false;
    protected String appName  = "";
    protected String showName  = "";

    private String mTAppUrl = "";
    /**
     * URL exactly as passed to the last load, before placeholder substitution; reloadTApp and
     * getZDInfo use it.
     */
    private String mRawUrl = "";
    /**
     * Parameters of the last load, reused by every reload.
     */
    private String mTAppRunParam = "";

    /**
     * Set from the resolved app info's waitForUpgrade value: any non-zero number keeps onReady
     * back until a download callback reloads. It also makes download errors show a toast.
     */
    private boolean mbWaitForUpgrade = false;
    /**
     * Cleared whenever a URL is opened directly rather than as a white-listed app;
     * onSetClientOperInfo picks its reporting branch from it.
     */
    private boolean mbTAppModeFlag = true;
    /**
     * Becomes true only once onReady has been delivered; until then onSetClientOperInfo is
     * deferred and onTAppDownLoadSuc is free to reload.
     */
    private boolean mbLoadedFlag = false;
    private boolean mbNeedRunOnSetClientOperInfoFlag = false;
    private String mImmediatelyUpdate = "";
    /**
     * Static, so it is shared by every proxy: only one upgrade prompt can be open at a time, and
     * it is cleared when any button of that prompt is clicked.
     */
    private static boolean mbUpdateMsgBoxOpenFlag = false;

    public TdxTAppProxy(Context con, ITLittleAppInterface iObj, View view){
        if (null != view){
            if (view instanceof ViewGroup){
                viewContainer = (ViewGroup) view;
            }
        }
        invalidFlag = true;
        tAppObjWeakRef = new WeakReference<ITLittleAppInterface>(iObj);
        context = con;
        //初始化加载view
        if (null != viewContainer){
            // The container is emptied so that the loading view becomes its only child, filling it
            // fully.
            viewContainer.removeAllViews();
            mLoadView=new LoadingView(context);
            mLoadView.setLoadingViewListener(new LoadingView.TdxLoadingViewListener() {
                @Override
                public void onClickReLoad() {
                    // mTAppUrl is set only on the white-listed path of loadTApp, so reload does
                    // nothing for directly opened URLs.
                    if (!TextUtils.isEmpty(mTAppUrl)) {
                        loadTApp(mTAppUrl, mTAppRunParam);
                    }
                }

                @Override
                public void onClickCancel() {
                    // Cancelling sends the same handler message as the upgrade prompt does.
                    tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
                }

                @Override
                public void onLoadFailed() {
                    //加载超时
                    if (tAppObjWeakRef != null && null != tAppObjWeakRef.get()){
                        tAppObjWeakRef.get().onLoadErr(TRE_TIMEOUT, "加载超时");
                    }
                }
            });
            mLoadView.initView();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewContainer.addView(mLoadView.getShowView(), lp);
        }
    }

    public ITLittleAppInterface gettAppObj() {
        return tAppObjWeakRef.get();
    }

    protected void setInvalidFlag(boolean invalidFlag) {
        this.invalidFlag = invalidFlag;
    }

    /**
     * Clears the loaded app's state so the proxy can load another one; invalidFlag, the container
     * and any deferred client-info request are left as they are.
     */
    public void reInit(){
        if (null != mLoadView){
            mLoadView.handleReloadClick();
        }
        appName  = "";
        showName  = "";
        mTAppUrl = "";
        mRawUrl = "";
        mTAppRunParam = "";
        mbWaitForUpgrade = false;
        mbTAppModeFlag = true;
        mbLoadedFlag = false;
    }

    public int loadTApp(String bstrUrl, String bstrParams) {
        return loadTApp(bstrUrl, bstrParams, "", "");
    }

    /**
     * Opens the URL directly, without the white-list check, the invalidFlag test or upgrade
     * handling. A bare relative path is placed under the user path's webApp/app/ folder. The
     * method always returns 1, even when the app object is gone.
     */
    public int loadWeexTApp(String bstrUrl, String bstrParams, String bstrImmediatelyUpdate){
        mImmediatelyUpdate = bstrImmediatelyUpdate;
        mRawUrl = bstrUrl;
        // The placeholder is replaced with the current value from GetCurQsID before the URL is
        // used.
        if (!TextUtils.isEmpty(bstrUrl) && bstrUrl.contains("##QSCFGID##")){
            bstrUrl = bstrUrl.replace("##QSCFGID##",String.valueOf(tdxAppFuncs.getInstance().GetCurQsID()));
        }
        mTAppRunParam = bstrParams;
        mbTAppModeFlag = false;
        if (!bstrUrl.startsWith("file:") && !bstrUrl.startsWith("http")){
            bstrUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/"+ bstrUrl;
        }
        if (null != tAppObjWeakRef && null != tAppObjWeakRef.get()){
            mbLoadedFlag = true;
            tAppObjWeakRef.get().onReady(bstrUrl);
            onTdxAppLoaded();
        }
        return 1;
    }

    /**
     * Returns -1 for an empty URL or when invalidFlag is false, and 1 for a direct open or a
     * resolved app (even if onReady is postponed). It returns -3 when the app reports that the
     * whole application must be upgraded, and -2 for any other resolve error.
     */
    public int loadTApp(String bstrUrl, String bstrParams, String bstrImmediatelyUpdate, String bstrExclude) {
        int ret = 0;
        if (TextUtils.isEmpty(bstrUrl) || !invalidFlag){
            return -1;
        }
        mImmediatelyUpdate = bstrImmediatelyUpdate;
        mRawUrl = bstrUrl;
        if (!TextUtils.isEmpty(bstrUrl) && bstrUrl.contains("##QSCFGID##")){
            bstrUrl = bstrUrl.replace("##QSCFGID##",String.valueOf(tdxAppFuncs.getInstance().GetCurQsID()));
        }
        mTAppRunParam = bstrParams;

        //非TApp模式
        boolean bInTApp = TdxTAppUtil.getInstance().isInTAppWhiteListJudgeByUri(bstrUrl);
        if (!bInTApp){
            mbTAppModeFlag = false;
            if (!bstrUrl.startsWith("file:") && !bstrUrl.startsWith("http")){
                bstrUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/"+ bstrUrl;
            }
            if (null != tAppObjWeakRef && null != tAppObjWeakRef.get()){
                mbLoadedFlag = true;
                tAppObjWeakRef.get().onReady(bstrUrl);
                onTdxAppLoaded();
            }
            return 1;
        }
        //如果设置title和返回按钮在加载tApp前
        String sNoTopBarFlag = TdxTAppUtil.getInstance().getOneParameter(bstrUrl, "NoTopBarFlag");
        String sHasBackBtn = TdxTAppUtil.getInstance().getOneParameter(bstrUrl, "hasBackBtn");
        // The loading view is re-added because the app object may have replaced the container's
        // children since the constructor.
        if (null != viewContainer){
            viewContainer.removeAllViews();
            //设置返回按钮显隐
            if (TextUtils.equals(sHasBackBtn, "1")){
                mLoadView.setShowBackBtnView(true);
            }

            if (TextUtils.equals(sNoTopBarFlag, "1")){
                mLoadView.setNoTopBarFlag(true);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewContainer.addView(mLoadView.getShowView(), lp);
        }
        mTAppUrl = bstrUrl;
        mTAppRunParam = bstrParams;

        TdxTAppUtil.TAppInfoResult tappInfoResult = TdxTAppUtil.getInstance().getTAppRunInfo(bstrUrl, bstrParams);
        appName = tappInfoResult.getValueByKey("appName");
        showName = tappInfoResult.getAppInfoByKey("showName");
        // Any non-zero parsed value, for example "2", sets the wait flag; a value that does not
        // parse falls back to 0 and means no wait.
        mbWaitForUpgrade = tdxTransfersDataTypeUtil.GetParseInt(tappInfoResult.getValueByKey("waitForUpgrade"), 0) == 0 ? false : true;

        boolean curTAppRequireUpdate = false;
        // With immediate update requested, the app waits for a new package unless its tagPath
        // already contains the bstrExclude tag. An empty bstrExclude never forces a wait.
        if (TextUtils.equals(bstrImmediatelyUpdate, "1")){
            //立即更新安装wgt
            String tagPath = tappInfoResult.getValueByKey("tagPath");
            String appInfo = tappInfoResult.getValueByKey("appInfo");
            try {
                // The parse only checks that appInfo is valid JSON; if it is not, the exception
                // skips the tag check and the app is not held back.
                new JSONObject(appInfo);
                //tagPath不包含指定tag时需等待更新
                if (!TextUtils.isEmpty(bstrExclude) && !tagPath.contains(bstrExclude)){
                    curTAppRequireUpdate = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (tappInfoResult.errNo == 0) {
            // When either wait condition holds, nothing is shown now; onTAppDownLoadSuc or
            // onTAppInstalled reload later and reach this point again.
            if (!mbWaitForUpgrade && !curTAppRequireUpdate) {
                //展示内容
                if (null != tAppObjWeakRef && null != tAppObjWeakRef.get()) {
                    mbLoadedFlag = true;
                    tAppObjWeakRef.get().onReady(tappInfoResult.getValueByKey("runTag"));
                    onTdxAppLoaded();
                }
            }
            ret = 1;
        } else {
            if (TextUtils.equals(tappInfoResult.getValueByKey("needUpdateApp"), "1")){
                //需要更新
                if (!mbUpdateMsgBoxOpenFlag){
                    mbUpdateMsgBoxOpenFlag = true;
                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0,
                            "温馨提示",
                            "您的应用版本过低，要使用该功能请前往网站或应用市场升级新版的应用！",
                            "前往升级", "放弃更新", new UIDialogBase.tdxDialogClickListener() {
                                @Override
                                public void OnClickBtn(int nReturn) {
                                    // Whichever button is pressed, the flag is cleared and the
                                    // same handler message is sent; only button 1 goes on to the
                                    // upgrade item.
                                    mbUpdateMsgBoxOpenFlag = false;
                                    //放弃切换到主界面
                                    tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
                                    if (nReturn == 1) {
                                        //升级
                                        final tdxItemInfo theUpdateItem = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("tdxUpdateWeb_Android");
                                        if (null != theUpdateItem) {
                                            // The Handler binds to the calling thread's looper,
                                            // and the 100 ms delay lets the message sent above be
                                            // handled before the upgrade item is clicked.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(theUpdateItem, null);
                                                }
                                            }, 100);
                                        }
                                    }
                                }
                            });
                }
                ret = -3;
            }else{
                ret = -2;
            }
        }
        return ret;
    }

    /**
     * Uses mRawUrl rather than mTAppUrl, so the placeholder is substituted again with the current
     * value.
     */
    public void reloadTApp(){
        loadTApp(mRawUrl, mTAppRunParam);
    }

    /**
     * Like the other download callbacks, it ignores events for other app names. On a match it asks
     * the loading view to post its delayed end.
     */
    public void onTAppDownLoading(String bstrAppName){
        if (!invalidFlag){
            return;
        }
        if (TextUtils.isEmpty(bstrAppName)){
            return;
        }
        if (!TextUtils.equals(bstrAppName, appName)){
            return;
        }
        if (null != mLoadView){
            mLoadView.postDelayEnd();
        }
    }

    public void onTAppDownLoadSuc(String bstrAppName, String bstrAppInfo){
        if (!invalidFlag){
            return;
        }
        if (TextUtils.isEmpty(bstrAppName)){
            return;
        }
        if (!TextUtils.equals(bstrAppName, appName)){
            return;
        }
        JSONObject dataObj = null;
        int refreshFlag = 0;
        try {
            dataObj = new JSONObject(bstrAppInfo);
            refreshFlag = dataObj.optInt("refreshAfterUpdate", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // refreshAfterUpdate of 1 forces a reload even when the app is already shown; otherwise a
        // shown app is left alone and only a waiting app is loaded. Unparsable info counts as 0.
        if (mbLoadedFlag && refreshFlag != 1){
            return;
        }
        if (refreshFlag == 1){
            Handler handler = tdxAppFuncs.getInstance().GetHandler();
            // The forced refresh runs 500 ms later on the shared application handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTApp(mTAppUrl, mTAppRunParam);
                }
            }, 500);
            return;
        }

        loadTApp(mTAppUrl, mTAppRunParam);
    }

    public void onTAppInstalled(String bstrAppName){
        if (!invalidFlag){
            return;
        }
        if (TextUtils.isEmpty(bstrAppName)){
            return;
        }
        if (!TextUtils.equals(bstrAppName, appName)){
            return;
        }
        // Reloads when TdxTAppUtil reports that the app needs it, or when the last load asked for
        // an immediate update.
        if (TdxTAppUtil.getInstance().isNeedReLoad(bstrAppName) || TextUtils.equals(mImmediatelyUpdate, "1")){
            reloadTApp();
        }
    }


    public void onTAppDownLoadErr(String bstrAppName, int lErrorNo, String sReason){
        if (!invalidFlag){
            return;
        }
        if (TextUtils.isEmpty(bstrAppName)){
            return;
        }
        if (!TextUtils.equals(bstrAppName, appName)){
            return;
        }
        // The app object is told about every matching error. The toast is added only while the app
        // waits for an upgrade and a container exists, since otherwise content may already be
        // shown.
        if (null != tAppObjWeakRef && null != tAppObjWeakRef.get()){
            tAppObjWeakRef.get().onLoadErr(lErrorNo, sReason);
        }
        if (!mbWaitForUpgrade){
            return;
        }

        //直接显示错误提示
        if (null != viewContainer){
            String sErr = String.format("TApp(%s)下载失败(%d,%s)", bstrAppName, lErrorNo, sReason);
            //展示出错误提示
            Toast.makeText(context, sErr, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after each successful onReady: it replays a client-info report requested too early,
     * then clears the loading view's pending messages.
     */
    private void onTdxAppLoaded(){
        if (mbNeedRunOnSetClientOperInfoFlag){
            onSetClientOperInfo();
            mbNeedRunOnSetClientOperInfoFlag = false;
        }
        if (null != mLoadView){
            mLoadView.removeAllMsg();
        }
    }

    /**
     * Returns false when the app opts out through the marker value or no page URL can be found.
     * When called before the app is ready, it returns true and defers the report to
     * onTdxAppLoaded.
     */
    public boolean onSetClientOperInfo(){
        ITLittleAppInterface obj = gettAppObj();
        if (null != obj){
            String sDearPara = (String) obj.getTapInfo("UNUSETAPPClientOperInfo", null);
            if (TextUtils.equals(sDearPara, "__!UnuseTappClientOperInfo")){
                return false;
            }
        }
        if (!mbLoadedFlag){
            mbNeedRunOnSetClientOperInfoFlag = true;
            return true;
        }
        // Directly opened URLs: the app object's current URL is preferred, and an empty one falls
        // back to mTAppUrl; a null one stops the report.
        if (!mbTAppModeFlag){
            //直接获取接口
            if (null == obj){
                return false;
            }
            String sUrl = (String) obj.getTapInfo("GetLoadUrl", null);
            if (null == sUrl){
                return false;
            }
            if (TextUtils.isEmpty(sUrl)){
                sUrl = mTAppUrl;
            }
            if (TextUtils.isEmpty(sUrl)){
                return false;
            }
            if (TextUtils.isEmpty(showName)){
                //url类型获取
                String sTitle = (String) obj.getTapInfo("GetPageTitle", null);
                if (!TextUtils.isEmpty(sTitle)){
                    showName = sTitle;
                }
            }
            if (sUrl.startsWith("http")){
                return SetHttpClient(showName, sUrl);
            }else if (sUrl.startsWith("file:")){
                String sPageId = "";
                String sCurrentPage = "";
                String curUrl = TdxTAppUtil.getInstance().convertAbsolutePath(sUrl);
                if(curUrl.contains("webApp/app/")){
                    // Keeps the text after "webApp/app/", which is 11 characters. For example
                    // ".../webApp/app/news/list.html?a=1" gives "news/list.html?a=1".
                    curUrl = curUrl.substring(curUrl.indexOf("webApp/app/") + 11);
                }else{
                    return false;
                }
                //先从url里获取
                String contactId = tdxStaticFuns.getOneUrlParameter(sUrl, XWTJ_PAGEID);
                //获取不到用首级目录名代替
                if (TextUtils.isEmpty(contactId) && curUrl.contains("/")) {
                    int index = curUrl.indexOf("/");
                    sPageId = curUrl.substring(0, index);
                }else{
                    sPageId = contactId;
                }
                // The query is dropped, so the current page above becomes "news/list.html".
                if (curUrl.contains("?")) {
                    int index = curUrl.indexOf("?");
                    sCurrentPage = curUrl.substring(0, index);
                }else{
                    sCurrentPage = curUrl;
                }
                tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(sPageId, showName, "", tdxKEY.KEY_XWTJ_PAGECHANGE, sCurrentPage, GetCientOperaInfoOtherParam(curUrl));
            }
            return true;
        }
        // White-listed apps loaded from local files report pageId from the app's URL, or the app
        // name when there is none. An http app URL is reported through SetHttpClient instead.
        if (TextUtils.isEmpty(mTAppUrl) || !mTAppUrl.startsWith("http")) {

            ITLittleAppInterface appObj = gettAppObj();
            String contactKey = "";
            if (null != appObj){
                String sUrl = (String) appObj.getTapInfo("GetLoadUrl", null);
                contactKey = tdxStaticFuns.getOneUrlParameter(sUrl, XWTJ_PAGEID);
            }
            if (TextUtils.isEmpty(contactKey)){
                contactKey = appName;
            }
            tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(contactKey, showName, "", tdxKEY.KEY_XWTJ_PAGECHANGE, GetCientOperaInfoParam(), GetCientOperaInfoOtherParam());
        }else{
            ITLittleAppInterface appObj = gettAppObj();
            if (null != appObj){
                String sUrl = (String) appObj.getTapInfo("GetLoadUrl", null);
                return SetHttpClient(showName, sUrl);
            }
        }
        return true;
    }

    public static boolean SetHttpClient(String sTitle, String sUrl){
        if (TextUtils.isEmpty(sUrl)){
            return false;
        }
        String sContactId = tdxStaticFuns.getOneUrlParameter(sUrl, XWTJ_PAGEID);
        String realUrl = sUrl;
        if (sUrl.contains("?")){
            int index = sUrl.indexOf("?");
            realUrl = sUrl.substring(0, index);
        }
        if (TextUtils.isEmpty(sContactId)){
            int index = realUrl.indexOf("://") + 3;
            String subUrl = realUrl.substring(index);
            //获取斜杠的位置
            index = subUrl.indexOf("/");
            // Here subUrl is "host/a/b/page.html", the first slash is at 4, and the text after it
            // is "a/b/page.html"; its last folder separator then cuts it down to "a/b".
            if (index < (subUrl.length() - 1)) {
                subUrl = subUrl.substring(index + 1);
                if (subUrl.contains("/")) {
                    subUrl = subUrl.substring(0, subUrl.lastIndexOf("/"));
                }else{
                    subUrl = "";
                }
            }
            sContactId = subUrl;
        }
        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(sContactId, sTitle, "", tdxKEY.KEY_XWTJ_PAGECHANGE, realUrl, GetCientOperaInfoOtherParam(sUrl));
        return true;
    }

    private String GetCientOperaInfoParam() {
        String CurrentPage = mTAppUrl;
        if(TextUtils.isEmpty(CurrentPage)){
            CurrentPage = mRawUrl;
        }

        if (TextUtils.isEmpty(CurrentPage)){
            return "";
        }
        String[] arr = CurrentPage.split("\\?");
        CurrentPage = arr[0];
        if (!TextUtils.isEmpty(CurrentPage)) {
            if (CurrentPage.startsWith("http")) {
                return CurrentPage;
            }
            CurrentPage = CurrentPage.replace(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/", "");
            if (CurrentPage.startsWith("file://")) {
                CurrentPage = CurrentPage.replaceFirst("file://", "");
            }
        }
        return CurrentPage;
    }

    /**
     * Unlike the method above, this keeps the query string and wraps the page in JSON as {"file":
     * page}.
     */
    private String GetCientOperaInfoOtherParam() {
        String CurrentPage = mTAppUrl;
        if(TextUtils.isEmpty(CurrentPage)){
            CurrentPage = mRawUrl;
        }
        if (TextUtils.isEmpty(CurrentPage)){
            return "";
        }
        CurrentPage = CurrentPage.replace(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/", "");
        if (CurrentPage.startsWith("file://")) {
            CurrentPage = CurrentPage.replaceFirst("file://", "");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("file", CurrentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Wraps the given URL unchanged, including its query, as {"file": url}; an empty input gives
     * "" rather than JSON.
     */
    private static String GetCientOperaInfoOtherParam(String CurrentPage) {
        if (TextUtils.isEmpty(CurrentPage)){
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("file", CurrentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Describes the app as an open-URL entry named by showName, using the raw URL with an empty
     * parameter object; returns null if building the JSON fails.
     */
    public JSONObject getZDInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("FuncType", "tdxOpenUrl");
            object.put("FuncName", showName);
            object.put("FuncUrl", mRawUrl);
            object.put("FuncParam", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object;
    }
}

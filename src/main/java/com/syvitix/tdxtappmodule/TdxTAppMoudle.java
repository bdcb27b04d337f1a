/*
 * Plugs the Tap features into the host app as a module: once tdxModuleInit registers it under
 * "tdxTAppModule", the host routes named actions to tdxSetModuleActions and named web calls to
 * tdxSetModuleWebCall. Each handler matches one name and returns "#ProcessED#" when it took the
 * action or "#NoProcess#" when it did not. The action path downloads Tap packages through one
 * lazily created DownloadManager kept across calls. That path is gated by TAppDownLoadGuardUtil
 * and reports progress, failure and install through TdxTAppUtil. The web-call path opens Tap pages
 * in TdxInfoActivity, shows WebMoreDialog popups, picks videos and toggles the phone top bar
 * button.
 */
package com.syvitix.tdxtappmodule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.tdxActivityResultUtil;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxCheckTapUrlUtil;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.downloadutil.DownloadListener;
import com.syvitix.downloadutil.DownloadManager;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxtappview.CustomNavView;
import com.syvitix.tdxtappview.CustomTitleView;
import com.syvitix.tdxtappview.CustomToolView;
import com.syvitix.tdxtappview.WebMoreDialog;
import com.syvitix.toolbar.UIPhoneTopBarV2;
import com.syvitix.toolbar.UITopBar;
import com.syvitix.ui.TdxInfoActivity;
import com.syvitix.util.JumpToCommentUtil;
import com.syvitix.util.UITapManage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxTAppMoudle implements tdxModuleInterface{
    /**
     * Context kept from tdxModuleInit and used to start TdxInfoActivity; it stays null until init
     * runs.
     */
    private Context mContext;
    private ITdxAppCoreInterface mTdxAppCoreIn=null;
    /**
     * Created on the first tdxDOWNLOADTAPP action and reused afterwards, so the in-progress URL
     * check has nothing to look at before that first download has begun.
     */
    private DownloadManager downloadManager;

    /**
     * Stores the context and core used later and registers this object with tdxAppFuncs under the
     * name "tdxTAppModule"; it has to run before the other handlers, which read mContext.
     */
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface pTdxAppCoreIn, Context pContext) {
        mContext=pContext;
        mTdxAppCoreIn=pTdxAppCoreIn;
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxTAppModule", this);
    }

    /**
     * Dispatches a host action by name, with info holding its JSON. Four names are handled, while
     * empty names, CopyFileFinish and unknown names all give "#NoProcess#".
     */
    @Override
    public String tdxSetModuleActions(Context context, String actionName, String info, Object act, tdxActionResultListener listener) {

        if(TextUtils.isEmpty(actionName))
            return "#NoProcess#";
        
        // Matched explicitly but returns the same unhandled marker as an unknown name.
        if (actionName.equals("CopyFileFinish"))
        {
            return "#NoProcess#";
        }

        if (TextUtils.equals(actionName, "tdxOpenTap")) {
            // The Tap URL lookup reports through ITLittleAppInterface, so a listener of any other
            // type is answered with an error further down instead.
            if(listener != null && listener instanceof ITLittleAppInterface){
                try {
                    JSONObject jsonObject=new JSONObject(info);
                    // getString throws JSONException when "name" is missing, which lands in the
                    // catch and yields an error result plus "#NoProcess#".
                    String name = jsonObject.getString("name");
                    if(TextUtils.isEmpty(name)){
                        if(listener != null)
                            listener.actionResult("-1", "小程序名不能为空", "",null);

                        return "#ProcessED#";
                    }

                    // The lookup result comes back through the same listener cast to
                    // ITLittleAppInterface.
                    new TdxCheckTapUrlUtil().getTapUrl(name, (ITLittleAppInterface) listener);
                    return "#ProcessED#";
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached only after a JSON parse failure: the listener gets code -1 and the
                // action is reported as not processed.
                if(listener != null)
                    listener.actionResult("-1", "参数错误", "",null);

                return "#NoProcess#";
            }

            // The listener was null or not an ITLittleAppInterface; the action still counts as
            // processed.
            if(listener != null) {
                listener.actionResult("-1", "小程序对象错误", "", null);
            }
            return "#ProcessED#";
        }
        else if(TextUtils.equals(actionName,"tdxDOWNLOADTAPP")) {
            // Downloads the package named by appName from downURL under a temporary name and
            // renames it on success. A missing key makes getString throw; the catch only logs, so
            // the action still returns "#ProcessED#".
            try {
                JSONObject jsonObject=new JSONObject(info);
                String szAppName = jsonObject.getString("appName");
                String szDownLoadUrl = jsonObject.getString("downURL");
                // A second request for a URL that is already downloading is ignored rather than
                // started twice.
                if(null != downloadManager && downloadManager.isUrlDownLoading(szDownLoadUrl))
                {
                    return "#ProcessED#";
                }
                // When the guard says this request should fail, no download starts. If a file for
                // it already exists, that file is removed and, 5000 ms later on the app handler,
                // the failure is reported and the guard's record cleared; otherwise nothing is
                // reported.
                if(TAppDownLoadGuardUtil.getInstance().checkNeedReturnFail(szAppName,szDownLoadUrl)) {
                    if(TAppDownLoadGuardUtil.getInstance().isDownLoadFileExist(szAppName,szDownLoadUrl)) {
                        TAppDownLoadGuardUtil.getInstance().removeDownLoadFile(szAppName,szDownLoadUrl);
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TdxTAppUtil.getInstance().setTAppDownFail(szAppName,1,"检测短时间内到下载次数过多，可能小程序页面异常!");
                                TAppDownLoadGuardUtil.getInstance().cleanDownLoadInfo(szAppName,szDownLoadUrl);
                            }
                        },5000);
                    }
                    return "#ProcessED#";
                }
                // Example: a URL ending in /demo.tap puts nPos at that last slash, so the name
                // becomes "/demo.tap" and then "/demo.tap.tmp~". With no slash after index 0, the
                // fallback gives appName + ".tap.tmp~" + ".tmp~".
                int nPos = szDownLoadUrl.lastIndexOf("/");
                String szDownLoadFile = szAppName+".tap.tmp~";
                if (nPos > 0) {
                    szDownLoadFile = szDownLoadUrl.substring(nPos);
                }
                szDownLoadFile += ".tmp~";
                // The manager is built and init() is called once per module instance.
                if (null == downloadManager) {
                    downloadManager = new DownloadManager();
                    downloadManager.init();
                }
                String szDir = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4118);
                File file = new File(szDir);
                // Creates the download directory, with any missing parents, before the first
                // write.
                if (!file.exists())
                    file.mkdirs();
                downloadManager.download(context, szDownLoadUrl, "",
                        szDir, szDownLoadFile, new DownloadListener() {
                            @Override
                            public void onStart() {

                            }

                            // On failure the app is marked failed with the manager's code and
                            // status, and the guard's record for this app and URL is cleared.
                            @Override
                            public void onError(int err, String status) {
                                TdxTAppUtil.getInstance().setTAppDownFail(szAppName,err,status);
                                TAppDownLoadGuardUtil.getInstance().cleanDownLoadInfo(szAppName,szDownLoadUrl);
                            }

                            @Override
                            public void onSuccess(File file) {
                                String szFileName = file.getAbsolutePath();
                                // replace strips every ".tmp~", so both the "/demo.tap.tmp~" form
                                // and the doubled fallback suffix end as the plain package name.
                                szFileName = szFileName.replace(".tmp~","");
                                // The guard records the final path before the rename; TdxTAppUtil
                                // is then told the app is installed at that path and the install
                                // notice is sent.
                                TAppDownLoadGuardUtil.getInstance().addTAppDownLoadInfo(szAppName,szDownLoadUrl,szFileName);
                                File fNew = new File(szFileName);
                                file.renameTo(fNew);
                                TdxTAppUtil.getInstance().setInstallTApp(szAppName,szFileName);
                                TdxTAppUtil.getInstance().notifyTappInstalled(szAppName);
                            }

                            // Each progress tick only sends a downloading notice for the app; the
                            // progress value is not passed on.
                            @Override
                            public void onProgress(int progress) {
                                TdxTAppUtil.getInstance().notifyTappDownLoading(szAppName);
                            }
                        });
            }catch (JSONException e) {
                e.printStackTrace();
            }

            return "#ProcessED#";
        }
        else if(TextUtils.equals(actionName,"tdxDOWNLOADTAPPERR")) {
            // Forwards a download failure: appName is required, while code falls back to -1 and
            // msg to an empty string when absent.
            try {
                JSONObject jsonObject=new JSONObject(info);
                String appName = jsonObject.getString("appName");
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg", "");
                TdxTAppUtil.getInstance().notifyTappDownLoadFailed(appName,code,msg);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        else if(TextUtils.equals(actionName,"tdxDOWNLOADTAPPSUC")) {
            try {
                JSONObject jsonObject=new JSONObject(info);
                String appName = jsonObject.getString("appName");
                // Passes the whole info JSON, not just the name, to the success notice.
                TdxTAppUtil.getInstance().notifyTappDownLoadSuc(appName,info);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        // Unknown action names are left unprocessed.
        return "#NoProcess#";
    }


    /**
     * Exposes no module interface object; callers get null.
     */
    @Override
    public Object QueryModuleInterface() {
        return null;
    }

    /**
     * Answers no queries and returns null for any input.
     */
    @Override
    public String tdxQueryModuleInfo(Context context, String s, String s1, Object o) {
        return null;
    }

    @Override
    public void tdxModuleExit(Context context) {

    }

    /**
     * Handles calls from web pages. The tdxOpenTap, tdxTapPopMessage and tdxPickVideo branches
     * answer the page through listener with code 0, using tdxPageID, tdxFuncName and tdxCallBack
     * to address it.
     */
    @Override
    public String tdxSetModuleWebCall(Context context, String tdxFuncName, String jsonPara, String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener listener) {
        if (tdxFuncName == null || tdxFuncName.isEmpty()){
            return "#NoProcess#";
        }else if (TextUtils.equals(tdxFuncName, "tdxOpenTap")){
            // Custom title, navigation and tool view classes are registered with UITapManage on
            // every open, before the activity is started.
            UITapManage.getInstance().registerTitleTabView(CustomTitleView.class);
            UITapManage.getInstance().registerNavTabView(CustomNavView.class);
            UITapManage.getInstance().registerToolView(CustomToolView.class);

            try {
                JSONObject jsonObject=new JSONObject(jsonPara);
                // optString returns "" for missing keys, so tapName and data are never null here.
                String tapName = jsonObject.optString("tapName");
                String data = jsonObject.optString("jsonParam");

                // The placeholder is replaced by the current GetCurQsID value; for example, with
                // ID 7, "a_##QSCFGID##" becomes "a_7".
                if (tapName.contains("##QSCFGID##")) {
                    String qsId= String.valueOf(tdxAppFuncs.getInstance().GetCurQsID());
                    tapName = tapName.replace("##QSCFGID##",qsId);
                }

                Intent intent = new Intent(mContext, TdxInfoActivity.class);
                intent.putExtra("tapName", tapName);
                intent.putExtra("jsonParam", data);
                // Full screen comes from a plain substring test: any jsonParam text containing
                // NoStatusBarFlag turns it on, whatever its value.
                intent.putExtra("fullScreen", data.contains("NoStatusBarFlag"));
                intent.putExtra("__ZDOPENTYPE","tdxOpenTap");
                intent.putExtra("__ZDOPENPARAM",jsonPara);
                intent.putExtra("__ZDURI", tapName);
                // mContext may be a non-Activity context, and starting an activity from one
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // The page is answered as soon as the activity is launched, with the resolved tap
                // name as data.
                listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, tapName, "");
                return "#ProcessED#";
            } catch (JSONException e) {
                // A malformed jsonPara opens nothing and returns "#NoProcess#", but the view
                // classes registered above stay registered.
                e.printStackTrace();
                return "#NoProcess#";
            }
        }
        else if (TextUtils.equals(tdxFuncName, "tdxTapPopMessage")){
            // The dialog is hosted on the main activity and receives the raw jsonPara.
            Activity activity = tdxAppFuncs.getInstance().getMainActivity();
            WebMoreDialog moreDialog = new WebMoreDialog(activity,jsonPara);
            moreDialog.showDialog();
            // The listener is attached after showDialog; each more-callback forwards its param to
            // the page.
            moreDialog.setMoreListener(new WebMoreDialog.WebMoreCallBack() {
                @Override
                public void onMoreCallBack(String param) {
                    listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, param, "");
                }
            });
            return "#ProcessED#";
        }
        else if (TextUtils.equals(tdxFuncName, "tdxDialogMessage")){
            try {
                JSONObject jsonObject=new JSONObject(jsonPara);
                // Only url and data are read, and the dialog is shown without any callback to the
                // page.
                String url = jsonObject.optString("url");
                String data = jsonObject.optString("data");

                Activity activity = tdxAppFuncs.getInstance().getMainActivity();
                WebMoreDialog moreDialog = new WebMoreDialog(activity,url,data);
                moreDialog.showDialog();
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                return "#NoProcess#";
            }
        }
        else if (TextUtils.equals(tdxFuncName, "tdxJumpToComment")){
            // Opens the comment page from the main activity; nothing is sent back to the page.
            JumpToCommentUtil.getInstance().jumpToComment(tdxAppFuncs.getInstance().getMainActivity());
            return "#ProcessED#";
        }
        else if (TextUtils.equals(tdxFuncName, "tdxPickVideo")){
            tdxPerMissionFunction perMissionFunction = new tdxPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity());
            // Storage permission is checked first. The picker opens only if it is granted, a
            // refusal sends nothing back, and the method returns "#ProcessED#" without waiting for
            // the answer.
            perMissionFunction.checkSelfTdxPerMission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new tdxPermissionListener() {
                @Override
                public void OnPermissionListener(boolean bpermission, int requestCode, String[] permissions, int[] grantResults) {
                    if (bpermission){
                        Intent intentAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intentAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                        intentAlbum.setType("video/*");
                        intentAlbum.setAction(Intent.ACTION_GET_CONTENT);
                        // Request code 51 goes to startActivityForResult; the chosen result is
                        // delivered later through tdxActivityResultUtil.
                        tdxAppFuncs.getInstance().getMainActivity().startActivityForResult(intentAlbum, 51);

                        // Without a listener the picker still opens, but no result listener is
                        // registered.
                        if (listener == null){
                            return;
                        }
                        // The result string from tdxActivityResultUtil is forwarded to the page
                        // with code 0.
                        tdxActivityResultUtil.getInstance().setResultListener(new tdxActivityResultUtil.OnActivityResultListener() {
                            @Override
                            public void onActivityResult(String data) {
                                listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, data, "");
                            }
                        });
                    }
                }
            },"存储");
            return "#ProcessED#";
        }
        else if (TextUtils.equals(tdxFuncName, "tdxEnableTool")){
            // Only a UIPhoneTopBarV2 top bar is updated; with any other bar the call does nothing
            // and still returns "#ProcessED#".
            UITopBar topBar =  tdxAppFuncs.getInstance().GetViewManage().GetTopBar();

            if (topBar instanceof UIPhoneTopBarV2){
                UIPhoneTopBarV2 phoneTopBarV2 = (UIPhoneTopBarV2) topBar;
                try {
                    String enabled,txt,action;
                    // An empty jsonPara disables the button and clears its text and action.
                    if (TextUtils.isEmpty(jsonPara)){
                        enabled = "";
                        txt = "";
                        action = "";
                        phoneTopBarV2.updateBtnStatus(false,txt,action);
                    }else {
                        JSONObject jsonObject=new JSONObject(jsonPara);
                        // optInt gives 0 when Enabled is missing, so the button is enabled only
                        // for a non-zero value; for example
                        // {"Enabled":1,"Text":"A","FuncName":"f"} enables it with text A and
                        // action f.
                        enabled = jsonObject.optInt("Enabled")+"";
                        txt = jsonObject.optString("Text");
                        action = jsonObject.optString("FuncName");
                        jsonObject.optString("FuncParam");
                        phoneTopBarV2.updateBtnStatus(!enabled.equals("0"),txt,action);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return "#ProcessED#";
        }
        return "#NoProcess#";
    }
}

/*
 * Runs the app's version check and the downloads it leads to. CheckVersion sends an MPCHECKVERSION
 * request, and OnHqRec reads the reply's UpdateFlag to pick a path: a silent module download, an
 * optional upgrade prompt, or a forced one. Each button choice goes through UpdateDlgCallBack or a
 * message-box listener into DownloadFile. DownloadFile either opens a browser, binds
 * DownloadService, or asks the session protocol for DOWNLOADSERVICE. Later DOWNLOADSTART,
 * DOWNLOADPROCESS, DOWNLOADSERVICE and DOWNLOADSERVICEERR replies drive progress, install and
 * module-completion handling through shared flags such as mbWorking, mbDownFrameFlag, mChoiceFlag
 * and mUpdateFlag.
 */
package com.syvitix.Android;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.DownloadService;
import com.syvitix.tdxUtil.FileProvider8;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxVersionController extends tdxTxInterface implements IRegWebInterface{
    /**
     * Mode passed to DownloadFile for the unprompted APK download started from the DOWNLOADSERVICE
     * handler; unlike FLAG_APKUPDATE it never binds the download service.
     */
    private final static  int FLAG_APKUPDATBKG=2;
    /**
     * Mode for downloading resource modules only; DownloadFile sends it as UpdateFlag 0 and clears
     * the frame and all-done flags.
     */
    private final static  int FLAG_MODULEUPDATE=0;
    /**
     * Mode for the user-confirmed APK download; it opens a browser or binds DownloadService
     * depending on mbUseBrowserDownLoad and the URL form.
     */
    private final static  int FLAG_APKUPDATE=1;
    /**
     * ViewID embedded in the module-update web page URL; onSendOper formats it with %d and
     * compares it to the ViewID in a tdxCloseDialog request to recognise that page closing.
     */
    private final static  int V_DLGUPDATEMODULE=999999;
    private Context mContext;
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;
    /**
     * UpdateFlag from the last MPCHECKVERSION reply, kept as 3 or above 4, or replaced by 1 for
     * the forced path; the DOWNLOADSERVICE handler branches on it.
     */
    private int mUpdateFlag = 0;
    /**
     * UpdateUrl from the version reply; if it starts with "http" it is downloaded directly,
     * otherwise it is passed on in the DOWNLOADSERVICE request and appended to the reply's
     * UpdateUrl to build the local APK path.
     */
    private String mstrUpdateFile = "";
    private ProgressDialog m_pDialog;
    /**
     * Last dialog result (0 for the second button, 1 for confirm), and also forced to 1 when
     * DOWNLOADPROCESS reports 100 percent with a bound service, so the next DOWNLOADSERVICE reply
     * installs the APK.
     */
    private int mChoiceFlag = 0;
    /**
     * True while the DOWNLOADSERVICE request being answered was an APK (UpdateFlag 1) download;
     * false for module downloads.
     */
    private boolean mbDownFrameFlag = false;
    private tdxMsgNoticeController mMsgNoticeController = null;
    private DownloadService.DownloadBinder mBinder = null;
    private tdxSharedReferences mSharedPreference;
    /**
     * Tells onServiceConnected whether the service should download mstrUpdateFile itself (false)
     * or only track a download driven by DOWNLOADSERVICE replies (true).
     */
    private boolean mUpgradeVersionWay = false;
    /**
     * Remembers a DOWNLOADSERVICEERR that arrived before the service was bound, so
     * onServiceConnected can report it once mBinder exists.
     */
    private boolean mDownloadFailue = false;
    /**
     * Re-entry guard: CheckVersion refuses to start while it is true, and it is cleared on an
     * error reply, a failed send, DOWNLOADSERVICEERR, the end states of DOWNLOADSERVICE, or
     * setFromBbxx.
     */
    private boolean mbWorking = false;
    private boolean mbFromVersionInfo =false;
    private boolean mbUseWebUpddateTip =false;
    /**
     * Set when the module-update web dialog is shown and cleared when a DOWNLOADSERVICE reply
     * reports AllDone, so DOWNLOADSTART opens the dialog at most once per round.
     */
    private boolean mbInMoudleUpdate=false;
    /**
     * Set once a reply reports every module downloaded; while true, DOWNLOADSTART no longer opens
     * the module dialog, and only a new FLAG_MODULEUPDATE download clears it.
     */
    private boolean mbDownAllFlag=false;
    private tdxVersionUpdateMsgBox mModuleUpdateMsgBox = null;
    private boolean mbCheckedVersion = false;//是否已发起版本检测
    /**
     * Defaults to true, so an http APK URL opens in a browser unless the UseBrowserDownLoad config
     * is exactly 0.
     */
    private boolean mbUseBrowserDownLoad=true;
    /**
     * Tracks whether conn is currently bound, so DownloadFile unbinds the earlier binding before
     * binding again instead of binding the same connection twice.
     */
    private boolean mbServiceBound = false;
    public tdxVersionController(Context context) {
        mContext = context;
        mMsgNoticeController = new tdxMsgNoticeController(context);
        mSharedPreference = new tdxSharedReferences(context);
        // The integer config is turned into a string only to compare it with "0"; any other value,
        // such as 1 or -1, leaves browser download enabled.
        String useBrowserUpdate =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("UseBrowserDownLoad", 0) + "";
        if (useBrowserUpdate.equals("0"))
            mbUseBrowserDownLoad = false;
        // Subscribes to tdxCloseDialog so that onSendOper receives the close request sent by the
        // module-update web page.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxCloseDialog","");
    }
    /**
     * Returns -1 when the check is skipped (privacy policy not yet agreed, assets mode, or a check
     * already running), the send result when it is below 1, and 1 once the request is sent; the
     * reply comes back through OnHqRec.
     */
    public int CheckVersion() {
        // The privacy gate applies only when the feature flag is on and the PrivacyPolicy config
        // is positive; for example, with config 0 the check proceeds even if the user has not
        // agreed.
        int bindPhoneFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PrivacyPolicy",0);
        //隐私政策
        if (tdxAppFuncs.getInstance().GetUsePrivacyPolicyFlag()&& bindPhoneFlag>0 && !tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext))
            return -1;
        if (tdxAppFuncs.getInstance().IsUseAssetsFlag())
            return -1;
        // Read on every check, so a config change takes effect the next time a reply is handled.
        mbUseWebUpddateTip = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEWEBUPDATETIP",0) == 1;
        // mbWorking is set before the send so that a second call made while the reply is pending
        // returns -1.
        if (mbWorking)
            return -1;
        mbWorking = true;

        if (mtdxSessionMgrProtocol == null) {
            mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        }
        JSONObject JObj = new JSONObject();
        int ret = mtdxSessionMgrProtocol.SendHqReq("MPCHECKVERSION", JObj.toString(), this);
        // A send result below 1 means no reply will arrive to clear mbWorking, so it is cleared
        // here to allow a retry.
        if (ret < 1) {
           mbWorking = false;
           return ret;
        }
        // Stops any download and notification left by an earlier run before the new result starts
        // a new one.
        if(mBinder!=null){
            mBinder.cancel();
            mBinder.cancelNotification();
        }
        mbCheckedVersion = true;

        return  1;
    }

    public boolean IsCheckedVersion(){return mbCheckedVersion;}
    public boolean IsWorking(){return mbWorking;}
    public boolean IsInMoudleUpdate(){return mbInMoudleUpdate;}
    public void DownloadFile(int updateFlag) {
        if(mstrUpdateFile != null && mstrUpdateFile.length() > 5 && mstrUpdateFile.substring(0,4).equalsIgnoreCase("http") )
        {
            if(updateFlag == FLAG_APKUPDATE)
            {
                // Browser mode hands the URL to the system and returns, so no service, progress
                // dialog or DOWNLOADSERVICE request is involved.
                if(mbUseBrowserDownLoad){
                    openBrowser(mContext,mstrUpdateFile);
                    return;
                }
                mUpgradeVersionWay = false;
                Intent intent = new Intent(mContext, DownloadService.class);
                // Starting the service as well as binding keeps it running after the connection is
                // unbound; onServiceConnected then gives it mstrUpdateFile because
                // mUpgradeVersionWay is false.
                mContext.startService(intent);
                if (mbServiceBound)
                    mContext.unbindService(conn);
                mbServiceBound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                return;
            }
            else if(updateFlag == FLAG_APKUPDATBKG)
                return;
        }
        try {
            JSONObject JObj = new JSONObject();
            if(updateFlag == FLAG_MODULEUPDATE)
            {
                // Clearing mbDownAllFlag re-enables the module dialog on the next DOWNLOADSTART
                // for this new module round.
                mbDownFrameFlag = false;
                mbDownAllFlag=false;
                JObj.put("UpdateFlag", 0);
            }
            else if(updateFlag == FLAG_APKUPDATE || updateFlag == FLAG_APKUPDATBKG)
            {
                // Marks the coming DOWNLOADSERVICE reply as an APK download, which sends it to the
                // install branch of OnHqRec.
                mbDownFrameFlag = true;
                JObj.put("UpdateFlag", 1);
                if(updateFlag ==  FLAG_APKUPDATE)
                {
                    // Here the session protocol downloads the file and the bound service only
                    // shows progress and installs, fed by SetProgress calls from the
                    // DOWNLOADPROCESS and DOWNLOADSERVICE handlers.
                    mUpgradeVersionWay = true;
                    Intent intent = new Intent(mContext, DownloadService.class);
                    mContext.startService(intent);
                    if (mbServiceBound)
                        mContext.unbindService(conn);
                    mbServiceBound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                }
            }
            JObj.put("UpdateUrl", mstrUpdateFile);
            // The reply arrives as DOWNLOADSTART, DOWNLOADPROCESS, DOWNLOADSERVICE or
            // DOWNLOADSERVICEERR in OnHqRec.
            mtdxSessionMgrProtocol.SendHqReq("DOWNLOADSERVICE",JObj.toString(),this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnHqRec(int theErrFlag, String strCmd, String strResult,
                        String strExtern, Object lpBuffer) {
        // Any nonzero error flag only clears mbWorking, whatever the command, so a failed check or
        // download can be retried.
        if(theErrFlag == 0)
        {
            if(strCmd.equals("MPCHECKVERSION"))
            {
                JSONObject JObj = new JSONObject();
                try {
                    JObj = new JSONObject(strResult);
                    // UpdateFlag picks the path: above 4 means a silent module download, 3 an
                    // optional upgrade, and anything else, including 0, a forced upgrade.
                    mUpdateFlag = JObj.optInt("UpdateFlag");
                    String strUpdateInfo = JObj.optString("UpdateInfo");
                    mstrUpdateFile = JObj.optString("UpdateUrl");
                    if(mstrUpdateFile!=null&&mstrUpdateFile.startsWith("{")){
                    }
                    // Published to tdxAppFuncs before the branch, so other code sees the server
                    // value even though the forced branch later sets mUpdateFlag to 1 locally.
                    tdxAppFuncs.getInstance().setUpdateFlag(mUpdateFlag);
                    // For example, UpdateFlag 5 shows notices and starts the module download with
                    // no prompt; the DOWNLOADSERVICE reply then clears mbWorking through the
                    // mUpdateFlag == 5 branch.
                    if (mUpdateFlag > 4) {
                        if (mMsgNoticeController != null)
                            mMsgNoticeController.CheckNotice();
                        DownloadFile(FLAG_MODULEUPDATE);
                        return;
                    } else if (mUpdateFlag == 3)
                    {
                        if (mMsgNoticeController != null)
                            mMsgNoticeController.CheckNotice();
                        String strNoticeVersion="";
                        // UpdateNotice holds the day (yyyyMMdd) on which the user last dismissed
                        // the optional prompt; it is written by the cancel handlers below.
                        strNoticeVersion = mSharedPreference.getStringValue("UpdateNotice");
                        String dateFormat="yyyyMMdd";
                        String nowDateString="";
                        SimpleDateFormat simpleDate= new SimpleDateFormat(dateFormat);
                        Date nowDate= new Date();
                        nowDateString=simpleDate.format(nowDate);
                        String strChoice="";
                        // When opened from the version-info page the prompt always shows with a
                        // plain cancel button; otherwise it shows only if it was not dismissed
                        // today, and an empty choice means skip it.
                        if(mbFromVersionInfo){
                            strChoice = "取消";
                        }
                        else{
                            if(!TextUtils.equals(nowDateString,strNoticeVersion)){
                                strChoice = "今日不再提醒";
                            }else{
                                strChoice = "";
                            }
                        }
                        // With no prompt, the module download runs right away; the DOWNLOADSERVICE
                        // reply with mUpdateFlag 3 may then start a background APK download.
                        if(!strChoice.isEmpty()){
                            if (mbUseWebUpddateTip){
                                tdxVersionUpdateMsgBox msgBox = new tdxVersionUpdateMsgBox(mContext);
                                msgBox.SetCancelBtnTxt(strChoice);
                                msgBox.ShowViewDialog(strUpdateInfo, new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
                                    @Override
                                    public void onClickBtn(int Pos) {
                                        // Pos 1 is the upgrade button; on Wi-Fi (1) it downloads
                                        // at once, on mobile data (2) it asks again through dialog
                                        // 8969, and with no network (0) nothing happens.
                                        if (Pos==1){
                                            int networkFlag=apkUpdataCheckNetworkInfo();
                                            if(networkFlag==1){
                                                DownloadFile(FLAG_APKUPDATE);
                                            }else if(networkFlag==2){
                                                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8969, "升级网络提示", "您目前处于移动网络状态下,请确认继续升级.",
                                                        "确定", "取消");
                                            }
                                        }else {
                                            if(!mbFromVersionInfo){
                                                // Saving today's date makes the same-day check at
                                                // strChoice skip the prompt on later checks.
                                                mSharedPreference.putValue("UpdateNotice",new SimpleDateFormat("yyyyMMdd").format(new Date()));
                                            }
                                            DownloadFile(FLAG_MODULEUPDATE);
                                        }
                                    }
                                });
                            }else {
                                // The native dialog ignores the server's UpdateInfo and shows
                                // fixed text; its result comes back through UpdateDlgCallBack with
                                // id 8967.
                                strUpdateInfo = "        检测到新版本，点击确定自动下载新版本，如果下载失败，请到网站下载新版本，谢谢！"+"\r\n\r\n"
                                                    +"        点击确定将自动下载，点击取消将进入程序。"+"\r\n\r\n ";
                                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8967, "升级提示", strUpdateInfo,"确定", strChoice);
                            }
                        }else{
                            DownloadFile(FLAG_MODULEUPDATE);
                        }
                    } else {
                        // Any flag not handled above is treated as forced, and 1 also keeps the
                        // DOWNLOADSERVICE handler out of its mUpdateFlag 3 and 5 branches.
                        mUpdateFlag = 1;
                        if (mbUseWebUpddateTip){
                            tdxVersionUpdateMsgBox msgBox = new tdxVersionUpdateMsgBox(mContext);
                            // Outside resource-debug mode the forced dialog cannot be dismissed,
                            // so the user must choose to upgrade or quit.
                            if (!tdxAppFuncs.getInstance().GetResDebugFlag())
                                msgBox.setCancelAble(false);
                            msgBox.SetCancelBtnTxt("点击退出程序");
                            msgBox.ShowViewDialog(strUpdateInfo, new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
                                @Override
                                public void onClickBtn(int Pos) {
                                    if (Pos==1){
                                        int networkFlag=apkUpdataCheckNetworkInfo();
                                        if(networkFlag==1){
                                            DownloadFile(FLAG_APKUPDATE);
                                            // Created right after the bind request, so the
                                            // progress dialog normally exists when
                                            // onServiceConnected checks m_pDialog and attaches its
                                            // listener.
                                            OpenProcessDialog();
                                        }else if(networkFlag==2){
                                            tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8976, "升级网络提示", "您目前处于移动网络状态下,请确认继续升级.",
                                                    "确定", "取消");
                                        }
                                    }else {
                                        // Same empty message that every cancel path of the forced
                                        // flow sends.
                                        tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177330);
                                    }
                                }
                            });
                        }else {
                            strUpdateInfo = "         您的版本必须更新，点击确定自动下载新版本，如果下载失败，请到网站下载新版本，谢谢！"+"\r\n\r\n"+
                                             "        点击确定将自动下载，点击取消将退出程序。"+"\r\n\r\n ";
                            // Result returns through UpdateDlgCallBack with id 8966.
                            tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8966, "升级提示", strUpdateInfo, "确定", "取消");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if(strCmd.equalsIgnoreCase("DOWNLOADSTART")){
                // The module-update dialog is used only when the USEMODULEUPDATE config is
                // positive.
                int frameupdate=tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEMODULEUPDATE",0);
                if(frameupdate>0){
                    // Shown only for module downloads, at most once per round, and never again
                    // after all modules are reported done.
                    if(!mbDownFrameFlag&&!mbInMoudleUpdate&&!mbDownAllFlag){
                        mbInMoudleUpdate=true;
                        if(mModuleUpdateMsgBox==null){
                            mModuleUpdateMsgBox = new tdxVersionUpdateMsgBox(mContext);
                            mModuleUpdateMsgBox.SetHeight(280);
                            mModuleUpdateMsgBox.SetHideBtnFlag(true);
                            // The ViewID parameter lets the page send tdxCloseDialog with a
                            // matching ViewID, which onSendOper handles.
                            String openurl=String.format("tdx-module-update/index.html?ViewID=%s",V_DLGUPDATEMODULE);
                            mModuleUpdateMsgBox.SetOpenUrl(openurl);
                            mModuleUpdateMsgBox.ShowViewDialog("", new tdxVersionUpdateMsgBox.tdxVersionUpdateMsgBoxListener() {
                                @Override
                                public void onClickBtn(int tag) {

                                }
                            });
                        }
                    }
                }
            }
            else if (strCmd.equals("DOWNLOADSERVICE")) {
                // An APK download whose user confirmed (mChoiceFlag 1) finishes by installing:
                // directly through an ACTION_VIEW intent if no service is bound, or by passing the
                // path to the service at 100 percent.
                if (mbDownFrameFlag && mChoiceFlag == 1) {
                    try {
                        JSONObject JObjResp = new JSONObject(strResult);
                        String UpdateUrl = JObjResp.optString("UpdateUrl");
                        if (mBinder == null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The path is the reply's UpdateUrl with mstrUpdateFile appended; for
                            // example "/sdcard/dl/" plus "new.apk" gives "/sdcard/dl/new.apk".
                            File file = new File(UpdateUrl + mstrUpdateFile);
                            FileProvider8.setIntentDataAndType(mContext,intent, "application/vnd.android.package-archive", file, true);
                            mContext.startActivity(intent);
                        } else {
                            mBinder.SetProgress(100, UpdateUrl + mstrUpdateFile);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mbWorking = false;
                } else if (!mbDownFrameFlag && mUpdateFlag == 3) {
                    boolean mustDown = false;
                    int networkFlag = tdxAppFuncs.getInstance().GetTdxAndroidCore().checkNetworkInfo();
                    if (networkFlag==2)mustDown=true;
                    if (mustDown) {
                        DownloadFile(FLAG_APKUPDATBKG);
                    } else {
                        mbWorking = false;
                    }
                } else if (!mbDownFrameFlag && mUpdateFlag == 5)
                {
                    mbWorking = false;
                } else if (mbDownFrameFlag) {
                    mbWorking = false;
                }
                // Package results are handled only once the run has ended, and only for module
                // downloads or the flag-3 case, so an APK download with a forced flag skips this
                // block.
                if (!mbWorking && (!mbDownFrameFlag || (mbDownFrameFlag && mUpdateFlag == 3))) {
                    try {
                        JSONObject JObjResp = new JSONObject(strResult);
                        String strContent = JObjResp.optString("Content");
                        if (!TextUtils.isEmpty(strContent)) {
                            JSONObject jobjContent = new JSONObject(strContent);
                            String zipPkglist = jobjContent.optString("PkgList");
                            // PkgList is comma-separated; for example "ysxy,trade" splits into two
                            // names, and the first name starting with "ysxy" clears the
                            // privacy-policy flag.
                            String[] zipInfoList = zipPkglist.split(",");
                            String pkgname = "";
                            //检查是否有隐私协议包更新
                            for (int i = 0; i < zipInfoList.length; i++) {
                                pkgname = zipInfoList[i];
                                if (pkgname.startsWith("ysxy")) {
                                    tdxAppFuncs.getInstance().SetPrivacyPolicyFlag(false);
                                    break;
                                }
                            }
                            int alldone = jobjContent.optInt("AllDone", 0);
                            if (!TextUtils.isEmpty(zipPkglist)) {
                                JSONObject jsonArg = new JSONObject();
                                try {
                                    jsonArg.put("PkgList", zipPkglist);//zip包名称
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only the string's start is tested, so "trade" must be the first
                                // package listed for the root view to be notified.
                                if (zipPkglist.startsWith("trade")) {
                                    tdxParam param = new tdxParam();
                                    param.setTdxParam(0, 0, "1");
                                    //交易包更新时通知根视图
                                    tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8281, param);
                                }
                                //通知订阅者资源包下载完成
                                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxDownloadZipDone", jsonArg.toString());

                                // AllDone ends the module round: it clears mbInMoudleUpdate, sets
                                // mbDownAllFlag, and a second later resets the frame cache views
                                // and reports theErrFlag, which is always 0 in this branch, to the
                                // dialog page.
                                if (alldone > 0) {
                                    mbInMoudleUpdate=false;
                                    mbDownAllFlag=true;
                                    if (mModuleUpdateMsgBox != null) {
                                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tdxAppFuncs.getInstance().GetViewManage().ResetFrameCacheView();
                                                String script = "javascript:tdxMoudleUpdateResult("+theErrFlag+",'')";
                                                mModuleUpdateMsgBox.LoadUrl(script);
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (strCmd.equals("DOWNLOADSERVICEERR")) {
                // Stored so onServiceConnected reports the failure if the service is not bound
                // yet; when it is bound the failure is reported now and the flag cleared.
                mDownloadFailue = true;
                if (mBinder != null) {
                    mBinder.DownloadResult(0);
                    mDownloadFailue = false;
                }
                mbWorking = false;
            } else if (strCmd.equals("DOWNLOADPROCESS")) {
                try {
                    JSONObject JObjResp = new JSONObject(strResult);
                    int errorCode = JObjResp.optInt("ErrorCode");
                    if (errorCode == 0) {
                        String strContent = JObjResp.optString("Content");
                        if (strContent != null) {
                            JSONObject jobjContent = new JSONObject(strContent);
                            int fSize = jobjContent.optInt("FSize");
                            int alreadLen = jobjContent.optInt("AlreadDownLen");
                            String filename = jobjContent.optString("FName");
                            // For example FSize 2000 and AlreadDownLen 500 give 500 / 2000 * 100 =
                            // 25; if FSize is 0 the float division yields Infinity or NaN, which
                            // the int cast turns into Integer.MAX_VALUE or 0.
                            int percent = (int) (alreadLen * 1.0f / fSize * 100);

                            // A completed file whose name starts with "guide" stores
                            // tdxForceShowInitView = 1 in shared preferences.
                            if (percent == 100 && !TextUtils.isEmpty(filename)&&filename.startsWith("guide"))
                                new tdxSharedReferences(mContext).putValue
                                        ("tdxForceShowInitView", 1);

                            if (mBinder != null) {
                                if (percent == 100)
                                    mChoiceFlag = 1;
                                mBinder.SetProgress(percent, "");
                            }

                            // The progress dialog's maximum is set to 100 in onServiceConnected,
                            // so the percent fits its range there.
                            if (m_pDialog != null)
                                m_pDialog.setProgress(percent);
                        }
                    } else
                        tdxLogOut.e("DOWNLOADPROCESS", JObjResp.optString("ErrorInfo"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else
            mbWorking = false;

    }

    /**
     * Returns 1 when Wi-Fi is connected or connecting, otherwise 2 when mobile data is, and 0
     * otherwise or when no ConnectivityManager exists; Wi-Fi is tested first, so having both gives
     * 1.
     */
    public int apkUpdataCheckNetworkInfo(){
        int nType=0;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return nType;
        android.net.NetworkInfo.State mobile = null;
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
            mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        android.net.NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
            nType = 1;
        else if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)
            nType = 2;

        return nType;
    }

    public void UpdateDlgCallBack(int theDlgId, int theResult) {
        // theResult is 1 for the confirm button and 0 for the other; storing it also affects the
        // later DOWNLOADSERVICE reply, which installs only when mChoiceFlag is 1.
        mChoiceFlag = theResult;
        int networkFlag=0;
        if (theDlgId == 8967) {//可选安装升级提示框回调
            // Declining the optional upgrade records today's date (unless opened from version
            // info) and still downloads modules.
            if (mChoiceFlag == 0) {
                if (!mbFromVersionInfo) mSharedPreference.putValue("UpdateNotice", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                DownloadFile(FLAG_MODULEUPDATE);
            } else {
                networkFlag=apkUpdataCheckNetworkInfo();
                if(networkFlag==1){
                    DownloadFile(FLAG_APKUPDATE);
                }else if(networkFlag==2){
                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8969, "升级网络提示", "您目前处于移动网络状态下,请确认继续升级.",
                            "确定", "取消");
                }

            }
        } else if (theDlgId == 8966) {//强制安装升级提示框回调
            if (mChoiceFlag == 0) {
                // Declining the forced upgrade sends the same empty message as the other
                // forced-cancel paths.
                tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177330);
            } else {
                networkFlag=apkUpdataCheckNetworkInfo();
                if(networkFlag==1){
                    DownloadFile(FLAG_APKUPDATE);
                    // In browser mode there is no progress to show, so the forced prompt is shown
                    // again instead, keeping the user from continuing without the upgrade.
                    if (mbUseBrowserDownLoad)
                        OpenFORCEUpdateDialog();
                    else
                        OpenProcessDialog();
                }else if(networkFlag==2){
                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8976, "升级网络提示", "您目前处于移动网络状态下,请确认继续升级.",
                            "确定", "取消");
                }

            }
        }else if(theDlgId == 8976){//强制安装在移动网络提示框回调
            // Confirming on mobile data proceeds as on Wi-Fi; any other answer takes the
            // forced-cancel path.
            if((mChoiceFlag == 1)){
                DownloadFile(FLAG_APKUPDATE);
                if (mbUseBrowserDownLoad)
                    OpenFORCEUpdateDialog();
                else
                    OpenProcessDialog();
            }else{
                tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177330);
            }
        }else if(theDlgId == 8969){//可选安装在移动网络提示框回调
            // Declining the optional mobile-data prompt does nothing further.
            if((mChoiceFlag == 1)){
                DownloadFile(FLAG_APKUPDATE);
            }
        }

    }

        /**
         * Builds the progress dialog that onServiceConnected's listener updates; it cannot be
         * dismissed by back or outside touch, so the only exits are cancel and install.
         */
        protected void OpenProcessDialog() {
            m_pDialog = new ProgressDialog(mContext);
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            m_pDialog.setTitle("提示");
            m_pDialog.setMessage("正在下载升级文件，点击取消退出程序");
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(false);



            m_pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stops the service download and its notification before the forced-cancel
                    // message is sent.
                    if(mBinder != null)
                    {
                        mBinder.cancelNotification();
                        mBinder.cancel();
                    }
                    tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177330);
                    dialog.cancel();
                }
            });
            m_pDialog.setButton(DialogInterface.BUTTON_POSITIVE, "安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Buttons exist only after show(), which is why the layout and listener changes below
            // come after it.
            m_pDialog.show();
            Button negButton = m_pDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) negButton.getLayoutParams();
            // While downloading, the single visible cancel button takes half the width with scaled
            // side margins; onComplete restores weight 1 and zero margins when the install button
            // appears.
            positiveButtonLL.weight = 0.5f;
            positiveButtonLL.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(100.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(100.0f),0);
            negButton.setLayoutParams(positiveButtonLL);

            m_pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            // Replacing the click listener on the button view, instead of using the dialog
            // listener, keeps the dialog open on click, so a tap before the service reports state
            // 2 leaves the dialog in place.
            m_pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mBinder!=null&&mBinder.DownloadState()==2) {
                        mBinder.SetinstallApk();
                    }
                }
            });
        }

    /**
     * 通过Intent方式，打开系统默认浏览器
     * @param context 上下文对象
     * @param url 需要打开的URL地址
     */
    public static void openBrowser(Context context, String url) {
        // The BROWSABLE category limits the choice to apps that can open web links, and the
        // chooser lets the user pick one each time.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.addCategory("android.intent.category.BROWSABLE");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 浏览器存在
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            // 没有找到打开类似浏览器的应用
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by every bindService and unbindService call in DownloadFile, so only one binding is
     * active at a time.
     */
    ServiceConnection conn = new ServiceConnection() {
        //下载服务绑定成功事件回调
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBinder = (DownloadService.DownloadBinder) service;
            if (mBinder != null) {
                tdxLogOut.d("XXF", "======服务启动======"+mstrUpdateFile+"   "+mUpgradeVersionWay);
                // A failure reported before binding is passed on first and consumes the
                // connection, so no download is started for it.
                if (mDownloadFailue) {
                    mBinder.DownloadResult(0);
                    mDownloadFailue = false;
                } else {
                    // With mUpgradeVersionWay true the service gets no URL and only tracks the
                    // session-driven download; otherwise it downloads mstrUpdateFile itself.
                    if(mUpgradeVersionWay){
                        mBinder.start(mUpgradeVersionWay);
                    }else{
                        mBinder.SetUrl(mstrUpdateFile);
                        mBinder.start(mUpgradeVersionWay);
                        // Without a progress dialog, as on the optional path, the service
                        // downloads with no listener attached.
                        if (m_pDialog == null)
                            return;
                        m_pDialog.setMax(100);
                        mBinder.setDownLoadListener(new DownloadService.DownLoadListener() {
                            @Override
                            public void onDownLoading(int totalRead) {
                                m_pDialog.setProgress(totalRead);
                            }

                            @Override
                            public void onComplete() {
                                // On completion the bar is filled and the hidden install button is
                                // shown; its click runs SetinstallApk once the service reports
                                // state 2.
                                m_pDialog.setProgress(m_pDialog.getMax());
                                m_pDialog.setMessage("下载完成！");
                                Button positiveButton = m_pDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
                                positiveButtonLL.weight = 1.0f;
                                positiveButtonLL.setMargins(0, 0, 0, 0);
                                positiveButton.setLayoutParams(positiveButtonLL);
                                m_pDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }
            }
        }

        //下载服务断开事件回调
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    public void setFromBbxx(boolean fromBbxx){
        // Clearing mbWorking lets CheckVersion run again right away; mbFromVersionInfo changes the
        // optional prompt's cancel text and stops the once-a-day skip from being recorded.
        mbWorking = false;
        mbFromVersionInfo=fromBbxx;
    }

    public tdxMsgNoticeController getNoticeController()
    {
        return mMsgNoticeController;
    }
    @Override
    public void onSendOper(String strSendel, String strCmd, String strParam) {
        if(strCmd==null||strCmd.isEmpty())
            return;
        // Only tdxCloseDialog from the module-update page (ViewID "999999") is handled: it closes
        // that dialog, exits the view manager, and clicks the first bottom-bar item.
        if(strCmd.equals("tdxCloseDialog")){
            try {
                JSONObject JObj = new JSONObject(strParam);
                String ViewID=JObj.optString("ViewID");
                if (TextUtils.equals(ViewID,String.format("%d",V_DLGUPDATEMODULE))){
                    if(mModuleUpdateMsgBox!=null){
                        mModuleUpdateMsgBox.CanceDialog();
                    }
                    if(tdxAppFuncs.getInstance().GetViewManage()!=null){
                        tdxAppFuncs.getInstance().GetViewManage().Exit();
                    }
                    UIBottomBar bottombar= tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
                    if(bottombar!=null){
                        tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().GetFisrtItem();
                        ((UIPhoneBottomBarV3) bottombar).onClickImgBtn(itemInfo.mstrID,true);
                    }
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
         }
    }

    protected void OpenFORCEUpdateDialog()
    {

        String strMsg = "         您的版本必须更新，点击确定自动下载新版本，如果下载失败，请到网站下载新版本，谢谢！"+"\r\n\r\n"+
                "        点击确定将自动下载，点击取消将退出程序。"+"\r\n\r\n ";

        // Result arrives through the listener, not UpdateDlgCallBack; confirming starts the
        // download again and shows this prompt again, so it stays on screen until the user quits.
        tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8977, "提示", strMsg,"确定", "取消", new UIDialogBase.tdxDialogClickListener() {
            @Override
            public void OnClickBtn(int nFlag) {
                if (nFlag==1) {
                    DownloadFile(FLAG_APKUPDATE);
                    OpenFORCEUpdateDialog();
                }else {
                    tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177330);
                }
            }
        });

    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    @Override
    public void OnTaapiServiceRec(int theErrFlag, String strFuncName, String strSubType, String strResult, Object lpBuffer) {

    }

    @Override
    public void OnRecTqlData(String strbroker, String strMsg, int nErrFlag, String FuncName, String strResult, JIXCommon JixCommon) {

    }
}

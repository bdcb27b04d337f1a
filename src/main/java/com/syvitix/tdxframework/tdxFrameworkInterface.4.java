package com.syvitix.tdxframework;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import com.syvitix.Android.tdxYhtGuideMsgBoxMgr;
import com.syvitix.AndroidCore.ITdxUIFrameworkIn;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxMsgProcess;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.Control.tdxXtSetting;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.PadPart.UIPadLayoutManage;
import com.syvitix.PhonePart.UIPhoneLayoutManage;
import com.syvitix.View.UIAdvView;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxBDRecordUtil;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxFrameworkInterface implements tdxModuleInterface {

    private Context mContext = null;

    private tdxUIFrameworkIn mFrameworkIn = null;

    private tdxPushMsgProcessUtil mtdxPushMsgProcessUtil = null;

    // 截屏文件路径与其Base64编码的对应表
    private Map<String, String> encodeBitmapMap = null;

    /**
     * Created on the first call; later calls return the same instance.
     */
    @Override
    public Object QueryModuleInterface() {
        if (mFrameworkIn == null) {
            mFrameworkIn = new tdxUIFrameworkIn();
        }
        return mFrameworkIn;
    }

    /**
     * Saves the OEM version, shows the start-up ad only when INITVIEWAD is 1, then preloads views.
     */
    private void tdxJumpToMainView() {
        tdxAppFuncs.getInstance().ReSetHeight(0);
        // 保存当前版本信息
        new tdxSharedReferences(mContext).putValue("VERSION", tdxAppFuncs.getInstance().GetTdxAndroidCore().GetOemVerInfo());
        int initviewzdyad = tdxAppFuncs.getInstance().GetQsCfgIntFrame("INITVIEWAD" , 0);

        tdxAppFuncs.getInstance().GetTdxAndroidCore();
        String startupAD = tdxAndroidCore.GetUserPath() + "skin/respic" + File.separator + "start_up_adv.png";
        File file = new File(startupAD);
        if(initviewzdyad == 1) {
            // The ad dialog needs start_up_adv.png under skin/respic; without it the initViewZdyad
            // module action runs instead.
            if (file.exists()) {
                new UIAdvView(mContext).showDialog();
            } else {
                tdxAppFuncs.getInstance().SetModuleActions("initViewZdyad", "", null);
            }
        }

        Message msg = new Message();
        msg.what = 1342177285;
        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
        tdxAppFuncs.getInstance().GetViewManage().CreatePreLoadView(mContext);
        // Posted with a 1000 ms delay on the same handler, so the message sent above is handled
        // before the external start page opens.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TdxFunctionUtil.startPageFromOutSide(tdxAppFuncs.getInstance().getMainActivity().getIntent());
            }
        }, 1000);
    }

    /**
     * bData decides whether quote data, the skin config file, night mode and local user settings
     * are loaded; without it only the views, config and skin are set up.
     */
    private void InitTdxFrameWork(final Context context, boolean bData) {
        // 初始化根窗口
        tdxAppFuncs.getInstance().GetRootView().onInitRootView();
        tdxYhtGuideMsgBoxMgr.getInstance();
        // 初始化系统设置
        tdxXtSetting.InitInstance(mContext);

        // The UI config must be loaded before the skin manager is used below.
        tdxFrameCfgV3.InitInstance(mContext);
        tdxFrameCfgV3.getInstance().LoadUIConfig();

        // ==== 行情模块
        tdxProcessHqgg.InitInstance(mContext);
        tdxProcessHq.InitInstance(mContext);

        if(bData)
        {
            // 行情初始化配置信息
            tdxProcessHq.getInstance().__initData();
            // 加载行情配置信息
            tdxProcessHq.getInstance().LoadCfgInfo();
            // 延迟初始化推送消息处理的WebView
            mtdxPushMsgProcessUtil.initWebViewDelay();
        }

		//初始化根view
        tdxFWRootView.InitInstance(mContext);

        // 加载皮肤
        tdxSharedReferences mSharedReferences = new tdxSharedReferences(mContext);

        // 当前所使用的皮肤
        String szCanuseSkin = mSharedReferences.getStringValue("curskin");
        // Only a saved "white" skin whose directory no longer resolves is replaced; any other
        // saved name is passed on unchanged.
        if(!TextUtils.isEmpty(szCanuseSkin)
                && TextUtils.equals("white",szCanuseSkin)
                && TextUtils.isEmpty(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinNameBySkinDir(szCanuseSkin)))
        {
            // 保存的white皮肤已不存在时改用red皮肤
            szCanuseSkin = "red";
        }
        tdxFrameCfgV3.getInstance().GetTdxSkinMan().SetCurSkinInfo(szCanuseSkin);
        if(bData) {
            NaviAssistantUtils.getInstance();
            // 读取皮肤信息
            tdxFrameCfgV3.getInstance().GetTdxSkinMan().LoadXTCFG();
            // 根据系统设置是否启动夜间模式
            if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().IsSupNightMode(mContext)) {
                int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                // UI_MODE_NIGHT_UNDEFINED matches no case and leaves the skin as it is.
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        tdxFrameCfgV3.getInstance().GetTdxSkinMan().ChangeCurSkin(context, true);
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        tdxFrameCfgV3.getInstance().GetTdxSkinMan().ChangeCurSkin(context, false);
                        break;
                }
            }
        }

        // With no current skin the UI cannot be built: an error dialog is shown, TdxPad.bj is
        // deleted and initialization stops before any layout manager is set.
        if(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() == null)
        {
            tdxAppFuncs.getInstance().AddMsgProcessListener(tdxMsgProcess.initTdxMsgProcess(mContext));
            new AlertDialog.Builder(context).setTitle("错误提示")
                    .setMessage("配置文件损坏，请重新安装APP！")
                    .create().show();
            tdxAppFuncs.getInstance().GetTdxAndroidCore();
            tdxStaticFuns.DeleteFile(tdxAndroidCore.GetUserPath() + "/TdxPad.bj");
            return;
        }

        // 初始化UI
        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(0x4202, tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
        tdxAppFuncs.getInstance().GetTdxAndroidCore().LoadSdcardResPicInfo();

        // 初始化UI管理器
        if (tdxAppFuncs.getInstance().IsPadStyle())
            tdxAppFuncs.getInstance().SetUILayoutManage(new UIPadLayoutManage(mContext));
        else
            tdxAppFuncs.getInstance().SetUILayoutManage(new UIPhoneLayoutManage(mContext));

        // 设置UI消息处理
        tdxAppFuncs.getInstance().GetUILayoutManage().SetHandler(tdxAppFuncs.getInstance().GetHandler());

        if(bData) {
            // 本地用户设置
            LocalUserSet();
        }
    }

    // 根据syscfg.json设置UseFt、UseZLDH、UseDomainCol2选项
    public void LocalUserSet(){
        String temp = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseFt");
        String customerZldh = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseZLDH");
        String useDomainCol2= tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json", "0", "GphoneCfg", "UseDomainCol2");

        // All three values are parsed in one try block, so the first value that is not a number
        // skips the remaining settings and leaves them as they were. For example, UseFt "1" and
        // UseZLDH "abc" turn the Ft version on and leave ZLDH and DomainCol2 unchanged; a null
        // value fails the same way.
        try {
            int nftversion = Integer.parseInt(temp);
            if(nftversion > 0){
                tdxAppFuncs.getInstance().SetFtVersion(true);
            }else{
                tdxAppFuncs.getInstance().SetFtVersion(false);
            }

            if(Integer.parseInt(customerZldh) > 0){
                tdxAppFuncs.getInstance().SetZLDHVersion(true);
            }else{
                tdxAppFuncs.getInstance().SetZLDHVersion(false);
            }


            int nZLDHVersion = Integer.parseInt(useDomainCol2);
            if(nZLDHVersion > 0){
                tdxAppFuncs.getInstance().SetUseDomainCol2(true);
            }else{
                tdxAppFuncs.getInstance().SetUseDomainCol2(false);
            }
        }catch (Exception e){
        }
    }

    protected class tdxUIFrameworkIn implements ITdxUIFrameworkIn {
        @Override
        public ITdxUIViewBase creatTdxView(String szViewName, Bundle bundle) {
            return null;
        }

        @Override
        public void tdxStartBDRecord(final ITdxUIViewBase itdxUIViewBase, final tdxModuleInterface.tdxActionResultListener l) {
            if (l == null) {
                return;
            }
            tdxBDRecordUtil.getInstance().start(tdxAppFuncs.getInstance().getMainActivity(), new tdxBDRecordUtil.ResultListener() {
                @Override
                public void onResult(int code, String resultBundle) {
                }
            });
            if (itdxUIViewBase != null) {
                itdxUIViewBase.SetTdxUIViewBaseActivityResultListener(new ITdxUIViewBase.tdxUIViewBaseActivityResultListener() {
                    @Override
                    public int onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Request code 15 is consumed (returns 0) and stops recording whatever the
                        // result code. Only RESULT_OK with a non-empty results list reports the
                        // first entry as action result "0". Other codes return 1.
                        if (requestCode == 15) {
                            if (resultCode == Activity.RESULT_OK) {
                                ArrayList<String> results = data.getStringArrayListExtra("results");
                                if (results != null && results.size() > 0) {
                                    String strResult = results.get(0);
                                    if (l != null) {
                                        l.actionResult("0", strResult, "", null);
                                    }
                                }
                            }
                            tdxBDRecordUtil.getInstance().stopBDyuyin();
                            return 0;
                        }
                        return 1;
                    }
                });
            }
        }

        @Override
        public tdxItemInfo FindItemInfo(String szItemInfo) {
            if (tdxFrameCfgV3.getInstance() == null) {
                return null;
            }
            return tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szItemInfo);
        }

        @Override
        public void SetKeyBoardEdit(EditText vEdit, View parent) {
        }
    }

    /**
     * Carries the given stack trace instead of the one where it was constructed.
     */
    class FlutterException extends Throwable {
        public FlutterException(String message, StackTraceElement[] stackTrace) {
            super(message);
            setStackTrace(stackTrace);
        }
    }

    /**
     * szParam must be JSON holding OpenID and OpenParam, and OpenParam is itself a JSON string
     * carrying HostType, default -1. A missing or non-JSON OpenParam throws JSONException, which
     * ends the call after printing the trace.
     */
    protected void DoOpenJyFunc(String szQSID, String szParam, String szJyHostType, String szJsonStr) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromwebv2", true);
        if (null == szParam || szParam.isEmpty()) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(szParam);
            String szId = jsonObject.optString("OpenID");
            if (null == szId || szId.isEmpty()) {
                return;
            }

            String szOpenParam = jsonObject.optString("OpenParam");
            JSONObject JyObject = new JSONObject(szOpenParam);
            int hosttype = JyObject.optInt("HostType",-1);

            // A trade lock takes precedence, so neither login nor page opening happens while it is
            // set.
            if (tdxProcessJy.getInstance().IsTradeLock()) {
                new JyFuncManage(mContext).ProcessJyActionEx("TM_LOCKJY", null, null);
                return;
            }

            boolean isJyLogin = tdxAppFuncs.getInstance().IsJyLogin(hosttype);
            if (!isJyLogin) {
                Bundle LoginBundle = new Bundle();
                // HostType -1 logs in with type 0.
                if (hosttype != -1) {
                    LoginBundle.putInt("yhxxdlfs", hosttype);
                } else {
                    LoginBundle.putInt("yhxxdlfs", 0);
                }
                new JyFuncManage(mContext).ProcessJyActionEx("TM_LOGINJY", LoginBundle, null);
            }else {
                // Once logged in, only tdxJycc (any letter case) does anything. Host type 1 reads
                // the HQGGCC_XY key, others read HQGGCC_PT, and both fall back to the same page.
                if (szId.equalsIgnoreCase("tdxJycc")) {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "" + hosttype, this);
                    String szurl;
                    if (hosttype == 1) {
                        szurl = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCC_XY", "jyhtml/works/stock/ggcc.html");
                    } else {
                        szurl = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGCC_PT", "jyhtml/works/stock/ggcc.html");
                    }
                    tdxAppFuncs.getInstance().SetWebPage(szurl);
                    Bundle OpenBundle = new Bundle();
                    OpenBundle.putString("name", "持仓查询");
                    OpenBundle.putString("webpage", szurl);

                    Message msgview = new Message();
                    msgview.what = 1342177281;
                    msgview.arg1 = 839254016;
                    msgview.arg2 = 2;
                    msgview.setData(OpenBundle);
                    tdxAppFuncs.getInstance().GetHandler().sendMessage(msgview);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 1 when this call has started an unlock, login or registration flow, and 0 when
     * nothing was started: a null or empty URL, an unknown marker, or a login that is already in
     * place. nRet is never changed, so the final return is always 0.
     */
    private int openUrlProcessPreIf(String szUrl, Bundle bundle, final ITdxUIViewBase.tdxCreatorListener theListener) {
        if (szUrl == null || szUrl.isEmpty()) {
            return 0;
        }
        int nRet = 0;
        if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#") || szUrl.equals("#IFXyJyLogin#") ||
                szUrl.equals("#IFQqJyLogin#") || szUrl.equals("#IFQhJyLogin#") || szUrl.equals("#IFJyLogin#")) {
            // 交易已锁定时先解锁，并回调解锁结果
            if (tdxProcessJy.getInstance().IsTradeLock()) {
                // While trading is locked, the unlock flow runs first. The listener receives
                // LoginCallBack with state "0" only for UnLockJySuc and "-1" for any other result.
                new JyFuncManage(mContext).ProcessJyActionEx("TM_LOCKJY",null, new ITdxUIViewBase.tdxCreatorListener() {
                    @Override
                    public void OnNotifyCreator(String s, String s1) {
                        String szRet = "-1";
                        if(s.equals("UnLockJySuc")){
                            szRet = "0";
                        }else{
                            szRet = "-1";
                        }
                        JSONObject jsoRet = new JSONObject();
                        try {
                            jsoRet.put("state", szRet).put("retInfo", "").put("callback", "");
                            theListener.OnNotifyCreator("LoginCallBack",jsoRet.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return 1;
            }

            // A forced login needs four things: the intent came from the tdx app, its account has
            // the current QSID, its session name is not empty, and query_jyzhonline reports "0"
            // for that session. When it applies, the already-logged-in check below is skipped and
            // the login always starts.
            boolean bForceLogin = false;
            // 判断是否由委托程序带入了在线的交易账号，是则强制登录交易
            if(tdxIntentProcess.getTdxIntentProcess(null).getFromTdxAppFlag() &&
                    tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mQsid == tdxAppFuncs.getInstance().GetCurQsID() &&
                    !TextUtils.isEmpty(tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName)) {
                if(TextUtils.equals(tdxAppFuncs.getInstance().QueryModuleInfo("query_jyzhonline",tdxIntentProcess.getTdxIntentProcess(null).GetTradeAccInfo().mszSessionName),"0")) {
                    bForceLogin = true;
                    bundle.putBoolean("tdxForceLoginJy", true);
                }
            }
            if (!bForceLogin) {
                boolean bSucess = false;
                // Marker to host type: Pt and Gg accept type 0 or 3, Xy is 1, Qh is 2, Qq is 4,
                // and #IFJyLogin# accepts any type (-1).
                if (szUrl.equals("#IFJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(-1)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(0) || tdxAppFuncs.getInstance().IsJyLogin(3)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFXyJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(1)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFQhJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(2)) {
                        bSucess = true;
                    }
                }
                if (szUrl.equals("#IFQqJyLogin#")) {
                    if (tdxAppFuncs.getInstance().IsJyLogin(4)) {
                        bSucess = true;
                    }
                }

                // 已登录对应交易时不再登录，按配置切换当前交易账号
                if (bSucess) {
                    // Switching the current account happens only when JYIFLOGINJUMP is above 0.
                    // #IFJyLogin# maps to -1 and never switches. Both paths return 0, so no login
                    // is started.
                    if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYIFLOGINJUMP", 0) > 0) {
                        int nJyType = 2;
                        if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#")) {
                            nJyType = 0;
                        } else if (szUrl.equals("#IFXyJyLogin#")) {
                            nJyType = 1;
                        } else if (szUrl.equals("#IFQqJyLogin#")) {
                            nJyType = 4;
                        } else if (szUrl.equals("#IFQhJyLogin#")) {
                            nJyType = 2;
                        } else {
                            nJyType = -1;
                        }

                        if (nJyType >= 0) {
                            tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "" + nJyType, null);
                            return 0;
                        }
                    }
                    return 0;
                }
            }
            // The caller's bundle is copied, so yhxxdlfs, jyloginedaction and zqdm go only into
            // the copy. #IFJyLogin# sets no yhxxdlfs.
            Bundle bundle1 = new Bundle();
            if (bundle != null) {
                bundle1.putAll(bundle);
            }
            Message JyMsg = new Message();
            JyMsg.what = 1342177281;
            JyMsg.arg1 = 1342242816;
            JyMsg.arg2 = 2;

            if (szUrl.equals("#IFXyJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 1);
            } else if (szUrl.equals("#IFQqJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 4);
            } else if (szUrl.equals("#IFQhJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 2);
            } else if (szUrl.equals("#IFPtJyLogin#") || szUrl.equals("#IFGgJyLogin#")) {
                bundle1.putInt("yhxxdlfs", 0);
            }
            bundle1.putString("jyloginedaction", "jymenu");
            if (null != bundle) {
                String zqdm = bundle.getString("zqdm");
                // zqdm is forwarded only when it is present and not empty.
                if (null != zqdm) {
                    if (!zqdm.isEmpty()) {
                        bundle1.putString("zqdm", zqdm);
                    }
                }
            }
            JyMsg.setData(bundle1);
            JyFuncManage Jfunc = new JyFuncManage(mContext);
            Jfunc.ProcessJyActionEx("TM_LOGINJY", bundle1, theListener);
            // The sliding menu is closed 15 ms later, after the login request has been queued, and
            // only if it is showing.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                        if (tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                            tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                        }
                    }
                }
            }, 15);
            return 1;
        } else if (szUrl.equals("#IFYhtLogin#")) {
            // An empty branch means the one-account login is already done, so the marker falls
            // through and returns 0.
            if (null != tdxAppFuncs.getInstance().GetMsgServiceManager() && null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() &&
                    tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {

            } else {
                if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                    if (tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                        tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                    }
                }
                // PHONECHECKNEW picks the registration path: 2 opens the ZDYFIRSTREG item and
                // returns 0 if UIConfig lacks it, 3 runs the ZDYFIRSTREGACTION module action, and
                // any other value opens the default login view.
                int PHONECHECKNEW = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
                if(PHONECHECKNEW == 2)
                {
                    tdxItemInfo iteminfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
                    if (iteminfo == null) {
                        tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
                        return 0;
                    }
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(iteminfo, null);
                    return 1;
                }
                else if(PHONECHECKNEW == 3)
                {
                    tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(), "ZDYFIRSTREGACTION",
                            "", null, null);
                    return 1;
                }
                tdxAppFuncs.getInstance().jumpYhtLoginView(null);
                return 1;
            }
        } else if (szUrl.equals("#IFCanUseZnkf#")) {
            // 无需处理
        } else if (szUrl.equals("#IFCanUseWdtg#")) {
            if (null != tdxAppFuncs.getInstance().GetMsgServiceManager() && null != tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() &&
                    tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {

            } else {
                tdxAppFuncs.getInstance().ToastTs("一户通未登录.");
                int PHONECHECKNEW = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
                if(PHONECHECKNEW == 2)
                {
                    tdxItemInfo iteminfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
                    if (iteminfo == null) {
                        tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
                        return 0;
                    }
                    tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(iteminfo, null);
                    return 1;
                }
                else if(PHONECHECKNEW == 3)
                {
                    tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(), "ZDYFIRSTREGACTION",
                            "", null, null);
                    return 1;
                }
                // The default item is GRZLYHTDL. LOGINVIEWMODE 2 replaces it with GRZL and uses
                // the other arg1.
                Message msg = new Message();
                Bundle bundleloginview = new Bundle();
                bundleloginview.putString("tdxItemInfo",
                        "GRZLYHTDL");
                msg.what = 1342177281;
                int nLoginMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINVIEWMODE", 0);
                if (nLoginMode == 2) {
                    msg.arg1 = 1897070592;
                    bundleloginview.putString("tdxItemInfo",
                            "GRZL");
                } else {
                    msg.arg1 = 1661140992;
                }
                msg.arg2 = 2;
                bundleloginview.putBoolean("SlidingMenuToggle", true);
                msg.setData(bundleloginview);
                tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);

                if (tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                    if (tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing()) {
                        tdxFWRootView.getInstance().GetSlidingMenu().toggle();
                    }
                }
                return 1;
            }
        }
        return nRet;
    }

    /**
     * PNG is lossless and ignores the quality value of 50. The encoded text is cached by path,
     * replacing any earlier entry. The return is the length of the Base64 text including its line
     * breaks, not the byte count; 57 input bytes fill one 76-character line.
     */
    private int encodeBitmap(String photoUri) {
        Bitmap bitmap = BitmapFactory.decodeFile(photoUri);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 把位图转化为字节数组输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
        // 输出流转化为字节数组
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // 把字节数组进行base64编码
        byte[] srcEncodeData = Base64.encode(byteArray, Base64.DEFAULT);
        String szEncode = new String(srcEncodeData);
        if(encodeBitmapMap == null){
            encodeBitmapMap = new HashMap<String, String>();
        }
        encodeBitmapMap.put(photoUri,szEncode);
        return szEncode.length();
    }

    /**
     * A null or empty path is ignored, and the result of delete is not checked.
     */
    private void delScreenShot(String szFilePath) {
        if(TextUtils.isEmpty(szFilePath)){
            return;
        }
        File delFile = new File(szFilePath);
        if(delFile.exists()){
            delFile.delete();
        }
    }

    public class WxTest {
        String tdxPageID;
        String tdxFuncParam;
        String tdxFuncName;
        String tdxCallBack;
        tdxModeuleWebCallListener webCallListener;
    }

}

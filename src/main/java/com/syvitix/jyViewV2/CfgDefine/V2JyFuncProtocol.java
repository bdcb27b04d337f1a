/*
 * Routes trading commands to screens, dialogs and login flows. ProcessJyAction is the main entry:
 * it sends a function name to the TM_DEFAULTCX query view, to a web-trade page when a key longer
 * than four characters is given, or through the static name-to-ordinal table built by
 * InitJyFuncMap to a branch that opens one trading view through OpenJyView or a handler message.
 * Lock, login and web-view requests arrive as TM_ strings through ProcessJyActionEx. Opening the
 * web view first passes the lock and login checks, which may divert to LockJy or LoginJy instead.
 * Most branches share the inherited mCanOpenJYDialog gate: each open clears it, and onNotify sets
 * it again when message 1342177313 arrives. onNotify also handles the exit-trading and
 * fund-account agreement dialog buttons.
 */
package com.syvitix.jyViewV2.CfgDefine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncProtocol;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.DialogViewV2.V2JyLoginDialog;
import com.syvitix.DialogViewV2.V2LockJyDialog;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyFuncProtocol extends JyFuncProtocol {
    /**
     * Context given to the constructor. It is used for toasts, the lock dialog and the fingerprint
     * and fragment module calls, while the login dialog is built on the main activity instead.
     */
    private Context mContext = null;
    private static boolean mJyDialogOpenFlag = false;

    /**
     * Builds the shared function table on the first construction. Later instances reuse it,
     * because InitJyFuncMap returns at once when mJyFuncMap is already set.
     */
    public V2JyFuncProtocol(Context context) {
        super(context);
        mContext = context;
        InitJyFuncMap();
    }

    /**
     * Opens the search view when url is a JSON object whose FUN field equals DMSS, and returns
     * true so the caller skips the web page. For example, {"FUN":"DMSS"} opens view 1376321536
     * titled search (搜索) with data. {"FUN":"X"}, a missing FUN, or text that is not JSON all
     * return false.
     */
    public boolean WebToYDM(String url, Bundle data) {
        if (url == null || url.length() == 0)
            return false;

        // Starts as a non-null value so that, when parsing fails, the equals check below still
        // runs and simply fails to match.
        String strJson = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(url);
            strJson = jsonObject.optString("FUN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (strJson.equals("DMSS")) {
            OpenJyView(1376321536, data, "搜索");
            return true;
        }

        return false;
    }

    /**
     * Dispatches the three extended commands by exact, case-sensitive name. A null, empty or
     * unknown name does nothing. TM_LOGINJY is also how the TM_LOGIN table entry reaches LoginJy,
     * with a null listener.
     */
    @Override
    public void ProcessJyActionEx(String func, Bundle data, ITdxUIViewBase.tdxCreatorListener l) {
        if (func == null || func.isEmpty())
            return;
        if (func.equals("TM_LOCKJY")) {
            LockJy(data, l);
        } else if (func.equals("TM_LOGINJY")) {
            LoginJy(data, l);
        } else if (func.equals("TM_OPENJYWEBVIEW")) {
            OpenJyWebView(data, l);
        }
    }


    /**
     * Unlocks trading for the current account, or for the last account when none is current. When
     * face-ID trade login is enabled and a fingerprint is bound to the account, it asks the
     * fingerprint module to verify asynchronously and returns. Otherwise, and whenever that route
     * cannot start, it shows V2LockJyDialog for the account. The listener l receives UnLockJySuc
     * directly only on the fingerprint success path; on the dialog path it is handed to
     * V2LockJyDialog.
     */
    public void LockJy(Bundle data, ITdxUIViewBase.tdxCreatorListener l) {
        tdxV2JyUserInfo lastJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (lastJyUserInfo == null) {
            lastJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetLastJyUserInfo();
        }
        // Copied to a final local so that the anonymous fingerprint callback can show the lock
        // dialog for the same account.
        final tdxV2JyUserInfo theFinalV2JyUserInfo = lastJyUserInfo;
        // With no account to unlock against, the trade lock is simply cleared and no dialog is
        // shown.
        if (lastJyUserInfo == null) {
            tdxProcessJy.getInstance().SetTradeLock(false);
            return;
        }
        if (tdxAppFuncs.getInstance().IsEnableFaceIDJYLogin()) {
            // Binding key built from the account's five identifying fields. The same key is
            // checked for a fingerprint binding and then sent to the module.
            final String jyinfo = tdxUserRecored.CountJyInfoMD5(lastJyUserInfo.mQsid, lastJyUserInfo.mstrDlzh, lastJyUserInfo.mHostType, lastJyUserInfo.mDlzhlb, lastJyUserInfo.mVirtualYybId);
            if (tdxUserRecored.IsBindFingerprint(mContext, jyinfo)) {
                tdxAppFuncs appFuncs = tdxAppFuncs.getInstance();
                // A missing module skips straight to the lock dialog at the end of the method.
                tdxModuleInterface FPmodule = appFuncs.FindModuleInterfaceByName("tdxFingerprintModule");
                if (FPmodule != null) {
                    JSONObject mObj = new JSONObject();
                    try {
                        mObj.put("tdxJyInfo", jyinfo);
                        // The action runs with the JSON {"tdxJyInfo": key}. Its callback may fire
                        // later, after LockJy has already returned.
                        FPmodule.tdxSetModuleActions(mContext, "tdxGetFPBinderPassword", mObj.toString(), null, new tdxModuleInterface.tdxActionResultListener() {
                            @Override
                            public void actionResult(String key, String path, String ani, Object Obj) {
                                // Result key 0 counts as success: the lock is cleared, the lock
                                // timer is restarted and the listener is notified. Any other key
                                // falls back to the password lock dialog.
                                if (TextUtils.equals(key, "0")) {
                                    tdxProcessJy.getInstance().SetTradeLock(false);
                                    tdxProcessJy.getInstance().InitLockJyTime();
                                    if (l != null) {
                                        l.OnNotifyCreator("UnLockJySuc", TdxFunctionUtil.getCallBackInfo(0, "", "OnTdxTradeLockOK"));
                                    }
                                } else {//指纹验证失败后弹出锁定交易对话框
                                    V2LockJyDialog v2LockJyDialog = new V2LockJyDialog(mContext, theFinalV2JyUserInfo);
                                    v2LockJyDialog.SetTdxCreatorListener(l);
                                    v2LockJyDialog.showDialog();
                                }
                            }
                        });
                        // Leaves before the dialog at the end of the method, so a fingerprint
                        // attempt does not also show it. A JSONException from put skips this
                        // return and reaches the dialog.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Reached when fingerprint unlock is disabled or not bound, when the module is missing, or
        // when its request could not be built.
        V2LockJyDialog v2LockJyDialog = new V2LockJyDialog(mContext, lastJyUserInfo);
        v2LockJyDialog.SetTdxCreatorListener(l);
        v2LockJyDialog.showDialog();
    }


    /**
     * Picks the login route from broker config and SDK state. With DXZC at 1, which is also the
     * default, and the phone not bound outside SDK mode 3, VERIFY01 chooses between the
     * SMS-registration screen (UP), a mode-dependent custom route (DOWN) and the plain login. In
     * SDK mode 3, the custom action or OEM flow runs even when the phone is bound. Every other
     * case ends in OpenJyLoginDialog. data may be null; the paths that write to it create a bundle
     * first.
     */
    public void LoginJy(Bundle data, ITdxUIViewBase.tdxCreatorListener l) {
        tdxLogOut.e("XXF", tdxProcessJy.getInstance().GetPhoneBindFlag()+"");
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("DXZC", 1) == 1) {
            // Read once and used by both the DOWN branch and the SDK mode 3 branch. It is 0 when
            // PHONECHECKNEW is not configured.
            int phoneChechMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0);
            if (tdxProcessJy.getInstance().GetPhoneBindFlag() != 1 && tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode()!= 3) {
                //短信注册的几种处理方式
                if (tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERIFY01", "").equals("UP")) {
                    //判断是否在手机号登录页面
                    if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null
                            && tdxAppFuncs.getInstance().GetViewManage().GetCurView().mViewType == 1895956480) {
                        // The current view is already the one this branch would open, so nothing
                        // is posted and the listener is not called.
                        return;
                    }
                    if (data == null)
                        data = new Bundle();
                    // The same two extras are written on the DOWN path further on. They go into
                    // the caller's bundle when one was given, so the caller sees them afterwards.
                    data.putString("tdxItemInfo", "GRZL");
                    data.putInt("fromtoyhtlogin", 1);
                    // Posted to mHandler rather than opened directly. The listener travels in obj,
                    // arg1 carries the view type, and arg2 is the same 2 used by most view opens
                    // in this class.
                    Message msg = new Message();
                    msg.what = 1342177281;
                    msg.obj = l;
                    msg.arg1 = 1895956480;
                    msg.arg2 = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else if (tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERIFY01", "").equals("DOWN")) {
                    if (phoneChechMode == 2) {//短信注册判定为2的时候，打开自定义验证，在tdxuiconfig里面配置ZDYFIRSTREG
                        // Mode 2 opens the item configured under ZDYFIRSTREG. When that lookup
                        // returns null, it instead toasts that the custom view is not defined in
                        // UIConfig.
                        tdxItemInfo itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
                        if (itemInfo == null) {
                            tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");
                        } else {
                            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, data, l);
                        }
                    } else if (phoneChechMode == 3) {//短信注册判定为3的时候，通过ZDYFIRSTREGACTION实现自定义的短信注册逻辑
                        // Mode 3 hands control to the ZDYFIRSTREGACTION module action with an
                        // empty parameter string and no listener, so data and l are not passed on.
                        tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(),"ZDYFIRSTREGACTION","",null,null);
                    } else {
                        //判断是否在手机号登录页面
                        if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null
                                && tdxAppFuncs.getInstance().GetViewManage().GetCurView().mViewType == 1661206528) {
                            return;
                        }
                        if (data == null)
                            data = new Bundle();
                        data.putString("tdxItemInfo", "GRZL");
                        data.putInt("fromtoyhtlogin", 1);
                        Message msg = new Message();
                        msg.what = 1342177281;
                        msg.obj = l;
                        // Mode 1 opens view 1897070592. Any other mode, including the default 0,
                        // opens 1661206528.
                        if (phoneChechMode == 1) {
                            msg.arg1 = 1897070592;
                        } else {
                            msg.arg1 = 1661206528;
                        }
                        msg.arg2 = 2;
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    // Any VERIFY01 value other than UP or DOWN, including an unset one, uses the
                    // ordinary login.
                    OpenJyLoginDialog(data, l);
                }
            } else if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3) {
                // Stays -1 when data is null. Otherwise it becomes the yhxxdlfs value as parsed by
                // GetParseInt, with a default argument of 0.
                int jyLoginType = -1;
                if (phoneChechMode == 3){
                    if (data != null) {
                        Object oLoginType = data.get("yhxxdlfs");
                        Object loginInfo = data.get("jyloginedaction");
                        // A request marked fromFPLogin bypasses the custom action and opens the
                        // login dialog with the same data. The instanceof test also rules out
                        // null.
                        if (loginInfo != null && loginInfo instanceof String && TextUtils.equals("fromFPLogin", String.valueOf(loginInfo))){
                            OpenJyLoginDialog(data,l);
                            return;
                        }
                        jyLoginType = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(oLoginType), 0);
                    }
                    // Passes the login type as the string PARAM0. For example, a null data sends
                    // "-1", while data without yhxxdlfs sends whatever GetParseInt returns for the
                    // text "null" with default 0.
                    JSONObject obj = new JSONObject();
                    try{
                        obj.put("PARAM0",jyLoginType+"");
                        tdxAppFuncs.getInstance().SetModuleActionsEx(tdxAppFuncs.getInstance().getMainActivity(),"ZDYFIRSTREGACTION", obj.toString(),null,null);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    return;
                }
                //SDK模式下走oem流程
                tdxModuleInterface fragmentUtilModule = tdxAppFuncs.getAppCoreInInstance().FindModuleInterfaceByName("tdxFragmentAndAcivityUtil");
                if (fragmentUtilModule != null) {
                    // Local copy captured by the callback. It is the caller's data and may be
                    // null.
                    Bundle theDataParam = data;
                    // The callback can run after LoginJy returns. Only key 0 opens the login
                    // dialog; any other result does nothing here.
                    fragmentUtilModule.tdxSetModuleActions(mContext, "tdxOEMDXZC", "", null, new tdxModuleInterface.tdxActionResultListener() {
                        @Override
                        public void actionResult(String key, String path, String ani, Object Obj) {
                            if (TextUtils.equals(key, "0")) {
                                OpenJyLoginDialog(theDataParam, l);
                            }
                        }
                    });
                }
                if (tdxAppFuncs.getInstance().GetRootView() != null) {
                    // jyLoginType is still -1 at this point because only mode 3 changes it, so -1
                    // is sent when data is null.
                    int lastLoginState = jyLoginType;
                    if (data != null){
                        Object oLoginType = data.get("yhxxdlfs");
                        lastLoginState = tdxTransfersDataTypeUtil.GetParseInt(String.valueOf(oLoginType), 0);
                    }
                    // OpenOemDXZC carries the login state as its single parameter.
                    tdxCallBackMsg callMsg = new tdxCallBackMsg("OpenOemDXZC");
                    callMsg.SetParam(lastLoginState);
                    tdxAppFuncs.getInstance().GetRootView().SendOemNotify(callMsg.GetMsgObj());
                }
            } else {
                // Reached when the phone is already bound outside SDK mode 3.
                OpenJyLoginDialog(data, l);
            }
        } else {
            OpenJyLoginDialog(data, l);
        }
    }

    /**
     * Opens the trading login only once at a time. If the login dialog is already open, it just
     * forwards a notification. Otherwise it may skip opening when the account is already logged
     * in. JYLOGINMODE above 0 selects V2JyLoginDialog; the default 0 opens login view 1342242816
     * through mHandler.
     */
    public void OpenJyLoginDialog(Bundle data, ITdxUIViewBase.tdxCreatorListener l) {
        if (V2JyLoginDialog.IsJyLoginOpened()) {//登录dialog已打开
            //外部传入时通知当前登录界面
            if (data != null && data.containsKey("FromOther") && tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null
                    && tdxAppFuncs.getInstance().GetViewManage().GetCurView().mViewType == 1342242816) {
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().onNotify(1342177450, null, 0L);
            }
        } else {
            int selectLoginStyle = -1;//外接断点传入选择的登录模式,-1是不传，走缺省规则
            if (data != null)
                selectLoginStyle = data.getInt("yhxxdlfs", -1);
            // The logged-in check runs only when data exists and JudgeLoginStat is 0 or absent.
            // With null data, or any other JudgeLoginStat, the login UI always opens.
            if (data != null && data.getInt("JudgeLoginStat", 0) == 0) {
                boolean isForceLogin = data.getBoolean("tdxForceLoginJy", false);
                if (isForceLogin) {
                    // tdxForceLoginJy is one-shot. It is cleared in the caller's bundle so that a
                    // reused bundle does not force login again.
                    data.putBoolean("tdxForceLoginJy", false);
                }

                // QueryCurLoginStat is asked about the selected style, which is -1 when none was
                // given. Only the string "1" counts as logged in, and a forced login ignores it.
                if (tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(selectLoginStyle).equals("1") && !isForceLogin) {//如果当前是登录的
                    return;
                }
            }
            if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMODE", 0) > 0) {
                // Built on the main activity rather than on mContext.
                V2JyLoginDialog v2JyLoginDialog = new V2JyLoginDialog(tdxAppFuncs.getInstance().getMainActivity());
                v2JyLoginDialog.SetTdxCreatorListener(l);
                v2JyLoginDialog.SetOnJyDialogDismiss(new V2JyLoginDialog.OnJyDialogDismissListener() {
                    @Override
                    public void OnJyDialogDismiss() {

                    }
                });
                if (data != null)
                    v2JyLoginDialog.setBundleData(data);

                v2JyLoginDialog.showDialog();
            } else {
                // Posted with arg1 1342242816, the same view type that the already-open check
                // compares against.
                Message msg = new Message();
                msg.obj = l;
                msg.what = 1342177281;
                msg.arg1 = 1342242816;
                // ReplaceViewFlag 1 sets arg2 to 1 instead of the usual 2. A missing flag reads as
                // 0.
                if (data != null && data.getInt("ReplaceViewFlag") == 1) {
                    msg.arg2 = 1;
                } else {
                    msg.arg2 = 2;
                }

                // The status-bar flag and function name, which is the view type written as text,
                // are added only to a caller bundle. With null data the message carries no bundle.
                if (data != null) {
                    data.putInt("StatusBarFlag", 1);
                    data.putString("tdxFuncName", "1342242816");
                    msg.setData(data);
                }
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Opens trading web view 839254016, the same type used by the phone-style web route of
     * ProcessJyAction, after checking the lock and then the login. If either check fails, the
     * request is diverted and the method returns. Only the login path records what was asked for,
     * in jyloginedaction.
     */
    public void OpenJyWebView(Bundle data, ITdxUIViewBase.tdxCreatorListener l) {
        //如果交易锁定了，弹出对话框，要求先解锁交易账号
        if (tdxProcessJy.getInstance().IsTradeLock()) {
            // Called with null data and a null listener, so l is not told about the unlock.
            LockJy(null, null);
            return;
        }

        if (!tdxAppFuncs.getInstance().IsJyLogin(-1)) { //未登录交易，登录后再打开网页
            // data must be non-null here, since it is written before LoginJy runs.
            data.putString("jyloginedaction", "openjywebview");
            LoginJy(data, l);
            return;
        }

        // Unlike the other view messages, obj is not set, so l does not travel with this one.
        Message msg = new Message();
        msg.what = 1342177281;
        msg.arg1 = 839254016;
        msg.arg2 = 2;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * Function ids. Each constant's ordinal is the integer stored in mJyFuncMap, compared in
     * ProcessJyAction and passed to SetCxType. Inserting or removing a constant renumbers every
     * later one, which changes every ordinal passed to SetCxType. Constants absent from
     * mJyFuncMap, such as TM_MORE, cannot be reached by name.
     */
    public enum JyFunc {
        TM_NOITEM, // unused
        //买入卖出撤单类
        TM_MRWT, TM_MRWT_PL, TM_MCWT, TM_MCWT_PL, TM_BGMRWT, TM_BGMCWT, TM_CDCX, TM_GGGDCX,
        TM_GGGD, TM_GGZHXQ, TM_GGGPDZL, TM_GGZ2YZZ, TM_GGZZCX, //港股改单类
        //当日信息查询类
        TM_LSCJ, TM_LSWT, TM_GDCX, TM_ZQ_CX, TM_JGD, TM_DZD, TM_GFCX, TM_ZJCX, TM_DRWT, TM_DRCJ, TM_ETFYW,
        TM_ZJLS, TM_ZJMX, TM_PHCX, TM_CJHZ, TM_IPOSQEDCX, TM_IPOSQPHCX, TM_GGXJWL, TM_GGGPWL,
        TM_GGHBJY, TM_GGIPO, TM_GGIPOSQ, TM_GGIPOWT, TM_GGDZJSDCX, TM_GGXGMM,
        //基金相关类
        TM_JJRG, TM_JJSG, TM_JJSH, TM_JJKH, TM_JJFXCP,
        TM_JJZH, TM_JJDT, TM_JJDTCX, TM_JJGSCX, TM_JJDMCX, TM_JJFECX, TM_JJZHCX, TM_JJCDCX, TM_JJDRCJCX, TM_JJLSCJCX,
        TM_JJDRWTCX, TM_JJLSWT,
        TM_JJFJYDRWTCX, TM_JJFXXXCX, TM_JJFJYLSWTCX, TM_JJFHSZ, TM_JJFXPC, TM_JJWTCX, TM_JJCJCX, TM_KJYJJDMCX,
        //ETF相关类
        TM_ETFWTCD, TM_ETFCLCX, TM_ETFCJCX,
        TM_ETF_K_SG, TM_ETF_D_SG, TM_ETF_K_SH, TM_ETF_D_SH, TM_LZMR, TM_LZMC, TM_ETF_D_XJRG, TM_ETF_D_GPRG,
        TM_ETF_K_XJRG, TM_ETF_K_GPRG, TM_ETF_RGCX, TM_ETFSGSH,
        //理财相关类
        TM_LCDMCX, TM_LCZHCX, TM_LCCJCX, TM_LCWTCX, TM_LCLSCJCX, TM_LCLSWTCX, TM_LCFECX, TM_CYLC, TM_TCLC, TM_LCCD, TM_LCGSCX, TM_LCCDCX,
        //其他功能类
        TM_XGMM, TM_XGZJMM, TM_CHZJZH, TM_TCJY, TM_QZXQ, TM_Y2ZZZ, TM_Z2YZZ,TM_YHYE,
        TM_ZZCX, TM_ZJZZ, TM_ZJZZLSCX, TM_ZJDBLS, TM_MORE,
        TM_XJZZJHJY, TM_XJZZJHQY, TM_XJZZJHXG,
        TM_YYGK, TM_YYGKCD,
        //今日特选和资讯通类
        TM_GPCX, TM_JJCX, TM_LCCX, TM_YZYW, TM_GFHZCX, TM_QHJY, TM_QHPC,
        //打新类
        TM_DTLPGL, TM_QDTZ, TM_LPXXCX, TM_LPSJTB, TM_LPSYCX, TM_DYHGL,
        //信用相关类
        TM_DTLPXXCX, TM_XYZCXXCX, TM_RZMRPTCX, TM_RQMCPTCX, TM_DBPBDCX, TM_RZRQZHXXCX,
        TM_XYMCHKPTCX, TM_XYMRHQPTCX, TM_XYDBZCPTCX, TM_XYDBZRPTCX,
        //信用功能类
        TM_RZMR, TM_RQMC, TM_MQHQ, TM_XQHQ, TM_ZJHK, TM_MQHK, TM_DBZQTJ, TM_DBZQTJJZ,
        //信用查询类
        TM_XYRZHYCX,TM_XYRQHYCX,TM_LXYECX,TM_RZYECX,TM_RQYECX,TM_FJYZHCX,TM_MQHQPTCX,
        TM_MQHKPTCX,TM_XQHQPTCX,TM_RZFZCX,TM_RQFZCX,TM_RZFZMXCX,TM_RQFZMXCX,TM_XYZCCX,
        TM_XYFZCX, TM_FZLSCX,TM_XYBDZQCX_RZ,TM_XYBDZQCX_RQ,TM_RQWLHYCX,TM_RZWLHYCX,
        TM_CNKFSJJ,
        TM_WPCHYCX,TM_YPCHYCX,
        //担保品查询
        TM_DBPZQCX,TM_DBPHZCX,TM_DBPCX,TM_DBPHZCDCX,
        //场内基金
        TM_CN_JJRG, // 基金认购
        TM_CN_JJHB, // 基金合并
        TM_CN_JJFC, // 基金分拆
        TM_CN_JJSG, // 基金申购
        TM_CN_JJSH, // 基金赎回
        TM_DRZJZZCX,
        //登录
        TM_LOGIN, TM_SJYZM, TM_JYWEBVIEW,
        //港股通
        TM_GGTMR, TM_GGTZSMC, TM_GGTSGMC,
        //沪港股通
        TM_HGMRWT, TM_HGMCWT,
        //LOF基金
        TM_LOFSG,TM_LOFHB,TM_LOFRG,
        //ETF现金认购
        TM_ETFXJRG,
        //货币基金申购、货币基金赎回
        TM_HBJJSG, TM_HBJJSH,
        //新股申购
        TM_XGSG,
        TM_CJQRMR, TM_CJQRMC, TM_DJMR, TM_DJMC, TM_HBCJQRMR, TM_HBCJQSMC, TM_XJMR, TM_XJMC, TM_DYHYE, TM_ZJDB,TM_ZJGJ,TM_DYHYZZZ, TM_GGTMMBUY, TM_GGTMMSELL, TM_GGY2ZZZ;
    }


    //定义功能触发对应关系表
    public static void InitJyFuncMap() {
        // Because the table is static, it is filled by the first constructor call and this guard
        // returns on every later call.
        if (mJyFuncMap != null)
            return;

        // Keys are the exact names ProcessJyAction receives. A name not put here makes
        // ProcessJyAction toast that the function is undefined.
        mJyFuncMap = new HashMap<>();

        mJyFuncMap.put("TM_MRWT", JyFunc.TM_MRWT.ordinal());
        mJyFuncMap.put("TM_MCWT", JyFunc.TM_MCWT.ordinal());
        mJyFuncMap.put("TM_BGMRWT", JyFunc.TM_BGMRWT.ordinal());
        mJyFuncMap.put("TM_BGMCWT", JyFunc.TM_BGMCWT.ordinal());
        mJyFuncMap.put("TM_CDCX", JyFunc.TM_CDCX.ordinal());
        mJyFuncMap.put("TM_GGGDCX", JyFunc.TM_GGGDCX.ordinal());
        mJyFuncMap.put("TM_GGGD", JyFunc.TM_GGGD.ordinal());
        mJyFuncMap.put("TM_GFCX", JyFunc.TM_GFCX.ordinal());
        mJyFuncMap.put("TM_ZJCX", JyFunc.TM_ZJCX.ordinal());
        mJyFuncMap.put("TM_DRWT", JyFunc.TM_DRWT.ordinal());
        mJyFuncMap.put("TM_DRCJ", JyFunc.TM_DRCJ.ordinal());
        mJyFuncMap.put("TM_CJHZ", JyFunc.TM_CJHZ.ordinal());
        mJyFuncMap.put("TM_GDCX", JyFunc.TM_GDCX.ordinal());
        mJyFuncMap.put("TM_ZJMX", JyFunc.TM_ZJMX.ordinal());
        mJyFuncMap.put("TM_PHCX", JyFunc.TM_PHCX.ordinal());
        mJyFuncMap.put("TM_YHYE", JyFunc.TM_YHYE.ordinal());
        mJyFuncMap.put("TM_ZJDBLS", JyFunc.TM_ZJDBLS.ordinal());
        mJyFuncMap.put("TM_DZD", JyFunc.TM_DZD.ordinal());
        mJyFuncMap.put("TM_JGD", JyFunc.TM_JGD.ordinal());
        mJyFuncMap.put("TM_ZQ_CX", JyFunc.TM_ZQ_CX.ordinal());
        mJyFuncMap.put("TM_LSCJ", JyFunc.TM_LSCJ.ordinal());
        mJyFuncMap.put("TM_LSWT", JyFunc.TM_LSWT.ordinal());

        // TM_LCLSCJCX and TM_LCLSWTCX are put again further down with the same values, so the
        // repeat leaves the map unchanged.
        mJyFuncMap.put("TM_LCLSCJCX", JyFunc.TM_LCLSCJCX.ordinal());
        mJyFuncMap.put("TM_LCLSWTCX", JyFunc.TM_LCLSWTCX.ordinal());
        mJyFuncMap.put("TM_JJLSCJCX", JyFunc.TM_JJLSCJCX.ordinal());
        mJyFuncMap.put("TM_JJLSWT", JyFunc.TM_JJLSWT.ordinal());

        mJyFuncMap.put("TM_ZZCX", JyFunc.TM_ZZCX.ordinal());
        mJyFuncMap.put("TM_ZJLS", JyFunc.TM_ZJLS.ordinal());
        mJyFuncMap.put("TM_JJFJYLSWTCX", JyFunc.TM_JJFJYLSWTCX.ordinal());
        mJyFuncMap.put("TM_ZJZZLSCX", JyFunc.TM_ZJZZLSCX.ordinal());

        //信用类
        mJyFuncMap.put("TM_XYRZHYCX", JyFunc.TM_XYRZHYCX.ordinal());
        mJyFuncMap.put("TM_XYRQHYCX", JyFunc.TM_XYRQHYCX.ordinal());
        mJyFuncMap.put("TM_LXYECX", JyFunc.TM_LXYECX.ordinal());
        mJyFuncMap.put("TM_FJYZHCX", JyFunc.TM_FJYZHCX.ordinal());

        mJyFuncMap.put("TM_JJCDCX", JyFunc.TM_JJCDCX.ordinal());
        mJyFuncMap.put("TM_JJDRCJCX", JyFunc.TM_JJDRCJCX.ordinal());
        mJyFuncMap.put("TM_JJDRWTCX", JyFunc.TM_JJDRWTCX.ordinal());
        mJyFuncMap.put("TM_JJFXXXCX", JyFunc.TM_JJFXXXCX.ordinal());
        mJyFuncMap.put("TM_JJFJYDRWTCX", JyFunc.TM_JJFJYDRWTCX.ordinal());
        //ETF
        mJyFuncMap.put("TM_ETFCJCX", JyFunc.TM_ETFCJCX.ordinal());
        mJyFuncMap.put("TM_ETFCLCX", JyFunc.TM_ETFCLCX.ordinal());
        mJyFuncMap.put("TM_ETFWTCD", JyFunc.TM_ETFWTCD.ordinal());

        mJyFuncMap.put("TM_Y2ZZZ", JyFunc.TM_Y2ZZZ.ordinal());
        mJyFuncMap.put("TM_Z2YZZ", JyFunc.TM_Z2YZZ.ordinal());

        //港股
        mJyFuncMap.put("TM_GGXJWL", JyFunc.TM_GGXJWL.ordinal());
        mJyFuncMap.put("TM_GGGPWL", JyFunc.TM_GGGPWL.ordinal());
        mJyFuncMap.put("TM_GGHBJY", JyFunc.TM_GGHBJY.ordinal());    //货币基金
        mJyFuncMap.put("TM_GGIPO", JyFunc.TM_GGIPO.ordinal());      //IPO
        mJyFuncMap.put("TM_GGIPOSQ", JyFunc.TM_GGIPOSQ.ordinal());
        mJyFuncMap.put("TM_GGIPOWT", JyFunc.TM_GGIPOWT.ordinal());

        mJyFuncMap.put("TM_ETF_D_GPRG", JyFunc.TM_ETF_D_GPRG.ordinal());
        mJyFuncMap.put("TM_ETF_D_XJRG", JyFunc.TM_ETF_D_XJRG.ordinal());
        mJyFuncMap.put("TM_ETF_D_SH", JyFunc.TM_ETF_D_SH.ordinal());
        mJyFuncMap.put("TM_ETF_K_GPRG", JyFunc.TM_ETF_K_GPRG.ordinal());

        //基金类
        mJyFuncMap.put("TM_JJRG", JyFunc.TM_JJRG.ordinal());
        mJyFuncMap.put("TM_JJSG", JyFunc.TM_JJSG.ordinal());
        mJyFuncMap.put("TM_JJSH", JyFunc.TM_JJSH.ordinal());
        mJyFuncMap.put("TM_JJGSCX", JyFunc.TM_JJGSCX.ordinal());
        mJyFuncMap.put("TM_JJDMCX", JyFunc.TM_JJDMCX.ordinal());
        mJyFuncMap.put("TM_JJZHCX", JyFunc.TM_JJZHCX.ordinal());
        mJyFuncMap.put("TM_RQMCPTCX", JyFunc.TM_RQMCPTCX.ordinal());
        mJyFuncMap.put("TM_RZMRPTCX", JyFunc.TM_RZMRPTCX.ordinal());
        mJyFuncMap.put("TM_DBPBDCX", JyFunc.TM_DBPBDCX.ordinal());
        mJyFuncMap.put("TM_RZRQZHXXCX", JyFunc.TM_RZRQZHXXCX.ordinal());
        mJyFuncMap.put("TM_XYDBZCPTCX", JyFunc.TM_XYDBZCPTCX.ordinal());
        mJyFuncMap.put("TM_XYDBZRPTCX", JyFunc.TM_XYDBZRPTCX.ordinal());
        mJyFuncMap.put("TM_RQYECX", JyFunc.TM_RQYECX.ordinal());
        mJyFuncMap.put("TM_MQHQPTCX", JyFunc.TM_MQHQPTCX.ordinal());
        mJyFuncMap.put("TM_MQHKPTCX", JyFunc.TM_MQHKPTCX.ordinal());
        mJyFuncMap.put("TM_XQHQPTCX", JyFunc.TM_XQHQPTCX.ordinal());
        //信用类功能 信用业务 与 信用查询 分开
        mJyFuncMap.put("TM_RZMR", JyFunc.TM_RZMR.ordinal());
        mJyFuncMap.put("TM_RQMC", JyFunc.TM_RQMC.ordinal());
        mJyFuncMap.put("TM_MQHQ", JyFunc.TM_MQHQ.ordinal());
        mJyFuncMap.put("TM_MQHK", JyFunc.TM_MQHK.ordinal());
        mJyFuncMap.put("TM_ZJHK", JyFunc.TM_ZJHK.ordinal());
        mJyFuncMap.put("TM_XQHQ", JyFunc.TM_XQHQ.ordinal());
        mJyFuncMap.put("TM_DBZQTJ", JyFunc.TM_DBZQTJ.ordinal());
        mJyFuncMap.put("TM_JJFHSZ", JyFunc.TM_JJFHSZ.ordinal());
        mJyFuncMap.put("TM_JJZH", JyFunc.TM_JJZH.ordinal());

        mJyFuncMap.put("TM_CN_JJHB", JyFunc.TM_CN_JJHB.ordinal());  // 基金合并
        mJyFuncMap.put("TM_CN_JJFC", JyFunc.TM_CN_JJFC.ordinal());  // 基金分拆
        mJyFuncMap.put("TM_CN_JJRG", JyFunc.TM_CN_JJRG.ordinal());
        mJyFuncMap.put("TM_CN_JJSG", JyFunc.TM_CN_JJSG.ordinal());
        mJyFuncMap.put("TM_CN_JJSH", JyFunc.TM_CN_JJSH.ordinal());

        mJyFuncMap.put("TM_XGMM", JyFunc.TM_XGMM.ordinal());
        mJyFuncMap.put("TM_XGZJMM", JyFunc.TM_XGZJMM.ordinal());
        mJyFuncMap.put("TM_TCJY", JyFunc.TM_TCJY.ordinal());
        mJyFuncMap.put("TM_MRWT_PL", JyFunc.TM_MRWT_PL.ordinal());
        mJyFuncMap.put("TM_MCWT_PL", JyFunc.TM_MCWT_PL.ordinal());

        mJyFuncMap.put("TM_ZJZZ", JyFunc.TM_ZJZZ.ordinal());
        mJyFuncMap.put("TM_ZJGJ", JyFunc.TM_ZJGJ.ordinal());
        //信用权限查询
        mJyFuncMap.put("TM_XYZCCX", JyFunc.TM_XYZCCX.ordinal());
        mJyFuncMap.put("TM_XYFZCX", JyFunc.TM_XYFZCX.ordinal());
        mJyFuncMap.put("TM_RZFZCX", JyFunc.TM_RZFZCX.ordinal());
        mJyFuncMap.put("TM_RQFZCX", JyFunc.TM_RQFZCX.ordinal());
        mJyFuncMap.put("TM_RZFZMXCX", JyFunc.TM_RZFZMXCX.ordinal());
        mJyFuncMap.put("TM_RQFZMXCX", JyFunc.TM_RQFZMXCX.ordinal());
        mJyFuncMap.put("TM_FZLSCX", JyFunc.TM_FZLSCX.ordinal());
        mJyFuncMap.put("TM_XYBDZQCX_RZ", JyFunc.TM_XYBDZQCX_RZ.ordinal());
        mJyFuncMap.put("TM_XYBDZQCX_RQ", JyFunc.TM_XYBDZQCX_RQ.ordinal());
        mJyFuncMap.put("TM_RQWLHYCX",JyFunc.TM_RQWLHYCX.ordinal());
        mJyFuncMap.put("TM_RZWLHYCX",JyFunc.TM_RZWLHYCX.ordinal());

        //风险评测
        mJyFuncMap.put("TM_JJFXPC", JyFunc.TM_JJFXPC.ordinal());
        //基金开户
        mJyFuncMap.put("TM_JJKH", JyFunc.TM_JJKH.ordinal());

        //担保品类
        mJyFuncMap.put("TM_DBPHZCX",JyFunc.TM_DBPHZCX.ordinal());
        mJyFuncMap.put("TM_DBPCX",JyFunc.TM_DBPCX.ordinal());
        mJyFuncMap.put("TM_DBPHZCDCX",JyFunc.TM_DBPHZCDCX.ordinal());
        mJyFuncMap.put("TM_JJFECX",JyFunc.TM_JJFECX.ordinal());

        mJyFuncMap.put("TM_DRZJZZCX",JyFunc.TM_DRZJZZCX.ordinal());
        //基金查询和委托类
        mJyFuncMap.put("TM_JJWTCX", JyFunc.TM_JJWTCX.ordinal());
        mJyFuncMap.put("TM_JJCJCX", JyFunc.TM_JJCJCX.ordinal());
        //查看可交易基金对象查询
        mJyFuncMap.put("TM_KJYJJDMCX",JyFunc.TM_KJYJJDMCX.ordinal());
        mJyFuncMap.put("TM_GFHZCX",JyFunc.TM_GFHZCX.ordinal());

        //XJZZ
        mJyFuncMap.put("TM_XJZZJHJY", JyFunc.TM_XJZZJHJY.ordinal());
        mJyFuncMap.put("TM_XJZZJHQY", JyFunc.TM_XJZZJHQY.ordinal());
        mJyFuncMap.put("TM_XJZZJHXG", JyFunc.TM_XJZZJHXG.ordinal());

        mJyFuncMap.put("TM_YYGK", JyFunc.TM_YYGK.ordinal());
        mJyFuncMap.put("TM_YYGKCD", JyFunc.TM_YYGKCD.ordinal());

        mJyFuncMap.put("TM_CYLC", JyFunc.TM_CYLC.ordinal());
        mJyFuncMap.put("TM_TCLC", JyFunc.TM_TCLC.ordinal());

        mJyFuncMap.put("TM_LCCD", JyFunc.TM_LCCD.ordinal());            //理财撤单

        mJyFuncMap.put("TM_LCFECX", JyFunc.TM_LCFECX.ordinal());
        mJyFuncMap.put("TM_LCCJCX", JyFunc.TM_LCCJCX.ordinal());
        mJyFuncMap.put("TM_LCGSCX", JyFunc.TM_LCGSCX.ordinal());
        mJyFuncMap.put("TM_LCZHCX", JyFunc.TM_LCZHCX.ordinal());
        mJyFuncMap.put("TM_LCDMCX", JyFunc.TM_LCDMCX.ordinal());
        mJyFuncMap.put("TM_LCLSCJCX", JyFunc.TM_LCLSCJCX.ordinal());  //理财历史成交
        mJyFuncMap.put("TM_LCLSWTCX", JyFunc.TM_LCLSWTCX.ordinal());  //理财历史委托
        mJyFuncMap.put("TM_LCCDCX", JyFunc.TM_LCCDCX.ordinal());  //理财撤单查询
        mJyFuncMap.put("TM_DTLPXXCX", JyFunc.TM_DTLPXXCX.ordinal());  //打新类
        mJyFuncMap.put("TM_QDTZ", JyFunc.TM_QDTZ.ordinal());  //启用/停用
        mJyFuncMap.put("TM_LPSJTB", JyFunc.TM_LPSJTB.ordinal());  //时间同步
        mJyFuncMap.put("TM_LPSYCX", JyFunc.TM_LPSYCX.ordinal());
        // TM_JYWEBVIEW's ordinal is also what the non-phone web route in ProcessJyAction passes to
        // SetCxType. TM_DEFAULTCX has no entry because it is handled before the lookup.
        mJyFuncMap.put("TM_LOGIN", JyFunc.TM_LOGIN.ordinal());
        mJyFuncMap.put("TM_JYWEBVIEW", JyFunc.TM_JYWEBVIEW.ordinal());
        mJyFuncMap.put("TM_GGTMR", JyFunc.TM_GGTMR.ordinal());
        mJyFuncMap.put("TM_GGTZSMC", JyFunc.TM_GGTZSMC.ordinal());
        mJyFuncMap.put("TM_GGTSGMC", JyFunc.TM_GGTSGMC.ordinal());
        mJyFuncMap.put("TM_HGMRWT", JyFunc.TM_HGMRWT.ordinal());
        mJyFuncMap.put("TM_HGMCWT", JyFunc.TM_HGMCWT.ordinal());
        mJyFuncMap.put("TM_ETFSGSH", JyFunc.TM_ETFSGSH.ordinal());  //ETF申购赎回
        mJyFuncMap.put("TM_LOFSG", JyFunc.TM_LOFSG.ordinal());  //LOF申赎
        mJyFuncMap.put("TM_LOFHB", JyFunc.TM_LOFHB.ordinal());  //LOF拆合
        mJyFuncMap.put("TM_LOFRG", JyFunc.TM_LOFRG.ordinal());  //LOF认购
        mJyFuncMap.put("TM_ETFXJRG", JyFunc.TM_ETFXJRG.ordinal());  //ETF现金认购
        mJyFuncMap.put("TM_HBJJSG", JyFunc.TM_HBJJSG.ordinal());  //货币基金申购
        mJyFuncMap.put("TM_HBJJSH", JyFunc.TM_HBJJSH.ordinal());  //货币基金赎回
        mJyFuncMap.put("TM_XGSG", JyFunc.TM_XGSG.ordinal());  // 新股申购
        mJyFuncMap.put("TM_CJQRMR", JyFunc.TM_CJQRMR.ordinal());  // 成交确认买入
        mJyFuncMap.put("TM_CJQRMC", JyFunc.TM_CJQRMC.ordinal());  // 成交确认卖出
        mJyFuncMap.put("TM_DJMR", JyFunc.TM_DJMR.ordinal());  // 定价买入
        mJyFuncMap.put("TM_DJMC", JyFunc.TM_DJMC.ordinal());  // 定价卖出
        mJyFuncMap.put("TM_HBCJQRMR", JyFunc.TM_HBCJQRMR.ordinal());  // 互报成交确认买入
        mJyFuncMap.put("TM_HBCJQSMC", JyFunc.TM_HBCJQSMC.ordinal());  // 互报成交确认卖出
        mJyFuncMap.put("TM_XJMR", JyFunc.TM_XJMR.ordinal());  // 限价买入
        mJyFuncMap.put("TM_XJMC", JyFunc.TM_XJMC.ordinal());  // 限价卖出
        mJyFuncMap.put("TM_DYHYE", JyFunc.TM_DYHYE.ordinal());  // 多银行余额
        mJyFuncMap.put("TM_ZJDB", JyFunc.TM_ZJDB.ordinal());  // 资金调拨
        mJyFuncMap.put("TM_DYHYZZZ", JyFunc.TM_DYHYZZZ.ordinal());  // 多银行_银证转账
        mJyFuncMap.put("TM_GGTMMBUY", JyFunc.TM_GGTMMBUY.ordinal());  // 港股通买入
        mJyFuncMap.put("TM_GGTMMSELL", JyFunc.TM_GGTMMSELL.ordinal());  // 港股通卖出
        mJyFuncMap.put("TM_GGY2ZZZ", JyFunc.TM_GGY2ZZZ.ordinal());  // 港股通银证转账
    }

    /**
     * Handles two messages, then always passes the message on to the base class and returns its
     * result. For message 1342177297 with two parameters whose first has type 0, the first
     * parameter is read as a dialog id. 8193 is the id TM_TCJY uses for its exit dialog, and 32 is
     * the id of the fund-account agreement dialog.
     */
    @Override
    public int onNotify(int msgid, tdxParam param, long customNo) {
        if (msgid == 1342177297) {//对话框按钮结果
            if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
                // Integer.parseInt throws NumberFormatException if the first parameter is not a
                // plain integer.
                int nid = Integer.parseInt(param.getParamByNo(0));
                if (nid == 8193) { // 退出交易
                    tdxJyInfo.mTdxJyInfoMan.ExitAllDlzh(); //退出所有账号
                } else if (nid == 32) { // 接受基金开户协议
                    // Acceptance is recorded first so that the re-entered TM_JJKH branch opens the
                    // fund-account view instead of the agreement dialog. The call passes a null
                    // key and param, so the view opens with no bundle. It still needs
                    // mCanOpenJYDialog to be true, and the agreement path leaves the gate
                    // untouched.
                    mAcceptJjkhxy = true;
                    ProcessJyAction("TM_JJKH", null, null);
                }
            }
        } else if (msgid == 1342177313) {
            //对话框关闭后允许再次打开交易功能
            mCanOpenJYDialog = true;
        }
        return super.onNotify(msgid, param, customNo);
    }

    //打开指定的交易界面
    public void openView(int viewid, Bundle data, String title) {
        // Public pass-through to the inherited OpenJyView with the same view id, bundle and title.
        // It skips the gate and the SetCxType steps that ProcessJyAction adds.
        OpenJyView(viewid, data, title);
    }

    /**
     * Main entry for trading functions. The base class handles the call first, then one of three
     * routes runs. TM_DEFAULTCX opens view 1342570496 with arg2 4. A key longer than four
     * characters opens a web-trade page. Any other name is looked up in mJyFuncMap and dispatched
     * by its ordinal. For example, key "abcd" is not long enough and falls through to the table
     * lookup on jyName, while "abcde" takes the web route whatever jyName is.
     */
    @Override
    public void ProcessJyAction(String jyName, String key, Bundle param) {
        super.ProcessJyAction(jyName, key, param);
        // compareTo returning 0 is an exact, case-sensitive match.
        if (jyName != null && jyName.compareTo("TM_DEFAULTCX") == 0) {
            Message msg = new Message();
            msg.what = 1342177281;
            msg.arg1 = 1342570496;
            msg.arg2 = 4;
            mHandler.sendMessage(msg);
            //消息通知
            tdxParam tdxParam = new tdxParam();
            tdxParam.setTdxParam(0, 3, jyName);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8203, tdxParam);
            return;
        } else if (key != null && 4 < key.length()) {//走网页交易
            if (param != null) {
                // When param2 holds {"FUN":"DMSS"}, WebToYDM diverts to the search view and no web
                // page is set.
                String strPageData = param.getString("param2");
                if (strPageData != null && strPageData.length() > 0) {
                    if (WebToYDM(strPageData, param))
                        return;
                }
            }

            // The key itself is stored as the web page, on both phone and non-phone styles.
            tdxAppFuncs.getInstance().SetWebPage(key);
            if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
                Message msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = 839254016;
                msg.arg2 = 2;
                if (param != null) {
                    // fromwo true switches the view to 1594884096. A missing key reads as false.
                    boolean bWo = param.getBoolean("fromwo");
                    if (bWo) {
                        msg.arg1 = 1594884096;
                    }
                }
                msg.setData(param);
                mHandler.sendMessage(msg);
            } else {
                // On non-phone style no view is opened here; only the function type is set.
                SetCxType(JyFunc.TM_JYWEBVIEW.ordinal());
            }
            //消息通知
            tdxParam tdxParam = new tdxParam();
            tdxParam.setTdxParam(0, 3, jyName);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8203, tdxParam);

            return;
        }

        // An unmapped name toasts that the function is undefined (该功能未定义) and stops before any
        // SetCxType call.
        Integer value = mJyFuncMap.get(jyName);
        if (value == null) {
            Toast.makeText(mContext, "该功能未定义！", Toast.LENGTH_SHORT).show();
            return;
        }
        int type = value;

        // Every mapped function sets its own type before dispatch. Some branches then call
        // SetCxType again with a related query type, such as TM_GFCX for buy and sell.
        SetCxType(type);

        // Login skips the dialog gate and goes through LoginJy with a null listener.
        if (JyFunc.TM_LOGIN.ordinal() == type) {
            ProcessJyActionEx("TM_LOGINJY", param, null);
        } else if (JyFunc.TM_MRWT.ordinal() == type) {
            // This is the gate: while the close message for an earlier view or dialog has not
            // arrived, the request is dropped silently. Each gated branch clears the gate before
            // opening, and onNotify sets it again on message 1342177313.
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_GFCX.ordinal()); //股份可用 预设
            // Pattern used by many branches. A fresh bundle is prepared, but a caller bundle
            // replaces it, so the flag is written again afterwards and the caller's own bundle
            // ends up with mmflag 0. Without the second put, a caller bundle could reach the view
            // with no flag or a stale one.
            Bundle data = new Bundle();
            data.putInt("mmflag", 0);//委托买入
            if (param != null)
                data = param;
            data.putInt("mmflag", 0);
            // Buy and sell share view 1342308352, and mmflag picks the mode. Judging by the
            // titles, 0 is buy, 1 is sell, and 10 and 11 are the batch forms; bgwt marks the
            // B-share entries.
            OpenJyView(1342308352, data, "买入");
        } else if (JyFunc.TM_MCWT.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;

            // Here the type is set before the gate is cleared, the reverse of the buy branch. Both
            // happen before the view opens, so the order has no effect within this method.
            SetCxType(JyFunc.TM_GFCX.ordinal()); //股份可用 预设
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            data.putInt("mmflag", 1);//委托卖出
            if (param != null)
                data = param;
            data.putInt("mmflag", 1);
            OpenJyView(1342308352, data, "卖出");
        } else if (JyFunc.TM_GGTMR.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_GFCX.ordinal());
            Bundle data = new Bundle();
            data.putInt("ggtwtflag", 0); //港股通委托买入
            if (param != null)
                data = param;
            data.putInt("ggtwtflag", 0);
            // The Hong Kong Connect order entries share view 1375928320 and differ only by
            // ggtwtflag and title: 0 for buy, 2 for board-lot sell and 3 for odd-lot sell.
            // TM_GGTMMBUY and TM_GGTMMSELL reuse 0 and 2.
            OpenJyView(1375928320, data, "买入(港股通)");
        } else if (JyFunc.TM_GGTZSMC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_GFCX.ordinal());
            Bundle data = new Bundle();
            data.putInt("ggtwtflag", 2); //港股通委托整手卖出
            if (param != null)
                data = param;
            data.putInt("ggtwtflag", 2);
            OpenJyView(1375928320, data, "整手卖出(港股通)");
        } else if (JyFunc.TM_GGTSGMC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_GFCX.ordinal());
            Bundle data = new Bundle();
            data.putInt("ggtwtflag", 3); //港股通委托碎股委托卖出
            if (param != null)
                data = param;
            data.putInt("ggtwtflag", 3); //港股通委托碎股委托卖出
            OpenJyView(1375928320, data, "碎股手卖出(港股通)");
        } else if (JyFunc.TM_MRWT_PL.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            data.putInt("mmflag", 10);//批量委托买入
            if (param != null)
                data = param;
            data.putInt("mmflag", 10);
            OpenJyView(1342308352, data, "批量买入");
        } else if (JyFunc.TM_MCWT_PL.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            data.putInt("mmflag", 11);//批量委托卖出
            if (param != null)
                data = param;
            data.putInt("mmflag", 11);
            OpenJyView(1342308352, data, "批量卖出");
        } else if (JyFunc.TM_BGMRWT.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            data.putInt("mmflag", 0);//委托买入
            // bgwt and mmflag are forced on both the fresh bundle and a caller bundle.
            data.putBoolean("bgwt", true);
            if (param != null)
                data = param;
            data.putBoolean("bgwt", true);
            data.putInt("mmflag", 0);//委托买入
            OpenJyView(1342308352, data, "B股买入");
        } else if (JyFunc.TM_BGMCWT.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            data.putBoolean("bgwt", true);
            data.putInt("mmflag", 1);//委托卖出
            if (param != null)
                data = param;
            data.putBoolean("bgwt", true);
            data.putInt("mmflag", 1);//委托卖出
            OpenJyView(1342308352, data, "B股卖出");
        } else if (JyFunc.TM_GGIPOWT.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // Opens with the caller's bundle as it is, null included, as do the other branches
            // that pass param straight through.
            OpenJyView(1344274432, param, "IPO申请");
        } else if (JyFunc.TM_GGGD.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1344208896, param, "港股改单");
        } else if (JyFunc.TM_Y2ZZZ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // TM_Y2ZZZ and TM_Z2YZZ open different view types under the same bank-securities
            // transfer title.
            OpenJyView(1363148800, param, "银证转账");
        } else if (JyFunc.TM_Z2YZZ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1342701568, param, "银证转账");
        } else if (JyFunc.TM_YHYE.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1342767104, param, "银行余额");
        } else if (JyFunc.TM_DYHYE.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;

            // A null param is replaced by a new bundle, since YHYEFLAG is written to it. That flag
            // separates this entry from TM_YHYE, which opens the same view type.
            if (param == null)
                param = new Bundle();
            param.putString("YHYEFLAG", "DYH");
            OpenJyView(1342767104, param, "多银行余额");
        } else if (JyFunc.TM_JJRG.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            // wtflag 0 is forced into the subscription bundle here. Redemption further on forces 2
            // on a different view type, and TM_CYLC and TM_TCLC use 1 and 2 on the
            // wealth-management view.
            data.putInt("wtflag", 0);
            if (param != null)
                data = param;
            data.putInt("wtflag", 0);
            OpenJyView(1342832640, data, "基金认购");
        } else if (JyFunc.TM_JJSG.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // Shares view 1343684608 with TM_CN_JJSG, but passes the caller bundle without a
            // cnjjjytype.
            OpenJyView(1343684608, param, "基金申购");
        } else if (JyFunc.TM_JJSH.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            data.putInt("wtflag", 2);
            if (param != null)
                data = param;
            data.putInt("wtflag", 2);
            OpenJyView(1394802688, data, "基金赎回");
        } else if (JyFunc.TM_RZMR.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // Each credit trade sets its matching ordinary query type, for example TM_RZMRPTCX for
            // this one, before the view opens. TM_ZJHK sets none.
            SetCxType(JyFunc.TM_RZMRPTCX.ordinal());    //融资买入普通查询
            OpenJyView(1342898176, param, "融资买入");
        } else if (JyFunc.TM_RQMC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_RQMCPTCX.ordinal());    //融券卖出普通查询
            OpenJyView(1342963712, param, "融券卖出");
        } else if (JyFunc.TM_MQHQ.ordinal() == type) {      //买券还券
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_MQHQPTCX.ordinal());
            OpenJyView(1343029248, param, "买券还券");
        } else if (JyFunc.TM_MQHK.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_MQHKPTCX.ordinal());
            OpenJyView(1343094784, param, "卖券还款");
        } else if (JyFunc.TM_ZJHK.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1343160320, param, "现金还款");
        } else if (JyFunc.TM_XQHQ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_XQHQPTCX.ordinal());
            OpenJyView(1343225856, param, "现券还券");
        } else if (JyFunc.TM_DBZQTJ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;

            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_XYDBZCPTCX.ordinal());
            SetCxType(JyFunc.TM_XYDBZRPTCX.ordinal());
            OpenJyView(1343291392, param, "担保品划转");
        } else if (JyFunc.TM_JJFHSZ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // The two-argument SetCxType form passes 43707 alongside the fund-share query type.
            // TM_JJFHSZ and TM_JJZH both use it and then return, which ends the method just as
            // reaching the end of the chain would.
            SetCxType(JyFunc.TM_JJFECX.ordinal(), 43707); //设置基金份额查询
            OpenJyView(1394933760, param, "基金分红");
            return;
        } else if (JyFunc.TM_JJZH.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_JJFECX.ordinal(), 43707); //设置基金份额查询
            OpenJyView(1394868224, param, "基金转换");
            return;
        } else if (JyFunc.TM_CN_JJHB.ordinal() == type) { // 基金合并
            if (!mCanOpenJYDialog) {
                return;
            }
            mCanOpenJYDialog = false;
            Bundle _data = new Bundle();
            // Each on-exchange fund branch, 1 to 5, forces its cnjjjytype into whichever bundle is
            // used, as the buy and sell branches do, and opens its own view type.
            _data.putInt("cnjjjytype", 1); // 基金申购类型(交易基金类型) 1.合并
            if (param != null) {
                _data = param;
            }
            _data.putInt("cnjjjytype", 1);
            OpenJyView(1343488000, _data, "基金合并");
        } else if (JyFunc.TM_CN_JJFC.ordinal() == type) {
            if (!mCanOpenJYDialog) {
                return;
            }
            mCanOpenJYDialog = false;
            Bundle _data = new Bundle();
            _data.putInt("cnjjjytype", 2); // 基金申购类型(交易基金类型) 2.分拆
            if (param != null) {
                _data = param;
            }
            _data.putInt("cnjjjytype", 2);
            OpenJyView(1343553536, _data, "基金分拆");
        } else if (JyFunc.TM_CN_JJRG.ordinal() == type) {
            if (!mCanOpenJYDialog) {
                return;
            }
            mCanOpenJYDialog = false;
            Bundle _data = new Bundle();
            _data.putInt("cnjjjytype", 3); // 基金申购类型(交易基金类型) 3.认购
            if (param != null) {
                _data = param;
            }
            _data.putInt("cnjjjytype", 3);
            OpenJyView(1343619072, _data, "基金认购");
        } else if (JyFunc.TM_CN_JJSG.ordinal() == type) {
            if (!mCanOpenJYDialog) {
                return;
            }
            mCanOpenJYDialog = false;
            Bundle _data = new Bundle();
            _data.putInt("cnjjjytype", 4); // 基金申购类型(交易基金类型) 4.申购
            if (param != null) {
                _data = param;
            }
            _data.putInt("cnjjjytype", 4);
            OpenJyView(1343684608, _data, "基金申购");
        } else if (JyFunc.TM_CN_JJSH.ordinal() == type) {
            if (!mCanOpenJYDialog) {
                return;
            }
            mCanOpenJYDialog = false;
            Bundle _data = new Bundle();
            _data.putInt("cnjjjytype", 5); // 基金申购类型(交易基金类型) 5.赎回
            if (param != null) {
                _data = param;
            }
            _data.putInt("cnjjjytype", 5);
            OpenJyView(1343750144, _data, "基金赎回");
        } else if (JyFunc.TM_JJKH.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            // While the agreement is not accepted, the gate is left set. The agreement dialog can
            // therefore be shown again, and onNotify's button 32 re-enters here to open the view.
            if (!mAcceptJjkhxy) {//未接受基金开户协议时先弹出协议对话框
                // Dialog id 32 is what onNotify matches to record acceptance. The dialog size
                // comes from the app's width and height.
                OpenDialogEx(32, "开户协议", "基金开户协议书", "接受", "不接受", -1, -16777216, -1, -1,
                        tdxAppFuncs.getInstance().GetWidth(), tdxAppFuncs.getInstance().GetHeight(), 1.0f, null);
            } else {
                mCanOpenJYDialog = false;
                SetCxType(JyFunc.TM_JJGSCX.ordinal());
                OpenJyView(1344077824, param, "基金开户");
            }
        } else if (JyFunc.TM_JJFXPC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1344012288, param, "风险评测");
        } else if (JyFunc.TM_XGMM.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1343815680, param, "修改密码");
        } else if (JyFunc.TM_XGZJMM.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1362100224, param, "修改资金密码");
        } else if (JyFunc.TM_ZJZZ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1343881216, param, "资金转账");
        } else if (JyFunc.TM_ZJGJ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            OpenJyView(1343946752, param, "资金归集");
        } else if (JyFunc.TM_ZJDB.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // Opens the same view type as TM_ZJZZ with the caller bundle unchanged; only the title
            // differs.
            OpenJyView(1343881216, param, "资金调拨");
        } else if (JyFunc.TM_DYHYZZZ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // A null param is replaced by a new bundle. DYHYZZZFLAG separates this entry from
            // TM_Y2ZZZ, which opens the same view type.
            if (param == null)
                param = new Bundle();
            param.putString("DYHYZZZFLAG", "DYH");
            OpenJyView(1363148800, param, "多银行_银证转账");
        } else if (JyFunc.TM_TCJY.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // Exit confirmation uses id 8193, which onNotify maps to ExitAllDlzh. The gate is
            // reopened by the dialog-closed message, not by the button.
            OpenDialog(8193, "退出交易", "确定退出交易？", "确定", "取消");
        } else if (JyFunc.TM_CYLC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // Joining with wtflag 1 and leaving with wtflag 2 share view 1348468736, and each sets
            // its own query type.
            Bundle data = new Bundle();
            data.putInt("wtflag", 1);
            if (param != null)
                data = param;
            data.putInt("wtflag", 1);
            SetCxType(JyFunc.TM_LCDMCX.ordinal());
            OpenJyView(1348468736, data, "参与理财");
        } else if (JyFunc.TM_TCLC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            Bundle data = new Bundle();
            data.putInt("wtflag", 2);
            if (param != null)
                data = param;
            data.putInt("wtflag", 2);
            SetCxType(JyFunc.TM_LCFECX.ordinal());
            OpenJyView(1348468736, data, "退出理财");
        } else if (JyFunc.TM_QDTZ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            // From here to the end of the chain, every branch sets TM_DTLPXXCX as the query type
            // before opening its view, except TM_GGTMMBUY and TM_GGTMMSELL, which set TM_GFCX.
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1349517312, param, "启用/停用");
        } else if (JyFunc.TM_LPSJTB.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1350565888, param, "时间同步");
        } else if (JyFunc.TM_ETFSGSH.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1392508928, param, "ETF申购赎回");
        } else if (JyFunc.TM_ETFXJRG.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1393557504, param, "ETF现金认购");
        } else if (JyFunc.TM_ETFWTCD.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1397751808, param, "ETF现金认购撤单");
        } else if (JyFunc.TM_LOFSG.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1394606080, param, "LOF申赎");
        } else if (JyFunc.TM_LOFHB.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1395654656, param, "LOF拆合");
        } else if (JyFunc.TM_LOFRG.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1396703232, param, "LOF认购");
        } else if (JyFunc.TM_HBJJSG.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1401946112, param, "货币基金申购");
        } else if (JyFunc.TM_HBJJSH.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1393623040, param, "货币基金赎回");
        } else if (JyFunc.TM_XGSG.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1394999296, param, "新股申购");
        } else if (JyFunc.TM_CJQRMR.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1395195904, param, "成交确认买入");
        } else if (JyFunc.TM_CJQRMC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1395720192, param, "成交确认卖出");
        } else if (JyFunc.TM_DJMR.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1395916800, param, "定价买入");
        } else if (JyFunc.TM_DJMC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1395982336, param, "定价卖出");
        } else if (JyFunc.TM_HBCJQRMR.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1394081792, param, "互报成交确认买入");
        } else if (JyFunc.TM_HBCJQSMC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1394147328, param, "互报成交确认卖出");
        } else if (JyFunc.TM_XJMR.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1395785728, param, "限价买入");
        } else if (JyFunc.TM_XJMC.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1395851264, param, "限价卖出");
        } else if (JyFunc.TM_GGTMMBUY.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_GFCX.ordinal()); //股份可用 预设
            Bundle data = new Bundle();
            data.putInt("ggtwtflag", 0); //港股通买入委托
            if (param != null)
                data = param;
            data.putInt("ggtwtflag", 0);
            OpenJyView(1375928320, data, "港股通买入");
        } else if (JyFunc.TM_GGTMMSELL.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_GFCX.ordinal()); //股份可用 预设
            Bundle data = new Bundle();
            data.putInt("ggtwtflag", 2); //港股通整手卖出委托
            if (param != null)
                data = param;
            data.putInt("ggtwtflag", 2);
            OpenJyView(1375928320, data, "港股通卖出");
        } else if (JyFunc.TM_GGY2ZZZ.ordinal() == type) {
            if (!mCanOpenJYDialog)
                return;
            mCanOpenJYDialog = false;
            SetCxType(JyFunc.TM_DTLPXXCX.ordinal());
            OpenJyView(1396703232, param, "港股银证转账");
        } else {
            // Fallback for mapped functions without a branch of their own, such as the query
            // entries. The ordinal is matched back to a JyFunc constant. On phone style, the
            // shared query view 1342570496 opens with arg2 2 and the root view is notified. On
            // non-phone style, only the earlier SetCxType call takes effect.
            JyFunc[] values = JyFunc.values();

            // Every value InitJyFuncMap stores is some constant's ordinal, so for those names a
            // match is always found and the method returns inside the loop.
            for (JyFunc func : values) {
                if (type == func.ordinal()) {
                    if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
                        Message msg = new Message();
                        msg.what = 1342177281;
                        msg.arg1 = 1342570496;
                        msg.arg2 = 2;
                        msg.setData(param);
                        mHandler.sendMessage(msg);
                        //消息通知
                        tdxParam tdxParam = new tdxParam();
                        tdxParam.setTdxParam(0, 3, jyName);
                        tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8203, tdxParam);
                    }

                    return;
                }
            }
            // Reached only for a type that is not the ordinal of any JyFunc constant.
            Toast.makeText(mContext, "该功能未定义！", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Plugs the message and account module into the app's module framework. At init it registers
 * itself under a module name and maps numeric view IDs to its view classes. The overridden entry
 * points then handle string-named actions and web calls: each compares the function name, does its
 * work, and returns "#ProcessED#" or "#NoProcess#". Third-party sign-in goes either through the
 * tdxUMengSFDL action or through DoSfdl, which starts an auth activity carrying a callback payload
 * keyed by GenTdxSendMark. mContext is set at init and replaced by the main activity on
 * CopyFileFinish, and most later intents, preference writes and lazily built controllers use
 * whichever context it holds then.
 */
package com.syvitix.tdxxxzxModule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.ITdxXxzxIn;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidNew.wxapi.QQAuthActivity;
import com.syvitix.AndroidNew.wxapi.UMengAuthActivity;
import com.syvitix.AndroidNew.wxapi.WBAuthActivity;
import com.syvitix.AndroidNew.wxapi.WBShareActivity;
import com.syvitix.tdxMsgZx.MsgClickContentView;
import com.syvitix.tdxMsgZx.MsgContentWebView;
import com.syvitix.tdxMsgZx.MsgDylmEditView;
import com.syvitix.tdxMsgZx.MsgNoticeView;
import com.syvitix.tdxMsgZx.MsgZxContentScrollView;
import com.syvitix.tdxMsgZx.MsgZxContentScrollView.DylmTabInfo;
import com.syvitix.tdxUtil.tdxConvertEmojiWithStr;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxZcInterfaceUtil;
import com.syvitix.yht.UICXGgTxViewController;
import com.syvitix.yht.UICxGgTxView;
import com.syvitix.yht.UIDyTxView;
import com.syvitix.yht.UIGrzlView;
import com.syvitix.yht.UIOneKeyRegisterView;
import com.syvitix.yht.UISetGgTxView;
import com.syvitix.yht.UISetPsswordView;
import com.syvitix.yht.UISetZxDyView;
import com.syvitix.yht.UISfUnbindView;
import com.syvitix.yht.UIYhtGhzcView;
import com.syvitix.yht.UIYhtGrzxViewV2;
import com.syvitix.yht.UIYhtLoginView;
import com.syvitix.yht.UIYhtLoginViewCtroller;
import com.syvitix.yht.UIYhtLoginViewEx;
import com.syvitix.yht.UIYhtLoginViewExCtroller;
import com.syvitix.yht.UIYhtWdscView;
import com.syvitix.yht.UIYhtXgmmView;
import com.syvitix.yht.UIYhtXgsjhView;
import com.syvitix.yht.UIYhtZcView;
import com.syvitix.yht.UIYhtZhglView;
import com.syvitix.yht.tdxSystemTxView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxXxzxMoudleInterface implements tdxModuleInterface{

    /**
     * Starts as the context given to tdxModuleInit and is swapped for the main activity on
     * CopyFileFinish, so controllers created after that swap are built on the activity.
     */
    private Context mContext;
    private ITdxAppCoreInterface mTdxAppCoreIn;
    /**
     * Created on the first CMSGetStockSubscribes call and reused afterwards, so it keeps the
     * context that mContext held at that moment.
     */
    private UICXGgTxViewController mGgTxViewController;
    /**
     * Built once by QueryModuleInterface; later calls return this same instance.
     */
    private ITdxXxzxIn mTdxXxzxIn;

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    private int mWEIBOSDKMODE;
    
    /**
     * Shared by the WxLogin action and the 310 branch of DoSfdl, and created by whichever of them
     * runs first.
     */
    private UIYhtLoginViewExCtroller mUIYhtLoginViewExCtroller = null;
    /**
     * Replaced with a new controller on every LoginYhtByToken call that gets past the SSGG check.
     */
    private UIYhtLoginViewCtroller mYhtLoginViewCtroller = null;
    
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface tdxAppCoreIn, Context context) {
        // Both fields must be set before any action arrives, because the CopyFileFinish handler
        // reads mTdxAppCoreIn and most handlers use mContext.
        mContext = context;
        mTdxAppCoreIn = tdxAppCoreIn;

        //模块注册
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxXXZXModule", this);
        //控件注册
        UIViewManage.RegisterClass(268566528, UIYhtLoginView.class);
        // Each call maps a numeric view ID to a view class; the numbers are used as given.
        // UIYhtZcView is registered twice, under 1661206528 and again under 1369440256, so both
        // IDs resolve to the same class.
        UIViewManage.RegisterClass(1661140992, UIYhtLoginViewEx.class);
        UIViewManage.RegisterClass(1661206528, UIYhtZcView.class);//用户注册页面
        UIViewManage.RegisterClass(1897070592, UIYhtGhzcView.class);//用户关怀注册页面
        UIViewManage.RegisterClass(1661337600, UIYhtXgmmView.class);//修改密码
        UIViewManage.RegisterClass(1661403136, UIYhtXgsjhView.class);//修改手机号
        UIViewManage.RegisterClass(1661468672, UIYhtZhglView.class);//账号管理
        UIViewManage.RegisterClass(1661534208, UIDyTxView.class);//订阅推送
        UIViewManage.RegisterClass(1661992960, UISetGgTxView.class);//设置公告推送
        UIViewManage.RegisterClass(1664090112, UICxGgTxView.class);//查询公告推送
        UIViewManage.RegisterClass(1665138688, UISetZxDyView.class);//设置咨询订阅
        UIViewManage.RegisterClass(1666187264, UIGrzlView.class);//个人资料
        UIViewManage.RegisterClass(1667235840, UISfUnbindView.class);//三方解绑

        // 咨询模块
        UIViewManage.RegisterClass(791085056, MsgDylmEditView.class);//订阅栏目编辑
        UIViewManage.RegisterClass(1657798656, MsgZxContentScrollView.class);//咨讯界面
        UIViewManage.RegisterClass(1660944384, MsgClickContentView.class);//点击模板或者专家弹出来界面
        UIViewManage.RegisterClass(1896153088, MsgNoticeView.class);//通知
        UIViewManage.RegisterClass(1661272064, UIYhtGrzxViewV2.class);//个人中心V2
        UIViewManage.RegisterClass(1669332992, UIYhtWdscView.class);//我的收藏
        UIViewManage.RegisterClass(1670381568, MsgContentWebView.class);//Web
        UIViewManage.RegisterClass(1895956480, UIOneKeyRegisterView.class);
        UIViewManage.RegisterClass(1896022016, UISetPsswordView.class);
        //系统通知
        UIViewManage.RegisterClass(1896087552, tdxSystemTxView.class);
        UIViewManage.RegisterClass(1369440256, UIYhtZcView.class);

    }

    @Override
    public void tdxModuleExit(Context context) {

    }

    @Override
    public String tdxQueryModuleInfo(Context context, String szFuncName, String szParam, Object pExtra) {
        // Answers every query with the ignore marker, so this module supplies no information
        // through this entry point.
        return "#NoProcess#"; // 非本模块事件自动忽略
    }

    @Override
    public String tdxSetModuleActions(Context context, String szFuncName, String szParam, Object pExtra,
                                      tdxActionResultListener ActionResultListener) {

        //拷贝文件完成拦截
        if (szFuncName.equalsIgnoreCase("CopyFileFinish")) {
            //调换mContext
            if (mTdxAppCoreIn.getMainActivity() != null) {
                // From here on mContext is the main activity, if one exists; otherwise the init
                // context stays.
                mContext = mTdxAppCoreIn.getMainActivity();
            }

            //执行一次Token登录
            LoginYhtByToken();

            // 默认使用原生的微博分享
            if (!tdxAppFuncs.getInstance().IsUseUMengShare()) {
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEIBOSDKMODE", 0) > 0) {
                    // 读取微博AppKey
                    tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDXLWB", "");
                }
            }
            // Returns the same marker used for events this module ignores, even though the token
            // login and context swap above have already run.
            return "#NoProcess#";

        } else if (szFuncName.equals("QueryMsgCount")) {
            // QueryMsgCount can return early without sending anything, but the action is still
            // reported as processed.
            QueryMsgCount();
            return "#ProcessED#";
        } else if (szFuncName.equals("WxLogin")) {
            //微信登录
        	if (mUIYhtLoginViewExCtroller == null){
        		// Created lazily from mContext, so a controller made before CopyFileFinish keeps
        		// the init context.
        		mUIYhtLoginViewExCtroller = new UIYhtLoginViewExCtroller(mContext);
        	}
        	mUIYhtLoginViewExCtroller.WxLogin();
            return "#ProcessED#";
        } else if (szFuncName.equals("MORE_FXDWB")) {
            //微博分享
            if (szParam != null && !szParam.isEmpty()) {
                // szParam is treated as an image path; a null or empty value starts nothing, yet
                // the action still returns "#ProcessED#".
                final Intent intent = new Intent();
                intent.setClass(mContext, WBShareActivity.class);
                intent.putExtra("PicPath", szParam);//分享图片地址
                intent.putExtra("GGType", true);
                tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
            }
            return "#ProcessED#";
        } else if (szFuncName.equals("shareToWB")){
            // 更多界面微博
            //微博分享
            final Intent intent = new Intent();
            // Unlike MORE_FXDWB, the intent here targets the main activity directly and copies
            // every field of the JSON parameter into its extras.
            intent.setClass(tdxAppFuncs.getInstance().getMainActivity(), WBShareActivity.class);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(szParam);
                tdxStaticFuns.JsonAdd2Intent(jsonObject, intent);
                tdxAppFuncs.getInstance().getMainActivity().startActivity(intent);
            } catch (JSONException e) {
                // Invalid JSON only logs the error and no share activity is started.
                e.printStackTrace();
            }
        } else if (szFuncName.equals("ClearSsggToken")) {
            // Blanks KEY_TOKEN in the SHARED_YHT preferences. commit() writes synchronously, so
            // the empty value is stored before this method returns.
            SharedPreferences sPreferences = mContext.getSharedPreferences("SHARED_YHT", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPreferences.edit();
            editor.putString("KEY_TOKEN", "");
            editor.commit();
        }

        return "#NoProcess#"; // 非本模块事件自动忽略
    }

    @Override
    public String tdxSetModuleWebCall(final Context context, final String tdxFuncName, final String tdxFuncParam, final String tdxCallBack, final String tdxPageID, final tdxModeuleWebCallListener Listener) {
        // An empty or null function name is turned away before any of the comparisons below run.
        if (TextUtils.isEmpty(tdxFuncName))
            return "#NoProcess#";

        if (TextUtils.equals(tdxFuncName, "tdxGetSfdlToken")) { //社区独立授权
            try {
                JSONObject object = new JSONObject(tdxFuncParam);
                // A missing AType yields 0, which matches no branch in DoSfdl, so nothing is
                // started there.
                int aType = object.optInt("AType");
                if (tdxAppFuncs.getInstance().IsUseUMengShare()){
                    //强制友盟SSO
                    tdxUMegnSFdl(aType, tdxFuncName, tdxPageID, tdxCallBack, Listener);
                }else {
                    // When Listener is null, sendObj stays empty and DoSfdl receives "{}", so no
                    // callback can be matched later.
                    JSONObject sendObj = new JSONObject();
                    if (Listener != null){
                        // The generated mark is the key under which Listener is stored in the
                        // app-wide cache; it also travels inside the JSON so the auth result can
                        // find that listener again.
                        String szCallBackKey = GenTdxSendMark(tdxPageID);
                        sendObj.put("szCallBackKey", szCallBackKey);
                        sendObj.put("tdxFuncName", tdxFuncName);
                        sendObj.put("tdxFuncParam", tdxFuncParam);
                        sendObj.put("tdxCallBack", tdxCallBack);
                        sendObj.put("tdxPageID", tdxPageID);
                        tdxAppFuncs.getInstance().SetWeakRefCache(szCallBackKey, Listener);
                    }
                    // This branch is taken only when IsUseUMengShare() returned false, so DoSfdl
                    // reaches its non-UMeng branches unless that setting changes between the two
                    // calls. The whole JSON string, not just the key, is passed as the callback
                    // payload.
                    DoSfdl(aType, sendObj.toString());
                }
            } catch (JSONException e) {
                // On malformed parameters the error is only logged; the listener is not called,
                // yet the call is still reported as processed.
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxFirstRegWithBind")) {
            //快速注册绑定
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                final String szCode = jsonObject.optString("YZM");
                final String szPhone = jsonObject.optString("Phone");
                final String szOpenID = jsonObject.optString("OpenID");
                // This reads the key "Atype", while tdxGetSfdlToken above reads "AType"; JSON keys
                // are case-sensitive, so callers must match each spelling.
                final int szAtype = jsonObject.optInt("Atype");
                final String szNickName = jsonObject.optString("NickName");

                //发送注册请求到后台
                tdxZcInterfaceUtil tdxZcInterfaceUtil = new tdxZcInterfaceUtil(mContext);
                tdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
                    @Override
                    public void OnTdxZcInterfaceUtil(int tdxCode, String tdxMsg, Object pResult) {
                        if (Listener != null){
                            // The listener hears the registration result first. The account
                            // binding below runs whatever tdxCode says.
                            Listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, tdxCode, tdxMsg, "RESULT");
                        }

                        // Only 311, 310 and 320 start a binding, each with its own action ID. Any
                        // other Atype registers the user but binds nothing.
                        if (szAtype == 311) {
                            //绑定QQ
                            tdxAppFuncs.getInstance().GetMsgServiceManager().PULconnectAccount("SM_SFDLCTROLLER_GETZHCONNECT_QQ", "", tdxConvertEmojiWithStr.getEmojiStr(szNickName), "" + szAtype, szOpenID, "", "", "", "1", tdxConvertEmojiWithStr.getEmojiStr(szNickName), "", GenServiceSendID());
                        }else if (szAtype == 310){
                            //绑定微信
                            tdxAppFuncs.getInstance().GetMsgServiceManager().PULconnectAccount("SM_SFDLCTROLLER_GETZHCONNECT_WX", "", tdxConvertEmojiWithStr.getEmojiStr(szNickName), "" + szAtype, szOpenID, "", "", "", "1", tdxConvertEmojiWithStr.getEmojiStr(szNickName), "", GenServiceSendID());
                        }else if (szAtype == 320){
                            //绑定微博
                            tdxAppFuncs.getInstance().GetMsgServiceManager().PULconnectAccount("SM_SFDLCTROLLER_GETZHCONNECT_XLWB", "", tdxConvertEmojiWithStr.getEmojiStr(szNickName), "" + szAtype, szOpenID, "", "", "", "1", tdxConvertEmojiWithStr.getEmojiStr(szNickName), "", GenServiceSendID());
                        }
                    }
                });
                // The nickname goes through getEmojiStr here and again in each binding call, so
                // the server receives the same converted form both times.
                tdxZcInterfaceUtil.ProcessZc(szCode, szPhone, szOpenID, szAtype, tdxConvertEmojiWithStr.getEmojiStr(szNickName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxYhtTokenLogin")) {
            //QYToken登录(登录失败不弹描述)
            tdxAppFuncs.getInstance().GetMsgServiceManager().SetHideToastFlag(true);
            tdxZcInterfaceUtil tdxZcInterfaceUtil = new tdxZcInterfaceUtil(mContext);
            tdxZcInterfaceUtil.SetTdxZcInterfaceUtilListener(new tdxZcInterfaceUtil.OnTdxZcInterfaceUtilListener() {
                @Override
                public void OnTdxZcInterfaceUtil(int tdxCode, String tdxMsg, Object pResult) {
                    if (Listener != null) {
                        Listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, tdxCode, tdxMsg, "RESULT");
                    }

                    tdxAppFuncs.getInstance().GetMsgServiceManager().SetHideToastFlag(false);
                }
            });
            // The web-supplied parameter is passed through unchanged as the login payload, with an
            // empty first argument and mode 1.
            tdxZcInterfaceUtil.webToYhtLogin("", tdxFuncParam, 1);
            return "#ProcessED#";

        } else if (tdxFuncName.equals("tdxOpenWXMiniApp")) {
            try {
                JSONObject jsonObject = new JSONObject(tdxFuncParam);
                // getString throws when userName is missing, which lands in the catch below and
                // reports -1. The path is optional and defaults to an empty string.
                String userName = jsonObject.getString("userName");
                String szPath = jsonObject.optString("path", "");

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                req.path = szPath;
                // Always requests the release build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

                String APPIDWX = tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDWX", "");
                // The app ID comes from the APPIDWX config entry; an empty default is used when
                // that entry is absent.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, APPIDWX, true);
                api.sendReq(req);

                if (Listener != null) {
                    // Code 0 is reported as soon as the request has been handed to sendReq.
                    Listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "打开成功", "RESULT");
                }

                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                if (Listener != null) {
                    Listener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "RESULT");
                }

                return "#ProcessED#";
            }
        }

        return "#NoProcess#"; // 非本模块事件自动忽略
    }

    /**
     * Starts the third-party auth flow chosen by aType and returns false only for an unknown type.
     * The payload string is attached as the SFDLCallBackKey extra, or handed to the login
     * controller for 310.
     */
    protected boolean DoSfdl(int aType, String szCallBackKey) {
        //三方登录授权
        if (tdxAppFuncs.getInstance().IsUseUMengShare()) {
            if (aType == 311) {
                Intent intentQQ = new Intent(mContext, UMengAuthActivity.class);
                intentQQ.putExtra("SFDLCallBackKey", szCallBackKey);
                // The UMeng auth activity serves all three platforms, so the type must travel as
                // the tdxSfdlAType extra. The non-UMeng activities below take only the payload.
                intentQQ.putExtra("tdxSfdlAType", 311);
                mContext.startActivity(intentQQ);
            } else if (aType == 310) {
                Intent intentWX = new Intent(mContext, UMengAuthActivity.class);
                intentWX.putExtra("tdxSfdlAType", 310);
                intentWX.putExtra("SFDLCallBackKey", szCallBackKey);
                mContext.startActivity(intentWX);
            } else if (aType == 320) {
                Intent intentWB = new Intent(mContext, UMengAuthActivity.class);
                intentWB.putExtra("tdxSfdlAType", 320);
                intentWB.putExtra("SFDLCallBackKey", szCallBackKey);
                mContext.startActivity(intentWB);
            } else {
                return false;
            }
        } else {
            if (aType == 311) {
                Intent intentQQ = new Intent(mContext, QQAuthActivity.class);
                intentQQ.putExtra("SFDLCallBackKey", szCallBackKey);
                mContext.startActivity(intentQQ);
            } else if (aType == 310) {
                if (mUIYhtLoginViewExCtroller == null)
                	mUIYhtLoginViewExCtroller = new UIYhtLoginViewExCtroller(mContext);
                // WeChat login in this path goes through the shared controller rather than an
                // activity started here.
                mUIYhtLoginViewExCtroller.WxLogin(szCallBackKey);
            } else if (aType == 320) {
                Intent intentWB = new Intent(mContext, WBAuthActivity.class);
                intentWB.putExtra("SFDLCallBackKey", szCallBackKey);
                mContext.startActivity(intentWB);
            } else {
                // Returning here skips the preference reset below, so an unknown type leaves
                // isBind untouched.
                return false;
            }
        }

        //取消SharePerferences中的绑定状态
        SharedPreferences sPreferences = mContext.getSharedPreferences("SFDL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean("isBind", false);
        editor.commit();

        return true;
    }

    /**
     * Delegates authorization to the tdxUMengSFDL action and turns its result into a web callback.
     * Result "0" returns the auth map as JSON, "1" returns code 1, and anything else returns -1.
     */
    private void tdxUMegnSFdl(final int aType, final String theTdxFuncName, final String theTdxPageID,
                              final String theTdxCallBack, final tdxModeuleWebCallListener theWebCallListener){
        // -1 is rejected here. Every other value, including unknown types, is forwarded as
        // {"tdxSfdlAType": aType}.
        if (aType == -1){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tdxSfdlAType", aType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String szParam = jsonObject.toString();
        tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, "tdxUMengSFDL", szParam, null, new tdxActionResultListener() {
            @Override
            public void actionResult(String resultCode, String resultParam, String szActionName, Object pResult) {
                if (TextUtils.equals(resultCode, "0")){
                    // code=0 成功, 返回成功统一map, param加上appid, 根据平台返回pf
                    Map<String, String> result = (Map<String, String>) pResult;
                    tdxLogOut.e(result.toString());

                    JSONObject obj = new JSONObject(result);
                    try {
                        // QQ加上app_id和pf
                        JSONObject paramObj = new JSONObject(resultParam);
                        // resultParam must be JSON with an integer "platform"; if it is not, the
                        // catch below only logs, and obj is sent without the extra fields.
                        int platform = paramObj.getInt("platform");
                        // For platform 1 the app_id comes from APPIDQQ, and the fixed pf value is
                        // added only when the auth map has no pf of its own.
                        if (platform == 1){
                            obj.put("app_id", tdxAppFuncs.getInstance().GetQsCfgStringFrame("APPIDQQ", ""));
                            if (!result.containsKey("pf")){
                                obj.put("pf", "desktop_m_qq-10000144-android-2002-");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (theWebCallListener != null){
                        // The auth data travels as the message argument with code 0, so the web
                        // side must parse that string as JSON.
                        theWebCallListener.onCallBackListener(theTdxPageID, theTdxFuncName, theTdxCallBack, 0, obj.toString(), "RESULT");
                    }
                }else if (TextUtils.equals(resultCode, "1")){
                    // code=1 取消授权
                    if (theWebCallListener != null){
                        theWebCallListener.onCallBackListener(theTdxPageID, theTdxFuncName, theTdxCallBack, 1, "授权取消", "RESULT");
                    }
                }else {
                    // 其他 失败
                    if (theWebCallListener != null){
                        theWebCallListener.onCallBackListener(theTdxPageID, theTdxFuncName, theTdxCallBack, -1, "三方登录错误", "RESULT");
                    }
                }
            }
        });
    }

    @Override
    public Object QueryModuleInterface() {
        // Lazily builds one interface object and returns that same instance on every call.
        if (mTdxXxzxIn == null) {
            mTdxXxzxIn = new ITdxXxzxIn() {
                @Override
                public void CMSGetStockSubscribes(final QueryGGTXCallBackListener listener) {
                    // The controller is created once and reused, but the listener is replaced on
                    // each call, so only the most recent caller receives the next result.
                    if (mGgTxViewController == null)
                        mGgTxViewController = new UICXGgTxViewController(mContext);

                    mGgTxViewController.setQueryGGTXCallBackListener(listener);
                    mGgTxViewController.CMSGetStockSubscribes();
                }
            };
        }
        return mTdxXxzxIn;
    }
    
    /**
     * Pushes the HQ key to the root view, then logs in with the stored token only when the SSGG
     * setting equals 1.
     */
    private void LoginYhtByToken(){
        //获取行情密钥
        String theHqKey = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQYSM", "行情由示例公司提供");
        // A null from config is treated as empty, which skips the notify below. The non-empty
        // default text means the notify runs whenever the entry is absent.
        theHqKey = (theHqKey == null) ? "" : theHqKey;
        if(theHqKey.length()>0){
            tdxParam pSend = new tdxParam();
            pSend.setTdxParam(0, 3, theHqKey);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464171, pSend);
        }

        // Any value other than 1, including the default 0, stops here after the key notify.
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("SSGG", 0) != 1)
            return;

        mYhtLoginViewCtroller = new UIYhtLoginViewCtroller(mContext);
        mYhtLoginViewCtroller.LoginYhtByToken();
    }

    private void QueryMsgCount() {
        // Both the send manager and a completed login are required; otherwise nothing is sent.
        if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() == null)
            return;

        if (!tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
            return;

        try {
            tdxSharedReferences shareRef = new tdxSharedReferences(mContext);
            // Reads the saved column layout and keeps only the columns that GetMsgShareReferences
            // accepts.
            String szMsgContentzx = shareRef.getStringValue("msg_contenzx");
            ArrayList<DylmTabInfo> validColid = GetMsgShareReferences(szMsgContentzx);

            // Both null (no ';' in the saved string) and an empty list stop here, so no count
            // request is sent.
            if (validColid == null || validColid.size() == 0)
                return;

            JSONArray jsonArray = new JSONArray();
            if (validColid != null) {
                for (int i = 0; i < validColid.size(); i++) {
                    // Builds a JSON array of column IDs, for example ["12","30"] for two valid
                    // columns.
                    jsonArray.put(validColid.get(i).mColId);
                }
            }

            String theColIDS = jsonArray.toString();
            String szActionID = "XXZX_QUERYMSGCOUNT";
            tdxAppFuncs.getInstance().GetMsgServiceManager().CMSQueryMsgCount(szActionID, theColIDS, "0", tdxAppFuncs.getInstance().GetRootView().GenServiceSendID());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "id:name:flag:x:y" records separated by ';'. A string without any ';' returns null,
     * so a single record needs a trailing ';' to be read.
     */
    private ArrayList<DylmTabInfo> GetMsgShareReferences(String szMsgContenzx) {
        if (szMsgContenzx.isEmpty() || !szMsgContenzx.contains(";"))
            return null;

        ArrayList<DylmTabInfo> validColids = new ArrayList<>();
        String szPartDatas[];
        String szItemData[];
        DylmTabInfo dylmInfo;

        // The -1 limit keeps trailing empty pieces, for example "12:News:0:a:3;" gives two pieces,
        // and the empty second one is skipped below.
        szPartDatas = szMsgContenzx.split(";", -1);

        for (int i = 0; i < szPartDatas.length; i++) {
            String szData = szPartDatas[i];
            if (szData.isEmpty() || !szData.contains(":"))
                continue;

            szItemData = szData.split(":", -1);
            // Records with fewer than five fields are dropped. Fields after the fifth are ignored.
            if (szItemData.length >= 5) {
                try {
                    // A flag of 1 drops the record. For example "12:News:0:a:3" becomes
                    // DylmTabInfo("12","News",0,"a",3), while "7:A:1:b:2" is skipped.
                    int isNick = Integer.valueOf(szItemData[2]);
                    if (isNick == 1)
                        continue;

                    dylmInfo = new DylmTabInfo(szItemData[0], szItemData[1], isNick, szItemData[3], Integer.valueOf(szItemData[4]));
                } catch (Exception e) {
                    // A non-numeric flag or last field falls back to flag 0 and last value 4, so
                    // "7:A:x:b:2" still yields DylmTabInfo("7","A",0,"b",4).
                    dylmInfo = new DylmTabInfo(szItemData[0], szItemData[1], 0, szItemData[3], 4);
                }

                validColids.add(dylmInfo);
            }
        }

        return validColids;
    }

    /**
     * Returns -1 when no message service manager exists; otherwise asks the manager for a request
     * ID tied to this module object.
     */
    public int GenServiceSendID() {
        if (tdxAppFuncs.getInstance().GetMsgServiceManager() == null)
            return -1;

        return tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(tdxXxzxMoudleInterface.this);
    }

    private synchronized String GenTdxSendMark(String szPageID) {
        if (szPageID == null) {
            szPageID = "";
        }

        String szMark = "__@@tdxOemSend@@" + System.currentTimeMillis() + ":" + szPageID;
        try {
            // 保证相邻两次生成的标识不同
            Thread.sleep(1);
        } catch (InterruptedException e) {

        }

        return szMark;
    }
}

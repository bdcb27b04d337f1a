/*
 * Handles activity messages and root-view notifications. onActivityMsgHandle picks a host activity
 * and then opens, reloads or closes views, or passes events to the current view. OnRootViewNotify
 * turns numeric notifications into level-2 flag updates, subscription notifications and module
 * actions. Open, reload and forward paths return 1; the close path and unknown ids return 0, and
 * one subscription path returns -2. A single shared instance is created lazily by
 * initOemTdxMsgProcess. Its constructor, in SDK mode 3, sends root-view OEM messages to
 * tdxMsgProcessUtil. The mCurActivity field, set through SetCurActivity, can override where views
 * open and names the activity that close messages finish.
 */
package tdx.com.activityManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.RootView;
import com.syvitix.AndroidCore.UILayoutManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxMainActivity;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxOnMsgProcessImp;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import tdx.com.FragmentManagerV4.tdxHPFragmentActivity;
import tdx.com.FragmentManagerV4.tdxHqFragmentActivity;
import tdx.com.FragmentManagerV4.tdxZHSSFragmentActivity;

public class tdxOemMsgProcess implements tdxOnMsgProcessImp.OnTdxMsgHandleListener {
    /**
     * Set through SetCurActivity and cleared to null after a close message finishes it, so
     * repeated close messages do nothing until it is set again.
     */
    private Activity mCurActivity = null;
    protected UIViewManage mUIViewManage = null;
    protected UILayoutManage mUILayoutManage = null;
    public Handler mHandler = null;
    private Context mContext;
    private RootView mRootView = null;
    /**
     * volatile is needed for the double-checked locking in initOemTdxMsgProcess, so other threads
     * never see a partly built instance.
     */
    private static volatile tdxOemMsgProcess mTdxOemMsgProcess;
    /**
     * Read from the JYLOCKTIME frame setting; 0 when the setting is absent.
     */
    private int mJyLockTime = 0;

    public tdxOemMsgProcess(Context context) {
        this.mContext = context;
        // The root view is fetched once, at construction.
        mRootView = tdxAppFuncs.getInstance().GetRootView();
        //OEM SDK模式下由RootView中转OEM消息
        if(tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3){
            mRootView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject msgJsonObj) {
                    return tdxMsgProcessUtil.getInstance().onProcessMsg(tdxAppFuncs.getInstance().getMainActivity(),msgJsonObj,this);
                }
            });
        }
        mJyLockTime = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOCKTIME", 0);
    }

    protected void SetCurActivity(Activity activity) {
        this.mCurActivity = activity;
    }

    @Override
    public int onActivityMsgHandle(Message message) {
        switch (message.what) {
            case 1342177281: {
                //打开行情交易界面，可根据msgId的值判断打开的是那个界面
                Bundle mBundle = message.getData();
                //mCurActivity不为空时，打开页面优先加在当前页面上。
                Activity mCurActivity = null;
                // This local shadows the field; the field is reached only as this.mCurActivity.
                // Resolution order: an Activity in obj; otherwise the main activity if hbzqFlag is
                // 1, else the base activity. Next, the field overrides unless it is a
                // tdxMainActivity or tdxZHSSFragmentActivity. Then "__tdxFromAcivity" = "Main" or
                // tdxFlutterRoute = "ZxgSetVC" forces the base activity. The main activity is the
                // last resort.
                if (message.obj != null && message.obj instanceof Activity) {
                    mCurActivity = (Activity) message.obj;
                }
                if (mCurActivity == null) {
                    int hbzqFlag = tdxAppFuncs.getInstance().tdxQsHqProxy(this.mContext, "OEMKEY_HBZQ_VERSION", "", null);
                    if (hbzqFlag == 1) {
                        mCurActivity = tdxAppFuncs.getAppCoreInInstance().getMainActivity();
                    } else {
                        mCurActivity = tdxAppFuncs.getInstance().__getBaseActivity();
                    }
                }
                if (this.mCurActivity != null && !(this.mCurActivity instanceof tdxMainActivity) &&
                        !(this.mCurActivity instanceof tdxZHSSFragmentActivity)) {
                    mCurActivity = this.mCurActivity;
                }
                if (mBundle != null && mBundle.containsKey("__tdxFromAcivity") && mBundle.getString("__tdxFromAcivity").equals("Main")) {
                    mCurActivity = tdxAppFuncs.getInstance().__getBaseActivity();
                }
                //指定加载到当前MainActivity上的页面Id
                if (mBundle != null && mBundle.containsKey("tdxFlutterRoute") && mBundle.getString("tdxFlutterRoute").equals("ZxgSetVC")) {
                    mCurActivity = tdxAppFuncs.getInstance().__getBaseActivity();
                }
                //如果实在获取不了当前activity，尝试拿main activity
                if (mCurActivity == null) {
                    mCurActivity = tdxAppFuncs.getAppCoreInInstance().getMainActivity();
                }
                // Reload path: with ReloadFlag set and the current view's id equal to arg1, that
                // view is reused. Its bundle is reloaded, it is initialised or reset, activated
                // and sent "OemReloadCurView", and nothing new is opened.
                if (tdxAppFuncs.getInstance().GetCurView() != null && mBundle != null) {
                    boolean ReloadFlag = mBundle.getBoolean("ReloadFlag", false);
                    //如果是同一页面，需要重新加载
                    if (ReloadFlag && tdxAppFuncs.getInstance().GetCurView().GetViewID() == message.arg1) {
                        tdxAppFuncs.getInstance().GetCurView().ReLoadBundeData(mBundle);
                        tdxAppFuncs.getInstance().GetCurView().setBundleData(mBundle);
                        if (!tdxAppFuncs.getInstance().GetCurView().IsInitialized())
                            tdxAppFuncs.getInstance().GetCurView().InitView(this.mHandler, mCurActivity);
                        else
                            tdxAppFuncs.getInstance().GetCurView().InitState();
                        tdxAppFuncs.getInstance().GetCurView().tdxActivity();
                        tdxCallBackMsg tdxMsgObj = new tdxCallBackMsg("OemReloadCurView");
                        tdxAppFuncs.getInstance().GetCurView().SendOemNotify(tdxMsgObj.GetMsgObj());
                        return 1;
                    }
                }
                //这个单独是ZHSS的，当前强制不支持多实例的页面，适用使用于 行情（个股相关）、社区里面的公众号 直播间页面
                if (mBundle != null && mBundle.containsKey("tdxSingleInStack") && mBundle.getBoolean("tdxSingleInStack", false)) {
                    tdxMsgProcessUtil.getInstance().openTdxViewZHSS(mCurActivity, tdxZHSSFragmentActivity.class, message.arg1 + "", mBundle);
                } else if (mBundle != null && mBundle.containsKey("tdxHpActivityType") && mBundle.getBoolean("tdxHpActivityType", false)) {
                    tdxMsgProcessUtil.getInstance().openTdxView(mCurActivity, tdxHPFragmentActivity.class, message.arg1 + "", mBundle);
                } else {
                    //带tdxCreatorKey的单独处理
                    if (message.obj != null && message.obj instanceof ITdxUIViewBase.tdxCreatorListener && mBundle != null
                            && mBundle.containsKey("tdxFuncName") && checkSdxById(mBundle.getString("tdxFuncName", ""))) {
                        tdxMsgProcessUtil.getInstance().openTdxView(mCurActivity, tdxMsgProcessUtil.getInstance().GetHqActivityClass(), message.arg1 + "", mBundle, (ITdxUIViewBase.tdxCreatorListener) message.obj);
                    } else {
                        tdxMsgProcessUtil.getInstance().openTdxView(mCurActivity, tdxMsgProcessUtil.getInstance().GetHqActivityClass(), message.arg1 + "", mBundle);
                    }
                }
                return 1;
            }
            // Acts on the field, not obj. Nothing happens when the field is null, already
            // finishing, or testNeedJumpJysy returns true. Every branch leaves through break, so
            // this case returns 0.
            case 1342177300: {
                //关闭行情交易界面，
                if (mCurActivity != null && !mCurActivity.isFinishing()) {//结束指定的行情交易界面
                    if (!tdxStaticFuns.testNeedJumpJysy()) {
                        //点返回 切换为竖屏
                        if (tdxAppFuncs.getInstance().isInVideoLandscape()) {
                            tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            //防止某些关闭是直接finish
                            if (this.mCurActivity instanceof tdxHqFragmentActivity && ((tdxHqFragmentActivity) this.mCurActivity).isSystemBack() && message.arg1 == 1342177300) {
                                this.mCurActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                                break;
                            }

                            //指定关闭activity
                            if (message.obj != null) {
                                if (message.obj == mCurActivity) {
                                    mCurActivity.finish();
                                    mCurActivity = null;
                                }
                                break;
                            }

                            //判断第一启动Activity Class是否相同，相同不关闭
                            if (!TextUtils.equals(tdxAppFuncs.getInstance().GetQsCfgStringFrame("SDKMainActivity", ""), mCurActivity.getClass().getName())) {
                                mCurActivity.finish();
                                mCurActivity = null;
                            }
                        }
                    }
                }
                break;
            }
            // Passes arg1, as a string in parameter slot 0, to the current view's onNotify under
            // the same message id.
            case 1342177395: {
                if (tdxAppFuncs.getInstance().GetCurView() != null) {
                    tdxParam data = new tdxParam();
                    data.setTdxParam(0, 0, "" + message.arg1);
                    tdxAppFuncs.getInstance().GetCurView().onNotify(1342177395, data, 0);
                }
                return 1;
            }
            case 1342181502: {
                if (tdxAppFuncs.getInstance().GetCurView() != null) {
                    // Passes what, arg1 and arg2 to the current view unchanged.
                    tdxAppFuncs.getInstance().GetCurView().SendNotify(message.what, message.arg1, message.arg2, 0);
                }
                return 1;
            }
        }

        return 0;
    }

    /**
     * True for exactly four function ids; null or any other string gives false, since
     * TextUtils.equals accepts null.
     */
    public boolean checkSdxById(String tdxFuncId) {
        if (TextUtils.equals(tdxFuncId, "tdxSdxCheckUp")) {
            return true;
        }
        if (TextUtils.equals(tdxFuncId, "SDXCHECK")) {
            return true;
        }
        if (TextUtils.equals(tdxFuncId, "tdxLoginSdxCheckUp")) {
            return true;
        }
        if (TextUtils.equals(tdxFuncId, "1342242816")) {
            return true;
        }
        return false;
    }

    @Override
    public int OnRootViewNotify(int msgId, tdxParam data, long side) {
        switch (msgId) {
            case 8244: {
                // Only "1" and "2" are stored as given. Null, empty, "0", other numbers and
                // non-numeric text all store 0: "3" gives 0, and "abc" throws
                // NumberFormatException and also gives 0.
                String level2Falg = data.getParamByNo(0);
                int nLevel2Flag = 0;
                if (level2Falg != null && !level2Falg.isEmpty() && !level2Falg.equals("0")) {
                    try {
                        nLevel2Flag = Integer.parseInt(level2Falg);
                        if (nLevel2Flag == 1 || nLevel2Flag == 2) {
                            tdxAppFuncs.getInstance().SetLevel2Flag(nLevel2Flag);
                        } else {
                            tdxAppFuncs.getInstance().SetLevel2Flag(0);
                        }
                    } catch (Exception e) {
                        tdxAppFuncs.getInstance().SetLevel2Flag(0);
                    }
                } else {
                    tdxAppFuncs.getInstance().SetLevel2Flag(0);
                }
                return 1;
            }
            case 8267://单票增删，全刷
            {
                // A missing or unparsable type becomes 0. Types other than the three below send
                // nothing but still return 1.
                int type = tdxTransfersDataTypeUtil.GetParseInt(data.getParamByNo(0), 0);
                String stkCode = data.getParamByNo(1);
                switch (type) {
                    case 8210:
                        //全刷
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxZxgFileChanged", "");
                        break;
                    case 8448:
                        //单只增加
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxAddZxg", stkCode);
                        break;
                    case 8449:
                        //单只删除
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDelZxg", stkCode);
                        break;
                }
                return 1;
            }
            case 8269://自选股改变消息
            {
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgChgNotify", "");
                return 1;
            }
            case 268464179:        //sdk2行情源传递
            {
                // Slot 1 holds JSON for the module. Only a "0" result code posts the returned
                // message string back to the root view as notification 8264.
                String Paramjson = data.getParamByNo(1);
                tdxAppFuncs.getInstance().SetModuleActions("tdxSJSL2MODULE", "ProtocolSZSDK2TDXSrc", Paramjson, new tdxModuleInterface.tdxActionResultListener() {
                    @Override
                    public void actionResult(String resultCode, String msgStr, String extraStr, Object callBackObj) {
                        if (!TextUtils.isEmpty(resultCode)) {
                            if (resultCode.equals("0")) {
                                tdxParam heParam = new tdxParam();
                                heParam.setTdxParam(0, 3, msgStr);
                                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8264, heParam);
                            }
                        }
                    }
                });
                return 1;
            }
            //oem中转sdk2的订阅信息
            case 268464186: {
                String Paramjson = data.getParamByNo(1);
                try {
                    // OperType > 0 with SetCode 1 subscribes using setcode and code. OperType > 0
                    // with any other SetCode does nothing. OperType ≤ 0, including a missing key
                    // since optInt returns 0, unsubscribes. Without the module nothing happens.
                    JSONObject jsonObject = new JSONObject(Paramjson);
                    int setCode = jsonObject.optInt("SetCode");
                    String code = jsonObject.optString("Code");
                    int OperType = jsonObject.optInt("OperType");
                    tdxModuleInterface moduleInterface = tdxAppFuncs.getAppCoreInInstance().FindModuleInterfaceByName("tdxSJSL2MODULE");
                    if (moduleInterface != null) {
                        if (OperType > 0) {
                            if (setCode == 1) {
                                //用上交易源头信息sh 1 sz 2
                                JSONObject jsonArgMent = new JSONObject();
                                try {
                                    jsonArgMent.put("setcode", setCode);
                                    jsonArgMent.put("code", code);
                                    moduleInterface.tdxSetModuleActions(this.mContext, "tdxSubscribeHq", jsonArgMent.toString(), null, new tdxModuleInterface.tdxActionResultListener() {
                                        @Override
                                        public void actionResult(String resultCode, String msgStr, String extraStr, Object callBackObj) {
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A failure while building the subscribe arguments returns -2.
                                    // A malformed Paramjson is only logged and still returns 1.
                                    return -2;
                                }

                            }
                        } else {
                            moduleInterface.tdxSetModuleActions(this.mContext, "tdxUnSubscribeHq", "", null, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            return 1;
            case 268464191:          //交易登录成功
            {
                // Runs only when the module is registered: slot 1 account info is passed on with
                // ReConnFlag set to 1.
                tdxModuleInterface tdxFramingModuleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
                if (tdxFramingModuleInterface != null) {
                    String zhInfo = data.getParamByNo(1);
                    JSONObject jsonArgMent = new JSONObject();
                    try {
                        jsonArgMent.put("ReConnFlag", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tdxFramingModuleInterface.tdxSetModuleActions(this.mContext, "tdxNotifyJyLoginSuc", zhInfo, jsonArgMent, null);
                }
                return 1;
            }
            case 268488815://自选股分组改变消息
            {
                // The case has no return inside its braces and reaches the return 1 that follows.
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "");
            }

            return 1;
            case 268488805://自选股改变消息
            {
                tdxTransfersDataTypeUtil.GetParseInt(data.getParamByNo(0),0);
                // Slot 1 feeds both updateZxgZDStkInfo and the notification payload; a null slot 2
                // is replaced with "" before updateZxgOperType.
                String sParam1 = data.getParamByNo(1);
                String sParam2 = data.getParamByNo(2);
                if (sParam2 == null)
                {
                    sParam2 = "";
                }
                tdxProcessHq.getInstance().updateZxgZDStkInfo(sParam1);
                tdxProcessHq.getInstance().updateZxgOperType(sParam2);
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgStateChanged", sParam1);
            }
            return 1;
        }
        return 0;
    }


    /**
     * 获取单例，首次调用时创建
     * @param mContext
     * @return
     */
    public static tdxOemMsgProcess initOemTdxMsgProcess(Context mContext) {
        // Double-checked locking: only the Context from the first call is stored, and later
        // callers' contexts are ignored.
        if (mTdxOemMsgProcess == null) {
            synchronized (tdxOemMsgProcess.class) {
                if (mTdxOemMsgProcess == null) {
                    mTdxOemMsgProcess = new tdxOemMsgProcess(mContext);
                }
            }
        }

        return mTdxOemMsgProcess;
    }

    /**
     * Same as initOemTdxMsgProcess, so it also creates the instance when none exists yet.
     */
    public static tdxOemMsgProcess getOemTdxMsgProcess(Context mContext) {
        return initOemTdxMsgProcess(mContext);
    }

    @Override
    public int getMsgPFlag() {
        return tdxOnMsgProcessImp.FLAG_SUBMAIN;
    }

    /**
     * No view is supplied before creation; returning null leaves view creation to other handlers.
     */
    @Override
    public UIViewBase onPreCreateView(Context context, int nStyle, Bundle bundle) {
        return null;
    }
}

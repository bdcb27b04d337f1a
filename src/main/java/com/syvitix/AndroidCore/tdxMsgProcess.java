/*
 * Dispatches handler messages and root-view notifications into view creation, layout and bar
 * changes, trade-lock handling and module calls. onActivityMsgHandle switches on Message.what and
 * builds or re-shows UIViewBase instances through UIViewManage and UILayoutManage, returning 1
 * when it acted. OnRootViewNotify switches on integer notify ids with a tdxParam; many of its
 * cases post new Messages to the shared handler whose codes match cases in onActivityMsgHandle, so
 * the two switches feed each other asynchronously. onProcessNotify takes JSON OEM notifications
 * from the root view and from every main view opened here, and opens pages by MSGTYPE.
 * ProcessLockJy and ProcessHkLockJy compare tdxProcessJy timers to lock or quit the trade session,
 * and they share the mJyLockTime field.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.syvitix.Android.tdxYhtGuideMsgBoxMgr;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxFuncs.UtilFuncHq;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxOpenFlutterUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UIPadBottomBar;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import com.syvitix.toolbar.UIPhoneTopBar;
import com.syvitix.toolbar.UITopBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the OnTdxMsgHandleListener callbacks. Every collaborator is fetched once from the
 * tdxAppFuncs singleton in the constructor. The constructor dereferences the root view straight
 * away, so tdxAppFuncs must already hold it when an instance is built.
 */
public class tdxMsgProcess implements tdxOnMsgProcessImp.OnTdxMsgHandleListener {
    /**
     * Public key strings; nothing in this class reads them.
     */
    public static final String KEY_TDXMAINACTIVITYONRESUME = "tdxMainActivityOnResume";
    public static final String KEY_TDXMAINACITVITYONPAUSE = "tdxMainActivityOnPause";

    /**
     * The single shared instance, created lazily by initTdxMsgProcess. Later calls return it and
     * ignore their Context argument.
     */
    private static tdxMsgProcess mTdxMsgProcess;

    /**
     * Set only when the constructor's Context is an Activity. Several cases call setContentView,
     * finish or setRequestedOrientation on it directly, so callers are expected to pass an
     * Activity.
     */
    private Activity mActivity = null;
    protected UIViewManage mUIViewManage = null;
    protected UILayoutManage mUILayoutManage = null;
    /**
     * The shared handler from tdxAppFuncs. Many OnRootViewNotify cases post a Message here with a
     * code that matches a case in onActivityMsgHandle, and the 1000 ms and 100 ms delayed session
     * quits also run through it.
     */
    public Handler mHandler = null;

    private Context mContext;
    private RootView mRootView = null;
    /**
     * Auto-exit threshold read from frame config JYLOCKTIME, default 0. Any value below 1 turns
     * off the exit step of ProcessLockJy. ProcessHkLockJy overwrites the field from tdxProcessJy
     * on every call, and ProcessLockJy then sees that value.
     */
    private int mJyLockTime = 0;
    // 是否是交易被踢提示框打开的标志
    private boolean mbIsJyKickDilgOpenFlag = false;
    // 行情广告是否使用flutter
    private boolean mbUseFlutterHqgg;
    /**
     * Caches the managers, handler and root view, then routes the root view's OEM JSON
     * notifications to onProcessNotify. It also reads the lock-exit threshold and the flutter
     * flag. mRootView has to be fetched before the listener is attached to it.
     */
    public tdxMsgProcess(Context context) {
        mContext = context;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }

        mUIViewManage = tdxAppFuncs.getInstance().GetViewManage();
        mUILayoutManage = tdxAppFuncs.getInstance().GetUILayoutManage();
        mHandler = tdxAppFuncs.getInstance().GetHandler();
        mRootView = tdxAppFuncs.getInstance().GetRootView();
        mRootView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject strObj) {

            	return onProcessNotify(strObj);
            }
        });
        mJyLockTime =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOCKTIME", 0);
        // flutter 该功能先默认关闭
        mbUseFlutterHqgg = (tdxAppFuncs.getInstance().GetQsCfgIntHQ("FLUTTERGG" , 0) == 1 ) ;
        // Overrides the FLUTTERGG value read just above. mbUseFlutterHqgg is therefore false for
        // every instance, and GGVIEW in onProcessNotify always opens view 0x2F070000 instead of
        // the flutter page.
        mbUseFlutterHqgg = false;
    }

    /**
     * Lazy singleton accessor. The first call builds the instance with its Context; every later
     * call returns that same instance, and its Context argument has no effect.
     */
    public static tdxMsgProcess initTdxMsgProcess(Context context) {
        if (mTdxMsgProcess == null) {
            mTdxMsgProcess = new tdxMsgProcess(context);
        }
        return mTdxMsgProcess;
    }

    /**
     * Returns null for every view id and bundle, so this listener never supplies a view ahead of
     * creation.
     */
    @Override
    public UIViewBase onPreCreateView (Context context, int nViewId, Bundle data) {
        return null ;
    }

    @Override
    public int getMsgPFlag() {
        return 0x1001 ;
    }

    /**
     * Dispatches a handler Message by its what code. It returns 1 when a case handled the message,
     * and 0 for unknown codes or cases that end with break. Several cases that do act still return
     * 0: 0x50000074, 0x50000077, 0x5000007B, 0x50000087, 0x50000097 and the early exits of
     * 0x50000014. The meaning of arg1, arg2, data and obj differs per case: view id, open type,
     * bundle or creator listener.
     */
    @Override
    public int onActivityMsgHandle(Message msg) {
        UIViewBase oViewBase = null ;
        switch (msg.what) {
            // 0x50000001 opens a main view with arg1 as the view id and arg2 as the open type.
            // 0x500000A9 follows the same path for the first view at startup, reloading the
            // default layout before and setting the run state and first-view callback after.
            case 0x50000001:
            case 0x500000A9:
            {
                if (msg.what == 0x500000A9) {
                    mUILayoutManage.LoadDefaultLayout();
                }
                Bundle data = msg.getData();
                // Tags the bundle with open metadata when its tdxItemInfo string names a
                // configured item. The __ZDOPENTYPE check skips bundles that are already tagged,
                // so these fields are written at most once per bundle. A missing string or an
                // unknown key leaves the bundle untouched.
                if (null != data && null != tdxFrameCfgV3.getInstance() && !data.containsKey("__ZDOPENTYPE")){
                    String tdxItemInfo = data.getString("tdxItemInfo");
                    tdxItemInfo oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(tdxItemInfo);
                    if (null != oItemInfo) {
                        JSONObject oResult = new JSONObject() ;
                        try {
                            // OpenID and OpenType store arg1 and arg2 as decimal JSON numbers; for
                            // example, an arg1 of 0x32060000 is written as OpenID 839254016.
                            oResult.put("OpenID",msg.arg1);
                            oResult.put("OpenType",msg.arg2);

                            data.putString("__ZDOPENTYPE","tdxOpenView");
                            data.putString("__ZDOPENPARAM",oResult.toString());
                            // __ZDURI is serialized after __ZDOPENTYPE and __ZDOPENPARAM are put,
                            // so the stored string already contains both. __ZDNAME is added after
                            // it and is not part of that string.
                            data.putString("__ZDURI", tdxStaticFuns.parcel2String(data));
                            data.putString("__ZDNAME",oItemInfo.mstrTitle);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A null view from CreateUIView ends the case with 0 before any layout change, so
                // the current screen stays as it was.
                oViewBase = mUIViewManage.CreateUIView(mActivity, msg.arg1, msg.arg2, data);
                if (oViewBase == null) {
                    return 0;
                }
                if (data != null) {
                    oViewBase.setBundleData(data);
                }
                // Only a tdxCreatorListener in msg.obj is attached; any other object in obj is
                // ignored.
                if (null != msg.obj && msg.obj instanceof ITdxUIViewBase.tdxCreatorListener) {
                    oViewBase.SetTdxCreatorListener((ITdxUIViewBase.tdxCreatorListener)msg.obj);
                }
                // The bar type follows the requested view id. The main layout is installed before
                // the view is initialised and added to it.
                tdxAppFuncs.getInstance().GetTdxAndroidCore().SetBarType(msg.arg1);
                mActivity.setContentView(mUILayoutManage.GetMainLayout());
                // A view that UIViewManage already initialised is only reset with InitState. A new
                // one is built with InitView against the shared handler and the activity.
                if (!oViewBase.IsInitialized()) {
                    oViewBase.InitView(mHandler, mActivity);
                }
                else
                {
                    oViewBase.InitState() ;
                }
                // Once the view sits in the main layout, its bars are created and it is activated.
                // Like the root view, every view opened here routes its OEM JSON notifications to
                // onProcessNotify.
                mUILayoutManage.AddMainView(oViewBase);
                UIViewManage.CreateBarByViewBase(mContext, oViewBase);
                oViewBase.tdxActivity();
                oViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                    @Override
                    public String onOemNotify(JSONObject strObj) {

                        return onProcessNotify(strObj);
                    }
                });
                // Run state 3 is set only after the first view is in place. After that,
                // tdxMainActivity is told through onFisrtViewLoaded.
                if (msg.what == 0x500000A9) {
                    tdxAppFuncs.getInstance().__SetTdxAppRunStat(3);
                    if (mActivity != null && mActivity instanceof tdxMainActivity) {
                        ((tdxMainActivity)mActivity).onFisrtViewLoaded();
                    }
                }
                return 1;
            }
            // Hands the whole message to UIViewManage.OnViewNotify.
            case 0x50000003:
                mUIViewManage.OnViewNotify(msg);
                return 1;
            // Startup routing. Pad style reloads the default layout, then queues the first view
            // through 0x50000001 with open type 2 and sub view 0x20E00000 with arg2 5 through
            // 0x50000025. Phone style may hand the start page to an OEM hook or to the first
            // configured item before falling back to 0x500000A9.
            case 0x50000005:
            {
                if (tdxAppFuncs.getInstance().IsPadStyle())  //平板模式
                {
                    mUILayoutManage.LoadDefaultLayout();
                    Message createmsg = new Message();
                    createmsg.what = 0x50000001;
                    createmsg.arg1 = mUIViewManage.GetFirstViewId(null);
                    createmsg.arg2 = 2;
                    mHandler.sendMessage(createmsg);

                    Message createbottombarmsg = new Message();
                    createbottombarmsg.what = 0x50000025;
                    createbottombarmsg.arg1 = 0x20E00000;
                    createbottombarmsg.arg2 = 5;
                    mHandler.sendMessage(createbottombarmsg);
                }
                else { //手机模式
                    Bundle bundle = new Bundle();
                    if (null != tdxFrameCfgV3.getInstance()) {
                        OemResultTemp<Object> oResultTemp = new OemResultTemp<>();
                        oResultTemp.resultObj = mActivity;
                        String strRet = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_ZDYDEAFULT_STARTUPPAGE", null, null, oResultTemp, null);
                        // An OEM module that answers "#ProcessED#" owns the start page. Returning
                        // 0 here also skips the risk warning, the init-intent handling and the
                        // shared-link opening at the end of this case.
                        if (!TextUtils.isEmpty(strRet) && TextUtils.equals("#ProcessED#", strRet)) {
                            return 0;
                        }
                        // When FrameCfg V3 has a first item, it is opened through the item click
                        // process and the case returns 0, so the code after the phone branch does
                        // not run. Here the init intent is processed with a 2000 ms delay,
                        // followed by a login-result notification with code 0 and empty strings.
                        com.syvitix.FrameCfg.tdxItemInfo oItemInfo = tdxFrameCfgV3.getInstance().GetFisrtItem();
                        if (oItemInfo != null) {
                            tdxAppFuncs.getInstance().__SetTdxAppRunStat(3);
                            mUILayoutManage.LoadDefaultLayout();
                            ((tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess()).onClickZdyListItem(oItemInfo, null);

                            if (mActivity != null && mActivity instanceof tdxMainActivity) {
                                ((tdxMainActivity)mActivity).onFisrtViewLoaded();
                            }
                            if (tdxAppFuncs.getInstance().GetInitIntent() != null) {
                                tdxRecPushMsg.processPushItentDelay(mContext, tdxAppFuncs.getInstance().GetInitIntent(), null, 2000);
                                tdxAppFuncs.getInstance().GetServiceConnObservable().OnServiceConnLoginReusltObs(0,"","");
                            }
                            return 0;
                        }
                    }
                    // Fallback when no first item is configured. The bundle passed to
                    // GetFirstViewId travels with the 0x500000A9 message, which then takes the
                    // first-view path of the 0x50000001 case.
                    int iViewId = mUIViewManage.GetFirstViewId(bundle);
                    Message createmsg = new Message();
                    createmsg.what = 0x500000A9;
                    createmsg.arg1 = iViewId;
                    createmsg.arg2 = 2;
                    createmsg.setData(bundle);
                    mHandler.sendMessage(createmsg);
                }

                // Shown only when frame config JYCSVER is 1, as a message box with a fixed
                // risk-warning text.
                if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYCSVER", 0) == 1) {
                    String strWarn = "重大风险紧急警示提示\r\n"+
                            "尊敬的投资者：\r\n" +
                                "    欣泰电气（现名称“*欣泰”，代码“300372”）因欺诈发行及信息披露违法违规受到中国证监会行政处罚，现该股进入退市程序，风险较大。根据《创业板上市规则》，欣泰电气欺诈发行暂停上市后不能恢复上市，且创业板没有重新上市的制度安排，提醒投资者密切关注该股投资风险。为了防止误操作情况发生，保护投资者合法权益，如投资者需要买入该股票，请及时联系您开户营业部或示例证券客户服务热线400-000-0000进行咨询。\r\n"+
                            "    示例证券郑重提示投资者：投资有风险，入市需谨慎！\r\n"+
                                    "\t\t\t\t\t示例证券股份有限公司\r\n"+
                                    "\t\t\t\t\t2016年7月13日";
                    mRootView.tdxMessageBox(strWarn);
                }

                //处理启动时的intent
                if (tdxAppFuncs.getInstance().GetInitIntent() != null) {
                    // In this path the init intent is handled at once, unlike the 2000 ms delayed
                    // call in the configured-first-item path.
                    tdxRecPushMsg.processPushItent(mContext, tdxAppFuncs.getInstance().GetInitIntent(), null);
                }

                // A non-empty shared id from tdxMainActivity opens view 0x32060000 with a web page
                // path built from it. For example, an id "123" yields
                // zbshare/zb/detail.html?id=123.
                String strJsonParam = ((tdxMainActivity)tdxAppFuncs.getInstance().getMainActivity()).GetZxingShareUrl();
                if ( strJsonParam != null && !strJsonParam.isEmpty() ) {
                    Bundle oBundle = new Bundle() ;
                    oBundle.putString("webpage","zbshare/zb/detail.html?id="+strJsonParam);
                    oBundle.putString("name","指标详情");
                    Message openMsg = new Message();
                    openMsg.what = 0x50000001;
                    openMsg.arg1 = 0x32060000;
                    openMsg.arg2 = 2;
                    openMsg.setData(oBundle);
                    mHandler.sendMessage(openMsg);
                }

                return 1;
            }

            // Sets the top bar type from arg1 and the current layout style, then reinstalls the
            // main layout. Without a top bar nothing changes.
            case 0x50000006:
            {
                UITopBar oTopBar = mUIViewManage.GetTopBar();
                if (oTopBar != null) {
                    oTopBar.SetToolbarType(msg.arg1, mUILayoutManage.GetLayoutStyle());
                    mActivity.setContentView(mUILayoutManage.GetMainLayout());
                }
                return 1;
            }

            // arg1 0 sets the one-time hide and 1 resets it. Any other value only reinstalls the
            // main layout.
            case 0x5000000D:
                if (msg.arg1 == 0) {
                    mUILayoutManage.SetHidePmdOneTime();
                } else if (msg.arg1 == 1) {
                    mUILayoutManage.ResetHidePmdOneTime();
                }
                mActivity.setContentView(mUILayoutManage.GetMainLayout());
                return 1;
            // Passes an empty tdxParam to the bottom bar's onNotify under the same code, when a
            // bottom bar exists.
            case 0x5000000E:
            {
                tdxParam param1 = new tdxParam();
                UIBottomBar oBotBar = mUIViewManage.GetBottomBar();

                if (oBotBar != null) {
                    oBotBar.onNotify(0x5000000E, param1, 0);
                }
                return 1;
            }

            // obj is the target view. The text under data key "text" is sent on with the code and
            // arg1. Nothing is sent when the view or the text is missing.
            case 0x5000000F:
            case 0x50000010:
            {
                oViewBase = (UIViewBase) msg.obj;
                Bundle indatadata = msg.getData();
                String strData = indatadata.getString("text");
                if (oViewBase != null && strData != null) {
                    oViewBase.SendNotify(msg.what, msg.arg1,
                            strData, 0);
                }
                return 1;
            }

            // Back handling. If tdxStaticFuns.testNeedJumpJysy() is true, or landscape video is
            // playing, the case breaks and returns 0. During landscape video a back request
            // therefore only rotates to portrait.
            case 0x50000014:
                if (tdxStaticFuns.testNeedJumpJysy())
                    break;
                if (tdxAppFuncs.getInstance().isInVideoLandscape()){
                    tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                }
                // On pad style, leaving a current view of type 0x20F00000 first clears the main
                // view state. It then queues 0x50000036 so the toolbar is reset from the layout
                // style.
                if (null != mUIViewManage.GetCurView() && mUIViewManage.GetCurView().mViewType == 0x20F00000 && tdxAppFuncs.getInstance().IsPadStyle() ) {
                    mUILayoutManage.ChgMainViewStat(false);
                    Message oReChgLayoutStyle = new Message();
                    oReChgLayoutStyle.what = 0x50000036;
                    mHandler.sendMessage(oReChgLayoutStyle);
                }
                // On phone style the current view gets the back key first, and a true result ends
                // handling with 1. arg1 == 1 skips this offer and goes straight to the view-stack
                // check below.
                if (null != mUIViewManage.GetCurView()
                        && tdxAppFuncs.getInstance().IsPhoneStyle()) {
                    if (msg.arg1 != 1 && mUIViewManage.GetCurView().onKeyDown(KeyEvent.KEYCODE_BACK, null))
                        return 1;
                }

                // When GetBackUIView() reports 3 and the current view has a show view, the screen
                // is rebuilt around that view. It follows the same sequence as the 0x50000001
                // case, plus the status bar colour, bottom-bar focus on the view type, and
                // tdxReActivity after tdxActivity.
                if (mUIViewManage.GetBackUIView() == 3
                        && null != mUIViewManage.GetCurView()
                        && mUIViewManage.GetCurView().GetShowView() != null) {
                    TdxFunctionUtil.setStatusBarState(mContext, tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                    tdxAppFuncs.getInstance().GetTdxAndroidCore().SetBarType(
                            mUIViewManage.GetCurView().mViewType);
                    mActivity.setContentView(mUILayoutManage.GetMainLayout());
                    mUILayoutManage.AddMainView(mUIViewManage.GetCurView());
                    UIViewManage.CreateBarByViewBase(mContext,
                            mUIViewManage.GetCurView());
                    mUIViewManage.GetBottomBar().SetFoucsBtn(
                            mUIViewManage.GetCurView().mViewType);
                    mUIViewManage.GetCurView().tdxActivity();
                    mUIViewManage.GetCurView().tdxReActivity();
                }
                return 1;

            // Sets the top bar text from data "txt". When a current view exists, SetTopbarText()
            // on it decides first, and only a return of 0 lets this text through. With no current
            // view the text is always applied.
            case 0x50000017:
            {
                Bundle mnData = msg.getData();
                String titiletxt = mnData.getString("txt");
                int domain = mnData.getInt("int");
                if (titiletxt != null) {
	                UITopBar oBarTopBar = mUIViewManage.GetTopBar();
                    if (oBarTopBar != null) {
                        if (mUIViewManage.GetCurView() != null) {
                            if (mUIViewManage.GetCurView().SetTopbarText() == 0) {
                                oBarTopBar.SetToolBarText(titiletxt);
                            }
                        }
                        else
                        {
                            oBarTopBar.SetToolBarText(titiletxt);
                        }
                        mActivity.setContentView(mUILayoutManage.GetMainLayout());
                    }
                }
                return 1;
            }
            // Exits through the root view. arg1 1 with arg2 0 then queues 0x50000041, which clicks
            // the bottom bar "SY" button. A Message built with only arg1 = 1 qualifies, because
            // arg2 defaults to 0; the dialog cases 8962 and 8963 in OnRootViewNotify send exactly
            // that.
            case 0x5000001D:
                tdxAppFuncs.getInstance().GetRootView().ExitJy();
                if (msg.arg1 == 1 && msg.arg2 == 0) {
                    mHandler.sendEmptyMessage(0x50000041);
                }
                return 1;

            // Creates a sub view with open type 5 and adds its root view to the sub area. Only
            // view id 0x50040000 receives the message data. Unlike 0x50000001, it is always
            // initialised with InitView and never re-shown through InitState.
            case 0x50000025:
            {
                oViewBase = mUIViewManage.CreateUIView(mActivity, msg.arg1, 5);
                if (msg.arg1 == 0x50040000)
                    oViewBase.setBundleData(msg.getData());
                View view = oViewBase.InitView(mHandler, mActivity);
                mUILayoutManage.AddSubView(view);
                UIViewManage.CreateBarByViewBase(mContext, oViewBase);
                oViewBase.tdxActivity();
                return 1;
            }
            case 0x50000026:
            	mUILayoutManage.SetTmpFullMainView();
            	return 1;
            // Restores the split layout. Both views return to normal state, and the toolbar
            // follows the current view's id.
            case 0x50000027:
            {
            	mUILayoutManage.SetRestoreView();
            	mUIViewManage.GetCurView().OnNormalState();
            	if(mUIViewManage.GetSubView() != null){
            		mUIViewManage.GetSubView().OnNormalState();
            	}
            	//设置顶部条的状态按钮
            	int tmpViewType = mUIViewManage.GetCurView().GetViewID();
            	mUIViewManage.GetTopBar().SetToolbarType(tmpViewType, mUILayoutManage.GetLayoutStyle());
		    	return 1;
            }
		    // Maximises the sub view: the main view is minimised, the sub view maximised, and the
		    // toolbar set from the sub view's id.
		    case 0x50000028:
            {
		    	mUILayoutManage.SetFullSubView();
		    	mUIViewManage.GetCurView().OnMinState();
            	if (mUIViewManage.GetSubView() != null) {
            		mUIViewManage.GetSubView().OnMaxState();
            	}

            	//设置顶部条的状态按钮
            	int topBarViewType = mUIViewManage.GetSubView().GetViewID();
            	mUIViewManage.GetTopBar().SetToolbarType(topBarViewType, mUILayoutManage.GetLayoutStyle());
		    	return 1;
            }
		    // Maximises the main view, minimises any sub view, and points the toolbar at the
		    // current view.
		    case 0x50000029:
            {
		    	mUILayoutManage.SetFullMainView();

		    	mUIViewManage.GetCurView().OnMaxState();
            	if(mUIViewManage.GetSubView() != null){
            		mUIViewManage.GetSubView().OnMinState();
            	}

            	//设置顶部条的状态按钮
            	int viewtype = mUIViewManage.GetCurView().GetViewID();
            	mUIViewManage.GetTopBar().SetToolbarType(viewtype, mUILayoutManage.GetLayoutStyle());

		    	return 1;
            }
            // Shows the text in data "ZSINFO" with arg1 on the bottom bar. OnRootViewNotify 8196
            // produces this message.
            case 0x5000002A:
            {
                UIBottomBar oZsBar = mUIViewManage.GetBottomBar();
                if (oZsBar != null) {
                    oZsBar.SetZsInfo(msg.getData().getString("ZSINFO"), msg.arg1);
                }
                return 1;
            }
            // Only a current view of type 0x20F00000 receives this code with arg1; other view
            // types ignore it.
            case 0x5000002D:
                if (mUIViewManage.GetCurView().mViewType == 0x20F00000) {
                    mUIViewManage.GetCurView().SendNotify(0x5000002D, msg.arg1, 0, 0);
                }
                return 1;
            // Sets the top bar title button from data "titlebtn", with arg1 as the second
            // argument. OnRootViewNotify 8197 sends it with arg1 2.
            case 0x5000002E:
            {
            	String qs_title = msg.getData().getString("titlebtn");
            	mUIViewManage.GetTopBar().SetTitleBtnInfo(qs_title, msg.arg1);

            	return 1;
            }
            // arg1 10 forces portrait and 11 forces landscape, matching what OnRootViewNotify
            // 268464154 sends. Any other value toggles from the orientation in the current
            // configuration.
            case 0x5000002F:
            	if (msg.arg1 == 10) {
            		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                	mUIViewManage.GetTopBar().SetTopBarPortrait();
                	mUILayoutManage.SetLayoutOrient(10);
				} else if (msg.arg1 == 11) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mUILayoutManage.SetLayoutOrient(11);
                    int topBarViewType = mUIViewManage.GetCurView().GetViewID();
                    {
                        mUIViewManage.GetTopBar().SetToolbarType(topBarViewType, mUILayoutManage.GetLayoutStyle());
                    }
				} else {
                    // 按当前屏幕方向切换
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mUIViewManage.GetTopBar().SetTopBarPortrait();
                        mUILayoutManage.SetLayoutOrient(10);
                    } else {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mUILayoutManage.SetLayoutOrient(11);
                        int topBarViewType = mUIViewManage.GetCurView().GetViewID();
                        {
                            mUIViewManage.GetTopBar().SetToolbarType(topBarViewType, mUILayoutManage.GetLayoutStyle());
                        }
                    }
				}

            	return 1;
            // Forwards arg1 as a decimal string to the root view under notify 8198.
            case 0x50000030:
            {
                tdxParam oRootParam = new tdxParam();
                oRootParam.setTdxParam(0, 0, String.valueOf(msg.arg1));
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8198, oRootParam);
                return 1;
            }
            case 0x50000031:
                tdxAppFuncs.getInstance().GetRootView().SendNotify(268464133, 5120, 0, 0);
                return 1;
            // Reached from OnRootViewNotify 8201. tdxMainActivity is cleaned up before finish(),
            // and then the process is killed, so nothing queued after this message runs.
            case 0x50000032:
                // 退出程序
                if (mActivity instanceof tdxMainActivity) {
                    ((tdxMainActivity) mActivity).tdxDestroy();
                }
                mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                return 1;
            case 0x50000034:
                tdxAppFuncs.getInstance().GetRootView().SendNotify(268464133, 5376, 0, 0);
                return 1;
            case 0x50000035:
                mUILayoutManage.ChgSubViewStat();
                return 1;
            // Layout style 3 makes the toolbar follow the sub view; any other style uses the
            // current view. Queued from the pad branch of 0x50000014.
            case 0x50000036:
            {
                int nCurViewId = mUIViewManage.GetCurView().GetViewID();
                int nToolbarViewId = mUILayoutManage.GetLayoutStyle() == 3 ? mUIViewManage.GetSubView().GetViewID() : nCurViewId;
                mUIViewManage.GetTopBar().SetToolbarType(nToolbarViewId, mUILayoutManage.GetLayoutStyle());
                return 1;
            }
            case 0x50000037:
                mUIViewManage.GetBottomBar().UnSetBtnFoucs();
                return 1;
            case 0x50000038:
                mUIViewManage.GetBottomBar().SetLastFoucsBtnSel();
                return 1;
            // Only a UIPadBottomBar has this dialog to hide; other bar types are left alone.
            // 0x50000047 does the same through HideXtDlgNoBack.
            case 0x50000040:
            {
                UIBottomBar oPadBar = mUIViewManage.GetBottomBar();
                if (oPadBar instanceof UIPadBottomBar) {
                    ((UIPadBottomBar) oPadBar).HideXtDlg();
                }
                return 1;
            }
            // Clicks the bottom bar's "SY" button when a bottom bar exists. Reached from
            // 0x5000001D, 268484622 and 268464150.
            case 0x50000041:
            {
                UIBottomBar oSyBar = mUIViewManage.GetBottomBar();
                if (oSyBar != null) {
                    oSyBar.OnClickBtn("SY");
                }
                return 1;
            }
            // Shows a fixed no-network dialog with id 5632 and a single confirm button.
            case 0x50000042:
                tdxAppFuncs.getInstance().GetRootView().OpenDialog(5632, "提示1", "未检查到可用网络，请您先设置好网络！", "确定", null, null);
                return 1;
            case 0x50000047:
            {
                UIBottomBar oPadBar = mUIViewManage.GetBottomBar();
                if (oPadBar instanceof UIPadBottomBar) {
                    ((UIPadBottomBar) oPadBar).HideXtDlgNoBack();
                }
                return 1;
            }
            case 0x50000048:
            {
                tdxParam param = new tdxParam();
                UIBottomBar oBar = mUIViewManage.GetBottomBar();

                if (oBar != null) {
                    oBar.onNotify(0x50000048, param, 0);
                }
                return 1;
            }
            case 0x50000050:
            {
                UITopBar oPhoneTopBar = mUIViewManage.GetTopBar();
                if (oPhoneTopBar instanceof UIPhoneTopBar) {
                    ((UIPhoneTopBar) oPhoneTopBar).SetTopBarType(msg.arg1);
                }
                return 1;
            }
            case 0x50000051:
            {
                String strTopBarTxt = msg.getData().getString("topbartxt");
                UITopBar oTxtTopBar = mUIViewManage.GetTopBar();
                if (strTopBarTxt != null) {
                    oTxtTopBar.SetToolBarText(strTopBarTxt);
                }
                return 1;
            }
            case 0x5000005A:
                tdxAppFuncs.getInstance().GetRootView().OpenDialog(0, "提示", "尚未添加功能", null, "取消", null);
                return 1;
            // No break here. After the current view is notified with what, arg1 and arg2, control
            // falls into 0x50000060, so the view's show view is also invalidated.
            case 0x50001086:
                if (null != mUIViewManage.GetCurView()) {
                    mUIViewManage.GetCurView().SendNotify(msg.what, msg.arg1, msg.arg2, 0);
                }
            // Also queued by OnRootViewNotify 268464156.
            case 0x50000060:  //刷新视图
                if (null != mUIViewManage.GetCurView()) {
                	mUIViewManage.GetCurView().GetShowView().invalidate();
                }
                return 1;
            // Passes arg1 as a decimal string in a tdxParam to the current view's onNotify.
            case 0x50000073:
            	if(null != mUIViewManage.GetCurView()) {
            		tdxParam reGetParam = new tdxParam();
            		reGetParam.setTdxParam(0, 0, "" + msg.arg1);
            		mUIViewManage.GetCurView().onNotify(0x50000073, reGetParam, 0);
            	}
            	return 1;
            // Notifies the current view, but ends with break, so the return value is 0; 0x50000077
            // behaves the same way.
            case 0x50000074:
                if (null != mUIViewManage.GetCurView()) {
                    mUIViewManage.GetCurView().SendNotify(0x50000074, 0, 0, 0);
                }
                break;
            case 0x50000077:
                if (null != mUIViewManage.GetCurView()) {
                    mUIViewManage.GetCurView().SendNotify(0x50000077, 0, 0, 0);
                }
                break;

            // Routes order data. With frame V3, any current view receives it. Otherwise only a
            // current 0x51200000 view does; if another view is showing, view 0x51200000 is opened
            // with the data and open type 2. OnRootViewNotify 268464149 and 268464162 feed this
            // case.
            case 0x5000007B:
            {
                Bundle wtData = msg.getData();
                Message wtmessage = new Message();
                UIViewBase wtUIViewBase = mUIViewManage.GetCurView();
                if (tdxAppFuncs.getInstance().IsUseFrameV3())
                {
                    if (wtUIViewBase != null)
                        wtUIViewBase.SetWtData(wtData);
                }
                else if (wtUIViewBase != null && wtUIViewBase.mViewType == 0x51200000) {
                    wtUIViewBase.SetWtData(wtData);
                } else {
                    wtmessage.what = 0x50000001;
                    wtmessage.arg1 = 0x51200000;
                    wtmessage.arg2 = 2;
                    wtmessage.setData(wtData);
                    mHandler.sendMessage(wtmessage);
                }
                break;
            }

            // Same routing for SetXychData, without the frame V3 branch.
            case 0x50000087:
            {
                Bundle getData = msg.getData();
                Message getXychdata = new Message();
                UIViewBase getUIViewBase = mUIViewManage.GetCurView();
                if (getUIViewBase != null && getUIViewBase.mViewType == 0x51200000) {
                    getUIViewBase.SetXychData(getData);
                } else {
                    getXychdata.what = 0x50000001;
                    getXychdata.arg1 = 0x51200000;
                    getXychdata.arg2 = 2;
                    getXychdata.setData(getData);
                    mHandler.sendMessage(getXychdata);
                }
                break;
            }
            // Hands the data to any current view, whatever its type.
            case 0x50000097:
            {
                Bundle setXychData = msg.getData();
                Message setmessage = new Message();
                UIViewBase setUIViewBase = mUIViewManage.GetCurView();
                if (setUIViewBase != null) {
                    setUIViewBase.SetXychData(setXychData);
                }
                break;
            }
            // Runs the action in "jyloginedaction", with "jyloginedparam" as its argument.
            // "jymenu" opens the configured item keyed by the param. "openjywebview" opens view
            // 0x32060000 with the data. "oemlogin" and "weblogin" call back the web controller
            // keyed by the param, with 1 and 0 respectively. Any other non-empty action goes to
            // the current view.
            case 0x500000A2:
            {
                // 交易登录完成后的处理
                Bundle loginedData = msg.getData();
                if (loginedData != null) {
                    String strAction = loginedData.getString("jyloginedaction");
                    String strActionParam = loginedData.getString("jyloginedparam");
                    if (strAction != null && !strAction.isEmpty()) {
                        if (strAction.equals("jymenu")) {
                            if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null) == 1
                                    && !TextUtils.isEmpty(strActionParam)
                                    && TextUtils.equals("tdxLoginTrade", strActionParam)) {
                                String strLoginAns = loginedData.getString("jyLoginAns");
                                // With OEMKEY_XC_VERSION 1 and param tdxLoginTrade, the login
                                // answer goes to the tdxLoginTrade function. Its callback does
                                // nothing, and the case returns 1 without opening an item.
                                tdxAppFuncs.getInstance().tdxFuncCall(mContext, "", "tdxLoginTrade", strLoginAns,
                                        new tdxWebViewCtroller.tdxWebCallListener() {
                                    @Override
                                    public void onCallBackListener(String szFuncName, String szResult, int nCode, String szParam) {}
                                });
                                return 1;
                            }
                            // An unknown key opens nothing. msg.obj is passed on only when it is a
                            // tdxCreatorListener.
                            tdxItemInfo oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(strActionParam);
                            if (oItemInfo != null) {
                                ((tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess()).onClickZdyListItem(oItemInfo, loginedData,
                                        msg.obj != null && msg.obj instanceof ITdxUIViewBase.tdxCreatorListener
                                                ? (ITdxUIViewBase.tdxCreatorListener) msg.obj : null);
                            }
                        } else if (strAction.equals("openjywebview")) {
                            Message webMsg = new Message();
                            webMsg.what = 0x50000001;
                            webMsg.arg1 = 0x32060000;
                            webMsg.arg2 = 2;
                            // The original obj travels with the new message, so a creator listener
                            // reaches the 0x50000001 case.
                            webMsg.obj = msg.obj;
                            webMsg.setData(loginedData);
                            mHandler.sendMessage(webMsg);
                        } else if (strAction.equals("oemlogin")) {
                            String strLoginAns = loginedData.getString("jyLoginAns");
                            tdxWebViewCtroller oCtroller = tdxWebViewCtroller.GetWebViewCtrollerByKey(strActionParam);
                            if (oCtroller != null) {
                                oCtroller.OnWebCallBack(1, strActionParam, strLoginAns);
                            }
                        } else if (strAction.equals("weblogin")) {
                            String strLoginAns = loginedData.getString("jyLoginAns");
                            tdxWebViewCtroller oCtroller = tdxWebViewCtroller.GetWebViewCtrollerByKey(strActionParam);
                            if (oCtroller != null) {
                                oCtroller.OnWebCallBack(0, strActionParam, strLoginAns);
                            }
                        } else if (mUIViewManage.GetCurView() != null) {
                            mUIViewManage.GetCurView().SendNotify(0x500000A2, strAction, strActionParam, 0);
                        }
                    }
                }
                return 1;
            }
        	case 0x5000107E:
        		//发送子view调用主view的方法的消息
                if (null != mUIViewManage.GetCurView()) {
                    mUIViewManage.GetCurView().SendNotify(msg.what, msg.arg1, msg.arg2, msg.obj, 0);
                }

        		return 1;
            default:
                break;
        }

        return 0 ;
    }

    /**
     * Checks the trade-lock timers; called from OnRootViewNotify 268484641. XG mode is handed to
     * ProcessHkLockJy, and OEMKEY_HBZQ_VERSION 1 turns both steps off. Otherwise it locks trading
     * once a lock timeout has passed on a logged-in session. Separately, it quits the trade
     * session once the mJyLockTime threshold passes. Both steps can run in the same call.
     */
    public void ProcessLockJy() {
        if (tdxAppFuncs.getInstance().IsXGMode())
        {
            ProcessHkLockJy() ;
            return ;
        }
        if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_HBZQ_VERSION", null, null) == 1)
            return ;

        tdxProcessJy.getInstance().LockJyTimeOnTimer();
        // Locks when the limit from GetOutoLockJyTime is below either GetLockJyTime or
        // GetCurrentTimeDiff. IsTradeLock keeps an already locked session from being toasted,
        // notified and stepped back again on each call.
        if ( (tdxProcessJy.getInstance().GetOutoLockJyTime() < tdxProcessJy.getInstance().GetLockJyTime()
                || tdxProcessJy.getInstance().GetOutoLockJyTime() < tdxProcessJy.getInstance().GetCurrentTimeDiff())
                && !tdxProcessJy.getInstance().IsTradeLock()) {
            // Only a logged-in trade session whose query_curjytype is not "99" is locked.
            if (tdxAppFuncs.getInstance().IsJyLogin(-1) && !tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "").equals("99")) {
                tdxAppFuncs.getInstance().ToastTs("交易已锁定");
                tdxProcessJy.getInstance().SetTradeLock(true);

                try {
                    // KEY_UNLOCKJY subscribers receive {"callback":"OnTdxTradeLock"}.
                    JSONObject subscribeDataObj = new JSONObject();
                    subscribeDataObj.put("callback", "OnTdxTradeLock");
                    tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_UNLOCKJY", subscribeDataObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //判断是否返回 在锁定交易
                if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_JYLOCK_DOBACK", null, null) != 1) {
                    // Unless OEMKEY_JYLOCK_DOBACK answers 1, an empty JYSYID config always steps
                    // back one page. A set JYSYID steps back only when the current page's item id
                    // is non-empty and differs from it.
                    String strOpenID = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYSYID", "");
                    if (TextUtils.isEmpty(strOpenID)) {
                        tdxStaticFuns.DoBack();
                    } else {
                        if (null != tdxFrameCfgV3.getInstance() && null != mUIViewManage) {
                            UIViewBase oCurView = mUIViewManage.GetCurView();
                            if (oCurView != null && oCurView.GetBaseItemInfo() != null
                                    && !TextUtils.isEmpty(oCurView.GetBaseItemInfo().mstrID)
                                    && !TextUtils.equals(oCurView.GetBaseItemInfo().mstrID, strOpenID)) {
                                tdxStaticFuns.DoBack();
                            }
                        }
                    }
                }
                else
                {
                    // With the OEMKEY_JYLOCK_DOBACK override, the page steps back only when its
                    // item id starts with Trade, Stock or Credit and is neither "Trade.Stock" nor
                    // "Trade.Credit". For example, "Trade.Query" steps back, while "Trade.Credit"
                    // stays.
                    if ( null != mUIViewManage && mUIViewManage.GetCurView() != null ) {
                        UIViewBase oCurView = mUIViewManage.GetCurView();
                        if (oCurView != null && oCurView.GetBaseItemInfo() != null
                            && !TextUtils.isEmpty(oCurView.GetBaseItemInfo().mstrID)
                            && !TextUtils.equals(oCurView.GetBaseItemInfo().mstrID, "Trade.Stock"))
                        {
                            if ( !TextUtils.equals(oCurView.GetBaseItemInfo().mstrID, "Trade.Credit")
                                && ( oCurView.GetBaseItemInfo().mstrID.startsWith("Trade")
                                || oCurView.GetBaseItemInfo().mstrID.startsWith("Stock")
                                || oCurView.GetBaseItemInfo().mstrID.startsWith("Credit") ) )
                            {
                                tdxStaticFuns.DoBack() ;
                            }
                        }
                    }
                }

                // LOCKJYTZ, default "SY", names the bottom-bar target after locking. "Trade" is
                // clicked only on a UIPhoneBottomBarV3 whose current menu id is already "Trade";
                // any other id is clicked on any bottom bar.
                UIBottomBar oBotomBar = mUIViewManage.GetBottomBar();
                if (oBotomBar != null) {
                    String strID = tdxAppFuncs.getInstance().GetQsCfgStringFrame("LOCKJYTZ", "SY");
                    if ( strID.equals("Trade") ) {
                        if (oBotomBar instanceof UIPhoneBottomBarV3 && strID.equals(UIPhoneBottomBarV3.getCurMenuId())) {
                            ((UIPhoneBottomBarV3)oBotomBar).onClickImgBtn(strID, true);
                        }
                    }
                    else {
                        oBotomBar.OnClickBtn(strID);
                    }
                }

                // Runs tdxIntentProcess back-key handling when an instance exists.
                if ( tdxIntentProcess.getTdxIntentProcess(null) != null ) tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
            }
        }

        // 配置了自动退出交易时间，超时后退出交易并提示重新登录
        if (mJyLockTime >= 1) {
            // Same comparison, with GetOutoLockExitJyTime(mJyLockTime) as the limit. It does not
            // test IsTradeLock, so it also runs for a locked session, which is unlocked after the
            // quit.
            if ( (tdxProcessJy.getInstance().GetOutoLockExitJyTime(mJyLockTime) < tdxProcessJy.getInstance().GetLockJyTime()
                    || tdxProcessJy.getInstance().GetOutoLockExitJyTime(mJyLockTime) < tdxProcessJy.getInstance().GetCurrentTimeDiff())
                    ) {
                if (tdxAppFuncs.getInstance().IsJyLogin(-1) && !tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "").equals("99")) {
                    // 交易退出登录
                    tdxAppFuncs.getInstance().SetModuleActions("QuitTrade", "", this);
                    tdxProcessJy.getInstance().SetTradeLock(false);

                    // Button 1 starts a TM_LOGINJY action with jyloginedaction "oemlogin". The
                    // lock timer is reset only when that action reports back through
                    // OnNotifyCreator.
                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0,
                            "温馨提示",
                            "连接已关闭，请重新登录", "确定", null, new UIDialogBase.tdxDialogClickListener() {
                                @Override
                                public void OnClickBtn(int iBtnId) {
                                    if (iBtnId == 1) {
                                        JyFuncManage oFunc = new JyFuncManage(mContext);
                                        Bundle oBundle = new Bundle();
                                        oBundle.putString("jyloginedaction", "oemlogin");
                                        oFunc.ProcessJyActionEx("TM_LOGINJY", oBundle, new ITdxUIViewBase.tdxCreatorListener() {
                                            @Override
                                            public void OnNotifyCreator(String viewType, String creatorFlag) {
                                                tdxProcessJy.getInstance().InitLockJyTime() ;
                                            }
                                        });
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Lock and auto-exit for XG mode. mJyLockTime is refreshed from tdxProcessJy rather than from
     * config. The exit decision is made first, so a session due to exit is not locked in the same
     * call. Unlike ProcessLockJy, it always steps back one page when locking and resets the lock
     * timer before showing the exit dialog. On confirm it can jump to a configured page instead of
     * logging in again.
     */
    private void ProcessHkLockJy() {
        mJyLockTime = tdxProcessJy.getInstance().getOutoLockExitJyTime();
        tdxProcessJy.getInstance().LockJyTimeOnTimer();

        // 自动退出交易优先于锁定逻辑
        boolean bNeedExitJy = false ;
        // Same exit test as ProcessLockJy. It only sets bNeedExitJy; the quit happens after the
        // lock block.
        if (mJyLockTime >= 1) {
            if ((tdxProcessJy.getInstance().GetOutoLockExitJyTime(mJyLockTime) < tdxProcessJy
                    .getInstance().GetLockJyTime() || tdxProcessJy.getInstance()
                    .GetOutoLockExitJyTime(mJyLockTime) < tdxProcessJy.getInstance()
                    .GetCurrentTimeDiff())) {
                if (tdxAppFuncs.getInstance().IsJyLogin(-1)
                        && !tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "")
                        .equals("99")) {
                    bNeedExitJy = true ;
                }
            }
        }
        // Locks only when the session is not already locked and no exit is due. For example, with
        // both timeouts passed on a logged-in session, bNeedExitJy is true, the lock block is
        // skipped, and the session is quit below.
        if ((tdxProcessJy.getInstance().GetOutoLockJyTime() < tdxProcessJy.getInstance()
                .GetLockJyTime() || tdxProcessJy.getInstance().GetOutoLockJyTime() < tdxProcessJy
                .getInstance().GetCurrentTimeDiff()) && !tdxProcessJy.getInstance().IsTradeLock()) {
            if (tdxAppFuncs.getInstance().IsJyLogin(-1)
                    && !tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "").equals("99")
                    && !bNeedExitJy) {

                tdxAppFuncs.getInstance().ToastTs("交易已锁定");

                tdxProcessJy.getInstance().SetTradeLock(true);
                tdxStaticFuns.DoBack();
                UIBottomBar oBotomBar = mUIViewManage.GetBottomBar();
                if (oBotomBar != null) {
                    String strID = tdxAppFuncs.getInstance().GetQsCfgStringFrame("LOCKJYTZ", "SY");
                    if (strID.equals("Trade")) {
                        if (oBotomBar instanceof UIPhoneBottomBarV3
                                && strID.equals(UIPhoneBottomBarV3.getCurMenuId())) {
                            ((UIPhoneBottomBarV3) oBotomBar).onClickImgBtn(strID, true);
                        }
                    } else {
                        oBotomBar.OnClickBtn(strID);
                    }
                }

                if (tdxIntentProcess.getTdxIntentProcess(null) != null)
                    tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
            }
        }

        if (bNeedExitJy) {
            // 交易退出登录
            tdxAppFuncs.getInstance().SetModuleActions("QuitTrade", "", this);
            tdxProcessJy.getInstance().SetTradeLock(false);

            // InitLockJyTime runs here, before the dialog, rather than after a successful re-login
            // as in ProcessLockJy.
            tdxProcessJy.getInstance().InitLockJyTime();
            tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, "温馨提示", "连接已关闭，请重新登录", "确定",
                    null, new UIDialogBase.tdxDialogClickListener() {
                        @Override
                        public void OnClickBtn(int iBtnId) {
                            if (iBtnId == 1) {
                                // Sends the close_xy_search_dialog module action before any page
                                // change.
                                tdxAppFuncs.getInstance().SetModuleActions("close_xy_search_dialog", null, null);

                                //根据锁定页面配置处理
                                String strOpenID = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOCKGOTOPAGEID", "");
                                // A configured JYLOCKGOTOPAGEID is opened through tdxJumpPage with
                                // {"JumpPageID": id}, and the re-login flow below is skipped.
                                if(!TextUtils.isEmpty(strOpenID)){
                                    JSONObject openpage = new JSONObject();
                                    try {
                                        openpage.put("JumpPageID", strOpenID);
                                        tdxAppFuncs.getInstance().tdxFuncCall("", "tdxJumpPage", openpage.toString(), null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }

                                JyFuncManage oFunc = new JyFuncManage(mContext);
                                Bundle oBundle = new Bundle();
                                oBundle.putString("jyloginedaction", "oemlogin");
                                oFunc.ProcessJyActionEx("TM_LOGINJY", oBundle, new ITdxUIViewBase.tdxCreatorListener() {
                                    @Override
                                    public void OnNotifyCreator(String viewType, String creatorFlag) {
                                        tdxProcessJy.getInstance().InitLockJyTime() ;
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Handles notify ids from the root view. Most cases check the tdxParam shape (parameter count
     * and per-index types 0 and 3), then post a Message to mHandler or call the root view, a
     * module or tdxAppFuncs. A mismatched shape returns 0. The result is 0 on every path except in
     * 268464186, which returns 1 after subscribing or -2 when building its request fails.
     */
    @Override
    public int OnRootViewNotify(int msg, tdxParam param, long ipara) {
    	// txtParam1 starts as ""; case 268488805 keeps that value when its third param is null.
    	int strParam1 = 0;
    	String txtParam1 = "";
        switch (msg)
        {
            // Relays an index and text to the bottom bar by posting 0x5000002A with arg1 and data
            // "ZSINFO". Any other param shape is dropped.
            case 8196:
        		if(param.getParamNum() == 2
        				&& param.getParamTypeByNo(0) == 0
        				&& param.getParamTypeByNo(1) == 3) {
        			strParam1 = Integer.parseInt(param.getParamByNo(0));
        			txtParam1 = param.getParamByNo(1);
        			Message oPMsg = new Message();
        			oPMsg.what = 0x5000002A;
        			oPMsg.arg1 = strParam1;
        			Bundle createData = new Bundle();
					createData.putString("ZSINFO", txtParam1);
					oPMsg.setData(createData);
                    mHandler.sendMessage(oPMsg);
        		}
                break;

            // Reads title button text 4097 from the root view and posts 0x5000002E with arg1 2. A
            // null text is still stored, so the key is present with a null value.
            case 8197:
            {
                Message subscribeMsg2 = new Message();
                subscribeMsg2.what = 0x5000002E;
                subscribeMsg2.arg1 = 2;
                Bundle subscribeData2 = new Bundle();
                String szBtnText = tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4097);
                if(szBtnText != null)
                    subscribeData2.putString("titlebtn", szBtnText);
                else
                    subscribeData2.putString("titlebtn", null);
                subscribeMsg2.setData(subscribeData2);
                mHandler.sendMessage(subscribeMsg2);
            	break;
            }

            // Exit requests go through the handler as 0x50000032 instead of finishing here, so the
            // shutdown runs inside onActivityMsgHandle.
            case 8201:
            {
            	Message exitMsg = new Message();
            	exitMsg.what = 0x50000032;
            	mHandler.sendMessage(exitMsg);
            	break;
            }

            case 8206:
                mRootView.OpenAskExitDlg();
            	break;

            // Opens a web dialog for the account given in param 1.
            case 8231:
            {
                String strKhh = param.getParamByNo(1);
                tdxAppFuncs.getInstance().GetRootView().OpenWebViewDialog(7424, "L2权限开通",
                        "https://business.broker.example/app/pages/level2/regshow.html?khh=" + strKhh + "&imei=0000000000");
                break;
            }

            // Only the values 1 and 2 are stored. Null, empty, "0", unparsable text or any other
            // number all store 0. For example, "2" stores 2, "3" stores 0, and "x" stores 0
            // through the catch.
            case 8244:
            {
                String strLevel2Flag = param.getParamByNo(0);
                int level2Flag = 0;
                if (strLevel2Flag != null && !strLevel2Flag.isEmpty() && !strLevel2Flag.equals("0")) {
                    try {
                        int nFlag = Integer.parseInt(strLevel2Flag);
                        if (nFlag == 1 || nFlag == 2) {
                            level2Flag = nFlag;
                        }
                    } catch (Exception e) {
                        level2Flag = 0;
                    }
                }
                tdxAppFuncs.getInstance().SetLevel2Flag(level2Flag);
                break;
            }

            // Param 0 selects the notification: 8210 sends TdxZxgFileChanged, 8448 sends
            // TdxAddZxg, and 8449 sends TdxDelZxg, the last two with param 1. Any value, including
            // unparsable text read as 0, still sends the app-widget update broadcast.
            case 8267:
            {
                int nOperType = tdxTransfersDataTypeUtil.GetParseInt(param.getParamByNo(0), 0);
                String strZxgInfo = param.getParamByNo(1);
                if (nOperType == 8210) {
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxZxgFileChanged", "");
                } else if (nOperType == 8448) {
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxAddZxg", strZxgInfo);
                } else if (nOperType == 8449) {
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDelZxg", strZxgInfo);
                }

            	Intent intent = new Intent();
            	intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            	mContext.sendBroadcast(intent);

            	break;
            }

            case 8269:
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgChgNotify", "");
                break;

            // Needs exactly two params, with param 1 of type 3. A null text posts nothing but
            // still ends with break and 0.
            case 268464129:
                if (param.getParamNum() == 2 && param.getParamTypeByNo(1) == 3) {
                    txtParam1 = param.getParamByNo(1);
                    if (txtParam1 != null) {
                        Message txtMsg = new Message();
                        txtMsg.what = 0x50000007;
                        Bundle txtData = new Bundle();
                        txtData.putString("txt", txtParam1);
                        txtMsg.setData(txtData);
                        mHandler.sendMessage(txtMsg);
                    }
                } else {
                    return 0;
                }
                break;

            // Opens the view id in param 0. Phone style uses 0x50000001 with param 1 as the open
            // type. Other styles open it as a sub view through 0x50000025 with open type 5 and
            // ignore param 1.
            case 268464130:
            case 268464131:
            case 268464132:
            case 268464134:
        	if(param.getParamNum() == 2
    				&& param.getParamTypeByNo(0) == 0
    				&& param.getParamTypeByNo(1) == 0) {
        		Message mainPager = new Message();
        		if (tdxAppFuncs.getInstance().IsPhoneStyle()) {
        			mainPager.what = 0x50000001;
        			mainPager.arg1 = Integer.parseInt(param.getParamByNo(0));
        			mainPager.arg2 = Integer.parseInt(param.getParamByNo(1));
        		} else {
        			mainPager.what = 0x50000025;
        			mainPager.arg1 = Integer.parseInt(param.getParamByNo(0));
        			mainPager.arg2 = 5;
        		}
        		mHandler.sendMessage(mainPager);
    		} else {
    			return 0;
    		}
            	break;

            // Forwards a title to the 0x50000017 case, where the current view may keep its own
            // text instead.
            case 268464136:
                if (param.getParamNum() == 2
                        && param.getParamTypeByNo(0) == 0
                        && param.getParamTypeByNo(1) == 3) {
                    strParam1 = Integer.parseInt(param.getParamByNo(0));
                    txtParam1 = param.getParamByNo(1);
                    if (txtParam1 != null) {
                        Message titleMsg = new Message();
                        titleMsg.what = 0x50000017;
                        Bundle titleData = new Bundle();
                        titleData.putString("txt", txtParam1);
                        titleData.putInt("int", strParam1);
                        titleMsg.setData(titleData);
                        mHandler.sendMessage(titleMsg);
                    }
                } else {
                    return 0;
                }
                break;

            // CallPhone receives null whatever param 1 holds; a null param 1 skips the call.
            case 268464137: //拨打电话
            	if(param.getParamNum() == 2
    				&& param.getParamTypeByNo(0) == 0
    				&& param.getParamTypeByNo(1) == 0) {
					if(param.getParamByNo(1) != null) {
						mRootView.CallPhone(null);
					}
                } else {
                	return 0;
                }
            	break;

            // Starts the trade action named in param 0 with mmflag 1. The code in param 1 is added
            // as "gpdm" only when its length equals GetGpdmLen(). For example, with a length of 6,
            // "600000" is passed and "60000" is dropped.
            case 268464140:
                if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 3) {
                    String strJyAction = param.getParamByNo(0);
                    String strGpdm = param.getParamByNo(1);
                    if (strJyAction != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("mmflag", 1);
                        if (strGpdm.length() == tdxAppFuncs.getInstance().GetGpdmLen()) {
                            bundle.putString("gpdm", strGpdm);
                        }
                        new JyFuncManage(mContext).ProcessJyAction(strJyAction, null, bundle);
                    }
                } else {
                    return 0;
                }
                break;

            // Param 0 sets the progress dialog maximum. 268464142 sets its progress, 268464143
            // cancels it, and 268464144 creates it.
            case 268464141:
                if (param.getParamNum() == 2
                        && param.getParamTypeByNo(0) == 0
                        && param.getParamTypeByNo(1) == 0) {
                    mRootView.SetDlgMax(Integer.parseInt(param.getParamByNo(0)));
                } else {
                    return 0;
                }
                break;

            case 268464142:
                if (param.getParamNum() == 2
                        && param.getParamTypeByNo(0) == 0
                        && param.getParamTypeByNo(1) == 0) {
                    mRootView.SetDlgProgress(Integer.parseInt(param.getParamByNo(0)));
                } else {
                    return 0;
                }
                break;

            case 268464143:
                mRootView.CancelDlg();
                break;

            case 268464144:
                mRootView.InitProDlg();
                break;

            // Opens a main view without checking the param shape; both params must parse as ints.
            case 268464147:
            {
                Message mainMsg = new Message();
                mainMsg.what = 0x50000001;
                mainMsg.arg1 = Integer.parseInt(param.getParamByNo(0));
                mainMsg.arg2 = Integer.parseInt(param.getParamByNo(1));
                mHandler.sendMessage(mainMsg);
                break;
            }

            // Param 0 of 0 gives mmflag 0, and any other value gives 1. Param 1 of 0 gives
            // loginaction 1, and any other value gives 8. For example, params (1, 5) start
            // TM_LOGIN with mmflag 1 and loginaction 8.
            case 268464148: // 交易登录
            	if(param.getParamNum() == 2
            			&& param.getParamTypeByNo(0) == 0
        				&& param.getParamTypeByNo(1) == 0) {
            		strParam1 = Integer.parseInt(param.getParamByNo(0));
            		int nLoginAction = Integer.parseInt(param.getParamByNo(1));
            		JyFuncManage oJyManage = new JyFuncManage(mContext);
            		Bundle bundle = new Bundle();
            		if(strParam1 == 0){
            			bundle.putInt("mmflag", 0);
            		}else{
            			bundle.putInt("mmflag", 1);
            		}
            		if (nLoginAction == 0) {
            		    bundle.putInt("loginaction", 1);
                    } else {
            		    bundle.putInt("loginaction", 8);
                    }
            		oJyManage.ProcessJyAction("TM_LOGIN", null, bundle);
            	}else{
            		return 0;
            	}
            	break;

            // Builds an order bundle from three params; the market in param 2 becomes domain -1
            // when it does not parse. The bundle then goes through 0x5000007B, which passes it to
            // the order view or opens one.
            case 268464149:
                if (param.getParamNum() == 3 && param.getParamTypeByNo(0) == 0) {
                    strParam1 = Integer.parseInt(param.getParamByNo(0));
                    String zqdm = param.getParamByNo(1);
                    int nDomain = -1;
                    try {
                        nDomain = Integer.parseInt(param.getParamByNo(2));
                    } catch (Exception e) {
                    }
                    new JyFuncManage(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("hasInfo", true);
                    bundle.putString("zqdm", zqdm);
                    bundle.putInt("domain", nDomain);
                    bundle.putBoolean("fromksmm", true);
                    if (strParam1 == 0) {
                        bundle.putInt("mmflag", 0);
                    } else {
                        bundle.putInt("mmflag", 1);
                    }
                    Message wtMsg = new Message();
                    wtMsg.what = 0x5000007B;
                    wtMsg.setData(bundle);
                    mHandler.sendMessage(wtMsg);
                } else {
                    return 0;
                }
                break;

            // Param 0 is used directly as a handler message code. For example, "1342177345"
            // (0x50000041) clicks the bottom bar "SY" button. Other shapes are ignored.
            case 268464150:
                if (param.getParamNum() == 2 && param.getParamTypeByNo(0) == 0) {
                    mHandler.sendEmptyMessage(Integer.parseInt(param.getParamByNo(0)));
                }
                break;

            // All three open view 0x2F070000 with the row from param 0 and the long from param 1
            // as "phctrlptr". The message id picks the scrollview value: 0x2C000000, 0x2F050000 or
            // 0x20040000.
            case 268464151:
            case 268464152:
            case 268464153:
                if (param.getParamNum() == 2
                        && param.getParamTypeByNo(0) == 0
                        && param.getParamTypeByNo(1) == 0) {
                    strParam1 = Integer.parseInt(param.getParamByNo(0));
                    long lCtrlPtr = Long.parseLong(param.getParamByNo(1));
                    Bundle subscribeData = new Bundle();
                    subscribeData.putLong("phctrlptr", lCtrlPtr);
                    subscribeData.putInt("currow", strParam1);
                    if (msg == 268464151) {
                        subscribeData.putInt("scrollview", 0x2C000000);
                    } else if (msg == 268464152) {
                        subscribeData.putInt("scrollview", 0x2F050000);
                    } else if (msg == 268464153) {
                        subscribeData.putInt("scrollview", 0x20040000);
                    }
                    tdxAppFuncs.getInstance().OpenMainView(0x2F070000, 2, subscribeData);
                }
                break;

            // Any non-zero param 0 asks for portrait (arg1 10), and 0 asks for landscape (arg1
            // 11). The portrait flag in tdxAppFuncs is set before the 0x5000002F case rotates.
            case 268464154:
                if (param.getParamNum() == 2
                        && param.getParamTypeByNo(0) == 0
                        && param.getParamTypeByNo(1) == 3) {
                    Message orientMsg = new Message();
                    orientMsg.what = 0x5000002F;
                    if (Integer.parseInt(param.getParamByNo(0)) != 0) {
                        orientMsg.arg1 = 10;
                        tdxAppFuncs.getInstance().SetIsPortrait(true);
                    } else {
                        orientMsg.arg1 = 11;
                        tdxAppFuncs.getInstance().SetIsPortrait(false);
                    }
                    mHandler.sendMessage(orientMsg);
                } else {
                    return 0;
                }
                break;

            // Turns a back request into 0x50000014 with arg1 0, so on phone style the current view
            // is offered the back key first.
            case 268464155:
                if (param.getParamNum() == 2
                        && param.getParamTypeByNo(0) == 0
                        && param.getParamTypeByNo(1) == 3) {
                    Message backMsg = new Message();
                    backMsg.what = 0x50000014;
                    mHandler.sendMessage(backMsg);
                } else {
                    return 0;
                }
                break;

            // Queues 0x50000060 so the current view's show view is invalidated on the handler.
            case 268464156:
                mHandler.sendEmptyMessage(0x50000060);
                break;

            // Posts 0x5000007B with only "towtcd" set to true; the order routing there decides
            // which view receives it.
            case 268464162:
            {
                Bundle paramData = new Bundle();
                paramData.putBoolean("towtcd", true);
                Message paramMessage = new Message();
                paramMessage.what = 0x5000007B;
                paramMessage.setData(paramData);
                mHandler.sendMessage(paramMessage);
                break;
            }

            case 268464163:
                mHandler.sendEmptyMessage(0x50000077);
                break;

            // The current view always receives 268464169 first. Only views typed 0x2D000000 to
            // 0x2F500000 inclusive are then refreshed, and trade-type items or items whose run
            // param ForbidAutoRefresh is "1" are skipped. The early return 0 matches the break
            // result, so it only skips onHqRefresh.
            case 268464169 :// 服务器重新连接的时候，发出更新的通知进行刷新
            	if (null != mUIViewManage.GetCurView()) {
                    if (null != mUIViewManage.GetCurView()) {
                        mUIViewManage.GetCurView().SendNotify(268464169, 0, 0, 0);
                    }

                    if(mUIViewManage.GetCurView().mViewType >= 0x2D000000
                            && mUIViewManage.GetCurView().mViewType <= 0x2F500000) {
                        if(mUIViewManage.GetCurView().GetBaseItemInfo() != null
                            && mUIViewManage.GetCurView().GetBaseItemInfo().IsJyType())
                            return 0 ;
                        if( mUIViewManage.GetCurView().GetBaseItemInfo() != null
                            && mUIViewManage.GetCurView().GetBaseItemInfo().getRunParamValue("ForbidAutoRefresh").equals("1")) {

                            return 0 ;
                        }
                        mUIViewManage.GetCurView().onHqRefresh() ;
                    }
                }
	            break;

            // Passes the id and the whole param to the current view, if there is one.
            case 268464173:
                if (null != mUIViewManage.GetCurView()) {
                    mUIViewManage.GetCurView().SendNotify(msg, param, 0);
                }
                break;

            // mbIsJyKickDilgOpenFlag keeps repeated kick notifications from stacking dialogs; it
            // is cleared only when the dialog button is clicked. The session named in param 1 is
            // quit 1000 ms later on the handler. A held trade lock is released and its timer
            // reset. The click opens bottom-bar page JYKICKOUTPAGEID, default "Trade". An empty
            // param 2 uses the built-in re-login text.
            case 268464175:
            {
                // 交易被踢下线
                if (mbIsJyKickDilgOpenFlag) {
                    break;
                }
                mbIsJyKickDilgOpenFlag = true;
                final String szSessionName = param.getParamByNo(1);
                String szKickInfo = param.getParamByNo(2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tdxAppFuncs.getInstance().SetModuleActions("QuitTradeSession", szSessionName, null);
                    }
                }, 1000);
                if (TextUtils.isEmpty(szKickInfo)) {
                    szKickInfo = "您的账号已在其他地方登陆，请重新登录！";
                }
                if (tdxProcessJy.getInstance().IsTradeLock()) {
                    tdxProcessJy.getInstance().SetTradeLock(false);
                    tdxProcessJy.getInstance().InitLockJyTime();
                }
                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(szKickInfo, new UIDialogBase.tdxDialogClickListener() {
                    @Override
                    public void OnClickBtn(int iBtnId) {
                        String strPageID = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYKICKOUTPAGEID", "Trade");
                        mUIViewManage.GetBottomBar().onClickImgBtn(strPageID, true);
                        mbIsJyKickDilgOpenFlag = false;
                    }
                });
                break;
            }

            // Sends module action DelCyzb with param 1.
            case 268464178:
                tdxAppFuncs.getInstance().SetModuleActions("DelCyzb", param.getParamByNo(1), null);
                break;

            // Param 1 goes to tdxSJSL2MODULE as ProtocolSZSDK2TDXSrc. Only a result of "0" passes
            // its data back to the root view, as notify 8264 with a type-3 param.
            case 268464179:
            {
                String strSrc = param.getParamByNo(1);
                tdxAppFuncs.getInstance().SetModuleActions("tdxSJSL2MODULE", "ProtocolSZSDK2TDXSrc", strSrc,
                        new tdxModuleInterface.tdxActionResultListener() {
                    @Override
                    public void actionResult(String szResult, String szData, String szParam, Object oData) {
                        if (!TextUtils.isEmpty(szResult) && szResult.equals("0")) {
                            tdxParam resultParam = new tdxParam();
                            resultParam.setTdxParam(0, 3, szData);
                            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8264, resultParam);
                        }
                    }
                });
                break;
            }

            // An empty IP ends the case. Otherwise the IP is sent as a one-entry JSON array to
            // IPService:GetRegionInfo on session absssession. A reply with Code 0 and a
            // data.country_id other than "CN" shows a dialog. A reply without data, an error
            // callback or unparsable JSON changes nothing.
            case 268464180:
            {
                // 校验实时港股登录的IP所在地区
                String strIp = param.getParamByNo(1);
                if (TextUtils.isEmpty(strIp)) {
                    break;
                }
                tdxJsonIXComm oComm = new tdxJsonIXComm();
                try {
                    oComm.Add("ip", strIp);
                    tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("absssession", "IPService:GetRegionInfo",
                            oComm.GetArrayString(), "", new ITdxJsonCallBack() {
                        @Override
                        public void onCallBack(Object oTag, String szResult) {
                            try {
                                JSONObject oResult = new JSONObject(szResult);
                                if (oResult.optInt("Code") == 0) {
                                    JSONObject oData = oResult.optJSONObject("data");
                                    if (oData != null && !TextUtils.equals(oData.optString("country_id"), "CN")) {
                                        mRootView.tdxMessageBox("您已离开中国大陆，无法登陆实时港股，将为您切换到延时行情",
                                                new UIDialogBase.tdxDialogClickListener() {
                                            @Override
                                            public void OnClickBtn(int iBtnId) {
                                                // Button 1 runs these steps in order: clears the
                                                // flag, sends root notify 268464170 with "0", quits
                                                // absssession, broadcasts CHECKSSGGIPFAILED, and
                                                // asks tdxXXZXModule to clear its token.
                                                if (iBtnId == 1) {
                                                    tdxAppFuncs.getInstance().SetSSGGFlag(false);
                                                    tdxParam ssggParam = new tdxParam();
                                                    ssggParam.setTdxParam(0, 0, "0");
                                                    tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464170, ssggParam);
                                                    tdxSessionMgrProtocol oProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
                                                    if (oProtocol != null) {
                                                        oProtocol.QuiteSession("absssession");
                                                    }
                                                    tdxAppFuncs.getInstance().SendSubscribeNotification("CHECKSSGGIPFAILED", "");
                                                    tdxModuleInterface oModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxXXZXModule");
                                                    if (oModule != null) {
                                                        oModule.tdxSetModuleActions(mContext, "ClearSsggToken", "", null, null);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void exception(int nErrCode, String szErr) {}
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

	        // Clears the flag at once and quits absssession 100 ms later on the handler.
	        case 268464181:
                tdxAppFuncs.getInstance().SetSSGGFlag(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession("absssession");
                    }
                }, 100);
		        break;

            // Same as 268464169, except that ForbidAutoRefresh is not checked. The current view
            // also receives 268464169 here, not 268464183.
            case 268464183 :// 服务器重新连接的时候，发出更新的通知进行刷新
            	if (null != mUIViewManage.GetCurView()) {
                    if (null != mUIViewManage.GetCurView()) {
                        mUIViewManage.GetCurView().SendNotify(268464169, 0, 0, 0);
                    }

                    if(mUIViewManage.GetCurView().mViewType >= 0x2D000000
                            && mUIViewManage.GetCurView().mViewType <= 0x2F500000) {
                        if(mUIViewManage.GetCurView().GetBaseItemInfo() != null
                            && mUIViewManage.GetCurView().GetBaseItemInfo().IsJyType())
                            return 0 ;

                        mUIViewManage.GetCurView().onHqRefresh();
                    }
                }
                break;

            // Empties three login keys in SHARED_YHTINFO with commit(), which writes
            // synchronously, before quitting the message service's current session.
            case 268464185:
            {
                SharedPreferences.Editor editor = mContext.getSharedPreferences("SHARED_YHTINFO", 0).edit();
                editor.putString("KEY_SMTOKEN", "");
                editor.putString("YhtLoginInfoKey", "");
                editor.putString("YhtLoginInfoValue", "");
                editor.commit();
                tdxAppFuncs.getInstance().GetMsgServiceManager()
                        .QuiteSmYht(tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName());
                break;
            }

            // Param 1 is JSON with SetCode, Code and OperType. OperType above 0 with SetCode 1
            // subscribes and returns 1; for example, {"SetCode":1,"Code":"000001","OperType":1}.
            // OperType above 0 with any other SetCode does nothing. OperType 0 or missing
            // unsubscribes. Bad JSON or a missing module ends with break and 0.
            case 268464186:
            {
                String strHqInfo = param.getParamByNo(1);
                try {
                    JSONObject oHqInfo = new JSONObject(strHqInfo);
                    int nSetCode = oHqInfo.optInt("SetCode");
                    String strCode = oHqInfo.optString("Code");
                    int nOperType = oHqInfo.optInt("OperType");
                    tdxModuleInterface oModule = tdxAppFuncs.getAppCoreInInstance().FindModuleInterfaceByName("tdxSJSL2MODULE");
                    if (oModule != null) {
                        if (nOperType > 0) {
                            if (nSetCode == 1) {
                                JSONObject oSubscribe = new JSONObject();
                                try {
                                    oSubscribe.put("setcode", nSetCode);
                                    oSubscribe.put("code", strCode);
                                    oModule.tdxSetModuleActions(mContext, "tdxSubscribeHq", oSubscribe.toString(), null,
                                            new tdxModuleInterface.tdxActionResultListener() {
                                        @Override
                                        public void actionResult(String szResult, String szData, String szParam, Object oData) {}
                                    });
                                    return 1;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return -2;
                                }
                            }
                        } else {
                            oModule.tdxSetModuleActions(mContext, "tdxUnSubscribeHq", "", null, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            // Answers the root view under the same id: 1 when IPv6 can be used, else 0, as a
            // type-0 param.
            case 268464189:
            {
                int nCanUseIPv6 = tdxAppFuncs.getInstance().GetTdxAndroidCore().IsCanUseIPv6() ? 1 : 0;
                tdxParam ipv6Param = new tdxParam();
                ipv6Param.setTdxParam(0, 0, "" + nCanUseIPv6);
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464189, ipv6Param);
                break;
            }

            // Passes param 0 as an int, with 0 as the default.
            case 268464190:
                mRootView.tdxTCUpdateInfo(param.getIntParamByNo(0, 0));
                break;

            // Tells tdxJyFramingModule about a login, with param 1 as its info and ReConnFlag 1 as
            // extra data.
            case 268464191:
            {
                tdxModuleInterface oModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
                if (oModule != null) {
                    String strLoginInfo = param.getParamByNo(1);
                    JSONObject oReConn = new JSONObject();
                    try {
                        oReConn.put("ReConnFlag", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    oModule.tdxSetModuleActions(mContext, "tdxNotifyJyLoginSuc", strLoginInfo, oReConn, null);
                }
                break;
            }

            // Answers the root view under the same id, with the distribution channel as a type-3
            // param.
            case 268464193:
            {
                tdxParam channelParam = new tdxParam();
                channelParam.setTdxParam(0, 3, tdxAppFuncs.getInstance().GetDChannel(mContext));
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464193, channelParam);
                break;
            }

            // Answers with KEY_OID from SHARED_YHTINFO, or "" when the key is absent.
            case 268464194:
            {
                String strOid = mContext.getSharedPreferences("SHARED_YHTINFO", 0).getString("KEY_OID", "");
                tdxParam oidParam = new tdxParam();
                oidParam.setTdxParam(0, 3, strOid);
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464194, oidParam);
                break;
            }

            // Cases 268464195 to 268464197 pass param 1 to tdxTAppModule as tdxDOWNLOADTAPP,
            // tdxDOWNLOADTAPPERR and tdxDOWNLOADTAPPSUC. Nothing happens without that module.
            case 268464195:
            {
                String strTApp = param.getParamByNo(1);
                tdxModuleInterface oModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxTAppModule");
                if (oModule != null) {
                    oModule.tdxSetModuleActions(mContext, "tdxDOWNLOADTAPP", strTApp, null, null);
                }
                break;
            }

            case 268464196:
            {
                String strTApp = param.getParamByNo(1);
                tdxModuleInterface oModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxTAppModule");
                if (oModule != null) {
                    oModule.tdxSetModuleActions(mContext, "tdxDOWNLOADTAPPERR", strTApp, null, null);
                }
                break;
            }

            case 268464197:
            {
                String strTApp = param.getParamByNo(1);
                tdxModuleInterface oModule = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxTAppModule");
                if (oModule != null) {
                    oModule.tdxSetModuleActions(mContext, "tdxDOWNLOADTAPPSUC", strTApp, null, null);
                }
                break;
            }

            // Only button 1 exits the SDK; any other button just closes the warning.
            case 268464198:
                // 运行时校验失败
                tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(0, "警告",
                        "运行时检查异常,文件被篡改,请卸载后重新下载安装!", "确定", null,
                        new UIDialogBase.tdxDialogClickListener() {
                    @Override
                    public void OnClickBtn(int iBtnId) {
                        if (iBtnId == 1) {
                            tdxAppFuncs.getInstance().ExitTDXSdk();
                        }
                    }
                });
                break;

            // A DisableRefDataNotify value other than 0 turns the TdxRefDataRefresh notification
            // off.
            case 268464201:
                if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DisableRefDataNotify", 0) == 0 ) {
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxRefDataRefresh", "");
                }
                break;

            // Answers with KEY_SESSION from SHARED_YHTINFO, or "" when the key is absent.
            case 268464203:
            {
                String strSession = mContext.getSharedPreferences("SHARED_YHTINFO", 0).getString("KEY_SESSION", "");
                tdxParam sessionParam = new tdxParam();
                sessionParam.setTdxParam(0, 3, strSession);
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464203, sessionParam);
                break;
            }

            // Posts 0x50000041, which clicks the bottom bar "SY" button.
            case 268484622:
                mHandler.sendEmptyMessage(0x50000041);
                break;

            // Timer tick for trade locking; ProcessLockJy decides whether to lock or quit.
            case 268484641:
                ProcessLockJy();
                break;

            // Stores the stock info and operation type in tdxProcessHq and passes them, with the
            // add type, to the guide box manager. Then it notifies tdxZxgStateChanged. A null
            // param 2 leaves the type as "".
            case 268488805:
            {
                int nAddType = tdxTransfersDataTypeUtil.GetParseInt(param.getParamByNo(0), 0);
                String strStkInfo = param.getParamByNo(1);
                String strOperType = param.getParamByNo(2);
                if (strOperType != null) {
                    txtParam1 = strOperType;
                }
                tdxProcessHq.getInstance().updateZxgZDStkInfo(strStkInfo);
                tdxProcessHq.getInstance().updateZxgOperType(txtParam1);
                tdxYhtGuideMsgBoxMgr.getInstance().processAddZxg(nAddType, strStkInfo, txtParam1);
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgStateChanged", strStkInfo);
                break;
            }

            // Shows guide dialog 3 for "offline" and dialog 1 for anything else, including null.
            case 268488809:
                if (TextUtils.equals(param.getParamByNo(1), "offline")) {
                    tdxYhtGuideMsgBoxMgr.getInstance().ShowDlg(3);
                } else {
                    tdxYhtGuideMsgBoxMgr.getInstance().ShowDlg(1);
                }
                break;

            case 268488815:
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxZxgFzInfoChanged", "");
                break;

            // Param 0 is the notification key and param 1 its data.
            case 268488818:
                tdxAppFuncs.getInstance().SendSubscribeNotification(param.getParamByNo(0), param.getParamByNo(1));
                break;

            // Passes the param on to the root view as notify 268464135.
            case 0x50000003:
                mRootView.OnViewNotify(268464135, param);
                break;

            // The dialog id in param 0 picks the confirm action. 8962 and 8963 post 0x5000001D
            // with arg1 1 (arg2 stays 0, so the bottom bar "SY" button is clicked after the exit)
            // and then 0x50000040 to hide the pad dialog. 8963 also starts TM_LOGIN. Unknown ids
            // do nothing.
            case 0x50000011:
            {
                // 对话框确认按钮
                int nDlgId = Integer.parseInt(param.getParamByNo(0));
                switch (nDlgId) {
                    case 8961:
                        mRootView.OnViewNotify(8204, param);
                        break;
                    case 8962:
                    {
                        Message exitJyMsg = new Message();
                        exitJyMsg.what = 0x5000001D;
                        exitJyMsg.arg1 = 1;
                        mHandler.sendMessage(exitJyMsg);
                        mHandler.sendEmptyMessage(0x50000040);
                        break;
                    }
                    case 8963:
                    {
                        Message exitJyMsg = new Message();
                        exitJyMsg.what = 0x5000001D;
                        exitJyMsg.arg1 = 1;
                        mHandler.sendMessage(exitJyMsg);
                        mHandler.sendEmptyMessage(0x50000040);
                        new JyFuncManage(mContext).ProcessJyAction("TM_LOGIN", null, null);
                        break;
                    }
                    case 8964:
                        mRootView.OnViewNotify(8210, param);
                        break;
                    case 8965:
                        mRootView.OnViewNotify(8235, param);
                        break;
                    case 8966:
                        mRootView.UpdateDlgCallBack(8966, 1);
                        break;
                    case 8967:
                        mRootView.UpdateDlgCallBack(8967, 1);
                        break;
                    case 8969:
                        mRootView.UpdateDlgCallBack(8969, 1);
                        break;
                    case 8976:
                        mRootView.UpdateDlgCallBack(8976, 1);
                        break;
                    case 268488713:
                        mRootView.OnViewNotify(8200, param);
                        break;
                    default:
                        break;
                }
                break;
            }

            // Cancel counterpart: 8961 goes to root notify 8205 instead of 8204, and the
            // update-dialog ids report 0 instead of 1.
            case 0x50000016:
            {
                // 对话框取消按钮
                int nDlgId = Integer.parseInt(param.getParamByNo(0));
                switch (nDlgId) {
                    case 8961:
                        mRootView.OnViewNotify(8205, param);
                        break;
                    case 8966:
                        mRootView.UpdateDlgCallBack(8966, 0);
                        break;
                    case 8967:
                        mRootView.UpdateDlgCallBack(8967, 0);
                        break;
                    case 8969:
                        mRootView.UpdateDlgCallBack(8969, 0);
                        break;
                    case 8976:
                        mRootView.UpdateDlgCallBack(8976, 0);
                        break;
                    default:
                        break;
                }
                break;
            }

            // Posted so that root notify 8246 and the 1500 sync-time change run later on the
            // handler, not inside this notify call.
            case 0x500000AC:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.OnViewNotify(8246, param);
                        tdxAppFuncs.getInstance().GetRootView().NotifySyncTimeChanged(1500);
                    }
                });
                break;

            default:
                break;
        }

        return 0;
    }


    /**
     * Opens pages for JSON notifications from the root view and from opened views, chosen by a
     * case-insensitive MSGTYPE. A missing MSGTYPE, or a missing key read with getString, throws
     * JSONException; the exception is caught and stops the branch at that key. Fields read with
     * optString or optInt default to "" or 0. The method returns "" on every path that returns.
     * HQZXVIEW, HQSCMORE, WEBMENUMSG and GGWTJY are accepted with no action.
     */
    protected String onProcessNotify(JSONObject inputInfo) {

    	try {
    		String szMsgType = inputInfo.getString("MSGTYPE");
    		// Goes back through 0x50000014 and forces portrait, undoing the landscape switch of
    		// GGHPVIEW.
    		if(szMsgType.equalsIgnoreCase("GGHPCLOSE")) { //回到主页面
    			tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(0x50000014);
    			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		}
    		else if (szMsgType.equalsIgnoreCase("FULLTICK")) {
    			String szStockCode = inputInfo.getString("PARAM0"); //股票代码

    			// 打开全屏Tick
    			Bundle oBundle = new Bundle();
    			oBundle.putString("zqinfo", szStockCode);
    			tdxAppFuncs.getInstance().OpenMainView(0x25000000, 2, oBundle);
    		}
    		else if (szMsgType.equalsIgnoreCase("GGHPVIEW")) {
                // Clears the click-hint flag and wraps PARAM0 in a gghpxx callback message for
                // view 0x2F080000. It then switches to landscape.
                tdxAppFuncs.getInstance().SetTdxHpClickHintFlag(false);
                tdxCallBackMsg GgHpMsg = new tdxCallBackMsg("gghpxx");
                GgHpMsg.SetParam(inputInfo.getString("PARAM0"));

                Bundle oBundle = new Bundle();
                oBundle.putString("GGHPXX", GgHpMsg.GetMsgString());
                tdxAppFuncs.getInstance().OpenMainView(0x2F080000, 2, oBundle);

                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
    		else if (szMsgType.equalsIgnoreCase("GGVIEW")) {
    			// PARAM0 must be a JSON array and PARAM1 an int, both read strictly. The array is
    			// stored as JSON text under "scrolldata" for view 0x2F070000.
    			JSONArray telegramObj = inputInfo.getJSONArray("PARAM0");
    			int flag = inputInfo.getInt("PARAM1"); //起始tab

        		Bundle oBundle = new Bundle();
                oBundle.putInt("scrollview", 0x2C000000);
        		oBundle.putInt("currow", flag);
                oBundle.putString("scrolldata", telegramObj.toString());
                //行情广告用flutter
                if(!mbUseFlutterHqgg) {
                    tdxAppFuncs.getInstance().OpenMainView(0x2F070000, 2, oBundle);
                } else {
                	PackFunc.CreateFlutterViewHQGG(mContext, oBundle);
                }
    		} else if(szMsgType.equalsIgnoreCase("GGVIEWEx")) { //轮播广告支持互斥标志 重载标志
                // Like GGVIEW, but with lenient reads. PARAM2 becomes MutexFlag, and PARAM3 above
                // 0 sets ReloadFlag; for example, 2 gives true, while 0 or missing gives false.
                // This branch never uses the flutter path.
                JSONArray telegramObj = inputInfo.getJSONArray("PARAM0");
                int flag = inputInfo.optInt("PARAM1"); //起始tab
                String szTitle = inputInfo.optString("PARAM2") ;
                int nReloadFlag = inputInfo.optInt("PARAM3") ; // 是否需要重新加载

                Bundle oBundle = new Bundle();
                oBundle.putInt("scrollview", 0x2C000000);
                oBundle.putInt("currow", flag);
                oBundle.putString("scrolldata", telegramObj.toString());
                oBundle.putString("MutexFlag",szTitle) ;
                if ( nReloadFlag > 0 )
                    oBundle.putBoolean("ReloadFlag", true) ;
                else
                    oBundle.putBoolean("ReloadFlag", false) ;

                tdxAppFuncs.getInstance().OpenMainView(0x2F070000, 2, oBundle);
            } else if (szMsgType.equalsIgnoreCase("GGQQVIEW")) {
    			// All six params are required; PARAM5 goes under "currow".
    			String szDomain = inputInfo.getString("PARAM0");
    			String szCode = inputInfo.getString("PARAM1");
    			String szName = inputInfo.getString("PARAM2");
    			String szTitleTime = inputInfo.getString("PARAM3");
    			String szTitleData = inputInfo.getString("PARAM4");
    			String szSelectID = inputInfo.getString("PARAM5");

    			// 打开广告--期权页
        		Bundle oBundle = new Bundle();
        		oBundle.putString("domain", szDomain);
				oBundle.putString("zqdm", szCode);
				oBundle.putString("name", szName);
				oBundle.putString("longmonth", szTitleTime);
				oBundle.putString("qqmonthinfo", szTitleData);
				oBundle.putString("currow", szSelectID);

                tdxAppFuncs.getInstance().OpenMainView(0x2F280000, 2, oBundle);
    		} else if (szMsgType.equalsIgnoreCase("GGQQVIEWV2")) {
    			// Also needs PARAM6, and puts PARAM5 under "zqinfo" instead of "currow". HQ config
    			// HQUseFlutterQQ 1 opens the flutter option page instead of view 0x2F280000.
    			String szDomain = inputInfo.getString("PARAM0");
    			String szCode = inputInfo.getString("PARAM1");
    			String szName = inputInfo.getString("PARAM2");
    			String szTitleTime = inputInfo.getString("PARAM3");
    			String szTitleData = inputInfo.getString("PARAM4");
    			String szSelectID = inputInfo.getString("PARAM5");
    			String  szQQList  = inputInfo.getString("PARAM6");
    			// 打开广告--期权页
        		Bundle oBundle = new Bundle();
        		oBundle.putString("domain", szDomain);
				oBundle.putString("zqdm", szCode);
				oBundle.putString("name", szName);
				oBundle.putString("longmonth", szTitleTime);
				oBundle.putString("qqmonthinfo", szTitleData);
				oBundle.putString("zqinfo", szSelectID);
				oBundle.putString("QQList", szQQList);
				int nOpenFlutter = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQUseFlutterQQ" , 0) ;
				if ( nOpenFlutter == 1 ) {
                    UtilFuncHq.CreateFlutterViewQQ(mContext,oBundle) ;
                } else {
                    tdxAppFuncs.getInstance().OpenMainView(0x2F280000, 2, oBundle);
                }
    		}
    		else if (szMsgType.equalsIgnoreCase("SHPMVIEW") || szMsgType.equalsIgnoreCase("BKPMVIEW")) {
    			// SHPMVIEW and BKPMVIEW share this bundle. SHPMVIEW opens 0x20080000 and BKPMVIEW
    			// opens 0x2F0A0000. Missing ints default to 0 and missing strings to "".
    			String szFirstTitle = inputInfo.optString("PARAM0"); //初始显示的排名
    			int    nDomain = inputInfo.optInt("PARAM1"); //市场
                int    nColId = inputInfo.optInt("PARAM2"); //排序列id
                String strSortType = inputInfo.optString("PARAM3"); //排序类型
                int    nTarget = inputInfo.optInt("PARAM4"); //目标参数
                String  strColType = inputInfo.optString("PARAM5"); //参数
                String  strSubCode = inputInfo.optString("PARAM6" ); // 板块代码
                int  nSCGLMASK = inputInfo.optInt("PARAM7" );

    			// 打开广告--排名页
        		Bundle oBundle = new Bundle();
        		oBundle.putString("name", szFirstTitle);
				oBundle.putInt("domain", nDomain);
				oBundle.putInt("sortcolid", nColId);
				oBundle.putString("sorttype", strSortType);
				oBundle.putInt("target", nTarget);
                oBundle.putString("coltype", strColType);
                oBundle.putString("subcode", strSubCode);
                oBundle.putInt("SCGLMASK", nSCGLMASK);

                if (szMsgType.equalsIgnoreCase("SHPMVIEW")) {
                    tdxAppFuncs.getInstance().OpenMainView(0x20080000, 2, oBundle);
                } else {
                    tdxAppFuncs.getInstance().OpenMainView(0x2F0A0000, 2, oBundle);
                }
    		}
    		else if(szMsgType.equalsIgnoreCase("HQZXVIEW")) {
    		}
    		else if (szMsgType.equalsIgnoreCase("BKZSSUB")) {
                String szFirstTitle = inputInfo.optString("PARAM0"); //初始显示的排名
    			String szDomain = inputInfo.optString("PARAM1"); //市场
                String szSetCode = inputInfo.optString("PARAM2"); //setcode
                String szTarget = inputInfo.optString("PARAM3"); //目标参数
                String szSortType = inputInfo.optString("PARAM4"); //排序类型
                String szColName = inputInfo.optString("PARAM5"); //排序列名称

    			// 打开广告-指数成分页
        		Bundle oBundle = new Bundle();
                oBundle.putString("name", szFirstTitle); // 板块名称
				oBundle.putString("domain", szDomain);

                // setcode, target, sorttype and ColName are added only when PARAM5 is non-empty.
                // Otherwise view 0x20600000 gets just the name and domain.
                if(szColName != null && szColName.length() > 0)
                {
                	oBundle.putString("setcode", szSetCode);
                	oBundle.putString("target", szTarget);
                	oBundle.putString("sorttype", szSortType);
                	oBundle.putString("ColName", szColName);
                }

                tdxAppFuncs.getInstance().OpenMainView(0x20600000, 2, oBundle);
    		}
    		else if (szMsgType.equalsIgnoreCase("XGRLVIEW")) {
                tdxAppFuncs.getInstance().OpenMainView(0x2F1F0000, 2, null);
    		}
    		else if (szMsgType.equalsIgnoreCase("LZBKXXVIEW")) {
    			// All four params are required, so a missing one opens nothing.
    			String szBKCode = inputInfo.getString("PARAM0"); //板块代码
    			Bundle oBundle = new Bundle();
    			oBundle.putString("blocktype", szBKCode);
                oBundle.putString("name", inputInfo.getString("PARAM1"));
                oBundle.putString("flphcoltype", inputInfo.getString("PARAM2")); //colid
                oBundle.putString("BKZhangsu",  inputInfo.getString("PARAM3")); //板块涨速

                tdxAppFuncs.getInstance().OpenMainView(0x2F200000, 2, oBundle);
    		}
    		else if (szMsgType.equalsIgnoreCase("HQSCEDIT")) { //行情界面点击tab编辑框
				// Opens 0x2F300000 with the item key ZDYTabEdit_HQ.
				Bundle oBundle = new Bundle();
				oBundle.putString("tdxItemInfo", "ZDYTabEdit_HQ");
	    		tdxAppFuncs.getInstance().OpenMainView(0x2F300000, 2, oBundle);
    		}
    		else if (szMsgType.equalsIgnoreCase("HQSCMORE") || szMsgType.equalsIgnoreCase("WEBMENUMSG")) {
    		}
            else if (szMsgType.equalsIgnoreCase("ZXGVIEWADDZXG")) {
                //添加自选股
                String domain = inputInfo.getString("PARAM0");
                tdxAppFuncs.getInstance().SetModuleActions("openpyxgdialog",domain,null);
            }
    		else if(szMsgType.equalsIgnoreCase("GGWTJY")) {
    		} else if(szMsgType.equalsIgnoreCase("OPENBKGG")) {
    			// A null bundle from openBkgg, or one with OPENBKGG set to 0, opens nothing.
    			// Otherwise view 0x20600000 opens with the bundle.
    			Bundle oBundle = tdxOpenFlutterUtil.getInstance().openBkgg(inputInfo);
    			if(oBundle == null) {
    				return "";
    			}
    			if(oBundle != null && (oBundle.containsKey("OPENBKGG") && (oBundle.getInt("OPENBKGG", -1) == 0))) {
    				return "";
    			}
    			tdxAppFuncs.getInstance().OpenMainView(0x20600000, 2, oBundle);
    			return "";
    		} else if(szMsgType.equalsIgnoreCase("CLICKIMGGINFO")) {
                // PARAM0 holds JSON text. An empty object stops here, and IMGGINFOCLICKTYPE,
                // setcode, zqdm and zqname are all required. ADDZXG parses setcode with
                // Integer.valueOf, so a non-numeric setcode or a failed add shows the failure
                // toast. JYWTBUY and JYWTSELL open the buy or sell page through ImGgInfoChilkJywt
                // with 0 or 1. GGXQ does nothing.
                String szInfo = inputInfo.getString("PARAM0");
                JSONObject oJson = new JSONObject(szInfo);
                if (oJson.length() <= 0)
                    return "";
                String strOperType = oJson.getString("IMGGINFOCLICKTYPE");
                String strSetcode = oJson.getString("setcode");
                String strCode = oJson.getString("zqdm");
                String strName = oJson.getString("zqname");
                if ( strOperType == null || strOperType.isEmpty() )
                    return "" ;

                if ( strOperType.equals("ADDZXG")) {
                    try {
                    	tdxAppFuncs.getInstance().AddZxg(strCode, Integer.valueOf(strSetcode));
                        tdxAppFuncs.getInstance().ToastTs("添加自选成功");
                    }catch (Exception e) {
                        tdxAppFuncs.getInstance().ToastTs("股票市场错误，添加自选失败");
                    }
                } else if ( strOperType.equals("JYWTBUY")) {
                    this.ImGgInfoChilkJywt(0 , strCode);
                } else if ( strOperType.equals("JYWTSELL")) {
                    this.ImGgInfoChilkJywt(1 , strCode);
                } else if ( strOperType.equals("GGXQ"))
                    ;
            } else if(szMsgType.equalsIgnoreCase("OPENUIConfigID")) {
                // Opens the configured item keyed by PARAM0; an unknown key opens nothing.
                String szInfo = inputInfo.getString("PARAM0");
                tdxItemInfo oItemInfo  = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szInfo);
                if ( oItemInfo != null)
                    ((tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess()).onClickZdyListItem(oItemInfo , null) ;
            }
            else if (szMsgType.equalsIgnoreCase("SENDBEHAVIORANALYSISINFO")) {
                JSONObject oResult ;
                // PARAM0 is broadcast as tdxBehaviorMsg even when it is empty or not JSON. Only
                // parsed JSON whose Oper equals KEY_XWTJ_PAGECHANGE is also kept as the last page
                // change. When OEMBEHAVOIRMODULENAME is set, the text is logged and sent to that
                // module.
                String szResult = inputInfo.getString("PARAM0");
                if (!TextUtils.isEmpty(szResult)) {
                    try {
                        oResult = new JSONObject(szResult);
                        if ( TextUtils.equals(oResult.optString("Oper"), tdxKEY.KEY_XWTJ_PAGECHANGE) )
                            tdxXwtjUtil.getInstance().setLastPageChangeInfo(szResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxBehaviorMsg", szResult);

                String modulename = tdxAppFuncs.getInstance().GetQsCfgStringFrame("OEMBEHAVOIRMODULENAME","") ;
                if ( !TextUtils.isEmpty(modulename)) {
                    tdxLogOut.e("tdxMsgProcess","strClientInfo:" + szResult) ;
                    tdxAppFuncs.getInstance().SetModuleActions(modulename
                            , "SENDBEHAVIORANALYSISINFO", szResult, null);
                }
            }

        } catch (JSONException e) {
			e.printStackTrace();
		}

        return "" ;
    }

    /**
     * Opens the buy page (buyFlag 0) or the sell page (any other value) for szCode.
     * query_curjytype "1" picks the DBP.Credit buy1 and sell1 items; "0" and every other value
     * pick Stock.buy1 and Stock.sell1. The bundle always carries zqdm and rzrqflag false.
     */
    private void ImGgInfoChilkJywt(int buyFlag , String szCode ) {
        String  szCurJyType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype","");
        tdxItemInfo oItemInfo   = null ;

        Bundle bundle = new Bundle();
        bundle.putString("zqdm" , szCode);

        if ( szCurJyType.equals("0")) {
            if ( buyFlag == 0 )
                oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.buy1");
            else
                oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.sell1");
            bundle.putBoolean("rzrqflag" , false);
        }
        else
        if ( szCurJyType.equals("1")) {
            if ( buyFlag == 0 )
                oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("DBP.Credit.buy1");
            else
                oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("DBP.Credit.sell1");
            bundle.putBoolean("rzrqflag" , false);
        }
        else {
            if ( buyFlag == 0 )
                oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.buy1");
            else
                oItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.sell1");
            bundle.putBoolean("rzrqflag" ,false);
        }

        ((tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess()).onClickZdyListItem(oItemInfo,bundle);
    }
}

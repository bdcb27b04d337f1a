/*
 * Hosts a Weex page inside a LinearLayout and passes lifecycle, key and message events to it
 * through a MainPresenter. setBundleData or the setters fill in the page path and parameters.
 * InitView then builds the layout, the presenter and the init options, and the first tdxActivity
 * asks the little-app proxy to load the path, which calls back into onReady or onLoadErr. onReady
 * renders through the presenter, whose created-view listener attaches the page view and marks the
 * view ready; after that, activation events carry the one-shot OtherParam and the layout height.
 * Screen-change notices rebuild the presenter and reload the page, and ExitView undoes the
 * registrations made in InitView.
 */
package com.syvitix.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.weex.MainPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.weex.WXSDKInstance;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the web-interface registrant and as the little-app callback target; the proxy
 * stored under this object is what calls onReady and onLoadErr.
 */
public class UIWeexView extends UIViewBase implements IRegWebInterface, ITLittleAppInterface {

    /**
     * Created in InitView only when mWeexPath is non-empty, and replaced on each screen-change
     * rebuild, so calls that use it without a null check rely on a page path having been set.
     */
    private MainPresenter mMainPresenter;

    /**
     * Page location passed to converTAppUri. setBundleData may build it as RunTag and the item's
     * run tag joined by a semicolon. A "tdxWeexKeyBoard" substring selects the one-argument
     * presenter constructor and leaves out the wideScreenMode option.
     */
    private String mWeexPath = "";
    /**
     * Sent to the page as the RunParam init option, but only when an item info was found.
     */
    private String mWeexParam = "";
    /**
     * One-shot text sent as OtherParam with the next tdxActivity page event, then cleared so later
     * activations do not send it again.
     */
    private String mWeexOtherParam = "";

    /**
     * Name of the page event fired instead of the default back handling when non-empty.
     */
    private String mBackFunc = "";

    private int mNoTopBarFlag = 0;  //标识隐藏topbar

    /**
     * Becomes true once the presenter reports the page view created; until then tdxActivity leaves
     * delivery of the activation event to the created-view listener.
     */
    private boolean mbViewInited = false;
    /**
     * Copy of mWeexOtherParam taken at each tdxActivity, so the created-view listener can deliver
     * it when the page was not ready yet.
     */
    private String mViewActivityParam = "";
    private LinearLayout mLayout;

    /**
     * Stays set for one second after a screen-change refresh, so repeated notices inside that
     * window are ignored.
     */
    private boolean mbRefreshIntervalFlag = false;

    private ArrayList<String> mSubscribedMsgList;    //已订阅的消息类型列表
    private HashMap<String, String> mSubscribedMsgInfoMap;      //调用方使用本类提供的接口 发送的订阅后Weex页面 激发的自定义事件 key:订阅消息类型 value:weex页面的自定义事件名称

    /**
     * Path last handed to onReady, returned by getRealPath.
     */
    private String mRealPath = "";
    /**
     * Counts reload attempts made after load errors.
     */
    private int onLoadErrCount = 0;

    private Bundle mBundleData;
    private int mTdxSetProtectScreen = 0;

    /**
     * Options shared by InitView, the refresh rebuild and onReady; onReady passes them to render,
     * so they must be filled before the proxy calls back.
     */
    private Map<String, Object> mInitOptions;

    /**
     * Limits RenderWeexPage to one load request per view; later reloads go through onLoadErr or
     * onHqRefresh.
     */
    private boolean RendWeexPageFlag = false; //延迟渲染标记

    public UIWeexView(Context context) {
        super(context);

    }

    /**
     * Builds the layout once and returns that same instance on later calls, so presenter creation,
     * option setup and registrations happen only on the first call. The presenter is tied to cont
     * when it is an Activity, and otherwise to the app's main activity.
     */
    @Override
    public View InitView(Handler hand, Context cont) {
        super.InitView(hand, cont);
        if (mLayout != null) {
            return mLayout;
        }
        mLayout = new LinearLayout(cont);
        mLayout.setBackgroundColor(Color.TRANSPARENT);
        mLayout.setFocusable(true);
        mLayout.setFocusableInTouchMode(true);
        SetShowView(mLayout);

        Boolean isPadOrTablet = false;
        // isWideScreenMode measures the main activity's display, not cont.
        isPadOrTablet = isWideScreenMode();
        if (mWeexPath != null && !mWeexPath.isEmpty()) {

            if (cont != null && cont instanceof Activity) {

                // Paths containing "tdxWeexKeyBoard" use the one-argument presenter constructor;
                // every other path passes 750.
                if (!mWeexPath.contains("tdxWeexKeyBoard")) {
                    mMainPresenter = new MainPresenter(cont, 750);
                } else {
                    mMainPresenter = new MainPresenter(cont);
                }
            } else {

                if (!mWeexPath.contains("tdxWeexKeyBoard")) {
                    mMainPresenter = new MainPresenter(tdxAppFuncs.getInstance().getMainActivity(), 750);
                } else {
                    mMainPresenter = new MainPresenter(tdxAppFuncs.getInstance().getMainActivity());
                }
            }

            mMainPresenter.onCreate();

            // Runs once the page view exists: it attaches the view at full size, sends the
            // activation event if this view is already active, and marks the view ready.
            mMainPresenter.setOnCreatedListener(new MainPresenter.OnCreatedListener() {
                @Override
                public void onViewcreated(WXSDKInstance instance, View view) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    mLayout.addView(view, layoutParams);
                    tdxLogOut.testRunTime("tdxOpenWeexPoupuWind===end==");

                    if (mViewActivityFlag) {
                        createWeexViewActivity();
                    }
                    mbViewInited = true;
                }
            });

            // onReady reads these options later when it renders; SetStkInfo below adds the stock
            // fields from a "zqinfo" bundle entry.
            mInitOptions = new HashMap<>();
            if (mTdxBaseItemInfo != null) {
                mInitOptions.put("RunParam", mWeexParam);
            }
            mInitOptions.put("InstanceId", mMainPresenter.GetWXSDKInstance().getInstanceId());
            if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null) {
                mInitOptions.put("themeName", tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
            }

            if (!TextUtils.isEmpty(tdxAppFuncs.getInstance().getTdxDefaultFontsName())) {
                mInitOptions.put("fontsPath", "fonts/" + tdxAppFuncs.getInstance().getTdxDefaultFontsName());
            }
            mInitOptions.put("tdxIsQmp", tdxAppFuncs.getInstance().isAllScreenDevice(cont) ? 1 : 0);
            mInitOptions.put("SeniorEditionFlag", tdxAppFuncs.getInstance().GetSeniorEditionFlag());
            if (!mWeexPath.contains("tdxWeexKeyBoard")) {
                mInitOptions.put("wideScreenMode", isPadOrTablet ? 1 : 0);
            }

            SetStkInfo(mInitOptions, mBundleData);

            // Registers this view under the instance id so the manager can find it; ExitView
            // removes the same id.
            UIWeexViewManager.getInstance().RegiesterUIWeexView(mMainPresenter.GetWXSDKInstance().getInstanceId(), this);

        }

        // Registering the proxy here is what lets RenderWeexPage and onLoadErr find it later
        // through this object.
        TdxTAppUtil.getInstance().addTAppProxy(this, null);

        //订阅屏幕变化和包替换消息
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "OEMKEY_ACTIVITY_PACKAGE_REPLACED", "");

        // A SetProtectScreen run parameter of 1 marks the window secure while this view lives;
        // ExitView clears the flag, and a package-replaced notice sets it again.
        if (mTdxBaseItemInfo != null) {
            int SetProtectScreenFlag = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("SetProtectScreen"), 0);
            if (SetProtectScreenFlag == 1 && cont != null && cont instanceof Activity) {
                tdxAppFuncs.getInstance().setWindowSecure(true, (Activity) cont);
            }
        }
        return mLayout;
    }

    /**
     * Does its work only on the first call. For a non-http path, the "##QSCFGID##" placeholder is
     * replaced with the value the trading framing module returns; if that module is absent, the
     * placeholder stays. The proxy then loads the converted URI and answers through onReady or
     * onLoadErr.
     */
    private void RenderWeexPage() {

        if (RendWeexPageFlag == true) {
            return;
        }

        RendWeexPageFlag = true;


        // The placeholder is replaced only in paths not starting with "http"; onReady repeats this
        // step on the path the proxy hands back.
        if (!mWeexPath.startsWith("http")) {
            if (mWeexPath.contains("##QSCFGID##")) {
                tdxModuleInterface piTradeComModuleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
                if (piTradeComModuleInterface != null) {
                    String QSCFGID = piTradeComModuleInterface.tdxQueryModuleInfo(mContext, "query_curjyuserqsid", "", null);
                    mWeexPath = mWeexPath.replace("##QSCFGID##", QSCFGID);
                }
            }
        }

        String loadUrl = TdxTAppUtil.getInstance().converTAppUri(mWeexPath);
        TdxTAppProxy loadProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        if (loadProxy != null) {
            loadProxy.loadWeexTApp(loadUrl, "", "");
        }

    }


    /**
     * When a back function is set, the back key fires that page event and is consumed; any other
     * key, or back without a function, goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBackFunc != null && !mBackFunc.isEmpty()) {
                mMainPresenter.FiredPageEvent(mBackFunc, null);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns param untouched when stkCode is null or empty; a null stkName is stored as an empty
     * string.
     */
    protected String AddStkInfoParam(String param, int stkSetCode, String stkCode, String stkName) {
        String resStr = param;
        if (TextUtils.isEmpty(stkCode)) {
            return resStr;
        }

        // Stock fields are written into param when it is a JSON object; otherwise param's text is
        // discarded and a new object is used. For example, param "" with code "000001" and setcode 0 gives
        // {"ZQSETCODE":0,"ZQCODE":"000001","ZQNAME":""}. A param that parses keeps its other
        // fields and is returned re-serialised with the stock fields.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {

        }

        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("ZQSETCODE", stkSetCode);
            jsonObject.put("ZQCODE", stkCode);
            jsonObject.put("ZQNAME", stkName == null ? "" : stkName);
        } catch (JSONException e) {

        }

        if (jsonObject != null) {
            resStr = jsonObject.toString();
        }
        return resStr;
    }

    /**
     * Copies every bundle entry into the JSON object parsed from param, wrapping each value with
     * tdxStaticFuns.tdxWrap, so a bundle key overwrites a param field of the same name. A key
     * whose value fails to wrap or put is skipped on its own. A non-empty param that is not JSON
     * comes back unchanged because the parse error skips the re-serialisation, and a null or empty
     * bundle also returns param as is.
     */
    protected String AddStkInfoParam(String param, Bundle option){
        String resStr = param;
        if(option == null || option.size() == 0){
            return resStr;
        }

        JSONObject jsonObject = null;
        try {
            if(TextUtils.isEmpty(param)){
                jsonObject = new JSONObject();
            }else{
                jsonObject = new JSONObject(param);
            }

            Set<String> keys = option.keySet();
            for(String key : keys){
                try{

                    Object obj = option.get(key);
                    jsonObject.put(key, tdxStaticFuns.tdxWrap(obj));

                }catch (Exception e){

                }
            }

            resStr = jsonObject.toString();

        } catch (JSONException e) {

        }

        return resStr;
    }

    /**
     * Reads the page path, call parameter and back function from the bundle. When "tdxItemInfo"
     * names a known item, that item's run tag and run param replace the path and parameter, each
     * prefixed by the bundle's WeexRunTag or WeexRunParam and a semicolon. For example, WeexRunTag
     * "a" with item run tag "b" gives mWeexPath "a;b", and an empty item tag gives "a". Without a
     * matching item, the weexUrl value stays the path.
     */
    @Override
    public void setBundleData(Bundle pBundleData) {
        super.setBundleData(pBundleData);
        mBundleData = pBundleData;
        if (mBundleData == null) {
            return;
        }
        mWeexPath = mBundleData.getString("weexUrl", "");
        mWeexOtherParam = mBundleData.getString("WebCallOpenParam", "");
        // Both keys must be present; the stock fields are added first, and the whole bundle,
        // including these raw keys, is merged next.
        if (mBundleData.containsKey("zqdm") && mBundleData.containsKey("domain")) {
            String zqdm = mBundleData.getString("zqdm");
            int domain = mBundleData.getInt("domain");
            String zqname = mBundleData.getString("zqname");
            mWeexOtherParam = AddStkInfoParam(mWeexOtherParam, domain, zqdm, zqname);
        }

        mWeexOtherParam = AddStkInfoParam(mWeexOtherParam, mBundleData);

        mBackFunc = mBundleData.getString("backfunc");
        mNoTopBarFlag = mBundleData.getInt("NoTopBarFlag", 0);

        String RunParam = mBundleData.getString("WeexRunParam");
        String RunTag = mBundleData.getString("WeexRunTag");
        String strTDxItemInfoID = mBundleData.getString("tdxItemInfo");
        mTdxBaseItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strTDxItemInfoID);
        if (mTdxBaseItemInfo == null) {
            return;
        }

        if (mTdxBaseItemInfo != null) {
            if (TextUtils.isEmpty(mBackFunc)) {
                // The item's BackFunc run parameter is used only when the bundle supplied none.
                mBackFunc = mTdxBaseItemInfo.getRunParamValue("BackFunc");
            }
        }
        mWeexPath = mTdxBaseItemInfo.mstrRunTag;
        mWeexParam = mTdxBaseItemInfo.mstrRunParam;
        if (RunParam != null && !RunParam.isEmpty()) {
            if ((mWeexParam != null) && !mWeexParam.isEmpty()) {
                mWeexParam = RunParam + ";" + mWeexParam;
            } else {
                mWeexParam = RunParam;
            }
        }

        if (RunTag != null && !RunTag.isEmpty()) {
            if ((mWeexPath != null) && !mWeexPath.isEmpty()) {
                mWeexPath = RunTag + ";" + mWeexPath;
            } else {
                mWeexPath = RunTag;
            }
        }

        if (!TextUtils.isEmpty(mTdxBaseItemInfo.mstrTitle)) {
            mPhoneTobBarTxt = mTdxBaseItemInfo.mstrTitle;
        }

        // A non-empty name overrides the item title, while the mere presence of the key turns on
        // the custom title even when its value is empty.
        String name = mBundleData.getString("name");
        if (name != null && !name.isEmpty()) {
            mPhoneTobBarTxt = name;
        }
        if (mBundleData.containsKey("name")) {
            mbUseZdyTitle = true;
        }
    }

    /**
     * Replaces the one-shot OtherParam with the bundle's WebCallOpenParam, or with an empty string
     * when the key is absent.
     */
    @Override
    public void SetWtData(Bundle b) {
        super.SetWtData(b);
        if (b == null) {
            return;
        }
        mWeexOtherParam = b.getString("WebCallOpenParam", "");
    }

    /**
     * The first activation triggers the page load. When the page is already ready, the activation
     * event goes out now; otherwise the created-view listener sends it using mViewActivityParam. A
     * NoTopBarFlag of 1 sets the top bar height to 0 and, with a translucent status bar, also
     * resets the status bar state.
     */
    @Override
    public void tdxActivity(boolean bActiveAll) {
        super.tdxActivity(bActiveAll);


        RenderWeexPage();

        mViewActivityParam = mWeexOtherParam;
        if (mbViewInited) {
            WeexViewTdxActivity();
        }
        if (mNoTopBarFlag == 1) {
            tdxAppFuncs.getInstance().GetUILayoutManage().SetTopBarHeight(0);
        }
        if (mNoTopBarFlag == 1 && tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1) {
            TdxFunctionUtil.setStatusBarState(mContext, 0);
        }
    }

    @Override
    public void tdxReActivity() {
        super.tdxReActivity();
        if (mMainPresenter != null) {
            mMainPresenter.onResume();
        }
    }

    /**
     * Sends tdxUnActivity to the page before pausing the presenter, then hides the app keyboard if
     * it is showing.
     */
    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();

        if (mMainPresenter != null) {
            mMainPresenter.FiredPageEvent("tdxUnActivity", null);
            mMainPresenter.onPause();
        }
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null && tdxAppFuncs.getInstance().GetTdxKeyBoard().IsKeyBoardShow()) {
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
        }
    }

    @Override
    public void tdxReStartActivity() {
        super.tdxReStartActivity();

        if (mMainPresenter != null) {
            mMainPresenter.FiredPageEvent("tdxReStartActivity", null);

        }
    }

    /**
     * Undoes InitView: destroys the presenter, drops its instance id from the manager, removes the
     * little-app proxy, ends both subscriptions and clears the secure window flag when
     * SetProtectScreen is 1.
     */
    @Override
    public void ExitView() {
        super.ExitView();

        if (mMainPresenter != null) {
            mMainPresenter.onDestroy();
        }

        if (mMainPresenter != null && mMainPresenter.GetWXSDKInstance() != null) {
            UIWeexViewManager.getInstance().RemoveUIWeexViewId(mMainPresenter.GetWXSDKInstance().getInstanceId());
        }

        TdxTAppUtil.getInstance().removeTAppProxy(this);

        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "OEMKEY_ACTIVITY_PACKAGE_REPLACED");
        if (mTdxBaseItemInfo != null) {
            int SetProtectScreenFlag = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("SetProtectScreen"), 0);
            if (SetProtectScreenFlag == 1 && mContext != null && mContext instanceof Activity) {
                tdxAppFuncs.getInstance().setWindowSecure(false, (Activity) mContext);
            }

        }

    }

    /**
     * Takes effect only if called before InitView and the first tdxActivity, since those create
     * the presenter and issue the load from this path.
     */
    public void SetWeexUrl(String strUrl) {
        mWeexPath = strUrl;
    }

    public void SetWeexParam(String pStrWeexParam) {
        mWeexParam = pStrWeexParam;
    }

    public void SetWeexOtherParam(String pStrWeexOtherParam) {
        mWeexOtherParam = pStrWeexOtherParam;
    }

    @Override
    protected String GetCientOperaInfoParam() {
        return super.GetCientOperaInfoParam();
    }

    @Override
    protected String GetCientOperaInfoOtherParam() {
        return super.GetCientOperaInfoOtherParam();
    }

    /**
     * Handles page subscriptions and page-event requests carried in MSGTYPE. Types not handled
     * here go to the OEM listener and then to the base class, whose result is returned.
     */
    @Override
    protected int onCallBackMsgNotify(JSONObject jsonObject) {
        try {

            // getString throws when MSGTYPE is missing; the catch below then returns 0 without
            // reaching the listener or the base class.
            String strType = jsonObject.getString("MSGTYPE");
            // PARAM0 is the message type and PARAM1 the page event to fire for it. The branch
            // returns 1 when both are non-empty and 0 otherwise. A repeated type is added to the
            // list again, and its map entry keeps the newest event name.
            if (strType.equals("SetTdxWeexSubscribeInfo")) {
                String strMsgType = jsonObject.optString("PARAM0");        //前端订阅的消息
                String strEventName = jsonObject.optString("PARAM1");      //对应weex需要上层触发的自定义事件
                if (strMsgType != null && !strMsgType.isEmpty() && strEventName != null && !strEventName.isEmpty()) {
                    if (mSubscribedMsgList == null) {
                        mSubscribedMsgList = new ArrayList<>();
                    }
                    if (mSubscribedMsgInfoMap == null) {
                        mSubscribedMsgInfoMap = new HashMap<>();
                    }
                    mSubscribedMsgList.add(strMsgType);
                    mSubscribedMsgInfoMap.put(strMsgType, strEventName);

                    return 1;
                }

                return 0;
            } else if (strType.equals("SendWeexSubscribeMsg")) {//已通过 SetTdxWeexSubscribeInfo 订阅的消息，将消息类型和内容推送给weex页面
                // Delivers PARAM1 unencoded under Param, unlike onSendOper. This branch has no
                // return, so after delivery, or for an unsubscribed type, the message still goes
                // on to the OEM listener and the base class.
                String strMsgType = jsonObject.optString("PARAM0"); //订阅的消息类型
                if (mSubscribedMsgList != null && mSubscribedMsgList.contains(strMsgType)) {
                    // Once the view has exited, the subscription is dropped instead of fired.
                    if (mbViewExitFlag) {
                        mAppCoreInterface.UnRegisterSubscribeObj(this, strMsgType);
                        return 1;
                    }
                    String strParam1 = jsonObject.optString("PARAM1"); //订阅对应的消息参数
                    String eventName = mSubscribedMsgInfoMap.get(strMsgType);
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("OperType", strMsgType);
                    objectMap.put("Param", strParam1);
                    int res = mMainPresenter.FiredPageEvent(eventName, objectMap);
                    // A negative result from the presenter ends the subscription.
                    if (res < 0) {
                        mAppCoreInterface.UnRegisterSubscribeObj(this, strMsgType);
                    }
                }
            } else if (strType.equalsIgnoreCase("WebZdyBtnClick")) {
                // PARAM0 is fired as a page event with no data, and 1 is returned even when PARAM0
                // is empty.
                String strPage = jsonObject.getString("PARAM0");
                if (strPage != null && !strPage.isEmpty()) {
                    if (mMainPresenter != null) {
                        mMainPresenter.FiredPageEvent(strPage, null);
                    }

                }
                return 1;
            } else if (strType.equalsIgnoreCase("tdxFiredZdyEvent")) {
                // PARAM1 must be a JSON object to pass data: its entries become the event map. Any
                // other PARAM1 fires the event with an empty map.
                String strEvent = jsonObject.getString("PARAM0");
                JSONObject objParamJson = jsonObject.optJSONObject("PARAM1");

                Map<String, Object> objectMap = new HashMap<>();
                if (objParamJson != null) {
                    Iterator<String> keys = objParamJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = objParamJson.opt(key);
                        if (value == null) {
                            continue;
                        }
                        objectMap.put(key, value);
                    }
                }
                mMainPresenter.FiredPageEvent(strEvent, objectMap);
                return 1;
            }

            if (mOemListener != null) {
                mOemListener.onOemNotify(jsonObject);
            }

            return super.onCallBackMsgNotify(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Receives pushes for subscribed operation types. Once the view has exited, it unsubscribes
     * instead. A package-replaced notice re-applies the secure window flag, a screen change
     * rebuilds through onHqRefresh, and any other type fires eventName with OperType and the
     * encoded param.
     */
    @Override
    public void onSendOper(String eventName, final String operType, String param) {
        if (operType == null || operType.isEmpty()) {
            return;
        }

        if (mbViewExitFlag) {
            mAppCoreInterface.UnRegisterSubscribeObj(this, operType);
            return;
        }
        if (operType.equals("OEMKEY_ACTIVITY_PACKAGE_REPLACED")) {

            if (mTdxBaseItemInfo != null) {
                int SetProtectScreenFlag = tdxTransfersDataTypeUtil.GetParseInt(mTdxBaseItemInfo.getRunParamValue("SetProtectScreen"), 0);
                if (SetProtectScreenFlag == 1 && mContext != null && mContext instanceof Activity) {
                    tdxAppFuncs.getInstance().setWindowSecure(true, (Activity) mContext);
                }

            }

            return;
        }

        if (TextUtils.equals(operType, "TdxScreenChanged")) {
            onHqRefresh();
            return;
        }
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("OperType", operType);
        // Base64.DEFAULT wraps long output and ends with a newline, so "ab" arrives as "YWI=\n";
        // param must not be null here.
        objectMap.put("Param", Base64.encodeToString(param.getBytes(), Base64.DEFAULT));
        int res = mMainPresenter.FiredPageEvent(eventName, objectMap);
        if (res < 0) {
            mAppCoreInterface.UnRegisterSubscribeObj(this, operType);
        }
    }

    /**
     * Resumes the presenter, then builds the event in a runnable posted to the layout, so
     * ViewHeight is the height when that runnable runs. OtherParam is sent once and
     * mWeexOtherParam cleared; ViewHeight is sent even without OtherParam.
     */
    private void WeexViewTdxActivity() {
        mMainPresenter.onResume();
        mLayout.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = null;
                if (mWeexOtherParam != null && !mWeexOtherParam.isEmpty()) {
                    map = new HashMap<>();
                    map.put("OtherParam", mWeexOtherParam);
                    mWeexOtherParam = "";
                }

                if (map == null) {
                    map = new HashMap<>();
                }

                int nViewHeight = mLayout.getHeight();
                map.put("ViewHeight", nViewHeight);

                mMainPresenter.FiredPageEvent("tdxActivity", map);
            }
        });
    }

    /**
     * Sends the same event as WeexViewTdxActivity, but at once from the created-view listener,
     * using the copy taken in tdxActivity. The copy is cleared so it is delivered only once.
     */
    private void createWeexViewActivity() {
        mMainPresenter.onResume();
        Map<String, Object> map = null;
        if (mViewActivityParam != null && !mViewActivityParam.isEmpty()) {
            map = new HashMap<>();
            map.put("OtherParam", mViewActivityParam);
            mViewActivityParam = "";
        }

        if (map == null) {
            map = new HashMap<>();
        }

        int nViewHeight = mLayout.getHeight();
        map.put("ViewHeight", nViewHeight);

        mMainPresenter.FiredPageEvent("tdxActivity", map);
    }

    /**
     * Tells the page it is quitting with the tdxWeexQuit event; mMainPresenter must exist.
     */
    @Override
    public void vitualExitView() {
        super.vitualExitView();
        mMainPresenter.FiredPageEvent("tdxWeexQuit", null);
    }

    /**
     * Copies ZQCODE, ZQNAME and ZQSETCODE from the "zqinfo" JSON into Code, Name and Setcode.
     * Missing fields become "" or 0, and text that fails to parse adds nothing. For example,
     * {"ZQCODE":"600000"} gives Code "600000", Name "" and Setcode 0.
     */
    private void SetStkInfo(Map<String, Object> initOptions, Bundle bundle) {
        if (initOptions == null || bundle == null) {
            return;
        }

        if (!bundle.containsKey("zqinfo")) {
            return;
        }

        String zqinfo = bundle.getString("zqinfo");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(zqinfo);

            String zqdm = jsonObject.optString("ZQCODE");
            int domain = jsonObject.optInt("ZQSETCODE");
            String zqname = jsonObject.optString("ZQNAME");

            initOptions.put("Code", zqdm);
            initOptions.put("Name", zqname);
            initOptions.put("Setcode", domain);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires a page event from JSON text, turning every value into a string with optString, so
     * {"n":1} arrives as "n" mapped to "1". Text that fails to parse still fires the event, with
     * an empty map; an empty event name does nothing.
     */
    public void FiredEvent(String strEventName, String strJson) {
        if (TextUtils.isEmpty(strEventName)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(strJson)) {
            try {
                JSONObject jsonObject = new JSONObject(strJson);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    map.put(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mMainPresenter.FiredPageEvent(strEventName, map);
    }


    /**
     * After the base call, further calls are ignored for one second. After 300 ms on the app
     * handler, the runnable destroys the presenter and removes this view from the manager. It then
     * creates a new presenter with fresh options that replace mInitOptions, asks the proxy to
     * reload the current path, and installs a listener that swaps the old page view for the new
     * one. The rebuilt options do not include the zqinfo stock fields that InitView added.
     */
    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        if (mbRefreshIntervalFlag) {
            return;
        }
        mbRefreshIntervalFlag = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mbRefreshIntervalFlag = false;
            }
        }, 1000);
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {


                if (mMainPresenter != null) {
                    mMainPresenter.onDestroy();
                }

                UIWeexViewManager.getInstance().RemoveUIWeexView(UIWeexView.this);

                Boolean isPadOrTablet = false;
                isPadOrTablet = isWideScreenMode();
                // Always uses the app's main activity, whatever context InitView received.
                if (!mWeexPath.contains("tdxWeexKeyBoard")) {
                    mMainPresenter = new MainPresenter(tdxAppFuncs.getInstance().getMainActivity(), 750);
                } else {
                    mMainPresenter = new MainPresenter(tdxAppFuncs.getInstance().getMainActivity());
                }

                Map<String, Object> initOptions = new HashMap<>();
                if (mTdxBaseItemInfo != null) {
                    initOptions.put("RunParam", mWeexParam);
                }
                int statusHeight = tdxAppFuncs.getInstance().GetStatusBarHeight(tdxAppFuncs.getInstance().getMainActivity());
                initOptions.put("InstanceId", mMainPresenter.GetWXSDKInstance().getInstanceId());
                //是否宽屏模式
                int wideScreenMode = isPadOrTablet ? 1 : 0;
				if(!mWeexPath.contains("tdxWeexKeyBoard")){
					initOptions.put("wideScreenMode", wideScreenMode);
				}           
                if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null) {
                    initOptions.put("themeName", tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
                }

                if (!TextUtils.isEmpty(tdxAppFuncs.getInstance().getTdxDefaultFontsName())) {
                    initOptions.put("fontsPath", "fonts/" + tdxAppFuncs.getInstance().getTdxDefaultFontsName());
                }

                initOptions.put("tdxIsQmp", tdxAppFuncs.getInstance().isAllScreenDevice(mContext) ? 1 : 0);

                initOptions.put("SeniorEditionFlag", tdxAppFuncs.getInstance().GetSeniorEditionFlag());

                // mInitOptions is refilled in place because onReady reads it when the reload
                // answers.
                if (mInitOptions == null) {
                    mInitOptions = new HashMap<>();
                }
                mInitOptions.clear();
                mInitOptions.putAll(initOptions);

                String loadUrl = TdxTAppUtil.getInstance().converTAppUri(mWeexPath);
                TdxTAppProxy loadProxy = TdxTAppUtil.getInstance().getTAppProxy(UIWeexView.this);
                if (loadProxy != null) {
                    loadProxy.loadWeexTApp(loadUrl, "", "");
                }

                mMainPresenter.setOnCreatedListener(new MainPresenter.OnCreatedListener() {
                    @Override
                    public void onViewcreated(WXSDKInstance instance, View view) {
                        mLayout.removeAllViews();
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        mLayout.addView(view, layoutParams);
                        tdxLogOut.testRunTime("tdxOpenWeexPoupuWind===end==");

                        if (mViewActivityFlag) {
                            createWeexViewActivity();
                        }
                        mbViewInited = true;
                    }
                });

                UIWeexViewManager.getInstance().RegiesterUIWeexView(mMainPresenter.GetWXSDKInstance().getInstanceId(), UIWeexView.this);
            }
        }, 300);
    }

    /**
     * Called by the proxy with the resolved path; clears the layout before rendering. A non-http
     * path gets the placeholder replaced and, when functionVersion is non-empty, is rewritten by
     * modifyLocalPath before a local render; an http path renders by URL. mRealPath keeps the path
     * as received, before placeholder replacement, unless functionVersion is set, in which case it
     * holds the rewritten path.
     */
    @Override
    public void onReady(String realPath) {

        mLayout.removeAllViews();
        mRealPath = realPath;

        if (!realPath.startsWith("http")) {
            if (realPath.contains("##QSCFGID##")) {
                tdxModuleInterface piTradeComModuleInterface = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
                if (piTradeComModuleInterface != null) {
                    String QSCFGID = piTradeComModuleInterface.tdxQueryModuleInfo(mContext, "query_curjyuserqsid", "", null);
                    realPath = realPath.replace("##QSCFGID##", QSCFGID);
                }
            }

            String functionVersion = tdxAppFuncs.getInstance().QueryModuleInfo("functionVersion", "");
            if (!TextUtils.isEmpty(functionVersion)) {
                realPath = tdxAppFuncs.getInstance().modifyLocalPath(realPath);
                mRealPath = realPath;
            }
            mMainPresenter.render(mContext, realPath, mInitOptions);
        } else {
            mMainPresenter.renderByUrl(mContext, realPath, mInitOptions);
        }
    }

    /**
     * Reloads through the proxy after each error until the counter passes 3. Errors one to four
     * each trigger a reload (the count goes 0→1 up to 3→4), and the fifth is ignored. Nothing here
     * resets the counter, so the limit covers the view's lifetime.
     */
    @Override
    public void onLoadErr(int errCode, String errMsg) {

        if (onLoadErrCount > 3) {
            return;
        }
        onLoadErrCount++;

        String loadUrl = TdxTAppUtil.getInstance().converTAppUri(mWeexPath);
        TdxTAppProxy loadProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        if (loadProxy != null) {
            loadProxy.loadWeexTApp(loadUrl, "", "");
        }
    }

    /**
     * Answers only "GetLoadUrl", with an empty string; any other key gives null.
     */
    @Override
    public <T> T getTapInfo(String infoKey, Object infoParam) {
        if (TextUtils.equals(infoKey, "GetLoadUrl")) {
            return (T) "";
        }
        return null;
    }

    public String getRealPath() {
        return mRealPath;
    }

    /**
     * ID 80 returns the Weex instance id; every other ID, including zero and negatives, goes to
     * the base class.
     */
    @Override
    public String GetJavaViewInfo(int viewParamID) {
        if (viewParamID <= 0) {
            return super.GetJavaViewInfo(viewParamID);
        } else {
            switch (viewParamID) {
                case 80:
                    return mMainPresenter.GetWXSDKInstance().getInstanceId();
            }
        }
        return super.GetJavaViewInfo(viewParamID);
    }

    /**
     * Treats the display as wide when the long side is less than 1.5 times the short side and the
     * short side exceeds 1500 pixels. For example, 2000×1600 gives a ratio of 1.25 with 1600, so
     * true; 2560×1600 gives 1.6, so false; 1280×1000 fails the 1500 check. Returns false when the
     * main activity or the window manager is absent.
     */
    private boolean isWideScreenMode() {
        if (tdxAppFuncs.getInstance().getMainActivity() != null) {

            if (((WindowManager) tdxAppFuncs.getInstance().getMainActivity().getSystemService(Context.WINDOW_SERVICE)) != null) {
                Display display = ((WindowManager) tdxAppFuncs.getInstance().getMainActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);

                int maxl = displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
                int minl = displayMetrics.heightPixels > displayMetrics.widthPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
                float bl = (float) maxl / minl;
                if (bl < 1.5 && minl > 1500) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}

/*
 * Shows a web page inside a tdxWebView that sits in a RelativeLayout. It can also show a bottom
 * bar with collect and share buttons, and it passes screen events on to the page as JavaScript
 * calls. setBundleData stores the page URL, the flags and the share data, and InitView reads those
 * fields, so setBundleData must run before InitView for them to take effect. InitView builds the
 * web view and asks a TApp proxy to load the URL. onReady then clears the layout and places the
 * web view, plus the bottom bar when the share conditions hold, and marks the page ready. File
 * requests from notifications go through the session manager; OnHqRec and SetViewInfo hand the
 * reply to a JavaScript callback named in the request. ExitView removes the keyboard layout
 * listener, destroys the web view and can report how long the page stayed open.
 */
package com.syvitix.webzx;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.ITdxZDInfoAsynInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControlV2.tdxLeftImageText;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all per-screen state in instance fields. The constructor and setBundleData fill most of
 * them, and the lifecycle, key and notification overrides below read them.
 */
public class UINetZxWebViewV2 extends UIViewBase implements ITLittleAppInterface, ITdxZDInfoAsynInterface
{

    /**
     * Created in InitView and destroyed in ExitView. Several methods (SetNetZxFont, SetViewInfo,
     * JsTpAns, onReady, getZDInfo) use it without a null check, so they rely on InitView having
     * run first.
     */
    private tdxWebView mTdxWebView = null;

    /**
     * Root view returned by InitView. onReady empties and refills it, and the keyboard layout
     * listener rewrites its height.
     */
    private RelativeLayout mLayout;
    /**
     * Set from the Bundle key "webpage" with one skin color parameter removed. It stays null when
     * that key is absent, and it is the fallback URL for the operation-info methods when the web
     * view reports no URL yet.
     */
    private String mLoadUrl = "";
    /**
     * Fetched in the constructor. ReqFile sends every file request through it.
     */
    private tdxSessionMgrProtocol mtdxSessionMgrProtocol = null;

    /**
     * Passed as the wanted length of each file request started from onNotify, where the start
     * position is always 0. That value equals 30 × 1024.
     */
    private static final int MAX_FILELEN = 30720;

    /**
     * Name of a page function that the back key calls instead of normal back handling. It comes
     * from the Bundle key "backfunc" or from a SetWebBackFunc callback message, and null or empty
     * turns that handling off.
     */
    private String mBackFunc = "";
    /**
     * Last visible height the layout listener acted on. Because it starts at 0, the first layout
     * pass always recalculates unless the visible height is itself 0.
     */
    private int usableHeightPrevious = 0;
    /**
     * Only registered when mRedrawView is 1. It is kept in a field so ExitView can unregister the
     * same instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;       //调整高度，防止输入法键盘把webview底部弹起
    /**
     * The value 1 turns on three things: the keyboard layout listener, its removal with a height
     * reset in ExitView, and hiding the soft keyboard in tdxUnActivity. Any other value skips all
     * three.
     */
    private int mRedrawView = 0;
    /**
     * onHqRefresh reloads the page only while this value is below 1, so a Bundle value of 1 or
     * more stops those refreshes.
     */
    private int mHqConnectedFlag = 0;
    /**
     * Any positive value enables pull-to-refresh in InitView.
     */
    private int mPullMode = 0;
    /**
     * IsHaveTopBar reports a top bar only for 0. The value 1 also zeroes the top bar height on
     * activation and changes the keyboard height calculation, and other nonzero values only affect
     * IsHaveTopBar.
     */
    private int mNoTopBarFlag = 0;
    /**
     * Any value of 1 or more adds the progress bar in InitView, drawn in mProgressWebViewColor.
     */
    private int mProgressWebView = 0;    //是否使用进度条
    /**
     * Replaced in the constructor by the configured ProgressWebViewColor. A configured value of 0
     * (fully transparent) falls back to red.
     */
    private int mProgressWebViewColor = Color.RED;
    /**
     * Taken from the ShareInfo Title and URL-decoded. It is sent as Title in the stay-time report
     * and as title in GetCientOperaInfoOtherParam.
     */
    private String mstrXwtjTitle = "";    //资讯标题
    /**
     * False makes AddUrlParameter return URLs unchanged, and InitView passes the same flag to the
     * web view.
     */
    private boolean mbNeedUrlParam = true; //是否需要追加url 后面的参数
    /**
     * Set only in onReady. tdxActivity skips its page call and status bar change until this is
     * true.
     */
    private boolean mbTAppReadyFlag = false;
    /**
     * Read from ShareInfo's DisableShare. The value 1 makes setBundleData return early, and any
     * nonzero value keeps the bottom bar and the stay-time report from appearing.
     */
    private int mDisShareFlag;          //界面是否禁止分享
    /**
     * When true, InitView turns on the zoom, wide viewport, single-column layout and overview-mode
     * settings of the underlying WebView.
     */
    private boolean mbUsUserScalableFlag = false; // 是否可以通过双手动作缩放屏幕
    /**
     * Set when the page calls tdxSetZXTitle. getZDInfo uses it directly when non-empty, and
     * otherwise asks the page for a title asynchronously.
     */
    private String mZxTitle = "";       // 资讯详情页的标题
    /**
     * Stays -1 unless the Bundle contains StatusBarFlag. Only the value 1 changes the non-keyboard
     * height calculation in the layout listener.
     */
    private int mStatusBarFlag = -1;          //透明状态栏标志
    /**
     * Stays -1 unless the Bundle contains StatusBar. It is read only when mStatusBarFlag is 1,
     * where 0 subtracts the top bar height and any other value subtracts nothing.
     */
    private int mStatusBar = -1;          //屏蔽样式标志
    /**
     * Read once from config in the constructor. The value 1 is required for the bottom bar in
     * onReady, for the bar-height deduction in the layout listener, and for the stay-time report.
     */
    private int mShowZxFootToolBar = 0;       // 配置项，展示资讯页面下列收藏分享菜单
    /**
     * The report is only sent when the bottom bar conditions also hold: mShowZxFootToolBar is 1,
     * sharing is not disabled and share info is present.
     */
    private int mZxMaiDianBurialTime = 0; //资讯详情页面埋点配置，1：上传停留时间
    /**
     * Set at the end of InitView and subtracted from the time in ExitView. For example, InitView
     * at 1,000,000 ms and exit at 1,045,000 ms report a BurialTime of 45000.
     */
    private long mStratBurialTime = 0L; //记录埋点时间，详情页面打开的时间

    /**
     * Built by initBottomLayout with the id ID_BOTTOM. While it is visible, the layout listener
     * subtracts its height from the non-keyboard height.
     */
    private RelativeLayout wrapLayout = null;       //收藏分享布局
    /**
     * The view id that the ABOVE rule in onReady uses to keep the web view above the bottom bar.
     */
    private static final int ID_BOTTOM = 0x00000010;

    /**
     * Stays null until initBottomLayout runs, which is why both button handlers check it.
     */
    private tdxSfShare mSfShare;        //分享收藏弹出接口
    /**
     * Set true only when ShareInfo is missing, empty or "{}". While true, onReady adds no bottom
     * bar and ExitView sends no stay-time report.
     */
    private boolean mbNullShareInfo;          // ShareInfo为空的默认不展示

    /**
     * Null until the notification that shows the share popup delivers it. The exact text
     * "NoBottomTool" hides the bottom bar and stops the layout listener from subtracting the bar's
     * height.
     */
    private String mNoBottomTool;

    /**
     * The value 1 makes the back key close the screen at once, skipping every page-level back
     * handling.
     */
    private int isFinishView = 0;

    /**
     * Sets the default title and top bar class, which setBundleData may replace. It also opens the
     * preferences store that setBundleData later writes share data into, and reads the progress
     * color and two config switches once.
     */
    public UINetZxWebViewV2(Context context)
    {
        super(context);
        mbUseZdyTitle = true;
        mPhoneTobBarTxt = "详细内容";
        mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
        mPhoneTopbarType = 41;
        // The "SHARE_CONTENT" preferences written in setBundleData live in this private store.
        sp = mContext.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);
        if (mtdxSessionMgrProtocol == null)
        {
            mtdxSessionMgrProtocol = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
        }
        mProgressWebViewColor = tdxColorSetV2.getInstance().GetDefaultColor("ProgressWebViewColor");
        // A configured color of 0 is treated as unset.
        if (mProgressWebViewColor == 0x00000000)
        {
            mProgressWebViewColor = Color.RED;
        }
        // Both switches are read only here, so config changes after construction do not affect
        // this screen.
        mShowZxFootToolBar = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SHOWZXFOOTTOOLBAR", 0);
        mZxMaiDianBurialTime = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXMAIDIANBURIALTIME", 0);
    }

    /**
     * Creates and configures the web view but does not add it to mLayout; onReady does that once
     * the TApp proxy is ready. The flags it reads are only the ones setBundleData has already
     * stored.
     */
    @Override
    public View InitView(Handler vHandler, Context context)
    {
        super.InitView(vHandler, context);
        mHandler = vHandler;
        // Tries the V2 factory first and falls back to the plain constructor when the factory
        // returns null.
        if ((mTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, context, this, nNativeViewPtr, 0)) == null)
        {
            mTdxWebView = new tdxWebView(mHandler, context, this, nNativeViewPtr, 0);
        }
        if (mProgressWebView >= 1 && mTdxWebView != null)
        {
            mTdxWebView.addProgressWebview(mProgressWebViewColor, 3);
        }
        if (mPullMode > 0)
        {
            mTdxWebView.SetPullToRefresh();
            mTdxWebView.requestFocusFromTouch();
        }

        // All five settings are applied together so the page can be pinch-zoomed and laid out to
        // the screen width.
        if (mbUsUserScalableFlag && mTdxWebView.GetWebView() != null)
        {
            mTdxWebView.GetWebView().getSettings().setSupportZoom(true);
            mTdxWebView.GetWebView().getSettings().setBuiltInZoomControls(true);
            mTdxWebView.GetWebView().getSettings().setUseWideViewPort(true);
            mTdxWebView.GetWebView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mTdxWebView.GetWebView().getSettings().setLoadWithOverviewMode(true);
        }
        mTdxWebView.setNeedUrlParamFlag(mbNeedUrlParam);
        // Only LoadFinished does work: after each load it pushes the app's current font state
        // (GetXtState(9)) into the page through changeFontSize.
        mTdxWebView.SetTdxWebViewListener(new tdxWebView.tdxWebViewListener() {
            @Override
            public void onResetSize(int width, float scale) {
            }

            @Override
            public void beginLoadUrl(int code) {

            }
            @Override
            public void LoadFinished(int iResultCode) {
                int fonnsize = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);
                SetNetZxFont(fonnsize);
            }
            @Override
            public void onProgressChanged(int navId, int percent) {
            }
        });

        // Handles only the page action "tdxSetZXTitle". It stores the JSON param's "title" (empty
        // when absent) and returns "#ProcessED#" even when parsing fails; every other action gets
        // an empty string back.
        mTdxWebView.SetTdxWebCallListener(
                (caction, cparam, ccback, ture, mod) -> {
                    if (TextUtils.equals(caction, "tdxSetZXTitle")) {
                        try {
                            JSONObject oJson = new JSONObject(cparam);
                            mZxTitle = oJson.optString("title", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return "#ProcessED#";
                    }
                    return "";
                }
        );

        mLayout = new RelativeLayout(context);
        SetShowView(mLayout);
        // The proxy is registered for this view before getTAppProxy looks it up below, so that
        // lookup can find it.
        TdxTAppUtil.getInstance().addTAppProxy(this, mLayout);
        if (mTdxBaseItemInfo != null)
        {
            // A run parameter UseWebTitle of exactly "1" makes the web view use the page's own
            // title.
            String szUserWebTitle = mTdxBaseItemInfo.getRunParamValue("UseWebTitle");
            if (szUserWebTitle != null && szUserWebTitle.equals("1"))
            {
                mTdxWebView.SetUseWebTitleFlag(true);
            }
        }

        // AddUrlParameter runs before and after converTAppUri. For example, "a.html" with font
        // state 2 becomes "a.html?font=2"; the second call adds nothing as long as the converted
        // URL still contains "font=".
        String loadurl = TdxTAppUtil.getInstance().converTAppUri(AddUrlParameter(mLoadUrl));
        TdxTAppProxy oTdxTAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        // When no proxy is found, no page load is requested here.
        if (oTdxTAppProxy != null)
        {
            oTdxTAppProxy.loadTApp(AddUrlParameter(loadurl), "");
        }

        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        // The keyboard listener is only attached for mRedrawView 1, matching the removal in
        // ExitView.
        if (mRedrawView == 1)
        {
            addLayoutListener(mLayout);
        }
        mStratBurialTime = System.currentTimeMillis();
        return mLayout;
    }

    /**
     * Resets mLayout to the full root height before removing the listener, so a height shrunk for
     * the keyboard does not persist. It then destroys the web view, drops the TApp proxy and may
     * send the stay-time report.
     */
    @Override
    public void ExitView()
    {
        super.ExitView();
        if (mRedrawView == 1)
        {
            if (mOnGlobalLayoutListener != null)
            {
                ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();
                layoutParams.height = mLayout.getRootView().getHeight();
                mLayout.requestLayout();
                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }
        if (mTdxWebView != null)
        {
            mTdxWebView.destroy();
        }
        TdxTAppUtil.getInstance().removeTAppProxy(this);
        // Same share conditions that let onReady show the bottom bar, plus the stay-time config
        // switch.
        if (mZxMaiDianBurialTime == 1 && mShowZxFootToolBar == 1 && mDisShareFlag == 0 && !mbNullShareInfo) {
            //资讯详情页停留时间统计
            JSONObject jsonObject = new JSONObject();
            try {
                // Elapsed milliseconds since InitView, with the decoded share title.
                jsonObject.put("BurialTime", System.currentTimeMillis() - mStratBurialTime);
                jsonObject.put("Title", mstrXwtjTitle);
                tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("Tdx_Newsview", "资讯详情页浏览", "", tdxKEY.KEY_XWTJ_CLICK, jsonObject.toString(), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Detects the soft keyboard by comparing the window's visible frame with the root view height,
     * and resizes main so the web content ends above the keyboard or the bottom bars.
     */
    private void addLayoutListener(final View main)
    {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                if (main == null)
                    return;
                ViewGroup.LayoutParams layoutParams = main.getLayoutParams();

                Rect r = new Rect();
                main.getWindowVisibleDisplayFrame(r);
                int usableHeightNow = (r.bottom - r.top);
                // With no top bar (or NoTopBarFlag 1) and a translucent status bar, r.bottom alone
                // is used, so the rows above the visible frame's top are counted too.
                if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag == 1) && tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1)
                {
                    usableHeightNow = r.bottom;
                }
                // Recalculates only when the visible height changes, so repeated layout passes
                // caused by requestLayout do not loop.
                if (usableHeightNow != usableHeightPrevious)
                {
                    int usableHeightMeasured = usableHeightNow;
                    //得到根视图的高度
                    int usableHeightSansKeyboard = main.getRootView().getHeight();
                    //其次，我们需要比较usableHeightSansKeyboard与usableHeightNow 的值。
                    int heightDifference = usableHeightSansKeyboard - usableHeightNow;
                    // More than a quarter of the root height hidden counts as the keyboard being
                    // open. With a root of 2000, a visible height of 1100 (difference 900 > 500)
                    // is treated as open, and 1900 (difference 100) as closed.
                    if (heightDifference > (usableHeightSansKeyboard / 4))
                    {
                        // Above SDK 19 the status bar is not subtracted. For a visible height of
                        // 1100 and a top bar of 150, a screen with a top bar gets 950.
                        if (Build.VERSION.SDK_INT > 19){
                            if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag == 1))
                            {
                                layoutParams.height = usableHeightNow;
                            }else if (mNoTopBarFlag == 1)
                            {
                                layoutParams.height = usableHeightNow;
                            }else {
                                layoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight();
                            }
                        }else {
                            //4.4及以下版本
                            if (mTdxBaseItemInfo != null && (!mTdxBaseItemInfo.HasTopBar() || mNoTopBarFlag == 1))
                            {
                                // On SDK 19 and below, a screen without a top bar subtracts the
                                // status bar height unless the status bar is translucent.
                                if (tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1)
                                {
                                    layoutParams.height = usableHeightNow;
                                }else {
                                    layoutParams.height = usableHeightNow - StatusBarUtil.getStatusBarHeight(mContext);
                                }
                            } else {
                                // With a top bar on SDK 19 and below, both the top bar and the
                                // status bar heights come off.
                                layoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight()-StatusBarUtil.getStatusBarHeight(mContext);
                            }
                        }
                    }
                    else
                    {
                        //mLayout-WRP_CONTENT 逻辑需处理键盘弹出或者收起时，显示内容
                        if (mShowZxFootToolBar == 1 && (TextUtils.isEmpty(mNoBottomTool) || !TextUtils.equals(mNoBottomTool, "NoBottomTool")) && wrapLayout != null && wrapLayout.getVisibility() == View.VISIBLE)
                        {
                            // Same scaled height initBottomLayout gives the bar. For example, if
                            // 60 scales to 90, a visible height of 1900 leaves 1810 for the page.
                            int bottomHeigh = tdxAppFuncs.getInstance().GetValueByVRate(60);
                            usableHeightNow = usableHeightNow - bottomHeigh;
                        }
                        // StatusBarFlag 1 subtracts the top bar only when StatusBar is 0.
                        // Otherwise the navigation bar height is taken off instead.
                        if (mStatusBarFlag == 1)
                        {
                            if (mStatusBar == 0)
                            {
                                layoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight();
                            }else {
                                layoutParams.height = usableHeightNow;
                            }
                        }else {
                            //减去虚拟按键高度，否则H5页面超出屏幕
                            layoutParams.height = usableHeightNow - tdxAppFuncs.getInstance().getNavigationBarHeight(tdxAppFuncs.getInstance().getMainActivity());

                        }
                    }
                    //重新布局
                    main.requestLayout();
                    // Stores the height before the bottom bar deduction, so the next comparison
                    // uses the raw visible height.
                    usableHeightPrevious = usableHeightMeasured;

                }
            }
        };
        // Removed again in ExitView through mOnGlobalLayoutListener.
        main.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    /**
     * When the app uses a translucent status bar and the context is an Activity, it repaints the
     * status bar with the top bar background color, as one notification in onNotify also does.
     */
    @Override
    public void vitualExitView()
    {
        super.vitualExitView();
        // 恢复顶部状态栏颜色
        if (tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1 && mContext instanceof Activity)
        {
            StatusBarUtil.setColorForDrawerLayout((Activity)mContext, tdxFWRootView.getInstance().GetSlidingMenu(), tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
        }
    }

    /**
     * Hides the keyboard when mRedrawView is 1, tells the page through tdxUnActivity(), and
     * broadcasts tdxStopSpeak to the rest of the app.
     */
    @Override
    public void tdxUnActivity()
    {
        super.tdxUnActivity();
        if (mRedrawView == 1)
        {
            InputMethodManager oInput = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is only attempted while the input method reports itself active.
            if (oInput.isActive())
            {
                oInput.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
            }

        }
        if (mTdxWebView != null)
        {
            mTdxWebView.loadUrl("javascript:tdxUnActivity()");
        }
        // 停止语音播报
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxStopSpeak", "");
    }

    /**
     * 初始化底部栏
     */
    private void initBottomLayout(){

        //底部栏颜色、字体和边距
        int zxColor = tdxColorSetV2.getInstance().GetNewsWindowColor("BackColor");
        // Builds wrapLayout holding an inner bar with an optional collect button on the left and a
        // share button on the right, then adds it to the bottom of mLayout. Callers are onReady
        // and the popup notification when no attached bar exists.
        int zxTextColor = tdxColorSetV2.getInstance().GetNewsWindowColor("TxtColor");
        float zxFontSize = tdxAppFuncs.getInstance().GetFontSize1080(tdxSizeSetV2.getInstance().GetNewsWindowFontInfo("Font"));
        int zxEdge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetNewsWindowEdge("Edge"));
        //弹出式分享
        try {
            // If loading the share class throws NoClassDefFoundError, the two-argument constructor
            // is used instead, without setting the "WebMore" open ID.
            mSfShare = new tdxSfShare(mContext);
            mSfShare.SetOpenId("WebMore");
            mSfShare.getShareInfoFromPref();
        }catch (NoClassDefFoundError e){
            mSfShare = new tdxSfShare(mContext, true);
            mSfShare.getShareInfoFromPref();
        }
        wrapLayout = new RelativeLayout(mContext);
        wrapLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetNewsWindowColor("UplineColor"));
        RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The inner bar is inset by 1 at the top, so a 1-pixel strip of wrapLayout's UplineColor
        // shows as a line above it.
        wrapParams.topMargin = 1;
        RelativeLayout layout = new RelativeLayout(mContext);
        // Both buttons use a square icon of this scaled size.
        int iconSize = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetNewsWindowEdge("IconX"));
        // The collect button is only built while HIDEFAVZXFOOTTOOLBAR is 0. The share button is
        // always built.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDEFAVZXFOOTTOOLBAR", 0) == 0){
            final tdxLeftImageText collImageText = new tdxLeftImageText(mContext);
            collImageText.GetShowView().setBackgroundColor(zxColor);
            collImageText.GetLeftImageLayoutParams().leftMargin = 0;
            collImageText.SetLeftImage("img_zx_collect");
            collImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("收藏"));
            collImageText.SetTextColor(zxTextColor);
            collImageText.SetTextSize(zxFontSize);
            collImageText.SetIconSize(iconSize, iconSize);
            // Clicking collect delegates to the share helper, which may be null if construction
            // failed.
            collImageText.SetOntdxLeftImageTextListener(new tdxLeftImageText.OntdxLeftImageTextListener() {
                @Override
                public void onLeftImageTextClick(View view) {
                    if (mSfShare != null){
                        mSfShare.processClickCollect();
                    }
                }
            });
            if (mSfShare != null){
                // Swaps the collect icon and label to match the collected state. The listener is
                // set before queryCollected so its result reaches this button.
                mSfShare.setOnQueryCollectedListener(new tdxSfShare.OnQueryCollectedListener() {
                    @Override
                    public void result(boolean collected) {
                        if (collected){
                            collImageText.SetLeftImage("img_zx_collect_p");
                            collImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("取消收藏"));
                        }else {
                            collImageText.SetLeftImage("img_zx_collect");
                            collImageText.SetText("收藏");
                        }
                    }
                });
                mSfShare.queryCollected();
            }

            // Pinned to the left edge with the configured edge margin, mirrored by the share
            // button's right margin.
            final RelativeLayout.LayoutParams collectPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            collectPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            collectPara.addRule(RelativeLayout.CENTER_VERTICAL);
            collectPara.leftMargin = zxEdge;
            layout.addView(collImageText.GetShowView(), collectPara);
        }

        final tdxLeftImageText shareImageText = new tdxLeftImageText(mContext);
        shareImageText.GetShowView().setBackgroundColor(zxColor);
        shareImageText.GetLeftImageLayoutParams().leftMargin = 0;
        shareImageText.SetTextColor(zxTextColor);
        shareImageText.SetLeftImage("img_zx_share");
        shareImageText.SetText(tdxAppFuncs.getInstance().ConvertJT2FT("分享"));
        shareImageText.SetTextSize(zxFontSize);
        shareImageText.SetIconSize(iconSize, iconSize);
        // Clicking share opens the "WebMore" popup from the bottom in a 5-column grid.
        shareImageText.SetOntdxLeftImageTextListener(new tdxLeftImageText.OntdxLeftImageTextListener() {
            @Override
            public void onLeftImageTextClick(View view) {
                if (mSfShare != null)
                {
                    mSfShare.setGridColumNum(5);
                    mSfShare.ShowPopViewFromBottom("WebMore");
                }

            }
        });

        final RelativeLayout.LayoutParams sharePara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sharePara.addRule(RelativeLayout.CENTER_VERTICAL);
        sharePara.rightMargin = zxEdge;
        layout.addView(shareImageText.GetShowView(), sharePara);
        layout.setBackgroundColor(zxColor);
        // setElevation and setTranslationZ exist only from API 21, so older devices get a flat
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            layout.setElevation(10.0f);
            layout.setTranslationZ(10.0f);
        }
        // The id must be set before onReady's ABOVE rule can place the web view over this bar.
        wrapLayout.setId(ID_BOTTOM);
        wrapLayout.addView(layout, wrapParams);
        // 60 scaled by GetValueByVRate, the same value the layout listener subtracts.
        int height = tdxAppFuncs.getInstance().GetValueByVRate(60);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wrapLayout.setVisibility(View.VISIBLE);
        // Only the exact value "NoBottomTool" hides the bar. When onReady builds the bar before
        // that notification has arrived, mNoBottomTool is null and the bar stays visible.
        if (!TextUtils.isEmpty(mNoBottomTool) && TextUtils.equals(mNoBottomTool, "NoBottomTool")){
            wrapLayout.setVisibility(View.GONE);
        }
        mLayout.addView(wrapLayout, rl);
    }

    public String AddUrlParameter(String szUrl)
    {
        if (szUrl == null || szUrl.length() < 1)
        {
            return "";
        }
        if (!mbNeedUrlParam)
        {
            return szUrl;
        }
        if(!szUrl.startsWith("http"))
        {
            int nFont = tdxAppFuncs.getInstance().GetRootView().GetXtState(9);
            if (!szUrl.contains("javascript:") && !szUrl.contains("font="))
            {
                if (!szUrl.contains("?"))
                {
                    szUrl = szUrl + "?font=" + nFont;
                }
                else
                {
                    szUrl = szUrl + "&font=" + nFont;
                }
            }
        }

        return szUrl;
    }

    /**
     * Copies Bundle values into fields that InitView and later handlers read. A null or empty
     * Bundle leaves every default in place. The item info looked up here can be replaced further
     * down by the ShareInfo branches.
     */
    @Override
    public void setBundleData(Bundle tBundle)
    {
        super.setBundleData(tBundle);
        if(tBundle==null || tBundle.isEmpty()) return;

        // The item info key defaults to "ZXNR" and becomes "Deafult" when DisableZXMore is 1.
        String szTdxItemInfo = tBundle.getString("tdxItemInfo", "ZXNR");
        mRedrawView = tBundle.getInt("RedrawView", 0);
        mHqConnectedFlag = tBundle.getInt("HqConnectedRefresh", 0);
        mPullMode = tBundle.getInt("PullMode", 0);
        mNoTopBarFlag = tBundle.getInt("NoTopBarFlag", 0);
        mProgressWebView = tBundle.getInt("ProgressWebView", 0);
        mbNeedUrlParam = tBundle.getBoolean("NeedUrlParam", true);
        mbUsUserScalableFlag = tBundle.getBoolean("UserScalable", false);
        // Checking containsKey keeps the -1 defaults when the keys are absent.
        if(tBundle.containsKey("StatusBarFlag"))
        {
            mStatusBarFlag = tBundle.getInt("StatusBarFlag", 0);
        }
        if(tBundle.containsKey("StatusBar"))
        {
            mStatusBar = tBundle.getInt("StatusBar", -1);
        }
        // getInt gives 0 when the key is missing, so only an explicit 1 changes the item info key.
        int nDisableZXMore = tBundle.getInt("DisableZXMore");
        if (nDisableZXMore == 1)
        {
            szTdxItemInfo = "Deafult";
        }
        if (tdxFrameCfgV3.getInstance() != null)
        {
            mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szTdxItemInfo);
        }
        mBackFunc = tBundle.getString("backfunc");
        isFinishView = tBundle.getInt("isFinishView");
        String szWebPage = tBundle.getString("webpage");
        mLoadUrl = szWebPage;
        // 去掉多加的 color 参数
        if (mLoadUrl != null) {
            // Removes only the exact "&color=" plus the current skin's web color. A URL without
            // that text is left as it is.
            mLoadUrl = mLoadUrl.replace("&color=" + tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor(), "");
        }
        String szName = tBundle.getString("name");
        if (szName != null && !szName.isEmpty())
        {
            mPhoneTobBarTxt = szName;
        }
        // Any "name" key, even an empty one, marks the title as custom, while only a non-empty
        // name replaces the title text.
        if (tBundle.containsKey("name"))
        {
            mbUseZdyTitle = true;
        }


        String szShareInfo = tBundle.getString("ShareInfo");
        // The text "{}" is treated the same as missing share info.
        if (szShareInfo != null && !szShareInfo.isEmpty() && !szShareInfo.equals("{}")) {
            try {
                JSONObject jsonObject = new JSONObject(szShareInfo);
                String szTitle = jsonObject.optString("Title", "");
                String szAbstract = jsonObject.optString("Abstract", "");
                String szImage = jsonObject.optString("ImageUrl", "");
                String szTime = jsonObject.optString("Time", "");
                String szShareUrl = jsonObject.optString("ShareUrl", "");
                String msgzx_msgid = jsonObject.optString("MsgId", "");
                mstrXwtjTitle = szTitle;

                if (!TextUtils.isEmpty(mstrXwtjTitle)){
                    try {
                        // Any "%" not followed by two hex digits is escaped to "%25" so the
                        // decoder does not reject it. "50%off" becomes "50%25off", which decodes
                        // back to "50%off".
                        mstrXwtjTitle = URLDecoder.decode(mstrXwtjTitle.replaceAll("%(?![0-9a-fA-F]{2})", "%25"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                mDisShareFlag = jsonObject.optInt("DisableShare",0); // 分享标志控制分享按钮是否出现

                // Returning here writes no share preferences and leaves mbNullShareInfo false,
                // while mDisShareFlag 1 still keeps the bottom bar off.
                if (mDisShareFlag == 1)
                {
                    // 底部收藏和分享菜单也不显示
                    if (tdxFrameCfgV3.getInstance() != null)
                    {
                        mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Deafult");
                    }

                    return;
                }
                try {
                    // All five fields share one try block, so a failure on one leaves it and the
                    // fields after it undecoded. ShareUrl is stored without decoding.
                    szTitle = URLDecoder.decode(szTitle.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "utf-8");
                    szAbstract = URLDecoder.decode(szAbstract.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                    szImage = URLDecoder.decode(szImage.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                    szTime = URLDecoder.decode(szTime.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                    msgzx_msgid = URLDecoder.decode(msgzx_msgid.replaceAll("%(?![0-9a-fA-F]{2})", "%25"),"utf-8");
                }catch (Exception e){
                    e.printStackTrace();
                }

                // commit writes the share fields to the "SHARE_CONTENT" store synchronously before
                // setBundleData returns.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("share_url", szShareUrl);
                edit.putString("title", szTitle);
                edit.putString("summary", szAbstract);
                edit.putString("imageurl", szImage);
                edit.putString("time", szTime);
                edit.putBoolean("share_type", false);
                edit.putString("msgzx_msgid",msgzx_msgid);
                edit.commit();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{
            mbNullShareInfo = true;
            // The item key is "Default" when DisableZXMore is 1 and "ZXNR_NULLSHARE" otherwise.
            String itemKey = nDisableZXMore == 1 ? "Default" : "ZXNR_NULLSHARE";
            if (tdxFrameCfgV3.getInstance() != null) {
                mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(itemKey);
            }
        }

    }

    /**
     * Handles six message IDs and then always passes the message to the base class. The only
     * exception is a file request whose JSON parameter cannot be parsed, which returns 0 after a
     * toast.
     */
    @Override
    public int onNotify(int iMsgID, tdxParam oParam, long lUserParam)
    {
        switch (iMsgID) {
            // Tells the page it is active again and asks it to refresh, in that order.
            case 268464169:
                if (mTdxWebView != null)
                {
                    mTdxWebView.loadUrl("javascript:tdxActivity()");
                    mTdxWebView.loadUrl("javascript:tdxRefresh()");
                }
                break;
            case 1342177395:
                // Parameter 0 must be an integer text, or parseInt throws. A type of 1 selects
                // font mode 1 and every other value selects mode 2.
                int type = Integer.parseInt(oParam.getParamByNo(0));
                if(type == 1){
                    SetNetZxFont(1);
                }else{
                    SetNetZxFont(2);
                }
                break;
            case 1342177481:
                // Repaints the status bar with the top bar color, as vitualExitView does.
                if (tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1)
                {
                    if (mContext instanceof Activity)
                    {
                        StatusBarUtil.setColorForDrawerLayout((Activity) mContext, tdxFWRootView.getInstance().GetSlidingMenu(), tdxColorSetV2.getInstance().GetTopBarColor("BackColor"), 0);
                    }
                }
                break;
            case 1342181502:
                // Parameter 2 names a page function that is called with no arguments. The call is
                // skipped when the name is empty or there is no web view.
                String call_Func = oParam.getParamByNo(2);
                if (TextUtils.isEmpty(call_Func) || mTdxWebView == null) {
                    break;
                }
                String changeFontJS = "javascript:" + call_Func + "()";
                mTdxWebView.loadUrl(changeFontJS);
                break;
            case 1342181512:
                // Stores parameter 0 and builds the bar if it is missing or detached. An already
                // attached bar keeps its visibility, and only the layout listener sees the new
                // value.
                mNoBottomTool = oParam.getParamByNo(0);
                if (wrapLayout == null || wrapLayout.getParent() == null) {
                    initBottomLayout();
                }
                if (mSfShare != null){
                    mSfShare.setGridColumNum(5);
                    mSfShare.ShowPopViewFromBottom("WebMore");
                }
                break;
            case 1342177374:
                // Parameters 0 to 3 are the file type, local path, a JSON parameter holding the
                // file name, and the page callback name.
                String szFileType = oParam.getParamByNo(0);
                String szLocPath = oParam.getParamByNo(1);
                String szJsonParam = oParam.getParamByNo(2);
                String szCallBackFun = oParam.getParamByNo(3);
                String szFileName = "";
                tdxJsonIXComm oJsonIXComm = new tdxJsonIXComm(szJsonParam);
                try
                {
                    String filetype = oJsonIXComm.GetString("filetype");
                    szFileName = oJsonIXComm.GetString("filename");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    ToastTs("解析文件名出错.");
                    return 0;
                }

                // The attach array keeps the order type, path, name, callback, and SetViewInfo
                // reads indexes 1 to 3 back from the reply.
                JSONArray result = new JSONArray();
                result.put(szFileType);
                result.put(szLocPath);
                result.put(szFileName);
                result.put(szCallBackFun);

                // Asks for the file from position 0 with flag 0, up to MAX_FILELEN.
                ReqFile(szFileName, 0, 0, MAX_FILELEN, result.toString());
                break;
            default:
                break;
        }
        return super.onNotify(iMsgID, oParam, lUserParam);
    }

    /**
     * Runs the page's changeFontSize; mode 2 produces "javascript:changeFontSize(2)".
     */
    protected void SetNetZxFont(int zxFontMode) {
        String changeFontJS = "javascript:changeFontSize(" + zxFontMode + ")";
        mTdxWebView.loadUrl(changeFontJS);
    }

    /**
     *  @param szFileName 文件路径
     *  @param flag 标志
     *  @param ips 起始位置
     *  @param maxlen 请求文件的最大长度
     * @param attach 附加参数
     */
    public void ReqFile(String szFileName, long flag, long ips, long maxlen, String attach)
    {
        // Builds the request JSON, then sends it as "MPFILEREQ" with this view passed as the
        // receiver. A JSON error shows a toast and sends nothing.
        JSONObject oJson = new JSONObject();
        try {
            oJson.put("filename", szFileName);
            oJson.put("flag", flag);
            oJson.put("pos", ips);
            oJson.put("wantlen", maxlen);
            oJson.put("tdx_attach", attach);
        } catch (JSONException e) {
            e.printStackTrace();
            tdxAppFuncs.getInstance().ToastTs("发送请求失败.");
            return;
        }
        mtdxSessionMgrProtocol.SendHqReq("MPFILEREQ", oJson.toString(), this);
    }

    /**
     * Every successful reply goes to SetViewInfo as a file reply, whatever reqid is, and any error
     * code shows a toast.
     */
    @Override
    public void OnHqRec(int ierr, String reqid, String result, String errinfo, Object object)
    {
        if (ierr == 0)
        {
            SetViewInfo("MPFILEREQ", result);
        }
        else {
            ToastTs("返回数据出错.");
        }
    }

    /**
     * For "MPFILEREQ" replies, reads buf and the attach array, removes both escaped and real line
     * breaks from buf, and calls the named page callback. For example, attach
     * ["1","/x","a.txt","onFile"] leads to javascript:onFile("a.txt","/x",0,"<buf>").
     */
    public int SetViewInfo(String szRecType, String szJsonResult)
    {
        String szCallBackFun = "";
        String szFilePath;
        String filename;
        String tdx_attach = "";
        String buf = "";
        if (szRecType.equals("MPFILEREQ"))
        {
            try
            {
                JSONObject oJsonObject = new JSONObject(szJsonResult);
                buf = oJsonObject.optString("buf");
                tdx_attach = oJsonObject.optString("tdx_attach");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (buf == null) {
                return 0;
            }
            // Both the literal text \r\n or \n and real CR/LF characters are removed, so "a\r\nb"
            // becomes "ab".
            String resultBuf = buf.replace("\\r\\n", "").replace("\r\n", "").replace("\\n","").replace("\n", "");

            try {
                JSONArray jsonArray = new JSONArray(tdx_attach);
                szFilePath = jsonArray.getString(1);
                filename = jsonArray.getString(2);
                szCallBackFun = jsonArray.getString(3);

            } catch (JSONException e) {
                // On a parse failure, path and name become empty and the callback name stays as it
                // was before the parse.
                e.printStackTrace();
                ToastTs("解析返回数据出错.");
                szFilePath = "";
                filename = "";
            }
            String callFuncName = "javascript:" + szCallBackFun + "(" + JSONObject.quote(filename) + "," + JSONObject.quote(szFilePath) + "," + 0 + "," + JSONObject.quote(resultBuf) + ")";
            //回调前端
            mTdxWebView.loadUrl(callFuncName);
        }
        return 0;
    }

    /**
     * Does nothing without a callback name or with null data. Otherwise it calls the callback with
     * the answer, error message, error number and data, with CRLF in the data turned into "<br
     * />".
     */
    @Override
    public int JsTpAns(int iJsID, String szTpAns, int iErrno, String szErrmsg, String szJsonData, String szCallFunName)
    {
        if (szCallFunName == null || szCallFunName.length() == 0 || null == szJsonData)
        {
            return 0;
        }

        String callFuncName = "javascript:" + szCallFunName + "(" + JSONObject.quote(szTpAns) + "," + JSONObject.quote(szErrmsg) + "," + iErrno + "," + JSONObject.quote(szJsonData.replace("\r\n", "<br />")) + ")";
        mTdxWebView.loadUrl(callFuncName);
        return 0;
    }

    /**
     * Activation without an explicit flag counts as the top view.
     */
    @Override
    public void tdxActivity() {
        tdxActivity(true);
    }

    /**
     * With NoTopBarFlag 1 it zeroes the top bar height on every activation. The page call and
     * status bar change wait until onReady has set the ready flag.
     */
    @Override
    public void tdxActivity(boolean bLayerIsTopView)
    {
        super.tdxActivity(bLayerIsTopView);
        if (mNoTopBarFlag == 1)
        {
            //标题栏隐藏事件
            tdxAppFuncs.getInstance().GetUILayoutManage().SetTopBarHeight(0);
        }
        if (mbTAppReadyFlag)
        {
            if (mTdxWebView != null)
            {
                mTdxWebView.loadUrl("javascript:tdxActivity()");
            }
            if (mNoTopBarFlag == 1)
            {
                if (tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1)
                {
                    //设置状态栏背景色
                    TdxFunctionUtil.setStatusBarState(mContext,0);
                }
            }
        }
    }

    /**
     * Only mNoTopBarFlag 0 reports a top bar.
     */
    @Override
    public boolean IsHaveTopBar()
    {
        if (mNoTopBarFlag == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Back key order: close at once when isFinishView is 1, then the page back function if one is
     * set, then the configured WEBBACKPRESS function, then web history when the item's tool
     * contains "Close", and finally the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // isFinishView 为 1 时直接关闭当前页面
            if ( isFinishView == 1 ){
                Message msg = new Message();
                msg.what = 1342177300;
                msg.arg1 = 1;
                tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                return  true;
            }
            // 设置了返回函数时，交给js处理
            if ((mBackFunc != null && !mBackFunc.isEmpty()) && mTdxWebView != null)
            {
                int bUseBack = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWUSEZDYBACKV2", 0);
                String callFuncName = "javascript:" + mBackFunc + "()";
                // evaluateJavascript returns the result as JSON, such as "\"function\"", so the
                // check below uses contains rather than equals.
                String jsFuncJudgement = String.format("javascript:typeof window.%s", mBackFunc);
                // With WEBVIEWUSEZDYBACKV2 set, the function is called only if the page defines
                // it. With it at 0, the call is made without checking.
                if (bUseBack != 0)
                {
                    // The check runs asynchronously, so onKeyDown has already returned true when
                    // the callback decides.
                    mTdxWebView.GetWebView().evaluateJavascript(jsFuncJudgement, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s)
                        {
                            if (s != null && s.contains("function"))
                            {
                                mTdxWebView.loadUrl(callFuncName);
                            } else{
                                // If the function is missing and no WEBBACKPRESS is configured, it
                                // goes back in web history, or closes the screen when there is
                                // none.
                                if (!webViewBackFunc()) {
                                    WebView webView = mTdxWebView.GetWebView();
                                    if (webView != null && webView.canGoBack()) {
                                        webView.goBack();
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 1342177300;
                                        msg.arg1 = 1;
                                        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                                    }
                                }
                            }

                        }
                    });
                } else {
                    mTdxWebView.loadUrl(callFuncName);
                }
                return true;
            }
            else
            {
                if (webViewBackFunc()) {
                    return true;
                }
            }

            if (mTdxBaseItemInfo != null)
            {
                // For tool "Close", the back key moves back through web history while there is
                // any, and otherwise falls to the base class.
                if (mTdxBaseItemInfo.mstrTool.contains("Close"))
                {
                    //处理tool=Close
                    if (event != null)
                    {
                        if (mTdxWebView != null)
                        {
                            WebView mwv = mTdxWebView.GetWebView();
                            if (mwv != null)
                            {
                                if (mwv.canGoBack()) {
                                    mwv.goBack();
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads only while mHqConnectedFlag is below 1, which is the default.
     */
    @Override
    public void onHqRefresh()
    {
        super.onHqRefresh();
        if (mTdxWebView != null && mHqConnectedFlag < 1)
        {
            mTdxWebView.Refresh();
        }
    }

    /**
     * WebZdyBtnClick calls the page function named in PARAM0, and SetWebBackFunc replaces
     * mBackFunc. optString gives "" when PARAM0 is missing, which turns JS back handling off. A
     * missing MSGTYPE throws and is caught, and the base class is still called.
     */
    @Override
    protected int onCallBackMsgNotify(JSONObject oJsonObject)
    {
        try
        {
            String tdxCallback_MsgType = oJsonObject.getString("MSGTYPE");
            if (tdxCallback_MsgType.equalsIgnoreCase("WebZdyBtnClick"))
            {
                String callName = oJsonObject.getString("PARAM0");
                if (callName == null || callName.isEmpty()) {
                    return super.onCallBackMsgNotify(oJsonObject);
                }
                if (mTdxWebView != null)
                {
                    String callFuncName = "javascript:" + callName + "()";
                    mTdxWebView.loadUrl(callFuncName);
                }
            } else if (tdxCallback_MsgType.equalsIgnoreCase("SetWebBackFunc"))
            {
                mBackFunc = oJsonObject.optString("PARAM0");
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return super.onCallBackMsgNotify(oJsonObject);
    }

    @Override
    protected String GetCientOperaInfoParam()
    {
        if (mTdxWebView != null)
        {
            String szLoadUrl = mTdxWebView.getUrl();
            if (szLoadUrl == null)
            {
                szLoadUrl = mLoadUrl;   // 首次进入界面，url可能为空
            }

            if (szLoadUrl == null)
            {
                szLoadUrl = "";
            }
            // 尝试获取url中的clickIndex参数或者从id获取
            String szClickIndex = tdxAppFuncs.getInstance().getUrlValueByNameEx(szLoadUrl, "clickindex");
            if (szClickIndex == null || szClickIndex.isEmpty())
            {
                szClickIndex = tdxAppFuncs.getInstance().getUrlValueByNameEx(szLoadUrl, "id");
            }
            if (szClickIndex == null || szClickIndex.isEmpty())
            {
                // split always yields at least one element. The first is empty only when the URL
                // is empty or starts with "?".
                String[] split = szLoadUrl.split("\\?");
                if (split != null && !split[0].isEmpty())
                {
                    String url = split[0];
                    if (url != null && url.startsWith("http")) {
                        return url;
                    }
                    else {
                       String filePath = url.replace(mAppCoreInterface.GetUserDataPath() + "webApp/app/", "");
                       if (filePath.startsWith("file://")) {
                           return filePath.replaceFirst("file://", "");
                       }
                    }
                } else {
                   return szClickIndex;
                }
            }
            return szClickIndex;
        }

        return super.GetCientOperaInfoParam();
    }

    @Override
    protected String GetCientOperaInfoOtherParam()
    {
        if (mTdxWebView != null)
        {
            String szLoadUrl = mTdxWebView.getUrl();
            if (szLoadUrl == null)
            {
                szLoadUrl = mLoadUrl;   // 首次进入界面，url可能为空
            }
            String filePath = szLoadUrl == null ? "" : szLoadUrl.replace(tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/", "");
            if (filePath.startsWith("file://")) {
                filePath = filePath.replaceFirst("file://", "");
            }

            JSONObject object = new JSONObject();
            try {
                object.put("file", filePath);
                if (!TextUtils.isEmpty(mstrXwtjTitle)) {
                    object.put("title", mstrXwtjTitle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
        return super.GetCientOperaInfoOtherParam();
    }

    /**
     * Called with the URL to load. Clearing mLayout removes any earlier bar and web view, so the
     * bar is rebuilt before the web view is added with the ABOVE rule that refers to it.
     */
    @Override
    public void onReady(String szSzUrl)
    {
        mLayout.removeAllViews();
        mTdxWebView.loadUrl(szSzUrl);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mShowZxFootToolBar == 1 && mDisShareFlag == 0 && !mbNullShareInfo){
            initBottomLayout();
            layoutParams.addRule(RelativeLayout.ABOVE, ID_BOTTOM);
        }
        mLayout.addView(mTdxWebView.GetShowView(), layoutParams);
        mbTAppReadyFlag = true;
        // Activates the page right away only if the view has not exited and is currently active.
        if (!mbViewExitFlag)
        {
            if (mViewActivityFlag)
            {
                tdxActivity();
            }
        }
    }

    @Override
    public <T> T getTapInfo(String szKey, Object objParam) {
        // Only the key "GetLoadUrl" is answered, with the current URL or "" when there is no web
        // view. Other keys return null.
        if (TextUtils.equals(szKey, "GetLoadUrl"))
        {
            return mTdxWebView != null ? (T)mTdxWebView.getUrl() : (T)"";
        }
        return null;
    }

    private SharedPreferences sp;
    /**
     * Returns -1 for a null listener. With no stored title it asks the page and returns 1 at once,
     * and the listener later gets JSON or null. With a stored title it builds the result
     * synchronously. Without __ZDOPENTYPE the synchronous path returns -1 without calling the
     * listener.
     */
    @Override
    public int getZDInfo(final ITdxZDInfoAsynInterface.TdxZDInfoListener listener) {
        if (listener == null) return -1;

        if (TextUtils.isEmpty(mZxTitle))
        {
            String szTitleScript = String.format("javascript:tdxGetZXTitle()");
            mTdxWebView.GetWebView().evaluateJavascript(szTitleScript, new ValueCallback<String>()
            {
                @Override
                public void onReceiveValue(String value)
                {
                    String jsonStrText = value;
                    // Empty, "undefine" and "null" results all count as no title.
                    if (TextUtils.isEmpty(jsonStrText) || TextUtils.equals(jsonStrText.toLowerCase(), "undefine") || TextUtils.equals(jsonStrText.toLowerCase(), "null")) {
                        jsonStrText = null;
                    }
                    if (initBundle != null && initBundle.containsKey("__ZDOPENTYPE"))
                    {
                        String nOpenType = initBundle.getString("__ZDOPENTYPE");
                        String title = initBundle.getString("__ZDOPENPARAM");
                        String url = initBundle.getString("__ZDURI");
                        String mTitle = initBundle.getString("__ZDNAME");
                        String mCurSzUrl = mTdxWebView.GetCurSzUrl();
                        // Cuts from the last "?", so "a.html?x=1" becomes "a.html".
                        if(mCurSzUrl.contains("?")) mCurSzUrl = mCurSzUrl.substring(0, mCurSzUrl.lastIndexOf("?"));
                        JSONObject oJsonObject = new JSONObject();
                        try {
                            oJsonObject.put("FuncType", nOpenType);
                            if (TextUtils.isEmpty(mTitle)) {
                                oJsonObject.put("FuncName", mPhoneTobBarTxt);
                            } else {
                                oJsonObject.put("FuncName", mTitle);
                            }
                            // __ZDOPENPARAM must be JSON object text. Otherwise the catch below
                            // reports null to the listener.
                            JSONObject oJsonObject1 = new JSONObject(title);
                            oJsonObject1.put("__initBundle", tdxStaticFuns.parcel2String(initBundle));

                            if (!TextUtils.isEmpty(jsonStrText)) {
                                try {
                                    // The page result is expected as JSON with getTitle. If
                                    // parsing fails, the raw result text is kept and used as the
                                    // title.
                                    jsonStrText = new JSONObject(jsonStrText).getString("getTitle");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(jsonStrText)) {
                                oJsonObject1.put("FuncZXTitle", jsonStrText);
                                // A found title goes into both FuncZXTitle and FuncUrl.
                                oJsonObject.put("FuncUrl", jsonStrText);
                            } else {
                                // Without a title, FuncUrl is the converted current URL, or
                                // __ZDURI when the current URL is empty.
                                oJsonObject.put("FuncUrl", !TextUtils.isEmpty(mCurSzUrl) ? TdxTAppUtil.getInstance().converTAppUri(mCurSzUrl) : url);
                            }
                            oJsonObject.put("FuncParam", oJsonObject1);
                            listener.onTdxZDInfo(oJsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onTdxZDInfo(null);
                        }
                    }
                    else
                    {
                        listener.onTdxZDInfo(null);
                    }

                }
            });
            return 1;
        }

        // Same result as the asynchronous path, using the title the page set earlier through
        // tdxSetZXTitle.
        if (initBundle != null && initBundle.containsKey("__ZDOPENTYPE"))
        {
            String nOpenType = initBundle.getString("__ZDOPENTYPE");
            String title = initBundle.getString("__ZDOPENPARAM");
            String url = initBundle.getString("__ZDURI");
            String mTitle = initBundle.getString("__ZDNAME");
            JSONObject oJsonObject = new JSONObject();
            try {
                oJsonObject.put("FuncType", nOpenType);
                if (TextUtils.isEmpty(mTitle)) {
                    oJsonObject.put("FuncName", mPhoneTobBarTxt);
                } else {
                    oJsonObject.put("FuncName", mTitle);
                }
                JSONObject oJsonObject1 = new JSONObject(title);

                oJsonObject1.put("__initBundle", tdxStaticFuns.parcel2String(initBundle));

                if (!TextUtils.isEmpty(mZxTitle)) {
                    oJsonObject1.put("FuncZXTitle", mZxTitle);
                    oJsonObject.put("FuncUrl", mZxTitle);
                } else {
                    oJsonObject.put("FuncUrl", url);
                }
                oJsonObject.put("FuncParam", oJsonObject1);
                listener.onTdxZDInfo(oJsonObject);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onTdxZDInfo(null);
                return -1;
            }
        }

        // Reached only when there is no __ZDOPENTYPE, and the listener is not called.
        return -1;
    }

    /**
     * Returns false when WEBBACKPRESS is not configured. Otherwise it calls that page function and
     * returns true at once. A "true" result means the page handled it; any other result goes back
     * in history, closes the screen, or asks to exit when this is the last view.
     */
    private boolean webViewBackFunc() {
        String nWebViewBackFunc = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WEBBACKPRESS", "");
        if (!TextUtils.isEmpty(nWebViewBackFunc)) {
            String callFuncName = String.format("javascript:%s()", nWebViewBackFunc);
            if (null != mTdxWebView.GetWebView()) {
                mTdxWebView.GetWebView().evaluateJavascript(callFuncName, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (!TextUtils.isEmpty(nWebViewBackFunc) && s != null && s.equals("true")) {
                            return;
                        }
                        WebView webView = mTdxWebView.GetWebView();
                        if (webView != null && webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            if (!tdxAppFuncs.getInstance().GetViewManage().isLastUIView()) {
                                Message msg = new Message();
                                msg.what = 1342177300;
                                msg.arg1 = 1;
                                tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
                            } else {
                                tdxAppFuncs.getInstance().GetTdxAndroidCore().reTurnAskExit();
                            }
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Load errors reported through this callback are ignored.
     */
    @Override
    public void onLoadErr(int iErrorCode, String szErrorInfo)
    {

    }
}

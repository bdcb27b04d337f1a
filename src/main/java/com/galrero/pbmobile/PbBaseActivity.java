/*
 * Abstract base for the app's screens. onCreate sets the screen-capture flag and resets the
 * resource configuration. It restarts the app when the app is neither normal nor launching;
 * otherwise it registers with PbActivityStack and runs the onPreCreated and onSuccessfulCreate
 * hooks. onResume hands mBaseHandler to the UI, registration, trade-data, cloud-room and
 * fingerprint managers for mPagerId, and onPause withdraws it from all of them except
 * PbJYDataManager. Static flags written in onStop and read in onRestart and onStart trigger quote
 * and trade reconnect checks after a return from background. The class also keeps horizontal
 * scroll views in sync, swaps fragments by class-name tag and shows progress and alert dialogs.
 */
package com.galrero.pbmobile;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.PbHQService;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbWaterMark;
import com.galrero.pbmobile.fingerprint.PbFingerPrintManager;
import com.galrero.pbmobile.home.PbBaseMainActivity;
import com.galrero.pbmobile.home.PbOnHScrollListener;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.sdkwrapper.PbPingAnSdkWrapper;
import com.galrero.pbmobile.settings.PbHqLoginActivity;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.pbmobile.systembartint.PbSystemBarEngine;
import com.galrero.pbmobile.trade.eligibility.PbEligibilityManager;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbMessageAlert;
import com.galrero.pbmobile.utils.PbScreenLongLightUtils;
import com.galrero.pbmobile.utils.RootUtils;
import com.galrero.pbmobile.ytz.PbYTZSystemParamManager;
import com.galrero.thirdsdkinterface.PbCloudroomManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.cloudtrade.BindingProgress;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public abstract class PbBaseActivity extends FragmentActivity implements PbOnHScrollListener, PbNetReconnectManager.NetConnectedAction {

    private final static String TAG = "BaseActivity";
    /**
     * Page id that onResume passes to PbUIManager.registerTop and that onResume and onPause use to
     * look up this page's UI listener; subclasses are expected to set it before onResume.
     */
    protected int mPagerId;
    protected int mOwner = -1;
    protected int mReceiver = -1;
    /**
     * Null here; subclasses assign it. onResume passes it to several managers, and addHViews posts
     * its scroll correction only when it is non-null.
     */
    protected Handler mBaseHandler = null;
    private Dialog mProgress;
    /**
     * View the user is currently dragging; onHScrollChanged skips it so the source of a scroll is
     * not driven by its own event.
     */
    public PbCHScrollView mTouchView;
    /**
     * Every registered horizontal scroll view; adding the same view twice leaves two entries, and
     * it is then scrolled twice per change.
     */
    protected List<PbCHScrollView> mHScrollViews = new ArrayList<>();
    /**
     * Shared by all activities: starts true, is rewritten by every onStop, and is read in
     * onRestart.
     */
    private static boolean sIsForeground = true;
    /**
     * Set in onRestart when the app had left the foreground and consumed by the next onStart that
     * is not for a browser, so the reconnect checks run once per return.
     */
    private static boolean sIsBackToForeground;
    /**
     * Created in onCreate before initStatusBarColors; setStatusBarColor ignores calls while it is
     * still null.
     */
    protected PbSystemBarEngine mSystemBarEngine;

    // 特殊处理百度，各activity首页页面名称
    protected String pageName;

    private PbUIListener mUIListener;
    /**
     * Created lazily by processPopWindowNew, reused for later pop-ups, and dismissed in onDestroy.
     */
    PbMessageAlert pbMessageAlert;

    private FragmentManager mFragmentMgr = null;

    /**
     * Fragment that receives the connection callbacks; turnToFragment and addFragment update it.
     */
    protected Fragment mCurrentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is decided only when the global context exists, no SDK type is set and the
        // config allows it. It runs before the app-state check, so even a screen that finishes at
        // once has it. When isScreenCapture returns true, FLAG_SECURE is added, which the platform
        // uses to keep the window out of screenshots and recordings; otherwise the flag is
        // cleared.
        if (PbGlobalData.getInstance().getContext() != null && //屏幕录制变量最先初始化
                TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())
                && PbCommonConfigJson.getInstance().isSupportScreenCapture()) {
            if (PbScreenLongLightUtils.isScreenCapture()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        setConfiguration();
        PbLog.i("ClassName-->>  " + this.getClass().getName());
        // On this path the activity finishes without joining the stack and without
        // onSuccessfulCreate. A subclass's own onCreate still continues after super returns, with
        // mSystemBarEngine null.
        if (!PbMobileApplication.isAppNormal() && !PbMobileApplication.isAPPLaunching()) {
            PbLog.i("PbBaseActivity:", "reInitApp");
            PbMobileApplication.reInitApp();
            finish();
            return;
        }
        // Order matters: the bar engine must exist before initStatusBarColors, and onPreCreated
        // runs before the stack registration while onSuccessfulCreate runs after it.
        PbScreenLongLightUtils.keepScreenLongLight(this);
        mSystemBarEngine = new PbSystemBarEngine(this);
        initStatusBarColors();
        onPreCreated();
        PbActivityStack.getInstance().addActivity(this);
        onSuccessfulCreate(savedInstanceState);
    }


    /**
     * Sets the alpha of the whole window, from 0.0 (fully transparent) to 1.0 (opaque); for
     * example, 0.5 draws every view in the window at half opacity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 重新设置Resources的配置信息
     *
     */
    private void setConfiguration() {
        // setToDefaults sets fontScale to 1 and leaves other fields undefined, and this is pushed
        // into the resources used by this activity.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();//设置默认
        res.updateConfiguration(config, res.getDisplayMetrics());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, the decor view and all of its descendants are excluded from autofill.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    /**
     * 发送本地广播
     *
     * @param action 广播action
     */
    protected void sendPBBroadcast(String action) {
        // Goes through the global context's LocalBroadcastManager, so only receivers in this
        // process get it; the intent carries the action and nothing else.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
        Intent intent = new Intent();
        intent.setAction(action);
        mLocalBroadcastManager.sendBroadcast(intent);
        PbLog.d("PbBroadcast", "send broadcast. action:" + action);
    }

    /**
     * 设置状态栏和底栏颜色
     *
     */
    protected void initStatusBarColors() {
        // The theme's default colour goes to the status bar through setStatusBarColor; subclasses
        // may override this to use their own colour.
        int color = PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor();
        setStatusBarColor(color);
    }

    @Override
    public void onHScrollChanged(int l, int t, int oldl, int oldt) {

        // When one view moves to (l, t), every other registered view smooth-scrolls to the same
        // offset. For example, dragging view A to x=80 moves B and C to x=80 but leaves A alone.
        for (PbCHScrollView hView : mHScrollViews) {
            if (mTouchView != hView) {
                hView.smoothScrollTo(l, t);
            }
        }

    }

    @Override
    public void resetToPos() {
        // Unlike onHScrollChanged, this also moves the touched view, so every registered view ends
        // up at (0, 0).
        for (PbCHScrollView hView : mHScrollViews) {
            hView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void clearHScrollView() {
        // Drops only the references; the views themselves and their listeners are untouched.
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<>();
        }
        mHScrollViews.clear();
    }

    @Override
    public void setTouchedView(PbCHScrollView hview) {
        mTouchView = hview;
    }

    @Override
    public PbCHScrollView getTouchView() {
        return mTouchView;
    }

    @Override
    public void addHScrollView(PbCHScrollView hsView) {

        // Each added view reports scrolls to this activity. If a subclass also implements
        // ScrollViewListener and the view is a PbObserverCHScrollView, the view also gets a stop
        // listener.
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<>();
        }

        mHScrollViews.add(hsView);

        if (this instanceof PbOnHScrollListener) {
            PbOnHScrollListener listener = (PbOnHScrollListener) this;
            hsView.setHScrollListener(listener);
        }

        if (this instanceof PbObserverCHScrollView.ScrollViewListener &&
                hsView instanceof PbObserverCHScrollView) {
            PbObserverCHScrollView.ScrollViewListener listener = (PbObserverCHScrollView.ScrollViewListener) this;
            PbObserverCHScrollView hView = (PbObserverCHScrollView) hsView;
            hView.setOnScrollStopListner(listener);
        }
    }

    @Override
    public void addHViews(PbCHScrollView hsView) {
        // Aligns a newly added view with the first registered one. If the first view sits at
        // x=120, scrollTo(120, 0) is posted for the new view; it is deferred to a later handler
        // message. Nothing happens when mBaseHandler is null or the first view is at x=0. If the
        // list was empty before, the first view is the new one, whose offset is normally 0.
        addHScrollView(hsView);
        if (!mHScrollViews.isEmpty()) {
            PbCHScrollView hView = mHScrollViews.get(0);
            int curX = hView.getScrollX();
            if (curX != 0 && mBaseHandler != null) {
                mBaseHandler.post(() -> hsView.scrollTo(curX, 0));
            }
        }
    }

    @Override
    public void onHQConnected() {
        // instanceof is false for null, so a missing fragment or one without NetConnectedAction
        // gets nothing, and the activity itself does nothing further.
        if (mCurrentFragment != null && mCurrentFragment instanceof PbNetReconnectManager.NetConnectedAction) {
            PbNetReconnectManager.NetConnectedAction cf = (PbNetReconnectManager.NetConnectedAction) mCurrentFragment;
            cf.onHQConnected();
        }
    }

    @Override
    public void onJYConnected() {
        if (mCurrentFragment != null && mCurrentFragment instanceof PbNetReconnectManager.NetConnectedAction) {
            PbNetReconnectManager.NetConnectedAction cf = (PbNetReconnectManager.NetConnectedAction) mCurrentFragment;
            cf.onJYConnected();
        }
    }

    @Override
    public void onJYDisConnectedByLoginOut() {
        if (mCurrentFragment != null && mCurrentFragment instanceof PbNetReconnectManager.NetConnectedAction) {
            PbNetReconnectManager.NetConnectedAction cf = (PbNetReconnectManager.NetConnectedAction) mCurrentFragment;
            cf.onJYDisConnectedByLoginOut();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        return res;
    }

    /**
     * Hook for subclasses; runs after the status bar is coloured and before the activity joins
     * PbActivityStack.
     */
    public void onPreCreated() {

    }


    /**
     * Final and empty, and super is not called, so FragmentActivity writes neither its fragments
     * nor its view state into the bundle, and subclasses cannot add any.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    /**
     * 模式切换
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the theme after a configuration change such as a day/night mode switch.
        super.onConfigurationChanged(newConfig);
        PbThemeManager.getInstance().setTheme();
    }

    /**
     * 标题
     */
    protected void processTitle(View.OnClickListener backListener, String title) {
        // The content view must already contain the public header's back button and title, since
        // both are used without null checks.
        ImageView backBtn = findViewById(R.id.img_public_head_left_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(backListener);
        TextView tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);

    }

    protected void processRightText(View.OnClickListener clickListent, String rightContent) {
        // Does nothing when the layout has no right-hand header text.
        TextView mRightContent = (TextView) findViewById(R.id.tv_public_head_right_name);
        if (mRightContent != null) {
            mRightContent.setText(rightContent);
            mRightContent.setVisibility(View.VISIBLE);
            mRightContent.setOnClickListener(clickListent);
        }
    }

    /**
     * APP恢复时，调用此方法
     *
     */
    public void onAppRestore() {
        // Finishes every tracked activity, then starts the startup screen in a fresh task.
        // NEW_TASK together with CLEAR_TASK removes any activities left in the old task.
        PbActivityStack.getInstance().finishAllActivity();
        Intent intent = new Intent(this, PbStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    /**
     * 这个方法在onCreate中执行
     *
     */
    public void onSuccessfulCreate(Bundle savedInstanceState) {
        // Runs only when onCreate passed the app-state check. Subclasses that override it keep
        // this registration only if they call super.
        PbYTZSystemParamManager.getInstance().registerXg();
    }

    public <T> T findViewByIdAutoCast(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException where the result is assigned,
        // not here.
        return (T) findViewById(id);
    }

    /**
     * 析构函数
     *
     */
    @Override
    public void finish() {
        // Leaves the stack as soon as finishing starts; onDestroy also calls removeActivity later.
        PbActivityStack.getInstance().remove(this);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A long press on the menu key is consumed, so the default handling never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            PbLog.i("BaseActivity", "menu long press");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Statistics start first, then this page is marked as top in PbUIManager and mBaseHandler
        // is handed to each manager for data callbacks.
        super.onResume();
        PbActivityStack.getInstance().activityOnResume(this);
        startBaiduSdk();
        PbPingAnSdkWrapper.onActivityResume(this);

        PbUIManager uiManager = PbUIManager.getInstance();
        uiManager.registerTop(this.mPagerId);
        mUIListener = uiManager.getUIListener(this.mPagerId);
        if (mUIListener != null) {
            mUIListener.regHandler(mBaseHandler);
        }

        PbRegisterManager.getInstance().setUIHandler(mBaseHandler);

        PbJYDataManager.getInstance().setHandler(mBaseHandler);
        PbCloudroomManagerInterface cloudroomManagerInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbCloudroomManagerInterface.class);
        if (cloudroomManagerInterface != null) {
            cloudroomManagerInterface.setUIHandler(mBaseHandler, this);
        }

        PbFingerPrintManager.getInstance().setUIHandler(mBaseHandler, this);

        // 查询是否有水印标志，如果有则显示否则不显示
        String fileType = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        // The preference defaults to "PBFILE_MODE_ZS", which hides the watermark. "PBFILE_MODE_FZ"
        // shows it, and any other value leaves it as it was.
        if (fileType.equals("PBFILE_MODE_ZS")) {
            PbWaterMark.getInstance().hide(this);
        } else if (fileType.equals("PBFILE_MODE_FZ")) {
            PbWaterMark.getInstance().show(this);
        }
    }

    /**
     * 注册handler，处理数据，方法在里面
     *
     */
    public void regHandler() {
        // Uses the listener captured in the last onResume or onPause, so it does nothing before
        // the first onResume. unRegHandler passes null here, whereas onPause calls the listener's
        // own unRegHandler.
        if (mUIListener != null) {
            mUIListener.regHandler(mBaseHandler);
        }
    }

    /**
     * 注销handler，不处理数据，方法在里面
     *
     */
    public void unRegHandler() {
        if (mUIListener != null) {
            mUIListener.regHandler(null);
        }
    }

    /**
     * 启动百度统计
     *
     */
    protected void startBaiduSdk() {
        //百度统计页面名称
        pageName = getStatisticsTitle();

        // pageName is refreshed from getStatisticsTitle on every resume and reused by onPause; by
        // default it is null.
        PbBaiduMonitor.switchMonitorPage(true, this, pageName);
    }

    /**
     * 退出百度统计
     *
     */
    @Override
    protected void onPause() {
        // The listener is looked up again by mPagerId, so a change of mPagerId since onResume
        // would unregister a different page.
        super.onPause();

        //百度统计
        PbBaiduMonitor.switchMonitorPage(false, this, pageName);
        PbPingAnSdkWrapper.onActivityPause(this);
        PbUIManager uiManager = PbUIManager.getInstance();
        mUIListener = uiManager.getUIListener(mPagerId);
        if (mUIListener != null) {
            mUIListener.unRegHandler();
        }
        PbRegisterManager.getInstance().setUIHandler(null);
        PbCloudroomManagerInterface cloudroomManagerInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbCloudroomManagerInterface.class);
        if (cloudroomManagerInterface != null) {
            cloudroomManagerInterface.setUIHandler(null, null);
        }
        PbFingerPrintManager.getInstance().setUIHandler(null, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a prior onStop that found the app out of the foreground triggers this. The onStart
        // that follows then runs the reconnect checks.
        if (!sIsForeground) {
            sIsForeground = true;
            sIsBackToForeground = true;
            PbLog.d("HQCONNECT", "BackToForeground");
        }

        //非模块化时
        if (!PbSDKModular.getInstance().isModularBoolean()){

            //删除通知
            cancelAppBackgroundNotification();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs the quote reconnect check, the trade check and the token check once per return from
        // background. While mIsForBrowser is set, the flag stays true, so the next onStart without
        // it runs the checks.
        if (sIsBackToForeground && !PbMobileApplication.mIsForBrowser) {
            sIsBackToForeground = false;
            PbLog.d("HQCONNECT", "from background to foreground");
            PbHQConnectManager.getInstance().hqReconnectCheck();
            PbTradeReconnectManager.getInstance().jyCheck();
            //检查token是否过期
            PbYTZSystemParamManager.getInstance().checkActive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Switching between two of this app's activities keeps the flag true; leaving the app sets
        // it false, which the next onRestart detects.
        sIsForeground = PbActivityUtils.isForeground(getApplicationContext());
        PbLog.d("HQCONNECT", sIsForeground ? "remain foreground" : "from foreground to background");
    }

    /**
     * 析构函数
     *
     */
    @Override
    protected void onDestroy() {
        // Removes this activity before checking the stack top. A destroyed main activity exits the
        // app only when the app is not modular and the screen now on top is not the startup
        // screen.
        PbActivityStack.getInstance().removeActivity(this);
        if (pbMessageAlert != null) {
            pbMessageAlert.disWindow();
        }

        // 主界面销毁且非模块化、当前不是启动页时退出App
        if (this instanceof PbBaseMainActivity && !PbSDKModular.getInstance().isModularBoolean()
                && !(PbActivityStack.getInstance().currentActivity() instanceof PbStartupActivity)) {
            PbActivityStack.getInstance().AppExit(false);
        }
        super.onDestroy();
    }

    /**
     * 取消定阅
     *
     *
     * @param market           市场
     * @param pagePos          页码
     * @param count            取消定阅的数量
     * @param szStockCodeTable 要取消定阅的代码表
     * @return 取消订阅结果
     */
    protected int pauseHQSubscribe(int market, int pagePos, int count, String szStockCodeTable) {
        // Thin wrapper that returns PbHQController's result code unchanged.
        return PbHQController.getInstance().HQUnSubscribe(market, pagePos, count, szStockCodeTable);
    }

    private void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }

        String fragmentTag = fragment.getClass().getName();    //类名作为TAG

        PbLog.i(TAG, "removeFragment-->> " + fragmentTag);

        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        Fragment fragmentCurr = mFragmentMgr.findFragmentByTag(fragmentTag);
        if (fragmentCurr != null) {
            ft.remove(fragmentCurr);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Defaults replace to false, so switching to a fragment of the same class does nothing.
     */
    protected void turnToFragment(Fragment savedFragment, Fragment showingFragment, int layoutId, Bundle args) {
        turnToFragment(savedFragment, showingFragment, layoutId, args, false);
    }

    protected void turnToFragment(Fragment savedFragment, Fragment showingFragment, int layoutId, Bundle args, boolean replace) {

        // First switch: with no previous fragment, any non-empty args become the new fragment's
        // arguments and the fragment is added or shown.
        if (savedFragment == null) {
            if (args != null && !args.isEmpty()) {
                showingFragment.setArguments(args);
            }
            addFragment(layoutId, showingFragment);
            mCurrentFragment = showingFragment;
            return;
        }

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String savedFragmentTag = savedFragment.getClass().getName();
        String showingFragmentTag = showingFragment.getClass().getName();

        // Fragments are matched by class name, ignoring case; replace=true forces the transaction
        // even for the same class.
        if (!replace && savedFragmentTag.equalsIgnoreCase(showingFragmentTag)) {
            return;
        }

        // Merges into the existing arguments, so the showing fragment must already have an
        // arguments bundle when args is non-empty.
        if (args != null && !args.isEmpty()) {
            showingFragment.getArguments().putAll(args);
        }

        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        // The previous fragment is hidden, not removed, so its views and state survive for a later
        // show; a new fragment is added under its class-name tag.
        if (!showingFragment.isAdded()) {
            ft.hide(savedFragment).add(layoutId, showingFragment, showingFragmentTag);
        } else {
            ft.hide(savedFragment).show(showingFragment);
        }

        mCurrentFragment = showingFragment;

        // commitAllowingStateLoss avoids the exception a plain commit throws after state saving;
        // since onSaveInstanceState saves nothing, no state is kept anyway.
        ft.commitAllowingStateLoss();
    }

    private void addFragment(int layoutId, Fragment showingFragment) {
        // Shows the fragment if the manager already holds it, otherwise adds it under its class
        // name.
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String fragmentTag = showingFragment.getClass().getName();    //类名作为TAG
        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        if (showingFragment.isAdded()) {
            ft.show(showingFragment);
        } else {
            ft.add(layoutId, showingFragment, fragmentTag);
        }
        mCurrentFragment = showingFragment;

        ft.commitAllowingStateLoss();
    }

    public void processPopWindowNew(JSONObject responseDataSet, int nFrom) {
        if (pbMessageAlert == null) {
            pbMessageAlert = new PbMessageAlert(this);
        }
        pbMessageAlert.processWTHBPopWindow(responseDataSet, nFrom);
    }

    public void setStatusBarColor(int color) {
        if (mSystemBarEngine != null) {
            // No-op until onCreate has built the bar engine.
            mSystemBarEngine.setStatusBarTintColor(this, color);
        }
    }

    public void setTranslucentStatusBar() {
        // Lets content draw behind a transparent status bar. It clears the translucent flags,
        // requests fullscreen stable layout and asks the window to draw the bar background itself,
        // so the TRANSPARENT colour takes effect.
        if (Build.VERSION.SDK_INT >= 21) {

            Window window = this.getWindow();

            final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            final int flagTranslucentNavigation = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;


            final int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            final int layoutParamsFlag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

            window.clearFlags(flagTranslucentStatus | flagTranslucentNavigation);

            window.getDecorView().setSystemUiVisibility(systemUiVisibility);

            window.addFlags(layoutParamsFlag);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public BindingProgress getBindingProgress(String msg) {
        // Adapter that lets the binding flow drive this activity's loading dialog with the given
        // message.
        return new BindingProgress() {
            @Override
            public void showProgress() {
                showProgressDialog(msg);
            }

            @Override
            public void dismissProgress() {
                closeProgressDialog();
            }
        };
    }

    /**
     * 显示loading界面
     *
     */
    protected void showProgressDialog(String msg) {
        // 显示等待框
        closeProgressDialog();

        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            if (!TextUtils.isEmpty(msg)) {
                TextView textView = mProgress.findViewById(R.id.loading_text);
                textView.setText(msg);
            }
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    /**
     * 隐藏loading界面
     *
     */
    protected void closeProgressDialog() {
        // Does nothing while finishing or destroyed, so mProgress is then left as it is.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        if (mProgress != null && mProgress.isShowing()){
            mProgress.cancel();
            mProgress.dismiss();
            mProgress= null;
        }
    }


    /**
     * 显示登录过期对话框
     */
    public void showAuthExpireDialog() {
        // The dialog cannot be dismissed by back or outside touch; its only button restarts
        // registration, using the loading dialog with the layout's default text.
        new PbAlertDialog(this)
                .builder().setTitle("提示").setMsg("登录过期，请重新登录")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("重新连接", view -> PbBindAccountManager.getInstance().onUserConfirmRegister(getBindingProgress(null))).show();
    }

    /**
     * Cached per process across all activities, so the channel is created only on the first call
     * and later calls ignore channelName. For example, package "a.b" gives channel id "a.b.id",
     * and name "a.b.name" when channelName is empty.
     */
    static String channelID;
    protected String getNotificationChannelID(Context context, String channelName, NotificationManager notificationManager) {
        if (channelID == null) {
            String pkgName = context.getPackageName();
            String idKey = pkgName + ".id";
            String nameKey = TextUtils.isEmpty(channelName) ? (pkgName + ".name") : channelName;
            NotificationChannel channel = new NotificationChannel(idKey, nameKey, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null); // 不要提示音
            notificationManager.createNotificationChannel(channel);
            channelID = idKey;
        }
        PbLog.d("Foreground", "get channel id:" + channelID);
        return channelID;
    }

    /**
     * 取消通知
     */
    public void cancelAppBackgroundNotification() {
        // Cancels the notification with id 10000; any exception from the manager is ignored.
        Context context = PbMobileApplication.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        try {
            nm.cancel(10000);
        } catch (Exception ignore) {
        }
        PbLog.d("Foreground", "cancelAppBackgroundNotification");
    }

    protected String getStatisticsTitle() {
        // Default page name for statistics; subclasses override this to report their own name.
        return null;
    }

    public void overseasIP(Context context) {
        boolean result;
        PbModuleObject moduleHQ = new PbModuleObject();
        // Asks PbKitMain for the quote module. When the module is present and HQGetRight returns
        // 0, the quote-login prompt is shown; otherwise nothing happens.
        PbKitMain.getInstance().queryModule("PbModuleHQ", 0, moduleHQ);

        if (null != moduleHQ.mModuleObj)
        {
            PbHQService service_HQ = (PbHQService) moduleHQ.mModuleObj;
            result = service_HQ.HQGetRight(900001,900001,799) == 0;
            if (result){
                //境外ip 显示登录框
                showHQLoginDialog(context);
            }
        }


    }

    public void deviceRooted(Context context){
        if (context == null) {
            return;
        }
        // A root type of 0 turns the check off.
        if (PbGlobalData.getInstance().getRootType() == 0) {
            return;
        }
        boolean rooted = RootUtils.isDeviceRooted();
        if (rooted) {
            // The dialog cannot be dismissed; its only button finishes every activity and ends the
            // process.
            new PbAlertDialog(context)
                    .builder().setTitle("提示").setMsg("检测到当前是Root环境，为了您的资产安全，软件禁止运行！")
                    .setCancelable(false)
                    .setShowBackDialog(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PbActivityStack.getInstance().finishAllActivity();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).show();
        }
    }

    public void showHQLoginDialog(Context context) {
        if (context == null) {
            return;
        }
        // The negative button has an empty handler; the positive one opens PbHqLoginActivity from
        // the given context.
        new PbAlertDialog(context)
                .builder().setTitle("提示").setMsg("检测到您是境外IP，无期权行情权限。需要联系券商，申请特殊行情账号方可查看。\n切换方式为：我的-行情登录")
                .setCancelable(false)
                .setShowBackDialog(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("去登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, PbHqLoginActivity.class));
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these four request codes are forwarded to the eligibility manager; other results
        // stop at the superclass.
        if (requestCode == 1002 || requestCode == 1001 || requestCode == 12345 || requestCode == 1003) {
            PbEligibilityManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}

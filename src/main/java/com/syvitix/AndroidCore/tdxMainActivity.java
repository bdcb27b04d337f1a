/*
 * Acts as the app's launch and host activity. On a fresh start it builds the native core, wires
 * the global singletons and runs a privacy-policy and phone-permission gate before creating the
 * initial view. If a root view already exists, it only forwards the incoming intent and then
 * normally finishes. CopyFileOver finishes the initial UI once two things have happened, in either
 * order: the init view exists and the resource-copy callback has fired. Lifecycle, key,
 * configuration, permission and activity-result callbacks go to the core and the current view, and
 * usage statistics are reported through the root view. It also imports .tn6 files opened with the
 * app and hands out request codes for one-shot activity-result listeners.
 */
package com.syvitix.AndroidCore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.SlidingMenu.SlidingMenu;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxDialogUtil.InvitationCodeUtil;
import com.syvitix.tdxPermissions.tdxPerMissionFunction;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.Abi64WebViewCompat;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.TdxShutCutManage;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxframework.R;
import com.syvitix.tdxframework.tdxFrameworkInterface;
import com.syvitix.toolbar.UIPhoneBottomBarV3;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import softKeyboard.tdxKeyBoardView;
import softKeyboard.tdxKeyBoardViewReal;

public class tdxMainActivity extends  tdxBaseActivity {
	private final static String DECODED_CONTENT_KEY = "codedContent";
	private final static String DECODED_BITMAP_KEY = "codedBitmap";
	
	private ITdxAppCoreInterface mAppCoreIn;
	//模块回调接口
	private tdxModuleInterface theModuleIn;
	private Context mContext;
	protected App myApp = null;
	private UIViewBase mInitView;
	private tdxSharedReferences mSharedPref;
	/**
	 * Set by the copy-finished callback; together with mInitView it decides when CopyFileOver may
	 * run, and processUIMode ignores night-mode changes until it is true.
	 */
	private boolean mbCopyFileOver = false;
	public Handler m_Handler;
	private tdxAndroidCore mAndroidCore;
	//主版本 1.22.xx
	protected int mVerMajor = 1;
    //次版本号
	protected int mVerMinor= 22;
	protected int nVerPrivate= 0;
	//是否使用资源的调试模式
	protected boolean mResDebugFlag = false;
	//加载隐私政策策略标记
	protected boolean mUsePrivacyPolicyFlag = false;
	/**
	 * Registered in onFisrtViewLoaded; a non-null value is what lets tdxDestroy tear down native
	 * state and exit the application, and only once.
	 */
	protected tdxReceiver mNetReceiver = null;
	//侧滑菜单
	protected SlidingMenu mSlidingMenu = null;

	/**
	 * True when the stored version string differs from the core's OEM version, which lets
	 * CopyFileOver swap in a guide view.
	 */
	private boolean mbFirstTime = false;
	private final String VERSION_2 = "VERSION";
	protected  tdxSessionMgrProtocol mtdxSessionMgrProtocol;
	private int mYdy = 0;
	private int mYdyPicNum = 0;
	public static final int REQUEST_CODE_SCAN = 0x0011;
	public static final int REQUEST_PHOTO_ALBUM = 0x0022;
	private String mSzTqID = "";
	private String mZxingShareUrl = "";
	private boolean mbFisrtRun;
	/**
	 * Last height computed by getNavBarHeight, compared on each layout change to detect the
	 * navigation bar appearing or disappearing.
	 */
	private int mNavBarHeight = 0;
	private boolean mNoFormToActivity = true;
	/**
	 * Resume time at second precision, read by onPause to compute online time; empty until the
	 * first onResume.
	 */
	private String mstrResumeDate = "";
	protected boolean mbSupportShakeFlag = true;
	/**
	 * Set when a back key-down is swallowed for a proxy view, so that only the matching key-up
	 * sends the task to the background.
	 */
	private boolean mDownPressed = false;
	/**
	 * Counter behind the auto-assigned request codes; it starts at 0x1000 (4096), so the first
	 * code handed out is 4097.
	 */
	private short mCodeNum = 0x1000;
	/**
	 * Created lazily; each entry is removed after its listener fires once in onActivityResult.
	 */
	private HashMap<Integer, tdxOnActivityRequstListener> mtdxActivityReusltListenerMap;
    protected boolean mUseThreePardVersionFlag = false;//是否第三方版本

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, which is why this
		// precedes super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		tdxLogOut.SetLogFlag(mResDebugFlag);
		tdxAppFuncs.getInstance().SetInitIntent(getIntent());
		// An existing root view means the app is already running, so the intent only goes to the
		// running instance's handlers and this activity finishes. The exception is when
		// ProcessTdxExtraData reports the intent handled; then it returns without calling finish.
		if(tdxAppFuncs.getInstance().GetRootView() != null){
			Intent intent = getIntent();
			if(intent != null) {
				// showFirst false makes an imported .tn6 result be announced as soon as the import
				// ends, because the first view is already loaded.
				handlerTn6Files(intent, false);
				tdxIntentProcess.getTdxIntentProcess(null).CheckFromeTdxAppFlag(intent);
				if (tdxIntentProcess.getTdxIntentProcess(null) != null) {
					if (tdxIntentProcess.getTdxIntentProcess(null).ProcessTdxExtraData(intent, false)) {
						return;
					}
				}

				tdxRecPushMsg.processPushItent(this,intent,null);
				TdxFunctionUtil.startPageFromOutSide(intent);
			}
			finish();
			return;
		}

		tdxAppFuncs.getInstance().__setBaseActivity(this);
		tdxIntentProcess.getTdxIntentProcess(mContext);

		// The orientation is locked to portrait; the check avoids re-requesting an orientation
		// that is already set.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		tdxGuideView.SetInflater(this.getLayoutInflater());
		tdxAndroidCore.SetRootViewName(RootViewFramework.class);
		mAndroidCore = new tdxAndroidCore(this,mVerMajor,mVerMinor,nVerPrivate,mResDebugFlag,mUseThreePardVersionFlag);
		if (getIntent() != null) {
			tdxIntentProcess.getTdxIntentProcess(null).CheckFromeTdxAppFlag(getIntent());
		}
		mContext = this;
		// m_Handler is the core's handler; it is later used to build the init view and to post the
		// delayed start-up work.
		m_Handler = mAndroidCore.GetCoreHandle();
		tdxAppFuncs.getInstance().AddTDXMoudleInterface(new tdxFrameworkInterface());
		myApp = (App) getApplicationContext();
		tdxAppFuncs.getInstance().SetResDebugFlag(mResDebugFlag);
		tdxAppFuncs.getInstance().SetUsePrivacyPolicyFlag(mUsePrivacyPolicyFlag);
		tdxAppFuncs.getInstance().SetCurVerisonString(mVerMajor,mVerMinor,nVerPrivate);
		tdxAppFuncs.getInstance().SetTdxAndroidCore(mAndroidCore);
		tdxActivityResultUtil.getInstance().addSoftKeyBoardListener(this);
		// Above SDK 9 the thread policy permits everything, so disk and network work on the main
		// thread are not flagged.
		if(tdxAppFuncs.getInstance().GetSdkVersion() > 9) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.permitAll().build());
		}
		//注册回调函数
		tdxAppFuncs.getInstance().SetFrameWorkInitListener(new tdxAppFuncs.tdxOemInitListener() {
			@Override
			public void onCopyFileFinish() {
				// Runs when resource copying completes. Setting mbCopyFileOver before checking
				// mInitView means CopyFileOver runs at whichever of the two events comes second,
				// since the view-creation sites check the flag too.
				tdxAppFuncs.getInstance().ReadManiFest(mContext);
				tdxAppFuncs.getInstance().checkNetworkInfo();
				tdxAppFuncs.getInstance().createServiceManager();
				mbCopyFileOver = true;
				if(mInitView != null) {
					CopyFileOver();
				}
			}
		});

		// On a first run, and in browse mode, the agreed-privacy flag is cleared before
		// IsAgreePrivacyPolicy is read below.
		mbFisrtRun = tdxAppFuncs.getInstance().GetTdxAndroidCore().getIsFisrtRun();
		if(mbFisrtRun)
		{
			tdxAppFuncs.getInstance().SetPrivacyPolicyFlag(false);
		}

		if(tdxAppFuncs.getInstance().getBrowseModeFlag())
			tdxAppFuncs.getInstance().SetPrivacyPolicyFlag(false);

		boolean bAgreePrivacyPolicy = tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(getApplicationContext());

		// Modules are added here only when no privacy gate applies, the policy was already agreed,
		// or browse mode is on.
		if(!mUsePrivacyPolicyFlag || bAgreePrivacyPolicy || tdxAppFuncs.getInstance().getBrowseModeFlag()) {
			//默认不能直接添加模块，要同意隐私政策后才能在同意框中去初始化模块
			myApp.AddModule();
		}

		// Example: with mResDebugFlag false, the privacy gate enabled and the policy not yet
		// agreed, this branch creates the init view directly. With the gate disabled and SD-card
		// use on, the else branch asks for phone-state permission first.
		if (!mResDebugFlag && ((mUsePrivacyPolicyFlag && !bAgreePrivacyPolicy) || !tdxAppFuncs.getInstance().IsUseSDCardFlag())) {
			tdxAppFuncs.getInstance().InitData(this);
			// The view is created before the mbCopyFileOver check, so a copy that has already
			// finished still triggers CopyFileOver.
			mInitView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext, 268500992, 2);
			if (mbCopyFileOver){
				CopyFileOver();
			}

		}else{
			tdxAppFuncs.getInstance().setMainActivity(this);
			tdxPerMissionFunction mTdxPerMissionFunction = new tdxPerMissionFunction(mContext);

			if (!mUsePrivacyPolicyFlag) {
				CheckPhonePermission(mTdxPerMissionFunction);
			} else {
				tdxAppFuncs.getInstance().InitData(this);
				mInitView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext, 268500992, 2);
				if (mbCopyFileOver) {
					CopyFileOver();
				}
			}
		}
	}
	/**
	 * A denial finishes the activity. A grant runs onPreInit, then the same data init and
	 * init-view creation as the other paths, followed by CopyFileOver when the copy is already
	 * done.
	 */
	private void CheckPhonePermission(tdxPerMissionFunction mTdxPerMissionFunction){
		if(mTdxPerMissionFunction != null){
			mTdxPerMissionFunction.checkTdxPerMission(Manifest.permission.READ_PHONE_STATE,
					new tdxPermissionListener() {
						@Override
						public void OnPermissionListener(boolean bHavePermission, int requestCode, String[] permissions, int[] grantResults) {
							if(!bHavePermission)
								finish();
							else{
								onPreInit();

								tdxAppFuncs.getInstance().InitData(tdxMainActivity.this);
								mInitView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext,
										268500992, 2);
								if(mbCopyFileOver){
									CopyFileOver();
								}
							}
						}
					}, "电话");
		}
	}

	/**
	 * Hook for subclasses, called only on the permission path, between the grant and InitData.
	 */
	protected void onPreInit(){
		//获得电话权限后、初始化数据前触发
	}

	/**
	 * Only a DrawerLayout is passed on to the window and any other view is ignored, so the sliding
	 * menu from CopyFileOver is the content root.
	 */
	@Override
	public void setContentView(View view) {
		if(view instanceof DrawerLayout){
			super.setContentView(view);
		}
	}

	/**
	 * Builds the drawer once and returns immediately on later calls. The drawer starts locked
	 * closed, and the main layout, drawer listener and root-view registration are added only when
	 * a main layout exists.
	 */
	private void CreateSildingMenu(){
		if(mSlidingMenu != null)
			return;
		mSlidingMenu = new com.syvitix.SlidingMenu.SlidingMenu(this);
		mSlidingMenu.setFitsSystemWindows(true);
		mSlidingMenu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mSlidingMenu.setDrawerLockMode(SlidingMenu.LOCK_MODE_LOCKED_CLOSED);
		if(tdxAppFuncs.getInstance().GetUILayoutManage() != null && tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout() != null) {
			View view = tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout();
			mSlidingMenu.addContent(view);

			mSlidingMenu.setDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					// Shifts the content along with the drawer: offset 0.5 on a 600 px drawer
					// gives scrollTo(-300, 0), which moves the content 300 px to the right.
					mSlidingMenu.getContent().scrollTo((int) (-slideOffset * drawerView.getWidth()), 0);
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					// The menu view's tag carries its UIViewBase, which is told that the drawer
					// opened.
					View menuView = mSlidingMenu.getMenu();
					if (menuView != null) {
						Object obj = menuView.getTag();
						if (obj != null && obj instanceof UIViewBase) {
							//通知菜单视图侧滑菜单已打开
							((UIViewBase)obj).SendNotify(1342177430,0,0,0L);
						}
					}
				}

				@Override
				public void onDrawerClosed(View drawerView) {
				}

				@Override
				public void onDrawerStateChanged(int newState) {
				}
			});
			tdxFWRootView.getInstance().SetSlidingMenu(mSlidingMenu);
		}
	}

	/**
	 * Returns at once when there is no init view; callers invoke it after both the copy and the
	 * init view are done, in either order.
	 */
	public void CopyFileOver(){
		if(mInitView == null)
			return;
		SharedPreferences sp = getSharedPreferences("Shake",
				Context.MODE_PRIVATE);
		// The shake preference is seeded from the ShakeFlag config only when it was never written;
		// after that the stored string alone decides, and only "1" enables shake.
		SharedPreferences.Editor editor = sp.edit();

		// 判断是否设置过摇一摇换肤的设置
		int iShlkEnableFlag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ShakeFlag", 0);
		// 没有设置过摇一摇
		if (sp.getString("enableShake", "").isEmpty()) {
			if (iShlkEnableFlag == 1) {
				editor.putString("enableShake", "1");
				editor.commit();
			} else{
				editor.putString("enableShake", "0");
				editor.commit();
			}
		}

		if(sp.getString("enableShake","").equals("1")){
			setIsShake(true);

		}
		else{
			setIsShake(false);
		}

		mSharedPref = new tdxSharedReferences(mContext);

		// Any difference from the stored version string marks this as the first launch of the
		// version and allows the guide view below.
		String szVer = mSharedPref.getStringValue(VERSION_2);
		if(!szVer.equals(mAndroidCore.GetOemVerInfo())){
			//版本信息有变化
			mbFirstTime = true;
		}
		// On a fresh install the lazy-unzip and safety-check markers are reset.
		if(mbFisrtRun)
		{
			//第一次安装，清除so加载标记
			mSharedPref.putValue("__LAZYUNZIPFLAG", "");
			//首次运行安装需要恢复安全检查
			mSharedPref.putValue("__tdxCheckSafe",0);
		}
		// Runs on its own thread, keeping the WebView cleanup off the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Abi64WebViewCompat.obliterate(getApplicationContext());
			}
		}).start();

		// Registers the factory that produces the keyboard view whenever the framework asks for
		// one.
		tdxAppFuncs.getInstance().setCreateKeyBoardListener(new tdxAppFuncs.tdxCreateKeyBoardListener() {
			@Override
			public tdxKeyBoardView onCreateKeyBoard() {
				return new tdxKeyBoardViewReal(mContext);
			}
		});

		mYdy = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YDY", 1);
		mYdyPicNum = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YDYPICNUM", 0);
		int iUseWebviewInto = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEWEBVIEWINTRO", 0);
		int iForceShowInitView = mSharedPref.getIntValue("tdxForceShowInitView",0);
		//版本变化或强制显示时，创建引导页
		if(mbFirstTime || 1 == iForceShowInitView) {
			mSharedPref.putValue("tdxForceShowInitView",0);
			if(1 == iUseWebviewInto){
				mInitView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext,268763136, 2);
			}else if(mYdy == 1 && mYdyPicNum != 0){
				mInitView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext,268632064, 2);
			}
		}

		//设置是否透明状态栏
		int iStatusTran = tdxAppFuncs.getInstance().GetQsCfgIntFrame("STATUSTRAN", 0);
		tdxAppFuncs.getInstance().setIsTranslucentStatus(iStatusTran);
		tdxAppFuncs.getInstance().initTdxDefaultTypeface();

		// The menu must exist before setContentView, which accepts only the drawer.
		CreateSildingMenu();

		setContentView(mSlidingMenu);
		//增加消息处理模块
		tdxAppFuncs.getInstance().AddMsgProcessListener(tdxMsgProcess.initTdxMsgProcess(mContext));

		// The init view is built against the core handler and attached to the layout, then
		// activated and sent notify 1.
		tdxAppFuncs.getInstance().GetUILayoutManage().AddInitView(mInitView.InitView(m_Handler, mContext));
		mInitView.tdxActivity();

		mInitView.OnViewNotify(1,null);
		LocalFtVersion();
		tdxAppFuncs.getInstance().GetUILayoutManage().SetBackColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));

		tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The condition is evaluated left to right, so the nav-bar height is recomputed,
				// and cached, only while the status bar is translucent. On API 21 and up,
				// translucency is reapplied when that height changed and the current view has no
				// top bar.
				if(tdxAppFuncs.getInstance().getIsTranslucentStatus() == 1 && mNavBarHeight != getNavBarHeight(mContext)
						&& tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView().mTdxBaseItemInfo != null
						&& !tdxAppFuncs.getInstance().GetViewManage().GetCurView().mTdxBaseItemInfo.HasTopBar()) {
					if (Build.VERSION.SDK_INT >= 21)
						StatusBarUtil.setTranslucentForScrollView(tdxAppFuncs.getInstance().getMainActivity(), 0, tdxAppFuncs.getInstance().GetUILayoutManage().GetMainLayout());
				}
			}
		});
		// Screen_On_Mode 1 keeps the screen on while this window is visible.
		if(mSharedPref.getIntValue("Screen_On_Mode",0) == 1){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		tdxGrayActivityUtil.getInstance().setGrayActivity(this,tdxGrayActivityUtil.GRAY_ACTIVITY);
	}
	/**
	 * Only copies the argument into mbSupportShakeFlag.
	 */
	public void setIsShake(boolean isShake){
		if(!isShake){
			mbSupportShakeFlag = false;
		}
		else{
			mbSupportShakeFlag = true;
		}
	}

	/***
	 * 是否显示了虚拟按键
	 */
	private boolean hasSoftKeys(WindowManager windowManager){
		// Real metrics include system decorations and getMetrics excludes them, so any gap means
		// soft keys take up space: a real height of 2400 against 2274 returns true.
		Display d = windowManager.getDefaultDisplay();

		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		d.getRealMetrics(realDisplayMetrics);
		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);
		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;
		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
	}

	/*
     * 获取NavigationBar的高度
     */
	public int getNavBarHeight(Context context) {
		// Always refreshes mNavBarHeight as a side effect. The result is 0 without soft keys,
		// below API 21, when the dimen is absent, or when checkDeviceHasNavigationBar says no.
		boolean hasNavBar = hasSoftKeys((WindowManager) getSystemService(WINDOW_SERVICE));
		if(!hasNavBar){
			mNavBarHeight = 0;
			return 0;
		}
		int result = 0;
		if (Build.VERSION.SDK_INT >= 21) {
			Resources res = context.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height",
					"dimen", "android");
			//判断系统是否显示导航栏
			if (resourceId > 0 && checkDeviceHasNavigationBar(context)) {
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		mNavBarHeight = result;
		return result;

	}

	/**
	 * Starts from the framework's config_showNavigationBar value, then lets the qemu.hw.mainkeys
	 * system property, read by reflection, override it. "1" means no bar and "0" forces one; any
	 * other value, or a reflection failure, keeps the resource value.
	 */
	private boolean checkDeviceHasNavigationBar(Context context) {
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavigationBar = rs.getBoolean(id);
		}
		try {
			Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
			Method m = systemPropertiesClass.getMethod("get", String.class);
			String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasNavigationBar;
	}

	//读取本地配置的UseFt、UseZLDH、UseDomainCol2，能转换成功且大于0则开启对应功能
	public void LocalFtVersion(){
		// Each value comes from the GphoneCfg section of syscfg.json, with "0" as the default.
		String useFtFromJson = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json","0","GphoneCfg","UseFt");
		String useZLDH = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json","0","GphoneCfg","UseZLDH");
		String useDomainCol2FromJson = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json","0","GphoneCfg","UseDomainCol2");
		// One try covers all three parses, so a value that is not a number skips the settings
		// after it. For example, UseFt "1" with UseZLDH "x" enables Ft but leaves ZLDH and
		// DomainCol2 unchanged.
		try {
			int ft = Integer.parseInt(useFtFromJson);
			if(ft > 0) {
				tdxAppFuncs.getInstance().SetFtVersion(true);
			}
			else {
				tdxAppFuncs.getInstance().SetFtVersion(false);
			}

			int zldh = Integer.parseInt(useZLDH);
			if(zldh > 0) {
				tdxAppFuncs.getInstance().SetZLDHVersion(true);
			}
			else {
				tdxAppFuncs.getInstance().SetZLDHVersion(false);
			}

			int useColumnID2 = Integer.parseInt(useDomainCol2FromJson);
			if(useColumnID2 > 0) {
				tdxAppFuncs.getInstance().SetUseDomainCol2(true);
			}
			else {
				tdxAppFuncs.getInstance().SetUseDomainCol2(false);
			}
		}
		catch (Exception e) {

		}

		// The report is built one second later on the looper of the thread that calls this method.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObj = new JSONObject();
				// A JSONException aborts the remaining puts, but the partly filled object is still
				// sent below.
				try {
					String UseDomainCol2 = tdxAppFuncs.getInstance().GetRootView().GetLocalCfg("syscfg.json","0","GphoneCfg","UseDomainCol2");
					jsonObj.put("UseDomainCol2",UseDomainCol2);
					jsonObj.put("Skin",tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
					// HQDGMode is 1 only for mode 2 and 0 for every other mode.
					if (tdxFrameCfgV3.getInstance().GetCurHqdgMode() != 2) {
						jsonObj.put("HQDGMode", 0);
					} else {
						jsonObj.put("HQDGMode", 1);
					}
					if (tdxProcessHq.getInstance().IsShowZsBar()) {
						jsonObj.put("GGZST", 1);
					} else {
						jsonObj.put("GGZST", 0);
					}
					jsonObj.put("KLineStyle", tdxProcessHq.getInstance().GetKLineStyle());
					jsonObj.put("ZSTCKSL", tdxProcessHq.getInstance().GetZstCkNum());
					jsonObj.put("FXTCKSL",tdxProcessHq.getInstance().GetFxtCkNum());
					jsonObj.put("HQGGMode",tdxBreedLabelUtil.getInstance().GetGGStyle());
					jsonObj.put("QKSL",tdxProcessHq.getInstance().GetFxtQkNum());
					jsonObj.put("ZDYZQNUM",tdxBreedLabelUtil.getInstance().GetNewestAddZdyZqNum());
					String szFileName = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg" + "/" + "hqgg.ini";
					String szTmp = "";
					// Reports the indicator slots FXTZB0 to FXTZB4 and ZSTZB0 to ZSTZB2 from
					// hqgg.ini, with an empty string as the default.
					for(int dwIndex = 0;dwIndex < 5;dwIndex++) {
						szTmp = tdxAppFuncs.getInstance().GetPrivateProfileString("HQGG", "FXTZB" + dwIndex, "", szFileName);
						jsonObj.put("FXTZB" + dwIndex,szTmp);
					}
					for(int dwIndex = 0;dwIndex < 3;dwIndex++) {
						szTmp = tdxAppFuncs.getInstance().GetPrivateProfileString("HQGG", "ZSTZB" + dwIndex, "", szFileName);
						jsonObj.put("ZSTZB" + dwIndex,szTmp);
					}
					tdxCallBackMsg msg = new tdxCallBackMsg("GetAllGroup");
					String szAllGroupInfo = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
					// ZXGFZNUM, the number of groups, is added only when the group info is a
					// non-empty string that parses as a JSON array.
					if (!TextUtils.isEmpty(szAllGroupInfo)) {
						try {
							JSONArray allGroupArray = new JSONArray(szAllGroupInfo);
							jsonObj.put("ZXGFZNUM",allGroupArray.length());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					jsonObj.put("ZXGNUM",tdxAppFuncs.getInstance().GetZxgGroupItemNum(tdxProcessHq.GetZxgRealFileGroupID("ZXG_ALL")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("tdxAndroidInit","tdxAndroidInit","",tdxKEY.KEY_XWTJ_INIT,"",jsonObj.toString());
			}
		};
		handler.postDelayed(runnable, 1000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In a magic window the activity switches to non-portrait layout with a top bar and skips
		// the core's own configuration handling.
		super.onConfigurationChanged(newConfig);
		tdxActivityResultUtil.getInstance().setLocaleLanguage(this);
		//折叠屏状态变化处理
		TdxFoldingScreenUtil.getSingleInstance().onConfigurationChange(this,newConfig);
		//处理深色模式切换
		processUIMode(newConfig.uiMode);
		processMagicWindowDisplay();
		boolean bInMagicWindow = tdxAppFuncs.getInstance().displayInMagicWindow();
		if (bInMagicWindow) {
			tdxAppFuncs.getInstance().SetIsPortrait(false);
			if (tdxAppFuncs.getInstance().GetUILayoutManage() != null) {
				tdxAppFuncs.getInstance().GetUILayoutManage().SetShowTopBar(true);
			}
		} else if (mAndroidCore != null){
			mAndroidCore.tdxOnConfigurationChanged(newConfig);
		}

		NaviAssistantUtils.getInstance().onConfigurationChanged(this,newConfig);
	}

	private void processMagicWindowDisplay(){
		// When this activity is on top and not in a magic window, it becomes the main activity
		// again. The navigation assistant is started outside a magic window and stopped inside
		// one.
		String szActivityName = tdxAppFuncs.getInstance().getTopActivity(this);
		if (szActivityName != null) {
			String szComponentName = getComponentName().getClassName();
			if (szActivityName.equals(szComponentName)) {
				if (!tdxAppFuncs.getInstance().isInMagicWindow()) {
					tdxAppFuncs.getInstance().setMainActivity(this);
				}
			}
		}
		if (!tdxAppFuncs.getInstance().isInMagicWindow()) {
			NaviAssistantUtils.getInstance().onStart(this);
		} else {
			NaviAssistantUtils.getInstance().onStop(this);
		}
		//分屏模式下隐藏状态栏占位布局
		View statusbarView = getWindow().getDecorView().findViewById(R.id.statusbarutil_fake_status_bar_view);
		if(statusbarView != null){
			ViewGroup.LayoutParams layoutParams = statusbarView.getLayoutParams();
			if(layoutParams != null) {
				int newHeight = 0;
				// The fake status-bar placeholder gets the real status-bar height, except in a
				// magic window on a device that is not a Huawei foldable, where it collapses to 0.
				if (!tdxAppFuncs.getInstance().displayInMagicWindow() || tdxAppFuncs.getInstance().isHwFoldableDevice()) {
					newHeight = StatusBarUtil.getStatusBarHeight(this);
				}
				layoutParams.height = newHeight;
			}
		}
	}

	private void processUIMode(final int newUIMode){
		// Only the night bits of uiMode matter. An undefined night state does nothing, and neither
		// case acts until resource copying is done or when the skin lacks night support.
		switch (newUIMode & Configuration.UI_MODE_NIGHT_MASK) {
			case Configuration.UI_MODE_NIGHT_YES:
				if (mbCopyFileOver) {
					if (tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null) {
						tdxFrameCfgV3.getInstance().GetTdxSkinMan().LoadXTCFG();
						if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().IsSupNightMode(this)) {
							tdxFrameCfgV3.getInstance().GetTdxSkinMan().ChangeCurSkin(this, true);
						}
					}
				}
				break;
			case Configuration.UI_MODE_NIGHT_NO:
				if (mbCopyFileOver) {
					if (tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null) {
						tdxFrameCfgV3.getInstance().GetTdxSkinMan().LoadXTCFG();
						if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().IsSupNightMode(this)) {
							tdxFrameCfgV3.getInstance().GetTdxSkinMan().ChangeCurSkin(this, false);
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Online time runs from the resume timestamp to now, both formatted and reparsed at second
		// precision: resume at 10:00:00 and pause at 10:02:05 give 125000 ms and "125". An empty
		// or unparsable resume time leaves the interval at 0.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String szCurrDate = simpleDateFormat.format(new Date());
		long interval = 0;
		try {
			Date currdate = simpleDateFormat.parse(szCurrDate);
			Date startDate = simpleDateFormat.parse(mstrResumeDate);
			interval = currdate.getTime() - startDate.getTime();
		}catch (Exception e) {

		}
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("OnlineTime",String.format("%d",(interval / 1000)));
			tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("OnlineTime","tdxAndroidOnlineTime","android",tdxKEY.KEY_XWTJ_CMD,"",jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (tdxAppFuncs.getInstance().GetViewManage() != null) {
			if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
				// The flag is raised only around tdxUnActivity, so the view can tell that this
				// deactivation comes from the system lifecycle.
				tdxAppFuncs.getInstance().__SetActivityChangedFromSysFlag(true);
				tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxUnActivity();
				tdxAppFuncs.getInstance().__SetActivityChangedFromSysFlag(false);
			}
		}
		if (tdxAppFuncs.getInstance().IsXGMode()) {
			tdxAppFuncs.getInstance().SetModuleActionsEx(this, "tdxMainActivityOnPause", "", null, null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the extra data is handled, its URI is cleared and push and outside-page handling
		// are skipped; otherwise the intent becomes the stored init intent.
		tdxIntentProcess.getTdxIntentProcess(null).CheckFromeTdxAppFlag(intent);
		if (tdxIntentProcess.getTdxIntentProcess(null) != null) {
			if (tdxIntentProcess.getTdxIntentProcess(null).ProcessTdxExtraData(intent, false)) {
				intent.setData(null);
				return;
			}
		}
		tdxRecPushMsg.processPushItent(this,intent,null);
		tdxAppFuncs.getInstance().SetInitIntent(intent);
		TdxFunctionUtil.startPageFromOutSide(intent);
	}

	private String resultJson;
	private boolean mbTn6Handled = false;

	/**
	 * Acts only on a data URI whose path ends in .tn6. It copies the file to temp.tn6 under the
	 * user path; two seconds later it reports the import with the user id and file name and runs
	 * the native import. resultJson keeps the result; with showFirst true the dialog notice waits
	 * for onFisrtViewLoaded, otherwise a non-empty result is sent at once.
	 */
	private void handlerTn6Files(Intent intent, boolean showFirst) {
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		final String path = uri.getPath();
		if (!TextUtils.isEmpty(path)) {
			if (path.endsWith(".tn6")) {
				final String tempPath = tdxAndroidCore.GetUserPath() + "temp.tn6";
				copyFile(tempPath, uri);
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
						String tdxid = "";
						if(tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
								tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo() != null){
							tdxid = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().mszTdxId;
						}
						JSONObject mJs = new JSONObject();
						try {
							mJs.put("tdxid", tdxid);
							// The title is the last path segment: /a/b/my.tn6 gives my.tn6.
							mJs.put("title", path.substring(path.lastIndexOf("/") + 1));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("zbpt_zbdr","指标导入","zbpt_zbdr",tdxKEY.KEY_XWTJ_INIT,"",mJs.toString());

						resultJson = NativeFunc.AS_ImportGsByTN6File(tempPath, 0, 0);
						if (!showFirst && !TextUtils.isEmpty(resultJson)) {
							tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_SHOW_INDICATORS_DIALOG", resultJson);
						}
                    }
                };
                tdxAppFuncs.getInstance().GetHandler().postDelayed(runnable, 2000);
			}
		}
	}

	/**
	 * Streams the URI content to toPath through an 8 KB buffer until read returns 0 or less; any
	 * exception is printed and the copy stops.
	 */
	public void copyFile(String toPath, Uri uri) {
		try {
			InputStream in = getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream();
			OutputStream out = new FileOutputStream(toPath);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);

			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, "tdxActivityOnResume", "", null, null);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stored for the online-time calculation in onPause.
		mstrResumeDate = simpleDateFormat.format(new Date());
		if(tdxAppFuncs.getInstance().GetViewManage() != null) {
			if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
				// Reactivates the current view, flagged as system-driven in the same way as in
				// onPause.
				tdxAppFuncs.getInstance().__SetActivityChangedFromSysFlag(true);
				tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity();
				tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxReActivity();
				tdxAppFuncs.getInstance().__SetActivityChangedFromSysFlag(false);
			}
		}

		//Intent中查询
		Uri data = getIntent().getData();
		if (data != null) {
			String equestUrl = data.toString();
			// A link whose f parameter is "3" keeps its id for GetZxingShareUrl; other links leave
			// the previous value in place.
			String flag = tdxAppFuncs.getInstance().getUrlValueByName(equestUrl, "f");
			if (flag.equals("3"))
				mZxingShareUrl = tdxAppFuncs.getInstance().getUrlValueByName(equestUrl, "id");
		}
		//设置统计事件
		if(tdxAppFuncs.getInstance().IsXGMode())
		{
			tdxAppFuncs.getInstance().SetModuleActionsEx(this,"tdxMainActivityOnResume","",null,null);
		}
	}
	/**
	 * "1" saves the share URL, title and summary, then opens the page with the skin's web color
	 * appended; the saved share_url has no color suffix. "2" passes webUrl to analysisRemind, "3"
	 * shows a not-supported toast, and any other value does nothing.
	 */
	public void DealWithDjdl(Context context, String djdlWithParams, String webUrl, String webTitle, String webDesc) {
		if (djdlWithParams.equals("1")) {
			SharedPreferences shareWebConfig = context.getSharedPreferences("SHARE_CONTENT", Context.MODE_PRIVATE);
			Bundle bundle = new Bundle();

			String strColor = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
			String sendUrl = tdxAppFuncs.getInstance().GetDomainAndPort() + webUrl;
			String szSuffix = "&color=" + strColor;
			bundle.putString("webpage", sendUrl + szSuffix);
			Message m = new Message();
			m.setData(bundle);
			m.what = 1342177281;
			m.arg1 = 838860800;
			m.arg2 = 2;
			SharedPreferences.Editor sharedEditor = shareWebConfig.edit();
			sharedEditor.putString("share_url", sendUrl);
			sharedEditor.putString("title", webTitle);
			sharedEditor.putString("summary", webDesc);
			sharedEditor.commit();
			tdxAppFuncs.getInstance().GetHandler().sendMessage(m);

		} else if (djdlWithParams.equals("2")) {
			tdxAppFuncs.getInstance().GetRootView().analysisRemind(webUrl);
		} else if (djdlWithParams.equals("3")) {
			tdxAppFuncs.getInstance().ToastTs("成交回报暂不支持");
		}
	}
	public String GetZxingShareUrl() {
		return mZxingShareUrl;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// For a proxy view the back key-down is swallowed and remembered; all other keys go to the
		// core and then to the default handling.
		if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView().proxyActivity()) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mDownPressed = true;
				return true;
			}
		}

    	if (mAndroidCore.tdxOnKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if(tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView().proxyActivity()) {
			// A back key-up after a swallowed key-down moves the task to the background without
			// finishing and records MoveToTaskBack. About 200 ms later it replays the key-down
			// into the core.
			if (keyCode == KeyEvent.KEYCODE_BACK && mDownPressed) {
				moveTaskToBack(false);
				mDownPressed = false;
				mSharedPref.putValue("MoveToTaskBack", true);
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						mAndroidCore.tdxOnKeyDown(keyCode, event);
					}
				};

				handler.postDelayed(runnable,200);
				return true;
			}
		}
		if (mAndroidCore.tdxOnKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Tears down only while the network receiver is registered, which happens after the first view
	 * loads; clearing the field makes any later call do nothing.
	 */
	public void tdxDestroy() {
		if (mNetReceiver != null) {
			unregisterReceiver(mNetReceiver);
			myApp.DestroyNative();
			((App) this.getApplicationContext()).ExitApplication();
			mNetReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tdxDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 先交给行情模块处理
		tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxHqModule");
		// Results pass along a chain: HQ module, core, module broadcast, one-shot registered
		// listener, then the shared result util and super. A return of 0 or less from the HQ
		// module or the core stops the chain there.
		if (tmi != null) {
			Object obj = tmi.QueryModuleInterface();
			if (obj != null && obj instanceof ITdxHQIn) {
				ITdxHQIn mHqIn = (ITdxHQIn)obj;
				if (mHqIn.onPyxgActivityResult(requestCode, resultCode, data) <= 0){
					return;
				}
			}
		}
		if(mAndroidCore.tdxOnActivityResult(requestCode,resultCode,data) <= 0){
			return;
		}
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("requestCode",requestCode);
			jsonObj.put("resultCode",resultCode);
			// Every result that gets this far is broadcast to modules, even when a registered
			// listener then handles it.
			tdxAppFuncs.getInstance().SetModuleActionsEx(this,"tdxonActivityResult",jsonObj.toString(),data,null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mtdxActivityReusltListenerMap != null) {
			// A listener registered for this code is called once and removed, and the shared
			// handling after it is skipped.
			tdxOnActivityRequstListener listener = mtdxActivityReusltListenerMap.get(requestCode);
			if (listener != null) {
				listener.tdxOnActivityRequstListener(requestCode,resultCode,data);
				mtdxActivityReusltListenerMap.remove(requestCode);
				return;
			}
		}
		tdxActivityResultUtil.getInstance().handlerActivityResult(mContext,requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches a scanned URL by its f parameter. 1 sets SSO status for the id when logged in to
	 * trading, otherwise it switches to the trade tab; 3 opens the indicator share page; 4 queries
	 * by id; 6 opens the configured item named by g with param=id; 2 and 5 only show toasts. Any
	 * other value goes out as DEALWITHZXING, by notification when the current QS id is 999 and by
	 * module action otherwise.
	 */
	private void DealWithZxingUrl(String url) {
		if (url != null && !url.isEmpty()) {
			String flag = tdxAppFuncs.getInstance().getUrlValueByName(url, "f");
			String userID = tdxAppFuncs.getInstance().getUrlValueByName(url, "id");
			String szZxGgId = tdxAppFuncs.getInstance().getUrlValueByName(url, "g");
			if (flag.equals("1")) {
				  if (tdxAppFuncs.IsJyLogin(-1)) {
						if (userID == null || userID.isEmpty()) {
							tdxAppFuncs.getInstance().ToastTs("扫描内容错误.");
							return;
						}

						try {
							JSONObject jsonReq = new JSONObject();
							jsonReq.put("Token", userID);
							jsonReq.put("Status", 1);
							jsonReq.put("Password", "");
							jsonReq.put("Reserve", "");
							JSONArray jsonArray = new JSONArray();
							jsonArray.put(jsonReq);
							tdxFWRootView.getInstance().ReqSsoSetmmssoStatus("SSO:setmmssostatus", jsonArray.toString(),
									"COMMON_5010_REQ_SETMMSSOSTATUS_ONE");
						} catch (JSONException e) {
							e.printStackTrace();
						}
				    } else {
						tdxAppFuncs.getInstance().ToastTs("此功能需要先登录交易");
						UIPhoneBottomBarV3 bottomBar = (UIPhoneBottomBarV3) tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
						bottomBar.onClickImgBtn("Trade", true);
				    }
			} else if (flag.equals("2")) {
				tdxAppFuncs.getInstance().ToastTs("扫一扫手机登陆" + userID);
			} else if (flag.equals("3")) {
				if (userID == null || userID.isEmpty()) {
					tdxAppFuncs.getInstance().ToastTs("扫描内容错误.");
					return;
				}

				SendShareZbWeb(userID);
			} else if (flag.equals("4")) {
				if (userID == null || userID.isEmpty()) {
					tdxAppFuncs.getInstance().ToastTs("扫描内容错误.");
					return;
				}
				tdxAppFuncs.getInstance().GetRootView().SendZxingIdQuery(userID);
			} else if (flag.equals("5")) {
				tdxAppFuncs.getInstance().ToastTs("版面分享" + userID);
			} else if (flag.equals("6")){
				if (TextUtils.isEmpty(szZxGgId)) {
					tdxAppFuncs.getInstance().ToastTs("扫描内容无效");
					return;
				}
				tdxZdyListViewClickProcess clickProcess = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
				tdxItemInfo zxItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(szZxGgId);
				if (zxItemInfo == null || clickProcess == null) {
					tdxAppFuncs.getInstance().ToastTs("扫描内容无效");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("URLPARAM",String.format("param=%s",userID));
				clickProcess.onClickZdyListItem(zxItemInfo, bundle);
			} else {
				if (tdxAppFuncs.getInstance().GetCurQsID() == 999) {
					tdxAppFuncs.getInstance().SendSubscribeNotification("DEALWITHZXING", url);
				} else {
					tdxAppFuncs.getInstance().SetModuleActions("DEALWITHZXING", url, this);
				}

			}
		} else {
			tdxAppFuncs.getInstance().ToastTs("扫描内容出错：null");
		}

	}

	/**
	 * Opens zbshare/zb/detail.html with the given id through the global handler; empty or null
	 * input sends nothing.
	 */
	private void SendShareZbWeb(String webUrl) {
		if (webUrl != null && !webUrl.isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putString("webpage", "zbshare/zb/detail.html?id=" + webUrl);
			bundle.putString("name", "指标详情");
			Message m = new Message();
			m.what = 1342177281;
			m.arg1 = 839254016;
			m.arg2 = 2;
			m.setData(bundle);
			tdxAppFuncs.getInstance().GetHandler().sendMessage(m);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mAndroidCore.tdxReStartActivity();
	}

	/**
	 * Called once the first view is ready. It processes the launch intent's extra data again, adds
	 * the delayed modules, and registers the connectivity receiver that tdxDestroy depends on.
	 * After 1.5 s it shows any pending .tn6 import result, the invitation dialog and the
	 * shortcuts.
	 */
	public void onFisrtViewLoaded() {
		OpenImChatView();
		if (tdxIntentProcess.getTdxIntentProcess(null) != null) {
			tdxIntentProcess.getTdxIntentProcess(null).ProcessTdxExtraData(getIntent(), false);
		}
		myApp.AddModuleDelay();
		tdxActivityResultUtil.getInstance().setLocaleLanguage(this);
		GGTipsPopWindow.getInstance().recordBatch(this);
		//监听网络变化
		mNetReceiver = new tdxReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetReceiver, filter);
		// From here on, every time the window gains focus it also offers the invitation dialog.
		firstViewLoaded = true;
		m_Handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(resultJson)) {
					tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_SHOW_INDICATORS_DIALOG", resultJson);
				}
				InvitationCodeUtil.getInstance().showInvitationDialog(tdxMainActivity.this);
				TdxShutCutManage.getInstance().initShutCut(tdxMainActivity.this);
			}
		}, 1500);
		tdxAppFuncs.getInstance().SendSubscribeNotification("FirstViewLoad", "");
		tdxProcessHq.getInstance().HqOpenUiZbBf();
	}

	public void OpenImChatView() {
		// Only a non-empty mSzTqID opens the chat room view.
		if (mSzTqID != null && !mSzTqID.isEmpty()) {
			Bundle bundle = new Bundle();
			bundle.putString("tqid", mSzTqID);
			bundle.putBoolean("fromtoimchatroomview", true);
			bundle.putString("tdxItemInfo", "WDTG");
			Message m = new Message();
			m.setData(bundle);
			m.what = 1342177281;
			m.arg1 = 1879244800;
			m.arg2 = 2;
			tdxAppFuncs.getInstance().GetHandler().sendMessage(m);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A return of 0 or less from the core means it consumed the callback.
		if (mAndroidCore.onRequestPermissionsResult(requestCode, permissions, grantResults) <= 0) {
			return;
		}
		tdxActivityResultUtil.getInstance().handleRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart(){
		super.onStart();
		Intent intent = getIntent();
		// The launch intent's .tn6 file is handled once per activity instance, and its result is
		// held until the first view loads.
		if (!mbTn6Handled) {
			mbTn6Handled = true;
			handlerTn6Files(intent, true);
		}
		NaviAssistantUtils.getInstance().onActivityStartStop(true);
	}

	@Override
	protected void onStop(){
		super.onStop();
		NaviAssistantUtils.getInstance().onActivityStartStop(false);
	}

	boolean firstViewLoaded = false;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (firstViewLoaded && hasFocus) {
			InvitationCodeUtil.getInstance().showInvitationDialog(this);
		}
	}

	public interface tdxOnActivityRequstListener{
		public void tdxOnActivityRequstListener(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Assigns the next counter value as the request code and stores the listener under it; returns
	 * -1 for a null listener. The method is synchronized, so concurrent callers never read the
	 * same counter value.
	 */
	public  synchronized int RegisterTdxActivityResultListener(tdxOnActivityRequstListener listener) {
		if (listener == null )
			return -1;
		if (mtdxActivityReusltListenerMap == null) {
			mtdxActivityReusltListenerMap = new HashMap<Integer,tdxOnActivityRequstListener>();
		}
		mCodeNum++;
		if (mCodeNum == 49374)
			mCodeNum = 0x1000;
		mtdxActivityReusltListenerMap.put((int)mCodeNum, listener);
		return mCodeNum;
	}

	public int RegisterTdxActivityResultListener(int requestCode, tdxOnActivityRequstListener listener) {
		// Registers under a caller-chosen code of at least 49374, replacing any listener already
		// stored there. Returns 1 on success, or -1 for a lower code or a null listener.
		if (requestCode < 49374 || listener == null)
			return -1;
		if (mtdxActivityReusltListenerMap == null) {
			mtdxActivityReusltListenerMap = new HashMap<Integer,tdxOnActivityRequstListener>();
		}
		mtdxActivityReusltListenerMap.put(requestCode, listener);
		return 1;
	}
}

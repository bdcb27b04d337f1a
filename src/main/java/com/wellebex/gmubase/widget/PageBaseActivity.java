/*
 * Base activity for hybrid pages. It builds a BaseLayout shell (navigation header plus content
 * area) that wraps a GMUBaseLayout. It reads the page's GmuConfig and inputParams from the
 * launching intent, registers the page with the PageManager held by HybridCore, and styles the
 * header, status bar, screenshot flag and transition animations from layered configuration.
 * Subclasses supply content through onSetContentView and then onInitPage, which init calls after
 * all styling is applied; a subclass may set interruptInit before super.onCreate to skip init
 * entirely. Header taps, the Back key and touch events are routed through the PageManager's
 * current page, an optional back listener and optional gesture and child touch handlers. Lifecycle
 * callbacks keep the page stack, an analytics collector, the shared AppConfig.appState flag and a
 * soft-keyboard layout listener in step with the activity.
 */
package com.wellebex.gmubase.widget;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.wellebex.frameworkgmu.AssistiveTouch;
import com.wellebex.gmubase.adapter.GlobalLayoutForSoftInputDisplayedAdapter;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.CachedStartActivityManager;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.manager.PageInfoItem;
import com.wellebex.gmubase.manager.PageManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.utils.ScreenUtils;
import com.wellebex.gmubase.widget.bean.SparseParcelableArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PageBaseActivity extends AppCompatActivity implements IHybridPage
{
	/**
	 * Callback that onActivityResult forwards every result to, after the framework's own handling
	 * and before the started-activity counter is decremented.
	 */
	public interface IActivityEvent
	{
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}

    /**
     * Optional touch interceptor. dispatchTouchEvent offers it each event after the gesture
     * detector and the touch-down bookkeeping, and a true return consumes the event before the
     * view hierarchy sees it.
     */
    public interface IDispatchTouchEvent
	{
		boolean onChildDispatchTouchEvent(MotionEvent event);
	}

    /**
     * When set through setBackButtonClickListener, this replaces the default Back key handling:
     * onBackPressed calls only onClick and skips the PageManager.
     */
    public interface IBackButtonClick
    {
        void onClick();
    }

	/**
	 * Key under which this activity is pushed to and popped from the PageManager and reported to
	 * InformationCollection; init fills it from inputParams or generates one.
	 */
	protected String mPageId = null;
	/**
	 * Checked right after super.onCreate. A subclass that sets it true beforehand gets no init, so
	 * there is no layout, no page registration and no onSetContentView or onInitPage call.
	 */
	protected boolean interruptInit = false;
	/**
	 * When true, re-creation from saved state sets isStartException and notifies HybridCore's
	 * app-killed-by-system listener.
	 */
	protected boolean restartWhenError = true;
	/**
	 * Whether the page stack keeps this page. init reads it from the bundle_key_need_cache extra
	 * (true when absent), and setCached can change it later.
	 */
	protected boolean mIsCached = true;
	protected IActivityEvent mIActivityEvent = null;
    protected IDispatchTouchEvent childDispatchHandler = null;
    /**
     * Search-box settings for the header title. applyGmuConfigForTitleBar fills it only while it
     * is null, and save2GmuConfig with key search replaces it directly.
     */
    protected JSONObject searchJsonObject = null;

    /**
     * Raw screen coordinates of the latest ACTION_DOWN, recorded in dispatchTouchEvent;
     * resetTouchDown sets both back to 0.
     */
    private int mLastTouchDownY = 0;
    private int mLastTouchDownX = 0;

	/**
	 * Inner page layout placed in the BaseLayout content area. Its content container is handed to
	 * onSetContentView, and the soft-keyboard listener is attached to its view tree.
	 */
	protected GMUBaseLayout mLayout;
	/**
	 * Outer shell set as the activity's content view. It owns the navigation header and status bar
	 * handling, so getHeader cannot work until init has created it.
	 */
	private BaseLayout baseLayout;

	/**
	 * Global-layout listener that tracks the soft keyboard. registerInputDisplayAdapter creates it
	 * once, and finish or onDestroy detach and clear it.
	 */
	private GlobalLayoutForSoftInputDisplayedAdapter mSoftInputAdapter = null;
    private String mGmuUrl = "";    //当前gmu的地址

    /**
     * True from onStart/onResume until onStop/onDestroy; exposed through isStateEnable.
     */
    private boolean mStateEnable = false;

	protected GmuConfig mGmuConfig;	//当前要加载的GMU的配置（包含inputParam、style、gmuInfo、onRequest等配置）
	protected JSONObject mInputParam;	//mGmuConfig中inputParam配置值
	/**
	 * Incremented in startActivityForResult and decremented in onActivityResult, both only for
	 * request codes other than -1, so plain startActivity calls, which pass -1, are not counted.
	 */
	private int mStartedActivityCount; // 已启动且尚未返回结果的Activity数量

    private IBackButtonClick mBackButtonClick = null;

    // 页面是否加可以切换的gsture
    protected GestureDetector mGestureDetector; //GestureDetector用来检测滑动事件

    public final GmuConfig getGMUConfig()
	{
		return mGmuConfig;
	}

	public final JSONObject getGMUInputParam()
	{
		return mInputParam;
	}

	public GMUBaseLayout getmLayout() {
		return mLayout;
	}

	public void setmLayout(GMUBaseLayout mLayout) {
		this.mLayout = mLayout;
	}

	/**
	 * IHybridPage message hook; this base answers every action with null.
	 */
	@Override
	public Object onMessage(String aAction, Object aParam )
	{
		return null;
	}

	/**
	 * Called from init with the GMUBaseLayout content container, once the header, status bar and
	 * animations are configured; subclasses add their views here.
	 */
	protected abstract void onSetContentView(Context cxt, ViewGroup contentView);

	/**
	 * Called from init directly after onSetContentView, before the soft-keyboard listener is
	 * registered and the analytics open event is scheduled.
	 */
	protected abstract void onInitPage();

	// 导航栏按钮点击事件分发给当前页面
	protected void setTitleButtonClickListener()
	{
		// All five header buttons get the same pattern. A tap disables the button and is forwarded
		// to the PageManager's current page rather than to this activity, so a fragment page on
		// top receives it. The button is re-enabled after 300 ms to absorb rapid repeat taps.
		// Without HybridCore or a PageManager the method returns and leaves the buttons without
		// listeners.
		if (HybridCore.getInstance() == null)
		{
			return;
		}
		final PageManager pageMng = HybridCore.getInstance().getPageManager();
		if (pageMng == null)
		{
			return;
		}

		getHeader().getBackBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 防止短时间内重复点击
				v.setEnabled(false);
				// The current page is looked up at click time, so the tap goes to whichever page
				// is on top at that moment; if that page is not an IHybridPage nothing handles it,
				// but the button is still re-enabled.
				Object currentPage = pageMng.getCurrentPage();
				if (currentPage instanceof IHybridPage) {
					((IHybridPage) currentPage).onBackButtonClicked(v);
				}
				// Re-enabling is posted on the button itself, so it runs on the UI thread 300 ms
				// later whether or not a page handled the tap.
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});

		getHeader().getLeftBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				Object currentPage = pageMng.getCurrentPage();
				if (currentPage instanceof IHybridPage) {
					((IHybridPage) currentPage).onLeft1ButtonClicked(v);
				}
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});

		getHeader().getLeftBtn2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				Object currentPage = pageMng.getCurrentPage();
				if (currentPage instanceof IHybridPage) {
					((IHybridPage) currentPage).onLeft2ButtonClicked(v);
				}
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});

		getHeader().getRightBtn1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				Object currentPage = pageMng.getCurrentPage();
				if (currentPage instanceof IHybridPage) {
					((IHybridPage) currentPage).onRight1ButtonClicked(v);
				}
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});

		getHeader().getRightBtn2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				v.setEnabled(false);
				Object currentPage = pageMng.getCurrentPage();
				if (currentPage instanceof IHybridPage) {
					((IHybridPage) currentPage).onRight2ButtonClicked(v);
				}
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						v.setEnabled(true);
					}
				}, 300);
			}
		});
	}

	/**
	 * Set in onCreate when the activity is re-created from saved state while restartWhenError is
	 * true.
	 */
	protected boolean isStartException = false;

    //动画
    private int animIn = 0;
    /**
     * The four animation fields share one encoding set by setAnimStyle: 0 means the built-in slide
     * animation, Integer.MIN_VALUE means no animation, and any other value is an anim resource id.
     */
    private int animOut = 0;
    private int prepage_animOut = 0;
    private int nextpage_animIn = 0;

	/**
	 * Locks portrait unless the runtime class is one of the two activity classes named in the
	 * literals; those are left with whatever orientation they request.
	 */
	public void setScreenOritention() {
	if (!"com.wellebex.dialoggmu.dialog.CommonDialogActivity".equals(this.getActivity().getClass().getName())
			&& !"com.wellebex.miniapp.LMAActivity".equals(this.getActivity().getClass().getName())) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Window w = getWindow(); // in Activity's onCreate() for instance
		View decorView = w.getDecorView();
		// Orientation is requested before super.onCreate. Phones go through setScreenOritention,
		// and tablets detected by BaseTool.isPad are locked to landscape.
		if (!BaseTool.isPad(this)) {
			setScreenOritention();
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		super.onCreate(savedInstanceState);

		// A subclass that set interruptInit gets a bare activity here; super.onCreate has still
		// run.
		if (interruptInit)
		{
			return;
		}

		init();

        // A non-null saved state means the system is re-creating this activity. init has already
        // rebuilt the page, so the listener is told only after that.
        if (null != savedInstanceState)
        {
            if (restartWhenError)
            {
                isStartException = true;
                HybridCore.getInstance().getAppKillBySystemReopenListener().onAppKillBySystemReopen(this);
            }
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// init runs again for every new intent except one whose extras carry isFromNotifacation
		// set to true. A missing key or a false value re-inits; for example, extras
		// {isFromNotifacation: true} leave flag false and the page untouched.
		boolean flag = true;
		if(intent != null){
			Bundle bd = intent.getExtras();
			if(bd != null){
				if(bd.containsKey("isFromNotifacation")){
					flag = !bd.getBoolean("isFromNotifacation");
				}
			}
		}

		if(flag){
			init();
		}
	}

	private void init()
	{
		// A fresh BaseLayout replaces any earlier one, so a re-run from onNewIntent rebuilds the
		// whole view tree; header listeners are attached before it becomes the content view.
		baseLayout = new BaseLayout(this, null);

		setTitleButtonClickListener();
		setContentView(baseLayout);

		// The GMUBaseLayout fills the BaseLayout content area and is linked back to this activity.
		mLayout = new GMUBaseLayout(this);
		this.getmLayout().setActivity(this);
		getBaseLayout().getContent().addView(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// 初始化沉浸式状态栏
		int agree = 0;
		// The status bar is set up over the platform content frame, with the agree argument fixed
		// at 0 here.
		View content = findViewById(android.R.id.content);
		SystemBarSetting.setSystemBar(this,content,agree);

		getHeader().getBackBtn().setText("");
		// When the hlgb_top_back drawable exists (id not 0), it replaces the back button's text; a
		// top_back GMU icon found later takes precedence over it.
		int id = ResUtil.getDrawableId(this, "hlgb_top_back");
		if (id != 0)
		{
			getHeader().getBackBtn().setBackgroundResource(id);
		}

		//主GMU的配置
		GmuConfig gc = GmuManager.getInstance().getMainGmuConfig();
		// Without an intent, init stops here: no config, page id, stack entry, styling,
		// onSetContentView or onInitPage.
		Intent intent = getIntent();
		if (intent == null)
		{
			return;
		}

		Bundle bundle = intent.getExtras();
		intent.setExtrasClassLoader(GmuConfig.class.getClassLoader());

		if (bundle != null)
		{
			// The page's GmuConfig arrives as a Parcelable extra. Its inputParams object is cached
			// in mInputParam, which the page-id, styling, title and animation steps all read.
			if (bundle.containsKey("bundle_key_gmu_config"))
			{
				// 页面的配置
				mGmuConfig = bundle.getParcelable("bundle_key_gmu_config");

                if (mGmuConfig != null)
                {
                    // gmu参数
                    mInputParam = mGmuConfig.getByKey("inputParams");
                }
			}

			// The origin GMU URL is kept for getGmuURL; it stays an empty string when the extra is
			// absent.
			if (bundle.containsKey("bundle_key_origin_gmu_url"))
			{
				mGmuUrl = bundle.getString("bundle_key_origin_gmu_url");
			}
		}

		// 获取PageId
		if (mInputParam != null && !mInputParam.optString("pageid").contains("lightweb"))
		{
			// A pageid from inputParams is used unless it contains lightweb. Such ids, and missing
			// or empty ones, fall through to a generated id made of the class name plus
			// ResUtil.generateId().
			setPageId(mInputParam.optString("pageid"));
		}

		if (mPageId == null || mPageId.isEmpty())
		{
			setPageId(this.getClass().getName() + ResUtil.generateId());
		}

		// 获取是否可以缓存
        Bundle extras = getIntent().getExtras();
        // Caching defaults to true; only an explicit bundle_key_need_cache extra can turn it off.
        if (extras != null)
        {
            if (extras.containsKey("bundle_key_need_cache"))
            {
                this.mIsCached = extras.getBoolean("bundle_key_need_cache");
            }
            else
            {
                mIsCached = true;
            }
        }
        else
        {
            mIsCached = true;
        }

        // The page is pushed with its final id and cache flag before onSetContentView and
        // onInitPage run, so the PageManager already holds the page when subclass code executes.
        HybridCore.getInstance().getPageManager().pushPage(this, mPageId, this.mIsCached);
        // 设置backbtn背景
        Drawable drawable = GmuUtils.getDrawable(this.getActivity(), GmuManager.getInstance().getGMUIconDirectory("top_back"));
        // A top_back icon found in the GMU icon directory replaces the back button background and
        // clears its text, and the header records the file name.
        if (drawable != null) {
            getHeader().getBackBtn().setBackgroundDrawable(drawable);
            getHeader().getBackBtn().setText(null);
            getHeader().backButtonDrawableFileName = "top_back";
        }
		// 设置gmu样式
		applyGmuConfigForTitleBar();
		//gmu(主gmu)样式属性设置
		JSONObject gmuConfig = null;
        // gmuConfig here is the main GMU's config object, not this page's; it drives the
        // screenshot flag and the animation defaults below.
        if (gc != null)
        {
            gmuConfig = gc.getConfig();
		}

        //安全配置
        JSONObject appConfig = null;
        JSONObject appSecurityConfig = GmuManager.getInstance().loadGmuConfig("appsecurity");
        if (appSecurityConfig != null)
        {
            appConfig = appSecurityConfig.optJSONObject("config");
        }

        // openScreenSecure counts only when the appsecurity config stores a real JSON boolean; a
        // string such as "true" fails the instanceof check and leaves screenshots allowed. Either
        // this value or the main GMU's disableScreenShots turns on FLAG_SECURE. Otherwise the flag
        // is cleared, which also undoes a flag set by an earlier init.
        boolean openScreenSecure = false;
        if (appConfig != null)
        {
            if (appConfig.has("openScreenSecure") && appConfig.opt("openScreenSecure") instanceof Boolean)
            {
                openScreenSecure = appConfig.optBoolean("openScreenSecure", false);
            }
        }

		// 截屏的禁用判断
		if ((gmuConfig != null && gmuConfig.optBoolean("disableScreenShots")) || openScreenSecure)
		{
			// 禁止截屏
			getActivity().getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
		}
		else
		{
			// 允许截屏
			getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
		}

        // 动画的设置
        setAnimStyle(gmuConfig, mInputParam);
        //切换动画
        pageIn();

		// The subclass hooks run last among the layout steps, after the header has been styled and
		// the enter transition chosen.
		onSetContentView(this, getmLayout().getContent());
		onInitPage();

		// 软键盘监听
		registerInputDisplayAdapter();

		// The analytics open event is posted one second later on the layout and skipped for the
		// two fragment-wrapper activity types; any exception from it is only printed.
		getmLayout().postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					if (!(PageBaseActivity.this.getActivity() instanceof FragmentWrapperActivity)
							&& !(PageBaseActivity.this.getActivity() instanceof FullScreenFragmentWrapperActivity)){
						if (InformationCollection.getInstance() != null) {
							InformationCollection.getInstance().openPage(mPageId, null);
						}
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}, 1000);

		//全局的小触点
		JSONObject assistiveTouchModel = GmuManager.getInstance().loadGmuConfig("assistivetouch");
		// An AssistiveTouch overlay is attached to the BaseLayout only when its config exists,
		// onlyShowInMainPage is false and this is the main process.
		if(assistiveTouchModel != null && assistiveTouchModel.optJSONObject("config") != null
				&& !assistiveTouchModel.optJSONObject("config").optBoolean("onlyShowInMainPage") && HybridCore.getInstance().isMainProcess()) {
			AssistiveTouch assistiveTouch = new AssistiveTouch(this, this.getBaseLayout());
			assistiveTouch.init(assistiveTouchModel.optJSONObject("config"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onStateNotSaved()
	{
		super.onStateNotSaved();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level)
	{
		// Only logs the trim level by name. Levels not listed leave the text empty, and nothing is
		// released here.
		super.onTrimMemory(level);
		String levelText = "";

		switch (level)
		{
		case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
			levelText = "TRIM_MEMORY_BACKGROUND";
			break;
		case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
			levelText = "TRIM_MEMORY_COMPLETE";
			break;
		case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
			levelText = "TRIM_MEMORY_MODERATE";
			break;
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
			levelText = "TRIM_MEMORY_RUNNING_CRITICAL";
			break;
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
			levelText = "TRIM_MEMORY_RUNNING_LOW";
			break;
		case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
			levelText = "TRIM_MEMORY_RUNNING_MODERATE";
			break;
		case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
			levelText = "TRIM_MEMORY_UI_HIDDEN";
			break;
		}

		LogUtils.d("Core", "==========Light Framework::Memory status=" + levelText + "==========");
	}

   //------------------------历史栈相关方法-------begin---------------
	//进行压栈操作
	public void pageIn() {
		// Chooses the enter transition for this page and the exit transition for the previous one.
		// Enter comes from animIn: 0 gives hlgb_slide_in_right and MIN_VALUE gives none. Exit
		// comes from prepage_animOut when that is set. Otherwise exit is hlgb_slide_out_left when
		// animIn is 0, or animOut when animIn is custom or none. Example: animIn = MIN_VALUE with
		// prepage_animOut = 0 gives overridePendingTransition(0, animOut).
		if (this.animIn == 0) {
			if (this.prepage_animOut == 0) {
				this.overridePendingTransition(ResUtil.getAnimId(this, "hlgb_slide_in_right"), ResUtil.getAnimId(this, "hlgb_slide_out_left"));
			}else if (this.prepage_animOut == Integer.MIN_VALUE){
				this.overridePendingTransition(ResUtil.getAnimId(this, "hlgb_slide_in_right"), 0);
			}else {
				this.overridePendingTransition(ResUtil.getAnimId(this, "hlgb_slide_in_right"), this.prepage_animOut);
			}
		} else if (this.animIn != Integer.MIN_VALUE) {
			if (this.prepage_animOut == 0) {
				this.overridePendingTransition(animIn, animOut);
			}else if (this.prepage_animOut == Integer.MIN_VALUE){
				this.overridePendingTransition(animIn, 0);
			}else {
				this.overridePendingTransition(animIn, this.prepage_animOut);
			}
		} else if (this.animIn == Integer.MIN_VALUE) {
			if (this.prepage_animOut == 0) {
				this.overridePendingTransition(0, animOut);
			}else if (this.prepage_animOut == Integer.MIN_VALUE){
				this.overridePendingTransition(0, 0);
			}else {
				this.overridePendingTransition(0, this.prepage_animOut);
			}
		}
	}
	//进行出栈操作
	public void pageOut(){
		// Called from finish to pick the transition back to the previous page. With animOut 0,
		// this page leaves with hlgb_slide_out_right, and the page below enters with
		// hlgb_slide_in_left, the nextpage_animIn resource, or nothing for MIN_VALUE. With a
		// custom animOut, the page below enters with nextpage_animIn, or with animIn when that is
		// 0. With animOut = MIN_VALUE no branch matches and no override is requested.
		if (this.animOut == 0) {
			if (this.nextpage_animIn == 0) {
				this.overridePendingTransition(ResUtil.getAnimId(this, "hlgb_slide_in_left"), ResUtil.getAnimId(this, "hlgb_slide_out_right"));
			}else if (this.nextpage_animIn == Integer.MIN_VALUE){
				this.overridePendingTransition(0, ResUtil.getAnimId(this, "hlgb_slide_out_right"));
			}else {
				this.overridePendingTransition(this.nextpage_animIn, ResUtil.getAnimId(this, "hlgb_slide_out_right"));
			}
		} else if (this.animOut != Integer.MIN_VALUE) {

			if (this.nextpage_animIn == 0) {
				this.overridePendingTransition(animIn, animOut);
			}else if (this.nextpage_animIn == Integer.MIN_VALUE){
				this.overridePendingTransition(0, animOut);
			}else {
				this.overridePendingTransition(this.nextpage_animIn, animOut);
			}
		}
	}
	//------------------------历史栈相关方法----------end-----------------

	protected void onResume()
	{
        mStateEnable = true;

		super.onResume();

		//判断是否灰度图
		ScreenUtils.isOpenGray(this.getActivity().getWindow().getDecorView());

		// 通知基础服务页面打开
		if (!(this instanceof FragmentWrapperActivity) && !(this instanceof FullScreenFragmentWrapperActivity) ){
			if (InformationCollection.getInstance() != null) {
				InformationCollection.getInstance().onResume(this, mPageId);
			}
		}

		// A PageInfoItem with page id, start-page URL and GMU URL/name is recorded for ordinary
		// pages that have inputParams and a page id. Pages whose GMU name resolves to main are
		// skipped; a missing name (no origin URL) is still recorded.
		if(!(this instanceof FragmentWrapperActivity) && !(this instanceof FullScreenFragmentWrapperActivity)
				&& mInputParam != null && !TextUtils.isEmpty(mPageId)){
			PageInfoItem pageInfoItem = new PageInfoItem();
			pageInfoItem.setPageid(mPageId);
			pageInfoItem.setUrl(this.mInputParam.optString("startPage"));
			if(this.getIntent() != null){
				Bundle bd = this.getIntent().getExtras();
				if(bd != null){
					String url = bd.getString("bundle_key_origin_gmu_url");
					pageInfoItem.setGmuurl(url);
					if(!TextUtils.isEmpty(url)){
						pageInfoItem.setGmuname(GmuManager.getInstance().getGmuName(url));
					}
				}
			}


			//gmuname为main的页面不记录
			if (!"main".equals(pageInfoItem.getGmuname())) {
				HybridCore.getInstance().getPageManager().recordInfo(pageInfoItem);
			}
		}
		// 重新设置backButton的显示
		restoreBackButton();
		// onStop sets appState to 0 when HybridCore reports the app in the background. This block
		// therefore runs on the first resume after returning to the foreground and sets the flag
		// back to 1.
		try{
			if(AppConfig.appState==0) {
				AppConfig.appState=1;

				//切应用前检查独占GMU（隐私协议GMU）
				if (!checkIsInAppToggle()) {
					// The offline full-package update runs only when the last stored process name
					// matches this one, and not while the privacy fragment class named in the
					// literal is the current page. In that case the return also skips
					// storeLastProcessName below.
					PageManager pageMng = HybridCore.getInstance().getPageManager();
					//独占GMU不拉新包（隐私协议GMU独占所有GMU）
					if(pageMng.getCurrentPage() != null && pageMng.getCurrentPage().getClass() != null && "com.wellebex.privacygmu.PrivacyWebGmuFragment".equals(pageMng.getCurrentPage().getClass().getName())){
						return ;
					}
					if (GmuManager.getInstance().getOfflineUpdateManager() != null) {
						LogUtils.d("OfflineUpdate","获取新离线包信息！");
						GmuManager.getInstance().getOfflineUpdateManager().fullPackUpdate(this.getActivity());

					}
				}
			}
		}catch (Exception e){
			LogUtils.e("exception",e.getMessage());
		}

		// Stored after checkIsInAppToggle has compared against the previous value, so the next
		// resume compares with this process.
		HybridCore.getInstance().storeLastProcessName();
    }

	public void restoreBackButton()
	{
		// The back button is shown only when the PageManager reports a page to go back to. Running
		// on every resume makes stack changes made while this page was hidden show up.
		PageManager pageMng = HybridCore.getInstance().getPageManager();

		if (pageMng != null) {
			boolean visibility = pageMng.canGoBack();
			getHeader().getBackBtn().setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Gaining window focus triggers CachedStartActivityManager.popCachedActivity for this
		// activity; losing focus does nothing.
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus)
		{
			CachedStartActivityManager.getInstance().popCachedActivity(this);
		}
	}

	protected void onPause()
	{
		//通知基础服务页面关闭
		if (!(this instanceof FragmentWrapperActivity) && !(this instanceof FullScreenFragmentWrapperActivity) ){
			if (InformationCollection.getInstance() != null){
				InformationCollection.getInstance().onPause(this, mPageId);
			}
		}

		super.onPause();

		if (mSoftInputAdapter != null)
		{
			// 如果软键盘处于打开状态，则关闭
			getSoftInputAdapter().hideSoftInputWindow();
		}
	}

	@Override
	public void finish()
	{
		// super.finish runs first. Then the activity and every fragment page it hosts are removed
		// from the PageManager, and pageOut picks the closing transition, since
		// overridePendingTransition takes effect when called right after finish.
		super.finish();

		HybridCore.getInstance().getPageManager().popPage(this);

		PageManager pageMng = HybridCore.getInstance().getPageManager();

		if (pageMng == null)
		{
			return;
		}

		int size = pageMng.getPageCount();

		// The stack is walked from the top index down, so popping an entry cannot shift indexes
		// still to be visited. Both framework and androidx fragments whose host activity is this
		// one are removed.
		for (int i = size - 1; i >= 0; i--)
		{
			Object page = pageMng.getPageAt(i);

			if (page instanceof Fragment)
			{
				if (page instanceof IHybridPage && ((Fragment)page).getActivity() == this)
				{
					HybridCore.getInstance().getPageManager().popPage(page);
				}
			}
            else if (page instanceof androidx.fragment.app.Fragment)
            {
                if (page instanceof IHybridPage && ((androidx.fragment.app.Fragment)page).getActivity() == this)
                {
                    HybridCore.getInstance().getPageManager().popPage(page);
                }
            }
		}

		pageOut();

		if (getmLayout() != null) {
			// 关闭时停止监听软键盘
            if (mSoftInputAdapter != null)
            {
                // The keyboard listener is detached and dropped, so finish leaves no global-layout
                // callback tied to this activity; onDestroy does the same if finish never ran.
                getBaseLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mSoftInputAdapter);
                if (mSoftInputAdapter != null)
                {
                    // 隐藏软键盘
                    getSoftInputAdapter().hideSoftInputWindow();
                    mSoftInputAdapter = null;
                }
            }

		}
	}

	public BaseLayout getBaseLayout()
	{
		return baseLayout;
	}

	public void setSystemBarTint(boolean enable)
	{
		// setSystemBarTint, setImmersiveMode, setStausBarColor and setStausBarTextColor forward to
		// BaseLayout and do nothing before init has created it.
		if (baseLayout != null)
		{
			baseLayout.setSystemBarTint(enable);
		}
	}

	/**
	 * 设置沉浸模式
	 * @param enable true-打开沉浸模式，false-关闭沉浸模式
	 */
	public void setImmersiveMode(boolean enable)
	{
		 if (baseLayout != null)
		 {
			 baseLayout.setImmersiveMode(enable);
		 }
	}

	/**
	 * 设置状态栏的隐藏与显示
	 * @param enable true-隐藏状态栏，false-显示状态栏
	 */
	public void setStatusBarHidden(boolean enable)
	{
		// Hiding adds FLAG_FULLSCREEN, lets content extend into the display cutout on Android P
		// and later, and turns immersive mode on; showing reverses all three. A page that wants
		// immersion with a visible status bar therefore needs a later setImmersiveMode(true).
		if (enable)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams lp = this.getWindow().getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				this.getWindow().setAttributes(lp);
			}
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			//如果设置了隐藏状态栏，页面要和状态栏融为一体，那也需要使用沉浸模式
			setImmersiveMode(true);
		}
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams lp = this.getWindow().getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
				this.getWindow().setAttributes(lp);
			}
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			//显示状态栏，恢复沉浸模式为默认不沉浸
			setImmersiveMode(false);
		}
	}

	/**
	 * 设置状态栏颜色
	 * @param statusBarColor 状态栏颜色
	 */
	public void setStausBarColor(int statusBarColor)
	{
		if (baseLayout != null)
		{
			baseLayout.setStausBarColor(statusBarColor);
		}
	}

	/**
	 * 设置状态栏文字颜色
	 * @param statusBarTextColor 状态栏文字颜色
	 */
	public void setStausBarTextColor(int statusBarTextColor)
	{
		if (baseLayout != null)
		{
			baseLayout.setStausBarTextColor(statusBarTextColor, this);
		}
	}

	// 获取基本页面结构中的 Header
	public NavBarLayout getHeader()
	{
		// Throws NullPointerException when called before init has created baseLayout, for example
		// after interruptInit skipped init.
		return baseLayout.getHeader();
	}

	public void setTitle(CharSequence title)
	{
		// Sets the title on both the activity and the navigation header.
		super.setTitle(title);
		getHeader().setTitle(title);
	}

	public boolean isCached()
	{
		return mIsCached;
	}

	public void setCached(boolean isCached)
	{
		// Changing the flag also updates the stack at once: true pushes the page again under
		// mPageId, and false pops it.
		this.mIsCached = isCached;

		if (isCached)
		{
			HybridCore.getInstance().getPageManager().pushPage(this, mPageId, mIsCached);
		}
		else {
			HybridCore.getInstance().getPageManager().popPage(this);
		}
	}

	public String getPageId()
	{
		return mPageId;
	}

	public void setPageId(String pageId)
	{
		mPageId = pageId;
	}

	public void close() {
		finish();
	}

	@Override
	public void onBackPressed()
	{
        // The system Back key goes to the registered IBackButtonClick when there is one; otherwise
        // it acts like a tap on the header back button, which this base hands to
        // PageManager.backButtonClick.
        if (mBackButtonClick != null )
        {
            mBackButtonClick.onClick();
        }
        else
        {
            onBackButtonClicked(getHeader().getBackBtn());
        }
	}

	@Override
	public void onBackButtonClicked(View view)
	{
		// Navigation itself is left to the PageManager; nothing happens when there is none.
		PageManager pageMng = HybridCore.getInstance().getPageManager();
		if(pageMng != null)
		{
			pageMng.backButtonClick();
		}
	}

	@Override
	protected void onStart()
	{
        mStateEnable = true;
		// After super.onStart, the navigation bar visibility is checked through BaseTool each time
		// the page becomes visible.
		super.onStart();
		//检查导航条显示
		BaseTool.checkNavigationBarShow(this);
	}

	@Override
	protected void onStop() {
        mStateEnable = false;
		super.onStop();
		// appState 0 records that the app has gone to the background, and the next onResume uses
		// it to trigger the offline package check; otherwise appState stays 1. Exceptions from
		// HybridCore are only logged.
		try{
			if(!HybridCore.getInstance().isIsAppBackground()){
				AppConfig.appState=1;
			}else {
				AppConfig.appState = 0;
			}
		}catch (Exception e){
			LogUtils.e("exception",e.getMessage());
		}
	}

	@Override
	protected void onDestroy()
	{
        mStateEnable = false;
		super.onDestroy();

		// The page is popped here as well as in finish, so destruction without finish still
		// removes it from the stack. The keyboard listener is then detached and the analytics
		// close event sent, except for fragment-wrapper activities.
		HybridCore.getInstance().getPageManager().popPage(this);

		if (getmLayout() != null) {
			// 关闭时停止监听软键盘
            if (mSoftInputAdapter != null)
            {
                getBaseLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mSoftInputAdapter);
                mSoftInputAdapter = null;
            }
		}

		//通知基础服务页面关闭
        if (!(this instanceof FragmentWrapperActivity)
				&& !(this instanceof FullScreenFragmentWrapperActivity) ){
			if (InformationCollection.getInstance() != null){
				InformationCollection.getInstance().closePage(mPageId, null);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The registered IActivityEvent sees every result. The counter drops only for codes other
		// than -1, mirroring the increment in startActivityForResult, so isStartedActivity turns
		// false once every counted request has returned.
		super.onActivityResult(requestCode, resultCode, data);

		if (mIActivityEvent != null)
		{
			mIActivityEvent.onActivityResult(requestCode, resultCode, data);
		}

		if (requestCode != -1)
		{
			mStartedActivityCount--;
		}
	}

	/**
	 * 设置Activity结果回调
	 * @param event 回调
	 */
	public void setIActivityEvent(IActivityEvent event)
	{
		mIActivityEvent = event;
	}

	@Override
	public FragmentActivity getActivity() {
		// The IHybridPage methods that follow give fixed answers: this activity is its own host,
		// isPreLoad and isEnableAnimation are true, isPage is false, outputParams is null, and the
		// setters, refreshPage and prepareToClose ignore their input.
		return this;
	}

	@Override
	public boolean isPreLoad() {
		return true;
	}

	@Override
	public void setPreLoad(boolean diableLoad) {
	}

	@Override
	public Map<String, String> outputParams() {
		return null;
	}

	@Override
	public void refreshPage() {
	}

	@Override
	public boolean isPage() {
		return false;
	}

	@Override
	public void setIsPage(boolean flag) {
	}

	@Override
	public void setTabBarCallback(
			FragmentGroup.ITabBarCallback iTabBarCallback) {
	}

	@Override
	public void prepareToClose() {
	}

	@Override
	public boolean isEnableAnimation() {
		return true;
	}

	public void onLeft2ButtonClicked(View view)
	{
		// The button tag holds the action string set by applyGmuConfigForTitleBar. With no tag the
		// tap is ignored; otherwise the tag text is opened as a GMU URL.
		if(view.getTag() == null)	//gmu js中可能没有写跳转地址
		{
			return;
		}
		String url = view.getTag().toString();
		GmuManager.getInstance().openGmu(this.getActivity(), url);
	}

	public void onLeft1ButtonClicked(View view)
	{
		// The first left button shares the second left button's behaviour.
		onLeft2ButtonClicked(view);
	}

	public void onRight1ButtonClicked(View view)
	{
		// The first right button shares the second right button's behaviour, including the
		// popMenus handling.
		onRight2ButtonClicked(view);
	}

	@SuppressWarnings("unchecked")
	public void onRight2ButtonClicked(View view) {

        if(view.getTag() ==null)
        {
            return;
        }

        String url = view.getTag().toString();
        // 导航条按钮显示来自服务端的gmu相关
        if (!TextUtils.isEmpty(url) && (url.startsWith("gmu://") || url.startsWith("http"))) {
        	GmuManager.getInstance().openGmu(this.getActivity(), url);
		} else {
			try {
				JSONObject obj = new JSONObject(url);
				if("popMenus".equals(obj.optString("type"))){
					// The dialog arguments are the menu position, the current GMU's popMenus
					// style, the items array as JSON text, and the red-point data stored on the
					// button under the tag_red_point id. Missing style or items become empty
					// strings.
					String position = obj.optString("position");
					JSONObject style = null;
					if (mGmuConfig != null) {
						style = mGmuConfig.getStyle().optJSONObject("popMenus");
					}
					JSONArray items = obj.optJSONArray("items");

					Bundle bundle = new Bundle();
					bundle.putString("position", position);
					bundle.putString("style", style != null ? style.toString() : "");
					bundle.putString("items", items != null ? items.toString() : "");
					bundle.putSparseParcelableArray("redPoints", (SparseParcelableArray) view.getTag(ResUtil.getID(this, "tag_red_point")));

					// The menu dialog is created by reflection from its class name and shown on
					// the framework fragment manager under the tag popMenus; reflection failures
					// are printed and no menu appears.
					Object dialog = Class.forName("com.wellebex.gmubase.widget.MenuDialogFragment").newInstance();
					if (dialog != null) {
						((DialogFragment)dialog).setArguments(bundle);
						((DialogFragment)dialog).show(this.getActivity().getFragmentManager(), "popMenus");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * 根据主GMU配置、当前GMU配置及inputParams设置导航栏样式
	 */
    public void applyGmuConfigForTitleBar() {
        // Header values start from built-in defaults: red background, white title and buttons,
        // fully opaque, DST button mode. They are then layered: main GMU style, then the current
        // GMU style, then the inputParams navBarStyle JSON. Integer.MIN_VALUE from getStyleColor
        // means not configured and keeps the lower layer's value.
        int backgroundColor = Color.RED;
        int titleColor = Color.WHITE;
        int buttonColor = Color.WHITE;
        PorterDuff.Mode buttonColorMode = PorterDuff.Mode.DST;//不参与计算，GMU中看不到效果
        int alpha = 255;
		String strTitleSize = null;

		//主GMU配置特殊设置
		GmuConfig gc = GmuManager.getInstance().getMainGmuConfig();	//主GMU配置
        if (gc != null) {
            backgroundColor = gc.getStyleColor("navigationbar", "backgroundColor");
            if (backgroundColor == Integer.MIN_VALUE)
            {
                 backgroundColor = Color.RED;
            }

            titleColor = gc.getStyleColor("navigationbar", "titleColor");
            if (titleColor == Integer.MIN_VALUE) {
                titleColor = Color.WHITE;
            }

            buttonColor = gc.getStyleColor("navigationbar", "buttonColor");
            if (buttonColor == Integer.MIN_VALUE) {
                buttonColor = Color.WHITE;
            }
            // 导航栏透明度
            alpha = gc.getStyleColor("navigationbar", "alpha");
            // alpha is read through getStyleColor too and uses the same MIN_VALUE sentinel; the
            // result is divided by 255 before it reaches the header.
            if (alpha == Integer.MIN_VALUE)
            {
                alpha = 255;
            }

			buttonColorMode = gc.getMode("navigationbar", "buttonColorMode");

			strTitleSize = gc.getStyleValue("navigationbar", "titleFontSize");

        }
        // 当前GMU未配置的项沿用主GMU的值
        if (mGmuConfig != null) {
            int color = mGmuConfig.getStyleColor("navigationbar", "backgroundColor");
            if (color != Integer.MIN_VALUE) {
                backgroundColor = color;
            }

            color = mGmuConfig.getStyleColor("navigationbar", "titleColor");
            if (color != Integer.MIN_VALUE) {
                titleColor = color;
            }

            color = mGmuConfig.getStyleColor("navigationbar", "buttonColor");
            if (color != Integer.MIN_VALUE) {
                buttonColor = color;
            }
            // 导航栏透明度
            color = mGmuConfig.getStyleColor("navigationbar", "alpha");
            if (color != Integer.MIN_VALUE) {
                alpha = color;
            }

			buttonColorMode = mGmuConfig.getMode("navigationbar", "buttonColorMode");

			strTitleSize = mGmuConfig.getStyleValue("navigationbar", "titleFontSize");
        }

		// Inputparam navBarStyle 配置
		if (null != mInputParam && mInputParam.has("navBarStyle"))
		{
			// navBarStyle is itself a JSON string inside inputParams. If it does not parse, the
			// whole block is skipped and the GMU-level values stand.
			try
			{
				String strNavBarStyle = mInputParam.optString("navBarStyle", "");
				JSONObject jsonNavBarStyle = new JSONObject(strNavBarStyle);

				String strBackgroundColor = jsonNavBarStyle.optString("backgroundColor");
				// Colours are accepted only with a leading #, and a parse failure keeps the
				// earlier value: "#FF0000" gives red, while "red" or "#GG0000" leave the GMU
				// colour.
				if (!TextUtils.isEmpty(strBackgroundColor) && strBackgroundColor.startsWith("#"))
				{
					int color;
					try
					{
						color = Color.parseColor(strBackgroundColor);
					}
					catch (Exception e)
					{
						color = Integer.MIN_VALUE;
					}
					backgroundColor = color == Integer.MIN_VALUE ? backgroundColor : color;
				}

				String strTitleColor = jsonNavBarStyle.optString("titleColor");
				if (!TextUtils.isEmpty(strTitleColor) && strTitleColor.startsWith("#"))
				{
					int color;
					try
					{
						color = Color.parseColor(strTitleColor);
					}
					catch (Exception e)
					{
						color = Integer.MIN_VALUE;
					}
					titleColor = color == Integer.MIN_VALUE ? titleColor : color;
				}

				// A non-empty titleFontSize replaces the size text, which is parsed as a float
				// further down.
				String strTitleFontSize = jsonNavBarStyle.optString("titleFontSize");
				if (!TextUtils.isEmpty(strTitleFontSize))
				{
					strTitleSize = strTitleFontSize;
				}

				// backButton names an icon in the GMU icon directory; the back button changes only
				// when a drawable is found.
				String strLeftIcon = jsonNavBarStyle.optString("backButton");
                if (!TextUtils.isEmpty(strLeftIcon))
                {
                    Drawable drawable = GmuUtils.getDrawable(this.getActivity(), GmuManager.getInstance().getGMUIconDirectory(strLeftIcon));
                    if (drawable != null) {
                        getHeader().getBackBtn().setBackgroundDrawable(drawable);
                        getHeader().getBackBtn().setText(null);
                        getHeader().backButtonDrawableFileName = strLeftIcon;
                    }
                }

				String strButtonColor = jsonNavBarStyle.optString("buttonColor");
				if (!TextUtils.isEmpty(strButtonColor) && strButtonColor.startsWith("#"))
				{
					int color;
					try
					{
						color = Color.parseColor(strButtonColor);
					}
					catch (Exception e)
					{
						color = Integer.MIN_VALUE;
					}
					buttonColor = color == Integer.MIN_VALUE ? buttonColor : color;
				}

				// buttonColor改变后，此参数也需要改变
				String strButtonColorMode = jsonNavBarStyle.optString("buttonColorMode");
				if (!TextUtils.isEmpty(strButtonColorMode))
				{
					// A named mode is looked up in AppConfig.BUTTON_MODE_MAP. An unknown name
					// falls back to DST instead of keeping the GMU-level mode.
					PorterDuff.Mode nbButtonColorMode = AppConfig.BUTTON_MODE_MAP.get(strButtonColorMode);
					if (nbButtonColorMode != null)
					{
						buttonColorMode = nbButtonColorMode;
					} else
					{
						buttonColorMode = PorterDuff.Mode.DST;
					}
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

        //设置前先显示状态栏，关闭沉浸模式
        setStatusBarHidden(false);
        // Fullscreen and immersive mode were reset just before, so the navBarType and
        // statusBarHidden steps start from a visible, non-immersive status bar.
        getHeader().setBackgroundColor(backgroundColor);

        getHeader().setTitleColor(titleColor);

		//导航标题样式
		float titleSize = 16f;
		// The title size falls back to 16 when no layer sets it or the text is not a number; for
		// example, "18.5" gives 18.5, while "large" keeps 16.
		if(!TextUtils.isEmpty(strTitleSize)) {
			try {
				titleSize = Float.parseFloat(strTitleSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getHeader().setTitleSize(titleSize);

        getHeader().setSecondTitleColor(titleColor);
        getHeader().setButtonColor(buttonColor, buttonColorMode);
        // alpha uses a 0–255 scale: 255 gives 1.0, and 128 gives about 0.502.
        getHeader().setAlpha((float) alpha * 1.0f / 255.0f);

        // 背景色
        if (gc != null) {
            // The page background uses only the main GMU's standard style; the current GMU's style
            // is not consulted for it.
            int backGroundColor  = gc.getStyleColor("standard", "backgroundColor");
            if(backGroundColor != Integer.MIN_VALUE)
            {
                mLayout.setBackgroundColor(backGroundColor);
            }
        }
        //标题
		if (mInputParam != null)
		{
			// The title comes from inputParams, falling back to the bundle_key_gmu_title extra;
			// with neither, the existing title is kept. Whenever inputParams exist the subtitle is
			// set, as an empty string when absent.
			String title = mInputParam.optString("title");
			if(title == null || title.isEmpty())
			{
				Bundle bundle = getIntent().getExtras();
				if (bundle != null && bundle.containsKey("bundle_key_gmu_title")) {
					title = bundle.getString("bundle_key_gmu_title");
				}
			}
			if (!TextUtils.isEmpty(title)) {

				this.setTitle(title);
			}

			String secondTitle = mInputParam.optString("subtitle", "");
			getHeader().setSecondTitle(secondTitle);
		}

        JSONObject navbar = null, mainNavbar = null;
        if (gc != null) {
            mainNavbar = gc.getNavigationBar();
        }
        if (mGmuConfig != null) {
            navbar = mGmuConfig.getNavigationBar();
        }

        // navBarType is taken from inputParams first, then the current GMU navigationbar, then the
        // main one. The value -1 means unset and hands the decision to the show and immersiveMode
        // keys.
        int showType = -1;  //0=no  1=show 2=hide保留
        if (null != mInputParam && mInputParam.has("navBarType")) {
            showType = mInputParam.optInt("navBarType", -1);
        } else if (navbar != null && navbar.has("navBarType")) {
            showType = navbar.optInt("navBarType", -1);
        } else if (mainNavbar != null && mainNavbar.has("navBarType")) {
            showType = mainNavbar.optInt("navBarType", -1);
        }

        // Type 0 hides the header and its filler view and makes the page immersive; type 2 hides
        // them without immersion; type 1 shows them. In all three cases the status bar takes the
        // header colour unless disableSystemBarTint is true in the current navigationbar or,
        // failing that, the main one.
        if (showType == 0) {//no
            getHeader().setVisibility(View.GONE);
			getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
            setImmersiveMode(true);
            boolean isTintStatusBar = true;
            // The nested conditional reads disableSystemBarTint from the current GMU when it has
            // the key, otherwise from the main GMU, otherwise false.
            if ((navbar != null && navbar.has("disableSystemBarTint")) ? navbar.optBoolean("disableSystemBarTint")
                    : (mainNavbar != null && mainNavbar.has("disableSystemBarTint")) ? mainNavbar.optBoolean("disableSystemBarTint") : false) {
                isTintStatusBar = false;
            }
            if (isTintStatusBar) {
                setStausBarColor(backgroundColor);
            } else {
                setStausBarColor(Color.BLACK);
            }
        } else if (showType == 1) {//show
            getHeader().setVisibility(View.VISIBLE);
			getBaseLayout().getfillEmptyPostionView().setVisibility(View.VISIBLE);
            setImmersiveMode(false);
            boolean isTintStatusBar = true;
            if ((navbar != null && navbar.has("disableSystemBarTint")) ? navbar.optBoolean("disableSystemBarTint")
                    : (mainNavbar != null && mainNavbar.has("disableSystemBarTint")) ? mainNavbar.optBoolean("disableSystemBarTint") : false) {
                isTintStatusBar = false;
            }
            if (isTintStatusBar) {
                setStausBarColor(backgroundColor);
            } else {
                setStausBarColor(Color.BLACK);
            }
        } else if (showType == 2) {//hide
            getHeader().setVisibility(View.GONE);
			getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
            setImmersiveMode(false);
            boolean isTintStatusBar = true;
            if ((navbar != null && navbar.has("disableSystemBarTint")) ? navbar.optBoolean("disableSystemBarTint")
                    : (mainNavbar != null && mainNavbar.has("disableSystemBarTint")) ? mainNavbar.optBoolean("disableSystemBarTint") : false)  {
                isTintStatusBar = false;
            }
            if (isTintStatusBar) {
                setStausBarColor(backgroundColor);
            } else {
                setStausBarColor(Color.BLACK);
            }
        } else {
			// Without navBarType, visibility follows show from the current GMU, then the main GMU,
			// and defaults to visible.
			if (navbar != null && navbar.has("show")) {
				boolean show = navbar.optBoolean("show");
				getHeader().setVisibility(show ? View.VISIBLE : View.GONE);
				getBaseLayout().getfillEmptyPostionView().setVisibility(show ? View.VISIBLE : View.GONE);
			} else if (mainNavbar != null && mainNavbar.has("show")) {
				boolean show = mainNavbar.optBoolean("show");
				getHeader().setVisibility(show ? View.VISIBLE : View.GONE);
				getBaseLayout().getfillEmptyPostionView().setVisibility(show ? View.VISIBLE : View.GONE);
			}else
			{
				getHeader().setVisibility(View.VISIBLE);
				getBaseLayout().getfillEmptyPostionView().setVisibility(View.VISIBLE);
			}



			//设置沉浸模式
			//gmu设置>main是否设置
			if (navbar != null && navbar.has("immersiveMode")) {
				setImmersiveMode(navbar.optBoolean("immersiveMode"));
			} else if (mainNavbar != null && mainNavbar.has("immersiveMode")) {
				setImmersiveMode(mainNavbar.optBoolean("immersiveMode"));
			} else {
				setImmersiveMode(false);
			}

			//statusBar是否使用导航栏底色
			//gmu设置>main设置>默认不使用
			boolean isTintStatusBar = false;
			// Here the default flips: with no disableSystemBarTint anywhere the status bar is
			// black, whereas navBarType 0, 1 or 2 would tint it with the header colour.
			if ((navbar != null && navbar.has("disableSystemBarTint")) ? navbar.optBoolean("disableSystemBarTint")
					: (mainNavbar != null && mainNavbar.has("disableSystemBarTint")) ? mainNavbar.optBoolean("disableSystemBarTint") : true) {
				isTintStatusBar = false;
			} else{
				isTintStatusBar = true;
			}
			if (isTintStatusBar) {
				setStausBarColor(backgroundColor);
			} else {
				setStausBarColor(Color.BLACK);
			}
		}

        // inputParams的statusBarHidden
        if (null != mInputParam && mInputParam.has("statusBarHidden"))
        {
            try
            {
                // With getBoolean, a value that cannot be read as a boolean raises JSONException.
                // That exception is logged and the status bar stays as set above. The instanceof
                // check holds for this class because getActivity returns this.
                boolean isStatusHidden = mInputParam.getBoolean("statusBarHidden");

                if(this.getActivity() instanceof PageBaseActivity)
                {
                    setStatusBarHidden(isStatusHidden);
                }
            }
            catch (JSONException e)
            {
                if(e.getMessage()!=null) {
                    LogUtils.e("PageBaseFragment", e.getMessage());
                }
            }
        }

        // 主GMU style的statusBarStyle，权重比inputParams小
        String statusBarStyle = "";

        if (gc != null)
        {
			statusBarStyle = gc.getStyleValue("navigationbar", "statusBarStyle");
        }

        // inputparams的statusStyle
        String newStatusBarStyle = "";
        if (null != mInputParam && mInputParam.has("statusBarStyle"))
        {
            newStatusBarStyle = mInputParam.optString("statusBarStyle", "");
        }

        // Status bar text colour takes inputParams statusBarStyle first and the main GMU style
        // second, each honoured only for black or white; anything else gives white.
        if("black".equals(newStatusBarStyle))
        {
            setStausBarTextColor(Color.BLACK);
        }
        else if("white".equals(newStatusBarStyle))
        {
            setStausBarTextColor(Color.WHITE);
        }
        else if ("black".equals(statusBarStyle))
        {
            setStausBarTextColor(Color.BLACK);
        }
        else if("white".equals(statusBarStyle))
        {
            setStausBarTextColor(Color.WHITE);
        }
        else
        {
            // 默认为白色
            setStausBarTextColor(Color.WHITE);
        }


        // The remaining steps need the current GMU's navigationbar; pages without one stop here,
        // after the status bar has been set.
        if (navbar == null) {
            return;
        }

        // Left 按钮
        JSONObject left = navbar.optJSONObject("left_item");
        if (left != null) {
            Button leftBtn = getHeader().getLeftBtn1();

            String icon = left.optString("icon");
            if (TextUtils.isEmpty(icon)) {
                String title = left.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    leftBtn.setVisibility(View.VISIBLE);
                    leftBtn.setText(title);
                }
            } else {
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("");
                try {
                    if (icon.startsWith("base64://")) {
                        Bitmap bitmap = ImageTool.base64ToBitmap(icon.substring(9));
                        leftBtn.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        getHeader().leftButton1DrawableFileName = null;
                    } else {
                        InputStream is = getActivity().getApplicationContext().getAssets().open(
                                String.format(GmuUtils.constructAssetName("gmu/gmu_icon") + "/" + "%s.png", icon));
                        leftBtn.setBackgroundDrawable(new BitmapDrawable(null, BitmapFactory.decodeStream(is)));
                        is.close();
                        getHeader().leftButton1DrawableFileName = icon;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    leftBtn.setVisibility(View.GONE);
                }
            }
            leftBtn.setTag(left.optString("action"));
        }

        // Right 按钮
		JSONObject right = navbar.optJSONObject("right_item");
        // right_item follows the same rules as left_item, using the first right button and feeding
        // onRight1ButtonClicked through its tag.
        if (right != null) {
            Button rightBtn = getHeader().getRightBtn1();
            String icon = right.optString("icon");
            if (TextUtils.isEmpty(icon)) {
                String rightTitle = right.optString("title");
                if (!TextUtils.isEmpty(rightTitle)) {
                    rightBtn.setVisibility(View.VISIBLE);
                    rightBtn.setText(rightTitle);
                }
            } else {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText("");
                try {
                    if (icon.startsWith("base64://")) {
                        Bitmap bitmap = ImageTool.base64ToBitmap(icon.substring(9));
                        rightBtn.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        getHeader().rightButton1DrawableFileName = null;

                    } else {
                        InputStream is = getActivity().getApplicationContext().getAssets().open(
                                String.format(GmuUtils.constructAssetName("gmu/gmu_icon") + "/" + "%s.png", icon));
                        rightBtn.setBackgroundDrawable(new BitmapDrawable(null, BitmapFactory.decodeStream(is)));
                        is.close();
                        getHeader().rightButton1DrawableFileName = icon;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    rightBtn.setVisibility(View.GONE);
                }
            }
            rightBtn.setTag(right.optString("action"));
        }

        //导航条搜索框样式
        if(searchJsonObject == null)//表明gmu.js还未设置样式
        {
            try {
                // A navigationbar title of type search copies its search object into
                // searchJsonObject. Each key from the current GMU style's navigationbar.search is
                // then laid over it as a string value. Errors here are printed and leave the rest
                // of the header as already set.
                JSONObject gmuTitle = navbar.optJSONObject("title");

                if (gmuTitle != null) {

                    String type = gmuTitle.optString("type", "");
                    if (!TextUtils.isEmpty(type)) {
                        if ("search".equals(type)) {

                            searchJsonObject = gmuTitle.optJSONObject("search");
                            if (searchJsonObject != null) {

                                if (mGmuConfig != null && mGmuConfig.getStyle() != null) {
                                    JSONObject style = mGmuConfig.getStyle().optJSONObject("navigationbar");

                                    if (style != null) {
                                        JSONObject search = style.optJSONObject("search");

                                        Iterator<String> it = search.keys();
                                        while (it.hasNext()) {

                                            String key = it.next();
                                            String value = search.optString(key, "");

                                            searchJsonObject.put(key,value);
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

	public LinearLayout getFooter()
	{
		return mLayout.getFooter();
	}

	public boolean isStartedActivity() {
		// True while a counted startActivityForResult request has not yet produced an
		// onActivityResult.
		return mStartedActivityCount != 0;
	}

	/**
	 * 使用手势切换Activity，默认不处理。
	 * 子类重写以处理向右/向左的滑动
	 */
	protected boolean startLeftActivity()
	{
		// Called by the fling listener for a fast left-to-right swipe; returning false leaves the
		// touch unconsumed.
		LogUtils.d(getClass().getName(), "startLeftActivity");
		return false;
	}

	protected boolean startRightActivity()
	{
		LogUtils.d(getClass().getName(), "startRightActivity");
		return false;
	}

	/**
	 * Fling listener, used only after registerGestureChangeActivity creates the detector; its
	 * return value decides whether dispatchTouchEvent swallows the touch.
	 */
	protected GestureDetector.OnGestureListener mGestureChangeActivityListener = new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			LogUtils.d(getClass().getName(), "GestureDetector.OnGestureListener, MotionEvent is : " + e1.getAction());
			// Only mainly horizontal flings faster than 1000 px/s switch pages. For example,
			// velocityX = 1500 with velocityY = 200 calls startLeftActivity, while velocityX = 800 does
			// nothing.
			if(Math.abs(velocityX) < Math.abs(velocityY))
			{
				return false;
			}
			if (velocityX > 1000) {		//从左到右
				return startLeftActivity();
			}
			else if(velocityX < -1000) {	//从右到左
				return startRightActivity();
			}
			return false;
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
	};

	protected void registerGestureChangeActivity() {
		// Gesture page switching is off until a subclass calls this; each call replaces any
		// earlier detector.
		mGestureDetector = new GestureDetector(this, mGestureChangeActivityListener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// GestureDetector
		if (mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
			return true;
		}

        // 记录按下的位置
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            mLastTouchDownY = (int) ev.getRawY();
            mLastTouchDownX = (int) ev.getRawX();
        }

        // The child handler is consulted after the touch-down position is stored, so
        // getLastTouchDownX/Y reflect a press even when the handler consumes it.
        if (childDispatchHandler != null && childDispatchHandler.onChildDispatchTouchEvent(ev))
        {
            return true;
        }

		return super.dispatchTouchEvent(ev);
	}

    public int getLastTouchDownX() {
        return mLastTouchDownX;
    }

    public int getLastTouchDownY() {
        return mLastTouchDownY;
    }

    public void resetTouchDown() {
        mLastTouchDownX = 0;
        mLastTouchDownY = 0;
    }


    @Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		// Plain startActivity passes requestCode -1, so only real result requests are counted.
		if (requestCode != -1) {
			mStartedActivityCount++;
		}
	}

    //动画设置
    public void setAnimStyle(JSONObject jsonStyle, JSONObject gmuParam) {

        // init passes the main GMU config as jsonStyle and inputParams as gmuParam, and
        // inputParams keys override only when present. Each name then maps as follows: "null"
        // gives Integer.MIN_VALUE (no animation), empty gives 0 (built-in slide), anything else
        // gives its anim resource id. Example: inputParams anim_in "null" makes pageIn call
        // overridePendingTransition(0, …). With both arguments null, all four fields keep their
        // previous values.
        if (jsonStyle != null || gmuParam != null) {

            String animIn = "";
            String animOut = "";
            String next_anim_in = "";
            String prepage_anim_out = "";

            if (jsonStyle != null) {
                String style_anim_in = jsonStyle.optString("anim_in");
                String style_anim_out = jsonStyle.optString("anim_out");
                String style_next_anim_in = jsonStyle.optString("nextpage_anim_in");
                String style_prepage_anim_out = jsonStyle.optString("prepage_anim_out");

                animIn = style_anim_in;
                animOut = style_anim_out;
                next_anim_in = style_next_anim_in;
                prepage_anim_out = style_prepage_anim_out;

            }

            if (gmuParam != null) {
                if (gmuParam.has("anim_in")) {
                    String gmu_anim_in = gmuParam.optString("anim_in");
                    animIn = gmu_anim_in;
                }
                if (gmuParam.has("anim_out")) {
                    String gmu_anim_out = gmuParam.optString("anim_out");
                    animOut = gmu_anim_out;
                }
                if (gmuParam.has("nextpage_anim_in")) {
                    String gmu_next_anim_in = gmuParam.optString("nextpage_anim_in");
                    next_anim_in = gmu_next_anim_in;
                }
                if (gmuParam.has("prepage_anim_out")) {
                    String gmu_prepage_anim_out = gmuParam.optString("prepage_anim_out");
                    prepage_anim_out = gmu_prepage_anim_out;
                }
            }

            if ("null".equals(animIn)) {
                this.animIn = Integer.MIN_VALUE;
            } else if ("".equals(animIn)) {
                this.animIn = 0;
            } else {
                this.animIn = ResUtil.getAnimId(this, animIn);
            }

            if ("null".equals(animOut)) {
                this.animOut = Integer.MIN_VALUE;
            } else if ("".equals(animOut)) {
                this.animOut = 0;
            } else {
                this.animOut = ResUtil.getAnimId(this, animOut);
            }

            if ("null".equals(next_anim_in)) {
                this.nextpage_animIn = Integer.MIN_VALUE;
            } else if ("".equals(next_anim_in)) {
                this.nextpage_animIn = 0;
            } else {
                this.nextpage_animIn = ResUtil.getAnimId(this, next_anim_in);
            }

            if ("null".equals(prepage_anim_out)) {
                this.prepage_animOut = Integer.MIN_VALUE;
            } else if ("".equals(prepage_anim_out)) {
                this.prepage_animOut = 0;
            } else {
                this.prepage_animOut = ResUtil.getAnimId(this, prepage_anim_out);
            }
        }
    }


    public GlobalLayoutForSoftInputDisplayedAdapter getSoftInputAdapter()
	{
		return mSoftInputAdapter;
	}

	public void registerInputDisplayAdapter()
	{
        // 开始 软键盘 监听
        if (mSoftInputAdapter == null)
        {
            // The adapter is created only when none exists, so repeated calls never stack
            // listeners on the layout's view tree.
            mSoftInputAdapter = new GlobalLayoutForSoftInputDisplayedAdapter(this);
            if (mLayout != null)
            {
                mLayout.getViewTreeObserver().addOnGlobalLayoutListener(getSoftInputAdapter());
            }

        }

	}


    public void save2GmuConfig(String key, Object value)
    {
        // Writes a header setting into mGmuConfig under the section its key belongs to. A null key
        // or a missing config is only logged. backgroundColor and alpha need a String value, and
        // keys not listed are ignored.
        if (key == null)
        {
            LogUtils.e(PageBaseActivity.class.getSimpleName(), key + " is null");
            return;
        }

        if (mGmuConfig == null)
        {
            LogUtils.e(PageBaseActivity.class.getSimpleName(), "mGmuConfig is null");
            return;
        }

        if (key.equals("title"))
        {
			// Only title re-reads inputParams into mInputParam after writing it.
			mGmuConfig.setStringValue("inputParams", "title", value);
			mInputParam = mGmuConfig.getByKey("inputParams");
		}
		else if (key.equals("backgroundColor"))
		{
            mGmuConfig.setStringValue("style", "navigationbar","backgroundColor", (String)value);
        }
		else if (key.equals("left_item"))
		{
			mGmuConfig.setStringValue("navigationbar","left_item", value);
		}
		else if (key.equals("right_item"))
		{
			mGmuConfig.setStringValue("navigationbar","right_item", value);
        }
        else if (key.equals("search"))
	    {
            // A null value clears the search settings, so the next applyGmuConfigForTitleBar pass
            // can rebuild them from the navigationbar config.
            searchJsonObject = (JSONObject) value;
            if (value == null) {
                searchJsonObject = null;
            } else {
                searchJsonObject = (JSONObject) value;
            }
        }
        else if (key.equals("alpha"))
        {
            if(value != null)
            {
                mGmuConfig.setStringValue("style", "navigationbar", "alpha", (String)value);
            }
        }
        else if (key.equals("show"))
        {
            if (value != null){
                mGmuConfig.setStringValue("navigationbar","show", value);
            }
        }
        else if (key.equals("statusBarHidden"))
        {
            if (value != null){
                mGmuConfig.setStringValue("inputParams","statusBarHidden", value);
            }
        }
        else if (key.equals("navBarType"))
        {
            if (value != null){
                mGmuConfig.setStringValue("inputParams","navBarType", value);
            }
        }
        else if (key.equals("navBarStyle"))
        {
            if (value != null){
                mGmuConfig.setStringValue("inputParams","navBarStyle", value);
            }
        }
    }

    public String getGmuURL()
    {
        return mGmuUrl;
    }

    public boolean isStateEnable(){
        return mStateEnable;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

    public void setBackButtonClickListener(IBackButtonClick backButtonClickListener)
    {
        // Passing null restores the default Back key path through onBackButtonClicked. The header
        // back button is unaffected, since its listener calls the current page.
        this.mBackButtonClick = backButtonClickListener;
    }

	// 判断是否从其它进程切换回来
	private boolean checkIsInAppToggle() {
		// True when the process name stored on the last resume differs from the current process
		// name, meaning this page resumed in a different process from the previous one.
		return !HybridCore.getInstance().getLastProcessName().equals(GmuUtils.getCurrentProcessName(this));
	}

	public void setChildDispatchHandler(IDispatchTouchEvent handler)
	{
		// Replaces any earlier handler; null turns the extra touch interception off.
		this.childDispatchHandler = handler;
	}

}

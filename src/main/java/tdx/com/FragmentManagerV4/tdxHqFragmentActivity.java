/*
 * Hosts one configured view in a portrait activity. onCreate reads the config ID and creation
 * bundle from the intent extras, picks background colors and back-key behavior from the matching
 * item info, creates the main view through UIViewManage, then places it and an optional top bar
 * into the two tdxhqlayout containers. Along the way it chooses between a padded status bar
 * (setStatusBar plus fullScreen) and a transparent one (fullScreen2). Landscape flags come from
 * the Flutter run parameter in onCreate, or from onSendOper later. onStart and onSendOper apply
 * them through hideStatusBar, and onKeyDown reads isOnLandscape to swallow keys.
 */
package tdx.com.FragmentManagerV4;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxActivityResultUtil;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxfragmentandactivityutil.R;
import com.syvitix.toolbar.UIPhoneTopBarV2;

import org.json.JSONException;
import org.json.JSONObject;

import tdx.com.activityManager.tdxMsgProcessUtil;

public class tdxHqFragmentActivity extends tdxFragmentActivityBase {
	protected LinearLayout mTopLayout;
	protected LinearLayout mMainLatyout;
	/**
	 * Set only when the intent's config ID matches no item; it then holds the bundle's tdxItemInfo
	 * value, which onSendOper compares with "HQ_DGLB" before accepting landscape toggles.
	 */
	private String theOpenUICOnfigID;
	/**
	 * Bundle key for mStatusBarFlag; when the key is absent the flag reads -1, and onCreate then
	 * leaves the choice to the view's StatusBar run parameter.
	 */
	public static final String STATUSBAR_FLAG = "StatusBarFlag";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the shared init step refuses this activity, setup stops before any content view is
		// set.
		if (!tdxActivityResultUtil.getInstance().activityInitConfig(this))
			return;
		tdxActivityResultUtil.getInstance().setLocaleLanguage(this);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			this.getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
		}
		// Without a root view from tdxAppFuncs, setup ends here and the activity shows no layout.
		if(tdxAppFuncs.getInstance().GetRootView() == null){
			return;
		}
		// mbackColor later paints the status bar area; mLayoutBackColor is the main container
		// background and may be replaced by an item's color domain below.
		mbackColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
		mLayoutBackColor = tdxColorSetV2.getInstance().GetDefaultColor("BackColor");
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 禁止横屏
		Bundle bd = getIntent().getExtras();
		if(null == bd){
			return;
		}
		String strConfigID = bd.getString("TDXUICONFIGID");
		// The lookup may return null, and that result decides which color branch below runs.
		tdxItemInfo pItemInfo =  tdxAppFuncs.getInstance().FindTdxItemInfoByKey(strConfigID);
		Bundle bundle = bd.getBundle("TDXCREATEVIEWPARAM");
		if (null == bundle)
			return;

		// An item that is found but has no color domain matches neither branch, so it keeps the
		// default colors and systemBack stays false.
		if(pItemInfo != null && !TextUtils.isEmpty(pItemInfo.mColorDomain)) {
			mLayoutBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(pItemInfo.mColorDomain, "BackColor");
			if( bundle.containsKey("backfunc") && !TextUtils.isEmpty(bundle.getString("backfunc")))
			{
				systemBack = true;
			}
			if(pItemInfo.mstrRunParam.contains("BackFunc"))
			{
				systemBack = true;
			}
		}else if(pItemInfo == null) {
			theOpenUICOnfigID = bundle.getString("tdxItemInfo");
			tdxItemInfo info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(theOpenUICOnfigID);
			if(info != null){
				if(!TextUtils.isEmpty(info.mColorDomain)){
					mLayoutBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(info.mColorDomain, "BackColor");
					// ReLoadBackColor applies only under the "black" skin directory: with
					// ReLoadBackColor = "X", the background becomes GetTdxColorSet(domain, "X")
					// instead of BackColor.
					if(!TextUtils.isEmpty(info.getRunParamValue("ReLoadBackColor")) &&
							tdxFrameCfgV3.getInstance() != null &&
							tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null &&
							tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null)
					{
						String skinName = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
						if (!TextUtils.isEmpty(skinName) && TextUtils.equals("black",skinName))
						{
							mLayoutBackColor = tdxColorSetV2.getInstance().
									GetTdxColorSet(info.mColorDomain, info.getRunParamValue("ReLoadBackColor"));
						}
					}
				}
				if( bundle.containsKey("backfunc") && !TextUtils.isEmpty(bundle.getString("backfunc")))
				{
					systemBack = true;
				}
				if(info.mstrRunParam.contains("BackFunc"))
				{
					systemBack = true;
				}
			}
			else{
				// With no item at all, only a non-empty backfunc in the bundle sets systemBack.
				if( bundle.containsKey("backfunc") && !TextUtils.isEmpty(bundle.getString("backfunc")))
				{
					systemBack = true;
				}
			}
		}
		showFlutterZxgLandscape = TextUtils.equals("ZXGLandscapePage", bundle.getString("tdxFlutterRoute"));
		String flutterRunParam = bundle.getString("tdxFlutterRunParam");
		try{
			if (!TextUtils.isEmpty(flutterRunParam)) {
				// optBoolean accepts true or the string "true", while optString of a boolean gives
				// "true". So {"isLandscape":"1"} sets only flutterLandscape, and
				// {"isLandscape":true} sets only isOnLandscape.
				JSONObject mFlutterRunParamJSONObj = new JSONObject(flutterRunParam);
				isOnLandscape = mFlutterRunParamJSONObj.optBoolean("isLandscape");
				flutterLandscape = TextUtils.equals(mFlutterRunParamJSONObj.optString("isLandscape"),"1");
			}
		}catch (JSONException e){
			e.printStackTrace();
		}

		if (null != bundle) {
			String strSessionName = bundle.getString("sessionname", "");
			if (0 < strSessionName.length()) {
				tdxAppFuncs.getInstance().SetModuleActions("CurZhInfo", strSessionName, this);
			}
			// When DEAFULTTOPBAR is absent or 0 and the bundle names no tdxItemInfo,
			// mstrDefaultTitleType is inserted before the bundle reaches OemCreateViewBase.
			mDeafultTopBarFlag = bundle.getInt("DEAFULTTOPBAR",	0);
			String strItemType = bundle.getString("tdxItemInfo");
			if ((mDeafultTopBarFlag == 0) && TextUtils.isEmpty(strItemType)) {
				bundle.putString("tdxItemInfo", mstrDefaultTitleType);
			}
		}
		// This runs before mMainView is reassigned below, so it reads whichever view the field
		// held before creation.
		if(mMainView != null && mMainView.GetBaseItemInfo() != null &&
				!TextUtils.isEmpty(mMainView.GetBaseItemInfo().getRunParamValue("StatusBar"))){
			bundle.putString("StatusBar", mMainView.GetBaseItemInfo().getRunParamValue("StatusBar"));
		}
		// The layout must be set here because findViewById below depends on it.
		setContentView(R.layout.tdxhqlayout);
		mMainView = UIViewManage.OemCreateViewBase(this, strConfigID, bundle);
		if(mMainView != null)
		{
				mMainView.UpdateContext(this);
				if(bundle != null) {
					String strTdxCreatorKey = bundle.getString("tdxCreatorKey", "");
					// The listener is looked up by tdxCreatorKey, which is "" when the key is
					// absent.
					ITdxUIViewBase.tdxCreatorListener pTdxCreatorListener = tdxMsgProcessUtil.getInstance().GetCreatorListener(strTdxCreatorKey);
					mMainView.SetTdxCreatorListener(pTdxCreatorListener);
				}
				mMainView.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener()
				{
					@Override
					public String onOemNotify(JSONObject jsonOemNotify)
					{
						// OemReloadCurView notifications are answered with "" without forwarding;
						// every other message goes to tdxMsgProcessUtil along with this activity.
						if(TextUtils.equals(jsonOemNotify.optString("MSGTYPE", ""), "OemReloadCurView"))
						{
							return "";
						}
						tdxMsgProcessUtil.getInstance().onProcessMsg(tdxHqFragmentActivity.this, jsonOemNotify, this);
						return "";
					}
				});
				mStatusBarFlag = bundle.getInt(STATUSBAR_FLAG, -1);
				// A top bar is built only when the view has item info and DEAFULTTOPBAR is 0.
				if(mMainView.GetBaseItemInfo() != null && mDeafultTopBarFlag == 0) {
					mTdxTopBarV2 = new UIPhoneTopBarV2(this, tdxAppFuncs.getInstance().GetHandler());
					mTdxTopBarV2.InitView(tdxAppFuncs.getInstance().GetHandler(), this);
					if(mMainView.IsHaveTopBar()) {
						mMainView.SetOwnerUITopBar(mTdxTopBarV2);
						if(!(this instanceof tdxHPFragmentActivity)) {
							setStatusBar();
							fullScreen(this);
						}
					}else{
						// Trace with flag -1 and no StatusBar or NoTopBarFlag parameter: the outer
						// test passes and the inner one fails, so this branch changes no window
						// flags. With flag 0 (and a different view type), fullScreen2 runs.
						if((mStatusBarFlag != 0 && !TextUtils.equals(mMainView.GetBaseItemInfo().getRunParamValue("StatusBar"),"0")) || mMainView.mViewType == 1342242816){
						      if(mStatusBarFlag == 1 || "1".equals(mMainView.GetBaseItemInfo().getRunParamValue("NoTopBarFlag"))) {
							      setStatusBar();
							      fullScreen(this);
						      }

						} else {
							fullScreen2(this);
						}
						mMainView.setOwnerTopBarOnly(mTdxTopBarV2);
					}
				}else if (!(this instanceof tdxHPFragmentActivity )) {
					// -1 defers to the view's StatusBar run parameter: "1" gives the padded mode,
					// anything else the transparent one.
					if(mStatusBarFlag == -1) {
						if(mMainView.GetBaseItemInfo() != null && TextUtils.equals(mMainView.GetBaseItemInfo().getRunParamValue("StatusBar"), "1")) {
							setStatusBar();
							fullScreen(this);
						}else
						{
							fullScreen2(this);
						}
					}else if (mStatusBarFlag == 0){
						fullScreen2(this);
					}else if (mStatusBarFlag == 1){
						setStatusBar();
						fullScreen(this);
					}
				}
		}
		mTopLayout = (LinearLayout) findViewById(R.id.topbar);
		mMainLatyout = (LinearLayout) findViewById(R.id.hqmainview);
		mMainLatyout.setBackgroundColor(mLayoutBackColor);
		if((mMainView != null) && (mMainView.GetShowView() != null)) {
			mMainLatyout.removeAllViews();
			LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// addView fails when the child already has a parent, so any previous container is
			// emptied first.
			if(mMainView.GetShowView() != null && mMainView.GetShowView().getParent() != null
					&& mMainView.GetShowView().getParent() instanceof ViewGroup)
				((ViewGroup)mMainView.GetShowView().getParent()).removeAllViews();
			mMainLatyout.addView(mMainView.GetShowView(),pLayoutParams);
			if(mMainView.GetBaseItemInfo() != null && mMainView.IsHaveTopBar() && mTdxTopBarV2 != null){
				if (mTopLayout.getLayoutParams() != null) {
					// The height is the configured top bar Height times VRate, truncated; for
					// example 44 × 1.5 gives 66 px.
					mTopLayout.getLayoutParams().height = (int) (tdxSizeSetV2.getInstance().GetTopBarEdge("Height") * tdxAppFuncs.getInstance().GetVRate());
				}
				mTopLayout.addView(mTdxTopBarV2.GetShowView());
			}else{
				// When the top bar is not shown its container collapses, and a flag of -1 falls
				// back to the StatusBar run parameter again.
				mTopLayout.setVisibility(View.GONE);
				if (  !(this instanceof tdxHPFragmentActivity ) && mStatusBarFlag == -1) {
					if (mMainView.GetBaseItemInfo() != null && TextUtils.equals(mMainView.GetBaseItemInfo().getRunParamValue("StatusBar"), "1")) {
						setStatusBar();
						fullScreen(this);
					} else
					{
						fullScreen2(this);
					}
				}
			}
		}
	}	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so the landscape modes chosen in
		// onCreate are reapplied each time.
		if(showFlutterZxgLandscape){
			fullScreen(this);
			tdxAppFuncs.getInstance().tdxFuncCall("","tdxHideAssistant","",null);
		}

		if(flutterLandscape){
			mTopLayout.setVisibility(flutterLandscape ? View.GONE : View.VISIBLE);
			hideStatusBar();
		}
		if(isOnLandscape){
			hideStatusBar();
		}
		
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Padding is restored on every change. Outside landscape, fullScreen and the navigation
		// assistant are restarted, or the assistant is stopped when in magic window mode.
		setStatusBar();
		if (newConfig != null && newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){
			if(!tdxAppFuncs.getInstance().isInMagicWindow()) {
				fullScreen(this);
				NaviAssistantUtils.getInstance().onStart(this);
			} else {
				NaviAssistantUtils.getInstance().onStop(this);
			}
		}
	}
	protected void fullScreen(final Activity activity) {
		// The ZXG landscape page gets sticky immersive flags and returns early, skipping the
		// status bar and navigation bar colors below.
		if(showFlutterZxgLandscape){
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // 当系统大于等于Android 5.0时
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
				return;
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				return;
			}
		}
		// Visibility flags come from getVisibilityOption. The status bar takes mbackColor, or
		// turns transparent in magic window mode, and foldables also get mbackColor on the decor
		// view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 当系统大于等于Android 5.0时
			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			int option = getVisibilityOption(activity);
			decorView.setSystemUiVisibility(option);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			if(tdxAppFuncs.getInstance().isHwFoldableDevice()){
				decorView.setBackgroundColor(mbackColor);
			}
			if (tdxAppFuncs.getInstance().isInMagicWindow()){
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			}else {
				getWindow().setStatusBarColor(mbackColor);
			}
		} else {
			// 当系统低于Android 5.0时
			ViewGroup parent = (ViewGroup) getWindow().getDecorView();
			View fakeStatusBarView = new View(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(this));
			fakeStatusBarView.setBackgroundColor(mbackColor);
			parent.addView(fakeStatusBarView, params);
		}
		// NAVIGATIONBAR 0 uses the top bar BackColor and 2 uses NavigationBarColor; any other
		// value leaves the navigation bar color as it was.
		int nmode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NAVIGATIONBAR",0);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			if(nmode == 0) {
				activity.getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
			}else if(nmode == 2) {
				activity.getWindow().setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
			}
		}
	}
	/**
	 * Pads the content's top by the status bar height so content sits below a transparent bar; the
	 * padding is 0 in magic window mode on non-foldables and never applies to the ZXG landscape
	 * page.
	 */
	protected void setStatusBar() {
		if (showFlutterZxgLandscape)
			return;
		ViewGroup  mContentView = (ViewGroup)this.getWindow().getDecorView().findViewById(android.R.id.content);
		if(null == mContentView){
			return;
		}
		boolean isMagicWindowLandscape = tdxAppFuncs.getInstance().displayInMagicWindow() && !tdxAppFuncs.getInstance().isHwFoldableDevice();
		int statusBarHeight =(isMagicWindowLandscape)?0:StatusBarUtil.getStatusBarHeight(this);
		mContentView.setPadding(0, statusBarHeight, 0, 0);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		tdxActivityResultUtil.getInstance().handleRequestPermissionsResult(this,requestCode, permissions, grantResults);
	}

	/**
	 * On API 23 and above, the value depends on whether the skin's BarStyle is "Dark". Below 23,
	 * StatusBarLightMode handles the bar and the default value is returned, as it also is when
	 * skin info or the style is missing.
	 */
	protected int getVisibilityOption(Activity activity) {

		int option = 1280;
		if(tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null &&
				tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null){
			String theStyle = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetBarStyle();
			if(theStyle != null){
				if(theStyle.equals("Dark")){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// 6.0可改变字体颜色
						option = 9216;
					}else{
						TdxFunctionUtil.StatusBarLightMode(activity,true,9216);
					}
				}else{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// 6.0可改变字体颜色
						option = 1280;
					}else{
						TdxFunctionUtil.StatusBarLightMode(activity,false,1280);
					}
				}
			}
		}
		return option;
	}
	/**
	 * Transparent status bar with no padding added, so content draws under the bar; below Lollipop
	 * a translucent flag is used instead.
	 */
	protected void fullScreen2(FragmentActivity activity) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 当系统大于等于Android 5.0时
			Window window = activity.getWindow();
			int option = getVisibilityOption(activity);
			window.getDecorView().setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			// 当系统低于Android 5.0时
			Window window = activity.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			attributes.flags |= flag;
			window.setAttributes(attributes);
		}
	}
	private int mbackColor = 0;
	private int mLayoutBackColor = 0;
	/**
	 * Set in onCreate from backfunc or BackFunc and exposed only through isSystemBack.
	 */
	private boolean systemBack = false;

	public boolean isSystemBack() {
		return systemBack;
	}

	/**
	 * -1 means no bundle override, 0 forces the transparent mode and 1 the padded mode.
	 */
	private  int mStatusBarFlag = -1;
	private boolean showFlutterZxgLandscape = false;
	private boolean isOnLandscape = false;
	private boolean flutterLandscape = false;
	@Override
	public void onSendOper(String operateType, String strOperName, String strOperValue) {
		super.onSendOper(operateType, strOperName, strOperValue);
		// Only the view opened through the fallback ID "HQ_DGLB" honors this command;
		// {"isOnLandscape":true} hides the top bar and goes immersive, and false restores the
		// padded status bar.
		if (TextUtils.equals(this.theOpenUICOnfigID, "HQ_DGLB")) {
			if (TextUtils.equals("onOffDeviceLanscape", strOperName)) {
				JSONObject paramObj = null;
				try {
					paramObj = new JSONObject(strOperValue);
					isOnLandscape = paramObj.optBoolean("isOnLandscape");
					mTopLayout.setVisibility(isOnLandscape ? View.GONE : View.VISIBLE);
					if(isOnLandscape){
						hideStatusBar();
					}else{
						setStatusBar();
						fullScreen(this);
					}
				}catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 横屏时拦截按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes every key while landscape is active, so super never sees them.
		if(isOnLandscape){
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void hideStatusBar(){
		Window window = getWindow();
		ViewGroup parent = (ViewGroup) window.findViewById(android.R.id.content);
		// The top padding from setStatusBar is removed first so content fills the screen.
		parent.setPadding(0, 0, 0, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
			window.setAttributes(lp);
		}
		// The immersive flags are ORed onto the current visibility, so earlier bits such as the
		// light-bar choice are kept.
		int uiOptions = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
		uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		window.getDecorView().setSystemUiVisibility(uiOptions);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	}

}

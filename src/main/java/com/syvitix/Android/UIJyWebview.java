/*
 * Hosts an embedded web page as one screen of the app: it builds the page address from launch data
 * and configuration, wraps the web view in a layout with floating buttons, and loads the page
 * either when the view is built or on first activation. setBundleData (or SetUrl) must run before
 * InitView, because InitView and tdxActivity read the address and the progress, pull and redraw
 * flags it sets. Native notifications arriving in onNotify and onCallBackMsgNotify are turned into
 * "javascript:" calls on the page, and dialog button callbacks wait in a map keyed by dialog id
 * until a button notification consumes them. The back key goes to a page-defined back function, a
 * configured function, web history, or the host, in that order of preference.
 */
package com.syvitix.Android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxframework.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own web-view listener, as the small-app interface whose proxy loads the page, and as
 * a registered web object.
 */
public class UIJyWebview extends UIViewBase  implements IRegWebInterface,tdxWebView.tdxWebViewListener, ITLittleAppInterface {
	/**
	 * Passed as the id argument to whichever web view constructor InitView ends up using.
	 */
	private final static int UIJYWEBVIEW_TDXWEBVIEW = 1;
	public static boolean flag = false;
	private int mPreviousHeight;
	private int mScrollY;
	private int mTouchPos;
	private ClickWebBtnListener mWebBtnListener = null;

	/**
	 * Message codes for OnViewNotify; onNotify here sends MSG_TXMSM and MSG_SENDFILE.
	 */
	public static final int MSG_TXMSM = 1;
	public static final int MSG_TXPHOTO = 2;
	public static final int MSG_STAT = 3;
	public static final int MSG_SENDFILE = 4;
	public static final int MSG_GETIMGCONFIG = 5;
	public static final int MSG_GETMESSAGECONFIG = 6;
	public static final int MSG_REGESITSUC = 7;

	/**
	 * Created once in InitView, from the V2 class when it can be loaded reflectively and from the
	 * base class otherwise; most methods dereference it directly, so InitView has to run before
	 * them.
	 */
	protected tdxWebView mTdxWebView = null;
	/**
	 * Root view returned by InitView; kept across calls so a second InitView clears and refills it
	 * instead of building a new one.
	 */
	protected WebLayout mlayout = null;
	/**
	 * Cached container for addresses containing "cd.html" or "web=cd"; built on first use and
	 * re-added on every later addWebView.
	 */
	private RelativeLayout mRelativeLayout = null;
	/**
	 * Cached container for every other address, also built once and re-added on each addWebView.
	 */
	private FrameLayout mFrameLayout = null;

	protected String mCurCatalog = "";
	/**
	 * When true, ExitView skips super.ExitView so the object can be shown again; SetUnStatic
	 * clears it.
	 */
	private boolean mbStaticObject = false;
	/**
	 * Page address produced by setBundleData or SetUrl; read by addWebView to choose the layout
	 * and by InitView or tdxActivity for the first load.
	 */
	private String mszIndexUrl = "";
    /**
     * Set when InitView runs again on an already built layout.
     */
    private boolean mbNeedReload = false;
	
	/**
	 * JavaScript function name the title-click notification calls when it is non-empty.
	 */
	private String mszTitleCallBack="";
	/**
	 * Anchor passed to Ret_back on the back key; empty or "NULLANCHOR" lets the key go unhandled.
	 */
	private String mszUpAnchor = "";
	/**
	 * Set by PopWindChoice and called with the selected row index.
	 */
	private String mszChoiceCallBack="";
	private String mszRightBtnCallBack="";
	/**
	 * Dialog id to WebDlgCallBack; PopMessageBox adds an entry before showing the dialog and
	 * either button notification removes it, so a repeated id replaces the older callbacks.
	 */
	private Map<Integer,Object> mDlgIdMap=new HashMap<Integer,Object>();
	private AlertDialog mWebDialog=null;
	private boolean bActivity = false;
	/**
	 * Text substituted for a dialog whose CONT is "RiskContent".
	 */
	private String mRiskContent = "";
	private String Title = "";
	/**
	 * With mbHasLoadUrl, decides whether the first load happens in InitView (false) or on the
	 * first tdxActivity (true).
	 */
	private boolean mbLoadUrlLater = false;
	/**
	 * Set by whichever path does the first load, so the page is not loaded twice and later
	 * activations refresh instead.
	 */
	private boolean mbHasLoadUrl = false;
	/**
	 * Most recent choice popup; the row click handler dismisses it and clears the field.
	 */
	PopupWindow mPopupView = null;
	/**
	 * When true, the floating refresh button's layout size is forced to zero.
	 */
	private boolean mbInHqgg = false;
	/**
	 * Lets WebLayout.onLayout call SetWebViewStr once on the first changed layout; an immediate
	 * load in InitView clears it first, so that call only happens with deferred loading.
	 */
	private boolean mFirstTimeLoad = true;

	/**
	 * Takes effect only if called before InitView, which checks the flag when deciding to load.
	 */
	public void SetLoadUrlLaterFlag(boolean mbLoadUrlLater)
	{
		this.mbLoadUrlLater = mbLoadUrlLater;
	}

	/**
	 * Read only while the non-"cd" container is first built, so it must be set before the first
	 * addWebView.
	 */
	public void SetbInHqgg(boolean bValue) {
		mbInHqgg = bValue;
	}

	/**
	 * Sets top bar defaults, looks up the "JYWEBVIEW" item when the frame configuration exists,
	 * and subscribes to "TdxOemActivity", which onSendOper handles and ExitView unsubscribes.
	 */
	public UIJyWebview(Context context) {
		super(context);
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 22;

		mbStaticObject = false;
		mbUseZdyTitle = true;
		mNativeClass = "CUIJyWebView";
		if(tdxFrameCfgV3.getInstance() != null){
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("JYWEBVIEW");
		}
		// A configured colour of 0 is treated as not set and replaced with red.
		mProgressWebViewColor = tdxColorSetV2.getInstance().GetDefaultColor("ProgressWebViewColor");
		if(mProgressWebViewColor ==0) {
			mProgressWebViewColor = Color.RED;
		}
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxOemActivity","");
	}

	/**
	 * Same setup as the one-argument constructor, with the caller choosing whether ExitView keeps
	 * the object alive.
	 */
	public UIJyWebview(Context context, boolean bStaticObject) {
		super(context);
		mPhoneTobBarTxt = "";
		mPhoneTopbarType = 22;
		mbStaticObject = bStaticObject;
		mbUseZdyTitle = true;
		mNativeClass = "CUIJyWebView";
		if(tdxFrameCfgV3.getInstance() != null){
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("JYWEBVIEW");
		}
		mProgressWebViewColor = tdxColorSetV2.getInstance().GetDefaultColor("ProgressWebViewColor");
		if(mProgressWebViewColor ==0) {
			mProgressWebViewColor = Color.RED;
		}
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxOemActivity","");
	}

	/**
	 * The first call builds the web view and root layout; later calls keep both, empty the layout
	 * and re-add the cached container. Either way the page loads here only when loading is not
	 * deferred, and the touch bridge and optional keyboard listener are installed at the end.
	 */
	@Override
	public View InitView(Handler hand, Context context) {
		if (null == mlayout ) {
			super.InitView(hand, context);
			// prefer the V2 web view implementation when it is available
			try {
				// Each reflection failure is printed and leaves mTdxWebView null, which the null
				// check below turns into the base-class fallback.
				Class<?> webViewClass = Class.forName("com.syvitix.webviewV2.tdxWebViewV2");
				Constructor<?> constructor = webViewClass.getConstructor(
						Handler.class,Context.class,UIViewBase.class,long.class,int.class);
				mTdxWebView = (tdxWebView) constructor.newInstance(hand,context,this,this.nNativeViewPtr,UIJYWEBVIEW_TDXWEBVIEW);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			if(mTdxWebView == null){
				mTdxWebView = new tdxWebView(hand, context, this, this.nNativeViewPtr, UIJYWEBVIEW_TDXWEBVIEW);
			}
			// mProgressWebView comes from the bundle or the "ProgressWebView" run parameter; 3 is
			// passed as the bar argument.
			if(mProgressWebView >=1) {
				if(mTdxWebView != null){
					mTdxWebView.addProgressWebview(mProgressWebViewColor,3);
				}

			}
			// Cache is disabled so every load fetches the page again.
			if(mTdxWebView.GetWebView() != null){
				mTdxWebView.GetWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			// mPullMode is switched on only by the "PullMode" run parameter being "1".
			if(mPullMode > 0) {
				mTdxWebView.SetPullToRefresh();
				mTdxWebView.requestFocusFromTouch();
			} else {
				mTdxWebView.SetDisablePullToRefresh();
			}
			// Registers this object so LoadFinished and the other listener callbacks reach it.
			mTdxWebView.SetTdxWebViewListener(this);
			String szCfg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYWEBCOLOR","");
			this.mTdxWebView.SetDefaultColor(szCfg);

			// Stored for tdxUnActivity, which posts to this handler.
			mHandler = hand;
			// WebLayout is used so its onLayout hook can run the one-time SetWebViewStr.
			mlayout = new WebLayout(context);
			mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
			mlayout.setOrientation(LinearLayout.VERTICAL);

			SetShowView(mlayout);
			// The proxy is keyed by this object; getTAppProxy(this) retrieves it for loading and
			// ExitView removes it.
			TdxTAppUtil.getInstance().addTAppProxy(this,mlayout);
		}
		else{
			// Rebuild path: clearing the children lets addWebView re-add the cached container
			// without a duplicate parent.
			mbNeedReload = true;
			mlayout.removeAllViews();
		}

		addWebView();
		// Immediate load; both flags are set so a later tdxActivity refreshes instead of loading
		// again.
		if(mbLoadUrlLater == false) {
			mFirstTimeLoad = false;
			mbHasLoadUrl = true;
			String szWebUri = mszIndexUrl;
			szWebUri = TdxTAppUtil.getInstance().converTAppUri(szWebUri);
			// The placeholder is replaced with the id queried from the module, e.g.
			// "a.html?qs=##QSCFGID##" with id "12" becomes "a.html?qs=12"; without the module the
			// placeholder stays.
			if (szWebUri.contains("##QSCFGID##")) {
				tdxModuleInterface mi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
				if (mi != null) {
					String strQsId = "";
					strQsId = mi.tdxQueryModuleInfo(mContext, "query_curjyuserqsid", "", null);
					szWebUri = szWebUri.replace("##QSCFGID##", strQsId);
				}
			}
			// The load goes through the small-app proxy; with no proxy registered nothing is
			// loaded here.
			TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
			if(tAppProxy != null){
				tAppProxy.loadTApp(szWebUri,"");
			}
		}
		// Handles only the page's "tdxWebTouch" call; every other function name returns
		// "#NoProcess#".
		if(mTdxWebView != null && mTdxWebView instanceof tdxWebView){
			((tdxWebView)mTdxWebView).SetTdxWebCallListener(new ITdxWebViewInterface.tdxWebCallListener() {
				@Override
				public String onTdxWebCall(String szFuncName, String param, String callback1, String callback2,tdxModuleInterface.tdxModeuleWebCallListener webCallListener) {
					if (TextUtils.equals(szFuncName, "tdxWebTouch")) {
						try {
							JSONObject jsonParam = new JSONObject(param);
							String eventName = jsonParam.optString("Event");
							// A call with no Event is reported processed without notifying the
							// parent.
							if (TextUtils.isEmpty(eventName)) {
								return "#ProcessED#";
							}
							Message msg = new Message();
							msg.what = 268488785;
							tdxParam tdxParam  = new tdxParam();
							// DOWN or MOVE_X send "STOP" to the parent, any other event sends
							// "START".
							if(TextUtils.equals(eventName,"DOWN") ||TextUtils.equals(eventName,"MOVE_X")) {
								tdxParam.setTdxParam(0, 3, "STOP");
							} else {
								tdxParam.setTdxParam(0, 3, "START");
							}
							msg.obj = tdxParam;
							SendParentNotify(msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return "#ProcessED#";
					}
					return "#NoProcess#";
				}
			});
		}

		// The keyboard resize listener is added only when RedrawView was set to 1 by the bundle or
		// run parameter.
		if (mRedrawView == 1) {
			addLayoutListener(mlayout);
		}
		return mlayout;
	}

	/**
	 * Picks the layout from the address: "cd.html" or "web=cd" get a relative layout with a bottom
	 * button strip, anything else a frame layout around the web view. Each container is built once
	 * and only re-added later, so mlayout and mTdxWebView must already exist.
	 */
	private void addWebView() {
		LinearLayout.LayoutParams ppTblLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ppTblLP.setMargins(0, 0, 0, 0);
		boolean bCdButtonLayout =   mszIndexUrl.contains("cd.html") || mszIndexUrl.contains("web=cd");
		if(bCdButtonLayout == false) {
			if(mFrameLayout == null) {
				mFrameLayout = new FrameLayout(mContext);
				// Button sides are 75 times the horizontal scale rate.
				FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 75),
						(int) (tdxAppFuncs.getInstance().GetHRate() * 75));
				FrameLayout.LayoutParams rvParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				buttonLayoutParams.gravity = Gravity.BOTTOM;
				buttonLayoutParams.setMargins((int)(tdxAppFuncs.getInstance().GetHRate() * 10), 0,0, (int)(tdxAppFuncs.getInstance().GetHRate() * 15));
				// Zero width and height hide the refresh button area.
				if(mbInHqgg) {
					buttonLayoutParams.height = 0;
					buttonLayoutParams.width = 0;
				}
				tdxButton btnRefresh = new tdxButton(mContext);
				if(tdxAppFuncs.getInstance().GetSdkVersion() >=11 ){
					btnRefresh.setAlpha(0.9F);
				}
				btnRefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Refresh asks the page to run its own Ret_Query handler with 'Refresh'.
						mTdxWebView.loadUrl("javascript:Ret_Query('Refresh','FuncID:0',0,0)");
					}
				});
				btnRefresh.SetResName("btn_jywebrefresh","btn_jywebrefresh");
				mFrameLayout.addView(mTdxWebView.GetShowView(), rvParams);
			}
			mlayout.addView(mFrameLayout, ppTblLP);
		}
		else {
			// Top area holds the web view; the bottom strip is 110 times the vertical rate high
			// and holds the buttons.
			if(mRelativeLayout == null) {
				mRelativeLayout = new RelativeLayout(mContext);
				RelativeLayout topLayout = new RelativeLayout(mContext);
				topLayout.setId(View.generateViewId());
				RelativeLayout bottomLayout  = new RelativeLayout(mContext);
				bottomLayout.setId(View.generateViewId());
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(tdxAppFuncs.getInstance().GetVRate() * 110));
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				// The top area runs from the parent top down to the bottom strip, so the web view
				// never sits under the buttons.
				layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
				layoutParams2.addRule(RelativeLayout.ABOVE,bottomLayout.getId());
				layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				mRelativeLayout .addView(topLayout, layoutParams2);
				mRelativeLayout .addView(bottomLayout, layoutParams1);
				topLayout.addView(mTdxWebView.GetShowView(), ppTblLP);

				tdxButton btnRefresh = new tdxButton(mContext);
				btnRefresh.SetResName("btn_jywebrefresh","btn_jywebrefresh");
				btnRefresh.setId(View.generateViewId());
				if(tdxAppFuncs.getInstance().GetSdkVersion() >=11 ){
					btnRefresh.setAlpha(0.9F);
				}
				btnRefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mTdxWebView.loadUrl("javascript:Ret_Query('Refresh','FuncID:0',0,0)");
					}
				});

				// Uses the "_ft" image only when IsFtVersion is true and that picture exists,
				// otherwise the plain one.
				tdxButton btnCd = new tdxButton(mContext);
				if(tdxAppFuncs.getInstance().IsFtVersion()) {
					if( tdxPicManage.getInstance().IsExistPic("btn_jywebcd_ft") ) {
						btnCd.SetResName("btn_jywebcd_ft","btn_jywebcd_ft");
					} else {
						btnCd.SetResName("btn_jywebcd","btn_jywebcd");
					}
				} else {
					btnCd.SetResName("btn_jywebcd","btn_jywebcd");
				}
				btnCd.setId(View.generateViewId());
				btnCd.setAlpha(0.9F);
				btnCd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Asks the page to run Ret_Query with 'Checked'.
						mTdxWebView.loadUrl("javascript:Ret_Query('Checked','FuncID:0',0,0)");
					}
				});
				tdxButton btnCdAll = new tdxButton(mContext);
				if(tdxAppFuncs.getInstance().IsFtVersion()) {
					if( tdxPicManage.getInstance().IsExistPic("btn_jywebcdall_ft") ) {
						btnCdAll.SetResName("btn_jywebcdall_ft","btn_jywebcdall_ft");
					} else {
						btnCdAll.SetResName("btn_jywebcdall","btn_jywebcdall");
					}
				} else {
					btnCdAll.SetResName("btn_jywebcdall","btn_jywebcdall");
				}
				btnCdAll.setId(View.generateViewId());
				if(tdxAppFuncs.getInstance().GetSdkVersion() >=11 ){
					btnCdAll.setAlpha(0.9F);
				}

				btnCdAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Asks the page to run Ret_Query with 'Checkall'.
						mTdxWebView.loadUrl("javascript:Ret_Query('Checkall','FuncID:0',0,0)");
					}
				});


				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 75),
						(int) (tdxAppFuncs.getInstance().GetHRate() * 75));
				RelativeLayout.LayoutParams layoutParamsCd = new RelativeLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 75),
						(int) (tdxAppFuncs.getInstance().GetHRate() * 75));
				RelativeLayout.LayoutParams layoutParamsCdAll = new RelativeLayout.LayoutParams((int)(tdxAppFuncs.getInstance().GetHRate() * 75),
						(int) (tdxAppFuncs.getInstance().GetHRate() * 75));

				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// btnCdAll is pinned to the right and btnCd placed left of it; both sit 15
				// vertical-rate units from the top and 20 horizontal-rate units from their right
				// neighbour.
				layoutParamsCdAll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				layoutParamsCd.addRule(RelativeLayout.LEFT_OF, btnCdAll.getId());

				layoutParams.setMargins((int)(tdxAppFuncs.getInstance().GetHRate() * 20),
						(int)(tdxAppFuncs.getInstance().GetVRate() * 15),0,0);
				layoutParamsCd.setMargins(0, (int)(tdxAppFuncs.getInstance().GetVRate() * 15),
						(int)(tdxAppFuncs.getInstance().GetHRate() * 20), 0);
				layoutParamsCdAll.setMargins(0, (int)(tdxAppFuncs.getInstance().GetVRate() * 15),
						(int)(tdxAppFuncs.getInstance().GetHRate() * 20), 0);

				bottomLayout.addView(btnCdAll, layoutParamsCdAll);
				bottomLayout.addView(btnCd,layoutParamsCd);
			}
			mlayout.addView(mRelativeLayout , ppTblLP);
		}

	}


	/**
	 * Copies launch data into fields, then turns the "webpage" value into mszIndexUrl by resolving
	 * it to a full address and appending run parameters, the page id and SdxParam fields. Returns
	 * early, keeping the old address, when the page name is null.
	 */
	@Override
	public void setBundleData(Bundle bundle) {
		String  itemInfoId = bundle.getString("tdxItemInfo");
		if (itemInfoId != null && !itemInfoId.isEmpty()) {
			// An item id equal to the default title type is swapped for "JYWEBVIEW" before the
			// base class reads it, but only when that item is configured.
			if (TextUtils.equals(mstrDefaultTitleType, itemInfoId)
					&& tdxFrameCfgV3.getInstance().FindHQItemInfoByID("JYWEBVIEW") != null) {
				bundle.putString("tdxItemInfo", "JYWEBVIEW" );
			}
		}
		super.setBundleData(bundle);

		// The configured web page is used only when there is no bundle; with a bundle a missing
		// "webpage" gives "".
		String webpage = tdxAppFuncs.getInstance().GetWebPage();
		if(bundle != null) {
			if(bundle.getBoolean("fromwo")) {
				mViewType = 1594884096;
			}
			mPhoneTobBarTxt = bundle.getString("name");
			webpage = bundle.getString("webpage","");
			mstrPageID = bundle.getString("tdxPageID","");
			mstrFuncName = bundle.getString("tdxFuncName","");
			mstrCallBack = bundle.getString("tdxCallBack","");
			mstrOriPageId	=	bundle.getString("OriPageID","");
			mstrSdxRemark	=	bundle.getString("SdxReMark","");
			mstrSdxParam	= 	bundle.getString("SdxParam","");
			mIsRefresh = bundle.getString("IsRefresh","0");
			mNoTopBarFlag = bundle.getInt("NoTopBarFlag",0);
			mRedrawView = bundle.getInt("RedrawView",0);
			mProgressWebView = bundle.getInt("ProgressWebView",0);
			if(!TextUtils.isEmpty(bundle.getString("backfunc"))) {
				mBackFunc = bundle.getString("backfunc");
			}
			mZqCode = bundle.getString("ZQCODE","");
			mSetCode = bundle.getInt("ZQSETCODE",-1);
			mZqName = bundle.getString("ZQNAME","");
			// containsKey keeps the -1 defaults when the keys are absent.
			if(bundle.containsKey("StatusBarFlag")) {
				mStatusBarFlag = bundle.getInt("StatusBarFlag",0);
			}
			if(bundle.containsKey("StatusBar")) {
				mStatusBar = bundle.getInt("StatusBar",-1);
			}
		}
		// An empty name falls back to the configured item's title.
		if( mPhoneTobBarTxt == null || mPhoneTobBarTxt.isEmpty() ) {
			if( mTdxBaseItemInfo !=  null) {
				mPhoneTobBarTxt = mTdxBaseItemInfo.mstrTitle;
			}
		}
		if( webpage == null ) {
			return;
		}
		if(!webpage.contains("file://")){
            if (tdxAppFuncs.getInstance().IsUseFrameV3()) {
                if (webpage.contains("http")) {
                    mszIndexUrl = webpage;
                } else {
                    String tmp = "file://";
                    tmp += tdxAndroidCore.GetUserPath();
                    tmp += "webApp/app/";
                    tmp += webpage;
                    mszIndexUrl = tmp;
                }
            }
	        else {
                String tmp = "file://";
                tmp += tdxAndroidCore.GetUserPath();
                tmp += "webApp/app/jyhtml/";
                tmp += webpage;
                mszIndexUrl = tmp;

            }
		} else {
			mszIndexUrl = webpage;
		}
		if( mTdxBaseItemInfo != null ) {
			String Param = mTdxBaseItemInfo.getRunParamValue("URLParam");
			String backFun = mTdxBaseItemInfo.getRunParamValue("BackFunc");
			// A bundle "backfunc" wins over the run parameter BackFunc.
			if(TextUtils.isEmpty(mBackFunc)) {
				mBackFunc = backFun;
			}

			// RedrawView, ProgressWebView and PullMode run parameters can only switch their flags
			// on, never off.
			String RedrawView = mTdxBaseItemInfo.getRunParamValue("RedrawView");
			if(RedrawView != null && RedrawView.equals("1")) {
				mRedrawView = 1;
			}

			String ProgressWebView = mTdxBaseItemInfo.getRunParamValue("ProgressWebView");
			if(ProgressWebView != null && ProgressWebView.equals("1")) {
				mProgressWebView = 1;
			}
			// URLParam is joined with "?" or "&": "x.html" plus "a=1" gives "x.html?a=1",
			// "x.html?b=2" gives "x.html?b=2&a=1".
			if( Param != null && Param.isEmpty() == false) {
				if(mszIndexUrl.contains("?") == false) {
					mszIndexUrl += "?" + Param;
				} else {
					mszIndexUrl += "&" + Param;
				}
			}
			String pullMode = mTdxBaseItemInfo.getRunParamValue("PullMode");
			if(pullMode != null && pullMode.equals("1")) {
				mPullMode = 1;
			}
		}
		// "#PAGEID#" is replaced by OriPageID, which defaults to "".
		if(mszIndexUrl.contains("#PAGEID#")){
			mszIndexUrl = mszIndexUrl.replace("#PAGEID#",mstrOriPageId);
		}

		if(mstrSdxParam==null||mstrSdxParam.isEmpty())
		{
			return;
		}
		try
		{
			// A parse failure prints the trace and leaves the address as built so far.
			JSONObject jSonObject = new JSONObject(mstrSdxParam);
			if(jSonObject.length()>0)
			{
				Iterator<?> iterator = jSonObject.keys();
				while (iterator.hasNext())
				{
					Object next = iterator.next();
					String szKey=next.toString();
					String szValue=jSonObject.optString(szKey);
					if(szKey==null||szKey.isEmpty())
					{
						continue;
					}
					// Keys without an "F" anywhere get one prefixed, so "10" becomes "F10" while
					// "1F" stays.
					if(szKey.contains("F")==false)
					{
						szKey="F"+szKey;
					}
					// F362 replaces the PageID value through getReplaceUrlValueByNameEx instead of
					// appending; e.g. {"362":"7","10":"a"} on "p.html?PageID=1" updates PageID and
					// then appends "&F10=a".
					if(szKey.equals("F362")&&mszIndexUrl.contains("PageID"))
					{
						mszIndexUrl = tdxAppFuncs.getInstance().getReplaceUrlValueByNameEx(mszIndexUrl, "PageID",szValue);
						continue;
					}

					mszIndexUrl += "&"+szKey+"="+szValue;
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Dispatches native notifications to the page or to listeners; every case falls through to
	 * super.onNotify, so the base class sees each message too.
	 */
	@Override
	public int onNotify(int uMsg, tdxParam tdxParam, long lParam)
	{
		switch (uMsg) {
		case 1342177297:
		{
			// first dialog button pressed
			int nDlgId = Integer.parseInt(tdxParam.getParamByNo(0));
			// Integer.parseInt throws NumberFormatException on a non-numeric id; an unknown id is
			// ignored, and a known one is removed whether or not its callback was set.
			WebDlgCallBack dlgCallBack = (WebDlgCallBack) mDlgIdMap.get(nDlgId);
			if(dlgCallBack != null) {
				if(dlgCallBack.mszWebDlgBtn1CallBack != null) {
					String szJavaScript = "javascript:" + dlgCallBack.mszWebDlgBtn1CallBack + "()";
					mTdxWebView.loadUrl(szJavaScript);
				}
				mDlgIdMap.remove(Integer.valueOf(nDlgId));
			}
			break;
		}
		case 1342177302:
		{
			// second dialog button pressed
			int nDlgId = Integer.parseInt(tdxParam.getParamByNo(0));
			WebDlgCallBack dlgCallBack = (WebDlgCallBack) mDlgIdMap.get(nDlgId);
			if(dlgCallBack != null) {
				if(dlgCallBack.mszWebDlgBtn2CallBack != null) {
					String szJavaScript = "javascript:" + dlgCallBack.mszWebDlgBtn2CallBack + "()";
					mTdxWebView.loadUrl(szJavaScript);
				}
				mDlgIdMap.remove(Integer.valueOf(nDlgId));
			}
			break;
		}
		case 1342177384:
		{
			// Forwards parameter 0 with "PUL:sm" as the second field.
			String szMsmParam = tdxParam.getParamByNo(0);
			tdxParam sendParam = new tdxParam();
			sendParam.setTdxParam(0, 3, szMsmParam);
			sendParam.setTdxParam(1, 3, "PUL:sm");
			OnViewNotify(MSG_TXMSM, sendParam);
			break;
		}
		case 1342177390:
		{
			String szImgName = tdxParam.getParamByNo(0);
			// Drops the first character of the user path: with "/data/u/" and name "id", the path
			// is "data/u/xckh/images/id.png" and the file name "id.png".
			String szImgPath = tdxAndroidCore.GetUserPath().substring(1, tdxAndroidCore.GetUserPath().length())
					+ "xckh/images/" + szImgName + ".png";
			String szFileName = szImgName + ".png";
			tdxParam sendParam = new tdxParam();
			sendParam.setTdxParam(0, 3, szFileName);
			sendParam.setTdxParam(1, 3, szImgPath);
			OnViewNotify(MSG_SENDFILE, sendParam);
			break;
		}
		case 1342177442:
			mTdxWebView.Refresh();
			break;
		case 1342181493:
			mTdxWebView.GoBack();
			break;
		case 1342177413:
			// Forwards callback name and button text only when SetClickWebBtnListener has
			// registered a listener.
			if(mWebBtnListener != null) {
				String szCallBack = tdxParam.getParamByNo(0);
				String szBtnTxt = tdxParam.getParamByNo(1);
				mWebBtnListener.onClickWebBtn(szCallBack,szBtnTxt);
			}
			break;
		case 1342177451:
			if(mCreatorListener != null){
				String szFuncName = tdxParam.getParamByNo(0);
				String szMsgParam = tdxParam.getParamByNo(1);
				// Joined as pageID|funcName|callBack|szFuncName from the values stored by
				// setBundleData.
				String szModuleCallBack = mstrPageID+"|"+mstrFuncName+"|"+mstrCallBack+"|"+szFuncName;
				mCreatorListener.OnNotifyCreator(szModuleCallBack,szMsgParam);
			}
			break;
		case 1342181497:
			PopWindChoice(tdxParam);
			break;
		case 1342181499:
			PopMessageBox(tdxParam);
			break;
		case 1342181502:
			Integer.parseInt(tdxParam.getParamByNo(0));
			break;
		case 1342181504:
			String uuid = tdxParam.getParamByNo(0);
			String callBack = tdxParam.getParamByNo(1);
			String szParam = tdxParam.getParamByNo(3);
			// Answers with the contents of "syscfg/webpic.json"; "\r\n" and every backslash are
			// stripped first so the text fits inside a quoted JavaScript argument.
			JsTpAns(uuid, 0, callBack,tdxAppFuncs.getInstance().GetRootView().GetLocalFile("syscfg/webpic.json", "0").replaceAll("\r\n", "").replaceAll("\\\\",""), szParam);
			break;
		case 1342181505:
			  String uuidWebMsm = tdxParam.getParamByNo(0);
			  String callBackWebMsm = tdxParam.getParamByNo(1);


			// Same as the picture case, using "syscfg/webmesage.json" and parameters 0, 1 and 3.
			String szJson = tdxAppFuncs.getInstance().GetRootView().GetLocalFile("syscfg/webmesage.json", "0");
			szJson = szJson.replaceAll("\r\n", "").replaceAll("\\\\","");
			String szParamWebMsm = tdxParam.getParamByNo(3);
			 JsTpAns(uuidWebMsm, 0, callBackWebMsm, szJson,szParamWebMsm);
			break;
		case 1342181498:
			if(mszTitleCallBack.length() > 0)
			{
				String szJavaScript = "javascript:"+mszTitleCallBack+"()";
				mTdxWebView.loadUrl(szJavaScript);
			}
			break;
		case 1342177383:
			mTdxWebView.SetWebViewStr();
			break;
		case 1342181508:
			// OpenPEDialog does nothing in this class; a subclass may override it.
			OpenPEDialog(tdxParam.getParamByNo(0), tdxParam.getParamByNo(1), tdxParam.getParamByNo(3));
			break;
		default:
			break;
		}
		return super.onNotify(uMsg, tdxParam, lParam);
	}

	/**
	 * Null is ignored; the new address is used only by a load that has not happened yet.
	 */
	public void SetUrl(String szUrl)
	{
		if(szUrl != null)
		{
			mszIndexUrl = szUrl;
		}
	}
	
	/**
	 * Opens a dialog from the JSON in parameter 2 (ID, TITLE, CONT, BTNTXT, CALLBACK1, CALLBACK2).
	 * Callbacks are stored under ID before the dialog opens, so the button notifications can find
	 * them; a JSONException from the reader stops before anything is stored or shown.
	 */
	private boolean PopMessageBox(tdxParam tdxParam)
	{
		tdxParam.getParamByNo(0);
		tdxParam.getParamByNo(1);
		String szTitleJson = tdxParam.getParamByNo(2);
		tdxParam.getParamByNo(3);

		if(szTitleJson != null)
		{
			tdxJsonIXComm mIJsonComm = new tdxJsonIXComm(szTitleJson,true);
			try {
				int nId = mIJsonComm.GetInt("ID");
				String szTitle = mIJsonComm.GetString("TITLE");
				String szMsg;
				String szCont = mIJsonComm.GetString("CONT");
				if(szCont.equals("RiskContent")) {
					szMsg = "|" + mRiskContent;
				}
				else{
					szMsg=szCont;
				}

				String szBtnTxt = mIJsonComm.GetString("BTNTXT");
				// "OK|Cancel" gives two buttons and "OK" one; an empty string also splits to one
				// empty element, and three or more parts open the dialog with no buttons.
				String[] szBtnArr = szBtnTxt.split("\\|");

				WebDlgCallBack WebDlgCallBack = new WebDlgCallBack();
				WebDlgCallBack.mszWebDlgBtn1CallBack=mIJsonComm.GetString("CALLBACK1");
				WebDlgCallBack.mszWebDlgBtn2CallBack=mIJsonComm.GetString("CALLBACK2");
				mDlgIdMap.put(nId, WebDlgCallBack);
				// "<br>" in the page text becomes a CRLF line break for the native dialog.
				szMsg = szMsg.replaceAll("<br>", "\r\n");
				int nSize = szBtnArr.length;
				if(nSize == 1)
				{
					OpenDialog(nId,szTitle, szMsg, szBtnArr[0],null,null); 
				}
				else if(nSize == 2)
				{

					OpenDialog(nId,szTitle, szMsg, szBtnArr[0],szBtnArr[1],null); 
				}
				else 
				{
					OpenDialog(nId,szTitle, szMsg, null, null,null); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Splits ITEM on "|", stores ONCALLBACK and shows the list centred under the top bar; a
	 * JSONException prints and shows nothing.
	 */
	private boolean PopWindChoice(tdxParam tdxParam)
	{
		
		String szCallBack = tdxParam.getParamByNo(0);
		String szParam = tdxParam.getParamByNo(1);
		String szJosn = tdxParam.getParamByNo(2);
		String szCanleCallBack = tdxParam.getParamByNo(3);
		if( szJosn != null)
		{
			tdxJsonIXComm mIJsonComm = new tdxJsonIXComm(szJosn, true);
			try {
				String szChoiceItem = mIJsonComm.GetString("ITEM");
				String[] aszChoice = szChoiceItem.split("\\|");
				mszChoiceCallBack = mIJsonComm.GetString("ONCALLBACK");
				showPopupWindow(aszChoice, -1, 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	/**
	 * Shows a list popup two thirds of the screen wide and one third high under the top bar. nFlag
	 * -1 centres it: a 1080 width gives a 720 popup at offset 180. Each call replaces mPopupView,
	 * so the click handler acts on the newest popup.
	 */
	public void showPopupWindow(final String[] szChoiceItem,int nFlag , int y) {  
        LinearLayout popLay = new LinearLayout(mContext);
		LinearLayout.LayoutParams popLayLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ListView lstView = new ListView(mContext);
		popLay.addView(lstView,popLayLP);
		WebChoiceListAdapter mListAdapter = new WebChoiceListAdapter();
		mListAdapter.SetItems(szChoiceItem);
		lstView.setAdapter(mListAdapter);
        // 0xffffff has zero alpha, so the background finally set below is fully transparent.
        ColorDrawable cd = new ColorDrawable(0xffffff);
        mPopupView = new PopupWindow(mContext); 
        mPopupView.setAnimationStyle(R.style.PopupWindowAnimation);
        mPopupView.setBackgroundDrawable(new BitmapDrawable()); 
        int nWidthSet = tdxAppFuncs.getInstance().GetWidth();
        int nWidth = nWidthSet*2/3;
        int nHeigth = tdxAppFuncs.getInstance().GetHeight()/3;
        mPopupView.setWidth(nWidth);  
        mPopupView.setHeight(nHeigth);   
        mPopupView.setOutsideTouchable(true);  
        mPopupView.setFocusable(true);  
        mPopupView.setContentView(popLay);
        mPopupView.setBackgroundDrawable(cd);
        if(nFlag == -1)
        {
        	nFlag = (nWidthSet - nWidth)/2;
        }

        mPopupView.showAsDropDown(GetUITopBar().GetShowView(), nFlag, y);  
        lstView.setOnItemClickListener(new ListView.OnItemClickListener()
        {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The field check makes a second tap after dismissal do nothing.
				if (mPopupView != null) {
					if (mszChoiceCallBack != null) {
						// The callback receives the zero-based row position.
						String script = "javascript:" + mszChoiceCallBack + "(" + position + ")";
						mTdxWebView.loadUrl(script);
					}
					mPopupView.dismiss();
					mPopupView = null;
				}
			}
        });
        mPopupView.update();
    }  


	/**
	 * Row count comes from SetItems, which must be called with a non-null array before the list is
	 * shown.
	 */
	private class WebChoiceListAdapter extends BaseAdapter {
		private String[] mItems = null ;
		private int mCount = 0;
		
		void SetItems(String[] szItems) {
			mItems = szItems;
			mCount = mItems.length;
		}
		@Override
		public int getCount() {
			
			return mCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a fresh row for every call without reusing convertView; text is passed through
		 * ConvertJT2FT and the row id is its position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linearLayout = new LinearLayout(mContext);
			tdxTextView textView =  new tdxTextView(mContext,1);
			ImageView imageView = new ImageView(mContext);
			textView.setId(View.generateViewId());
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.WHITE);
			textView.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mItems[position]));
			textView.setHeight(tdxAppFuncs.getInstance().GetCtrlHeight());
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayout.addView(textView);
			linearLayout.setId(position);
			return linearLayout;
		}
		
	}
	/**
	 * Lets the next ExitView run the base-class teardown.
	 */
	public void SetUnStatic()
	{
		mbStaticObject = false;
	}
	
	/**
	 * Page function names for the two dialog buttons; null means that button runs nothing.
	 */
	private class WebDlgCallBack
	{
		public String mszWebDlgBtn1CallBack = null;
		public String mszWebDlgBtn2CallBack = null;
	}

	/**
	 * Builds callback('uuid','param',code,'content') and runs it; single quotes in the content
	 * become double quotes so they cannot close the JavaScript string, e.g. {'a':1} goes in as
	 * '{"a":1}'. Skips an empty callback or null content; returns 0.
	 */
	@Override
	public int JsTpAns(String strUuid, int nResultCode,
			String szCallBack, String szRetContent,String szParm) {
		if(szCallBack != null && szCallBack.length() != 0 && szRetContent != null)
		{
			System.out.println("szCont"+ szRetContent);
			String script = "javascript:" + szCallBack + "('" + strUuid + "','" + szParm + "',"+nResultCode+",'" + szRetContent.replaceAll("'","\"") + "')";
			{
				mTdxWebView.loadUrl(script);
			}
		}
		return 0;
	}
	/**
	 * Decodes the bytes with the platform default charset, parses them as a JSON array and passes
	 * it as an array literal with nOper unchanged. Returns 0 with no callback, otherwise 1, even
	 * when the content is not a JSON array and no call is made.
	 */
	public int JsJyAns(String strUuid, int nFuncId, int nOper, byte[] szRetContent,String szCallBack)
	{
		if(szCallBack == null || szCallBack.length() == 0 ){
			return 0;
		}
		if( nOper == 0 )
		{
			String szUtfAns = new String(szRetContent);
			try {
				JSONArray jResultArray = new JSONArray(szUtfAns);
				String script = "javascript:" + szCallBack + "('" + strUuid + "','FuncID:" + nFuncId
						+ "'," + nOper + "," + jResultArray + ")";
				mTdxWebView.loadUrl(script);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else
		{
			String szUtfAns = new String(szRetContent);
			try {
				JSONArray jResultArray = new JSONArray(szUtfAns);
				String script = "javascript:" + szCallBack + "('" + strUuid + "','FuncID:" + nFuncId
						+ "'," + nOper + "," + jResultArray + ")";
				mTdxWebView.loadUrl(script);
			} catch (JSONException e) {
				e.printStackTrace();
			}	      
		}
		return 1;
	}
	
	/**
	 * mHandler is set in InitView, so this must follow it; the keyboard is hidden only in
	 * RedrawView mode, and the page is told through its tdxUnActivity function.
	 */
	public void tdxUnActivity() {
		super.tdxUnActivity();
		bActivity = false;
		if(tdxAppFuncs.getInstance().isPortait() && tdxAppFuncs.getInstance().IsPadStyle() ) {
			Message msg = new Message();
			msg.what = 1342177327;
			msg.arg1 = 11;
			mHandler.sendMessage(msg);
		}
		if(mRedrawView == 1) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(mlayout.getWindowToken(), 0);
			}
		}
		if(mTdxWebView != null) {
			mTdxWebView.loadUrl("javascript:tdxUnActivity()");
		}
	}

	@Override
	public void tdxActivity(){
		tdxActivity(true);
	}

	/**
	 * With deferred loading the first activation performs the load; later ones in that mode
	 * refresh the page unless IsRefresh is "1". Every activation then calls the page's
	 * tdxActivity, sets the account action for items whose id contains "Trade.MNJY", and runs
	 * WebViewActivity.
	 */
	@Override
	public void tdxActivity(boolean bFromEvent) {
		super.tdxActivity(bFromEvent);
		if (mbLoadUrlLater && !mbHasLoadUrl) {
			mFirstTimeLoad = false;
			mbHasLoadUrl = true;
			String szWebUri = mszIndexUrl;
			szWebUri = TdxTAppUtil.getInstance().converTAppUri(szWebUri);
			TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
			if(tAppProxy != null){
				tAppProxy.loadTApp(szWebUri,"");
			}
		} else if (mbHasLoadUrl && mbLoadUrlLater == true) {
			if (mIsRefresh != null && mIsRefresh.equals("1") == false) {
				mTdxWebView.loadUrl("javascript:Ret_Query('Refresh','FuncID:0',0,0)");
			}
		}
		if (mTdxWebView != null) {
			mTdxWebView.loadUrl("javascript:tdxActivity()");
		}
		if(mTdxBaseItemInfo != null && mTdxBaseItemInfo.mstrID.contains("Trade.MNJY")){
			tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo","99",this);
		}
		if (mTdxWebView != null) {
			this.mTdxWebView.WebViewActivity();
		}
	}

	@Override
	public void tdxReActivity() {
	}

	/**
	 * Runs the base teardown only for non-static objects. In RedrawView mode it restores the root
	 * height before removing the keyboard listener, so the view is not left at the shrunken
	 * height; then it destroys the web view and drops the proxy.
	 */
	@Override
	public void ExitView() {
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxOemActivity");
		if (!mbStaticObject) {
			super.ExitView();
		}
		bActivity = false;
		if(mstrSdxRemark !=null && mstrSdxRemark.equals("LOGIN_SDX_322") )
		{
			if(mCreatorListener != null) {
				mCreatorListener.OnNotifyCreator("LoginSdxExit", "");
			}
		}
		if(mRedrawView == 1 && mOnGlobalLayoutListener != null) {
			mlayout.getLayoutParams().height = mlayout.getRootView().getHeight();
			mlayout.requestLayout();
			mlayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		}
		if(mTdxWebView != null)
		{
			mTdxWebView.destroy();
		}
		TdxTAppUtil.getInstance().removeTAppProxy(this);
	}
	/**
	 * PNG is lossless, so the quality 100 has no effect; Base64.DEFAULT inserts line breaks into
	 * long output.
	 */
	public String bitmaptoString(final Bitmap bitmap){
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		string = Base64.encodeToString(bytes,Base64.DEFAULT);
		return string;
	}

	/**
	 * A positive flag also switches the top and bottom bar class names.
	 */
	public void SetOemFlag(int nFlag) {
		if(mTdxWebView != null) {
			mTdxWebView.SetOemFlag(nFlag);
		}
		if( nFlag >0) {
			mBottomBarClass	=	"com.syvitix.toolbar.UIPhoneBottomBarDf";
			mTopBarClass	=	"com.syvitix.toolbar.UIPhoneTopBarDf";
		}
	}

	/**
	 * Relayouts after each load so the web view picks up its final size; mlayout must exist.
	 */
	@Override
	public void LoadFinished(int status) {
		mlayout.requestLayout();
	}

	@Override
	public void onProgressChanged(int newProgress, int oldProgress) {

	}

	/**
	 * Receives the callback name and button text forwarded from onNotify.
	 */
	public interface ClickWebBtnListener
	{
		void onClickWebBtn(String szCallBack,String szBtnTxt);
	}

	@Override
	public void onHqRefresh() {
		super.onHqRefresh();
		if(mTdxWebView != null) {
			mTdxWebView.Refresh();
		}
	}


	public static final String CALLBACK = "callback";
	public static final String FUNCNAME = "name";
	public static final String FUNCDATA = "data";

	public static final String KEY_TITLE = "TITLE";
	public static final String KEY_TITLECLICK = "CLICKABLE";
	public static final String KEY_TITLECALLBACK = "ONCLICK";
	public static final String KEY_UPANCHOR = "UPANCHOR";
	public static final String KEY_BACKBTNFLAG = "BACKBTN";

	public static final String NDKPTR 		= "ndkPtr";
	public static final String FUNCID		= "funcid";
	public static final String ID		= "id";
	public static final String KEY_INDEXURL = "indexurl";
	public static final String KEY_ACTION = "action";
	public static final String KEY_ACTIONPARAM = "actionparam";

	//title bar
	public static final String TITLE_BAR_TYPE 		= "TITLE_BAR_TYPE";
	public static final String TITLE_BAR_UPPAGE 		= "TITLE_BAR_UPPAGE";
	public static final String TITLE_BAR_EVENT 		= "TITLE_BAR_EVENT";
	public static final String TITLE_BAR_TITLE		= "TITLE_BAR_TITLE";
	public static final String TITLE_BAR_LIST_ITEM_EVENT = "TITLE_BAR_LIST_ITEM_EVENT";
	//left bar
	public static final String LEFT_BAR_TYPE 		= "LEFT_BAR_TYPE";
	public static final String LEFT_BAR_EVENT 		= "LEFT_BAR_EVENT";
	public static final String LEFT_BAR_TITLE		= "LEFT_BAR_TITLE";
	//right bar
	public static final String RIGHT_BAR_TYPE 		= "RIGHT_BAR_TYPE";
	public static final String RIGHT_BAR_EVENT 		= "RIGHT_BAR_EVENT";
	public static final String RIGHT_BAR_TITLE		= "RIGHT_BAR_TITLE";

	public static final String SHOW_LEFT_BAR 	= "SHOW_LEFT_BAR";
	public static final String SHOW_RIGHT_BAR 	= "SHOW_RIGHT_BAR";
	public static final String SHOW_TITLE_BAR 	= "SHOW_TITLE_BAR";

	/**
	 * These values match the JSON keys PopMessageBox and PopWindChoice read by literal.
	 */
	public static final String KEY_CHOICEITEM		= "ITEM";
	public static final String KEY_CHOICECALLBACK	= "ONCALLBACK";
	public static final String KEY_MBCONT			= "CONT";
	public static final String KEY_MBTILE			= "TITLE";
	public static final String KEY_MBBTNTXT			= "BTNTXT";
	public static final String KEY_MBCB1			= "CALLBACK1";
	public static final String KEY_MBCB2			= "CALLBACK2";
	public static final String KEY_MBID				= "ID";
	/**
	 * 1 means no top bar: the keyboard height code then skips subtracting it and IsHaveTopBar
	 * returns false.
	 */
	private int mNoTopBarFlag = 0;
	private String mstrPageID = "";
	private String mstrFuncName = "";
	private String mstrCallBack = "";
	private int mProgressWebView=0;
	private String mstrOriPageId = "";
	private String mstrSdxRemark = "";
	private String mstrSdxParam = "";
	/**
	 * Page function run on the back key; set from the bundle, the BackFunc run parameter or a
	 * "SetWebBackFunc" message.
	 */
	private String mBackFunc = "";
	/**
	 * Any value other than "1" lets later deferred-mode activations refresh the page.
	 */
	private String mIsRefresh = "0";
	/**
	 * Kept so ExitView can remove exactly the listener that was added.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = null;
	private int mRedrawView = 0;
	private int mProgressWebViewColor = Color.RED;
	private int mPullMode = 0;
	/**
	 * With StatusBarFlag 1, the keyboard-hidden height subtracts the top bar only when StatusBar
	 * is 0.
	 */
	private int mStatusBarFlag = -1;
	private int mStatusBar = -1;
	private String mZqCode = "";
	private int mSetCode = -1;
	private String mZqName = "";
	/**
	 * Root layout whose onLayout runs the one-time SetWebViewStr on the first changed layout while
	 * mFirstTimeLoad is still set.
	 */
	private class WebLayout extends LinearLayout {
		public WebLayout(Context context) {

			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);

			if(mFirstTimeLoad==true && changed==true && mTdxWebView != null)
			{
				mTdxWebView.SetWebViewStr();
				mFirstTimeLoad = false;
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Last visible height handled; comparing against it stops the listener from resizing again on
	 * the layout pass its own requestLayout triggers.
	 */
	private int usableHeightPrevious = 0;
	/**
	 * Resizes the root view when the soft keyboard opens or closes, so the page stays above the
	 * keyboard. The new height is the visible window height minus the top bar or status bar,
	 * depending on whether the item has a top bar, the API level and translucent status.
	 */
	private void addLayoutListener(final View main) {
		mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (main != null && main.getLayoutParams() != null) {
					ViewGroup.LayoutParams parames = main.getLayoutParams();
					Rect r = new Rect();
					main.getWindowVisibleDisplayFrame(r);
					// With no top bar and a translucent status bar, r.bottom is used so the area
					// under the status bar counts as usable.
					int usableHeightNow = (r.bottom - r.top);
					if (mTdxBaseItemInfo != null && (mTdxBaseItemInfo.HasTopBar() == false || mNoTopBarFlag == 1) && tdxAppFuncs.getInstance().getIsTranslucentStatus()==1) {
						usableHeightNow = (r.bottom);
					}
					if (usableHeightNow != usableHeightPrevious) {
						int totalHeight = main.getRootView().getHeight();
						// The keyboard counts as open above a quarter of the root height: total
						// 2000 and visible 1200 give 800 > 500, open; visible 1900 gives 100,
						// closed.
						int keyboardHeight = totalHeight - usableHeightNow;
						// the soft keyboard is considered shown when it covers more than a quarter of the screen
						if (keyboardHeight > (totalHeight / 4)) {
							// Above API 19 only the top bar is subtracted; on older levels the
							// status bar height is subtracted as well, unless status is
							// translucent for a view without a top bar.
							if (Build.VERSION.SDK_INT > 19) {
								if (mTdxBaseItemInfo != null && (mTdxBaseItemInfo.HasTopBar() == false || mNoTopBarFlag == 1)) {
									parames.height = usableHeightNow;
								}
								else {
									if (mNoTopBarFlag == 1) {
										parames.height = usableHeightNow;
									}
									else {
										parames.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight();
									}

								}
							} else {
								if (mTdxBaseItemInfo != null && (mTdxBaseItemInfo.HasTopBar() == false || mNoTopBarFlag == 1)) {
									if(tdxAppFuncs.getInstance().getIsTranslucentStatus()==1)
									{
										parames.height = usableHeightNow;
									}
									else {
										parames.height = usableHeightNow - StatusBarUtil.getStatusBarHeight(mContext);
									}
								} else {
									parames.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight() - StatusBarUtil.getStatusBarHeight(mContext);
								}
							}
						} else {
							// Keyboard closed: the top bar is subtracted only when StatusBar is 0
							// under StatusBarFlag 1, or when the SubtracTopBar run parameter is
							// "1".
							if(mStatusBarFlag == 1) {
								if(mStatusBar == 0) {
									parames.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight();
								} else {
									parames.height = usableHeightNow;
								}
							} else {
								if(mTdxBaseItemInfo != null && !TextUtils.isEmpty(mTdxBaseItemInfo.getRunParamValue("SubtracTopBar")) && TextUtils.equals(mTdxBaseItemInfo.getRunParamValue("SubtracTopBar"),"1")){
									parames.height = usableHeightNow - tdxAppFuncs.getInstance().GetTopBarHeight();
								} else {
									parames.height = usableHeightNow;
								}
							}
						}

						main.requestLayout();
						usableHeightPrevious = usableHeightNow;
					}
				}
			}

		};

		main.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}

	/**
	 * Any non-zero flag counts as having no top bar.
	 */
	public boolean IsHaveTopBar() {
		if(mNoTopBarFlag == 0) {
			return true;
		} else {
			return false;
		}
	}

	protected String GetCientOperaInfoOtherParam(){
		if(mTdxWebView != null){
			String szUrl = mTdxWebView.getUrl();
			if(szUrl == null){
				szUrl = mszIndexUrl ;
			}
			if(szUrl == null){
				return "";
			}
			szUrl = szUrl.replace(tdxAppFuncs.getInstance().GetUserDataPath()+"webApp/app/","");
			if(szUrl.startsWith("file://")){
				szUrl = szUrl.replaceFirst("file://","");
			}
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("file",szUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject.toString();
		} else {
			return super.GetCientOperaInfoOtherParam();
		}
	}

	@Override
	public JSONObject getZDInfo() {
		return null;
	}

	@Override
	public int GetRegWebType() {
		return 2;
	}

	protected void OpenPEDialog(String szUuid, String szCallBack, String szParam) {
	}

	/**
	 * Rebuilds the layout before loading the given address, passing it through modifyLocalPath
	 * when "functionVersion" module info is non-empty.
	 */
	@Override
	public void onReady(String szUrl) {
		if(mlayout != null){
			mlayout.removeAllViews();
			addWebView();
		}
		if (!TextUtils.isEmpty(tdxAppFuncs.getInstance().QueryModuleInfo("functionVersion", ""))) {
			szUrl = tdxAppFuncs.getInstance().modifyLocalPath(szUrl);
			mTdxWebView.loadUrl(szUrl);
		} else {
			mTdxWebView.loadUrl(szUrl);
		}

	}

	@Override
	public void onResetSize(int contentWidth, float fScreenWidth) {

	}

	@Override
	public void onLoadErr(int errCode, String szDescription) {

	}

	/**
	 * Only "GetLoadUrl" is answered, with the current address or "" when there is no web view; the
	 * unchecked cast assumes the caller asks for a String, and other ids return null.
	 */
	@Override
	public <T> T getTapInfo(String funcId, Object param) {
		if(TextUtils.equals(funcId,"GetLoadUrl")){
			if(mTdxWebView != null){
				return (T) mTdxWebView.getUrl();
			}
			return (T) "";
		}
		return null;
	}

	/**
	 * Activates the view on a "TdxOemActivity" event, but only when TdxSDKMode is configured as 1.
	 */
	@Override
	public void onSendOper(String szOperName, String szIID, String szData) {
		if(TextUtils.isEmpty(szIID)){
			return;
		}
		if(TextUtils.equals(szIID,"TdxOemActivity") && tdxAppFuncs.getInstance().GetQsCfgIntFrame("TdxSDKMode",0) == 1){
			tdxActivity(true);
		}
	}

	@Override
	public void beginLoadUrl(int count) {

	}

	public void SetClickWebBtnListener(ClickWebBtnListener listener)
	{
		mWebBtnListener = listener;
	}

	/**
	 * MSGTYPE is compared case-insensitively; a missing MSGTYPE or PARAM0 throws, is printed, and
	 * the message still reaches the base class.
	 */
	@Override
	protected int onCallBackMsgNotify(JSONObject jsonparam) {
		try {
			String szMsgType = jsonparam.getString("MSGTYPE");
			if (szMsgType
					.equalsIgnoreCase("WebZdyBtnClick")) {
				String szfuncName = jsonparam.getString("PARAM0");
				if (szfuncName != null && !szfuncName.isEmpty()
						&& null != mTdxWebView) {
					String szFuncName = "javascript:" + szfuncName
							+ "()";
					mTdxWebView.loadUrl(szFuncName);
				}
			} else if (szMsgType
					.equalsIgnoreCase("SetWebBackFunc")) {
				// optString gives "" when PARAM0 is missing, which sends the back key down the
				// no-function path.
				mBackFunc = jsonparam.optString("PARAM0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.onCallBackMsgNotify(jsonparam);
	}

	/**
	 * With no page back function, the configured WEBBACKPRESS function is tried first, then the
	 * creator is told and Ret_back runs with the stored anchor. With one, the key is reported
	 * handled at once and the actual step happens in a JavaScript result callback.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if(mBackFunc == null ||mBackFunc.isEmpty() || mTdxWebView == null) {
				boolean bRet = webViewBackFunc();
				if(bRet) {
					return bRet;
				}
				if(mCreatorListener != null) {
					mCreatorListener.OnNotifyCreator("tdxJyWebViewBack","");
				}
				if(mszUpAnchor.equals("NULLANCHOR") == true || mszUpAnchor.length() == 0)
				{
					return false;
				}
				String szJavaScript = "javascript:Ret_back('" + mszUpAnchor + "')";
				mTdxWebView.loadUrl(szJavaScript);
				return true;
			} else {
				// A non-zero setting checks with typeof that the function exists before calling
				// it; zero calls it unchecked.
				int nWebViewUseBack = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWUSEZDYBACKV2", 0);
				String szJavaScript = "javascript:" +mBackFunc+ "()";
				String szJSFunc = String.format("javascript:typeof window.%s",mBackFunc);
				if(nWebViewUseBack != 0) {
					if (mTdxWebView.GetWebView() != null) {
						// call the page's back function only when it is defined, otherwise go back natively
						mTdxWebView.GetWebView().evaluateJavascript(szJSFunc, new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								// evaluateJavascript returns a JSON-encoded string such as
								// "\"function\"", hence contains rather than equals.
								if( value != null && value.contains("function") ) {
									mTdxWebView.loadUrl(szJavaScript);
								} else {
									boolean bRet = webViewBackFunc();
									if(bRet) {
										return ;
									}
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
						});
					}
				} else {
					mTdxWebView.loadUrl(szJavaScript);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true as soon as WEBBACKPRESS is configured, before the page answers; only a result
	 * of "true" means the page handled it, otherwise web history is used, then closing the view,
	 * or the exit prompt on the last view.
	 */
	private boolean webViewBackFunc() {
		String szFunction ;
		szFunction = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WEBBACKPRESS","");
		if(!TextUtils.isEmpty(szFunction) ){
			String szJSFunc = String.format("javascript:%s()",szFunction);
			if (mTdxWebView.GetWebView() != null) {
				mTdxWebView.GetWebView().evaluateJavascript(szJSFunc, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						if( TextUtils.isEmpty(szFunction)  || value == null || !value.equals("true") ) {
							WebView webView = mTdxWebView.GetWebView();
							if (webView != null && webView.canGoBack()) {
								webView.goBack();
							} else {
								// The last view asks to exit the app instead of closing itself.
								if(!tdxAppFuncs.getInstance().GetViewManage().isLastUIView()) {
									Message msg = new Message();
									msg.what = 1342177300;
									msg.arg1 = 1;
									tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
								} else {
									tdxAppFuncs.getInstance().GetTdxAndroidCore().reTurnAskExit();
								}
							}
						}
					}
				});
			}
			return true;
		}
		return false;
	}
}

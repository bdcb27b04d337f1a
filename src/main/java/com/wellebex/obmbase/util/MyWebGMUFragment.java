/*
 * Hosts an H5 page in the WebView that its parent fragment creates, and provides the native half
 * of a JavaScript bridge for that page. onCreateContentView finds the WebView by reflection and
 * installs LightWebViewClient, LightChromeClient, a download listener and two JavaScript
 * interfaces, then sets the cache mode and background colour. After each page finishes, the client
 * injects the LightJSBridge script, and the page uses it to call the @JavascriptInterface methods
 * here. Those calls arrive off the UI thread, so they post their work to the WebView. Header
 * buttons, file-chooser callbacks, the loading dialog, a 60-second timeout and error prompts all
 * share this fragment's fields.
 */
package com.wellebex.obmbase.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brivinix.perssion.PermissionBean;
import com.brivinix.perssion.Perssion;
import com.brivinix.perssion.PerssionCallback;
import com.brivinix.util.LogUtil;
import com.brivinix.util.PermissionConfig;
import com.brivinix.util.log.ObmLog;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.manager.HybridCore;
import com.wellebex.gmubase.network.NetworkManager;
import com.wellebex.gmubase.utils.ScreenShotListenManager;
import com.wellebex.gmubase.webview.IWebviewInterface;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.IHybridPage;
import com.wellebex.gmubase.widget.LightWebView;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.obmbase.activity.PotraitTakePicActivity;
import com.wellebex.obmbase.dialog.DialogTools;
import com.wellebex.plugin.WellebexJSBridge;
import com.wellebex.plugin.JSFileConstants;
import com.wellebex.webgmu.WebGMUFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述： webview封装
 */
public class MyWebGMUFragment extends CommonWebFragment {

	/**
	 * H5 拍照
	 */
	private static final int FILE_CHOOSER_ALBUM_REQUEST_CODE = 10000;// 相册
	/**
	 * These two request codes are the only ones that onActivityResult and onActivityResultAboveL
	 * accept, and any other result passes through untouched.
	 */
	private static final int FILE_CHOOSER_CAMERA_REQUEST_CODE = 10001;// 拍照
	/**
	 * Set to true when the user taps an item in the chooser dialog. The dismiss listener reads it
	 * to decide whether the pending upload must be answered with null, and onShowFileChooser
	 * resets it before each dialog.
	 */
	private boolean H5TakePhotoSelectFlag;// 是否弹框了
	/**
	 * When this is non-null, errorPrompt shows this dialog instead of loading the bundled error
	 * page. This class never assigns it.
	 */
	public AlertDialog.Builder builder;
	/**
	 * Single-Uri file callback, used by onActivityResult only when uploadMessageAboveL is null,
	 * and cleared after one value is delivered.
	 */
	private ValueCallback<Uri> uploadMessage;
	/**
	 * Multi-Uri callback stored by onShowFileChooser. The WebView waits for onReceiveValue on it,
	 * so each path through the chooser answers it once and then drops it.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;
	private String H5TakePhotoCachePath;

	/**
	 * Main-thread handler that runs the load-timeout runnable posted by setHandler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The pending timeout task. setHandler removes it before posting a new one, so at most one
	 * timeout is queued.
	 */
	private Runnable runnable;
	/**
	 * Loading dialog opened in onPageStarted and networkRefresh, and closed on finish, on errors
	 * and on timeout.
	 */
	private ProgressDialog m_pDialog;// 进度框

	/**
	 * Registered as "hsbridge" for the injected script's exec and execSync calls. It stays null
	 * when neither supported constructor is found.
	 */
	private WellebexJSBridge mWellebexJSBridge;
	/**
	 * 存储webgmu头部样式
	 */
	private String mCustomLeftButtonTitle;
	private String mCustomLeftButtonTitle2;
	private Bitmap mCustomLeftButtonBitmap;
	private Bitmap mCustomLeftButtonBitmap2;
	private String mCustomRightButtonTitle;
	private String mCustomRightButtonTitle2;
	private Bitmap mCustomRightButtonBitmap;
	private Bitmap mCustomRightButtonBitmap2;

	private String mCustomLeftButtonAction;// 按钮点击后的操作
	private String mCustomLeftButtonAction2;
	private String mCustomRightButtonAction;
	private String mCustomRightButtonAction2;
	
	/**
	 * Records that the page overrode the pull-to-refresh colour, so the default can be restored
	 * when a different URL starts loading.
	 */
	private boolean mIsModifyPullBackgroundColor = false;
	/**
	 * Records that the page overrode the pull-to-refresh switch, so mPullRefreshEnabled can be
	 * restored on the next different URL.
	 */
	private boolean mIsModifyPullSwitch = false;
	/**
	 * Becomes true once the bridge scripts have been injected. onInVisible sends onPageDisappear
	 * only after that.
	 */
	private boolean mInjectHybridJs = false;
	/**
	 * Makes deviceready trigger onPageAppear only the first time it is called.
	 */
	private boolean mIsFirstLoad = true;
	/**
	 * Time of the last onPause in milliseconds. It is zero until the first pause, so the first
	 * onResume reports the full epoch time as the elapsed period.
	 */
	private long mResumePeriod = 0;
	private int move = 0;
	private static  final String TAG = "MyWebGMUFragment";
	private static final int NEWCONNECT = 0;
	private static final int DISCONNECT = 1;
	private String cookieStr;
	private Boolean flagAlert = false;
	private String mNetWorkType = "wifi";
	private JSONObject mPerformanceResult = null;
	/**
	 * Read from the "observeScreenShot" config flag. When it is true, onInVisible stops and drops
	 * the screenshot listener.
	 */
	private Boolean observeScreenShot = false;

	/**
	 * Cleared in onPageStarted and set on finish or on any error. The timeout runnable shows an
	 * error only while it is still false.
	 */
	boolean isLoadFinish;// 当前页面是否加载结束
	/**
	 * While this is true, setHandler arms no new timeout. networkRefresh and closeH5page clear it.
	 */
	boolean errorAlertIsShow;// 错误对话框是否弹出

	private ScreenShotListenManager mScreenShotListenManager = null;
	/**
	 * Script names injected in this order after each page finishes. onPageFinished matches these
	 * exact strings to choose the script text.
	 */
	String[] mJsToInject = {"hsbridge.js","console.js"};
	/**
	 * One client instance is kept in a field so that onReceivedTitle in the chrome client can
	 * reach it.
	 */
	private LightWebViewClient myWebViewClient = new LightWebViewClient();

	/**
	 * 保存WebView 对象
	 */
	protected WebView currWebView;
	/**
	 * Last URL seen by onPageStarted. It is compared with each new start to decide whether the
	 * previous page's pull-to-refresh overrides must be undone.
	 */
	private String mCurNewUrl;
	
	private OnPageLoadingListener mOnPageLoading = new OnPageLoadingListener();
	/**
	 * Static, so one callback is shared by every instance of this fragment.
	 */
	private static IPluginCallback mPluginCallback;
	public String index_url = "";
	
	public MyWebGMUFragment() {
	}

	public static void setPluginCallback(IPluginCallback pluginCallback){
		mPluginCallback =pluginCallback;
	}

	/**
	 * Returns true only while the page sits at its top edge: scrollY 0 gives true and scrollY 120
	 * gives false.
	 */
	@Override
	public Boolean computeScrollVerticalDistance(){
		return currWebView.getScrollY()<=0 ? true : false;
	}

	/**
	 * Turns an activity result into the Uri array for the WebView file chooser. Album results
	 * collect every ClipData item, and camera results read a file path from the "path" extra and
	 * return it only if that file exists. A cancelled result, or an album intent carrying neither
	 * data nor clips, delivers null, which the WebView treats as no file chosen. The callback is
	 * cleared afterwards so it is never answered twice.
	 */
	private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {//处理H5拍照返回即回调H5 js入口返调
		// Because && binds tighter than ||, this returns when the code is neither chooser code, or
		// when no multi-Uri callback is waiting.
		if (requestCode != FILE_CHOOSER_ALBUM_REQUEST_CODE
				&& requestCode != FILE_CHOOSER_CAMERA_REQUEST_CODE
				|| uploadMessageAboveL == null) {
			return;
		}
		Uri[] results = null;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == FILE_CHOOSER_ALBUM_REQUEST_CODE) {
				if (intent != null) {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}
					// A data string replaces any array built from clip data, so a picker that
					// returns both yields only the single Uri.
					if (dataString != null)
						results = new Uri[] { Uri.parse(dataString) };
				}
			} else {
				// The camera activity reports its saved image as a filesystem path in the "path"
				// extra rather than as the intent data.
				String uri = intent.getStringExtra("path");
				File file = new File(uri);
				if (file.exists()) {
					results = new Uri[] { Uri.fromFile(file) };
				}
			}
		}
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}

	/**
	 * Builds the parent view, then configures the WebView. The clients and JavaScript interfaces
	 * must be in place before the first load so that injected scripts can reach callnativemethod
	 * and hsbridge. If no WebView is found, the view is returned unconfigured.
	 */
	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view =  super.onCreateContentView(inflater, container, savedInstanceState);
		//开启cookie相关功能
		CookieManager.getInstance().setAcceptCookie(true);
		// The parent keeps its WebView in the private field mWebView, so reflection reads it. A
		// failed lookup is printed and leaves currWebView null.
		if (currWebView == null) {
			try {
				Field field = CommonWebFragment.class.getDeclaredField("mWebView");
				if (field != null) {
					field.setAccessible(true);
					Object value = field.get(this);
					if (value!=null&& (value instanceof WebView)) {
						currWebView = (WebView)value;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (currWebView == null) {
			return view;
		}
		// Tags the WebView with this page's id.
		currWebView.setTag(mPageId);
		if(currWebView instanceof LightWebView) {
			LightWebView lightWebView = (LightWebView) currWebView;
			lightWebView.setWebChromeClient(new LightChromeClient());
			lightWebView.setWebViewClient(myWebViewClient);
			lightWebView.setDownloadListener(new MyWebViewDownLoadListener());
			// Exposes this fragment's @JavascriptInterface methods as window.callnativemethod.
			// Every javascript: string built in this class calls back through that name.
			lightWebView.addJavascriptInterface(this,"callnativemethod");
			try {
				// WellebexJSBridge may offer a (Context, WebView) constructor or a (Context,
				// IWebviewInterface) constructor. The first shape that exists is used, and the
				// second only when the view implements IWebviewInterface.
				Constructor constructor = ObmBaseCommonUtils.getWellebexJSBridgeConstruct(WellebexJSBridge.class, Context.class, WebView.class);
				if(constructor!=null) {
					mWellebexJSBridge = (WellebexJSBridge)constructor.newInstance(getActivity(),currWebView);
				} else {
					constructor = ObmBaseCommonUtils.getWellebexJSBridgeConstruct(WellebexJSBridge.class, Context.class, IWebviewInterface.class);
					if(constructor!=null&&(lightWebView instanceof IWebviewInterface)) {
						mWellebexJSBridge = (WellebexJSBridge)constructor.newInstance(getActivity(),(lightWebView));
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			if(mWellebexJSBridge!=null){
				lightWebView.addJavascriptInterface(mWellebexJSBridge,"hsbridge");
			}
			lightWebView.getSettings().setSavePassword(false);
			// When a config is present, disableWebCache forces LOAD_NO_CACHE. Otherwise a
			// connected network uses LOAD_DEFAULT and an offline device reads cached copies first
			// with LOAD_CACHE_ELSE_NETWORK. Connectivity is checked only here, so the mode does
			// not follow later network changes.
			if(mGmuConfig!=null&&mGmuConfig.getConfig()!=null) {
				if(mGmuConfig.getConfig().optBoolean("disableWebCache",false)) {
					lightWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				} else if(NetworkManager.getInstance().isNetworkConnected()) {
					lightWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				} else {
					lightWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				observeScreenShot = mGmuConfig.getConfig().optBoolean("observeScreenShot",false);
			} else {
				if(NetworkManager.getInstance().isNetworkConnected()) {
					lightWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				} else {
					lightWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
			}
			// From API 21, allows mixed HTTP content in compatibility mode and accepts third-party
			// cookies for this WebView.
			if (Build.VERSION.SDK_INT >= 21) {
				lightWebView.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				CookieManager.getInstance()
						.setAcceptThirdPartyCookies(lightWebView, true);
			}
		}
		// Only the key-up of Back is consumed and routed through onBackButtonClicked, which lets
		// the page decide. The key-down returns false and passes on.
		currWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK&&KeyEvent.ACTION_UP==event.getAction()) {
					if(getHeader() != null){
						onBackButtonClicked(getHeader().getBackBtn());
					}
					return true;
				}
				return false;
			}
		});
		// The page's own backgroundColor style wins. Integer.MIN_VALUE marks an unset style, in
		// which case the main config's content backgroundColor is tried, and if that is also unset
		// the WebView keeps its default.
		if(mGmuConfig != null && mGmuConfig.getStyleColor("backgroundColor") != Integer.MIN_VALUE){
			currWebView.setBackgroundColor(mGmuConfig.getStyleColor("backgroundColor"));
		} else {
			GmuConfig config = GmuManager.getInstance().getMainGmuConfig();
			if(config!=null){
				int color = config.getStyleColor("content", "backgroundColor");
				if(color != Integer.MIN_VALUE){
					currWebView.setBackgroundColor(color);
				}
			}
		}

		// Lets audio and video in the page start without a user tap.
		getLightWebView().getSettings().setMediaPlaybackRequiresUserGesture(false);


		this.setAPPStateListener();
		return  view;
	}

	@Override
	protected void onInitPage(){
		super.onInitPage();
		try {
			// Rearranges navigation-bar items in the config before the header reads them. Input
			// param showshare true puts an empty object into left_item and moves the old left_item
			// to left_item2. Otherwise config showShareButton true puts a button titled 分享 into
			// right_item and moves the old right_item to right_item2.
			if(mGmuConfig!=null&&mGmuConfig.getInputParams()!=null&&mGmuConfig.getInputParams().has("showshare") && mGmuConfig.getInputParams().getBoolean("showshare")){
				JSONObject gmuShareButton = new JSONObject();
				JSONObject rightButton = mGmuConfig.getJsonValue("navigationbar", "left_item");
				mGmuConfig.setStringValue("navigationbar", "left_item", gmuShareButton);
				mGmuConfig.setStringValue("navigationbar", "left_item2", rightButton);
			}else if(mGmuConfig!=null&&mGmuConfig.getConfig()!=null){
				if(mGmuConfig.getConfig().has("showShareButton") && mGmuConfig.getConfig().getBoolean("showShareButton")){
					JSONObject rightButton = mGmuConfig.getJsonValue("navigationbar", "right_item");
					JSONObject gmuShareButton = new JSONObject();
					gmuShareButton.putOpt("title", "分享");
					mGmuConfig.setStringValue("navigationbar", "right_item", gmuShareButton);
					mGmuConfig.setStringValue("navigationbar", "right_item2",rightButton);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
	}


	/**
	 * Routes a URL by substring before loading it. Any URL containing .pdf goes to donwloadFile
	 * and is not loaded. A URL containing .doc, .xls or .ppt (which also matches .docx and .xlsx)
	 * is URL-encoded as the src parameter of an online office viewer. Anything else loads as
	 * given. Empty input returns without touching mUrl.
	 */
	@Override
	public void loadUrl(final String tmpurl) {
		if (TextUtils.isEmpty(tmpurl)) {
			return;
		}
		if(tmpurl.contains(".pdf")){
			donwloadFile(tmpurl);
			return;
		}

		else if(tmpurl.contains(".doc")||tmpurl.contains(".xls")||tmpurl.contains(".ppt")){

			// getReallyFileName runs off the UI thread. onPostExecute cuts at the last dot, so
			// report.v2.docx becomes report.v2, and marks the title as custom so later page titles
			// do not replace it.
			AsyncTask<Void,Void,Void> task=new AsyncTask<Void, Void, Void>() {
				String filename=null;
				@Override
				protected Void doInBackground(Void... params) {
					filename=getReallyFileName(tmpurl);
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					if(!TextUtils.isEmpty(filename)){
						isUseCustomTitle = true;
						if(filename.contains(".")){
							filename=filename.substring(0,filename.lastIndexOf("."));
						}
						setTitle(filename);
					}
				}
			};

			task.execute();

			try {
				// If encoding throws, mUrl keeps its previous value and that URL is the one loaded
				// below.
				mUrl="https://view.officeapps.live.com/op/view.aspx?src="+URLEncoder.encode(tmpurl,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			mUrl = tmpurl;
		}

		// Raises the loading flags under the fragment's lock, the same lock that isLoading uses,
		// before the WebView starts.
		synchronized(this) {
			if (mOnPageLoading != null) {
				mOnPageLoading.onLoading(true);
			}
			mIsLoading = true;
		}
		currWebView.loadUrl(mUrl);
	}

	/**
	 * 跳转其他scheme
	 *
	 * @param url
	 */
	public void loadOtherScheme(String url) {
		// Nothing happens when no activity resolves the ACTION_VIEW intent. Parse and launch
		// errors are printed and swallowed.
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (isIntentAvailable(getActivity(), intent)) {
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否存在可以跳转的其他应用
	 *
	 * @param context
	 * @param intent
	 * @return
	 */
	public boolean isIntentAvailable(Context context, Intent intent) {
		// Lists activities under MATCH_DEFAULT_ONLY and returns true when at least one matches.
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}


	/**
	 * Asks the page whether it may go back, and the answer arrives in handleBackButtonEvent. A
	 * page without LightJSBridge throws ReferenceError, which is sent as 'true' so native back
	 * proceeds. Any other script error sends 'false' and keeps the user on the page.
	 */
	@Override
	public void onBackButtonClicked(View view) {
		currWebView
				.evaluateJavascript(
						"try{window.callnativemethod.handleBackButtonEvent(LightJSBridge.pageShouldBack());}catch(e){if(e instanceof ReferenceError){window.callnativemethod.handleBackButtonEvent('true');}else{window.callnativemethod.handleBackButtonEvent('false');}}",
						null);
	}

	/**
	 * Reads document.subtitle. A missing value or a script error reports 'undefined', which
	 * setSubtitle ignores.
	 */
	public void fetchSubtitle() {
		if(currWebView == null){
			return ;
		}
		currWebView
				.loadUrl("javascript:try{window.callnativemethod.setSubtitle(document.subtitle);}catch(e){if(e instanceof ReferenceError){window.callnativemethod.setSubtitle('undefined');}else{window.callnativemethod.setSubtitle('undefined');}}");
	}

	/**
	 * Runs on the bridge thread, so the header change is posted to the header view. The strings
	 * 'undefined' and 'null' and empty text are skipped.
	 */
	@JavascriptInterface
	public void setSubtitle(final String subtitle) {
		if ("undefined".equals(subtitle) || "null".equals(subtitle)
				|| TextUtils.isEmpty(subtitle)) {
			return;
		}
		getHeader().post(new Runnable() {
			@Override
			public void run() {
				getHeader().setSecondTitle(subtitle);
			}
		});
	}

	/**
	 * The check runs on the UI thread after the post. The parent's back handling runs only for
	 * exactly "true" and only while the fragment is still visible.
	 */
	@JavascriptInterface
	public void handleBackButtonEvent(final String result) {
		ObmLog.d(TAG, "handleBackButtonEvent js返回结果 = " + result);
		currWebView.post(new Runnable() {
			@Override
			public void run() {
				if(!isVisible()){
					return;
				}
				if(result.equals("true")){
					if(getHeader() != null){
						MyWebGMUFragment.super.onBackButtonClicked(getHeader().getBackBtn());
					}
				}
			}
		});
	}

	/**
	 * "true" means the page defines onPulldownRefresh. It is called with a callback that ends the
	 * spinner through stopPulldownRefresh. Any other answer reloads the whole WebView.
	 */
	@JavascriptInterface
	public void handlePulldownRefreshEvent(final String result) {
		ObmLog.d(TAG, "handlePulldownRefreshEvent: result = " + result);
		currWebView.post(new Runnable() {
			@Override
			public void run() {
				if(result.equals("true")){
					currWebView.loadUrl("javascript:try{LightJSBridge.onPulldownRefresh(function(){window.callnativemethod.stopPulldownRefresh();})}catch(e){console.log('no defined onPulldownRefresh() function.'); };");
				} else {
					currWebView.reload();
				}
			};
		});

	}

	/**
	 * Ends both the refresh and the load-more spinners. The page calls this through the callback
	 * that handlePulldownRefreshEvent passes in.
	 */
	@JavascriptInterface
	public void stopPulldownRefresh(){
		ObmLog.d(TAG, "stopPulldownRefresh: ");
		currWebView.post(new Runnable() {
			@Override
			public void run() {
				mXPullRefreshView.stopRefresh();
				mXPullRefreshView.stopLoadMore();
			}
		});
	}

	/**
	 * The colour string goes to Color.parseColor on the UI thread, which accepts forms such as
	 * #RRGGBB and #AARRGGBB.
	 */
	@JavascriptInterface
	public void setPulldownRefreshBGColor(final String color){
		ObmLog.d(TAG, "setPulldownRefreshBGColor: color = " + color);
		currWebView.post(new Runnable() {
			@Override
			public void run() {
				setPullBackgroundColor(color);
			}
		});

	}

	/**
	 * Goes through loadUrl so that document routing and the loading flags apply again to mUrl.
	 */
	@JavascriptInterface
	public void reloadCurrentPage(){
		currWebView.post(new Runnable() {
			@Override
			public void run() {
				loadUrl(mUrl);
			}
		});
	}

	/**
	 * Only the exact strings "true" and "false" change the switch. Anything else is ignored.
	 */
	@JavascriptInterface
	public void enablePulldownRefresh(final String enable){
		ObmLog.d(TAG, "enablePulldownRefresh: enable = " + enable);
		currWebView.post(new Runnable() {
			@Override
			public void run() {
				if("true".equals(enable)){
					setPullRefreshSwitch(true);
				}else if("false".equals(enable)){
					setPullRefreshSwitch(false);
				}
			}
		});
	}

	/**
	 * 页面 deviceready 后，首次加载时通知 H5 页面显示
	 */
	@JavascriptInterface
	public void deviceready(final String enable){
		// Posting keeps mIsFirstLoad on the UI thread. deviceready calls after the first one do
		// nothing.
		ObmLog.d(TAG, "deviceready: enable = " + enable);
		currWebView.post(new Runnable() {
			@Override
			public void run() {
				if (mIsFirstLoad) {
					mIsFirstLoad = false;
					notityPageAppear();
				}
			}
		});
	}

	/**
	 * Undoes a page's colour override by returning to transparent, and only if an override was
	 * made.
	 */
	private void recoverBackgroundColor() {
		if(mIsModifyPullBackgroundColor){
			mIsModifyPullBackgroundColor = false;
			mXPullRefreshView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Ignores null and the strings 'undefined' and 'null'. Any other value marks the colour as
	 * overridden so recoverBackgroundColor can undo it.
	 */
	private void setPullBackgroundColor(String color) {
		if(color != null && !"undefined".equals(color) && !"null".equals(color)){
			mIsModifyPullBackgroundColor = true;
			mXPullRefreshView.setBackgroundColor(Color.parseColor(color));
		}
	}

	/**
	 * Restores the pull switch to the parent's mPullRefreshEnabled default, but only after the
	 * page changed it.
	 */
	private void recoverPulldonwRfreshSwitch() {
		if(mIsModifyPullSwitch){
			mIsModifyPullSwitch = false;
			mXPullRefreshView.setPullRefreshEnable(mPullRefreshEnabled);
		}
	}

	private void setPullRefreshSwitch(boolean enable) {
		mIsModifyPullSwitch = true;
		mXPullRefreshView.setPullRefreshEnable(enable);
	}

	/**
	 * After a failed load, a pull retries mFailingUrl. Otherwise the page is asked whether
	 * LightJSBridge.onPulldownRefresh exists, and "true" or "false" is sent to
	 * handlePulldownRefreshEvent.
	 */
	@Override
	public void onRefresh() {
		if (mFailingUrl != null) {
			currWebView.loadUrl(mFailingUrl);
		} else {
			currWebView.loadUrl("javascript:try{if (typeof(LightJSBridge) !== \"undefined\" && LightJSBridge.onPulldownRefresh != undefined ){window.callnativemethod.handlePulldownRefreshEvent(\"true\");}else{window.callnativemethod.handlePulldownRefreshEvent(\"false\");}}catch(e){window.callnativemethod.handlePulldownRefreshEvent(\"false\");}");
		}
	}

	/**
	 * A detached fragment forwards straight to the parent. For "exit", the loading flags are
	 * cleared under the fragment lock and the page manager is told back(0) before the parent still
	 * sees the message.
	 */
	@Override
	public Object onMessage(String action, Object data) {
		if (!isAdded()) {
			return super.onMessage(action, data);
		}
		if ("exit".equals(action)) {

			synchronized (this) {
				if (mOnPageLoading != null) {
					mOnPageLoading.onLoading(false);
				}	
				mIsLoading = false;
			}
			HybridCore.getInstance().getPageManager().back(0);
		}
		return super.onMessage(action, data);
	}

	/**
	 * Only holds the last loading flag it was given. loadUrl, onMessage and the client write it
	 * through onLoading.
	 */
	public class OnPageLoadingListener {
		private boolean idLoading = false;

		public void onLoading(boolean idLoading) {
			this.idLoading = idLoading;
		}
	}

	public void setTitle(String title){
		if(title==null){
			return;
		}
		if("找不到网页".equals(title)){
			return;
		}
		if(title.startsWith("http")||title.startsWith("https")){
		}else{
			// Falls back to this fragment's own id when the current page is not an IHybridPage,
			// which makes the comparison below pass.
			Object obj = HybridCore.getInstance().getPageManager().getCurrentPage();
			String currPageId = mPageId;
			if (obj instanceof IHybridPage) {
				IHybridPage hybridPage = (IHybridPage) obj;
				currPageId = hybridPage.getPageId();
			}
			if (currPageId.equals(mPageId)) {
				if (currWebView != null && currWebView.getUrl() !=null ) {
					if(currWebView.getUrl().equals("http://"+title)){
						super.setTitle("");
					}else if(currWebView.getUrl().equals("https://"+title)) {
						super.setTitle("");
					}else if(currWebView.getUrl().startsWith("file://") && currWebView.getUrl().endsWith(title)){
						super.setTitle("");
					}else{

						super.setTitle(title);
					}
				} else {
					super.setTitle(title);
				}
			}
		}
	}

	@Override
	public void onLeft1ButtonClicked(View view) {
		String action = mCustomLeftButtonAction;
		if (action == null) {
			action = (String) (view.getTag());
		}

		if (!TextUtils.isEmpty(action)) {
			if(action.startsWith("http:")||action.startsWith("https://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			
			}else if(action.startsWith("gmu://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			}else if(action.startsWith("javascript:")){
				currWebView.loadUrl(action) ;
			}

			informationCollect(action, "navi_left_0");
		} else {
			HybridCore.getInstance().getPageManager().back();
		}
	}

	/**
	 * Routes actions like the left button and reports them as navi_right_0. With no action, the
	 * button shares the page: the visible area of the WebView is captured and passed with the
	 * header title and mUrl to a share manager. If the share class is missing, a toast asks for
	 * the share component, and other reflection errors are ignored.
	 */
	@Override
	public void onRight1ButtonClicked(View view) {
		String action = mCustomRightButtonAction;
		if (action == null) {
			action = (String) (view.getTag());
		}
		if (!TextUtils.isEmpty(action)) {
			if(action.startsWith("http:")||action.startsWith("https://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			
			}else if(action.startsWith("gmu://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			}else if(action.startsWith("javascript:")){
				currWebView.loadUrl(action) ;
			}
			informationCollect(action, "navi_right_0");
		} else {
            String title = getHeader().getTitle().toString();
            String url = mUrl;
            // The bitmap matches the WebView size. A 1080x1920 view at 4 bytes per ARGB_8888 pixel
            // takes 8,294,400 bytes.
            Bitmap shareBmp = Bitmap.createBitmap(currWebView.getWidth(), currWebView.getHeight(), Bitmap.Config.ARGB_8888);//创建Bitmap
            Canvas canvas = new Canvas(shareBmp);//初始化Canvas
            // Shifting by the negative scroll offset draws the currently scrolled-to region at 0,0
            // instead of the top of the page.
            canvas.translate(-currWebView.getScrollX(),-currWebView.getScrollY());
            currWebView.draw(canvas);// 将Webview内容画到该 Bitmap 上

            try {
                // The share manager is found by class name and invoked by reflection, so this
                // class has no compile-time dependency on it.
                Class<?> cls = Class.forName("com.wellebex.sharegmu.manager.ShareManager");
                Object shareManager = cls.getMethod("getInstance").invoke(null);
                cls.getMethod("setShareParams",Context.class,String.class,String.class,String.class,Bitmap.class).invoke(shareManager, getActivity(),title,url,"",shareBmp);
                cls.getMethod("showShareDialog").invoke(shareManager);
            } catch (ClassNotFoundException e) {
                Toast.makeText(getActivity(),"请加载分享组件才能进行分享",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e){
            }
        }
	}


	private void informationCollect(String url,String navigation){
		try{
			if(InformationCollection.getInstance() != null){
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("position", navigation);
				if(url != null && url.startsWith("http")){		//start page 为 标示起始页面
					param.put("startpage", url);
					InformationCollection.getInstance().sendEvent("enter_web_external", param);
				}else{
					URI uri = URI.create(url); 		// 本处需要authority和fragment
					String gmuName = uri.getAuthority();
					String gmuPageId = uri.getFragment();
					if(gmuPageId==null||TextUtils.isEmpty(gmuPageId)){
						InformationCollection.getInstance().sendEvent("enter_"+gmuName, param);
					}else {
						InformationCollection.getInstance().sendEvent("enter_"+gmuName+"_"+gmuPageId, param);
					}
				}

			}
			// Repeats the parse only to log the GMU name and page id, whether or not the collector
			// exists.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("position", navigation);
			if(url != null && url.startsWith("http")){		//start page 为 标示起始页面
				param.put("startpage", url);
			}else{
				URI uri = URI.create(url); 		// 本处需要authority和fragment
				String gmuName = uri.getAuthority();
				String gmuPageId = uri.getFragment();
				ObmLog.d(TAG, "informationCollect: gmuName:"+gmuName+" --- gmuPageId:"+gmuPageId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onVisible() {
		super.onVisible();
		
	}

	/**
	 * Page errors are swallowed inside the script, so a page without LightJSBridge is unaffected.
	 */
	public void notityPageAppear() {
		currWebView
				.loadUrl("javascript:try{LightJSBridge.onPageAppear();}catch(e){}");
	}

	/**
	 * With input param noWebCache "true" and history to go back to, switches to cache-first and
	 * jumps back one step fewer than the history size: a list of 4 entries gives
	 * goBackOrForward(-3). After that, the page gets onPageDisappear once the bridge is injected,
	 * unless the page is hidden or this activity has started another one.
	 */
	@Override
	public void onInVisible() {
		try {
			if (mGmuConfig != null && mGmuConfig.getInputParams() != null
					&& mGmuConfig.getInputParams().has("noWebCache")
					&& mGmuConfig.getInputParams().getString("noWebCache").equals("true")) {
				if(currWebView != null && currWebView.canGoBack()) {
					getLightWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
					int count = getLightWebView().copyBackForwardList().getSize();
					currWebView.goBackOrForward(-(count-1));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Both conditions are needed: a hidden page, or an activity that has started another,
		// skips the disappear event.
		if (getActivity() instanceof PageBaseActivity &&
				!HybridCore.getInstance().getPageManager().isHiddenPage(this)) {
			if (mInjectHybridJs&&getActivity() instanceof PageBaseActivity) {
				if(!((PageBaseActivity)getActivity()).isStartedActivity()){
					currWebView
							.loadUrl("javascript:try{LightJSBridge.onPageDisappear();}catch(e){}");
				}
	
			}
		}
		super.onInVisible();
		//仅仅到指定界面进行停止截屏监听监听
		if (observeScreenShot) {
			if (mScreenShotListenManager != null) {
				mScreenShotListenManager.stopListen();
				mScreenShotListenManager = null;
			}
		}
	}

	/**
	 * Passes the time spent paused to the page. A pause at 1000 ms and a resume at 4500 ms gives
	 * onAppResume(3500).
	 */
	@Override
	public void onResume() {
		super.onResume();
		currWebView
				.loadUrl("javascript:try{LightJSBridge.onAppResume("
						+ (System.currentTimeMillis() - mResumePeriod)
						+ ");}catch(e){}");
	}

	@Override
	public void onPause() {
		super.onPause();
		mResumePeriod = System.currentTimeMillis();

	}

	/**
	 * Only the two chooser codes are handled, and the multi-Uri callback takes priority. The
	 * single-Uri path returns the intent's data only for RESULT_OK with a non-null intent,
	 * otherwise null, and then clears the callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//H5拍照返回
		if (requestCode == FILE_CHOOSER_ALBUM_REQUEST_CODE || requestCode == FILE_CHOOSER_CAMERA_REQUEST_CODE) {
			if (uploadMessage == null && uploadMessageAboveL == null)
				return;
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, intent);//高于5.0
			} else if (uploadMessage != null) {
				Uri result = intent == null || resultCode != Activity.RESULT_OK ? null	: intent.getData();
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}

	}

	/**
	 * After the parent's teardown, replaces the page with about:blank so its scripts and media
	 * stop.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (currWebView != null) {
			currWebView.loadUrl("about:blank");
		}
	}

	/**
	 * Fills the first left slot when it is GONE, and otherwise the second slot, overwriting
	 * whatever the second slot held. INVISIBLE counts as occupied. A bitmap takes priority over a
	 * title. The tag becomes strTag when given, or the action otherwise, which the click handlers
	 * use when no custom action is stored. The parent FrameLayout is shown as well.
	 */
	public void addLeftButton(JSONObject button,String strTag, String strTitle,
			Bitmap bitmap, String strAction) {
		if(this.getHeader().getLeftBtn1().getVisibility()==View.GONE) {
			if(getHeader().getLeftBtn1().getParent() instanceof FrameLayout) {
				((FrameLayout)getHeader().getLeftBtn1().getParent()).setVisibility(View.VISIBLE);
			}
			getHeader().getLeftBtn1().setVisibility(View.VISIBLE);
			mCustomLeftButtonTitle = strTitle;
			mCustomLeftButtonBitmap = bitmap;
			mCustomLeftButtonAction = strAction;
			if (mCustomLeftButtonBitmap != null) {
				BitmapDrawable bmpDrawable = new BitmapDrawable(
						mCustomLeftButtonBitmap);
				getHeader().getLeftBtn1().setBackgroundDrawable(bmpDrawable);
				getHeader().getLeftBtn1().setText(null);
			} else if (mCustomLeftButtonTitle != null) {
				getHeader().getLeftBtn1().setText(mCustomLeftButtonTitle);
				getHeader().getLeftBtn1().setBackgroundDrawable(null);
			}
			if (!TextUtils.isEmpty(strTag)) {
				getHeader().getLeftBtn1().setTag(strTag);
				if(getHeader().getLeftBtn1().getParent() instanceof FrameLayout) {
					((FrameLayout)getHeader().getLeftBtn1().getParent()).setVisibility(View.VISIBLE);
				}
			} else {
				getHeader().getLeftBtn1().setTag(mCustomLeftButtonAction);
			}
			getHeader().getLeftBtn1().requestLayout();
		} else {
			if(getHeader().getLeftBtn2().getParent() instanceof FrameLayout) {
				((FrameLayout)getHeader().getLeftBtn2().getParent()).setVisibility(View.VISIBLE);
			}
			getHeader().getLeftBtn2().setVisibility(View.VISIBLE);
			mCustomLeftButtonTitle2 = strTitle;
			mCustomLeftButtonBitmap2 = bitmap;
			mCustomLeftButtonAction2 = strAction;
			if (mCustomLeftButtonBitmap2 != null) {
				BitmapDrawable bmpDrawable = new BitmapDrawable(
						mCustomLeftButtonBitmap2);
				getHeader().getLeftBtn2().setBackgroundDrawable(bmpDrawable);
				getHeader().getLeftBtn2().setText(null);
			} else if (mCustomLeftButtonTitle2 != null) {
				getHeader().getLeftBtn2().setText(mCustomLeftButtonTitle2);
				getHeader().getLeftBtn2().setBackgroundDrawable(null);
			}
			if (!TextUtils.isEmpty(strTag)) {
				getHeader().getLeftBtn2().setTag(strTag);
				if(getHeader().getLeftBtn2().getParent() instanceof FrameLayout) {
					((FrameLayout)getHeader().getLeftBtn2().getParent()).setVisibility(View.VISIBLE);
				}
			} else {
				getHeader().getLeftBtn2().setTag(mCustomLeftButtonAction2);
			}
			getHeader().getLeftBtn2().requestLayout();
		}
	}

	/**
	 * 添加右按钮，第一个右按钮已显示时添加到第二个
	 */
	public void addRightButton(JSONObject button,String strTag, String strTitle,
			Bitmap bitmap, String strAction) {
		// Same slot rule as addLeftButton: the first right button when it is GONE, otherwise the
		// second. Bitmap beats title, and the tag falls back to the action.
		if (getHeader().getRightBtn1().getVisibility()==View.GONE) {
			if(getHeader().getRightBtn1().getParent() instanceof FrameLayout) {
				((FrameLayout)getHeader().getRightBtn1().getParent()).setVisibility(View.VISIBLE);
			}
			getHeader().getRightBtn1().setVisibility(View.VISIBLE);
			mCustomRightButtonTitle = strTitle;
			mCustomRightButtonBitmap = bitmap;
			mCustomRightButtonAction = strAction;
			if (mCustomRightButtonBitmap != null) {
				BitmapDrawable bmpDrawable = new BitmapDrawable(
						mCustomRightButtonBitmap);
				getHeader().getRightBtn1().setBackgroundDrawable(bmpDrawable);
				getHeader().getRightBtn1().setText(null);
			} else if (mCustomRightButtonTitle != null) {
				getHeader().getRightBtn1().setText(mCustomRightButtonTitle);
				getHeader().getRightBtn1().setBackgroundDrawable(null);
			}
			if (!TextUtils.isEmpty(strTag)) {
				getHeader().getRightBtn1().setTag(strTag);
				if(getHeader().getRightBtn1().getParent() instanceof FrameLayout) {
					((FrameLayout)getHeader().getRightBtn1().getParent()).setVisibility(View.VISIBLE);
				}
			} else {
				getHeader().getRightBtn1().setTag(mCustomRightButtonAction);
			}
		} else {
			if(getHeader().getRightBtn2().getParent() instanceof FrameLayout) {
				((FrameLayout)getHeader().getRightBtn2().getParent()).setVisibility(View.VISIBLE);
			}
			getHeader().getRightBtn2().setVisibility(View.VISIBLE);
			mCustomRightButtonTitle2 = strTitle;
			mCustomRightButtonBitmap2 = bitmap;
			mCustomRightButtonAction2 = strAction;
			if (mCustomRightButtonBitmap2 != null) {
				BitmapDrawable bmpDrawable = new BitmapDrawable(
						mCustomRightButtonBitmap2);
				getHeader().getRightBtn2().setBackgroundDrawable(bmpDrawable);
				getHeader().getRightBtn2().setText(null);
			} else if (mCustomRightButtonTitle2 != null) {
				getHeader().getRightBtn2().setText(mCustomRightButtonTitle2);
				getHeader().getRightBtn2().setBackgroundDrawable(null);
			}
			if (!TextUtils.isEmpty(strTag)) {
				getHeader().getRightBtn2().setTag(strTag);
				if(getHeader().getRightBtn2().getParent() instanceof FrameLayout) {
					((FrameLayout)getHeader().getRightBtn2().getParent()).setVisibility(View.VISIBLE);
				}
			} else {
				getHeader().getRightBtn2().setTag(mCustomRightButtonAction2);
			}
		}
	}

	/**
	 * Only a null action falls back to the parent, so an empty string still goes through routing
	 * and is reported as navi_left_1.
	 */
	@Override
	public void onLeft2ButtonClicked(View view) {
		String action = mCustomLeftButtonAction2;
		if (action == null) {
			action = (String) (view.getTag());
		}
		if (action != null) {
			if(action.startsWith("http:")||action.startsWith("https://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			}else if(action.startsWith("gmu://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			}else if(action.startsWith("javascript:")){
				currWebView.loadUrl(action) ;
			}
			informationCollect(action,"navi_left_1");
		} else {
			super.onLeft2ButtonClicked(view) ;
		}
	}

	/**
	 * An action with none of the known prefixes goes to the parent handler and is still reported
	 * as navi_right_1.
	 */
	@Override
	public void onRight2ButtonClicked(View view) {
		String action = mCustomRightButtonAction2;
		if (action == null) {
			action = (String) (view.getTag());
		}
		if (action != null) {
			if(action.startsWith("http:")||action.startsWith("https://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			}else if(action.startsWith("gmu://")){
				GmuManager.getInstance().openGmu(HybridCore.getInstance().getPageManager().getCurrentActivity(), action, null, null);
			}else if(action.startsWith("javascript:")){
				currWebView.loadUrl(action) ;
			}else{
				super.onRight2ButtonClicked(view);
			}
			informationCollect(action,"navi_right_1");
		} else{
			super.onRight2ButtonClicked(view) ;
		}
	}

	/**
	 * 移除左按钮，第二个左按钮显示时优先移除第二个
	 */
	public void removeLeftButton() {
		// Removes the second left button first while it is VISIBLE. The stored title, bitmap and
		// action are cleared so the click handler falls back to the tag.
		if (getHeader().getLeftBtn2().getVisibility() == View.VISIBLE) {
			getHeader().getLeftBtn2().setVisibility(View.GONE);
			getHeader().getLeftBtn2().setText(null);
			getHeader().getLeftBtn2().setBackgroundDrawable(null);
			mCustomLeftButtonTitle2 = null;
			mCustomLeftButtonBitmap2 = null;
			mCustomLeftButtonAction2 = null;
		} else {
			// The first left button is hidden only when its tag is non-null. The tag is cast to
			// String, so it must hold a String.
			if ((String) (getHeader().getLeftBtn1().getTag()) != null) {
				getHeader().getLeftBtn1().setVisibility(View.GONE);
				getHeader().getLeftBtn1().setText(null);
				getHeader().getLeftBtn1().setBackgroundDrawable(null);
				mCustomLeftButtonTitle = null;
				mCustomLeftButtonBitmap = null;
				mCustomLeftButtonAction = null;
			}
		}
	}

	/**
	 * 移除右按钮，第二个右按钮显示时优先移除第二个
	 */
	public void removeRightButton() {
		// Removes the second right button while it is VISIBLE, and otherwise hides the first one
		// with no tag check.
		if (getHeader().getRightBtn2().getVisibility() == View.VISIBLE) {
			getHeader().getRightBtn2().setVisibility(View.GONE);
			getHeader().getRightBtn2().setText(null);
			getHeader().getRightBtn2().setBackgroundDrawable(null);
			mCustomRightButtonTitle2 = null;
			mCustomRightButtonBitmap2 = null;
			mCustomRightButtonAction2 = null;
		} else {
			getHeader().getRightBtn1().setVisibility(View.GONE);
			getHeader().getRightBtn1().setText(null);
			getHeader().getRightBtn1().setBackgroundDrawable(null);
			mCustomRightButtonTitle = null;
			mCustomRightButtonBitmap = null;
			mCustomRightButtonAction = null;
		}
	}

	/**
	 * Returns null when the WebView is missing or is not a LightWebView.
	 */
	public WebView getLightWebView() {
		if (currWebView != null && currWebView instanceof LightWebView) {
			return (LightWebView) currWebView;
		}
		return null;
	}

	/**
	 * Handles downloads started by the page. Only URLs starting with http are fetched, and other
	 * schemes get a toast. The file name comes from Content-Disposition when present, or else from
	 * the last path segment of the URL, and is passed with cookieStr and the URL to
	 * startDownLoadFIile. Any exception shows a failure toast.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, final String contentDisposition, String mimetype,
									long contentLength) {

			LogUtil.info(TAG, "onDownloadStart: url = " + url);
			if (url.startsWith("http")) {
				setDownLoadFinishListener(new CommonWebFragment.DownLoadFinishListener() {
					@Override
					public void downLoadFinish() {
					}
				});
				try {
					String gbkUrl = null;
					// The header is URL-decoded and split on ";". The extended filename*= form
					// keeps the text after its second apostrophe, so filename*=UTF-8''report.pdf
					// gives report.pdf. A plain filename= part drops quotes. When several parts
					// mention filename, the last one wins.
					if (!TextUtils.isEmpty(contentDisposition)) {
						gbkUrl = URLDecoder.decode(contentDisposition, "UTF-8");
						for(String filename:gbkUrl.split(";")){
							if(filename.contains("filename")){
								if(filename.contains("*=")){
									gbkUrl = filename.split("'")[2];
								}else{
									gbkUrl = filename.substring(filename.lastIndexOf("=") + 1).replace("\"", "");
								}
							}
						}
					}
					String fileUrl;
					Uri uri = Uri.parse(url);
					if (TextUtils.isEmpty(gbkUrl)) {
						// Without a header name, /files/a/b.xlsx yields b.xlsx. A header name is
						// also cut after its last slash.
						fileUrl = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
					} else {
						fileUrl = gbkUrl.substring(gbkUrl.lastIndexOf("/") + 1);
					}
					startDownLoadFIile(cookieStr, url, fileUrl);
				} catch (Exception e) {
					e.printStackTrace();
					Toast toast = Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0); // 设置显示位置
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(getActivity(), "暂不支持本地预览......", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0); // 设置显示位置
				toast.show();
			}
		}
	}


	/**
	 * Parses the current WebView URL's query into a map. Only the text between the first and
	 * second '?' is read. Pairs split on '&' and then '=', and values are URL-decoded:
	 * ?a=1&b=x%20y&c gives a=1, b="x y" and c="". A value holding '=' is cut there, so t=a=b gives
	 * t=a.
	 */
	@Override
	public Map<String, String> outputParams() {
		Map<String, String> params = new HashMap<>();
		String[] urls = getWebView().getUrl().split("\\?");
		if (urls.length > 1) {
			String[] param = urls[1].split("&");
			for (String s : param) {
				String[] ps = s.split("=");
				if(ps.length>1){

					params.put(ps[0], URLDecoder.decode(ps[1]));
				}else{
					params.put(ps[0], "");
				}

			}
		}

		return params;
	}

	/**
	 * Synchronized on the fragment, so it waits for the synchronized(this) blocks in loadUrl and
	 * onMessage.
	 */
	@Override
	public synchronized boolean isLoading() {
		return super.isLoading();
	}

	/**
	 * Follows the page life cycle for the fragment. It starts the loading dialog and timeout,
	 * injects bridge scripts when a page finishes, turns main-frame failures into errorPrompt, and
	 * decides which URLs leave the WebView.
	 */
	private class LightWebViewClient extends WebViewClient {
		/**
		 * clearHistory() only sets this flag. The history is wiped when the next page finishes, so
		 * the page just loaded stays as the only entry.
		 */
		private boolean clearHistory = false;
		public void clearHistory() {
			clearHistory = true;
		}

		/**
		 * Marks the page as loading and notifies the progress listener. The dialog and timer
		 * errors inside are swallowed.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (onPorgressLintenr != null) {
				onPorgressLintenr.onStart();
			}
			ObmLog.d(TAG, "onPageStarted-- url = " + url);
			isLoadFinish = false;// 页面未加载完成
			// A dialog and the 60-second timer start only when no dialog is showing. The host
			// intent extra needShowLoading set to false suppresses the dialog while the timer
			// still runs.
			try {
				//加载前，如果没有提示框就 开始加载转圈
				if(m_pDialog==null||!m_pDialog.isShowing()){
					if(getActivity().getIntent().getBooleanExtra("needShowLoading",true)) {
						m_pDialog = DialogTools.progressDialog(getActivity(), "正在加载 请稍后...");
					}
					setHandler();//启动60秒超时定时器
				}
				boolean isNetworkConnected = NetworkManager.getInstance().isNetworkConnected();//当前网络是否连接
				// Inside the client, this is the LightWebViewClient, so this block locks the
				// client object rather than the fragment.
				synchronized (this){
					if (mOnPageLoading != null) {
						mOnPageLoading.onLoading(true);
					}
					mIsLoading = true;
				}
				/** 当前页面加载的URL地址*/
				if(mCurNewUrl==null){
					// The first start only records mUrl. A later start on a different URL restores
					// the default pull colour and switch before remembering that URL.
					mCurNewUrl = mUrl;
				}else if(mCurNewUrl!=null&&!mCurNewUrl.equals(url)){//当前加载的url和mUrl的不相同时
					recoverBackgroundColor();
					recoverPulldonwRfreshSwitch();
					mCurNewUrl = url;
				}
			} catch (Exception e) {
			}

		}

		/**
		 * Closes the dialog, marks the load finished and stops the spinners. It then sets the
		 * title, injects the bridge and any appended script.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (onPorgressLintenr != null) {
				onPorgressLintenr.onEnd();
			}
			ObmLog.d(TAG, "onPageFinished: url = " + url);
			DialogTools.closeProgressDialog(m_pDialog);//关闭等待的转圈
			isLoadFinish = true;// 页面加载完成状态

			// Clearing history here, after the new page is committed, keeps that page while
			// dropping the older entries.
			if (clearHistory) {
				clearHistory = false;
				currWebView.clearHistory();
			}

			// A URL with a '#' also sends onSinglePageFinished with the URL to onMessage.
			if(url.contains("#")){
				onMessage("onSinglePageFinished", url);
			}
			try {
				Activity activity = getActivity();
			} catch (Exception ex) {

			}
			synchronized (this) {
				if (mOnPageLoading != null) {
					mOnPageLoading.onLoading(false);
				}
				mIsLoading = false;
			}
			mXPullRefreshView.stopRefresh();
			mXPullRefreshView.stopLoadMore();
			LightWebView webView = (LightWebView) getLightWebView();
			String title = webView.getTitle();
			if(!isUseCustomTitle) {//没有使用自定义标题的时候
				if( webView.getUrl()!=null&&!TextUtils.isEmpty(title)&&!webView.getUrl().contains(title)) {
					if(!isUseCustomTitle) {
						if (isPage()) {
							if (!isPreLoad()) {
								setTitle(title);
							}
							save2GmuConfig("title", title);
						}
					}
				}
				fetchSubtitle();
			}

			try {
				// Injection runs unless the config sets injectHybridJs to false. The inlined
				// hsbridge.js defines window.LightJSBridge once per document, and a second run
				// only logs. Its call() stores each callback under ids hsbcb_1, hsbcb_2 and so on,
				// and callbackFromNative deletes an entry unless keepalive is set. console.js is
				// injected only with enableConsole, and otherwise an empty string is evaluated.
				if(mGmuConfig.getConfig()==null||!mGmuConfig.getConfig().has("injectHybridJs")||mGmuConfig.getConfig().getBoolean("injectHybridJs")){
					for (int i = 0; i < mJsToInject.length; i++) {
						String js="";
						if(mJsToInject[i].equals("console.js")&&mGmuConfig.getConfig()!=null&&mGmuConfig.getConfig().has("enableConsole")&&mGmuConfig.getConfig().getBoolean("enableConsole")){
							js = JSFileConstants.Console;
						}else if(mJsToInject[i].equals("hsbridge.js")){
							js = "(function(){var url=window.location.href;if(window.LightJSBridge){console.log(\"hsbridge,has loaded hsbridge.js!\"+url);return}else{console.log(\"hsbridge,first load hsbridge.js!\"+url)}window.LightJSBridge={call:call,callSync:callSync,callbackFromNative:callbackFromNative,pageShouldBack:pageShouldBack,setPulldownRefreshBGColor:setPulldownRefreshBGColor,switchPulldownRefresh:switchPulldownRefresh,reloadCurrentPage:reloadCurrentPage};var callbacks={};var uniqueId=1;function call(action,param,callback){var callbackId=\"hsbcb_\"+(uniqueId++);callbacks[callbackId]=callback;hsbridge.exec(url,action,callbackId,JSON.stringify(param))}function callSync(action,param){var data=hsbridge.execSync(url,action,JSON.stringify(param));var result=JSON.parse(data);return result}function callbackFromNative(callbackid,result,keepalive){if(callbackid){var callback=callbacks[callbackid];if(!callback){return}callback(result);if(!keepalive){delete callbacks[callbackid]}}}function pageShouldBack(){return\"true\"}function setPulldownRefreshBGColor(color){try{window.callnativemethod.setPulldownRefreshBGColor(color)}catch(e){console.log(e)}}function switchPulldownRefresh(on){try{window.callnativemethod.enablePulldownRefresh(on)}catch(e){console.log(e)}}function reloadCurrentPage(){try{window.callnativemethod.reloadCurrentPage()}catch(e){console.log(e)}}function sendDeviceReadyEvent(){var event=document.createEvent(\"Events\");event.initEvent(\"deviceready\",false,false);document.dispatchEvent(event)}sendDeviceReadyEvent()})();";
						}
						currWebView.evaluateJavascript(js, null);
					}
					mInjectHybridJs = true;
				}
				// Runs unless enableInjectRemoteScript is false. An append_script input param is
				// added as a script element at the end of body, and the page then fetches it.
				if(mGmuConfig.getConfig()==null||!mGmuConfig.getConfig().has("enableInjectRemoteScript")||mGmuConfig.getConfig().getBoolean("enableInjectRemoteScript")) {
					if (mGmuConfig.getInputParams() != null && mGmuConfig.getInputParams().has("append_script")) {
						String base = "var newscript = document.createElement(\"script\");";
						// 脚本地址作为 JS 字符串字面量转义后拼接
						base += "newscript.src=" + JSONObject.quote(mGmuConfig.getInputParams().optString("append_script")) + ";";
						base += "document.body.appendChild(newscript);";
						currWebView.evaluateJavascript(base,null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (getActivity()!=null&&!getActivity().isFinishing()) {
				final SharedPreferences preferences = getActivity()
						.getSharedPreferences("gmu", Context.MODE_PRIVATE);
				String cb_str = "";
				if (!TextUtils.isEmpty(cb_str)) {
					final JSONObject jsonob = new JSONObject();
					try {
						jsonob.put("", preferences.getString("", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					SharedPreferences.Editor editor = preferences.edit();
					editor.remove("");
					editor.apply();
					currWebView.postDelayed(new Runnable() {
						@SuppressLint("NewApi")
						public void run() {
							String currWeb_call_script_str = "try{LightJSBridge.onAppJump("
									+ jsonob.toString() + ");}catch(e){}";
							currWebView.evaluateJavascript(
									currWeb_call_script_str, null);
						}
					}, 1000);
				}
			}
		}

		/**
		 * Any HTTP error status closes the dialog and marks the load finished, which stops the
		 * timeout from firing. Only a main-frame response shows the error prompt, so a failing
		 * image does not replace the page.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
				LogUtil.info(TAG, "onReceivedHttpError: StatusCode = " + errorResponse.getStatusCode());
			}
			DialogTools.closeProgressDialog(m_pDialog);
			isLoadFinish = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (request.isForMainFrame()) {
					errorPrompt(view);
				}
			}	
		}

		/**
		 * Debuggable builds cancel the request. Release builds cancel with a toast, except for one
		 * hard-coded package name. That package hands the SslErrorHandler by reflection to its own
		 * HttpUtils.sslErrorHandle and leaves the outcome to it, and a reflection failure cancels.
		 * If the package info lookup fails, the default WebViewClient handling applies.
		 */
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			LogUtil.info(TAG, "onReceivedSslError ");
			if (error != null) {
				LogUtil.info(TAG, "onReceivedSslError: url = " + error.getUrl());
			}
			String pkgName = getActivity().getPackageName();
			PackageManager pm = getActivity().getPackageManager();
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(pkgName,
						PackageManager.GET_META_DATA);
				if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					handler.cancel();
				} else {
					if("com.wellebex.obm.android.lxzq".equals(pkgName)) {
						try {
							Class clazz = Class.forName("com.wellebex.obm.android.lxzq.HttpUtils");
							Method method = clazz.getMethod("sslErrorHandle", SslErrorHandler.class);
							method.invoke(clazz, handler);

						} catch (Exception e) {
							e.printStackTrace();
							handler.cancel();
						}
					}else {
						handler.cancel();
						Toast.makeText(getContext(), "https证书异常", Toast.LENGTH_LONG).show();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				super.onReceivedSslError(view, handler, error);
			}
		}

		/**
		 * Request-based error callback for API 23 and above. Only main-frame failures show the
		 * prompt.
		 */
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			ObmLog.d(TAG, "onReceivedError-M--:" + error.getErrorCode());
			ObmLog.d(TAG, "onReceivedError-M:" + request.getUrl().getPath());
			DialogTools.closeProgressDialog(m_pDialog);
			isLoadFinish = true;
			if (request.isForMainFrame()) {
				errorPrompt(view);
			}
		}
		/**
		 * From API 23, the request-based overload's super call also reaches this method. Returning
		 * early there prevents a second error prompt for the same failure.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			DialogTools.closeProgressDialog(m_pDialog);
			isLoadFinish = true;
			ObmLog.d(TAG, "onReceivedError failingUrl= " + failingUrl);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return;
			}
			ObmLog.d(TAG, "onReceivedError:errorCode = " + errorCode);
			errorPrompt(view);
		}

		/**
		 * Both overloads return the default result, so every request loads from the network
		 * unchanged.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
														  WebResourceRequest request) {
			 return super.shouldInterceptRequest(view, request);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
														  String url) {

			 return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			if (url != null && url.startsWith("gmu://")) {
				GmuManager.getInstance().openGmu(getActivity(), url);

				return true;
			}
			// Uses a case-insensitive endsWith, so a query string prevents a match: a.pdf?x=1
			// loads in the WebView.
			if (url.toLowerCase().endsWith(".pdf")
					|| url.toLowerCase().endsWith(".doc")
					|| url.toLowerCase().endsWith(".docx")
					|| url.toLowerCase().endsWith(".xls")
					|| url.toLowerCase().endsWith(".xlsx")
					|| url.toLowerCase().endsWith(".jpg")
					|| url.toLowerCase().endsWith(".jpeg")
					|| url.toLowerCase().endsWith(".png")
					|| url.toLowerCase().endsWith(".gif")) {
				// If the current page is not a WebGMUFragment, the URL is still consumed, with no
				// download.
				if (HybridCore.getInstance().getPageManager().getCurrentPage() instanceof WebGMUFragment) {
					((WebGMUFragment) HybridCore.getInstance().getPageManager().getCurrentPage()).donwloadFile(url);
				}
				return true;
			}else if (url.startsWith("tel:")) {
                /*
                 * Dispatch call.
                 */
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
					LogUtil.info(TAG,
							"shouldOverrideUrlLoading Call tel " + e.getMessage());
				}
				return true;
			} else if (url.startsWith("geo:")) {
                /*
                 * Display map at URL.
                 */
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
					LogUtil.info(TAG, "shouldOverrideUrlLoading Error showing map " + url
							+ ": " + e.toString());
				}
				return true;
			} else if (url.startsWith("mailto:")) {
                /*
                 * Send email.
                 */
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
					LogUtil.info(TAG, "shouldOverrideUrlLoading Error sending email " + url
							+ ": " + e.toString());
				}
				return true;
			} else if (url.startsWith("sms:")) {
                /*
                 * Send sms.
                 */
				try {
					// Get address
					int parmIndex = url.indexOf('?');
					// The address runs from after "sms:" to the first '?', so sms:12345?body=hi
					// gives 12345. A query starting with body= becomes the sms_body extra.
					String address = parmIndex == -1 ? url.substring(4) : url.substring(4, parmIndex);
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));

					// If body, then set sms body
					String query = Uri.parse(url).getQuery();
					if (query != null) {
						if (query.startsWith("body=")) {
							intent.putExtra("sms_body", query.substring(5));
						}
					}
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
					LogUtil.info(TAG, "Error sending sms " + url + ":" + e.toString());
				}
				return true;
			} else if (url.startsWith("market:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException e) {
					LogUtil.info(TAG, "Error loading Google Play Store: " + url
							+ " err + " + e.getMessage());
				}
				return true;
			} else if (url.startsWith("file://") || url.startsWith("data:")) {
                /*
                 * Allow all file types to be loaded within the App
                 */
			} else if (url.startsWith("http") || url.startsWith("gap")|| url.startsWith("file")) {
				// Plain web navigation defers to the default WebViewClient decision.
				ObmLog.d(TAG, "shouldOverrideUrlLoading 无法处理了，走系统url = " + url);
				return super.shouldOverrideUrlLoading(view, url);
			}else { // Intercept other custom scheme link
				// A custom scheme is always consumed. It opens externally only when some activity
				// resolves it, and errors are printed.
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if (isIntentAvailable(getActivity(), intent)) {
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;

		}

		private void showErrorPage() {
		}

		private void showUnauthorizedPage() {
		}
	}
	
	/**
	 * Shows the external builder dialog when one is set. Otherwise it loads the bundled error.html
	 * with this fragment exposed as "hs", which gives that page this fragment's JavaScript
	 * interface methods such as networkRefresh and closeH5page. Any failure clears the alert flag
	 * and finishes the activity.
	 */
	public void errorPrompt(WebView view) {
		try {
			if( builder != null){
				builder.show();
				errorAlertIsShow = true;// 错误提示框已弹出
			}else{
				// Registered before loading so the interface is present when error.html runs.
				view.addJavascriptInterface(this, "hs");
				view.loadUrl("file:///android_asset/error.html");
			}
		} catch (Exception e) {
			errorAlertIsShow = false;
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Arms a load timeout, replacing any pending one. Nothing is armed while an error alert is
	 * showing. When it fires before the page finishes, the dialog closes and errorPrompt runs.
	 */
	public void setHandler() {
		if (!errorAlertIsShow) {
			if(handler != null){
				handler.removeCallbacks(runnable);
				runnable = null;
			}else{
				handler = new Handler();
			}
			runnable = new Runnable() {
				@Override
				public void run() {
					if (!isLoadFinish) {
						DialogTools.closeProgressDialog(m_pDialog);
						errorPrompt(getLightWebView());
					}
				}
			};
			// 60000 ms gives the page 60 seconds from this call to finish loading.
			handler.postDelayed(runnable, 60000);
		}
	}

	/**
	 * Reloads the URL saved under Set_WebUrl in shared preferences, with an empty string when it
	 * is missing. Clearing errorAlertIsShow first lets setHandler arm the timer again.
	 */
	@JavascriptInterface
	public void networkRefresh() {
		errorAlertIsShow = false;// 用户点击按钮之后开启定时器
		final String refreshUrl = (String) SharedPreferencesUtils.getParam(getActivity(), "Set_WebUrl",	"" + "");
		// Bridge calls arrive off the UI thread, so the WebView and dialog work runs through
		// runOnUiThread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				currWebView.loadUrl(refreshUrl);
				isLoadFinish = false;
				if(m_pDialog == null || !m_pDialog.isShowing()){
					m_pDialog = DialogTools.progressDialog(getActivity(), "正在加载 请稍后...");
					setHandler();
				}
			}
		});
	}

	/**
	 * Clears the alert flag and finishes the hosting activity.
	 */
	@JavascriptInterface
	public void closeH5page() {
		errorAlertIsShow = false;
		getActivity().finish();
	}

	/**
	 * Chrome-side callbacks: full-screen video, file choosing, progress, console capture, alerts,
	 * titles and geolocation prompts.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	class LightChromeClient extends WebChromeClient {
		private View mCustomView;
		private CustomViewCallback mCustomViewCallback;

		/**
		 * A second request while a custom view is showing is refused at once. Otherwise the view
		 * fills webgmuContentLayout. The pull view, header, tab bar and fill view are hidden,
		 * immersive mode is turned on and the orientation is forced to landscape. onHideCustomView
		 * reverses these steps.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return ;
			}
			mCustomView = view;
			mCustomView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
			webgmuContentLayout.addView(mCustomView);
			mCustomViewCallback = callback;
			mXPullRefreshView.setVisibility(View.GONE);
			setImmersiveMode(true);
			if (mSetTabBarStatus != null) {
				mSetTabBarStatus.setStatus(0);// 全屏时隐藏底部栏
			}
			getHeader().setVisibility(View.GONE);
			((PageBaseActivity) getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		/**
		 * Immersive mode is turned off only when statusBar is 0, and the header returns only when
		 * titlebarStatus is 0, so pages that hid them keep them hidden. The orientation is always
		 * set back to portrait.
		 */
		@Override
		public void onHideCustomView() {
			mXPullRefreshView.setVisibility(View.VISIBLE);
			if (mCustomViewCallback != null) {
				mCustomViewCallback.onCustomViewHidden();
			}
			mCustomView.setVisibility(View.GONE);
			webgmuContentLayout.removeView(mCustomView);
			mCustomViewCallback.onCustomViewHidden();
			mCustomView = null;
			if(statusBar == 0)
				setImmersiveMode(false);
			if (mSetTabBarStatus != null) {
				mSetTabBarStatus.setStatus(1);// 退出全屏时恢复底部栏
			}
			if (titlebarStatus == 0) {
				getHeader().setVisibility(View.VISIBLE);
				((PageBaseActivity) getActivity()).getBaseLayout().getfillEmptyPostionView().setVisibility(View.VISIBLE);
			}
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		/**
		 * Stores the callback and offers camera or album. Item 0 is the camera, so which == 0
		 * gives isAlbum false. Returning true tells the WebView that this code will answer the
		 * callback.
		 */
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			uploadMessageAboveL = filePathCallback;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle("请选择")
					.setItems(new String[]{"相机","相册"}, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							H5TakePhotoSelectFlag = true;
							openImageChooserActivity(which == 0?false:true);
						}
					});
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(!H5TakePhotoSelectFlag){
						uploadMessageAboveL.onReceiveValue(null);
					}
				}
			});
			// Dismiss also fires after a choice, so the flag is reset here before showing. The
			// listener then answers null only when the dialog closes without a selection.
			H5TakePhotoSelectFlag = false;
			builder.show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			if (onPorgressLintenr != null) {
				onPorgressLintenr.onPorgress(progress);
			}
		}

		/**
		 * ERROR messages go by reflection to a log collector, with a leading "Uncaught " removed,
		 * so "Uncaught TypeError: x" becomes "TypeError: x". A missing collector is logged and
		 * ignored. With enableConsole, LOG and ERROR messages are also appended to a JSON-style
		 * array in the webconsole preferences under console.
		 */
		@SuppressLint("NewApi")
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			try {
				if(consoleMessage!=null&&!TextUtils.isEmpty(consoleMessage.message())&&consoleMessage.messageLevel().toString().equals("ERROR")){
					try {
						String matchMessage = consoleMessage.message();
						if(matchMessage.startsWith("Uncaught ")){
							matchMessage =matchMessage.substring("Uncaught ".length());
						}
						JSONObject msgJSONObject = new JSONObject();
						msgJSONObject.put("msg",matchMessage);
						msgJSONObject.put("crashSource",consoleMessage.sourceId());
						msgJSONObject.put("line", consoleMessage.lineNumber());
						msgJSONObject.put("col", "");

						msgJSONObject.put("error",matchMessage + "\n line:" + consoleMessage.lineNumber()
								+ " \n source:"+consoleMessage.sourceId());
						String toString = System.currentTimeMillis()+"";
						msgJSONObject.put("crashType", "WEB_JS");
						msgJSONObject.put("crashTime", toString);
						Class clazz = Class.forName("com.wellebex.logcollector.LogCollector");
						Object object = clazz.getMethod("getInstance").invoke(null);
						clazz.getMethod("uploadJsonException", JSONObject.class).invoke(object, msgJSONObject);
					} catch (Exception e) {
						LogUtil.info(TAG, "onConsoleMessage: ex = " + e.getMessage());
					}
				}
				if(mGmuConfig.getConfig()!=null&&mGmuConfig.getConfig().has("enableConsole")&&mGmuConfig.getConfig().getBoolean("enableConsole")){
					String s = "";
					// 判断message级别
					if (consoleMessage.messageLevel().toString().equals("LOG")) {
						s = "{" + "\"level\":\"INFO\"" + "," + "\"log\":"
								+ "\"" + consoleMessage.message() + "\"" + "}";

					} else if (consoleMessage.messageLevel().toString()
							.equals("ERROR")) {
						s = "{" + "\"level\":"
								+ "\"" + consoleMessage.messageLevel() + "\""
								+ ","
								+ "\"log\":"
								+ "\""
								+ consoleMessage.message() + "\"" + "}";
					}

					// Appends to the stored array by removing its closing bracket and adding
					// ",entry]", so [A] becomes [A,B]. An empty store starts a new array [A].
					if (!s.equals("")) {
						SharedPreferences webconsolePreferences = HybridCore.getInstance().getPageManager().getCurrentActivity().getSharedPreferences("webconsole", 0);
						if (!"".equals(webconsolePreferences.getString("console", ""))) {
							s = webconsolePreferences.getString("console", "").substring(0,webconsolePreferences.getString("console", "").length() - 1)
									+ "," + s + "]";
							SharedPreferences.Editor editor = webconsolePreferences.edit();
							editor.putString("console", s);
							editor.commit();
						} else {
							SharedPreferences.Editor editor = webconsolePreferences.edit();
							editor.putString("console", "[" + s + "]");
							editor.commit();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return super.onConsoleMessage(consoleMessage);
		}

		/**
		 * Every alert's JsResult is confirmed at once. Only when flagAlert is set is the message
		 * appended to the webconsole store and true returned, and flagAlert is then cleared so
		 * just one alert is captured. Otherwise false leaves the alert to default handling.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url,
								 String message, JsResult result) {
			try {
				if (flagAlert) {
					String s = "{" + "\"level\":\"INFO\"" + "," + "\"log\":"
							+ "\"" + message + "\"" + "}";
					if (!s.equals("")) {
						SharedPreferences webconsolePreferences = HybridCore.getInstance().getPageManager().getCurrentActivity().getSharedPreferences("webconsole", 0);
						if (!"".equals(webconsolePreferences.getString("console",""))) {
							s = webconsolePreferences.getString("console", "")
									.substring(
											0,
											webconsolePreferences.getString(
													"console", "").length() - 1)
									+ "," + s + "]";
							SharedPreferences.Editor editor = webconsolePreferences.edit();
							editor.putString("console", s);
							editor.commit();
						} else {
							SharedPreferences.Editor editor = webconsolePreferences.edit();
							editor.putString("console", "[" + s + "]");
							editor.commit();
						}
					}
					JSONObject result1 = new JSONObject();
					JSONArray result_jsonarray = new JSONArray();
					JSONObject hh_json = new JSONObject();
					hh_json.put("level", "INFO");
					hh_json.put("log", message);
					result_jsonarray.put(hh_json);
					result1.put("result", result_jsonarray);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result.confirm();
			if (flagAlert) {
				flagAlert = false;
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Below API 23, a title of exactly "401" calls showUnauthorizedPage. Titles then follow
		 * the same custom-title, page and preload rules as onPageFinished, and setTitle filters
		 * them further.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				if ("401".equals(title)) {
					myWebViewClient.showUnauthorizedPage();
				}
			}
			if(!isUseCustomTitle) {
				if (isPage()) {
					if (!isPreLoad()) {
						setTitle(title);
					}
					save2GmuConfig("title", title);
				}
			}
		}

		/**
		 * A missing or finishing activity denies at once. Otherwise the user decides, and retain
		 * is always false, so the prompt comes back for every request.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			Activity activity = getActivity();
			if (activity == null || activity.isFinishing()) {
				callback.invoke(origin, false, false);
				return;
			}
			new AlertDialog.Builder(activity)
					.setMessage(origin + " 请求获取您的位置信息")
					.setCancelable(false)
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}
	}

	/**
	 * The camera path first needs the camera and photo-storage permissions through Perssion.check.
	 * Only on grant does PotraitTakePicActivity start, with cameraType -1. The album path starts
	 * an image picker directly.
	 */
	private void openImageChooserActivity(boolean isAlbum) {//isAlbum true相册 false相机
		if (!isAlbum) {  //相机
			List<PermissionBean> list = new ArrayList<>();
			list.add(new PermissionBean(Manifest.permission.CAMERA, PermissionConfig.getName(OBMResourceHolder.currActivity(),"photo_camera"),PermissionConfig.getDes(OBMResourceHolder.currActivity(),"photo_camera")));
			list.add(new PermissionBean(ObmBaseCommonUtils.getPhotoPermission(), PermissionConfig.getName(OBMResourceHolder.currActivity(),"photo_storage"),PermissionConfig.getDes(OBMResourceHolder.currActivity(),"photo_storage")));
			Perssion.check(getActivity(), list,new PerssionCallback() {
				@Override
				public void onGranted() {
					// Started from the activity, so the result reaches this fragment's
					// onActivityResult only if the activity forwards it.
					Intent i = new Intent(getActivity(), PotraitTakePicActivity.class);
					i.putExtra("cameraType",-1);
					getActivity().startActivityForResult(i, FILE_CHOOSER_CAMERA_REQUEST_CODE);
				}
			});
		} else { //相册
			Intent i = new Intent(Intent.ACTION_PICK, null);
			i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			getActivity().startActivityForResult(i, FILE_CHOOSER_ALBUM_REQUEST_CODE);
		}
	}


	private void setAPPStateListener() {
		boolean b = getActivity() instanceof PageBaseActivity;
	}

	/**
	 * onStart runs at page start, onEnd at page finish, and onPorgress receives the
	 * WebChromeClient progress from 0 to 100.
	 */
	public interface IHttpListenr {//页面加载状态 成功失败、进度条显示隐藏
		void onStart();

		void onEnd();

		void onPorgress(int li);
	}

	/**
	 * May be null, so every caller checks it before use.
	 */
	IHttpListenr onPorgressLintenr;

	public void setOnPorgressLintenr(IHttpListenr onPorgressLintenr) {
		this.onPorgressLintenr = onPorgressLintenr;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}

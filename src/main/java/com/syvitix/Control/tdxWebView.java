/*
 * Wraps an Android WebView in a PullToRefreshWebView container and connects page JavaScript to the
 * host app. It sets up WebSettings, a WebViewClient and a WebChromeClient, and exposes a
 * "tdx_java" object whose methods turn page calls into Handler messages. Those messages go either
 * to mLocalHander, whose handleMessage switches on msg.what and passes work to the owner view, the
 * native core or the parent mHandler, or straight to mHandler. Loads pass through
 * loadUrlwithResult, which adds parameters in AddUrlParameter, fills #…# placeholders in
 * ReplaceUrl and skips a repeat of the current URL in cache mode. The WebView can be created at
 * construction or later, once the container is on screen, with the pending URL held in mstrLoadUrl
 * until then; destroy tears everything down and destroys the WebView one second later.
 */
package com.syvitix.Control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewBaseLifeState;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxExActionResultListener;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV2.tdxProgressWebview;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxQsTrade.tdxQsTradeInfo;
import com.syvitix.tdxQsTrade.tdxQsTradeManager;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxFileOp;
import com.syvitix.tdxUtil.tdxLevel2UserInfoUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxcfg.tdxTaapiCfgProcess;
import com.syvitix.tdxcfg.tdxTaapiCluster;
import com.syvitix.toolbar.UITopBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses can take any mLocalHander message first by overriding tdxWebViewHandleMessage, and
 * CreateTdxWebViewV2 builds the V2 subclass by reflection when it is packaged. On the
 * IRegWebInterface side, GetRegWebType reports 2 and the data callbacks at the end of the class
 * are empty.
 */
public class tdxWebView extends tdxTxInterface implements ITdxWebViewInterface,IRegWebInterface
{
	/**
	 * Codes for mLocalHander. The JavaScript bridge and the menu handler post them, and
	 * handleMessage mostly turns them into open-view messages for the parent mHandler or into
	 * notifications to the owner view. Codes that have no case in the switch, such as
	 * MSG_JYNOLOGIN, MSG_SETLOGINFLAG or MSG_SENDFILE, fall through to default and do nothing
	 * unless a subclass handles them in tdxWebViewHandleMessage.
	 */
	public static final int MSG_JYNOLOGIN=1;
	public static final int MSG_JYDL=2;
	public static final int MSG_L2DL=3;
	public static final int MSG_TOYZZZ=4;
	public static final int MSG_QCHC=5;
	public static final int MSG_RELOGINL2=6;
	public static final int MSG_HQPZ=7;
	public static final int MSG_JYZHGL=8;
	public static final int MSG_WTMR=9;
	public static final int MSG_WTMC=10;
	public static final int MSG_TCJY=11;
	public static final int MSG_SJWTKTQR=12;
	public static final int MSG_DZQMYDS=13;
	public static final int MSG_SETLOGINFLAG=14;
	public static final int MSG_WEBVIEWACTIVITY=15;
	public static final int MSG_OPENSCOLLJY=16;
	public static final int MSG_WTCH=17;
	public static final int MSG_SDJY=18;
	public static final int MSG_MSGZXLOGIN=19;
	public static final int MSG_SSGGDL=20;
	public static final int MSG_LOADZXG=21;
	public static final int MSG_TODYZZZ=22;
	public static final int MSG_QQWT=23;
	public static final int MSG_SENDFILE=800; //发送文件
		
    /**
     * Bundle keys shared by the messages built here. NDKPTR carries mViewPtr, so native calls such
     * as nativeJsTpReq and nativeJsWebReqWebId receive the handle of the view that issued the
     * request.
     */
    public static final String NDKPTR="ndkPtr";
	public static final String DEL="del";
	public static final String TARGET="target";
    public static final String OEMFLAG="oemflag";
	public static final String GET="get";
	public static final String STORE_TYPE="LocalStorageType";
	public static final String SET="set" ;
	public static final String CALLBACK="callback" ;
	public static final String ID="id";
	public static final String FUNCID="funcid" ;
	public static final String FUNCNAME="name";
	public static final String FUNCDATA="data" ;
	public static final String KEY="key";
	public static final String VALUE="value";
	public static final String TDXWEBID="tdxWebId";
	/**
	 * Target names matched in Android_SendData. TARGET_JY selects the branch that splits szOper at
	 * its first colon and compares the head with NAME_JY. TARGET_TP and TARGET_LOCAL select the
	 * native and the local dispatch messages. These fields are not final.
	 */
	public static String TARGET_JY="JY";
	public static String NAME_JY="FuncID";
	public static String TARGET_TP="TP";
	public static String TARGET_LOCAL="Local";
	public static String NAME_HQ="HQ";
	/**
	 * Menu ids compared case-insensitively with the id argument of Android_WebMenu. GN_GD and
	 * GN_XJY share the last branch, which then decides by szParam1 and szAction.
	 */
	public static final String JF_TARGET="2";
	public static final String GN_FL="1";
	public static final String GN_WEB="2";
	public static final String GN_ZX="3";
	public static final String GN_JYWEB="4";
	public static final String GN_FIXBLOCK="5";
	public static final String GN_ZXWEB="6";
	public static final String GN_XJY="7";
	public static final String GN_NETZXWEB="8";
	public static final String GN_ZX2GGVIEW="9";
	public static final String GN_GD="0";
	public static final String GN_SUBCODE="21";
	public static final String PHONE_ATYPE="340";
	/**
	 * Static, so every instance shares it. The first constructor to find it empty adds four PUL:
	 * names, and later instances leave it unchanged.
	 */
	public static ArrayList<String> mLocalFuncList=new ArrayList<String>();
	public static String DFH_URL="";
	//自定义javascript 桥接名称
	private static final String THIRD_PARTY_JS_BRIDGE_NAME = "tdxThirdPartyJsBridge";
	protected static Animation animation;
	/**
	 * Shared across instances. mSccdMap is filled once by InitCdInfo. mSyJyParam holds a copy of
	 * the last bundle that Android_WebMenu built on its function path, and GetSyJyParam returns
	 * it.
	 */
	protected static HashMap<String, Integer> mSccdMap;
	protected static Bundle mSyJyParam;
	protected tdxWebView mThisObj;
	private OnLoadFinishListener loadListener;
	// 全屏播放时的视图及回调
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private ITdxWebViewInterface.OntdxWebViewClientListener mtdxWebViewClientListener;
	/**
	 * Start page. SetIndexUrl stores it after ToolUtil.ConvertUrlPath, and SetWebViewStr loads it
	 * with the URL parameters added.
	 */
	protected String  mszIndexUrl="";
	private tdxZdyListViewClickProcess  mTdxZdyListViewClickProcess;// 代码列表点击处理
	protected UIViewBase.tdxViewOemListener mOemListener = null;
	protected PullToRefreshWebView mPullToRefreshWebView=null;
	protected WebView mWebView = null;
	protected Context mContext = null;
	protected Handler mHandler = null;
	protected boolean mbUsePullToRefresh = false;
	/**
	 * Opaque native handle of the owning view. It is copied into request bundles under NDKPTR, and
	 * ReSetViewInfo can replace it.
	 */
	protected long mViewPtr = 0;
	protected int mTdxWebId = 0;
	protected tdxWebViewListener mTdxWebViewListener = null;
	protected UIViewBase mOwnerView = null;
	/**
	 * When true, loadUrlwithResult and IsNeedReload treat a URL whose parameterized form equals
	 * mszCurUrl as already loaded and skip it.
	 */
	protected boolean mbCacheMode = true; //是否自动过滤相同URL
	/**
	 * Parameterized form of the last URL that loadUrlwithResult passed to mWebView.loadUrl.
	 * javascript: calls, SetWebViewStr and the deferred-creation loads do not update it, so after
	 * those it can lag behind the page actually shown.
	 */
	protected String mszCurUrl = ""; //当前URL
	protected int mOemWebFlag=0;
	public boolean mFromWoHtml=false;
	/**
	 * Scroll target for MSG_WEBVIEWACTIVITY. It starts at 1, and that case only ever writes 1 or
	 * -1, choosing 1 while the value is positive.
	 */
	protected int mAcitivePos=1;
	/**
	 * URL waiting for a WebView. loadUrlwithResult parks the converted URL here while mWebView is
	 * null, IsNeedCreateWebView and ForceCreateWebView load it once the WebView exists, and a
	 * completed loadUrlwithResult sets it to null.
	 */
	public String mstrLoadUrl = "";
	/**
	 * Last non-javascript URL that AddUrlParameter saw before adding parameters. onSendOper
	 * reloads it when the theme changes, so that the new color parameter is applied.
	 */
	private String mstrRawUrl = "";
	protected tdxWebViewInterface mTdxWebViewJsListener = null;
	protected tdxWebViewCtroller mTdxWebViewCtroller = null;
	/**
	 * Set by onReceivedError and cleared by onPageStarted. onPageFinished removes the error page
	 * only when no error arrived after the page started.
	 */
	private boolean mbShowErrorView = false;
    
    //未取到行情连接的IP数据时，使用配置中的默认行情地址
	private tdxTaapiCfgProcess mTdxTaapiCfgProcess = null;
	/**
	 * Fallback host for #HQIP# and #HQPORT#, taken from the first host of cluster "100" in the
	 * taapi configuration. It is kept so that the configuration is loaded again only while no
	 * address has been found.
	 */
	private String mdefaultHqIp = "";
	private String mdefaultHqPort = "";

    // 指定当前显示的代码信息
    private String  mCurName = "";
    private String  mCurCode = ""; // 当前股票代码
    private int     mCurSetCode = 0; // 当前股票集合市场
	
	//替换#INITINFO#使用的信息
	private String mInitInfoForReplace="";

	//手动指定的默认颜色
	private String mstrDefaultColor="";

    //是否使用web的title
    private boolean mbUseWebTitle = false;
    
    //允许指定使用zip文件来加载指定的网页
    private boolean mbUseZipHtmlFile = false;
    
    // 是否已经释放
    private boolean mbIsDestroyed = false;

    private WebChromeClient mMyWebChromeClient = null;
    
    // 进度条
    private tdxProgressWebview mProgressView = null;

    //webview 错误页面
    private View mErrorView = null;
    /**
     * Only the value 1 changes anything here: onReceivedError then hides the WebView and shows the
     * page built by ShowErrorView in its parent. Any other value keeps the WebViewClient default.
     */
    private int mWebViewErrorStyle = 0; //0:默认错误 1:显示无网络错误显示页面

    //自定义javascript 桥接对象
    private TdxThirdPartyJsBridge mThirdPartyJsBridge = null;

	public Handler mLocalHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 子类已处理则不再处理
			if (tdxWebViewHandleMessage(msg) > 0) {
				return;
			}
			switch (msg.what) {
				// If IsJyLogin(-1) is false, the TM_LOGIN action starts. Otherwise the parent
				// handler is asked to open a view with arg1 1361051648 and arg2 4.
				case MSG_JYDL: {
					if (!tdxAppFuncs.getInstance().IsJyLogin(-1)) {
						JyFuncManage jyFuncManage = new JyFuncManage(mContext);
						new Bundle();
						jyFuncManage.ProcessJyAction("TM_LOGIN", null, null);
						break;
					}
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 1361051648;
					openMsg.arg2 = 4;
					mHandler.sendMessage(openMsg);
					break;
				}
				// Acts only while IsJyLogin(-1) is false: it notifies the root view with 8234 and
				// runs TM_LOGIN with loginaction 7. When already logged in, nothing happens here.
				case MSG_L2DL: {
					if (!tdxAppFuncs.getInstance().IsJyLogin(-1)) {
						tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8234, null);
						JyFuncManage jyFuncManage = new JyFuncManage(mContext);
						Bundle bund = new Bundle();
						bund.putInt("loginaction", 7);
						jyFuncManage.ProcessJyAction("TM_LOGIN", null, bund);
					}
					break;
				}
				// Asks the parent to open a view. MSG_TODYZZZ below sends the same what and arg1
				// but adds DYHYZZZFLAG to the bundle.
				case MSG_TOYZZZ: {
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 1363148800;
					openMsg.arg2 = 2;
					mHandler.sendMessage(openMsg);
					break;
				}
				case MSG_QCHC:
					Toast.makeText(mContext, "缓存文件已清除!", Toast.LENGTH_SHORT).show();
					break;
				// Notifies the root view with 8232, then asks the parent to open the same view
				// that the FGN_L2DL branch of Android_WebMenu opens directly when GetXtState(10)
				// is 1.
				case MSG_RELOGINL2: {
					tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8232, null);
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg2 = 4;
					openMsg.arg1 = 789839872;
					mHandler.sendMessage(openMsg);
					break;
				}
				case MSG_HQPZ:
					if (mOwnerView != null) {
						mOwnerView.SendNotify(1342177400, 0, 0, 0L);
					}
					break;
				case MSG_JYZHGL: {
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 1663041536;
					openMsg.arg2 = 2;
					mHandler.sendMessage(openMsg);
					break;
				}
				// Reuses the bundle from Android_SendData, which holds zqdm and domain. It adds
				// fromksmm and mmflag 0 and forwards the bundle as 1342177403. MSG_WTMC below does
				// the same with mmflag 1, and it writes rzrqflag false over any value the sender
				// set.
				case MSG_WTMR: {
					Bundle data = msg.getData();
					data.putBoolean("fromksmm", true);
					data.putInt("mmflag", 0);
					Message openMsg = new Message();
					openMsg.what = 1342177403;
					openMsg.setData(data);
					mHandler.sendMessage(openMsg);
					break;
				}
				case MSG_WTMC: {
					Bundle data = msg.getData();
					data.putBoolean("fromksmm", true);
					data.putBoolean("rzrqflag", false);
					data.putInt("mmflag", 1);
					Message openMsg = new Message();
					openMsg.what = 1342177403;
					openMsg.setData(data);
					mHandler.sendMessage(openMsg);
					break;
				}
				case MSG_TCJY:
					new JyFuncManage(mContext).ProcessJyAction("TM_TCJY", null, null);
					break;
				// Shows the ErrorInfo text that Android_SendData took from the first object of
				// szRequest, if there is one. It then notifies the owner with arg1, which is the
				// parsed code or 1 when parsing failed. Without an owner view nothing happens at
				// all.
				case MSG_SJWTKTQR:
					if (mOwnerView != null) {
						Bundle data = msg.getData();
						if (data != null) {
							String szErrorInfo = data.getString("ErrorInfo");
							if (szErrorInfo != null && !szErrorInfo.isEmpty()) {
								mOwnerView.tdxMessageBox(szErrorInfo);
							}
						}
						mOwnerView.SendNotify(1342177405, msg.arg1, 0, 0L);
					}
					break;
				case MSG_DZQMYDS:
					if (mOwnerView != null) {
						mOwnerView.SendNotify(1342177406, msg.arg1, 0, 0L);
					}
					break;
				// Runs 50 ms after WebViewActivity is called and scrolls the WebView to (0,
				// mAcitivePos).
				case MSG_WEBVIEWACTIVITY:
					if (mAcitivePos > 0) {
						mAcitivePos = 1;
					} else {
						mAcitivePos = -1;
					}
					mWebView.scrollTo(0, mAcitivePos);
					break;
				case MSG_OPENSCOLLJY: {
					Bundle data = msg.getData();
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 1361051648;
					openMsg.arg2 = 2;
					openMsg.setData(data);
					mHandler.sendMessage(openMsg);
					break;
				}
				// The notification code depends on IsUseFrameV3. The bundle comes from the CCXJHK
				// target of Android_SendData and carries toxych, xychparam and xychtype unchanged.
				case MSG_WTCH: {
					Bundle data = msg.getData();
					Message openMsg = new Message();
					if (tdxAppFuncs.getInstance().IsUseFrameV3()) {
						openMsg.what = 1342177431;
					} else {
						openMsg.what = 1342177415;
					}
					openMsg.setData(data);
					mHandler.sendMessage(openMsg);
					break;
				}
				// Only while IsJyLogin(-1) is true does the native root receive 16665; otherwise a
				// toast is shown.
				case MSG_SDJY: {
					if (tdxAppFuncs.getInstance().IsJyLogin(-1)) {
						tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(16665, "");
						break;
					}
					Toast.makeText(mContext, "交易未登陆!", Toast.LENGTH_SHORT).show();
					break;
				}
				case MSG_MSGZXLOGIN: {
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 1661140992;
					openMsg.arg2 = 2;
					mHandler.sendMessage(openMsg);
					break;
				}
				case MSG_SSGGDL: {
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 268566528;
					openMsg.arg2 = 2;
					mHandler.sendMessage(openMsg);
					break;
				}
				// Reads the list from GetZxgInfo, a JSON array of [setcode, code] arrays, reshapes
				// each entry into an object and passes the result to the page callback. For
				// example [[1,"A1"]] becomes [{"setcode":1,"stockcode":"A1"}], and the page
				// receives callback('[{"setcode":1,"stockcode":"A1"}]'). If the text is not such
				// an array, the JSONException is printed and the callback is never called.
				case MSG_LOADZXG: {
					// 将自选股列表回传给网页
					String szCallBack = msg.getData().getString("callback");
					String szZxgInfo = tdxAppFuncs.getInstance().GetZxgInfo();
					try {
						JSONArray zxgArray = new JSONArray(szZxgInfo);
						JSONArray resultArray = new JSONArray();
						int length = zxgArray.length();
						for (int i = 0; i < length; i++) {
							JSONArray itemArray = zxgArray.getJSONArray(i);
							JSONObject itemJson = new JSONObject();
							itemJson.put("setcode", itemArray.get(0));
							itemJson.put("stockcode", itemArray.get(1));
							resultArray.put(itemJson);
						}
						String szJs = "javascript:" + szCallBack + "('" + resultArray.toString() + "')";
						mWebView.loadUrl(szJs);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case MSG_TODYZZZ: {
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 1363148800;
					openMsg.arg2 = 2;
					Bundle bund = new Bundle();
					bund.putString("DYHYZZZFLAG", "DYH");
					openMsg.setData(bund);
					mHandler.sendMessage(openMsg);
					break;
				}
				case MSG_QQWT: {
					Message openMsg = new Message();
					openMsg.what = 1342177281;
					openMsg.arg1 = 1377894400;
					openMsg.arg2 = 2;
					openMsg.setData(msg.getData());
					mHandler.sendMessage(openMsg);
					break;
				}
				// Native request for target TP. Android_SendData posts this only when szOper and
				// szRequest are both non-null; a null callback has already been turned into an
				// empty string.
				case 1342177358: {
					String szId = msg.getData().getString("id");
					String szName = msg.getData().getString("name");
					String szData = msg.getData().getString("data");
					String szCallBack = msg.getData().getString("callback");
					long ptr = msg.getData().getLong(NDKPTR);
					tdxAppFuncs.getInstance().GetTdxAndroidCore().nativeJsTpReq(szId, szName, szData, szCallBack, ptr);
					break;
				}
				// Sets the top bar title to name, then runs the action in param1 with webpage and
				// the whole bundle. The senders are the XY* targets of Android_SendData and the
				// GN_JYWEB and function branches of Android_WebMenu.
				case 1342177371: {
					Bundle data = msg.getData();
					if (data != null) {
						String szAction = data.getString("param1");
						String szWebPage = data.getString("webpage");
						String szName = data.getString("name");
						UITopBar topBar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar();
						if (topBar != null) {
							topBar.SetToolBarText(szName);
						}
						new JyFuncManage(mContext).ProcessJyAction(szAction, szWebPage, data);
					}
					break;
				}
				// Handles target Local. The four strings go into slots 0 to 3 of a tdxParam (type
				// 3), so the owner receives them as one object. Known PUL: names get their own
				// notification codes; FuncId:openurl, PUL:TdxLocalStorage and LoadLocalFile are
				// handled here; every other name is forwarded with 1342177374. Without an owner
				// view the message is dropped, including the names handled here.
				case 1342177374: {
					Bundle data = msg.getData();
					String szId = data.getString("id");
					String szName = data.getString("name");
					String szData = data.getString("data");
					String szCallBack = data.getString("callback");
					tdxParam param = new tdxParam();
					param.setTdxParam(0, 3, szId);
					param.setTdxParam(1, 3, szName);
					param.setTdxParam(2, 3, szData);
					param.setTdxParam(3, 3, szCallBack);
					if (mOwnerView == null) {
						break;
					}
					if (szName.equals("PUL:tdxWebLoad")) {
						mOwnerView.SendNotify(1342181496, param, mTdxWebId);
						break;
					}
					// Accepted and ignored.
					if (szName.equals("PUL:tdxBackCommit")) {
						break;
					}
					if (szName.equals("PUL:get_img_config")) {
						mOwnerView.SendNotify(1342181504, param, mTdxWebId);
						break;
					}
					if (szName.equals("PUL:ToGesture")) {
						mOwnerView.SendNotify(1342181507, param, mTdxWebId);
						break;
					}
					if (szName.equals("PUL:EmailYYM")) {
						mOwnerView.SendNotify(1342181508, param, mTdxWebId);
						break;
					}
					if (szName.equals("PUL:Query_GD")) {
						mOwnerView.SendNotify(1342181505, param, mTdxWebId);
						break;
					}
					if (szName.equals("PUL:tdxOpenChoiceDlg")) {
						mOwnerView.SendNotify(1342181497, param, mTdxWebId);
						break;
					}
					if (szName.equals("PUL:tdxMessageBox")) {
						mOwnerView.SendNotify(1342181499, param, mTdxWebId);
						break;
					}
					// The URL to open arrives in the callback string, not in data. After the VIEW
					// intent starts, 1342177300 goes to the parent handler.
					if (szName.equalsIgnoreCase("FuncId:openurl")) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						intent.setData(Uri.parse(szCallBack));
						mContext.startActivity(intent);
						mHandler.sendEmptyMessage(1342177300);
						break;
					}
					// data is a JSON array whose first object carries LocalStorageType, key and
					// value. key and value are themselves JSON object texts indexed "0", "1" and
					// so on, and for set, key i is stored with value i. Example: key
					// {"0":"a","1":"b"} and value {"0":"x","1":"y"} store a=x and b=y. get answers
					// callback('{"a":…,"b":…}'). Any other type, not only del, removes the listed
					// keys.
					if (szName.equalsIgnoreCase("PUL:TdxLocalStorage")) {
						// 本地存储 set/get/del
						try {
							JSONObject storageJson = (JSONObject) new JSONArray(szData).get(0);
							String szType = storageJson.optString(STORE_TYPE);
							String szKey = storageJson.optString(KEY);
							String szValue = storageJson.optString(VALUE);
							JSONObject keyJson = new JSONObject(szKey);
							JSONObject valueJson = null;
							// A value that is not a JSON object leaves valueJson null. That ends a
							// set without storing anything, while get and the remove path do not
							// need the value.
							try {
								valueJson = new JSONObject(szValue);
							} catch (Exception e) {
							}
							// The loops run over the number of keys. If value has fewer indices
							// than key, getString throws at the first missing index: the pairs
							// before it are already stored, and the rest are dropped by the outer
							// catch.
							int length = keyJson.length();
							if (szType.equals(SET)) {
								if (valueJson == null) {
									break;
								}
								for (int i = 0; i < length; i++) {
									keyJson.getString("" + i).toString();
									valueJson.getString("" + i).toString();
									tdxAppFuncs.getInstance().SetValue(keyJson.getString("" + i).toString(),
											valueJson.getString("" + i).toString());
								}
								break;
							}
							if (szType.equals(GET)) {
								JSONObject resultJson = new JSONObject();
								for (int i = 0; i < length; i++) {
									resultJson.put(keyJson.getString("" + i).toString(),
											tdxAppFuncs.getInstance().GetValue(keyJson.getString("" + i).toString()));
								}
								String szJs = "javascript:" + szCallBack + "('" + resultJson.toString() + "')";
								mWebView.loadUrl(szJs);
								break;
							}
							for (int i = 0; i < length; i++) {
								tdxAppFuncs.getInstance().RemoveValue(keyJson.getString("" + i).toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
					if (szName.equalsIgnoreCase("LoadLocalFile")) {
						// 只读取网页目录(webApp/app)内的文件,目录外的文件返回空
						String szFile = "";
						// isInsideDir checks szData against the web root under the user data path.
						// A path outside it, or a read error, leaves szFile empty, and the
						// callback still fires with that empty text.
						try {
							if (tdxFileOp.isInsideDir(new File(szData), tdxAppFuncs.getInstance().GetUserDataPath() + tdxAppFuncs.APPCFG_WEBROOT)) {
								szFile = tdxFileOp.getInstance().LoadFile(szData);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The answer has the form callback('id','name',0,'content'). CRLF and LF
						// are removed, so the content fits on one JavaScript line.
						String szJs = "javascript:" + szCallBack + "('" + szId + "','" + szName + "',0,'"
								+ szFile.replaceAll("\r\n", "").replaceAll("\n", "") + "')";
						mWebView.loadUrl(szJs);
						break;
					}
					// Any other Local name goes to the owner with the same code, so the owner can
					// handle names this class does not know.
					mOwnerView.SendNotify(1342177374, param, mTdxWebId);
					break;
				}
				case 1342177410:
					if (mOwnerView != null) {
						mOwnerView.SendNotify(1342177410, null, 0L);
					}
					break;
				case 1342177413:
					if (mOwnerView != null) {
						Bundle data = msg.getData();
						String szAction = data.getString("action");
						String szActionParam = data.getString("actionparam");
						mOwnerView.SendNotify(1342177413, szAction, szActionParam, 0L);
					}
					break;
				case 1342177432:
					if (mOwnerView != null) {
						mOwnerView.SendParentNotify(msg);
					}
					break;
				// Generic request that Android_SendData posts when no target was given; the target
				// is then HQ. Unlike 1342177358, it also passes the web id read from TDXWEBID.
				case 1342177366: {
					String szId = msg.getData().getString("id");
					String szName = msg.getData().getString("name");
					String szData = msg.getData().getString("data");
					String szCallBack = msg.getData().getString("callback");
					String szTarget = msg.getData().getString("target");
					long ptr = msg.getData().getLong(NDKPTR);
					int iWebId = msg.getData().getInt(TDXWEBID);
					tdxAppFuncs.getInstance().GetTdxAndroidCore().nativeJsWebReqWebId(iWebId, szTarget, szId, szName, szData,
							szCallBack, ptr);
					break;
				}
				// Runs the action with param2 as its second argument and no bundle.
				case 1342177367: {
					Bundle data = msg.getData();
					String szAction = data.getString("action");
					data.getString("param1");
					String szParam2 = data.getString("param2");
					new JyFuncManage(mContext).ProcessJyAction(szAction, szParam2, null);
					break;
				}
				// The domain chooses the view: 9999 to 11000 inclusive opens 789184512, and any
				// other value opens 537395200. For example, domain 10004 (SPE_GN in mSccdMap)
				// takes the first view and domain 3 the second. The GN_FL and GN_SUBCODE branches
				// of Android_WebMenu post this.
				case 1342177368: {
					Bundle data = msg.getData();
					int domain = data.getInt("domain");
					if (domain >= 9999 && domain <= 11000) {
						tdxAppFuncs.getInstance().OpenMainView(789184512, 2, data);
						break;
					}
					tdxAppFuncs.getInstance().OpenMainView(537395200, 2, data);
					break;
				}
				// Sent when a menu finds IsJyLogin(-1) false. The root view is notified only while
				// this WebView has an owner view.
				case 1342177392:
					if (mOwnerView != null) {
						tdxAppFuncs.getInstance().GetRootView().SendNotify(268464148, 0, 1, 0L);
					}
					break;
				// Sent when IsTradeLock is true. LockJy is called in place of opening the
				// requested function.
				case 1342177393:
					tdxAppFuncs.getInstance().LockJy();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Fallback for the SetWebCall names that this class does not handle itself.
	 */
	private ITdxWebViewInterface.tdxWebCallListener mWebCallListener = null;

	//是否自动添加URL参数
	private boolean mbNeedUrlParam = true;
    
    /**
     * Posts code 1342177359 with the id, mOemWebFlag, the callback and the view handle.
     * mLocalHander's own switch has no case for this code, so it only has an effect if a subclass
     * handles it in tdxWebViewHandleMessage. Always returns 1.
     */
    protected int JsUinfoReq(String szId,String szFuncCallBack)
    {
    	Message msg=new Message();
		msg.what=1342177359;
		Bundle bund=new Bundle();
		if(szFuncCallBack==null)
			szFuncCallBack="";
		bund.putString("id",szId);
		bund.putInt("oemflag", mOemWebFlag);
		bund.putString("callback", szFuncCallBack);
		bund.putLong(NDKPTR, mViewPtr);
		msg.setData(bund);
		mLocalHander.sendMessage(msg);
    	return 1;
    }
    /**
     * Flattens the JSON array into key=value text with parseJsonMulti and posts code 1342177292.
     * Like JsUinfoReq and JsJyQqReq, this code has no case in mLocalHander's switch and depends on
     * the subclass hook. A null callback becomes an empty string.
     */
    protected int JsJyReq(String szUrl,int iFuncID,String sz,String szFuncCallBack)
    {
    	String parseSz=parseJsonMulti(sz);
    	Message msg=new Message();
		msg.what=1342177292;//发送交易请求
		Bundle bund=new Bundle();
		if(szFuncCallBack==null)
			szFuncCallBack="";
		bund.putString("id",szUrl);
		bund.putInt("funcid",iFuncID);
		bund.putString("data",parseSz);
		bund.putString("callback",szFuncCallBack);
		bund.putLong(NDKPTR, mViewPtr);
		msg.setData(bund);
		mLocalHander.sendMessage(msg);
    	return 1;
    }

	/**
	 * Here funcid holds the option string, which starts with option_tdxqq:, and not a number. data
	 * is the raw request text.
	 */
	protected int JsJyQqReq(String szUrl,String szoptionparam,String onqq,String szFuncCallBack)
	{
		Message msg=new Message();
		msg.what=1342177440;//发送交易请求
		Bundle bund=new Bundle();
		if(szFuncCallBack==null)
			szFuncCallBack="";
		bund.putString("id",szUrl);
		bund.putString("funcid",szoptionparam);
		bund.putString("data",onqq);
		bund.putString("callback",szFuncCallBack);
		bund.putLong(NDKPTR, mViewPtr);
		msg.setData(bund);
		mLocalHander.sendMessage(msg);
		return 1;
	}
	public void WebViewActivity()
	{
		Message msg=new Message();
		msg.what=MSG_WEBVIEWACTIVITY;
		mLocalHander.sendMessageDelayed(msg,50);
	}
    // 构造函数
    public tdxWebView()
    {
    }

    /**
     * Order matters here. The controller, the config flags and the shared tables are set up first,
     * then the PullToRefreshWebView and its listeners. Only then is mWebView taken from the
     * container, and SetWebViewCont runs last because it configures mWebView and installs its
     * clients.
     */
    public tdxWebView(Handler handler, Context context, UIViewBase ownView, long ptr,int iwebid)  
    {
		mTdxZdyListViewClickProcess= (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
		mThisObj = this;
    	mTdxWebViewCtroller = new tdxWebViewCtroller(context, handler, this);
		// A non-zero USEZIPHTML makes shouldInterceptRequest serve missing file: pages from the
		// tdxZipHtml package.
		if (0 != tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEZIPHTML",0)) {
			mbUseZipHtmlFile = true;
		}
		mWebViewErrorStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWERRORSTYLE", 0);
		InitCdInfo();
		//先增加几个功能
		if(mLocalFuncList.isEmpty())
		{
			mLocalFuncList.add("PUL:tdxWebLoad");
			mLocalFuncList.add("PUL:tdxBackCommit");


			mLocalFuncList.add("PUL:tdxOpenChoiceDlg");
			mLocalFuncList.add("PUL:tdxMessageBox");
		}
    	mOwnerView = ownView;
    	mTdxWebId = iwebid;
    	mViewPtr = ptr;
    	mContext = context;
    	mHandler = handler;
    	
    	mPullToRefreshWebView = new PullToRefreshWebView(mContext);
    	// mbUsePullToRefresh still has its default value false here, so this block always runs:
    	// pulling is disabled and the inner WebView takes focus. SetPullToRefresh can turn pulling
    	// on later.
    	if( mbUsePullToRefresh == false)
    	{
    		mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
    		mPullToRefreshWebView.getRefreshableView().setFocusable(true);
    		mPullToRefreshWebView.getRefreshableView().setFocusableInTouchMode(true);
    		mPullToRefreshWebView.getRefreshableView().requestFocus();
    	}
    	// A pull-down asks the page to refresh through its tdxRefresh function. The refresh
    	// indicator closes one second later, whether or not the page has finished.
    	mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<WebView> refreshView) {
				// 下拉刷新
				mWebView.loadUrl("javascript:tdxRefresh()");
				
				tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
						
					@Override
					public void run() {
						mPullToRefreshWebView.onRefreshComplete();
					}
				}, 1000);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<WebView> refreshView) {
			}
		});
    	
    	
    	// Reports the pull state to the page: tdxBeginPullToRefresh once per drag, and
    	// tdxEndPullToRefresh on reset.
    	mPullToRefreshWebView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<WebView>() {
			  // Guards against repeated PULL_TO_REFRESH events during one drag; it goes back to
			  // false on RESET.
			  private boolean bHaveSendMsg = false;	

			  @Override
			  	public void onPullEvent(PullToRefreshBase<WebView> refreshView,
						PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
					switch (state)
					{
						case RESET:
						{
							bHaveSendMsg = false;
							mWebView.loadUrl("javascript:tdxEndPullToRefresh()");
							break;
						}
						case PULL_TO_REFRESH:
						{
							if(!bHaveSendMsg)
							{
								bHaveSendMsg = true;
								mWebView.loadUrl("javascript:tdxBeginPullToRefresh()");
							}
							break;
						}
						default:
						{
							break;
						}	
					}
				}
			});
    	
		mWebView = mPullToRefreshWebView.getRefreshableView();
		// 按配置决定是否关闭硬件加速
		if (null != mOwnerView
			&& null != mOwnerView.GetBaseItemInfo()
			&& TextUtils.equals(
					mOwnerView.GetBaseItemInfo().getRunParamValue("closeHardwareAccelerated"), "1"
			)
		) {
			// The owner's item configuration can force software rendering with run parameter
			// closeHardwareAccelerated=1; otherwise hardware layers are used. SetWebCall's
			// tdxSetLayerType can change this later.
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} else {
			mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		if (mPullToRefreshWebView != null) {
			// The text color is the pull-to-refresh TxtColor entry, or the default TxtColor when
			// that entry returns 0. The same color is applied to all four states.
			int idrawable = tdxColorSetV2.getInstance().GetPullToRefreshColor(
					"TxtColor");
			if (idrawable == 0) // 没配置，按照默认的
			{
				idrawable = tdxColorSetV2.getInstance().GetDefaultColor(
						"TxtColor");
			}

			mPullToRefreshWebView
					.getLoadingLayoutProxy()
					.setTextColor(
							tdxStaticFuns.createColorStateList(idrawable,
									idrawable, idrawable, idrawable));
		}
    	SetWebViewCont();
    }
    
    /**
     * Variant that can put off creating the WebView. When bCreateWebViewNow is true, the container
     * is built, but mWebView is taken from it only if IsInScreen reports the container on screen
     * at this moment. Otherwise mWebView stays null and loadUrlwithResult parks URLs in
     * mstrLoadUrl. When false, the WebView is taken and configured at once. Unlike the first
     * constructor, this one sets no refresh listeners and no layer type.
     */
    public tdxWebView(Handler handler, Context context, UIViewBase ownView, long ptr,int iwebid,boolean bCreateWebViewNow)
    {

    	mTdxZdyListViewClickProcess= (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
		mThisObj = this;
    	mTdxWebViewCtroller = new tdxWebViewCtroller(context, handler, this);
		if (0 != tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEZIPHTML",0)) {
			mbUseZipHtmlFile = true;
		}
		mWebViewErrorStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWERRORSTYLE", 0);
		InitCdInfo();
		//先增加几个功能
		if(mLocalFuncList.isEmpty())
		{
			mLocalFuncList.add("PUL:tdxWebLoad");
			mLocalFuncList.add("PUL:tdxBackCommit");


			mLocalFuncList.add("PUL:tdxOpenChoiceDlg");
			mLocalFuncList.add("PUL:tdxMessageBox");
		}
    	mOwnerView = ownView;
    	
    	mTdxWebId = iwebid;
    	mViewPtr = ptr;
    	mContext = context;
    	mHandler = handler;
    	if(bCreateWebViewNow)
    	{
	    	mPullToRefreshWebView = new PullToRefreshWebView(mContext);
			// Forced to false, so the container is built with pulling disabled.
			mbUsePullToRefresh = false;
			if( mbUsePullToRefresh == false)
			{
				mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
				mPullToRefreshWebView.getRefreshableView().setFocusable(true);
				mPullToRefreshWebView.getRefreshableView().setFocusableInTouchMode(true);
				mPullToRefreshWebView.getRefreshableView().requestFocus();
			}
			// Creates and configures the WebView only if the container is visible now; see
			// IsNeedCreateWebView.
			IsNeedCreateWebView();

    	}
    	else {
    		mPullToRefreshWebView = new PullToRefreshWebView(mContext);
    		if( mbUsePullToRefresh == false)
        	{
        		mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        		mPullToRefreshWebView.getRefreshableView().setFocusable(true);
        		mPullToRefreshWebView.getRefreshableView().setFocusableInTouchMode(true);
        		mPullToRefreshWebView.getRefreshableView().requestFocus();
        	}
    		mWebView = mPullToRefreshWebView.getRefreshableView();
    		SetWebViewCont();
    	}
    	if (mPullToRefreshWebView != null)
		{
			int idrawable = tdxColorSetV2.getInstance().GetPullToRefreshColor(
					"TxtColor");
			if (idrawable == 0) // 没配置，按照默认的
			{
				idrawable = tdxColorSetV2.getInstance().GetDefaultColor(
						"TxtColor");
			}

			mPullToRefreshWebView
					.getLoadingLayoutProxy()
					.setTextColor(
							tdxStaticFuns.createColorStateList(idrawable,
									idrawable, idrawable, idrawable));
		}
    }

	// 使用外部传入的WebView
	public tdxWebView(Handler the_parent_handler , Context the_context ,UIViewBase the_tdxviewbaseowner ,long viewPtr ,tdxWebViewCtroller a_tdxWebViewCtroller ,WebView curwebview) 
	{
		// Wraps a WebView supplied by the caller. No PullToRefreshWebView is built, so
		// mPullToRefreshWebView stays null and GetShowView returns null. mTdxWebViewCtroller is
		// not set either, so TdxWebCall and TdxSendData calls from the page do nothing.
		this.mContext = the_context;
		this.mOwnerView = the_tdxviewbaseowner;
		this.mWebView = curwebview;
		mTdxZdyListViewClickProcess= (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
		mThisObj = this;
		InitCdInfo();
		//先增加几个功能
		if(mLocalFuncList.isEmpty())
		{
			mLocalFuncList.add("PUL:tdxWebLoad");
			mLocalFuncList.add("PUL:tdxBackCommit");

			mLocalFuncList.add("PUL:tdxOpenChoiceDlg");
			mLocalFuncList.add("PUL:tdxMessageBox");
		}
		if (0 != tdxAppFuncs.getInstance().GetQsCfgIntFrame("USEZIPHTML",0)) {
			mbUseZipHtmlFile = true;
		}
		// The web id is fixed at 1 for this variant.
		mTdxWebId = 1;
		mViewPtr = viewPtr;
		mContext = the_context;
		mHandler = the_parent_handler;

		// mWebViewErrorStyle is assigned only after SetWebViewCont here. The clients installed
		// there read the field when their callbacks run, so this later assignment still takes
		// effect.
		SetWebViewCont();
		mWebViewErrorStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBVIEWERRORSTYLE", 0);
	}

	public tdxWebViewCtroller GetTdxWebViewCtroller()
	{
		return mTdxWebViewCtroller;
	}
    
    public void SetTdxWebViewInterface(tdxWebViewInterface a_tdxWebViewInterface)
    {
    	mTdxWebViewJsListener = a_tdxWebViewInterface;
    }
    
    public void SetFromWoHtmlFlag(boolean bfrom)
    {
    	mFromWoHtml = bfrom;
    }

    /**
     * Adds a thin progress bar as a child of the WebView. Its height is wh dp, or 3 dp when wh is
     * 0 or negative, and its color is iColor, or red when iColor is 0. onProgressChanged feeds it
     * and hides it at 100.
     */
    public void addProgressWebview(int iColor, int wh) {
        if (mContext == null || mWebView == null) return;
        mProgressView = new tdxProgressWebview(mContext);
        mProgressView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().dp2px(mContext, (wh <= 0 ? 3 : wh))
        ));
        mProgressView.setColor(iColor == 0 ? Color.RED : iColor);
        mProgressView.setProgress(0);
        mWebView.addView(mProgressView);
    }
    
    /**
     * 指定当前显示的代码信息所有内容
     * @param iSetCode
     * @param szGpdm
     * @param name
     */
    public void SetCurGgxInfo(int iSetCode, String szGpdm, String name) {
        // These values feed the #ZQCODE#, #ZQSETCODE#, #ZQNAME#, #BREEDTYPE# and #XXPKSHOWCJJE#
        // placeholders in ReplaceUrl, and the setcode and zqdm of GN_WEB menu bundles. They only
        // affect URLs built after this call.
        mCurSetCode = iSetCode;
        mCurCode = szGpdm;
        mCurName = (null==name)? "" : name;
    }
    
    /**
     * 指定替换#INITINFO#使用的信息
     * @param sContract
     */
    public void SetInitInfoForReplace(String sContract) {
        // Text for the #INITINFO# family of placeholders; null is stored as an empty string.
        mInitInfoForReplace = (null==sContract)? "" : sContract;
    }
    
    /**
     * Loads the V2 subclass by name and calls its five-argument constructor. It returns null
     * quietly when the class is not packaged, and prints the exception and returns null when
     * lookup or construction fails. Callers must therefore handle null.
     */
    public static tdxWebView CreateTdxWebViewV2(Handler handler, Context context, UIViewBase ownView, long ptr,int iwebid) {
    	try {
			return (tdxWebView) Class.forName("com.syvitix.webviewV2.tdxWebViewV2")
					.getConstructor(Handler.class, Context.class, UIViewBase.class, long.class, int.class)
					.newInstance(handler, context, ownView, ptr, iwebid);
		} catch (ClassNotFoundException e) {
			// 没有tdxWebViewV2时返回null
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
    	return null;
    }
    public void SetWrapMode()
    {
    	if(mPullToRefreshWebView != null)
    	{
    		mPullToRefreshWebView.SetViewWrapperWrapMode();
    	}
    }
    /**
     * The container's absolute screen position and its size give its rectangle, which is
     * intersected with (0, 0, width, height) of the app screen. Example: on a 1080x1920 screen, a
     * 1080x400 view at y=1800 overlaps by 120 pixels and counts as visible, while at y=2000 it
     * does not. Returns false when there is no container.
     */
    public boolean IsInScreen()
    {
    	if(mPullToRefreshWebView ==  null) {
			return false;
		}
    	int[] location = new int[2];
    	mPullToRefreshWebView.getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标
    	Rect screenRect = new Rect();
    	screenRect.bottom = tdxAppFuncs.getInstance().GetHeight();
    	screenRect.right = tdxAppFuncs.getInstance().GetWidth();
    	Rect webviewRect = new Rect(location[0], location[1], location[0] + mPullToRefreshWebView.getWidth(), location[1] + mPullToRefreshWebView.getHeight());
    	if(screenRect.intersect(webviewRect) == true)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    /**
     * Lazy creation path. It does nothing if the WebView already exists or the container is off
     * screen. Otherwise it takes the WebView, configures it and loads the parked mstrLoadUrl. That
     * load calls mWebView.loadUrl directly, so mszCurUrl is not updated, and when nothing is
     * parked it loads the empty string that AddUrlParameter returns for null.
     */
    public void IsNeedCreateWebView()
    {
    	if(mWebView != null)
    	{
    		return;
    	}
    	
    	if(IsInScreen() == true) {
			if(mPullToRefreshWebView == null) {
				mPullToRefreshWebView = new PullToRefreshWebView(mContext);
				if(mbUsePullToRefresh == false) {
					mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
					mPullToRefreshWebView.getRefreshableView().setFocusable(true);
					mPullToRefreshWebView.getRefreshableView().setFocusableInTouchMode(true);
					mPullToRefreshWebView.getRefreshableView().requestFocus();
				}
			}
			mWebView = mPullToRefreshWebView.getRefreshableView();
			SetWebViewCont();
			mWebView.loadUrl(AddUrlParameter(mstrLoadUrl));
		}
    }
    
    /**
     * Same creation as IsNeedCreateWebView without the on-screen test. Calls made when a WebView
     * already exists do nothing.
     */
    public void ForceCreateWebView() {
    	if (mWebView == null) {
			if (mPullToRefreshWebView == null) {
				mPullToRefreshWebView = new PullToRefreshWebView(mContext);
				if (mbUsePullToRefresh == false) {
					mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
					mPullToRefreshWebView.getRefreshableView().setFocusable(true);
					mPullToRefreshWebView.getRefreshableView().setFocusableInTouchMode(true);
					mPullToRefreshWebView.getRefreshableView().requestFocus();
				}
			}
			mWebView = mPullToRefreshWebView.getRefreshableView();
			SetWebViewCont();
			mWebView.loadUrl(AddUrlParameter(mstrLoadUrl));
		}
    }
    
    public void SetDisablePullToRefresh()
    {
    	if( mPullToRefreshWebView != null)
    	{
    		mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
    		mPullToRefreshWebView.getRefreshableView().setFocusable(true);
    		mPullToRefreshWebView.getRefreshableView().setFocusableInTouchMode(true);
    		mPullToRefreshWebView.getRefreshableView().requestFocus();
    	}
    	mbUsePullToRefresh = false;
    }
    /**
     * Enables pull-from-start and removes focusability so the container receives the drag, then
     * applies the loading text color again.
     */
    public void SetPullToRefresh()
    {
    	if( mPullToRefreshWebView != null)
    	{
    		mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    		mPullToRefreshWebView.getRefreshableView().setFocusable(false);
    		mPullToRefreshWebView.getRefreshableView().setFocusableInTouchMode(false);
    		
    		if (mPullToRefreshWebView != null) {
    			int idrawable = tdxColorSetV2.getInstance().GetPullToRefreshColor(
    					"TxtColor");
    			if (idrawable == 0) // 没配置，按照默认的
    			{
    				idrawable = tdxColorSetV2.getInstance().GetDefaultColor(
    						"TxtColor");
    			}

    			mPullToRefreshWebView
    					.getLoadingLayoutProxy()
    					.setTextColor(
    							tdxStaticFuns.createColorStateList(idrawable,
    									idrawable, idrawable, idrawable));
    		}
    	}
    	mbUsePullToRefresh = true;
    }
    public void requestFocusFromTouch()
    {
    	if(mWebView != null)
    	{
    		mWebView.setFocusable(true);
    		mWebView.setFocusableInTouchMode(true);
    		mWebView.requestFocusFromTouch();
    	}
    }
    // 显示当没有网络的时候的错误页面
    public View ShowErrorView() {

    	// Builds the error page used when mWebViewErrorStyle is 1: a centered vertical layout
    	// holding an icon button and a message. Clicking either one reloads the WebView. Sizes
    	// come from GetValueByVRate, so they scale with the screen.
    	LinearLayout layout = new LinearLayout(mContext);
    	layout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setGravity(Gravity.CENTER);
    	LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
    			tdxAppFuncs.getInstance().GetValueByVRate(80f),
    			tdxAppFuncs.getInstance().GetValueByVRate(60f)
    			);
		LinearLayout.LayoutParams LP11 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				tdxAppFuncs.getInstance().GetValueByVRate(75f)
		);
    	LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(
    			tdxAppFuncs.getInstance().GetValueByVRate(110f),
    			tdxAppFuncs.getInstance().GetValueByVRate(45f)
    			);
    	
    	tdxZdyTextView mWifiRe = new tdxZdyTextView(mContext);
    	mWifiRe.setTextAlign(4352);
    	mWifiRe.SetCommboxFlag(true);
		mWifiRe.setText(tdxAppFuncs.getInstance().ConvertJT2FT(""));
		mWifiRe.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("btn_wifi_off"));
		mWifiRe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
    	
		tdxZdyTextView aErrorPage = new tdxZdyTextView(mContext);
    	aErrorPage.setTextAlign(4352);
    	aErrorPage.SetCommboxFlag(true);
    	aErrorPage.setText(tdxAppFuncs.getInstance().ConvertJT2FT("网络请求失败,点击重新加载"));
    	aErrorPage.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(33));
    	aErrorPage.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("NoteTxtColor"));
    	aErrorPage.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
    	aErrorPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
		tdxZdyTextView aErrorPage2 = new tdxZdyTextView(mContext);
		aErrorPage2.setTextAlign(4352);
		aErrorPage2.SetCommboxFlag(true);
		aErrorPage2.setText(tdxAppFuncs.getInstance().ConvertJT2FT("重新加载"));
		aErrorPage2.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35));
		aErrorPage2.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("BtnTxtColor"));
		aErrorPage2.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("yht_button"));
		aErrorPage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
    	// Only the icon and the message are added to the layout. The icon gets a top margin on the
    	// same scale.
    	LP.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(30f);
    	layout.addView(mWifiRe, LP);
		layout.addView(aErrorPage, LP11);
    	return layout;
    }
    
    // 设置webview的基本配置
    @SuppressWarnings("deprecation")
	public void SetWebViewCont()
    {
		// Must run after mWebView is set. Subscribing to tdxGetThemeName is what makes onSendOper
		// reload the page on a theme change; destroy removes the subscription.
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName", "");
    	
    	WebSettings webSettings = mWebView.getSettings();
    	tdxStaticFuns.setTdxUserAgentStringUtil(webSettings);
    	
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    	webSettings.setJavaScriptEnabled(true);
    	//允许访问文件
    	webSettings.setAllowFileAccess(true);
		//允许访问内容
		webSettings.setAllowContentAccess (true);
    	webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
    	webSettings.setBuiltInZoomControls(false); //不使用它自带的缩放，由javaScript + div来控制
		webSettings.setAllowUniversalAccessFromFileURLs (false);
    	webSettings.setTextZoom(100); //文字大小不需要动态缩放
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    		//按兼容模式加载HTTP和HTTPS混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
		
        // 设置Web视图  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
        webSettings.setDomStorageEnabled(true);  
        webSettings.setGeolocationEnabled(true);
		webSettings.setAllowUniversalAccessFromFileURLs (false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);  
        // 禁用自动保存密码
         webSettings.setSavePassword(false);  
         
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
         
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
    	
    	mWebView.setVerticalScrollBarEnabled(true); //垂直
    	mWebView.setHorizontalScrollBarEnabled(false);	//水平
    	//按配置启用Html5调试
		int idebug = tdxAppFuncs.getInstance().GetQsCfgIntFrame("WEBDEBUG",0);
		// Remote debugging of page content is enabled for the whole process when WEBDEBUG is
		// positive and the SDK is KitKat or newer.
		if (idebug > 0 && tdxAppFuncs.getInstance().GetSdkVersion() >= Build.VERSION_CODES.KITKAT)
		{
			WebView.setWebContentsDebuggingEnabled(true);
		}

		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
	             
		mWebView.setWebViewClient(new WebViewClient()
		{
			// Decision order: a client listener set through setOntdxWebViewClientListener decides
			// alone. Otherwise the URL is offered to the module actions and is consumed only when
			// they answer exactly #ProcessED#. Any other answer lets the WebView load the URL
			// itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				//通知oem层处理
				if(mtdxWebViewClientListener != null) {
					return mtdxWebViewClientListener.shouldOverrideUrlLoading(view, url);
				}
				// 通过接口通知应用层是否处理
				tdxExActionResultListener exActionListener = new tdxExActionResultListener();
    			exActionListener.mTdxExParam1 = view;
				String result = tdxAppFuncs.getInstance().SetModuleActions("shouldOverrideUrlLoading", url, exActionListener);
				return !TextUtils.isEmpty(result) && result.equals("#ProcessED#");
			}
    		
    		@Override
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			mbShowErrorView = false;
    		}
    		
    		@Override
    		    public void onPageFinished(WebView view, String url) {
    		    	// Calls the page's setPartHeight first. With error style 1 and no error since
    		    	// onPageStarted, the WebView is shown again and the error page is removed from
    		    	// its parent. Then the refresh indicator closes, and the listener receives the
    		    	// final URL (for tdxWebViewListenerEx) and the container id.
    		    	mWebView.loadUrl("javascript:setPartHeight()");
    		    	if (mWebViewErrorStyle == 1 && !mbShowErrorView) {
    		    		view.setVisibility(View.VISIBLE);
    		    		if (mErrorView != null && mErrorView.getParent() instanceof ViewGroup) {
    		    			((ViewGroup) mErrorView.getParent()).removeView(mErrorView);
    		    		}
    		    	}
    		        super.onPageFinished(view, url);
    		        if(mPullToRefreshWebView != null)
    		        {
    		        	mPullToRefreshWebView.onRefreshComplete();
    		        	if(mTdxWebViewListener != null)
    		        	{
    		        		if(mTdxWebViewListener instanceof tdxWebViewListenerEx)
    		        		{
    		        			((tdxWebViewListenerEx)mTdxWebViewListener).Url = url;
    		        		}
    		        		mTdxWebViewListener.LoadFinished(mPullToRefreshWebView.getId());
    		        	}
    		        }
    		    }
    		
    		@Override
    		public void onReceivedError(WebView view, int errorCode,
    				String description, String failingUrl) {
    			// Style 1 hides the WebView and places the error page in its parent. The flag set
    			// afterwards stops onPageFinished, which still follows, from undoing this.
    			if (mWebViewErrorStyle == 1) {
					view.setVisibility(View.GONE);
					showErrorPage();
    			} else {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
    			mbShowErrorView = true;
    		}
    		
    		@Override
    		public void onReceivedSslError(WebView view,
    				SslErrorHandler handler, SslError error) {
    			if(tdxAppFuncs.getInstance().IsXGMode())
    			{
                    if(tdxAppFuncs.getInstance().GetCurQsID() == 134) {
                        handler.cancel();
                        tdxAppFuncs.getInstance().SetModuleActions("tdxWebViewSSLERR", error.getUrl(), this);
                        return;
                    }
    				final SslErrorHandler  localhandler = handler;
    				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
    				builder.setMessage("ssl证书验证失败  SslError:"+error.toString());
    				builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
    					
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						localhandler.proceed();
    					}
    				});
    				
    				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    					
    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						localhandler.cancel();
    					}
    				});
    				
    				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
    					
    					@Override
    					public boolean onKey(DialogInterface dialog, int keyCode,
    							KeyEvent event) {
    						if(event.getAction() == KeyEvent.ACTION_UP)
    						{
    							if (keyCode == KeyEvent.KEYCODE_BACK)//返回键按取消处理
    						    {
    						        localhandler.cancel();
    								dialog.dismiss();
    						       return true; 
    						     }
    						}
    						return false;
    					}
					}); 
    				
    				AlertDialog dialog = builder.create();  
    				dialog.show();
    				
    			}
    			else
    			{
                    super.onReceivedSslError(view, handler, error);
    			}
    		}
    		/**
    		 * 本地H5文件不存在时从zip中加载
    		 */
    		@Override
    		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    			// On API 21 and newer, with USEZIPHTML on, a file: URL whose file is missing is
    			// served from the tdxZipHtml package through GetLocalFile, with a MIME type taken
    			// from the extension. A null result, an existing file or a non-file URL gets the
    			// default handling.
    			if (mbUseZipHtmlFile && (Build.VERSION.SDK_INT >= 21)) {
					if (IsLocalHtmlNotExist(request.getUrl().toString())) {
						mContext.getAssets();
						String strData = tdxAppFuncs.getInstance().GetRootView().GetLocalFile(GetLocalHtmlFileName(request.getUrl().toString()), "tdxZipHtml", true);
						if(strData != null) {
							ByteArrayInputStream byteArrayInputStream =  new ByteArrayInputStream(strData.getBytes());
							String strMimeType =  getMimeType(request.getUrl().toString());
							return new WebResourceResponse(strMimeType, "UTF-8", byteArrayInputStream);
						}
					}
				}
				return super.shouldInterceptRequest(view, request);
			}
		});
    	
    	// Main chrome client. Unless the custom chrome client is configured, loadUrlwithResult
    	// later installs a wrapper that passes most of these callbacks on to this object, so they
    	// keep working after each load.
    	mMyWebChromeClient = new WebChromeClient() {
        	
	        @Override
	        public boolean onShowFileChooser(
	                WebView webView, ValueCallback<Uri[]> filePathCallback,
	                WebChromeClient.FileChooserParams fileChooserParams) {
	        	// An owner view that implements ITdxWebviewOpenFileChooser handles the chooser.
	        	// Otherwise the request is announced as the onShowFileChooser module action, and
	        	// true is returned.
	        	if((mOwnerView != null) && (mOwnerView instanceof ITdxWebviewOpenFileChooser)) {
				     return ((ITdxWebviewOpenFileChooser)mOwnerView).onShowFileChooser(webView, filePathCallback, fileChooserParams);
	        	}
	        	tdxAppFuncs.getInstance().SetModuleActions("onShowFileChooser", null, null);
	            return true;
	        }
        	
        	@Override
        	public void onProgressChanged(WebView view, int newProgress)
        	{
        		//发送已加载完成界面的通知
				if (newProgress >= 100 && mOwnerView != null) {
					// The owner is notified with 1342177375 once progress reaches 100. Listeners
					// get the container id, or the WebView's own id in the external-WebView
					// variant.
					mOwnerView.SendNotify(1342177375, null, 0L);
				}
				if(mTdxWebViewListener != null)
        		{
        			mTdxWebViewListener.onProgressChanged(mPullToRefreshWebView != null ? mPullToRefreshWebView.getId() : view.getId(), newProgress);
        		}
                if (mProgressView != null) {
                    // The bar is hidden at exactly 100, and nothing here makes it visible again,
                    // so it only shows progress until the first load completes.
                    if (newProgress == 100) {
                        mProgressView.setVisibility(View.GONE);
                    } else {
                        mProgressView.setProgress(newProgress);
                    }
                }
        		super.onProgressChanged(view, newProgress);
        	}
        	
        	@Override
			public boolean onJsAlert(WebView view, String url,
					String message, final JsResult result) {
				// The alert dialog cannot be cancelled, so the page waits until OK confirms the
				// result.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("温馨提示：");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
                // OK confirms the result, while Cancel or a cancel of the dialog cancels it. The
                // key listener returns true for every key, so keys such as Back are consumed and
                // only logged.
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setTitle("温馨提示：");
                b.setMessage(message);
                b.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNegativeButton("取消",
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                result.cancel();
                            }
                        });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }});
                b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog,
                            int keyCode, KeyEvent event) {
                        tdxLogOut.i("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                        return true;

                    }
                });
                b.create().show();
                return true;
			}

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title goes to the owner's top bar only after SetUseWebTitleFlag(true).
                if (mbUseWebTitle) {
	                if (null != mOwnerView) {
	                	mOwnerView.SetPhoneTobBarTxtEx(title);
	                }
            	}
            }
        	
			@Override
			public void onShowCustomView(View view,CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
            	// Only one full-screen view at a time: a second request is refused by telling its
            	// callback that the view is hidden. An accepted view is added to the root layout
            	// and the activity is forced to landscape; onHideCustomView undoes both.
            	if(mCustomView != null) 
            	{
            		callback.onCustomViewHidden();
            		return;
            	}
            	mCustomView = view;
            	mCustomView.setVisibility(View.VISIBLE);
            	mCustomViewCallback = callback;
				tdxAppFuncs.getInstance().GetUILayoutManage().AddInitView(mCustomView);
				tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

			@Override
			public void onShowCustomView(View view,
					int requestedOrientation, CustomViewCallback callback) {
				onShowCustomView(view, callback);
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
            	// Ignored when nothing is shown. It restores the default layout and portrait
            	// orientation. An exception from the saved callback is swallowed, so the
            	// orientation is still restored.
            	if (mCustomView == null) return;
				tdxAppFuncs.getInstance().GetUILayoutManage().LoadDefaultLayout();
            		mCustomView.setVisibility(View.GONE);
            		mCustomView = null;
				try {
					mCustomViewCallback.onCustomViewHidden();
				} catch (Exception e) {
				}
				tdxAppFuncs.getInstance().getMainActivity().setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

    	};

		//按配置使用自定义的chrome客户端
		if(tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_ZDY_CHROMECLIENT", null, new OemResultTemp<Object>())==1)
		{
			// When the OEM proxy returns 1 for OEMKEY_ZDY_CHROMECLIENT, MsWebChromeClient replaces
			// the client above, and the owner view's activity results are passed to it.
			// loadUrlwithResult checks the same key and then leaves this client in place instead
			// of wrapping it.
			mMyWebChromeClient = new MsWebChromeClient();
			MsWebChromeClient client = (MsWebChromeClient) mMyWebChromeClient;
			client.setRelatedInfo(mContext, mPullToRefreshWebView, mOwnerView);
			if(mOwnerView != null) {
				mOwnerView.SetTdxUIViewBaseActivityResultListener(new ITdxUIViewBase.tdxUIViewBaseActivityResultListener() {

					@Override
			            public int onActivityResult(int requestCode, int resultCode, Intent data) {
			                return  ((MsWebChromeClient)mMyWebChromeClient).onActivityResult(requestCode, resultCode, data);
			            }
			        });
			}
		}
        // A registered post-create listener receives the WebView and the final chrome client
        // before the client is installed. destroy calls the matching teardown method.
        if(tdxAppFuncs.getInstance().getMtdxCreateWebviewPostMsgListener() != null) {
        	tdxAppFuncs.getInstance().getMtdxCreateWebviewPostMsgListener().onCreateWebviewPostMsg(mContext, mWebView, mMyWebChromeClient);
        }
        mWebView.setWebChromeClient(mMyWebChromeClient);

		// Runs after mMyWebChromeClient has its final value, because the bridge factory receives
		// the client. Any previous bridge is removed first.
		RegisterThirdPartyJsBridgeIfReady();
        // Page JavaScript can call this object's methods as tdx_java. They run on a WebView
        // background thread, so most of the work is posted to a Handler or to the UI thread.
        mWebView.addJavascriptInterface(new Object(){
        	 
			@JavascriptInterface
			public void resize(final float height){

				// Moves to the UI thread before telling the listener the new content height, and
				// uses the container id.
				tdxAppFuncs.getInstance().getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(mTdxWebViewListener != null)
						{
							mTdxWebViewListener.onResetSize(mPullToRefreshWebView.getId(), height);
						}
					}
				});
			}

			@JavascriptInterface
			public void TdxWebCall(final String tdxFuncName, final String tdxFuncParam, final String tdxCallBack, final String tdxPageID) {
				// 触摸事件直接处理，其它延时到主线程处理
				if (TextUtils.equals("tdxWebTouch", tdxFuncName)) {
					// tdxWebTouch is handed to the controller at once, on the calling thread.
					// Every other call is posted to mHandler with a 5 ms delay.
					if (mTdxWebViewCtroller != null) {
						mTdxWebViewCtroller.TdxWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, null);
					}
					return;
				}
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mTdxWebViewCtroller != null) {
							mTdxWebViewCtroller.TdxWebCall(tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, null);
						}
					}
				}, 5);
			}

			@JavascriptInterface
			public void TdxSendData(final String strFuncName, final String strFuncData, final String strOptParam, final String strCallBack,
					final String tdxPageID) {
				// Posted to mHandler after 5 ms. A null controller, as in the external-WebView
				// variant, makes this a no-op.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mTdxWebViewCtroller != null) {
							mTdxWebViewCtroller.TdxSendData(strFuncName, strFuncData, strOptParam, strCallBack, tdxPageID, null);
						}
					}
				}, 5);
			}

			@JavascriptInterface
			public int Android_SendData(final String szZqdm, String szOper, String szTarget, int iJsType, String szRequest, String szFuncCallBack) {
				// Dispatch order: a tdxWebViewInterface listener returning more than 0 takes the
				// call. Next come Returnbutton and Return_back in szZqdm, then the FuncID:zxg
				// operation, then the target checks below. The method returns 1 for the early
				// exits and the XY* targets, the JsJyReq or JsJyQqReq result for JY requests, and
				// 0 otherwise. szZqdm, szOper and szTarget are expected to be non-null.
				if (mTdxWebViewJsListener != null
						&& mTdxWebViewJsListener.onSendData(szZqdm, szOper, szTarget, iJsType, szRequest, szFuncCallBack) > 0) {
					return 1;
				}
				String szCallBack;
				if (szFuncCallBack == null) {
					szCallBack = "";
				} else {
					szCallBack = szFuncCallBack;
				}
				// Uses contains, not equals: any id that includes these words triggers the action.
				if (szZqdm.contains("Returnbutton")) {
					mLocalHander.sendEmptyMessage(1342177410);
					return 1;
				}
				if (szZqdm.contains("Return_back")) {
					mHandler.sendEmptyMessage(1342177300);
					return 1;
				}
				// List request: MSG_LOADZXG on mLocalHander answers it through the callback.
				if (szOper.equals("FuncID:zxg")) {
					Message msg = new Message();
					msg.what = MSG_LOADZXG;
					Bundle bund = new Bundle();
					bund.putString("id", szZqdm);
					bund.putString("name", szOper);
					bund.putString("data", szRequest);
					bund.putString("callback", szCallBack);
					bund.putInt(TDXWEBID, mTdxWebId);
					bund.putLong(NDKPTR, mViewPtr);
					bund.putString("target", szTarget);
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
					return 1;
				}
				String szCurTarget = szTarget;
				// With no target, the request goes to the native side as HQ and checking continues
				// with target HQ. HQ matches none of the checks below, so the call ends with 0.
				if (szTarget.length() == 0) {
					Message msg = new Message();
					msg.what = 1342177366;
					Bundle bund = new Bundle();
					bund.putString("id", szZqdm);
					bund.putString("name", szOper);
					bund.putString("data", szRequest);
					bund.putString("callback", szCallBack);
					bund.putInt(TDXWEBID, mTdxWebId);
					bund.putLong(NDKPTR, mViewPtr);
					bund.putString("target", "HQ");
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
					szCurTarget = "HQ";
				}
				// The groups below are separate if statements, so a target such as CCMR also
				// reaches the final else, where it matches nothing. domain is -1 for a
				// six-character code and -2 otherwise: "AB1234" gives -1 and "AB12345" gives -2.
				if (szCurTarget.compareTo("CCMR") == 0) {
					Message msg = new Message();
					msg.what = MSG_WTMR;
					Bundle bund = new Bundle();
					bund.putString("zqdm", szZqdm);
					if (szZqdm.length() == 6) {
						bund.putInt("domain", -1);
					} else {
						bund.putInt("domain", -2);
					}
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
				}
				if (szCurTarget.compareTo("CCMR_POP") == 0) {
					// The *_POP targets run on mHandler and open a configured item through
					// mTdxZdyListViewClickProcess. The type from query_curjytype picks the item:
					// "0" uses Stock.buy and "1" uses DBP.Credit.buy. An empty or different type,
					// or an item missing from the frame configuration, opens nothing.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mTdxZdyListViewClickProcess == null) {
								return;
							}
							String szJyType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
							if (szJyType != null && !szJyType.isEmpty()) {
								Bundle bund = new Bundle();
								bund.putString("zqdm", szZqdm);
								tdxItemInfo itemInfo;
								if (szJyType.equals("0")) {
									itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.buy");
									bund.putBoolean("rzrqflag", false);
								} else if (szJyType.equals("1")) {
									itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("DBP.Credit.buy");
									bund.putBoolean("rzrqflag", false);
								} else {
									itemInfo = null;
								}
								if (itemInfo == null) {
									return;
								}
								mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, bund);
							}
						}
					});
				} else if (szCurTarget.compareTo("CCMC") == 0) {
					Message msg = new Message();
					msg.what = MSG_WTMC;
					Bundle bund = new Bundle();
					bund.putString("zqdm", szZqdm);
					if (szZqdm.length() == 6) {
						bund.putInt("domain", -1);
					} else {
						bund.putInt("domain", -2);
					}
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
				} else if (szCurTarget.compareTo("QQWT") == 0) {
					Bundle bund = new Bundle();
					bund.putString("zqinfo", szZqdm);
					Message msg = new Message();
					msg.what = MSG_QQWT;
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
				} else if (szCurTarget.compareTo("CCMC_POP") == 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mTdxZdyListViewClickProcess == null) {
								return;
							}
							String szJyType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
							if (szJyType != null && !szJyType.isEmpty()) {
								Bundle bund = new Bundle();
								bund.putString("zqdm", szZqdm);
								tdxItemInfo itemInfo;
								if (szJyType.equals("0")) {
									itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("Stock.sell");
									bund.putBoolean("rzrqflag", false);
								} else if (szJyType.equals("1")) {
									itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("DBP.Credit.sell");
									bund.putBoolean("rzrqflag", false);
								} else {
									itemInfo = null;
								}
								if (itemInfo == null) {
									return;
								}
								mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, bund);
							}
						}
					});
				}
				// Only type "1" has an item here, RZ.Credit.buy with rzrqflag true; CCQMC_POP
				// below likewise knows only RQ.Credit.sell.
				if (szCurTarget.compareTo("CCQMR_POP") == 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mTdxZdyListViewClickProcess == null) {
								return;
							}
							String szJyType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
							if (szJyType != null && !szJyType.isEmpty()) {
								Bundle bund = new Bundle();
								bund.putString("zqdm", szZqdm);
								tdxItemInfo itemInfo;
								if (szJyType.equals("1")) {
									itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("RZ.Credit.buy");
									bund.putBoolean("rzrqflag", true);
								} else {
									itemInfo = null;
								}
								if (itemInfo == null) {
									return;
								}
								mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, bund);
							}
						}
					});
				}
				if (szCurTarget.compareTo("CCQMC_POP") == 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mTdxZdyListViewClickProcess == null) {
								return;
							}
							String szJyType = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjytype", "");
							if (szJyType != null && !szJyType.isEmpty()) {
								Bundle bund = new Bundle();
								bund.putString("zqdm", szZqdm);
								tdxItemInfo itemInfo;
								if (szJyType.equals("1")) {
									itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("RQ.Credit.sell");
									bund.putBoolean("rzrqflag", true);
								} else {
									itemInfo = null;
								}
								if (itemInfo == null) {
									return;
								}
								mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, bund);
							}
						}
					});
				} else if (szCurTarget.compareTo("CCDBPMC") == 0) {
					// Same as CCMC, with rzrqflag false set here as well; MSG_WTMC writes it false
					// again.
					Message msg = new Message();
					msg.what = MSG_WTMC;
					Bundle bund = new Bundle();
					bund.putString("zqdm", szZqdm);
					if (szZqdm.length() == 6) {
						bund.putInt("domain", -1);
					} else {
						bund.putInt("domain", -2);
					}
					bund.putBoolean("rzrqflag", false);
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
				} else if (szCurTarget.compareTo("CCXJHK") == 0) {
					// Fixed parameters for this target, which MSG_WTCH passes on unchanged.
					Message msg = new Message();
					msg.what = MSG_WTCH;
					Bundle bund = new Bundle();
					bund.putBoolean("toxych", true);
					bund.putString("xychparam", "CCXJHK,,,,");
					bund.putString("xychtype", "XYXJHK");
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
				} else if (szCurTarget.compareTo("SjwtCheck") == 0) {
					// szZqdm is parsed as the check result code, or taken as 1 when it is not an
					// integer. ErrorInfo comes from the first object of the JSON array in
					// szRequest; a parse error is printed and the message goes out without it.
					Message msg = new Message();
					msg.what = MSG_SJWTKTQR;
					try {
						msg.arg1 = Integer.parseInt(szZqdm);
					} catch (Exception e) {
						msg.arg1 = 1;
					}
					Bundle bund = new Bundle();
					if (szRequest != null) {
						try {
							if (!szRequest.isEmpty()) {
								JSONObject jsonObject = new JSONArray(szRequest).getJSONObject(0);
								if (jsonObject != null) {
									String szErrorInfo = jsonObject.getString("ErrorInfo");
									if (szErrorInfo != null && !szErrorInfo.isEmpty()) {
										bund.putString("ErrorInfo", szErrorInfo);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					msg.setData(bund);
					mLocalHander.sendMessage(msg);
				} else if (szCurTarget.compareTo("DzqyCheck") == 0) {
					Message msg = new Message();
					msg.what = MSG_DZQMYDS;
					try {
						msg.arg1 = Integer.parseInt(szZqdm);
					} catch (Exception e) {
						msg.arg1 = 1;
					}
					mLocalHander.sendMessage(msg);
				} else if (szCurTarget.compareTo(TARGET_JY) == 0) {
					// The option form keeps everything from the last option_tdxqq: onwards, prefix
					// included: "x:option_tdxqq:a" gives "option_tdxqq:a".
					if (szOper.contains("option_tdxqq:")) {
						String szData;
						try {
							szData = new String(szRequest.getBytes(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							szData = "";
						}
						String szCb = szCallBack == null ? "" : szCallBack;
						String szOptionParam = szOper.substring(szOper.lastIndexOf("option_tdxqq:"));
						return JsJyQqReq(szZqdm, szOptionParam, szData, szCb);
					}
					// Otherwise szOper must have the form head:tail, split at the first colon;
					// without a colon the call returns 0. A tail containing uinfo becomes a
					// user-info request. A head equal to NAME_JY makes the tail the numeric
					// function id, so "FuncID:1234" calls JsJyReq with 1234. A non-numeric tail
					// makes parseInt throw.
					String[] opers = szOper.split(":", 2);
					if (opers.length != 2) {
						return 0;
					}
					if (opers[1].contains("uinfo")) {
						JsUinfoReq(szZqdm, szCallBack);
						return 0;
					}
					if (opers[0].compareTo(NAME_JY) == 0) {
						String szData;
						try {
							szData = new String(szRequest.getBytes(), "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							szData = "";
						}
						String szCb = szCallBack == null ? "" : szCallBack;
						return JsJyReq(szZqdm, Integer.parseInt(opers[1]), szData, szCb);
					}
				} else {
					// The XY* targets map to fixed actions and names and go through 1342177371,
					// with the code as param2. That case then sets the top bar title to the name.
					if (szCurTarget.compareTo("XYMQHQ") == 0 || szCurTarget.compareTo("XYXQHQ") == 0
							|| szCurTarget.compareTo("XYMQHK") == 0 || szCurTarget.compareTo("XYXJHK") == 0) {
						String szAction;
						String szName;
						if (szCurTarget.compareTo("XYMQHQ") == 0) {
							szAction = "TM_MQHQ";
							szName = "买券还券";
						} else if (szCurTarget.compareTo("XYXQHQ") == 0) {
							szAction = "TM_XQHQ";
							szName = "现券还券";
						} else if (szCurTarget.compareTo("XYMQHK") == 0) {
							szAction = "TM_MQHK";
							szName = "卖券还款";
						} else if (szCurTarget.compareTo("XYXJHK") == 0) {
							szAction = "TM_ZJHK";
							szName = "现金还款";
						} else {
							szAction = "";
							szName = "";
						}
						Bundle bund = new Bundle();
						bund.putBoolean("fromweb", true);
						bund.putString("action", szAction);
						bund.putString("name", szName);
						bund.putString("webpage", "");
						bund.putString("param1", szAction);
						bund.putString("param2", szZqdm);
						bund.putString("param3", "");
						Message msg = new Message();
						msg.setData(bund);
						msg.what = 1342177371;
						mLocalHander.sendMessage(msg);
						return 1;
					}
					// Local requests are handled by the 1342177374 case.
					if (szCurTarget.compareTo(TARGET_LOCAL) == 0) {
						Message msg = new Message();
						msg.what = 1342177374;
						Bundle bund = new Bundle();
						bund.putString("id", szZqdm);
						bund.putString("name", szOper);
						bund.putString("data", szRequest);
						bund.putString("callback", szCallBack);
						bund.putString("target", szCurTarget);
						msg.setData(bund);
						mLocalHander.sendMessage(msg);
					} else if (szCurTarget.compareTo(TARGET_TP) == 0) {
						// TP needs both szOper and szRequest; without them the call is dropped.
						if (szOper != null && szRequest != null) {
							String szCb = szCallBack == null ? "" : szCallBack;
							Message msg = new Message();
							msg.what = 1342177358;
							Bundle bund = new Bundle();
							bund.putString("id", szZqdm);
							bund.putString("name", szOper);
							bund.putString("data", szRequest);
							bund.putString("callback", szCb);
							bund.putLong(NDKPTR, mViewPtr);
							msg.setData(bund);
							mLocalHander.sendMessage(msg);
						}
					} else if (szCurTarget.compareTo("YZZZ") == 0) {
						mLocalHander.sendEmptyMessage(MSG_TOYZZZ);
					} else if (szCurTarget.compareTo("DYZZZ") == 0) {
						mLocalHander.sendEmptyMessage(MSG_TODYZZZ);
					} else if (szCurTarget.compareTo("GGCLICK") == 0) {
						// GGCLICK passes the code up through the owner's SendParentNotify.
						Message msg = new Message();
						msg.what = 1342177432;
						Bundle bund = new Bundle();
						bund.putString("gpdm", szZqdm);
						msg.setData(bund);
						mLocalHander.sendMessage(msg);
					}
				}
				return 0;
			}

			@JavascriptInterface
			public int Android_WebMenu(String id, String szName, String szAction, String szWebPage, String szParam1, String szParam2, String szParam3){
				// Entry point for page menus. Nothing happens unless id and szAction are non-null,
				// and id then selects the branch. Returns 1 only on the QQTX paths and 0
				// everywhere else.
				String szPage = szWebPage;
				if(id != null && szAction != null)
				{
					// GN_WEB opens view 788922368 through the parent, with the six strings plus
					// the current setcode and code. When an OEM listener is set, the same data
					// also goes to the owner as a WEBMENUMSG.
					if(id.equalsIgnoreCase(GN_WEB))
					{
						Bundle bundle = new Bundle();
						bundle.putString("action", szAction);
						bundle.putString("name", szName);
						bundle.putString("webpage", szWebPage);
						bundle.putString("param1", szParam1);
						bundle.putString("param2", szParam2);
						bundle.putString("param3", szParam3);
						bundle.putInt("setcode", mCurSetCode);
						bundle.putString("zqdm", mCurCode);
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 1342177281;
						msg.arg1 = 788922368;
						msg.arg2 = 2;
						mHandler.sendMessage(msg);
						if (mOemListener != null) {
							try {
								tdxCallBackMsg tdxcallbackmsg = new tdxCallBackMsg("WEBMENUMSG");
								tdxcallbackmsg.SetParam(788922368);
								JSONObject tmpJsonObject = new JSONObject();
								tmpJsonObject.put("action", szAction);
								tmpJsonObject.put("name", szName);
								tmpJsonObject.put("webpage", szWebPage);
								tmpJsonObject.put("param1", szParam1);
								tmpJsonObject.put("param2", szParam2);
								tmpJsonObject.put("param3", szParam3);
								tdxcallbackmsg.SetParam(tmpJsonObject);
								if(mOwnerView != null)
									mOwnerView.onPostOemNotify(tdxcallbackmsg.GetMsgObj());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					else if(id.equalsIgnoreCase(GN_ZXWEB))
					{
						// GN_ZXWEB and GN_ZX2GGVIEW below differ only in the target view and in
						// the fromweb flag that the latter adds.
						Bundle bundle = new Bundle();
						bundle.putString("action", szAction);
						bundle.putString("name", szName);
						bundle.putString("webpage", szWebPage);
						bundle.putString("param1", szParam1);
						bundle.putString("param2", szParam2);
						bundle.putString("param3", szParam3);
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 1342177281;
						msg.arg1 = 839057408;
						msg.arg2 = 2;
						mHandler.sendMessage(msg);
					}
					else if(id.equalsIgnoreCase(GN_ZX2GGVIEW))
					{
						Bundle bundle = new Bundle();
						bundle.putString("action", szAction);
						bundle.putString("name", szName);
						bundle.putString("webpage", szWebPage);
						bundle.putString("param1", szParam1);
						bundle.putString("param2", szParam2);
						bundle.putString("param3", szParam3);
						bundle.putBoolean("fromweb", true);
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 1342177281;
						msg.arg1 = 738197504;
						msg.arg2 = 2;
						mHandler.sendMessage(msg);
					}
					else if(id.equalsIgnoreCase(GN_FL))
					{
						// GN_FL with param3 QQTX: when an OEM listener is set, the owner gets
						// OPENQQTXVIEW, sent only if an owner exists. Without a listener, the
						// SC_QQ item opens if it is configured.
						if(szParam3 != null && szParam3.equals("QQTX"))
						{
							if(mOemListener != null)
							{
								tdxCallBackMsg tdxcallbackmsg = new tdxCallBackMsg("OPENQQTXVIEW");
								if(mOwnerView != null)
									mOwnerView.onPostOemNotify(tdxcallbackmsg.GetMsgObj());
								return 1;
							}
							tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("SC_QQ");
							if(itemInfo != null)
							{
								mTdxZdyListViewClickProcess.onClickZdyListItem(itemInfo, null);
							}
							return 1;
						}
 						// param1 must parse as the domain, and only domains of 0 or more go on;
 						// param2 is then parsed as the target. Example: domain 10001 with target 2
 						// posts 1342177368, whose range check opens view 789184512, and the OEM
 						// message follows the same rule.
 						int domain = Integer.parseInt(szParam1);
 						if(-1<domain)
 						{
 							int target = Integer.parseInt(szParam2);
 							if(mOemListener != null)
 							{
 								try {
 									tdxCallBackMsg tdxcallbackmsg=new tdxCallBackMsg("WEBMENUMSG");
 									if(domain >= 9999 && domain <= 11000)
 									{
 										tdxcallbackmsg.SetParam(789184512);
 									}
 									else
 									{
 										tdxcallbackmsg.SetParam(537395200);
 									}
									JSONObject tmpJsonObject = new JSONObject();
									tmpJsonObject.put("fromweb", true);
									tmpJsonObject.put("action", szAction);
									tmpJsonObject.put("name", szName);
									tmpJsonObject.put("webpage", szWebPage);
									tmpJsonObject.put("param1", szParam1);
									tmpJsonObject.put("param2", szParam2);
									tmpJsonObject.put("param3", szParam3);
									tmpJsonObject.put("target", target);
									tmpJsonObject.put("domain", domain);
									tmpJsonObject.put("coltype", szParam3);
									tdxcallbackmsg.SetParam(tmpJsonObject);
									if(mOwnerView != null)
										mOwnerView.onPostOemNotify(tdxcallbackmsg.GetMsgObj());
								} catch (JSONException e) {
									e.printStackTrace();
								}
 							}
 							
 							Bundle bund=new Bundle();
							bund.putString("name",szName);
							bund.putInt("domain",domain);
							bund.putInt("target",target);
	 						bund.putString("coltype",szParam3);
	 						Message msg=new Message();
	 						msg.setData(bund);
	 						msg.what=1342177368;
	 						mLocalHander.sendMessage(msg);
 						}
					}
					else if(!id.equalsIgnoreCase(GN_GD) && !id.equalsIgnoreCase(GN_XJY))
					{
						// GN_SUBCODE reads the domain from param2 instead, always sends target 1
						// and passes param1 as subcode. A negative value does nothing.
						if(id.equalsIgnoreCase(GN_SUBCODE))
						{
							int policy = Integer.parseInt(szParam2);
							if(-1<policy)
							{
								Bundle bund=new Bundle();
								bund.putInt("domain",policy);
								bund.putString("name",szName);
								bund.putInt("target",1);
								bund.putString("subcode",szParam1);
								bund.putString("coltype",szParam3);
								Message msg=new Message();
								msg.setData(bund);
								msg.what=1342177368;
								mLocalHander.sendMessage(msg);
							}
						}
						else if(id.equalsIgnoreCase(GN_JYWEB))
						{
							// IsJyLogin(-1) must be true (otherwise 1342177392 is sent) and
							// IsTradeLock false (otherwise 1342177393). The page is placed under
							// jyhtml/ when its path lacks that part: "a.html" becomes
							// "jyhtml/a.html", while "jyhtml/a.html" stays as it is.
							if(!tdxAppFuncs.getInstance().IsJyLogin(-1))
							{
								mLocalHander.sendEmptyMessage(1342177392);
								return 0;
							}
							if(tdxProcessJy.getInstance().IsTradeLock())
							{
								mLocalHander.sendEmptyMessage(1342177393);
								return 0;
							}
							String szJyPage = !szWebPage.contains("jyhtml/") ? "jyhtml/" + szWebPage : szPage;
							Bundle  bund=new Bundle();
							bund.putBoolean("fromweb", true);
							bund.putString("action", szAction);
							bund.putString("name", szName);
							bund.putString("webpage", szJyPage);
							bund.putString("param1", szParam1);
							bund.putString("param2", szParam2);
							bund.putString("param3", szParam3);
							if(mFromWoHtml)
							{
								bund.putBoolean("fromwo", true);
							}
							Message msg=new Message();
							msg.setData(bund);
							msg.what=1342177371;
							// The 1342177371 case in this class does not read arg1.
							msg.arg1 = 1;
							mLocalHander.sendMessage(msg);
						}
						else if(id.equalsIgnoreCase(GN_NETZXWEB))
						{
							Bundle bundle = new Bundle();
							bundle.putString("webpage", szWebPage);
							bundle.putString("param1", szParam1);
							Message msg = new Message();
							msg.setData(bundle);
							msg.what = 1342177281;
							msg.arg1 = 838860800;
							msg.arg2 = 2;
							mHandler.sendMessage(msg);
						}
						else if(id.equalsIgnoreCase(GN_FIXBLOCK))
						{
							// GN_FIXBLOCK opens view 789381120 with the six strings; the OEM copy
							// carries target 0 and domain 0.
							Bundle  bund=new Bundle();
							bund.putString("action", szAction);
							bund.putString("name", szName);
							bund.putString("webpage", szWebPage);
							bund.putString("param1", szParam1);
							bund.putString("param2", szParam2);
							bund.putString("param3", szParam3);
							if (mOemListener != null){
	 							try {
	 								tdxCallBackMsg tdxcallbackmsg=new tdxCallBackMsg("WEBMENUMSG");
	 								tdxcallbackmsg.SetParam(789381120);
									JSONObject tmpJsonObject = new JSONObject();
									tmpJsonObject.put("fromweb", true);
									tmpJsonObject.put("action", szAction);
									tmpJsonObject.put("name", szName);
									tmpJsonObject.put("webpage", szWebPage);
									tmpJsonObject.put("param1", szParam1);
									tmpJsonObject.put("param2", szParam2);
									tmpJsonObject.put("param3", szParam3);
									tmpJsonObject.put("target", 0);
									tmpJsonObject.put("target", 0);
									tmpJsonObject.put("domain", 0);
									tmpJsonObject.put("coltype", szParam3);
									tdxcallbackmsg.SetParam(tmpJsonObject);
	 								if(mOwnerView != null)
										mOwnerView.onPostOemNotify(tdxcallbackmsg.GetMsgObj());
								} catch (JSONException e) {
									e.printStackTrace();
								}
	 						}
							Message msg=new Message();
							msg.setData(bund);
							msg.what=1342177281;
							msg.arg1 = 789381120;
							msg.arg2 = 2;
							mHandler.sendMessage(msg);
						}
					}
					else
					{
						// Shared branch for GN_GD and GN_XJY, checked in a fixed order, and the
						// first match returns. This first check starts the configured package and
						// class when PACKAGENAME is installed; otherwise it shows a toast and
						// opens URLNAME.
						if(szParam1.equalsIgnoreCase("FGN_KHZH") || szAction.equalsIgnoreCase("FGN_ZXKH"))
						{
							// 打开开户应用，未安装时打开下载地址
							if(tdxStaticFuns.isPkgInstalled(mContext, tdxAppFuncs.getInstance().GetQsCfgStringFrame("PACKAGENAME", "")))
							{
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setClassName(tdxAppFuncs.getInstance().GetQsCfgStringFrame("PACKAGENAME", ""),
										tdxAppFuncs.getInstance().GetQsCfgStringFrame("KHCLASSNAME", ""));
								mContext.startActivity(intent);
							}
							else
							{
								Toast.makeText(mContext, "未安装开户应用", Toast.LENGTH_SHORT).show();
								Uri uri = Uri.parse(tdxAppFuncs.getInstance().GetQsCfgStringFrame("URLNAME", ""));
								Intent intent = new Intent("android.intent.action.VIEW", uri);
								mContext.startActivity(intent);
							}
							return 0;
						}
						// FGN_JYLD as the action opens the login flow unless locked. As param1,
						// further down, it sends MSG_JYZHGL instead.
						if(szAction.equalsIgnoreCase("FGN_JYLD"))
						{
							if(tdxProcessJy.getInstance().IsTradeLock())
							{
								mLocalHander.sendEmptyMessage(1342177393);
								return 0;
							}
							mLocalHander.sendEmptyMessage(MSG_JYDL);
							return 0;
						}
						if(szAction.equalsIgnoreCase("FGN_XGSG"))
						{
							if(!tdxAppFuncs.getInstance().IsJyLogin(-1))
							{
								mLocalHander.sendEmptyMessage(1342177392);
								return 0;
							}
							if(tdxProcessJy.getInstance().IsTradeLock())
							{
								mLocalHander.sendEmptyMessage(1342177393);
								return 0;
							}
							Message msg = new Message();
							msg.what = 1342177281;
							msg.arg2 = 2;
							msg.arg1 = 1371537408;
							mHandler.sendMessage(msg);
							return 0;
						}
						// When GetXtState(10) is 1, the view opens directly. Otherwise MSG_L2DL
						// starts TM_LOGIN while IsJyLogin(-1) is false, and MSG_RELOGINL2 reopens
						// the view while it is true.
						if(szAction.equalsIgnoreCase("FGN_L2DL"))
						{
							if(tdxAppFuncs.getInstance().GetRootView().GetXtState(10) == 1)
							{
								Message msg = new Message();
								msg.what = 1342177281;
								msg.arg2 = 4;
								msg.arg1 = 789839872;
								mHandler.sendMessage(msg);
								return 0;
							}
							if(!tdxAppFuncs.getInstance().IsJyLogin(-1))
							{
								mLocalHander.sendEmptyMessage(MSG_L2DL);
								return 0;
							}
							mLocalHander.sendEmptyMessage(MSG_RELOGINL2);
							return 0;
						}
						if(szAction.equalsIgnoreCase("FGN_HQPZ"))
						{
							mLocalHander.sendEmptyMessage(MSG_HQPZ);
							return 0;
						}
						if(szParam1.equalsIgnoreCase("FGN_QCHC"))
						{
							mLocalHander.sendEmptyMessage(MSG_QCHC);
							return 0;
						}
						// Acts only while IsJyLogin(-1) is true; otherwise it returns silently.
						if(szParam1.equalsIgnoreCase("TM_TCJY"))
						{
							if(!tdxAppFuncs.getInstance().IsJyLogin(-1))
							{
								return 0;
							}
							mLocalHander.sendEmptyMessage(MSG_TCJY);
							return 0;
						}
						if(szParam1.equalsIgnoreCase("FGN_JYLD"))
						{
							mLocalHander.sendEmptyMessage(MSG_JYZHGL);
							return 0;
						}
						if(szParam1.equalsIgnoreCase("FGN_SDJY"))
						{
							mLocalHander.sendEmptyMessage(MSG_SDJY);
							return 0;
						}
						// Sends the login request only when a send manager exists and IsLoginOk is
						// false. In every other case FGN_DYTX falls through to the lookup below.
						if(szParam1.equalsIgnoreCase("FGN_DYTX"))
						{
							if(tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
									&& !tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk())
							{
								mLocalHander.sendEmptyMessage(MSG_MSGZXLOGIN);
								return 0;
							}
						}
						else if(szParam1.equalsIgnoreCase("FGN_SSGGDL"))
						{
							mLocalHander.sendEmptyMessage(MSG_SSGGDL);
							return 0;
						}
						// Generic lookup: the menu id comes from the action, then from param1; the
						// scroll function from the action; the function id from param1. A menu id
						// opens that main view. With neither a function id nor a scroll function,
						// the parent gets 1342177370. Otherwise login and lock are checked, and
						// the bundle goes to 1342177371, or to MSG_OPENSCOLLJY with firstgn when
						// there is a scroll function.
						Integer menuId = tdxStaticFuns.GetMenuIdByName(szAction);
						if(menuId == null)
						{
							menuId = tdxStaticFuns.GetMenuIdByName(szParam1);
						}
						Integer scrollGn = tdxStaticFuns.GetJyScrollGnById(szAction);
						Integer funcId = JyFuncManage.GetFuncIdByName(szParam1);
						if(menuId != null)
						{
							Bundle bund = new Bundle();
							bund.putBoolean("fromweb", true);
							bund.putString("action", szAction);
							bund.putString("name", szName);
							bund.putString("webpage", szWebPage);
							bund.putString("param1", szParam1);
							bund.putString("param2", szParam2);
							bund.putString("param3", szParam3);
							if(mOemListener != null)
							{
								try {
									tdxCallBackMsg tdxcallbackmsg = new tdxCallBackMsg("WEBMENUMSG");
									tdxcallbackmsg.SetParam(menuId.intValue());
									JSONObject tmpJsonObject = new JSONObject();
									tmpJsonObject.put("fromweb", true);
									tmpJsonObject.put("action", szAction);
									tmpJsonObject.put("name", szName);
									tmpJsonObject.put("webpage", szWebPage);
									tmpJsonObject.put("param1", szParam1);
									tmpJsonObject.put("param2", szParam2);
									tmpJsonObject.put("param3", szParam3);
									tmpJsonObject.put("target", 0);
									tmpJsonObject.put("domain", 0);
									tmpJsonObject.put("coltype", szParam3);
									tdxcallbackmsg.SetParam(tmpJsonObject);
									if(mOwnerView != null)
										mOwnerView.onPostOemNotify(tdxcallbackmsg.GetMsgObj());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							tdxAppFuncs.getInstance().OpenMainView(menuId.intValue(), 2, bund);
						}
						else if(funcId == null && scrollGn == null)
						{
							mHandler.sendEmptyMessage(1342177370);
						}
						else
						{
							if(!tdxAppFuncs.getInstance().IsJyLogin(-1))
							{
								mLocalHander.sendEmptyMessage(1342177392);
								return 0;
							}
							Bundle bund = new Bundle();
							bund.putBoolean("fromweb", true);
							bund.putString("action", szAction);
							bund.putString("name", szName);
							bund.putString("webpage", szWebPage);
							bund.putString("param1", szParam1);
							bund.putString("param2", szParam2);
							bund.putString("param3", szParam3);
							if(mFromWoHtml)
							{
								bund.putBoolean("fromwo", true);
							}
							// The copy is made before the lock check and before firstgn is added.
							// So mSyJyParam is updated even when the lock blocks the open, and it
							// never contains firstgn.
							mSyJyParam = new Bundle(bund);
							if(tdxProcessJy.getInstance().IsTradeLock())
							{
								mLocalHander.sendEmptyMessage(1342177393);
								return 0;
							}
							Message msg = new Message();
							msg.setData(bund);
							if(scrollGn == null)
							{
								msg.what = 1342177371;
							}
							else
							{
								bund.putInt("firstgn", scrollGn);
								msg.what = MSG_OPENSCOLLJY;
							}
							mLocalHander.sendMessage(msg);
						}
					}
				}
				return 0;
			}

			// Kept as no-ops for page scripts; Andorid_Style always answers 1.
			@JavascriptInterface
			public void Andorid_Dpi() {
			}

			@JavascriptInterface
			public int Andorid_Style() {
				return 1;
			}
       }, "tdx_java");
        
        // Announces the configured WebView to the modules as TdxWebViewInited, with the owner item
        // id when there is one. The WebView is passed through a WeakReference, so the receiver
        // does not keep it alive.
        JSONObject paramInfo = new JSONObject();
        if(mOwnerView != null && mOwnerView.GetBaseItemInfo() != null){
	        try {
	        	paramInfo.put("ItemID", mOwnerView.GetBaseItemInfo().mstrID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, "TdxWebViewInited", paramInfo.toString(), new WeakReference<Object>(mWebView), null);
    }

    public void SetOemFlag(int iflag)
	{
		mOemWebFlag=iflag;
	}

    public void SetIndexUrl(String szUrl)
    {
    	// null is ignored and the previous index URL is kept.
    	if(szUrl != null)
    	{
    		mszIndexUrl = ToolUtil.ConvertUrlPath(szUrl);
    	}
    }

    public String GetIndexUrl()
    {
    	return mszIndexUrl;
    }

    @Override
    public View GetShowView()
    {
    	return mPullToRefreshWebView;
    }

    /**
     * These proxies do nothing, or return false, while no WebView has been created yet.
     */
    @Override
    public void evaluateJavascriptProxy(String script, ValueCallback<String> callback) {
    	if(mWebView != null) {
    		mWebView.evaluateJavascript(script, callback);
    	}
    }

    @Override
    public Boolean canGoBackProxy() {
    	if(mWebView != null) {
    		return mWebView.canGoBack();
    	}
    	return false;
    }

    @Override
    public void goBackProxy() {
    	if(mWebView != null) {
    		mWebView.goBack();
    	}
    }

    @Override
    public void destroyProxy() {
    	destroy();
    }

    /**
     * These container accessors need mPullToRefreshWebView, which the external-WebView constructor
     * does not create.
     */
    public void SetBackColor(int iColor)
    {
    	mPullToRefreshWebView.setBackgroundColor(iColor);
    }

    public void setId(int id)
    {
    	mPullToRefreshWebView.setId(id);
    }

    public int getId()
    {
    	return mPullToRefreshWebView.getId();
    }
    
    /**
     * Returns false only in cache mode when the parameterized URL equals mszCurUrl. Because
     * AddUrlParameter records mstrRawUrl, calling this also changes which URL a theme change
     * reloads.
     */
    public boolean IsNeedReload(String szUrl) {
    	if(mbCacheMode == true)
    	{
    		String szTempUrl = AddUrlParameter(szUrl);
        	if(!TextUtils.isEmpty(mszCurUrl) && TextUtils.equals(szTempUrl, mszCurUrl))
        	{
        		return false;
        	}
    	}
    	return true;
    }

    public void loadJS(final String url)
    {
    	// Strings that start with javascript go through evaluateJavascript with no result
    	// callback. Anything else takes the normal, cache-filtered load.
    	if(url.startsWith("javascript"))
    	{
			mWebView.evaluateJavascript(url, null);
    	}
    	else
    	{
    		loadUrl(url);
    	}
    }

    @Override
    public void loadUrl(String url)
    {
    	loadUrlwithResult(url);
    }

    /**
     * 加载URL,开启缓存模式时会过滤相同的URL
     * @param url
     */
    public boolean loadUrlwithResult(String url)
    {
    	// Returns true only when a load was actually issued. A null URL or a destroyed view gives
    	// false. So does a missing WebView, after the URL is parked for later creation, and so
    	// does a duplicate URL in cache mode.
    	if(url == null || mbIsDestroyed)
    	{
    		return false;
    	}
		String szTempURL = ToolUtil.ConvertUrlPath(url);

    	if(mWebView == null)
		{
    		mstrLoadUrl = szTempURL;
    		return false;
		}
    	// javascript: URLs skip the cache check, the parameters and the mszCurUrl update.
    	if(szTempURL.startsWith("javascript:"))
    	{
    		mWebView.loadUrl(szTempURL);
    		return true;
    	}
    	if(mbCacheMode)
    	{
    		String szCheckUrl = AddUrlParameter(szTempURL);
    		if(!TextUtils.isEmpty(mszCurUrl) && TextUtils.equals(szCheckUrl, mszCurUrl))
    		{
    			return false;
    		}
    	}
    	// From here on the load really happens: the listener is told with the container id, and
    	// the user agent is set again.
    	if(mTdxWebViewListener != null)
    		mTdxWebViewListener.beginLoadUrl(mPullToRefreshWebView.getId());
    	tdxStaticFuns.setTdxUserAgentStringUtil(mWebView.getSettings());
    	
		String szWebUrl = AddUrlParameter(szTempURL);
		// Unless the custom chrome client is in use, a new wrapper client is installed for every
		// load. It passes calls on to mMyWebChromeClient and adds the one-time load-finish
		// callback; alerts and confirms are shown by the wrapper itself.
		if(tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_ZDY_CHROMECLIENT", null, new OemResultTemp<Object>())!=1)
		{
        	mWebView.setWebChromeClient(new WebChromeClient(){
            	
        		// Progress can reach 100 more than once. compareAndSet lets onLoadFinish fire only
        		// once per wrapper, which means once per loadUrlwithResult call.
        		private AtomicBoolean mIsLoadFinish = new AtomicBoolean(false);
            	
            	@Override
            	public void onProgressChanged(WebView view, int newProgress)
            	{
            		mMyWebChromeClient.onProgressChanged(view, newProgress);
            		if(newProgress==100){
            			if (mIsLoadFinish.compareAndSet(false, true)) {
	        				if (loadListener != null) {
	        					loadListener.onLoadFinish();
	        				}
            			}
            		}
            	}

            	@Override
            	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            			WebChromeClient.FileChooserParams fileChooserParams) {
            		return mMyWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            	}

            	@Override
            	public void onReceivedTitle(WebView view, String title) {
            		mMyWebChromeClient.onReceivedTitle(view, title);
            	}

            	@Override
            	public void onShowCustomView(View view, CustomViewCallback callback) {
            		mMyWebChromeClient.onShowCustomView(view, callback);
            	}

            	@Override
            	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            		mMyWebChromeClient.onShowCustomView(view, requestedOrientation, callback);
            	}

            	@Override
            	public void onHideCustomView() {
            		mMyWebChromeClient.onHideCustomView();
            	}
            	
            	@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		                builder.setTitle("温馨提示：");
		                builder.setMessage(message);
		                builder.setPositiveButton(android.R.string.ok,
		                        new AlertDialog.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int which) {
		                                result.confirm();
		                            }
		                        });
		                builder.setCancelable(false);
		                builder.create();
		                builder.show();
		                return true;
				}

		           @Override
		            public boolean onJsConfirm(WebView view, String url,
		                    String message, final JsResult result) {
		                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());  
		                b.setTitle("温馨提示：");  
		                b.setMessage(message); 
		                b.setPositiveButton("确定", new AlertDialog.OnClickListener() {  
		                    public void onClick(DialogInterface dialog, int which) {  
		                    	result.confirm();  
		                    }  
		                }); 
		                b.setNegativeButton("取消",   
		                new AlertDialog.OnClickListener(){  
		                    public void onClick(DialogInterface dialog, int which) {  
		                    	result.cancel();
		                    }  
		                }); 

		                
		                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
		                    
		                    @Override
		                    public void onCancel(DialogInterface dialog) {
		                    	result.cancel();
		                    }});
		                b.setOnKeyListener(new DialogInterface.OnKeyListener() {
		                    
		                    @Override
		                    public boolean onKey(DialogInterface dialog, int keyCode,
		                            KeyEvent event) {
		                    	tdxLogOut.i("onJsConfirm", "keyCode=="+keyCode+"event="+event);
		                        return true;
		                             
		                    }
		                });
		                b.create().show();
		                return true;
		            }

			});
		}
		mWebView.loadUrl(szWebUrl);
		// Transparent background for parameterized pages, white when URL parameters are switched
		// off.
		mWebView.setBackgroundColor(mbNeedUrlParam ? Color.TRANSPARENT : Color.WHITE);
    	// Recorded after the load is issued, so the next identical request is filtered out.
    	// mstrLoadUrl is cleared because nothing is pending any more.
    	mszCurUrl = szWebUrl;
    	mstrLoadUrl = null;
    	return true;
    }
    
    //手动改变默认颜色配置项
    public void SetDefaultColor(String szColor)
	{
		// Takes precedence over the skin's web color in AddUrlParameter; an empty string brings
		// the skin color back.
		mstrDefaultColor=szColor;
	}

	/*
	 * 为URL添加颜色、券商、繁体、语言等参数，并替换其中的可替换字符
	 */
	public String AddUrlParameter(String szUrl)
    {
        // Null or empty input gives "". With parameters disabled, the URL comes back untouched,
        // with no placeholder replacement either. javascript: URLs skip the parameters but still
        // go through ReplaceUrl.
        if (null==szUrl || szUrl.length()<1) {
            return "";
        }
		if(mbNeedUrlParam == false) {
			return szUrl;
		}

		if (!szUrl.startsWith("javascript:")) {
			mstrRawUrl = szUrl;
			// The color comes from SetDefaultColor, or from the current skin's web color when that
			// is empty and a skin is loaded.
			String strWebColor = mstrDefaultColor;
			if(tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null)
			{
				if(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null)
				{
					if(strWebColor == null || strWebColor.isEmpty() == true)
					{
						strWebColor = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetWebColor();
					}
				}
			}

			//color=blue
			if (!szUrl.contains("color=")) {
				// color= is added only if the URL has none, using ? or & depending on whether a
				// query exists. The other parameters always use &. Example: "p.html?x=1" with
				// color black, QSID 12, no FT and no language gives
				// "p.html?x=1&color=black&qsid=12&UseFT=0&SeniorEditionFlag=…".
				if (!szUrl.contains("?")) {
					szUrl += "?color=" + strWebColor;
				} else {
					szUrl += "&color=" + strWebColor;
				}
			}


			szUrl += "&qsid=";
			szUrl += tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0);
			szUrl += "&UseFT=" + ((tdxAppFuncs.getInstance().IsFtVersion() == true) ? "1" : "0");

			//增加支持多语言
			final String LANGUAGEMODE_KEY = "LanguageMode"; //支持Web语言类型
			// The language parameter comes from the LanguageMode shared preference and is left out
			// when empty.
			tdxSharedReferences sp = new tdxSharedReferences(mContext);
			String szLanguage = sp.getStringValue(LANGUAGEMODE_KEY);
			if (!TextUtils.isEmpty(szLanguage)) {
				szUrl += "&Language=" + szLanguage;
			}
			// 加入增强版标识
			szUrl += "&SeniorEditionFlag=" + tdxAppFuncs.getInstance().GetSeniorEditionFlag();
		}

		//处理可替换字符
		szUrl = ReplaceUrl(szUrl);
		return szUrl;
    }

	protected String ReplaceUrl(String szUrl)
	{
		// Each placeholder is tested and replaced on its own, in the order below, and every
		// occurrence of it is replaced. Most placeholders whose data is missing get an empty or
		// zero value, but #ZQCODE#, ##QSCFGID##, #HQIP# and #HQPORT# are left in place.
		if(szUrl == null || szUrl.length()<1)
		{
			return "";
		}

		 // Replaced with the name from GetCurQsTradeInfo, or with an empty string when there is
		 // none.
		 if(szUrl.contains("#TRADEQSNAME#")) {
			tdxQsTradeManager tradeQsManager = tdxQsTradeManager.getTdxQsTradeManage(mContext);
			tdxQsTradeInfo tradeQsInfo = tradeQsManager.GetCurQsTradeInfo();
			if(tradeQsInfo == null) {
				szUrl = szUrl.replace("#TRADEQSNAME#", "");
			} else {
				szUrl = szUrl.replace("#TRADEQSNAME#", tradeQsInfo.mStrQsName);
			}
		}
		//自动同步标志
		if(szUrl.contains("#AUTOSYNCFLAG#")) {
			szUrl = szUrl.replace("#AUTOSYNCFLAG#", tdxAppFuncs.getInstance().GetRootView().GetCurAutoSyncFlag()+"");
		}
		if(szUrl.contains("#INITINFO#")) {
			String szTmp = mInitInfoForReplace;
			if(szTmp == null)
				szTmp = "";
			szUrl = szUrl.replace("#INITINFO#", szTmp);
		}
		// This variant passes the text through NativeFunc.AS_ChangeStrToZipBase64LpcStr before
		// inserting it.
		if(szUrl.contains("#INITINFO_BASE64#")) {
			String szTmp = mInitInfoForReplace;
			if(szTmp == null)
				szTmp = "";
			else
				szTmp = NativeFunc.AS_ChangeStrToZipBase64LpcStr(szTmp);
			szUrl = szUrl.replace("#INITINFO_BASE64#", szTmp);
		}
		//urlencode后的初始信息
		if(szUrl.contains("#INITINFO_UrlEncode#")) {
			String szTmp = tdxStaticFuns.CallBackUrlEncode("#INITINFO_UrlEncode#", mInitInfoForReplace);
			if(szTmp == null)
				szTmp = "";
			szUrl = szUrl.replace("#INITINFO_UrlEncode#", szTmp);
		}
		//是否有未过期的Z类Level2权限，0为没有，1为有
		if(szUrl.contains("#HASLEVELTWO#")) {
			// 1 if any Level2 entry has Z in its limits and an expire flag of "0", else 0. The
			// loop stops at the first match, and a null entry is skipped.
			ArrayList<tdxLevel2UserInfoUtil> mL2UserInfoUtil = tdxAppFuncs.getInstance().GetRootView().GetL2UserInfo();
			boolean bHasL2limit = false;
			if(mL2UserInfoUtil !=null){
				for (int i = 0; i < mL2UserInfoUtil.size(); i++) {
					tdxLevel2UserInfoUtil mL2UserInfo = mL2UserInfoUtil.get(i);
					if (mL2UserInfo != null) {
						String szL2Limit = mL2UserInfo.getmL2limits();
						if (szL2Limit.contains("Z")) {
							if (mL2UserInfo.getmL2Expire().equals("0")) { //未过期
								bHasL2limit = true;
								break;
							}
						}
					}
				}
			}

			szUrl = szUrl.replace("#HASLEVELTWO#", (bHasL2limit == true) ? "1" : "0");
		}

		//是否Level2登陆,0为未登陆,1为登陆
		if(szUrl.contains("#USELEVELTWO#")) {
			// Any non-zero IsLevel2Login value becomes 1.
			int iUseLevel2 = tdxAppFuncs.getInstance().IsLevel2Login();
			iUseLevel2 = iUseLevel2 == 0 ? 0 : 1;
			szUrl = szUrl.replace("#USELEVELTWO#", iUseLevel2+"");
		}

		//是否显示成交金额.0:不显示, 1:显示
		if(szUrl.contains("#XXPKSHOWCJJE#")) {
			// Uses the flag from tdxProcessHq with the current setcode and code from
			// SetCurGgxInfo.
			boolean bShowXxpkshowcjje = tdxProcessHq.getInstance().IsXxpkShowCjje(tdxProcessHq.getInstance().GetXxpkShowCjjeFlag(), mCurSetCode, mCurCode);
			szUrl = szUrl.replace("#XXPKSHOWCJJE#", (bShowXxpkshowcjje == true) ? "1" : "0");
		}


		if(szUrl.contains("#IsLoginSSHK#"))
		{
			szUrl = szUrl.replace("#IsLoginSSHK#", (tdxAppFuncs.getInstance().IsSSGGLogin()?"1":"0"));
		}

		// Left unreplaced when no code has been set.
		if(szUrl.contains("#ZQCODE#")) {
            if (!TextUtils.isEmpty(mCurCode)) {
                szUrl = szUrl.replace("#ZQCODE#", mCurCode);
            }
		}
		if(szUrl.contains("#ZQSETCODE#")) {
			szUrl = szUrl.replace("#ZQSETCODE#", mCurSetCode+"");
		}
		if(szUrl.contains("#ZQNAME#")) {
            mCurName = (null==mCurName)? "" : mCurName;
			szUrl = szUrl.replace("#ZQNAME#", mCurName);
		}
		if (szUrl.contains("#BREEDTYPE#")) {
			szUrl = szUrl.replace("#BREEDTYPE#", UtilFunc.NonNull(UtilFunc.GetBreedType(mCurCode, mCurSetCode)));
		}

		// 状态栏高度
		if (szUrl.contains("#STATUSHEIGHT#")) {
			szUrl = szUrl.replace("#STATUSHEIGHT#", tdxAppFuncs.getInstance().GetStatusBarHeight(mContext) + "");
		}
		
		// Filled only when the tdxJyFramingModule module exists; otherwise the placeholder stays.
		if (szUrl.contains("##QSCFGID##")) {
			tdxModuleInterface mif = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
            if(null!=mif) {
                String szQsCfgID = mif.tdxQueryModuleInfo(mContext, "query_curjyuserqsid", "", null);
            	szUrl = szUrl.replace("##QSCFGID##", szQsCfgID);
            }
		}
		if (szUrl.contains("#HQIP#")) {
			//获取当前行情Host地址信息
			String szHqIp = "";
			String szHqPort = "";
			// The current address comes from the IP and Port fields of the HQSession
			// CurrentConnectInfoEx JSON. A parse error or an empty IP falls back to the configured
			// default.
			String szCurrentConnectInfo = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetSessionOpt("HQSession", "CurrentConnectInfoEx");
			try {
				JSONObject jsonData = new JSONObject(szCurrentConnectInfo);
				szHqIp = jsonData.getString("IP");
				szHqPort = jsonData.getString("Port");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 行情IP地址为空，获取配置的默认地址。
			if (szHqIp == null || szHqIp.isEmpty()) {
				// The configuration is loaded only while no default has been found. The loop takes
				// the first host of each cluster with id 100, so the last such cluster wins.
				if (mdefaultHqIp==null || mdefaultHqIp.isEmpty()) {
					mTdxTaapiCfgProcess  = new tdxTaapiCfgProcess(mContext);
					mTdxTaapiCfgProcess.LoadTaapiCfg();
					for (int i = 0; i < mTdxTaapiCfgProcess.GetTaapiCluster().size(); i++) {
						tdxTaapiCluster cluster = (tdxTaapiCluster) mTdxTaapiCfgProcess.GetTaapiCluster().get(i);
						if (cluster.mstrID.equals("100")) {
							if (cluster.mHostList.size() > 0) {
								mdefaultHqIp = cluster.mHostList.get(0).mstrAddr;
								mdefaultHqPort = cluster.mHostList.get(0).mstrPort;
							}
						}
					}
				}
				szHqIp = mdefaultHqIp;
				szHqPort = mdefaultHqPort;
			}

			// #HQPORT# is replaced only together with #HQIP#; when no address is found, both stay.
			if (szHqIp != null && !szHqIp.isEmpty()) {
				szUrl = szUrl.replace("#HQIP#", szHqIp);
				szUrl = szUrl.replace("#HQPORT#", szHqPort);
			}
		}

		return szUrl;
	}

	/**
	 * Points the view at a new owner and handle. The int is widened into mViewPtr.
	 */
	public void ReSetViewInfo(UIViewBase mNewViewBase, int mNewViewPtrFlag)
	{
		mOwnerView = mNewViewBase;
		mViewPtr = mNewViewPtrFlag;
	}

    @Override
    public String getUrl() {
    	if(!mbIsDestroyed && mWebView != null) {
    		return mWebView.getUrl();
    	} else {
    		return "";
		}
    }

    public void SetWebViewStr()
    {
    	// Loads the index URL directly, so the cache check and mszCurUrl are bypassed.
    	mWebView.loadUrl(AddUrlParameter(mszIndexUrl));
    }

    public void SetWebDpi()
    {
    	// Pad style only: the device dpi is clamped to 70–400 and passed to the page's Frame_Dpi.
    	// For example 60 becomes 70, 480 becomes 400 and 320 stays 320.
    	if(tdxAppFuncs.getInstance().IsPadStyle())
    	{
    		int iDpi = tdxAppFuncs.getInstance().GetDevDpi();
    		if(iDpi < 70)
    		{
    			iDpi = 70;
    		}
    		String szJs = "javascript:Frame_Dpi('" + (iDpi > 400 ? 400 : iDpi) + "')";
    		mWebView.loadUrl(szJs);
    	}
    }

    public void clearCache(boolean includeDiskFiles) {
    	if(mWebView != null) {
    		mWebView.clearCache(includeDiskFiles);
    	}
    }

    public String GetCurSzUrl() {
    	return mszCurUrl;
    }
    
    public void SetTdxWebViewListener(tdxWebViewListener listener) {
    	mTdxWebViewListener = listener;
    }
    
    public ViewGroup.LayoutParams getLayoutParams(){
    	return mPullToRefreshWebView.getLayoutParams();
    }

    @Override
    public void onSendOper(String strOper, String szFuncId, String szParam) {
    	if(TextUtils.isEmpty(szFuncId) ) {
			return;
		}
    	// Theme change: reloads the raw URL so that AddUrlParameter adds the new color. If the
    	// parameterized result still equals mszCurUrl, cache mode skips the reload.
    	if(TextUtils.equals(szFuncId, "tdxGetThemeName")) {
			if(!TextUtils.isEmpty(mstrRawUrl) && !mbIsDestroyed && mWebView != null) {
				loadUrl(mstrRawUrl);
			}
		}
    }

    public void setLoadListener(OnLoadFinishListener listener) {
    	loadListener = listener;
    }

	// 将JSON数组转换为 key=value& 格式的字符串
	protected String parseJsonMulti(String multiJson) {
		// Each array element contributes only its first key. Example: [{"a":"1"},{"b":"2"}] gives
		// "a=1& b=2& ". Invalid JSON gives "".
		String parseJson = "";
		try{
			
			JSONArray jsonArray = new JSONArray(multiJson);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonobject = jsonArray.getJSONObject(i);
				String key = (String)jsonobject.keys().next();
				String value = jsonobject.getString(key);
				parseJson = parseJson+key+"="+value+"& ";
			}
			return parseJson;
		}catch(JSONException ex){
			System.out.println("Jsons parse error !");
			ex.printStackTrace();
		}
		return "";
	}

    public void GoBack(){
    	if(mWebView != null) {
    		mWebView.goBack();
    	}
    }

    /**
     * 刷新界面
     */
    @Override
    public void Refresh()
    {
    	// Reloads the page, then reports LS_EXIT to the owner's lifecycle.
    	if(mWebView!= null)
		{
			mWebView.reload();
		}
		if(mOwnerView != null)
		{
			mOwnerView.notifyLifecycleEvent(UIViewBaseLifeState.LS_EXIT);
		}
    }

    public void destroy() {
    	// Runs once: later calls, and calls made before any WebView exists, return at once.
    	// SetWebViewCont, the only place that subscribes, needs a WebView, so returning early here
    	// leaves no subscription behind.
    	if(mWebView == null || mbIsDestroyed) {
    		return;
    	}

		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxGetThemeName");

    	// Set before teardown, so loadUrlwithResult and getUrl stop using the WebView straight
    	// away.
    	mbIsDestroyed = true;
    	// Detaching from the parent happens at once, so the WebView leaves the screen before its
    	// delayed destroy.
    	ViewParent viewParent = mWebView.getParent();
    	if (viewParent != null && viewParent instanceof ViewGroup) {
    		((ViewGroup)viewParent).removeView(mWebView);
    	}
    	if(tdxAppFuncs.getInstance().getMtdxCreateWebviewPostMsgListener() != null) {
    		tdxAppFuncs.getInstance().getMtdxCreateWebviewPostMsgListener().destroyWebviewPostMsg(mContext, mWebView, mMyWebChromeClient);
    	}
    	//1.先移除桥接对象
		try {
			if(null!=mThirdPartyJsBridge) {
				mWebView.removeJavascriptInterface(THIRD_PARTY_JS_BRIDGE_NAME);
				mThirdPartyJsBridge = null;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
    	//2.后销毁WebView
    	mHandler.postDelayed(new Runnable(){

    		// WebView destruction waits one second on mHandler. Pending mLocalHander messages are
    		// dropped just before it, so none of them runs against a destroyed WebView.
    		@Override
    		public void run() {
    			if(mLocalHander != null) {
					mLocalHander.removeCallbacksAndMessages(null);
				}
				mWebView.destroy();
    		}
    	}, 1000);
    }
	
	public void SetUseWebTitleFlag(boolean busetitle) {
		mbUseWebTitle = busetitle;
	}
    
    public WebView GetWebView()
    {
    	return mWebView;
    }

	public long GetViewPtr()
	{
		return mViewPtr;
	}
    
    @Override
    public void OnRefreshComplete()
    {
    	if(mPullToRefreshWebView != null)
    	{
    		mPullToRefreshWebView.onRefreshComplete();
    	}
    }

    protected void InitCdInfo()
    {
    	// Built once for all instances. SPE_DY and SPE_BLFROM share 10006, and all values lie in
    	// the 9999–11000 range that the 1342177368 case uses for its first view.
    	if(mSccdMap == null)
    	{
    		mSccdMap = new HashMap<String, Integer>();
    		mSccdMap.put("SPE_ALL", 10000);
    		mSccdMap.put("SPE_HY1", 10001);
    		mSccdMap.put("SPE_HY2", 10002);
    		mSccdMap.put("SPE_HY3", 10003);
    		mSccdMap.put("SPE_GN", 10004);
    		mSccdMap.put("SPE_FG", 10005);
    		mSccdMap.put("SPE_DY", 10006);
    		mSccdMap.put("SPE_BLFROM", 10006);
    	}
    }

	/**
	* Bitmap转换为String
	*/
	public static String bitmaptoString(Bitmap bitmap) {
		// PNG ignores the quality value. Base64 flag 0 is DEFAULT, which wraps the output into
		// lines.
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		return Base64.encodeToString(bStream.toByteArray(), 0);
	}

	public static Bundle GetSyJyParam()
	{
		return mSyJyParam;
	}

	public void SetTdxViewOemListener(UIViewBase.tdxViewOemListener listener)
	{
		mOemListener = listener;
	}

    @Override
    public UIViewBase GetOwnerView() {
    	return mOwnerView;
    }

    @Override
    public void setOntdxWebViewClientListener(ITdxWebViewInterface.OntdxWebViewClientListener listener) {
    	mtdxWebViewClientListener = listener;
    }

    @Override
    public void SetTdxWebCallListener(ITdxWebViewInterface.tdxWebCallListener listener) {
    	mWebCallListener = listener;
    }

    @Override
    public String SetWebCall(String szFuncName, String szParam, String szCallBack, String szPageID,
    		tdxModuleInterface.tdxModeuleWebCallListener listener) {
    	// tdxSetLayerType expects {"LayerType":n}: 0 means none, 1 software and 2 hardware. Any
    	// other number, or bad JSON, changes nothing but still answers #ProcessED#.
    	if(TextUtils.equals(szFuncName, "tdxSetLayerType")) {
    		try {
    			int iLayerType = new JSONObject(szParam).getInt("LayerType");
    			int layerType;
    			if(iLayerType == 0) {
    				layerType = View.LAYER_TYPE_NONE;
    			} else if(iLayerType == 1) {
    				layerType = View.LAYER_TYPE_SOFTWARE;
    			} else {
    				if(iLayerType != 2) {
    					return "#ProcessED#";
    				}
    				layerType = View.LAYER_TYPE_HARDWARE;
    			}
    			if(mWebView != null) {
    				mWebView.setLayerType(layerType, null);
    			}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		return "#ProcessED#";
    	}
    	// TdxPostLocalEventBus is consumed without any action. Other names go to mWebCallListener,
    	// or #NoProcess# is returned when there is none.
    	if(TextUtils.equals(szFuncName, "TdxPostLocalEventBus")) {
    		return "#ProcessED#";
    	}
    	if(mWebCallListener != null) {
    		return mWebCallListener.onTdxWebCall(szFuncName, szParam, szCallBack, szPageID, listener);
    	}
    	return "#NoProcess#";
    }

    private String readTextFile(InputStream inputStream) {
    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    	byte[] buf = new byte[1024];
    	try {
    		int len;
    		while((len = inputStream.read(buf)) != -1) {
    			outputStream.write(buf, 0, len);
    		}
    		outputStream.close();
    		inputStream.close();
    	} catch (IOException e) {
    	}
    	return outputStream.toString();
    }

    // 本地文件URL对应的文件是否不存在
    private boolean IsLocalHtmlNotExist(String szUrl) {
    	// Only file: URLs can be reported missing; other schemes always give false.
    	if(!szUrl.startsWith("file:")) {
    		return false;
    	}
    	return !new File(GetLocalHtmlFileName(szUrl)).exists();
    }

    // 去掉file:前缀及?、#后的内容，得到本地文件名
    private String GetLocalHtmlFileName(String szUrl) {
    	String szFileName = szUrl.substring(5);
    	if(szFileName.contains("?")) {
    		szFileName = szFileName.substring(0, szFileName.indexOf("?"));
    	}
    	return szFileName.contains("#") ? szFileName.substring(0, szFileName.indexOf("#")) : szFileName;
    }

    private String getMimeType(String szUrl) {
    	// Decided by the URL text before any query: .js gives text/javascript, .css gives
    	// text/css, and anything else text/html. For example, "a/b.css?v=2" gives text/css.
    	if(szUrl != null && !szUrl.isEmpty()) {
    		if(szUrl.contains("?")) {
    			szUrl = szUrl.substring(0, szUrl.indexOf("?"));
    		}
    		if(szUrl.contains(".js")) {
    			return "text/javascript";
    		}
    		if(szUrl.contains(".css")) {
    			return "text/css";
    		}
    	}
    	return "text/html";
    }

	//不能自动加载URL参数
	public void setNeedUrlParamFlag(boolean needUrlParam)
	{
		// false switches AddUrlParameter off and makes loadUrlwithResult use a white background.
		mbNeedUrlParam = needUrlParam;
	}

    // 用错误页面替换父容器中的其它视图
    protected void showErrorPage() {
    	// Does nothing when the WebView has no parent. It removes children from the front until
    	// one remains, then puts the error view at index 0, filling the parent; onPageFinished
    	// later removes it again.
    	ViewGroup parent = (ViewGroup) mWebView.getParent();
    	if(parent == null) {
    		return;
    	}
    	initErrorPage();
    	while(parent.getChildCount() > 1) {
    		parent.removeViewAt(0);
    	}
    	ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	parent.addView(mErrorView, 0, lp);
    }

    protected void initErrorPage() {
    	// Built once and reused for later errors.
    	if(mErrorView == null) {
    		mErrorView = ShowErrorView();
    	}
    }

    private void RegisterThirdPartyJsBridgeIfReady() {
    	if(mWebView == null) {
    		return;
    	}
    	try {
    		// The previous registration is removed first, so reconfiguring does not stack bridges.
    		// The factory may return null, which leaves no bridge registered.
    		mWebView.removeJavascriptInterface(THIRD_PARTY_JS_BRIDGE_NAME);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	mThirdPartyJsBridge = null;
    	// The bridge receives the WebView's own context, the WebView and the chrome client, and
    	// gets the owner view before it is exposed as tdxThirdPartyJsBridge.
    	TdxThirdPartyJsBridge bridge = TdxThirdPartyJsBridgeManager.createBridge(mWebView.getContext(), mWebView, mMyWebChromeClient);
    	if(bridge != null) {
    		bridge.setOwnerView(mOwnerView);
    		mThirdPartyJsBridge = bridge;
    		mWebView.addJavascriptInterface(bridge, THIRD_PARTY_JS_BRIDGE_NAME);
    	}
    }

    @Override
    public int GetRegWebType() {
    	// Type code reported to the web registration side.
    	return 2;
    }

    /**
     * The IRegWebInterface data callbacks are accepted and ignored here.
     */
    @Override
    public void OnHqRec(int iRet, String szId, String szFuncName, String szData, Object obj) {
    }

	@Override
    public void OnRecTqlData(String code, String key,int iRetCode,String module_id,String errMsg,JIXCommon jixCommon) {
	}

    @Override
    public void OnSendJyData(String szId, String szFuncName, String szData, String szCallBack, String szParam1, String szParam2) {
    }

    @Override
    public void OnTaapiServiceRec(int iRet, String szId, String szFuncName, String szData, Object obj) {
    }
  	
    protected int tdxWebViewHandleMessage(Message msg)
    {
    	// Hook for subclasses: return more than 0 to consume a message before mLocalHander's
    	// switch sees it. The base returns 0, so every message reaches the switch.
    	return 0;
    }

	/**
	 * Called by the wrapper chrome client that loadUrlwithResult installs, so it never fires while
	 * the custom chrome client is in use.
	 */
	public interface OnLoadFinishListener
	{
		void onLoadFinish();
	}

	/**
	 * Every callback carries the container id. LoadFinished comes from onPageFinished,
	 * beginLoadUrl from loadUrlwithResult, onProgressChanged from the chrome client and
	 * onResetSize from the page's resize call.
	 */
	public interface tdxWebViewListener
	{
		//url加载完成回调
		public void LoadFinished(int id);
		//url加载开始回调
		public void beginLoadUrl(int id);
		//进度改变回调
		public void onProgressChanged(int id, int progress);
		//webview 加载界面重新调整高度
		public void onResetSize(int id, float fsize);
	}
}

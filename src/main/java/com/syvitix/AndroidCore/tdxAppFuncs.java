/*
 * Holds process-wide application state for the SDK behind one lazily created shared instance, and
 * hands most work to collaborators rather than doing it itself. InitTDXSdk installs the context
 * and native core, then InitData and InitTdxAppFuncs measure the display and derive the layout and
 * font rates that later size getters multiply by. When onCopyFileFinish is invoked it loads
 * configuration-driven state, fires the copy-finished hooks and starts services. Configuration
 * reads and writes, watch-list edits and log entries are serialized into tdxCallBackMsg strings
 * that the root view answers, so they fall back to defaults or do nothing until SetRootView has
 * run. Registered modules are asked in registration order by the QueryModuleInfo and
 * SetModuleActions families until one gives an answer other than the "#NoProcess#" marker.
 */
package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import com.syvitix.Control.IRadioWebManageInterface;
import com.syvitix.Control.ITdxRegWebManagerInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxOemInterface.ITdxQsProxy;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.tdxTxInterfaceV2;
import com.syvitix.tdxUtil.IniReaderNoSection;
import com.syvitix.tdxUtil.tdxServiceConnObservable;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

import softKeyboard.tdxKeyBoardView;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.FontsOverride;
import com.syvitix.tdxUtil.tdxKEY;
import java.io.IOException;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.Log;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.ActivityManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import android.content.res.Resources;
import android.graphics.Rect;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.CTelephoneInfo;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.Environment;
import android.os.StatFs;
import android.view.ViewConfiguration;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxUtil.tdxLogOut;
import java.util.Calendar;
import android.content.pm.ApplicationInfo;
import com.syvitix.tdxOemInterface.OemResultTemp;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class tdxAppFuncs implements ITdxAppCoreInterface {
    /**
     * Shared instance handed out by getInstance and getAppCoreInInstance; both create it on first
     * call, so every caller reads and writes the same fields.
     */
    private static tdxAppFuncs singleInstance = null;

    /**
     * Set on the first InitTDXSdk call and never cleared in this class, so later InitTDXSdk calls
     * return at once, even after ExitTDXSdk.
     */
    private boolean mbTdxSdkInited =false;

    /**
     * Returns the shared instance, creating it with the no-argument constructor on first use; that
     * constructor only prepares the web-cache map, so the instance has no context, core or handler
     * until SetContext and SetTdxAndroidCore (or InitTDXSdk) run.
     */
    public static tdxAppFuncs getInstance() {
        if (singleInstance == null) {
            singleInstance = new tdxAppFuncs();
        }
        return singleInstance;
    }

    /**
     * Same lazily created instance as getInstance, typed as the core interface for callers that
     * only need that contract.
     */
    public static ITdxAppCoreInterface getAppCoreInInstance() {
        if (singleInstance == null) {
            singleInstance = new tdxAppFuncs();
        }
        return singleInstance;
    }

	public boolean mThirdPerMissionFlag = false; //是否新安装的时候授权
    /**
     * Copy of the Frame/NetWorkState config value; when it equals 1, genMachineInfoEx appends the
     * cached network type to the machine-info string, otherwise that field is left empty.
     */
    private int mPhoneNetWorkState = 0;

    /**
     * Three mutually exclusive storage modes kept in mbUnUseSDCardFlag; each Is method below tests
     * for exactly one of them.
     */
    private static final int KEY_APPUSESDCARD = 0;
    private static final int KEY_APPUNUSESDCARD = 1;
    private static final int KEY_APPUSESDCARDIFPERMIT = 2;

    private int mUpdateFlag = 0;

    /**
     * Starts as KEY_APPUSESDCARD, which the constructor sets again; once SetUnUseSDCardFlag or
     * SetUseSDCardIfPermitFlag runs, no method here moves it back to the default.
     */
    private int mbUnUseSDCardFlag = KEY_APPUSESDCARD;
    public void SetUnUseSDCardFlag(){
        mbUnUseSDCardFlag = KEY_APPUNUSESDCARD;
    }

    public void SetUseSDCardIfPermitFlag(){
        mbUnUseSDCardFlag = KEY_APPUSESDCARDIFPERMIT;
    }

    public boolean IsUnUseSDCardFlag(){
        return mbUnUseSDCardFlag == KEY_APPUNUSESDCARD;
    }

    public boolean IsUseSDCardIfPermitFlag(){
        return mbUnUseSDCardFlag == KEY_APPUSESDCARDIFPERMIT;
    }

    public boolean IsUseSDCardFlag(){
        return mbUnUseSDCardFlag == KEY_APPUSESDCARD;
    }

    /**
     * Creates the observable on the first request and returns the same object afterwards, so every
     * caller shares one set of observers.
     */
    public tdxServiceConnObservable GetServiceConnObservable(){
        if (mtdxServiceConnObservable == null){
            mtdxServiceConnObservable = new tdxServiceConnObservable();
        }
        return mtdxServiceConnObservable;
    }

    /**
     * Runs the one-time SDK setup: stores the context, installs a native core built from the
     * version and mode arguments, registers a copy-finished listener and then calls InitData. The
     * listener body runs only when onCopyFileFinish fires it; it then starts tdxTx, tells the
     * caller's listener that init is over, re-reads NetWorkState and scales fonts up when the
     * senior flag is set and the configured AdjustFontRate is above 1.0.
     */
    @Override
    public void InitTDXSdk(final Context context, int nVerMajor, int nVerMinor, int nVerPrivate, int nSDKMode, boolean bResDebug,
                           final ITdxAppCoreInterface.tdxSdkInitOverListener listener) {
        // The guard flag is set before any other work, so any later call, including one made while
        // this setup is still running, returns immediately.
        if (mbTdxSdkInited) {
            return;
        }
        mbTdxSdkInited = true;
        // The context must be stored first, because InitTdxAppFuncs, reached through InitData,
        // looks up the window service and sizes through mContext.
        SetContext(context);
        // SetTdxAndroidCore ignores a core when one is already installed, and takes the core's
        // handler as mHandler, which OpenMainView, NotifyGgReCreate and other posting methods
        // depend on.
        SetTdxAndroidCore(new tdxAndroidCore(context, nVerMajor, nVerMinor, nVerPrivate, nSDKMode, bResDebug));
        SetOemInitListener(new tdxOemInitListener() {
            @Override
            public void onCopyFileFinish() {
                tdxTx.StartWork(context);
                if (listener != null) {
                    listener.onSdkInitOver();
                }
                // Refreshed from the Frame section each time the callback fires, defaulting to 0
                // when the key or root view is absent.
                mPhoneNetWorkState = GetQsCfgIntFrame("NetWorkState", 0);
                // 高级版时按配置放大字体
                Float fontRate = tdxTransfersDataTypeUtil.GetParseFloat(tdxAppFuncs.getInstance()
                        .GetQsCfgStringFrame("AdjustFontRate", "1.0"), Float.valueOf(1.0f));
                // Unboxed copy used only for the comparison below; the boxed value is what goes to
                // AdjustFontRate.
                float fRate = fontRate;
                // Scaling happens only when the senior-edition flag is 1 and the configured rate
                // is above 1.0; for example a rate of 1.2 on the first adjustment multiplies both
                // mFontRate and the long-screen rate by 1.2, while 1.0 or a missing key leaves
                // both untouched.
                if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1 && fRate > 1.0) {
                    AdjustFontRate(fontRate, GetSeniorEditionFlag());
                }
            }
        });
        // InitData runs after the core is installed because InitTdxAppFuncs, which it may call,
        // pushes font and stock-mode properties into mAndroidCore and calls its InitPhoneStyle.
        InitData(context);
    }

    /**
     * Tears down modules, the screen listener and the keyboard through onDestroy, then exits the
     * native core; the init flag stays set, so InitTDXSdk will not run again on this instance.
     */
    @Override
    public void ExitTDXSdk() {
        onDestroy();
        GetTdxAndroidCore().Exit();
    }

    @Override
    public boolean IsTDXSdkInited() {
        return mbTdxSdkInited;
    }

    /**
     * Calls tdxModuleExit on each non-null registered module in registration order, stops the
     * screen-lock listener, deactivates and exits the current keyboard view, and finally destroys
     * the native core, which must already be installed.
     */
    public void onDestroy() {
        for (int i = 0; i < mListModuleInterFace.size(); i++) {
            if (mListModuleInterFace.get(i) != null) {
                mListModuleInterFace.get(i).tdxModuleExit(mContext);
            }
        }
        if (mScreenListener != null) {
            mScreenListener.unregisterListener();
        }
        if (mTdxKeyBoard != null) {
            mTdxKeyBoard.tdxUnActivity();
            mTdxKeyBoard.ExitView();
        }
        mAndroidCore.OnDestroy();
    }

    /**
     * Stores the context used by configuration, preference, toast and asset helpers; it is held
     * strongly, unlike the activities, which are kept through WeakReference.
     */
    public void SetContext(Context context) {
        mContext = context;
    }

    /**
     * Static map shared across instances; InitTdxAppFuncs creates it and GetDialogMap clears it
     * once it reaches 100 entries.
     */
    private static HashMap<Integer, Object> mDialogMap;

    /**引用Context用于辅助*/
    private Context mContext;
    private tdxAndroidCore mAndroidCore;                      //底层组件

    private RootView mRootView;                               // 消息窗口
    /**
     * Factory consulted by GetTdxKeyBoard only while no keyboard view is set.
     */
    private tdxCreateKeyBoardListener mCreateKeyBoardListner;
	/**
	 * Supplies a keyboard view on demand; returning null leaves GetTdxKeyBoard returning null
	 * until a view is set directly.
	 */
	public interface tdxCreateKeyBoardListener {
		tdxKeyBoardView onCreateKeyBoard();
	}

    /**
     * Registry behind the subscription methods; while it is null, RegisterSubscribeObj and
     * SendSubscribeNotification return without doing anything.
     */
    private ITdxRegWebManagerInterface mRegWebManager;

	//第三方外部接口
	private ITdxQsProxy mITdxQsHqProxy; //行情的外部通用接口
	private ITdxQsProxy mITdxQsJyProxy; //交易的外部通用接口
    /**点击事件处理*/
    private ITdxItemClickInterface mTdxItemInfoClickProcess;

    /**
     * Lazily filled sets of qsid strings parsed from the comma-separated H5TradeQsid and
     * OemTradeQsid config values; once created they are not rebuilt, so later config changes are
     * not seen.
     */
    private HashMap<String, Boolean> mH5TradeQsIdMap;
    private HashMap<String, Boolean> mOemTradeQsIdMap;

    private IRadioWebManageInterface mRadioWebManager;
	private ArrayList<tdxModuleInterface> mListModuleInterDelay;// 延迟加载的模块列表

    /**
     * Weak reference so the shared instance does not keep the main activity alive; getMainActivity
     * returns null once it has been collected.
     */
    private WeakReference<Activity> mMainActivity;


    private tdxServiceConnObservable mtdxServiceConnObservable;
    /**
     * Created by createServiceManager from onCopyFileFinish, InitServiceManager or
     * GetMsgServiceManager; each of those callers checks for null first, so the existing manager
     * is reused.
     */
    protected MsgServiceManager mServiceManager;
    /**
     * Last network type written by genMachineInfoEx; reset to an empty string when the application
     * object cannot supply one.
     */
    private String networkType = "";

    /**
     * Folder under the user data path that holds tdxhqcfg.ini; SetHqcfgFolderName changes it only
     * while a root view exists.
     */
    private String mHqcfgFolderName = "hqcfg";

    private UIViewManage mViewMan = null;
    private AnimationDrawable mAnimationDrawable;      // 旋转动画，全局变量
    /**
     * Display metrics cached on first use by the JZ font-size helpers and reused afterwards, even
     * if the display changes.
     */
    private DisplayMetrics mDm;
    /**
     * Holds ordinary references keyed by string; the map is created by the first valid
     * SetWeakRefCache call.
     */
    public HashMap<String, Object> mWeakObjCache;

    /**
     * Root folder for configuration paths; callers append segments such as syscfg/qscfg.ini
     * directly without a separator, so the stored value needs to end with one.
     */
    private String mUserDataPath = null;
	private boolean mIsPortrait = true;// 横竖屏状态

    /**
     * Empty until GetNewImFile first asks for it; then holds the UserImage folder path with a
     * trailing slash.
     */
    public String mNewImFile = "";

    /**
     * Builds the folder path only on the first call; later calls return the cached string without
     * checking the folder again.
     */
    public String GetNewImFile() {
        if (TextUtils.isEmpty(mNewImFile)) {
            MkdirNewImFile();
        }
        return mNewImFile;
    }

    /**
     * Builds <SD path>/UserImage/, creating any missing folders, then caches the path string.
     */
    private void MkdirNewImFile() {
        String szPath = tdxStaticFuns.GetSDPath(mContext);
        String szNewFilePath = szPath + "/UserImage/";
        File filePath = new File(szNewFilePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        mNewImFile = szNewFilePath;
    }

    private String mPhoneNo = null;                           //登入手机号码(如果是手机登陆验证)

    /**
     * Parsed JSON blobs set by SetHqggJyBSData and SetHqggJyXdInfo; each setter resets its field
     * to null first, so empty or malformed input leaves it null.
     */
    private JSONObject mJsHqggJyBSData = null;
    private JSONObject mJsHqggJyXDInfo = null;

    private boolean mbTopBarPopState = false; // 用来记录顶部菜单是否发生了弹出

    // 用于记录当前的QsId
    private int mCurQsId = 999;

    protected UILayoutManage mUILayoutManage = null;

    /**********检查是否全面屏幕********/
    private boolean mHasCheckAllScreen;
    /**********是否是全面屏幕********/
    private boolean mIsAllScreenDevice;
    private boolean mbFTVersion = false;
    public static final int RIDT_OID = 1; // 使用OID标识
    public static final int RIDT_TDXID = 2; // 使用TDXID标识
    private boolean mbUseZLDHVersion = false;
    private boolean mbUseDomainCol2 = false;

    private int mMsgNreadNum = 0;                          //未读消息数量

    private String mSzWebPage = null;                      //浏览器URL

    /**
     * Message loop handler; SetTdxAndroidCore copies the core's handler here and SetHandler can
     * replace it. OpenMainView, jumpYhtLoginView, NotifyGgReCreate and ReconnectL2Hq use it
     * without a null check, so one must be in place before they run.
     */
    private Handler mHandler = null;

    /**
     * 设置消息循环句柄
     */
    public void SetHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * 获取消息循环句柄
     *
     * @return Handler
     */
    public Handler GetHandler() {
        return mHandler;
    }

    // 锁屏监听器
    private ScreenListener mScreenListener = null;

    // App 是否退出标识
    private boolean mbExitApp = false;

    /**
     * 设置App的退出状态
     */
    public void SetExitApp(boolean b) {
        mbExitApp = b;
    }

    /**
     * 获取App的退出状态
     *
     * @return boolean true:退出 false:继续运行
     */
    public boolean IsExitApp() {
        return mbExitApp;
    }

    /**
     * Values equal to the section names that WriteDjZqInfo and ClearFileAutoFlag write literally.
     */
    public static final String APPNAME_DJZQ = "DJZQ";
    public static final String APPNAME_ZDDJ = "ZDDJ";

////////////////缩放相关////////////////////////////////

    private final static int APP_BZWIDTH = 1024;
    private final static int APP_BZHEIGHT = 600;
    /**
     * Base font sizes for phone and pad layouts; SetPhoneConfig and SetPadConfig start from the
     * same values, 23 and 15.5, before scaling by mFontRate.
     */
    public final static float PHONEFONT_NOMAL = 23.0f;
    public final static float PADFONT_NOMAL = 15.5f;
    //返回真实宽度的水平比例因子
    private float mHRate = 1.0f;
    //返回真实高度的垂直比例因子
    private float mVRate = 1.0f;
    /**
     * Scratch point reused by GetLongSide and GetShortSide, so each call overwrites it.
     */
    private Point mDisplayPoint = null;

    /***
     * 设置真实宽度的水平比例因子
     */
    public void SetHRate(float fRate) {
        mHRate = fRate;
    }

    /***
     * 获取真实宽度的水平比例因子
     *
     * @return float
     */
    public float GetHRate() {
        return mHRate;
    }

    /***
     * 设置真实高度的垂直比例因子
     */
    public void SetVRate(float fRate) {
        mVRate = fRate;
    }

    /***
     * 获取真实高度的垂直比例因子
     *
     * @return float
     */
    public float GetVRate() {
        return mVRate;
    }

    /**
     * Stores the view that answers every configuration, watch-list and log message, then pushes
     * the current long-screen font rate to it with notify 8257, the same code AdjustFontRate uses.
     * Passing null clears the view, after which config reads return their defaults and writes are
     * skipped.
     */
    public void SetRootView(RootView rootView) {
        mRootView = rootView;

        if (rootView != null) {
            tdxParam para = new tdxParam();
            para.setTdxParam(0, 1, mfLongScreenAddjustRate + "");
            mRootView.OnViewNotify(8257, para);
        }
    }

    /**
     * One web controller shared by every tdxFuncCall and tdxSendData request; created on first use
     * with the stored context and the current handler, and kept afterwards.
     */
    private tdxWebViewCtroller mWebViewCtroller = null;
    /**
     * Main-looper handler, so controller calls always run on the UI thread whatever thread the
     * caller is on.
     */
    private Handler mWebViewCtrollerHandler;
    private ITdxAppCoreInterface.tdxCreateWebviewPostMsgListener mtdxCreateWebviewPostMsgListener = null;

    /**
     * Forwards a named function call to the shared web controller on the main thread; the work is
     * queued, so this returns before the controller runs and results arrive only through the
     * listener.
     */
    @Override
    public void tdxFuncCall(final String tdxMark, final String tdxFuncName,
                            final String  tdxFuncParam, final tdxWebViewCtroller.tdxWebCallListener listener){
        if (mWebViewCtrollerHandler == null){
            mWebViewCtrollerHandler = new Handler(Looper.getMainLooper());
        }
        if (mWebViewCtroller == null){
            mWebViewCtroller = new tdxWebViewCtroller(mContext,tdxAppFuncs.getInstance().GetHandler(),null);
        }
        mWebViewCtrollerHandler.post(new Runnable() {
            @Override
            public void run() {
                 if (mWebViewCtroller != null){
                     mWebViewCtroller.TdxFuncCall(tdxMark,tdxFuncName,tdxFuncParam,listener);
                 }
            }
        });
    }

    /**
     * Same as the other overload but runs the call under the given context: the controller's
     * context is swapped in for the call and restored afterwards, all inside one posted task, so
     * other queued calls never see the temporary context.
     */
    @Override
    public void tdxFuncCall(final Context context,final String tdxMark, final String tdxFuncName,
                            final String  tdxFuncParam, final tdxWebViewCtroller.tdxWebCallListener listener){
        if (mWebViewCtrollerHandler == null){
            mWebViewCtrollerHandler = new Handler(Looper.getMainLooper());
        }
        if (mWebViewCtroller == null){
            mWebViewCtroller = new tdxWebViewCtroller(mContext,tdxAppFuncs.getInstance().GetHandler(),null);
        }
        mWebViewCtrollerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebViewCtroller != null){
                    Context lastContext = mWebViewCtroller.getContext();
                    // A null context keeps the controller's current context instead of replacing
                    // it.
                    if(context != null){
                        mWebViewCtroller.setContext(context);
                    }
                    mWebViewCtroller.TdxFuncCall(tdxMark,tdxFuncName,tdxFuncParam,listener);
                    // The restore runs unconditionally, so the controller always ends with the
                    // context it had before this task.
                    mWebViewCtroller.setContext(lastContext);
                }
            }
        });
    }

    /**
     * Queues a data send on the main thread; the controller receives the function name, data and
     * optional parameter, then an empty string, then the mark, so its argument order differs from
     * this method's signature.
     */
    @Override
    public void tdxSendData(final String tdxMark, final String tdxFuncName,
                            final String  tdxFuncData,final String  optParam,final tdxWebViewCtroller.tdxSendCallBackListener listener){
        if (mWebViewCtrollerHandler == null){
            mWebViewCtrollerHandler = new Handler(Looper.getMainLooper());
        }
        if (mWebViewCtroller == null){
            mWebViewCtroller = new tdxWebViewCtroller(mContext,tdxAppFuncs.getInstance().GetHandler(),null);
        }
        mWebViewCtrollerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebViewCtroller != null){
                    mWebViewCtroller.TdxSendData(tdxFuncName,tdxFuncData,optParam,"", tdxMark,listener);
                }
            }
        });
    }

    /**
     * Package-visible accessor that creates the shared controller the same way the call methods
     * do, without posting anything.
     */
    tdxWebViewCtroller getWebController() {
        if (mWebViewCtroller == null){
            mWebViewCtroller = new tdxWebViewCtroller(mContext,tdxAppFuncs.getInstance().GetHandler(),null);
        }
        return mWebViewCtroller;
    }

    // 定义 屏幕显示模式
    public static final int SHOWMODE_NOSUP = 0;     // 系统采用不支持放大字体时的显示模式
    /**
     * SetShowMode picks one of these from the display size; values 0 to 4 rise with screen size.
     */
    public static final int SHOWMODE_SMALL = 1;     // 系统采用小字体模式时的显示模式
    public static final int SHOWMODE_NARMOL = 2;    // 系统采用正常字体模式时的显示模式
    public static final int SHOWMODE_LARGE = 3;     // 系统采用大字体模式时的显示模式
    public static final int SHOWMODE_HUGE = 4;      // 系统采用超大字体模式(绝对大)时的显示模式

    // 定义 内部放大字体类型
    private static final int NDK_FONT_TYNY = 1;      // 精简模式
    /**
     * SetNdkProperty writes property ids 1 through 11 with sizes growing in the same order as
     * these constants.
     */
    private static final int NDK_FONT_SMALL = 2;     // 小字体
    private static final int NDK_FONT_SMALL_EX = 3;   // 扩展小字体
    private static final int NDK_FONT_SMALL_ONE = 4;  // 小1字体
    private static final int NDK_FONT_SMALL_TWO = 5;  // 小2字体
    private static final int NDK_FONT_NORMAL = 6;    // 正常字体
    private static final int NDK_FONT_NORMAL_EX = 7;  // 扩展正常字体
    private static final int NDK_FONT_LARGE = 8;     // 大号字体
    private static final int NDK_FONT_LARGE_EX = 9;   // 大号扩展字体
    private static final int NDK_FONT_HUGE = 10;      // 超大号字体
    private static final int NDK_FONT_HUGE_EX = 11;   // 超大号加强字体
    // 定义 屏幕方向
    public final static int SCREEN_PORTRAIT = 10;
    /**
     * SetLayoutOrientation stores only 10 or 11; any value other than 10, including SCREEN_AUTO,
     * becomes landscape.
     */
    public final static int SCREEN_LANDSCAPE = 11;
    public final static int SCREEN_AUTO = 12;
    /**
     * SetLayoutStyle maps 1 to phone and every other value to pad.
     */
    public static final int APP_LAYOUTSTYLE_PHONE = 1; // 手机版
    public static final int APP_LAYOUTSTYLE_PAD = 2;   // Pad 版
    public static final int NDK_SETNETSTATE = 15; //设置当前网络环境状态
    public static final int NDK_SETATTACHEVENTBUSUITHREAD = 17;
    private int mBottomSwitchTradeFlag = 0;
    public static final String FIXEDGROUP_ZXG = "zxg";
    /**
     * GetFontFace returns the configured custom typeface for 9 and the bold default for 10.
     */
    public final static int ANDROID_DEFAULT = 9;
    public final static int ANDROID_DEFAULTBOLD = 10;
    /**
     * Same folder segment that modifyLocalPath searches for, there with a leading slash, when
     * rewriting local web URLs.
     */
    public static final String APPCFG_WEBROOT = "webApp/app/";

    // 字体类型
    public static final int FF_EFFRAHEAVY = 0;
    /**
     * Font type ids passed to GetFontFace: 0 to 2 map to the bold default, 3 to 5, 7 and 8 to the
     * plain default, and 6 has no case, so it also falls to the plain default.
     */
    public static final int FF_EFFRABOLDITALIC = 1;
    public static final int FF_EFFRAHEAVYITALIC = 2;
    public static final int FF_EFFRAITALIC = 3;
    public static final int FF_EFFRALIGHTITALIC = 4;
    public static final int FF_EFFRALIGHT = 5;
    public static final int FF_EFFRAMEDIUMITALIC = 6;
    public static final int FF_EFFRAMEDIUM = 7;
    public static final int FF_EFFRA = 8;
    /**
     * Static and overwritten by InitHpZxgListState from HQ/HPHIDEZXGLIST, where 0 clears it and
     * any other value sets it.
     */
    public static boolean HP_HIDE_ZXGLIST = true;    // 行情隐藏自选股列表，true，表示隐藏

    public static final int KCSHGS_420 = 420;
    public static final int KCSHGS_560 = 560;
    public static final int KCSHGS_700 = 700;

    // 配置文件路径
    public static final String PATH_DRFSTCFG = "syscfg/drfstcfg.ini";
    /**
     * Relative paths under the user data path; GetFileNameByType builds the zstcfg and fxtcfg
     * paths from literals equal to PATH_ZSTCFG and PATH_FXTCFG.
     */
    public static final String PATH_FXTCFG = "syscfg/fxtcfg.ini";
    public static final String PATH_FXTSZ = "syscfg/fxtsz.ini";
    public static final String PATH_FXTSZ_SUBA = "syscfg/fxtsuba.ini";
    public static final String PATH_FXTZBPARAM = "syscfg/fxtZbParam.ini";
    public static final String PATH_HQGG = "syscfg/hqgg.ini";
    public static final String PATH_HQGG_SUBA = "syscfg/hqggsuba.ini";
    public static final String PATH_QSCFG = "syscfg/qscfg.ini";
    public static final String PATH_TDXCFG = "syscfg/tdxcfg.ini";
    public static final String PATH_TDXHQCFG = "syscfg/tdxhqcfg.ini";
    public static final String PATH_TDXUSERCFG = "syscfg/tdxusercfg.ini";
    public static final String PATH_ZDYZQ = "syscfg/zdyzq.ini";
    public static final String PATH_ZLJKSZ = "syscfg/zljksz.ini";
    public static final String PATH_ZSTCFG = "syscfg/zstcfg.ini";
    public static final String PATH_ZSZQ_SUBA = "syscfg/zszqsuba.ini";

    /**
     * Type codes for WriteDjZqInfo: 1 selects fxtcfg.ini and any other value zstcfg.ini.
     */
    public static final int TYPE_ZST = 0;
    public static final int TYPE_FXT = 1;

    private boolean mJyMushQsVersion = false;
	
	private String mTdxDefaultFontsName= "";//自定义的字体名字
	private Typeface mTdxDefaultTypeface= null;//自定义字体
    /**
     * True for six seconds after ReconnectL2Hq fires, blocking further reconnects during that
     * window.
     */
    private boolean mbReconnecL2HqFlag = false;
	/**
	 * Built once in onCopyFileFinish from TRADEHSREPLACEDIR; modifyLocalPath treats its entries as
	 * the app folders to redirect.
	 */
	private ArrayList<String> mMsTradeWhiteList = null; //交易白名单列表
	private boolean savedInstanceFinishFlag = false; //进程重启标志位
    private boolean mbUserFeedbackOpenFlag = true;     //意见反馈开关
    private int mLayoutStyle = APP_LAYOUTSTYLE_PHONE;   // 默认是手机版
    private int mLabelWidth  = 125;        // 当前标签宽度

    // Pmd开关状态
    private boolean mbPmdOnOff = true;
    /**
     * SetStkModeEx sets 5 for STKMODE_XG and 6 for every other mode.
     */
    private int mGpdmLen = 6;  // 股票代码长度
    /**
     * Stock modes kept in mStkMode; IsQHMode does not consult mStkMode and reads QHFLAG instead.
     */
    public static final int STKMODE_AB = 0;
    public static final int STKMODE_XG = 1;
    public static final int STKMODE_QH = 2;
    private int mStkMode = STKMODE_AB;
    private ArrayList<LmTabNReadInfo> mszNreadList = null;  // 未读消息
    private int mIsTranslucentStatus = 0;  //系统透明标题是否启用

    private Intent mLocalIntent = null;  // 保存初始化Intent，后续有用
    private String mCurVersionStr = "";  // 当前版本
    private boolean mBackKeyOrAutoBack = false;  // 返回键或自动返回标志

    /**
     * Starts as landscape; isLandscape is true for any stored value other than 10.
     */
    private int mLayoutOrientation = SCREEN_LANDSCAPE; //屏幕的显示方向

    /**
     * Level2 states kept in mbIsLevel2Flag; SetLevel2Flag accepts any int and only separates zero
     * from non-zero when notifying flutter views.
     */
    public static final int NO_LEVEL2 = 0;
    public static final int TDX_LEVEL2 = 1;
    public static final int SZ_LEVEL2 = 2;
    // Level2等级 0:无level2
    //             1：通达信level2
    //             2：深圳level2
    private int mbIsLevel2Flag = NO_LEVEL2;     //Level2 标志

    private boolean mbIsSSGGFlag = false;    //深圳公告标志
    private boolean mbIsSSMGFlag = false;    //深圳级别明细标志

    // 权限模块
    List<String> authorityList = new ArrayList<String>();

    private int mMarginLeft = 10; //左边距离
    private int mMarginRight = 10; //右边距离
    private int mMarginTop = 12; //上边距离
    private int mMarginButtom = 12; //下边距离
    private Display         mDisplay = null;              // 显示


    /**
     * InitTdxAppFuncs stores the longer display side in mHeight and the shorter in mWidth, so both
     * stay fixed across rotation.
     */
    private int mHeight = 0; //当前屏幕的高度
    private int mWidth = 0;   //当前屏幕的宽度
    private int mDevDpi = 320;   //设备的dpi
    private float mfDensity = 2.0f;
    private int             mStateTitleHeight = 0;        // 状态栏标题高度
    private int mWindowHeight = 0;
    /**
     * Computed on the first GetKeyboardHeight call as 38% of GetHeight, then cached.
     */
    private int mKeyboardHeight = 0;
    private int mCtrlHeight = 60;
    private int mTopBarHeight = 60;    //顶部栏高度
    private int mBottomBarHeight = 75; //底部栏高度
    private int mHomeListHeight = 130; //栏目列表高度
    private int mDlgTopHeight = 60;
    private int mDlgBottomHeight = 60;
    private int             mMainViewWidth = 325;         // 主界面宽度(手机:设备宽度,PAD:PAD主界面宽度)
    /**
     * Set by SetShowMode or ProcessPhoneFontRate, rescaled by AdjustFontRate, and multiplied into
     * base sizes by SetPhoneConfig, SetPadConfig and SetNdkProperty.
     */
    private float           mFontRate = 1.0f;             // 字体缩放比率
    /**
     * Scaled together with mFontRate in AdjustFontRate and multiplied into every GetFontSize1080
     * variant that auto-adjusts.
     */
    private float mfLongScreenAddjustRate = 1.0f;   //长屏调整比例
    private int mShowMode = SHOWMODE_NARMOL;    // 默认屏显模式为正常模式

    /**
     * InitData resets this to false each time it runs.
     */
    private boolean         mbOemMode = false;            // OEM进入模式
    private Window          mWindow = null;               // 当前窗口
    /**
     * Baseline font rate captured by the first AdjustFontRate call; 0 means it has not been
     * captured yet.
     */
    private float mOldFontRate = 0;

	private int mUIConfigQsid = 0; // uiConfig加载的券商id
    /**
     * Guards InitTdxAppFuncs, so display measurement and rate derivation run once per instance.
     */
    private boolean mInited = false;   // 是否初始化成功

    /**
     * Weak reference set by __setBaseActivity; LogInFile uses it to hop to the UI thread and drops
     * the entry while it is unset or collected.
     */
    private WeakReference<Activity> mBaseActivity = null;
    /**
     * Three copy-finished hooks that onCopyFileFinish fires in the order ready listener, framework
     * listener, OEM listener; InitTDXSdk replaces the OEM one with its own.
     */
    private tdxOemInitListener mOemInitListener = null;
    private tdxReadyOemInitListener mtdxReadyOemInitListener = null;
    private tdxOemInitListener mFrameWorkInitListener = null;
    /**
     * Latches after the first SetStkModeEx call with bSetVal true, so the stock mode can be
     * applied only once per instance.
     */
    private boolean bSetStkModeFlag = false;
    /**
     * Base font sizes that SetPhoneConfig and SetPadConfig overwrite with scaled values; the
     * GetFontSize1080 helpers divide requested sizes by 52 or 43 and multiply by mNormalSize.
     */
    private float mNormalSize = 16.0f;
    private float mPaintNormalSize = 16.0f;
    private int mQuickJyKeyboardHeight = 0;
    /**
     * Current keyboard view; SetTdxKeyBoard deactivates and exits the old one before replacing it,
     * and onDestroy does the same on exit.
     */
    private tdxKeyBoardView mTdxKeyBoard = null;
    /**
     * String store behind SetValue, GetValue and RemoveValue; GetValue maps a missing key to an
     * empty string.
     */
    private HashMap<String, String> mWebInfoMap = new HashMap<String, String>();

	protected boolean mbUseFrameCfgV3 = true; // 是否使用新配置文件
    /**
     * Read from Frame/YHTDYZX only when InitServiceManager finds YHT enabled; stays 0 otherwise.
     */
    private int mDyzxOpenFlag = 0;

    public boolean mAppDebugFlag = false;
    public boolean mUsePrivacyPolicyFlag = false;  //是否使用隐私策略

    /**
     * Foreground flag; while it is false every toast helper returns without showing anything.
     */
    private boolean mbAppRuningFlag = true;

    /**
     * Preference key names; the getters and setters below repeat the same strings as literals.
     */
    private static final String KEY_FILESYNCFLAG = "EnableFileSyncFlag";
    private static final String KEY_JOINUSERPLANFLAG = "EnableJoinUserPlanFlag";  //用户计划加入开关
    private static final String KEY_SENIOREDITIONFLAG = "SeniorEditionFlag";   //高级版标志
    private static final String KEY_SYTABCLICKFLAG = "EnableSYTabClickFlag";   //首页标签点击标志

    /**
     * -1 means not read yet; GetGGJumpMode caches 1 when GGJUMPMODE is 0 and 0 otherwise.
     */
    private int mGGJumpMode = -1;
    /**
     * Latching switches: once set by setUseMacheinfoEx or setUseMacheinfoDevInfo they stay true;
     * the first selects the longer genMachineInfoEx layout and the OS release string as the
     * version field.
     */
    private boolean mbUseMachineInfoExFlag = false;
    private boolean mbUseMachineDevInfo = false;
    private String mstrOemUMPN = "";
	private String mstrOemRMPN = ""; //大包主手机号
    private String mL2OemBS = ""; //level2的标识
	//判断是否采用复制文件到SD卡中
	private boolean mbCpImgToSdFlag = true;
	
	/**附带的webview查询数据*/
	public HashMap<String, String> mtdxWebCacheDataMap = null;


    /**
     * Class instantiated by CreateRecPushMsgObject; it needs a public constructor taking a Context
     * and must be a tdxRecPushMsgBase for the cast there to succeed.
     */
    private Class<?> mPushMsgClass = tdxRecPushMsg.class;

    /**记录程序运行状态 */
    private int mAppStatus = 1;//默认为运行时状态
	/**是否采用资讯session**/
	private boolean mbUseZxSession = false;

    private boolean mbUseAssetsFlag = false;   //是否使用资源目录 默认为不使用

    /**
     * Starts invalid (-1); SetGgViewStyle stores 0 for 0 and 1 for anything else.
     */
    private int mGGViewStyle = GGVIEWSTYLE_INVALID;
    public static final int GGVIEWSTYLE_INVALID = -1;
    public static final int GGVIEWSTYLE_L1 = 0;    //低版本
    public static final int GGVIEWSTYLE_L2 = 1;    //高版本
	/**
	 * Created lazily by most preference getters; SetEnableSYTabClickFlag, GetEnableFileSyncFlag
	 * and SetEnableFileSyncFlag use it without creating it, so one of the creating methods must
	 * run first.
	 */
	private tdxSharedReferences mtdxSharedPreference = null; //本地缓存存储

    /**is use UMeng Share**/
    private boolean mbUseUMengShareFlag = false;   //是否使用友盟分享

    /**
     * Cached channel code from GetDChannel; only a non-empty result short-circuits later calls, so
     * lookups that yield empty are retried.
     */
    String mstrDChannel = "";
    /**
     * Reader over the raw qdchannel resource, created on the first lookup that finds channel
     * meta-data.
     */
    IniReaderNoSection mQdChannelIniReader = null;
    private boolean mbActivityChangedFromSysFlag = false;   //activity 是否由系统操作

    /**
     * In-memory copy of the crash report id; empty means it has not been loaded from preferences
     * yet.
     */
    private String crashReportID = "";

	boolean mSelectJjTab = false; //是否选中过基金

	private boolean isInVideoLandscape = false; //是否是横屏

    private tdxNativeSetDevSpInfoCompleteListener mNativeSetDevSpInfoComplete = null;

    /**
     * Modules in registration order; broadcasts walk this list and stop at the first non-null
     * answer other than "#NoProcess#", so earlier modules take precedence.
     */
    private ArrayList<tdxModuleInterface> mListModuleInterFace = new ArrayList<tdxModuleInterface>();
    /**
     * Name-to-module index filled only by RegiterModuleInterface; adding a module to the list does
     * not index it, so name lookups need a separate registration.
     */
    private HashMap<String,tdxModuleInterface> mHashMapInterface = new HashMap<String,tdxModuleInterface>();

    /**
     * Reads the session-manager protocol straight from tdxTx's static engine rather than from any
     * field of this instance.
     */
    @Override
    public tdxTxInterfaceV2 GetTxHandler(){
        return com.syvitix.tdxTx.tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
    }

    /**
     * Created with the instance; AddMsgProcessListener adds listeners to it and
     * GetTdxMsgHandleObserver exposes it.
     */
    private tdxOnMsgProcessImp.tdxMsgHandleObserver mMsgHandleObserver = new tdxOnMsgProcessImp.tdxMsgHandleObserver();
    public tdxOnMsgProcessImp.tdxMsgHandleObserver GetTdxMsgHandleObserver(){
        return mMsgHandleObserver;
    }
    public void AddMsgProcessListener(tdxOnMsgProcessImp.OnTdxMsgHandleListener listener){
        mMsgHandleObserver.AddOnTdxMsgHandleListener(listener);
    }

    /**
     * Only prepares the web-cache map and resets the storage mode; the context, core and handler
     * stay null until SetContext and SetTdxAndroidCore run.
     */
    public tdxAppFuncs() {
        mtdxWebCacheDataMap = new HashMap<String, String>();
        mbUnUseSDCardFlag = KEY_APPUSESDCARD;
    }

        /**
     * 站点消息存放类
     */
    public static class LmTabNReadInfo
    {
        /**
         * Column id paired with its unread count; in this class instances only travel in the list
         * exchanged by SetMsgIdNreadList and GetMsgIdNreadList.
         */
        public String mColId;
        public int    nRead;

        public LmTabNReadInfo(String ColId, int nR)
        {
            mColId = ColId;
            nRead  = nR;
        }
    }

    /**
     * Callback fired from onCopyFileFinish; the same type serves as both the framework hook and
     * the OEM hook.
     */
    public interface tdxOemInitListener {
        void onCopyFileFinish();
    }

	/**
	 * Callback fired by nativeSetDevSpInfoComplete, which does nothing while no listener is set.
	 */
	public interface tdxNativeSetDevSpInfoCompleteListener {
		/**
		 * native 设置 三方推送id 和 机型完成
		 */
		public void onNativeSetDevSpInfoComplete();
	}

	/**
	 * Fired first among the copy-finished hooks in onCopyFileFinish, before the framework and OEM
	 * listeners.
	 */
	public interface tdxReadyOemInitListener {
		/**
		 * //oem数据准备copy
		 */
		public void onReadyCopyFileFinish();
	}

	/**
	 * Installs the native core only once; a later call with a different core is ignored, so
	 * mHandler keeps the first core's handler unless SetHandler replaces it.
	 */
	public void SetTdxAndroidCore(tdxAndroidCore tdxandroidcore) {
		if (mAndroidCore != null)
			return;
		
		mAndroidCore = tdxandroidcore;
		// Overwrites any handler set earlier through SetHandler.
		mHandler = tdxandroidcore.GetCoreHandle();
	}

	
	public tdxAndroidCore GetTdxAndroidCore() {
		return mAndroidCore;
	}
	
	public void SetViewManage(UIViewManage pViewMan) {
		mViewMan = pViewMan;
	}
	public UIViewManage GetViewManage() {
		return mViewMan;
	}

	// 查询指定模块的信息
	public String QueryModuleInfo(String ModuleName, String InfoType,
			String InfoData) {
		// Asks one named module through the name index and returns its raw answer; an empty string
		// comes back when no module is in the list, the name or type is blank, or the name was
		// never registered with RegiterModuleInterface.
		if ((mListModuleInterFace == null) || (mListModuleInterFace.size() == 0)) {
			return "";
		}

		if (TextUtils.isEmpty(ModuleName) || TextUtils.isEmpty(InfoType)) {
			return "";
		}

		if (!mHashMapInterface.containsKey(ModuleName)) {
			return "";
		}
		// The stored context and a null extra are passed; unlike the broadcast version, a null or
		// "#NoProcess#" answer is returned as is rather than turned into an empty string.
		String ret = mHashMapInterface.get(ModuleName).tdxQueryModuleInfo(mContext, InfoType, InfoData, null);

		return ret;
	}

	/**
	 * Asks each module in registration order and returns the first answer that is non-null and not
	 * "#NoProcess#"; for example if module A returns "#NoProcess#" and module B returns "1", the
	 * result is "1" and later modules are not asked. An empty string means no module answered.
	 */
	public String QueryModuleInfo(String InfoType, String InfoData) {
		if ((mListModuleInterFace == null) || (mListModuleInterFace.size() == 0)) {
			return "";
		}

		String ret = "";
		int i = 0;
		// 遍历所有已加载的模块，直到有返回值时停止遍历
		for (i = 0; i < mListModuleInterFace.size(); i++) {
			// Null entries can be present because the add methods accept null, so they are skipped
			// here.
			if (mListModuleInterFace.get(i) == null)
				continue;
			ret = mListModuleInterFace.get(i).tdxQueryModuleInfo(mContext,
					InfoType, InfoData, null);

			if ((ret != null) && (!ret.equals("#NoProcess#"))) {
				return ret;
			}
		}

		return "";
	}

	// 通知外部模块/插件
	public String SetModuleActions(String ActionType, String InfoData,
			Object ActionParam) {
		// Broadcasts with the stored context.
		return SetModuleActions(mContext, ActionType, InfoData, ActionParam);
	}

	// 通知外部模块/插件
	public String SetModuleActions(final Context context, String ActionType, String InfoData,
			Object ActionParam) {
		// Broadcast variant that returns "#NoProcess#" rather than an empty string when no module
		// takes the action.
		if ((mListModuleInterFace == null) || (mListModuleInterFace.size() == 0)) {
			return "#NoProcess#";
		}

		// ActionParam为结果监听时直接使用，否则使用空监听
		tdxModuleInterface.tdxActionResultListener listener = ActionParam instanceof tdxModuleInterface.tdxActionResultListener
				? (tdxModuleInterface.tdxActionResultListener) ActionParam
				: new tdxModuleInterface.tdxActionResultListener() {
			// Do-nothing stub substituted when ActionParam is not a result listener, so modules
			// can always call back without a null check.
			@Override
			public void actionResult(String ModuleName, String ActionType,
					String InfoData, Object ActionParam) {
			}
		};

		// By this point the listener is either ActionParam itself or the stub above, never null.
		String ret = "";
		int i = 0;
		// 遍历所有已加载的模块，直到有返回值时停止遍历
		for (i = 0; i < mListModuleInterFace.size(); i++) {
			if (mListModuleInterFace.get(i) == null)
				continue;
			// The action-parameter slot is always null here; ActionParam reaches modules only when
			// it doubles as the listener.
			ret = mListModuleInterFace.get(i).tdxSetModuleActions(context,
					ActionType, InfoData, null, listener);

			if ((ret != null) && (!ret.equals("#NoProcess#"))) {
				return ret;
			}
		}

		return "#NoProcess#";
	}

	// 通知外部模块/插件
	public String SetModuleActionsEx(String ActionType, String InfoData,Object ActionParam, tdxModuleInterface.tdxActionResultListener listener) {
		// Delegates with the stored context.
		return SetModuleActionsEx(mContext, ActionType, InfoData, ActionParam, listener);
	}

	// 通知外部模块/插件
	public String SetModuleActionsEx(Context context, String ActionType, String InfoData, Object ActionParam, tdxModuleInterface.tdxActionResultListener listener) {
		// Unlike SetModuleActions, this variant forwards ActionParam and the listener unchanged,
		// including a null listener.
		if ((mListModuleInterFace == null) || (mListModuleInterFace.size() == 0)) {
			return "#NoProcess#";
		}

		String ret = "";
		int i = 0;
		// 遍历所有已加载的模块，直到有返回值时停止遍历
		for (i = 0; i < mListModuleInterFace.size(); i++) {
			if (mListModuleInterFace.get(i) == null)
				continue;
			ret = mListModuleInterFace.get(i).tdxSetModuleActions(context, ActionType, InfoData,
					ActionParam, listener);

			if ((ret != null) && (!ret.equals("#NoProcess#"))) {
				return ret;
			}
		}

		return "#NoProcess#";
	}

	// 通知外部模块/插件
	public String SetModuleWebCall(Context context, String pModuleName,String ActionType, String InfoData, String ObjParam,tdxModuleInterface.tdxModeuleWebCallListener listener) {
		// A null context falls back to the stored one, which is how the shorter overload reaches
		// this method.
		if (context == null)
			context = mContext;

		if ((mListModuleInterFace == null)
				|| (mListModuleInterFace.size() == 0)) {
			return "#NoProcess#";
		}

		String ret = "";
		int i = 0;
		// 遍历所有已加载的模块，直到有返回值时停止遍历
		for (i = 0; i < mListModuleInterFace.size(); i++) {
			if (mListModuleInterFace.get(i) == null)
				continue;
			// Every module is offered the call with pModuleName as an argument rather than being
			// selected by it, so each module decides whether the name concerns it.
			ret = mListModuleInterFace.get(i).tdxSetModuleWebCall(context,pModuleName,ActionType, InfoData, ObjParam,listener);

			if ((ret != null) && (!ret.equals("#NoProcess#"))) {
				return ret;
			}
		}

		return "#NoProcess#";
	}
	
	// 通知外部模块/插件
	public String SetModuleWebCall(String pModuleName,String ActionType, String InfoData, String ObjParam,tdxModuleInterface.tdxModeuleWebCallListener listener) {
		
		// Passes a null context so the stored context is used.
		return SetModuleWebCall(null,pModuleName,ActionType, InfoData,ObjParam,listener);
	}
		

	// 通知某个特定的模块
	public String SetModuleActions(String pModuleName, String ActionType,
			String InfoData, Object ActionParam) {
		// An empty or unknown name turns the call into a broadcast of the same action; a known
		// name sends it only to that module.
		if ((pModuleName == null) || (pModuleName.isEmpty()))
			return SetModuleActions(ActionType, InfoData, ActionParam);

		tdxModuleInterface pModule = FindModuleInterfaceByName(pModuleName);
		if (pModule == null)
			return SetModuleActions(ActionType, InfoData, ActionParam);

		// Only a listener-typed ActionParam is passed on, as the listener; other values are
		// dropped and the module gets null for both parameter and listener.
		tdxModuleInterface.tdxActionResultListener listener = null;
		if (ActionParam instanceof tdxModuleInterface.tdxActionResultListener) {
			listener = ((tdxModuleInterface.tdxActionResultListener) ActionParam);
		}

		// Direct calls return the module's answer unchanged, including null or "#NoProcess#".
		String ret = pModule.tdxSetModuleActions(mContext, ActionType,
				InfoData, null, listener);
		return ret;
	}

	// 通知某个特定的模块
	public String SetModuleActions(Context context, String pModuleName,
			String ActionType, String InfoData, Object ActionParam,
			tdxModuleInterface.tdxActionResultListener listener) {
		// Falls back to a broadcast through the three-argument overload with the listener in the
		// ActionParam slot, where it is picked up again as the result listener.
		if ((pModuleName == null) || (pModuleName.isEmpty()))
			return SetModuleActions(ActionType, InfoData, listener);

		tdxModuleInterface pModule = FindModuleInterfaceByName(pModuleName);
		if (pModule == null)
			return SetModuleActions(ActionType, InfoData, listener);

		// A found module gets the caller's context, ActionParam and the listener.
		String ret = pModule.tdxSetModuleActions(context, ActionType, InfoData,
				ActionParam, listener);
		return ret;
	}

	/**
	 * Looks up an item through the framework module's interface object; returns null for a blank
	 * key, an unregistered framework module, or an interface object that is not an
	 * ITdxUIFrameworkIn.
	 */
	@Override
	public tdxItemInfo FindTdxItemInfoByKey(String keyVal) {
		
		tdxItemInfo iteminfo = null;
		if(keyVal == null || keyVal.isEmpty())
			return iteminfo;
		
		tdxModuleInterface pframwork = mHashMapInterface.get("tdxFrameworkModule");
		if(pframwork == null)
			return iteminfo;
		
		Object obj = pframwork.QueryModuleInterface();
		if(obj != null && obj instanceof ITdxUIFrameworkIn) {
			return ((ITdxUIFrameworkIn)obj).FindItemInfo(keyVal);
		}
		
		return iteminfo;
	}
	
	/**
	 * Null when no view manager has been set.
	 */
	@Override
	public UIViewBase GetCurView() {
		if(GetViewManage() == null)
			return null;
		
		return GetViewManage().GetCurView();
	}
	
	//添加符合tdxModuleInterface的外挂模块
	public void AddTDXMoudleInterface(Context context, tdxModuleInterface pInter) {
		// Duplicates found by contains are skipped, so a module is initialized once, with the
		// caller's context. A null module is added to the list once but not initialized.
		if (mListModuleInterFace.contains(pInter))
			return;
		
		mListModuleInterFace.add(pInter);
		
		if (pInter != null)
			pInter.tdxModuleInit(this, context);
	}

	/**
	 * Same name lookup as FindModuleInterfaceByName, returning null for an empty index or a blank
	 * name.
	 */
	public tdxModuleInterface QueryTdxModuleInterface(String pModuleName) {
		
		tdxModuleInterface pModule = null;
		if ((mHashMapInterface == null) || (mHashMapInterface.size() == 0) || TextUtils.isEmpty(pModuleName)) {
			return pModule;
		}
		
		pModule = mHashMapInterface.get(pModuleName);
		return pModule;
	}
	/**
	 * Same as the context overload but initializes the module with the stored context.
	 */
	public void AddTDXMoudleInterface(tdxModuleInterface pInter) {
		if (mListModuleInterFace.contains(pInter))
			return;

		mListModuleInterFace.add(pInter);

		if (pInter != null)
			pInter.tdxModuleInit(this, mContext);
	}

	/**
	 * Removes the module from the broadcast list only; its name-index entry and any delayed-queue
	 * entry remain, and tdxModuleExit is not called.
	 */
	public void RemoveTDXMoudleInterface(tdxModuleInterface pInter) {
		mListModuleInterFace.remove(pInter);
	}

	// 添加模块并记录到延迟列表，由AddTdxModuleDelayEnd统一通知
	public void AddTdxModuleDelay(tdxModuleInterface pInter) {
		// Adds and initializes the module as AddTDXMoudleInterface does, but queues it for
		// AddTdxModuleDelayEnd even when it was already registered, so the same module can be
		// queued twice.
		if (!mListModuleInterFace.contains(pInter))
		{
			mListModuleInterFace.add(pInter);
			
			if (pInter != null)
				pInter.tdxModuleInit(this, mContext);
		}
		
		if(mListModuleInterDelay == null)
			mListModuleInterDelay = new ArrayList<tdxModuleInterface>();
		
		mListModuleInterDelay.add(pInter);
	}

	/**
	 * Replays the two startup actions, APPCREATED then CopyFileFinish, to every queued module in
	 * queue order with no data and no listener. The queue is not cleared, so a second call sends
	 * both actions again.
	 */
	public void AddTdxModuleDelayEnd() {
		if(mListModuleInterDelay == null)
			return;
		
		for(tdxModuleInterface pModule: mListModuleInterDelay)
		{
			pModule.tdxSetModuleActions(mContext, "APPCREATED", "",
					null, null);
			pModule.tdxSetModuleActions(mContext, "CopyFileFinish", "",
					null, null);
		}
	}

	/**
	 * Looks only in the name index filled by RegiterModuleInterface; modules added to the list
	 * without a registered name are not found.
	 */
	@Override
	public tdxModuleInterface FindModuleInterfaceByName(String pModuleName) {
		if ((pModuleName == null) || (pModuleName.isEmpty()))
			return null;
		
		tdxModuleInterface pModule = mHashMapInterface.get(pModuleName);
		return pModule;
	}

	// 注册模块notify对象
	public void RegiterModuleInterface(String pModuleName,
			tdxModuleInterface pInterface) {
		// A blank name is ignored; a repeated name replaces the earlier module in the index but
		// leaves the broadcast list as it was.
		if ((mHashMapInterface == null) || (pModuleName == null)
				|| (pModuleName.isEmpty()))
			return;

		mHashMapInterface.put(pModuleName, pInterface);
	}
	
	/**
	 * Delegates to the shared picture manager.
	 */
	@Override
	public Drawable GetResDrawable(String resName) {
		return tdxPicManage.getInstance().GetResDrawable(resName);
	}
	
	@Override
	public Bitmap GetCachePic(String picName) {
		return tdxPicManage.getInstance().GetCachePic(picName);
	}

	// 获取横向平铺的图片，resType暂未使用
	public Drawable GetResDrawableEx(String resName, int resType) {
		// Casts the resource straight to BitmapDrawable, so the named resource must be a bitmap;
		// it is then tiled horizontally and clamped vertically.
		BitmapDrawable draw = (BitmapDrawable) tdxPicManage.getInstance().GetResDrawable(resName);

		draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		draw.setDither(true);
		return draw;
	}

	/**
	 * Broadcasts SetSDKSkin with the skin name; SetSkinFlag does the same through getInstance.
	 */
	public void SetTdxSdkSkin(String pstrSkinName) {
		SetModuleActions("SetSDKSkin", pstrSkinName, null);
	}


	public void ReLoadSdcardPictureInfo() {
		if (tdxPicManage.getInstance() != null) {
			tdxPicManage.getInstance().ReLoadSdcardPictureInfo();
		}
	}

	// 弹出主页面
	public void OpenMainView(int taskId, int itemId, Bundle bl,
			ITdxUIViewBase.tdxCreatorListener listener) {
		
		// Builds a message for the core handler with what 1342177281, the task id in arg1, the
		// item id in arg2 and the creator listener in obj; GetHandler must already be set.
		Message msg = new Message();

		msg.what = 1342177281;
		msg.arg1 = taskId;
		msg.arg2 = itemId;
		msg.obj = listener;
		// The bundle is attached only when given, so a null bundle leaves the message's data
		// empty.
		if (null != bl) {
			msg.setData(bl);
		}
		GetHandler().sendMessage(msg);
	}
	public void OpenMainView(int taskId, int itemId, Bundle bl) {
		
		OpenMainView(taskId,itemId,bl,null);
		
	}

	// 设置横竖屏状态
	public void SetIsPortrait(boolean isPortrait) {
		// The flag is stored even without a root view; the notify with code 8240 carries "1" for
		// portrait and "0" for landscape.
		mIsPortrait = isPortrait;

		if (mRootView != null) {
			// 通知横竖屏状态切换
			tdxParam param = new tdxParam();
			if (isPortrait) {
				param.setTdxParam(0, 0, "1");
			}
			else {
				param.setTdxParam(0, 0, "0");
			}

			mRootView.OnViewNotify(8240, param);
		}
	}

	// 获取横竖屏状态
	public boolean IsPortrait() {
		return mIsPortrait;
	}
	
	//获取一些自定义字体
	public Typeface GetFontFace(int nFontType) {
		// Case 9 is the only one that returns the configured custom face, which itself falls back
		// to the plain default when none was loaded.
		switch (nFontType) {
		case 0:
			return Typeface.DEFAULT_BOLD;
		case 1:
			return Typeface.DEFAULT_BOLD;
		case 2:
			return Typeface.DEFAULT_BOLD;
		case 3:
			return Typeface.DEFAULT;
		case 4:
			return Typeface.DEFAULT;
		case 5:
			return Typeface.DEFAULT;
		case 7:
			return Typeface.DEFAULT;
		case 8:
			return Typeface.DEFAULT;
		case 9:
			return getTdxDefaultTypeface();
		case 10:
			return Typeface.DEFAULT_BOLD;
		default:
			return Typeface.DEFAULT;
		}

	}

	public String getTdxDefaultFontsName()
	{
		return mTdxDefaultFontsName;
	}
	
	/**
	 * Loads the font named by Frame/FONTFILENAME from the assets fonts folder; a blank name or a
	 * file missing from that folder leaves any previous typeface in place.
	 */
	public void initTdxDefaultTypeface()
	{
		mTdxDefaultFontsName = getInstance().GetQsCfgStringFrame("FONTFILENAME","");
		if(!TextUtils.isEmpty(mTdxDefaultFontsName))
		{
			// Checking the asset listing first keeps FontsOverride from being asked for a path
			// that is not packaged.
			if(isFileExists(mContext, mTdxDefaultFontsName,"fonts"))
			{
				 mTdxDefaultTypeface = FontsOverride.getTypeface(mContext,"fonts/"+mTdxDefaultFontsName);
			}
		}
	}
	
	public Typeface getTdxDefaultTypeface()
	{
		return mTdxDefaultTypeface != null ? mTdxDefaultTypeface : Typeface.DEFAULT;
	}
	
	/**
	 * Lists names directly under the asset folder; an IOException is logged and yields an empty
	 * list rather than failing.
	 */
	public ArrayList<String> getFilesFromAssets(Context context,String folderName)
	{
	    AssetManager am = context.getAssets();

		ArrayList<String> fileList = new ArrayList<String>();
	    try {
	        String[] list = am.list(folderName);
	        for (String fileName : list)
	        {
	        	fileList.add(fileName);
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    
	    return fileList;
	}
	
	/**
	 * Compares each listed asset name with the trimmed file name, exactly and case-sensitively; an
	 * error while listing counts as not found.
	 */
	private boolean isFileExists(Context context,String fileName,String folderName) {
	    AssetManager am = context.getAssets();
	    try {
	        String[] list = am.list(folderName);
	        for (int i =0; i < list.length; i++) {
	            if (list[i].equals(fileName.trim())) {
	                return true;
	            }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return false;
	}

	public void SetFtVersion(boolean ftVersion) {
		mbFTVersion = ftVersion;
	}
	
	public boolean IsFtVersion() {
		return mbFTVersion;
	}

	//设置是否需要用户反馈，并保存该设置
	public void setUserFeedbackOpenFlag(boolean useFlag)
	{
		// Kept in memory and saved as 1 or 0 under UseUserFeedback; getUserFeedbackOpenFlag reads
		// only the in-memory copy.
		mbUserFeedbackOpenFlag = useFlag;
		
		tdxSharedReferences sfRef = new tdxSharedReferences(mContext);
		sfRef.putValue("UseUserFeedback",mbUserFeedbackOpenFlag ? 1 : 0);
	}
	
	public boolean getUserFeedbackOpenFlag()
	{
		return mbUserFeedbackOpenFlag;
	}

	public void SetZLDHVersion(boolean ZLDHVersion) {
		mbUseZLDHVersion = ZLDHVersion;
	}
	
	public boolean IsUseZLDHVersion() {
		return mbUseZLDHVersion;
	}
	
	public void SetUseDomainCol2(boolean useDomainCol2) 
	{
		mbUseDomainCol2 = useDomainCol2;
	}
	
	public boolean IsUseDomainCol2() 
	{
		return mbUseDomainCol2;
	}
	
	// 获取当前券商ID
	@Override
	public int GetCurQsID() {
		// 999 until SetCurQsID runs; onCopyFileFinish sets it from the saved curqsid preference.
		return mCurQsId;
	}

	// 切换券商时设置并保存该信息
	public void SetCurQsID(int CurQsID) {
		// Each call persists the id under curqsid, which onCopyFileFinish reads back before
		// falling back to Frame/QSID.
		mCurQsId = CurQsID;
		tdxSharedReferences sfRef = new tdxSharedReferences(mContext);
		sfRef.putValue("curqsid", mCurQsId);
	}

	// 获取自选股信息
	public String GetZxgInfo() {
		// Sends the root view's string info for query 4119 to the framework module's
		// ProcessZxgInfo action; without a root view it returns the empty JSON array "[]".
		if(mRootView != null)
			return SetModuleActions("tdxFrameworkModule","ProcessZxgInfo",mRootView.GetViewStringInfo(4119),null);
		else 
			return "[]";
	}
	
	// 获取UI布局管理器
	public UILayoutManage GetUILayoutManage() {
		return mUILayoutManage;
	}
	
	// 设置UI布局管理器
	public void SetUILayoutManage(UILayoutManage pUILayoutManage) {
		mUILayoutManage = pUILayoutManage;
	}

	// 获得主界面
	public RootView GetRootView() {
		return mRootView;
	}

	// 设置用户数据目录
	public void SetUserDataPath(String pstrDataPath) {
		mUserDataPath = pstrDataPath;
	}

	// 获取当前用户数据目录
	@Override
	public String GetUserDataPath() {
		return mUserDataPath;
	}


    // 获取项目user/tmp路径
	@Override
	public String GetUserTmpPath() {
        // Appends tmp to the user data path with no separator, creates the folder if it is
        // missing, and returns the path without a trailing slash.
        String tmpPath = mUserDataPath+ "tmp";
        File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()){
            tmpFile.mkdirs();
        }
        return tmpPath;
    }

    //设置hqcfg目录名
	public void SetHqcfgFolderName(String foldName) {
		// A null name or missing root view leaves the current name unchanged, so the stored name
		// and the root notification change together or not at all.
		if (foldName == null) {
			return;
		}
		
		if(GetRootView() == null)
			return;
		
		mHqcfgFolderName = foldName;
		
		// The new name is sent to the root view as a sethqcfgfoldername message.
		tdxCallBackMsg msg = new tdxCallBackMsg("sethqcfgfoldername");
		msg.SetParam(mHqcfgFolderName);
		GetRootView().GetJsonInfo(msg.GetMsgString());
	}

	/**
	 * Builds <user data path><folder>/tdxhqcfg.ini; for example a data path of /data/u/ and the
	 * default folder give /data/u/hqcfg/tdxhqcfg.ini.
	 */
	public String GetTdxhqcfgFilePathName() {
		if (mHqcfgFolderName == null) {
			return "";
		}
		return GetUserDataPath() + mHqcfgFolderName + "/tdxhqcfg.ini";
	}

	// 从行情的tdxhqcfg.ini配置文件中中读取配置
	public int GetHqggTdxhqcfgInt(String lpAppName, String lpKeyName,
			int nDefault) {
		// Reads through GetPrivateProfileInt, so the default comes back when no root view exists.
		return GetPrivateProfileInt(lpAppName, lpKeyName, nDefault,
				GetTdxhqcfgFilePathName());
	}

	/**
	 * Ignores negative market codes and blank codes, records the add as a client operation keyed
	 * "<setcode>#<code>", then adds to the group named zxg; a root view must exist, since the
	 * operation record is sent through it before AddToZxgGroup checks.
	 */
	@Override
	public void AddZxg(String code, int setcode) {
		
		if (setcode < 0 || code == null || code.isEmpty()) 
			return;
		
		// 记录添加自选股的操作
		getInstance().GetRootView().SetClientOperInfo("ADDZXG",
				"添加自选股", "", tdxKEY.KEY_XWTJ_CMD, setcode
						+ "#" + code, "");

		// 加入指定名字自选
		AddToZxgGroup("zxg", code, setcode);
	}

	/**
	 * Sends a SetStkName message with market, code and name to the root view, which must exist; a
	 * negative market or blank argument skips it.
	 */
	public void setCacheStkName(int setcode,String stkcode,String stkname) {
		if(setcode < 0 || TextUtils.isEmpty(stkcode) || TextUtils.isEmpty(stkname))
			return ;
		
		tdxCallBackMsg msg = new tdxCallBackMsg("SetStkName");
		msg.SetParam(setcode);
		msg.SetParam(stkcode);
		msg.SetParam(stkname);
		GetRootView().GetJsonInfo(msg.GetMsgString());
	}
	
	/**
	 * Returns the root view's answer to GetStkName, or empty for a negative market or blank code;
	 * a root view must exist.
	 */
	public String getCacheStkName(int setcode,String stkcode) {
		
		if(setcode < 0 || TextUtils.isEmpty(stkcode))
			return "";
		
		tdxCallBackMsg msg = new tdxCallBackMsg("GetStkName");
		msg.SetParam(setcode);
		msg.SetParam(stkcode);
		
		return GetRootView().GetJsonInfo(msg.GetMsgString());
	}
	
	// 把指定的股票代码添加到自选分组中
	public int AddToZxgGroup(String zxgname, String code, int setcode) {
		// Returns 1 on success and -1 otherwise.
		if (zxgname == null) {
			return -1;
		}

		if (code == null || code.isEmpty() || setcode < 0)
			return -1;

		String strGroupName = zxgname;
		// ZXG_ALL is sent as an empty group name.
		if (zxgname.equals("ZXG_ALL"))
			strGroupName = "";

		tdxCallBackMsg msg = new tdxCallBackMsg("AddZXG");
		msg.SetParam(strGroupName);
		msg.SetParam(code);
		msg.SetParam(setcode);
		
		if(mRootView != null)
		{
			// The root view's reply is parsed as an int; 0 or more counts as success and schedules
			// a sync through NotifySyncTimeChanged(10000), while a non-numeric reply is treated as
			// -1.
			if(tdxTransfersDataTypeUtil.GetParseInt(mRootView.GetJsonInfo(msg.GetMsgString()),-1) >=0)
			{
				mRootView.NotifySyncTimeChanged(10000);
				return 1;
			}
		}
		
		return -1;
	}
	

	/**
	 * Reached when the stock being deleted is the last one in its group: it fetches the group info
	 * again and, if the group still holds exactly one item, installs a clear-group callback and
	 * asks the root view to clear the group. The stock is deleted only after the callback reports
	 * 0; another callback result, or a clearFzZxg return other than 1, shows a toast.
	 */
	private void msDeleteZxgFz(String szCode ,int nSetCode) {

		// 分组中仅剩一只股票时，先清空云端分组，成功后再删除自选股
		tdxModuleInterface pInter = FindModuleInterfaceByName("tdxFrameworkModule");
		if (pInter != null) {
			String pFZInfo = pInter.tdxSetModuleActions(mContext, "tdxGetRealZxgFzInfo", "", null,null);
			if (!TextUtils.isEmpty(pFZInfo)) {
				int nCount = getInstance().GetZxgGroupItemNum(pFZInfo);
				if (nCount == 1) {
					getInstance().GetRootView().SetTdxClearFzZxgListener(new RootView.tdxClearFzZxgListener() {
						@Override
						public void OnTdxClearFzZxgListener(int result,String arg) {
							if (result == 0) {
								// Deletion waits for this callback, so the local watch list
								// changes only after the group has been cleared.
								msDelZxg(szCode,nSetCode);
							}else {
								getInstance().ToastTs("自选股同步失败");
							}
						}
					});
					int nRet = getInstance().GetRootView().clearFzZxg("", pFZInfo);
					if (nRet != 1) {
						getInstance().ToastTs("自选股同步失败");
					}
				}
			}
		}
	}

	/**
	 * Same notify-and-sync steps as the tail of DelZxg, reached from the clear-group callback.
	 */
	private void msDelZxg(String code, int setcode) {
		// 删除自选股
		if (mRootView == null)
			return;

		// 通知删除自选
		tdxParam tdxparam = new tdxParam();
		tdxparam.setTdxParam(0, 3, code);
		tdxparam.setTdxParam(1, 0, "" + setcode);
		mRootView.OnViewNotify(8449, tdxparam);

		mRootView.NotifySyncTimeChanged(10000);
	}
	// 把指定的股票从自选删除
	@Override
	public void DelZxg(String code, int setcode) {
		// Without a root view nothing is deleted.
		if (mRootView == null)
			return;
		// The group-clearing path runs only when HQ/ZXGCLEANSYNCCLOUDDATA is 1 and the message
		// service reports a successful login; otherwise the stock is deleted locally at once.
		if(getInstance().GetQsCfgIntHQ("ZXGCLEANSYNCCLOUDDATA", 0) == 1) {
			if (getInstance().GetMsgServiceManager() != null && getInstance().GetMsgServiceManager().IsLoginOk()) {
				// 删除前检测是否是分组中最后一只自选股，如果是则先清空云端分组再删除
				tdxModuleInterface pInter = FindModuleInterfaceByName("tdxFrameworkModule");
				if (pInter != null) {
					String pFZInfo = pInter.tdxSetModuleActions(mContext, "tdxGetRealZxgFzInfo", "", null, null);
					if (!TextUtils.isEmpty(pFZInfo)) {
						int nCount = getInstance().GetZxgGroupItemNum(pFZInfo);
						// With exactly one item left, deletion is handed to msDeleteZxgFz and this
						// method returns without notifying; that method re-reads the group count
						// before acting.
						if (nCount == 1) {
							msDeleteZxgFz(code,setcode);
							return;
						}
					}
				}
			}
		}
		// 通知删除自选
		tdxParam tdxparam = new tdxParam();
		tdxparam.setTdxParam(0, 3, code);
		tdxparam.setTdxParam(1, 0, "" + setcode);
		mRootView.OnViewNotify(8449, tdxparam);

		// Each deletion schedules a sync with the same 10000 value AddToZxgGroup uses.
		mRootView.NotifySyncTimeChanged(10000);
	}

    public int IsLevel2Login()
    {
        return mbIsLevel2Flag;
    }

    /**
     * Stores the level2 state and broadcasts it as tdxL2LoginStat, as a TdxHQConnectMSG JSON with
     * OperParam, and, when allowed, as a HqLevelSwitch message to flutter views. A change from the
     * stored value also schedules a detail-view recreate 50 ms later through NotifyGgReCreate.
     */
    public void SetLevel2Flag(int level2Flag)
    {
        // Compared before the field is updated, so only a real change triggers the recreate.
        if (level2Flag != mbIsLevel2Flag)
        {
            getInstance().NotifyGgReCreate();
        }
        mbIsLevel2Flag = level2Flag;
        SendSubscribeNotification("tdxL2LoginStat", mbIsLevel2Flag + "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OperParam", mbIsLevel2Flag);
            SendSubscribeNotification("TdxHQConnectMSG", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Level2的权限信息
        try {
            String yhtRight = "";
            // RightEx comes from the message service's account info; without that service or info
            // it stays empty.
            if (getInstance().GetMsgServiceManager() != null && getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
                yhtRight = getInstance().GetMsgServiceManager().GetYhtZhInfo().mszRightEx;
            }
            // 开启Level2时须有权限信息才通知flutter；未开启时总是通知
            if (0 != mbIsLevel2Flag && TextUtils.isEmpty(yhtRight)) {
                return;
            }
            JSONObject msgJsonObject = new JSONObject();
            // Any non-zero state is reported as "1"; for example state 2 sends HqLevel2 "1"
            // together with the rights string.
            msgJsonObject.put("HqLevel2", 0 == mbIsLevel2Flag ? "0" : "1");
            msgJsonObject.put("RightEx", yhtRight);
            tdxStaticFuns.notifyAllFlutterView("HqLevelSwitch", msgJsonObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * 根据分组名称，股票代码判断是否在自定义组中
     *
     * @param szGroupName   组名称
     * @param szStockCode   股票代码
     * @return
     */
    public boolean IsInZxgGroup(String szGroupName,String szStockCode, int wMarket)
    {
        // A null, empty or ZXG_ALL group is sent as an empty name; any reply containing the
        // character 1 counts as present, so "10" also reads as true. Without a root view or code
        // the answer is false.
        String szReturn = "0";
        if(getInstance().GetRootView() == null)
            return false;

        if(szGroupName == null ||  szGroupName.isEmpty() ||
                szGroupName.equalsIgnoreCase("ZXG_ALL"))
        {
            szGroupName = "";
        }

        if( (szStockCode == null || szStockCode.isEmpty()) )
            return false;

        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ExistZXG");
        callBackMsg.SetParam(szGroupName);
        callBackMsg.SetParam(szStockCode);
        callBackMsg.SetParam(wMarket);

        szReturn = getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
        if(szReturn != null && szReturn.contains("1"))
            return true;
        else
            return false;
    }

    /**
     * 根据股票代码判断是否在自选股中
     *
     * @param szStockCode   股票代码
     * @return
     */
    @Override
    public boolean IsInZxg(String szStockCode, int wMarket)
    {
        // Checks only the group named zxg.
        return IsInZxgGroup("zxg", szStockCode, wMarket);
    }

    /**
     * 该分组内股票个数
     * @param strZxgGroupId
     * @return
     */
    public int GetZxgGroupItemNum(String strZxgGroupId)
    {
        // Sends the group id with an empty JSON array and parses the reply as an int; a blank id,
        // missing root view or non-numeric reply gives 0.
        int nZxgNum = 0;
        if(strZxgGroupId == null || strZxgGroupId.isEmpty() || getInstance().GetRootView() == null)
            return nZxgNum;

        JSONArray szJsonStocks = new JSONArray();
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetGroupItemNum");
        callBackMsg.SetParam(strZxgGroupId);
        callBackMsg.SetParam(szJsonStocks);
        String szRet = getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
        try {
            nZxgNum = Integer.parseInt(szRet);
        } catch (Exception e) {
        }
        return nZxgNum;
    }

    /**
     * 自选股状态变化通知
     */
    public void ZxgStatChangeNotify()
    {
        if(getInstance().GetRootView() == null){
            return;
        }
        // Sends a bare ZXGSTATCHANGE message; the reply is ignored.
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ZXGSTATCHANGE");
        getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
    }

    /**
     * 获取主站点当前的交易登陆的方式
     */
    public int GetMainJyDllx()
    {
        // Looks for the digits 0, 1, 2 and 3 in that order using contains, so a value with several
        // digits returns the first found in that order; for example "21" returns 1. No match,
        // including the missing-key default, gives 0.
        String szDllx = GetQsCfgStringFrame("JYDLLX", "0");

        if(szDllx.contains("0"))
        {
            return 0;
        }
        else if(szDllx.contains("1"))
        {
            return 1;
        }
        else if(szDllx.contains("2"))
        {
            return 2;
        }
        else if(szDllx.contains("3"))
        {
            return 3;
        }

        return 0;
    }

    /**
     * 获取当前交易登陆的方式
     */
    public int GetCurHostType()
    {
        // Asks modules for query_curjytype; exact answers 0, 1, 2, 3 and 99 are returned, and
        // anything else, including the empty string when no module answers, gives 0.
        String sztdxhostType = QueryModuleInfo("query_curjytype", "");

        if(sztdxhostType == null)
            return 0;

        if(sztdxhostType.equals("0"))
        {
            return 0;
        }
        else if(sztdxhostType.equals("1"))
        {
            return 1;
        }
        else if(sztdxhostType.equals("3"))
        {
            return 3;
        }
        else if(sztdxhostType.equals("2"))
        {
            return 2;
        }
        else if(sztdxhostType.equals("99"))
        {
            return 99;
        }

        return 0;
    }
    public void SetPhoneNo(String szPhoneNo)
    {
        mPhoneNo = szPhoneNo;
    }
    public String GetPhoneNo()
    {
        // Null is replaced by an empty string and stored, so later calls also see the empty value.
        if(mPhoneNo == null)
            mPhoneNo = "";

        return mPhoneNo;
    }

    @Override
    public int GetQsCfgIntIM(String szKey, int nValue)
    {
        // Each qscfg getter reads <user data path>syscfg/qscfg.ini through the root view,
        // differing only in section: IM, HQ or Frame.
        return GetPrivateProfileInt("IM", szKey, nValue, GetUserDataPath() + "syscfg/qscfg.ini");
    }

    @Override
    public String GetQsCfgStringIM(String szKey, String szValue)
    {
        return GetPrivateProfileString("IM", szKey, szValue, GetUserDataPath() + "syscfg/qscfg.ini");
    }
    @Override
    public int GetQsCfgIntHQ(String szKey, int nValue)
    {
        return GetPrivateProfileInt("HQ", szKey, nValue, GetUserDataPath() + "syscfg/qscfg.ini");
    }

    @Override
    public String GetQsCfgStringHQ(String szKey, String szValue)
    {
        return GetPrivateProfileString("HQ", szKey, szValue, GetUserDataPath() + "syscfg/qscfg.ini");
    }
    @Override
    public int GetQsCfgIntFrame(String szKey, int nValue)
    {
        return GetPrivateProfileInt("Frame", szKey, nValue, GetUserDataPath() + "syscfg/qscfg.ini");
    }
    @Override
    public String GetQsCfgStringFrame(String szKey, String szValue)
    {
        return GetPrivateProfileString("Frame", szKey, szValue, GetUserDataPath() + "syscfg/qscfg.ini");
    }

    /**
     * Generic form that reads any section of qscfg.ini.
     */
    public int GetQsCfgInt(String szSection, String szKey, int nDefault)
    {
        return GetPrivateProfileInt(szSection, szKey, nDefault, GetUserDataPath() + "syscfg/qscfg.ini");
    }

    public String GetQsCfgString(String szSection, String szKey, String szValue)
    {
        return GetPrivateProfileString(szSection, szKey, szValue, GetUserDataPath() + "syscfg/qscfg.ini");
    }

    /**
     * 获取交易站点信息(从TradeBase段读取信息)
     *
     * @param index 交易驱动编号
     * @param szKey 键名
     * @param nValue 默认值
     * @return 键对应的值
     */
    @Override
    public int GetTradeCfgIntTradeBase(int index, String szKey, int nValue)
    {
        // Per-driver trade config lives in a numbered folder; for example index 2 reads
        // syscfg/qs2/tradecfg.ini under the user data path.
        return GetPrivateProfileInt("TradeBase", szKey, nValue, GetUserDataPath() + "syscfg/qs"+index+"/tradecfg.ini");
    }

    /**
     * 获取交易站点信息(从TradeBase段读取信息)
     *
     * @param index 交易驱动编号
     * @param szKey 键名
     * @param szValue 默认值
     * @return 键对应的值
     */
    @Override
    public String GetTradeCfgStringTradeBase(int index, String szKey, String szValue)
    {
        return GetPrivateProfileString("TradeBase", szKey, szValue, GetUserDataPath() + "syscfg/qs"+index+"/tradecfg.ini");
    }

    /**
     * 读取ini配置文件 - int类型
     *
     * @param secname    块名
     * @param key        键名
     * @param defaultint 默认值
     * @param filename   文件名
     * @return
     */
    public int GetPrivateProfileInt(String secname, String key, int defaultint, String filename)
    {
        // A null argument or missing root view returns the default without asking; otherwise the
        // reply is parsed, and a non-numeric reply also yields the default.
        if (secname == null || key == null || filename == null || mRootView == null)
            return defaultint;

        String szReturn = "";

        // The request is a GetPrivateProfileInt message with section, key, default and file,
        // answered synchronously by the root view.
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetPrivateProfileInt");
        callBackMsg.SetParam(secname);
        callBackMsg.SetParam(key);
        callBackMsg.SetParam(defaultint);
        callBackMsg.SetParam(filename);

        szReturn = mRootView.GetJsonInfo(callBackMsg.GetMsgString());
        try {
            defaultint = Integer.parseInt(szReturn);
        } catch (Exception e) {
        }

        return defaultint;
    }

    /**
     * 读取ini配置文件 - 串类型
     *
     * @param secname       块名
     * @param key           键名
     * @param defaultint    默认值
     * @param filename      文件名
     * @return
     */
    public String GetPrivateProfileString(String secname, String key, String defaultint, String filename)
    {
        // Unlike the int reader, the reply is returned as is, so whatever the root view answers
        // replaces the default.
        if (secname == null || key == null || filename == null || defaultint== null || mRootView == null)
            return defaultint;

        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetPrivateProfileString");
        callBackMsg.SetParam(secname);
        callBackMsg.SetParam(key);
        callBackMsg.SetParam(defaultint);
        callBackMsg.SetParam(filename);

        defaultint = mRootView.GetJsonInfo(callBackMsg.GetMsgString());

        return defaultint;
    }

    /**
     * 写入配置文件内容 - 串类型
     *
     * @param secname  块名(段名)
     * @param key      键名(项名)
     * @param value    值
     * @param filename 文件名
     * @return
     */
    public boolean WritePrivateProfileString(String secname, String key, String value, String filename)
    {
        // Returns true whenever the arguments are non-null, even when no root view exists and
        // nothing is written.
        if (secname == null || key == null || filename == null || value == null)
            return false;

        if (mRootView != null)
        {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("WritePrivateProfileString");
            callBackMsg.SetParam(secname);
            callBackMsg.SetParam(key);
            callBackMsg.SetParam(value);
            callBackMsg.SetParam(filename);

            mRootView.GetJsonInfo(callBackMsg.GetMsgString());
        }

        return true;
    }

    /*
     * 写入配置文件内容 - int类型
     *
     * @param secname  块名(段名)
     * @param key      键名(项名)
     * @param mValue   值
     * @param filename 文件名
     * @return
     */
    public boolean WritePrivateProfileInt(String secname, String key, int mValue, String filename)
    {
        // Same as the string writer but sends the value as a decimal string; the int value needs
        // no null check.
        if (secname == null || key == null || filename == null)
            return false;

        if (mRootView != null)
        {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("WritePrivateProfileInt");
            callBackMsg.SetParam(secname);
            callBackMsg.SetParam(key);
            callBackMsg.SetParam(mValue+"");
            callBackMsg.SetParam(filename);

            mRootView.GetJsonInfo(callBackMsg.GetMsgString());

        }

        return true;
    }

    /**
     * Splits the TradeBase value on the pipe character; for example "A|B|C" gives three labels.
     */
    public String[] getXYJYLabel(int index, String szKey, String szXYJYDefaultLabels) {
        return getInstance().GetTradeCfgStringTradeBase(index, szKey, szXYJYDefaultLabels).split("\\|");
    }

    /**
     * Returns empty for null and the input unchanged unless the FT flag is set; only then does the
     * native core convert the text.
     */
    public String ConvertJT2FT(String mStr)
    {
        String szOut = "";
        if(mStr == null)
            return szOut;

        if(!getInstance().IsFtVersion())
            return mStr;

        szOut = mAndroidCore.nativeJT2FT(mStr);
        return szOut;
    }

    //清空搜索历史记录
    public void ClearSearchRecord()
    {
        // Resets the count and text in the SEARCH_RECORD preferences, written synchronously with
        // commit.
        SharedPreferences mySharedPreferences = mContext.getSharedPreferences("SEARCH_RECORD",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("RECORD_NUM", 0);
        editor.putString("RECORD_TXT","");
        editor.commit();
    }

    //加密保存密码
    public void SetEncrptPasswd(String szAccount, String szPassword)
    {
        // A blank account or password skips the call; otherwise both go to the root view, which
        // must exist, as a SetEncrptPwd message.
        if(szAccount == null || szAccount.isEmpty())
            return;
        if(szPassword == null || szPassword.isEmpty())
            return;

        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SetEncrptPwd");
        callBackMsg.SetParam(szAccount);
        callBackMsg.SetParam(szPassword);
        mRootView.GetJsonInfo(callBackMsg.GetMsgString());
    }

    //获取加密保存的密码
    public String GetEncrptPasswd(String szAccount, int index)
    {
        // Returns the root view's reply to GetEncrptPwd for the account and index, or empty for a
        // blank account; a root view must exist.
        String  szOut = "";
        if(szAccount == null || szAccount.isEmpty())
            return szOut;
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetEncrptPwd");
        callBackMsg.SetParam(szAccount);
        callBackMsg.SetParam(index);
        szOut = mRootView.GetJsonInfo(callBackMsg.GetMsgString());
        return  szOut;
    }

    //自动锁定
    public void AutoLockJy(Context Context)
    {
        // Only in SDK mode 0: starts a screen listener that sends notify 8233 to the root view
        // when the screen turns off, unless the app is exiting.
        if(GetTdxAndroidCore().GetSDKMode() != 0)
            return;

        // The listener is kept in a field so onDestroy can unregister it.
        mScreenListener = new ScreenListener(mContext);
        mScreenListener.begin(new ScreenListener.ScreenStateListener(){
            public void onScreenOn(){
            }

            public void onScreenOff(){
                //锁定
                if(mRootView != null && !IsExitApp())
                {
                    mRootView.OnViewNotify(8233,null);
                }
            }

            @Override
            public void onUserPresent() {

            }

        });
    }

    //获取顶部栏打开状态（true为打开状态，false为关闭状态）
    public boolean  getTopBarPopState()
    {
        return mbTopBarPopState;
    }

    //设置顶部栏打开状态（true为打开状态，false为关闭状态）
    public  void setTopBarPopState(boolean bState)
    {
        mbTopBarPopState = bState;
    }

    //获取app字体大小
    public int GetAppTextSize(Context context)
    {
        // Reads textsize from the given context's preferences.
        tdxSharedReferences mSharedReferences = new tdxSharedReferences(context);
        return mSharedReferences.getIntValue("textsize");
    }

    //保存HP_HINT提示标志
    public void SetTdxHpClickHintFlag(boolean bClickHintFlag)
    {
        // HP_HINT lives in the HP_SHARED preferences and is written synchronously;
        // GetTdxHpClickHintFlag defaults to true.
        SharedPreferences versionSP = mContext.getSharedPreferences("HP_SHARED", Context.MODE_PRIVATE);
        if(versionSP == null)
        {
            return ;
        }

        SharedPreferences.Editor ed = versionSP.edit();
        ed.putBoolean("HP_HINT", bClickHintFlag);
        ed.commit();
    }

    //读取HP_HINT提示标志，默认为true
    public boolean GetTdxHpClickHintFlag()
    {
        SharedPreferences versionSP = mContext.getSharedPreferences("HP_SHARED", Context.MODE_PRIVATE);
        if(versionSP == null)
        {
            return true;
        }
        boolean hpFlag = versionSP.getBoolean("HP_HINT", true);

        return hpFlag;
    }

    /**
     * 像素换算为sp
     * @param spVal
     * @return
     */
    public float GetTextSize(float spVal)
    {
        // Divides by scaledDensity; for example 46.5 px at scaledDensity 3.0 gives 15.5, a value
        // meant for setTextSize in sp.
        return (spVal/mContext.getResources().getDisplayMetrics().scaledDensity * 1.0f);
    }

    /**
     * 日志写文件的等级
     */
    public enum LogInFileLevel {
        /**
         * Ordinals 0 to 4 match the numeric levels that _LogInFile compares against the root
         * view's threshold.
         */
        LEVEL_ERR,
        LEVEL_WARN,
        LEVEL_NOTICE,
        LEVEL_INFO,
        LEVEL_DEBUG;
        /**
         * Out-of-range values, including negatives, map to LEVEL_DEBUG.
         */
        public static LogInFileLevel getLogInFileLevel(int level) {
            switch (level) {
                case 0:
                    return LEVEL_ERR;   // 错误
                case 1:
                    return LEVEL_WARN;  // 警告
                case 2:
                    return LEVEL_NOTICE;// 通知
                case 3:
                    return LEVEL_INFO;  // 信息
                case 4:
                    return LEVEL_DEBUG; // 调试
                default:
                    return LEVEL_DEBUG;
            }
        }
    }

    /**
     * 日志写文件，在UI线程中执行
     * @param szLogInfo  日志信息
     * @param tdxLogInFileLevel 日志写文件的等级
     */
    public void LogInFile(final String szLogInfo, final LogInFileLevel tdxLogInFileLevel) {
        // Posts to the base activity's UI thread; without a base activity, or once it has been
        // collected, the entry is dropped.
        if (getInstance().__getBaseActivity() != null) {
            getInstance().__getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _LogInFile(szLogInfo, tdxLogInFileLevel.ordinal());
                }
            });

        }
    }

    /**
     * Writes one entry through the root view with notify 8241 after filtering by the level the
     * root view reports for query 16904: entries whose level is above that number are skipped, so
     * a threshold of 2 keeps levels 0, 1 and 2.
     */
    @Deprecated
    private void _LogInFile(String szLogInfo, int tdxLogInFileLevel) {
        // 校验数据
        if ((TextUtils.isEmpty(szLogInfo)) || (mRootView == null)) {
            return;
        }

        // 是否写日志
        int nLevel = tdxTransfersDataTypeUtil.GetParseInt(getInstance().GetRootView().GetViewStringInfo(16904),0);
        if (tdxLogInFileLevel > nLevel) {
            return;
        }

        tdxParam inputParam = new tdxParam();

        // 拼装日志信息
        int count = Thread.currentThread().getStackTrace().length;
        String classname = "";
        String methodName = "";
        int linenumber = 0;
        // Stack frame 4 supplies the class, method and line prefix; with five frames or fewer the
        // message is sent without it.
        if (count > 4) {
            classname = Thread.currentThread().getStackTrace()[4].getClassName();
            methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
            linenumber = Thread.currentThread().getStackTrace()[4].getLineNumber();

            // Keeps only the simple class name; for example com.a.Foo becomes Foo, giving a prefix
            // like [Foo.bar():42]:.
            if (classname.contains(".")) {
                if (classname.lastIndexOf(".") + 1 < classname.length()) {
                    classname = classname.substring(classname.lastIndexOf(".") + 1);
                }
            }
            szLogInfo = String.format("[%s.%s():%d]:%s",classname, methodName, linenumber, szLogInfo);

        }

        // 拼装进程及线程id号信息
        long pid = android.os.Process.myPid();
        long tid = android.os.Process.myTid();
        // Process and thread ids travel separately from the message, formatted as [pid:tid].
        String processInfo = String.format("[%d:%d]", pid, tid);
        Log.e("tdxLogInFile", "processInfo====" + szLogInfo + "=========" + pid + ":" + tid);

        // 设置数据
        inputParam.setTdxParam(0, 3, szLogInfo);
        inputParam.setTdxParam(1, 0, tdxLogInFileLevel + "");
        inputParam.setTdxParam(2, 3, processInfo);

        mRootView.OnViewNotify(8241, inputParam);
    }

    /**
     * 日志写文件，等级为调试
     * @param szLogInfo  日志信息
     */
    public void LogInFile(final String szLogInfo) {
        // Same UI-thread hop as the levelled overload, always at level 4, the debug level.
        if (getInstance().__getBaseActivity() != null) {
            getInstance().__getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _LogInFile(szLogInfo, 4);
                }
            });
        }
    }

    /**
     * 根据包名判断是否安装app
     * @param context
     * @param packageName
     * @return
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // Scans the whole installed-package list for an exact name match; a null name returns
        // false.
        if( packageName == null){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (PackageInfo info:packageInfos) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    //获取url参数条件中的值
    public String getUrlValueByName(String strUrlName,String sArgName) {
        // Takes the text after the first question mark, or the whole string when there is none,
        // splits on &, and returns the value of the first parameter that starts with name=; for
        // example a?x=1&y=2 with y gives 2. A missing parameter gives an empty string.
        if(strUrlName == null)
        { return ""; }
        String str = strUrlName.substring(strUrlName.indexOf("?")+1);
        String[] strList = str.split("&");
        String strArgValue = "";

        for(String strpara: strList)
        {
            if(strpara.startsWith(sArgName+"="))
            {
                strArgValue =strpara.replace(sArgName+"=","");
                break;
            }
        }

        return strArgValue;
    }

    //获取url参数条件中的值
    public String getUrlValueByNameEx(String strUrlName,String sArgName) {
        // Same lookup as getUrlValueByName.
        if(strUrlName == null)
        { return ""; }
        String str = strUrlName.substring(strUrlName.indexOf("?")+1);
        String[] strList = str.split("&");
        String strArgValue = "";

        for(String strpara: strList)
        {
            if(strpara.startsWith(sArgName+"="))
            {
                strArgValue =strpara.replace(sArgName+"=","");
                break;
            }
        }
        return strArgValue;
    }
    //替换url参数条件中的值，未找到参数时返回空串
    public String getReplaceUrlValueByNameEx(String strUrlName,String sArgName,String szArgValue) {
        // Replaces the first matching name=value pair within the whole URL; for example a?x=1 with
        // x and 5 gives a?x=5. When the parameter is missing the result is an empty string, not
        // the original URL.
        String szRetUrl = "";
        if(strUrlName == null)
        { return ""; }
        String str = strUrlName.substring(strUrlName.indexOf("?")+1);
        String[] strList = str.split("&");

        for(String strpara: strList)
        {
            if(strpara.startsWith(sArgName+"="))
            {
                szRetUrl =strUrlName.replace(strpara, sArgName + "=" + szArgValue);
                return szRetUrl;
            }
        }
        return szRetUrl;
    }

    /**
     * Filled rounded rectangle with an 8 px radius on every corner; an empty inset with no inner
     * radii gives a solid shape.
     */
    public ShapeDrawable GetShapeDrawable(int nColor)
    {
        float[] outerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }; // 左上、右上、右下、左下
        RectF rect = new RectF(0, 0, 0, 0);
        RoundRectShape rrShape = new RoundRectShape(outerR, rect, null);
        ShapeDrawable mShap = new ShapeDrawable(rrShape);
        mShap.getPaint().setColor(nColor);
        mShap.getPaint().setAntiAlias(true);
        mShap.getPaint().setStyle(Paint.Style.FILL);
        return mShap;
    }

    /**
     * Same colour and radius but with an inner cut-out inset by nStroke on every side, so only a
     * border of that width is painted.
     */
    public ShapeDrawable GetShapeDrawableEx(int nColor ,int nStroke)
    {
        float[] outerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }; // 左上、右上、右下、左下
        RectF rect = new RectF(nStroke, nStroke, nStroke, nStroke);
        RoundRectShape rrShape = new RoundRectShape(outerR, rect, outerR);
        ShapeDrawable mShap = new ShapeDrawable(rrShape);
        mShap.getPaint().setColor(nColor);
        mShap.getPaint().setAntiAlias(true);
        mShap.getPaint().setStyle(Paint.Style.FILL);
        return mShap;
    }

    /**
     * Ring variant with a caller-chosen radius used for both outer and inner corners.
     */
    public ShapeDrawable GetShapeDrawableEx(int nColor ,float nStroke, float nRadius)
    {
        float[] outerR = new float[] { nRadius, nRadius, nRadius, nRadius, nRadius, nRadius, nRadius, nRadius }; // 左上、右上、右下、左下
        float[] outerRx = new float[] { nRadius, nRadius, nRadius, nRadius, nRadius, nRadius, nRadius, nRadius }; // 左上、右上、右下、左下

        RectF rect = new RectF(nStroke, nStroke, nStroke, nStroke);
        RoundRectShape rrShape = new RoundRectShape(outerR, rect, outerRx);
        ShapeDrawable mShap = new ShapeDrawable(rrShape);
        mShap.getPaint().setColor(nColor);
        mShap.getPaint().setAntiAlias(true);
        mShap.getPaint().setStyle(Paint.Style.FILL);
        return mShap;
    }

    /**
     * 设置消息数量
     *
     * @param msgNum
     */
    public void SetYhtMsgNum(int msgNum) {
        mMsgNreadNum = msgNum;
    }

    /**
     * 获取消息数量
     */
    public int GetYhtMsgNum() {
        return mMsgNreadNum;
    }

    /**
     * 设置网页浏览地址
     * param strWebPage 其中的@替换为URL参数分隔符&
     */
    public void SetWebPage(String strWebPage) {
        // Every @ becomes &, so a stored value like a?x=1@y=2 reads back as a?x=1&y=2; the
        // argument must not be null.
        if(strWebPage.indexOf("@") == -1)
            mSzWebPage = strWebPage;
        else
            mSzWebPage = strWebPage.replaceAll("@","&");
    }

    //获取网页浏览地址
    public String GetWebPage(){
        return mSzWebPage;
    }

    /**
     * 获取Sdk版本号，未同意隐私政策时返回19
     */
    public int GetSdkVersion() {
        // Reports 19 instead of the real API level until the privacy policy is accepted.
        boolean agreeprvacy = getInstance().IsAgreePrivacyPolicy(mContext);
        if(!agreeprvacy) {
            return 19;
        }

        return Build.VERSION.SDK_INT;
    }

    /**
     * 设置手机、平板样式
     * @param LayoutStyle 当前样式
     */
    public void SetLayoutStyle(int LayoutStyle) {

        // Only 1 means phone; any other value, including 0, selects pad.
        if (LayoutStyle == 1) {
            mLayoutStyle = 1; //手机
        } else {
            mLayoutStyle = 2; //平板
        }
    }

    //获取手机、平板样式
    public int GetLayoutStyle() {
        return mLayoutStyle;
    }

    /**
     * 判断客户端风格是否为phone
     */
    public boolean IsPhoneStyle() {
        if (mLayoutStyle == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * 判断客户端风格是否为Pad
     */
    public boolean IsPadStyle() {
        if (mLayoutStyle != 1)
        {
            return true;
        }
        return false;
    }

    /**
     * 设置当前标签显示宽度
     * @param labelWidth
     */
    public void SetLabelWidth(int labelWidth){
        mLabelWidth = labelWidth;
    }

    /**
     * 获取当前标签显示宽度
     * @return
     */
    public int GetLabelWidth(){
        return mLabelWidth;
    }

    // 设置Pmd开关状态
    public void SetPmdState(boolean onoff)
    {
        mbPmdOnOff = onoff;
    }

    // 获取Pmd开关状态
    public boolean GetPmdState()
    {
        return mbPmdOnOff;
    }

    /**
     * 获取代码长度
     */
    public int GetGpdmLen()
    {
        return mGpdmLen;
    }
    /**
     * 当前是否香港模式
     */
    public boolean IsXGMode()
    {
        return mStkMode == 1;
    }

    /**
     * 当前是否期货模式
     */
    public boolean IsQHMode()
    {
        // Unlike the other mode checks, this reads QHFLAG from config on each call.
        return getInstance().GetQsCfgIntFrame("QHFLAG", 0) == 1;
    }

    /**
     * 当前是否AB股模式
     */
    public boolean IsABMode()
    {
        return mStkMode == 0;
    }

    /**
     * 获取皮肤标志
     */
    @Override
    public String GetSkinFlag ()
    {
        // Asks the framework module by name for GetSDKSkin; empty when that module is not
        // registered.
        return QueryModuleInfo("tdxFrameworkModule", "GetSDKSkin", "");
    }

    /**
     * 设置未读消息
     * @param nreadList 未读消息列表
     */
    public void SetMsgIdNreadList(ArrayList<LmTabNReadInfo> nreadList)
    {
        mszNreadList = nreadList;
    }

    /**
     * 获取未读消息
     */
    public ArrayList<LmTabNReadInfo> GetMsgIdNreadList()
    {
        // Creates an empty list on first request, so callers never get null.
        if(mszNreadList == null)
        {
            mszNreadList = new ArrayList<LmTabNReadInfo>();
        }
        return mszNreadList;
    }

    /**
     * 设置更新标志
     */
    public void setUpdateFlag(int mUpdateFlag) {
        this.mUpdateFlag = mUpdateFlag;
    }

    public int getUpdateFlag() {
        return mUpdateFlag;
    }
    /**
     * 设置是否设置透明状态栏
     */
    public void setIsTranslucentStatus(int mIsTranslucentStatus) {
        this.mIsTranslucentStatus = mIsTranslucentStatus;
    }

    public int getIsTranslucentStatus() {
        return mIsTranslucentStatus;
    }
    /**
     * 保存启动Activity页面的Intent副本
     */
    public void SetInitIntent(Intent localIntent)
    {
        // Stores a copy, so later changes to the caller's intent do not reach it; null keeps the
        // previous copy.
        if (localIntent != null)
        {
            mLocalIntent = new Intent(localIntent);
        }
    }

    /**
     保存启动Activity页面的Intent
     */
    public Intent GetInitIntent()
    {
        return mLocalIntent;
    }
    /**
     * 设置当前版本字符串(主版本.次版本)
     */
    public void SetCurVerisonString(int nMainIndex, int nMinor, int nBuildVser)
    {
        // Formats major and two-digit minor; for example 7 and 5 give "7.05".
        mCurVersionStr = String.format("%d.%02d", nMainIndex,nMinor);
    }

    /**
     获取当前版本字符串
     */
    public String GetCurVersionString()
    {
        return mCurVersionStr;
    }

    /**
     设置返回键或自动返回标志
     */
    public void SetBackKeyOrAutoBack(boolean isSet)
    {
        mBackKeyOrAutoBack = isSet;
    }

    public boolean GetBackKeyOrAutoBack()
    {
        return mBackKeyOrAutoBack;
    }

    // 设置布局方向    横屏 纵屏
    public void SetLayoutOrientation(int layoutOrient) {
        if (10 == layoutOrient) {
            mLayoutOrientation = 10;
        } else {
            mLayoutOrientation = 11;
        }
    }

    // 是否横屏
    public boolean isLandscape() {
        return mLayoutOrientation != 10;
    }

    // 是否纵屏
    public boolean isPortait() {
        return mLayoutOrientation == 10;
    }

    /**
     * 0 when no root view exists.
     */
    public int GetXtColorSet(String pStrXtColor) {
        if (mRootView == null) return 0;
        return mRootView.GetColorByName(pStrXtColor);
    }

    public float GetFontAndEdgeSet(String pStrName) {
        if (mRootView == null) return 0;
        return mRootView.GetFontAndEdigByName(pStrName);
    }

    public void SetSSGGFlag(boolean mbFalg) {
        this.mbIsSSGGFlag = mbFalg;
    }

    /**
     * With a root view, state 28 decides and the stored flag is not consulted; only without one
     * does SetSSGGFlag's value count.
     */
    public boolean IsSSGGLogin() {
        if (mRootView != null) {
            return mRootView.GetXtState(28) == 1;
        } else {
            return this.mbIsSSGGFlag;
        }
    }

    public void SetSSMGFlag(boolean mbFalg) {
        this.mbIsSSMGFlag = mbFalg;
    }

    /**
     * With a root view, state 27 decides; only without one does SetSSMGFlag's value count.
     */
    public boolean IsSSMGLogin() {
        if (mRootView != null) {
            return mRootView.GetXtState(27) == 1;
        } else {
            return this.mbIsSSMGFlag;
        }
    }

    public void addAuthorityCode(String code) {
        authorityList.add(code);
    }

    /**
     * Substring match: returns true when any stored code contains the queried code, so a query
     * "12" matches a stored "A123".
     */
    public boolean containsAuthority(String code) {
        boolean isContains = false;
        for (String str : authorityList) {
            if (str.contains(code)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    public void clearAuthority() {
        authorityList.clear();
    }

    public void setFreshAnim(AnimationDrawable animationDrawable) {
        mAnimationDrawable = animationDrawable;
    }

    public AnimationDrawable getFreshAnim() {
        return mAnimationDrawable;
    }

    /*********************************************************************
     function:    GetDomainAndPort
     param:       void
     return:      http地址＋域名
     *********************************************************************/
    public String GetDomainAndPort() {
        // Reads Frame/ZXHTTPSSITE; empty when unset.
        return GetQsCfgStringFrame("ZXHTTPSSITE", "");
    }

    /*********************************************************************
     function:    GetMarginButtom
     param:       无
     return:      界面的下边距
     *********************************************************************/
    public int GetMarginButtom() {
        // Base margins scale by the vertical rate for top and bottom and the horizontal rate for
        // left and right, then truncate; for example 12 at a rate of 2.25 gives 27.
        return (int)(mMarginButtom * mVRate);
    }

    public int GetMarginLeft() {
        return (int)(mMarginLeft * mHRate);
    }

    public int GetMarginTop() {
        return (int)(mMarginTop * mVRate);
    }

    public int GetMarginRight() {
        return (int)(mMarginRight * mHRate);
    }

    /**
     * Resets the OEM flag, keeps a weak reference to the activity and its window when the context
     * is an activity, then runs the display setup except for the pad layout.
     */
    public void InitData(Context context) {
        mbOemMode = false;
        if (context instanceof Activity) {
            mMainActivity = new WeakReference<Activity>((Activity) context);
        }
    if (context instanceof Activity) {
      setWindow(((Activity) context).getWindow());
    }

        // Layout style starts as phone, so unless SetLayoutStyle ran earlier the setup happens
        // here.
        if (!tdxAppFuncs.getInstance().IsPadStyle()) {
            tdxAppFuncs.getInstance().InitTdxAppFuncs();
        }
    }

    /**
     * Measures the default display and derives every size rate once: long and short sides,
     * density, main view width, show mode and rates through SetShowMode, then font sizes pushed to
     * the native core. It also starts the screen-lock listener outside OEM mode, creates the
     * dialog map, and calls SetStkModeEx(0, false), which changes nothing because its set flag is
     * false.
     */
    public void InitTdxAppFuncs() {
        if (mInited) return;        // 如果使用单例模式，初始化之后不再初始化
        mInited = true;
        tdxColorSetV2.InitInstance(mContext);
        tdxSizeSetV2.InitInstance(mContext);

        // The display is looked up once and reused by the later size getters.
        if (mDisplay == null) mDisplay = ((WindowManager) mContext. getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        mHeight = (dm.heightPixels > dm.widthPixels) ? dm.heightPixels : dm.widthPixels;
        mWidth = (dm.heightPixels > dm.widthPixels) ? dm.widthPixels : dm.heightPixels;
        mDevDpi = dm.densityDpi;
        mfDensity = dm.density;
        if (IsPhoneStyle()) {
            mMainViewWidth = mWidth;
        } else {
            // The pad main width is 325/1024 of the current pixel width; for example a 2048 px
            // width gives 650.
            mMainViewWidth = 325 * dm.widthPixels / 1024;
        }
        // Show mode and rates must be computed before SetNdkProperty, which multiplies base font
        // sizes by the mFontRate set there, and before tdxDialogPosMan receives the rates.
        SetShowMode(mWidth, mHeight);
        SetNdkProperty();

        tdxDialogPosMan.initScreenInfo(mContext, mMainViewWidth, mWidth, mHeight, mHRate, mVRate);

        if (!this.IsOemMode()) {
            AutoLockJy(mContext);
        }
        if (mDialogMap == null) {
            mDialogMap = new HashMap<Integer, Object>();
        }

        // Requires the core to be installed; InitTDXSdk does that before InitData.
        mAndroidCore.InitPhoneStyle();

        this.SetStkModeEx(0, false);
    }

    /**
     * description 设置当前 UI 显示的顶级 Window
     */
    public void setWindow(Window window) {
        mWindow = window;
    }

    /**
     * description 获取当前 UI 显示的顶级 Window
     */
    public Window getWindow() {
        return mWindow;
    }

    public boolean IsOemMode() {
        return mbOemMode;
    }

    public boolean IsL2HQSDKMode() {
        if (mAndroidCore == null) return false;
        if (mAndroidCore.GetSDKMode() == 2) return true;
        return false;
    }

    public void __setBaseActivity(Activity pActivity) {
        mBaseActivity = new WeakReference<Activity>(pActivity);
    }

    @Override
    public Activity __getBaseActivity() {
        if (mBaseActivity != null) return mBaseActivity.get();
        return null;
    }

    @Override
    public Activity getMainActivity() {
        if (mMainActivity != null) return mMainActivity.get();
        return null;
    }

    public void setMainActivity(Activity pActivity) {
        mMainActivity = new WeakReference<Activity>(pActivity);
    if (pActivity != null) setWindow(pActivity.getWindow());
    }

    /**
     * Returns the top activity class name of the first running task, or empty when the service or
     * task list is missing.
     */
    public String getTopActivity(Context pContext) {
        if (pContext == null) return "";
        ActivityManager am = (ActivityManager) pContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return "";
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
    }

    /**
     * Runs the post-copy startup sequence: pushes the user-plan flag, sizes controls for the
     * layout style, tells the framework module by name, fires the three hooks, restores the
     * current qsid, broadcasts CopyFileFinish to all modules, and starts services and the trade
     * whitelist.
     */
    public void onCopyFileFinish() {
        this.SetJniJoinUserPlayFlag();

        if (getInstance().IsPhoneStyle()) {
            // Both config methods scale fixed base sizes by mFontRate, so InitTdxAppFuncs must
            // have run first for the sizes to match the screen.
            getInstance().SetPhoneConfig(mHeight);
        } else {
            getInstance().SetPadConfig(mHeight);
        }

        SetModuleActions("tdxFrameworkModule", "CopyFileFinish", "", null);

        if (mtdxReadyOemInitListener != null) {
            mtdxReadyOemInitListener.onReadyCopyFileFinish();
        }

        if (mFrameWorkInitListener != null) {
            mFrameWorkInitListener.onCopyFileFinish();
        }

        if (mOemInitListener != null) {
            mOemInitListener.onCopyFileFinish();
        }

        tdxSharedReferences settings = new tdxSharedReferences(mContext);

        // A saved curqsid wins over Frame/QSID; the result is written back through SetCurQsID.
        int curqsid = settings.getIntValue("curqsid", getInstance().GetQsCfgIntFrame("QSID", 0));
        getInstance().SetCurQsID(curqsid);

        // 获取手机网络类型
        mPhoneNetWorkState = GetQsCfgIntFrame("NetWorkState", 0);

        SetModuleActions("CopyFileFinish", "", null);

        getInstance().InitHpZxgListState();     // 初始化行情自选股列表状态
        tdxXwtjUtil.getInstance().readTdxAnalyseMap();

        // With third-party push enabled and its module registered, only the service manager is
        // created and no service is bound here; otherwise InitServiceManager creates it and may
        // bind the YHT service.
        if (getInstance().GetQsCfgIntFrame("USETHIRDPUSH", 0) != 0 && QueryTdxModuleInterface("tdxThirdPushMODULE") != null) {
            if (mServiceManager == null) createServiceManager();
        } else {
            getInstance().InitServiceManager();
        }

        tdxUnitManage.InitInstance(mContext);
        // The whitelist is built once; later calls keep the first list even if the config changed.
        if (mMsTradeWhiteList == null) {
      mMsTradeWhiteList = new ArrayList<String>();

      String strTmp = getInstance().GetQsCfgStringFrame("TRADEHSREPLACEDIR", "");
      if (!TextUtils.isEmpty(strTmp)) {
        // Split on commas without trimming; for example "a,b" gives a and b, while "a, b" keeps
        // the leading space in the second entry.
        String[] vArray = strTmp.split(",");
        for (int i = 0; i < vArray.length; i++) {
          mMsTradeWhiteList.add(vArray[i]);
        }
      }
    }
    }

    public void SetOemInitListener(tdxOemInitListener initListener) {
        mOemInitListener = initListener;
    }

    public void SetOemReadyInitListener(tdxReadyOemInitListener initListener) {
        mtdxReadyOemInitListener = initListener;
    }

    public void SetFrameWorkInitListener(tdxOemInitListener initListener) {
        mFrameWorkInitListener = initListener;
    }

    /**
     * Without a root view nothing happens; with one, the root view checks the network first, and
     * only after privacy consent is the IPv6 capability (1 or 0) sent with notify 268464189.
     */
    public void checkNetworkInfo() {
        if (tdxAppFuncs.getInstance().GetRootView() != null) {
            tdxAppFuncs.getInstance().GetRootView().checkNetworkInfo();
            if (!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext)) {
                return;
            }
            int nRet = 0;
            if (GetTdxAndroidCore().IsCanUseIPv6()) nRet = 1;
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, "" + nRet);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464189, param);
        }
    }

    /**
     * Applies a stock mode at most once: the first call with bSetVal true latches, keeps 1 and 2
     * and maps anything else to 0, sets the code length (5 for mode 1, 6 otherwise), and pushes
     * length, mode and main view width to native properties 12, 13 and 14.
     */
    protected void SetStkModeEx(int nVal, boolean bSetVal) {    // 代码类型
        if (bSetStkModeFlag) return;
        if (bSetVal) {
            bSetStkModeFlag = true;
            if (nVal == 1) {
                mStkMode = nVal;
                mGpdmLen = 5;
            } else if (nVal == 2) {
                mStkMode = nVal;
                mGpdmLen = 6;
            } else {
                mStkMode = 0;
                mGpdmLen = 6;
                nVal = 0;
            }

            mAndroidCore.nativeSetProperty(12, getInstance().GetGpdmLen());
            mAndroidCore.nativeSetProperty(13, nVal);
            mAndroidCore.nativeSetProperty(14, getInstance().GetMainViewWidth());
        }
    }

    /**
     * Always asks for the mode to be applied, but has no effect after the first applied mode.
     */
    public void SetStkMode(int nVal) {
        SetStkModeEx(nVal, true);
    }

    public void InitHpZxgListState() {
        int vnVal = GetQsCfgIntHQ("HPHIDEZXGLIST", 1);
        if (vnVal == 0) {
            HP_HIDE_ZXGLIST = false;
        } else {
            HP_HIDE_ZXGLIST = true;
        }
    }

    /**
     * True only when the configuration reports a large or bigger screen and the physical diagonal
     * is at least 9 inches; for example 1600x2560 px at 320 dpi is about 9.4 inches. Without a
     * display or context it returns false.
     */
    private boolean IsPad() {
        if (mDisplay == null || mContext == null)    return false;

        boolean isLargeScreen = false;
        if (mContext.getResources() != null && mContext.getResources().getConfiguration() != null) {
            isLargeScreen = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        // Pixel counts divided by dpi give inches per side before squaring.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸 >= 9.0 英寸
        double screenInches = Math.sqrt(x + y);

        if (screenInches >= 9.0 && isLargeScreen) {
            return true;
        }
        return false;
    }

    /**
     * Scales mFontRate and the long-screen rate by rate, dividing for mode 0 and multiplying
     * otherwise, then notifies the root view with 8257. The first call records the current font
     * rate as the baseline.
     */
    protected void AdjustFontRate(Float rate, int mode) {
        if (mOldFontRate <= 0)
            mOldFontRate = mFontRate;

        // Worked through from baseline 1.0 with rate 1.2: mode 1 gives 1.2; another mode 1 finds
        // 1.2 equal to 1.0 × 1.2 and multiplies by 1; mode 0 then divides back to 1.0; mode 0 from
        // 1.0 finds no match and divides by 1.
        if (mode == 0) {    // 字体变小
            if (mFontRate != mOldFontRate * rate && rate > 1.0f) {
                rate = 1.0f;
            }
            mFontRate /= rate;
            mfLongScreenAddjustRate /= rate;
        } else {
            if (mFontRate == mOldFontRate * rate && rate > 1.0f) {
                rate = 1.0f;
            }
            mFontRate *= rate;
            mfLongScreenAddjustRate *= rate;
        }
        if (mRootView == null) return;

        // 通知界面字体比率已修改
        tdxParam pParam = new tdxParam();
        pParam.setTdxParam(0, 1, "" + mfLongScreenAddjustRate);
        mRootView.OnViewNotify(8257, pParam);
    }

    /**
     * Rate against a 480 px reference: normally height/480, but when height is below width and
     * width/height is under 1.425, width/1.77/480 is used, so height 1080 and width 1200 give
     * about 1.41. Pads get half the rate.
     */
    public float ProcessRate(int height, int width) {                         // 处理屏幕比率，以480为基准计算
        float rate;
        // 宽高比小于1.425时按 width / 1.77 计算
        if (height < width && (width * 1.0f / height) < 1.425f) {
            rate = ((float) width) / 1.77f / 480;
        } else {
            rate = ((float) height) / 480;
        }

        // pad 字体缩放系数
        if (IsPad()) {
            rate = 0.5f * rate;
        }
        return rate;
    }

    /**
     * Phone path: the folding-screen helper picks a long side, ProcessPhoneFontRate sets
     * mFontRate, and both layout rates end up equal to ProcessRate(maxSideLen, height). Show mode
     * steps at heights 600, 900, 1320 and 2000; for example a long side of 2340 gives 4.
     */
    private void SetShowMode(int width, int height) {
        if (getInstance().IsPhoneStyle()) {   // 手机版处理
            int maxSideLen = TdxFoldingScreenUtil.getSingleInstance().processMaxRatio(height, width);
            ProcessPhoneFontRate();
            mHRate = ((float) maxSideLen) / 480; // 适配布局标准按 480 计算
            mVRate = ProcessRate(maxSideLen, height);
            mHRate = mVRate;
            if (height < 600) {
                mShowMode = 0;
            } else if (height < 900) {
                mShowMode = 1;
            } else if (height < 1320) {
                mShowMode = 2;
            } else if (height < 2000) {
                mShowMode = 3;
            } else {
                mShowMode = 4;
            }
        } else {        // PAD版处理
            // Pad path: fonts scale by long side / 600 and layout by short side / 1024, both rates
            // equal; for example 1200x1920 gives a font rate of 3.2, a layout rate of about 1.17
            // and show mode 4. Below 800x480 the layout rates shrink to 75%.
            mFontRate = ((float) height) / 600;
            mHRate = ((float) width) / 1024;
            mVRate = mHRate;
            // PAD小屏处理
            if (width < 800 && height < 480) {
                mVRate = 0.75f * mVRate;
                mHRate = 0.75f * mHRate;
                mShowMode = 0;
            } else if (width < 1024 && height < 600) {
                mShowMode = 1;
            } else if (width < 1280 && height < 800) {
                mShowMode = 2;
            } else if (width < 1920 && height < 1080) {
                mShowMode = 3;
            } else {
                mShowMode = 4;
            }
        }
    }

    public int GetDevDpi() {
        return mDevDpi;
    }

    public float getDensity() {
        return mfDensity;
    }

    /**
     * Converts a web unit value to pixels with rounding; for example 10 at density 2.75 gives 28.
     */
    public int GetHeightByWebPX(int nHeight) {
        return (int) (nHeight * mfDensity + 0.5);
    }

    /**
     * Derives mFontRate from the real long side minus a status/title height, relative to 800 px.
     * When that factor exceeds 1.85 the screen counts as tall and the rate becomes sqrt(height ×
     * chosen side / 384000), with the height recomputed for very long screens. Pads get 60% of the
     * result.
     */
    private void ProcessPhoneFontRate() {
        if (mDisplay == null) return;
        // 内容区域高度
        Point p = new Point();
        mDisplay.getSize(p);
        int sizeContentMax = UtilFunc.MAX(p.x, p.y);
        int sizeContentMin = UtilFunc.MIN(p.x, p.y);

        mDisplay.getRealSize(p);// 包括系统按键栏的屏幕区域的尺寸
        int maxRealSide = UtilFunc.MAX(p.x, p.y);
        int minRealSide = UtilFunc.MIN(p.x, p.y);

        int maxSideLen = TdxFoldingScreenUtil.getSingleInstance().processMaxRatio(maxRealSide, minRealSide);
        // 获取标题高度，无效时按屏幕最长边的 0.0375 计算
        int statusTitle = tdxTransfersDataTypeUtil.GetParseInt(QueryModuleInfo("GetStateTitleHegiht", ""), 0);
        // A reported height under 3 px, or over a twentieth of the real long side, is replaced by
        // 3.75% of that side; for example a 2400 px side gives 90.
        if (statusTitle < 3 || maxRealSide / 20 < statusTitle)
            statusTitle = (int) (maxRealSide * 0.0375);

        int screenHeight = maxRealSide - statusTitle;
        // For example a 2400 px side with a 90 px title gives 2310/800 ≈ 2.89, above 1.85, so the
        // tall-screen formula applies.
        float factor = (float) (screenHeight / 800.0);
        float extraRate = 1.85f;
        int newScreenHeight = screenHeight;
        mFontRate = factor;

        if (extraRate < factor) { // 宽屏手机，重新计算字体比率
            // With a height of 2310 and a chosen side of 1080 this gives sqrt(6.50) ≈ 2.55.
            factor = (float) Math.sqrt(newScreenHeight * maxSideLen / (1920.0f * 200));
            // 长屏时按最短边的比率计算内容高度
            float contentRate = 2.1705f;
            // Only when real long side / chosen side exceeds 2.1705 is the height recomputed as
            // side × contentRate − title, with smaller rates for sides of 720 or less and for
            // sides under 1080.
            if (contentRate < maxRealSide * 1.0f / maxSideLen) {
                if (maxSideLen <= 720) {
                    contentRate = 2.0294175f;
                } else if (maxSideLen < 1080) {
                    contentRate = 2.0945325f;
                }
                newScreenHeight = (int) (maxSideLen * contentRate) - statusTitle;
                factor = (float) Math.sqrt(newScreenHeight * maxSideLen / (1920.0f * 200));
            }
            mFontRate = factor;
        }
        if (IsPad()) {
            float padRate = 0.6f;
            mFontRate = padRate * mFontRate; // 平板整体乘以 padRate
        }
    }

    /********************************************************************
     function:    GetCtrlRealHeightByAvalue
     param:       int 配置的像素值(如18,19,20)或配置的屏幕百分比(如-0.5,-0.45)
     return:      float 实际的像素高度，根据这个高度来设置控件的高度。
     *********************************************************************/
    public int GetCtrlRealHeightByAvalue(float fValue) {
        // Positive values scale by mVRate and round up; for example 20 at 2.25 gives 45.
        double dValue = (double) fValue;
        if (0 < fValue) {
            return (int) Math.ceil(fValue * mVRate);
        } else if (-0.9999 < dValue && dValue < -0.0001) {
            // Negative fractions are shares of the app height minus the status/title height; when
            // the area between top and bottom bars is more than 1.715 times the width, the share
            // shrinks by 1.715 over that ratio. Zero, values at or below -0.9999 and values
            // between -0.0001 and 0 give 0.
            int nRealHeight = GetAppHeight() - mStateTitleHeight;        // 修改手机高度为实际的可控屏幕高度
            float fValueCalc = nRealHeight - getInstance().GetTopBarHeight() - getInstance().GetBottomBarHeight();
            float fRatio = fValueCalc / (float) GetWidth();
            // For example an app height of 2200 after the title, bars of 120 and 150 and a width
            // of 1080 give a ratio of 1.79, so -0.5 yields about 1055 instead of 1100.
            if (1.715f < fRatio) { // 手机屏幕比例过宽，重新调整可视尺寸
                return Math.abs((int) Math.ceil(nRealHeight * ((fValue * 1.715f) / fRatio)));
            }
            return Math.abs((int) Math.ceil(nRealHeight * fValue));
        }
        return 0;
    }

  /*******************************************
   function:    ToastHq
   param: msg   弹出的信息
   param: gravity 显示的位置(Gravity.BOTTOM , Gravity.CENTER , Gravity.TOP )
   duration 显示的时间(0 短，1 长)
   return:      None
   *******************************************/
    public void ToastHq(String msg, int gravity, int duration) {
        // Builds a semi-transparent dark rounded toast on the main activity, which must be alive;
        // it returns silently while the app is in the background or for empty text.
        if (!tdxAppFuncs.getInstance().GetAppRunningFlag()) {
            return;
        }
        // 判断msg是否是空
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // 顶部和底部留空
        int innerSpace = getInstance().GetValueByVRate(10) ;
        int sideSpace = getInstance().GetValueByVRate(15);
        // 自定义的toast的textview
        TextView textView = new TextView(getMainActivity());
        textView.setAlpha(0.7f);
        textView.setBackground(this.GetShapeDrawable(Color.rgb(35, 35, 35)));

        textView.setPadding(sideSpace, innerSpace, sideSpace, innerSpace);// 点周围留空
        textView.setTextColor(Color.rgb(250, 250, 250));
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        // 46.5 px is converted to sp through GetTextSize, so the rendered size stays near 46.5 px
        // whatever the scaled density.
        textView.setTextSize(GetTextSize(46.5f));
        // 最外面的布局
        LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(getMainActivity());
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(0x00000000);// 背景色透明
        linearLayout.addView(textView, layoutParamsWW);
        // Toast
        Toast toast = new Toast(getMainActivity());
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        toast.setView(linearLayout);// 为toast添加一个布局
        toast.show();// 显示toast

    }

    /********************************************************************
     function:    GetNetworkFlag
     return:      网络连接状态
     -1   无法获取
     0    没有网络
     1    GPRS
     2    WIFI
     *********************************************************************/
    public int GetNetworkFlag() {
        // Mobile is checked before WiFi, so a device connected or connecting on both reports 1; -1
        // also covers missing consent, a missing service and no active network.
        if (!getInstance().IsAgreePrivacyPolicy(this.mContext)) {
            // 用户没同意隐私政策
            return -1;
        }
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return -1;
        }
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return -1;
        }
        NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (gprsInfo != null) {
            NetworkInfo.State gprs = gprsInfo.getState();
            if ((gprs == NetworkInfo.State.CONNECTED) || (gprs == NetworkInfo.State.CONNECTING)) {
                return 1;
            }
        }
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State wifi = wifiInfo.getState();
            if ((wifi == NetworkInfo.State.CONNECTED) || (wifi == NetworkInfo.State.CONNECTING)) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Writes eleven font sizes to native property ids 1 to 11, each a fixed base size times
     * mFontRate; phone bases run from 18 to 30, pad bases from 10.5 to 25.5. For example a phone
     * with rate 1.5 gets 34.5 for property 6.
     */
    protected void SetNdkProperty() {
        if (getInstance().IsPhoneStyle()) {
            // 设置字体和其他属性至 ndk
            float nFontRate = mFontRate;
            mAndroidCore.nativeSetProperty(1, 18 * nFontRate);
            mAndroidCore.nativeSetProperty(2, 19.3f * nFontRate);
            mAndroidCore.nativeSetProperty(3, 21.0f * nFontRate);
            mAndroidCore.nativeSetProperty(4, 21.5f * nFontRate);
            mAndroidCore.nativeSetProperty(5, 22.0f * nFontRate);
            mAndroidCore.nativeSetProperty(6, 23.0f * nFontRate);
            mAndroidCore.nativeSetProperty(7, 24.0f * nFontRate);
            mAndroidCore.nativeSetProperty(8, 26.5f * nFontRate);
            mAndroidCore.nativeSetProperty(9, 27.5f * nFontRate);
            mAndroidCore.nativeSetProperty(10, 28.8f * nFontRate);
            mAndroidCore.nativeSetProperty(11, 30.0f * nFontRate);
        } else {
            float nFontRate = mFontRate;
            mAndroidCore.nativeSetProperty(1, 10.5f * nFontRate);
            mAndroidCore.nativeSetProperty(2, 12.5f * nFontRate);
            mAndroidCore.nativeSetProperty(3, 13.5f * nFontRate);
            mAndroidCore.nativeSetProperty(4, 14.5f * nFontRate);
            mAndroidCore.nativeSetProperty(5, 15.0f * nFontRate);
            mAndroidCore.nativeSetProperty(6, 15.5f * nFontRate);
            mAndroidCore.nativeSetProperty(7, 16.0f * nFontRate);
            mAndroidCore.nativeSetProperty(8, 18.5f * nFontRate);
            mAndroidCore.nativeSetProperty(9, 20.5f * nFontRate);
            mAndroidCore.nativeSetProperty(10, 22.5f * nFontRate);
            mAndroidCore.nativeSetProperty(11, 25.5f * nFontRate);
        }
    }

    public int GetShowMode() {
        return mShowMode;
    }

    public float GetFontRate() {
        return mFontRate;
    }

    /**
     * Rounds up, so 5 at a rate of 2.1 gives 11.
     */
    public int GetValueByVRate(float value){
        return (int) Math.ceil(value * mVRate);
    } // 向上取整


	/**
	 * Scales fixed phone base sizes by mFontRate and stores them through the setters; the locals
	 * shadow the fields with the same names. Int sizes truncate, so 115 at rate 1.5 gives a label
	 * width of 172, and the bar heights come from tdxSizeSetV2, which must be initialized as
	 * InitTdxAppFuncs does.
	 */
	public void SetPhoneConfig(int scrWidth) {
		int mLabelWidth = 115;
		int mCtrlHeight = 60;
		int mBottomHeight = 70;
		int mDlgTopHeight = 60;
		float mSharedTopHeight = tdxSizeSetV2.getInstance().GetTopBarEdge("Height");
		float mSharedBottomHeight = tdxSizeSetV2.getInstance().GetBottomBarEdge("Height");
		int mHomeListHeight = 140;
		float mNormalSize = 23;
		float mPaintNormalSize=23;

		mLabelWidth *= mFontRate;
		mCtrlHeight *= mFontRate;
		mBottomHeight *= mFontRate;
		mDlgTopHeight *= mFontRate;
		mSharedTopHeight *= mFontRate;
		mSharedBottomHeight *= mFontRate;
		mHomeListHeight *= mFontRate;

		mNormalSize *= mFontRate;
		mPaintNormalSize *=mFontRate;


		SetLabelWidth(mLabelWidth);
		SetCtrlHeight(mCtrlHeight);
		SetDlgBottomHeight(mBottomHeight);
		SetDlgTopHeight(mDlgTopHeight);
		SetTopBarHeight((int) mSharedTopHeight);
		SetBottomBarHeight((int) mSharedBottomHeight);
		SetHomeListHeight(mHomeListHeight);
		SetNormalSize(mNormalSize);
		SetPaintNormalSize(mPaintNormalSize);
	}

	/**
	 * Same pattern with pad base sizes, including fixed bar heights of 40 and 50 rather than
	 * tdxSizeSetV2 values; for example 95 at rate 2.0 gives a label width of 190.
	 */
	public void SetPadConfig(int nScrWidth) {
		int mLabelWidth = 95;
		int mCtrlHeight = 45;
		int mDlgBottomHeight = 35;
		int mSharedTopHeight = 40;
		int mSharedBottomHeight = 50;
		int mHomeListHeight = 120;
		float mNormalSize = 15.5f;
		float mPaintNormalSize = 15.5f;

		mLabelWidth *= mFontRate;
		mCtrlHeight *= mFontRate;
		mDlgBottomHeight *= mFontRate;
		mSharedTopHeight *= mFontRate;
		mSharedBottomHeight *= mFontRate;
		mHomeListHeight *= mFontRate;

		mNormalSize *= mFontRate;
		mPaintNormalSize *= mFontRate;

		int mDlgTopHeight = 32;
		mDlgTopHeight *= mFontRate;

		SetLabelWidth(mLabelWidth);
		SetCtrlHeight(mCtrlHeight);
		SetDlgTopHeight(mDlgTopHeight);
		SetDlgBottomHeight(mDlgBottomHeight);
		SetTopBarHeight(mSharedTopHeight);
		SetBottomBarHeight(mSharedBottomHeight);
		SetHomeListHeight(mHomeListHeight);
		SetNormalSize(mNormalSize);
		SetPaintNormalSize(mPaintNormalSize);
	}

	/**
	 * Returns 800 before InitTdxAppFuncs has measured; afterwards the display's current height
	 * minus the status/title height, which, unlike mHeight, follows rotation.
	 */
	@Deprecated
	public int GetHeight() {
		if (mHeight == 0) {
			return 800;
		}
		return mDisplay.getHeight() - mStateTitleHeight;
	}

	// 长边
	public int GetAppHeight() {
		return GetLongSide();
	}

	// 短边
	public int GetAppWidth() {
		return GetShortSide();
	}

	public int GetWindowHeight() {
		return mWindowHeight;
	}

	// 取键盘高度
	public int GetKeyboardHeight() {
		// The first call fixes the height at 38% of GetHeight, so later rotation does not change
		// it; for example 2000 gives 760.
		if (mKeyboardHeight == 0) {
			mKeyboardHeight = (int) (0.38 * GetHeight());
		}
		return mKeyboardHeight;
	}

	// 取PAD样式下主窗口宽度
	public int GetMainViewWidth() {

		// Phone style always reports the short side mWidth; only pads use the narrower main view
		// width.
		if (getInstance().IsPadStyle()) {
			return mMainViewWidth;
		}
		return mWidth;
	}

	/**
	 * Refreshes the status/title height from the module query and sends the long side to the root
	 * view with 16596; a non-numeric answer stores 0.
	 */
	public void ReSetHeight(int hNavigationBar) {
		String sStateTitleHeight = QueryModuleInfo("GetStateTitleHegiht", "");
		mStateTitleHeight = tdxTransfersDataTypeUtil.GetParseInt(sStateTitleHeight, 0);

		// 当前可视区高度
		if (mRootView != null) {
			mRootView.NotifyNdkRoot(16596, "" + mHeight);
		}
	}

	// 状态条和标题条高度
	public int GetStateTitleHeight() {
		// Zero triggers a refresh on each call, so a device whose answer is 0 queries every time.
		if (mStateTitleHeight == 0) {
			ReSetHeight(0);
		}
		return mStateTitleHeight;
	}

	/**
	 * Current display width, which follows rotation; 480 before the display is known.
	 */
	public int GetWidth() {
		if (mDisplay == null) {
			return 480;
		}
		return mDisplay.getWidth();
	}

	/**
	 * 取屏幕长边（带状态栏，横竖屏获取不变）
	 */
	public int GetLongSide(){
		if ( mDisplayPoint == null )
		{
			mDisplayPoint = new Point();
		}
		// Compares the usable long side with the real one: when real is less than usable plus a
		// normalized status height (the smaller of the status/title height and 4.5% of real), that
		// height is subtracted. For example usable 2200, real 2340 and status 90 return 2200,
		// while usable and real both 2340 return 2250.
		if ( mDisplay != null )
		{
			mDisplay.getSize(mDisplayPoint);
			int max = UtilFunc.MAX(mDisplayPoint.x, mDisplayPoint.y);
			mDisplay.getRealSize(mDisplayPoint);//关键代码，使屏幕上不规则部分得以计算。
			int maxReal = UtilFunc.MAX(mDisplayPoint.x, mDisplayPoint.y);
			int typeStatHeight = UtilFunc.MIN(GetStateTitleHeight(), (int) (0.045*maxReal));//归一化
			return maxReal < (max + typeStatHeight) ? max - typeStatHeight : max;
		}
		return mHeight > mWidth ? mHeight : mWidth;
	}
	/**
	 * 取屏幕短边（带状态栏，横竖屏获取不变）
	 */
	public int GetShortSide(){
		if ( mDisplayPoint == null )
		{
			mDisplayPoint = new Point();
		}
		// Usable short side from the display; without one, the smaller stored side.
		if ( mDisplay != null )
		{
			this.mDisplay.getSize(mDisplayPoint);
			return UtilFunc.MIN(mDisplayPoint.x, mDisplayPoint.y);
		}
		return mHeight > mWidth ? mWidth : mHeight;
	}

	// 基本控件高度
	public int GetCtrlHeight() {
		return mCtrlHeight;
	}

	public void SetCtrlHeight(int CtrlHeight) {
		mCtrlHeight = CtrlHeight;
	}

	// 进入交易账户的交互页面顶部标题区域高度
	public int GetTopBarHeight() {
		return mTopBarHeight;
	}

	public void SetTopBarHeight(int CtrlHeight) {
		mTopBarHeight = CtrlHeight;
	}

	// 底部按钮区域
	public int GetBottomBarHeight() {
		return mBottomBarHeight;
	}

	public void SetBottomBarHeight(int CtrlHeight) {
		mBottomBarHeight = CtrlHeight;
	}

	// 对话框顶部标题高度
	public int GetDlgTopHeight() {
		return mDlgTopHeight;
	}

	public void SetDlgTopHeight(int CtrlHeight) {
		mDlgTopHeight = CtrlHeight;
	}

	// 对话框底部按钮高度
	public int GetDlgBottomHeight() {
		return mDlgBottomHeight;
	}

	public void SetDlgBottomHeight(int CtrlHeight) {
		mDlgBottomHeight = CtrlHeight;
	}

	// 列表页面默认行高
	public int GetHomeListHeight() {
		return mHomeListHeight;
	}

	public void SetHomeListHeight(int CtrlHeight) {
		mHomeListHeight = CtrlHeight;
	}

	// 长屏自动调整字体倍率
	public float getAdjustFontRate() {

		return mfLongScreenAddjustRate;
	}


	/**
	 * Maps a size designed for a 1080p phone: divides by the reference 52 and multiplies by the
	 * current normal size and the long-screen rate; for example 52 with normal size 34.5 and rate
	 * 1 returns 34.5.
	 */
	public float GetFontSize1080(float fFontSize){
        float fSize = fFontSize/52*mNormalSize*mfLongScreenAddjustRate;
        return fSize;
    }
	public float GetFontSize1080(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080(pFi.m_fSize);}
	/**
	 * Same mapping with 43 as the reference instead of 52.
	 */
	public float GetFontSize1080_ASCII(float fFontSize){
        float fSize = fFontSize/43*mNormalSize*mfLongScreenAddjustRate;
        return fSize;
    }

	public float GetFontSize1080_ASCII(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080_ASCII(pFi.m_fSize);}
	/**
	 * JZ variant that also divides by scaledDensity, turning the pixel result into sp; for example
	 * 52, normal size 34.5 and scaledDensity 3 give 11.5.
	 */
	public float GetFontSize1080_JZ(float fFontSize){
		if(mDm==null)
			mDm = mContext.getResources().getDisplayMetrics();

		float density = mDm.scaledDensity;
		fFontSize = fFontSize/52*mNormalSize/density*1*mfLongScreenAddjustRate;
		return fFontSize;
	}
	public float GetFontSize1080_JZ(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080_JZ(pFi.m_fSize);}
	public float GetFontSize1080_ASCIIJZ(float fFontSize){
		if(mDm==null)
			mDm = mContext.getResources().getDisplayMetrics();

		float density = mDm.scaledDensity;
		fFontSize = fFontSize/43*mNormalSize/density*1*mfLongScreenAddjustRate;
		return fFontSize;
	}
	public float GetFontSize1080_ASCIIJZ(tdxSizeSetV2.tdxFontInfo pFi){return GetFontSize1080_ASCIIJZ(pFi.m_fSize);}


	// 主题字体大小
	public float GetNormalSize() {
		return mNormalSize;
	}

	// 字体大小
	public void SetNormalSize(float size) {
		mNormalSize = size;
	}
	
	//取画笔字体大小
	public float GetPaintNormalSize() {
		return mPaintNormalSize;
	}
	
	//设置画笔字体大小
	public void SetPaintNormalSize(float size) {
		mPaintNormalSize = size;
	}

    //协议层层默认字体大小为基准的指定字体 将自动适应当前的尺寸
    //fontSize是依据1080p手机的字体换算过来的
    //bAutoAdjust:若为false则不考虑自动适应
	public float GetFontSize1080(float fFontSize,boolean bAutoAdjust){
        // With bAutoAdjust false the long-screen rate is replaced by 1, giving the plain 1080p
        // mapping.
        float fAdjust=mfLongScreenAddjustRate;
        if(bAutoAdjust==false)
            fAdjust=1;
        return fFontSize/52*mNormalSize*fAdjust;
    }
    public float GetFontSize1080(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080(pFi.m_fSize,bAutoAdjust);}

    //协议层层默认字体大小为基准的指定字体 将自动适应当前的尺寸
    //fontSize是依据1080p手机的字体换算过来的
    //bAutoAdjust:若为false则不考虑自动适应
    public float GetFontSize1080_ASCII(float fFontSize,boolean bAutoAdjust){
        float fAdjust=mfLongScreenAddjustRate;
        if(bAutoAdjust==false)
            fAdjust=1;
        return fFontSize/43*mNormalSize*fAdjust;
    }
    public float GetFontSize1080_ASCII(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080_ASCII(pFi.m_fSize,bAutoAdjust);}

    //JZ UI 特制版，结果已除以scaledDensity
    public float GetFontSize1080_JZ(float fFontSize,boolean bAutoAdjust){
        float fAdjust=mfLongScreenAddjustRate;
        if(bAutoAdjust==false)
            fAdjust=1;
        if(mDm==null)
            mDm = mContext.getResources().getDisplayMetrics();

        float density = mDm.scaledDensity;
        fFontSize = fFontSize/52*mNormalSize/density*1*fAdjust;
        return fFontSize;
    }
    public float GetFontSize1080_JZ(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080_JZ(pFi.m_fSize,bAutoAdjust);}
    public float GetFontSize1080_ASCIIJZ(float fFontSize,boolean bAutoAdjust){
        float fAdjust=mfLongScreenAddjustRate;
        if(bAutoAdjust==false)
            fAdjust=1;
        if(mDm==null)
            mDm = mContext.getResources().getDisplayMetrics();

        float density = mDm.scaledDensity;
        fFontSize = fFontSize/43*mNormalSize/density*1*fAdjust;
        return fFontSize;
    }
    public float GetFontSize1080_ASCIIJZ(tdxSizeSetV2.tdxFontInfo pFi,boolean bAutoAdjust){return GetFontSize1080_ASCIIJZ(pFi.m_fSize,bAutoAdjust);}

	// 快速交易键盘高度
	public int GetQuickJyKeyboardHeight() {

		// Uses the configured Height2 only when it exceeds 200, else 330, then scales by mVRate
		// and rounds up; the result is also kept in mQuickJyKeyboardHeight.
		float fKeyHeight = tdxSizeSetV2.getInstance().getKeyboardEdge("Height2") > 200 ? tdxSizeSetV2.getInstance().getKeyboardEdge("Height2") : 330;
		mQuickJyKeyboardHeight = getInstance().GetValueByVRate(fKeyHeight);
		return mQuickJyKeyboardHeight;
	}

	public void setCreateKeyBoardListener(tdxCreateKeyBoardListener listener) {
		mCreateKeyBoardListner = listener;
	}

	// 设置当前键盘tdxKeyBoardView
	public void SetTdxKeyBoard(tdxKeyBoardView tdxKeyBoard) {
		// Setting the same view does nothing; otherwise the previous view is deactivated and
		// exited before the new one, which may be null, takes its place.
		if (mTdxKeyBoard == tdxKeyBoard) {
			return;
		}

		if (mTdxKeyBoard != null) {
			mTdxKeyBoard.tdxUnActivity();
			mTdxKeyBoard.ExitView();
		}

		mTdxKeyBoard = tdxKeyBoard;
	}

	// 取当前键盘tdxKeyBoardView，未设置时通过监听创建
	public tdxKeyBoardView GetTdxKeyBoard() {
		// A factory-made view is cached, so the factory runs again only after the keyboard is
		// cleared with SetTdxKeyBoard(null).
		if (mTdxKeyBoard == null && mCreateKeyBoardListner != null) {
			mTdxKeyBoard = mCreateKeyBoardListner.onCreateKeyBoard();
		}
		return mTdxKeyBoard;
	}

	// 设值Value
	public void SetValue(String sKey, String sValue) {
		mWebInfoMap.put(sKey, sValue);
	}

	// 取Value
	public String GetValue(String sKey) {
		if (mWebInfoMap.containsKey(sKey)) {
			return mWebInfoMap.get(sKey);
		} else {
			return "";
		}
	}

    // 删除Value
    public void RemoveValue( String sKey )
    {
        mWebInfoMap.remove(sKey);
    }
	
	public void SetUseFrameV3Flag(boolean bValue) {
		mbUseFrameCfgV3 = bValue;
	}

	public boolean IsUseFrameV3() {
		return mbUseFrameCfgV3;
	}

	public void InitServiceManager() {
		InitServiceManager(-1, "");
	}

	/**
	 * Creates the manager if needed, passes third-party push info when pushType is not -1, and
	 * binds the service when Frame/YHT is 1 (the default), reading YHTDYZX and YHTFGMODE on the
	 * way. In SDK mode 3 with AUTOLOGINYHT set to 0 it stops before binding.
	 */
	public void InitServiceManager(int pushType, String jgId) {

		if (mServiceManager == null) {
			createServiceManager();
		}

		if (mServiceManager != null && pushType != -1) {
			mServiceManager.SetThirdPushInfo(pushType, jgId);
		}

		boolean start_YHT   = false;

		if (mServiceManager != null) {
			start_YHT   = (GetQsCfgIntFrame("YHT",1) == 1);
		}

		if(start_YHT)
		{
			// DYZX Flag
			mDyzxOpenFlag = GetQsCfgIntFrame("YHTDYZX",0);

			boolean fgMode = GetQsCfgIntFrame("YHTFGMODE",1) != 0;

			int sdkModel = GetTdxAndroidCore().GetSDKMode();
			if((sdkModel == 3) && (GetQsCfgIntFrame("AUTOLOGINYHT",1) == 0))
			{
				return;
			}
			tdxModuleInterface tmi = null;
			tmi = FindModuleInterfaceByName("tdxFrameworkModule");

			if(IsOemMode() || tmi == null ){
				mServiceManager.startBindService("", "", fgMode);
			}else{
				mServiceManager.startBindService("", "", fgMode);
			}
		}
	}

	/**
	 * Always makes a new manager, replacing any current one, with toasts hidden, and registers a
	 * listener that records a successful service login with its IP on the root view.
	 */
	public void createServiceManager() {

		mServiceManager = new MsgServiceManager(mContext);
		mServiceManager.SetHideToastFlag(true);
		mServiceManager.RegisterFwLoginResultListenerList(new MsgServiceManager.FwLoginReusltListener() {

			@Override
			public void OnFwLoginReuslt(int nResult, String info, String ip) {
				if (0 == nResult) {
					// Only result 0 is recorded; the root view must exist when the callback
					// arrives.
					getInstance().GetRootView().SetClientLoginInfo(String.format("服务登录(%s)", ip), "1", "");
				}
			}
		});
	}

	/**
	 * Creates the manager on first request.
	 */
	public MsgServiceManager GetMsgServiceManager() {
		if (mServiceManager == null) {
			createServiceManager();
		}

		return mServiceManager;
	}

	public int GetDyzxOpenFlag() {
		return mDyzxOpenFlag;
	}

	public void SetResDebugFlag(boolean bFlag) {
		mAppDebugFlag = bFlag;
	}

	public boolean GetResDebugFlag() {
		return mAppDebugFlag;
	}

	//是否使用隐私政策标志
	public void SetUsePrivacyPolicyFlag(Boolean bFlag){
		mUsePrivacyPolicyFlag=bFlag;
	}
	public boolean GetUsePrivacyPolicyFlag(){
		return mUsePrivacyPolicyFlag;
	}

	/**
	 * Clears the map once it reaches 100 entries before returning it, so callers cannot count on
	 * old entries surviving; InitTdxAppFuncs must have created it.
	 */
	public HashMap<Integer, Object> GetDialogMap() {
		if (100 <= mDialogMap.size()) {
			mDialogMap.clear();
		}

		return mDialogMap;
	}

	/**
	 * Stores the state and broadcasts AppRunningState as ForeGround or BackGround, then resumes or
	 * pauses the native core, which must be installed.
	 */
	public void SetAppRunningFlag(boolean bValue) {
		mbAppRuningFlag = bValue;
		if (bValue) {
			tdxAppFuncs.getInstance().SendSubscribeNotification("AppRunningState", "ForeGround");
			tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxOnResume();
		} else {
			tdxAppFuncs.getInstance().SendSubscribeNotification("AppRunningState", "BackGround");
			tdxAppFuncs.getInstance().GetTdxAndroidCore().tdxOnPause();
		}
	}

	public boolean GetAppRunningFlag(){
		return mbAppRuningFlag;
	}

	/**
	 * Shows at the default position below the top bar, for a short duration, with centered text.
	 */
	public void ToastTs(String msgInfo) {
		ToastTs(msgInfo, 0, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	/**
	 * Full-width banner toast that is skipped for empty text, while in the background, or for
	 * messages starting with the fixed error prefix. Colours come from tdxColorSetV2's toast
	 * colours, and a fixed light pair replaces them when either is 0.
	 */
	public void ToastTs(String _msgInfo, int padding_top, int length, int gravity) {
		String msgInfo = _msgInfo;
		 if( msgInfo == null )
			 msgInfo = "";
		if (TextUtils.isEmpty(msgInfo)) {
			return;
		}
		if (!getInstance().GetAppRunningFlag())
			return;
		// 隐藏所有通讯错误提示
		if (msgInfo.startsWith("通讯错误或者客户机错误")) {
			return;
		}

		// 1.自定义Toast布局
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(Gravity.CENTER);
		int bgColor = 0;
		int txtColor = 0;
		if ( tdxColorSetV2.getInstance() != null ) {
			bgColor = tdxColorSetV2.getInstance().GetToastColor("BackColor");
			txtColor = tdxColorSetV2.getInstance().GetToastColor("TxtColor");
			if (bgColor == 0 || txtColor == 0) {
				bgColor = Color.rgb(215, 233, 247);
				txtColor = Color.rgb(60, 155, 219);
			}
		}
		layout.setBackgroundColor(bgColor);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);

		// 2.文字显示于TextView
		TextView tv = new TextView(mContext);
		tv.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5), 0,
				tdxAppFuncs.getInstance().GetValueByVRate(5), 0);
		tv.setTextColor(txtColor);
		tv.setGravity(gravity);
		layout.addView(tv, new LinearLayout.LayoutParams(
				tdxAppFuncs.getInstance().GetWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setText(msgInfo);

		// 3.Toast的使用
		Toast toastStart = new Toast(mContext);

		// 4.Toast展示的位置设置
		if (padding_top == 0) {
			// A padding_top of 0 places the toast below the top bar at its stored height; any
			// other value is used as the y offset.
			toastStart.setGravity(Gravity.TOP, 0,
					tdxAppFuncs.getInstance().GetTopBarHeight());
		} else {
			toastStart.setGravity(Gravity.TOP, 0, padding_top);
		}

		// 设置显示持续时间
		toastStart.setDuration(length);
		toastStart.setView(layout);
		toastStart.show();
	}

	/**
	 * System toast at the top with a y offset of 100 scaled by mHRate; same empty, background and
	 * error-prefix filters as ToastTs.
	 */
	public void ToastTsInTop(String param) {
		if (!getInstance().GetAppRunningFlag())
			return;
		String msgInfo = param;
		 if( msgInfo == null )
			 msgInfo = "";
		if (TextUtils.isEmpty(msgInfo)) {
			return;
		}
		if (msgInfo.startsWith("通讯错误或者客户机错误")) {
			return;
		}
		Toast toaseInTop = Toast.makeText(mContext, msgInfo, Toast.LENGTH_SHORT);
		toaseInTop.setGravity(Gravity.TOP, 0, (int) (tdxAppFuncs.getInstance().GetHRate() * 100.0f));
		toaseInTop.show();
	}

	/**
	 * Same as ToastTsInTop with a caller-given y offset.
	 */
	public void ToastInTop(String param, int height) {
		if (!getInstance().GetAppRunningFlag())
			return;
		String msgInfo = param;
		 if( msgInfo == null )
			 msgInfo = "";
		if (TextUtils.isEmpty(msgInfo)) {
			return;
		}
		if (msgInfo.startsWith("通讯错误或者客户机错误")) {
			return;
		}
		Toast toaseInTop = Toast.makeText(mContext, msgInfo, Toast.LENGTH_SHORT);
		toaseInTop.setGravity(Gravity.TOP, 0, height);
		toaseInTop.show();
	}


	// 写入叠加证券信息
	public boolean WriteDjZqInfo(int nType, int nSetcode, String sZqCode, String sZqName) {
		// Only markets 0 and 1 are accepted, and code and name must be non-empty; each failure
		// shows a toast and returns false. Writes SETCODE, CODE and NAME to the DJZQ section of
		// the chosen file, then zeroes the ZDDJ flags.
		if (nSetcode != 1 && nSetcode != 0) {
			getInstance().ToastTs("不支持叠加非沪深市场品种.");
			return false;
		}

		if (sZqCode == null || sZqCode.isEmpty()) {
			getInstance().ToastTs("证券代码不能为空.");
			return false;
		}

		if (sZqName == null || sZqName.isEmpty()) {
			getInstance().ToastTs("证券名称不能为空.");
			return false;
		}

		String sFileName =  GetFileNameByType(nType);

		getInstance().WritePrivateProfileInt("DJZQ", "SETCODE", nSetcode, sFileName);
		getInstance().WritePrivateProfileString("DJZQ", "CODE", sZqCode, sFileName);
		getInstance().WritePrivateProfileString("DJZQ", "NAME", sZqName, sFileName);

		ClearFileAutoFlag(nType);

		return true;
	}

	// 清空文件自动标志
	private void ClearFileAutoFlag(int nType) {
		// Writes 0 for DPZS and HYZS in the ZDDJ section of the same file.
		String sFileName =  GetFileNameByType(nType);

		WritePrivateProfileInt("ZDDJ", "DPZS", 0, sFileName);
		WritePrivateProfileInt("ZDDJ", "HYZS", 0, sFileName);
	}

	private String GetFileNameByType(int nType) {
		String sFileName = getInstance().GetUserDataPath() + "syscfg/zstcfg.ini";
		if (nType == 1) {
			sFileName = getInstance().GetUserDataPath() + "syscfg/fxtcfg.ini";
		}

		return sFileName;
	}
	// 取GG跳转模式
	public int GetGGJumpMode()
	{
		if( mGGJumpMode < 0 ) {
			if (GetQsCfgIntFrame("GGJUMPMODE", 0) == 0)
				mGGJumpMode = 1;
			else
				mGGJumpMode = 0;
		}
		return mGGJumpMode;
	}

	// 检查是否登录交易
	public static boolean IsJyLogin(int servier_index) {

		// True only when some module answers query_jylogin with exactly "1"; the index is sent as
		// a decimal string.
		String ret = tdxAppFuncs.getInstance().QueryModuleInfo("query_jylogin", servier_index + "");
		if (ret.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	// 交易账户锁定
	public void LockJy() {
		// Broadcasts tdxLockJy to modules with no data.
		SetModuleActions("tdxLockJy", "", null);
	}

	// 交易账号登录
	public void LoginJy(Bundle targetBundle) {

		tdxModuleInterface tmi = null;
		// Only tdxJyFramingModule, when registered by name, receives the bundle converted to JSON
		// as tdxLoginJy; otherwise nothing happens.
		tmi = FindModuleInterfaceByName("tdxJyFramingModule");
		if (tmi != null) {
			JSONObject jsStr = tdxStaticFuns.Bundle2Json(targetBundle);
			tmi.tdxSetModuleActions(mContext, "tdxLoginJy", jsStr.toString(), null, null);
		}
	}

    public void setUseMacheinfoEx(){
        mbUseMachineInfoExFlag = true;
    }

    public void setUseMacheinfoDevInfo(){
        mbUseMachineDevInfo = true;
    }

    public void SetOemUMPN(String strUmpn) {
        mstrOemUMPN = strUmpn;
    }
    public void SetOemRMPN(String strRmpn) {
        mstrOemRMPN = strRmpn;
    }

    /**
     * Builds the semicolon-separated machine-info string for general use. Public builds clear the
     * account number, take the phone from the message service when needed and encrypt it with
     * BlowfishUtil; without a native core only the phone and account fields carry values. With a
     * core, mbUseMachineInfoExFlag chooses the basic or extended layout.
     */
    @Override
    public String genMachineInfo(String MobileNo, String MobilePhone) {
        String qsname = "TYBSC";

        // A blank phone is filled from the root view's string info 4105.
        if(TextUtils.isEmpty(MobilePhone)) {
            if (getInstance().GetRootView() != null) {
                MobilePhone = getInstance().GetRootView().GetViewStringInfo(4105);
            }
        }
        // In public builds a value that passes isPhone, or a blank one, is replaced by the message
        // service's phone number.
        if(getInstance().isTDXPublicVer() && getInstance().GetMsgServiceManager() != null) {
            if(tdxStaticFuns.isPhone(MobilePhone) || TextUtils.isEmpty(MobilePhone)){
                MobilePhone = getInstance().GetMsgServiceManager().getYhtPhoneNO();
            }
        }
        if(getInstance().isTDXPublicVer()){
                MobileNo = "";
        }
        // The phone is encrypted only when it still passes isPhone; other values are left as they
        // are.
        if(getInstance().isTDXPublicVer() && !TextUtils.isEmpty(MobilePhone) && tdxStaticFuns.isPhone(MobilePhone)) {
            MobilePhone = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, MobilePhone, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
        }
        if (mAndroidCore == null) {
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "", "", "",
                        "", "", "", "");
            }else{
                return genMachineInfoEx(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", "","",
                        "", "");
            }
        } else {
            String deivceInfo = mAndroidCore.GetDevInfo();
            String verstr = deivceInfo;
            if (mbUseMachineInfoExFlag) {
                verstr = Build.VERSION.RELEASE;
            }
            String brandstr = mAndroidCore.GetDevBrand();
            String oemverstr = mAndroidCore.GetOemVerInfo();
            String strNdkCoreInfo = GetNdkCoreInfo();
            String strOemRMPN = "";
            if(getInstance().GetRootView() != null) {
                strOemRMPN = getInstance().GetRootView().GetViewStringInfo(4133);
            }
            // An empty value from root view query 4133 is replaced by the ##IP## placeholder.
            if (strOemRMPN == null || strOemRMPN.isEmpty()) {
                strOemRMPN = "##IP##";
            }
            // Frame entry keyed TYBSC, defaulting to TDX_GPHONE.
            String strQsCfg = getInstance().GetQsCfgStringFrame(qsname, "TDX_GPHONE");
            String strOemBS = mL2OemBS == null ? "" : mL2OemBS;
            String strLainIP = mAndroidCore.getLocalIpAddressString();
            if(!mbUseMachineInfoExFlag) {
                String strImei = "";
                String macstr = "";
                if (getInstance().isTDXPublicVer()) {
                    if (!TextUtils.isEmpty("")) {
                        strImei = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if (!TextUtils.isEmpty("")) {
                        macstr = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                }
                return genMachineInfo(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, strImei, verstr, strOemRMPN, macstr, strOemBS, strImei,
                        strQsCfg, oemverstr, strNdkCoreInfo);
            }else{
                String strOemUMPN = "";
                if (!TextUtils.isEmpty(mstrOemUMPN)) {
                    strOemUMPN = this.mstrOemUMPN;
                }
                String strUid = mAndroidCore.getTdxUniqueID(mContext);
                String strImei = "";
                String macstr = "";
                String strImsi = "";
                String strICCID = "";
                if (getInstance().isTDXPublicVer()){
                    if(!TextUtils.isEmpty("")) {
                        strImei = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty("")) {
                        macstr = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty(strUid)) {
                        strUid = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strUid, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty("")) {
                        strICCID = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty("")) {
                        strImsi = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, "", BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                    if(!TextUtils.isEmpty(strOemUMPN)) {
                        strOemUMPN = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOemUMPN, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                    }
                }
                // The device-id slot is emptied when Frame/HardInfo is non-zero, and the raw
                // device info is appended as the last named field.
                return genMachineInfoEx(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, getInstance().GetQsCfgIntFrame("HardInfo",0) == 0 ? strImei : "", verstr, strOemRMPN,
                        macstr, strOemBS, strImei, strQsCfg,
                        oemverstr, strNdkCoreInfo, strUid,
                        strICCID, strImsi, strOemUMPN, "",mAndroidCore.GetDevInfo());
            }
        }
    }

    /**
     * Trade variant: the phone is kept only when isPhone accepts it, and with a native core the
     * device id and MAC are read directly, along with the subscriber id for the default data
     * subscription; LAN and outer IP are the ##LANIP## and ##IP## placeholders.
     */
    public String genMachineInfoforJy(String MobileNo, String MobilePhone) {
        String qsname = "TYBSC";

        if(!tdxStaticFuns.isPhone(MobilePhone)){
            MobilePhone = "";
        }
        if (mAndroidCore == null) {
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "", "", "",
                        "", "", "", "");
            }else{
                return genMachineInfoEx(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", "","",
                        "", "");
            }
        } else {
            String imeiString = mAndroidCore.getDevId(true);
            String macstr = mAndroidCore.getDevMac(true);
            String deivceInfo = mAndroidCore.GetDevInfo();
            String verstr = deivceInfo;
            if (mbUseMachineInfoExFlag) {
                verstr = Build.VERSION.RELEASE;
            }
            String brandstr = mAndroidCore.GetDevBrand();
            String oemverstr = mAndroidCore.GetOemVerInfo();
            String strNdkCoreInfo = GetNdkCoreInfo();

            String strQsCfg = getInstance().GetQsCfgStringFrame(qsname, "TDX_GPHONE");
            String strOemBS = mL2OemBS == null ? "" : mL2OemBS;
            String strLainIP = "##LANIP##";
            // A negative subscription id skips the subscriber-id lookup.
            int subId = getDefaultDataSubId(mContext);
            String strImsi = "";
            if (subId >= 0) {
                strImsi = CTelephoneInfo.getSubscriberId(subId,mContext);
            }
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, imeiString, verstr, "##IP##", macstr, strOemBS, imeiString,
                        strQsCfg, oemverstr, strNdkCoreInfo);
            }else{
                String strICCID = CTelephoneInfo.getICCID(mContext);
                String strOemUMPN = "";
                if (!TextUtils.isEmpty(mstrOemUMPN)) {
                    strOemUMPN = this.mstrOemUMPN;
                }
                String strUid = mAndroidCore.getTdxUniqueID(mContext);
                if(getInstance().isTDXPublicVer() && !TextUtils.isEmpty(strOemUMPN)) {
                    strOemUMPN = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOemUMPN, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                }
                return genMachineInfoEx(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, getInstance().GetQsCfgIntFrame("HardInfo",0) == 0 ? imeiString : "", verstr, "##IP##",
                        macstr, strOemBS, imeiString, strQsCfg,
                        oemverstr, strNdkCoreInfo, strUid,
                        strICCID, strImsi, strOemUMPN, "",mAndroidCore.GetDevInfo());
            }
        }
    }

    /**
     * Web-view variant: device id and MAC are included only for qsid 39 or after
     * setUseMacheinfoDevInfo, and the two SIM-related fields of the extended layout are left
     * empty.
     */
    public String genMachineInfoforWebview(String MobileNo, String MobilePhone) {
        String qsname = "TYBSC";

        if(!tdxStaticFuns.isPhone(MobilePhone)){
            MobilePhone = "";
        }
        if (mAndroidCore == null) {
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "", "", "",
                        "", "", "", "");
            }else{
                return genMachineInfoEx(4, "", "", MobileNo, "",
                        MobilePhone, "", "", "",
                        "", "", "", "",
                        "", "", "",
                        "", "","",
                        "", "");
            }
        } else {
            String IDcardstring = "";
            String macstr = "";
            if( getInstance() != null &&  (getInstance().GetCurQsID() == 39 || mbUseMachineDevInfo) ) {
                IDcardstring = mAndroidCore.getDevId(true);
                macstr = mAndroidCore.getDevMac(true);
            }
            String deivceInfo = mAndroidCore.GetDevInfo();
            String verstr = deivceInfo;
            if (mbUseMachineInfoExFlag) {
                verstr = Build.VERSION.RELEASE;
            }
            String brandstr = mAndroidCore.GetDevBrand();
            String oemverstr = mAndroidCore.GetOemVerInfo();
            String strNdkCoreInfo = GetNdkCoreInfo();
            String strOemRMPN = "";
            if(getInstance().GetRootView() != null) {
                strOemRMPN = getInstance().GetRootView().GetViewStringInfo(4133);
            }
            if (strOemRMPN == null || strOemRMPN.isEmpty()) {
                strOemRMPN = "##IP##";
            }
            String strQsCfg = getInstance().GetQsCfgStringFrame(qsname, "TDX_GPHONE");
            String strOemBS = mL2OemBS == null ? "" : mL2OemBS;
            String strLainIP = mAndroidCore.getLocalIpAddressString();
            if(!mbUseMachineInfoExFlag) {
                return genMachineInfo(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, IDcardstring, verstr, strOemRMPN, macstr, strOemBS, IDcardstring,
                        strQsCfg, oemverstr, strNdkCoreInfo);
            }else{
                String strOemUMPN = "";
                if (!TextUtils.isEmpty(mstrOemUMPN)) {
                    strOemUMPN = this.mstrOemUMPN;
                }
                String strUid = mAndroidCore.getTdxUniqueID(mContext);
                if(getInstance().isTDXPublicVer() && !TextUtils.isEmpty(strOemUMPN)) {
                    strOemUMPN = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOemUMPN, BlowfishUtil.BLOWFISH_KEY, BlowfishUtil.BLOWFISH_SALT);
                }
                return genMachineInfoEx(4, strLainIP, brandstr, MobileNo, "",
                        MobilePhone, getInstance().GetQsCfgIntFrame("HardInfo",0) == 0 ? IDcardstring : "", verstr, strOemRMPN,
                        macstr, strOemBS, IDcardstring, strQsCfg,
                        oemverstr, strNdkCoreInfo, strUid,
                        "", "", strOemUMPN, "", mAndroidCore.GetDevInfo());
            }
        }
    }

    /**
     * Tries three hidden SubscriptionManager methods by reflection in turn, moving to the next
     * only when a method is missing; returns -1 below API 22 or when none of them can be called.
     */
    public Integer getDefaultDataSubId(Context context) {
        Integer subId = -1;
        if (Build.VERSION.SDK_INT >= 22) {
            // 先调用api22反射获取subid的值
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubId");
                if (method != null) {
                    subId = (Integer) method.invoke(subscriptionManager);
                }
            } catch (NoSuchMethodException e) {
                if (Build.VERSION.SDK_INT >= 22) {
                    try {
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                        Method method = subscriptionManager.getClass().getMethod("getDefaultDataSubscrptionId");
                        if (method != null) {
                            subId = (Integer) method.invoke(subscriptionManager);
                        }
                    } catch (NoSuchMethodException ex) {
                        if (Build.VERSION.SDK_INT >= 22) {
                            try {
                                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                                Method method = subscriptionManager.getClass().getMethod("getDefaultDataPhoneId");
                                if (method != null) {
                                    subId = (Integer) method.invoke(subscriptionManager);
                                }
                            } catch (NoSuchMethodException exe) {
                                e.printStackTrace();
                            } catch (IllegalAccessException exe) {
                                e.printStackTrace();
                            } catch (InvocationTargetException exe) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IllegalAccessException ex) {
                        e.printStackTrace();
                    } catch (InvocationTargetException ex) {
                        e.printStackTrace();
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return subId;
    }

    /**
     * Registers the controller for notifications through the registry; does nothing when no
     * registry is set.
     */
    @Override
    public void RegisterSubscribeObj(IRegWebInterface theWebCtroller, String strActionsFlag, String strRecvNotificationName)
    {
        ITdxRegWebManagerInterface pTdxRegWebManagerInterface = GetRegWebManager();
        if(pTdxRegWebManagerInterface == null) {
            return;
        }

        GetRegWebManager().RegisterWeb(theWebCtroller,  strActionsFlag,  strRecvNotificationName);
    }

    /**
     * Unregistration is deferred 50 ms on the core handler, so notifications sent within that
     * window still reach the controller; without a handler nothing is unregistered.
     */
    @Override
    public void UnRegisterSubscribeObj(IRegWebInterface theWebCtroller, String strNotificationName)
    {
        Handler pHandler = getInstance().GetHandler();
        if(pHandler == null)
            return;

        pHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                  GetRegWebManager().UnRegisterWeb(theWebCtroller, strNotificationName);
            }
        }, 50) ;
    }
    /**
     * Sends through the registry when one is set; the two-argument overload passes null as the
     * controller.
     */
    @Override
    public void SendSubscribeNotification(IRegWebInterface theWebCtroller,String strNotificationName, String strMessage)
    {
        ITdxRegWebManagerInterface pTdxRegWebManagerInterface = GetRegWebManager();
        if(pTdxRegWebManagerInterface != null)
            GetRegWebManager().SendWebOper(theWebCtroller, strNotificationName, strMessage);
    }

    @Override
    public void SendSubscribeNotification(String strNotifcationName, String strMessage)
    {
        SendSubscribeNotification(null, strNotifcationName,strMessage);
    }


    /**
     * Basic layout: app key 4 then 14 fields, each followed by a semicolon, with null fields left
     * empty; for example only a brand "X" gives a string starting "4;;X;". The phone slot first
     * goes through checkRMPNValid.
     */
    private String genMachineInfo(int appkey, String lanip, String brand, String yybh,
                                  String accountnumber, String mobilno, String imei, String OSVersion,
                                  String OuterIp, String macaddress, String OemBs, String OemType, String QsCfg, String OemVer,
                                  String ndkversion) {
        String strMachine = appkey + ";"; //add ;
        mobilno = checkRMPNValid(mobilno);
        strMachine += AddMachineInfoItem(lanip);
        strMachine += AddMachineInfoItem(brand);
        strMachine += AddMachineInfoItem(yybh);
        strMachine += AddMachineInfoItem(accountnumber);
        strMachine += AddMachineInfoItem(mobilno);
        strMachine += AddMachineInfoItem(imei);
        strMachine += AddMachineInfoItem(OSVersion);
        strMachine += AddMachineInfoItem(OuterIp);
        strMachine += AddMachineInfoItem(macaddress);
        strMachine += AddMachineInfoItem(OemBs);
        strMachine += AddMachineInfoItem(OemType);
        strMachine += AddMachineInfoItem(QsCfg);
        strMachine += AddMachineInfoItem(OemVer);
        strMachine += AddMachineInfoItem(ndkversion);
        return strMachine;
    }

    /**
     * Extended layout: the 14 basic fields, then user id, an always-empty app id, four identity
     * fields, device info, a network-type field and two empty trailing fields. For qsid 49, empty
     * LAN IP and the two SIM-related fields become NA and an empty MAC becomes a fixed
     * placeholder.
     */
    private String genMachineInfoEx(int appkey, String lanip, String brand, String yybh,
                                    String accountnumber, String mobilno, String imei, String OSVersion,
                                    String OuterIp, String macaddress, String OemBs, String OemType, String QsCfg, String OemVer,
                                    String ndkversion, String userid,String imsi,String iccid, String umpn,String rmpn,String devinfo) {
        String strMachine = appkey + ";"; //add ;
        mobilno = checkRMPNValid(mobilno);
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(lanip)) {
            lanip = "NA";
        }
        strMachine += AddMachineInfoItem(lanip);
        strMachine += AddMachineInfoItem(brand);
        strMachine += AddMachineInfoItem(yybh);
        strMachine += AddMachineInfoItem(accountnumber);
        strMachine += AddMachineInfoItem(mobilno);
        strMachine += AddMachineInfoItem(imei);
        strMachine += AddMachineInfoItem(OSVersion);
        strMachine += AddMachineInfoItem(OuterIp);
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(macaddress)) {
            macaddress = "020000000000";
        }
        strMachine += AddMachineInfoItem(macaddress);
        strMachine += AddMachineInfoItem(OemBs);
        strMachine += AddMachineInfoItem(OemType);
        strMachine += AddMachineInfoItem(QsCfg);
        strMachine += AddMachineInfoItem(OemVer);
        strMachine += AddMachineInfoItem(ndkversion);
        strMachine += AddMachineInfoItem(userid);

        String strUserAppIdfrNet = "";
        strMachine += AddMachineInfoItem(strUserAppIdfrNet);
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(imsi)) {
            imsi = "NA";
        }
        strMachine += AddMachineInfoItem(imsi);
        if (getInstance().GetCurQsID() == 49 && TextUtils.isEmpty(iccid)) {
            iccid = "NA";
        }
        strMachine += AddMachineInfoItem(iccid);
        strMachine += AddMachineInfoItem(umpn);
        strMachine += AddMachineInfoItem(rmpn);
        strMachine += AddMachineInfoItem(devinfo);

        // The network-type slot is filled only when NetWorkState is 1 and the application object
        // is an App; otherwise it is empty.
        if(mPhoneNetWorkState == 1) {
            if(mContext != null && mContext.getApplicationContext() != null && mContext.getApplicationContext() instanceof App) {
                networkType = ((App)mContext.getApplicationContext()).getCachedNetworkType(mContext);
            }else{
                networkType = "";
            }
            strMachine += AddMachineInfoItem(networkType);
        }else {
            strMachine += AddMachineInfoItem(null);
        }

        strMachine += AddMachineInfoItem(null);
        strMachine += AddMachineInfoItem(null);

        return strMachine;
    }

    /**
     * Null and empty both produce a bare separator.
     */
    private String AddMachineInfoItem(String strItemValue) {
        return strItemValue == null ? ";" : strItemValue + ";";
    }


    public void setL2OemBS(String strOemBS) {
        mL2OemBS = strOemBS;
    }

    /**
     * Formats the native build time as yyyy-MM-dd HH:mm followed by the core info string; the
     * build time text must be parseable by the Date(String) constructor. Empty without a core.
     */
    protected String GetNdkCoreInfo() {
        String strNdkVT = "";
        if (this.mAndroidCore != null) {
            String verInfo = this.mAndroidCore.nativeGetCoreInfo();
            String buildTime = this.mAndroidCore.nativeGetCoreBuildTime();
            final Date date = new Date(buildTime);
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            strNdkVT = sd.format(date) + " " + verInfo;
            return strNdkVT;
        }
        return strNdkVT;
    }

    public boolean SetSkinFlag(String strSkinInfo) {
        getInstance().SetModuleActions("SetSDKSkin", strSkinInfo, null);
        return true;
    }

    /**
     * Hides the soft keyboard for the current window and, by reflection, stops the field from
     * opening it on focus; reflection failures are logged while the window setting still applies.
     * Without a window nothing changes.
     */
    public void HideSystemKeyboard(EditText editText) {
        Window window = getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void InitLockJyTime() {
        String strModuleName = "tdxFrameworkModule";
        tdxModuleInterface tmi = FindModuleInterfaceByName(strModuleName);
        if (tmi != null) {
            tmi.tdxSetModuleActions(mContext, "tdxFlushJYLockTime", "", null, null);
        }
    }

    /**
     * True only in a magic-window configuration that the Frame/ENABLEMAGICWINDOW switch allows.
     */
    public boolean displayInMagicWindow() {
        return isInMagicWindow() && enableMagicWindow();
    }

    /**
     * A large screen of 9 inches or more, or magic-window mode, counts as a pad device.
     */
    public boolean isPadDevice() {
        return IsPad() || isInMagicWindow();
    }

    // Huawei and MIUI magic-window modes are detected from the configuration text
    public boolean isInMagicWindow() {
        Resources resources = mContext.getResources();
        Configuration config = resources.getConfiguration();
        String strConfig = config.toString();
        if (strConfig.contains("hw-magic-windows") ||
            strConfig.contains("hwMultiwindow-magic") || strConfig.contains("miui-magic-windows")){
            return true;
        }
        return false;
    }

    /**
     * Only for the one manufacturer it names, checks for a posture-sensor system feature through
     * the main activity, which must be alive.
     */
    public boolean isHwFoldableDevice() {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)){
            return getMainActivity().getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
        }
        return false;
    }

    public boolean enableMagicWindow() {
        if(getInstance().GetQsCfgIntFrame("ENABLEMAGICWINDOW", 0) == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Real screen height minus the bottom of the visible window frame; for example a real height
     * of 2400 and a bottom of 2280 give 120.
     */
    public int GetNotConsistentHeight() {
        if (getWindow() == null || getWindow().getDecorView() == null) {
            return 0;
        }

        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int visibleBottom = r.bottom;
        int screenHeight = getHeightDpi();
        return screenHeight - visibleBottom;
    }

    /**
     * Reads the platform navigation_bar_height dimension only when hasNavBar reports a bar; 0
     * otherwise.
     */
    public int getNavigationBarHeight(Activity activity) {
        int result = 0;

        if (hasNavBar(activity)) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    /**
	 * 是否有虚拟导航栏
	 * 
	 * @param context
	 * @return
	 */
	private boolean hasNavBar(Context context)
	{
		// Uses the platform config_showNavigationBar flag, overridden by the qemu.hw.mainkeys
		// property: "1" means no bar, "0" forces one. Without the flag, the absence of a permanent
		// menu key counts as having a bar.
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0)
		{
			boolean hasNav = res.getBoolean(resourceId);
			// check override flag
			String sNavBarOverride = getNavBarOverride();
			if ("1".equals(sNavBarOverride))
			{
				hasNav = false;
			} else if ("0".equals(sNavBarOverride))
			{
				hasNav = true;
			}
			return hasNav;
		} else
		{ // fallback
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	private String getNavBarOverride()
	{
		// Reads the hidden SystemProperties.get by reflection; any failure leaves null, which
		// hasNavBar treats as no override.
		String sNavBarOverride = null;
		try
		{
			Class c = Class.forName("android.os.SystemProperties");
			Method m = c.getDeclaredMethod("get", String.class);
			m.setAccessible(true);
			sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return sNavBarOverride;
	}
	
	 /**
	  * Real display height through getRealMetrics, called by reflection on the main activity's
	  * display, which must be alive; 0 when the call fails.
	  */
	 private int getHeightDpi()
	    {
	        Display display = getInstance().getMainActivity().getWindowManager().getDefaultDisplay();
	        DisplayMetrics dm = new DisplayMetrics();
	        int realHeight = 0;
	        try
	        {
	            @SuppressWarnings("rawtypes")
	            Class c = Class.forName("android.view.Display");

	            @SuppressWarnings("unchecked")
	            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
	            method.invoke(display, dm);
	            realHeight = dm.heightPixels;
	        }catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        return realHeight;
	    }
	    
	

    /**
     *获取状态栏高度（可能为0）
     * @param context
     * @return
     */
	public int GetStatusBarHeight(Context context){

    	// Null or non-activity contexts give 0; otherwise the platform status_bar_height
    	// dimension.
    	if(null == context || !(context instanceof Activity))
    		return 0;
    	
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                                             "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }
    
    /**
     * Pixels to density-independent units, truncated; for example 100 at density 2.75 gives 36.
     */
    public int convertToWebPx(int px,Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (px/dm.density);
	}

	/**
	 * Appends tmp/ to the SD path, adding a separator only when the path lacks a trailing slash,
	 * creates the folder if needed and returns the path ending in a slash.
	 */
	@Override
	public String GetSdcardTmpPath() 
	{
		String strSDPath = tdxStaticFuns.GetSDPath(mContext,true);
		String strTmpSDPath = tdxStaticFuns.GetSDPath(mContext,true);
		
		if ("/".equals(strSDPath.substring(strSDPath.length()-1) ))
		{
			strTmpSDPath = strTmpSDPath +"tmp/";
		}
		else 
		{		 
			 strTmpSDPath = strTmpSDPath +"/tmp/";
		}
		
		File file = new File(strTmpSDPath); 
        if(!file.exists()) 
        {
        	file.mkdirs();
        }
        
        return strTmpSDPath;
	}
	
	public void setJyMushQsVersionFlag(boolean flag) 
	{
		mJyMushQsVersion = flag;
	}
	
	public boolean isJyMushQsVersion() 
	{
		return mJyMushQsVersion;
	}
	
	
	
	/**
	 *  判断是否采用复制文件到SD卡中
	 */
	public boolean IsCpImgToSd() 
	{
		return mbCpImgToSdFlag;
	}
	/**
	 * 设置采用复制文件到SD卡中
	 * @param bFlag:是否复制
	 */
	public void SetCpImgToSd(boolean bFlag) 
	{		
		mbCpImgToSdFlag = bFlag;
	}
	
	
		
	//=================================================================================
	public UIViewBase CreateViewBase(int ViewType, Bundle Param) 
	{
		// Needs a context, handler and view manager; with all three it creates the view, records
		// its type and bundle, initializes it with the handler and leaves it inactive.
		if ( mContext == null || getInstance().GetHandler() == null || getInstance().GetViewManage() == null)
			return null;

		UIViewBase View =getInstance().GetViewManage().CreateViewBase(mContext, ViewType, Param);
		
		View.mViewType = ViewType; 
		
		View.setBundleData(Param);		
		View.InitView(getInstance().GetHandler(),mContext);	
		View.tdxActivity(false);

		return View;
	}
			
	//=================================================================================	
	// Item 点击事件处理
	public void SetItemInfoClickProcess(ITdxItemClickInterface tdxItemInfoClickProcess) 
	{
		// A null processor is ignored, so an existing one is never cleared here.
		if (tdxItemInfoClickProcess == null)
			return;
		
		mTdxItemInfoClickProcess = tdxItemInfoClickProcess;
	}
	
	@Override
	public ITdxItemClickInterface GetItemInfoClickProcess() 
	{
		// When unset, asks the framework module to initClickProcess, which may install one through
		// SetItemInfoClickProcess; the field is returned whether or not that happened.
		if (mTdxItemInfoClickProcess == null)
		{
			//初始化
			getInstance().SetModuleActions("tdxFrameworkModule", "initClickProcess", "",null);
		}
		
		return mTdxItemInfoClickProcess;
	}
	
	public HashMap<String, String> GetWebCacheDataMap() {
		return mtdxWebCacheDataMap;
	}
	

	/**
	 * Ignored if the map is null, though the constructor always creates it.
	 */
	public void SetWebCacheDataMap(String key,String data) {
		if(mtdxWebCacheDataMap != null)
			mtdxWebCacheDataMap.put(key, data);
	}
	
public void RegiseterRadioWebManager(IRadioWebManageInterface mRadioWebManage){
		
		mRadioWebManager = mRadioWebManage;
	}
	 public IRadioWebManageInterface GetRadioWebManager(){
		 return mRadioWebManager;
	 }

	 public void RegiseterWebManager(ITdxRegWebManagerInterface RegisterWebManage) {
	 		
	 		mRegWebManager = RegisterWebManage;
	 	}
	 	 public ITdxRegWebManagerInterface GetRegWebManager(){
	 		 return mRegWebManager;
	 	 }

		/**
		
	 	 * 根据手机的分辨率对文字大小进行适配
	 	 * @param size 程序中填的数值 单位dp
		 * @return 返回适配后的大小
		 * */
		public int getMetricsSizeText(float size) {
			// Scales by the smaller of width/1080 and height/1920 using the current display
			// values, then rounds; for example a width of 1080 and height of 2300 give min(1,
			// 1.20) = 1, so 14 stays 14.
			float metricsScaled = 1;
			float metricHeight = 1080F;
			float metricwidth = 1920F;

			metricsScaled = Math.min(getInstance().GetWidth() / metricHeight
					,getInstance().GetHeight() / metricwidth);


			return Math.round(size * metricsScaled);
		}
	 	
	 	/**
	 	 * Returns total external storage in bytes as a decimal string; when storage is not mounted
	 	 * it shows a toast and returns that toast's message text instead of a number.
	 	 */
	 	public String getTotalMemory() {
	 		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	 			Toast.makeText(mContext, "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d", Toast.LENGTH_SHORT).show();
	 			return "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d";
	 		}

			String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			StatFs statFs = new StatFs(dir);
			long blockSize = statFs.getBlockSize();
			long bockCount = statFs.getBlockCount();
			return String.valueOf(blockSize * bockCount);
	    }
	    
	    /**
	     * Same as getTotalMemory but counts available blocks.
	     */
	    public  String getAvailMemory() {
	    	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	 			Toast.makeText(mContext, "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d", Toast.LENGTH_SHORT).show();
	 			return "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d";
	 		}

			String dir = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(dir);
			long blockSize = statFs.getBlockSize();
			long availNum = statFs.getAvailableBlocks();
			return String.valueOf(blockSize * availNum);

	    }

		@Override
		public void RegisterTdxPushMsgClass(Class<?> InterfaceClass) 
		{
			mPushMsgClass = InterfaceClass;
			
		}

		@Override
		public Class<?> GetTdxPushMsgClass() 
		{
			return mPushMsgClass;
		}
		
		/**
		 * Calls the registered class's Context constructor by reflection; a missing constructor or
		 * an access, instantiation or invocation failure is logged and gives null.
		 */
		@Override
		public tdxRecPushMsgBase CreateRecPushMsgObject(Context pContext)
		{
			if (pContext == null)
				return null;
		
			if (mPushMsgClass == null)
				return null;
			
			Class<?>[] ctorarg = {Context.class};
			try 
			{
				return  (tdxRecPushMsgBase) mPushMsgClass.getConstructor(ctorarg).newInstance(pContext);
			} catch (NoSuchMethodException e) 
			{
				e.printStackTrace();
			} catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			} catch (InstantiationException e) 
			{
				e.printStackTrace();
			} catch (InvocationTargetException e) 
			{
				e.printStackTrace();
			}
			return null;
		}
		
		/**设置程序运行状态 */
		public void __SetTdxAppRunStat(int iStat)
		{
			mAppStatus = iStat;
		}

		public int GetTdxAppRunStat()
		{
			return mAppStatus;
		}
		
		//设置使用资讯session
		public void SetUseZxSession()
		{
			mbUseZxSession = true;
		}
		//是否采用资讯session
		public boolean IsUseZxSession()
		{
			return mbUseZxSession;
		}
		
		
		/**
		 * Parses the JSON text into the stored object, leaving it null for empty or malformed
		 * input, then logs the length, a parse-error flag and the trade login state; the file log
		 * needs a base activity.
		 */
		public void SetHqggJyBSData(String Data)
		{
			int ierrflag = 0;
			int ilen=0;
			mJsHqggJyBSData=null;
			try 
		    { 
				if (!TextUtils.isEmpty(Data)) 
				{
					ilen = Data.length();
					mJsHqggJyBSData = new JSONObject(Data);
				}
		    } 
		    catch(Exception ex)
		    {
		    	ierrflag = 1;
		    } 
			
			// IsJyLogin(-1) queries the modules on every call, so logging also triggers a module
			// query.
			getInstance().LogInFile("HqggBST SetHqggJyBSData DataLen:"+ilen+" ErrFlag:"+ierrflag+" IsJyLogin:"+IsJyLogin(-1));
			
			tdxLogOut.LogAllE("=HqggBST=","===SetHqggJyBSData===");
		}
		//获得值
		public JSONObject GetHqggJyBSData()
		{
			return mJsHqggJyBSData;
		}
		
		/**
		 * Same pattern for the order-info object.
		 */
		public void SetHqggJyXdInfo(String Data)
		{
			int ierrflag = 0;
			int ilen=0;
			mJsHqggJyXDInfo=null;
			try 
		    { 
				if (!TextUtils.isEmpty(Data)) 
				{
					ilen = Data.length();
					mJsHqggJyXDInfo = new JSONObject(Data);
				}
		    } 
		    catch(Exception ex)
		    {
		    	ierrflag = 1;
		    } 
			
			getInstance().LogInFile("HqggBST SetHqggJyXdInfo DataLen:"+ilen+" ErrFlag:"+ierrflag+" IsJyLogin:"+IsJyLogin(-1));
			tdxLogOut.LogAllE("=HqggBST=","===SetHqggJyXdInfo===");
		}
		
		public JSONObject GetHqggJyXdInfo()
		{
			return mJsHqggJyXDInfo;
		}
		
		@Override
		public void SetWebViewPostMsgListener(tdxCreateWebviewPostMsgListener listener)
		{
			mtdxCreateWebviewPostMsgListener = listener;
		}
		
		public tdxCreateWebviewPostMsgListener getMtdxCreateWebviewPostMsgListener() 
		{
			return mtdxCreateWebviewPostMsgListener;
		}

		
		//设置Weakkey
		public void SetWeakRefCache(String key, Object Value)
		{
			//1：判断是否有数据
			if (TextUtils.isEmpty(key) || Value == null)
	            return ;
			
			// Empty keys and null values are ignored; the map is created on the first valid put.
			if (mWeakObjCache == null)
				mWeakObjCache = new HashMap<String, Object>();
			
			mWeakObjCache.put(key, Value);
			
			
		}
		//获得Weakkey
		public Object GetWeakRefCache(String key)
		{
			//1：判断是否有数据
			if (TextUtils.isEmpty(key) || mWeakObjCache == null)
	            return null;
			
			Object weakkey = mWeakObjCache.get(key);
			if (weakkey == null)
				return null;
					
			
			return weakkey;
		}
		
		/**
		 * 设置底部切换交易标志
		 * @param Flag 标志值
		 */
		public void setBottomSwitchTradeFlag(int Flag) 
		{
			mBottomSwitchTradeFlag = Flag;
		}
		
		public int getBottomSwitchTradeFlag() 
		{
			return mBottomSwitchTradeFlag;
		}
		
		/**
		 * 重启app
		 * @param context
		 */
		public void RestartApp(Context context){
			 // Starts the app's launch intent as a fresh task from the main activity, which must
			 // be alive, and then kills the current process, so nothing after this call runs.
			 Intent intent = mContext.getPackageManager()
		                .getLaunchIntentForPackage(mContext.getPackageName());
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        
		        getInstance().getMainActivity().startActivity(intent);
		        android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		/**
		 * Rounds to nearest; for example 10 dp at density 2.75 gives 28.
		 */
		public int dp2px(Context context, int dpValue) 
		{
		    final float scale = context.getResources().getDisplayMetrics().density;
		    double value = dpValue * scale;
		    return (int) (value + 0.5);
		}
		
		public boolean isAllScreenDevice(Context context)
		{ 
			//全面屏检查
		    if(mHasCheckAllScreen)
		    {
		        return mIsAllScreenDevice;
		    }

		    // The first call caches the answer, so later calls ignore their context.
		    mHasCheckAllScreen = true;
		    mIsAllScreenDevice = false;

		    // 低于 API 21的，都不会是全面屏。。。
		    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		    {
		        return mIsAllScreenDevice;
		    }

		    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		    if (windowManager != null)
		    {
		        Display display = windowManager.getDefaultDisplay();
		        Point point = new Point();
		        display.getRealSize(point);
		        float width, height;
		        if (point.x < point.y)
		        {
		            width = point.x;
		            height = point.y;
		        }
		        else
		        {
		            width = point.y;
		            height = point.x;
		        }
		        // Long side over short side of the real size at 1.97 or more counts as full
		        // screen; for example 1080x2340 gives 2.17 and qualifies, while 1080x1920 gives
		        // 1.78 and does not.
		        if (height / width >= 1.97f)
		        {
		            mIsAllScreenDevice = true;
		        }
		    }

		    return mIsAllScreenDevice;
		}

	/**
	 * Posts a TdxGGViewRecreate notification 50 ms later on the core handler, which must be set.
	 */
	public void NotifyGgReCreate(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tdxAppFuncs.getInstance().SendSubscribeNotification("TdxGGViewRecreate","");
			}
		}, 50);
	}
	/**********设置从资产文件加载页面********/
	public void __SetUseAssetsFlag()
	{
		mbUseAssetsFlag = true;
	}

	//是否从资产文件中加载页面
	public boolean IsUseAssetsFlag()
	{
		return mbUseAssetsFlag;
	}
	public int GetGGViewStyle(){
		return mGGViewStyle;
	}

	/**
	 * Every call, even with an unchanged value, schedules a recreate notification.
	 */
	public void SetGgViewStyle(int nGgViewStyle){
		if(nGgViewStyle == 0){
			mGGViewStyle = 0;
		}else{
			mGGViewStyle = 1;
		}
		NotifyGgReCreate();
	}
	/**
	 * 设置日志输出等级
	 * @param bLog: false:没有输出日志信息，true:输出日志到日志文件中
	 */
	public void setTdxLogLevel(boolean bLog)
	{
		// true maps to level 4 and false to 0, sent with notify 8278; unlike the int overload,
		// flutter views are not told.
		if(mRootView!=null){
			tdxParam param = new tdxParam();
			String currentLev="0";
			if(bLog){
				currentLev="4";
			}
			param.setTdxParam(0,0, currentLev);
			mRootView.OnViewNotify(8278, param);
		}

	}


	/**
	 *更改信息输出
	 */

	public void SetOemLogInfo(String Message)
	{
		// Prefixes the message with the simple class name, method and line of stack frame 3 when
		// present, and sends it as an OEM notify; without a root view nothing is sent.
		if(mRootView != null){
			tdxCallBackMsg _Message = new	tdxCallBackMsg("SetOemLogInfo");
			if(Thread.currentThread().getStackTrace().length > 3){
				String Classname = Thread.currentThread().getStackTrace()[3].getClassName();
				if (Classname.contains("."))
				{
					if (Classname.lastIndexOf(".")+1<Classname.length())
						Classname = Classname.substring(Classname.lastIndexOf(".")+1);
				}
				_Message.SetParam(Classname+"."+Thread.currentThread().getStackTrace()[3].getMethodName()+"():"
						+Thread.currentThread().getStackTrace()[3].getLineNumber()+" ==message:"+Message);
			}else{
				_Message.SetParam(" ==message:"+Message);
			}
			mRootView.SendOemNotify(_Message.GetMsgObj());
		}
	}

	/**
	 * Inclusive range check: equality with either bound counts, otherwise now must lie strictly
	 * between; for example start 10:00 and end 12:00 accept 10:00, 11:00 and 12:00 but not 12:01.
	 * A start after the end accepts only the two bounds.
	 */
	public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
		if(nowTime.getTime() == startTime.getTime()
				|| nowTime.getTime() == endTime.getTime()){
			return true;
		}

		Calendar date = Calendar.getInstance();
		date.setTime(nowTime);

		Calendar begin = Calendar.getInstance();
		begin.setTime(startTime);

		Calendar end = Calendar.getInstance();
		end.setTime(endTime);

		if (date.after(begin) && date.before(end)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * SDK模式时，关闭登录提示框
	 */
	public boolean IsDisableLoginAlert()
	{
		// SDK mode 3 disables login alerts; the core must be installed.
		if(GetTdxAndroidCore().GetSDKMode() == 3)
		{
			return true;
		}else{
			return false;
		}

	}
	/**
	 * 判断是否已经同意隐私政策条款
	 * @return
	 */
	public boolean IsAgreePrivacyPolicy()
	{
		return IsAgreePrivacyPolicy(mContext);
	}
	/**
	 * Reads PrivacyFlag, false by default; the preference wrapper is created on first use with the
	 * given context, or the stored one for null, and later calls reuse it whatever context they
	 * pass.
	 */
	public boolean IsAgreePrivacyPolicy(Context context)
	{
		if (context == null)
		{
			context = mContext;
		}

		if (mtdxSharedPreference == null)
		{
			mtdxSharedPreference = new tdxSharedReferences(context);
		}

		boolean bIsAgreePrivacyPolicy = mtdxSharedPreference.getBooleanValue("PrivacyFlag",false);

		return bIsAgreePrivacyPolicy;
	}

	/**
	 * 设置日志输出等级
	 * @param iLevel:日志等级
	 */
	public void setTdxLogLevel(int iLevel)
	{
		// Levels outside 0 to 4 are ignored; valid ones go to the root view with 8278 when present
		// and always to flutter views as a tdxLogLevelChanged message through the module
		// broadcast.
		if(iLevel<0||iLevel>4)
		{
			return ;
		}
		if(mRootView!=null){
			tdxParam param = new tdxParam();
			param.setTdxParam(0,0, iLevel+"");
			mRootView.OnViewNotify(8278, param);
		}

		//通知flutterDart
		JSONObject jsmethedinfo = new JSONObject();
		try {
			jsmethedinfo.put("MsgType","tdxLogLevelChanged");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("LogLevel",iLevel);
			jsmethedinfo.put("MsgParam",jsonObject);
			getInstance().SetModuleActions("NotifyAllFlutterView",jsmethedinfo.toString(),null);
		}catch (JSONException e){}
	}


	/**
	 * Writes PrivacyFlag, which IsAgreePrivacyPolicy, GetSdkVersion, GetNetworkFlag and
	 * checkNetworkInfo consult.
	 */
	public void SetPrivacyPolicyFlag(boolean bFlag)
	{
		if (mtdxSharedPreference == null)
		{
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}

		mtdxSharedPreference.putValue("PrivacyFlag" ,bFlag);
	}



	/**
	 * 设置游客模式标志
	 * @param bFlag	true：游客模式
	 */
	public void setBrowseModeFlag(boolean bFlag)
	{
		if (mtdxSharedPreference == null)
		{
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}

		mtdxSharedPreference.putValue("BrowseModeFlag" ,bFlag);
	}


	/**
	 * 获得游客模式标志
	 * @return bFlag	true：游客模式
	 */
	public boolean getBrowseModeFlag()
	{
		if (mtdxSharedPreference == null)
		{
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}

		boolean bBrowseModeFlag = mtdxSharedPreference.getBooleanValue("BrowseModeFlag",false);

		return bBrowseModeFlag;
	}


	/**
	 * 打开用户登录界面
	 */
	public void jumpYhtLoginView(String str)
	{
		// Login mode 1 opens the locally configured YHTLOGIN item through the click processor, so
		// both must exist; otherwise a message with what 1342177281 is posted whose task id and
		// item key depend on whether LOGINVIEWMODE is 2.
		if (getInstance().GetQsCfgIntFrame("YHTLOGINMODE", 0) == 1)
		{
			//调用本地模式
			tdxItemInfo info = getInstance().FindTdxItemInfoByKey("YHTLOGIN");
			getInstance().GetItemInfoClickProcess().onClickZdyListItem(info, null);
		}else {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("tdxItemInfo", "GRZLYHTDL");
			msg.what = 1342177281;

			if (getInstance().GetQsCfgIntFrame("LOGINVIEWMODE", 0) == 2) {
				msg.arg1 = 1897070592;
				bundle.putString("tdxItemInfo", "GRZL");
			} else {
				msg.arg1 = 1661206528;
			}
			msg.arg2 = 2;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	public String GetTdxLogPath()
	{
		// Requires a root view; returns its string info 4135.
		return getInstance().GetRootView().GetViewStringInfo(4135);
	}

	/**
	 * Sends reconnect notify 268464188 at most once per six seconds: the flag is set here and
	 * cleared by a delayed task, and the method returns false while it is set or without a root
	 * view.
	 */
	public boolean ReconnectL2Hq()
	{
		//防止重复重连
		if(mbReconnecL2HqFlag || mRootView ==null)
		{
			return false;
		}

		mbReconnecL2HqFlag=true;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mbReconnecL2HqFlag =false;
			}
		},6000);

		mRootView.OnViewNotify(268464188, null);
		return true;
	}
    public void __SetUseUMengShare()
	{
		mbUseUMengShareFlag = true;
	}

	public boolean IsUseUMengShare()
	{
		return mbUseUMengShareFlag;
	}
	/*判断是否是内核交易QS*/
	public boolean IsOemTradeQsId(String strQsId)
	{
		// Builds the lookup set on the first call from the comma-separated OemTradeQsid value;
		// when that value is empty, the empty set stays, so later calls return false without
		// rereading config. Matches are exact strings.
		if (mOemTradeQsIdMap == null)
		{
			mOemTradeQsIdMap = new HashMap<>();

			String strOem = GetQsCfgStringFrame("OemTradeQsid", "");
			if (TextUtils.isEmpty(strOem))
				return false;

			String arrQsId[] = strOem.split(",");
			for (int i=0; i<arrQsId.length;i++)
			{
				mOemTradeQsIdMap.put(arrQsId[i], true);
			}
		}

		if(mOemTradeQsIdMap.containsKey(strQsId))
			return true;
		return false;
	}
	/*判断是否是H5交易QS*/
	public boolean IsH5TradeQsId(String strQsId)
	{
		// Same lazy set-building and exact matching as IsOemTradeQsId, from H5TradeQsid.
		if (mH5TradeQsIdMap == null)
		{
			mH5TradeQsIdMap = new HashMap<>();

			String strOem = GetQsCfgStringFrame("H5TradeQsid", "");
			if (TextUtils.isEmpty(strOem))
				return false;

			String arrQsId[] = strOem.split(",");
			for (int i=0; i<arrQsId.length;i++)
			{
				mH5TradeQsIdMap.put(arrQsId[i], true);
			}
		}

		if(mH5TradeQsIdMap.containsKey(strQsId))
			return true;

		return false;
	}

	/**
	 * 获取是否开启底部tab 点击首页时是否刷新功能
	 * @return
	 */
	public int GetEnableSYTabClickFlag()
	{
		// The config value is only a default, and a stored preference overrides it. The
		// preference wrapper is created here if it does not exist yet.
		int nEnableSYTabClickFlag = GetQsCfgIntHQ("ENABLESYTABCLICK", 1);
		if (mtdxSharedPreference == null)
		{
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}

		nEnableSYTabClickFlag = mtdxSharedPreference.getIntValue("EnableSYTabClickFlag", nEnableSYTabClickFlag);

		// Any non-zero value is reported as 1.
		return (nEnableSYTabClickFlag ==0)?0:1;
	}
	/**
	 * 设置是否开启底部tab 点击首页时是否刷新功能
	 * @param nEnableSYTabClickFlag
	 */
	public void SetEnableSYTabClickFlag(int nEnableSYTabClickFlag)
	{
		// Normalized to 0 or 1 and stored; the preference wrapper must already exist, for example
		// from a prior getter.
		nEnableSYTabClickFlag = (nEnableSYTabClickFlag==0)?0:1;
		mtdxSharedPreference.putValue("EnableSYTabClickFlag" ,nEnableSYTabClickFlag);
	}

	/**
	 * 获取是否同步文件到sdcard
	 * @return
	 */
	public int GetEnableFileSyncFlag()
	{
		// Config FILESYNCFLAG defaults to 0 and a stored preference overrides it; the wrapper is
		// used here without being created.
		int nEnableFileSyncFlag = GetQsCfgIntHQ("FILESYNCFLAG", 0);

		nEnableFileSyncFlag = mtdxSharedPreference.getIntValue("EnableFileSyncFlag", nEnableFileSyncFlag);

		return (nEnableFileSyncFlag ==0)?0:1;
	}
	/**
	 * 设置是否同步文件到sdcard
	 * @param nEnableFileSyncFlag
	 */
	public void SetEnableFileSyncFlag(int nEnableFileSyncFlag)
	{
		nEnableFileSyncFlag = (nEnableFileSyncFlag==0)?0:1;
		mtdxSharedPreference.putValue("EnableFileSyncFlag" ,nEnableFileSyncFlag);
	}



	/**
	 * 获取是否开启了大字体
	 *
	 * @return 1:大字体 0:不是
	 */
	public int GetSeniorEditionFlag()
	{
		// IsHqBigFontStyle decides, and the result is kept to 0 or 1.
		int nMode = IniFileFunc.IsHqBigFontStyle()?1:0;
		nMode = nMode==0?0:1;

		return nMode;
	}

    /**
     * tdxAppFuncs,  提供一些具体的更单独的实现方式
     */
	/**
	 * 设置大字版
	 */
	public void SetSeniorEditionFlag(int bBigFlag){
		// Normalizes the flag, stores it, then rescales fonts through AdjustFontRate by the
		// configured rate: up when enabling and down when disabling. The local mFontRate is the
		// configured rate, not the field.
		if (bBigFlag != 0){
			bBigFlag = 1;
		}
		IniFileFunc.SetHqBigFontStyle(bBigFlag);
		String strParFontRate = getInstance().GetQsCfgStringFrame("AdjustFontRate", "1.0");
		Float mFontRate = tdxTransfersDataTypeUtil.GetParseFloat(strParFontRate, 1.0f);
		AdjustFontRate(mFontRate, bBigFlag);
	}

	/**
	 * 是否参与用户计划
	 */
	public int GetEnableJoinUserPlanFlag(){
		// HQ/ENABLEJOINUSERPLAN (default 1) is the fallback, a stored preference wins, and any
		// non-zero value is reported as 1.
		int autoConnect = 1;
		String cfgKey = "ENABLEJOINUSERPLAN";
		int defaultKeyFlag = GetQsCfgIntHQ(cfgKey, 1); //行情的配置
		if (mtdxSharedPreference == null){
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}
		autoConnect = mtdxSharedPreference.getIntValue("EnableJoinUserPlanFlag", defaultKeyFlag);
		if (autoConnect == 0) {
			return autoConnect;
		} else {
			autoConnect = 1;
			return autoConnect;
		}
	}

	/**
	 * 设置是否参与用户计划
	 */
	public void SetEnableJoinUserPlanFlag(int autoConnect){
		// Normalizes, stores and immediately pushes the new value to the root view.
		if (autoConnect != 0){
			autoConnect = 1;
		}
		if (mtdxSharedPreference == null){
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}
		mtdxSharedPreference.putValue("EnableJoinUserPlanFlag", autoConnect);
		SetJniJoinUserPlayFlag();
	}

	/**
	 * 将用户计划设置通知给主视图
	 */
	public void SetJniJoinUserPlayFlag(){
		// Sends the flag with notify 8282; onCopyFileFinish calls this first, so the root view
		// starts with the saved choice.
		if (mRootView != null){
			int autoFlag = GetEnableJoinUserPlanFlag();
			tdxParam tParam = new tdxParam();
			tParam.setTdxParam(0, 0, "" + autoFlag);
			mRootView.OnViewNotify(8282, tParam);
		}
	}

	/**
	 * 获取渠道
	 *
	 * @return mstrDChannel 0 oppo 1 华为 2 vivo  3 小米  4应用宝 5 光网 6 内测
	 */
	public String GetDChannel(Context context){
		// Resolves the DChannel meta-data value through the raw qdchannel table and caches the
		// result; if the table cannot be read, a built-in name-to-number map is used. Missing
		// meta-data gives empty without caching.
		if (!TextUtils.isEmpty(mstrDChannel)){
			return mstrDChannel;
		}
		if (context == null){
			return mstrDChannel;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String strChannel;
			if (appInfo.metaData != null){
				strChannel = appInfo.metaData.getString("DChannel");
			}else{
				strChannel = "";
			}
			if (TextUtils.isEmpty(strChannel)){
				return "";
			}
			try {
				if (mQdChannelIniReader == null){
					mQdChannelIniReader = new IniReaderNoSection(context, tdxResourceUtil.getRawId(context, "qdchannel"));
				}
				mstrDChannel = mQdChannelIniReader.getIniKey(strChannel);
				return mstrDChannel;
			} catch (Exception e) {
				//渠道表读取失败时使用内置对应关系
				mstrDChannel = "";
				// Fallback codes "0" to "6" in the order listed; an unlisted name leaves the cache
				// empty, so the next call tries again.
				switch (strChannel) {
					case "oppo":
						mstrDChannel = "0";
						break;
					case "huawei":
						mstrDChannel = "1";
						break;
					case "vivo":
						mstrDChannel = "2";
						break;
					case "xiaomi":
						mstrDChannel = "3";
						break;
					case "yingyongbao":
						mstrDChannel = "4";
						break;
					case "guangwang":
						mstrDChannel = "5";
						break;
					case "tdxbeta":
						mstrDChannel = "6";
						break;
					default:
						break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return mstrDChannel;
	}

	/**
	 * Reads a text asset line by line, ending every line, the last included, with CRLF; any
	 * failure is logged and gives an empty string. Both readers are closed by the try block.
	 */
	public String getFromAssets(Context context,String fileName){
		try (InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName) );
			BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line="";
			String Result="";
			while((line = bufReader.readLine()) != null)
				Result += line + "\r\n";
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads META-INF/MANIFEST.MF from the installed package file, drops each line mentioning
	 * AndroidManifest.xml together with the line after it, and sends the rest, CRLF-joined, to the
	 * root view with 268464192. The jar is closed in finally.
	 */
	public void ReadManiFest(Context context) {
		String apkFilePath = context.getApplicationInfo().sourceDir;
		JarFile jarfile = null;
		String strManiFestInfo = "";
		try {
			jarfile = new JarFile(apkFilePath);
			ZipEntry zipEntry = jarfile.getEntry("META-INF/MANIFEST.MF");
			if (zipEntry == null) return;
			InputStream inputStream = jarfile.getInputStream(zipEntry);
			if (inputStream == null) return;
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer strBuffer = new StringBuffer();
			String line="";
			while((line = bufReader.readLine()) != null){
				if (line.contains("AndroidManifest.xml")){
					// The line read here is discarded, so the next pass starts two lines later.
					line = bufReader.readLine();//跳过下一行
				}else{
					strBuffer.append(line);
					strBuffer.append("\r\n");
				}
			}
			strManiFestInfo = strBuffer.toString();
			tdxParam tParam = new tdxParam();
			tParam.setTdxParam(0, 3, strManiFestInfo);
			GetRootView().OnViewNotify(268464192, tParam);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (jarfile != null) {
				try {
					jarfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置 mbActivityChangedFromSysFlag 的值
	 */
	public void __SetActivityChangedFromSysFlag(boolean flag){
		mbActivityChangedFromSysFlag = flag; //设置顶点帐号登录时是否从系统的分享跳转
	}

	/**
	 * 获取mbActivityChangedFromSysFlag 的值
	 */
	public boolean IsActivityChangedFromSysFlag(){
		return mbActivityChangedFromSysFlag;  //顶点帐号登录时是否从系统的分享跳转
	}

	/**
	 * 是否支持人脸识别
	 */
	public boolean IsEnableFaceIDJYLogin() {
		int flag = 0;
		flag = GetQsCfgIntFrame("ENABLEFACEIDJYLOGIN", flag);
		if (flag == 1) {
			return true;
		} else {
			return false;
		}
	}

	//*bugly crashId start
	public void setCrashReportID(Context context,String reportID,int mode){
		if (context == null){
			return;
		}
		if (TextUtils.isEmpty(reportID)){
			return;
		}
		// Loads the stored id first, so the mode checks compare against it.
		if (TextUtils.isEmpty(crashReportID)){
			getCrashReportID(context);
		}
		if (mode == 2){ //不同时覆盖（R开头的不覆盖非R开头的）
			if (TextUtils.equals(reportID,crashReportID)){
				return;
			}
			// For example with a stored "A1", a new "R9" is rejected, while a new "B2" replaces it
			// and is saved. Modes other than 1 and 2 store nothing.
			if (reportID.startsWith("R")&&(!crashReportID.startsWith("R"))){
				return;
			}
			SharedPreferences acSetting = context.getSharedPreferences("tdxBuglyCrashID", 0);
			SharedPreferences.Editor editSetting = acSetting.edit();
			editSetting.putString("reprotID", reportID);
			editSetting.commit();
			crashReportID = reportID;
		}else if (mode == 1){ //仅在尚无ID时保存
			if (TextUtils.isEmpty(crashReportID)){
				SharedPreferences acSetting = context.getSharedPreferences("tdxBuglyCrashID", 0);
				SharedPreferences.Editor editSetting = acSetting.edit();
				editSetting.putString("reprotID", reportID);
				editSetting.commit();
				crashReportID = reportID;
			}
		}
	}

	/**
	 * Returns the cached value first; otherwise reads the stored report id and, when that is
	 * empty, falls back to KEY_OID from SHARED_YHTINFO, caching whatever was found, possibly
	 * empty.
	 */
	public String getCrashReportID(Context context){
		if (!TextUtils.isEmpty(crashReportID)){
			return crashReportID;
		}
		if (context==null){
			return "";
		}
		SharedPreferences acSetting = context.getSharedPreferences("tdxBuglyCrashID", 0);
		String reportID = acSetting.getString("reprotID", "");
		if(TextUtils.isEmpty(reportID)){
			SharedPreferences acSetting2 = mContext.getSharedPreferences("SHARED_YHTINFO", 0);
			reportID = acSetting2.getString("KEY_OID", "");
		}
		crashReportID = reportID;
		return reportID;
	}
	//*bugly crashId end

	public boolean isTDXPublicVer(){
		int nFlag = getInstance().GetQsCfgIntFrame("TDXPublicVer", 0 ); //通达信发的裸包
		return nFlag==1;
	}

	/**
	 * Falls back to the main activity when the given context is null, not an activity, or a
	 * finishing activity.
	 */
	public Context getCurContext(Context frameContext){
		if (frameContext==null||(!(frameContext instanceof Activity))||(((Activity)frameContext).isFinishing())){
			return getMainActivity();
		}else{
			return frameContext;
		}
	}

	/**
	 * Screen_On_Mode 0, the default, clears keep-screen-on; any other value sets it on the given
	 * activity's window.
	 */
	public void refreshAppScreenMode(Activity activity){
		tdxSharedReferences lsPref = new tdxSharedReferences(mContext);
		int screenOnMode = lsPref.getIntValue("Screen_On_Mode", 0);
		if (screenOnMode == 0){
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else{
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	//*外部接口
	public void setTdxQsHqProxyInterface(ITdxQsProxy itf){
		mITdxQsHqProxy = itf;
	}

	public ITdxQsProxy getTdxQsHqProxyInterface(){
		return mITdxQsHqProxy;
	};

	/**
	 * Returns null when no quote proxy is set; the int variant returns -1 in the same case.
	 */
	public String tdxQsHqProxyModuleActions(Context proxyContext, String Action, String forward, Object objData, OemResultTemp oemResult, ITdxQsProxy.ITdxQsProxyResultListener itfListener,Object... objs){
		if (mITdxQsHqProxy != null){
			return mITdxQsHqProxy.tdxQsProxyModuleActions(proxyContext,Action,forward,objData,oemResult,itfListener,objs);
		}
		return null;
	}

	public int tdxQsHqProxy(Context proxyContext, String Action, String forward,OemResultTemp oemResult,Object... objs){
		if (mITdxQsHqProxy != null){
			return mITdxQsHqProxy.tdxQsProxy(proxyContext,Action,forward,oemResult,objs);
		}
		return -1;
	};

	public void setTdxQsJyProxyInterface(ITdxQsProxy itf) {
		mITdxQsJyProxy = itf;
	}

	public ITdxQsProxy getTdxQsJyProxyInterface(){
		return mITdxQsJyProxy;
	};

	public String tdxQsJyProxyModuleActions(Context proxyContext, String Action, String forward, Object objData, OemResultTemp oemResult, ITdxQsProxy.ITdxQsProxyResultListener itfListener,Object... objs){
		if (mITdxQsJyProxy != null){
			return mITdxQsJyProxy.tdxQsProxyModuleActions(proxyContext,Action,forward,objData,oemResult,itfListener,objs);
		}
		return null;
	}

	public int tdxQsJyProxy(Context proxyContext, String Action, String forward,OemResultTemp oemResult,Object... objs){
		if (mITdxQsJyProxy != null){
			return mITdxQsJyProxy.tdxQsProxy(proxyContext,Action,forward,oemResult,objs);
		}
		return -1;
	};


	public void setThridPerMissionFlag(boolean  bValue){
		mThirdPerMissionFlag = bValue;
	}
	public boolean getThridPerMissionFlag(){
		return mThirdPerMissionFlag;
	}

	public boolean isSelectJjTab(){
		return mSelectJjTab;
	}

	public void setSelectJjTab(boolean b){
		this.mSelectJjTab = b;
	}

	/**
	 * Any error, including a null path, counts as missing.
	 */
	public boolean fileIsExists(String strFile){
		try{
			if (new File(strFile).exists()){
				return true;
			}
		}catch (Exception e) {
		}
		return false;
	}


	/**
	 * 设置窗口安全设置，是否可以截屏
	 */
	public void setWindowSecure(boolean bTag,Activity activity) {
		// Frame/JYSECURFLAG other than 1 turns this off entirely; otherwise FLAG_SECURE is added
		// or cleared only when its current state differs.
		if(getInstance().GetQsCfgIntFrame("JYSECURFLAG",1)!=1) return;
		if (activity != null) {
			Window window = activity.getWindow();
			if (window != null) {
				if (bTag) {
					if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
						activity.getWindow()
								.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
					}
				} else {
					if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
						activity.getWindow()
								.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
					}
				}
			}
		}
	}
	/**
	 * 加密 yhtsm 缓存的登录账号
	 */
	public String encryptYhtSmDlzh(String strOldDlzh){
		// Encrypts only when Frame/YHTSMZHENCRYPT is 1 and the value is non-empty and lacks the
		// BlowfishUtil prefix, so repeated calls do not encrypt twice.
		if (getInstance().GetQsCfgIntFrame("YHTSMZHENCRYPT",0) == 1 && !TextUtils.isEmpty(strOldDlzh)&& !strOldDlzh.startsWith(BlowfishUtil.PREFIX)){
			strOldDlzh = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOldDlzh, BlowfishUtil.BLOWFISH_KEY,BlowfishUtil.BLOWFISH_SALT);
		}
		return strOldDlzh;
	}
	/**
	 * 解密 yhtsm 缓存的登录账号
	 */
	public String decryptYhtSmDlzh(String strNewDlzh){
		// Decrypts only values carrying the prefix and only with the same switch on; other values
		// pass through unchanged.
		if (getInstance().GetQsCfgIntFrame("YHTSMZHENCRYPT",0) == 1 && !TextUtils.isEmpty(strNewDlzh)&& strNewDlzh.startsWith(BlowfishUtil.PREFIX)){
			strNewDlzh = BlowfishUtil.decrypt(BlowfishUtil.PREFIX,BlowfishUtil.BLOWFISH_KEY, strNewDlzh, BlowfishUtil.BLOWFISH_SALT);
		};
		return strNewDlzh;
	}

	/**
	 * 横屏
	 */
	public void __setInVideoLandscape(){
		isInVideoLandscape = true;
	}

	public boolean isInVideoLandscape() {
		return isInVideoLandscape;
	}

	/**
	 * 竖屏
	 */
	public void __resetInVideoLandscape(){
		isInVideoLandscape = false;
	}

	/**
	 * 三方sp
	 */
	public void putString(String strKey, String strValue){
		// Overwrites <user tmp path>/tdxbs_<key> with the value in the platform default charset;
		// write failures are logged, and the tmp folder is created as a side effect.
		BufferedWriter bw = null;
		try {
			FileOutputStream fos =  null;
			File file = getWebSetLastingCacheDataPath(strKey);
			if (file == null){
				return;
			}
			fos = new FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(fos));
			bw.write(strValue);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (bw!=null){
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 三方sp
	 */
	public String getString(String strKey){
		// Reads the same file back, joining lines with no separator, so line breaks written by
		// putString are lost; a missing file gives an empty string after a logged error.
		StringBuilder strValue = new StringBuilder();
		BufferedReader br = null;
		try {
			File file = getWebSetLastingCacheDataPath(strKey);
			if (file == null){
				return strValue.toString();
			}
			FileInputStream fis = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(fis));
			String tmp;
			while ((tmp=br.readLine())!=null) {
				strValue.append(tmp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (br!=null){
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return strValue.toString();
	};

	//保存到缓存路径的数据  以tdxbs_开头
	private File getWebSetLastingCacheDataPath(String dataId){
		// The key is used as given in the file name, so it must be a valid file name.
		String strDirTmp = GetUserTmpPath();
		if (TextUtils.isEmpty(strDirTmp)){
			return null;
		}
		File tmpdir = new File(strDirTmp, "tdxbs_"+dataId);
		return tmpdir;
	};

	public void setUIConfigQsid(int qsid){
		// Only positive ids are stored; zero or negative keeps the previous id.
		if (qsid > 0 ) mUIConfigQsid = qsid;
	};

	public int getUIConfigQsid(){
		return mUIConfigQsid;
	};

	/**
	 * Keeps a value that passes isPhone; otherwise substitutes the stored OEM RMPN if that passes,
	 * else empty. For example "abc" with a stored valid RMPN becomes that RMPN.
	 */
	private String checkRMPNValid(String rmpn){
		if (!TextUtils.isEmpty(rmpn)){
			if (tdxStaticFuns.isPhone(rmpn)){
				return rmpn;
			}else if(!TextUtils.isEmpty(mstrOemRMPN)&&tdxStaticFuns.isPhone(mstrOemRMPN)){
				rmpn = mstrOemRMPN;
			}else{
				rmpn = "";
			}
		}else if (!TextUtils.isEmpty(mstrOemRMPN)&&tdxStaticFuns.isPhone(mstrOemRMPN)){
			rmpn = mstrOemRMPN;
		}else{
			rmpn = "";
		}
		return rmpn;
	};

	/**
	 * 获取交易白名单
	 */
	public ArrayList<String> getMsTradeWhiteList(){
		return mMsTradeWhiteList;
	};

	/**
	 * 检查本地最小应用url，白名单中的应用目录名后添加-hs
	 */
	public String modifyLocalPath(String url){
		if (url == null || url.isEmpty()) {
			return url;
		}

		if (!url.startsWith("file:")) {
			//不是本地路径
			return url;
		}

		try {
			// 分割URL参数部分
			String baseUrl;
			String urlParams = "";

			// The query is split off first, so a question mark inside it cannot affect the folder
			// search, and it is appended back unchanged.
			int queryIndex = url.indexOf('?');
			if (queryIndex >= 0) {
				baseUrl = url.substring(0, queryIndex);
				urlParams = url.substring(queryIndex);
			} else {
				baseUrl = url;
			}

			// 查找关键路径
			String marker = "/webApp/app/";
			int startIndex = baseUrl.indexOf(marker);

			if (startIndex < 0) {
				return url;
			}

			// A marker at the very end leaves no folder name, so the URL is returned as is.
			startIndex += marker.length();
			if (startIndex >= baseUrl.length()) {
				return url;
			}

			// 查找目录结束位置
			int endIndex = baseUrl.indexOf('/', startIndex);
			// Without a following slash the folder runs to the end of the path.
			if (endIndex < 0) {
				endIndex = baseUrl.length();
			}

			// 检查目录长度是否大于0
			if ((endIndex - startIndex) <= 0) {
				return url;
			}

			// 提取并处理目录名
			String dirName = baseUrl.substring(startIndex, endIndex);

			// 目录名在白名单中时添加-hs，否则返回原始URL
			if (!TextUtils.isEmpty(dirName) && mMsTradeWhiteList != null
					&& mMsTradeWhiteList.size() != 0 && mMsTradeWhiteList.contains(dirName)) {
				// 构建修改后的路径
				StringBuilder modifiedPath = new StringBuilder(baseUrl.length() + 3);
				modifiedPath.append(baseUrl, 0, startIndex)
						.append(dirName)
						.append("-hs")
						.append(baseUrl.substring(endIndex));

				// 添加URL参数部分并返回
				return modifiedPath.toString() + urlParams;
			}
			return url;

		} catch (IndexOutOfBoundsException e) {
			// 控制台日志
			System.err.println("路径处理错误: " + e.getMessage());

			return url;
		} catch (Exception e) {
			// 控制台日志
			System.err.println("未知错误: " + e.getMessage());

			return url;
		}
	}

	public void setSavedInstanceFinishFlag(boolean flag){
		savedInstanceFinishFlag = flag;
	};

	public boolean getSavedInstanceFinishFlag(){
		return savedInstanceFinishFlag;
	};

	/**
	 * Forwards the native completion event to the listener, if one is set.
	 */
	public void nativeSetDevSpInfoComplete(){
		if (mNativeSetDevSpInfoComplete!=null) mNativeSetDevSpInfoComplete.onNativeSetDevSpInfoComplete();
	};

	public void setNativeSetDevSpInfoCompleteListener(tdxNativeSetDevSpInfoCompleteListener listener){
		mNativeSetDevSpInfoComplete = listener;
	};
}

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

/**
 * App-wide holder of SDK state and settings, reached through getInstance(), which creates the
 * shared instance on first use and returns it afterwards.
 */
public class tdxAppFuncs implements ITdxAppCoreInterface {
    private static tdxAppFuncs singleInstance = null;

    private boolean mbTdxSdkInited =false;

    public static tdxAppFuncs getInstance() {
        if (singleInstance == null) {
            singleInstance = new tdxAppFuncs();
        }
        return singleInstance;
    }

    /**
     * Returns the same shared instance as getInstance(), typed as the interface.
     */
    public static ITdxAppCoreInterface getAppCoreInInstance() {
        if (singleInstance == null) {
            singleInstance = new tdxAppFuncs();
        }
        return singleInstance;
    }

    public boolean mThirdPerMissionFlag = false;

    private int mPhoneNetWorkState = 0;

    private static final int KEY_APPUSESDCARD = 0;
    private static final int KEY_APPUNUSESDCARD = 1;
    private static final int KEY_APPUSESDCARDIFPERMIT = 2;

    private int mUpdateFlag = 0;

    /**
     * Always holds one of the three KEY_ values, so exactly one of IsUseSDCardFlag,
     * IsUnUseSDCardFlag and IsUseSDCardIfPermitFlag is true.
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
     * Created on first request; later calls return the same observable.
     */
    public tdxServiceConnObservable GetServiceConnObservable(){
        if (mtdxServiceConnObservable == null){
            mtdxServiceConnObservable = new tdxServiceConnObservable();
        }
        return mtdxServiceConnObservable;
    }

    /**
     * Runs once per instance. The flag is set before any work, so a repeat call returns at once,
     * even after ExitTDXSdk. The context is stored before the core is built, and the OEM listener
     * is registered before InitData runs. The four ints and the boolean are passed to
     * tdxAndroidCore unchanged.
     */
    @Override
    public void InitTDXSdk(final Context context, int i, int i1, int i2, int i3, boolean z,
                           final ITdxAppCoreInterface.tdxSdkInitOverListener listener) {
        if (mbTdxSdkInited) {
            return;
        }
        mbTdxSdkInited = true;
        SetContext(context);
        SetTdxAndroidCore(new tdxAndroidCore(context, i, i1, i2, i3, z));
        SetOemInitListener(new tdxOemInitListener() {
            @Override
            public void onCopyFileFinish() {
                // tdxTx starts before the caller's listener hears that init is over.
                tdxTx.StartWork(context);
                if (listener != null) {
                    listener.onSdkInitOver();
                }
                // Network state defaults to 0 when the config has no such entry.
                mPhoneNetWorkState = GetQsCfgIntFrame("NetWorkState", 0);
                // 高级版时按配置放大字体
                Float fontRate = tdxTransfersDataTypeUtil.GetParseFloat(tdxAppFuncs.getInstance()
                        .GetQsCfgStringFrame("AdjustFontRate", "1.0"), Float.valueOf(1.0f));
                // Fonts are enlarged only in the senior edition and only for rates above 1.0. For
                // example, "1.2" calls AdjustFontRate(1.2, 1), while "0.9" leaves fonts alone. 1.0
                // is passed as the parse default.
                float fRate = fontRate;
                if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1 && fRate > 1.0) {
                    AdjustFontRate(fontRate, GetSeniorEditionFlag());
                }
            }
        });
        InitData(context);
    }

    /**
     * Modules and views are torn down before the core exits. mbTdxSdkInited stays true, so
     * InitTDXSdk will not run again on this instance.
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
     * Notifies registered modules in list order and skips null entries, then drops the screen
     * listener and keyboard. The core must already be set, as InitTDXSdk does, because OnDestroy
     * is called on it unconditionally.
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

    public void SetContext(Context context) {
        mContext = context;
    }

    /**
     * Static, so it is shared by every tdxAppFuncs instance, not only the singleton.
     */
    private static HashMap<Integer, Object> mDialogMap;

    private Context mContext;
    private tdxAndroidCore mAndroidCore;
    private RootView mRootView;
    private tdxCreateKeyBoardListener mCreateKeyBoardListner;

    public interface tdxCreateKeyBoardListener {
        public tdxKeyBoardView onCreateKeyBoard();
    }

    private ITdxRegWebManagerInterface mRegWebManager;
    private ITdxQsProxy mITdxQsHqProxy;
    private ITdxQsProxy mITdxQsJyProxy;
    private ITdxItemClickInterface mTdxItemInfoClickProcess;

    private HashMap<String, Boolean> mH5TradeQsIdMap;
    private HashMap<String, Boolean> mOemTradeQsIdMap;

    private IRadioWebManageInterface mRadioWebManager;


    private ArrayList<tdxModuleInterface> mListModuleInterDelay;

    /**
     * Held weakly so this long-lived object does not keep the activity alive.
     */
    private WeakReference<Activity> mMainActivity;


    private tdxServiceConnObservable mtdxServiceConnObservable;
    protected MsgServiceManager mServiceManager;
    private String networkType = "";

    private String mHqcfgFolderName = "hqcfg";

    private UIViewManage mViewMan = null;

    private AnimationDrawable mAnimationDrawable;
    private DisplayMetrics mDm;
    public HashMap<String, Object> mWeakObjCache;

    private String mUserDataPath = null;

    private boolean mIsPortrait = true;

    public String mNewImFile = "";

    /**
     * Built on first use and cached; later calls return the same path.
     */
    public String GetNewImFile() {
        if (TextUtils.isEmpty(mNewImFile)) {
            MkdirNewImFile();
        }
        return mNewImFile;
    }

    private void MkdirNewImFile() {
        // The path ends in "/UserImage/" with a trailing slash, so callers can append a file name
        // directly. The directory is created if it does not exist.
        String szPath = tdxStaticFuns.GetSDPath(mContext);
        String szNewFilePath = szPath + "/UserImage/";
        File filePath = new File(szNewFilePath);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        mNewImFile = szNewFilePath;
    }

    private String mPhoneNo = null;

    private JSONObject mJsHqggJyBSData = null;
    private JSONObject mJsHqggJyXDInfo = null;

    private boolean mbTopBarPopState = false; // 用来记录顶部菜单是否发生了弹出

    // 用于记录当前的QsId
    private int mCurQsId = 999;

    protected UILayoutManage mUILayoutManage = null;

    private boolean mHasCheckAllScreen;
    private boolean mIsAllScreenDevice;
    private boolean mbFTVersion = false;
    public static final int RIDT_OID = 1; // 使用OID标识
    public static final int RIDT_TDXID = 2; // 使用TDXID标识
    private boolean mbUseZLDHVersion = false;
    private boolean mbUseDomainCol2 = false;

    private int mMsgNreadNum = 0;

    private String mSzWebPage = null;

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

    public static final String APPNAME_DJZQ = "DJZQ";
    public static final String APPNAME_ZDDJ = "ZDDJ";

////////////////缩放相关////////////////////////////////

    private final static int APP_BZWIDTH = 1024;
    private final static int APP_BZHEIGHT = 600;
    public final static float PHONEFONT_NOMAL = 23.0f;
    public final static float PADFONT_NOMAL = 15.5f;
    //返回真实宽度的水平比例因子
    private float mHRate = 1.0f;
    //返回真实高度的垂直比例因子
    private float mVRate = 1.0f;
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
     * Passing null clears the view without sending a notify. Otherwise the long-screen rate is
     * sent to the new view as text, e.g. 1.0f becomes "1.0".
     */
    public void SetRootView(RootView rootView) {
        mRootView = rootView;

        if (rootView != null) {
            tdxParam para = new tdxParam();
            para.setTdxParam(0, 1, mfLongScreenAddjustRate + "");
            mRootView.OnViewNotify(8257, para);
        }
    }

    private tdxWebViewCtroller mWebViewCtroller = null;
    private Handler mWebViewCtrollerHandler;
    private ITdxAppCoreInterface.tdxCreateWebviewPostMsgListener mtdxCreateWebviewPostMsgListener = null;

    /**
     * The handler and controller are created lazily on the calling thread, and the controller
     * keeps mContext from that moment, so SetContext must run before the first call. The call
     * itself runs later on the main thread, so this method returns before the listener fires.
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
     * Like the call above, but it runs with the given context and then restores the previous one.
     * A null context keeps the current one. Calls posted to the main looper run one at a time, so
     * none of them sees the swapped context.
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
                    if(context != null){
                        mWebViewCtroller.setContext(context);
                    }
                    mWebViewCtroller.TdxFuncCall(tdxMark,tdxFuncName,tdxFuncParam,listener);
                    mWebViewCtroller.setContext(lastContext);
                }
            }
        });
    }

    /**
     * Argument order differs from the parameters: the name comes first, an empty string is
     * inserted fourth, and tdxMark is passed fifth.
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
     * Returns the same controller used by the posted calls, creating it with mContext if needed.
     */
    tdxWebViewCtroller getWebController() {
        if (mWebViewCtroller == null){
            mWebViewCtroller = new tdxWebViewCtroller(mContext,tdxAppFuncs.getInstance().GetHandler(),null);
        }
        return mWebViewCtroller;
    }

    // 定义 屏幕显示模式
    public static final int SHOWMODE_NOSUP = 0;     // 系统采用不支持放大字体时的显示模式
    public static final int SHOWMODE_SMALL = 1;     // 系统采用小字体模式时的显示模式
    public static final int SHOWMODE_NARMOL = 2;    // 系统采用正常字体模式时的显示模式
    public static final int SHOWMODE_LARGE = 3;     // 系统采用大字体模式时的显示模式
    public static final int SHOWMODE_HUGE = 4;      // 系统采用超大字体模式(绝对大)时的显示模式

    // 定义 内部放大字体类型
    private static final int NDK_FONT_TYNY = 1;      // 精简模式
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
    public final static int SCREEN_LANDSCAPE = 11;
    public final static int SCREEN_AUTO = 12;
    public static final int APP_LAYOUTSTYLE_PHONE = 1; // 手机版
    public static final int APP_LAYOUTSTYLE_PAD = 2;   // Pad 版
    public static final int NDK_SETNETSTATE = 15; //设置当前网络环境状态
    public static final int NDK_SETATTACHEVENTBUSUITHREAD = 17;
    private int mBottomSwitchTradeFlag = 0;
    public static final String FIXEDGROUP_ZXG = "zxg";
    public final static int ANDROID_DEFAULT = 9;
    public final static int ANDROID_DEFAULTBOLD = 10;
    public static final String APPCFG_WEBROOT = "webApp/app/";

    // 字体类型
    public static final int FF_EFFRAHEAVY = 0;
    public static final int FF_EFFRABOLDITALIC = 1;
    public static final int FF_EFFRAHEAVYITALIC = 2;
    public static final int FF_EFFRAITALIC = 3;
    public static final int FF_EFFRALIGHTITALIC = 4;
    public static final int FF_EFFRALIGHT = 5;
    public static final int FF_EFFRAMEDIUMITALIC = 6;
    public static final int FF_EFFRAMEDIUM = 7;
    public static final int FF_EFFRA = 8;

    public static boolean HP_HIDE_ZXGLIST = true;

    public static final int KCSHGS_420 = 420;
    public static final int KCSHGS_560 = 560;
    public static final int KCSHGS_700 = 700;

    // 配置文件路径
    public static final String PATH_DRFSTCFG = "syscfg/drfstcfg.ini";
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

    public static final int TYPE_ZST = 0;
    public static final int TYPE_FXT = 1;

    private boolean mJyMushQsVersion = false;
    private String mTdxDefaultFontsName = "";
    private Typeface mTdxDefaultTypeface = null;
    private boolean mbReconnecL2HqFlag = false;
    private ArrayList<String> mMsTradeWhiteList = null;

    private boolean savedInstanceFinishFlag = false;
    private boolean mbUserFeedbackOpenFlag = true;     //意见反馈开关
    private int mLayoutStyle = APP_LAYOUTSTYLE_PHONE;   // 默认是手机版
    private int mLabelWidth = 125;
    private boolean mbPmdOnOff = true;
    private int mGpdmLen = 6;
    public static final int STKMODE_AB = 0;
    public static final int STKMODE_XG = 1;
    public static final int STKMODE_QH = 2;
    private int mStkMode = STKMODE_AB;

    private ArrayList<LmTabNReadInfo> mszNreadList = null;
    private int mIsTranslucentStatus = 0;  //系统透明标题是否启用
    private Intent mLocalIntent = null;
    private String mCurVersionStr = "";

    private boolean mBackKeyOrAutoBack = false;

    private int mLayoutOrientation = SCREEN_LANDSCAPE; //屏幕的显示方向

    public static final int NO_LEVEL2 = 0;
    public static final int TDX_LEVEL2 = 1;
    public static final int SZ_LEVEL2 = 2;
    // Level2等级 0:无level2
    //             1：通达信level2
    //             2：深圳level2
    private int mbIsLevel2Flag = NO_LEVEL2;     //Level2 标志

    private boolean mbIsSSGGFlag = false;    //深圳公告标志
    private boolean mbIsSSMGFlag = false;    //深圳级别明细标志

    List<String> authorityList = new ArrayList<String>();

    private int mMarginLeft = 10; //左边距离
    private int mMarginRight = 10; //右边距离
    private int mMarginTop = 12; //上边距离
    private int mMarginButtom = 12; //下边距离

    private Display mDisplay = null;


    private int mHeight = 0; //当前屏幕的高度
    private int mWidth = 0;   //当前屏幕的宽度
    private int mDevDpi = 320;   //设备的dpi
    private float mfDensity = 2.0f;

    private int mStateTitleHeight = 0;
    private int mWindowHeight = 0;
    private int mKeyboardHeight = 0;
    private int mCtrlHeight = 60;
    private int mTopBarHeight = 60;    //顶部栏高度
    private int mBottomBarHeight = 75; //底部栏高度
    private int mHomeListHeight = 130; //栏目列表高度
    private int mDlgTopHeight = 60;
    private int mDlgBottomHeight = 60;
    private int mMainViewWidth = 325;
    private float mFontRate = 1.0f;
    /**
     * This value is sent to the root view each time SetRootView receives a non-null view.
     */
    private float mfLongScreenAddjustRate = 1.0f;   //长屏调整比例
    private int mShowMode = SHOWMODE_NARMOL;    // 默认屏显模式为正常模式
    private boolean mbOemMode = false;
    private Window mWindow = null;
    private float mOldFontRate = 0;
    private int mUIConfigQsid = 0;

    private boolean mInited = false;

    private WeakReference<Activity> mBaseActivity = null;
    private tdxOemInitListener mOemInitListener = null;
    private tdxReadyOemInitListener mtdxReadyOemInitListener = null;
    private tdxOemInitListener mFrameWorkInitListener = null;
    private boolean bSetStkModeFlag = false;
    private float mNormalSize = 16.0f;
    private float mPaintNormalSize = 16.0f;
    private int mQuickJyKeyboardHeight = 0;
    private tdxKeyBoardView mTdxKeyBoard = null;
    private HashMap<String, String> mWebInfoMap = new HashMap<String, String>();

    protected boolean mbUseFrameCfgV3 = true;
    private int mDyzxOpenFlag = 0;

    public boolean mAppDebugFlag = false;
    public boolean mUsePrivacyPolicyFlag = false;  //是否使用隐私策略

    private boolean mbAppRuningFlag = true;

    private static final String KEY_FILESYNCFLAG = "EnableFileSyncFlag";
    private static final String KEY_JOINUSERPLANFLAG = "EnableJoinUserPlanFlag";  //用户计划加入开关
    private static final String KEY_SENIOREDITIONFLAG = "SeniorEditionFlag";   //高级版标志
    private static final String KEY_SYTABCLICKFLAG = "EnableSYTabClickFlag";   //首页标签点击标志

    private int mGGJumpMode = -1;
    private boolean mbUseMachineInfoExFlag = false;
    private boolean mbUseMachineDevInfo = false;
    private String mstrOemUMPN = "";
    private String mstrOemRMPN = "";
    private String mL2OemBS = ""; //level2的标识

    private boolean mbCpImgToSdFlag = true;

    public HashMap<String, String> mtdxWebCacheDataMap = null;


    /**
     * The default push-message class, used until it is replaced.
     */
    private Class<?> mPushMsgClass = tdxRecPushMsg.class;

    private int mAppStatus = 1;//默认为运行时状态

    private boolean mbUseZxSession = false;

    private boolean mbUseAssetsFlag = false;   //是否使用资源目录 默认为不使用

    /**
     * GGVIEWSTYLE_INVALID (-1) marks the style as not chosen yet.
     */
    private int mGGViewStyle = GGVIEWSTYLE_INVALID;
    public static final int GGVIEWSTYLE_INVALID = -1;
    public static final int GGVIEWSTYLE_L1 = 0;    //低版本
    public static final int GGVIEWSTYLE_L2 = 1;    //高版本

    private tdxSharedReferences mtdxSharedPreference = null;

    private boolean mbUseUMengShareFlag = false;   //是否使用友盟分享

    String mstrDChannel = "";
    IniReaderNoSection mQdChannelIniReader = null;
    private boolean mbActivityChangedFromSysFlag = false;   //activity 是否由系统操作

    private String crashReportID = "";

    boolean mSelectJjTab = false;

    private boolean isInVideoLandscape = false;

    private tdxNativeSetDevSpInfoCompleteListener mNativeSetDevSpInfoComplete = null;

    /**
     * Order of registration is the order onDestroy calls tdxModuleExit.
     */
    private ArrayList<tdxModuleInterface> mListModuleInterFace = new ArrayList<tdxModuleInterface>();
    private HashMap<String,tdxModuleInterface> mHashMapInterface = new HashMap<String,tdxModuleInterface>();

    /**
     * Reaches the tdxTx engine through its static field, not through any state held here.
     */
    @Override
    public tdxTxInterfaceV2 GetTxHandler(){
        return com.syvitix.tdxTx.tdxTx.mtdxTxEngine.GetSessionMgrProtocol();
    }

    private tdxOnMsgProcessImp.tdxMsgHandleObserver mMsgHandleObserver = new tdxOnMsgProcessImp.tdxMsgHandleObserver();
    public tdxOnMsgProcessImp.tdxMsgHandleObserver GetTdxMsgHandleObserver(){
        return mMsgHandleObserver;
    }
    public void AddMsgProcessListener(tdxOnMsgProcessImp.OnTdxMsgHandleListener listener){
        mMsgHandleObserver.AddOnTdxMsgHandleListener(listener);
    }

    /**
     * Public, so a direct call makes an instance separate from the shared one returned by
     * getInstance().
     */
    public tdxAppFuncs() {
        mtdxWebCacheDataMap = new HashMap<String, String>();
        mbUnUseSDCardFlag = KEY_APPUSESDCARD;
    }

    /**
     * Pairs a column id with its unread count.
     */
    public static class LmTabNReadInfo {
        public LmTabNReadInfo(String mColId, int n) {
            this.mColId = mColId;
            this.nRead = n;
        }

        public String mColId;
        public int nRead;
    }

    /**
     * InitTDXSdk registers one of these to start tdxTx, report init completion and apply the font
     * rate once file copying finishes.
     */
    public interface tdxOemInitListener {
        void onCopyFileFinish();
    }

    public interface tdxNativeSetDevSpInfoCompleteListener{
        void onNativeSetDevSpInfoComplete();
    }

    public interface tdxReadyOemInitListener {
        void onReadyCopyFileFinish();
    }
}

package com.syvitix.AndroidCore;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class tdxAppFuncs implements ITdxAppCoreInterface {
    public static boolean HP_HIDE_ZXGLIST = true;    // 行情隐藏自选股列表，true，表示隐藏
    private tdxAndroidCore mAndroidCore;
    private AnimationDrawable mAnimationDrawable;      // 旋转动画，全局变量
    private  int mPhoneNetWorkState = 0;
    protected MsgServiceManager mServiceManager;
    private RootView  mRootView;
  private float   mHRate = 1.0f;
  private float   mVRate = 1.0f;

  private ArrayList<String> mMsTradeWhiteList = null;
    private  int   mGpdmLen = 6;                  // 代码长度
    private  int   mStkMode = 0;                    // 代码类型
    private boolean mbIsSSGGFlag = false;
    private boolean mbIsSSMGFlag = false;

    // 权限模块
    List<String> authorityList = new ArrayList<String>();

    private   int mMarginLeft = 10;             // 左间距：10像素
    private   int mMarginRight = 10;            // 右间距：10像素
    private   int mMarginTop = 12;              // 上间距：12像素
    private   int mMarginButtom = 12;           // 下间距：12像素

    private Context       mContext;
    private Display         mDisplay = null;              // 显示
    private int             mHeight  = 0;                 // 高
    private int             mWidth   = 0;                 // 宽
    private int             mDevDpi  = 320;                    // 设备像素密度
    private float           mfDensity = 2;                // 设备密度
    private int             mStateTitleHeight = 0;        // 状态栏标题高度
    private int             mMainViewWidth = 325;         // 主界面宽度(手机:设备宽度,PAD:PAD主界面宽度)
    private float           mFontRate = 1.0f;             // 字体缩放比率
    private float           mfLongScreenAddjustRate = 1.0f;             // 折叠屏长屏幕字体调整系数
    private int             mShowMode = 2;                // 当前显示模式(0-4)

    private boolean         mbOemMode = false;            // OEM进入模式
    private static HashMap<Integer, Object>   mDialogMap;             // Dialog Map缓存
    private Window          mWindow = null;               // 当前窗口

    private float mOldFontRate = 0.0f;
    private boolean mInited = false;   // 是否初始化成功
    private WeakReference<Activity> mBaseActivity = null;
    private tdxOemInitListener mOemInitListener = null;
    private tdxReadyOemInitListener mtdxReadyOemInitListener = null;
    private tdxOemInitListener mFrameWorkInitListener = null;
    private boolean bSetStkModeFlag = false;

    public interface tdxReadyOemInitListener {
        public void onReadyCopyFileFinish();
    }

    public interface tdxOemInitListener {
        public void onCopyFileFinish();
    }

    private WeakReference<Activity> mMainActivity;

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

    public boolean IsSSGGLogin() {
        if (mRootView != null) {
            // Once a root view exists, its state flag wins and the locally set flag is ignored.
            return mRootView.GetXtState(28) == 1;
        } else {
            return this.mbIsSSGGFlag;
        }
    }

    public void SetSSMGFlag(boolean mbFalg) {
        this.mbIsSSMGFlag = mbFalg;
    }

    public boolean IsSSMGLogin() {
        if (mRootView != null) {
            // Same precedence as IsSSGGLogin: the root view state overrides the local flag.
            return mRootView.GetXtState(27) == 1;
        } else {
            return this.mbIsSSMGFlag;
        }
    }

    public void addAuthorityCode(String code) {
        authorityList.add(code);
    }

    public boolean containsAuthority(String code) {
        boolean isContains = false;
        for (String str : authorityList) {
            // This is a substring match. "A1" matches a stored "A12", and an empty code matches
            // any entry. An empty list gives false.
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
        return GetQsCfgStringFrame("ZXHTTPSSITE", "");
    }

    /*********************************************************************
     function:    GetMarginButtom
     param:       无
     return:      界面的下边距
     *********************************************************************/
    public int GetMarginButtom() {
        // Margins scale by the rates and truncate. For example, 12 at 1.5 gives 18.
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

    public void InitData(Context context) {
        mbOemMode = false;
        if (context instanceof Activity) {
            mMainActivity = new WeakReference<Activity>((Activity) context);
        }
    if (context instanceof Activity) {
      setWindow(((Activity) context).getWindow());
    }

        // Pad style skips initialisation here, so it must be triggered elsewhere.
        if (!tdxAppFuncs.getInstance().IsPadStyle()) {
            tdxAppFuncs.getInstance().InitTdxAppFuncs();
        }
    }

    public void InitTdxAppFuncs() {
        // The flag is set before any work, so a failure later in this method is never retried.
        if (mInited) return;        // 如果使用单例模式，初始化之后不再初始化
        mInited = true;
        tdxColorSetV2.InitInstance(mContext);
        tdxSizeSetV2.InitInstance(mContext);

        if (mDisplay == null) mDisplay = ((WindowManager) mContext. getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
        // mHeight always holds the longer side and mWidth the shorter, whatever the orientation.
        // For example, 2340 x 1080 gives mHeight 2340.
        mHeight = (dm.heightPixels > dm.widthPixels) ? dm.heightPixels : dm.widthPixels;
        mWidth = (dm.heightPixels > dm.widthPixels) ? dm.widthPixels : dm.heightPixels;
        mDevDpi = dm.densityDpi;
        mfDensity = dm.density;
        if (IsPhoneStyle()) {
            mMainViewWidth = mWidth;
        } else {
            // The pad main view scales 325 pixels at a width of 1024. It uses the current
            // orientation's widthPixels, so 2048 gives 650.
            mMainViewWidth = 325 * dm.widthPixels / 1024;
        }
        // The show mode and rates must be set before the native font properties and the dialog
        // screen info, which both read them.
        SetShowMode(mWidth, mHeight);
        SetNdkProperty();

        tdxDialogPosMan.initScreenInfo(mContext, mMainViewWidth, mWidth, mHeight, mHRate, mVRate);

        if (!this.IsOemMode()) {
            AutoLockJy(mContext);
        }
        if (mDialogMap == null) {
            mDialogMap = new HashMap<Integer, Object>();
        }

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

    public String getTopActivity(Context pContext) {
        if (pContext == null) return "";
        ActivityManager am = (ActivityManager) pContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return "";
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Only the top task is requested. When none is reported, "" is returned.
        return tasks == null || tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
    }

    public void onCopyFileFinish() {
        this.SetJniJoinUserPlayFlag();

        if (getInstance().IsPhoneStyle()) {
            getInstance().SetPhoneConfig(mHeight);
        } else {
            getInstance().SetPadConfig(mHeight);
        }

        SetModuleActions("tdxFrameworkModule", "CopyFileFinish", "", null);

        // Listeners fire in a fixed order: ready, framework, then OEM. All of them fire before the
        // broker ID and service manager are set up.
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

        // A saved broker ID overrides the configured QSID default.
        int curqsid = settings.getIntValue("curqsid", getInstance().GetQsCfgIntFrame("QSID", 0));
        getInstance().SetCurQsID(curqsid);

        // 获取手机网络类型
        mPhoneNetWorkState = GetQsCfgIntFrame("NetWorkState", 0);

        SetModuleActions("CopyFileFinish", "", null);

        getInstance().InitHpZxgListState();     // 初始化行情自选股列表状态
        tdxXwtjUtil.getInstance().readTdxAnalyseMap();

        // Third-party push is used only when it is configured and its module is present. Otherwise
        // the default service manager starts.
        if (getInstance().GetQsCfgIntFrame("USETHIRDPUSH", 0) != 0 && QueryTdxModuleInterface("tdxThirdPushMODULE") != null) {
            if (mServiceManager == null) createServiceManager();
        } else {
            getInstance().InitServiceManager();
        }

        tdxUnitManage.InitInstance(mContext);
        // The whitelist is parsed only on the first call, and later calls keep it. split keeps
        // empty entries between commas but drops trailing ones.
        if (mMsTradeWhiteList == null) {
      mMsTradeWhiteList = new ArrayList<String>();

      String strTmp = getInstance().GetQsCfgStringFrame("TRADEHSREPLACEDIR", "");
      if (!TextUtils.isEmpty(strTmp)) {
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

    public void checkNetworkInfo() {
        if (tdxAppFuncs.getInstance().GetRootView() != null) {
            tdxAppFuncs.getInstance().GetRootView().checkNetworkInfo();
            // The root view is refreshed even before privacy consent, but the IPv6 notice is sent
            // only after consent.
            if (!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(mContext)) {
                return;
            }
            int nRet = 0;
            // The notice carries "1" when IPv6 is usable and "0" otherwise.
            if (GetTdxAndroidCore().IsCanUseIPv6()) nRet = 1;
            tdxParam param = new tdxParam();
            param.setTdxParam(0, 0, "" + nRet);
            tdxAppFuncs.getInstance().GetRootView().OnViewNotify(268464189, param);
        }
    }

    protected void SetStkModeEx(int nVal, boolean bSetVal) {    // 代码类型
        // Only the first call with bSetVal true takes effect, and every later call returns here.
        if (bSetStkModeFlag) return;
        if (bSetVal) {
            bSetStkModeFlag = true;
            // Mode 1 uses 5-digit codes, mode 2 uses 6 digits, and any other value is stored as
            // mode 0 with 6 digits.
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

    public void SetStkMode(int nVal) {
        SetStkModeEx(nVal, true);
    }

    public void InitHpZxgListState() {
        // Any nonzero value, including the default 1, hides the list.
        int vnVal = GetQsCfgIntHQ("HPHIDEZXGLIST", 1);
        if (vnVal == 0) {
            HP_HIDE_ZXGLIST = false;
        } else {
            HP_HIDE_ZXGLIST = true;
        }
    }

    /**
     * A pad needs both a large screen layout and a diagonal of at least 9 inches. For example,
     * 1600 x 2560 at 320 dpi is 5 by 8 inches, about 9.4 diagonal.
     */
    private boolean IsPad() {
        if (mDisplay == null || mContext == null)    return false;

        boolean isLargeScreen = false;
        if (mContext.getResources() != null && mContext.getResources().getConfiguration() != null) {
            isLargeScreen = (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }

        DisplayMetrics dm = new DisplayMetrics();
        mDisplay.getMetrics(dm);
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
     * mOldFontRate is captured on the first call only. Enlarging is allowed one step above it, and
     * shrinking only undoes that step. With old 1.0 and rate 1.1, enlarging gives 1.1, a second
     * enlarge stays at 1.1, shrinking returns 1.0, and a further shrink stays at 1.0. The checks
     * use exact float equality.
     */
    protected void AdjustFontRate(Float rate, int mode) {
        if (mOldFontRate <= 0)
            mOldFontRate = mFontRate;

        if (mode == 0) {    // 字体变小
            // Shrinking with a rate above 1 is neutralised unless the current rate is exactly old
            // times rate.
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
        // The notification carries the long-screen adjust rate, not mFontRate.
        pParam.setTdxParam(0, 1, "" + mfLongScreenAddjustRate);
        mRootView.OnViewNotify(8257, pParam);
    }

    /**
     * Rates are based on 480. A landscape size with an aspect ratio below 1.425 uses width / 1.77,
     * so 1600 x 1200 gives about 1.88. Otherwise 1920 gives 4.0. Pads halve the result.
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
     * Callers pass the short side as width and the long side as height, so the thresholds below
     * depend on the long side. For example, 2340 gives mode 4.
     */
    private void SetShowMode(int width, int height) {
        if (getInstance().IsPhoneStyle()) {   // 手机版处理
            int maxSideLen = TdxFoldingScreenUtil.getSingleInstance().processMaxRatio(height, width);
            // This must run before SetNdkProperty, which reads the mFontRate set here.
            ProcessPhoneFontRate();
            mHRate = ((float) maxSideLen) / 480; // 适配布局标准按 480 计算
            mVRate = ProcessRate(maxSideLen, height);
            // On phones the horizontal and vertical rates always end up equal.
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
            // On pads the font rate is the long side over 600 and the layout rates are the short
            // side over 1024. For example, 1200 x 1920 gives 3.2 and about 1.17.
            mFontRate = ((float) height) / 600;
            mHRate = ((float) width) / 1024;
            mVRate = mHRate;
            // PAD小屏处理
            if (width < 800 && height < 480) {
                // Very small pads shrink both layout rates by a further 0.75.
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

    public int GetHeightByWebPX(int nHeight) {
        // Rounds to the nearest pixel. For example, 10 at density 2.75 gives 28.
        return (int) (nHeight * mfDensity + 0.5);
    }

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
        // A title height below 3, or above one twentieth of the longest side, is treated as
        // invalid and replaced by 3.75 percent of it. For example, 2400 gives 90.
        if (statusTitle < 3 || maxRealSide / 20 < statusTitle)
            statusTitle = (int) (maxRealSide * 0.0375);

        int screenHeight = maxRealSide - statusTitle;
        // The font rate starts as the usable long side over 800. For example, a 2400-pixel long
        // side with a 90-pixel title gives 2310 / 800 = 2.8875.
        float factor = (float) (screenHeight / 800.0);
        float extraRate = 1.85f;
        int newScreenHeight = screenHeight;
        mFontRate = factor;

        // Above 1.85 the screen counts as wide, and the rate becomes sqrt(height * maxSideLen /
        // 384000). For example, 2310 and 1080 give about 2.55.
        if (extraRate < factor) { // 宽屏手机，重新计算字体比率
            factor = (float) Math.sqrt(newScreenHeight * maxSideLen / (1920.0f * 200));
            // 长屏时按最短边的比率计算内容高度
            float contentRate = 2.1705f;
            // When the long side is more than 2.1705 times maxSideLen, content height is rebuilt
            // from maxSideLen times a ratio tiered at 720 and 1080, so extra length does not
            // enlarge fonts.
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
        // Positive values are pixels scaled by mVRate and rounded up. Values strictly between
        // -0.9999 and -0.0001 are fractions of the usable height. Everything else, including 0,
        // returns 0.
        double dValue = (double) fValue;
        if (0 < fValue) {
            return (int) Math.ceil(fValue * mVRate);
        } else if (-0.9999 < dValue && dValue < -0.0001) {
            int nRealHeight = GetAppHeight() - mStateTitleHeight;        // 修改手机高度为实际的可控屏幕高度
            float fValueCalc = nRealHeight - getInstance().GetTopBarHeight() - getInstance().GetBottomBarHeight();
            float fRatio = fValueCalc / (float) GetWidth();
            // When content height over width exceeds 1.715, the fraction is reduced by 1.715 /
            // ratio. The result is made positive with abs because the fraction is negative. For
            // example, -0.5 of 2000 gives 1000.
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
        // Nothing is shown when the app is not running or the message is empty.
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
        // 0 is short and 1 is long, matching Toast's duration constants.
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
        // Mobile is checked before Wi-Fi, so when both are active the result is 1. With no active
        // network the result is -1, not 0. 0 means an active network that is neither mobile nor
        // Wi-Fi.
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

    protected void SetNdkProperty() {
        // Properties 1 to 11 are base font sizes scaled by mFontRate. Phone and pad use different
        // bases.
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
     * Rounds up, so 10 at 1.55 gives 16.
     */
    public int GetValueByVRate(float value){
        return (int) Math.ceil(value * mVRate);
    } // 向上取整

}

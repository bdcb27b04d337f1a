package com.syvitix.tdxframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import com.syvitix.Android.tdxPrivacyPolicyController;
import com.syvitix.Android.tdxVersionController;
import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.RootViewFramework;
import com.syvitix.AndroidCore.UIViewManageReal;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessJy;
import com.syvitix.AndroidCore.tdxRadioWebManager;
import com.syvitix.AndroidCore.tdxRegWebManager;
import com.syvitix.DialogView.tdxLoadingDialogSingle;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxSkinMan;
import com.syvitix.databaseutil.TdxLastingDBUtil;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.TdxPopwindowUtil;
import com.syvitix.tdxUtil.TdxRunWebViewUtil;
import com.syvitix.tdxUtil.TdxWebcallInterceptorChain;
import com.syvitix.tdxUtil.tdxPushMsgProcessUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxZcInterfaceUtil;
import java.util.Map;

public class tdxFrameworkInterface implements tdxModuleInterface {

    static {
        // Runs once when the class loads, so the root view class is set before any module instance
        // is created or initialised.
        tdxAndroidCore.SetRootViewName(RootViewFramework.class);
    }

    private Context mContext;
    private ITdxAppCoreInterface mTheAppCoreIn;
    private tdxUIFrameworkIn mFrameworkIn;
    private boolean mbInited = false;
    private boolean mInitTdxFrameWorkFlag = false;
    private tdxZcInterfaceUtil mtdxZcInterfaceUtil = null;
    private Map<String, String> encodeBitmapMap = null;
    private tdxSharedReferences mWxSp;
    private tdxLoadingDialogSingle mWebCallLoadingDlg;
    private tdxZdyListViewClickProcess mTdxZdyListViewClickProcess;
    private tdxPushMsgProcessUtil mtdxPushMsgProcessUtil;

    private String mState;
    private Map<String, WxTest> mOnSaveMap;

    private Bitmap mWXBitmap;

    /**
     * 版本号管理控制
     */
    private tdxVersionController mTdxVersionController;

    /**
     * 协议同意控制
     */
    private tdxPrivacyPolicyController mtdxPrivacyPolicyController;

    private Handler mQueryUpdateHandle = null;
    private int mQueryUpdateTime = 0;
    private final int MAX_QUERYUPDATETIME = 16;

    private boolean mbInLoginPhoneNo = false;

    private TdxWebcallInterceptorChain mTdxWebcallInterceptorChain;

    @Override
    public void tdxModuleInit(ITdxAppCoreInterface theAppCore, final Context context) {
        mContext = context;
        mTheAppCoreIn = theAppCore;
        tdxAppFuncs.getInstance().SetViewManage(new UIViewManageReal(mContext));
        tdxAppFuncs.getInstance().RegiterModuleInterface("tdxFrameworkModule", this);
        UIViewManageReal.RegisterClass();
        // An existing framework object is kept if init runs again; only the first call creates
        // one.
        if (mFrameworkIn == null)
            mFrameworkIn = new tdxUIFrameworkIn();
        tdxRegWebManager regWebManager = new tdxRegWebManager(mContext, theAppCore);
        tdxAppFuncs.getInstance().RegiseterWebManager(regWebManager);
        tdxRadioWebManager radioMan = new tdxRadioWebManager(mContext, theAppCore);
        tdxAppFuncs.getInstance().RegiseterRadioWebManager(radioMan);
        mtdxPushMsgProcessUtil = tdxPushMsgProcessUtil.getInstance();

        /** 启动时初始化数据库 **/
        TdxLastingDBUtil.getInstance().initDatabase(mContext);
        // Each init builds a new chain, so interceptors added by an earlier init are dropped. The
        // two are added in the order shown.
        mTdxWebcallInterceptorChain = new TdxWebcallInterceptorChain();

        mTdxWebcallInterceptorChain.addInterCeptor(TdxRunWebViewUtil.getInstance());
        mTdxWebcallInterceptorChain.addInterCeptor(TdxPopwindowUtil.getInstance());
    }

    @Override
    public void tdxModuleExit(Context context) {
        // Closes the database that tdxModuleInit opened, so it is only valid after an init.
        TdxLastingDBUtil.getInstance().closeDatabase();
    }

    @Override
    public String tdxQueryModuleInfo(Context context, String QueryName, String param, Object QueryObj) {
        // Returned unchanged for a null or empty name and for any name not matched below.
        String strRet = "#NoProcess#";
        if (QueryName != null && !QueryName.isEmpty()) {
            // Only this name is matched ignoring case; the others must match exactly.
            if (QueryName.equalsIgnoreCase("GetSDKSkin")) {
                // Falls back to "black" when either the config instance or its current skin is
                // missing.
                if (tdxFrameCfgV3.getInstance() != null) {
                    tdxSkinMan.tdxSkinInfo skin = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo();
                    if (skin != null)
                        strRet = skin.GetSkinDir();
                    else
                        strRet = "black";
                } else
                    strRet = "black";
            } else if (QueryName.equals("tdxGetRegTel")) {
                // Creates the instance lazily with the context stored at init, so init must have
                // run first.
                if (tdxProcessJy.getInstance() == null)
                    tdxProcessJy.InitInstance(mContext);
                strRet = tdxProcessJy.getInstance().GetBindPhone();
            } else if (QueryName.equals("GetStateTitleHegiht")) {
                int height = StatusBarUtil.getStatusBarHeight(mContext);
                // Status bar height as a decimal string, for example 24 becomes "24".
                strRet = String.format("%d", height);
            } else if (QueryName.equals("GetLevel2Limits")) {
                strRet = "" + TdxFunctionUtil.getLevel2Limits();
            } else if (TextUtils.equals(QueryName, "TDXAPI_HqOpenUiZbBf")) {
                tdxProcessHq.getInstance().setMbNeedOpenUiZbBfFlag();
                tdxProcessHq.getInstance().HqOpenUiZbBf();
                // A marker string is returned here rather than query data.
                strRet = "#ProcessED_InHqgg#";
            }
        }
        return strRet;
    }

    public class WxTest {
        String tdxFuncName;
        String tdxFuncParam;
        String tdxCallBack;
        String tdxPageID;
        tdxModuleInterface.tdxModeuleWebCallListener l;
    }


}

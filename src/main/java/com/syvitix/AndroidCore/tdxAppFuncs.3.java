package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide helpers that forward configuration reads and writes, watchlist queries and log writes
 * to the root view as callback messages. Layout, version and message state is kept in fields.
 */
public class tdxAppFuncs implements ITdxAppCoreInterface{

    private RootView mRootView;                               // 消息窗口
    private tdxAndroidCore mAndroidCore;                      //底层组件
    private Context mContext;
    private int mUpdateFlag;                                  // 更新标志

    private String mPhoneNo = null;                           //登入手机号码(如果是手机登陆验证)
    private boolean mbTopBarPopState = false;                 //顶部栏打开关闭状态记录（true为打开，false为关闭）

    private int mMsgNreadNum = 0;                          //未读消息数量

    private String mSzWebPage = null;                      //浏览器URL

    // 屏幕锁定
    private ScreenListener mScreenListener = null;

    // 布局类型：手机(1)，平板(2)
    private int mLayoutStyle = 1;
    private int mLabelWidth  = 125;        // 当前标签宽度

    // Pmd开关状态
    private boolean mbPmdOnOff = true;
    private int mGpdmLen = 6;  // 股票代码长度
    private int mStkMode = 0;   // 市场模式：0 AB股，1 香港
    private ArrayList<LmTabNReadInfo> mszNreadList = null;  // 未读消息
    private int mIsTranslucentStatus =0;

    private Intent mLocalIntent = null;  // 保存初始化Intent，后续有用
    private String mCurVersionStr = "";  // 当前版本
    private boolean mBackKeyOrAutoBack = false;  // 返回键或自动返回标志
    private int mLayoutOrientation = 11;    // 默认是横屏布局(11)，10为纵屏
    private int mbIsLevel2Flag = 0;

    public int IsLevel2Login()
    {
        return mbIsLevel2Flag;
    }

    public void SetLevel2Flag(int level2Flag)
    {
        // The old flag is compared before it is overwritten, so NotifyGgReCreate runs only when
        // the Level2 state actually changes. Moving the assignment above this check would stop the
        // recreate from ever firing.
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
            if (getInstance().GetMsgServiceManager() != null && getInstance().GetMsgServiceManager().GetYhtZhInfo() != null) {
                yhtRight = getInstance().GetMsgServiceManager().GetYhtZhInfo().mszRightEx;
            }
            // 开启Level2时须有权限信息才通知flutter；未开启时总是通知
            if (0 != mbIsLevel2Flag && TextUtils.isEmpty(yhtRight)) {
                return;
            }
            JSONObject msgJsonObject = new JSONObject();
            msgJsonObject.put("HqLevel2", 0 == mbIsLevel2Flag ? "0" : "1");
            msgJsonObject.put("RightEx", yhtRight);
            tdxStaticFuns.notifyAllFlutterView("HqLevelSwitch", msgJsonObject.toString());
        } catch (JSONException e) {
        }
    }

        /**
     * 站点消息存放类
     */
    public static class LmTabNReadInfo
    {
        public String mColId;
        public int    nRead;

        public LmTabNReadInfo(String ColId, int nR)
        {
            mColId = ColId;
            nRead  = nR;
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
        String szReturn = "0";
        if(getInstance().GetRootView() == null)
            return false;

        // A null, empty or "ZXG_ALL" group name is sent as an empty group name.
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
        // Any "1" anywhere in the reply counts as membership.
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
        return IsInZxgGroup("zxg", szStockCode, wMarket);
    }

    /**
     * 该分组内股票个数
     * @param strZxgGroupId
     * @return
     */
    public int GetZxgGroupItemNum(String strZxgGroupId)
    {
        int nZxgNum = 0;
        // A missing group id or root view gives 0 without a query.
        if(strZxgGroupId == null || strZxgGroupId.isEmpty() || getInstance().GetRootView() == null)
            return nZxgNum;

        JSONArray szJsonStocks = new JSONArray();
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetGroupItemNum");
        callBackMsg.SetParam(strZxgGroupId);
        callBackMsg.SetParam(szJsonStocks);
        String szRet = getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
        try {
            // A reply that is not a number counts as zero stocks.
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
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ZXGSTATCHANGE");
        getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
    }

    /**
     * 获取主站点当前的交易登陆的方式
     */
    public int GetMainJyDllx()
    {
        String szDllx = GetQsCfgStringFrame("JYDLLX", "0");

        // These are substring tests checked in the order 0, 1, 2, 3, so the first digit in that
        // order wins. "12" gives 1 and "10" gives 0. A value with none of these digits gives 0.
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
        String sztdxhostType = QueryModuleInfo("query_curjytype", "");

        if(sztdxhostType == null)
            return 0;

        // Matches are exact. A null reply or any value other than 0, 1, 2, 3 or 99 is reported as
        // 0.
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
        // Never returns null; an unset number reads as "".
        if(mPhoneNo == null)
            mPhoneNo = "";

        return mPhoneNo;
    }

    @Override
    public int GetQsCfgIntIM(String szKey, int nValue)
    {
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
        if (secname == null || key == null || filename == null || mRootView == null)
            return defaultint;

        String szReturn = "";

        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetPrivateProfileInt");
        callBackMsg.SetParam(secname);
        callBackMsg.SetParam(key);
        callBackMsg.SetParam(defaultint);
        callBackMsg.SetParam(filename);

        szReturn = mRootView.GetJsonInfo(callBackMsg.GetMsgString());
        try {
            // A reply that is not a valid integer leaves the caller's default in place.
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
        // A null default is returned as is. Otherwise the reply replaces the default unchanged,
        // with no fallback to the default.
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

        // True only means the arguments were non-null. It is also returned when there is no root
        // view and nothing is written.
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
        if (secname == null || key == null || filename == null)
            return false;

        if (mRootView != null)
        {
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("WritePrivateProfileInt");
            callBackMsg.SetParam(secname);
            callBackMsg.SetParam(key);
            // The int is sent in text form.
            callBackMsg.SetParam(mValue+"");
            callBackMsg.SetParam(filename);

            mRootView.GetJsonInfo(callBackMsg.GetMsgString());

        }

        return true;
    }

    public String[] getXYJYLabel(int index, String szKey, String szXYJYDefaultLabels) {
        // split takes a regex, so the bar is escaped. "A|B|C" yields three labels.
        return getInstance().GetTradeCfgStringTradeBase(index, szKey, szXYJYDefaultLabels).split("\\|");
    }

    public String ConvertJT2FT(String mStr)
    {
        String szOut = "";
        if(mStr == null)
            return szOut;

        // Outside the Ft version the input comes back unchanged. A null input always gives "".
        if(!getInstance().IsFtVersion())
            return mStr;

        szOut = mAndroidCore.nativeJT2FT(mStr);
        return szOut;
    }

    //清空搜索历史记录
    public void ClearSearchRecord()
    {
        SharedPreferences mySharedPreferences = mContext.getSharedPreferences("SEARCH_RECORD",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt("RECORD_NUM", 0);
        editor.putString("RECORD_TXT","");
        // commit writes synchronously, so the cleared history is on disk when this returns.
        editor.commit();
    }

    //加密保存密码
    public void SetEncrptPasswd(String szAccount, String szPassword)
    {
        if(szAccount == null || szAccount.isEmpty())
            return;
        if(szPassword == null || szPassword.isEmpty())
            return;

        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SetEncrptPwd");
        callBackMsg.SetParam(szAccount);
        callBackMsg.SetParam(szPassword);
        // Unlike the profile helpers, this does not check mRootView, so it must be set before
        // calling.
        mRootView.GetJsonInfo(callBackMsg.GetMsgString());
    }

    //获取加密保存的密码
    public String GetEncrptPasswd(String szAccount, int index)
    {
        String  szOut = "";
        if(szAccount == null || szAccount.isEmpty())
            return szOut;
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("GetEncrptPwd");
        callBackMsg.SetParam(szAccount);
        callBackMsg.SetParam(index);
        // mRootView must already be set; this method does not check it.
        szOut = mRootView.GetJsonInfo(callBackMsg.GetMsgString());
        return  szOut;
    }

    //自动锁定
    public void AutoLockJy(Context Context)
    {
        // Screen-off locking is set up only in SDK mode 0.
        if(GetTdxAndroidCore().GetSDKMode() != 0)
            return;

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
        tdxSharedReferences mSharedReferences = new tdxSharedReferences(context);
        return mSharedReferences.getIntValue("textsize");
    }

    //保存HP_HINT提示标志
    public void SetTdxHpClickHintFlag(boolean bClickHintFlag)
    {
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
        // If the flag was never saved, the hint defaults to shown.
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
        // Divides pixels by the font scale, e.g. 30 px at scaledDensity 3.0 gives 10.
        return (spVal/mContext.getResources().getDisplayMetrics().scaledDensity * 1.0f);
    }

    /**
     * 日志写文件的等级
     */
    public enum LogInFileLevel {
        LEVEL_ERR,
        LEVEL_WARN,
        LEVEL_NOTICE,
        LEVEL_INFO,
        LEVEL_DEBUG;
        /**
         * Values outside 0..4 map to LEVEL_DEBUG. The constant order must stay as is, because
         * callers pass ordinal() as the numeric level.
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
        // Without a base activity the message is silently dropped. Otherwise the write is posted
        // to the UI thread.
        if (getInstance().__getBaseActivity() != null) {
            getInstance().__getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _LogInFile(szLogInfo, tdxLogInFileLevel.ordinal());
                }
            });

        }
    }

    @Deprecated
    private void _LogInFile(String szLogInfo, int tdxLogInFileLevel) {
        // 校验数据
        if ((TextUtils.isEmpty(szLogInfo)) || (mRootView == null)) {
            return;
        }

        // 是否写日志
        int nLevel = tdxTransfersDataTypeUtil.GetParseInt(getInstance().GetRootView().GetViewStringInfo(16904),0);
        // Lower ordinals are more severe, so a message is dropped when its level is above the
        // configured one. With nLevel 2, ERR, WARN and NOTICE are kept. An unreadable setting
        // parses to 0, so only errors are kept.
        if (tdxLogInFileLevel > nLevel) {
            return;
        }

        tdxParam inputParam = new tdxParam();

        // 拼装日志信息
        int count = Thread.currentThread().getStackTrace().length;
        String classname = "";
        String methodName = "";
        int linenumber = 0;
        if (count > 4) {
            // Frame 4 of the trace is used as the call site, and only when the trace has more than
            // four frames. Otherwise the message is logged without the class, method and line
            // prefix.
            classname = Thread.currentThread().getStackTrace()[4].getClassName();
            methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
            linenumber = Thread.currentThread().getStackTrace()[4].getLineNumber();

            // Cuts the class name down to its simple name, e.g. "com.a.B" becomes "B". A name that
            // ends in a dot is left whole.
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
        String processInfo = String.format("[%d:%d]", pid, tid);
        // This also echoes every accepted message to logcat at error priority, whatever its file
        // level.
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
        if (getInstance().__getBaseActivity() != null) {
            getInstance().__getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 4 is the ordinal of LEVEL_DEBUG.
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
        if( packageName == null){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Walks the full installed-package list; a null name is treated as not installed.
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
        if(strUrlName == null)
        { return ""; }
        // Without a "?", indexOf gives -1 and the whole string is scanned as the query. Only the
        // first parameter whose text starts with "name=" is used. "ab=1" does not match name "a".
        String str = strUrlName.substring(strUrlName.indexOf("?")+1);
        String[] strList = str.split("&");
        String strArgValue = "";

        for(String strpara: strList)
        {
            if(strpara.startsWith(sArgName+"="))
            {
                // replace strips every "name=" in the pair, so "a=a=1" with name "a" yields "1".
                strArgValue =strpara.replace(sArgName+"=","");
                break;
            }
        }

        return strArgValue;
    }

    //获取url参数条件中的值
    public String getUrlValueByNameEx(String strUrlName,String sArgName) {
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
        String szRetUrl = "";
        if(strUrlName == null)
        { return ""; }
        String str = strUrlName.substring(strUrlName.indexOf("?")+1);
        String[] strList = str.split("&");

        for(String strpara: strList)
        {
            if(strpara.startsWith(sArgName+"="))
            {
                // The replacement runs over the whole URL, so every copy of the matched
                // "name=value" text is changed, not just the one in the query. If the parameter is
                // not found, "" is returned rather than the URL.
                szRetUrl =strUrlName.replace(strpara, sArgName + "=" + szArgValue);
                return szRetUrl;
            }
        }
        return szRetUrl;
    }

    public ShapeDrawable GetShapeDrawable(int nColor)
    {
        // Eight radii are given as an x/y pair for each corner.
        float[] outerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }; // 左上、右上、右下、左下
        RectF rect = new RectF(0, 0, 0, 0);
        RoundRectShape rrShape = new RoundRectShape(outerR, rect, null);
        ShapeDrawable mShap = new ShapeDrawable(rrShape);
        mShap.getPaint().setColor(nColor);
        mShap.getPaint().setAntiAlias(true);
        mShap.getPaint().setStyle(Paint.Style.FILL);
        return mShap;
    }

    public ShapeDrawable GetShapeDrawableEx(int nColor ,int nStroke)
    {
        float[] outerR = new float[] { 8, 8, 8, 8, 8, 8, 8, 8 }; // 左上、右上、右下、左下
        // Insetting by nStroke on every side with inner radii leaves a hollow centre. The fill
        // then paints only a rounded frame nStroke wide.
        RectF rect = new RectF(nStroke, nStroke, nStroke, nStroke);
        RoundRectShape rrShape = new RoundRectShape(outerR, rect, outerR);
        ShapeDrawable mShap = new ShapeDrawable(rrShape);
        mShap.getPaint().setColor(nColor);
        mShap.getPaint().setAntiAlias(true);
        mShap.getPaint().setStyle(Paint.Style.FILL);
        return mShap;
    }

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
        // strWebPage must not be null. Every "@" becomes "&", e.g. "a=1@b=2" becomes "a=1&b=2".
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
        // Until the privacy policy is accepted, 19 is returned in place of the real
        // Build.VERSION.SDK_INT.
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

        // Only 1 means phone. Every other value is stored as 2, so IsPadStyle is always the
        // inverse of IsPhoneStyle.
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
        // Only mode 1 is Hong Kong and only mode 0 is AB, so any other value is neither.
        return mStkMode == 1;
    }

    /**
     * 当前是否期货模式
     */
    public boolean IsQHMode()
    {
        // The configuration is re-read on every call.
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
        return QueryModuleInfo("tdxFrameworkModule", "GetSDKSkin", "");
    }

    /**
     * 设置未读消息
     * @param nreadList 未读消息列表
     */
    public void SetMsgIdNreadList(ArrayList<LmTabNReadInfo> nreadList)
    {
        // The caller's list is kept by reference, not copied.
        mszNreadList = nreadList;
    }

    /**
     * 获取未读消息
     */
    public ArrayList<LmTabNReadInfo> GetMsgIdNreadList()
    {
        // Never returns null. The stored list itself is handed out, so callers' edits change it.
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
        if (localIntent != null)
        {
            // Stores a copy, so later changes to the caller's Intent do not show here. A null
            // argument keeps the previous value.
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
        // The build number is ignored, and the minor part is zero-padded to two digits. (3, 5,
        // any) gives "3.05".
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
        // Only 10 means portrait. Any other value is stored as 11, so isLandscape and isPortait
        // never agree.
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
}

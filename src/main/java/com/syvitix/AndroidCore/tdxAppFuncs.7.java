package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import com.syvitix.Control.IRadioWebManageInterface;
import com.syvitix.Control.ITdxRegWebManagerInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds app-wide flags, cached config lookups and helpers. Most methods reach other services
 * through getInstance().
 */
public class tdxAppFuncs implements ITdxAppCoreInterface
{
	/**引用Context用于辅助*/
	private Context mContext = null;

	private RootView mRootView = null;
	
	private IRadioWebManageInterface mRadioWebManager = null;
	
	private ITdxRegWebManagerInterface mRegWebManager = null;

	private JSONObject mJsHqggJyBSData = null;
	private JSONObject mJsHqggJyXDInfo = null;
	
	private Handler mHandler = null;
	
	private tdxCreateWebviewPostMsgListener mtdxCreateWebviewPostMsgListener = null;
	
	private int mBottomSwitchTradeFlag = 0;
	
	private boolean mJyMushQsVersion = false;

	private boolean mbReconnecL2HqFlag = false;
	//判断是否采用复制文件到SD卡中
	private boolean mbCpImgToSdFlag = true;
	
	/**附带的webview查询数据*/
	public HashMap<String, String> mtdxWebCacheDataMap = null;
	
	/**点击事件处理*/
	private ITdxItemClickInterface mTdxItemInfoClickProcess = null;
	
	/**推送消息类*/
	private Class<?> mPushMsgClass = tdxRecPushMsg.class;
	/**记录程序运行状态 */
	private int mAppStatus = 1;
	/**是否采用资讯session**/
	private boolean mbUseZxSession = false;
	/**********检查是否全面屏幕********/
	private boolean mHasCheckAllScreen = false;
	/**********是否是全面屏幕********/
	private boolean mIsAllScreenDevice = false;
	
	private boolean mbUseAssetsFlag = false;
	
	 //保存弱托管对象
    public HashMap<String, Object> mWeakObjCache = null;
    /**
	 * 是否有虚拟导航栏
	 * 
	 * @param context
	 * @return
	 */
	private boolean hasNavBar(Context context)
	{
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0)
		{
			boolean hasNav = res.getBoolean(resourceId);
			// check override flag
			String sNavBarOverride = getNavBarOverride();
			// "1" forces no navigation bar and "0" forces one. Any other value, including null
			// when the reflective lookup fails, keeps the framework resource value.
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
			// When the framework resource is absent, a navigation bar is assumed unless the device
			// reports a permanent menu key.
			return !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
	}

	private String getNavBarOverride()
	{
		String sNavBarOverride = null;
		try
		{
			// SystemProperties is not public API, so it is reached by reflection. Any failure is
			// printed and yields null, which hasNavBar treats as no override.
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
	            // getRealMetrics is called by reflection. The result includes system decoration
	            // areas, and it is 0 if the call fails.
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

    	// A null or non-Activity context gives 0 without looking up the resource.
    	if(null == context || !(context instanceof Activity))
    		return 0;
    	
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                                             "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }
    
    public int convertToWebPx(int px,Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Divides by density and truncates, e.g. 300 px at density 3.0 gives 100, and 301 px at
		// 2.0 gives 150.
		return (int) (px/dm.density);
	}

	@Override
	public String GetSdcardTmpPath() 
	{
		String strSDPath = tdxStaticFuns.GetSDPath(mContext,true);
		String strTmpSDPath = tdxStaticFuns.GetSDPath(mContext,true);
		
		// Avoids a doubled slash: both "/x/" and "/x" become "/x/tmp/".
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
		// Returns null until the context, handler and view manager all exist.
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
		// A null argument is ignored, so a registered handler cannot be cleared this way.
		if (tdxItemInfoClickProcess == null)
			return;
		
		mTdxItemInfoClickProcess = tdxItemInfoClickProcess;
	}
	
	@Override
	public ITdxItemClickInterface GetItemInfoClickProcess() 
	{
		// On first use this asks tdxFrameworkModule to run initClickProcess. The value returned is
		// whatever is registered after that call, and it may still be null.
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
	

	public void SetWebCacheDataMap(String key,String data) {
		// Puts are dropped while the map is null, and nothing in this class creates it.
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
			float metricsScaled = 1;
			float metricHeight = 1080F;
			float metricwidth = 1920F;

			// Scales against a 1080x1920 reference using the smaller of the two ratios. For
			// example, 720x1280 gives 0.667, so size 18 becomes 12. A 1080x2340 screen gives
			// min(1.0, 1.22) = 1.0.
			metricsScaled = Math.min(getInstance().GetWidth() / metricHeight
					,getInstance().GetHeight() / metricwidth);


			return Math.round(size * metricsScaled);
		}
	 	
	 	public String getTotalMemory() {
	 		// When storage is not mounted, this shows a toast and returns the message text instead
	 		// of a number. Toast needs a thread with a Looper.
	 		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	 			Toast.makeText(mContext, "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d", Toast.LENGTH_SHORT).show();
	 			return "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d";
	 		}

			String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
			StatFs statFs = new StatFs(dir);
			long blockSize = statFs.getBlockSize();
			long bockCount = statFs.getBlockCount();
			// The product is taken in long: 4096 bytes x 1,000,000 blocks = 4,096,000,000, which
			// is past the int range.
			return String.valueOf(blockSize * bockCount);
	    }
	    
	    public  String getAvailMemory() {
	    	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	 			Toast.makeText(mContext, "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d", Toast.LENGTH_SHORT).show();
	 			return "sdcard\u4e0d\u5b58\u5728\u6216\u672a\u6302\u8f7d";
	 		}

			String dir = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(dir);
			long blockSize = statFs.getBlockSize();
			long availNum = statFs.getAvailableBlocks();
			// This counts only the blocks available to the app, not the total.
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
		
		@Override
		public tdxRecPushMsgBase CreateRecPushMsgObject(Context pContext)
		{
			if (pContext == null)
				return null;
		
			if (mPushMsgClass == null)
				return null;
			
			// The class must have a public constructor taking a Context. Any reflection failure is
			// printed and gives null.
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
		
		
		public void SetHqggJyBSData(String Data)
		{
			int ierrflag = 0;
			int ilen=0;
			// The field is cleared before parsing, so empty or malformed input leaves null.
			// ErrFlag 1 in the log marks a parse failure.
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
			
			getInstance().LogInFile("HqggBST SetHqggJyBSData DataLen:"+ilen+" ErrFlag:"+ierrflag+" IsJyLogin:"+IsJyLogin(-1));
			
			tdxLogOut.LogAllE("=HqggBST=","===SetHqggJyBSData===");
		}
		//获得值
		public JSONObject GetHqggJyBSData()
		{
			return mJsHqggJyBSData;
		}
		
		public void SetHqggJyXdInfo(String Data)
		{
			int ierrflag = 0;
			int ilen=0;
			// Same reset-then-parse rule as SetHqggJyBSData.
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
			
			// This is a plain HashMap, so values stay reachable until replaced. Empty keys and
			// null values are ignored.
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
			 Intent intent = mContext.getPackageManager()
		                .getLaunchIntentForPackage(mContext.getPackageName());
		        // CLEAR_TASK with NEW_TASK starts a fresh task. The activity must be started
		        // before the process is killed, or nothing would come back up.
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        
		        getInstance().getMainActivity().startActivity(intent);
		        android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		public int dp2px(Context context, int dpValue) 
		{
		    final float scale = context.getResources().getDisplayMetrics().density;
		    double value = dpValue * scale;
		    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
		    // gives 27.5, which becomes 28.
		    return (int) (value + 0.5);
		}
		
		public boolean isAllScreenDevice(Context context)
		{ 
			//全面屏检查
		    if(mHasCheckAllScreen)
		    {
		        return mIsAllScreenDevice;
		    }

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
		        // Comparing long side to short side makes the check independent of orientation.
		        // 1080x2160 gives 2.0, which counts; 1080x1920 gives 1.78, which does not.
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
		        if (height / width >= 1.97f)
		        {
		            mIsAllScreenDevice = true;
		        }
		    }

		    return mIsAllScreenDevice;
		}

	public void NotifyGgReCreate(){
		// The notification goes out 50 ms later through mHandler, not within this call.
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
	private int mGGViewStyle = -1;
	public int GetGGViewStyle(){
		return mGGViewStyle;
	}

	public void SetGgViewStyle(int nGgViewStyle){
		// Any non-zero style becomes 1. A re-create is requested even if the style is unchanged.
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
		if(mRootView!=null){
			tdxParam param = new tdxParam();
			// true maps to level "4" and false to "0", the two ends of the 0 to 4 range accepted
			// by the int overload.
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
		if(mRootView != null){
			tdxCallBackMsg _Message = new	tdxCallBackMsg("SetOemLogInfo");
			// Frame 3 is read as the caller of this method, and its class name is cut to the part
			// after the last dot, e.g. "com.a.Foo" becomes "Foo"; a name ending in a dot is kept
			// whole.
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

	public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
		// Both ends count as inside: exact equality is checked first because Calendar.after and
		// before are strict.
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
		// Only SDK mode 3 turns off the login alert.
		if(GetTdxAndroidCore().GetSDKMode() == 3)
		{
			return true;
		}else{
			return false;
		}

	}

	private tdxSharedReferences mtdxSharedPreference = null;
	/**
	 * 判断是否已经同意隐私政策条款
	 * @return
	 */
	public boolean IsAgreePrivacyPolicy()
	{
		return IsAgreePrivacyPolicy(mContext);
	}
	public boolean IsAgreePrivacyPolicy(Context context)
	{
		// A null context falls back to mContext. The preference wrapper is created once and keeps
		// the first context it was given.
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
		// A level outside 0 to 4 is ignored entirely, and no Flutter notification is sent.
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
			// A JSONException here is swallowed, so Flutter views are then not told of the change.
			getInstance().SetModuleActions("NotifyAllFlutterView",jsmethedinfo.toString(),null);
		}catch (JSONException e){}
	}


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
		// Mode 1 opens the login item locally. Otherwise a message is posted, and LOGINVIEWMODE 2
		// changes both its target and its item key.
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
		return getInstance().GetRootView().GetViewStringInfo(4135);
	}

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

	/**is use UMeng Share**/
	private boolean mbUseUMengShareFlag = false;
    public void __SetUseUMengShare()
	{
		mbUseUMengShareFlag = true;
	}

	public boolean IsUseUMengShare()
	{
		return mbUseUMengShareFlag;
	}

	private HashMap<String, Boolean> mOemTradeQsIdMap = null;
	/*判断是否是内核交易QS*/
	public boolean IsOemTradeQsId(String strQsId)
	{
		if (mOemTradeQsIdMap == null)
		{
			// The id set is built once, on the first call; if the config value is empty it stays
			// empty and the config is never read again. Ids are split on commas as they stand,
			// without trimming, so "a, b" stores " b".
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

	private HashMap<String, Boolean> mH5TradeQsIdMap = null;
	/*判断是否是H5交易QS*/
	public boolean IsH5TradeQsId(String strQsId)
	{
		if (mH5TradeQsIdMap == null)
		{
			// Built once, on the first call, the same way as the OEM set: an empty config is never
			// read again, and ids are not trimmed.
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
		// The config value is only a default, and a stored preference overrides it. This needs
		// mtdxSharedPreference to be created first by one of the privacy or browse-mode methods,
		// because this method does not create it.
		int nEnableSYTabClickFlag = GetQsCfgIntHQ("ENABLESYTABCLICK", 1);

		nEnableSYTabClickFlag = mtdxSharedPreference.getIntValue("EnableSYTabClickFlag", nEnableSYTabClickFlag);

		return (nEnableSYTabClickFlag ==0)?0:1;
	}
	/**
	 * 设置是否开启底部tab 点击首页时是否刷新功能
	 * @param nEnableSYTabClickFlag
	 */
	public void SetEnableSYTabClickFlag(int nEnableSYTabClickFlag)
	{
		nEnableSYTabClickFlag = (nEnableSYTabClickFlag==0)?0:1;
		mtdxSharedPreference.putValue("EnableSYTabClickFlag" ,nEnableSYTabClickFlag);
	}

	/**
	 * 获取是否同步文件到sdcard
	 * @return
	 */
	public int GetEnableFileSyncFlag()
	{
		// The config default is overridden by the stored preference, as in
		// GetEnableSYTabClickFlag, and it has the same need for mtdxSharedPreference to exist. Any
		// non-zero value reads as 1.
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
		int nMode = IniFileFunc.IsHqBigFontStyle()?1:0;
		nMode = nMode==0?0:1;

		return nMode;
	}
}

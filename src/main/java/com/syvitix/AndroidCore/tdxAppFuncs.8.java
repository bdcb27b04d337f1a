package com.syvitix.AndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.tdxOemInterface.ITdxQsProxy;
import com.syvitix.tdxOemInterface.OemResultTemp;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.IniReaderNoSection;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import softKeyboard.tdxKeyBoardView;

/**
 * tdxAppFuncs,  提供一些具体的更单独的实现方式
 */
public class tdxAppFuncs implements ITdxAppCoreInterface {
	public static class LmTabNReadInfo {
		public String mColId  = ""; //表自身的栏目ID（此栏目id 可能是有具体子栏目的  ）
		public int nRead = 0; //是否为已读
		public LmTabNReadInfo(String ColId, int tnRead) {
			mColId = ColId; //表自身的栏目ID
			nRead = tnRead; //是否为已读
		}
	}

	private RootView mRootView; //主视图
	private Context mContext;

	//第三方外部接口
	private ITdxQsProxy mITdxQsHqProxy; //行情的外部通用接口
	private ITdxQsProxy mITdxQsJyProxy; //交易的外部通用接口

	public boolean mThirdPerMissionFlag = false; //是否新安装的时候授权
	private ArrayList<String> mMsTradeWhiteList = null; //交易白名单列表
	private boolean savedInstanceFinishFlag = false; //进程重启标志位

	private int mUIConfigQsid = 0; // uiConfig加载的券商id
	private String mstrOemRMPN = ""; //大包主手机号
	private tdxSharedReferences mtdxSharedPreference = null; //本地缓存存储

	private boolean mbActivityChangedFromSysFlag = false; //顶点帐号登录时是否从系统的分享跳转的（唯一有效值获取处）

	private String crashReportID = "";

	boolean mSelectJjTab = false; //是否选中过基金

	private boolean isInVideoLandscape = false; //是否是横屏

	private tdxNativeSetDevSpInfoCompleteListener mNativeSetDevSpInfoComplete = null;

	/**
	 * 大集中日志等级设置
	 */
	public enum LogInFileLevel {
		LEVEL_ERR, LEVEL_WARN, LEVEL_NOTICE, LEVEL_INFO, LEVEL_DEBUG;
		/**
		 * Any level outside 0 to 4 maps to LEVEL_DEBUG.
		 */
		public static LogInFileLevel getLogInFileLevel(int level) {
			switch (level) {
				case 0:
					return LEVEL_ERR;
				case 1:
					return LEVEL_WARN;
				case 2:
					return LEVEL_NOTICE;
				case 3:
					return LEVEL_INFO;
				case 4:
					return LEVEL_DEBUG;
				default:
					return LEVEL_DEBUG;
			}
		}
	}

	public interface tdxReadyOemInitListener {
		/**
		 * //oem数据准备copy
		 */
		public void onReadyCopyFileFinish();
	}

	public interface tdxOemInitListener {
		/**
		 * //oem数据copy
		 */
		public void onCopyFileFinish();
	}

	public interface tdxNativeSetDevSpInfoCompleteListener {
		/**
		 * native 设置 三方推送id 和 机型完成
		 */
		public void onNativeSetDevSpInfoComplete();
	}

	public interface tdxCreateKeyBoardListener{
		tdxKeyBoardView onCreateKeyBoard();
	}


	/**
	 * 设置大字版
	 */
	public void SetSeniorEditionFlag(int bBigFlag){
		// Any non-zero value is normalized to 1, so the font style only ever receives 0 or 1.
		if (bBigFlag != 0){
			bBigFlag = 1;
		}
		IniFileFunc.SetHqBigFontStyle(bBigFlag);
		// The rate comes from the frame config as a string. 1.0f is the fallback handed to the
		// parser.
		String strParFontRate = getInstance().GetQsCfgStringFrame("AdjustFontRate", "1.0");
		Float mFontRate = tdxTransfersDataTypeUtil.GetParseFloat(strParFontRate, 1.0f);
		AdjustFontRate(mFontRate, bBigFlag);
	}

	/**
	 * 是否参与用户计划
	 */
	public int GetEnableJoinUserPlanFlag(){
		int autoConnect = 1;
		String cfgKey = "ENABLEJOINUSERPLAN";
		int defaultKeyFlag = GetQsCfgIntHQ(cfgKey, 1); //行情的配置
		if (mtdxSharedPreference == null){
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}
		// A stored user choice wins. The HQ config value is only the default used before anything
		// is stored.
		autoConnect = mtdxSharedPreference.getIntValue("EnableJoinUserPlanFlag", defaultKeyFlag);
		// Any non-zero stored value is reported as 1, so callers only ever see 0 or 1.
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
		if (autoConnect != 0){
			autoConnect = 1;
		}
		if (mtdxSharedPreference == null){
			mtdxSharedPreference = new tdxSharedReferences(mContext);
		}
		mtdxSharedPreference.putValue("EnableJoinUserPlanFlag", autoConnect);
		// After saving, push the re-read value to the root view so the view matches what was
		// stored.
		SetJniJoinUserPlayFlag();
	}

	/**
	 * 将用户计划设置通知给主视图
	 */
	public void SetJniJoinUserPlayFlag(){
		if (mRootView != null){
			// This is a no-op when the root view is not set yet, so the view only learns the flag
			// on a later call.
			int autoFlag = GetEnableJoinUserPlanFlag();
			tdxParam tParam = new tdxParam();
			tParam.setTdxParam(0, 0, "" + autoFlag);
			mRootView.OnViewNotify(8282, tParam);
		}
	}

	String mstrDChannel = "";
	IniReaderNoSection mQdChannelIniReader = null;

	/**
	 * 获取渠道
	 *
	 * @return mstrDChannel 0 oppo 1 华为 2 vivo  3 小米  4应用宝 5 光网 6 内测
	 */
	public String GetDChannel(Context context){
		// Once a non-empty channel is resolved it is reused. An empty result is recomputed on
		// every call.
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
			// With no "DChannel" meta-data, return "" without touching the cache.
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
				// Built-in mapping, used only when the channel table cannot be read. An unknown
				// channel name leaves the result as "".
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

	public String getFromAssets(Context context,String fileName){
		try {
			InputStreamReader inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName) );
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			String Result="";
			// Every line, including the last, gets "\r\n" appended. A failure to open or read
			// returns "".
			while((line = bufReader.readLine()) != null)
				Result += line + "\r\n";
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public void ReadManiFest(Context context) {
		String apkFilePath = context.getApplicationInfo().sourceDir;
		JarFile jarfile = null;
		String strManiFestInfo = "";
		try {
			jarfile = new JarFile(apkFilePath);
			ZipEntry zipEntry = jarfile.getEntry("META-INF/MANIFEST.MF");
			// If the manifest entry or its stream is missing, return without notifying the root
			// view.
			if (zipEntry == null) return;
			InputStream inputStream = jarfile.getInputStream(zipEntry);
			if (inputStream == null) return;
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuffer strBuffer = new StringBuffer();
			String line="";
			while((line = bufReader.readLine()) != null){
				// A line containing "AndroidManifest.xml" is dropped together with the line that
				// follows it. Every other line is kept with "\r\n" appended.
				if (line.contains("AndroidManifest.xml")){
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
		// Only exactly 1 enables this. A missing key yields the default 0.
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
		// Load the persisted ID first, so the comparisons below see it and not only the in-memory
		// value.
		if (TextUtils.isEmpty(crashReportID)){
			getCrashReportID(context);
		}
		// In mode 2 a different ID replaces the stored one, except that an ID starting with "R"
		// never replaces one that does not. Modes other than 1 and 2 store nothing.
		if (mode == 2){ //不同时覆盖（R开头的不覆盖非R开头的）
			if (TextUtils.equals(reportID,crashReportID)){
				return;
			}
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

	public String getCrashReportID(Context context){
		// Only a non-empty ID short-circuits. An empty result is looked up again on every call.
		if (!TextUtils.isEmpty(crashReportID)){
			return crashReportID;
		}
		if (context==null){
			return "";
		}
		SharedPreferences acSetting = context.getSharedPreferences("tdxBuglyCrashID", 0);
		String reportID = acSetting.getString("reprotID", "");
		// The fallback value is cached in memory only. It is not written back under "reprotID".
		if(TextUtils.isEmpty(reportID)){
			SharedPreferences acSetting2 = mContext.getSharedPreferences("SHARED_YHTINFO", 0);
			reportID = acSetting2.getString("KEY_OID", "");
		}
		crashReportID = reportID;
		return reportID;
	}
	//*bugly crashId end

	public boolean isTDXPublicVer(){
		// Only exactly 1 counts. The default is 0.
		int nFlag = getInstance().GetQsCfgIntFrame("TDXPublicVer", 0 ); //通达信发的裸包
		return nFlag==1;
	}

	public Context getCurContext(Context frameContext){
		// Fall back to the main activity when the given context is null, is not an Activity, or is
		// finishing.
		if (frameContext==null||(!(frameContext instanceof Activity))||(((Activity)frameContext).isFinishing())){
			return getMainActivity();
		}else{
			return frameContext;
		}
	}

	public void refreshAppScreenMode(Activity activity){
		tdxSharedReferences lsPref = new tdxSharedReferences(mContext);
		int screenOnMode = lsPref.getIntValue("Screen_On_Mode", 0);
		// Mode 0, which is also the default, clears keep-screen-on. Any other value sets it.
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

	public String tdxQsHqProxyModuleActions(Context proxyContext, String Action, String forward, Object objData, OemResultTemp oemResult, ITdxQsProxy.ITdxQsProxyResultListener itfListener,Object... objs){
		// Without a registered HQ proxy this returns null.
		if (mITdxQsHqProxy != null){
			return mITdxQsHqProxy.tdxQsProxyModuleActions(proxyContext,Action,forward,objData,oemResult,itfListener,objs);
		}
		return null;
	}

	public int tdxQsHqProxy(Context proxyContext, String Action, String forward,OemResultTemp oemResult,Object... objs){
		// Without a registered HQ proxy this returns -1.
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
		// Without a registered JY proxy this returns null.
		if (mITdxQsJyProxy != null){
			return mITdxQsJyProxy.tdxQsProxyModuleActions(proxyContext,Action,forward,objData,oemResult,itfListener,objs);
		}
		return null;
	}

	public int tdxQsJyProxy(Context proxyContext, String Action, String forward,OemResultTemp oemResult,Object... objs){
		// Without a registered JY proxy this returns -1.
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

	public boolean fileIsExists(String strFile){
		try{
			// Any exception while checking is treated as "does not exist".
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
		// The whole method does nothing unless JYSECURFLAG is exactly 1 (default 1).
		if(getInstance().GetQsCfgIntFrame("JYSECURFLAG",1)!=1) return;
		if (activity != null) {
			Window window = activity.getWindow();
			if (window != null) {
				if (bTag) {
					// The flag is only changed when the window's current state differs from the
					// requested one.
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
		// The prefix check keeps repeated calls from encrypting a value twice. Nothing is
		// encrypted unless YHTSMZHENCRYPT is 1.
		if (getInstance().GetQsCfgIntFrame("YHTSMZHENCRYPT",0) == 1 && !TextUtils.isEmpty(strOldDlzh)&& !strOldDlzh.startsWith(BlowfishUtil.PREFIX)){
			strOldDlzh = BlowfishUtil.encrypt(BlowfishUtil.PREFIX, strOldDlzh, BlowfishUtil.BLOWFISH_KEY,BlowfishUtil.BLOWFISH_SALT);
		}
		return strOldDlzh;
	}
	/**
	 * 解密 yhtsm 缓存的登录账号
	 */
	public String decryptYhtSmDlzh(String strNewDlzh){
		// Only prefixed values are decrypted. Plain values pass through, so old unencrypted
		// entries still read back.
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
		BufferedWriter bw = null;
		try {
			FileOutputStream fos =  null;
			File file = getWebSetLastingCacheDataPath(strKey);
			// Without a user tmp path the value is silently not stored.
			if (file == null){
				return;
			}
			// Opening without append truncates the file, so each put replaces the previous value.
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
		StringBuilder strValue = new StringBuilder();
		BufferedReader br = null;
		try {
			File file = getWebSetLastingCacheDataPath(strKey);
			// With no user tmp path, or a missing file, the result is "".
			if (file == null){
				return strValue.toString();
			}
			FileInputStream fis = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(fis));
			String tmp;
			// readLine drops line breaks, so a multi-line value comes back with its lines joined
			// without separators.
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
		String strDirTmp = GetUserTmpPath();
		if (TextUtils.isEmpty(strDirTmp)){
			return null;
		}
		// The key is used as-is in the file name: key "abc" maps to "<tmp>/tdxbs_abc".
		File tmpdir = new File(strDirTmp, "tdxbs_"+dataId);
		return tmpdir;
	};

	public void setUIConfigQsid(int qsid){
		// Zero or negative ids are ignored and the previous id is kept.
		if (qsid > 0 ) mUIConfigQsid = qsid;
	};

	public int getUIConfigQsid(){
		return mUIConfigQsid;
	};

	/**
	 * Returns rmpn when it is a phone number. Otherwise it returns mstrOemRMPN when that is one,
	 * otherwise "". It never returns null.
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

			// Split at the first '?', so a "/webApp/app/" that appears only inside the query
			// string is never matched.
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

			startIndex += marker.length();
			if (startIndex >= baseUrl.length()) {
				return url;
			}

			// 查找目录结束位置
			int endIndex = baseUrl.indexOf('/', startIndex);
			// No further slash means the directory name runs to the end of the path, for example
			// ".../webApp/app/abc" gives "abc".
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

	public void nativeSetDevSpInfoComplete(){
		// This is a no-op when no listener is registered. Only the most recently set listener is
		// called.
		if (mNativeSetDevSpInfoComplete!=null) mNativeSetDevSpInfoComplete.onNativeSetDevSpInfoComplete();
	};

	public void setNativeSetDevSpInfoCompleteListener(tdxNativeSetDevSpInfoCompleteListener listener){
		mNativeSetDevSpInfoComplete = listener;
	};
}

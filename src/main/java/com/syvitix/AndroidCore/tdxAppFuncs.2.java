package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.FontsOverride;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Central hub for plug-in modules. The ordered list drives broadcast dispatch, and the name map
 * drives targeted lookup. The two are filled separately, so a module can be in one without the
 * other.
 */
public class tdxAppFuncs implements ITdxAppCoreInterface {
	private tdxAndroidCore mAndroidCore = null;
	private Context mContext = null;
    private RootView mRootView=null;
	private String mHqcfgFolderName = "hqcfg";
	private UIViewManage mViewMan = null;
	private String mUserDataPath = null;
	private boolean mIsPortrait = true;// 横竖屏状态
	// 当前券商ID
	private int mCurQsId = 999;
	protected UILayoutManage mUILayoutManage = null;
	private boolean mbFTVersion = false;
	private boolean mbUseZLDHVersion = false;
	private boolean mbUseDomainCol2 = false;
	private Handler mHandler = null;
	
	private String mTdxDefaultFontsName= "";//自定义的字体名字
	private Typeface mTdxDefaultTypeface= null;//自定义字体
	private boolean mbUserFeedbackOpenFlag = true;// 是否需要用户反馈
	private ArrayList<tdxModuleInterface> mListModuleInterFace = new ArrayList();// 模块对象列表
	private ArrayList<tdxModuleInterface> mListModuleInterDelay;// 延迟加载的模块列表
	private HashMap<String, tdxModuleInterface> mHashMapInterface = new HashMap<String, tdxModuleInterface>();

	/**
	 * Only the first core is kept, and later calls are ignored. The handler is taken from that
	 * core at the same time.
	 */
	public void SetTdxAndroidCore(tdxAndroidCore tdxandroidcore) {
		if (mAndroidCore != null)
			return;
		
		mAndroidCore = tdxandroidcore;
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
		if ((mListModuleInterFace == null) || (mListModuleInterFace.size() == 0)) {
			return "";
		}

		if (TextUtils.isEmpty(ModuleName) || TextUtils.isEmpty(InfoType)) {
			return "";
		}

		if (!mHashMapInterface.containsKey(ModuleName)) {
			return "";
		}
		// This looks the module up in the name map, but the guard above checks the list. With an
		// empty list it returns "" even if the name is registered.
		String ret = mHashMapInterface.get(ModuleName).tdxQueryModuleInfo(mContext, InfoType, InfoData, null);

		return ret;
	}

	public String QueryModuleInfo(String InfoType, String InfoData) {
		if ((mListModuleInterFace == null) || (mListModuleInterFace.size() == 0)) {
			return "";
		}

		String ret = "";
		int i = 0;
		// 遍历所有已加载的模块，直到有返回值时停止遍历
		for (i = 0; i < mListModuleInterFace.size(); i++) {
			if (mListModuleInterFace.get(i) == null)
				continue;
			ret = mListModuleInterFace.get(i).tdxQueryModuleInfo(mContext,
					InfoType, InfoData, null);

			// A module declines by returning null or "#NoProcess#". The first module in list order
			// that gives any other value wins, so registration order decides priority.
			if ((ret != null) && (!ret.equals("#NoProcess#"))) {
				return ret;
			}
		}

		return "";
	}

	// 通知外部模块/插件
	public String SetModuleActions(String ActionType, String InfoData,
			Object ActionParam) {
		return SetModuleActions(mContext, ActionType, InfoData, ActionParam);
	}

	// 通知外部模块/插件
	public String SetModuleActions(final Context context, String ActionType, String InfoData,
			Object ActionParam) {
		if ((mListModuleInterFace == null) || (mListModuleInterFace.size() == 0)) {
			// An empty list here yields "#NoProcess#", while QueryModuleInfo yields "" in the same
			// case.
			return "#NoProcess#";
		}

		// ActionParam为结果监听时直接使用，否则使用空监听
		tdxModuleInterface.tdxActionResultListener listener = ActionParam instanceof tdxModuleInterface.tdxActionResultListener
				? (tdxModuleInterface.tdxActionResultListener) ActionParam
				: new tdxModuleInterface.tdxActionResultListener() {
			@Override
			public void actionResult(String ModuleName, String ActionType,
					String InfoData, Object ActionParam) {
			}
		};

		String ret = "";
		int i = 0;
		// 遍历所有已加载的模块，直到有返回值时停止遍历
		for (i = 0; i < mListModuleInterFace.size(); i++) {
			if (mListModuleInterFace.get(i) == null)
				continue;
			// Only the listener reaches the modules here. ActionParam is passed on as null, unlike
			// SetModuleActionsEx, which forwards it.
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
		return SetModuleActionsEx(mContext, ActionType, InfoData, ActionParam, listener);
	}

	// 通知外部模块/插件
	public String SetModuleActionsEx(Context context, String ActionType, String InfoData, Object ActionParam, tdxModuleInterface.tdxActionResultListener listener) {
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
		// A null context falls back to the stored context.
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
			ret = mListModuleInterFace.get(i).tdxSetModuleWebCall(context,pModuleName,ActionType, InfoData, ObjParam,listener);

			if ((ret != null) && (!ret.equals("#NoProcess#"))) {
				return ret;
			}
		}

		return "#NoProcess#";
	}
	
	// 通知外部模块/插件
	public String SetModuleWebCall(String pModuleName,String ActionType, String InfoData, String ObjParam,tdxModuleInterface.tdxModeuleWebCallListener listener) {
		
		return SetModuleWebCall(null,pModuleName,ActionType, InfoData,ObjParam,listener);
	}
		

	// 通知某个特定的模块
	public String SetModuleActions(String pModuleName, String ActionType,
			String InfoData, Object ActionParam) {
		// An empty name or a name not registered turns this into a broadcast to all modules
		// instead.
		if ((pModuleName == null) || (pModuleName.isEmpty()))
			return SetModuleActions(ActionType, InfoData, ActionParam);

		tdxModuleInterface pModule = FindModuleInterfaceByName(pModuleName);
		if (pModule == null)
			return SetModuleActions(ActionType, InfoData, ActionParam);

		tdxModuleInterface.tdxActionResultListener listener = null;
		if (ActionParam instanceof tdxModuleInterface.tdxActionResultListener) {
			listener = ((tdxModuleInterface.tdxActionResultListener) ActionParam);
		}

		// Unlike the broadcast overload, the listener passed to the module may be null here.
		String ret = pModule.tdxSetModuleActions(mContext, ActionType,
				InfoData, null, listener);
		return ret;
	}

	// 通知某个特定的模块
	public String SetModuleActions(Context context, String pModuleName,
			String ActionType, String InfoData, Object ActionParam,
			tdxModuleInterface.tdxActionResultListener listener) {
		// In the fallback the listener travels as ActionParam and is picked up by the instanceof
		// check. The given context is not used then; the stored one is.
		if ((pModuleName == null) || (pModuleName.isEmpty()))
			return SetModuleActions(ActionType, InfoData, listener);

		tdxModuleInterface pModule = FindModuleInterfaceByName(pModuleName);
		if (pModule == null)
			return SetModuleActions(ActionType, InfoData, listener);

		String ret = pModule.tdxSetModuleActions(context, ActionType, InfoData,
				ActionParam, listener);
		return ret;
	}

	@Override
	public tdxItemInfo FindTdxItemInfoByKey(String keyVal) {
		
		tdxItemInfo iteminfo = null;
		if(keyVal == null || keyVal.isEmpty())
			return iteminfo;
		
		// Returns null if the framework module is not registered by this name, or if its interface
		// is not an ITdxUIFrameworkIn.
		tdxModuleInterface pframwork = mHashMapInterface.get("tdxFrameworkModule");
		if(pframwork == null)
			return iteminfo;
		
		Object obj = pframwork.QueryModuleInterface();
		if(obj != null && obj instanceof ITdxUIFrameworkIn) {
			return ((ITdxUIFrameworkIn)obj).FindItemInfo(keyVal);
		}
		
		return iteminfo;
	}
	
	@Override
	public UIViewBase GetCurView() {
		if(GetViewManage() == null)
			return null;
		
		return GetViewManage().GetCurView();
	}
	
	//添加符合tdxModuleInterface的外挂模块
	public void AddTDXMoudleInterface(Context context, tdxModuleInterface pInter) {
		// Duplicates are ignored, including a second null. Only a non-null module is initialised,
		// with this object as its host.
		if (mListModuleInterFace.contains(pInter))
			return;
		
		mListModuleInterFace.add(pInter);
		
		if (pInter != null)
			pInter.tdxModuleInit(this, context);
	}

	public tdxModuleInterface QueryTdxModuleInterface(String pModuleName) {
		
		tdxModuleInterface pModule = null;
		if ((mHashMapInterface == null) || (mHashMapInterface.size() == 0) || TextUtils.isEmpty(pModuleName)) {
			return pModule;
		}
		
		pModule = mHashMapInterface.get(pModuleName);
		return pModule;
	}
	public void AddTDXMoudleInterface(tdxModuleInterface pInter) {
		if (mListModuleInterFace.contains(pInter))
			return;

		mListModuleInterFace.add(pInter);

		if (pInter != null)
			pInter.tdxModuleInit(this, mContext);
	}

	/**
	 * Only the dispatch list is changed. A module registered by name is still returned by
	 * FindModuleInterfaceByName.
	 */
	public void RemoveTDXMoudleInterface(tdxModuleInterface pInter) {
		mListModuleInterFace.remove(pInter);
	}

	// 添加模块并记录到延迟列表，由AddTdxModuleDelayEnd统一通知
	public void AddTdxModuleDelay(tdxModuleInterface pInter) {
		// A module is initialised once, but every call appends it to the delay list. A module
		// added twice is therefore notified twice at the end.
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
	 * Each delayed module gets "APPCREATED" and then "CopyFileFinish", in that order. The delay
	 * list is not cleared, so a second call repeats both.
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
		// Registering by name does not add the module to the dispatch list. A repeated name
		// replaces the earlier module.
		if ((mHashMapInterface == null) || (pModuleName == null)
				|| (pModuleName.isEmpty()))
			return;

		mHashMapInterface.put(pModuleName, pInterface);
	}
	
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
		// The result is cast to BitmapDrawable. It repeats horizontally and stretches its edge
		// pixels vertically.
		BitmapDrawable draw = (BitmapDrawable) tdxPicManage.getInstance().GetResDrawable(resName);

		draw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
		draw.setDither(true);
		return draw;
	}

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
		
		Message msg = new Message();

		// arg1 and arg2 carry the task and item ids, and obj carries the listener, which may be
		// null. The bundle is attached only when given.
		msg.what = 1342177281;
		msg.arg1 = taskId;
		msg.arg2 = itemId;
		msg.obj = listener;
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
		// The state is stored even when there is no root view. The notify in slot 0 sends "1" for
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
			getTdxDefaultTypeface();
			return Typeface.DEFAULT;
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
	
	public void initTdxDefaultTypeface()
	{
		// The font name comes from the FONTFILENAME config key. The typeface is loaded only if
		// that file is in the assets "fonts" folder; otherwise getTdxDefaultTypeface keeps
		// returning the system default.
		mTdxDefaultFontsName = getInstance().GetQsCfgStringFrame("FONTFILENAME","");
		if(!TextUtils.isEmpty(mTdxDefaultFontsName))
		{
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
	
	public ArrayList<String> getFilesFromAssets(Context context,String folderName)
	{
	    AssetManager am = context.getAssets();

		ArrayList<String> fileList = new ArrayList<String>();
	    try {
	        // An IOException is logged and yields the list collected so far, normally empty.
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
	
	private boolean isFileExists(Context context,String fileName,String folderName) {
	    AssetManager am = context.getAssets();
	    try {
	        String[] list = am.list(folderName);
	        for (int i =0; i < list.length; i++) {
	            // The asset name must match the trimmed name exactly, case included.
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
		mbUserFeedbackOpenFlag = useFlag;
		
		tdxSharedReferences sfRef = new tdxSharedReferences(mContext);
		// Stored as 1 or 0 under "UseUserFeedback".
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
		return mCurQsId;
	}

	// 切换券商时设置并保存该信息
	public void SetCurQsID(int CurQsID) {
		mCurQsId = CurQsID;
		tdxSharedReferences sfRef = new tdxSharedReferences(mContext);
		// Persisted under "curqsid" so the choice is kept.
		sfRef.putValue("curqsid", mCurQsId);
	}

	// 获取自选股信息
	public String GetZxgInfo() {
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
        // The data path is joined directly, so it must end with a separator. For example,
        // "/sd/user/" gives "/sd/user/tmp". The directory is created on demand.
        String tmpPath = mUserDataPath+ "tmp";
        File tmpFile = new File(tmpPath);
        if (!tmpFile.exists()){
            tmpFile.mkdirs();
        }
        return tmpPath;
    }

    //设置hqcfg目录名
	public void SetHqcfgFolderName(String foldName) {
		if (foldName == null) {
			return;
		}
		
		// Without a root view the new folder name is dropped and the old one kept.
		if(GetRootView() == null)
			return;
		
		mHqcfgFolderName = foldName;
		
		tdxCallBackMsg msg = new tdxCallBackMsg("sethqcfgfoldername");
		msg.SetParam(mHqcfgFolderName);
		GetRootView().GetJsonInfo(msg.GetMsgString());
	}

	public String GetTdxhqcfgFilePathName() {
		if (mHqcfgFolderName == null) {
			return "";
		}
		// Built the same way; for example, "/sd/user/" gives "/sd/user/hqcfg/tdxhqcfg.ini".
		return GetUserDataPath() + mHqcfgFolderName + "/tdxhqcfg.ini";
	}

	// 从行情的tdxhqcfg.ini配置文件中中读取配置
	public int GetHqggTdxhqcfgInt(String lpAppName, String lpKeyName,
			int nDefault) {
		return GetPrivateProfileInt(lpAppName, lpKeyName, nDefault,
				GetTdxhqcfgFilePathName());
	}

	@Override
	public void AddZxg(String code, int setcode) {
		
		// Invalid input is rejected before the operation is recorded. The stock goes into the
		// group named "zxg".
		if (setcode < 0 || code == null || code.isEmpty()) 
			return;
		
		// 记录添加自选股的操作
		getInstance().GetRootView().SetClientOperInfo("ADDZXG",
				"添加自选股", "", tdxKEY.KEY_XWTJ_CMD, setcode
						+ "#" + code, "");

		// 加入指定名字自选
		AddToZxgGroup("zxg", code, setcode);
	}

	public void setCacheStkName(int setcode,String stkcode,String stkname) {
		if(setcode < 0 || TextUtils.isEmpty(stkcode) || TextUtils.isEmpty(stkname))
			return ;
		
		tdxCallBackMsg msg = new tdxCallBackMsg("SetStkName");
		msg.SetParam(setcode);
		msg.SetParam(stkcode);
		msg.SetParam(stkname);
		GetRootView().GetJsonInfo(msg.GetMsgString());
	}
	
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
		if (zxgname == null) {
			return -1;
		}

		if (code == null || code.isEmpty() || setcode < 0)
			return -1;

		String strGroupName = zxgname;
		// "ZXG_ALL" is sent as an empty group name.
		if (zxgname.equals("ZXG_ALL"))
			strGroupName = "";

		tdxCallBackMsg msg = new tdxCallBackMsg("AddZXG");
		msg.SetParam(strGroupName);
		msg.SetParam(code);
		msg.SetParam(setcode);
		
		if(mRootView != null)
		{
			// The reply is parsed as an int, and an unparsable reply counts as -1. Any value of
			// zero or more is success and is reported as 1; everything else, including a missing
			// root view, is -1.
			if(tdxTransfersDataTypeUtil.GetParseInt(mRootView.GetJsonInfo(msg.GetMsgString()),-1) >=0)
			{
				mRootView.NotifySyncTimeChanged(10000);
				return 1;
			}
		}
		
		return -1;
	}
	

	private void msDeleteZxgFz(String szCode ,int nSetCode) {

		// 分组中仅剩一只股票时，先清空云端分组，成功后再删除自选股
		tdxModuleInterface pInter = FindModuleInterfaceByName("tdxFrameworkModule");
		if (pInter != null) {
			String pFZInfo = pInter.tdxSetModuleActions(mContext, "tdxGetRealZxgFzInfo", "", null,null);
			if (!TextUtils.isEmpty(pFZInfo)) {
				int nCount = getInstance().GetZxgGroupItemNum(pFZInfo);
				if (nCount == 1) {
					// The listener is set before clearFzZxg so the result reaches it even if it is
					// reported during that call. The stock is removed only when the result is 0.
					getInstance().GetRootView().SetTdxClearFzZxgListener(new RootView.tdxClearFzZxgListener() {
						@Override
						public void OnTdxClearFzZxgListener(int result,String arg) {
							if (result == 0) {
								msDelZxg(szCode,nSetCode);
							}else {
								getInstance().ToastTs("自选股同步失败");
							}
						}
					});
					int nRet = getInstance().GetRootView().clearFzZxg("", pFZInfo);
					// A return other than 1 means the clear request itself failed, and the stock
					// is kept.
					if (nRet != 1) {
						getInstance().ToastTs("自选股同步失败");
					}
				}
			}
		}
	}

	private void msDelZxg(String code, int setcode) {
		// 删除自选股
		if (mRootView == null)
			return;

		// 通知删除自选
		tdxParam tdxparam = new tdxParam();
		// Slot 0 carries the code and slot 1 carries the market as a decimal string. The same
		// layout is used in DelZxg.
		tdxparam.setTdxParam(0, 3, code);
		tdxparam.setTdxParam(1, 0, "" + setcode);
		mRootView.OnViewNotify(8449, tdxparam);

		mRootView.NotifySyncTimeChanged(10000);
	}
	// 把指定的股票从自选删除
	@Override
	public void DelZxg(String code, int setcode) {
		if (mRootView == null)
			return;
		// The cloud-clearing path is taken only when ZXGCLEANSYNCCLOUDDATA is 1 and the message
		// service is logged in. Otherwise the stock is deleted locally at once.
		if(getInstance().GetQsCfgIntHQ("ZXGCLEANSYNCCLOUDDATA", 0) == 1) {
			if (getInstance().GetMsgServiceManager() != null && getInstance().GetMsgServiceManager().IsLoginOk()) {
				// 删除前检测是否是分组中最后一只自选股，如果是则先清空云端分组再删除
				tdxModuleInterface pInter = FindModuleInterfaceByName("tdxFrameworkModule");
				if (pInter != null) {
					String pFZInfo = pInter.tdxSetModuleActions(mContext, "tdxGetRealZxgFzInfo", "", null, null);
					if (!TextUtils.isEmpty(pFZInfo)) {
						int nCount = getInstance().GetZxgGroupItemNum(pFZInfo);
						if (nCount == 1) {
							// The last stock in a group is not deleted here. Deletion is left to
							// the clear-group callback.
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

		mRootView.NotifySyncTimeChanged(10000);
	}
}

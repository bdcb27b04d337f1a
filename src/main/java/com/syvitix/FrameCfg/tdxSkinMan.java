/*
 * Keeps a list of skin records keyed by directory name, plus the current one, which is the first
 * record added until SetCurSkinInfo picks another. Choosing a skin by directory schedules two
 * notifications 50 ms later that carry the current skin's values. ChangeCurSkin maps a dark or
 * light choice through the two alias names to a directory, saves it in shared preferences, selects
 * it and asks the native side and several views to reload their colors. LoadXTCFG replaces the
 * alias defaults "black" and "red" and the night-mode flag from configuration, so it should run
 * before the aliases are used.
 */
package com.syvitix.FrameCfg;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.toolbar.UIBottomBar;
import com.syvitix.toolbar.UITopBar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxSkinMan
{
	/**
	 * An inner, non-static class because setSkinDir reads the alias fields of its enclosing
	 * manager.
	 */
	public class tdxSkinInfo
	{
		protected String mSkinName = null; // 皮肤名称
		protected String mSkinDir = null; // 皮肤目录
		protected String mWebColor = ""; // 风格 hqcfg
		protected String mBarStyle = ""; // bar风格 hqcfg
		protected String mGgWebColor = ""; // 公告web图标风格

		public tdxSkinInfo(String skinDir, String skinName, String webColor, String barStyle,String ggWebColor)
		{
			mSkinName = skinName;
			mSkinDir = skinDir;

			// Without an explicit web color, a "white" directory keeps "white" and any other
			// directory, such as "red", gets "black"; this needs a non-null directory, which
			// AddSkinInfo guarantees.
			if (TextUtils.isEmpty(webColor))
			{
				mWebColor = mSkinDir;
				if (!mWebColor.equals("white"))
					mWebColor = "black";
			}
			else
				mWebColor =  webColor;
			// The notice web color follows the web color unless a non-empty ggWebColor is given.
			mGgWebColor = mWebColor;
			if (barStyle != null && !barStyle.isEmpty())
			{
				mBarStyle = barStyle;
			}
			
			if(ggWebColor!=null&&!ggWebColor.isEmpty()){
				mGgWebColor=ggWebColor;
			}
		}

		public String GetSkinName()
		{
			return mSkinName;
		}

		public String GetSkinDir()
		{
			return mSkinDir;
		}
		
		public void setSkinDir(boolean isWhite)
		{
			// Replaces the directory with the current alias, for example "red" for white and
			// "black" otherwise, with the defaults.
			mSkinDir = isWhite ? mSKINWHITEALIAS : mSKINBLACKALIAS;
		}

		public String GetWebColor()
		{
			return mWebColor;
		}

		public String GetBarStyle()
		{
			return mBarStyle;
		}

		public String GetGgWebColor()
		{
			return mGgWebColor;
		}
	}

	protected ArrayList<tdxSkinInfo> mSkinInfoList = new ArrayList<tdxSkinInfo>();
	/**
	 * Null until the first AddSkinInfo call; CleanSkinInfo leaves it pointing at the old record.
	 */
	protected tdxSkinInfo mCurSkinInfo = null;
	
	//记录当前是否选择了昼夜模式
	private boolean mbSupNightModeflag = false;
	
	//记录皮肤主题的名称
	private String mSKINWHITEALIAS = "red";
	private String mSKINBLACKALIAS = "black";
	

	public tdxSkinMan()
	{

	}

	// 内部添加皮肤信息
	// skinDir - skin目录
	public void AddSkinInfo(String skinDir, String skinName, String webColor, String barStyle, String ggWebColor)
	{
		if (skinDir == null || skinDir.isEmpty())
			return;

		tdxSkinInfo skinInfo = new tdxSkinInfo(skinDir, skinName, webColor, barStyle, ggWebColor);
		mSkinInfoList.add(skinInfo);

		// Only the first record added becomes current; later additions never change it.
		if (this.mCurSkinInfo == null)
			this.mCurSkinInfo = skinInfo;
	}

	// 重新安装皮肤列表
	public void CleanSkinInfo()
	{
		// Removing the list from itself empties it.
		this.mSkinInfoList.removeAll(this.mSkinInfoList);
	}

	public int GetSkinInfoNum()
	{
		return this.mSkinInfoList.size();
	}

	public tdxSkinInfo GetCurSkinInfo()
	{
		return this.mCurSkinInfo;
	}
	
	/*
	 * 根据白/黑皮肤目录取皮肤信息
	 * 找不到时返回系统跟随皮肤
	 * */
	public tdxSkinInfo getSkinInfoByDir(boolean isWhite)
	{
		// The directory match here is case-sensitive, unlike SetCurSkinInfo. When nothing matches,
		// a new system record is built on each call and is not in the list.
		for(tdxSkinInfo item : mSkinInfoList)
		{
			String cvStyle = isWhite ? mSKINWHITEALIAS : mSKINBLACKALIAS;
			if(TextUtils.equals(item.mSkinDir, cvStyle))
			{
				return item;
			}
		}
		return GetSystemSkinInfo();
	}
	
	public void SetCurSkinInfo(String skinDir)
	{
		if (skinDir == null || skinDir.isEmpty())
			return;
		for (int i = 0; i < this.mSkinInfoList.size(); i++)
		{
			final tdxSkinInfo skinInfo = this.mSkinInfoList.get(i);
			// Matching ignores case and stops at the first match; an unknown directory leaves the
			// current skin unchanged and sends nothing.
			if (skinInfo.mSkinDir.equalsIgnoreCase(skinDir))
			{
				this.mCurSkinInfo = skinInfo;
				
				// A Handler built with no arguments is bound to the calling thread's Looper, so
				// this method must be called on a thread that has one, such as the main thread.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// The current skin is read when the task runs, so if it changes within the
						// 50 ms the newer values are sent.
						JSONObject json = new JSONObject();
						try
						{
							json.put("themeName", mCurSkinInfo.GetSkinDir());
							json.put("webColor", mCurSkinInfo.GetWebColor());
							json.put("statusBarStyle", mCurSkinInfo.GetBarStyle());
							json.put("ggWebColor", mCurSkinInfo.GetGgWebColor());

							// 风格发送消息给OEM
							tdxAppFuncs.getInstance().SendSubscribeNotification("tdxGetThemeName",
									json.toString());

							JSONObject ggInfJson = new JSONObject();
							ggInfJson.put("ForceFlag", true);
							tdxAppFuncs.getInstance().SendSubscribeNotification("TdxGGViewRecreate",
									ggInfJson.toString());
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}, 50);
				
				break;
			}
		}
	}

	public String GetSkinNameBySkinDir(String skinDir)
	{
		if (skinDir == null || skinDir.isEmpty())
			return "";

		for (int i = 0; i < this.mSkinInfoList.size(); i++)
		{
			tdxSkinInfo skinInfo = this.mSkinInfoList.get(i);
			if (skinInfo.mSkinDir.equalsIgnoreCase(skinDir))
				return skinInfo.mSkinName;
		}
		// An empty string means no record has that directory.
		return "";
	}

	public tdxSkinInfo GetSkinInfoByIndex(int index)
	{
		if (index >= 0 && index < this.mSkinInfoList.size())
			return this.mSkinInfoList.get(index);
		return null;
	}

	public tdxSkinInfo GetSystemSkinInfo()
	{
		// Built fresh on each call and never added to the list, so GetIndexBySkinInfo matches it
		// only if a listed skin also has the web color "system".
		return new tdxSkinInfo("system", "系统跟随", "system", "", "system");
	}

	public int GetIndexBySkinInfo(tdxSkinInfo skinInfo)
	{
		if (skinInfo == null || mSkinInfoList == null)
			return 0;

		for (int i = 0; i < mSkinInfoList.size(); i++)
		{
			tdxSkinInfo skin = mSkinInfoList.get(i);
			// Matches by web color, not directory, so the first skin sharing a web color wins; 0
			// is also returned when nothing matches.
			if (skin != null && TextUtils.equals(skin.mWebColor, skinInfo.mWebColor))
				return i; // 索引
		}
		return 0;
	}

	public void LoadXTCFG()
	{
		mSKINBLACKALIAS = tdxAppFuncs.getInstance().GetQsCfgStringFrame("SKINBLACKALIAS", "black");
		mSKINWHITEALIAS = tdxAppFuncs.getInstance().GetQsCfgStringFrame("SKINWHITEALIAS", "red");
		
		mbSupNightModeflag = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SUPNIGHTMODE", 0)!=0;
	}

	//判断是否选择了 强制使用
	public boolean IsSupNightMode(Context context)
	{
		tdxSharedReferences userInfoSR = new tdxSharedReferences(context);
		if (userInfoSR != null)
		{
			// A stored value takes priority, and it is written back into the field, so it also
			// changes what later calls fall back on.
			mbSupNightModeflag = userInfoSR.getBooleanValue("SUP_SYSTEM", mbSupNightModeflag);
		}		
		return mbSupNightModeflag; 
	}
	
	//取得皮肤白的名称
	public String GetSkinWhiteAlias()
	{
		return mSKINWHITEALIAS;
	}
	
	//取得皮肤黑的名称
	public String GetSKinBlackAlias()
	{
		return mSKINBLACKALIAS;
	}
	
	/**
	 * Does nothing for an empty list, an empty alias or a null context, when the target directory
	 * is already current, or when no listed skin has that directory.
	 */
	public void ChangeCurSkin(Context context, boolean isBlack)
	{
		// 跟随系统修改的风格列表
		String cvStyle = isBlack ? mSKINBLACKALIAS : mSKINWHITEALIAS;
		if(this.mSkinInfoList == null || mSkinInfoList.size() == 0 
		|| TextUtils.isEmpty(cvStyle) || context == null) return ;
		String systemSkinDir = cvStyle;
		// Safe to dereference here because a non-empty list implies AddSkinInfo has already set a
		// current skin; this comparison is case-sensitive while the search below ignores case.
		if(TextUtils.equals(cvStyle, mCurSkinInfo.mSkinDir))
			return ;
		boolean bFound = false;
		for(int i = 0; i < mSkinInfoList.size(); i++)
		{
			final tdxSkinInfo styleSkinInfo = mSkinInfoList.get(i);
			if(styleSkinInfo.mSkinDir.equalsIgnoreCase(systemSkinDir))
			{
				bFound = true;
				break;
			}
		}
		if(!bFound)
			return ;
		tdxSharedReferences userInfoSR = new tdxSharedReferences(context);
		if (userInfoSR != null)
		{
			//注意这里只是保存为了重起APP之后，读取当前的皮肤风格信息
			userInfoSR.putValue("curskin", systemSkinDir);
		}
		// Selection goes through the manager held by tdxFrameCfgV3, whose SetCurSkinInfo schedules
		// the delayed theme notifications.
		tdxFrameCfgV3.getInstance().GetTdxSkinMan()
		.SetCurSkinInfo(systemSkinDir);
		//通知画图那边修改颜色
		int msgId = 0x4202;// NM_CHANGECOLORSET=0x4202,改变风格
		tdxAppFuncs.getInstance().GetRootView()
				.NotifyNdkRoot(msgId, systemSkinDir);
		//刷新一下交易图片
		tdxAppFuncs.getInstance().ReLoadSdcardPictureInfo();
		
		// The top and bottom bars, the layout manager, the view manager and the current view are
		// then reset in turn so they pick up the new colors.
		UITopBar topbar = tdxAppFuncs.getInstance().GetViewManage()
				.GetTopBar();
		if (topbar != null)
		{
			topbar.ResetView();
		}
		UIBottomBar bottomBar = tdxAppFuncs.getInstance()
				.GetViewManage().GetBottomBar();
		if (bottomBar != null)
		{
			bottomBar.ResetView();
		}
		// 重新加载底部默认底部布局配色
		if (tdxAppFuncs.getInstance().GetUILayoutManage() != null)
		{
			tdxAppFuncs.getInstance().GetUILayoutManage().ResetColor();
		}
		if (tdxAppFuncs.getInstance().GetViewManage() != null)
		{
			tdxAppFuncs.getInstance().GetViewManage().ResetColoSet();
		}
		// 通知当前界面刷新
		if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null)
		{
			tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity();
		}
	}
}

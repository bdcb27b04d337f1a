/*
 * Abstract base for quote child views. It turns parent messages into overridable hooks:
 * RefreshCtrl, ResetRefreshTimer, onSetTdxBreedLabel, onInvalidate and SetZqInfo, most of which do
 * nothing by default. OnParentNotify calls the matching hook and then always passes the message on
 * to UIViewBase. The base also provides size lookup by domain and opens a configured guide when
 * the view is activated.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;

public abstract class UIHqggChildViewBase extends UIViewBase
{
	/**
	 * 构造函数.
	 *
	 * @param ctx the ctx
	 */
	public UIHqggChildViewBase(Context ctx)
	{
		super(ctx);
	}
	
	/**
	 * Static counter shared by every instance of every subclass. GetCtrlID returns 1 on its first
	 * call, then 2, 3 and so on.
	 */
	private static int nCtrlId = 1;

	protected static int GetCtrlID()
	{
		return nCtrlId++;
	}


	protected tdxBreedLabelUtil.tdxBreedLabelCfg mCurTdxBreedLabelCfg;//当前品种标签配置
	public JSONArray GetGgViewBaseInfo()
	{
		JSONArray jsBase = new JSONArray();
		return jsBase;
	}

	public String GetChildViewType() 
	{
		return "";
	}


	public void RefreshCtrl()
	{
	}

	public void CanShowMoreFlag()
	{
	}

	public int GetAreaHeightBySizeDomain()
	{
		int nHeight = 0;
		if( mTdxBaseItemInfo == null )
			return nHeight;

		String domain = mTdxBaseItemInfo.mSizeDomain;
		if( domain == null )
			return nHeight;

		// The "_L2" height entry is always used. For example, "GGHQ_A" becomes "GGHQ_A_L2", while
		// "GGHQ_A_L2" is left as it is. The test matches "_L2" anywhere in the string, not just at
		// the end.
		if( domain.indexOf("_L2") < 0 )
		{
			domain+="_L2";
		}

		float nSize = tdxSizeSetV2.getInstance().GetTdxEdge(domain, "Height");
		nHeight = tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(nSize);
		return nHeight;
	}
	
	public boolean IsFxtForQQBD()
	{
		if(mTdxBaseItemInfo == null)
			return false;
		
		if(UtilFunc.isHqggQqBbLab(mTdxBaseItemInfo))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	protected void onInvalidate()//重绘
	{
	}
	
	@Override
	public int OnParentNotify(Message msg)
	{
		switch(msg.what)
		{
			case 268464174:
				RefreshCtrl();
				break;		
			case 268488800:
				ResetRefreshTimer();
				break;		
			case 268488801:  //设置当前品种标签配置
				ProcessTdxBreedLabel(msg);
				break;	
			case 268488803:
				onInvalidate();  //重绘
				break;
			case 268488757:
				ProcessStkInfoEx(msg);
				break;
		}
		
		return super.OnParentNotify(msg);
	}
	
	public void ResetRefreshTimer()
	{
	}
	
	private void ProcessStkInfoEx(Message msg)
	{
		if(msg == null)
			return ;
			
		if(msg.obj != null && msg.obj instanceof tdxParam)
		{
			tdxParam pm = (tdxParam)msg.obj;
			String code = pm.getParamByNo(0);
			String zqmc = pm.getParamByNo(1);
			// The parameters are ordered code, name, setcode. A setcode that cannot be parsed
			// becomes 0.
			int nSetcode = tdxTransfersDataTypeUtil.GetParseInt(pm.getParamByNo(2), 0);
			SetZqInfo(nSetcode,code,zqmc);
		}		
	}

	protected abstract void SetZqInfo(int nSetcode,String Code,String Zqmc);

	public void invalidateEx(int pos)
	{
	}

	private void ProcessTdxBreedLabel(Message msg)
	{
		if(msg == null)
		{
			return;
		}

		if(msg.obj != null && msg.obj instanceof tdxBreedLabelUtil.tdxBreedLabelCfg)
		{
			mCurTdxBreedLabelCfg= (tdxBreedLabelUtil.tdxBreedLabelCfg)msg.obj;
		}

		// The hook runs even when msg.obj is not a label config, in which case
		// mCurTdxBreedLabelCfg keeps its previous value.
		onSetTdxBreedLabel();
	}

	protected void onSetTdxBreedLabel()
	{

	}
		
	public tdxParam GetMsgTdxParam(Message msg)
	{
		if(msg == null)
			return null;
			
		if(msg.obj != null && msg.obj instanceof tdxParam)
			return (tdxParam)msg.obj;
			
		return null;
	}

	@Override
	protected void SetViewActivityFlag(boolean bActivity)
	{
		// mViewActivityFlag is read before super updates it, so this sees the state from before
		// the call. The guide opens whenever that earlier state was inactive, whatever bActivity
		// is, and only when the "GuideCont" run parameter is non-empty.
		if(!mViewActivityFlag && mTdxBaseItemInfo != null)
		{
			String strToViewCont = mTdxBaseItemInfo.getRunParamValue("GuideCont");
			if (!TextUtils.isEmpty(strToViewCont))
			{
				tdxModuleInterface FunMenu = tdxAppFuncs.getInstance().QueryTdxModuleInterface("tdxFrameworkModule");
				if(FunMenu != null)
				{
					FunMenu.tdxSetModuleActions(mContext,"tdxOpenOPGuideInfo",strToViewCont,null,null);
				}
			}
		}
		super.SetViewActivityFlag(bActivity);
	}
}

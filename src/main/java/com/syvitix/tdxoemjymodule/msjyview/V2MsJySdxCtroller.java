/*
 * Runs a suitability (适当性) check on the trading server and reports the result to the registered
 * listener. ReqSdx198 or ReqLoginCheckSdx322 builds a request for the current trading user. It
 * shows the loading dialog through the handler and sends function 198 or 322 with this object as
 * the callback. OnRecTqlData then reads the reply, caches its rows, may show a prompt, reports -1,
 * 0 or 1 and dismisses the dialog. ReqSdx198 also stores the parameters and type that OnRecTqlData
 * later uses, so it must run before its reply arrives.
 */
package com.syvitix.tdxoemjymodule.msjyview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.DialogView.tdxLoadingDialog;
import com.syvitix.JyViewV3.V2JySdxCtroller;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.jyViewV2.tdxJyTCFullReq;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.jyViewV2.tdxV2ReqParam;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxWtFuns;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2MsJySdxCtroller extends tdxTxInterface
{
	private tdxLoadingDialog mtdxSdxQueryDialog = null;
	private V2JySdxCtroller.OnTdxSdxCheckUpListener mOnTdxSdxCheckUpListener = null;
	private static final int LOADINGDIALOG_SHOW = 0x00000001;
	private static final int LOADINGDIALOG_DISMISS = 0x00000002;
	/**
	 * Parameters of the last ReqSdx198 call, with type removed; passed back to the listener when
	 * the result is 1.
	 */
	private String mszParam = "";
	/**
	 * Value 1 makes check code 7 pass only for certain type values; any other value treats every
	 * unmatched code as a pass.
	 */
	private int mSdxCheckMode = 0;
	/**
	 * Not cleared between calls; it only changes when a later ReqSdx198 JSON contains a type key.
	 */
	private String mszType = ""; //请求参数中的type值
	protected tdxZdyListViewClickProcess theZdyListViewClickProcess = null;
	public Context mContext;
	public static final String FLAG_SDX_198 = "SDX_198";
	
	public V2MsJySdxCtroller(Context context){
		super();
		mContext = context;
		mtdxSdxQueryDialog = new tdxLoadingDialog(mContext, "适当性权限匹配中...");
		mtdxSdxQueryDialog.SetCheckKeyBoard(false);
		theZdyListViewClickProcess = (tdxZdyListViewClickProcess) tdxAppFuncs.getInstance().GetItemInfoClickProcess();
		// Falls back to the app's current broker ID when no trading user is logged in yet.
		mSdxCheckMode = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(GetCurJyQsID(), "CHECKMODE" ,0);
	}
	
	/**
	 * Handler刷新显示
	 */
	private final Handler mDialogHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what)
			{
			case LOADINGDIALOG_SHOW://加载锁屏框显示
				if( mtdxSdxQueryDialog!=null )
				{
					mtdxSdxQueryDialog.show();
				}
				break;
			case LOADINGDIALOG_DISMISS://加载锁屏框关闭
				if( mtdxSdxQueryDialog!=null && mtdxSdxQueryDialog.isShowing())
				{
					mtdxSdxQueryDialog.dismiss();
				}
				break;
			}
		}
	};
	
	/**
	 * 交易数据返回时调用
	 */
	@Override
	public void OnRecTqlData(String szCtxName, String szReqName, int lParam, String szMessage, String sFunID, JIXCommon lpSender)
	{
		// A non-zero lParam means the request itself failed: toast, dismiss and report -1.
		if( lParam!=0 )
		{
			tdxAppFuncs.getInstance().ToastTs(szMessage);
			mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);//关闭加载锁屏图
			if( mOnTdxSdxCheckUpListener!=null )
			{
				mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, -1, "");
			}
			return ;
		}

		// A non-zero server return code is handled the same way as a transport failure.
		if ( lpSender.GetReturnNo() != 0 )
		{
			tdxAppFuncs.getInstance().ToastTs(lpSender.GetErrmsg());
			mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);//关闭加载锁屏图
			if( mOnTdxSdxCheckUpListener!=null )
			{
				mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, -1, "");
			}
			return;
		}

		// Replies with any other function ID return early and leave the dialog showing.
		if (!(sFunID.equals(FLAG_SDX_198) || sFunID.equals("LOGIN_SDX_322")))
		{
			return;
		}

		lpSender.MoveToFirst();
		// Field 1223 holds the check code and field 149 holds the prompt text.
		int iCheck = lpSender.GetItemLongValueFromID(1223);
		String szMsg = lpSender.GetItemValueFromID(149);
		//解析返回数据并缓存
		try
		{
			// Caching runs before the result is chosen; any exception is only logged.
			JSONArray jsonArray = tdxWtFuns.GetWebT2EEFromJIXComm(lpSender);
			if( jsonArray!=null && jsonArray.length()>0 )
			{
				tdxAppFuncs.getInstance().SetWebCacheDataMap("sdx_cache", jsonArray.toString());
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Codes 0 and 6 may show a prompt, and both report 0 whether or not one was shown.
		if( iCheck==0||iCheck==6 )//适当性提示
		{
			if (szMsg != null && !szMsg.isEmpty())
			{
				// The replacement inserts two backslashes plus u005E, but the split pattern
				// consumes only one backslash plus u005E. Every piece except the last therefore
				// keeps a trailing backslash, e.g. a{T}b{T}c{T}d splits into a\, b\, c\ and d.
				final String strmsg = szMsg.replace("{T}", "\\\\u005E");
				final String[] strInfoList = strmsg.split("\\\\u005E");
				// With no current view the raw message is toasted instead of shown in a box.
				if( tdxAppFuncs.getInstance().GetViewManage().GetCurView() ==null )
				{
					tdxAppFuncs.getInstance().ToastTs(szMsg);
				}
				else
				{
					// Only the fourth piece is shown; with fewer than four pieces the whole raw
					// message is shown.
					if (strInfoList != null && strInfoList.length >= 4)
					{
						String strSdxMsg  = strInfoList[3];
						if( strSdxMsg!=null&& strSdxMsg.length()>0 )
						{
							String strContainsEn = strSdxMsg.substring(strSdxMsg.length()-1, strSdxMsg.length());
							// Strips the trailing backslash left by the split, as traced above;
							// the last piece has none.
							if( strContainsEn.contains("\\") )//末尾带反斜杠时去掉
							{
								strSdxMsg = strSdxMsg.substring(0, strSdxMsg.length()-1);
								if( strSdxMsg!=null && strSdxMsg.length() > 0 )
								{
									tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192
											,"适当性确认",strSdxMsg, "确认", null);
								}
							}
							else
							{
								if( strSdxMsg!=null && strSdxMsg.length() > 0 )
								{
									tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192
											,"适当性确认",strSdxMsg, "确认", null);
								}
							}
						}
					}
					else if(szMsg!=null && szMsg.length() > 0 )
					{
						tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(8192
								,"适当性确认",szMsg, "确认", null);
					}
				}
			}
			if( mOnTdxSdxCheckUpListener!=null )
				mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, 0, "");
		}
		else if( iCheck == -1 )
		{
			if( mOnTdxSdxCheckUpListener!=null )
				mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, 0, "");
		}
		else if(  szMsg!=null && !szMsg.isEmpty() )
		{
			if( mOnTdxSdxCheckUpListener!=null )
				mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, 1, mszParam);
		}
		else
		{
			// For other codes with an empty message, the login check (322) always reports 0.
			if( sFunID.equals("LOGIN_SDX_322") )
			{
				if( mOnTdxSdxCheckUpListener!=null )
					mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, 0, "");
			}
			else if( mSdxCheckMode==1 )
			{
				if( mOnTdxSdxCheckUpListener!=null )
				{
					int CheckResult=0;
					// In mode 1 only code 7 is type-dependent: type 8 or u gives 1, while type 3
					// or no type gives 0.
					if( iCheck==7 )//返回7时仅type为8或u才通过
					{
						if( !TextUtils.isEmpty(mszType) && (mszType.equals("8")||mszType.equals("u")) )
						{
							CheckResult = 1;
						}
					}
					else
						CheckResult=1;
					mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, CheckResult, mszParam);
				}
			}
			else
			{
				// In the default mode every such code reports 1.
				if( mOnTdxSdxCheckUpListener!=null )
					mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp(sFunID, 1, mszParam);
			}
		}
		// Reached by every handled 198 or 322 reply that gets past the error checks.
		mDialogHandler.sendEmptyMessage(LOADINGDIALOG_DISMISS);//关闭加载锁屏图
	}

	/**
	 * @param Param   JSON格式参数,type字段单独保存,其余字段作为请求参数
	 * @return 请求发送结果
	 */
	public int ReqSdx198(String SdxChannelNo, String Param)
	{
		tdxV2JyUserInfo mJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		// With no trading user the listener gets -1 with an empty function ID and nothing is sent.
		if (mJyUserInfo == null)
		{
			if( mOnTdxSdxCheckUpListener!=null )
				mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp("", -1, "");
			return -1;
		}
		tdxV2ReqParam v2ReqParam = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(
				tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), mContext, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
		if( v2ReqParam==null  )
		{
			if( mOnTdxSdxCheckUpListener!=null )
				mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp("", -1, "");
			return -1;
		}
		// Field 1217 is set only when a channel number is given.
		if( SdxChannelNo!=null && !SdxChannelNo.isEmpty() )
		{
			v2ReqParam.SetParam(1217,SdxChannelNo);//SDX Input
		}
		if( Param!=null && !Param.isEmpty() )
		{
			try
			{
				// Each JSON key becomes a request field, except type, which is kept in mszType.
				// Every F is removed from a key, e.g. {"F1010":"x","type":"8"} sets field 1010 to
				// x and mszType to 8.
				JSONObject mJSONObject = new JSONObject(Param);
				if( mJSONObject.length()>0 )
				{
                    Iterator<?> mIterator = mJSONObject.keys();
					while (mIterator.hasNext())
					{
						String key = mIterator.next().toString();
						String value = mJSONObject.optString(key);
						if( !TextUtils.isEmpty(key) && key.equals("type") )
						{
							mszType  = value;
						}
						else
						{
							if( key!=null && key.contains("F") )//去掉键名中的F,如F1010传1010
							{
								key = key.replace("F","");
							}
							v2ReqParam.SetParam(key, value);
						}
					}
					// Removing type means the parameters reported back keep their F-prefixed keys
					// but lack type, e.g. {"F1010":"x"}.
					if( mJSONObject.has("type") )
					{
						mJSONObject.remove("type");
						Param = mJSONObject.toString();
					}
				}
			} catch (JSONException e) {
				// Invalid JSON reports -1 before the dialog is shown and leaves mszParam
				// unchanged.
				e.printStackTrace();
				if( mOnTdxSdxCheckUpListener!=null )
					mOnTdxSdxCheckUpListener.OnTdxSdxCheckUp("", -1, "");
				return -1;
			}
		}
		// A null or empty Param is stored as given.
		mszParam = Param;
		if( mDialogHandler!= null )
		{
			mDialogHandler.sendEmptyMessage(LOADINGDIALOG_SHOW);//显示加载锁屏图
		}
		return tdxJyTCFullReq.SendReq(this, mJyUserInfo.mstrSessionName, 198, FLAG_SDX_198, v2ReqParam);
	}

	/**
	 * @param SdxChannelNo  请求的1217字段值
	 * @return 请求发送结果
	 */
	public int ReqLoginCheckSdx322(String SdxChannelNo)
	{
		tdxV2JyUserInfo mJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		// Unlike ReqSdx198, failures here return -1 without notifying the listener.
		if (mJyUserInfo == null)
		{
			return -1;
		}
		tdxV2ReqParam v2ReqParam = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(
				tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), mContext, tdxAppFuncs.getInstance().GetViewManage().GetCurView());
		if( v2ReqParam==null )
		{
			return -1;
		}
		// Field 1217 is set even when the channel number is null or empty.
		v2ReqParam.SetParam(1217,SdxChannelNo);//SDX Input
		// Field 362 carries the login page ID from config, or Mobile.Page.Login when the config
		// value is null or empty.
		String StrChannelNo = tdxAppFuncs.getInstance().GetQsCfgStringFrame("LOGINPAGEID","Mobile.Page.Login");
		if( StrChannelNo==null || StrChannelNo.isEmpty() )
		{
			StrChannelNo = "Mobile.Page.Login";
		}
		v2ReqParam.SetParam(362,StrChannelNo);
		if( mDialogHandler!= null )
		{
			mDialogHandler.sendEmptyMessage(LOADINGDIALOG_SHOW);//显示加载锁屏图
		}
		return tdxJyTCFullReq.SendReq(this, mJyUserInfo.mstrSessionName, 322, "LOGIN_SDX_322", v2ReqParam);
	}

	/**
	 * 设置适当性检查结果监听
	 * @param listener
	 */
	public void SetTdxSdxCheckUpListener(V2JySdxCtroller.OnTdxSdxCheckUpListener listener){
		// A null listener is ignored, so the earlier listener stays registered.
		if(listener!=null){
			mOnTdxSdxCheckUpListener = listener;
		}
	}

	public interface OnTdxSdxCheckUpListener
	{
		void OnTdxSdxCheckUp(String szFuncID, int iCheckUpResult, String szParam);
	}
	
	/**
	 * Called from the constructor, so it must work before any user is logged in; it returns the
	 * logged-in user's broker ID when there is one.
	 */
	public int GetCurJyQsID()
	{
		tdxV2JyUserInfo mtdxV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		if(mtdxV2JyUserInfo==null)
		{
			return tdxAppFuncs.getInstance().GetCurQsID();
		}
		return mtdxV2JyUserInfo.mQsid;
	}
}

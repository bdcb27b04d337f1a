/*
 * Holds one trading account as a host type, which defaults to V_PTJY, and an account string, plus
 * an optional parameter map that both constructors leave null. IsEquals compares only the host
 * type and the account string, and TextUtils.equals treats two null strings as equal.
 */
package com.syvitix.tdxJYCC;

import android.text.TextUtils;

import java.util.HashMap;

//交易账号信息
public class tdxJYZHInfo 
{
	public static int V_PTJY=1; 	//普通交易
	public static int V_XYJY=2; 	//信用交易
	public static int V_QQJY=16; 	//期权交易
	public int mHostType;
	public String mstrZJZH;
	public HashMap<String, Object> mOtherParamMao;
	public tdxJYZHInfo()
	{
		mOtherParamMao=null;
	    mHostType=V_PTJY;
	    mstrZJZH="";
	}
	
	public tdxJYZHInfo(int hosttype,String strZJZH)
	{
		mOtherParamMao=null;
		mHostType=hosttype;
		mstrZJZH=strZJZH;
	}
	// 比较两个账号信息是否一样
	public boolean IsEquals(tdxJYZHInfo lsc)
	{
		if ( lsc == null   )  return false;
		// 主站，资金账号相同
		return ( lsc.mHostType == mHostType
				&& TextUtils.equals(lsc.mstrZJZH,mstrZJZH) ) ;
	}
}

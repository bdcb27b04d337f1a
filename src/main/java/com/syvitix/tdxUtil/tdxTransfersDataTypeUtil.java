/*
 * Converts strings to numbers and returns a default, 0 unless one is given, when the string is
 * null, empty or unparseable, so callers never see a parse exception.
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

public class tdxTransfersDataTypeUtil {
	/**
	 * 转换成成整数
	 * @return 默认0
	 */
	public static int GetParseInt(String strData){
		return GetParseInt(strData, 0);
	}
	/**
	 * 转换成成整数
	 */
	public static int GetParseInt(String strData, int iDefault){
		int iData = iDefault;
		try{
			if(null != strData && !strData.isEmpty()){
				// A decimal string is truncated to its part before the first dot, e.g. "12.7"
				// gives 12 and "-3.9" gives -3, while ".5" splits to an empty first part, fails to
				// parse and returns the default.
				if(strData.contains(".")){
					String[] strResult = strData.split("\\.");
					if(strResult != null && strResult.length >= 1)
						iData = Integer.parseInt(strResult[0]);
				}else
					iData = Integer.parseInt(strData);
			}
		}catch(Exception e){
			
		}
		
		return iData;
	}
	
	/**
	 * 转换成Float
	 * @return 默认0
	 */
	public static Float GetParseFloat(String strData){
		return GetParseFloat(strData, 0f);
	}
	
	/**
	 * 转换成Float
	 */
	public static Float GetParseFloat(String strData, Float fDefault){
		float fValue = fDefault;
		try{
			if(null != strData && !strData.isEmpty())
				fValue = Float.parseFloat(strData);
		}catch(Exception e){
			
		}
		return fValue;
	}
	
	/**
	 * 转换成Double
	 * @return 默认0
	 */
	public static double GetParseDouble(String strData){
		return GetParseDouble(strData, 0d);
	}
	
	/**
	 * 转换成Double
	 */
	public static double GetParseDouble(String strData, double fDefault){
		double dValue = fDefault;
		try{
			if(null != strData && !strData.isEmpty())
				dValue = Double.parseDouble(strData);
		}catch(Exception e){
			
		}
		return dValue;
	}

	/**
	 * 转换成Long
	 */
	public static long GetParseLong(String strData){
		return GetParseLong(strData, 0L);
	}

	/**
	 * 转换成Long
	 */
	public static long GetParseLong(String strData, long iDefault){
		long lValue = iDefault;
		// Unlike GetParseInt, no truncation is done: "12.5" fails Long.parseLong and returns the
		// default.
		if(TextUtils.isEmpty(strData))
			return iDefault;
		try{
			lValue = Long.parseLong(strData);
		}catch(Exception e){

		}
		return lValue;
	}
}

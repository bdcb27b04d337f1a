/*
 * Holds an ordered list of parameters, each a string paired with a type code, and hands them back
 * by index. setTdxParam inserts at any position up to the current count, so later entries shift up
 * by one. initParam empties both vectors and resets the count, and the constructor calls it. The
 * typed getters check the index against the count, then the stored type, and return the caller's
 * default on any mismatch or empty text.
 */
package com.syvitix.AndroidCore;

import android.text.TextUtils;

import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.Vector;

public class tdxParam {

	/**
	 * Type codes stored beside each parameter; the aliases below reuse the same int and string
	 * codes.
	 */
	public static final int TDXPARAM_INT  = 0;
	public static final int TDXPARAM_FLOAT  = 1;
	public static final int TDXPARAM_DOUBLE  = 2;
	public static final int TDXPARAM_STR  = 3;
	public static final int TDXPARAM_UNKOWN  = 4;
	public static final int TDXPARAM_TYPE_INT = TDXPARAM_INT;
	public static final int TDXPARAM_TYPE_STRING = TDXPARAM_STR;
	public static final int PARAM_INT = TDXPARAM_INT;
	public static final int PARAM_STRING = TDXPARAM_STR;

	/**
	 * Parallel vectors kept in step: index i in the types vector describes index i in the values
	 * vector.
	 */
	private Vector<String> vTdxParams = new Vector<String>();
	private Vector<Integer> vTdxParamType = new Vector<Integer>();
	/**
	 * Tracks the number of stored entries; it changes only through a successful insert or
	 * initParam.
	 */
	private int  mCurParamNum = 0;

	public tdxParam()
	{
		initParam();
	}

	public boolean setTdxParam(int paramno, int paramtype, String paramstr)
	{
		// A paramno equal to the count appends. A smaller one inserts and pushes later entries up:
		// with 2 entries, paramno 0 moves the old entry 0 to index 1.
		if( paramno > mCurParamNum ) return false;
		boolean bParamType = false;
		if( paramtype == TDXPARAM_INT || paramtype == TDXPARAM_FLOAT
				||paramtype == TDXPARAM_DOUBLE|| paramtype == TDXPARAM_STR)
			bParamType = true;

		if( !bParamType ) return  false;

		vTdxParams.insertElementAt(paramstr, paramno);
		vTdxParamType.insertElementAt(paramtype, paramno);
		mCurParamNum++;

		return  true;
	}

	public int getParamNum()
	{
		return mCurParamNum;
	}

	public void initParam()
	{
		vTdxParams.clear();
		vTdxParamType.clear();
		mCurParamNum = 0;
	}

	public String getParamByNo( int paramno)
	{
		if( paramno >= mCurParamNum)
			return null;

		return  vTdxParams.get(paramno);
	}

	public int getIntParamByNo(int paramno,int defualt)
	{
		if(paramno >= mCurParamNum){
			return  defualt;
		}
		// Only TDXPARAM_INT entries are parsed, so a string entry holding digits still yields the
		// default.
		if(getParamTypeByNo(paramno) != TDXPARAM_INT){
			return  defualt;
		}

		String intparam = vTdxParams.get(paramno);
		if( TextUtils.isEmpty(intparam ) ){
			return  defualt;
		}

		return tdxTransfersDataTypeUtil.GetParseInt(intparam, defualt);
	}

	public double getFloatParamByNo(int paramno,double defualt)
	{
		if(paramno >= mCurParamNum){
			return  defualt;
		}
		// Entries typed TDXPARAM_FLOAT or TDXPARAM_DOUBLE are parsed here; any other type returns
		// the default.
		if(getParamTypeByNo(paramno) != TDXPARAM_DOUBLE && getParamTypeByNo(paramno) != TDXPARAM_FLOAT){
			return  defualt;
		}

		String doubleparam = vTdxParams.get(paramno);
		if( TextUtils.isEmpty(doubleparam) ){
			return  defualt;
		}

		return tdxTransfersDataTypeUtil.GetParseDouble(doubleparam, defualt);
	}

	//to native另外加入了0标志符
	public String getParamByNoToC( int paramno)
	{
		if( paramno >= mCurParamNum)
			return null;
		int ParamType = vTdxParamType.get(paramno);
		if( ParamType == TDXPARAM_STR ) {
			return  vTdxParams.get(paramno) + '\0';
		}

		return  vTdxParams.get(paramno);
	}

	public int getParamTypeByNo( int paramno)
	{
		// An out-of-range index reports TDXPARAM_UNKOWN instead of reaching the vector.
		if( paramno >= mCurParamNum)
			return TDXPARAM_UNKOWN;

		return  vTdxParamType.get(paramno);
	}


}

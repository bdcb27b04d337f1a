/*
 * Holds a stock's market code, stock code and name as public fields; any field a constructor is
 * not given becomes 0 or an empty string.
 */
package com.syvitix.tdxJYCC;

//个股信息
public class tdxStkInfo 
{
	public int mSetcode;         //市场代码
	public String mstrCode;      //个股代码
	public String mstrName;
	
	public tdxStkInfo()
	{
		mSetcode=0;
		mstrCode="";
		mstrName="";
	}
	
	public tdxStkInfo(int setcode,String strCode)
	{
		mSetcode=setcode;
		mstrCode=strCode;
		mstrName="";
	}
	
	public tdxStkInfo(int setcode,String strCode,String strName)
	{
		mSetcode=setcode;
		mstrCode=strCode;
		mstrName=strName;
	}
}

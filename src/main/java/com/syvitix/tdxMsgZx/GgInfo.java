/*
 * Public-field holder for an id, code, set code, name and push flag, plus a boolean derived from
 * that flag.
 */
package com.syvitix.tdxMsgZx;

public class GgInfo
{
	public String        mId      = "";
	public String        mCode    = "";
	public int           mSetCode = 0;
	public String        mName    = "";
	public int           mFlag = 0;	//推送标志 
	public boolean       mbSetTX   = false;
	 public GgInfo()
	 {
		
	 }
	 public GgInfo(String  szId, String szCode, int nSetCode, String szName, int nTx)
	 {
		 mId = szId;
		 mCode = szCode;
		 mSetCode = nSetCode;
		 mName = szName;
		 mFlag = nTx;
		 // Any nonzero nTx gives true, so 2 gives true and 0 false, while mFlag keeps the raw
		 // number.
		 mbSetTX = (nTx != 0)? true:false ;
	 }
	
}

package com.syvitix.tdxUtil;

import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;

/** A trade account managed together with the user's account (see RootView.GetJyGlUserList). */
public class JyGlUserInfo {
	public int mJylx = 0;
	public int mQsid = 0;
	public int mYybid = 0;
	public int mZhlb = 0;
	public int mOnLineFlag = 0;
	public String mszDlzh = "";
	public String mszKhh = "";
	public String mszAType = "";
	public String mszJylxSm = "";
	public String mszQsmc = "";

	/** The name of a trade type (普通交易, 信用交易, ...). */
	public static String GetJyLxSmByJylx(int nJylx) {
		return tdxV2QsTradeInfo.GetHosttypeJylxStr(nJylx);
	}
}

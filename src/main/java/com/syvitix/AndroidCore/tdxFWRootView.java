package com.syvitix.AndroidCore;

import android.content.Context;

import com.syvitix.SlidingMenu.SlidingMenu;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxJniBridge.JIXCommon;

import java.util.ArrayList;

/** The frame's own services: the side menu it lives in, trade types and SSO requests. */
public class tdxFWRootView extends tdxTxInterface {
	private static tdxFWRootView mInstance;
	private final Context mContext;
	private SlidingMenu mSlidingMenu;

	private tdxFWRootView(Context context) {
		mContext = context;
	}

	public static void InitInstance(Context context) {
		if (mInstance == null) {
			mInstance = new tdxFWRootView(context);
		}
	}

	public static tdxFWRootView getInstance() {
		return mInstance;
	}

	public void SetSlidingMenu(SlidingMenu slidingMenu) {
		mSlidingMenu = slidingMenu;
	}

	public SlidingMenu GetSlidingMenu() {
		return mSlidingMenu;
	}

	/** The account types a stock trade login offers: ordinary and credit, options when the broker has an options site. */
	public ArrayList<JyLx> GetCurJyLxInfo() {
		ArrayList<JyLx> list = new ArrayList<JyLx>();
		int[] hostTypes = {tdxV2QsTradeInfo.HOSTYPE_PT, tdxV2QsTradeInfo.HOSTYPE_XY, tdxV2QsTradeInfo.HOSTYPE_QQ};
		for (int hostType : hostTypes) {
			if (hostType == tdxV2QsTradeInfo.HOSTYPE_QQ && com.syvitix.jyViewV2.tdxV2JyUtil.GetTradeInfoByQsID(null, tdxAppFuncs.getInstance().GetCurQsID()).mQqjySite <= 0) {
				continue;
			}
			list.add(new JyLx(tdxAppFuncs.getInstance().ConvertJT2FT(tdxV2QsTradeInfo.GetHosttypeJylxStr(hostType)), hostType));
		}
		return list;
	}

	/** Sends a single-sign-on request; a refusal is shown as a toast. */
	public int ReqSsoSetmmssoStatus(String tqlName, String jsonParam, String reqMark) {
		if (tdxAppFuncs.getInstance().GetMsgServiceManager() == null) {
			return -1;
		}
		return tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData(tqlName, jsonParam, reqMark,
				tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
	}

	@Override
	public void OnRecTqlData(String szSessionName, String szTqlName, int nErrorCode, String szMsg, String szMark, JIXCommon data) {
		if (nErrorCode != 0) {
			tdxAppFuncs.getInstance().ToastTs(szMsg);
		} else if (data != null && data.GetReturnNo() != 0) {
			tdxAppFuncs.getInstance().ToastTs(data.GetErrmsg());
		}
	}
}

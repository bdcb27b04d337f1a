/*
 * Wraps a native chart control and keeps it in step with the Java side by sending commands through
 * OnCtrlNotify with tdxParam arguments. The constructor subscribes to the "TdxZxgZstShowFlag" key,
 * onSendOper records each update and forwards it, and onDestroy unsubscribes. SetStkInfo pushes
 * the selected security. SetStkNow forwards a live price only while the flag is on and only for
 * that same security. InitControl sends the current flag so a freshly initialised control starts
 * in the right state.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;

public class mobileSampleZst extends baseContrlView implements IRegWebInterface {
	public static final int JAMSG_REFRESH = 1;
	public static final int JAMSG_SetNow = 2;
	public static final int JAMSG_SetShowFlag = 3;
	private int mSetcode = 0;
	private String mszZqdm = "";
	private String mszZqmc = "";
	/**
	 * Starts as false, so SetStkNow does nothing until a subscription update sets the flag to "1".
	 */
	private boolean mbShowFlag = false;
	public mobileSampleZst(Context context) {
		super(context);
		mType= 16658;
		mszNativeCtrlClass = "CUMobileSampleZstV4Wrap";
		//订阅显示标志
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxZxgZstShowFlag", "");
	}

	@Override
	public int GetRegWebType() {
		return 2;
	}

	@Override
	public int InitControl(int mfmKey, long mfmWin, Handler handler, Context mContext, UIViewBase m_View) {
		super.InitControl(mfmKey, mfmWin, handler, mContext, m_View);
		tdxParam tmpParam = new tdxParam();
		if ( mbShowFlag == true ) {
			tmpParam.setTdxParam(0,0,""+"1");
		} else {
			tmpParam.setTdxParam(0,0,""+"0");
		}
		OnCtrlNotify(JAMSG_SetShowFlag,tmpParam );

		return 0;
	}

	public void SetStkInfo( int setcode,String zqdm,String zqmc )
	{
		// Matching is on market code and security code only, so a call that changes only the name
		// is ignored.
		if (mSetcode == setcode && TextUtils.equals(mszZqdm, zqdm)) {
			return;
		}

		mSetcode = setcode;
		mszZqdm = zqdm;
		mszZqmc = zqmc;
		tdxParam tmpParam = new tdxParam();
		tmpParam.setTdxParam(0,3,zqdm);
		tmpParam.setTdxParam(1,3,zqmc);
		tmpParam.setTdxParam(2,0, "" +mSetcode);
		OnCtrlNotify(0x1000D035, tmpParam );
		OnCtrlNotify(JAMSG_REFRESH, tmpParam );
	}

	public void SetStkNow(int setcode,String zqdm,String zqmc, String szPrice)
	{
		if (mbShowFlag == false ) {
			return;
		}

		// Drops prices for any security other than the one last set through SetStkInfo, and for an
		// empty code.
		if (mSetcode != setcode || TextUtils.isEmpty(zqdm) || TextUtils.equals(zqdm, mszZqdm) == false) {
			return;
		}

		tdxParam tmpParam = new tdxParam();
		tmpParam.setTdxParam(0,0, ""+setcode);
		tmpParam.setTdxParam(1,3,zqdm);
		tmpParam.setTdxParam(2,3,zqmc);
		tmpParam.setTdxParam(3,1, szPrice);
		OnCtrlNotify(JAMSG_SetNow, tmpParam );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxZxgZstShowFlag");
	}

	@Override
	public void onSendOper(String method, String key, String value) {
		if (TextUtils.equals(key,"TdxZxgZstShowFlag"))
		{
			// Any value other than "1", including null, turns display off; the raw value is still
			// passed to the control unchanged.
			if (TextUtils.equals(value, "1")){
				mbShowFlag = true;
			} else {
				mbShowFlag=false;
			}

			tdxParam tmpParam = new tdxParam();
			tmpParam.setTdxParam(0,0,value);
			OnCtrlNotify(JAMSG_SetShowFlag,tmpParam );
		}
	}
}

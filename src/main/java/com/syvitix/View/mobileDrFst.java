/*
 * Drives a native chart control by sending numbered commands through the inherited OnCtrlNotify,
 * each with a new tdxParam whose slots hold the arguments as strings. The tdx-prefixed overrides
 * first run the base class version and then send the matching command, so calls made through the
 * base API also reach the control. onNotify handles the end-of-long-press notice before handing
 * every notification to the base class.
 */
package com.syvitix.View;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxParam;

public class mobileDrFst extends tdxNativeHqContrlBase {

	public mobileDrFst(Context context) {
		super(context);
		mType = 16386;
		mszNativeCtrlClass = "CUMobileDrZstV4Wrap";
	}

	//重置主股票
	private final static int JAMSG_RESETSTK = 1;
	//请求刷新key
	public final static int JAMSG_REFRESH = 2;
	//设置可为指标的证券
	//参数1 指标序号 参数2:证券代码
	public final static int JAMSG_SETZBACCODE = 3;
	//右侧是否显示L2数据
	public final static int JAMSG_SUPL2UI = 4;
	//L2分时风格
	public final static int JAMSG_L2UISTYLE = 5;
	//重计算指定股票的指标
	// 参数1 需要重计算的第几个指标
	public final static int JAMSG_RECALCZB = 6;

	//指标纠错
	public final static int JAMSG_CHECK_ZB = 7;

	//修正指标差异
	public final static int JAMSG_FIXDIFFERENCE = 8;

	//修正日期范围
	public final static int JAMSG_FIXDAYNUM = 9;

	//查询用户设置
	public final static int JAMSG_CHECK_SET = 16;

	//长按结束
	public final static int JAMSG_ENDLONGPRESS = 17;

	//按键值查询用户设置
	public final static int JAMSG_CHECK_BYKEY = 18;

	//jydx 设置成交
	public final static int JAMSG_SETJYBSTDATA = 19;
	// 设置持仓信息
	public final static int JAMSG_SETCCCBX = 20;

	//检查用户设置
	public void CheckUserSet()
	{
		tdxParam soParam = new tdxParam();
		OnCtrlNotify(JAMSG_CHECK_SET, soParam);
	}

	public void CheckUserSetByKey(String szKey, String szValue)
	{
		// A null or empty key and a null value are dropped, but an empty value is still sent, and
		// the key-only setters below rely on that.
		if(szKey == null || szKey.isEmpty()) return ;
		if(szValue == null) return ;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 3, szKey);
		soParam.setTdxParam(1, 3, szValue);
		OnCtrlNotify(JAMSG_CHECK_BYKEY, soParam);
	}


	public void SetCtrlShowOutline()
	{
		CheckUserSetByKey("KEY_SET_CTRL_SHOW_OUTLINE", "");
	}

	public void SetCtrlDelayRefresh()
	{
		CheckUserSetByKey("KEY_SET_CTRL_DELAY_REFRESH", "");
	}

	//日期范围纠错
	public void FixDayNum()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_FIXDAYNUM, soParamEx);
	}

	//指标差异纠错
	public void FixZbDifference()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_FIXDIFFERENCE, soParamEx);
	}

	//指标纠错
	public void SetCheckZb()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_CHECK_ZB, soParamEx);
	}

	//重计算指定股票的指标
	public void ReCalcZb(int nStkNo)
	{
		tdxParam soParamEx = new tdxParam();
		// The number goes as its decimal text in slot 0, so 2 becomes "2".
		soParamEx.setTdxParam(0, 0, nStkNo+"");
		OnCtrlNotify(JAMSG_RECALCZB, soParamEx);
	}

	//右侧是否显示L2数据
	public void SetSupL2UI()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_SUPL2UI, soParamEx);
	}

	//L2分时风格
	public void SetL2UIStyle(int nStyle)
	{
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 0, nStyle+"");
		OnCtrlNotify(JAMSG_L2UISTYLE, soParamEx);
	}

	//调用父类
	@Override
	public int onNotify(int nNotifyID, tdxParam param, long arg)
	{
		if(nNotifyID == JAMSG_ENDLONGPRESS)
		{
			// Releases the long-press lock before the base class handles the same notification;
			// the base result is returned unchanged.
			SetEndInLongPressStateLock();
		}
		int nPos = super.onNotify(nNotifyID, param, arg);
		return nPos;
	}

	//重置主股票
	public void ResetCurStk()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_RESETSTK, soParamEx);
	}

	//设置可为指标的证券
	//参数1 指标序号 参数2:证券代码
	public void SetZbAcCode(int nIndex, String szStkCode)
	{
		// A null or empty code sends nothing.
		if (TextUtils.isEmpty(szStkCode)) return;
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 0, nIndex + "");
		soParamEx.setTdxParam(1, 3, szStkCode);
		OnCtrlNotify(JAMSG_SETZBACCODE, soParamEx);
	}


	public void SetZbAcCode(tdxParam soParamEx)
	{
		if (soParamEx == null) return;
		String nIndex = soParamEx.getParamByNo(0);
		// The index comes from slot 1 with -1 as the fallback and the code from slot 2. Either a
		// -1 index or an empty code ends the call, while index "3" with a code forwards to
		// SetZbAcCode(3, code).
		int nIndexEx = soParamEx.getIntParamByNo(1, -1);
		String szStkCode = soParamEx.getParamByNo(2);

		if (nIndexEx == -1 || TextUtils.isEmpty(szStkCode)) return;
		SetZbAcCode(nIndexEx, szStkCode);
	}

	//设置可为指标的证券
	@Override
	public void tdxSetZbAcCode(int nIndex, String szStkCode)
	{
		super.tdxSetZbAcCode(nIndex, szStkCode);
		SetZbAcCode(nIndex, szStkCode);
	}

	//重计算指定股票的指标
	@Override
	public void tdxReCalcZb(int nStkNo)
	{
		super.tdxReCalcZb(nStkNo);
		ReCalcZb(nStkNo);
	}

	//指标纠错
	@Override
	public void  tdxSetCheckZb()
	{
		super.tdxSetCheckZb();
		SetCheckZb();
	}

	//修改默认的日期范围
	@Override
	public void tdxSetDrFstDay()
	{
		super.tdxSetDrFstDay();
		FixDayNum();
	}

	//jydx-设置成交
	@Override
	public void tdxSetJyBSTData(String szTradeData)
	{
		super.tdxSetJyBSTData(szTradeData);
		SetJyBSTData(szTradeData);
	}

	public void SetJyBSTData(String szTradeData)
	{
		// Only null is dropped; an empty trade string is still sent.
		if(szTradeData == null) return;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 3, szTradeData);
		OnCtrlNotify(JAMSG_SETJYBSTDATA, soParam);
	}

	// 持仓信息
	@Override
	public void tdxSetJyCccbx(String szValue)
	{
		super.tdxSetJyCccbx(szValue);
		SetJyCccbx(szValue);
	}

	public void SetJyCccbx(String szValue)
	{
		if(szValue == null) return;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 3, szValue);
		OnCtrlNotify(JAMSG_SETCCCBX, soParam);
	}

}

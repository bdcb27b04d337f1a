/*
 * Drives a native intraday chart control: each public setter packs its arguments as strings into a
 * new tdxParam and sends them under a numbered command through the inherited OnCtrlNotify. Many
 * settings share one command, going through CheckUserSetByKey as a key plus value. Most
 * tdx-prefixed overrides run the base version first and then forward to these setters. onNotify
 * passes one command to an optional outside listener and handles end-of-long-press, then always
 * hands the notification to the base class. GetRelatedInfo reads data back as JSON.
 */
package com.syvitix.View;

import android.content.Context;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;

import org.json.JSONException;
import org.json.JSONObject;

public class mobileFst extends tdxNativeHqContrlBase {

	public mobileFst(Context context) {
		super(context);
		mType = 16386;
		mszNativeCtrlClass = "CUMobileZstV4Wrap";
	}

	//重置主股票
	private final static int JAMSG_RESETSTK = 1;
	//请求刷新key
	public final static int JAMSG_REFRESH = 2;
	//历史分时模式
	public final static int JAMSG_HISTORYMODE = 3;
	//设置可为指标的证券
	//参数1 指标序号 参数2:证券代码
	public final static int JAMSG_SETZBACCODE = 4;
	//重计算指定股票的指标
	// 参数1 需要重计算的第几个指标
	public final static int JAMSG_RECALCZB = 5;
	//弹出模式
	public final static int JAMSG_POPMODE = 6;
	// 设置右上角显示的数目
	public final static int JAMSG_SHOWRCNUM = 7;
	//右侧是否显示L2数据
	public final static int JAMSG_SUPL2UI = 8;
	//L2分时风格
	public final static int JAMSG_L2UISTYLE = 9;

	// 设置是否显示新股配售光环
	public final static int JAMSG_HSXXPKFLAG = 16;
	/**
	 * Values for the nType of SetHsXxpkFlag.
	 */
	public static final int XXPK_NO = 0;
	public static final int XXPK_HIDE = 1;
	public static final int XXPK_SHOW = 2;

	/**
	 * Values for the nType of SetSupPzxh.
	 */
	public static final int PZXH_DPYD = 1;	//大盘预测
	public static final int PZXH_BKYD = 2;	//板块预测
	// 是否显示大盘预测或板块预测 1=大盘预测 2=板块预测
	public final static int JAMSG_SUPPZXH = 21;
	// 设置预测日期
	public final static int JAMSG_SETPZXHDATE = 22;
	//指标纠错
	public final static int JAMSG_CHECK_ZB = 17;
	//检查DJZQ
	public final static int JAMSG_CHECK_DJZQ = 19;
	//查询用户设置
	public final static int JAMSG_CHECK_SET = 20;

	//修正指标差异
	public final static int JAMSG_FIXDIFFERENCE = 18;
	//按键值查询用户设置
	public final static int JAMSG_CHECK_BYKEY = 23;
	//由DGTL使用
	public final static int JAMSG_USEBYDGTL = 24;
	// 设置持仓信息
	public final static int JAMSG_SETCCCBX = 25;

	//jydx 设置成交
	public final static int JAMSG_SETJYBSTDATA = 32;

	//长按结束
	public final static int JAMSG_ENDLONGPRESS = 33;

	//指标信息显示在右侧
	public final static int JAMSG_ZBINFO_ONRC = 34;

	//外部指标
	public final static int JAMSG_SETEXTERNAL_ZB = 35;
	//设置分时风格
	public final static int JAMSG_FST_SET_STYLE = 36;
	//设置是否为训练交易
	public final static int JAMSG_FST_TRAIN_TRADE = 37;
	//设置回放模式
	public final static int JAMSG_FST_PLAYBACK = 38;
	//设置回放倍数
	public final static int JAMSG_FST_PLAYBACK_SPEED = 39;
	//设置QJTJ状态
	public final static int JAMSG_FST_QJTJ_STATE = 40;
	//设置分时交易小单内容
	public final static int JAMSG_FST_JYXD_INFO = 41;

	//常用字符串常量
	public final static String STYLE_TRAIN = "STYLE_TRAIN";

	//设置是否显示QJTJ
	public void setShowQjtjFlag(boolean bShow)
	{
		tdxParam soParamEx = new tdxParam();
		// true sends "1" and false sends "0" in slot 0.
		soParamEx.setTdxParam(0, 0, bShow ? 1 + "" : 0 + "");
		OnCtrlNotify(JAMSG_FST_QJTJ_STATE, soParamEx);
	}


	//设置风格
	//szStyle  风格键，如 STYLE_TRAIN
	//szExtern 对应风格的附加参数，null 时传空串
	public void SetFstStyle(String szStyle, String szExtern)
	{
		// A null or empty style sends nothing.
		if(TextUtils.isEmpty(szStyle))
		{
			return;
		}
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 3, szStyle);
		soParamEx.setTdxParam(1, 3, szExtern == null ? "" : szExtern);
		OnCtrlNotify(JAMSG_FST_SET_STYLE, soParamEx);
	}

	//设置是否为训练交易，训练交易时传0
	public void SetTrainTrade(boolean bTrainTrade)
	{
		tdxParam soParamEx = new tdxParam();
		// Inverted against the flag: false sends "1".
		soParamEx.setTdxParam(0, 0, bTrainTrade ? 0 + "" : 1 + "");
		OnCtrlNotify(JAMSG_FST_TRAIN_TRADE, soParamEx);
	}

	//设置是否为回放模式
	public void SetPlayback(boolean bPlaybackMode)
	{
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 0, bPlaybackMode ? 1 + "" : 0 + "");
		OnCtrlNotify(JAMSG_FST_PLAYBACK, soParamEx);
	}

	//设置回放倍数
	public void SetPlaybackSpeed(float fDiffSpeed)
	{
		tdxParam soParamEx = new tdxParam();
		// The speed goes as Java float text with 1 rather than 0 as the second argument, so 1.5f
		// becomes "1.5" and 2f becomes "2.0".
		soParamEx.setTdxParam(0, 1, fDiffSpeed + "");
		OnCtrlNotify(JAMSG_FST_PLAYBACK_SPEED, soParamEx);
	}

	public void SetJyBSTData(String szTradeData)
	{
		// Only null is dropped; an empty string is still sent.
		if(szTradeData == null) return;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 3, szTradeData);
		OnCtrlNotify(JAMSG_SETJYBSTDATA, soParam);
	}

	//设置交易小单
	public void SetJydxInfo(String szTradeData)
	{
		if(szTradeData == null) return;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 3, szTradeData);
		OnCtrlNotify(JAMSG_FST_JYXD_INFO, soParam);
	}

	// 设置持仓信息
	public void SetJyCccbx(String szValue)
	{
		if(szValue == null) return;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 3, szValue);
		OnCtrlNotify(JAMSG_SETCCCBX, soParam);
	}

	public void CheckUserSetByKey(String szKey, String szValue)
	{
		// A null or empty key and a null value are dropped, but an empty value still goes out, so
		// the key-only setters below pass "".
		if(szKey == null || szKey.isEmpty()) return ;
		if(szValue == null) return ;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 3, szKey);
		soParam.setTdxParam(1, 3, szValue);
		OnCtrlNotify(JAMSG_CHECK_BYKEY, soParam);
	}

	public void refreshJyBst()
	{
		CheckUserSetByKey("KEY_SET_CTRL_JYBST_REFRESH", "");
	}

	public void clearJyBst()
	{
		CheckUserSetByKey("KEY_SET_CTRL_CLEAR_JYBST", "");
	}

	public void setColorNode(String szValue)
	{
		// Unlike the other key setters, an empty value sends nothing here.
		if(TextUtils.isEmpty(szValue))return;

		CheckUserSetByKey("SetColorNode", szValue);
	}

	// 设置预测线的绘制样式
	public void SetDrawPzxhStyle(int nType)
	{
		// The type goes as text, so 2 becomes "2".
		CheckUserSetByKey("KEY_SET_DRAW_PZXH_STYLE", ""+nType);
	}

	public void SetCtrlShowOutline()
	{
		CheckUserSetByKey("KEY_SET_CTRL_SHOW_OUTLINE", "");
	}

	public void SetCtrlHideOutline()
	{
		CheckUserSetByKey("KEY_SET_CTRL_HIDE_OUTLINE", "");
	}

	public void SetCtrlDelayRefresh()
	{
		CheckUserSetByKey("KEY_SET_CTRL_DELAY_REFRESH", "");
	}

	public void SetCtrlTradePrice(String szValue)
	{
		// Null becomes "" because CheckUserSetByKey would drop a null value.
		CheckUserSetByKey("KEY_SET_CTRL_TRADE_PRICE", szValue == null ? "" : szValue);
	}

	public void SetCtrlTradeMaxMin(String szValue)
	{
		CheckUserSetByKey("KEY_SET_CTRL_TRADE_MAXMIN", szValue == null ? "" : szValue);
	}

	public void SetCtrlRightLine()
	{
		CheckUserSetByKey("KEY_SET_CTRL_RIGHT_LINE", "");
	}

	public void SetExternalZB(int nIdx, String szCode)
	{
		// Only null is rejected; an empty code is sent, as tdxSetZbAcCode does for the last index.
		if(szCode == null) return;

		tdxParam soParam = new tdxParam();
		soParam.setTdxParam(0, 0, nIdx + "");
		soParam.setTdxParam(1, 3, szCode);
		OnCtrlNotify(JAMSG_SETEXTERNAL_ZB, soParam);
	}

	//检查用户设置
	public void CheckUserSet()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_CHECK_SET, soParamEx);
	}

	//检查DJZQ
	public void CheckDjZq()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_CHECK_DJZQ, soParamEx);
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

	// 设置是否显示新股配售光环
	// nType 1 = hide  2 = show  0 = 不处理
	public void SetHsXxpkFlag(int nType)
	{
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 0, nType+"");
		// nType is sent without a range check, so XXPK_SHOW sends "2".
		OnCtrlNotify(JAMSG_HSXXPKFLAG, soParamEx);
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

	// 设置右上角显示的数目
	public void SetShowRcNum(int nNum)
	{
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 0, nNum+"");
		OnCtrlNotify(JAMSG_SHOWRCNUM, soParamEx);
	}

	//重置主股票
	public void ResetCurStk()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_RESETSTK, soParamEx);
	}

	//请求刷新
	@Override
	public void CtrlRefresh()
	{
		tdxParam soParamEx = new tdxParam();
		// Sends the refresh command with an empty tdxParam.
		OnCtrlNotify(JAMSG_REFRESH, soParamEx);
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

	//重计算指定股票的指标
	public void ReCalcZb(int nStkNo)
	{
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 0, nStkNo+"");
		OnCtrlNotify(JAMSG_RECALCZB, soParamEx);
	}

	//弹出模式
	public void SetPopMode()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_POPMODE, soParamEx);
	}

	//历史分时模式
	public void SetHistoryMode()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_HISTORYMODE, soParamEx);
	}

	//指标信息显示在右侧
	public void SetZbInfoOnRc()
	{
		tdxParam soParam = new tdxParam();
		OnCtrlNotify(JAMSG_ZBINFO_ONRC, soParam);
	}

	// 是否显示大盘预测或板块预测 nType 1=大盘预测 2=板块预测
	public void SetSupPzxh(int nType)
	{
		tdxParam soParamEx = new tdxParam();
		// PZXH_BKYD sends "2"; other values are passed on unchecked.
		soParamEx.setTdxParam(0, 0, nType+"");
		OnCtrlNotify(JAMSG_SUPPZXH, soParamEx);
	}

	// 设置预测日期
	public void SetPzxhDate(int nDate)
	{
		tdxParam soParamEx = new tdxParam();
		soParamEx.setTdxParam(0, 0, nDate+"");
		OnCtrlNotify(JAMSG_SETPZXHDATE, soParamEx);
	}

	//由DGTL使用
	public void SetUseByDgtl()
	{
		tdxParam soParamEx = new tdxParam();
		OnCtrlNotify(JAMSG_USEBYDGTL, soParamEx);
	}

	/**
	 * 获取与控件有关的信息
	 */
	public JSONObject GetRelatedInfo()
	{
		// Asks the control for related info under CTRL_GETRELATEDINFO; the reply holds JSON text
		// in PARAM0, which is parsed into the returned object.
		tdxCallBackMsg soCallMsg = new tdxCallBackMsg("CTRL_GETRELATEDINFO");
		JSONObject soRetJson = GetCtrlJsonInfo(soCallMsg.GetMsgObj());
		if(soRetJson != null)
		{
			String szParam = soRetJson.optString("PARAM0");
			// Null results when there is no reply, when PARAM0 is missing or empty, or when its
			// text is not valid JSON.
			if(!TextUtils.isEmpty(szParam))
			{
				try
				{
					return new JSONObject(szParam);
				}
				catch (JSONException ex)
				{
					return null;
				}
			}
		}
		return null;
	}

	//调用父类
	@Override
	public int onNotify(int nNotifyID, tdxParam param, long arg)
	{
		// This command also goes to the outside listener when one is set, and like every other ID
		// it still reaches the base class below.
		if(nNotifyID == JAMSG_USEBYDGTL)
		{
			if(mOnCtrlNotifyListener != null)
			{
				mOnCtrlNotifyListener.OnCtrlNotify(nNotifyID, param, arg);
			}
		}
		else if(nNotifyID == JAMSG_ENDLONGPRESS)
		{
			// Releases the long-press lock before the base class sees the notification.
			SetEndInLongPressStateLock();
		}

		int nPos = super.onNotify(nNotifyID, param, arg);
		return nPos;
	}

	//设置可为指标的证券
	//参数1 指标序号 参数2:证券代码
	@Override
	public void tdxSetZbAcCode(int nIndex, String szStkCode)
	{
		super.tdxSetZbAcCode(nIndex, szStkCode);
		SetZbAcCode(nIndex, szStkCode);

		// When nIndex is the last chart slot, the slot also gets an empty external code after the
		// normal code is sent; with GetZstCkNum() at 3 that is nIndex 2.
		if (tdxProcessHq.getInstance().GetZstCkNum() -1 == nIndex)
		{
			//----------------------最后一个置为外部指标
			SetExternalZB(nIndex, "");
		}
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

	//检查DJZQ
	@Override
	public void tdxCheckDjZq()
	{
		super.tdxCheckDjZq();
		CheckDjZq();
	}

	@Override
	public void tdxSetJyCccbx(String szValue)
	{
		super.tdxSetJyCccbx(szValue);
		SetJyCccbx(szValue);
	}

	@Override
	public void tdxSetJyBSTData(String szTradeData)
	{
		super.tdxSetJyBSTData(szTradeData);
		SetJyBSTData(szTradeData);
	}

	@Override
	public void tdxSetJyxdInfo(String szTradeData)
	{
		// Unlike the other tdx overrides here, no base version runs; the data goes straight to
		// SetJydxInfo, which drops null.
		SetJydxInfo(szTradeData);
	}

	public void SetOnCtrlNotifyListener(OnCtrlNotifyListener listener) {
		this.mOnCtrlNotifyListener = listener;
	}

	/**
	 * Null until SetOnCtrlNotifyListener is called; onNotify checks for null before use.
	 */
	private OnCtrlNotifyListener mOnCtrlNotifyListener = null;
	public interface OnCtrlNotifyListener {
		void OnCtrlNotify(int nMsgType,tdxParam soParam,long dwBack);
	}
}

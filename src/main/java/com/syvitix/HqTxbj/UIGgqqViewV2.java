/*
 * Hosts the stock-option quote view and carries its requests between the inner tdxQgView2V2, the
 * month popup and the handler behind OnViewNotify/onNotify. *REQ numbers go out through
 * OnViewNotify and *ANS numbers are handled in onNotify. A month-list answer picks a month by the
 * index mMonthNo and requests that month's codes; the codes and quote-data answers are passed to
 * the inner view. InitView reads the code, month and mbHasData that setBundleData stores, so a
 * bundle only shapes the first requests if it arrives first. The last answers are kept so a
 * tdxSaveTXBJHead message can rebuild the head and replay them.
 */
package com.syvitix.HqTxbj;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.qqhq.tdxQgView2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIGgqqViewV2 extends UIViewBase implements IRegWebInterface {

	public final static int JAMSG_QQMONTHSANS  		= 1;
	public final static int JAMSG_QQTXCODEANS  		= 2;

	public final static int JAMSG_QQTXCODEREQ  		= 3;
	public final static int JAMSG_QQMONTHSREQ  		= 4;

	public final static int JAMSG_QQDATAANS  		= 5;

	public final static int JAMSG_GETCOLINFO  		= 6;

	public final static int JAMSG_QQUNDERLYREQ  = 7;
	public final static int JAMSG_QQUNDERLYANS  = 8;

	private tdxQgView2V2 mTheGgqqView;
	private String mQQStkInfo = "";
	private int mSetCode = 1;
	private String mstrCode = "510050";
	private String mstrName = "";
	private int mLongMonth = 0;
	/**
	 * An index into the month list, not a month value; the month-list answer uses it to choose
	 * which month's codes to request.
	 */
	private int mMonthNo	= 0;
	private JSONArray theXqjArray;
	private int mGgqqBkgColor = Color.rgb(255, 255, 255);		// 背景色
	private	static tdxMonthRequestListener tdxMonthRequestListener;
	private String szAnsCont;
	private String szAnsCont1;
	private boolean mbHasData = false;		// 是否带参数进来

	public UIGgqqViewV2(Context context) {
		super(context);
		LoadXtColorSet();
		mNativeClass = "CUIHqQqView";
		mTopBarClass	= "com.syvitix.toolbar.UIPhoneTopBarV2";
		mbUseZdyTitle 	= true;
		mPhoneTobBarTxt = tdxAppFuncs.getInstance().ConvertJT2FT("个股期权");
		mPhoneTopbarType = 39;
		mQqMonthInfoList =  new ArrayList<Integer>();	//整型初始化

		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"tdxSaveTXBJHead","");
	}
	
	private LinearLayout mLayout;
	
	@Override
	public View InitView(Handler theHandler, Context context) {	

		super.InitView(theHandler, context);

		SetShowView(mLayout = new LinearLayout(context));

		// A month picked in the popup resets the inner view's first-run state and requests codes
		// for that month string.
		MonthPopwindow.SetTdxQqClickListener(new MonthPopwindow.tdxHQqqClickListener() {
			@Override
			public void onClickHqqqMonth(String yyyyMM) {
				if (mTheGgqqView != null)
					mTheGgqqView.resetFirstRun();
				
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, "" + yyyyMM);
				//	获取
				OnViewNotify(JAMSG_QQTXCODEREQ, theParam);
			}
		});
		mTheGgqqView = new tdxQgView2V2(mContext);

		// Only bReqMonths matters here; the month number and date are ignored.
		tdxQgView2V2.SetTdxMonthListener(new tdxQgView2V2.tdxMonthClickListener() {
			@Override
			public void onHqqqMonth(boolean bReqMonths, int nMonthNo, String yyyymmdd) {
				if (bReqMonths)
				{
					tdxParam theParam = new tdxParam();
					theParam.setTdxParam(0, 0, "" + mSetCode);
					theParam.setTdxParam(1, 3, mstrCode);
					OnViewNotify(UIGgqqViewV2.JAMSG_QQMONTHSREQ, theParam);
					mbHasData = false;		// 置为未发送数据
				}
			}
		});

		// A new underlying stock resets mMonthNo, so the next month-list answer picks the first
		// month.
		mTheGgqqView.SetQQStkChangedListener(new tdxQgView2V2.tdxQQStkChangedListener() {
			@Override
			public void onQQStkChangedListListener(tdxStkInfo theStkInfo) {
				mSetCode = theStkInfo.mSetcode;
				mstrCode = theStkInfo.mstrCode;
				mstrName = theStkInfo.mstrName;
				mLongMonth = theStkInfo.mLongMonth;
				mMonthNo	= 0;

				mTheGgqqView.getBundleData(mSetCode, mstrCode);
				//调用子项获取数据
				mTheGgqqView.PerformClickTxbjLab();
			}
		});
		// The reply arrives as JAMSG_QQUNDERLYANS, and onNotify only caches it in mQQStkInfo.
		if (TextUtils.isEmpty(mQQStkInfo))
			ReqQQBDlist();
		 mTheGgqqView.getBundleData(mSetCode, mstrCode);
		mTheGgqqView.SetQQStkInfo(mQQStkInfo);	        	// 设置行情信息
		mLayout.addView(mTheGgqqView.GetShowView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		//只有有参数时才发获取数据
		if (mbHasData)
		{
			//默认不指定月时先请求月份列表
			if (mLongMonth == 0)
			{
				// onNotify handles the answer and then requests codes for the month at mMonthNo.
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, "" + mSetCode);
				theParam.setTdxParam(1, 3, mstrCode);
				OnViewNotify(JAMSG_QQMONTHSREQ, theParam);
			}
			else { // 直接发请求和获取月数据
				mstrBeFrom = "市场";
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, "" + mLongMonth);
				theParam.setTdxParam(1, 0, "" + mSetCode);
				theParam.setTdxParam(2, 3, "" + mstrCode);
				//	获取
				if (mstrCode != null && !mstrCode.isEmpty())
					OnViewNotify(JAMSG_QQTXCODEREQ, theParam);
				try {
					// Each row's first element is a month number. The rows refill mQqMonthInfoList
					// and point mMonthNo at the row equal to mLongMonth, e.g. [[2405],[2406]] with
					// 2406 gives index 1. If nothing matches, mMonthNo is left unchanged.
					JSONArray jaQQMonth = new JSONArray(mstrMonthInfo == null ? "[]" : mstrMonthInfo);
					mQqMonthInfoList.clear();
					int nCount = jaQQMonth.length();

					for (int nCur = 0; nCur < nCount; nCur++) {
						int nMon = jaQQMonth.optJSONArray(nCur).optInt(0);
						mQqMonthInfoList.add(nMon);
						//	是否找到了月
						if (nMon == mLongMonth)
							mMonthNo = nCur;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		mTheGgqqView.SetTdxQqClickListener(new tdxQgView2V2.tdxQqClickListener() {
			@Override
			public void onClickQqStock(int nSetcode, String szZqdm, String szZqName) {
				if(mOemListener != null) {
					// Sends a one-element array describing the tapped contract, followed by 0,
					// under GGVIEW; if building the JSON fails, nothing is sent.
					tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("GGVIEW");
					JSONArray StkDataArr = new JSONArray();
					JSONObject theStkInfo = new JSONObject();
					try {
						theStkInfo.put("zqdm", szZqdm);
						theStkInfo.put("ZQNAME", szZqName);
						theStkInfo.put("setcode", nSetcode);
						theStkInfo.put("target", 0);
						theStkInfo.put("BEFROM", "个股期权");
						StkDataArr.put(theStkInfo);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}


					theCallBackMsg.SetParam(StkDataArr);
					theCallBackMsg.SetParam(0);
					mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
				}
			}

			@Override
			public void onLongClickQqStock(int nSetcode, String szZqdm, String szZqName) {
				if(mOemListener != null) {
					tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("GGQQLONGCLICK");
					theCallBackMsg.SetParam(nSetcode);
					theCallBackMsg.SetParam(szZqdm);
					theCallBackMsg.SetParam(szZqName);
					mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
				}

			}

			@Override
			public void onRecQqHqData(tdxQgView2.tdxQqStkInfo theStkInfo) {

			}

			@Override
			public void onRecQqHqData(tdxQgView2V2.tdxQqStkInfo theStkInfo) {
				if( theStkInfo == null )
					return;
				if(mOemListener != null ) {
					tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("ggviewhq");
					theCallBackMsg.SetParam(theStkInfo.nSetCode);
					theCallBackMsg.SetParam(theStkInfo.strCode);
					theCallBackMsg.SetParam(theStkInfo.strName);
					theCallBackMsg.SetParam(theStkInfo.strNow);

					theCallBackMsg.SetParam(theStkInfo.strZf);
					theCallBackMsg.SetParam(theStkInfo.strZd);

					if (mOemListener != null)
						mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
				}
			}

		});

		mLayout.setBackgroundColor(mGgqqBkgColor);
		
		return mLayout;
	}
	
	private void ReqQQBDlist()
	{
		tdxParam theParam = new tdxParam();
		OnViewNotify(JAMSG_QQUNDERLYREQ, theParam);
	}

	// 设置颜色
	protected void LoadXtColorSet()
	{
		mGgqqBkgColor = tdxColorSetV2.getInstance().GetScQQTColor("BackColor");;		// 背景色
	}
	
	private ArrayList<Integer> mQqMonthInfoList;

	@Override
	public int onNotify(int n, tdxParam theParam, long Context) {
		String szAnsCont_ = "";
		switch (n) {

			// The raw answer is kept in szAnsCont1 for replay in onSendOper and passed to the
			// static month listener before parsing.
			case JAMSG_QQMONTHSANS:
			{// 月份列表应答
				szAnsCont_ = theParam.getParamByNo(1);
				szAnsCont1 = szAnsCont_;
				if( szAnsCont_ != null && tdxMonthRequestListener != null )
				{
					tdxMonthRequestListener.onHqqqMonth(szAnsCont_);
				}

				try {
					JSONArray jaQQMonth = new JSONArray(szAnsCont1);
					int nCount = jaQQMonth.length();

					mQqMonthInfoList.clear();

					for(int nCur = 0;nCur<nCount;nCur++)
					{
						int nMon = jaQQMonth.optJSONArray(nCur).optInt(0);
						mQqMonthInfoList.add(nMon);
					}
					//此处是收到月列表时也要发一下
					if (mMonthNo >= nCount)
						mMonthNo = 0;
					if( nCount > 0) {
						int nLongMonth = jaQQMonth.getJSONArray(mMonthNo).getInt(0);
						tdxParam theParam1 = new tdxParam();
						theParam1.setTdxParam(0, 0, "" + nLongMonth);
						OnViewNotify(JAMSG_QQTXCODEREQ, theParam1);
					}
					if( mOemListener != null ) {
						tdxCallBackMsg theCallBackMsg = new tdxCallBackMsg("qqmonthsinfo");
						theCallBackMsg.SetParam(szAnsCont1);
						theCallBackMsg.SetParam(mMonthNo);
						mOemListener.onOemNotify(theCallBackMsg.GetMsgObj());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			case JAMSG_QQTXCODEANS: {
				szAnsCont_ = theParam.getParamByNo(1);
				try {
					JSONArray jaTmpd = new JSONArray(szAnsCont_);

					// Rebuilt from each row's first element as a string, e.g.
					// [["a","x"],["b","y"]] becomes ["a","b"]. It is null until the first such
					// answer, which onSendOper checks.
					theXqjArray	= new JSONArray();
					int nCount = jaTmpd.length();
					for (int nCur = 0; nCur < nCount; nCur++) {
						theXqjArray.put(jaTmpd.getJSONArray(nCur).optString(0));
					}
					mTheGgqqView.SetXqj(theXqjArray.toString());

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case JAMSG_QQDATAANS: {
				szAnsCont_ = theParam.getParamByNo(1);
				szAnsCont = szAnsCont_;
				mTheGgqqView.SetHqData(szAnsCont_);
				break;
			}
			case JAMSG_QQUNDERLYANS: {	// 通知HQ列表
				// 缓存题材股票信息列表
				if (theParam != null) {
					mQQStkInfo = theParam.getParamByNo(1);
				}
				break;
			}
		}
		return super.onNotify(n, theParam, Context);
	}

	@Override
	public void setBundleData(Bundle theBundle) {
		super.setBundleData(theBundle);
		String strCountrryid = "";
		String strLongmonth = "";
		if (theBundle != null) {
			// Set before the zqdm check, so a bundle without zqdm still marks data as present
			// while leaving the code and month unchanged.
			mbHasData = true;
			if( !theBundle.containsKey("zqdm"))
				return;
			strCountrryid 	= theBundle.getString("domain");
			mstrCode 	= theBundle.getString("zqdm");
			mstrName		= theBundle.getString("name");
			strLongmonth 	= theBundle.getString("longmonth");
			mstrMonthInfo 	= theBundle.getString("qqmonthinfo");

			// A missing or non-numeric domain or longmonth throws here, which zeroes mLongMonth
			// and skips the title. A bad domain also keeps the old set code.
			try
			{
				mSetCode 	= Integer.parseInt(strCountrryid);
				mLongMonth 	= Integer.parseInt(strLongmonth);
				mPhoneTobBarTxt = mstrName + "\r\n" + mstrCode;
			}
			catch (Exception e)
			{
				mLongMonth = 0;
			}
			mQQStkInfo	= theBundle.getString("QQList");
		}
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		
		// Shows the last two digits of mLongMonth, e.g. 2406 gives 6月, or 0月 when no month is set.
		int nMonth = mLongMonth % 100;
		if(null != GetUITopBar())
			GetUITopBar().SetZdyBtnText(nMonth + "月");
		mTheGgqqView.setHandleFlag(true);
	}

	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		mTheGgqqView.setHandleFlag(false);
	}

	@Override
	protected int onCallBackMsgNotify(JSONObject joMsg) {
		try {
			// A message without MSGTYPE throws, and the catch below returns 0 without calling the
			// base handler.
			String szMsgType = joMsg.getString("MSGTYPE");
			if( szMsgType.equalsIgnoreCase("setqqmonth") )
			{
				// PARAM0 is sent as the month for a codes request, then matched against
				// mQqMonthInfoList to update mMonthNo. An unparsable value becomes 0, and an
				// unmatched one leaves mMonthNo unchanged.
				String yyyymmdd = joMsg.getString("PARAM0");
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, yyyymmdd);
				OnViewNotify(UIGgqqViewV2.JAMSG_QQTXCODEREQ, theParam);
				int nYyyymmdd = 0;
				try
				{
					nYyyymmdd = Integer.parseInt(yyyymmdd);
				}
				catch (Exception e)
				{

				}

				if (mQqMonthInfoList != null)
				{
					int len = mQqMonthInfoList.size();
					for(int i =0;i<len;i++)
					{
						if(mQqMonthInfoList.get(i) == nYyyymmdd )
						{
							mMonthNo = i;
							break;
						}
					}
				}
			}
			else if( szMsgType.equalsIgnoreCase("setqqsktinfo") )
			{
				// PARAM0 is the setcode and PARAM1 the code, as UIGgqqView reads this message.
				String strSetCode	= joMsg.optString("PARAM0");
				String strCode	= joMsg.optString("PARAM1");
				// PARAM2 is parsed as an index into the month list, not as a month. optString
				// gives "" for a missing key. The month-list request below always goes out, and
				// its answer uses mMonthNo.
				String strLongmonth = joMsg.optString("PARAM2");
				if (strCode != null && !strCode.isEmpty())
				{
					try
					{
						mSetCode = Integer.parseInt(strSetCode);
					}
					catch (Exception e)
					{
					}
					mstrCode = strCode;
					mTheGgqqView.getBundleData(mSetCode, mstrCode);
				}
				if (strLongmonth != null && !strLongmonth.isEmpty())
				{
					try
					{
						mMonthNo = Integer.parseInt(strLongmonth);
					}
					catch (Exception e)
					{
						mMonthNo = 0;
					}
				}
				tdxParam theParam = new tdxParam();
				theParam.setTdxParam(0, 0, "" + mSetCode);
				theParam.setTdxParam(1, 3, mstrCode);
				OnViewNotify(JAMSG_QQMONTHSREQ, theParam);
			}
			return super.onCallBackMsgNotify(joMsg);
		} catch (Exception e) {
			return 0;
		}
	}

	public interface tdxMonthRequestListener {
		void onHqqqMonth(String yyyymmdd);		// 月份变更请求
	}
	public static void SetRequestMonthListener(tdxMonthRequestListener listener)
	{
		tdxMonthRequestListener = listener;
	}

	private String mstrMonthInfo = "";

	@Override
	public void onSendOper(String szSCSrc, String szAnsOper, String szDataCont) {
		// Acts only once a codes answer exists: it rebuilds the head, replays the last codes and
		// quote data, and resends the last month list to the static listener.
		if (szAnsOper == null || szAnsOper.isEmpty())
			return;
		if( szAnsOper.equals("tdxSaveTXBJHead") )
		{
			if(theXqjArray == null)
				return;
			mTheGgqqView.InitHead();
			mTheGgqqView.SetXqj(theXqjArray.toString());
			mTheGgqqView.SetHqData(szAnsCont);
			if( szAnsCont1 != null && tdxMonthRequestListener != null )
			{
				tdxMonthRequestListener.onHqqqMonth(szAnsCont1);
			}
		}
	}
	@Override
	public int GetRegWebType() {
		return 2;	// qq

	}
}

/*
 * Drives a bank-balance query screen. A bank list arrives from one of two list queries, either via
 * ReqYhyeCx_908 or via ReqYhye_922 (function 922). Both replies come back through OnRecTqlData,
 * which tells them apart by the flag sent with the request, fills two parallel arrays and selects
 * the first bank. The OK button checks the required passwords and then sends function 904. If a
 * 904 reply reports the result as not ready, a one-second timer resends the query through mHandler
 * until a final reply arrives or the configured retry count runs out.
 */
package com.syvitix.jyViewV2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxLog;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class V2JyYhyeCtroller extends V2JyBaseViewCtroller {

	private static final int DLG_XZYH = 1;

	/**
	 * Request flags are echoed back as sParam in OnRecTqlData and pick which reply branch runs.
	 */
	private static final String FLAG_YHCX = "yhcx";
	private static final String FLAG_YHCX922 = "yhcx922";
	private static final String FLAG_YHYE = "yhye";
	private static final String FLAG_YHYEBUTTON = "yhyebutton";

	/**
	 * 选择银行
	 */
	private static final int UIJYYHYEVIEW_COMMXZYH = 2;

	//倒计时相关
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * Handler message codes: MESSAGE904 resends the balance query, and MESSAGEBOX ends polling
	 * with a timeout message.
	 */
	private static final int MESSAGE904 = 100;
	private static final int MESSAGEBOX = 200;

	/**
	 * Parallel arrays that share an index: yhmcJsonArray holds one YhyeInfo per bank, and
	 * yhJsonArray holds the label shown in the selection dialog for the same row.
	 */
	private JSONArray yhmcJsonArray = null ;
	private JSONArray yhJsonArray = null ;
	private V2JyYhyeView.YhyeViewListener mYhyeViewListener = null;

	public void setYhyeListener(V2JyYhyeView.YhyeViewListener yhyeListener){
		mYhyeViewListener = yhyeListener;
	}

	/**
	 * Sets the password-check mode read by onBtnOkClick; until it is called the mode stays -1,
	 * which takes the default branch and checks both passwords.
	 */
	public void isType(int pdCWBT){
		this.pdCWBT = pdCWBT;
	}

	/**
	 * 银行代码
	 */
	private String yhdm ="";
	/**
	 * 银行账号
	 */
	private String yhzh ="";
	/**
	 * 币种
	 */
	private String mBz ="";
	/**
	 * 资金账号
	 */
	private String zjzh ="";
	/**
	 * 密码校验方式：0不校验，1资金密码，2银行密码，其余两者都校验
	 */
	private int pdCWBT = -1;

	/**
	 * 904返回标记
	 */
	private String mLsh = "";

	/** 为1时不轮询余额结果 */
	private int mCfgYhye;
	/** 显示银行代码 */
	private int mCfgYhdm;

	private int mRecordNumber = 0;
	/**
	 * True when no polling timer is running; it stops a second task being scheduled while one is
	 * active and is reset on every final, error or timeout path.
	 */
	private boolean mLock = true;
	/**
	 * Remaining resend ticks, loaded from YHYECX_NUM when polling starts.
	 */
	private int mCount = 0;

	/**
	 * mCfgYhye (YHYEYC, default 0) set to 1 turns off polling; mCfgYhdm (YZZZ_YHDM, default 1) set
	 * to 1 prefixes bank codes to list labels.
	 */
	public V2JyYhyeCtroller(Context context) {
		super(context);
		yhmcJsonArray = new JSONArray() ;
		mTimer = new Timer();

		mCfgYhye = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxJyInfo.mTdxJyInfoMan.GetCurQsID(), "YHYEYC", 0);
		// 是否显示银行代码
		mCfgYhdm = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxJyInfo.mTdxJyInfoMan.GetCurQsID(),"YZZZ_YHDM", 1);
	}

	@Override
	public void onBtnOkClick() {
		// An empty list means neither list query returned rows, so there is no bank to query.
		if(yhmcJsonArray == null || yhmcJsonArray.length() == 0){
			mV2JyView.tdxMessageBox("没有查询到银行信息！");
			return;
		}

		mRecordNumber = 0;
		// Mode 0 skips password checks, 1 needs the fund password (view info 1), 2 needs the bank
		// password (view info 2), and any other value needs both. The first query is always sent
		// with request count 0.
		switch (pdCWBT){
			case 0:
				ReqJyYhcxView_904(0);
				showLoadingDialog(tdxAppFuncs.getInstance().ConvertJT2FT("正在查询..."));
				((V2JyYhyeView)mV2JyView).setLockJy(true);
				break;
			case 1:
				if(!ischeckZJMM()){
					ReqJyYhcxView_904(0);
					showLoadingDialog(tdxAppFuncs.getInstance().ConvertJT2FT("正在查询..."));
					((V2JyYhyeView)mV2JyView).setLockJy(true);
				}
				break;
			case 2:
				if(!ischeckYHMM()){
					ReqJyYhcxView_904(0);
					showLoadingDialog(tdxAppFuncs.getInstance().ConvertJT2FT("正在查询..."));
					((V2JyYhyeView)mV2JyView).setLockJy(true);
				}
				break;
			case 3:
				// && short-circuits, so when the fund password is missing only its prompt appears
				// and the bank password is not checked yet.
				if(!ischeckZJMM() && !ischeckYHMM()){
					ReqJyYhcxView_904(0);
					showLoadingDialog(tdxAppFuncs.getInstance().ConvertJT2FT("正在查询..."));
					((V2JyYhyeView)mV2JyView).setLockJy(true);
				}
				break;
			default:
				if(!ischeckZJMM() && !ischeckYHMM()){
					ReqJyYhcxView_904(0);
					showLoadingDialog(tdxAppFuncs.getInstance().ConvertJT2FT("正在查询..."));
					((V2JyYhyeView)mV2JyView).setLockJy(true);
				}
				break;
		}
	}

	/**
	 * 判断资金密码是否输入
	 */
	private Boolean ischeckZJMM(){
		// Returns true, after showing a prompt, when the field is empty; callers send the query
		// only on false.
		if(mV2JyView.GetJavaViewInfo(1).length() == 0){
			mV2JyView.tdxMessageBox(8192, "提示", "请输入资金密码", "确定", null);
			((V2JyYhyeView)mV2JyView).setLockJy(true);
			return true;
		}
		return false;
	}

	/**
	 * 判断银行密码是否输入
	 */
	private boolean ischeckYHMM(){
		if(mV2JyView.GetJavaViewInfo(2).length() == 0){
			mV2JyView.tdxMessageBox(8192, "提示", "请输入银行密码", "确定", null);
			((V2JyYhyeView)mV2JyView).setLockJy(true);
			return true;
		}
		return false;
	}

	/**
	 * Timer ticks run on the Timer thread, so they post here instead of touching the view
	 * directly.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// arg1 carries the 113 value of the reply that started polling (1), so the resend
				// includes the stored serial mLsh.
				case MESSAGE904:
					ReqJyYhcxView_904(msg.arg1);
					break;
				// Reached once mCount drops below zero: cancels and drops the timer, reopens the
				// mLock gate and tells the user the query timed out.
				case MESSAGEBOX:
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					mLock = true;
					dissmissDialog();
					mV2JyView.tdxMessageBox("查询超时！");
					((V2JyYhyeView)mV2JyView).setLockJy(false);
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
			case UIJYYHYEVIEW_COMMXZYH: {

				// The chosen index is applied to both parallel arrays, so the label and the stored
				// bank fields always come from the same row.
				UIDialogBase.OnTdxListViewListener o = new UIDialogBase.OnTdxListViewListener() {

					@Override
					public void OnListViewClick(int index) {
						onDlgListViewClick(DLG_XZYH, index);
						// The bank fields are updated only when the clicked view is a tdxTextView.
						if (v instanceof tdxTextView) {
							try {
								yhdm = ((YhyeInfo) yhmcJsonArray.get(index)).yhdm;
								yhzh = ((YhyeInfo) yhmcJsonArray.get(index)).yhzh;
								mBz = ((YhyeInfo) yhmcJsonArray.get(index)).bz;
								zjzh = ((YhyeInfo) yhmcJsonArray.get(index)).zjzh;
								((V2JyYhyeView)mV2JyView).setBzByFlag(mBz);

								((V2JyYhyeView)mV2JyView).setYhmc((String) yhJsonArray.get(index));

								if(mYhyeViewListener != null){
									// The listener is called only when the password-type field is
									// non-empty, and that field must be numeric for parseInt.
									if(((YhyeInfo) yhmcJsonArray.get(index)).yhmmqk.length() != 0){
										String yhqkByBJ = ((YhyeInfo) yhmcJsonArray.get(index)).yhmmqk;
										mYhyeViewListener.onYhyeViewListener(Integer.parseInt(yhqkByBJ));
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				};
				// No dialog opens until a list reply has built yhJsonArray.
				if(yhJsonArray != null)
				mV2JyView.tdxListViewDialog(DLG_XZYH, "选择银行", yhJsonArray.toString(), "取消", o);
			}
			default:
				break;
		}
	}

	/** 查询银行列表 */
	public int ReqYhyeCx_908() {
		// Flag yhcx routes the reply to the first list branch of OnRecTqlData.
		return tdxJyXxyhReq.ReqZZYhCx(this, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				FLAG_YHCX, CreateFixInfoReqParam(), null, "WSWT", null,
				null, null, null, null, null, 0);
	}

	@Override
	public void OnRecTqlData(String sFunc, String JavaViewInfo, int Status,
	String Result, String sParam, JIXCommon jsCommon) {
		tdxLog.d("TAG","===银行余额==szSendMark===="+sParam);
		tdxLog.d("TAG","===银行余额==szResult===="+Result);
		// A non-zero Status means the request itself failed; Result holds the text shown, and any
		// polling is stopped.
		if (Status != 0) {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mLock = true;
			dissmissDialog();
			mV2JyView.tdxMessageBox(Result);
			return;
		}

		// A server-side error stops polling in the same way and shows the returned error message.
		if(jsCommon.GetReturnNo() != 0){
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mLock = true;
			dissmissDialog();
			mV2JyView.tdxMessageBox(jsCommon.GetErrmsg());
			((V2JyYhyeView)mV2JyView).setLockJy(false);
			return;
		}




		if (sParam.equalsIgnoreCase(FLAG_YHCX)) {
			int itemCount = jsCommon.GetTotalReturn();
			jsCommon.MoveToFirst();


			yhJsonArray = new JSONArray() ;
			yhmcJsonArray = new JSONArray() ;
			for (int i = 1; i < itemCount + 1; i++) {
				jsCommon.MoveToLine(i);
				String yhdm = jsCommon.GetItemValueFromID(1101);
				String yhmc = jsCommon.GetItemValueFromID(1102);
				yhmcJsonArray.put(new YhyeInfo(yhdm,
						yhmc, jsCommon
						.GetItemValueFromID(1103), jsCommon
						.GetItemValueFromID(1123),jsCommon
						.GetItemValueFromID(132),jsCommon
						.GetItemValueFromID(246), jsCommon
						.GetItemValueFromID(121)));
				// With mCfgYhdm == 1 the label is the code followed directly by the name, with no
				// separator.
				if(mCfgYhdm == 1)
					yhJsonArray.put(yhdm + yhmc);
				else
					yhJsonArray.put(yhmc);
			}

			try {
				// The first bank becomes the default selection, so OK works without opening the
				// dialog.
				if(yhmcJsonArray.length() != 0){
					YhyeInfo msg = (YhyeInfo) yhmcJsonArray.get(0);
					yhdm = msg.yhdm;
					yhzh = msg.yhzh;
					zjzh = msg.zjzh;
					mBz = msg.bz;
					((V2JyYhyeView)mV2JyView).setBzByFlag(mBz);

					((V2JyYhyeView)mV2JyView).setYhmc(yhJsonArray.optString(0));

					if(mYhyeViewListener != null){
						if(((YhyeInfo) yhmcJsonArray.get(0)).yhmmqk.length() != 0){
							int yhqkByBJ = Integer.parseInt(msg.yhmmqk);
							mYhyeViewListener.onYhyeViewListener(yhqkByBJ);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The 922 list builds labels with a main/auxiliary tag and the fund account. For a row
		// with zzhbz "1", fund account A and bank name B, the label is "(主)AB".
		if(sParam.equalsIgnoreCase(FLAG_YHCX922)){
			int itemCount = jsCommon.GetTotalReturn();
			yhmcJsonArray = new JSONArray() ;
			jsCommon.MoveToFirst();


			for (int i = 1; i < itemCount + 1; i++) {
				jsCommon.MoveToLine(i);
				yhmcJsonArray.put(new YhyeInfo(jsCommon
						.GetItemValueFromID(1101), jsCommon
						.GetItemValueFromID(1102), jsCommon
						.GetItemValueFromID(1103), jsCommon
						.GetItemValueFromID(1123),jsCommon
						.GetItemValueFromID(132),jsCommon
						.GetItemValueFromID(246), jsCommon
						.GetItemValueFromID(121)));
			}
			try {
				yhJsonArray = new JSONArray() ;
				for (int i = 0; i < yhmcJsonArray.length(); i++) {
					try {
						yhJsonArray.put(getZpBz(((YhyeInfo) yhmcJsonArray.get(i)).zzhbz) + ((YhyeInfo) yhmcJsonArray.get(i)).zjzh+ ((YhyeInfo) yhmcJsonArray.get(i)).yhmc);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// With no rows, get(0) throws a JSONException, which is caught here; the previous
				// bank fields stay in place while the list is empty.
				yhdm = ((YhyeInfo) yhmcJsonArray.get(0)).yhdm;
				yhzh = ((YhyeInfo) yhmcJsonArray.get(0)).yhzh;
				mBz = ((YhyeInfo) yhmcJsonArray.get(0)).bz;
				zjzh = ((YhyeInfo) yhmcJsonArray.get(0)).zjzh;
				((V2JyYhyeView)mV2JyView).setBzByFlag(mBz);

				((V2JyYhyeView)mV2JyView).setYhmc((String) yhJsonArray.get(0));

				if(mYhyeViewListener != null){
					if(((YhyeInfo) yhmcJsonArray.get(0)).yhmmqk.length() != 0){
						int yhqkByBJ = Integer.parseInt(((YhyeInfo) yhmcJsonArray.get(0)).yhmmqk);
						mYhyeViewListener.onYhyeViewListener(yhqkByBJ);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


		//余额查询结果，未完成时定时重发查询
		if (sParam.equals(FLAG_YHYE)) {
			// The serial in 1106 is kept only when present, so an empty value in a later reply
			// does not overwrite an earlier one.
			if(jsCommon.GetItemValueFromID(1106).length() > 0){
				mLsh = jsCommon.GetItemValueFromID(1106);
			}
			String srtnum = jsCommon.GetItemValueFromID(113);
			try{
				// An empty or 0 value in 113, or polling turned off, makes this the final answer:
				// stop any timer, show the message in 149 and pass the data to the view.
				if(srtnum.equals("") || Integer.valueOf(srtnum) == 0 || mCfgYhye == 1){
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					mLock = true;
					String sMessage = jsCommon.GetItemValueFromID(149);
					dissmissDialog();
					if (sMessage != null && sMessage.length() > 0){
						mV2JyView.tdxMessageBox(sMessage);
					}
					mV2JyView.SetViewInfo(sParam, jsCommon);
					return ;
				}
			}catch(Exception e){
				// A non-numeric 113 makes Integer.valueOf throw, and that reply is also treated as
				// final.
				dissmissDialog();
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mLock = true;
				mV2JyView.SetViewInfo(sParam, jsCommon);
				((V2JyYhyeView)mV2JyView).setLockJy(false);
				return ;
			}


			// Only 113 equal to 1 starts polling; any other non-zero value falls through with no
			// action.
			if(Integer.valueOf(jsCommon.GetItemValueFromID(113)) == 1 && mCfgYhye == 0){
				// A new task is built for every pending reply, but it is scheduled only when mLock
				// allows.
				mTask = new TimerTask() {
					@Override
					public void run() {
						// Trace with mCount 5: the ticks at 1 to 5 seconds leave 4, 3, 2, 1, 0 and
						// each resends, so there are five resends. The tick at 6 seconds reaches
						// -1 and posts the timeout.
						mCount--;
						if (mCount < 0) {
							cancel();
							Message mes = new Message();
							mes.what = MESSAGEBOX;
							mHandler.sendMessage(mes);
							return;
						}
						Message mes = new Message();
						mes.what = MESSAGE904;
						// Reads 113 from the reply that created this task, which is 1 here.
						mes.arg1 = Integer.valueOf(jsCommon.GetItemValueFromID(113));
						mHandler.sendMessage(mes);
					}

				};
				if (mLock) {
					if (mTimer == null) {
						mTimer = new Timer();
					}

					String cfgNum = "YHYECX_NUM";
					// The retry count comes from trade configuration, with a default of 5.
					mCount = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), cfgNum, 5);
					// The first resend happens one second after scheduling and then every second;
					// mLock turns false so later pending replies do not add tasks.
					mTimer.schedule(mTask, 1000, 1000);
					mLock = false;
				}
			}
		}

	}

	/**904 银行余额查询*/
	public int ReqJyYhcxView_904(int nRequestCount) {
		// View info 18 fills the 132 field, and view info 1 and 2 supply the fund and bank
		// passwords.
		return ReqJyYhcxView(this, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), FLAG_YHYE, CreateFixInfoReqParam(),
				yhdm, yhzh, mV2JyView.GetJavaViewInfo(18), mV2JyView.GetJavaViewInfo(1), mV2JyView.GetJavaViewInfo(2),nRequestCount);
	}

	private int ReqJyYhcxView(Object oSender, String szSession, String szFlag, tdxV2ReqParam sParam, String szYhdm,
							  String szYhzh, String szJyMmqk, String szZjmm, String szYhmm, int nRequestCount) {
		if (sParam == null)
			return -1;
		// The fund account comes from the selected bank's field, not from a parameter.
		sParam.SetParam(121, zjzh); // 资金账号
		sParam.SetParam(135, szZjmm); // 资金密码
		sParam.SetParam(1101, szYhdm); // 银行代码
		sParam.SetParam(1104, szYhmm); // 银行密码
		sParam.SetParam(1103, szYhzh); // 银行账号
		sParam.SetParam(132, szJyMmqk);
		sParam.SetParam(113, nRequestCount); // 请求次数
		// The serial goes out only on polled resends (count 1); the first query with count 0 omits
		// it.
		if (nRequestCount == 1)
			sParam.SetParam(1106, mLsh);

		// Returns -1 when no parameter object could be created, otherwise the result of sendReq.
		return tdxJySendJSON.sendReq(oSender, szSession, 904, szFlag, sParam);
	}

	private void setZqZYhBz(String bz){
		// Maps 0, 1 and 2 to currency names; an empty code is skipped, other numbers leave the
		// label as it was, and non-numeric codes make parseInt throw.
		if(bz.length() != 0) {
			switch (Integer.parseInt(bz)) {
				case 0:
					((V2JyYhyeView)mV2JyView).setYhBZ("人民币");
					break;
				case 1:
					((V2JyYhyeView)mV2JyView).setYhBZ("美元");
					break;
				case 2:
					((V2JyYhyeView) mV2JyView).setYhBZ("港币");
					break;
			}

		}
	}

	/**
	 * One bank row from a list reply: code, name, bank account, password type, currency,
	 * main-account flag and fund account.
	 */
	class YhyeInfo {

		private String yhdm;
		private String yhmc;
		private String yhzh;
		private String yhmmqk;
		private String bz;
		private String zzhbz;
		private String zjzh;

		public YhyeInfo(String yhdm, String yhmc, String yhzh,
						String yhmmqk, String bz,String zzhbz, String zjzh) {
			this.yhdm = yhdm;
			this.yhmc = yhmc;
			this.yhzh = yhzh;
			this.yhmmqk = yhmmqk;
			this.bz = bz;
			this.zzhbz = zzhbz;
			this.zjzh = zjzh;
		}
	}

	/**
	 * Returns a unit suffix with a leading space for codes 0, 1 and 2, and an empty string for any
	 * other code.
	 */
	public String getBzUnit(String bz){
		String dz = "";
		if(bz.equals("0"))
			dz = " 元";
		if(bz.equals("1"))
			dz = " 美元";
		if(bz.equals("2"))
			dz = " 港元";
		return dz;
	}

	/**
	 * 主辅账户标志，1是主，其余是辅
	 * @param zzhbz
	 */
	private String getZpBz(String zzhbz){
		// Only the exact string "1" counts as main; every other value, including an empty one, is
		// auxiliary.
		if(zzhbz.equals("1")){
			return "(主)";
		}
		return "(辅)";
	}

	/**922 查询银行信息*/
	public int ReqYhye_922() {
		// Flag yhcx922 routes the reply to the second list branch of OnRecTqlData.
		return ReqYhye922View(this, tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), FLAG_YHCX922, CreateFixInfoReqParam());
	}

	private int ReqYhye922View( Object oSender, String szSession,  String szFlag, tdxV2ReqParam sParam) {
		if (sParam == null)
			return -1;
		// Sends function 922 with fixed fields, the last of which names the server-side service to
		// run.
		sParam.SetParam(125, "");
		sParam.SetParam(123, "");
		sParam.SetParam(110, 6);
		sParam.SetParam(1207, "P");
		sParam.SetParam(362, "Mobile.Stock.dyhyw.dyhyhye");
		return tdxJySendJSON.sendReq(oSender, szSession, 922, szFlag,
				sParam);
	}


}

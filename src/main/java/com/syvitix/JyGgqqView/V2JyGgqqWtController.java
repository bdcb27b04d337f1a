/*
 * Drives an option order entry screen. The controller checks the price and quantity typed into the
 * view, works out buy/sell, open/close and covered flags, and asks the server for a margin
 * calculation tagged with the clicked button. It then shows a confirmation box, optionally runs a
 * suitability check, and sends the insert. Every server request carries a string tag, and
 * OnRecTqlData dispatches replies on that tag: it fills the product, expiry, contract and
 * covered-position lists, or forwards the reply to the view. Flag and price fields set in
 * onViewClick are read later by reqCalculate, reqSdxCheck and reqInsert, so a click must come
 * before those requests.
 */
package com.syvitix.JyGgqqView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyViewV2.V2JyBaseViewCtroller;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxDialogUtil.tdxWebViewDialog;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class V2JyGgqqWtController extends V2JyBaseViewCtroller {
	/**
	 * Each tag is passed as the request-info argument of a send and comes back as szReqInfo in
	 * OnRecTqlData. REQ_GGQQ_SDXCheck's value must stay equal to the "SDXcheck" literal tested
	 * there, or suitability replies fall through to the view.
	 */
	private static final String REQ_GGQQ_SECUINFO = "REQ_GGQQ_SECUINFO";
	private static final String REQ_GGQQ_SDXCheck = "SDXcheck";
	private static final String REQ_GGQQ_SECUINFO_DATE = "REQ_GGQQ_SECUINFO_DATE";
	final static String REQ_GGQQ_SECUINFO_TYPE = "REQ_GGQQ_SECUINFO_DATE_TYPE";
	final static String REQ_GGQQ_CURSECUINFO = "REQ_GGQQ_CURSECUINFO";
	final static String REQ_GGQQ_INSERT = "REQ_GGQQ_INSERT";
	final static String REQ_GGQQ_CALCULATE = "REQ_GGQQ_CALCULATE";
	final static String REQ_GGQQ_CALCULATE_RDTX = "REQ_GGQQ_CALCULATE_RDTX";
	private static final String REQ_GGQQ_BEIDUIINFO = "REQ_GGQQ_BEIDUIINFO";

	/**
	 * Holds the rule_id from the last suitability reply. It is cleared on every click, and
	 * reqInsert only adds rule_id_list when it is non-empty.
	 */
	private String mszRuleId = "";

	/**
	 * Set true only for the two opening buttons (19 and 21), so closing orders skip the
	 * suitability check in onNotify.
	 */
	private boolean mOption_Need_SdxCheck = false;
	/**
	 * Broker trade config "QQDWBZJ", default 0. Only the value 1 makes the confirmation text for
	 * button 21 include unit and total margin lines.
	 */
	private int mQqdwBzj = 0;
	/**
	 * Dialog id of the covered-quantity warning. Confirming it re-enters insertTs(21) through
	 * onNotify.
	 */
	private static final int DIALOG_GGQQ_NUMTS = 16;
	private tdxV2JyUserInfo mV2JyUserInfo;
	private OnGetSecuInfoListener mOnGetSecuInfoListener;
	private OnGetBeiduiInfoListener mOnGetBeiduiInfoListener;
	private OnGetZdtPriceListener mOnGetZdtPriceListener;//涨跌停价格
	/**
	 * Flags set per click and sent by reqSdxCheck and reqInsert. mBsFlag becomes 50 for covered
	 * orders after the price has been chosen.
	 */
	private int mBsFlag;
	private int mOffsetFlag;
	private int mHedgeFlag;
	/**
	 * Price chosen from the view's price field on the last click. It is reused by the calculate,
	 * check and insert requests.
	 */
	private String mszWtjg = "";
	private String szKPBZ = "";
	private String szMMBZ = "";
	private V2JyGgqqSecuInfo mCurGgqqSecuInfo;//当前查询合约

	/**
	 * Reply buffers. The product name list is never cleared, so repeated product queries
	 * accumulate unique entries. The other three lists are cleared before each matching reply is
	 * copied in.
	 */
	private ArrayList<String> mGgqqObjNameList;
	private ArrayList<String> mDateList;
	private ArrayList<V2JyGgqqSecuInfo> mSecuInfoList;
	private ArrayList<V2JyGgqqSecuInfo> mBeiduiInfoList;

	/**
	 * Reads the current trading user and the margin-display config once, so later changes to
	 * either are not seen by this instance.
	 */
	public V2JyGgqqWtController(Context context) {
		super(context);
		mV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
		mGgqqObjNameList = new ArrayList<>();
		mDateList = new ArrayList<>();
		mSecuInfoList = new ArrayList<>();
		mBeiduiInfoList = new ArrayList<>();
		mQqdwBzj = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(
				tdxAppFuncs.getInstance().GetCurQsID(), "QQDWBZJ", 0);
	}

	@Override
	public void onViewClick(View v) {
		// Captures the contract selected at click time. reqInsert later uses this captured value,
		// while reqSdxCheck re-reads the view.
		mCurGgqqSecuInfo = ((V2JyGgqqWtView) mV2JyView).getCurSecuInfo();
		if (mCurGgqqSecuInfo == null) {
			return;
		}
		//33:委托价格
		if (mV2JyView.GetJavaViewInfo(33).length() == 0 ||
				mV2JyView.GetJavaViewInfo(33).equals("/")) {
			tdxAppFuncs.getInstance().ToastTs("\u8bf7\u8f93\u5165\u59d4\u6258\u4ef7\u683c");
			return;
		}
		//32:委托数量
		if (mV2JyView.GetJavaViewInfo(32).length() == 0) {
			tdxAppFuncs.getInstance().ToastTs("\u8bf7\u8f93\u5165\u59d4\u6258\u6570\u91cf");
			return;
		}
		// Button ids map to flags as 19: bs 0/offset 0, 20: bs 1/offset 1, 21: bs 1/offset 0, 22:
		// bs 0/offset 1. Any other id keeps the flags from the previous click.
		switch (v.getId()) {
			case 19://买开
				mBsFlag = 0;
				mOffsetFlag = 0;
				szKPBZ = "\u5f00\u4ed3";
				szMMBZ = "\u4e70";
				mOption_Need_SdxCheck = true;
				break;
			case 20://卖平
				mBsFlag = 1;
				mOffsetFlag = 1;
				szKPBZ = "\u5e73\u4ed3";
				szMMBZ = "\u5356";
				mOption_Need_SdxCheck = false;
				break;
			case 21://卖开
				mBsFlag = 1;
				mOffsetFlag = 0;
				szKPBZ = "\u5f00\u4ed3";
				szMMBZ = "\u5356";
				mOption_Need_SdxCheck = true;
				break;
			case 22://买平
				mBsFlag = 0;
				mOffsetFlag = 1;
				szKPBZ = "\u5e73\u4ed3";
				szMMBZ = "\u4e70";
				mOption_Need_SdxCheck = false;
				break;
		}
		// Hedge flag and rule id are reset so that nothing from an earlier order leaks into this
		// one.
		mHedgeFlag = 0;
		mszRuleId = "";

		//判断委托价格
		String tmpPrice = mV2JyView.GetJavaViewInfo(33);
		String[] tempArr = null;
		// A "buy/sell" price pair is split on "/". For "0.1230/0.1250", bs flag 0 picks "0.1230"
		// and bs flag 1 picks "0.1250". A single value without "/" is used as-is.
		if (tmpPrice.contains("/")) {
			tempArr = tmpPrice.split("/");
		}
		if (tempArr == null || tempArr.length == 0) {//买卖一个报价
			mszWtjg = tmpPrice;
		} else {
			if (mBsFlag == 0) {
				mszWtjg = tempArr[0];//买
			} else if (mBsFlag == 1 && tempArr.length > 1) {
				mszWtjg = tempArr[1];
			} else {
				mszWtjg = tempArr[0];
			}
		}
		// In covered mode only the display labels change for the sell or buy side, and both sides
		// then send bs flag 50.
		if (((V2JyGgqqWtView) mV2JyView).getIsBeidui()) {//备兑处理
			if (mBsFlag == 1) {
				szMMBZ = "\u5907\u5151";
			} else if (mBsFlag == 0) {
				szKPBZ = "\u5907\u5151\u5e73\u4f18\u5148";
			}
			mBsFlag = 50;
			// The quantity field must parse as an int at this point. Only digit text reaches here
			// once the empty check above has passed.
			int inputSl = Integer.parseInt(mV2JyView.GetJavaViewInfo(32));
			// The warning box appears only for button 21 when the view's covered quantity is 0 or
			// smaller than the input. Example: 500 available and 600 typed shows the box, while
			// 600 available lets the order proceed to insertTs.
			if (((V2JyGgqqWtView) mV2JyView).judgeSecuNum() != 0 && ((V2JyGgqqWtView) mV2JyView).judgeSecuNum() >= inputSl
					|| v.getId() != 21) {
				insertTs(v.getId());
			} else {
				mV2JyView.tdxMessageBox(DIALOG_GGQQ_NUMTS, "\u63d0\u793a",
						"\u5907\u5151\u53ef\u7528\u8bc1\u5238\u6570\u91cf\u4e0d\u8db3\uff0c\u662f\u5426\u7ee7\u7eed\u59d4\u6258\uff1f",
						"\u786e\u5b9a", "\u53d6\u6d88");
			}
		} else {
			insertTs(v.getId());
		}
	}

	/**
	 * 选择买卖标志，显示提示窗口
	 *
	 * @param menuId 点击事件ID
	 */
	protected void insertTs(int menuId) {
		insertTs(menuId, true);
	}

	/**
	 * Two-phase entry. With needcalc true it only sends a calculate request tagged with menuId.
	 * With false it builds and shows the confirmation text. Menu id -1 is ignored.
	 */
	protected void insertTs(int menuId, boolean needcalc) {
		if (menuId == -1) {
			return;
		}
		if (needcalc == false) {
			//评估保证金
			String strMargin = "";
			String strTotalMargin = "";
			// Margin lines are added only when config QQDWBZJ is 1 and the order is button 21.
			// Otherwise both strings stay empty and add nothing to the text.
			if (mQqdwBzj == 1 && menuId == 21) {//卖开显示单位保证金和总保证金
				float fCoefficient = mV2JyUserInfo.mUsagerate;//折算系数
				int bshowCompanyMargin = mV2JyUserInfo.mshowCompanyMargin;//0只显示交易所保证金,1显示公司保证金和交易所保证金(交易所保证金*折算系数)
				strMargin = mCurGgqqSecuInfo.getMargin_unit_money() + "";//单位保证金
				strTotalMargin = (mCurGgqqSecuInfo.getMargin_unit_money() *
						tdxTransfersDataTypeUtil.GetParseInt(mV2JyView.GetJavaViewInfo(32))) + "";//总保证金
				// With unit margin 1500.0 and quantity 3, the exchange-only figures are "1500.0"
				// and "4500.0". With mshowCompanyMargin 1 and coefficient 1.5 they become "2250.0"
				// and "6750.0".
				if (bshowCompanyMargin == 1) {
					strMargin = mCurGgqqSecuInfo.getMargin_unit_money() * fCoefficient + "";//单位保证金
					strTotalMargin = (fCoefficient * mCurGgqqSecuInfo.getMargin_unit_money() *
							tdxTransfersDataTypeUtil.GetParseInt(mV2JyView.GetJavaViewInfo(32))) + "";//总保证金
				}
				strMargin = "\r\n\u5355\u4f4d\u4fdd\u8bc1\u91d1\uff1a " + strMargin;
				strTotalMargin = "\r\n\u9884\u4f30\u4fdd\u8bc1\u91d1\uff1a " + strTotalMargin;
			}

			String szOrderData = "\u8bf7\u786e\u8ba4\u671f\u6743\u59d4\u6258\u4fe1\u606f:\r\n"
					+ "\r\n\u5408\u7ea6\u4ee3\u7801\uff1a" + mCurGgqqSecuInfo.getSecu_code() + " "
					+ mCurGgqqSecuInfo.getSecu_name()
					+ "\r\n\u5f00\u5e73\u6807\u5fd7\uff1a" + szKPBZ + "\r\n\u4e70\u5356\u6807\u5fd7\uff1a" + szMMBZ
					+ "\r\n\u59d4\u6258\u7c7b\u578b\uff1a" + mV2JyView.GetJavaViewInfo(36)//委托类型
					+ "\r\n\u59d4\u6258\u4ef7\u683c\uff1a" + mszWtjg + "\r\n\u59d4\u6258\u6570\u91cf\uff1a"
					+ mV2JyView.GetJavaViewInfo(32)//委托数量
					+ strMargin + strTotalMargin
					+ "\r\n\r\n(\u5982\u679c\u5e73\u4ed3\u6570\u91cf\u5927\u4e8e\u53ef\u5e73\u4ed3\u91cf\uff0c\u4ea4\u6613\u53ef\u80fd\u65e0\u6cd5\u6210\u529f)";

			// Box id 8194 is matched in onNotify to go on to submission. The view is locked until
			// that box is answered or a reply fails.
			mV2JyView.tdxMessageBox(8194, "\u63d0\u793a",
					szOrderData, "\u786e\u5b9a", "\u53d6\u6d88");
			((V2JyGgqqWtView) mV2JyView).setLock(true);
		} else {
			// Sends the calculate request with needshow true. The request tag carries menuId back
			// in the reply, which is forwarded to the view because OnRecTqlData has no branch for
			// it.
			reqCalculate(mCurGgqqSecuInfo, true, menuId);
		}
	}

	@Override
	public int onNotify(int msgType, tdxParam param){
		switch (msgType){
			// Parameter 0 is the dialog id and parameter 1 the pressed button. Value 2 unlocks the
			// view, and any value other than 1 stops without action.
			case 1342177283:
			{
				if(param == null){
					break;
				}
				int nParam0 = Integer.valueOf(param.getParamByNo(0));
				int nParam1 = Integer.valueOf(param.getParamByNo(1));
				if(nParam1 == 2){//取消
					((V2JyGgqqWtView) mV2JyView).setLock(false);
					break;
				}else if(nParam1 != 1){
					break;
				}
				// Confirming the covered warning restarts entry as button 21, which goes through
				// the calculate request again.
				if(nParam0 == DIALOG_GGQQ_NUMTS){
					insertTs(21);
				} else if (nParam0 == 8192) {
					((V2JyGgqqWtView) mV2JyView).setLock(false);
				} else if (nParam0 == 8194) {//委托确认
					if(mV2JyUserInfo != null){
						String szAccount = mV2JyUserInfo.mAccountData;
						// The suitability check runs only for opening orders whose account data
						// has '1' at index 4. Returning 0 here skips the base class notification.
						if(mOption_Need_SdxCheck && szAccount.length() > 4 && szAccount.charAt(4) == '1'){
							reqSdxCheck();	//适当性检测
							return 0;
						}
					}
					// Reached when the user info is null or no check is needed, so the order is
					// sent directly.
					reqInsert(); //不用适当性检测，直接下单
				}
			}
				break;
		}
		// Every case except the suitability path also lets the base class handle the notification.
		return super.onNotify( msgType, param );
	}
	/**
	 * 期权数据回调
	 *
	 * @param nItemID      数据请求ID TQL的ID
	 * @param szSessionId  本次数据请求SESSIONID
	 * @param nErrNo       通信错误号
	 * @param szErrMsg     通信错误描述
	 * @param szReqInfo    请求信息
	 * @param refISXComm    应答数据对像
	 */
	@Override
	public void OnRecTqlData(String nItemID, String szSessionId,
							 int nErrNo, String szErrMsg, String szReqInfo,
							 JIXCommon refISXComm) {
		// A transport error or a negative return number shows the message and unlocks the view.
		// Either way no list or view data is updated.
		if (nErrNo != 0) {
			tdxAppFuncs.getInstance().ToastTs(szErrMsg);
			((V2JyGgqqWtView) mV2JyView).setLock(false);
			return;
		}
		if (refISXComm.GetReturnNo() < 0) {
			tdxAppFuncs.getInstance().ToastTs(refISXComm.GetErrmsg());
			((V2JyGgqqWtView) mV2JyView).setLock(false);
			return;
		}

		if (szReqInfo.equals(REQ_GGQQ_SECUINFO)) {
			//交易品种查询
			int nTotal = refISXComm.GetTotalReturn();
			refISXComm.MoveToFirst();
			// Rows are addressed 1-based with MoveToLine(i), so i runs from 1 to nTotal inclusive.
			for (int i = 1; i < nTotal + 1; i++) {
				refISXComm.MoveToLine(i);
				String product_id = refISXComm.GetItemValueFromKey("product_id");
				String object_name = refISXComm.GetItemValue("object_name");
				float margin_unit_money = tdxTransfersDataTypeUtil.GetParseFloat(
						refISXComm.GetItemValue("margin_unit_money"));
				String objectItem = object_name + "(" + product_id + ")";
				// Entries appear as "name(id)". Duplicates and rows with an empty id or name are
				// skipped, so the accumulated list stays unique across queries.
				if (!mGgqqObjNameList.contains(objectItem) && !product_id.isEmpty() &&
						!object_name.isEmpty()) {
					mGgqqObjNameList.add(objectItem);
				}
			}
			if (mOnGetSecuInfoListener != null) {
				mOnGetSecuInfoListener.onGetSecuInfo(mGgqqObjNameList);
			}
			return;
		}
		if (szReqInfo.equals(REQ_GGQQ_SECUINFO_DATE)) {
			//获取到期时间列表
			int nTotal = refISXComm.GetTotalReturn();
			refISXComm.MoveToFirst();
			mDateList.clear();
			for (int i = 1; i < nTotal + 1; i++) {
				refISXComm.MoveToLine(i);
				String expire_date = refISXComm.GetItemValueFromKey("expire_date");
				mDateList.add(expire_date);
			}
			// Expiry dates are sorted in String order before the view receives them.
			Collections.sort(mDateList);
			((V2JyGgqqWtView) mV2JyView).setDateList(mDateList);
			return;
		}
		// Both the expiry-filtered query and the single-contract query fill the same list. The tag
		// is passed on so the view can tell which one answered.
		if (szReqInfo.equals(REQ_GGQQ_SECUINFO_TYPE) || szReqInfo.equals(REQ_GGQQ_CURSECUINFO)) {
			//获取指定行权日合约
			int nTotal = refISXComm.GetTotalReturn();
			refISXComm.MoveToFirst();
			mSecuInfoList.clear();
			for (int i = 1; i < nTotal + 1; i++) {
				refISXComm.MoveToLine(i);
				V2JyGgqqSecuInfo secuInfo = new V2JyGgqqSecuInfo();
				secuInfo.setOrder_type(refISXComm.GetItemValueFromKey("order_type"));
				secuInfo.setSecu_name(refISXComm.GetItemValueFromKey("secu_name"));
				secuInfo.setSecu_code(refISXComm.GetItemValueFromKey("secu_code"));
				secuInfo.setProduct_id(refISXComm.GetItemValueFromKey("product_id"));
				secuInfo.setExchange_id(refISXComm.GetItemValueFromKey("exchange_id"));
				secuInfo.setObject_name(refISXComm.GetItemValueFromKey("object_name"));
				secuInfo.setSecu_type(refISXComm.GetItemValueFromKey("secu_type"));
				secuInfo.setExpire_date(refISXComm.GetItemValueFromKey("expire_date"));
				secuInfo.setMargin_unit_money(tdxTransfersDataTypeUtil.GetParseFloat(
						refISXComm.GetItemValue("margin_unit_money")));
				secuInfo.setExercise_price(refISXComm.GetItemValueFromKey("exercise_price"));
				secuInfo.setSecu_unit(refISXComm.GetItemValueFromKey("secu_unit"));
				mSecuInfoList.add(secuInfo);
			}
			// The contract list is ordered by V2JyGgqqSecuInfo's natural ordering.
			Collections.sort(mSecuInfoList);
			((V2JyGgqqWtView) mV2JyView).setSecuInfoList(mSecuInfoList, szReqInfo);
			return;
		}
		if (szReqInfo.equals(REQ_GGQQ_BEIDUIINFO)) {
			//获取备兑信息
			int nTotal = refISXComm.GetTotalReturn();
			refISXComm.MoveToFirst();
			mBeiduiInfoList.clear();
			// Unlike the other branches, this one walks from the first row with MoveNext after
			// each read, so the loop is 0-based.
			for (int i = 0; i < nTotal; i++) {
				V2JyGgqqSecuInfo secuInfo = new V2JyGgqqSecuInfo();
				secuInfo.setSecu_code(refISXComm.GetItemValueFromKey("secu_code"));
				secuInfo.setEnable_position(refISXComm.GetItemValueFromKey("enable_position"));
				mBeiduiInfoList.add(secuInfo);
				refISXComm.MoveNext();
			}
			if (mOnGetBeiduiInfoListener != null) {
				mOnGetBeiduiInfoListener.onGetSecuInfo(mBeiduiInfoList);
			}
			return;
		}
		if (szReqInfo.equals("SDXcheck")) {
			//适当性检测
			refISXComm.MoveToFirst();
			// The rule id is stored before any branch runs, so a later reqInsert sends it even
			// when the user confirms through the web dialog.
			mszRuleId = refISXComm.GetItemValueFromKey("rule_id");
			String rms_type = refISXComm.GetItemValueFromKey("rms_type");
			String description = refISXComm.GetItemValueFromKey("description");
			// rms_type "[SHOW]" opens the description as a web dialog. Trade config QQSDX_SIGNMENT
			// (default 1) decides whether it gets two buttons or a single confirm button.
			if ("[SHOW]".equals(rms_type)) {//适当检测弹出风险提示页面
				tdxWebViewDialog webViewDialog = new tdxWebViewDialog();
				if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "QQSDX_SIGNMENT", 1) == 1) {
					webViewDialog.showWebViewDialog(mContext, "\u9002\u5f53\u6027\u68c0\u6d4b", description, "\u7b7e\u7f72", "\u53d6\u6d88");
				} else {
					webViewDialog.showWebViewDialog(mContext, "\u9002\u5f53\u6027\u68c0\u6d4b", description, "\u786e\u5b9a", "");
				}
				webViewDialog.SetTdxWebViewDialogListener(new tdxWebViewDialog.tdxWebViewDialogListener() {
					@Override
					public void onTdxWebViewDialogListener(String btnStr) {
						// Only the "POS" button submits the order. Any other result unlocks the
						// view.
						if (btnStr.equals("POS")) {
							reqInsert();
						} else {
							((V2JyGgqqWtView) mV2JyView).setLock(false);
						}
					}
				});
			} else if ("[ERROR]".equals(rms_type)) {//适当检测弹出错误提示
				// An "[ERROR]" reply shows the description and submits nothing.
				mV2JyView.tdxMessageBox(description);
			} else if (TextUtils.isEmpty(rms_type)) {
				// An empty rms_type submits directly. Any other non-empty type not listed above
				// does nothing here.
				reqInsert();
			}
			return;
		}
		// Insert replies, calculate replies and any other tags are handed to the view unchanged.
		mV2JyView.SetViewInfo(szReqInfo, refISXComm);
	}

	/**
	 * 行情数据回调
	 *
	 * @param nReqID        行情ID
	 * @param szStockCode   股票代码
	 * @param szReqInfo     请求信息
	 * @param szReturnInfo  包含返回信息
	 * @param pszInfoAttach 扩展参数
	 */
	@Override
	public void OnHqRec(int nReqID, String szStockCode, String szReqInfo,
						String szReturnInfo, Object pszInfoAttach) {
		// Only request id 0 is forwarded, and the raw return string is passed to the price-limit
		// listener for it to parse.
		if (szStockCode == null) return;
		//判断是否获取成功
		if (nReqID == 0) {
			//涨跌停价格回调
			if (mOnGetZdtPriceListener != null) {
				mOnGetZdtPriceListener.getZdtPriceListener(szReturnInfo);
			}
		}
	}

	//请求下单数据
	private void reqInsert() {
		if (mV2JyUserInfo == null) return;
		// The contract's exchange id must parse as an int. It selects the shareholder record whose
		// trade unit and account go into the order.
		tdxV2JyUserInfo.JyGdInfo gdInfo = mV2JyUserInfo.GetGdInfoByZhlb(Integer.parseInt(mCurGgqqSecuInfo.getExchange_id()));
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("exchange_id", mCurGgqqSecuInfo.getExchange_id());
		refISXComm.SetItemValue("trade_unit", gdInfo.mstrTrade_unit);
		refISXComm.SetItemValue("secu_code", mCurGgqqSecuInfo.getSecu_code());
		refISXComm.SetItemValue("trade_account", gdInfo.mstrGddm);
		refISXComm.SetItemValue("order_volume", mV2JyView.GetJavaViewInfo(32));
		refISXComm.SetItemValue("order_price", mszWtjg);
		// Flags are written from the fields set by the last onViewClick. Covered orders therefore
		// send bs flag 50 here.
		refISXComm.SetItemFlagValue("bs_flag", mBsFlag);
		refISXComm.SetItemFlagValue("offset_flag", mOffsetFlag);
		refISXComm.SetItemFlagValue("hedge_flag", mHedgeFlag);
		refISXComm.SetItemValue("order_type", mV2JyView.GetJavaViewInfo(34));//委托类型详细分类
		refISXComm.SetItemValue("order_prop", mV2JyView.GetJavaViewInfo(35));
		// rule_id_list is sent only after a suitability reply has set a rule id, and is omitted
		// otherwise.
		if(!mszRuleId.isEmpty())
			refISXComm.SetItemValue("rule_id_list", mszRuleId);
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		// The service name is built from the current broker's short name, as in every other TQL
		// request in this class.
		final String szOptionName = String.format("option_%s:insert",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				REQ_GGQQ_INSERT, this);
	}

	//请求合约信息数据
	void req_secu_info() {
		if (mV2JyUserInfo == null) return;
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("secu_type", "2");//品种类型(期权)
		// Asks for distinct product/underlying pairs. The reply is merged into the never-cleared
		// product list.
		refISXComm.SetItemValue("@COND", "SELECT DISTINCT product_id,object_name FROM securities_info");
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		final String szOptionName = String.format("option_%s:securities_info",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				REQ_GGQQ_SECUINFO, this);
	}

	/**
	 * Queries enable_position for every held code. The reply fills mBeiduiInfoList and is passed
	 * to the covered-info listener.
	 */
	void reqBeiduiInfo() {
		if (mV2JyUserInfo == null) return;
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("query_type", "1");
		refISXComm.SetItemValue("@COND", "SELECT secu_code,enable_position FROM position_query");
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		final String szOptionName = String.format("option_%s:position_query",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				REQ_GGQQ_BEIDUIINFO, this);
	}

	//请求合约信息数据
	void reqSecu_Info_Date(String secuInfo) {
		if (mV2JyUserInfo == null) return;
		// The product id is quoted with quoteCondValue before it is placed inside the
		// single-quoted condition.
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("secu_type", "2");//品种类型(期权)
		refISXComm.SetItemValue("@COND", "SELECT DISTINCT expire_date,product_id FROM securities_info " +
				"WHERE product_id='" + quoteCondValue(secuInfo) + "'");
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		final String szOptionName = String.format("option_%s:securities_info",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				REQ_GGQQ_SECUINFO_DATE, this);
	}


	//请求合约信息数据 secuInfo 品种 date 行权日期
	void reqSecu_Info_Type(String secuInfo, String date) {
		if (mV2JyUserInfo == null) return;
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("secu_type", "2");//品种类型(期权)
		// Selects the columns that the OnRecTqlData contract branch copies into each
		// V2JyGgqqSecuInfo, filtered by product and expiry.
		refISXComm.SetItemValue("@COND", "SELECT secu_name,secu_type,order_type," +
				"secu_code,product_id,exchange_id," +
				"object_name,expire_date,secu_unit,exercise_price," +
				"margin_unit_money FROM securities_info" +
				" WHERE product_id='" + quoteCondValue(secuInfo) + "'" + " AND expire_date='" + quoteCondValue(date) + "' ");
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		final String szOptionName = String.format("option_%s:securities_info",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				REQ_GGQQ_SECUINFO_TYPE, this);
	}

	//请求合约信息数据 secuCode 合约代码
	void reqCurSecu_Info(String secuCode) {
		if (mV2JyUserInfo == null) return;
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("secu_type", "2");//品种类型(期权)
		// The reply goes through the same contract branch as the expiry query, but with the
		// REQ_GGQQ_CURSECUINFO tag.
		refISXComm.SetItemValue("@COND", "SELECT * FROM securities_info" +
				" WHERE secu_code='" + quoteCondValue(secuCode) + "'");
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		final String szOptionName = String.format("option_%s:securities_info",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				REQ_GGQQ_CURSECUINFO, this);
	}

	//条件字符串中的值按字面量处理
	private static String quoteCondValue(String value) {
		// Null is returned as null, and string concatenation then writes it into the condition as
		// "null".
		if (value == null) {
			return null;
		}
		// Doubles each single quote so the value stays one literal. For example, "a'b" becomes
		// "a''b".
		return value.replace("'", "''");
	}

	//保证金计算
	void reqCalculate(V2JyGgqqSecuInfo secuInfo) {
		reqCalculate(secuInfo, false, 0);
	}

	/**
	 * needshow selects between the pre-confirmation calculation, tagged
	 * "REQ_GGQQ_CALCULATE_RDTX|menuId", and a plain calculation using the view's bid/ask fields 37
	 * and 38.
	 */
	void reqCalculate(V2JyGgqqSecuInfo secuInfo, boolean needshow, int menuId) {
		if (mV2JyUserInfo == null) return;
		tdxV2JyUserInfo.JyGdInfo gdInfo =
				mV2JyUserInfo.GetGdInfoByZhlb(Integer.parseInt(secuInfo.getExchange_id()));
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("exchange_id", secuInfo.getExchange_id());
		refISXComm.SetItemValue("trade_unit", gdInfo.mstrTrade_unit);
		refISXComm.SetItemValue("trade_account", gdInfo.mstrGddm);
		refISXComm.SetItemValue("secu_type", secuInfo.getSecu_type());
		refISXComm.SetItemValue("secu_code", secuInfo.getSecu_code());
		// Default query items for the plain calculation. The needshow branch replaces them with a
		// single letter.
		refISXComm.SetItemValue("query_item", "012345");
		refISXComm.SetItemValue("order_price", mszWtjg);
		refISXComm.SetItemValue("order_type", mV2JyView.GetJavaViewInfo(34));
		refISXComm.SetItemValue("order_prop", mV2JyView.GetJavaViewInfo(35));
		String req = "";
		if (needshow) {
			// For button 21 the tag is "REQ_GGQQ_CALCULATE_RDTX|21".
			req = REQ_GGQQ_CALCULATE_RDTX + "|" + menuId;
			String query_item = "";
			if (mOffsetFlag == 0) {
				if (mBsFlag == 0) {
					query_item = "A";//开仓-买可开
				} else if (mBsFlag == 1) {
					query_item = "C";//开仓-卖可开
				}
				// The covered check runs last and overrides the letter. Because covered orders
				// already have bs flag 50, neither A nor C matches them, and they end up with E,
				// or F when closing.
				if (((V2JyGgqqWtView) mV2JyView).getIsBeidui()) {
					query_item = "E";//备兑可开
				}
			} else if (mOffsetFlag == 1) {
				if (mBsFlag == 0) {
					query_item = "B";//平仓-买可平
				} else if (mBsFlag == 1) {
					query_item = "D";//平仓-卖可平
				}
				if (((V2JyGgqqWtView) mV2JyView).getIsBeidui()) {
					query_item = "F";//备兑可平
				}
			}
			// For the confirmation calculation, both buy and sell prices are the single chosen
			// order price.
			refISXComm.SetItemValue("query_item", query_item);
			refISXComm.SetItemValue("buy_price", mszWtjg);
			refISXComm.SetItemValue("sell_price", mszWtjg);
		} else {
			req = REQ_GGQQ_CALCULATE;
			// The plain calculation takes separate bid and ask values from view fields 37 and 38
			// instead of the order price.
			refISXComm.SetItemValue("buy_price", mV2JyView.GetJavaViewInfo(37));
			refISXComm.SetItemValue("sell_price", mV2JyView.GetJavaViewInfo(38));
		}
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		final String szOptionName = String.format("option_%s:calculate",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				req, this);
	}

	//请求期权行情数据
	void reqGgqqHQQuery(String code, int setcode) {
		// Builds the quote request as JSON. If building it fails, nothing is sent, and the reply
		// would arrive through OnHqRec.
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("setcode", setcode);
			jsObj.put("code", code);
			jsObj.put("has_hqinfo", 1);
			jsObj.put("has_extinfo", 1);
			jsObj.put("has_bspnum", 5);
			jsObj.put("has_statinfo", 1);
			jsObj.put("has_cwinfo", 1);
			jsObj.put("has_proinfo", 1);
			jsObj.put("tdx_attach", "");

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// The send is skipped when the session protocol is null. The TQL request methods above use
		// it without this check.
		if (mtdxSessionMgrProtocol != null)
			mtdxSessionMgrProtocol.SendHqReq("HQREQ_MPHQINFONREQ",
					jsObj.toString(), this);
	}

	//适当性检测
	private void reqSdxCheck() {
		// Reads the contract from the view again rather than using mCurGgqqSecuInfo, together with
		// the flags and price from the last click.
		V2JyGgqqSecuInfo tmpSecuInfo = ((V2JyGgqqWtView) mV2JyView).getCurSecuInfo();
		tdxV2JyUserInfo.JyGdInfo gdInfo = mV2JyUserInfo.GetGdInfoByZhlb(Integer.parseInt(tmpSecuInfo.getExchange_id()));
		JIXCommon refISXComm = V2JyGgqqUtil.getGgqqIXComm(mV2JyUserInfo, mContext);
		refISXComm.SetItemValue("exchange_id", tmpSecuInfo.getExchange_id());
		refISXComm.SetItemValue("trade_unit", gdInfo.mstrTrade_unit);
		refISXComm.SetItemValue("trade_account", gdInfo.mstrGddm);
		refISXComm.SetItemValue("secu_type", tmpSecuInfo.getSecu_type());
		refISXComm.SetItemValue("secu_code", tmpSecuInfo.getSecu_code());
		refISXComm.SetItemValue("order_price", mszWtjg);
		refISXComm.SetItemFlagValue("bs_flag", mBsFlag);
		refISXComm.SetItemFlagValue("offset_flag", mOffsetFlag);
		refISXComm.SetItemFlagValue("hedge_flag", mHedgeFlag);
		refISXComm.SetItemValue("order_type", mV2JyView.GetJavaViewInfo(34));
		refISXComm.SetItemValue("order_prop", mV2JyView.GetJavaViewInfo(35));
		refISXComm.SetItemValue("product_id", tmpSecuInfo.getProduct_id());//产品代码
		// The instruction, version, original-instruction and project ids are always sent as "0".
		refISXComm.SetItemValue("instruction_id", "0");//指令ID
		refISXComm.SetItemValue("version_id", "0");//版本ID
		refISXComm.SetItemValue("org_id", "0");//原指令ID
		refISXComm.SetItemValue("project_id", "0");//PROJECT_ID
		refISXComm.AddEOL();
		refISXComm.SetEOR();
		final String szOptionName = String.format("option_%s:check",
				mV2JyUserInfo.mCurQsTradeInfo.mstrQsjc);
		mtdxSessionMgrProtocol.SendTqlDataByJIXComm(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(),
				szOptionName, refISXComm.GetIXCommonPtr(),
				REQ_GGQQ_SDXCheck, this);
	}


	//获取期权交易品种列表回调
	public interface OnGetSecuInfoListener {
		void onGetSecuInfo(ArrayList<String> lisSecuInfo);
	}

	/**
	 * Only one listener is kept, and setting a new one replaces the previous one, as with the two
	 * setters below.
	 */
	void setOnOnGetSecuInfoListener(OnGetSecuInfoListener onGetSecuInfoListener) {
		this.mOnGetSecuInfoListener = onGetSecuInfoListener;
	}

	//获取备兑信息回调
	public interface OnGetBeiduiInfoListener {
		void onGetSecuInfo(ArrayList<V2JyGgqqSecuInfo> lisSecuInfo);
	}

	void setOnOnGetBeiduiInfoListener(OnGetBeiduiInfoListener onGetBeiduiInfoListener) {
		this.mOnGetBeiduiInfoListener = onGetBeiduiInfoListener;
	}

	//获取涨跌停价格回调
	public interface OnGetZdtPriceListener {
		void getZdtPriceListener(String zdtPrice);
	}

	/**
	 * The listener receives the raw quote reply string for request id 0 from OnHqRec.
	 */
	void setOnGetZdtPriceListener(OnGetZdtPriceListener zdtPriceListener) {
		this.mOnGetZdtPriceListener = zdtPriceListener;
	}
}

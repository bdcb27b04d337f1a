package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.cloudtrade.PbCloudTradeManager;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.PbQHKJFSManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

// This file holds one section of the PbNewTradeOrderFragment class: the handlers for the
// reverse-position and stop-profit/stop-loss button clicks, with their helpers. The section
// relies on these members declared elsewhere in the class:
//   private String getContractName()
public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener,
View.OnClickListener, IExpandingListLayout {

	private TradeOrderManager mTradeOrderMgr;

	private PbAlertDialog mWTConfirmDialog; // 委托确认弹窗这里使用同一个

	/**
	 * 反手
	 * @param msg
	 */
	private void proc_MSG_ADAPTER_KJFS_BUTTON_CLICK(Message msg) {

		// Refuses a new reversal while the previous one still runs. The manager is only reset
		// further down, after all checks pass.
		if(PbQHKJFSManager.getInstance().isKJFSRunning()) {
			Toast.makeText(mActivity, "之前的快捷反手还未完成，请稍后再操作！", Toast.LENGTH_SHORT).show();
			return ;
		}
		PbJYDataManager.getInstance().resetOnlineTime(); //重置操作时间

		PbBaiduMonitor.onButtonClick(getContext(), R.string.statis_id_trade_positions, R.string.statis_label_trade_positions, "反手");

		String positionContractName = "";
		if(msg.getData() != null){
			positionContractName = msg.getData().getString("cc_click_bundle_name", "");
		}

		int iPos = msg.arg1;
		if (mTradeOrderMgr.mListData_CC == null)
			return;
		JSONArray array = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
		// An index past the end of the list returns without any message.
		if (array == null || iPos > array.size() - 1)
			return;
		JSONObject stockObject = (JSONObject) array.get(iPos);
		if (iPos < array.size()) {// 用于判断当前选中的行是否在表格中
			String strPriceValue = stockObject.getAsString("112");
			PbSTD.StringToValue(strPriceValue);
			// Name fallback order: bundle value, then field 64, then the code in field 63.
			if (TextUtils.isEmpty(positionContractName)) {
				positionContractName = stockObject.getAsString("64");
			}
			if (TextUtils.isEmpty(positionContractName)) {
				positionContractName = stockObject.getAsString("63");
			}

			String avgPrice = stockObject.getAsString("136");
			String stockCode = stockObject.getAsString("63");
			String market = stockObject.getAsString("54");

			//是否有平今仓的模式
			char kpbz = '1';
			boolean isPingJinStatus = false;
			// kpbz stays '1' unless the market supports close-today and field 742 is present. Only
			// '2' switches the closing record to close-today.
			if (PbTradeData.IsTradeMarketSupportPingJin(stockObject.getAsString("54"))) {
				String kpbzStr = stockObject.getAsString("742");
				if (kpbzStr != null) {
					kpbz = kpbzStr.charAt(0);
				}
			}
			if (kpbz == '2') {
				isPingJinStatus = true;
			}

			String count = stockObject.getAsString("137");

			int nCount = PbSTD.StringToInt(count);
			//要反手的情况下，委托数量为0，不让反手
			if(nCount == 0) {
				new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
						.setCancelable(false)
						.setCanceledOnTouchOutside(false).setMsg("可用数量为零")
						.setNegativeButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
							}
						}).show();
				return ;
			}

			String fs = String.format("%s        均价：%s    %s张", positionContractName, avgPrice, count);
			// The two records belong to the manager and are reused for every click. Any return
			// after this point leaves them partly filled, e.g. a null currentTrade at 186.
			mTradeOrderMgr.mTradeRecordQBPC.clear();
			mTradeOrderMgr.mTradeRecordKJFS.clear();
			JSONArray pos = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");

			JSONObject obj = (JSONObject) pos.get(iPos);

			String strCode = obj.getAsString("63");
			String strMarketCode = obj.getAsString("54");
			String strTBBZ = obj.getAsString("119");

			// 根据持仓方向来赋值 买卖的标志的值
			PbTradeLocalRecord recordQBPC = mTradeOrderMgr.mTradeRecordQBPC;
			PbTradeLocalRecord recordKJFS = mTradeOrderMgr.mTradeRecordKJFS;
			recordQBPC.mMarketCode = market;
			recordKJFS.mMarketCode = market;
			recordQBPC.mStockCode = stockCode;
			recordKJFS.mStockCode = stockCode;
			recordQBPC.mTBBZ = strTBBZ;

			String opName = "";
			// Closing side is the opposite of the position, and the reverse order opens on that
			// same side. A '0' in field 112 gives sell-close plus sell-open; anything else gives
			// buy-close plus buy-open.
			if (obj.getAsString("112").charAt(0) == '0') {
				recordQBPC.mMMLB = '1';
				opName = "卖出";
			} else {
				recordQBPC.mMMLB = '0';
				opName = "买入";
			}

			String jylx= "";
			// 开平的赋值
			if (recordQBPC.mMMLB == '0') {
				jylx = "买入开仓";
				recordKJFS.mMMLB = '0';
			} else if (recordQBPC.mMMLB == '1') {
				jylx = "卖出开仓";
				recordKJFS.mMMLB = '1';
			}


			StringBuffer HQCode = new StringBuffer();
			// Converts the trade market and code into the quote market and HQCode, which are used
			// to fetch the quote.
			int iHQMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(strMarketCode, strCode, HQCode, null);
			PbStockRecord stockRecord = new PbStockRecord();
			mTradeOrderMgr.getQHStockHQData(stockRecord, (short)iHQMarket, HQCode.toString(), false);

			int priceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
					"DefaultKJFSMode_QH", 0);
			// Both legs are priced from the same quote snapshot with the same mode, each using its
			// own buy/sell side.
			String priceQBPC = mTradeOrderMgr.getPriceBySettings(priceMode,
					stockRecord, recordQBPC.mMMLB, false);
			String priceKJFS = mTradeOrderMgr.getPriceBySettings(priceMode,
					stockRecord, (recordKJFS.mMMLB), false);

			// Only modes 0, 1, 2 and 30 check the prices. An empty price, one containing "--", or
			// one equal to the string of -999999999 aborts both legs; other modes pass through
			// unchecked.
			if((priceMode == 0 || priceMode == 2 || priceMode == 1 || priceMode == 30) &&
					(TextUtils.isEmpty(priceQBPC)  || priceQBPC.contains("--") || priceQBPC.equalsIgnoreCase(PbSTD.IntToString(-999999999))
							|| TextUtils.isEmpty(priceKJFS) || priceKJFS.contains("--") || priceKJFS.equalsIgnoreCase(PbSTD.IntToString(-999999999)))) {
				PbAlertDialog dlg = new PbAlertDialog(mActivity).builder();
				dlg.setTitle("提示").setMsg("无法获取正确的价格")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setPositiveButton("确认", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
				return ;
			}

			PbTradeData currentTrade = PbJYDataManager.getInstance().getCurrentTradeData();

			if(currentTrade == null)
				return;

			recordQBPC.mWTPrice = priceQBPC;
			recordKJFS.mWTPrice = priceKJFS;
			recordQBPC.mWTSL = count;
			recordKJFS.mWTSL = count;

			if (isPingJinStatus) {
				opName += "平今";
				recordQBPC.mKPBZ = '2';
			} else {
				opName += "平仓";
				recordQBPC.mKPBZ = '1';
			}
			// The reverse leg always opens. The closing leg gets '2' (close-today) or '1' (close).
			recordKJFS.mKPBZ = '0';

			String gdzh = currentTrade.GetGDZHFromMarket(strMarketCode, recordQBPC.mTBBZ);
			String xwh = currentTrade.GetXWHFromMarket(strMarketCode);
			recordQBPC.mGDZH = gdzh;
			recordQBPC.mXWH = xwh;
			recordQBPC.mSJType = '0';
			recordKJFS.mGDZH = gdzh;
			recordKJFS.mXWH = xwh;
			recordKJFS.mSJType = '0';
			recordKJFS.mTBBZ = strTBBZ;

			// 委托确认弹窗 选择的期货代码
			recordQBPC.contractName = positionContractName;
			recordKJFS.contractName = positionContractName;

			boolean isFanshouChaoyi = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
					"DefaultKJFSMode_CHAOYI_QH", false);
			// The log records both legs after they are filled, plus the price-mode text and the
			// close-today flag.
			PbLogWriter.getInstance().addLog(PbTradeViewLog.createPositionFanshouLog(false, positionContractName, PbTradeDetailUtils.getTradePriceString("", priceMode, isFanshouChaoyi),
					isPingJinStatus, mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS));

			// Defaults to 10 and is passed to the dialog as its countdown text.
			int kjfsDelayTime = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QH", 10);
			// One dialog instance is shared. It is dismissed and cleared before refilling, so a
			// pending confirmation cannot keep fields from an earlier order.
			if(mWTConfirmDialog!=null){
				mWTConfirmDialog.dismiss();
			}else{
				mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
			}
			mWTConfirmDialog.clear();
			// Cleared before setQBFS hands the manager the new pair of records.
			PbQHKJFSManager.getInstance().reset();


			int priceModeForStatics = mTradeOrderMgr.getPriceModeForStaticsWithParam(isFanshouChaoyi, priceMode);
			boolean showDelay = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
			// Setting defaults to true. When false, the reversal is sent at once with no
			// confirmation. Both branches call setQBFS before requestWTWithFlag; keep that order.
			if (!showDelay) {
				PbQHKJFSManager.getInstance().setQBFS(mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS, PbJYDataManager.getInstance().getCurrentCid(), priceModeForStatics);
				mTradeOrderMgr.requestWTWithFlag(mTradeOrderMgr.mTradeRecordQBPC, false , true, PbNewTradeOrderFragment.this, priceMode, isFanshouChaoyi);
			} else {
				String price = mTradeOrderMgr.mTradeRecordQBPC.mWTPrice;
				// Mode 30 only changes the displayed text: a sell is tagged limit-down, a buy
				// limit-up. The records keep the raw price.
				if(priceMode == 30) {
					if(mTradeOrderMgr.mTradeRecordQBPC.mMMLB == '1') {
						price = price + "(跌停价)";
					} else {
						price = price + "(涨停价)";
					}
				}

				String priceKjfs = mTradeOrderMgr.mTradeRecordKJFS.mWTPrice;
				if(priceMode == 30) {
					if(mTradeOrderMgr.mTradeRecordKJFS.mMMLB == '1') {
						priceKjfs = priceKjfs + "(跌停价)";
					} else {
						priceKjfs = priceKjfs + "(涨停价)";
					}
				}

				mWTConfirmDialog.setTitle("委托确认")
						.setOptionInfo(positionContractName, mTradeOrderMgr.mTradeRecordQBPC.mStockCode,
								price, mTradeOrderMgr.mTradeRecordQBPC.mWTSL, null)
						.setOptionJYLX(opName)
						.setKJFS().setOptionInfo_fs(positionContractName,
								mTradeOrderMgr.mTradeRecordKJFS.mStockCode,
								priceKjfs, mTradeOrderMgr.mTradeRecordKJFS.mWTSL)
						.setOptionJYLX_fs(jylx).setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setTimeReminder(PbSTD.IntToString(kjfsDelayTime))
						.setPositiveButton("确认快捷反手", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
								// 快捷反手
								PbQHKJFSManager.getInstance().setQBFS(mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS, PbJYDataManager.getInstance().getCurrentCid(), priceModeForStatics);
								mTradeOrderMgr.requestWTWithFlag(mTradeOrderMgr.mTradeRecordQBPC, false , true, PbNewTradeOrderFragment.this, priceMode, isFanshouChaoyi);
							}
						}).setNegativeButton("取消", v -> {
							// 取消按钮
							PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
						}).show();
				// 弹框日志
				PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(), mTradeOrderMgr.mTradeRecordQBPC, mTradeOrderMgr.mTradeRecordKJFS));
			}

		}
	}

	/***
	 * 点击止损止盈
	 * @param msg
	 */
	private void proc_MSG_ADAPTER_ZSZY_BUTTON_CLICK(Message msg){
		PbBaiduMonitor.onButtonClick(getContext(), R.string.statis_id_trade_positions, R.string.statis_label_trade_positions, "止损止盈");
		PbUser user = PbJYDataManager.getInstance().getCurrentUser();
		if (user != null) {
			user.getLoginType();
			// Stored on the manager because checkCondition runs processZSZY later as a callback.
			// processZSZY re-checks the bounds, including negative values.
			mTradeOrderMgr.mPos = msg.arg1;

			PbCloudTradeManager.getInstance().checkCondition(()-> {
				processZSZY();
			});
		}
	}

	private void processZSZY(){
		if (mTradeOrderMgr.mListData_CC == null)
			return;
		JSONArray array = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
		if (array == null || mTradeOrderMgr.mPos < 0 || mTradeOrderMgr.mPos > array.size() - 1)
			return;
		JSONObject stockObject = (JSONObject) array.get(mTradeOrderMgr.mPos);

		int nCount = array.size();
		if (mTradeOrderMgr.mPos < nCount) {// 用于判断当前选中的行是否在表格中
			String stockCode = stockObject.getAsString("63");
			String market = stockObject.getAsString("54");
			String mmlb = stockObject.getAsString("112");

			// Defaults to "0" when field 742 is missing. It is passed along with mmlb to the add
			// page.
			String cbj = String.valueOf('0');
			boolean hasZSZY = PbYunJYManager.getInstance((PbHandler)mBaseHandler).hasZSZY(market, stockCode, mmlb);

			PbJYDataManager.getInstance().resetOnlineTime(); //重置操作时间
			// With no existing entry the add page opens directly. Otherwise the user chooses add,
			// modify (the list page) or cancel.
			if (!hasZSZY) {
				StringBuffer stockCodeBuffer = new StringBuffer();
				// The call writes the quote code into stockCodeBuffer and returns the quote
				// market, which is passed on as a string.
				String marketStr = String.valueOf(PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, stockCode, stockCodeBuffer, new StringBuffer()));
				String jzzt = stockObject.getAsString("742");
				if (jzzt != null) {
					cbj = jzzt;
				}
				PbYTZUtils.startZXZYTransactionActivity(mActivity, true, marketStr, stockCodeBuffer.toString(), "web0/modules/stopProfit/index.html#/slAdd?", mmlb, cbj, null);
			} else {
				StringBuffer stockCodeBuffer = new StringBuffer();
				String marketStr = String.valueOf(PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(market, stockCode, stockCodeBuffer, new StringBuffer()));
				String tempcbj = stockObject.getAsString("742");
				if (tempcbj != null) {
					cbj = tempcbj;
				}
				// Copied into a variable that is never reassigned, because cbj is reassigned and
				// the listener below can only capture effectively final locals.
				String finalJZZT = cbj;
				new PbAlertDialog(getContext()).builder()
						.setMsg("该合约已存在止损止盈")
						.setCancelable(true)
						.setCanceledOnTouchOutside(false)
						.setButton1("新增", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PbYTZUtils.startZXZYTransactionActivity(mActivity, true, marketStr, stockCodeBuffer.toString(), "web0/modules/stopProfit/index.html#/slAdd?", mmlb, finalJZZT, null);
							}
						}).setButton2("修改", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PbYTZUtils.startZSZYListPage(mActivity, "web0/modules/stopProfit/index.html#/mobileList/0");
					}
				}).setButton3("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		}
	}
}

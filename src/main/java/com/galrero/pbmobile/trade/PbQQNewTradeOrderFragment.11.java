package com.galrero.pbmobile.trade;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAlertOrderDialog;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQQJYDetailAlertDialog;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.qqtrade.PbQQContractDetailInfo;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PackagePbPositionDetail;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbJSUtils;
import com.galrero.pbmobile.utils.PbRingUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbQQNewTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck, PbAutoRefreshHqWithNetworkInter,
        PbOnThemeChangedListener, ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge
{

	private PbAlertOrderDialog mWTConfirmDialog;/**委托确认界面**/

	private PbQQJYDetailAlertDialog detailAlertDialog;


	private String mWTPrice; // 委托价格
	private char mMMLB;

	private int mOwner;
	private int mReceiver;

	private boolean is3PingFromSelect = true;

	private boolean isInitPrice = true;

	private PbCodeInfo mCurrentCodeinfo = null;

	private char clickContracType;

	private String currentOptionTag;

	private PbStockRecord mCurrentRecord = null;

	private PbStockRecord mCurrentBiaodiRecord = null;

	private boolean mBDFlag = false;

	private PbQQAlertDialog mPbAlertDialog;

	public PbTradeLocalRecord mTradeRecord_PC;

	/**
	 * Shows position details only for a non-null row while the trade channel is connected. Each
	 * locally configured detail entry becomes one row, in list order.
	 */
	private void proc_MSG_ADAPTER_XQ_BUTTON_CLICK(JSONObject paramData) {

		if (paramData == null) {
			return;
		}

		if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
			Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
			return;
		}

		if (paramData != null) {
			List<PbQQContractDetailInfo> mPositionDetailList = new ArrayList<>();

			PbRingUtils.getLocalRingList(getActivity());

			ArrayList<PackagePbPositionDetail> newList = PbJSUtils.getLocalOpsitionDetailList(getActivity());
			if(newList != null && newList.size() != 0){
				for(int i = 0;i< newList.size(); i++){
					PbQQContractDetailInfo pbQQContractDetailInfo = setPositionDetailInfo(paramData,newList.get(i));
					mPositionDetailList.add(pbQQContractDetailInfo);
				}
			}

			detailAlertDialog = new PbQQJYDetailAlertDialog(getActivity()).builder();
			detailAlertDialog.setCanceledOnTouchOutside(false)
					.setTitle("持仓详情")
					.setData(PbDataTools.getOptionNameForTrade(paramData))
					.setAdapter(mPositionDetailList)
					.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

			detailAlertDialog.show();
		}
	}

	/**
	 * Builds one detail row from a config entry. Types "0", "1" and "2" are resolved and returned
	 * at once. Any other type falls through to the switch on tag. An empty key returns the row
	 * with only title, tag and colour "0" set.
	 */
	private PbQQContractDetailInfo setPositionDetailInfo(JSONObject mCurrentSelectMapData, PackagePbPositionDetail mPositionDetail){
		PbQQContractDetailInfo mContractDetailData = new PbQQContractDetailInfo();
		mContractDetailData.tittle = mPositionDetail.getName()+":";
		mContractDetailData.tag = mPositionDetail.getTag();
		mContractDetailData.color = "0";

		String key = mPositionDetail.getKey();
		String type = mPositionDetail.getType();

		boolean stdRequest = true;
		if (TextUtils.isEmpty(key)){
			return mContractDetailData;
		}

		if (TextUtils.equals(type, "0")){
			if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString(key))){
				mContractDetailData.value = "--";
			}else {
				mContractDetailData.value = mCurrentSelectMapData.getAsString(key);
			}
		}else if (TextUtils.equals(type, "1")){
			// Type "1" reads only mCurrentRecord, yet it still shows "--" unless the underlying
			// record is also loaded.
			if ((mCurrentRecord == null)||(mCurrentBiaodiRecord == null)) {
				mContractDetailData.value = "--";
			}else {
				mContractDetailData.value = PbViewTools.getStringByFieldID(mCurrentRecord,Integer.parseInt(key));
			}
		}else if (TextUtils.equals(type, "2")){
			if ((mCurrentRecord == null)||(mCurrentBiaodiRecord == null)) {
				mContractDetailData.value = "--";
			}else {
				mContractDetailData.value = PbViewTools.getStringByFieldID(mCurrentRecord,Integer.parseInt(key),mCurrentBiaodiRecord);
			}
		}else {
			stdRequest = false;
		}

		if (stdRequest){
			return mContractDetailData;
		}

		String tag = mPositionDetail.getTag();
		switch (tag){
			case "position_type":
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("112"))||TextUtils.isEmpty(mCurrentSelectMapData.getAsString("125"))){
					mContractDetailData.value = "--";
				}else {
					String mLastName = "";
					boolean isBD = false;
					// Field 125 equal to 1 marks the position as covered. Field 112 picks the
					// side: 0 gives colour "1", anything else gives colour "2".
					if (PbSTD.StringToValue(mCurrentSelectMapData.getAsString("125")) == 1 ){
						isBD = true;
					}
					if (PbSTD.StringToValue(mCurrentSelectMapData.getAsString("112")) == 0){
						mLastName = isBD ?"权利仓(备兑)":"权利仓";
						mContractDetailData.color = "1";
					}else {
						mLastName = isBD?"义务仓(备兑)":"义务仓";
						mContractDetailData.color = "2";
					}
					mContractDetailData.value = mLastName;
				}
				break;
			case "position_mark":
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("54"))){
					mContractDetailData.value = "--";
				}else {
					String name = PbDataTools.getMarkName(mCurrentSelectMapData.getAsString("54"));
					mContractDetailData.value = name;
				}
				break;
			case "position_sz":
				BigDecimal cb = BigDecimal.ZERO;
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("518"))){
					mContractDetailData.value = "--";
				}else {
					cb = cb.add(new BigDecimal(mCurrentSelectMapData.getAsString("518")));
					mContractDetailData.value = cb.toPlainString();
				}
				break;
			case "position_pc_yk":
				BigDecimal pc = BigDecimal.ZERO;
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("143"))){
					mContractDetailData.value = "--";
				}else {
					// Scaled to 2 places, half-up, so "12.345" shows as "12.35". The colour is "1"
					// only for values above zero; zero and losses get "2".
					BigDecimal pc_temp = new BigDecimal(mCurrentSelectMapData.getAsString("143")).setScale(2, BigDecimal.ROUND_HALF_UP);
					pc = pc.add(pc_temp);
					mContractDetailData.value = pc.toPlainString();
					if (PbSTD.StringToValue(pc.toPlainString()) > 0){
						mContractDetailData.color = "1";
					}else {
						mContractDetailData.color = "2";
					}
				}
				break;
			case "position_float_yk":
				BigDecimal flowY = BigDecimal.ZERO;
				if (TextUtils.isEmpty(mCurrentSelectMapData.getAsString("141"))){
					mContractDetailData.value = "--";
				}else {
					BigDecimal temp = new BigDecimal(mCurrentSelectMapData.getAsString("141")).setScale(2, BigDecimal.ROUND_HALF_UP);
					flowY = flowY.add(temp);
					mContractDetailData.value = flowY.toPlainString();
					if (PbSTD.StringToValue(flowY.toPlainString()) > 0){
						mContractDetailData.color = "1";
					}else {
						mContractDetailData.color = "2";
					}
				}
				break;
			case "position_theta":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					// Each Greek, and the field-303 value, is taken from the option record with
					// its underlying record. It is then multiplied by field 135 of the selected
					// row through getBigDeValue.
					String thetaString = PbViewTools.getStringByFieldID(mCurrentRecord, 316, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(thetaString,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_gamma":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 315, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_rho":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 317, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_vega":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 318, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_delta":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 314, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			case "position_time_value":
				if ((mCurrentRecord == null) || (mCurrentBiaodiRecord == null) ){
					mContractDetailData.value = "--";
				}else {
					String theta = PbViewTools.getStringByFieldID(mCurrentRecord, 303, mCurrentBiaodiRecord);
					mContractDetailData.value = getBigDeValue(theta,mCurrentSelectMapData.getAsString("135"), mCurrentSelectMapData);
				}
				break;
			default:
				break;
		}
		return mContractDetailData;
	}

	/**
	 * Returns data1 × data2, negated when field 112 is non-zero. It returns "--" when data2 is
	 * empty, when data1 is "--", or when 112 is empty. Example: data1 "0.5", data2 "3", flag 1
	 * gives "-1.5"; flag 0 gives "1.5". The result uses toString, not toPlainString.
	 */
	private String getBigDeValue(String data1 , String data2, JSONObject mCurrentSelectMapData){

		String str = "--";
		if (!TextUtils.isEmpty(data2)){
			if (!TextUtils.equals("--",data1)){

				String ans = mCurrentSelectMapData.getAsString("112");

				if (TextUtils.isEmpty(ans)){
					return str;
				}else{
					// a non-zero open/close flag negates the product
					boolean isHT = true;
					if (PbSTD.StringToValue(ans)==0){
						isHT = false;
					}

					BigDecimal bd1 = new BigDecimal(data1);
					BigDecimal bd2 = new BigDecimal(data2);
					if (isHT){
						BigDecimal mResult = bd1.multiply(bd2).negate();
						return mResult.toString();
					}else {
						BigDecimal mResult =  bd1.multiply(bd2);
						return mResult.toString();
					}
				}
			}
		}
		return str;

	}

	/**
	 * Reselecting the contract already shown keeps is3PingFromSelect false. In that case the
	 * buy/sell direction and price button are not reset below.
	 */
	private void proc_MSG_ADAPTER_KC_WT_CJ_BUTTON_CLICK(int msgId) {

		PbCodeInfo currentOption = PbGlobalData.getInstance().getCurrentOption();

		if (mCurrentCodeinfo != null) {
			if (TextUtils.equals(mCurrentCodeinfo.ContractID, currentOption.ContractID)) {
				is3PingFromSelect = false;
			} else {
				is3PingFromSelect = true;
			}
		} else {
			is3PingFromSelect = true;
		}

		PbGlobalData.getInstance().setSelectRecordFormType(msgId);

		// These flags are reset before onCurrentSelectOptionChanged, so that call sees a fresh
		// selection with the price to be initialised.
		clickContracType = 'V';
		currentOptionTag = "";
		mBDFlag = false;

		isInitPrice = true;

		onCurrentSelectOptionChanged(currentOption, true);

		if (is3PingFromSelect) {
			setCurrentRecordMMLB();
			updateOrderPriceBtn();
		}

	}


	/**
	 * Closes all of mTradeRecord_PC, which must be set beforehand. With the confirm setting off,
	 * the order is sent at once and no dialog appears.
	 */
	private void afterQuanPingCheck() {

		PbThemeManager.getInstance().getColorById("c_1_6");

		boolean needCheckKCDB = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true);

		if(!needCheckKCDB){
			requestWTWithFlag(mTradeRecord_PC, true);
		}else{
			String price_TX = mTradeRecord_PC.mWTPrice;
			String name = null;

			if (mTradeRecord_PC.contractName != null) {
				name = mTradeRecord_PC.contractName;
			} else {
				name = mTradeRecord_PC.mStockCode;
			}

			// Newlines are stripped so a multi-line contract name fits on one line in the dialog.
			String nameAll = name.replaceAll("\n", "");

			int colorID = 0;

			String positionType = "";
			// mMMLB '1' means sell-to-close with colour c_1_3; anything else is buy-to-close with
			// c_1_2. A covered position always uses c_1_2, whatever the side.
			if(mTradeRecord_PC.mMMLB == '1'){
				colorID = PbThemeManager.getInstance().getColorById("c_1_3");
				positionType = "卖出平仓";
			}else{
				colorID = PbThemeManager.getInstance().getColorById("c_1_2");
				positionType = "买入平仓";
			}

			if (mTradeRecord_PC.mBDFlag == 1){
				positionType = positionType.concat("(备兑)");
				colorID = PbThemeManager.getInstance().getColorById("c_1_2");
			}

			// One dialog instance is reused: an open one is dismissed and cleared before it is
			// filled again.
			if (mWTConfirmDialog != null) {
				mWTConfirmDialog.dismiss();
			} else {
				mWTConfirmDialog = new PbAlertOrderDialog(getActivity()).builder();
			}
			String priceXianJia = price_TX;


			priceXianJia = priceXianJia + "(限价)";
			mWTConfirmDialog.clear();

			mWTConfirmDialog.setTitle("委托确认").setCDHint(PbOptionTradeUtils.getWTChaiDanHintMsg(mTradeRecord_PC.mWTSL, getSJType())).setOptionInfo(nameAll, mTradeRecord_PC.mStockCode, priceXianJia, mTradeRecord_PC.mWTSL, null, colorID)
					.setOptionJYLX(positionType).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认全部平仓", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The covered state is reset only after a confirmed send. Cancel leaves it as
					// it is.
					requestWTWithFlag(mTradeRecord_PC, true);
					setInitBDStatus();
				}
			}).setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			mWTConfirmDialog.show();
		}
	}

	ArrayList<Integer> mBatchCDRequestCode = new ArrayList<>();

	/**
	 * num selects which entrusts are cancelled; drwtNum only supplies the count shown in the
	 * prompt. A count of 0 returns with neither a prompt nor a request.
	 */
	private void pro_MSG_ALL_CD_CLICK(int num, int drwtNum) {
		if (drwtNum == 0) return;

		if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
			Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
			return;
		}

		// With the cancel-confirm setting off, the batch starts at once and no dialog appears. The
		// setting defaults to on.
		boolean needCheckBC = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_QQ_TRADE_QC_Set_QQ", true);
		if(!needCheckBC) {
			processBatchWTCD(num);
		}else{
			if (mPbAlertDialog != null) {
				mPbAlertDialog.dismiss();
			} else {
				mPbAlertDialog = new PbQQAlertDialog(getActivity()).builder();
			}
			mPbAlertDialog.clear();
			String message = String.format("您确认撤销这%s笔委托吗？\n", drwtNum);

			mPbAlertDialog.setTitle("撤单确认").setMsg(message).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					processBatchWTCD(num);
				}
			}).setNegativeButton("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			mPbAlertDialog.show();
		}
	}

	/**
	 * Cancels the entrusts from GetDRWT_CD as one frequency-controlled task with id 8888, built
	 * through addTaskAndReplaceLastOne. The task body posts its UI work through runOnUiThread, so
	 * it is written to run off the UI thread.
	 */
	private void processBatchWTCD(final int num){
		PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(8888, () -> {
			JSONArray DRWTlist = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();

			if (mBatchCDRequestCode == null) {
				mBatchCDRequestCode = new ArrayList<>();
			}
			// Request codes hold only the current batch. Each run clears the codes left from the
			// previous one.
			mBatchCDRequestCode.clear();

			// The gap between cancel requests comes from settings, default 10, and is raised to at
			// least 10. With 25 entries and the default, the loop sleeps about 250 ms.
			long interval = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "KJFS_ZDCD_TIME_QQ", 10);
			if (interval < 10) {
				interval = 10;
			}

			if (mActivity != null) {
				mActivity.runOnUiThread(() -> showBatchCDProgress());
			}

			// This stays true only while no cancel request has been sent. In that case the
			// progress shown above is dismissed here at the end of the task.
			boolean longQueryFlag = true;

			for (int index = 0; index < DRWTlist.size(); index++) {
				JSONObject mapData = (JSONObject) DRWTlist.get(index);
				if (mapData != null) {
					PbTradeLocalRecord WTCDRequestRecord = createWTCDRecord(mapData);

					int openCloseFlag = mapData.getAsNumber("112").intValue();

					// 100015 cancels all orders, 100013 only flag 0, 100014 only flag 1
					if (num == 100015) {
						int WTCDreuquestCode = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, WTCDRequestRecord.mWTBH, WTCDRequestRecord.mWTSHJ, WTCDRequestRecord.mGDZH,
										WTCDRequestRecord.mMarketCode, WTCDRequestRecord.mStockCode, WTCDRequestRecord.mXWH, WTCDRequestRecord.mXDXW, WTCDRequestRecord.mKZZD);
						mBatchCDRequestCode.add(WTCDreuquestCode);
						PbLog.d("PbQQNewTradeOrderFragment", "send all batch cd request:" + WTCDreuquestCode);
						longQueryFlag = false;
					} else if (num == 100013) {
						if (openCloseFlag == 0) {
							int WTCDreuquestCode = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, WTCDRequestRecord.mWTBH, WTCDRequestRecord.mWTSHJ, WTCDRequestRecord.mGDZH,
											WTCDRequestRecord.mMarketCode, WTCDRequestRecord.mStockCode, WTCDRequestRecord.mXWH, WTCDRequestRecord.mXDXW, WTCDRequestRecord.mKZZD);
							mBatchCDRequestCode.add(WTCDreuquestCode);
							PbLog.d("PbQQNewTradeOrderFragment", "send buy batch cd request:" + WTCDreuquestCode);
							longQueryFlag = false;
						}
					} else if (num == 100014) {
						if (openCloseFlag == 1) {
							int WTCDreuquestCode = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, WTCDRequestRecord.mWTBH, WTCDRequestRecord.mWTSHJ, WTCDRequestRecord.mGDZH,
											WTCDRequestRecord.mMarketCode, WTCDRequestRecord.mStockCode, WTCDRequestRecord.mXWH, WTCDRequestRecord.mXDXW, WTCDRequestRecord.mKZZD);
							mBatchCDRequestCode.add(WTCDreuquestCode);
							PbLog.d("PbQQNewTradeOrderFragment", "send sell batch cd request:" + WTCDreuquestCode);
							longQueryFlag = false;
						}
					}
					// The sleep follows every non-null entry, including those the filter skipped,
					// so the loop runs for about entries × interval no matter how many requests go
					// out.
					try {
						Thread.sleep(interval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (longQueryFlag){
				if (mActivity != null) {
					mActivity.runOnUiThread(() -> dissmissProgress());
				}
			}
		}, 200, false));
	}
}

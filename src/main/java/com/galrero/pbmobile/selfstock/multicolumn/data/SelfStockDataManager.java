/*
 * Builds the display rows for one self-selected group and keeps per-row trend and K-line caches
 * lined up with them. getSelfStock turns the group's code list into name-table items and those
 * into BasicInfoBean rows, caching both; callers force a rebuild by clearing the caches. Row
 * position is the shared key: initTrendList and initKLineList size the caches to a caller-given
 * count that must match selfList, requests are issued per position, and onTrendReturn and
 * onKLineReturn copy the controller's stored data into the bean at that position. requestHQPush
 * subscribes to push quotes for the rows, and updateItemPush refreshes one row from them.
 */
package com.galrero.pbmobile.selfstock.multicolumn.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.selfstock.multicolumn.Utils;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自选tab页列表
 */
public class SelfStockDataManager {
	public static final String tag = SelfStockDataManager.class.getName();
	/**
	 * 自选列表
	 */
	public List<PbNameTableItem> selfStockNameTable ;
	/**
	 * Rows built by getSelfStock; a non-empty list is returned as is, so it must be cleared to
	 * force a rebuild.
	 */
	public List<BasicInfoBean> selfList;

	/**
	 * 所有自选项都是 单向 市场.
	 */
	private final int currentMarketFlag = 100;

	Context mContext;

	/**
	 * One TrendDataBean per row position, made or reset by initTrendList; it stays null until
	 * then, so onTrendReturn needs that call first.
	 */
	private List<TrendDataBean> trendList;

	/**
	 * Maps a cycle value to its per-row K-line list; getKLineList creates entries lazily.
	 */
	SparseArray<List<KLineDataBean>> klineSparseArray = new SparseArray<List<KLineDataBean>>();

	public SelfStockDataManager(Context context) {
		mContext = context;
	}

	/**
	 * 计算需要请求的K线数量，请求的总数是100的整数倍
	 */
	private int calculateRequestNum(Context context){
		float width = PbContractDetailUtil.getMultiKLineWidthAfterAdjust(context) ;
		float screenWidth = PbDisplayUtils.getScreenWidth(context);
		// Number of candles that fit across the screen at the adjusted width, truncated.
		int rectNum = (int)(screenWidth /width);
        // Rounds up to the next hundred, adding a full hundred even on an exact multiple, then
        // keeps at least the increment constant: 250 fitting gives 300, 300 gives 400.
        int requestNum = Math.max(PbHqDetailDataManager.MULTI_REQUEST_KLINE_INCREMENT, (rectNum/100 + 1) * 100);
		return requestNum;
	}

	/**
	 * A null or empty list leaves the current table untouched; otherwise the items are copied into
	 * a new table. The cast only checks for a List, not its element type.
	 */
	public void setSelfListFromIntent(Serializable serializable) {
		List<PbNameTableItem> list = (List<PbNameTableItem>) serializable;

		if (list == null || list.size() == 0){
			return;
		}
		selfStockNameTable = new ArrayList<PbNameTableItem>();
		selfStockNameTable.addAll(list);
	}

	/**
	 * 过滤出名表中存在的自选合约
	 */
	private ArrayList<PbNameTableItem> filterSelf(List<PbCodeInfo> stockList) {
		ArrayList<PbNameTableItem> selfStockNameTable = new ArrayList<PbNameTableItem>();
		if (Utils.isEmpty(stockList)){
			return selfStockNameTable;
		}
		for (PbCodeInfo codeInfo : stockList) {
			if (codeInfo == null){
				continue;
			}
			// Codes with no name-table entry are dropped, so the result can be shorter than the
			// group list.
			PbNameTableItem tableItem = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
			if (tableItem == null){
				continue;
			}
			selfStockNameTable.add(tableItem);
		}
		return selfStockNameTable ;
	}

	/**
	 * Linear scan of the group's contracts matching both contract ID and market ID; false for a
	 * null bean or a null group list.
	 */
	private boolean isContractInSelf(BasicInfoBean basicInfoBean, int nGroupId){
		if (basicInfoBean == null){
			return  false;
		}
		List<PbCodeInfo> codeInfoList = PbNewSelfDataManager.getInstance().getSelfGroupContractList(nGroupId);
		if (codeInfoList != null){
			for (PbCodeInfo codeInfo : codeInfoList){
				if (codeInfo == null){
					continue;
				}
				if (codeInfo.ContractID.equals(basicInfoBean.contractId) &&
						codeInfo.MarketID == basicInfoBean.marketId){
					return true;
				}
			}
		}
		return  false;
	}

	/**
	 * Drops both cached lists and rebuilds them from the group, so a contract that left the group
	 * drops out; the bean is only null-checked.
	 */
	public void removeContractIfNotInSelf(BasicInfoBean basicInfoBean, int nGroupId){
		if (basicInfoBean == null){
			return;
		}

		if (selfList != null){
			selfList.clear();
		}

		if (selfStockNameTable != null){
			selfStockNameTable.clear();
		}

		getSelfStock(nGroupId);
	}

	/**
	 * Returns the cached rows when non-empty; otherwise builds one row per name-table item.
	 * Synchronized like onTrendReturn and onKLineReturn, which index selfList.
	 */
	public synchronized List<BasicInfoBean> getSelfStock(int nGroupId) {
		if (selfList != null && selfList.size() != 0) {
			return selfList;
		}

		// 获取自选表
		if (selfStockNameTable == null || selfStockNameTable.isEmpty()){
			// Only an absent or empty table is refetched, so a table given by
			// setSelfListFromIntent is used without filtering against the group.
			List<PbCodeInfo> stockList = PbNewSelfDataManager.getInstance().getSelfGroupContractList(nGroupId);
			selfStockNameTable = filterSelf(stockList);
		}

		int size = selfStockNameTable.size();
		selfList = new ArrayList<BasicInfoBean>(size) ;

		for (PbNameTableItem item : selfStockNameTable) {
			BasicInfoBean basicInfoBean = new BasicInfoBean();
			PbStockRecord stockRecord = new PbStockRecord();
			PbStockRecord biaodiRecord = new PbStockRecord();
			PbStockBaseInfoRecord baseRecord = new PbStockBaseInfoRecord();
			// Option rows also fetch their underlying's quote into biaodiRecord and leave base
			// info empty; other rows fetch base info and leave biaodiRecord as an empty record.
			boolean isQiquan = PbDataTools.isStockQiQuan(item.MarketID) || PbDataTools.isStockQHQiQuan(item.MarketID, item.GroupFlag) || PbDataTools.isStockGZQiQuan(item.MarketID, item.GroupFlag);
			if (isQiquan){
				//是期权，要取标的的信息
				PbHQDataManager.getInstance().getHQData(stockRecord, item.MarketID, item.ContractID, item.GroupFlag);
				if (stockRecord.OptionRecord == null){
					// An option with no option record gets a null underlying, passed as is to the
					// field formatters below.
					biaodiRecord = null;
				} else {
					PbHQDataManager.getInstance().getHQData(biaodiRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0);
				}
			} else {
				PbHQDataManager.getInstance().getHQData(stockRecord, item.MarketID, item.ContractID, item.GroupFlag);
				PbHQDataManager.getInstance().getStockBaseInfo(baseRecord, item.MarketID, item.ContractID);
			}
			basicInfoBean.contractInfo = stockRecord;
			basicInfoBean.biaodiInfo = biaodiRecord;
			String nameStr = item.ContractName;
			// This ID, read from the fetched record, feeds the first display line and the default
			// second line.
			String contractID = PbViewTools.getStringByFieldID(stockRecord, 10);
			basicInfoBean.contractId = contractID;
			basicInfoBean.contractName = nameStr;
			basicInfoBean.GroupFlag = item.GroupFlag;

			String firstLineStr = getShowNameString(nameStr, item.MarketID, contractID);
			String secondLineStr = contractID;
			// A name with '-' shows from the first '-' to the end on line two, dash included:
			// "ABC-123" gives "-123".
			if (!TextUtils.isEmpty(nameStr) && nameStr.contains("-")) {
				int shuPartPosition = nameStr.indexOf("-");
				int length = nameStr.length();
				secondLineStr = nameStr.substring(
						shuPartPosition, length);
			}
			basicInfoBean.marketId = item.MarketID;
			basicInfoBean.contractId = item.ContractID;
			basicInfoBean.contractNameLine01 = firstLineStr;
			basicInfoBean.contractNameLine02 = secondLineStr;
			// Display strings are resolved by field ID across the record, the underlying and the
			// base info.
			basicInfoBean.incrementNum = PbViewTools.getStringByFieldIDAllMarket(stockRecord, 32, biaodiRecord, baseRecord);
			basicInfoBean.incrementPercentage = PbViewTools.getStringByFieldIDAllMarket(stockRecord, 23, biaodiRecord, baseRecord);
			basicInfoBean.currentPrice = PbViewTools.getStringByFieldIDAllMarket(stockRecord, 5, biaodiRecord, baseRecord);
			// Colour comes from last price minus getCustomZDPrice; a missing HQRecord counts the
			// last price as 0.
			int lastPrice = stockRecord.HQRecord != null ? stockRecord.HQRecord.nLastPrice : 0;
			basicInfoBean.currentPriceColor = PbViewTools.getColor((lastPrice - PbViewTools.getCustomZDPrice(stockRecord)));
			selfList.add(basicInfoBean);
		}
		return selfList;
	}

	/**
	 * 获得显示名
	 *
	 * @param ContractName
	 *            合约名
	 */
	private String getShowNameString(String ContractName, int MarketID,
									 String ContractID) {
		// Contracts with the STOCK_TL attribute use their own splitter and need exactly two parts;
		// others use separateStringByGouGuorCP. A failed split keeps the name on one line.
		boolean isTl = (PbHQDefine.STOCK_ATTR.STOCK_TL == PbDataTools
				.getStockAttr(PbSTD.IntToString(MarketID), ContractID));
		String showNameString = ContractName;
		StringBuilder sb = new StringBuilder();
		ArrayList<String> list = new ArrayList<>();
		if (isTl) {
			if (PbDataTools.tlStockSeparateString(ContractName, list)
					&& list.size() == 2) {
				sb.append(list.get(0));
				sb.append("\n");
				sb.append(list.get(1));
				showNameString = sb.toString();
			}
		} else if (PbDataTools.separateStringByGouGuorCP(ContractName, list)) {
			sb.append(list.get(0));
			sb.append("\n");
			sb.append(list.get(1));
			showNameString = sb.toString();
		}
		return showNameString;
	}

	public List<TrendDataBean> getTrendList(){
		return trendList;
	}

	/**
	 * A matching count reuses the beans and only flags them for refresh, keeping cached trends;
	 * any other count replaces the list with fresh empty beans.
	 */
	public void initTrendList(int listSize){

		if (trendList != null && trendList.size() == listSize){
			for (TrendDataBean trendDataBean : trendList){
				trendDataBean.refresh = true;
			}
		} else {
			trendList = new ArrayList<>(listSize);
			for (int index = 0; index < listSize; ++ index){
				TrendDataBean trendDataBean = new TrendDataBean();
				trendList.add(trendDataBean);
			}
		}

	}

	/**
	 * Same policy per cycle, except the existing list object is cleared and refilled in place, so
	 * lists already returned by getKLineList stay current.
	 */
	public void initKLineList(int listSize, int cycle){

		List<KLineDataBean> kLineList  = getKLineList(cycle);
		if (!kLineList.isEmpty() && kLineList.size() == listSize){
			for (KLineDataBean kLineDataBean : kLineList){
				kLineDataBean.refresh = true;
			}
		} else {
			kLineList.clear();
			for (int index = 0; index < listSize; ++ index){
				KLineDataBean kLineBean = new KLineDataBean();
				kLineList.add(kLineBean);
			}
		}
	}

	/**
	 * Returns -1 without subscribing when no table is loaded; otherwise the controller's request
	 * ID.
	 */
	public int requestHQPush(){
		if (selfStockNameTable == null || selfStockNameTable.size() < 1){
			return -1;
		}
		PbJSONArray jsonArray = new PbJSONArray();
		for (int index = 0, size = selfStockNameTable.size(); index < size; ++ index){
			PbNameTableItem nameTableItem = selfStockNameTable.get(index);
			if (nameTableItem == null){
				continue;
			}
			//请求期权标的物行情
			boolean isQiquan = PbDataTools.isStockQiQuan(nameTableItem.MarketID) || PbDataTools.isStockQHQiQuan(nameTableItem.MarketID, nameTableItem.GroupFlag) || PbDataTools.isStockGZQiQuan(nameTableItem.MarketID, nameTableItem.GroupFlag);
			// For an option whose quote and underlying quote are both already held, the underlying
			// is subscribed too, ahead of the option's own entry; repeats across rows are kept.
			if (isQiquan){
				PbStockRecord stockRecord = new PbStockRecord();
				if (PbHQDataManager.getInstance().getHQData(stockRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag)){
					if (stockRecord.OptionRecord != null){
						PbStockRecord biaodiRecord = new PbStockRecord();
						if (PbHQDataManager.getInstance().getHQData(biaodiRecord, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0)){
							PbJSONObject item = new PbJSONObject();
							item.put("2",
									PbSTD.IntToString(biaodiRecord.MarketID), false);
							item.put("3",
									biaodiRecord.ContractID, false);
							jsonArray.add(item.getString());
						}
					}
				}
			}
			// Each non-null row is subscribed by market and contract, option or not.
			PbJSONObject item = new PbJSONObject();
			item.put("2",
					PbSTD.IntToString(nameTableItem.MarketID), false);
			item.put("3",
					nameTableItem.ContractID, false);
			jsonArray.add(item.getString());
		}

		PbJSONObject content = new PbJSONObject();
		content.put("1", jsonArray.getString(), true);
		String jsonstr = content.toJSONString();
		int nRequestID = PbHQController.getInstance().HQSubscribe(803003,
				803003, 0, jsonstr);
		return nRequestID;
	}

	/**
	 * Issues the query only; the reply is read later through onTrendReturn at the same position,
	 * and position is used here just for logging. contractInfo must be non-null.
	 */
	public void requestContractTrend(BasicInfoBean basicInfoBean, int position){
		if (basicInfoBean == null){
			return;
		}
		PbJSONObject jsonObject = new PbJSONObject();
		jsonObject.put("4", "0", false);
		jsonObject.put("5", "0", false);
		jsonObject.put("20", PbViewTools.getCustomZDComparePriceTypeString(basicInfoBean.contractInfo), false);
		String requestParam = jsonObject.toJSONString();
		int requestNo = PbHQController.getInstance().HQQueryTrend(803003,
				803003,basicInfoBean.contractInfo.MarketID,
				basicInfoBean.contractInfo.ContractID, requestParam);
		PbLog.d(tag," request trend. "+basicInfoBean.contractName + " requestNO:"+requestNo+" position:"+position);
	}

	/**
	 * Shared by the K-line query and the later read, so both use the same count derived from
	 * screen width.
	 */
	private String getKLineRequestParams(){
		int requestNum = calculateRequestNum(mContext);
		PbLog.d(tag, " calculate request kline num :"+requestNum);
		PbJSONObject jsonObject = new PbJSONObject();
		jsonObject.put("9", PbSTD.IntToString(requestNum), false);
		String requestParam = jsonObject.toJSONString();
		return  requestParam;
	}

	/**
	 * Issues the query, then marks the bean at position busy so inRequestState can skip repeats
	 * until setRequest(false) or the 8000 ms lapse. initKLineList for this cycle must cover
	 * position, or get(position) throws.
	 */
	public void requestContractKLine(BasicInfoBean basicInfoBean, int position, int cycle){
		if (basicInfoBean == null){
			return;
		}
		KLineDataBean kLineDataBean = getKLineList(cycle).get(position);
		String requestParam = getKLineRequestParams();
		int cycleDefine = getHQModuleDefine(cycle);
		int requestNO = PbHQController.getInstance().HQQueryHistory(803003,
				803003,basicInfoBean.contractInfo.MarketID,
				basicInfoBean.contractInfo.ContractID, cycleDefine, requestParam);
		PbLog.d(tag," request kline. "+basicInfoBean.contractName + " requestNO:"+requestNO+" position:"+position);
		kLineDataBean.setRequest(true);
	}

	/**
	 * Never returns null: a missing cycle gets an empty list stored for later calls.
	 */
	public List<KLineDataBean> getKLineList(int cycle){
		List<KLineDataBean> kLineList = klineSparseArray.get(cycle);
		if (kLineList == null){
			kLineList = new ArrayList<>();
			klineSparseArray.put(cycle, kLineList);
		}
		return kLineList;
	}

	/**
	 * Copies whatever trend the controller holds for the row's record into the row's bean after
	 * time-zone adjustment; false when none is held. trendList and selfList must both cover
	 * position.
	 */
	public synchronized boolean onTrendReturn(int position){
		TrendDataBean trendDataBean = trendList.get(position);
		PbStockRecord stockRecord = getStockRecord(position);
		ArrayList<PbTrendRecord> trend = getTrendArray(null, stockRecord);
		if (trend != null){
			PbContractDetailUtil.changeTrendTimeZone(stockRecord, trend);
			if (trend != null){
				trendDataBean.trend.clear();
				trendDataBean.trend.addAll(trend);
				PbLog.d(tag," trend data return. "+selfList.get(position).contractName +" position:"+position + " trend size:"+trendDataBean.trend.size());
				return true;
			}
		}
		return  false;
	}

	/**
	 * Null params read the stored trend with no extra options; returns null for a null record or
	 * an empty buffer.
	 */
	private ArrayList<PbTrendRecord> getTrendArray(String requestParamString, PbStockRecord selRecord) {
		if (selRecord == null){
			return null;
		}
		
		ArrayList<PbTrendRecord> pbTrendList = null;
		PbHQArrayRetData<PbTrendRecord> pbTrendRecordBuffer = new PbHQArrayRetData<PbTrendRecord>();
		PbHQController.getInstance().HQGetTrend(pbTrendRecordBuffer, selRecord.MarketID, selRecord.ContractID, requestParamString);
		if (null != pbTrendRecordBuffer.getDatas()) {
			pbTrendList = pbTrendRecordBuffer.getDatas();
		}
		return  pbTrendList;
	}

	/**
	 * Replaces the row's K-line records for this cycle with the controller's stored ones; returns
	 * false and keeps the old records when none are available.
	 */
	public synchronized boolean onKLineReturn(int cycle, int position) {
		PbStockRecord stockRecord = getStockRecord(position);
		ArrayList<PbKLineRecord> kline = getKLineArray(cycle,stockRecord);
		if (kline != null) {
			PbContractDetailUtil.changeKLineTimeZone(stockRecord,kline);
			KLineDataBean kLineDataBean = getKLineList(cycle).get(position);
			if (kline != null) {
				kLineDataBean.kLineRecords.clear();
				kLineDataBean.kLineRecords.addAll(kline);
				PbLog.d(tag,
						" viewtype:"+cycle+" get base data. idx:" + position
								+ " size:" + (kline.size()));
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads with the same cycle mapping and count parameters used when the query was issued.
	 */
	private ArrayList<PbKLineRecord> getKLineArray(int viewTpye, PbStockRecord selRecord) {

		if (selRecord == null){
			return null;
		}
		
		ArrayList<PbKLineRecord> pbKLineList = null;
		PbHQArrayRetData<PbKLineRecord> pbKLineRecordBuffer = new PbHQArrayRetData<PbKLineRecord>();
		int type = getHQModuleDefine(viewTpye);
		String requestParams = getKLineRequestParams();
		PbHQController.getInstance().HQGetKLine(pbKLineRecordBuffer, selRecord.MarketID,
				selRecord.ContractID, type, requestParams);
		if (null != pbKLineRecordBuffer.getDatas()) {
			pbKLineList = pbKLineRecordBuffer.getDatas();
		}
		return pbKLineList;
	}

	/**
	 * Identity mapping: the cycle value goes to the controller unchanged.
	 */
	private int getHQModuleDefine(int viewType){
		return viewType;
	}

	/**
	 * Falls back to the underlying when the row has no contract record; a null result makes the
	 * readers above return false.
	 */
	private synchronized PbStockRecord getStockRecord(int position){
		PbStockRecord stockRecord = selfList.get(position).contractInfo;
		if (stockRecord == null){
			stockRecord = selfList.get(position).biaodiInfo;
		}
		return  stockRecord;
	}

	public int getKLineCycle(int viewType){
		return viewType;
	}

	/**
	 * Refetches quote and base info using the row's current record; only a quote with an HQRecord
	 * updates the row, so a missing quote keeps the old display values.
	 */
	public void updateItemPush(int position){
		BasicInfoBean basicInfoBean = selfList.get(position);
		PbStockRecord stockRecord = new PbStockRecord();
		PbStockBaseInfoRecord baseRecord = new PbStockBaseInfoRecord();
		PbHQDataManager.getInstance().getHQData(stockRecord, basicInfoBean.contractInfo.MarketID,
				basicInfoBean.contractInfo.ContractID, basicInfoBean.contractInfo.GroupFlag);
		PbHQDataManager.getInstance().getStockBaseInfo(baseRecord, basicInfoBean.contractInfo.MarketID,
				basicInfoBean.contractInfo.ContractID);
		if (stockRecord.HQRecord != null){
			PbContractDetailUtil.changeStockTimeZone(stockRecord);
			updateBasicInfoFromPush(basicInfoBean, stockRecord,baseRecord);
		}
	}

	/**
	 * Replaces the row's record and recomputes its three display strings and its colour as
	 * getSelfStock does, keeping the underlying from the first build.
	 */
	private void updateBasicInfoFromPush(BasicInfoBean baseBean, PbStockRecord record, PbStockBaseInfoRecord baseRecord){
		baseBean.contractInfo = record;
		baseBean.incrementNum = PbViewTools.getStringByFieldIDAllMarket(record, 32, baseBean.biaodiInfo, baseRecord);
		baseBean.incrementPercentage = PbViewTools.getStringByFieldIDAllMarket(record, 23, baseBean.biaodiInfo, baseRecord);
		baseBean.currentPrice = PbViewTools.getStringByFieldIDAllMarket(record, 5, baseBean.biaodiInfo, baseRecord);
		int lastPrice = 0;
		if (record.HQRecord != null){
			lastPrice = record.HQRecord.nLastPrice;
		}
		baseBean.currentPriceColor = PbViewTools.getColor((lastPrice - PbViewTools.getCustomZDPrice(record)));
	}

	/**
	 * 清除分时和K线数据
	 */
	public void clearTrendKLineData(){

		// Empties the data of each trend bean and each K-line bean in every cycle but keeps the
		// beans, so positions stay valid for the next init call.
		if (trendList != null){
			for (TrendDataBean trendDataBean : trendList){
				trendDataBean.clearData();
			}
		}

		for (int index = 0;index < klineSparseArray.size();index ++){
			List<KLineDataBean> kLineDataBeans = klineSparseArray.valueAt(index);
			if (kLineDataBeans == null){
				continue;
			}
			for (KLineDataBean kLineDataBean : kLineDataBeans){
				kLineDataBean.clearData();
			}
		}
	}

}

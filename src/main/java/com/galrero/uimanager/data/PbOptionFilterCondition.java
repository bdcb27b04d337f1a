/*
 * Holds the criteria for an option screen: the contract's name, code and market, plus term,
 * leverage, activity and price-change filters, a sort type and an option type. It is a mutable
 * Serializable bean whose short filter fields are set as short but read back widened to int.
 */
package com.galrero.uimanager.data;

import java.io.Serializable;

public class PbOptionFilterCondition implements Serializable {
	/**
	 * Fixed explicitly, so Java serialization checks this value instead of one computed from the
	 * class layout.
	 */
	public static final long serialVersionUID = 1L;
	/**期权筛选“全部”时使用的code*/
	public static final String SCREEN_ALL_STOCK_CODE = "All";
	public String ContractName; // 证券名称
	public String ContractID; // 证券代码
	public short MarketID;    //市场id

	public short FilterPeriod; // 期限
	public short LeverId; // 杠杆
	public short Vitality;// 活跃度
	public float ZDF; //涨跌幅
	/**
	 * sortType and optionType both start at 1 and are left out of toString.
	 */
	public int sortType = 1;// 排序的类型
	public int optionType = 1;// 期权的类型

	/**期权筛选“全部”时使用的code*/
	public static String getScreenAllStockCode() {
		return SCREEN_ALL_STOCK_CODE;
	}
	public String getContractName() {
		return ContractName;
	}
	public String getContractID() {
		return ContractID;
	}
	public short getMarketID() {
		return MarketID;
	}
	public int getFilterPeriod() {
		return FilterPeriod;
	}
	public int getLeverId() {
		return LeverId;
	}
	public int getVitality() {
		return Vitality;
	}
	public float getZDF() {
		return ZDF;
	}
	public void setContractName(String contractName) {
		ContractName = contractName;
	}
	public void setContractID(String contractID) {
		ContractID = contractID;
	}
	public void setMarketID(short marketID) {
		MarketID = marketID;
	}
	public void setFilterPeriod(short filterPeriod) {
		FilterPeriod = filterPeriod;
	}
	public void setLeverId(short leverId) {
		LeverId = leverId;
	}
	public void setVitality(short vitality) {
		Vitality = vitality;
	}
	public void setZDF(float zdf) {
		ZDF = zdf;
	}

	@Override
	public String toString() {
		return "ScreenCondition [ContractName=" + ContractName + ", ContractID=" + ContractID + ", marketId=" + MarketID + ", FilterPeriod=" + FilterPeriod + ""
				+ ", leverId=" + LeverId + ", vitality=" + Vitality + ", zdf=" + ZDF + "]";
	}
	public int getSortType() {
		return sortType;
	}
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
	public int getOptionType() {
		return optionType;
	}
	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	/**
	 * Returns the fixed serialization id above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

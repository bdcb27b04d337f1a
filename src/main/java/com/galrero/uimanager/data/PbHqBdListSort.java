/*
 * Holds a market, code and name as mutable strings, each starting empty, with plain getters and
 * setters and no sorting logic of its own.
 */
package com.galrero.uimanager.data;

/**
 * 行情服务，解决板块合约排序问题
 */
public class PbHqBdListSort {
	public String market = "";
	public String code = "";
	public String name = "";

	public PbHqBdListSort() {

	}

	public String getCode() {
		return code;
	}

	public String getMarket() {
		return market;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setName(String name) {
		this.name = name;
	}

}

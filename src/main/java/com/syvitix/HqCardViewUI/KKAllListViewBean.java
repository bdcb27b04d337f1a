/*
 * Holds one security's quote values as preformatted strings, plus two colour flags and a sequence
 * number. Two lookups turn a column ID into a tdxColInfo with display text and a colour code.
 * GetColInfoByID2 uses its own ID numbering and works out the colour by parsing values and
 * comparing them with close. GetColInfoByID uses the COL_* IDs and takes the colour from zdfFlag
 * or kpzfFlag, which the caller sets beforehand. KkComparator sorts lists of these beans by
 * GetColInfoByID text, or by nNo when no column is chosen.
 */
package com.syvitix.HqCardViewUI;

public class KKAllListViewBean {

	/**
	 * Column IDs accepted by GetColInfoByID, which KkComparator passes through as its current
	 * column number; any other ID, including 0, yields empty text.
	 */
	public static final int COL_ZDF = 1;
	public static final int COL_KPZF = 2;
	public static final int COL_HSL = 3;
	public static final int COL_CJE = 4;
	public static final int COL_LTSZ = 5;
	
	private String		market;		//市场
	private String		code;		//代码	
	private String		name;		//名称
	private String		zdf;		//涨跌幅
	private String 		zd;         //涨跌
	private String		close;		//昨收
	private String		kpzf;		//开盘涨幅
	private String      hsl;        //换手率
	private String      lb;         //量比
	private String      open;       //今开
	private String      max;        //最高
	private String      min;        //最低
	private String      now;        //现价
	private String      zgb;        //总股本
	private String      zf;         //振幅
	private String      vol;        //总手
	private String      activecapital; //流通股
	private String      cje;        //成交额
	
	private String  	  zsz;	      //总市值
	private String 		  volInStock; //持仓量
	private String 		  preVolInStock;
	private String 		  diffVolInStock;//持仓差量
	private String 		  amount;       //每笔成交量
	private String 		  clearPrice;	//当期结算
	
	private String sjhsl;  //实际换手率
	private String sjltsz; //实际流通市值
	
	private String specType;      //特别标识
	
	/**
	 * Sequence number that KkComparator uses to keep the list order when no sort column is set;
	 * stays -1 until setnNo is called.
	 */
	private int    nNo = -1;      //序号
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getZdf() {
		return zdf;
	}

	public void setZdf(String zdf) {
		this.zdf = zdf;
	}

	public String getKpzf() {
		return kpzf;
	}

	public void setKpzf(String kpzf) {
		this.kpzf = kpzf;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public int getnNo() {
		return nNo;
	}

	public void setnNo(int nNo) {
		this.nNo = nNo;
	}

	//列显示信息
	public class tdxColInfo{
		public String szColValue = "";
		public int    szColColor = 0; 	//字颜色 0 默认色 1 红色 2 蓝色
	}

	/**
	 * Uses IDs different from the COL_* constants, and the value fields are parsed with
	 * Float.parseFloat, so null or non-numeric text in them throws. Price columns compare against
	 * close: max "10.50" with close "10.00" gives 0.5 > 0.0001, so red (1). Equal values fall to
	 * blue (2).
	 */
	public tdxColInfo GetColInfoByID2(int nColID)
	{
		tdxColInfo oColInfo = new tdxColInfo();
		switch (nColID)
		{
			case 1://名称
				oColInfo.szColValue = name;
				break;
			case 2:  //昨收
				oColInfo.szColValue = close;
				break;
			case 4: //最高
				oColInfo.szColValue = max;
				if (Float.parseFloat(max) - Float.parseFloat(close) > 0.0001f) {
					oColInfo.szColColor = 1; //红色
				} else {
					oColInfo.szColColor = 2;//蓝色
				}
				// Runs after the red/blue choice and overrides it: if either price is zero or
				// negative, the colour goes back to default (0).
				if (Float.parseFloat(max) < 0.0001f || Float.parseFloat(close) < 0.0001f) {
					oColInfo.szColColor = 0;
				}
				break;
			case 5: //最低
				oColInfo.szColValue = min;
				if (Float.parseFloat(min) - Float.parseFloat(close) > 0.0001f) {
					oColInfo.szColColor = 1; //红色
				} else {
					oColInfo.szColColor = 2;//蓝色
				}
				if (Float.parseFloat(min) < 0.0001f || Float.parseFloat(close) < 0.0001f) {
					oColInfo.szColColor = 0;
				}
				break;
			case 6: //现价
				oColInfo.szColValue = now;
				if (Float.parseFloat(now) - Float.parseFloat(close) > 0.0001f) {
					oColInfo.szColColor = 1; //红色
				} else {
					oColInfo.szColColor = 2;//蓝色
				}
				if (Float.parseFloat(now) < 0.0001f || Float.parseFloat(close) < 0.0001f) {
					oColInfo.szColColor = 0;
				}
				break;
			case 9: //总手
				oColInfo.szColValue = vol;
				break;
			case 10://金额
				oColInfo.szColValue = amount;
				break;
			case 12: //涨跌
				oColInfo.szColValue = zd;
				// Three-way test with a ±0.0001 dead band, e.g. "-0.00005" gets the default colour
				// 0 rather than blue.
				if(Float.parseFloat(zd) > 0.0001f) {
					oColInfo.szColColor = 1; //红色
				}else if(Float.parseFloat(zd) < -0.0001f) {
					oColInfo.szColColor = 2;//蓝色
				}else{
					oColInfo.szColColor = 0;//默认色
				}
				break;
			case 14: //涨跌幅
				oColInfo.szColValue = zdf;
				// The percent sign must be removed before parsing, e.g. "2.35%" becomes 2.35,
				// which is above 0.0001 and so red.
				String info = zdf.replace("%","");
				if(Float.parseFloat(info) > 0.0001f) {
					oColInfo.szColColor = 1; //红色
				}else if(Float.parseFloat(info) < -0.0001f) {
					oColInfo.szColColor = 2;//蓝色
				}else{
					oColInfo.szColColor = 0;//默认色
				}
				break;
			case 15: //振幅
				oColInfo.szColValue = zf;
				break;
			case 22: //总市值
				oColInfo.szColValue = zsz;
				break;
			case 35: //量比
				oColInfo.szColValue = lb;
				break;
			case 17: //持仓量
				oColInfo.szColValue = volInStock;
				break;
			case 36: //换手率
				oColInfo.szColValue = hsl;
				break;
			case 37:
				oColInfo.szColValue = activecapital;//流通股本
				break;
			case 52: //总股本
				oColInfo.szColValue = zgb;
				break;
			case 89: //结算价
				oColInfo.szColValue = clearPrice;
				break;
			case 107: //持仓差量
				oColInfo.szColValue = diffVolInStock;
				break;
			// Unknown IDs give empty text and the default colour.
			default:
				oColInfo.szColValue = "";
				break;
		}
		return oColInfo;
	}

	/**
	 * Parses nothing and needs no numeric text. The colour for the two rise columns is whatever
	 * the caller stored in the flags. COL_HSL returns sjhsl rather than hsl, and COL_LTSZ returns
	 * sjltsz; other IDs keep the initial "" text.
	 */
	public tdxColInfo GetColInfoByID(int nColID)
	{
		tdxColInfo oColInfo = new tdxColInfo();
		switch (nColID)
		{
			case COL_ZDF://涨跌幅
				oColInfo.szColValue = zdf;
				// zdfFlag is used directly as the colour code, so callers must store it in the
				// same 0/1/2 scheme as tdxColInfo.
				oColInfo.szColColor = zdfFlag;
				break;
			case COL_KPZF:  //开盘涨幅
				oColInfo.szColValue  = kpzf;
				oColInfo.szColColor = kpzfFlag;
				break;
			case COL_HSL: //换手率 实际换手率
				oColInfo.szColValue = sjhsl;//实际换手率
				break;
			case COL_CJE: //成交额
				oColInfo.szColValue = cje;
				break;
			case COL_LTSZ: //流通市值
				oColInfo.szColValue = sjltsz;
				break;
			default:
				break;
		}
		return oColInfo;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	/**
	 * Both flags start at 0, the default colour, until their setters are called.
	 */
	private int zdfFlag; //涨跌幅涨跌标志
	private int kpzfFlag;//开盘涨幅涨跌标志

	public int getZdfFlag() {
		return zdfFlag;
	}

	public void setZdfFlag(int zdfFlag) {
		this.zdfFlag = zdfFlag;
	}

	public int getKpzfFlag() {
		return kpzfFlag;
	}

	public void setKpzfFlag(int kpzfFlag) {
		this.kpzfFlag = kpzfFlag;
	}

	public String getSjhsl() {
		return sjhsl;
	}

	public void setSjhsl(String sjhsl) {
		this.sjhsl = sjhsl;
	}

	public String getCje() {
		return cje;
	}

	public void setCje(String cje) {
		this.cje = cje;
	}

	public String getSjltsz() {
		return sjltsz;
	}

	public void setSjltsz(String sjltsz) {
		this.sjltsz = sjltsz;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public String getVol() {
		return vol;
	}

	public void setVol(String vol) {
		this.vol = vol;
	}

	public String getHsl() {
		return hsl;
	}

	public void setHsl(String hsl) {
		this.hsl = hsl;
	}

	public String getLb() {
		return lb;
	}

	public void setLb(String lb) {
		this.lb = lb;
	}

	public String getZgb() {
		return zgb;
	}

	public void setZgb(String zgb) {
		this.zgb = zgb;
	}

	public String getActivecapital() {
		return activecapital;
	}

	public void setActivecapital(String activecapital) {
		this.activecapital = activecapital;
	}

	public String getZsz() {
		return zsz;
	}

	public void setZsz(String zsz) {
		this.zsz = zsz;
	}

	public String getVolInStock() {
		return volInStock;
	}

	public void setVolInStock(String volInStock) {
		this.volInStock = volInStock;
	}

	public String getPreVolInStock() {
		return preVolInStock;
	}

	public void setPreVolInStock(String preVolInStock) {
		this.preVolInStock = preVolInStock;
	}

	public String getDiffVolInStock() {
		return diffVolInStock;
	}

	public void setDiffVolInStock(String diffVolInStock) {
		this.diffVolInStock = diffVolInStock;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getClearPrice() {
		return clearPrice;
	}

	public void setClearPrice(String clearPrice) {
		this.clearPrice = clearPrice;
	}

	public String getZf() {
		return zf;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public String getZd() {
		return zd;
	}

	public void setZd(String zd) {
		this.zd = zd;
	}

	public String getSpecType() {
		return specType;
	}

	public void setSpecType(String specType) {
		this.specType = specType;
	}

}

/*
 * Holds the hedge, today and covered-option flags, exchange, contract, direction, volume and open
 * price for an attached order, with the flags defaulting to "1", "0", "0".
 */
package com.galrero.uimanager.data.cloudtrade.model;

import java.io.Serializable;

/**
 * 附加单要使用的结构体
 **/
public class PbAttachObject implements Serializable {

    public String HedgeFlag = "1";

    public String TodayFlag = "0";

    public String CoveredOption="0";

    public String exchangeCode = ""; // 交易所代码

    public String contractCode = ""; // 合约代码(optcode)

    public String direction = ""; // 买卖方向 Buy Sell

    public int volume = 0; //  下单数量

    public float OpenPrice = 0; // 开仓限价

}

/*
 * Plain holder for one price choice: type, display name and price mode.
 */
package com.galrero.pbmobile.trade.rzrq.bean;

public class PbRzPriceTypeBean {

    public String type;//设置枚举，规定为动态解析后更新控件，还是以固定格式代码
    public String name;//名字，用于显示
    public int priceMode;//表示具体定价类型

}

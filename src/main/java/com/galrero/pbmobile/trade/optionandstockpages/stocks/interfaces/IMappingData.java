/*
 * One-method mapping that turns a raw field value into its display text.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks.interfaces;

/**
 * 把一个字段值映射成要显示的值
 */
public interface IMappingData {
    String map(String value);
}

/*
 * The three constructors chain to the fullest one: value defaults to 0 and hint to the empty
 * string, and the menu id and text go to the base item.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import com.galrero.pbmobile.selfstock.view.PbContractMenuItem;

/**
 * 价格类型菜单项：priceType为保存的价格类型，value为滑点/成交概率档位(负数只显示提示hint)
 */
public class PbPriceMenuItem extends PbContractMenuItem {
    public String priceType;
    public int value;
    public String hint;

    public PbPriceMenuItem(int menuId, String text, String priceType) {
        this(menuId, text, priceType, 0);
    }

    public PbPriceMenuItem(int menuId, String text, String priceType, int value) {
        this(menuId, text, priceType, value, "");
    }

    public PbPriceMenuItem(int menuId, String text, String priceType, int value, String hint) {
        super(menuId, text);
        this.priceType = priceType;
        this.value = value;
        this.hint = hint;
    }
}

/*
 * Built from text and value alone; for example, new PbValueMenuItem("5", 5) gets menu id 5.
 */
package com.galrero.pbmobile.trade.conditionalorder.model;

import com.galrero.pbmobile.selfstock.view.PbContractMenuItem;

/**
 * 取值菜单项：菜单id即取值
 */
public class PbValueMenuItem extends PbContractMenuItem {
    public int value;

    public PbValueMenuItem(String text, int value) {
        super(value, text);
        this.value = value;
    }
}

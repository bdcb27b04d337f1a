package com.galrero.pbmobile.customui.quick;

import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;

/**
 * The quick-trade panel as its price keyboard and buttons see it.
 */
public interface IQTView {
    void setBuyPrice(String price);

    void setSellPrice(String price);

    String getTradePriceString();

    String getTradeCountString();

    void showFAK(boolean isSelected, PbTradeOrderCodePriceKeyBoard keyBoard);

    void showFOK(boolean isSelected, PbTradeOrderCodePriceKeyBoard keyBoard);
}

/*
 * Two public fields, set by the constructor and open to change later; neither is checked.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

/**
 * 一段文字及其主题颜色id
 */
public class DyeString {
    public String dyeString;
    public String dyeColor;

    public DyeString(String dyeString, String dyeColor) {
        this.dyeString = dyeString;
        this.dyeColor = dyeColor;
    }
}

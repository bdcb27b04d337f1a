package com.galrero.pbmobile.customui;

/**
 * One button of the quick-trade menu windows.
 */
public class PbQuickTradeMenuItem {
    public int menuId;
    public String menuText;
    public int menuBGId;
    public int menuTextColor;
    /** In dp. */
    public float menuTextSize;
}

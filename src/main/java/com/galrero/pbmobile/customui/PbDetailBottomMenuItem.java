/*
 * Plain mutable fields with no logic; isEnable starts true, the other numbers zero and the string
 * null.
 */
package com.galrero.pbmobile.customui;

/**
 * One button of PbDetailBottomMenuWindow.
 */
public class PbDetailBottomMenuItem {
    public int menuId;
    public String menuText;
    public int menuBGId;
    public int menuLeftIconId;
    public int menuTextColor;
    /** In dp. */
    public float menuTextSize;
    public boolean isEnable = true;
}

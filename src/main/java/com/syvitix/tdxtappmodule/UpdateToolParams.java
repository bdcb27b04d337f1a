/*
 * Carries a tool bar update: its type, JSON, title text and whether it targets the title bar, all
 * fixed at construction, plus margin, iconX, title size and selected text colour, which are set
 * later.
 */
package com.syvitix.tdxtappmodule;

public class UpdateToolParams {
    String toolBarType;
    String toolBarJson;
    String strTitle;
    boolean isTitleBar;

    int margin;

    float titleSize;
    int iconX;
    int btnTxtSelColor;

    public UpdateToolParams(String toolBarType, String toolBarJson,String strTitle,boolean isTitleBar) {
        this.toolBarType = toolBarType;
        this.toolBarJson = toolBarJson;
        this.strTitle = strTitle;
        this.isTitleBar = isTitleBar;
    }

    /**
     * The only way to set the size and colour values; until it is called, margin, iconX, titleSize
     * and btnTxtSelColor stay 0. Its arguments are ordered margin, iconX, titleSize, then the
     * colour.
     */
    public void initSizeColorSet(int margin, int iconX, float titleSize, int btnTxtSelColor) {
        this.margin = margin;
        this.titleSize = titleSize;
        this.iconX = iconX;
        this.btnTxtSelColor = btnTxtSelColor;
    }

    public String getToolBarType() {
        return toolBarType;
    }

    public String getToolBarJson() {
        return toolBarJson;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public boolean isTitleBar() {
        return isTitleBar;
    }

    public int getMargin() {
        return margin;
    }

    public int getIconX() {
        return iconX;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public int getBtnTxtSelColor() {
        return btnTxtSelColor;
    }

}

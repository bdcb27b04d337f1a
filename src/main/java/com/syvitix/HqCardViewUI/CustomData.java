/*
 * Holds one quote card's drawing settings as plain fields with accessor pairs: colours as int
 * colour values, fonts as tdxSizeSetV2.tdxFontInfo objects, sizes and spacings as ints, plus a few
 * strings and one flag. No field is initialised here, so every int starts at 0, alphaRatio at 0f,
 * fixedColumn at false, and every font and string at null until its setter runs. A colour left
 * unset is therefore 0, which Android draws as fully transparent. CardTextAdapter keeps a
 * reference to the instance it is given rather than a copy, so a setter called later takes effect
 * the next time that adapter reads the value.
 */
package com.syvitix.HqCardViewUI;

import com.syvitix.AndroidCore.tdxSizeSetV2;

/** The colours, fonts and edges a configured quote card (a frame item's domains) draws with. */
public class CustomData {
    /**
     * Stored exactly as given; it is 0f until setAlphaRatio runs.
     */
    private float alphaRatio;
    /**
     * CardTextAdapter paints this as a cell's background only when it builds a new cell, so a cell
     * it reuses keeps the colour it was built with even after this value changes.
     */
    private int backColor;
    private int backColorSel;
    /**
     * This and every other font field stays null until its setter runs, so a reader must either
     * set every font it will use first or handle null.
     */
    private tdxSizeSetV2.tdxFontInfo btnFont;
    private int btnTextColor;
    private int codeColor;
    private tdxSizeSetV2.tdxFontInfo codeFont;
    private int columnNum;
    /**
     * domain, moreUiid and openId are the only String fields, and they start as null, not as empty
     * text.
     */
    private String domain;
    /**
     * The colour CardTextAdapter.flagColor returns for flag 2; for example, a trader group whose
     * averageFlag is 2 shows its average line in this colour.
     */
    private int downColor;
    private int edge;
    private int edge1;
    private int firstColWidth;
    private int firstRowHeight;
    private int height;
    private int horSpace;
    private int iconHeight;
    private int iconWidth;
    private tdxSizeSetV2.tdxFontInfo jmTxtFont;
    private tdxSizeSetV2.tdxFontInfo jmValueFont;
    /**
     * The colour flagColor falls back to for every flag other than 1 or 2, so 0, 3 and -1 all draw
     * in it.
     */
    private int levelColor;
    private int lineColor;
    private int mcTxtColor;
    private int moreColor;
    private tdxSizeSetV2.tdxFontInfo moreFont;
    private int moreHeight;
    private String moreUiid;
    private int mrTxtColor;
    private int nameColor;
    private tdxSizeSetV2.tdxFontInfo nameFont;
    private String openId;
    private int rowHeight;
    private int showNum;
    private int space;
    private int space1;
    private int space2;
    private int subTxtColor;
    private tdxSizeSetV2.tdxFontInfo subTxtFont;
    private tdxSizeSetV2.tdxFontInfo timeFont;
    private int titleColor;
    private tdxSizeSetV2.tdxFontInfo titleFont;
    private int txtColor;
    private tdxSizeSetV2.tdxFontInfo txtFont;
    /**
     * The colour flagColor returns for flag 1.
     */
    private int upColor;
    private tdxSizeSetV2.tdxFontInfo valueFont;
    private int verSpace;
    private tdxSizeSetV2.tdxFontInfo zdfFont;
    /**
     * Stays false unless setFixedColumn(true) is called.
     */
    private boolean fixedColumn;
    private int devideColor;
    private int jumpTxtColor;
    private tdxSizeSetV2.tdxFontInfo jumpTxtFont;
    private int moreBackColor;
    private int noDataColor;
    private tdxSizeSetV2.tdxFontInfo noDataFont;
    private tdxSizeSetV2.tdxFontInfo priceFont;
    private int tabTxtColor;
    private int textSpace;
    private int timeColor;
    public float getAlphaRatio() { return alphaRatio; }
    /**
     * Any float is kept as passed, including a negative value or one above 1; nothing here clamps
     * it.
     */
    public void setAlphaRatio(float alphaRatio) { this.alphaRatio = alphaRatio; }
    public int getBackColor() { return backColor; }
    public void setBackColor(int backColor) { this.backColor = backColor; }
    public int getBackColorSel() { return backColorSel; }
    public void setBackColorSel(int backColorSel) { this.backColorSel = backColorSel; }
    public tdxSizeSetV2.tdxFontInfo getBtnFont() { return btnFont; }
    public void setBtnFont(tdxSizeSetV2.tdxFontInfo btnFont) { this.btnFont = btnFont; }
    public int getBtnTextColor() { return btnTextColor; }
    public void setBtnTextColor(int btnTextColor) { this.btnTextColor = btnTextColor; }
    public int getCodeColor() { return codeColor; }
    public void setCodeColor(int codeColor) { this.codeColor = codeColor; }
    public tdxSizeSetV2.tdxFontInfo getCodeFont() { return codeFont; }
    public void setCodeFont(tdxSizeSetV2.tdxFontInfo codeFont) { this.codeFont = codeFont; }
    public int getColumnNum() { return columnNum; }
    public void setColumnNum(int columnNum) { this.columnNum = columnNum; }
    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public int getDownColor() { return downColor; }
    public void setDownColor(int downColor) { this.downColor = downColor; }
    public int getEdge() { return edge; }
    public void setEdge(int edge) { this.edge = edge; }
    public int getEdge1() { return edge1; }
    public void setEdge1(int edge1) { this.edge1 = edge1; }
    public int getFirstColWidth() { return firstColWidth; }
    public void setFirstColWidth(int firstColWidth) { this.firstColWidth = firstColWidth; }
    public int getFirstRowHeight() { return firstRowHeight; }
    public void setFirstRowHeight(int firstRowHeight) { this.firstRowHeight = firstRowHeight; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getHorSpace() { return horSpace; }
    public void setHorSpace(int horSpace) { this.horSpace = horSpace; }
    public int getIconHeight() { return iconHeight; }
    public void setIconHeight(int iconHeight) { this.iconHeight = iconHeight; }
    public int getIconWidth() { return iconWidth; }
    public void setIconWidth(int iconWidth) { this.iconWidth = iconWidth; }
    public tdxSizeSetV2.tdxFontInfo getJmTxtFont() { return jmTxtFont; }
    public void setJmTxtFont(tdxSizeSetV2.tdxFontInfo jmTxtFont) { this.jmTxtFont = jmTxtFont; }
    public tdxSizeSetV2.tdxFontInfo getJmValueFont() { return jmValueFont; }
    public void setJmValueFont(tdxSizeSetV2.tdxFontInfo jmValueFont) { this.jmValueFont = jmValueFont; }
    public int getLevelColor() { return levelColor; }
    public void setLevelColor(int levelColor) { this.levelColor = levelColor; }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int lineColor) { this.lineColor = lineColor; }
    public int getMcTxtColor() { return mcTxtColor; }
    public void setMcTxtColor(int mcTxtColor) { this.mcTxtColor = mcTxtColor; }
    public int getMoreColor() { return moreColor; }
    public void setMoreColor(int moreColor) { this.moreColor = moreColor; }
    public tdxSizeSetV2.tdxFontInfo getMoreFont() { return moreFont; }
    public void setMoreFont(tdxSizeSetV2.tdxFontInfo moreFont) { this.moreFont = moreFont; }
    public int getMoreHeight() { return moreHeight; }
    public void setMoreHeight(int moreHeight) { this.moreHeight = moreHeight; }
    public String getMoreUiid() { return moreUiid; }
    public void setMoreUiid(String moreUiid) { this.moreUiid = moreUiid; }
    public int getMrTxtColor() { return mrTxtColor; }
    public void setMrTxtColor(int mrTxtColor) { this.mrTxtColor = mrTxtColor; }
    public int getNameColor() { return nameColor; }
    public void setNameColor(int nameColor) { this.nameColor = nameColor; }
    public tdxSizeSetV2.tdxFontInfo getNameFont() { return nameFont; }
    public void setNameFont(tdxSizeSetV2.tdxFontInfo nameFont) { this.nameFont = nameFont; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public int getRowHeight() { return rowHeight; }
    public void setRowHeight(int rowHeight) { this.rowHeight = rowHeight; }
    public int getShowNum() { return showNum; }
    public void setShowNum(int showNum) { this.showNum = showNum; }
    public int getSpace() { return space; }
    public void setSpace(int space) { this.space = space; }
    public int getSpace1() { return space1; }
    public void setSpace1(int space1) { this.space1 = space1; }
    public int getSpace2() { return space2; }
    public void setSpace2(int space2) { this.space2 = space2; }
    public int getSubTxtColor() { return subTxtColor; }
    public void setSubTxtColor(int subTxtColor) { this.subTxtColor = subTxtColor; }
    public tdxSizeSetV2.tdxFontInfo getSubTxtFont() { return subTxtFont; }
    public void setSubTxtFont(tdxSizeSetV2.tdxFontInfo subTxtFont) { this.subTxtFont = subTxtFont; }
    public tdxSizeSetV2.tdxFontInfo getTimeFont() { return timeFont; }
    public void setTimeFont(tdxSizeSetV2.tdxFontInfo timeFont) { this.timeFont = timeFont; }
    public int getTitleColor() { return titleColor; }
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
    public tdxSizeSetV2.tdxFontInfo getTitleFont() { return titleFont; }
    public void setTitleFont(tdxSizeSetV2.tdxFontInfo titleFont) { this.titleFont = titleFont; }
    public int getTxtColor() { return txtColor; }
    public void setTxtColor(int txtColor) { this.txtColor = txtColor; }
    public tdxSizeSetV2.tdxFontInfo getTxtFont() { return txtFont; }
    public void setTxtFont(tdxSizeSetV2.tdxFontInfo txtFont) { this.txtFont = txtFont; }
    public int getUpColor() { return upColor; }
    public void setUpColor(int upColor) { this.upColor = upColor; }
    public tdxSizeSetV2.tdxFontInfo getValueFont() { return valueFont; }
    public void setValueFont(tdxSizeSetV2.tdxFontInfo valueFont) { this.valueFont = valueFont; }
    public int getVerSpace() { return verSpace; }
    public void setVerSpace(int verSpace) { this.verSpace = verSpace; }
    public tdxSizeSetV2.tdxFontInfo getZdfFont() { return zdfFont; }
    public void setZdfFont(tdxSizeSetV2.tdxFontInfo zdfFont) { this.zdfFont = zdfFont; }
    public boolean isFixedColumn() { return fixedColumn; }
    public void setFixedColumn(boolean fixedColumn) { this.fixedColumn = fixedColumn; }
    public void setDevideColor(int devideColor) { this.devideColor = devideColor; }
    public void setJumpTxtColor(int jumpTxtColor) { this.jumpTxtColor = jumpTxtColor; }
    public void setJumpTxtFont(tdxSizeSetV2.tdxFontInfo jumpTxtFont) { this.jumpTxtFont = jumpTxtFont; }
    public void setMoreBackColor(int moreBackColor) { this.moreBackColor = moreBackColor; }
    public void setNoDataColor(int noDataColor) { this.noDataColor = noDataColor; }
    public void setNoDataFont(tdxSizeSetV2.tdxFontInfo noDataFont) { this.noDataFont = noDataFont; }
    public void setPriceFont(tdxSizeSetV2.tdxFontInfo priceFont) { this.priceFont = priceFont; }
    public void setTabTxtColor(int tabTxtColor) { this.tabTxtColor = tabTxtColor; }
    public void setTextSpace(int textSpace) { this.textSpace = textSpace; }
    public void setTimeColor(int timeColor) { this.timeColor = timeColor; }
}

/*
 * Carries one winners'-list grid cell: the stock's name, code and int setCode, its change as a
 * float, its net buy as text, and the colour ints and float text sizes to draw them with. It has
 * only accessors: name, code and buyOrSell start null, and the numbers start at 0.
 */
package com.syvitix.HqCardViewUI;

/** One stock of the winners' list grid: name, change, net buy and the sizes and colours they show in. */
public class GridViewBean {
    private String name;
    private String code;
    private int setCode;
    private float upOrDown;
    private boolean upFlag;
    /**
     * This is stored apart from upFlag; setting the flag does not change this colour, and setting
     * the colour does not change the flag.
     */
    private int upOrDown_color;
    private String buyOrSell;
    private boolean buyFlag;
    private int buyOrSell_color;
    /**
     * Sizes are floats kept as passed, with no unit conversion, so each getter returns exactly
     * what its setter received.
     */
    private float titleSize;
    private float zdfSize;
    private float jmSize;
    private float jmValueSize;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getSetCode() { return setCode; }
    public void setSetCode(int setCode) { this.setCode = setCode; }
    public float getUpOrDown() { return upOrDown; }
    public void setUpOrDown(float upOrDown) { this.upOrDown = upOrDown; }
    public void setUpFlag(boolean upFlag) { this.upFlag = upFlag; }
    public int getUpOrDown_color() { return upOrDown_color; }
    public void setUpOrDown_color(int color) { this.upOrDown_color = color; }
    public String getBuyOrSell() { return buyOrSell; }
    public void setBuyOrSell(String buyOrSell) { this.buyOrSell = buyOrSell; }
    public boolean isBuyFlag() { return buyFlag; }
    public void setBuyFlag(boolean buyFlag) { this.buyFlag = buyFlag; }
    public int getBuyOrSell_color() { return buyOrSell_color; }
    public void setBuyOrSell_color(int color) { this.buyOrSell_color = color; }
    public float getTitleSize() { return titleSize; }
    public void setTitleSize(float titleSize) { this.titleSize = titleSize; }
    public float getZdfSize() { return zdfSize; }
    public void setZdfSize(float zdfSize) { this.zdfSize = zdfSize; }
    public float getJmSize() { return jmSize; }
    public void setJmSize(float jmSize) { this.jmSize = jmSize; }
    public float getJmValueSize() { return jmValueSize; }
    public void setJmValueSize(float jmValueSize) { this.jmValueSize = jmValueSize; }
}

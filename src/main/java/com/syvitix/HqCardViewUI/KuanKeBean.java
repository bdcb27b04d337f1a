/*
 * Holds one trader group's four texts and two flags. The strings start empty, so an unset field
 * shows as a blank line rather than "null", and the flags start at 0, which flagColor draws in the
 * level colour.
 */
package com.syvitix.HqCardViewUI;

/** One trader group of the trader card: average change, deal volume, net buy, with their up/down flags. */
public class KuanKeBean {
    private String name = "";
    private String average = "";
    private int averageFlag;
    private String dealVolume = "";
    private String tbNum = "";
    private int tbNumFlag;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAverage() { return average; }
    public void setAverage(String average) { this.average = average; }
    public int getAverageFlag() { return averageFlag; }
    public void setAverageFlag(int averageFlag) { this.averageFlag = averageFlag; }
    public String getDealVolume() { return dealVolume; }
    public void setDealVolume(String dealVolume) { this.dealVolume = dealVolume; }
    public String getTbNum() { return tbNum; }
    public void setTbNum(String tbNum) { this.tbNum = tbNum; }
    public int getTbNumFlag() { return tbNumFlag; }
    public void setTbNumFlag(int tbNumFlag) { this.tbNumFlag = tbNumFlag; }
}

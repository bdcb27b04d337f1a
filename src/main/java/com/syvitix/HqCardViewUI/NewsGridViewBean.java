/*
 * Holds one news item's seven texts for NewsGridViewAdapter, which joins them into three lines:
 * the title; the subTitle and time; then both stocks with their changes. All start empty, so an
 * item with no second stock still ends its third line with the five spaces that separate the
 * pairs.
 */
package com.syvitix.HqCardViewUI;

/** One item of the news card: the headline, its theme, two related stocks with their changes, the time. */
public class NewsGridViewBean {
    private String title = "";
    private String subTitle = "";
    private String companyName1 = "";
    /**
     * The change is kept as formatted text; nothing here parses it, and the adapter picks no
     * colour from it.
     */
    private String zdfValue1 = "";
    private String companyName2 = "";
    private String zdfValue2 = "";
    /**
     * This is shown after subTitle on the second line, separated by two spaces.
     */
    private String time = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getCompanyName1() { return companyName1; }
    public void setCompanyName1(String companyName1) { this.companyName1 = companyName1; }
    public String getZdfValue1() { return zdfValue1; }
    public void setZdfValue1(String zdfValue1) { this.zdfValue1 = zdfValue1; }
    public String getCompanyName2() { return companyName2; }
    public void setCompanyName2(String companyName2) { this.companyName2 = companyName2; }
    public String getZdfValue2() { return zdfValue2; }
    public void setZdfValue2(String zdfValue2) { this.zdfValue2 = zdfValue2; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}

/*
 * Plain holder for one tab's title and text content, plus a color string for each. The no-argument
 * constructor leaves all four fields null.
 */
package com.galrero.pbmobile.trade.rzrq.bean;

public class PbRzWtInfoBean {


    public String tittle;//tab标题
    public String content;//文案内容
    public String tittleColor;
    public String contentColor;

    public PbRzWtInfoBean() {
    }

    public PbRzWtInfoBean(String tittle, String content, String tittleColor, String contentColor) {
        this.tittle = tittle;
        this.content = content;
        this.tittleColor = tittleColor;
        this.contentColor = contentColor;

    }
}

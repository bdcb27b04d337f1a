/*
 * Extra parameters for a tab page: a SelectTouch string and a JYWebView flag, with getters and
 * setters. The flag is a primitive boolean, so it reads false unless set, while SelectTouch starts
 * as null.
 */
package com.syvitix.tdxtappmodule;

import java.io.Serializable;

public class TapParams implements Serializable {
    String SelectTouch;
    boolean JYWebView;         //默认是false

    public String getSelectTouch() {
        return SelectTouch;
    }

    public void setSelectTouch(String selectTouch) {
        SelectTouch = selectTouch;
    }

    public boolean isJYWebView() {
        return JYWebView;
    }

    public void setJYWebView(boolean JYWebView) {
        this.JYWebView = JYWebView;
    }

    @Override
    public String toString() {
        return "TapParams{" +
                "JYWebView=" + JYWebView +
                ", SelectTouch='" + SelectTouch + '\'' +
                '}';
    }
}

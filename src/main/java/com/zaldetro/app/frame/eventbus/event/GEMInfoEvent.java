/*
 * Carries GEM results with two kinds of code: a string type code for the query outcome, and an int
 * receiveCode that names the target page. The two-argument constructor leaves receiveCode at its
 * default of 0. That value matches neither GEM_MAIN (1000) nor GEM_RESULT (1001), so such an event
 * points at no page.
 */
package com.zaldetro.app.frame.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GEMInfoEvent {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /** 查询开户信息 */
    public final static String STOCKHOLER_INFO = "0";
    /** 查询是否签过风险告知书 */
    public final static String CHECK_GEM = "1";
    public final static String DO_GEM = "2";

    public final static String ERROR_TIPS = "-1";
    /**
     * Both negative codes, "-1" and "-2", stand apart from the query codes "0" to "2".
     */
    public final static String FINISH = "-2";

    /** 页面跳转类型 */
    public final static int GEM_MAIN = 1000;
    public final static int GEM_RESULT = 1001;

    String curType;
    private Object result;

    /** 接收code */
    private int receiveCode;

    public GEMInfoEvent(String curType, Object result) {
        this.curType = curType;
        this.result = result;
    }

    public GEMInfoEvent(String curType, int receiveCode, Object result) {
        this.curType = curType;
        this.receiveCode = receiveCode;
        this.result = result;
    }

    /**
     * 获取功能类型
     *
     * @return
     */
    public String getCurType() {
        return curType;
    }

    public void setCurType(String curType) {
        this.curType = curType;
    }

    /**
     * 获取结果某一项数据
     *
     * @return
     */
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public int getReceiveCode() {
        return receiveCode;
    }

    public void setReceiveCode(int receiveCode) {
        this.receiveCode = receiveCode;
    }
}

/*
 * Carries results for the customer-info and expanded-info queries over the event bus. Each event
 * pairs one of the string type codes declared here with an untyped result, so a subscriber
 * branches on getCurType and casts getResult to match. The two-argument constructor leaves the
 * source and the error message null, and the four-argument one fills every field.
 */
package com.zaldetro.app.frame.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 客户信息扩展事件
 */

public class AccountExpandInfoEvent {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * 客户信息
     */
    public final static String QUERY_CUSTOMER_INFO = "1";
    /**
     * 定制服务
     */
    public final static String QUERY_EXPAND_INFO = "2";
    public final static String ERROR_TIPS = "-1";

    /**
     * Package-private, so code in this package can read or change the type code without going
     * through the accessors.
     */
    String curType;
    private String form;
    private String errorMsg;
    private Object result;

    public AccountExpandInfoEvent(String curType, Object result) {
        this.curType = curType;
        this.result = result;
    }

    public AccountExpandInfoEvent(String curType, String form, Object result, String errorMsg) {
        this.curType = curType;
        this.form = form;
        this.errorMsg = errorMsg;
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

    /**
     * 信息来源
     *
     * @return
     */
    public String getForm() {
        return form;
    }

    /**
     * 错误信息
     *
     * @return
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Only a String can be set here, while the constructors and getResult use Object, so a value
     * set after construction comes back from getResult as a String.
     */
    public void setResult(String result) {
        this.result = result;
    }
}

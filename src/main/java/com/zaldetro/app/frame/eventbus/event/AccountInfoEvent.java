/*
 * Posted by AccountInfoHandler after each account query, pairing one of the type codes below with
 * a String result. Codes are plain strings, so the same "1" can appear in other event classes
 * without clashing: subscribers pick the event class first and then compare the code with equals.
 * What the result holds depends on the code, for example "1" or "0" for ACCOUNT_CREDIT and a month
 * number for ACCOUNT_BILL.
 */
package com.zaldetro.app.frame.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AccountInfoEvent {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public final static String ACCOUNT_LOGIN = "5";
    public final static String ACCOUNT_LOGOUT = "6";

    public final static String CUSTOMER_INFO = "0";
    public final static String BALANCE_INFO = "1";
    public final static String BIND_INFO = "2";
    public final static String CLIENT_PREFER = "3";
    public final static String QUERY_SECUM = "4";
    public final static String CUSTOMER_INFO_MINE = "7";
    public final static String QUERY_EXPAND_INFO = "8";
    /**
     * 查询是否已签署服务协议
     */
    public final static String ACCOUNT_LOGIN_MSG = "9";
    /**
     * 查询是否显示对账单
     */
    public final static String ACCOUNT_BILL = "10";
    /**
     * 查询是否显示信用账户
     */
    public final static String ACCOUNT_CREDIT = "11";

    /**
     * 查询是否显示预约提醒
     */
    public final static String RESERVED_INFO = "12";

    /**
     * "-1" lies outside the non-negative query codes, so an error event cannot be taken for a
     * query result.
     */
    public final static String ERROR_TIPS = "-1";

    String curType;
    private String result;

    public AccountInfoEvent(String curType, String result) {
        this.curType = curType;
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
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

/*
 * Carries IM message events with one of three type codes, MESSAGE_NO, MESSAGE_YES or ERROR_TIPS,
 * plus an untyped result that the subscriber casts as the code requires. Both fields have setters.
 */
package com.zaldetro.app.frame.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * IM事件
 */

public class IMCCInfoEvent {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * "0" and "1" form a no/yes pair, so together with ERROR_TIPS they cover every code this class
     * declares.
     */
    public final static String MESSAGE_NO = "0";

    public final static String MESSAGE_YES = "1";


    public final static String ERROR_TIPS = "-1";

    String curType;
    private Object result;

    public IMCCInfoEvent(String curType, Object result) {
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
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}

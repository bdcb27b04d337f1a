/*
 * Carries trading-hour results with just two codes: TIME_INFO for a result and ERROR_TIPS for a
 * failure. The result is an untyped Object, so the subscriber casts it according to the code.
 */
package com.zaldetro.app.frame.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TradingHourEvent {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public final static String TIME_INFO = "0";
    /**
     * Uses the same "-1" value as the ERROR_TIPS of the other event classes.
     */
    public final static String ERROR_TIPS = "-1";


    String curType;
    private Object result;

    public TradingHourEvent(String curType, Object result) {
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

/*
 * Carries message events over the bus as a string type code plus an untyped result that the
 * subscriber casts according to that code. Unlike the other event classes, most codes are spelled
 * as words rather than digits, and only ERROR_TIPS is numeric. Both fields have setters, so a
 * posted instance can still be changed by anyone holding it.
 */
package com.zaldetro.app.frame.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息事件
 */

public class CczqMessageEvent {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    public final static String MESSAGE_COLUMN = "MESSAGE_COLUMN";
    public final static String MESSAGE_DELETE = "MESSAGE_DELETE";
    public final static String MESSAGE_MINE = "MESSAGE_MINE";

    public final static String MESSAGE_READ = "MESSAGE_READ";
    public final static String MESSAGE_RECEIVED = "MESSAGE_RECEIVED";

    // 切换专栏成功后需要返回顶部，刷新数据
    public final static String BACK_TOP = "BACK_TOP";
    // 显示风险提示弹框
    public final static String SHOW_DIALOG = "SHOW_DIALOG";

    public final static String ERROR_TIPS = "-1";

    /**
     * Package-private like the type code in the other event classes, so code in the same package
     * can write it directly.
     */
    String curType;
    private Object result;

    public CczqMessageEvent(String curType, Object result) {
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

/*
 * Carries DDI results over the bus: one of the numbered type codes below plus an untyped result
 * that a subscriber casts according to that code. The codes run from "0" to "23" without gaps, and
 * ERROR_TIPS is "-1". Because the codes are strings, they must be compared with equals; numeric
 * order or numeric ranges do not apply to them. Both fields have setters, so an instance can be
 * given a new code and result after it has been built.
 */
package com.zaldetro.app.frame.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DDIInfoEvent {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /** 查询余利宝 */
    public final static String QUERY_DDI = "0";
    /** 开户 */
    public final static String OPEN_SECUM = "1";
    /** 开通余利宝 */
    public final static String OPEN_DDI = "2";
    /** 查询与余利宝是否匹配 */
    public final static String QUERY_ADEQUACY = "3";
    /** 余利宝转出 */
    public final static String TRANSFER_OUT = "4";
    /** 检查是否开通了余利宝 */
    public final static String CHECK_OPEN_DDI = "5";
    /** 获取余利宝业务协议 */
    public final static String BUSINESS_PROTOCOL = "6";
    /** 查询开通余利宝结果 */
    public final static String OPEN_DDI_RESULT = "7";
    /** 查询余利宝转出金额 */
    public final static String TRANSFER_OUT_AMOUNT = "8";
    /** 余利宝转入 */
    public final static String TRANSFER_IN = "9";
    /** 查询余利宝转入金额 */
    public final static String TRANSFER_IN_AMOUNT = "10";
    /** 余利宝转账成功消息 */
    public final static String TRANSFER_DETAIL = "11";
    /** 查询余利宝收益 */
    public final static String INCOME_DETAIL = "12";
    /** 查询余利宝收益详情 */
    public final static String QUERY_INCOME = "13";
    /** 余利宝普通转出 */
    public final static String TRANSFER_OUT_NORMAL = "14";
    /** 余利宝取消授权 */
    public final static String CANCEL = "15";
    /** 取消授权弹框通知 */
    public final static String CANCEL_NOTICE = "16";
    /** 余利宝撤销授权 */
    public final static String REVOKE = "17";
    /** 撤销合约 撤销银证关联 广州只 */
    public final static String REVOKE_ERROR = "18";
    /** 添加签约广州只 */
    public final static String SIGN_CONTRACT = "19";
    /** 添加权益功能 广州只 */
    public final static String ADD_RIGHT = "20";
    /** 余利宝协议查询广州只 */
    public final static String DDI_LIST = "21";
    /** 绑定新卡 查询广州只 */
    public final static String DDI_BIND = "22";
    /** 七乘义配广州只 */
    public final static String CHECK_APPROPRIATE = "23";

    /**
     * "-1" lies outside the 0 to 23 range, so error handling can sit in its own branch apart from
     * every query code.
     */
    public final static String ERROR_TIPS = "-1";

    /**
     * Package-private, so code in the same package can change it directly as well as through
     * setCurType.
     */
    String curType;
    private Object result;

    public DDIInfoEvent(String curType, Object result) {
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

/*
 * Pairs each input-format check with a regular expression and the message shown to the user when
 * the check fails. The enum only stores the two strings and runs no matching itself.
 */
package com.zaldetro.app.model;

public enum FormatCheckType {
    MOBILE_TELPHONE("^0?1[0-9]{10}$", "手机号码不正确，请重新输入！"),  //手机号码简单验证与输入
    /**
     * The pattern has no ^ or $ anchors, so whether it must cover the whole input depends on
     * whether the caller uses matches() or find(). The lookahead only forbids a digit directly
     * after the six.
     */
    POST_CODE("[0-9]\\d{5}(?!\\d)", "邮政编码不正确，请重新输入！"),   //邮政编码
    EMAIL_ADDRESS("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", "Email地址不正确，请重新输入！"),   //邮箱格式验证
    /**
     * Unlike the other patterns, this one is a negated class that matches a single disallowed
     * character, so a hit means the address is bad rather than good.
     */
    DETAIL_ADDRESS("[^a-zA-Z0-9_\\-\\u4E00-\\u9FA5]", "详细地址只能输入汉字、英文或数字！"),   //详细地址
    /**
     * The pattern accepts one run of Chinese characters, optionally followed by further runs each
     * joined by a middle dot. A name with a leading or trailing dot, or with any Latin letter,
     * fails.
     */
    CHINESE_NAME("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$", "姓名只能为中文！");   //中文姓名


    private String checkRegex;
    private String errorMessage;

    public String getCheckRegex() {
        return checkRegex;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    FormatCheckType(String checkRegex, String errorMessage) {
        this.checkRegex = checkRegex;
        this.errorMessage = errorMessage;
    }
}

/*
 * Declares only a change listener, and its callback carries no data.
 */
package com.syvitix.tdxJYCC;

//交易账号的持仓个股,由交易方实现并注册到行情(tdxProcessHq.RegJYCCStkInfoInterface);持仓变化时通知监听者
public interface ITdxGetJYCCStkInfoInterface {

    interface tdxGetCCStkInfoListener {
        void OnGetCCStkInfo();
    }
}

package com.syvitix.Control;

/**
 * Lets the page that holds a tdxWebView take its script's Android_SendData calls first: a result
 * above 0 means handled, so the web view does not process the call itself.
 */
public interface tdxWebViewInterface {
    int onSendData(String szZqdm, String szOper, String szTarget, int iJsType, String szRequest, String szFuncCallBack);
}

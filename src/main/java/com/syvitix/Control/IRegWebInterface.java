package com.syvitix.Control;

/**
 * Receiver of the messages sent through the web registration manager (tdxRegWebManager) and the
 * subscription notifications. Type 1 receivers get their parameter Base64 encoded, all others raw.
 */
public interface IRegWebInterface {
    int GetRegWebType();

    void onSendOper(String strCallBack, String strOperType, String strParam);
}

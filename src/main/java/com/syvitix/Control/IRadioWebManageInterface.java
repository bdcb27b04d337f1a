package com.syvitix.Control;

/**
 * The radio page manager (tdxRadioWebManager): keeps the web pages that play radio and the state
 * of playing. getPlayStopFlag is 2 once playing has stopped.
 */
public interface IRadioWebManageInterface {
    int getPlayStopFlag();

    boolean RegisterRadioweb(tdxWebViewCtroller webCtroller, String callBack);

    boolean SendRadioWebOper(tdxWebViewCtroller webCtroller, String operType, String operParam);
}

/*
 * Declares shared string constants. Because they sit in an interface, each is implicitly public,
 * static and final, so a class can read them qualified or implement the interface to use them
 * unqualified.
 */
package com.syvitix.qsutil;

public interface IQsRegWebManagerInterface {
    //*******************************************************************************
    String KEY_TDX_FIRSTREG = "KEY_TDX_XCFIRSTREG";
    String KEY_SETFRAMESECNO_TOPBAR = "KEY_SETFRAMESECNO_TOPBAR";
    //保存topbar的frameno
    String KEY_TOPBAR_FRAMESEC = "KEY_TOPBAR_FRAMESEC";

    //*******************************************************************************

    String KEY_GGCLICK_NOTIFY = "GGCLICKNOTIFY";
    //保存当前分组信息
    String KEY_SETCURGROUPINFO = "tdxCurGroupInfo";

    //*******************************************************************************

    String OEMKEY_ACTIVITY_PACKAGE_REPLACED = "OEMKEY_ACTIVITY_PACKAGE_REPLACED"; //oem更新使用

    String OEMKEY_MSG_SDJY_ISDIAPLAY = "IsSdjyShow";   //是否显示本地交易
}

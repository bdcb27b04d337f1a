package com.galrero.uimanager.data;

/**
 * Another app the SDK can open: its package, download address and the notice shown before.
 */
public class PbThirdAppInfo {
    public String packageName;
    public String downloadUrl;
    public String noticeInfo;
}

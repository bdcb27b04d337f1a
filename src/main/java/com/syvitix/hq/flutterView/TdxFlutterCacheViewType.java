/*
 * Names the kinds of pooled Flutter views; getValue gives the string passed to FlutterCtrlBridge
 * when one is created.
 */
package com.syvitix.hq.flutterView;

public enum TdxFlutterCacheViewType {
    DrZstWidget("DrZstWidget"),
    FxtWidget("FxtWidget"),
    ZstWidget("ZstWidget"),
    HQGG("HQGG"),
    //根节点
    HQRoot("HQRoot");

    private final String value;
    private TdxFlutterCacheViewType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

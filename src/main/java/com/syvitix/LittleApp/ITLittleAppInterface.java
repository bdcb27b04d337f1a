package com.syvitix.LittleApp;

/**
 * A page that hosts a light app (a web page run through TdxTAppProxy): told when the app is ready
 * or failed to load, and asked for details of the page ("GetLoadUrl", "GetPageTitle", ...);
 * a page that offers none answers null.
 */
public interface ITLittleAppInterface {
    void onReady(String info);

    void onLoadErr(int errCode, String errMsg);

    default <T> T getTapInfo(String key, Object param) {
        return null;
    }
}

package com.syvitix.LittleApp;

/**
 * A page that loads a mini app: told when the app's page is ready or failed to load, and asked
 * for page information by key.
 */
public interface ITLittleAppInterface {
    void onReady(String url);

    void onLoadErr(int errCode, String errMsg);

    <T> T getTapInfo(String key, Object param);
}

package com.syvitix.javaControlV2;

/**
 * Told when the quick-trade panel opens or closes (state 0 closed).
 */
public interface ITdxSdjyShowStateListener {
    void onSdjyShowStateChg(int currentSdjyState);
}

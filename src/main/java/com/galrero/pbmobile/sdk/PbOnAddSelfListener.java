package com.galrero.pbmobile.sdk;

/**
 * Result of PbMobileDataManager.addSelfStock: result "0" added (or already there), "-1" failed,
 * "-2" no activity; other values are the self-stock id.
 */
public interface PbOnAddSelfListener {
    void onSelfCallBack(String pbMarket, String pbCode, String result);
}

package com.galrero.uimanager.data.cloudtrade.interfaces;

/**
 * Outcome of binding a trade account to the cloud service.
 */
public interface OnBindingAccount {
    void onBindingComplete();

    void onBindingCancel();

    void onBindingError(String message, boolean keepSilent);
}

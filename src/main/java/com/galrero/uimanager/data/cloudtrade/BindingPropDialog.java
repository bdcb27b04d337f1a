package com.galrero.uimanager.data.cloudtrade;

/**
 * The prompts a binding may need from the page: confirm the binding, a certify error or
 * registration, a server error, a suitability notice.
 */
public interface BindingPropDialog {
    void onBindDialog(boolean rebind, String title, String message, String seatGroupName, BindUserInfo userInfo);

    void onAuthErrorProp(String message);

    void onAuthRegisterProp(String message);

    void onErrorProp(String message);

    void onMHallAdequacy(String title, String message);
}

package com.galrero.pbmobile.sdk.pbcloudcertify;

/**
 * Cloud certify account calls of the SDK (PbSDK.login()). Each call blocks on the network, so it
 * must not run on the main thread; the answer is the server's JSON text.
 */
public interface Ipblogin {
    String loginCloudCertifyServerWithUserAccount(String loginName, String pwd, String deviceId);

    String registerCloudCertifyAccount(String loginName, String pwd, String otp, String deviceId);

    String resetCloudCertifyPassword(String loginName, String pwd, String uid, String deviceId, String otp);

    String requestGraphicVerifyCode();

    String requestOTPforRegisterByCode(String loginName, String code, String codeId);

    String requestOTPforPasswordReset(String loginName, String code, String codeId, String deviceId);

    void setCustomCertifyPage(Class tempClass);
}

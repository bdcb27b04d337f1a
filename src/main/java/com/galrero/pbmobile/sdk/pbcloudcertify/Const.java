/*
 * Package-private string keys used by the cloud certification client. Some are API names appended
 * to the server base URL; others are form field names sent in request bodies. For example, login
 * is posted to, loginName and pwd become key=value pairs, and OS carries the value android.
 */
package com.galrero.pbmobile.sdk.pbcloudcertify;

interface Const {
    String POBO_NUMBER      = "poboNumber";
    String ORG_NUMBER       = "orgNumber";
    String LOGIN_NAME       = "loginName";
    String LOGIN_TYPE       = "loginType";
    String TOKEN            = "token";
    String UID              = "uid";


    String PWD            =     "pwd";
    String DEVICE_ID      =     "deviceId";

    //           post:/login
    String LOGIN = "login";


    //           post:/checkRegister
    String CHECK_REGISTER  =  "checkRegister";
    /**
     * Also sent by changePwd along with the uid.
     */
    String OTP             =  "OTP";

    //           post:/changePwd
    String CHANGE_PWD =       "changePwd";

    //           post:/changePwdByOld
    String CHANGE_PWD_BY_OLD = "changePwdByOld";
    String PWD_OLD         = "pwdOld";
    String PWD_NEW         = "pwdNew";

    //           post:/getOtpByCode
    String GET_OTP_BY_CODE = "getOtpByCode";
    String CODE            = "code";
    String CODE_ID         = "codeId";

    //           post:/registerByCode
    String REGISTER_BY_CODE = "registerByCode";

    String OS        =     "OS";
    String ANDROID = "android";
    String VERSION = "version";

    String DATA            = "data";
}

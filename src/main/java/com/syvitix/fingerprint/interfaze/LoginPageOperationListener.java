package com.syvitix.fingerprint.interfaze;

/**
 * 登录页面操作回调
 */
public interface LoginPageOperationListener {

    /**
     * 切换到其他页面
     */
    void changePage(int position);

    /**
     * 结束当前页面
     */
    void onFinish();
}

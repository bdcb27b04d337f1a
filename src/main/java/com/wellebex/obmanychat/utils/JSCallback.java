package com.wellebex.obmanychat.utils;

/**
 * js函数回调接口.
 *
 */

public interface JSCallback {

    /**
     * 函数回调.
     * @param result 函数回调参数
     */
    void invokeAndKeepAlive(Object result);

}

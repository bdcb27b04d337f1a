/*
 * Maps each five-digit error code string to its message. The static block fills the map once, when
 * the class is first loaded.
 */
package com.wellebex.JSAPI;

import java.util.HashMap;
import java.util.Map;

/** Error codes of the JS API and their messages. */
public class JSErrors {
    public static final Map<String, String> ERROR_MAP = new HashMap<>();

    static {
        ERROR_MAP.put("10001", "缺少必要的参数");
        ERROR_MAP.put("10002", "参数格式不正确");
        ERROR_MAP.put("10003", "用户取消操作");
        ERROR_MAP.put("10004", "API内部错误");
        ERROR_MAP.put("10005", "没有权限");
        ERROR_MAP.put("10006", "API不存在");
    }
}

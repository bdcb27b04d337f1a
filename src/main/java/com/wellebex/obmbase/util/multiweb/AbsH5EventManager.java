package com.wellebex.obmbase.util.multiweb;

import com.wellebex.obmbase.callback.IOBMPluginCallback;

import org.json.JSONObject;

/**
 * 抽象类   定义了H5EventManager 相关实现的方法
 */
public abstract class AbsH5EventManager {
    /* 打开新的H5窗口 */
    public abstract void openH5InCurrView(JSONObject arguments, IOBMPluginCallback callback);

    /* 关闭H5窗口 */
    public abstract void closeWin(IOBMPluginCallback callback, JSONObject msg);

    /* 注册模块间API接口 */
    public abstract void registerModuleApi(JSONObject params, IOBMPluginCallback callback);

    /* 调用注册的模块API接口 */
    public abstract void handleModuleApi(JSONObject params, IOBMPluginCallback callback);

    /* 获取参数 */
    public abstract JSONObject getParams(String viewName);

    /* 清除使用的缓存内存 */
    public abstract void clearData(Object attachListener);
}

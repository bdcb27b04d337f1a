/*
 * A single shared instance forwards every window and module-API call to one installed
 * AbsH5EventManager, and ties that installation to an owner object. setEventManager installs a
 * delegate only while none is set, so the first owner keeps it until exit is called with the same
 * object. Until a delegate is installed, forwarded calls do nothing or return null. clearData and
 * exit compare the given object by reference with the stored owner, so only the installer can
 * clear or uninstall.
 */
package com.wellebex.obmbase.util.multiweb;

import com.wellebex.obmbase.callback.IOBMPluginCallback;

import org.json.JSONObject;

/**
 * H5EventManager对外使用的事件处理类
 * 此类作为一个单例类、将调用转发给实际设置的事件处理类
 */
public class H5EventManager extends AbsH5EventManager {
    private static final String TAG = "H5EventManager";
    /**
     * 专门用来存储生命周期中有效的变量
     */
    private Object attachObject;
    private AbsH5EventManager eventManagerReal;
    /**
     * Created eagerly; getInstance returns this one object on every call.
     */
    private static H5EventManager manager = new H5EventManager();

    private H5EventManager() {

    }

    /**
     * Returns false and keeps the current delegate and owner when one is already installed.
     */
    public boolean setEventManager(AbsH5EventManager eventManagerReal, Object attachObject) {
        if (this.eventManagerReal == null) {
            this.eventManagerReal = eventManagerReal;
            this.attachObject = attachObject;
            return true;
        }
        return false;
    }

    public static H5EventManager getInstance() {
        return manager;
    }

    @Override
    public void closeWin(IOBMPluginCallback callback, JSONObject msg) {
        if (eventManagerReal == null) {
            return;
        }
        eventManagerReal.closeWin(callback, msg);
    }

    @Override
    public void openH5InCurrView(JSONObject params, IOBMPluginCallback callback) {
        if (eventManagerReal == null) {
            return;
        }
        eventManagerReal.openH5InCurrView(params, callback);
    }

    @Override
    public void handleModuleApi(JSONObject params, IOBMPluginCallback callback) {
        if (eventManagerReal == null) {
            return;
        }
        eventManagerReal.handleModuleApi(params, callback);
    }

    @Override
    public JSONObject getParams(String viewName) {
        if (eventManagerReal == null) {
            return null;
        }
        return eventManagerReal.getParams(viewName);
    }

    @Override
    public void registerModuleApi(JSONObject params, IOBMPluginCallback callback) {
        if (eventManagerReal == null) {
            return;
        }
        eventManagerReal.registerModuleApi(params, callback);
    }

    /**
     * 清除缓存数据
     */
    @Override
    public void clearData(Object attachObject) {
        // Reference check: only the object given to setEventManager may clear the delegate's maps.
        if (attachObject != this.attachObject) {
            return;
        }
        eventManagerReal.clearData(attachObject);
    }

    public void exit(Object attachObject) {
        if (attachObject != this.attachObject) {
            return;
        }
        // Maps are cleared before the owner and delegate are dropped. After this, setEventManager
        // accepts a new delegate.
        clearData(attachObject);
        this.attachObject = null;
        this.eventManagerReal = null;
    }
}

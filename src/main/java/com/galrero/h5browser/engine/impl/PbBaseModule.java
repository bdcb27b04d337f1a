package com.galrero.h5browser.engine.impl;

import android.os.Handler;

import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;

/**
 *
 * <p>
 * Engine 模块基类
 */

abstract class PbBaseModule<T> {
    protected PbEngine engine; //根引擎
    private final PbConfManager permissionFilter; //权限管理

    //************************ getter **********************
    String getCurrentUrl(){
        return engine.getCurrentUrl();
    }

    /**
     * @param engine 引擎
     */
    PbBaseModule(PbEngine engine) {
        this.engine = engine;
        permissionFilter = PbConfManager.getInstance();
    }

    /**
     * 是否有权限
     *
     * @return true/false
     */
    boolean hasPermission() {
        // The check uses the engine's URL at the moment of the call, so the engine's URL must
        // already be set for the page being served.
        return permissionFilter.queryPermission(engine.getCurrentUrl(), getCurrentModuleEnum());
    }


    /**
     * 获取当前模块
     *
     * @return 当前模块枚举
     */
    protected abstract PbMODULE_NAME getCurrentModuleEnum();


    /**
     * 获取接收方类型
     * @return 接收方类型
     */
    public int getmReceiver() {
        // This is read live from the engine, so a later setOwnerAndReceiver is seen here.
        return engine.mReceiver;
    }

    /**
     * 获取所有方类型
     * @return 所有方类型
     */
    public int getmOwner() {
        return engine.mOwner;
    }

    /**
     * 获取自身Handler
     * @return 自身handler
     */
    protected Handler getHandler(){
        return engine.mHandler;
    }

}

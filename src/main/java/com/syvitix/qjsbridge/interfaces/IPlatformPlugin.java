/*
 * Contract for a named plugin that lists the actions it handles, tells whether it accepts a given
 * action, and executes it on a bus message.
 */
package com.syvitix.qjsbridge.interfaces;

import com.syvitix.eventbus.TdxBusEventMsg;

import java.util.ArrayList;

public interface IPlatformPlugin {

    /**
     * 插件名称 名称需要唯一
     */
    public String getPluginName();

    /**
     * 获取插件支持的指令
     */
    public ArrayList<String> getActions();

    public boolean canProcessAction(String action);

    public TdxBusEventMsg execute(String action, TdxBusEventMsg msg);
}

/*
 * Contract for a registry of platform plugins: register them, list them, look one up by name, and
 * dispatch an action to one.
 */
package com.syvitix.qjsbridge.interfaces;

import com.syvitix.eventbus.TdxBusEventMsg;

import java.util.ArrayList;

/**
 * 插件管理模块
 */
public interface IPlatformPluginManage {

    public boolean registerTdxPlugin(IPlatformPlugin plugin);

    public ArrayList<IPlatformPlugin> getAllPlugin();

    public IPlatformPlugin getPluginByName(String pluginName);

    public TdxBusEventMsg exec(String pluginName, String action, TdxBusEventMsg msg);
}

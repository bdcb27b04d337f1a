/*
 * Keeps platform plugins in a map keyed by plugin name and dispatches actions to them. A plugin is
 * registered only if it is non-null and has a non-empty name. The first plugin registered under a
 * name stays, and later ones with that name are ignored. exec picks a plugin by name or, when the
 * name is empty, by asking each plugin whether it can process the action. getInstance returns the
 * interface type and creates the single instance on its first call.
 */
package com.syvitix.qjsbridge.utils;

import android.text.TextUtils;

import com.syvitix.eventbus.TdxBusEventMsg;
import com.syvitix.qjsbridge.interfaces.IPlatformPlugin;
import com.syvitix.qjsbridge.interfaces.IPlatformPluginManage;

import java.util.ArrayList;
import java.util.HashMap;

public class TdxPlatformPluginUtil implements IPlatformPluginManage {

    public static TdxPlatformPluginUtil instance = null;

    public static IPlatformPluginManage getInstance() {
        if (instance == null) {
            instance = new TdxPlatformPluginUtil();
        }
        return instance;
    }

    /**
     * Because this is a HashMap, getAllPlugin and exec go through plugins in hash order, not
     * registration order.
     */
    private HashMap<String, IPlatformPlugin> pluginMap = new HashMap<>();

    private TdxPlatformPluginUtil() {

    }

    @Override
    public boolean registerTdxPlugin(IPlatformPlugin plugin) {
        // A null plugin or one with an empty name is refused with false.
        if (null == plugin) {
            return false;
        }

        if (TextUtils.isEmpty(plugin.getPluginName())) {
            return false;
        }

        // A duplicate name keeps the first plugin but still returns true. For example, registering
        // A and then B under "x" leaves getPluginByName("x") returning A.
        if (!pluginMap.containsKey(plugin.getPluginName())) {
            pluginMap.put(plugin.getPluginName(), plugin);
        }

        return true;
    }

    @Override
    public ArrayList<IPlatformPlugin> getAllPlugin() {
        // Returns a new list on each call, holding the map's values.
        ArrayList<IPlatformPlugin> plugins = new ArrayList<>();
        if (pluginMap.isEmpty()) {
            return plugins;
        }
        for (IPlatformPlugin plugin : pluginMap.values()) {
            plugins.add(plugin);
        }
        return plugins;
    }

    @Override
    public IPlatformPlugin getPluginByName(String pluginName) {

        // An empty map or an unknown name both give null.
        if (pluginMap.isEmpty()) {
            return null;
        }
        if (!pluginMap.containsKey(pluginName)) {
            return null;
        }

        return pluginMap.get(pluginName);
    }

    @Override
    public TdxBusEventMsg exec(String pluginName, String action, TdxBusEventMsg msg) {

        // An empty plugin name dispatches to the first plugin accepting the action; a non-empty
        // name dispatches to that registered plugin, or returns null if none is registered.
        if (TextUtils.isEmpty(pluginName)) {
            // When several plugins accept the same action, hash order decides which one runs.
            for (IPlatformPlugin plugin : pluginMap.values()) {
                if (plugin.canProcessAction(action)) {
                    return plugin.execute(action, msg);
                }
            }
        } else {
            IPlatformPlugin plugin = getPluginByName(pluginName);
            if (plugin != null) {
                return plugin.execute(action, msg);
            }
        }

        // Null also comes back when a named plugin returns null; QjsInvokeUtils turns this into an
        // empty message.
        return null;
    }
}

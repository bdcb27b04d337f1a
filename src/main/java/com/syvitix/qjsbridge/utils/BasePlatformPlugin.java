/*
 * Base for plugins that map each action name to an ITdxPluginFunction handler. Subclasses register
 * handlers with regActions, and the IPlatformPlugin methods answer from that map; subclasses still
 * supply getPluginName.
 */
package com.syvitix.qjsbridge.utils;

import com.syvitix.eventbus.TdxBusEventMsg;
import com.syvitix.qjsbridge.interfaces.IPlatformPlugin;
import com.syvitix.qjsbridge.interfaces.ITdxPluginFunction;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BasePlatformPlugin implements IPlatformPlugin {

    private HashMap<String, ITdxPluginFunction> actions = new HashMap<>();

    protected void regActions(String action, ITdxPluginFunction plugin) {
        // Registering the same action again replaces the earlier handler.
        actions.put(action, plugin);
    }

    @Override
    public ArrayList<String> getActions() {
        // Builds a new list on every call, in HashMap order rather than registration order.
        ArrayList<String> allActions = new ArrayList<>();

        if (actions.isEmpty()) {
            return allActions;
        }

        for (String cAction : actions.keySet()) {
            allActions.add(cAction);
        }

        return allActions;
    }

    @Override
    public boolean canProcessAction(String action) {

        if (actions.isEmpty()) {
            return false;
        }

        if (actions.containsKey(action)) {
            return true;
        }
        return false;
    }

    @Override
    public TdxBusEventMsg execute(String action, TdxBusEventMsg msg) {
        if (!actions.containsKey(action)) {
            // An unregistered action gives null, and TdxPlatformPluginUtil.exec returns that null
            // unchanged.
            return null;
        }

        return actions.get(action).exec(action, msg);
    }
}

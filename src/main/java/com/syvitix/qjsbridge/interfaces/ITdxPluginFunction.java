/*
 * Handler for one action: takes the action name and request message and returns the reply.
 */
package com.syvitix.qjsbridge.interfaces;

import com.syvitix.eventbus.TdxBusEventMsg;

public interface ITdxPluginFunction {

    public TdxBusEventMsg exec(String action, TdxBusEventMsg msg);
}

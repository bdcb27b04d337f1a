/*
 * Passes event-bus messages across the native/QuickJS boundary as raw message pointers.
 * invokeByQjsEngine is the entry point for the engine: it dispatches the message to a registered
 * plugin and returns a pointer to the reply. invokeQjs and invokeCore go the other way through
 * _invokeEBMsg, and they differ only in its last argument, 0 or 1. A zero handle from that call
 * becomes an "exceptionAns" message.
 */
package com.syvitix.qjsbridge;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.eventbus.TDXEventBus;
import com.syvitix.eventbus.TdxBusEventMsg;
import com.syvitix.qjsbridge.utils.TdxPlatformPluginUtil;

public class QjsInvokeUtils
{

    public static QjsInvokeUtils instance=null;
    public static QjsInvokeUtils getInstance()
    {
        if(instance==null)
        {
            instance=new QjsInvokeUtils();
        }
        return instance;
    }

    private QjsInvokeUtils() {}

   public long invokeByQjsEngine(String action,long msgPtr)
   {
        // An empty action returns pointer 0 instead of a message.
        if(TextUtils.isEmpty(action))
        {
            return 0;
        }
        // The empty plugin name makes the plugin manager pick a plugin that accepts the action.
        TdxBusEventMsg msg=TdxPlatformPluginUtil.getInstance().exec("",action, new TdxBusEventMsg(msgPtr));
        if(msg!=null)
        {
            return msg.getPtr();
        }
        else {
            // When no plugin handles the action, the caller still gets a pointer to a new, empty
            // message rather than 0.
            return TDXEventBus.getInstance().createEventMsg().getPtr();
        }
    }

    public TdxBusEventMsg invokeQjs(String action, TdxBusEventMsg msg) {
        long funcHandPtr = tdxAppFuncs.getInstance().GetTdxAndroidCore()._invokeEBMsg(action,msg.getPtr(),0);
        // A zero handle is treated as failure and replaced by an "exceptionAns" message.
        if (funcHandPtr == 0) {
            return TDXEventBus.getInstance().createEventMsg("exceptionAns");
        } else {
            return new TdxBusEventMsg(funcHandPtr);
        }
    }

    public TdxBusEventMsg invokeCore(String action, TdxBusEventMsg msg) {
        long funcHandPtr = tdxAppFuncs.getInstance().GetTdxAndroidCore()._invokeEBMsg(action,msg.getPtr(),1);
        if (funcHandPtr == 0) {
            return TDXEventBus.getInstance().createEventMsg("exceptionAns");
        } else {
            return new TdxBusEventMsg(funcHandPtr);
        }
    }
}

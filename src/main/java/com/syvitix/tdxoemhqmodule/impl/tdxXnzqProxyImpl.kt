/*
 * Answers its version key with 1. On CopyFileFinish it lets the parent do its work first, then
 * maps three bottom tool names to one button class. Only the bottom-tool module key gets its own
 * class name; every other key goes to the parent.
 */
package com.syvitix.tdxoemhqmodule.impl

import android.content.Context
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolManage
import com.syvitix.tdxoemhqmodule.xnview.ZdyToolXnTradeBtn

/**
 * Quote proxy of broker 49: its version mark, its stock page's bottom tool (with its "more" grid)
 * and its buy/sell/cancel buttons.
 */
class tdxXnzqProxyImpl : tdxProxyImpl() {

    override fun tdxQsProxy(
        context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any
    ): Int {
        when (key) {
            "OEMKEY_XNZQ_VERSION" -> return 1
            "CopyFileFinish" -> {
                // Unlike the version key, this path keeps the parent's return value and passes it
                // back after the three registrations.
                val ret = super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
                // The buy, sell and cancel tool names all share the one button class registered
                // here.
                tdxZdyFrameToolManage.RegisterToolsClassInfo("BOTTOM_BUY", ZdyToolXnTradeBtn::class.java)
                tdxZdyFrameToolManage.RegisterToolsClassInfo("BOTTOM_SELL", ZdyToolXnTradeBtn::class.java)
                tdxZdyFrameToolManage.RegisterToolsClassInfo("BOTTOM_CANCEL", ZdyToolXnTradeBtn::class.java)
                return ret
            }
        }
        return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
    }

    override fun tdxQsProxyModuleActions(
        context: Context?, szKey: String, szParam: String?, objParam: Any?,
        oemResultTemp: OemResultTemp<*>?, listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any
    ): String {
        if (szKey == "OEMKEY_HQBOTTOMTOOL") {
            return "com.syvitix.tdxoemhqmodule.xnview.tdxXnHqBottomTool"
        }
        return super.tdxQsProxyModuleActions(context, szKey, szParam, objParam, oemResultTemp, listener, *obj)
    }
}

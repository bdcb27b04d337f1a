/*
 * Extends the generic quote proxy by answering three keys itself and passing every other key to
 * the parent unchanged. The version key is answered with 1 without calling the parent. The
 * bottom-bar module key gets a class name chosen by whether the current skin's animation folder
 * exists.
 */
package com.syvitix.tdxoemhqmodule.impl

import android.content.Context
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolManage
import com.syvitix.tdxoemhqmodule.xcview.XcToolZsxs
import com.syvitix.tdxoemhqmodule.xcview.tdxXcZdyListViewClickProcess
import java.io.File

/**
 * Quote proxy of broker 39: its version mark, its index-display tool and list clicks, and its
 * bottom bar (the animated one when the skin has its animations, else the plain one).
 */
class tdxXczqProxyImpl : tdxProxyImpl() {

    override fun tdxQsProxy(
        context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any
    ): Int {
        when (key) {
            "OEMKEY_XC_VERSION" -> return 1
            "CopyFileFinish" -> {
                // On CopyFileFinish the parent's handling runs first and its return value is
                // dropped; this key always answers 0 after the index tool class is registered.
                super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
                tdxZdyFrameToolManage.RegisterToolsClassInfo("ToolZsxs", XcToolZsxs::class.java)
                // Replaces the app-wide list click handler. The handler is built with the context
                // passed to this call, which the parameter type allows to be null.
                tdxAppFuncs.getInstance().SetItemInfoClickProcess(tdxXcZdyListViewClickProcess(context))
                return 0
            }
        }
        return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
    }

    override fun tdxQsProxyModuleActions(
        context: Context?, szKey: String, szParam: String?, objParam: Any?,
        oemResultTemp: OemResultTemp<*>?, listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any
    ): String {
        if (szKey == "OEMKEY_UIPHONE_BOTTOMBAR") {
            // The folder comes from the user data path and the current skin flag: path "/data/u"
            // with flag 2 gives "/data/u/skin/respic_2/allmode/phone". If the folder is missing,
            // or a plain file sits at that path, the non-animated bar is chosen.
            val animationPath = tdxAppFuncs.getInstance().GetUserDataPath() + "/skin/respic_" +
                    tdxAppFuncs.getInstance().GetSkinFlag() + "/allmode/phone"
            return if (File(animationPath).isDirectory) "com.syvitix.tdxoemhqmodule.xcview.tdxOemBottomLottieBar"
            else "com.syvitix.tdxoemhqmodule.toolbar.tdxOemBottomBar"
        }
        return super.tdxQsProxyModuleActions(context, szKey, szParam, objParam, oemResultTemp, listener, *obj)
    }
}

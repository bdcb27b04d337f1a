/*
 * Extends the base proxy with a few extra keys and passes every other key to it. tdxModuleInit
 * reads a configured module name, and scroll notifications from tdxQsProxy are later sent to that
 * module, so init must run first. tdxQsProxyModuleActions returns this module's bottom-tool class,
 * puts the ZB_SHARE item title into the result holder, starts a registration action whose success
 * opens the ZB_SHARE page, and relays two events. A return of "#ProcessED#" means the key was
 * consumed here.
 */
package com.syvitix.tdxoemhqmodule.impl

import android.content.Context
import android.text.TextUtils
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.FrameCfg.tdxFrameCfgV3
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import org.json.JSONObject

class tdxHbzqProxyImpl : tdxProxyImpl() {
    /**
     * Set only in tdxModuleInit, so it stays blank if a notification arrives before init.
     */
    private var strModuleName = ""
    override fun tdxModuleInit(context: Context?) {
        super.tdxModuleInit(context)
        // The lookup has a "" default, so a missing config entry leaves the target module name
        // blank.
        strModuleName = tdxAppFuncs.getInstance().GetQsCfgStringFrame("OEMTDXMSGDGGUIDEVIEWCHG", "")
    }

    override fun tdxModuleExit(context: Context?) {
        super.tdxModuleExit(context)
    }

    override fun tdxQsProxy(
        context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any
    ): Int {
        // A return of 1 marks the key as handled here; unmatched keys reach the base, whose
        // tdxQsProxy always returns 0.
        when (key) {
            "OEMKEY_HBZQ_VERSION" -> return 1
			"ENTERGG_NOTIFY" -> {
            	// A null holder or a null resultJson makes hqScrollNotity do nothing, but 1 is
            	// still returned.
            	hqScrollNotity(oemResultTemp?.resultJson)
            	return 1
			}

        }

        // The arguments are spread back into the base call
        return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
    }

    override fun tdxQsProxyModuleActions(
        context: Context?, szKey: String, szParam: String?, objParam: Any?, oemResultTemp: OemResultTemp<*>?,
        listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any
    ): String {
        // Keys matched here never reach the base; the bottom-tool key replaces the base's class
        // name with this module's own.
        when (szKey) {
            "OEMKEY_HQBOTTOMTOOL" -> return "com.syvitix.tdxoemhqmodule.hbview.tdxHbHqBottomTool"
            "OEMKEY_ZDY_ZBPT" -> {
                // The answer goes back through oemResultTemp.resultString, not through the
                // returned string.
                zdyHbZb(oemResultTemp)
                return "#ProcessED#"
            }

            "OEMKEY_ZDYZBPT_SCYZVIEW" -> {
                zdyHbZbYzView()
                return "#ProcessED#"
            }

            "OEMKEY_HB_SETZXGFZ" -> {
                // szParam is rebroadcast unchanged as a "tdxSetZxgFz" notification.
                tdxAppFuncs.getAppCoreInInstance().SendSubscribeNotification("tdxSetZxgFz", szParam)
                return "#ProcessED#"
            }

            "tdxGGPKClick" -> {
                tdxAppFuncs.getInstance().SetModuleActionsEx("tdxGGPKClick", szParam, null, null)
                return "#ProcessED#"
            }

        }

        return super.tdxQsProxyModuleActions(
            context, szKey, szParam, objParam,
            oemResultTemp, listener, *obj
        )
    }

    /**
     * Only an operation type of exactly "1" in the action result opens the ZB_SHARE page; any
     * other result does nothing.
     */
    private fun zdyHbZbYzView() {
        tdxAppFuncs.getInstance().SetModuleActionsEx(
            tdxAppFuncs.getInstance().getMainActivity(),
            "ZDYFIRSTREGACTION", "", null, object : tdxModuleInterface.tdxActionResultListener {
                override fun actionResult(
                    strOperType: String?,
                    strMsg: String?,
                    strParam: String?,
                    objParam: Any?
                ) {
                    if (!TextUtils.isEmpty(strOperType) && strOperType == "1") {
                        GoToZbShareWeb()
                    }
                }
            })
    }

    fun GoToZbShareWeb() {
        // Opens the configured ZB_SHARE item through the normal list-item click path, as a tap on
        // that item would.
        val clickProcess = tdxZdyListViewClickProcess(tdxAppFuncs.getInstance().mainActivity)
        val zdyItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("ZB_SHARE")
        clickProcess.onClickZdyListItem(zdyItemInfo, null)
    }

    private fun zdyHbZb(oemResultTemp: OemResultTemp<*>?) {
        val zdyItemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("ZB_SHARE")
        // Uses fixed fallback text when the configuration has no ZB_SHARE item.
        val szRet = if (zdyItemInfo != null) zdyItemInfo.mstrTitle else "指标平台"
        // A null holder skips the block, so the title is dropped without error.
        oemResultTemp?.run {
            resultString = szRet
        }
    }

    override fun QueryModuleInterface(): Any? {
        return super.QueryModuleInterface()
    }

    /**
     * Sends the JSON as text with the "SENDMSGDGGUIDEVIEWCHG_HB" action to the module named in
     * strModuleName.
     */
    private fun hqScrollNotity(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            tdxAppFuncs.getInstance().SetModuleActions(
                strModuleName,
                "SENDMSGDGGUIDEVIEWCHG_HB", jsonObject.toString(), null
            )
        }
    }
}

/*
 * Base trade proxy whose defaults report that nothing was handled. tdxQsProxy returns 0 and
 * QueryModuleInterface returns null. tdxQsProxyModuleActions reads szParam as a JSON object for
 * two keys and passes the fields, with missing ones as empty strings, to the open hooks
 * tdxQueryModuleInfo or tdxSetModuleWebCall. A null from a hook, a null szParam or any other key
 * yields "#NoProcess#". Subclasses override the hooks or the dispatcher and call super for keys
 * they do not handle.
 */
package com.syvitix.tdxoemjymodule.impl

import android.content.Context
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import org.json.JSONException
import org.json.JSONObject

/**
 * 交易模块oem实现模板
 */
open class tdxJyProxyImpl : ITdxQsProxy {
    override fun tdxModuleInit(context: Context?) {

    }

    override fun tdxModuleExit(context: Context?) {

    }

    override fun tdxQsProxy(context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any?): Int {
        var rtnCode = 0
        return rtnCode
    }

    override fun tdxQsProxyModuleActions(context: Context?, szKey: String, szParam: String?, objParam: Any?, oemResultTemp: OemResultTemp<*>?, listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any?): String? {
        // The default reply when no branch below sets a result.
        var tdxFuncResult = "#NoProcess#"
        when (szKey) {
            "OEMKEY_TDXSETMODULE_QUERYINFO" -> if (szParam != null) {
                // A malformed szParam throws JSONException out of this method instead of returning
                // "#NoProcess#".
                val jsonObject = JSONObject(szParam)
                val tdxFuncName = jsonObject.optString("tdxFuncName", "")
                val tdxFuncParam = jsonObject.optString("tdxFuncParam", "")
                val tempResult = tdxQueryModuleInfo(context, tdxFuncName, tdxFuncParam, objParam)
                tdxFuncResult = tempResult ?: "#NoProcess#"
            }
            "TDXSETMODULE_WEBCALL" -> if (szParam != null) {
                val jsonObject = JSONObject(szParam)
                val tdxFuncName = jsonObject.optString("tdxFuncName", "")
                val tdxFuncParam = jsonObject.optString("tdxFuncParam", "")
                val tdxCallBack = jsonObject.optString("tdxCallBack", "")
                val tdxPageID = jsonObject.optString("tdxPageID", "")
                // When oemResultTemp and its resultObj are both non-null, resultObj must be a
                // tdxModeuleWebCallListener for the cast to succeed. Otherwise an empty listener
                // is used, so the hook always receives a non-null listener.
                val modeuleWebCallListener: tdxModuleInterface.tdxModeuleWebCallListener = when {
                    oemResultTemp != null -> {
                        (oemResultTemp.resultObj
                                ?: object : tdxModuleInterface.tdxModeuleWebCallListener {
                                    override fun onCallBackListener(s: String?, s1: String?, s2: String?, i: Int, s3: String?, s4: String?) {

                                    }
                                }) as tdxModuleInterface.tdxModeuleWebCallListener
                    }
                    else -> object : tdxModuleInterface.tdxModeuleWebCallListener {
                        override fun onCallBackListener(s: String?, s1: String?, s2: String?, i: Int, s3: String?, s4: String?) {
                        }
                    }
                }
                val tempResult = tdxSetModuleWebCall(context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, modeuleWebCallListener)
                tdxFuncResult = tempResult ?: "#NoProcess#"
            }
        }
        return tdxFuncResult
    }

    @Throws(JSONException::class)
    open fun tdxSetModuleWebCall(context: Context?, tdxFuncName: String, tdxFuncParam: String,
                                 tdxCallBack: String, tdxPageID: String, l: tdxModuleInterface.tdxModeuleWebCallListener): String? {
        // Returns the same marker the dispatcher uses for unhandled keys, so callers see no
        // difference unless a subclass overrides this.
        return "#NoProcess#"
    }

    open fun tdxQueryModuleInfo(context: Context?, szKey: String?, szParam: String?, objParam: Any?): String? {
        // Like the web call hook, the default reports the query as not processed.
        return "#NoProcess#"
    }

    override fun QueryModuleInterface(): Any? {
        return null
    }
}

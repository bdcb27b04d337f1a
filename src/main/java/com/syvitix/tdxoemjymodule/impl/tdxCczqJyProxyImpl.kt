/*
 * Adds two keys to the base proxy dispatcher and otherwise forwards everything. "CopyFileFinish"
 * sets the password check's maximum length and returns 1. "OEMKEY_CCZQ_VERSION" returns 1 with no
 * side effect. Every other key returns whatever the base tdxQsProxy returns, which is 0 in
 * tdxJyProxyImpl. Init, exit, the web call hook and the interface query only defer to the base.
 */
package com.syvitix.tdxoemjymodule.impl

import android.content.Context
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.passwordcheck.PasswordCheckConfig
import com.syvitix.tdxOemInterface.OemResultTemp
import org.json.JSONException

class tdxCczqJyProxyImpl : tdxJyProxyImpl() {
    override fun tdxModuleInit(context: Context?) {
        super.tdxModuleInit(context)
    }
    override fun tdxModuleExit(context: Context?) {
        super.tdxModuleExit(context)
    }
    override fun tdxQsProxy(context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any?): Int {
        // Only the else branch assigns this; the two handled keys return directly.
        var iRet = 0
        when (key) {
            "CopyFileFinish" -> {
                // MAX_LENGTH holds a string, so 8 is converted to "8"; it is set on the class, not
                // on an instance, so the value outlives this call.
                PasswordCheckConfig.MAX_LENGTH = 8.toString()
                return 1
            }
            "OEMKEY_CCZQ_VERSION" -> return 1
            else -> iRet = super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
        }
        return iRet
    }

    @Throws(JSONException::class)
    override fun tdxSetModuleWebCall(context: Context?, tdxFuncName: String, tdxFuncParam: String, tdxCallBack: String, tdxPageID: String, l: tdxModuleInterface.tdxModeuleWebCallListener): String? {
        return super.tdxSetModuleWebCall(context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, l)
    }

    override fun QueryModuleInterface(): Any? {
        return super.QueryModuleInterface()
    }
}

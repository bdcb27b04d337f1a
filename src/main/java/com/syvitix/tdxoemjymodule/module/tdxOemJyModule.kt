/*
 * Picks one proxy implementation at init time and then forwards every module call to it.
 * `tdxModuleInit` resolves an id from up to three sources, creates the matching proxy in
 * `initJyProxy`, registers it with `tdxAppFuncs` and runs its init. The query, action and web-call
 * entry points pack their arguments into a JSON string, wrap any listener in an `OemResultTemp`,
 * and call `tdxQsProxyModuleActions`. `tdxModuleInit` must run first: until then, or if no proxy
 * matched, every entry point returns "#NoProcess#" without doing anything.
 */
package com.syvitix.tdxoemjymodule.module

import android.content.Context
import com.syvitix.AndroidCore.ITdxAppCoreInterface
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.Control.IRegWebInterface
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxoemjymodule.impl.tdxCczqJyProxyImpl
import com.syvitix.tdxoemjymodule.impl.tdxHbzqJyProxyImpl
import com.syvitix.tdxoemjymodule.impl.tdxMszqJyProxyImpl
import com.syvitix.tdxoemjymodule.impl.tdxXczqJyProxyImpl
import com.syvitix.tdxoemjymodule.impl.tdxXnzqJyProxyImpl
import org.json.JSONObject

class tdxOemJyModule : tdxModuleInterface, IRegWebInterface {
    var mContext: Context? = null
    /**
     * Set only by `initJyProxy`, and stays null when the resolved id matches no case there.
     */
    var mITdxQsJyProxy: ITdxQsProxy? = null
    var mTdxAppCoreIn: ITdxAppCoreInterface? = null

    override fun tdxModuleInit(theAppCoreIn: ITdxAppCoreInterface?, context: Context?) {
        mContext = context
        mTdxAppCoreIn = theAppCoreIn
        //注册业务组件交互接口
        this.initJyProxy()
        if (mITdxQsJyProxy != null)
            mITdxQsJyProxy!!.tdxModuleInit(context)
    }

    override fun tdxModuleExit(context: Context?) {
        if (mITdxQsJyProxy != null)
            mITdxQsJyProxy!!.tdxModuleExit(context)
    }

    override fun onSendOper(strCallBack: String?, strOperType: String?, strParam: String?) {}

    override fun tdxQueryModuleInfo(
        context: Context?,
        szKey: String?,
        szParam: String?,
        objParam: Any?
    ): String? {
        // The key and parameter are sent as one JSON string under a fixed action key, not under
        // `szKey` itself.
        val paramJson = JSONObject()
        paramJson.put("tdxFuncName", szKey)
        paramJson.put("tdxFuncParam", szParam)
        var result: String? = null
        //进行交易模块处理
        if (mITdxQsJyProxy != null)
            result = mITdxQsJyProxy!!.tdxQsProxyModuleActions(context, "OEMKEY_TDXSETMODULE_QUERYINFO", paramJson.toString(), objParam, null, null)
        // A missing proxy and a null reply from the proxy both give "#NoProcess#".
        return if (result != null) result else "#NoProcess#"
    }

    override fun tdxSetModuleActions(
        context: Context?,
        szKey: String?,
        szParam: String?,
        objParam: Any?,
        objStatus: tdxModuleInterface.tdxActionResultListener?
    ): String? {
        var result: String? = "#NoProcess#"
        // "CopyFileFinish" goes through `tdxQsProxy` with no parameters, and its outcome is
        // ignored, so this branch always returns "#NoProcess#".
        if (szKey == "CopyFileFinish") {
            if (mITdxQsJyProxy != null)
                mITdxQsJyProxy!!.tdxQsProxy(context, szKey, null, null)
        } else {
            // The status listener travels to the proxy inside `resultObj`, so the proxy can report
            // back asynchronously.
            val tempResult = OemResultTemp<Any>()
            tempResult.resultObj = objStatus
            //进行交易模块处理
            if (mITdxQsJyProxy != null) result = mITdxQsJyProxy!!.tdxQsProxyModuleActions(
                context,
                szKey,
                szParam,
                objParam,
                tempResult,
                null
            )
        }
        // The proxy may answer null, which is mapped to the same marker as having no proxy.
        if (result == null) result = "#NoProcess#"

        return result
    }

    //injs事件交互
    override fun tdxSetModuleWebCall(
        context: Context?,
        tdxFuncName: String?,
        tdxFuncParam: String?,
        tdxCallBack: String?,
        tdxPageID: String?,
        listener: tdxModuleInterface.tdxModeuleWebCallListener?
    ): String? {
        // All four web-call arguments are merged into one JSON string; `null` arguments are stored
        // as absent keys by `JSONObject.put`.
        val paramJson = JSONObject()
        paramJson.put("tdxFuncName", tdxFuncName)
        paramJson.put("tdxFuncParam", tdxFuncParam)
        paramJson.put("tdxCallBack", tdxCallBack)
        paramJson.put("tdxPageID", tdxPageID)
        var result : String? = null
        val tempResult = OemResultTemp<Any>()
        tempResult.resultObj = listener
        //进行交易模块处理
        if (mITdxQsJyProxy != null) result = mITdxQsJyProxy!!.tdxQsProxyModuleActions(
            context,
            "TDXSETMODULE_WEBCALL",
            paramJson.toString(),
            null,
            tempResult,
            null
        )

        if (result == null) result = "#NoProcess#"

        return result
    }

    //--------------------支持业务组件交互-----------------
    private fun initJyProxy() {
        // The id is resolved as follows: if the current id is 999, the config value "QSID" is used
        // (default 0); if that is 0 or 999, the UI config id is used. For example, 999 then 0
        // falls through to `getUIConfigQsid`.
        var theQsid: Int = tdxAppFuncs.getInstance().GetCurQsID()
        // 999 时改取配置中的券商号，仍无效则取界面配置的券商号
        if (theQsid == 999) {
            theQsid = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0)
        }

        if (theQsid == 999 || theQsid == 0) {
            theQsid = tdxAppFuncs.getInstance().getUIConfigQsid()
        }

        // Only these five ids create a proxy; any other value leaves the field null.
        when (theQsid) {
            34 -> mITdxQsJyProxy = tdxHbzqJyProxyImpl()
            39 -> mITdxQsJyProxy = tdxXczqJyProxyImpl()
            57 -> mITdxQsJyProxy = tdxMszqJyProxyImpl()
            123 -> mITdxQsJyProxy = tdxCczqJyProxyImpl()
            49 -> mITdxQsJyProxy = tdxXnzqJyProxyImpl()
        }
        // The proxy is registered even when it is null, and a toast follows in that case.
        tdxAppFuncs.getInstance().setTdxQsJyProxyInterface(mITdxQsJyProxy)
        if (mITdxQsJyProxy == null) {
            tdxAppFuncs.getInstance().ToastTsInTop("初始化失败.")
        }
    }

    override fun GetRegWebType(): Int {
        return 2
    }

    override fun QueryModuleInterface(): Any? {
        return null
    }
}

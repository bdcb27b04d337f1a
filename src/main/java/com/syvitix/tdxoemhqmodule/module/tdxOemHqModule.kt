/*
 * Acts as a module entry point that forwards queries and web calls to a single broker proxy, which
 * is chosen once during init. tdxModuleInit must run first: it stores the context and core
 * interface, picks the proxy by QS id, registers it with tdxAppFuncs and then initializes it.
 * Queries and web calls are packed into a JSON object with tdxFuncName and tdxFuncParam keys and
 * passed to tdxQsProxyModuleActions under a fixed action key. When there is no proxy, or the proxy
 * returns null, these methods answer "#NoProcess#".
 */
package com.syvitix.tdxoemhqmodule.module

import android.content.Context

import com.syvitix.AndroidCore.ITdxAppCoreInterface
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.Control.IRegWebInterface
import com.syvitix.tdxJyFramingModule.V3WeexJyViewBase
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxoemhqmodule.impl.tdxHbzqProxyImpl
import com.syvitix.tdxoemhqmodule.impl.tdxMszqProxyImpl
import com.syvitix.tdxoemhqmodule.impl.tdxXczqProxyImpl
import com.syvitix.tdxoemhqmodule.impl.tdxXnzqProxyImpl

import org.json.JSONObject

public class tdxOemHqModule : tdxModuleInterface, IRegWebInterface {
    private var mTdxAppCoreIn: ITdxAppCoreInterface? = null
    private var mContext: Context? = null
    private var mITdxQsProxy: ITdxQsProxy? = null

    override fun onSendOper(strCallBack: String?, strOperType: String?, strParam: String?) {
    }

    override fun GetRegWebType(): Int {
        return 2
    }

    override fun tdxModuleInit(theAppCoreIn: ITdxAppCoreInterface?, context: Context?) {
        mContext = context
        mTdxAppCoreIn = theAppCoreIn
        initHqProxy()
        // The ?. call skips proxy initialization when no id matched in initHqProxy.
        mITdxQsProxy?.tdxModuleInit(context)
    }

    override fun tdxModuleExit(context: Context?) {
        mITdxQsProxy?.tdxModuleExit(context)
    }

    override fun tdxQueryModuleInfo(
        context: Context?,
        szKey: String?,
        szParam: String?,
        objParam: Any?
    ): String {
        val jsObj = JSONObject()
        jsObj.put("tdxFuncName", szKey)
        jsObj.put("tdxFuncParam", szParam)
        // objParam is passed through as given, and the last two arguments stay null for queries.
        val result = mITdxQsProxy?.tdxQsProxyModuleActions(
            context, "OEMKEY_TDXSETMODULE_QUERYINFO",
            jsObj.toString(), objParam, null, null
        )
        return result ?: "#NoProcess#"
    }

    override fun tdxSetModuleActions(
        context: Context?,
        szKey: String?,
        szParam: String?,
        objParam: Any?,
        listener: tdxModuleInterface.tdxActionResultListener?
    ): String {
        return when (szKey) {
            "CopyFileFinish" -> {
                mITdxQsProxy?.tdxQsProxy(
                    context,
                    "CopyFileFinish",
                    szParam,
                    null
                )
                "#NoProcess#"
            }
            else -> "#NoProcess#"
        }
    }

    override fun tdxSetModuleWebCall(
        context: Context?,
        tdxFuncName: String?,
        tdxFuncParam: String?,
        tdxCallBack: String?,
        tdxPageID: String?,
        webCallListener: tdxModuleInterface.tdxModeuleWebCallListener?
    ): String {
        val jsObj = JSONObject()
        jsObj.put("tdxFuncName", tdxFuncName)
        jsObj.put("tdxFuncParam", tdxFuncParam)
        jsObj.put("tdxCallBack", tdxCallBack)
        jsObj.put("tdxPageID", tdxPageID)

        // The listener travels inside resultTemp as resultObj, so the proxy receives it alongside
        // the JSON request.
        val resultTemp = OemResultTemp<Any>()
        resultTemp.resultObj = webCallListener

        val result = mITdxQsProxy?.tdxQsProxyModuleActions(
            context, "TDXSETMODULE_WEBCALL",
            jsObj.toString(), null, resultTemp, null
        )
        return result ?: "#NoProcess#"
    }

    override fun QueryModuleInterface(): Any? {
        return null
    }

    // Picks the broker-specific proxy from the configured QS id.
    private fun initHqProxy() {
        // The id comes from three sources tried in order: the current QS id, then the QSID frame
        // setting (default 0) if that was 999, then the UI config if the value is still 999 or 0.
        // For example, a current id of 999 with QSID 57 selects tdxMszqProxyImpl.
        var qsId = tdxAppFuncs.getInstance().GetCurQsID()
        if (qsId == 999) {
            qsId = tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0)
        }

        if (qsId == 999 || qsId == 0) {
            qsId = tdxAppFuncs.getInstance().getUIConfigQsid()
        }

        // Any id other than 34, 39, 49 or 57 leaves the proxy null.
        mITdxQsProxy = when (qsId) {
            34 -> tdxHbzqProxyImpl()
            39 -> tdxXczqProxyImpl()
            49 -> tdxXnzqProxyImpl()
            57 -> tdxMszqProxyImpl()
            else -> null
        }
        // The proxy is registered even when it is null, so tdxAppFuncs always holds the result of
        // the latest init.
        tdxAppFuncs.getInstance().setTdxQsHqProxyInterface(mITdxQsProxy)

        if (mITdxQsProxy == null) {
            tdxAppFuncs.getInstance().ToastTsInTop("初始化失败.")
        }
    }

    private var mV3WeexJyViewBase: V3WeexJyViewBase? = null
    /**
     * The view is created only on the first call and uses the stored mContext, so tdxModuleInit
     * must already have set it.
     */
    private fun initV3WeexJyViewBase() {
        if (mV3WeexJyViewBase == null) {
            mV3WeexJyViewBase = V3WeexJyViewBase(mContext)
            mV3WeexJyViewBase?.InitView(tdxAppFuncs.getInstance().GetHandler(), mContext)
        }
    }
}

/*
 * Implements the shared handling of OEM proxy keys and web bridge calls that the module subclasses
 * fall back to. tdxModuleInit creates the preferences wrapper that tdxQueryModuleInfo reads and
 * writes. It also subscribes this object to "unionNotificationName", and those messages come back
 * through onSendOper. tdxQsProxyModuleActions parses JSON parameters and routes them to the open
 * hooks tdxSetModuleWebCall and tdxQueryModuleInfo, which subclasses may override. Web call
 * results reach the caller later through a listener, while the returned string only says whether
 * the key was handled ("#ProcessED#") or not ("#NoProcess#").
 */
package com.syvitix.tdxoemhqmodule.impl

import android.content.Context
import android.text.TextUtils
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.Control.IRegWebInterface
import com.syvitix.Control.tdxWebViewCtroller
import com.syvitix.tdxJyInfo.tdxUserRecored
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxUtil.BlowfishUtil
import com.syvitix.AndroidCore.tdxJsonJx
import com.syvitix.tdxUtil.tdxSharedReferences
import com.syvitix.tdxoemhqmodule.javaControlV2.tdxOemZdyListViewClickProcess
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/*
 * Base QS proxy: handles the shared OEM keys and web calls; subclasses add their own keys.
 */
open class tdxProxyImpl : ITdxQsProxy, IRegWebInterface {
    /**
     * Created on the first "UseReplaceIDRules" query and reused by later queries.
     */
    private var mTdxUserRecord: tdxUserRecored? = null
    /**
     * Null until tdxModuleInit runs; the info query checks for null, so before init it neither
     * reads nor stores the flag.
     */
    private var mTdxSharedReferences: tdxSharedReferences? = null
    override fun tdxModuleInit(context: Context?) {
        mTdxSharedReferences = tdxSharedReferences(context)
        // Messages published under "unionNotificationName" are delivered to onSendOper.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "unionNotificationName", "")
    }

    override fun tdxModuleExit(context: Context?) {}
    override fun tdxQsProxy(
            context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any
    ): Int {
        // On "CopyFileFinish" the global item-click handler is replaced with this module's
        // process, bound to the given context.
        when (key) {
            "CopyFileFinish" ->          //复制文件完成
// 设置新的自定义条目点击事件
                tdxAppFuncs.getInstance().SetItemInfoClickProcess(tdxOemZdyListViewClickProcess(context))
        }
        // Returns 0 for every key, including the one it acts on.
        return 0
    }

    override fun tdxQsProxyModuleActions(
        context: Context?, szKey: String, szParam: String?, objParam: Any?, oemResultTemp: OemResultTemp<*>?,
        listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any
    ): String {
        when (szKey) {
            "OEMKEY_HQBOTTOMTOOL" -> return "com.syvitix.tdxoemhqmodule.tdxZdyOemFrameTool.tdxZdyOemHqBottomTool"
            "TDXSETMODULE_WEBCALL" -> {
                // A null parameter is reported as unhandled and is not parsed.
                if (null == szParam) return "#NoProcess#"
                val jsonRoot = JSONObject(szParam)
                // Missing fields default to "". An empty function name matches no case in
                // tdxSetModuleWebCall, so the result is "#NoProcess#".
                val tdxFuncName = jsonRoot.optString("tdxFuncName", "")
                val tdxFuncParam = jsonRoot.optString("tdxFuncParam", "")
                val tdxCallBack = jsonRoot.optString("tdxCallBack", "")
                val tdxPageID = jsonRoot.optString("tdxPageID", "")
                var l: tdxModuleInterface.tdxModeuleWebCallListener? = null
                // The caller may pass its web-call listener in resultObj; the cast expects exactly
                // that listener type.
                if (null != oemResultTemp && null != oemResultTemp.resultObj) {
                    l = oemResultTemp.resultObj as tdxModuleInterface.tdxModeuleWebCallListener
                }
                if (l == null) {
                    // Without a listener from the caller, a no-op one is used so later code can
                    // call it unconditionally; results are then discarded.
                    l = tdxModuleInterface.tdxModeuleWebCallListener { _, _, _, _, _, _ -> }
                }
                // A null answer from an override is mapped to "#NoProcess#".
                return tdxSetModuleWebCall(
                    context, tdxFuncName, tdxFuncParam,
                    tdxCallBack, tdxPageID, l
                ) ?: "#NoProcess#"
            }

            "OEMKEY_TDXSETMODULE_QUERYINFO" -> {                   //tdxSetModule.QueryInfo 查询扩展信息
                if (null == szParam) return "#NoProcess#"
                val root = JSONObject(szParam)
                val szFuncName = root.optString("tdxFuncName", "")
                val szFuncParam = root.optString("tdxFuncParam", "")
                // Like the web call, a null answer from an override becomes "#NoProcess#".
                var ret = tdxQueryModuleInfo(context, szFuncName, szFuncParam, objParam)
                if (null == ret) ret = "#NoProcess#"
                return ret
            }

            "KEY_REPORT_BUGLY" -> return "#ProcessED#"
        }
        return "#NoProcess#"
    }

    /**
     * Open hook. The base handles only "JACLOAuth", answering "#ProcessED#" at once while the real
     * outcome arrives later through l.
     */
    open fun tdxSetModuleWebCall(
        context: Context?, tdxFuncName: String,
        tdxFuncParam: String, tdxCallBack: String, tdxPageID: String,
        l: tdxModuleInterface.tdxModeuleWebCallListener
    ): String? {
        when (tdxFuncName) {
            "JACLOAuth" -> {
                JACLOAuth(
                    context, tdxFuncName,
                    tdxFuncParam, tdxCallBack, tdxPageID, l
                )
                return "#ProcessED#"
            }
        }
        return "#NoProcess#"
    }

    /**
     * Open hook. It answers only "UseReplaceIDRules" with the parameter "TRADEUSERInfo", returning
     * "0" or "1"; every other input gives "#NoProcess#".
     */
    open fun tdxQueryModuleInfo(
        context: Context?, szKey: String?, szParam: String?,
        objParam: Any?
    ): String? {
        when (szKey) {
            "UseReplaceIDRules" ->       //是否启用标识替换规则(设置使用账号标识替换规则)
                if (!TextUtils.isEmpty(szParam) && "TRADEUSERInfo" == szParam) {
                    var strUserInfo: String? = null
                    if (null != mTdxSharedReferences) strUserInfo = mTdxSharedReferences!!.getStringValue("TRADEUSERInfo")
                    // A stored "0" returns at once, without touching the user records.
                    if (!TextUtils.isEmpty(strUserInfo) && "0" == strUserInfo) return strUserInfo
                    if (null == mTdxUserRecord) {
                        mTdxUserRecord = tdxUserRecored()
                    }
                    // Records are loaded from storage only while the in-memory list is empty, so
                    // repeated queries reuse the loaded list.
                    if (null != mTdxUserRecord!!.GetUserRecoredList() && mTdxUserRecord!!.GetUserRecoredList().size <= 0) {
                        mTdxUserRecord!!.LoadTdxUserRecored()
                    }
                    val users: ArrayList<tdxUserRecored.UserInfo> = mTdxUserRecord!!.GetUserRecoredList()
                    // Example: with two saved users the first query stores "0" and returns "0",
                    // and later queries stop at the stored-flag check. With no users it returns
                    // "1" and stores nothing, so the next query loads the records again.
                    if (null != users && users.size > 0) {
                        if (null != mTdxSharedReferences) {
                            mTdxSharedReferences!!.putValue("TRADEUSERInfo", "0")
                        }
                    } else {
                        return "1"
                    }
                    return "0"
                }
        }
        return "#NoProcess#"
    }

    /**
     * Validates the Token, sends the OAuth request, and reports through l. On success the code is
     * 0 with a token/phone JSON; otherwise the code is -1 with a message.
     */
    private fun JACLOAuth(
        context: Context?, tdxFuncName: String,
        tdxFuncParam: String, tdxCallBack: String, tdxPageID: String,
        l: tdxModuleInterface.tdxModeuleWebCallListener
    ) {
        try {
            val jsonParam = JSONObject(tdxFuncParam)
            val szToken = jsonParam.optString("Token") //必填
            // An empty or missing token reports -1 at once, and no request is sent.
            if (TextUtils.isEmpty(szToken)) { //token必须入参
// 参数错误
                l.onCallBackListener(
                    tdxPageID, tdxFuncName, tdxCallBack, -1,
                    "token必须入参", null
                )
                return
            }
            val json = JSONObject()
            json.put("code", szToken)
            json.put("accountType", "340") //固定值
            json.put("refer", "1")
            json.put("platform", "1")
            val jsonParamSession = JSONObject()
            // These session options go to tdxSendData as its separate parameter string, apart from
            // the request body.
            jsonParamSession.put("SendSession", "FWSession")
            jsonParamSession.put("FwIXFlag", "1")
            val szParamSession = jsonParamSession.toString()
            tdxAppFuncs.getInstance().tdxSendData(
                tdxFuncName, "JACL.OAuth", json.toString(),
                szParamSession, object : tdxWebViewCtroller.tdxSendCallBackListener {
                    override fun onRecData(
                        funcName: String?,
                        actionId: String?, state: Int, result: String?
                    ) {
                        // Replies are matched by function name; a reply for a different function
                        // is ignored and l is not called.
                        if (!TextUtils.equals(tdxFuncName, funcName)) {
                            return
                        }
                        // A non-zero transport state forwards the raw result text as a -1 error.
                        if (state != 0) {
// 返回异常
                            l.onCallBackListener(
                                tdxPageID, tdxFuncName, tdxCallBack, -1,
                                result, null
                            )
                        } else {
                            val t2eeResult = tdxJsonJx.ProecessT2EEResult(result)
                            // A reply that cannot be parsed reports -1 with fixed error text.
                            if (null == t2eeResult) {
                                l.onCallBackListener(
                                    tdxPageID, tdxFuncName, tdxCallBack, -1, "返回异常",
                                    null
                                )
                                return
                            }
                            when (t2eeResult.mErrorCode) {
                                0 -> {
            // 返回成功
                                    val token = t2eeResult.GetReturnItem("token")
            // 对敏感数据进行解密
                                    var phone = t2eeResult.GetReturnItem("phone")
                                    // The phone is decrypted only when it carries
                                    // BlowfishUtil.PREFIX; otherwise it is passed on as received.
                                    if (!TextUtils.isEmpty(phone) && phone.startsWith(
                                            BlowfishUtil.PREFIX
                                        )
                                    ) {
                                        phone = BlowfishUtil.decrypt(
                                            BlowfishUtil.PREFIX,
                                            BlowfishUtil.BLOWFISH_KEY,
                                            phone,
                                            BlowfishUtil.BLOWFISH_SALT
                                        )
                                    }
                                    val resultJson = JSONObject()
                                    // A failed put is only logged, and the JSON built so far is
                                    // still sent with code 0.
                                    try {
                                        resultJson.put("token", token)
                                        resultJson.put("phone", phone)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    val dataType = "RESULT" //直接返回json类型
                                    l.onCallBackListener(
                                        tdxPageID, tdxFuncName, tdxCallBack, 0,
                                        resultJson.toString(), dataType
                                    )
                                }

                                else -> {
                                    // A non-zero error code with no error text reports a
                                    // generic error text.
                                    if (null != t2eeResult.mErrorInfo && t2eeResult.mErrorInfo.length > 0) {
                                        l.onCallBackListener(
                                            tdxPageID, tdxFuncName, tdxCallBack, -1,
                                            t2eeResult.mErrorInfo, null
                                        )
                                    } else {
                                        l.onCallBackListener(
                                            tdxPageID, tdxFuncName, tdxCallBack, -1,
                                            "返回异常", null
                                        )
                                    }
                                }

                            }
                        }
                    }
                }
        )
        } catch (e: JSONException) {
            // A malformed tdxFuncParam is logged and reported to the listener as a -1 error.
            e.printStackTrace()
            l.onCallBackListener(
                tdxPageID, tdxFuncName, tdxCallBack, -1,
                "参数错误", null
            )
        }
    }

    override fun onSendOper(strCallBack: String?, strOperType: String?, strParam: String?) {
        // Only "unionNotificationName" messages with the big-font MessageId are acted on; all
        // others are ignored.
        if (strOperType == null) return
        if (strOperType == "unionNotificationName") {
            val json = JSONObject(strParam)
            val messageId = json.optString("MessageId")
            if (messageId != null) {
                if (messageId == "Global.noti_TdxUserZxgSet_isShowBigFont") {
                    val isShowBigFont = json.optBoolean("isShowBigFont")
                    val jsonData = JSONObject()
                    // Example: isShowBigFont true gives {"ZXGSIZESWITCH":3}. False, or a missing
                    // flag since optBoolean defaults to false, gives 4. The result is rebroadcast
                    // as "TDXMSG_ZXGCHANGEBIG".
                    jsonData.put("ZXGSIZESWITCH", if (isShowBigFont) 3 else 4)
                    tdxAppFuncs.getInstance()
                        .SendSubscribeNotification("TDXMSG_ZXGCHANGEBIG", jsonData.toString())
                }
            }
        }
    }

    override fun GetRegWebType(): Int {
        return 2
    }

    override fun QueryModuleInterface(): Any? {
        // The base exposes no extra module interface, and subclasses here inherit this null.
        return null
    }
}

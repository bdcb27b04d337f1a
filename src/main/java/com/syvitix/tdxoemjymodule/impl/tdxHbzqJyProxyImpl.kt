/*
 * Adds a silent trade login to the base proxy. tdxModuleInit registers the silent login view
 * class. tdxQsProxyModuleActions answers "OEMKEY_HB_LOGINJYSILENCE" with "#ProcessED#" at once and
 * delivers the outcome later through the listener. A map shared by two synchronized methods
 * records when each login key started, so the same key is refused for 30 seconds. The
 * existing-session path and the login callback both clear the key.
 */
package com.syvitix.tdxoemjymodule.impl

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.syvitix.AndroidCore.UIViewManage
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.jyViewV2.tdxV2JyUtil
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxoemjymodule.hbjyview.V2HbJyLoginSilence
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class tdxHbzqJyProxyImpl : tdxJyProxyImpl() {
    private val mInLoginingSessionMap = HashMap<String, Long>()

    override fun tdxModuleInit(context: Context?) {
        super.tdxModuleInit(context)
        //静默登录视图ID
        UIViewManage.RegisterClass(1376452608, V2HbJyLoginSilence::class.java)
    }

    override fun tdxModuleExit(context: Context?) {
        super.tdxModuleExit(context)
    }
    override fun tdxQsProxy(context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any?): Int {
        return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
    }

    override fun tdxQsProxyModuleActions(context: Context?, szKey: String, szParam: String?, objParam: Any?, oemResultTemp: OemResultTemp<*>?, listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any?): String? {
        var tdxFuncResult: String?
        when (szKey) {
            "OEMKEY_HB_LOGINJYSILENCE" -> {
                tdxHbLoginJySilence(szParam, oemResultTemp, listener)
                tdxFuncResult = "#ProcessED#"
            }
            else -> tdxFuncResult = super.tdxQsProxyModuleActions(context, szKey, szParam, objParam, oemResultTemp, listener,*obj)
        }
        return tdxFuncResult
    }

    override fun QueryModuleInterface(): Any? {
        return super.QueryModuleInterface()
    }

    private fun tdxHbLoginJySilence(szParam: String?, oemResultTemp: OemResultTemp<*>?, listener: ITdxQsProxy.ITdxQsProxyResultListener?) {
        try {
            // A JSONException from parsing is caught at the end of this method and only printed,
            // so the listener is never called for malformed input.
            val jsonObject = JSONObject(szParam)
            val szUserName = jsonObject.optString("yhxxdlzh")
            val iLoginType = jsonObject.optInt("yhxxdlfs")
            val activity = tdxAppFuncs.getInstance().mainActivity
            // The guard key joins account, yhxxdllx, the literal "34" and the login type; for
            // example user "abc", yhxxdllx 1 and type 0 give "abc_1_34_0". This differs from
            // szSession below, which uses qsid and yybid.
            val szIsInLoginSession = (szUserName + "_"
                    + jsonObject.optInt("yhxxdllx") + "_"
                    + "34" + "_"
                    + iLoginType.toString())
            Log.e("tdxLogin", "调用登录==前置拦截111==  szIsInLoginSession:" + szIsInLoginSession
                    + "========listener:" + listener)
            // If blocked, the listener gets code "-1" and a tip. A non-empty
            // JYLOGINNETWORKERRORTIP config replaces the default text that names the account.
            if (IsInLoginning(szIsInLoginSession)) {
                var szTips = String.format("账号(%s)正在登录 请稍后再尝试登陆", szUserName)
                Log.e("tdxLogin", "调用登录==前置拦截22222==  " +
                        "szIsInLoginSession:" + szIsInLoginSession
                        + "========listener:" + listener + "========tips:" + szTips)
                val showTip = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JYLOGINNETWORKERRORTIP", "")
                if (!TextUtils.isEmpty(showTip)) {
                    szTips = showTip
                }
                if (listener != null) {
                    listener.qsProxyResultListener("-1", szTips, "", null)
                }
                return
            }
            // SetInitOnclikcFlag(false) is called before InitView, which gets the app handler and
            // the main activity.
            val loginView = V2HbJyLoginSilence(activity)
            loginView.SetInitOnclikcFlag(false)
            loginView.InitView(tdxAppFuncs.getInstance().GetHandler(), activity)
            // The broker info comes from the current Qs ID and the login type; its mQsid and
            // mYybid feed both the bundle and the session name.
            val qsInfo = tdxV2JyUtil.GetTdxV2QsInfoByQsId(loginView,
                    iLoginType, tdxAppFuncs.getInstance().GetCurQsID())
            val result = Bundle()
            result.putString("yhxxdlzh", szUserName)
            result.putString("yhxxdlmm", jsonObject.optString("yhxxdlmm", ""))
            // The key is only added when the value is above 0; otherwise the bundle has no
            // useguomiflag at all.
            if (jsonObject.optInt("useguomiflag", 0) > 0) {
                result.putBoolean("useguomiflag", true)
            }
            result.putInt("yhxxdlfs", iLoginType)
            result.putInt("yhxxqsid", qsInfo.mQsid)
            result.putInt("yhxxyybid", qsInfo.mYybid)
            result.putInt("yhxxdllx", jsonObject.optInt("yhxxdllx"))
            result.putInt("hbAutoLoginFlag", jsonObject.optInt("hbAutoLoginFlag"))
            result.putInt("UseDefaultPin", jsonObject.optInt("UseDefaultPin"))
            result.putInt("GuomiConnTimeOut", jsonObject.optInt("GuomiConnTimeOut"))
            result.putBoolean("useSilenceLogin", true)
            loginView.setBundleData(result)
            // For example user "abc", qsid 12, yybid 3 and type 0 give "abc_12_3_0".
            val szSession = (szUserName + "_" + qsInfo.mQsid + "_" + qsInfo.mYybid + "_"
                    + iLoginType.toString())
            val value = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyzjzhbysession", szSession)
            // If a session already exists, it becomes current and is reported as success without a
            // new login. The in-progress flag is cleared on this path too, so the same key may
            // retry at once.
            if (value.isNotEmpty()) {
                tdxAppFuncs.getInstance().SetModuleActions("CurZhInfo", szSession, this@tdxHbzqJyProxyImpl)
                val keyArray = JSONArray()
                val valueArray = JSONArray()
                keyArray.put("yhxxdlzh")
                keyArray.put("yhxxdlfs")
                keyArray.put("SessionName")
                valueArray.put(szUserName)
                valueArray.put(iLoginType)
                valueArray.put(szSession)
                // Values and keys go to the listener as two parallel JSON array strings in the
                // order account, login type, session name.
                if (listener != null) listener.qsProxyResultListener("0", valueArray.toString(), keyArray.toString(), null)
                loginView.ExitView()
                RemoveLoginingFlag(szIsInLoginSession)
                return
            }
            // Registered before LoginJy is called, so the outcome of that call has a listener to
            // go to.
            loginView.SettdxLoginSilenceResultListener { view, nErrFlag, szErrMsg ->
                Log.e("tdxLogin", "调用登录==LoginJy回调==  szSession:" + szSession + "=====nErrFlag:" + nErrFlag
                        + "=====szErrMsg:" + szErrMsg
                        + "======listener:" + listener)
                when (nErrFlag) {
                    // Each key of the returned JSON becomes one entry of parallel arrays, with
                    // values read through getString; for example {"a":1} gives values ["1"] and
                    // keys ["a"]. If the JSON does not parse, the listener is not called, but the
                    // view still exits and the flag is cleared below.
                    0 ->                                 //登录成功时 szErrMsg 为返回的JSON字符串
                        try {
                            val jsonOk = JSONObject(szErrMsg)
                            val tempkeys = jsonOk.keys()
                            val keyArray = JSONArray()
                            val valueArray = JSONArray()
                            while (tempkeys.hasNext()) {
                                val key = tempkeys.next()
                                val value = jsonOk.getString(key)
                                keyArray.put(key)
                                valueArray.put(value)
                            }
                            if (listener != null) listener.qsProxyResultListener("0", valueArray.toString(), keyArray.toString(), null)
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    // These three codes reach the listener as their own number in string form; any
                    // other nonzero code is reported as "-1".
                    570425344, 570425345, 570425346 -> {
                        if (listener != null) listener.qsProxyResultListener(nErrFlag.toString(), szErrMsg, "", null)
                    }
                    else -> {
                        if (listener != null) listener.qsProxyResultListener("-1", szErrMsg, "", null)
                    }
                }
                // When the view is null only the flag is cleared.
                view?.ExitView()
                RemoveLoginingFlag(szIsInLoginSession)
            }
            Log.e("tdxLogin", "调用登录==LoginJy==  szSession:$szSession")
            loginView.LoginJy()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun IsInLoginning(szSessionName: String): Boolean {
        // An empty key counts as already logging in, so the request is refused.
        if (TextUtils.isEmpty(szSessionName)) return true
        if (!mInLoginingSessionMap.containsKey(szSessionName)) {
            mInLoginingSessionMap[szSessionName] = System.currentTimeMillis()
            return false
        }
        // The key was just checked to be present, so this value exists.
        val lastTime = mInLoginingSessionMap[szSessionName] ?: throw NullPointerException()
        val curTime = System.currentTimeMillis()
        // An entry older than 30,000 ms is treated as stale: its time is renewed and the login is
        // allowed. For example, a login started at 0 blocks a retry at 20,000 but lets one through
        // at 31,000.
        return if (curTime - lastTime > 30 * 1000) {
            mInLoginingSessionMap[szSessionName] = curTime
            false
        } else {
            true
        }
    }


    @Synchronized
    private fun RemoveLoginingFlag(szSessionName: String) {
        // An empty key is ignored, matching IsInLoginning, which never stores one.
        if (TextUtils.isEmpty(szSessionName)) return
        mInLoginingSessionMap.remove(szSessionName)
    }
}

/*
 * Extends the base trade proxy for one broker variant. tdxQsProxy answers its version key and, on
 * "CopyFileFinish", registers two view classes under numeric view IDs; every other key goes to the
 * superclass. tdxQsProxyModuleActions sends three action keys to the helper methods below and
 * leaves all other keys to the superclass. The login helper starts trade login and then closes an
 * open sliding menu. The unlock helper publishes a JSON payload under KEY_UNLOCKJY. The Sdx helper
 * passes its check result to a listener carried in oemResultTemp.resultObj.
 */
package com.syvitix.tdxoemjymodule.impl

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.syvitix.AndroidCore.JyFuncManage
import com.syvitix.jyViewV2.tdxV2JyUserInfo
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxoemjymodule.msjyview.V2MsJySdxCtroller
import org.json.JSONException
import org.json.JSONObject

/*
本类为交易代理相关逻辑的处理类
 */
class tdxMszqJyProxyImpl : tdxJyProxyImpl() {
    /**
     * Delegates unchanged to the superclass, as tdxModuleExit below also does.
     */
    override fun tdxModuleInit(context: Context?) {
        super.tdxModuleInit(context)
    }

    override fun tdxModuleExit(context: Context?) {
        super.tdxModuleExit(context)
    }

    override fun tdxQsProxy(
        context: Context?,
        key: String,
        szParam: String?,
        oemResultTemp: com.syvitix.tdxOemInterface.OemResultTemp<*>?,
        vararg obj: Any?
    ): Int {
        // Both matched keys return 1 without calling super, so the superclass never sees them.
        when (key) {
            "OEMKEY_MSZQ_VERSION" -> //版本标识，直接返回已处理
                return 1
            "CopyFileFinish" -> //替换打新查询界面和登录弹框
            {
                // RegisterClass binds each numeric view ID to the given class; the second ID is
                // the same value that JyLoginView puts in its message arg1.
                com.syvitix.AndroidCore.UIViewManage.RegisterClass(1398145024, com.syvitix.tdxoemjymodule.msjyview.tdxMsWebJySearchGgSellView::class.java)
                com.syvitix.AndroidCore.UIViewManage.RegisterClass(1342242816, com.syvitix.tdxoemjymodule.msjyview.tdxMsLoginDialog::class.java)
                return 1
            }
            else -> return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
        }
    }

    override fun tdxQsProxyModuleActions(
        context: Context?,
        szKey: String,
        szParam: String?,
        objParam: Any?,
        oemResultTemp: com.syvitix.tdxOemInterface.OemResultTemp<*>?,
        listener: ITdxQsProxy.ITdxQsProxyResultListener?,
        vararg obj: Any?
    ): String? {
        // Each matched key returns here. A null context or szParam yields "#NoProcess#" without
        // reaching the superclass, so these three keys are never handled by super.
        when (szKey) {
            "ZXG_JYCC_CLICK" -> return if (context == null) "#NoProcess#" else JyLoginView(context)
            "KEY_UNLOCKJY" -> return if (szParam == null) "#NoProcess#" else sendJyUnLockNotify(szParam, oemResultTemp)
            "KEY_ZDY_JYSDX" -> return if (szParam == null) "#NoProcess#" else jySdx(szParam, oemResultTemp)
            else -> {
            }
        }

        // Reached only by keys other than the three above.
        return super.tdxQsProxyModuleActions(context, szKey, szParam, objParam, oemResultTemp, listener, *obj)
    }

    override fun QueryModuleInterface(): Any? {
        return super.QueryModuleInterface()
    }

    /*
   @函数介绍: 跳转到交易登录界面
  */
    fun JyLoginView(context: Context): String {
        val nParam = Bundle()
        val xmlMsg = Message()
        xmlMsg.what = 1342177281
        xmlMsg.arg1 = 1342242816
        // Only nParam reaches the login action below; its third argument is null.
        nParam.putInt("yhxxdlfs", 0)
        nParam.putString("jyloginedaction", "jymenu")//登陆完之后进入交易侧边栏
        JyFuncManage(context).ProcessJyActionEx("TM_LOGINJY", nParam, null)

        //延迟收起已展开的侧边栏
        com.syvitix.AndroidCore.tdxAppFuncs.getInstance().GetHandler().postDelayed(Runnable {
            // Runs on the app handler 15 ms after the login request. The null check covers a root
            // view with no sliding menu, and toggle() is called only while the menu is showing, so
            // a closed menu is never opened.
            if (com.syvitix.AndroidCore.tdxFWRootView.getInstance().GetSlidingMenu() != null) {
                val openJyMenu = com.syvitix.AndroidCore.tdxFWRootView.getInstance().GetSlidingMenu().isMenuShowing
                if (openJyMenu) {
                    com.syvitix.AndroidCore.tdxFWRootView.getInstance().GetSlidingMenu().toggle()
                }
            }
        }, 15)

        // Returned as soon as login is requested, whatever its later outcome.
        return "#ProcessED#"
    }

    /**
     * 解锁发送解锁通知KEY_UNLOCKJY
     */
    fun sendJyUnLockNotify(szParam: String,oemResultTemp: com.syvitix.tdxOemInterface.OemResultTemp<*>?): String {
        // Maps szParam to a callback: "1" gives close, "2" gives OK with SessionName and Dlzh, and
        // "3" gives fail with SessionName. Any other value leaves callback empty, so the payload
        // is just {"callback":""}.
        val object1 = JSONObject()
        try {
            var callback = ""
            var tdxV2JyUserInfo: tdxV2JyUserInfo? = null

            // User info is used only when resultObj is a tdxV2JyUserInfo; otherwise the payload
            // carries no session fields even on OK or fail.
            if (oemResultTemp != null && oemResultTemp.resultObj != null && (oemResultTemp.resultObj is tdxV2JyUserInfo) ) {
                tdxV2JyUserInfo = oemResultTemp!!.resultObj as tdxV2JyUserInfo
            }

            if (TextUtils.equals("1", szParam)) {//解锁页面点击关闭按钮
                callback = "OnTdxTradeUnLockClose"
            } else if (TextUtils.equals("2", szParam)) {//点击解锁按钮
                callback = "OnTdxTradeUnLockOK"
                //解锁成功 添加解锁数据
                if (tdxV2JyUserInfo != null) {
                    object1.put("SessionName", tdxV2JyUserInfo!!.mstrSessionName)
                    object1.put("Dlzh", tdxV2JyUserInfo!!.mstrDlzh)
                }
            } else if (TextUtils.equals("3", szParam)) {//解锁异常
                callback = "OnTdxTradeUnLockFail"
                //解锁失败 添加所属会话
                if (tdxV2JyUserInfo != null) {
                    object1.put("SessionName", tdxV2JyUserInfo!!.mstrSessionName)
                }
            }
            object1.put("callback", callback)

            // Published under the same key that routed this call to the method.
            com.syvitix.AndroidCore.tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_UNLOCKJY", object1.toString())
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

        return "#ProcessED#"
    }

    //发起 Sdx 检查，结果通过 tdxActionResultListener 回传
    fun jySdx(szParam: String,oemResultTemp: com.syvitix.tdxOemInterface.OemResultTemp<*>?): String {
        // The listener is optional; without it the check still runs, but its result is dropped.
        val l: com.syvitix.AndroidCore.tdxModuleInterface.tdxActionResultListener? = if (oemResultTemp != null && oemResultTemp.resultObj != null && oemResultTemp.resultObj is com.syvitix.AndroidCore.tdxModuleInterface.tdxActionResultListener) {
            oemResultTemp.resultObj as com.syvitix.AndroidCore.tdxModuleInterface.tdxActionResultListener
        } else {
            null
        }
        val appFuncs = com.syvitix.AndroidCore.tdxAppFuncs.getInstance()
        // The controller is built on the main activity, not on a caller-supplied context.
        val context = appFuncs.getMainActivity() as Context
        val simpleJySdxCtroller = V2MsJySdxCtroller(context)
        simpleJySdxCtroller.SetTdxSdxCheckUpListener(object : com.syvitix.JyViewV3.V2JySdxCtroller.OnTdxSdxCheckUpListener {

            override fun OnTdxSdxCheckUp(nrt: String?, msgID: Int, data: String?) {
                if (l != null) {
                    // msgID is passed as a string in the first argument, followed by nrt and data,
                    // with null last.
                    l.actionResult("" + msgID.toString(), nrt, data, null)
                }

            }
        })
        // Sends the request with an empty first argument and szParam, then returns before the
        // listener fires.
        simpleJySdxCtroller.ReqSdx198("", szParam)
        return "#ProcessED#"
    }
}

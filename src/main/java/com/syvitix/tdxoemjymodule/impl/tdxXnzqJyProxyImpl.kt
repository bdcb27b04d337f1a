/*
 * Extends the base trade proxy for another broker variant. It answers its version key and, on
 * "CopyFileFinish", registers two view classes under numeric view IDs, leaving all other keys to
 * the superclass. Module actions handle a position-button click by switching the bottom tab to
 * "Trade" in SDK mode 3. A trade-info query gets a subtitle built from the current trade user: a
 * fixed prefix plus the protected login account, or the current trade type name when there is no
 * user.
 */
package com.syvitix.tdxoemjymodule.impl

import android.content.Context
import com.syvitix.jyViewV2.tdxV2JyUserInfo
import com.syvitix.tdxOemInterface.ITdxQsProxy
import org.json.JSONException
import org.json.JSONObject

/*
本类为交易代理相关逻辑的处理类
 */
class tdxXnzqJyProxyImpl : tdxJyProxyImpl() {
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
        // Both matched keys return 1 and stop here; every other key goes to the superclass.
        when (key) {
            "OEMKEY_XNZQ_VERSION" -> //版本标识，直接返回已处理
                return 1
            "CopyFileFinish" -> //替换打新查询界面和登录弹框
            {
                com.syvitix.AndroidCore.UIViewManage.RegisterClass(1398145024, com.syvitix.tdxoemjymodule.xnjyview.tdxXnWebJySearchGgSellView::class.java)
                com.syvitix.AndroidCore.UIViewManage.RegisterClass(1342242816, com.syvitix.tdxoemjymodule.xnjyview.tdxXnLoginDialog::class.java)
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
        // These two keys never reach the superclass, even when toTradeBtm returns "#NoProcess#".
        when (szKey) {
            "ZXG_JYCC_CLICK" -> return toTradeBtm()//持仓按钮点击
            "OEMKEY_TRADEINFO" -> return getJyTopBarSubTitle(context)
            else -> return super.tdxQsProxyModuleActions(context, szKey, szParam, objParam, oemResultTemp, listener, *obj)
        }
    }

    override fun QueryModuleInterface(): Any? {
        return super.QueryModuleInterface()
    }

    //交易持仓
    private fun toTradeBtm(): String {
        // Any SDK mode other than 3 leaves the click unhandled.
        if (com.syvitix.AndroidCore.tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 3) {
            return "#NoProcess#"
        } else {
            // The payload is {"bottomId":"Trade"}; after a JSONException the action is still sent
            // with whatever was put.
            val data = JSONObject()
            try {
                data.put("bottomId", "Trade")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // SWITCHBOTTOM is dispatched with this proxy as the third argument.
            com.syvitix.AndroidCore.tdxAppFuncs.getInstance().SetModuleActions("SWITCHBOTTOM", data.toString(), this)
            return "#ProcessED#"
        }
    }

    /*
  获得当前 交易登录信息
  */
    private fun getJyTopBarSubTitle(thiscontext: Context?): String? {
        // Host types 0, 1 and 4 give the same result, and any other host type returns an empty
        // string. Example: host type 1 with login account A gives three spaces, CR LF, then the
        // protected form of A.
        val UserInfo = com.syvitix.tdxJyInfo.tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo()
        var strTtile = ""
        if (UserInfo != null) {
            if (UserInfo.mHostType == 0) {
                val mResult = "   \r\n"
                strTtile = mResult + getXnJyTopBarSubTitle(thiscontext, UserInfo)
            } else if (UserInfo.mHostType == 1) {
                val mResult = "   \r\n"
                strTtile = mResult + getXnJyTopBarSubTitle(thiscontext, UserInfo)
            } else if (UserInfo.mHostType == 4) {
                val mResult = "   \r\n"
                strTtile = mResult + getXnJyTopBarSubTitle(thiscontext, UserInfo)
            }
        } else {
            // Used only when there is no current user info.
            strTtile = com.syvitix.tdxJyInfo.tdxJyInfo.mTdxJyInfoMan.GetCurJyTypeName()
        }
        return strTtile
    }

    private fun getXnJyTopBarSubTitle(thiscontext: Context?, theUserInfo: tdxV2JyUserInfo): String {
        // thiscontext may be null and is passed as is to getInstance.
        val mResult = com.syvitix.tdxUtil.TradeAccountProtection.getInstance(thiscontext).getProtectedAccount(theUserInfo.mstrDlzh)
        return mResult
    }
}

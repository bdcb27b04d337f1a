/*
 * Parses a JSON push payload and sends the user to the matching message screen, based on the
 * message type and on whether the root view exists. It first reads the top-level fields and
 * unwraps the nested "other" JSON string into an open URL plus a receiver ID and TYPE. It then
 * builds a base intent for an activity loaded by name and reports the click through the root view.
 * Finally it branches. A type "0" message opens a native content page or an H5 action when the
 * root view is present, and otherwise starts the main activity in a new task. Any other type is
 * handed to DealWithDjdl or to the main activity.
 */
package com.syvitix.tdxoemjymodule.msjyview

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.syvitix.AndroidCore.App
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxRecPushMsg
import com.syvitix.Control.tdxWebViewCtroller
import com.syvitix.tdxUtil.tdxKEY
import com.syvitix.tdxUtil.tdxLogOut
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class tdxMsRecPushMsg(context: Context?) : tdxRecPushMsg(context) {
    /**
     * The same key is used when reading the payload, as the intent extra and in the H5 info
     * object, so all three stay on "column".
     */
    private val COLUMN = "column"

    override fun processPushMsg(strPushContent: String?) {
        tdxLogOut.e("zzy", strPushContent)
        try {
            // A null or malformed payload throws JSONException here. The outer catch logs it, and
            // nothing is reported or launched.
            val JsonObject = JSONObject(strPushContent)
            val tdxmsg_msgtitle = JsonObject.optString("title", "")
            val tdxmsg_msgsource = JsonObject.optString("source", "")
            val tdxmsg_msgAbstract = JsonObject.optString("abstract", "")
            val tdxmsg_msgorign = JsonObject.optString("content", "")
            val tdxmsg_msglmbz = JsonObject.optString("column", "")
            // The type defaults to "0", so a payload without a type takes the content-view branch.
            val tdxmsg_msgtype = JsonObject.optString("type", "0")
            val momo = JsonObject.optString("sign", "")
            val category = JsonObject.optString("category", "")
            val keyboarded = JsonObject.optString("keyboarder", "")
            val strother = JsonObject.optString("other", "")
            val othermsg_msgOpen: String
            val othermsg_msgOtherID: String
            val othermsg_msgOtherType: String
            // "other" holds a JSON string nested inside the payload. When it is empty, the open
            // URL, receiver ID and receiver TYPE all stay "".
            if (strother != null && strother.isNotEmpty()) {
                // 解析 other 内部Json字符 (OPEN: Url, receiver: ID, TYPE )
                val objother = JSONObject(strother)
                othermsg_msgOpen = objother.optString("OPEN", "")

                val stringreceiver = objother.optString("receiver", "")
                if (stringreceiver != null && stringreceiver.isNotEmpty()) {
                    // receiver is a further nested JSON string. If it fails to parse, control
                    // jumps to the outer catch and the whole push is dropped.
                    val objreceiver = JSONObject(stringreceiver)
                    othermsg_msgOtherID = objreceiver.optString("ID", "")
                    othermsg_msgOtherType = objreceiver.optString("TYPE", "")
                } else {
                    othermsg_msgOtherID = ""
                    othermsg_msgOtherType = ""
                }
            } else {
                othermsg_msgOpen = ""
                othermsg_msgOtherID = ""
                othermsg_msgOtherType = ""
            }

            var tdxmsg_rawdata = JsonObject.optString("content", "")
            val msgtype = JsonObject.optString("type", "0")
            val msgtitle = JsonObject.optString("title", "")
            val msgAbstract = JsonObject.optString("abstract", "")
            val msglmbz = JsonObject.optString(COLUMN, "")

            // When the class is absent, the exception is only printed and mapclass stays null.
            var mapclass: Class<*>? = null
            try {
                mapclass = Class.forName("com.syvitix.AndroidCore.tdxAuxiliaryActivity")
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

            // This base intent carries the parsed fields and the full raw payload. It is used
            // directly by the native content page and is merged into the background launch intent.
            val intent = Intent(mContext, mapclass)
            intent.putExtra("tdxmsg_msgID", tdxmsg_rawdata)
            intent.putExtra("tdxmsg_msgtype", msgtype)
            intent.putExtra("tdxmsg_msgtitle", tdxmsg_msgtitle)
            intent.putExtra("tdxmsg_msgAbstract", msgAbstract)
            intent.putExtra("tdxmsg_msgOtherID", othermsg_msgOtherID)
            intent.putExtra("tdxmsg_msgOtherType", othermsg_msgOtherType)
            intent.putExtra("tdxmsg_msgOpen", othermsg_msgOpen)
            intent.putExtra("tdxmsg_checkTradeLogin", 0)
            intent.putExtra("tdxmsg_rawdata", strPushContent)
            intent.putExtra("IsResolveData", 1)
            intent.putExtra(COLUMN, msglmbz)

            // This requires the application object to be App, because the cast throws otherwise
            // and no surrounding catch handles ClassCastException.
            val mApp = mContext.applicationContext as App
            try {
                // The click report carries the content value as Messageid and the open URL as url.
                // It is sent only when a root view exists, because the call is null-safe.
                val mResultInfo = JSONObject()
                mResultInfo.put("Messageid", tdxmsg_msgorign)
                mResultInfo.put("button_name", "push")
                mResultInfo.put("url", othermsg_msgOpen)
                tdxAppFuncs.getInstance().GetRootView()
                    ?.SetClientOperInfo("PUSHCLICK", "推送点击", "", tdxKEY.KEY_XWTJ_CLICK, "",
                        mResultInfo.toString())

                if ("0" == msgtype) {

                    // A missing root view leads to the background branch, which starts the main
                    // activity instead of routing inside the running UI.
                    if (tdxAppFuncs.getInstance().GetRootView() != null) {
                        // 前台
                        if (mApp == null) return
                        // The comparison ignores case, so an OPEN value of "null" or "NULL" counts
                        // as absent and opens the native page.
                        if ((TextUtils.isEmpty(othermsg_msgOpen) || othermsg_msgOpen.equals("null",true))) {
                            // 跳转原生内容页面
                            tdxRecPushMsg.toMsgCotentView(mContext, 0, intent)
                        } else {
                            // 跳转H5内容页面
                            try {
                                val mInfo = JSONObject()
                                mInfo.put("tdxmsg_msgtitle", msgtitle)
                                mInfo.put("tdxmsg_msgAbstract", msgAbstract)
                                mInfo.put("tdxmsg_msgOpen", othermsg_msgOpen)
                                mInfo.put(COLUMN, msglmbz)
                                // The H5 page is opened through the "XxzxOpen" module action with
                                // the title, abstract, URL and column as a JSON string.
                                tdxAppFuncs.getInstance().SetModuleActions("XxzxOpen", mInfo.toString(), null)
                                // 标记已读
                                val arraydata = JSONArray()
                                val mdatainfo = JSONObject()
                                try {
                                    mdatainfo.put("msg_id", tdxmsg_msgorign)
                                    mdatainfo.put("read_flag", "1")
                                    arraydata.put(mdatainfo)
                                    // The read flag is sent only when a send-data manager exists,
                                    // and the request ID comes from GenServiceSendID.
                                    if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null)
                                        tdxAppFuncs.getInstance().GetMsgServiceManager().SetReadFlag("R_MSGID_READ_FLAG", arraydata.toString(), GenServiceSendID())
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // The task is brought to the front even if building the read-flag
                                // JSON failed, because that failure is caught by the inner catch.
                                tdxRecPushMsg.moveTaskToFront(mContext)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // 后台
                        val mclass = Class.forName("com.syvitix.Android.TdxAndroidActivity")

                        // FLAG_ACTIVITY_NEW_TASK allows the activity to be started from a context
                        // that is not an activity.
                        val i = Intent(mContext, mclass)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        i.putExtra("tdxmsg_msgID", tdxmsg_rawdata)
                        i.putExtra("msgzx_msgOpen", othermsg_msgOpen)
                        i.putExtra("DjdlType", msgtype)
                        i.putExtra("tdxmsg_msgtitle", msgtitle)
                        i.putExtra("tdxmsg_msgAbstract", msgAbstract)
                        intent.putExtra("tdxmsg_checkTradeLogin", 0)
                        // All extras from the base intent are copied into i, and where a key
                        // matches, the base value replaces the one set above.
                        i.putExtras(intent)
                        mContext.startActivity(i)
                    }
                } else {
                    // For non-zero types without a root view, the main activity is started with
                    // itemid "DYZXTool" and the same message fields.
                    if (tdxAppFuncs.getInstance().GetRootView() == null) {
                        val mclass =
                            Class.forName("com.syvitix.Android.TdxAndroidActivity")

                        val i = Intent(mContext, mclass)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        i.putExtra("itemid", "DYZXTool")
                        i.putExtra("DjdlType", msgtype)
                        i.putExtra("tdxmsg_msgID", tdxmsg_rawdata)
                        i.putExtra("tdxmsg_msgtitle", msgtitle)
                        i.putExtra("msgzx_msgOpen", othermsg_msgOpen)
                        i.putExtra("tdxmsg_msgAbstract", msgAbstract)
                        mContext.startActivity(i)
                    } else {
                        // When a root view exists, the message is handed to DealWithDjdl with its
                        // type, content, title and abstract.
                        tdxRecPushMsg.DealWithDjdl(
                            mContext,
                            msgtype,
                            tdxmsg_rawdata,
                            msgtitle,
                            msgAbstract
                        )
                    }
                }

            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns -1 when no message service manager exists. Otherwise it returns a request ID
     * generated against this instance.
     */
    fun GenServiceSendID(): Int {
        return if(tdxAppFuncs.getInstance().GetMsgServiceManager() == null) -1 else tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this)
    }

    /**
     * Reads err as a nested JSON array and takes the first value of its first inner array as an
     * Int. For example, "[[0]]" opens the content page in mode 1, while "[[-1]]" does not.
     */
    internal inner class ProcessPushMsgTmp(
        private val msg: tdxMsRecPushMsg,
        private val intent: Intent
    ) :
        tdxWebViewCtroller.tdxWebCallListener {

        override fun onCallBackListener(type: String?, field: String?, action: Int, err: String?) {
            // An empty or null err leads to no navigation at all.
            if (!TextUtils.isEmpty(err)) {
                try {
                    val data = JSONArray(err)
                    // If the first element is not an array, getJSONArray throws JSONException,
                    // which leads to the fallback navigation below.
                    val result = data.getJSONArray(0)[0] as Int
                    if (result != -1) {
                        tdxRecPushMsg.toMsgCotentView(msg.mContext, 1, intent)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    tdxRecPushMsg.toMsgCotentView(
                        msg.mContext,
                        1,
                        intent
                    ) // 如果json解析报错，直接跳转内容页面
                }

            }
        }
    }

}

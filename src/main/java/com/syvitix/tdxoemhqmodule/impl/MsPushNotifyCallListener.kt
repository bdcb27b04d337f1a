/*
 * Handles the result of a web call made for a clicked push message. It parses the result as a JSON
 * array of arrays and opens the message content view through the owning tdxMszqProxyImpl, using
 * the stored activity and intent, unless the first number is -1. A JSONException also opens the
 * view, so a result that cannot be parsed still shows the message.
 */
package com.syvitix.tdxoemhqmodule.impl

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.syvitix.Control.tdxWebViewCtroller

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONException

/**
 * 推送消息web回调，结果有效或解析失败时打开消息内容页
 */
internal class MsPushNotifyCallListener(private val outer: tdxMszqProxyImpl, private val szMsgID: String?, private val szMsgOpen: String?, private val szTitle: String?, private val szMsgType: String?, private val mContext: Ref.ObjectRef<Activity>, private val checkTradeLogin: Int, private val szMsgOtherId: Ref.ObjectRef<String>, private val szMsgOtherType: Ref.ObjectRef<String>, private val intent: Intent, private val szMsgTitle: String?, private val szMsgAbstract: String?, private val column: String?, private val szMsgId: String?) : tdxWebViewCtroller.tdxWebCallListener {

    override fun onCallBackListener(szName: String?, szValue: String?, nCode: Int, szResult: String?) {
        // A null or empty result does nothing, so no content view opens.
        if (!TextUtils.isEmpty(szResult)) {
            try {
                val ja = JSONArray(szResult)
                // Expects a shape like [[0, ...]] whose first inner value is an Int: [[0]] gives
                // token 0 and opens the view, and [[-1]] opens nothing.
                val token = ja.getJSONArray(0).get(0) as Int
                if (token != -1) {
                    // taskActivity 1 tells toMsgCotentView not to bring the app task to the front.
                    outer.toMsgCotentView(mContext.element, 1, intent)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                outer.toMsgCotentView(mContext.element, 1, intent)
            }

        }

    }
}

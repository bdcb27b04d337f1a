/*
 * Login dialog that can block a login until an account check passes. When config "CHECKEMPLOYEE"
 * is 1, `ProcessBtnOk` requires the verification code and both fields, then `getEmployee` fetches
 * data once through a module web call and caches it. `checkEmployee` hashes the account field text
 * with `md5` and allows login only when an entry in "accountList" matches both that hash and the
 * host type; otherwise it fires an intercept event and shows a message box. When the config value
 * is not 1, or the data is empty or invalid, login proceeds straight to `onBtnOkClick`.
 */
package com.syvitix.tdxoemjymodule.msjyview

import android.content.Context
import android.text.TextUtils
import com.syvitix.AndroidCore.UIDialogBase
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.DialogViewV2.V2JyLoginDialog
import com.syvitix.javaControl.tdxEditText
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class tdxMsLoginDialog(context: Context?) : V2JyLoginDialog(context) {
    /**
     * Cached reply from the first lookup. It becomes an empty object on empty or unparsable data,
     * so later attempts pass the check without another lookup.
     */
    private var mEmployeeInfo: JSONObject? = null
    // 为 1 时登录前校验从业人员账户
    private var mLoginCheckEmployee: Int = tdxAppFuncs.getInstance().GetQsCfgIntFrame("CHECKEMPLOYEE", 0)

    override fun ProcessBtnOk() {
        // A failed verification-code check stops here, before any account check.
        if( !CheckYzm() )
            return

        if (mLoginCheckEmployee == 1) {
            if (TextUtils.isEmpty(mEditLabelYhm.GetEditText())) {
                tdxAppFuncs.getInstance().ToastTsInTop("请输入账户信息.")
                return
            }

            if (TextUtils.isEmpty(mEditLabelMm.GetEditText())) {
                tdxAppFuncs.getInstance().ToastTsInTop("请输入交易密码.")
                return
            }

            // Both fields must be non-empty before the lookup runs, because the account text is
            // hashed and matched later.
            getEmployee()
        }else{
            mV2JyViewCtroller?.onBtnOkClick()
        }
    }

    private fun getEmployee() {
        // On the first attempt the result arrives asynchronously in the listener below. Later
        // attempts reuse the cached object synchronously.
        if(mEmployeeInfo == null) {
            val json = JSONObject()
            try {
                json.put("method", "mszqGetEmployeeInfo")

                tdxAppFuncs.getInstance().SetModuleWebCall(
                    "mszqCallNative", json.toString(), null,null,
                    object : tdxModuleInterface.tdxModeuleWebCallListener {
                        override fun onCallBackListener(
                            callBackName: String?,
                            operType: String?,
                            tdxFuncName: String?,
                            tdxCallID: Int,
                            tdxResult: String,
                            tdxPageID: String?
                        ) {
                            checkEmployee(tdxResult)
                        }
                    }
                )
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
        }else{
            // An empty cached object serializes to "{}", which has no "switchEnable", so login
            // proceeds.
            checkEmployee(mEmployeeInfo.toString())
        }
    }

    private fun checkEmployee(szEmployee: String) {
        // Empty data is cached as an empty object, and login proceeds.
        if( !TextUtils.isEmpty(szEmployee) ) {
            try {
                val employee: JSONObject = JSONObject(szEmployee)
                mEmployeeInfo = employee
                // The check applies only when both "switchEnable" and "employee" are true; a
                // missing key counts as false, and login is allowed.
                if (employee.has("switchEnable") && employee.getBoolean("switchEnable")) {
                    if (employee.has("employee") && employee.getBoolean("employee")) {
                        // "accountList" must be a string containing a JSON array. If it is missing
                        // or malformed, a `JSONException` is thrown and the catch below lets the
                        // login proceed.
                        val accountList = employee.getString("accountList")
                        val jsonArray = JSONArray(accountList)
                        val length = jsonArray.length()
                        for (index in 0 until length) {
                            // Entries that are not JSON objects are skipped.
                            val jsonObject = jsonArray.optJSONObject(index) ?: continue
                            val accountType = jsonObject.optString("accountType")
                            val fundAccount = jsonObject.optString("fundAccount")
                            val mm = mEditLabelYhm.GetEditText()

                            // `md5` returns lowercase hex, so "fundAccount" must match exactly,
                            // case included.
                            val md5 = md5(mm)

                            // The type must equal the string form of `mHostType`; for example,
                            // host type 0 needs "accountType" to be "0".
                            if ( !TextUtils.isEmpty(accountType)
                                && !TextUtils.isEmpty(md5)
                                && !TextUtils.isEmpty(fundAccount)
                                && md5 == fundAccount
                                && (accountType == mHostType.toString() )
                                ) {
                                mV2JyViewCtroller?.onBtnOkClick()
                                return
                            }
                        }
                        // No entry matched. The account text and type are sent as an intercept
                        // event before the message box is shown.
                        if (mEditLabelYhm != null) {
                            val account = JSONObject()
                            account.put("account", mEditLabelYhm.GetEditText())
                            account.put("type", mHostType)
                            tdxAppFuncs.getInstance().SetModuleWebCall("loginInterceptEvent", account.toString(), null,null,null)
                        }
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxMessageBox(
                            0,
                            "登录失败！", "根据证券从业人员管理规定及相关合规管理要求，您不可登录非本人资金账号，请您谨慎操作！", "知道了",
                            "更换资金账号",
                            object : UIDialogBase.tdxDialogClickListener {
                                override fun OnClickBtn(which: Int) {
                                    // Any button other than index 1 clears the three fields and
                                    // returns focus to the account field.
                                    if (which != 1) {
                                        if (mEditLabelYzfs != null) {
                                            mEditLabelYzfs.SetEditText("")
                                        }
                                        if (mEditLabelMm != null) {
                                            mEditLabelMm.SetEditText("")
                                        }
                                        if (mEditLabelYhm != null) {
                                            mEditLabelYhm.SetEditText("")
                                            mEditLabelYhm.GetEditTextView().requestFocus()
                                        }
                                    }
                                }
                            }
                        )
                    } else {
                        mV2JyViewCtroller?.onBtnOkClick()
                    }
                } else {
                    mV2JyViewCtroller?.onBtnOkClick()
                }

            } catch (e: JSONException) {
                e.printStackTrace()
                // A parse failure is treated like empty data: it is cached as empty, and login
                // proceeds.
                mEmployeeInfo = JSONObject()
                mV2JyViewCtroller?.onBtnOkClick()
            }
        } else {
            mEmployeeInfo = JSONObject()
            mV2JyViewCtroller?.onBtnOkClick()
        }
    }

    fun md5(string: String): String? {
        // Empty input returns "", which can never pass the non-empty check in `checkEmployee`.
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5: MessageDigest? = null
        try {
            md5 = MessageDigest.getInstance("MD5")
            // Kotlin's `toByteArray()` encodes as UTF-8 by default, giving a 16-byte digest.
            val bytes = md5.digest(string.toByteArray())
            var result = ""
            for (b in bytes) {
                // Each byte is masked to the range 0..255 and zero-padded to two hex digits. For
                // example, byte -1 becomes "ff" and byte 10 becomes "0a", for 32 characters in
                // total.
                var temp = Integer.toHexString(b.toInt() and 0xff)
                if (temp.length == 1) {
                    temp = "0$temp"
                }
                result += temp
            }
            return result
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    override fun tdxOemInitViewZdyAction() {
        if( mEditLabelYhm != null ) {
            // The account field length is set to 12; `setExceedLimitLen` is applied only when the
            // view is a `tdxEditText`.
            mEditLabelYhm.SetTdxLen(12)
            val editView = mEditLabelYhm.GetEditTextView()
            if (editView is tdxEditText) {
                editView.setExceedLimitLen(true)
            }
        }

        // The superclass runs after the field customization.
        super.tdxOemInitViewZdyAction()
    }

    /**
     * The empty override replaces the base behaviour, and `super` is not called.
     */
    override fun checkPhonePermission() {
    }
}

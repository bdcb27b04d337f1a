/*
 * Handles the trade lock and trade login actions, choosing from integer and string settings which
 * dialog, web page or view to open. ProcessJyActionEx sends "TM_LOCKJY" to LockJy and "TM_LOGINJY"
 * to LoginJy. LoginJy runs the phone-binding checks, then either posts a view-open Message to
 * mHandler, hands off to another module, or falls through to OpenJyLoginDialog. OpenJyLoginDialog
 * stops early if a login dialog is already showing or the user is already logged in. Otherwise it
 * opens a dialog, a first-login page or openLoginView. The first-login mode is read once in init
 * and kept for the object's lifetime.
 */
package com.syvitix.tdxoemjymodule.jyview

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.TextUtils

import com.syvitix.AndroidCore.ITdxUIViewBase
import com.syvitix.AndroidCore.UIViewBase
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxCallBackMsg
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.AndroidCore.tdxProcessJy
import com.syvitix.DialogViewV2.V2JyLoginDialog
import com.syvitix.DialogViewV2.V2LockJyDialog
import com.syvitix.jyViewV2.CfgDefine.V2JyFuncProtocol
import com.syvitix.tdxJyInfo.tdxJyInfo
import com.syvitix.tdxUtil.tdxLogOut
import com.syvitix.tdxUtil.tdxSharedReferences

import org.json.JSONException
import org.json.JSONObject

class tdxOemV2JyFuncProtocol(ctx: Context) : V2JyFuncProtocol(ctx) {
    /**
     * Read once from the "JYFIRSTLOGIN" setting, default 0. OpenJyLoginDialog treats 1 and 2 as
     * first-login modes and any other value as a direct login.
     */
    private var mJyFirstLogin = 0  //首次进入交易的配置
    /**
     * Supplies the stored "JYFIRSTLOGIN" value checked in first-login mode 1, and is re-created
     * there if it is null.
     */
    private var mFirstLoginTheSharedRef: tdxSharedReferences? = null

    private var mContext: Context = ctx

    init {
        mFirstLoginTheSharedRef = tdxSharedReferences(mContext)
        mJyFirstLogin = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYFIRSTLOGIN", 0)
    }

    /**
     * Only the two trade actions are handled here; any other id, null included, goes to the
     * superclass.
     */
    override fun ProcessJyActionEx(actionId: String?, data: Bundle?, listener: ITdxUIViewBase.tdxCreatorListener?) {
        when (actionId) {
            "TM_LOCKJY" -> LockJy(data, listener)
            "TM_LOGINJY" -> LoginJy(data, listener)
            else -> super.ProcessJyActionEx(actionId, data, listener)
        }
    }

    override fun LockJy(data: Bundle?, listener: ITdxUIViewBase.tdxCreatorListener?) {
        // Falls back to the last user when there is no current one. With neither, the trade lock
        // is cleared and nothing is shown.
        var userinfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo()
        if (userinfo == null) userinfo = tdxJyInfo.mTdxJyInfoMan.GetLastJyUserInfo()
        if (userinfo == null) {
            tdxProcessJy.getInstance().SetTradeLock(false)
            return
        }


        // "LOCKJYSTYLE" 0, the default, shows the native lock dialog; any other value opens the
        // lock web page instead.
        val lockStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOCKJYSTYLE", 0)
        if (lockStyle == 0) {
            val dialog = V2LockJyDialog(mContext, userinfo)
            dialog.SetTdxCreatorListener(listener)
            dialog.showDialog()
        } else {
            val obj = JSONObject()
            try {
                // The query carries the chosen user's login account, host type, Qsid and virtual
                // branch id. String.format prints a null field as "null".
                val url = String.format("tdx-select-login/jyjs.html?DLZH=%s&HostType=%s&QSID=%s&YYBID=%s",
                        userinfo.mstrDlzh, userinfo.mHostType, userinfo.mQsid, userinfo.mVirtualYybId)

                obj.put("Url", url)
                // The callback ignores its result, so the lock flow ends once the page request is
                // made.
                tdxAppFuncs.getInstance().SetModuleWebCall("tdxShowLoginWebView",
                        obj.toString(),
                        "", "", object : tdxModuleInterface.tdxModeuleWebCallListener {
                    override fun onCallBackListener(action: String?, sType: String?, Param: String?, iResult: Int, errInfo: String?, jsonObj: String?) {

                    }
                })
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun LoginJy(data: Bundle?, listener: ITdxUIViewBase.tdxCreatorListener?) {
        tdxLogOut.e("XXF", "" + tdxProcessJy.getInstance().GetPhoneBindFlag())
        // "DXZC" defaults to 1, so the phone-binding checks run unless the setting holds another
        // value.
        val dxzc = tdxAppFuncs.getInstance().GetQsCfgIntFrame("DXZC", 1)
        var data = data

        if (dxzc == 1) {
            //手机绑定
            if (tdxProcessJy.getInstance().GetPhoneBindFlag() != 1
                    && tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() != 3) {
                // Reached only when the bind flag is not 1 and SDK mode is not 3. "UP" opens a
                // binding view, "DOWN" opens a verification view chosen by "PHONECHECKNEW", and
                // any other value goes straight to the login dialog.
                if (tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERIFY01", "") == "UP") {
                    if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
                        // If the current view already has the type this branch would open, the
                        // request is dropped so a second copy is not stacked.
                        if ((tdxAppFuncs.getInstance().GetViewManage().GetCurView() as UIViewBase).mViewType == 1895956480) {
                            //已在该界面，不再重复打开
                            return
                        }

                    }
                    // A null bundle is replaced so the item info and the "fromtoyhtlogin" marker
                    // can always be attached.
                    if (data == null) {
                        data = Bundle()
                    }
                    data!!.putString("tdxItemInfo", "GRZL")
                    data!!.putInt("fromtoyhtlogin", 1)

                    // arg1 carries the same view type that the check above compares against; the
                    // listener is not attached in this branch.
                    val register = Message()
                    register.what = 1342177281
                    register.arg1 = 1895956480
                    register.arg2 = 2
                    register.data = data
                    mHandler.sendMessage(register)
                } else if (tdxAppFuncs.getInstance().GetQsCfgStringFrame("VERIFY01", "") == "DOWN") {
                    val phoneCheckType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("PHONECHECKNEW", 0)


                    // With PHONECHECKNEW 2, the custom item "ZDYFIRSTREG" is opened. If the UI
                    // config lacks it, a toast is shown and login stops.
                    if (phoneCheckType == 2) {  //自定义表单ZDYFIRSTREG
                        val itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG")
                        if (itemInfo == null) {
                            tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义")
                            return
                        }
                        tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, data, listener)
                    } else {
                        // The guard compares against the view type sent when PHONECHECKNEW is
                        // neither 1 nor 2.
                        if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null) {
                            if ((tdxAppFuncs.getInstance().GetViewManage().GetCurView() as UIViewBase).mViewType == 1661206528) {
                                return
                            }
                        }
                        if (data == null) {
                            data = Bundle()
                        }
                        data!!.putString("tdxItemInfo", "GRZL")
                        data!!.putInt("fromtoyhtlogin", 1)

                        val register = Message()
                        register.what = 1342177281
                        // When present, the listener travels in Message.obj together with the
                        // bundle.
                        if (listener != null)
                            register.obj = listener
                        if (phoneCheckType == 1) {
                            register.arg1 = 1897070592
                        } else {
                            register.arg1 = 1661206528
                        }

                        register.arg2 = 2
                        register.data = data
                        mHandler.sendMessage(register)
                    }
                } else {
                    OpenJyLoginDialog(data, listener)
                }
            } else if (tdxAppFuncs.getInstance().GetTdxAndroidCore().GetSDKMode() == 3) {
                val tmi = tdxAppFuncs.getAppCoreInInstance().FindModuleInterfaceByName("tdxFragmentAndAcivityUtil")
                if (tmi != null) {
                    val bundle = data
                    tmi.tdxSetModuleActions(mContext, "tdxOEMDXZC", "", null, object : tdxModuleInterface.tdxActionResultListener {
                        override fun actionResult(resultID: String?, errCode: String?, errInfo: String?, extra: Any?) {
                            if (TextUtils.equals(resultID, "0")) {
                                OpenJyLoginDialog(bundle, listener)
                            }
                        }
                    })
                }
                if (tdxAppFuncs.getInstance().GetRootView() != null) {
                    val message = tdxCallBackMsg("OpenOemDXZC")
                    tdxAppFuncs.getInstance().GetRootView().SendOemNotify(message.GetMsgObj())
                }
            } else {
                // The phone is already bound and SDK mode is not 3, so login goes straight to the
                // dialog.
                OpenJyLoginDialog(data, listener)
            }
        } else {
            OpenJyLoginDialog(data, listener)
        }
    }

    override fun OpenJyLoginDialog(data: Bundle?, listener: ITdxUIViewBase.tdxCreatorListener?) {
        // While a login dialog is open, no second one is created. If the caller set "FromOther"
        // and the current view is the login view type, that view is notified instead.
        if (V2JyLoginDialog.IsJyLoginOpened()) {

            if (data != null) {
                if (data.containsKey("FromOther")) {
                    if (tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null && (tdxAppFuncs.getInstance().GetViewManage().GetCurView() as UIViewBase).mViewType == 1342242816) {
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().onNotify(1342177450, null, 0)
                    }
                }
            }

            return
        }

        // Stays -1 when data is null or lacks "yhxxdlfs". The value is passed to QueryCurLoginStat
        // to choose which login state is queried.
        var usedTo = -1
        if (data != null)
            usedTo = data.getInt("yhxxdlfs", -1)  //客户信息登录方式
        // With a null bundle no state check is made. If already logged in ("1"), the call ends
        // unless tdxForceLoginJy was true. The force flag is reset in the bundle first, so it
        // applies to one call only.
        if (data != null && data.getInt("JudgeLoginStat", 0) == 0) {  //JudgeLoginStat 0-需要进行登录状态的判断，1-不再进行登录状态的判断
            var bForceLoginJy = data.getBoolean("tdxForceLoginJy", false)
            if (bForceLoginJy) data.putBoolean("tdxForceLoginJy", false)
            if (tdxJyInfo.mTdxJyInfoMan.QueryCurLoginStat(usedTo) == "1" && !bForceLoginJy) {
                return
            }
        }

        // Any "JYLOGINMODE" above 0 builds the dialog on the main activity rather than mContext
        // and skips every first-login step.
        val iYYLoginType = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINMODE", 0)
        if (iYYLoginType > 0) {
            val context = tdxAppFuncs.getInstance().mainActivity as Context
            val dialog = V2JyLoginDialog(context)
            dialog.SetTdxCreatorListener(listener)

            dialog.SetOnJyDialogDismiss(object : V2JyLoginDialog.OnJyDialogDismissListener {
                override fun OnJyDialogDismiss() {}
            })

            if (data != null) dialog.setBundleData(data)
            dialog.showDialog()
            return
        }

        // In mode 1, the first-login page is shown until the stored "JYFIRSTLOGIN" value is 1. The
        // page's result iResult 0 continues to openLoginView, and any other result stops here.
        if (mJyFirstLogin == 1) {
            if (mFirstLoginTheSharedRef == null) mFirstLoginTheSharedRef = tdxSharedReferences(mContext)
            if (mFirstLoginTheSharedRef!!.getIntValue("JYFIRSTLOGIN") == 1) { //已弹出过首次登录页面，直接去登录界面
                openLoginView(data, listener)
            } else {
                val obj = JSONObject()
                try {
                    obj.put("Url", "tdx-select-login/firstLogin.html")
                    tdxAppFuncs.getInstance().SetModuleWebCall("tdxShowLoginWebView",
                            obj.toString(),
                            "", "", object : tdxModuleInterface.tdxModeuleWebCallListener {
                        override fun onCallBackListener(action: String?, sType: String?, Param: String?, iResult: Int, errInfo: String?, jsonObj: String?) {
                            if (iResult == 0) {
                                openLoginView(data, listener)
                            }
                        }
                    })
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        } else if (mJyFirstLogin == 2) {
            // Mode 2 makes the "JYFIRSTLOGIN" web call with an empty JSON object on every login
            // and checks no stored flag.
            val obj = JSONObject()
            tdxAppFuncs.getInstance().SetModuleWebCall("JYFIRSTLOGIN",
                    obj.toString(),
                    "", "", object : tdxModuleInterface.tdxModeuleWebCallListener {
                override fun onCallBackListener(action: String?, sType: String?, Param: String?, iResult: Int, errInfo: String?, jsonObj: String?) {
                    if (iResult == 0) {
                        openLoginView(data, listener)
                    }
                }
            })
        } else {
            openLoginView(data, listener)
        }
    }

    /**
     * Posts the same view type that OpenJyLoginDialog checks for an open login view. arg2 is 1
     * only when "ReplaceViewFlag" is 1; a missing key reads as 0 and gives 2.
     */
    private fun openLoginView(data: Bundle?, listener: ITdxUIViewBase.tdxCreatorListener?) {
        val register = Message()
        if (listener != null)
            register.obj = listener
        register.what = 1342177281
        register.arg1 = 1342242816
        if (data != null && data.getInt("ReplaceViewFlag") == 1) {
            register.arg2 = 1
        } else {
            register.arg2 = 2
        }
        // With a null bundle, the message carries no data, so "StatusBarFlag" and "tdxFuncName"
        // are set only when a bundle exists. "tdxFuncName" is the arg1 code written as a string.
        if (data != null) {
            data.putInt("StatusBarFlag", 1)
            data.putString("tdxFuncName", "1342242816")
            register.data = data
        }
        mHandler.sendMessage(register)
    }
}

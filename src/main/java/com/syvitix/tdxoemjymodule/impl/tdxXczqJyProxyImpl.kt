/*
 * Extends a trading proxy with handlers for a fixed set of keys: native proxy keys, module actions
 * and web-page function calls. Each override matches its key or function name against its own
 * cases and passes everything else unchanged to the superclass. Web calls read a JSON parameter
 * string and answer through the listener's onCallBackListener, with code 0 for success or -1 for
 * errors. Results that go back to the caller are either the marker "#ProcessED#" or a JSON or
 * plain string. Account data comes from the shared tdxJyInfo.mTdxJyInfoMan, the local user record
 * file and preferences in tdxSharedReferences, and all of them are matched by a session name built
 * in getSession.
 */
package com.syvitix.tdxoemjymodule.impl

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.syvitix.AndroidCore.UIDialogBase
import com.syvitix.AndroidCore.UIViewBase
import com.syvitix.AndroidCore.UIViewManage
import com.syvitix.AndroidCore.tdxAndroidCore
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.AndroidCore.tdxProcessJy
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil
import com.syvitix.jyView.AccountManageUtil
import com.syvitix.tdxJyInfo.tdxJyInfo
import com.syvitix.tdxJyInfo.tdxUserRecored
import com.syvitix.tdxJyInfo.tdxUserRecored.UserInfo
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxUtil.tdxSharedReferences
import com.syvitix.tdxoemjymodule.xcfunction.xcPerMissionFunction
import com.syvitix.tdxoemjymodule.xcjyview.V2JyLoginDialogV2
import com.syvitix.toolbar.UIPhoneBottomBarV3
import com.syvitix.toolbar.UIPhoneTopBarV2
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each entry point checks its own keys first and defers to the tdxJyProxyImpl behaviour for any
 * key it does not list.
 */
class tdxXczqJyProxyImpl: tdxJyProxyImpl() {
    override fun tdxModuleInit(context: Context?) {
        super.tdxModuleInit(context)
    }

    override fun tdxModuleExit(context: Context?) {
        super.tdxModuleExit(context)
    }

    override fun tdxQsProxy(context: Context?, key: String, szParam: String?,
                            oemResultTemp: OemResultTemp<*>?, vararg obj: Any?): Int {
        // Three keys return fixed integer answers with no side effects. "CopyFileFinish" registers
        // V2JyLoginDialogV2 under a numeric view id, so that id resolves to this dialog class from
        // then on.
        when (key) {
            "OEMKEY_JY_WEEX_FST"-> return 1
            "OEMKEY_XC_VERSION" -> return 1
            "JY_SEARCH_PIC_H" -> return 40
            "CopyFileFinish" -> {
                UIViewManage.RegisterClass(1342242816, V2JyLoginDialogV2::class.java)
                return 1
            }
        }
        // The vararg array is spread again with * so the superclass gets the same individual
        // arguments, not one nested array.
        return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
    }

    override fun tdxQsProxyModuleActions(context: Context?, szKey: String, szParam: String?,
                                         objParam: Any?, oemResultTemp: OemResultTemp<*>?,
                                         listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any?): String? {
        // Permission results and login clicks are handled here. The login-page path is built under
        // the user path. The trade info key returns the top-bar subtitle string.
        when (szKey) {
            "OEMKEY_REQUEST_PERMISSIONS_RESULT" -> return handleRequestPermissionsResult(context, szParam)
            "TradeLoginClick"->return ClickLogin(context,szParam)
            "OEMKEY_JYLOGIN_YHMPATH" ->
                return "file:///" +tdxAndroidCore.GetUserPath() + "webApp/app/tdx-select-login/switchAcc.html?injysy=0"
            "OEMKEY_TRADEINFO" ->
                return GetJyTopBarSubTitle()
        }
        // Any szKey not matched above falls through to the base implementation, which decides the
        // result for it.
        return super.tdxQsProxyModuleActions(context, szKey, szParam, objParam, oemResultTemp, listener, *obj)
    }

    override fun QueryModuleInterface(): Any? {
        return super.QueryModuleInterface()
    }

    @Throws(JSONException::class)
    override fun tdxSetModuleWebCall(context: Context?, tdxFuncName: String, tdxFuncParam: String,
                                     tdxCallBack: String, tdxPageID: String, l: tdxModuleInterface.tdxModeuleWebCallListener): String? {
        // Each handled name returns "#ProcessED#" to mark the call as consumed; the actual result
        // reaches the page through the listener callback.
        when(tdxFuncName){
            "ZXGLongPressItemClick" -> {
                // zxgLongPressItemClick is not wrapped in try/catch here, so a malformed parameter
                // raises JSONException out of this method, as the @Throws declaration allows.
                zxgLongPressItemClick(context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, l)
                return "#ProcessED#"
            }
            //登录账户信息设置
            "JyLoginSet" ->{
                JyLoginSet(context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, l)
                return "#ProcessED#"
            }
            "UnLockJy" ->{
                UnLockJy(context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, l)
                return "#ProcessED#"
            }
            "getInitAccountInfo" ->{
                try {
                    val json = JSONObject(tdxFuncParam)
                    // A missing HostType gives 0 from optInt, so the account list is built for
                    // host type 0.
                    val HostType = json.optInt("HostType")
                    l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                            0, getInitAccountInfo(HostType), "RESULT")
                } catch (e: Exception){
                    // Any exception, including a bad JSON string, is reported as -1 with a
                    // parse-error message instead of being thrown.
                    l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                            -1, "解析异常", "RESULT")
                }
                return "#ProcessED#"
            }
            "tdxShowLoginWebView" -> {
                tdxShowLoginWebView(context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, l)
                return "#ProcessED#"
            }
        }
        // Function names not handled here go to the superclass.
        return super.tdxSetModuleWebCall(context, tdxFuncName, tdxFuncParam, tdxCallBack, tdxPageID, l)
    }

    /**
     * Opens a native web-view dialog on a page inside the user's webApp/app folder. The page's
     * button messages are then relayed back to the calling page through the same callback
     * identifiers.
     */
    private fun tdxShowLoginWebView(context: Context?, tdxFuncName: String, tdxFuncParam: String,
                                    tdxCallBack: String, tdxPageID: String, l: tdxModuleInterface.tdxModeuleWebCallListener) {
        try {
            val json=JSONObject(tdxFuncParam)
            val url=json.optString("Url")
            // An empty Url is rejected at once with -1, before any path check.
            if(TextUtils.isEmpty(url)){
                l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                        -1, "Url必须入参", "RESULT")
                return
            }
            val webAppDir = tdxAndroidCore.GetUserPath() + "webApp/app/"
            // The relative Url must resolve to a file inside webAppDir. For example, "../x.html"
            // resolves outside it and is answered with -1 and no dialog opens.
            if (!isInsideWebAppDir(webAppDir, url)) {
                l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                        -1, "参数错误", "RESULT")
                return
            }
            // The Url is appended to the directory as given, query string and fragment included;
            // only the path part was checked.
            val realUrl = "file:///" + webAppDir +  url
            tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(),
                    tdxAppFuncs.getInstance().GetRootView() as UIViewBase, realUrl,
                    UIDialogBase.WebviewDialogMsgListener { szMsg, param ->
                        if (TextUtils.isEmpty(param)) return@WebviewDialogMsgListener
                        try {
                            val json = JSONObject(param)
                            val btnClick = json.optString("BtnClick")
                            if (TextUtils.equals("JyLogin",btnClick)) {
                                //登录后回调
                                l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                                        0, "", "RESULT")
                            } else if (TextUtils.equals(btnClick, "tdxActivity")) {
                                // For "tdxActivity", subscribers are notified first and then the
                                // current view's tdxActivity is called. Both the view manager and
                                // the current view must be non-null before that call.
                                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxOemActivity", "")
                                if (tdxAppFuncs.getInstance().GetViewManage() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null)
                                    tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity()
                            }
                        } catch (e: JSONException) {
                            // A malformed button message reports -1 to the page but leaves the
                            // dialog open.
                            e.printStackTrace()
                            l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack,
                                    -1, "解析异常", "RESULT")
                        }
                    })
        } catch (e: JSONException) {
            // A malformed outer parameter is only printed, so the page gets no callback at all in
            // that case.
            e.printStackTrace()
        }
    }

    /**
     * Strips the query and fragment, URL-decodes the rest and turns backslashes into slashes. It
     * then compares canonical paths, so ".." segments and symlinks are resolved before the prefix
     * test. Example: "a/b.html?x=1#top" checks "a/b.html" and is inside. Because the test needs
     * base plus a separator, an empty or "." url resolves to the base directory itself and returns
     * false. An IOException from canonicalisation also returns false.
     */
    private fun isInsideWebAppDir(baseDir: String, url: String): Boolean {
        val pathPart = Uri.decode(url.substringBefore('?').substringBefore('#')).replace('\\', '/')
        return try {
            val base = File(baseDir).canonicalFile
            val target = File(base, pathPart).canonicalFile
            target.path.startsWith(base.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * 登录账户信息设置
     * Type   Get（获取）  Set（设置）
     * Setkey  RememberZh(记住账户)
     * value   0:不记住  1：记住( set 有效)
     * */
    private fun JyLoginSet(context: Context?, tdxFuncName: String?, tdxFuncParam: String?,
                           tdxCallBack: String?, tdxPageID: String?, l: tdxModuleInterface.tdxModeuleWebCallListener) {
        // Any exception, including invalid JSON or a null parameter, ends in a -1 parse-error
        // callback.
        try {
            val json=JSONObject(tdxFuncParam)
            val type = json.optString("Type")
            if(TextUtils.isEmpty(type)){
                l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "Type必须入参(Get或Set)", "RESULT")
                return
            }
            // Values are stored as booleans under the caller-chosen SetKey, so any key name can be
            // written or read here.
            val sharedRef = tdxSharedReferences(context)
            val setkey = json.optString("SetKey")
            val value = json.optString("Value")
            if("Set" == type) {//设置
                // When SetKey or Value is empty on Set, nothing is stored and no callback is sent.
                // The same applies to an empty SetKey on Get and to any Type other than Get or
                // Set.
                if (!TextUtils.isEmpty(setkey)&&!TextUtils.isEmpty(value)) {
                    // Only the exact string "1" stores true. For example, "true" or "2" stores
                    // false.
                    sharedRef.putValue(setkey, "1" == value)
                    l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "设置成功", "RESULT")
                    // The success callback is sent before the HiddenAccount notification, which
                    // passes the raw Value string on to subscribers.
                    if(TextUtils.equals(setkey, "HiddenAccount")){
                        tdxAppFuncs.getInstance().SendSubscribeNotification("HiddenAccount", value)
                    }
                }
            }
            else if("Get" == type){//获取
                if(!TextUtils.isEmpty(setkey)){
                    // An unset key defaults to true only for "RememberZh", so accounts are
                    // remembered until the user turns it off. Every other key defaults to false.
                    var isChecked = sharedRef.getBooleanValue(setkey, TextUtils.equals("RememberZh", setkey))
                    val resultJson = JSONObject()
                    resultJson.put("Result", if (isChecked) "1" else "0")
                    l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, resultJson.toString(), "RESULT")
                }
            }
        } catch (e: Exception) {
            l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析异常", "RESULT")
        }
    }

    /**
     * 传入已登录交易账户 解锁交易密码
     * param SessionName(用户标识)和Password(密码)都为解锁主动入参
     * */
    private fun UnLockJy(context: Context?, tdxFuncName: String?, tdxFuncParam: String?,
                           tdxCallBack: String?, tdxPageID: String?, l: tdxModuleInterface.tdxModeuleWebCallListener) {
        // Both SessionName and Password are required. An unknown session is answered with the same
        // "parameter error" message as missing inputs.
        try {
            val json=JSONObject(tdxFuncParam)
            val sessionname = json.optString("SessionName")
            val password = json.optString("Password")
            if(TextUtils.isEmpty(sessionname) || TextUtils.isEmpty(password)){
                l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "RESULT")
                return
            }
            val userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionname)
            if (null != userInfo) {
                val mima = userInfo.GetJymm(context)
                // The page sends the MD5 hex of the password, so the stored trade password is
                // hashed the same way before comparing. The comparison is case-sensitive and md5
                // emits lowercase hex.
                val pwd = md5(mima)
                // An empty stored password hashes to "" and never matches, so that account cannot
                // be unlocked here.
                if (!TextUtils.isEmpty(pwd) && pwd == password) {
                    // The trade lock is cleared first, then the lock timer is restarted with
                    // InitLockJyTime, and only then is success reported.
                    tdxProcessJy.getInstance().SetTradeLock(false)
                    tdxProcessJy.getInstance().InitLockJyTime()
                    l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "解锁成功", "RESULT")
                } else {
                    l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "密码错误", "RESULT")
                }
            } else {
                l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数错误", "RESULT")
            }
        } catch (e: Exception) {
            l.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析异常", "RESULT")
        }
    }

    /**
     * 新板登录框数据
     * hosttype   交易类型
     * qsid   券商id
     * dlzh   登录账户
     * yyb    营业部id
     * khh    客户号
     * DLLX    登录类型
     * isLogin  是否已登录   0未登录  1已登录  2已登录且为当前交易账户
     * **/
    private fun getInitAccountInfo(mHostType: Int): String {
        // Builds the account list in a fixed order. It starts with related accounts, or local
        // records, or both, depending on mode. Logged-in accounts are then moved up, and the
        // current session goes to index 0. Each entry is serialised with its isLogin status.
        var mUserListByHost = ArrayList<UserInfo>()
        var mSessionList = mutableListOf<String>()

        //获取当前交易用户
        var curJyZH = tdxJyInfo.mTdxJyInfoMan.GetCurJySessionByType(mHostType)

        // In association mode 1, related accounts of this host type are loaded first. Local
        // records are merged in only when isMergeAccount is true. In any other mode, only local
        // records are used.
        if(AccountManageUtil.getZhGLMode()==1){
            var userInfo: UserInfo? = null
            var gluserlist = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList()
            //先装载关联帐户
            gluserlist?.let {
                for(useryhm in it){
                    // Related accounts for other host types are skipped. Their session names are
                    // recorded so that local and logged-in records can be de-duplicated against
                    // them.
                    if(useryhm.mJylx!=mHostType)
                        continue
                    userInfo = UserInfo()
                    userInfo!!.szDlzh= useryhm.mszDlzh
                    userInfo!!.nDlyybid= useryhm.mYybid
                    userInfo!!.nQsid= useryhm.mQsid
                    userInfo!!.szKhh= useryhm.mszKhh
                    userInfo!!.nDlfs= useryhm.mJylx
                    userInfo!!.nDllx= useryhm.mZhlb
                    mUserListByHost.add(userInfo!!)
                    mSessionList.add(getSession(userInfo!!))
                }
            }
            //帐户关联模式下，合并本地用户记录
            if(AccountManageUtil.isMergeAccount()){
                getLocalRecord(mHostType,mUserListByHost,mSessionList)
            }
        }else{
            //获取本地登录记录
            getLocalRecord(mHostType,mUserListByHost,mSessionList)
        }

         //追加后台已登录帐户信息
        if(AccountManageUtil.getZhGLMode()==1){
            // Each logged-in account is appended only if its session is not already listed, and is
            // then moved to index 0. Because each one moves to the front in turn, the last one
            // ends up first. For example, [C,A,B] with logged-in [B] becomes [B,C,A].
            val AllJyDlzh = tdxJyInfo.mTdxJyInfoMan.GetJyDlzhList(mHostType)
            if (AllJyDlzh != null) {
                for (index in AllJyDlzh) {
                    val userinfo = tdxUserRecored.CreateUserInfo()
                    userinfo.nQsid = index.mQsid
                    userinfo.nDlyybid = index.mVirtualYybId
                    userinfo.nDlfs = index.mHostType
                    userinfo.szDlzh = index.mstrDlzh
                    userinfo.szKhh = index.mstrTdxId
                    if(!mSessionList.contains(getSession(userinfo))){
                        mUserListByHost.add(userinfo)
                    }
                    // The size is read after the possible append, so the search also finds the
                    // account that was just added.
                    val jymRecordLen = mUserListByHost.size
                    for (idx in 0 until jymRecordLen) {
                        val info = mUserListByHost[idx]
                        if (getSession(info) == getSession(userinfo)) {
                            //将后台已登录帐户置前
                            mUserListByHost.add(0, mUserListByHost.removeAt(idx))
                            break
                        }
                    }
                }
            }
        }
        //当前用户置前
        for (idx in mUserListByHost.indices) {
            val info = mUserListByHost[idx]
            if (!TextUtils.isEmpty(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName()) &&
                getSession(info) == tdxJyInfo.mTdxJyInfoMan.GetCurSessionName() && idx != 0) {
                mUserListByHost.add(0, mUserListByHost.removeAt(idx))
                break
            }
        }

        val jsonArray = JSONArray()
        for (index in mUserListByHost.indices) {
            val info = mUserListByHost[index]
            info?.let {
                val json = JSONObject()
                try {
                    json.put("HostType", info.nDlfs)
                    json.put("QSID", info.nQsid)
                    json.put("DLZH", info.szDlzh)
                    json.put("YYB", info.nDlyybid)
                    json.put("KHH", info.szKhh)
                    json.put("DLLX", info.nDllx)
                    val session = getSession(info)
                    // isLogin is "0" when no logged-in user matches the session. It is "2" when
                    // the user matches and is the current trade session for this host type, and
                    // "1" for any other logged-in match.
                    if (tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(session) != null) {
                        if(TextUtils.equals(curJyZH,session)){
                            json.put("isLogin","2")
                        }else{
                            json.put("isLogin","1")
                        }
                    } else {
                        json.put("isLogin", "0")
                    }
                    jsonArray.put(json)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return jsonArray.toString()
    }

    /**
     * Reloads the record file before each read, so changes written since the last load are picked
     * up. Records appear in their own order ahead of accounts that were already listed. For
     * example, existing [A,B] with local [C,A] becomes [C,A,B]: C is appended and moved to index
     * 0, then A is moved to index 1.
     */
    private fun getLocalRecord(mHostType:Int,mUserListByHost: ArrayList<UserInfo>,mSessionList: MutableList<String>){
        val tdxIniFileManage = tdxUserRecored()
        tdxIniFileManage.LoadTdxUserRecored()//重新加载一次

        var userInfoList = tdxIniFileManage.GetUserRecoredListByHostType(
            tdxAppFuncs.getInstance().GetCurQsID(), mHostType)
        // In the multi-broker build, the list is fetched again with -1 in place of the current
        // broker id, and that second result replaces the first.
        if (tdxAppFuncs.getInstance().isJyMushQsVersion()) {
            //多券商版本下不按券商筛选
            userInfoList = tdxIniFileManage.GetUserRecoredListByHostType(
                -1, mHostType)
        }
        // A null list leaves both collections unchanged.
        if (userInfoList == null) return
        var order = 0
        for (index in userInfoList) {
            val session = getSession(index)
            if(!mSessionList.contains(session)){
                mUserListByHost.add(index)
                mSessionList.add(session)
            }
            val jymRecordLen = mUserListByHost.size
            for (idx in 0 until jymRecordLen) {
                val info = mUserListByHost[idx]
                if (getSession(info) == session) {
                    // order counts every record, including ones already present, so each record
                    // goes to its own position in the file's order.
                    mUserListByHost.add(order, mUserListByHost.removeAt(idx))
                    break
                }
            }
            order++
        }
    }

    /**
     * Accounts match on login account, broker id, branch id and login mode. The customer number
     * and login type are not part of the session name.
     */
    private fun getSession(info:UserInfo):String{
        val result = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(
                    info.szDlzh, info.nQsid, info.nDlyybid, info.nDlfs)
        return result
    }
    /**
     * Returns the lowercase hex of the MD5 digest of the string's bytes in the platform default
     * charset. Each byte is padded to two digits, so the result is always 32 characters. Empty
     * input, or an MD5 provider that is not available, returns "".
     */
    fun md5(string: String): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        try {
            val md5 = MessageDigest.getInstance("MD5")
            val bytes = md5.digest(string.toByteArray())
            val result = StringBuilder()
            for (b in bytes) {
                var temp = Integer.toHexString(b.toInt() and 0xff)
                if (temp.length == 1) {
                    temp = "0$temp"
                }
                result.append(temp)
            }
            return result.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    /***
     * 处理权限结果返回
     *
     * @param content
     */
    private fun handleRequestPermissionsResult(context: Context?, content: String?):String {
        // The content must be a JSON object. A string that is not valid JSON throws JSONException
        // to the caller, since nothing here catches it.
        val json = JSONObject(content)
        val requestCode = json.optInt("requestcode")
        val jsonArray = json.optJSONArray("permissions")
        // The arrays are sized from the JSON arrays and then filled by index. The defaults, "" for
        // permissions and -1 for results, are always overwritten because the loops cover the same
        // length.
        var permissions = arrayOfNulls<String>(jsonArray.length())
        for (i in permissions.indices) {
            permissions[i] = ""
        }
        for (i in 0 until jsonArray.length()) {
            val per = jsonArray.optString(i)
            permissions[i] = per
        }

        val jsonArray2 = json.optJSONArray("grantresults")
        var grantResults = IntArray(jsonArray2.length())
        for (i in grantResults.indices) {
            grantResults[i] = -1
        }
        for (i in 0 until jsonArray2.length()) {
            val result = jsonArray2.optInt(i)
            grantResults[i] = result
        }
        // The listener is looked up by request code. When no function is registered for that code,
        // the result is dropped without error.
        val function=xcPerMissionFunction.mxcPerMissionFunctionMap.get(requestCode)
        val permissionListener = function?.GetPermissionListener()
        // Only the first grant result decides the outcome. For example, [0,-1] is reported as
        // granted, and an empty array counts as denied.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            //未通过
            permissionListener?.OnPermissionListener(false, requestCode, permissions, grantResults)
        } else {
            permissionListener?.OnPermissionListener(true, requestCode, permissions, grantResults)
        }
        return "#ProcessED#"
    }
    /**
     * Sends the activity notification on every call. It then uses the "TRADEUSERInfo" preference
     * as a once-only flag.
     */
    private fun ClickLogin(context: Context?, szParam: String?):String{
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxOemActivity", "")
        val sharedRef = tdxSharedReferences(context)
        val tradeuserinfo = sharedRef.getStringValue("TRADEUSERInfo")
        // Once the flag is "0", every later click returns "0" right away and skips the bar reset
        // below.
        if (!TextUtils.isEmpty(tradeuserinfo) && "0" == tradeuserinfo) {
            return tradeuserinfo
        }
        if (!TextUtils.isEmpty(szParam)) {
            // The flag is set only when a parameter is given. A click without a parameter still
            // returns "#ProcessED#" and leaves the flag unset.
            sharedRef.putValue("TRADEUSERInfo", "0")
            var jsonHostType = 0
            try {
                val json=JSONObject(szParam)
                jsonHostType = json.optInt("HostType")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // GetViewManage is dereferenced without a null check here. Only the top and bottom
            // bars themselves are checked.
            val topBar = tdxAppFuncs.getInstance().GetViewManage().GetTopBar()
            topBar?.ResetView()
            val bottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()
            bottomBar?.let {
                it.ResetView()
                if(!TextUtils.isEmpty(UIPhoneBottomBarV3.getCurMenuId())){
                    val curBottomMenuId = UIPhoneBottomBarV3.getCurMenuId()
                    // The Trade tab is re-selected, and the top bar is switched, only when the
                    // current bottom menu id contains "Trade".
                    if (curBottomMenuId.contains("Trade"))
                    {
                        it.onClickImgBtn("Trade", true)
                        if (jsonHostType >= 1 && topBar!=null && topBar is UIPhoneTopBarV2) {
                            try {
                                val webJson=JSONObject(szParam)
                                // HostType 1 selects top-bar frame section 1 and broadcasts
                                // HostType 1. HostType 4 selects section 2 and rewrites HostType
                                // to 2 in the broadcast. Any other value of at least 1 re-selects
                                // the tab but leaves the top bar as it is.
                                if (jsonHostType == 1) {
                                    topBar.ResetTopBarFrameSec(1)
                                    webJson.put("HostType", 1)
                                    tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_SETFRAMESECNO_TOPBAR", webJson.toString())
                                } else if (jsonHostType == 4) {
                                    topBar.ResetTopBarFrameSec(2)
                                    webJson.put("HostType", 2)
                                    tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_SETFRAMESECNO_TOPBAR", webJson.toString())
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }

        return  "#ProcessED#"
    }
    /**
     * 长按处理
     * @param context
     * @param tdxFuncName
     * @param tdxFuncParam
     * @param tdxCallBack
     * @param tdxPageID
     * @param l
     */
    @Throws(JSONException::class)
    private fun zxgLongPressItemClick(context: Context?, tdxFuncName: String,
                                      tdxFuncParam: String, tdxCallBack: String,
                                      tdxPageID: String, l: tdxModuleInterface.tdxModeuleWebCallListener) {
        // Reads the item ID and an optional nested Stock JSON string. When Stock is empty, the
        // code, name and set code stay "" but the item is still opened.
        val json = JSONObject(tdxFuncParam)
        val id = json.optString("ID")
        val stock = json.optString("Stock")
        var xczqcode = ""
        var xczqname = ""
        var xczqsetcode = ""
        if (!TextUtils.isEmpty(stock)) {
            val stockJson = JSONObject(stock)
            xczqcode = stockJson.optString("ZQCODE")
            xczqname = stockJson.optString("ZQNAME")
            xczqsetcode = stockJson.optString("ZQSETCODE")
        }
        // Nothing happens when no item is registered under the given ID. No callback is sent in
        // either case.
        val itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(id)
        if (itemInfo != null) {
            val data = Bundle()
            data.putString("zqdm", xczqcode)
            data.putString("zqname", xczqname)
            data.putString("setcode", xczqsetcode)
            // 处理标的数据
            try {
                // The same security data is passed twice: as separate Bundle strings and as a JSON
                // string under "WebCallOpenParam". A JSON failure only leaves out the JSON copy.
                val resultJson = JSONObject()
                resultJson.put("ZQSETCODE",xczqsetcode)
                resultJson.put("ZQCODE",xczqcode)
                resultJson.put("ZQNAME",xczqname)
                data.putString("WebCallOpenParam", resultJson.toString())
            } catch (e: JSONException) {
            }
            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, data)
        }
    }
    private fun GetJyTopBarSubTitle():String{
        // With a current trade user, host types 0, 1 and 4 get the subtitle after a
        // spaces-and-CRLF prefix, and any other host type returns "". Without a current user, the
        // current trade type name is returned instead.
        val curjyuserinfo =tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo()
        if(curjyuserinfo!=null){
            if(curjyuserinfo.mHostType==0){
                return "   \r\n"+curjyuserinfo.GetXcJyTopBarSubTitle()
            }else if(curjyuserinfo.mHostType==1){
                return "   \r\n"+curjyuserinfo.GetXcJyTopBarSubTitle()
            }else if(curjyuserinfo.mHostType == 4){
                return "   \r\n"+curjyuserinfo.GetXcJyTopBarSubTitle()
            }
        }else{
           return tdxJyInfo.mTdxJyInfoMan.GetCurJyTypeName()
        }
        return ""
    }
}

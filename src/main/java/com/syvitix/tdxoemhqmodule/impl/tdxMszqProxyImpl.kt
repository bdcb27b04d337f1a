/*
 * Routes OEM keys for this module. tdxQsProxy answers integer queries and tdxQsProxyModuleActions
 * answers string actions; each handles its own keys and passes any other key to tdxProxyImpl.
 * Actions return "#ProcessED#" when handled and "#NoProcess#" otherwise. The "CopyFileFinish" key
 * registers this object for subscriptions, which onSendOper later receives, and starts the web
 * call that fills mCloseNewtrade. Settings pages use the helpers in pairs: the get and reset
 * helpers fill option labels and the current index, and the set and click helpers write flags back
 * and rebuild the bars and current view. Push-message clicks go through msPushNotify, which either
 * starts TdxAndroidActivity with extras or routes into the running views.
 */
package com.syvitix.tdxoemhqmodule.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.widget.TextView

import com.syvitix.AndroidCore.UIDialogBase
import com.syvitix.AndroidCore.UIViewManage
import com.syvitix.AndroidCore.tdxAndroidCore
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxColorSetV2
import com.syvitix.AndroidCore.tdxMainActivity
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.AndroidCore.tdxProcessHq
import com.syvitix.AndroidCore.tdxProcessJy
import com.syvitix.AndroidCore.tdxRecPushMsg
import com.syvitix.Control.IRegWebInterface
import com.syvitix.Control.tdxWebView
import com.syvitix.FrameCfg.tdxFrameCfg
import com.syvitix.FrameCfg.tdxFrameCfgV3
import com.syvitix.FrameCfg.tdxItemInfo
import com.syvitix.View.UIAdvView
import com.syvitix.javaControl.tdxGridHeader
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess
import com.syvitix.javaControlV3.V3SegmentAdapter
import com.syvitix.tdxOemInterface.ITdxQsProxy
import com.syvitix.tdxOemInterface.OemResultTemp
import com.syvitix.tdxOemInterface.tdxOemKey
import com.syvitix.tdxUtil.TdxFunctionUtil
import com.syvitix.tdxUtil.tdxKEY
import com.syvitix.tdxUtil.tdxSharedReferences
import com.syvitix.tdxUtil.tdxStaticFuns
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolManage
import com.syvitix.tdxoemhqmodule.msview.MsToolZsxs
import com.syvitix.tdxoemhqmodule.msview.UIHqggSsHkTipBarView
import com.syvitix.tdxoemhqmodule.msview.tdxMsZdyListViewClickProcess
import com.syvitix.toolbar.UIBottomBar
import com.syvitix.toolbar.UITopBar

import java.io.File

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Extends the base OEM proxy and also serves as a registered web interface whose type
 * GetRegWebType reports as 2.
 */
class tdxMszqProxyImpl:tdxProxyImpl(),IRegWebInterface{

    /**
     * Set only by the close-newtrade switch callback in getMsCloseNewTradeFlag. While it is true,
     * SetXtSettingWebCall refuses to change the replace-ID flag.
     */
    private var mCloseNewtrade = false
    private var mJyzhChgRealHqcc: Int = 0

    val ZXGCCFIRSTUPDATE = "ZXGCCFIRSTUPDATE"
    val ZXGCCFIRSTUPDATE_KEY ="ZXGCCFIRSTUPDATEKEY"
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Runs the base init first, then registers UIHqggSsHkTipBarView under a numeric class ID and
     * binds the "GGSSHKTIPS" main-bar function to that same ID, so the two values must match.
     */
    override fun tdxModuleInit(context: Context?) {
        super.tdxModuleInit(context)
        UIViewManage.RegisterClass(1677721600,UIHqggSsHkTipBarView::class.java)
        tdxFrameCfg.RegisterMainBarNativeFunc("GGSSHKTIPS",1677721600)
    }

    override fun tdxModuleExit(context: Context?) {
        super.tdxModuleExit(context)
    }

    /**
     * Integer replies. Most listed keys just return 1 to claim the key, and unlisted keys fall
     * through to the base class at the end.
     */
    override fun tdxQsProxy(context: Context?, key: String, szParam: String?, oemResultTemp: OemResultTemp<*>?, vararg obj: Any): Int {
        when (key) {
            "OEMKEY_STATUSBBARSTATE" -> {
                return 1
            }
            "ENTERGG_NOTIFY" -> { //进入个股推送消息
                // Forwards the push parameter unchanged to subscribers of "GGCLICKNOTIFY".
                tdxAppFuncs.getInstance().SendSubscribeNotification("GGCLICKNOTIFY", szParam)
                return 1
            }
            /**
             * 触发客户端设置接口方法
             */
            "SETXTSETING_NOTIFY" -> {//设置页面切换设置
                return SetXtSettingWebCall(context, szParam)
            }
            "OEMKEY_ZDY_CHROMECLIENT" -> {
                return 1
            }
            /**
             * 工具宽度
             */
            "OEMKEY_TOOL_HqGGCache_WIDTH" -> {
                return 270;
            }
            /**
             * 文件拷贝完成后注册工具、订阅和点击处理
             */
            "CopyFileFinish" -> {
                // The base handling runs first, and only then are this module's tool class,
                // subscriptions and click processor set up.
                super.tdxQsProxy(context, key, szParam, oemResultTemp,*obj)
                /**
                 * 注册工具类
                 */
                tdxZdyFrameToolManage.RegisterToolsClassInfo("ToolZsxs", MsToolZsxs::class.java)

                // These subscriptions deliver to onSendOper. Only "SplashAdvertiseFinish" acts
                // there, and it starts the delayed version check.
                tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxYHTLoginOK", "")
                tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "FirstViewLoad", "")
                tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "SplashAdvertiseFinish", "")

                // Replaces the app-wide item click processor. onClickZdyDeafultStartUpPage later
                // casts the stored processor to tdxZdyListViewClickProcess.
                val iti = tdxMsZdyListViewClickProcess(context)
                tdxAppFuncs.getInstance().SetItemInfoClickProcess(iti)
                //获取关闭新交易开关
                getMsCloseNewTradeFlag()
                // Returns 0 here, unlike the other handled keys, which return 1.
                return 0
            }
            "OEMKEY_TDXLOGINTRADE_CALLBACK" -> {
                return 1
            }
            "OemTdxCheckVersion" -> {
                return 1
            }
            "OEMKEY_MSZQ_VERSION" -> {
                return 1
            }
            "OEMKEY_YHTLOGINEXPIRED" -> {
                return 1
            }
            /**
             * 自选股多字段定制，WLZD项返回1
             */
            "OEMKEY_MS_ZDYLISTVIEWV2" -> {
                // Returns 1 only when the result object is a tdxItemInfo whose mstrID is "WLZD".
                // Any other item, or no object, returns 0 without reaching the base class.
                val resultObj = oemResultTemp?.resultObj
                if (resultObj is tdxItemInfo) {
                    if(resultObj?.mstrID.equals("WLZD")){
                    	return 1
                	}
                }
                return 0
            }
        }
        return super.tdxQsProxy(context, key, szParam, oemResultTemp, *obj)
    }

    override fun tdxQsProxyModuleActions(context: Context?, szKey: String, szParam: String?, objParam: Any?, oemResultTemp: OemResultTemp<*>?,listener: ITdxQsProxy.ITdxQsProxyResultListener?, vararg obj: Any): String {
        // Default reply for keys or inputs this method does not handle. A null from a helper or
        // from the base class also maps to it through ?:.
        val szRet = "#NoProcess#"
        when (szKey) {
            /**
             * 跳过引导页
             */
            "OEMKEY_SKIP_INTROVIEW" -> {
                if (context != null) {
                    // A null context skips the intro handling and reports the key as not
                    // processed.
                    return tdxSkipIntroView(context)
                }
                return szRet
            }
            /**
             * 自定义行情搜索
             */
            "OEMKEY_ZDY_HQSEARCH"->{
                // toOemHqSearch returns "#NoProcess#" unless the qscfg.ini search switch is on, so
                // the base search runs by default.
                return toOemHqSearch(szParam,objParam) ?: szRet
            }

            /**
             * 顶栏标题字号
             */
            "OEMKEY_ZDYTOPBAR_TITLESZIE" -> {
                // Counts as processed even when the result object is not a tdxGridHeader and
                // nothing changes.
                zdyTopBarTitle(oemResultTemp)
                return "#ProcessED#"
            }
            /**
             * 默认启动页
             */
            "OEMKEY_ZDYDEAFULT_STARTUPPAGE" -> {
                zdyDeafultStartUpPage(oemResultTemp)
                return "#ProcessED#"
            }
            /**
             * 推送点击通知
             */
            "OEMKEY_PUSH_NOTIFY" -> {
                if (oemResultTemp != null) {
                    var intent: Intent? = null
                    val resultObj = oemResultTemp.resultObj
                    // A result object that is not an Intent leaves intent null. msPushNotify then
                    // parses the content but records and opens nothing.
                    if (resultObj is Intent) {
                        intent = resultObj as Intent
                    }
                    return msPushNotify(szParam, intent) ?: szRet
                }
                return szRet
            }
            /**
             * 添加自选股
             */
            "OEMKEY_ADDZXG_CLICK"->{
                // Uses the same search routine as "OEMKEY_ZDY_HQSEARCH"; the parameter
                // "AddZXGGroup" selects the add-to-group form.
                return toOemHqSearch(szParam,objParam) ?: szRet
            }
            /**
             * 网页控件初始状态
             */
            "OEMKEY_ZDYWEBVIEW_INITSTATE" -> {
                zdyWebViewInitState(oemResultTemp)
                return "#ProcessED#"
            }
            /**
             * 内容项V3分段控件重置
             */
            "V3SEGMENT_RESET_NOTIFY"->{
                // A null parameter returns not processed without touching the adapter.
                if (szParam != null) {
                    return V3SegmentReset(szParam,oemResultTemp) ?: szRet
                }
                return szRet
            }
            /**
             * 内容项V3分段控件设置当前项
             */
            "V3SEGMENT_SETITEM_NOTIFY"->{
                if (szParam != null) {
                    return ResetSetV3SegmentNo(szParam,oemResultTemp) ?: szRet
                }
                return szRet
            }
            /**
             * 内容项V3分段控件点击回调
             */
            "V3SEGMENT_CLICKITEM_NOTIFY"->{
                // Both a context and a parameter are required, because the click may reset the
                // skin, which needs the context for shared preferences.
                if (context != null && szParam != null) {
                    return ClickSetV3SegmentNo(context,szParam, objParam,oemResultTemp) ?: szRet
                }
                return szRet
            }
            /**
             * 获取客户端设置
             */
            "GETXTSETING_NOTIFY" -> {
                if (context != null && szParam != null) {
                    return GetXtSettingWebCall(context,szParam,oemResultTemp) ?: szRet
                }
                return szRet
            }
            /**
             * 新设备登录提示
             */
            "OEMKEY_ZDYPHONE_AQRZ"->{
                // Reports processed every time, including when the prompt is suppressed by the
                // stored flag.
                showPhoneToastAqrz(oemResultTemp, listener)
                return "#ProcessED#"
            }
            /**
             * 快速设置按钮
             */
            "PROQUICKSSETING_CLICK"->{
                tdxProcessHq.getInstance().OpenUIItemByID("HQGG.QUICK.XTSZ", null)
                return "#ProcessED#"
            }
            /**
             * 底部工具栏类名
             */
            "OEMKEY_HQBOTTOMTOOL"->{
                // Returns a fully qualified class name instead of a status string.
                return "com.syvitix.tdxoemhqmodule.msview.tdxMsHqBottomTool"
            }
            /**
             * 个股分享
             */
            "OEMKEY_SHARE_NOTIFY"->{
                return msShare(szParam) ?: szRet
            }

            "OEMKEY_HQGGMORE_FIELD"->{
                return  hqGgColIdZdyVis(szParam,oemResultTemp) ?: szRet
            }
            "OEMKEY_HQZXGEDITTBJFZID"->{
                // Returns a fixed ID string instead of a status string.
                return "HQZXGEDITTBJFZID"
            }
        }
        return super.tdxQsProxyModuleActions(context, szKey, szParam, objParam, oemResultTemp, listener, *obj) ?: szRet
    }


    override fun QueryModuleInterface(): Any? {
        return super.QueryModuleInterface()
    }

    /**
     * Subscription callback. Only "SplashAdvertiseFinish" triggers work; the other subscribed
     * names pass through with no effect here.
     */
    override fun onSendOper(strCallBack: String?, strOperType: String?, strParam: String?) {
        if (TextUtils.isEmpty(strOperType)) {
            return
        }
        if (TextUtils.equals(strOperType, "SplashAdvertiseFinish")) {
            checkVer()
        }
    }

    override fun GetRegWebType(): Int {
        return 2
    }

    /**
     * 接通客户端功能设置
     */
    fun SetXtSettingWebCall(context: Context?, szParam: String?): Int {
        // Expects JSON such as {"Type":"#GetGuomiSet#","nNo":1}, and nNo is stored as the flag
        // value itself, so 1 means on. Returns 1 when a known type is applied, and 0 for an empty
        // or unknown type or JSON that cannot be parsed.
        try {
            val json = JSONObject(szParam)
            val strType = json.optString("Type", "")
            val nNo = json.optInt("nNo", 0)
            if (!TextUtils.isEmpty(strType)) {
                /**
                 * 切换后重置当前皮肤
                 */
                if (TextUtils.equals("#GetSeniorEditionFlag#", strType)) {
                    tdxAppFuncs.getInstance().SetSeniorEditionFlag(nNo)
                    // Finds the index of the current skin by comparing skin directories, then
                    // reapplies it through ResetSkin so the views rebuild under the new edition
                    // flag.
                    val nNum = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoNum()
                    for (i in 0 until nNum) {
                        if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir() == tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoByIndex(i).GetSkinDir()) {
                            ResetSkin(i, context)
                        }
                    }
                    return 1
                } else if (TextUtils.equals("#GetEnableJoinUserPlan#", strType)) {
                    tdxAppFuncs.getInstance().SetEnableJoinUserPlanFlag(nNo)
                    return 1
                } else if (TextUtils.equals("#GetGuomiSet#", strType)) {//国密开关重置
                    tdxProcessJy.getInstance().setUseGuomiFlag(nNo)
                    return 1
                }
                /**
                 * 使用编号替换
                 */
                else if (TextUtils.equals("#UseReplaceIDFlag#", strType)) {
                    // While the close-newtrade switch is on, the change is refused with a toast,
                    // but 1 is still returned.
                    if (mCloseNewtrade) {
                        tdxAppFuncs.getInstance().ToastTs("暂时无法切换，请稍后再试！")
                    } else {
                        tdxFrameCfgV3.getInstance().setUseReplaceIDFlag(nNo)
                        //重置
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().ExitByGoBack()
                        val obTop: UITopBar? = tdxAppFuncs.getInstance().GetViewManage().GetTopBar()
                        if (obTop != null) {
                            obTop.ResetView()
                        }

                        val obBottom: UIBottomBar? = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()
                        if (obBottom != null) {
                            obBottom.ResetView()
                            obBottom.onClickImgBtn("Me1", true)
                        }
                        tdxAppFuncs.getInstance().GetViewManage().ResetColoSet()
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity()
                    }
                    return 1
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return 0
    }

    /*
     *切换皮肤
     */
    fun ResetSkin(nNo: Int, context: Context?) {
        // nNo is an index into the skin manager's list, not a flag. The skin directory is saved
        // under "curskin" and set as current, then sent to the native root; after that pictures,
        // both bars, layout colours and the current view are refreshed in that order.
        val tdxSR = tdxSharedReferences(context)
        val skininfo = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoByIndex(nNo)
        tdxSR.putValue("curskin", skininfo.GetSkinDir())
        tdxFrameCfgV3.getInstance().GetTdxSkinMan().SetCurSkinInfo(skininfo.GetSkinDir())
        tdxAppFuncs.getInstance().GetRootView().NotifyNdkRoot(16898, skininfo.GetSkinDir())
        tdxAppFuncs.getInstance().ReLoadSdcardPictureInfo()
        val obTop = tdxAppFuncs.getInstance().GetViewManage().GetTopBar()
        if (obTop != null) {
            obTop.ResetView()
        }
        val obBottom = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()

        if (obBottom != null) {
            obBottom.ResetView()
        }
        tdxAppFuncs.getInstance().GetUILayoutManage().ResetColor()
        tdxAppFuncs.getInstance().GetViewManage().ResetColoSet()
        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity()
    }

    /*
     *监听V3分割线Reset
     */
    fun V3SegmentReset(szParam: String?,oemResultTemp: OemResultTemp<*>?): String? {
        // Reads "TipInfo" and, for three setting types, refills the segment adapter with the
        // labels 开 then 关 through ConvertJT2FT, without choosing a current item. A known type
        // returns processed even when the result object is not an adapter, and
        // "#GetEnableJoinUserPlan#" is not matched here, so it returns "#NoProcess#".
        try {
            val jsn = JSONObject(szParam)
            val nType = jsn.optString("TipInfo")
            if (nType != null) {
                when (nType) {
                    "#GetSeniorEditionFlag#" -> {
                        val obj = oemResultTemp?.resultObj
                        if (obj is V3SegmentAdapter) {
                            obj.CleanListInfo()
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                            obj.notifyDataSetChanged()
                        }
                        return "#ProcessED#"
                    }
                    "#GetGuomiSet#" -> {
                        val obj = oemResultTemp?.resultObj
                        if (obj is V3SegmentAdapter) {
                            obj.CleanListInfo()
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                            obj.notifyDataSetChanged()
                        }
                        return "#ProcessED#"
                    }
                    "#UseReplaceIDFlag#" -> {
                        val obj = oemResultTemp?.resultObj
                        if (obj is V3SegmentAdapter) {
                            obj.CleanListInfo()
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                            obj.notifyDataSetChanged()
                        }
                        return "#ProcessED#"
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return "#NoProcess#"
    }

    /*
     * 监听V3分割线状态
     */
    fun ResetSetV3SegmentNo(szParam: String,oemResultTemp: OemResultTemp<*>?): String? {
        // Does the same refill as V3SegmentReset, then selects the current item: index 0, the 开
        // label, is chosen only when the stored flag equals 1, and any other value selects index
        // 1. For example, GetSeniorEditionFlag() returning 0 gives SetCurSel(1).
        try {
            val jsn = JSONObject(szParam)
            // 功能TipInfo
            val nType = jsn.optString("TipInfo")
            if (nType != null) {
                when (nType) {
                    "#GetSeniorEditionFlag#" -> {
                        val obj = oemResultTemp?.resultObj
                        if (obj is V3SegmentAdapter) {
                            obj.CleanListInfo()
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                            if (tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1)
                                obj.SetCurSel(0)
                            else
                                obj.SetCurSel(1)
                            obj.notifyDataSetChanged()
                        }
                        return "#ProcessED#"
                    }
                    "#GetEnableJoinUserPlan#" -> {// 参与用户体验计划
                        val obj = oemResultTemp?.resultObj
                        if (obj is V3SegmentAdapter) {
                            obj.CleanListInfo()
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                            if (tdxAppFuncs.getInstance().GetEnableJoinUserPlanFlag() == 1)
                                obj.SetCurSel(0)
                            else
                                obj.SetCurSel(1)

                            obj.notifyDataSetChanged()
                        }
                        return "#ProcessED#"
                    }
                    "#GetGuomiSet#" -> {
                        val obj = oemResultTemp?.resultObj
                        if (obj is V3SegmentAdapter) {
                            obj.CleanListInfo()
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                            if (tdxProcessJy.getInstance().useGuomiFlag == 1) {
                                obj.SetCurSel(0);
                            } else {
                                obj.SetCurSel(1);
                            }
                            obj.notifyDataSetChanged()
                        }
                        return "#ProcessED#"
                    }
                    "#UseReplaceIDFlag#" -> {
                        val obj = oemResultTemp?.resultObj

                        if (obj is V3SegmentAdapter) {
                            obj.CleanListInfo()
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                            obj.AddListInfo(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                            if (tdxFrameCfgV3.getInstance().getUseReplaceIDFlag() == 1) {
                                obj.SetCurSel(0)
                            } else {
                                obj.SetCurSel(1)
                            }
                            obj.notifyDataSetChanged()
                        }
                        return "#ProcessED#"
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return "#NoProcess#"
    }

    /*
    *客户端设置切换监听
     */
    fun ClickSetV3SegmentNo(context: Context,szParam: String,objParam: Any?,oemResultTemp: OemResultTemp<*>?): String? {
        // Handles a tap on a segment, where nNo is the tapped index. Because 开 sits at index 0,
        // the flag is stored inverted against the position: index 0 stores 1 and index 1 stores 0.
        // SetXtSettingWebCall instead stores nNo as given. Any non-empty TipInfo, including an
        // unknown one, returns processed.
        try {
            val jsn = JSONObject(szParam)
            val nType = jsn.optString("TipInfo")
            val nNo = jsn.optInt("nNo")
            val info = objParam as? tdxItemInfo
            var strName: String? = ""
            // strID defaults to the index as text. In the senior-edition case it becomes the item
            // ID plus the index, so ID "ABC" and index 1 give "ABC1".
            var strID = "" + nNo
            if (!TextUtils.isEmpty(nType)) {
                val obj = oemResultTemp?.resultObj
                // Senior-edition and replace-ID changes run only when the result object is a
                // V3SegmentAdapter; user-plan and guomi changes do not need one.
                if (TextUtils.equals("#GetSeniorEditionFlag#", nType)) {
                    if (obj is V3SegmentAdapter) {
                        if (info != null) {
                            strID = info.mstrID + nNo
                        }
                        if (nNo == 0) {
                            tdxAppFuncs.getInstance().SetSeniorEditionFlag(1)
                        } else {
                            tdxAppFuncs.getInstance().SetSeniorEditionFlag(0)
                        }
                        //重置
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().ExitByGoBack()
                        val nNum = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoNum()
                        for (i in 0 until nNum) {
                            if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir() == tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetSkinInfoByIndex(i).GetSkinDir()) {
                                ResetSkin(i, context)
                            }
                        }
                        if (info != null) {
                            strName = info.mstrTitle
                        }
                        // Reports the click with tdxOemKey.KEY_XWTJ_CLICK, whereas the replace-ID
                        // branch below uses tdxKEY.KEY_XWTJ_CLICK.
                        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(strID, strName, "", tdxOemKey.KEY_XWTJ_CLICK, "", "")
                    }
                } else if (TextUtils.equals("#GetEnableJoinUserPlan#", nType)) {
                    if (nNo == 0) {
                        tdxAppFuncs.getInstance().SetEnableJoinUserPlanFlag(1)
                    } else {
                        tdxAppFuncs.getInstance().SetEnableJoinUserPlanFlag(0)
                    }
                } else if (TextUtils.equals("#GetGuomiSet#", nType)) {//设置国密开关
                    if (nNo == 0) {
                        tdxProcessJy.getInstance().setUseGuomiFlag(1);
                    } else {
                        tdxProcessJy.getInstance().setUseGuomiFlag(0);
                    }
                    // Besides storing the flag, this sends the raw tapped index as
                    // {"tdxSetGMFlag": nNo}. The web side therefore receives the position, for
                    // example 0 for on, not the stored 1.
                    val jsnItem = JSONObject()
                    jsnItem.put("tdxSetGMFlag", nNo)
                    tdxAppFuncs.getInstance().SetModuleWebCall("tdxSetGMFlag", jsnItem.toString(), "", "", null)
                } else if (TextUtils.equals("#UseReplaceIDFlag#", nType)) {
                    if (obj is V3SegmentAdapter) {
                        // Here strID is the bare item ID with no index appended, or empty when no
                        // item info was passed.
                        strID = if (info != null) info.mstrID else ""
                        if (info != null) {
                            strName = info.mstrTitle
                        }
                        if (nNo == 0) {
                            tdxFrameCfgV3.getInstance().setUseReplaceIDFlag(1)
                        } else {
                            tdxFrameCfgV3.getInstance().setUseReplaceIDFlag(0)
                        }
                        //重置
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().ExitByGoBack()

                        val obTop: UITopBar? = tdxAppFuncs.getInstance().GetViewManage().GetTopBar()
                        if (obTop != null) {
                            obTop.ResetView()
                        }

                        val obBottom: UIBottomBar? = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()
                        if (obBottom != null) {
                            obBottom.ResetView()
                            // Selects "Trade" on the bottom bar, while SetXtSettingWebCall selects
                            // "Me1" after the same flag change.
                            obBottom.onClickImgBtn("Trade", true)
                        }

                        tdxAppFuncs.getInstance().GetViewManage().ResetColoSet()
                        //刷新页面
                        tdxAppFuncs.getInstance().GetViewManage().GetCurView().tdxActivity()

                        tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo(strID, strName, "", tdxKEY.KEY_XWTJ_CLICK, "", "")
                    }
                }
                return "#ProcessED#"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return "#NoProcess#"
    }

    /**
     * 延时检查版本
     */
    private fun checkVer() {
        // Waits 1000 ms before asking tdxFrameworkModule to run "TdxCheckVersion". With no
        // handler, the check is skipped with no message.
        if (tdxAppFuncs.getInstance().GetHandler() != null) {
            tdxAppFuncs.getInstance().GetHandler().postDelayed({ tdxAppFuncs.getInstance().SetModuleActions("tdxFrameworkModule", "TdxCheckVersion", "0", null) }, 1000)
        }
    }

    /**
     * 获取客户端设置回调接口
     */
    fun GetXtSettingWebCall(context: Context,szParam: String,oemResultTemp: OemResultTemp<*>?): String? {
        // Reads "SettingType" and writes two fields into oemResultTemp.resultJson: "CurNo" holds
        // the stored flag and "Option" holds the labels. The off label comes first here, so CurNo
        // 1 points at the on label; for example, guomi flag 1 with options [关, 开] selects 开. Any
        // non-empty type returns processed, even when nothing is written because the type is
        // unknown or resultJson is null.
        try {
            val jsn = JSONObject(szParam)
            val nType = jsn.optString("SettingType")
            if (!TextUtils.isEmpty(nType)) {
                val jsonArray = JSONArray()
                val flag = TextUtils.equals("#GetSeniorEditionFlag#", nType)
                if (flag) {
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                    if (oemResultTemp?.resultJson != null) {
                        oemResultTemp?.resultJson?.put("CurNo", tdxAppFuncs.getInstance().GetSeniorEditionFlag())
                        oemResultTemp?.resultJson?.put("Option", jsonArray)
                    }
                } else if (TextUtils.equals("#GetEnableJoinUserPlan#", nType)) {
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("关闭"))
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("打开"))
                    if (oemResultTemp?.resultJson != null) {
                        oemResultTemp?.resultJson?.put("CurNo", tdxAppFuncs.getInstance().GetEnableJoinUserPlanFlag())
                        oemResultTemp?.resultJson?.put("Option", jsonArray)
                    }
                } else if (TextUtils.equals("#UseReplaceIDFlag#", nType)) {
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("关闭"))
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("启用"))
                    if (oemResultTemp?.resultJson != null) {
                        //使用编号替换
                        oemResultTemp?.resultJson!!.put("CurNo", tdxFrameCfgV3.getInstance().getUseReplaceIDFlag())
                        oemResultTemp?.resultJson?.put("Option", jsonArray)
                    }
                }
                else if (TextUtils.equals("#GetGuomiSet#", nType)) {
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("关"))
                    jsonArray.put(tdxAppFuncs.getInstance().ConvertJT2FT("开"))
                    if (oemResultTemp?.resultJson != null) {
                        oemResultTemp?.resultJson!!.put("CurNo", tdxProcessJy.getInstance().useGuomiFlag)
                        oemResultTemp?.resultJson?.put("Option", jsonArray)
                    }
                }
                return "#ProcessED#"
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return "#NoProcess#"
    }

    /**
     * 配置开启时打开自定义搜索页
     */
    fun toOemHqSearch(szResult: String?,objParam: Any?): String? {
        // Runs only when [MSZQ] UseMszqSearch in the user's syscfg/qscfg.ini equals 1. Otherwise
        // the caller receives "#NoProcess#" and falls back.
        val strTmp: String = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini"
        val nUseMszqSearch = tdxAppFuncs.getInstance().GetPrivateProfileInt("MSZQ", "UseMszqSearch", 0, strTmp)
        if (nUseMszqSearch != 1)
            return "#NoProcess#"
        val jsnMszqSearch = JSONObject()
        try {
            // Empty input or "AddZXGGroup" opens on tab "0" with the current group's name and ID.
            // "AddZXGGroup" together with objParam instead clears the group name and takes
            // stockGroupId from that JSON's "GroupName" field.
            if (TextUtils.isEmpty(szResult) || "AddZXGGroup" == szResult) {
                jsnMszqSearch.put("Param", "")
                jsnMszqSearch.put("tabIndex", "0")
                jsnMszqSearch.put("stockGroup", tdxProcessHq.GroupInfo.mszName)//分组名字
                jsnMszqSearch.put("stockGroupId", tdxProcessHq.GroupInfo.mszGroupID)//分组ID
                if (!TextUtils.isEmpty(szResult) && "AddZXGGroup" == szResult && objParam != null) {
                    val json = JSONObject(objParam.toString())
                    jsnMszqSearch.put("tabIndex", "0")
                    jsnMszqSearch.put("stockGroup", "")
                    jsnMszqSearch.put("stockGroupId", json.getString("GroupName"))

                }
            } else {
                // Any other input is kept as "Param" and must itself be JSON. Its "tabIndex" is
                // copied, defaulting to "1": {"tabIndex":"2"} gives "2", and {} gives "1".
                jsnMszqSearch.put("Param", szResult)
                val jsnArg = JSONObject(szResult)
                if (jsnArg.has("tabIndex")) {
                    jsnMszqSearch.put("tabIndex", jsnArg.getString("tabIndex"))
                }
                if (!jsnMszqSearch.has("tabIndex")) {
                    jsnMszqSearch.put("tabIndex", "1")
                }
            }
            tdxAppFuncs.getInstance().tdxFuncCall("", "mszqSearch", jsnMszqSearch.toString(), null)
            return "#ProcessED#"
        } catch (e: Exception) {
            e.printStackTrace()
            jsnMszqSearch.put("Param", "")
            jsnMszqSearch.put("tabIndex", "0")
            jsnMszqSearch.put("stockGroup", tdxProcessHq.GroupInfo.mszName)
            jsnMszqSearch.put("stockGroupId", tdxProcessHq.GroupInfo.mszGroupID)
            tdxAppFuncs.getInstance().tdxFuncCall("", "mszqSearch", jsnMszqSearch.toString(), null)
            return "#ProcessED#"
        }
    }

    /**
     * 获取关闭新交易开关，开启时关闭编号替换
     */
    private fun getMsCloseNewTradeFlag() {
        // Asks the native side for the "close-newtrade" switch through "mszqCallNative". The reply
        // arrives in the callback, so mCloseNewtrade stays false until then.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("method", "mszqGetSwitch")
            jsonObject.put("switchKey", "close-newtrade")
            tdxAppFuncs.getInstance().SetModuleWebCall("mszqCallNative", jsonObject.toString(), null, null, object : tdxModuleInterface.tdxModeuleWebCallListener {
                override fun onCallBackListener(szName: String?, szSub: String?, szTag: String?, nCode: Int, szResult: String?, szExtra: String?) {
                    tdxStaticFuns.Log("mszq", "mszq=close-newtrade=" + szResult)
                    var jsonObject: JSONObject
                    var strJsonKey: String? = null
                    if (!TextUtils.isEmpty(szResult)) {
                        try {
                            jsonObject = JSONObject(szResult)
                            strJsonKey = jsonObject.optString("switchKey")
                            // Replies for other switch keys are ignored. A true value also forces
                            // the replace-ID flag to 0, while false leaves that flag unchanged.
                            if (!TextUtils.isEmpty(strJsonKey) && strJsonKey == "close-newtrade") {
                                mCloseNewtrade = jsonObject.optBoolean("value", false)
                                if (mCloseNewtrade) {
                                    tdxFrameCfgV3.getInstance().setUseReplaceIDFlag(0)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 个股分享处理
     */
    private fun msShare(szParam: String?): String? {
        // Adds "method":"mszqShare" to the caller's JSON and passes it on. Null or unparsable
        // input sends nothing, but processed is still returned.
        val jsonObject: JSONObject
        if (szParam != null) {
            try {
                jsonObject = JSONObject(szParam)
                jsonObject.put("method", "mszqShare")
                tdxAppFuncs.getInstance().SetModuleWebCall("mszqCallNative", jsonObject.toString(), null, null, null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return "#ProcessED#"
    }


    /**
     * 跳过引导页，预加载界面并延时处理启动广告
     */
    private fun tdxSkipIntroView(context: Context): String {
        // Stores the OEM version under "VERSION", posts a handler message and creates the preload
        // view. After 1000 ms it opens any page requested by the main activity's intent and
        // decides whether to show the start advert.
        val ts = tdxSharedReferences(context)
        val verInfo = tdxAppFuncs.getInstance().GetTdxAndroidCore().GetOemVerInfo()
        ts.putValue("VERSION", verInfo)
        val msg = Message()
        msg.what = 1342177285
        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg)
        tdxAppFuncs.getInstance().GetViewManage().CreatePreLoadView(context)
        tdxAppFuncs.getInstance().GetHandler().postDelayed({
            val activity = tdxAppFuncs.getInstance().mainActivity
            TdxFunctionUtil.startPageFromOutSide(activity.intent)
            // INITVIEWAD 1 shows the start_up_adv.png dialog when that file exists and otherwise
            // runs "initViewZdyad". Value 2 runs "initViewZdyad" regardless, and any other value
            // shows nothing.
            val isShow = tdxAppFuncs.getInstance().GetQsCfgIntFrame("INITVIEWAD", 0)
            val filename = tdxAndroidCore.GetUserPath() + "skin/respic" + File.separator + "start_up_adv.png"
            val file = File(filename)
            if (isShow == 1) {
                if (file.exists()) {
                    val uiAdvView = UIAdvView(context)
                    uiAdvView.showDialog()
                }
                else
                {
                    tdxAppFuncs.getInstance().SetModuleActions("initViewZdyad", "",null)
                }
            }
            //强制显示
            else if (isShow == 2){
                tdxAppFuncs.getInstance().SetModuleActions("initViewZdyad", "",null)
            }
        }, 1000)

        return "#ProcessED#"
    }

    /**
     * 推送消息点击处理
     */
    private fun msPushNotify(strPushContent: String?, intent: Intent?): String? {

        // The main activity is used both to start activities and as the context for the content
        // view and task switch below.
        val mContext = tdxAppFuncs.getInstance().mainActivity
        try {
            // Expects JSON such as {"title":..,"content":msgId,"type":"0","other":"{...}"}.
            // "other" is a JSON string holding "OPEN", the page to open, and "receiver", one more
            // nested JSON string. A parse failure at any level, or a TdxAndroidActivity class that
            // cannot be loaded, is logged and still returns processed.
            val obj = JSONObject(strPushContent)
            val szTitle = obj.optString("title", "")
            val szSource = obj.optString("source", "")
            val szAbstract = obj.optString("abstract", "")
            val szMsgId = obj.optString("content", "")
            val szColumn = obj.optString("column", "")
            obj.optString("type", "0")
            val szSign = obj.optString("sign", "")
            val szCategory = obj.optString("category", "")
            val szKeyBoarder = obj.optString("keyboarder", "")

            //客户端信息处理获取
            var szMsgOtherId: String = ""
            var szMsgOtherType: String = ""
            var szMsgOpen: String = ""
            val szMsgOther = obj.optString("other", "")
            if (!TextUtils.isEmpty(szMsgOther)) {
                val otherJsn = JSONObject(szMsgOther)
                szMsgOpen = otherJsn.optString("OPEN", "")
                val szOtherInfo = otherJsn.optString("receiver", "")
                if (szOtherInfo != null && szOtherInfo.isNotEmpty()) {
                    val otherInfoJsn = JSONObject(szOtherInfo)
                    szMsgOtherId = otherInfoJsn.optString("ID", "")
                    szMsgOtherType = otherInfoJsn.optString("TYPE", "")
                }
            }
            // Reads the same fields again under other names. The type "0" branch uses the earlier
            // ones and the other branch uses these.
            val szMsgID = obj.optString("content", "")
            val szMsgType = obj.optString("type", "0")
            val szMsgTitle = obj.optString("title", "")
            val szMsgAbstract = obj.optString("abstract", "")
            val column = obj.optString("column", "")
            // Without the click intent, nothing is recorded or opened.
            if (null == intent) {
                return "#ProcessED#"
            }
            try {
                val entryobj = JSONObject()
                entryobj.put("Messageid", szMsgId)
                entryobj.put("button_name", "push")
                entryobj.put("url", szMsgOpen)
                entryobj.put("content_title", szTitle)
                // The click is reported before routing, with the message ID, the open target and
                // the title.
                tdxAppFuncs.getInstance().GetRootView()?.SetClientOperInfo("PUSHCLICK", "推送点击", "", tdxKEY.KEY_XWTJ_CLICK, "", entryobj.toString())
                // Type "0" is handled as a content message. Any other type goes to the DYZXTool
                // item or to DealWithDjdl.
                if (("0".equals(szMsgType))) {
                    // No root view means the app UI is not running, so TdxAndroidActivity is
                    // started as a new task with the message fields as extras. The incoming
                    // intent's extras are copied in last, after its tdxmsg_checkTradeLogin is set
                    // to 0, so they replace any same-named keys set above.
                    if (tdxAppFuncs.getInstance().GetRootView() == null) {
                        val mx = Class.forName("com.syvitix.Android.TdxAndroidActivity")
                        val messagei = Intent(mContext, mx).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        messagei.putExtra("tdxmsg_msgID", szMsgId)
                        messagei.putExtra("msgzx_msgOpen", szMsgOpen)
                        messagei.putExtra("DjdlType", szMsgType)
                        messagei.putExtra("tdxmsg_msgtitle", szTitle)
                        messagei.putExtra("tdxmsg_msgAbstract", szAbstract)
                        intent.putExtra("tdxmsg_checkTradeLogin", 0)
                        messagei.putExtras(intent)
                        mContext.startActivity(messagei)
                    } else {
                        if (mContext.applicationContext == null) {
                            return "#ProcessED#";
                        }
                        // No OPEN target, or the text "null" in any case, opens the built-in
                        // content view with taskActivity 0, which brings the task forward. A real
                        // target is opened through "XxzxOpen", marked read, and then brought
                        // forward.
                        if (TextUtils.isEmpty(szMsgOpen) || szMsgOpen.equals("null", true)) {
                            toMsgCotentView(mContext, 0, intent)
                        } else {
                            val entryobj = JSONObject()
                            entryobj.put("tdxmsg_msgtitle", szTitle)
                            entryobj.put("tdxmsg_msgAbstract", szAbstract)
                            entryobj.put("tdxmsg_msgOpen", szMsgOpen)
                            entryobj.put("column", column)
                            tdxAppFuncs.getInstance().SetModuleActions("XxzxOpen", entryobj.toString(), null)

                            //设置已读标志
                            val json = JSONArray()
                            val jsoitem = JSONObject()
                            try {
                                jsoitem.put("msg_id", szMsgId)
                                jsoitem.put("read_flag", "1")
                                json.put(jsoitem)
                                // The read flag is sent only when a send-data manager exists.
                                // GenServiceSendID supplies the request ID.
                                if (tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null) {
                                    tdxAppFuncs.getInstance().GetMsgServiceManager().SetReadFlag("R_MSGID_READ_FLAG", json.toString(), GenServiceSendID())
                                }

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            moveTaskToFront(mContext)

                        }
                    }

                } else {
                    if (tdxAppFuncs.getInstance().GetRootView() == null) {
                        val mx = Class.forName("com.syvitix.Android.TdxAndroidActivity")
                        val messagei = Intent(mContext, mx).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        messagei.putExtra("itemid", "DYZXTool")
                        messagei.putExtra("DjdlType", szMsgType)
                        messagei.putExtra("tdxmsg_msgID", szMsgID)
                        messagei.putExtra("tdxmsg_msgtitle", szMsgTitle)
                        messagei.putExtra("msgzx_msgOpen", szMsgOpen)
                        messagei.putExtra("tdxmsg_msgAbstract", szMsgAbstract)
                        mContext.startActivity(messagei)
                    } else {
                        DealWithDjdl(mContext, szMsgType, szMsgID, szMsgTitle, szMsgAbstract)
                    }
                }
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return "#ProcessED#"
    }

    //跳转到消息内容页面
    fun toMsgCotentView(context: Context, taskActivity: Int, intent: Intent) {

        // Reads the message ID, open target and column from the intent extras, so callers must
        // have put "tdxmsg_msgID", "tdxmsg_msgOpen" and "column"; a missing extra passes on as
        // null. The keys are renamed for the content view, for example tdxmsg_msgID becomes
        // "msgzx_msgid".
        val msgid = intent.getStringExtra("tdxmsg_msgID")
        val msgOpen = intent.getStringExtra("tdxmsg_msgOpen")
        val column = intent.getStringExtra("column")
        val bd = Bundle()
        bd.putString("msgzx_msgid", msgid)
        bd.putString("msgzx_msgOpen", msgOpen)
        bd.putString("tdxItemInfo", "XXZXContent")
        bd.putString("column", column)
        bd.putString("FromPath", "ys")
        bd.putBoolean("MsgFlag", true)

        // Posts the open request with the bundle to the main handler, then runs the
        // "closepyxgdialog" action and notifies the current view.
        val msg = Message()
        msg.what = 1342177281
        msg.arg1 = 1670381568
        msg.arg2 = 2
        msg.data = bd
        tdxAppFuncs.getInstance().GetHandler().sendMessage(msg)
        tdxAppFuncs.getInstance().SetModuleActions("closepyxgdialog", null, null)

        tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendNotify(1342177459, 0, "", 0)

        // Only taskActivity 0 brings the app task forward. msPushNotify passes 0 and
        // MsPushNotifyCallListener passes 1.
        if (0 == taskActivity)
            moveTaskToFront(context)

    }

    /**
     * Starts TdxAndroidActivity with NEW_TASK and SINGLE_TOP, so an instance already on top is
     * reused rather than stacked. If the class cannot be loaded, the error is logged and a
     * NullPointerException is thrown.
     */
    private fun moveTaskToFront(context: Context) {
        var i: Intent? = null
        try {
            val mx = Class.forName("com.syvitix.Android.TdxAndroidActivity")
            i = Intent(context, mx)

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        if (null == i)
            throw NullPointerException()
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(i)
    }


    /**
     * 非默认类型推送交给框架模块处理
     */
    private fun DealWithDjdl(context: Context, szMsgType: String, szMsgId: String, szTitle: String, szAbstarct: String) {
        // Passes the type, ID, title and abstract to tdxFrameworkModule as "tdxDealWithDjdl" JSON,
        // under the key "Abstarct" for the abstract. If that module is not found the data is
        // dropped, but the task is still brought to the front.
        val tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxFrameworkModule")
        if (tmi != null) {
            val jsn = JSONObject()
            try {
                jsn.put("MsgType", szMsgType)
                jsn.put("MsgId", szMsgId)
                jsn.put("Title", szTitle)
                jsn.put("Abstarct", szAbstarct)
                tmi.tdxSetModuleActions(tdxAppFuncs.getInstance().getMainActivity(), "tdxDealWithDjdl", jsn.toString(), null, null)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        moveTaskToFront(context)
    }

    /**
     * Request ID for SetReadFlag: -1 when no message service manager exists, otherwise a new ID
     * from GenReqObjID keyed on this object.
     */
    private fun GenServiceSendID(): Int {
        return if (tdxAppFuncs.getInstance().GetMsgServiceManager() == null) {
            -1
        } else tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this)
    }

    /**
     * 字段值为空或0时显示--
     */
    private  fun hqGgColIdZdyVis(szParam: String?, oemResultTemp: OemResultTemp<*>?): String? {
        // Shows "--" for column IDs 106 and 871 when their "Value" is empty or exactly "0".
        // {"ID":106,"Value":"0"} sets resultString to "--" and returns processed, while "0.00",
        // any other ID or a null oemResultTemp returns not processed.
        if (szParam != null) {
            val jsn = JSONObject(szParam)
            val nColId = jsn.optInt("ID", 0)
            val nColValue = jsn.optString("Value", "")
            when (nColId) {
                106 -> {
                    if ((TextUtils.isEmpty(nColValue) || nColValue == "0") && oemResultTemp != null) {
                        oemResultTemp.resultString = "--"
                        return "#ProcessED#"
                    }
                }
                871 -> {
                    if ((TextUtils.isEmpty(nColValue) || nColValue == "0") && oemResultTemp != null) {
                        oemResultTemp.resultString = "--"
                        return "#ProcessED#"
                    }
                }
            }
        }
        return "#NoProcess#"
    }


    /**
     * 新设备登录提示，选择不再提醒后不再显示
     */
    private fun showPhoneToastAqrz(oemResultTemp: OemResultTemp<*>?, listener: ITdxQsProxy.ITdxQsProxyResultListener?) {
        // The prompt is skipped once "showPhoneToastAqrz" is 1 in shared preferences. Every button
        // click is forwarded to the listener as a string ID, and clickID 1 stores that flag so
        // later calls return early.
        val activity = tdxAppFuncs.getInstance().mainActivity
        val tdxsp = tdxSharedReferences(activity)
        val isShow = tdxsp.getIntValue("showPhoneToastAqrz", 0)
        if (isShow == 1) {
            return
        }
        tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(8192, "提示", "您的手机号正在一台新设备上登录，请确认是否本人操作！", "不再提醒", "确定", object : UIDialogBase.tdxDialogClickListener {
            override fun OnClickBtn(clickID: Int) {
                if (listener != null) {
                    listener.qsProxyResultListener(clickID.toString(), "", "", null)
                }
                if (clickID == 1) {
                    tdxsp.putValue("showPhoneToastAqrz", 1)
                }
            }
        }, 0)
    }


    /**
     * 黑色皮肤下按配置设置网页背景色
     */
    private fun zdyWebViewInitState(oemResultTemp: OemResultTemp<*>?) {
        // Acts only under the skin directory "black", and only when the result object is a
        // tdxWebView with a non-empty item ID in resultString.
        if (tdxFrameCfgV3.getInstance() != null && tdxFrameCfgV3.getInstance().GetTdxSkinMan() != null &&
                tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo() != null) {
            if (tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir() != "black")
                return
        } else {
            return
        }
        if (oemResultTemp == null || oemResultTemp.resultObj !is tdxWebView)
            return
        val itemID = oemResultTemp.resultString
        if (itemID.length <= 0)
            return
        val webView = oemResultTemp.resultObj as? tdxWebView
        // Looks up the item by that ID. Its "ReLoadBackColor" run parameter, mapped through
        // tdxColorSetV2, becomes the web view's background, and an empty parameter leaves the
        // background unchanged.
        val info = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(oemResultTemp.resultString)
        if (info != null) {
            val hkBgColor = info.getRunParamValue("ReLoadBackColor")
            if (!TextUtils.isEmpty(hkBgColor) && webView?.GetShowView() != null) {
                webView.GetShowView().setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor(hkBgColor))
            }
        }
    }

    /**
     * 设置顶栏标题及字号
     */
    private fun zdyTopBarTitle(oemResultTemp: OemResultTemp<*>?) {
        // Uses resultString as the title, converted by ConvertJT2FT, and resultInt as the text
        // size. A TextView header is also limited to one line ending in an ellipsis.
        if (oemResultTemp == null || oemResultTemp.resultObj !is tdxGridHeader) {
            return
        }
        var obj = oemResultTemp.resultObj as? tdxGridHeader
        val strTitle = oemResultTemp.resultString
        val nTitleSize = oemResultTemp.resultInt
        if (obj != null) {
            if (obj.GetShowView() != null && obj.GetShowView() is TextView) {
                (obj.GetShowView() as TextView).maxLines = 1
                (obj.GetShowView() as TextView).ellipsize = TextUtils.TruncateAt.END
            }
            obj.setTextSize(nTitleSize.toFloat())
            obj.setText(tdxAppFuncs.getInstance().ConvertJT2FT(strTitle))
        }
    }

    /**
     * 默认首页事件
     */
    private fun zdyDeafultStartUpPage(oemResultTemp: OemResultTemp<*>?) {
        // Chooses the first page from the "SetMenuId" preference, or from the CUSTOMFIRSTMENUID
        // config when that preference is empty. "@#!USEDEAFULTMENUID" asks the native side whether
        // it is busy time, "@#!USEHQSCMENIID" opens item 1 with firstgn=1, and any other value
        // opens the configured first item.
        var itemInfo = tdxFrameCfgV3.getInstance().GetFisrtItem()
        val activity = tdxAppFuncs.getInstance().mainActivity
        val tsp = tdxSharedReferences(activity)
        var szMenuID = tsp.getStringValue("SetMenuId")
        if (TextUtils.isEmpty(szMenuID))
            szMenuID = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CUSTOMFIRSTMENUID", "")
        if (!TextUtils.isEmpty(szMenuID) && TextUtils.equals("@#!USEDEAFULTMENUID", szMenuID)) {//如果等于默认值
            val jsonObject = JSONObject()
            jsonObject.put("method", "isBusyTime")
            tdxAppFuncs.getInstance().SetModuleWebCall("mszqCallNative", jsonObject.toString(), "", "", object : tdxModuleInterface.tdxModeuleWebCallListener {
                override fun onCallBackListener(szName: String?, szSub: String?, szTag: String?, nCode: Int, szResult: String?, szExtra: String?) {
                    //返回成功且szResult不为空
                    val bundle = Bundle()
                    // Result "1" picks item 1 and adds firstgn=1 when the self-selected group has
                    // no stocks; for example, busy time with 0 stocks gives item 1 plus firstgn=1.
                    // Any other result picks item 0. A failed call, an empty result or an empty
                    // group file ID keeps the configured first item.
                    if (nCode == 0 && szResult != null && szResult.isNotEmpty()) {
                        //如果是忙时
                        if (szResult == "1") {
                            val hqFileGroupId = tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.GroupInfo.mszGroupID)
                            if (!TextUtils.isEmpty(hqFileGroupId)) {
                                //自选股数量
                                val nZxgGroupNum = tdxAppFuncs.getInstance().GetZxgGroupItemNum(hqFileGroupId)
                                //如果有自选
                                if (nZxgGroupNum > 0) {
                                    itemInfo = tdxFrameCfgV3.getInstance().GetItemInfo(1)
                                } else {
                                    bundle.putInt("firstgn", 1)
                                    itemInfo = tdxFrameCfgV3.getInstance().GetItemInfo(1)
                                }
                            }
                        } else {
                            itemInfo = tdxFrameCfgV3.getInstance().GetItemInfo(0)
                        }
                    }
                    // The page opens only after the reply arrives. A null item opens nothing.
                    itemInfo?.let {
                        onClickZdyDeafultStartUpPage(it, oemResultTemp, bundle)
                    }
                }
            })
        } else if (!TextUtils.isEmpty(szMenuID) && TextUtils.equals("@#!USEHQSCMENIID", szMenuID)) { //如果等于特殊字段 @#!USEHQSCMENIID
            itemInfo = tdxFrameCfgV3.getInstance().GetItemInfo(1)
            itemInfo?.let {
                val bundle = Bundle()
                bundle.putInt("firstgn", 1)
                onClickZdyDeafultStartUpPage(it, oemResultTemp, bundle)
            }
        } else {
            itemInfo?.let {
                onClickZdyDeafultStartUpPage(it, oemResultTemp, null)
            }
        }

    }

    /**
     * Sets app run state 3, reloads the default layout, opens the item through the click processor
     * and selects its bottom-bar button. If the caller passed a tdxMainActivity, that activity is
     * told its first view has loaded.
     */
    private fun onClickZdyDeafultStartUpPage(theFirstItemInfo: tdxItemInfo, oemResultTemp: OemResultTemp<*>?, data: Bundle?) {
        if (theFirstItemInfo != null) {
            tdxAppFuncs.getInstance().__SetTdxAppRunStat(3)
            if (tdxAppFuncs.getInstance().GetUILayoutManage() != null) {
                //重新加载默认布局
                tdxAppFuncs.getInstance().GetUILayoutManage().LoadDefaultLayout()
            }
            val obj = tdxAppFuncs.getInstance().GetItemInfoClickProcess()
            (obj as tdxZdyListViewClickProcess).onClickZdyListItem(theFirstItemInfo, data)
            if (tdxAppFuncs.getInstance().GetViewManage() != null) {
                if (tdxAppFuncs.getInstance().GetViewManage().GetBottomBar() != null) {
                    tdxAppFuncs.getInstance().GetViewManage().GetBottomBar().onClickImgBtn(theFirstItemInfo.mstrID, null, true)
                }
            }
            val resultObj = oemResultTemp?.resultObj
            var act: Activity? = null
            if (resultObj != null && resultObj is Activity)
                act = resultObj

            if (act is tdxMainActivity) {
                act.onFisrtViewLoaded()
            }

            //处理启动时的推送
            if (tdxAppFuncs.getInstance().GetInitIntent() != null) {
                // A push intent saved at launch is replayed after 2000 ms, and observers of the
                // service connection receive login result 0.
                tdxRecPushMsg.processPushItentDelay(tdxAppFuncs.getInstance().mainActivity, tdxAppFuncs.getInstance().GetInitIntent(), null, 2000)
                tdxAppFuncs.getInstance().GetServiceConnObservable().OnServiceConnLoginReusltObs(0, "", "")
            }
        }
    }
}

/*
 * Builds the quote bottom toolbar inside a horizontal scroll view, on top of the base toolbar.
 * When the comma-separated tool keys include ZSZD or BUYZS, the base bar is built first. Then an
 * asynchronous native call asks whether the stock supports diagnosis and has related funds. Its
 * reply drops the keys that do not apply, and the bar is cleared and rebuilt in the same scroll
 * view. The rebuild resolves each key to a config item, then creates one tool per item and sizes
 * the buttons to share the screen width. Finally it replays the index data, refresh interval and
 * stock info that NotifyAllToolMsg cached from earlier messages.
 */
package com.syvitix.tdxoemhqmodule.msview

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout

import com.syvitix.AndroidCore.UIViewBase
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.AndroidCore.tdxBreedLabelUtil
import com.syvitix.AndroidCore.tdxColorSetV2
import com.syvitix.AndroidCore.tdxModuleInterface
import com.syvitix.AndroidCore.tdxProcessHq
import com.syvitix.AndroidCore.tdxSizeSetV2
import com.syvitix.FrameCfg.tdxFrameCfgV3
import com.syvitix.FrameCfg.tdxItemInfo
import com.syvitix.tdxUtil.tdxStaticFuns
import com.syvitix.tdxZdyFrameTool.HqBottomTool
import com.syvitix.tdxZdyFrameTool.ZdyToolMore
import com.syvitix.tdxZdyFrameTool.ZdyToolPublic
import com.syvitix.tdxZdyFrameTool.ZdyToolUtil
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolBase
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolManage

import org.json.JSONObject

class tdxMsHqBottomTool(context: Context, theGgView: UIViewBase) :
    HqBottomTool(context, theGgView) {
    /**
     * Holds the last non-empty "RefZsData" payload, so a rebuilt bar receives the same index data
     * the old one had.
     */
    private var msgRefZsData = ""
    /**
     * Holds the last "OnTimer" parameter; it starts at "3" so a rebuild before any timer message
     * still sends an interval.
     */
    private var nHqRefreshTime = "3"
    /**
     * Holds the last "SetStkInfo" payload, replayed to the new tools after a rebuild.
     */
    private var mZqinfoJson = ""
    /**
     * Null params yield a bare LinearLayout. With ZSZD or BUYZS present, the scroll view is
     * created before the base build and msTrendsBtm starts afterwards, so the later rebuild fills
     * that same scroll view. The view returned is the one from the base call.
     */
    override fun InitBottomTool(szToolParams: String?): View {
        if (szToolParams != null) {
            val arrayString = szToolParams.split(",").toTypedArray()
            if (arrayString.isEmpty()) {
                if (mHScrollView == null) {
                    mHScrollView = HorizontalScrollView(mContext)
                    mHScrollView?.setHorizontalScrollBarEnabled(false)
                    mHScrollView?.setVerticalScrollBarEnabled(false)
                }
                return mHScrollView!!
            }
            // The match is against whole comma-separated tokens, so "A,ZSZD,B" matches while a key
            // that merely contains ZSZD does not.
            if (arrayListOf(*arrayString).contains("ZSZD") || arrayListOf(*arrayString).contains("BUYZS")) {
                if (mHScrollView == null) {
                    mHScrollView = HorizontalScrollView(mContext)
                    mHScrollView?.setHorizontalScrollBarEnabled(false)
                    mHScrollView?.setVerticalScrollBarEnabled(false)
                }
                // The base bar is shown at once; the asynchronous reply later replaces its
                // contents through updateMsBottomTool.
                val view = super.InitBottomTool(szToolParams)
                msTrendsBtm(szToolParams)
                return view
            }
            return super.InitBottomTool(szToolParams)
        }
        return LinearLayout(mContext)
    }

    /**
     * Items with run param FirstClassItem=1, or that are commands, are registered as
     * ZdyToolPublic; IDs starting with "ToolMore" are registered as ZdyToolMore. A null item
     * throws at the !! check.
     */
    override fun registerToolByItemInfo(theItem: tdxItemInfo?) {
        if (theItem!!.getRunParamValue("FirstClassItem") == "1" || theItem.IsCommand()) {
            tdxZdyFrameToolManage.RegisterToolsClassInfo(
                theItem.mstrID,
                ZdyToolPublic::class.java
            )
        }
        if (theItem.mstrID.startsWith("ToolMore")) {
            tdxZdyFrameToolManage.RegisterToolsClassInfo(
                theItem.mstrID,
                ZdyToolMore::class.java
            )
        }
    }

    override fun onExit() {
        // The base exit runs first, then every created tool is told the view is exiting.
        super.onExit()
        for (i in mToolList.indices) {
            mToolList[i].OnToolBarMsgCallBack("MSG_EXITVIEW", "")
        }
    }

    /**
     * Requests mszqStockComboInfo for the current code and set code. The listener captures
     * szToolParams, filters it by the reply and rebuilds the bar, so the final key set depends on
     * the reply.
     */
    fun msTrendsBtm(szToolParams: String?) {
        val jsonObject = JSONObject()
        jsonObject.put("method", "mszqStockComboInfo")
        jsonObject.put("stockCode", mstrCode)
        jsonObject.put("setCode", msetcode)
        tdxAppFuncs.getInstance().SetModuleWebCall("mszqCallNative", jsonObject.toString(), "", "",
            object : tdxModuleInterface.tdxModeuleWebCallListener {
                override fun onCallBackListener(
                    pageId: String?,
                    method: String?,
                    qsid: String?,
                    nErr: Int,
                    sJson: String?,
                    sAlluse: String?
                ) {
                    // This local copy is what gets reassigned as keys are removed; the captured
                    // parameter itself is left unchanged.
                    var szToolParams = szToolParams
                    var hasRelatedFunds = false
                    // On a non-zero error the bar is rebuilt from the unfiltered keys.
                    if (nErr == 0) {
                        if (sJson != null && sJson.isNotEmpty()) {
                            // A malformed reply makes JSONObject throw JSONException inside the
                            // callback.
                            val json = JSONObject(sJson)
                            // A missing flag counts as false, so a reply without supportDiagnose
                            // removes ZSZD.
                            val supportDiagnose =
                                if (json.has("supportDiagnose")) json.getBoolean("supportDiagnose") else false
                            if (json.has("hasRelatedFunds")) {
                                hasRelatedFunds = json.getBoolean("hasRelatedFunds")
                            }
                            if (!supportDiagnose) {
                                if (szToolParams != null) {
                                    val list = szToolParams!!.split(",")
                                    for (i in list.indices) {
                                        if ("ZSZD" == list[i]) {
                                            val mutableList = list.toMutableList()
                                            // remove drops only the first "ZSZD"; a duplicate key
                                            // would stay.
                                            mutableList.remove("ZSZD")
                                            szToolParams = mutableList.joinToString(",")
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        // hasRelatedFunds stays false when the reply is empty, so BUYZS is dropped
                        // then too. Trace: "ZSZD,BUYZS,X" with supportDiagnose true and no
                        // hasRelatedFunds becomes "ZSZD,X".
                        if (!hasRelatedFunds && szToolParams != null) {
                            val list = szToolParams!!.split(",")
                            for (i in list.indices) {
                                if ("BUYZS" == list[i]) {
                                    val mutableList = list.toMutableList()
                                    mutableList.remove("BUYZS")
                                    szToolParams = mutableList.joinToString(",")
                                    break
                                }
                            }
                        }
                        updateMsBottomTool(szToolParams)
                    } else {
                        updateMsBottomTool(szToolParams)
                    }
                }
            })
    }

    /**
     * The scroll view and both tool lists are emptied before rebuilding, so buttons and tools from
     * the earlier build do not remain alongside the new ones.
     */
    private fun updateMsBottomTool(szToolParams: String?) {
        if (mHScrollView == null) {
            mHScrollView = HorizontalScrollView(mContext)
            mHScrollView?.setHorizontalScrollBarEnabled(false)
            mHScrollView?.setVerticalScrollBarEnabled(false)
        }
        mHScrollView?.removeAllViews()
        mToolItemList.clear()
        mToolList.clear()
        msInitBottomTool(szToolParams)
    }

    private fun msInitBottomTool(szToolParams: String?) {
        var arrayString: Array<String>? = null
        if (szToolParams != null) {
            arrayString = szToolParams.split(",").toTypedArray()
        }
        if (arrayString != null && arrayString.isNotEmpty()) {
            val nCount = arrayString.size
            val itemKeys = ArrayList<String>()
            val toolKeys = ArrayList<String>()
            for (i in 0 until nCount) {
                // Keys with no config item are skipped, so they get no button.
                var theItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(arrayString[i])
                if (theItem != null) {
                    // When all these trading conditions hold, an item with a non-empty BjjyID run
                    // param is swapped for the item under that key. If that lookup fails, the key
                    // is skipped.
                    if (ZdyToolUtil.getHqggBjjyFlag() == 1 && mbCanJyFlag && tdxStaticFuns.IsABStock(
                            msetcode
                        ) && ZdyToolUtil.getHqggFlag(mContext) == 1
                    ) {
                        if (theItem != null) {
                            if (theItem.mstrRunParam.contains("BjjyID")
                                && !TextUtils.equals(theItem.getRunParamValue("BjjyID"), "")
                            ) {
                                theItem = tdxFrameCfgV3.getInstance()
                                    .FindTdxItemInfoByKey(theItem.getRunParamValue("BjjyID"))
                            }
                        }
                    }
                    if (theItem != null) {
                        registerToolByItemInfo(theItem)
                        mToolItemList.add(theItem)
                        // itemKeys stays index-aligned with mToolItemList and keeps the key as
                        // written in the params, not the BjjyID key.
                        itemKeys.add(arrayString[i])
                    }
                }
            }

            if (mToolItemList.size == 0) return
            for (i in mToolItemList.indices) {
                val tool = tdxZdyFrameToolManage.CreateZdyFrameTool(
                    mContext, mToolItemList[i],
                    object : tdxZdyFrameToolBase.tdxToolBarCallBackListener {
                        override fun onToolBarCallBack(
                            pView: tdxZdyFrameToolBase?,
                            szOutAction: String?,
                            szParam: String?
                        ): String? {
                            return OnProcessToolMsg(pView, szOutAction, szParam)
                        }
                    })
                // Tools that fail to create are skipped. toolKeys stays aligned with mToolList and
                // takes its key from the item's index.
                tool?.also {
                    mToolList.add(it)
                    toolKeys.add(itemKeys[i])
                }
            }

            if (mToolList.size == 0) {
                return
            }

            // At most 6 buttons set the initial share. The width is divided evenly when the zs
            // type is 0 or fewer than 5 items exist: for example, 3 items on a 1080-pixel screen
            // give 360 each. nToolCount is at least 1 here, because an empty item list returned
            // earlier.
            val nShowItemCount = 6
            var nToolCount = if (mToolItemList.size < nShowItemCount) {
                mToolItemList.size
            } else {
                nShowItemCount
            }

            val pLayoutParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (tdxProcessHq.getInstance()
                    .GetHqBotomToolZsType() == 0 || nToolCount < nShowItemCount - 1
            ) {
                pLayoutParam.width = tdxAppFuncs.getInstance().GetWidth() / nToolCount
            }

            var pBandParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // GG style 2 gives the button band a fixed scaled height of 60 and, further down, adds
            // an image strip beneath it.
            if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2) {
                pBandParam = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(60f)
                )
            }
            val layout = LinearLayout(mContext)
            layout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnbackColor"))
            layout.orientation = LinearLayout.HORIZONTAL
            val layoutParent = LinearLayout(mContext)
            layoutParent.orientation = LinearLayout.VERTICAL
            val lineParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                tdxAppFuncs.getInstance()
                    .GetValueByVRate(tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("Space1"))
            )
            // This is the divider drawn above the buttons; its height comes from the Space1 size
            // setting.
            val linView = View(mContext)
            linView.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("DivideColor"))
            linView.layoutParams = lineParam
            var balance = 0
            for (i in mToolList.indices) {
                // A ToolZsxs button gets its own fixed width; the other buttons share what
                // remains.
                if (TextUtils.equals(toolKeys[i], "ToolZsxs")) {
                    //自定义底部工具条，议减去指数按钮宽度
                    balance =
                        tdxAppFuncs.getInstance().GetValueByVRate(
                            tdxSizeSetV2.getInstance().getGgBottomBar2_Edge("ZSBTNWidth")
                        )
                    // The width falls back to a scaled 140 when the configured width is zero or
                    // negative.
                    if (balance <= 0) {
                        balance = tdxAppFuncs.getInstance().GetValueByVRate(140f)
                    }
                    val nParam = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    nParam.width = balance
                    val view = mToolList[i].GetBtnView()
                    layout.addView(view, nParam)
                } else {
                    // Once a ToolZsxs button has been placed, later buttons split the width minus
                    // its width among the other tools. Example: width 1080, balance 140 and 4
                    // tools give (1080-140)/3 = 313 after integer division. Before a ToolZsxs
                    // button is reached, balance is 0 and the full width is divided by all tools.
                    nToolCount = if (balance != 0) {
                        mToolList.size - 1
                    } else {
                        mToolList.size
                    }
                    pLayoutParam.width = (tdxAppFuncs.getInstance().GetWidth() - balance) / nToolCount
                    val view = mToolList[i].GetBtnView()
                    layout.addView(view, pLayoutParam)
                }
            }
            layoutParent.addView(linView)
            layoutParent.addView(layout, pBandParam)

            if (tdxBreedLabelUtil.getInstance().GetGGStyle() == 2) {
                val layoutVolist = LinearLayout(mContext)
                layoutVolist.orientation = LinearLayout.HORIZONTAL
                val imgThsbarLeft = ImageView(mContext)
                val imgThsbarParam = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(10f)
                )
                val imgParam = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    tdxAppFuncs.getInstance().GetValueByVRate(10f)
                )
                imgThsbarLeft.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_thsbarLeft"))
                layoutVolist.addView(imgThsbarLeft, imgParam)
                layoutVolist.gravity = Gravity.CENTER
                layoutVolist.setBackgroundColor(tdxColorSetV2.getInstance().GetGGBOTTOMBARColor("BtnbackColor"))
                layoutParent.addView(layoutVolist, imgThsbarParam)
            }

            mHScrollView?.addView(layoutParent)
            // The cached values are replayed through NotifyAllToolMsg, which stores them again
            // unchanged and forwards them to the new tools. An empty RefZsData is forwarded but
            // not cached.
            NotifyAllToolMsg("RefZsData", msgRefZsData)
            NotifyAllToolMsg("OnTimer", nHqRefreshTime)
            NotifyAllToolMsg("SetStkInfo", mZqinfoJson)
        }
    }

    /**
     * RefZsData is cached only when non-empty; OnTimer and SetStkInfo are cached whatever their
     * value. Every message still reaches the base class.
     */
    override fun NotifyAllToolMsg(szMsg: String, szParam: String) {
        if ("RefZsData" == szMsg && szParam.isNotEmpty()) {
            msgRefZsData = szParam
        } else if ("OnTimer" == szMsg) {
            nHqRefreshTime = szParam
        } else if ("SetStkInfo" == szMsg) {
            mZqinfoJson = szParam
        }
        super.NotifyAllToolMsg(szMsg, szParam)
    }

}

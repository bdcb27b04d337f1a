/*
 * Swaps a clicked custom-list item for a replacement item, then passes it to the base click
 * handling. There are two lookups, in a fixed order. The first, by the ReplaceID run parameter,
 * needs the frame config's replace flag at 1, a run parameter that mentions ReplaceID, and module
 * info UseReplaceIDRules/TRADEUSERInfo equal to "1". The second, only in senior edition, uses
 * OldReplaceID. A lookup that finds nothing keeps the current item, and the base handler's return
 * value is passed back unchanged.
 */
package com.syvitix.tdxoemhqmodule.xcview

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.syvitix.AndroidCore.ITdxUIViewBase
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.FrameCfg.tdxFrameCfgV3
import com.syvitix.FrameCfg.tdxItemInfo
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess

class tdxXcZdyListViewClickProcess(context: Context?) : tdxZdyListViewClickProcess(context) {

    /**
     * 处理自定义列表项的点击
     * theItemInfo 被点击项对应的 itemInfo
     * theDefultData 附带数据
     * theListener 创建回调
     */
    override fun onClickZdyListItem(tdxItemInfo: tdxItemInfo?, theDefultData: Bundle?, theListener: ITdxUIViewBase.tdxCreatorListener?):Int {
        // Copied into a var so both lookup steps can replace the item while the parameter itself
        // stays as received.
        var theItemInfo = tdxItemInfo
        //转ID适配
        if (theItemInfo != null){
            val frameInfo = tdxFrameCfgV3.getInstance()
            // All four conditions must hold; the literal is on the left of the comparison, so a
            // null module-info result simply fails the test.
            if (frameInfo.useReplaceIDFlag == 1 && !TextUtils.isEmpty(theItemInfo.mstrRunParam)
                    && theItemInfo.mstrRunParam.contains("ReplaceID")
                    && "1" == tdxAppFuncs.getInstance().QueryModuleInfo("UseReplaceIDRules", "TRADEUSERInfo")) {
                val szKey = theItemInfo.getRunParamValue("ReplaceID")
                val temptdc = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szKey)
                // A failed lookup (null) leaves the item as it was.
                theItemInfo = if (temptdc != null) temptdc else theItemInfo
            }
        }
        //高级版按 OldReplaceID 转ID
        if (theItemInfo != null && tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            // This runs after the ReplaceID step, so it reads OldReplaceID from whichever item
            // that step chose, not necessarily the clicked one.
            val szKey = theItemInfo.getRunParamValue("OldReplaceID")
            val temptdc = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(szKey)
            theItemInfo = if (temptdc != null) temptdc else theItemInfo
        }
        return super.onClickZdyListItem(theItemInfo, theDefultData, theListener)
    }

    /**
     * Adds no special views of its own and always returns the base result.
     */
    override fun otherSpecialView(specialConfig: String?): Boolean {
        return super.otherSpecialView(specialConfig)
    }

}

/*
 * Before the base class handles a custom list click, this class swaps the clicked config item for
 * a replacement item. It also lets an item opt out of special-view handling by setting its
 * tdxOtherAcivity run param to "0".
 */
package com.syvitix.tdxoemhqmodule.msview

import android.content.Context
import android.os.Bundle

import com.syvitix.AndroidCore.ITdxUIViewBase
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.FrameCfg.tdxFrameCfgV3
import com.syvitix.FrameCfg.tdxItemInfo
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess

class tdxMsZdyListViewClickProcess(context: Context?) : tdxZdyListViewClickProcess(context) {
    override fun onClickZdyListItem(
        theItemInfo: tdxItemInfo?,
        theDefultData: Bundle?,
        theListener: ITdxUIViewBase.tdxCreatorListener?
    ): Int {
        var theItemInfo = theItemInfo
        // With useReplaceIDFlag 1, the item is swapped for the item under its ReplaceID, and the
        // original is kept if that lookup fails.
        if (theItemInfo != null && tdxFrameCfgV3.getInstance().useReplaceIDFlag == 1) {
            val replaceID = theItemInfo.getRunParamValue("ReplaceID")
            theItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(replaceID) ?: theItemInfo
        }
        // This check runs after the ReplaceID swap, so the OldReplaceID read here comes from the
        // already replaced item, and it wins when found.
        if (theItemInfo != null && tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1) {
            val replaceID = theItemInfo.getRunParamValue("OldReplaceID");
            val thefindInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(replaceID)
            if (thefindInfo != null) {
                theItemInfo = thefindInfo
            }
        }
        return super.onClickZdyListItem(theItemInfo, theDefultData, theListener)
    }

    /**
     * Returns false when the item's tdxOtherAcivity is "0"; otherwise the base class decides. A
     * null id throws at the !! check.
     */
    override fun otherSpecialView(id: String?): Boolean {
        if (id!!.length > 0) {
            val itemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(id)
            if (itemInfo != null) {
                val tdxOtherAcivityFlag = itemInfo.getRunParamValue("tdxOtherAcivity")
                if (tdxOtherAcivityFlag!!.length > 0) {
                    if (itemInfo.getRunParamValue("tdxOtherAcivity") == "0") {
                        return false
                    }
                }
            }
            return super.otherSpecialView(id)
        }
        return super.otherSpecialView(id)
    }

}

/*
 * Swaps a clicked custom-list item for a replacement item before the base class handles the click.
 * The swap happens only when the item's run parameter mentions ReplaceID, the module setting
 * UseReplaceIDRules reads "1", and an item is found for that ReplaceID value. Otherwise the
 * original item goes through unchanged.
 */
package com.syvitix.tdxoemhqmodule.javaControlV2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.syvitix.AndroidCore.ITdxUIViewBase
import com.syvitix.AndroidCore.tdxAppFuncs
import com.syvitix.FrameCfg.tdxItemInfo
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess

class tdxOemZdyListViewClickProcess(context: Context?) : tdxZdyListViewClickProcess(context) {

    override fun onClickZdyListItem(
        theItemInfo: tdxItemInfo?,
        theDefultData: Bundle?,
        theListener: ITdxUIViewBase.tdxCreatorListener?
    ): Int {
        // The parameter is copied into a var so it can be replaced, and super receives whichever
        // item is current at the end.
        var theItemInfo = theItemInfo
        if (theItemInfo != null && !TextUtils.isEmpty(theItemInfo.mstrRunParam)) {
            if (theItemInfo.mstrRunParam.contains("ReplaceID")) {
                val bUseReplaceIDRules =
                    tdxAppFuncs.getInstance().QueryModuleInfo("UseReplaceIDRules", "TRADEUSERInfo")
                // With "1" on the left, a null query result simply fails the check.
                if ("1" == bUseReplaceIDRules) {
                    var strID = theItemInfo.getRunParamValue("ReplaceID")
                    val newItem = tdxAppFuncs.getInstance()
                        .FindTdxItemInfoByKey(strID)
                    // If no item matches the key, the original item is kept and null is never
                    // handed to super.
                    newItem?.let {
                        theItemInfo = it
                    }
                }
            }
        }
        return super.onClickZdyListItem(theItemInfo, theDefultData, theListener)
    }
}

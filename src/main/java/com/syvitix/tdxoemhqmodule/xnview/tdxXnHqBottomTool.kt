/*
 * Registers tool classes for the items of a quote bottom toolbar and tells every tool when the
 * view exits. An item's ID maps to ZdyToolPublic when the item is flagged FirstClassItem "1" or is
 * a command. An ID starting with "ToolMore" is also registered to ZdyXnToolMore, after any
 * ZdyToolPublic registration. onExit runs the base exit first and then messages the tools.
 */
package com.syvitix.tdxoemhqmodule.xnview

import android.content.Context
import com.syvitix.AndroidCore.UIViewBase
import com.syvitix.FrameCfg.tdxItemInfo
import com.syvitix.tdxZdyFrameTool.HqBottomTool
import com.syvitix.tdxZdyFrameTool.ZdyToolPublic
import com.syvitix.tdxZdyFrameTool.tdxZdyFrameToolManage

class tdxXnHqBottomTool(context: Context, ggView: UIViewBase) : HqBottomTool(context, ggView){
    override fun registerToolByItemInfo(theItem: tdxItemInfo?) {
        // A null item is not skipped; it throws at once.
        if (null == theItem) {
            throw NullPointerException()
        }
        // Both branches register the same class, so the flag only matters for items that are not
        // commands.
        if ("1" == theItem.getRunParamValue("FirstClassItem")) {
            tdxZdyFrameToolManage.RegisterToolsClassInfo(theItem.mstrID,
                    ZdyToolPublic::class.java)
        } else {
            if (theItem.IsCommand()) {
                tdxZdyFrameToolManage.RegisterToolsClassInfo(theItem.mstrID,ZdyToolPublic::class.java)
            }
        }

        var id = theItem.mstrID
        if (id.startsWith("ToolMore")) {
            //将更多注册进去
            tdxZdyFrameToolManage.RegisterToolsClassInfo(theItem.mstrID,
                    ZdyXnToolMore::class.java)
        }
    }

    override fun onExit() {
        super.onExit()
        // Each tool in mToolList gets MSG_EXITVIEW with an empty argument; for an empty list the
        // range 0..-1 is empty and nothing is sent.
        for ( i in 0..mToolList.size-1 ){
            mToolList[i].OnToolBarMsgCallBack("MSG_EXITVIEW", "")
        }
    }
}

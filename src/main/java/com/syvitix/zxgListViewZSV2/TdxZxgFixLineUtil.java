package com.syvitix.zxgListViewZSV2;

import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

/**
 * The watchlist's fixed line: per group, how many rows at the top are pinned. The count is kept
 * by the core (tdxGetZxgFixLine / tdxSetZxgFixLine); pinned rows get their own background while
 * the list is in its own order.
 */
public class TdxZxgFixLineUtil {
    private static TdxZxgFixLineUtil sInstance;

    public static synchronized TdxZxgFixLineUtil getSingleInstance() {
        if (sInstance == null) {
            sInstance = new TdxZxgFixLineUtil();
        }
        return sInstance;
    }

    /** Whether the broker turns pinning with a fixed line on (HQ section, ZXGFIXLINE). */
    public boolean isUseFixLine() {
        return tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGFIXLINE", 0) == 1;
    }

    public int getFixLine(String groupID) {
        tdxCallBackMsg msg = new tdxCallBackMsg(tdxCallBackMsg.MT_GetZXGFIXLINE);
        msg.SetParam(tdxProcessHq.GetZxgRealFileGroupID(groupID));
        return Math.max(0, tdxTransfersDataTypeUtil.GetParseInt(tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString()), 0));
    }

    private void setFixLine(String groupID, int nLine) {
        tdxCallBackMsg msg = new tdxCallBackMsg(tdxCallBackMsg.MT_SetZXGFIXLINE);
        msg.SetParam(tdxProcessHq.GetZxgRealFileGroupID(groupID));
        msg.SetParam(Math.max(0, nLine));
        tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
    }

    /** One more pinned row (a stock was put on top). */
    public void addFixtLine(String groupID) {
        setFixLine(groupID, getFixLine(groupID) + 1);
    }

    /** One pinned row less (a pinned stock was moved down or removed). */
    public void delFixtLine(String groupID) {
        setFixLine(groupID, getFixLine(groupID) - 1);
    }

    /** Pinned rows of an unsorted list take fixBackColor, the others backColor. */
    public void resetListItemBackgroundColor(String sortType, String groupID, View itemView, int position, int backColor, int fixBackColor) {
        if (itemView == null) {
            return;
        }
        boolean pinned = isUseFixLine() && TextUtils.isEmpty(sortType) && position < getFixLine(groupID);
        itemView.setBackgroundColor(pinned ? fixBackColor : backColor);
    }
}

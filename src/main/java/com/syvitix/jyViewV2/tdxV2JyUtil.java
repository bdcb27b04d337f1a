package com.syvitix.jyViewV2;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.jyView.UIJyXzyybView;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The trade configuration of the brokers as the core's broker table gives it (through a view's
 * JSON questions): broker trade info, login modes, branches, account mapping.
 */
public class tdxV2JyUtil {

    private static String Ask(UIViewBase view, String type, Object... params) {
        tdxCallBackMsg msg = new tdxCallBackMsg(type);
        for (Object p : params) {
            if (p instanceof Integer) {
                msg.SetParam((Integer) p);
            } else {
                msg.SetParam(String.valueOf(p));
            }
        }
        String ret = null;
        if (view != null) {
            ret = view.GetJsonInfo(msg.GetMsgString());
        } else if (tdxAppFuncs.getInstance().GetRootView() != null) {
            ret = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
        }
        return ret == null ? "" : ret;
    }

    /** The broker's trade info; a broker the table lacks gives empty info. */
    public static tdxV2QsTradeInfo GetTradeInfoByQsID(UIViewBase view, int nQsID) {
        return new tdxV2QsTradeInfo(Ask(view, tdxCallBackMsg.MT_GETTRADEINFOBYQSID, nQsID));
    }

    /** The login modes [[type, description, host type mask],..] of a broker for a host type. */
    public static String GetLoginModeByQsID(UIViewBase view, int nQsID, int nHostType) {
        String ret = Ask(view, tdxCallBackMsg.MT_GETLOGINMODEBYQSID, nQsID, V2JyLoginViewCtroller.ConverHosttypeMask(nHostType));
        return ret.isEmpty() ? "[]" : ret;
    }

    /** The account completed by the core (msg: qsid, yybid, max length, login type, account). */
    public static String GetFullZjzh(UIViewBase view, String strMsg) {
        String ret = view == null ? "" : view.GetJsonInfo(strMsg);
        if (ret == null || ret.isEmpty()) {
            try {
                ret = new JSONObject(strMsg).optString("PARAM4", "");
            } catch (Exception e) {
                ret = "";
            }
        }
        return ret;
    }

    /** The branch an account is mapped to, -1 when none. */
    public static int GetZhByMapFindYybid(UIViewBase view, String strZh, int nQsID) {
        try {
            return Integer.parseInt(Ask(view, tdxCallBackMsg.MT_ZHBYMAPFINDYYBID, strZh, nQsID).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The branches [[id, name, branch host type],..] of a broker for a host type. */
    public static ArrayList<UIJyXzyybView.YybInfo> GetTdxYybInfoByHostType(UIViewBase view, int nQsID, int nHostType) {
        return GetTdxYybInfoByHostType(view, nQsID, nHostType, -1);
    }

    /** As above, only the branches of one branch host type (-1 all). */
    public static ArrayList<UIJyXzyybView.YybInfo> GetTdxYybInfoByHostType(UIViewBase view, int nQsID, int nHostType, int nYybHostType) {
        ArrayList<UIJyXzyybView.YybInfo> list = new ArrayList<UIJyXzyybView.YybInfo>();
        try {
            JSONArray ja = new JSONArray(Ask(view, tdxCallBackMsg.MT_GETYYBINFOBYHOSTTYPE, nQsID,
                    V2JyLoginViewCtroller.ConverHosttypeMask(nHostType)));
            for (int i = 0; i < ja.length(); i++) {
                JSONArray item = ja.getJSONArray(i);
                UIJyXzyybView.YybInfo info = new UIJyXzyybView.YybInfo(item.optInt(0), item.optString(1), item.optInt(2));
                if (nYybHostType < 0 || info.mYybHostType == nYybHostType) {
                    list.add(info);
                }
            }
        } catch (Exception e) {
            // no branches
        }
        return list;
    }

    /** The broker and its first branch for a host type; null when the broker has no such trade. */
    public static tdxV2SelQsInfo GetTdxV2QsInfoByQsId(UIViewBase view, int nHostType, int nQsID) {
        return SelQsInfo(view, nHostType, Ask(view, tdxCallBackMsg.MT_GETTDXQSINFOBYQSID, nQsID));
    }

    /** The broker at an index of the broker table, as above. */
    public static tdxV2SelQsInfo GetTdxV2QsInfoByIndex(UIViewBase view, int nHostType, int nIndex) {
        return SelQsInfo(view, nHostType, Ask(view, tdxCallBackMsg.MT_GETTDXQSINFOBYINDEX, nIndex));
    }

    private static tdxV2SelQsInfo SelQsInfo(UIViewBase view, int nHostType, String strQsInfo) {
        if (strQsInfo.isEmpty()) {
            return null;
        }
        tdxV2QsTradeInfo tradeInfo = new tdxV2QsTradeInfo(strQsInfo);
        ArrayList<UIJyXzyybView.YybInfo> yybs = GetTdxYybInfoByHostType(view, tradeInfo.mQsId, nHostType);
        if (tradeInfo.mQsId == 0 || yybs.isEmpty()) {
            return null;
        }
        tdxV2SelQsInfo info = new tdxV2SelQsInfo();
        info.mQsid = tradeInfo.mQsId;
        info.mstrQsmc = tradeInfo.mstrQsjc;
        info.mHostType = nHostType;
        info.mYybid = yybs.get(0).mYybid;
        info.mstrYybmc = yybs.get(0).mszYybmc;
        info.mYybHostType = yybs.get(0).mYybHostType;
        info.mBranchNum = yybs.size();
        return info;
    }
}

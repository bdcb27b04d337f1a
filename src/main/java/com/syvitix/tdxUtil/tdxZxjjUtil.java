/*
 * Maps fund market codes to one of two watchlist groups, "WDJJ.KF" and "WDJJ.HB", and talks to the
 * watchlist through the root view's GetJsonInfo using tdxCallBackMsg messages. Codes 33, 56 and 57
 * belong to KF, 34 and 58 to HB. One shared instance is reached through getInstance.
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;

import org.json.JSONArray;

public class tdxZxjjUtil {

    private tdxZxjjUtil() {
    }

    /**
     * The holder class is first loaded by getInstance, and that is when the single instance gets
     * created.
     */
    private static class ViewHolder {
        private static tdxZxjjUtil instance = new tdxZxjjUtil();
    }

    public static tdxZxjjUtil getInstance() {
        return ViewHolder.instance;
    }

    String SC_FU = "33";
    String SC_FB = "34";
    String SC_TA = "56";
    String SC_TB = "57";
    String SC_TC = "58";
    String kfSetCode[] = {SC_FU, SC_TA, SC_TB};
    String hbSetCode[] = {SC_FB, SC_TC};
    String kfGroup = "WDJJ.KF";
    String hbGroup = "WDJJ.HB";

    //分组为开放或HB分组时，按市场代码归到对应分组
    //其他分组原样返回
    public String getGroupBySetcode(String basegroup, String stcode) {
        // Only for the two fund groups: a code in kfSetCode gives KF and any other code, even one
        // in neither list, gives HB. For example ("WDJJ.HB", "33") gives "WDJJ.KF" and ("WDJJ.KF",
        // "99") gives "WDJJ.HB".
        if (TextUtils.equals(basegroup, kfGroup) || TextUtils.equals(basegroup, hbGroup)) {
            for(String kfscode : kfSetCode){
                if(TextUtils.equals(kfscode, stcode)){
                    return kfGroup;
                }
            }
            return hbGroup;
        }
        return basegroup;
    }

    //按市场代码取对应的基金分组，不属于任何基金分组时返回空
    public String adjustDefaultGroup(String stcode) {
        for(String kfscode : kfSetCode){
            if(TextUtils.equals(kfscode, stcode)){
                return kfGroup;
            }
        }
        for(String hbscode : hbSetCode){
            if(TextUtils.equals(hbscode, stcode)){
                return hbGroup;
            }
        }
        // The empty string marks a code outside both lists; addToJjGroup then sends nothing.
        return "";
    }

    /**
     * 是否在自选股指定自选分组中存在
     *
     * @return 返回结果中含有"1"时为存在
     */
    public boolean isInZxgJjGroup(String stcodes, String action, String groupname) {
        Boolean bReset = false;
        // With no root view there is nothing to ask, so the answer is false.
        if (tdxAppFuncs.getInstance().GetRootView() == null) {
            return bReset;
        }
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ExistZXG");
        callBackMsg.SetParam(stcodes);
        callBackMsg.SetParam(action);
        callBackMsg.SetParam(groupname);
        String jsonStr = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
        //返回：是否存在 存在：true,不存在 ：false
        if (jsonStr == null) {
            return false;
        }
        // Any "1" anywhere in the reply counts as present.
        if (jsonStr.contains("1")) {
            bReset = true;
        }
        return bReset;
    }

    //将股票数组添加到对应的基金分组
    public void addToJjGroup(String stcode, JSONArray stockarr) {
        // Only codes from kfSetCode or hbSetCode reach the watchlist; other codes, or a missing
        // root view, make this a no-op.
        String group = adjustDefaultGroup(stcode);
        if(!TextUtils.isEmpty(group) && tdxAppFuncs.getInstance().GetRootView() != null){
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("AddZxgArr");
            callBackMsg.SetParam(group);
            callBackMsg.SetParam(stockarr);
            tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
        }
    }
}

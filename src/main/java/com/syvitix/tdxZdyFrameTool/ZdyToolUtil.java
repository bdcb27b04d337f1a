/*
 * Static helpers for a stock detail toolbar. processItemClick sends a clicked item either to a
 * built-in action chosen by its ID in processSpecialID, or to the app-wide item click handler with
 * the security packed into a Bundle. The built-in actions open a view, a share sheet or a group
 * dialog, or pass the ID back to the toolbar. Every path reads the security from the same JSON
 * keys zqdm, zqname and setcode, and also carries setcode as domain. The flag methods read or
 * write the two-way trade and HQGGBJJY settings in the app configuration or shared preferences,
 * and hold no state of their own.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.DialogView.AddToGroupDialog;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxSfShare;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxXwtjUtil;

import org.json.JSONObject;

public class ZdyToolUtil {

    /**
     * 点击事件处理
     *
     * @param context       上下文
     * @param itemInfo      控件信息
     * @param zdyFrameTool  框架
     * @param objCurInfoJson 证券信息
     *
     **/
    public static void processItemClick(Context context, tdxItemInfo itemInfo, tdxZdyFrameToolBase zdyFrameTool, JSONObject objCurInfoJson) {
        // Without a security there is nothing to open, so neither the special IDs nor the generic
        // handler run.
        if (null == objCurInfoJson) {
            return;
        }
        // Special IDs are handled first and end the click; only unmatched items reach the generic
        // handler.
        if (processSpecialID(context, itemInfo, zdyFrameTool, objCurInfoJson)) {
            return;
        }
        if (null != itemInfo) {
           tdxZdyListViewClickProcess pClick = (tdxZdyListViewClickProcess)tdxAppFuncs.getInstance().GetItemInfoClickProcess();
            Bundle data = new Bundle();
            data.putString("zqdm", objCurInfoJson.optString("zqdm"));
            data.putString("zqname", objCurInfoJson.optString("zqname"));
            // Bundle keeps one value per key, so the int put on the next line replaces this string
            // under domain.
            data.putString("domain", objCurInfoJson.optString("setcode"));
            data.putInt("domain", objCurInfoJson.optInt("setcode"));
            data.putInt("setcode", objCurInfoJson.optInt("setcode"));
            data.putInt("HqInfoMaskFlag", objCurInfoJson.optInt("HqInfoMaskFlag",0));
            try {
                // The same security is also sent as a JSON string, under both lowercase keys and
                // upper-case ZQ keys, so a handler that reads either form finds it.
                JSONObject objZQInfo = new JSONObject();
                objZQInfo.put("zqdm", objCurInfoJson.optString("zqdm"));
                objZQInfo.put("domain", objCurInfoJson.optInt("setcode"));
                objZQInfo.put("setcode", objCurInfoJson.optInt("setcode"));
                objZQInfo.put("zqname", objCurInfoJson.optString("zqname"));
                objZQInfo.put("HqInfoMaskFlag", objCurInfoJson.optInt("HqInfoMaskFlag",0));
                objZQInfo.put("ZQCODE", objCurInfoJson.optString("zqdm"));
                objZQInfo.put("ZQSETCODE", objCurInfoJson.optInt("setcode"));
                objZQInfo.put("ZQNAME", objCurInfoJson.optString("zqname"));
                data.putString("zqinfo", objZQInfo.toString());
            } catch (Exception e) {
            }
            // If building the JSON failed, zqinfo is simply absent and the click still goes
            // through with the plain Bundle values.
            pClick.onClickZdyListItem(itemInfo, data);
        }
    }

    /**
     * Returns true when the item ID is one this class handles itself, which stops
     * processItemClick; a null item or null ID returns false.
     */
    private static boolean processSpecialID(Context context, tdxItemInfo itemInfo, tdxZdyFrameToolBase zdyFrameTool, JSONObject stkInfo) {
        if (itemInfo == null || itemInfo.mstrID == null) {
            return false;
        }
        switch (itemInfo.mstrID) {
            case "GGMORE_XSFXT":
                openXsFxt(stkInfo);
                return true;
            case "GGMORE_ZQTL":
                OpenFxtZqtl(stkInfo);
                return true;
            case "GGMORE_ZXGFZ":
                openAndAddToGroup(context, stkInfo);
                return true;
            case "GGMore1":
            case "GGMore":
                // Share sheet path: ColNum from the item's run params sets the grid column count
                // only when it is all digits, e.g. 4 gives four columns, while an empty value or
                // 4a leaves it unset; any exception is swallowed and the click still counts as
                // handled.
                try {
                    tdxXwtjUtil.getInstance().addGGShare();
                    tdxSfShare sfShare = new tdxSfShare(context);
                    sfShare.setCurStkInfo(stkInfo.optString("zqdm"), stkInfo.optInt("setcode"), stkInfo.optString("zqname"));
                    String szNum = itemInfo.getRunParamValue("ColNum");
                    if (!TextUtils.isEmpty(szNum) && TextUtils.isDigitsOnly(szNum)) {
                        sfShare.setGridColumNum(Integer.parseInt(szNum));
                    }
                    sfShare.ShowPopViewFromBottom(itemInfo.mstrID,true,null);
                } catch (Exception e) {
                }
                return true;
            case "FXTQJTJ"://区间统计
            case "GGMORE_ZWPCM":
            case "FXTCMFB"://筹码分布
                // These IDs are passed back to the owning toolbar's listener with an empty payload
                // instead of being handled here, so zdyFrameTool must be non-null for them.
                zdyFrameTool.SendToolBarListener(itemInfo.mstrID, "");
                return true;
        }
        return false;
    }

    private static void openAndAddToGroup(Context context, JSONObject stkInfo) {
        // ZXGGROUPWEB set to 0, which is also the default when it is unset, picks
        // AddToGroupDialog; any other value picks AddToGroupDialogZs, and both get the same code
        // and setcode.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGGROUPWEB", 0) == 0) {
            AddToGroupDialog mAddToGroupDialog = new AddToGroupDialog(context);
            mAddToGroupDialog.SetZxgInfo(stkInfo.optString("zqdm"),stkInfo.optInt("setcode"));
            mAddToGroupDialog.showDialog();
        } else {
            AddToGroupDialogZs ddToGroupDialogZs = new AddToGroupDialogZs(context);
            ddToGroupDialogZs.SetZxgInfo(stkInfo.optString("zqdm"),stkInfo.optInt("setcode"));
            ddToGroupDialogZs.showDialog();
        }
    }

    private static void openXsFxt(JSONObject stkInfo) {
        // setcode goes into the payload as domain; the view id below is passed as is.
        JSONObject objZQInfo = new JSONObject();
        try {
            objZQInfo.put("zqdm", stkInfo.optString("zqdm"));
            objZQInfo.put("zqname", stkInfo.optString("zqname"));
            objZQInfo.put("domain", stkInfo.optInt("setcode"));
        } catch (Exception e) {
        }
        Bundle data = new Bundle();
        data.putString("ZQINFO", objZQInfo.toString());
        tdxAppFuncs.getInstance().OpenMainView(792920064, 2, data);
    }

    /**
     * Same ZQINFO payload as openXsFxt, plus StatusBarFlag 1, sent to a different view id.
     */
    private static void OpenFxtZqtl(JSONObject stkInfo) {
        JSONObject objZQInfo = new JSONObject();
        try {
            objZQInfo.put("zqdm", stkInfo.optString("zqdm"));
            objZQInfo.put("zqname", stkInfo.optString("zqname"));
            objZQInfo.put("domain", stkInfo.optInt("setcode"));
        } catch (Exception e) {
        }
        Bundle data = new Bundle();
        data.putString("ZQINFO", objZQInfo.toString());
        data.putInt("StatusBarFlag", 1);
        tdxAppFuncs.getInstance().OpenMainView(386072576, 2, data);
    }

    /**
     * 获取HQGGBJJY_FLAG标记，BothWayTradeMode不为0时返回0
     *
     **/
    public static int getHqggFlag(Context context) {
        int flag = 0;
        // Example: BothWayTradeMode 1 returns 0 without reading preferences, while
        // BothWayTradeMode 0 returns the stored HQGGBJJY_FLAG, or 0 if none was saved.
        int value = tdxAppFuncs.getInstance().GetQsCfgIntHQ("BothWayTradeMode", 0);
        if (0 == value){
            SharedPreferences hqggbjjyFlagPref = context.getSharedPreferences("SHARED_HQGGBJJY_FLAG", Context.MODE_PRIVATE);
            flag = hqggbjjyFlagPref.getInt("HQGGBJJY_FLAG", 0);
        }
        return flag;
    }


    /**
     * Reads and writes the same BothWayTrade_Flag key through tdxSharedReferences, defaulting to
     * 0; ZdyWebMore checks it for 1 when handling ClickPrice.
     */
    public static int getBothWayTradeFlag(Context context) {
        tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(context);
        int flag = tdxSharedReferences.getIntValue("BothWayTrade_Flag", 0);
        return flag;
    }

    public static void setBothWayTradeFlag(Context context, int flag) {
        tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(context);
        tdxSharedReferences.putValue("BothWayTrade_Flag", flag);
    }

    /**
     * Unlike getHqggFlag, this reads only the HQ config value HqggBjjyFlag, defaulting to 1, and
     * never shared preferences.
     */
    public static int getHqggBjjyFlag() {
        int flag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HqggBjjyFlag",1);
        return flag;
    }
}

/*
 * Static helpers for the 3v screens: reading an int preference, subscribing the quote module to
 * pushes for a set of records, and gating an action behind a confirmation dialog unless a stored
 * flag says to skip it.
 */
package com.galrero.pbmobile.trade.threev;

import android.app.Activity;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.PbGlobalData;

public class Pb3vUtils {
    private Pb3vUtils() { }

    //读取偏好设置
    public static int readSpInt(String itemkey, int def) {
        return PbPreferenceEngine.getInstance().getInt(PbGlobalData.getInstance().getAppPreferenceName(), itemkey, def);
    }

    /**
     * Builds one {"2": MarketID, "3": ContractID} entry per non-null record, wraps the list under
     * "1" and subscribes. It returns -1 for no records or no module object; all-null records still
     * subscribe with an empty list.
     */
    public static int requestHqPushData(PbModuleObject module, int sender, int owner, PbStockRecord... stockRecords)
    {
        int ret = -1;
        if (stockRecords == null || stockRecords.length == 0) {
            return ret;
        }

        PbJSONArray arrKeys = new PbJSONArray();
        for(PbStockRecord record : stockRecords) {
            if (record == null) {
                continue;
            }

            PbJSONObject obj = new PbJSONObject();
            obj.put("2", String.valueOf(record.MarketID), false);
            obj.put("3", record.ContractID, false);

            arrKeys.add(obj.getString());
        }

        PbJSONObject param = new PbJSONObject();
        param.put("1", arrKeys.getString(), true);

        String paramJSON = param.toJSONString();

        // receivers below 600000 fall back to the sender
        int reciever = owner < 600000 ? sender: owner;

        if(module.mModuleObj != null) {
            // For example, Pb3vFenxiActivity passes 802210 for both ids, so 802210 is the
            // receiver, while an owner of 500000 would make the sender the receiver.
            ret = ((PbHQService)module.mModuleObj).HQSubscribe(sender, reciever, 0, paramJSON);
        }
        return ret;
    }

    public static void check3vPermission(Activity activity, Pb3vCheckDialog.onDialogCLick onDialogCLick, String content) {
        // Callers of any other activity type get neither the dialog nor the callback; when the
        // stored flag is true the callback gets 1 without showing a dialog.
        if (activity instanceof PbTradeDetailActivity) {
            boolean tip = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_3v_NOTIFY", false);
            if (!tip) {
                new Pb3vCheckDialog(activity, onDialogCLick, content).show();
            } else {
                onDialogCLick.onDialogButtonClicked(1);
            }
        }
    }
}

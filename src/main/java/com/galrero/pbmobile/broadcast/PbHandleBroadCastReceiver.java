/*
 * Shows an expiry warning for held positions, or closes every activity, depending on an int extra
 * in the broadcast. For type 1 it reads the current trade data's position list and looks up each
 * entry's quote record. It drops entries with a zero holding or without a strike date within five
 * days, then passes what is left to a dialog on the foreground activity. If no foreground activity
 * is usable, it tries once more a second later.
 */
package com.galrero.pbmobile.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbHYDQDialog;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbHandleBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra leaves -1, which matches neither branch, so the broadcast is ignored.
        int handleType = -1;
        if (intent.hasExtra("handletype")) {
            handleType = intent.getIntExtra("handletype", -1);
        }
        if (handleType == 1) {
            showHYDQDialog();
        } else if (handleType == 2) {
            PbActivityStack.getInstance().sdkFinishAllActivity();
        }
    }

    /**
     * With no current trade data, an empty object is returned; its "data" lookup yields null, so
     * the caller skips everything.
     */
    private JSONObject getCCData() {
        PbTradeData data = PbJYDataManager.getInstance().getCurrentTradeData();
        if (data == null) {
            return new JSONObject();
        }
        JSONObject t = PbTradeData.deepCopy(data.getStepStock());
        return t;
    }

    private void showHYDQDialog() {
        JSONArray holdlist = (JSONArray) getCCData().get("data");
        if (holdlist != null && holdlist.size() != 0) {
            // Walks from the last index down so that removing entry i does not shift the entries
            // still to be visited; with three entries, removing index 2 leaves 0 and 1 in place.
            for (int i = holdlist.size() - 1; i >= 0; i--) {
                JSONObject data = (JSONObject) holdlist.get(i);
                String code = data.getAsString("63");
                String marketType = data.getAsString("54");
                StringBuffer localMarket = new StringBuffer();
                // The returned int becomes the quote market, and the text written into the first
                // buffer replaces code as the quote code.
                int market = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(marketType, code, localMarket, new StringBuffer());
                code = localMarket.toString();
                PbStockRecord record = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(record, (short) market, code, 0);
                String holdNum = data.getAsString("135");
                if (TextUtils.equals(holdNum, "0")) {
                    holdlist.remove(i);
                    continue;
                }
                // Stays -1 when the quote has no option record, so the range check below removes
                // such entries.
                int days = -1;
                if (record.OptionRecord != null) {
                    short nSettlement = 0;
                    int date = record.OptionRecord.StrikeDate;
                    days = PbViewTools.getDaysDruationFromToday(nSettlement, date);
                }

                // Keeps only days 0 through 5; for example 3 survives, while 6 or -1 is removed.
                if (5 < days || days < 0) {
                    holdlist.remove(i);
                    continue;
                }
            }

            if (holdlist == null || holdlist.size() == 0) {
                return;
            }
            Activity currentActivity = PbActivityStack.getInstance().currentActivity();
            if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                PbHYDQDialog dlg = new PbHYDQDialog(currentActivity);
                dlg.showWithData(holdlist);
            } else {
                // Retries once after 1000 ms on the thread that ran onReceive; if there is still
                // no live activity, no dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity currentActivity = PbActivityStack.getInstance().currentActivity();
                        if (currentActivity != null && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                            PbHYDQDialog dlg = new PbHYDQDialog(currentActivity);
                            dlg.showWithData(holdlist);
                        }
                    }
                }, 1000);
            }

        }
    }


}

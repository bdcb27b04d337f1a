package com.galrero.pbmobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

/**
 * Ends the current trade session (login timeout, password change, user logout).
 */
public class PbTradeLogoutUtils {

    /**
     * Logs the current account out and clears it; then opens the trade login page when
     * gotoLoginPage is set (802002, or the SDK's 802005), and finishes the top activity when
     * finishCurrent is set.
     */
    public static void procLogout(boolean gotoLoginPage, boolean finishCurrent) {
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
        PbJYDataManager.getInstance().logoutAccount(cid);
        PbJYDataManager.getInstance().clearCurrentCid();
        ProfitCheckManager.getInstance().clearContractMap();

        Activity current = PbActivityStack.getInstance().currentActivity();
        if (gotoLoginPage && current != null) {
            int pageId = TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()) ? 802002 : 802005;
            Intent intent = new Intent();
            intent.putExtra("pageId", pageId);
            PbUIManager.getInstance().execUICommand(new PbUICommand(pageId, current, intent, false));
        }
        if (finishCurrent && current != null) {
            current.finish();
        }
    }
}

/*
 * Reads and switches the app's resource mode, which is kept under the key
 * pref_key_app_address_mode in the MySettingConfig preferences and defaults to PBFILE_MODE_ZS.
 * switchResType initialises the preference engine, wraps the requested type in a Bundle and reuses
 * needCopyRes, so the address mode changes only when the requested type differs from the stored
 * one. getCurrentResType reads the same value straight from the Context's SharedPreferences.
 */
package com.galrero.pbmobile.sdk.option;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.settings.address.PbAddressUtils;
import com.galrero.uimanager.data.PbJYDataManager;

public class PbResManager {
    // 判断是否需要拷贝资源文件，只有资源文件跟当前文件不一致，才需要拷贝
    public boolean needCopyRes(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        // A null or missing PB_RES_TYPE gives false. For example, with nothing stored, the current
        // value is PBFILE_MODE_ZS, so a request for PBFILE_MODE_ZS returns false and any other
        // type returns true.
        String majorRes = bundle.getString("PB_RES_TYPE");
        String curRes = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if (majorRes != null && !majorRes.equals(curRes)) {
            return true;
        }
        return false;
    }

    public String getCurrentResType(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("MySettingConfig", Context.MODE_PRIVATE);
        return sharedPref.getString("pref_key_app_address_mode", "PBFILE_MODE_ZS");
    }

    /**
     * 退出所有交易账号
     */
    public void exitRes() {
        PbJYDataManager.getInstance().logoutAllAccount(0, 0);
    }

    public static void exitHQ() {
    }

    public void switchResType(String bigResType, Application application) {
        // The engine is initialised before needCopyRes, because needCopyRes reads through it.
        PbPreferenceEngine.getInstance().init(application);

        Bundle params = new Bundle();
        params.putString("PB_RES_TYPE", bigResType);
        if (needCopyRes(params)) {
            PbAddressUtils.switchAddressMode(bigResType);
        }
    }
}

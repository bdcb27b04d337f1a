/*
 * Opens the system settings page for this app so the user can change permissions by hand. The
 * constructor keeps the context and reads the package name through AppMainfest; any exception
 * while opening the page is printed and swallowed.
 */
package com.wellebex.hsrecorder.util;

import android.content.Context;

import com.brivinix.util.AppMainfest;
import com.brivinix.util.SettingsIntentUtil;

public class PermissionSetting {
    private final String  TAG = "PermissionPageManager";

    private String packageName="";
    private Context mContext;

    public PermissionSetting(Context context) {
        this.mContext = context;

        AppMainfest mainfest=new AppMainfest(context);

        packageName=mainfest.getPakageName();

    }

    public void jumpPermissionPage() {
        goIntentSetting();
    }


    /**
     * 跳转本APP对应设置页面
     */
    private void goIntentSetting() {
        try {
           SettingsIntentUtil.startAppDetailsSettings(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

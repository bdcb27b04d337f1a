/*
 * Estimates whether the device is rooted by looking for an executable su binary, first in a fixed
 * list of system directories and then in every PATH entry, and finally by asking a third-party SDK
 * proxy when its license string is configured. The first positive check returns true, and any
 * exception in isRootSystem yields false.
 */
package com.galrero.pbmobile.utils;

import android.text.TextUtils;

import com.galrero.pbmobile.R;
import com.galrero.thirdsdkinterface.PbQingChangInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PbExcuteAsRoot {

    /**
     * 是否是root系统
     */
    public static boolean isRootSystem() {
        try {
            if (PbExcuteAsRoot.isRootSu1() || PbExcuteAsRoot.isRootSu2()) {
                return true;
            }

            // The SDK check runs only when the license resource is non-empty and the factory
            // supplies a proxy.
            boolean isQingChangInited = !TextUtils.isEmpty(PbGlobalData.getInstance().getContext().getString(R.string.qingchangLicense));
            if (isQingChangInited){
                PbQingChangInterface proxyInstance = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbQingChangInterface.class);
                if(proxyInstance != null && proxyInstance.checkRootStatus()){
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 是否是root系统
     */
    private static boolean isRootSu1() {
        String[] pathArray = new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        boolean ret = false;
        try {
            for (int i = 0; i < pathArray.length; i++) {
                File file = new File(pathArray[i] + "su");
                // A su file counts only when it both exists and is executable by this process.
                if (file.exists() && file.canExecute()) {
                    ret = true;
                    break;
                }
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 是否是root系统
     */
    private static boolean isRootSu2() {
        List<String> paths = getPath();
        boolean ret = false;
        try {
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i), "su");
                if (file.exists() && file.canExecute()) {
                    ret = true;
                    break;
                }
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    private static List<String> getPath() {
        // If PATH is unset, getenv returns null and split throws outside isRootSu2's try, so
        // isRootSystem's catch returns false.
        String path = System.getenv("PATH");
        return Arrays.asList(path.split(":"));
    }

}

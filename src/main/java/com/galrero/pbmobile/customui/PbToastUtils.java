package com.galrero.pbmobile.customui;

import com.galrero.pbkit.PbAppConstants;

/**
 * ToastUtils under the name the pages use, plus toasts meant for debug builds only.
 */
public class PbToastUtils extends ToastUtils {

    /**
     * Shown only when PbAppConstants.DEBUG_MODE is on.
     */
    public static void showDebugToast(String msg) {
        if (PbAppConstants.DEBUG_MODE) {
            showToast(msg);
        }
    }
}

/*
 * Debug logging under the CRHCore tag; a null message logs as null.
 */
package com.obrito.lib.core.uti;

import android.util.Log;

public class CoreLogUtil {
    public static void d(String msg) {
        Log.d("CRHCore", String.valueOf(msg));
    }
}

/*
 * Keeps one shared instance that passes log lines to a single registered callback. Only non-empty
 * lines containing "[Connect]" get through; with no callback set, every line is dropped.
 */
package com.syvitix.tdxUtil;

import android.text.TextUtils;

//写log回调
public class TdxHUABAOLogUtil {

    private ITdxLogCallback iTdxLogCallback;

    private static TdxHUABAOLogUtil singleInstance;
    public static synchronized TdxHUABAOLogUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TdxHUABAOLogUtil();
        }
        return singleInstance;
    }
    private TdxHUABAOLogUtil() {
    }
    public void hookTdxLog(String logStr){
        if (TextUtils.isEmpty(logStr))
            return;
        if (!logStr.contains("[Connect]"))
            return;
        if (iTdxLogCallback != null)
            iTdxLogCallback.onCallBack(logStr);
    }

    /**
     * Replaces any earlier callback; passing null stops delivery.
     */
    public void setiTdxLogCallback(ITdxLogCallback iTdxLogCallback) {
        this.iTdxLogCallback = iTdxLogCallback;
    }

    public interface ITdxLogCallback {
        void onCallBack(String logLine);
    }


}

package com.galrero.uimanager.data.ocrsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.minidev.json.JSONArray;

/**
 * Helpers of the OCR pages: an empty list check and sending a result to a handler.
 */
public class Utils {
    public static boolean isEmpty(JSONArray array) {
        return array == null || array.isEmpty();
    }

    public static void sendMsg(Handler handler, int what, Bundle data) {
        if (handler == null) return;
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
    }
}

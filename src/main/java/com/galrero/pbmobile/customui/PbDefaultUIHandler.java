package com.galrero.pbmobile.customui;

import android.os.Message;

/**
 * Handler for pages without their own: only the common pre-processing of PbHandler (trade
 * connection, login timeout, certify messages) runs.
 */
public class PbDefaultUIHandler extends PbHandler {
    @Override
    public void handleMessage(Message msg) {
        preHandleMessage(msg);
    }
}

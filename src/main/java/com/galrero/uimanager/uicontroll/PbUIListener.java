package com.galrero.uimanager.uicontroll;

import android.os.Handler;

/**
 * A page's entry in PbUIManager: the handler that gets the page's data messages while the page
 * shows.
 */
public class PbUIListener {
    private Handler handler;

    public void regHandler(Handler handler) {
        this.handler = handler;
    }

    public void unRegHandler() {
        this.handler = null;
    }

    public Handler getHandler() {
        return handler;
    }
}

/*
 * Binds a UI page, identified by uid, to the shared PbUIManager while the page is shown, and
 * detaches its message handler when the page is hidden. onPageShow reuses the listener already
 * registered for uid, or registers an empty one together with the page class. It then attaches a
 * new handler whose data callbacks do nothing and marks uid as the top page. onPageHide only
 * unregisters the handler and leaves the listener registered, so a later onPageShow for the same
 * uid reuses it.
 */
package com.galrero.pbmobile.sdk.option;

import android.os.Bundle;
import android.os.Message;

import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import net.minidev.json.JSONObject;

public class PbPageRegister {

    public void onPageShow(int uid, Class tClass) {
        PbUIListener uiListener = PbUIManager.getInstance().getUIListener(uid);
        // A listener is created only on the first show for this uid, so the page class is recorded
        // just once.
        if (uiListener == null) {
            uiListener = new PbUIListener() {
            };
            PbUIManager.getInstance().regUIListener(uid, tClass, uiListener);
        }
        // A fresh handler is built on every show, and the listener receives it through regHandler.
        ReferencePbHandler handler = new ReferencePbHandler(new ReferenceHandlerInterface() {

            @Override
            public void onDataAllReturn(int msgId, int msgParam, int result, long seqNo, int dataType, JSONObject jsonObj) {
            }

            @Override
            public void onDataPush(int msgId, int msgParam, int result, long seqNo, int dataType, JSONObject jsonObj) {
            }

            @Override
            public void onDataCurStatus(int msgId, int msgParam, int result, long seqNo, int dataType, JSONObject jsonObj) {
            }

            @Override
            public void onOtherMessage(int msgID, Bundle bundle) {
            }
        }){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        uiListener.regHandler(handler);
        // Runs after the handler is attached, so by the time the page is marked top it already has
        // a handler.
        PbUIManager.getInstance().registerTop(uid);
    }

    public void onPageHide(int uid) {
        PbUIListener uiListener = PbUIManager.getInstance().getUIListener(uid);
        // A hide for a uid that was never shown does nothing.
        if (uiListener == null) {
            return;
        }
        uiListener.unRegHandler();
    }
}

package com.galrero.pbmobile.hq;

import android.os.Bundle;
import android.os.Message;

import net.minidev.json.JSONObject;

/**
 * A page that takes the module messages ReferencePbHandler unpacks: module id, request number,
 * function number, error code, reserved id (status for onDataCurStatus) and the JSON data. Each
 * callback does nothing unless the page overrides it.
 */
public interface ReferenceHandlerInterface {

    default void onDataAllReturn(int moduleId, int requestNo, int functionNo, long errorCode, int reservId, JSONObject jData) {
    }

    default void onDataPush(int moduleId, int requestNo, int functionNo, long errorCode, int reservId, JSONObject jData) {
    }

    default void onDataCurStatus(int moduleId, int requestNo, int functionNo, long errorCode, int status, JSONObject jData) {
    }

    default void onOtherMessage(int what, Bundle data) {
    }

    /**
     * Every message that reaches the page, before it is unpacked.
     */
    default void onOriginalMsg(Message msg) {
    }
}

/*
 * Both callbacks take the same six values as ReferenceHandlerInterface's, but have no default
 * bodies, so every implementer must supply both.
 */
package com.galrero.pbmobile.hq;

import net.minidev.json.JSONObject;

/**
 * Second listener of ReferencePbHandler: replies (1001) and time-outs (1003).
 */
public interface ReferenceTimeoutHandlerInterface {

    void onDataRepReturn(int moduleId, int requestNo, int functionNo, long errorCode, int reservId, JSONObject jData);

    void onDataTimeOut(int moduleId, int requestNo, int functionNo, long errorCode, int reservId, JSONObject jData);
}

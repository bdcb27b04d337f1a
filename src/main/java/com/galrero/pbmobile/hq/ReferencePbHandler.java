/*
 * Dispatches data-service messages to a listener that is held only through weak references, so
 * this handler does not keep the listener alive. Each accepted message first goes to
 * onOriginalMsg. Its bundle fields (module id, request number, reserve id, function number, error
 * code and jData) are then unpacked once and routed by msg.what. Codes 1002 (push), 1000 (all
 * returned) and 1004 (status) go to the main listener, 1001 (reply) and 1003 (timeout) go to the
 * optional timeout listener, and any other code goes to onOtherMessage.
 */
package com.galrero.pbmobile.hq;

import android.os.Bundle;
import android.os.Message;

import com.galrero.pbmobile.customui.PbHandler;

import java.lang.ref.WeakReference;

import net.minidev.json.JSONObject;

public class ReferencePbHandler extends PbHandler {
    WeakReference<ReferenceHandlerInterface> reference;
    WeakReference<ReferenceTimeoutHandlerInterface> timeoutReference;
    public ReferencePbHandler(ReferenceHandlerInterface reference) {
        this.reference = new WeakReference<ReferenceHandlerInterface>(reference);

    }
    public ReferencePbHandler(ReferenceHandlerInterface reference,ReferenceTimeoutHandlerInterface reference2) {
        this.reference = new WeakReference<ReferenceHandlerInterface>(reference);
        this.timeoutReference = new WeakReference<ReferenceTimeoutHandlerInterface>(reference2);
    }
    
    public ReferenceHandlerInterface getReference() {
        return reference.get();
    }
    
    public ReferenceTimeoutHandlerInterface getTimeoutReference() {
        // This is null when the one-argument constructor was used, so callers get null rather than
        // an exception.
        if (null == timeoutReference) {
            return null;
        }
        return timeoutReference.get();
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (!preHandleMessage(msg))
        {
            return;
        }
        // Once the listener has been garbage collected, messages are dropped.
        ReferenceHandlerInterface activity = getReference();
        if (activity == null)
        {
            return;
        }
        Bundle msgBundle = msg.getData();
        activity.onOriginalMsg(msg);
        // For the five data codes, a missing bundle ends handling after onOriginalMsg has already
        // run.
        if (isNotNullBundleMessage(msg.what) &&  msgBundle == null)
        {
            return;
        }
        
        int M_ModuleId = msgBundle.getInt("moduleId");
        int requestNO = msgBundle.getInt("requestNO");
        int reservId = msgBundle.getInt("reservId");
        int M_FunctionNo = msgBundle.getInt("functionNO");
        long errorCode = msgBundle.getLong("errorCode");
        JSONObject jData = (JSONObject) msgBundle.getSerializable("jData");
        int status;
        
    switch (msg.what) {
        // 推送数据
        case 1002:
            activity.onDataPush(M_ModuleId, requestNO, M_FunctionNo, errorCode, reservId, jData);
            break;

        // 全部返回
        case 1000:
            activity.onDataAllReturn(M_ModuleId, requestNO, M_FunctionNo, errorCode, reservId, jData);
            break;

        // 应答返回
        case 1001:
            // Replies and timeouts are skipped when no timeout listener was given or when it has
            // been collected.
            if (null != getTimeoutReference())
            {
                getTimeoutReference().onDataRepReturn(M_ModuleId, requestNO, M_FunctionNo, errorCode, reservId, jData);
            }
            break;

        // 请求超时
        case 1003:
            if (null != getTimeoutReference())
            {
                getTimeoutReference().onDataTimeOut(M_ModuleId, requestNO, M_FunctionNo, errorCode, reservId, jData);
            }
            break;

            // 当前状态
            case 1004:
                // Only code 1004 reads status, and it passes status in the argument slot that the
                // other callbacks use for reservId.
                status = msgBundle.getInt("status");
                activity.onDataCurStatus(M_ModuleId, requestNO, M_FunctionNo, errorCode, status, jData);
                break;

        default:
            // Passes the raw code and the bundle straight from msg.getData.
            activity.onOtherMessage(msg.what, msg.getData());
            break;
    }
    }

    private boolean isNotNullBundleMessage(int what) {
        if (what == 1000 || what == 1002 || what == 1001 || what == 1003 || what == 1004)
            return true;
        return false;
    }
}

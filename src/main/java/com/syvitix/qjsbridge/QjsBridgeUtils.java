/*
 * Carries webcall requests between the native side and the QuickJS engine as messages on the TDX
 * event bus. webcall sends an action as a "QjsWebcall.Proxy" event only when the action is listed
 * in the webcall configuration, while sendData sends it whatever the configuration says, under the
 * plugin name "tdxSendData". Both pass the reply message to a QjsBridgeCallBack.
 * qjsNativeMsgLooper registers, once, an observer for "NativeWebcall.proxy" events from the
 * engine. The observer runs each event through tdxFuncCall and posts the result back as the answer
 * to that event.
 */
package com.syvitix.qjsbridge;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.eventbus.TDXEventBus;
import com.syvitix.eventbus.TdxBusEventMsg;
import com.syvitix.eventbus.TdxEventBusCallBack;
import com.syvitix.qjsbridge.utils.QjsCfgUtils;

import java.util.HashSet;

/**
 *Quickjs桥接组件辅助类
 * */
public class QjsBridgeUtils {

    public static QjsBridgeUtils instance=null;
    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static QjsBridgeUtils getInstance()
    {
        if(instance==null)
        {
            instance=new QjsBridgeUtils();
        }
        return instance;
    }

    private HashSet<String> mQjsProcessActions;
    private QjsBridgeUtils() { }


    /**
     * 判断是否与Quickjs webcall交互
     */
    public boolean isContain(String action)
    {
        // Delegates to QjsCfgUtils. The first call there loads the configuration file, and a null
        // or empty action gives false.
        return QjsCfgUtils.getInstance().isContain(action);
    }

    /**
     * Returns false and sends nothing when the action is not configured. True means only that the
     * event was sent; the result reaches callBack.
     */
    public boolean webcall(String action, String option, String jsonParam,String callbackFunc, final QjsBridgeCallBack callBack)
    {
        if(QjsCfgUtils.getInstance().isContain(action))
        {
            TdxBusEventMsg msg= TDXEventBus.getInstance().createEventMsg("QjsWebcall.Proxy");
            // An empty pluginName here, against "tdxSendData" in sendData, is what tells the two
            // kinds of request apart in the message.
            msg.setAttachKey("pluginName","");
            msg.setAttachKey("action", action);
            msg.setAttachKey("option", option);
            msg.setAttachKey("callbackFunc", callbackFunc);
            msg.setEventData(jsonParam,true);
            TdxEventBusCallBack callBack1=TdxEventBusCallBack.createNew().setEventListener(new TdxEventBusCallBack.EventListener() {
                @Override
                public void onEventCallBack(final TdxEventBusCallBack eventCallBack, final TdxBusEventMsg resultMsg) {
                    // With a null callBack the reply message is dropped.
                    if(callBack!=null)
                    {
                        callBack.onQjsCallback(resultMsg);
                    }
                }
            });
            TDXEventBus.getInstance().sendEventMsg(msg,callBack1);
            return true;
        }

        return false;
    }

    /**
     * Unlike webcall, skips the configuration check and returns nothing, so every call sends an
     * event.
     */
    public void sendData(String action, String option, String jsonParam,String callbackFunc, final QjsBridgeCallBack callBack)
    {
        TdxBusEventMsg msg= TDXEventBus.getInstance().createEventMsg("QjsWebcall.Proxy");
        msg.setAttachKey("pluginName","tdxSendData");
        msg.setAttachKey("action", action);
        msg.setAttachKey("option", option);
        msg.setAttachKey("callbackFunc", callbackFunc);
        msg.setEventData(jsonParam,true);
        TdxEventBusCallBack callBack1=TdxEventBusCallBack.createNew().setEventListener(new TdxEventBusCallBack.EventListener() {
            @Override
            public void onEventCallBack(final TdxEventBusCallBack eventCallBack, final TdxBusEventMsg resultMsg) {
                if(callBack!=null)
                {
                    callBack.onQjsCallback(resultMsg);
                }
            }
        });
        TDXEventBus.getInstance().sendEventMsg(msg,callBack1);
    }

    /**
     * Non-null once qjsNativeMsgLooper has run, and used as its run-once guard.
     */
    private TdxEventBusCallBack mTdxEventBusCallBack=null;

    /** 监听Quickjs发送给Native引擎的消息
     *
     */
    public void qjsNativeMsgLooper()
    {
        // Repeated calls return here, so the "NativeWebcall.proxy" observer is never registered
        // twice.
        if(mTdxEventBusCallBack!=null)
        {
            return;
        }

        mTdxEventBusCallBack=TdxEventBusCallBack.manageByView(tdxAppFuncs.getInstance().GetRootView(),"QjsNativeMsgLooper",true);
        mTdxEventBusCallBack.setEventListener(new TdxEventBusCallBack.EventListener() {
            @Override
            public void onEventCallBack(TdxEventBusCallBack callBack, final TdxBusEventMsg tdxBusEventMsg)
            {
                String pluginName=tdxBusEventMsg.getAttachValue("pluginName");
                final String action=tdxBusEventMsg.getAttachValue("action");
                final String option=tdxBusEventMsg.getAttachValue("option");
                final String callbackFunc=tdxBusEventMsg.getAttachValue("callbackFunc");
                String eventData=tdxBusEventMsg.getEventData();

                // The request's callbackFunc goes in as the first argument. The listener gets it
                // back as tdxPageID and copies it into the answer's "callbackFunc" key, so the
                // engine can match the reply.
                tdxAppFuncs.getInstance().tdxFuncCall(callbackFunc, action, eventData, new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                        // The answer carries the function name as "action" and the error flag as a
                        // decimal string, for example nErrFlag 0 becomes "0".
                        TdxBusEventMsg msg= TDXEventBus.getInstance().createEventMsg("NativeWebcall.proxyAns");
                        msg.setAttachKey("action", strFuncName);
                        msg.setAttachKey("callbackFunc", tdxPageID);
                        msg.setAttachKey("errFlag","" + nErrFlag);
                        msg.setEventData(szData, true);
                        String ID=msg.getEventID();
                        // Posting the answer together with the original event ties the reply to
                        // the request that produced it.
                        TDXEventBus.getInstance().postAnsEventMsg(tdxBusEventMsg,msg);
                    }
                });
            }
        });
        // The observer is registered only after its listener is attached, so no event arrives
        // before a listener exists.
        TDXEventBus.getInstance().observeEvent("NativeWebcall.proxy",mTdxEventBusCallBack);
    }

    public interface QjsBridgeCallBack {
        void onQjsCallback(TdxBusEventMsg callback);
    }




}

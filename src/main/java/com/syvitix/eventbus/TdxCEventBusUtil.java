/*
 * Handles the event-bus web calls (keys such as "tdxObserveEvent" and "tdxPostMsg") sent from a
 * web page or a weex-instance view, and forwards them to the process-wide TDXEventBus. Each branch
 * parses szPagParam as JSON and resolves the owning UIViewBase through getAttachView. Most
 * branches then report a status to the listener: 0 for success, -1 for failure, -2 for a missing
 * callback name. Events delivered to an observer go through myEventCallBack, which stores the
 * message on the view in TdxH5BusEventMsgManage so later calls can name it by eventMsgID. It then
 * pushes the message to the weex view or to the web page.
 */
package com.syvitix.eventbus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.syvitix.AndroidCore.ITdxWeexModuleIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.ITdxWebViewInterface;
import com.syvitix.tdxUtil.TdxWebcallInterceptorChain;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.syvitix.eventbus.TdxCEventBusUtil
 * C侧事件总线对象的拦截器类
 */
public class TdxCEventBusUtil implements TdxWebcallInterceptorChain.ITdxWebcallInterceptor {
    /**
     * Fallback target used when no weex instance resolves. It may be null, and every use checks
     * for null first.
     */
    private ITdxWebViewInterface mITdxWebviewIn = null;
    /**
     * key值标志为来源
     */
    private static final String KEY_SRCURL = "_src";

    /**
     * Binds the interceptor to one web view. That web view's owner view and URL are the defaults
     * for requests that carry no usable weexInstanceID.
     */
    public TdxCEventBusUtil(ITdxWebViewInterface webviewIn){mITdxWebviewIn=webviewIn;}

    /**
     * Dispatches on szwebKey with TextUtils.equals, so a null key matches nothing. It returns
     * "#ProcessED#" once one of the first six keys has been handled and "#NoProcess#" for any key
     * it does not recognise. Malformed JSON, or a missing required field read with getString,
     * raises JSONException. Most branches turn that into a -1 status.
     */
    @Override
    public String intercept(Context context,String szwebKey, String szPagParam, String szCinVewID, String szSmid, tdxModuleInterface.tdxModeuleWebCallListener listener) {
        if (TextUtils.equals(szwebKey, "tdxObserveEvent")) {
            try {
                JSONObject jsonObject = new JSONObject(szPagParam);
                // getString makes eventID mandatory; a missing key throws and gives -1. An empty
                // string is still accepted here.
                String szEventID = jsonObject.getString("eventID");
                // Defaults: non-sticky, observeLevel 3 and runThreadType 0. The two numbers are
                // mapped by the valueOf methods of TDXEventBus's enums.
                int isticky = jsonObject.optInt("sticky", 0);
                int observeLevel = jsonObject.optInt("observeLevel", 3);
                int runThreadType = jsonObject.optInt("runThreadType", 0);
                String szCallBack = jsonObject.getString("callBackFunc");
                boolean bNoBody = jsonObject.optInt("noData",0)==1;
                // An empty callback name gets -2, unlike the -1 used for other failures, so the
                // caller can tell the two cases apart.
                if (TextUtils.isEmpty(szCallBack)) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -2, "", "");
                    }
                    return "#ProcessED#";
                }
                final String szWeexInsTanceId = jsonObject.optString("weexInstanceID", "");
                // With an empty weexInstanceID this returns the web view's owner view. If no web
                // view was given either, the result is null and the request fails with -1.
                final UIViewBase viewBase = getAttachView(szWeexInsTanceId);
                if (viewBase == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                // The callback object is keyed by the view and the function name. The true flag is
                // used when registering. tdxCancelObserveEvent looks it up with false, where null
                // is a possible result.
                TdxEventBusCallBack callBack = TdxEventBusCallBack.manageByView(viewBase, szCallBack, true);
                final String szCallBackFunc = szCallBack;
                final boolean bNoBodyFlag = bNoBody;
                callBack.setEventListener(new TdxEventBusCallBack.EventListener() {
                    @Override
                    public void onEventCallBack(TdxEventBusCallBack eventBusCallBack, TdxBusEventMsg eventMsg) {
                        // Delivery re-resolves the view from the instance ID each time an event
                        // arrives, rather than holding on to viewBase.
                        myEventCallBack(szCallBackFunc,bNoBodyFlag, szWeexInsTanceId,eventBusCallBack,eventMsg);
                    }
                });
                // Any positive "sticky" value turns on sticky observation, for example 2 as well
                // as 1.
                TDXEventBus.getInstance().observeEvent(szEventID, callBack, isticky > 0, TDXEventBus.ObserveLevel.valueOf(observeLevel), TDXEventBus.RunThreadType.valueOf(runThreadType));
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, 0, "", "");
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                }
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(szwebKey, "tdxCancelObserveEvent")) {
            try {
                JSONObject jsonObject = new JSONObject(szPagParam);
                String szEventID = jsonObject.getString("eventID");
                String szCallBack = jsonObject.getString("callBackFunc");
                // Unlike observe, an empty callback name here reports -1, not -2.
                if (TextUtils.isEmpty(szCallBack)) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                UIViewBase viewBase = getAttachView(jsonObject.optString("weexInstanceID", ""));
                if (viewBase == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                // The false flag only looks up an existing registration. A callback never observed
                // for this view and name yields null, reported as -1.
                TdxEventBusCallBack callBack = TdxEventBusCallBack.manageByView(viewBase, szCallBack, false);
                if (callBack == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                // An empty eventID selects the overload that takes only the callback. Otherwise
                // the registration is cancelled for that single event ID.
                if (TextUtils.isEmpty(szEventID)) {
                    TDXEventBus.getInstance().cancelObserve(callBack);
                } else {
                    TDXEventBus.getInstance().cancelObserve(szEventID, callBack);
                }
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, 0, "", "");
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                }
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(szwebKey, "tdxPostMsg")) {
            try {
                JSONObject jsonObject = new JSONObject(szPagParam);
                String szEventID = jsonObject.getString("eventID");
                // Without eventMsgID a fresh message is built from "data" and the attach info.
                // With it, a message already stored for this view is posted.
                String szEventMsgID = jsonObject.optString("eventMsgID","");
                if (TextUtils.isEmpty(szEventID)) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                String szWeexInstanceId = jsonObject.optString("weexInstanceID", "");
                UIViewBase viewBase = getAttachView(szWeexInstanceId);
                if (viewBase == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                if(TextUtils.isEmpty(szEventMsgID)){
                    String attachInfo = getAttachInfoPatch(jsonObject);
                    String data = jsonObject.optString("data", "");
                    TdxBusEventMsg msg=TDXEventBus.getInstance().createEventMsg(szEventID,data,attachInfo);
                    // A freshly built message always gets its "_src" set to the sender's weex path
                    // or web URL.
                    msg.setAttachKey(KEY_SRCURL,getAttachViewUrl(szWeexInstanceId));
                    TDXEventBus.getInstance().postEventMsg(msg);
                }else{
                    // Only messages stored on this same view can be found. That covers those made
                    // by tdxCreateEventMsg and those delivered earlier through myEventCallBack.
                    TdxBusEventMsg msg= TdxH5BusEventMsgManage.getInstance().getAttachedMsg(viewBase,szEventMsgID);
                    if(msg==null){
                        if (listener != null) {
                            listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                        }
                        return "#ProcessED#";
                    }
                    // An existing source is kept, so re-posting a received message does not
                    // overwrite where it came from.
                    if(TextUtils.isEmpty(msg.getAttachValue(KEY_SRCURL))){
                        msg.setAttachKey(KEY_SRCURL,getAttachViewUrl(szWeexInstanceId));
                    }
                    TDXEventBus.getInstance().postEventMsg(msg);
                }
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, 0, "", "");
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                }
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(szwebKey, "tdxPostAnsEventMsg")) {
            try {
                JSONObject jsonObject = new JSONObject(szPagParam);
                // recEventMsgID names the received message being answered. It must be stored on
                // this view, or the call fails with -1.
                String recEventMsgID=jsonObject.optString("recEventMsgID","");
                if(TextUtils.isEmpty(recEventMsgID)){
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                // eventID is required even when eventMsgID is given, although in that case the
                // answer reuses the stored message and eventID is not used to build it.
                String szEventID = jsonObject.getString("eventID");
                String szEventMsgID = jsonObject.optString("eventMsgID","");
                if (TextUtils.isEmpty(szEventID)) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                String szWeexInstanceId = jsonObject.optString("weexInstanceID", "");
                UIViewBase viewBase = getAttachView(szWeexInstanceId);
                if (viewBase == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                TdxBusEventMsg recMsg= TdxH5BusEventMsgManage.getInstance().getAttachedMsg(viewBase,recEventMsgID);
                if(recMsg==null){
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                if(!TextUtils.isEmpty(szEventMsgID)) {
                    TdxBusEventMsg msg= TdxH5BusEventMsgManage.getInstance().getAttachedMsg(viewBase,szEventMsgID);
                    if(msg==null){
                        if (listener != null) {
                            listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                        }
                        return "#ProcessED#";
                    }
                    if(TextUtils.isEmpty(msg.getAttachValue(KEY_SRCURL))){
                        msg.setAttachKey(KEY_SRCURL,getAttachViewUrl(szWeexInstanceId));
                    }
                    // The answer is posted against recMsg, the message being replied to.
                    TDXEventBus.getInstance().postAnsEventMsg(recMsg,msg);
                }else{
                    String attachInfo = getAttachInfoPatch(jsonObject);
                    String data = jsonObject.optString("data", "");
                    TdxBusEventMsg iMsg=TDXEventBus.getInstance().createEventMsg(szEventID,data,attachInfo);
                    iMsg.setAttachKey(KEY_SRCURL,getAttachViewUrl(szWeexInstanceId));
                    TDXEventBus.getInstance().postAnsEventMsg(recMsg,iMsg);
                }

                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, 0, "", "");
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                }
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(szwebKey, "tdxCreateEventMsg")) {
            try {
                JSONObject jsonObject = new JSONObject(szPagParam);
                // optString lets eventID be absent here; it defaults to an empty string and is not
                // checked.
                String szEventID = jsonObject.optString("eventID");
                String attachInfo = getAttachInfoPatch(jsonObject);
                String data = jsonObject.optString("data", "");
                UIViewBase viewBase = getAttachView(jsonObject.optString("weexInstanceID", ""));
                if (viewBase == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                // Builds a message and stores it on the view. The result is the message's
                // identifier, and an empty result is treated as failure.
                String szNewEventMsg= TdxH5BusEventMsgManage.getInstance().createBusEventMsg(viewBase,szEventID,attachInfo,data);
                if(TextUtils.isEmpty(szNewEventMsg)){
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                if (listener != null) {
                    // The new identifier goes back as the callback's data, so the page can pass it
                    // later as eventMsgID or recEventMsgID.
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, 0, szNewEventMsg, "");
                }
            } catch (JSONException e) {
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                }
            }
            return "#ProcessED#";
        } else if(TextUtils.equals(szwebKey, "tdxSendMsg")){
            try {
                JSONObject jsonObject = new JSONObject(szPagParam);
                // eventID and callBackFunc are both mandatory (getString). An empty eventID gives
                // -1, an empty callback -2, in that order.
                String szEventID = jsonObject.getString("eventID");
                String szEventMsgID = jsonObject.optString("eventMsgID");
                boolean bNoBody = jsonObject.optInt("noData",0)==1;
                String szCallBack = jsonObject.getString("callBackFunc");
                if (TextUtils.isEmpty(szEventID)) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                if (TextUtils.isEmpty(szCallBack)) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -2, "", "");
                    }
                    return "#ProcessED#";
                }
                String szWeexInsTanceId = jsonObject.optString("weexInstanceID", "");
                UIViewBase viewBase = getAttachView(szWeexInsTanceId);
                if (viewBase == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                // msg comes either from the view's stored messages or from a new message built
                // from the request. Both paths reject null before "_src" is touched.
                TdxBusEventMsg msg=null;
                if(!TextUtils.isEmpty(szEventMsgID)){
                    msg= TdxH5BusEventMsgManage.getInstance().getAttachedMsg(viewBase,szEventMsgID);
                    if(msg==null){
                        if (listener != null) {
                            listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                        }
                        return "#ProcessED#";
                    }
                }else{
                    String attachInfo = getAttachInfoPatch(jsonObject);
                    String data = jsonObject.optString("data", "");
                    msg=TDXEventBus.getInstance().createEventMsg(szEventID,data,attachInfo);
                    if (msg==null) {
                        if (listener != null) {
                            listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                        }
                        return "#ProcessED#";
                    }
                }
                if(TextUtils.isEmpty(msg.getAttachValue(KEY_SRCURL))){
                    msg.setAttachKey(KEY_SRCURL,getAttachViewUrl(szWeexInsTanceId));
                }

                // Same registration pattern as tdxObserveEvent. Messages delivered to this
                // callback reach the page through myEventCallBack.
                TdxEventBusCallBack callBack = TdxEventBusCallBack.manageByView(viewBase, szCallBack, true);
                final String szCallBackFunc = szCallBack;
                final boolean bNoBodyFlag = bNoBody;
                callBack.setEventListener(new TdxEventBusCallBack.EventListener() {
                    @Override
                    public void onEventCallBack(TdxEventBusCallBack evtCallBack, TdxBusEventMsg iMsg) {
                        myEventCallBack(szCallBackFunc,bNoBodyFlag, szWeexInsTanceId,evtCallBack,iMsg);
                    }
                });
                // The message is handed to the bus together with the callback, rather than posted
                // and observed separately.
                TDXEventBus.getInstance().sendEventMsg(msg,callBack);
                if (listener != null) {
                    listener.onCallBackListener(szCinVewID, szwebKey, szSmid, 0, "", "");
                }
            } catch (JSONException e) {

            }
            return "#ProcessED#";
        }else if(TextUtils.equals(szwebKey, "tdxInvokeEventMsgMethod")) {
            try {
                JSONObject jsonObject = new JSONObject(szPagParam);
                // The stored message must exist on the resolved view before any method can be
                // invoked on it.
                String szEventMsgID = jsonObject.getString("eventMsgID");
                if (TextUtils.isEmpty(szEventMsgID)) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                UIViewBase viewBase = getAttachView(jsonObject.optString("weexInstanceID", ""));
                if (viewBase == null) {
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                TdxBusEventMsg msg= TdxH5BusEventMsgManage.getInstance().getAttachedMsg(viewBase,szEventMsgID);
                if(msg==null){
                    if (listener != null) {
                        listener.onCallBackListener(szCinVewID, szwebKey, szSmid, -1, "", "");
                    }
                    return "#ProcessED#";
                }
                // The proxy receives the full original request and the listener, so the reply to
                // the page comes from the proxy.
                TdxBusEventMsgProxy proxy = new TdxBusEventMsgProxy(msg);
                proxy.invoke(context,
                        szwebKey,
                        szPagParam,
                        szCinVewID,
                        szSmid,
                        listener);
            } catch (JSONException je) {

            }
        }
        return "#NoProcess#";
    }

    /**
     * Delivers one bus message to the page that registered szCallBackFunc. When the instance ID
     * names a weex view, the message goes out as a "tdxFiredZdyEvent" callback message. Otherwise
     * it runs as a javascript: call in the fallback web view. Either way the message is first
     * stored on the target view, so its eventMsgID stays valid for follow-up calls.
     */
    private void myEventCallBack(final String szCallBackFunc,boolean bNoBody,final String szWeexInsTanceId, TdxEventBusCallBack eventBusCallBack, TdxBusEventMsg eventMsg) {
        // No fallback here: an empty or unknown instance ID gives null, which sends delivery to
        // the web-view branch.
        UIViewBase attachView=getWeexUIViewBase(szWeexInsTanceId);
        if(attachView!=null){
            //回调js方法 格式为eventID  attachinfo
            TdxH5BusEventMsgManage.getInstance().attachToView(attachView,eventMsg);
            // The first parameter is the page function name. The second is a JSON object holding
            // eventID, the full message text from getEventMsg(true) and the message identifier.
            tdxCallBackMsg iMsg=new tdxCallBackMsg("tdxFiredZdyEvent");
            iMsg.SetParam(szCallBackFunc);
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("eventID",eventMsg.getEventID());
                jsonObject.put("attachInfo",eventMsg.getEventMsg(true));
                jsonObject.put("eventMsgID",eventMsg.getIdentifier());
                iMsg.SetParam(jsonObject);
                attachView.SendCallBackMsg(iMsg.GetMsgObj());
            }catch (JSONException je){je.printStackTrace();}
        }else if(mITdxWebviewIn!=null){
            if(mITdxWebviewIn.GetOwnerView()==null&& tdxAppFuncs.getInstance().GetResDebugFlag()){
                Toast.makeText(tdxAppFuncs.getInstance().getMainActivity(),"",Toast.LENGTH_SHORT).show();
            }
            // Stores the message on the web view's owner view, the same view getAttachView
            // resolves for requests without an instance ID. That keeps later eventMsgID lookups
            // from this page consistent.
            TdxH5BusEventMsgManage.getInstance().attachToView(mITdxWebviewIn.GetOwnerView(),eventMsg);
            // Example: callback onEvt, eventID A and identifier 7 give
            // javascript:onEvt("A",'<base64 text>',"7"). NO_WRAP keeps line breaks out of the URL.
            // Base64 output has no quotes or percent signs, so plain single quotes are enough for
            // it.
            final String szGetMsgFormatString="javascript:"+szCallBackFunc+"("+toJsStringLiteral(eventMsg.getEventID())+",'"+Base64.encodeToString(eventMsg.getEventMsg(true).getBytes(),Base64.NO_WRAP)
                    +"',"+toJsStringLiteral(eventMsg.getIdentifier())+")";
            // WebView calls must run on the UI thread, so from any other thread the load is posted
            // to the app's handler.
            if(tdxStaticFuns.isMainThread()){
                mITdxWebviewIn.loadUrl(szGetMsgFormatString);
            }else{
                tdxAppFuncs.getInstance().GetHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mITdxWebviewIn.loadUrl(szGetMsgFormatString);
                    }
                });
            }
        }
    }

    /**
     * 通过实例ID获得 容器UIViewBase
     */
    private UIViewBase getAttachView(String szInStanceId) {
        // Looks up the weex module by name and asks it for the view of this instance.
        if (!TextUtils.isEmpty(szInStanceId)) {
            tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxWeexMODULE");
            if (tmi != null) {
                Object object = tmi.QueryModuleInterface();
                if (object instanceof ITdxWeexModuleIn) {
                    ITdxWeexModuleIn in = (ITdxWeexModuleIn) object;
                    // When the ID is non-empty and the module is present, this lookup's result is
                    // returned even if it is null. The web-view fallback applies only for an empty
                    // ID or a missing or unsuitable module.
                    return in.getWeexViewByInstansceId(szInStanceId);
                }
            }
        }
        return mITdxWebviewIn != null ? mITdxWebviewIn.GetOwnerView() : null;
    }

    /**
     * 通过weex实例ID获取weex页面路径
     *
     * @param szInStanceId weex实例ID
     */
    private String getAttachViewUrl(String szInStanceId) {
        // Resolves the "_src" value along the same path as getAttachView. A weex instance gives
        // its page path, otherwise the fallback web view's URL, or an empty string when there is
        // no web view.
        if (!TextUtils.isEmpty(szInStanceId)) {
            tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxWeexMODULE");
            if (tmi != null) {
                Object object = tmi.QueryModuleInterface();
                if (object instanceof ITdxWeexModuleIn) {
                    ITdxWeexModuleIn in = (ITdxWeexModuleIn) object;
                    return in.getWeexPathByInstanceID(szInStanceId);
                }
            }
        }
        return mITdxWebviewIn != null ? mITdxWebviewIn.getUrl() : "";
    }

    /**
     * 通过实例ID获得 weex容器 UIViewBase
     */
    private UIViewBase getWeexUIViewBase(String szInStanceId) {
        // Unlike getAttachView, this never falls back to the web view. myEventCallBack relies on
        // that to choose between weex and web-view delivery.
        if(TextUtils.isEmpty(szInStanceId)){
            return null;
        }
        tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxWeexMODULE");
        if(tmi==null){
            return null;
        }
        Object object = tmi.QueryModuleInterface();
        if (object instanceof ITdxWeexModuleIn) {
            ITdxWeexModuleIn in = (ITdxWeexModuleIn) object;
            return in.getWeexViewByInstansceId(szInStanceId);
        }
        return null;
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
    }

    private String getAttachInfoPatch(JSONObject jsonObject){
        // A non-empty "attachInfo" wins. Otherwise the "attchInfo" key is read, and the result is
        // an empty string when both keys are missing or empty.
        String attachInfo = jsonObject.optString("attachInfo", "");
        if(!TextUtils.isEmpty(attachInfo)){
            return attachInfo;
        }
        //兼容拼写为attchInfo的参数
        return jsonObject.optString("attchInfo", "");
    }
}

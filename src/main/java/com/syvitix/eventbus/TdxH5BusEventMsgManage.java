/*
 * Caches TdxBusEventMsg objects per UI view, keyed by the view's hashCode as a string, so a
 * message created or attached for a view can later be found by its identifier. A single shared
 * instance starts a Handler loop every 20 seconds that drops messages not touched for over 60
 * seconds and removes views left with no messages. Every public method first installs a one-time
 * LS_EXIT watch on the view, marked by a view tag, that discards that view's list.
 */
package com.syvitix.eventbus;

import android.os.Handler;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewBaseLifeState;
import com.syvitix.AndroidNewCore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TdxH5BusEventMsgManage {
    private static TdxH5BusEventMsgManage singleInstance;
    /**
     * The first call creates the instance; because new Handler() binds to the calling thread's
     * Looper, that thread must have one and runs every expiry check.
     */
    public static synchronized TdxH5BusEventMsgManage getInstance(){
        if(singleInstance == null)
        {
            singleInstance = new TdxH5BusEventMsgManage();
        }
        return singleInstance;
    }

    /**
     * Value lists keep messages in the order they were added.
     */
    private HashMap <String,List<TdxBusEventMsg>> mCacheBusEventMsg;
    private TdxH5BusEventMsgManage(){
        if (mCacheBusEventMsg == null){
            mCacheBusEventMsg = new HashMap<>();
        }
        // Field initializers, including handler and runnable declared below, run before this body,
        // so both are set when the first check is scheduled.
        handler.postDelayed(runnable,TIME_CHECKINTVAL);
    }

    //检查消息是否过期
    private static final int TIME_CHECKINTVAL = 20*1000;//每20秒检查一次是否过期
    /**
     * A message whose last op time is t is dropped at the first check after t + 60000 ms; with 20
     * s checks that is up to about 80 s after t.
     */
    private static final int TIME_INVALID = 60*1000;//最后一从操作时间是否过期
    final Handler handler = new Handler();
    final Runnable runnable = new Runnable() {
        public void run() {
            checkInvalid();
            // Reschedules itself, so checks repeat for the life of the process.
            handler.postDelayed(this, TIME_CHECKINTVAL);//间隔20秒
        }
    };

    /**
     * Returns "" for a null view, otherwise the new message's identifier for later getAttachedMsg
     * lookups.
     */
    public  String createBusEventMsg(UIViewBase uiViewBase, String categroy, String keyword, String message){
        if (uiViewBase==null){
            return "";
        }
        addUIViewbaseLifecycleWatch(uiViewBase);
        String hashCode = uiViewBase.hashCode()+"";
        List<TdxBusEventMsg> lstMsg = mCacheBusEventMsg.get(hashCode);
        if (lstMsg==null){
            lstMsg = new ArrayList<>();
            mCacheBusEventMsg.put(hashCode,lstMsg);
        }
        // TDXEventBus takes category, message, keyword in that order, unlike this method's
        // parameters.
        TdxBusEventMsg tdxBusEventMsg = TDXEventBus.getInstance().createEventMsg(categroy,message,keyword);
        tdxBusEventMsg.updateOpTime();
        lstMsg.add(tdxBusEventMsg);

        return tdxBusEventMsg.getIdentifier();
    }

    /**
     * Returns false only for null input; a message already in the list, by equals, is not re-added
     * and its op time is not refreshed.
     */
    public boolean attachToView(UIViewBase uiViewBase,TdxBusEventMsg tdxBusEventMsg){
        if (uiViewBase==null||tdxBusEventMsg==null){
            return false;
        }
        addUIViewbaseLifecycleWatch(uiViewBase);
        String hashCode = uiViewBase.hashCode()+"";
        List<TdxBusEventMsg> lstMsg = mCacheBusEventMsg.get(hashCode);
        if (lstMsg==null){
            lstMsg = new ArrayList<>();
            mCacheBusEventMsg.put(hashCode,lstMsg);
        }
        if (!lstMsg.contains(tdxBusEventMsg)){
            tdxBusEventMsg.updateOpTime();
            lstMsg.add(tdxBusEventMsg);
        }
        return  true;
    }

    /**
     * Scans in order and returns the first identifier match; a lookup does not refresh op time, so
     * it does not extend the message's life.
     */
    public TdxBusEventMsg getAttachedMsg(UIViewBase uiViewBase,String identifier){
        if (uiViewBase==null|| TextUtils.isEmpty(identifier)){
            return null;
        }
        addUIViewbaseLifecycleWatch(uiViewBase);
        String hashCode = uiViewBase.hashCode()+"";
        List<TdxBusEventMsg> lstMsg = mCacheBusEventMsg.get(hashCode);
        if (lstMsg==null ||lstMsg.isEmpty()){return null;}
        TdxBusEventMsg tdxBusEventMsg;
        for(int nIndex=0;nIndex<lstMsg.size();nIndex++){
            tdxBusEventMsg = lstMsg.get(nIndex);
            if (TextUtils.equals(tdxBusEventMsg.getIdentifier(),identifier)){
                return tdxBusEventMsg;
            }
        }
        return null;
    }

    private void addUIViewbaseLifecycleWatch(UIViewBase uiViewBase){
        if (uiViewBase==null){
            return;
        }
        // The tag lives on GetShowView(), so a view whose shown view is replaced would get a
        // second watch.
        Object object = uiViewBase.GetShowView().getTag(R.id.eventbusattachobj);
        if (object instanceof String) {
            if (TextUtils.equals((String)object,"_eventBus_tag")){
                return;
            }
        }
        uiViewBase.GetShowView().setTag(R.id.eventbusattachobj,"_eventBus_tag");
        uiViewBase.registerUIViewBaseLifecycleCallback(new ITdxUIViewBase.UIViewBaseLifecycleCallback() {
            @Override
            public void onLifecycleCallback(UIViewBase view, UIViewBaseLifeState lifeState) {
                if (lifeState==UIViewBaseLifeState.LS_EXIT){
                    String hashCode = view.hashCode()+"";
                    List<TdxBusEventMsg> lstMsg = mCacheBusEventMsg.get(hashCode);
                    if (lstMsg!=null){
                        lstMsg.clear();
                    }
                    mCacheBusEventMsg.remove(hashCode);
                }
            }
        });

    }

    /**
     * Keys to drop are collected first and removed after the loop, because removing from the map
     * while iterating its keySet throws ConcurrentModificationException.
     */
    private void checkInvalid(){
        long lTime = System.currentTimeMillis();
        List<String> lstInvalidHash = new ArrayList<>();
        for(String hashKey :mCacheBusEventMsg.keySet()){
            List<TdxBusEventMsg> lstMsg = mCacheBusEventMsg.get(hashKey);
            List<TdxBusEventMsg> lstInvalidMsg = new ArrayList<>();
            for (TdxBusEventMsg tdxBusEventMsg:lstMsg){
                if (lTime-tdxBusEventMsg.getLastOpTime()>TIME_INVALID){
                    lstInvalidMsg.add(tdxBusEventMsg);
                }
            }
            lstMsg.removeAll(lstInvalidMsg);
            if (lstMsg.isEmpty()){
                lstInvalidHash.add(hashKey);
            }
        }
        for(String hash:lstInvalidHash){mCacheBusEventMsg.remove(hash);}
    }
}

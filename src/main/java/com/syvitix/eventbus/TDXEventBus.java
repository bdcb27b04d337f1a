/*
 * Process-wide facade over one JTdxEvnetBus. It converts TdxEventBusCallBack and TdxBusEventMsg
 * objects into native addresses through getPtr(), and the two enums into their int codes, before
 * forwarding. getInstance lazily builds the single instance, whose constructor creates the native
 * bus. Messages come back from createEventMsg already wrapped in TdxBusEventMsg, and that
 * wrapper's native address is what later post, send and answer calls receive.
 */
package com.syvitix.eventbus;

public class TDXEventBus {
    /**
     * Native code receives only the integer code returned by getValue(); the codes run 0 to 3 in
     * declaration order.
     */
    public enum ObserveLevel{

        obsLevel_System(0),//系统类事件
        obsLevel_Filter(1),//过滤事件,只接收aris事件，不接收自定义事件
        obsLevel_Once(2),//只保持一份callback
        obsLevel_Common(3);//普通层级，每份观察类保持一份,重复接收观察类消息为重复接收

        private final int value;

        private ObserveLevel(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String) with a lookup by code; an unknown code such as 7
         * falls back to obsLevel_Common instead of throwing.
         */
        public static ObserveLevel valueOf(int value) {
            for (ObserveLevel type : ObserveLevel.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return ObserveLevel.obsLevel_Common;
        }
    };
    public enum RunThreadType{
        TID_UI(0), //这个线程就是我们UI线程，也就是主线程，在Andriod SDK中就是Message Loop类主线程
        
        TID_FILE(1), 
        
        TID_IO(2),
        
        TID_RENDERER(3),
        
        TID_CALC(4),
        
        TID_MAX(5);
    	private final int value;

        private RunThreadType(int value){
            this.value = value;
        }

        public int getValue() {
            return value;
        }
        /**
         * Unknown codes fall back to TID_UI, e.g. valueOf(9) gives TID_UI while valueOf(5) gives
         * TID_MAX.
         */
        public static RunThreadType valueOf(int value) {
            for (RunThreadType type : RunThreadType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return RunThreadType.TID_UI;
        }
    };
    private static TDXEventBus singInstance;
    /**
     * Synchronized so that two threads racing on first use cannot create two native buses.
     */
    public static synchronized TDXEventBus getInstance(){
        if(singInstance == null){
            singInstance = new TDXEventBus();
        }
        return singInstance;
    }
    private JTdxEvnetBus jTdxEvnetBus;
    private TDXEventBus() {
        jTdxEvnetBus = new JTdxEvnetBus();
    }

    /**
     * 注册观察者
     */
    public int observeEvent(final String in_eventID, final TdxEventBusCallBack in_callback, boolean in_BlockToPost,ObserveLevel in_obsLeavel,RunThreadType in_threadType){
        // A null callback or enum argument throws NullPointerException here, before any native
        // call is made.
        return jTdxEvnetBus.ObserveEvent(in_eventID,in_callback.getPtr(),in_BlockToPost,in_obsLeavel.getValue(),in_threadType.getValue());
    }
    public int observeEvent(final String in_eventID, final TdxEventBusCallBack in_callback, boolean in_BlockToPost,ObserveLevel in_obsLeavel){
        return jTdxEvnetBus.ObserveEvent(in_eventID,in_callback.getPtr(),in_BlockToPost,in_obsLeavel.getValue());
    }
    public int observeEvent(final String in_eventID, final TdxEventBusCallBack in_callback, boolean in_BlockToPost){
        return jTdxEvnetBus.ObserveEvent(in_eventID,in_callback.getPtr(),in_BlockToPost);
    }
    public int observeEvent(final String in_eventID, final TdxEventBusCallBack in_callback){
        return jTdxEvnetBus.ObserveEvent(in_eventID,in_callback.getPtr());
    }

    ////////////////////////////////////////////
    //取消对某个消息ID的观察
    public void cancelObserve(final String in_eventID, final TdxEventBusCallBack in_callback){
        jTdxEvnetBus.CancelObserve(in_eventID,in_callback.getPtr());
    }

    ////////////////////////////////////////////
    //按组名来取消对某个消息ID的观察
    public void cancelObserveByGroup(final String in_eventGroupID, final TdxEventBusCallBack in_callback){
        jTdxEvnetBus.CancelObserveByGroup(in_eventGroupID,in_callback.getPtr());
    }


    //取消对全部消息ID的观察
    public void cancelObserve(final TdxEventBusCallBack in_callback){
        jTdxEvnetBus.CancelObserve(in_callback.getPtr());
    }

    ////////////////////////////////////////////
    //发布一个事件消息,不需要等待回复的事件
    public void postEventMsg(TdxBusEventMsg msg){
        jTdxEvnetBus.PostEventMsg(msg.getPtr());
    }

    ////////////////////////////////////////////
    //请求一个事件消息,需要等待回复的事件
    public int sendEventMsg(TdxBusEventMsg msg,final TdxEventBusCallBack in_callback){
        // Both the message and the callback are passed as addresses; the int result comes straight
        // from native code.
        return jTdxEvnetBus.SendEventMsg(msg.getPtr(),in_callback.getPtr());
    }

    ////////////////////////////////////////////
    //对某个事件的回应
    public void postAnsEventMsg(TdxBusEventMsg reqmsg,TdxBusEventMsg ansmsg){
        jTdxEvnetBus.PostAnsEventMsg(reqmsg.getPtr(), ansmsg.getPtr());
    }

    ////////////////////////////////////////////
    //针对某个请求进行回复
    public void postAnsEventMsgBySEQ(int seq, TdxBusEventMsg ansmsg){
        // seq is an int here while TdxBusEventMsg.getEventSEQ returns a long, so passing a stored
        // sequence needs an explicit narrowing cast.
        jTdxEvnetBus.PostAnsEventMsgBySEQ(seq, ansmsg.getPtr());
    }

    public TdxBusEventMsg createEventMsg(String eventID, String jsonEventData, String jsonAttach){
        // Only the event ID goes to native creation. The attach text and the data are then written
        // through the wrapper, the data as raw bytes via setEventData(String), so a null
        // jsonEventData throws.
        TdxBusEventMsg msg = TdxBusEventMsg._createTdxBusMsgInCreateEventMsg(jTdxEvnetBus.CreateEventMsg(eventID));
        msg.setAttachInfo(jsonAttach);
        msg.setEventData(jsonEventData);

        return msg;
    }

    public TdxBusEventMsg createEventMsg(String eventID, String jsonEventData){
        // Unlike the three-argument form, this one passes the data text straight to native
        // creation rather than through the byte-array setter.
        return TdxBusEventMsg._createTdxBusMsgInCreateEventMsg(jTdxEvnetBus.CreateEventMsg(eventID,jsonEventData));
    }

    public TdxBusEventMsg createEventMsg(String eventID){
        return TdxBusEventMsg._createTdxBusMsgInCreateEventMsg(jTdxEvnetBus.CreateEventMsg(eventID));
    }

    public TdxBusEventMsg createEventMsg(){
        return TdxBusEventMsg._createTdxBusMsgInCreateEventMsg(jTdxEvnetBus.CreateEventMsg());
    }
}

/*
 * Java-facing event message built on one JBusEventMsg. Nearly every method forwards to the
 * matching native getter or setter, and some setters return this so attach and data keys can be
 * chained. The single-string data setter, the byte-array setter and getEventDataByte all move data
 * as bytes through the long-parameter native overloads, always passing zero. It also keeps a
 * Java-side last-operation timestamp and exposes the native address through getPtr(), which
 * TDXEventBus passes to the bus, and as a decimal identifier.
 */
package com.syvitix.eventbus;

import android.text.TextUtils;
import android.util.Base64;

public class TdxBusEventMsg {
    /**
     * Owns its native object: the constructor asks native code for a new message built from the
     * given address, and delete() frees it.
     */
    private JBusEventMsg jBusEventMsg;
    /**
     * Milliseconds since the epoch at the last updateOpTime() call, or 0 if it was never called.
     */
    private long lastOpTime = 0;
    public TdxBusEventMsg(long ptr){
        jBusEventMsg = new JBusEventMsg(ptr);
    }
    //此函数只给createEvent内部调用，其它禁止掉用
    public static TdxBusEventMsg _createTdxBusMsgInCreateEventMsg(long ptr){
        return new TdxBusEventMsg(ptr);
    }
    public long getPtr(){
        // Returns the address of the wrapped native object as its construction produced it, which
        // need not equal the ptr given to the constructor; it becomes 0 after delete().
        return JBusEventMsg.getCPtr(jBusEventMsg);
    }
    // 简单的事件消息产生器,输入的内容为raw字符串，创建出raw消息体
    public void setEventMsg(final String in_jsonMsg){
        jBusEventMsg.SetEventMsg(in_jsonMsg);
    }

    /**
     * 完整的事件消息
     */
    public String getEventMsg(boolean in_Format){
        return jBusEventMsg.GetEventMsg(in_Format);
    }
    public String getEventMsg(){
        return jBusEventMsg.GetEventMsg();
    }

    public String getEventJson(){
        return jBusEventMsg.GetEventJson();
    }
    public String getDataJson(){
        return jBusEventMsg.GetDataJson();
    }
    public String getEventAtt(){
        return jBusEventMsg.GetEventAtt();
    }
    public String getEventAttachBase64(){
        // A null attach text is replaced by empty text so that getBytes() cannot throw; the bytes
        // use the platform default charset, and NO_WRAP keeps the Base64 output on one line.
        String text= jBusEventMsg.GetAttachInfo();
        if(text == null){
            text = "";
        }
        return Base64.encodeToString(text.getBytes(),Base64.NO_WRAP);
    }
    public String getEventID(){
        return jBusEventMsg.GetEventID();
    }
    public void setEventID(final String in_eventID){
        jBusEventMsg.SetEventID(in_eventID);
    }
    public String getAttachInfo(){
        return jBusEventMsg.GetAttachInfo();
    }
    public String getAttachValue(final String in_key){
        return jBusEventMsg.GetAttachValue(in_key);
    }
    public void setAttachInfo(final String in_Info){
        jBusEventMsg.SetAttachInfo(in_Info);
    }

    public TdxBusEventMsg setAttachKey(final String in_key, final String in_value){
        jBusEventMsg.SetAttachKey(in_key, in_value);
        return this;
    }

    public String getEventData(boolean in_Format){
        return jBusEventMsg.GetEventData(in_Format);
    }
    public String getEventData(){
        return jBusEventMsg.GetEventData();
    }

    public void setEventData(final String in_Info, boolean in_Format){
        jBusEventMsg.SetEventData(in_Info, in_Format);
    }
    public void setEventData(final String in_Info){
        //以字节形式写入数据
        jBusEventMsg.SetEventData(0, in_Info.getBytes());
    }
    public TdxBusEventMsg setEventData(final String in_key, final String in_data){
        jBusEventMsg.SetEventData(in_key, in_data);
        return this;
    }

    /**
     * Reads back what the byte-array and single-string setters wrote, using the same zero
     * parameter.
     */
    public byte[] getEventDataByte(){
        return jBusEventMsg.GetEventData(0);
    }

    public String getDataKey(final String in_key){
        return jBusEventMsg.GetDataKey(in_key);
    }

    public void setEventData(byte[] in_DataBuff){
        jBusEventMsg.SetEventData(0, in_DataBuff);
    }

    public void setEventAriseTime(long in_AriseTime){
        jBusEventMsg.SetEventAriseTime(in_AriseTime);
    }
    public long getEventAriseTime(){
        return jBusEventMsg.GetEventAriseTime();
    }
    public long getEventCreateTime(){
        return jBusEventMsg.GetEventCreateTime();
    }

    /**
     * 事件序列号
     */
    public long getEventSEQ(){
        return jBusEventMsg.GetEventSEQ();
    }
    public void setEventSEQ(long in_seq){
        jBusEventMsg.SetEventSEQ(in_seq);
    }

    public void setErrMsg(int in_ErrCode, final String in_msg){
        jBusEventMsg.SetErrMsg(in_ErrCode, in_msg);
    }

    public String getErrMsg(){
        return jBusEventMsg.GetErrMsg();
    }
    public int getErrCode(){
        return jBusEventMsg.GetErrCode();
    }

    public void setStop(boolean in_bStop){
        jBusEventMsg.SetStop(in_bStop);
    }
    public boolean ifStop(){
        return jBusEventMsg.IfStop();
    }

    public void setMsgOrg(long in_Org){
        jBusEventMsg.SetMsgOrg(in_Org);
    }
    public long getMsgOrg(){
        return jBusEventMsg.GetMsgOrg();
    }

    public void setSticky(long in_seq){
        jBusEventMsg.SetSticky(in_seq);
    }
    public long getSticky(){
        return jBusEventMsg.GetSticky();
    }

    //SET EVENT ID 简化函数
    /**
     * EVENT ID
     */
    public void seid(final String in_eventID){
        jBusEventMsg.SEID(in_eventID);
    }

    /**
     * ATTACH KEY
     */
    public TdxBusEventMsg saKey(final String in_key, final String in_value){
        // Each lower- and upper-case pair (saKey/SAKey, sdKey/SDKey, sData/SData) calls the same
        // native method, and both spellings return this for chaining.
        jBusEventMsg.SAKey(in_key,in_value);
        return this;
    }

    public TdxBusEventMsg SAKey(final String in_key, final String in_value){
        jBusEventMsg.SAKey(in_key,in_value);
        return this;
    }

    /**
     * DATA KEY
     */
    public TdxBusEventMsg sdKey(final String in_key, final String in_data){
        jBusEventMsg.SDKey(in_key,in_data);
        return this;
    }

    public TdxBusEventMsg SDKey(final String in_key, final String in_data){
        jBusEventMsg.SDKey(in_key,in_data);
        return this;
    }

    /**
     * EVENT DATA
     */
    public TdxBusEventMsg sData(final String in_Info, boolean in_Format){
        jBusEventMsg.SData(in_Info,in_Format);
        return this;
    }

    public TdxBusEventMsg SData(final String in_Info, boolean in_Format){
        jBusEventMsg.SData(in_Info,in_Format);
        return this;
    }

    public void delete(){
        jBusEventMsg.delete();
    }

    public void updateOpTime(){
        this.lastOpTime = System.currentTimeMillis();
    }

    public long getLastOpTime(){
        return this.lastOpTime;
    }

    public String getIdentifier(){
        // Decimal form of getPtr(), so two wrappers share an identifier only if they hold the same
        // native address; after delete() it reads "0".
        return ""+getPtr();
    }

    public boolean isExceptionMsg() {
        // TextUtils.equals is null-safe, so a message with no event ID returns false instead of
        // throwing.
        if(TextUtils.equals(getEventID(),"exceptionAns")) {
            return true;
        }
        return false;
    }
}

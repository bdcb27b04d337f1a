/*
 * Wraps one native event-message object behind the address held in swigCPtr and forwards every
 * getter and setter to a static native method, passing that address together with the wrapper
 * itself. The public constructor asks native code to build the object and marks this wrapper as
 * its owner, so delete() or finalization frees it at most once. After delete() the address is
 * zero, and later calls pass zero to native code. Strings, numbers and byte arrays cross the
 * boundary as plain values; no message state is kept on the Java side.
 */
package com.syvitix.eventbus;

public class JBusEventMsg {
  /**
   * True only while this wrapper is responsible for freeing the native object; delete() clears it
   * before freeing, so a second call cannot free the object again.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Address of the native object, or zero once deleted; transient, so Java serialization skips it.
   */
  private transient long swigCPtr;

  protected JBusEventMsg(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other classes in the package read the address; a null wrapper yields zero instead of
   * throwing.
   */
  protected static long getCPtr(JBusEventMsg obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs on the finalizer thread, which is why delete() is synchronized against explicit calls
   * from other threads.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: the first call frees the native object only if this wrapper owns it, and every
   * call leaves swigCPtr at zero. A non-owning wrapper just forgets the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TdxBusEventMsgJNI.delete_JBusEventMsg(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * lp is handed to native code, which returns the address of a new object; that returned address,
   * not lp, becomes swigCPtr, and this wrapper owns it.
   */
  public JBusEventMsg(long lp) {
    this(TdxBusEventMsgJNI.new_JBusEventMsg(lp), true);
  }

  protected void _releaseOnce() {
    // Passing this along with the address keeps the wrapper reachable during the native call, so
    // the finalizer cannot free the object underneath it; every forwarding method below does the
    // same.
    TdxBusEventMsgJNI.JBusEventMsg__releaseOnce(swigCPtr, this);
  }

  public void SetEventMsg(final String in_jsonMsg) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventMsg(swigCPtr, this, in_jsonMsg);
  }

  /**
   * Each overload maps to its own numbered native entry point; the no-argument form sends no
   * format flag, so whatever default applies comes from native code.
   */
  public String GetEventMsg(boolean in_Format) {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventMsg__SWIG_0(swigCPtr, this, in_Format);
  }

  public String GetEventMsg() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventMsg__SWIG_1(swigCPtr, this);
  }

  public String GetEventJson() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventJson(swigCPtr, this);
  }

  public String GetDataJson() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetDataJson(swigCPtr, this);
  }

  public String GetEventAtt() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventAtt(swigCPtr, this);
  }

  public String GetEventID() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventID(swigCPtr, this);
  }

  public void SetEventID(final String in_eventID) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventID(swigCPtr, this, in_eventID);
  }

  public String GetAttachInfo() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetAttachInfo(swigCPtr, this);
  }

  public String GetAttachValue(final String in_key) {
    return TdxBusEventMsgJNI.JBusEventMsg_GetAttachValue(swigCPtr, this, in_key);
  }

  public void SetAttachInfo(final String in_Info) {
    TdxBusEventMsgJNI.JBusEventMsg_SetAttachInfo(swigCPtr, this, in_Info);
  }

  public void SetAttachKey(final String in_key, final String in_value) {
    TdxBusEventMsgJNI.JBusEventMsg_SetAttachKey(swigCPtr, this, in_key, in_value);
  }

  public String GetEventData(boolean in_Format) {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventData__SWIG_0(swigCPtr, this, in_Format);
  }

  public String GetEventData() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventData__SWIG_1(swigCPtr, this);
  }

  public void SetEventData(final String in_Info, boolean in_Format) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventData__SWIG_0(swigCPtr, this, in_Info, in_Format);
  }

  public void SetEventData(final String in_Info) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventData__SWIG_1(swigCPtr, this, in_Info);
  }

  public void SetEventData(final String in_key, final String in_data) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventData__SWIG_2(swigCPtr, this, in_key, in_data);
  }

  /**
   * This long overload returns raw bytes; TdxBusEventMsg calls it, and the matching byte-array
   * setter, only with zero.
   */
  public byte[] GetEventData(long in_Param) {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventData__SWIG_2(swigCPtr, this, in_Param);
  }

  public String GetDataKey(final String in_key) {
    return TdxBusEventMsgJNI.JBusEventMsg_GetDataKey(swigCPtr, this, in_key);
  }

  public void SetEventData(long in_Param, byte[] in_DataBuff) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventData__SWIG_3(swigCPtr, this, in_Param, in_DataBuff);
  }

  public void SetEventAriseTime(long in_AriseTime) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventAriseTime(swigCPtr, this, in_AriseTime);
  }

  public long GetEventAriseTime() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventAriseTime(swigCPtr, this);
  }

  public long GetEventCreateTime() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventCreateTime(swigCPtr, this);
  }

  public long GetEventSEQ() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetEventSEQ(swigCPtr, this);
  }

  public void SetEventSEQ(long in_seq) {
    TdxBusEventMsgJNI.JBusEventMsg_SetEventSEQ(swigCPtr, this, in_seq);
  }

  public void SetErrMsg(int in_ErrCode, final String in_msg) {
    TdxBusEventMsgJNI.JBusEventMsg_SetErrMsg(swigCPtr, this, in_ErrCode, in_msg);
  }

  public String GetErrMsg() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetErrMsg(swigCPtr, this);
  }

  public int GetErrCode() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetErrCode(swigCPtr, this);
  }

  public void SetStop(boolean in_bStop) {
    TdxBusEventMsgJNI.JBusEventMsg_SetStop(swigCPtr, this, in_bStop);
  }

  public boolean IfStop() {
    return TdxBusEventMsgJNI.JBusEventMsg_IfStop(swigCPtr, this);
  }

  public void SetMsgOrg(long in_Org) {
    TdxBusEventMsgJNI.JBusEventMsg_SetMsgOrg(swigCPtr, this, in_Org);
  }

  public long GetMsgOrg() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetMsgOrg(swigCPtr, this);
  }

  public void SetSticky(long in_seq) {
    TdxBusEventMsgJNI.JBusEventMsg_SetSticky__SWIG_0(swigCPtr, this, in_seq);
  }

  public void SetSticky() {
    TdxBusEventMsgJNI.JBusEventMsg_SetSticky__SWIG_1(swigCPtr, this);
  }

  public long GetSticky() {
    return TdxBusEventMsgJNI.JBusEventMsg_GetSticky(swigCPtr, this);
  }

  public void SEID(final String in_eventID) {
    TdxBusEventMsgJNI.JBusEventMsg_SEID(swigCPtr, this, in_eventID);
  }

  public void SAKey(final String in_key, final String in_value) {
    TdxBusEventMsgJNI.JBusEventMsg_SAKey(swigCPtr, this, in_key, in_value);
  }

  public void SDKey(final String in_key, final String in_data) {
    TdxBusEventMsgJNI.JBusEventMsg_SDKey(swigCPtr, this, in_key, in_data);
  }

  public void SData(final String in_Info, boolean in_Format) {
    TdxBusEventMsgJNI.JBusEventMsg_SData(swigCPtr, this, in_Info, in_Format);
  }

}

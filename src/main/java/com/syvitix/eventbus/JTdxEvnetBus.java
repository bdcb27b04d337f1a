/*
 * Wraps one native event bus and forwards observing, cancelling, posting, sending, answering and
 * message creation to static native methods in TDXEventBusJNI. Callbacks and messages travel as
 * raw native addresses (longs), not as Java objects, so nothing on the Java side ties the lifetime
 * of those objects to the bus. The no-argument constructor creates and owns the native bus;
 * delete() frees it at most once and then zeroes the address.
 */
package com.syvitix.eventbus;

public class JTdxEvnetBus {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected JTdxEvnetBus(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JTdxEvnetBus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TDXEventBusJNI.delete_JTdxEvnetBus(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public JTdxEvnetBus() {
    this(TDXEventBusJNI.new_JTdxEvnetBus(), true);
  }

  /**
   * Each arity calls a differently numbered native entry point; arguments left out here are not
   * sent at all, so any default comes from native code. The int result is returned unchanged.
   */
  public int ObserveEvent(final String 
in_eventID, long callback, boolean in_BlockToPost, int in_ObsLeavel, int in_threadType) {
    return TDXEventBusJNI.JTdxEvnetBus_ObserveEvent__SWIG_0(swigCPtr, this, in_eventID, callback, in_BlockToPost, in_ObsLeavel, in_threadType);
  }

  public int ObserveEvent(final String 
in_eventID, long callback, boolean in_BlockToPost, int in_ObsLeavel) {
    return TDXEventBusJNI.JTdxEvnetBus_ObserveEvent__SWIG_1(swigCPtr, this, in_eventID, callback, in_BlockToPost, in_ObsLeavel);
  }

  public int ObserveEvent(final String 
in_eventID, long callback, boolean in_BlockToPost) {
    return TDXEventBusJNI.JTdxEvnetBus_ObserveEvent__SWIG_2(swigCPtr, this, in_eventID, callback, in_BlockToPost);
  }

  public int ObserveEvent(final String 
in_eventID, long callback) {
    return TDXEventBusJNI.JTdxEvnetBus_ObserveEvent__SWIG_3(swigCPtr, this, in_eventID, callback);
  }

  public void CancelObserve(final String 
in_eventID, long callback) {
    TDXEventBusJNI.JTdxEvnetBus_CancelObserve__SWIG_0(swigCPtr, this, in_eventID, callback);
  }
  public void CancelObserveByGroup(final String 
in_eventID, long callback) {
    TDXEventBusJNI.JTdxEvnetBus_CancelObserveByGroup(swigCPtr, this, in_eventID, callback);
  }

  /**
   * This overload takes no event ID; it is the one TDXEventBus uses to drop a callback from every
   * event.
   */
  public void CancelObserve(long callback) {
    TDXEventBusJNI.JTdxEvnetBus_CancelObserve__SWIG_1(swigCPtr, this, callback);
  }

  /**
   * pMsg is the value of TdxBusEventMsg.getPtr(), the address of the message wrapper's own native
   * object.
   */
  public void PostEventMsg(long pMsg) {
    TDXEventBusJNI.JTdxEvnetBus_PostEventMsg(swigCPtr, this, pMsg);
  }

  public int SendEventMsg(long pMsg, long callback) {
    return TDXEventBusJNI.JTdxEvnetBus_SendEventMsg(swigCPtr, this, pMsg, callback);
  }

  public void PostAnsEventMsg(long pMsg, long pnsMsg) {
    TDXEventBusJNI.JTdxEvnetBus_PostAnsEventMsg(swigCPtr, this, pMsg, pnsMsg);
  }

  public void PostAnsEventMsgBySEQ(int in_seq, long pnsMsg) {
    TDXEventBusJNI.JTdxEvnetBus_PostAnsEventMsgBySEQ(swigCPtr, this, in_seq, pnsMsg);
  }

  /**
   * Returns a native address that callers wrap in TdxBusEventMsg; the value is passed through
   * without any check.
   */
  public long CreateEventMsg(final String 
in_eventID, final String in_Data, final String in_attachInfo) {
    return TDXEventBusJNI.JTdxEvnetBus_CreateEventMsg__SWIG_0(swigCPtr, this, in_eventID, in_Data, in_attachInfo);
  }

  public long CreateEventMsg(final String 
in_eventID, final String in_Data) {
    return TDXEventBusJNI.JTdxEvnetBus_CreateEventMsg__SWIG_1(swigCPtr, this, in_eventID, in_Data);
  }

  public long CreateEventMsg(final String 
in_eventID) {
    return TDXEventBusJNI.JTdxEvnetBus_CreateEventMsg__SWIG_2(swigCPtr, this, in_eventID);
  }

  public long CreateEventMsg() {
    return TDXEventBusJNI.JTdxEvnetBus_CreateEventMsg__SWIG_3(swigCPtr, this);
  }

}

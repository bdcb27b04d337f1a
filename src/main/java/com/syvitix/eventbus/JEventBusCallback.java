/*
 * Wraps a native callback object that the no-argument constructor creates and this wrapper owns,
 * with the same address, ownership and delete() rules as the other wrappers. initCallBack passes
 * an address, a callback-type integer and an arbitrary Java object to native code; releseCallBack
 * passes an address back.
 */
package com.syvitix.eventbus;

public class JEventBusCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected JEventBusCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JEventBusCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TdxEventBusCallBackJNI.delete_JEventBusCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public JEventBusCallback() {
    this(TdxEventBusCallBackJNI.new_JEventBusCallback(), true);
  }

  public void initCallBack(long lp, int in_callbackTypes, Object param) {
    TdxEventBusCallBackJNI.JEventBusCallback_initCallBack(swigCPtr, this, lp, in_callbackTypes, param);
  }

  public void releseCallBack(long lp) {
    TdxEventBusCallBackJNI.JEventBusCallback_releseCallBack(swigCPtr, this, lp);
  }

}

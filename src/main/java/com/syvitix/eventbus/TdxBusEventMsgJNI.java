/*
 * Declares the native functions behind an event-bus message object. They cover creating an
 * instance from a long, deleting and releasing it, and reading and writing its event ID, data,
 * attachments, timestamps, sequence number, error code and message, stop flag, origin and sticky
 * duration. Every function is static. Every one except new_JBusEventMsg and delete_JBusEventMsg
 * takes a long id and a JBusEventMsg object as its first two arguments, followed by the
 * operation's own arguments.
 */
package com.syvitix.eventbus;

public class TdxBusEventMsgJNI {
  /**
   * Takes and returns a long. Like delete_JBusEventMsg, it takes no JBusEventMsg object, unlike
   * every other entry here.
   */
  public final static native long new_JBusEventMsg(long swigBuffer);
  public final static native void delete_JBusEventMsg(long id);
  /**
   * SData, SAKey, SDKey and SEID have the same parameter lists as SetEventData(String, boolean),
   * SetAttachKey, SetEventData(key, value) and SetEventID below.
   */
  public final static native void JBusEventMsg_SData(long id, JBusEventMsg jarg1, String value0, boolean value1);
  public final static native void JBusEventMsg_SAKey(long id, JBusEventMsg jarg1, String key, String value);
  public final static native void JBusEventMsg_SDKey(long id, JBusEventMsg jarg1, String key, String value);
  public final static native void JBusEventMsg_SEID(long id, JBusEventMsg jarg1, String pszEventID);
  public final static native String JBusEventMsg_GetDataKey(long id, JBusEventMsg jarg1, String key);
  public final static native String JBusEventMsg_GetEventJson(long id, JBusEventMsg jarg1);
  /**
   * The three GetEventData entries differ only by their trailing argument. A boolean flag or no
   * argument returns a String, while a long argument returns the data as a byte array.
   */
  public final static native String JBusEventMsg_GetEventData__SWIG_0(long id, JBusEventMsg jarg1, boolean value0);
  public final static native String JBusEventMsg_GetEventData__SWIG_1(long id, JBusEventMsg jarg1);
  public final static native byte[] JBusEventMsg_GetEventData__SWIG_2(long id, JBusEventMsg jarg1, long value0);
  public final static native String JBusEventMsg_GetEventMsg__SWIG_0(long id, JBusEventMsg jarg1, boolean value0);
  public final static native String JBusEventMsg_GetEventMsg__SWIG_1(long id, JBusEventMsg jarg1);
  /**
   * There are four SetEventData forms: a string with a boolean flag, a string alone, a key-value
   * pair, and a byte array preceded by a separate long size argument.
   */
  public final static native void JBusEventMsg_SetEventData__SWIG_0(long id, JBusEventMsg jarg1, String value0, boolean value1);
  public final static native void JBusEventMsg_SetEventData__SWIG_1(long id, JBusEventMsg jarg1, String value0);
  public final static native void JBusEventMsg_SetEventData__SWIG_2(long id, JBusEventMsg jarg1, String key, String value);
  public final static native void JBusEventMsg_SetEventData__SWIG_3(long id, JBusEventMsg jarg1, long size, byte[] value0);
  public final static native String JBusEventMsg_GetDataJson(long id, JBusEventMsg jarg1);
  public final static native String JBusEventMsg_GetEventAtt(long id, JBusEventMsg jarg1);
  public final static native void JBusEventMsg_SetEventID(long id, JBusEventMsg jarg1, String pszEventID);
  public final static native String JBusEventMsg_GetEventID(long id, JBusEventMsg jarg1);
  public final static native long JBusEventMsg_GetEventSEQ(long id, JBusEventMsg jarg1);
  public final static native void JBusEventMsg_SetEventSEQ(long id, JBusEventMsg jarg1, long lEventSEQ);
  public final static native long JBusEventMsg_GetEventAriseTime(long id, JBusEventMsg jarg1);
  public final static native void JBusEventMsg_SetEventAriseTime(long id, JBusEventMsg jarg1, long lTimeStamp);
  public final static native long JBusEventMsg_GetEventCreateTime(long id, JBusEventMsg jarg1);
  /**
   * Code and message are written together in one call, but they are read back through two separate
   * getters, GetErrMsg and GetErrCode.
   */
  public final static native void JBusEventMsg_SetErrMsg(long id, JBusEventMsg jarg1, int errCode, String pzErrMsg);
  public final static native String JBusEventMsg_GetErrMsg(long id, JBusEventMsg jarg1);
  public final static native int JBusEventMsg_GetErrCode(long id, JBusEventMsg jarg1);
  public final static native void JBusEventMsg_SetEventMsg(long id, JBusEventMsg jarg1, String pJsonParam);
  public final static native void JBusEventMsg_SetStop(long id, JBusEventMsg jarg1, boolean bStop);
  public final static native boolean JBusEventMsg_IfStop(long id, JBusEventMsg jarg1);
  public final static native void JBusEventMsg_SetMsgOrg(long id, JBusEventMsg jarg1, long msgOrg);
  public final static native long JBusEventMsg_GetMsgOrg(long id, JBusEventMsg jarg1);
  public final static native void JBusEventMsg_SetAttachInfo(long id, JBusEventMsg jarg1, String pszAttachInfo);
  public final static native String JBusEventMsg_GetAttachInfo(long id, JBusEventMsg jarg1);
  /**
   * SetSticky has a form that takes a seconds value and a form with no argument. GetSticky returns
   * the stored value as a long.
   */
  public final static native void JBusEventMsg_SetSticky__SWIG_0(long id, JBusEventMsg jarg1, long seconds);
  public final static native void JBusEventMsg_SetSticky__SWIG_1(long id, JBusEventMsg jarg1);
  public final static native long JBusEventMsg_GetSticky(long id, JBusEventMsg jarg1);
  public final static native void JBusEventMsg_SetAttachKey(long id, JBusEventMsg jarg1, String key, String value);
  public final static native String JBusEventMsg_GetAttachValue(long id, JBusEventMsg jarg1, String key);
  public final static native void JBusEventMsg__releaseOnce(long id, JBusEventMsg jarg1);
}

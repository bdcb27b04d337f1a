/*
 * Declares the native entry points behind JTdxEvnetBus; each body lives in a native library that
 * must be loaded before the first call, or the JVM throws UnsatisfiedLinkError. In every method
 * except new_JTdxEvnetBus and delete_JTdxEvnetBus, jarg1 is the bus address and jarg1_ is the
 * wrapper holding it. Overloads get distinct names with numbered suffixes, so each argument list
 * binds to its own native symbol.
 */
package com.syvitix.eventbus;

public class TDXEventBusJNI {
  public final static native long new_JTdxEvnetBus();
  /**
   * Frees the bus at the given address; JTdxEvnetBus.delete calls it at most once per owned bus.
   */
  public final static native void delete_JTdxEvnetBus(long jarg1);
  public final static native int JTdxEvnetBus_ObserveEvent__SWIG_0(long jarg1, JTdxEvnetBus jarg1_, String jarg2, long jarg3, boolean jarg4, int jarg5, int jarg6);
  public final static native int JTdxEvnetBus_ObserveEvent__SWIG_1(long jarg1, JTdxEvnetBus jarg1_, String jarg2, long jarg3, boolean jarg4, int jarg5);
  public final static native int JTdxEvnetBus_ObserveEvent__SWIG_2(long jarg1, JTdxEvnetBus jarg1_, String jarg2, long jarg3, boolean jarg4);
  public final static native int JTdxEvnetBus_ObserveEvent__SWIG_3(long jarg1, JTdxEvnetBus jarg1_, String jarg2, long jarg3);
  public final static native void JTdxEvnetBus_CancelObserve__SWIG_0(long jarg1, JTdxEvnetBus jarg1_, String jarg2, long jarg3);
  public final static native void JTdxEvnetBus_CancelObserveByGroup(long jarg1, JTdxEvnetBus jarg1_, String jarg2, long jarg3);
  public final static native void JTdxEvnetBus_CancelObserve__SWIG_1(long jarg1, JTdxEvnetBus jarg1_, long jarg2);
  public final static native void JTdxEvnetBus_PostEventMsg(long jarg1, JTdxEvnetBus jarg1_, long jarg2);
  public final static native int JTdxEvnetBus_SendEventMsg(long jarg1, JTdxEvnetBus jarg1_, long jarg2, long jarg3);
  public final static native void JTdxEvnetBus_PostAnsEventMsg(long jarg1, JTdxEvnetBus jarg1_, long jarg2, long jarg3);
  public final static native void JTdxEvnetBus_PostAnsEventMsgBySEQ(long jarg1, JTdxEvnetBus jarg1_, int jarg2, long jarg3);
  public final static native long JTdxEvnetBus_CreateEventMsg__SWIG_0(long jarg1, JTdxEvnetBus jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native long JTdxEvnetBus_CreateEventMsg__SWIG_1(long jarg1, JTdxEvnetBus jarg1_, String jarg2, String jarg3);
  public final static native long JTdxEvnetBus_CreateEventMsg__SWIG_2(long jarg1, JTdxEvnetBus jarg1_, String jarg2);
  public final static native long JTdxEvnetBus_CreateEventMsg__SWIG_3(long jarg1, JTdxEvnetBus jarg1_);
}

/*
 * Single-method hook used to hand back an asynchronous result.
 */
package com.wellebex.hsrecorder.util;

public interface Callback {
     void onInvoke(Object object);
}

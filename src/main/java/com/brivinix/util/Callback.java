package com.brivinix.util;

/**
 * Single-method callback used throughout the module; the meaning of the argument is set by each caller.
 */
public interface Callback {
    void onInvoke(Object data);
}

// Stand-in for the X5 web view's ValueCallback (the X5 kernel is not served).
package com.tencent.smtt.sdk;

/** Receives one value, such as a script result or chosen files. */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}

// Stand-in for the Weex engine's JSCallback (the Weex engine is not served).
package org.apache.weex.bridge;

/** Hands a result back to the script that called a module method. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}

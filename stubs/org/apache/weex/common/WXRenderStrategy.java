// Stand-in for the Weex engine's WXRenderStrategy (the Weex engine is not served).
package org.apache.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}

// Stand-in for the Weex engine's WXModule (the Weex engine is not served).
package org.apache.weex.common;

import org.apache.weex.WXSDKInstance;

/** A native module that page scripts call; the engine sets the instance it serves. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}

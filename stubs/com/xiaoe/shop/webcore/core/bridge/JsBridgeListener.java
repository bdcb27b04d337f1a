// Stand-in for the shop web SDK's bridge listener (the SDK is not served).
package com.xiaoe.shop.webcore.core.bridge;

public interface JsBridgeListener {
    void onJsInteract(int code, JsCallbackResponse response);
}

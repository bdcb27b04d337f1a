// Stand-in for the shop web SDK's bridge response (the SDK is not served).
package com.xiaoe.shop.webcore.core.bridge;

/** What a page sent with a bridge call. */
public class JsCallbackResponse {
    private final String responseData;

    public JsCallbackResponse(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseData() {
        return responseData;
    }
}

// Stand-in for the shop web SDK's login token (the SDK is not served).
package com.xiaoe.shop.webcore.core;

/** The shop's login token: a cookie name and its value. */
public class XEToken {
    final String tokenKey;
    final String tokenValue;

    public XEToken(String tokenKey, String tokenValue) {
        this.tokenKey = tokenKey;
        this.tokenValue = tokenValue;
    }
}

// Stand-in for the push SDK's PlatformTokenMessage (a push SDK that is not rebuilt).
package com.engagelab.privates.push.api;

public class PlatformTokenMessage {
    private final byte mPlatform;
    private final String mToken;

    public PlatformTokenMessage(byte platform, String token) {
        mPlatform = platform;
        mToken = token;
    }

    @Override
    public String toString() {
        return "PlatformTokenMessage{platform=" + mPlatform + ", token=" + mToken + "}";
    }
}

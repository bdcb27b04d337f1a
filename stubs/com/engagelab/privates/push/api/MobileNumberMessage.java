// Stand-in for the push SDK's MobileNumberMessage (a push SDK that is not rebuilt).
package com.engagelab.privates.push.api;

public class MobileNumberMessage {
    private final int mSequence;
    private final int mCode;

    public MobileNumberMessage(int sequence, int code) {
        mSequence = sequence;
        mCode = code;
    }

    @Override
    public String toString() {
        return "MobileNumberMessage{sequence=" + mSequence + ", code=" + mCode + "}";
    }
}

// Stand-in for the push SDK's AliasMessage (a push SDK that is not rebuilt).
package com.engagelab.privates.push.api;

public class AliasMessage {
    private final int mSequence;
    private final int mCode;
    private final String mAlias;

    public AliasMessage(int sequence, int code, String alias) {
        mSequence = sequence;
        mCode = code;
        mAlias = alias;
    }

    public int getSequence() {
        return mSequence;
    }

    public int getCode() {
        return mCode;
    }

    public String getAlias() {
        return mAlias;
    }

    @Override
    public String toString() {
        return "AliasMessage{sequence=" + mSequence + ", code=" + mCode + ", alias=" + mAlias + "}";
    }
}

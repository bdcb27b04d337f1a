// Stand-in for the push SDK's TagMessage (a push SDK that is not rebuilt).
package com.engagelab.privates.push.api;

import java.util.Arrays;

public class TagMessage {
    private final int mSequence;
    private final int mCode;
    private final String[] mTags;
    private final String mQueryTag;
    private final boolean mQueryTagValid;

    public TagMessage(int sequence, int code, String[] tags, String queryTag, boolean queryTagValid) {
        mSequence = sequence;
        mCode = code;
        mTags = tags == null ? new String[0] : tags;
        mQueryTag = queryTag;
        mQueryTagValid = queryTagValid;
    }

    public int getSequence() {
        return mSequence;
    }

    public int getCode() {
        return mCode;
    }

    public String[] getTags() {
        return mTags;
    }

    public String getQueryTag() {
        return mQueryTag;
    }

    public boolean isQueryTagValid() {
        return mQueryTagValid;
    }

    @Override
    public String toString() {
        return "TagMessage{sequence=" + mSequence + ", code=" + mCode + ", tags=" + Arrays.toString(mTags) + "}";
    }
}

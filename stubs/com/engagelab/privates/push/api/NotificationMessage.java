// Stand-in for the push SDK's NotificationMessage (a push SDK that is not rebuilt).
package com.engagelab.privates.push.api;

import android.os.Bundle;

public class NotificationMessage {
    private final String mMessageId;
    private final String mTitle;
    private final String mContent;
    private final Bundle mExtras;
    private final byte mPlatform;

    public NotificationMessage(String messageId, String title, String content, Bundle extras, byte platform) {
        mMessageId = messageId;
        mTitle = title;
        mContent = content;
        mExtras = extras == null ? new Bundle() : extras;
        mPlatform = platform;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public byte getPlatform() {
        return mPlatform;
    }

    @Override
    public String toString() {
        return "NotificationMessage{messageId=" + mMessageId + ", title=" + mTitle + ", content=" + mContent
                + ", extras=" + mExtras + ", platform=" + mPlatform + "}";
    }
}

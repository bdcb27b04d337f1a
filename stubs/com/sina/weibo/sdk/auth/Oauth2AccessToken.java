// Stand-in for the Weibo SDK's Oauth2AccessToken (a sign-in SDK that is not rebuilt).
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private String mScreenName = "";
    private long mExpiresTime;

    /**
     * No setters exist here, so the token stays empty and this always returns false; the SDK's
     * token gets its values set.
     */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return mUid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getScreenName() {
        return mScreenName;
    }
}

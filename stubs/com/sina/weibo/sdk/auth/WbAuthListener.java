// Stand-in for the Weibo SDK's WbAuthListener (a sign-in SDK that is not rebuilt).
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}

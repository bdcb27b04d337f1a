// Stand-in for the Weibo SDK's WBAPIFactory (a sign-in service that is not rebuilt).
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

/**
 * The API it makes has no Weibo service to sign in with, so authorize reports an error.
 */
public class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo mAuthInfo;

            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
                mAuthInfo = authInfo;
            }

            @Override
            public void authorize(Activity activity, WbAuthListener listener) {
                if (listener == null) {
                    return;
                }
                if (mAuthInfo == null) {
                    listener.onError(new UiError(-1, "app not registered", ""));
                } else {
                    listener.onError(new UiError(-2, "weibo sign-in service unavailable", ""));
                }
            }

            @Override
            public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
            }
        };
    }
}

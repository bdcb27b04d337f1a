// Stand-in for the push SDK's push API (a push service that is not rebuilt).
package com.engagelab.privates.push.api;

import android.content.Context;

/**
 * There is no push server here: starting the service connects to nothing and an opened
 * notification is reported to no one.
 */
public class MTPushPrivatesApi {
    private MTPushPrivatesApi() {
    }

    public static void init(Context context) {
    }

    public static void reportNotificationOpened(Context context, String messageId, byte platform) {
    }
}

package com.galrero.pbmobile.home;

import android.app.Activity;

/**
 * What the trade fragments ask of their host: show the login page or the trade guide of a login
 * type, and take a finished login. A host implements the steps it serves.
 */
public interface PbOnTradeFragmentListener {
    default void gotoLoginFragment() {
    }

    default void gotoLoginFragment(boolean dropTradeHome) {
    }

    default void gotoTradeGuideFragment(String loginType) {
    }

    default void onLoginSuccess(String loginType, Activity startActivity, int requestCode, String from) {
    }
}

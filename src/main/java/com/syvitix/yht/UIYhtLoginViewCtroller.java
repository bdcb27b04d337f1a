package com.syvitix.yht;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** Unified account login that can log in again with the token kept from the last login. */
public class UIYhtLoginViewCtroller extends UIYhtLoginViewExCtroller {
    private final Context mCtx;

    public UIYhtLoginViewCtroller(Context context) {
        super(context);
        mCtx = context;
    }

    /** Logs in with the kept token (KEY_SMTOKEN); nothing without one. */
    public void LoginYhtByToken() {
        SharedPreferences info = mCtx.getSharedPreferences("SHARED_YHTINFO", Context.MODE_PRIVATE);
        String token = info.getString("KEY_SMTOKEN", "");
        if (!TextUtils.isEmpty(token)) {
            LoginMsgZxByToken(null, token);
        }
    }
}

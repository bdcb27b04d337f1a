package com.syvitix.ZdyZxJh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the find page remembers between runs: the info items the user has read (by id), so the
 * page can mark new ones.
 */
public class tdxZxJhInfoManage {
    private final SharedPreferences mSp;

    public tdxZxJhInfoManage(Context context) {
        mSp = context.getSharedPreferences("ZxJhInfo", Context.MODE_PRIVATE);
    }

    public boolean IsRead(String id) {
        return id != null && mSp.getBoolean(id, false);
    }

    public void SetRead(String id) {
        if (id != null) mSp.edit().putBoolean(id, true).apply();
    }
}

package com.syvitix.passwordcheck;

import android.content.Context;

public class PasswordCheckUtil {
    public PasswordCheckUtil(Context context) {  }
}

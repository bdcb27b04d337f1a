package com.syvitix.ZdyZxJh;

import android.content.Context;

public class tdxZxJhInfoManage {
    public tdxZxJhInfoManage(Context context) {  }
}

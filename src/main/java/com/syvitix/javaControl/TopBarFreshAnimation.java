package com.syvitix.javaControl;

import android.content.Context;

public class TopBarFreshAnimation {
    public TopBarFreshAnimation(Context context) {  }
}

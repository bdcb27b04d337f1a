package com.syvitix.View;

import android.content.Context;

public class UIAdvView {
    public UIAdvView(Context context) {  }
}

package com.syvitix.badgeview;

import android.content.Context;

public class ImageParams {
    public ImageParams(Context context) {  }
}

package com.syvitix.ViewV2;

import android.content.Context;

public class UISetDrFstDayViewV2 {
    public UISetDrFstDayViewV2(Context context) {  }
}

package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.view.View;

/** Status bar setup of a page: agree 1 lays the content under the status bar, 0 keeps it below. */
public class SystemBarSetting {
    public static void setSystemBar(Activity activity, View content, int agree) {
        if (content != null) {
            content.setFitsSystemWindows(agree == 0);
        }
    }
}

package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.view.View;

/**
 * A detail page that fills the side drawer with its own menu and hears when it opens or closes.
 */
public interface PbOnDrawerListener {
    View getDrawerMenuView(Activity activity);

    void onDrawerOpened();

    void onDrawerClosed();
}

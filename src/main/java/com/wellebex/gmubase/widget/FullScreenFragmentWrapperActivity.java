/*
 * Same as FragmentWrapperActivity, but the window hides the status bar.
 */
package com.wellebex.gmubase.widget;

import android.os.Bundle;
import android.view.WindowManager;

/** FragmentWrapperActivity without the status bar. */
public class FullScreenFragmentWrapperActivity extends FragmentWrapperActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate builds the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}

/*
 * Portrait variant of TakePicActivity that supplies its portrait layout and a display orientation
 * value of 1.
 */
package com.wellebex.obmbase.activity;

import com.wellebex.obmbase.R;

public class PotraitTakePicActivity extends TakePicActivity {

    @Override
    public int getViewId() {
        return R.layout.potrait_take_pic_activity;
    }

    @Override
    public int getDisplayOrientation() {
        return 1;
    }
}

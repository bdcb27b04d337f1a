package com.syvitix.AndroidCore;

import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the framework's main activity; message routing tells it apart from other hosts. A touch
 * restarts the idle time that locks the trade, as in the framework's other activity bases.
 */
public class tdxBaseActivity extends FragmentActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tdxProcessJy.getInstance().InitLockJyTime();
        return super.dispatchTouchEvent(ev);
    }
}

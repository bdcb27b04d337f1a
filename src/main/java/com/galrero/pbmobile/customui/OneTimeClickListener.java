/*
 * Wraps a click listener and drops any click within 300 ms of the last one passed on. The
 * timestamp is per instance, so views sharing one instance are throttled together, and a null
 * wrapped listener turns clicks into no-ops.
 */
package com.galrero.pbmobile.customui;

import android.view.View;

public class OneTimeClickListener implements View.OnClickListener
{
    long lastClickTime;
    static final long INTERVAL = 300;//ms
    View.OnClickListener mClick;

    public OneTimeClickListener(View.OnClickListener l)
    {
        mClick = l;
    }

    @Override
    public void onClick(View v)
    {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < INTERVAL)
        {
            return;
        }
        else
        {
            lastClickTime = System.currentTimeMillis();
            if (null != mClick)
            {
                mClick.onClick(v);
            }
        }
    }
}

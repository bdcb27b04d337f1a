/*
 * ViewPager hands each page its offset from the current page, and transformPage maps that offset
 * to scale and alpha.
 */
package com.galrero.pbmobile.startup;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Intro pages fade and shrink slightly as they are swiped away.
 */
public class PbIntroTrasitionTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // Example: offset 0.1 gives scale 0.9 and alpha 0.95. Offset 0.5 gives scale 0.85 (the
        // floor) and alpha 0.75.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - Math.abs(position) * 0.5f);
    }
}

package com.galrero.pbmobile.trade.tradedetailpages.expandlayout;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Ids and look of an expanding layout: the sliding content, its button, the views whose heights
 * are left over when expanded, the views disabled while expanded and the RelativeLayout anchors.
 */
public abstract class BaseConfig {
    public long ANIMATION_DURATION = 300;
    public TimeInterpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator();
    public int expandingContentId;
    public int btnExpanding;
    public int[] heightCounting = new int[0];
    public int[] ViewsNeedToBeDisabled;
    public int beforeExpandBelow;
    public int afterExpandBelow;
    public int btnBackgroundBeforeExpanding;
    public int btnBackgroundAfterExpanding;
}

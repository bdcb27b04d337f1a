/*
 * Slides a view into place by starting it one full screen height or width off-screen and animating
 * its translation back to zero over 300 ms. The type constant picks the axis and the side it comes
 * from. A null view or activity, TYPE_NO_ANIMAL, or any unlisted type leaves the view untouched.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import com.galrero.uimanager.data.tools.PbViewTools;

public class PbViewAnimal
{
    public static final int TYPE_NO_ANIMAL = 0;
    public static final int TYPE_BOTTOM_TO_TOP = 1;
    public static final int TYPE_TOP_TO_BOTTOM = 2;
    public static final int TYPE_LEFT_TO_RIGHT = 3;
    public static final int TYPE_RIGHT_TO_LEFT = 4;

    /**
     * 开启切换动画
     *
     * @param contentView
     * @param type 仅支持1，2，3，4
     * @param context
     */
    public static void startSwitchAnimal(View contentView, Activity context, int type)
    {
        //属性为空或者type没有动画
        if (null == contentView || null == context || TYPE_NO_ANIMAL == type)
        {
            return;
        }

        ObjectAnimator anim = null;
        if (TYPE_BOTTOM_TO_TOP == type)
        {
            // The starting offset equals the screen height in pixels, so the view begins just
            // below the visible area; a 1920 px height animates translationY from 1920 to 0.
            float initialTranslation = (float)PbViewTools.getScreenSize(context).heightPixels;
            anim = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{initialTranslation, 0.0F});
        }
        else if (TYPE_TOP_TO_BOTTOM == type)
        {
            float initialTranslation = (float)(-PbViewTools.getScreenSize(context).heightPixels);
            anim = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{initialTranslation, 0.0F});
        }
        else if (TYPE_LEFT_TO_RIGHT == type)
        {
            // A negative width starts the view off the left edge, so it moves rightward into
            // place.
            float initialTranslation = (float)(-PbViewTools.getScreenSize(context).widthPixels);
            anim = ObjectAnimator.ofFloat(contentView, "translationX", new float[]{initialTranslation, 0.0F});
        }
        else if (TYPE_RIGHT_TO_LEFT == type)
        {
            float initialTranslation = (float)PbViewTools.getScreenSize(context).widthPixels;
            anim = ObjectAnimator.ofFloat(contentView, "translationX", new float[]{initialTranslation, 0.0F});
        }

        // anim stays null for type values outside 1 to 4, so nothing is started.
        if (anim != null)
        {
            anim.setDuration(300L);
            anim.start();
        }
    }
}

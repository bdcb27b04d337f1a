package com.galrero.pbmobile.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state drawables from resource ids.
 */
public class PbSelectorUtils {

    /**
     * checkedRes for the checked, selected or pressed state, normalRes otherwise; a 0 id is left
     * out.
     */
    public static StateListDrawable createCheckSelector(Context context, int normalRes, int checkedRes) {
        StateListDrawable selector = new StateListDrawable();
        Drawable checked = checkedRes == 0 ? null : context.getResources().getDrawable(checkedRes);
        Drawable normal = normalRes == 0 ? null : context.getResources().getDrawable(normalRes);
        if (checked != null) {
            selector.addState(new int[]{android.R.attr.state_checked}, checked);
            selector.addState(new int[]{android.R.attr.state_selected}, checked);
            selector.addState(new int[]{android.R.attr.state_pressed}, checked);
        }
        if (normal != null) {
            selector.addState(new int[]{}, normal);
        }
        return selector;
    }
}

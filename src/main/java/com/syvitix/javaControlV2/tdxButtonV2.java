/*
 * Builds a two-state key background from skin resources: each state's background with the icon
 * inset over it, or the parent's plain two-state background when the icon resource cannot be
 * found.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxButton;

/**
 * Key button of the soft keyboards: a skin background, optionally with an icon laid over it and
 * inset by the given margins.
 */
public class tdxButtonV2 extends tdxButton {
    public tdxButtonV2(Context context) {
        super(context);
    }

    public void SetResName(String normal, String press, String icon, int left, int top, int right, int bottom) {
        tdxAppFuncs app = tdxAppFuncs.getInstance();
        Drawable n = app.GetResDrawable(normal), p = app.GetResDrawable(press), i = app.GetResDrawable(icon);
        if (i == null) {
            SetResName(normal, press);
            return;
        }
        // The pressed layer gets its own copy of the icon, made from its constant state, because
        // one drawable placed in two layers would share bounds and state. With no constant state,
        // the same instance is used in both.
        setBackground(MakeStateDrawable(layer(n, i, left, top, right, bottom), layer(p, i.getConstantState() != null ? i.getConstantState().newDrawable() : i, left, top, right, bottom)));
    }

    private static Drawable layer(Drawable bkg, Drawable icon, int l, int t, int r, int b) {
        Drawable in = new InsetDrawable(icon, l, t, r, b);
        return bkg == null ? in : new LayerDrawable(new Drawable[]{bkg, in});
    }
}

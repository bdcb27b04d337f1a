/*
 * A FrameLayout that finishes its hosting Activity when tapped; when the context is not an
 * Activity, a tap does nothing.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PbAutoBackFrame extends FrameLayout {

    public PbAutoBackFrame(Context context) {
        this(context, null);
    }

    public PbAutoBackFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbAutoBackFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed in the three-argument constructor that both other constructors chain to, so
        // every instance gets it; a later setOnClickListener call replaces it.
        setOnClickListener(view -> {
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                activity.finish();
            }
        });
    }
}

/*
 * Stacks a content frame above a footer in one vertical column. The frame gets a generated id so
 * it can be found by id or used as a fragment container, and it takes all height the footer leaves
 * free.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A GMU page's body: the content frame above an optional footer (e.g. a tab bar). */
public class GMUBaseLayout extends LinearLayout {
    private final FrameLayout content;
    private final LinearLayout footer;
    private Activity activity;

    public GMUBaseLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(generateViewId());
        // Height 0 with weight 1 gives the frame whatever height remains after the footer's
        // wrapped height.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footer = new LinearLayout(context);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The activity is only stored here; nothing in this class reads it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public FrameLayout getContent() {
        return content;
    }

    public LinearLayout getFooter() {
        return footer;
    }
}

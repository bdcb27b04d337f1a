package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A page's root: a strip the height of the status bar (shown in immersive mode, so the title bar
 * is not under the status bar), the title bar, and the content area.
 */
public class BaseLayout extends LinearLayout {
    private final View fillEmptyPosition;
    private final NavBarLayout header;
    private final LinearLayout content;
    private boolean systemBarTint = true;

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fillEmptyPosition = new View(context);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int h = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        addView(fillEmptyPosition, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        fillEmptyPosition.setVisibility(GONE);
        header = new NavBarLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public NavBarLayout getHeader() {
        return header;
    }

    public LinearLayout getContent() {
        return content;
    }

    public View getfillEmptyPostionView() {
        return fillEmptyPosition;
    }

    /** Whether the status bar strip takes the title bar's colour. */
    public void setSystemBarTint(boolean enable) {
        systemBarTint = enable;
        if (enable && header.getBackground() != null) {
            fillEmptyPosition.setBackground(header.getBackground().getConstantState().newDrawable());
        }
    }

    /** Immersive: content runs under the status bar and the strip keeps the title bar below it. */
    public void setImmersiveMode(boolean enable) {
        if (getContext() instanceof Activity) {
            View decor = ((Activity) getContext()).getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(enable ? flags | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE
                    : flags & ~(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE));
        }
        fillEmptyPosition.setVisibility(enable && header.getVisibility() == VISIBLE ? VISIBLE : GONE);
        setSystemBarTint(systemBarTint);
    }

    public void setStausBarColor(int color) {
        fillEmptyPosition.setBackgroundColor(color);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(color);
        }
    }

    /** Dark status bar icons for a light text colour request (Color.BLACK), light ones otherwise. */
    public void setStausBarTextColor(int color, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(color == Color.BLACK ? flags | SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

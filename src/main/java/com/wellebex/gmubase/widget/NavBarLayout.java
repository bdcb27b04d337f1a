/*
 * Builds the title bar entirely in code. Each button sits in its own FrameLayout, and the title
 * and second title are stacked in a vertical middle column. From left to right the children are
 * back, left1, left2, the middle column, right2 and right1. Only the back button starts visible.
 * Pages reach the buttons through the getters, and setButtonColor recolours all five at once.
 */
package com.wellebex.gmubase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The page title bar: back button and up to two buttons on each side (each in its own frame), the
 * title with a second line under it. The drawable file names record which icon a button shows.
 */
public class NavBarLayout extends LinearLayout {
    public String backButtonDrawableFileName;
    public String leftButton1DrawableFileName;
    public String rightButton1DrawableFileName;

    private final Button backBtn, leftBtn1, leftBtn2, rightBtn1, rightBtn2;
    private final TextView title, secondTitle;

    public NavBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.RED);
        // 48 dp converted to pixels for the current screen; at a density of 3 this gives 144 px,
        // so the bar keeps its height even when every side button is hidden.
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(h);
        backBtn = button("返回");
        leftBtn1 = button(null);
        leftBtn2 = button(null);
        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        middle.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(16);
        secondTitle = new TextView(context);
        secondTitle.setTextColor(Color.WHITE);
        secondTitle.setTextSize(12);
        secondTitle.setVisibility(GONE);
        middle.addView(title);
        middle.addView(secondTitle);
        // rightBtn2 is created before rightBtn1 because the frame calls below add children in
        // left-to-right order, which puts rightBtn1 at the far right edge.
        rightBtn2 = button(null);
        rightBtn1 = button(null);
        frame(backBtn, VISIBLE);
        frame(leftBtn1, GONE);
        frame(leftBtn2, GONE);
        // Zero width with weight 1 makes the title column take whatever space the wrap-content
        // button frames leave, so the title stays between the two button groups.
        addView(middle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        frame(rightBtn2, GONE);
        frame(rightBtn1, GONE);
    }

    private Button button(String text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setAllCaps(false);
        return b;
    }

    /**
     * The frame and its button get the same visibility, so showing a button later means making its
     * parent frame (b.getParent()) visible as well.
     */
    private void frame(Button b, int visibility) {
        FrameLayout f = new FrameLayout(getContext());
        f.addView(b);
        f.setVisibility(visibility);
        b.setVisibility(visibility);
        addView(f, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Button getBackBtn() {
        return backBtn;
    }

    public Button getLeftBtn1() {
        return leftBtn1;
    }

    public Button getLeftBtn2() {
        return leftBtn2;
    }

    public Button getRightBtn1() {
        return rightBtn1;
    }

    public Button getRightBtn2() {
        return rightBtn2;
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSecondTitle(String text) {
        secondTitle.setText(text);
        // The text is always stored, but the line is hidden for null, empty or the literal
        // "undefined".
        secondTitle.setVisibility(text == null || text.length() == 0 || "undefined".equals(text) ? GONE : VISIBLE);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void setSecondTitleColor(int color) {
        secondTitle.setTextColor(color);
    }

    public void setTitleSize(float sp) {
        title.setTextSize(sp);
    }

    /** Text colour of the buttons and tint of their icons (mode null: icons keep their colours). */
    public void setButtonColor(int color, PorterDuff.Mode mode) {
        for (Button b : new Button[]{backBtn, leftBtn1, leftBtn2, rightBtn1, rightBtn2}) {
            b.setTextColor(color);
            // With a null mode only the text colour changes and the backgrounds are left
            // untouched.
            if (mode != null && b.getBackground() != null) {
                b.getBackground().setColorFilter(color, mode);
            }
        }
    }
}

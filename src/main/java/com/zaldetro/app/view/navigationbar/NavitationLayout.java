/*
 * A tab header for a ViewPager built in three stacked rows: the titles, the indicator lines and a
 * bottom divider. setViewPager rebuilds the titles and their matching lines, links clicks and page
 * changes to select(), and styles the current page. setNavLine and setBgLine give the two line
 * rows their height and color, and both rows stay at height 0 until then.
 */
package com.zaldetro.app.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标题栏：一行标题、选中标题下的指示线和底部分割线。
 * 点击标题切换页面，翻页时标题颜色、字号和指示线跟随。
 */
public class NavitationLayout extends LinearLayout {
    private final LinearLayout titleRow;
    private final LinearLayout navRow;
    private final View bgLine;
    /**
     * Starts empty, so select() and setNavLine do nothing until setViewPager has run.
     */
    private TextView[] titleViews = new TextView[0];
    private View[] navLines = new View[0];
    private int unselectColor;
    private int selectColor;
    private int unselectSize;
    private int selectSize;

    public NavitationLayout(Context context) {
        this(context, null);
    }

    public NavitationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleRow = new LinearLayout(context);
        navRow = new LinearLayout(context);
        bgLine = new View(context);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        // The indicator row and the divider start at zero height, so they are hidden until
        // setNavLine or setBgLine sets a height.
        addView(navRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(bgLine, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * Colors are resource ids, sizes are sp. Paddings go left and right of each title;
     * with divideEqually each title takes an equal share of the width.
     */
    public void setViewPager(Context context, String[] titles, final ViewPager viewPager, int unselectColor, int selectColor,
                             int unselectSize, int selectSize, int titlePadding, int titleMargin, boolean divideEqually) {
        // Color arguments are resource ids and are resolved here to color values.
        this.unselectColor = context.getResources().getColor(unselectColor);
        this.selectColor = context.getResources().getColor(selectColor);
        this.unselectSize = unselectSize;
        this.selectSize = selectSize;
        // Clearing both rows lets a repeated call replace the tabs instead of adding to them.
        titleRow.removeAllViews();
        navRow.removeAllViews();
        titleViews = new TextView[titles.length];
        navLines = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(titlePadding), 0, dp(titlePadding), 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
            LayoutParams lp = divideEqually ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The title margin is applied on the left of every title, including the first.
            lp.leftMargin = dp(titleMargin);
            titleRow.addView(title, lp);
            titleViews[i] = title;
            View line = new View(context);
            // Each line gets a copy of its title's layout params, so it matches that title's
            // weight or width and margin.
            navRow.addView(line, new LayoutParams(lp));
            navLines[i] = line;
        }
        // Each call adds one more listener to the pager, and listeners from earlier calls stay
        // attached.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Styles the page already showing, because onPageSelected fires only on a later change.
        select(viewPager.getCurrentItem());
    }

    /**
     * Bottom line across the whole bar; height in dp.
     */
    public void setBgLine(Context context, int height, int color) {
        bgLine.setBackgroundColor(context.getResources().getColor(color));
        // Relies on the params set in the constructor. The new height takes effect on the
        // following layout.
        bgLine.getLayoutParams().height = dp(height);
        bgLine.requestLayout();
    }

    /**
     * Indicator under the selected title; height and side margin in dp.
     */
    public void setNavLine(Context context, int height, int color, int margin) {
        int c = context.getResources().getColor(color);
        // Only lines that already exist are colored, so this must come after setViewPager to
        // affect them.
        for (View line : navLines) {
            line.setBackgroundColor(c);
            ((LayoutParams) line.getLayoutParams()).setMargins(dp(margin), 0, dp(margin), 0);
        }
        navRow.getLayoutParams().height = dp(height);
        navRow.requestLayout();
    }

    private void select(int position) {
        for (int i = 0; i < titleViews.length; i++) {
            boolean selected = i == position;
            titleViews[i].setTextColor(selected ? selectColor : unselectColor);
            titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectSize : unselectSize);
            // INVISIBLE keeps each line's space, so the row does not shift when the selection
            // moves.
            navLines[i].setVisibility(selected ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * The cast truncates toward zero. For example, 40dp at density 2.75 gives 110 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

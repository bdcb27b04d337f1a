/*
 * Material TabLayout that, during construction, sets the library's private scrollableTabMinWidth
 * field by reflection to one sixth of the screen width, so that no scrollable tab is narrower than
 * that.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TdxTabLayout extends TabLayout {

    //SCROLLABLE 设置最小宽度 达到 滑动效果
    private final static String SCROLLABLE_TAB_MIN_WIDTH = "scrollableTabMinWidth";
    //设置tabview 数量
    private static final int TabViewNumber = 6;


    public TdxTabLayout(Context context) {
        this(context, null);
    }

    public TdxTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabMinWidth();
    }

    public TdxTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabMinWidth();
    }

    /**
     * 设置 Tab 的最小宽度
     */
    private void initTabMinWidth() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        // Example: a 1080 px wide screen gives a minimum tab width of 180 px.
        int scrollableTabMinWidth = width / TabViewNumber;
        try {
            Field field = TabLayout.class.getDeclaredField(SCROLLABLE_TAB_MIN_WIDTH);
            field.setAccessible(true);
            field.set(this, scrollableTabMinWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

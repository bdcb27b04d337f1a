/*
 * Builds a TabLayout with one tab per title string, each tab's view inflated from a caller-given
 * layout that holds a tab_text view and a tab_bottom_indicator view. Whenever the selection
 * changes, each tab's view is restyled through procTabCustomViewChange. Text, underline,
 * background and border colors are kept as theme color ids and resolved through PbThemeManager at
 * styling time, so they must be set before addTabLayout or reapplied by a theme change.
 * onThemeChanged restyles every tab from its current selection and reapplies the fixed or
 * elder-mode height read from XML. Scroll position is reported to an optional listener as left
 * edge, right edge or middle.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbTabLayout extends TabLayout implements PbOnThemeChangedListener {

    /**
     * Theme color ids, not resolved colors: they feed PbTextView.setPbTextColor,
     * PbThemeView.setBgColor and PbThemeManager.getColorById.
     */
    String normalColorString, selectedColorString;
    String normalBgColorString, selectedBgColorString;
    /**
     * Caller callback used only by the three-argument addTabLayout; the index-based variant
     * captures its callback in its listener instead.
     */
    private onTabSelected onTabSelectedListener;
    // 底部划线是否显示
    boolean showUnderLine = true;
    /**
     * Tab last styled as selected by the index-based addTabLayout, so its view can be restyled as
     * unselected when another tab takes over.
     */
    Tab lastCustomViewTab;

    // 边框颜色
    String borderColor;
    /**
     * Corner radius in pixels, converted from dp in setBorderColor; 0 leaves square corners.
     */
    int radius;

    /**
     * Both heights are pixels from XML; 0 means unset, and onElderStyleChanged then skips that
     * height.
     */
    protected float mHeightPx;//固定高度
    protected float mElderHeightPx;//老年模式固定高度

    public PbTabLayout(Context context) {
        super(context);
        initColor();
    }

    /**
     * Only this constructor reads pbHeight and pbElderHeight; the other constructors leave both
     * heights at 0.
     */
    public PbTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor();
        initParams(context, attrs);
    }

    public PbTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColor();
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PbTabLayout);
        if (a != null) {
            mElderHeightPx = a.getDimension(R.styleable.PbTabLayout_pbElderHeight, 0);
            mHeightPx = a.getDimension(R.styleable.PbTabLayout_pbHeight, 0);
            a.recycle();
        }
    }

    /**
     * Defaults used until setTextColor is called; the selected id also colors the underline.
     */
    private void initColor() {
        normalColorString = "c_1_6";
        selectedColorString = "c_brand_1";
    }

    public void setTextColor(String normal, String selected) {
        this.normalColorString = normal;
        this.selectedColorString = selected;
    }

    /**
     * 设置tab 背景色
     * @param normal
     * @param selected
     */
    public void setBgColor(String normal, String selected){
        this.normalBgColorString = normal;
        this.selectedBgColorString = selected;
    }

    /**
     * 设置tab 边框颜色
     * @param colorId
     * @param dip_radius
     */
    public void setBorderColor(String colorId,int dip_radius){
        this.borderColor = colorId;
        this.radius = PbViewTools.dip2px(dip_radius);
    }

    public void setShowUnderLine(boolean show){
        this.showUnderLine = show;
    }

    /**
     * Same as the five-argument form with ignoreLast false, so every tab, the last included, is
     * restyled on selection.
     */
    public void addTabLayout(ArrayList<String> arrayList, int layout_Id, onTabSelected select, int selectedIndex){
        addTabLayout(arrayList, layout_Id, select, selectedIndex, false);
    }

    /**
     * With ignoreLast true, selecting the last tab leaves the current styling untouched, though
     * the caller is still notified. If selectedIndex matches no index, no tab is added as selected
     * here.
     */
    public void addTabLayout(ArrayList<String> arrayList, int layout_Id, onTabSelected select, int selectedIndex, boolean ignoreLast) {
        removeAllTabs();
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // getSelectedTabPosition already points at the newly selected tab here, so this
                // test skips restyling only when the last tab is the one being selected.
                if (!ignoreLast || getSelectedTabPosition() != getTabCount() -1) {
                    if (lastCustomViewTab != null) {
                        procTabCustomViewChange(lastCustomViewTab.getCustomView(), false);
                    }
                    procTabCustomViewChange(tab.getCustomView(), true);

                    lastCustomViewTab = tab;
                }
                // The tab tag is the Integer index set when the tab was built, so the cast holds
                // for tabs made by this method.
                select.onSelected(tab, (Integer)tab.getTag());
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (!ignoreLast || getSelectedTabPosition() != getTabCount() -1) {
                    procTabCustomViewChange(tab.getCustomView(), false);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                // Reselecting the last tab with ignoreLast still reaches the caller, so repeated
                // taps on it are not lost.
                if (ignoreLast && getSelectedTabPosition() == getTabCount() -1) {
                    select.onSelected(tab, (Integer)tab.getTag());
                }

            }
        };
        // The listener is attached before the tabs are built, so adding the tab at selectedIndex
        // as selected fires onTabSelected and the caller's callback during this call.
        clearOnTabSelectedListeners();
        addOnTabSelectedListener(onTabSelectedListener);
        for (int i = 0; i < arrayList.size(); i++) {
            Tab tab = newTab();
            tab.setTag(i);
            tab.setCustomView(layout_Id);
            View customView = tab.getCustomView();
            // If the layout gives no custom view, no tab is added for that title, and later tab
            // positions no longer match their tags.
            if (customView != null) {
                customView.setTag(i);
                PbTextView textView = customView.findViewById(R.id.tab_text);
                textView.setText(arrayList.get(i));
                if (i == selectedIndex) {
                    addTab(tab, true);
                    procTabCustomViewChange(customView, true);
                    lastCustomViewTab = tab;
                } else {
                    addTab(tab, false);
                    procTabCustomViewChange(customView, false);
                }
            }
        }
    }

    /**
     * Listeners are cleared while tabs are added, so the library's automatic selection of the
     * first added tab notifies nobody. Tab 0 is styled by hand instead, and the caller hears only
     * of later selections.
     */
    public void addTabLayout(ArrayList<String> arrayList, int layout_Id, onTabSelected select) {
        removeAllTabs();
        clearOnTabSelectedListeners();
        setOnTabSelected(select);
        for (int i = 0; i < arrayList.size(); i++) {
            Tab tab = newTab();
            tab.setTag(i);
            tab.setCustomView(layout_Id);
            View customView = tab.getCustomView();
            if (customView != null) {
                customView.setTag(i);
                PbTextView textView = customView.findViewById(R.id.tab_text);
                textView.setText(arrayList.get(i));
                if (i == 0) {
                    procTabCustomViewChange(customView, true);
                } else {
                    procTabCustomViewChange(customView, false);
                }
                addTab(tab);
            }
        }

        // After the caller is notified, procOtherViewOnTabSelected lets subclasses restyle tabs
        // outside the selected and unselected pair.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                procTabCustomViewChange(tab.getCustomView(), true);
                if (PbTabLayout.this.onTabSelectedListener != null) {
                    PbTabLayout.this.onTabSelectedListener.onSelected(tab, (Integer)tab.getTag());
                }
                procOtherViewOnTabSelected();
            }

            @Override
            public void onTabUnselected(Tab tab) {
                procTabCustomViewChange(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        };
        clearOnTabSelectedListeners();
        addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * A null view is ignored; otherwise the view must contain tab_text and tab_bottom_indicator,
     * as both are used without a null check.
     */
    public void procTabCustomViewChange(View view, boolean selected) {
        if (view == null) {
            return;
        }
        PbTextView textView = view.findViewById(R.id.tab_text);
        PbThemeView bottomIndicator = view.findViewById(R.id.tab_bottom_indicator);
        if (selected) {
            if (showUnderLine) {
                bottomIndicator.setVisibility(VISIBLE);
                bottomIndicator.setBgColor(selectedColorString);
            } else {
                bottomIndicator.setVisibility(INVISIBLE);
            }
            textView.setPbTextColor(selectedColorString);

            // 背景颜色
            if (!TextUtils.isEmpty(selectedBgColorString)){
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById(selectedBgColorString));
            }
            // 边框
            if (!TextUtils.isEmpty(borderColor)){
                // The border drawable replaces the plain background set just above and is filled
                // with the selected background color.
                view.setBackground(createTabBgDrawable());
            }

        } else {
            // Unselected tabs always hide the underline; its color is still reset to the normal
            // id.
            if (showUnderLine) {
                bottomIndicator.setVisibility(INVISIBLE);
                bottomIndicator.setBgColor(normalColorString);
            } else {
                bottomIndicator.setVisibility(INVISIBLE);
            }

            textView.setPbTextColor(normalColorString);
            if (!TextUtils.isEmpty(normalBgColorString))
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById(normalBgColorString));
            else{
                // Setting a plain color also drops any border drawable from an earlier selection,
                // so an unselected tab keeps no frame.
                view.setBackgroundColor(getContext().getColor(R.color.transparent));//初始是要切换到transparent的
            }
        }
    }


    /**
     * The stroke is 1 dp in the border color, and the fill resolves the selected background id.
     */
    protected Drawable createTabBgDrawable(){
        GradientDrawable drawable = new GradientDrawable();
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        }
        int strokeColor = PbThemeManager.getInstance().getColorById(borderColor);
        drawable.setStroke(PbViewTools.dip2px(1.0f), strokeColor);
        drawable.setColor(PbThemeManager.getInstance().getColorById(selectedBgColorString));
        return drawable;
    }

    /**
     * Selection runs 100 ms later on the view's message queue; position must name an existing tab
     * when it fires, as getTabAt's result is used directly.
     */
    public void setTapSelected(int position) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                getTabAt(position).select();
            }
        }, 100);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Child 0 is the tab strip, and the right edge needs exact equality of its measured width
        // with scrollX plus view width. For example, a strip of 1000 px in a 400 px view reports
        // the right edge at scrollX 600 and the middle at 599.
        if (onScrollChangedListener != null) {
            if (getScrollX() == 0) {
                onScrollChangedListener.onScrollToLeftEdge();
            } else {
                View view = getChildAt(0);
                if (view != null && view.getMeasuredWidth() == getScrollX() + getWidth()) {
                    onScrollChangedListener.onScrollToRightEdge();
                } else {
                    onScrollChangedListener.onScrollToMiddle();
                }
            }
        }
    }

    private OnScrollChangedListener onScrollChangedListener;

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public void setOnTabSelected(onTabSelected onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Theme views are refreshed first, then every tab is restyled from its current isSelected
     * state so the new color ids resolve, then the height is reapplied.
     */
    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme(this);
        traverTabs();
        onElderStyleChanged();
    }

    public void onElderStyleChanged() {
        // The elder height wins only when it is set and elder style is on; otherwise the normal
        // height applies if set. With both at 0, or with no layout params yet, nothing changes.
        if(mElderHeightPx != 0 && PbThemeManager.getInstance().isElderStyle()) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int)mElderHeightPx;
                setLayoutParams(layoutParams);
            }
        } else if(mHeightPx != 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = (int)mHeightPx;
                setLayoutParams(layoutParams);
            }
        }
    }

    private void traverTabs(){
        int count = getTabCount();
        for (int i = 0 ; i < count ; i++){
            Tab tab = getTabAt(i);
            procTabCustomViewChange(tab.getCustomView() , tab.isSelected());
        }
    }

    /**
     * Empty hook, called after each selection made through the three-argument addTabLayout only.
     */
    protected void procOtherViewOnTabSelected(){

    }

    public interface OnScrollChangedListener {
        void onScrollToLeftEdge();

        void onScrollToRightEdge();

        void onScrollToMiddle();
    }

    /**
     * index is the tab's tag, its position in the title list.
     */
    public interface onTabSelected {
        void onSelected(Tab tab, int index);
    }
}

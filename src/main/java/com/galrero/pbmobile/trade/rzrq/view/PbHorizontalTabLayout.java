/*
 * Wraps a Material TabLayout, inflated from its own layout, in which each tab carries a custom
 * view with a text label and an indicator strip. Tabs are added one at a time or rebuilt in bulk.
 * The title list, the custom view list and the TabLayout's own tabs are filled together, so an
 * index refers to the same tab in each. Selecting a tab restyles the labels through a listener set
 * up at construction; updateTabColors applies the same styling on demand, and setupWithViewPager
 * adds a second listener that also moves a ViewPager. Colors start from theme ids and can be
 * replaced with setTextIndicatorColor.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PbHorizontalTabLayout extends LinearLayout {

    /**
     * These three colors start from theme ids in readAttr, and setTextIndicatorColor overrides all
     * of them.
     */
    private int mSelectTextColor = 0; //选中文字颜色
    private int mUnSelectTextColor = 0; //未选中文字颜色
    /**
     * Read only by ViewPagerOnTabSelectedListener. The internal listener and updateTabColors color
     * the indicator from the selected text color instead.
     */
    private int mSelectIndicatorColor = 0; //选中状态指示器颜色
    private TabLayout mTabLayout;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Titles in insertion order, kept parallel to mCustomViewList and the TabLayout's tabs.
     * setDefaultTable clamps its index against this list's size.
     */
    private List<String> mTabList;
    private List<View> mCustomViewList;
    /**
     * Sizes in pixels, read once in readAttr and applied to each new tab by getTabView.
     */
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mTabTextSize;
    /**
     * A value of 1 means fixed tabs and any other value means scrollable tabs. updateTab can
     * change it.
     */
    private int mTabMode; //tab 显示模式

    public PbHorizontalTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PbHorizontalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PbHorizontalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PbHorizontalTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * readAttr must run first because initTabLayout reads mTabMode. The lists are created here,
     * before any addTab call uses them.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttr(context, attrs);
        mTabList = new ArrayList<>();
        mCustomViewList = new ArrayList<>();
        // With attachToRoot true, the returned view is this layout itself, so the lookups below
        // search its inflated children.
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.pb_horizontal_tab_layout, this, true);
        mTabLayout = mRootView.findViewById(R.id.pb_rz_horizontal_tab);
        mTabLayout.setHorizontalScrollBarEnabled(false);
        horizontalScrollView = mRootView.findViewById(R.id.pb_rz_horizontal_view);
        initTabLayout();
    }

    /**
     * Each call adds another styling listener, so calling it again makes a selection restyle the
     * tabs once per added listener.
     */
    public void initTabLayout() {
        if (mTabLayout == null) {
            return;
        }
        // With the default, TabLayout.MODE_FIXED (value 1), tabs share the width. Any other value,
        // such as 0, lets them scroll.
        mTabLayout.setTabMode(mTabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles every tab, not only the old and new ones. The selected tab gets 18 sp
                // bold text in mSelectTextColor and a visible indicator. The others get 16 sp
                // regular text in mUnSelectTextColor, with the indicator hidden but still taking
                // its space.
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View customView = mTabLayout.getTabAt(i).getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView tabTextView = customView.findViewById(R.id.tab_item_text);
                    View indicatorView = customView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        tabTextView.setTextSize(18.0F);
                        // Fake bold is set on the paint directly, and postInvalidate makes the
                        // label redraw with it.
                        TextPaint tp = tabTextView.getPaint();
                        tp.setFakeBoldText(true);
                        tabTextView.postInvalidate();
                        tabTextView.setTextColor(mSelectTextColor);

                        // Each selection builds a fresh rounded rectangle with a 2 dp radius,
                        // painted with the label's current color, which was just set to
                        // mSelectTextColor.
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(tabTextView.getCurrentTextColor());
                        drawable.setCornerRadius(PbViewTools.dip2px(2.0F));//设置圆角像素
                        indicatorView.setBackground(drawable);
                        indicatorView.setVisibility(View.VISIBLE);
                    } else {
                        tabTextView.setTextSize(16.0F);
                        tabTextView.setTextColor(mUnSelectTextColor);
                        TextPaint tp = tabTextView.getPaint();
                        tp.setFakeBoldText(false);
                        tabTextView.postInvalidate();
                        indicatorView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Colors always come from the theme manager. Only the sizes and the mode are read from the
     * PbRzTabLayout attributes, with fallbacks of 1 px indicator height, 0 indicator width (keep
     * the item layout's size), 15 px text and fixed mode.
     */
    private void readAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PbRzTabLayout);
        this.mSelectIndicatorColor = PbThemeManager.getInstance().getColorById("c_1_2");
        this.mUnSelectTextColor =  PbThemeManager.getInstance().getColorById("c_1_29");
        this.mSelectTextColor =  PbThemeManager.getInstance().getColorById("c_1_2");
        this.mIndicatorHeight = ta.getDimensionPixelSize(R.styleable.PbRzTabLayout_pbHorTabIndicatorHeight, 1);
        this.mIndicatorWidth = ta.getDimensionPixelSize(R.styleable.PbRzTabLayout_pbHorTabIndicatorWidth, 0);
        this.mTabTextSize = ta.getDimensionPixelSize(R.styleable.PbRzTabLayout_pbHorTabTextSize, 15);
        mTabMode = ta.getInt(R.styleable.PbRzTabLayout_tab_HorMode, TabLayout.MODE_FIXED);
        ta.recycle();
    }

    /**
     * 设置颜色
     *
     * @param selectTextColor   选中文字颜色
     * @param unSelectTextColor 未选中文字颜色
     * @param selectColor       选中指示器颜色
     */
    public void setTextIndicatorColor(int selectTextColor, int unSelectTextColor, int selectColor) {
        // Only stores the colors. Tabs already shown keep their look until the next selection or a
        // call to updateTabColors.
        this.mSelectTextColor = selectTextColor;
        this.mUnSelectTextColor = unSelectTextColor;
        this.mSelectIndicatorColor = selectColor;
    }

    /**
     * 获取自定义View的list
     *
     * @return list
     */
    public List<View> getCustomViewList() {
        // Returns the live list, not a copy. ViewPagerOnTabSelectedListener walks it, so changes
        // made by callers show up there.
        return mCustomViewList;
    }

    /**
     * 设置TabSelectListener
     *
     * @param onTabSelectedListener listener
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        // Adds to, rather than replaces, the internal styling listener.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * 和viewpager绑定
     *
     * @param viewPager 与之绑定的ViewPager
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Wires one direction only: picking a tab moves the pager. Nothing here selects a tab when
        // the pager is swiped.
        mTabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }

    /**
     * 获取真正的TabLayout
     *
     * @return TabLayout
     */
    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * 添加tab
     */
    public void addTab(String tab) {

        // Adding with setSelected false fires no listener. The new tab keeps getTabView's
        // unselected theme color until a selection or updateTabColors.
        mTabList.add(tab);
        View view = getTabView(getContext(), tab, mIndicatorWidth, mIndicatorHeight, mTabTextSize);
        mCustomViewList.add(view);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(view), false);
    }

    /**
     * 添加tab
     */
    public void addTab(String tab, Object tag) {

        // Does nothing if init has not yet built the list and the TabLayout.
        if (mTabList == null || mTabLayout == null) {
            return;
        }

        mTabList.add(tab);
        View view = getTabView(getContext(), tab, mIndicatorWidth, mIndicatorHeight, mTabTextSize);
        mCustomViewList.add(view);

        TabLayout.Tab newTab = mTabLayout.newTab();
        newTab.setCustomView(view);
        // updateTittle matches this tag before it renames the tab.
        newTab.setTag(tag);
        mTabLayout.addTab(newTab, false);
    }

    /**
     * 按当前选中状态更新所有已存在tab的颜色
     */
    public void updateTabColors() {
        if (mTabLayout == null) {
            return;
        }
        // Applies the same styling as the internal listener, but for the current selection.
        // getSelectedTabPosition gives -1 when nothing is selected, in which case every tab is
        // styled as unselected.
        int currentIndex = mTabLayout.getSelectedTabPosition();
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView == null) {
                return;
            }
            TextView tabTextView = customView.findViewById(R.id.tab_item_text);
            View indicatorView = customView.findViewById(R.id.tab_item_indicator);
            if (i == currentIndex) {
                tabTextView.setTextSize(18.0F);
                TextPaint tp = tabTextView.getPaint();
                tp.setFakeBoldText(true);
                tabTextView.postInvalidate();
                tabTextView.setTextColor(mSelectTextColor);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(tabTextView.getCurrentTextColor());
                drawable.setCornerRadius(PbViewTools.dip2px(2.0F));//设置圆角像素
                indicatorView.setBackground(drawable);
                indicatorView.setVisibility(View.VISIBLE);

            } else {
                tabTextView.setTextSize(16.0F);
                tabTextView.setTextColor(mUnSelectTextColor);
                TextPaint tp = tabTextView.getPaint();
                tp.setFakeBoldText(false);
                tabTextView.postInvalidate();
                indicatorView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新tab的标题与tag
     */
    public void updateTab(ArrayList<String> titleList, ArrayList<Object> tagList, int mode) {

        // Titles and tags must pair one to one. With 3 titles and 2 tags nothing changes, not even
        // the mode.
        if (mTabList == null || mTabLayout == null || titleList.size() != tagList.size()) {
            return;
        }
        mTabMode = mode;
        mTabLayout.setTabMode(mTabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

        // All three collections are cleared together and refilled in one loop. Because tabs are
        // added with setSelected false, no tab is selected afterwards.
        mTabList.clear();
        mCustomViewList.clear();
        mTabLayout.removeAllTabs();
        for (int i = 0; i < titleList.size(); i++) {
            mTabList.add(titleList.get(i));
            View view = getTabView(getContext(), titleList.get(i), mIndicatorWidth, mIndicatorHeight, mTabTextSize);
            mCustomViewList.add(view);

            TabLayout.Tab newTab = mTabLayout.newTab();
            newTab.setCustomView(view);
            newTab.setTag(tagList.get(i));
            mTabLayout.addTab(newTab, false);
        }

    }

    /**
     * tag匹配时更新指定tab的标题
     */
    public void updateTittle(int index, Object tag, String title) {

        // Accepts an index up to tabCount - 1. A negative index passes this check, but getTabAt
        // returns null for it, and the null check below stops there.
        if (mTabLayout != null && (mTabLayout.getTabCount() - 1) >= index) {
            TabLayout.Tab newTab = mTabLayout.getTabAt(index);
            // A rename happens only when the stored tag equals the given one. For example, index 2
            // with tag B renames nothing if tab 2 is tagged C, and a tab with a null tag never
            // matches. Only the label changes; mTabList keeps the earlier title.
            if (newTab != null && newTab.getTag() != null && newTab.getTag().equals(tag)) {
                TextView tabTextView = mTabLayout.getTabAt(index).getCustomView().findViewById(R.id.tab_item_text);
                if (tabTextView != null) {
                    tabTextView.setText(title);
                }
            }
        }
    }

    /**
     * 设置默认显示的tab页
     *
     * @param index 默认选中序号
     */
    public void setDefaultTable(final int index, boolean isRole) {

        // Clamps the index into the added tabs: -2 becomes 0, and 7 with five tabs becomes 4. At
        // least one tab must already exist.
        int defcount = index;

        if (defcount < 0) {
            defcount = 0;
        }
        if (defcount >= mTabList.size()) {
            defcount = mTabList.size() - 1;
        }

        // If the tab was not yet selected, select() fires the styling listeners. isSelected then
        // decides whether the optional scroll is computed.
        mTabLayout.getTabAt(defcount).select();
        if (mTabLayout.getTabAt(defcount).isSelected()) {
            TextView tabTextView = mTabLayout.getTabAt(defcount).getCustomView().findViewById(R.id.tab_item_text);
            if (isRole) {
                // Measure specs of size 0 with UNSPECIFIED let the label report its natural text
                // width, free of any parent limit.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                tabTextView.measure(w, h);
                int tabTextWidth = tabTextView.getMeasuredWidth();
                recomputeTlOffset1(defcount, tabTextWidth);
            }
        }
    }

    private void recomputeTlOffset1(final int defcount, int textWidth) {
        if (mTabLayout.getTabAt(defcount) != null) {
            // For a tab that is already selected this is a reselect, which every listener in this
            // class ignores.
            mTabLayout.getTabAt(defcount).select();
        }
        // Estimates the scroll offset as the index times one and a half label widths, using the
        // chosen tab's own width for every earlier tab. Index 3 with a 60 px label gives 3 * (60 +
        // 30) = 270 px. Integer division means a 61 px label also adds 30.
        final int scrollPos = defcount * (textWidth + textWidth / 2);
        // Posting defers the smooth scroll to a later pass on the UI thread, after the selection
        // work already queued.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTabLayout.smoothScrollTo(scrollPos, 0);
            }
        });
    }

    /**
     * 获取tab对应的View对象
     *
     * @param context context
     * @param name    tab的名称
     * @return view
     */
    public static View getTabView(Context context, String name, int indicatorW, int indicatorH, int textSize) {
        // Inflated without a parent, because the view is attached later as a tab's custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.pb_hor_tab_item_layout, null);
        TextView tabTextView = view.findViewById(R.id.tab_item_text);

        // A width of 0 or less keeps the indicator size from the item layout. Otherwise both width
        // and height are replaced, so the height only takes effect together with a positive width.
        if (indicatorW > 0) {
            View indicatorView = view.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
            params.width = indicatorW;
            params.height = indicatorH;
            indicatorView.setLayoutParams(params);
        }
        TextPaint paint = tabTextView.getPaint();
        // The size is set in pixels on the paint itself. The selection styling later switches
        // labels to 18 or 16 sp through setTextSize.
        paint.setTextSize(textSize);
        tabTextView.setText(name);
        // New labels start in the same theme color that readAttr uses for unselected text.
        tabTextView.setTextColor( PbThemeManager.getInstance().getColorById("c_1_29") );
        return view;
    }

    /**
     * 辅助类，将viewPager与TabLayout关联
     */
    public static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

        private final ViewPager mViewPager;

        /**
         * Held weakly, so this listener does not keep the tab layout reachable. Once the layout is
         * collected, only the pager is moved.
         */
        private final WeakReference<PbHorizontalTabLayout> mTabLayoutRef;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager, PbHorizontalTabLayout tabLayout) {
            mViewPager = viewPager;
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager moves first, whether or not the tab layout is still alive.
            mViewPager.setCurrentItem(tab.getPosition());
            PbHorizontalTabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null) {
                List<View> customViewList = tabLayout.getCustomViewList();
                if (customViewList == null || customViewList.size() == 0) {
                    return;
                }
                // Indexes in the custom view list match tab positions, because addTab and
                // updateTab fill it in tab order.
                for (int i = 0; i < customViewList.size(); i++) {
                    View customView = customViewList.get(i);
                    if (customView == null) {
                        return;
                    }
                    TextView tabTextView = customView.findViewById(R.id.tab_item_text);
                    View indicatorView = customView.findViewById(R.id.tab_item_indicator);
                    // Unlike the internal listener, this changes only colors, not size or
                    // boldness. It fills the indicator with mSelectIndicatorColor as a plain
                    // background.
                    if (i == tab.getPosition()) {
                        tabTextView.setTextColor(tabLayout.mSelectTextColor);
                        indicatorView.setBackgroundColor(tabLayout.mSelectIndicatorColor);
                        indicatorView.setVisibility(View.VISIBLE);
                    } else {
                        tabTextView.setTextColor(tabLayout.mUnSelectTextColor);
                        indicatorView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}

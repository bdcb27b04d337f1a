/*
 * Variant of PbTabLayout that manages a tab_right_line separator on each tab and leaves the base
 * underline untouched. Separators stay hidden on the selected tab, on its left neighbour and on
 * the last tab. childCount records the title count before the tabs are built, so the last tab is
 * recognised while it is being styled. procTabCustomViewChange handles the tabs whose selection
 * changes, and procOtherViewOnTabSelected then recomputes every separator after a selection made
 * through the three-argument addTabLayout.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbTabLayout2 extends PbTabLayout {
    /**
     * Set only by the two overridden addTabLayout methods; the five-argument form leaves it at its
     * previous value.
     */
    private int childCount;


    public PbTabLayout2(Context context) {
        super(context);
    }

    public PbTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 增加tab标题
     *
     * @param arrayList
     * @param layout_Id
     * @param select
     * @param selectedIndex
     */
    @Override
    public void addTabLayout(ArrayList<String> arrayList, int layout_Id, onTabSelected select, int selectedIndex) {
        childCount = arrayList.size();
        super.addTabLayout(arrayList, layout_Id, select, selectedIndex);
    }

    /**
     * 增加tab标题
     *
     * @param arrayList
     * @param layout_Id
     * @param select
     */
    @Override
    public void addTabLayout(ArrayList<String> arrayList, int layout_Id, onTabSelected select) {
        childCount = arrayList.size();
        super.addTabLayout(arrayList, layout_Id, select);
    }

    @Override
    public void procTabCustomViewChange(View view, boolean selected) {
        if (view == null) {
            return;
        }
        PbTextView textView = view.findViewById(R.id.tab_text);
        PbThemeView rightIndicator = view.findViewById(R.id.tab_right_line);
        // The view tag holds the title index set in addTabLayout and is compared with ints by
        // unboxing.
        Integer index = (Integer) view.getTag();
        int selectedTabPosition = getSelectedTabPosition();
        Log.d("selectedTabPosition", String.valueOf(selectedTabPosition));
        if (selected) {

            textView.setPbTextColor(selectedColorString);

            // 背景颜色
            if (!TextUtils.isEmpty(selectedBgColorString))
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById(selectedBgColorString));
            // 边框
            if (!TextUtils.isEmpty(borderColor)) {
                view.setBackground(createTabBgDrawable());
            }

            rightIndicator.setVisibility(View.GONE);

        } else {

            // Hides the separator of the tab just left of the selected one, so the selected tab
            // has no line on either side. While tabs are being built the selection may still be
            // -1, so no tab matches.
            if (index == selectedTabPosition - 1) {
                rightIndicator.setVisibility(View.GONE);
            } else {
                rightIndicator.setVisibility(View.VISIBLE);
            }

            textView.setPbTextColor(normalColorString);
            if (!TextUtils.isEmpty(normalBgColorString))
                view.setBackgroundColor(PbThemeManager.getInstance().getColorById(normalBgColorString));
            else {
                view.setBackgroundColor(getContext().getColor(R.color.transparent));
            }
        }
        // Applied after both branches, so the last tab shows no separator whatever its state.
        if (index == childCount - 1) {
            rightIndicator.setVisibility(View.GONE);
        }
    }


    @Override
    protected void procOtherViewOnTabSelected() {
        // With 4 tabs and tab 2 selected, tab 0 keeps its separator, tab 1 hides it as the left
        // neighbour, tab 2 hides it as selected and tab 3 hides it as last.
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            View customView = getTabAt(i).getCustomView();
            // Needs every tab to have a custom view with an Integer tag, which addTabLayout sets
            // on each tab it adds.
            Integer index = (Integer) customView.getTag();
            int selectedTabPosition = getSelectedTabPosition();
            PbThemeView rightIndicator = customView.findViewById(R.id.tab_right_line);
            if (index == selectedTabPosition) {
                rightIndicator.setVisibility(View.GONE);
            } else if (index == selectedTabPosition - 1) {
                rightIndicator.setVisibility(View.GONE);
            } else if (index == tabCount - 1) {
                rightIndicator.setVisibility(View.GONE);
            } else {
                rightIndicator.setVisibility(View.VISIBLE);
            }
        }
    }
}

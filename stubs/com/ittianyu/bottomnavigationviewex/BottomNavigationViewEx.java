// Stand-in for the BottomNavigationViewEx widget library (not served): the material
// BottomNavigationView with the extra settings this app uses.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BottomNavigationMenuView getBottomNavigationMenuView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) {
                return (BottomNavigationMenuView) getChildAt(i);
            }
        }
        return null;
    }

    public BottomNavigationItemView[] getBottomNavigationItemViews() {
        BottomNavigationMenuView menuView = getBottomNavigationMenuView();
        List<BottomNavigationItemView> items = new ArrayList<>();
        if (menuView != null) {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                if (menuView.getChildAt(i) instanceof BottomNavigationItemView) {
                    items.add((BottomNavigationItemView) menuView.getChildAt(i));
                }
            }
        }
        return items.toArray(new BottomNavigationItemView[0]);
    }

    public int getMenuItemPosition(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < getMenu().size()) {
            setSelectedItemId(getMenu().getItem(index).getItemId());
        }
    }

    /** Without the animation the selected label keeps the size of the others. */
    public void enableAnimation(boolean enable) {
        // Passing true returns at once, so labels already evened out by an earlier false call keep
        // their equal size; the library's own method switches the animation back on.
        if (enable) {
            return;
        }
        for (BottomNavigationItemView item : getBottomNavigationItemViews()) {
            List<TextView> labels = labelsOf(item);
            if (labels.size() == 2) {
                labels.get(1).setTextSize(TypedValue.COMPLEX_UNIT_PX, labels.get(0).getTextSize());
            }
        }
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setTextVisibility(boolean visible) {
        setLabelVisibilityMode(visible ? LabelVisibilityMode.LABEL_VISIBILITY_LABELED
                : LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
    }

    public void setIconVisibility(boolean visible) {
        for (BottomNavigationItemView item : getBottomNavigationItemViews()) {
            ImageView icon = iconOf(item);
            if (icon != null) {
                icon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** The icon size in dp. */
    public void setIconSize(float dpSize) {
        setItemIconSize((int) (dpSize * getResources().getDisplayMetrics().density + 0.5f));
    }

    /** The label size in sp, selected or not. */
    public void setTextSize(float sp) {
        for (BottomNavigationItemView item : getBottomNavigationItemViews()) {
            for (TextView label : labelsOf(item)) {
                label.setTextSize(sp);
            }
        }
    }

    private static List<TextView> labelsOf(View view) {
        List<TextView> labels = new ArrayList<>();
        collectLabels(view, labels);
        return labels;
    }

    private static void collectLabels(View view, List<TextView> labels) {
        if (view instanceof TextView) {
            labels.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectLabels(group.getChildAt(i), labels);
            }
        }
    }

    private static ImageView iconOf(ViewGroup item) {
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i) instanceof ImageView) {
                return (ImageView) item.getChildAt(i);
            }
        }
        return null;
    }
}

/*
 * Bottom tab bar built on BottomNavigationViewEx, taking its tabs from a TabBarItemInfo list and
 * its colours and sizes from the BOTTOMBAR configuration domain. initColorMap must run first,
 * since it creates the colour and size sets that onInfoCallback, getBottomLayoutParams and
 * resetColor read. onInfoCallback picks a menu resource by tab count and applies sizes and
 * colours. It also installs a selection listener that updates selectIndex, swaps icons between
 * selected and normal, and reports the position to the registered OnItemSelectListener. The
 * display style read from shared preferences at construction decides which library effects are
 * turned off each time colours are applied.
 */
package com.syvitix.tdxtappview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.tdxtappmodule.R;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.callback.BottomNavigationCallback;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.callback.OnItemSelectListener;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.util.UITapManage;

import java.util.HashMap;
import java.util.List;

public class CustomBottomView extends BottomNavigationViewEx implements BottomNavigationCallback, NormalCallBack {
    List<TabBarItemInfo> tabBarItemInfoList;
    /**
     * Index of the tab drawn with its selected icon. onInfoCallback and the selection listener
     * change it; onTabSelect does not.
     */
    int selectIndex = 0;
    OnItemSelectListener itemListener;
    /**
     * Override colours keyed as BOTTOMBAR_<key>, read by ColorSet.getColorByKey. initColorMap sets
     * this before creating colorSet.
     */
    HashMap<String, Integer> colorMap;
    private ColorSet colorSet;
    private SizeSet sizeSet;

    public CustomBottomView(Context context) {
        super(context);
        tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(context);
        // Defaults to 0 when nothing is stored. Because style is final, the value holds for the
        // view's lifetime.
        style = tdxSharedReferences.getIntValue("BOTTOM_VIEW_STYLE", 0);
        tdxLogOut.d("CustomBottomView", "style:" + style);
    }
    @Override
    public void onInfoCallback(List<TabBarItemInfo> infoList, int selectIndex) {
        tdxLogOut.d("CustomBottomView", "tabBarItemInfoList:" + infoList);
        setBackgroundColor(colorSet.btnBackColor);
        tabBarItemInfoList = infoList;
        this.selectIndex = selectIndex;
        int[] bottomMenu = {
            R.menu.menu_navigation_selector_two,
            R.menu.menu_navigation_selector_three,
            R.menu.menu_navigation_selector_four,
            R.menu.menu_navigation_selector_five,
            R.menu.menu_navigation_selector_six
        };
        // Menus exist for 2 to 6 tabs. For example, 4 tabs give index 2,
        // menu_navigation_selector_four, and 0 or 1 tabs fall back to the two-tab menu.
        int index = infoList.size() - 2;
        inflateMenu(bottomMenu[index < 0 ? 0 : index]);
        setBottomStyle();
        setCurrentItem(selectIndex);
        setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int position = getMenuItemPosition(menuItem);
                // selectIndex is updated before recolouring so initColorSet puts the selected icon
                // on the tapped tab. Titles stay as they are because isUpdate is false.
                setSelectIndex(position);
                initColorSet(false);
                if (itemListener != null) {
                    itemListener.onItemSelect(String.valueOf(position));
                }
                return true;
            }
        });
    }

    @Override
    public void onTabSelect(int index) {
        setCurrentItem(index);
    }

    @Override
    public LinearLayout.LayoutParams getBottomLayoutParams() {
        // The height comes from the BOTTOMBAR Height setting. sizeSet stays null until
        // initColorMap runs.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeSet.height);
    }

    @Override
    public View[] getItemViewArray() {
        return getBottomNavigationItemViews();
    }

    @Override
    public void setOnItemClickListener(OnItemSelectListener listener) {
        itemListener = listener;
    }

    public void setBottomStyle() {
        setIconSize(sizeSet.imageWidth);
        setTextSize(sizeSet.textViewSize);
        initColorSet(true);
    }

    private ColorStateList getColorStateList(int checkBox, int normalColor) {
        // ColorStateList uses the first state set that matches. Checked and pressed therefore take
        // the selected colour, and the empty set, placed last, catches every other state.
        final int[] colors = new int[]{checkBox, checkBox, normalColor};
        final int[][] states = new int[][]{
                {android.R.attr.state_checked},
                {android.R.attr.state_pressed},
                {}
        };
        return new ColorStateList(states, colors);
    }

    private void disPlayDefaultStyle() {
        enableAnimation(false);
        enableShiftingMode(false);
        enableItemShiftingMode(false);
    }

    private void initColorSet(boolean isUpdate) {
        BottomNavigationItemView[] items = getBottomNavigationItemViews();
        Menu menu = getMenu();
        ColorStateList colorStateList = getColorStateList(colorSet.btnTxtSelColor, colorSet.btnTxtColor);
        // Loops over the shorter of the item views and the info list.
        for (int i = 0; i < items.length && i < tabBarItemInfoList.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // Menu items beyond the end of the info list keep their inflated appearance.
            TabBarItemInfo tabBarItemInfo = tabBarItemInfoList.get(i);
            String name = UITapManage.getInstance().getIconNameByPath(tabBarItemInfo.getIconPath());
            String selectedName = UITapManage.getInstance().getIconNameByPath(tabBarItemInfo.getSelectedIconPath());
            // The icon is chosen by selectIndex: the selected icon name for that tab and the
            // normal one for the rest, both resolved from icon paths through UITapManage.
            items[i].setChecked(i == selectIndex);
            items[i].setTextColor(colorStateList);//选中与未选中的字体颜色
            menuItem.setIcon(tdxAppFuncs.getInstance().GetResDrawable(selectIndex == i ? selectedName : name));
            if (isUpdate) {
                menuItem.setTitle(tabBarItemInfo.getText());
            }
        }
        // Style settings are applied again after every recolour.
        setBottomMenuStyle();
    }

    private final int style;

    public void setBottomMenuStyle() {
        // 1 hides labels. 2 turns off animation and shifting and hides icons. 3 turns off
        // animation only. 0 makes the ripple fully transparent and turns off animation and
        // shifting. Any other value keeps the library defaults.
        if (style == 1) {
            setTextVisibility(false);
        } else if (style == 2) {
            disPlayDefaultStyle();
            setIconVisibility(false);
        } else if (style == 3) {
            enableAnimation(false);
        } else if (style == 0) {
            setItemRippleColor(getColorStateList(0, 0));
            disPlayDefaultStyle();
        }
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public void resetColor() {
        // Reloads colours, then reapplies the background, item colours and icons without touching
        // titles.
        colorSet.loadXtSet();
        setBackgroundColor(colorSet.btnBackColor);
        initColorSet(false);
    }

    @Override
    public void initColorMap(HashMap<String, Integer> colorMap) {
        this.colorMap = colorMap;
        // Both sets are created here, so this call must come before onInfoCallback,
        // getBottomLayoutParams and resetColor.
        colorSet = new ColorSet();
        sizeSet = new SizeSet();
    }

    @Override
    public View getShowView() {
        return this;
    }

    @Override
    public void onConfigurationChanged() {
    }

    class SizeSet extends TdxXtSetLoad {
        private float imageWidth, textViewSize;
        private int height;

        @Override
        public void onSetDoamin() {
            setDoaminKey("BOTTOMBAR");
        }

        @Override
        public void onResetColor() {

        }

        @Override
        public void loadXtSet() {
            // The height is scaled with getValueByVRate, while icon and text sizes come from
            // getTdxEdge.
            height = getValueByVRate("Height");
            imageWidth = getTdxEdge("ImageWidth");
            textViewSize = getTdxEdge("TextViewSize");
        }
    }

    class ColorSet extends TdxXtSetLoad {
        private int btnBackColor, btnTxtColor, btnTxtSelColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey("BOTTOMBAR");
        }

        @Override
        public void onResetColor() {
        }

        @Override
        public void loadXtSet() {
            btnBackColor = getColorByKey("BtnbackColor");
            btnTxtColor = getColorByKey("BtnTxtColor");
            btnTxtSelColor = getColorByKey("BtnTxtColor_Sel");
        }

        public int getColorByKey(String key) {
            // Example: "BtnTxtColor" looks up BOTTOMBAR_BtnTxtColor in colorMap and falls back to
            // getTdxColorSet("BtnTxtColor") when that key is absent.
            String keyStr = String.format("%s_%s", "BOTTOMBAR", key);
            if (colorMap.containsKey(keyStr))
                return colorMap.get(keyStr);
            return getTdxColorSet(key);
        }
    }
}

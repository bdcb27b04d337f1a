/*
 * Builds a horizontal bottom navigation bar with one equally weighted PbImageText button per
 * navigator item. When the given list is null or empty, it falls back to five built-in page ids.
 * Icons are looked up by drawable name from each item's mImgNormal and mImgSelected; under the
 * black theme a "_black" variant is tried first. A click checks the pressed button, unchecks the
 * rest, and passes its item to the callback. When a callback is set, the click also records the
 * position in PbMainNavgatorManager. defaultBtnChecked() and setBtnChecked() select a button by
 * page id.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbMainNavgatorManager;
import com.galrero.pbmobile.utils.PbSelectorUtils;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbBottomMenuPanel extends LinearLayout {

    /**
     * Fallback page ids; items built from them carry only a page id and jump type 0, with no image
     * names.
     */
    private final static int[] MENU_BTN_FUNCTIONS = {
            900001,
            803000,
            801000,
            902000,
            805001};
    private final static int[] MENU_BTN_IMAGE_ID = {
            R.drawable.pb_selector_main_panel_home,
            R.drawable.pb_selector_main_panel_zixuan,
            R.drawable.pb_selector_main_panel_hq,
            R.drawable.pb_selector_main_panel_trade,
            R.drawable.pb_selector_main_panel_user,
    };

    private Context mContext = null;
    private ArrayList<PbMainNavigatorItem> mMenuArray = null; //navigator items
    private ArrayList<PbImageText> mMenuBtnArray = null;
    /**
     * After the constructor this equals mMenuArray.size(); the loops below use it as an upper
     * bound.
     */
    private int mMenuCount = 0;
    private int DEFALUT_BACKGROUND_COLOR = Color.rgb(243, 243, 243);

    private BottomPanelCallback mBottomCallback = null;

    public PbBottomMenuPanel(Context context, AttributeSet attrs, ArrayList<PbMainNavigatorItem> array) {
        super(context, attrs);
        mContext = context;
        mMenuArray = new ArrayList<>();
        if (null != array) {
            mMenuArray.addAll(array);
            mMenuCount = mMenuArray.size();
        }

        // Reached when array is null or empty; the fallback yields five items.
        if (mMenuCount <= 0) {
            for (int i = 0; i < MENU_BTN_FUNCTIONS.length; i++) {
                PbMainNavigatorItem item = new PbMainNavigatorItem();
                item.mPageId = MENU_BTN_FUNCTIONS[i];
                item.mJumpType = 0;
                mMenuArray.add(item);
                mMenuCount = mMenuArray.size();
            }
        }

        initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mMenuBtnArray = new ArrayList<PbImageText>(mMenuCount);
        for (int i = 0; i < mMenuCount; i++) {
            PbImageText pbImageText = new PbImageText(context);
            mMenuBtnArray.add(pbImageText);
            // Width 0 with weight 1 splits the bar equally, for example 216 px per button for five
            // buttons on a 1080-pixel bar.
            params.width = 0;
            params.weight = 1;
            this.addView(mMenuBtnArray.get(i), params);
        }
        // 设置底部条背景色
        updateBackgroundColor();

        initBottomPanelEvent();
    }

    /**
     * Reapplies the bar color and all icons from the current theme; call it again after a theme
     * switch.
     */
    public void updateBackgroundColor() {
        // 设置底部条背景色
        int bgColor = PbThemeManager.getInstance().getColorById("c_3_4");
        setBackgroundColor(bgColor);
        //改变底部条图标
        updateBottonPanel(PbThemeManager.getInstance().isBlackTheme());
    }

    /**
     * 改变原底部条图标 适配暗黑主题
     *
     * @param isBlack 是否是暗黑主题
     */
    private void updateBottonPanel(boolean isBlack) {
        // Each index is bounded by the button list, mMenuCount and the item list, so a shorter
        // list is skipped rather than overrun.
        int size = mMenuBtnArray.size();
        for (int i = 0; i < size; i++) {
            if (i >= mMenuCount) break;
            PbImageText imageText = mMenuBtnArray.get(i);
            if (imageText == null || i >= mMenuArray.size()) {
                continue;
            }
            if (isBlack) {
                // getIdentifier returns 0 when no drawable has that name, so each icon falls back
                // to the plain name when the "_black" name is missing.
                int defaultIconRes = mContext.getResources().getIdentifier(mMenuArray.get(i).mImgNormal + "_black",
                        "drawable",
                        mContext.getPackageName());
                if (defaultIconRes == 0) {
                    defaultIconRes = mContext.getResources().getIdentifier(mMenuArray.get(i).mImgNormal,
                            "drawable",
                            mContext.getPackageName());
                }
                int clickIconRes = mContext.getResources().getIdentifier(mMenuArray.get(i).mImgSelected + "_black",
                        "drawable",
                        mContext.getPackageName());
                if (clickIconRes == 0) {
                    clickIconRes = mContext.getResources().getIdentifier(mMenuArray.get(i).mImgSelected,
                            "drawable",
                            mContext.getPackageName());
                }
                // The selector shows the normal icon when unchecked and the selected icon when
                // checked.
                imageText.setImageDrawable(PbSelectorUtils.createCheckSelector(mContext, defaultIconRes, clickIconRes));
            } else {
                int defaultIconRes = mContext.getResources().getIdentifier(mMenuArray.get(i).mImgNormal,
                        "drawable",
                        mContext.getPackageName());
                int clickIconRes = mContext.getResources().getIdentifier(mMenuArray.get(i).mImgSelected,
                        "drawable",
                        mContext.getPackageName());
                imageText.setImageDrawable(PbSelectorUtils.createCheckSelector(mContext, defaultIconRes, clickIconRes));
            }

        }
    }

    public void initBottomPanelEvent() {
        setBtnListener();
    }

    /**
     * The children are exactly the buttons added in initView(), so every button gets the shared
     * listener.
     */
    private void setBtnListener() {
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            if (child != null) {
                child.setOnClickListener(clickListener);
            }
        }

    }

    /**
     * If the clicked view is not one of the buttons, selectedIndex stays -1 and nothing is
     * reported. The navigator position is recorded only when a callback is set.
     */
    OneTimeClickListener clickListener = new OneTimeClickListener(v -> {
        int selectedIndex = -1;
        for (int i = 0; i < mMenuBtnArray.size(); i++) {
            if (i >= mMenuCount) break;
            PbImageText imageText = mMenuBtnArray.get(i);
            if (v == imageText) {
                imageText.setChecked(true);
                selectedIndex = i;
            } else {
                imageText.setChecked(false);
            }
        }

        if (selectedIndex >= 0 && selectedIndex < mMenuArray.size()) {
            if (mBottomCallback != null) {
                mBottomCallback.onBottomPanelClick(mMenuArray.get(selectedIndex));

                PbMainNavgatorManager.getInstance().setNavigatorPosition(selectedIndex);
            }
        }
    });

    public interface BottomPanelCallback {
        public void onBottomPanelClick(PbMainNavigatorItem item);
    }

    public void setBottomCallback(BottomPanelCallback callback) {
        mBottomCallback = callback;
    }

    /**
     * 设置选中的按钮
     *
     * @param id
     */
    public void defaultBtnChecked(int id) {
        // An unknown id falls back to position 0. Only the matching button is checked, others keep
        // their state, and the position is recorded in PbMainNavgatorManager.
        int position = 0;
        for (int i = 0; i < mMenuCount; i++) {
            if (id == mMenuArray.get(i).mPageId) {
                position = i;
                break;
            }
        }
        if (mMenuBtnArray.size() > 0 && position < mMenuBtnArray.size()) {
            PbImageText imageText = mMenuBtnArray.get(position);
            if (imageText != null) {
                imageText.setChecked(true);

                PbMainNavgatorManager.getInstance().setNavigatorPosition(position);
            }
        }
    }

    public void setBtnChecked(int id) {
        int position = 0;
        for (int i = 0; i < mMenuCount; i++) {
            // Ids 802000 and 902000 are treated as one: either matches the first item whose id is
            // 802000, 902000 or 790100. Example: with the fallback list, 802000 selects position
            // 3. Any other id needs an exact match, and no match selects position 0.
            if ((id == 802000 || id == 902000)
                    && (mMenuArray.get(i).mPageId == 802000 || mMenuArray.get(i).mPageId == 902000 || mMenuArray.get(i).mPageId == 790100)) {
                position = i;
                break;
            } else if (id == mMenuArray.get(i).mPageId) {
                position = i;
                break;
            }
        }

        // Exactly one button ends up checked. Unlike defaultBtnChecked(), the navigator position
        // is not recorded here.
        for (int i = 0; i < mMenuBtnArray.size(); i++) {
            if (i >= mMenuCount) break;
            PbImageText imageText = mMenuBtnArray.get(i);

            if (position == i) {
                imageText.setChecked(true);
            } else {
                imageText.setChecked(false);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}

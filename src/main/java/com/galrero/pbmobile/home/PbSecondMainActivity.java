/*
 * Second-level main activity built on PbBaseMainActivity, which supplies the menu and panel fields
 * used here. Its tabs come from the level-1 navigator config, or from the same built-in five-tab
 * list when that config gives nothing, and it registers a level-1 model with
 * PbMainNavgatorManager. onPreCreated sets its own layout, builds the menu, then the bottom panel,
 * then calls getGotoPageInfo. The panel is built from mNavMenuList, so that list must exist before
 * initView runs. Destroying the activity also closes the market-data connection kept by
 * PbActivityStack.
 */
package com.galrero.pbmobile.home;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomMenuPanel;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMainNavigator;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbSecondMainActivity extends PbBaseMainActivity {
    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // Sets the second-level layout before initView looks up llayout_bottom_panel in it.
        setContentView(R.layout.pb_activity_main_second);

        initNavMenu();
        initView();
        getGotoPageInfo();
        initViewColors();
    }

    @Override
    public void initViewColors() {
        // Colors the connection-state text view from the theme color id "c_1_4".
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_hq_connect_state, "c_1_4");
    }

    private void initNavMenu() {
        mNavMenuList = new ArrayList<PbMainNavigatorItem>();
        PbMainNavigator navigator = PbGlobalData.getInstance().getAppNavigatorByLevel(1);
        if (navigator != null) {
            if (navigator.mNavigatorArray != null) {
                mNavMenuList.addAll(navigator.mNavigatorArray);
            }
        }

        if (mNavMenuList.isEmpty()) {
            PbMainNavigatorItem item = null;


            item = new PbMainNavigatorItem();
            item.mPageId = 900001;
            item.mItemName = "首页";
            item.mJumpType = 0;
            item.mImgNormal = "pb_tab_shouye_unselect";
            item.mImgSelected = "pb_tab_shouye_select";
            mNavMenuList.add(item);


            item = new PbMainNavigatorItem();
            item.mPageId = 803000;
            item.mItemName = "自选";
            item.mJumpType = 0;
            item.mImgNormal = "pb_tab_zixuan_unselect";
            item.mImgSelected = "pb_tab_zixuan_select";
            mNavMenuList.add(item);

            item = new PbMainNavigatorItem();
            item.mPageId = 801000;
            item.mItemName = "行情";
            item.mJumpType = 0;
            item.mImgNormal = "pb_tab_hangqing_unselect";
            item.mImgSelected = "pb_tab_hangqing_select";
            mNavMenuList.add(item);

            item = new PbMainNavigatorItem();
            item.mPageId = 902000;
            item.mItemName = "交易";
            item.mJumpType = 0;
            item.mImgNormal = "pb_tab_jiaoyi_unselect";
            item.mImgSelected = "pb_tab_jiaoyi_select";
            mNavMenuList.add(item);

            item = new PbMainNavigatorItem();
            item.mPageId = 805001;
            item.mItemName = "我的";
            item.mJumpType = 0;
            item.mImgNormal = "pb_tab_myself_unselect";
            item.mImgSelected = "pb_tab_myself_select";
            mNavMenuList.add(item);

        }

        if (navigator != null) {
            mDefaultItemIndex = navigator.mDefaultItem;
            if (mDefaultItemIndex >= 0 && mDefaultItemIndex < mNavMenuList.size()) {
                mCurrentPageID = mNavMenuList.get(mDefaultItemIndex).mPageId;
            } else {
                // Reading item 1 needs at least two tabs. The built-in list has five; a
                // navigator list with one item falls back to item 0.
                mDefaultItemIndex = mNavMenuList.size() > 1 ? 1 : 0;
                mCurrentPageID = mNavMenuList.get(mDefaultItemIndex).mPageId;
            }
        } else {
            // With no navigator, the built-in five-tab list is in use, so index 1 is always in
            // range here.
            mDefaultItemIndex = 1;
            mCurrentPageID = mNavMenuList.get(1).mPageId;
        }

        //默认第一个不可选的时候，选一个可选的
        if (mCurrentPageID == 600001) {
            for (int index = 0; index < mNavMenuList.size(); index++) {
                if (mNavMenuList.get(index).mPageId != 600001) {
                    mDefaultItemIndex = index;
                    mCurrentPageID = mNavMenuList.get(index).mPageId;
                    break;
                }
            }
        }
        PbMainNavigatorModel pbMainNavigatorModel = new PbMainNavigatorModel();
        pbMainNavigatorModel.mDefaultItemIndex = mDefaultItemIndex;
        pbMainNavigatorModel.mLevel = 1;
        pbMainNavigatorModel.setNavMenuList(mNavMenuList);
        // Unlike the level-0 activity, the manager's first-choice item does not override
        // mCurrentPageID here.
        PbMainNavgatorManager.getInstance().mNavigatorModelList.add(pbMainNavigatorModel);
    }

    private void initView() {
        //设置底部按钮
        mllayout_bottompanel = (LinearLayout) findViewById(R.id.llayout_bottom_panel);

        RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPbBottomMenuPanel = new PbBottomMenuPanel(mContext, null, mNavMenuList);
        mllayout_bottompanel.addView(mPbBottomMenuPanel, layParam);
        mPbBottomMenuPanel.setBottomCallback(this);
        // Checks position 0 on build regardless of mDefaultItemIndex; unlike the read-only
        // activity, no layout listener records the panel height.
        mPbBottomMenuPanel.defaultBtnChecked(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connection only after the base class has finished its own teardown.
        PbActivityStack.getInstance().closeHQConnection();
    }
}

package com.galrero.pbmobile.home;

import com.galrero.uimanager.data.PbMainNavigatorItem;

import java.util.ArrayList;

/**
 * 底部菜单管理数据模型
 *
 */
public class PbMainNavigatorModel {
    //菜单级别
    public int mLevel;
    //默认焦点的索引
    public int mDefaultItemIndex;
    //底部菜单
    private ArrayList<PbMainNavigatorItem> mNavMenuList;


    /**
     * Defaults to level 0, default index 0 and an empty, non-null menu list.
     */
    public PbMainNavigatorModel() {
        mLevel = 0;
        mDefaultItemIndex = 0;
        mNavMenuList = new ArrayList<PbMainNavigatorItem>();
    }

    //得到默认的底部菜单项
    public PbMainNavigatorItem getDefaultItem() {
        if (mNavMenuList == null)
            return null;

        PbMainNavigatorItem menuItem = null;
        // A valid index is used as is. An out-of-range index falls back to item 0 at level 0, or
        // item 1 at other levels (item 0 if there is only one item). For example, index 5 with
        // 3 items at level 1 gives item 1.
        if (mDefaultItemIndex >= 0 && mDefaultItemIndex < mNavMenuList.size()) {
            menuItem = mNavMenuList.get(mDefaultItemIndex);
        } else if (mLevel == 0) {
            menuItem = mNavMenuList.get(0);
        } else {
            menuItem = mNavMenuList.get(mNavMenuList.size() > 1 ? 1 : 0);
        }

        return menuItem;
    }

    //获得默认底部菜单项的pageId
    public int getDefaultItemPagerId() {
        if (mNavMenuList == null)
            return -1;

        int pageId = -1;
        // Uses the same fallback rule as getDefaultItem; -1 is returned only when the list is
        // null.
        if (mDefaultItemIndex >= 0 && mDefaultItemIndex < mNavMenuList.size()) {
            pageId = mNavMenuList.get(mDefaultItemIndex).mPageId;
        } else if (mLevel == 0) {
            pageId = mNavMenuList.get(0).mPageId;
        } else {
            pageId = mNavMenuList.get(mNavMenuList.size() > 1 ? 1 : 0).mPageId;
        }

        return pageId;
    }

    //获得模型中的菜单列表
    public ArrayList<PbMainNavigatorItem> getNavMenuList() {
        return mNavMenuList;
    }

    //设置菜单列表
    public void setNavMenuList(ArrayList<PbMainNavigatorItem> navMenuList) {
        // A null or empty list is ignored and the current items are kept.
        if (navMenuList == null || navMenuList.size() <= 0)
            return;

        // The items are copied into the existing list, so lists already obtained from
        // getNavMenuList show the new items.
        mNavMenuList.clear();
        mNavMenuList.addAll(navMenuList);
    }


}

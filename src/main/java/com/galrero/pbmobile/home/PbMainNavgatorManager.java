/*
 * A process-wide singleton that holds the bottom navigation models and picks which tab opens
 * first. getFirstChoiceNavigatorItem takes the level-0 model, or the first model when none is
 * level 0, and prefers the page id stored in preferences under MySettingConfig/AppFirstEnterPage,
 * saving the default page id when none is stored yet. setNavigatorPosition passes tab selections
 * on to the listener set with setOnNavItemClickListener, if there is one.
 */
package com.galrero.pbmobile.home;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.sdk.OnNavItemClickListener;
import com.galrero.uimanager.data.PbMainNavigatorItem;

import java.util.ArrayList;

/**
 * 主界面底部菜单管理
 *
 */
public class PbMainNavgatorManager {

    private static PbMainNavgatorManager instance;
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PbMainNavgatorManager getInstance() {
        if(instance == null){
            instance = new PbMainNavgatorManager();
        }
        return instance;
    }

    //底部菜单模型的列表
    public ArrayList<PbMainNavigatorModel> mNavigatorModelList;

    private PbMainNavgatorManager() {
        mNavigatorModelList = new ArrayList<>();
    }

    /*通过model的level信息，找到指定级别的底部菜单模型*/
    public PbMainNavigatorModel getNavigatorModelByLevel(int level) {
        // Returns the first model whose mLevel matches, otherwise the first model in the list, and
        // null only when the list is empty.
        for (int ii = 0; ii < mNavigatorModelList.size(); ii++) {
            if (level == mNavigatorModelList.get(ii).mLevel) {
                return mNavigatorModelList.get(ii);
            }
        }
        if (mNavigatorModelList.size() > 0) {
            return mNavigatorModelList.get(0);
        }
        return null;
    }


    /*得到一级底部菜单的列表*/
    public ArrayList<PbMainNavigatorItem> getNavigatorItemList() {
        PbMainNavigatorModel menuModel = getNavigatorModelByLevel(0);
        if (null == menuModel)
            return new ArrayList<>();

        ArrayList<PbMainNavigatorItem> list = menuModel.getNavMenuList();
        return list;
    }

    /**
     * 根据配置信息获得应该首个里面的项
     */
    public PbMainNavigatorItem getFirstChoiceNavigatorItem() {
        PbMainNavigatorModel menuModel = getNavigatorModelByLevel(0);
        if (null == menuModel)
            return null;

        ArrayList<PbMainNavigatorItem> list = menuModel.getNavMenuList();
        if (null == list)
            return null;
        PbMainNavigatorItem defaultMenuItem = menuModel.getDefaultItem();
        int defaultIndex = menuModel.mDefaultItemIndex;
        int lastPageId = getFirstEnterPageId();
        // A stored page id found in the list wins: with ids [1001, 1002, 1003] and 1003 stored,
        // the index is 2. A stored id that is not in the list keeps mDefaultItemIndex.
        if (lastPageId != -1) {
            for (int ii = 0; ii < list.size(); ii++) {
                if (list.get(ii).mPageId == lastPageId) {
                    defaultIndex = ii;
                    break;
                }
            }
        } else {
            setFirstEnterPageId(defaultMenuItem.mPageId);
            defaultIndex = menuModel.mDefaultItemIndex;
        }

        // An index outside the list returns getDefaultItem, which applies its own fallback.
        if (defaultIndex < 0 || defaultIndex >= list.size()) {
            return defaultMenuItem;
        }
        return list.get(defaultIndex);
    }

    /**
     * 获得上次进入的pageId
     */
    private int getFirstEnterPageId() {
        int pageId = -1;

        pageId = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "AppFirstEnterPage", -1);
        return pageId;
    }

    /**
     * 记录上次进入的pagerId
     */
    public void setFirstEnterPageId(int pageId) {
        PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "AppFirstEnterPage", pageId);
    }

    private OnNavItemClickListener listener;

    public void setOnNavItemClickListener(OnNavItemClickListener listener) {
        this.listener = listener;
    }

    public void setNavigatorPosition(int position){
        // When no listener is registered, the position is dropped.
        if (listener != null){
            listener.onNavItemClick(position);
        }
    }
}

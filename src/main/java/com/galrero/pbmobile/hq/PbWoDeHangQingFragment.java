/*
 * Shows a tabbed "my quotes" screen whose tabs come from the user's market list in
 * PbMineHQDataManager, with one child fragment per market type placed in the fl_childfragment
 * container. The list is reloaded into mHeadList on start and whenever the fragment is shown
 * again, then the tab strip is rebuilt from it. A tab click goes through onMarketClick to
 * processTitleClick, which dispatches on hqType to a proc* method; that method either creates the
 * child or tells the existing one which page to show, and turnToChildFragment hides the old child
 * and adds or shows the new one. preModel is saved on pause, on hide and before opening settings,
 * so that onPageStart can keep the current child when the same item is still selected. Drawer
 * changes, table maps, activity results and push re-subscription are passed on to the current
 * child.
 */
package com.galrero.pbmobile.hq;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.hq.myhq.PbMyHqHeadSettingActivity;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQDataManager;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQModel;
import com.galrero.pbmobile.hq.qiquan.PbNewQiQuanFragment;
import com.galrero.pbmobile.selfstock.PbHQSelfStockFragment;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONObject;

/**
 * 我的行情
 *
 */

public class PbWoDeHangQingFragment extends PbHQBaseFragment implements View.OnClickListener,
        PbAutoRefreshHqWithNetworkInter {

    /**
     * Tab strip whose titles are the shortName of each mHeadList entry, in list order.
     */
    private PbTabLayout tabLayout;
    /**
     * Add button, visible only while the tab list is empty or starts with a footer entry; it opens
     * the settings screen.
     */
    private ImageView mAddHangQing;
    private FrameLayout mContentLayout;
    /**
     * Position of the selected item within the active market's default list, handed to the child
     * so it opens on that page; procQQ always sets it to 0.
     */
    private int mTitleIndexInPage = 0;
    /**
     * One cached child per market type, reused across clicks; dealDeleteFrag nulls the matching
     * field when that child is removed, so the next selection builds a fresh one.
     */
    public PbNewQiQuanFragment mQQFrag;
    private PbXianHuoFragment mXHFrag;
    private PbQiHuoFragment mQHFrag;
    private PbGuPiaoFragment mGPFrag;
    private PbGuiJinShuFragment mGJSFrag;
    private PbBankFragment mBankFrag;
    private PbWaiPanFragment mWPFrag;
    private PbWaiPanDelayFragment mWPDelayFrag;
    /**
     * Filled in place by initHeadDatas and never replaced, so the tab callbacks and the index
     * checks always read the latest settings.
     */
    private List<PbMineHQModel> mHeadList;
    //当前选中的
    private int mCurrentIndex = 0;
    /**
     * hqType of the child now shown, -1 before the first selection; processTitleClick compares it
     * with the clicked item to decide whether the old child must be removed.
     */
    private int mCurrentHQType = -1;
    /**
     * Item that was selected when the page was last left, or null; onPageStart uses it once to
     * decide whether to reselect.
     */
    private PbMineHQModel preModel = null;
    private PbHQSelfStockFragment mPbSelfStockFragment;

    /**
     * Child fragment manager, fetched lazily by whichever helper needs it first.
     */
    FragmentManager mChildFragmentMgr;
    /**
     * Child currently placed in fl_childfragment; it is the target of every call this class
     * forwards.
     */
    public Fragment mCurrentChildFragment;

    private View contentView;
    /**
     * Previous child waiting to be removed after a change of market type; reset to null once
     * dealDeleteFrag removes it.
     */
    Fragment delFrag = null;

    @Override
    public void addChildView() {
        // initView must run before any tab setup, because initHeadLv and checkHeadList use the
        // views it looks up.
        contentView = View.inflate(mActivity, R.layout.pb_hq_wodehangqing_fragment, null);
        initView();
        mflContent.addView(contentView);
        if (mMenuDrawer != null) {
            mMenuDrawer.setSelfFragment(false);
        }
    }

    public PbMineHQModel getCurrentItem() {
        // Returns null for an empty list; otherwise mCurrentIndex is expected to be in range,
        // because initHeadLv and onPageStart reset it to 0 whenever it is not.
        if (mHeadList == null || mHeadList.isEmpty()) {
            return null;
        }
        return mHeadList.get(mCurrentIndex);
    }

    @Override
    public void initData() {
        super.initData();
        mPagerId = 801600;
        // The list starts empty here; onStart fills it before any tab is built.
        mHeadList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener.
        switch (v.getId()) {
            case R.id.iv_wdhq_add:
                goSetting();
                break;
        }
    }

    private void initView() {
        tabLayout = contentView.findViewById(R.id.pb_tabs_layout);
        mAddHangQing = contentView.findViewById(R.id.iv_wdhq_add);
        mContentLayout = contentView.findViewById(R.id.fl_childfragment);
        mAddHangQing.setOnClickListener(this);
    }


    /**
     * Rebuilds the tabs from the current list. Example: with mCurrentIndex 5 and three titles, the
     * index falls back to 0 and the first tab is preselected.
     */
    private void initHeadLv() {
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < mHeadList.size(); i++) {
            titles.add(mHeadList.get(i).shortName);
        }
        if (mCurrentIndex >= titles.size()) {
            mCurrentIndex = 0;
        }
        tabLayout.addTabLayout(titles, R.layout.pb_normal_fragment_group_tab_item, (tab, index) -> {
            // Tapping the tab that is already selected does nothing, so no child is rebuilt or
            // reloaded.
            if (mCurrentIndex != index) {
                onMarketClick(index);
            }
        }, mCurrentIndex);
        checkHeadList();
    }

    private void checkHeadList() {
        // With no items, or when the first item is a footer, only the add button is shown and both
        // the tabs and the child container are hidden.
        if (mHeadList == null || mHeadList.isEmpty()
                || mHeadList.get(0).footer) {
            mAddHangQing.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.GONE);
        } else {
            mAddHangQing.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child is shown, it alone receives the result and the base class does not.
        if (mCurrentChildFragment != null) {
            mCurrentChildFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onMarketClick(int position) {
        // A footer item in the last position acts as the settings entry instead of a market.
        if (mHeadList.size() - 1 == position && mHeadList.get(position).footer) {
            goSetting();
        } else {
            processTitleClick(position);
        }
    }

    private void goSetting() {
        if (tabLayout != null) {
            // Saves the current item so onPageStart can tell, after settings return, whether the
            // same item is still selected.
            preModel = getHeadHLVItem(mCurrentIndex);
        }
        // 跳转设置行情
        Intent intent = new Intent(getActivity(), PbMyHqHeadSettingActivity.class);
        startActivity(intent);
    }

    /**
     * hqType is the type of the child being removed, not of the new one. Only the listed types
     * clear a cached field; any other type only removes the fragment.
     */
    private void dealDeleteFrag(int hqType) {
        if (delFrag != null) {
            removeFragment(delFrag);
            delFrag = null;
            switch (hqType) {
                case 0:
                    mGPFrag = null;
                    break;
                case 1:
                    mQHFrag = null;
                    break;
                case 2:
                    mQQFrag = null;
                    break;
                case 3:
                    mWPFrag = null;
                    break;
                case 4:
                    mXHFrag = null;
                    break;
                case 5:
                    mGJSFrag = null;
                    break;
                case 11:
                    mBankFrag = null;
                    break;
                case 14:
                    mWPDelayFrag = null;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理标题点击事件，跳转到相关页面
     */
    public void processTitleClick(int index) {
        // Out-of-range indices are ignored. The header text is hidden first, and setMineHQMenuName
        // may show it again once the new child reports its table items.
        if (index >= mHeadList.size() || index < 0) {
            return;
        }
        showOrHidePublicHeaderLeftTV(View.INVISIBLE);

        // The index is stored before the footer check, so a footer click still moves the selection
        // without changing the child.
        mCurrentIndex = index;
        PbMineHQModel model = mHeadList.get(index);
        if (model == null || model.footer) {
            return;
        }

        // From here, the local hqType holds the type of the child to remove, or -1 when nothing is
        // removed. Example: stock (0) is shown and a futures (1) tab is clicked; delFrag becomes
        // the stock child and hqType becomes 0. Clicking another stock tab keeps the type, so
        // nothing is removed and procGP only switches the page.
        int hqType = model.hqType;
        boolean isRemove = false;
        if (hqType != mCurrentHQType && mCurrentChildFragment != null) {
            isRemove = true;
            delFrag = mCurrentChildFragment;
            hqType = mCurrentHQType;
        } else {
            hqType = -1;
        }
        mCurrentHQType = model.hqType;

        switch (model.hqType) {
            case 0://股票
                // The login type string is set only for types 0, 2, 7, 12 and 8, before their
                // child is shown.
                PbJYDataManager.getInstance().setGotoLoginType("0");
                procGP(model);
                break;
            case 1://期货
                procQH(model);
                break;
            case 2: //期权
            // Types 2, 7 and 12 all share the same options child, so switching between them keeps
            // one instance.
            case 7:
            case 12:
                PbJYDataManager.getInstance().setGotoLoginType("6");
                procQQ();
                break;
            case 3://外盘
                procWP(model);
                break;
            case 4:
                procXH(model);
                break;
            case 5://贵金属
                procGJS(model);
                break;
            case 11:
                procBank(model);
                break;
            case 8:
                PbJYDataManager.getInstance().setGotoLoginType("6");
                procZiXuan();
                break;

            case 14:
                procWPDelay(model);
                break;
            default:
                break;
        }
        // Removal happens only if the shown child really changed. If the proc* method returned
        // early on an empty default list, or turnToChildFragment skipped a child of the same
        // class, delFrag is still current and stays.
        if (isRemove && delFrag != mCurrentChildFragment) {
            dealDeleteFrag(hqType);
        }
    }

    private void procZiXuan() {
        // The self-stock child is built once and marked as opened from this screen; later
        // selections reuse it.
        if (mPbSelfStockFragment == null) {
            mPbSelfStockFragment = new PbHQSelfStockFragment();
            mPbSelfStockFragment.setFromMyHQ(true);
        }
        turnToFrag(mPbSelfStockFragment);
    }
    /**
     * 处理期货跳转
     */
    public void procQH(PbMineHQModel pbMineHQModel) {
        // Finds the clicked item's position in the futures default list by id, falling back to 0
        // when no id matches. Example: default ids [10, 11, 12] and model id 12 give index 2.
        ArrayList<PbMineHQModel> templateHQModels = PbMineHQDataManager.getInstance().getDefaultMarketQH();

        if (templateHQModels == null || templateHQModels.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (int i = 0; i < templateHQModels.size(); i++) {
            if (pbMineHQModel.id == templateHQModels.get(i).id) {
                currentIndex = i;
                break;
            }
        }
        mTitleIndexInPage = currentIndex;
        // A new child gets its start page before its first display. A visible child just switches
        // pages. A hidden child is set to the page first and then shown.
        if (mQHFrag == null) {
            mQHFrag = new PbQiHuoFragment();
            mQHFrag.setFromMyHQ(true, this);
            mQHFrag.setMineHQCurrentIndex(mTitleIndexInPage);
            turnToFrag(mQHFrag);
        } else {
            if (!mQHFrag.isHidden()) {
                mQHFrag.onMineHQTitleItemClick(mTitleIndexInPage);
            } else {
                mQHFrag.showMineHQPageByIndex(mTitleIndexInPage);
                turnToFrag(mQHFrag);
            }
        }
    }

    /**
     * 处理外盘跳转
     */
    public void procWP(PbMineHQModel pbMineHQModel) {
        // Same lookup and three-way show logic as procQH, using the foreign market default list.
        ArrayList<PbMineHQModel> templateHQModels = PbMineHQDataManager.getInstance().getDefaultMarketWP();

        if (templateHQModels == null || templateHQModels.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (int i = 0; i < templateHQModels.size(); i++) {
            if (pbMineHQModel.id == templateHQModels.get(i).id) {
                currentIndex = i;
                break;
            }
        }
        mTitleIndexInPage = currentIndex;
        if (mWPFrag == null) {
            mWPFrag = new PbWaiPanFragment();
            mWPFrag.setFromMyHQ(true, this);
            mWPFrag.setMineHQCurrentIndex(mTitleIndexInPage);
            turnToFrag(mWPFrag);
        } else {
            if (!mWPFrag.isHidden()) {
                mWPFrag.onMineHQTitleItemClick(mTitleIndexInPage);
            } else {
                mWPFrag.showMineHQPageByIndex(mTitleIndexInPage);
                turnToFrag(mWPFrag);
            }
        }
    }

    public void procWPDelay(PbMineHQModel pbMineHQModel) {
        // Same lookup and three-way show logic as procQH, using the delayed foreign market list
        // and its own cached child.
        ArrayList<PbMineHQModel> templateHQModels = PbMineHQDataManager.getInstance().getDefaultMarketWPDelay();

        if (templateHQModels == null || templateHQModels.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (int i = 0; i < templateHQModels.size(); i++) {
            if (pbMineHQModel.id == templateHQModels.get(i).id) {
                currentIndex = i;
                break;
            }
        }
        mTitleIndexInPage = currentIndex;
        if (mWPDelayFrag == null) {
            mWPDelayFrag = new PbWaiPanDelayFragment();
            mWPDelayFrag.setFromMyHQ(true, this);
            mWPDelayFrag.setMineHQCurrentIndex(mTitleIndexInPage);
            turnToFrag(mWPDelayFrag);
        } else {
            if (!mWPDelayFrag.isHidden()) {
                mWPDelayFrag.onMineHQTitleItemClick(mTitleIndexInPage);
            } else {
                mWPDelayFrag.showMineHQPageByIndex(mTitleIndexInPage);
                turnToFrag(mWPDelayFrag);
            }
        }
    }

    /**
     * 处理贵金属跳转
     */
    public void procGJS(PbMineHQModel pbMineHQModel) {
        // Same pattern as procQH using the precious metals list; this child is created with
        // setFromMyHQ(true) and no back reference to this fragment.
        ArrayList<PbMineHQModel> templateHQModels = PbMineHQDataManager.getInstance().getDefaultMarketGJS();

        if (templateHQModels == null || templateHQModels.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (int i = 0; i < templateHQModels.size(); i++) {
            if (pbMineHQModel.id == templateHQModels.get(i).id) {
                currentIndex = i;
                break;
            }
        }
        mTitleIndexInPage = currentIndex;
        if (mGJSFrag == null) {
            mGJSFrag = new PbGuiJinShuFragment();
            mGJSFrag.setFromMyHQ(true);
            mGJSFrag.setMineHQCurrentIndex(mTitleIndexInPage);
            turnToFrag(mGJSFrag);
        } else {
            if (!mGJSFrag.isHidden()) {
                mGJSFrag.onMineHQTitleItemClick(mTitleIndexInPage);
            } else {
                mGJSFrag.showMineHQPageByIndex(mTitleIndexInPage);
                turnToFrag(mGJSFrag);
            }
        }
    }


    /**
     * 处理现货跳转
     */
    public void procXH(PbMineHQModel pbMineHQModel) {
        // Same pattern as procQH using the spot list; like the precious metals child, it gets no
        // back reference.
        ArrayList<PbMineHQModel> templateHQModels = PbMineHQDataManager.getInstance().getDefaultMarketXH();

        if (templateHQModels == null || templateHQModels.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (int i = 0; i < templateHQModels.size(); i++) {
            if (pbMineHQModel.id == templateHQModels.get(i).id) {
                currentIndex = i;
                break;
            }
        }
        mTitleIndexInPage = currentIndex;
        if (mXHFrag == null) {
            mXHFrag = new PbXianHuoFragment();
            mXHFrag.setFromMyHQ(true);
            mXHFrag.setMineHQCurrentIndex(mTitleIndexInPage);
            turnToFrag(mXHFrag);
        } else {
            if (!mXHFrag.isHidden()) {
                mXHFrag.onMineHQTitleItemClick(mTitleIndexInPage);
            } else {
                mXHFrag.showMineHQPageByIndex(mTitleIndexInPage);
                turnToFrag(mXHFrag);
            }
        }
    }

    /**
     * 处理银行跳转
     */
    public void procBank(PbMineHQModel pbMineHQModel) {
        // Same pattern as procQH using the bank list.
        ArrayList<PbMineHQModel> templateHQModels = PbMineHQDataManager.getInstance().getDefaultMarketBank();

        if (templateHQModels == null || templateHQModels.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (int i = 0; i < templateHQModels.size(); i++) {
            if (pbMineHQModel.id == templateHQModels.get(i).id) {
                currentIndex = i;
                break;
            }
        }
        mTitleIndexInPage = currentIndex;
        if (mBankFrag == null) {
            mBankFrag = new PbBankFragment();
            mBankFrag.setFromMyHQ(true, this);
            mBankFrag.setMineHQCurrentIndex(mTitleIndexInPage);
            turnToFrag(mBankFrag);
        } else {
            if (!mBankFrag.isHidden()) {
                mBankFrag.onMineHQTitleItemClick(mTitleIndexInPage);
            } else {
                mBankFrag.showMineHQPageByIndex(mTitleIndexInPage);
                turnToFrag(mBankFrag);
            }
        }
    }

    /**
     * 处理股票跳转
     */
    public void procGP(PbMineHQModel pbMineHQModel) {
        // Same pattern as procQH using the stock list.
        ArrayList<PbMineHQModel> templateHQModels = PbMineHQDataManager.getInstance().getDefaultMarketGP();

        if (templateHQModels == null || templateHQModels.isEmpty()) {
            return;
        }
        //处理标题点击和drawer中点击，都用这种方式定位index
        int currentIndex = 0;
        for (int i = 0; i < templateHQModels.size(); i++) {
            if (pbMineHQModel.id == templateHQModels.get(i).id) {
                currentIndex = i;
                break;
            }
        }
        mTitleIndexInPage = currentIndex;

        if (mGPFrag == null) {
            mGPFrag = new PbGuPiaoFragment();
            mGPFrag.setFromMyHQ(true, this);
            mGPFrag.setMineHQCurrentIndex(mTitleIndexInPage);
            turnToFrag(mGPFrag);
        } else {
            if (!mGPFrag.isHidden()) {
                mGPFrag.onMineHQTitleItemClick(mTitleIndexInPage);
            } else {
                mGPFrag.showMineHQPageByIndex(mTitleIndexInPage);
                turnToFrag(mGPFrag);
            }
        }
    }

    /**
     * 期权跳转
     */
    public void procQQ() {
        // Options have no per-item page, so the page index is always 0 and the cached child is
        // shown as is.
        mTitleIndexInPage = 0;
        if (mQQFrag == null) {
            mQQFrag = new PbNewQiQuanFragment();
            mQQFrag.setFromMyHQ(true);
        }
        turnToFrag(mQQFrag);
    }

    @Override
    public HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap() {
        // Only futures, foreign market and stock children supply a table map; for any other child,
        // or none, an empty map is returned, which makes setMineHQMenuName lock the drawer.
        HashMap<String, ArrayList<PbNameTableItem>> map = new HashMap<>();
        Fragment f = mCurrentChildFragment;
        if (f != null) {
            if (f instanceof PbQiHuoFragment) {
                map = ((PbQiHuoFragment) f).getHQTableItemMap();
            } else if (f instanceof PbWaiPanFragment) {
                map = ((PbWaiPanFragment) f).getHQTableItemMap();
            } else if (f instanceof PbGuPiaoFragment) {
                map = ((PbGuPiaoFragment) f).getHQTableItemMap();
            }
        }

        return map;
    }

    @Override
    public void slidingMenuItemChange(String selectTag) {
        // The base class handles the selection first, then the same three child types receive it.
        super.slidingMenuItemChange(selectTag);
        Fragment f = mCurrentChildFragment;
        if (f != null) {
            if (f instanceof PbQiHuoFragment) {
                ((PbQiHuoFragment) f).slidingMenuItemChange(selectTag);
            } else if (f instanceof PbWaiPanFragment) {
                ((PbWaiPanFragment) f).slidingMenuItemChange(selectTag);
            } else if (f instanceof PbGuPiaoFragment) {
                ((PbGuPiaoFragment) f).slidingMenuItemChange(selectTag);
            }
        }
    }

    @Override
    protected void setMineHQMenuName(String menuName) {
        // A null or empty name leaves the header and drawer unchanged.
        if (menuName == null || menuName.isEmpty()) {
            return;
        }
        // 锁定模式: 0 解锁, 1 锁定关闭
        if (mHeadList == null || mHeadList.isEmpty()
                || getHQTableItemMap() == null ||
                getHQTableItemMap().size() <= 1) {
            // With no tabs, or with at most one table group in the current child, there is nothing
            // to pick, so the header text is hidden and the drawer is locked shut; otherwise both
            // are enabled.
            showOrHidePublicHeaderLeftTV(View.INVISIBLE);
            mDrawerLayout.setDrawerLockMode(1);
        } else {
            showOrHidePublicHeaderLeftTV(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(0);
        }

        updatePublicHeaderLeftTV(menuName);
        // The name is stored and shown even when the drawer is locked.
        mCurrentItem = menuName;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list is reloaded on every start. Tabs are built only while visible; a hidden
        // fragment does it later through onHiddenChanged and onPageShow.
        initHeadDatas();
        if (!isHidden()) {
            onPageStart();
        }
    }

    private void initHeadDatas() {
        // Clears and refills the same list object so that references to mHeadList stay valid.
        mHeadList.clear();
        ArrayList<PbMineHQModel> headList = PbMineHQDataManager.getInstance().getMineHQUserSettingInfos();
        mHeadList.addAll(headList);
    }

    private void onPageStart() {
        // Tabs are rebuilt before the index is checked, and both steps reset an out-of-range index
        // to 0.
        initHeadLv();
        if (mHeadList == null || mHeadList.isEmpty() || mCurrentIndex >= mHeadList.size()) {
            mCurrentIndex = 0;
        }

        // If the item saved on leaving is still at the same index with the same id, the shown
        // child is kept and nothing is reloaded. If another item now sits there, for example after
        // settings removed it, selection restarts from the first tab.
        if (preModel != null) {
            if (!mHeadList.isEmpty()) {
                PbMineHQModel curModel = mHeadList.get(mCurrentIndex);
                if (curModel != null) {
                    if (preModel.id != curModel.id) {
                        mCurrentIndex = 0;
                    } else {
                        preModel = null;
                        return;
                    }

                }
            }
        }

        // Cleared so the saved item is compared only once.
        preModel = null;

        if (mHeadList != null && !mHeadList.isEmpty()) {
            // Selects the tab again so the matching child is shown, or switched to the right page
            // when it is already present.
            processTitleClick(mCurrentIndex);
        }
    }

    private void onPageShow() {
        initHeadDatas();
        onPageStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibleChange();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 控制当前子fragment的隐藏显示
        Fragment f = mCurrentChildFragment;
        if (f != null) {
            if (hidden) {
                hideOrShowFragment(false, f);
            } else {
                hideOrShowFragment(true, f);
            }
        }

        // On hide, the selection is saved for onPageStart and the drawer is closed. On show,
        // onPageShow reloads the list and compares it against the saved item.
        if (hidden) {
            if (mHeadList != null) {
                preModel = getHeadHLVItem(mCurrentIndex);
            }
            closeDrawer();
        } else {
            onPageShow();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Same save as on hide, so a resume or a return from settings can compare against it.
        if (mHeadList != null) {
            preModel = getHeadHLVItem(mCurrentIndex);
        }
        closeDrawer();
    }

    private void closeDrawer() {
        // Only the left drawer is checked, and it is closed only when open.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    private void turnToFrag(Fragment f) {
        // Every child based on PbHQBaseFragment receives mSelfStockAndHQ each time it is shown,
        // not only when it is created.
        if (f instanceof PbHQBaseFragment) {
            ((PbHQBaseFragment) f).setSelfStockIntoHQ(mSelfStockAndHQ);
        }
        turnToChildFragment(mCurrentChildFragment, f, R.id.fl_childfragment, null);
    }

    /**
     * 使用子Fragment，模拟页面切换<br/>
     *
     * @param preFragment  上一个存在的fragment
     * @param nexFragment  下一个即将显示的fragment
     * @param id           容器的id
     * @param extraBundle  参数，为非空时更新Extras
     */
    private void turnToChildFragment(Fragment preFragment, Fragment nexFragment, int id, Bundle extraBundle) {
        // 初次直接添加
        if (preFragment == null) {
            // With no previous child there is nothing to hide, so the new one is added directly.
            addChildFragment(id, nexFragment);
            mCurrentChildFragment = nexFragment;
            return;
        }
        if (mChildFragmentMgr == null) {
            mChildFragmentMgr = getChildFragmentManager();
        }
        // Fragments are tagged with their class name, which lets removeFragment find them. Two
        // children of the same class count as the same page, so the switch is skipped.
        String preTag = preFragment.getClass().getName();
        String nexTag = nexFragment.getClass().getName();

        if (preTag.equalsIgnoreCase(nexTag)) {
            return;
        }

        if (extraBundle != null && !extraBundle.isEmpty()) {
            Bundle nfb = nexFragment.getArguments();
            nfb.putAll(extraBundle);
        }
        FragmentTransaction transaction = mChildFragmentMgr.beginTransaction();
        // Runs earlier commits now, such as a pending removal, so that the isAdded check below
        // sees the current state.
        mChildFragmentMgr.executePendingTransactions();// 立刻执行前面的操作
        if (!nexFragment.isAdded()) {
            transaction.hide(preFragment).add(id, nexFragment, nexTag);
        } else {
            transaction.hide(preFragment).show(nexFragment);
        }

        // The current child is updated before the commit, so calls made right after this one
        // already target the new child.
        mCurrentChildFragment = nexFragment;
        // Allows the commit after state has been saved without throwing; the change may not
        // survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 添加子类（用于最初无子类显示情况）<br/>
     *
     * @param id       容器的id
     * @param fragment 即将显示的fragment
     */
    private void addChildFragment(int id, Fragment fragment) {
        if (mChildFragmentMgr == null) {
            mChildFragmentMgr = getChildFragmentManager();
        }
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = mChildFragmentMgr.beginTransaction();
        // An already added fragment is only shown again; otherwise it is added with its class-name
        // tag.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(id, fragment, tag);
        }
        mCurrentChildFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    /**
     * 移除fragment
     */
    private void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (mChildFragmentMgr == null) {
            mChildFragmentMgr = getChildFragmentManager();
        }
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = mChildFragmentMgr.beginTransaction();
        // The lookup is by class-name tag, so it removes whichever registered fragment of that
        // class it finds; if none is found, an empty transaction is committed.
        Fragment f = mChildFragmentMgr.findFragmentByTag(tag);
        if (f != null) {
            transaction.remove(f);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示或者隐藏fragment<br/>
     */
    private void hideOrShowFragment(boolean isShow, Fragment fragment) {
        // Fragments that were never added are skipped, because hide and show need an added
        // fragment.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }

        FragmentManager manager = getChildFragmentManager();
        if (manager == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (isShow) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }

        transaction.commitAllowingStateLoss();
    }

    private PbMineHQModel getHeadHLVItem(int position) {
        // Returns null when the position is past the end of the list.
        if (mHeadList != null && position < mHeadList.size()) {
            return mHeadList.get(position);
        }
        return null;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Colors of the base views are applied again after the theme changes.
        initBaseViewColors();
    }

    /**
     * 重新订阅行情
     */
    @Override
    public void requestHqPush() {
        // Re-subscription is passed on only when the current child implements the refresh
        // interface.
        if (mCurrentChildFragment != null && mCurrentChildFragment instanceof PbAutoRefreshHqWithNetworkInter) {
            PbLog.d("我的行情==>网络连接恢复,重新订阅行情信息,当前fragment:" + mCurrentChildFragment);
            ((PbAutoRefreshHqWithNetworkInter) mCurrentChildFragment).requestHqPush();
        }
    }

    public void reloadQiQuanFragment() {
        // Only acts while the options child is shown: it removes that child and adds a new
        // instance directly, with no previous child to hide, so the options page is rebuilt from
        // scratch.
        if (mCurrentChildFragment instanceof PbNewQiQuanFragment) {
            mChildFragmentMgr.beginTransaction().remove(mCurrentChildFragment).commitAllowingStateLoss();
            mQQFrag = new PbNewQiQuanFragment();
            mQQFrag.setFromMyHQ(true);
            turnToChildFragment(null, mQQFrag, R.id.fl_childfragment, null);
        }
    }

    /**
     * This container handles no quote data or self-stock changes itself, so each of these
     * overrides is left empty.
     */
    @Override
    protected void refreshSelfContractChange() {

    }

    @Override
    protected void refreshSelfGroupChange() {

    }

    @Override
    protected void onHQDataAllReturn(int nMarket, int dwDate, int dwTime, int wRecordCount, int dwTotalCount, int nContentType, long nContentCount, int dwAllType, int dwLabel, JSONObject vRecord) {

    }

    @Override
    protected void onHQDataPush(int MarketId, int Type, int nIndex, int nDynamicFlag, JSONObject vFieldIds) {

    }

    @Override
    protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeInfos, int nOffset, int wRecordCount, int nMask, JSONObject vFieldIds) {

    }

    @Override
    protected void onHQTrendDataResult(ArrayList<PbCodeInfo> codeInfos, int result) {

    }

    @Override
    protected void onHQKLineDataResult(ArrayList<PbCodeInfo> codeInfos, int result) {

    }

    @Override
    protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeInfos, int result) {

    }

    @Override
    protected void onHQDetailDataResult(ArrayList<PbCodeInfo> vCodeInfo, int wResult) {

    }

    private void onVisibleChange() {

    }

}

/*
 * Builds a tabbed analysis screen with a header, a right-side drawer menu and a pager of four
 * child fragments whose tabs come from a TabLayout. Each child is created lazily by reflection and
 * cached per tab, and every data, theme and visibility event is forwarded only to the child of the
 * selected tab. Tab selection, hiding and resuming all go through refreshCurrentFragment, which
 * passes a hidden flag to that child. When no SDK type is set, the chosen tab is saved to
 * preferences and restored on resume, unless a pending one-shot request in PbGlobal asks for a
 * specific page. initView must run first, since every other method uses the views and handler it
 * sets up.
 */
package com.galrero.pbmobile.fenxi;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.PbGlobal;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHomeMenuDrawer;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyFragment;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbMyViewpager;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.sdk.PbKitSdkData;

import net.minidev.json.JSONObject;

/**
 * 分析首页
 */
public class PbFenxiParentFragment extends PbBaseFragment implements PbOnThemeChangedListener, ReferenceHandlerInterface,
        View.OnClickListener {

    private View mView;

    private TextView mPageTitle;

    private ImageView imaDrawer, tv_public_head_left_back;

    private TabLayout mTabLayout;

    private FragmentPagerAdapter mAdapter;

    public static final String pageId = "PageId";
    public static final String 期权筛选 = "期权筛选";

    /**
     * titles, page and classes are parallel arrays indexed by tab position, and mFragmentObj is
     * sized from titles. A new tab needs an entry in all three arrays. page maps a requested page
     * id to a tab: a PbGlobal select of 902008 selects tab 2.
     */
    public static final String[] titles = {"VIX指数", "偏度指数", "期权策略", "期权统计"};
    public static final Integer[] page = {804002, 804003, 902008, 902009};

    //界面类名
    private final Class[] classes = {
            PbVixIndexFragment.class,
            PbPianduIndexFragment.class,
            PbStrategyFragment.class,
            PbStatisticsFragment.class
    };
    /**
     * Cache of child fragments, one slot per tab, filled lazily by getFragments and by the pager's instantiateItem.
     */
    private final Fragment[] mFragmentObj = new Fragment[titles.length];

    private String mCurrentThemeId;

    public PbOptionRequestUtils mRequestUtils;

    /**
     * Index of the last tab chosen by the user or by setInitPage. onResume checks it before
     * refreshing.
     */
    private int mSelectPageIndex = 0;

    private PbHomeMenuDrawer pbHomeMenuDrawer;

    public DrawerLayout mDrawerlayout;
    public FrameLayout mMenuLayout;

    private RelativeLayout headLayout;

    @Override
    public View initView() {
        mView = View.inflate(mActivity, R.layout.pb_fenxi_fragement, null);

        mPageTitle = mView.findViewById(R.id.pb_option_combine_activity_title);
        // The title depends on the PbKitSdkData SDK type, while the back button below depends on
        // the PbSdkData type.
        if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()))
            mPageTitle.setText("期权分析");
        else mPageTitle.setText("分析");

        imaDrawer = mView.findViewById(R.id.pb_fenxi_drawer_ima);

        mDrawerlayout = mView.findViewById(R.id.pb_fenxi_drawer_layout);
        mMenuLayout = mView.findViewById(R.id.pb_fenxi_drawer_frag);
        imaDrawer.setOnClickListener(this);

        mTabLayout = (TabLayout) mView.findViewById(R.id.pb_fenxi_pagerTitle);
        PbMyViewpager mViewPager = (PbMyViewpager) mView.findViewById(R.id.pb_fenxi_viewpager);
        // A limit equal to the tab count keeps all four children alive once created, so the cached
        // instances stay the ones on screen.
        mViewPager.setOffscreenPageLimit(titles.length);

        headLayout = mView.findViewById(R.id.pb_fenxi_fragment_head);

        tv_public_head_left_back = mView.findViewById(R.id.img_public_head_left_back);

        String type = PbSdkData.getInstance().getSdkType();
        // The back button is hidden when there is no SDK type or the type is "2". INVISIBLE keeps
        // its space in the header.
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "2")) {
            tv_public_head_left_back.setVisibility(View.INVISIBLE);
        } else {
            tv_public_head_left_back.setVisibility(View.VISIBLE);
        }
        tv_public_head_left_back.setOnClickListener(this);

        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragments(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super may return a fragment that the child FragmentManager restored, not one
                // from getItem. Caching it here keeps mFragmentObj pointing at the fragment
                // actually shown, so forwarded callbacks reach it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mFragmentObj[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        //关联ViewPage
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The loop finds the index of the selected tab by identity, the same value as
                // tab.getPosition(). The index is saved only when no SDK type is set.
                for (int i = 0;i < mTabLayout.getTabCount();i ++){
                    if (mTabLayout.getTabAt(i) == tab){
                        mSelectPageIndex = i;

                        //记录tab
                        if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType()))
                            PbPreferenceEngine.getInstance().saveInt("com.galrero.preference.application", "fenxitabselected", i); // 选中tab
                    }
                }

                // The new tab's child is told it is visible, and onTabUnselected tells the old one
                // it is hidden. Both calls are direct, without the delayed path.
                refreshCurrentFragment(tab.getPosition(), false, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                refreshCurrentFragment(tab.getPosition(), true, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mCurrentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
        // mPagerId and mBaseHandler are inherited. The handler holds this fragment as its
        // ReferenceHandlerInterface, which routes replies into the onData methods below.
        mPagerId = 804002;

        mBaseHandler = new ReferencePbHandler(this);
        mRequestUtils = PbOptionRequestUtils.createWith(getActivity());

        initDefaulttextColor();

        initDrawerMenu();

        return mView;
    }

    public void setInitPage() {
        // Runs 200 ms later on the current thread's looper, after the pager and tabs are set up. A
        // pending PbGlobal request selects the matching page and is then cleared (isSelect false,
        // select -1), even when no page matched, so it applies once. Otherwise the saved tab is
        // restored if it differs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PbGlobal.getInstance().isSelect) {
                    for (int i = 0 ; i < page.length;i ++){
                        if (page[i].equals(PbGlobal.getInstance().select)){
                            mTabLayout.getTabAt(i).select();
                            mSelectPageIndex = i;
                            break;
                        }
                    }

                    PbGlobal.getInstance().isSelect = false;
                    PbGlobal.getInstance().select = -1;
                }else {
                    if (TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())){
                        // Defaults to tab 0 when nothing has been saved.
                        int index = PbPreferenceEngine.getInstance().getInt("com.galrero.preference.application", "fenxitabselected", 0);
                        if (index != mSelectPageIndex){
                            TabLayout.Tab tab = mTabLayout.getTabAt(index);
                            tab.select();
                        }
                    }
                }
            }
        },200);
    }

    private void initDefaulttextColor() {
        // Colours are looked up by theme key on each call, so onThemeChanged reapplies the current
        // theme by calling this again.
        mPageTitle.setTextColor(getColorById("c_1_4"));
        mPageTitle.setBackgroundColor(getColorById("c_2_1"));

        mTabLayout.setBackgroundColor(getColorById("c_3_1"));
        mTabLayout.setSelectedTabIndicatorColor(getColorById("c_1_1"));
        mTabLayout.setTabTextColors(getColorById("c_1_6"), getColorById("c_1_1"));

        headLayout.setBackgroundColor(getColorById("c_2_1"));
    }

    private int getColorById(String tag) {
        int color = PbThemeManager.getInstance().getColorById(tag);
        return color;
    }

    public void initDrawerMenu() {
        if (this.mMenuLayout != null) {
            // Clearing first makes repeated calls replace the drawer instead of stacking views.
            // getDrawerView also replaces the pbHomeMenuDrawer reference used for theme refreshes.
            this.mMenuLayout.removeAllViews();
            this.mMenuLayout.addView(getDrawerView());
            if (this.mMenuLayout instanceof PbOnThemeChangedListener) {
                ((PbOnThemeChangedListener) this.mMenuLayout).onThemeChanged();
            }
        }
    }

    public View getDrawerView() {
        pbHomeMenuDrawer = new PbHomeMenuDrawer(getActivity(), mDrawerlayout, null);
        return pbHomeMenuDrawer;
    }

    public void openSettingMenu() { // 打开菜单
        if (mDrawerlayout != null) {
            mDrawerlayout.openDrawer(Gravity.END);
        }
    }

    public void closeSettingMenu() {
        if (this.mDrawerlayout != null) {
            this.mDrawerlayout.closeDrawers();
        }
    }

    private Fragment getFragments(int position) {
        // The child is created with its no-argument constructor. If that throws, the trace is
        // printed, the slot stays null and the method returns null.
        if (mFragmentObj[position] == null) {
            try {
                mFragmentObj[position] = (Fragment) classes[position].newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mFragmentObj[position];
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkIfThemeChanged();
        } else {
            // On hide, an open drawer is closed without animation, and the selected child gets the
            // same hidden flag below.
            if (mDrawerlayout != null && mMenuLayout != null) {
                if (mDrawerlayout.isDrawerOpen(mMenuLayout)) {
                    mDrawerlayout.closeDrawer(mMenuLayout, false);
                }
            }
        }

        refreshCurrentFragment(mTabLayout.getSelectedTabPosition(), hidden, false);
    }

    private void checkIfThemeChanged() {
        // Acts only when the theme id differs from the one recorded. It updates the record,
        // notifies the selected child (the others are not notified here), then recolours this
        // fragment and its drawer.
        if (!PbThemeManager.getInstance().getCurrentThemeId().equals(mCurrentThemeId)) {
            mCurrentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
            Fragment fragment = getFragments(mTabLayout.getSelectedTabPosition());
            if (fragment != null) {
                if (fragment instanceof PbOnThemeChangedListener) {
                    ((PbOnThemeChangedListener) fragment).onThemeChanged();
                }
            }

            onThemeChanged();
        }
    }

    private void refreshCurrentFragment(final int position, final boolean isHide, boolean delay) {
        if (delay) {
            // The delayed path goes through PbFrequencyControlUtils with task id 123 and value
            // 500, and only onResume uses it. position and isHide are captured as final for the
            // runnable.
            PbFrequencyControlUtils.getInstance().addTaskAtIntervals(new PbFrequencyControlUtils.MyTask(123, new Runnable() {
                @Override
                public void run() {
                    getFragments(position).onHiddenChanged(isHide);
                }
            }, 500));
        } else
            getFragments(position).onHiddenChanged(isHide);
    }

    @Override
    public void onResume() {
        super.onResume();

        // setInitPage is asynchronous, so the refresh below targets the tab selected now. A later
        // restore goes through onTabSelected and refreshes again.
        setInitPage();

        checkIfThemeChanged();
        // Skips the refresh when the remembered tab's child has not been created yet or this
        // fragment is hidden.
        if (mFragmentObj[mSelectPageIndex] != null && !isHidden()) {
            refreshCurrentFragment(mTabLayout.getSelectedTabPosition(), false, true);
        }

        if (pbHomeMenuDrawer != null) {
            pbHomeMenuDrawer.refreshMenuItemUiTheme();
        }
    }

    @Override
    public void onThemeChanged() {
        initDefaulttextColor();
        if (this.pbHomeMenuDrawer instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener) this.pbHomeMenuDrawer).onThemeChanged();
        }
    }

    @Override
    public void onDataAllReturn(int msgId, int reqId, int errId, long datalen, final int localNo,
                                JSONObject jsonObj) {
        // Replies go only to the selected tab's child, which is created if needed, and only if it
        // implements ReferenceHandlerInterface. Other tabs receive nothing. The three methods
        // below work the same way.
        Fragment fragment = getFragments(mTabLayout.getSelectedTabPosition());
        if (fragment instanceof ReferenceHandlerInterface) {
            ((ReferenceHandlerInterface) fragment).onDataAllReturn(msgId, reqId, errId, datalen, localNo, jsonObj);
        }
    }

    @Override
    public void onDataPush(int msgId, int reqId, int errId, long datalen, final int localNo,
                           JSONObject jsonObj) {
        Fragment fragment = getFragments(mTabLayout.getSelectedTabPosition());
        if (fragment instanceof ReferenceHandlerInterface) {
            ((ReferenceHandlerInterface) fragment).onDataPush(msgId, reqId, errId, datalen, localNo, jsonObj);
        }
    }

    @Override
    public void onDataCurStatus(int msgId, int reqId, int errId, long datalen, final int localNo,
                                JSONObject jsonObj) {
        Fragment fragment = getFragments(mTabLayout.getSelectedTabPosition());
        if (fragment instanceof ReferenceHandlerInterface) {
            ((ReferenceHandlerInterface) fragment).onDataCurStatus(msgId, reqId, errId, datalen, localNo, jsonObj);
        }
    }

    @Override
    public void onOtherMessage(int msgWhat, Bundle data) {
        Fragment fragment = getFragments(mTabLayout.getSelectedTabPosition());
        if (fragment instanceof ReferenceHandlerInterface) {
            ((ReferenceHandlerInterface) fragment).onOtherMessage(msgWhat, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        int id = v.getId();
        // Views are matched by their ids. The back button finishes the whole activity, and the
        // drawer icon opens the menu at the END edge.
        if (id == tv_public_head_left_back.getId()) {
            getActivity().finish();
        } else if (id == imaDrawer.getId()) {
            openSettingMenu();
        }
    }
}

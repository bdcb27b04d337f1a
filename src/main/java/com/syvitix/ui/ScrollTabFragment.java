/*
 * Hosts a scrollable page whose top tab bar switches a ViewPager among child pages described by
 * the NavProType that toolBarViewModel returns for this page's path. onCreateView reads that
 * config, picks the starting nav index, and builds one argument Bundle per entry. initView wires
 * the pager, the custom tab views and the scroll-driven title bar fade, and child fragments are
 * created lazily and cached in fragmentArray. curNavIndex is the shared selection state: tab
 * clicks, life-cycle events from liveDataActivity and onSupportVisible all read or write it, and
 * it is mirrored into toolBarViewModel.curBlackFragment. The title bar and status bar color mix
 * navBarBgColor's RGB with an alpha that follows the scroll offset.
 */
package com.syvitix.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.example.tdxtappmodule.R;
import com.google.android.material.tabs.TabLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.callback.NavBarCallback;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.callback.WebLoadCallback;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxtappmodule.IconModal;
import com.syvitix.tdxtappmodule.MarkerInfo;
import com.syvitix.tdxtappmodule.NavBarItemInfo;
import com.syvitix.tdxtappmodule.NavProType;
import com.syvitix.tdxtappmodule.SelectInfo;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TitleParams;
import com.syvitix.tdxtappmodule.UpdateLifeCycle;
import com.syvitix.tdxtappview.CoordinatorScrollview;
import com.syvitix.tdxtappview.CustomNavView;
import com.syvitix.util.ToolClickUtil;
import com.syvitix.util.UITapManage;
import com.syvitix.util.UpdateViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScrollTabFragment extends BaseFragment {
    /**
     * Config entries, one per tab; initMoreText may append one extra entry at the end, so indexes
     * here match tab and pager positions.
     */
    private List<NavBarItemInfo> navBarInfoList;
    /**
     * Child pages by position, filled on demand by getFragmentByIndex; a null slot means that page
     * has not been created yet.
     */
    BaseFragment[] fragmentArray;
    private Bundle[] fragmentInfoArray;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout navTitle;
    /**
     * Selected tab position; kept in range of navBarInfoList before use and written back to
     * curBlackFragment on every selection.
     */
    private int curNavIndex;

    private int curTitleIndex;
    private int curTabIndex;
    private int statusBarHeight;
    private ImageView ivNavBg;
    private ImageView ivIcon;
    /**
     * Last title alpha from 0 to 1 set by scrolling, reapplied when the tab or background image
     * changes so the bar keeps its faded state.
     */
    private float hisAlpha;
    private boolean webMoveXFlag;
    private View moreShowView;
    private String pageTitle;
    private String pagePath;
    List<String> titleList;
    boolean hideTitle;
    private boolean showCommonNavImage = false;//是否显示统一的背景图与图标
    /**
     * RGB of the nav bar color with no alpha; the alpha byte is added from the scroll position
     * each time it is applied.
     */
    private int navBarBgColor = 0;
    /**
     * Maps each nav id to its tab view callback, so life-cycle updates and theme changes can reach
     * a tab's view by id.
     */
    HashMap<String, NavBarCallback> id2ViewMap = new HashMap<>();

    public static ScrollTabFragment newInstance(Bundle bundle) {
        ScrollTabFragment fragment = new ScrollTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pagePath = getArguments().getString("page_path", "");
            pageTitle = getArguments().getString("title", "");
            hideTitle = getArguments().getBoolean("hideTitle", false);
            // Missing keys read as 0 here, which makes this fragment belong to tab 0, title 0.
            curTabIndex = getArguments().getInt("tab_index");
            curTitleIndex = getArguments().getInt("title_index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scroll_tab, container, false);
        statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        navTitle = view.findViewById(R.id.navTitle);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) navTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;

        ivNavBg = view.findViewById(R.id.ivNavBg);
        ivIcon = view.findViewById(R.id.ivIcon);
        NavProType proTypeJsonBean = toolBarViewModel.getProTypeJsonBean(pagePath);
        tdxLogOut.d("TabLayoutFragment", proTypeJsonBean + "=---=" + pagePath);
        navBarInfoList = proTypeJsonBean.getList();
        webMoveXFlag = proTypeJsonBean.getWebMoveXFlag();
        titleList = new ArrayList<>();
        initMoreText(view, proTypeJsonBean);

        // Sized after initMoreText, so an appended "more" entry also gets a fragment slot and an
        // argument bundle.
        fragmentArray = new BaseFragment[navBarInfoList.size()];
        fragmentInfoArray = new Bundle[navBarInfoList.size()];
        // Restores the saved nav index only when curBlackFragment refers to this fragment's tab
        // and title. The index is clamped into the list: with 3 entries a stored 5 becomes 2 and a
        // stored -1 becomes 0.
        if (curTabIndex == toolBarViewModel.curBlackFragment.getTabIndex()
                && curTitleIndex == toolBarViewModel.curBlackFragment.getTitleIndex()) {
            int navIndex = toolBarViewModel.curBlackFragment.getNavIndex();
            if (navIndex > navBarInfoList.size() - 1) {
                navIndex = navBarInfoList.size() - 1;
            }
            curNavIndex = navIndex < 0 ? 0 : navIndex;
        }
        for (int i = 0; i < navBarInfoList.size(); i++) {
            NavBarItemInfo navBarItemInfo = navBarInfoList.get(i);
            // An entry whose nav id equals the selected nav id overrides the restored index; if
            // several match, the last one wins.
            if (TextUtils.equals(navBarItemInfo.getNavId(), toolBarViewModel.getNavIdSelected())) {
                curNavIndex = i;
            }
            titleList.add(navBarItemInfo.getText());
            fragmentInfoArray[i] = initFragmentArgs(navBarItemInfo.getPagePath(), i, navBarItemInfo.getPullMode());
        }
        // initUpdateToolBar and initView both index navBarInfoList with curNavIndex, so the index
        // must be settled by the loop above first.
        initUpdateToolBar(navTitle);
        initView(view, navTitle, proTypeJsonBean);
        updateStatus();
        // Repeats a changeRlTitle call that was deferred earlier because toolBarViewModel was
        // still null.
        if (initRlTitle) {
            changeRlTitle();
        }
        return view;
    }

    private void updateStatus() {
        // Observes with this fragment as the lifecycle owner, so updates arrive only while the
        // fragment is active and stop when it is destroyed.
        toolBarViewModel.liveDataActivity.observe(this, new Observer<UpdateLifeCycle>() {
            @Override
            public void onChanged(UpdateLifeCycle updateLifeCycle) {
                int lifeCycle = updateLifeCycle.getLifeCycle();
                // For life-cycle value 7 the params name a nav id as type; only that tab's title
                // is replaced, and empty text is ignored.
                if (lifeCycle == 7) {
                    TitleParams titleParams = parseTitleJson(updateLifeCycle.getParams());
                    if (titleParams != null && id2ViewMap.containsKey(titleParams.getType())) {
                        if (!TextUtils.isEmpty(titleParams.getText())) {
                            id2ViewMap.get(titleParams.getType()).updateTitleText(titleParams.getText());
                        }
                    }
                }
                //判断并处理 fragment change
                if (curTabIndex == toolBarViewModel.curBlackFragment.getTabIndex()
                        && curTitleIndex == toolBarViewModel.curBlackFragment.getTitleIndex()) {
                    // Value 8 moves the selection to the stored nav index, but skips an index past
                    // the end of the list, which tabAt would not find. Value 9 writes the current
                    // index back instead.
                    if (lifeCycle == 8) {
                        if (toolBarViewModel.curBlackFragment.getNavIndex() > navBarInfoList.size() - 1) {
                            return;
                        }
                        tdxLogOut.d("TabLayoutFragment", "curTitleIndex:" + curTitleIndex + "=" + curNavIndex);
                        curNavIndex = toolBarViewModel.curBlackFragment.getNavIndex();
                        tabLayout.selectTab(tabLayout.getTabAt(curNavIndex));
                    } else if (lifeCycle == 9) {
                        toolBarViewModel.curBlackFragment.setNavIndex(curNavIndex);
                    }
                }
            }
        });
    }


    @Override
    protected void changeRlTitle() {
        if (toolBarViewModel == null) {
            initRlTitle = true;
            return;
        }
        toolBarViewModel.setTitleView(navTitle);
        if (hideTitle) {
            navTitle.setTag(R.id.tag_rl_title, null);
        }
    }

    /**
     * Shows and sizes the title bar only when it is not hidden. The toolbar config comes from the
     * selected nav entry, falling back to the tab entry's toolbar when the nav entry has none.
     */
    private void initUpdateToolBar(RelativeLayout rlTitle) {
        if (!hideTitle) {
            rlTitle.getLayoutParams().height = sizeSet.height;
            rlTitle.setBackgroundColor(colorSet.backColor);
            rlTitle.setVisibility(View.VISIBLE);
            toolBarViewModel.setTitleView(navTitle);
        }
        TabBarItemInfo tabBarItemInfo = toolBarViewModel.getTabBarItemInfoList().get(curTabIndex);
        NavBarItemInfo navBarItemInfo = navBarInfoList.get(curNavIndex);
        String toolbar = TextUtils.isEmpty(navBarItemInfo.getToolBar()) ? tabBarItemInfo.getToolBar() : navBarItemInfo.getToolBar();
        updateToolbar(rlTitle, toolbar, pageTitle);
    }

    private void initView(View view, RelativeLayout rlTitle, NavProType navProType) {
        // A non-empty page-level icon modal makes one background and icon apply to every tab, so
        // tab changes stop swapping images.
        String iconModal = navProType.getIconModal();
        if (!TextUtils.isEmpty(iconModal)) {
            showCommonNavImage = true;
        }
        String tabMode = navProType.getTabMode();
        NavBarItemInfo navBarItemInfo = navBarInfoList.get(curNavIndex);
        String toolbar = navBarItemInfo.getToolBar();
        // Publishes the initial selection so listeners learn which toolbar, tab, title and nav
        // index are active before any click.
        toolBarViewModel.setLiveData(new SelectInfo(toolbar, curTabIndex, curTitleIndex, curNavIndex));
        tabLayout = view.findViewById(R.id.tabLayout);
        View viewDivider = view.findViewById(R.id.viewDivider);
        viewDivider.setBackgroundColor(colorSet.underlineColor2);

        tabLayout.getLayoutParams().height = sizeSet.navBarheight;
        updateImageBg(showCommonNavImage ? iconModal : navBarItemInfo.getIconModal());
        // Starts the title fully transparent, matching the unscrolled position.
        setTitleAlpha(0);

        // Tab mode "1" gives fixed tabs and "2" gives auto mode; any other value keeps the
        // layout's default mode.
        if (TextUtils.equals(tabMode, "1")) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        if (TextUtils.equals(tabMode, "2")) {
            tabLayout.setTabMode(TabLayout.MODE_AUTO);
        }
        viewPager = view.findViewById(R.id.viewPager);
        CoordinatorScrollview coordinatorScrollView = view.findViewById(R.id.coordinatorScrollView);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED. Pages
        // come from the fragmentArray cache, so the same instance serves a position every time.
        viewPager.setAdapter(
                new FragmentPagerAdapter(getChildFragmentManager(),
                        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @Override
                    public Fragment getItem(int position) {
                        return getFragmentByIndex(position);
                    }

                    @Override
                    public int getCount() {
                        return navBarInfoList.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return navBarInfoList.get(position).getText();
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // pages are kept alive, nothing is destroyed
                    }
                }
        );
        // autoRefresh is false, so the tabs are not rebuilt from the adapter later and the custom
        // views set below stay in place.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < navBarInfoList.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            NavBarItemInfo navBarItemInfo1 = navBarInfoList.get(i);
            // Each tab gets its own callback view; when none is returned the tab keeps its default
            // look and has no id2ViewMap entry.
            NavBarCallback view1 = UITapManage.getInstance().getNavBarCallback(getContext());
            if (view1 != null) {
                ((NormalCallBack) view1).initColorMap(toolBarViewModel.colorMap);
                id2ViewMap.put(navBarItemInfo1.getNavId(), view1);
                View showView = view1.getShowView();
                showView.setTag(view1);
                tab.setCustomView(showView);
                view1.onInfoCallback(navBarItemInfo1, null);
                // Only tab 0 starts in the selected look, matching the tab that setupWithViewPager
                // selects first; the listener corrects this once the real selection is applied.
                view1.onTabSelect(i == 0);
                MarkerInfo markerInfo = navBarItemInfo1.getMarker();
                UpdateViewUtil.getInstance().setMarkerToView(getContext(), showView,
                        markerInfo, navBarItemInfo1.getNavId(),sizeSet.markerMarginTop,sizeSet.markerMarginLeft);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((NavBarCallback) tab.getCustomView().getTag()).onTabSelect(true);
                int position = tab.getPosition();
                curNavIndex = position;
                toolBarViewModel.curBlackFragment.setNavIndex(position);
                toolBarViewModel.setActivityStatus(9);
                if (moreShowView != null) {
                    // The "more" control is hidden while its own page, the last entry, is
                    // selected.
                    moreShowView.setVisibility(position == navBarInfoList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                }
                if(navBarInfoList.size()>position) {
                    NavBarItemInfo navBarItemInfo = navBarInfoList.get(position);
                    String toolbarTag = navBarItemInfo.getToolBar();
                    // With the title hidden there is no bar to update here, so the selection is
                    // published through live data instead.
                    if(!hideTitle) {
                        updateToolbar(rlTitle, toolbarTag, pageTitle);
                    }else{
                        toolBarViewModel.setLiveData(new SelectInfo(toolbarTag, curTabIndex, curTitleIndex, position));
                    }
                }
                setTitleAlpha(hisAlpha);
                // With a shared icon modal the background never changes per tab.
                if (showCommonNavImage) return;
                updateImageBg(navBarInfoList.get(position).getIconModal());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((NavBarCallback) tab.getCustomView().getTag()).onTabSelect(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Applies the chosen start index through the listener above. If it is already the selected
        // tab, TabLayout reports a reselection, which does nothing, so the state set earlier
        // stays.
        tabLayout.selectTab(tabLayout.getTabAt(curNavIndex));
        tabLayout.setBackgroundColor(colorSet.navBackColor);

        // A single page needs no tab bar; zero heights also keep the pager height calculation from
        // subtracting them.
        if (navBarInfoList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            tabLayout.getLayoutParams().height = 0;
            viewDivider.getLayoutParams().height = 0;
        }
        // Posted so the heights are read after layout, when they are no longer zero.
        coordinatorScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Fill what is left of the scroll container below the title bar, divider, tabs and
                // status bar.
                viewPager.getLayoutParams().height = coordinatorScrollView.getHeight() - navTitle.getHeight() - viewDivider.getHeight() - tabLayout.getHeight() - statusBarHeight ;
                // The scroll limit is how far the background image extends below the title and
                // status bar. For example, an image 600 px high with a 150 px title and 60 px
                // status bar gives 390; a negative result becomes 0.
                int Y = ivNavBg.getHeight() - navTitle.getHeight() - statusBarHeight;
                coordinatorScrollView.setMaxScrollY(Y > 0 ? Y : 0);
            }
        });
        coordinatorScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Maps scroll progress to an alpha byte: with a limit of 390 and scrollY 195 this
                // gives 127, and anything past the limit is held at 255.
                int alpha1 = (int) (255 * scrollY / (coordinatorScrollView.getMaxScrollY() * 1f));
                if (alpha1 > 255) {
                    alpha1 = 255;
                }
                // Puts the alpha in the top byte over navBarBgColor's RGB, so the bar and status
                // bar fade in together as the page scrolls.
                int barColor = alpha1 << 24 | (navBarBgColor & 0xFFFFFF);
                navTitle.setBackgroundColor(barColor);
                hisAlpha = alpha1 / 255f;
                setTitleAlpha(hisAlpha);
                if (Build.VERSION.SDK_INT >= 21) {
                    getActivity().getWindow().setStatusBarColor(barColor);
                }
            }
        });
    }


    /**
     * Without a morePage or its text, nothing is added and moreShowView stays null, which the tab
     * listener checks.
     */
    private void initMoreText(View view, NavProType proTypeJsonBean) {
        RelativeLayout rlTitle = view.findViewById(R.id.rlTitle);

        NavProType.MorePage morePage = proTypeJsonBean.getMorePage();
        if (morePage == null)
            return;
        String text = morePage.getText();
        if (!TextUtils.isEmpty(text)) {
            // The appended entry carries only text and page path, and it becomes the last tab.
            NavBarItemInfo navBarItemInfo = new NavBarItemInfo();
            navBarItemInfo.setText(text);
            navBarItemInfo.setPagePath(morePage.getPagePath());
            navBarInfoList.add(navBarItemInfo);
            titleList.add(text);
            // The control is one fifth of the screen width, for example 216 px on a 1080 px
            // screen, pinned to the right of the tab row.
            int width = getResources().getDisplayMetrics().widthPixels / 5;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, sizeSet.navBarheight);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            CustomNavView moreView = new CustomNavView(getContext());
            moreView.initColorMap(toolBarViewModel.colorMap);
            moreShowView = moreView.getShowView();
            moreShowView.setBackgroundColor(colorSet.navBackColor);
            rlTitle.addView(moreShowView, params);
            moreView.onInfoCallback(null, proTypeJsonBean.getMorePage());

            moreShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking it selects the appended last tab.
                    tabLayout.selectTab(tabLayout.getTabAt(navBarInfoList.size() - 1));
                    Toast.makeText(getContext(), "more", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Child pages always hide their own title and inherit this fragment's tab and title indexes;
     * only nav index, path and pull mode vary per page.
     */
    private Bundle initFragmentArgs(String path, int navIndex, String pullMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("hideTitle", true);
        bundle.putInt("tab_index", curTabIndex);
        bundle.putInt("title_index", curTitleIndex);
        bundle.putInt("nav_index", navIndex);
        bundle.putString("page_path", path);
        bundle.putString("pullMode", pullMode);
        bundle.putBoolean("webMoveX", webMoveXFlag);
        return bundle;
    }

    @Override
    protected void onThemeChange() {
        super.onThemeChange();
        colorSet.loadXtSet();
        tabLayout.setBackgroundColor(colorSet.navBackColor);
        for (NavBarItemInfo navBarItemInfo : navBarInfoList) {
            NavBarCallback callback = id2ViewMap.get(navBarItemInfo.getNavId());
            if (callback instanceof NormalCallBack)
                ((NormalCallBack) callback).resetColor();
        }
        if (!hideTitle)
            navTitle.setBackgroundColor(colorSet.backColor);
        for (BaseFragment baseFragment : fragmentArray) {
            if (baseFragment != null)
                baseFragment.onThemeChange();
        }
    }

    private void updateImageBg(String navBarItemInfo) {
        // The config value is split on dots and the second segment is the icon modal key: "x.y"
        // looks up "y".
        if (TextUtils.isEmpty(navBarItemInfo)) return;
        String[] split = navBarItemInfo.split("\\.");
        IconModal iconModal = toolBarViewModel.getIconModal(split[1]);
        if (iconModal == null) return;
        String iconNameByPath = UITapManage.getInstance().getIconNameByPath(iconModal.getBackgroundIconPath());
        ivNavBg.setBackground(tdxAppFuncs.getInstance().GetResDrawable(iconNameByPath));
        String icon = UITapManage.getInstance().getIconNameByPath(iconModal.getIcon());
        ivIcon.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(icon));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        int rightOffset = tdxAppFuncs.getInstance().GetValueByVRate(iconModal.getRightOffset());
        // The icon's top margin adds the scaled top offset to the title bar height and status bar
        // height, placing it below the bar.
        layoutParams.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(iconModal.getTopOffset()) + sizeSet.height + statusBarHeight, rightOffset, 0);
        ivIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click first tries the jump-page handler; only if that does not handle
                        // it and a response name exists is a JavaScript function of that name
                        // called on the current view, when that view loads web content.
                        if (ToolClickUtil.getInstance().handleJumpPageToolClick(iconModal.getType(),
                                iconModal.getRunTag(), iconModal.getRunParam())) {
                            return;
                        }
                        if (TextUtils.isEmpty(iconModal.getResponse()))
                            return;
                        if (toolBarViewModel.getCurUIViewBase() instanceof WebLoadCallback) {
                            ((WebLoadCallback) toolBarViewModel.getCurUIViewBase()).loadUrl("javascript:" + iconModal.getResponse() + "()");
                        }
                    }
                });
        if (TextUtils.isEmpty(iconModal.getColor()))
            return;
        try {
            JSONObject colorJson = new JSONObject(iconModal.getColor());
            // The color JSON is keyed by the current skin flag, so each skin can have its own nav
            // color.
            navBarBgColor = Color.parseColor(colorJson.optString(tdxAppFuncs.getInstance().GetSkinFlag()));//记录不包含alpha的颜色值
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The current scroll alpha is reapplied to the new color, so a tab change does not reset
        // the bar's fade. For example, hisAlpha 0.5 gives an alpha byte of 127.
        int barColor = (int) (hisAlpha * 255) << 24 | (navBarBgColor & 0xFFFFFF);
        navTitle.setBackgroundColor(barColor);
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(barColor);
        }
    }

    public void setTitleAlpha(float alpha) {
        // tvTitle may not exist yet; then the call does nothing and the alpha is applied on the
        // next scroll or tab change.
        if (tvTitle == null) return;
        tvTitle.setAlpha(alpha);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Brings the tab bar back in line with curNavIndex, which life-cycle events can change
        // while the fragment is hidden.
        if (curNavIndex != tabLayout.getSelectedTabPosition()) {
            tabLayout.selectTab(tabLayout.getTabAt(curNavIndex));
        }
    }

    /**
     * Creates a page once from its prepared bundle and caches it, so later adapter calls and theme
     * changes reuse the same instance.
     */
    private BaseFragment getFragmentByIndex(int tabIndex) {
        if (fragmentArray != null && fragmentArray[tabIndex] != null) {
            return fragmentArray[tabIndex];
        }
        fragmentArray[tabIndex] = toolBarViewModel.createFragment(2, fragmentInfoArray[tabIndex]);
        return fragmentArray[tabIndex];
    }

}

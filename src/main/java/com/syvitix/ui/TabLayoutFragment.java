/*
 * Shows a row of navigation tabs above a ViewPager of child pages for one tab and title slot,
 * built from the NavProType config found by this fragment's page path. onCreate reads the slot
 * indices and title flags from the arguments, and onCreateView builds the tab list, the child
 * argument bundles, the title bar and the pager, in that order. The current nav index lives in
 * curNavIndex and is mirrored to toolBarViewModel.curBlackFragment, so other screens can read or
 * set it. Child pages are created lazily and cached per position, and theme changes are pushed to
 * every page created so far.
 */
package com.syvitix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.example.tdxtappmodule.R;
import com.google.android.material.tabs.TabLayout;
import com.syvitix.callback.NavBarCallback;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxtappmodule.MarkerInfo;
import com.syvitix.tdxtappmodule.NavBarItemInfo;
import com.syvitix.tdxtappmodule.NavProType;
import com.syvitix.tdxtappmodule.SelectInfo;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TitleParams;
import com.syvitix.tdxtappmodule.UpdateLifeCycle;
import com.syvitix.tdxtappview.CustomNavView;
import com.syvitix.util.UITapManage;
import com.syvitix.util.UpdateViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabLayoutFragment extends BaseFragment{
    private View moreShowView;
    private List<NavBarItemInfo> navBarInfoList;
    /**
     * Maps each nav item's navId to the callback that renders its tab, so title updates and theme
     * resets can reach a tab by id.
     */
    HashMap<String, NavBarCallback> id2ViewMap = new HashMap<>();
    List<String> titleList;
    private ViewPager viewPager;
    private String pagePath;
    /**
     * Indices of this slot, which has its own slot, and which nav tab is currently selected; the
     * first two come from the arguments and the last changes with every tab selection.
     */
    private int curTabIndex;
    private int curNavIndex;
    private int curTitleIndex;
    private boolean webMoveXFlag;
    private String pageTitle;
    boolean hideTitle;
    private TabLayout tabLayout;
    /**
     * Cache of child pages, one slot per nav item, filled on demand by getFragmentByIndex; null
     * slots have not been created yet.
     */
    BaseFragment[] fragmentArray;
    /**
     * Argument bundles for each child page, built up front in onCreateView so the pager can create
     * a page at any position later.
     */
    private Bundle[] fragmentInfoArray;
    private RelativeLayout navTitle;

    public TabLayoutFragment() {
        // Required empty public constructor
    }

    public static TabLayoutFragment newInstance(Bundle  bundle) {
        TabLayoutFragment fragment = new TabLayoutFragment();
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
            // Missing indices default to 0, which is then compared against curBlackFragment to
            // decide whether this fragment restores the saved nav index.
            curTabIndex = getArguments().getInt("tab_index");
            curTitleIndex = getArguments().getInt("title_index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        navTitle = view.findViewById(R.id.navTitle);
        NavProType proType = toolBarViewModel.getProTypeJsonBean(pagePath);
        tdxLogOut.d("TabLayoutFragment", proType +"=---="+pagePath);
        navBarInfoList = proType.getList();
        webMoveXFlag = proType.getWebMoveXFlag();
        titleList = new ArrayList<>();
        // Must run before the arrays are sized, because it may append the extra "more" item to
        // navBarInfoList.
        initMoreText(view, proType);
        fragmentArray = new BaseFragment[navBarInfoList.size()];
        fragmentInfoArray = new Bundle[navBarInfoList.size()];
        // Restores the saved nav index only when curBlackFragment points at this same tab and
        // title slot, clamped to the list; for example 5 with three items becomes 2, and -1
        // becomes 0.
        if (curTabIndex == toolBarViewModel.curBlackFragment.getTabIndex() && curTitleIndex == toolBarViewModel.curBlackFragment.getTitleIndex()){
            int mId = toolBarViewModel.curBlackFragment.getNavIndex();
            if(mId > navBarInfoList.size() -1){
                mId = navBarInfoList.size() -1;
            }
            curNavIndex = mId < 0 ? 0 :mId;
        }
        for (int i = 0; i < navBarInfoList.size(); i++) {
            NavBarItemInfo navBarItemInfo = navBarInfoList.get(i);
            // A nav id selected in the view model overrides the restored index; if several items
            // match, the last one wins.
            if (TextUtils.equals(navBarItemInfo.getNavId(), toolBarViewModel.getNavIdSelected())){
                curNavIndex = i;
            }
            titleList.add(navBarItemInfo.getText());
            fragmentInfoArray[i] = initFragmentArgs(navBarItemInfo.getPagePath(), i, navBarItemInfo.getPullMode());
        }
        initUpdateToolBar(navTitle);
        initView(view, navTitle, proType.getTabMode());
        updateStatus();
        // changeRlTitle may have run before the view existed and set initRlTitle, so it is applied
        // now that navTitle is bound.
        if(initRlTitle){
            changeRlTitle();
        }
        return view;
    }

    private void updateStatus() {
        // The observer is tied to this fragment's lifecycle, so it stops receiving once the
        // fragment is destroyed.
        toolBarViewModel.liveDataActivity.observe(TabLayoutFragment.this, new Observer<UpdateLifeCycle>() {
            @Override
            public void onChanged(UpdateLifeCycle liveDataActivity) {
                int lifeCycle = liveDataActivity.getLifeCycle();
                // Status 7 carries title params; the text goes to the tab whose navId equals the
                // params' type, and empty text is ignored.
                if (lifeCycle == 7){
                    TitleParams titleParams = parseTitleJson(liveDataActivity.getParams());
                    if (titleParams != null && id2ViewMap.containsKey(titleParams.getType()) && !TextUtils.isEmpty(titleParams.getText())){
                        id2ViewMap.get(titleParams.getType()).updateTitleText(titleParams.getText());
                    }
                }
                // Statuses 8 and 9 only apply when curBlackFragment names this fragment's tab and
                // title slot.
                if (curTabIndex == toolBarViewModel.curBlackFragment.getTabIndex() && curTitleIndex == toolBarViewModel.curBlackFragment.getTitleIndex()){
                    if (lifeCycle == 8){
                        // A stored nav index past the last tab is ignored, leaving the current
                        // selection unchanged.
                        if (toolBarViewModel.curBlackFragment.getNavIndex() > navBarInfoList.size()-1){
                            return;
                        }
                        tdxLogOut.d("TabLayoutFragment","curTitleIndex:"+curTitleIndex+"="+curNavIndex);
                        curNavIndex = toolBarViewModel.curBlackFragment.getNavIndex();
                        tabLayout.selectTab(tabLayout.getTabAt(curNavIndex));
                    }else if(lifeCycle == 9){
                        // Status 9 writes this fragment's current nav index back into
                        // curBlackFragment.
                        toolBarViewModel.curBlackFragment.setNavIndex(curNavIndex);
                    }
                }
            }
        });
    }
    @Override
    protected void changeRlTitle(){
        // Without a view model the title change is deferred by setting initRlTitle, and
        // onCreateView calls this again.
        if(toolBarViewModel == null){
            initRlTitle = true;
            return;
        }
        toolBarViewModel.setTitleView(navTitle);
        if(hideTitle){
            navTitle.setTag(R.id.tag_rl_title, null);
        }
    }


    private void initUpdateToolBar(RelativeLayout rlTitle) {
        if (!hideTitle) {
            rlTitle.getLayoutParams().height = sizeSet.height;
            rlTitle.setBackgroundColor(colorSet.backColor);
            rlTitle.setVisibility(View.VISIBLE);
            toolBarViewModel.setTitleView(navTitle);
        }
        // The nav item's own toolbar wins; when it is empty, the toolbar of the enclosing tab bar
        // item is used.
        TabBarItemInfo tabBarItemInfo = (TabBarItemInfo) toolBarViewModel.getTabBarItemInfoList().get(curTabIndex);
        NavBarItemInfo navBarItemInfo = navBarInfoList.get(curNavIndex);
        String toolBar = TextUtils.isEmpty(navBarItemInfo.getToolBar()) ? tabBarItemInfo.getToolBar() : navBarItemInfo.getToolBar();
        updateToolbar(rlTitle, toolBar, pageTitle);
    }

    private void initView(View layout, RelativeLayout rlTitle, String tabMode){
        String toolBar = navBarInfoList.get(curNavIndex).getToolBar();
        // Publishes the starting selection before the tabs are built, so observers know the
        // toolbar for curNavIndex.
        toolBarViewModel.setLiveData(new SelectInfo(toolBar, curTabIndex, curTitleIndex, curNavIndex));
        tabLayout = layout.findViewById(R.id.tabLayout);
        layout.findViewById(R.id.viewDivider).setBackgroundColor(colorSet.underlineColor2);
        tabLayout.getLayoutParams().height = sizeSet.navBarheight;
        // "1" gives fixed tabs and "2" auto mode; any other value keeps the layout's own tab mode.
        if (TextUtils.equals(tabMode, "1")){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        if (TextUtils.equals(tabMode, "2")){
            tabLayout.setTabMode(TabLayout.MODE_AUTO);
        }
        viewPager = layout.findViewById(R.id.viewPager);
        // Only the visible page reaches the resumed state, and the empty destroyItem keeps pages
        // attached when they scroll out of range.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        // Creates one tab per adapter page, titled from getPageTitle, and does not rebuild the
        // tabs when the adapter changes.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < navBarInfoList.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            NavBarItemInfo navBarItemInfo = navBarInfoList.get(i);
            // A new callback is fetched for each tab; when none is returned, the tab keeps the
            // default title text and gets no entry in id2ViewMap.
            NavBarCallback navBarCallback = UITapManage.getInstance().getNavBarCallback(getContext());
            if (navBarCallback != null){
                ((NormalCallBack)navBarCallback).initColorMap(toolBarViewModel.colorMap);
                id2ViewMap.put(navBarItemInfo.getNavId(), navBarCallback);
                View showView = navBarCallback.getShowView();
                // The tag links the custom view back to its callback, which the selection listener
                // below reads.
                showView.setTag(navBarCallback);
                tabAt.setCustomView(showView);
                navBarCallback.onInfoCallback(navBarItemInfo, null);
                // At first only tab 0 is drawn as selected; the selectTab call at the end moves
                // the highlight to curNavIndex.
                navBarCallback.onTabSelect(i == 0);
                MarkerInfo markerInfo = navBarItemInfo.getMarker();
                UpdateViewUtil.getInstance().setMarkerToView(getContext(), showView, markerInfo, navBarItemInfo.getNavId(), sizeSet.markerMarginTop, sizeSet.markerMarginLeft);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Assumes every tab has a custom view carrying a callback tag.
                NavBarCallback callback = (NavBarCallback) tab.getCustomView().getTag();
                callback.onTabSelect(true);
                int position = tab.getPosition();
                curNavIndex = position;
                toolBarViewModel.curBlackFragment.setNavIndex(position);
                toolBarViewModel.setActivityStatus(9);
                if (moreShowView != null) {
                    // The "more" button hides while the last tab, which is the "more" page, is
                    // selected.
                    moreShowView.setVisibility(position == titleList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                }
                if (navBarInfoList.size() > position) {
                    String toolBar = navBarInfoList.get(position).getToolBar();
                    // With the title shown, the toolbar is redrawn here; otherwise the selection
                    // is published through the view model.
                    if (!hideTitle) {
                        updateToolbar(rlTitle, toolBar, pageTitle);
                    } else {
                        toolBarViewModel.setLiveData(new SelectInfo(toolBar, curTabIndex, curTitleIndex, position));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                NavBarCallback callback = (NavBarCallback) tab.getCustomView().getTag();
                callback.onTabSelect(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after the listener is added so a non-zero curNavIndex triggers onTabSelected; for
        // index 0 the tab is already selected, so only the ignored reselect fires.
        tabLayout.selectTab(tabLayout.getTabAt(curNavIndex));
        tabLayout.setBackgroundColor(colorSet.navBackColor);
    }
    /**
     * Adds the config's "more" page as an extra last nav item and puts a button for it at the
     * right of rlTitle; nothing is added when there is no more page or its text is empty.
     */
    private void initMoreText(View view, NavProType proBean) {
        RelativeLayout rlTitle = view.findViewById(R.id.rlTitle);
        NavProType.MorePage morePage = proBean.getMorePage();
        if (morePage == null){
            return;
        }
        String text = morePage.getText();
        if (!TextUtils.isEmpty(text)) {
            NavBarItemInfo navBarItemInfo = new NavBarItemInfo();
            navBarItemInfo.setText(text);
            navBarItemInfo.setPagePath(morePage.getPagePath());
            navBarInfoList.add(navBarItemInfo);
            // The button is a fifth of the screen width, for example 216 px on a 1080 px wide
            // display.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 5, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            CustomNavView callback = new CustomNavView(getContext());
            callback.initColorMap(toolBarViewModel.colorMap);
            moreShowView = callback.getShowView();
            moreShowView.setBackgroundColor(colorSet.navBackColor);
            rlTitle.addView(moreShowView, params);
            callback.onInfoCallback(null, proBean.getMorePage());
            moreShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "more" item is always the last entry, so clicking the button selects the
                    // last tab.
                    tabLayout.selectTab(tabLayout.getTabAt(navBarInfoList.size() - 1));
                    Toast.makeText(getContext(), "more", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Each child page shares this fragment's tab and title indices and gets its own nav index,
     * page path, pull mode and the shared webMoveX flag.
     */
    private Bundle initFragmentArgs(String pagePath, int navIndex, String pullMode) {
        Bundle bundle = new Bundle();
        //hideTitle为true的话  会隐藏navbar 和 toolbar
        bundle.putBoolean("hideTitle", true);
        bundle.putInt("tab_index", curTabIndex);
        bundle.putInt("title_index", curTitleIndex);
        bundle.putInt("nav_index", navIndex);
        bundle.putString("page_path", pagePath);
        bundle.putString("pullMode", pullMode);
        bundle.putBoolean("webMoveX", webMoveXFlag);
        return bundle;
    }

    @Override
    protected void onThemeChange(){
        super.onThemeChange();
        // Colors are reloaded before use so the tab bar, the tab callbacks and the title bar all
        // pick up the new theme.
        colorSet.loadXtSet();
        tabLayout.setBackgroundColor(colorSet.navBackColor);
        for (NavBarItemInfo navBarItemInfo : navBarInfoList) {
            NavBarCallback navBarCallback = id2ViewMap.get(navBarItemInfo.getNavId());
            // Only NormalCallBack tabs can reset their colors; other callbacks and items without
            // one are skipped.
            if (navBarCallback instanceof NormalCallBack){
                ((NormalCallBack) navBarCallback).resetColor();
            }
        }
        if(!hideTitle){
            navTitle.setBackgroundColor(colorSet.backColor);
        }
        // Only pages created so far receive the theme change; the rest read the current theme when
        // they are first created.
        for (BaseFragment fragment : fragmentArray) {
            if (fragment != null){
                fragment.onThemeChange();
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Re-applies curNavIndex when the tab bar no longer matches it, which can happen after
        // status 8 changes it while the fragment is hidden.
        if (curNavIndex != tabLayout.getSelectedTabPosition()){
            tabLayout.selectTab(tabLayout.getTabAt(curNavIndex));
        }
    }

    private BaseFragment getFragmentByIndex(int position){
        // Returns the cached page when one exists, so each position creates its child fragment at
        // most once.
        if (fragmentArray != null && fragmentArray[position] != null){
            return fragmentArray[position];
        }
        fragmentArray[position]  = toolBarViewModel.createFragment(2, fragmentInfoArray[position]);
        return fragmentArray[position];
    }
}

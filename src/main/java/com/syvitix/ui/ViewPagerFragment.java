/*
 * Shows one bottom-tab page as a row of title tabs over a ViewPager, with one child fragment per
 * title entry. onCreate reads the tab index, page title and title-bar flag from the arguments.
 * onCreateView first runs initData, which builds parallel per-title lists from the shared
 * toolBarViewModel: a toolbar type, a fragment type and an argument bundle for each entry. It then
 * draws the toolbar for the current title, wires pager and tabs in initView, and subscribes to
 * view-model LiveData in updateStatus. The view model's curBlackFragment carries the title index
 * across screens, and activity statuses 7, 8 and 9 coordinate title text, restore and save.
 */
package com.syvitix.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.example.tdxtappmodule.R;
import com.google.android.material.tabs.TabLayout;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.callback.TitleBarCallback;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxtappmodule.MarkerInfo;
import com.syvitix.tdxtappmodule.SelectInfo;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TapParams;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;
import com.syvitix.tdxtappmodule.TitleParams;
import com.syvitix.tdxtappmodule.UpdateLifeCycle;
import com.syvitix.util.UITapManage;
import com.syvitix.util.UpdateViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPagerFragment extends BaseFragment {
/**
 * Holds one toolbar type per title entry, in the same order as titleBarItemInfoList. initData
 * clears and refills it, and it is always read at curTitleIndex.
 */
List<String> listToolBar = new ArrayList<>();//每个页面的标题栏类型
/**
 * Maps each title id to the callback that renders its tab. initView fills it; status-7 text
 * updates and theme resets look callbacks up in it.
 */
HashMap<String,TitleBarCallback> id2ViewMap=new HashMap<>();
    /**
     * Stays -1 when the arguments carry no "tab_index"; initData then builds nothing.
     */
    private int curTabIndex; // 当前tab index
    /**
     * Set from curBlackFragment, then from a matching selected title id in initData, and later by
     * tab selection.
     */
    private int curTitleIndex; // 当前 title index
    private String pageTitle;
    private ViewPager viewPager;
    private TabLayout tabLayout ;
    private RelativeLayout rlTitle;
    private List<TitleBarItemInfo> titleBarItemInfoList;
    /**
     * Lazy cache of child fragments by title position; entries stay null until the pager first
     * asks for that page.
     */
    BaseFragment[] fragmentArray;

    /**
     * Holds 1 for entries whose path contains "navBar" and 2 for all others; passed with the
     * matching bundle to createFragment.
     */
    private int[] fragmentTypeArray;
    private Bundle[] fragmentInfoArray;
    //记录当前的标题
    private String curToolbarType;

    /**
     * The bundle supplies "tab_index", "title" and "titleBar", which onCreate reads.
     */
    public static ViewPagerFragment newInstance(Bundle bundle) {
        ViewPagerFragment fragment = new ViewPagerFragment();
        fragment.setArguments(bundle);//传递参数
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to -1, an empty title and no title bar.
            curTabIndex = getArguments().getInt("tab_index", -1);//说明这是来自哪个tab
            pageTitle = getArguments().getString("title", "");
            isTitleBar = getArguments().getBoolean("titleBar", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the view code below, because it fills listToolBar and
        // titleBarItemInfoList, which they index.
        initData();
        View rootView = inflater.inflate(R.layout.fragment_view_pager, container, false);

        //初始化视图控件和标题栏等工作
        FrameLayout layout =(FrameLayout) rootView.findViewById(R.id.flTitle);
        // The title container takes its height from the shared sizeSet rather than from the layout
        // file.
        layout.getLayoutParams().height=sizeSet.height;
        rlTitle = (RelativeLayout) rootView.findViewById(R.id.rlTitle);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(colorSet.backColor);
        //去掉tab的点击水波纹效果
        tabLayout.setTabRippleColorResource(R.color.colorTransparent);

        // For example, with curTitleIndex 2 this is the third entry's toolbar, or the tab's own
        // toolbar when that entry had none.
        String  toolBar2 = listToolBar.get(curTitleIndex);
              curToolbarType=toolBar2;
        updateToolbar(rlTitle,toolBar2,pageTitle);
        toolBarViewModel.setTitleView(rlTitle);
        initView();
        updateStatus();
        // initRlTitle is set when changeRlTitle ran before the view model existed, so registration
        // is repeated once the title view exists.
        if (initRlTitle) {
            changeRlTitle();
        }
        return rootView;
    }

    @Override
    protected void changeRlTitle() {
        if (toolBarViewModel == null) {
            initRlTitle = true;
            return;
        }
        toolBarViewModel.setTitleView(rlTitle);
    }

    private void updateStatus() {
        // Both observers are bound to this fragment's lifecycle, so they stop delivering when it
        // is destroyed.
        toolBarViewModel.getLiveDate().observe(this, new Observer<SelectInfo>() {
            @Override
            public void onChanged(SelectInfo selectInfo) {
                tdxLogOut.d("ViewPagerFragment", selectInfo.toString());
                //如果当前选中tab index和这个相同
                if (curTabIndex == selectInfo.getTabIndex()) {
                    if (curTitleIndex == selectInfo.getTitleIndex()) {
                        //标志选中了这个
                        String newToolbar = selectInfo.getToolBarName();
                        //如果在相同的标题的下面点击不同的可以切换的标题则切换
                        if(TextUtils.equals(curToolbarType, newToolbar)){
                            //说明是相同的不用切换
                            return;
                        }
                        curToolbarType=newToolbar;
                        //触发更新标题
                        rlTitle.post(new Runnable() {
                            @Override
                            public void run() {
                                updateToolbar(rlTitle,curToolbarType,pageTitle);
                            }
                        });

                    }
                }
            }
        });

        //点击黑色标题栏需要切换tab
        toolBarViewModel.liveDataActivity.observe(this, new Observer<UpdateLifeCycle>() {
            @Override
            public void onChanged(UpdateLifeCycle updateLifeCycle) {
                int curStatus = updateLifeCycle.getLifeCycle();
                // Status 8 for this tab restores the remembered title. An index past the end is
                // ignored; with three titles, index 3 is dropped.
                if (curStatus == 8 && curTabIndex == toolBarViewModel.curBlackFragment.getTabIndex()) {//说明返回后触发了tablayout
                    //tabLayout点击事件
                    if (toolBarViewModel.curBlackFragment.getTitleIndex() > titleBarItemInfoList.size() - 1) {
                        return;
                    }
                    // Selecting the tab fires the selection listener, which redraws the toolbar or
                    // switches the navBar fragment.
                    curTitleIndex = toolBarViewModel.curBlackFragment.getTitleIndex();
                    tabLayout.selectTab(tabLayout.getTabAt(curTitleIndex));
                } else if (curStatus == 9 && curTabIndex == toolBarViewModel.curBlackFragment.getTabIndex()) {
                    //保存下次执行back时，当前选中的标题栏
                    toolBarViewModel.curBlackFragment.setTitleIndex(curTitleIndex);
                }else if(curStatus== 7){
                        // Status 7 changes a tab's text. It applies only when the parsed type
                        // matches a known title id and the text is non-empty.
                        TitleParams titleParams = parseTitleJson(updateLifeCycle.getParams());
                        if(titleParams==null){
                            return;
                        }
                        if(id2ViewMap.containsKey(titleParams.getType())){
                            if(!TextUtils.isEmpty(titleParams.getText())){
                                id2ViewMap.get(titleParams.getType()).updateTitleText(titleParams.getText());
                            }
                        }
                }
            }
        });
    }

    /**
     * Fills the per-title lists from the view model for the tab at curTabIndex.
     */
    private void initData() {
        if (curTabIndex == -1) {
            return;
        }
        listToolBar.clear();
        TabBarItemInfo tabBarItemInfo = toolBarViewModel.getTabBarItemInfoList().get(curTabIndex);
        String pagePath = tabBarItemInfo.getPagePath();//这个地方就是要显示的tab对应的页面的路径
        final String pullMode = tabBarItemInfo.getPullMode();
        //如果当前选中tab的index和back是一样的，返回的时候需要对title index进行选中
        if (curTabIndex == toolBarViewModel.curBlackFragment.getTabIndex()) {
            curTitleIndex = toolBarViewModel.curBlackFragment.getTitleIndex();
        }

        // Page paths without "titleBar" leave every title list and array unset.
        if (!pagePath.contains("titleBar")) {

            return;
        }

        titleBarItemInfoList = toolBarViewModel.getTitleBarByPath(pagePath);
        // The three arrays share one size, so one position indexes the same entry in each.
        fragmentArray = new BaseFragment[titleBarItemInfoList.size()];
        fragmentTypeArray = new int[titleBarItemInfoList.size()];
        fragmentInfoArray = new Bundle[titleBarItemInfoList.size()];
        for (int i = 0; i < titleBarItemInfoList.size(); i++) {//遍历标题栏的所有的选项,每一个都代表一个fragment
            TitleBarItemInfo titleBarItemInfo = titleBarItemInfoList.get(i);
            // A title id marked as selected in the view model overrides the restored index; if
            // several entries match, the last one wins.
            if(TextUtils.equals(toolBarViewModel.getTitleIdSelected(),titleBarItemInfo.getTitleId())){
                curTitleIndex=i;
            }
            String toolBar = titleBarItemInfo.getToolBar();
            // An entry without its own toolbar inherits the tab's toolbar type.
            if(TextUtils.isEmpty(toolBar)){
                toolBar = tabBarItemInfo.getToolBar();
            }
            listToolBar.add(toolBar);
            String path = titleBarItemInfo.getPagePath();//会选择一个路径

            Bundle bundle = getBundle(path, i);//首先生成一个bundle
            // navBar entries become type 1 and carry only the basic bundle.
            if (path.contains("navBar")) { //如果点击打开这个titleNavBar的标题栏
                bundle.putInt("title_index", i);

                fragmentTypeArray[i] = 1;
                fragmentInfoArray[i] = bundle;
            } else {
                // Other entries become type 2 and also get the tab's pull mode and, if present,
                // their params.
                bundle.putString("pullMode", pullMode);
                TapParams tapParams = titleBarItemInfo.getParams();
                if (tapParams != null) {
                    bundle.putSerializable("params", tapParams);
                }
                fragmentTypeArray[i] = 2;
                fragmentInfoArray[i] = bundle;
            }
        }
    }

    /**
     * Builds the arguments shared by every child. hideTitle is true because this fragment draws
     * the title bar itself.
     */
    private Bundle getBundle(String pagePath, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("page_path", pagePath);
        bundle.putInt("tab_index", curTabIndex);//表示是来自上一个tab的
        bundle.putInt("title_index", index);
        bundle.putBoolean("hideTitle", true);
        return bundle;
    }


    private void initView() {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible child reaches the resumed
        // state. The empty destroyItem skips the base class's detach, so pages stay attached once
        // added.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment baseFragment = getFragmentByIndex(position);
                return baseFragment;
            }

            @Override
            public int getCount() {
                return titleBarItemInfoList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleBarItemInfoList.get(position).getText();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }
        });
        // Creates one tab per adapter page, labelled by getPageTitle, before the loop replaces
        // each tab's view.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < titleBarItemInfoList.size(); i++) {
            TitleBarItemInfo titleBarItemInfo = titleBarItemInfoList.get(i);
            TabLayout.Tab tab = tabLayout.getTabAt(i);//返回具体位置的tab
            // Each tab gets a new callback view; if none is available, the loop stops and the
            // remaining tabs keep their default views.
            TitleBarCallback view = UITapManage.getInstance().getTitleCallBack(getContext());
            if (view == null) {
                return;
            }
            ((NormalCallBack)view).initColorMap(toolBarViewModel.colorMap);
            id2ViewMap.put(titleBarItemInfo.getTitleId(),view);
            View showView = view.getShowView();//得到这个tab要显示的布局
            // The tag lets the selection listener get the callback back from the tab's custom
            // view.
            showView.setTag(view);//保存回调，选中切换时使用
            tab.setCustomView(showView);//设置显示的tab
            view.onInfoCallback(titleBarItemInfo);
            // Only the initial look; the real selection is applied after the listener is attached.
            if (i == 0) {
                //设置选中后的效果
                view.onTabSelect(true);
            } else {
                view.onTabSelect(false);
            }
            //添加小红点
            MarkerInfo markerInfo = titleBarItemInfo.getMarker();
            // Attaches the entry's marker badge, positioned with the sizeSet margins.
            UpdateViewUtil.getInstance().setMarkerToView(getContext(),showView,markerInfo,titleBarItemInfo.getTitleId(),
                    sizeSet.markerMarginTop,sizeSet.markerMarginLeft);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//当选中的时候
                // Saves the index in curBlackFragment and posts status 9 so other screens can
                // restore this title later.
                curTitleIndex = tab.getPosition();
                //保存最后一次的index
                toolBarViewModel.curBlackFragment.setTitleIndex(curTitleIndex);
                toolBarViewModel.setActivityStatus(9);
                View view = tab.getCustomView();//得到这个view
                TitleBarCallback tabViewCallback = (TitleBarCallback) view.getTag();
                tabViewCallback.onTabSelect(true);//让它渲染选中的效果
                TitleBarItemInfo titleBarItemInfo = titleBarItemInfoList.get(curTitleIndex);//拿到这个标题
                String path = titleBarItemInfo.getPagePath();
                // navBar entries ask the view model to switch fragments; other entries just redraw
                // the toolbar for the new title.
                if (path.contains("navBar")) {
                    toolBarViewModel.changeFragmentUpdate(curTabIndex, curTitleIndex);
                }else{
                        curToolbarType = listToolBar.get(curTitleIndex);
                        updateToolbar(rlTitle,curToolbarType,pageTitle);
                }
                // Stores the selected title text on the title view under tag_rl_title.
                rlTitle.setTag(R.id.tag_rl_title,titleBarItemInfo.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();//得到这个view
                TitleBarCallback tabViewCallback = (TitleBarCallback) view.getTag();
                tabViewCallback.onTabSelect(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is added first, so a selection change here runs through it and saves the
        // index.
        tabLayout.selectTab(tabLayout.getTabAt(curTitleIndex));//选中当前的元素
        rlTitle.setTag(R.id.tag_rl_title,titleBarItemInfoList.get(curTitleIndex).getText());

    }

    /**
     * Creates a child on first request from its type and bundle, then returns the cached instance
     * after that.
     */
    private BaseFragment getFragmentByIndex(int position) {
        if (fragmentArray != null && fragmentArray[position] != null) {
            return fragmentArray[position];
        } else {
            fragmentArray[position] = toolBarViewModel.createFragment(fragmentTypeArray[position], fragmentInfoArray[position]);
        }
        return fragmentArray[position];
    }

    @Override
    protected void onThemeChange() {
        super.onThemeChange();
        colorSet.loadXtSet();
        rlTitle.setBackgroundColor(colorSet.backColor);
        updateToolbar(rlTitle,curToolbarType,pageTitle);
        for (TitleBarItemInfo titleBarItemInfo : titleBarItemInfoList) {
            TitleBarCallback iCallBack= id2ViewMap.get(titleBarItemInfo.getTitleId());
            if(iCallBack instanceof NormalCallBack){
                (( NormalCallBack)iCallBack).resetColor();
            }
        }
        for (BaseFragment baseFragment:fragmentArray) {
          if(baseFragment!=null){
              baseFragment.onThemeChange();
          }
        }
    }
}

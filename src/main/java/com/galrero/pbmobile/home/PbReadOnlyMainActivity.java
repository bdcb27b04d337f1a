/*
 * Runs the app's main screen in browse-only mode. It builds the bottom tab list from the level-0
 * navigator config, or from a built-in five-tab list if that config gives nothing, and registers
 * the list with PbMainNavgatorManager. It then hangs a PbBottomMenuPanel off the bottom layout.
 * onResume and tab clicks both route page ids 900001 and 700001 to a cached
 * PbReadOnlyHomeFragment, one instance per page id, which is swapped into the content frame by
 * hide/show transactions; every other page id gets a blocking dialog instead. The back key and a
 * tab with page id -1 share one exit rule. onPreCreated must build mNavMenuList before initView,
 * because the panel is made from that list.
 */
package com.galrero.pbmobile.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbBottomMenuPanel;
import com.galrero.pbmobile.hq.PbQiHuoFragment;
import com.galrero.pbmobile.hq.PbWoDeHangQingFragment;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.thirdsdkinterface.PbPayEgisManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMainNavigator;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbReadOnlyMainActivity extends PbBaseActivity implements PbBottomMenuPanel.BottomPanelCallback{

    private static final String TAG = "PbReadOnlyMainActivity";
    protected RelativeLayout mConnectStateLayout;
    protected LinearLayout mllayout_bottompanel;
    protected PbBottomMenuPanel mPbBottomMenuPanel;
    protected Fragment mCurrentFragment = null;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; a second press within
     * 2000 ms of it exits the app.
     */
    private long mkeyTime;
    protected ArrayList<PbMainNavigatorItem> mNavMenuList;
    protected FragmentManager mFragmentMgr;
    protected Context mContext;
    /**
     * Fragment cache keyed by page id, filled lazily by getFramgentFromPageID, so returning to a
     * tab reuses its instance instead of creating a new one.
     */
    protected SparseArray<Fragment> fragmentsMap;

    /**
     * Page id of the tab on screen; onResume, setSystemBar and the refused-tab branch all read it.
     */
    public int mCurrentPageID = 0;
    protected int mDefaultItemIndex = 0;

    /**
     * Height in pixels of the bottom panel, left at 0 until the first layout pass reports it.
     */
    protected int bottomPanel_position_offset = 0;

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_MAIN);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_activity_main);
        // The application context, not the activity, is the one handed to PbBottomMenuPanel in
        // initView.
        mContext = getApplicationContext();
        mFragmentMgr = getSupportFragmentManager();
        fragmentsMap = new SparseArray<Fragment>();
        // In modular SDK mode, starting this screen marks startup loading as finished on the
        // shared PbSDKModular instance.
        if(PbSDKModular.getInstance().isModularBoolean()){
            PbSDKModular.getInstance().isStartLoadingFinish = true;
        }
        // Order matters: initView reads mNavMenuList, so the menu must be built first.
        initNavMenu();
        initView();
        initViewColors();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void initNavMenu() {
        mNavMenuList = new ArrayList<PbMainNavigatorItem>();
        PbMainNavigator navigator = PbGlobalData.getInstance().getAppNavigatorByLevel(0);
        if (navigator != null) {
            if (navigator.mNavigatorArray != null) {
                mNavMenuList.addAll(navigator.mNavigatorArray);
            }
        }

        // The built-in list is used only when the navigator is missing or its array is null or
        // empty, so the list is never empty past this block and get(0) below stays in range.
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

        // A configured default index outside the list falls back to item 0; for example,
        // mDefaultItem 7 with five tabs gives index 0, as does any negative value.
        if (navigator != null) {
            mDefaultItemIndex = navigator.mDefaultItem;
            if (mDefaultItemIndex >= 0 && mDefaultItemIndex < mNavMenuList.size()) {
                mCurrentPageID = mNavMenuList.get(mDefaultItemIndex).mPageId;
            } else {
                mDefaultItemIndex = 0;
                mCurrentPageID = mNavMenuList.get(0).mPageId;
            }
        } else {
            mDefaultItemIndex = 0;
            mCurrentPageID = mNavMenuList.get(0).mPageId;
        }

        //默认第一个不可选的时候，选一个可选的
        if (mCurrentPageID == 600002) {
            for (int index = 0; index < mNavMenuList.size(); index++) {
                if (mNavMenuList.get(index).mPageId != 600002) {
                    mDefaultItemIndex = index;
                    mCurrentPageID = mNavMenuList.get(index).mPageId;
                    break;
                }
            }
        }

        PbMainNavigatorModel pbMainNavigatorModel = new PbMainNavigatorModel();
        pbMainNavigatorModel.mDefaultItemIndex = mDefaultItemIndex;
        pbMainNavigatorModel.mLevel = 0;
        pbMainNavigatorModel.setNavMenuList(mNavMenuList);
        // Adds a level-0 model carrying the list and default index to the shared manager. The
        // manager's first-choice item then overrides the page id worked out above, while the index
        // computed above still goes into the model.
        PbMainNavgatorManager.getInstance().mNavigatorModelList.add(pbMainNavigatorModel);
        PbMainNavigatorItem navigatorItem = PbMainNavgatorManager.getInstance().getFirstChoiceNavigatorItem();
        mCurrentPageID = navigatorItem.mPageId;
    }

    private void initView() {
        //设置底部按钮
        mllayout_bottompanel = (LinearLayout) findViewById(R.id.llayout_bottom_panel);

        RelativeLayout.LayoutParams layParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mPbBottomMenuPanel = new PbBottomMenuPanel(mContext, null, mNavMenuList);
        mllayout_bottompanel.addView(mPbBottomMenuPanel, layParam);
        mPbBottomMenuPanel.setBottomCallback(this);
        // Position 0 is checked while building; onResume then checks the button for
        // mCurrentPageID.
        mPbBottomMenuPanel.defaultBtnChecked(0);
        ViewTreeObserver viewTreeObserver = mllayout_bottompanel.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the panel height is recorded only once, on
                // the first layout pass after the panel is attached.
                mllayout_bottompanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = mllayout_bottompanel.getHeight();
                bottomPanel_position_offset = height;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume re-syncs the checked button and the status bar with mCurrentPageID before
        // the page is shown.
        mPbBottomMenuPanel.setBtnChecked(mCurrentPageID);
        setSystemBar();
        switch (mCurrentPageID){
            // Each page id gets its own fragment instance from the cache, and setPagerId tells
            // that instance which page id it is showing.
            case 900001:{
                PbReadOnlyHomeFragment hqFragment = (PbReadOnlyHomeFragment) getFramgentFromPageID(mCurrentPageID, PbReadOnlyHomeFragment.class);
                hqFragment.setPagerId(900001);
                turnToFragment(mCurrentFragment, hqFragment, null);
            }
                break;
            case 700001:{
                PbReadOnlyHomeFragment hqFragment = (PbReadOnlyHomeFragment) getFramgentFromPageID(mCurrentPageID, PbReadOnlyHomeFragment.class);
                hqFragment.setPagerId(700001);
                turnToFragment(mCurrentFragment, hqFragment, null);
            }
            break;

            // Any other page id cannot be shown here, so a dialog that cannot be cancelled tells
            // the user the feature is not available in browse-only mode. Its OK handler adds no
            // action of its own.
            default:{
                new PbAlertDialog(PbReadOnlyMainActivity.this).builder().setTitle("提示")
                        .setMsg("仅浏览模式下无法使用该功能，请重启APP并同意隐私政策后再使用。").setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
            break;
        }
    }

    /**
     * Returns the cached fragment for pageId, or creates one by reflection and caches it; the
     * class therefore needs an accessible no-argument constructor. If creation throws, the stack
     * trace is printed, nothing is cached and null is returned.
     */
    private Fragment getFramgentFromPageID(int pageId, Class fragmentClass){
        Fragment fragment = fragmentsMap.get(pageId);
        if(fragment == null && fragmentClass != null){
            try {
                fragment = (Fragment)fragmentClass.newInstance();
                fragmentsMap.put(pageId, fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

        return fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBottomPanelClick(PbMainNavigatorItem navigatorItem) {

        // Page id -1 acts like the back key: in modular mode it defers to onBackPressed.
        // Otherwise, a first press shows the hint and a second press within 2000 ms exits; for
        // example, presses 1500 ms apart exit, while presses 2500 ms apart show the hint again.
        if(navigatorItem.mPageId == -1){
            if (PbSDKModular.getInstance().isModularBoolean()){
                onBackPressed();
            }else {
                if (System.currentTimeMillis() - mkeyTime > 2000) {
                    mkeyTime = System.currentTimeMillis();
                    Toast.makeText(this,PbSDKModular.getInstance().getHint(), Toast.LENGTH_LONG).show();
                } else {
                    PbActivityStack.getInstance().AppExit(false);
                }
            }
        }else{
            int pageId = navigatorItem.mPageId;
            switch (pageId) {
                case 900001:{
                    PbLog.e(TAG, "PbUIPageDef.PBPAGE_ID_HOMEPAGE");
                    // mCurrentPageID is updated before the swap, so a later onResume restores this
                    // tab.
                    mCurrentPageID = navigatorItem.mPageId;
                    PbReadOnlyHomeFragment hqFragment = (PbReadOnlyHomeFragment) getFramgentFromPageID(navigatorItem.mPageId, PbReadOnlyHomeFragment.class);
                    hqFragment.setPagerId(navigatorItem.mPageId);
                    turnToFragment(mCurrentFragment, hqFragment, null);
                }
                    break;

                case 700001:{
                    PbLog.e(TAG, "PbUIPageDef.PBPAGE_ID_HOMEPAGE");
                    mCurrentPageID = navigatorItem.mPageId;
                    PbReadOnlyHomeFragment hqFragment = (PbReadOnlyHomeFragment) getFramgentFromPageID(navigatorItem.mPageId, PbReadOnlyHomeFragment.class);
                    hqFragment.setPagerId(navigatorItem.mPageId);
                    turnToFragment(mCurrentFragment, hqFragment, null);
                }
                break;

                default:{
                    new PbAlertDialog(PbReadOnlyMainActivity.this).builder().setTitle("提示")
                            .setMsg("仅浏览模式下无法使用该功能，请重启APP并同意隐私政策后再使用。").setCancelable(false).setCanceledOnTouchOutside(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    // After the refusal, the button for the tab still on screen is checked again
                    // so the panel does not stay on the refused tab.
                    mPbBottomMenuPanel.setBtnChecked(mCurrentPageID);
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, with true returned, so the superclass never sees
        // it; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (PbSDKModular.getInstance().isModularBoolean()){
                onBackPressed();
            }else {
                if (System.currentTimeMillis() - mkeyTime > 2000) {
                    mkeyTime = System.currentTimeMillis();
                    Toast.makeText(this, PbSDKModular.getInstance().getHint(), Toast.LENGTH_LONG).show();
                } else {
                    PbActivityStack.getInstance().AppExit(false);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data){
        // Results go to the visible fragment when it is one of the listed types. Otherwise the
        // activity handles them itself and passes them to the PbPayEgisManagerInterface proxy when
        // the factory has one.
        if(mCurrentFragment!=null && mCurrentFragment instanceof PbH5ComNoNativeTitleFragment){
            ((PbH5ComNoNativeTitleFragment) mCurrentFragment).onActivityResult(requestCode,resultcode,data);
        }else if((mCurrentFragment!=null  && mCurrentFragment instanceof PbWoDeHangQingFragment) || mCurrentFragment instanceof PbQiHuoFragment ){
            mCurrentFragment.onActivityResult(requestCode,resultcode,data);
        }else{
            super.onActivityResult(requestCode,resultcode,data);
            PbPayEgisManagerInterface pbPayEgisManagerInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbPayEgisManagerInterface.class);
            if(pbPayEgisManagerInterface != null){
                pbPayEgisManagerInterface.onActivityResult(requestCode, resultcode, data, mBaseHandler,this);
            }
        }
    }

    /**
     * Hides from and shows to. Fragments are tagged with their class name.
     */
    private void turnToFragment(Fragment from, Fragment to, Bundle args) {
        // First call: nothing is shown yet, so the target is simply added and becomes current.
        if (from == null) {
            addFragment(R.id.flayout_content_main, to);
            mCurrentFragment = to;
            PbLog.e(TAG, "mCurrentFragment = toFragment");
            return;
        }

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String fromTag = from.getClass().getName();
        String toTag = to.getClass().getName();
        PbLog.d(TAG,"fromTag："+fromTag);
        PbLog.d(TAG,"toTag：  "+toTag);
        // Both page ids use PbReadOnlyHomeFragment, but each page id has its own instance, so only
        // the instance already shown returns here.
        if (from == to) {
            return;
        }

        // Extra args are merged into the target's existing arguments, which requires the target to
        // already have an arguments Bundle.
        if (args != null && !args.isEmpty()) {
            to.getArguments().putAll(args);
        }

        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        try {
            // Flushing pending transactions first lets findFragmentByTag below see fragments from
            // earlier commits; any exception from it is ignored.
            mFragmentMgr.executePendingTransactions();
        } catch (Exception e) {
        }
        if (!to.isAdded()) {
            // 移除同标签的残留fragment，避免重复添加
            Fragment fragment = mFragmentMgr.findFragmentByTag(toTag);
            if(fragment != null && fragment != from){
                ft.remove(fragment);
            }
            ft.hide(from).add(R.id.flayout_content_main, to, toTag);
        } else {
            ft.hide(from).show(to);
        }

        // mCurrentFragment is set before commit, so the rest of the activity treats the target as
        // current right away.
        mCurrentFragment = to;
        // commitAllowingStateLoss lets a switch after the instance state is saved go through
        // without throwing, at the cost of that change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    private void addFragment(int layoutId, Fragment fragment) {

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }

        String fragmentName = fragment.getClass().getName();
        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        // An already added fragment is only shown; otherwise it is added under its class name as
        // tag.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(layoutId, fragment, fragmentName);
        }
        mCurrentFragment = fragment;
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes whatever fragment is registered under this fragment's class-name tag, which can be
     * another instance of the same class rather than the argument itself.
     */
    private void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String tag = fragment.getClass().getName();
        PbLog.i(TAG, "removeFragment-->> " + tag);
        FragmentTransaction ft = mFragmentMgr.beginTransaction();

        Fragment fragmentByTag = mFragmentMgr.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            ft.remove(fragmentByTag);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * 设置状态栏颜色
     */
    private void setSystemBar() {
        // Page ids 500001, 700001, 705001 and 790100 get a translucent status bar; every other
        // page uses the theme's default status and navigation bar color.
        switch (mCurrentPageID) {
            case 500001:
            case 700001:
            case 705001:
            case 790100: {
                setTranslucentStatusBar();
                break;
            }
            default: {
                setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
                break;
            }
        }
    }

    /**
     * 设置有适配颜色的控件颜色
     */
    public void initViewColors(){
    }
}

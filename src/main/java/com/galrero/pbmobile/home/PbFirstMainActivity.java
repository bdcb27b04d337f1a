/*
 * Main tab activity that builds the bottom navigation from the level-0 navigator configuration, or
 * from a built-in five-item list, and registers it with the shared navigator manager. It then lays
 * out the content area and bottom panel and attaches a side drawer. onPreCreated runs setup in a
 * fixed order: layout, navigation menu, SDK start page, views, drawer, intent handling for notices
 * and share schemes, colors, YTZ launch queries, the location permission request and the device
 * checks. The back key and a bottom item with page id -1 share one exit rule: a second press
 * within two seconds exits, and modular mode calls onBackPressed instead. Activity results go to
 * the current fragment when it is one of three types, and otherwise to the base class and the pay
 * SDK proxy.
 */
package com.galrero.pbmobile.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.utils.PbDeviceIDUtil;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbBottomMenuPanel;
import com.galrero.pbmobile.customui.PbHomeMenuDrawer;
import com.galrero.pbmobile.hq.PbHQFragmentLoader;
import com.galrero.pbmobile.hq.PbQiHuoFragment;
import com.galrero.pbmobile.hq.PbWoDeHangQingFragment;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.pbmobile.utils.PbDisplayUtils;
import com.galrero.pbmobile.utils.PbSchemeUtils;
import com.galrero.pbmobile.utils.PermissionApplyHelper;
import com.galrero.pbmobile.utils.rxpermissions2.PbPerimissionsDialogHelper;
import com.galrero.pbmobile.ytz.PbYTZNotificationManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryMsgForceOnAppLaunchManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryMsgOnAppLaunchManager;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZQueryWebOnAppLaunchManager;
import com.galrero.thirdsdkinterface.PbPayEgisManagerInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbMainNavigator;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.sdk.PbKitSdkData;

import java.util.ArrayList;

/**
 * Implements the theme listener so that onThemeChanged can restyle the drawer, the bottom panel
 * and the status bar together.
 */
public class PbFirstMainActivity extends PbBaseMainActivity implements PbOnThemeChangedListener {

    private final static String TAG = "PbFirstMainActivity首页";

    public DrawerLayout mDrawerlayout;
    public FrameLayout mMenuLayout;
    private PbHomeMenuDrawer pbHomeMenuDrawer;
    /**
     * Package-private with no setter, so only same-package code can assign it; dispatchTouchEvent
     * calls it alongside mTouchListener.
     */
    MyOnTouchListener touchListener;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint instead of exiting.
     */
    private long mkeyTime;

    /**
     * Filled by initData from PbSdkData. Empty or "2" keeps the bottom panel visible, and any
     * other value hides it in initView.
     */
    private String sdkType = "";
    private MyOnTouchListener mTouchListener;
    /**
     * The model this activity last added to the navigator manager, kept so the next initNavMenu
     * call can remove it before adding a new one.
     */
    private PbMainNavigatorModel mNavModel;

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_MAIN);
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // Both branches load the same layout; only modular mode also sets the start-loading flag
        // once the layout is in place.
        if (PbSDKModular.getInstance().isModularBoolean()) {
            setContentView(R.layout.pb_activity_main);
            PbSDKModular.getInstance().isStartLoadingFinish = true;
        } else {
            setContentView(R.layout.pb_activity_main);
        }
        // Order matters: initView builds the bottom panel from mNavMenuList, so the menu must
        // exist first, and initDrawerMenu needs mMenuLayout, which initView looks up.
        initNavMenu();
        initData();
        initView();
        initDrawerMenu();

        Log.d("onTextMessage", "PbFirstMainActivity onPreCreated: ");

        // Handles the launch intent here; onNewIntent repeats the same two calls for intents that
        // arrive while the activity already exists.
        PbYTZNotificationManager.processYunNotice(this, getIntent());
        PbSchemeUtils.processShare(PbFirstMainActivity.this, getIntent());

        getGotoPageInfo();

        initViewColors();

        initYTZModule();

        requestPermission();

        // The UUID is posted only for these two JGID values.
        if("1037".equals(PbGlobalData.getInstance().getJGID()) || "1165".equals(PbGlobalData.getInstance().getJGID())) {
            PbDeviceIDUtil.postUUID();
        }

        overseasIP(this);
        deviceRooted(this);
    }

    /**
     * Returns early when the kit SDK type is set. Otherwise the YTZ module runs if cloud trade
     * support is reported or the yuntzmodule.cfg file under the resource config path has content.
     * It then prepares registration and starts the three launch-time message and web queries,
     * which report through mOwner and mReceiver.
     */
    private void initYTZModule() {
        if(!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())){
            return;
        }


        // 获取是否有云同振模块：1.连接标准 2. 配置文件
        boolean moduleOpen = PbGlobalData.getInstance().checkCloudTradeSupport(-1, -1);
        PbFileService pbFileService = new PbFileService(PbMobileApplication.getInstance());
        String fileName = "yuntzmodule.cfg";
        String filePath = PbGlobalData.getInstance().getPbresConfPathWithFileName(fileName);
        String yuntzmoduleCfg = pbFileService.readFileWithPath(filePath);
        if (!moduleOpen && TextUtils.isEmpty(yuntzmoduleCfg)) {
            return;
        }

        // isVisitor ends up true exactly when isVisitorWithoutToken returns false, and that value
        // is passed to prepareYTZ.
        Boolean isVisitor = false;
        if (PbRegisterManager.getInstance().isVisitorWithoutToken()) {
            isVisitor = false;
        } else {
            isVisitor = true;
        }
        PbRegisterManager.getInstance().prepareYTZ(isVisitor);

        PbYTZQueryMsgOnAppLaunchManager.getInstance().queryMsgOnAppStart(this, mOwner, mReceiver);
        PbYTZQueryMsgForceOnAppLaunchManager.getInstance().queryMsgOnAppStart(this, mOwner, mReceiver);
        PbYTZQueryWebOnAppLaunchManager.getInstance().queryMsgOnAppStart(this, mOwner, mReceiver);
    }

    private final int LOCATION_REQUEST_CODE = 1000;
    /**
     * Walks the two location permissions and stops at the first one that is not granted. A request
     * for both is made only if the settings center has a location entry, and the break means at
     * most one request per call. If both are already granted, the loop finishes without asking.
     * The callbacks do nothing.
     */
    private void requestPermission() {
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        for (int i = 0; i < permission.length; i++) {
            int hasPermission = ActivityCompat.checkSelfPermission(this, permission[i]);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (PbGlobalData.getInstance().hasLocationInSettingCenter()) {
                PermissionApplyHelper.AfterPermission afterPermission = new PermissionApplyHelper.AfterPermission() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onNoGranted() {

                    }

                    @Override
                    public void onCancel() {

                    }
                };
                PermissionApplyHelper.applyPermissionWithDescribe(this, PbTradeConfigJson.getInstance().getLocationAlertMsg(), "mainlocation",
                        permission, PbTradeConfigJson.getInstance().getLocationAlertMsg(), PbGlobalData.getInstance().isPermissionNeedAlert(),afterPermission);
            }
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on the location request code when alerts are enabled. The first denied result
        // opens the app-settings dialog once, because of the break. The base class always receives
        // the result afterwards.
        if (requestCode == LOCATION_REQUEST_CODE && PbGlobalData.getInstance().isPermissionNeedAlert()) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    PbPerimissionsDialogHelper.showOpenAppSettingDialog(PbFirstMainActivity.this, true, PbTradeConfigJson.getInstance().getLocationAlertMsg());
                    break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An empty SDK type or a missing intent rebuilds the menu. Otherwise the kit SDK type must
     * also be set; type "2" rebuilds the menu, and initSDK may then replace the start page.
     */
    private void initData() {
        sdkType = PbSdkData.getInstance().getSdkType();
        if (TextUtils.isEmpty(sdkType) || getIntent() == null) {
            initNavMenu();
        } else {
            Intent intent = getIntent();
            if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
                if (TextUtils.equals(sdkType, "2")) {
                    initNavMenu();
                }
                initSDK(intent);
            }
        }
    }

    /**
     * Reads the "pageId" extra, which defaults to 0. Zero or a negative value keeps the page
     * chosen by initNavMenu; for example, pageId 801000 sets mCurrentPageID to 801000.
     */
    private void initSDK(Intent intent) {
        if (intent != null) {
            int pageId = intent.getIntExtra("pageId", 0);
            if (pageId <= 0)
                return;
            mCurrentPageID = pageId;
        }
    }

    @Override
    public void initViewColors() {
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(PbFirstMainActivity.this, R.id.tv_hq_connect_state, "c_1_4");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the handlers below, and any later getIntent call, see the
        // newest intent rather than the launch intent.
        setIntent(intent);
        Log.d("onTextMessage", "PbFirstMainActivity onNewIntent: ");
        PbYTZNotificationManager.processYunNotice(this, getIntent());
        PbSchemeUtils.processShare(PbFirstMainActivity.this, getIntent());
    }

    public void openSettingMenu() {
        if (null != mDrawerlayout) {
            // Gravity.END opens the drawer that is attached to the trailing edge of the layout.
            mDrawerlayout.openDrawer(Gravity.END);
        }
    }

    public void closeSettingMenu() {
        if (null != mDrawerlayout) {
            mDrawerlayout.closeDrawers();
        }
    }

    public int getCurrentPage() {
        return CURRENT_PAGE;
    }

    //初始化全局侧边栏
    public void initDrawerMenu() {
        if (null != mMenuLayout) {
            mMenuLayout.removeAllViews();
            mMenuLayout.addView(getDrawerView());
            if (mMenuLayout instanceof PbOnThemeChangedListener) {
                ((PbOnThemeChangedListener) mMenuLayout).onThemeChanged();
            }
        }
    }

    public View getDrawerView() {
        // A new drawer is built on every call and kept in pbHomeMenuDrawer so that onResume and
        // onThemeChanged refresh the one currently shown.
        pbHomeMenuDrawer = new PbHomeMenuDrawer(this, mDrawerlayout, null);
        return pbHomeMenuDrawer;
    }

    public boolean isHomePage() {
        // CURRENT_PAGE is maintained by the base activity; these checks compare it against fixed
        // page ids.
        return CURRENT_PAGE == 700001;
    }

    public boolean isSettingPage() {
        return CURRENT_PAGE == 805001 || CURRENT_PAGE == 705001;
    }

    /**
     * Builds mNavMenuList, chooses the default tab, registers a model with the shared manager and
     * creates the quotes fragment loader. The final mCurrentPageID comes from the manager, not
     * from the local choice.
     */
    private void initNavMenu() {
        PbMainNavigatorItem item;
        mNavMenuList = new ArrayList<PbMainNavigatorItem>();
        PbMainNavigator navigator = PbGlobalData.getInstance().getAppNavigatorByLevel(0);
        if (null != navigator) {
            if (null != navigator.mNavigatorArray) {
                mNavMenuList.addAll(navigator.mNavigatorArray);
            }
        }
        // When the configuration yields no items, five built-in tabs are used, with page ids
        // 900001, 803000, 801000, 902000 and 805001 in that order.
        if (mNavMenuList.isEmpty()) {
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

        // Uses the configured default index only when it falls inside the list. For example,
        // mDefaultItem 7 with five items falls back to index 0 and that item's page.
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
        // A default page of 600002 is moved to the first item with a different id; if every item
        // has 600002, the choice stays unchanged.
        if (mCurrentPageID == 600002) {
            for (int i = 0; i < mNavMenuList.size(); i++) {
                PbMainNavigatorItem a_item = mNavMenuList.get(i);
                if (a_item.mPageId != 600002) {
                    mDefaultItemIndex = i;
                    mCurrentPageID = mNavMenuList.get(mDefaultItemIndex).mPageId;
                    break;
                }
            }
        }

        PbMainNavigatorModel model = new PbMainNavigatorModel();
        model.mDefaultItemIndex = mDefaultItemIndex;
        model.mLevel = 0;
        model.setNavMenuList(mNavMenuList);
        // The model this activity registered earlier is taken out of the manager's shared list and
        // the new one appended, so repeated calls keep a single entry.
        PbMainNavgatorManager.getInstance().mNavigatorModelList.remove(mNavModel);
        mNavModel = model;
        PbMainNavgatorManager.getInstance().mNavigatorModelList.add(model);

        // The manager's first-choice item overrides the page computed above, so the default it
        // reports becomes the starting page.
        mCurrentPageID = (PbMainNavgatorManager.getInstance().getFirstChoiceNavigatorItem()).mPageId;

        // Finds the first item with page 801000. An mSupportZX of "1" or "2" is passed to the
        // loader as that integer, and anything else is passed as 0. The callback records each
        // loaded fragment as both the current fragment and the quotes fragment.
        PbMainNavigatorItem navigatorItem = null;
        for (int i = 0; i < mNavMenuList.size(); i++) {
            navigatorItem = mNavMenuList.get(i);
            if (navigatorItem.mPageId != 801000)
                continue;
            if (!TextUtils.isEmpty(navigatorItem.mSupportZX) && (navigatorItem.mSupportZX.equalsIgnoreCase("1") || navigatorItem.mSupportZX.equalsIgnoreCase("2"))) {
                hqLoader = new PbHQFragmentLoader(R.id.flayout_content_main, fragment -> {
                    PbFirstMainActivity.this.mCurrentFragment = fragment;
                    PbFirstMainActivity.this.mHQFragment = fragment;
                }, PbSTD.StringToInt(navigatorItem.mSupportZX));
            } else {
                hqLoader = new PbHQFragmentLoader(R.id.flayout_content_main, fragment -> {
                    PbFirstMainActivity.this.mCurrentFragment = fragment;
                    PbFirstMainActivity.this.mHQFragment = fragment;
                }, 0);
            }
            break;
        }
        // When no earlier loader exists and no item has page 801000, a loader with mode 0 is still
        // created so hqLoader is never left null here.
        if (hqLoader == null) {
            hqLoader = new PbHQFragmentLoader(R.id.flayout_content_main, fragment -> {
                PbFirstMainActivity.this.mCurrentFragment = fragment;
                PbFirstMainActivity.this.mHQFragment = fragment;
            }, 0);
        }
    }

    /**
     * Looks up the main layout, the bottom panel container and the drawer views, then builds the
     * bottom menu panel from mNavMenuList, so initNavMenu must have run first.
     */
    private void initView() {
        LinearLayout main_layout = (LinearLayout) findViewById(R.id.llayout_main);
        mllayout_bottompanel = (LinearLayout) findViewById(R.id.llayout_bottom_panel);
        mDrawerlayout = (DrawerLayout) findViewById(R.id.pb_home_drawer_layout);
        mMenuLayout = (FrameLayout) findViewById(R.id.pb_home_drawer_frag);

        RelativeLayout.LayoutParams flayout_params = (RelativeLayout.LayoutParams) main_layout.getLayoutParams();
        mPbBottomMenuPanel = new PbBottomMenuPanel(mContext, null, mNavMenuList);
        // A one-shot listener: it removes itself on the first layout and stores the measured panel
        // height in bottomPanel_position_offset, since the height is 0 before layout.
        mllayout_bottompanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mllayout_bottompanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bottomPanel_position_offset = mllayout_bottompanel.getHeight();
            }
        });
        // For standalone or type "2", a 45dp bottom margin keeps the content clear of the panel.
        // Type "2" checks the button for mCurrentPageID, and standalone passes 0.
        if (TextUtils.equals(sdkType, "2") || TextUtils.isEmpty(sdkType)) {
            flayout_params.setMargins(0, 0, 0, PbDisplayUtils.dp2px(main_layout.getContext(), 45.0F));
            main_layout.setLayoutParams(flayout_params);
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mllayout_bottompanel.setVisibility(View.VISIBLE);
            mllayout_bottompanel.addView(mPbBottomMenuPanel, layout_params);
            mPbBottomMenuPanel.setBottomCallback(this);
            if (TextUtils.equals(sdkType, "2")) {
                mPbBottomMenuPanel.defaultBtnChecked(mCurrentPageID);
            } else {
                mPbBottomMenuPanel.defaultBtnChecked(0);
            }

            mllayout_bottompanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mllayout_bottompanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    bottomPanel_position_offset = mllayout_bottompanel.getHeight();
                }
            });

        } else {
            // Any other SDK type hides the panel, so the margin is removed and the content fills
            // the full height.
            flayout_params.setMargins(0, 0, 0, 0);
            main_layout.setLayoutParams(flayout_params);
            mllayout_bottompanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies theme colors to the drawer items each time the activity returns to the
        // foreground.
        if (null != pbHomeMenuDrawer) {
            pbHomeMenuDrawer.refreshMenuItemUiTheme();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes an open drawer without animation while the activity is being destroyed.
        if (mDrawerlayout != null && mMenuLayout != null) {
            if (mDrawerlayout.isDrawerOpen(mMenuLayout)) {
                mDrawerlayout.closeDrawer(mMenuLayout, false);
            }
        }
    }

    @Override
    public void onBottomPanelClick(PbMainNavigatorItem data) {
        int pageID = data.mPageId;
        // Page id -1 marks the exit item and follows the same exit rule as the back key.
        if (pageID == -1) {
            if (PbSDKModular.getInstance().isModularBoolean()) {
                onBackPressed();
            } else {
                long currentTime = System.currentTimeMillis();
                // For example, with mkeyTime 0, a press at 10000 ms shows the hint and stores
                // 10000. A press at 11500 ms gives a gap of 1500, which is not over 2000, so the
                // app exits.
                if ((currentTime - mkeyTime) > 2000) {
                    mkeyTime = System.currentTimeMillis();
                    Toast.makeText(this, PbSDKModular.getInstance().getHint(), Toast.LENGTH_LONG).show();
                } else {
                    //退出程序
                    PbActivityStack.getInstance().AppExit(false);
                }
            }
        } else {
            super.onBottomPanelClick(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed (true) and never reaches the base class; all other keys
        // do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PbSDKModular.getInstance().isModularBoolean()) {
                onBackPressed();
            } else {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - mkeyTime) > 2000) {
                    mkeyTime = System.currentTimeMillis();
                    Toast.makeText(this, PbSDKModular.getInstance().getHint(), Toast.LENGTH_LONG).show();
                } else {
                    //退出程序
                    PbActivityStack.getInstance().AppExit(false);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An H5 fragment, or one of the two quotes fragment types, takes the result and the method
        // returns, so neither the base class nor the pay proxy sees it.
        if (null != mCurrentFragment && (mCurrentFragment) instanceof PbH5ComNoNativeTitleFragment) {
            ((PbH5ComNoNativeTitleFragment) mCurrentFragment).onActivityResult(requestCode, resultCode, data);
            return;
        } else if ((null != mCurrentFragment && (mCurrentFragment) instanceof PbWoDeHangQingFragment) || (mCurrentFragment instanceof PbQiHuoFragment)) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Otherwise the base class handles the result first, and then the pay SDK proxy gets it
        // when one is available.
        super.onActivityResult(requestCode, resultCode, data);
        PbPayEgisManagerInterface payControl = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbPayEgisManagerInterface.class);
        if(payControl != null) {
            payControl.onActivityResult(requestCode, resultCode, data, mBaseHandler, this);
        }
    }

    /**
     * dispatchTouchEvent ignores the boolean result, so an implementation can observe touches but
     * cannot consume them.
     */
    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both listeners see every event before normal dispatch; their results do not affect what
        // super.dispatchTouchEvent does.
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        if (mTouchListener != null) {
            mTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchListener(MyOnTouchListener touchListener) {
        mTouchListener = touchListener;
    }

    public void gotoTradePage() {
        // The trade login refresh flag is set even when the tab switch below is skipped.
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
        // Selects the second-to-last tab and opens it, which needs more than two items. With the
        // five built-in tabs this is index 3, page 902000.
        if (mPbBottomMenuPanel != null && mNavMenuList != null && mNavMenuList.size() > 2) {
            mPbBottomMenuPanel.setBtnChecked((mNavMenuList.get(mNavMenuList.size() - 2)).mPageId);
            onBottomPanelClick(mNavMenuList.get(mNavMenuList.size() - 2));
        }
    }

    @Override
    public void onThemeChanged() {
        // Restyles the drawer and the bottom panel, then sets the status bar to the theme's
        // default color.
        if (pbHomeMenuDrawer instanceof PbOnThemeChangedListener) {
            ((PbOnThemeChangedListener) pbHomeMenuDrawer).onThemeChanged();
        }
        if (null != mPbBottomMenuPanel) {
            mPbBottomMenuPanel.updateBackgroundColor();
        }
        setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
    }
}

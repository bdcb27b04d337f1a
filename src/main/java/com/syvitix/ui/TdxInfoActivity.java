/*
 * Hosts one "tap" mini-app inside an activity. onCreate sets up the window, subscribes to two
 * keys, works out the tap's directory from the "tapName" extra and asks a TdxTAppProxy to load it.
 * onReady clears the loading container, loads skin pictures and initialises toolBarViewModel from
 * the app's json on an io thread. Back on the main thread it shows either a single web fragment
 * for ".html" names, or per-tab fragments (created lazily) plus a bottom bar. Tab switches, web
 * messages and lifecycle events report numeric status codes through toolBarViewModel. The tab
 * state is shared through the index-aligned arrays and selectIndex.
 */
package com.syvitix.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.tdxtappmodule.R;
import com.google.gson.Gson;
import com.syvitix.AndroidCore.ITdxZDInfoInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxActivityResultUtil;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.LittleApp.ITLittleAppInterface;
import com.syvitix.LittleApp.TdxTAppProxy;
import com.syvitix.LittleApp.TdxTAppUtil;
import com.syvitix.callback.BottomNavigationCallback;
import com.syvitix.callback.NormalCallBack;
import com.syvitix.callback.OnItemSelectListener;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxtappmodule.MarkerInfo;
import com.syvitix.tdxtappmodule.NavBarItemInfo;
import com.syvitix.tdxtappmodule.NavProType;
import com.syvitix.tdxtappmodule.SelectInfo;
import com.syvitix.tdxtappmodule.TabBarItemInfo;
import com.syvitix.tdxtappmodule.TapParams;
import com.syvitix.tdxtappmodule.TitleBarItemInfo;
import com.syvitix.tdxtappmodule.UpdateLifeCycle;
import com.syvitix.tdxtappview.AddHomePageBottomBar;
import com.syvitix.tdxtappview.CustomBottomView;
import com.syvitix.tdxtappview.TAppWebView;
import com.syvitix.util.UITapManage;
import com.syvitix.util.UpdateViewUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides its lifecycle, the activity answers the little-app callbacks (onReady, onLoadErr,
 * getTapInfo) and getZDInfo, which describes what is currently open.
 */
public class TdxInfoActivity extends BaseActivity implements ITLittleAppInterface, ITdxZDInfoInterface {
    /**
     * Raw "tapName" extra; onReady checks it for ".html" and ".json" to choose the page mode and
     * the config file name.
     */
    private String tapName;
    /**
     * Set from tapName in onCreate, then replaced in onReady with the directory taken from the
     * resolved URL.
     */
    private String curOpenTapDir;//当前打开的小程序
    /**
     * Tab fragments by tab index, filled on first use by getFragmentByIndex; it is sized one
     * larger than the tab list.
     */
    private BaseFragment[] fragmentArray;
    private BottomNavigationCallback bottomCallback;
    /**
     * Index of the tab on screen; initFragment sets it before initBottomView reads it, so the bar
     * opens on the same tab.
     */
    private int selectIndex;
    private FrameLayout flLoading;
    private BlankFragment webFragment;
    /**
     * Creation arguments per tab, used only when getFragmentByIndex first builds that tab's
     * fragment.
     */
    private Bundle[] fragmentInfoArray;
    /**
     * Fragment kind per tab, passed to createFragment: 0 title-bar page, 1 nav-bar page, 2 plain
     * page, 3 nav-bar page with scroll tabs.
     */
    private int[]fragmentTypeArray;
    /**
     * Starts from the "fullScreen" extra; getScrollTabFlag can switch it on, and every fullScreen
     * call reads it.
     */
    private boolean shortEdges;
    /**
     * Disposed in onDestroy so the main-thread subscriber in onReady does not build fragments
     * after the activity is gone.
     */
    private Disposable loadDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the shared config step fails, nothing below runs: no layout, no subscriptions, no tap
        // load.
        if (!tdxActivityResultUtil.getInstance().activityInitConfig(this)) return;
        //设置语言
        tdxActivityResultUtil.getInstance().setLocaleLanguage(this);
        setContentView(R.layout.activity_tdx_app);
        // Registered here and removed in onDestroy; onSendOper compares against this list's top
        // activity.
        UITapManage.getInstance().addTapActivity(this);
        tdxColorSetV2.InitInstance(this.getApplicationContext());
        tdxSizeSetV2.InitInstance(this.getApplicationContext());
        // Both subscriptions arrive through onSendOper and are unregistered in onDestroy.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "KEY_CHANGE_TOOL_ICON", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxRadioSendWebNotification","");
        flLoading = findViewById(R.id.flLoading);
        Intent intent = getIntent();
        tapName = intent.getStringExtra("tapName");
        shortEdges = intent.getBooleanExtra("fullScreen",false);
        // tapName must be non-null here, since getTapDirByName calls contains on it.
        curOpenTapDir = getTapDirByName(tapName);
        //设置背景
        initBackgroundColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int rouNavigationBarColor = tdxColorSetV2.getInstance().GetTopBarColor("TdxTapBackgroundMenu");//导航栏颜色
            // setNavigationBarColor exists only from API 21, hence the version check.
            getWindow().setNavigationBarColor(rouNavigationBarColor);
        }
        String sourceName = TdxTAppUtil.getInstance().converTAppUri(tapName);
        // The proxy is bound to this activity, with flLoading as its loading area; onReady empties
        // that area.
        TdxTAppUtil.getInstance().addTAppProxy(this, flLoading);
        TdxTAppProxy tAppProxy = TdxTAppUtil.getInstance().getTAppProxy(this);
        // If no proxy is registered for this activity, no tap is loaded and the screen stays
        // empty.
        if (tAppProxy != null) {
            tAppProxy.loadTApp(sourceName, "tdxOpenTap");
        }
    }

    private String getTapDirByName(String tapName) {
        String dir = tapName;
        if (dir.contains("tap://"))
            dir = dir.replace("tap://", "");
        if (dir.contains("webApp/app/")) {
            dir = dir.substring(dir.lastIndexOf("/app/") + 5);
        }
        if (dir.contains("/")) {
            dir = dir.substring(0, dir.indexOf("/"));
        }
        if (dir.contains("@")) {
            dir = dir.substring(0, dir.indexOf("@"));
        }
        return dir;
    }

    private void initBackgroundColor() {
        int backgroundColor = tdxColorSetV2.getInstance().GetTopBarColor("TdxTapBackground");
        // Setting the colour on the decor view paints behind the whole layout, including areas the
        // fragments do not cover.
        getWindow().getDecorView().setBackgroundColor(backgroundColor);
    }

    /**
     * Builds the per-tab bundles and types, but creates and loads only the selected tab's
     * fragment; other tabs are created on their first switch.
     */
    private void initFragment(List<TabBarItemInfo> tabBarItemsList) {
        fragmentArray = new BaseFragment[tabBarItemsList.size() + 1];
        fragmentInfoArray = new Bundle[tabBarItemsList.size()]; //传递每个Fragment对应信息
        fragmentTypeArray = new int[tabBarItemsList.size()];//传递每个Fragment类型
        selectIndex = 0;
        for (int i = 0; i < tabBarItemsList.size(); i++) {
            TabBarItemInfo tabBarInfo = tabBarItemsList.get(i);
            // If no tab id matches the selected id, the first tab (index 0) stays selected.
            if (toolBarViewModel.getTabIdSelected().equals(tabBarInfo.getTabId())) {
                selectIndex = i;
            }
            List<TitleBarItemInfo> titles = toolBarViewModel.getTitleBarByPath(tabBarInfo.getPagePath());
            // needChange is false only for a "titleBar" path with at least two title entries.
            // Example: "titleBar1" with three titles gives type 0; with one title it falls through
            // to the other branches.
            boolean needChange = !tabBarInfo.getPagePath().startsWith("titleBar") || titles == null || titles.size() <= 1;
            String pagePath = tabBarInfo.getPagePath();
            // The tap-wide title wins; the tab's own text is used only when the tap title is
            // empty.
            String title = TextUtils.isEmpty(toolBarViewModel.getTapTitle()) ? tabBarInfo.getText() : toolBarViewModel.getTapTitle();
            String toolBarID = tabBarInfo.getToolBar();
            String pullMode = tabBarInfo.getPullMode();
            TapParams params = tabBarInfo.getParams();
            // A single title entry replaces the tab's path, title, toolbar, pull mode and params,
            // so isNavBar below tests the replaced path.
            if (titles != null && titles.size() == 1) {
                TitleBarItemInfo titleBarItemInfo = titles.get(0);
                pagePath = titleBarItemInfo.getPagePath();
                title = titleBarItemInfo.getText();
                toolBarID = titleBarItemInfo.getToolBar();
                pullMode = titleBarItemInfo.getPullMode();
                params = titleBarItemInfo.getParams();
            }
            boolean isNavBar = pagePath.startsWith("navBar");
            Bundle bd = new Bundle();
            bd.putInt("tab_index", i);
            bd.putString("page_path",pagePath);
            bd.putString("title", title);
            if (params != null) {
                bd.putSerializable("params", params);
            }
            if (!needChange) {
                bd.putBoolean("titleBar", true);
                fragmentInfoArray[i] = bd;
                fragmentTypeArray[i] = 0;
            } else if (isNavBar) {
                NavProType navProType = toolBarViewModel.getProTypeJsonBean(pagePath);
                bd.putBoolean("hideTitle",false);
                fragmentInfoArray[i] = bd;
                // getScrollTabFlag can also set shortEdges as a side effect, and onReady calls
                // fullScreen only after initFragment returns so that change takes effect.
                fragmentTypeArray[i] = getScrollTabFlag(navProType) ? 3 : 1;
            } else {
                // hideTitle is true only when the tab's no-top-bar flag is exactly "1".
                bd.putBoolean("hideTitle", TextUtils.equals(tabBarInfo.getNoTopBarFlag(), "1"));
                bd.putString("toolBarID", toolBarID);
                bd.putString("pullMode", pullMode);
                fragmentInfoArray[i] = bd;
                fragmentTypeArray[i] = 2;
            }
        }
        // The selected fragment becomes the root of mainFragment; later tabs are pushed with start
        // in handleShowHideFragment.
        loadRootFragment(R.id.mainFragment, getFragmentByIndex(selectIndex),false,false);
        //切换无参数缓存参数
        notifyChangeFragment(selectIndex,true);
    }
    /**
     * True only when the nav config has a non-empty list and either it or its first item has an
     * icon modal; in that case it also forces shortEdges on. The first item is cast to
     * NavBarItemInfo.
     */
    private boolean getScrollTabFlag(NavProType navProType) {
        if(navProType == null)return false;
        if (navProType.getList() == null || navProType.getList().isEmpty()) return false;
        if (!TextUtils.isEmpty(navProType.getIconModal())
                || !TextUtils.isEmpty(((NavBarItemInfo) navProType.getList().get(0)).getIconModal())) {
            shortEdges = true;
            return true;
        }
        return false;
    }

    /**
     * Lazy per-index cache, so each tab's fragment is created at most once and reused after that.
     * The index must also be valid for fragmentInfoArray and fragmentTypeArray.
     */
    private BaseFragment getFragmentByIndex(int selectIndex) {
        if(fragmentArray[selectIndex]!=null){
            return  fragmentArray[selectIndex];
        }
        fragmentArray[selectIndex] = toolBarViewModel.createFragment(fragmentTypeArray[selectIndex], fragmentInfoArray[selectIndex]);
        return  fragmentArray[selectIndex];
    }

    /**
     * Placeholder shown while a tab's fragment is first started; it is created once and reused.
     */
    BaseFragment tempFragment;
    /**
     * The first call pushes a TempFragment; later calls only bring the existing one forward with
     * showHideFragment.
     */
    private void loadTempFragment() {
        if(tempFragment == null){
            tempFragment = new TempFragment();
            start(tempFragment);
            return;
        }
        showHideFragment(tempFragment);
    }

    //切换无参数缓存参数
    private void notifyChangeFragment(int selectIndex,boolean isAdded) {
        // The tab index is recorded before status 8 is sent, so whatever handles 8 sees the new
        // index. Status 9 follows only for a fragment that was already added.
        toolBarViewModel.curBlackFragment.setTabIndex(selectIndex);
        toolBarViewModel.setActivityStatus(8);
        //刷新
        if (isAdded)
            toolBarViewModel.setActivityStatus(9);
    }

    /**
     * With a single tab there is no bottom bar, so bottomCallback stays null. notifyByWeb relies
     * on this by touching it only when there is more than one tab.
     */
    private void initBottomView(List<TabBarItemInfo> tabBarItemsList) {
        if (tabBarItemsList.size() == 1) return;
        //获得底部栏处理
        bottomCallback = UITapManage.getInstance().getBottomCallback(this);
        // A bar registered for this activity in UITapManage takes precedence; otherwise a
        // CustomBottomView is built and seeded with the view model's colour map.
        if ((bottomCallback) == null) {
            bottomCallback = new CustomBottomView(this);
            ((NormalCallBack) bottomCallback).initColorMap(toolBarViewModel.colorMap);
        }
        bottomCallback.onInfoCallback(tabBarItemsList, selectIndex);
        //设置位置
        LinearLayout.LayoutParams layoutParams = bottomCallback.getBottomLayoutParams();
        // Without layout params from the bar, it fills the width and wraps its content height
        // below the fragment area in llMain.
        if (layoutParams == null)
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //添加控件
        LinearLayout llMain = findViewById(R.id.llMain);
        llMain.addView(bottomCallback.getShowView(), layoutParams);
        bottomCallback.setOnItemClickListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(String pos) {
                // pos must be a decimal string; Integer.valueOf throws NumberFormatException on
                // anything else. Out-of-range indexes are ignored.
                Integer index = Integer.valueOf(pos);
                if (index < 0 || index >= fragmentArray.length) return;
                handleShowHideFragment(index);
            }
        });
        View[] views = bottomCallback.getItemViewArray();
        // A bar without per-item views gets no markers.
        if (views == null) return;
        float markerTop = tdxSizeSetV2.getInstance().GetBottomBarEdge("MarkerMarginTop");
        float markerLeft = tdxSizeSetV2.getInstance().GetBottomBarEdge("MarkerMarginLeft");
        //设置小红点
        for (int i = 0; i < views.length; i++) {
            // Views and tabs are matched by position, so the bar must not return more views than
            // there are tab items.
            TabBarItemInfo tabBarItemInfo = tabBarItemsList.get(i);
            MarkerInfo markerInfo = tabBarItemInfo.getMarker();
            UpdateViewUtil.getInstance().setMarkerToView(this, views[i], markerInfo, tabBarItemInfo.getTabId(),markerTop, markerLeft);
        }
    }

    /**
     * An already-added fragment is simply shown. Otherwise animation is switched off, the
     * placeholder goes in, and the tab's fragment is created and started. Example: the first tap
     * on tab 2 finds fragmentArray[2] null, starts it and sends only status 8; a later tap shows
     * it and sends 8 then 9.
     */
    private void handleShowHideFragment(Integer index) {
        boolean isAdded = false;
        if (fragmentArray[index] != null && fragmentArray[index].isAdded()) {
            isAdded = true;
        }
        if (isAdded) {
            showHideFragment(fragmentArray[index]);
        } else {
            // FragmentAnimator(0,0) gives no enter or exit animation, so the placeholder and the
            // new page appear without transition.
            setFragmentAnimator(new FragmentAnimator(0,0));
            loadTempFragment();//先添加一个占位Fragment
            start(getFragmentByIndex(index));
        }
        notifyChangeFragment(index,isAdded);
        tdxLogOut.d("TdxInfoActivity","position:"+index+toolBarViewModel.curBlackFragment);
        // fragmentArray[index] is non-null here in both branches, because getFragmentByIndex fills
        // the slot before start.
        fragmentArray[index].changeRlTitle();
        selectIndex = index;
    }

    public String getCurOpenTapDir() {
        return curOpenTapDir;
    }

    @Override
    protected void onThemeChange() {
        // The window comes from tdxAppFuncs' base activity, not necessarily this one. The bars are
        // recoloured only when USECJMODE is above zero: mode 0 uses BackColor, mode 2 its own key,
        // and any other mode leaves the colour unchanged.
        super.onThemeChange();
        int statusOrNaBarState = tdxAppFuncs.getInstance().GetQsCfgIntFrame("USECJMODE", 1);
        int naBarMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NAVIGATIONBAR", 0);
        int statusBarMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("STATUSTIONBAR", 0);
        if (statusOrNaBarState > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = tdxAppFuncs.getInstance().__getBaseActivity().getWindow();
            if (window != null) {
                if (naBarMode == 0) {
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                } else if (naBarMode == 2) {
                    window.setNavigationBarColor(tdxColorSetV2.getInstance().GetTopBarColor("NavigationBarColor"));
                }
                if (statusBarMode == 0) {
                    window.setStatusBarColor(tdxColorSetV2.getInstance().GetTopBarColor("BackColor"));
                } else if (statusBarMode == 2) {
                    window.setStatusBarColor(tdxColorSetV2.getInstance().GetTopBarColor("StatusBarColor"));
                }
            }
        }
        //执行当前跳转到主题切换
        jumpPageId();
    }

    /**
     * Uses the recorded menu id, falling back to the first item id when it is empty, and sends it
     * as {"JumpPageID": id} to the "tdxJumpPage" function. A JSON error is only printed.
     */
    private void jumpPageId() {
        String pageId = tdxFrameCfgV3.getInstance().GetRecordMenuId();
        if (TextUtils.isEmpty(pageId)) {
            pageId = tdxFrameCfgV3.getInstance().GetFirstItemID();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("JumpPageID", pageId);
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxJumpPage", jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause reports status 4 and resume reports status 3 to the view model.
        toolBarViewModel.setActivityStatus(4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolBarViewModel.setActivityStatus(3);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full-screen mode is reapplied with the current shortEdges, because a configuration
        // change can reset window flags.
        fullScreen(shortEdges);
        if (!tdxAppFuncs.getInstance().isInMagicWindow()) {
            // The navigation assistant runs only outside magic-window mode and is stopped inside
            // it.
            NaviAssistantUtils.getInstance().onStart(this);
        } else {
            NaviAssistantUtils.getInstance().onStop(this);
        }
    }

    public UIViewBase getCurUIViewBase() {
        return toolBarViewModel.curUIViewBase;
    }

    @Override
    public void onReady(String tapUrl) {
        tdxLogOut.d("TdxInfoActivity", "onReady:" + tapUrl);
        flLoading.removeAllViews();
        // Takes the part after the last "/app/". Example: ".../webApp/app/demo/index.html" gives
        // "demo/index.html", and then "demo" as the directory.
        String userPath = tapUrl.substring(tapUrl.lastIndexOf("/app/")+5);
        curOpenTapDir = userPath.contains("/") ? userPath.substring(0, userPath.indexOf("/")) : userPath;
        Intent intent = getIntent();
        String strJsonParam = intent.getStringExtra("jsonParam");
        String basePath = tdxAppFuncs.getInstance().GetUserDataPath() + "webApp/app/" + curOpenTapDir;
        //重新加载pic
        String filePath = basePath + "/skinimages/" + tdxAppFuncs.getInstance().GetSkinFlag() + "/";
        tdxPicManage.getInstance().LoadFolderPic(filePath);
        String jsonName = tapName.contains(".json") ? tapName.substring(tapName.lastIndexOf("/")) : "/app.json";
        File jsonFile = new File(basePath + jsonName);
        tdxLogOut.d("TdxInfoActivity", "file.exists():" + jsonFile.exists() + "---" + jsonFile.getAbsolutePath());
        // An empty path is passed when the json file is missing on disk, leaving the view model to
        // rely on strJsonParam.
        String finalInitPath = jsonFile.exists() ? ("webApp/app/" + curOpenTapDir + jsonName) : "";
        tdxLogOut.d("TdxInfoActivity", finalInitPath + " strJsonParam:" + strJsonParam + " curOpenTapDir " + curOpenTapDir);
        // File and colour parsing run on the io thread; the fragment and view work runs on the
        // main thread only after success. A failure is only logged, so no page or bar is built.
        loadDisposable = Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            toolBarViewModel.initColorSet(basePath);
            toolBarViewModel.initStrAppJson(finalInitPath, strJsonParam, curOpenTapDir);
            AddHomePageBottomBar.getInstance().setAddToHomepageFlag(toolBarViewModel.getAddToHomepage());
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) ready -> {
                    // ".html" taps get one BlankFragment at tab index 0 and no bottom bar.
                    if (tapName.contains(".html")) {
                        fullScreen(shortEdges);
                        toolBarViewModel.setWebUrl(tapUrl);
                        Bundle bd = new Bundle();
                        bd.putInt("tab_index", 0);
                        bd.putString("title", toolBarViewModel.getTapTitle());
                        bd.putBoolean("hideTitle",toolBarViewModel.noTopBarFlag);
                        webFragment = BlankFragment.newInstance(bd);
                        loadRootFragment(R.id.mainFragment, webFragment);
                    } else {
                        //添加底部view
                        List<TabBarItemInfo> tabBarItemsList = toolBarViewModel.getTabBarItemInfoList();
                        tdxLogOut.d("TdxInfoActivity", "tabBarItemInfoList.size():" + tabBarItemsList);
                        // A null tab list leaves the screen empty after the loading views are
                        // removed.
                        if (tabBarItemsList == null) return;
                        initFragment(tabBarItemsList);
                        // Must follow initFragment, which can switch shortEdges on through
                        // getScrollTabFlag.
                        fullScreen(shortEdges);
                        initBottomView(tabBarItemsList);
                    }
                }, throwable -> {
                    tdxLogOut.d("TdxInfoActivity", throwable.toString());
                });
    }

    /**
     * Undoes what onCreate and onReady set up: the tap registration, both subscriptions and the
     * pending load.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AddHomePageBottomBar.getInstance().setShowFlag(false);
        AddHomePageBottomBar.getInstance().closePopupView();//关闭添加到首页气泡
        UITapManage.getInstance().removeTapActivity(this);
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "KEY_CHANGE_TOOL_ICON");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxRadioSendWebNotification");
        if (loadDisposable != null) loadDisposable.dispose();
    }

    /**
     * Three cases, checked by substring: a navBarBackgroundColor message recolours the status bar
     * and posts code 11 with the colour; a changePage message switches tabs; anything else is
     * treated as a title update.
     */
    public void notifyByWeb(String msg) {
        if (msg.contains("navBarBackgroundColor")) {
            //设置状态栏颜色
            int webGradientColor = toolBarViewModel.getWebGradientColor(msg, backColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(webGradientColor);
            }
            toolBarViewModel.liveDataActivity.setValue(new UpdateLifeCycle(11, String.valueOf(webGradientColor)));
            return;
        }
        //处理底部栏切换
        try {
            if (msg.contains("changePage")) {
                JSONObject jsonObject = new JSONObject(msg);
                // optString gives "" when the key is missing, and Gson turns "" into null, which
                // ends at the null check below.
                String changePage = jsonObject.optString("changePage");
                SelectInfo selectInfo = new Gson().fromJson(changePage, SelectInfo.class);
                tdxLogOut.d("TdxInfoActivity", "selectInfo:" + selectInfo);
                if(selectInfo == null)return;
                toolBarViewModel.curBlackFragment.setSelectIndex(selectInfo);
                //切换底部栏,底部栏已加载时
                if (toolBarViewModel.getTabBarItemInfoList().size() > 1) {
                    bottomCallback.onTabSelect(selectInfo.getTabIndex());
                }
                toolBarViewModel.setActivityStatus(8);
                return;
            }
            toolBarViewModel.setUpdateTitle(msg);//修改标题
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSendOper(String tapPath, String operStrCode, String operData) {
        super.onSendOper(tapPath, operStrCode, operData);
        if (TextUtils.equals(operStrCode, "KEY_CHANGE_TOOL_ICON") && UITapManage.getInstance().getTopActivity() == this) {
            //更换图片
            if (toolBarViewModel.getTitleView() == null) return;
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(operData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) return;
            String toolName = jsonObject.optString("toolName");
            String iconName = jsonObject.optString("iconName");
            UpdateViewUtil.getInstance().updateToolIcon(toolBarViewModel.getTitleView(), toolName, iconName);
        }
        if (TextUtils.equals(operStrCode, "tdxRadioSendWebNotification")) {
            try {
                JSONObject mbJsonObject = new JSONObject(operData);
                // optInt returns 0 for a missing key, so a message without SpeakControlType shows
                // the selected voice icon. This branch does not check which activity is on top.
                String iconName = mbJsonObject.optInt("SpeakControlType") == 0 ? "img_app_yybb_selected" : "img_app_yybb";
                UpdateViewUtil.getInstance().updateToolIcon(toolBarViewModel.getTitleView(), "YuYin", iconName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only to the back key. The key is consumed and the page's backFunc is
        // called as JavaScript.
        if (keyCode == KeyEvent.KEYCODE_BACK && toolBarViewModel.systemKeyBack && toolBarViewModel.curUIViewBase instanceof TAppWebView) {
            tdxLogOut.d("TdxInfoActivity", "SystemKeycodeBack()" + toolBarViewModel.backFunc);
            ((TAppWebView) toolBarViewModel.curUIViewBase).loadUrl("javascript:" + toolBarViewModel.backFunc + "()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public JSONObject getZDInfo() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("__ZDOPENTYPE")) return null;
        String zdOpenType = intent.getStringExtra("__ZDOPENTYPE");
        String zdOpenParam = intent.getStringExtra("__ZDOPENPARAM");
        String zdUrl = intent.getStringExtra("__ZDURI");
        // Keeps the query from the last "?" with the "?" included, or "" when there is none.
        String zdOpenParam_query = (zdUrl != null && zdUrl.contains("?")) ? zdUrl.substring(zdUrl.lastIndexOf("?"), zdUrl.length()) : "";
        if (toolBarViewModel.curUIViewBase instanceof TAppWebView) {
            String webViewUrl = ((TAppWebView) toolBarViewModel.curUIViewBase).getWebViewUrl();
            String webViewPrefix = webViewUrl.contains("?") ? webViewUrl.substring(0, webViewUrl.lastIndexOf("?")) : webViewUrl;
            zdUrl = TdxTAppUtil.getInstance().converTAppUri(webViewPrefix) + zdOpenParam_query;
        }
        JSONObject jsonObject = new JSONObject();
        RelativeLayout rlTitle = toolBarViewModel.getTitleView();
        // The name prefers the title view's tag and falls back to the tap title when no title view
        // exists.
        String currentTitle = rlTitle == null ? toolBarViewModel.getTapTitle() : (String) rlTitle.getTag(R.id.tag_rl_title);
        tdxLogOut.d("TdxInfoActivity","currentTitle: "+ currentTitle);
        try {
            jsonObject.put("FuncType", zdOpenType);
            jsonObject.put("FuncParam", new JSONObject(zdOpenParam));
            jsonObject.put("FuncName", currentTitle);
            jsonObject.put("FuncUrl", zdUrl);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public <T> T getTapInfo(String key, Object param) {
        // Returns null for every key and type argument.
        return null;
    }

    @Override
    public void onLoadErr(int errCode, String errMsg) {

    }
}

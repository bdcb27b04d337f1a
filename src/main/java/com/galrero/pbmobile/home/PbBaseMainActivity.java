/*
 * Hosts a bottom navigation panel and swaps content fragments in R.id.flayout_content_main,
 * choosing each one by an integer page ID. An intent's "pageId" extra is translated by
 * setPageByPageId into mCurrentPageID, and for HQ IDs into a prepared mHQFragment. onResume then
 * dispatches on mCurrentPageID to create or reuse the fragment, while panel taps go through
 * onBottomPanelClick and trade-login callbacks through gotoLoginFragment and
 * gotoTradeGuideFragment. These paths share mCurrentFragment, the fragmentsMap cache, the static
 * CURRENT_PAGE, and the PbJYDataManager refresh flag and goto login type, and they swap fragments
 * through turnToFragment, addFragment and removeFragment, which tag each fragment by its class
 * name. The activity also reacts to theme broadcasts and memory trimming, and offers a crash-log
 * upload.
 */
package com.galrero.pbmobile.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.hq.PbHQConnectManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.PbCrashHandler;
import com.galrero.pbmobile.PbGlobal;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbActionSheetDialog;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbBottomMenuPanel;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.fenxi.PbFenxiParentFragment;
import com.galrero.pbmobile.fenxi.PbPianduIndexFragment;
import com.galrero.pbmobile.fenxi.PbStatisticsFragment;
import com.galrero.pbmobile.fenxi.shaixuan.PbShaixuanFragment;
import com.galrero.pbmobile.fenxi.strategy.PbStrategyFragment;
import com.galrero.pbmobile.hq.PbGuPiaoFragment;
import com.galrero.pbmobile.hq.PbGuiJinShuFragment;
import com.galrero.pbmobile.hq.PbHQBaseFragment;
import com.galrero.pbmobile.hq.PbHQFragmentLoader;
import com.galrero.pbmobile.hq.PbHQLoginActivity;
import com.galrero.pbmobile.hq.PbQiHuoFragment;
import com.galrero.pbmobile.hq.PbWaiPanFragment;
import com.galrero.pbmobile.hq.PbWoDeHangQingFragment;
import com.galrero.pbmobile.hq.PbXianHuoFragment;
import com.galrero.pbmobile.hq.myhq.data.PbMineHQModel;
import com.galrero.pbmobile.hq.qiquan.PbNewQiQuanFragment;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.selfstock.PbSelfStockFragment;
import com.galrero.pbmobile.settings.PbUserFragment;
import com.galrero.pbmobile.settings.bean.PbCrashLogBean;
import com.galrero.pbmobile.settings.bean.PbLogComparator;
import com.galrero.pbmobile.trade.PbTradeGuideFragment;
import com.galrero.pbmobile.trade.home.IPbTradeHomePage;
import com.galrero.pbmobile.trade.home.PbRZRQTradeHomeFragment;
import com.galrero.pbmobile.trade.login.PbTradeLoginFragment;
import com.galrero.pbmobile.trade.login.PbTradeLoginListener;
import com.galrero.pbmobile.trade.login.PbTradeLoginUIController;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.pbmobile.utils.PbDeleteFileUtil;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbTheme;
import com.galrero.uimanager.data.theme.PbThemeChangeReceiver;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbNewSearchManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the theme, trade-login, bottom-panel, auto-refresh and HQ/trade fragment callback
 * interfaces itself, so callers of those interfaces switch pages through this activity's shared
 * fields.
 */
public class PbBaseMainActivity extends PbBaseActivity 
    implements 
    PbOnThemeChangedListener, 
    PbTradeLoginListener, 
    PbBottomMenuPanel.BottomPanelCallback,
    PbAutoRefreshHqWithNetworkInter,
    PbOnHQFragmentListener,
    PbOnTradeFragmentListener
{
    private static final String TAG = "PbBaseMainActivity";

    /**
     * Static copy of mCurrentPageID, reassigned at the end of onResume, onBottomPanelClick,
     * setPageByPageId, switchHQFragment and the login and guide switches; being static, it keeps
     * its last value across activity instances.
     */
    static public int CURRENT_PAGE = 900001;
    
    /**
     * Application context rather than the activity; here it is read only for the app name in
     * processIgnoreBatteryOpt.
     */
    protected Context mContext;
    
    protected FragmentManager mFragmentMgr;
    /**
     * Fragment currently shown; turnToFragment hides it, and removeFragmentWithoutCurrentFragment
     * never removes it. While it is null, turnToFragment adds the target instead of swapping.
     */
    protected Fragment mCurrentFragment = null;
    protected PbBottomMenuPanel mPbBottomMenuPanel;
    protected LinearLayout mllayout_bottompanel;
    
    /**
     * Navigation items searched by page ID in getNaveItemFromPageID; when null or empty every
     * lookup returns null, which turns off default-branch navigation and the URL setup of pages
     * 790100 and 780001.
     */
    protected ArrayList<PbMainNavigatorItem> mNavMenuList;
    /**
     * Lazy cache from page ID to fragment, filled by getFragmentFromPageID. Two IDs with the same
     * class get separate instances, e.g. 700001 and 900001 each hold their own PbHomeFragment. The
     * HQ, trade login and trade home fragments live in their own fields, though
     * removeFragmentWithoutCurrentFragment still clears those fields if a map entry matches.
     */
    protected SparseArray<Fragment> fragmentsMap;
    
    protected PbTradeLoginFragment mTradeLoginFragment = null;
    /**
     * Holds either a PbTradeGuideFragment or a PbRZRQTradeHomeFragment, picked by
     * createTradeHomePage from the login type; it is cast to Fragment whenever it is shown or
     * removed.
     */
    protected IPbTradeHomePage mTradeGuideFragment = null;
    /**
     * HQ fragment from hqLoader or dealWithHQFragment, kept outside fragmentsMap and reused by
     * gotoHQFragment until memory trimming sets it to null.
     */
    protected Fragment mHQFragment = null;
    protected PbHQFragmentLoader hqLoader;
    
    /**
     * Sub-page within page 801000; dealWithHQFragment and setGotoLoginTypeByHQPage branch on it,
     * using 10 to 15, 18, 20 and 24. onPreCreated starts it at 12.
     */
    private int mHQCurrentPage = 0;
    
    protected PbThemeChangeReceiver mThemeChangeReceiver;
    /**
     * Return values of createTradeHomePage; onResume compares them with the class of the current
     * fragment to decide whether the trade home must be swapped in.
     */
    private final static int TRADE_HOME_H5 = 0;
    private final static int TRADE_HOME_NATIVE = 1;
    private final static int TRADE_HOME_NATIVE_RZRQ = 2;
    
    /**
     * Static one-shot gate for processIgnoreBatteryOpt: onPreCreated sets it to true and the first
     * check clears it, so the prompt is considered at most once per creation.
     */
    private static boolean bActivityCreate = true;
    
    /**
     * Page shown or about to be shown. onResume and setSystemBar switch on it, and several tap
     * handlers compare against it to ignore a tap on the page already open.
     */
    public int mCurrentPageID = 0;
    protected int mDefaultItemIndex = 0;
    
    protected int bottomPanel_position_offset    = 0;

    /**
     * Request codes for starting PbHQLoginActivity from the 801000 and 803000 taps;
     * onActivityResult opens the matching page only on result code 10000.
     */
    public static final int request_no_for_hq = 1000;//港股外盘
    public static final int request_no_for_self_stock = 1001;//自选股
    
    /**
     * Set after the first pass through processFirstSetupTheme, so the theme chooser is offered at
     * most once per activity instance.
     */
    boolean hasPopThemeSetup = false;
    /**
     * Sets up the fragment manager, page cache, theme receiver and trade-login listener that the
     * rest of the class uses without null checks. The receiver and listener registered here are
     * undone in onDestroy, so the two places must stay in step.
     */
    @Override
    public void onPreCreated()
    {
        PbHQConnectManager.getInstance().setHqAlreadyLogin();
        //如果行情已经登录过了需要将其置位
        mContext = getApplicationContext();
        mFragmentMgr = getSupportFragmentManager();
        // Must exist before any getFragmentFromPageID call, since that method reads the map
        // without a null check.
        fragmentsMap = new SparseArray<Fragment>();
        regThemeChangeReceiver();
        bActivityCreate = true;
        PbTradeLoginUIController.getInstance().addListener(this);
        
        PbNewSelfDataManager.getInstance().init();
        PbNewSearchManager.getInstance().initSearchListAsync();
        // Default sub-page; dealWithHQFragment returns null for 12, so the loader's fragment is
        // used until another sub-page is picked.
        mHQCurrentPage = 12;
    }
    
    /**
     * Routes status bar setup through setSystemBar, so the first page gets the same per-page style
     * as later switches.
     */
    @Override
    public void initStatusBarColors() {
        setSystemBar();
    }

    // 在前台时，收到Intent.
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // getGotoPageInfo and the onResume branches read getIntent(), so without replacing it they
        // would keep seeing the extras of the first intent. For most IDs setPageByPageId only
        // records the page, and the onResume that follows does the swap.
        setIntent(intent);
        getGotoPageInfo();
    }
    
    /**
     * Returns the cached fragment for pageId, otherwise builds one through the class's public
     * no-argument constructor and caches it. Null comes back when nothing is cached and clazz is
     * null, or when construction throws; a failed instance is not cached, so the next call tries
     * again. Example: the first call with (803000, PbSelfStockFragment.class) builds and stores an
     * instance, and every later call with 803000 returns that same object whatever class is
     * passed.
     */
    private Fragment getFragmentFromPageID(int pageId, Class<?> clazz)
    {
        Fragment fragment = fragmentsMap.get(pageId);
        if (fragment == null && clazz != null) {
            try {
                fragment = (Fragment) clazz.newInstance();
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
    public void onTrimMemory(int level)
    {
        PbLog.i(TAG, "onTrimMemory-->> " + level);
        // Every listed level drops all fragments except the current one; only
        // TRIM_MEMORY_UI_HIDDEN also pauses the HQ subscription and may show a tip. Levels not
        // listed do nothing.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                removeFragmentWithoutCurrentFragment();
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                removeFragmentWithoutCurrentFragment();
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:   
                removeFragmentWithoutCurrentFragment();
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                pauseHQSubscribe(mOwner, mReceiver, 0, null);
                removeFragmentWithoutCurrentFragment();
                // The toast is the app name followed by the configured tip, and it is skipped when
                // no tip is set.
                String strUIHidden = PbGlobalData.getInstance().getAppUIHiddenTip();
                if (!TextUtils.isEmpty(strUIHidden))
                {
                    Toast.makeText(this, getString(R.string.IDS_APP_NAME)+strUIHidden,Toast.LENGTH_SHORT).show();
                }
                break;
            case TRIM_MEMORY_COMPLETE:
                removeFragmentWithoutCurrentFragment();
                break;
            case TRIM_MEMORY_BACKGROUND:
                removeFragmentWithoutCurrentFragment();
                break;
            case TRIM_MEMORY_MODERATE:
                removeFragmentWithoutCurrentFragment();
                break;
        }
    }
    
    /**
     * Detaches every fragment other than mCurrentFragment in two passes: first the page cache,
     * then whatever else the FragmentManager still holds. Any field pointing at a removed fragment
     * is set to null, so the next visit builds a new one. Exceptions are logged and swallowed, so
     * a failure part way leaves the remaining fragments in place.
     */
    public void removeFragmentWithoutCurrentFragment() {
        try {
            if (fragmentsMap != null) {
                // Walks backwards because removeAt shifts later entries down: with three entries,
                // removing index 2 and then index 1 leaves index 0 where the loop expects it.
                for(int i = fragmentsMap.size()-1;i >= 0;i--){
                    Fragment fragment = fragmentsMap.valueAt(i);
                    if (fragment == mCurrentFragment) {
                        continue;
                    }
                    removeFragment(fragment);
                    fragmentsMap.removeAt(i);
                    if (fragment == mHQFragment) {
                        mHQFragment = null;
                    }else if (fragment == mTradeLoginFragment) {
                        mTradeLoginFragment = null;
                    }else if (fragment == mTradeGuideFragment) {
                        mTradeGuideFragment = null;
                    }
                }
            }

            if (mFragmentMgr == null) {
                mFragmentMgr = getSupportFragmentManager();
            }
            // The second pass reaches fragments that never entered the cache, such as the loader's
            // HQ fragment and the trade login and trade home fragments.
            List<Fragment> fragmentList = mFragmentMgr.getFragments();
            for (int i = 0; fragmentList != null && i < fragmentList.size(); i++) {
                Fragment fragment = fragmentList.get(i);
                PbLog.d(TAG, "Frag：" + fragment.getClass().getName());
                if (fragment == null || fragment == mCurrentFragment) {
                    continue;
                }
                // removeFragment works by class-name tag, so it removes whichever fragment of this
                // class is registered under that tag.
                removeFragment(fragment);
                
                if (fragment == mHQFragment) {
                    mHQFragment = null;
                }else if (fragment == mTradeLoginFragment) {
                    mTradeLoginFragment = null;
                }else if (fragment == mTradeGuideFragment) {
                    mTradeGuideFragment = null;
                }
            }
        } catch (Exception e) {
            PbLog.e(TAG, "removeFragmentWithoutCurrentFragment error");
        }
    }
    
    /**
     * Re-applies mCurrentPageID each time the activity returns to the foreground. It resyncs the
     * panel and status bar, settles a pending quick-trade login, then builds or reuses the page's
     * fragment and swaps it in. It ends by recording CURRENT_PAGE and offering a pending crash-log
     * upload.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        mPbBottomMenuPanel.setBtnChecked(mCurrentPageID);
        getNaveItemFromPageID(mCurrentPageID);
        setSystemBar();
        
        // The quick-trade flag is cleared before loginSuccess is reported, so the callback fires
        // once per flagged login. With a custom login page it is reported only if PbTradeAccount
        // says the account is online; otherwise it is reported whenever the flag was set.
        if (PbSdkData.getInstance().isUseCustomLoginPage())
        {
            boolean loginType = PbQuickTradeManager.getInstance().getQuickTradeLogin();
            if (loginType)
            {
                PbQuickTradeManager.getInstance().setQuickTradeLogin(false);
                boolean isLogin = PbTradeAccount.isAccountOnline();
                if (isLogin)
                {
                    //如果通过快速登录的主站已经登录成功，那么返回主站之后其实是登录过的状态，需要发出登录回调，回到交易主页面
                	PbQuickTradeManager.getInstance().loginSuccess(PbQuickTradeManager.getInstance().getLoginType());
                }
            }

        }else {
            boolean loginType = PbQuickTradeManager.getInstance().getQuickTradeLogin();
            if (loginType)
            {
                PbQuickTradeManager.getInstance().setQuickTradeLogin(false);
                PbQuickTradeManager.getInstance().loginSuccess(PbQuickTradeManager.getInstance().getLoginType());
            }
        }

        switch (mCurrentPageID)
        {
            // Reuses the held HQ fragment or asks hqLoader for one. Setting mIsNeedLoginRefresh
            // makes a later tap on 802000 or 902000 show the trade login fragment first.
            case 801000://行情
                if (mHQFragment == null) {
                    mHQFragment = hqLoader.getSelfOrHQFragment();
                }
                turnToFragment(mCurrentFragment, mHQFragment, null);
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                break;
            // Only state changes here: the page becomes 801000 with sub-page 24 and a prepared HQ
            // fragment. No transaction runs in this pass.
            case 801205:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 24;
                mHQFragment = hqLoader.getSelfOrHQFragment(24);
                break;
            // Pages 801201, 804003, 902008 and 902009 all show the PbFenxiParentFragment cached
            // under 804000, pre-create the child class cached under their own ID, and check the
            // 804000 panel button.
            case 801201:
                PbFenxiParentFragment fenxiParentFragment = (PbFenxiParentFragment) getFragmentFromPageID(804000,PbFenxiParentFragment.class);
                fenxiParentFragment.setPagerId(804000);
                getFragmentFromPageID(mCurrentPageID,PbShaixuanFragment.class);
                turnToFragment(mCurrentFragment, fenxiParentFragment, null);
                
                // "fromWebView" is turned off after one use, so a later resume with the same
                // intent does not apply it again; "fromSelect" (default 0) is stored in PbGlobal
                // with isSelect set.
                if(getIntent().getBooleanExtra("fromWebView", false)) {
                    getIntent().putExtra("fromWebView", false);
                    PbGlobal.getInstance().isSelect = true;
                    PbGlobal.getInstance().select = getIntent().getIntExtra("fromSelect", 0);
                }
                mPbBottomMenuPanel.setBtnChecked(804000);
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 804003:
                PbFenxiParentFragment fenxiParentFragment3 = (PbFenxiParentFragment) getFragmentFromPageID(804000,PbFenxiParentFragment.class);
                fenxiParentFragment3.setPagerId(804000);
                getFragmentFromPageID(mCurrentPageID,PbPianduIndexFragment.class);
                turnToFragment(mCurrentFragment, fenxiParentFragment3, null);
                if(getIntent().getBooleanExtra("fromWebView", false)) {
                    getIntent().putExtra("fromWebView", false);
                    PbGlobal.getInstance().isSelect = true;
                    PbGlobal.getInstance().select = getIntent().getIntExtra("fromSelect", 0);
                }
                mPbBottomMenuPanel.setBtnChecked(804000);
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 902008:
                PbFenxiParentFragment fenxiParentFragment4 = (PbFenxiParentFragment) getFragmentFromPageID(804000,PbFenxiParentFragment.class);
                fenxiParentFragment4.setPagerId(804000);
                getFragmentFromPageID(mCurrentPageID,PbStrategyFragment.class);
                turnToFragment(mCurrentFragment, fenxiParentFragment4, null);
                if(getIntent().getBooleanExtra("fromWebView", false)) {
                    getIntent().putExtra("fromWebView", false);
                    PbGlobal.getInstance().isSelect = true;
                    PbGlobal.getInstance().select = getIntent().getIntExtra("fromSelect", 0);
                }
                mPbBottomMenuPanel.setBtnChecked(804000);
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 902009:
                PbFenxiParentFragment fenxiParentFragment2 = (PbFenxiParentFragment) getFragmentFromPageID(804000,PbFenxiParentFragment.class);
                fenxiParentFragment2.setPagerId(804000);
                getFragmentFromPageID(mCurrentPageID,PbStatisticsFragment.class);
                turnToFragment(mCurrentFragment, fenxiParentFragment2, null);
                if(getIntent().getBooleanExtra("fromWebView", false)) {
                    getIntent().putExtra("fromWebView", false);
                    PbGlobal.getInstance().isSelect = true;
                    PbGlobal.getInstance().select = getIntent().getIntExtra("fromSelect", 0);
                }
                mPbBottomMenuPanel.setBtnChecked(804000);
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 804000:
                PbFenxiParentFragment fenxiParentFragment6 = (PbFenxiParentFragment) getFragmentFromPageID(mCurrentPageID,PbFenxiParentFragment.class);
                fenxiParentFragment6.setPagerId(804000);
                turnToFragment(mCurrentFragment, fenxiParentFragment6, null);
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;

            // Stores "-1" as the goto login type and sets the refresh flag, so a later trade tap
            // shows the login fragment.
            case 803000://自选股
                PbSelfStockFragment selfStockFragment = (PbSelfStockFragment) getFragmentFromPageID(mCurrentPageID, PbSelfStockFragment.class);
                turnToFragment(mCurrentFragment, selfStockFragment, null);
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                PbJYDataManager.getInstance().setGotoLoginType("-1");
                
                break;
            case 802000://交易
            case 902000:
                // A non-empty "loginType" extra is consumed by blanking it, and nothing else
                // happens in this pass; the next resume, with the extra empty, takes one of the
                // other two branches.
                if(!TextUtils.isEmpty(getIntent().getStringExtra("loginType")))
                {
                    getIntent().putExtra("loginType", "");
                }else if (null != PbJYDataManager.getInstance().getCurrentTradeData() &&
                          PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag &&
                          PbJYDataManager.getInstance().getCurrentUser() != null)
                {
                    // When a logged-in user exists and a refresh is pending, or the page opens
                    // on the trade tab with nothing shown yet (a page jump after a login), the
                    // trade home is (re)built for the user's login type. The current fragment is
                    // kept if it already has the right class. Both H5 and native types use
                    // PbTradeGuideFragment.
                    if (PbJYDataManager.getInstance().mIsNeedLoginRefresh || mCurrentFragment == null)
                    {
                        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                        int tradeHomeType = createTradeHomePage(user.getLoginType());
                        // Each break here leaves the whole switch, not just this if, so
                        // CURRENT_PAGE and procCrashLog still run afterwards.
                        if (tradeHomeType == TRADE_HOME_H5 && (mCurrentFragment instanceof PbTradeGuideFragment))
                        {
                            break;
                        }
                        else if (tradeHomeType == TRADE_HOME_NATIVE && (mCurrentFragment instanceof PbTradeGuideFragment))
                        {
                            break;
                        }
                        else if (tradeHomeType == TRADE_HOME_NATIVE_RZRQ && (mCurrentFragment instanceof PbRZRQTradeHomeFragment))
                        {
                            break;
                        }
                        else
                        {
                            // A login fragment on screen is removed and the trade home added,
                            // instead of being hidden the way turnToFragment would hide it.
                            if(mCurrentFragment instanceof PbTradeLoginFragment){
                                removeFragment(mCurrentFragment);
                                addFragment(R.id.flayout_content_main, (Fragment)mTradeGuideFragment);
                            }else{
                                turnToFragment(mCurrentFragment, (Fragment) mTradeGuideFragment, null);	
                            }
                        }
                    }
                }
                else
                {
                    // No logged-in trade user: show the login fragment, removing a trade home
                    // outright rather than leaving it hidden underneath.
                    if (mTradeLoginFragment == null) {
                        mTradeLoginFragment = new PbTradeLoginFragment();
                    }
                    if (mCurrentFragment instanceof PbTradeGuideFragment || mCurrentFragment instanceof PbRZRQTradeHomeFragment) {
                        removeFragment(mCurrentFragment);
                        addFragment(R.id.flayout_content_main, mTradeLoginFragment);
                    }else{
                        turnToFragment(mCurrentFragment, mTradeLoginFragment, null);
                    }
                }
                break;
            // Also stores a goto login type derived from the last HQ sub-page through
            // setGotoLoginTypeByHQPage.
            case 705001:
            case 805001://我
                PbUserFragment userFragment = (PbUserFragment) getFragmentFromPageID(mCurrentPageID, PbUserFragment.class);
                userFragment.setPagerId(mCurrentPageID);
                turnToFragment(mCurrentFragment, userFragment, null);
                setGotoLoginTypeByHQPage();
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                break;
            // 700001 and 900001 share the PbHomeFragment class but are cached as separate
            // instances under their own IDs.
            case 700001://WEBVIEW主页
                PbHomeFragment homeFragment = (PbHomeFragment) getFragmentFromPageID(mCurrentPageID, PbHomeFragment.class);
                homeFragment.setPagerId(700001);
                turnToFragment(mCurrentFragment, homeFragment, null);
                setGotoLoginTypeByHQPage();
                PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                break;
            case 900001:
                PbHomeFragment homeFragment2 = (PbHomeFragment) getFragmentFromPageID(mCurrentPageID, PbHomeFragment.class);
                homeFragment2.setPagerId(900001);
                turnToFragment(mCurrentFragment, homeFragment2, null);
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 790100://WEBVIEW交易主页
                PbH5TradeHomeCustomerFragment h5TradeHomeFragment = (PbH5TradeHomeCustomerFragment) getFragmentFromPageID(mCurrentPageID, PbH5TradeHomeCustomerFragment.class);

                // The URL comes from the navigation item with the same ID; without such an item,
                // initCurrentUrl is not called.
                PbMainNavigatorItem navItem = getNaveItemFromPageID(790100);
                h5TradeHomeFragment.setPagerId(790100);
                if (navItem != null) {
                    h5TradeHomeFragment.initCurrentUrl(navItem.mURL);
                }
                turnToFragment(mCurrentFragment, h5TradeHomeFragment, null);
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 780001://WEBVIEW通用无标题主页
                PbH5ComNoNativeTitleFragment h5ComNoNativeTitleFragment = (PbH5ComNoNativeTitleFragment) getFragmentFromPageID(mCurrentPageID, PbH5ComNoNativeTitleFragment.class);
                PbMainNavigatorItem navItem2 = getNaveItemFromPageID(780001);
                if (navItem2 != null) {
                    h5ComNoNativeTitleFragment.initCurrentUrl(navItem2.mURL);
                }
                turnToFragment(mCurrentFragment, h5ComNoNativeTitleFragment, null);
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 906000://理财主页
                PbLicaiFragment licaiFragment = (PbLicaiFragment) getFragmentFromPageID(mCurrentPageID, PbLicaiFragment.class);
                turnToFragment(mCurrentFragment, licaiFragment, null);
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
            case 907000://发现主页
                PbFaxianFragment faxianFragment = (PbFaxianFragment) getFragmentFromPageID(mCurrentPageID, PbFaxianFragment.class);
                turnToFragment(mCurrentFragment, faxianFragment, null);
                PbJYDataManager.getInstance().resetGotoLoginType();
                break;
                
            // Any other ID is resolved through its navigation item's class name, which is loaded,
            // instantiated and cached under the item's page ID. A missing item or class name
            // leaves the current fragment in place; an unknown name prints a
            // ClassNotFoundException and does the same.
            default:
                try
                {
                    PbMainNavigatorItem navMenuItem = getNaveItemFromPageID(mCurrentPageID);
                    if (navMenuItem != null && navMenuItem.mClassName != null)
                    {
                    	Class<?> cls = Class.forName(navMenuItem.mClassName);
                    	Fragment fragment = getFragmentFromPageID(navMenuItem.mPageId, cls);
                        if (fragment instanceof PbBaseFragment)
                        {
                            ((PbBaseFragment) fragment).setPagerId(navMenuItem.mPageId);
                        }
                        turnToFragment(mCurrentFragment, fragment, null);

                        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                        PbJYDataManager.getInstance().resetGotoLoginType();
                    }
                } catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                break;
        }
        // Copied after the switch because the 801205 branch rewrites mCurrentPageID.
        CURRENT_PAGE = mCurrentPageID;
        procCrashLog();
    }
    
    /**
     * Offers to upload a crash log only when three gates pass: the crash-log setting is on, the
     * stored PREF_KEY_HAS_CRASH_LOG flag is true, and at least one log directory exists. The flag
     * is cleared before the dialog opens, so the prompt does not return on the next resume
     * whatever the user chooses.
     */
    private void procCrashLog()
    {
        boolean isCrashLogSet = PbGlobalData.getInstance().isCrashLogSettingOn();
        if (!isCrashLogSet)
        {
            return;
        }

        boolean isHasCrashLog = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "PREF_KEY_HAS_CRASH_LOG", false);
        if (!isHasCrashLog)
        {
            return;
        }

        final ArrayList<PbCrashLogBean> logDirList = checkLogOverflow();
        if (logDirList == null || logDirList.isEmpty())
        {
            return;
        }

        PbPreferenceEngine.getInstance().saveBoolean("MySettingConfig", "PREF_KEY_HAS_CRASH_LOG", false);
        PbAlertDialog dialog = new PbAlertDialog(this).builder();
        dialog.setTitle("提示").setMsg("上次程序意外退出，是否上传日志协助产品改进？").setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("上传", new View.OnClickListener() {
            public void onClick(View v) {

                // An empty phone number is sent as "-1"; the upload takes only the first directory
                // in the order PbLogComparator gives.
                String phoneNum = PbGlobalData.getInstance().getPhoneNum();
                if (TextUtils.isEmpty(phoneNum)) {
                    phoneNum = "-1";
                }

                PbCrashHandler.getInstance().uploadRequest(logDirList.get(0), phoneNum, null);
            }
        }).setNegativeButton("残忍拒绝", new View.OnClickListener() {
            // The refuse handler is empty; the stored flag was already cleared above.
            public void onClick(View v) {
            }
        }).show();
    }
    
    /**
     * Lists the subdirectories of <files path>/PbMobile/CrashLog/, sorts them with
     * PbLogComparator, and deletes from disk every one past the first ten. An empty files path or
     * a missing directory (listFiles returns null) yields an empty list. Example: with 13
     * directories, sorted positions 12, 11 and 10 are deleted, and the returned list still holds
     * all 13 beans; procCrashLog reads only index 0.
     */
    private ArrayList<PbCrashLogBean> checkLogOverflow() {
        ArrayList<PbCrashLogBean> logDirList = new ArrayList<PbCrashLogBean>();

        String filesPath = PbGlobalData.getInstance().getEnvironmentFilesPath();
        if (TextUtils.isEmpty(filesPath)) {
            return logDirList;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(filesPath).append("/PbMobile/CrashLog/");
        String dirPath = sb.toString();

        File filedir = new File(dirPath);
        File[] dirs = filedir.listFiles();
        if (dirs != null) {
            for (int i = 0; i < dirs.length; i++) {
                if (dirs[i].isDirectory()) {
                    PbCrashLogBean bean = new PbCrashLogBean();
                    // The directory name, parsed as a number, becomes the sort key.
                    bean.id = PbSTD.StringToInt(dirs[i].getName()); // 自标号方便排序
                    bean.dateDirPath = dirs[i].getAbsolutePath();
                    logDirList.add(bean);
                }
            }
        }

        Collections.sort(logDirList, new PbLogComparator());
        if (logDirList.size() > 10) {
            int size = logDirList.size();
            for (int i = size - 1; i >= 10; i--) {
                PbDeleteFileUtil.delete(logDirList.get(i).dateDirPath);
            }
        }

        return logDirList;
    }
    
    /**
     * Linear search returning the first item whose mPageId matches; null for a null or empty list
     * or when nothing matches.
     */
    public PbMainNavigatorItem getNaveItemFromPageID(int pageID)
    {
        if (this.mNavMenuList == null || this.mNavMenuList.isEmpty())
        {
            return null;
        }
        for (PbMainNavigatorItem item : this.mNavMenuList)
        {
            if (item.mPageId == pageID)
            {
                return item;
            }
        }
        return null;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Re-applies the current theme whenever the configuration changes while the activity stays
        // alive.
        PbThemeManager.getInstance().setTheme();
    }

    /**
     * Handles a panel tap. The register check runs first; if it claims the tap, the previous
     * button is re-checked and nothing else happens. IDs 600000 to 600002 are actions rather than
     * pages: the first closes the activity, and the other two run UI commands while the panel
     * stays on the current page. Every other ID switches the content, and at the end CURRENT_PAGE
     * and the status bar follow mCurrentPageID.
     */
    @Override
    public void onBottomPanelClick(PbMainNavigatorItem item)
    {
        PbLog.e(TAG, "onBottomPanelClick-" + item.mPageId);
        if (PbRegisterManager.getInstance().needShowRegisterPage(item.mPageId))
        {
            mPbBottomMenuPanel.setBtnChecked(mCurrentPageID);
            return;
        }
        Intent intent;
        PbUICommand command;
        switch (item.mPageId)
        {
            case 600000:
                finish();
                break;
            case 600001:
                mPbBottomMenuPanel.setBtnChecked(mCurrentPageID);
                intent = new Intent();
                PbMainNavigatorModel menuModel = PbMainNavgatorManager.getInstance().getNavigatorModelByLevel(0);

                // The level-0 navigator model's default page is passed as "pageId" only when it is
                // positive; -1 stands for a missing model.
                int defaultID = (menuModel != null) ? menuModel.getDefaultItemPagerId() : -1;
                if (defaultID > 0)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pageId", defaultID);
                    intent.putExtras(bundle);
                }
                command = new PbUICommand(600001, this, intent, true);
                PbUIManager.getInstance().execUICommand(command);
                break;
            case 600002:
                mPbBottomMenuPanel.setBtnChecked(mCurrentPageID);
                intent = new Intent();
                command = new PbUICommand(600002, this, intent, false);
                PbUIManager.getInstance().execUICommand(command);
                break;
            default:
                switch (item.mPageId)
                {
                   case 700001:
                   case 900001:
                       mCurrentPageID = item.mPageId;
                       PbHomeFragment homeFragment = (PbHomeFragment) getFragmentFromPageID(item.mPageId, PbHomeFragment.class);
                       homeFragment.setPagerId(item.mPageId);
                       turnToFragment(mCurrentFragment, homeFragment, null);
                       setGotoLoginTypeByHQPage();
                       PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                       // Leaving for the home page pauses the HQ subscription, which no other tab
                       // in this switch does.
                       pauseHQSubscribe(mOwner, mReceiver, 0, null);
                       break;
                   case 705001:
                   case 805001://我
                       mCurrentPageID = item.mPageId;
                       PbUserFragment userFragment = (PbUserFragment) getFragmentFromPageID(item.mPageId, PbUserFragment.class);
                       userFragment.setPagerId(item.mPageId);
                       turnToFragment(mCurrentFragment, userFragment, null);
                       setGotoLoginTypeByHQPage();
                       PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                       break;
                   case 790100://WEBVIEW交易主页
                       mCurrentPageID = 790100;
                       PbH5TradeHomeCustomerFragment h5TradeHomeFragment = (PbH5TradeHomeCustomerFragment) getFragmentFromPageID(item.mPageId, PbH5TradeHomeCustomerFragment.class);
                       h5TradeHomeFragment.setPagerId(790100);
                       if (item != null) {
                           h5TradeHomeFragment.initCurrentUrl(item.mURL);
                       }
                       turnToFragment(mCurrentFragment, h5TradeHomeFragment, null);
                       PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                       PbJYDataManager.getInstance().resetGotoLoginType();
                       break;
                   case 780001://通用无标题主页
                       mCurrentPageID = 780001;
                       PbH5ComNoNativeTitleFragment h5ComNoNativeTitleFragment = (PbH5ComNoNativeTitleFragment) getFragmentFromPageID(item.mPageId, PbH5ComNoNativeTitleFragment.class);
                       if (item != null) {
                           h5ComNoNativeTitleFragment.initCurrentUrl(item.mURL);
                       }
                       turnToFragment(mCurrentFragment, h5ComNoNativeTitleFragment, null);
                       PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                       PbJYDataManager.getInstance().resetGotoLoginType();
                       break;
                    case 801000://行情菜单
                        // When isHKWaiPan is set and the HQ login is missing, PbHQLoginActivity
                        // runs first and onActivityResult opens the page on success;
                        // mCurrentPageID is not changed here. A tap on the page already shown does
                        // nothing.
                        if (PbGlobalData.getInstance().isHKWaiPan() && !PbGlobalData.getInstance().isHQLogin()) {
                            startActivityForResult(new Intent(PbBaseMainActivity.this, PbHQLoginActivity.class),
                                    request_no_for_hq);
                            break;
                        }
                        if (mCurrentPageID == 801000) {
                            break;
                        }
                        PbBaiduMonitor.onEvent(PbBaseMainActivity.this, R.string.statis_id_hq, R.string.statis_label_hq);
                        gotoHQFragment();
                        break;
                    case 802000://交易
                    case 902000:
                    {
                        // Only 902000 counts as already open; a repeat tap on 802000 runs the
                        // branch again.
                        if (mCurrentPageID == 902000) {
                            break;
                        }
                        // Must stay before mCurrentPageID is reassigned, because it reads the old
                        // page: leaving page 801000 on sub-page 15 with a refresh pending stores
                        // the login type of the item selected there.
                        if (mHQCurrentPage == 15 &&
                                PbJYDataManager.getInstance().mIsNeedLoginRefresh &&
                                mCurrentPageID == 801000)
                        {
                            handleMineHQGoType();
                        }
                        mCurrentPageID = item.mPageId;
                        // A pending refresh always shows the login fragment, even when a trade
                        // user is logged in.
                        if(PbJYDataManager.getInstance().mIsNeedLoginRefresh)
                        {
                            if (mTradeLoginFragment == null) {
                                mTradeLoginFragment = new PbTradeLoginFragment();
                            }
                            mTradeLoginFragment.setMarketLoginTypeFromHome(false);
                            
                            turnToFragment(mCurrentFragment, mTradeLoginFragment, null);
                        }
                        else if (null != PbJYDataManager.getInstance().getCurrentTradeData() &&
                                 PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag &&
                                 PbJYDataManager.getInstance().getCurrentUser() != null) {
                            PbUser user = PbJYDataManager.getInstance().getCurrentUser();
                            createTradeHomePage(user.getLoginType());

                            if (mCurrentFragment instanceof PbTradeLoginFragment) {
                                removeFragment(mCurrentFragment);
                                addFragment(R.id.flayout_content_main, (Fragment) mTradeGuideFragment);
                            } else {
                                turnToFragment(mCurrentFragment, (Fragment) mTradeGuideFragment, null);

                                PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
                                // Login types "8" and "9" also fire UI commands 802301 and 802801,
                                // but only when no login fragment was being replaced.
                                if (currentUser != null && "8".equals(currentUser.getLoginType())) {
                                    intent = new Intent();
                                    intent.putExtra("pageId", 802301);
                                    command = new PbUICommand(802301, this, intent, false);
                                    PbUIManager.getInstance().execUICommand(command);
                                } else if (currentUser != null && "9".equals(currentUser.getLoginType())) {
                                    intent = new Intent();
                                    intent.putExtra("pageId", 802801);
                                    command = new PbUICommand(802801, this, intent, false);
                                    PbUIManager.getInstance().execUICommand(command);
                                }
                            }
                        }else{
                            if (mTradeLoginFragment == null) {
                                mTradeLoginFragment = new PbTradeLoginFragment();
                            }
                            turnToFragment(mCurrentFragment, mTradeLoginFragment, null);
                        }
                    }
                        break;
                   case 803000://自选股
                       if (PbGlobalData.getInstance().isHKWaiPan() && !PbGlobalData.getInstance().isHQLogin()) {
                           startActivityForResult(new Intent(PbBaseMainActivity.this, PbHQLoginActivity.class),
                                   request_no_for_self_stock);
                           break;
                       }
                       if (mCurrentPageID == 803000) {
                           break;
                       }
                       gotoSelfFragment();
                       break;
                   case 804000: //分析
                       PbLog.e(TAG,"PbUIPageDef.PBPAGE_ID_ANALYSE");
                       mCurrentPageID = item.mPageId;
                       PbFenxiParentFragment fenxiParentFragment = (PbFenxiParentFragment) getFragmentFromPageID(item.mPageId, PbFenxiParentFragment.class);
                       turnToFragment(mCurrentFragment, fenxiParentFragment, null);
                       PbLog.e(TAG,"fenxiFragment turnToFragment");
                       setGotoLoginTypeByHQPage();
                       PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
                       break;
                    case 906000://理财
                        mCurrentPageID = 906000;
                        PbLicaiFragment licaiFragment = (PbLicaiFragment) getFragmentFromPageID(item.mPageId, PbLicaiFragment.class);
                        turnToFragment(mCurrentFragment, licaiFragment, null);
                        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                        PbJYDataManager.getInstance().resetGotoLoginType();
                        break;
                    case 907000://发现
                        mCurrentPageID = 907000;
                        PbFaxianFragment faxianFragment = (PbFaxianFragment) getFragmentFromPageID(item.mPageId, PbFaxianFragment.class);
                        turnToFragment(mCurrentFragment, faxianFragment, null);
                        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                        PbJYDataManager.getInstance().resetGotoLoginType();
                        break;
                    // mCurrentPageID is set before the class is resolved, unlike the default
                    // branch in onResume.
                    default:
                        mCurrentPageID = item.mPageId;
                        try
                        {
                            
                            if (item.mClassName != null)
                            {
                            	Class<?> cls = Class.forName(item.mClassName);
                            	Fragment fragment = getFragmentFromPageID(item.mPageId, cls);
                                if (fragment instanceof PbBaseFragment)
                                {
                                    ((PbBaseFragment) fragment).setPagerId(item.mPageId);
                                }
                                turnToFragment(mCurrentFragment, fragment, null);
                                PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                                PbJYDataManager.getInstance().resetGotoLoginType();
                            }
                        } catch (ClassNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
        // The status bar style depends on the page ID, so it is reapplied after every tap.
        CURRENT_PAGE = mCurrentPageID;
        setSystemBar();
    }

    /**
     * Result code 10000 from PbHQLoginActivity completes the interrupted tap; any other result
     * leaves the page as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PbLog.d(TAG, "onActivityResult:requestCode=" + requestCode + ",resultCode=" + resultCode);
        if (requestCode == request_no_for_hq && resultCode == 10000) {
            gotoHQFragment();
        } else if (requestCode == request_no_for_self_stock && resultCode == 10000) {
            gotoSelfFragment();
        }
    }

    /**
     * Shows the cached PbSelfStockFragment as page 803000, sets the refresh flag, and stores "-1"
     * as the goto login type, the same as the 803000 branch of onResume.
     */
    private void gotoSelfFragment() {
        PbLog.d(TAG,"PbUIPageDef.PBPAGE_ID_SELFSTOCK");
        mCurrentPageID = 803000;
        PbSelfStockFragment selfStockFragment = (PbSelfStockFragment) getFragmentFromPageID(803000, PbSelfStockFragment.class);
        turnToFragment(mCurrentFragment, selfStockFragment, null);
        PbLog.d(TAG,"PbUIPageDef.PBPAGE_ID_SELFSTOCK turnToFragment");
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
        PbJYDataManager.getInstance().setGotoLoginType("-1");
    }

    /**
     * Shows the held HQ fragment and fetches one from hqLoader only when none is held, so the last
     * chosen sub-page survives tab switches.
     */
    public void gotoHQFragment() {
        mCurrentPageID = 801000;
        if (mHQFragment == null) {
            mHQFragment = hqLoader.getSelfOrHQFragment();
        }
        turnToFragment(mCurrentFragment, mHQFragment, null);
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = true;
    }

    /**
     * Maps the HQ sub-page to a goto login type in PbJYDataManager: 10→"0", 11 and 20→"8", 12→"6",
     * 13→"10", 14→"7", 18→"9". Other sub-pages, 15 and 24 among them, leave the stored type
     * unchanged. Example: after switchHQFragment(20) the stored type is "8".
     */
    private void setGotoLoginTypeByHQPage() {
        switch (this.mHQCurrentPage) {
            case 10:
                PbJYDataManager.getInstance().setGotoLoginType("0");
                break;
            case 11:
            case 20:
                PbJYDataManager.getInstance().setGotoLoginType("8");
                break;
            case 12:
                PbJYDataManager.getInstance().setGotoLoginType("6");
                break;
            case 13:
                PbJYDataManager.getInstance().setGotoLoginType("10");
                break;
            case 14:
                PbJYDataManager.getInstance().setGotoLoginType("7");
                break;
            case 18:
                PbJYDataManager.getInstance().setGotoLoginType("9");
                break;
            default: {
                break;
            }
        }
    }

    /**
     * Acts only when the held HQ fragment is a PbWoDeHangQingFragment. The hqType of its selected
     * item picks the login type: 0→"0", 1 and 7→"8", 2→"6", 3→"9", 4→"10", 5→"7". No selection, or
     * an unlisted hqType such as 6, stores "-2". Any other HQ fragment leaves the stored type as
     * it was.
     */
    private void handleMineHQGoType() {
        if (mHQFragment != null && mHQFragment instanceof PbWoDeHangQingFragment) {
            PbMineHQModel mineHQModel = ((PbWoDeHangQingFragment) mHQFragment).getCurrentItem();
            if (mineHQModel == null) {
                PbJYDataManager.getInstance().setGotoLoginType("-2");
                return;
            }
            String loginType = "-2";
            switch (mineHQModel.hqType) {
                case 0:
                    loginType = "0";
                    break;
                case 1:
                    loginType = "8";
                    break;
                case 2:
                    loginType = "6";
                    break;
                case 3:
                    loginType = "9";
                    break;
                case 4:
                    loginType = "10";
                    break;
                case 5:
                    loginType = "7";
                    break;
                case 7:
                    loginType = "8";
                    break;
            }
            PbJYDataManager.getInstance().setGotoLoginType(loginType);
        }
    }

    /**
     * Builds a new fragment for mHQCurrentPage on every call, without caching. Sub-pages 12 and 24
     * return null so callers fall back to hqLoader, and unknown values get a PbGuPiaoFragment.
     * Example: sub-page 20, set for page 801310, reaches the default and yields a
     * PbGuPiaoFragment.
     */
    private PbHQBaseFragment dealWithHQFragment() {
        PbHQBaseFragment fragment = null;
        switch (this.mHQCurrentPage) {
            case 10:
                fragment = new PbGuPiaoFragment();
                break;
            case 11:
                fragment = new PbQiHuoFragment();
                break;
            case 18:
                fragment = new PbWaiPanFragment();
                break;
            case 13:
                fragment = new PbXianHuoFragment();
                break;
            // 贵金属行情
            case 14:
                fragment = new PbGuiJinShuFragment();
                break;
            // 我的行情
            case 15:
                fragment = new PbWoDeHangQingFragment();
                break;
            case 12:
            case 24:
                fragment = null;
                break;
            default:
                fragment = new PbGuPiaoFragment();
                break;
        }

        return fragment;
    }

    /**
     * Reads the "tradeType" and "systemType" extras, and the last logged-in user of that trade
     * type decides the outcome. A different node system type, compared ignoring case, sends the
     * user to the login fragment primed with the requested system type. A match makes that user's
     * cid current and opens the trade home. No logged-in user of that type also leads to login.
     */
    private void dealWithSystemType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String tradeLoginType = bundle.getString("tradeType");
            String systemType = bundle.getString("systemType");
            ArrayList<PbUser> users = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType(tradeLoginType);
            if (users != null && users.size() > 0) {
                PbUser lastUser = users.get(users.size() - 1);
                if (!lastUser.getNodeSystemType().equalsIgnoreCase(systemType)) {
                    if (mTradeLoginFragment == null) {
                        mTradeLoginFragment = new PbTradeLoginFragment();
                    }
                    mTradeLoginFragment.setSystemType(systemType);
                    mTradeLoginFragment.setLoginTypeFromHome(tradeLoginType, true);
                    gotoLoginFragment();
                } else {
                    PbJYDataManager.getInstance().setCurrentCid(lastUser.getCid());
                    if(mTradeGuideFragment != null){
                        mTradeGuideFragment.updateAllView();
                    }
                    gotoTradeGuideFragment(tradeLoginType);
                }
            } else {
                if (mTradeLoginFragment == null) {
                    mTradeLoginFragment = new PbTradeLoginFragment();
                }
                mTradeLoginFragment.setSystemType(systemType);
                mTradeLoginFragment.setLoginTypeFromHome(tradeLoginType, true);
                gotoLoginFragment();
            }
        }
    }

    
    /**
     * Checks hqLoader's current sub-page rather than mHQCurrentPage before handing the jump to
     * PbTradeLoginUIController.
     */
    public void procJumpTradePage() {
        if (hqLoader.getCurrentHQID() == 15 &&
                PbJYDataManager.getInstance().mIsNeedLoginRefresh &&
                mCurrentPageID == 801000) {
            handleMineHQGoType();
        }
        PbTradeLoginUIController.getInstance().jumpTrade(this, "", 0, 1004, false, null);
    }

    /**
     * Switches to the login fragment as page 902000 and discards the trade home. The home is
     * removed after the swap, so it is hidden first, and the field is cleared so
     * createTradeHomePage builds a new one.
     */
    @Override
    public void gotoLoginFragment(boolean b) {
        mCurrentPageID = 902000;
        CURRENT_PAGE = mCurrentPageID;
        if (mTradeLoginFragment == null) {
            mTradeLoginFragment = new PbTradeLoginFragment();
        }
        turnToFragment(mCurrentFragment, mTradeLoginFragment, null);
        removeFragment((Fragment) mTradeGuideFragment);
        mTradeGuideFragment = null;
    }

    /**
     * Same as the boolean version, except that mTradeGuideFragment keeps its reference after
     * removal, so a later createTradeHomePage of the same kind reuses that instance.
     */
    @Override
    public void gotoLoginFragment() {
        mCurrentPageID = 902000;
        CURRENT_PAGE = mCurrentPageID;
        if (mTradeLoginFragment == null) {
            mTradeLoginFragment = new PbTradeLoginFragment();
        }
        turnToFragment(mCurrentFragment, mTradeLoginFragment, null);
        removeFragment((Fragment) mTradeGuideFragment);
    }

    /**
     * createTradeHomePage runs first because it makes mTradeGuideFragment non-null before
     * setLoginType is called. The login fragment is then removed and dropped, and the refresh flag
     * is cleared so the next trade tap is not forced through login.
     */
    @Override
    public void gotoTradeGuideFragment(String loginType) {
        mCurrentPageID = 902000;
        CURRENT_PAGE = mCurrentPageID;
        createTradeHomePage(loginType);
        mTradeGuideFragment.setLoginType(null);
        turnToFragment(mCurrentFragment, (Fragment) mTradeGuideFragment, null);
        removeFragment(mTradeLoginFragment);
        mTradeLoginFragment = null;
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
    }

    @Override
    public void gotoTradeOrderPager(String loginType)
    {
        // Same switch as gotoTradeGuideFragment, but only while page 902000 or 802000 is shown,
        // and without touching mCurrentPageID or CURRENT_PAGE.
        if (mCurrentPageID == 902000 || mCurrentPageID == 802000)
        {
            createTradeHomePage(loginType);
            mTradeGuideFragment.setLoginType(null);
            turnToFragment(mCurrentFragment, (Fragment) mTradeGuideFragment, null);
            removeFragment(mTradeLoginFragment);
            mTradeLoginFragment = null;
            PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
        }
    }

    /**
     * Returns which trade home a login type needs and makes sure mTradeGuideFragment can show it.
     * "8" and "9" give TRADE_HOME_NATIVE and create a PbTradeGuideFragment only when nothing is
     * held. "5" gives TRADE_HOME_NATIVE_RZRQ with a PbRZRQTradeHomeFragment. Anything else gives
     * TRADE_HOME_H5 with a PbTradeGuideFragment. A replaced instance is not removed here. Example:
     * "5" while a PbTradeGuideFragment is held puts a new PbRZRQTradeHomeFragment in the field.
     */
    private int createTradeHomePage(String loginType)
    {
        int tradeHomeType = 0;
        // The literal is the receiver of equalsIgnoreCase, so a null loginType simply fails each
        // test and ends in the H5 branch.
        if("8".equalsIgnoreCase(loginType) || "9".equalsIgnoreCase(loginType))
        {
            tradeHomeType = TRADE_HOME_NATIVE;
            if (mTradeGuideFragment == null)
            {
                mTradeGuideFragment = new PbTradeGuideFragment();
            }
        }
        else if("5".equalsIgnoreCase(loginType))
        {
            tradeHomeType = TRADE_HOME_NATIVE_RZRQ;
            if (mTradeGuideFragment == null)
            {
                mTradeGuideFragment = new PbRZRQTradeHomeFragment();
            }
            else if (!(mTradeGuideFragment instanceof PbRZRQTradeHomeFragment))
            {
                mTradeGuideFragment = new PbRZRQTradeHomeFragment();
            }
        }
        else
        {
            tradeHomeType = TRADE_HOME_H5;
            
            if (mTradeGuideFragment == null)
            {
                mTradeGuideFragment = new PbTradeGuideFragment();
            }
            else if (!(mTradeGuideFragment instanceof PbTradeGuideFragment))
            {
                mTradeGuideFragment = new PbTradeGuideFragment();
            }
        }
        
        return tradeHomeType;
    }
    
    protected void getGotoPageInfo()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // A missing "pageId" reads as 0, which reaches the default branch of setPageByPageId
            // and changes the page only if a navigation item has ID 0.
            int pageId = bundle.getInt("pageId");
            setPageByPageId(pageId);
        }
    }
    
    /**
     * Translates an external page ID into mCurrentPageID. Most IDs only record the page, or for HQ
     * IDs also set the sub-page and prepare mHQFragment, leaving the transaction to onResume. The
     * trade IDs and the default branch switch fragments immediately. Example: 801301 yields page
     * 801000, sub-page 11 and a new PbQiHuoFragment.
     */
    private void setPageByPageId(int pageId)
    {
        switch (pageId) {
            case 801000:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 12;
                mHQFragment = hqLoader.getSelfOrHQFragment();
                break;
            // For these IDs hqLoader picks the sub-page itself; mHQCurrentPage is not updated.
            case 801100:
            case 801102:
            case 801309:
            case 801320:
            case 801705:
            case 801800:
                this.mCurrentPageID = 801000;
                hqLoader.setHQPage(pageId);
                mHQFragment = hqLoader.getHQFragment();
                break;
            case 801101:
            case 801111:
            case 801112:
            case 801113:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 10;
                mHQFragment = hqLoader.getSelfOrHQFragment(10);
                break;
            case 801200:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 12;
                mHQFragment = hqLoader.getSelfOrHQFragment();
                break;
            // Keeps its own ID so onResume can show the parent fragment and pre-create the
            // PbShaixuanFragment child.
            case 801201:
                this.mCurrentPageID = 801201;
                break;
            case 801205:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 24;
                mHQFragment = hqLoader.getSelfOrHQFragment(24);
                break;
            case 801301:
            case 801302:
            case 801303:
            case 801304:
            case 801305:
            case 801308:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 11;
                mHQFragment = dealWithHQFragment();
                break;
            case 801310:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 20;
                mHQFragment = dealWithHQFragment();
                break;
            case 801400:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 13;
                mHQFragment = dealWithHQFragment();
                break;
            // 贵金属行情
            case 801500:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 14;
                mHQFragment = dealWithHQFragment();
                break;
            case 801700:
                this.mCurrentPageID = 801000;
                mHQCurrentPage = 18;
                mHQFragment = dealWithHQFragment();
                break;
            // Both IDs become 902000; onResume then decides between the login fragment and the
            // trade home.
            case 802002:
            case 902000:
                this.mCurrentPageID = 902000;
                break;
            // 交易系统分类
            case 802007:
                dealWithSystemType();
                break;
            // 各系统交易主界面
            case 802100:
                // Each trade ID passes a login type string to dealWithJyPage: 802100→"0",
                // 802200→"6", 802300→"8", 802500→"5", 802600→"7", 802700→"10", 802800→"9".
                this.dealWithJyPage("0");
                break;
            case 802200:
                this.dealWithJyPage("6");
                break;
            case 802300:
                this.dealWithJyPage("8");
                break;
            case 802500:
                this.dealWithJyPage("5");
                break;
            case 802600:
                this.dealWithJyPage("7");
                break;
            case 802700:
                this.dealWithJyPage("10");
                break;
            case 802800:
                this.dealWithJyPage("9");
                break;
            // 自选股
            case 803000:
                this.mCurrentPageID = 803000;
                break;
            case 804000:
                this.mCurrentPageID = 804000;
                break;
            case 804003:
            case 902008:
            case 902009:
                this.mCurrentPageID = pageId;
                break;
            // 我的
            case 805001:
                this.mCurrentPageID = 805001;
                break;
            case 900001:
                this.mCurrentPageID = 900001;
                break;
            case 906000://理财
                this.mCurrentPageID = 906000;
                break;
            
            default://默认应从导航菜单项中定位跳转页面
                try
                {
                    PbMainNavigatorItem navMenuItem = getNaveItemFromPageID(pageId);
                    if (navMenuItem != null && navMenuItem.mClassName != null)
                    {
                        this.mCurrentPageID = pageId;
                        Class<?> cls = Class.forName(navMenuItem.mClassName);
                        Fragment fragment = getFragmentFromPageID(navMenuItem.mPageId, cls);
                        if (fragment instanceof PbBaseFragment)
                        {
                            ((PbBaseFragment) fragment).setPagerId(navMenuItem.mPageId);
                        }
                        turnToFragment(mCurrentFragment, fragment, null);

                        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;
                        PbJYDataManager.getInstance().resetGotoLoginType();
                    }
                } catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                }
                break;
        }
        CURRENT_PAGE = this.mCurrentPageID;
    }
    
    /**
     * Opens the trade home for the last logged-in user of loginType after making that user's cid
     * current. When nobody of that type is logged in, it opens the login fragment primed with
     * loginType. An existing home is refreshed before gotoTradeGuideFragment, which may replace it
     * with a different class.
     */
    public void dealWithJyPage(String loginType) {
        ArrayList<PbUser> users = PbJYDataManager.getInstance().getAlreadyLoginUserArrayFromLoginType(loginType);
        if (users != null && users.size() > 0) {
            PbUser lastUser = users.get(users.size() - 1);
            PbJYDataManager.getInstance().setCurrentCid(lastUser.getCid());
            if(mTradeGuideFragment != null){
                mTradeGuideFragment.updateAllView();
            }
            gotoTradeGuideFragment(loginType);
        } else {
            if (mTradeLoginFragment == null) {
                mTradeLoginFragment = new PbTradeLoginFragment();
            }
            mTradeLoginFragment.setLoginTypeFromHome(loginType, true);
            gotoLoginFragment();
        }
    }
    
    /**
     * Hides fromFragment and shows or adds toFragment, tagging by class name. With no current
     * fragment it just adds. If both have the same class it returns at once and mCurrentFragment
     * is not changed. Commits allow state loss, so a swap after onSaveInstanceState still happens
     * but may not be restored.
     */
    private void turnToFragment(Fragment fromFragment, Fragment toFragment, Bundle bundle)
    {
        if(fromFragment == null){
        	addFragment(R.id.flayout_content_main, toFragment);
        	mCurrentFragment = toFragment;
        	PbLog.e(TAG, "mCurrentFragment = toFragment");
            return;
        }
        
        if (mFragmentMgr == null)
        {
            mFragmentMgr = getSupportFragmentManager();
        }
        String fromTag = fromFragment.getClass().getName();
        final String toTag = toFragment.getClass().getName();

        PbLog.d(TAG, "fromTag：" + fromTag);
        PbLog.d(TAG, "toTag：  " + toTag);
        
        if (fromTag.equalsIgnoreCase(toTag))
        {
            return;
        }

        // The extra bundle is merged into toFragment's existing arguments rather than replacing
        // them.
        if (bundle != null && !bundle.isEmpty() )
        {
            Bundle arg = toFragment.getArguments();
            arg.putAll(bundle);
        }
        
        FragmentTransaction trans = mFragmentMgr.beginTransaction();
        try {
            // Runs earlier commits so that isAdded and findFragmentByTag below reflect them;
            // failures are ignored.
            mFragmentMgr.executePendingTransactions();
        } catch (Exception e) {
        }
         
        if (!toFragment.isAdded())
        {
            // An older fragment registered under the same class tag is removed before adding, so
            // the new instance does not share its tag with it.
            Fragment toFr = mFragmentMgr.findFragmentByTag(toTag);
            if (toFr != null) {
                trans.remove(toFr);
            }
            trans.hide(fromFragment).add(R.id.flayout_content_main, toFragment, toTag);
        } else {
            trans.hide(fromFragment).show(toFragment);
        }
        
        mCurrentFragment = toFragment;
        trans.commitAllowingStateLoss();
    }
    
    /**
     * Shows toFragment if it is attached, otherwise adds it with its class name as tag. Unlike
     * turnToFragment it hides nothing, which is why callers remove the old fragment first.
     */
    private void addFragment(int containerViewId, final Fragment toFragment)
    {
        if (mFragmentMgr == null)
        {
            mFragmentMgr = getSupportFragmentManager();
        }

        final String toTag = toFragment.getClass().getName();

        FragmentTransaction trans = mFragmentMgr.beginTransaction();
        if (toFragment.isAdded())
        {
            trans.show(toFragment);
        } else
        {
            trans.add(containerViewId, toFragment, toTag);
        }

        mCurrentFragment = toFragment;
        trans.commitAllowingStateLoss();
    }
    
    private void removeFragment(Fragment fr)
    {
        // Removes whichever fragment is registered under fr's class-name tag, which may be another
        // instance of that class; null does nothing.
        if (fr == null) {
            return;
        }

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }

        final String toTag = fr.getClass().getName();
        PbLog.i(TAG, "removeFragment-->> " + toTag);
        FragmentTransaction trans = mFragmentMgr.beginTransaction();
        Fragment toFr = mFragmentMgr.findFragmentByTag(toTag);
        if (toFr != null) {
            trans.remove(toFr);
        }
        
        trans.commitAllowingStateLoss();
    }
    
    public void updateBottomMenuDefaultBackgroundColor()
    {
        mPbBottomMenuPanel.updateBackgroundColor();
    }
    
    public void setBottomMenuBgColor(int color)
    {
        mPbBottomMenuPanel.setBackgroundColor(color);
    }
    
    // ===============================systembar动态设置======================================
    private void setSystemBar() {

        // Pages 500001, 700001, 705001 and 790100 draw under a transparent status bar; every other
        // page gets the theme's default bar color.
        switch (mCurrentPageID) {
            case 500001:
            case 700001:
            case 705001:
            case 790100:
                setTranslucentStatusBar();
                break;
            default:
                setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
                break;
        }
    }

    /**
     * 使状态栏透明
     */
    @Override
    public void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
            Window window = getWindow();
            // 透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // The fullscreen-stable layout flags let content extend under the status bar, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void setSystemBarWithColor(int statusColor) {
        mSystemBarEngine.setStatusBarTranslucentOrNot(true, null, true, statusColor);
    }

    ////////////////////////////////自动刷新实现接口///////////////////////////
    @Override
    public void requestHqPush()
    {
        // Forwards the reconnect signal only to the current fragment, and only if it implements
        // this interface and is visible, so hidden fragments are not resubscribed.
        PbLog.d("行情==>" + "连接恢复,重新订阅行情信息,当前fragment:" + mCurrentFragment);
        if ((mCurrentFragment != null)
                && (mCurrentFragment instanceof PbAutoRefreshHqWithNetworkInter)
                && mCurrentFragment.isVisible()
            )
        {
            ((PbAutoRefreshHqWithNetworkInter)mCurrentFragment).requestHqPush();
        }
    }
    
    //======================================theme broadcast======================================
    @Override
    public void onThemeChanged()
    {
        // Runs the fade, then the status bar, then the bottom menu color, and ends with the
        // initViewColors hook.
        startSwitchAnimal();
        setSystemBar();
        updateBottomMenuDefaultBackgroundColor();
        initViewColors();
    }
    
  	/**
  	 * Registers with LocalBroadcastManager, so only in-process broadcasts of the theme action
  	 * reach it; onDestroy unregisters it.
  	 */
  	private void regThemeChangeReceiver()
  	{
  		mThemeChangeReceiver = new PbThemeChangeReceiver(this);
  		IntentFilter filter = new IntentFilter();
  		filter.addAction("com.galrero.pbmobile.action.CHANGE_THEME");
  		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
  				mThemeChangeReceiver, filter);
  	}
  	
  	private void unRegThemeChangeReceiver()
  	{
  		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mThemeChangeReceiver);
  		mThemeChangeReceiver = null;
  	}
  	
    private void startSwitchAnimal()
    {
        try
        {
            // Fades the whole window from half opacity to full over 500 ms; animation failures are
            // ignored.
            ObjectAnimator.ofFloat(getWindow().getDecorView(), "alpha", new float[] { 0.5f, 1f }).setDuration(500).start();

        } catch (Exception e)
        {

        }
    }
    
    /**
     * Empty hook that onThemeChanged calls last, for subclasses to recolor their own views.
     */
    protected void initViewColors()
    {
    
    }
    
    @Override
    protected void onDestroy()
    {
        // Undoes the receiver and listener registrations made in onPreCreated.
        super.onDestroy();
        unRegThemeChangeReceiver();
        PbTradeLoginUIController.getInstance().destroyContext();
        PbTradeLoginUIController.getInstance().removeListener(this);
    }

  	/**
  	 * On API 23 and later, asks once per creation whether to exempt the app from battery
  	 * optimisation. The gate flag is cleared before anything else, so the check is not repeated
  	 * even when no dialog appears. The dialog opens only when the system reports the app is not
  	 * exempt and the flag stored in PbGlobalData is true.
  	 */
  	private void processIgnoreBatteryOpt()
	{
  		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
  		{
  			PbLog.i(TAG, "processIgnoreBatteryOpt-->> "+bActivityCreate+" android "+Build.VERSION.SDK_INT);
			if (bActivityCreate)
			{
				bActivityCreate = false;
				PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
				if (powerManager != null)
				{
					boolean ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(getPackageName());
					if(!ignoringBatteryOptimizations)
					{
						boolean bNeedShow = PbGlobalData.getInstance().isIgnoringBatteryOptimizations();
						PbLog.i(TAG, "processIgnoreBatteryOpt isIgnoringBatteryOptimizations false and bNeedShow=" + bNeedShow);
						if(bNeedShow)
						{
							// The app name is shown in brackets, or a fallback word is used when
							// no name is available.
							String strAlert = "";
	  						String strAppName = "";
	  						if(mContext != null) 
	  							strAppName = mContext.getString(R.string.IDS_APP_NAME);
	  						if(TextUtils.isEmpty(strAppName))
	  							strAppName = "软件";
	  						else
	  							strAppName = "["+strAppName+"]";
	  						
	  						strAlert+="为了保证"+strAppName
								  +"在后台正常运行，请禁止系统对"
								  +strAppName
								  +"进行电池优化。请在接下来的系统弹窗中选择允许。";
							PbAlertDialog dialog = new PbAlertDialog(this).builder();
							dialog.setTitle("提示").setMsg(strAlert).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("同意", new OnClickListener()
							{
								@Override
								public void onClick(View arg0)
								{
									try
									{
										// Opens the system exemption request for this package.
										// Both buttons store true, and only a failure to start the
										// request stores false.
										Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
										intent.setData(Uri.parse("package:" + getPackageName()));
										startActivity(intent);
										PbGlobalData.getInstance().setIgnoringBatteryOptimizations(true);
									} catch (Exception e)
									{
										PbGlobalData.getInstance().setIgnoringBatteryOptimizations(false);
									}
								}
							})
								.setNegativeButton("拒绝", new OnClickListener()
								{
									@Override
									public void onClick(View arg0)
									{
										PbGlobalData.getInstance().setIgnoringBatteryOptimizations(true);
									}
								}).show();
						}
					}
				}
			}
  		}
	}
    
  	/**
  	 * Offers a theme chooser at most once per instance, only while the theme manager asks for the
  	 * first-load alert and first setup is still pending. Each row is a theme name with a suffix,
  	 * with the current theme preselected. Picking a different theme applies it at once and moves
  	 * the selection; the confirm button records setFirstTheme and closes the dialog.
  	 */
  	private void processFirstSetupTheme()
  	{
        boolean isNeedFirstAlert = PbThemeManager.getInstance().isNeedFirstLoadingAlert();
        if (!isNeedFirstAlert)
        {
            return;
        }

        // Marks the chooser as done when it was already shown or first setup is over.
        if (this.hasPopThemeSetup || !PbThemeManager.getInstance().isFirstSetupTheme())
        {
            this.hasPopThemeSetup = true;
        }

        if (!hasPopThemeSetup)
        {
            final ArrayList<PbTheme> themeList = PbThemeManager.getInstance().getThemeList();

            ArrayList<String> array = new ArrayList<String>();
            if (themeList != null)
            {
                String defaultTheme = "";
                for (PbTheme item : themeList)
                {
                    String title = item.themeName + "主题";
                    array.add(title);

                    if (item.themeId.equalsIgnoreCase(PbThemeManager.getInstance().getCurrentThemeId()))
                    {
                        defaultTheme = title; // 设置默认的
                    }
                }

                final PbActionSheetDialog.SheetDialogSelectAdapter listAdapter = new PbActionSheetDialog.SheetDialogSelectAdapter(this, array, defaultTheme);
                PbActionSheetDialog.DialogCallback callback = new PbActionSheetDialog.DialogCallback()
                {
                    @Override
                    public void dialogdo(int which)
                    {
                        String currentThemeId = PbThemeManager.getInstance().getCurrentThemeId();
                        String newThemeId = themeList.get(which).themeId;

                        if (!currentThemeId.equalsIgnoreCase(newThemeId))
                        {
                            PbThemeManager.getInstance().changeTheme(themeList.get(which).themeId);

                            listAdapter.setSelectedString(listAdapter.getDatas().get(which));
                        }
                    }
                };
                final PbActionSheetDialog dialog = new PbActionSheetDialog(this, "选择主题模式", "（可通过“主题模式”随心切换）", callback, listAdapter);
                dialog.setBtnOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        PbThemeManager.getInstance().setFirstTheme();

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            // Set even when the theme list is null, so the method does not retry.
            this.hasPopThemeSetup = true;
        }
	}
  	
    //======================================PbOnHQFragmentListener======================================
    @Override
    public void switchHQFragment(final int page) {
        // Always reports page 801000, but rebuilds and swaps the fragment only when the sub-page
        // changes. dealWithHQFragment returns null for 12 and 24, so those fall back to hqLoader:
        // switching to 24 uses getSelfOrHQFragment(24), and switching to 12 uses
        // getSelfOrHQFragment(). The goto login type is set from the sub-page on every call.
        mCurrentPageID = 801000;
        if (this.mHQCurrentPage != page) {
            mHQCurrentPage = page;
            mHQFragment = dealWithHQFragment();
            if (mHQFragment == null) {
                mHQFragment = page == 24 ? hqLoader.getSelfOrHQFragment(24) : hqLoader.getSelfOrHQFragment();
            }
            turnToFragment(mCurrentFragment, mHQFragment, null);
        }
        CURRENT_PAGE = mCurrentPageID;
        setGotoLoginTypeByHQPage();
    }

    @Override
    public int getHQPage() {
        return this.mHQCurrentPage;
    }

    /**
     * Scrolls every registered horizontal view back to x = 0.
     */
    @Override
    public void resetToPos() {
        for (PbCHScrollView v : mHScrollViews) {
            v.smoothScrollTo(0, 0);
        }
    }

    /**
     * Creates the list if needed so later add and reset calls have one to work with.
     */
    @Override
    public void clearHScrollView() {
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<PbCHScrollView>();
        }

        mHScrollViews.clear();
    }

    @Override
    public void addHScrollView(PbCHScrollView v) {
        if (mHScrollViews == null) {
            mHScrollViews = new ArrayList<PbCHScrollView>();
        }

        mHScrollViews.add(v);
    }
    
    /**
     * A new row takes the scroll position of the first registered view. The scroll is posted to
     * the list view so it runs after layout.
     */
    @Override
    public void addHViews(PbCHScrollView hScrollView, ListView listView) {
        if (!mHScrollViews.isEmpty()) {
            int scrollX = mHScrollViews.get(0).getScrollX();
            if (scrollX != 0) {
                if (listView == null) {
                    return;
                }
                final PbCHScrollView scrollView = hScrollView;
                final int l = scrollX;
                listView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollTo(l, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }
    
    /**
     * Acts only for a PbNewQiQuanFragment: when the current page is a PbWoDeHangQingFragment it
     * reloads there, otherwise it returns to the HQ page.
     */
    public void reloadQiQuanFragment(Fragment fragment, int slectOption) {
        if (fragment instanceof PbNewQiQuanFragment) {
            if (mCurrentFragment instanceof PbWoDeHangQingFragment) {
                PbWoDeHangQingFragment myHq = (PbWoDeHangQingFragment) mCurrentFragment;
                myHq.reloadQiQuanFragment();                
            } else {
                gotoHQFragment();
            }
        }
    }

}

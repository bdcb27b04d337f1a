/*
 * Bootstraps the app once per process and builds the table that maps numeric page ids to the
 * activity classes that show them. init runs only when the current process name matches the
 * package name, or when that name cannot be read. It then launches the kit, registers every page
 * id through regPageIdUiListener, runs the config-center check and theme setup, initializes the
 * GuangDa SDK proxy when one exists and sets up network reconnection. Finally it registers
 * lifecycle callbacks that count started activities, which isForeground reports. Page routing
 * follows the app navigator from PbGlobalData: tab and item ids go to PbFirstMainActivity or
 * PbSecondMainActivity by level, and a fixed list of other activities follows. One shared instance
 * holds the init flag and the started-activity counter, and a static list holds eight sort codes
 * appended during init.
 */
package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbkit.PbAppConstants;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.upgrade.PbConfigCenterUtils;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.customui.PbNetReconnectManager;
import com.galrero.pbmobile.customui.PbQuickTradeDialog;
import com.galrero.pbmobile.home.PbFirstMainActivity;
import com.galrero.pbmobile.home.PbPrivacyPolicyActivity;
import com.galrero.pbmobile.home.PbSecondMainActivity;
import com.galrero.pbmobile.home.PbWebViewNoNativeTitleActivity;
import com.galrero.pbmobile.home.PbWebViewWithNativeTitleActivity;
import com.galrero.pbmobile.hq.PbBondsReverseRepoActivity;
import com.galrero.pbmobile.hq.PbHQLoginActivity;
import com.galrero.pbmobile.hq.PbHQPaiXuActivity;
import com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanActivity;
import com.galrero.pbmobile.news.PbNewsActivity;
import com.galrero.pbmobile.news.PbNewsDetailActivity;
import com.galrero.pbmobile.register.PbXingyeLoginActivity;
import com.galrero.pbmobile.sdk.minihq.PbHQandTrade;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.search.PbQuickSearchActivity;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.selfstock.PbSelfStockEditActivity;
import com.galrero.pbmobile.selfstock.multicolumn.MultiColumnSelfStockActivity;
import com.galrero.pbmobile.settings.PbAccountManagementActivity;
import com.galrero.pbmobile.settings.PbAlertRingSelectionActivity;
import com.galrero.pbmobile.settings.PbHqLoginActivity;
import com.galrero.pbmobile.settings.PbLogUploadActivity;
import com.galrero.pbmobile.settings.PbMimaModifyActivity;
import com.galrero.pbmobile.settings.PbMsgCenterActivity;
import com.galrero.pbmobile.settings.PbMyTradeSettingActivity;
import com.galrero.pbmobile.settings.PbNewTradeLogUploadActivity;
import com.galrero.pbmobile.settings.PbNewUserActivity;
import com.galrero.pbmobile.settings.PbPrivacySettingActivity;
import com.galrero.pbmobile.settings.PbSettingAboutActivity;
import com.galrero.pbmobile.settings.PbSystemSettingActivity;
import com.galrero.pbmobile.settings.PbUserCenterActivity;
import com.galrero.pbmobile.settings.address.PbSystemAddressActivity;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKConst;
import com.galrero.pbmobile.startup.pbsdkmodularmanager.PbSDKModular;
import com.galrero.pbmobile.stockdetail.PbMarketDetailActivity;
import com.galrero.pbmobile.stockdetail.PbNewsListActivity;
import com.galrero.pbmobile.stockdetail.PbRelatedVarietyActivity;
import com.galrero.pbmobile.trade.PbQQTradeOptionSelectActivity;
import com.galrero.pbmobile.trade.PbQQTradePwdChangeActivity;
import com.galrero.pbmobile.trade.PbQqBdsdActivity;
import com.galrero.pbmobile.trade.PbRZRQTradeHKHQActivity;
import com.galrero.pbmobile.trade.PbRZRQTradeXQHQActivity;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.PbTradeGuideActivity;
import com.galrero.pbmobile.trade.PbTradeJSDActivity;
import com.galrero.pbmobile.trade.PbTradeJSDWebActivity;
import com.galrero.pbmobile.trade.PbTradeLogDetailActivity;
import com.galrero.pbmobile.trade.PbTradeLoginOtherActivity;
import com.galrero.pbmobile.trade.PbTradeMoneyActivity;
import com.galrero.pbmobile.trade.PbTradeMoreActivity;
import com.galrero.pbmobile.trade.PbTradeOtherActivity;
import com.galrero.pbmobile.trade.PbTradeServerChooseActivity;
import com.galrero.pbmobile.trade.PbTradeSgsgActivity;
import com.galrero.pbmobile.trade.PbTradeSmsVerificationActivity;
import com.galrero.pbmobile.trade.PbTradeXgsgActivity;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionalOrderActivity;
import com.galrero.pbmobile.trade.conditionalorder.PbConditionchicangActivity;
import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditActivity;
import com.galrero.pbmobile.trade.eligibility.PbEligibilityNotifyActivity;
import com.galrero.pbmobile.trade.eligibility.PbMyEligibilityActivity;
import com.galrero.pbmobile.trade.fingerprint.PbFingerPrintOpenupActivity;
import com.galrero.pbmobile.trade.fingerprint.PbHDFingerPrintManageActivity;
import com.galrero.pbmobile.trade.gpqqinnertransfer.PbGPQQZJNZTransferActivity;
import com.galrero.pbmobile.trade.login.PbTradeGuoMiActivity;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyActivity;
import com.galrero.pbmobile.trade.optionandstockpages.hebingxingquan.PbOptionHBXQActivity;
import com.galrero.pbmobile.trade.personalinfo.PbPersonalInfoActivity;
import com.galrero.pbmobile.trade.rzrq.pbRZRQXJHKActivity;
import com.galrero.pbmobile.trade.threev.Pb3vFenxiActivity;
import com.galrero.pbmobile.trade.threev.ThreeVWuDangActivity;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.trade.tradephonemanage.PbTradePhoneManageActivity;
import com.galrero.pbmobile.trade.transfer.PbTradeTransferActivity;
import com.galrero.pbmobile.trade.yun.PbCloudBindDialogActivity;
import com.galrero.pbmobile.ytz.pbytzui.PbCloudBindProgressActivity;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbYTZDialogManagementActivity;
import com.galrero.thirdsdkinterface.PbGuangDaSdkInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbMainNavigator;
import com.galrero.uimanager.data.PbMainNavigatorItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Holds process-wide startup state and is normally reached through getInstance, which keeps one
 * lazily created object in mInstance; the class has only the implicit public constructor, so
 * nothing else stops a second instance from being built directly.
 */
public class PbGlobal {

    /**
     * Static and final, so every PbGlobal object and every caller of getSortList shares this one
     * list object. init appends eight codes to it once per process, and callers receive the list
     * itself, so their changes are visible everywhere.
     */
    public static final ArrayList<String> sortList = new ArrayList<>();

    /**
     * Set to true partway through the main-process branch of init, so any later init call returns
     * at once. In a process whose name differs from the package name it stays false, and each
     * later init call repeats the process-name check and skips setup again.
     */
    private boolean mInited = false;
    /**
     * Package-private and static: getInstance fills it on first use, and code in this package can
     * also read it directly, where it is null until getInstance has run.
     */
    static PbGlobal mInstance;

    public boolean isSelect = false;
    public int select = -1;
    public boolean isInitPinganSdk = false;
    public boolean isInitBornSdk = false;

    // number of started activities; non-zero means the app is in the foreground
    private int count = 0;

    /**
     * Builds the instance on the first call and returns that same object on every later call. The
     * object is an anonymous subclass of PbGlobal, so getClass() on it is not PbGlobal.class, and
     * a check such as getClass() == PbGlobal.class would fail.
     */
    public static PbGlobal getInstance() {
        if (mInstance == null) {
            mInstance = new PbGlobal() {
            };
        }
        return mInstance;
    }

    /**
     * Entry point for app startup; takes the Application so it can read the package name, register
     * lifecycle callbacks and pass the application context on. A second call returns at once after
     * a successful first run in the main process. In other processes it does nothing each time.
     */
    public void init(Application application){
        if(mInited){
            return;
        }
        // Despite the variable name this is the process name. An app's main process is named after
        // its package, while extra processes carry a suffix such as "com.example.app:remote". The
        // comparison below therefore lets only the main process through.
        String packageName = getCurrentProcessName();
        // A null name, which the reflection fallback returns on any failure below API 28, is
        // treated like the main process. Setup therefore still runs instead of being skipped when
        // the name cannot be read.
        if (packageName == null || (packageName != null && packageName.equals(application.getPackageName()))) {
            // In a modular build, or when an SDK type is set, the counter starts at 1 before any
            // activity is seen, so isForeground is true from here on. Trace: count is 1; the first
            // activity starts, so the post-increment tests 1 == 0, which is false, and count
            // becomes 2 with no log. When it stops, count falls back to 1, the test 1 == 0 is
            // false again, and isForeground stays true.
            if(TextUtils.equals(PbSDKModular.getInstance().isModular(), PbSDKConst.VALUE_TRUE) || !TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                count++;
            }
            // 崩溃日志
            if(!TextUtils.isEmpty(PbSdkData.getInstance().getSdkType())) {
                // With a non-empty SDK type, the crash handler is set up only when both the debug
                // flag and the SDK's upload-log setting are on. If either is off, no crash handler
                // is set up here.
                if(PbAppConstants.DEBUG_MODE && PbSdkData.getInstance().getUploadLog()){
                    PbCrashHandler crashHandler = PbCrashHandler.getInstance();
                    crashHandler.init(application);
                }
            }else{
                // Without an SDK type, the debug flag alone decides whether the crash handler is
                // installed for this Application.
                if(PbAppConstants.DEBUG_MODE) {
                    PbCrashHandler crashHandler = PbCrashHandler.getInstance();
                    crashHandler.init(application);
                }
            }

            // Runs before page registration, the config check and theme setup, so whatever the kit
            // launch prepares is in place before they run. The same mIsForBrowser flag that is
            // passed here also decides below whether network reconnection is set up.
            PbKitMain.getInstance().launchAppCommon(application.getApplicationContext(), false, PbMobileApplication.mIsForBrowser);
            initQingChangSDK(application);
            // Reads the navigator from PbGlobalData at this exact point. If it is still null or
            // empty, the fallback table is used for the whole process, and in that table every
            // main-tab id goes to PbFirstMainActivity.
            regPageIdUiListener();
            // Uses the application context, not the Application itself, like the theme and kit
            // calls around it. The false flag is passed straight through to the config-center
            // utility.
            PbConfigCenterUtils.getInstance(application.getApplicationContext()).checkConfigInPbresAndFiles(false);
            PbThemeManager.getInstance().init(application.getApplicationContext());
            preInitUmeng(application);
            // Runs after theme and config setup. It finishes on its own when no GuangDa proxy is
            // available, so startup does not depend on that SDK being present.
            initGuangDaJiJinSDK(application);
            // Set before the reconnection and lifecycle steps below. If one of those throws, later
            // init calls still return early, so the activity counter callbacks would never be
            // registered in that process.
            mInited = true;
           //智能切换网络

            if(!PbMobileApplication.mIsForBrowser) {
                // Both reconnection steps run only outside browser mode. The manager's own
                // lifecycle callbacks are registered first, and then registerAll is called.
                PbNetReconnectManager.getInstance().registerActivityLifecycleCallbacks();
                PbNetReconnectManager.getInstance().registerAll();
            }
            // Counts activities on start and stop, not on resume and pause, so an activity left
            // partly visible behind a dialog still counts as started. The five other callbacks are
            // empty but must exist because the interface declares them.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    // Post-increment: the comparison sees the value before the increment, so the
                    // log fires only when no activity was started before this one. If init preset
                    // the count to 1, the log never fires.
                    if (count++ == 0) {
                        PbLog.d("==> back to font");
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Pre-decrement: the comparison sees the value after the decrement, so the log
                    // fires when the last started activity stops. Each start is paired with one
                    // stop, so the count returns to its starting value, 0 or the preset 1, once
                    // nothing is visible.
                    if (--count == 0) {
                        PbLog.d("==> font to back");
                    }

                }

                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                public void onActivityResumed(Activity activity) {

                }

                public void onActivityPaused(Activity activity) {

                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                public void onActivityDestroyed(Activity activity) {
                }
            });

            // Goes through getSortList, which returns the static list, so these eight codes land
            // in the shared list in exactly this order. This branch is passed at most once per
            // process, so each code appears once unless a caller adds it again.
            ArrayList<String> sortList = getSortList();
            sortList.add("CNSJC");
            sortList.add("PXSJC");
            sortList.add("PNSJC");
            sortList.add("CXSJC");
            sortList.add("KS");
            sortList.add("KKS");
            sortList.add("ZBD");
            sortList.add("ZXJ");
        }
    }

    /**
     * Returns the shared static list itself, not a copy. An add or remove by one caller is
     * therefore seen by init's entries and by every other caller.
     */
    public ArrayList<String> getSortList(){
        if(sortList == null){
            return new ArrayList<>();
        }
        return sortList;
    }

    private void preInitUmeng(Application application) {
    }

    private void initQingChangSDK(Application application) {
    }

    /**
     * Fetches the GuangDa interface from the proxy factory by its class. When no implementation is
     * available the result is null, and the double-record setup is skipped without error.
     */
    private void initGuangDaJiJinSDK(Application application) {
        PbGuangDaSdkInterface sdkInterface =  PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbGuangDaSdkInterface.class);
        if (sdkInterface != null){
            sdkInterface.initGMUAndMXDoubleRecord();
        }
    }

    /**
     * True while at least one activity is between onStart and onStop, or at any time after init
     * preset the count for modular or SDK builds. It is false before init has run, unless
     * something else changed count.
     */
    public boolean isForeground() {
        return count != 0;
    }

    /**
     * Builds the page routing table. Each regUIListener call ties a numeric page id to the class
     * that shows it, using an empty PbUIListener subclass that adds no behaviour of its own. There
     * are three stages: the startup id and the two main-activity ids; then main-tab ids chosen
     * from the app navigator or a fallback set; then a fixed list of other classes, with the
     * default handler attached partway through that list. Ids are plain literals, so each route is
     * exactly one call.
     */
    private void regPageIdUiListener() {
        PbUIManager pbUIManager = PbUIManager.getInstance();
        // These three ids go to fixed classes whatever the navigator holds. The item loop below
        // skips 600001 and 600002 so these two mappings are never overwritten by item
        // registration.
        pbUIManager.regUIListener(800000, PbStartupActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(600001, PbFirstMainActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(600002, PbSecondMainActivity.class, new PbUIListener(){

        });

        // Null or empty when no navigator has been loaded yet. That case takes the fallback branch
        // at the bottom, which sends the main-tab ids to PbFirstMainActivity.
        ArrayList<PbMainNavigator> mainTabList = PbGlobalData.getInstance().getAppNavigator();
        if(mainTabList != null && !mainTabList.isEmpty()){
            // Tabs are handled in list order, and the whole fixed block below runs once per
            // non-null tab. With two tabs the same ids are registered twice. With tabs of
            // different levels the same id is registered for both main activities, and the later
            // tab's call comes last.
            for(int i=0; i<mainTabList.size(); i++){
                PbMainNavigator mainTab = mainTabList.get(i);
                if(mainTab != null){
                    // The tab's own level picks the class for this fixed block, while the item
                    // loop further down uses each item's level instead.
                    if(mainTab.mLevel == 0) {
                        pbUIManager.regUIListener(801000, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        // 801205 is registered only here and in the fallback, not in the branch
                        // for other levels.
                        pbUIManager.regUIListener(801205, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801100, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801200, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801300, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801400, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801500, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801700, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801705, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801310, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801600, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801800, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(804002, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(902008, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(902009, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801320, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801301, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801302, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801303, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801304, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801305, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801308, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801309, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801102, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801101, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801111, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801112, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801113, PbFirstMainActivity.class, new PbUIListener() {

                        });

                        // Unlike its neighbours, 801704 goes to PbHQLoginActivity, both here and
                        // in the fallback. The branch for other levels does not register it.
                        pbUIManager.regUIListener(801704, PbHQLoginActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(803000, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802002, PbFirstMainActivity.class, new PbUIListener() {

                        });

                        pbUIManager.regUIListener(802300, PbFirstMainActivity.class, new PbUIListener() {

                        });


                        pbUIManager.regUIListener(802200, PbFirstMainActivity.class, new PbUIListener() {

                        });

                        //交易
                        pbUIManager.regUIListener(802100, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802500, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802600, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802700, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802800, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(805001, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(906000, PbFirstMainActivity.class, new PbUIListener() {

                        });

                    }else{
                        // For tabs at any level other than 0, most of the same ids go to
                        // PbSecondMainActivity. Exceptions: 804002, 902008, 902009, 801320 and
                        // 801309 still go to PbFirstMainActivity, and 801205 and 801704 are not
                        // registered in this branch at all.
                        pbUIManager.regUIListener(801000, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801100, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801200, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801300, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801400, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801500, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801700, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801705, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801310, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801600, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801800, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        // This id and the next three keep PbFirstMainActivity even in this branch,
                        // so pages behind them open in the first main activity whatever the tab
                        // level.
                        pbUIManager.regUIListener(804002, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(902008, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(902009, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801320, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801301, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801302, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801303, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801304, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801305, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801308, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        // 801309 also stays with PbFirstMainActivity here, while its neighbours
                        // 801308 and 801102 go to PbSecondMainActivity.
                        pbUIManager.regUIListener(801309, PbFirstMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801102, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801101, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801111, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801112, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(801113, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(803000, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802002, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802300, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802200, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        //交易
                        pbUIManager.regUIListener(802100, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802500, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802600, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802700, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(802800, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(805001, PbSecondMainActivity.class, new PbUIListener() {

                        });
                        pbUIManager.regUIListener(906000, PbSecondMainActivity.class, new PbUIListener() {

                        });
                    }

                    // The loop reads mNavigatorArray and each of its items without a null check,
                    // so every non-null tab must carry a list with no null entries. Otherwise init
                    // throws at this point.
                    int size = mainTab.mNavigatorArray.size();
                    for(int j = 0; j < size; j++) {
                        PbMainNavigatorItem item = mainTab.mNavigatorArray.get(j);
                        if (item.mPageId == 906000 ||item.mPageId == 805001 ||item.mPageId == 803000 ||item.mPageId == 801000){ // already registered above for the navigator level
                            continue;
                        }
                        // Any one of these three ids registers both 902000 and 790100 on the main
                        // activity picked by the item's level. An item listing only 802000
                        // therefore still makes the other two reachable. Trace: an item with id
                        // 802000 and level 1 registers 902000 and 790100 on PbSecondMainActivity.
                        // The step below then registers 802000 itself on the same class.
                        if (item.mPageId == 902000 ||item.mPageId == 802000 ||item.mPageId == 790100 ) {
                            // The item's level is used here, not the tab's, so these ids can land
                            // on a different main activity than the fixed block registered for the
                            // same tab.
                            if (item.mLevel == 0) {
                                pbUIManager.regUIListener(902000, PbFirstMainActivity.class, new PbUIListener() {

                                });

                                pbUIManager.regUIListener(790100, PbFirstMainActivity.class, new PbUIListener() {

                                });
                            } else {
                                pbUIManager.regUIListener(902000, PbSecondMainActivity.class, new PbUIListener() {

                                });
                                pbUIManager.regUIListener(790100, PbSecondMainActivity.class, new PbUIListener() {

                                });
                            }
                        }
                        // Every remaining item id except 600001 and 600002 goes to the main
                        // activity picked by the item's level. This includes 902000 and 790100
                        // when an item carries one of them, so those ids are then registered twice
                        // for the same class.
                        if (item.mPageId != 600001 && item.mPageId != 600002) {
                            // This if and else have no braces, so each branch is a single call.
                            // Adding a statement to either branch needs braces, or the extra
                            // statement would run unconditionally.
                            if (item.mLevel == 0)
                                pbUIManager.regUIListener(item.mPageId, PbFirstMainActivity.class, new PbUIListener() {

                                });
                            else
                                pbUIManager.regUIListener(item.mPageId, PbSecondMainActivity.class, new PbUIListener() {

                                });
                        }
                    }
                }
            }
        }else{
            // With no navigator, one fixed set goes entirely to PbFirstMainActivity, except
            // 801704. It also registers 900001, 902000 and 790100; 900001 is registered nowhere
            // else, and the other two otherwise come only from navigator items.
            pbUIManager.regUIListener(900001, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(801000, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(801205, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801100, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(801200, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(801300, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(801400, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(801500, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(801700, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801705, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801310, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801600, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801800, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(804002, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(902008, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(902009, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801320, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801301, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801302, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801303, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801304, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801305, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801308, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801309, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801102, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801101, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801111, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801112, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801113, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(801704, PbHQLoginActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(803000, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(802002, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(902000, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(790100, PbFirstMainActivity.class, new PbUIListener() {
            });
            pbUIManager.regUIListener(802300, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(802200, PbFirstMainActivity.class, new PbUIListener() {

            });

            //交易
            pbUIManager.regUIListener(802100, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(802500, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(802600, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(802700, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(802800, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(805001, PbFirstMainActivity.class, new PbUIListener() {

            });
            pbUIManager.regUIListener(906000, PbFirstMainActivity.class, new PbUIListener() {

            });

        }
        // From here to the end, registrations do not depend on the navigator. Each id below is
        // mapped to the same class on every run, whichever branch ran above.
        pbUIManager.regUIListener(803002, PbPublicNoTitleActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(803003, MultiColumnSelfStockActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(803001, PbSelfStockEditActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802006, PbTradeSmsVerificationActivity.class, new PbUIListener(){

        });
        // 801003 and 801004 both open PbStockSearchActivity. Each keeps its own entry because the
        // id is passed with every call.
        pbUIManager.regUIListener(801003, PbStockSearchActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(801004, PbStockSearchActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802004, PbQQTradePwdChangeActivity.class, new PbUIListener(){

        });
        // Many ids in this run share PbTradeDetailActivity or PbTradeMoreActivity. Each call
        // carries its own id, so removing one line drops only that id's route and leaves the class
        // reachable through the others.
        pbUIManager.regUIListener(802101, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802102, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902103, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902104, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902106, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902105, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902107, PbTradeMoreActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802501, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802502, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802503, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802504, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802505, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802506, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802513, PbTradeDetailActivity.class, new PbUIListener(){

        });
        // The next three ids each go to a class of their own, not to the shared detail activity
        // used by the ids around them.
        pbUIManager.regUIListener(802507, PbRZRQTradeXQHQActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802514, PbRZRQTradeHKHQActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802508, pbRZRQXJHKActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802509, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802510, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802512, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902511, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902513, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902514, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902515, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902516, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902517, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902518, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902519, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902520, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902521, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902522, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902523, PbTradeMoreActivity.class, new PbUIListener(){

        });


        pbUIManager.regUIListener(802150, PbTradeXgsgActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802151, PbTradeSgsgActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802201, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902203, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902202, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802216, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902206, PbTradeDetailActivity.class, new PbUIListener(){

        });
        // 802212 and 802213 share PbOptionCombinedStrategyActivity, while 802214 goes to a
        // separate class.
        pbUIManager.regUIListener(802212, PbOptionCombinedStrategyActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802213, PbOptionCombinedStrategyActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802214, PbOptionHBXQActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802204, PbTradeOtherActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902007, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802209, PbTradeOtherActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902205, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902215, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902214, PbTradeMoreActivity.class, new PbUIListener(){

        });
        // Registered like the activities around it: the class object is passed as the target in
        // the same way.
        pbUIManager.regUIListener(802207, PbQQTradeOptionSelectActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802208, PbQqBdsdActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(805023, PbTradePhoneManageActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802320, PbTradeOtherActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802301, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902302, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902303, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902305, PbTradeDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(902306, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902307, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902308, PbTradeMoreActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(802010, PbTradeMoneyActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802011, PbTradeAccountSwitchActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802313, PbQuickSearchActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802310, PbTradeOtherActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802311, PbTradeOtherActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802314, PbHDFingerPrintManageActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802315, PbFingerPrintOpenupActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802801, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802802, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802803, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802804, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902805, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902806, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802601, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902602, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902603, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902604, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902605, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902606, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902607, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902608, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902609, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902613, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902610, PbTradeMoreActivity.class, new PbUIListener(){

        });
		pbUIManager.regUIListener(902611, PbTradeMoreActivity.class, new PbUIListener(){

        });

		pbUIManager.regUIListener(902612, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802701, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902702, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902703, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902704, PbTradeDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902705, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902706, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902707, PbTradeMoreActivity.class, new PbUIListener(){

        });
        // A class named as a dialog is registered through the same call as the activity classes;
        // regUIListener receives it in the same way.
        pbUIManager.regUIListener(802400, PbQuickTradeDialog.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(904000, PbNewsActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(904001, PbNewsActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(904002, PbNewsDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(801900, PbNewsListActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801901, PbRelatedVarietyActivity.class, new PbUIListener(){

        });
        // Every id in this run goes to PbMarketDetailActivity. A new id for that class follows the
        // same one-call pattern, and its position in the run does not change the mapping.
        pbUIManager.regUIListener(801001, PbMarketDetailActivity.class, new PbUIListener(){

        });


        pbUIManager.regUIListener(801203, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801306, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801702, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801402, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801109, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801502, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801313, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801323, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801307, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801503, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801314, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801204, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801110, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801324, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801403, PbMarketDetailActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(801703, PbMarketDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(801107, PbHQPaiXuActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(801311, PbNewQQSaiXuanActivity.class, new PbUIListener(){

        });
        // Routes for the user center, password change and message center, registered under their
        // own ids in the same way as the classes above.
        pbUIManager.regUIListener(905002, PbUserCenterActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(905010, PbMimaModifyActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(905003, PbMsgCenterActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(805006, PbMyTradeSettingActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(805007, PbSystemSettingActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(805008, PbSystemAddressActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(805009, PbSettingAboutActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(805011, PbAccountManagementActivity.class, new PbUIListener(){

        });
        // 900004 uses the web view with a native title, while 900005 and 800001 both use the
        // variant without one.
        pbUIManager.regUIListener(900004, PbWebViewWithNativeTitleActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(900005, PbWebViewNoNativeTitleActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(800001, PbWebViewNoNativeTitleActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(800020, PbXingyeLoginActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802312, PbTradeJSDActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802309, PbTradeJSDWebActivity.class, new PbUIListener(){

        });
        // 802340 and 802341 are adjacent ids that go to two different classes.
        pbUIManager.regUIListener(802340, PbCloudBindDialogActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802341, PbCloudBindProgressActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(808000, PbYTZDialogManagementActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802005, PbTradeLoginOtherActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(804001, PbAlertRingSelectionActivity.class, new PbUIListener(){

        });
		// 大宗交易 债券逆回购
        pbUIManager.regUIListener(802152, PbBondsReverseRepoActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902210, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902211, PbTradeMoreActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(820000, PbPersonalInfoActivity.class, new PbUIListener(){

        });

        /**股票权限*/
        pbUIManager.regUIListener(820010, PbMyEligibilityActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(820020, PbEligibilityNotifyActivity.class, new PbUIListener(){

        });

        /**APP上传日志*/
        pbUIManager.regUIListener(905012, PbLogUploadActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(905013, PbNewTradeLogUploadActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(820110, PbHQandTrade.class, new PbUIListener(){

        });


        pbUIManager.regUIListener(802020, PbTradeTransferActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802215, PbGPQQZJNZTransferActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802030, PbTradeLogDetailActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(805013, PbNewUserActivity.class, new PbUIListener(){

        });

        // 902304 and 802317 share PbConditionalOrderActivity, and 802316 goes to
        // PbOrderEditActivity.
        pbUIManager.regUIListener(902304, PbConditionalOrderActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802316, PbOrderEditActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802317, PbConditionalOrderActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802321, PbConditionchicangActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(802008, PbTradeGuoMiActivity.class, new PbUIListener(){

        });

         /*科创板查看风险能力说明*/
        pbUIManager.regUIListener(802013, PbTradeGuideActivity.class, new PbUIListener(){

        });

        // Attaches PbDefaultUIHandler to the manager's default listener. This step is tied to no
        // page id; where it sits among the registrations has no effect on the id mappings around
        // it.
        pbUIManager.getDefaultListner().regHandler(new PbDefaultUIHandler());

        pbUIManager.regUIListener(805024, PbHqLoginActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(805026, PbPrivacySettingActivity.class, new PbUIListener(){

        });

        // 805021 and 805022 both open PbPrivacyPolicyActivity, each under its own entry.
        pbUIManager.regUIListener(805021, PbPrivacyPolicyActivity.class, new PbUIListener(){

        });

        pbUIManager.regUIListener(805022, PbPrivacyPolicyActivity.class, new PbUIListener(){

        });

        // 3v分析
        pbUIManager.regUIListener(802210, Pb3vFenxiActivity.class, new PbUIListener(){

        });

        // 3v委托列表
        pbUIManager.regUIListener(802211, ThreeVWuDangActivity.class, new PbUIListener(){

        });

        // 历史资金流水
        pbUIManager.regUIListener(801201, PbFirstMainActivity.class, new PbUIListener(){

        });


        // 申购
        pbUIManager.regUIListener(804003, PbFirstMainActivity.class, new PbUIListener(){

        });
        // 804002, 902008 and 902009 were already registered on PbFirstMainActivity in every
        // navigator branch above. These calls repeat the same id and class after the navigator
        // stage, and so come last for those ids.
        pbUIManager.regUIListener(804002, PbFirstMainActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902008, PbFirstMainActivity.class, new PbUIListener(){

        });
        pbUIManager.regUIListener(902009, PbFirstMainActivity.class, new PbUIListener(){

        });

        // 新开
        pbUIManager.regUIListener(908000, PbTradeMoreActivity.class, new PbUIListener(){

        });

        //科创板
        pbUIManager.regUIListener(902216, PbTradeMoreActivity.class, new PbUIListener(){

        });

        //北交所
        pbUIManager.regUIListener(902217, PbTradeMoreActivity.class, new PbUIListener(){

        });


        //创业板
        pbUIManager.regUIListener(902218, PbTradeMoreActivity.class, new PbUIListener(){

        });

        //融资融券
        pbUIManager.regUIListener(902219, PbTradeMoreActivity.class, new PbUIListener(){

        });

        // Single route to PbTradeServerChooseActivity; no other id points to that class.
        pbUIManager.regUIListener(802041, PbTradeServerChooseActivity.class, new PbUIListener() {

        });

        // 沪港通
        pbUIManager.regUIListener(902230, PbTradeMoreActivity.class, new PbUIListener(){

        });

        // 深港通
        pbUIManager.regUIListener(902231, PbTradeMoreActivity.class, new PbUIListener(){

        });

    }

    /**
     * Returns the name of the process this code runs in. Only the reflection fallback can yield
     * null, and init treats null as the main process.
     */
    private String getCurrentProcessName() {

        // API level 28 is the first release where Application.getProcessName() exists as a public
        // static method. Older releases use reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        } else {
            return getCurrentProcessNameByAT();
        }
    }

    // reads the process name through the hidden ActivityThread.currentProcessName()
    private String getCurrentProcessNameByAT() {
        // Stays null when the class or method cannot be found, access is refused or the call
        // returns something other than a String. Every exception is caught and discarded, so a
        // null result reaches init, and init then runs main-process setup.
        String processName = null;
        Class<?> clazz = null;
        try {
            // initialize is false, so the class is loaded without running its static initializers.
            // The class loader of Application is used because it can see framework classes.
            clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method method = null;
            // The empty Class array selects the overload with no parameters. setAccessible is
            // needed because the method is not part of the public API.
            method = clazz.getDeclaredMethod("currentProcessName", new Class[0]);
            method.setAccessible(true);
            // The receiver is null because the method is static. The instanceof check means that a
            // null or non-String result leaves processName null instead of failing with a cast
            // error.
            Object result = method.invoke(null, new Object[0]);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Exception e) {
        }
        return processName;

    }

}

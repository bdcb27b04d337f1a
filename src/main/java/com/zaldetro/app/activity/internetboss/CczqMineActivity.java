/*
 * Builds and refreshes a personal account screen: it inflates a layout once, binds click handlers,
 * fills a configurable list of entries from a local JSON file, and shows a masked name and account
 * number, risk level, commission, interest rate, asset balances and a DDI summary. Data reaches
 * the screen through EventBus: InitView registers it and asks CczqAccountHelp for trade accounts,
 * and the subscriber methods then read the shared AccountModel and update the widgets that match
 * each event type, until ExitView unregisters. Small "new" badges and the asset-hiding toggle
 * persist in TdxApp's cache. A cancelDDI cache flag, written during the DDI query, decides which
 * page the DDI entry opens.
 */
package com.zaldetro.app.activity.internetboss;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.ddi.DDIIntroductionActivity;
import com.zaldetro.app.activity.ddi.DDIMainDetailActivity;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.frame.eventbus.event.CczqMessageEvent;
import com.zaldetro.app.frame.eventbus.event.DDIInfoEvent;
import com.zaldetro.app.frame.eventbus.handler.DDIInfoHandler;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.model.AdequacyMatching;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.DDIInfo;
import com.zaldetro.app.model.IndividualInfoModel;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.thirdlib.CczqCCHelp;
import com.zaldetro.app.thirdlib.CczqHSOBMHelp;
import com.zaldetro.app.thirdlib.CczqMessageHelp;
import com.zaldetro.app.thirdlib.CczqModuleHelp;
import com.zaldetro.app.thirdlib.CczqTdxHelp;
import com.zaldetro.app.util.AppUtil;
import com.zaldetro.app.util.CommonViewUtils;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.SkinUtil;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.androidCCZQ.R;
import com.syvitix.tdxUtil.TdxFunctionUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page hosted by the UIViewBase framework rather than an Android Activity, so it gets its
 * lifecycle through InitView, tdxActivity, tdxUnActivity, vitualExitView and ExitView, and it
 * reaches the Android context through the mContext it inherits.
 */
public class CczqMineActivity extends UIViewBase {

    /**
     * Passed to setTitleBackgroundColor by the exit callbacks, but that method colours the status
     * bar from the skin whatever value it receives.
     */
    public int VIEW_ENTER = 0;
    public int VIEW_EXIT = 1;

    /**
     * Inflated on the first InitView call and reused afterwards, so every later findViewById in
     * initView reads from the same view tree.
     */
    private View mainView;
    private Context context;
    private ScrollView mineScrollView;
    private ImageView serviceImg, ccClientNew;
    private TextView tvUnread, questionTv, settingImg;
    private LinearLayout loginLayout, unloginLayout;
    private LinearLayout commissionLayout;
    private LinearLayout interestRateLayout;
    private LinearLayout cashLayout;
    private RelativeLayout dayDayIncrescenceLayout;
    private LinearLayout stockLayout;
    private LinearLayout financingLayout;
    private LinearLayout llMineTopBox;

    /**
     * Refreshed from the account helper on account events "0", "6" and "7"; nothing in this class
     * reads it back.
     */
    private IndividualInfoModel individualInfo;
    private Button mineBtnLogin, mineBtnLogout;
    private ImageView accountImage, commissionValueWan;
    private TextView totalAsset, commissionValue, interestRate;
    private TextView cashValue, dayDayIncrescenceDes, dayDayIncrescenceValue;
    private TextView stockValue, financingValue;
    private CheckBox assetShowOrHide;
    private TextView openAccount;

    private ImageView assetPanorama;
    private TextView reservedInfo;
    private RelativeLayout cczq_rl_account_bill, cczq_rl_dryk, cczq_rl_position_analyze, cczq_rl_bond_analyze;
    private TextView accountBillDes;
    private ImageView cczq_iv_account_bill_new, cczq_iv_dryk_new, cczq_iv_position_analyze_new, cczq_iv_bond_analyze_new;

    /**
     * Badge flags stored in TdxApp's cache: 0 shows the "new" marker and 1 hides it. initView
     * reads each key when the page is built, and the matching click writes the NO value before
     * navigating, so a badge disappears once its entry has been opened.
     */
    public final int BUSINESS_NEW_YES = 0;
    public final int BUSINESS_NEW_NO = 1;
    public final int CCCLIENT_NEW_YES = 0;
    public final int CCCLIENT_NEW_NO = 1;
    public final int BILL_NEW_YES = 0;
    public final int BILL_NEW_NO = 1;
    public final int DRYK_NEW_YES = 0;
    public final int DRYK_NEW_NO = 1;
    public final int POSITION_NEW_YES = 0;
    public final int POSITION_NEW_NO = 1;
    public final int PANORAMA_NEW_YES = 0;
    public final int PANORAMA_NEW_NO = 1;
    public final int BOND_NEW_YES = 0;
    public final int BOND_NEW_NO = 1;
    public final int ACCOUNT_NEW_YES = 0;
    public final int ACCOUNT_NEW_NO = 1;

    private TextView accountName;
    private TextView accountNo;
    private ImageView accountTypeImg;
    private TextView accountTypeName;

    private RelativeLayout userInfoBtn;
    private RelativeLayout ccClient;
    private RelativeLayout businessHandlingBtn;
    private RelativeLayout businessAccount;
    private ImageView businessHandlingNew;

    /**
     * Becomes true only when an account event of type "11" carries the result "1"; no code here
     * sets it back to false. It decides whether the account-bill entry opens a module or shows a
     * dialog saying no credit account is open.
     */
    private boolean hasCredit = false;

    /**
     * Indexed by the parsed risk level, so valid levels are 0 to 5. The updateRisk methods fall
     * back to index 0 when no level is present, and a level outside that range throws inside their
     * try blocks and takes the same fallback.
     */
    public static final int[] riskImg = {R.drawable.cczq_risk0, R.drawable.cczq_risk1, R.drawable.cczq_risk2,
            R.drawable.cczq_risk3, R.drawable.cczq_risk4, R.drawable.cczq_risk5};
    public static final int[] riskName = {R.string.cczq_risk0, R.string.cczq_risk1, R.string.cczq_risk2,
            R.string.cczq_risk3, R.string.cczq_risk4, R.string.cczq_risk5};

    /**
     * The single helper instance that owns the shared AccountModel. Every update method reads the
     * model through it instead of keeping a copy.
     */
    private volatile CczqAccountHelp cczqAccountHelp = CczqAccountHelp.getInstance();

    private ImageView iv_account_new;

    /**
     * Holds the rows built by initContainer from the local JSON file. They are cleared before each
     * rebuild so that repeated InitView calls do not stack duplicate rows.
     */
    private LinearLayout containerLayout;
    private ImageView img_ai_banner;

    public CczqMineActivity(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * One listener serves every clickable view and branches on the view id. The service, setting,
     * business-handling and open-account ids work without a login; any other id first passes
     * checkLogin and is ignored when that returns false.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mine_iv_service) {
                LogUtils.d("Customer_Service");
                // Opens a named base page; the callback deliberately does nothing with the result.
                CczqTdxHelp.callBase("cczq_column_list", new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {

                    }
                });
            } else if (v.getId() == R.id.mine_iv_setting) {
                // 账户设置
                LogUtils.d("setting");
                // After the settings page reports back, trade accounts are fetched again so that
                // changes made in settings flow back through account events.
                CczqTdxHelp.callSetting(new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {
                        LogUtils.d("setting", "tdxMark=" + tdxMark + ",tdxFuncName=" + tdxFuncName + ",nErrFlag=" + nErrFlag + ",tdxResult=" + tdxResult);
                        CczqAccountHelp.getInstance().getTradeAccounts();
                    }
                });
            } else if (v.getId() == R.id.cczq_rl_business_handling) {
                // The badge is cleared in both the cache and the view before navigation, so it
                // stays hidden when the page is built next time.
                TdxApp.getACache().put("businessHandlingNew", BUSINESS_NEW_NO);
                businessHandlingNew.setVisibility(View.GONE);
                CczqTdxHelp.callGDYW(new tdxWebViewCtroller.tdxWebCallListener() {
                    @Override
                    public void onCallBackListener(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {

                    }
                });
            } else if (v.getId() == R.id.openAccount) {
                // 未登录时开户，已登录时银证转账
                if (cczqAccountHelp.getAccountModel() == null || !cczqAccountHelp.getAccountModel().isLogin()) {
                    // The label on this view swaps between account opening and bank transfer in
                    // updateName and initBeforeLogin; this branch follows the same login test, so
                    // the action matches the label.
                    CczqHSOBMHelp.openBeeKH(mContext);
                } else {
                    CczqTdxHelp.callYzzz(null);
                }
            } else {
                // checkLogin decides whether the tap proceeds. Every case in the switch below
                // therefore runs with a logged-in account.
                if (!cczqAccountHelp.checkLogin()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.accountTypeImg:
                    case R.id.cczq_rl_user_info:
                        // 个人信息风险评测
                        Intent intent = new Intent(mContext, CczqIndividualInfoActivity.class);
                        // Passes the current account number so that the info page knows which
                        // account to load.
                        intent.putExtra("current_account_info", cczqAccountHelp.getAccountModel().getAccountNo());
                        mContext.startActivity(intent);
                        break;
                    case R.id.commissionLayout:
                        // 我的佣金
                        callCommision();
                        break;
                    case R.id.interestRateLayout:
                        // 信用交易
                        CczqTdxHelp.callTradeCredit(null);
                        break;
                    case R.id.cashLayout:
                        // 我的现金
                        CczqTdxHelp.callYzzz(null);
                        break;
                    case R.id.dayDayIncrescenceLayout:
                        // 天天盈
                        callDayDayIncrescence();
                        break;
                    case R.id.stockLayout:
                        // 我的持仓
                        CczqTdxHelp.callStockPositions(null);
                        break;
                    case R.id.financingLayout:
                        // 理财商城
                        CczqTdxHelp.callMall(null);
                        break;
                    case R.id.reservedInfo:
                        // 预留信息
                        Intent reservedInfoIntent = new Intent(mContext, CczqReservedInfoActivity.class);
                        mContext.startActivity(reservedInfoIntent);
                        break;
                    case R.id.mineBtnLogin:
                        // 登录
                        cczqAccountHelp.callLogin();
                        break;
                    case R.id.mineBtnLogout:
                        // 退出
                        new CczqCustomDialog.Builder(mContext).setTitle(com.galrero.pbmobile.R.string.logout)
                                .setMessage(R.string.cczq_logout_confirm)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    // Logout is confirmed first. callLogout is expected to reset
                                    // the screen through later account events rather than directly
                                    // here.
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        cczqAccountHelp.callLogout();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                        break;
                    case R.id.mine_tv_question:
                        // 统计问号
                        new CczqCustomDialog.Builder(mContext).setMessage(Html.fromHtml(
                                        "<b>总资产</b>含现金资产、股票市值、限售股市值、债券市值、场外基金市值（含天天盈）及银行理财市值，不含信用资产" +
                                                "<br>" +
                                                "<br><b>现金资产</b>含该账户可取资金、在途资金及交易冻结资金总和" +
                                                "<br>" +
                                                "<br><b>理财资产</b>含场外基金市值、银行理财市值及天天盈可用余额"))
                                .setTitle("资产统计方式说明")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                        break;
                    case R.id.cczq_asset_panorama:
                    case R.id.totalAsset:
                    case R.id.totalDes:
                        // Three views share this entry. Each marks the panorama badge as seen and
                        // swaps the icon to the plain version before opening the module.
                        TdxApp.getACache().put("panoramaNew", PANORAMA_NEW_NO);
                        assetPanorama.setImageResource(R.drawable.my_icon_asset);
                        CczqModuleHelp.businessHandler(mContext, "id", "ZHFX", true);
                        break;
                    case R.id.cczq_rl_business_account:
                        TdxApp.getACache().put("accountNew", ACCOUNT_NEW_NO);
                        iv_account_new.setVisibility(View.GONE);
                        CczqModuleHelp.businessHandler(mContext, "id", "YZD", true);
                        break;
                    case R.id.cczq_rl_account_bill:
                        TdxApp.getACache().put("billNew", BILL_NEW_NO);
                        cczq_iv_account_bill_new.setVisibility(View.GONE);
                        // Without a credit account, reported earlier by event "11", the user gets
                        // a notice dialog instead of the module.
                        if (!hasCredit) {
                            new CczqCustomDialog.Builder(mContext).setMessage("您尚未开通信用账户")
                                    .setTitle("温馨提示")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            CczqModuleHelp.businessHandler(mContext, "id", "RZFX", true);
                        }
                        break;
                    case R.id.cczq_rl_dryk:
                        TdxApp.getACache().put("drykNew", DRYK_NEW_NO);
                        cczq_iv_dryk_new.setVisibility(View.GONE);
                        CczqModuleHelp.businessHandler(mContext, "id", "DRYK", true);
                        break;
                    case R.id.cczq_rl_position_analyze:
                        TdxApp.getACache().put("positionNew", POSITION_NEW_NO);
                        cczq_iv_position_analyze_new.setVisibility(View.GONE);
                        CczqModuleHelp.businessHandler(mContext, "id", "CGFX", true);
                        break;
                    case R.id.cczq_rl_bond_analyze:
                        TdxApp.getACache().put("bondNew", BOND_NEW_NO);
                        cczq_iv_bond_analyze_new.setVisibility(View.GONE);
                        CczqModuleHelp.businessHandler(mContext, "id", "ZQFX", true);
                        break;
                    case R.id.cczq_rl_ccclient:
                        TdxApp.getACache().put("ccClientNew", CCCLIENT_NEW_NO);
                        ccClientNew.setVisibility(View.GONE);
                        // Opens the external page with an empty extra argument; the true flag is
                        // passed through as it stands.
                        CczqHSOBMHelp.openHSOBM(mContext, CczqHSOBMHelp.OBH, true, "");
                        break;
                }
            }
        }
    };

    @Override
    public View InitView(Handler mHandler, Context context) {
        // Inflation happens only once, so the widget references and listeners bound in initView
        // stay attached to the same views across re-entry.
        if (mainView == null) {
            mainView = LayoutInflater.from(context).inflate(R.layout.cczq_mine_view, null);
        }
        // EventBus rejects a second registration of the same subscriber, so the check keeps
        // repeated InitView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CommonViewUtils.setMainActivity(this);
        LogUtils.d("view enter ");
        // Must run before the account calls below, because their events update the widgets that
        // initView looks up.
        initView();

        // Starts the account queries whose results arrive later as AccountInfoEvent and
        // DDIInfoEvent on the main thread.
        cczqAccountHelp.getTradeAccounts();

        // Puts the placeholders in place at once when nobody is logged in, instead of waiting for
        // an event.
        if (!cczqAccountHelp.getAccountModel().isLogin()) {
            initBeforeLogin();
        }

        cczqAccountHelp.callTradeLocked();
        // Hands the built view to the framework to be displayed; InitView then returns the same
        // view.
        SetShowView(mainView);

        return mainView;
    }

    @Override
    public void tdxActivity() {
        LogUtils.d("tdxActivity");
        super.tdxActivity();
        // Resets the status bar to state 0 on activation. On HarmonyOS the code then overrides it
        // with an explicit full-screen layout and colour.
        TdxFunctionUtil.setStatusBarState(mContext, 0);
        if (AppUtil.isHarmonyOs()) {
            handleStatusBar();
        }
        LogUtils.d("tdxActivityOver");
    }

    @Override
    public void tdxUnActivity() {
        LogUtils.d("tdxUnActivity");
        super.tdxUnActivity();
        // Leaving the page restores the skin's status-bar colour in place of the one set on entry.
        setTitleBackgroundColor(VIEW_EXIT);
    }

    @Override
    public void vitualExitView() {
        super.vitualExitView();
        LogUtils.d("view exit ");
        setTitleBackgroundColor(VIEW_EXIT);
    }

    public void handleStatusBar(){
        LogUtils.d("handleStatus");
        // Uses a larger top offset than the one in initView (status bar plus 55 instead of plus
        // 48), because the layout flags below let content draw behind the status bar.
        llMineTopBox.setPadding(0, TdxAndroidActivity.getStatusBarHeight() + 55, 0, 0);
        Window window = ((Activity) TdxAndroidActivity.getContext()).getWindow();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws the content under the status bar while
        // keeping the bar visible; the padding above moves the top box clear of it.
        int ret = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(ret);
        window.setStatusBarColor(Color.parseColor("#E05146"));
        LogUtils.d("handleStatusBarOver");
    }

    public void setTitleBackgroundColor(int view) {
        // Ignores its parameter and takes the status-bar colour from the current skin.
        int color = SkinUtil.getSkinColor();
        LogUtils.d("view color = " + color);
        TdxFunctionUtil.setStatusBarState(mContext, color);
    }

    @Override
    public void ExitView() {
        LogUtils.d("ExitView");
        super.ExitView();
        // Unregisters only when registered, which mirrors the guard in InitView and keeps the
        // subscriber from receiving events after the page is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        // Looks up every widget from mainView. The fields stay bound to whichever view tree was
        // inflated first.
        mineScrollView = (ScrollView) mainView.findViewById(R.id.mineScrollView);
        serviceImg = (ImageView) mainView.findViewById(R.id.mine_iv_service);
        tvUnread = (TextView) mainView.findViewById(R.id.tv_unread);
        questionTv = (TextView) mainView.findViewById(R.id.mine_tv_question);
        settingImg = (TextView) mainView.findViewById(R.id.mine_iv_setting);

        unloginLayout = (LinearLayout) mainView.findViewById(R.id.cczq_ll_mine_unlogin);
        loginLayout = (LinearLayout) mainView.findViewById(R.id.cczq_ll_mine_login);
        commissionLayout = (LinearLayout) mainView.findViewById(R.id.commissionLayout);
        interestRateLayout = (LinearLayout) mainView.findViewById(R.id.interestRateLayout);
        cashLayout = (LinearLayout) mainView.findViewById(R.id.cashLayout);
        dayDayIncrescenceLayout = (RelativeLayout) mainView.findViewById(R.id.dayDayIncrescenceLayout);
        userInfoBtn = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_user_info);
        businessHandlingBtn = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_business_handling);
        businessAccount = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_business_account);
        businessHandlingNew = (ImageView) mainView.findViewById(R.id.iv_business_new);
        ccClient = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_ccclient);
        ccClientNew = (ImageView) mainView.findViewById(R.id.iv_ccclient_new);
        stockLayout = (LinearLayout) mainView.findViewById(R.id.stockLayout);
        financingLayout = (LinearLayout) mainView.findViewById(R.id.financingLayout);

        mineBtnLogin = (Button) mainView.findViewById(R.id.mineBtnLogin);
        mineBtnLogout = (Button) mainView.findViewById(R.id.mineBtnLogout);

        accountImage = (ImageView) mainView.findViewById(R.id.accountImage);
        accountTypeImg = (ImageView) mainView.findViewById(R.id.accountTypeImg);
        commissionValueWan = (ImageView) mainView.findViewById(R.id.commissionValueWan);
        accountName = (TextView) mainView.findViewById(R.id.accountName);
        accountNo = (TextView) mainView.findViewById(R.id.accountNo);
        accountTypeName = (TextView) mainView.findViewById(R.id.accountTypeName);
        reservedInfo = (TextView) mainView.findViewById(R.id.reservedInfo);

        totalAsset = (TextView) mainView.findViewById(R.id.totalAsset);
        commissionValue = (TextView) mainView.findViewById(R.id.commissionValue);
        interestRate = (TextView) mainView.findViewById(R.id.interestRate);
        cashValue = (TextView) mainView.findViewById(R.id.cashValue);
        dayDayIncrescenceDes = (TextView) mainView.findViewById(R.id.dayDayIncrescenceDes);
        dayDayIncrescenceValue = (TextView) mainView.findViewById(R.id.dayDayIncrescenceValue);
        stockValue = (TextView) mainView.findViewById(R.id.stockValue);
        financingValue = (TextView) mainView.findViewById(R.id.financingValue);
        llMineTopBox = (LinearLayout) mainView.findViewById(R.id.ll_mine_top_box);

        // Both are hidden by default; updateName shows the question mark after login, and
        // updateDDIIncome shows the value.
        questionTv.setVisibility(View.GONE);
        dayDayIncrescenceValue.setVisibility(View.GONE);

        assetShowOrHide = (CheckBox) mainView.findViewById(R.id.showOrHide);
        openAccount = (TextView) mainView.findViewById(R.id.openAccount);

        assetPanorama = (ImageView) mainView.findViewById(R.id.cczq_asset_panorama);
        cczq_rl_account_bill = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_account_bill);
        accountBillDes = (TextView) mainView.findViewById(R.id.cczq_tv_account_bill_des);
        cczq_rl_dryk = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_dryk);
        cczq_rl_position_analyze = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_position_analyze);
        cczq_rl_bond_analyze = (RelativeLayout) mainView.findViewById(R.id.cczq_rl_bond_analyze);
        cczq_iv_account_bill_new = (ImageView) mainView.findViewById(R.id.cczq_iv_account_bill_new);
        cczq_iv_dryk_new = (ImageView) mainView.findViewById(R.id.cczq_iv_dryk_new);
        cczq_iv_position_analyze_new = (ImageView) mainView.findViewById(R.id.cczq_iv_position_analyze_new);
        cczq_iv_bond_analyze_new = (ImageView) mainView.findViewById(R.id.cczq_iv_bond_analyze_new);
        iv_account_new = (ImageView) mainView.findViewById(R.id.iv_account_new);
        img_ai_banner = (ImageView) mainView.findViewById(R.id.img_ai_banner);

        // The cache stores the hide-assets choice under acache_main_balance. When nothing has been
        // stored the toggle starts unchecked, so balances are shown.
        boolean showOrHide = false;
        if (TdxApp.getACache().getAsObject("acache_main_balance") != null) {
            showOrHide = (boolean) TdxApp.getACache().getAsObject("acache_main_balance");
        }
        assetShowOrHide.setChecked(showOrHide);

        // Pushes the top box below the status bar. handleStatusBar later replaces this padding on
        // HarmonyOS.
        llMineTopBox.setPadding(0, TdxAndroidActivity.getStatusBarHeight() + 48, 0, 0);

        // Runs before the fixed listeners below are bound; it clears and rebuilds only the
        // container rows and the banner click.
        initContainer();

        serviceImg.setOnClickListener(onClickListener);
        questionTv.setOnClickListener(onClickListener);
        settingImg.setOnClickListener(onClickListener);
        mineBtnLogin.setOnClickListener(onClickListener);
        mineBtnLogout.setOnClickListener(onClickListener);
        mainView.findViewById(R.id.totalDes).setOnClickListener(onClickListener);
        totalAsset.setOnClickListener(onClickListener);
        commissionLayout.setOnClickListener(onClickListener);
        interestRateLayout.setOnClickListener(onClickListener);
        cashLayout.setOnClickListener(onClickListener);
        dayDayIncrescenceLayout.setOnClickListener(onClickListener);
        stockLayout.setOnClickListener(onClickListener);
        financingLayout.setOnClickListener(onClickListener);
        accountTypeImg.setOnClickListener(onClickListener);
        userInfoBtn.setOnClickListener(onClickListener);
        businessHandlingBtn.setOnClickListener(onClickListener);
        businessAccount.setOnClickListener(onClickListener);
        ccClient.setOnClickListener(onClickListener);

        reservedInfo.setOnClickListener(onClickListener);

        assetPanorama.setOnClickListener(onClickListener);
        openAccount.setOnClickListener(onClickListener);

        cczq_rl_account_bill.setOnClickListener(onClickListener);
        cczq_rl_dryk.setOnClickListener(onClickListener);
        cczq_rl_position_analyze.setOnClickListener(onClickListener);
        cczq_rl_bond_analyze.setOnClickListener(onClickListener);

        // Checking the box masks the figures and unchecking it restores them. The choice is
        // written back to the cache so it survives the next InitView.
        assetShowOrHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateAsset(cczqAccountHelp.getAccountModel());
                TdxApp.getACache().put("acache_main_balance", isChecked);
            }
        });

        // The unread count is cached per account number under the key suffix _unreadMessageNum,
        // with 0 as the default, so the badge starts at the last known value before any message
        // event arrives.
        updateService(TdxApp.getACache().getAsInt(CczqMessageHelp.getAccountNo() + "_unreadMessageNum", 0));

        // Each badge reads its own cache key and shows only when the stored value equals the YES
        // flag, 0.
        int businessHandlingFlag = TdxApp.getACache().getAsInt("businessHandlingNew");
        businessHandlingNew.setVisibility(businessHandlingFlag == BUSINESS_NEW_YES ? View.VISIBLE : View.GONE);

        int ccClientFlag = TdxApp.getACache().getAsInt("ccClientNew");
        ccClientNew.setVisibility(ccClientFlag == CCCLIENT_NEW_YES ? View.VISIBLE : View.GONE);

        int accountBillFlag = TdxApp.getACache().getAsInt("billNew");
        cczq_iv_account_bill_new.setVisibility(accountBillFlag == BILL_NEW_YES ? View.VISIBLE : View.GONE);
        int drykFlag = TdxApp.getACache().getAsInt("drykNew");
        cczq_iv_dryk_new.setVisibility(drykFlag == DRYK_NEW_YES ? View.VISIBLE : View.GONE);
        int positionAnalyzeFlag = TdxApp.getACache().getAsInt("positionNew");
        cczq_iv_position_analyze_new.setVisibility(positionAnalyzeFlag == POSITION_NEW_YES ? View.VISIBLE : View.GONE);
        int bondAnalyzeFlag = TdxApp.getACache().getAsInt("bondNew");
        cczq_iv_bond_analyze_new.setVisibility(bondAnalyzeFlag == BOND_NEW_YES ? View.VISIBLE : View.GONE);
        int accountFlag = TdxApp.getACache().getAsInt("accountNew");
        iv_account_new.setVisibility(accountFlag == ACCOUNT_NEW_YES ? View.VISIBLE : View.GONE);
        // The panorama entry has no separate badge view, so it swaps the icon between the "new"
        // and plain drawables instead.
        int panoramaFlag = TdxApp.getACache().getAsInt("panoramaNew");
        assetPanorama.setImageResource(panoramaFlag == PANORAMA_NEW_YES ? R.drawable.my_icon_asset_new : R.drawable.my_icon_asset);
    }

    private void initContainer() {
        containerLayout = mainView.findViewById(R.id.cczq_ll_mine_container);
        // Clearing first keeps rows from doubling when InitView builds the page again.
        containerLayout.removeAllViews();

        // Reads a JSON array from a local file. Each element describes a section with title,
        // subtitle, show, login, openType, openUrl and a nested item array of entries that carry
        // the same keys plus an icon path.
        String json = CczqTdxHelp.getLocalFile("cczq/obm.json");
        LogUtils.d("json = " + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }

        // An empty file or an empty array leaves the container empty, and the screen keeps its
        // fixed sections.
        JSONArray jsonArray = JSONArray.parseArray(json);
        LogUtils.d("jsonArray = " + jsonArray);
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }

        // Elements that are null, empty, or whose show key is false or missing are skipped,
        // because fastjson's getBooleanValue gives false for an absent key.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            if (item == null || item.isEmpty()) {
                continue;
            }

            // Passed on to businessHandler with openType and openUrl when the entry is tapped.
            boolean login = item.getBooleanValue("login");
            if (!item.getBooleanValue("show")) {
                continue;
            }
            String openType = item.getString("openType");
            String openUrl = item.getString("openUrl");

            // One openUrl value marks a banner instead of a section. It fills the fixed banner
            // image only when ai_banner.png exists under the user data path; otherwise the banner
            // keeps its layout visibility.
            if (TextUtils.equals(openUrl, "AIZT")) {
                File imgFile = new File(tdxAppFuncs.getInstance().GetUserDataPath() + "cczq/res/ai_banner.png");
                if (imgFile.exists()) {
                    img_ai_banner.setVisibility(View.VISIBLE);
                    img_ai_banner.setImageURI(Uri.fromFile(imgFile));
                    // The listener captures this element's effectively final values. If several
                    // elements are banners, the last one's listener stays bound.
                    img_ai_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CczqModuleHelp.businessHandler(mContext, openType, openUrl, login);
                        }
                    });
                }
            } else {
                // A section header that opens its own target on tap. It is added before its
                // children so that the header appears above them in the linear container.
                LinearLayout titleView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.cczq_mine_view_title, null);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d("i click " + openUrl);
                        CczqModuleHelp.businessHandler(mContext, openType, openUrl, login);
                    }
                });
                // The title id comes from another module's R class, while the subtitle id comes
                // from this app's R.
                TextView t1 = (TextView) titleView.findViewById(com.syvitix.tdxhq.R.id.tv_title);
                t1.setText(item.getString("title"));
                TextView t2 = (TextView) titleView.findViewById(R.id.tv_subtitle);
                t2.setText(item.getString("subtitle"));
                containerLayout.addView(titleView);

                // Reads the nested entries again from the array by index, which gives the same
                // object as item. A section without entries keeps only its header.
                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("item");
                if (array == null || array.size() == 0) {
                    continue;
                }

                // Each child follows the same rules as its section: it is skipped when empty or
                // when show is false or missing, and it opens with its own openType, openUrl and
                // login flag.
                for (int j = 0; j < array.size(); j++) {
                    JSONObject obj = array.getJSONObject(j);
                    if (obj == null || obj.isEmpty()) {
                        continue;
                    }
                    boolean loginCurrent = obj.getBooleanValue("login");
                    if (!obj.getBooleanValue("show")) {
                        continue;
                    }
                    String openTypeCurrent = obj.getString("openType");
                    String openUrlCurrent = obj.getString("openUrl");

                    String icon = obj.getString("icon");
                    // The icon path is relative to the cczq folder under the user data path, for
                    // example "res/x.png" resolves to that folder plus cczq/res/x.png.
                    File imgFile = new File(tdxAppFuncs.getInstance().GetUserDataPath() + "cczq/" + icon);
                    LogUtils.d("imgFile = " + imgFile);

                    RelativeLayout containView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.cczq_mine_view_container, null);
                    containView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d("click " + openUrlCurrent);
                            CczqModuleHelp.businessHandler(mContext, openTypeCurrent, openUrlCurrent, loginCurrent);
                        }
                    });

                    ImageView img = (ImageView) containView.findViewById(R.id.img_container);
                    // A missing icon file leaves the layout's default image in place rather than
                    // failing.
                    if (imgFile.exists()) {
                        img.setImageURI(Uri.fromFile(imgFile));
                    }

                    TextView tt1 = (TextView) containView.findViewById(R.id.text_title_container);
                    tt1.setText(obj.getString("title"));

                    TextView tt2 = (TextView) containView.findViewById(R.id.text_subtitle_container);
                    tt2.setText(obj.getString("subtitle"));

                    containerLayout.addView(containView);
                }
            }
        }
    }

    private void initBeforeLogin() {
        // Applies only while the page is showing, which IsInShow reports.
        if (!IsInShow()) {
            return;
        }
        unloginLayout.setVisibility(View.VISIBLE);
        questionTv.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        accountImage.setImageResource(R.drawable.portrait);
        openAccount.setText(mContext.getText(R.string.cczq_kh));
        totalAsset.setText("--");
        commissionValue.setText("--");
        commissionValueWan.setVisibility(View.GONE);
        interestRate.setText("--");
        cashValue.setText("--");
        dayDayIncrescenceDes.setText("--");
        dayDayIncrescenceDes.setTextColor(mContext.getResources().getColor(R.color.ash2));
        dayDayIncrescenceValue.setVisibility(View.GONE);
        stockValue.setText("--");
        financingValue.setText("--");
        mineBtnLogout.setVisibility(View.GONE);

        // Marks the shared model as logged out, so later checks and updates on this screen treat
        // the user as not logged in.
        cczqAccountHelp.getAccountModel().setLogin(false);
    }

    /**
     * Opens the detail page only when checkLogin allows it.
     */
    private void callAccountDetail() {
        if (cczqAccountHelp.checkLogin()) {
            Intent intent = new Intent();
            intent.setClass(mContext, CczqAccountDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Handles account event "5": it switches between the logged-in and logged-out layouts and
     * updates the open-account label to match the login state.
     */
    private void updateName(AccountModel accountModel) {
        if (accountModel == null) {
            return;
        }

        if (accountModel.isLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            mineBtnLogout.setVisibility(View.VISIBLE);

            questionTv.setVisibility(View.VISIBLE);
            openAccount.setText(mContext.getText(R.string.cczq_yzzz));
        } else {
            loginLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            mineBtnLogout.setVisibility(View.GONE);

            questionTv.setVisibility(View.GONE);
            openAccount.setText(mContext.getText(R.string.cczq_kh));
        }

        // Masks identity before display. A name keeps all but its last character, so "ABC" becomes
        // "AB*", and a single-character name is not written. An account number keeps two
        // characters at each end, so "12345678" becomes "12****78".
        if (accountModel.isLogin()) {
            String name = accountModel.getAccountName();
            if (!TextUtils.isEmpty(name) && name.length() > 1) {
                name = name.substring(0, name.length() - 1) + "*";
                accountName.setText(name);
            }
            String no = accountModel.getAccountNo();
            if (!TextUtils.isEmpty(no)) {
                no = no.substring(0, 2) + "****" + no.substring(no.length() - 2, no.length());
                accountNo.setText(no);
            }
        }
    }

    /**
     * Sets the risk badge image from the adequacy level. It is left invisible when no level is
     * present or the level cannot be used.
     */
    private void updateRiskAssessment(AccountModel accountModel) {
        LogUtils.d("updateRiskAssessment=" + accountModel.toString());
        if (accountModel == null) {
            return;
        }

        if (accountModel.isLogin()) {
            AdequacyMatching adequacyMatching = accountModel.getAdequacyMatching();
            // With no adequacy data or an empty level, the badge is set to level 0 and hidden
            // while still taking up its space.
            if (adequacyMatching == null || TextUtils.isEmpty(adequacyMatching.getRiskLevel())) {
                accountTypeImg.setImageResource(riskImg[0]);
                accountTypeImg.setVisibility(View.INVISIBLE);
            } else {
                try {
                    // A level that is not a number or lies outside 0 to 5 throws here or in the
                    // array lookup, and the catch below restores the hidden level-0 badge.
                    int riskIndex = Integer.parseInt(adequacyMatching.getRiskLevel());
                    accountTypeImg.setImageResource(riskImg[riskIndex]);
                    // Level "1" combined with a minimum rank of "1" overrides the normal level-1
                    // image with a dedicated one; updateRisk applies the same test to the text.
                    if (!TextUtils.isEmpty(adequacyMatching.getMinRank())
                            && adequacyMatching.getRiskLevel().equals("1")
                            && adequacyMatching.getMinRank().equals("1")) {
                        accountTypeImg.setImageResource(R.drawable.cczq_risk_min);
                    }

                    accountTypeImg.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Same fallback as the empty-level case: image 0 and INVISIBLE.
                    e.printStackTrace();
                    accountTypeImg.setImageResource(riskImg[0]);
                    accountTypeImg.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The text counterpart of updateRiskAssessment. It follows the same level parsing and the same
     * special case, but on failure it shows the level-0 name and does not hide the text.
     */
    private void updateRisk(AccountModel accountModel) {
        LogUtils.d("updateRisk=" + accountModel.toString());
        if (accountModel == null) {
            return;
        }

        if (accountModel.isLogin()) {
            AdequacyMatching adequacyMatching = accountModel.getAdequacyMatching();
            if (adequacyMatching == null || TextUtils.isEmpty(adequacyMatching.getRiskLevel())) {
                accountTypeName.setText(riskName[0]);
            } else {
                try {
                    int riskIndex = Integer.parseInt(adequacyMatching.getRiskLevel());
                    accountTypeName.setText(riskName[riskIndex]);
                    if (!TextUtils.isEmpty(adequacyMatching.getMinRank())
                            && adequacyMatching.getRiskLevel().equals("1")
                            && adequacyMatching.getMinRank().equals("1")) {
                        accountTypeName.setText(R.string.cczq_risk_min);
                    }
                    accountTypeName.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    accountTypeName.setText(riskName[0]);
                }
            }
        }
    }

    /**
     * Handles account events "0" and "7". When show is true, the update is dropped while the page
     * is not showing; event "7" passes false, so an account switch updates the widgets even when
     * the page is not displayed.
     */
    private void updateAccount(AccountModel accountModel, boolean show) {
        LogUtils.d("updateAccount=" + accountModel.toString());
        if (accountModel == null) {
            return;
        }
        if (show) {
            if (!IsInShow()) {
                return;
            }
        }

        if (accountModel.isLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            mineBtnLogout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            mineBtnLogout.setVisibility(View.GONE);
        }

        // Picks the portrait from the sex code: "0" and "1" map to the two gendered drawables, and
        // anything else or an empty value gets the generic portrait. The name and account number
        // are then masked as in updateName.
        if (accountModel.isLogin()) {
            String sex = accountModel.getAccountSex();
            String name = accountModel.getAccountName();
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("0")) {
                    accountImage.setImageResource(R.drawable.cczq_male);
                } else if (sex.equals("1")) {
                    accountImage.setImageResource(R.drawable.cczq_female);
                } else {
                    accountImage.setImageResource(R.drawable.portrait);
                }
            } else {
                accountImage.setImageResource(R.drawable.portrait);
            }
            if (!TextUtils.isEmpty(name) && name.length() > 1) {
                name = name.substring(0, name.length() - 1) + "*";
                accountName.setText(name);
            }
            String no = accountModel.getAccountNo();
            if (!TextUtils.isEmpty(no)) {
                no = no.substring(0, 2) + "****" + no.substring(no.length() - 2, no.length());
                accountNo.setText(no);
            }
        }
    }

    /**
     * Shows the commission and the financing interest rate. A missing value or the literal text
     * "null" shows "--" and hides the unit icon.
     */
    private void updateCommision(AccountModel accountModel) {
        if (accountModel.isLogin()) {
            String commison = accountModel.getCommissionValue();
            String interest = accountModel.getInterestRate();

            if (TextUtils.isEmpty(commison) || commison.equalsIgnoreCase("null")) {
                commissionValue.setText("--");
                commissionValueWan.setVisibility(View.GONE);
            } else {
                // The stored commission is a fraction, scaled by 10000 for display; for example
                // "0.00025" gives 2.5, which is formatted as "2.5".
                float money = Float.parseFloat(commison);
                money = money * 10000;
                // The ".0" pattern has no minimum integer digit, so a result below one prints
                // without a leading zero, for example 0.3 as ".3".
                DecimalFormat df = new DecimalFormat(".0");
                commison = df.format(money);
                commissionValue.setText(commison);
                commissionValueWan.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(interest) || interest.equalsIgnoreCase("null")) {
                interestRate.setText("--");
            } else {
                // The interest rate is a fraction turned into a percentage; for example "0.0615"
                // gives 6.15, which prints as "6.15%" with two decimals.
                float n = Float.parseFloat(interest);
                n = n * 100;
                DecimalFormat df = new DecimalFormat(".00");
                interest = df.format(n);
                interestRate.setText(interest + "%");
            }
        } else {
            commissionValue.setText("--");
            commissionValueWan.setVisibility(View.GONE);
            interestRate.setText("--");
        }
    }

    /**
     * Called by account event "1" and by the hide toggle. A checked toggle masks all four figures;
     * an unchecked one formats each figure through setTextView.
     */
    private void updateAsset(AccountModel accountModel) {
        if (assetShowOrHide.isChecked()) {
            totalAsset.setText("****");
            cashValue.setText("****");
            stockValue.setText("****");
            financingValue.setText("****");
        } else {
            setTextView(totalAsset, accountModel.getAssetBalance(), accountModel.isLogin());
            setTextView(cashValue, accountModel.getCashBalance(), accountModel.isLogin());
            setTextView(stockValue, accountModel.getStockBalance(), accountModel.isLogin());
            setTextView(financingValue, accountModel.getFinancingBalance(), accountModel.isLogin());
        }
    }

    /**
     * Shows "--" when logged out or when the value is empty; otherwise the value is parsed as a
     * double and formatted by DataUtil.getBig.
     */
    private void setTextView(TextView textView, String data, boolean isLogin) {
        if (!isLogin || TextUtils.isEmpty(data)) {
            textView.setText("--");
        } else {
            textView.setText(DataUtil.getBig(Double.parseDouble(data)));
        }
    }

    /**
     * Reads the model from the helper for the login state and account number, and takes the DDI
     * status from the argument.
     */
    private void updateDDI(DDIInfo ddi) {
        AccountModel accountModel = cczqAccountHelp.getAccountModel();
        LogUtils.d("secumStatus=" + accountModel.getSecumStatus() + ",ddi=" + accountModel.getDdiInfo());
        if (accountModel.isLogin() && ddi != null) {
            // Any status other than "0", including an empty one, shows the gold prompt to open the
            // product and skips the server query.
            if (TextUtils.isEmpty(ddi.getAccStatus()) || !ddi.getAccStatus().equals("0")) {
                dayDayIncrescenceDes.setText(R.string.cczq_ddi_open);
                dayDayIncrescenceDes.setTextColor(mContext.getResources().getColor(R.color.gold1));
                dayDayIncrescenceValue.setVisibility(View.GONE);
            } else {
                // With status "0" the summary is decided asynchronously by handleDDIConversion,
                // using the account number as the client id.
                String clientId = accountModel.getAccountNo();
                handleDDIConversion(clientId, ddi);
            }
        } else {
            dayDayIncrescenceDes.setText("--");
            dayDayIncrescenceDes.setTextColor(mContext.getResources().getColor(R.color.ash2));
            dayDayIncrescenceValue.setVisibility(View.GONE);
        }
    }

    /**
     * Queries business data to tell whether the DDI product has lapsed. It writes cancelDDI as "1"
     * or "0", which callDayDayIncrescence reads later, and when the product has not lapsed it
     * requests the income, which is shown on a later DDIInfoEvent of type "13".
     */
    private void handleDDIConversion(final String clientId, final DDIInfo ddiInfo) {
        CczqCCHelp.getCCBusinessData("100056", new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark, String tdxFuncName, int nErrFlag, String tdxResult) {
                LogUtils.d("tdxMark=" + tdxMark + ",strFuncName=" + tdxFuncName + ",nErrFlag=" + nErrFlag + ",szData=" + tdxResult);
                CCInfo ccInfo = CczqCCHelp.handleResponse(tdxMark, tdxFuncName, nErrFlag, tdxResult);
                LogUtils.d("ccInfo=" + ccInfo.toString());
                // Only a response code of "0" is examined further; any other code falls through to
                // treating the product as active.
                if (ccInfo.getCode().equals("0")) {
                    JSONArray dataList = ccInfo.getData().getJSONArray("data_list");
                    // Only the first element of data_list is checked; a missing or empty list
                    // gives null and falls through.
                    JSONObject jsonObject = dataList == null || dataList.isEmpty() ? null : dataList.getJSONObject(0);
                    // The record counts only when both is_valid and cst_num equal "1".
                    if (jsonObject != null && TextUtils.equals("1", jsonObject.getString("is_valid"))
                            && TextUtils.equals("1", jsonObject.getString("cst_num"))) {
                        // Dates are compared as eight-digit yyyyMMdd integers. Year, month and day
                        // sit in fixed positions, so the numeric order is the calendar order.
                        int currentDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                        String endDate = jsonObject.getString("extd_2");
                        String aliaCode = jsonObject.getString("alia");
                        // The product counts as lapsed when extd_2 holds an end date, the alia
                        // field matches the DDI code, and today is strictly after that date; on
                        // the end date itself it still counts as active.
                        if (!TextUtils.isEmpty(endDate) && TextUtils.equals(aliaCode, ddiInfo.getCode()) && currentDate > Integer.parseInt(endDate)) {
                            dayDayIncrescenceDes.setText(R.string.cczq_ddi_open);
                            dayDayIncrescenceDes.setTextColor(mContext.getResources().getColor(R.color.gold1));
                            dayDayIncrescenceValue.setVisibility(View.GONE);
                            // Setting "1" and returning skips the income request, so the entry
                            // keeps showing the open prompt.
                            TdxApp.getACache().put("cancelDDI", "1");
                            return;
                        }
                    }
                }
                // Every path that does not detect a lapse ends here, so the flag is reset to "0"
                // before the income is requested.
                TdxApp.getACache().put("cancelDDI", "0");
                DDIInfoHandler.getDDIIncome(clientId);
            }
        });
    }

    /**
     * Fills the DDI row from the last earning figure. When it is 0, one of two grey messages
     * replaces the value, chosen by the total cash.
     */
    private void updateDDIIncome(DDIInfo info) {
        LogUtils.d("updateDDIIncome ddi=" + info);
        String text = "";
        if (info != null) {
            if (info.getLastEarning() == 0) {
                double total = info.getTotalCash();
                // A total below 50 picks the no-earning message, and 50 or more picks the other
                // message.
                if (total < 50) {
                    text = mContext.getResources().getString(R.string.cczq_no_earning);
                } else {
                    text = mContext.getResources().getString(R.string.cczq_no_hurry);
                }
                dayDayIncrescenceDes.setText(text);
                dayDayIncrescenceDes.setTextColor(mContext.getResources().getColor(R.color.ash2));
                dayDayIncrescenceValue.setVisibility(View.GONE);
                return;
            }
            double value = info.getLastEarning();
            // A positive earning gets an explicit "+" prefix, for example 12.3 becomes "+"
            // followed by the getBig result. A negative value gets no prefix, so its sign comes
            // from getBig's own output.
            if (value > 0) {
                text = text + "+" + DataUtil.getBig(value);
            } else {
                text = text + DataUtil.getBig(value);
            }
        }
        dayDayIncrescenceDes.setText(R.string.cczq_last_earning);
        dayDayIncrescenceDes.setTextColor(mContext.getResources().getColor(R.color.ash2));
        dayDayIncrescenceValue.setVisibility(View.VISIBLE);
        dayDayIncrescenceValue.setText(text);
    }


    /**
     * Logged-out users are sent to login instead of the commission page.
     */
    private void callCommision() {
        AccountModel accountModel = cczqAccountHelp.getAccountModel();
        if (!accountModel.isLogin()) {
            cczqAccountHelp.callLogin();
            return;
        }

        accountModel.getCommissionValue();
        // 佣金费率不传给佣金页面，固定为空
        String data = "";
        float commission = 0;
        if (!TextUtils.isEmpty(data)) {
            commission = Float.parseFloat(data);
            commission = commission * 10000;
        }
        if (commission != 0) {
            data = commission + "";
        }
        // The commission page receives a commissionFee extra, which stays the empty string set
        // above.
        Intent intent = new Intent(mContext, CczqCommissionActivity.class);
        intent.putExtra("commissionFee", data);
        mContext.startActivity(intent);
    }

    /**
     * Chooses the DDI page: the introduction when handleDDIConversion flagged a lapse, the detail
     * page when the account status is "0", and the introduction otherwise. NEW_TASK is added to
     * each intent before it is started from mContext.
     */
    public void callDayDayIncrescence() {
        AccountModel accountModel = CczqAccountHelp.getInstance().getAccountModel();
        LogUtils.d("ddi=" + accountModel.getDdiInfo());
        // The cancelDDI flag takes priority over the account status, so a lapsed product opens the
        // introduction even when its status is "0".
        if (TextUtils.equals("1", TdxApp.getACache().getAsString("cancelDDI"))) {
            Intent intent = new Intent(mContext, DDIIntroductionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            if (accountModel.getDdiInfo() != null && !TextUtils.isEmpty(accountModel.getDdiInfo().getAccStatus())
                    && accountModel.getDdiInfo().getAccStatus().equals("0")) {
                Intent intent = new Intent(mContext, DDIMainDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, DDIIntroductionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Shows the unread badge only for a positive count and caps the text, so 150 appears as "99+"
     * and 7 as "7".
     */
    private void updateService(int count) {
        if (count > 0) {
            tvUnread.setVisibility(View.VISIBLE);
            tvUnread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            tvUnread.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so the widget updates below run where Android allows view
     * changes. Each event type touches only the widgets for its slice of account data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        AccountModel accountModel = cczqAccountHelp.getAccountModel();
        switch (event.getCurType()) {
            // Query failures show a toast only while the page is visible.
            case "-1":  //账户信息查询失败
                if (IsInShow()) {
                    ToastUtil.show(event.getResult());
                }
                break;
            case "1":  //资金
                updateAsset(accountModel);
                break;
            case "2":  //佣金及融资利率
                updateCommision(accountModel);
                break;
            case "3":         //风险测评
                updateRisk(accountModel);
                updateRiskAssessment(accountModel);
                break;
            case "5": //用户名，id
                updateName(accountModel);
                break;
            case "0":  //账户信息更新
                // Events "0", "6" and "7" refresh the individual info from the helper before
                // updating the layout.
                individualInfo = cczqAccountHelp.switchAccount2IndividualInfo(cczqAccountHelp);
                updateAccount(accountModel, true);
                break;
            case "7":  //切换账户
                individualInfo = cczqAccountHelp.switchAccount2IndividualInfo(cczqAccountHelp);
                updateAccount(accountModel, false);
                break;
            case "6":  //未登录，重置界面
                individualInfo = cczqAccountHelp.switchAccount2IndividualInfo(cczqAccountHelp);
                // Resets every figure to "--" and clears the model's login flag; this is skipped
                // while the page is not showing.
                initBeforeLogin();
                break;
            case "10":  //账单
                // The event result is put in front of the bill description string.
                accountBillDes.setText(event.getResult() + mContext.getString(R.string.cczq_account_bill_des));
                break;
            case "11":  //信用账户
                // Any other result leaves hasCredit as it was; once true, it stays true for this
                // instance.
                if (TextUtils.equals(event.getResult(), "1")) {
                    hasCredit = true;
                }
                break;
            case "12":  //预留信息
                reservedInfo.setText(mContext.getString(R.string.cczq_reserved_info) + event.getResult());
                break;
        }
    }

    /**
     * DDI events also arrive on the main thread. Both cases read the DDI info from the shared
     * model rather than from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DDIInfoEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        AccountModel accountModel = cczqAccountHelp.getAccountModel();
        switch (event.getCurType()) {
            case "0":  //天天盈账号信息
                // Type "0" starts the status check, which may lead to a type "13" income update
                // after the conversion query.
                updateDDI(accountModel.getDdiInfo());
                break;
            case "13":  //天天盈收益
                updateDDIIncome(accountModel.getDdiInfo());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CczqMessageEvent event) {
        LogUtils.d("type=" + event.getCurType() + ",result=" + event.getResult());
        // The result is cast to int; a result that is not an Integer throws, the catch swallows
        // the error, and the badge stays unchanged.
        try {
            switch (event.getCurType()) {
                case "MESSAGE_MINE":
                    // Only MESSAGE_MINE events change the unread badge; other message types are
                    // ignored.
                    updateService((int) event.getResult());
                    break;
            }
        } catch (Exception e) {

        }
    }
}

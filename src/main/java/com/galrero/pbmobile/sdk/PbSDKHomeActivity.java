/*
 * Runs an SDK home screen that shows the trading account panel, fund/menu/list entry areas and a
 * live/simulated address switch. onCreate registers callbacks on the PbSdkData singleton, builds
 * the views and adapters, applies the theme, then starts the SDK or loads data if it is already
 * started. Every navigation tap ends in pageJump. pageJump either starts the SDK with the target
 * page in a Bundle, sends the user to a login page first, or navigates directly. While the screen
 * is visible and the account is online, run() re-posts itself every five seconds to request money.
 * The money listener parses the reply into the fields that showAccountInfo renders.
 */
package com.galrero.pbmobile.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbWaterMark;
import com.galrero.pbmobile.sdk.adapter.PbSDKFundAreaAdapter;
import com.galrero.pbmobile.sdk.adapter.PbSDKHomeListAdapter;
import com.galrero.pbmobile.sdk.adapter.PbSDKMenuAreaAdapter;
import com.galrero.pbmobile.sdk.option.PbSdkInitCallback;
import com.galrero.pbmobile.sdk.option.PbSdkLoginCallback;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.systembartint.PbSystemBarEngine;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.sdk.PbJYAccountExitInter;
import com.galrero.uimanager.sdk.PbJYDataListener;
import com.galrero.uimanager.sdk.PbJYLogInterface;
import com.galrero.uimanager.sdk.PbMessageInterface;

import java.math.BigDecimal;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Implements Runnable so the same instance can be posted to handler as the periodic money refresh.
 * Implements OnClickListener for views wired through bindWithPage.
 */
public class PbSDKHomeActivity extends FragmentActivity implements View.OnClickListener, Runnable {
    //登录后需要跳转的页面pageId
    public static final String JUMP_PAGE = "JUMP_PAGE";
    /**
     * Bundle key paired with JUMP_PAGE, telling the receiver whether the target page requires an
     * online account.
     */
    public static final String CHECK_LOGIN = "CHECK_LOGIN";

    private ProgressBar progressBar;
    /**
     * Set on the first init success so PbSDK.checkMessage runs at most once per activity instance,
     * even if the init callback fires more than once.
     */
    private boolean firstCheckMessag = false;//只在首次初始化成功时检查消息

    private RecyclerView pb_sdk_list;
    private TextView pb_sdk_demo_login_bt;
    private TextView pb_sdk_demo_login_out_bt;
    private ImageView pb_sdk_demo_account_eye;

    private TextView pb_sdk_demo_account_name;
    private TextView pb_sdk_demo_account_assets_tv;
    /**
     * Toggled by the eye icon. The queued showAccountInfo task reads it when it runs, not when it
     * is queued, and falls back to hideAccountInfo when it is false.
     */
    private boolean isShowAccountInfo = true;
    private RadioGroup radioGroup;

    private GridView pb_sdk_grid_view2;
    private GridView pb_sdk_grid_view1;

    private ImageView img_public_head_left_back;
    private TextView tv_title;
    private ImageView h5_update;
    private View allView;
    /**
     * Created during field initialisation, so it posts to the thread that constructs the activity.
     * run() and onResume use it with delayMillis (5000 ms) as the poll period.
     */
    Handler handler = new Handler();
    private int delayMillis = 5 * 1000;
    /**
     * Registered in initData and replaced each time initData runs; onDestroy unregisters it.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initSdkData calls bindWithPage, which needs the layout inflated.
        // initTheme uses allView, which initView assigns. initSdk may call initData, which uses
        // radioGroup.
        setContentView(R.layout.pb_activity_sdk_home);
        initSdkData();
        initView();
        initTheme();
        initSdk();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page id given here must match the one passed to onPageHide in onStop.
        PbSDK.getPageRegister().onPageShow(820112, PbSDKHomeActivity.class);
        // When online, shows the cached money from PbSDK.getPbMoney at once and starts the
        // five-second poll. Otherwise the panel is reset to the logged-out layout.
        if (PbTradeAccount.isAccountOnline()) {
            updataMoney(PbSDK.getPbMoney());
            showAccountInfo();
            if (handler != null) {
                handler.postDelayed(this, delayMillis);
            }
        } else {
            whenExitLogin();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PbSDK.getPageRegister().onPageHide(820112);
        // Stops the poll while the screen is not visible; onResume restarts it.
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initData never ran, for example when SDK initialisation failed.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // Both tags come from bindWithPage. The page id is read through toString, so the stored
        // Integer parses back unchanged. The login tag is only set when true, so a missing tag
        // means false. Example: the login button is bound with 802005,false, so this call becomes
        // pageJump(802005, false).
        Object pageid = v.getTag(R.id.sdk_home_jump_pageId);
        Object checkLogin = v.getTag(R.id.sdk_home_login_check);
        int page = -1;
        if (pageid != null) {
            page = Integer.parseInt(pageid.toString());
        }
        boolean is = false;
        if (checkLogin != null) {
            is = Boolean.parseBoolean(checkLogin.toString());
        }
        pageJump(page, is);
    }

    /**
     * An empty or null message shows nothing. The dialog cannot be cancelled, so the user must
     * press the button. With isFinish true, the button closes the activity.
     */
    private void showDialog(String msg, final boolean isFinish) {
        if (!TextUtils.isEmpty(msg)) {
            PbQQAlertDialog alert = new PbQQAlertDialog(this).builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("提示")
                    .setMsg(msg)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFinish) {
                                finish();
                            }
                        }
                    });
            alert.show();
        }
    }

    /**
     * Three paths. If the SDK is not started, the request travels in a Bundle to initSDK, and the
     * init callback's onSuccess calls pageJump again when it gets a positive page id. If login is
     * needed and the account is offline, the user goes to a login page first. Otherwise the SDK
     * navigator opens the page.
     */
    private void pageJump(int pageId, boolean checkLogin) {
        boolean isStart = PbSDK.isSDKStarted();
        //如果没有启动，需要带上pageId和checkLogin的参数，继续完成后续操作
        if (!isStart) {
            Bundle bundle = new Bundle();
            bundle.putInt(JUMP_PAGE, pageId);
            bundle.putBoolean(CHECK_LOGIN, checkLogin);
            PbSDK.initSDK(this.getApplication(), this, bundle);
        } else {
            // A custom login page gets the same JUMP_PAGE/CHECK_LOGIN keys through the registered
            // jump interface. The SDK login page instead gets a callback that refreshes the panel
            // and then opens the requested page.
            if (checkLogin && !PbTradeAccount.isAccountOnline()) {//需要登录
                if (PbSdkData.getInstance().isUseCustomLoginPage()) {
                    Bundle b = new Bundle();
                    b.putInt(PbSDKHomeActivity.JUMP_PAGE, pageId);
                    b.putBoolean(PbSDKHomeActivity.CHECK_LOGIN, checkLogin);
                    PbSdkData.getInstance().getPbPageJumpInter().jumpPage(b);
                } else {
                    PbSDK.jumpSdkLoginPage(this, new PbSdkLoginCallback() {
                        @Override
                        public void onSuccess() {
                            showAccountInfo();
                            PbLog.d("登录成功1");
                            PbSDK.functionNavigator(PbSDKHomeActivity.this).jumpNavItemByPageId(pageId, PbSDKHomeActivity.this);
                        }

                        @Override
                        public void onFailure(String error) {
                            // Both recognised error codes end in the same log call below.
                            if (error.equals(PbSDKError.ERROR_PHONE_NULL)) {//也可判断未匹配到手机号码
                            } else if (error.equals(PbSDKError.ERROR_SDK_NOT_START)) {
                            }
                            PbLog.d(error);
                        }
                    });
                }
            } else {
                // A default login callback is installed only when none is registered, so an
                // existing callback is not replaced.
                if (PbSdkData.getInstance().getSdkLoginCallback() == null) {
                    PbSdkData.getInstance().setSdkLoginCallback(new PbSdkLoginCallback() {
                        @Override
                        public void onSuccess() {
                            showAccountInfo();
                            PbLog.d("登录成功2");
                        }

                        @Override
                        public void onFailure(String error) {
                            PbLog.d(error);
                        }
                    });
                }
                PbSDK.functionNavigator(this).jumpNavItemByPageId(pageId, this);
            }
        }
    }

    /**
     * Reads an optional "theme" extra. When it names a theme other than the current one, the theme
     * is switched and the root view hidden, so the old colours are not shown. After 500 ms the
     * colours are reapplied and the view shown again. runOnUiThread lets the SDK init callback
     * call this method as well as onCreate.
     */
    private void initTheme() {
        PbThemeManager themeManager = PbSDK.getThemeManager(getApplication());
        String currentTheme = themeManager.getCurrentThemeId();
        Bundle bundle = getIntent().getExtras();
        String theme = bundle != null ? bundle.getString("theme", "") : "";
        if (!TextUtils.isEmpty(theme) && !TextUtils.equals(theme, currentTheme)) {
            themeManager.changeTheme(theme);
            allView.setVisibility(View.INVISIBLE);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initViewColors();
                        allView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        });

    }

    private void initSdkData() {
        PbSdkData pbSdkData = PbSdkData.getInstance();
        // Registers the SDK type and application before any callback is installed. onCreate runs
        // this method before initSdk, so every callback below is in place when initSDK is called.
        pbSdkData.setSdkType("1");
        pbSdkData.setApplication(getApplication());//初始化时的application对象
        pbSdkData.setMessageInter(new PbMessageInterface() {
            @Override
            public void Message(String id, String msg) {
            }
        });
        pbSdkData.setJYAccountExitInter(new PbJYAccountExitInter() {
            @Override
            public void LogintOut() {
                // Account exit from the SDK resets the panel to the logged-out layout.
                whenExitLogin();
            }
        });
        pbSdkData.setJYLogInter(new PbJYLogInterface() {
            @Override
            public String GetTraceID() {
                // Returns a fixed trace id and reports every upload as accepted, logging only the
                // ids and status.
                Log.e("*******", "   sdk  GetTraceID:: " + " ");
                return "1129";
            }

            @Override
            public boolean UploadRspData(String TraceID, String id, String status, String Msg, String data) {
                Log.e("*******", "   sdk  UploadRspData::  " + TraceID + "  " + id + "  " + status);
                return true;
            }
        });
        pbSdkData.setSdkInitCallback(new PbSdkInitCallback() {
            @Override
            public void onSuccess(int jumpPageId, boolean checkLogin) {
                // On success: load the page configuration and colours, re-check the theme, hide
                // the progress bar, complete any jump carried through initSDK, and check messages
                // once.
                initData();
                initViewColors();
                initTheme();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (jumpPageId > 0) {
                    pageJump(jumpPageId, checkLogin);
                }
                if (!firstCheckMessag) {
                    PbSDK.checkMessage(PbSDKHomeActivity.this);
                    firstCheckMessag = true;
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure: hide the progress bar and show the error in a dialog that finishes
                // the activity when confirmed.
                Log.e("!!!", "  InitCallback   onSuccess");
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                showDialog(error, true);
            }
        });
        pbSdkData.setJyDataListener(new PbJYDataListener() {
            @Override
            public void WTQuPersonInfo(JSONObject html) {
            }

            // Receives the money replies triggered by requestAccountMoney, from the poll or the
            // refresh button. It caches the first record and redraws the panel.
            @Override
            public void WTQuMoney(JSONObject html) {
                updataMoney(html);
                showAccountInfo();
            }
        });
        // The login button gets a fixed page id with no login check. Its clicks go through onClick
        // and pageJump.
        bindWithPage(R.id.pb_sdk_demo_login_bt, 802005, false);
    }

    /**
     * progressBar is only looked up on this branch, so it stays null when the SDK is already
     * started. That is why every later use checks it for null. The empty Bundle means no jump is
     * pending after init.
     */
    private void initSdk() {
        boolean isStart = PbSDK.isSDKStarted();
        if (!isStart) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            PbSDK.initSDK(getApplication(), this, new Bundle());
        } else {
            initViewColors();
            initData();
        }
    }

    private void initData() {
        // The address mode defaults to "PBFILE_MODE_ZS", which hides the watermark.
        // "PBFILE_MODE_FZ" shows the watermark text, and any other value leaves it as it was.
        String addressType = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        if (addressType.equals("PBFILE_MODE_ZS")) {
            PbWaterMark.getInstance().hide(this);
        } else if (addressType.equals("PBFILE_MODE_FZ")) {
            PbWaterMark.getInstance().show(this, "全真模拟交易");
        }

        String resType = PbSDK.getResManager().getCurrentResType(getApplication());
        // Any resource type other than "PBFILE_MODE_ZS" checks the second button. The check is
        // made before the listener is attached, so it does not itself call switchAddress.
        radioGroup.check("PBFILE_MODE_ZS".equals(resType) ? R.id.tb_zs : R.id.tb_fz);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.tb_zs) {
                // Shows the progress bar while the address is switched. Only the init callbacks
                // hide it again.
                PbSDK.switchAddress("PBFILE_MODE_ZS", getApplication(), this);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            } else if (checkedId == R.id.tb_fz) {
                PbSDK.switchAddress("PBFILE_MODE_FZ", getApplication(), this);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // initData runs from initSdk and again on each init success. Unregistering first keeps
        // only one receiver registered.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Missing extras default to Integer.MAX_VALUE. The values read here are not acted
                // on.
                int jyStatus = intent.getIntExtra("jyConnectStatus", Integer.MAX_VALUE);
                int hqStatus = intent.getIntExtra("hqConnectStatus", Integer.MAX_VALUE);
                String message = intent.getStringExtra("pbcountermessage");
                if (!TextUtils.isEmpty(message)) {
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("PbBroadCastManager.action");
        filter.addAction("jyConnectStatusChange");
        filter.addAction("hqConnectStatusChange");
        filter.addAction("pbcountermessageaction");
        // From API 26 the flags overload is used with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }

        // Fills the three area arrays from the aggregate page config. A missing key sets its array
        // to null. A wrong type throws ClassCastException, leaving the arrays assigned before it
        // unchanged.
        JSONObject jsonObject = PbGlobalData.getInstance().getSdkAggregatePageConfigJson(this);
        if (jsonObject != null) {
            try {
                fundAreaArray = (JSONArray) jsonObject.get("fundArea");
                menuAreaArray = (JSONArray) jsonObject.get("menuArea");
                listAreaArray = (JSONArray) jsonObject.get("listArea");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapters start empty here. They only receive their arrays when initViewColors calls setData,
     * so items appear after colours are applied.
     */
    private void initView() {
        allView = (View) findViewById(R.id.pb_sdk_demo_home_bg);
        pb_sdk_grid_view1 = (GridView) findViewById(R.id.pb_sdk_grid_view1);
        pb_sdk_grid_view2 = (GridView) findViewById(R.id.pb_sdk_grid_view2);
        pb_sdk_list = (RecyclerView) findViewById(R.id.pb_sdk_list);
        pb_sdk_demo_login_bt = (TextView) findViewById(R.id.pb_sdk_demo_login_bt);
        pb_sdk_demo_login_out_bt = (TextView) findViewById(R.id.pb_sdk_demo_login_out_bt);
        pb_sdk_demo_account_eye = (ImageView) findViewById(R.id.pb_sdk_demo_account_eye);
        pb_sdk_demo_account_name = (TextView) findViewById(R.id.pb_sdk_demo_account_name);
        pb_sdk_demo_account_assets_tv = (TextView) findViewById(R.id.pb_sdk_demo_account_assets_tv);
        radioGroup = (RadioGroup) findViewById(R.id.rg_switch_address);
        tv_title = (TextView) findViewById(R.id.pb_sdk_demo_tittle);
        tv_title.setText("期权交易");
        img_public_head_left_back = (ImageView) findViewById(R.id.pb_sdk_demo_left_back);
        img_public_head_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PbSDKHomeActivity.this.finish();
            }
        });
        h5_update = (ImageView) findViewById(R.id.pb_sdk_demo_h5_update);
        h5_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshing is only possible while online. The spin animation also disables the
                // button for its run.
                if (PbTradeAccount.isAccountOnline()) {
                    setUpdateAnimation();
                    PbSDK.requestAccountMoney();
                } else {
                    Toast.makeText(PbSDKHomeActivity.this, "交易未登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same config read as in initData, so the arrays already hold data before the SDK finishes
        // initialising.
        JSONObject jsonObject = PbGlobalData.getInstance().getSdkAggregatePageConfigJson(this);
        if (jsonObject != null) {
            try {
                fundAreaArray = (JSONArray) jsonObject.get("fundArea");
                menuAreaArray = (JSONArray) jsonObject.get("menuArea");
                listAreaArray = (JSONArray) jsonObject.get("listArea");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fundAreaAdapter = new PbSDKFundAreaAdapter(this);
        pb_sdk_grid_view1.setAdapter(fundAreaAdapter);

        menuAreaAdapter = new PbSDKMenuAreaAdapter(this);
        pb_sdk_grid_view2.setAdapter(menuAreaAdapter);

        listAdapter = new PbSDKHomeListAdapter();
        pb_sdk_list.setLayoutManager(new LinearLayoutManager(this));
        pb_sdk_list.setNestedScrollingEnabled(false);
        pb_sdk_list.setAdapter(listAdapter);

        // Flips isShowAccountInfo and redraws the panel to match.
        pb_sdk_demo_account_eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowAccountInfo) {
                    isShowAccountInfo = false;
                    hideAccountInfo();
                } else {
                    isShowAccountInfo = true;
                    showAccountInfo();
                }
            }
        });

        pb_sdk_demo_login_out_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming calls PbTradeAccount.exitLogin. Neither button changes the panel
                // directly.
                new PbAlertDialog(PbSDKHomeActivity.this).builder()
                        .setTitle("提示")
                        .setMsg("退出当前账号?")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", v -> {
                            PbTradeAccount.exitLogin();
                        })
                        .setNegativeButton("取消",
                                v -> {
                                }).show();
            }
        });

        // The menu grid position indexes menuAreaArray. Its "pageIdNum" string is parsed to an
        // int, so a non-numeric value throws NumberFormatException. Only positive ids jump.
        // Example: {"pageIdNum":"802005"} gives 802005, which is not in isPageLogin's list, so it
        // calls pageJump(802005, true).
        pb_sdk_grid_view2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listAreaArray != null) {
                    if (i < menuAreaArray.size()) {
                        JSONObject adapt = (JSONObject) menuAreaArray.get(i);
                        String pageId = (String) adapt.get("pageIdNum");
                        int page = Integer.parseInt(pageId);
                        if (page > 0) {
                            pageJump(page, isPageLogin(page));
                        }
                    }
                }
            }
        });

        // The list works like the menu grid but indexes listAreaArray, guarded by its size.
        listAdapter.setOnItemClickListener(new PbSDKHomeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listAreaArray != null) {
                    if (position < listAreaArray.size()) {
                        JSONObject adapt = (JSONObject) listAreaArray.get(position);
                        String pageId = (String) adapt.get("pageIdNum");
                        int page = Integer.parseInt(pageId);
                        if (page > 0) {
                            pageJump(page, isPageLogin(page));
                        }
                    }
                }
            }
        });
    }

    /**
     * Exactly six page ids open without login. Every other id requires an online account. Example:
     * 801000 returns false, and 802005 returns true.
     */
    public boolean isPageLogin(int pageId) {
        if (pageId == 801000
                || pageId == 902008
                || pageId == 908000
                || pageId == 801205
                || pageId == 804000
                || pageId == 805001) {
            return false;
        }
        return true;
    }

    /**
     * Stores the login tag only when it is true, matching onClick, which reads a missing tag as
     * false. The page id is autoboxed to an Integer tag.
     */
    private void bindWithPage(int res, int pageid, boolean login) {
        View view = findViewById(res);
        view.setOnClickListener(this);
        if (login) {//该页面是否需要登录
            view.setTag(R.id.sdk_home_login_check, login);
        }
        view.setTag(R.id.sdk_home_jump_pageId, pageid);
    }

    /**
     * The most recent money record and its string values, set together by updataMoney; each
     * field's JSON key is listed there. The strings start empty so the assets sum is skipped until
     * money arrives.
     */
    private JSONObject money;
    private String zsz = "";
    private String zjzczz = "";
    private String ccfdyk = "";
    private String kybzj = "";
    private String bzj = "";
    private String fxd = "";
    private String jysfxd = "";

    /**
     * Runs on the UI thread, since the money listener may call it from elsewhere. The redraw is
     * handed to PbFrequencyControlUtils under task id 951 with 100 as its delay argument, and it
     * reads isShowAccountInfo when it runs.
     */
    private void showAccountInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(
                        new PbFrequencyControlUtils.MyTask(951, () -> {
                            if (isShowAccountInfo) {
                                PbUser pbUser = PbSDK.getPbUser();
                                if (pbUser != null) {
                                    String pbUserType = pbUser.getAccountType();
                                    // Both account ids are passed through secrityAccount before
                                    // display.
                                    String zjzh = PbTradeDetailUtils.secrityAccount(pbUser.getZJZH());
                                    String khh = PbTradeDetailUtils.secrityAccount(pbUser.mKHH);
                                    String accountName = pbUser.mKHMC;
                                    if (!TextUtils.isEmpty(pbUserType)) {
                                        // Type "a" shows the masked customer number and type "0"
                                        // the masked fund account. Any other type, or an empty
                                        // type, leaves the name text as it was. With a name, only
                                        // its first character is kept before the honorific; for
                                        // example "张三" shows 张.
                                        if (pbUserType.equals("a")) {
                                            if (!TextUtils.isEmpty(accountName) && accountName.length() > 0) {
                                                char xs = accountName.charAt(0);
                                                pb_sdk_demo_account_name.setText("(期权客户号 " + khh + " " +
                                                        xs + "先生/女士)");

                                            } else {
                                                pb_sdk_demo_account_name.setText("(期权客户号 " + khh + ")");
                                            }
                                        } else {
                                            if (pbUserType.equals("0")) {
                                                if (!TextUtils.isEmpty(accountName) && accountName.length() > 0) {
                                                    char xs = accountName.charAt(0);
                                                    pb_sdk_demo_account_name.setText("(期权资金账号 " + zjzh + " " +
                                                            xs + "先生/女士)");

                                                } else {
                                                    pb_sdk_demo_account_name.setText("(期权资金账号 " + zjzh + ")");
                                                }
                                            }
                                        }
                                    }
                                }
                                // The logged-in layout is set on every run, even when getPbUser
                                // returns null.
                                pb_sdk_demo_account_eye.setVisibility(View.VISIBLE);
                                pb_sdk_demo_login_bt.setVisibility(View.GONE);
                                pb_sdk_demo_login_out_bt.setVisibility(View.VISIBLE);
                                pb_sdk_demo_account_name.setVisibility(View.VISIBLE);
                                pb_sdk_demo_account_eye.setBackgroundResource(R.drawable.pb_account_eye_open);
                                // Assets equal zsz plus zjzczz, rounded half-up to two decimals.
                                // Example: "100.005" and "200" give 300.005, shown as "300.01元". A
                                // non-numeric string throws NumberFormatException. If either value
                                // is empty or null, the assets text is left unchanged.
                                if (!TextUtils.isEmpty(zsz) && !TextUtils.isEmpty(zjzczz)) {
                                    BigDecimal zsz96 = new BigDecimal(zsz);
                                    BigDecimal jzc110 = new BigDecimal(zjzczz);
                                    BigDecimal bigDecimal = zsz96.add(jzc110);
                                    pb_sdk_demo_account_assets_tv.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "元");
                                }
                                if (fundAreaAdapter != null) {
                                    // Passes the whole cached record to the fund grid, which may
                                    // be null before the first reply.
                                    fundAreaAdapter.updateData(money);
                                }
                            } else {
                                hideAccountInfo();
                            }
                        }, 100)
                );
            }
        });
    }

    /**
     * Also clears isShowAccountInfo, so the next eye tap shows the data again. Keeps the logged-in
     * buttons visible but masks the name and assets and clears the fund grid with null.
     */
    private void hideAccountInfo() {
        isShowAccountInfo = false;
        pb_sdk_demo_account_name.setVisibility(View.VISIBLE);
        pb_sdk_demo_account_eye.setVisibility(View.VISIBLE);
        pb_sdk_demo_login_bt.setVisibility(View.GONE);
        pb_sdk_demo_login_out_bt.setVisibility(View.VISIBLE);
        pb_sdk_demo_account_eye.setBackgroundResource(R.drawable.pb_account_eye_close);
        pb_sdk_demo_account_name.setText("(期权客户号 ******)");
        pb_sdk_demo_account_assets_tv.setText("******");
        if (fundAreaAdapter != null) {
            fundAreaAdapter.updateData(null);
        }
    }

    /**
     * Queued under task id 952 on the UI thread. Restores the login button, hides the account
     * widgets and shows "--" for assets. isShowAccountInfo keeps its last value.
     */
    private void whenExitLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(
                        new PbFrequencyControlUtils.MyTask(952, () -> {
                            pb_sdk_demo_account_name.setVisibility(View.GONE);
                            pb_sdk_demo_account_eye.setVisibility(View.GONE);
                            pb_sdk_demo_login_bt.setVisibility(View.VISIBLE);
                            pb_sdk_demo_login_out_bt.setVisibility(View.GONE);
                            pb_sdk_demo_account_assets_tv.setText("--");
                            if (fundAreaAdapter != null) {
                                fundAreaAdapter.updateData(null);
                            }
                        }, 100)
                );

            }
        });
    }

    /**
     * Expects {"data":[{...}]} and reads only the first element. A null reply, missing or empty
     * array, or null first element returns early, keeping the previous values. A missing key makes
     * getAsString return null, which showAccountInfo treats like empty.
     */
    private void updataMoney(JSONObject html) {
        if (html == null) {
            return;
        }
        JSONArray jsonArray = (JSONArray) html.get("data");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        JSONObject data = (JSONObject) jsonArray.get(0);
        if (data == null) {
            return;
        }
        zsz = data.getAsString("96");
        zjzczz = data.getAsString("110");
        ccfdyk = data.getAsString("101");
        kybzj = data.getAsString("111");
        bzj = data.getAsString("152");
        fxd = data.getAsString("361");
        jysfxd = data.getAsString("345");
        // Stored last, after all the string fields it feeds, so the fund grid receives the same
        // record.
        money = data;
    }

    /**
     * The periodic money request. It re-posts only while the account is online, so after logout
     * the loop ends on its next tick and only onResume starts it again.
     */
    @Override
    public void run() {
        if (handler != null) {
            if (PbTradeAccount.isAccountOnline()) {
                PbSDK.requestAccountMoney();
                handler.postDelayed(this, delayMillis);
            }
        }
    }

    private PbSDKFundAreaAdapter fundAreaAdapter;
    private PbSDKMenuAreaAdapter menuAreaAdapter;
    private PbSDKHomeListAdapter listAdapter;

    /**
     * Start empty and are replaced by the config arrays, which may be null when a key is missing.
     */
    private JSONArray fundAreaArray = new JSONArray();
    private JSONArray menuAreaArray = new JSONArray();
    private JSONArray listAreaArray = new JSONArray();

    /**
     * Applies the status bar tint and theme colour ids to the fixed views. It then pushes the
     * current area arrays into the adapters, which is how the areas are filled each time colours
     * are applied.
     */
    private void initViewColors() {
        PbSystemBarEngine engine = new PbSystemBarEngine(PbSDKHomeActivity.this);
        engine.setStatusBarTintColor(this, PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_home_bg, "c_4_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_login_bt, "c_1_6");
        ShapeDrawable drawable = PbThemeManager.getInstance().createBackgroundRectShape(1, "", "c_1_6");
        pb_sdk_demo_login_bt.setBackground(drawable);
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_tittle, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_account_name, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_jzc, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_account_assets_tv, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_jzc_line, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_sdk_grid_view1, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_sdk_grid_view2, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_login_out_bt, "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_sdk_demo_login_out_bt, "c_1_5");

        if (fundAreaAdapter != null) {
            fundAreaAdapter.setData(fundAreaArray);
        }
        if (menuAreaAdapter != null) {
            menuAreaAdapter.setData(menuAreaArray);
        }
        if (listAdapter != null) {
            listAdapter.setData(listAreaArray);
        }
    }

    /**
     * Created lazily and reused by every refresh.
     */
    private RotateAnimation animation;

    private void setUpdateAnimation() {
        if (animation == null) {
            // Rotates about the view's centre. 500 ms per turn with 3 repeats gives 4 turns, or
            // 2000 ms, which matches the delayed stop below.
            animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(500);
            animation.setFillBefore(true);
        }
        // The button stays unclickable until stopUpdateAnimation, so taps during the spin send no
        // extra money requests.
        h5_update.setClickable(false);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(3);
        h5_update.startAnimation(animation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopUpdateAnimation();
            }
        }, 2000);
    }

    /**
     * Clears the spin and makes the refresh button clickable again.
     */
    public void stopUpdateAnimation() {
        h5_update.clearAnimation();
        h5_update.setClickable(true);
    }
}

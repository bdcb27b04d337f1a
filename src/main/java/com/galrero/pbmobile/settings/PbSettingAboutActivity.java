package com.galrero.pbmobile.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbFileService;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.upgrade.PbUpgradeManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.settings.adapter.PbMyAboutListAdapter;
import com.galrero.pbmobile.settings.bean.PbMyAboutListInfo;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbAppInfo;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Collections;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbSettingAboutActivity extends PbBaseActivity implements View.OnClickListener {

    private View llayout_my_about;
    private View ind_my_about_head;
    private TextView tv_public_head_middle_name;
    private ImageView img_public_head_left_back;

    private RelativeLayout rlayout_my_about_check_update;
    private TextView tv_check_update_title;
    private TextView tv_my_check_update;
    private View line_before_check;
    private View line_after_check;

    private View rlayout_my_about_version;
    private View line_before_version;
    private View line_after_version;
    private View rlayout_my_about_version_date;
    private View line_before_date;
    private View line_after_date;
    private RelativeLayout rlayout_my_about_help;
    private RelativeLayout rlayout_device_id;
    private TextView tv_my_about_version_date_field;
    private TextView tv_my_about_version_field;
    private TextView tv_device_id;
    private TextView tv_my_about_version_date;
    private TextView tv_device_mac;
    private TextView tv_my_about_version;
    private TextView tv_device_imei;
    private TextView tv_my_about_help;
    private TextView tv_about_company_name;
    private TextView tv_about_copyright_time;
    private View view_sep_device_after;
    private View view_sep_device_before;
    private RelativeLayout mRl_privacy;
    private TextView mTv_privacy;
    private View view_sep_help_after;
    private View view_sep_help_before;

    private ImageView iv_about_version_update;
    /**
     * Read once in onPreCreated from PbGlobalData; shown in the version row and used as the
     * fallback text of the update row.
     */
    private String mCurrentAppVer = "";

    /**
     * Bytes per megabyte (1024 × 1024 = 1048576), used to turn Runtime memory figures into MB; for
     * example, a maxMemory of 268435456 bytes prints as 256.0.
     */
    public final static float UNIT_M = 1024 * 1024F;
    /**
     * Set by checkUpdate during initData and null when the upgrade manager has no info; onClick
     * reads it again for the update icon.
     */
    private PbUpgradeManager.PbUpdateInfo mAppUpdateInfo;
    /**
     * Created in initView and filled by initData.
     */
    private PbMyAboutListAdapter adapter;

    /**
     * Drops messages that carry no data bundle, and lets preHandleMessage from the base activity
     * decide whether handling continues.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle = message.getData();
            if (bundle == null) {
                return;
            }
            boolean needContinue = preHandleMessage(message);
            if (!needContinue) {
                return;
            }
            int reservId = bundle.getInt("reservId");
            int functionNO = bundle.getInt("functionNO");
            JSONObject jsonObject = (JSONObject) bundle.getSerializable("jData");

            int what = message.what;
        }
    };

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView looks up any view IDs.
        setContentView(R.layout.pb_my_about_activity);
        mCurrentAppVer = PbGlobalData.getInstance().getAppVersion();
        initView();
        initData();
        initViewColors();
    }

    private void initView() {
        llayout_my_about = findViewById(R.id.llayout_my_about);
        ind_my_about_head = findViewById(R.id.ind_my_about_head);
        img_public_head_left_back = findViewById(R.id.img_public_head_left_back);
        // The shared header back arrow is made visible and routed to onClick, which finishes the
        // activity.
        img_public_head_left_back.setVisibility(View.VISIBLE);
        img_public_head_left_back.setOnClickListener(this);
        tv_public_head_middle_name = findViewById(R.id.tv_public_head_middle_name);
        tv_public_head_middle_name.setText(R.string.IDS_BanBenShuoMing);
        tv_public_head_middle_name.setVisibility(View.VISIBLE);
        rlayout_my_about_check_update = findViewById(R.id.rlayout_my_about_check_update);
        tv_check_update_title = findViewById(R.id.tv_zuixintitle);
        tv_my_check_update = findViewById(R.id.tv_my_check_update);
        line_before_check = findViewById(R.id.line_before_check);
        line_after_check = findViewById(R.id.line_after_check);

        // 版本号
        rlayout_my_about_version = findViewById(R.id.rlayout_my_about_version);
        line_before_version = findViewById(R.id.line_before_version);
        line_after_version = findViewById(R.id.line_after_version);
        tv_my_about_version_field = findViewById(R.id.tv_my_about_version_field);
        iv_about_version_update = findViewById(R.id.iv_about_version_update);
        // The update icon always gets this listener, but initData hides it unless an update is
        // pending, so onClick only sees it when mAppUpdateInfo is set.
        iv_about_version_update.setOnClickListener(this);
        tv_my_about_version = findViewById(R.id.tv_my_about_version);
        tv_my_about_version.setText(mCurrentAppVer);
        tv_my_about_version.setOnClickListener(new View.OnClickListener() {
            //连续快速点击3次版本号，显示版本信息
            long[] lHints = new long[3];

            @Override
            public void onClick(View view) {
                // Shifting left keeps the last three tap times, with the oldest at index 0, and
                // the toast fires when that oldest tap is within 600 ms of now; for example, taps
                // at 0, 250 and 500 ms give 500 ≤ 600. The array is not cleared after a hit, so a
                // fourth tap at 700 ms fires again (700 − 250 = 450).
                System.arraycopy(lHints, 1, lHints, 0, lHints.length - 1);
                lHints[lHints.length - 1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - lHints[0] <= 600) {
                    //显示静态版本信息
                    String version = "pbver:7.4.2.0(2026-04-13)";
                    // The text shown is a fixed literal, not mCurrentAppVer, so it does not follow
                    // the version reported by PbGlobalData.
                    PbSingleToast.makeText(PbSettingAboutActivity.this, version, Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlayout_my_about_version_date = findViewById(R.id.rlayout_my_about_version_date);
        line_before_date = findViewById(R.id.line_before_date);
        line_after_date = findViewById(R.id.line_after_date);
        tv_my_about_version_date_field = findViewById(R.id.tv_my_about_version_date_field);
        tv_my_about_version_date = findViewById(R.id.tv_my_about_version_date);
        // The build date comes from a string resource, not from runtime data.
        String version_date = getResources().getString(R.string.IDS_APP_VERSION_DATE);
        tv_my_about_version_date.setText(version_date);
        //根据开关控制，多次点击版本时间进入测试页
        if (PbCommonConfigJson.getInstance().isSupportTestDoor()) {
            // The listener is attached only when the common config enables the test door;
            // otherwise tapping the date does nothing.
            tv_my_about_version_date.setOnClickListener(new View.OnClickListener() {
                //3秒内连续点击10次版本时间进入测试页
                long[] lHints = new long[10];

                @Override
                public void onClick(View view) {
                    // Uses the same sliding window as the version tap, but with ten slots and 3000
                    // ms, so the tenth tap must land within three seconds of the first of the last
                    // ten. For example, taps every 300 ms span 2700 ms and trigger.
                    System.arraycopy(lHints, 1, lHints, 0, lHints.length - 1);
                    lHints[lHints.length - 1] = SystemClock.uptimeMillis();
                    if (SystemClock.uptimeMillis() - lHints[0] <= 3000) {
                        Runtime runtime = Runtime.getRuntime();
                        try {
                            //返回Java虚拟机试图使用的最大内存量
                            float maxMemory = (float) runtime.maxMemory() / UNIT_M;
                            // 返回Java虚拟机已经使用的内存
                            float usedMemory = (float) (runtime.totalMemory() - runtime.freeMemory()) / UNIT_M;

                            String msg = "Java Heap Max : " + maxMemory + " MB";
                            msg += "\r\nCurrent used  : " + usedMemory + " MB\r\n";
                            PbSingleToast.makeText(PbSettingAboutActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }catch (Exception exception){

                        }

                        // Sits outside the try, so the debug dialog opens even if the memory toast
                        // failed.
                        showDebugTool();
                    }
                }
            });
        }
        // The help URL is taken only when PbAppInfo provides one; otherwise mHelpUrl stays null
        // and the help row and both of its separators are hidden below.
        PbAppInfo appInfo = PbGlobalData.getInstance().getPbAppInfo();
        if (appInfo != null && appInfo.getHelpViewUrl() != null) {
            mHelpUrl = appInfo.getHelpViewUrl();
        }
        rlayout_my_about_help = findViewById(R.id.rlayout_my_about_help);
        mRl_privacy = findViewById(R.id.pb_rl_privacy_state);
        mRl_privacy.setOnClickListener(this);
        rlayout_my_about_help.setOnClickListener(this);
        tv_my_about_help = findViewById(R.id.tv_my_about_help);
        mTv_privacy = findViewById(R.id.pb_tv_privacy_policy);
        view_sep_help_after = findViewById(R.id.view_sep_help_after);
        view_sep_help_before = findViewById(R.id.view_sep_help_before);
        if (mHelpUrl != null && !mHelpUrl.isEmpty()) {
            rlayout_my_about_help.setVisibility(View.VISIBLE);
            view_sep_help_before.setVisibility(View.VISIBLE);
            view_sep_help_after.setVisibility(View.VISIBLE);
        } else {
            rlayout_my_about_help.setVisibility(View.GONE);
            view_sep_help_before.setVisibility(View.GONE);
            view_sep_help_after.setVisibility(View.GONE);
        }
        // 设备ID
        rlayout_device_id = findViewById(R.id.rlayout_device_id);
        view_sep_device_before = findViewById(R.id.view_sep_device_before);
        view_sep_device_after = findViewById(R.id.view_sep_device_after);
        tv_device_id = findViewById(R.id.tv_device_id);
        tv_device_mac = findViewById(R.id.tv_device_mac);
        tv_device_imei = findViewById(R.id.tv_device_imei);
        // The device ID row and its leading separator are always hidden here, yet the views are
        // still looked up because initViewColors themes them.
        rlayout_device_id.setVisibility(View.GONE);
        view_sep_device_before.setVisibility(View.GONE);

        tv_about_company_name = (TextView) findViewByIdAutoCast(R.id.tv_about_company_name);
        tv_about_company_name.setText(appInfo.getAppCompanyName());
        tv_about_copyright_time = findViewById(R.id.tv_about_copyright_time);
        tv_about_copyright_time.setText(appInfo.getAppCopyRight());

        ImageView pb_setting_icon = (ImageView) findViewById(R.id.pb_setting_icon);
        int resId = PbGlobalData.getInstance().getPbAppInfo().getIcon();
        // A getIcon result of -1 leaves the layout's own background on the icon.
        if (-1 != resId) {
            pb_setting_icon.setBackgroundResource(resId);
        }
        RecyclerView recyclerView = findViewById(R.id.pb_my_about_recycler_view);
        // 使用LinearLayout
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PbMyAboutListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row backgrounds use c_4_15, separators c_4_12, labels c_1_6 and values c_1_7, except the
     * device MAC and IMEI texts, which use c_1_1.
     */
    private void initViewColors() {

        PbThemeManager.getInstance().setBackgroundColor(llayout_my_about, "c_4_4");
        PbThemeManager.getInstance().setBackgroundColor(ind_my_about_head, "c_2_1");
        PbThemeManager.getInstance().setTextColor(tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColor(rlayout_my_about_check_update, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(line_before_check, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColor(line_after_check, "c_4_12");
        PbThemeManager.getInstance().setTextColor(tv_check_update_title, "c_1_6");
        PbThemeManager.getInstance().setTextColor(tv_my_check_update, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColor(rlayout_my_about_version, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(line_before_version, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColor(line_after_version, "c_4_12");
        PbThemeManager.getInstance().setTextColor(tv_my_about_version_field, "c_1_6");
        PbThemeManager.getInstance().setTextColor(tv_my_about_version, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColor(rlayout_my_about_version_date, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(line_before_date, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColor(line_after_date, "c_4_12");
        PbThemeManager.getInstance().setTextColor(tv_my_about_version_date_field, "c_1_6");
        PbThemeManager.getInstance().setTextColor(tv_my_about_version_date, "c_1_7");


        PbThemeManager.getInstance().setBackgroundColor(rlayout_my_about_help, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(view_sep_help_before, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColor(view_sep_help_after, "c_4_12");
        PbThemeManager.getInstance().setTextColor(tv_my_about_help, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColor(mRl_privacy, "c_4_15");
        PbThemeManager.getInstance().setTextColor(mTv_privacy, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColor(rlayout_device_id, "c_4_15");
        PbThemeManager.getInstance().setBackgroundColor(view_sep_device_before, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColor(view_sep_device_after, "c_4_12");
        PbThemeManager.getInstance().setTextColor(tv_device_id, "c_1_6");
        PbThemeManager.getInstance().setTextColor(tv_device_mac, "c_1_1");
        PbThemeManager.getInstance().setTextColor(tv_device_imei, "c_1_1");

        PbThemeManager.getInstance().setTextColor(tv_about_company_name, "c_1_6");
        PbThemeManager.getInstance().setTextColor(tv_about_copyright_time, "c_1_6");
    }

    /**
     * Built on the first showDebugTool call and kept afterwards; later calls reuse it and refill
     * its message, checkbox, fields and buttons.
     */
    private PbQQAlertDialog mAlertDialog;

    private void showDebugTool() {
        // The same file path is used to prefill the dialog and to save the confirmed values.
        String strFilePath = PbGlobalData.getInstance().getPbresConfPathWithFileName("UpdServerTest.cfg");
        if (mAlertDialog == null) {
            mAlertDialog = new PbQQAlertDialog(this).builder()
                    .setTitle("DebugTool")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMsg("设置测试升级服务器地址和端口，第一个填地址，第二个填端口，确认测试后请重启APP！");
        }
        // Returns while the dialog is open, since further taps inside the date window keep calling
        // this method.
        if (mAlertDialog.isShowing()) {
            return;
        }
        // The resource version comes from the upgrade manager first, else from the "appresver"
        // preference; if both are empty, setMsg1 is not called.
        String pbresver = PbUpgradeManager.getInstance().getCurrentResVer();
        if (pbresver != null && !pbresver.isEmpty()) {
            mAlertDialog.setMsg1("当前版本:" + pbresver,-1);
        } else {
            pbresver = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "appresver", "");
            if (pbresver != null && !pbresver.isEmpty()) {
                mAlertDialog.setMsg1("当前版本:" + pbresver,-1);
            }
        }
        // The checkbox is reset to unchecked each time the dialog opens; its choice only lasts
        // through the "testreset" preference written on confirm.
        mAlertDialog.setCheckBox(false, "是否重置资源包，重启当次有效");
        String ip = "";
        String port = "";
        PbFileService fileService = new PbFileService(this.getApplicationContext());
        // Prefills the address and port from LoginType_0 → Node1 → Address1/Port1 of the saved
        // file; a missing level or a parse failure leaves both empty.
        String content = fileService.readFileWithPath(strFilePath);
        if (content != null && !content.isEmpty()) {
            try {
                JSONObject resp = (JSONObject) JSONValue.parse(content);
                if (resp != null) {
                    JSONObject LoginType0 = (JSONObject) resp.get("LoginType_0");
                    if (LoginType0 != null) {
                        JSONObject Node1 = (JSONObject) LoginType0.get("Node1");
                        if (Node1 != null) {
                            ip = Node1.getAsString("Address1");
                            port = Node1.getAsString("Port1");
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        // getAsString returns null for absent keys, so the values are normalized before going into
        // the edit fields.
        if (ip == null) {
            ip = "";
        }
        if (port == null) {
            port = "";
        }
        mAlertDialog.setEdit(ip, false).setEdit2(port);
        // Opens the funcTest web page, whose URL is resolved by PbConfManager, through the UI
        // manager, passing the page ID both in the intent extras and in the command.
        mAlertDialog.setPositiveButton("H5测试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PbConfManager.getInstance().getValidUrl("web1/modules/funcTest/index.html");
                Intent intent = new Intent();
                intent.putExtra("pageId", 900005);
                intent.putExtra("url", url);
                PbUIManager.getInstance().execUICommand(new PbUICommand(900005, PbSettingAboutActivity.this, intent, false));
            }
        });

        mAlertDialog.setNegativeButton("确定测试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ip = mAlertDialog.getEditText();
                // Entering this keyword (trimmed, case-insensitive) throws a NullPointerException
                // out of the click handler, which ends the app through an uncaught exception.
                if ("pobocrash".equalsIgnoreCase(ip.trim())) {
                    throw new NullPointerException();
                }
                String port = mAlertDialog.getEditText2();
                boolean blResetRes = mAlertDialog.getCheckBoxChecked();
                if (ip == null) {
                    ip = "";
                }
                if (port == null) {
                    port = "";
                }
                // Stores the reset choice in the app preferences before the file is written.
                PbPreferenceEngine.getInstance().saveBoolean(PbGlobalData.getInstance().getAppPreferenceName(), "testreset", blResetRes);
                // Builds a one-node server config with the entered address and port, using the
                // port as both DefaultPort and Port1. Its shape matches the LoginType_0 → Node1
                // path that the prefill above reads, so the next opening shows these values again.
                String content = "{\"LoginType\":[\"0\"],\"LoginType_0\":{\"MaxServerCount\":\"5\",\"SpeedType\":\"1\",\"ConnOneTime\":\"2\",\"NodeCount\":\"1\",\"Node1\":{\"NodeName\":\"ceshi\",\"DefaultPort\":\"" + port + "\",\"AddressCount\": \"1\",\"Address1\":\"" + ip + "\",\"Port1\":\"" + port + "\",\"AccTypeCount\": \"1\",\"AccType\": [\"a\"],\"AccTypeName\": [\"客户号\"]}}}";
                if (content == null || content.isEmpty()) {
                    return;
                }
                PbFileService fileService = new PbFileService(PbSettingAboutActivity.this.getApplicationContext());
                // Replaces the whole file at strFilePath with the new content.
                fileService.saveFileWithPath(strFilePath, content);
            }
        }).setButtonColor(0xFF006FFF);

        mAlertDialog.show();
    }

    private void initData() {
        // checkUpdate also stores mAppUpdateInfo, which the branch below and onClick read.
        boolean isHaveUpdate = checkUpdate();
        if (isHaveUpdate) {
            Drawable right = getResources().getDrawable(R.drawable.pb_red_point);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the red point would have no size.
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tv_check_update_title.setCompoundDrawables(null, null, right, null);
            // Shows the remote version when the update info carries one, otherwise the current
            // version.
            if (mAppUpdateInfo.RemoteAppVer != null && !mAppUpdateInfo.RemoteAppVer.isEmpty()) {
                tv_my_check_update.setText(mAppUpdateInfo.RemoteAppVer);
            } else {
                tv_my_check_update.setText(mCurrentAppVer);
            }
            iv_about_version_update.setVisibility(View.VISIBLE);
            // The update row is clickable only while an update is pending, and its clicks go to
            // updateApp through onClick.
            rlayout_my_about_check_update.setOnClickListener(this);
        } else {
            tv_check_update_title.setCompoundDrawables(null, null, null, null);
            tv_my_check_update.setText(mCurrentAppVer);
            iv_about_version_update.setVisibility(View.GONE);
            rlayout_my_about_check_update.setClickable(false);
        }
        // Filled last, once initView has created the adapter.
        adapter.setData(getSettingAboutList());
    }

    private boolean checkUpdate() {
        // bNeedUpdate decides the result, and missing update info counts as no update.
        mAppUpdateInfo = PbUpgradeManager.getInstance().getAppUpdateInfo();
        if (mAppUpdateInfo != null) {
            return mAppUpdateInfo.bNeedUpdate;
        }
        return false;
    }

    private void updateApp() {
    }

    /**
     * 跳转到帮助页面
     */
    private void showHelpPage() {
        // Reachable only from the help row, which is visible only when mHelpUrl is non-empty.
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse(mHelpUrl));
        startActivity(i);
    }

    /**
     * Set in initView from PbAppInfo.
     */
    String mHelpUrl;

    //publics
    @Override
    public void onClick(View v) {
        // Dispatches by view ID; any ID not listed here does nothing.
        int id = v.getId();
        if (id == R.id.img_public_head_left_back) {
            finish();
        } else if (id == R.id.rlayout_my_about_check_update) {
            updateApp();
        } else if (id == R.id.rlayout_my_about_help) {
            showHelpPage();
        } else if (id == R.id.iv_about_version_update) {
            // The Info field of the update info is opened as a URL.
            startBrowserWithUrl(mAppUpdateInfo.Info);
        } else if (id == R.id.pb_rl_privacy_state) {
            // The privacy URL is read from the config center on every click; an empty result is
            // ignored by startBrowserWithUrl.
            String privacyUrl = PbGlobalData.getInstance().readFromConfigCenter("privacyPolicy", "url");
            startBrowserWithUrl(privacyUrl);
        }
    }

    /**
     * 进入浏览器,加载指定Url
     *
     * @param urlString 要打开的地址
     */
    public void startBrowserWithUrl(String urlString) {
        // A null or empty URL returns without doing anything.
        if (TextUtils.isEmpty(urlString)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(urlString);
        intent.setData(content_url);
        // When no app handles the VIEW intent, the exception is caught and logged, so the tap
        // simply has no effect.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地配置文件获取需要展示的内容
     *
     * @return 展示内容列表
     */
    private ArrayList<PbMyAboutListInfo> getSettingAboutList() {
        ArrayList<PbMyAboutListInfo> list = new ArrayList<>();
        // A missing or empty PbRegisterContentConfig.json gives an empty list, which leaves the
        // recycler view empty.
        String path = PbGlobalData.getInstance().getPbresConfPathWithFileName("PbRegisterContentConfig.json");
        PbFileService fileService = new PbFileService(this);
        String content = fileService.readFileWithPath(path);
        if (content == null || content.isEmpty()) {
            return list;
        }
        JSONArray jsonArray = (JSONArray) JSONValue.parse(content);
        PbMyAboutListInfo info;
        if (jsonArray != null) {
            // Each element is read as an object whose content, link and color strings are copied
            // as they are; absent keys leave the matching fields null.
            for (JSONObject object : (Iterable<JSONObject>) (Iterable) jsonArray) {
                info = new PbMyAboutListInfo();
                String content1 = (String) object.get("content");
                String link = (String) object.get("link");
                String color = (String) object.get("color");
                info.content = content1;
                info.link = link;
                info.color = color;
                list.add(info);
            }
        }
        if (list.size() > 0) {
            // The list is reversed to pair with the reverse layout manager set up in initView.
            Collections.reverse(list);
        }
        return list;
    }

}

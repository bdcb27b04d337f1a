/*
 * Lets the user pick an HQ server from built-in and manually added sites in a RecyclerView,
 * remembers the chosen index in preferences under a key per address mode, and returns it to the
 * caller. onPreCreated builds views, colors, data and listeners in that order, since the listeners
 * attach to the adapter created in initData. Tapping a site returns at once unless the restart
 * button is showing; adding or deleting a site shows that button, and pressing it saves the manual
 * sites and the index and exits the app. Eight title taps within five seconds switch the list into
 * an editable mode.
 */
package com.galrero.pbmobile.settings.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.address.PbAddressAdapter.AddressBean;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class PbHQSiteSelectActivity extends PbBaseActivity implements View.OnClickListener, PbAddressAdapter.OnItemClickListener, PbAddressAdapter.OnDeleteClickListener {
    public static final String SELECTOR_HQ_SITE = "selector_hq_site";
    public static final String SELECTOR_TRADE_SITE = "selector_trade_site";

    private RecyclerView siteRecycler;
    private ArrayList<AddressBean> hqSiteList;
    private PbAddressAdapter adapter;
    /**
     * History of the last eight title-tap times; counts[0] holds the oldest, so the array length
     * is the number of taps needed.
     */
    private long[] counts = new long[8];
    /**
     * Window in milliseconds that all eight taps must fit in.
     */
    private int times = 5000;
    private ArrayList<String> hqServerList;
    private TextView tvTitle;
    private TextView tvCancel;
    private Button btRestart;
    private TextView tvAdd;
    private int siteType;
    /**
     * Selected list position; saved to preferences under the key for the current address mode.
     */
    private int curIndex;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.activity_pb_add_site);
        initView();
        initColors();
        initData();
        initListener();
    }

    private void initView() {
        hqSiteList = new ArrayList<>();
        hqServerList = new ArrayList<>();

        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setText(R.string.IDS_ChooseHQServer);
        tvTitle.setVisibility(View.VISIBLE);

        tvCancel = findViewById(R.id.tv_public_head_right);
        tvCancel.setText(R.string.IDS_QuXiao);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(this);

        tvAdd = findViewById(R.id.pb_add_site_edit_tv);

        btRestart = findViewById(R.id.pb_add_site_restart_bt);
        btRestart.setOnClickListener(this);

        siteRecycler = findViewById(R.id.pb_add_site_recyclerView);
    }

    private void initColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_line, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_right, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_edit_line, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_add_site_edit_tv, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_restart_bt, "c_28_1");

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        //初始化hq站点数据
        curIndex = getHqServerSelectIndex();
        hqServerList = (ArrayList) intent.getSerializableExtra("ServerList");
        siteType = TextUtils.equals(intent.getStringExtra("siteType"), SELECTOR_TRADE_SITE) ? 12 : 11;
        List<AddressBean> tempList = PbAddressUtils.getHqServerSite();
        hqSiteList.addAll(tempList);

        adapter = new PbAddressAdapter(PbHQSiteSelectActivity.this, 11, hqSiteList);
        siteRecycler.setLayoutManager(new LinearLayoutManager(PbHQSiteSelectActivity.this, RecyclerView.VERTICAL, false));
        siteRecycler.setAdapter(adapter);

        if(curIndex <= hqSiteList.size() && adapter != null){
            adapter.setSelection(curIndex);
            siteRecycler.scrollToPosition(curIndex);
        }
    }

    private void initListener() {
        // Runs after initData because it attaches to the adapter created there.
        adapter.setOnItemClickListener(PbHQSiteSelectActivity.this);
        adapter.setOnDeleteClickListener(PbHQSiteSelectActivity.this);
        tvTitle.setOnClickListener(this);
    }


    public void openHideSetting() {
        // Shifts the history left and stores the newest tap at the end. With taps at t, t+500, …,
        // t+3500 ms, the eighth leaves counts[0]=t, which is greater than t+3500-5000, so edit
        // mode opens.
        System.arraycopy(counts, 1, counts, 0, counts.length - 1);
        counts[counts.length - 1] = SystemClock.uptimeMillis();
        if (counts[0] > SystemClock.uptimeMillis() - times) {
            if (adapter == null) return;

            // Clearing the history means a further eight fresh taps are needed to trigger again.
            for (int i = 0; i < counts.length; i++) {
                counts[i] = 0;
            }
            adapter.refreshWithEditable(true);

            // Scrolls to the end, then after 600 ms animates the last row; the delay gives the
            // scroll time to lay that row out so findViewByPosition can locate it.
            siteRecycler.smoothScrollToPosition(adapter.getItemCount());
            Handler handler = new Handler();
            handler.postDelayed(() -> PbAddressUtils.showAnimation(siteRecycler.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1)), 600);
            siteRecycler.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void changeHQSite() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The index is persisted before returning, and result code 22 also carries it to the
        // caller as hq_server_index.
        saveHqServerSelect(curIndex);
        bundle.putInt("hq_server_index", curIndex);
        intent.putExtras(bundle);
        setResult(22, intent);
        finish();
    }

    private void getSaveFileJson() {
        // Only sites whose siteType is ManualAdd are collected for the site file.
        ArrayList<JSONObject> jsonHQSites = new ArrayList<>();
        for (int i = 0; i < hqSiteList.size(); i++) {
            AddressBean bean = hqSiteList.get(i);
            if (TextUtils.equals(bean.siteType, "ManualAdd")) {
                jsonHQSites.add(PbAddressUtils.getJsonObject(bean));
            }
        }

        saveHqServerSelect(curIndex);
        PbAddressUtils.saveHqSiteFile(jsonHQSites);
        // The index and manual sites are both written before the app exits through the activity
        // stack.
        PbActivityStack.getInstance().AppExit(false);
    }

    private void saveHqServerSelect(int curId) {
        // Mode PBFILE_MODE_FZ uses key HQ_SERVER_FZ and any other mode uses HQ_SERVER_ZS;
        // getHqServerSelectIndex reads with the same rule.
        String currentAppMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        boolean isMode_FZ = TextUtils.equals(currentAppMode, "PBFILE_MODE_FZ");
        if (isMode_FZ) {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_FZ", curId);
        } else {
            PbPreferenceEngine.getInstance().saveInt("MySettingConfig", "HQ_SERVER_ZS", curId);
        }
    }

    private int getHqServerSelectIndex() {
        String currentAppMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");
        boolean isMode_FZ = TextUtils.equals(currentAppMode, "PBFILE_MODE_FZ");
        if (isMode_FZ) {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "HQ_SERVER_FZ", 0);
        } else {
            return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "HQ_SERVER_ZS", 0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        int viewId = view.getId();
        // Compares against the ids of the title, restart button and cancel text; clicks from other
        // views do nothing.
        if (viewId == tvTitle.getId()) {
            openHideSetting();
        } else if (viewId == btRestart.getId()) {
            getSaveFileJson();
        } else if (viewId == tvCancel.getId()) {
            finish();
        }
    }

    @Override
    public void onItemListener(int position, boolean entry, boolean isAddSite) {
        if (adapter == null) return;
        // The add row opens the add-site screen with request code 101, whose reply is handled in
        // onActivityResult.
        if (isAddSite) {
            Intent intent = new Intent(PbHQSiteSelectActivity.this, PbAddAddressActivity.class);
            intent.putExtra("VIEW_TYPE", "VIEW_TYPE1");
            startActivityForResult(intent, 101);
        } else {
            adapter.setSelection(position);
            curIndex = position;
            // With no list change pending, a pick returns immediately; once the restart button
            // shows, picks only update curIndex for the later save.
            if (btRestart.getVisibility() != View.VISIBLE) {
                changeHQSite();
            }
        }
    }

    @Override
    public void onDeleteListener(final int position, boolean isHidden) {
        ArrayList<AddressBean> deIndexList = new ArrayList<>();
        if (adapter == null) return;
        ArrayList<AddressBean> dataList = adapter.getData();
        if (dataList == null || dataList.size() == 0) return;

        View deleteView = siteRecycler.getLayoutManager().findViewByPosition(position);
        // The list change runs in the animation callback, so the row is removed after its
        // animation ends. Afterwards the selection resets to 0 and is saved if any site remains,
        // and the restart button is shown in either case.
        PbAddressUtils.showDeleteAnimation(deleteView, animation -> {
            for (int i = hqSiteList.size() - 1; i >= 0; i--) {
                if (i == position - 1) {
                    hqSiteList.remove(i);
                }
            }
            if (hqSiteList.size() > 0) {
                adapter.updateData(hqSiteList);
                curIndex = 0;
                adapter.setSelection(curIndex);
                saveHqServerSelect(curIndex);
            }
            showRestartBtn();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 101 with result code 102 adds a site; the bean is appended to
        // the end of the list and the restart button appears, since manual sites are written only
        // when it is pressed.
        if (requestCode == 101 && resultCode == 102) {
            AddressBean bean = data.getParcelableExtra("SiteData");
            boolean isSelected = data.getBooleanExtra("Selected", false);
            if (bean == null || adapter == null) {
                return;
            }
            showRestartBtn();
            hqSiteList.add(bean);
            adapter.updateData(hqSiteList);
            if (isSelected) {
                curIndex = hqSiteList.size();
                adapter.setSelection(curIndex);
            }
            siteRecycler.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void showRestartBtn() {
        // The visibility check makes the button vibrate only the first time it is revealed.
        if (btRestart != null && btRestart.getVisibility() != View.VISIBLE) {
            btRestart.setVisibility(View.VISIBLE);
            PbAddressUtils.showVibrateAnimation(btRestart);
        }
    }
}

/*
 * Lists quote server sites in a PbAddressAdapter. Tapping an unchecked row selects it, and Cancel
 * closes the screen. Setup runs in order: layout, colors, data, listeners. initListener relies on
 * the adapter that initData creates. Tapping the title stores tap times in a rolling buffer, and
 * eight taps within five seconds switch the adapter into editable mode.
 */
package com.galrero.pbmobile.settings.address;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbAddSiteActivity extends PbBaseActivity implements View.OnClickListener
        , PbAddressAdapter.OnItemClickListener,PbAddressAdapter.OnDeleteClickListener {

    private RecyclerView siteRecycler;
    private TextView tvTitle, tvAdd, tvCancel;
    private Button btRestart;

    private PbAddressAdapter adapter;
    /*
     * 12对应的是交易站点， 11对应的是行情站点
     * */
    private int siteType;
    /**
     * Holds the times of the last eight title taps, oldest at index 0. Every slot starts at 0.
     */
    private long[] counts = new long[8];
    /**
     * The time window, in milliseconds, that all eight taps must fall within.
     */
    private int times = 5 * 1000;

    public static final String SELECTOR_HQ_SITE = "selector_hq_site";
    public static final String SELECTOR_TRADE_SITE = "selector_trade_site";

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

    /**
     * 读取站点类型并加载行情站点列表
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) return;
        // Any value other than SELECTOR_TRADE_SITE, including a missing extra, gives 11.
        siteType = TextUtils.equals(intent.getStringExtra("siteType"), SELECTOR_TRADE_SITE) ? 12 : 11 ;
        ArrayList<PbAddressAdapter.AddressBean> addList = new ArrayList<>();
        // The sites are added to a new list, so the adapter holds this list rather than the one
        // returned by the call.
        addList.addAll(PbAddressUtils.getHqServerSite());
        adapter = new PbAddressAdapter(this,11, addList);
        siteRecycler.setLayoutManager(new LinearLayoutManager(PbAddSiteActivity.this,LinearLayoutManager.VERTICAL,false));
        siteRecycler.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnItemClickListener(this);
        adapter.setOnDeleteClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    public void openHideSetting() {
        // Shifts every entry one slot toward index 0, dropping the oldest, and then stores the
        // current tap last. counts[0] then holds the tap seven taps before this one.
        System.arraycopy(counts, 1, counts, 0, counts.length - 1);
        counts[counts.length - 1] = SystemClock.uptimeMillis();
        // Example: if the first tap is at 10.0 s and the eighth at 14.2 s, then 10000 > 14200 -
        // 5000 and editing opens. If the eighth tap comes at 15.1 s instead, the check fails. Each
        // later tap inside the window triggers the check again.
        if (counts[0] > SystemClock.uptimeMillis() - times) {
            if (adapter != null) {
                adapter.refreshWithEditable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        if (id == tvTitle.getId()){
            openHideSetting();
        } else if (id == tvCancel.getId()) {
            finish();
        }
    }

    @Override
    public void onItemListener(int position, boolean isRecom, boolean isChecked) {
        if (adapter == null) return;
        // Only a tap on an unchecked row changes the selection. Tapping the row that is already
        // checked does nothing.
        if (!isChecked) {
            adapter.setSelection(position);
        }
    }

    @Override
    public void onDeleteListener(int position, boolean isRecom) {

    }

}

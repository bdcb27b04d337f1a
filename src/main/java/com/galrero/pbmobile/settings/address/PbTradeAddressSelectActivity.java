/*
 * Android screen that lists the trade server addresses for one login type and lets the user pick,
 * add or delete one. initViews reads the login type from the intent and wires the title, the
 * cancel button and the confirm button. initData then loads the server JSON through the
 * trade-speed module and builds the list adapter from it. A tapped address is held in
 * mAccountToSave and written out in onPause. The confirm button instead writes the whole edited
 * list and exits the app.
 */
package com.galrero.pbmobile.settings.address;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.ProfitCheckManager;
import com.galrero.tradespeedunit.PbTradeSpeedService;
import com.galrero.uimanager.data.PbJYAccountDataManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class PbTradeAddressSelectActivity extends PbBaseActivity {
    /**
     * Intent extra key for the login type, both read from this screen's intent and passed on to
     * the add-address screen.
     */
    public static final String TRADE_TYPE_NUM = "TRADE_TYPE";

    private ArrayList<PbAddressAdapter.AddressBean> mData;
    private JSONObject mTradeServerJobj;
    private String mFileMode;
    private String mLoginType;

    private View mBtn_confirm;
    /**
     * Pending single choice that onPause persists; null means there is nothing to save.
     */
    private PbAddressAdapter.AddressBean mAccountToSave;
    /**
     * Row that was selected when the screen opened; comparing taps against it tells whether the
     * choice really changed.
     */
    private int mDefaultSelectPos;
    private RecyclerView mRecyclerView;
    private PbAddressAdapter mAdapter;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_activity_trade_address);
        // initViews must run first, because it sets mLoginType and mRecyclerView, which initData
        // uses.
        initViews();
        initData();
    }

    private void initData() {
        PbModuleObject module_object = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTradeSpeed", 0, module_object);
        mTradeServerJobj = PbAddressUtils.readTradeServer((PbTradeSpeedService) module_object.mModuleObj);
        // Address file mode, defaulting to "PBFILE_MODE_ZS"; it is reused for the history account
        // data and when saving.
        mFileMode = PbPreferenceEngine.getInstance().getString("MySettingConfig", "pref_key_app_address_mode", "PBFILE_MODE_ZS");

        PbJYAccountDataManager.getInstance().initHistoryAccountData(getApplicationContext(), mFileMode);

        String node_id = PbAddressUtils.getTradeSelectNodeId(mLoginType);
        // result[0] holds the address list and result[1] the stored selected index; when result is
        // null, no adapter is created here and mAdapter stays null.
        Object[] result = PbAddressUtils.getTradeServerByLoginType(mTradeServerJobj, mLoginType, node_id);
        if (result != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mData = (ArrayList<PbAddressAdapter.AddressBean>) result[0];
            mAdapter = new PbAddressAdapter(this, 12, mData);
            mRecyclerView.setAdapter(mAdapter);

            Object selectObj = result[1];
            if (selectObj != null) {
                mDefaultSelectPos = PbSTD.StringToInt(selectObj.toString());
                // A stored position of 0 leaves the adapter's selection untouched.
                if (mDefaultSelectPos != 0) {
                    mAdapter.setSelection(mDefaultSelectPos);
                }
            }

            mAdapter.setOnItemClickListener((pos, viewId, isAdd) -> {
                if (!isAdd) {
                    mAdapter.setSelection(pos);
                    // needSave is true only for a row other than the original one, so tapping the
                    // original row again clears any pending save.
                    whenSelectAddress(mData.get(pos), pos != mDefaultSelectPos);
                } else {
                    Intent it = new Intent(PbMobileApplication.getInstance(), PbAddAddressActivity.class);
                    it.putExtra("VIEW_TYPE", "VIEW_TYPE2");
                    it.putExtra(TRADE_TYPE_NUM, mLoginType);
                    // The result is handled in onActivityResult, which tests the result code (102)
                    // rather than this request code.
                    startActivityForResult(it, 102);
                }
            });

            mAdapter.setOnDeleteClickListener((pos, viewId) -> {
                View itemView = mRecyclerView.getLayoutManager().findViewByPosition(pos);
                PbAddressUtils.showDeleteAnimation(itemView, view -> {
                    // Runs after the delete animation ends: it drops the row, moves the selection
                    // to row 0 and switches into edit handling.
                    mData.remove(pos);
                    mAdapter.setSelection(0);
                    whenEditAddress();
                });
            });
        }

        View addView = findViewById(R.id.pb_add_site_head);
        addView.setOnClickListener(new View.OnClickListener() {
            // Rolling window of the last eight tap times on the header; it starts all zero, so
            // eight real taps are needed.
            long[] lHints = new long[8];

            @Override
            public void onClick(View v) {
                // Shifts the times left and appends the newest. If the oldest is within 5000 ms,
                // eight taps fell inside five seconds; for example, taps at 0, 500 … 3500 ms give
                // 3500 ≤ 5000.
                System.arraycopy(lHints, 1, lHints, 0, lHints.length - 1);
                lHints[lHints.length - 1] = SystemClock.uptimeMillis();
                if (SystemClock.uptimeMillis() - lHints[0] <= 5000) {
                    if (mAdapter != null) {
                        for (int i = 0; i < lHints.length; i++) {
                            // Clearing the window means another full run of eight taps is needed
                            // to trigger again.
                            lHints[i] = 0;
                        }
                        mAdapter.refreshWithEditable(true);

                        if (mAdapter.isEditable()) {
                            // Scrolls to the end first; the 600 ms delay lets the scroll settle
                            // before the last row is looked up and animated.
                            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                            new Handler().postDelayed(() -> {
                                PbAddressUtils.showAnimation(mRecyclerView.getLayoutManager().findViewByPosition(mAdapter.getItemCount() - 1));
                            }, 600);
                        }
                    }
                }
            }
        });
    }

    private void whenSelectAddress(PbAddressAdapter.AddressBean account, boolean needSave) {
        // In edit mode a tap only moves the highlight and queues nothing.
        if (mAdapter.isEditable()) return;

        if (needSave) {
            prePareToSave(account);
            // If accounts of this login type are online, the user is offered a logout. Answering
            // "否" still leaves the new node queued for saving on pause.
            ArrayList<Integer> cids = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(mLoginType);
            if (cids != null && cids.size() > 0) {
                new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                        .setCanceledOnTouchOutside(false)
                        .setMsg("您已改变了交易登录站点,\n是否退出交易重新登录新站点？")
                        .setPositiveButton("是", v -> {
                            logoutAccount(cids);
                        })
                        .setNegativeButton("否", v -> {
                        })
                        .setContentGravity(Gravity.CENTER)
                        .show();
            }
        } else {
            // Null cancels any earlier pending choice.
            prePareToSave(null);
        }
    }

    /**
     * Shows the confirm button once, with a vibrate animation. It also drops the pending single
     * choice, since list edits are saved through the confirm button instead.
     */
    private void whenEditAddress() {
        if (mBtn_confirm.getVisibility() == View.GONE) {
            mBtn_confirm.setVisibility(View.VISIBLE);
            PbAddressUtils.showVibrateAnimation(mBtn_confirm);
        }
        prePareToSave(null);
    }

    /**
     * Hides the confirm button and, if the highlighted row differs from the original one, queues
     * that row for saving.
     */
    private void whenStopEdit() {
        if (mBtn_confirm.getVisibility() == View.VISIBLE) {
            mBtn_confirm.setVisibility(View.GONE);
        }

        if (mAdapter.getSelection() != mDefaultSelectPos) {
            PbAddressAdapter.AddressBean account = mData.get(mAdapter.getSelection());
            prePareToSave(account);
        }
    }

    private void prePareToSave(PbAddressAdapter.AddressBean account) {
        mAccountToSave = account;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when the screen is closed by cancel.
        if (mAccountToSave != null) {
            PbAddressUtils.saveTradeSelectNode(mAccountToSave, mLoginType);
        }
    }

    /**
     * Logs out each given account, clears the current cid, the contract map and the refresh flag,
     * then runs UI command 802002.
     */
    protected void logoutAccount(ArrayList<Integer> cids) {
        for (int cid : cids) {
            PbJYDataManager.getInstance().logoutAccount(cid);
        }
        PbJYDataManager.getInstance().clearCurrentCid();
        ProfitCheckManager.getInstance().clearContractMap();
        PbJYDataManager.getInstance().mIsNeedLoginRefresh = false;

        Intent intent = new Intent();
        intent.putExtra("pageId", 802002);
        PbUICommand uiCommand = new PbUICommand(802002, this, intent, true);
        PbUIManager.getInstance().execUICommand(uiCommand);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent would fail on the next line; the add screen is expected to return its
        // site in "SiteData".
        if (resultCode == 102) {
            PbAddressAdapter.AddressBean account = data.getParcelableExtra("SiteData");
            boolean selected = data.getBooleanExtra("Selected", false);
            // The instanceof check also rejects null; an entry is only added when both ip and
            // port0 are set.
            if (account instanceof PbAddressAdapter.AddressBean
                    && account.ip != null && account.port0 != null) {
                whenEditAddress();
                if (mData == null) {
                    mData = new ArrayList<>();
                }
                mData.add(account);

                if (mAdapter == null) {
                    // Covers the case where initData found no list and created no adapter.
                    mAdapter = new PbAddressAdapter(this, 12, mData);
                }
                mAdapter.notifyDataSetChanged();

                if (selected) {
                    // "Selected" makes the newly appended last row the current choice.
                    mAdapter.setSelection(mData.size() - 1);
                }
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
                }
            }
        }
    }

    private void initViews() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_line, "c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_right, "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_edit_line, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.pb_add_site_edit_tv, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_add_site_restart_bt, "c_28_1");

        TextView titleText = (TextView) findViewById(R.id.tv_public_head_middle_name);

        mLoginType = getIntent().getStringExtra(TRADE_TYPE_NUM);
        String type_name = PbAddressUtils.getTradeTypeName(mLoginType);
        // Title is "选择" + type name + "交易服务器".
        titleText.setText("选择".concat(type_name).concat("交易服务器"));
        titleText.setVisibility(View.VISIBLE);
        TextView cancelBtn = (TextView) findViewById(R.id.tv_public_head_right);
        cancelBtn.setText(R.string.IDS_QuXiao);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(view -> {
            finish();
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.pb_recyclerView);
        mBtn_confirm = findViewById(R.id.pb_btn_confirm);
        mBtn_confirm.setOnClickListener(view -> {

            // A positive status means the list and selection were saved, and the app then exits.
            // Any other value is shown in a toast.
            int result = PbAddressUtils.saveTradeServerAddress(mData, mAdapter.getSelection(), mTradeServerJobj, mLoginType, mFileMode);
            if (result > 0) {
                PbActivityStack.getInstance().AppExit(false);
            } else {
                Toast.makeText(this, "保存文件失败! status=" + result, Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Screen for uploading local self contracts and groups to the cloud, or downloading them over
 * local data. Guest users are offered the login page instead. Upload first requests the last
 * upload time and continues in onLastUploadTimeGet, which asks for confirmation before uploading.
 * Download asks for confirmation first. Results come back through the PbCloudSelfListener
 * callbacks as toasts. A successful download sets hasUpdateSelf, so leaving through the back
 * button or back key returns RESULT_OK.
 */
package com.galrero.pbmobile.selfstock;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.pbkit.selfstock.PbCloudSelfListener;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbGlobalData;

public class PbSelfSyncActivity extends PbBaseActivity implements View.OnClickListener, PbCloudSelfListener {
    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_SELF_SYNC);
    }

    ImageView ivBack;
    TextView tvTitle;
    ImageView ivDownload;
    ImageView ivUpload;
    /**
     * Set only by onSelfDownloadSuccess and never cleared; it decides the result returned to the
     * caller.
     */
    boolean hasUpdateSelf;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // initView must run after setContentView, because it looks up views in this layout.
        setContentView(R.layout.pb_self_sync_activity);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_public_head_middle_name);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.IDS_TongBuZiXuan);

        ivBack = findViewById(R.id.img_public_head_left_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        ivUpload = findViewById(R.id.iv_btn_upload_self);
        ivUpload.setOnClickListener(this);
        ivDownload = findViewById(R.id.tv_btn_download_self);
        ivDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ivBack.getId()) {
            // The result is set before finish so it reaches the calling activity.
            setResult();
            finish();
        } else if (id == ivUpload.getId()) {
            // Guests cannot sync, so both upload and download first offer to open the registration
            // or login page.
            if (PbGlobalData.getInstance().isGuestLogin()) {
                new PbAlertDialog(this).builder()
                        .setTitle("提示")
                        .setMsg("本操作需要先登录云认证，确认要前往认证登录页吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            //跳转到登录页
                            PbRegisterManager.getInstance().showRegisterPage();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            } else {
                // This activity is the callback target; the upload itself starts only after
                // onLastUploadTimeGet and a confirmation.
                PbNewSelfDataManager.getInstance().getLastUploadTime(this);
            }
        } else if (id == ivDownload.getId()) {
            if (PbGlobalData.getInstance().isGuestLogin()) {
                new PbAlertDialog(this).builder()
                        .setTitle("提示")
                        .setMsg("本操作需要先登录云认证，确认要前往认证登录页吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //跳转到登录页
                                PbRegisterManager.getInstance().showRegisterPage();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            } else {
                // Download replaces all local contracts and groups, so it runs only after explicit
                // confirmation.
                new PbAlertDialog(this).builder()
                        .setTitle("提示")
                        .setMsg("本操作将下载所有服务器自选合约、自选分组到本地，并覆盖所有本地数据，确认要继续吗？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Results arrive through the onSelfDownload callbacks below.
                                PbNewSelfDataManager.getInstance().downloadCloudSelfToLocal(PbSelfSyncActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The result is set here, then the default key handling closes the activity.
                setResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setResult() {
        // Without a successful download no result is set, so Android's default RESULT_CANCELED is
        // returned.
        if (hasUpdateSelf) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onLastUploadTimeGet(String lastUploadTime, String uploaderName) {
        // The dialog message depends on whether the server reports a previous backup.
        final String Msg = getLastUploadTimeMsg(lastUploadTime, uploaderName);
        new PbAlertDialog(this).builder()
                .setTitle("提示")
                .setMsg(Msg)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PbNewSelfDataManager.getInstance().uploadLocalSelfToCloud(PbSelfSyncActivity.this);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * An empty or null lastUploadTime gives the plain overwrite warning; otherwise the backup time
     * and uploader name are appended.
     */
    private String getLastUploadTimeMsg(String lastUploadTime, String uploaderName) {
        String msg;
        if (TextUtils.isEmpty(lastUploadTime)) {
            msg = "本操作将上传所有本地自选合约、自选分组到服务器，并覆盖所有服务器数据，确认要继续吗？";
        } else {
            msg = String.format("本操作将上传所有本地自选合约、自选分组到服务器，并覆盖所有服务器数据，确认要继续吗？（服务器最后备份时间为%s由%s设备上传）", lastUploadTime, uploaderName);
        }
        return msg;
    }

    @Override
    public void onSelfUploadSuccess() {
        // Upload leaves local data unchanged, so hasUpdateSelf is not set.
        PbSingleToast.makeText(this, "成功从本地上传自选合约", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelfUploadFail() {
        PbSingleToast.makeText(this, "同步自选合约失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelfDownloadSuccess() {
        // Local data was replaced, so the caller is told to refresh through RESULT_OK.
        hasUpdateSelf = true;
        PbSingleToast.makeText(this, "成功从服务器同步自选合约", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelfDownloadFail() {
        PbSingleToast.makeText(this, "下载自选合约失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelfAuthExpire() {
        // Delegates to showAuthExpireDialog; hasUpdateSelf is unchanged.
        showAuthExpireDialog();
    }
    @Override
    public void onSelfDownloadSuccessNoData() {
        PbSingleToast.makeText(this, "服务器为空", Toast.LENGTH_LONG).show();
    }
}

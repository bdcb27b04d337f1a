/*
 * Shows the current user's trade settlement statement as text and makes the user confirm it before
 * leaving. When the launching intent flags a new statement, the content comes from a copy already
 * cached in PbTradeJSDManager. Otherwise it comes from a request whose reply arrives on mHandler,
 * and a one-shot timer posts TIMEOUT if no matching reply comes within 10 seconds. nRequestCode
 * ties the reply to the request, and mTimer doubles as the marker that a reply is still awaited.
 * The back key is swallowed, so the screen closes only through the confirm button or the error
 * dialog, and each of those finishes the activity.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.uimanager.data.PbTradeJSDManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONObject;

/**
 * 交易结算单界面
 */
public class PbTradeJSDActivity extends PbBaseActivity implements View.OnClickListener {
    /**
     * Message code for the timeout, kept apart from the reply code 1000 handled in mHandler.
     */
    private static final int TIMEOUT = -1;

    /**
     * Request number returned by requestTradeStatements; replies whose requestNO differs are
     * ignored.
     */
    private int nRequestCode;
    private Dialog mProgress;
    /**
     * Non-null only between startTimer and stopTimer; the TIMEOUT case reads null as meaning the
     * reply was already handled.
     */
    private Timer mTimer;

    private TextView mTvTitle;
    private Button btn_jyjsd;
    TextView tv_content;
    private boolean isClosedCircle;
    PbAlertDialog mErrorDialog;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_jyjsd_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initViewColors();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_public_head_middle_name);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("交易结算单");

        btn_jyjsd = findViewById(R.id.btn_jyjsd);
        btn_jyjsd.setOnClickListener(this);
        btn_jyjsd.setEnabled(false);
        tv_content = findViewById(R.id.tv_txt);
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ind_qa_sys_title, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_jsd, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_txt, "c_1_15");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.btn_jyjsd, "c_1_5");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.btn_jyjsd, "c_28_1");
    }

    /**
     * mHandler is registered as mBaseHandler before any request goes out. When the intent sets
     * have_new_jsd, the cached content is shown, or empty text if there is none, and neither a
     * request nor the timer is started.
     */
    private void initData() {
        mPagerId = 802312;
        mBaseHandler = mHandler;
        isClosedCircle = false;
        if (getIntent() != null) {
            boolean bHaveNewJSD = getIntent().getBooleanExtra("have_new_jsd", false);
            String strNewJSD = PbTradeJSDManager.getInstance().getCurrentUserJSDContent();
            if (bHaveNewJSD) {
                if (!TextUtils.isEmpty(strNewJSD)) {
                    setContentInView(strNewJSD);
                } else {
                    setContentInView("");
                }
                return;
            }
        }
        showProgress();
        sendJYJSDMsg();
    }

    /**
     * Called on every successful path, including empty content, so the confirm button is enabled
     * once loading ends without error. It then marks the statement shown and clears the manager's
     * cached copy.
     */
    private void setContentInView(String content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }

        if (btn_jyjsd != null)
            btn_jyjsd.setEnabled(true);

        PbTradeJSDManager.getInstance().setJSDShowFlag(true);
        PbTradeJSDManager.getInstance().clearCurrentJSDContent();
    }


    /**
     * Handles replies and TIMEOUT alike. Message.getData creates an empty bundle on demand, so the
     * timer's message passes the null check. Anything refused by preHandleMessage is dropped
     * before fields are read.
     */
    PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if (null == bundle) {
                return;
            }

            if (!preHandleMessage(msg)) return;
            int functionNo = bundle.getInt("functionNO");
            int requestNo = bundle.getInt("requestNO");
            JSONObject jData = (JSONObject) bundle.getSerializable("jData");
            switch (msg.what) {
                case TIMEOUT: {
                    // A timeout posted before stopTimer ran is stale once the reply has arrived.
                    if (mTimer == null) {
                        break;
                    }
                    closeProgress();
                    // Passing true makes the OK button call confirmTradeStatements before
                    // finishing, even though the load timed out.
                    showErrorDialog("加载失败，请稍后查询！", true);
                }
                break;
                case 1000: {
                    // Only the reply to this screen's own request carrying function 6072 is
                    // handled; every other reply falls through to the break.
                    if (nRequestCode == requestNo) {
                        if (functionNo == 6072) {
                            stopTimer();
                            closeProgress();
                            // A reply without data still counts as loaded: empty text and an
                            // enabled button.
                            if (jData == null) {
                                setContentInView("");
                                return;
                            }

                            String content = null;

                            String strErrorCode = (String) jData.get("1");
                            String strInfo = "加载失败，请稍后查询！";
                            // Field "1" is an error code, and a negative value means failure.
                            // Example: "1"="-5" with an empty "2" keeps the default message, and
                            // the dialog's OK finishes without confirming.
                            if (null != strErrorCode && PbSTD.StringToInt(strErrorCode) < 0) {
                                String strErrorInfo = (String) jData.get("2");
                                if (strErrorInfo != null && !strErrorInfo.isEmpty()) {
                                    strInfo = strErrorInfo;
                                }
                                showErrorDialog(strInfo, false);
                                return;
                            } else {
                                // Parsing is left to the manager; null or empty output shows an
                                // empty page with the button enabled.
                                content = PbTradeJSDManager.getInstance().parseJSDContent(jData);
                                if (TextUtils.isEmpty(content)) {
                                    setContentInView("");
                                } else {
                                    setContentInView(content);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * A single dialog instance is reused: it is dismissed and cleared before being refilled, so
     * two error dialogs never stack. It cannot be cancelled, so OK, which finishes the activity,
     * is the only way out.
     */
    public void showErrorDialog(String msg, final boolean needConfirmTradeStatements) {
        if (mErrorDialog != null) {
            mErrorDialog.dismiss();
        } else {
            mErrorDialog = new PbAlertDialog(this).builder();
        }
        mErrorDialog.clear();
        mErrorDialog.setTitle("提示")
                .setMsg(msg)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needConfirmTradeStatements) {
                            PbTradeJSDManager.getInstance().confirmTradeStatements(mPagerId);
                        }
                        PbTradeJSDActivity.this.finish();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        // Drops a TIMEOUT already queued by the timer thread, so no dialog is built for a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void sendJYJSDMsg() {
        // The timer starts before the request is issued, so the 10-second window covers the whole
        // round trip.
        startTimer();
        nRequestCode = PbTradeJSDManager.getInstance().requestTradeStatements(mPagerId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the statement cannot be skipped without pressing the confirm
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        // The button stays disabled until setContentInView runs, so confirmation only happens
        // after content is shown.
        if (v.getId() == R.id.btn_jyjsd) {
            PbTradeJSDManager.getInstance().confirmTradeStatements(mPagerId);
            finish();
        }
    }

    private void startTimer() {
        // Cancels any earlier timer so that only one timeout is pending.
        stopTimer();
        // one-shot timeout for the statement request
        final Timer timer = new Timer();
        mTimer = timer;
        // 10 * 1000 ms gives 10 seconds. The task cancels its own captured timer, because mTimer
        // may already be null or point to a newer one, and it hands TIMEOUT to mHandler instead of
        // touching views from the Timer thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Message msg = new Message();
                msg.what = TIMEOUT;
                mHandler.sendMessage(msg);
            }
        }, 10 * 1000);
    }

    private void stopTimer() {
        if (mTimer != null)
            mTimer.cancel();
        mTimer = null;
    }

    protected void showProgress() {
        // closeProgress nulls mProgress only when it was showing, so a visible dialog is replaced
        // by a fresh one while a hidden one is reused. Neither touch nor back can cancel it.
        closeProgress();
        if (mProgress == null) {
            mProgress = new Dialog(this, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    protected void closeProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

}

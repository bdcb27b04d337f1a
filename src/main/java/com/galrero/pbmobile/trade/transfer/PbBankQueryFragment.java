/*
 * Fetches and lists bank transfer records for the current trade connection, requesting them
 * whenever the fragment becomes visible. Each request shows a progress dialog and starts a
 * 20-second timer. Replies and the timer's TIMEOUT message both arrive at mHandler, which stops
 * the timer and either shows an alert or rebuilds the list. initView must run before initData,
 * since initData attaches the adapter to the ListView that initChildView looks up.
 */
package com.galrero.pbmobile.trade.transfer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.trade.PbTradeTransferLSItem;
import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbBankQueryFragment extends PbBaseThemeFragment {
    protected PbLinearlayout mPbLL_transfer;
    private ListView mListView;
    private ArrayList<PbTradeTransferLSItem> mZZLSArray;
    /**
     * Holds only the number of the latest request, so the handler can drop replies to earlier
     * ones.
     */
    private int[] mRequestCode;
    private static final int TIMEOUT = -1;
    private Timer mTimer;
    private PbTradeTransferLSListViewAdapter mLSAdapter;
    private PbAlertDialog mPbAlertDialog;
    private Dialog mProgress;
    protected View mView;


    /**
     * Receives both data-manager replies and the timer's TIMEOUT message; any message for which
     * preHandleMessage returns false is dropped before it is read.
     */
    PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            //处理各消息
            Bundle bundle = msg.getData();
            if (!preHandleMessage(msg)) {
                return;
            }
            JSONObject jData = (JSONObject) bundle.get("jData");
            int moduleId = bundle.getInt("moduleId");
            int functionNO = bundle.getInt("functionNO");
            // These two values are read and discarded.
            bundle.getInt("reservId");
            bundle.getInt("status");
            int requestNO = bundle.getInt("requestNO");

            switch (msg.what) {
                // -1 is TIMEOUT, sent by the task from startTimer once 20 s pass without
                // stopTimer; that timer has already cancelled itself, so only the dialogs are
                // handled here.
                case -1:
                    closeProgress();
                    showDialog("请求超时，请稍后再试！");
                    break;
                case 1003:
                    // Functions 6202 or 6203 get the same handling as a timeout, with no check of
                    // requestNO.
                    if (moduleId == 90002) { //判断相关模块
                        //银行转账流水
                        if ((6202 == functionNO) || (6203 == functionNO)) {
                            closeProgress();
                            //停止定时器
                            stopTimer();
                            //显示超时提示框
                            showDialog("请求超时，请稍后再试！");
                        }
                    }
                    break;
                case 1000:
                    if (moduleId == 90002) { //判断相关模块
                        //银行转账流水
                        if ((6205 == functionNO) && mRequestCode[0] == requestNO) { //函数号
                            closeProgress();
                            //停止定时器
                            stopTimer();
                            // A reply with no body is still taken as accepted: the user is sent to
                            // the day's records and the list is left as it was.
                            if (jData == null) {
                                showDialog("请求已提交，请到当日流水中查看");
                                return;
                            }
                            // Field "1" is read as an integer code: a negative value shows the
                            // text in field "2", otherwise the records under "data" replace the
                            // list.
                            String sErrorCode = jData.getAsString("1");
                            int iErrorCode = PbSTD.StringToInt(sErrorCode);
                            if (iErrorCode < 0) {
                                /*错误信息*/
                                String sErrorInfo = (String) jData.get("2");
                                showDialog(sErrorInfo);
                            } else {
                                /*数据*/
                                net.minidev.json.JSONArray jArrayData = (net.minidev.json.JSONArray) jData.get("data");
                                updateYHLS(jArrayData);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_transfer_liushui_fragment, null);
        mPagerId = 802020;
        // Sharing mHandler as mBaseHandler lets onResume and onHiddenChanged register this handler
        // with the data manager.
        mBaseHandler = mHandler;
        initChildView();
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        mRequestCode = new int[1];
        mZZLSArray = new ArrayList<>();
        // The adapter holds the same list object that updateYHLS clears and refills, so a notify
        // call is enough to redraw it.
        mLSAdapter = new PbTradeTransferLSListViewAdapter(mActivity, mZZLSArray);
        mListView.setAdapter(mLSAdapter);
    }

    private void initChildView() {
        mPbLL_transfer = (PbLinearlayout) mView.findViewById(R.id.llayout_transfer_ls);
        mListView = (ListView) mView.findViewById(R.id.lv_zzls);
    }

    protected void refresh() {
        requestZZLS("");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment registers its handler and requests; a hidden one waits for
        // onHiddenChanged(false).
        if (!isHidden()) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            requestZZLS("");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            requestZZLS("");
        }
    }


    /**
     * 请求转账流水
     */
    private void requestZZLS(String sPageDown) {
        //预处理交易连接
        if (!wtPrehandleTradeConnected()) return;

        // All shown callers pass an empty page marker. If the connection check fails, the method
        // returns early with no request, no progress dialog and no timer.
        mRequestCode[0] = PbJYDataManager.getInstance().Request_ZZLS(mOwner, mReceiver, TIMEOUT, sPageDown);
        //显示进度提示框
        showProgress("正在请求，请等待...");
        startTimer();
    }

    /**
     * 更新银证流水数据
     */
    private void updateYHLS(net.minidev.json.JSONArray jArrayData) {
        // A null array leaves the current list untouched, while an empty array clears it.
        if (jArrayData == null) return;
        int dataCount = jArrayData.size();
        // Each reply replaces the whole list rather than appending, so two replies with 3 and then
        // 5 records leave 5 rows, not 8.
        mZZLSArray.clear();

        for (int index = 0; index < dataCount; index++) {
            PbTradeTransferLSItem zzlsItem = new PbTradeTransferLSItem();

            JSONObject zzlsItemJson = (JSONObject) jArrayData.get(index);
            zzlsItem.mHBDM = zzlsItemJson.getAsString("56");
            zzlsItem.mHBDMMC = zzlsItemJson.getAsString("57");
            zzlsItem.mJGSM = zzlsItemJson.getAsString("226");
            zzlsItem.mLSXH = zzlsItemJson.getAsString("200");
            zzlsItem.mYHBM = zzlsItemJson.getAsString("215");
            zzlsItem.mYHMC = zzlsItemJson.getAsString("216");
            zzlsItem.mYHYE = zzlsItemJson.getAsString("224");
            zzlsItem.mYZYWBZ = zzlsItemJson.getAsString("206");
            zzlsItem.mYZYWSM = zzlsItemJson.getAsString("207");
            zzlsItem.mYZYWZT = zzlsItemJson.getAsString("210");
            zzlsItem.mYZYWZTSM = zzlsItemJson.getAsString("211");
            zzlsItem.mZZJE = zzlsItemJson.getAsString("220");
            zzlsItem.mZZRQ = zzlsItemJson.getAsString("227");
            zzlsItem.mZZSJ = zzlsItemJson.getAsString("228");

            mZZLSArray.add(zzlsItem);
        }

        // The adapter is null only before initData runs.
        if (null != mLSAdapter) {
            mLSAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示提示框
     */
    private void showDialog(final String message) {
        // Alerts are skipped once the host activity is gone or finishing, because showing a dialog
        // on it would fail.
        if(mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing())
            return;

        // One alert is reused. If it is already showing, only its message changes, so a timeout
        // followed by an error shows one dialog with the last text.
        if (null == mPbAlertDialog)
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();

        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(message);
        } else {
            mPbAlertDialog.setTitle("提示")
                    .setMsg(message)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    @Override
    public void onThemeChanged() {
        PbViewTools.traversalViewTheme((ViewGroup) mView);
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Any earlier timer is cancelled first, so only the latest request can raise a timeout.
        stopTimer();

        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer cancels itself after its single run so its thread ends.
                timer.cancel();

                Message message = new Message();
                // Message.what is set to TIMEOUT, which the handler matches as case -1.
                message.what = TIMEOUT;
                mHandler.sendMessage(message);
            }
        }, 20000);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            // mTimer is nulled afterwards, so extra calls while no timer is running do nothing.
            mTimer.purge();
        }
        mTimer = null;
    }


    /**
     * 显示进度提示框
     */
    protected void showProgress(String sTip) {
        if (mActivity == null)
            return;

        // closeProgress discards a showing dialog, so a new one is built and the tip text is
        // applied only at build time.
        closeProgress();

        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            if (!TextUtils.isEmpty(sTip)) {
                TextView textView = (TextView) mProgress.findViewById(R.id.loading_text);
                textView.setText(sTip);
            }
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    /**
     * 关闭进度提示框
     */
    protected void closeProgress() {
        if (mActivity == null) return;

        // The reference is dropped only if the dialog is showing; a built but hidden dialog is
        // kept and shown again by showProgress without its text being reset.
        if (null != mProgress && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * 预处理交易连接
     */
    protected boolean wtPrehandleTradeConnected() {
        // The connection check is made for the trade connection id currently held by the data
        // manager; a false result stops requestZZLS before any request is sent.
        return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
    }

}

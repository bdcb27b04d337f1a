/*
 * Shows the current day's list of capital transfers for exchange options. When the fragment
 * resumes or is unhidden, it registers mHandler with the data manager and calls requestZZLS. That
 * method checks the trade connection, sends the query, shows a progress dialog and starts a
 * 20-second timer. Replies arrive as Messages on mHandler: a matching success reply stops the
 * timer and hands the "data" array to updateLS, while error replies and timeouts go to showDialog.
 * The adapter is built on mZZLSArray, so updateLS clears and refills that list in place rather
 * than replacing it.
 */
package com.galrero.pbmobile.trade.gpqqinnertransfer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.trade.PbTradeZJNZLSItem;
import com.galrero.pbmobile.PbBaseThemeFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 场内期权资金内转流水查询页面
 */
public class PbGPQQZJNZQueryFragment extends PbBaseThemeFragment {
    /**
     * Used as the what code of the message that the local timer posts, and also passed as an
     * argument to Request_ZJNZ_LS.
     */
    private final static int TIMEOUT = -1;//请求超时
    protected View mView;
    protected PbLinearlayout mPbLL_zjnz;
    private PbZJNZTransferLSListViewAdapter mLSAdapter;
    private Timer mTimer;
    private Dialog mProgress;
    private int[] mRequestCode;
    /**
     * Backing list held by mLSAdapter since initData; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<PbTradeZJNZLSItem> mZZLSArray;
    private PbAlertDialog mPbAlertDialog;
    private ListView mListView;
    private LinearLayout ll_empty_data;
    PbHandler mHandler = new PbHandler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            // When preHandleMessage returns false the message is dropped here, so neither the
            // progress dialog nor the timer is touched.
            if (!preHandleMessage(msg)) {
                return;
            }

            JSONObject jData = (JSONObject) bundle.get("jData");
            int moduleID = bundle.getInt("moduleId");
            int functionNo = bundle.getInt("functionNO");
            int reservId = bundle.getInt("reservId");
            int status = bundle.getInt("status");
            int requestNO = bundle.getInt("requestNO");

            switch (msg.what) {
                case 1003:
                    // Only replies for module 90002 and function 20117 are acted on; any other
                    // message with the same what code falls through to the break.
                    if (moduleID == 90002 && 20117 == functionNo) {//场内期权资金内转流水查询
                        closeProgress();
                        stopTimer();
                        showDialog("请求超时，请稍后再试！");//Request timed out, please try again later
                    }
                    break;
                case 1000:
                    if (moduleID == 90002 && 20117 == functionNo) {//场内期权资金内转流水查询
                        closeProgress();
                        stopTimer();

                        // A reply without a jData entry ends with this notice, and the list keeps
                        // its previous rows.
                        if (jData == null) {
                            showDialog("请求已提交，请到当日流水中查看");//Your request has been submitted. Please check it in the daily flow of water
                            return;
                        }
                        // Field "1" is parsed as an integer: a negative value is an error whose
                        // text is in field "2", while zero or above goes on to read the "data"
                        // array.
                        int errorCode = PbSTD.StringToInt(jData.getAsString("1"));

                        if (errorCode < 0) {// 错误应答
                            String errorInfo = (String) jData.get("2");
                            showDialog(errorInfo);
                        } else {

                            JSONArray positionArray = (JSONArray) jData.get("data");

                            updateLS(positionArray);
                        }
                    }
                    break;
                // Posted by startTimer after 20 s. Unlike case 1003 it is not filtered by module
                // or function, and the timer has already cancelled itself, so only the dialog is
                // closed here.
                case TIMEOUT:
                    closeProgress();
                    showDialog("请求超时，请稍后再试！");//Request timed out, please try again later
                    break;
                default:
                    break;
            }
        }
    };

    public PbGPQQZJNZQueryFragment() {
        super();
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_trade_gpqq_zjnz_liushui_fragment, null);
        // The host activity sets the same page number, 802215, as its own mPagerId, mOwner and
        // mReceiver.
        mPagerId = 802215;
        mBaseHandler = mHandler;
        initChildView();
        return mView;
    }

    @Override
    public void initData() {
        super.initData();

        // One-element array whose slot is overwritten with the code returned by each new request.
        mRequestCode = new int[1];
        mZZLSArray = new ArrayList<>();
        mLSAdapter = new PbZJNZTransferLSListViewAdapter(mActivity, mZZLSArray);
        mListView.setAdapter(mLSAdapter);
    }

    private void initChildView() {
        mPbLL_zjnz = (PbLinearlayout) mView.findViewById(R.id.llayout_zjnz_ls);
        mListView = (ListView) mView.findViewById(R.id.lv_zzls);
        ll_empty_data = (LinearLayout) mView.findViewById(R.id.ll_empty_data);

        // If mZZLSArray has not been created yet, or is empty, the empty-data placeholder is shown
        // instead of the list.
        if (null != mZZLSArray && mZZLSArray.size() > 0) {
            ll_empty_data.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            ll_empty_data.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the host activity's refresh button; it sends the same query as onResume, with an
     * empty entrust number.
     */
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
        // A hidden fragment does not query on resume. The host shows and hides fragments rather
        // than replacing them, so onHiddenChanged(false) sends the request when this page becomes
        // visible.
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

    //查询资金内转流水
    private void requestZZLS(String entrustNO) {
        // Without a trade connection it returns before showing progress or starting the timer, so
        // the list keeps its old content.
        if (!wtPrehandleTradeConnected()) {
            return;
        }

        mRequestCode[0] = PbJYDataManager.getInstance().Request_ZJNZ_LS(mOwner, mReceiver, TIMEOUT, entrustNO);
        showProgress("正在请求，请等待...");//Requesting, please wait ..
        startTimer();
    }


    //更新列表
    private void updateLS(JSONArray positionArray) {
        // SortLS returns null when "data" was missing. Swapping in an empty array then clears the
        // list, and the placeholder becomes visible.
        positionArray = SortLS(positionArray);
        if (null == positionArray) {
            positionArray = new JSONArray();
        }

        int count = positionArray.size();

        mZZLSArray.clear();
        for (int i = 0; i < count; ++i) {
            PbTradeZJNZLSItem lsItem = new PbTradeZJNZLSItem();
            // Each element is cast to JSONObject. Every field is copied with getAsString, so an
            // absent key leaves that item field null.
            JSONObject positionItem = (JSONObject) positionArray.get(i);
            lsItem.mLSH = positionItem.getAsString("383");
            lsItem.mHZFX = positionItem.getAsString("384");
            lsItem.mHZJE = positionItem.getAsString("390");
            lsItem.mHZRQ = positionItem.getAsString("20012");
            lsItem.mHZSJ = positionItem.getAsString("20013");
            lsItem.mQHZH = positionItem.getAsString("20014");
            lsItem.mQQZT = positionItem.getAsString("388");
            lsItem.mQHZT = positionItem.getAsString("20017");
            lsItem.mQQBZ = positionItem.getAsString("163");
            lsItem.mQHBZ = positionItem.getAsString("20018");

            mZZLSArray.add(lsItem);
        }

        if (null != mZZLSArray && mZZLSArray.size() > 0) {
            ll_empty_data.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            ll_empty_data.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        if (null != mLSAdapter) {
            mLSAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 排序 资金内转流水
     */
    private JSONArray SortLS(JSONArray memory) {
        try {
            if (memory != null && memory.size() > 1) {
                // Sorts in place by key "20013", then "383", with the flag false. Arrays with 0 or
                // 1 element skip the sort, and any exception leaves the array in the order it was
                // received.
                PbDataTools.sortListByKey(memory, "20013", "383", false);
            }
        } catch (Exception e) {

        }
        return memory;
    }

    private void showDialog(String msg) {
        // Returns without a dialog once the activity is gone, destroyed or finishing, so nothing
        // is shown on a window that is closing.
        if (null == mActivity || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }

        // One dialog instance is reused. If it is already visible only its text is replaced, so a
        // second message overwrites the first instead of stacking a new dialog.
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }

        //如果弹窗已经不存在则显示弹窗并设置文本
        if (!mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setTitle("提示").setMsg(msg)//Tips
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {//confirm
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            //如果弹窗已经存在则获取更新文本
            mPbAlertDialog.setMsg(msg);
        }
    }

    @Override
    public void onThemeChanged() {
        //主题变化的同时要刷新title的文本颜色和子控件的图片文本变化
        PbViewTools.traversalViewTheme((ViewGroup) mView);
    }

    private void startTimer() {
        // Cancelling first keeps at most one pending timeout, so each new request restarts the
        // full 20-second window.
        stopTimer();
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            public void run() {
                // The timer thread cancels its own Timer and posts through mHandler, because
                // mTimer may already point to a newer timer.
                timer.cancel();
                Message msg = new Message();
                msg.what = TIMEOUT;
                mHandler.sendMessage(msg);
            }
        }, 20000L);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // purge drops the cancelled task, and nulling mTimer makes a later stopTimer a no-op.
            mTimer.purge();
        }

        mTimer = null;
    }

    protected void showProgress(String msg) {
        if (mActivity == null) {
            return;
        }
        // closeProgress releases only a showing dialog. An existing dialog that is not showing is
        // reused with the text it was built with.
        closeProgress();
        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.ProgressDialogStyle);
            mProgress.setContentView(R.layout.pb_list_loading);
            if (!TextUtils.isEmpty(msg)) {
                TextView tv = (TextView) mProgress.findViewById(R.id.loading_text);
                tv.setText(msg);
            }
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    protected void closeProgress() {
        if (mActivity == null) {
            return;
        }
        if (mProgress != null && mProgress.isShowing()) {
            // Nulling the dialog after closing it means the next showProgress builds a fresh one
            // with the new text.
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    protected boolean wtPrehandleTradeConnected() {
        // Checks the connection for the current cid that the data manager holds.
        return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid());
    }
}

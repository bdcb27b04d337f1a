/*
 * Shows a list of combined-strategy orders and lets the user cancel one of them. When the fragment
 * becomes visible, it clears the merged list and sends an order query guarded by a 10 s timer; on
 * page 802213 it first appends the DBPC orders already held locally. The query reply fills zhDatas
 * and 56004 pushes fill dbDatas. updateAdapter merges these into allDatas and hands them to the
 * adapter only once both arrival flags are true. On page 802213, push 56004 with a status other
 * than 1, and pushes 56005 and 6020, schedule a full refresh with a 1000 ms delay. Cancelling
 * builds a record from the row, may ask for confirmation, sends the cancel request and shows a
 * blocking dialog until the reply arrives or a timeout fires.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.ToastUtils;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCombineStrategyWTAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 描述：策略组合委托界面
 */
public class PbOptionCombinedStrategyWTFragment extends PbMyBaseFragment implements ReferenceHandlerInterface {

    /**
     * Extra delay in ms per position added to the cancel timeout in showProgress; position 0 adds
     * nothing and position 3 adds 600 ms.
     */
    public static final int CHAIDAN_INTERVAL = 200;
    private ListView listview;
    private PbCombineStrategyWTAdapter mAdapter;
    private Dialog mProgress;
    private FrameLayout mProgressBar;
    private int mOwner;
    private int mReceiver;
    /**
     * Index 1 holds the id of the latest order query and index 2 that of the latest cancel
     * request, and onDataAllReturn matches replies against them.
     */
    private int mRequestCode[];
    private PbAlertDialog mWTConfirmDialog;
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Both flags must be true before updateAdapter publishes rows or isShowProgress hides the bar;
     * requestWt sets isZHWTBack false and a successful query reply sets it true, while a 56004
     * push with status 1 sets isDBWTBack true.
     */
    private boolean isDBWTBack = true;
    private boolean isZHWTBack = true;
    /**
     * True only when the top page id is 802213 at view creation; it gates push handling and the
     * local DBPC read.
     */
    private boolean isSZQQ = false;
    /**
     * allDatas is the merged list given to the adapter; zhDatas keeps the last filtered query
     * reply and dbDatas the last filtered 56004 push, so a push can rebuild the list without a new
     * query.
     */
    private JSONArray allDatas = new JSONArray();
    private JSONArray zhDatas = new JSONArray();
    private JSONArray dbDatas = new JSONArray();
    private int dbRequestCode;

    /**
     * Query replies are matched by request id. On error, the text in field "2" is shown in a
     * dialog and isZHWTBack stays false; on success, the timeout is stopped and the filtered rows
     * replace zhDatas and are appended. Replies with sub id 6022 are cancel results: only the one
     * for the latest cancel releases the progress dialog, but every 6022 reply shows a toast.
     */
    @Override
    public void onDataAllReturn(int owner,
                                int requestID,
                                int subRequestID,
                                long wErrorCode,
                                int nSize,
                                JSONObject pbJdata) {

        if (requestID == mRequestCode[1]) {
            if (wErrorCode < 0) {
                String errorDesc = pbJdata.getAsString("2");
                PbOptionCombinedStrategyUtils.showErrorDialog(errorDesc);
            } else {
                isZHWTBack = true;
                stopWtTimer();
                JSONArray arr = (JSONArray) pbJdata.get("data");
                arr = PbOptionCombinedStrategyUtils.filterMarketDatas(arr, false);

                // A null filter result leaves the list and the progress bar as they are, even
                // though the query now counts as returned.
                if (arr != null) {
                    isShowProgress(false);
                    zhDatas.clear();
                    zhDatas.addAll(arr);
                   // This appends rather than replaces, which gives a correct list only because
                   // onHiddenChanged and refreshAllData clear allDatas before querying.
                   updateAdapter(arr,false);
                }
            }
        } else if (subRequestID == 6022) {//撤单返回
            if(requestID == mRequestCode[2]){
                // Setting this true stops the timeout task in showProgress from sending the
                // timeout message.
                mIsWTBack = true;
                dissmissProgress();
            }
            String errorDesc = pbJdata.getAsString("2");
            if (wErrorCode < 0) {
                ToastUtils.showToast(errorDesc);
            } else {
                ToastUtils.showToast("撤单请求已发送成功");
            }
        }
    }


    /**
     * Pushes are ignored unless isSZQQ. A 56004 push whose field "223" parses to 1 carries DBPC
     * orders that replace dbDatas and rebuild the list. Any other status, and pushes 56005 or
     * 6020, queue refreshAllData through PbFrequencyControlUtils.addTaskAndReplaceLastOne with
     * task id 14 and a 1000 ms delay.
     */
    @Override
    public void onDataPush(int owner,
                           int requestID,
                           int subRequestID,
                           long wErrorCode,
                           int nSize,
                           JSONObject pbJdata) {

        if (!isSZQQ) {
            return;
        }

        if (subRequestID == 56004) {
            String requestStatus = pbJdata.getAsString("223");

            int status = PbSTD.StringToInt(requestStatus);
            if (status == 1) {
                isDBWTBack = true;
                JSONArray arr = (JSONArray) pbJdata.get("data");
                arr = PbOptionCombinedStrategyUtils.filterMarketDBPCDatas(arr);

                // A null or empty filtered push leaves dbDatas and the list unchanged.
                if (arr != null && arr.size() > 0) {
                    isShowProgress(false);
                    dbDatas.clear();
                    dbDatas.addAll(arr);
                    updateAdapter(arr,true);
                }
            } else {
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> {
                    refreshAllData();
                }, 1000));
            }
        } else if (subRequestID == 56005 || subRequestID == 6020) {
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(14, () -> {
                refreshAllData();
            }, 1000));
        }
    }

    /**
     * The merged list is cleared first because both loaders append to it; the local DB rows go in
     * before the query is sent.
     */
    private void refreshAllData() {
        allDatas.clear();
        requestDBPCWT();
        requestWt();
    }

    @Override
    public View onCreateViewPrepare(Context context) {
        // The page id is read once here, so a later page change does not update isSZQQ.
        isSZQQ = (PbUIManager.getInstance().getTopPageId() == 802213) ? true : false;
        View mView = View.inflate(getActivity(), R.layout.pb_option_strategy_wt_fragment_layout, null);
        mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        TextView tvDirection = mView.findViewById(R.id.pb_tv_option_combine_strategy_direction);
        mView.findViewById(R.id.ll).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        CharSequence styleDirection = PbOptionCombinedStrategyUtils.convertStringStyle("策略/方向", null, "c_1_1", false);
        tvDirection.setText(styleDirection);
        listview = mView.findViewById(R.id.pb_option_combine_wt_lv);
        mProgressBar = (FrameLayout) mView.findViewById(R.id.pb_rb_option_combine_wt_progressbar);

        mRequestCode = new int[5];

        // The cast requires the host activity to be PbOptionCombinedStrategyActivity; the adapter
        // is built with the page id that activity gives for child fragments.
        mAdapter = new PbCombineStrategyWTAdapter(((PbOptionCombinedStrategyActivity) getActivity()).getPageIdForChildFragment());
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener((d, v, p, id) -> {
            mAdapter.setItemSelected(p);
            // Selecting the last row also scrolls the list to that row.
            if (p == mAdapter.getCount() - 1) {
                listview.setSelection(mAdapter.getCount() - 1);
            }
        });

        mAdapter.setCallBack(new PbCallBack.OptionStrategyWTCallback() {
            @Override
            public void onStrategyWTCancelWT(JSONObject wt) {
                requestCD(wt);
            }
        });


        return mView;
    }

    /**
     * Showing the fragment reloads the list from scratch. Hiding it stops the query timeout; the
     * bar is hidden only if no query is pending, because isShowProgress hides only when both flags
     * are true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            allDatas.clear();
            if (isSZQQ) {
                requestDBPCWT();
            }
            requestWt();
        } else {
            isShowProgress(false);
            stopWtTimer();
        }
    }


    /**
     * Cancels one order row: it checks the trade link, then builds the record. The preference
     * Is_XDCDFS_Set_QQ (default true) decides between sending the cancel at once and showing a
     * confirmation whose positive button sends it. In both cases the new request id goes to
     * mRequestCode[2] and the progress dialog starts its timeout.
     */
    private void requestCD(JSONObject stoWtObj) {

        if (!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)) {
            Toast.makeText(getActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (stoWtObj == null) {
            return;
        }

        PbTradeDBPCRecord tempRecord = createWTCDRecord(stoWtObj);

        // One confirmation dialog is reused: an existing one is dismissed and cleared rather than
        // rebuilt.
        if ( mWTConfirmDialog != null)
        {
            mWTConfirmDialog.dismiss();
        }
        else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();


        // The boolean becomes the string "true" or "false", so only a stored false skips
        // confirmation.
        String WT_CDCS_SET = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QQ", true) + "";
        if (!WT_CDCS_SET.equals("true")) {
            //无需确认，直接发送撤单
            mRequestCode[2] = PbJYDataManager.getInstance().Request_WTDBPCCD(-1, mOwner, mReceiver,
                    tempRecord.mWTBH, tempRecord.mWTSHJ, tempRecord.mGDZH, tempRecord.mMarketCode,
                    tempRecord.mStockCode, tempRecord.mXWH, tempRecord.mXDXW, tempRecord.mKZZD,tempRecord.ZHBH);
            showProgress(0, false);
        } else {
            // Labels and values alternate, giving six pairs and twelve entries.
            ArrayList<String> wtTenList = new ArrayList<String>();
            wtTenList.add("委托编号:");
            wtTenList.add(tempRecord.mWTBH);
            wtTenList.add("委托日期:");
            wtTenList.add(tempRecord.mWTSHJ);
            wtTenList.add("委托状态:");
            wtTenList.add(tempRecord.mWTZTMC);
            wtTenList.add("合约名称:");
            wtTenList.add(tempRecord.mStockMC);
            wtTenList.add("委托价格:");
            wtTenList.add(tempRecord.mWTPrice);
            wtTenList.add("撤单数量:");
            wtTenList.add(tempRecord.mWTSL);
            mWTConfirmDialog.setTitle("撤单确认").setSelfDefinedTenTxt(wtTenList)
                    .setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", v -> {
                {
                    mRequestCode[2] = PbJYDataManager.getInstance().Request_WTDBPCCD(-1, mOwner, mReceiver,
                            tempRecord.mWTBH, tempRecord.mWTSHJ, tempRecord.mGDZH, tempRecord.mMarketCode,
                            tempRecord.mStockCode, tempRecord.mXWH, tempRecord.mXDXW, tempRecord.mKZZD,tempRecord.ZHBH);
                    mWTConfirmDialog.reSetSelfDefinedTenTxt();
                    showProgress(0, false);
                }
            }).setNegativeButton("取消", v -> {
            }).show();
        }
    }

    /**
     * False from showProgress until the reply to the latest cancel arrives; the timeout task reads
     * it to decide whether to report a timeout.
     */
    private boolean mIsWTBack = true;
    private Timer mWTtimer = null;

    /**
     * Opens a non-cancelable dialog and one timer. After getWtTimeout() × 1000 ms plus position ×
     * CHAIDAN_INTERVAL, the timer posts work to the main thread, which runs 500 ms later, closes
     * the dialog and reports a timeout if no reply came. Example: a timeout of 5 and position 0
     * give 5000 ms, so the dialog closes about 5.5 s after opening.
     */
    protected void showProgress(int position, boolean isSendingRequest) {
        dissmissProgress();
        mIsWTBack = false;
        // A dialog that exists but is not showing is reused, so isSendingRequest picks the layout
        // only when a new dialog is created.
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            if (isSendingRequest) {
                mProgress.setContentView(R.layout.pb_sending_request);
            } else {
                mProgress.setContentView(R.layout.pb_send_loading);
            }
            mProgress.setCancelable(false);
        }

        mProgress.show();

        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // The posted work may run after the activity has finished or been destroyed,
                    // and then it does nothing.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }

                    dissmissProgress();

                    if (!mIsWTBack) {
                        PbOptionTradeUtils.sendWTTimeoutMsg();
                    }
                }, 500); // 在主线程执行
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000 + position * CHAIDAN_INTERVAL);
    }

    /**
     * Also cancels the timeout timer, so a reply handled in time prevents the timeout message.
     */
    protected void dissmissProgress() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Maps row fields by numeric key into a record used for the cancel request and the
     * confirmation text. The shareholder account and seat come from the current trade data, looked
     * up by market, not from the row.
     */
    private PbTradeDBPCRecord createWTCDRecord(JSONObject itemObj) {
        PbTradeDBPCRecord tempRecord = new PbTradeDBPCRecord();
        itemObj.getAsString("65");
        tempRecord.mStockCode = itemObj.getAsString("63");
        tempRecord.mMarketCode = itemObj.getAsString("54");
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBufferMarketCode = new StringBuffer();
        // The second buffer filled by the conversion becomes the display name when non-empty;
        // otherwise field "64" is used, or an empty string.
        PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tempRecord.mMarketCode, tempRecord.mStockCode, stringBuffer, stringBufferMarketCode);
        String aMarket = stringBufferMarketCode.toString();
        if (!TextUtils.isEmpty(aMarket)) {
            tempRecord.mStockMC = aMarket;
        } else {
            String sName = itemObj.getAsString("64");
            tempRecord.mStockMC = (TextUtils.isEmpty(sName)) ? "" : sName;
        }
        tempRecord.mWTBH = itemObj.getAsString("65");
        tempRecord.mWTSHJ = itemObj.getAsString("160");
        tempRecord.mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tempRecord.mMarketCode, "");
        tempRecord.mXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tempRecord.mMarketCode);
        tempRecord.mXDXW = itemObj.getAsString("162");
        tempRecord.mWTZT = itemObj.getAsString("156");
        tempRecord.mWTZTMC = itemObj.getAsString("157");
        tempRecord.mBiaodiCode = itemObj.getAsString("121");
        tempRecord.mBiaodiMC = itemObj.getAsString("122");
        tempRecord.mWTPrice = String.valueOf(OptionStockUtils.getPrice(itemObj));
        tempRecord.mKZZD = itemObj.getAsString("44");
        tempRecord.ZHBH = itemObj.getAsString("781");
        String wtSL = itemObj.getAsString("130");
        String cjSL = itemObj.getAsString("113");

        // Remaining quantity is ordered (field "130") minus filled (field "113"), with a missing
        // or empty value counted as 0; for example "10" and "3" give "7".
        int wtsl = (!TextUtils.isEmpty(wtSL)) ? (int) PbSTD.StringToValue(wtSL.length() == 0 ? "0" : wtSL) : 0;
        int cjsl = (!TextUtils.isEmpty(cjSL)) ? (int) PbSTD.StringToValue(cjSL.length() == 0 ? "0" : cjSL) : 0;
        tempRecord.mWTSL = String.valueOf(wtsl - cjsl);
        return tempRecord;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the query timeout timer is stopped here; the cancel timer started in showProgress
        // is separate.
        stopWtTimer();
    }

    public void stopWtTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTask != null) {
            mTask.cancel();
        }
    }

    /**
     * Showing always works. Hiding waits until neither the query nor the DB push is pending, so
     * the bar stays while either is outstanding.
     */
    public void isShowProgress(boolean isShow) {

        if (isShow) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            if (isDBWTBack && isZHWTBack) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads orders already held by the current trade data through GetDRWT instead of sending a
     * request, filters them and appends them; a null or empty result adds nothing.
     */
    public void requestDBPCWT() {
        JSONObject recvParaJson = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
        JSONArray arr = (JSONArray) recvParaJson.get("data");
        arr = PbOptionCombinedStrategyUtils.filterMarketDBPCDatas(arr);
        if (arr != null && arr.size() > 0) {
            updateAdapter(arr,false);
        }
    }

    /**
     * Sends query 9009, shows the bar and arms a 10 s timer. If no reply stops it first, the timer
     * hides the bar and shows a timeout toast only while the host activity reports this fragment
     * visible. isZHWTBack then stays false, so later DB pushes rebuild allDatas without updating
     * the adapter.
     */
    public void requestWt() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        isZHWTBack = false;
        mProgressBar.setVisibility(View.VISIBLE);
        mRequestCode[1] = PbOptionCombinedStrategyUtils.requestWT(9009, null);
        mTimer = new Timer();
        // The task cancels the timer it was scheduled on, captured here, not whatever mTimer holds
        // when it runs.
        final Timer timer = mTimer;
        mTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        mProgressBar.setVisibility(View.GONE);
                        if (((PbOptionCombinedStrategyActivity) activity).isVisiable(PbOptionCombinedStrategyWTFragment.this)) {
                            Toast.makeText(activity, "委托超时", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        mTimer.schedule(mTask, 10000);
    }

    /**
     * A DB push rebuilds the list from dbDatas plus zhDatas, or from dbDatas alone while the
     * query is pending. Any other call appends, so the caller must clear allDatas first to avoid
     * duplicate rows.
     */
    private void updateAdapter(JSONArray arr,boolean isDB) {
        if (isDB) {
            allDatas.clear();
            allDatas.addAll(dbDatas);
            if (isZHWTBack && zhDatas != null && zhDatas.size() > 0) {
                allDatas.addAll(zhDatas);
            }
        } else {
            if (arr != null && arr.size() > 0) {
                allDatas.addAll(arr);
            }
        }

        // Rows wait in allDatas until both sides have arrived; then they are sorted by time and
        // handed to the adapter together.
        if (isDBWTBack && isZHWTBack) {
            PbTradeData.sortByTime(allDatas);
            mAdapter.updateListWithDatas(allDatas);
        }
    }
}

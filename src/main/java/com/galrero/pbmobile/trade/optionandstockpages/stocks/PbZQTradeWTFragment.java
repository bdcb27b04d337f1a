/*
 * Lists the current day's orders and lets the user cancel one after confirming in a dialog. When
 * the page is visible, it registers its handler and requests DRWT data. Replies are sorted by
 * function id: 6019 refreshes the list from the manager's cached DRWT data, and 6022 is the cancel
 * result. A cancel result closes the progress dialog, shows a toast, and re-requests DRWT after
 * 1000 ms. The adapter holds mBaseHandler, and message 100011, whose arg1 is a row index, opens
 * the confirmation dialog built from that cached row. A progress dialog with a 10-second timer is
 * also available through showCircleProgress and closeCircleProgress.
 */
package com.galrero.pbmobile.trade.optionandstockpages.stocks;

import android.app.Dialog;
import android.os.Message;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockEntrustAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.views.StockEntrustViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeBaseFragment;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeLocalRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 当日委托
 */
public class PbZQTradeWTFragment extends PbTradeBaseFragment<StockEntrustViewHolder> {
    /**
     * Given mBaseHandler; row clicks reach onOtherMsgReceived as message 100011 carrying the index
     * in arg1.
     */
    private StockEntrustAdapter mAdapter;
    /**
     * Built once and then reused; each new confirmation dismisses the old dialog and clears it
     * first.
     */
    private PbAlertDialog mWTConfirmDialog;
    /**
     * Stored on each request, but replies are matched by function id 6019 rather than by this
     * value.
     */
    private int requestDrwt;


    @Override
    protected StockEntrustViewHolder getViewHolder() {
        return new StockEntrustViewHolder(getContext());
    }

    @Override
    protected int getOwner() {
        return 902103;
    }

    @Override
    protected int getPagerId() {
        return 902103;
    }

    @Override
    protected int getReceiver() {
        return 902103;
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new StockEntrustAdapter(getContext(), mBaseHandler);
        viewHolder.setAdapter(mAdapter);
    }

    public void selfUpdate() {

    }

    /**
     * 撤单请求
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int index)
    {
        // The row is looked up by index in the manager's current DRWT data, not in the adapter.
        PbTradeLocalRecord wtCDData = new PbTradeLocalRecord();
        JSONArray listItem = (JSONArray) PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT().get("data");
        // A null list or an index at or past the end returns without showing a dialog.
        if (listItem == null || index >= listItem.size())
        {//index超出了listItem的大小，出现异常情况
            return;
        }
        JSONObject item = (JSONObject)listItem.get(index);
        if (item == null)
            return;
        String contractName = item.getAsString("64");//合约名称
        wtCDData.mStockCode = item.getAsString("63");//合约代码

        wtCDData.mWTBH = item.getAsString("65");//委托编号
        wtCDData.mWTSHJ = item.getAsString("160");//委托时间
        wtCDData.mGDZH = item.getAsString("52");//股东账户
        wtCDData.mMarketCode = item.getAsString("54");//市场代码
        wtCDData.mXWH = item.getAsString("161");//席位号
        wtCDData.mXDXW = item.getAsString("162");//下达席位
        wtCDData.mWTZT = item.getAsString("156");//委托状态代码
        wtCDData.mWTZTMC = item.getAsString("157");//委托状态名称
        wtCDData.mBiaodiCode = item.getAsString("121");
        wtCDData.mBiaodiMC = item.getAsString("122");
        wtCDData.mWTPrice = item.getAsString("129");//委托价格
        String strWTSL = item.getAsString("130");//委托数量
        String strCDSL = item.getAsString("113");//撤单数量
        String entrustDirection = item.getAsString("44");//委托方向
        // The quantity shown and sent is the ordered amount minus the cancelled amount, with null
        // or empty strings counted as 0. For example, "500" and "200" give "300", and "500" with
        // "" gives "500".
        int i_WTSL_value = 0;
        if(strWTSL != null)
            i_WTSL_value = (int) PbSTD.StringToValue(strWTSL.length()==0?"0":strWTSL);
        int i_CDSL_value = 0;
        if(strCDSL != null)
            i_CDSL_value = (int) PbSTD.StringToValue(strCDSL.length()==0?"0":strCDSL);
        wtCDData.mWTSL = String.valueOf(i_WTSL_value - i_CDSL_value);

        // 显示撤单确认界面
        if(mWTConfirmDialog != null){
            mWTConfirmDialog.dismiss();
        }else {
            mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
        }
        mWTConfirmDialog.clear();

        ArrayList<String> selfdefinedlist = new ArrayList<>();
        selfdefinedlist.add("委托编号:");
        selfdefinedlist.add(wtCDData.mWTBH);
        selfdefinedlist.add("委托时间:");
        selfdefinedlist.add(wtCDData.mWTSHJ);
        selfdefinedlist.add("委托状态:");
        selfdefinedlist.add(wtCDData.mWTZTMC);
        selfdefinedlist.add("股票名称:");
        selfdefinedlist.add(contractName);
        selfdefinedlist.add("委托价格:");
        selfdefinedlist.add(wtCDData.mWTPrice);
        selfdefinedlist.add("撤单数量:");
        selfdefinedlist.add(wtCDData.mWTSL);
        // Back and outside touches cannot close the dialog, so only its buttons end it.
        mWTConfirmDialog.setTitle("撤单确认").setSelfDefinedTenTxt(selfdefinedlist)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", v -> {
                    // Sends the cancel request using the row's order fields and the entrust
                    // direction; its reply comes back through onDataAllReturn with function id
                    // 6022.
                    mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                            wtCDData.mWTBH,
                            wtCDData.mWTSHJ,
                            wtCDData.mGDZH,

                            wtCDData.mMarketCode,
                            wtCDData.mStockCode,
                            wtCDData.mXWH,
                            wtCDData.mXDXW,
                            entrustDirection
                    );
                    // Resets the dialog's custom text once the request has been sent.
                    mWTConfirmDialog.reSetSelfDefinedTenTxt();

                }).setNegativeButton("取消", v -> {

        }).show();
    }

    private int requestDRWT(){
        int localID = PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
        return localID;
    }

    @Override
    public void onDataAllReturn(JSONObject receiveData, int market, int funcNo, int functionid, int errorcode, int localRequestID, int errorId) {
        // Handles every 6019 reply, including the delayed refresh below, whose id is not stored.
        if (functionid == 6019){
            JSONObject jsonObject = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            if (jsonObject != null) {
                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                mAdapter.setResultData(jsonArray);
            }
        }
        else if (functionid == 6022) {//撤单
            // Marking the progress as closed means a pending timer only closes the dialog and does
            // not dispatch its message.
            isClosedCircle = true;
            closeCircleProgress();
            // A negative errorId shows the reply's message from key "2"; any other value shows the
            // sent notice.
            if (errorId < 0) {
                String msg = receiveData.getAsString("2");
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mActivity, "撤单请求已发送成功", Toast.LENGTH_SHORT).show();
            }

            // Re-requests orders after 1000 ms so the list reflects the cancel.
            post(() -> PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver), 1000);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){//可见
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            requestDrwt = requestDRWT();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {//可见
            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            requestDrwt = requestDRWT();
        }
    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject receiveData, int market, int error, int functionid, int errorcode, int errInfo, int localRequestID) {
        if (msg.what == 100011) {
            proc_MSG_ADAPTER_KC_CD_CLICK(msg.arg1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private Dialog mProgress;
    private Timer mTimer;
    private boolean isClosedCircle;

    /**
     * The cancel request id is stored at index 12.
     */
    private int mRequestCode[] = new int[256];

    /**
     * 显示进度条
     */
    public void showCircleProgress(final int owner, final int receiver, final int nReservid) {
        // Any showing dialog is closed first; because closing nulls mProgress, a new dialog is
        // built each time.
        closeCircleProgress();
        isClosedCircle = false;
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        // Cancels the previous timer so only one 10-second check is pending.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timer runs on its own thread, so the dialog work is posted to mBaseHandler.
                mBaseHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // If no cancel reply arrived within 10000 ms, this dispatches a net
                        // message with -1, owner, receiver and nReservid; both branches close the
                        // dialog and cancel the timer.
                        if (isClosedCircle == false) {
                            closeCircleProgress();
                            ((PbHandler) mBaseHandler).dispatchNetMsg(-1, owner, receiver, nReservid);
                            mTimer.cancel();
                        } else {
                            closeCircleProgress();
                            mTimer.cancel();
                        }
                    }
                });
            }
        }, 10000);
    }

    /**
     * 关闭进度条
     */
    public void closeCircleProgress() {
        // Nulled after closing, so the next showCircleProgress creates a fresh dialog.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }
}

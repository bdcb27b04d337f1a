/*
 * Shows the account's same-day orders in a list and lets the user cancel one of them. The hosting
 * activity and the data manager send replies to onDataAllReturn and onOtherMsgReceived. A 6019
 * reply refills the list. A row message opens a confirmation dialog, and confirming sends
 * Request_WTCD. The 6022 reply shows a toast and asks for the orders again. Becoming visible,
 * through onResume or onHiddenChanged, schedules a refresh 300 ms later; hiding removes it.
 * showCircleProgress and closeCircleProgress manage a loading dialog with a 10-second timeout and
 * share the isClosedCircle flag.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbDefaultUIHandler;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockEntrustAdapter;
import com.galrero.pbmobile.trade.qqtrade.PbTradeHrScrollView;
import com.galrero.pbmobile.trade.qqtrade.PbTradeManager;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzWtFragmentListViewAdapter;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzWtInfoBean;
import com.galrero.pbmobile.trade.rzrq.view.PbRzDialog;
import com.galrero.pbmobile.trade.rzrq.viewholder.PbRzWtFragmentViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeBaseFragment;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRZRQTradeWTFragment extends PbTradeBaseFragment<PbRzWtFragmentViewHolder>
{
    /**
     * Only used to post and remove the delayed hiddenChanged refresh.
     */
    private Handler handler;
    private PbRzWtFragmentListViewAdapter listViewAdapter;
    private int requestDrwt;
    private Dialog   mProgress;
    private PbTradeHrScrollView headScrollView;
    private PbRzWtFragmentViewHolder wtFragmentViewHolder;

    /**
     * Set to true by the cancel reply and read by the progress timeout, which then skips
     * dispatchNetMsg.
     */
    private boolean             isClosedCircle;
    private Timer               mTimer;
    private PbAlertDialog mWTConfirmDialog;
    private StockEntrustAdapter mAdapter;
    /**
     * Holds request ids; slot 12 stores the id returned by the cancel request.
     */
    private int               [] mRequestCode = new int[256];




    /**
     * Besides building the view holder, this registers its header scroll view with PbTradeManager,
     * using the same view for both arguments.
     */
    @Override
    protected PbRzWtFragmentViewHolder getViewHolder() {
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        PbTradeDetailActivity activity = (PbTradeDetailActivity) getActivity();
        activity.setAllCD(false);

        handler = new PbDefaultUIHandler();
        wtFragmentViewHolder = new PbRzWtFragmentViewHolder(getContext());
        headScrollView = wtFragmentViewHolder.getHeadScrollView();
        if(headScrollView != null)
        {
            PbTradeManager.createWith((Activity) getContext()).addHeadView(headScrollView, headScrollView);
        }
        return wtFragmentViewHolder;
    }

    @Override
    public void initData() {
        super.initData();
        // The adapter gets mBaseHandler, the same handler whose messages arrive in
        // onOtherMsgReceived.
        listViewAdapter = new PbRzWtFragmentListViewAdapter(getContext(),mBaseHandler);
        viewHolder.setAdapter(listViewAdapter);
    }

    /**
     * Returns the request id from the data manager; the reply comes back asynchronously as
     * MsgAckIndex 6019.
     */
    private int requestDRWT() {
        return PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    @Override
    public void onDataAllReturn(JSONObject jsonObject, int owner, int receiver, int MsgAckIndex, int nRequestIndex, int nReservId, int nErrNo) {

        // The list is refilled from the manager's stored GetDRWT data, not from the jsonObject
        // argument. Nothing changes when that data or its "data" array is null.
        if(6019 == MsgAckIndex){//当日委托返回
            JSONObject dataDRWT = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
            if(dataDRWT != null) {
                JSONArray drwt = (JSONArray) dataDRWT.get("data");
                if (drwt != null) {

                    if(wtFragmentViewHolder != null)
                        wtFragmentViewHolder.setDateSize(drwt);

                    listViewAdapter.setDatas(drwt);
                }
            }
        }

        // A cancel reply closes any loading dialog and sets isClosedCircle, so a pending timeout
        // will not dispatch a message.
        if(6022 == MsgAckIndex)//撤单返回
        {
            isClosedCircle = true;
            closeCircleProgress();
            // A negative nErrNo means failure, and the toast shows field "2" of the reply.
            // Otherwise a fixed success text is shown.
            if (nErrNo < 0)
            {
                String replyText = jsonObject.getAsString("2");
                Toast.makeText(mActivity,replyText,Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(mActivity,"撤单请求已发送成功",Toast.LENGTH_SHORT).show();
            }
            // The day's orders are requested again after the 1000 passed to post, so the list
            // shows the order's new state.
            post(() -> {
                PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
            }, 1000);
        }
    }



    /**
     * 页面隐藏或重新显示时调用，显示时延迟刷新当日委托
     *
     * @param hidden 是否被隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(wtFragmentViewHolder!=null)
                wtFragmentViewHolder.updateViewColors();

            // When the page becomes visible, the data manager's replies are pointed back at this
            // fragment's handler.
            PbTradeDetailActivity activity = (PbTradeDetailActivity) getActivity();
            activity.setAllCD(false);
            PbJYDataManager.getInstance().setHandler(mBaseHandler);

            // Removing before posting keeps only one refresh pending when visibility changes
            // quickly.
            if(handler!=null){
                handler.removeCallbacks(hiddenChanged);
                handler.postDelayed(hiddenChanged,300);
            }
        }else {
            if(handler!=null)
                handler.removeCallbacks(hiddenChanged);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isHidden())
        {

            if(wtFragmentViewHolder!=null)
             wtFragmentViewHolder.updateViewColors();

            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            // Same scheduling as onHiddenChanged, so a resume and a show arriving close together
            // still produce a single request.
            if(handler!=null){
                handler.removeCallbacks(hiddenChanged);
                handler.postDelayed(hiddenChanged,300);
            }
        }else {
            if(handler!=null)
                handler.removeCallbacks(hiddenChanged);
        }
    }

    /**
     * Runs 300 ms after being posted. By then the activity may be finishing or gone, so it checks
     * first and skips the request in that case.
     */
    private Runnable hiddenChanged = new Runnable() {
        @Override
        public void run() {
            if(getActivity() != null
                    && !getActivity().isFinishing()
                    && !getActivity().isDestroyed()) {
                requestDrwt = requestDRWT();
            }
        }
    };

    @Override
    public void onOtherMsgReceived(Message message, JSONObject jsonObject, int owner, int receiver, int nMsgId, int nRequestID, int reserved3, int nErrorNo)
    {
        switch (message.what) {

            // The message object must be the JSONObject of one order row. A null object returns
            // without showing a dialog.
            case 21002:

                //撤单
                proc_MSG_ADAPTER_KC_CD_CLICK((JSONObject) message.obj);
                break;

            default:
                break;
        }
    }

    /**
     * 点击撤单，弹出撤单确认框
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(JSONObject drwt)
    {
        if (null == drwt)
        {
            return;
        }
        // The keyed fields of the row are read as strings. Those declared final are captured by
        // the confirm button's listener.
        final String mScbz = drwt.getAsString("54");
        final String mZqdm = drwt.getAsString("63");
        String mWTJG = drwt.getAsString("129");
        final String mWTBH = drwt.getAsString("65");
        final String mWTSHJ = drwt.getAsString("160");
        final String mGDZH = drwt.getAsString("52");
        final String mXWH = drwt.getAsString("161");
        final String mXDXW = drwt.getAsString("162");

        String wtStatusText = drwt.getAsString("157");

        // If the name table has no entry, an empty item is used and the price stays as raw text.
        // Otherwise the price is reformatted with the item's PriceDecimal.
        PbNameTableItem nameItem = PbTradeData.getNameTableItemFromTradeMarket(mScbz, mZqdm);
        if (null == nameItem) {
            nameItem = new PbNameTableItem();
        } else {
            mWTJG = PbViewTools.getStringByFloatPrice(PbSTD.StringToValue(mWTJG), 0, nameItem.PriceDecimal);
        }
        String mName = nameItem.ContractName;
        // With no contract name from the table, the row's field "64" is used as the name.
        if(TextUtils.isEmpty(mName)){
            mName = drwt.getAsString("64");
        }
        String mWTSL = drwt.getAsString("130");
        String mCJSL = drwt.getAsString("113");
        int REVERT = 0;
        int CJSL = 0;
        // An empty quantity counts as "0", while a null one leaves the value at 0. For example,
        // "500" ordered and "" filled gives 500 - 0 = 500.
        if (mWTSL != null) {
            if (mWTSL.length() == 0) {
                mWTSL = "0";
            }
            REVERT = (int) PbSTD.StringToValue(mWTSL);
        }

        if (mCJSL != null) {
            if (mCJSL.length() == 0) {
                mCJSL = "0";
            }
            CJSL = (int) PbSTD.StringToValue(mCJSL);
        }

        // The remaining quantity is ordered minus filled, for example 500 - 200 = 300. If
        // PbViewTools.isNumeric rejects the text, "--" is shown instead.
        int leaveNum = REVERT - CJSL;
        String mRevert = String.valueOf(leaveNum);
        if(!PbViewTools.isNumeric(mRevert)){
            mRevert = "--";
        }

        // The dialog cannot be dismissed by back or outside touches, so the user must choose
        // confirm or cancel.
        new PbRzDialog(getActivity()).builder().setTitle("撤单确认").setData(getCDInfo(mWTBH, mWTSHJ, wtStatusText, mName, mWTJG, mRevert)).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the cancel with the order number, time, account, market, code and the two
                // seat fields. The reply arrives as MsgAckIndex 6022.
                mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver, mWTBH, mWTSHJ, mGDZH, mScbz, mZqdm, mXWH, mXDXW,null);
            }
        }).setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    /**
     * Builds six rows in a fixed display order: order number, time, status, stock name, price and
     * cancel quantity. Each row leaves its last two fields empty.
     */
    private List<PbRzWtInfoBean> getCDInfo(String weituoBianhao,String weituoShijian,String weiTuoZhuangTai,String guPiaoMingCheng,String weituoJiaGe,String cheDanSuLiang){
        List<PbRzWtInfoBean> list = new ArrayList<>();
        PbRzWtInfoBean bean_0 = new PbRzWtInfoBean("委托编号",weituoBianhao,"","");
        PbRzWtInfoBean bean_1 = new PbRzWtInfoBean("委托时间",weituoShijian,"","");
        PbRzWtInfoBean bean_2 = new PbRzWtInfoBean("委托状态",weiTuoZhuangTai,"","");
        PbRzWtInfoBean bean_3 = new PbRzWtInfoBean("股票名称",guPiaoMingCheng,"","");
        PbRzWtInfoBean bean_4 = new PbRzWtInfoBean("委托价格",weituoJiaGe,"","");
        PbRzWtInfoBean bean_5 = new PbRzWtInfoBean("撤单数量",cheDanSuLiang,"","");
        list.add(bean_0);
        list.add(bean_1);
        list.add(bean_2);
        list.add(bean_3);
        list.add(bean_4);
        list.add(bean_5);


        return list;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * First closes any dialog already showing and clears isClosedCircle. A new timeout is then
     * armed for this request.
     */
    public void showCircleProgress(final int owner, final int receiver, final int nReservid) {
        closeCircleProgress();
        isClosedCircle = false;
        // closeCircleProgress nulls mProgress after dismissing it, so a dialog that was shown is
        // rebuilt here on the next call.
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }

        mProgress.show();

        // Cancelling the previous timer stops an older timeout from firing against this newer
        // dialog.
        if (mTimer != null) {
            mTimer.cancel();
        }
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer thread does no UI work itself; it hands the check to mBaseHandler.
                mBaseHandler.post(new Runnable() {
                    public void run() {
                        // If no reply closed the dialog within 10000 ms, it is closed and
                        // dispatchNetMsg is called with -1 and the saved owner, receiver and
                        // reserved id.
                        if (!isClosedCircle) {
                            closeCircleProgress();
                            ((PbHandler) mBaseHandler).dispatchNetMsg(-1, owner, receiver, nReservid);
                            timer.cancel();
                        } else {
                            closeCircleProgress();
                            timer.cancel();
                        }
                    }
                });
            }
        };
        timer.schedule(task, 10000);
    }

    /**
     * Does nothing when there is no dialog or it is not showing; in that case mProgress is kept
     * for reuse.
     */
    public void closeCircleProgress() {
        if ((mProgress != null) && (mProgress.isShowing())) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }



    public void selfUpdate() {

    }

    /**
     * Owner, receiver and pager id all return 902103.
     */
    @Override
    protected int getReceiver()
    {
        return 902103;
    }

    @Override
    protected int getOwner()
    {
        return 902103;
    }

    @Override
    protected int getPagerId(){return 902103;}

}

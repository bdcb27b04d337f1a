/*
 * Runs the holdings page for margin trading: it loads money, credit data, holdings and same-day
 * orders, polls money and credit data every 5 seconds, and places sell or financed-buy orders from
 * a holding row. Request ids returned by PbJYDataManager are kept in fields and matched in
 * onDataAllReturn to route each reply. Floating gain is totalled on workerThread and sent back
 * through mBaseHandler to onOtherMsgReceived. An order goes from the row button through an
 * optional confirm dialog to Request_WT, with a progress dialog and a timeout timer that the reply
 * cancels. The base handler must be registered with PbJYDataManager before loads are posted, which
 * onResume and onHiddenChanged do in that order.
 */
package com.galrero.pbmobile.trade.rzrq;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockPositionAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.stocks.adapters.StockPositionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.utils.OptionStockUtils;
import com.galrero.pbmobile.trade.rzrq.bean.PbRzWtInfoBean;
import com.galrero.pbmobile.trade.rzrq.view.PbRzDialog;
import com.galrero.pbmobile.trade.rzrq.viewholder.PbRzCcFragmentViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeBaseFragment;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeDetailActivity;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbSingleToast;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The fragment is its own Runnable: run() is the 5-second money and credit poll. Through
 * PbRzWtBtnInter it also receives the buttons on holding rows.
 */
public class PbRZRQTradeCCFragment extends PbTradeBaseFragment<PbRzCcFragmentViewHolder> implements PbAutoRefreshHqWithNetworkInter, Runnable, PbRzWtBtnInter {
    //----------------------------------------------组件----------------------------------------------
    private StockPositionHeaderAdapter headerAdapter;
    private StockPositionAdapter mAdapter;
    private Dialog mProgress;                                                                       //提示框
    /**
     * Allocated with 20 slots in initData; slot 5 holds the id of the last order request, so its
     * reply can be told apart.
     */
    private int[] mRequestCode;                                                                     //相关 请求序列号

    //----------------------------------------------更新消息----------------------------------------------
    private static final int FLOATING_GAIN_CAL_COMPLETE = 0x00DE;

    //----------------------------------------------数据成员----------------------------------------------
    private JSONArray holdStock;
    /**
     * Id of the latest Request_Money call; each new call overwrites it, so only the reply to the
     * newest query matches.
     */
    private int requestMoney;
    /**
     * Id of the latest Request_HoldStock call, matched in onDataAllReturn to start the holdings
     * refresh and the floating gain calculation.
     */
    private int requestPosition;
    private int subscribeMarket;
    private JSONObject mHoldList;                                                                   //当前 持仓表数据
    private JSONObject mListData_CC;                                                                //显示的 持仓表数据
    /**
     * Set to false when the progress dialog opens and back to true when an order reply (key 6021
     * or 6019) arrives; the timeout runnable reads it to decide whether to show the timeout toast.
     */
    private boolean mIsWTBack = true;                                                               //委托请求 是否返回

    /**
     * One-shot timeout timer; resetWTTimer replaces it and dissmissProgress cancels it, so a
     * timeout cannot fire after the dialog is closed.
     */
    private Timer mWTtimer = null;
    private PbAlertDialog mPbAlertDialog;
    private PbRzCcFragmentViewHolder ccFragmentViewHolder;

    /**
     * Builds the view holder with the base handler and registers this fragment as its button
     * listener. The holder is kept in ccFragmentViewHolder because the reply and push callbacks
     * write to it directly.
     */
    @Override
    protected PbRzCcFragmentViewHolder getViewHolder() {
        ((PbTradeDetailActivity) getActivity()).setAllCD(false);

        ccFragmentViewHolder = new PbRzCcFragmentViewHolder(getContext(), mBaseHandler);
        ccFragmentViewHolder.setListener(this);
        return ccFragmentViewHolder;
    }

    @Override
    public void initData() {
        super.initData();
        mRequestCode = new int[20];
    }

    /**
     * Dispatches replies by key and by requestId. The key 7105 check and the requestId checks are
     * separate, so one reply can pass more than one of them. The money branch returns early and
     * skips the order handling below, while the holdings branch falls through to it.
     */
    @Override
    public void onDataAllReturn(JSONObject error, int errorId, int lenErrorIdOffset,
                                int key, int progress,
                                int requestId, int cacheFlag) {
        // Passes only the first row of the reply's data to the holder, and only when the array is
        // non-empty and the holder exists, then schedules a floating gain recalculation.
        if (key == 7105) {
            JSONArray jsonArray = (JSONArray) error.get("data");
            if (jsonArray != null && ccFragmentViewHolder != null) {
                if (jsonArray.size() > 0) {
                    ccFragmentViewHolder.setRzMoeny((JSONObject) jsonArray.get(0));
                    sendHQPushMsg();
                }
            }
        }

        // The money reply is read from the current trade data cache, not from the error object,
        // and only the first row is shown.
        if (requestId == requestMoney) {
            //资产查询 单独处理
            JSONObject mCCData = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
            JSONArray jsonArray = (JSONArray) mCCData.get("data");
            if (jsonArray != null) {
                if (jsonArray.size() > 0) {
                    if (ccFragmentViewHolder != null) {
                        ccFragmentViewHolder.setMoeny((JSONObject) jsonArray.get(0));
                    }
                }
            }
            return;
        } else if (requestId == requestPosition) {
            //持仓查询 单独处理

            updateChiCang(true);
            // Reads holdings on workerThread and stores them in holdStock. When data is null the
            // stream completes without emitting, so no total is sent; otherwise the total is
            // posted and routed by the handler to onOtherMsgReceived.
            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                JSONObject mCCData = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
                this.holdStock = (JSONArray) mCCData.get("data");
                if (this.holdStock == null) {
                    emitter.onComplete();
                    return;
                }
                emitter.onNext(this.holdStock);
                emitter.onComplete();

            }).observeOn(AndroidSchedulers.mainThread(), false, 100)
                    .subscribeOn(Schedulers.from(workerThread))
                    .subscribe(o -> post(() -> {
                        sendMsg(FLOATING_GAIN_CAL_COMPLETE, OptionStockUtils.calStockFloatingGainTotal(holdStock));
                    }));
        }
        // errNum comes from field "1" of the reply; a negative value marks a failed order.
        if (error != null) {
            int errNum = PbSTD.StringToInt(error.getAsString("1"));

            // The key must match and the requestId must equal the id saved in slot 5, so replies
            // to other order requests are ignored. mIsWTBack is set before the dialog closes, so a
            // pending timeout runnable stays silent.
            if (key == 6021 && requestId == mRequestCode[5]) {
                mIsWTBack = true;
                dissmissProgress();

                // On failure the text in field "2" is shown in a dialog. On success same-day
                // orders are requested again and field "65" of the first data row is toasted; if
                // no row exists, entrustNo stays empty.
                if (errNum < 0) {
                    //*** 委托失败
                    showConfirmDlg(error.getAsString("2"));
                } else {
                    //*** 获取委托请求数据
                    requestDRWT();
                    JSONArray jsonArray = (JSONArray) error.get("data");
                    JSONObject info;
                    String entrustNo = "";
                    if (jsonArray != null && jsonArray.size() > 0) {
                        info = (JSONObject) jsonArray.get(0);
                        if (info != null) {
                            entrustNo = info.getAsString("65");
                        }
                    }
                    String msg = String.format("委托编号：%s", entrustNo);
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();

                }
            } else if (key == 6019) {
                mIsWTBack = true;
                dissmissProgress();
                if (PbJYDataManager.getInstance().getCurrentTradeData() != null) {
                    requestHoldStock();
                }
            }
        }
    }

    @Override
    public void onDataPush(JSONObject error, int errorId, int lenErrorIdOffset, int key, int progress, int requestId, int cacheFlag) {
        // A push with errorId 90000 only redraws the list; it does not re-read holdings from the
        // trade data.
        if (errorId == 90000) {
            updateChiCang(false);
        }
    }

    /**
     * Queues a recalculation under task id 1712 with addTaskAndReplaceLastOne and a value of 200.
     * The total is computed inside the Observable on workerThread, and the emitted value is
     * discarded.
     */
    private void sendHQPushMsg() {
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1712, () ->
                Observable.create(emitter -> {
                    emitter.onNext(1);
                    sendMsg(FLOATING_GAIN_CAL_COMPLETE, OptionStockUtils.calStockFloatingGainTotal(holdStock));
                    emitter.onComplete();
                })
                        .observeOn(AndroidSchedulers.mainThread(), false, 100)
                        .subscribeOn(Schedulers.from(workerThread))
                        .subscribe(o -> {
                        }), 200));
    }

    /**
     * 处理自定义消息
     *
     * @param message 消息对象
     */
    @Override
    public void onOtherMsgReceived(Message message, JSONObject jsonObject,
                                   int todayProfit, int floatingProfit, int todayLock, int freezeEnd,
                                   int freezeDrawStart, int freezeDrawEnd) {

        //浮动盈亏
        if (message.what == FLOATING_GAIN_CAL_COMPLETE) {
            // message.obj is the String that calStockFloatingGainTotal returned and sendMsg passed
            // through.
            ccFragmentViewHolder.setFdValue((String) message.obj, false);
        }
    }

    /**
     * When shown, the fragment registers again as the trading handler and quote listener, loads
     * data after 300 and starts the poll after 5000. When hidden, it removes the listener and both
     * callbacks. hiddenChanged is removed before it is reposted, so quick toggles give one load.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {

            if (null != ccFragmentViewHolder) {
                ccFragmentViewHolder.initViewColors();
                ccFragmentViewHolder.updateTabColors();
            }

            ((PbTradeDetailActivity) getActivity()).setAllCD(false);

            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            PbHQController.getInstance().addHQListener(this);

            if (mBaseHandler != null) {
                mBaseHandler.removeCallbacks(hiddenChanged);
                mBaseHandler.postDelayed(hiddenChanged, 300);
            }
            if (mBaseHandler != null) {
                mBaseHandler.postDelayed(this, 5000);
            }
        } else {
            PbHQController.getInstance().removeHQListener(this);
            if (mBaseHandler != null) {
                mBaseHandler.removeCallbacks(hiddenChanged);
                mBaseHandler.removeCallbacks(this);
            }
        }
    }

    /**
     * Quote pushes can arrive off the main thread, so the redraw is posted to mBaseHandler.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> arrQuotation, int pushKeyMask, int userData, int userTradeID, JSONObject mOptionData) {
        if (mBaseHandler != null) {
            mBaseHandler.post(() -> updateChiCang(false));
        }
    }

    /**
     * Runs 300 after the fragment is shown or resumed. The activity may have finished in that gap,
     * so it returns before sending any request.
     */
    private Runnable hiddenChanged = new Runnable() {
        @Override
        public void run() {

            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }

            PbRZRQTradeCCFragment.this.requestMoneyAndHoldStock();
            PbRZRQTradeCCFragment.this.requestDRWT();
        }
    };

    /**
     * Posts three requests: credit data, money and holdings. The money and holdings ids are saved
     * for matching in onDataAllReturn.
     */
    private void requestMoneyAndHoldStock() {
        post(() -> {
            PbJYDataManager.getInstance().Request_RZRQXY(mOwner, mReceiver, -1);
            requestMoney = PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
            requestPosition = PbJYDataManager.getInstance().Request_HoldStock(-1,
                    mOwner, mReceiver, "", "");
        });
    }

    public void requestHoldStock() {
        requestPosition = PbJYDataManager.getInstance().Request_HoldStock(-1,
                mOwner, mReceiver, "", "");
    }

    public void requestDRWT() {
        //查询 当日委托申报
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    /**
     * Converts the row's trade market (field "54") and code (field "63") to a quote market and
     * contract, then reads the quote. It returns with no message if the row is null or no quote is
     * cached. Example: btnType 2 with no saved settings gives mmlb 'a', kpbz '0', quantity 100 and
     * price type 73.
     */
    protected void requesPositiontWTClick(JSONObject optionData, int btnType) {
        if (null == optionData)
            return;

        String marketCode = optionData.getAsString("54");
        String queryCode = optionData.getAsString("63");

        StringBuffer contractCode = new StringBuffer();
        StringBuffer certCode = new StringBuffer();

        // contractCode and certCode are filled in by this call as output buffers. The quote lookup
        // below uses the converted contract code together with the converted market id.
        short marketId = (short) PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(
                marketCode, queryCode, contractCode, certCode);


        PbCodeInfo mCodeInfo = new PbCodeInfo();
        mCodeInfo.MarketID = marketId;
        mCodeInfo.ContractID = contractCode.toString();
        PbStockRecord mOptionData = new PbStockRecord();
        //获取行情信息
        if (!PbHQDataManager.getInstance().getHQData(mOptionData, mCodeInfo.MarketID, mCodeInfo.ContractID, 0))
            return;

        char mmlb = 'a';
        char kpbz = '0';
        String price = "";
        String numStr = "";
        String btnTag = "";
        String wtfs = "";

        int wtNum = 0;
        int defaultPriceType = 0;


        // Default quantities come from MySettingConfig, with fallbacks of 100 for sell, 100 for
        // button 2 and 1000 for button 3.
        int defaultSellKMSL = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Sell_Number_RZ", 100);
        int defaultrRz1KMR = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz1_Buy_Number_RZ", 100);
        int defaultrRz2KMR = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount__Position_Rz2_Buy_Number_RZ", 1000);
        // Button 1 is an ordinary sell, with price type defaulting to 72. Buttons 2 and 3 are both
        // financed buys and differ only in their quantity setting.
        if (btnType == 1) {
            //--- 普通卖出
            mmlb = 'h';
            kpbz = '1';
            wtNum = defaultSellKMSL;

            defaultPriceType = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Sell", 72);
            price = getBtnPrice(mOptionData, defaultPriceType);
            numStr = PbSTD.IntToString(wtNum);
            btnTag = "卖出";
            wtfs = "普通卖出";
        } else if (btnType == 2) {
            //--- 融资买入
            mmlb = 'a';
            kpbz = '0';
            wtNum = defaultrRz1KMR;

            defaultPriceType = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73);
            price = getBtnPrice(mOptionData, defaultPriceType);
            numStr = PbSTD.IntToString(wtNum);
            btnTag = "买入";
            wtfs = "融资买入";
        } else if (btnType == 3) {
            //--- 融资买入
            mmlb = 'a';
            kpbz = '0';
            wtNum = defaultrRz2KMR;

            defaultPriceType = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_Position_RZ_Buy", 73);
            price = getBtnPrice(mOptionData, defaultPriceType);
            numStr = PbSTD.IntToString(wtNum);
            btnTag = "买入";
            wtfs = "融资买入";
        }

        // The dialog opens only when the chosen price is numeric; getBtnPrice returns "--" for an
        // unlisted price type or a null record.
        if (!PbViewTools.isNumeric(price)) {
            return;
        }

        showPositionConfirmDialog(mOptionData, mmlb, kpbz, price, numStr, btnTag, wtfs);
    }

    /**
     * 持仓 委托 弹出确认框
     */
    private void showPositionConfirmDialog(PbStockRecord mOptionData, char mMMLB, char mKPBZ,
                                           String wtjg, String sl, String btnTag, String wtfs) {
        // With Is_Position_Xd_RZ false, which is not the default, the order is sent at once with
        // no confirm dialog.
        boolean xdTip = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_Position_Xd_RZ", true);
        if (!xdTip) {
            requestPositionWT(mOptionData, mMMLB, mKPBZ, wtjg, sl);
        } else {
            PbRzDialog pbRzDialog = new PbRzDialog(getActivity());
            // The dialog lists six rows and always labels the order as a limit order. Confirm
            // sends the order; cancel only closes the dialog.
            pbRzDialog
                    .builder()
                    .setTitle("委托确认")
                    .setTopTip("请确认以下委托信息:")
                    .setBottomTip(getsetBottomTip(mOptionData, btnTag))
                    .setData(getXjWtOrderInfo(mOptionData.ContractName, mOptionData.ContractID, "限价委托", wtjg, sl, wtfs))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPositionWT(mOptionData, mMMLB, mKPBZ, wtjg, sl);
                        }
                    })
                    .setCancelButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Converts the quote market back to a trade market, then looks up the account and seat for it.
     * The request id goes to slot 5 so the reply can be matched, and the progress dialog with its
     * timeout starts only after sending.
     */
    private void requestPositionWT(PbStockRecord mOptionData, char mMMLB, char mKPBZ, String wtjg, String sl) {
        if (null == mOptionData)
            return;
        //--- 交易市场
        String marketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupFlag);
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketCode, "");
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketCode);
        mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver,
                marketCode, mOptionData.ContractID, mMMLB, mKPBZ, sl, wtjg, gdzh, xwh, 0, '0', "1");
        showProgress();
    }

    /**
     * Price types 72 and 73 are read as field strings. Type 5 goes through getPriceByFieldNo and
     * is turned into text with String.valueOf.
     */
    private String getBtnPrice(PbStockRecord optionData, int priceType) {
        if (null == optionData)
            return "--";


        String price = "--";
        switch (priceType) {
            case 72:
                price = PbViewTools.getStringByFieldID(optionData, 72);
                break;
            case 73:
                price = PbViewTools.getStringByFieldID(optionData, 73);
                break;
            case 5:
                price = String.valueOf(PbViewTools.getPriceByFieldNo(5, optionData));
                break;
        }
        return price;
    }

    /**
     * Returns one of four warning texts. Records that pass isKcs get the 102%/98% wording and all
     * others get the 105%/95% wording. Any btnTag other than "买入" gets the sell text.
     */
    private String getsetBottomTip(PbStockRecord optionData, String btnTag) {
        PbStockBaseInfoExRecord record = new PbStockBaseInfoExRecord();
        boolean isHasRecord = PbHQDataManager.getInstance().getStockExBaseInfo(record, optionData.MarketID, optionData.ContractID);
        if (isHasRecord && PbViewTools.isKcs(record)) {
            if (TextUtils.equals(btnTag, "买入")) {
                return "连续竞价期间，若您买入的股票委托价格高于买入基准价格的102%，可能成为无效申报，请注意查看委托记录。";
            } else {
                return "连续竞价期间，若您卖出的股票委托价格低于卖出基准价格的98%，可能成为无效申报，请注意查看委托记录。";
            }
        }
        if (TextUtils.equals(btnTag, "买入")) {
            return "若您买入的股票委托价格高于买入基准价格的105%或买入基准价格以上10个最小价格变动单位（以较高为准），可能成为无效申报，请注意查看委托记录。";
        } else {
            return "若您卖出的股票委托价格低于卖出基准价格的95%或卖出基准价格以下10个最小价格变动单位（以较低为准），可能成为无效申报，请注意查看委托记录。\n";
        }
    }

    /**
     * Row order is fixed: name, code, order mode, price, quantity, trade type. The caller passes
     * the limit-order label as wtfs and its own wtfs text (such as 融资买入) as jylx.
     */
    private List<PbRzWtInfoBean> getXjWtOrderInfo(String name, String code, String wtfs, String wtjg, String wtsl, String jylx) {
        List<PbRzWtInfoBean> mWtList = new ArrayList<>();
        PbRzWtInfoBean mOderName = new PbRzWtInfoBean("合约名称", name, "", "");
        PbRzWtInfoBean mOrderCode = new PbRzWtInfoBean("合约代码", code, "", "");
        PbRzWtInfoBean mOrderWtfs = new PbRzWtInfoBean("委托方式", wtfs, "", "");
        PbRzWtInfoBean mOrderWtjg = new PbRzWtInfoBean("委托价格", wtjg, "", "");
        PbRzWtInfoBean mOrderWtsl = new PbRzWtInfoBean("委托数量", wtsl, "", "");
        PbRzWtInfoBean mOrderJylx = new PbRzWtInfoBean("交易类型", jylx, "", "");
        mWtList.add(mOderName);
        mWtList.add(mOrderCode);
        mWtList.add(mOrderWtfs);
        mWtList.add(mOrderWtjg);
        mWtList.add(mOrderWtsl);
        mWtList.add(mOrderJylx);
        return mWtList;
    }

    /**
     * Closes any earlier dialog and timer first, so only one order wait is active; a new dialog is
     * then built when the old one was cleared.
     */
    private void showProgress() {
        dissmissProgress();
        mIsWTBack = false;
        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();

        resetWTTimer();
    }

    /**
     * A single alert dialog is reused: if it is already showing, only its message is replaced and
     * no second dialog stacks up.
     */
    private void showConfirmDlg(String msg) {
        if (mPbAlertDialog == null) {
            mPbAlertDialog = new PbAlertDialog(mActivity).builder();
        }
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(msg);
        } else {
            mPbAlertDialog.setTitle("委托")
                    .setMsg(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        }
    }

    /**
     * The timer is cancelled before the dialog closes so a late timeout cannot show a toast after
     * the reply. mProgress is cleared so the next showProgress builds a new dialog.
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
     * Timer.schedule takes milliseconds, so the configured timeout in seconds is multiplied by
     * 1000. Example: a timeout of 10 fires at 10000 ms, then the handler waits 500 more, so the
     * check runs about 10.5 seconds after sending. The work is handed from the timer thread to
     * mBaseHandler before it touches the dialog.
     */
    private void resetWTTimer() {
        if (mWTtimer != null)
            mWTtimer.cancel();
        mWTtimer = null;
        mWTtimer = new Timer();
        mWTtimer.schedule(new TimerTask() {
            public void run() {
                if (null != mBaseHandler) {
                    mBaseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                                return;
                            }

                            dissmissProgress();
                            // The dialog is closed either way; the toast appears only if no order
                            // reply has set mIsWTBack.
                            if (!mIsWTBack) {
                                PbSingleToast.makeText(PbActivityStack.getInstance().currentActivity(), "交易请求超时", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * When visible, it does the same as the shown path of onHiddenChanged, but it does not add the
     * quote listener or call setAllCD.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {

            if (null != ccFragmentViewHolder) {
                ccFragmentViewHolder.initViewColors();
                ccFragmentViewHolder.updateTabColors();
            }

            PbJYDataManager.getInstance().setHandler(mBaseHandler);
            if (mBaseHandler != null) {
                mBaseHandler.postDelayed(this, 5000);
            }

            if (mBaseHandler != null) {
                mBaseHandler.removeCallbacks(hiddenChanged);
                mBaseHandler.postDelayed(hiddenChanged, 300);
            }
        }
    }

    /**
     * Only the 5-second poll is stopped here; a pending hiddenChanged run still checks the
     * activity state itself.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacks(this);
        }
    }

    public void selfUpdate() {
        requestMoneyAndHoldStock();
        requestDRWT();
    }

    /**
     * With true, it copies the current holdings, hands them to the holder and resubscribes quote
     * push; it does nothing if no trade data exists. With false, it only queues a redraw under
     * task id 1001 with 300.
     */
    public void updateChiCang(boolean isNeedUpdateData) {
        if (isNeedUpdateData) {
            if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                return;
            }
            this.mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().getStepStock();
            // The displayed table is a deep copy, so later changes to the cached holdings do not
            // alter the list while it is shown.
            this.mListData_CC = PbTradeData.deepCopy(this.mHoldList);
        }

        if (null != ccFragmentViewHolder) {
            if (isNeedUpdateData) {
                ccFragmentViewHolder.updateCCData(mListData_CC);
                requestHqPush();
            } else {
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1001, () ->
                        ccFragmentViewHolder.updateCCNotifyDataSet(), 300));
            }
        }
    }


    @Override
    public void requestHqPush() {
        post(() -> subscribeMarket = OptionStockUtils.requestPositionHQPushData(mOwner, mReceiver));
    }


    /**
     * Poll body: asks for money and credit data, then reschedules itself after 5000 while the
     * handler exists. The cycle ends when onStop or hiding removes the callback.
     */
    @Override
    public void run() {
        if (mBaseHandler != null) {
            requestMoney = PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
            PbJYDataManager.getInstance().Request_RZRQXY(mOwner, mReceiver, -1);
            mBaseHandler.postDelayed(this, 5000);
        }
    }


    @Override
    public void OnClickListener(JSONObject data, int type) {
        requesPositiontWTClick(data, type);
    }

    /**
     * getOwner, getPagerId and getReceiver all return the same id, 902104.
     */
    @Override
    protected int getOwner() {
        return 902104;
    }

    @Override
    protected int getPagerId() {
        return 902104;
    }

    @Override
    protected int getReceiver() {
        return 902104;
    }
}

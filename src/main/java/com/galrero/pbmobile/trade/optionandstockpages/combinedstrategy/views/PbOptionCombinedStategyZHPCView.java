/*
 * Drives a two-leg option-combination close form: it shows one combination record and, on confirm,
 * first sends a request to dissolve the combination and then places a closing order for each leg.
 * setViewsWithJData fills the labels and the leg records, direction chars and price mode, and
 * onClick turns them into leg prices and starts the dissolve request. Replies come back through
 * onDataAllReturn, which matches request codes to decide what happens next. After a dissolve
 * succeeds, the legs are ordered either as slices on background executors or as one order per leg.
 * A single loading dialog and its timeout timer cover every stage, and the mIsWTBack, pcBack1,
 * pcBack2 and cdBack flags say whether a reply is still pending.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbOptionRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedListener;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionTradeUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONObject;

public class PbOptionCombinedStategyZHPCView implements View.OnClickListener, ReferenceHandlerInterface {

    /**
     * Set from combination data in setViewsWithJData; until then getStep and the dissolve request
     * have nothing to read.
     */
    public static final String DEFAULT_PRICE_STR = "0";
    public static final int PRICE_MODE_DSJ = 0;//对手价
    public static final int PRICE_MODE_ZXJ = 1;//最新价
    public static final int PRICE_MODE_GDJ = 2;//挂单价

    private JSONObject mJData;
    private View mInflate;
    private TextView mTv_zhbh;
    private TextView mTv_clName;
    private TextView mTv_name1;
    private TextView mTv_cclb1;
    private TextView mTv_name2;
    private TextView mTv_cclb2;
    private TextView mTv_kysl;
    private TextView mTv_bddm;
    private TextView mEt_price;
    private TextView mEt_num;
    private Button mBtn;
    private Context mContext;
    private Activity mActivity;
    private PbOptionRequestUtils mRequestUtils;
    private PbAlertDialog mPbAlertDialog;
    private PbAlertDialog mWTConfirmDialog;
    private PbOptionCombinedListener closeListener;
    private int mOwner;
    private int mReceiver;

    String name1;
    String name2;

    /**
     * Scratch list handed to PbOptionCombinedStrategyUtils.getHYName for both legs.
     */
    private ArrayList tempArr = new ArrayList();
    /**
     * Leg 1 and leg 2 records come from getHYStockRecord and are reused for quote subscription,
     * price lookup and the leg orders.
     */
    private PbStockRecord mCurrentRecord1 = null;//当前合约数据
    private PbStockRecord mCurrentRecord2 = null;//当前合约数据
    /**
     * Direction char per leg, set in setViewsWithJData: '1' when the leg's position flag is "0",
     * otherwise '0'.
     */
    private char mMMLB1;//买卖类别
    private char mMMLB2;//买卖类别
    /**
     * Leg prices are computed on click, before the dissolve request is sent, so the delayed leg
     * orders use the prices quoted at confirm time.
     */
    private String mWTPrice1;//委托价格
    private String mWTPrice2;//委托价格
    /**
     * One price tick. The "QQ_ADJUST_PRICE" setting is multiplied by it to get the offset, so a
     * setting of 3 gives 0.0003.
     */
    private float mMinPriceStep = 0.0001f;// 最小变动价
    private Handler handler = null;

    /**
     * Stays -1 until initPriceAndVolume runs. While it is -1, getPriceEditContent returns the text
     * of the price view and getSJType gives '0'.
     */
    private int mSellWTPriceMode = -1; //报价方式
    private boolean mbIsChaoYiUse = false;// 超一笔报价
    /**
     * 委托是否已返回
     */
    private boolean mIsWTBack = true;

    /**
     * Timeout timer for the loading dialog. showProgress and dissmissProgress cancel it.
     */
    private Timer mWTtimer = null;
    /**
     * batchCD and batchCD1 share this single-thread executor, so their slices are queued one after
     * another. batchCD2 uses workerThread2, so leg 2 slices can run alongside leg 1 slices.
     */
    protected ExecutorService workerThread = Executors.newSingleThreadExecutor();
    protected ExecutorService workerThread2 = Executors.newSingleThreadExecutor();

    /**
     * Pause in milliseconds between two slice orders sent from a batch loop.
     */
    public static final int CHAIDAN_INTERVAL = 200;
    /**
     * Request code of the pending dissolve request. It is reset to -1 on reuse so that a late
     * reply from an earlier use does not match.
     */
    public int mRequestCode;
    /**
     * 拆单集合
     */
    public ArrayList<Integer> mCdCodeArray = new ArrayList<>();
    /**
     * Loop guard for batchCD, read on the worker thread. It is cleared when a slice reply fails so
     * that the slices not yet sent are skipped.
     */
    private volatile boolean mCdLoopControll = true;
    public ArrayList<Integer> mCdCodeArray1 = new ArrayList<>();
    private boolean mCdLoopControll1 = true;
    public ArrayList<Integer> mCdCodeArray2 = new ArrayList<>();
    private boolean mCdLoopControll2 = true;

    /**
     * Codes of the single unsplit order per leg. They let a 6021 reply be told apart from a slice
     * reply.
     */
    public int pcCode1;
    public int pcCode2;

    /**
     * True means no reply is pending for that leg. Both start true, so the timeout check only
     * reacts after requestWT1 and requestWT2 have cleared them.
     */
    public boolean pcBack1 = true;
    public boolean pcBack2 = true;

    /**
     * False while sliced leg orders are waiting for replies. It is set back to true when the last
     * tracked reply is handled.
     */
    public boolean cdBack = true;

    private Dialog mProgress;
    /**
     * Per-leg failure flags for unsplit orders. The view is closed only when both replies are in
     * and neither flag is set.
     */
    private boolean erroe1 = false;
    private boolean erroe2 = false;
    /**
     * Sticky failure flag for one sliced batch. Any failing slice sets it, and requestWT clears it
     * before a new batch.
     */
    private boolean cdErroe = false;
    private String mCdErrorMsg;

    /**
     * Stores the context, which must be an Activity because of the cast. A view that was already
     * inflated is reset and returned instead of being inflated again, which keeps the listeners
     * and mRequestUtils from the first call.
     */
    public View getView(Context context) {
        mContext = context;
        mActivity = (Activity) context;
        if (mInflate != null) {
            resetAllViews();
            return mInflate;
        }

        // First call only: looks up the child views, applies theme colours, creates the request
        // helper and registers the click listener.
        mInflate = View.inflate(context, R.layout.pb_option_strategy_zhpc_view, null);
        mTv_bddm = mInflate.findViewById(R.id.pb_option_combine_zhpc_bddm);
        mTv_zhbh = mInflate.findViewById(R.id.pb_option_combine_zhpc_zhbh);
        mTv_clName = mInflate.findViewById(R.id.pb_option_combine_zhpc_clmc);
        mTv_name1 = mInflate.findViewById(R.id.pb_option_combine_zhpc_hy1_name);
        mTv_name2 = mInflate.findViewById(R.id.pb_option_combine_zhpc_hy2_name);
        mTv_cclb1 = mInflate.findViewById(R.id.pb_option_combine_zhpc_hy1_cclb);
        mTv_cclb2 = mInflate.findViewById(R.id.pb_option_combine_zhpc_hy2_cclb);
        mTv_kysl = mInflate.findViewById(R.id.pb_option_combine_zhpc_kysl);
        mEt_price = mInflate.findViewById(R.id.pb_option_combine_zhpc_price);
        mEt_num = mInflate.findViewById(R.id.pb_option_combine_zhpc_num);
        mBtn = mInflate.findViewById(R.id.pb_option_combine_zhpc_btn);
        mBtn.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        mBtn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));

        mRequestUtils = PbOptionRequestUtils.createWith(mActivity);
        initViewColors();
        initListener();
        return mInflate;
    }

    private void initListener() {
        mBtn.setOnClickListener(this);
    }

    private void initViewColors() {
        mInflate.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        setTextColors(mTv_bddm, mTv_zhbh, mTv_clName, mTv_kysl, mTv_name1, mTv_name2);
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mInflate, R.id.pb_option_combine_zhpc_num, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mInflate, R.id.pb_option_combine_zhpc_price, "c_1_6");
    }


    /**
     * Dispatches replies by message type and request code. A 9006 reply to mRequestCode is the
     * dissolve result. A 6021 reply carrying pcCode1 or pcCode2 is a single-leg order. Any other
     * 6021 reply is checked against the slice codes, and replies that match none of these are
     * ignored.
     */
    @Override
    public void onDataAllReturn(int i, int requestCode, int msgType, long errorCode, int status, JSONObject object) {
        if (object == null) {
            return;
        }
        if (msgType == 9006&&requestCode==mRequestCode){
            // A failed dissolve ends the flow here. The dialog shows the text under key "2", and
            // no leg order is sent.
            if(errorCode<0){//委托失败
                mIsWTBack = true;
                dissmissProgress();
                String detail = object.getAsString("2");
                showConfirmDlg(detail);
            }else{
                // Leg orders go out 1000 ms after the dissolve succeeds and only when a handler
                // was given through setHandler. Without a handler nothing is sent.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isCD reads the quantity view again at this point. With a split unit
                            // of 10 and a quantity of 25, both legs are sliced through
                            // requestWT(list, ...); with a quantity of 10, each leg gets one order
                            // from requestWT1 and requestWT2.
                            if (isCD()) {
                                if (mCurrentRecord1 != null && mCurrentRecord2 != null) {
                                    ArrayList<PbStockRecord> list = new ArrayList<>();
                                    list.add(mCurrentRecord1);
                                    list.add(mCurrentRecord2);
                                    requestWT(list, mMMLB1, mMMLB2, mWTPrice1, mWTPrice2);
                                }
                            } else {
                                requestWT1(mCurrentRecord1, mMMLB1, mWTPrice1);
                                requestWT2(mCurrentRecord2, mMMLB2, mWTPrice2);
                            }
                        }
                    }, 1000);
                }
            }
        }else if (msgType == 6021&&(requestCode==pcCode1||requestCode==pcCode2)) {
            if(requestCode==pcCode1){
                pcBack1 = true;
            }else if(requestCode==pcCode2){
                pcBack2 = true;
            }
            // The dialog is closed only after both single-leg replies are in, because one reply
            // alone does not end the wait.
            if(pcBack1&&pcBack2){
                dissmissProgress();
            }
            // Each failing leg shows its own error dialog, so two failures produce two dialogs.
            if (errorCode<0) {
                String error = object.getAsString("2");
                showErrorDlg(error);
                if(requestCode==pcCode1){
                    erroe1 = true;
                }else if(requestCode==pcCode2){
                    erroe2 = true;
                }
            } else {
                // The view is closed only when this reply succeeded, both legs have answered and
                // neither leg failed. A failure on the first reply therefore keeps the view open
                // even if the second reply succeeds.
                if(pcBack1&&pcBack2&&!erroe1&&!erroe2){
                    if (closeListener != null) {
                        closeListener.closeView();
                    }
                }
            }
        }else if(msgType==6021){

            boolean isCDWT;
            synchronized (mCdCodeArray) {
                isCDWT = mCdCodeArray.remove(Integer.valueOf(requestCode));
            }
            // Only the first failure message is kept unless a later failure replaces it. A
            // successful slice never clears cdErroe.
            if (isCDWT && errorCode < 0) {
                cdErroe = true;
                mCdErrorMsg = object.getAsString("2");
            }
            // Each reply queues a delayed task under id 2222. A failure from any reply of the
            // batch is kept in cdErroe, and the task acts only once every tracked code has been
            // answered.
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.
                    MyTask(2222, () -> {
                // Only a tracked reply that leaves the list empty finishes the batch. The list can
                // only be empty for codes the worker has already added, so the check is against
                // the slices sent so far.
                if (isCdCodeArrayEmpty() && isCDWT){
                    if (isCdCodeArrayEmpty()) {
                        cdBack = true;
                        dissmissProgress();
                        // errorCode here is the code of the last reply whose task survived, and
                        // cdErroe covers every earlier reply. Both must show success before the
                        // follow-up query and the close.
                        if (errorCode >= 0 && !cdErroe) {
                            PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
                            if (currentUser != null) {
                                String increQueryFlag = currentUser.getIncreQueryFlag();
                                // The current user's increment-query flag selects the refresh: "1"
                                // sends a 6020 increment query at once, "2" asks for a full sync
                                // 600 ms later on the handler, and any other value refreshes
                                // nothing. When there is no current user, the view also stays
                                // open.
                                if ("1".equals(increQueryFlag)) {
                                    wtIncreQuery();
                                } else if ("2".equals(increQueryFlag)) {
                                    if (handler != null) {
                                        handler.postDelayed(() -> PbJYDataManager.getInstance().wtSynFlash(), 600);
                                    }
                                }
                                if (cdBack){
                                    if (closeListener != null) {
                                        closeListener.closeView();
                                    }
                                }
                            }
                        } else {
                            // Falls back to a generic failure text when no reply carried a
                            // message. Clearing mCdLoopControll stops batchCD from sending the
                            // slices that are still queued.
                            String error = mCdErrorMsg;
                            if (error == null || error.isEmpty()) {
                                error = "委托失败";
                            }
                            cdErroe = true;
                            cdBack = true;
                            mCdLoopControll = false;
                            showConfirmDlg(error);
                        }
                    }
                }
            },600));
        }
    }

    /**
     * Sends an increment query for function 6020 so that the order list picks up the new orders.
     */
    public void wtIncreQuery() {
        JSONObject object = new JSONObject();
        object.put("3", 6020);
        PbJYDataManager.getInstance().tradeIncreaseQuery(object.toJSONString());
        PbLog.d("调用增量查询==");
    }

    /**
     * Locks on the same list that the worker and the reply handler use, so the emptiness check
     * sees their latest changes.
     */
    private boolean isCdCodeArrayEmpty() {
        synchronized (mCdCodeArray) {
            return mCdCodeArray.isEmpty();
        }
    }

    /**
     * 行情请求
     */
    public void requestHqPush() {
        // Returns only when both legs are missing. If only one is missing, the list still carries
        // a null entry to hqSubscribe.
        if (mCurrentRecord1 == null && mCurrentRecord2 == null) {
            return;
        }
        ArrayList<PbStockRecord> arrayList = new ArrayList<>();
        arrayList.add(mCurrentRecord1);
        arrayList.add(mCurrentRecord2);
        mRequestUtils.hqSubscribe(arrayList, 0);
    }

    /**
     * 是否拆单
     *
     * @return true:拆单；false:不拆单
     */
    private boolean isCD() {
        // True only when the configured slice size for the current price type is positive and
        // smaller than the entered quantity. For example, a size of 10 with a quantity of 25 gives
        // true, the same size with a quantity of 10 gives false, and a size of 0 always gives
        // false.
        int tradeCdNum = PbOptionTradeUtils.getCdNum(getSJType());
        int num = PbSTD.StringToInt(mEt_num.getText().toString());

        return tradeCdNum > 0 && tradeCdNum < num;
    }

    /**
     * 发送委托
     */
    private void requestWT(ArrayList<PbStockRecord> list, char mmlb1, char mmlb2, String price1, String price2) {

        // Only called after isCD returned true, so tradeConfigCdNum is positive and the division
        // below cannot be by zero.
        int tradeConfigCdNum = PbOptionTradeUtils.getCdNum(getSJType());
        int txtNum = PbSTD.StringToInt(mEt_num.getText().toString());


        ArrayList<PbTradeLocalRecord> mlocalList = new ArrayList<>();
        if (mCdCodeArray == null) {
            mCdCodeArray = new ArrayList<>();
        }
        // Old codes are dropped before the new batch so that an empty list later means this batch
        // is finished.
        synchronized (mCdCodeArray) {
            mCdCodeArray.clear();
        }
        // Builds one local order record per leg: index 0 gets leg 1's direction and price, and
        // index 1 gets leg 2's. Every other field comes from the leg's market.
        for (int i = 0; i < list.size(); i++) {
            PbStockRecord mCurrentstockRecord = list.get(i);
            String mMarketCode = PbTradeData.GetTradeMarketFromHQMarket(mCurrentstockRecord.MarketID, mCurrentstockRecord.GroupFlag);
            String mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(mMarketCode, "");
            String mQuoteXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(mMarketCode);

            PbTradeLocalRecord mTradeLocalRecord = new PbTradeLocalRecord();
            mTradeLocalRecord.mMarketCode = mMarketCode;
            mTradeLocalRecord.mStockCode = mCurrentstockRecord.ContractID;
            mTradeLocalRecord.mKPBZ = '1';
            if (i == 0) {
                mTradeLocalRecord.mMMLB = mmlb1;
                mTradeLocalRecord.mWTPrice = price1;
            } else {
                mTradeLocalRecord.mMMLB = mmlb2;
                mTradeLocalRecord.mWTPrice = price2;
            }

            mTradeLocalRecord.mGDZH = mGDZH;
            mTradeLocalRecord.mXWH = mQuoteXWH;
            mTradeLocalRecord.mBDFlag = 0;
            mTradeLocalRecord.mSJType = getSJType();
            mlocalList.add(mTradeLocalRecord);
        }

        // Both flags are reset before the worker starts, so the first reply is judged against this
        // batch only.
        cdBack = false;
        cdErroe = false;
        // The slice count lengthens the timeout. With a quantity of 25 and a size of 10, 25 / 10 =
        // 2, which adds 800 ms to the configured timeout.
        showProgress(txtNum / tradeConfigCdNum, false);
        batchCD(mCdCodeArray, txtNum, tradeConfigCdNum, mlocalList);
    }

    /**
     * Sends every leg's quantity in slices of at most wtUnitNum, one leg after the other on
     * workerThread. For a quantity of 25 and a unit of 10, each leg gets 10, 10 and 5, so the
     * batch sends six requests with a 200 ms pause after each one.
     */
    private void batchCD(ArrayList<Integer> wtCodeArray, int wtTotalNum, int wtUnitNum, ArrayList<PbTradeLocalRecord> mlocalList) {
        // 批量处理
        mCdLoopControll = true;
        workerThread.execute(() -> {
            for (int j = 0; j < mlocalList.size(); j++) {
                PbTradeLocalRecord tradeLocalRecord = mlocalList.get(j);
                int nTotal = wtTotalNum;
                // mCdLoopControll is re-read before every slice, so a failure handled on another
                // thread stops the loop at the next slice. Once it is cleared, later legs are
                // skipped as well.
                while (nTotal > 0 && mCdLoopControll) {
                    int nNum = 0;
                    if (nTotal > wtUnitNum) {
                        nNum = wtUnitNum;
                    } else {
                        nNum = nTotal;
                    }
                    nTotal -= nNum;
                    //委托接口
                    String num = PbSTD.IntToString(nNum);
                    int requesConde = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, tradeLocalRecord.mMarketCode, tradeLocalRecord.mStockCode, tradeLocalRecord.mMMLB,
                            tradeLocalRecord.mKPBZ, num, tradeLocalRecord.mWTPrice, tradeLocalRecord.mGDZH, tradeLocalRecord.mXWH, tradeLocalRecord.mBDFlag, tradeLocalRecord.mSJType, "1");
                    // The code is added only after Request_WT returns. A reply that arrives before
                    // the add finds no matching code and is ignored.
                    synchronized (wtCodeArray) {
                        wtCodeArray.add(requesConde);
                    }
                    try {
                        Thread.sleep(CHAIDAN_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 发送委托
     */
    private void requestWT1(PbStockRecord stockRecord, char mmlb, String price) {
        // Places leg 1's closing order with the account and seat from the leg's market. When the
        // quantity exceeds a positive slice size, it slices through batchCD1; otherwise it sends
        // one order and records pcCode1.
        String mMarketCode = PbTradeData.GetTradeMarketFromHQMarket(stockRecord.MarketID, stockRecord.GroupFlag);
        String mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(mMarketCode, "");
        String mQuoteXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(mMarketCode);

        int wtUnitNum = PbOptionTradeUtils.getCdNum(getSJType());
        int wtTotalNum = PbSTD.StringToInt(mEt_num.getText().toString());

        // Same split rule as isCD, applied to the quantity view as it reads now.
        if (wtUnitNum > 0 && wtUnitNum < wtTotalNum) {
            if (mCdCodeArray1 == null) {
                mCdCodeArray1 = new ArrayList<>();
            }
            mCdCodeArray1.clear();
            PbTradeLocalRecord mTradeLocalRecord = new PbTradeLocalRecord();
            mTradeLocalRecord.mMarketCode = mMarketCode;
            mTradeLocalRecord.mStockCode = stockRecord.ContractID;
            mTradeLocalRecord.mMMLB = mmlb;
            mTradeLocalRecord.mKPBZ = '1';
            mTradeLocalRecord.mWTPrice = price;
            mTradeLocalRecord.mGDZH = mGDZH;
            mTradeLocalRecord.mXWH = mQuoteXWH;
            mTradeLocalRecord.mBDFlag = 0;
            mTradeLocalRecord.mSJType = getSJType();
            pcBack1 = false;
            erroe1 = false;
            showProgress(wtTotalNum / wtUnitNum, false);
            batchCD1(mCdCodeArray1, wtTotalNum, wtUnitNum, mTradeLocalRecord);
        } else {
            //委托接口
            pcCode1 = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, mMarketCode, stockRecord.ContractID, mmlb,
                    '1', mEt_num.getText().toString(), price, mGDZH, mQuoteXWH, 0, getSJType(), "");
            // The pending flag and the error flag are reset after the order has been sent. Only
            // that unsplit order's reply, matched through pcCode1, sets them again.
            pcBack1 = false;
            erroe1 = false;
            showProgress(0, false);
        }

    }

    /**
     * Same slicing loop as batchCD for a single leg, controlled by mCdLoopControll1 and queued on
     * the shared workerThread. Its codes are stored in mCdCodeArray1.
     */
    private void batchCD1(ArrayList<Integer> wtCodeArray, int wtTotalNum, int wtUnitNum, PbTradeLocalRecord mTradeLocalRecord) {
        // 批量处理
        mCdLoopControll1 = true;
        workerThread.execute(() -> {
            int nTotal = wtTotalNum;
            while (nTotal > 0 && mCdLoopControll1) {
                int nNum = 0;
                if (nTotal > wtUnitNum) {
                    nNum = wtUnitNum;
                } else {
                    nNum = nTotal;
                }
                nTotal -= nNum;
                //委托接口
                String num = PbSTD.IntToString(nNum);
                int requesConde = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, mTradeLocalRecord.mMarketCode, mTradeLocalRecord.mStockCode, mTradeLocalRecord.mMMLB,
                        mTradeLocalRecord.mKPBZ, num, mTradeLocalRecord.mWTPrice, mTradeLocalRecord.mGDZH, mTradeLocalRecord.mXWH, mTradeLocalRecord.mBDFlag, mTradeLocalRecord.mSJType, "1");
                wtCodeArray.add(requesConde);
                try {
                    Thread.sleep(CHAIDAN_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送委托
     */
    private void requestWT2(PbStockRecord stockRecord2, char mmlb, String price) {
        // Leg 2 counterpart of requestWT1. It records pcCode2 or slices through batchCD2 into
        // mCdCodeArray2.
        String mMarketCode = PbTradeData.GetTradeMarketFromHQMarket(stockRecord2.MarketID, stockRecord2.GroupFlag);
        String mGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(mMarketCode, "");
        String mQuoteXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(mMarketCode);

        int wtUnitNum = PbOptionTradeUtils.getCdNum(getSJType());
        int wtTotalNum = PbSTD.StringToInt(mEt_num.getText().toString());

        if (wtUnitNum > 0 && wtUnitNum < wtTotalNum) {
            if (mCdCodeArray2 == null) {
                mCdCodeArray2 = new ArrayList<>();
            }
            mCdCodeArray2.clear();
            PbTradeLocalRecord mTradeLocalRecord = new PbTradeLocalRecord();
            mTradeLocalRecord.mMarketCode = mMarketCode;
            mTradeLocalRecord.mStockCode = stockRecord2.ContractID;
            mTradeLocalRecord.mMMLB = mmlb;
            mTradeLocalRecord.mKPBZ = '1';
            mTradeLocalRecord.mWTPrice = price;
            mTradeLocalRecord.mGDZH = mGDZH;
            mTradeLocalRecord.mXWH = mQuoteXWH;
            mTradeLocalRecord.mBDFlag = 0;
            mTradeLocalRecord.mSJType = getSJType();
            pcBack2 = false;
            erroe2 = false;
            showProgress(wtTotalNum / wtUnitNum, false);
            batchCD2(mCdCodeArray2, wtTotalNum, wtUnitNum, mTradeLocalRecord);
        } else {
            //委托接口
            pcCode2 = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, mMarketCode, stockRecord2.ContractID, mmlb,
                    '1', mEt_num.getText().toString(), price, mGDZH, mQuoteXWH, 0, getSJType(), "");
            pcBack2 = false;
            erroe2 = false;
            showProgress(0, false);
        }

    }

    /**
     * Same slicing loop for leg 2 on workerThread2, controlled by mCdLoopControll2.
     */
    private void batchCD2(ArrayList<Integer> wtCodeArray, int wtTotalNum, int wtUnitNum, PbTradeLocalRecord mTradeLocalRecord) {
        // 批量处理
        mCdLoopControll2 = true;
        workerThread2.execute(() -> {
            int nTotal = wtTotalNum;
            while (nTotal > 0 && mCdLoopControll2) {
                int nNum = 0;
                if (nTotal > wtUnitNum) {
                    nNum = wtUnitNum;
                } else {
                    nNum = nTotal;
                }
                nTotal -= nNum;
                //委托接口
                String num = PbSTD.IntToString(nNum);
                int requesConde = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, mTradeLocalRecord.mMarketCode, mTradeLocalRecord.mStockCode, mTradeLocalRecord.mMMLB,
                        mTradeLocalRecord.mKPBZ, num, mTradeLocalRecord.mWTPrice, mTradeLocalRecord.mGDZH, mTradeLocalRecord.mXWH, mTradeLocalRecord.mBDFlag, mTradeLocalRecord.mSJType, "1");
                wtCodeArray.add(requesConde);
                try {
                    Thread.sleep(CHAIDAN_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a loading dialog that cannot be cancelled and starts a fresh timeout. The timeout is
     * delayTime * 400 ms plus the configured order timeout in seconds. For delayTime 2 and a 10 s
     * timeout, the timer fires after 10800 ms and then waits another 500 ms on the handler.
     */
    protected void showProgress(int delayTime, boolean bNeedConfirm) {
        // Closing the previous dialog first sets mProgress to null when one was showing, so each
        // call builds a new dialog on the activity that is current at that moment.
        dissmissProgress();
        if (mProgress == null) {
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();
        if (null != mWTtimer) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        // TimerTask runs on the timer's own thread, so the dialog work is posted to the handler.
        // Without a handler the timeout does nothing, and the dialog stays until a reply dismisses
        // it.
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.postDelayed(() -> {
                        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                            dissmissProgress();
                            // The timeout message is sent only while some stage still lacks its
                            // reply. When everything has answered, the dialog is simply closed.
                            if (!mIsWTBack || !pcBack1 || !pcBack2 || !cdBack) {
                                PbOptionTradeUtils.sendWTTimeoutMsg();
                            }
                        }
                    }, 500);
                }
            }
        }, delayTime * 400 + PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Cancels the timeout, then closes the dialog and drops it so that showProgress builds a new
     * one. If no dialog is showing, only the timer is cancelled.
     */
    protected void dissmissProgress() {
        if (null != mWTtimer) {
            mWTtimer.cancel();
        }
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onDataPush(int i, int i1, int i2, long l, int i3, JSONObject jsonObject) {
    }

    @Override
    public void onDataCurStatus(int i, int i1, int i2, long l, int i3, JSONObject jsonObject) {
    }

    @Override
    public void onOtherMessage(int i, Bundle bundle) {
    }

    /**
     * Used when the inflated view is shown again. It blanks the combination labels and the
     * quantity, and it sets every stored request code to -1 so that replies to the previous record
     * no longer match.
     */
    private void resetAllViews() {
        mTv_zhbh.setText("--");
        mTv_clName.setText("--");
        mTv_kysl.setText("--");
        mEt_num.setText("--");

        mRequestCode = -1;
        pcCode1 = -1;
        pcCode2 = -1;
    }

    /**
     * Returns the trimmed value for key, or "" when the key is absent. mJData must not be null
     * here.
     */
    public String getStep(String key) {
        String ret = mJData.getAsString(key);
        if (ret != null) {
            return ret.trim();
        }
        return "";
    }

    private void setTextColors(TextView... views) {
        for (TextView textView : views) {
            textView.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
    }

    /**
     * Stores the record before the null check, so a null record makes onClick report bad
     * parameters. The method then fills the labels and the leg data, subscribes to quotes for the
     * legs and resets price and quantity.
     */
    public void setViewsWithJData(JSONObject jData) {
        mJData = jData;
        if (jData == null) {
            return;
        }

        // Converts the trade market in "54" and the code in "786" into a quote market and code. It
        // then reads the cached quote, whose option record supplies the underlying code shown in
        // mTv_bddm.
        String firstStep60 = jData.getAsString("54");
        String firstStep34 = jData.getAsString("786");
        StringBuffer code = new StringBuffer();
        int marketId = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(firstStep60, firstStep34, code, new StringBuffer());
        PbStockRecord stockRecord = new PbStockRecord();
        PbHQDataManager.getInstance().getHQData(stockRecord, (short) marketId, String.valueOf(code), 0);

        PbOptionRecord optionRecord = stockRecord.OptionRecord;
        if (optionRecord != null) {
            mTv_bddm.setText(optionRecord.StockCode);
        }
        // Line breaks are removed from the leg names so each name fits on one label line.
        name1 = PbOptionCombinedStrategyUtils.getHYName(mJData, 0, tempArr).replace("\n", "");
        name2 = PbOptionCombinedStrategyUtils.getHYName(mJData, 1, tempArr).replace("\n", "");

        mTv_zhbh.setText(getStep("781"));
        mTv_clName.setText(getStep("758"));
        mTv_name1.setText(name1);
        mTv_name2.setText(name2);
        // getCCType only ever returns "0" or "1". A leg whose flag is "0" gets the 权利仓 label,
        // colour c_1_2 and direction '1'; any other flag gets 义务仓, c_1_3 and '0'.
        String s766 = getCCType(mJData, true);
        String s770 = getCCType(mJData, false);
        boolean ret766 = TextUtils.equals(s766, "0");
        boolean ret770 = TextUtils.equals(s770, "0");
        mTv_cclb1.setText(ret766 ? "权利仓" : "义务仓");
        mTv_cclb2.setText(ret770 ? "权利仓" : "义务仓");
        PbStockRecord stockRecord1 = PbOptionCombinedStrategyUtils.getHYStockRecord(mJData, 0);
        PbStockRecord stockRecord2 = PbOptionCombinedStrategyUtils.getHYStockRecord(mJData, 1);
        mCurrentRecord1 = stockRecord1;
        mCurrentRecord2 = stockRecord2;
        mTv_cclb1.setTextColor(PbThemeManager.getInstance().getColorById(ret766 ? "c_1_2" : "c_1_3"));
        mTv_cclb2.setTextColor(PbThemeManager.getInstance().getColorById(ret770 ? "c_1_2" : "c_1_3"));
        mMMLB1 = ret766 ? '1' : '0';
        mMMLB2 = ret770 ? '1' : '0';
        // Runs after both leg records are set, because requestHqPush returns early only when both
        // are null.
        requestHqPush();

        String kysl = getStep("137");
        mTv_kysl.setText(kysl);
        // The quantity starts at the value under key "137", which is also shown as the available
        // quantity.
        mEt_num.setText(kysl);

        initPriceAndVolume();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCloseListener(PbOptionCombinedListener listener){
        closeListener = listener;
    }



    /**
     * 初始化默认价格、数量
     */
    public void initPriceAndVolume() {
        // The price mode comes from the user's options setting and defaults to 0. The stored value
        // is also used to index the label array in the next steps.
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_QQ", 0);

        // Any adjust setting other than "0" turns on the tick offset that getPriceEditContent
        // applies.
        mbIsChaoYiUse = !TextUtils.equals("0", PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0"));


        setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode]);
    }

    /**
     * When the price mode is a valid index into sKjbjTypesSH, its label replaces modeStr;
     * otherwise the view shows modeStr as passed.
     */
    public void setPriceEditContent(String modeStr) {
        if (-1 < mSellWTPriceMode && mSellWTPriceMode < PbQqSJPopWindow.sKjbjTypesSH.length) {
            modeStr = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
        }

        mEt_price.setText(modeStr);
    }

    /**
     * 获取委托信息对应的五档价类型
     * @return 0： 限价委托；o：市价最优保留剩余转限价；p：市价即成剩余转限价；r：市价即成剩余撤销；s:五档即成剩余转限价; t:五档即成剩余撤销；u:免撮合扫荡委托;v:指定价; w:全额成交或撤销
     */
    private char getSJType() {
        // Maps the price mode to the order's market-type char. Modes 5, 6, 7 and 15 to 19 each
        // have their own char, and every other mode, including 0 to 4 and -1, sends '0'.
        int price_type = mSellWTPriceMode;
        char sj_type = '0';//  市价类型：0:限价;

        if (price_type == 5) {
            sj_type = 'o';// 市价最优保留剩余转限价；
        } else if (price_type == 6) {
            sj_type = 'p';//市价即成剩余转限价；
        } else if (price_type == 7) {
            sj_type = 'r';//市价即成剩余撤销；
        } else if (price_type == 15) {
            sj_type = 's';//五档即成剩余转限价
        } else if (price_type == 16) {
            sj_type = 't';//五档即成剩余撤销
        } else if (price_type == 17) {
            sj_type = 'u';// 免撮合扫荡委托；
        } else if (price_type == 18) {
            sj_type = 'v';//  指定价委托
        } else if (price_type == 19) {
            sj_type = 'w';//全额成交或撤销委托
        }

        return sj_type;
    }

    // 766 第一腿持仓属性标志 0:权利仓 1:义务仓
    // 770 第二腿持仓属性标志 0:权利仓 1:义务仓
    // 757 期权策略类别
    public String getCCType(JSONObject jData, boolean isFirst) {
        // Reads the leg-1 flag from "766" or the leg-2 flag from "770". If the field is empty, the
        // value is taken from a lookup keyed by the strategy type in "757".
        String keyCCType = "766";
        String keyJYType = "757";
        if (!isFirst) {
            keyCCType = "770";
        }

        String ccType = jData.getAsString(keyCCType);
        if (TextUtils.isEmpty(ccType)) {
            ccType = PbOptionCombinedStrategyUtils.getEmptyStepFromQDList(keyCCType, jData.getAsString(keyJYType));
        }

        // Any value other than "1", including null or an unexpected code, is treated as "0".
        String ret = "0";
        if (TextUtils.equals(ccType, "0")) {// 权利仓
            ret = "0";
        } else if (TextUtils.equals(ccType, "1")) {//义务仓
            ret = "1";
        }
        return ret;
    }

    /**
     * Both legs are priced with leg 1's decimal count. When leg 1 is missing, 4 decimals are used.
     */
    private short getPriceDecimal() {

        if (mCurrentRecord1 == null)
            return 4;
        return mCurrentRecord1.PriceDecimal;
    }

    /**
     * Rejects a missing record or a quantity that is not numeric. Otherwise it fixes both leg
     * prices and sends the dissolve request; the leg orders follow only when that request
     * succeeds.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pb_option_combine_zhpc_btn) {
            String num = mEt_num.getText().toString();
            if (mJData == null) {
                Toast.makeText(mContext, "参数有误", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(num) || !PbViewTools.isNumeric(num)) {
                Toast.makeText(mContext, "请输入正确数量", Toast.LENGTH_SHORT).show();
                return;
            }

            mWTPrice1 = getPriceEditContent(mCurrentRecord1, mMMLB1);
            mWTPrice2 = getPriceEditContent(mCurrentRecord2, mMMLB2);
            requestWT(num);
        }
    }

    /**
     * Reuses one alert dialog. If it is already open, only its text is replaced, so repeated
     * errors do not stack dialogs.
     */
    private void showConfirmDlg(String msg) {
        if (mPbAlertDialog == null)
            mPbAlertDialog = new PbAlertDialog(mActivity).builder().setShowBackDialog(false).setCanceledOnTouchOutside(false);
        if (mPbAlertDialog.isShowing()) {
            mPbAlertDialog.setMsg(msg);
        } else {
            mPbAlertDialog.setMsg(msg).setCancelable(false)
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
     * Builds a new dialog on every call, so each failing leg reply gets its own dialog.
     */
    private void showErrorDlg(String msg) {
        PbAlertDialog mPbAlertDialog = new PbAlertDialog(mActivity).builder().setCancelable(false).setShowBackDialog(false).setCanceledOnTouchOutside(false);
        mPbAlertDialog.setMsg(msg).setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 获取不同报价方式的买卖报价
     *
     * @param record 合约数据
     * @param cmlb   '1' 买；其它 卖
     */
    private String getPriceEditContent(PbStockRecord record, char cmlb) {
        // A null leg gives an empty price. The cached quote is fetched again so the price reflects
        // the latest data; if the fetch fails, the passed record is used.
        if (record == null) {
            return "";
        }
        PbStockRecord mStockRecord = new PbStockRecord();
        boolean bRet = PbHQDataManager.getInstance().getHQData(mStockRecord, record.MarketID, record.ContractID, 0);
        if (bRet)
            record = mStockRecord;
        String priceText = "";
        // Modes 0, 1 and 2 read a quote field chosen by direction, where direction '1' and any
        // other char select different fields. Modes 3 and 4 read fixed fields, any other mode uses
        // the market-price label from resources, and mode -1 takes the price view's text.
        if (mSellWTPriceMode != -1) {
            String adjustStep = PbPreferenceEngine.getInstance().getString("MySettingConfig", "QQ_ADJUST_PRICE", "0");
            switch (mSellWTPriceMode) {
                case 0://对手价

                    if (cmlb == '1') {//买
                        priceText = PbViewTools.getStringByFieldID(record, 72);
                        if (mbIsChaoYiUse && PbViewTools.isNumeric(priceText)) {
                            // Offsets the quote by adjustStep ticks and then normalises the result
                            // to the tick and decimal count. For example, "2" gives an offset of
                            // 0.0002. Direction '1' passes false as the flag and other directions
                            // pass true.
                            priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustStep), false, getPriceDecimal());
                            priceText = PbViewTools.getProPriceResult(priceText, mMinPriceStep + "", getPriceDecimal());
                        }
                    } else {//卖
                        priceText = PbViewTools.getStringByFieldID(record, 73);
                        if (mbIsChaoYiUse && PbViewTools.isNumeric(priceText)) {
                            priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustStep), true, getPriceDecimal());
                            priceText = PbViewTools.getProPriceResult(priceText, mMinPriceStep + "", getPriceDecimal());
                        }
                    }
                    break;
                case 1://最新价
                    priceText = PbViewTools.getStringByFieldID(record, 5);
                    if (cmlb == '1') {//买入，加跳
                        if (mbIsChaoYiUse && PbViewTools.isNumeric(priceText)) {

                            priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustStep), false, getPriceDecimal());
                            priceText = PbViewTools.getProPriceResult(priceText, mMinPriceStep + "", getPriceDecimal());
                        }
                    } else {//卖出，减跳

                        if (mbIsChaoYiUse && PbViewTools.isNumeric(priceText)) {
                            priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustStep), true, getPriceDecimal());
                            priceText = PbViewTools.getProPriceResult(priceText, mMinPriceStep + "", getPriceDecimal());
                        }
                    }
                    break;
                case 2://挂单价
                    if (cmlb == '1') {//买入
                        priceText = PbViewTools.getStringByFieldID(record, 73);
                        if (mbIsChaoYiUse && PbViewTools.isNumeric(priceText)) {
                            priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustStep), false, getPriceDecimal());
                            priceText = PbViewTools.getProPriceResult(priceText, mMinPriceStep + "", getPriceDecimal());
                        }
                    } else {//卖出
                        priceText = PbViewTools.getStringByFieldID(record, 72);
                        if (mbIsChaoYiUse && PbViewTools.isNumeric(priceText)) {
                            priceText = PbViewTools.getPriceByStep(priceText, mMinPriceStep * PbSTD.StringToInt(adjustStep), true, getPriceDecimal());
                            priceText = PbViewTools.getProPriceResult(priceText, mMinPriceStep + "", getPriceDecimal());
                        }
                    }
                    break;
                case 3://涨停价
                    priceText = PbViewTools.getStringByFieldID(record, 70);
                    break;
                case 4://跌停价
                    priceText = PbViewTools.getStringByFieldID(record, 71);
                    break;
                default:
                    priceText = mActivity.getApplicationContext().getResources().getString(R.string.IDS_QQ_ShiJia);
                    break;
            }
        } else {
            priceText = mEt_price.getText().toString();
        }
        return priceText;
    }



    /**
     * 请求委托
     *
     * @param wtNum 委托数量
     */
    public void requestWT(String wtNum) {
        // Builds the dissolve request from the record's own fields and adds the account and seat
        // for the market in "54". The quantity is the entered value, and key "558" is set to "1".
        JSONObject request = new JSONObject();
        String firstStep60 = getStep("54");
        request.put("54", firstStep60);
        request.put("757", getStep("757"));
        request.put("764", getStep("764"));
        request.put("52", PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(firstStep60, ""));
        request.put("161", PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(firstStep60));

        request.put("130", wtNum);
        request.put("558", "1");//解除组合

        request.put("781", getStep("781"));
        request.put("786", getStep("786"));
        request.put("766", getStep("766"));
        request.put("787", getStep("787"));
        request.put("770", getStep("770"));

        PbLog.d("解除组合==>" + request.toJSONString());

        // mIsWTBack is cleared before sending so that the timeout check treats the dissolve as
        // pending. It becomes true again only on a failed 9006 reply.
        mIsWTBack = false;
        //开始委托 转圈
        showProgress(0, false);
        // The returned code is stored in mRequestCode, and onDataAllReturn uses it to recognise
        // the dissolve reply.
        mRequestCode = PbOptionCombinedStrategyUtils.requestWT(9006, request.toJSONString());
    }
}

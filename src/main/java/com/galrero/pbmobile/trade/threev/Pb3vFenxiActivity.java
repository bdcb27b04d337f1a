/*
 * Shows a gain/loss analysis for one or two option legs and, when found, their underlying.
 * onPreCreated reads the leg count, market/code pairs and directions from the Intent extras, fills
 * a record for each leg from PbHQDataManager and looks up the underlying from the first leg's
 * OptionRecord. initViews must run after that, because the records and directions are handed to a
 * new ThreeVGainLossView. While the activity is resumed it listens for quote pushes and subscribes
 * to them. On each push it refills the same record objects in place, redraws the gain view, and
 * then recomputes the bottom figures and the leg titles from the gain view and the records.
 */
package com.galrero.pbmobile.trade.threev;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.trade.threev.data.PbThreeVManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Quote pushes reach this class through PbHQListener, and automatic refreshes reach it through
 * requestHqPush from the auto-refresh interface.
 */
public class Pb3vFenxiActivity extends PbBaseActivity implements  PbAutoRefreshHqWithNetworkInter, PbHQListener{
    public static final String TAG = "Pb3vFenxiActivity";
    private TextView tv_option1;
    private TextView tv_option2;
    private TextView tv_dqyk;
    private TextView tv_zdsy;
    private TextView tv_zdks;
    private TextView tv_qlj;
    private TextView tv_bzj;

    /**
     * Each leg record is set only after a successful lookup, so null means the leg was not
     * requested or was not found; every update path checks for null first.
     */
    private PbStockRecord mOptionData1;
    private PbStockRecord mOptionData2;
    /**
     * Filled from the first leg's OptionRecord market and code; it stays null when there is no
     * first leg or that lookup fails.
     */
    private PbStockRecord mBiaodi;
    /**
     * A direction of "0" is shown as buy in the titles and negated in getQLJ; getBZJ counts only
     * "1" as a sell.
     */
    private String mMMLB1;
    private String mMMLB2;

    private FrameLayout fLayout_gainview;
    private ThreeVGainLossView mThreeVGainView;
    private PbModuleObject mHQModule;
    private int[] mRequestCode;
    /**
     * Built lazily by showProgress and reset to null by closeProgress, so the next show builds a
     * new dialog.
     */
    public Dialog mProgress;
    private PbThreeVManager m3vManager = PbThreeVManager.getInstance();

    private PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    public void onPreCreated() {
        mPagerId = 802210;
        mBaseHandler = mHandler;
        setContentView(R.layout.pb_3v_fenxi_activity);
        mRequestCode = new int[4];

        mHQModule = new PbModuleObject();
        // Fills mHQModule; requestHqPushData subscribes only when its mModuleObj is non-null.
        PbKitMain.getInstance().queryModule("PbModuleHQ", 0, mHQModule);

        Intent intent = this.getIntent();
        // With the default 0, or any count other than 1 or 2, both legs and both directions stay
        // null.
        int selectedCount = intent.getIntExtra("optionNum", 0);
        if (selectedCount == 1)
        {
            short marketId1 = intent.getShortExtra("market1", (short)0);
            String code1 = intent.getStringExtra("code1");
            // A leg is loaded only for a positive market id and a non-empty code, and only if
            // getHQData reports success.
            if (marketId1 > 0 && code1 != null && !code1.isEmpty())
            {
                PbStockRecord option1 = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(option1, marketId1, code1, 0))
                {
                    mOptionData1 = new PbStockRecord();
                    // The record filled by getHQData is moved into the field only on success, so a
                    // failed lookup leaves mOptionData1 null rather than half filled.
                    mOptionData1.copyData(option1);
                }
            }

            mMMLB1 = intent.getStringExtra("mmlb1");
            // A single leg still gets a non-null second direction, because getBZJ calls equals on
            // mMMLB2 without a null check.
            mMMLB2 = "";
        }
        else if (selectedCount == 2)
        {
            short marketId1 = intent.getShortExtra("market1", (short)0);
            String code1 = intent.getStringExtra("code1");
            if (marketId1 > 0 && code1 != null && !code1.isEmpty())
            {
                PbStockRecord option1 = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(option1, marketId1, code1, 0))
                {
                    mOptionData1 = new PbStockRecord();
                    mOptionData1.copyData(option1);
                }
            }

            mMMLB1 = intent.getStringExtra("mmlb1");

            short marketId2 = intent.getShortExtra("market2", (short)0);
            String code2 = intent.getStringExtra("code2");
            if (marketId2 > 0 && code2 != null && !code2.isEmpty())
            {
                PbStockRecord option2 = new PbStockRecord();
                if (PbHQDataManager.getInstance().getHQData(option2, marketId2, code2, 0))
                {
                    mOptionData2 = new PbStockRecord();
                    mOptionData2.copyData(option2);
                }
            }

            mMMLB2 = intent.getStringExtra("mmlb2");
        }

        if (mOptionData1 != null)
        {
            PbStockRecord biaodi= new PbStockRecord();
            // Only the first leg decides the underlying; the -1 argument is also used when mBiaodi
            // is refreshed on push.
            if (PbHQDataManager.getInstance().getHQData(biaodi, mOptionData1.OptionRecord.StockMarket, mOptionData1.OptionRecord.StockCode, -1))
            {
                mBiaodi = new PbStockRecord();
                mBiaodi.copyData(biaodi);
            }
        }

        // Must follow the lookups above, since the gain view is built from whatever records exist
        // at this point.
        initViews();
    }

    /**
     * 刷新行情
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPagerId = 802210;
        mOwner = 802210;
        mReceiver = 802210;
        // Registered here and removed in onPause, so pushes only arrive while the screen is
        // resumed.
        PbHQController.getInstance().addHQListener(this);
        updateTitleView();

        // Subscribes again on every resume, because the listener was dropped in onPause.
        requestHQPush();
    }

    @Override
    protected void onPause() {
        PbHQController.getInstance().removeHQListener(this);
        super.onPause();
    }

    private void initViews() {
        mBaseHandler = mHandler;
        //返回事件
        findViewById(R.id.pb_ib_back_my_eligibility_test).setOnClickListener(v -> finish());

        findViewById(R.id.pb_ll_3v_fenxi).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_5_9"));
        tv_option1 = (TextView) findViewById(R.id.tv_option1);
        PbThemeManager.getInstance().setTextColor(tv_option1, "c_1_7");

        tv_option2 = (TextView) findViewById(R.id.tv_option2);
        PbThemeManager.getInstance().setTextColor(tv_option2, "c_1_7");

        tv_dqyk = (TextView) findViewById(R.id.tv_dqyk_value);
        PbThemeManager.getInstance().setTextColor(tv_dqyk, "c_1_7");

        tv_zdsy = (TextView) findViewById(R.id.tv_zdsy_value);
        PbThemeManager.getInstance().setTextColor(tv_zdsy, "c_1_7");

        tv_zdks = (TextView) findViewById(R.id.tv_zdks_value);
        PbThemeManager.getInstance().setTextColor(tv_zdks, "c_1_7");

        tv_qlj = (TextView) findViewById(R.id.tv_qlj_value);
        PbThemeManager.getInstance().setTextColor(tv_qlj, "c_1_7");

        tv_bzj = (TextView) findViewById(R.id.tv_bzj_value);
        PbThemeManager.getInstance().setTextColor(tv_bzj, "c_1_7");

        //返回事件
        findViewById(R.id.pb_ib_back_my_eligibility_test).setOnClickListener(v -> finish());

        findViewById(R.id.rlayout_three2v_fenxi_header).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));

        TextView tv_option0 = (TextView) findViewById(R.id.pb_3v_fenxi_title0);
        tv_option0.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        tv_option0.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        TextView tv_option1 = (TextView) findViewById(R.id.pb_3v_fenxi_title1);
        tv_option1.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
        tv_option1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        TextView tv_gain = (TextView) findViewById(R.id.pb_3v_tv_gainloss);
        tv_gain.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        TextView tv_fenxi = (TextView) findViewById(R.id.pb_3v_fenxi_gain);
        tv_fenxi.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        fLayout_gainview = (FrameLayout) findViewById(R.id.flayout_gainview);
        // Receives the record objects themselves; the push handlers refill those objects and then
        // call updateAllData.
        mThreeVGainView = new ThreeVGainLossView(this, mOptionData1, mOptionData2, mBiaodi, mMMLB1, mMMLB2);
        fLayout_gainview.addView(mThreeVGainView);

        setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        mPagerId = 802210;
    }

    private void updateTitleView()
    {
        // The title is the direction ("买" when mMMLB1 is "0", otherwise "卖", null included), then
        // StrikeDateNoDay, then "购" for OptionCP 0, "沽" for 1 or a space, then the text of field
        // 307.
        if (mOptionData1 != null)
        {
            String optionNameC1 = "买";
            if (mMMLB1 != null && mMMLB1.equals("0"))
                optionNameC1 = "买";
            else
                optionNameC1 = "卖";

            String beizhu1 = PbSTD.IntToString(mOptionData1.OptionRecord.StrikeDateNoDay);
            if (mOptionData1.OptionRecord.OptionCP == 0)
                beizhu1 += "购";
            else if (mOptionData1.OptionRecord.OptionCP == 1)
                beizhu1 += "沽";
            else
                beizhu1 += " ";
            beizhu1 += PbViewTools.getStringByFieldID(mOptionData1, 307);

            if (beizhu1.isEmpty())
                beizhu1 = "--";
            tv_option1.setText(optionNameC1 + beizhu1);
        }
        else
        {
            tv_option1.setText("--");
        }

        if (mOptionData2 != null)
        {
            tv_option2.setVisibility(View.VISIBLE);
            String optionNameC2 = "卖";
            if (mMMLB2 != null && mMMLB2.equals("0"))
                optionNameC2 = "买";
            else
                optionNameC2 = "卖";

            String beizhu2 = PbSTD.IntToString(mOptionData2.OptionRecord.StrikeDateNoDay);
            if (mOptionData2.OptionRecord.OptionCP == 0)
                beizhu2 += "购";
            else if (mOptionData2.OptionRecord.OptionCP == 1)
                beizhu2 += "沽";
            else
                beizhu2 += " ";
            beizhu2 += PbViewTools.getStringByFieldID(mOptionData2, 307);
            if (beizhu2.isEmpty())
                beizhu2 = "--";
            tv_option2.setText(optionNameC2 + beizhu2);
        }
        else
        {
            // With no second leg its title row is removed from the layout instead of showing "--".
            tv_option2.setVisibility(View.GONE);
        }
    }

    private void updateBottomViews()
    {
        // Without a first leg nothing is written, so the bottom fields keep their layout text; the
        // price formatting below also depends on the first leg's PriceDecimal.
        if (mOptionData1 == null)
        {
            return;
        }

        if (mThreeVGainView != null)
        {
            float price1 = mThreeVGainView.getTargetPrice1();
            float price2 = mThreeVGainView.getTargetPrice2();
            String priceShow = "";
            // Only positive target prices are shown, separated by a space; for example, price1 0
            // and price2 positive shows just the second, and both at or below zero falls back to
            // "--".
            if (price1 > 0)
            {
                priceShow += PbViewTools.getStringByFloatPrice(price1, 0, mOptionData1.PriceDecimal);
                priceShow += " ";
            }
            if (price2 > 0)
            {
                priceShow += PbViewTools.getStringByFloatPrice(price2, 0, mOptionData1.PriceDecimal);
            }
            if (!priceShow.isEmpty())
            {
                tv_dqyk.setText(priceShow);
            }
            else
            {
                tv_dqyk.setText("--");
            }

            String maxGain = mThreeVGainView.getMaxGain();
            tv_zdsy.setText(maxGain);

            String maxLoss = mThreeVGainView.getMaxLoss();
            tv_zdks.setText(maxLoss);
        }
        else
        {
            tv_dqyk.setText("--");
            tv_zdsy.setText("--");
            tv_zdks.setText("--");
        }

        // These two figures come from the records and the trade data rather than the gain view, so
        // they are filled even when mThreeVGainView is null.
        String qljShow = getQLJ();
        tv_qlj.setText(qljShow);

        String bzjShow = getBZJ();
        tv_bzj.setText(bzjShow);
    }

    private void requestHQPush()
    {
       Pb3vUtils.requestHqPushData(mHQModule, mOwner, mReceiver, mOptionData1, mOptionData2, mBiaodi);
    }

    /**
     * Sums field 5 times Multiplier over the present legs, negated for direction "0". For example,
     * leg 1 "0" at 0.05 with Multiplier 10000 gives -500, and leg 2 "1" at 0.02 with Multiplier
     * 10000 gives +200, so the result is "-300.00".
     */
    private String getQLJ()
    {
        float money = 0;
        if (mOptionData1 != null)
        {
            if (mMMLB1.equals("0"))
            {
                money += (-PbViewTools.getFloatPriceByFieldID(mOptionData1, 5)) * mOptionData1.Multiplier;
            }
            else
            {
                money += PbViewTools.getFloatPriceByFieldID(mOptionData1, 5) * mOptionData1.Multiplier;
            }
        }
        if (mOptionData2 != null)
        {
            if (mMMLB2.equals("0"))
            {
                money += (-PbViewTools.getFloatPriceByFieldID(mOptionData2, 5)) * mOptionData2.Multiplier;
            }
            else
            {
                money += PbViewTools.getFloatPriceByFieldID(mOptionData2, 5) * mOptionData2.Multiplier;
            }
        }

        // Two decimals in the default locale; zero or missing legs give "0.00".
        String qljShow = String.format("%.2f",money);
        if (qljShow == null || qljShow.isEmpty())
            qljShow = "--";

        return qljShow;
    }

    /**
     * Looks up each leg in the "data" array of the current trade data's dealt list, matching "63"
     * against ContractID and "54" against the trade market mapped from the leg's MarketID. The
     * "280" value of the first match is parsed, and only legs whose direction is "1" are summed.
     * For example, leg 1 sells with 1500.5 and leg 2 buys, which gives "1500.50".
     */
    private String getBZJ()
    {
        boolean isSale1 = false;
        boolean isSale2 = false;
        if (mMMLB1.equals("1"))
        {
            isSale1 = true;
        }
        if (mMMLB2.equals("1"))
        {
            isSale2 = true;
        }

        // When neither leg sells, the list is not searched at all.
        if (!isSale1 && !isSale2)
        {
            return "--";
        }

        String acctId1 = "";
        String acctId2 = "";

        if (mOptionData1 != null)
        {
            acctId1 = PbTradeData.GetTradeMarketFromHQMarket(mOptionData1.OptionRecord.MarketID, -1);
        }
        if (mOptionData2 != null)
        {
            acctId2 = PbTradeData.GetTradeMarketFromHQMarket(mOptionData2.OptionRecord.MarketID, -1);
        }

        int optionNum = 0;
        float bzj1 = 0;
        float bzj2 = 0;
        PbTradeData tdata = PbJYDataManager.getInstance().getCurrentTradeData();
        JSONArray array = null;
        // Without current trade data an empty array is used, so each sell leg counts as 0 and the
        // result is "0.00".
        if (tdata != null)
            array = (JSONArray)tdata.GetStepOptionDealedList().get("data");
        else
            array = new JSONArray();
        optionNum = array.size();
        if (optionNum > 0)
        {
            boolean gotBZJ1 = false;
            boolean gotBZJ2 = false;
            for (int i = 0; i < optionNum; i++)
            {
                JSONObject item = (JSONObject) array.get(i);
                String marketid = item.getAsString("54");
                String id = item.getAsString("63");
                // Once a leg has matched, later items are ignored for it, so the first matching
                // row wins.
                if (!gotBZJ1 && mOptionData1 != null && id.equalsIgnoreCase(mOptionData1.ContractID) && marketid.equalsIgnoreCase(acctId1))
                {
                    String bzjStr = item.getAsString("280");
                    bzj1 = PbSTD.StringToValue(bzjStr);
                    gotBZJ1 = true;
                }
                if (!gotBZJ2 && mOptionData2 != null && id.equalsIgnoreCase(mOptionData2.ContractID) && marketid.equalsIgnoreCase(acctId2))
                {
                    String bzjStr = item.getAsString("280");
                    bzj2 = PbSTD.StringToValue(bzjStr);
                    gotBZJ2 = true;
                }
                // The loop stops early once every present leg has matched; an absent leg counts as
                // done.
                if ((gotBZJ1 || mOptionData1 == null) && (gotBZJ2 || mOptionData2 == null))
                    break;
            }
        }

        float money = 0;
        if (isSale1)
        {
            money += bzj1;
        }
        if (isSale2)
        {
            money += bzj2;
        }

        String bzjShow = String.format("%.2f",money);
        if (bzjShow == null || bzjShow.isEmpty())
            bzjShow = "--";

        return bzjShow;
    }

    /**
     * @param pcsList push的行情数据
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> pcsList, int market, int srcID, int seq, JSONObject totalObj) {
        // The work is posted to the UI thread because it writes to views; the refresh itself is
        // the same as in onHQDataPush.
        Pb3vFenxiActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean gotData = false;
                if (mOptionData1 != null)
                {
                    // Refills the record in place using its own MarketID, ContractID and
                    // GroupFlag; a success for any one record triggers the full redraw.
                    boolean ret1 = PbHQDataManager.getInstance().getHQData(mOptionData1, mOptionData1.MarketID, mOptionData1.ContractID, mOptionData1.GroupFlag);
                    if (ret1)
                        gotData = true;
                }
                if (mOptionData2 != null)
                {
                    boolean ret2 = PbHQDataManager.getInstance().getHQData(mOptionData2, mOptionData2.MarketID, mOptionData2.ContractID, mOptionData2.GroupFlag);
                    if (ret2)
                        gotData = true;
                }
                if (mBiaodi != null)
                {
                    boolean ret3 = PbHQDataManager.getInstance().getHQData(mBiaodi, mBiaodi.MarketID, mBiaodi.ContractID, -1);
                    if (ret3)
                        gotData = true;
                }

                if (gotData)
                {
                    // The gain view is updated first, so updateBottomViews reads the new target
                    // prices and max gain and loss.
                    mThreeVGainView.updateAllData();

                    updateBottomViews();

                    updateTitleView();
                }
            }
        });
    }

    @Override
    public void onHQDataPush(int flag, int market, int srcID, int seq, JSONObject obj)
    {

        // Unlike onHQQuotationPushResult, this runs directly on the thread that delivers the push.
        boolean gotData = false;
        if (mOptionData1 != null)
        {
            boolean ret1 = PbHQDataManager.getInstance().getHQData(mOptionData1, mOptionData1.MarketID, mOptionData1.ContractID, mOptionData1.GroupFlag);
            if (ret1)
                gotData = true;
        }
        if (mOptionData2 != null)
        {
            boolean ret2 = PbHQDataManager.getInstance().getHQData(mOptionData2, mOptionData2.MarketID, mOptionData2.ContractID, mOptionData2.GroupFlag);
            if (ret2)
                gotData = true;
        }
        if (mBiaodi != null)
        {
            boolean ret3 = PbHQDataManager.getInstance().getHQData(mBiaodi, mBiaodi.MarketID, mBiaodi.ContractID, -1);
            if (ret3)
                gotData = true;
        }

        if (gotData)
        {
            mThreeVGainView.updateAllData();

            updateBottomViews();

            updateTitleView();
        }
    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> pcsList, int operator) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> pcsList, int operator) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> pcsList, int operator) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> pcsList, int operator) {

    }

    @Override
    public void onHQDataAllReturn(int operator, int ackFlag, int keepFlag, int requestFlag, int endFlag, int serviceNo, long srcID, int reserve, int errorNo, JSONObject obj) {

    }

    //自动刷新行情消息
    @Override
    public void requestHqPush() {
        // Each automatic refresh sends the same subscription as onResume.
        requestHQPush();
    }

    protected void showProgress()
    {
        // Any dialog that is showing is dropped first, so a fresh dialog is built; one that exists
        // but is not showing is reused.
        closeProgress();
        if (mProgress == null)
        {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            TextView tv = mProgress.findViewById(R.id.loading_text);
            tv.setText("请求中，请稍后......");
            mProgress.setCancelable(false);
        }

        mProgress.show();
    }

    protected void closeProgress()
    {
        // A dialog that exists but is not showing is left in place and keeps its reference.
        if (mProgress != null && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

}

/*
 * Shows a five-level quote ladder for each of one or two contracts handed in through the launching
 * Intent, and returns the price picked on each ladder to the caller. onPreCreated sets the layout,
 * the page id and the handler, then initViews reads the Intent and copies each contract's snapshot
 * from PbHQDataManager into mOptionData1 and mOptionData2. onResume draws everything, registers as
 * an HQ listener and subscribes both contracts for pushes, and onPause unregisters. Handler
 * message 1002 and the two listener push callbacks refresh both records in place from the data
 * manager and redraw them on the UI thread. The confirm button puts the selected prices under
 * "left" and "right", sets result code 12345 and finishes.
 */
package com.galrero.pbmobile.trade.threev;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbHQRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.Pb_Ctrl_Trend_FivePrice;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

public class ThreeVWuDangActivity extends PbBaseActivity implements View.OnClickListener,
        ReferenceHandlerInterface,
        PbAutoRefreshHqWithNetworkInter, PbHQListener
{
    /**
     * Built lazily by showProgress and set back to null by closeProgress, so null means no dialog
     * is currently kept.
     */
    public Dialog   mProgress;
    /**
     * Passed to setResult by onClick, so the caller can tell this screen's result apart from
     * others.
     */
    public static final int RESULT_CODE_WUDANG = 12345;
    /**
     * Extra key for the left ladder's selected price, put only when mOptionData1 was loaded.
     */
    public static final String RESULT_CODE_LEFT = "left";
    public static final String RESULT_CODE_RIGHT = "right";
    /**
     * Left ladder, fed from mOptionData1; the right ladder below is fed from mOptionData2.
     */
    private Pb_Ctrl_Trend_FivePrice mLeftWudangView;
    private Pb_Ctrl_Trend_FivePrice mRightWudangView;
    private Button btn_queding;
    private TextView tv_option1_name1, tv_option1_name2, tv_option2_name1, tv_option2_name2;
    /**
     * Copy of the first contract's record, or null when the Intent had no usable market or code,
     * or the data manager had nothing for it. getHQData refills it in place on each push.
     */
    private PbStockRecord mOptionData1;
    private PbStockRecord mOptionData2;
    /**
     * Raw "mmlb1" extra: "0" gives the label 买, "1" gives 卖, and null or any other value gives
     * "--".
     */
    private String mMMLB1;
    private String mMMLB2;
    /**
     * Filled by queryModule in initViews and passed to every requestHqPushData call.
     */
    private PbModuleObject mHQModule;

    /**
     * Installed as mBaseHandler in onPreCreated; it handles only quote-push messages and drops all
     * others.
     */
    private PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // When preHandleMessage returns false, the message is dropped before its bundle is
            // read.
            if (!preHandleMessage(msg))
            {
                return;
            }

            Bundle bundle = msg.getData();
            if (bundle == null)
            {
                return;
            }

            int moduleId = bundle.getInt("moduleId");
            int reservId = bundle.getInt("reservId");

            // Messages from module 90002 are dropped unless their reservId matches the current cid
            // in PbJYDataManager; messages from other modules pass regardless of reservId.
            if ((moduleId == 90002) && (reservId != PbJYDataManager.getInstance().getCurrentCid()))
            {
                return;
            }

            // quote push
            if (msg.what == 1002)
            {
                // getHQData refreshes the record in place, and the views are redrawn only when it
                // returns true. Each side is checked on its own, so one missing contract does not
                // block the other.
                if (mOptionData1 != null && PbHQDataManager.getInstance().getHQData(mOptionData1, mOptionData1.MarketID, mOptionData1.ContractID, 0)) {
                    PbLog.d("3vWudang == receive hq push1");
                    updateView(ViewType.LEFT);
                    updateLeftTopView(mOptionData1);
                }

                if (mOptionData2 != null && PbHQDataManager.getInstance().getHQData(mOptionData2, mOptionData2.MarketID, mOptionData2.ContractID, 0)) {
                    PbLog.d("3vWudang == receive hq push2");
                    updateView(ViewType.RIGHT);
                    updateRightTopView(mOptionData2);
                }
                // Any other msg.what value that passes the checks above does nothing.
                return;
            }
        }
    };

    /**
     * Listener callback, live only between onResume and onPause. It ignores its arguments and
     * rereads both contracts, and it hops to the UI thread because it updates views.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeList, int marketId, int dataType, int count, final JSONObject jsonObjectBody) {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mOptionData1 != null && PbHQDataManager.getInstance().getHQData(mOptionData1, mOptionData1.MarketID, mOptionData1.ContractID, 0)) {
                    PbLog.d("3vWudang == receive hq push1");
                    updateView(ViewType.LEFT);
                    updateLeftTopView(mOptionData1);
                }

                if (mOptionData2 != null && PbHQDataManager.getInstance().getHQData(mOptionData2, mOptionData2.MarketID, mOptionData2.ContractID, 0)) {
                    PbLog.d("3vWudang == receive hq push2");
                    updateView(ViewType.RIGHT);
                    updateRightTopView(mOptionData2);
                }
            }
        });
    }

    /**
     * Same refresh as onHQQuotationPushResult: the push body is ignored and both records are
     * reloaded from PbHQDataManager.
     */
    @Override
    public void onHQDataPush(int nType, int nSubType, int nRequestID, int nNum, final JSONObject body)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mOptionData1 != null && PbHQDataManager.getInstance().getHQData(mOptionData1, mOptionData1.MarketID, mOptionData1.ContractID, 0)) {
                    PbLog.d("3vWudang == receive hq push1");
                    updateView(ViewType.LEFT);
                    updateLeftTopView(mOptionData1);
                }

                if (mOptionData2 != null && PbHQDataManager.getInstance().getHQData(mOptionData2, mOptionData2.MarketID, mOptionData2.ContractID, 0)) {
                    PbLog.d("3vWudang == receive hq push2");
                    updateView(ViewType.RIGHT);
                    updateRightTopView(mOptionData2);
                }
            }
        });
    }

    /**
     * Other messages need no action on this screen.
     */
    @Override
    public void onOtherMessage(int nMsgID, Bundle bundle)
    {

    }

    /**
     * Resubscribes both contracts, using mPagerId for both id arguments. This is the same call
     * onResume makes.
     */
    @Override
    public void requestHqPush() {
        Pb3vUtils.requestHqPushData(mHQModule, mPagerId, mPagerId, mOptionData1, mOptionData2);
    }

    /**
     * Order matters here: the layout must be set before initViews calls findViewById. mPagerId is
     * also set here, before onResume first uses it in requestHqPushData.
     */
    @Override
    public void onPreCreated()
    {
        setContentView(R.layout.pb_3v_wudang_activity);
        setStatusBarColor(PbThemeManager.getInstance().getDefaultStatusBarAndNavBarColor());
        mPagerId = 802211;
        mBaseHandler = mHandler;
        initViews();
    }

    /**
     * Redraws from the records as they stand, then registers the listener and requests pushes.
     * This pairs with the removal in onPause.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        updateView(ViewType.ALL);
        // With no second contract, the right ladder gets a blank record with a non-null HQRecord.
        // updateRightView would skip a null record or a null HQRecord, so the blank record is what
        // lets it redraw as empty.
        if (mOptionData2 == null){
            PbStockRecord stockRecord = new PbStockRecord();
            stockRecord.HQRecord = new PbHQRecord();
            updateRightView(stockRecord);
        }

        PbHQController.getInstance().addHQListener(this);
        Pb3vUtils.requestHqPushData(mHQModule, mPagerId, mPagerId, mOptionData1, mOptionData2);
    }

    @Override
    protected void onPause() {
        // Unregistered while paused so that push callbacks stop; onResume registers again each
        // time.
        PbHQController.getInstance().removeHQListener(this);
        super.onPause();
    }

    /**
     * The HQ module is queried first, then colors are themed, then the Intent decides which
     * records load. An "optionNum" of 1 loads only the left contract, 2 loads both, and any other
     * value leaves both records null.
     */
    private void initViews()
    {
        mHQModule = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleHQ", 0 , mHQModule);
        findViewById(R.id.pb_3v_wudang_root).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        findViewById(R.id.rl_title).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_1"));
        findViewById(R.id.pb_3v_wudang_back).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));

        btn_queding = findViewById(R.id.btn_queding);
        btn_queding.setOnClickListener(this);

        tv_option1_name1 = findViewById(R.id.tv_option1_name1);
        tv_option1_name2 = findViewById(R.id.tv_option1_name2);
        tv_option2_name1 = findViewById(R.id.tv_option2_name1);
        tv_option2_name2 = findViewById(R.id.tv_option2_name2);

        PbThemeManager.getInstance().setTextColor(tv_option1_name1,"c_1_15");
        PbThemeManager.getInstance().setTextColor(tv_option1_name2,"c_1_15");
        PbThemeManager.getInstance().setTextColor(tv_option2_name1,"c_1_15");
        PbThemeManager.getInstance().setTextColor(tv_option2_name2,"c_1_15");
        PbThemeManager.getInstance().setBackgroundColor(tv_option1_name1, "c_4_4");
        PbThemeManager.getInstance().setBackgroundColor(tv_option1_name2, "c_4_4");
        PbThemeManager.getInstance().setBackgroundColor(tv_option2_name1, "c_4_4");
        PbThemeManager.getInstance().setBackgroundColor(tv_option2_name2, "c_4_4");

        Intent i = getIntent();

        int optionType = i.getIntExtra("optionNum",0);
        if (optionType == 1){
            short market1 = i.getShortExtra("market1", (short) 0);
            String code1 = i.getStringExtra("code1");
            // The market must be positive and the code non-empty. mOptionData1 is assigned only
            // when getHQData succeeds, so a failed lookup leaves it null rather than holding an
            // empty record.
            if (market1 > 0 && code1 != null && !code1.isEmpty()) {
                PbStockRecord stockRecord = new PbStockRecord();
                if(PbHQDataManager.getInstance().getHQData(stockRecord, market1, code1, 0)){
                    mOptionData1 = new PbStockRecord();
                    mOptionData1.copyData(stockRecord);
                }
            }

            mMMLB1 = i.getStringExtra("mmlb1");
            // The label joins this prefix with the strike text. For example, "mmlb1" = "1" with no
            // loaded record gives "卖", because strikeDate is then the empty string.
            String mmlb = "--";
            if (mMMLB1 != null && mMMLB1.equals("0")){
                mmlb = "买";
            }else if (mMMLB1 != null && mMMLB1.equals("1")){
                mmlb = "卖";
            }
            String strikeDate = mOptionData1 != null ? PbSTD.IntToString(mOptionData1.OptionRecord.StrikeDateNoDay) : "";
            tv_option1_name1.setText(mmlb + strikeDate);
        }else if (optionType == 2) {
            // Same left-side loading as the single-contract branch, followed by the same steps for
            // the right side using market2, code2 and mmlb2.
            short market1 = i.getShortExtra("market1", (short) 0);
            String code1 = i.getStringExtra("code1");
            if (market1 > 0 && code1 != null && !code1.isEmpty()) {
                PbStockRecord stockRecord = new PbStockRecord();
                if(PbHQDataManager.getInstance().getHQData(stockRecord, market1, code1, 0)){
                    mOptionData1 = new PbStockRecord();
                    mOptionData1.copyData(stockRecord);
                }
            }
            mMMLB1 = i.getStringExtra("mmlb1");
            String mmlb = "--";
            if (mMMLB1 != null && mMMLB1.equals("0")){
                mmlb = "买";
            }else if (mMMLB1 != null && mMMLB1.equals("1")){
                mmlb = "卖";
            }
            String strikeDate = mOptionData1 != null ? PbSTD.IntToString(mOptionData1.OptionRecord.StrikeDateNoDay) : "";
            tv_option1_name1.setText(mmlb + strikeDate);

            // A right contract that fails these checks leaves mOptionData2 null; onResume then
            // shows a blank right ladder.
            short market2 = i.getShortExtra("market2", (short) 0);
            String code2 = i.getStringExtra("code2");
            if (market2 > 0 && code2 != null && !code2.isEmpty()) {
                PbStockRecord stockRecord = new PbStockRecord();
                if(PbHQDataManager.getInstance().getHQData(stockRecord, market2, code2, 0)){
                    mOptionData2 = new PbStockRecord();
                    mOptionData2.copyData(stockRecord);
                }
            }
            mMMLB2 = i.getStringExtra("mmlb2");
            String mmlb2 =  "--";
            if (mMMLB2 != null && mMMLB2.equals("0")){
                mmlb2 = "买";
            }else if (mMMLB2 != null && mMMLB2.equals("1")){
                mmlb2 = "卖";
            }
            String strikeDate2 = mOptionData2 != null ? PbSTD.IntToString(mOptionData2.OptionRecord.StrikeDateNoDay) : "";
            tv_option2_name1.setText(mmlb2 + strikeDate2);
        }

        // Both ladders get selection enabled; onClick later reads each one's chosen price through
        // getSelectePrice.
        mLeftWudangView = findViewById(R.id.pb_wudang_left_parent);
        PbThemeManager.getInstance().setBackgroundColor(mLeftWudangView, "c_4_1");
        mLeftWudangView.setSelectedEnable(true);

        mRightWudangView = findViewById(R.id.pb_wudang_right_parent);
        PbThemeManager.getInstance().setBackgroundColor(mRightWudangView, "c_4_1");
        mRightWudangView.setSelectedEnable(true);
    }

    /**
     * Chooses which parts updateView redraws. ALL covers both ladders and both title rows.
     */
    enum ViewType {
        LEFT,
        RIGHT,
        ALL,
        TOP_LEFT,
        TOP_RIGHT
    }

    /**
     * Each check is independent, so ALL runs all four updates: left ladder, right ladder, left
     * title, right title.
     */
    private void updateView(ViewType viewType)
    {
        if (ViewType.LEFT == viewType || ViewType.ALL == viewType) {
            updateLeftView(mOptionData1);
        }
        if (ViewType.RIGHT == viewType || ViewType.ALL == viewType) {
            updateRightView(mOptionData2);
        }
        if (ViewType.TOP_LEFT == viewType || ViewType.ALL == viewType) {
            updateLeftTopView(mOptionData1);
        }
        if (ViewType.TOP_RIGHT == viewType || ViewType.ALL == viewType) {
            updateRightTopView(mOptionData2);
        }
    }

    /**
     * The prefix comes from OptionCP: 0 gives 购, 1 gives 沽, and any other value gives "--". Field
     * 307's text is appended, so OptionCP 1 with field text "X" shows "沽X". A null record resets
     * both left labels to "--", including the one initViews set.
     */
    private void updateLeftTopView(PbStockRecord record)
    {
        if (record != null){
            String invest = "--";
            if (record.OptionRecord.OptionCP==0)
                invest = "购";
            else if (record.OptionRecord.OptionCP==1)
                invest = "沽";

            String optionName = invest + PbViewTools.getStringByFieldID(record, 307);
            if(!optionName.isEmpty())
            {
                tv_option1_name2.setText(optionName);
            } else {
                tv_option1_name2.setText("--");
            }
        }else {
            tv_option1_name1.setText("--");
            tv_option1_name2.setText("--");
        }

    }

    /**
     * Mirror of updateLeftTopView for the right-side title labels.
     */
    private void updateRightTopView(PbStockRecord record)
    {
        if (record != null){
            String invest = "--";
            if(record.OptionRecord.OptionCP==0)
                invest = "购";
            else if (record.OptionRecord.OptionCP==1)
                invest = "沽";

            String optionName = invest + PbViewTools.getStringByFieldID(record, 307);
            if(!optionName.isEmpty())
            {
                tv_option2_name2.setText(optionName);
            } else {
                tv_option2_name2.setText("--");
            }
        }else {
            tv_option2_name1.setText("--");
            tv_option2_name2.setText("--");
        }

    }

    /**
     * A null record or a record with a null HQRecord leaves the ladder showing whatever it last
     * displayed.
     */
    private void updateRightView(PbStockRecord record)
    {
        if(record == null)
            return;
        if(record.HQRecord == null)
            return;

        mRightWudangView.updateData(record);
    }

    /**
     * Same guards as updateRightView, applied to the left ladder.
     */
    private void updateLeftView(PbStockRecord record)
    {
        if(record == null)
            return;
        if(record.HQRecord == null)
            return;

        mLeftWudangView.updateData(record);
    }

    /**
     * Only the confirm button is handled. A price is put only for a side whose record loaded, so
     * the caller must allow for either extra being absent. The result is still set before finish
     * even when both are missing.
     */
    @Override
    public void onClick(View v) {
        if (v == btn_queding) {
            Intent intent = new Intent();
            //左侧
            if (mOptionData1 != null && mLeftWudangView != null) {
                intent.putExtra(RESULT_CODE_LEFT,  mLeftWudangView.getSelectePrice());
            }
            //右侧
            if (mOptionData2 != null && mRightWudangView != null) {
                intent.putExtra(RESULT_CODE_RIGHT,  mRightWudangView.getSelectePrice());
            }
            setResult(RESULT_CODE_WUDANG, intent);
            finish();
        }
    }

    /**
     * This and the following callbacks are required by the implemented interfaces and do nothing;
     * only the push paths above refresh the screen.
     */
    @Override
    public void onDataAllReturn(int moduleID, int actionID, int reservedInt1, long reservedInt2, int reservedInt3, JSONObject body) {

    }

    @Override
    public void onDataPush(int moduleID, int actionID, int reservedInt1, long reservedInt2, int reservedInt3, JSONObject body) {

    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeInfoList, int requestID) {

    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeInfoList, int requestID) {

    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeInfoList, int requestID) {

    }

    /**
     * Full-data replies are ignored; the screen relies on the pushes and the data manager's cache.
     */
    @Override
    public void onHQDataAllReturn(int nAutoID, int nType, int nSubType, int nCount, int nTotalNum, int nSortID, long nTimeStamp, int nSortFieldID, int nSortType, JSONObject joData) {

    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeInfoList, int requestID) {

    }

    /**
     * Any dialog that is showing is closed and set to null first, which forces a new one to be
     * built. An existing dialog that is not showing is reused. It is cancelable, so the user can
     * dismiss it.
     */
    protected void showProgress()
    {
        closeProgress();
        if (mProgress == null)
        {
            mProgress = new Dialog(this, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            TextView text_info = (TextView) mProgress.findViewById(R.id.loading_text);
            text_info.setText("请求中，请稍后......");
            mProgress.setCancelable(true);
        }
        mProgress.show();
    }

    /**
     * Acts only when the dialog is showing. Setting it to null makes showProgress build a fresh
     * one next time.
     */
    protected void closeProgress()
    {
        if (mProgress != null && mProgress.isShowing())
        {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

}

/*
 * A trading-screen fragment with four tabs, chosen through a RadioGroup: option holdings that can
 * be exercised now, exercise orders (which can be cancelled), current assignment records, and
 * assignment history between two chosen dates. Requests go out through mTradeService or
 * PbJYDataManager, tagged with this page's id as owner and receiver. Replies come back to mHandler
 * as message 1000 (branching on functionNO) and trade pushes as message 1002; the handler then
 * rebuilds a tab from the lists cached in the current PbTradeData. Quote pushes reach
 * onHQQuotationPushResult and only update prices on the holdings tab. mViewSwitcherIndex is the
 * shared state that every update method checks first, so only the visible tab is ever rebuilt.
 */
package com.galrero.pbmobile.trade;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHVListView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.adapter.PbTradeXQCDListViewAdapter;
import com.galrero.pbmobile.trade.adapter.PbTradeXQListViewAdapter;
import com.galrero.pbmobile.trade.adapter.PbTradeXQZPListViewAdapter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.pbmobile.utils.PbTradeLogoutUtils;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The fragment implements both listener interfaces itself, so tab switches arrive in
 * onCheckedChanged and clicks on the two date fields and the query button arrive in onClick.
 */
public class PbQQTradeXingQuanFragment extends PbBaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener  {

    /**
     * The four VIEW_ values are the possible states of mViewSwitcherIndex. onCheckedChanged pairs
     * each one with a RadioGroup child index of the same number, 0 to 3.
     */
    public static final int VIEW_XQ = 0;
    public static final int VIEW_XQCD = 1;
    public static final int VIEW_XQZP = 2;
    public static final int VIEW_XQLSZP = 3;
    private View mView;
    /**
     * The field starts at VIEW_XQ, so the first changeView(VIEW_XQ) returns early. The first
     * holdings load therefore comes from initData, not from a tab click.
     */
    private int mViewSwitcherIndex = VIEW_XQ;

    private RadioGroup rg_xq;
    private RadioButton xqzpButton;
    private RadioButton lszpButton;
    private LinearLayout llayout_xqcc_header;
    private LinearLayout llayout_xqwt_header;
    private LinearLayout llayout_xqzp_header;
    private LinearLayout llayout_xqlszpcq;
    private EditText et_StartDate;
    private EditText et_EndDate;
    private Button btn_chaxun;
    private ListView mListView_XQ;
    private ListView mListView_XQCD;
    //行权指派和历史指派合并
    private PbHVListView mListView_XQZP;
    /**
     * One hint TextView is shared by all four tabs. Each update method sets both its visibility
     * and its text, so switching tabs never leaves another tab's message showing.
     */
    private TextView mListHintTV;

    private PbTradeXQListViewAdapter mListAdapterXQ;
    private PbTradeXQCDListViewAdapter mListAdapterXQCD;
    private PbTradeXQZPListViewAdapter mListAdapterXQZP;
    private PbQQAlertDialog mXQConfirmDialog;
    private PbQQAlertDialog mXQInputDialog;
    private DatePickerDialog mDatePickerDialog;
    private View mFSRQTitle;

    /**
     * mListData_XQ and mListCanXQ are parallel lists: index i in both refers to the same holding.
     * getHoldStock_XQ clears and fills them together, and the holdings click handler relies on
     * this to find the raw row for a tapped position.
     */
    private ArrayList<PbOption> mListData_XQ;
    private ArrayList<JSONObject> mListCanXQ;
    /**
     * mHoldList and mHoldData are overwritten from the trade data each time getHoldStock_XQ runs,
     * so they only hold the most recent holdings snapshot.
     */
    private JSONArray mHoldList;
    private JSONObject mHoldData;
    private JSONArray mListData_XQCD;
    /**
     * Both assignment tabs use this one array. getXQZP or getXQLSZP replaces it, depending on
     * which tab is being updated.
     */
    private JSONArray mListData_XQZP;

    /**
     * This is the quote record of the contract picked on the holdings tab. confirmToXQ may replace
     * it with the contract returned in the exercisable-quantity reply, and calcXQJZ and the
     * warning dialog read it, so it must be set by a row click before either runs.
     */
    private PbStockRecord mCurrentOptionData;
    /**
     * This is the raw holding row of the picked contract. requestKXQSL and requestXQ take their
     * code and market from it, and both do nothing while it is null.
     */
    private JSONObject mChooseOption;
    private PbTradeRequestService mTradeService;

    private Dialog mProgress;
    /**
     * Dates are stored as year followed by a two-digit month and two-digit day, in the form passed
     * to requestXQLSZP.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * This flag is set by onClick just before a picker opens, and tells datePickListener which of
     * the two dates it is editing.
     */
    private boolean mbStartOrEnd = true;//true：起始日期

    /**
     * Months here are 1-based. The DatePickerDialog constructor in onClick receives month minus 1,
     * and onDateSet adds 1 back. These defaults are only used until the history tab is first
     * opened, because changeView then replaces them.
     */
    private int mStartYear = 2000;
    private int mStartMonth = 1;
    private int mStartDay = 1;
    private int mEndYear = 2000;
    private int mEndMonth = 1;
    private int mEndDay = 1;

    /**
     * This handler receives every trade reply and push for this page while it is registered with
     * PbJYDataManager (between onResume and onPause). It decides which list to reload from the
     * function number.
     */
    private PbHandler mHandler = new PbHandler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // When preHandleMessage (from the base class) returns false, the message is dropped
            // before any field is read.
            if(!preHandleMessage(msg)) {
                return;
            }
            int moduleID = data.getInt("moduleId");
            int reservId = data.getInt("reservId");
            // The request number is read but its value is never used.
            data.getInt("requestNO");
            int functionNO = data.getInt("functionNO");
            JSONObject jData = (JSONObject) data.getSerializable("jData");
            // For module 90002, a message whose reservId differs from the current account's cid is
            // ignored. This keeps replies for another account from refreshing these lists.
            if(moduleID == 90002){
                if(reservId != PbJYDataManager.getInstance().getCurrentCid()){
                    return;
                }
            }

            switch (msg.what) {
                // Message 1000 is a reply to a request this page sent. Every branch closes the
                // progress dialog first. When the result code under key "1" is negative, it shows
                // the text under key "2" in an alert; otherwise it refreshes the matching tab.
                case 1000:
                    if (jData != null) {
                        functionNO = data.getInt("functionNO");
                        // The result code is parsed once and shared by every branch. A negative
                        // value is treated as failure; zero and positive values count as success.
                        int error = PbSTD.StringToInt(jData.getAsString("1"));
                        if (functionNO == 6014) {
                            closeProgress();
                            if (error < 0) {
                                String msg2 = (String) jData.get("2");
                                PbAlertDialog pbAlertDialog = new PbAlertDialog(mActivity).builder().setTitle("提示")
                                        .setMsg(msg2)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                pbAlertDialog.show();
                            } else {
                                // After a 6014 success, the holdings are rebuilt from the cache
                                // and the quote subscription is renewed. The rebuilt rows may list
                                // different contracts than the previous subscription did.
                                updateXQList(true, null);
                                requestHQPushData();
                            }
                        }else if(functionNO == 6102) {
                            closeProgress();
                            if (error >= 0) {
                                refreshDialogKXQSL();
                            }
                        }
                        else if (functionNO == 6100) {
                            closeProgress();
                            if (error < 0) {
                                String msg2 = (String) jData.get("2");
                                PbAlertDialog pbAlertDialog = new PbAlertDialog(mActivity).builder().setTitle("提示")
                                        .setMsg(msg2)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                pbAlertDialog.show();
                            } else {
                                initXQData();
                            }
                        }else if(functionNO == 6103){
                            closeProgress();
                            if (error < 0) {
                                String msg2 = (String) jData.get("2");
                                PbAlertDialog pbAlertDialog = new PbAlertDialog(mActivity).builder().setTitle("提示")
                                        .setMsg(msg2)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                pbAlertDialog.show();
                            } else {
                                updateXQCDList();
                            }
                        }else if(functionNO == 6101){
                            closeProgress();
                            if (error < 0) {
                                String msg2 = (String) jData.get("2");
                                PbAlertDialog pbAlertDialog = new PbAlertDialog(mActivity).builder().setTitle("提示")
                                        .setMsg(msg2)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                pbAlertDialog.show();
                            } else {
                                // This is a one-shot Timer of 1000 ms whose task cancels its own
                                // timer, so its thread ends after one run. requestXQWT runs on
                                // that timer thread. updateXQCDList is posted back through
                                // mHandler so the adapter is changed on the handler's thread. It
                                // shows the cached list straight away; the later 6103 reply
                                // refreshes it again.
                                final Timer timer = new Timer();
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        requestXQWT();
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateXQCDList();
                                            }
                                        });
                                    }
                                }, 1000L);
                            }
                        }else if (functionNO == 6107) {
                            closeProgress();
                            if (error < 0) {
                                String msg2 = (String) jData.get("2");
                                PbAlertDialog pbAlertDialog = new PbAlertDialog(mActivity).builder().setTitle("提示")
                                        .setMsg(msg2)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                pbAlertDialog.show();
                            } else {
                                updateXQZPList();
                            }
                        }else if (functionNO == 6108) {
                            closeProgress();
                            if (error < 0) {
                                String msg2 = (String) jData.get("2");
                                PbAlertDialog pbAlertDialog = new PbAlertDialog(mActivity).builder().setTitle("提示")
                                        .setMsg(msg2)
                                        .setCancelable(false)
                                        .setCanceledOnTouchOutside(false)
                                        .setPositiveButton("确认", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                pbAlertDialog.show();
                            } else {
                                updateXQLSZPList();
                            }
                        }
                    }

                    break;
                // Message 1002 is a trade push. It does nothing when no trade data is current,
                // because every refresh path reads that data.
                case 1002:
                    if(PbJYDataManager.getInstance().getCurrentTradeData() == null){
                        return;
                    }
                    boolean isRefresh_XQCC=false;
                    boolean isRefresh_XQWT=false;
                    // These function numbers set both refresh flags. For 56004, the state under
                    // key "223" chooses: 1, 3 or 7 set isRefresh_XQCC; 5 sets isRefresh_XQWT; any
                    // other state refreshes nothing. For example, state 5 schedules only the
                    // holdings refresh.
                    switch(functionNO){
                        case 6103:
                        case 56005:
                        case 56006:
                        case 56014:
                        case 56019:
                        case 56103:
                            isRefresh_XQWT=true;
                            isRefresh_XQCC=true;
                            break;
                        case 56004:
                            String wtzt_str = jData.getAsString("223");
                            int wtzt = PbSTD.StringToInt(wtzt_str);
                            if(wtzt == 1 || wtzt == 3 || wtzt == 7){
                                isRefresh_XQCC=true;
                            }else if(wtzt == 5){
                                isRefresh_XQWT=true;
                            }
                            break;
                    }
                    // isRefresh_XQCC schedules updateXQCDList (the order tab), and isRefresh_XQWT
                    // schedules the holdings rebuild plus resubscription. Each is handed to
                    // PbFrequencyControlUtils with its own task id (21 or 20), a 400 interval
                    // argument and this fragment for lifecycle binding, instead of running inline.
                    if(isRefresh_XQCC){
                        PbLog.d(PbQQTradeXingQuanFragment.this.TAG, "接收到交易推送 刷新行权委托");
                        PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(
                                new PbFrequencyControlUtils.MyTask(21, () -> updateXQCDList(), 400, true),
                                PbQQTradeXingQuanFragment.this);
                    }
                    if(isRefresh_XQWT){
                        PbLog.d(PbQQTradeXingQuanFragment.this.TAG, "接收到交易推送 刷新行权持仓");
                        PbFrequencyControlUtils.getInstance().addSingleTaskInSpecificIntervalWithFragmentLifecycle(
                                new PbFrequencyControlUtils.MyTask(20, () -> {
                                    updateXQList(true, null);
                                    requestHQPushData();
                                }, 400, true), PbQQTradeXingQuanFragment.this);
                    }
                    break;
            }
        }
    };

    /**
     * This listener writes whichever date mbStartOrEnd selects. monthOfYear is 0-based, so index 0
     * becomes month 1. Month and day are zero-padded to two digits: day 5 becomes "05" while day
     * 12 stays "12". The date string is the year followed by those two parts, and the field shows
     * it through PbViewTools.formatDate.
     */
    private DatePickerDialog.OnDateSetListener datePickListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            if(mbStartOrEnd){
                mStartYear = year;
                mStartMonth = (monthOfYear + 1);
                mStartDay = dayOfMonth;
                String monthAfter = (mStartMonth < 10) ? "0" + mStartMonth : "" + mStartMonth;
                String dayAfter = (mStartDay < 10) ? "0" + mStartDay : "" + mStartDay;
                mStartDate = String.format("%d%s%s", mStartYear, monthAfter, dayAfter);
                et_StartDate.setText(PbViewTools.formatDate(mStartDate));
            }else{
                mEndYear = year;
                mEndMonth = (monthOfYear + 1);
                mEndDay = dayOfMonth;
                String monthAfter = (mEndMonth < 10) ? "0" + mEndMonth : "" + mEndMonth;
                String dayAfter = (mEndDay < 10) ? "0" + mEndDay : "" + mEndDay;
                mEndDate = String.format("%d%s%s", mEndYear, monthAfter, dayAfter);
                et_EndDate.setText(PbViewTools.formatDate(mEndDate));
            }
        }
    };

    /**
     * This builds the view tree. The data lists are created before initChildView because
     * initXQView passes mListData_XQ straight into its adapter. The null checks keep existing data
     * if the view is rebuilt. The page id 802204 set here later becomes the owner and receiver of
     * every request in initData.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_jy_qq_xingquan_frag,
                null);
        mPagerId = 802204;
        mBaseHandler = mHandler;

        // Both dialogs are built up front. Every later use calls clear() before setting content,
        // so one instance serves every confirmation.
        mXQInputDialog = new PbQQAlertDialog(mActivity).builder();
        mXQConfirmDialog = new PbQQAlertDialog(mActivity).builder();

        if (mListData_XQ == null) {
            mListData_XQ = new ArrayList<PbOption>();
        }
        if (mListCanXQ == null) {
            mListCanXQ = new ArrayList<JSONObject>();
        }
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }
        initChildView();
        return mView;
    }

    /**
     * Owner and receiver are set to the page id, so replies and pushes are routed back to this
     * page. The trade module is looked up before initXQData, because requestHoldStock calls
     * mTradeService directly.
     */
    @Override
    public void initData() {
        mOwner = mPagerId;
        mReceiver = mPagerId;
        PbModuleObject obj = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, obj);
        mTradeService = (PbTradeRequestService)obj.mModuleObj;

        initXQData();
    }

    /**
     * This sends the three queries the holdings and order tabs depend on: the 6103 order list, the
     * day-order list via Request_DRWT(-1), and the holdings query. The replies fill the trade-data
     * caches that the tabs read later.
     */
    private void initXQData(){
        requestXQWT();
        requestDRWT();
        requestHoldStock();
    }

    /**
     * This wires the tab group, builds all four tab views (only the holdings tab is visible at the
     * start), applies theme colours, and then hides both assignment tabs when the current trade
     * data's mJYGT equals "107". Current trade data must exist here, because it is read without a
     * null check.
     */
    private void initChildView() {
        rg_xq = (RadioGroup)mView.findViewById(R.id.rg_xq);
        rg_xq.setOnCheckedChangeListener(this);

        mListHintTV = (TextView) mView.findViewById(R.id.tv_list_hint);
        xqzpButton = (RadioButton)mView.findViewById(R.id.rb_xqzp);
        lszpButton = (RadioButton)mView.findViewById(R.id.rb_lsxqzp);

        initXQView();
        initXQCDView();
        initXQZPView();
        initLSXQZPView();

        initViewColors();

        if (TextUtils.equals(PbJYDataManager.getInstance().getCurrentTradeData().mJYGT, "107"))
        {
            // 不显示行权指派、历史行权指派
            xqzpButton.setVisibility(View.GONE);
            lszpButton.setVisibility(View.GONE);
        }
        else
        {
            xqzpButton.setVisibility(View.VISIBLE);
            lszpButton.setVisibility(View.VISIBLE);
        }
    }

    private void initViewColors()
    {
        // The colours follow one pattern: the holdings tab text uses c_1_1 and the other tabs
        // c_1_6. These are the same checked and unchecked colours that changeRadioButtonColors
        // applies, so the first screen matches the default tab.
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_qq_xq, "c_4_2");
        //tabbar
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rg_xq, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_xqcc, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_xqwt, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_xqzp, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_lsxqzp, "c_1_6");
        //历史行权指派cq
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_qsrq, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_zhi, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_zzrq, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_top, "c_3_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_bottom, "c_3_2");

        //行权持仓listview header
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_xqcc_header, "c_4_4");
        //委托
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_xqwt_header, "c_4_4");
        //行权指派cq
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_xqzp_header, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_cc, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_ky, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_average, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_nowprice, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_execvalue, "c_1_7");
        //委托
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_wt_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_wt_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_wt_amount, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_wt_state, "c_1_7");
        //cq行权指派
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field1, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field3, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field4, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field5, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field6, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field7, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field8, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field9, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field10, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqzp_field11, "c_1_7");
        //历史行权指派查询按钮
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.btn_xingquan_chaxun, "c_28_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_xingquan_chaxun, "c_1_5");
    }

    /**
     * This binds the holdings list once; the null check keeps a second call from adding another
     * listener or adapter. The adapter is given mListData_XQ itself, which getHoldStock_XQ later
     * clears and refills.
     */
    private void initXQView() {
        llayout_xqcc_header = (LinearLayout) mView.findViewById(R.id.llayout_xqcc_header);
        llayout_xqcc_header.setVisibility(View.VISIBLE);
        if (mListView_XQ == null) {
            mListView_XQ = (ListView) mView.findViewById(R.id.lv_xqcc);
            mListView_XQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A position past the end of mListCanXQ is ignored. This covers taps that
                    // arrive while the parallel lists are being refilled.
                    if (mListCanXQ == null || position >= mListCanXQ.size()) {
                        return;
                    }
                    JSONObject chooseOption = mListCanXQ.get(position);
                    String optionCode = chooseOption.getAsString("63");
                    String optionMarket = chooseOption.getAsString("54");
                    // The trade market and code are mapped to a quote market, and the cached quote
                    // is loaded into a new record. That record becomes mCurrentOptionData before
                    // the quantity is known.
                    int hqMarket = PbTradeData.GetHQMarketFromTradeMarket(optionMarket, optionCode);
                    PbStockRecord currentOptionData = new PbStockRecord();
                    PbHQDataManager.getInstance().getHQData(currentOptionData, (short) hqMarket, optionCode, 0);
                    mCurrentOptionData = currentOptionData;
                    mChooseOption = chooseOption;

                    // The cached exercisable quantity is cleared before requestKXQSL. When
                    // GetKXQSL then hands back this empty object, confirmToXQ, which is called at
                    // once, finds no "data" array and shows "--" with an empty input. The 6102
                    // reply later rebuilds the dialog with the real quantity.
                    PbJYDataManager.getInstance().getCurrentTradeData().SetKXQSL(new JSONObject());
                    requestKXQSL();
                    confirmToXQ();
                }

            });
            mListAdapterXQ = new PbTradeXQListViewAdapter(mActivity, mListData_XQ);
            mListView_XQ.setAdapter(mListAdapterXQ);
            mListView_XQ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This binds the order list once. The click listener reads mListData_XQCD at click time, so it
     * always sees the array most recently installed by updateXQCDList, even though the array is
     * created after the listener.
     */
    private void initXQCDView() {
        llayout_xqwt_header = (LinearLayout) mView.findViewById(R.id.llayout_xqwt_header);
        llayout_xqwt_header.setVisibility(View.GONE);
        if (mListView_XQCD == null) {
            mListView_XQCD = (ListView) mView.findViewById(R.id.lv_xqwt);
            mListView_XQCD.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (mListData_XQCD == null || position >= mListData_XQCD.size()) {
                        return;
                    }
                    // The row's key "130" value is parsed as a float and truncated to int. For
                    // example, "3.0" gives 3, which the dialog shows as the cancel quantity.
                    final JSONObject data = (JSONObject) mListData_XQCD.get(position);
                    String dmlb = data.getAsString("65");
                    String wtsj = data.getAsString("159");
                    String wtztCode = data.getAsString("156");
                    String wtztName = PbViewTools.getWtztName(wtztCode);
                    String wtslStirng = data.getAsString("130");
                    int wtsl = (int)PbSTD.StringToValue(wtslStirng);
                    // Only states accepted by PbDataTools.isCDStatusEnabled get a cancel
                    // confirmation; any other state gets a single-button notice. In both paths an
                    // existing dialog is dismissed and cleared first, so earlier content does not
                    // linger.
                    if (PbDataTools.isCDStatusEnabled(wtztCode)) {
                        if (mXQConfirmDialog != null) {
                            mXQConfirmDialog.dismiss();
                        } else {
                            mXQConfirmDialog = new PbQQAlertDialog(mActivity).builder();
                        }
                        // The list alternates label and value (order number, order time, state
                        // name, quantity), in the order the dialog shows them.
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.add("委托编号:");
                        arrayList.add(dmlb);
                        arrayList.add("委托时间:");
                        arrayList.add(wtsj);
                        arrayList.add("委托状态:");
                        arrayList.add(wtztName);
                        arrayList.add("撤单数量:");
                        arrayList.add(PbSTD.IntToString(wtsl));
                        mXQConfirmDialog.clear();
                        mXQConfirmDialog.setTitle("撤单确认").setCancelable(false).setXQCDListTxt(arrayList)
                                .setCanceledOnTouchOutside(false).setPositiveButton("撤单",
                                new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The whole order row is passed on, because requestXQCD copies
                                    // several of its keys into the cancel request.
                                    requestXQCD(data);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    } else {
                        if (mXQConfirmDialog != null) {
                            mXQConfirmDialog.dismiss();
                        } else {
                            mXQConfirmDialog = new PbQQAlertDialog(mActivity).builder();
                        }
                        mXQConfirmDialog.clear();
                        mXQConfirmDialog.setMsg("此委托无法进行撤单").setCancelable(false).setCanceledOnTouchOutside(false)
                                .setPositiveButton("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                }
            });
            mListData_XQCD = new JSONArray();
            mListAdapterXQCD = new PbTradeXQCDListViewAdapter(mActivity, mListData_XQCD);
            mListView_XQCD.setAdapter(mListAdapterXQCD);
            mListView_XQCD.setVisibility(View.GONE);
        }
    }

    /**
     * This sets the assignment header's width before the list exists, because setWidth takes it
     * from the returned params. PbHVListView receives the header and shows four columns per
     * screen, which matches the division by 4 in setXQZPHeaderParam.
     */
    private void initXQZPView(){
        llayout_xqzp_header = (LinearLayout) mView.findViewById(R.id.llayout_xqzp_header);
        mFSRQTitle = mView.findViewById(R.id.qq_xingquanZP_FSRQ);
        llayout_xqzp_header.setVisibility(View.GONE);
        ViewGroup.LayoutParams param = setXQZPHeaderParam(llayout_xqzp_header.getChildCount());
        if (mListView_XQZP == null) {
            mListView_XQZP = (PbHVListView) mView.findViewById(R.id.lv_xqzp);
            mListView_XQZP.mListHead = llayout_xqzp_header;
            mListView_XQZP.setWidth(param.width);
            mListView_XQZP.setItemId(R.id.hv_xqzp_item);
            mListView_XQZP.setScreenItemNum(4);
            mListData_XQZP = new JSONArray();
            mListAdapterXQZP = new PbTradeXQZPListViewAdapter(mActivity, mListData_XQZP);
            mListView_XQZP.setAdapter(mListAdapterXQZP);
            mListView_XQZP.setVisibility(View.GONE);
        }
    }

    /**
     * The date fields, their query button and the whole query row start hidden. Only
     * changeView(VIEW_XQLSZP) shows them, and the date fields open pickers through onClick.
     */
    private void initLSXQZPView(){
        llayout_xqlszpcq = (LinearLayout) mView.findViewById(R.id.llayout_xingquan_chaxun);
        llayout_xqlszpcq.setVisibility(View.GONE);

        et_StartDate = (EditText) mView.findViewById(R.id.edit_qsrq);
        et_EndDate = (EditText) mView.findViewById(R.id.edit_zzrq);
        et_StartDate.setOnClickListener(this);
        et_EndDate.setOnClickListener(this);

        btn_chaxun = (Button) mView.findViewById(R.id.btn_xingquan_chaxun);
        btn_chaxun.setOnClickListener(this);
        btn_chaxun.setVisibility(View.GONE);
    }

    /**
     * This sets the header width to one quarter of the screen width per column, with integer
     * division done first. For example, a 1081-pixel screen and 11 columns give 1081 / 4 = 270,
     * then 270 * 11 = 2970. The header's own LayoutParams object is changed and also returned.
     */
    private ViewGroup.LayoutParams setXQZPHeaderParam(int layoutCount){
        int widthPixels = PbViewTools.getScreenSize(mActivity).widthPixels;
        ViewGroup.LayoutParams param = llayout_xqzp_header.getLayoutParams();
        param.width = widthPixels / 4 * layoutCount;
        llayout_xqzp_header.setLayoutParams(param);
        return param;
    }

    /**
     * When the page is shown again, the current tab is redrawn from cached data without sending a
     * new request. When it is hidden, all three dialogs are dismissed. The progress dialog is
     * closed in both cases.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (mViewSwitcherIndex == VIEW_XQ) {
                updateXQList(true, null);
            } else if (mViewSwitcherIndex == VIEW_XQCD){
                updateXQCDList();
            }else if (mViewSwitcherIndex == VIEW_XQZP){
                updateXQZPList();
            }else if(mViewSwitcherIndex == VIEW_XQLSZP){
                updateXQLSZPList();
            }
        } else {
            if (mXQConfirmDialog != null) {
                mXQConfirmDialog.dismiss();
            }
            if (mXQInputDialog != null) {
                mXQInputDialog.dismiss();
            }
            if (mDatePickerDialog != null){
                mDatePickerDialog.dismiss();
            }
        }
        closeProgress();
        super.onHiddenChanged(hidden);
    }

    /**
     * Refreshing the visible tab from the cache happens before the handler is registered.
     * setHandler here and setHandler(null) in onPause limit trade replies and pushes to the time
     * this page is in the foreground.
     */
    @Override
    public void onResume() {
        if (!isHidden()) {
            if (mViewSwitcherIndex == VIEW_XQ) {
                updateXQList(true, null);
            } else if (mViewSwitcherIndex == VIEW_XQCD){
                updateXQCDList();
            }else if (mViewSwitcherIndex == VIEW_XQZP){
                updateXQZPList();
            }else if(mViewSwitcherIndex == VIEW_XQLSZP){
                updateXQLSZPList();
            }
        }
        closeProgress();
        PbJYDataManager.getInstance().setHandler(mHandler);
        super.onResume();
    }

    /**
     * The dialogs are dismissed before the base class tears down. This way none of them is left
     * bound to a fragment that no longer exists.
     */
    @Override
    public void onDestroy() {
        closeProgress();
        if (mXQConfirmDialog != null) {
            mXQConfirmDialog.dismiss();
        }
        if (mXQInputDialog != null) {
            mXQInputDialog.dismiss();
        }
        if (mDatePickerDialog != null){
            mDatePickerDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        closeProgress();
        PbJYDataManager.getInstance().setHandler(null);
        super.onPause();
    }

    /**
     * This collects each holding's quote market and code, plus its underlying contract when both
     * the option and underlying quotes are cached. A case-insensitive linear search drops
     * duplicates, so two options on one underlying add it only once. The result is wrapped as key
     * "1" holding entries with keys "2" (market) and "3" (code) and subscribed under this page's
     * owner and receiver. An empty holdings list produces an empty array.
     */
    private void requestHQPushData() {
        ArrayList<PbCodeInfo> hqDataList = new ArrayList<>();
        if(mListData_XQ != null){
            int listCount = mListData_XQ.size();
            for (int i = 0; i < listCount; i++){
                PbOption pbOption = mListData_XQ.get(i);
                short hqMarket = pbOption.hqMarket;
                String hqCode = pbOption.hqCode;

                boolean isContained = false;
                int containIndex = 0;
                for(containIndex = 0; containIndex < hqDataList.size(); containIndex++){
                    PbCodeInfo info = hqDataList.get(containIndex);
                    if(hqMarket == info.MarketID && hqCode.equalsIgnoreCase(info.ContractID)){
                        isContained = true;
                        break;
                    }
                }
                if(!isContained){
                    hqDataList.add(new PbCodeInfo(hqMarket, hqCode));
                }

                PbStockRecord optionRecord = new PbStockRecord();
                boolean optionHQOK = PbHQDataManager.getInstance().getHQData(optionRecord, hqMarket, hqCode, 0);
                PbStockRecord targetRecord = new PbStockRecord();
                if(optionHQOK){
                    // The underlying's market and code come from the option's cached OptionRecord.
                    // If that record is missing, the underlying is left out of the subscription.
                    boolean targetHQOK = PbHQDataManager.getInstance().getHQData(targetRecord, optionRecord.OptionRecord.StockMarket, optionRecord.OptionRecord.StockCode, 0);
                    if(targetHQOK){
                        boolean isContained2 = false;
                        int containIndex2 = 0;
                        for(containIndex2 = 0; containIndex2 < hqDataList.size(); containIndex2++){
                            PbCodeInfo info = hqDataList.get(containIndex2);
                            if(targetRecord.MarketID == info.MarketID && targetRecord.ContractID.equalsIgnoreCase(info.ContractID)){
                                isContained2 = true;
                                break;
                            }
                        }
                        if(!isContained2){
                            hqDataList.add(new PbCodeInfo(targetRecord.MarketID, targetRecord.ContractID));
                        }
                    }
                }
            }
        }

        PbJSONArray hqCountArr = new PbJSONArray();
        for (int i = 0; i < hqDataList.size(); i++) {
            PbCodeInfo codeInfo = hqDataList.get(i);
            PbJSONObject hqCountObj = new PbJSONObject();
            hqCountObj.put("2", PbSTD.IntToString(codeInfo.MarketID),false);
            hqCountObj.put("3", codeInfo.ContractID,false);
            hqCountArr.add(hqCountObj.getString());
        }
        PbJSONObject listObj = new PbJSONObject();
        listObj.put("1", hqCountArr.getString(),true);

        String listData = listObj.toJSONString();
        PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, listData);
    }

    /**
     * Nothing is sent when there is no logged-in trade data. The holdings reply fills the trade
     * data that getHoldStock_XQ later reads through getStepStock.
     */
    public void requestHoldStock() {
        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null || !pbJYObj.mTradeLoginFlag) {
            return;
        }
        mTradeService.WTQuStock(mOwner, mReceiver,pbJYObj.cid,null);
    }

    /**
     * The request is built from mChooseOption's code and market, plus the two account values that
     * PbTradeData derives from that market. Its 6102 reply is what reopens the confirmation dialog
     * with the quantity.
     */
    public void requestKXQSL() {//获取可行权数量
        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null || !pbJYObj.mTradeLoginFlag || mChooseOption == null) {
            return;
        }

        String optionCode = mChooseOption.getAsString("63");
        String optionMarket = mChooseOption.getAsString("54");
        String gdzh = pbJYObj.GetGDZHFromMarket(optionMarket, "");
        String wtfs = pbJYObj.GetXWHFromMarket(optionMarket);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("63", optionCode);
        jsonObject.put("54", optionMarket);
        jsonObject.put("52", gdzh);
        jsonObject.put("161", wtfs);

        mTradeService.WTRequest(mOwner, mReceiver,pbJYObj.cid, 6102,jsonObject.toJSONString());
    }

    /**
     * qrxqsl is the text exactly as typed in the dialog; it is sent under key "230" without any
     * check here. Keys "261", "117" and "119" are always sent as "1". The 6100 reply either
     * reloads all lists or shows the error text.
     */
    public void requestXQ(String qrxqsl) {
        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null || !pbJYObj.mTradeLoginFlag || mChooseOption == null) {
            return;
        }
        String optionCode = mChooseOption.getAsString("63");
        String optionMarket = mChooseOption.getAsString("54");
        String gdzh = pbJYObj.GetGDZHFromMarket(optionMarket, "");
        String wtfs = pbJYObj.GetXWHFromMarket(optionMarket);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("54", optionMarket);
        jsonObject.put("63", optionCode);
        jsonObject.put("230", qrxqsl);
        jsonObject.put("52", gdzh);
        jsonObject.put("161", wtfs);
        jsonObject.put("261", "1");
        jsonObject.put("117", "1");
        jsonObject.put("119", "1");
        mTradeService.WTRequest(mOwner, mReceiver,pbJYObj.cid, 6100, jsonObject.toJSONString());
    }

    /**
     * Request_DRWT is passed -1 together with this page's owner and receiver; its result is read
     * through the trade data, not here.
     */
    public void requestDRWT() {
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    /**
     * This is the list query whose 6103 reply, or push, leads to updateXQCDList reading
     * GetFJYWT_XQWT.
     */
    public void requestXQWT() {
        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null || !pbJYObj.mTradeLoginFlag) {
            return;
        }
        PbJYDataManager.getInstance().Request_ListQuery(6103, mOwner,mReceiver, pbJYObj.cid, null);
    }

    /**
     * This copies the market, order number, keys "162" and "44" of the tapped order into the 6101
     * cancel request, and adds the account values for that market. Unlike the other requests, it
     * does not check the login flag, only that trade data exists.
     */
    public void requestXQCD(JSONObject data) {
        String wtsc = data.getAsString("54");
        String wtdmlb = data.getAsString("65");
        String wtzt = data.getAsString("162");
        String wtslStirng = data.getAsString("44");

        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null) {
            return;
        }
        String gdzh = pbJYObj.GetGDZHFromMarket(wtsc, "");
        String wtfs = pbJYObj.GetXWHFromMarket(wtsc);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("54", wtsc);
        jsonObject.put("65", wtdmlb);
        jsonObject.put("162", wtzt);
        jsonObject.put("52", gdzh);
        jsonObject.put("161", wtfs);
        jsonObject.put("44", wtslStirng);
        mTradeService.WTRequest(mOwner, mReceiver,pbJYObj.cid, 6101, jsonObject.toJSONString());
    }
    public void requestXQZP(){
        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null || !pbJYObj.mTradeLoginFlag) {
            return;
        }
        PbJYDataManager.getInstance().Request_ListQuery(6107, mOwner,mReceiver, pbJYObj.cid, null);
    }

    /**
     * The two dates go out under keys "171" and "172" in the year-month-day form built in
     * changeView or datePickListener. The 6108 reply triggers updateXQLSZPList, which also closes
     * the progress dialog opened by onClick.
     */
    public void requestXQLSZP(String startDate, String endDate){
        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null || !pbJYObj.mTradeLoginFlag) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("171", startDate);
        jsonObject.put("172", endDate);
        PbJYDataManager.getInstance().Request_ListQuery(6108, mOwner,mReceiver, pbJYObj.cid, jsonObject.toJSONString());
    }

    /**
     * This does nothing unless the holdings tab is visible. With isAllPush true, it rebuilds every
     * row from the cached holdings. With false, it only schedules refreshAllXQList (task 23,
     * interval 400) to update prices. The hint then reflects whatever the adapter holds at that
     * moment.
     */
    public void updateXQList(boolean isAllPush, ArrayList<PbCodeInfo> codeList) {
                if (mViewSwitcherIndex == VIEW_XQ) {
                    if (isAllPush) {
                        getHoldStock_XQ();
                        if (mListData_XQ == null) {
                            mListData_XQ = new ArrayList<PbOption>();
                        }
                        mListAdapterXQ.setDatas(mListData_XQ);
                        mListAdapterXQ.notifyDataSetChanged();
                    } else {
                        PbFrequencyControlUtils.getInstance().addTaskAtIntervals(new PbFrequencyControlUtils.MyTask(23, () -> refreshAllXQList(codeList), 400));
                    }
                    if (mListAdapterXQ.getDatas().size() > 0) {
                        mListHintTV.setVisibility(View.GONE);
                    } else {
                        mListHintTV.setVisibility(View.VISIBLE);
                        mListHintTV.setText("没有可行权合约");
                    }
                }
           }

    /**
     * This updates only the rows touched by a quote push. It consumes codeList: each matched code
     * is removed, scanning backwards so removals never shift unvisited indexes. A row is redrawn
     * when its option or its underlying was pushed. The caller's list is changed by this call.
     */
    public void refreshXQListView(ArrayList<PbCodeInfo> codeList) {
        if(codeList == null){
            return;
        }
        ArrayList<PbStockRecord> targetRecordList = new ArrayList<PbStockRecord>();
        if ((mListData_XQ == null || mListData_XQ.isEmpty())) {
        } else {
            int count = mListData_XQ.size();
            for (int i = 0; i < count; i++) {
                PbOption optionData = mListData_XQ.get(i);
                if(optionData == null){
                    continue;
                }
                PbStockRecord optionRecord = new PbStockRecord();
                PbStockRecord targetRecord = new PbStockRecord();

                boolean isOptionCode = false;
                boolean isTargetCode = false;
                int count2 = codeList.size();
                // The loop stops once both the option and the underlying of the current row are
                // found. This saves scanning the rest of the pushed codes.
                for(int j = count2 - 1; j >= 0; j--){
                    PbCodeInfo codeInfo = codeList.get(j);
                    if(codeInfo == null){
                        continue;
                    }
                    if(codeInfo.MarketID == optionData.hqMarket && codeInfo.ContractID.equalsIgnoreCase(optionData.hqCode)){
                        isOptionCode = true;
                        codeList.remove(j);
                    }else if(codeInfo.MarketID == optionData.targetHqMarket && codeInfo.ContractID.equalsIgnoreCase(optionData.targetHqCode)){
                        isTargetCode = true;
                        codeList.remove(j);
                    }
                    if(isOptionCode && isTargetCode){
                        break;
                    }
                }

                if(PbHQDataManager.getInstance().getHQData(optionRecord,optionData.hqMarket,optionData.hqCode,0)){
                    // targetRecordList carries underlyings already matched for earlier rows. For
                    // example, rows A and B share underlying U and only U was pushed: A removes U
                    // from codeList and caches it, and B then finds U in the cache, sets
                    // isTargetCode and is redrawn too.
                    boolean targetHasInCache = false;
                    for(int j = 0, cacheCount = targetRecordList.size(); j < cacheCount; j++){
                        PbStockRecord cacheRecord = targetRecordList.get(j);
                        if(cacheRecord.MarketID == optionData.targetHqMarket && cacheRecord.ContractID.equalsIgnoreCase(optionData.targetHqCode)){
                            targetHasInCache = true;
                            targetRecord = cacheRecord;
                            break;
                        }
                    }
                    if(targetHasInCache && targetRecord != null){
                        isTargetCode = true;
                    }else{
                        // When the underlying is neither cached nor available from
                        // PbHQDataManager, the row is skipped without being redrawn.
                        if(!PbHQDataManager.getInstance().getHQData(targetRecord,optionData.targetHqMarket,optionData.targetHqCode,0)){
                            continue;
                        }
                        if(isTargetCode){
                            targetRecordList.add(targetRecord);
                        }
                    }

                    if(isOptionCode || isTargetCode){
                        // The raw field-5 string is set first and then overwritten by the same
                        // price formatted to the record's PriceDecimal places, so the formatted
                        // value is what stays.
                        optionData.setMlatestprice(PbViewTools.getStringByFieldID(optionRecord,5));
                        float price = PbViewTools.getPriceByFieldNo(5, optionRecord);
                        String strPrice = String.format("%." + optionRecord.PriceDecimal +"f", price);
                        optionData.setMlatestprice(strPrice);
                        float targetLatestPrice = PbViewTools.getPriceByFieldNo(5, targetRecord);
                        optionData.setFudongyk(PbDataTools.getXQJZ(targetLatestPrice,
                                optionRecord.OptionRecord.StrikePrice, optionRecord.OptionRecord.StrikeUnit,
                                PbSTD.StringToInt(optionData.getMchicang().toString()), optionRecord.OptionRecord.OptionCP));

                        // The row is redrawn in place by passing its current child view to
                        // getView. The child index is the row position minus the first visible
                        // position.
                        ListView listView = mListView_XQ;
                        int visiablePosition = listView.getFirstVisiblePosition();
                        View view = listView.getChildAt(i - visiablePosition);
                        mListAdapterXQ.getView(i, view, mListView_XQ);
                    }
                }
            }
        }
    }

    /**
     * This recomputes price and value for every holding from cached quotes; the codeList argument
     * is not read. Price is formatted with PriceDecimal places, so a value of 0.1234 with 3
     * decimals shows "0.123". If the tab changes during the loop, it returns after updating that
     * row's data but before redrawing it.
     */
    public void refreshAllXQList(ArrayList<PbCodeInfo> codeList) {
        if ((mListData_XQ == null || mListData_XQ.isEmpty())) {
        } else {
            int count = mListData_XQ.size();
            for (int i = 0; i < count; i++) {
                PbOption optionData = mListData_XQ.get(i);
                if(optionData == null){
                    continue;
                }
                PbStockRecord optionRecord = new PbStockRecord();
                PbStockRecord targetRecord = new PbStockRecord();
                if(PbHQDataManager.getInstance().getHQData(optionRecord,optionData.hqMarket,optionData.hqCode,0)){
                    // The result of fetching the underlying quote is ignored. The value is
                    // computed from targetRecord whether or not it was filled.
                    PbHQDataManager.getInstance().getHQData(targetRecord,optionData.targetHqMarket,optionData.targetHqCode,0);
                    float price = PbViewTools.getPriceByFieldNo(5, optionRecord);
                    String strPrice = String.format("%." + optionRecord.PriceDecimal +"f", price);
                    optionData.setMlatestprice(strPrice);
                    float targetLatestPrice = PbViewTools.getPriceByFieldNo(5, targetRecord);
                    optionData.setFudongyk(PbDataTools.getXQJZ(targetLatestPrice,
                            optionRecord.OptionRecord.StrikePrice, optionRecord.OptionRecord.StrikeUnit,
                            PbSTD.StringToInt(optionData.getMchicang().toString()), optionRecord.OptionRecord.OptionCP));
                    if (mViewSwitcherIndex != VIEW_XQ) {
                        return;
                    }

                    ListView listView = mListView_XQ;
                    int visiablePosition = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(i - visiablePosition);
                    mListAdapterXQ.getView(i, view, mListView_XQ);
                }
            }
        }
    }

    /**
     * This installs the trade data's cached order list, or a new empty JSONArray when that list is
     * null or empty, so the adapter and the click handler never see null.
     */
    public void updateXQCDList() {
        if (mViewSwitcherIndex == VIEW_XQCD) {
            getXQWT();
            if (mListData_XQCD != null && !mListData_XQCD.isEmpty()){
                mListAdapterXQCD.setDatas(mListData_XQCD);
            }else{
                mListData_XQCD = new JSONArray();
                mListAdapterXQCD.setDatas(mListData_XQCD);
            }
            mListAdapterXQCD.notifyDataSetChanged();

            if (mListAdapterXQCD.getDatas().size() > 0) {
                mListHintTV.setVisibility(View.GONE);
            } else {
                mListHintTV.setVisibility(View.VISIBLE);
                mListHintTV.setText("没有行权委托记录");
            }
        }
    }

    /**
     * This shares mListData_XQZP and its adapter with the history tab. The date column is turned
     * off here and on in updateXQLSZPList, so one adapter serves both views.
     */
    public void updateXQZPList(){
        if (mViewSwitcherIndex == VIEW_XQZP) {
            getXQZP();
            if (mListData_XQZP != null && !mListData_XQZP.isEmpty()){
                mListAdapterXQZP.setDatas(mListData_XQZP);
            }else{
                mListData_XQZP = new JSONArray();
                mListAdapterXQZP.setDatas(mListData_XQZP);
            }
            mListAdapterXQZP.setFSRQVisiable(false);
            mListAdapterXQZP.notifyDataSetChanged();

            if (mListAdapterXQZP.getDatas().size() > 0) {
                mListHintTV.setVisibility(View.GONE);
            } else {
                mListHintTV.setVisibility(View.VISIBLE);
                mListHintTV.setText("没有行权指派记录");
            }
        }
    }

    /**
     * This closes the progress dialog opened by the history query button before it reads the
     * history cache, then fills the shared list with the date column shown.
     */
    public void updateXQLSZPList(){
        if(mViewSwitcherIndex == VIEW_XQLSZP){
            closeProgress();
            getXQLSZP();
            if (mListData_XQZP != null && !mListData_XQZP.isEmpty()){
                mListAdapterXQZP.setDatas(mListData_XQZP);
            }else{
                mListData_XQZP = new JSONArray();
                mListAdapterXQZP.setDatas(mListData_XQZP);
            }
            mListAdapterXQZP.setFSRQVisiable(true);
            mListAdapterXQZP.notifyDataSetChanged();

            if (mListAdapterXQZP.getDatas().size() > 0) {
                mListHintTV.setVisibility(View.GONE);
            } else {
                mListHintTV.setVisibility(View.VISIBLE);
                mListHintTV.setText("没有历史指派记录");
            }
        }
    }

    /**
     * This rebuilds both parallel holding lists from the cached holdings and returns the number of
     * rows added. Both lists are cleared first, so an early return leaves them empty rather than
     * stale. The cached holdings object must exist once trade data exists, because its "data"
     * entry is read without a null check.
     */
    public int getHoldStock_XQ() {
        mListData_XQ.clear();
        mListCanXQ.clear();
        int optionCount = 0;
        PbTradeData pbJYObj = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbJYObj == null) {
            return optionCount;
        }
        mHoldData = pbJYObj.getStepStock();
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }
        mHoldList = (JSONArray) mHoldData.get("data");

        if (mHoldList != null) {
            int count = mHoldList.size();
            for (int i = 0; i < count; i++) {
                PbOption optionData = new PbOption();
                JSONObject chooseOption = (JSONObject) mHoldList.get(i);

                // Key "125" equal to 1 sets the bd flag, and key "112" equal to 0 sets isMMB. The
                // first icon checks bd first, then isMMB, so a row with both flags gets the bd
                // icon.
                boolean bd = PbSTD.StringToValue(chooseOption.getAsString("125")) == 1;
                if (bd) {
                    optionData.setImage_three(PbContractDetailUtil.getBeiIconResId());
                } else {
                    optionData.setImage_three(PbContractDetailUtil.getBaoIconResId());
                }
                optionData.setBDBZ(bd);
                boolean isMMB = PbSTD.StringToValue(chooseOption.getAsString("112")) == 0;
                if(bd){
                    optionData.setImage_one(R.drawable.pb_position_beidui);
                }else if(isMMB){
                    optionData.setImage_one(R.drawable.pb_position_quanli);
                }else{
                    optionData.setImage_one(R.drawable.pb_position_yiwu);
                }
                optionData.setMMBZ(isMMB);
                // The held quantity is kept two ways: as an int string for display and as a float
                // for the value calculation and the final filter.
                String holdQtyStr = chooseOption.getAsString("135");
                optionData.setMchicang(PbSTD.IntToString((int)PbSTD.StringToValue(holdQtyStr)));
                float holdQty = PbSTD.StringToValue(holdQtyStr);
                PbStockRecord record = new PbStockRecord();

                String optionCode = chooseOption.getAsString("63");
                String optionMarket = chooseOption.getAsString("54");
                StringBuilder builder = new StringBuilder();
                ArrayList<String> optionNameArr = new ArrayList<>();
                StringBuffer sbHQMarket = new StringBuffer();
                StringBuffer sbHQCode = new StringBuffer();
                // The display name starts as the quote code from the market mapping. It falls back
                // to key "64", then to key "63". If the name splits into two parts, they are
                // joined with a line break.
                PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(optionMarket, optionCode, sbHQMarket, sbHQCode);
                String aCode = sbHQCode.toString();
                if (TextUtils.isEmpty(aCode))
                {
                    aCode = chooseOption.getAsString("64");
                }
                if (TextUtils.isEmpty(aCode))
                {
                    aCode = chooseOption.getAsString("63");
                }
                if(PbDataTools.separateStringByGouGuorCP(aCode, optionNameArr)){
                    aCode = builder.append(optionNameArr.get(0)).append("\n").append(optionNameArr.get(1)).toString().trim();
                }
                optionData.setMname(aCode);

                StringBuffer hqCode = new StringBuffer();
                // The mapping runs again, this time to take its return value as the quote market
                // and the code as hqCode. Rows without a cached quote or without option data are
                // skipped entirely and never listed.
                short hqMarket = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(optionMarket, optionCode, hqCode, new StringBuffer());
                optionData.hqMarket = hqMarket;
                optionData.hqCode = hqCode.toString();
                boolean ok = PbHQDataManager.getInstance().getHQData(record, hqMarket,hqCode.toString(),0);
                if(!ok || record.OptionRecord == null){
                    continue;
                }

                String pricestr = chooseOption.getAsString("136");
                // The average price is reformatted only when PriceDecimal is non-zero. For
                // example, 2 builds the pattern "%.2f", so "1.5" becomes "1.50"; with 0 the string
                // is shown as received.
                if (record.PriceDecimal != 0)
                {
                    String fmtStr = String.format("%%.%df", record.PriceDecimal);
                    pricestr = String.format(fmtStr, PbSTD.StringToValue(pricestr));
                }
                optionData.setAverateprice(pricestr);

                float priceForL = PbViewTools.getPriceByFieldNo(5, record);
                // The formatted latest price is also written into the raw row under key "138".
                // This is the same JSONObject that is added to mListCanXQ.
                chooseOption.put("138",String.format("%." + record.PriceDecimal +"f", priceForL));
                optionData.setMlatestprice(PbViewTools.getStringByFieldID(record,5));

                PbStockRecord targetRecord = new PbStockRecord();
                boolean targetHQOK = PbHQDataManager.getInstance().getHQData(targetRecord, record.OptionRecord.StockMarket, record.OptionRecord.StockCode,0);
                // The underlying's market and code are stored only when its quote is cached.
                // Otherwise the row keeps PbOption's defaults, and refreshXQListView cannot match
                // pushes for that underlying.
                if(targetHQOK){
                    optionData.targetHqCode = targetRecord.ContractID;
                    optionData.targetHqMarket = targetRecord.MarketID;
                }
                float targetLatestPrice = PbViewTools.getPriceByFieldNo(5, targetRecord);
                optionData.setFudongyk(PbDataTools.getXQJZ(targetLatestPrice,
                        record.OptionRecord.StrikePrice, record.OptionRecord.StrikeUnit,
                        holdQty, record.OptionRecord.OptionCP));

                optionData.setMtruegangganlv("");
                optionData.setMgangganlv("");
                optionData.setImage_two(PbContractDetailUtil.getQiIconResId());
                optionData.setmDueTime(record.OptionRecord != null ? PbViewTools.getStringByFieldID(record, 308) : "");
                String canCha = chooseOption.getAsString("137");
                // The sentinel "-99999999" means the value has to be computed: held quantity minus
                // the two frozen amounts, floored at 0. For example, 10 - 3 - 2 = 5, while 10 - 8
                // - 4 = -2 becomes 0.
                if (canCha.equalsIgnoreCase("-99999999"))
                {
                    int totalPingSl = PbJYDataManager.getInstance().getCurrentTradeData().GetPingDJSL(optionCode,optionMarket,isMMB);
                    int xqdjsl = PbJYDataManager.getInstance().getCurrentTradeData().GetXQ_DJSL(optionCode, optionMarket);
                    int canchaSl = (int)PbSTD.StringToValue(chooseOption.getAsString("135")) - totalPingSl - xqdjsl;
                    if (canchaSl < 0)
                    {
                        canchaSl = 0;
                    }
                    canCha = PbSTD.IntToString(canchaSl);
                }
                optionData.setMcangcha(PbSTD.IntToString((int) PbSTD.StringToValue(canCha)));

                String baoZj = chooseOption.getAsString("152");

                // The day count runs from the market's trade date to the strike date. Above 0, the
                // count is shown. At 0 with a known strike date, the text depends on isMMB. At 0
                // with no strike date, "--" is shown. A negative count shows nothing.
                int days;
                if(record.OptionRecord != null) {
                    days = PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance().getMarketTradeDate(record.MarketID), record.OptionRecord.StrikeDate);
                } else{
                    days = 0;
                }
                optionData.setDays(days);
                if (days > 0){
                    optionData.setMoldtime(String.format("剩余%d天", days));
                }else if(days == 0){
                    if (record.OptionRecord != null && record.OptionRecord.StrikeDate > 0) {
                        if (isMMB) {
                            optionData.setMoldtime("剩余0天");
                        } else {
                            String buyerP = "等待权利方行权";
                            optionData.setMoldtime(buyerP);
                        }
                    }else {
                        optionData.setMoldtime("剩余--天");
                    }
                }else {
                    optionData.setMoldtime("");
                }

                // Margin from key "152" is shown only for rows without the bd flag.
                if (!bd){
                    optionData.setBaoZJ(baoZj);
                }else{
                    optionData.setBaoZJ("");
                }

                // Only rows that pass three checks are kept: isMMB, a strike date accepted by
                // isStrikeDateInMonth, and a positive held quantity. All other rows are fully
                // built and then dropped, so the returned count can be smaller than the holdings
                // size.
                boolean isUndue = PbViewTools.isStrikeDateInMonth(record.OptionRecord.StrikeDate);
                if(isMMB && isUndue && holdQty > 0){
                    optionCount++;
                    mListData_XQ.add(optionData);
                    mListCanXQ.add(chooseOption);
                }
            }
        }
        return optionCount;
    }

    /**
     * This installs the trade data's order array as the tab's list. When no trade data exists, the
     * previous list stays.
     */
    public void getXQWT() {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null) {
            mListData_XQCD = tradeData.GetFJYWT_XQWT();
        }
    }

    /**
     * The cached "data" array may be null; updateXQZPList replaces null with an empty array.
     */
    public void getXQZP(){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null) {
            JSONObject data = tradeData.GetXQZP();
            mListData_XQZP = (JSONArray)data.get("data");
        }
    }

    public void getXQLSZP(){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null) {
            JSONObject data = tradeData.GetXQLSZP();
            mListData_XQZP = (JSONArray)data.get("data");
        }
    }

    /**
     * This builds and shows the quantity dialog from the first entry of the cached
     * exercisable-quantity reply. It is called twice per row click: once straight away, and again
     * after the 6102 reply. clear() makes each call start from an empty dialog.
     */
    public void confirmToXQ(){
        JSONObject data = PbJYDataManager.getInstance().getCurrentTradeData().GetKXQSL();
        JSONArray dataArray = null;
        JSONObject kxqslitem = null;
        if(data != null){
            dataArray = (JSONArray) data.get("data");
        }
        if(dataArray != null && dataArray.size() > 0) {
            kxqslitem = (JSONObject) dataArray.get(0);
        }

        final String MsgFormat2 =
                "%s\n可行权数量：%s";
        String content = "";
        String code = mCurrentOptionData.HQRecord.ContractID;
        short hqMarket = mCurrentOptionData.HQRecord.MarketID;
        String name = mCurrentOptionData.ContractName;
        String kxqsl = "";
        // The quantity is read from key "262", falling back to key "130". The contract is then
        // resolved again from the reply's own code and market. When that quote is cached, it
        // replaces mCurrentOptionData and the displayed name.
        if(kxqslitem != null){
            kxqsl = kxqslitem.getAsString("262");
            if(kxqsl == null || kxqsl.isEmpty()){
                kxqsl = kxqslitem.getAsString("130");
            }
            code = kxqslitem.getAsString("63");
            String market = kxqslitem.getAsString("54");
            hqMarket = (short) PbTradeData.GetHQMarketFromTradeMarket(market, code);
            PbStockRecord record = new PbStockRecord();
            boolean ok =  PbHQDataManager.getInstance().getHQData(record,hqMarket,code, 0);
            if(ok){
                mCurrentOptionData = record;
                name = record.ContractName;
            }
        }

        // When no quantity is known, the message shows "--" and the input starts empty. Otherwise
        // the input is pre-filled with the quantity, so confirming without editing exercises the
        // full amount.
        String decNum = "";
        if(kxqsl == null || kxqsl.isEmpty()){
            kxqsl="--";
        }else{
            decNum = kxqsl;
        }
        content = String.format(MsgFormat2, name, kxqsl);
        if(mXQInputDialog == null){
            mXQInputDialog = new PbQQAlertDialog(mActivity).builder();
        }
        mXQInputDialog.clear();
        mXQInputDialog.setMsg(content);
        mXQInputDialog.setEdit(decNum, true);
        mXQInputDialog.setCanceledOnTouchOutside(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The typed text is parsed to an int only to compute the value. requestXQ
                        // receives the original text. A negative value opens a warning with the
                        // value to two decimals and the contract name as title (or a generic title
                        // when the name is empty); otherwise a plain yes/no confirmation opens.
                        String insertXQStr = mXQInputDialog.getEditText();
                        double money = calcXQJZ(PbSTD.StringToInt(insertXQStr));
                        String format = "当前合约行权价值为%.2f小于0，若您行权会给您带来损失，是否继续行权？";
                        String msg = String.format(format, money);
                        if(money < 0){ //出现净值小于0的情况
                            if(mXQConfirmDialog != null){
                                mXQConfirmDialog.dismiss();
                            }else{
                                mXQConfirmDialog = new PbQQAlertDialog(mActivity).builder();
                            }
                            mXQConfirmDialog.clear();
                            mXQConfirmDialog.setTitle(TextUtils.isEmpty(mCurrentOptionData.ContractName) ? "提示" : mCurrentOptionData.ContractName).setMsg(msg).setCancelable(false).setCanceledOnTouchOutside(false)
                                    .setPositiveButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestXQ(insertXQStr);
                                        }
                                    }).setNegativeButton("否", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        }else{
                            if(mXQConfirmDialog != null){
                                mXQConfirmDialog.dismiss();
                            }else{
                                mXQConfirmDialog = new PbQQAlertDialog(mActivity).builder();
                            }
                            mXQConfirmDialog.clear();
                            mXQConfirmDialog.setTitle("提示").setMsg("是否继续行权").setCancelable(false).setCanceledOnTouchOutside(false)
                                    .setPositiveButton("是", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestXQ(insertXQStr);
                                        }
                                    }).setNegativeButton("否", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    private void refreshDialogKXQSL() {
        confirmToXQ();
    }

    /**
     * This computes the value as the price difference times Multiplier times the quantity. For
     * example, a call (OptionCP 0) with underlying 3.2, strike 3.0, multiplier 10000 and quantity
     * 2 gives about 0.2 * 10000 * 2 = 4000; the float arithmetic makes it approximate. A put uses
     * strike minus underlying. Any other OptionCP gives 0.
     */
    public double calcXQJZ(int sl) {
        double value = 0;
        PbStockRecord targetRecord = new PbStockRecord();
        // The underlying price comes from the quote cache for mCurrentOptionData's OptionRecord,
        // so that record must already be set by the row click.
        PbHQDataManager.getInstance().getHQData(targetRecord,mCurrentOptionData.OptionRecord.StockMarket,mCurrentOptionData.OptionRecord.StockCode,0);
        float targetPrice = PbViewTools.getPriceByFieldNo(5, targetRecord);
        float strickPrice = mCurrentOptionData.OptionRecord.StrikePrice;
        double jz = 0;
        if (mCurrentOptionData.OptionRecord.OptionCP == 0) { // 认购
            jz = (targetPrice - strickPrice);
        } else if (mCurrentOptionData.OptionRecord.OptionCP == 1) { // 认沽
            jz = (strickPrice - targetPrice);
        }
        value = jz  * mCurrentOptionData.Multiplier *sl;

        return value;
    }

    /**
     * Quote pushes are handed to mHandler so the list work runs on the handler's thread. There,
     * they are ignored unless trade data exists and the holdings tab is visible, and they lead to
     * the price-only refresh path.
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeList,
                                        int respondCode, int error,
                                        int type, JSONObject header) {
        if(codeList == null){
            return;
        }

        if(mHandler != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (mViewSwitcherIndex == VIEW_XQ) {
                        updateXQList(false, codeList);
                    }
                }
            });
        }
    }

    @Override
    public void onHQDataPush(int respondCode, int error, int type, int count,
                             JSONObject data) {
        if(mHandler != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeList,
                                     int subType) {
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codeList,
                                    int subType) {
    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codeList,
                                     int subType) {
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codeList, int subType) {
    }

    @Override
    public void onHQDataAllReturn(int respondCode, int error,
                                  int type, int count, int subType, int action, long time,
                                  int requestId, int requestUserTmp, JSONObject data) {
    }

    /**
     * Each radio id maps to a view index and to the child index whose text is highlighted. The
     * indexes assume the group's children are in the order holdings, orders, assignment, history.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_xqcc)
        {
            this.changeView(VIEW_XQ);
            changeRadioButtonColors(group, 0);
        } else if (checkedId == R.id.rb_xqwt)
        {
            this.changeView(VIEW_XQCD);
            changeRadioButtonColors(group, 1);
        }else if (checkedId == R.id.rb_xqzp)
        {
            this.changeView(VIEW_XQZP);
            changeRadioButtonColors(group, 2);
        }else if(checkedId == R.id.rb_lsxqzp){
            this.changeView(VIEW_XQLSZP);
            changeRadioButtonColors(group, 3);
        }
    }

    // 更改RadioButton的文字颜色
    private void changeRadioButtonColors(RadioGroup radioGroup, int checkedIndex) {
        // All children are reset to c_1_6 before the chosen one gets c_1_1. Hidden buttons are
        // still children, so indexes stay aligned when the assignment tabs are hidden. Every child
        // is cast to RadioButton.
        if (checkedIndex >= 0 && checkedIndex < radioGroup.getChildCount()) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton child = (RadioButton) radioGroup.getChildAt(i);
                child.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            }
            RadioButton checkedChild = (RadioButton) radioGroup.getChildAt(checkedIndex);
            checkedChild.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        }
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise, the tab's request is sent first,
     * mViewSwitcherIndex is updated, and only then is the update method called. That order matters
     * because each update method returns without doing anything unless the index already names its
     * tab.
     */
    private void changeView(int index) {
        switch (index){
            case VIEW_XQ:
            {
                if (mViewSwitcherIndex == index)
                {
                    break;
                }
                // The holdings case calls no update method; its list keeps its previous rows until
                // a reply or push refreshes them.
                initXQData();

                mViewSwitcherIndex = index;
                llayout_xqcc_header.setVisibility(View.VISIBLE);
                llayout_xqwt_header.setVisibility(View.GONE);
                llayout_xqzp_header.setVisibility(View.GONE);
                llayout_xqlszpcq.setVisibility(View.GONE);
                btn_chaxun.setVisibility(View.GONE);

                mListView_XQ.setVisibility(View.VISIBLE);
                mListView_XQCD.setVisibility(View.GONE);
                mListView_XQZP.setVisibility(View.GONE);
                break;
            }
            case VIEW_XQCD:
            {
                if (mViewSwitcherIndex == index){
                    break;
                }
                requestXQWT();

                mViewSwitcherIndex = index;
                llayout_xqcc_header.setVisibility(View.GONE);
                llayout_xqwt_header.setVisibility(View.VISIBLE);
                llayout_xqzp_header.setVisibility(View.GONE);
                llayout_xqlszpcq.setVisibility(View.GONE);
                btn_chaxun.setVisibility(View.GONE);

                mListView_XQ.setVisibility(View.GONE);
                mListView_XQCD.setVisibility(View.VISIBLE);
                mListView_XQZP.setVisibility(View.GONE);
                updateXQCDList();
                break;
            }
            case VIEW_XQZP:
            {
                if (mViewSwitcherIndex == index){
                    break;
                }
                requestXQZP();

                mViewSwitcherIndex = index;
                llayout_xqcc_header.setVisibility(View.GONE);
                llayout_xqwt_header.setVisibility(View.GONE);
                llayout_xqzp_header.setVisibility(View.VISIBLE);
                if (mFSRQTitle != null){
                    mFSRQTitle.setVisibility(View.GONE);
                }
                // The current-assignment header leaves out the date column, which was just hidden,
                // so its width is computed for one fewer column than the history header.
                setXQZPHeaderParam(llayout_xqzp_header.getChildCount() - 1);
                llayout_xqlszpcq.setVisibility(View.GONE);
                btn_chaxun.setVisibility(View.GONE);

                mListView_XQ.setVisibility(View.GONE);
                mListView_XQCD.setVisibility(View.GONE);
                mListView_XQZP.setVisibility(View.VISIBLE);
                if(mListView_XQZP!=null) {
                    mListView_XQZP.resetToDefaultPos();
                }
                updateXQZPList();
                break;
            }
            case VIEW_XQLSZP:{
                if (mViewSwitcherIndex == index){
                    break;
                }

                // The history range is reset on every entry to the tab: it ends today and starts
                // one month earlier. Calendar.add clamps the day when the earlier month is
                // shorter, so a 31st end day gives a 30th start day when that month has 30 days.
                Calendar instance = Calendar.getInstance();
                mEndYear = instance.get(Calendar.YEAR);
                mEndMonth = instance.get(Calendar.MONTH) + 1;
                mEndDay = instance.get(Calendar.DAY_OF_MONTH);
                String endMonthStr = (mEndMonth < 10) ? "0" + mEndMonth : "" + mEndMonth;
                String endDayStr = (mEndDay < 10) ? "0" + mEndDay : "" + mEndDay;
                mEndDate = String.format("%d%s%s", mEndYear, endMonthStr, endDayStr);

                instance.add(Calendar.MONTH, -1);
                mStartYear = instance.get(Calendar.YEAR);
                mStartMonth = instance.get(Calendar.MONTH) + 1;
                mStartDay = instance.get(Calendar.DAY_OF_MONTH);
                String monthStr = (mStartMonth < 10) ? "0" + mStartMonth : "" + mStartMonth;
                String dayStr = (mStartDay < 10) ? "0" + mStartDay : "" + mStartDay;
                mStartDate = String.format("%d%s%s", mStartYear, monthStr, dayStr);
                et_StartDate.setText(PbViewTools.formatDate(mStartDate));
                et_EndDate.setText(PbViewTools.formatDate(mEndDate));

                mViewSwitcherIndex = index;
                llayout_xqcc_header.setVisibility(View.GONE);
                llayout_xqwt_header.setVisibility(View.GONE);
                llayout_xqzp_header.setVisibility(View.VISIBLE);
                if (mFSRQTitle != null){
                    mFSRQTitle.setVisibility(View.VISIBLE);
                }
                setXQZPHeaderParam(llayout_xqzp_header.getChildCount());
                llayout_xqzp_header.setVisibility(View.VISIBLE);
                llayout_xqlszpcq.setVisibility(View.VISIBLE);
                btn_chaxun.setVisibility(View.VISIBLE);

                mListView_XQ.setVisibility(View.GONE);
                mListView_XQCD.setVisibility(View.GONE);
                mListView_XQZP.setVisibility(View.VISIBLE);
                if(mListView_XQZP != null){
                    mListView_XQZP.resetToDefaultPos();
                }
                // Entering the tab shows only cached history. A new history query is sent only
                // when the query button is pressed.
                updateXQLSZPList();
                break;
            }
        }
    }


    /**
     * closeProgress nulls mProgress when it is showing, so a fresh dialog is built then. When it
     * was not showing, the existing object is shown again. The dialog can be cancelled with the
     * back key.
     */
    protected void showProgress() {
        closeProgress();
        if (mProgress == null) {
            mProgress = new Dialog(mActivity, R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_hq_progress_list_loading);
            TextView loading_text = (TextView) mProgress
                    .findViewById(R.id.loading_text);
            loading_text.setText("请求中，请稍候......");
            mProgress.setCancelable(true);
        }
        mProgress.show();
    }

    /**
     * The dialog is released only when it is showing; the null assignment makes the next
     * showProgress build a new one.
     */
    protected void closeProgress() {
        if(mProgress != null && mProgress.isShowing()){
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * This shows a blocking timeout alert whose single button calls
     * PbTradeLogoutUtils.procLogout(false, false).
     */
    private void procLoginTimeout() {
        closeProgress();
        PbAlertDialog pbAlertDialog = new PbAlertDialog(
                mActivity).builder()
                .setTitle("提示")
                .setMsg("在线时间超时，请重新登录")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PbTradeLogoutUtils.procLogout(false, false);
                            }
                        });
        pbAlertDialog.show();
    }

    /**
     * Each date field sets mbStartOrEnd before opening a picker seeded with its stored date. The
     * month is reduced by 1 because DatePickerDialog counts months from 0.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.edit_qsrq) {
            mbStartOrEnd = true;
            mDatePickerDialog = new DatePickerDialog(mActivity,
                    datePickListener, mStartYear, (mStartMonth - 1), mStartDay);
            mDatePickerDialog.show();
        } else if (viewId == R.id.edit_zzrq) {
            mbStartOrEnd = false;
            mDatePickerDialog = new DatePickerDialog(mActivity,
                    datePickListener, mEndYear, (mEndMonth - 1), mEndDay);
            mDatePickerDialog.show();
        } else if (viewId == R.id.btn_xingquan_chaxun) {
            // The dates are compared by year, then month, then day. Equal dates pass. For example,
            // the same year and month with start day 10 and end day 9 shows the toast and sends no
            // query. A valid range opens the progress dialog and sends requestXQLSZP.
            if(mStartYear>mEndYear){
                Toast.makeText(mActivity, "起始日期应比截止日期早！", Toast.LENGTH_SHORT).show();
                return;
            }else if(mStartYear==mEndYear){
                if(mStartMonth>mEndMonth){
                    Toast.makeText(mActivity, "起始日期应比截止日期早！", Toast.LENGTH_SHORT).show();
                    return;
                }else if(mStartMonth==mEndMonth){
                    if(mStartDay>mEndDay){
                        Toast.makeText(mActivity, "起始日期应比截止日期早！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            showProgress();
            requestXQLSZP(mStartDate, mEndDate);
        }
    }
}

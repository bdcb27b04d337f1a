/*
 * Drives a three-tab screen for option holdings: exercising, giving up exercise, and listing
 * orders that can be withdrawn. updateHoldData deep-copies the current account's holdings into
 * mHoldList. getHoldStock_XQ and getHoldStock_FQXQ turn those rows into PbOption rows for the
 * adapters, and quote subscriptions on each option and its underlying let pushes reprice rows in
 * place. A row click stores the chosen holding in mChooseOption and mCurrentOptionData, then opens
 * a quantity dialog that sends a request through mTradeService. Replies and trade pushes arrive on
 * mHandler, which refreshes whichever tab mViewSwitcherIndex marks as shown.
 */
package com.galrero.pbmobile.trade;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.adapter.PbQHQQTradeXQCDListViewAdapter;
import com.galrero.pbmobile.trade.adapter.PbQHQQTradeXQListViewAdapter;
import com.galrero.pbmobile.trade.adapter.PbTradeFQXQListViewAdapter;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 期货期权行权Fragment
 */

public class PbQHQQTradeXingQuanFragment extends PbBaseFragment implements OnCheckedChangeListener, OnClickListener {
    /**
     * 类型--执行
     */
    public final static String TYPE_EXEC = "1";
    /**
     * 类型--放弃
     */
    public final static String TYPE_FQ = "2";
    /**
     * Tab indexes held in mViewSwitcherIndex and passed to changeView and setDrawableSelector.
     * VIEW_XQ and VIEW_FQXQ share the holdings header and differ only in the list shown, while
     * VIEW_XQCD shows the order list under its own header.
     */
    public final static int VIEW_XQ = 0;
    public final static int VIEW_FQXQ = 1;
    public final static int VIEW_XQCD = 2;
    /**
     * Owner and receiver ids passed with every WTRequest, HQSubscribe and timeout message here.
     * initData copies both from mPagerId, so they only carry the page id after initView has
     * assigned it.
     */
    private int mReceiver;
    private int mOwner;
    //view
    private View mView;
    /**
     * Tab bar. setDrawableSelector casts its first three children to RadioButton, so the button
     * order in the layout matters.
     */
    private RadioGroup rg_xq;
    /**
     * Header rows. The holdings header serves both holdings tabs; the order header is shown only
     * on the order tab.
     */
    private LinearLayout llayout_xqcc_header, llayout_xqwt_header, llayout_fqxq_header;
    //行权listview
    private ListView mListView_XQ;
    /**
     * Display rows for the exercise tab, index-aligned with mListCanXQ. The adapter's row position
     * is used directly as an index into mListCanXQ by the click listener, so the two lists must
     * always be filled together.
     */
    private ArrayList<PbOption> mListData_XQ;//行权UI数据list
    private ArrayList<JSONObject> mListCanXQ;//行权数据源
    private PbQHQQTradeXQListViewAdapter mListAdapterXQ;//行权listview适配器
    //放弃行权listview
    private ListView mListView_FQXQ;
    /**
     * Display rows for the give-up tab, index-aligned with mListCanFQXQ. getHoldStock_XQ fills
     * these lists too, with the very same PbOption and holding objects it puts in the exercise
     * lists.
     */
    private ArrayList<PbOption> mListData_FQXQ;//放弃行权UI数据list
    private ArrayList<JSONObject> mListCanFQXQ;//放弃行权数据源
    private PbTradeFQXQListViewAdapter mListAdapterFQXQ;//放弃行权listview适配器
    //撤单listview
    private ListView mListView_XQCD;
    /**
     * Withdrawable orders as returned by the account's GetFJYWT_XQWT. getXQWT replaces the
     * reference rather than filling it, so updateXQCDList hands the new array to the adapter
     * through setDatas each time.
     */
    private JSONArray mListData_XQCD;
    private PbQHQQTradeXQCDListViewAdapter mListAdapterXQCD;
    /**
     * Starts at VIEW_XQ to match the initial visibility set by the init methods. Every refresh
     * path reads it to decide which list, if any, to rebuild.
     */
    private int mViewSwitcherIndex = VIEW_XQ;
    /**
     * Dialogs reused across prompts. Each use clears them first, and onHiddenChanged and onDestroy
     * dismiss all three.
     */
    private PbAlertDialog mXQInputDialog, mFQXQInputDialog, mXQConfirmDialog;//输入弹框
    /**
     * Quote record of the holding last clicked. confirmToXQ, confirmToFQXQ and calcXQJZ read it
     * without a null check, so a click listener must set it before they run.
     */
    private PbStockRecord mCurrentOptionData;//持仓合约对象信息
    /**
     * Copy made by PbTradeData.deepCopy of the account's holdings, enriched with field "244" by
     * detailHoldListJustMSSL. Its "data" array becomes mHoldList.
     */
    private JSONObject mHoldData;//缓存原始持仓数据
    private JSONArray mHoldList;//所有合约持仓数据列表
    /**
     * Raw holding row last clicked. It supplies contract, market and account fields to
     * requestKXQSL and requestXQorFQ, and both return early while it is null.
     */
    private JSONObject mChooseOption;//选中合约信息
    /**
     * Sending dialog shown by showProgress. It is set to null after each close so the next call
     * builds a fresh one.
     */
    private Dialog mProgress;
    /**
     * Timeout timer for the latest request. Only one is kept, and a new request cancels the old
     * one.
     */
    private Timer mWTtimer = null;
    /**
     * Set true by the 6100 and 6101 replies and reset by showProgress. The timeout task reports a
     * failure only while it is still false.
     */
    private boolean mIsWTBack;
    /**
     * Trade request service obtained by queryModule in initData. Every request sent from this
     * class goes through it.
     */
    private PbTradeRequestService mTradeService;

    /**
     * 行情推送返回
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> vKeys, int nType, int nSubType, int nFlag, JSONObject vUserData) {
        // Pushes without keys are dropped. The partial refresh matches the pushed codes against
        // rows and has nothing to work with otherwise.
        if (vKeys == null)
            return;

        if (mHandler != null) {
            // Posting to mHandler runs the update on the handler's thread, where adapters and list
            // views are touched.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With vNeedRefresh false, only rows whose option or underlying appears in
                    // vKeys get new prices; the holding list itself is not rebuilt. The order tab
                    // shows no quote fields, so it is skipped.
                    if (mViewSwitcherIndex == VIEW_XQ || mViewSwitcherIndex == VIEW_FQXQ) {
                        updateAllHoldList(false, vKeys);
                    }
                }
            });
        }
    }

    /**
     * 行情数据推送
     */
    @Override
    public void onHQDataPush(final int vAction, int vRefresh, final int vNo, int vUserParam, JSONObject vUserData) {
        // Data pushes are also moved onto the handler before any list is touched.
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Only push number 17 causes a full reload of holdings, and only while a
                    // holdings tab is showing. Any other push number is ignored here.
                    if (vNo == 17 && (mViewSwitcherIndex == VIEW_XQ || mViewSwitcherIndex == VIEW_FQXQ)) {
                        updateAllHoldList(true, null);
                    }
                }
            });
        }
    }

    /**
     * handler处理函数
     */
    private PbHandler mHandler = new PbHandler() {
        // Central dispatcher for trade replies, trade pushes and the withdraw-button message.
        // Routing ids and the JSON payload are unpacked from the message Bundle before the switch
        // on what.
        @Override
        public void handleMessage(Message vMsg) {
            // preHandleMessage decides whether this message is processed at all. A false result
            // ends handling before the bundle is read.
            if (!preHandleMessage(vMsg)) {
                return;
            }
            Bundle vData = vMsg.getData();
            int vOwner = vData.getInt("moduleId");
            int vReceiver = vData.getInt("reservId");
            int vRequestNO = vData.getInt("requestNO");
            int vFunctionNO = vData.getInt("functionNO");
            // jData may be absent. Only the reply branch checks it for null.
            JSONObject jData = (JSONObject) vData.getSerializable("jData");

            // Without a current trade account nothing is processed, not even the withdraw-button
            // message.
            PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (pbTradeData == null) {
                return;
            }
            // 处理交易数据返回
            if (vOwner == 90002 &&
                    vReceiver != pbTradeData.cid) {
                // Messages with owner 90002 whose receiver differs from the current account's cid
                // are dropped, so they never refresh this screen.
                return;
            }

            // The message kind selects the branch: 1000 carries request replies, 1002 trade pushes
            // and 100011 a withdraw-button tap. Any other kind is ignored.
            switch (vMsg.what) {
                // 请求应答
                case 1000:
                    if (jData == null)
                        break;
                    // Field "1" holds the reply status. A negative value means failure, and field
                    // "2" then holds the text shown in the alert.
                    int wtStatus = PbSTD.StringToInt(jData.getAsString("1"));

                    // Each function number is handled separately. 6100 is sent by requestXQorFQ,
                    // 6101 by requestXQCD and 6102 by requestKXQSL; 6014 and 6103 replies only
                    // show errors or refresh.
                    if (vFunctionNO == 6014) {
                        if (wtStatus < 0) {
                            String text = (String) jData.get("2");
                            // Failure text appears in a one-button alert that back and outside
                            // taps cannot dismiss. Its button simply closes it.
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示")
                                    .setMsg(text)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        } else {
                            // On success the holdings are re-copied and the shown holdings tab is
                            // rebuilt.
                            updateAllHoldList(true, null);
                        }

                    } else if (vFunctionNO == 6102) {
                        if (wtStatus >= 0) {
                            // Only a non-negative status reaches refreshDialogKXQSL. Failed
                            // quantity queries are ignored without any message.
                            refreshDialogKXQSL();
                        }
                    } else if (vFunctionNO == 6100) {
                        // mIsWTBack is set before the dialog closes, so the timeout task started
                        // in showProgress sees that a reply arrived and reports nothing.
                        mIsWTBack = true;
                        dissmissProgress();
                        if (wtStatus < 0) {
                            String text = (String) jData.get("2");
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示")
                                    .setMsg(text)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        } else {
                            // The reload waits 1000 ms on a Timer thread. requestHoldStock runs on
                            // that thread, and the list update is posted back to mHandler because
                            // it touches adapters. Cancelling the timer inside its only task lets
                            // the timer thread end after this run.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    timer.cancel();
                                    requestHoldStock();
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateAllHoldList(true, null);
                                        }
                                    });
                                }
                            }, 1000);
                        }
                    } else if (vFunctionNO == 6103) {
                        // Same alert on failure. On success only the order list is refreshed, and
                        // updateXQCDList itself returns unless the order tab is showing.
                        if (wtStatus < 0) {
                            String text = (String) jData.get("2");
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示")
                                    .setMsg(text)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        } else {
                            updateXQCDList();
                        }

                    } else if (vFunctionNO == 6101) {
                        // Withdraw replies clear the sending state exactly as exercise replies do,
                        // so the timeout never fires a second report.
                        mIsWTBack = true;
                        dissmissProgress();
                        if (wtStatus < 0) {
                            String text = (String) jData.get("2");
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示")
                                    .setMsg(text)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        } else {
                            // Mirrors the 6100 success path. After 1000 ms it calls requestXQWT on
                            // the timer thread and posts updateXQCDList back to the handler.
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
                            }, 1000);
                        }
                    }

                    break;

                // 交易推送
                case 1002:
                    switch (vFunctionNO) {
                        case 56004: {
                            // For push 56004, field "223" holds a status. Statuses 1, 3 and 7
                            // refresh whichever tab is shown, 5 refreshes only the holdings tabs,
                            // and any other value does nothing.
                            int status = PbSTD.StringToInt(jData.getAsString("223"));
                            if (status == 1 || status == 3 || status == 7) {
                                if (mViewSwitcherIndex == VIEW_XQ || mViewSwitcherIndex == VIEW_FQXQ) {
                                    updateAllHoldList(true, null);
                                } else if (mViewSwitcherIndex == VIEW_XQCD) {
                                    updateXQCDList();
                                }
                            } else if (status == 5
                                    && (mViewSwitcherIndex == VIEW_XQ || mViewSwitcherIndex == VIEW_FQXQ)) {
                                updateAllHoldList(true, null);
                            }
                        }
                        break;
                        // These push numbers always refresh the shown tab, holdings or orders,
                        // whatever their content.
                        case 56005:
                        case 56006:
                        case 56103:
                        case 56014:
                        case 56019:
                            if (mViewSwitcherIndex == VIEW_XQ || mViewSwitcherIndex == VIEW_FQXQ) {
                                updateAllHoldList(true, null);
                            } else if (mViewSwitcherIndex == VIEW_XQCD) {
                                updateXQCDList();
                            }
                            break;
                        default:
                            break;
                    }
                    break;

                // 撤单按钮点击
                case 100011: {
                    // arg1 carries the tapped row index, which is checked against mListData_XQCD
                    // before use.
                    int index = vMsg.arg1;
                    proc_MSG_ADAPTER_KC_CD_CLICK(index);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public View initView() {
        // Inflates the layout without a parent. It then sets mPagerId, which initData later copies
        // into mOwner and mReceiver.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.pb_jy_qhqq_xingquan_frag, null);
        mPagerId = 802310;
        // Hands this fragment's handler to the base class through mBaseHandler.
        mBaseHandler = mHandler;

        // All three dialogs are built here. Later code still null-checks and rebuilds them, and
        // calls clear() before each reuse.
        mXQInputDialog = new PbAlertDialog(mActivity).builder();
        mFQXQInputDialog = new PbAlertDialog(mActivity).builder();
        mXQConfirmDialog = new PbAlertDialog(mActivity).builder();

        // Lists are created only when absent, so a rebuilt view keeps its data. The adapters built
        // in initChildView wrap these same list objects.
        if (mListData_XQ == null) {
            mListData_XQ = new ArrayList<PbOption>();
        }
        if (mListData_FQXQ == null) {
            mListData_FQXQ = new ArrayList<PbOption>();
        }
        if (mListCanXQ == null) {
            mListCanXQ = new ArrayList<JSONObject>();
        }
        if (mListCanFQXQ == null) {
            mListCanFQXQ = new ArrayList<JSONObject>();
        }
        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }
        // Child views are bound before initViewColors, which colours them by resource id.
        initChildView();
        initViewColors();
        return mView;
    }

    /**
     * Applies theme colours by view id. The first tab's text gets c_1_1 and the other two c_1_6,
     * the same pair setDrawableSelector swaps when the tab changes.
     */
    private void initViewColors() {
        //初始化radiogroup
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rg_xq, "c_4_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_xqcc, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_fqxq, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_xqwt, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qhqq_xq_tab, "c_3_2");
        //行权header
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_xqcc_header, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xq_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xq_cc, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xq_ky, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xq_average, "c_1_10");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xq_nowprice, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xq_value, "c_1_7");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.llayout_xqwt_header, "c_4_4");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xqwt_name, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xqwt_type, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xqwt_number, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xqwt_time, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_qhqq_xqwt_state, "c_1_7");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_qhqq_xq_title, "c_4_12");
    }

    @Override
    public void initData() {
        // Relies on initView having already run, since mPagerId is assigned there.
        mOwner = mPagerId;
        mReceiver = mPagerId;
        PbModuleObject moduleObject = new PbModuleObject();
        // queryModule fills moduleObject.mModuleObj with the trade module, which is cast to the
        // request service used by all requests here.
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, moduleObject);
        mTradeService = (PbTradeRequestService) moduleObject.mModuleObj;
        initXQData();
    }

    /**
     * 初始化数据
     */
    private void initXQData() {
        // Both data requests are issued once at start-up. changeView repeats the matching one on
        // each tab switch.
        requestXQWT();//请求行权
        requestHoldStock();//请求持仓
    }

    /**
     * 初始化子VIEW
     */
    private void initChildView() {

        // The fragment handles tab changes itself; onCheckedChanged maps the checked id to a view
        // index.
        rg_xq = (RadioGroup) mView.findViewById(R.id.rg_xq);
        rg_xq.setOnCheckedChangeListener(this);
        initXQView();
        initFQXQView();
        initXQCDView();
    }

    private void initXQView() {
        llayout_xqcc_header = (LinearLayout) mView.findViewById(R.id.llayout_xqcc_header);
        // The holdings header starts visible because mViewSwitcherIndex starts at VIEW_XQ.
        llayout_xqcc_header.setVisibility(View.VISIBLE);

        // The list, adapter and click listener are created only once, even if this method runs
        // again.
        if (mListView_XQ == null) {
            mListView_XQ = (ListView) mView.findViewById(R.id.lv_xqcc);
            mListAdapterXQ = new PbQHQQTradeXQListViewAdapter(mActivity, mListData_XQ);
            mListAdapterXQ.setOnXingQuanButtonClickListener(new PbQHQQTradeXQListViewAdapter.onXingQuannButtonClickListener() {
                @Override
                public void onClickXingQuan(int vPosition) {
                    // vPosition indexes mListCanXQ, which getHoldStock_XQ fills in step with the
                    // adapter rows. A stale position past the end is ignored.
                    if (mListCanXQ == null || vPosition >= mListCanXQ.size()) {
                        return;
                    }

                    final JSONObject jHoldStock = mListCanXQ.get(vPosition);
                    // The trade-side market and contract are mapped to quote-side ids with
                    // getHQCodeInfoFromTrade. Without a mapping the click does nothing.
                    String contractCode = jHoldStock.getAsString("63");
                    String marketCode = jHoldStock.getAsString("54");
                    PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (pbTradeData == null) {
                        return;
                    }
                    //合约信息
                    PbCodeInfo pbCodeInfo = pbTradeData.getHQCodeInfoFromTrade(marketCode, contractCode);
                    if (pbCodeInfo == null) {
                        return;
                    }
                    PbStockRecord stockRecord = new PbStockRecord();
                    // Loads the option's quote into a fresh record that becomes
                    // mCurrentOptionData. confirmToXQ reads its HQRecord and name, and calcXQJZ
                    // reads its OptionRecord.
                    PbHQDataManager.getInstance().getHQData(stockRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID, 0);

                    mCurrentOptionData = stockRecord;
                    // Both chosen fields must be set before requestKXQSL and confirmToXQ, which
                    // read them.
                    mChooseOption = jHoldStock;
                    //请求可行权数量
                    PbJYDataManager.getInstance().getCurrentTradeData().SetKXQSL(new JSONObject());

                    requestKXQSL();
                    // The dialog opens immediately without waiting for the 6102 reply. Its default
                    // quantity comes from the row's own data.
                    confirmToXQ(vPosition);
                }
            });

            mListView_XQ.setAdapter(mListAdapterXQ);
            mListView_XQ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same wiring as initXQView for the give-up list, which starts hidden. It uses mListCanFQXQ
     * for lookup and opens the give-up dialog instead.
     */
    private void initFQXQView() {
        if (mListView_FQXQ == null) {
            mListView_FQXQ = (ListView) mView.findViewById(R.id.lv_fqxq);
            mListAdapterFQXQ = new PbTradeFQXQListViewAdapter(mActivity, mListData_FQXQ);
            mListAdapterFQXQ.setOnFangQiXQClickListener(new PbTradeFQXQListViewAdapter.onFangQiXQClickListener() {
                @Override
                public void onClickFangQiXQ(int vPosition) {
                    // Same guard as the exercise listener: the position must lie inside
                    // mListCanFQXQ.
                    if (mListCanFQXQ == null || vPosition >= mListCanFQXQ.size()) {
                        return;
                    }

                    JSONObject jHoldStock = mListCanFQXQ.get(vPosition);
                    String contractCode = jHoldStock.getAsString("63");
                    String marketCode = jHoldStock.getAsString("54");
                    PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (pbTradeData == null) {
                        return;
                    }

                    PbCodeInfo pbCodeInfo = pbTradeData.getHQCodeInfoFromTrade(marketCode, contractCode);
                    if (pbCodeInfo == null) {
                        return;
                    }
                    PbStockRecord hqRecord = new PbStockRecord();
                    // The quote record again becomes mCurrentOptionData, and confirmToFQXQ reads
                    // its HQRecord and name.
                    PbHQDataManager.getInstance().getHQData(hqRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID, 0);

                    mCurrentOptionData = hqRecord;
                    mChooseOption = jHoldStock;
                    //请求可行权数量
                    PbJYDataManager.getInstance().getCurrentTradeData().SetKXQSL(new JSONObject());

                    requestKXQSL();
                    // Opens the give-up dialog, which on some markets asks whether to cancel
                    // automatic exercise instead of asking for a quantity.
                    confirmToFQXQ(vPosition);
                }
            });

            mListView_FQXQ.setAdapter(mListAdapterFQXQ);
            mListView_FQXQ.setVisibility(View.GONE);
        }
    }

    /**
     * The order header and list start hidden. Unlike the other two adapters, the order adapter is
     * constructed with mHandler.
     */
    private void initXQCDView() {
        llayout_xqwt_header = (LinearLayout) mView.findViewById(R.id.llayout_xqwt_header);
        llayout_xqwt_header.setVisibility(View.GONE);

        if (mListView_XQCD == null) {
            mListView_XQCD = (ListView) mView.findViewById(R.id.lv_xqwt);
            mListData_XQCD = new JSONArray();
            mListAdapterXQCD = new PbQHQQTradeXQCDListViewAdapter(mActivity, mListData_XQCD, mHandler);
            mListView_XQCD.setAdapter(mListAdapterXQCD);
            mListView_XQCD.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a withdraw-button tap. It asks for confirmation only when isCDStatusEnabled accepts
     * the order's status field "156"; for any other status the tap does nothing.
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int vPosition) {
        if (mListData_XQCD == null || vPosition >= mListData_XQCD.size()) {
            return;
        }
        final JSONObject aStep = (JSONObject) mListData_XQCD.get(vPosition);
        String zt = aStep.getAsString("156");
        if (PbDataTools.isCDStatusEnabled(zt)) {

            // The shared confirm dialog is dismissed, or created if absent, and then cleared
            // before new content is set.
            if (mXQConfirmDialog != null) {
                mXQConfirmDialog.dismiss();
            } else {
                mXQConfirmDialog = new PbAlertDialog(mActivity).builder();
            }
            mXQConfirmDialog.clear();
            mXQConfirmDialog.setMsg("是否确定要进行撤单？")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确定", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmed order object itself is passed to requestXQCD, which
                            // copies its fields into the request.
                            requestXQCD(aStep);
                        }
                    })
                    .setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible refreshes the current tab from the latest account data. Becoming hidden
        // dismisses all three dialogs.
        if (!hidden) {
            if (mViewSwitcherIndex == VIEW_XQ || mViewSwitcherIndex == VIEW_FQXQ) {
                updateAllHoldList(true, null);
            } else if (mViewSwitcherIndex == VIEW_XQCD) {
                updateXQCDList();
            }
        } else {
            if (mXQConfirmDialog != null) {
                mXQConfirmDialog.dismiss();
            }
            if (mXQInputDialog != null) {
                mXQInputDialog.dismiss();
            }
            if (mFQXQInputDialog != null) {
                mFQXQInputDialog.dismiss();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {

        // Refreshes only while not hidden; onHiddenChanged covers the change from hidden to
        // visible.
        if (!isHidden()) {
            if (mViewSwitcherIndex == VIEW_XQ || mViewSwitcherIndex == VIEW_FQXQ) {
                updateAllHoldList(true, null);
            } else if (mViewSwitcherIndex == VIEW_XQCD) {
                updateXQCDList();
            }
        }
        // Registers mHandler with the data manager on resume. onPause clears it, so callbacks
        // through the manager reach this page only between the two.
        PbJYDataManager.getInstance().setHandler(mHandler);
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Closes the sending dialog and all three prompts before the base destroy runs.
        dissmissProgress();
        if (mXQConfirmDialog != null) {
            mXQConfirmDialog.dismiss();
        }
        if (mXQInputDialog != null) {
            mXQInputDialog.dismiss();
        }
        if (mFQXQInputDialog != null) {
            mFQXQInputDialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        // Clears the data manager's handler so trade callbacks through it stop reaching this page
        // while paused.
        PbJYDataManager.getInstance().setHandler(null);
        super.onPause();
    }

    public void requestHoldStock() {
    }


    /**
     * 请求行权数量
     */
    public void requestKXQSL() {
        // Sends the quantity query, function 6102, for mChooseOption. It is skipped when there is
        // no account, the account is not logged in, or nothing has been chosen.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null || !pbTradeData.mTradeLoginFlag)
            return;

        if (mChooseOption == null)
            return;
        String contractCode = mChooseOption.getAsString("63");
        String marketTrade = mChooseOption.getAsString("54");
        // Account fields are looked up by the trade market. The first lookup also uses the
        // holding's field "119".
        String accContract = pbTradeData.GetGDZHFromMarket(marketTrade, mChooseOption.getAsString("119"));
        String accPwd = pbTradeData.GetXWHFromMarket(marketTrade);
        JSONObject jData = new JSONObject();
        jData.put("63", contractCode);
        jData.put("54", marketTrade);
        jData.put("52", accContract);
        jData.put("161", accPwd);

        // The reply returns as a message of kind 1000 with function 6102 and is handled in
        // mHandler.
        mTradeService.WTRequest(mOwner, mReceiver, pbTradeData.cid,
                6102,
                jData.toJSONString());

    }


    /**
     * 请求持仓推送
     */
    private void requestHQPushData() {
        // Builds one quote subscription for the holdings. Each option holding and its underlying
        // are collected once, then sent in a single HQSubscribe call.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        ArrayList<PbCodeInfo> codeInfos = new ArrayList<PbCodeInfo>();
        if (pbTradeData == null) {
            return;
        }

        if (mHoldList != null) {
            for (int i = 0; i < mHoldList.size(); i++) {
                JSONObject item = (JSONObject) mHoldList.get(i);
                String marketCode = item.getAsString("54");
                String contractCode = item.getAsString("63");

                //合约信息
                PbCodeInfo pbCodeInfo = pbTradeData.getHQCodeInfoFromTrade(marketCode, contractCode);
                if (pbCodeInfo == null) {
                    continue;
                }
                // The name table's GroupFlag is needed to decide whether the contract is an
                // option. Holdings without a table entry are skipped.
                PbNameTableItem table = PbHQDataManager.getInstance().getNameTableItem(pbCodeInfo.MarketID, pbCodeInfo.ContractID);
                if (table == null) {
                    continue;
                }

                short cpLeibie = table.GroupFlag;

                // Only holdings accepted by isStockQHQiQuan are subscribed. contains compares with
                // PbCodeInfo's equals to avoid adding the same option twice.
                if (PbDataTools.isStockQHQiQuan(pbCodeInfo.MarketID, cpLeibie)) {
                    if (!codeInfos.contains(pbCodeInfo))
                        codeInfos.add(pbCodeInfo);
                } else {
                    continue;
                }
                //对应标的
                PbStockRecord stockRecord = new PbStockRecord();
                // The option's quote supplies OptionRecord, which names the underlying's market
                // and code.
                boolean getOption = PbHQDataManager.getInstance().getHQData(stockRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID, 0);

                PbStockRecord stockTarget = new PbStockRecord();
                if (getOption && stockRecord.OptionRecord != null) {
                    boolean getTarget = PbHQDataManager.getInstance().getHQData(stockTarget, stockRecord.OptionRecord.StockMarket, stockRecord.OptionRecord.StockCode, 0);
                    if (getTarget) {
                        boolean isAdd = false;
                        // The underlying is added only if no collected entry has the same market
                        // and a case-insensitively equal contract id. Two options on one
                        // underlying therefore produce one entry.
                        for (int m = 0; m < codeInfos.size(); m++) {
                            if (stockTarget.MarketID == codeInfos.get(m).MarketID
                                    && stockTarget.ContractID.equalsIgnoreCase(codeInfos.get(m).ContractID)) {
                                isAdd = true;
                                break;
                            }

                        }
                        if (!isAdd) {
                            PbCodeInfo tempTargetInfo = new PbCodeInfo(stockTarget.MarketID, stockTarget.ContractID);
                            codeInfos.add(tempTargetInfo);
                        }
                    }
                }
            }
        }

        // Each code becomes a small JSON string with the market under "2" and the contract under
        // "3". These strings are gathered into one array.
        PbJSONArray hqCodeArray = new PbJSONArray();
        for (int i = 0; i < codeInfos.size(); i++) {
            PbCodeInfo codeInfo = codeInfos.get(i);
            PbJSONObject zhuCeObject = new PbJSONObject();
            zhuCeObject.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
            zhuCeObject.put("3", codeInfo.ContractID, false);

            hqCodeArray.add(zhuCeObject.getString());
        }

        //注册推送
        PbJSONObject hqRegisterObject = new PbJSONObject();
        // The array is nested under key "1" and subscribed as one payload. With no qualifying
        // holdings, an empty array is still sent.
        hqRegisterObject.put("1", hqCodeArray.getString(), true);//推送行情字段
        String payload = hqRegisterObject.toJSONString();
        PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, payload);

    }

    /**
     * 执行行权或放弃行权功能
     *
     * @param vNum 执行数量
     */
    public void requestXQorFQ(String vNum, String vType, boolean vIsSelfHedge) {

        // Sends function 6100 for mChooseOption with quantity vNum and type vType (TYPE_EXEC or
        // TYPE_FQ). It returns silently when there is no account, no login or no chosen holding.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null || !pbTradeData.mTradeLoginFlag)
            return;

        if (mChooseOption == null)
            return;
        String contractCode = mChooseOption.getAsString("63");
        String marketTrade = mChooseOption.getAsString("54");
        String accContract = pbTradeData.GetGDZHFromMarket(marketTrade, mChooseOption.getAsString("119"));
        String accPwd = pbTradeData.GetXWHFromMarket(marketTrade);
        JSONObject jData = new JSONObject();
        jData.put("54", marketTrade);
        jData.put("63", contractCode);
        jData.put("230", vNum);
        jData.put("52", accContract);
        jData.put("161", accPwd);
        jData.put("261", vType);
        // Field "119" is always sent as "1", regardless of the holding's own value used for the
        // account lookup above.
        jData.put("119", "1");

        //期权自对冲
        if (vIsSelfHedge) {
            // Self-hedge is sent only when the dialog checkbox was ticked; otherwise field "633"
            // is left out.
            jData.put("633", "1");
        }
        // Field "117" defaults to '1'. For markets accepted by IsTradeMarketSupportPingJin, the
        // first character of the holding's "742" value decides it, but only '2' passes through:
        // "742"="2" gives "117"="2", while "3" or a missing value gives "1".
        char bzhl = '1';
        if (PbTradeData.IsTradeMarketSupportPingJin(marketTrade)) {
            String pj = mChooseOption.getAsString("742");
            if (pj != null)
                bzhl = pj.charAt(0);
        }

        if (bzhl == '2') {
            jData.put("117", String.valueOf('2'));
        } else {
            jData.put("117", String.valueOf('1'));
        }
        // The sending dialog opens after the request goes out. Either the 6100 reply or the
        // timeout in showProgress closes it.
        mTradeService.WTRequest(mOwner, mReceiver, pbTradeData.cid,
                6100,
                jData.toJSONString());

        showProgress();
    }


    /**
     * 撤单
     */
    public void requestXQCD(JSONObject vChooseOption) {
        // The order's fields are copied into the withdraw request: market, contract from "65",
        // wtbh from "162", and wtjg from "44" only when present.
        String marketCode = vChooseOption.getAsString("54");
        String contractCode = vChooseOption.getAsString("65");
        String wtbh = vChooseOption.getAsString("162");
        String wtjg = vChooseOption.getAsString("44");

        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return;
        }

        String accContract = pbTradeData.GetGDZHFromMarket(marketCode, vChooseOption.getAsString("119"));
        String accPwd = pbTradeData.GetXWHFromMarket(marketCode);

        JSONObject jData = new JSONObject();
        jData.put("54", marketCode);
        jData.put("65", contractCode);
        jData.put("162", wtbh);
        jData.put("52", accContract);
        jData.put("161", accPwd);
        if (wtjg != null) {
            jData.put("44", wtjg);
        }

        // Sent as function 6101. Its reply sets mIsWTBack and, on success, schedules an order list
        // reload.
        mTradeService.WTRequest(mOwner, mReceiver, pbTradeData.cid,
                6101,
                jData.toJSONString());
        showProgress();
    }

    /**
     * 更新行权
     *
     * @param vNeedRefresh        是否需要刷新行情
     * @param vRefreshOptionCodes 推送刷新的合约list
     */
    public void updateXQList(boolean vNeedRefresh, ArrayList<PbCodeInfo> vRefreshOptionCodes) {
        // A full refresh rebuilds rows from mHoldList; otherwise only rows matching the pushed
        // codes are updated in place.
        if (vNeedRefresh) {
            getHoldStock_XQ();
            // A null or empty list is replaced with a new empty list, so the adapter is never
            // handed null.
            if (mListData_XQ != null && !mListData_XQ.isEmpty()) {
                mListAdapterXQ.setDatas(mListData_XQ);
            } else {
                mListData_XQ = new ArrayList<PbOption>();
                mListAdapterXQ.setDatas(mListData_XQ);
            }
            mListAdapterXQ.notifyDataSetChanged();
        } else {
            refreshXQListView(vRefreshOptionCodes);
        }
    }

    /**
     * 更新放弃行权
     *
     * @param vNeedRefresh        是否需要刷新行情
     * @param vRefreshOptionCodes 推送刷新的合约list
     */
    public void updateFQXQList(boolean vNeedRefresh, ArrayList<PbCodeInfo> vRefreshOptionCodes) {
        // Same pattern for the give-up tab, rebuilding with getHoldStock_FQXQ or repricing with
        // refreshFQXQListView.
        if (vNeedRefresh) {
            getHoldStock_FQXQ();
            if (mListData_FQXQ != null && !mListData_FQXQ.isEmpty()) {
                mListAdapterFQXQ.setDatas(mListData_FQXQ);
            } else {
                mListData_FQXQ = new ArrayList<PbOption>();
                mListAdapterFQXQ.setDatas(mListData_FQXQ);
            }
            mListAdapterFQXQ.notifyDataSetChanged();
        } else {
            refreshFQXQListView(vRefreshOptionCodes);
        }
    }

    /**
     * 更新行权和放弃持仓list
     *
     * @param vNeedRefresh        是否需要刷新行情
     * @param vRefreshOptionCodes 推送刷新的合约list
     */
    public void updateAllHoldList(boolean vNeedRefresh, ArrayList<PbCodeInfo> vRefreshOptionCodes) {
        // A full refresh first re-copies holdings and resubscribes quotes, then rebuilds only the
        // shown holdings tab. On the order tab this updates the data but no list.
        if (vNeedRefresh) {
            updateHoldData();
        }

        if (mViewSwitcherIndex == VIEW_XQ) {
            //行权tab
            updateXQList(vNeedRefresh, vRefreshOptionCodes);
        } else if (mViewSwitcherIndex == VIEW_FQXQ) {
            //放弃行权tab
            updateFQXQList(vNeedRefresh, vRefreshOptionCodes);
        }

    }

    /**
     * 更新行权撤单list
     */
    public void updateXQCDList() {
        // Does nothing unless the order tab is shown. getXQWT replaces mListData_XQCD with the
        // account's current order array.
        if (mViewSwitcherIndex == VIEW_XQCD) {
            getXQWT();
            if (mListData_XQCD != null && !mListData_XQCD.isEmpty()) {
                mListAdapterXQCD.setDatas(mListData_XQCD);
            } else {
                mListData_XQCD = new JSONArray();
                mListAdapterXQCD.setDatas(mListData_XQCD);
            }
            mListAdapterXQCD.notifyDataSetChanged();
        }

    }

    /**
     * Writes each holding's multiplier, taken from getHYCS, as a string into field "244" of the
     * rows in mHoldData; the row builders read it back. Nothing is written when there is no
     * holding data, no account, or no tradable option list.
     */
    public void detailHoldListJustMSSL() {
        JSONObject jPosRes = mHoldData;
        if (jPosRes == null) {
            return;
        }
        JSONArray holdStockData = (JSONArray) jPosRes.get("data");
        if (holdStockData == null) {
            return;
        }
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return;
        }
        ArrayList<PbTradeDataItem> canTradeOptions = pbTradeData.getCanTradeOptionList();
        if (canTradeOptions == null) {
            return;
        }
        for (int i = 0; i < holdStockData.size(); i++) {
            JSONObject jTPData = (JSONObject) holdStockData.get(i);
            String holdCode = jTPData.getAsString("63");
            String holdMarket = jTPData.getAsString("54");

            // getHYCS is called per row only while the tradable option list is non-empty. For
            // example, a result of 10 is stored as "10".
            if (canTradeOptions.size() > 0) {
                int mssl = pbTradeData.getHYCS(holdMarket, holdCode);
                String mmslString = String.valueOf(mssl);
                jTPData.put("244", mmslString);
            }

        }

    }

    /**
     * 更新持仓
     */
    public void updateHoldData() {

        // The copy taken here is what every later row build and field write uses, including the
        // "138" and "244" writes.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (pbTradeData == null) {
            return;
        }
        mHoldData = PbTradeData.deepCopy(pbTradeData.GetHoldStock());
        // Adds field "244" to each row of the fresh copy.
        detailHoldListJustMSSL();

        if (mHoldList == null) {
            mHoldList = new JSONArray();
        }
        // mHoldList becomes the copy's "data" array itself, so rows in mHoldList and mHoldData are
        // the same objects.
        mHoldList = (JSONArray) mHoldData.get("data");
        //注册字段推送
        requestHQPushData();
    }

    /**
     * 获取可行权持仓
     */
    public int getHoldStock_XQ() {
        // Clears both the exercise and the give-up lists, because this pass fills both with shared
        // objects.
        mListData_XQ.clear();
        mListCanXQ.clear();

        mListData_FQXQ.clear();
        mListCanFQXQ.clear();
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return 0;
        }
        int count = 0;
        if (mHoldList != null) {
            int holdsize = mHoldList.size();
            for (int i = 0; i < holdsize; i++) {
                PbOption pbOption = new PbOption();
                JSONObject aData = (JSONObject) mHoldList.get(i);
                // 备兑
                boolean isBeiDuiRecord = PbSTD.StringToValue(aData.getAsString("125")) == 1.0f ? true : false;
                if (isBeiDuiRecord) {
                    pbOption.setImage_three(PbContractDetailUtil.getBeiIconResId());
                } else {
                    pbOption.setImage_three(PbContractDetailUtil.getBaoIconResId());
                }
                pbOption.setBDBZ(isBeiDuiRecord);
                // 买卖方向
                boolean isMMRecord = PbSTD.StringToValue(aData.getAsString("112")) == 0.0f ? true : false;
                // pjzh stays 0 for markets without PingJin support. Otherwise "742" decides: "1"
                // or a missing value gives 1, "2" gives 2, and anything else leaves 0. It only
                // selects the icon variant.
                int pjzh = 0;
                if (PbTradeData.IsTradeMarketSupportPingJin(aData.getAsString("54"))) {
                    String szbzhl = aData.getAsString("742");
                    int bzhl = 1;
                    if (szbzhl != null) {
                        bzhl = PbSTD.StringToInt(szbzhl);
                    }
                    if (bzhl == 1)
                        pjzh = 1;
                    else if (bzhl == 2)
                        pjzh = 2;
                }
                // The first icon depends on BDBZ first, then on direction, then on pjzh, giving
                // seven possible drawables.
                if (isBeiDuiRecord) {
                    pbOption.setImage_one(R.drawable.pb_position_beidui);
                } else {
                    if (isMMRecord) {
                        if (pjzh == 1)
                            pbOption.setImage_one(R.drawable.pb_position_quanli_zuo_new);
                        else if (pjzh == 2)
                            pbOption.setImage_one(R.drawable.pb_position_quanli_jin_new);
                        else
                            pbOption.setImage_one(R.drawable.pb_position_quanli_new);
                    } else {
                        if (pjzh == 1)
                            pbOption.setImage_one(R.drawable.pb_position_yiwu_zuo);
                        else if (pjzh == 2)
                            pbOption.setImage_one(R.drawable.pb_position_yiwu_jin);
                        else
                            pbOption.setImage_one(R.drawable.pb_position_yiwu);
                    }
                }

                pbOption.setMMBZ(isMMRecord);

                // 持仓
                String chicang = aData.getAsString("135");
                // The "135" quantity is shown truncated to an integer, so "3.0" becomes "3". The
                // float value is kept for the final filter.
                pbOption.setMchicang(PbSTD.IntToString((int) PbSTD.StringToValue(chicang)));
                float chicangFloatValue = PbSTD.StringToValue(chicang);

                String contractCode = aData.getAsString("63");
                String marketCode = aData.getAsString("54");
                //合约基本信息
                PbCodeInfo pbCodeInfo = pbTradeData.getHQCodeInfoFromTrade(marketCode, contractCode);
                // Rows without a quote mapping or a quote are skipped rather than shown
                // half-filled.
                if (pbCodeInfo == null) {
                    continue;
                }
                PbStockRecord hqRecord = new PbStockRecord();
                boolean getOption = PbHQDataManager.getInstance().getHQData(hqRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID, 0);
                if (getOption == false) {
                    continue;
                }

                // The display name falls back from the quote's ContractName to field "64", then to
                // the contract code in "63".
                String mcodename = "";
                if (!TextUtils.isEmpty(hqRecord.ContractName)) {
                    mcodename = hqRecord.ContractName;
                }
                if (mcodename == null || mcodename.isEmpty()) {
                    mcodename = aData.getAsString("64");
                }
                if (mcodename == null || mcodename.isEmpty()) {
                    mcodename = aData.getAsString("63");
                }
                pbOption.setMname(mcodename);

                pbOption.tradeMarket = marketCode;
                pbOption.treadeCode = contractCode;
                pbOption.hqMarket = pbCodeInfo.MarketID;
                pbOption.hqCode = pbCodeInfo.ContractID;

                // Markets accepted by isGZQiQuanMarket are left out of both lists entirely.
                if (PbDataTools.isGZQiQuanMarket(pbOption.hqMarket)) {
                    continue;
                }

                //小数点精度
                short pricedecimal = hqRecord.PriceDecimal;

                // 平均价
                String mAveragePrice = "";
                // The average price from "136" is printed with one more decimal than the quote's
                // PriceDecimal. PriceDecimal 2 builds the pattern "%.3f", so 3.5 prints as
                // "3.500". Any formatting error leaves the text empty.
                try {
                    float mpriceFloatValue = PbSTD.StringToValue(aData.getAsString("136"));
                    String decimalFormat = String.format("%%.%df", pricedecimal + 1);
                    mAveragePrice = String.format(decimalFormat, mpriceFloatValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pbOption.setAverateprice(mAveragePrice);

                // The quote's latest price text is shown and is also stored back into the holding
                // under "138".
                PbViewTools.getPriceByFieldNo(5, hqRecord);
                String celuePrice = PbViewTools.getStringByFieldID(hqRecord, 5);
                aData.put("138", celuePrice);
                pbOption.setMlatestprice(celuePrice);

                //合约乘数
                int mssl = (int) PbSTD.StringToValue(aData.getAsString("244"));
                pbOption.setMSSL(mssl);

                // 对应标的
                PbStockRecord targetHQData = new PbStockRecord();
                // Rows whose quote has no OptionRecord, or whose underlying has no quote, are
                // skipped, since the value below needs both.
                if (hqRecord.OptionRecord == null) {
                    continue;
                }
                boolean getTargetHQ = PbHQDataManager.getInstance().getHQData(targetHQData, hqRecord.OptionRecord.StockMarket, hqRecord.OptionRecord.StockCode, 0);

                if (getTargetHQ) {
                    pbOption.targetHqMarket = targetHQData.MarketID;
                    pbOption.targetHqCode = targetHQData.ContractID;
                } else {
                    continue;
                }
                // For OptionCP 0 the value is underlying minus strike, for 1 strike minus
                // underlying, otherwise 0. It is then multiplied by the multiplier and the "137"
                // quantity. Example: underlying 3200, strike 3100, CP 0, multiplier 10 and
                // quantity 2 give 100 × 10 × 2, shown as "2000.00".
                float targetClosePrice = PbViewTools.getPriceByFieldNo(5, targetHQData);//最新价

                float excutePrice = hqRecord.OptionRecord.StrikePrice;

                double ykTemp = 0;
                if (hqRecord.OptionRecord.OptionCP == 0) {
                    ykTemp = targetClosePrice - excutePrice;
                } else if (hqRecord.OptionRecord.OptionCP == 1) {
                    ykTemp = excutePrice - targetClosePrice;
                }
                String cangchaString = aData.getAsString("137");

                String fudongyk = String.format("%.2f", ykTemp * mssl * PbSTD.StringToValue(cangchaString));
                pbOption.setFudongyk(fudongyk);

                // Both leverage texts are left empty for these rows.
                pbOption.setMtruegangganlv("");
                pbOption.setMgangganlv("");

                pbOption.setImage_two(PbContractDetailUtil.getQiIconResId());//期权标志

                //到期时间
                String dDueTime = hqRecord.OptionRecord != null ? PbViewTools.getStringByFieldID(hqRecord, 308) : "";
                pbOption.setmDueTime(dDueTime);

                //持仓
                int iCangCha = (int) PbSTD.StringToValue(cangchaString);
                // This truncated "137" quantity is what the dialogs later offer as the default
                // quantity through getMcangcha.
                pbOption.setMcangcha(PbSTD.IntToString(iCangCha));

                //保证金
                String baozhengjin = aData.getAsString("152");

                //剩余天数
                int days = 0;
                if (hqRecord.OptionRecord != null) {
                    // Counts days from the market's trade date to StrikeDate. A positive count
                    // shows "剩余N天", so 5 gives "剩余5天". Zero with a positive StrikeDate shows
                    // "剩余0天" for MM rows and "等待权利方行权" for others, zero without one shows "剩余--天",
                    // and a negative count shows nothing.
                    days = PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance().getMarketTradeDate(hqRecord.MarketID), hqRecord.OptionRecord.StrikeDate);
                }
                pbOption.setDays(days);
                if (days > 0) {
                    String oldtime = String.format("剩余%d天", days);
                    pbOption.setMoldtime(oldtime);
                } else if (days == 0) {
                    if (hqRecord.OptionRecord != null && hqRecord.OptionRecord.StrikeDate > 0) {
                        if (isMMRecord) {
                            pbOption.setMoldtime("剩余0天");
                        } else {
                            pbOption.setMoldtime("等待权利方行权");
                        }
                    } else {
                        pbOption.setMoldtime("剩余--天");
                    }
                } else {
                    pbOption.setMoldtime("");
                }

                // Margin text from "152" is shown only for rows without BDBZ.
                if (!isBeiDuiRecord) {
                    pbOption.setBaoZJ(baozhengjin);
                } else {
                    pbOption.setBaoZJ("");
                }
                // Only MM rows with quantity above 0 are kept. The same PbOption goes into both
                // display lists and the same holding into both raw lists, keeping all four
                // index-aligned; count is the number kept.
                if (isMMRecord && chicangFloatValue > 0) {
                    count++;
                    mListData_XQ.add(pbOption);
                    mListCanXQ.add(aData);

                    mListData_FQXQ.add(pbOption);
                    mListCanFQXQ.add(aData);
                }
            }
        }
        return count;
    }

    /**
     * 获取可放弃行权持仓
     */
    public int getHoldStock_FQXQ() {
        // Builds rows the same way as getHoldStock_XQ but fills only the give-up lists. The final
        // filter is the same, so both tabs list the same holdings.
        mListData_FQXQ.clear();
        mListCanFQXQ.clear();

        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return 0;
        }
        int count = 0;
        if (mHoldList != null) {
            int holdsize = mHoldList.size();
            for (int i = 0; i < holdsize; i++) {
                PbOption pbOption = new PbOption();
                JSONObject aData = (JSONObject) mHoldList.get(i);

                // 备兑
                boolean isBeiDuiRecord = PbSTD.StringToValue(aData.getAsString("125")) == 1.0f ? true : false;
                if (isBeiDuiRecord) {
                    pbOption.setImage_three(PbContractDetailUtil.getBeiIconResId());
                } else {
                    pbOption.setImage_three(PbContractDetailUtil.getBaoIconResId());
                }
                pbOption.setBDBZ(isBeiDuiRecord);

                // 买卖方向
                boolean isMMRecord = PbSTD.StringToValue(aData.getAsString("112")) == 0.0f ? true : false;
                int pjzh = 0;
                // pjzh is derived from "742" the same way: 1 by default or for "1", 2 for "2", 0
                // otherwise or without PingJin support.
                if (PbTradeData.IsTradeMarketSupportPingJin(aData.getAsString("54"))) {
                    String szbzhl = aData.getAsString("742");
                    int bzhl = 1;
                    if (szbzhl != null) {
                        bzhl = PbSTD.StringToInt(szbzhl);
                    }
                    if (bzhl == 1)
                        pjzh = 1;
                    else if (bzhl == 2)
                        pjzh = 2;
                }
                if (isBeiDuiRecord) {
                    pbOption.setImage_one(R.drawable.pb_position_beidui);
                } else {
                    if (isMMRecord) {
                        if (pjzh == 1)
                            pbOption.setImage_one(R.drawable.pb_position_quanli_zuo_new);
                        else if (pjzh == 2)
                            pbOption.setImage_one(R.drawable.pb_position_quanli_jin_new);
                        else
                            pbOption.setImage_one(R.drawable.pb_position_quanli_new);
                    } else {
                        if (pjzh == 1)
                            pbOption.setImage_one(R.drawable.pb_position_yiwu_zuo);
                        else if (pjzh == 2)
                            pbOption.setImage_one(R.drawable.pb_position_yiwu_jin);
                        else
                            pbOption.setImage_one(R.drawable.pb_position_yiwu);
                    }

                }

                pbOption.setMMBZ(isMMRecord);

                // 持仓
                String chicang = aData.getAsString("135");
                pbOption.setMchicang(PbSTD.IntToString((int) PbSTD.StringToValue(chicang)));
                float chicangFloatValue = PbSTD.StringToValue(chicang);

                String contractCode = aData.getAsString("63");
                String marketCode = aData.getAsString("54");
                //合约基本信息
                PbCodeInfo pbCodeInfo = pbTradeData.getHQCodeInfoFromTrade(marketCode, contractCode);
                if (pbCodeInfo == null) {
                    continue;
                }
                PbStockRecord hqRecord = new PbStockRecord();
                boolean getOption = PbHQDataManager.getInstance().getHQData(hqRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID, 0);
                if (getOption == false) {
                    continue;
                }

                String mcodename = "";
                if (!TextUtils.isEmpty(hqRecord.ContractName)) {
                    mcodename = hqRecord.ContractName;
                }
                if (mcodename == null || mcodename.isEmpty()) {
                    mcodename = aData.getAsString("64");
                }
                if (mcodename == null || mcodename.isEmpty()) {
                    mcodename = aData.getAsString("63");
                }
                pbOption.setMname(mcodename);

                pbOption.tradeMarket = marketCode;
                pbOption.treadeCode = contractCode;
                pbOption.hqMarket = pbCodeInfo.MarketID;
                pbOption.hqCode = pbCodeInfo.ContractID;

                if (PbDataTools.isGZQiQuanMarket(pbOption.hqMarket)) {
                    continue;
                }

                //小数点精度
                short pricedecimal = hqRecord.PriceDecimal;

                // 平均价
                String mAveragePrice = "";
                try {
                    float mpriceFloatValue = PbSTD.StringToValue(aData.getAsString("136"));
                    // PriceDecimal plus one sets the decimals, so PriceDecimal 0 formats 12 as
                    // "12.0".
                    String decimalFormat = String.format("%%.%df", pricedecimal + 1);
                    mAveragePrice = String.format(decimalFormat, mpriceFloatValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pbOption.setAverateprice(mAveragePrice);

                PbViewTools.getPriceByFieldNo(5, hqRecord);
                String celuePrice = PbViewTools.getStringByFieldID(hqRecord, 5);
                // The holding row is updated with the latest price text under "138", as in the
                // exercise builder.
                aData.put("138", celuePrice);
                pbOption.setMlatestprice(celuePrice);

                //合约乘数
                int mssl = (int) PbSTD.StringToValue(aData.getAsString("244"));
                pbOption.setMSSL(mssl);

                // 对应标的
                PbStockRecord targetHQData = new PbStockRecord();
                if (hqRecord.OptionRecord == null) {
                    continue;
                }
                boolean getTargetHQ = PbHQDataManager.getInstance().getHQData(targetHQData, hqRecord.OptionRecord.StockMarket, hqRecord.OptionRecord.StockCode, 0);

                if (getTargetHQ) {
                    pbOption.targetHqMarket = targetHQData.MarketID;
                    pbOption.targetHqCode = targetHQData.ContractID;
                } else {
                    continue;
                }

                // The value uses the underlying's latest price even when it is 0, unlike the push
                // path, which recomputes only for a positive price.
                float targetClosePrice = PbViewTools.getPriceByFieldNo(5, targetHQData);//最新价

                float excutePrice = hqRecord.OptionRecord.StrikePrice;

                double ykTemp = 0;
                if (hqRecord.OptionRecord.OptionCP == 0) {
                    ykTemp = targetClosePrice - excutePrice;
                } else if (hqRecord.OptionRecord.OptionCP == 1) {
                    ykTemp = excutePrice - targetClosePrice;
                }
                String cangchaString = aData.getAsString("137");

                String fudongyk = String.format("%.2f", ykTemp * mssl * PbSTD.StringToValue(cangchaString));
                pbOption.setFudongyk(fudongyk);

                pbOption.setMtruegangganlv("");
                pbOption.setMgangganlv("");

                pbOption.setImage_two(PbContractDetailUtil.getQiIconResId());//期权标志

                //到期时间
                String dDueTime = hqRecord.OptionRecord != null ? PbViewTools.getStringByFieldID(hqRecord, 308) : "";
                pbOption.setmDueTime(dDueTime);

                //持仓
                int iCangCha = (int) PbSTD.StringToValue(cangchaString);
                pbOption.setMcangcha(PbSTD.IntToString(iCangCha));

                //保证金
                String baozhengjin = aData.getAsString("152");

                //剩余天数
                int days = 0;
                if (hqRecord.OptionRecord != null) {
                    // Days are counted from the option market's trade date, not the underlying's.
                    days = PbViewTools.getDaysDruationFromToday(PbHQDataManager.getInstance().getMarketTradeDate(hqRecord.MarketID), hqRecord.OptionRecord.StrikeDate);
                }
                pbOption.setDays(days);
                if (days > 0) {
                    String oldtime = String.format("剩余%d天", days);
                    pbOption.setMoldtime(oldtime);
                } else if (days == 0) {
                    if (hqRecord.OptionRecord != null && hqRecord.OptionRecord.StrikeDate > 0) {
                        if (isMMRecord) {
                            pbOption.setMoldtime("剩余0天");
                        } else {
                            pbOption.setMoldtime("等待权利方行权");
                        }
                    } else {
                        pbOption.setMoldtime("剩余--天");
                    }
                } else {
                    pbOption.setMoldtime("");
                }

                if (!isBeiDuiRecord) {
                    pbOption.setBaoZJ(baozhengjin);
                } else {
                    pbOption.setBaoZJ("");
                }
                // Same filter as the exercise builder: MM direction and a quantity above 0.
                if (isMMRecord && chicangFloatValue > 0) {
                    count++;
                    mListData_FQXQ.add(pbOption);
                    mListCanFQXQ.add(aData);

                }
            }
        }
        return count;
    }

    /**
     * 刷新行权的listview，主要是更新行情数据
     */
    public void refreshXQListView(ArrayList<PbCodeInfo> vRefreshCodes) {
        // Without pushed codes nothing is refreshed.
        if (vRefreshCodes == null)
            return;

        // Caches underlying quotes read during this push so later rows on the same underlying
        // reuse them. Only underlyings that were themselves pushed are added.
        ArrayList<PbStockRecord> arrayListHQData = new ArrayList<PbStockRecord>();
        if (mListData_XQ != null && !mListData_XQ.isEmpty()) {
            int listSize = mListData_XQ.size();
            for (int i = 0; i < listSize; i++) {
                PbOption pbOption = mListData_XQ.get(i);
                if (pbOption == null) {
                    continue;
                }

                boolean gotHQRecord = false;//是否收到合约行情推送
                boolean gotTargetHQRecord = false;
                PbStockRecord hqRecord = new PbStockRecord();
                PbStockRecord targetHQData = new PbStockRecord();
                boolean getTarget = false;

                int count = vRefreshCodes.size();
                // Walks the pushed codes from the end, so removing a match by index does not skip
                // the next entry. A matched code is removed from the caller's list, so only the
                // first row claiming it sees it; later rows on the same underlying rely on the
                // cache.
                for (int j = count - 1; j >= 0; j--) {
                    PbCodeInfo codeInfo = vRefreshCodes.get(j);
                    if (codeInfo == null) {
                        continue;
                    }
                    if (codeInfo.MarketID == pbOption.hqMarket
                            && codeInfo.ContractID.equalsIgnoreCase(pbOption.hqCode)) {
                        vRefreshCodes.remove(j);
                        gotHQRecord = true;
                    } else if (codeInfo.MarketID == pbOption.targetHqMarket
                            && codeInfo.ContractID.equalsIgnoreCase(pbOption.targetHqCode)) {
                        vRefreshCodes.remove(j);
                        gotTargetHQRecord = true;
                    }
                    // Stops early once both the option and its underlying have been found in the
                    // push.
                    if (gotHQRecord && gotTargetHQRecord) {
                        break;
                    }
                }

                //合约行情
                if (PbHQDataManager.getInstance().getHQData(hqRecord, pbOption.hqMarket, pbOption.hqCode, 0) == false) {
                    continue;
                }

                //对应标的行情
                boolean isHaveTargetHQ = false;
                for (int j = 0; j < arrayListHQData.size(); j++) {
                    PbStockRecord tempStockRecord = arrayListHQData.get(j);
                    if (tempStockRecord.MarketID == pbOption.targetHqMarket
                            && tempStockRecord.ContractID.equalsIgnoreCase(pbOption.targetHqCode)) {
                        isHaveTargetHQ = true;
                        targetHQData = tempStockRecord;
                        break;
                    }
                }
                // A cached underlying counts as pushed, so a row can still refresh after an
                // earlier row consumed its underlying's code.
                if (isHaveTargetHQ && targetHQData != null) {
                    gotTargetHQRecord = true;
                } else {
                    // Otherwise the underlying is read fresh. A failed read skips the row, and the
                    // record is cached only when this row saw it in the push.
                    getTarget = PbHQDataManager.getInstance().getHQData(targetHQData, pbOption.targetHqMarket, pbOption.targetHqCode, 0);
                    if (getTarget) {
                        if (gotTargetHQRecord) {
                            arrayListHQData.add(targetHQData);
                        }
                    } else {
                        continue;
                    }
                }
                // Rows whose option and underlying were both absent from the push keep their old
                // values.
                if (!gotHQRecord && !gotTargetHQRecord)//两个行情都未获取到
                {
                    continue;
                }

                //最新价
                String ljcjPrice = PbViewTools.getStringByFieldID(hqRecord, 5);
                pbOption.setMlatestprice(ljcjPrice);

                //对应现货最新价
                float targetClosePrice = PbViewTools.getPriceByFieldNo(5, targetHQData);//最新价
                //盈亏=(标的价-行权价)*合约乘数*持仓
                float excutePrice = hqRecord.OptionRecord.StrikePrice;
                double ykTemp = 0;
                // This path uses the quote's Multiplier and the row's displayed quantity text, not
                // field "244".
                int contractMult = hqRecord.Multiplier;

                // P/L is recomputed only when the underlying price is positive; otherwise the old
                // text stays. Example: OptionCP 1, strike 3000, underlying 2950, Multiplier 10 and
                // quantity "2" give 50 × 10 × 2, shown as "1000.00".
                if (targetClosePrice > 0) {
                    if (hqRecord.OptionRecord.OptionCP == 0) {
                        ykTemp = targetClosePrice - excutePrice;
                    } else if (hqRecord.OptionRecord.OptionCP == 1) {
                        ykTemp = excutePrice - targetClosePrice;
                    }

                    double yingkui = ykTemp * contractMult * PbSTD.StringToValue(pbOption.getMcangcha().toString());
                    String fudongyk = String.format("%.2f", yingkui);
                    pbOption.setFudongyk(fudongyk);
                }
                //将需要更新的数据更新到界面
                int pos = i;
                ListView lt = mListView_XQ;
                View gridView = lt.getChildAt(pos - lt.getFirstVisiblePosition());
                mListAdapterXQ.getView(pos, gridView, mListView_XQ);
            }
        }
    }

    /**
     * 刷新放弃行权listview
     */
    public void refreshFQXQListView(ArrayList<PbCodeInfo> vRefreshCodes) {
        // Same logic for the give-up list. Because getHoldStock_XQ puts the same PbOption objects
        // in both lists, values set here also change the exercise list's rows.
        if (vRefreshCodes == null)
            return;

        ArrayList<PbStockRecord> arrayListHQData = new ArrayList<PbStockRecord>();
        if (mListData_FQXQ != null && !mListData_FQXQ.isEmpty()) {
            int listSize = mListData_FQXQ.size();
            for (int i = 0; i < listSize; i++) {
                PbOption pbOption = mListData_FQXQ.get(i);
                if (pbOption == null) {
                    continue;
                }

                boolean gotHQRecord = false;//是否收到合约行情推送
                boolean gotTargetHQRecord = false;

                PbStockRecord hqRecord = new PbStockRecord();
                PbStockRecord targetHQData = new PbStockRecord();
                boolean getTarget = false;

                int count = vRefreshCodes.size();
                for (int j = count - 1; j >= 0; j--) {
                    PbCodeInfo codeInfo = vRefreshCodes.get(j);
                    if (codeInfo == null) {
                        continue;
                    }
                    if (codeInfo.MarketID == pbOption.hqMarket
                            && codeInfo.ContractID.equalsIgnoreCase(pbOption.hqCode)) {
                        // Matches are removed from the caller's list here too, so each pushed code
                        // serves only the first row that claims it.
                        vRefreshCodes.remove(j);
                        gotHQRecord = true;
                    } else if (codeInfo.MarketID == pbOption.targetHqMarket
                            && codeInfo.ContractID.equalsIgnoreCase(pbOption.targetHqCode)) {
                        vRefreshCodes.remove(j);
                        gotTargetHQRecord = true;
                    }
                    if (gotHQRecord && gotTargetHQRecord) {
                        break;
                    }
                }

                //合约行情
                if (PbHQDataManager.getInstance().getHQData(hqRecord, pbOption.hqMarket, pbOption.hqCode, 0) == false) {
                    continue;
                }

                //对应标的行情
                boolean isHaveTargetHQ = false;
                for (int j = 0; j < arrayListHQData.size(); j++) {
                    PbStockRecord tempStockRecord = arrayListHQData.get(j);
                    if (tempStockRecord.MarketID == pbOption.targetHqMarket
                            && tempStockRecord.ContractID.equalsIgnoreCase(pbOption.targetHqCode)) {
                        isHaveTargetHQ = true;
                        targetHQData = tempStockRecord;
                        break;
                    }
                }
                if (isHaveTargetHQ && targetHQData != null) {
                    gotTargetHQRecord = true;
                } else {
                    getTarget = PbHQDataManager.getInstance().getHQData(targetHQData, pbOption.targetHqMarket, pbOption.targetHqCode, 0);
                    if (getTarget) {
                        if (gotTargetHQRecord) {
                            // The underlying is cached only when it was in the push, as in the
                            // exercise path.
                            arrayListHQData.add(targetHQData);
                        }
                    } else {
                        continue;
                    }
                }
                if (!gotHQRecord && !gotTargetHQRecord)//两个行情都未获取到
                {
                    continue;
                }

                //最新价
                String ljcjPrice = PbViewTools.getStringByFieldID(hqRecord, 5);
                pbOption.setMlatestprice(ljcjPrice);

                //对应现货最新价
                float targetClosePrice = PbViewTools.getPriceByFieldNo(5, targetHQData);//最新价
                //盈亏=(标的价-行权价)*合约乘数*持仓
                float excutePrice = hqRecord.OptionRecord.StrikePrice;
                double ykTemp = 0;
                int contractMult = hqRecord.Multiplier;

                // A non-positive underlying price leaves the previous P/L text in place.
                if (targetClosePrice > 0) {
                    if (hqRecord.OptionRecord.OptionCP == 0) {
                        ykTemp = targetClosePrice - excutePrice;
                    } else if (hqRecord.OptionRecord.OptionCP == 1) {
                        ykTemp = excutePrice - targetClosePrice;
                    }

                    double yingkui = ykTemp * contractMult * PbSTD.StringToValue(pbOption.getMcangcha().toString());
                    String fudongyk = String.format("%.2f", yingkui);
                    pbOption.setFudongyk(fudongyk);
                }

                //将需要更新的数据更新到界面
                int pos = i;
                // Only a visible row's view is redrawn; its data object is updated either way.
                ListView lt = mListView_FQXQ;
                View gridView = lt.getChildAt(pos - lt.getFirstVisiblePosition());
                mListAdapterFQXQ.getView(pos, gridView, mListView_FQXQ);
            }
        }
    }

    /**
     * 获取行权冻结数量
     */
    synchronized public int GetXQDJSL(String contractCode, String marketCode, int localPosition, boolean typeStr) {

        // Reads the stored result of function 6103 synchronously through WTRequestRe and sums,
        // over matching orders, field "130" minus field "113". synchronized serialises calls on
        // this fragment instance.
        int righlid = PbJYDataManager.getInstance().getCurrentCid();
        // The buffer starts at 500000 bytes. A return of 0 ends the loop and a negative return
        // yields 0. A positive return is doubled and retried with a buffer of that size, so a
        // return of 600000 leads to another call with a 1200000-byte buffer.
        byte[] responseData = new byte[500000];
        int dataLen = 500000;
        while (dataLen != 0) {

            dataLen = mTradeService.WTRequestRe(righlid, 6103, dataLen, responseData);
            if (dataLen == 0) {
                break;
            }
            if (dataLen < 0) {
                return 0;
            }

            dataLen *= 2;
            responseData = new byte[dataLen];
        }
        JSONObject jRoot = null;
        try {
            // The final buffer is parsed as JSON. A parse failure or a root that is not an object
            // gives 0.
            jRoot = (JSONObject) JSONValue.parse(responseData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jRoot == null) {
            return 0;
        }
        JSONArray aryData = (JSONArray) jRoot.get("data");
        int count = 0;
        if (aryData != null) {
            int size = aryData.size();
            for (int i = 0; i < size; i++) {
                JSONObject aStep = (JSONObject) aryData.get(i);
                String zt = aStep.getAsString("156");
                String typeTemp = aStep.getAsString("117");
                // Only rows whose "117" equals "1", the character '0' + 1, and whose status
                // isCDStatusEnabled accepts are counted.
                if (String.valueOf((char) ('0' + 1)).equalsIgnoreCase(typeTemp) && PbDataTools.isCDStatusEnabled(zt)) {
                    String contractCodeStr = aStep.getAsString("63");
                    String marketStr = aStep.getAsString("54");
                    String bdbzStr = aStep.getAsString("125");
                    int bdbzInt = 0;
                    if (bdbzStr != null) {
                        try {
                            // A non-numeric "125" value leaves bdbzInt at 0.
                            bdbzInt = Integer.valueOf(bdbzStr);
                        } catch (NumberFormatException e) {

                            e.printStackTrace();
                        }
                    }

                    // requestType is true only when "261" parses to 1, and it must equal typeStr
                    // for the row to count.
                    int xqType = (int) PbSTD.StringToValue(aStep.getAsString("261"));
                    boolean requestType = false;
                    if (xqType == 1) {
                        requestType = true;
                    }
                    // Contract and market compare case-insensitively, and localPosition must equal
                    // the parsed "125" value.
                    if (!contractCode.equalsIgnoreCase(contractCodeStr) || !marketCode.equalsIgnoreCase(marketStr)
                            || typeStr != requestType
                            || localPosition != bdbzInt) {
                        continue;
                    } else {
                        String wtslStr = aStep.getAsString("130");
                        String yczwslStr = aStep.getAsString("113");

                        // Each matching order adds the two fields truncated separately, so "10"
                        // and "3" add 7.
                        count += (int) PbSTD.StringToValue(wtslStr) - (int) PbSTD.StringToValue(yczwslStr);
                    }
                }
            }
        }

        return count;
    }

    /**
     * 请求行权信息
     */
    public void requestXQWT() {
    }

    /**
     * 更新行权信息
     */
    public void getXQWT() {
        // Without an account the previous order array is kept.
        PbTradeData pbTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (pbTradeData == null) {
            return;
        }
        mListData_XQCD = pbTradeData.GetFJYWT_XQWT();
    }

    /**
     * 行权弹框输入
     *
     * @param xuanzeOptionRow
     */
    public void confirmToXQ(int xuanzeOptionRow) {
        // Shows the exercise dialog for the row at xuanzeOptionRow and ignores out-of-range rows.
        // It reads mCurrentOptionData, which the click listener sets first.
        if (mListData_XQ == null || mListData_XQ.isEmpty()) {
            return;
        }
        if (xuanzeOptionRow < 0 || xuanzeOptionRow >= mListData_XQ.size()) {
            return;
        }

        final PbOption dTag = mListData_XQ.get(xuanzeOptionRow);
        String contractID = mCurrentOptionData.HQRecord.ContractID;
        short marketID = mCurrentOptionData.HQRecord.MarketID;
        String contractName = mCurrentOptionData.ContractName;
        String chicangStr = "";

        // The default quantity is the row's "137" quantity text, falling back to WTSL when empty.
        // The row's display name replaces the quote name, and an empty default shows as "--" in
        // the message.
        if (dTag != null) {
            chicangStr = dTag.getMcangcha().toString();
            if (chicangStr == null || chicangStr.isEmpty()) {
                chicangStr = dTag.getWTSL().toString();
            }
            contractName = dTag.getMname().toString();

        }
        String kthcTitle = "";
        if (chicangStr != null && !chicangStr.isEmpty()) {
            kthcTitle = chicangStr;
        } else {
            kthcTitle = "--";
        }

        String titleString = String.format("%s\n可行权数量：%s", contractName, kthcTitle);
        if (mXQInputDialog == null) {
            mXQInputDialog = new PbAlertDialog(mActivity).builder();
        }
        mXQInputDialog.clear();
        mXQInputDialog.setMsg(titleString);
        mXQInputDialog.setEdit(chicangStr);
        // The self-hedge checkbox starts unticked. Its state is read on confirm and passed as
        // vIsSelfHedge.
        mXQInputDialog.setCheckBox(false, "申请行权后的期货合约自对冲");//默认不选中
        mXQInputDialog.setCanceledOnTouchOutside(false)
                .setPositiveButton("确认行权", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final String text = mXQInputDialog.getEditText();
                        final boolean bSelfHedge = mXQInputDialog.getCheckBoxChecked();
                        // Entries that parse to 0 or below trigger an alert, and nothing is sent.
                        float stringTemp = PbSTD.StringToValue(text);
                        if (stringTemp <= 0) {
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示")
                                    .setMsg("行权数量不能为小于或等于0 ")
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                            return;
                        }


                        int chicangInt = dTag.getMSSL();

                        // calcXQJZ uses the integer parse of the entry and the row's multiplier,
                        // and a negative result asks for a second confirmation. Example: OptionCP
                        // 1, strike 3000, underlying 3100, multiplier 10 and quantity 2 give -100
                        // × 10 × 2, shown as -2000.00.
                        double prices = calcXQJZ(PbSTD.StringToInt(text), chicangInt);

                        if (prices < 0) {

                            final String textMsg = String.format("当前合约行权价值为%.2f小于0，若您行权会给您带来损失，是否继续行权？", prices);
                            if (mXQConfirmDialog != null) {
                                mXQConfirmDialog.dismiss();
                            } else {
                                mXQConfirmDialog = new PbAlertDialog(mActivity).builder();
                            }
                            mXQConfirmDialog.clear();
                            mXQConfirmDialog.setTitle("提示").setMsg(textMsg)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("继续行权", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            requestXQorFQ(text, TYPE_EXEC, bSelfHedge);
                                        }
                                    }).setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            // A non-negative value sends the exercise at once with the entered
                            // text unchanged.
                            requestXQorFQ(text, TYPE_EXEC, bSelfHedge);
                        }
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 放弃行权弹框输入
     */
    public void confirmToFQXQ(int xuanzeOptionRow) {
        // Shows the give-up dialog for the row at xuanzeOptionRow. The same range checks apply,
        // and mCurrentOptionData must already be set.
        if (mListData_FQXQ == null || mListData_FQXQ.isEmpty()) {
            return;
        }
        if (xuanzeOptionRow < 0 || xuanzeOptionRow >= mListData_FQXQ.size()) {
            return;
        }

        PbOption dTag = mListData_FQXQ.get(xuanzeOptionRow);
        String contractID = mCurrentOptionData.HQRecord.ContractID;
        short marketID = mCurrentOptionData.HQRecord.MarketID;
        String contractName = mCurrentOptionData.ContractName;
        String chicangStr = "";

        if (dTag != null) {
            chicangStr = dTag.getMcangcha().toString();
            if (chicangStr == null || chicangStr.isEmpty()) {
                chicangStr = dTag.getWTSL().toString();
            }
            contractName = dTag.getMname().toString();
        }
        String kthcTitle = "";
        if (chicangStr != null && !chicangStr.isEmpty()) {
            kthcTitle = chicangStr;
        } else {
            kthcTitle = "--";
        }

        if (mFQXQInputDialog == null) {
            mFQXQInputDialog = new PbAlertDialog(mActivity).builder();
        }
        mFQXQInputDialog.clear();

        //支持取消自动行权
        if (PbDataTools.supportCancelAutoExecuteOption(dTag.tradeMarket)) {
            // Where supportCancelAutoExecuteOption accepts the row's trade market, the dialog asks
            // a yes/no question instead of taking a quantity.
            String titleString1 = String.format("%s\n是否取消协议行权", contractName);
            mFQXQInputDialog.setMsg(titleString1);

            cancelAutoXQ(chicangStr);
        } else {
            // Otherwise the quantity field is prefilled with the row's quantity, and the message
            // shows it, or "--" when empty.
            String titleString = String.format("%s\n可放弃行权数量：%s", contractName, kthcTitle);
            mFQXQInputDialog.setMsg(titleString);
            mFQXQInputDialog.setEdit(chicangStr);

            final String num = chicangStr;
            fqxq(titleString, num);
        }
    }

    /**
     * Yes sends the exercise type with quantity "0" and no self-hedge; No only closes the dialog.
     */
    private void cancelAutoXQ(String chicangStr) {
        mFQXQInputDialog.setCanceledOnTouchOutside(false)
                .setPositiveButton("是", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestXQorFQ("0", TYPE_EXEC, false);
                    }
                }).setNegativeButton("否", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * On confirm the entry is truncated to an int, so "3.8" becomes 3. Values of 0 or less show an
     * alert on the shared confirm dialog; others send TYPE_FQ with that integer as text.
     */
    private void fqxq(final String titleString, final String num) {
        mFQXQInputDialog.setCanceledOnTouchOutside(false)
                .setPositiveButton("确认放弃", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String text = mFQXQInputDialog.getEditText();
                        int textInt = (int) PbSTD.StringToValue(text);
                        float stringTemp = PbSTD.StringToValue(num);

                        if (textInt <= 0) {
                            final String msg = "放弃行权数量不能小于或等于0";
                            if (mXQConfirmDialog != null) {
                                mXQConfirmDialog.dismiss();
                            } else {
                                mXQConfirmDialog = new PbAlertDialog(mActivity).builder();
                            }
                            mXQConfirmDialog.clear();
                            mXQConfirmDialog.setTitle("提示").setMsg(msg)
                                    .setCancelable(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                        } else {
                            requestXQorFQ(String.valueOf(textInt), TYPE_FQ, false);
                        }
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 计算行权价值
     *
     * @param xqsl     行权数量
     * @param mCangChi 合约乘数
     * @return 行权价值
     */
    public double calcXQJZ(int xqsl, int mCangChi) {
        // Values an exercise from mCurrentOptionData. The underlying's latest price is compared
        // with the strike, signed by OptionCP (0: underlying minus strike, 1: strike minus
        // underlying, other: 0), then multiplied by mCangChi and xqsl. It returns 0 without an
        // OptionRecord or an underlying quote.
        PbStockRecord hqRecord = new PbStockRecord();
        double yingkui = 0;
        if (mCurrentOptionData.OptionRecord != null) {
            boolean getHQ = PbHQDataManager.getInstance().getHQData(hqRecord, mCurrentOptionData.OptionRecord.StockMarket, mCurrentOptionData.OptionRecord.StockCode, 0);
            if (getHQ) {
                float targetClosePrice = PbViewTools.getPriceByFieldNo(5, hqRecord);//最新价
                float excutePrice = mCurrentOptionData.OptionRecord.StrikePrice;
                if (mCurrentOptionData.OptionRecord.OptionCP == 0) {
                    yingkui = targetClosePrice - excutePrice;
                } else if (mCurrentOptionData.OptionRecord.OptionCP == 1) {
                    yingkui = excutePrice - targetClosePrice;
                }

                yingkui = yingkui * mCangChi * xqsl;
            }
        }
        return yingkui;
    }

    @Override
    public void onHQDetailDataResult(final ArrayList<PbCodeInfo> vCodeInfo, int vResult) {
    }

    @Override
    public void onHQKLineDataResult(final ArrayList<PbCodeInfo> vCodeInfo, int vResult) {
    }

    @Override
    public void onHQTrendDataResult(final ArrayList<PbCodeInfo> vCodeInfo, int vDataType) {
    }

    @Override
    public void onHQReChaoDataResult(final ArrayList<PbCodeInfo> vCodeInfo, final int vResult) {
    }

    @Override
    public void onHQDataAllReturn(int vRefresh, int vAction, int vNo, int vResult, int vAMount,
                                  int vShuntcpId, long vDataFlag, int vCommandId, int vUserParam, JSONObject vUserData) {

    }

    private void refreshDialogKXQSL() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkededId) {
        // Maps each radio id to a view index; unknown ids are ignored.
        if (checkededId == R.id.rb_xqcc) {
            changeView(VIEW_XQ);
        } else if (checkededId == R.id.rb_fqxq) {
            changeView(VIEW_FQXQ);
        } else if (checkededId == R.id.rb_xqwt) {
            changeView(VIEW_XQCD);
        }
    }

    /**
     * 切换VIEW
     *
     * @param viewType
     */
    private void changeView(int viewType) {
        switch (viewType) {
            case VIEW_XQ:
                // Choosing the tab already shown does nothing, so repeated checks do not trigger
                // reloads.
                if (mViewSwitcherIndex != viewType) {
                    requestHoldStock();
                    setDrawableSelector(VIEW_XQ);
                    // The index is updated before the refresh, because updateAllHoldList picks the
                    // list by it.
                    mViewSwitcherIndex = viewType;
                    llayout_xqcc_header.setVisibility(View.VISIBLE);
                    llayout_xqwt_header.setVisibility(View.GONE);
                    mListView_XQ.setVisibility(View.VISIBLE);
                    mListView_FQXQ.setVisibility(View.GONE);
                    mListView_XQCD.setVisibility(View.GONE);
                    updateAllHoldList(true, null);
                }
                break;
            case VIEW_FQXQ:
                if (mViewSwitcherIndex != viewType) {
                    requestHoldStock();
                    setDrawableSelector(VIEW_FQXQ);
                    mViewSwitcherIndex = viewType;
                    // The give-up tab reuses the holdings header and shows only its own list.
                    llayout_xqcc_header.setVisibility(View.VISIBLE);
                    llayout_xqwt_header.setVisibility(View.GONE);
                    mListView_XQ.setVisibility(View.GONE);
                    mListView_FQXQ.setVisibility(View.VISIBLE);
                    mListView_XQCD.setVisibility(View.GONE);
                    updateAllHoldList(true, null);
                }
                break;
            case VIEW_XQCD:
                if (mViewSwitcherIndex != viewType) {
                    requestXQWT();
                    setDrawableSelector(VIEW_XQCD);
                    // The index must change before updateXQCDList, which returns unless the order
                    // tab is current.
                    mViewSwitcherIndex = viewType;
                    llayout_xqcc_header.setVisibility(View.GONE);
                    llayout_xqwt_header.setVisibility(View.VISIBLE);
                    mListView_XQ.setVisibility(View.GONE);
                    mListView_FQXQ.setVisibility(View.GONE);
                    mListView_XQCD.setVisibility(View.VISIBLE);
                    updateXQCDList();
                }
                break;
            default:
                break;
        }
    }

    private void setDrawableSelector(int viewType) {
        // The radio group's first three children are assumed to be the three tab buttons, in this
        // order.
        RadioButton rb_xqcc = (RadioButton) rg_xq.getChildAt(0);
        RadioButton rb_fqxq = (RadioButton) rg_xq.getChildAt(1);
        RadioButton rb_xqwt = (RadioButton) rg_xq.getChildAt(2);
        switch (viewType) {
            case VIEW_XQ:
                // The selected tab gets a bottom indicator and colour c_1_1: a short bar for the
                // first and third tabs, a long bar for the second. The other tabs lose it and use
                // c_1_6.
                rb_xqcc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.pb_xingquan_selected_shortbar);
                rb_fqxq.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rb_xqwt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rb_xqcc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                rb_fqxq.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                rb_xqwt.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                break;
            case VIEW_FQXQ:
                rb_xqcc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rb_fqxq.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.pb_xingquan_selected_long_bar);
                rb_xqwt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rb_xqcc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                rb_fqxq.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                rb_xqwt.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                break;
            case VIEW_XQCD:
                rb_xqcc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rb_fqxq.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rb_xqwt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.pb_xingquan_selected_shortbar);
                rb_xqcc.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                rb_fqxq.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                rb_xqwt.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
                break;
            default:
                break;
        }
    }

    /**
     * Shows a sending dialog the user cannot cancel and starts a timeout. Any earlier dialog is
     * closed and mIsWTBack reset first, so only a reply after this call counts.
     */
    protected void showProgress() {
        // Dismiss any existing progress dialog
        dissmissProgress();

        mIsWTBack = false;
        if (mProgress == null) {
            // A new Dialog is built whenever mProgress is null, which it is after every close. It
            // attaches to the activity on top of PbActivityStack.
            mProgress = new Dialog(PbActivityStack.getInstance().currentActivity(), R.style.AlertDialogStyle);
            mProgress.setContentView(R.layout.pb_send_loading);
            mProgress.setCancelable(false);
        }
        mProgress.show();

        // Any pending timeout from an earlier request is cancelled, so only the latest request can
        // time out.
        if (mWTtimer != null) {
            mWTtimer.cancel();
        }
        mWTtimer = null;
        mWTtimer = new Timer();
        // After getWtTimeout() seconds plus 500 ms on the handler (a setting of 10 gives 10500
        // ms), the dialog is closed if the activity is still alive. If no reply has set mIsWTBack,
        // a net message with retCode -1 is dispatched for the current cid.
        mWTtimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null &&
                                    !getActivity().isFinishing()
                                    && !getActivity().isDestroyed()) {
                                dissmissProgress();
                                if (!mIsWTBack) {
                                    int retCode = -1;
                                    mHandler.dispatchNetMsg(retCode, mOwner, mReceiver,
                                            PbJYDataManager.getInstance().getCurrentTradeData().cid);

                                }
                            }
                        }
                    }, 500);
                }
            }
        }, PbTradeConfigJson.getInstance().getWtTimeout() * 1000);
    }

    /**
     * Cancels and dismisses the dialog only when it is showing, then drops it so the next
     * showProgress builds a new one. A dialog that is not showing is kept.
     */
    protected void dissmissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.cancel();
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

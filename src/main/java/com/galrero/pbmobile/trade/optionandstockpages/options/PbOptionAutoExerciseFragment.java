/*
 * Runs a three-page screen for automatic option exercise. The first page lists buyer-side holdings
 * built from the trade data's position snapshot. The second is a form that builds a strategy and
 * sends it as trade function 6110. The third lists strategies already set, fetched with list query
 * 6109. A RadioGroup switches pages through changeView, which records the page in
 * mViewSwitcherIndex, and list refreshes from mHandler and quote pushes only act on the matching
 * page. The form's rows and validation depend on mCounterType and on the scope and strategy arrays
 * loaded from the per-counter config. Tapping a holding or a set record stores state (the global
 * current option, mStrategyNeedToChange) that the settings page reads when it is rebuilt.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbBottomTargetListDialog;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbListDialog;
import com.galrero.pbmobile.customui.PbSheetDialogSelectAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.PbOptionAutoExerciseHoldingAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.adapters.PbOptionStrategyListAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.utils.PbOptionAutoExerciseUtils;
import com.galrero.pbmobile.trade.optionandstockpages.utils.PbOptionAutoStrategy;
import com.galrero.pbmobile.trade.qqtrade.PbQQContractDetailInfo;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbOption;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Registers as page 802209 (see initPageDatas), so trade and quote replies addressed to that owner
 * reach mHandler. It also handles tab changes, the confirm button and quote pushes.
 */
public class PbOptionAutoExerciseFragment extends PbBaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PbAutoRefreshHqWithNetworkInter {
    /**
     * Page indices kept in mViewSwitcherIndex. The value 2 of VIEW_YSZLB is also compared
     * literally in updateStrategyListView, so these numbers must not change.
     */
    public static final int VIEW_ZDXQSZ = 0;
    public static final int VIEW_XQCC = 1;
    public static final int VIEW_YSZLB = 2;
    /**
     * Text shown in the amount field while check-all is ticked. requestSetAutoExercise sends "0"
     * instead when the box is ticked and the field still holds this text.
     */
    public static final String NUM_ALL = "全部";

    private View mView;
    /**
     * 自动行权设置
     */
    private RadioGroup rg_zdxq;
    private RadioButton rb_xq_setting;
    private View ll_xingquan_setting;

    /**
     * 行权持仓
     */
    private View ll_xqcc_header;
    private List<PbOption> mListData_XQCC;
    private ListView mListView_XQCC;
    private PbOptionAutoExerciseHoldingAdapter mHoldingAdapter;
    /**
     * 行权设置
     */
    private View ll_zdxq_xqfw;
    private View ll_zdxq_market;
    private View ll_zdxq_hylx;
    private View ll_zdxq_hydm;
    private View ll_zdxq_bddm;
    private View ll_zdxq_market_bddm;
    private View ll_zdxq_cl;
    private View ll_zdxq_num;
    private TextView tv_xqfw_input;
    private TextView tv_market_input;
    private TextView tv_hylx_input;
    private TextView tv_hydm_input;
    private TextView tv_bddm_input;
    private TextView tv_market_input_bddm;
    private TextView tv_cl_input;
    private TextView tv_cl_prefix;
    private TextView tv_cl_info;
    private EditText edit_cl_value;
    private CheckBox mCbCheckAll;
    private Button btn_xingquan_exercise;
    private EditText edit_zdxq_num_input;
    /**
     * 已设置列表
     */
    private View ll_yszlb_header;
    private ListView mSettingsListView;
    private PbOptionStrategyListAdapter mStrategyListAdapter;
    /**
     * 界面切换管理
     */
    private int mViewSwitcherIndex = -1;

    /**
     * Central dispatcher for trade replies and adapter row actions. preHandleMessage runs first
     * and a false return drops the message. What 1002 and 1000 do depends on the function number
     * in the bundle.
     */
    private PbHandler mHandler = new PbHandler() {

        @Override
        public void handleMessage(Message msg) {
            if (!preHandleMessage(msg)) {
                return;
            }
            Bundle data = msg.getData();
            int moduleId = data.getInt("moduleId");
            int reservId = data.getInt("reservId");
            int nFuncNo = data.getInt("functionNO");

            JSONObject jData = (JSONObject) data.getSerializable("jData");
            // Replies from module 90002 that carry a connection id other than the current
            // account's are ignored, so replies for another account do not repaint this page.
            if (moduleId == 90002 && reservId != PbJYDataManager.getInstance().getCurrentCid()) {
                return;
            }
            switch (msg.what) {
                //        刷新界面
                case 1002: {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (moduleId == 90002) {
                        //刷新行权持仓对应的合约
                        if (nFuncNo == 6016) {
                            updateXQCCList(true, null);
                            requestHQPushData();
                        } else if (nFuncNo == 56004) {
                            String type = jData.getAsString("223");
                            if (PbSTD.StringToInt(type) == 5) {
                                updateXQCCList(true, null);
                                requestHQPushData();
                            }
                        }
                    }
                }
                break;
                //  普通通知消息
                case 1000: {
                    if (jData == null) {
                        return;
                    }
                    boolean requestOk = false;
                    if (nFuncNo == 6103 || nFuncNo == 6019
                            || nFuncNo == 6014 || nFuncNo == 6110) {
                        requestOk = true;
                    }
                    // Field "1" is the result code and any value below zero counts as a failure.
                    // Field "2" carries the message, replaced by a generic server-error text when
                    // missing or empty.
                    int result = PbSTD.StringToInt(jData.getAsString("1"));
                    if (result < 0 && requestOk) {
                        String failedInfo = (String) jData.get("2");
                        if (failedInfo == null || failedInfo.isEmpty()) {
                            failedInfo = "服务器异常";
                        }
                        showConfirmMsg(failedInfo);
                        return;
                    }
                    // A 6014 reply rebuilds the holdings rows from the snapshot and then
                    // resubscribes. The order matters because requestHQPushData builds its code
                    // list from the rows just built.
                    if (nFuncNo == 6014) {
                        //对持仓报文，刷新行权持仓手数
                        updateXQCCList(true, null);
                        requestHQPushData();
                    } else if (nFuncNo == 6109) {//已设置自动行权列表查询返回
                        parseStrategyListData(jData);
                        updateStrategyListView();

                    } else if (nFuncNo == 6110) {//自动行权设置、撤销返回
                        //对自动行权设置、已设置列表返回处理
                        requestStrategyList();
                    }

                }
                break;

                // The three row actions carry the row position in arg1. Each handler checks that
                // position against its own list before using it.
                case 100100: {

                    int position = msg.arg1;

                    handleHoldingListItemClick(position);
                }
                break;

                case 100101: {

                    int position1 = msg.arg1;

                    handleAlreadySetListChangeClick(position1);
                }
                break;

                case 100102: {

                    int position2 = msg.arg1;

                    handleCancelStrategy(position2);
                }
                break;
                default: {
                }
                break;
            }
        }
    };
    /**
     * Every parsed strategy goes into mAllStrategyListData. mShowStrategyListData is the adapter's
     * list and omits the records hidden for FRAG_XQ_JZ. Row positions from set-list actions index
     * the shown list, not the full one.
     */
    private List<PbOptionAutoStrategy> mAllStrategyListData;
    private List<PbOptionAutoStrategy> mShowStrategyListData;

    /**
     * Entry point for the auto-refresh interface; it resubscribes quotes for the current holdings.
     */
    @Override
    public void requestHqPush() {
        requestHQPushData();
    }

    /**
     * The update is posted onto mHandler so the list is touched on that handler's thread. A null
     * code list is ignored. Rows only refresh while the holdings page is showing and a trade
     * account is present.
     */
    @Override
    public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> mDatas, int moduleId,
                                        int reservId, int functionNO, JSONObject jData) {
        if (mDatas == null) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                        return;
                    }
                    if (mViewSwitcherIndex == VIEW_XQCC) {
                        //刷新至缓存
                        updateXQCCList(false, mDatas);
                    }
                }
            });

        }
    }

    /**
     * Order matters. initCounterSetting reads the current trade data. initPageDatas sets the owner
     * id and handler before any request can be sent. All views are found before initViewColors
     * themes them by id.
     */
    @Override
    public View initView() {
        mView = LayoutInflater.from(mActivity).inflate(
                R.layout.pb_jy_qq_zdxq_frag, null);
        initCounterSetting();
        initPageDatas();
        initPageViews();
        initHoldingView();
        initSettingView();
        initAlreadySetView();
        initViewColors();
        return mView;
    }

    /**
     * Page id 802209 serves as both request owner and receiver, so replies to this page's requests
     * are routed back here. Any option left selected from an earlier visit is cleared.
     */
    private void initPageDatas() {
        mPagerId = 802209;
        mOwner = mReceiver = mPagerId;
        mBaseHandler = mHandler;
        clearOptionCode();
    }

    /**
     * Clears the process-wide current option from which initOptionCodeView reads the chosen
     * contract.
     */
    private void clearOptionCode() {
        PbGlobalData.getInstance().setCurrentOption(null);
    }

    /**
     * Ends edit mode. Later form rebuilds and the processStrategyInfo builders then treat the
     * strategy as new and send no protocol number.
     */
    private void clearStrategyData(){
        mStrategyNeedToChange=null;
    }

    /**
     * Returns the market, option type, strategy and target pickers to their first entries. The
     * scope index is left alone, so callers that need a scope set it themselves.
     */
    private void resetDetailIndexs() {
        mMarketIndex = 0;
        mOptionTypeIndex = 0;
        mExerciseStrategyIndex = 0;
        mTargetIndex = 0;
    }

    private void initPageViews() {
        //初始化设置button
        rg_zdxq = (RadioGroup) mView.findViewById(R.id.rg_zdxq);
        rg_zdxq.setOnCheckedChangeListener(this);
        mCbCheckAll = (CheckBox) mView.findViewById(R.id.pb_cb_as_all);
        // Ticking check-all locks the amount field to NUM_ALL, and unticking re-enables it empty.
        // The builders test the box state as well as the text. The field is only found later in
        // initSettingView, which works because the listener runs only after initView finishes.
        mCbCheckAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                edit_zdxq_num_input.setText(NUM_ALL);
                edit_zdxq_num_input.setEnabled(false);
            } else {
                edit_zdxq_num_input.setEnabled(true);
                edit_zdxq_num_input.setText("");
            }
        });
        rb_xq_setting = (RadioButton) mView.findViewById(R.id.rb_xq_setting);
    }

    /**
     * The adapter gets the same list instance that getHoldStock_XQ clears and refills in place,
     * plus mHandler for row actions.
     */
    private void initHoldingView() {
        ll_xqcc_header = mView.findViewById(R.id.ll_xqcc_header);

        mListData_XQCC = new ArrayList<>();
        mHoldingAdapter = new PbOptionAutoExerciseHoldingAdapter(mActivity, mListData_XQCC, mHandler);
        mListView_XQCC = (ListView) mView.findViewById(R.id.lv_xqcc);
        mListView_XQCC.setAdapter(mHoldingAdapter);
    }

    private void initSettingView() {
        ll_xingquan_setting = mView.findViewById(R.id.ll_xingquan_setting);
        ll_zdxq_xqfw = mView.findViewById(R.id.ll_zdxq_xqfw);
        ll_zdxq_market = mView.findViewById(R.id.ll_zdxq_market);
        ll_zdxq_hylx = mView.findViewById(R.id.ll_zdxq_hylx);
        ll_zdxq_hydm = mView.findViewById(R.id.ll_zdxq_hydm);
        ll_zdxq_bddm = mView.findViewById(R.id.ll_zdxq_bddm);
        ll_zdxq_market_bddm = mView.findViewById(R.id.ll_zdxq_market_bddm);
        ll_zdxq_cl = mView.findViewById(R.id.ll_zdxq_cl);
        ll_zdxq_num = mView.findViewById(R.id.ll_zdxq_num);

        tv_xqfw_input = (TextView) mView.findViewById(R.id.tv_xqfw_input);
        tv_market_input = (TextView) mView.findViewById(R.id.tv_market_input);
        tv_hylx_input = (TextView) mView.findViewById(R.id.tv_hylx_input);
        tv_hydm_input = (TextView) mView.findViewById(R.id.tv_hydm_input);
        tv_bddm_input = (TextView) mView.findViewById(R.id.tv_bddm_input);
        tv_market_input_bddm = (TextView) mView.findViewById(R.id.tv_market_input_bddm);
        tv_cl_input = (TextView) mView.findViewById(R.id.tv_cl_input);
        tv_cl_prefix = (TextView) mView.findViewById(R.id.tv_cl_prefix);
        tv_cl_info = (TextView) mView.findViewById(R.id.tv_cl_info);
        edit_cl_value = (EditText) mView.findViewById(R.id.edit_cl_value);
        edit_zdxq_num_input = (EditText) mView.findViewById(R.id.edit_zdxq_num_input);
        btn_xingquan_exercise = (Button) mView.findViewById(R.id.btn_xingquan_exercise);
        btn_xingquan_exercise.setOnClickListener(this);
    }

    private void initAlreadySetView() {
        ll_yszlb_header = mView.findViewById(R.id.ll_yszlb_header);

        // Both lists are created once here and later cleared and refilled in place by
        // parseStrategyListData, so the adapter keeps pointing at live data.
        mAllStrategyListData = new ArrayList<>();
        mShowStrategyListData = new ArrayList<>();
        mStrategyListAdapter = new PbOptionStrategyListAdapter(mActivity, mShowStrategyListData, mHandler);
        mSettingsListView = (ListView) mView.findViewById(R.id.lv_yszlb);
        mSettingsListView.setAdapter(mStrategyListAdapter);
    }

    /**
     * Maps the account's counter id to one of the FRAG_XQ_* modes. Every later branch on scope,
     * visible rows and validation depends on mCounterType.
     */
    private void initCounterSetting() {
        String jygt = PbJYDataManager.getInstance().getCurrentTradeData().mJYGT;
        mCounterType= PbOptionAutoExerciseUtils.getJygtByPPFType(jygt);
        mIsHengSheng=mCounterType== FRAG_XQ_HS;
    }

    @Override
    public void onClick(View v) {
        // The trade connection is checked before any input is read. A failed check shows a toast
        // and nothing is validated or sent.
        if (R.id.btn_xingquan_exercise == v.getId()) {
            //开启自动行权设置
            if(!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)){
                Toast.makeText(getActivity(),"交易通道断开，请稍后再试!",Toast.LENGTH_SHORT).show();
                return;
            }
            exerciseByCounter();
        }
    }

    /**
     * Builds a strategy from the form with the builder for the counter mode, then shows a confirm
     * dialog; nothing is sent before the user confirms. mIsInputValid is reset first, so a scope
     * the mode does not handle leaves it false and the input-error dialog appears. Example:
     * FRAG_XQ_SJD with scope 4 calls no processor, so the user sees the error message.
     */
    private void exerciseByCounter() {
        if (mScopeArray == null || mExerciseScopeIndex < 0
                || mExerciseScopeIndex >= mScopeArray.length) {
            return;
        }
        mIsInputValid = false;
        int currentScope = mScopeArray[mExerciseScopeIndex];
        PbOptionAutoStrategy strategyInfo = null;
        switch (mCounterType) {
            case FRAG_XQ_HS://恒生新模式
                strategyInfo = requestAutoExerciseSetInHengSheng(currentScope);
                break;
            case FRAG_XQ_JZ://老模式
                strategyInfo = requestAutoExerciseSetInJinZheng(currentScope);
                break;
            case FRAG_XQ_SJD://金仕达模式
                strategyInfo = requestAutoExerciseSetInJinShiDa(currentScope);
                break;
            case FRAG_XQ_DDMVC://顶点模式
                strategyInfo = requestAutoExerciseSetInDingDian(currentScope);
                break;
        }
        boolean isExist = false;
        // A strategy whose amount is exactly "0" is rejected along with invalid input. Scopes that
        // never set an amount leave it null, which passes this test.
        if (mIsInputValid && !TextUtils.equals(strategyInfo.optionExerciseAmount, "0")) {
            isExist = checkExistInList(strategyInfo);
        }else{
            showConfirmMsg("输入参数有误，请重新输入！");
            return;
        }
        if (strategyInfo != null) {
            // bianHao becomes field "275" in requestSetAutoExercise: 1 for a new record and 2 when
            // checkExistInList found a matching record. A cancel sends 0.
            int bianHao=2;
            if(!isExist){
                bianHao=1;
            }
            int scopeType = -1;
            if (mScopeArray != null && mExerciseScopeIndex < mScopeArray.length) {
                scopeType = mScopeArray[mExerciseScopeIndex];
            }
            // Dialog rows come from the strategy itself for the current mode and scope. One extra
            // row with an empty title carries the question, and its wording also decides the
            // confirm button label.
            ArrayList<PbQQContractDetailInfo> tips = strategyInfo.getDialogtArray(mCounterType,scopeType);
            String confirmBtnName_str=null;
            if(isExist){
                PbQQContractDetailInfo detailInfo=new PbQQContractDetailInfo();
                detailInfo.tittle="";
                detailInfo.value="协议行权记录已存在，是否修改记录";
                tips.add(detailInfo);
                confirmBtnName_str="确认修改";
            }else{
                PbQQContractDetailInfo detailInfo=new PbQQContractDetailInfo();
                detailInfo.tittle="";
                detailInfo.value="是否开启协议行权";
                tips.add(detailInfo);
                confirmBtnName_str="确认开启";
            }
            // These copies are effectively final for the lambda. clearStrategyData runs before the
            // request so later edits do not reuse the old record. Any protocol number already
            // copied into info is still sent.
            PbOptionAutoStrategy info = strategyInfo;
            int bianhao = bianHao;
            new PbListDialog(mActivity).builder()
                    .setTitle("协议行权确认").setAdapter(tips).setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(confirmBtnName_str, v -> {
                        showRequestToast();
                        clearStrategyData();
                        requestSetAutoExercise(info, bianhao);

                    }).setCancelButton("取消", v -> {
            }).show();
        }
    }


    /**
     * FRAG_XQ_HS handles scope 4 (one contract) and scope 0 (a whole market). Any other scope
     * returns an empty strategy with mIsInputValid still false.
     */
    private PbOptionAutoStrategy requestAutoExerciseSetInHengSheng(int currentScope) {
        PbOptionAutoStrategy strategyInfo = new PbOptionAutoStrategy();
        if (4 == currentScope) {
            mIsInputValid = processStrategyInfoByHYDM(strategyInfo);
        } else if (currentScope == 0) {
            mIsInputValid = processStrategyInfoByQBHY(strategyInfo);
        }

        return strategyInfo;
    }

    /**
     * FRAG_XQ_DDMVC handles scope 4 (contract), 3 (underlying) and 5. Other scopes leave
     * mIsInputValid false.
     */
    private PbOptionAutoStrategy requestAutoExerciseSetInDingDian(int currentScope) {
        PbOptionAutoStrategy strategyInfo = new PbOptionAutoStrategy();
        if (4 == currentScope) {
            mIsInputValid = processStrategyInfoByHYDM(strategyInfo);
        } else if (3 == currentScope) {
            mIsInputValid = processStrategyInfoByBDDM(strategyInfo);
        } else if (5 == currentScope) {
            mIsInputValid = processStrategyInfoByZH(strategyInfo);
        }

        return strategyInfo;
    }

    /**
     * FRAG_XQ_SJD only handles scope 5. Any other scope leaves the input invalid.
     */
    private PbOptionAutoStrategy requestAutoExerciseSetInJinShiDa(int currentscope) {
        PbOptionAutoStrategy strategyInfo = new PbOptionAutoStrategy();
        if (5 == currentscope) {
            mIsInputValid = processStrategyInfoByZH(strategyInfo);
        }
        return strategyInfo;
    }

    /**
     * FRAG_XQ_JZ handles scope 1 (market plus call/put type) and scope 4 (one contract).
     */
    private PbOptionAutoStrategy requestAutoExerciseSetInJinZheng(int currentScope) {
        PbOptionAutoStrategy strategyInfo = new PbOptionAutoStrategy();
        if (1 == currentScope) {
            mIsInputValid = processStrategyInfoByHYLX(strategyInfo);
        } else if (4 == currentScope) {
            mIsInputValid = processStrategyInfoByHYDM(strategyInfo);
        }
        return strategyInfo;
    }

    /**
     * Fills a single-contract strategy from mOptionCodeInfo. It fails when there is no trade data
     * or chosen option, or when the quote cache holds no option record for that option. It also
     * fails on an empty or zero strategy value, or on an empty amount outside FRAG_XQ_DDMVC with
     * check-all off. The trade market and code are translated from the quote market and code.
     */
    private boolean processStrategyInfoByHYDM(PbOptionAutoStrategy info) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null) {
            return false;
        }
        if (mOptionCodeInfo == null) {
            return false;
        }
        PbStockRecord record = new PbStockRecord();
        if (PbHQDataManager.getInstance().getHQData(record, mOptionCodeInfo.MarketID,
                mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag) && record.OptionRecord != null) {
            info.isOption = true;
            info.tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag);
            info.tradeCode = tradeData.GetTradeCodeFromHQCode(mOptionCodeInfo.ContractID, mOptionCodeInfo.MarketID);
            info.hqMarket=mOptionCodeInfo.MarketID;
            info.hqCode=mOptionCodeInfo.ContractID;
            // mExerciseStrategyIndex indexes mStrategyArray and mStrategyNameArray together. Both
            // are filled from the "xqcl" config entries in the same order.
            info.strategyType = String.valueOf(mStrategyArray[mExerciseStrategyIndex]);
            info.strategyName = mStrategyNameArray.get(mExerciseStrategyIndex);
            String strategyValue = edit_cl_value.getText().toString();
            // A value such as "0" or "0.00" fails like an empty field because it parses to zero.
            if (TextUtils.isEmpty(strategyValue) || PbSTD.StringToValue(strategyValue) == 0) {
                return false;
            }
            info.strategyValue = strategyValue;
            String optionExerciseAmount = "";
            if (!mCbCheckAll.isChecked()) {
                optionExerciseAmount = edit_zdxq_num_input.getText().toString();
            } else {
                optionExerciseAmount = "全部";
            }
            // FRAG_XQ_DDMVC hides the amount row for this scope in initScopeDetail, so an empty
            // amount is accepted there.
            if (TextUtils.isEmpty(optionExerciseAmount) && mCounterType != FRAG_XQ_DDMVC && !mCbCheckAll.isChecked()) {
                return false;
            }
            info.optionExerciseAmount = optionExerciseAmount;
            info.optionExerciseDate = PbViewTools.getStringByFieldID(record, 308);
            // When editing, the record's protocol number is carried over and sent as field "231"
            // (protocol number, per parseStrategyListData).
            if (mStrategyNeedToChange != null) {
                info.protocolNumber = mStrategyNeedToChange.protocolNumber;
            }
            // The priority also acts as the scope code: 4 here, the value that checkExistInList
            // and dealWithStrategyShowName compare against.
            info.strategyPriority = String.valueOf(4);
            // The underlying comes from the option record's StockMarket and StockCode. If the name
            // table lacks it, the target fields stay unset and are sent empty.
            PbNameTableItem targetInfo = PbHQDataManager.getInstance().getNameTableItem(record.OptionRecord.StockMarket, record.OptionRecord.StockCode);
            if (targetInfo != null) {
                info.targetCode = targetInfo.ContractID;
                info.targetName = targetInfo.ContractName;
                info.targetType = targetInfo.GroupFlag == 30 ? "D" : "A";
            }
            // These letters are the codes that requestSetAutoExercise sends as field "131", the
            // field from which parseStrategyListData reads the type back. OptionCP 0 gives "C" and
            // anything else gives "P".
            info.optionType = record.OptionRecord.OptionCP == 0 ? "C" : "P";
            info.optionName = record.ContractName;
            return true;
        }
        return false;

    }

    /**
     * Whole-market scope: the market comes from the picker, and no contract, amount or option type
     * is set. Only the strategy value is validated.
     */
    private boolean processStrategyInfoByQBHY(PbOptionAutoStrategy info) {
        info.tradeMarket = PbOptionAutoExerciseUtils.getMarketCode(mMarketIndex);
        info.strategyType = String.valueOf(mStrategyArray[mExerciseStrategyIndex]);
        info.strategyName = mStrategyNameArray.get(mExerciseStrategyIndex);
        String strategyValue = edit_cl_value.getText().toString();
        if (TextUtils.isEmpty(strategyValue) || PbSTD.StringToValue(strategyValue) == 0) {
            return false;
        }
        info.strategyValue = strategyValue;
        if (mStrategyNeedToChange != null) {
            info.protocolNumber = mStrategyNeedToChange.protocolNumber;
        }
        info.strategyPriority = String.valueOf(4);
        return true;
    }

    /**
     * Scope 1 uses priority 1 and takes market and call/put type from the pickers. Unlike the
     * contract scope, an empty amount fails here in every counter mode.
     */
    private boolean processStrategyInfoByHYLX(PbOptionAutoStrategy info) {
        info.strategyPriority = String.valueOf(1);
        info.tradeMarket = PbOptionAutoExerciseUtils.getMarketCode(mMarketIndex);
        info.optionType = PbOptionAutoExerciseUtils.sOptionTypes[mOptionTypeIndex];
        info.strategyType = String.valueOf(mStrategyArray[mExerciseStrategyIndex]);
        info.strategyName = mStrategyNameArray.get(mExerciseStrategyIndex);
        String strategyValue = edit_cl_value.getText().toString();
        if (TextUtils.isEmpty(strategyValue) || PbSTD.StringToValue(strategyValue) == 0) {
            return false;
        }
        info.strategyValue = strategyValue;
        String optionExerciseAmount = "";
        if (!mCbCheckAll.isChecked()) {
            optionExerciseAmount = edit_zdxq_num_input.getText().toString();
        } else {
            optionExerciseAmount = "全部";
        }
        if (TextUtils.isEmpty(optionExerciseAmount)) {
            return false;
        }
        info.optionExerciseAmount = optionExerciseAmount;
        return true;
    }

    /**
     * Scope 3 takes the underlying at mTargetIndex. Quote market 1000 maps to "SHQQ-A" and any
     * other to "SZQQ-A", the same pair dealWithStrategyShowName maps back. With check-all ticked
     * the amount stored is "0" rather than the NUM_ALL text.
     */
    private boolean processStrategyInfoByBDDM(PbOptionAutoStrategy info) {
        info.strategyPriority = String.valueOf(3);
        PbCodeInfo targetCode = mTargetArray.get(mTargetIndex);
        PbNameTableItem targetInfo = PbHQDataManager.getInstance().getNameTableItem(targetCode.MarketID, targetCode.ContractID);
        if (targetInfo != null) {
            info.targetCode = targetInfo.ContractID;
            info.targetName = targetInfo.ContractName;
            info.targetType = targetInfo.GroupFlag == 30 ? "D" : "A";
        }
        info.tradeMarket = targetCode.MarketID == 1000 ? "SHQQ-A" : "SZQQ-A";
        info.strategyType = String.valueOf(mStrategyArray[mExerciseStrategyIndex]);
        info.strategyName = mStrategyNameArray.get(mExerciseStrategyIndex);
        String strategyValue = edit_cl_value.getText().toString();
        if (TextUtils.isEmpty(strategyValue) || PbSTD.StringToValue(strategyValue) == 0) {
            return false;
        }
        info.strategyValue = strategyValue;
        String optionExerciseAmount = "";
        if (!mCbCheckAll.isChecked()) {
            optionExerciseAmount = edit_zdxq_num_input.getText().toString();
        } else {
            optionExerciseAmount = "0";
        }
        if (TextUtils.isEmpty(optionExerciseAmount) && mCounterType != FRAG_XQ_DDMVC && !rb_xq_setting.isChecked()) {
            return false;
        }
        info.optionExerciseAmount = optionExerciseAmount;
        return true;
    }

    /**
     * Scope 5 needs only a strategy and a non-zero value. Market, code and amount stay unset and
     * go out empty.
     */
    private boolean processStrategyInfoByZH(PbOptionAutoStrategy info) {
        info.strategyPriority = String.valueOf(5);
        info.strategyType = String.valueOf(mStrategyArray[mExerciseStrategyIndex]);
        info.strategyName = mStrategyNameArray.get(mExerciseStrategyIndex);
        String strategyValue = edit_cl_value.getText().toString();
        if (TextUtils.isEmpty(strategyValue) || PbSTD.StringToValue(strategyValue) == 0) {
            return false;
        }
        info.strategyValue = strategyValue;
        return true;
    }

    /**
     * Searches the full list rather than the shown one, so a record hidden because its toggle is
     * off still counts as existing. Priority strings are parsed as doubles and truncated, so "4.0"
     * matches scope 4. An empty list means no match.
     */
    private boolean checkExistInList(PbOptionAutoStrategy info) {
        boolean existInList = false;
        if (mAllStrategyListData == null || mAllStrategyListData.isEmpty()) {
            return false;
        }
        // exerciseByCounter range-checks mScopeArray and the index before calling here.
        int scope = mScopeArray[mExerciseScopeIndex];
        for (int i = 0; i < mAllStrategyListData.size(); i++) {
            PbOptionAutoStrategy item = mAllStrategyListData.get(i);
            if ((int) PbSTD.StringToDouble(item.strategyPriority) == scope) {
                // Scopes 4 and 0 share a branch. A contract is matched by market and code, a whole
                // market by market alone, and the found record's protocol number is copied into
                // info for the edit.
                if (4 == scope || 0 == scope) {
                    if (info.isOption) {
                        existInList = item.tradeMarket.equalsIgnoreCase(info.tradeMarket)
                                && item.tradeCode.equalsIgnoreCase(info.tradeCode);
                        if (existInList) {
                            //修改行权设置时，保留执行合同号
                            info.protocolNumber = item.protocolNumber;
                            break;
                        }
                    } else {
                        existInList = item.tradeMarket.equalsIgnoreCase(info.tradeMarket);
                        if (existInList) {
                            //修改行权设置时，保留执行合同号
                            info.protocolNumber = item.protocolNumber;
                            break;
                        }
                    }

                } else if (1 == scope) {
                    existInList = item.tradeMarket.equalsIgnoreCase(info.tradeMarket)
                            && item.optionType.equalsIgnoreCase(info.optionType);
                    if (existInList) {
                        break;
                    }
                } else if (3 == scope) {//单品种
                    existInList = item.targetCode.equalsIgnoreCase(info.targetCode);
                    if (existInList) {
                        break;
                    }
                } else if (5 == scope) {//组合
                    return true;
                }
            }
        }
        return existInList;
    }

    /**
     * Starts on the holdings page. The isManual guard does not block this first call because
     * mViewSwitcherIndex starts at -1. The config arrays load before the settings page needs them,
     * and the set list is fetched up front so duplicate checks work without visiting that page.
     */
    @Override
    public void initData() {
        changeView(VIEW_XQCC, true);//初始化 显示行权持仓界面
        initExerciseScopeData();
        initExerciseStrategyData();
        requestStrategyList();
    }

    /**
     * Re-runs setup for the holdings or settings page without the repeat guard, so a contract
     * picked elsewhere in the meantime is read on return. The set-list page is not rebuilt here.
     * The handler is registered again with the trade data manager on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (mViewSwitcherIndex == VIEW_XQCC) {
                changeView(VIEW_XQCC, false);
            } else if (mViewSwitcherIndex == VIEW_ZDXQSZ) {
                changeView(VIEW_ZDXQSZ, false);
            }
        }
        PbJYDataManager.getInstance().setHandler(mHandler);
    }

    /**
     * Each tab also recolours the buttons by child position 0, 1 and 2, so the RadioGroup's child
     * order must match these ids.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (R.id.rb_xq_setting == checkedId) {//切换至设置
            changeView(VIEW_ZDXQSZ, true);
            changeRadioButtonColors(group, 0);
        } else if (R.id.rb_xqcc == checkedId) {
            changeView(VIEW_XQCC, true);
            changeRadioButtonColors(group, 1);
        } else if (R.id.rb_set_list == checkedId) {
            changeView(VIEW_YSZLB, true);
            changeRadioButtonColors(group, 2);
        }
    }

    /**
     * isManual true (tab taps) ignores a tap on the page already shown; false (resume) forces a
     * rebuild. Leaving for the holdings or set-list page drops any strategy being edited.
     */
    private void changeView(int indexView, boolean isManual) {
        //1、已设置界面不允许重复点击
        if (mViewSwitcherIndex == indexView && isManual) {
            return;
        }
        switch (indexView) {
            case VIEW_ZDXQSZ://自动行权设置
                mViewSwitcherIndex = VIEW_ZDXQSZ;
                changePageShow();
                initExerciseScopeView();
                initStrategyView();
                break;
            case VIEW_XQCC://行权持仓
                mViewSwitcherIndex = VIEW_XQCC;
                changePageShow();
                clearStrategyData();
                // The holdings list is not rebuilt here. It is rebuilt when a 6016, 56004 or 6014
                // reply later reaches mHandler.
                PbJYDataManager.getInstance().wtSynFlash();
                break;
            case VIEW_YSZLB://已设置
                mViewSwitcherIndex = VIEW_YSZLB;
                changePageShow();
                clearStrategyData();
                requestStrategyList();
                break;
            default:
                break;
        }
    }

    /**
     * Each page index shows exactly one of the three sections and hides the rest. Any other value
     * leaves visibility unchanged.
     */
    private void changePageShow() {
        switch (mViewSwitcherIndex) {
            case VIEW_ZDXQSZ:
                ll_xqcc_header.setVisibility(View.GONE);
                mListView_XQCC.setVisibility(View.GONE);
                ll_xingquan_setting.setVisibility(View.VISIBLE);

                ll_yszlb_header.setVisibility(View.GONE);
                mSettingsListView.setVisibility(View.GONE);
                break;
            case VIEW_XQCC:
                ll_xqcc_header.setVisibility(View.VISIBLE);
                mListView_XQCC.setVisibility(View.VISIBLE);
                ll_xingquan_setting.setVisibility(View.GONE);

                ll_yszlb_header.setVisibility(View.GONE);
                mSettingsListView.setVisibility(View.GONE);
                break;
            case VIEW_YSZLB:
                ll_xqcc_header.setVisibility(View.GONE);
                mListView_XQCC.setVisibility(View.GONE);
                ll_xingquan_setting.setVisibility(View.GONE);

                ll_yszlb_header.setVisibility(View.VISIBLE);
                mSettingsListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the scope list from config entry "xqfw" for the account's counter id. Keys go into
     * mScopeArray and names into mScopeNameArray at the same index. It returns early when the list
     * is already loaded or no config exists, and with no config both stay null so the form shows
     * placeholders.
     */
    private void initExerciseScopeData() {
        if (mScopeNameArray != null
                && !mScopeNameArray.isEmpty() && mScopeArray != null) {
            return;
        }
        String jygt = PbJYDataManager.getInstance().getCurrentTradeData().mJYGT;
        JSONObject rootData = PbGlobalData.getInstance().getXQConfigByType(jygt);
        if (rootData == null) {
            return;
        }
        JSONArray scopes = (JSONArray) rootData.get("xqfw");
        if (scopes != null && scopes.size() > 0) {
            mScopeArray = new int[scopes.size()];
            mScopeNameArray = new ArrayList<>();
            JSONObject item = null;
            for (int i = 0; i < scopes.size(); i++) {
                item = (JSONObject) scopes.get(i);
                mScopeArray[i] = PbSTD.StringToInt((String) item.get("key"));
                if (mIsHengSheng && mScopeArray[i] == 0) {
                    mScopeNameArray.add((String) item.get("name"));
                } else {
                    mScopeNameArray.add((String) item.get("name"));
                }
            }
        }
    }

    /**
     * When editing, the scope comes from the record's priority, or for FRAG_XQ_HS from isOption (4
     * for an option, 0 otherwise), and is looked up in mScopeArray. Otherwise the last chosen
     * index stays. A new bottom dialog is created on each call and shared by every picker row.
     */
    private void initExerciseScopeView() {
        if (mStrategyNeedToChange != null) {
            int curScope = (int) PbSTD.StringToDouble(mStrategyNeedToChange.strategyPriority);
            if (mCounterType == FRAG_XQ_HS) {
                curScope = mStrategyNeedToChange.isOption ? 4 : 0;//恒生模式按是否为期权合约选择范围
            }
            getScopeIndex(curScope);
        }
        if (mScopeNameArray != null && mScopeNameArray.size() > 0) {
            tv_xqfw_input.setText(mScopeNameArray.get(mExerciseScopeIndex));
        } else {
            tv_xqfw_input.setText("请选择范围");
        }
        //初始化弹窗
        mBottomTargetListDialog = new PbBottomTargetListDialog(mActivity);
        // The listener consumes every touch and opens the picker only on finger-up. Each picker
        // row installs its own adapter and callback on the shared dialog before showing it.
        ll_zdxq_xqfw.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //显示行权范围选择界面
                mExerciseScopeSelectAdapter = new PbSheetDialogSelectAdapter(
                        mActivity, mScopeNameArray, tv_xqfw_input.getText());
                mBottomTargetListDialog.setContent(mExerciseScopeSelectAdapter);
                mBottomTargetListDialog.setDialogCallback(dlgCallbackExerciseScope);
                mBottomTargetListDialog.setTitle(mActivity.getResources().getString(R.string.IDS_Select_Strategy_Scope));
                mBottomTargetListDialog.show();

            }
            return true;
        });
        initScopeDetail();
    }

    /**
     * Clears the value and amount, hides every optional row, then shows the rows that the mode and
     * scope need. Example: FRAG_XQ_DDMVC with scope 3 shows the underlying and its market and
     * hides the amount row. FRAG_XQ_HS with scope 0 shows only the market row. Combinations not
     * listed keep just the amount row.
     */
    private void initScopeDetail() {
        clearStrategyValueAndExerciseAmount();
        ll_zdxq_market.setVisibility(View.GONE);
        ll_zdxq_hylx.setVisibility(View.GONE);
        ll_zdxq_hydm.setVisibility(View.GONE);
        ll_zdxq_bddm.setVisibility(View.GONE);
        ll_zdxq_market_bddm.setVisibility(View.GONE);
        ll_zdxq_num.setVisibility(View.VISIBLE);

        // Without loaded scopes the default 0 is used, which only FRAG_XQ_HS treats as a scope.
        int scopeType = 0;
        if (mScopeArray != null && mScopeArray.length > 0) {
            scopeType = mScopeArray[mExerciseScopeIndex];
        }
        switch (mCounterType) {
            case FRAG_XQ_JZ://老模式
                if (4 == scopeType) {//合约代码
                    ll_zdxq_hydm.setVisibility(View.VISIBLE);
                    initOptionCodeView();
                } else if (1 == scopeType) {//合约类型
                    ll_zdxq_market.setVisibility(View.VISIBLE);
                    ll_zdxq_hylx.setVisibility(View.VISIBLE);
                    initMarketView();
                    initOptionTypeView();
                }
                break;
            case FRAG_XQ_DDMVC://顶点模式
                if (4 == scopeType) {//合约代码
                    ll_zdxq_hydm.setVisibility(View.VISIBLE);
                    initOptionCodeView();
                    ll_zdxq_num.setVisibility(View.GONE);
                } else if (3 == scopeType) {//标的代码
                    ll_zdxq_bddm.setVisibility(View.VISIBLE);
                    ll_zdxq_market_bddm.setVisibility(View.VISIBLE);
                    ll_zdxq_num.setVisibility(View.GONE);
                    initTargetView();
                } else if (5 == scopeType) {//组合行权
                    ll_zdxq_num.setVisibility(View.GONE);
                }
                break;
            case FRAG_XQ_SJD://金仕达模式
                if (5 == scopeType) {//组合行权
                    ll_zdxq_num.setVisibility(View.GONE);
                }
                break;
            case FRAG_XQ_HS://恒生新模式
                if (4 == scopeType) {
                    ll_zdxq_hydm.setVisibility(View.VISIBLE);
                    initOptionCodeView();
                } else if (scopeType == 0) {
                    ll_zdxq_market.setVisibility(View.VISIBLE);
                    ll_zdxq_num.setVisibility(View.GONE);
                    initMarketView();
                }
                break;
        }
    }

    /**
     * Unticking check-all here also fires its listener, which re-enables the amount field.
     */
    private void clearStrategyValueAndExerciseAmount() {
        edit_cl_value.setText("");
        mCbCheckAll.setChecked(false);
        edit_zdxq_num_input.setText("");
    }

    /**
     * The market index comes from the edited record's trade market when that market is in
     * sMarketCodes. Otherwise the previous pick stays.
     */
    private void initMarketView() {
        if (mStrategyNeedToChange != null) {
            getMarketIndex(mStrategyNeedToChange.tradeMarket);
        }
        tv_market_input.setText(PbOptionAutoExerciseUtils.getMarketName(mMarketIndex));
        ll_zdxq_market.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    mMarketSelectAdapter = new PbSheetDialogSelectAdapter(
                            mActivity, PbOptionAutoExerciseUtils.getMarketNames(), tv_market_input.getText());
                    mBottomTargetListDialog.setContent(mMarketSelectAdapter);
                    mBottomTargetListDialog.setDialogCallback(dlgCallbackMarket);
                    mBottomTargetListDialog.setTitle(mActivity.getResources().getString(R.string.IDS_Select_Strategy_Market));
                    mBottomTargetListDialog.show();
                }
                return true;
            }
        });
    }

    private void initOptionTypeView() {
        // The option type index comes from the edited record's type when it matches sOptionTypes.
        // Otherwise the previous pick stays.
        if (mStrategyNeedToChange != null) {
            getOptionTypeIndex(mStrategyNeedToChange.optionType);
        }
        tv_hylx_input.setText(PbOptionAutoExerciseUtils.sOptionTypeNames[mOptionTypeIndex]);
        ll_zdxq_hylx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    mOptionTypeSelectAdapter = new PbSheetDialogSelectAdapter(
                            mActivity, PbOptionAutoExerciseUtils.getOptionTypeNames(), tv_hylx_input.getText());
                    mBottomTargetListDialog.setContent(mOptionTypeSelectAdapter);
                    mBottomTargetListDialog.setDialogCallback(dlgCallbackOptionType);
                    mBottomTargetListDialog.setTitle(mActivity.getResources().getString(R.string.IDS_Select_Option_Type));
                    mBottomTargetListDialog.show();
                }
                return true;
            }
        });
    }

    /**
     * Contract for scope 4, re-read from PbGlobalData each time initOptionCodeView runs. When it
     * is null, processStrategyInfoByHYDM fails and the input-error dialog appears.
     */
    PbCodeInfo mOptionCodeInfo = null;

    /**
     * Editing first writes the record's quote market and code into the global current option, then
     * the field reads it back. The name table supplies the name and GroupFlag, which
     * processStrategyInfoByHYDM passes to getHQData. Tapping the row clears both the current
     * option and the edited record before running UI command 802207.
     */
    private void initOptionCodeView() {
        if (mStrategyNeedToChange != null) {
            PbGlobalData.getInstance().setCurrentOption(new PbCodeInfo(mStrategyNeedToChange.hqMarket, mStrategyNeedToChange.hqCode));
            // The stored display name may be split over two lines; dealWithRequestName joins it
            // back into one.
            tv_hydm_input.setText(dealWithRequestName(mStrategyNeedToChange.optionName));
        } else {
            tv_hydm_input.setText(mActivity.getResources().getString(R.string.IDS_Select_Option_Code));
        }
        mOptionCodeInfo = null;
        if (PbGlobalData.getInstance().getCurrentOption() != null) {
            mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        }
        if (mOptionCodeInfo != null) {
            PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(
                    mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID);
            if (item != null) {
                mOptionCodeInfo.ContractName = item.ContractName;
                mOptionCodeInfo.GroupFlag = item.GroupFlag;
                tv_hydm_input.setText(mOptionCodeInfo.ContractName);
            }
        }
        ll_zdxq_hydm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    clearOptionCode();
                    clearStrategyData();
                    Intent intent = new Intent();
                    PbUICommand command = new PbUICommand(802207, mActivity, intent, false);
                    PbUIManager.getInstance().execUICommand(command);
                }
                return true;
            }
        });
    }

    /**
     * The underlying list loads once. The edited record's target code selects the row, otherwise
     * the previous index stays. The market label is derived from that underlying's quote market.
     */
    private void initTargetView() {
        initTargetData();
        if (mStrategyNeedToChange != null) {
            getTargetIndex(mStrategyNeedToChange.targetCode);
        }
        tv_bddm_input.setText(mTargetNameArray.get(mTargetIndex));
        String targetMarketName = PbOptionAutoExerciseUtils.getTargetMarketName(mTargetArray.get(mTargetIndex).MarketID);
        tv_market_input_bddm.setText(targetMarketName);
        ll_zdxq_bddm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The value 1 is MotionEvent.ACTION_UP, which the other rows test by name.
                if (1 == motionEvent.getAction()) {
                    mTargetSelectAdapter = new PbSheetDialogSelectAdapter(
                            mActivity, mTargetNameArray, tv_bddm_input.getText());
                    mBottomTargetListDialog.setContent(mTargetSelectAdapter);
                    mBottomTargetListDialog.setDialogCallback(dlgCallbackTarget);
                    mBottomTargetListDialog.setTitle(mActivity.getResources().getString(R.string.IDS_Select_Target_Code));
                    mBottomTargetListDialog.show();
                }
                return true;
            }
        });
    }

    /**
     * Cached after the first load. Names are kept index-aligned with mTargetArray so one picker
     * index selects both.
     */
    private void initTargetData() {
        if (mTargetNameArray != null && mTargetArray != null) {
            return;
        }
        mTargetArray = PbHQDataManager.getInstance().getBiaoDiListWithDeal(1);
        if (mTargetArray != null) {
            mTargetNameArray = new ArrayList<>();
            mTargetNameArray.clear();
            for (int i = 0; i < mTargetArray.size(); i++) {
                mTargetNameArray.add(mTargetArray.get(i).ContractName);
            }
        }
    }

    /**
     * Loads strategies from config key "xqcl": codes into mStrategyArray, names into
     * mStrategyNameArray, and a code-to-name map into mStrategMap. parseStrategyListData uses that
     * map to label server records. Once the lists are filled, later calls return at once.
     */
    private void initExerciseStrategyData() {
        if (mStrategyNameArray != null
                && !mStrategyNameArray.isEmpty() && mStrategyArray != null) {
            return;
        }
        PbTradeData mData= PbJYDataManager.getInstance().getCurrentTradeData();
        String jygt = mData.mJYGT;

        JSONObject rootData = PbGlobalData.getInstance().getXQConfigByType(jygt);
        if(rootData==null){
            return;
        }
        JSONArray exercise = (JSONArray) rootData.get("xqcl");
        if (exercise != null && exercise.size() > 0) {
            mStrategyArray = new int[exercise.size()];
            mStrategyNameArray = new ArrayList<>();
            JSONObject item = null;
            for (int i = 0; i < exercise.size(); i++) {
                item = (JSONObject) exercise.get(i);
                mStrategyArray[i] = PbSTD.StringToInt(item.get("key").toString());
                mStrategyNameArray.add(item.get("name").toString());
                mStrategMap.put(item.get("key").toString(),item.get("name").toString());
            }
        }
    }
    /**
     * Parallel to mStrategyNameArray, holding the numeric strategy code sent as field "273". It
     * stays null until initExerciseStrategyData finds a config.
     */
    int[] mStrategyArray = null;
    /**
     * Maps a strategy code string to its configured name. Keys are the raw "key" text from config,
     * so a record whose field "273" differs in format falls back to the utility name.
     */
    HashMap<String,String> mStrategMap = new HashMap<>();
    /**
     * When editing, the record's strategy code is parsed as a double, truncated and looked up. The
     * detail area is then rebuilt, which clears the value and amount before refilling them from
     * the record.
     */
    private void initStrategyView() {
        if (mStrategyNeedToChange != null) {
            int curIndex = (int) PbSTD.StringToDouble(mStrategyNeedToChange.strategyType);
            getStrategyIndex(curIndex);
        }
        if (mStrategyNameArray != null && mStrategyNameArray.size() > 0) {
            tv_cl_input.setText(mStrategyNameArray.get(mExerciseStrategyIndex));
        } else {
            tv_cl_input.setText("请选择策略");
        }
        ll_zdxq_cl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mExerciseStrategySelectAdapter = new PbSheetDialogSelectAdapter(
                            mActivity, mStrategyNameArray, tv_cl_input.getText());
                    mBottomTargetListDialog.setContent(mExerciseStrategySelectAdapter);
                    mBottomTargetListDialog.setDialogCallback(dlgCallbackExerciseStrategy);
                    mBottomTargetListDialog.setTitle(mActivity.getResources().getString(R.string.IDS_Select_Strategy));
                    mBottomTargetListDialog.show();
                }
                return true;
            }
        });
        initStrategyDetail();
    }

    /**
     * The prefix text and the IDS_Percent_Exercise or IDS_Yuan_Exercise hint follow the chosen
     * strategy code. When editing, the value and amount are refilled, and an amount of "0" leaves
     * the field blank. handleAlreadySetListChangeClick then ticks check-all for that case.
     */
    private void initStrategyDetail() {
        clearStrategyValueAndExerciseAmount();
        int strategy = 0;
        if (mStrategyArray != null && mStrategyArray.length > 0) {
            strategy = mStrategyArray[mExerciseStrategyIndex];
        }
        String prefx = PbOptionAutoExerciseUtils.getPrefixByStrategy(strategy);
        tv_cl_prefix.setText(prefx);
        boolean isPercent = PbOptionAutoExerciseUtils.isStrategyPercent(strategy);
        if (isPercent) {
            tv_cl_info.setText(mActivity.getResources().getString(R.string.IDS_Percent_Exercise));
        } else {
            tv_cl_info.setText(mActivity.getResources().getString(R.string.IDS_Yuan_Exercise));
        }
        if (mStrategyNeedToChange != null) {
            edit_cl_value.setText(mStrategyNeedToChange.strategyValue);
            edit_cl_value.setSelection(edit_cl_value.getText().length());
            if ("0".equalsIgnoreCase(mStrategyNeedToChange.optionExerciseAmount)) {
                edit_zdxq_num_input.setText("");
            } else {
                edit_zdxq_num_input.setText(mStrategyNeedToChange.optionExerciseAmount);
            }
        }
    }

    private void resetScopeIndex() {
        mExerciseScopeIndex = 0;
    }

    /**
     * Takes the first matching entry. A scope not configured for this counter leaves
     * mExerciseScopeIndex unchanged.
     */
    private void getScopeIndex(int curScope) {
        if (mScopeArray == null) {
            return;
        }
        for (int i = 0; i < mScopeArray.length; i++) {
            if (curScope == mScopeArray[i]) {
                mExerciseScopeIndex = i;
                return;
            }
        }
    }

    /**
     * Case-insensitive match against the utility's market codes. A market not listed keeps the
     * previous index.
     */
    private void getMarketIndex(String market) {
        for (int i = 0; i < PbOptionAutoExerciseUtils.sMarketCodes.length; i++) {
            String item = PbOptionAutoExerciseUtils.sMarketCodes[i];
            if (item.equalsIgnoreCase(market)) {
                mMarketIndex = i;
                return;
            }
        }
    }

    private void getOptionTypeIndex(String optionType) {
        for (int i = 0; i < PbOptionAutoExerciseUtils.sOptionTypes.length; i++) {
            String item = PbOptionAutoExerciseUtils.sOptionTypes[i];
            if (item.equalsIgnoreCase(optionType)) {
                mOptionTypeIndex = i;
                return;
            }
        }
    }

    /**
     * Case-insensitive match on ContractID. When the list is not loaded or nothing matches, the
     * previous index stays.
     */
    private void getTargetIndex(String tartgetCode) {
        if (mTargetArray != null) {
            for (int i = 0; i < mTargetArray.size(); i++) {
                PbCodeInfo item = mTargetArray.get(i);
                if (tartgetCode.equalsIgnoreCase(item.ContractID)) {
                    mTargetIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Matches the numeric code exactly. A strategy code missing from config keeps the current
     * selection.
     */
    private void getStrategyIndex(int curStrategy) {
        if (mStrategyArray != null) {
            for (int i = 0; i < mStrategyArray.length; i++) {
                int item = mStrategyArray[i];
                if (item == curStrategy) {
                    mExerciseStrategyIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * Setting the radio button fires onCheckedChanged synchronously, which rebuilds the settings
     * page from the current option and mStrategyNeedToChange, so callers set those first.
     */
    private void switchToSettingPage() {
        rb_xq_setting.setChecked(true);//自动切换至设置界面
    }

    /**
     * Both paths act only on the holdings page. fullWt rebuilds the rows from the position
     * snapshot. Quote pushes go through the frequency-control task with id 23 and interval 600, so
     * a burst of pushes ends in one price refresh.
     */
    private void updateXQCCList(boolean fullWt, ArrayList<PbCodeInfo> mHQDatas) {
        if (mViewSwitcherIndex == VIEW_XQCC) {
            if (fullWt) {
                getHoldStock_XQ();
                if (mListData_XQCC == null) {
                    mListData_XQCC = new ArrayList<>();
                }
                mHoldingAdapter.setDatas(mListData_XQCC);
                mHoldingAdapter.notifyDataSetChanged();
            } else {
                //行情推送频繁，延迟合并后再刷新列表
                PbFrequencyControlUtils.getInstance().addTaskAtIntervals(new PbFrequencyControlUtils.MyTask(23, () -> refreshAllXQList(mHQDatas), 600));
            }
        }
    }


    /**
     * Rebuilds mListData_XQCC in place from the "data" array of the trade data's position snapshot
     * and returns the number of rows kept. A row is kept only when field "112" parses to 0, the
     * quote cache has an option record, and field "135" is above zero. An early return before
     * clear() leaves the old rows when no snapshot exists.
     */
    private int getHoldStock_XQ() {
        PbTradeData staData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (staData == null) {
            return 0;
        }
        JSONObject jData = staData.getStepStock();
        if (jData == null) {
            return 0;
        }
        if (mListData_XQCC != null) {
            mListData_XQCC.clear();
        }

        JSONArray holdList = (JSONArray) jData.get("data");
        if (holdList == null) {
            return 0;
        }
        int length = holdList.size();
        int counter = 0;
        for (int i = 0; i < length; i++) {
            PbOption option = new PbOption();

            JSONObject item = (JSONObject) holdList.get(i);
            // Rows whose field "112" is not 0 are skipped right here, so every later mmbz test in
            // this loop sees true.
            boolean mmbz = PbSTD.StringToValue(item.getAsString("112")) == 0;

            if (!mmbz) {//只加载买方持仓
                continue;
            }
            option.setMMBZ(mmbz);

            //显示 总仓
            String sZongcang = item.getAsString("135");
            option.setMchicang(PbSTD.IntToString((int) PbSTD.StringToValue(sZongcang)));
            float zongcang = PbSTD.StringToValue(sZongcang);

            PbStockRecord record = new PbStockRecord();
            String mStock = item.getAsString("63");
            String sJYMarketID = item.getAsString("54");
            StringBuffer hqCodeBuffer = new StringBuffer();
            StringBuffer nameBuffer = new StringBuffer();
            // Converts the trade market and code into a quote market and code, and fills the name
            // buffer used for the display name.
            short hqmarketid = (short) PbTradeData
                    .GetHQMarketAndCodeFromTradeMarketAndCode(sJYMarketID, mStock,
                            hqCodeBuffer, nameBuffer);
            String hqCode = hqCodeBuffer.toString();
            option.setMname(PbDataTools.getOptionNameForTrade(item, nameBuffer));
            option.hqMarket = hqmarketid;
            option.hqCode = hqCode;
            if (PbHQDataManager.getInstance()
                    .getHQData(record, hqmarketid, hqCode, 0)
                    && (record.OptionRecord != null)) {
                String sAverageOpenPrice = item.getAsString("136");
                // With PriceDecimal 3 the first format gives "%.3f", so an average of "0.1"
                // becomes "0.100". With 0 decimals the raw string is kept.
                if (record.PriceDecimal != 0) {
                    String sCurrentPriceFormat = String.format("%%.%df", record.PriceDecimal);
                    sAverageOpenPrice = String.format(sCurrentPriceFormat,
                            PbSTD.StringToValue(sAverageOpenPrice));
                }
                option.setAverateprice(sAverageOpenPrice);
                //取当前价格
                float fCurrentPrice = PbViewTools.getPriceByFieldNo(5, record);
                String sLastPrice = String.format("%." + (int) record.PriceDecimal + "f",
                        fCurrentPrice);
                option.setMlatestprice(sLastPrice);

                // The underlying's quote supplies its price for the exercise value and the ids
                // that the refresh methods look up later. If it is missing, the target ids stay
                // unset and the price is read from an empty record.
                PbStockRecord stHQCall = new PbStockRecord();
                if (PbHQDataManager.getInstance()
                        .getHQData(stHQCall, record.OptionRecord.StockMarket, record.OptionRecord.StockCode, 0)) {
                    option.targetHqMarket = stHQCall.MarketID;
                    option.targetHqCode = stHQCall.ContractID;
                }
                option.setFudongyk(PbDataTools
                        .getXQJZ(
                                PbViewTools.getPriceByFieldNo(5, stHQCall),// 标的现价
                                record.OptionRecord.StrikePrice,// 行权价格
                                record.OptionRecord.StrikeUnit,// 执行单位
                                zongcang,// 总仓
                                record.OptionRecord.OptionCP// 类型
                        ));

                //过期时间
                String mDueTime = "";
                if (record.OptionRecord != null) {
                    mDueTime = PbViewTools.getStringByFieldID(record, 308);
                }
                option.setmDueTime(mDueTime);

                //仓差
                String cangcha_str = item.getAsString("137");
                // When field "137" holds the sentinel -99999999, the value is computed as total
                // minus the GetPingDJSL and GetXQ_DJSL counts, floored at 0. Example: total 10
                // with counts 3 and 2 gives 5, and counts 8 and 4 give 0.
                if (cangcha_str.equalsIgnoreCase("-99999999")) {
                    int pingdjsl = PbJYDataManager.getInstance()
                            .getCurrentTradeData()
                            .GetPingDJSL(mStock, sJYMarketID, mmbz);
                    int xqdjsl = PbJYDataManager.getInstance()
                            .getCurrentTradeData()
                            .GetXQ_DJSL(mStock, sJYMarketID);

                    int cangcha = (int) PbSTD.StringToValue(item
                            .getAsString("135"))
                            - pingdjsl - xqdjsl;
                    if (cangcha < 0) {
                        cangcha = 0;
                    }
                    cangcha_str = PbSTD.IntToString(cangcha);
                }
                option.setMcangcha(PbSTD.IntToString((int) PbSTD.StringToValue(cangcha_str)));

                String moldtime = "";
                int mdays = -1;
                if (record.OptionRecord != null) {
                    mdays = PbViewTools.getDaysDruationFromToday(
                            record.OptionRecord.StrikeDate);
                }
                option.setDays(mdays);
                // Days to the strike date: a positive count shows the remaining days, 0 shows the
                // zero-day text, and a negative count leaves the text empty.
                if (mdays > 0) {
                    moldtime = String.format("剩余%d天", mdays);

                } else if (mdays == 0) {
                    if (mmbz) {
                        moldtime = "剩余0天";
                    } else {
                        moldtime = "等待权利方行权";
                    }
                } else {
                    moldtime = "";
                }
                option.setMoldtime(moldtime);

                if (mmbz && zongcang > 0) {
                    counter++;
                    mListData_XQCC.add(option);
                }
            }
        }
        return counter;
    }

    /**
     * Refreshes only rows whose option or underlying appears in the pushed codes, removing each
     * matched code from the caller's list. Underlying records fetched for one row are cached in
     * hQstockRecordList for later rows with the same underlying. Rows whose option quote is
     * missing are skipped.
     */
    public void refreshXQListView(ArrayList<PbCodeInfo> mHQDatas) {
        ArrayList<PbStockRecord> hQstockRecordList = new ArrayList<>();
        if (mListData_XQCC == null || mListData_XQCC.isEmpty()) {
            return;
        }
        for (int i = 0, size = mListData_XQCC.size(); i < size; i++) {
            PbOption option = mListData_XQCC.get(i);
            if (option == null) {
                continue;
            }
            PbStockRecord stock0 = new PbStockRecord();
            PbStockRecord stock1 = new PbStockRecord();
            boolean hq0 = false;
            boolean hq1 = false;
            // Scans backwards so remove(k) does not shift the entries still to be visited.
            int k = mHQDatas.size() - 1;
            for (; k >= 0; k--) {
                PbCodeInfo codeInfo = mHQDatas.get(k);
                if (codeInfo == null) {
                    continue;
                }
                if (codeInfo.MarketID == option.hqMarket
                        && codeInfo.ContractID
                        .equalsIgnoreCase(option.hqCode)) {
                    hq0 = true;
                    mHQDatas.remove(k);
                } else if (codeInfo.MarketID == option.targetHqMarket
                        && codeInfo.ContractID
                        .equalsIgnoreCase(option.targetHqCode)) {
                    hq1 = true;
                    mHQDatas.remove(k);
                }
                if (hq0 && hq1) {
                    break;
                }
            }
            if (!PbHQDataManager.getInstance()
                    .getHQData(stock0, option.hqMarket, option.hqCode, 0)) {
                continue;
            }
            // 查找已缓存的标的行情
            int size1 = hQstockRecordList.size();
            int j = 0;
            boolean cached = false;
            PbStockRecord item = null;
            for (; j < size1; j++) {
                item = hQstockRecordList.get(j);
                if (item.MarketID == option.targetHqMarket
                        && item.ContractID
                        .equalsIgnoreCase(option.targetHqCode)) {
                    cached = true;
                    break;
                }
            }
            if (cached && item != null) {
                stock1 = item;
                hq1 = true;
            } else {
                if (!PbHQDataManager.getInstance()
                        .getHQData(stock1, option.targetHqMarket,
                                option.targetHqCode, 0)) {
                    continue;
                }
                if (hq1) {
                    hQstockRecordList.add(stock1);
                }
            }
            if (!hq0 && !hq1) {
                continue;
            }
            // 获取合约最新价格
            float fCurrentPrice = PbViewTools.getPriceByFieldNo(5, stock0);
            String sLastPrice = String.format("%." + (int) stock0.PriceDecimal + "f",
                    fCurrentPrice);
            option.setMlatestprice(sLastPrice);

            fCurrentPrice = PbViewTools.getPriceByFieldNo(5, stock1);
            option.setFudongyk(PbDataTools
                    .getXQJZ(
                            fCurrentPrice,// 标的现价
                            stock0.OptionRecord.StrikePrice,// 行权价格
                            stock0.OptionRecord.StrikeUnit,// 执行单位
                            PbSTD.StringToInt(option.getMchicang().toString()),//总仓
                            stock0.OptionRecord.OptionCP// 类型
                    ));
            // getChildAt takes a position relative to the first visible row and returns null for
            // rows outside the visible range.
            View childAt = mListView_XQCC.getChildAt(i
                    - mListView_XQCC.getFirstVisiblePosition());
            mHoldingAdapter
                    .getView(i, childAt, mListView_XQCC);
        }
    }

    /**
     * Runs from the throttled task. It ignores which codes were pushed and recomputes the last
     * price and exercise value of every row from the quote cache, redrawing each row in place. It
     * stops once the page is no longer the holdings page, which can change between scheduling and
     * running.
     */
    public void refreshAllXQList(ArrayList<PbCodeInfo> mHQDatas) {
        if (mListData_XQCC == null || mListData_XQCC.isEmpty()) {
            return;
        }
        for (int i = 0, size = mListData_XQCC.size(); i < size; i++) {
            PbOption option = mListData_XQCC.get(i);
            if (option == null) {
                continue;
            }
            PbStockRecord stock0 = new PbStockRecord();
            PbStockRecord stock1 = new PbStockRecord();
            if (PbHQDataManager.getInstance()
                    .getHQData(stock0, option.hqMarket, option.hqCode, 0)) {
                PbHQDataManager.getInstance()
                        .getHQData(stock1, option.targetHqMarket,
                                option.targetHqCode, 0);

                // 获取合约最新价格
                float fCurrentPrice = PbViewTools.getPriceByFieldNo(5, stock0);

                String sZuixinjia = String.format("%." + (int) stock0.PriceDecimal + "f",
                        fCurrentPrice);
                option.setMlatestprice(sZuixinjia);

                // The total position is parsed back from the display string set in
                // getHoldStock_XQ.
                fCurrentPrice = PbViewTools.getPriceByFieldNo(5, stock1);
                option.setFudongyk(PbDataTools
                        .getXQJZ(
                                fCurrentPrice,// 标的现价
                                stock0.OptionRecord.StrikePrice,// 行权价格
                                stock0.OptionRecord.StrikeUnit,// 执行单位
                                PbSTD.StringToInt(option.getMchicang().toString()),//仓位数量
                                stock0.OptionRecord.OptionCP// 类型
                        ));
                if (mViewSwitcherIndex != VIEW_XQCC) {
                    return;
                }
                View childAt = mListView_XQCC.getChildAt(i
                        - mListView_XQCC.getFirstVisiblePosition());
                mHoldingAdapter
                        .getView(i, childAt, mListView_XQCC);
            }
        }
    }

    /**
     * Collects each holding's option and its underlying, skipping repeats by market and code, then
     * sends one subscription with this page as owner and receiver. Example: two options on one
     * underlying produce three codes, not four. With no holdings a subscription with an empty
     * array is still sent.
     */
    private void requestHQPushData() {
        ArrayList<PbCodeInfo> mHQDatas = new ArrayList<PbCodeInfo>();
        if (mListData_XQCC != null && !mListData_XQCC.isEmpty()) {
            for (int i = 0, size = mListData_XQCC.size(); i < size; i++) {
                PbOption optionHolding = mListData_XQCC.get(i);
                short marketID = optionHolding.hqMarket;
                String contractID = optionHolding.hqCode;
                boolean needQuote = true;
                for (int k = 0; k < mHQDatas.size(); k++) {
                    if (marketID == mHQDatas.get(k).MarketID
                            && contractID.equalsIgnoreCase(mHQDatas.get(k).ContractID)) {
                        needQuote = false;
                        break;
                    }
                }
                if (needQuote) {
                    mHQDatas.add(new PbCodeInfo(marketID, contractID));
                }

                PbStockRecord stock = new PbStockRecord();
                boolean hasOption = PbHQDataManager.getInstance().getHQData(stock, marketID, contractID, 0);
                PbStockRecord stock1 = new PbStockRecord();
                // The underlying lookup needs the option's cached record. Without it only the
                // option itself is subscribed.
                if (!hasOption || !PbHQDataManager.getInstance().getHQData(stock1, stock.OptionRecord.StockMarket, stock.OptionRecord.StockCode, 0)) {
                    continue;
                }
                needQuote = true;
                for (int k = 0; k < mHQDatas.size(); k++) {
                    if (stock1.MarketID == (mHQDatas.get(k).MarketID)
                            && stock1.ContractID.equalsIgnoreCase(mHQDatas.get(k).ContractID)) {
                        needQuote = false;
                        break;
                    }
                }
                if (needQuote) {
                    mHQDatas.add(new PbCodeInfo(stock1.MarketID, stock1.ContractID));
                }
            }
        }
        {
            //=====请求具体合约数据======
            PbJSONArray jArray = new PbJSONArray();
            for (int i = 0; i < mHQDatas.size(); i++) {
                //取推送订阅下行数据
                PbCodeInfo stock = mHQDatas.get(i);
                //每条信息封装成一个 JSONObject
                PbJSONObject jMsg = new PbJSONObject();
                jMsg.put("2", PbSTD.IntToString(stock.MarketID), false);
                jMsg.put("3", stock.ContractID, false);
                jArray.add(jMsg.getString());
            }
            //全部封装成一个Json对象
            PbJSONObject jFullMsg = new PbJSONObject();
            jFullMsg.put("1", jArray.getString(), true);
            String jsonString = jFullMsg.toJSONString();
            PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, jsonString);
        }
    }

    /**
     * Asks for every set strategy, with empty market and code. The reply arrives as message 1000
     * with function 6109 and replaces both strategy lists.
     */
    private void requestStrategyList() {
        //请求已设置自动行权列表
        JSONObject packetField = new JSONObject();
        packetField.put("54", "");
        packetField.put("63", "");
        String jsonString = packetField.toJSONString();
        PbJYDataManager.getInstance().Request_ListQuery(6109,
                mOwner, mReceiver, -1, jsonString);
    }
    /**
     * Repaints only on the set-list page. Parsing still happens on other pages, so duplicate
     * checks stay current. resetIndex runs before the new data is attached.
     */
    private void updateStrategyListView() {
        //已设置界面刷新
        if (2 == mViewSwitcherIndex) {
            if (mShowStrategyListData == null) {
                mShowStrategyListData = new ArrayList<>();
            }
            mStrategyListAdapter.resetIndex();
            mStrategyListAdapter.setDatas(mShowStrategyListData);
            mStrategyListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Rebuilds both strategy lists from the reply's "data" array, and the returned count includes
     * hidden records. Each record's quote code is resolved first. isOption comes from the quote
     * cache or, failing that, from whether the name contains 购 or 沽. Display fields are then
     * filled and adjusted by dealWithStrategyShowName.
     */
    private int parseStrategyListData(JSONObject jData) {
        if (mAllStrategyListData != null) {
            mAllStrategyListData.clear();
        }
        if (mShowStrategyListData != null) {
            mShowStrategyListData.clear();
        }
        JSONArray jArray = (JSONArray) jData.get("data");
        if (jArray == null) {
            return 0;
        }
        int count = jArray.size();
        int counter = 0;
        JSONObject itemObj = null;
        for (int i = 0; i < count; i++) {
            PbOptionAutoStrategy strategy = new PbOptionAutoStrategy();
            itemObj = (JSONObject) jArray.get(i);
            String value54 = itemObj.getAsString("54");//交易市场代码
            String value63 = itemObj.getAsString("63");//合约代码
            String value64 = itemObj.getAsString("64");//合约名称
            String value273 = itemObj.getAsString("273");//自动行权策略
            String value274 = itemObj.getAsString("274");//自动行权策略触发值
            String value275 = itemObj.getAsString("275");//自动行权开关
            String value230 = itemObj.getAsString("230");//设置自动行权数量（0为全部）
            String value163 = itemObj.getAsString("163");//委托备注
            String value231 = itemObj.getAsString("231");//协议编号
            String value288 = itemObj.getAsString("288");//策略优先级
            String value121 = itemObj.getAsString("121");//标的代码
            String value289 = itemObj.getAsString("289");//标的类型
            String value131 = itemObj.getAsString("131");//期权类型
            String value300 = itemObj.getAsString("300");//优先级描述
            String value122 = itemObj.getAsString("122");//标的名称
            String value55 = itemObj.getAsString("55");//交易市场名称

            if (value54 != null) {
                strategy.tradeMarket = value54;
            }
            if (value63 != null) {
                strategy.tradeCode = value63;
            }
            StringBuffer hqCode = new StringBuffer();
            int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(value54, value63, hqCode, new StringBuffer());
            strategy.hqMarket = (short) hqMarket;
            strategy.hqCode = hqCode.toString();

            PbStockRecord stock=new PbStockRecord();
            boolean findInHq=PbHQDataManager.getInstance().getHQData(stock,strategy.hqMarket,strategy.hqCode,0);
            if(findInHq){
                strategy.isOption=true;
            }else{
                strategy.isOption=(value64.contains("购")||value64.contains("沽"));
            }
            // When the quote cache knows the contract, its name replaces the server's name field.
            if(findInHq){
                value64=stock.ContractName;
            }
            StringBuilder opinName=new StringBuilder("");
            ArrayList<String> itemNames=new ArrayList<>();
            // When separateStringByGouGuorCP splits the name, its first two parts are joined with
            // a newline for the two-line cell. dealWithRequestName removes that newline again
            // before sending.
            boolean findLast=PbDataTools.separateStringByGouGuorCP(value64,itemNames);
            if(findLast){
                opinName.append(itemNames.get(0)).append("\n").append(itemNames.get(1));
                value64 =opinName.toString();
            }
            strategy.optionName = value64;
            if (value273 != null) {
                strategy.strategyType = value273;
            }
            // The configured name for the code is used first.
            // PbOptionAutoExerciseUtils.getStrategyName is the fallback when the config has none.
            strategy.strategyName=mStrategMap.get(value273);
            if(TextUtils.isEmpty(strategy.strategyName)){
                strategy.strategyName=PbOptionAutoExerciseUtils.getStrategyName(value273);
            }
            if (value274 != null) {
                strategy.strategyValue = PbSTD.subZeroAndDot(value274);
            }
            boolean showValue=true;
            if (value275 != null) {
                strategy.strategyToggle = value275;
            }
            // For FRAG_XQ_JZ, records whose toggle is "0" are parsed into the full list but left
            // out of the shown list.
            if(mCounterType== FRAG_XQ_JZ){
                //已关闭的策略不显示
                if(strategy.strategyToggle.equalsIgnoreCase(String.valueOf(0))){
                    showValue=false;
                }
            }
            if (value230 != null) {
                // The amount is truncated to an integer string, so "10.00" becomes "10". A value
                // of "0" means all, per the field comment above.
                strategy.optionExerciseAmount = String.valueOf((int) PbSTD.StringToDouble(value230));
            }
            // Records unknown to the quote cache get a placeholder date and the zero-day text,
            // with dueDays 0.
            if (findInHq) {
                if (stock.OptionRecord != null) {
                    strategy.optionExerciseDate = PbViewTools.getStringByFieldID(stock, 308);
                } else {
                    strategy.optionExerciseDate = "";
                }
            } else {
                strategy.optionExerciseDate="0000-00-00";
            }
            if(findInHq){
                int days = 0;
                if (stock.OptionRecord != null) {
                    days = PbViewTools.getDaysDruationFromToday(
                            stock.OptionRecord.StrikeDate);
                }
                strategy.dueDays=days;
                String moldtime = "";
                if (days > 0) {
                    moldtime = String.format("剩余%d天", days);
                } else if (days == 0) {
                    moldtime = "剩余0天";
                } else {
                    moldtime = "";
                }
                strategy.optionDueDays=moldtime;
            }else{
                strategy.dueDays=0;
                strategy.optionDueDays="剩余0天";
            }

            if (value163 != null) {
                strategy.noteInfo = value163;
            }
            if (value231 != null) {
                strategy.protocolNumber = value231;
            }
            if (value288 != null) {
                strategy.strategyPriority = value288;
            }
            if (value121 != null) {
                strategy.targetCode = value121;
            }
            if (value289 != null) {
                strategy.targetType = value289;
            }
            // Without field "131" the type falls back to the name: 购 gives "C", 沽 gives "P", and a
            // name with neither leaves the type unset.
            if (value131 != null) {
                strategy.optionType = value131;
            }else{//根据合约名称判断认购/认沽
                if(strategy.optionName.contains("购")){
                    strategy.optionType="C";
                }else if(strategy.optionName.contains("沽")){
                    strategy.optionType="P";
                }
            }
            if (value300 != null) {
                strategy.strategyPriorityDescription = value300;
            }
            if (value122 != null) {
                strategy.targetName = value122;
            }
            if (value55 != null) {
                strategy.marketName= value55;
            }
            dealWithStrategyShowName(strategy);
            counter++;
            if(showValue){
                mShowStrategyListData.add(strategy);
            }
            mAllStrategyListData.add(strategy);
        }
        return counter;
    }

    /**
     * 根据优先级调整显示名称
     * @param strategy
     */
    private void dealWithStrategyShowName(PbOptionAutoStrategy strategy) {
        // For FRAG_XQ_HS the stored priority is overwritten from isOption (4 or 0) so these
        // records line up with the two scopes that mode offers. The display name then becomes:
        // market plus all-contracts text for 0, market plus type name for 1, underlying name and
        // code for 3, and the contract name unchanged for 4. Priority 5 gets the account text. Any
        // other priority shows the server's description, and a description equal to that text
        // becomes priority 5.
        int curPriority = (int) PbSTD.StringToDouble(strategy.strategyPriority);
        if(mCounterType== FRAG_XQ_HS) {
            if(strategy.isOption){
               curPriority = 4;
            }else{
                curPriority = 0;
            }
            strategy.strategyPriority=String.valueOf(curPriority);
        }
        StringBuilder strResult = new StringBuilder("");
        switch (curPriority) {
            case 0://品种
                String marketName="";
                for (int i = 0; i < PbOptionAutoExerciseUtils.sMarketCodes.length; i++) {
                    String code = PbOptionAutoExerciseUtils.sMarketCodes[i];
                    if (code.equalsIgnoreCase(strategy.tradeMarket)) {
                        marketName=PbOptionAutoExerciseUtils.getMarketName(i);
                        strResult.append(marketName).append("\n").append("全部合约");
                        strategy.optionName = strResult.toString();
                        break;
                    }
                }
                break;
            case 1://合约类型
                marketName="";
                for (int i = 0; i < PbOptionAutoExerciseUtils.sMarketCodes.length; i++) {
                    String code = PbOptionAutoExerciseUtils.sMarketCodes[i];
                    if (code.equalsIgnoreCase(strategy.tradeMarket)) {
                        marketName=PbOptionAutoExerciseUtils.getMarketName(i);
                        break;
                    }
                }
                String optionTypeName = "";
                for (int i = 0; i < PbOptionAutoExerciseUtils.sOptionTypes.length; i++) {
                    String code = PbOptionAutoExerciseUtils.sOptionTypes[i];
                    if (code.equalsIgnoreCase(strategy.optionType)) {
                        optionTypeName = PbOptionAutoExerciseUtils.sOptionTypeNames[i];
                        break;
                    }
                }
                strResult.append(marketName).append("\n").append(optionTypeName);
                strategy.optionName = strResult.toString();
                break;
            case 3://单品种
                // "SHQQ-A" maps back to quote market 1000 and anything else to 1001 for the name
                // table lookup. If the lookup fails, the server's target name and code are shown
                // instead.
                boolean isSHSC = "SHQQ-A".equalsIgnoreCase(strategy.tradeMarket);
                int market = isSHSC ? 1000 : 1001;
                String code = strategy.targetCode;
                PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem((short) market, code);
                if (item != null) {
                    strategy.targetName = item.ContractName;
                    strResult.append(item.ContractName);
                    strResult.append("\n");
                    strResult.append(item.ContractID);
                } else {
                    strResult.append(strategy.targetName);
                    strResult.append("\n");
                    strResult.append(strategy.targetCode);
                }
                strategy.optionName = strResult.toString();
                break;
            case 4://合约
                break;
            case 5://按账户
                strategy.optionName = "按账户";
                break;
            default:
                strategy.optionName = strategy.strategyPriorityDescription;
                if("按账户".equalsIgnoreCase(strategy.strategyPriorityDescription)){
                    strategy.strategyPriority=String.valueOf(5);
                }
                break;
        }
    }


    /**
     * Makes the tapped holding the current option, ends any edit, resets the pickers and
     * preselects scope 4 if configured. It then switches to the settings page, where
     * initOptionCodeView reads the option.
     */
    private void handleHoldingListItemClick(int position) {
        if (mListData_XQCC == null
                || mListData_XQCC.isEmpty()
                || position < 0
                || position >= mListData_XQCC.size()) {
            return;
        }
        PbOption option=mListData_XQCC.get(position);
        PbGlobalData.getInstance().setCurrentOption(new PbCodeInfo(option.hqMarket,option.hqCode));
        clearStrategyData();
        resetDetailIndexs();
        getScopeIndex(4);
        switchToSettingPage();//切换至设置界面
    }
    /**
     * Keeps the tapped record in mStrategyNeedToChange and then switches pages. The switch
     * rebuilds the form synchronously from that record and leaves the amount blank for "0". Only
     * afterwards is check-all ticked, so the field ends up showing NUM_ALL.
     */
    private void handleAlreadySetListChangeClick(int position) {
        if (mShowStrategyListData == null
                || mShowStrategyListData.isEmpty()
                || position < 0
                || position >= mShowStrategyListData.size()) {
            return;
        }
        mStrategyNeedToChange = mShowStrategyListData.get(position);
        switchToSettingPage();//行权设置填充数据
        //数量填充
        if ("0".equalsIgnoreCase(mStrategyNeedToChange.optionExerciseAmount)) {
            mCbCheckAll.setChecked(true);
        }
    }

    /**
     * Cancelling sends the same 6110 request with field "275" set to 0, after a confirm dialog
     * listing the record. The connection is checked before the position, so a disconnected channel
     * shows the toast even for a bad index.
     */
    private void handleCancelStrategy(int position) {
        if (mShowStrategyListData == null || mShowStrategyListData.isEmpty()) {
            return;
        }
        if(!PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(false)){
            Toast.makeText(getActivity(),"交易通道断开，请稍后再试!",Toast.LENGTH_SHORT).show();
            return;
        }
        int size = mShowStrategyListData.size();
        if (position < 0 || position >= size) {
            return;
        }
        PbOptionAutoStrategy info = mShowStrategyListData.get(position);
        ArrayList<PbQQContractDetailInfo> items=info.getDialogtArray(mCounterType,PbSTD.StringToInt(info.strategyPriority));
        if(items!=null&&items.size()>0){
            for(int i=0;i<items.size();i++){
                PbQQContractDetailInfo item=items.get(i);
                // The first row titled with the amount label whose value is "0" is relabelled to
                // the all-amount text, and the loop stops there.
                if(TextUtils.equals(item.tittle,"行权数量:"))
                    if(TextUtils.equals(item.value,"0")){
                        item.value="全部";
                        break;
                    }

            }
        }
        PbQQContractDetailInfo detailInfo=new PbQQContractDetailInfo();
        detailInfo.tittle="";
        detailInfo.value="您确认撤单吗?";
        items.add(detailInfo);
        new PbListDialog(mActivity).builder().setTitle("行权撤单确认").setAdapter(items)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", v -> {
                    showRequestToast();
                    requestSetAutoExercise(info, 0);
                }).setCancelButton("取消", v -> {
        }).show();
    }

    private void showRequestToast() {
        Toast.makeText(mActivity, "请求已发送", Toast.LENGTH_SHORT).show();
    }
    /**
     * Maps a strategy onto the 6110 request. It sends market and code, the GetGDZHFromMarket and
     * GetXWHFromMarket values for that market, the strategy code and value, the open flag in
     * "275", then amount, date, protocol number, priority, target and option fields. It returns
     * the controller's result, or -1 when info is null or the account is not logged in.
     */
    private int requestSetAutoExercise(PbOptionAutoStrategy info, int isOpen) {
        if (info == null) {
            return -1;
        }
        PbTradeData staData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (staData == null || staData.mTradeLoginFlag == false) {
            return -1;
        }

        int bespeakErrorID = -1;
        JSONObject jField = new JSONObject();
        jField.put("54", info.tradeMarket);
        jField.put("63", info.tradeCode);
        jField.put("52", staData.GetGDZHFromMarket(info.tradeMarket, ""));
        jField.put("161", staData.GetXWHFromMarket(info.tradeMarket));

        jField.put("273", info.strategyType);
        jField.put("274", info.strategyValue);
        jField.put("275", String.valueOf(isOpen));
        // Sends info's amount unless it is empty, or check-all is ticked with NUM_ALL in the
        // field, in which case "0" is sent. The test reads the form's live checkbox and field
        // rather than the record.
        jField.put("230", !TextUtils.isEmpty(info.optionExerciseAmount)&&(!mCbCheckAll.isChecked()||!TextUtils.equals(edit_zdxq_num_input.getText().toString(),"全部")) ? info.optionExerciseAmount : "0");
        jField.put("276", info.optionExerciseDate);
        jField.put("231", info.protocolNumber);
        jField.put("288", info.strategyPriority);
        jField.put("121", info.targetCode);
        jField.put("122", dealWithRequestName(info.targetName));
        jField.put("289", info.targetType);
        jField.put("131", info.optionType);
        jField.put("64", dealWithRequestName(info.optionName));

        String jsonString = jField.toJSONString();
        bespeakErrorID = PbTradeController.getInstance().WTRequest(mOwner, mReceiver, staData.cid,
                6110, jsonString);
        return bespeakErrorID;
    }

    /**
     * Trims outer spaces, then removes the line breaks added for two-line display. Example: "
     * AB\nCD " becomes "ABCD". A null name is not handled.
     */
    private String dealWithRequestName(String name) {
        String newStr=name.trim();
        newStr=newStr.replace("\n","");
        return newStr;
    }

    /**
     * A non-cancelable alert whose single button only closes it.
     */
    private void showConfirmMsg(String msg) {
        new PbAlertDialog(mActivity).builder()
                .setTitle("提示").setMsg(msg).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Applies theme colours by view id and colour key. The initial tab text colours mark rb_xqcc
     * as selected, matching the holdings page that initData opens.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_xingquan_setting, "c_4_2");
        /** rg头部切换 */
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.rg_zdxq, "c_4_1");
        // radio 字体颜色
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_xq_setting, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_xqcc, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.rb_set_list, "c_1_6");
        /** 行权设置规则布局 */
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_xingquan_setting, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_tab_bottom, "c_4_12");

        // 行权范围
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqfw, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqfw_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_xqfw, "c_4_12");
        // 市场
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_market, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_market_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_market, "c_4_12");
        // 合约类型
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_hylx, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_hylx_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_hylx, "c_4_12");

        /***************************************************/
        // 标的类型
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_bdlx, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_bdlx_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_bdlx, "c_4_12");

        // 合约代码
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_hydm, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_hydm_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_hydm, "c_4_12");

        // 标的代码
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_bddm, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_bddm_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_bddm, "c_4_12");

        // 市场
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_market_bddm, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_market_input_bddm, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_market_bddm, "c_4_12");
        // 策略
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_cl, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_cl_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_cl, "c_4_12");

        // 策略值上下布局
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_cl_prefix, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_cl_value, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_cl_info, "c_1_6");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.btn_xingquan_exercise, "c_28_1");

        // 策略值 全选
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_cb_as_all, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_value, "c_4_12");

        // 自动行权数量
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zdxq_num, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.edit_zdxq_num_input, "c_1_6");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_zdxq_num, "c_4_12");

        /*----------------------------------------------------------------*/
        // 分割
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_head_top, "c_3_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_head_bottom, "c_3_2");

        /*行权持仓、已设置列表头部*/
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_xqcc_header, "c_4_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_yszlb_header, "c_4_4");

        // 产品名
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_name, "c_1_7");
        // 持仓
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_cc, "c_1_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_ky, "c_1_7");
        // 开仓均价
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_average, "c_1_1");
        // 现价
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_nowprice, "c_1_7");
        // 行权价值
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_xqjz, "c_1_7");

        // 已设置列表头部
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_option_name2, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_exercise_strategy, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_statery_num, "c_1_7");

        //行权持仓列表
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lv_xqcc, "c_4_2");
        //已设置列表
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.lv_yszlb, "c_4_2");
    }

    /**
     * Resets every child to c_1_6 and marks the selected child c_1_1. It assumes every child is a
     * RadioButton, and an out-of-range index changes nothing.
     */
    private void changeRadioButtonColors(RadioGroup radioGroup, int selectIndex) {
        if (selectIndex < 0 || selectIndex >= radioGroup.getChildCount()) {
            return;
        }
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
        RadioButton selectRadioButton = (RadioButton) radioGroup.getChildAt(selectIndex);
        selectRadioButton.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
    }

    /**
     * Picker positions. mExerciseScopeIndex indexes the scope arrays, mTargetIndex the target
     * arrays, and mExerciseStrategyIndex the strategy arrays. The market and type indices index
     * the tables in PbOptionAutoExerciseUtils.
     */
    int mMarketIndex;
    int mOptionTypeIndex;
    int mExerciseScopeIndex;
    int mTargetIndex;
    int mExerciseStrategyIndex;

    PbSheetDialogSelectAdapter mMarketSelectAdapter;
    PbSheetDialogSelectAdapter mExerciseScopeSelectAdapter;
    PbSheetDialogSelectAdapter mOptionTypeSelectAdapter;
    PbSheetDialogSelectAdapter mTargetSelectAdapter;
    PbSheetDialogSelectAdapter mExerciseStrategySelectAdapter;
    /**
     * One shared dialog, recreated in initExerciseScopeView. Each picker row sets its own adapter,
     * callback and title before showing it.
     */
    PbBottomTargetListDialog mBottomTargetListDialog;

    /**
     * Set by the processStrategyInfo builders during exerciseByCounter, and only meaningful right
     * after that call.
     */
    boolean mIsInputValid = false;

    /**
     * Holds one of the four FRAG_XQ_* values, chosen in initCounterSetting. With any other value
     * exerciseByCounter calls no builder and initScopeDetail shows only the amount row.
     */
    private int mCounterType;
    private static final int FRAG_XQ_HS = 1;//恒生新模式
    private static final int FRAG_XQ_DDMVC = 2;//顶点模式
    private static final int FRAG_XQ_SJD = 3;//金仕达模式
    private static final int FRAG_XQ_JZ = 4;//老模式

    /**
     * Parallel arrays filled once by initExerciseScopeData. The scope code at an index is what the
     * builders and checkExistInList compare, and it matches the priority values written into
     * requests.
     */
    int[] mScopeArray = null;
    ArrayList<String> mScopeNameArray;
    /**
     * Mirror of mCounterType == FRAG_XQ_HS, read only in initExerciseScopeData.
     */
    private boolean mIsHengSheng;//是否是恒生模式
    /**
     * Picking the same scope again does nothing. A new scope rebuilds the detail rows, then drops
     * the chosen option and resets the market, type and target indices.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackExerciseScope = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            if (mExerciseScopeIndex == index) {
                return;
            }
            mExerciseScopeIndex = index;
            String nameScope = null;
            if (mScopeNameArray != null && !mScopeNameArray.isEmpty()) {
                nameScope = mScopeNameArray.get(index);
            }
            if (nameScope != null) {
                tv_xqfw_input.setText(nameScope);
            } else {
                tv_xqfw_input.setText(mActivity.getResources().getString(R.string.IDS_Select_Strategy_Scope));
            }
            initScopeDetail();
            clearOptionCode();
            // resetDetailIndexs also resets the strategy index, so it is saved and restored to
            // keep the user's strategy choice across a scope change.
            int strategyIndex = mExerciseStrategyIndex;
            resetDetailIndexs();
            mExerciseStrategyIndex = strategyIndex;
        }
    };

    /**
     * Stores the picked market index. The whole-market and option-type builders turn it into a
     * market code when the form is submitted.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackMarket = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            String name = PbOptionAutoExerciseUtils.getMarketName(index);
            if (name != null) {
                tv_market_input.setText(name);
            } else {
                tv_market_input.setText(mActivity.getResources().getString(R.string.IDS_Select_Strategy_Market));
            }
            mMarketIndex = index;
        }
    };

    /**
     * Stores the picked call/put index, which processStrategyInfoByHYLX reads from
     * PbOptionAutoExerciseUtils.sOptionTypes.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackOptionType = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            String name = PbOptionAutoExerciseUtils.sOptionTypeNames[index];
            if (name != null) {
                tv_hylx_input.setText(name);
            } else {
                tv_hylx_input.setText(mActivity.getResources().getString(R.string.IDS_Select_Option_Type));
            }
            mOptionTypeIndex = index;

        }
    };

    /**
     * Underlying list from getBiaoDiListWithDeal(1), loaded once and index-aligned with
     * mTargetNameArray.
     */
    ArrayList<PbCodeInfo> mTargetArray;
    ArrayList<String> mTargetNameArray;
    /**
     * The underlying name and its market label both come from the same picked index, so the two
     * rows stay consistent.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackTarget = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            String name = mTargetNameArray.get(index);
            if (name != null) {
                tv_bddm_input.setText(name);
                PbCodeInfo targetCode = mTargetArray.get(index);
                String marketTypeName = PbOptionAutoExerciseUtils.getTargetMarketName(targetCode.MarketID);
                tv_market_input_bddm.setText(marketTypeName);
            } else {
                tv_bddm_input.setText(mActivity.getResources().getString(R.string.IDS_Select_Target_Code));
                tv_market_input_bddm.setText(mActivity.getResources().getString(R.string.IDS_Select_Target_Code));
            }
            mTargetIndex = index;
        }
    };

    ArrayList<String> mStrategyNameArray;
    /**
     * Calls initExerciseStrategyData first, which does nothing once loaded. It then rebuilds the
     * value area, clearing the value and amount for the new strategy.
     */
    PbBottomTargetListDialog.DialogcallbackTarget dlgCallbackExerciseStrategy = new PbBottomTargetListDialog.DialogcallbackTarget() {
        @Override
        public void dialogdo(int index) {
            initExerciseStrategyData();
            String name = null;
            if (mStrategyNameArray != null && !mStrategyNameArray.isEmpty()) {
                name = mStrategyNameArray.get(index);
            }
            if (name != null) {
                tv_cl_input.setText(name);
            } else {
                tv_cl_input.setText(mActivity.getResources().getString(R.string.IDS_Select_Strategy));
            }
            mExerciseStrategyIndex = index;
            initStrategyDetail();
        }
    };
    /**
     * The record being edited from the set list; null means a new strategy. The settings-page init
     * methods and the builders (protocol number) read it. Page switches, contract-row taps and
     * sending clear it.
     */
    PbOptionAutoStrategy mStrategyNeedToChange = null;
}

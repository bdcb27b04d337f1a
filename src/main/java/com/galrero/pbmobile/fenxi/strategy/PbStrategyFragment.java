/*
 * Drives an option-strategy analysis screen: the user picks an underlying from the tradable list
 * and a strategy, either a preset system strategy or custom legs added one at a time, and the
 * screen shows premium, total delta, margin, a gain/loss chart and available funds, then can place
 * one order per leg. onBDChanged subscribes to the underlying's quotes; onHqPush waits for that
 * quote before onStrategyChanged matches concrete options to each leg, and onOptionChanged then
 * rebuilds the shared lists mOptionList, mMmlbs and mWtNums that every calculation and the chart
 * read. Adapter edits come back as Handler messages to onOriginalMsg, which re-enters the same
 * rebuild path. initView must run before initData, because initData uses the adapter and base-data
 * checker that initView creates. The chosen underlying, strategy and leg quantities are saved when
 * the screen is hidden, when the strategy changes and on app exit, and restored in initData.
 */
package com.galrero.pbmobile.fenxi.strategy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbCommonConfigJson;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.pbmobile.PbOptionBaseDataCheck;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.fenxi.strategy.views.PbStrategyKeyboardModule;
import com.galrero.pbmobile.fenxi.strategy.views.PbStrategyListView;
import com.galrero.pbmobile.fenxi.strategy.views.adapter.PbStrategyResultAdapter;
import com.galrero.pbmobile.fenxi.strategy.views.comp.PbStrategyBaseSelectPop;
import com.galrero.pbmobile.fenxi.strategy.views.comp.PbStrategyGainLossView;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.sdk.option.PbTradeAccount;
import com.galrero.pbmobile.stockdetail.option.QQHqUtils;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeUtils;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeWTModule;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.PbOptionCombinedStrategyUtils;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Besides the screen logic, this class receives quote and trade callbacks through
 * ReferenceHandlerInterface, clicks on its header, strategy, trade and complaint views, and theme
 * changes, and routes trade callbacks on to the quick-trade module.
 */
public class PbStrategyFragment extends PbBaseFragment implements ReferenceHandlerInterface, View.OnClickListener ,
        PbOnThemeChangedListener {
    /**
     * 行权价修改
     */
    public static final int MSG_PRICE_CHANGED = 9911;

    /**
     * 行权月修改
     */
    public static final int MSG_MONTH_CHANGED = 9912;

    /**
     * 买卖类别修改
     */
    public static final int MSG_MMLB_CHANGED = 9913;

    /**
     * 购沽修改
     */
    public static final int MSG_GOUGU_CHANGED = 9914;

    /**
     * Sent by the adapter to ask for the current price record to be pushed to every leg's price
     * keyboard again (handled by setKeyboardSJ).
     */
    public static final int MSG_KEYBOARD = 9922;

    /**
     * 刷新委托数量
     */
    public static final int MSG_NUM_CHANGED = 9923;

    /**
     * 删除某一项
     */
    public static final int MSG_DELETE_ITEM = 9924;

    /**
     * 刷新权利金
     */
    public static final int MSG_INPUT_SJ = 9925;

    /**
     * 刷新权利金
     */
    public static final int MSG_INPUT_FSJ = 9926;

    /**
     * Anchor view under which the underlying selection popup drops down.
     */
    private View bdView;
    private TextView mStrategyName;
    /**
     * Number of copies of the whole strategy to trade; prepareWT multiplies each leg's quantity by
     * this value.
     */
    private EditText mTradeFenshu;
    private TextView mQuanLi;
    private TextView mYiWu;
    private TextView mTotalDelta;//合计delta
    private PbTextView tvTradeOpen;
    private LinearLayout mFramelayout;
    private TextView mMaxEarn;
    private TextView mMaxLoss;
    private TextView mMoneyView;
    private View mStrategyComplain;

    private TextView mBDName;
    private TextView mBDPrice;
    private TextView mBDZd;
    private TextView mBDZdf;

    private PbLinearlayout mLl_head;
    private PbLinearlayout mTradePart;
    private ViewGroup mRootView;

    private PbStrategyListView mRetList;
    private PbStrategyResultAdapter mAdapter;

    private PbStrategyGainLossView mGainLossView;//收益和损失曲线


    /**
     * Index into mBiaoDiListWithDeal; it can be restored from saved data, so every use first
     * checks it against the list size.
     */
    private int mBDIndex;//选中标的索引
    private PbStrategyBean mCurrentStrategy;//当前策略
    /**
     * Filled once in initData; the popup list and mBDIndex both refer to positions in this list.
     */
    private ArrayList<PbCodeInfo> mBiaoDiListWithDeal = new ArrayList<>();//带有交易属性的标的列表
    /**
     * Single record reused as the target of getHQData, so the gain/loss view and the legs always
     * see the latest underlying quote through the same object.
     */
    private PbStockRecord mBiaodiRecord = new PbStockRecord();
    private PbStrategyBaseSelectPop<String> mBDSelectPop;//标的选择
    private BroadcastReceiver mBroadcastReceiver;
    private BroadcastReceiver mAppExitReceiver;

    /**
     * mOptionList and mMmlbs hold one entry per leg that has a selected option, in leg order, and
     * stay aligned with each other.
     */
    private ArrayList<PbStockRecord> mOptionList = new ArrayList<>(); //期权行情列表
    private ArrayList<String> mMmlbs = new ArrayList<>(); //买卖类别列表
    /**
     * Holds one entry per leg in mCurrentStrategy.itemBeans, including legs with no option, so its
     * indexes can run ahead of mOptionList's.
     */
    private ArrayList<Integer> mWtNums = new ArrayList<>(); //委托张数列表

    private PbOptionQuickTradeWTModule mPbOptionQuickTradeWTModule;

    private PbOptionBaseDataCheck mPbOptionBaseDataCheck;

    /**
     * Filled with the quote module by queryModule in initView and handed to every push
     * subscription request.
     */
    private PbModuleObject mHQDataObj;

    /**
     * Set when the underlying changes; the next matching push re-runs onStrategyChanged so options
     * are matched against the fresh underlying quote, then clears it.
     */
    private boolean mNeedWaitHQReturn;

    private String mLoginType = "6";
    private PbTradeData mTradeData = null;
    private ArrayList<Integer> mCIDArray = null;

    boolean cacQuanLi = true;

    /**
     * Base data and the name table can arrive after the view is built, so both the base-data
     * callback and the name-table broadcast re-run onBDChanged to reload the underlying and the
     * strategy.
     */
    @Override
    public View initView() {
        findViews();
        //检查基础数据
        mPbOptionBaseDataCheck = new PbOptionBaseDataCheck(()->{
            PbLog.d("==>基础数据返回,刷新界面..");
            onBDChanged();
        });

        //检查名称表
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBDChanged();
            }
        };
        QQHqUtils.registerNametableChangedBroadcastReceiver(getContext(), mBroadcastReceiver);

        mHQDataObj = new PbModuleObject();
        // Looks up the quote module into mHQDataObj; requestHqPush relies on this object being
        // filled.
        PbKitMain.getInstance().queryModule("PbModuleHQ",0,mHQDataObj);
        return mRootView;
    }
    /**
     * Subscribes to pushes for the selected underlying together with every option currently in
     * mOptionList; an out-of-range index skips the request.
     */
    private void requestHqPush() {
        if (mBDIndex < mBiaoDiListWithDeal.size()) {
            PbCodeInfo pbCodeInfo = mBiaoDiListWithDeal.get(mBDIndex);
            PbStrategyUtils.requestHqPush(mHQDataObj, pbCodeInfo, mOptionList);
        }
    }

    /**
     * The push is posted through mBaseHandler so onHqPush runs on that handler's thread; before
     * initData creates the handler the push is dropped.
     */
    @Override
    public void onHQQuotationPushResult(ArrayList<PbCodeInfo> codes, final int taskID, final int error, int byDay, JSONObject jData) {
        if (mBaseHandler != null) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    onHqPush(jData);
                }
            });
        }
    }

    /**
     * Full-data results only matter to the quick-trade module, so they are only forwarded to it.
     */
    @Override
    public void onHQDataAllReturn(int subModuleId, int type, int taskId, int userData, int updateID, int updateTime, long snapshotID, int errorNo, int countTotal, JSONObject jData) {
        if (this.mPbOptionQuickTradeWTModule != null) {
            this.mPbOptionQuickTradeWTModule.onDataAllReturn(subModuleId, updateID, updateTime, snapshotID, type, jData);
        }
    }

    @Override
    public void onHQDataPush(int subModuleId, int type, int updateTime, int updateID, JSONObject jData) {
        if (mBaseHandler != null) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    onHqPush(jData);
                }
            });
        }
    }
    @Override
    public void onDataAllReturn(int type, int errorID, int errorNo, long atTime, int count, JSONObject jData) {
        if (this.mPbOptionQuickTradeWTModule != null) {
            this.mPbOptionQuickTradeWTModule.onDataAllReturn(type, errorID, errorNo, atTime, count, jData);
        }
    }

    /**
     * Unlike the quote callbacks, this calls onHqPush directly, then forwards to the quick-trade
     * module. For type 90002 the listed error numbers refresh available funds; 56004 does so only
     * when field "223" parses to 1, 3 or 5.
     */
    @Override
    public void onDataPush(int type, int errorID, int errorNo, long atTime, int count, JSONObject jData) {
        onHqPush(jData);
        if (this.mPbOptionQuickTradeWTModule != null) {
            this.mPbOptionQuickTradeWTModule.onDataPush(type, errorID, errorNo, atTime, count, jData);
        }
        if (type == 90002) {
            switch (errorNo) {
                case 6012:
                    updateMoney();
                    break;
                case 6016:
                    updateMoney();
                    break;
                case 6020:
                    updateMoney();
                    break;
                case 56006:
                    updateMoney();
                    break;
                case 56014:
                    updateMoney();
                    break;
                case 56019:
                    updateMoney();
                    break;
                case 56004:
                    int status = PbSTD.StringToInt(jData.getAsString("223"));
                    if (status == 1 || status == 3 || status == 5) {
                        updateMoney();
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /**
     * The three ids are set before the handler is created; the adapter gets the same handler so
     * its edits reach this fragment as messages.
     */
    @Override
    public void initData() {
        super.initData();
        mReceiver = 902008;
        mOwner = 902008;
        mPagerId = 902008;
        mBaseHandler = new ReferencePbHandler(this);
        mAdapter.setBaseHandler(mBaseHandler);

        //查询带有交易属性的标的列表
        mBiaoDiListWithDeal = PbHQDataManager.getInstance().getBiaoDiListWithDeal(1);
        // Saved state is a JSON object with "bdIndex", "strategyId" and "wtsl", the leg quantities
        // joined by "-". Anything else falls back to index 0 and strategy id "0". Example: "2-1"
        // sets leg 0 to 2 and leg 1 to 1; a third leg keeps its own default, and extra values are
        // ignored.
        Object saved = JSONValue.parse(PbStrategyUtils.getSavedStrategy());
        String id = "0";
        String[] wtsl = null;
        if (saved instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) saved;
            mBDIndex = PbSTD.StringToInt(jsonObject.getAsString("bdIndex"));
            id = jsonObject.getAsString("strategyId");
            String wtslstr = jsonObject.getAsString("wtsl");
            if (wtslstr != null) {
                wtsl = wtslstr.split("-");
            }
        } else {
            mBDIndex = 0;
        }
        // If no strategy has this id, mCurrentStrategy stays null, and onOptionChanged and
        // refreshMMsl then return early.
        mCurrentStrategy = PbStrategyUtils.getStrategyById(id);
        if (mCurrentStrategy != null) {
            if (wtsl != null) {
                for (int i = 0; i < mCurrentStrategy.itemBeans.size(); i++) {
                    if (i < wtsl.length) {
                        mCurrentStrategy.itemBeans.get(i).wtNum = wtsl[i];
                    }
                }
            }
        }
        onThemeChanged();

        mPbOptionQuickTradeWTModule = new PbOptionQuickTradeWTModule();
        mPbOptionQuickTradeWTModule.enableMultiOptionTrade();
        // If base data is already present the screen loads at once; otherwise the callback set up
        // in initView calls onBDChanged later.
        if (mPbOptionBaseDataCheck.checkOptionDataReturn()) {
            onBDChanged();
        }
        // Saves the current underlying and strategy only when the exit intent carries a non-null
        // string under that extra key.
        mAppExitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
               String apponExit = intent.getStringExtra("123454321");
               if (apponExit != null) {
                   PbStrategyUtils.saveUserStrategy(mBDIndex, mCurrentStrategy);
               }
            }
        };
        // Registered on the application-wide LocalBroadcastManager, so onDestroy must unregister
        // it to drop the reference to this fragment.
        LocalBroadcastManager.getInstance(PbMobileApplication.getInstance()).registerReceiver(mAppExitReceiver, new IntentFilter("ACTION_APP_EXIT"));
    }

    /**
     * Unregisters the exit receiver before the base teardown and nulls it so the unregister runs
     * once.
     */
    @Override
    public void onDestroy() {
        if (mAppExitReceiver != null) {
            LocalBroadcastManager.getInstance(PbMobileApplication.getInstance()).unregisterReceiver(mAppExitReceiver);
            mAppExitReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Every resume resyncs trade data, resubscribes quotes and reapplies the theme. When
        // logged in, onOptionChanged recomputes everything including margin; when logged out,
        // margin shows "--" and funds show the placeholder.
        super.onResume();
        wtsynflash();
        requestHqPush();
        onThemeChanged();

        if (PbTradeAccount.isAccountOnline())
            onOptionChanged();
        else {
            mYiWu.setText("--");
            updateMoney();
        }
    }

    /**
     * On hide, the chart is dropped so refreshGainLoseView builds a new one with the current
     * context next time, and the strategy is saved. On show, the same refresh as onResume runs but
     * without the login branch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //隐藏的时候显式地置空
            mGainLossView = null;
            PbStrategyUtils.saveUserStrategy(mBDIndex, mCurrentStrategy);
        } else {
            wtsynflash();
            requestHqPush();
            onThemeChanged();
        }
    }

    @Override
    public void onOtherMessage(int subModuleId, Bundle msg)
    {
        if (this.mPbOptionQuickTradeWTModule != null) {
            this.mPbOptionQuickTradeWTModule.onOtherMessage(subModuleId, msg);
        }
    }

    /**
     * The adapter's message carries "msgWhat", "selectText" and the affected leg under
     * "strategyItem"; a msgWhat of 0 means nothing to do.
     */
    @Override
    public void onOriginalMsg(Message msg) {

        Bundle bundle = msg.getData();
        int m_what = bundle.getInt("msgWhat");
        String resultText = bundle.getString("selectText");
        if (m_what == 0) return;
        PbStrategyBean.PbStrategyItemBean itemBean = (PbStrategyBean.PbStrategyItemBean) bundle.getSerializable("strategyItem");

        // 9911 to 9914 cover strike, month, direction and call/put. A strike change is applied
        // first and then falls through to the re-derive step below; direction and call/put changes
        // only rebuild.
        if (m_what >= MSG_PRICE_CHANGED && m_what <= MSG_GOUGU_CHANGED) {
            if (m_what == MSG_PRICE_CHANGED) itemBean.setSelectedPrice(resultText, true, mBiaodiRecord);
            if (m_what == MSG_MMLB_CHANGED || m_what == MSG_GOUGU_CHANGED) {
                onOptionChanged();
                return;
            } else if (m_what == MSG_MONTH_CHANGED) {
                // After a month change, the leg's selectable strikes are reset to the month's full
                // strike list.
                itemBean.setSelectedMonth(resultText, true, mBiaodiRecord);
                itemBean.priceList_available.clear();
                itemBean.priceList_available.addAll(itemBean.priceList_total);
            }
            // In a multi-leg system strategy the other legs are re-derived from the changed one so
            // the strategy keeps its shape; custom legs are left alone.
            if (mCurrentStrategy.itemBeans.size() > 1 && isSystemStrategy()) {
                PbStrategyUtils.getOtherOptions(mCurrentStrategy, itemBean);
            }
            onOptionChanged();
            return;
        } else if (m_what == MSG_KEYBOARD) {
            setKeyboardSJ();
            return;
        } else if (m_what == MSG_NUM_CHANGED) {
            for (PbStrategyBean.PbStrategyItemBean strategyBean : mCurrentStrategy.itemBeans) {
                if(strategyBean.isSystemStrategy){
                    strategyBean.wtNum = (String) msg.obj;
                    strategyBean.refreshEditText();
                }else{
                   boolean isInputing = (Boolean) strategyBean.editText_num.getTag(R.id.pbstrategy_edit_is_inputing);
                   if(isInputing){
                       strategyBean.wtNum = (String) msg.obj;
                       strategyBean.refreshEditText();
                   }
                }
            }
            mAdapter.notifyDataSetInvalidated();
            refreshMMsl();
            refreshGainLoseView();
            return;
        } else if (m_what == MSG_DELETE_ITEM) {
            if (msg.obj != null) {
                mCurrentStrategy.itemBeans.remove(msg.obj);
                onOptionChanged();
            }
            return;
        } else if (m_what == MSG_INPUT_SJ) {
            refreshQuanLi();
            return;
        } else if (m_what == MSG_INPUT_FSJ) {
            refreshQuanLi();
            return;
        }
    }

    /**
     * Whether the strategy is a system one is decided by its first leg alone; an empty or null
     * strategy counts as custom.
     */
    private boolean isSystemStrategy() {
        return mCurrentStrategy != null && mCurrentStrategy.itemBeans != null && mCurrentStrategy.itemBeans.size() > 0 && mCurrentStrategy.itemBeans.get(0).isSystemStrategy;
    }

    /**
     * Dispatches by view id: underlying popup, strategy picker, trade button, complaint page and
     * underlying detail.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_head) {
            // The popup is created once and reused, but its item listener and list are replaced on
            // every open so they reflect the current underlying list.
            if (mBDSelectPop == null) {
                mBDSelectPop = new PbStrategyBaseSelectPop<String>(getActivity());
            }
            ArrayList<String> bdList = new ArrayList<>();
            for (PbCodeInfo pbCodeInfo : mBiaoDiListWithDeal) {
                bdList.add(pbCodeInfo.ContractName);
            }
            // Picking an underlying resets custom legs through onBDChanged(true) and resets every
            // leg's price mode.
            mBDSelectPop.getList().setOnItemClickListener((parent, v, position, id) -> {
                mBDSelectPop.dismiss();
                mBDIndex = position;
                onBDChanged(true);
                resetPriceMode();
            });
            mBDSelectPop.setSelection(mBDIndex);
            mBDSelectPop.updateList(bdList);
            mBDSelectPop.showAsDropDown(bdView);
        } else if (view.getId() == R.id.tv_spec_trade_bdl) {
            Intent intent = new Intent(getActivity(), PbStrategyOptionSelectActivity.class);
            intent.putExtra("bdIndex", mBDIndex);
            startActivityForResult(intent, 1234);

        } else if (view.getId() == R.id.tv_trade_open) {//交易登录
            if (!PbTradeAccount.isAccountOnline()) {
                whenNotLogin();
            } else {
                prepareWT();
            }
        } else if (view.getId() == R.id.pb_strategy_complain) {
            startActivity(new Intent(getActivity(), PbStrategyComplainActivity.class));
        } else if (view.getId() == R.id.llayout_biaodi_bottom) {
            if (mBDIndex >= mBiaoDiListWithDeal.size()) {
                return;
            }
            if (mBDIndex > -1) {
                PbCodeInfo pbCodeInfo = mBiaoDiListWithDeal.get(mBDIndex);
                openBDDetail(pbCodeInfo.MarketID, pbCodeInfo.ContractID, pbCodeInfo.GroupFlag);
            }
        }
    }

    /**
     * Result code 1234 delivers a strategy under "bean"; 12345 and 12346 each append one custom
     * leg with direction "0" or "1".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1234) {
            Serializable bean = data.getSerializableExtra("bean");
            if (bean instanceof PbStrategyBean) {
                PbStrategyBean strategyBean = (PbStrategyBean) bean;
                onStrategyChanged(strategyBean);
                resetPriceMode();
            }
        } else if (resultCode == 12345) {
            whenSelectCustomStrategy("0");
        } else if (resultCode == 12346) {
            whenSelectCustomStrategy("1");
        }
    }

    /**
     * Each quantity/price edit in the adapter owns a keyboard module; every one has its price edit
     * reset to its initial mode.
     */
    private void resetPriceMode() {

        if (mAdapter != null && mAdapter.editViewMap != null) {
            for (EditText editText : mAdapter.editViewMap.keySet()) {
                PbStrategyKeyboardModule keyboardModule = mAdapter.editViewMap.get(editText);
                keyboardModule.resetPriceEdit();
            }
        }
    }

    /**
     * 当选中自定义策略的时候,添加一个自定义策略项
     *
     * @param mmlb 买卖类别
     */
    private void whenSelectCustomStrategy(String mmlb) {
        // The leg is built from the option held in the global current record; with no record
        // nothing changes.
        PbStockRecord record = PbGlobalData.getInstance().getCurrentRecord();
        if (record == null) return;
        // A system strategy on screen is replaced by a new empty custom one; an existing custom
        // strategy keeps its legs and gets one more.
        boolean clearOldData = isSystemStrategy();
        if (clearOldData) {
            resetPriceMode();
        }
        if (clearOldData || mCurrentStrategy == null) {//如果当前界面存在系统推送的策略,先清除掉
            mCurrentStrategy = new PbStrategyBean();
            mCurrentStrategy.groupName = "自定义";
            mCurrentStrategy.strategyName = "自定义";
        }
        PbStrategyBean.PbStrategyItemBean itemBean = new PbStrategyBean.PbStrategyItemBean();
        itemBean.isSystemStrategy = false;
        itemBean.mmlb_X = mmlb;
        itemBean.wtNum = "1";
        itemBean.CorP_X = record.OptionRecord.OptionCP;
        // The strike is formatted to three decimals before matching, e.g. 2.5 becomes "2.500".
        itemBean.setSelectedPrice(String.format("%.3f", record.OptionRecord.StrikePrice), false, mBiaodiRecord);
        mCurrentStrategy.itemBeans.add(itemBean);
        mStrategyName.setText("自定义");
        if (PbStrategyUtils.getCustomStrategyDatas(itemBean, mBiaodiRecord.ContractID, mBiaodiRecord.MarketID)) {
            // The month label is taken from the third and fourth digits from the right of
            // StrikeDate, e.g. 51234 → 1234 → 12 → "12月".
            itemBean.setSelectedMonth((record.OptionRecord.StrikeDate % 10000 / 100) + "月", true, null);
            itemBean.priceList_available.clear();
            itemBean.priceList_available.addAll(itemBean.priceList_total);
            // The global record is cleared after use, so a second call returns early at the null
            // check until another record is set.
            PbGlobalData.getInstance().setCurrentRecord(null);
            onOptionChanged();
        }
    }

    /**
     * Saves the choice even when it is null. The legs are only rebuilt when both data loading for
     * the current underlying and default option selection succeed; otherwise the name changes but
     * the lists keep their old content.
     */
    public void onStrategyChanged(PbStrategyBean strategyBean) {
        mCurrentStrategy = strategyBean;
        PbStrategyUtils.saveUserStrategy(mBDIndex, strategyBean);
        if (mCurrentStrategy == null) return;
        mStrategyName.setText(mCurrentStrategy.strategyName);

        if (mBDIndex < mBiaoDiListWithDeal.size()) {
            if (mBDIndex > -1) {
                PbCodeInfo pbCodeInfo = mBiaoDiListWithDeal.get(mBDIndex);
                if(PbStrategyUtils.getAllStrategyDatas(mCurrentStrategy, pbCodeInfo.ContractID, pbCodeInfo.MarketID)&&PbStrategyUtils.getDefaultSelectOption(mCurrentStrategy)){
                    onOptionChanged();
                }
            }

        }

    }

    /**
     * Loads the cached underlying quote and name. With reset on a custom strategy, its legs are
     * cleared and the screen rebuilds at once; otherwise it waits for the underlying push via
     * mNeedWaitHQReturn before matching options.
     */
    public void onBDChanged(boolean reset) {
        if (mBiaoDiListWithDeal != null && mBiaoDiListWithDeal.size() > 0) {
            if (mBDIndex < mBiaoDiListWithDeal.size()) {
                PbCodeInfo pbCodeInfo = mBiaoDiListWithDeal.get(mBDIndex);
                PbHQDataManager.getInstance().getHQData(mBiaodiRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID, pbCodeInfo.GroupFlag);
                mBDName.setText(pbCodeInfo.ContractName);
            }

        }
        if (reset&&mCurrentStrategy != null && mCurrentStrategy.itemBeans != null &&!isSystemStrategy()) {//当切换标的的时候,把非系统策略的项清空
            mCurrentStrategy.itemBeans.clear();
            onOptionChanged();
            return;
        }
        mNeedWaitHQReturn = true;
        requestHqPush();
    }

    /**
     * Used by base-data and name-table callbacks, where custom legs must be kept.
     */
    public void onBDChanged() {
        onBDChanged(false);
    }

    /**
     * Rebuilds the shared lists from legs that have a selected option, then recomputes quantities
     * and totals and refreshes the adapter. With no options no push will arrive, so the chart is
     * redrawn directly; otherwise the subscription's pushes refresh it.
     */
    public void onOptionChanged() {
        if (mCurrentStrategy == null) return;

        mOptionList.clear();
        mMmlbs.clear();

        for (int i = 0; i < mCurrentStrategy.itemBeans.size(); i++) {
            PbStrategyBean.PbStrategyItemBean item = mCurrentStrategy.itemBeans.get(i);
            if (item.mSelectOption != null) {
                mOptionList.add(item.mSelectOption);
                mMmlbs.add(item.mmlb_X);
            }
        }
        refreshMMsl();
        if (mAdapter != null) {
            mAdapter.updateData(mCurrentStrategy, getContext());
        }
        if (mOptionList.size() == 0) {
            refreshGainLoseView();
        } else {
            requestHqPush();
        }
        setKeyboardSJ();
    }
    //收到推送
    private void onHqPush(JSONObject receie) {
        // Quick filter: the push is handled only if its serialized text contains the underlying's
        // or any selected option's contract id as a substring.
        if (mBDIndex >= mBiaoDiListWithDeal.size()) {
            return;
        }
        if (receie == null) {
            return;
        }
        PbCodeInfo pbCodeInfo = mBiaoDiListWithDeal.get(mBDIndex);
        //匹配
        boolean needRefresh = false;

        if (receie.toJSONString().contains(pbCodeInfo.ContractID)) {
            needRefresh = true;
        }
        if (mOptionList != null) {
            for (int i = 0; i < mOptionList.size(); i++) {
                if (receie.toJSONString().contains(mOptionList.get(i).ContractID)) {
                    needRefresh = true;
                }
            }
        }
        if (!needRefresh) {
            return;
        }
        // Only proceeds if the underlying quote could be loaded. While waiting after an underlying
        // change, it matches options to the new quote and stops, because that rebuild
        // re-subscribes and a later push refreshes the figures.
        if (PbHQDataManager.getInstance().getHQData(mBiaodiRecord, pbCodeInfo.MarketID, pbCodeInfo.ContractID, pbCodeInfo.GroupFlag)) {
            updateBD(mBiaodiRecord);
            if (mNeedWaitHQReturn) {
                //标的行情回来之后，需要去期权列表中找匹配的期权
                onStrategyChanged(mCurrentStrategy);
                mNeedWaitHQReturn = false;
                return;
            }
            // Reloads each option's quote into its own record; the chart, adapter, premium and
            // delta redraw only if at least one load succeeds.
            boolean refresh = false;
            for (int i = 0; i < mOptionList.size(); i++) {
                PbStockRecord optionRecord = mOptionList.get(i);
                if (PbHQDataManager.getInstance().getHQData(optionRecord, optionRecord.MarketID, optionRecord.ContractID, optionRecord.GroupFlag)) {
                    refresh = true;
                }
            }
            if (refresh) {
                refreshGainLoseView();
                mAdapter.refreshHqData();
                refreshQuanLi();
                refreshTotalDelta();
            }

        }
    }

    /**
     * 刷新买入-卖出张数
     */
    private void refreshMMsl() {
        // mWtNums is rebuilt with one entry per leg in leg order before premium, delta and margin
        // read it by index.
        if (mCurrentStrategy == null) return;

        mWtNums.clear();
        for (PbStrategyBean.PbStrategyItemBean itemBean : mCurrentStrategy.itemBeans) {
            mWtNums.add(PbSTD.StringToInt(String.valueOf(itemBean.wtNum)));
        }

        //刷新权利金、delta和义务
        refreshQuanLi();
        refreshTotalDelta();
        refreshBZJ();
    }

    /**
     * 刷新权利金:当组合中有期权价格为市价或者未输入时,权利金显示为--
     */
    private void refreshQuanLi() {
        // First pass: if any leg has no request bean, uses a market-price mode, or has a
        // non-numeric price, premium shows "--". The quantity 1 passed in is unused here because
        // only the price fields are read.
        boolean isPriceSJ = true;//为false时表示有期权价格为市价或者未输入
        for (int i = 0; i < mOptionList.size(); i++) {
            if (mCurrentStrategy == null ) continue;
            if ( i >= mCurrentStrategy.itemBeans.size() || i >= mWtNums.size()) continue;
            PbStrategyBean.PbStrategyItemBean itemBean = mCurrentStrategy.itemBeans.get(i);
            PbOptionQuickTradeWTModule.PbOptionTradeRequestBean bean = getPbOptionTradeRequestBean(itemBean.mSelectOption, itemBean.mmlb_X, 1, itemBean);
            if(bean==null|| this.isPriceSJ(bean.wtPriceMode) || !PbViewTools.isNumeric(bean.wtPrice_textView_)){
                isPriceSJ = false;
            }
        }

        if(!isPriceSJ){
            mQuanLi.setText("--");
            return;
        }

        float quanliMoney = 0f;
        for (int i = 0; i < mOptionList.size(); i++) {
            if (mCurrentStrategy == null ) continue;
            if ( i >= mCurrentStrategy.itemBeans.size() || i >= mWtNums.size()) continue;
            PbStrategyBean.PbStrategyItemBean itemBean = mCurrentStrategy.itemBeans.get(i);
            PbOptionQuickTradeWTModule.PbOptionTradeRequestBean bean = getPbOptionTradeRequestBean(itemBean.mSelectOption, itemBean.mmlb_X, 1, itemBean);
            if(bean!=null&&this.isPriceSJ(bean.wtPriceMode)){//市价模式，不需要计算
                mQuanLi.setText("--");
                return;
            }
            if (bean == null || !PbViewTools.isNumeric(bean.wtPrice_textView_)) continue;
            // Price × multiplier is cast to int, which truncates toward zero; a zero result falls
            // back to the last base price × quantity.
            int unit = (int) (PbSTD.StringToValue(bean.wtPrice_textView_) * itemBean.mSelectOption.Multiplier);
            // "0" legs add and "1" legs subtract. Example: "0" leg at 0.5 with multiplier 10000
            // and quantity 2 adds 10000; "1" leg at 0.25 with quantity 1 subtracts 2500; the
            // result shows "7500.00".
            if ("0".equals(itemBean.mmlb_X)) {
                quanliMoney += unit == 0 ? PbDataTools.getLastBasePrice(itemBean.mSelectOption) * mWtNums.get(i) : unit * mWtNums.get(i);
            } else if ("1".equals(itemBean.mmlb_X)) {
                quanliMoney -= unit == 0 ? PbDataTools.getLastBasePrice(itemBean.mSelectOption) * mWtNums.get(i) : unit * mWtNums.get(i);
            }
        }
        // A total of exactly zero is shown as "--", the same as an uncomputable one.
        if (0f == quanliMoney) {
            mQuanLi.setText("--");
        } else {
            mQuanLi.setText(String.format("%.2f", quanliMoney));
        }
    }

    /**
     * Sums delta × quantity over the selected options; "1" legs have their delta negated with
     * BigDecimal so the string form is kept.
     */
    private void refreshTotalDelta() {
        double delta = 0.0;
        // i walks mOptionList while k walks all legs, skipping legs with no option so k points at
        // the leg owning option i. Example: legs A(option, 2), B(none, 1), C(option, 3) with delta
        // 0.5 on "0" A and 0.4 on "1" C gives 0.5×2 − 0.4×3 = −0.2, shown as "-0.2000".
        for (int i = 0, k = 0; i < mOptionList.size(); i++, k++) {
            while (mCurrentStrategy != null && k < mCurrentStrategy.itemBeans.size() && mCurrentStrategy.itemBeans.get(k).mSelectOption == null) k++;
            // Stops once k runs past the quantity list.
            if (k >= mWtNums.size()) break;
            String deltaStr = PbViewTools.getStringByFieldID(mOptionList.get(i), 314);
            if(mCurrentStrategy!=null&&k < mCurrentStrategy.itemBeans.size()&&TextUtils.equals("1",mCurrentStrategy.itemBeans.get(k).mmlb_X)&&PbViewTools.isNumeric(deltaStr)){
               deltaStr=new BigDecimal(deltaStr).negate().toString();
            }
            delta += PbSTD.StringToDouble(deltaStr) * mWtNums.get(k);
        }
        String totalDeltaStr="合计delta:"+String.format("%.4f",delta);
        mTotalDelta.setText(PbStrategyUtils.convertStringStyle(totalDeltaStr, "c_1_7", "c_1_1", ":"));
    }

    /**
     * Margin is only counted when logged in and only for "1" legs that have an option. The
     * per-unit figure is y[0] × quantity and needs at least two array entries, e.g. y[0]=1500 with
     * quantity 3 adds 4500; a total of zero shows "--".
     */
    private void refreshBZJ() {
        boolean isOnline = PbTradeAccount.isAccountOnline();
        float yiwu = 0f;
        for (int i = 0; i < mCurrentStrategy.itemBeans.size(); i++) {
            PbStrategyBean.PbStrategyItemBean itemBean = mCurrentStrategy.itemBeans.get(i);
            if (!isOnline) continue;
            if (!"1".equals(itemBean.mmlb_X) || itemBean.mSelectOption == null) {
                continue;
            }
            float[] y = PbOptionQuickTradeUtils.refreshDWBZJ(itemBean.mSelectOption);
            if (y == null || y.length <= 1) continue;
            if (i >= mWtNums.size()) continue;
            yiwu += y[0] * mWtNums.get(i);
        }
        if (!isOnline) {
            mYiWu.setText("--");
        } else {
            if (0f == yiwu) {
                mYiWu.setText("--");
            } else {
                mYiWu.setText(String.format("%.2f", yiwu));
            }
        }
    }

    /**
     * 刷新收益及亏损
     */
    private void refreshGainLoseView() {
        // The chart is built lazily, since onHiddenChanged nulls it, and only when a context
        // exists. Its callback colours "--" values with c_1_7, and otherwise earnings with c_1_2
        // and losses with c_1_3. Later calls reuse it and just pass the shared lists again.
        if (mGainLossView == null) {
            if (getContext() == null) return;
            mGainLossView = new PbStrategyGainLossView(getContext(), mOptionList, mBiaodiRecord, mMmlbs, mWtNums);
            mFramelayout.removeAllViews();
            mFramelayout.addView(mGainLossView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mGainLossView.setOnGain_loss_changedCallback((earn, loss) -> {
                if ("--".equals(earn)) {
                    mMaxEarn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                } else {
                    mMaxEarn.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));
                }
                mMaxEarn.setText(earn);
                if ("--".equals(loss)) {
                    mMaxLoss.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
                } else {
                    mMaxLoss.setTextColor(PbThemeManager.getInstance().getColorById("c_1_3"));
                }
                mMaxLoss.setText(loss);
            });

        }
        mGainLossView.updateData(mOptionList, mBiaodiRecord, mMmlbs, mWtNums);
    }

    /**
     * 给模式更换的提供价格的现行价格
     */
    private void setKeyboardSJ() {
        // A record is built only when options are selected; market 1000 maps to 1020 and 1001 to
        // 1021, and any other market keeps the record's default MarketID. With no options, null is
        // sent to every leg's keyboard.
        PbStockRecord record = null;

        if (mBDIndex < mBiaoDiListWithDeal.size()) {
            if (mOptionList.size() > 0) {
                PbCodeInfo pbCodeInfo = mBiaoDiListWithDeal.get(mBDIndex);
                record = new PbStockRecord();
                if (pbCodeInfo.MarketID == 1000) {
                    record.MarketID = 1020;
                } else if (pbCodeInfo.MarketID == 1001) {
                    record.MarketID = 1021;
                }
            }
        }
        if (mAdapter != null && mAdapter.editViewMap != null) {
            for (EditText editText : mAdapter.editViewMap.keySet()) {
                PbStrategyKeyboardModule keyboardModule = mAdapter.editViewMap.get(editText);
                keyboardModule.onCurrentStockRecordChanged(record);
            }
        }
    }

    /**
     * Change and change-percent take their text and their colour from different field ids, so both
     * ids must change together when the display changes.
     */
    private void updateBD(PbStockRecord bdRecord) {
        if (bdRecord == null) return;
        String price = PbViewTools.getStringByFieldID(bdRecord, 5);
        int priceColor = PbViewTools.getColorByFieldID(bdRecord, 5);
        mBDPrice.setText(price);
        mBDPrice.setTextColor(priceColor);

        String zhangdie = PbViewTools.getStringByFieldID(bdRecord, 32);
        int zhangdieColor = PbViewTools.getColorByFieldID(bdRecord, 17);
        mBDZd.setText(zhangdie);
        mBDZd.setTextColor(zhangdieColor);

        String zhangdief = PbViewTools.getStringByFieldID(bdRecord, 24);
        int zhangdiefColor = PbViewTools.getColorByFieldID(bdRecord, 23);
        mBDZdf.setText(zhangdief);
        mBDZdf.setTextColor(zhangdiefColor);
    }

    /**
     * Every leg must have a non-zero quantity and the copies field must be non-zero, or an error
     * dialog shows and nothing is sent. Each order's quantity is leg quantity × copies, e.g. 2 × 3
     * = 6; legs with no request bean are skipped.
     */
    private void prepareWT() {
        if (mCurrentStrategy == null) return;
        ArrayList<PbOptionQuickTradeWTModule.PbOptionTradeRequestBean> requests = new ArrayList<>();
        for (PbStrategyBean.PbStrategyItemBean itemBean : mCurrentStrategy.itemBeans) {
            int wtsl = PbSTD.StringToInt(String.valueOf(itemBean.wtNum));
            if (wtsl == 0) {
                PbOptionCombinedStrategyUtils.showErrorDialog("请输入委托数量");
                return;
            }
            int tempnum = PbSTD.StringToInt(String.valueOf(mTradeFenshu.getText()));
            if (tempnum == 0) {
                PbOptionCombinedStrategyUtils.showErrorDialog("请输入委托份数");
                return;
            }
            PbOptionQuickTradeWTModule.PbOptionTradeRequestBean bean = getPbOptionTradeRequestBean(itemBean.mSelectOption, itemBean.mmlb_X, wtsl * tempnum, itemBean);
            if (bean == null) continue;
            requests.add(bean);
        }
        if (mCurrentStrategy != null) {
            // A single order lets the quick-trade module show its own confirmation; several orders
            // get one combined confirmation instead, and the module's per-order dialog is turned
            // off.
            if (requests.size() == 1) {
                mPbOptionQuickTradeWTModule.ifShowWtDialog(true);
                requestWt(requests, true);
            } else {
                mPbOptionQuickTradeWTModule.ifShowWtDialog(false);
                new PbAlertDialog(getActivity()).builder()
                        .setMsg(String.format("是否对%d条合约开仓?", requests.size()))
                        .setCancelable(false).setCanceledOnTouchOutside(false).setShowBackDialog(false)
                        .setNegativeButton("取消", view -> {
                        })
                        .setPositiveButton("确定", view -> {
                            requestWt(requests, false);
                        }).show();
            }
        }
    }

    /**
     * The module's request tracking is cleared before a batch so replies for this batch are
     * tracked on their own; margin reporting is reset before each order.
     */
    private void requestWt(ArrayList<PbOptionQuickTradeWTModule.PbOptionTradeRequestBean> requests, boolean showDialog) {
        mPbOptionQuickTradeWTModule.mWTRequestCodeArray.clear();
        mPbOptionQuickTradeWTModule.dataMap.clear();
        for (PbOptionQuickTradeWTModule.PbOptionTradeRequestBean bean : requests) {
            mPbOptionQuickTradeWTModule.setBZJ(false,"");
            mPbOptionQuickTradeWTModule.requestWt(bean, showDialog);
        }
    }


    /**
     * Finds the leg's price edit by scanning the adapter's map: each key is tagged with a host
     * view whose own tag is the leg object, compared by identity. Returns null when the leg has no
     * option or no matching edit, which callers treat as "skip" or "cannot price".
     */
    private PbOptionQuickTradeWTModule.PbOptionTradeRequestBean getPbOptionTradeRequestBean(PbStockRecord optionRecord, String mmlb, int wtsl, PbStrategyBean.PbStrategyItemBean strategyBean) {
        PbOptionQuickTradeWTModule.PbOptionTradeRequestBean bean = new PbOptionQuickTradeWTModule.PbOptionTradeRequestBean();
        if (optionRecord == null) return null;

        EditText textView_J = null;
        PbStrategyKeyboardModule keyboardModule = null;
        if (mAdapter != null && mAdapter.editViewMap != null) {
            for (EditText editText : mAdapter.editViewMap.keySet()) {
                View hostView = (View) editText.getTag(R.id.pbstrategy_price_edit);
                if (hostView.getTag() == strategyBean) {
                    keyboardModule = mAdapter.editViewMap.get(editText);
                    textView_J = (EditText) hostView;
                    break;
                }
            }
        }
        if (textView_J == null) return null;
        if (keyboardModule == null) return null;
        bean.currentOption = optionRecord;
        bean.kpbz = '0';
        if ("0".equals(mmlb)) {
            bean.mmlb = '0';
            bean.btnIndex = 107;
        } else {
            bean.mmlb = '1';
            bean.btnIndex = 108;
        }
        bean.isBeiDui = false;
        bean.wtsl = String.valueOf(wtsl);

        // The price text comes from the leg's keyboard settings (over-limit use, price mode) and
        // the edit's text, with 0.0001 passed as the price step; mode, FOK flag and market-price
        // type are copied from the same keyboard.
        bean.wtPrice_textView_ = PbOptionQuickTradeUtils.getPriceEditContent(bean.mmlb, optionRecord, keyboardModule.isChaoYiUse(), keyboardModule.getSellWTPriceMode(), 0.0001f, textView_J.getText());
        bean.wtPriceMode = keyboardModule.getSellWTPriceMode();
        bean.isChaoYiUsed = keyboardModule.isChaoYiUse();
        bean.sjType = PbOptionQuickTradeUtils.getSJType(bean.wtPriceMode, keyboardModule.getFOKFlag());
        bean.fok = keyboardModule.getFOKFlag();
        return bean;

    }

    /**
     * Runs 250 ms later on the top page's handler. A visitor without a token is sent to
     * registration when the config requires it; everyone else is sent into the quick-trade login
     * flow. With no handler nothing happens.
     */
    private void whenNotLogin() {
        int curpagerid = PbUIManager.getInstance().getTopPageId();
        Handler mainHandler = PbUIManager.getInstance().getUIListener(curpagerid).getHandler();
        if (mainHandler != null) {
            mainHandler.postDelayed(() -> {
                if (PbRegisterManager.getInstance().isVisitorWithoutToken() && PbCommonConfigJson.getInstance().isNeedCheckRegLogin("802000", false)) {
                    PbRegisterManager.getInstance().showRegisterPage();
                    return;
                }
                PbQuickTradeManager.getInstance().quickTradeForoption(false,false, new PbStockRecord(), curpagerid);//跳转到登录
            }, 250);
        }
    }


    /**
     * The first 5 characters, the "可用资金:" label, are coloured c_1_7. The early returns on missing
     * money data leave the previous text on screen.
     */
    private void updateMoney() {
        if (!PbTradeAccount.isAccountOnline()) {
            mMoneyView.setText("可用资金:  ----");
            SpannableStringBuilder spannableString = new SpannableStringBuilder(mMoneyView.getText());
            spannableString.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mMoneyView.setText(spannableString);
        } else {
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tradeData != null) {
                JSONObject moneyJson = tradeData.GetMoney();
                if (moneyJson == null) return;

                JSONArray content = (JSONArray) moneyJson.get("data");
                if (content == null || content.size() == 0) return;
                JSONObject moneyData = (JSONObject) content.get(0);
                if (moneyData == null)
                    return;
                // A one-element array lets the lambda below replace the value, since captured
                // locals must be effectively final.
                String[] money = new String[1];
                money[0] = moneyData.getAsString(PbTradeConfigJson.getInstance().getKYZJKeyMoneyWt()); //可用资金

                // 控制显示资金计算频率
                if (!TextUtils.isEmpty(money[0])) {
                    // Throttled: task id 3333 replaces any pending update so only the latest runs,
                    // after 400 ms. The value is rounded half-up to two decimals, e.g. "1234.5678"
                    // → "1234.57".
                    PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(3333, () -> {
                    money[0] = new BigDecimal(money[0]).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                    mMoneyView.setText("可用资金:" + money[0]);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(mMoneyView.getText());
                    spannableString.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mMoneyView.setText(spannableString); }, 400));
                } else {
                    mMoneyView.setText("可用资金:  ----");
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(mMoneyView.getText());
                    spannableString.setSpan(new ForegroundColorSpan(PbThemeManager.getInstance().getColorById("c_1_7")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mMoneyView.setText(spannableString);
                }
            }
        }
    }

    @Override
    public void onDataCurStatus(int userData, int taskID, int errorID, long errorNo, int atTime, JSONObject jData) {
        if (this.mPbOptionQuickTradeWTModule != null) {
            this.mPbOptionQuickTradeWTModule.onDataCurStatus(userData, taskID, errorID, errorNo, atTime, jData);
        }
    }

    /**
     * Inflates the layout, binds the views and wires the click handlers; it must run before
     * anything that touches the views or mAdapter.
     */
    private void findViews() {
        mRootView = (ViewGroup) View.inflate(getContext(), R.layout.pb_fenxi_stratefy_fragment, null);
        mLl_head = mRootView.findViewById(R.id.ll_head);
        mLl_head.setOnClickListener(this);
        mBDName = mLl_head.findViewById(R.id.tv_biaodiname);
        mStrategyName = mRootView.findViewById(R.id.tv_spec_trade_bdl);
        mStrategyName.setOnClickListener(this);
        Drawable rightdown = getResources().getDrawable(R.drawable.pb_white_down_arrow);
        mStrategyName.setCompoundDrawablePadding(10);
        rightdown.setBounds(-5, 0, rightdown.getIntrinsicWidth() + 10, rightdown.getIntrinsicHeight());
        mStrategyName.setCompoundDrawables(null, null, rightdown, null);

        mBDPrice = mLl_head.findViewById(R.id.tv_bottom_biaodiprice);
        mBDZd = mLl_head.findViewById(R.id.tv_bottom_zhangdie);
        mBDZdf = mLl_head.findViewById(R.id.tv_bottom_zhangdiefu);
        mRetList = mRootView.findViewById(R.id.pb_strategy_list);

        mAdapter = new PbStrategyResultAdapter();
        mRetList.setAdapter(mAdapter);

        mFramelayout = mRootView.findViewById(R.id.flayout_gainview);
        mQuanLi = mRootView.findViewById(R.id.pb_strategy_fenxi_quanli_money);
        mYiWu = mRootView.findViewById(R.id.pb_strategy_fenxi_yiwu_money);
        mMaxEarn = mRootView.findViewById(R.id.pb_strategy_fenxi_max_earn);
        mMaxLoss = mRootView.findViewById(R.id.pb_strategy_fenxi_max_loss);

        mTradeFenshu = mRootView.findViewById(R.id.pb_hq_quick_trade_num);
        View llEdit = mRootView.findViewById(R.id.ll);
        mTradePart = mRootView.findViewById(R.id.trade);

        // A separate keyboard for the copies field with unit "份" and no settings or left panel; it
        // is bound to the field and the trade area so it can show inside the root view.
        PbStrategyKeyboardModule keyboardModule = new PbStrategyKeyboardModule();
        keyboardModule.setOutsideTouchable(false);
        keyboardModule.setUnit("份");
        keyboardModule.setShowSeeting(false);
        keyboardModule.setShowLeft(false);

        keyboardModule.relateEditView(null, mTradeFenshu, llEdit, mRootView, mTradePart);

        mMoneyView = mRootView.findViewById(R.id.tv_spec_trade_money_txt);
        tvTradeOpen = mRootView.findViewById(R.id.tv_trade_open);
        tvTradeOpen.setOnClickListener(this);
        mTotalDelta = mRootView.findViewById(R.id.pb_strategy_total_delta);
        mStrategyComplain = mRootView.findViewById(R.id.pb_strategy_complain);
        mStrategyComplain.setOnClickListener(this);
        bdView = mLl_head.findViewById(R.id.ll_biaodi);
        mLl_head.findViewById(R.id.llayout_biaodi_bottom).setOnClickListener(this);
    }

    /**
     * Recolours backgrounds, redraws the list and forwards the theme change to child views that
     * handle themes themselves.
     */
    @Override
    public void onThemeChanged() {
        mRetList.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_2"));
        mRootView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        tvTradeOpen.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_28_1", "c_28_1"));
        mStrategyName.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_28_1", "c_28_1"));
        if (mRetList != null) {
            mAdapter.notifyDataSetChanged();
        }

        setThemeChange(mLl_head,bdView
            ,mQuanLi, mYiWu
            ,mLl_head.findViewById(R.id.tv_biaodiname)
            ,mRootView.findViewById(R.id.pb_fenxi_strategy_center_part)
            ,mTradePart , mTotalDelta , mStrategyComplain , mFramelayout, mTradePart.findViewById(R.id.tv_spec_trade_money_num)
            ,mMoneyView, mTradeFenshu);

    }

    /**
     * Views that do not implement the listener are ignored; a null entry fails instanceof and is
     * skipped as well.
     */
    private void setThemeChange(View... views){
        for(View v : views){
            if(v instanceof PbOnThemeChangedListener){
                ((PbOnThemeChangedListener) v).onThemeChanged();
            }
        }
    }

    /**
     * 刷新资金,仓位和委托
     */
    public void wtsynflash() {
        // Only when logged in; task id 18 replaces any pending sync so frequent calls collapse
        // into one after 200 ms.
        if (PbTradeAccount.isAccountOnline()) {
            PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(18, () -> PbJYDataManager.getInstance().wtSynFlash(), 200));
        }
    }

    @Override
    public void onHQDetailDataResult(ArrayList<PbCodeInfo> codes, int byDay) {
    }

    @Override
    public void onHQKLineDataResult(ArrayList<PbCodeInfo> codes, int byDay) {
    }

    @Override
    public void onHQReChaoDataResult(ArrayList<PbCodeInfo> codes, int byDay) {
    }

    @Override
    public void onHQTrendDataResult(ArrayList<PbCodeInfo> codes, int byDay) {
    }

    /**
     * 跳转到标的详情页面
     *
     * @param marketID
     * @param contractID
     * @param groupFlag
     */
    public void openBDDetail(short marketID, String contractID, short groupFlag) {
        // Opens page 801001 with the market, code and group flag extras and contract switching
        // disabled; getContext() must be an Activity for the cast to succeed.
        Intent intent = new Intent();
        intent.putExtra("market", marketID);
        intent.putExtra("code", contractID);
        intent.putExtra("groupflag", groupFlag);
        intent.putExtra("intent_key_switch_contract",false);
        PbUICommand cmd = new PbUICommand(801001, (Activity) getContext(), intent, false);
        PbUIManager.getInstance().execUICommand(cmd);
    }

    /**
     * @param wtpricemode 委托模式
     * @return true-市价-无法计算权利金
     */
    private boolean isPriceSJ(int wtpricemode) {
        // Modes -1 through 2 count as priced; any other mode counts as market, e.g. 3 → true, 0 →
        // false.
        return wtpricemode != -1 && wtpricemode != 0 && wtpricemode != 1 && wtpricemode != 2;
    }
}

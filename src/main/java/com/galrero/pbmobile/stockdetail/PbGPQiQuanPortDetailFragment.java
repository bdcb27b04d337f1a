/*
 * Portrait stock-option detail page built on the futures-option portrait fragment. initBottomPanel
 * wires a quick-trade view and its controller, plus request utilities that use this fragment and
 * the controller as handlers. It also sets up buy and sell buttons, the bottom menu, and a
 * receiver that rechecks the current option when its market's name table changes. On each resume
 * the page rechecks quote querying, selects the trade account for login type "6", re-registers the
 * receiver, installs the handler on PbJYDataManager and applies the intent flags. Trade
 * connection, quote push and record updates are then forwarded to the quick-trade controller.
 */
package com.galrero.pbmobile.stockdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbOptionBaseDataCheck;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomMenuPanel;
import com.galrero.pbmobile.customui.hqmenu.PbMenuViewHolderGPQQ;
import com.galrero.pbmobile.customui.render.line.PbHQMenuManger;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.register.PbRegisterManager;
import com.galrero.pbmobile.stockdetail.option.QQHqUtils;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeController;
import com.galrero.pbmobile.stockdetail.option.quicktrade.PbOptionQuickTradeView;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbReferenceHandlerInterfaceOwner;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票期权竖屏详情页
 *
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class PbGPQiQuanPortDetailFragment extends PbQHQiQuanPortDetailFragment implements View.OnClickListener, PbReferenceHandlerInterfaceOwner {
    private static final String TAG = "PbGPQiQuanDetailPFragment";

    private View mTrade;

    private View mMingXi;
    private View mFastBuy;
    private View mFastSell;
    private PbOptionRequestUtils mPbOptionRequestUtils;
    private PbOptionBaseDataCheck mPbOptionBaseDataCheck;
    private BroadcastReceiver mBroadcastReceiver;
    private PbOptionQuickTradeView mQuickTradeView;
    private PbOptionQuickTradeController mPbOptionQuickTradeModule;

    /**
     * Login type whose online account ids resetJyCurrentCid collects.
     */
    private String mLoginType = "6";//需要订阅哪一个loginType

    /**当前登录的PbTradeData*/
    private PbTradeData mTradeData = null;

    /**
     * Reused across resumes and refilled from the online cids of mLoginType; it stays null until
     * resetJyCurrentCid first finds a different current login type.
     */
    private ArrayList<Integer> mCIDArray=null;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.pb_hq_detail_fragment_gupiaoqiquan_portrait;
    }

    @Override
    protected int getFragmentPagerId() {
        return 801203;
    }

    @Override
    protected void initBottomPanel() {
        mQuickTradeView = (PbOptionQuickTradeView) mView.findViewById(R.id.pb_option_hq_quick_trade);
        // The controller is bound to the quick-trade view and the fragment root, then immediately
        // given the current option record.
        mPbOptionQuickTradeModule = new PbOptionQuickTradeController().injectView(mQuickTradeView, mView);
        mPbOptionQuickTradeModule.onCurrentOptionChanged(mDataManager.getPbOptionRecord());
        // Trade replies are routed to this fragment as the child handler and also to the
        // quick-trade controller. mBaseHandler wraps the utilities so onResume can detect a
        // cleared reference and rebuild it.
        mPbOptionRequestUtils = PbOptionRequestUtils.createWith(mActivity)
                .setChildMsgHandler(this)
                .addExtraHandler(mPbOptionQuickTradeModule);
        mBaseHandler = new ReferencePbHandler(mPbOptionRequestUtils);

        mFastBuy = mView.findViewById(R.id.btn_detail_buttom_buy);
        mFastSell = mView.findViewById(R.id.btn_detail_buttom_sell);
        mFastBuy.setOnClickListener(this);
        mFastSell.setOnClickListener(this);
        mBottomMenuPanel = (PbHqBottomMenuPanel) mView.findViewById(R.id.bottom_menu_panel);
        mBottomMenuPanel.setBottomCallback(btnData -> onBottomMenuClick(mBottomMenuPanel, btnData));
        // Runs when option base data comes back: it reloads the current option record and redraws
        // the page.
        mPbOptionBaseDataCheck = new PbOptionBaseDataCheck(() -> {
            PbLog.d("==>基础数据返回,刷新界面..");
            updateStockData(mDataManager.getPbOptionRecord());
            updateView();
        });

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reacts only to the current option's market. If the contract is still in that
                // market's name table, option data is rechecked; otherwise resetPage runs. With no
                // current option, resetPage runs immediately. Markets that do not match are
                // ignored.
                final ArrayList<Integer> changeMarketIds = intent.getIntegerArrayListExtra("HQ_NAME_TABLE_CHANGED_MARKETS");
                if (mDataManager.getPbOptionRecord() == null) {
                    resetPage();
                    return;
                } else {
                    for (Integer marketId : changeMarketIds) {
                        if (mDataManager.getPbOptionRecord().MarketID == marketId) {
                            if (PbHQDataManager.getInstance().getNameTableItem(mDataManager.getPbOptionRecord().MarketID, mDataManager.getPbOptionRecord().ContractID) != null) {
                                mPbOptionBaseDataCheck.checkOptionDataReturn();
                                return;
                            }
                            resetPage();
                            return;
                        }
                    }
                }
            }
        };

        // Called after mFastBuy and mFastSell are assigned, so the first refresh can set their
        // visibility.
        refreshBottomPanel();
        registerBottomPanelChange();
    }

    public void resetPage() {
        // Only logs; no page state is changed.
        PbLog.d("==>码表更新后不存在该合约.........");
    }

    @Override
    protected void onTradeClick() {
        // Stops when the registration check for 802000 says the registration page must be shown;
        // otherwise it jumps to trading for the current option with code 802201.
        if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
            return;
        }
        PbQuickTradeManager.getInstance().quickJumpTrade(true, mDataManager.getPbOptionRecord(), 802201);
    }

    @Override
    protected ArrayList<PbHqBottomBtnData> getBottomMenuPanelData() {
        List<String> menuIds = new ArrayList<>();
        // Common menu ids always come first; FUNC_JIAOYI is appended only when trading is shown.
        menuIds.addAll(getCommonMenusIds());
        if (isNeedShowTrade()) {
            menuIds.add("FUNC_JIAOYI");
        }
        return PbHQMenuManger.getInstance(mDetailActivity).getFilteredMenus(menuIds);
    }


    @Override
    protected void refreshBottomPanel() {
        if(mFastBuy != null && mFastSell != null)
        {
            if (isNeedShowTrade()) {
                mFastBuy.setVisibility(View.VISIBLE);
                mFastSell.setVisibility(View.VISIBLE);
            } else {
                mFastBuy.setVisibility(View.GONE);
                mFastSell.setVisibility(View.GONE);
            }
        }
        if(mBottomMenuPanel != null)
        {
            // Allows 5 menu buttons when the buy/sell buttons are absent or hidden, and 3 when
            // they are shown. For example, with isNeedShowTrade() false the buttons become GONE
            // and the menu gets 5 slots.
            mBottomMenuPanel.setMaxBtn(mFastBuy == null || mFastBuy.getVisibility() == View.GONE ? 5 : 3);
            mBottomMenuPanel.setData(mActivity, getBottomMenuPanelData());
        }
    }


    @Override
    public void onClick(View v) {
        // Taps on buttons that are not visible are ignored.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_detail_buttom_buy) {
            if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }
            // true requests a buy and false a sell; each side passes the current option and this
            // page's pager id after the same registration check.
            PbQuickTradeManager.getInstance().quickTrade(true, mDataManager.getPbOptionRecord(), mPagerId);
        } else if (id == R.id.btn_detail_buttom_sell) {
            if (PbRegisterManager.getInstance().needShowRegisterPage(802000)) {
                return;
            }
            PbQuickTradeManager.getInstance().quickTrade(false, mDataManager.getPbOptionRecord(), mPagerId);
        }
    }

    @Override
    public View getDrawerMenuView(Activity activity) {
        // Created once with the option record current at that time; later calls reuse the same
        // holder.
        if (mMenuHolder == null) {
            mMenuHolder = new PbMenuViewHolderGPQQ(activity, mDataManager.getPbOptionRecord());
        }
        return mMenuHolder.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // Restarts quote checking only when the fragment is shown.
            checkHQQuerying(true);//从后台到前台
        }

        resetJyCurrentCid();

        // Rebuilds the handler when the ReferencePbHandler's reference has been cleared, so trade
        // replies still reach mPbOptionRequestUtils.
        if (mBaseHandler instanceof ReferencePbHandler && ((ReferencePbHandler) mBaseHandler).getReference() == null) {
            mBaseHandler = new ReferencePbHandler(mPbOptionRequestUtils);
        }
        // The receiver is unregistered and then registered again on every resume; onDestroy does
        // the final unregister.
        QQHqUtils.unRegisterNametableChangedBroadcastReceiver(mBroadcastReceiver, getContext());
        QQHqUtils.registerNametableChangedBroadcastReceiver(getContext(), mBroadcastReceiver);
        // Makes this page's handler the one PbJYDataManager uses after resume.
        PbJYDataManager.getInstance().setHandler(mBaseHandler);

        updateView();

        if (mActivity != null) {
            Intent intent = mActivity.getIntent();
            // A "langflag" of "1" locks out switching to landscape, and a "hideflag" of "1" hides
            // the quick-trade view. Any other value shows it, so mQuickTradeView from
            // initBottomPanel must already exist.
            String forceLandscape = intent.getStringExtra("langflag");
            String hideQuickTrade = intent.getStringExtra("hideflag");
            if ("1".equals(forceLandscape)
                    && mTrendLineView != null) {
                mTrendLineView.disableLandscapeSwitch();
            }
            if ("1".equals(hideQuickTrade)) {
                mQuickTradeView.setVisibility(View.GONE);
            } else {
                mQuickTradeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown runs.
        QQHqUtils.unRegisterNametableChangedBroadcastReceiver(mBroadcastReceiver, getContext());
        super.onDestroy();
    }

    @Override
    public void onJYConnected() {
        super.onJYConnected();
        if (mPbOptionQuickTradeModule != null) {
            mPbOptionQuickTradeModule.onJYConnected();
        }
    }

    @Override
    public void onJYDisConnectedByLoginOut() {
        super.onJYDisConnectedByLoginOut();
        if (mPbOptionQuickTradeModule != null) {
            // A logout disconnect is reported to the controller with false.
            mPbOptionQuickTradeModule.onJYDisConnected(false);
        }
    }

    @Override
    public void updateStockData(PbStockRecord record) {
        super.updateStockData(record);
        if (mPbOptionQuickTradeModule != null) {
            // The controller receives the data manager's option record, not the record argument.
            mPbOptionQuickTradeModule.onCurrentOptionChanged(mDataManager.getPbOptionRecord());
        }
    }

    @Override
    protected void refreshOtherHQQuotationPush(ArrayList<PbCodeInfo> couldRefreshCodes) {
        super.refreshOtherHQQuotationPush(couldRefreshCodes);
        if (mPbOptionQuickTradeModule != null) {
            mPbOptionQuickTradeModule.refreshByHQQuotationPush();
        }
    }


    public void updateSDKLogin(PbStockRecord record) {
        // Calls the base updateStockData directly, bypassing this class's override, so the
        // controller gets sdkLoginChanged instead of onCurrentOptionChanged.
        super.updateStockData(record);
        if (mPbOptionQuickTradeModule != null) {
            mPbOptionQuickTradeModule.sdkLoginChanged(mDataManager.getPbOptionRecord());
        }
    }

    @Override
    int getLineTradePopLayoutId() {
        // This page supplies no line-trade popup layout, so the id is 0.
        return 0;
    }

    @Override
    int getQuickTradeMiniPankouLayoutId() {
        return 0;
    }

    @Override
    int getQuickTradePopLayoutId() {
        return 0;
    }

    @Override
    protected boolean isQQPage() {
        // Marks this page as an option quote page for the base classes.
        return true;
    }

    @Override
    public Fragment getCurrentHandler() {
        // This fragment itself acts as the handler owner for PbReferenceHandlerInterfaceOwner.
        return this;
    }


    /**
     * 重新获取当前登录账户cid
     */
    private void resetJyCurrentCid() {
        // Runs only when the current logging-in type differs from mLoginType. It takes the last
        // online cid of that type; for example, cids [3, 7] select 7. If that account's trade data
        // is logged in, it becomes current and the online time is reset. With no cids, mTradeData
        // stays null and nothing changes.
        if(!mLoginType.equals(PbJYDataManager.getInstance().getCurrentLoginingType())){
            ArrayList<Integer> tempCidArray=PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType(mLoginType);
            if(mCIDArray==null){
                mCIDArray = new ArrayList<>();
            }
            mCIDArray.clear();
            mCIDArray.addAll(tempCidArray);
            mTradeData = null;
            if (mCIDArray != null && mCIDArray.size() > 0) {
                mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(mCIDArray.get(mCIDArray.size() - 1));
            }
            if(mTradeData != null && mTradeData.mTradeLoginFlag) {
                PbJYDataManager.getInstance().resetOnlineTime();
                PbJYDataManager.getInstance().setCurrentCid(mTradeData.cid);
            }
        }
    }

}

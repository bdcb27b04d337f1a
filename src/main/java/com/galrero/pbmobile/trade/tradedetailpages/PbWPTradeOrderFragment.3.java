package com.galrero.pbmobile.trade.tradedetailpages;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbNewQHStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCountKeyBoard;
import com.galrero.pbmobile.trade.PbTradeAccountSwitchActivity;
import com.galrero.pbmobile.trade.adapter.PbFastSearchAdapter;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.FutureExpandingLayoutManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.Timer;

/**
 * Order-entry fragment. The manager from onCreate holds the order state, the view holder draws it,
 * and the bottom tab is chosen from page arguments on the first resume.
 */
public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder> implements PbOnThemeChangedListener, OnBottomViewChangedListener, View.OnClickListener, IExpandingListLayout {
    /**
     * Stays -1 until a bottom view is chosen; onResume selects tab 0 while it is still -1.
     */
    private int mViewType = -1;
    private PbWPTradeOrderManager mTradeOrderMgr;
    /**
     * Set from the PageId argument in onCreate, used once by onResume, then put back to -1 so
     * later resumes keep the user's tab.
     */
    public int mViewDefaultSwitcherIndex = -1;
    private boolean mIsFromHQDetail;
    private FutureExpandingLayoutManager expandingContentDelagate;
    private boolean mIsViewReady = false;
    private boolean mIsFirstOnResumed = false;
    private PbNewQHStockZMKeyBoard mKeyZmBorad; //字母键盘
    public Timer mWTtimer = null;
    boolean float_tips = true;
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;    //价格键盘
    private RotateAnimation animation;
    private PbTradeOrderCountKeyBoard mAmountKeyboad;    //数量键盘
    private Timer mWTCDTimer;

    UpdateDRWTRunnable drwtRunnable = new UpdateDRWTRunnable();

    private PbAlertDialog mPbAlertDialog = null;

    // 价格键盘中市价类型列表的点击处理
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String mCurrentKJBJContent = mTradeOrderMgr.getMCurrentKJBJContent(position);
            setChaoYiBtn(-1);
            // An empty entry falls back to the stored default order mode, which then indexes
            // sKjbjTypesSH, so the stored value must be a valid index there.
            if (mCurrentKJBJContent.isEmpty()) {
                mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
                mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
            } else {
                mTradeOrderMgr.setPriceEditContent(mCurrentKJBJContent, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
                mTradeOrderMgr.mSJPrice = mCurrentKJBJContent;
            }
            mPriceKeyboad.setSJListAdapterSelectIndex(position);
            viewHolder.initKMSLAmount();
            viewHolder.updateOrderPriceBtn(false);
            // KMSL was reset just above, so its request timer is started again.
            startRequestKMSLTimer(100);
            mPriceKeyboad.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            PbCodeInfo info = new PbCodeInfo();
            // getShort gives 0 and getString gives null when a key is absent; the check below
            // treats that as "no contract passed".
            info.MarketID = bundle.getShort("STOCK_MARKET");
            info.ContractID = bundle.getString("STOCK_CODE");
            PbGlobalData.getInstance().setCurrentOption(info);

            int pageId = bundle.getInt("PageId");
            // Page ids pick the starting bottom tab; an unknown id leaves the index at -1.
            switch (pageId) {
                case 802801:
                    mViewDefaultSwitcherIndex = 0;
                    if (info.MarketID != 0 && !TextUtils.isEmpty(info.ContractID)) {
                        mIsFromHQDetail = true;
                    }
                    break;
                case 802802:
                    mViewDefaultSwitcherIndex = 2;
                    break;
                case 802803:
                    mViewDefaultSwitcherIndex = 3;
                    break;
                case 802804:
                    mViewDefaultSwitcherIndex = 0;
                    break;
                default:
                    break;
            }
        }

        // Must be created here, before the view holder, because getViewHolder passes this manager
        // into it.
        mTradeOrderMgr = new PbWPTradeOrderManager(getOwner(), getReceiver(), getWorkerThread());
        // The base handler must be a TradeDetailHandler, or this cast throws.
        mTradeOrderMgr.setHandler((TradeDetailHandler) mBaseHandler);
    }

    @Override
    public View initView() {
        View view = super.initView();

        viewHolder.addOnOptionChooseTextChangeListener(new OptionTextWatcher(viewHolder.getContractName(), viewHolder.getContractName()));
        viewHolder.getContractName().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item, or one without a valid market and code, leaves option null, and
                // that null is stored as the current option below.
                PbStockSearchDataItem dataItem = mTradeOrderMgr.getSearchResult(position);
                PbCodeInfo option = null;
                PbTradeDataItem tradeOption = null;
                if (dataItem != null) {
                    if (dataItem.market > 0 && !TextUtils.isEmpty(dataItem.code)) {
                        option = new PbCodeInfo();
                        option.ContractID = dataItem.code;
                        option.MarketID = dataItem.market;
                        option.GroupOffset = dataItem.groupOffset;
                        option.ContractName = dataItem.name;
                    }


                    if (!TextUtils.isEmpty(dataItem.tradeMarket) && !TextUtils.isEmpty(dataItem.tradeCode)) {
                        tradeOption = new PbTradeDataItem();
                        tradeOption.tradeMarket = dataItem.tradeMarket;
                        tradeOption.tradeCode = dataItem.tradeCode;
                        tradeOption.tradeName = dataItem.tradename;
                        tradeOption.hqName = dataItem.name;
                        tradeOption.hqCode = dataItem.code;
                        tradeOption.hqMarket = dataItem.market;
                    }
                }
                // A holding selected for the previous contract no longer applies.
                mTradeOrderMgr.mCCSelectedIndex = -1;
                // Checked before the global current option is replaced, so it compares against the
                // old contract.
                if (isContractChanged(option)) {
                    viewHolder.setTransTypeChecked(201);
                }

                PbGlobalData.getInstance().setCurrentOption(option);
                PbGlobalData.getInstance().setCurrentTradeOption(tradeOption);

                resetFOKFAKStatus();
                updateOptionData(false);

                // A threshold of 100 keeps the suggestion dropdown from reopening while the chosen
                // name sits in the field; gaining focus lowers it back to 1.
                viewHolder.getContractName().setThreshold(100);
                // The price and surplus modes are reloaded for the new contract before the price
                // text is taken from sKjbjTypesSH by mode.
                mTradeOrderMgr.loadWPEntrustPriceMode();
                mTradeOrderMgr.loadWPSurplusMode();
                mTradeOrderMgr.setPriceEditContent(PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode], viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);

                viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);

                // Quote, detail and trend requests go out only after updateOptionData has set up
                // the new contract.
                mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                mTradeOrderMgr.requestDetail();
                mTradeOrderMgr.requestTrendLine();

                dismissKeyboards();
            }
        });

        viewHolder.getContractName().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 使得每次切换到本页后都重新显示
                    viewHolder.getContractName().setThreshold(1);
                }
            }
        });
        //添加合约的筛选监听
        initCodeKeyBoard();

        viewHolder.delayedInit();

        //设置下单按钮监听
        viewHolder.getAddAmountBtn().setOnClickListener(this);
        viewHolder.getReduceAmountBtn().setOnClickListener(this);
        viewHolder.getAddPriceBtn().setOnClickListener(this);
        viewHolder.getReducePriceBtn().setOnClickListener(this);
        viewHolder.getBuyBtn().setOnClickListener(this);
        viewHolder.getSellBtn().setOnClickListener(this);
        viewHolder.getCloseBtn().setOnClickListener(this);

        //开始时是禁止的
        viewHolder.setOrderBtnEnable(false);
        viewHolder.setPriceAddAndMinusBtnEnable(false);
        viewHolder.setAmountAddAndMinusBtnEnable(false);
        viewHolder.initKMSLAmount();
        viewHolder.updateKMSLView(mTradeOrderMgr.mKMSL);

        viewHolder.setWPInitPriceAndVolume(mPriceKeyboad);

        viewHolder.setOnBottomViewChangedListener(this);

        //界面输入拼音键盘
        if (mKeyZmBorad == null) {
            mKeyZmBorad = new PbNewQHStockZMKeyBoard(mActivity, searchItemsOnClick, viewHolder.getContractName(), false);
        }
        mKeyZmBorad.showFastSearchBtn(false);
        viewHolder.setContractNameOnTouchListener(mKeyZmBorad, mActivity);

        mTradeOrderMgr.initSearchStockList(false);
        //设置外盘转换汇率
        viewHolder.initWaiPanZJConfigData();
        // The adapter is given the manager's own result and stock lists.
        PbFastSearchAdapter adapter = new PbFastSearchAdapter(mActivity, mTradeOrderMgr.mSearchResultList, mTradeOrderMgr.mSearchStockList, mBaseHandler);
        viewHolder.getContractName().setAdapter(adapter);

        viewHolder.setupContractNameHeight();

        //左上角的返回按钮
        viewHolder.getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        //中间账号
        viewHolder.getAccountNameContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PbTradeAccountSwitchActivity.class);
                intent.putExtra("IsFromHQDetail", mIsFromHQDetail);
                startActivity(intent);
            }
        });

        //右边的菜单
        viewHolder.getIvMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开抽屉布局
                DrawerLayout drawer = viewHolder.getDrawer();
                if (drawer != null) {
                    if (!drawer.isDrawerOpen(GravityCompat.END)) {
                        drawer.openDrawer(GravityCompat.END);
                    }
                }
            }
        });

        // One full turn about the icon's center in 320 ms at constant speed; fillAfter keeps the
        // end frame.
        animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(320);
        animation.setFillAfter(true);

        viewHolder.getIvRefresh().setOnClickListener(new View.OnClickListener() {
            // Kept per listener. The first click always refreshes; a click within 5000 ms of the
            // last accepted refresh shows a notice and returns. Blocked clicks do not move
            // preHint, so they don't lengthen the wait, though the icon still spins.
            long preHint = 0;

            @Override
            public void onClick(View view) {
                viewHolder.getIvRefresh().startAnimation(animation);

                if (preHint == 0L) {
                    preHint = SystemClock.uptimeMillis();
                } else if (SystemClock.uptimeMillis() - preHint < 5000) {
                    new PbAlertDialog(getActivity()).builder()
                            .setTitle("提示")
                            .setMsg("刷新过于频繁，两次查询需间隔5秒")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    return;
                } else {
                    preHint = SystemClock.uptimeMillis();
                }

                selfUpdate();
            }
        });
        viewHolder.getIvRefresh().setVisibility(View.VISIBLE);

        expandingContentDelagate = new FutureExpandingLayoutManager();
        expandingContentDelagate.init(view);

        // updateHQView receives this flag from the item click.
        mIsViewReady = true;
        // Becomes true only once onResume has run to the end.
        mIsFirstOnResumed = false;
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Being shown again redoes the onResume refresh but leaves the bottom tab alone.
        if (!hidden) {
            mTradeOrderMgr.getWPTradeSettings();
            viewHolder.invalidateByCurrentKeysMode();

            resetFOKFAKStatus();
            updateAllData();
            updateAllView();
            startRequestKMSLTimer(100);

            processBackHandOpen();

            // Stock (KC) is only updated while view type 1 is shown.
            if (mViewType == 1) {
                updateKC();
            }

            // Re-registers this fragment's handler, since another page may have taken it while
            // this one was hidden.
            PbJYDataManager.getInstance().setHandler(mBaseHandler);

            {
                if (mAmountKeyboad != null) {
                    mAmountKeyboad.initFixCountKeys();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        PbHQController.getInstance().setCalcFlag(0, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only reset when the app is still in the foreground; going to background keeps the flag
        // true.
        if (PbActivityUtils.isForeground(mActivity.getApplicationContext())) {
            mIsFirstOnResumed = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment skips all of this; onHiddenChanged does the refresh once it is shown.
        if (isHidden()) {
            return;
        }

        mTradeOrderMgr.mbInitInputAmount = false;

        resetKeyBoard();

        resetFOKFAKStatus();
        PbJYDataManager.getInstance().setHandler(mBaseHandler);
        mTradeOrderMgr.getWPTradeSettings();
        viewHolder.invalidateByCurrentKeysMode();
        initSettingConstants();

        //设置选中的默认页面
        switch (mViewDefaultSwitcherIndex) {
            case 0:
                viewHolder.setBottomViewChecked(0);
                mViewDefaultSwitcherIndex = -1;
                break;
            case 1:
                viewHolder.setBottomViewChecked(1);
                mViewDefaultSwitcherIndex = -1;
                break;
            case 2:
                viewHolder.setBottomViewChecked(2);
                mViewDefaultSwitcherIndex = -1;
                break;
            case 3:
                viewHolder.setBottomViewChecked(3);
                mViewDefaultSwitcherIndex = -1;
                break;
            default:
                if (mViewType == -1) {
                    viewHolder.setBottomViewChecked(0);
                }
                break;
        }

        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user != null) {
            // Shown as the account followed by a title in parentheses, for example "12345(title)".
            String userMsg = user.getAccount() + "(" + PbGlobalData.getInstance().getHQTitle("9", false) + ")";
            viewHolder.setCurrentUser(userMsg);
        }

        updateAllData();
        updateAllView();

        startRequestKMSLTimer(100);

        mIsFirstOnResumed = true;
    }


    @Override
    public void onDestroy() {
        // Timers are cancelled before the base teardown so no task runs after destroy.
        dissmissProgress();
        cleanTimer();
        super.onDestroy();
    }

    /**
     * Fades the view in from half opacity over 500 ms; the effect is only visual, so any failure
     * is ignored.
     */
    private void startSwitchAnimal() {
        try {
            View content = getView();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(content, "alpha", 0.5f, 1.0f);
            alpha.setDuration(500).start();
        } catch (Exception e) {
            // 动画执行异常。
        }
    }

    /**
     * Each timer is cancelled and set to null, so a second call does nothing.
     */
    private void cleanTimer() {
        if (mWTtimer != null) {
            mWTtimer.cancel();
            mWTtimer = null;
        }


        if (mWTCDTimer != null) {
            mWTCDTimer.cancel();
            mWTCDTimer = null;
        }
    }

    @Override
    protected PbWPTradeOrderViewHolder getViewHolder() {
        // Relies on mTradeOrderMgr, so onCreate must run before this.
        return new PbWPTradeOrderViewHolder((PbBaseActivity) getActivity(), mTradeOrderMgr);
    }
}

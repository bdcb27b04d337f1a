/*
 * Hosts the bank transfer screen. It has three tabs: bank-to-account transfer, account-to-bank
 * transfer and the day's transfer records, each backed by its own fragment in one container.
 * onPreCreated reads the current trading user, builds the header and the tab indicator, picks the
 * starting tab from the launching intent's "type" extra and then shows that tab's fragment. Tab
 * switches go through onChangeTransferView, which creates a fragment once and afterwards hides and
 * shows instances rather than replacing them, so each tab keeps its state. mCurrentViewType and
 * mCurrentFragment are the shared state that every switch reads and updates, and the refresh
 * button is visible only on the records tab.
 */
package com.galrero.pbmobile.trade.transfer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorData;
import com.galrero.pbmobile.customui.hqdetail.PbHqIndicatorLayout;
import com.galrero.pbmobile.utils.PbActivityUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 银行转账：银行转入、转出、当日流水
 */
public class PbTradeTransferActivity extends PbBaseActivity {

    /**
     * Tab ids. They are also the indicator's type values and define the range 0..2 accepted from
     * the intent extra.
     */
    public static final int PAGER_BANK_TO_TRADE = 0;
    public static final int PAGER_TRADE_TO_BANK = 1;
    public static final int PAGER_QUERY = 2;

    private View mViewRightRefresh;

    /**
     * Fragment currently shown in the container. It stays null until the first fragment is added,
     * which is how initFragment and turnToFragment tell a first add from a switch.
     */
    private Fragment mCurrentFragment;
    /**
     * Fetched from getSupportFragmentManager the first time addFragment or turnToFragment needs
     * it.
     */
    private FragmentManager mFragmentMgr;

    private int mCurrentViewType = PAGER_BANK_TO_TRADE;

    private PbHqIndicatorLayout mTransferRGLayout;
    private PbBankToTradeFragment mBankToTradeFrag;
    private PbTradeToBankFragment mTradeToBankFrag;
    private PbBankQueryFragment mBankQueryFrag;

    private PbUser mCurrentTradeUser;
    /**
     * Stays empty until initData finds a logged-in user; the title and tab labels are derived from
     * it.
     */
    private String mCurrentLoginType = "";
    private TextView mHeadTitle;

    @Override
    protected String getStatisticsTitle() {
        PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
        // Returns null when no user is logged in.
        if (null != currentUser) {
            return PbDataTools.getMoneyTransferTitleByTradeLoginType(currentUser.getLoginType());
        }
        return null;
    }

    @Override
    public void onPreCreated() {
        // Order matters here. initData must run before initView because the title and tab labels
        // read mCurrentLoginType. initView must run before initCurrentViewType because that method
        // uses mTransferRGLayout and mViewRightRefresh. initFragment comes last so it shows the
        // tab chosen from the intent.
        super.onPreCreated();
        setContentView(R.layout.pb_trade_transfer_activity);
        initData();
        initView();
        initCurrentViewType();
        initViewColors();
        PbActivityUtils.screenSecureForActivity(this, true);
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViewColors()
    {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this,R.id.pb_trade_transfer_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this,R.id.tv_public_head_middle_name,"c_1_4");
    }

    private void initData() {
        // The same page id is assigned to the page, owner and receiver fields inherited from the
        // base activity.
        mPagerId = 802020;
        mOwner = mPagerId;
        mReceiver = mPagerId;

        mCurrentTradeUser = PbJYDataManager.getInstance().getCurrentUser();
        if (null != mCurrentTradeUser) {
            mCurrentLoginType = mCurrentTradeUser.getLoginType();
        }
    }

    private void initView() {
        View viewLeftBack = findViewById(R.id.img_public_head_left_back);
        viewLeftBack.setVisibility(View.VISIBLE);
        viewLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Refresh acts only on the records fragment. The button itself is made visible only while
        // the records tab is current (see initCurrentViewType and onChangeTransferView).
        mViewRightRefresh = findViewById(R.id.img_public_head_right_update);
        mViewRightRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentViewType == PAGER_QUERY || null != mBankQueryFrag) {
                    mBankQueryFrag.refresh();
                }
            }
        });

        mHeadTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mHeadTitle.setVisibility(View.VISIBLE);
        String title = PbDataTools.getMoneyTransferTitleByTradeLoginType(mCurrentLoginType);
        mHeadTitle.setText(title);

        initTransferRGLayout();
    }

    protected void initTransferRGLayout() {
        mTransferRGLayout = (PbHqIndicatorLayout) findViewById(R.id.pb_trade_transfer_indicator);

        mTransferRGLayout.setData(new PbHqIndicatorData() {
            @Override
            public ArrayList<String> initCommonTypeNames() {
                String[] indicatorText;
                String strPartner = PbDataTools.getMoneyTransferThreePartNameByTradeLoginType(mCurrentLoginType);
                // The label order must match the type order in initCommonTypes, since the two
                // lists line up by position: label 0 goes with PAGER_BANK_TO_TRADE, label 1 with
                // PAGER_TRADE_TO_BANK, label 2 with PAGER_QUERY.
                indicatorText = new String[]{"银行转" + strPartner, strPartner + "转银行", "当日流水"};
                return new ArrayList<String>(Arrays.asList(indicatorText));
            }

            @Override
            public ArrayList<Integer> initCommonTypes() {
                Integer[] indicatorTypes = new Integer[]{PAGER_BANK_TO_TRADE, PAGER_TRADE_TO_BANK, PAGER_QUERY};
                return new ArrayList<Integer>(Arrays.asList(indicatorTypes));
            }
        });

        // Selecting a tab delivers its type value here, which drives the fragment switch.
        mTransferRGLayout.setOnCheckedChangeListener(viewType -> {
            onChangeTransferView(viewType);
        });
    }

    private void initCurrentViewType() {
        Bundle bundle = getIntent().getExtras();
        int viewType = PAGER_BANK_TO_TRADE;
        if (bundle != null) {
            // Bundle.getInt returns 0 when "type" is absent, so a bundle without the key also
            // lands on the bank-to-account tab.
            viewType = bundle.getInt("type");
        }

        // Out-of-range values fall back to the first tab. For example, type 5 fails 5 <= 2, so
        // mCurrentViewType becomes 0.
        if (viewType >= 0 && viewType <= 2) {
            mCurrentViewType = viewType;
        } else {
            mCurrentViewType = 0;
        }

        // Sets the indicator's default and checked tab directly, without going through
        // onChangeTransferView; the fragment itself is added later by initFragment.
        mTransferRGLayout.setDefaultViewType(mCurrentViewType);
        mTransferRGLayout.setCheckedByViewType(mCurrentViewType);

        if (mCurrentViewType == PAGER_QUERY) {
            mViewRightRefresh.setVisibility(View.VISIBLE);
        } else {
            mViewRightRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onJYConnected() {
        // When the trading connection comes up, the visible transfer fragment re-requests bank
        // info and redraws its bank view.
        if (mCurrentViewType == PAGER_BANK_TO_TRADE) {
            if (null != mBankToTradeFrag) {
                mBankToTradeFrag.requestBankInfo();
                mBankToTradeFrag.updateBankView();
            }
        } else if (mCurrentViewType == PAGER_TRADE_TO_BANK) {
            if (null != mTradeToBankFrag) {
                mTradeToBankFrag.requestBankInfo();
                mTradeToBankFrag.updateBankView();
            }
        } else {
            // On the records tab, whichever transfer fragment already exists is refreshed instead,
            // bank-to-account first. If neither has been created, nothing is requested.
            if (null != mBankToTradeFrag) {
                mBankToTradeFrag.requestBankInfo();
                mBankToTradeFrag.updateBankView();
            } else if (null != mTradeToBankFrag) {
                mTradeToBankFrag.requestBankInfo();
                mTradeToBankFrag.updateBankView();
            }
        }
    }

    private void onChangeTransferView(int viewType) {
        // Re-selecting the current tab returns early, so no extra transaction is committed.
        if (mCurrentViewType == viewType) {
            return;
        }

        switch (viewType) {
            case PAGER_BANK_TO_TRADE:
                // Fragments are created once and kept in fields, so later switches reuse the same
                // instance and its state.
                if (null == mBankToTradeFrag) {
                    mBankToTradeFrag = new PbBankToTradeFragment();
                }
                turnToFragment(mCurrentFragment, mBankToTradeFrag, null);
                mCurrentViewType = PAGER_BANK_TO_TRADE;
                break;
            case PAGER_TRADE_TO_BANK:
                if (null == mTradeToBankFrag) {
                    mTradeToBankFrag = new PbTradeToBankFragment();
                }
                turnToFragment(mCurrentFragment, mTradeToBankFrag, null);
                mCurrentViewType = PAGER_TRADE_TO_BANK;
                break;
            case PAGER_QUERY:
                if (null == mBankQueryFrag) {
                    mBankQueryFrag = new PbBankQueryFragment();
                }
                turnToFragment(mCurrentFragment, mBankQueryFrag, null);
                mCurrentViewType = PAGER_QUERY;
                break;
            // An unknown type leaves mCurrentViewType and the shown fragment unchanged.
            default:
                break;
        }

        // The refresh button follows whichever tab is current after the switch.
        if (mCurrentViewType == PAGER_QUERY) {
            mViewRightRefresh.setVisibility(View.VISIBLE);
        } else {
            mViewRightRefresh.setVisibility(View.GONE);
        }
    }

    private void initFragment() {
        // On first entry mCurrentFragment is null, so each case adds its fragment to the
        // container. The turnToFragment branch applies only when a fragment is already shown.
        switch (mCurrentViewType) {
            case PAGER_TRADE_TO_BANK:
                if (null == mTradeToBankFrag) {
                    mTradeToBankFrag = new PbTradeToBankFragment();
                }
                initFragmentPbCode(mTradeToBankFrag);
                if (null != mCurrentFragment) {
                    turnToFragment(mCurrentFragment, mTradeToBankFrag, null);
                } else {
                    //第一次添加到容器中
                    addFragment(R.id.pb_framelayout_trade_transfer, mTradeToBankFrag);
                }
                break;
            case PAGER_QUERY:
                if (null == mBankQueryFrag) {
                    mBankQueryFrag = new PbBankQueryFragment();
                }
                initFragmentPbCode(mBankQueryFrag);

                if (null != mCurrentFragment) {
                    turnToFragment(mCurrentFragment, mBankQueryFrag, null);
                } else {
                    //第一次添加到容器中
                    addFragment(R.id.pb_framelayout_trade_transfer, mBankQueryFrag);
                }
                break;
            case PAGER_BANK_TO_TRADE:
                if (null == mBankToTradeFrag) {
                    mBankToTradeFrag = new PbBankToTradeFragment();
                }
                initFragmentPbCode(mBankToTradeFrag);
                if (null != mCurrentFragment) {
                    turnToFragment(mCurrentFragment, mBankToTradeFrag, null);
                } else {
                    //第一次添加到容器中
                    addFragment(R.id.pb_framelayout_trade_transfer, mBankToTradeFrag);
                }
                break;
            default:
                break;
        }
    }

    private void initFragmentPbCode(Fragment fragment) {
    }

    /**
     * 第一次则添加当前全局mCurrentFragment和提交
     */
    private void addFragment(int containerViewId, Fragment targetFragment) {
        if (mFragmentMgr == null)
            mFragmentMgr = this.getSupportFragmentManager();
        // The tag is the fragment's class name, which turnToFragment later looks up with
        // findFragmentByTag.
        String targetTag = targetFragment.getClass().getName();
        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        // A fragment that is already added is only shown, so it is never added twice.
        if (targetFragment.isAdded()) {
            ft.show(targetFragment);
        } else {
            ft.add(containerViewId, targetFragment, targetTag);
        }
        mCurrentFragment = targetFragment;
        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // this change may be missing when the state is restored.
        ft.commitAllowingStateLoss();
    }

    private void turnToFragment(Fragment fromFragment,
                                Fragment targetFragment, Bundle bundle) {
        // With nothing shown yet, a switch is just a first add.
        if (fromFragment == null) {// 直接显示新的Fragment
            addFragment(R.id.pb_framelayout_trade_transfer, targetFragment);
            mCurrentFragment = targetFragment;
            return;
        }
        if (mFragmentMgr == null)
            mFragmentMgr = this.getSupportFragmentManager();

        String fromTag = fromFragment.getClass().getName();
        String targetTag = targetFragment.getClass().getName();
        // Each tab has its own fragment class, so equal class names mean the target is already the
        // shown fragment and nothing is done.
        if (fromTag.equalsIgnoreCase(targetTag))
            return;
        // Merges extra arguments into the target: copied into a new Bundle when it has none,
        // otherwise added to its existing ones. Every caller in this file passes null, so this
        // step is skipped.
        if (bundle != null && !bundle.isEmpty()) {
            Bundle curBundle = targetFragment.getArguments();
            if (curBundle == null) {
                targetFragment.setArguments(new Bundle(bundle));
            } else {
                curBundle.putAll(bundle);
            }
        }

        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        // Fade animations for enter, exit, pop-enter and pop-exit.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

        // Runs earlier commits that are still pending, so isAdded and findFragmentByTag below see
        // the current state.
        mFragmentMgr.executePendingTransactions();
        if (!targetFragment.isAdded()) {

            // A different instance already registered under the same tag is removed first, so two
            // fragments of that class don't end up in the container.
            Fragment f = mFragmentMgr.findFragmentByTag(targetTag);
            if (f != null)
                ft.remove(f);

            // The old fragment is hidden, not removed, so switching back to it later takes the
            // show branch.
            ft.hide(fromFragment).add(R.id.pb_framelayout_trade_transfer, targetFragment, targetTag);
        } else {
            ft.hide(fromFragment).show(targetFragment);
        }
        mCurrentFragment = targetFragment;
        ft.commitAllowingStateLoss();
    }
}

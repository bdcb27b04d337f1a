/*
 * Hosts one trade sub-page at a time in a single container, picking a fragment from the "pageId"
 * extra and the current user's login type. onCreate only records the page index in mCurrentPage.
 * onStart then builds that page's fragment (once per field) and attaches it through loadFragment,
 * which adds it to the empty container or hides the previous one and shows the new one. The header
 * title is set on every load, and the back arrow finishes the activity.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.options.PbOptionAutoExerciseFragment;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeZSOrderFragment;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbTradeOtherActivity extends PbBaseActivity {
    /**
     * Page indexes read by initFragment; mCurrentPage starts at 0, so TRADE_XQ is shown whenever
     * no known pageId selects another page.
     */
    public static final int TRADE_XQ = 0;
    public static final int TRADE_QHQQ_XQ = 1;
    public static final int TRADE_GPQQ_ZDXQ = 2;
    public static final int TRADE_QHQQ_ZDC = 3;
    public static final int TRADE_QH_ZSKC = 4;

    private View mLeftBack;
    private TextView mHeadTitle;

    /**
     * Fetched on first use in addFragment or turnToFragment and kept from then on.
     */
    private FragmentManager mFragmentMgr = null;

    /**
     * Each page fragment field is created the first time its page is requested and reused after
     * that, so a restart shows the same instance rather than a new one.
     */
    private PbQQTradeXingQuanFragment mXQFrag = null;

    private PbQHQQTradeXingQuanFragment mQhqqXQFrag = null;

    private PbOptionAutoExerciseFragment mZDXQFrag = null;

    private PbQhqqZDCsettingFragment mQhqqZDCFrag = null;

    private PbTradeZSOrderFragment mQhZSKC = null;

    /**
     * Fragment most recently added or shown; while null the container is empty, so loadFragment
     * adds directly instead of swapping.
     */
    private Fragment mCurrentFragment = null;
    //当前页面索引
    private int mCurrentPage = 0;

    @Override
    protected String getStatisticsTitle() {
        return getString(R.string.IDS_STATISTICS_XING_QUAN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pb_jy_other_activity);
        initView();
        // Only picks the page index; nothing is attached until onStart calls initFragment.
        initCurrentPageId();
        initViewColors();
    }

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_jy_other,"c_4_2");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_qq_trade_other_head,"c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name,"c_1_4");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, and loads a page only for login types "6" and
        // "8". With no user or another type the container stays empty. On a later start
        // mCurrentFragment is already the page's fragment, so turnToFragment returns early and
        // only the title is set again.
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (null != user) {
            String loginType = user.getLoginType();
            if("6".equals(loginType)) {
                initFragment();
            }
            else if ("8".equals(loginType)) {
                initFragment();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces what getIntent() returns from now on; the page index is read from the extras
        // only in onCreate.
        setIntent(intent);
    }

    private void initView() {
        mLeftBack = (View) findViewById(R.id.img_public_head_left_back);
        mLeftBack.setVisibility(View.VISIBLE);
        mLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PbTradeOtherActivity.this.finish();
            }
        });
        //标题
        mHeadTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mHeadTitle.setVisibility(View.VISIBLE);

    }

    /**
     * Builds or reuses the fragment for mCurrentPage and hands it to loadFragment with its title;
     * an index outside 0 to 4 loads nothing.
     */
    private void initFragment(){
        switch (mCurrentPage) {
            case TRADE_XQ: {
                if (null == mXQFrag) {
                    mXQFrag = new PbQQTradeXingQuanFragment();
                }
                String title = getResources().getString(R.string.IDS_QQ_XingQuan);
                loadFragment(title, mXQFrag);
            }
            break;
            case TRADE_QHQQ_XQ:{
                if (null == mQhqqXQFrag) {
                    mQhqqXQFrag = new PbQHQQTradeXingQuanFragment();
                }
                String title = getResources().getString(R.string.IDS_QQ_XingQuan);
                loadFragment(title, mQhqqXQFrag);
            }
            break;
            case TRADE_GPQQ_ZDXQ:{
                if (null == mZDXQFrag) {
                    mZDXQFrag = new PbOptionAutoExerciseFragment();
                }
                String title = getResources().getString(R.string.IDS_Auto_XingQuan);
                loadFragment(title, mZDXQFrag);
            }
            break;
            case TRADE_QHQQ_ZDC:{
                if (null == mQhqqZDCFrag) {
                    mQhqqZDCFrag = new PbQhqqZDCsettingFragment();
                }
                String title = getResources().getString(R.string.IDS_QHQQ_ZDC);
                loadFragment(title, mQhqqZDCFrag);
            }
            break;
            case TRADE_QH_ZSKC:{
                if (null == mQhZSKC) {
                    mQhZSKC = new PbTradeZSOrderFragment();
                }
                String title = getResources().getString(R.string.trademenu_zs_open);
                loadFragment(title, mQhZSKC);
            }
            break;
        }
    }

    /**
     * Chooses add for the first fragment and a hide/show swap once one is current; the title is
     * set in both paths.
     */
    private void loadFragment(String title,Fragment fragment){
        if (mCurrentFragment != null) {
            turnToFragment(mCurrentFragment, fragment, null);
        } else {
            addFragment(R.id.pb_framelayout_trade_other_activity, fragment);
        }
        //设置标题
        mHeadTitle.setText(title);
    }

    //初始化当前页面id，然后在onStart()时触发显示
    private void initCurrentPageId(){
        Bundle bundle = getIntent().getExtras();
        // Without extras mCurrentPage stays 0, which is TRADE_XQ.
        if(null == bundle) {
            return;
        }
        // getInt yields 0 when "pageId" is absent, and 0 matches none of the cases below, so the
        // default page stays.
        int pageId = bundle.getInt("pageId");
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) return;
        String loginType = PbJYDataManager.getInstance().getCurrentUser().getLoginType();
        if ("6".equals(loginType)) {
            // Example: login type "6" with pageId 802209 sets TRADE_GPQQ_ZDXQ. Login type "8" with
            // pageId 802204 matches nothing in its switch, so the index stays 0 and the TRADE_XQ
            // fragment loads in onStart.
            switch (pageId) {
                case 802204: {
                    setCurrentPage(TRADE_XQ);
                }
                break;
                case 802209: {// 股票期权自动行权
                    setCurrentPage(TRADE_GPQQ_ZDXQ);
                }
                break;
            }
        }
        else if ("8".equals(loginType)) {
            switch (pageId) {
                case 802310: {
                    setCurrentPage(TRADE_QHQQ_XQ);
                }
                break;
                case 802311: {
                    setCurrentPage(TRADE_QHQQ_ZDC);
                }
                break;
                case 802320: {
                    setCurrentPage(TRADE_QH_ZSKC);
                }
                break;
                default:
                    break;
            }
        }
    }

    private void setCurrentPage(int page) {
        if (mCurrentPage != page)
            mCurrentPage = page;
    }

    /**
     * 添加Fragment
     *
     * @param resId
     * @param fragment
     */
    private void addFragment(int resId, Fragment fragment) {
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        // The class name becomes the fragment tag, so each page class has at most one tag in this
        // manager.
        String name = fragment.getClass().getName();

        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        // An already attached fragment is only made visible again, so it is not added a second
        // time.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(resId, fragment, name);
        }
        // Recorded before the commit so later calls swap from this fragment even while the
        // transaction is still pending.
        mCurrentFragment = fragment;
        // Lets the commit go through even after the activity's state has been saved, where
        // commit() would throw; the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void turnToFragment(Fragment nowFragment, Fragment willFragment, Bundle args) {
        if (null == nowFragment) {
            addFragment(R.id.pb_framelayout_trade_other_activity, willFragment);
            mCurrentFragment = willFragment;
            return;
        }
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String nowFragmentName = nowFragment.getClass().getName();
        String willFragmentName = willFragment.getClass().getName();
        // A request for the fragment that is already current changes nothing, including when
        // onStart reloads the same page.
        if (nowFragmentName.equalsIgnoreCase(willFragmentName)) {
            return;
        } else {
            if (args != null && !args.isEmpty()) {
                willFragment.getArguments().putAll(args);
            }
            FragmentTransaction ft = mFragmentMgr.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    android.R.anim.fade_out);

            // Runs queued transactions first so isAdded() below reflects earlier adds that were
            // committed but not yet executed.
            mFragmentMgr.executePendingTransactions();
            if (!willFragment.isAdded()) {
                // First visit to this page: hide the old fragment and add the new one under its
                // class-name tag. Its view state is kept for later shows because hide does not
                // remove it.
                ft.hide(nowFragment).add(R.id.pb_framelayout_trade_other_activity,
                    willFragment, willFragmentName);
            } else {
                ft.hide(nowFragment).show(willFragment);
            }
            mCurrentFragment = willFragment;
            ft.commitAllowingStateLoss();
        }
    }
}

/*
 * Hosts the capital-transfer screen with three tabs: futures to options, options to futures, and
 * the day's transfer list. onPreCreated runs initData, initView, initCurrentViewType and
 * initFragment in order, because the indicator layout must exist before a tab is selected and the
 * selected tab decides which fragment is added first. The first two tabs share one
 * PbGPQQToQHFragment switched by setTransferType, and the third uses PbGPQQZJNZQueryFragment.
 * Fragments are hidden and shown in one container, with mCurrentFragment and mCurrentViewType
 * tracking what is visible, and the header refresh button forwards to that fragment.
 */
package com.galrero.pbmobile.trade.gpqqinnertransfer;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.Arrays;

public class PbGPQQZJNZTransferActivity extends PbBaseActivity {
    protected RelativeLayout mConnectStateLayout;
    protected TextView mConnectStateText;
    public static final int PAGER_QH_TO_GPQQ = 0;//期货转股票期权
    public static final int PAGER_GPQQ_TO_QH = 1;//股票期权转期货
    public static final int PAGER_QUERY = 2;//查询
    /**
     * Starts at the first tab, is set by initCurrentViewType and onChangeTransferView, and is read
     * by refresh to pick the fragment to reload.
     */
    private int mCurrentViewType = PAGER_QH_TO_GPQQ;
    private PbGPQQToQHFragment mGPQQToQHFrag;
    private PbGPQQZJNZQueryFragment mLSQueryFrag;
    private FragmentManager mFragmentMgr;
    private Fragment mCurrentFragment;
    private String mCurrentLoginType = "";
    private PbHqIndicatorLayout mTransferRGLayout;
    private TextView mHeadTitle;
    private View mViewRightRefresh;
    private PbUser mCurrentTradeUser;


    @Override
    protected String getStatisticsTitle() {
        return "资金内转";//Capital transfer
    }

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        setContentView(R.layout.pb_trade_gpqq_zjnz_activity);
        initData();
        initView();
        initCurrentViewType();
        initViewColors();
        PbActivityUtils.screenSecureForActivity(this, true);
        initFragment();
    }

    @Override
    public void onJYConnected() {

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

    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_trade_zjnz_head, "c_2_1");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
    }

    private void initData() {

        // The page number 802215 also serves as owner and receiver; the query fragment uses the
        // same value as its page id.
        mPagerId = 802215;
        mOwner = mPagerId;
        mReceiver = mPagerId;

        //首先要检测交易用户
        mCurrentTradeUser = PbJYDataManager.getInstance().getCurrentUser();
        if (null != mCurrentTradeUser) {
            mCurrentLoginType = mCurrentTradeUser.getLoginType();
        }
    }

    private void initView() {
        View imgLeftBack = findViewById(R.id.img_public_head_left_back);
        imgLeftBack.setVisibility(View.VISIBLE);
        imgLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built once: a full turn around the icon's centre in 320 ms that keeps its end state,
        // replayed on every refresh click.
        if (animation == null) {
            animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(320);
            animation.setFillAfter(true);
        }

        mViewRightRefresh = findViewById(R.id.img_public_head_right_update);
        mViewRightRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (animation != null) {
                    mViewRightRefresh.startAnimation(animation);
                }
                refresh();
            }
        });
        mViewRightRefresh.setVisibility(View.VISIBLE);
        mHeadTitle = (TextView) findViewById(R.id.tv_public_head_middle_name);
        mHeadTitle.setVisibility(View.VISIBLE);
        mHeadTitle.setText("资金内转");//Capital transfer

        initTransferRGLayout();
    }

    protected void initTransferRGLayout() {
        mTransferRGLayout = (PbHqIndicatorLayout) findViewById(R.id.pb_trade_zjnz_indicator);
        mTransferRGLayout.setData(new PbHqIndicatorData() {
            @Override
            public ArrayList<Integer> initCommonTypes() {
                // The view types and tab names are matched by position, so both lists must keep
                // the same length and order.
                Integer[] nIntIndexs = {PAGER_QH_TO_GPQQ, PAGER_GPQQ_TO_QH,PAGER_QUERY};
                return  new ArrayList<Integer>(Arrays.asList(nIntIndexs));
            }

            @Override
            public ArrayList<String> initCommonTypeNames() {
                String[] tagArray = {"期货转期权", "期权转期货","当日流水"};
                return  new ArrayList<String>(Arrays.asList(tagArray));
            }
        });

        // Each tab change goes to onChangeTransferView with the selected view type.
        mTransferRGLayout.setOnCheckedChangeListener(viewType -> onChangeTransferView(viewType));

    }

    //根据调用传进来的参数，判断初次进入显示哪一个页面
    private void initCurrentViewType() {
        int nViewType;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // If the extras have no "type" entry, getInt returns 0, which selects the first tab.
            nViewType = bundle.getInt("type");
        } else {
            nViewType = 0;
        }

        // Only 1 and 2 are taken as given; every other value falls back to 0. For example, type 2
        // opens the transfer list, while 7 or -1 opens futures to options.
        if (nViewType < PAGER_GPQQ_TO_QH || nViewType > PAGER_QUERY) {
            mCurrentViewType = PAGER_QH_TO_GPQQ;
        } else {
            mCurrentViewType = nViewType;
        }
        // The listener is already attached by initView. If selecting the tab here fires it,
        // onChangeTransferView returns at once because mCurrentViewType already holds this value.
        mTransferRGLayout.setDefaultViewType(mCurrentViewType);
        mTransferRGLayout.setCheckedByViewType(mCurrentViewType);
    }

    private void onChangeTransferView(int viewType) {
        // Reselecting the current tab does nothing.
        if (mCurrentViewType == viewType) return;
               switch(viewType){
                   //期货转期权
                   case PAGER_QH_TO_GPQQ:
                       if (mGPQQToQHFrag == null) {
                           mGPQQToQHFrag = new PbGPQQToQHFragment();
                       }
                       // Going straight from options-to-futures to this tab: setTransferType(true)
                       // and refresh change the visible fragment, and turnToFragment returns early
                       // because both fragments have the same class. Coming from the list tab, no
                       // refresh is called here.
                       mGPQQToQHFrag.setTransferType(true);
                       if(mCurrentViewType == PAGER_GPQQ_TO_QH)  {
                           mGPQQToQHFrag.refresh();
                       }
                       turnToFragment(mCurrentFragment, mGPQQToQHFrag, null);
                       mCurrentViewType = PAGER_QH_TO_GPQQ;
                       break;
                   //期权转期货
                   case PAGER_GPQQ_TO_QH:
                       if (mGPQQToQHFrag == null) {
                           mGPQQToQHFrag = new PbGPQQToQHFragment();
                       }
                       mGPQQToQHFrag.setTransferType(false);
                       // Mirrors the first case: from futures-to-options the shared fragment is
                       // refreshed after its direction flips, since turnToFragment will not swap
                       // anything.
                       if(mCurrentViewType == PAGER_QH_TO_GPQQ)  {
                           mGPQQToQHFrag.refresh();
                       }
                       turnToFragment(mCurrentFragment, mGPQQToQHFrag, null);
                       mCurrentViewType = PAGER_GPQQ_TO_QH;
                       break;

                   case PAGER_QUERY:
                       // Created lazily. Once it is shown, its own onHiddenChanged sends the
                       // query.
                       if (mLSQueryFrag == null) {
                           mLSQueryFrag = new PbGPQQZJNZQueryFragment();
                       }
                       turnToFragment(mCurrentFragment, mLSQueryFrag, null);
                       mCurrentViewType = PAGER_QUERY;
                       break;
               }

    }

    private void initFragment() {
        // On first start mCurrentFragment is null, so each branch adds its fragment to the
        // container instead of switching to it.
        switch (mCurrentViewType) {
            //期货转期权
            case PAGER_QH_TO_GPQQ:
                if (mGPQQToQHFrag == null) {
                    mGPQQToQHFrag = new PbGPQQToQHFragment();
                }
                initFragmentPbCode(mGPQQToQHFrag);
                mGPQQToQHFrag.setTransferType(true);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGPQQToQHFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_zjnz, mGPQQToQHFrag);
                }
                break;

            //期权转期货
            case PAGER_GPQQ_TO_QH:
                if (mGPQQToQHFrag == null) {
                    mGPQQToQHFrag = new PbGPQQToQHFragment();
                }
                initFragmentPbCode(mGPQQToQHFrag);
                mGPQQToQHFrag.setTransferType(false);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mGPQQToQHFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_zjnz, mGPQQToQHFrag);
                }
                break;

            case PAGER_QUERY:
                if (mLSQueryFrag == null) {
                    mLSQueryFrag = new PbGPQQZJNZQueryFragment();
                }
                initFragmentPbCode(mLSQueryFrag);
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mLSQueryFrag, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_zjnz, mLSQueryFrag);
                }
                break;
        }
    }

    /**
     * 渲染对应的fragment到activity的容器中
     */
    private void addFragment(int container, Fragment fragment) {
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        // Tagged with its class name, the same tag form turnToFragment uses with
        // findFragmentByTag.
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        // An already added fragment is only shown here; other fragments in the container are not
        // hidden.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(container, fragment, tag);
        }
        mCurrentFragment = fragment;
        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost of that change possibly not being restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Fragment转向
     */
    private void turnToFragment(Fragment fromFragment, Fragment toFragment, Bundle bundle) {

        // With nothing showing yet, this falls back to a plain add.
        if (fromFragment == null) {
            addFragment(R.id.pb_framelayout_trade_zjnz, toFragment);
            mCurrentFragment = toFragment;
            return;
        }

        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }

        String vs_tag = fromFragment.getClass().getName();
        String vs_tag_to = toFragment.getClass().getName();

        // Two fragments of the same class count as the same page. This check is what keeps the two
        // transfer tabs on one instance.
        if (vs_tag.equalsIgnoreCase(vs_tag_to))// 避免两次连续点击同一菜单，导致出现重复的fragment
        {
            return;
        }

        // The bundle is copied into new arguments when the fragment has none; otherwise putAll
        // overwrites any matching keys.
        if (bundle != null && !bundle.isEmpty()) {
            Bundle b = toFragment.getArguments();
            if (b == null) {
                toFragment.setArguments(new Bundle(bundle));
            } else {
                b.putAll(bundle);
            }
        }

        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        // Flushing earlier commits makes isAdded and findFragmentByTag reflect them, so a fragment
        // whose add is still pending is not added a second time.
        this.mFragmentMgr.executePendingTransactions();//Perform all pending transactions immediately in the execution
        if (!toFragment.isAdded()) {
            // Any other fragment already registered under the target tag is removed before this
            // instance is added, so only one copy holds that tag.
            Fragment fragment = this.mFragmentMgr.findFragmentByTag(vs_tag_to);
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.hide(fromFragment).add(R.id.pb_framelayout_trade_zjnz, toFragment, vs_tag_to);
        } else {
            ft.hide(fromFragment).show(toFragment);
        }
        // mCurrentFragment is updated before the commit runs, so later calls compare against the
        // new page.
        mCurrentFragment = toFragment;
        ft.commitAllowingStateLoss();
    }


    /**
     * Rotation played on the refresh icon, created in initView.
     */
    RotateAnimation animation = null;

    private void refresh() {
        // Both transfer tabs map to the shared transfer fragment. The null checks cover fragments
        // that have not been created yet.
        switch (mCurrentViewType) {
            case PAGER_QH_TO_GPQQ:
            case PAGER_GPQQ_TO_QH:
                if (null != mGPQQToQHFrag) {
                    mGPQQToQHFrag.refresh();
                }
                break;
            case PAGER_QUERY:
                if (null != mLSQueryFrag) {
                    mLSQueryFrag.refresh();
                }
                break;
            default:
                break;

        }
    }

    private void initFragmentPbCode(Fragment fragment) {
    }

}

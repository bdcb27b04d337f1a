/*
 * Hosts four tab fragments in a ViewPager linked to a TabLayout, creating each fragment lazily by
 * reflection and caching it. The activity's handler delivers data callbacks to this activity,
 * which passes them to the fragment of the current tab. A separate overlay container can show an
 * extra view over the pager, and the back button or back key removes it before finishing. The
 * intent's page id chooses the title, and child fragments can read it.
 */
package com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONObject;

/**
 * 组合策略页面
 * 0:组合持仓
 * 1:构建组合
 * 2:组合委托
 * 3:策略说明
 */
public class PbOptionCombinedStrategyActivity extends PbBaseActivity implements ReferenceHandlerInterface {
    /**
     * Index-aligned with mFragmentsClass and mFragmentObj; this order fixes tab positions 0 to 3.
     */
    private final String[] titles = {"组合持仓", "构建组合", "组合委托", "策略说明"};
    private final Class[] mFragmentsClass = {
            PbOptionCombinedStrategyCCFragment.class,
            PbOptionCombinedStrategyCreateFragment.class,
            PbOptionCombinedStrategyWTFragment.class,
            PbOptionCombinedStrategyExplainFragment.class
    };
    /**
     * Its length must equal the number of titles because getCount returns titles.length.
     */
    private final Fragment[] mFragmentObj = new Fragment[4];
    private TabLayout mTabLayout;
    private FrameLayout mOtherViewContainer;
    private ViewPager mViewpager;
    private TextView mTv_title_name;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * -1 means onPageSelected has not fired yet.
     */
    private int mLastSelectedIndex = -1;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_combined_strategy_activity);
        initViews();
    }

    private void initViews() {
        mOtherViewContainer = findViewById(R.id.pb_option_combine_other_activity_frame);
        mViewpager = findViewById(R.id.pb_combined_viewpager);
        mTv_title_name = findViewById(R.id.pb_option_combine_activity_title);
        findViewById(R.id.pb_option_combine_activity_back).setOnClickListener(view -> {
            // While the overlay is visible, back only closes it; otherwise the activity finishes.
            if (mOtherViewContainer.getVisibility() == View.VISIBLE) {
                removeOtherView();
            }
            else {
                finish();
            }
        });
        // A limit of 3 keeps the current page and the other three alive, so no tab loses its view
        // when swiping.
        mViewpager.setOffscreenPageLimit(3);
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Served from the cache, so the other getItem calls in this class get the same
                // instance instead of creating new ones.
                return getFragments(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager pages do not get onHiddenChanged by themselves, so visibility is
                // signalled by hand. For example, swiping from 1 to 2 sends true to tab 1, which
                // dismisses its progress bar, and false to tab 2. On the first selection only the
                // new tab is told.
                if (mLastSelectedIndex > -1) {
                    mPagerAdapter.getItem(mLastSelectedIndex).onHiddenChanged(true);
                }

                mPagerAdapter.getItem(position).onHiddenChanged(false);
                mLastSelectedIndex = position;
            }
        });
        mTabLayout = findViewById(R.id.pb_combine_pagerTitle);
        mTabLayout.setupWithViewPager(mViewpager);

        // Defaults to 802212 when the intent has no "pageId". It drives setTitleName and
        // getPageIdForChildFragment.
        mPagerId = getIntent().getIntExtra("pageId", 802212);

        setTitleName();

        // Created with this activity as its target, which gives the data callbacks below their
        // entry point.
        mBaseHandler = new ReferencePbHandler(this);

        PbModuleObject object = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, object);

        setColorWithTheme();
    }

    private void setColorWithTheme() {
        // Each colour comes from the theme manager by string id, so switching theme only needs
        // another call to this method.
        mTabLayout.setSelectedTabIndicatorColor(getColor("c_1_1"));
        mTabLayout.setTabTextColors(getColor("c_1_6"),getColor("c_1_1"));
        mTabLayout.setBackgroundColor(getColor("c_3_1"));
        findViewById(R.id.public_head).setBackgroundColor(getColor("c_2_1"));
        findViewById(R.id.pb_combine_root_view).setBackgroundColor(getColor("c_3_1"));
        mTv_title_name.setTextColor(getColor("c_1_4"));
    }

    private int getColor(String colorId){
        return PbThemeManager.getInstance().getColorById(colorId);
    }

    private void setTitleName() {
        // Only these two ids set a title; any other id keeps the layout's text.
        if (mPagerId == 802212) {
            mTv_title_name.setText("上海组合策略保证金");
        }
        else if (mPagerId == 802213) {
            mTv_title_name.setText("深圳组合策略保证金");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDataAllReturn(int type, int subType, int code, long result, int id, JSONObject data) {
        ReferenceHandlerInterface topHandlerInterface = getTopHandlerInterface();
        //点击组合持仓，返回信息的处理
        if (mOtherViewContainer != null && mOtherViewContainer.getChildCount() > 0) {
            Fragment fragment = mPagerAdapter.getItem(mViewpager.getCurrentItem());
            if (fragment instanceof PbOptionCombinedStrategyCCFragment &&
                    TextUtils.equals(((PbOptionCombinedStrategyCCFragment)fragment).tag, "ZHPC")) {
                if (topHandlerInterface != null) {
                    topHandlerInterface.onDataAllReturn(type, subType, code, result, id, data);
                }
                return;
            }
        }

        if (mOtherViewContainer != null && mOtherViewContainer.getChildCount() > 0) {
            Fragment fragment = mPagerAdapter.getItem(mViewpager.getCurrentItem());
            if (fragment instanceof PbOptionCombinedStrategyCCFragment &&
                    TextUtils.equals(((PbOptionCombinedStrategyCCFragment)fragment).tag, "DBPC")) {
                if (topHandlerInterface != null) {
                    topHandlerInterface.onDataAllReturn(type, subType, code, result, id, data);
                }
                return;
            }
        }

        if (topHandlerInterface != null) {
            // Replies with code 6406 are dropped without being passed on.
            if (code == 6406) return;

            if (result < 0) {
                // For a negative result, field "2" of the data is shown in an error dialog, and
                // the reply is still passed to the fragment. Without a top handler no dialog
                // appears.
                PbOptionCombinedStrategyUtils.showErrorDialog(data.getAsString("2"));
            }

            topHandlerInterface.onDataAllReturn(type, subType, code, result, id, data);
        }
    }

    @Override
    public void onDataPush(int type, int subType, int code, long result, int id, JSONObject data) {
        ReferenceHandlerInterface topHandlerInterface = getTopHandlerInterface();
        if (topHandlerInterface != null) {
            topHandlerInterface.onDataPush(type, subType, code, result, id, data);
        }
    }

    @Override
    public void onDataCurStatus(int type, int subType, int code, long result, int id, JSONObject data) {
        ReferenceHandlerInterface topHandlerInterface = getTopHandlerInterface();
        if (topHandlerInterface != null) {
            topHandlerInterface.onDataCurStatus(type, subType, code, result, id, data);
        }
    }

    @Override
    public void onOtherMessage(int what, Bundle bundle) {
        ReferenceHandlerInterface topHandlerInterface = getTopHandlerInterface();
        if (topHandlerInterface != null) {
            topHandlerInterface.onOtherMessage(what, bundle);
        }
    }

    @Override
    public void onOriginalMsg(Message message) {
        ReferenceHandlerInterface topHandlerInterface = getTopHandlerInterface();
        if (topHandlerInterface != null) {
            topHandlerInterface.onOriginalMsg(message);
        }
    }

    private ReferenceHandlerInterface getTopHandlerInterface() {
        ReferenceHandlerInterface topHandlerInterface = null;
        // The target is always the current pager tab, not the overlay. It is null when that
        // fragment does not implement the interface.
        Fragment fragment = mPagerAdapter.getItem(mViewpager.getCurrentItem());
        if (fragment instanceof ReferenceHandlerInterface) {
            topHandlerInterface = (ReferenceHandlerInterface) fragment;
        }
        return topHandlerInterface;
    }

    private Fragment getFragments(int position) {
        if (mFragmentObj[position] == null) {
            try {
                // Uses the class's no-arg constructor. On failure the trace is printed and the
                // slot stays null, so null is returned and the next call tries again.
                mFragmentObj[position] = (Fragment) mFragmentsClass[position].newInstance();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mFragmentObj[position];
    }

    //判断当前的fragment是否可视
    public boolean isVisiable(Fragment fragment) {
        if (fragment == null) return false;
        // Compares by class against the last selected tab, or the pager's current tab before any
        // page has been selected.
        int index = mLastSelectedIndex < 0 ? mViewpager.getCurrentItem() : mLastSelectedIndex;
        // Guards against an index outside the four tabs before the array lookup.
        if (index < 0 || index > mFragmentsClass.length - 1) return false;
        // The comparison is by class, so any instance of the selected tab's class counts as
        // visible. For example, with tab 2 selected, only a PbOptionCombinedStrategyWTFragment
        // returns true.
        if (mFragmentsClass[index] != fragment.getClass()) return false;

        return true;
    }

    public void addOtherViews(View view, String title) {
        // A null view is ignored. Otherwise the overlay keeps only this one view and the header
        // shows its title.
        if (view != null) {
            mOtherViewContainer.setVisibility(View.VISIBLE);
            mOtherViewContainer.removeAllViews();
            mOtherViewContainer.addView(view);
            mTv_title_name.setText(title);
        }
    }

    public void removeOtherView() {
        try {
            if (mOtherViewContainer.getChildCount() > 0) {
                // When the positions tab is current, its dbpcView popup is dismissed before the
                // overlay is cleared.
                Fragment fragment = mPagerAdapter.getItem(mViewpager.getCurrentItem());
                if (fragment instanceof PbOptionCombinedStrategyCCFragment) {
                    if (((PbOptionCombinedStrategyCCFragment) fragment).dbpcView != null) {
                        ((PbOptionCombinedStrategyCCFragment) fragment).dbpcView.setPopWindowDiss();
                    }
                }
            }
            // The overlay is cleared, hidden and the page title restored. Any exception, including
            // one from hiding the keyboard, is caught, and steps already done stay done.
            mOtherViewContainer.removeAllViews();
            mOtherViewContainer.setVisibility(View.GONE);
            setTitleName();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same rule as the header back button. Returning true consumes the key, so the
            // activity stays open.
            if (mOtherViewContainer.getVisibility() == View.VISIBLE) {
                removeOtherView();
                return true;
            }
            else {
                return super.onKeyDown(keyCode, event);
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Gives child fragments the page id read from the intent.
     */
    public int getPageIdForChildFragment() {
        return mPagerId;
    }

    public Handler getHandler() {
        return mBaseHandler;
    }


    public View getProgressView() {
        // Looked up in the activity layout on each call rather than cached.
        return findViewById(R.id.pb_rb_option_combine_create_progressbar);
    }
}

/*
 * Shows the trade login. If the SDK provides a page-jump handler and custom login pages are
 * enabled, it sends a page request and finishes. Otherwise it hosts PbTradeLoginFragment, flagged
 * with setLoginOther(true), in flayout_content. A request to go to the trade guide closes the
 * activity.
 */
package com.galrero.pbmobile.trade;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbOnTradeFragmentListener;
import com.galrero.pbmobile.sdk.option.PbPageJumpInter;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.trade.login.PbTradeLoginFragment;

public class PbTradeLoginOtherActivity extends PbBaseActivity implements PbOnTradeFragmentListener {
    private Context mContext;
    private PbTradeLoginFragment mLoginFragment;
    private FragmentManager mFragmentMgr;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        mContext = getApplicationContext();
        setContentView(R.layout.pb_activity_quick_trade_login);
        initView();
    }

    private void initView() {
        PbPageJumpInter pageJumpInter = PbSdkData.getInstance().getPbPageJumpInter();
        if(pageJumpInter!=null && PbSdkData.getInstance().isUseCustomLoginPage()==true){
            Bundle todoBundle = new Bundle();

            todoBundle.putInt("PbPageJumpInter_PAGE_ID", 820111);
            pageJumpInter.jumpPage(todoBundle);

            // Finishes and returns so that no login fragment is attached behind the custom page.
            finish();
            return;
        }

        getIntent();
        if(mFragmentMgr==null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        if(mLoginFragment==null) {
            // Reuses a fragment already restored under its class-name tag, so recreating the
            // activity does not add a second copy.
            mLoginFragment = (PbTradeLoginFragment) mFragmentMgr.findFragmentByTag(PbTradeLoginFragment.class.getName());
        }
        if(mLoginFragment==null) {
            mLoginFragment = new PbTradeLoginFragment();
        }
        mLoginFragment.setLoginOther(true);
        String tag = mLoginFragment.getClass().getName();
        FragmentTransaction ft = mFragmentMgr.beginTransaction();
        // An attached fragment is only shown; a new one is added under the same tag used for the
        // lookup above.
        if (mLoginFragment.isAdded()) {
            ft.show(mLoginFragment);
        }else{
            ft.add(R.id.flayout_content, mLoginFragment, tag);
        }
        // Allows the commit even after state has been saved, at the cost of losing this
        // transaction on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void gotoLoginFragment() {

    }

    @Override
    public void gotoTradeGuideFragment(String tag) {
        finish();
    }
}

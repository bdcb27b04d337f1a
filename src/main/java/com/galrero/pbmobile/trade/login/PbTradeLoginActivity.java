/*
 * Hosts the trade login fragment in quick-trade mode and decides how to leave once login succeeds.
 * onPreCreated sets the layout and then calls initView, which reads the login type and the
 * USE_LOGINTYPE flag from the launching intent, passes them to the fragment and adds or shows it
 * in the content frame. When the fragment reports success through gotoTradeGuideFragment,
 * routeIntent checks the intent's flags in a fixed order. It then either finishes with a result
 * code or hands the login type to PbQuickTradeManager and finishes.
 */
package com.galrero.pbmobile.trade.login;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.home.PbOnTradeFragmentListener;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;

public class PbTradeLoginActivity extends PbBaseActivity implements PbOnTradeFragmentListener {

    /**
     * These public keys are intent extra names that callers set when they start this activity.
     */
    public static final String PB_ONLINE_DURATION = "pb_online_duration";
    //期权直接交易参数
    public static final String KEY_QUICKTRADE = "QUICKTRADE";
    public static final String PB_TRADE_BOCAI = "TRADE_BOCAI";
    public static final int RESULT_CODE_BUY = 5678;
    public static final String PB_START_FOR_LOGIN_RESULT = "PB_START_FOR_LOGIN_RESULT";
    public static final String PB_QUICK_MANAGER = "QUICK_TRADE_MANAGER";
    // 快速交易窗口时，设置为true
    public static final String PB_QUICK_TRADE_WINDOW = "NEW_QUICK_TRADE_WINDOW";
    public static final String KEY_LOGINTYPE = "LOGINTYPE";
    public static final String KEY_JUMPTYPE = "JUMPTYPE";
    public static final String KEY_WITHBACK = "WITHBACK";
    public static final String KEY_LOADMNCONFIG = "loadMNConfig";
    private Context mContext;
    private FragmentManager mFragmentMgr;
    private PbTradeLoginFragment mLoginFragment;

    @Override
    public void onPreCreated() {
        super.onPreCreated();

        // The application context is kept rather than the activity, so holding it does not keep
        // this activity alive.
        mContext = this.getApplicationContext();

        // The layout must be set before initView, because the fragment is placed into
        // R.id.flayout_content from this layout.
        setContentView(R.layout.pb_activity_quick_trade_login);

        initView();
    }

    private void initView() {
        Intent intent = this.getIntent();

        // Both the manager and the fragment are created only when missing, so a second initView
        // call reuses the same fragment.
        if (mFragmentMgr == null) {
            mFragmentMgr = this.getSupportFragmentManager();
        }
        if (mLoginFragment == null) {
            this.mLoginFragment = new PbTradeLoginFragment();
        }
        // A missing LOGINTYPE extra passes null to the fragment, and USE_LOGINTYPE defaults to
        // false.
        String loginType = intent.getStringExtra(KEY_LOGINTYPE);
        boolean useLoginType = intent.getBooleanExtra("USE_LOGINTYPE",false);

        mLoginFragment.setLoginType(loginType,useLoginType);

        mLoginFragment.setQuickTrade(true);

        String tag = mLoginFragment.getClass().getName();
        FragmentTransaction fragmentTransactionShow;
        fragmentTransactionShow = mFragmentMgr.beginTransaction();
        // An already added fragment is shown instead of added again, which avoids a duplicate add
        // in the same container. The class name serves as its tag.
        if (mLoginFragment.isAdded()) {
            fragmentTransactionShow.show(mLoginFragment);
        } else {
            fragmentTransactionShow.add(R.id.flayout_content,mLoginFragment, tag);
        }
        // Committing while allowing state loss keeps the commit from throwing if the activity
        // state was already saved.
        fragmentTransactionShow.commitAllowingStateLoss();
    }

    @Override
    public void gotoLoginFragment() {

    }

    @Override
    public void gotoTradeGuideFragment(String loginType) {
        Intent intent = getIntent();
        // With no intent there is nothing to route, and the activity stays open.
        if(intent != null) {
            routeIntent(intent, loginType);
        }
    }

    private void routeIntent(Intent intent , String loginType) {
        boolean isFromNewQuickTrade = intent.getBooleanExtra(PB_QUICK_TRADE_WINDOW, false);
        boolean isLoginResult = intent.getBooleanExtra(PB_START_FOR_LOGIN_RESULT, false);
        // The checks run in order and the first match wins. For example, if both
        // PB_QUICK_TRADE_WINDOW and PB_QUICK_MANAGER are true, the result is RESULT_OK and the
        // quick trade manager is left untouched.
        if (isFromNewQuickTrade || isLoginResult) {
            this.setResult(RESULT_OK);
            finish();
            return;
        }

        boolean isUseQuickManager = intent.getBooleanExtra(PB_QUICK_MANAGER, false);
        // Finishes without setting a result, after storing the login type and login state in the
        // quick trade manager.
        if (isUseQuickManager) {
            PbQuickTradeManager.getInstance().setLoginType(loginType);
            PbQuickTradeManager.getInstance().setQuickTradeLogin(true);
            finish();
            return;
        }

        boolean isFromBOCAI = intent.getBooleanExtra(PB_TRADE_BOCAI, false);
        // If none of the three flags is set, the activity does not finish and the login screen
        // stays up.
        if (isFromBOCAI) {
            this.setResult(RESULT_CODE_BUY);
            finish();
        }
    }

    public interface LoginSuccess{
        public void onLoginSuccess(String loginType);
    }
}

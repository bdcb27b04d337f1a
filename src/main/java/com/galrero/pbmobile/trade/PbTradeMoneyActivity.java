/*
 * Shows the current trade user's fund information in one fragment chosen by login type, and
 * refreshes it as trade replies arrive. onPreCreated loads the user and builds the title bar with
 * the account run through secrityAccount. It then picks PbTradeMoneyFragment for login type "8" or
 * PbWPTradeMoneyFragment for "9", adds it to fl_money_content and calls requestMoney on it. The
 * fragment receives page id 802010 and the activity's ReferencePbHandler. onResume and the handler
 * callbacks ask it to redraw through IPbTradeMoney, which both fragment classes must implement for
 * the casts to succeed.
 */
package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.hq.ReferencePbHandler;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;

import net.minidev.json.JSONObject;

public class PbTradeMoneyActivity extends PbBaseActivity implements ReferenceHandlerInterface
{

    private FragmentManager mFragmentMgr = null;
    /**
     * Stays null when there is no current user; no fragment is created then.
     */
    private String mLoginType;
    private PbUser currentUser;
    private PbTextView tv_title_account;

    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.pb_trade_money_activity);
        // initData must run before initView, because initFragment reads mLoginType, mPagerId and
        // mBaseHandler that initData sets.
        initData();
        initView();
        // Null when there is no user or the login type is neither "8" nor "9". In that case the
        // content area stays empty and no request is made.
        if(mCurrentFragment != null)
        {
            ((IPbTradeMoney) mCurrentFragment).requestMoney();
        }
    }

    private void initData() {
        mPagerId = 802010;
        mBaseHandler = new ReferencePbHandler(this);
        currentUser = PbJYDataManager.getInstance().getCurrentUser();
        if(currentUser != null)
        {
            mLoginType = currentUser.getLoginType();
        }
    }

    private void initView() {
        initTitleBar();
        initFragment();
    }

    private void initTitleBar() {
        findViewById(R.id.img_public_head_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_account = findViewById(R.id.tv_title_account);
        if(currentUser != null) {
            // With no current user the account text is never set.
            String account = PbTradeDetailUtils.secrityAccount(currentUser.getAccount());
            tv_title_account.setText("(资金账号："+account+")");
        }
    }

    private void initFragment() {
        // Calling equalsIgnoreCase on the literal means a null mLoginType simply matches neither
        // branch.
        if("8".equalsIgnoreCase(mLoginType))
        {
            mCurrentFragment = new PbTradeMoneyFragment();
            ((PbTradeMoneyFragment) mCurrentFragment).setPagerId(mPagerId);
            ((PbTradeMoneyFragment) mCurrentFragment).mBaseHandler = mBaseHandler;
        }
        else if ("9".equalsIgnoreCase(mLoginType))
        {
            mCurrentFragment = new PbWPTradeMoneyFragment();
            ((PbWPTradeMoneyFragment) mCurrentFragment).setPagerId(mPagerId);
            ((PbWPTradeMoneyFragment) mCurrentFragment).mBaseHandler = mBaseHandler;
        }
        if(mCurrentFragment != null)
        {
            addFragment(R.id.fl_money_content, mCurrentFragment);
        }
    }

    private void addFragment(int resId, Fragment fragment)
    {
        if (mFragmentMgr == null)
        {
            mFragmentMgr = getSupportFragmentManager();
        }
        // The class name is the tag, so each fragment class appears at most once under a known
        // tag.
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        if (fragment.isAdded())
        {
            transaction.show(fragment);
        }
        else
        {
            transaction.add(resId, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        // Redraws on each return to the screen, so changes made while away are shown.
        super.onResume();
        if (mCurrentFragment != null) {
            ((IPbTradeMoney) mCurrentFragment).updateZJView(false);
        }
    }

    @Override
    public void onDataAllReturn(int tableId, int tableSerial, int errorNo, long requestNo,
                                int flag, JSONObject reply) {
        // A reply for table 90002 triggers a redraw only with error 6012; other tables and codes
        // are ignored.
        if (tableId == 90002) {
            if (errorNo == 6012) {
                if (mCurrentFragment != null) {
                    ((IPbTradeMoney) mCurrentFragment).updateZJView(false);
                }
            }
        }
    }

    @Override
    public void onDataPush(int tableId, int tableSerial, int errorNo, long requestNo,
                           int flag, JSONObject reply) {
        if (tableId == 90002) {
            // Pushes for table 90002 redraw on error 9701 as well as 6012.
            if (errorNo == 6012 || errorNo == 9701) {
                if (mCurrentFragment != null) {
                    ((IPbTradeMoney) mCurrentFragment).updateZJView(false);
                }
            }
        }
    }

    @Override
    public void onDataCurStatus(int tableId, int tableSerial, int errorNo, long requestNo,
                                int flag, JSONObject reply) {

    }

    @Override
    public void onOtherMessage(int wParam, Bundle bundle) {

    }
}

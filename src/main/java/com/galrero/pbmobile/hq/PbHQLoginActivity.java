/*
 * Hosts the quote login screen. After the base class's pre-create step, it sets the layout and
 * places a single PbHQLoginFragment into the content frame.
 */
package com.galrero.pbmobile.hq;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;

/**
 * 登录界面
 */
public class PbHQLoginActivity extends PbBaseActivity
{
    private FragmentManager mFragmentMgr;
    private PbHQLoginFragment mLoginFragment;


    @Override
    public void onPreCreated()
    {
        super.onPreCreated();
        setContentView(R.layout.activity_pb_hq_login);
        initView();
    }

    private void initView(){
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }

        if (mLoginFragment == null ) {
            mLoginFragment = new PbHQLoginFragment();
        }
        String fromTag = mLoginFragment.getClass().getName();

        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        // A fragment that is already attached is only shown, so it is never added twice. Otherwise
        // it is added under its class name as the tag.
        if(mLoginFragment.isAdded()){
            transaction.show(mLoginFragment);
        }else{
            transaction.add(R.id.flayout_content,mLoginFragment,fromTag);
        }
        transaction.commitAllowingStateLoss();
    }

}

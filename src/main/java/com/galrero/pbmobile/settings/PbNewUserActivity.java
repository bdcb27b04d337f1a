/*
 * Shows a single PbNewUserFragment in the content frame. An instance already registered under its
 * class name, as after a recreation, is reused and shown rather than added again, which keeps a
 * second copy out of the frame; otherwise a new one is added under that tag.
 */
package com.galrero.pbmobile.settings;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;

public class PbNewUserActivity extends PbBaseActivity {

    private FragmentManager mFragmentMgr;
    private PbNewUserFragment mUserFragment;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        setContentView(R.layout.pb_activity_new_user);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        if (mUserFragment == null) {
            mUserFragment = (PbNewUserFragment) mFragmentMgr.findFragmentByTag(PbNewUserFragment.class.getName());
        }
        if (mUserFragment == null) {
            mUserFragment = new PbNewUserFragment();
        }
        // Called before the transaction on both paths, whether the fragment is reused or new.
        mUserFragment.setPagerID(805013);
        // 初始化新内容页面Fragment
        String tag = mUserFragment.getClass().getName();
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        if (mUserFragment.isAdded()) {
            transaction.show(mUserFragment);
        } else {
            transaction.add(R.id.flayout_content, mUserFragment, tag);
        }
        // commitAllowingStateLoss does not throw when the activity state has already been saved,
        // though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}

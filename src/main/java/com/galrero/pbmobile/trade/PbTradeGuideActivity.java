/*
 * Hosts a single trade guide fragment in the content frame. On each resume it reuses a fragment
 * that the fragment manager kept under the class-name tag, or creates a new one. It then shows
 * that fragment if it is already added, or adds it under the same tag. The commit tolerates state
 * loss, so the transaction can run even after the activity state was saved.
 */
package com.galrero.pbmobile.trade;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbUser;

public class PbTradeGuideActivity extends PbBaseActivity {
    private FragmentManager mFragmentMgr;
    private PbTradeGuideFragment mTradeGuideFragment;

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

    @Override
    protected void onResume() {
        super.onResume();
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        if (mTradeGuideFragment == null) {
            // The tag matches the one used by the add below, so after recreation the restored
            // instance is reused rather than stacked with a second copy.
            Object restored = mFragmentMgr.findFragmentByTag(PbTradeGuideFragment.class.getName());
            if (restored instanceof PbTradeGuideFragment) {
                mTradeGuideFragment = (PbTradeGuideFragment) restored;
            }
        }
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        // With no current user the type is empty, which takes the else branch of
        // createTradeHomePage.
        String strType = user != null ? user.getLoginType() : "";
        createTradeHomePage(strType);

        if (mTradeGuideFragment != null) {
            //show dispatched fragment
            String frgClsName = mTradeGuideFragment.getClass().getName();
            FragmentTransaction transaction = mFragmentMgr.beginTransaction();
            if (mTradeGuideFragment.isAdded()) {
                transaction.show(mTradeGuideFragment);
            } else {
                transaction.add(R.id.flayout_content, mTradeGuideFragment, frgClsName);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private void initView() {

    }

    /**
     * Keeps an existing fragment in place. Login types "8" and "9" are compared
     * case-insensitively, and both branches build a PbTradeGuideFragment only when none is held.
     */
    private void createTradeHomePage(String strType) {
        if ("8".equalsIgnoreCase(strType) || "9".equalsIgnoreCase(strType)) {
            if (mTradeGuideFragment == null) {
                mTradeGuideFragment = new PbTradeGuideFragment();
            }
        } else {
            if (mTradeGuideFragment == null || !(mTradeGuideFragment instanceof PbTradeGuideFragment)) {
                mTradeGuideFragment = new PbTradeGuideFragment();
            }
        }
    }
}

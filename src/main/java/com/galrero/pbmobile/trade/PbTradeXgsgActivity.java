/*
 * Hosts three fragment pages in one frame layout and switches between them with a three-button
 * radio group. A header back arrow finishes the activity. onPreCreated inflates the layout, wires
 * the views and applies theme colors. When the trade config asks for it, it also shows a modal web
 * tip. A check change calls startFragment with mode 1, 2 or 3. That method finds or creates the
 * page's fragment, then either adds it or hides the current page and shows the new one through
 * turnToFragment. The inherited mCurrentFragment tracks the visible page; addFragment and
 * turnToFragment both update it so the next switch knows what to hide.
 */
package com.galrero.pbmobile.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbWebDialog;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbTradeXgsgActivity extends PbBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    /**
     * Header back arrow. initView makes it visible and routes its clicks to onClick, which
     * finishes the activity.
     */
    private View mLeftBack;
    private View mHeadTitle;

    /**
     * Radio group whose check changes drive page switching: onCheckedChanged maps rb_sg to mode 1,
     * rb_zq to 2 and rb_ph to 3.
     */
    private RadioGroup mRGButton;
    protected RadioButton mXgsgSg;
    protected RadioButton mXgsgZq;
    protected RadioButton mXgsgPh;

    /**
     * Fetched lazily on first use by addFragment or turnToFragment, so either of them may run
     * first.
     */
    private FragmentManager mFragmentMgr;
    /**
     * Each page fragment is cached here after its first use and reused on later switches, so a
     * hidden page keeps its state instead of being rebuilt.
     */
    private PbXgsgFragment mXgsgFragment;
    private PbXgsgPhFragment mXgsgPhFragment;
    private PbXgsgZqFragment mXgsgZqFragment;

    @Override
    public void onPreCreated() {
        super.onPreCreated();
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.pb_jy_other_activity);
        initView();
        initViewColors();
        // Runs after the first page has been started, so the tip opens over a populated screen.
        // When the config turns it off, nothing is shown.
        showPurchaseTip();
    }


    private void initViewColors() {
        mSystemBarEngine.setDefaultStatusBarTint();
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.pb_qq_trade_other_head, "c_2_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.layout_sgsg_head_middle, "c_2_1");
    }

    private void initView() {
        mLeftBack = findViewById(R.id.img_public_head_left_back);
        mHeadTitle = findViewById(R.id.layout_sgsg_head_middle);
        mLeftBack.setVisibility(View.VISIBLE);
        mHeadTitle.setVisibility(View.VISIBLE);
        mLeftBack.setOnClickListener(this);

        mRGButton = (RadioGroup) findViewById(R.id.rg_gg_news);
        mXgsgSg = (RadioButton) findViewById(R.id.rb_sg);
        mXgsgZq = (RadioButton) findViewById(R.id.rb_zq);
        mXgsgPh = (RadioButton) findViewById(R.id.rb_ph);
        // In the black theme all three labels use pb_color15 and changeTextColor leaves them
        // alone, so their color never changes. In the light theme the first label starts as
        // pb_color1 to match page 1, which is started just below.
        if (PbThemeManager.getInstance().isBlackTheme())
        {
            mXgsgSg.setBackgroundResource(R.drawable.pb_shape_xgsg_left_selected_unselected_black);
            mXgsgZq.setBackgroundResource(R.drawable.pb_shape_xgsg_middle_selected_unselected_black);
            mXgsgPh.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected_black);
            mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color15));
            mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
            mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
        }
        else
        {
            mXgsgSg.setBackgroundResource(R.drawable.pb_shape_xgsg_left_selected_unselected);
            mXgsgZq.setBackgroundResource(R.drawable.pb_shape_xgsg_middle_selected_unselected);
            mXgsgPh.setBackgroundResource(R.drawable.pb_shape_head_right_selected_unselected);
            mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color1));
            mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
            mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
        }
        mRGButton.setOnCheckedChangeListener(this);
        // The first page is started directly rather than through the radio listener, so it appears
        // whether or not a button is checked initially.
        startFragment(1);
    }


    private void showPurchaseTip() {
        if (PbTradeConfigJson.getInstance().showPurchaseTip())
        {
            String text = PbTradeConfigJson.getInstance().getPurchaseTitle();
            // The dialog has an empty title and loads a relative web path. It can't be closed by a
            // back press or an outside touch. Its single button is labelled with the configured
            // title, and that button's own click listener does nothing.
            PbWebDialog pbWebDialog = new PbWebDialog(this);
            pbWebDialog.builder()
                    .setTitle("")
                    .setWebUrl("/native/PbPurchaseTip.html")
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setSingleButton(text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }

    /**
     * Modes 1, 2 and 3 select the three pages; any other value falls through the switch and
     * nothing changes. Each case takes the cached field, then a fragment the manager already holds
     * under the class-name tag (as after a restore), then a new instance. Example: switching 1,
     * then 2, then 1 reuses the same first fragment, and the last switch hides the second page and
     * shows the first without re-adding it.
     */
    private void startFragment(int mode)
    {
        switch(mode) {
            case 1: {
                if (mXgsgFragment == null) {
                    mXgsgFragment = (PbXgsgFragment) getSupportFragmentManager().findFragmentByTag(PbXgsgFragment.class.getName());
                }
                if (mXgsgFragment == null) {
                    mXgsgFragment = new PbXgsgFragment();
                }
                // With no visible page yet, the fragment is added outright; otherwise the visible
                // page is hidden in the same transaction.
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mXgsgFragment, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_other_activity, mXgsgFragment);
                }
                break;
            }
            case 2: {
                if (mXgsgZqFragment == null) {
                    mXgsgZqFragment = (PbXgsgZqFragment) getSupportFragmentManager().findFragmentByTag(PbXgsgZqFragment.class.getName());
                }
                if (mXgsgZqFragment == null) {
                    mXgsgZqFragment = new PbXgsgZqFragment();
                }
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mXgsgZqFragment, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_other_activity, mXgsgZqFragment);
                }
                break;
            }
            case 3: {
                if (mXgsgPhFragment == null) {
                    mXgsgPhFragment = (PbXgsgPhFragment) getSupportFragmentManager().findFragmentByTag(PbXgsgPhFragment.class.getName());
                }
                if (mXgsgPhFragment == null) {
                    mXgsgPhFragment = new PbXgsgPhFragment();
                }
                if (mCurrentFragment != null) {
                    turnToFragment(mCurrentFragment, mXgsgPhFragment, null);
                } else {
                    addFragment(R.id.pb_framelayout_trade_other_activity, mXgsgPhFragment);
                }

                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the back arrow registers this listener, so any other id is ignored.
        if (i == R.id.img_public_head_left_back)
        {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The page switch runs first, then the label colors follow the same index.
        if (checkedId == R.id.rb_sg)
        {
            startFragment(1);
            changeTextColor(1);
        }
        else if (checkedId == R.id.rb_zq)
        {
            startFragment(2);
            changeTextColor(2);
        }
        else if (checkedId == R.id.rb_ph)
        {
            startFragment(3);
            changeTextColor(3);
        }
    }

    /**
     * index matches the startFragment modes. The chosen label gets pb_color1 and the other two get
     * pb_color15; for example, 2 highlights the rb_zq label. In the black theme, or for an index
     * outside 1 to 3, nothing changes.
     */
    private void changeTextColor(int index)
    {
        if (!PbThemeManager.getInstance().isBlackTheme()) {
            switch (index)
            {
                case 1:
                    mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color1));
                    mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
                    break;
                case 2:
                    mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color1));
                    mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color15));
                    break;
                case 3:
                    mXgsgSg.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgZq.setTextColor(getResources().getColor(R.color.pb_color15));
                    mXgsgPh.setTextColor(getResources().getColor(R.color.pb_color1));
                    break;
            }
        }
    }

    /**
     * Adds the fragment under its class name as tag, the same tag startFragment searches for, or
     * just shows it if it is already added.
     */
    private void addFragment(int id, Fragment fragment) {
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }
        String strTag = fragment.getClass().getName();
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        // Running pending transactions before the isAdded check makes an add that was committed
        // but not yet executed count as added, so the fragment is not added twice.
        mFragmentMgr.executePendingTransactions();
        if (fragment.isAdded()) {
           transaction.show(fragment);
        }
        else
        {
            transaction.add(id, fragment, strTag);
        }
        mCurrentFragment = fragment;
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved. The cost is that this change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * fragment 之间相互切换
     */
    private void turnToFragment(Fragment fromFragment, Fragment newFragment, Bundle bundle) {
         /* params check */
        if (fromFragment == null) {
            // With no previous page there is nothing to hide, so this falls back to a plain add.
            addFragment(R.id.pb_framelayout_trade_other_activity, newFragment);
            mCurrentFragment = newFragment;
            return;
        }
        if (mFragmentMgr == null) {
            mFragmentMgr = getSupportFragmentManager();
        }

        String strFromTag = fromFragment.getClass().getName();
        String strToTag = newFragment.getClass().getName();

        // Tags are class names, so switching to a page of the same class does nothing and the
        // visible page is not hidden.
        if (strFromTag.equalsIgnoreCase(strToTag))
            return;

        // Extra arguments are merged into the new fragment's existing arguments. Every call in
        // this class passes null, so this branch is skipped here.
        if (bundle != null && !bundle.isEmpty()) {
            newFragment.getArguments().putAll(bundle);
        }

        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        // Fade animations are set for both the switch and a back-stack pop; this transaction is
        // never added to the back stack.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
        mFragmentMgr.executePendingTransactions();
        // The old page is only hidden, never removed. It stays attached, so a later switch can
        // show it again without rebuilding it.
        if (!newFragment.isAdded())
        {
            transaction.hide(fromFragment).add(R.id.pb_framelayout_trade_other_activity, newFragment, strToTag);
        }
        else
        {
            transaction.hide(fromFragment).show(newFragment);
        }
        // Updated before the commit so the next switch hides this page even if the transaction has
        // not run yet.
        mCurrentFragment = newFragment;
        transaction.commitAllowingStateLoss();
    }
}

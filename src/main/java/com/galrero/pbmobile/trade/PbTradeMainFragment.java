/*
 * Hosts the trade tab's child pages in R.id.flayout_content_trade. It shows a login page until the
 * current trade data reports a logged-in state, and a guide page after that. getChildFragment
 * picks the page from PbJYDataManager's current trade data, and turnToFragment or addChildFragment
 * swap it in through the child fragment manager, recording it in mCurrentFragment. The swap runs
 * once in onCreate and again whenever the fragment becomes visible (onResume, setUserVisibleHint
 * or onHiddenChanged), so a change in login state is picked up when the tab is shown again.
 * jumpToOrderPager separately routes, through PbUIManager, to a page id chosen from the login
 * type.
 */
package com.galrero.pbmobile.trade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginFragment;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.uicontroll.PbUICommand;
import com.galrero.uimanager.uicontroll.PbUIManager;

public class PbTradeMainFragment extends Fragment
{
    private static final String TAG = "PbTradeMainFragment";

    /**
     * Child fragment manager, fetched on the first swap by whichever of turnToFragment or
     * addChildFragment runs first.
     */
    private FragmentManager mFragmentMgr;
    /**
     * Child page now on screen. It is null until the first placement, and that null is what sends
     * turnToFragment down the addChildFragment path.
     */
    private Fragment mCurrentFragment;

    public PbTradeMainFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The child pages are added into flayout_content_trade, so this layout must contain that
        // container.
        View contentView = inflater.inflate(R.layout.fragment_pb_trade_parent, container, false);

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, so on first creation mCurrentFragment is null and the
        // page is placed through addChildFragment. The committed transaction is applied later by
        // the child fragment manager.
        Fragment fragment = getChildFragment();
        turnToFragment(mCurrentFragment, fragment, null);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Cached child pages, created on first need and reused, so switching back shows the same
     * instance instead of adding another.
     */
    private PbTradeLoginFragment mTradeLoginFragment = null;
    private PbTradeGuideFragment mTradeGuideFragment = null;
    /**
     * Non-null current trade data with mTradeLoginFlag set yields the cached PbTradeGuideFragment;
     * whatever mLoginType holds, both inner branches return that same instance. Anything else,
     * including no trade data, yields the cached PbTradeLoginFragment.
     */
    public Fragment getChildFragment()
    {
        if ((PbJYDataManager.getInstance().getCurrentTradeData() != null) &&
                PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag)
        {
            String loginType = PbJYDataManager.getInstance().getCurrentTradeData().mLoginType;
            if ("8".equalsIgnoreCase(loginType) || "9".equalsIgnoreCase(loginType))
            {
                if (mTradeGuideFragment == null)
                {
                    mTradeGuideFragment = new PbTradeGuideFragment();
                }
            }
            else
            {
                if (mTradeGuideFragment == null || !(mTradeGuideFragment instanceof PbTradeGuideFragment))
                {
                    mTradeGuideFragment = new PbTradeGuideFragment();
                }
            }
            return mTradeGuideFragment;
        }
        else
        {
            if (mTradeLoginFragment == null)
            {
                mTradeLoginFragment = new PbTradeLoginFragment();
            }
            return mTradeLoginFragment;
        }
    }

    /**
     * Maps the logged-in login type to a page id: "8" to 802301, "6" to 802201, "0" or "5" to
     * 802101, "7" to 802601, "10" to 802701, "9" to 802801. The same id goes into the pageId extra
     * and the PbUICommand. With no login, an empty type or any other value, nothing is opened.
     */
    public void jumpToOrderPager()
    {
        if ((PbJYDataManager.getInstance().getCurrentTradeData() != null) &&
                PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag)
        {
            String mLoginType = PbJYDataManager.getInstance().getCurrentTradeData().mLoginType;
            // TextUtils.isEmpty also catches null, which would otherwise throw on the
            // equalsIgnoreCase calls below.
            if (TextUtils.isEmpty(mLoginType))
                return;

            if (mLoginType.equalsIgnoreCase("8"))
            {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802301);
                PbUICommand cmd = new PbUICommand(802301, getActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }
            else if (mLoginType.equalsIgnoreCase("6"))
            {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802201);
                PbUICommand cmd = new PbUICommand(802201, getActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }
            else if (mLoginType.equalsIgnoreCase("0") || mLoginType.equalsIgnoreCase("5"))
            {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802101);
                PbUICommand cmd = new PbUICommand(802101, getActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }
            else if (mLoginType.equalsIgnoreCase("7"))
            {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802601);
                PbUICommand cmd = new PbUICommand(802601, getActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }
            else if (mLoginType.equalsIgnoreCase("10"))
            {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802701);
                PbUICommand cmd = new PbUICommand(802701, getActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }
            else if (mLoginType.equalsIgnoreCase("9"))
            {
                Intent intent = new Intent();
                intent.putExtra("pageId", 802801);
                PbUICommand cmd = new PbUICommand(802801, getActivity(), intent, false);
                PbUIManager.getInstance().execUICommand(cmd);
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * visibleChange is taken before super updates the hint, so a repeated call with the same value
     * does nothing. Calls made before the fragment is resumed are also ignored here, because
     * onResume makes the same check once it runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        boolean visibleChange = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        PbLog.d(TAG, "setUserVisibleHint: change=" + visibleChange);
        if (isResumed() && visibleChange)
        {
            PbLog.d(TAG, "setUserVisibleHint: resumed true && change true");
            if (getUserVisibleHint())
            {
                onVisible();
            }
            else
            {
                onInvisible();
            }
        }
    }

    /**
     * Fires when a parent hides or shows this fragment with a transaction. Showing it again
     * re-runs the child page choice.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            PbLog.d(TAG, "onHiddenChanged: hidden true");
            onInvisible();
        }
        else
        {
            PbLog.d(TAG, "onHiddenChanged: hidden false");
            onVisible();
        }
    }

    /**
     * Visible means both the user-visible hint is set and the fragment is not hidden. A resumed
     * but hidden or off-screen page therefore leaves its child page alone.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        PbLog.d(TAG, "onResume: ");
        if (getUserVisibleHint() && !isHidden())
        {
            onVisible();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PbLog.d(TAG, "onPause: ");
        // Uses the same test as onResume, so onInvisible is paired with the earlier onVisible.
        if (getUserVisibleHint() && !isHidden())
        {
            onInvisible();
        }
    }

    //可见了（打开界面了） 按当前交易登录状态切换子页面
    private void onVisible()
    {
        PbLog.d(TAG, "onVisible: ");
        // Chosen again on each visibility. If it is the class already shown, turnToFragment
        // returns without starting a transaction.
        Fragment mFragmentLeft = getChildFragment();

        turnToFragment(mCurrentFragment, mFragmentLeft, null);
    }

    private void onInvisible()
    {

    }

    /**
     * Replaces from with to in the content container. If from is null, it delegates to
     * addChildFragment. If both have the same class name, that page is already shown and nothing
     * happens. Otherwise it hides from and either shows an already-added to, or adds to under its
     * class-name tag after removing any fragment already holding that tag.
     */
    private void turnToFragment(Fragment from, Fragment to, Bundle bundle)
    {
        if (from == null)
        {
            addChildFragment(R.id.flayout_content_trade, to);
            return;
        }
        if (mFragmentMgr == null)
        {
            mFragmentMgr = getChildFragmentManager();
        }
        String fromTag = from.getClass().getName();
        String toTag = to.getClass().getName();
        PbLog.d(TAG, "fromTag：" + fromTag);
        PbLog.d(TAG, "toTag：  " + toTag);
        if (fromTag.equalsIgnoreCase(toTag))
        {
            return;
        }
        // Merges bundle into to's existing arguments. The calls in this class pass null, so this
        // step is skipped for them.
        if (bundle != null && !bundle.isEmpty())
        {
            to.getArguments().putAll(bundle);
        }
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        try
        {
            // Flushes earlier queued transactions so that isAdded and findFragmentByTag below see
            // their effects. Any exception here is ignored.
            mFragmentMgr.executePendingTransactions();
        }
        catch (Exception e)
        {

        }
        if (!to.isAdded())
        {
            Fragment existedFragment = mFragmentMgr.findFragmentByTag(toTag);
            if (existedFragment != null)
            {
                transaction.remove(existedFragment);
            }
            transaction.hide(from).add(R.id.flayout_content_trade, to, toTag);
        }
        else
        {
            transaction.hide(from).show(to);
        }
        // Set before commit, so the next swap hides this page even while the transaction is still
        // pending.
        mCurrentFragment = to;
        transaction.commitAllowingStateLoss();
        PbLog.d(TAG, "turnToFragment: commit");
    }

    /**
     * First placement, with nothing to hide. An already-added fragment is just shown; otherwise
     * any fragment holding its class-name tag is removed, then it is added under that tag.
     */
    private void addChildFragment(int resId, Fragment fragment)
    {
        if (mFragmentMgr == null)
        {
            mFragmentMgr = getChildFragmentManager();
        }
        String tag = fragment.getClass().getName();
        FragmentTransaction transaction = mFragmentMgr.beginTransaction();
        if (fragment.isAdded())
        {
            transaction.show(fragment);
        }
        else
        {
            Fragment existedFragment = mFragmentMgr.findFragmentByTag(tag);
            if (existedFragment != null)
            {
                transaction.remove(existedFragment);
            }
            transaction.add(resId, fragment, tag);
        }
        mCurrentFragment = fragment;
        transaction.commitAllowingStateLoss();
    }
}

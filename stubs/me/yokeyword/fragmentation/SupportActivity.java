// Stand-in for the Fragmentation library's SupportActivity (the library is not served).
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Keeps a stack of SupportFragments in one container: start covers the top fragment with a new
 * one, back uncovers it, showHideFragment shows one and hides the rest.
 */
public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator fragmentAnimator = new FragmentAnimator(0, 0);
    private int containerId;

    public void setFragmentAnimator(FragmentAnimator animator) {
        fragmentAnimator = animator;
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        this.containerId = containerId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (allowAnim) {
            transaction.setCustomAnimations(fragmentAnimator.getEnter(), fragmentAnimator.getExit());
        }
        String tag = toFragment.getClass().getName();
        transaction.add(containerId, toFragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Adds toFragment over the fragment on top, which is hidden until back is pressed. */
    public void start(SupportFragment toFragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.executePendingTransactions();
        FragmentTransaction transaction = manager.beginTransaction()
                .setCustomAnimations(fragmentAnimator.getEnter(), fragmentAnimator.getExit());
        SupportFragment top = getTopFragment();
        if (top != null) {
            transaction.hide(top);
        }
        String tag = toFragment.getClass().getName();
        transaction.add(containerId, toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Shows showFragment and hides every other added SupportFragment. */
    public void showHideFragment(SupportFragment showFragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.executePendingTransactions();
        FragmentTransaction transaction = manager.beginTransaction().show(showFragment);
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != showFragment && fragment instanceof SupportFragment && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private SupportFragment getTopFragment() {
        java.util.List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SupportFragment && !fragment.isHidden()) {
                return (SupportFragment) fragment;
            }
        }
        return null;
    }

    /** Back pops the top fragment while more than one is stacked, else it closes the activity. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }
}

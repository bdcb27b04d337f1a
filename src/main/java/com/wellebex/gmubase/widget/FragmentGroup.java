package com.wellebex.gmubase.widget;

/** Holder of the tab bar callback that pages use to show or hide the bottom bar. */
public class FragmentGroup {
    public interface ITabBarCallback {
        /** 0 hides the tab bar, 1 shows it. */
        void setStatus(int status);
    }
}

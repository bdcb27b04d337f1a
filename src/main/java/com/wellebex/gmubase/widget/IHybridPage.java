package com.wellebex.gmubase.widget;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

/**
 * A page of the hybrid framework (an activity or a fragment), as the page manager and the title
 * bar see it.
 */
public interface IHybridPage {
    Object onMessage(String action, Object param);

    void onBackButtonClicked(View view);

    void onLeft1ButtonClicked(View view);

    void onLeft2ButtonClicked(View view);

    void onRight1ButtonClicked(View view);

    void onRight2ButtonClicked(View view);

    FragmentActivity getActivity();

    String getPageId();

    boolean isPreLoad();

    void setPreLoad(boolean preLoad);

    Map<String, String> outputParams();

    void refreshPage();

    boolean isPage();

    void setIsPage(boolean flag);

    void setTabBarCallback(FragmentGroup.ITabBarCallback callback);

    void prepareToClose();

    boolean isEnableAnimation();
}

package com.syvitix.callback;

import android.view.View;

import com.syvitix.tdxtappmodule.NavBarItemInfo;
import com.syvitix.tdxtappmodule.NavProType;

/** One tab of the navigation bar of a TApp page. */
public interface NavBarCallback {
	void onInfoCallback(NavBarItemInfo navBarItemInfo, NavProType.MorePage morePage);

	void onTabSelect(boolean isSelect);

	void updateTitleText(String text);

	View getShowView();
}

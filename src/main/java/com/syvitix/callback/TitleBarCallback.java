package com.syvitix.callback;

import android.view.View;

import com.syvitix.tdxtappmodule.TitleBarItemInfo;

/** One tab of the title bar of a TApp page. */
public interface TitleBarCallback {
	void onInfoCallback(TitleBarItemInfo info);

	void onTabSelect(boolean select);

	void updateTitleText(String text);

	View getShowView();
}

package com.syvitix.callback;

import android.view.View;

import com.syvitix.tdxtappmodule.ToolBarItemInfo.ToolBarItemList;

/** A tool button of its own kind; null leaves the standard button. */
public interface ToolItemCallback {
	View onInfoCallback(ToolBarItemList itemList);
}

/*
 * Bottom tab bar contract: the page gives it the items and the selected index, routes selections
 * and clicks through it, and places its view using getBottomLayoutParams.
 */
package com.syvitix.callback;

import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.tdxtappmodule.TabBarItemInfo;

import java.util.List;

/** The bottom tab bar of a TApp page. */
public interface BottomNavigationCallback {
	void onInfoCallback(List<TabBarItemInfo> infoList, int selectIndex);

	void onTabSelect(int index);

	LinearLayout.LayoutParams getBottomLayoutParams();

	View[] getItemViewArray();

	void setOnItemClickListener(OnItemSelectListener listener);

	View getShowView();
}

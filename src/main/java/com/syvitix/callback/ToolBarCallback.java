/*
 * Tool button bar contract: the page feeds it the item list and the find box settings, then places
 * and reaches each button by name and hears clicks by id.
 */
package com.syvitix.callback;

import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.tdxtappmodule.FindModalInfo;
import com.syvitix.tdxtappmodule.ToolBarItemInfo.ToolBarItemList;

/** The tool buttons of a TApp page's bar. */
public interface ToolBarCallback {
	void onInfoCallback(ToolBarItemList itemList);

	void onFindBoxCallback(FindModalInfo findModalInfo);

	LinearLayout.LayoutParams getLayoutParamsByName(String name);

	void setOnItemClickListener(OnItemSelectListener listener);

	View getToolViewByName(String name);
}

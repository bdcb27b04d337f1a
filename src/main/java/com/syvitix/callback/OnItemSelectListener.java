package com.syvitix.callback;

/** An item of a custom bar was chosen. */
public interface OnItemSelectListener {
	void onItemSelect(String id);
}

package com.syvitix.AndroidCore;

import android.os.Bundle;

import com.syvitix.FrameCfg.tdxItemInfo;

/** Opens what a frame item (tdxItemInfo) names when it is clicked. */
public interface ITdxItemClickInterface {

	/** Builds the view of an item for a host outside the main frame. */
	interface OnOemCreateViewListener {
		UIViewBase onCreateView(int viewId, Bundle pUIBundle);
	}

	int onClickZdyListItem(tdxItemInfo theItemInfo);

	int onClickZdyListItem(tdxItemInfo theItemInfo, Bundle theDefultData);

	int onClickZdyListItem(tdxItemInfo theItemInfo, Bundle theDefultData, ITdxUIViewBase.tdxCreatorListener theListener);

	UIViewBase onOemClickZdyListItem(tdxItemInfo theItemInfo, Bundle bundle);
}

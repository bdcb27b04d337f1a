package com.syvitix.AndroidCore;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvitix.FrameCfg.tdxItemInfo;

import java.util.ArrayList;

/** What the quote module offers the framework (see tdxHqModuleInterface.QueryModuleInterface). */
public interface ITdxHQIn {

	/** A price or row of the bid/ask board was clicked. */
	interface OnPkClickListener {
		void OnClick(String szPrice, String szFlag);
	}

	/** The bid/ask board asks to be refreshed. */
	interface OnRefreshXxpkListener {
		void onRefreshXxpk();
	}

	Object tdxCreateHQUnit(Context ctx, String strType, String strContrlInfo);

	View CreateHqZone(Context context, tdxItemInfo itemInfo, ArrayList<tdxHqContrlView> zoneList, ITdxUIViewBase parentView, int nInitCtrlID);

	tdxHqContrlView CreateHqXXPKForJyWt(Context context, String[] stkList, String[] stkListSx, long xxpkBk, OnPkClickListener onPkClickListener, OnRefreshXxpkListener onRefreshXxpkListener);

	int onPyxgActivityResult(int requestCode, int resultCode, Intent data);
}

package com.syvitix.HqModule;

import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.FrameCfg.tdxItemInfo;

import java.util.ArrayList;

/** What the quote-list module (tdxHqdgModule) offers the quote module: its units and its quote zones. */
public interface ITdxHQDGIn {
    Object tdxCreateHQUnit(Context context, String strUnitID, String strPrmJson);

    View CreateHqZone(Context context, tdxItemInfo itemInfo, ArrayList<tdxHqContrlView> zoneList, ITdxUIViewBase parentView, int nInitCtrlID);
}

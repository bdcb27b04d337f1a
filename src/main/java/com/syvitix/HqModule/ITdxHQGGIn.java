package com.syvitix.HqModule;

import android.content.Context;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.tdxHqContrlView;

/** What the stock-detail module (tdxHqggModule) offers the quote module: its chart units and a bid/ask board. */
public interface ITdxHQGGIn {
    Object tdxCreateHQUnit(Context context, String hqunit, String szParam);

    tdxHqContrlView CreateHqXXPKForJyWt(Context context, String[] arrTxtBid, String[] arrTxtAsk, long nativeViewPtr,
                                        ITdxHQIn.OnPkClickListener pkClickListener, ITdxHQIn.OnRefreshXxpkListener refreshXxpkListener);
}

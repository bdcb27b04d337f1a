package com.syvitix.zxgListViewZSV2;

/** Told when the watchlist switches to the holdings group, whose stocks come from the trade side. */
public interface tdxGetCCStkInfoListener {
    void OnGetCCStkInfo();
}

package com.syvitix.zxgListView;

/** A tap on the watchlist's group bar; inID tells the dialog's height or kind. */
public interface OnZxgFzListener {
    void OnZxgFzClick(int inID);
}

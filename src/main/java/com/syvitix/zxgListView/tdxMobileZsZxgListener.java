package com.syvitix.zxgListView;

import org.json.JSONObject;

/** What the watchlist's list reports to its page: a delete, a tap on "more", other taps, the add row. */
public interface tdxMobileZsZxgListener {
    void OnDeleteZxg(int index, String code);

    void OnClickMore(int setcode, String code, String name);

    void onClickNotify(JSONObject data);

    void onClickAddZxg();
}

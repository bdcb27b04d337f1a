package com.syvitix.HqCardViewUI;

import android.content.Context;

import java.util.List;

/** The opening-auction list's rows: the rows of KKAllListViewAdapter. */
public class KKListViewAdapter extends KKAllListViewAdapter {
    public KKListViewAdapter(Context context, int layout, List<KKAllListViewBean> list, CustomData customData) {
        super(context, layout, list, customData);
    }
}

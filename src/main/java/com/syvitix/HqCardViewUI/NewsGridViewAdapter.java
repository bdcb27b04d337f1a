package com.syvitix.HqCardViewUI;

import android.content.Context;

import java.util.List;

/** The news card's rows: headline, theme and time, the two related stocks with their changes. */
public class NewsGridViewAdapter extends CardTextAdapter<NewsGridViewBean> {
    public NewsGridViewAdapter(Context context, int layout, List<NewsGridViewBean> list, CustomData customData) {
        super(context, layout, list, customData);
    }

    @Override
    String[] lines(NewsGridViewBean item) {
        return new String[]{item.getTitle(), item.getSubTitle() + "  " + item.getTime(),
                item.getCompanyName1() + " " + item.getZdfValue1() + "    " + item.getCompanyName2() + " " + item.getZdfValue2()};
    }
}

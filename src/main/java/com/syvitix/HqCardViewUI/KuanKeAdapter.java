/*
 * Turns each KuanKeBean into four centred lines in a plain column (layout 0), colouring the
 * average and net-buy lines by their flags.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;

import java.util.List;

/** The trader card's cells: group, average change, deal volume, net buy. */
public class KuanKeAdapter extends CardTextAdapter<KuanKeBean> {
    public KuanKeAdapter(Context context, List<KuanKeBean> list, CustomData customData) {
        super(context, 0, list, customData);
    }

    @Override
    String[] lines(KuanKeBean item) {
        return new String[]{item.getName(), item.getAverage(), item.getDealVolume(), item.getTbNum()};
    }

    @Override
    int color(KuanKeBean item, int line) {
        return line == 1 ? flagColor(item.getAverageFlag()) : line == 3 ? flagColor(item.getTbNumFlag()) : mCustomData.getNameColor();
    }
}

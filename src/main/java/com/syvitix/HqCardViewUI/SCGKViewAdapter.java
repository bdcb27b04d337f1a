/*
 * Shows each SCGKViewBean as three lines, title, figure and description, and colours only the
 * figure.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;

import java.util.List;

/** The market overview card's cells: title, the figure (or up/down limit counts), description. */
public class SCGKViewAdapter extends CardTextAdapter<SCGKViewBean> {
    public SCGKViewAdapter(Context context, List<SCGKViewBean> list, CustomData customData) {
        super(context, 0, list, customData);
    }

    @Override
    String[] lines(SCGKViewBean item) {
        // The up and down counts replace data only when both flags are 0 and data is empty: upNum
        // 35 and downNum 8 show "35 : 8". If either flag is set, data is shown even when it is
        // empty.
        String figure = item.getZljeFlag() == 0 && item.getZrztFlag() == 0 && item.getData().isEmpty()
                ? item.getUpNum() + " : " + item.getDownNum() : item.getData();
        return new String[]{item.getTitle(), figure, item.getDescription()};
    }

    @Override
    int color(SCGKViewBean item, int line) {
        // zljeFlag is used when it is non-zero, else zrztFlag; with both at 0 the figure takes the
        // level colour.
        return line == 1 ? flagColor(item.getZljeFlag() != 0 ? item.getZljeFlag() : item.getZrztFlag()) : mCustomData.getNameColor();
    }
}

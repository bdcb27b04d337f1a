/*
 * Shows each ZhiShuBean as name, latest value, then change and change percent, with the last two
 * lines coloured by the change's sign.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;

import java.util.List;

/** The index card's cells: name, latest, change and change %, coloured by the change's sign. */
public class ZhiShuViewAdapter extends CardTextAdapter<ZhiShuBean> {
    public ZhiShuViewAdapter(Context context, List<ZhiShuBean> list, CustomData customData) {
        super(context, 0, list, customData);
    }

    @Override
    String[] lines(ZhiShuBean item) {
        return new String[]{item.getName(), item.getTotal(), item.getChangeNumber() + "  " + item.getChangePercentage()};
    }

    @Override
    int color(ZhiShuBean item, int line) {
        String change = item.getChangeNumber();
        // Empty or null change text gives 0. A leading "-" gives 2. A zero such as "0.00" or "+0"
        // matches the pattern and gives 0, and anything else gives 1. So "+12.3" draws up, "-0.00"
        // draws down, and "12.3" without a sign draws up.
        int flag = change == null || change.isEmpty() ? 0 : change.startsWith("-") ? 2 : change.matches("[+]?0*\\.?0*") ? 0 : 1;
        // Every line but the name takes the change colour, including the latest value.
        return line == 0 ? mCustomData.getNameColor() : flagColor(flag);
    }
}

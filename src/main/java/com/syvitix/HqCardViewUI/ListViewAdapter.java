/*
 * Renders each ListViewBean as two lines, time and stock name, then kind and amount, each pair
 * joined by two spaces, all in the name colour because color() is not overridden.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;

import java.util.List;

/** The movement card's rows: time and stock, kind and amount. */
public class ListViewAdapter extends CardTextAdapter<ListViewBean> {
    /**
     * layout may be 0 for a plain column; a layout whose root is not a LinearLayout is also
     * replaced by one.
     */
    public ListViewAdapter(Context context, int layout, List<ListViewBean> list, CustomData customData) {
        super(context, layout, list, customData);
    }

    @Override
    String[] lines(ListViewBean item) {
        return new String[]{item.getYdTime() + "  " + item.getZqName(), item.getTransactionType() + "  " + item.getTransactionNumber()};
    }
}

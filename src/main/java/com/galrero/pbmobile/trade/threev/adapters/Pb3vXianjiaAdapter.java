/*
 * Subclass of PbQqShijiaAdapter adding only a constructor, so the 3V order page shows its
 * price-type list exactly as that adapter does.
 */
package com.galrero.pbmobile.trade.threev.adapters;

import android.content.Context;

import com.galrero.pbmobile.trade.adapter.PbQqShijiaAdapter;

import java.util.ArrayList;

/**
 * 三维下单页的限价/市价类型列表，与期权下单页的列表相同
 */
public class Pb3vXianjiaAdapter extends PbQqShijiaAdapter {

    public Pb3vXianjiaAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }
}

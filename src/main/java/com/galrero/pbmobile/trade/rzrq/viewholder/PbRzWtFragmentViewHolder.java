/*
 * Order-list holder: a BaseRzViewHolder whose header columns come from
 * PbRzConfig.getEntrustJson().
 */
package com.galrero.pbmobile.trade.rzrq.viewholder;

import android.content.Context;

import net.minidev.json.JSONArray;

public class PbRzWtFragmentViewHolder extends BaseRzViewHolder<Context> {

    public PbRzWtFragmentViewHolder(Context activity) {
        super(activity);
    }

    @Override
    protected JSONArray getConfig() {
        return PbRzConfig.getInstance().getEntrustJson();
    }
}

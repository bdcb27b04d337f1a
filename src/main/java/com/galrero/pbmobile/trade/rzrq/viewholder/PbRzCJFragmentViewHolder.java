/*
 * Deal-list holder: a BaseRzViewHolder whose header columns come from
 * PbRzConfig.getDealingsJson().
 */
package com.galrero.pbmobile.trade.rzrq.viewholder;

import android.content.Context;

import net.minidev.json.JSONArray;

public class PbRzCJFragmentViewHolder extends BaseRzViewHolder<Context> {

    public PbRzCJFragmentViewHolder(Context activity) {
        super(activity);
    }

    @Override
    protected JSONArray getConfig() {
        return PbRzConfig.getInstance().getDealingsJson();
    }
}

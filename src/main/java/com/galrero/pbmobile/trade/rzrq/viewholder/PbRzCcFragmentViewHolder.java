/*
 * Subclass of BaseRzCcViewHolder that passes a Handler to its parent constructor and takes its
 * column config from PbRzConfig.getEntrustJson().
 */
package com.galrero.pbmobile.trade.rzrq.viewholder;

import android.content.Context;
import android.os.Handler;

import net.minidev.json.JSONArray;

public class PbRzCcFragmentViewHolder extends BaseRzCcViewHolder<Context> {

    public PbRzCcFragmentViewHolder(Context activity, Handler handler) {
        super(activity, handler);
    }

    @Override
    protected JSONArray getConfig() {
        return PbRzConfig.getInstance().getEntrustJson();
    }
}

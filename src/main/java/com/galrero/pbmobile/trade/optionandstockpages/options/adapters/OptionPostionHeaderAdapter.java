/*
 * Fills the position header grid from the same position config the list adapter uses, and can mask
 * every value. While the show flag is false, each field's content is replaced by "******".
 * setGlodContentShow stores the flag and calls notifyDataSetChanged so the grid redraws in the new
 * mode.
 */
package com.galrero.pbmobile.trade.optionandstockpages.options.adapters;

import android.content.Context;
import android.widget.GridView;

import com.galrero.pbmobile.trade.optionandstockpages.BasePositionHeaderAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.options.datamanagers.OptionListConfigs;
import com.galrero.pbmobile.trade.optionandstockpages.options.views.OptionPositionHeaderItem;

import net.minidev.json.JSONArray;

public class OptionPostionHeaderAdapter extends BasePositionHeaderAdapter<OptionPositionHeaderItem>{

    /**
     * Starts true, so values are visible until the flag is cleared.
     */
    private boolean mGlodContentShow = true;

    public OptionPostionHeaderAdapter(Context context, GridView gridView) {
        super(context, gridView);

    }

    @Override
    protected JSONArray getJSONConfig() {
        return OptionListConfigs.getInstance().getPositionJson();
    }

    @Override
    protected CharSequence getContentFromField(String fieldId) {
        if (mGlodContentShow) {
            return super.getContentFromField(fieldId);
        } else {
            return "******";
        }
    }

    @Override
    protected OptionPositionHeaderItem getItemViewHolder(Context context) {
        return new OptionPositionHeaderItem(context);
    }


    public void setGlodContentShow(boolean visible) {
        mGlodContentShow = visible;
        this.notifyDataSetChanged();
    }
}

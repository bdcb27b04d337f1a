/*
 * Shows a grid cell with a name and a value, where the value's colour is either a fixed default or
 * a colour resource the caller supplies. assignViews must run before either setter, because both
 * setters dereference the cached views.
 */
package com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.listitems;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.BaseViewHolder;

public class StockTitleGridItem extends BaseViewHolder<FragmentActivity> {
    private TextView tvName;
    private TextView tvValue;

    public StockTitleGridItem(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void assignViews(View view) {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvValue = (TextView) findViewById(R.id.tv_value);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setValue(String value) {
        tvValue.setText(value);
        // Each one-argument call resets the colour to pb_color18, undoing any colour set earlier
        // by the two-argument overload.
        tvValue.setTextColor(mActivity.getResources().getColor(R.color.pb_color18));
    }

    public void setValue(String value, int colorRes) {
        // colorRes must be a colour resource id, not an already resolved colour value, because
        // getColor looks it up as a resource.
        tvValue.setTextColor(mActivity.getResources().getColor(colorRes));
        tvValue.setText(value);
    }

    @Override
    protected int getViewResId() {
        return R.layout.pb_jy_gridview_item;
    }
}

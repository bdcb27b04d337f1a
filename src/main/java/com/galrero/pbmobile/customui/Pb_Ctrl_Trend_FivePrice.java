package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The five-level order book of a contract in a layout, from which the user picks a price: with
 * selection enabled, tapping a buy or sell row selects that row's price (the row is marked);
 * getSelectePrice gives it, or the latest price while no row is picked.
 */
public class Pb_Ctrl_Trend_FivePrice extends PbGJSTrendFiveView implements View.OnClickListener {

    private static final int[] ROWS = {R.id.sell1, R.id.sell2, R.id.sell3, R.id.sell4, R.id.sell5,
            R.id.buy1, R.id.buy2, R.id.buy3, R.id.buy4, R.id.buy5};
    private static final int[] PRICES = {R.id.maic1_price, R.id.maic2_price, R.id.maic3_price, R.id.maic4_price,
            R.id.maic5_price, R.id.maij1_price, R.id.maij2_price, R.id.maij3_price, R.id.maij4_price, R.id.maij5_price};

    private boolean mSelectedEnable;
    private View mSelectedRow;
    private TextView mSelectedPrice;

    public Pb_Ctrl_Trend_FivePrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setSelectedEnable(boolean enable) {
        mSelectedEnable = enable;
        if (!enable) select(null);
    }

    public String getSelectePrice() {
        TextView tv = mSelectedPrice != null ? mSelectedPrice : (TextView) findViewById(R.id.pb_jy_zq_xj_amount);
        return tv.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (!mSelectedEnable) return;
        select(v);
    }

    private void select(View row) {
        if (mSelectedRow != null) mSelectedRow.setSelected(false);
        mSelectedRow = row;
        mSelectedPrice = null;
        if (row == null) return;
        row.setSelected(true);
        for (int i = 0; i < ROWS.length; i++) {
            if (ROWS[i] == row.getId()) mSelectedPrice = (TextView) findViewById(PRICES[i]);
        }
    }
}

package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.R;

/**
 * The five bid and ask levels of a contract (PbQqTrendFiveView) placed from a layout, where the
 * user can pick one level: with selection enabled, a tap on a row selects it, and
 * getSelectePrice returns that level's price as shown ("" while none is picked).
 */
public class Pb_Ctrl_Trend_FivePrice extends PbQqTrendFiveView {
    private static final int[] ROWS = {R.id.buy1, R.id.buy2, R.id.buy3, R.id.buy4, R.id.buy5,
            R.id.sell1, R.id.sell2, R.id.sell3, R.id.sell4, R.id.sell5};
    private static final int[] PRICES = {R.id.maij1_price, R.id.maij2_price, R.id.maij3_price, R.id.maij4_price,
            R.id.maij5_price, R.id.maic1_price, R.id.maic2_price, R.id.maic3_price, R.id.maic4_price, R.id.maic5_price};

    private boolean mSelectedEnable;
    private int mSelected = -1;

    public Pb_Ctrl_Trend_FivePrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < ROWS.length; i++) {
            final int index = i;
            View row = findViewById(ROWS[i]);
            if (row != null) {
                row.setOnClickListener(v -> select(index));
            }
        }
    }

    public void setSelectedEnable(boolean enable) {
        mSelectedEnable = enable;
        if (!enable) {
            select(-1);
        }
    }

    private void select(int index) {
        if (!mSelectedEnable && index >= 0) {
            return;
        }
        if (mSelected >= 0) {
            findViewById(ROWS[mSelected]).setSelected(false);
        }
        mSelected = index;
        if (index >= 0) {
            findViewById(ROWS[index]).setSelected(true);
        }
    }

    public String getSelectePrice() {
        if (mSelected < 0) {
            return "";
        }
        TextView price = findViewById(PRICES[mSelected]);
        return price == null ? "" : price.getText().toString();
    }
}

/*
 * Shows a five-level order book with a quote header for one PbStockRecord, and reports taps on a
 * price row through a Handler. Construction inflates the layout, looks up the four header labels,
 * collects the twenty price and volume labels into arrays indexed 0 to 4 by level, and hooks all
 * ten rows to one shared click listener. updateData stores the record and refreshes the header and
 * the rows from it, while clearView resets them to placeholders. A tap sends a message with what
 * set to 1 that carries the text shown in that row's price label, so the value sent is whatever
 * the last refresh or clear left there.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbXhFiveView extends LinearLayout {
    public static final String TAG = "PbXhFiveView";

    // 这个控件的上下文
    protected Context mContext = null;

    private View mView = null;

    /**
     * Holds the record last passed to updateData. Both refresh methods return without changes
     * while it is null.
     */
    private PbStockRecord mOptionData = null;

    // 屏幕大小
    private DisplayMetrics mScreenSize = null;

    private TextView mTvNowPrice = null;
    private TextView mTvLastClose = null;
    private TextView mTvZtPrice = null;
    private TextView mTvDtPrice = null;
    private TextView[] mMaicPrice = null;
    private TextView[] mMaicAmount = null;
    private TextView[] mMaijPrice = null;
    private TextView[] mMaijAmount = null;

    private Handler mHandler = null;
    /**
     * This is created only by the Handler constructor. With the AttributeSet constructor it stays
     * null, and the rows are given a null click listener.
     */
    private FiveClickListener mListener = null;

    public PbXhFiveView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        mListener = new FiveClickListener();
        initData();
        initView();
    }


    /**
     * Layout-inflation constructor. It builds the same child views but leaves mHandler and
     * mListener null.
     */
    public PbXhFiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    /**
     * Order matters here: mView is added as a child before initNowPrices and initCtrls run. Those
     * methods call this view's own findViewById, which only searches views already attached
     * beneath it.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_zq_five_trend_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        addView(mView);

        setFocusable(true);
        setFocusableInTouchMode(true);
        initNowPrices();
        initCtrls();
        LinearLayout.LayoutParams lpThis = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lpThis);

    }

    public void initNowPrices() {
        mTvNowPrice = (TextView) findViewById(R.id.pb_jy_zq_xj_amount);
        mTvLastClose = (TextView) findViewById(R.id.pb_jy_zq_zs_amount);
        mTvZtPrice = (TextView) findViewById(R.id.pb_jy_zq_zt_amount);
        mTvDtPrice = (TextView) findViewById(R.id.pb_jy_zq_dt_amount);
    }

    /**
     * Rows and labels are matched by array index, with index 0 for level 1 and index 4 for level
     * 5. This holds both for the clickable row containers and for their price and volume labels.
     * updateCtrls fills the maic arrays from the sell side and the maij arrays from the buy side.
     */
    public void initCtrls() {
        View[] maiCtrl = new View[5];
        View[] maoCtrl = new View[5];
        maiCtrl[0] = (View) findViewById(R.id.buy1);
        maiCtrl[1] = (View) findViewById(R.id.buy2);
        maiCtrl[2] = (View) findViewById(R.id.buy3);
        maiCtrl[3] = (View) findViewById(R.id.buy4);
        maiCtrl[4] = (View) findViewById(R.id.buy5);

        maoCtrl[0] = (View) findViewById(R.id.sell1);
        maoCtrl[1] = (View) findViewById(R.id.sell2);
        maoCtrl[2] = (View) findViewById(R.id.sell3);
        maoCtrl[3] = (View) findViewById(R.id.sell4);
        maoCtrl[4] = (View) findViewById(R.id.sell5);

        TextView[] maicPrice = new TextView[5];
        TextView[] maicAmount = new TextView[5];
        TextView[] maijPrice = new TextView[5];
        TextView[] maijAmount = new TextView[5];
        maicPrice[0] = (TextView) findViewById(R.id.maic1_price);
        maicPrice[1] = (TextView) findViewById(R.id.maic2_price);
        maicPrice[2] = (TextView) findViewById(R.id.maic3_price);
        maicPrice[3] = (TextView) findViewById(R.id.maic4_price);
        maicPrice[4] = (TextView) findViewById(R.id.maic5_price);
        maicAmount[0] = (TextView) findViewById(R.id.maic1_amount);
        maicAmount[1] = (TextView) findViewById(R.id.maic2_amount);
        maicAmount[2] = (TextView) findViewById(R.id.maic3_amount);
        maicAmount[3] = (TextView) findViewById(R.id.maic4_amount);
        maicAmount[4] = (TextView) findViewById(R.id.maic5_amount);

        maijPrice[0] = (TextView) findViewById(R.id.maij1_price);
        maijPrice[1] = (TextView) findViewById(R.id.maij2_price);
        maijPrice[2] = (TextView) findViewById(R.id.maij3_price);
        maijPrice[3] = (TextView) findViewById(R.id.maij4_price);
        maijPrice[4] = (TextView) findViewById(R.id.maij5_price);
        maijAmount[0] = (TextView) findViewById(R.id.maij1_amount);
        maijAmount[1] = (TextView) findViewById(R.id.maij2_amount);
        maijAmount[2] = (TextView) findViewById(R.id.maij3_amount);
        maijAmount[3] = (TextView) findViewById(R.id.maij4_amount);
        maijAmount[4] = (TextView) findViewById(R.id.maij5_amount);

        mMaicPrice = maicPrice;
        mMaicAmount = maicAmount;
        mMaijPrice = maijPrice;
        mMaijAmount = maijAmount;

        // All ten row containers share mListener, which tells them apart by view ID.
        for (int i = 0; i < 5; i++) {
            maiCtrl[i].setOnClickListener(mListener);
            maoCtrl[i].setOnClickListener(mListener);
        }
    }

    /**
     * The record is stored first, so both refresh steps read the same object. Passing null leaves
     * every label showing its previous value.
     */
    public void updateData(PbStockRecord data) {
        mOptionData = data;
        updateNowPrices();
        updateCtrls();
    }

    public void updateNowPrices() {
        if (mOptionData == null) {
            return;
        }
        // Each header label takes both its text and its color from the record using the same
        // numeric field ID.
        mTvNowPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 5));
        // 设置当前价颜色
        mTvNowPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));

        // 设置昨收颜色
        mTvLastClose.setText(PbViewTools.getStringByFieldID(mOptionData, 1));
        mTvLastClose.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 1));

        // 设置涨停价颜色
        mTvZtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 70));
        mTvZtPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));

        // 设置跌停价颜色
        mTvDtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 71));
        mTvDtPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));
    }

    /**
     * Only as many levels as the record's price arrays hold are written, capped at five. With
     * shorter arrays the lower rows keep their earlier text; for example, a record with 3 sell
     * prices rewrites only rows 0 to 2.
     */
    public void updateCtrls() {
        if (mOptionData == null) {
            return;
        }

        String strPrice = new String();
        int i;
        // 卖价
        for (i = 0; i < mOptionData.HQRecord.sellPrice.length && i < 5; i++) {
            // 卖相关的数据显示和色彩设置
            strPrice = PbViewTools.getStringByPrice(mOptionData.HQRecord.sellPrice[i], 0,
                    mOptionData.PriceDecimal, mOptionData.PriceRate);
            // The price text uses the record's PriceDecimal and PriceRate. The color comes from
            // PbViewTools.getColor, given the same price and HQRecord.nLastClear.
            mMaicPrice[i].setText(strPrice);
            mMaicPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.sellPrice[i], mOptionData.HQRecord.nLastClear));

            // The raw volume is divided by the record's VolUnit before formatting. For example, a
            // sell volume of 500 with a VolUnit of 100 is formatted from 5.
            strPrice = PbViewTools.getStringByVolume(mOptionData.HQRecord.sellVolume[i]
                    / mOptionData.VolUnit, mOptionData.MarketID, 1, 6, false, false);
            mMaicAmount[i].setText(strPrice);
            // Volume labels are always black, whatever the price color.
            mMaicAmount[i].setTextColor(Color.BLACK);
        }

        // 买价
        for (i = 0; i < mOptionData.HQRecord.buyPrice.length && i < 5; i++) {
            // 买相关的数据显示和色彩设置
            strPrice = PbViewTools.getStringByPrice(mOptionData.HQRecord.buyPrice[i], 0,
                    mOptionData.PriceDecimal, mOptionData.PriceRate);
            // Buy levels are formatted the same way as the sell levels above, but they go into the
            // maij labels.
            mMaijPrice[i].setText(strPrice);
            mMaijPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.buyPrice[i], mOptionData.HQRecord.nLastClear));

            strPrice = PbViewTools.getStringByVolume(mOptionData.HQRecord.buyVolume[i]
                    / mOptionData.VolUnit, mOptionData.MarketID, 1, 6, false, false);
            mMaijAmount[i].setText(strPrice);
            mMaijAmount[i].setTextColor(Color.BLACK);
        }
    }

    /**
     * Header labels show "--" while the row labels are emptied. A tap after clearing therefore
     * sends an empty string as the price.
     */
    public void clearView() {
        mTvNowPrice.setText("--");
        mTvLastClose.setText("--");
        mTvZtPrice.setText("--");
        mTvDtPrice.setText("--");
        for (int i = 0; i < 5; i++) {
            mMaijPrice[i].setText("");
            mMaijAmount[i].setText("");
            mMaicPrice[i].setText("");
            mMaicAmount[i].setText("");
        }
    }

    /**
     * This one listener is shared by all ten rows. It maps a buy row's ID to the maij price label
     * of the same level and a sell row's ID to the maic price label; any other ID sends an empty
     * string.
     */
    class FiveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The message is obtained before the ID check, so each tap sends exactly one message,
            // always with what set to 1. This requires mHandler to be set.
            Message msg = mHandler.obtainMessage();
            msg.what = 1;

            int id = v.getId();
            if (id == R.id.buy1) {
                msg.obj = mMaijPrice[0].getText().toString();
            } else if (id == R.id.buy2) {
                msg.obj = mMaijPrice[1].getText().toString();
            } else if (id == R.id.buy3) {
                msg.obj = mMaijPrice[2].getText().toString();
            } else if (id == R.id.buy4) {
                msg.obj = mMaijPrice[3].getText().toString();
            } else if (id == R.id.buy5) {
                msg.obj = mMaijPrice[4].getText().toString();
            } else if (id == R.id.sell1) {
                msg.obj = mMaicPrice[0].getText().toString();
            } else if (id == R.id.sell2) {
                msg.obj = mMaicPrice[1].getText().toString();
            } else if (id == R.id.sell3) {
                msg.obj = mMaicPrice[2].getText().toString();
            } else if (id == R.id.sell4) {
                msg.obj = mMaicPrice[3].getText().toString();
            } else if (id == R.id.sell5) {
                msg.obj = mMaicPrice[4].getText().toString();
            } else {
                msg.obj = "";
            }
            mHandler.sendMessage(msg);
        }
    }
}

/*
 * Shows a five-level order book for one PbStockRecord, with five sell rows and five buy rows of
 * price and volume, plus the limit-up and limit-down prices. Taps on those rows become Handler
 * messages. Construction inflates and attaches the layout, looks up the row views, registers one
 * shared FiveClickListener on all twelve tappable rows, and themes the text. updateData stores a
 * record and refreshes the prices and volumes, and clearView resets every value to "--". A tap
 * sends a message whose obj is the tapped row's displayed text, so what is sent is whatever the
 * view last showed.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.content.Context;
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
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 行情五档视图
 */
public class PbRzTrendFiveView extends LinearLayout{

    public static final String TAG = "PbRzTrendFiveView";

    protected Context mContext;
    private Handler mHandler;
    private DisplayMetrics mScreenSize;

    // 五档-卖档位价格视图
    private TextView[] mMaicPrice;
    // 五档-卖档位数量视图
    private TextView[] mMaicAmount;
    // 五档-买档位价格视图
    private TextView[] mMaijPrice;
    // 五档-买档位数量视图
    private TextView[] mMaijAmount;

    // 涨停价视图
    private TextView mTvZtPrice;
    // 跌停价视图
    private TextView mTvDtPrice;

    //涨停行
    private View ztView;
    //跌停行
    private View dtView;

    /**
     * The record most recently passed to updateData. It is null until the first call, and while it
     * is null both refresh methods return without touching the views.
     */
    private PbStockRecord mOptionData;
    private View mView;
    /**
     * One instance serves all twelve clickable rows and tells them apart by view id.
     */
    private FiveClickListener mListener;

    public PbRzTrendFiveView(Context context,Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;

        // Must exist before initView, because initNowPrices and initCtrls register it on the rows.
        mListener = new FiveClickListener();

        initData();
        initView();

    }

    /**
     * This path sets neither mHandler nor mListener, so the rows are registered with a null
     * listener and taps send no messages.
     */
    public PbRzTrendFiveView(Context context, AttributeSet attrs) {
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

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_rz_trend_five_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        // The inflated view must be attached before the lookups below, since they call
        // findViewById on this layout, which searches its children.
        addView(mView);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Lookups run before coloring, and both need mView attached above.
        initNowPrices();
        initCtrls();
        initViewColors();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Themes the labels, the limit rows and the amount views. The price text views get their
     * colors from updateCtrls and clearView instead.
     */
    public void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_wd_zt_line, "c_4_9");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_wd_dt_line, "c_4_10");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_wd_zt_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_wd_zt_value, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_wd_dt_tv, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_rz_wd_dt_value, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij1, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij1_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij2, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij2_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij3, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij3_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij4, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij4_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij5, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij5_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic1, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic1_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic2, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic2_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic3, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic3_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic4, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic4_amount, "c_1_29");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic5, "c_1_29");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic5_amount, "c_1_29");
    }
    /**
     * 初始化涨停价和跌停价
     */
    public void initNowPrices() {
        // The whole limit-up and limit-down rows are the tap targets. onClick reads the value text
        // views looked up below.
        ztView = (View)findViewById(R.id.pb_jy_rz_wd_zt_line);
        dtView = (View)findViewById(R.id.pb_jy_rz_wd_dt_line);
        ztView.setOnClickListener(mListener);
        dtView.setOnClickListener(mListener);

        mTvZtPrice = (TextView)findViewById(R.id.pb_jy_rz_wd_zt_value);
        mTvDtPrice = (TextView)findViewById(R.id.pb_jy_rz_wd_dt_value);

    }

    /**
     * 初始化五档数据
     */
    public void initCtrls() {
        // The row containers are kept only long enough to register the listener. Index i holds
        // level i+1, so buy1 is index 0.
        View[] buys = new View[5];
        View[] sells = new View[5];
        buys[0] = (View)findViewById(R.id.buy1);
        buys[1] = (View)findViewById(R.id.buy2);
        buys[2] = (View)findViewById(R.id.buy3);
        buys[3] = (View)findViewById(R.id.buy4);
        buys[4] = (View)findViewById(R.id.buy5);

        sells[0] = (View)findViewById(R.id.sell1);
        sells[1] = (View)findViewById(R.id.sell2);
        sells[2] = (View)findViewById(R.id.sell3);
        sells[3] = (View)findViewById(R.id.sell4);
        sells[4] = (View)findViewById(R.id.sell5);

        TextView[] maic_price = new TextView[5];
        maic_price[0] = (TextView)findViewById(R.id.maic1_price);
        maic_price[1] = (TextView)findViewById(R.id.maic2_price);
        maic_price[2] = (TextView)findViewById(R.id.maic3_price);
        maic_price[3] = (TextView)findViewById(R.id.maic4_price);
        maic_price[4] = (TextView)findViewById(R.id.maic5_price);

        TextView[] maic_amount = new TextView[5];
        maic_amount[0] = (TextView)findViewById(R.id.maic1_amount);
        maic_amount[1] = (TextView)findViewById(R.id.maic2_amount);
        maic_amount[2] = (TextView)findViewById(R.id.maic3_amount);
        maic_amount[3] = (TextView)findViewById(R.id.maic4_amount);
        maic_amount[4] = (TextView)findViewById(R.id.maic5_amount);

        TextView[] maij_price = new TextView[5];
        maij_price[0] = (TextView)findViewById(R.id.maij1_price);
        maij_price[1] = (TextView)findViewById(R.id.maij2_price);
        maij_price[2] = (TextView)findViewById(R.id.maij3_price);
        maij_price[3] = (TextView)findViewById(R.id.maij4_price);
        maij_price[4] = (TextView)findViewById(R.id.maij5_price);

        TextView[] maij_amount = new TextView[5];
        maij_amount[0] = (TextView)findViewById(R.id.maij1_amount);
        maij_amount[1] = (TextView)findViewById(R.id.maij2_amount);
        maij_amount[2] = (TextView)findViewById(R.id.maij3_amount);
        maij_amount[3] = (TextView)findViewById(R.id.maij4_amount);
        maij_amount[4] = (TextView)findViewById(R.id.maij5_amount);

        // Only the text views are kept in fields. updateCtrls, clearView and onClick all index
        // them 0 to 4.
        mMaicPrice = maic_price;
        mMaicAmount = maic_amount;
        mMaijPrice = maij_price;
        mMaijAmount = maij_amount;

        for(int i=0; i< 5; i++) {
            buys[i].setOnClickListener(mListener);
            sells[i].setOnClickListener(mListener);
        }
    }

    /**
     * Storing null is allowed. Both updates then return early, and the views keep their previous
     * text.
     */
    public void updateData(PbStockRecord optionData) {
        mOptionData = optionData;
        updateNowPrices();
        updateCtrls();
    }

    public void updateNowPrices() {
        if ( mOptionData == null ) {
            return;
        }

        // 70: 涨停价, 71: 跌停价
        mTvZtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 70));
        mTvZtPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));
        mTvDtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 71));
        mTvDtPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));
    }

    public void updateCtrls() {
        if ( mOptionData == null ) {
            return;
        }

        String priceStr = new String();
        // Runs for the smaller of the array length and 5. If sellPrice has 3 entries, rows 1 to 3
        // are refreshed and rows 4 and 5 keep their earlier text. The volume arrays are indexed
        // with the same i.
        for(int i=0; i< mOptionData.HQRecord.sellPrice.length && i<5; i++) {
            // The price is formatted with the record's PriceDecimal and PriceRate. Its color comes
            // from comparing it with the previous close, nLastClose.
            priceStr = PbViewTools.getStringByPrice(mOptionData.HQRecord.sellPrice[i], 0, mOptionData.PriceDecimal,mOptionData.PriceRate);
            mMaicPrice[i].setText(priceStr);
            mMaicPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.sellPrice[i], mOptionData.HQRecord.nLastClose));
            // The volume is scaled by VolUnit before formatting, and the same string variable is
            // reused for the amount text.
            priceStr = PbViewTools.getStringByVolume(mOptionData.HQRecord.sellVolume[i]/mOptionData.VolUnit,mOptionData.MarketID, 1, 6, false, true);
            mMaicAmount[i].setText(priceStr);
        }
        // The buy side mirrors the sell loop above, with the same bound and formatting.
        for(int i=0; i< mOptionData.HQRecord.buyPrice.length && i<5; i++) {
            priceStr = PbViewTools.getStringByPrice(mOptionData.HQRecord.buyPrice[i], 0, mOptionData.PriceDecimal,mOptionData.PriceRate);
            mMaijPrice[i].setText(priceStr);
            mMaijPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.buyPrice[i], mOptionData.HQRecord.nLastClose));
            priceStr = PbViewTools.getStringByVolume(mOptionData.HQRecord.buyVolume[i]/mOptionData.VolUnit,mOptionData.MarketID, 1, 6, false, true);
            mMaijAmount[i].setText(priceStr);
        }
    }

    /**
     * Resets all values to "--" and the price colors to the theme color c_1_29. The loop uses
     * mMaijPrice.length for all four arrays, each of which initCtrls created with 5 entries.
     */
    public void clearView() {
        mTvZtPrice.setText("--");
        mTvDtPrice.setText("--");

        for(int i=0; i< mMaijPrice.length; i++) {
            mMaijPrice[i].setText("--");
            mMaijPrice[i].setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
            mMaijAmount[i].setText("--");
            mMaicPrice[i].setText("--");
            mMaicPrice[i].setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
            mMaicAmount[i].setText("--");
        }
    }

    /**
     * Turns a tap on a price row into a Handler message and does no parsing.
     */
    class FiveClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Every tap sends what 1. The message comes from mHandler, so that handler must have
            // been set by the Handler constructor.
            Message message = mHandler.obtainMessage();
            message.what = 1;
            // Stays empty if the id matches none of the cases.
            String priceValue = "";
            switch(v.getId()) {
                case R.id.buy1:
                    priceValue = mMaijPrice[0].getText().toString();
                    break;
                case R.id.buy2:
                    priceValue = mMaijPrice[1].getText().toString();
                    break;
                case R.id.buy3:
                    priceValue = mMaijPrice[2].getText().toString();
                    break;
                case R.id.buy4:
                    priceValue = mMaijPrice[3].getText().toString();
                    break;
                case R.id.buy5:
                    priceValue = mMaijPrice[4].getText().toString();
                    break;
                case R.id.sell1:
                    priceValue = mMaicPrice[0].getText().toString();
                    break;
                case R.id.sell2:
                    priceValue = mMaicPrice[1].getText().toString();
                    break;
                case R.id.sell3:
                    priceValue = mMaicPrice[2].getText().toString();
                    break;
                case R.id.sell4:
                    priceValue = mMaicPrice[3].getText().toString();
                    break;
                case R.id.sell5:
                    priceValue = mMaicPrice[4].getText().toString();
                    break;
                case R.id.pb_jy_rz_wd_zt_line:
                    priceValue = mTvZtPrice.getText().toString();
                    break;
                case R.id.pb_jy_rz_wd_dt_line:
                    priceValue = mTvDtPrice.getText().toString();
                    break;
            }
            // obj is the displayed string, not a number. After clearView, or before any data
            // arrives, it can be "--".
            message.obj = priceValue;
            mHandler.sendMessage(message);
        }
    }
}

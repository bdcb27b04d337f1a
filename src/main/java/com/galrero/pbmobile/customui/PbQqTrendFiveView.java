/*
 * Displays a five-level order book for one option: buy and sell prices with their volumes, plus a
 * top price row and a low price row, and reports taps on any of these rows. initView inflates the
 * layout into this view. initCtrls gathers the five text views of each column into arrays and
 * attaches the shared click listener, and initViewColors applies theme colours. updateData stores
 * a quote record, and updateCtrls writes that record's formatted prices, volumes and colours into
 * the arrays; resetViewsToDefaultValue sets the five-level texts to "--". A tap sends the text
 * currently shown in the tapped row's price view to the callback given at construction.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.optionandstockpages.combinedstrategy.adapter.PbCallBack;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbQqTrendFiveView extends LinearLayout{
    public static final String TAG = "PbQqTrendFiveView";
    protected Context mContext;
    private View mView;
    private TextView mTopPrice;
    private TextView mLowPrice;
    /**
     * Price and volume views for each level, with index 0 as level 1. They are filled by initCtrls
     * and read by updateCtrls, the reset method and the click listener.
     */
    private TextView[] mSellPrice;
    private TextView[] mSellAmount;
    private TextView[] mBuyPrice;
    private TextView[] mBuyAmount;

    /**
     * Last accepted quote record. It is kept across resets, so updateCtrls can redraw it later.
     */
    private PbStockRecord mOptionData;
    /**
     * Receives the displayed price text of the tapped row. It stays null when the view is built
     * through the XML constructor, and then taps report nothing.
     */
    private PbCallBack.onObjectCallback mCallback;

    /**
     * One listener is shared by all twelve tappable rows: five buy rows, five sell rows, and the
     * top and low layouts. The callback constructor creates it before initView, so initCtrls and
     * initViewColors attach a real listener.
     */
    private FiveClickListener mListener;
    private LinearLayout topPriceLayout, lowPriceLayout;


    public PbQqTrendFiveView(Context context, PbCallBack.onObjectCallback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        mListener = new FiveClickListener();
        initView();
    }

    /**
     * Neither stores a callback nor creates mListener, so every row is given a null listener.
     */
    public PbQqTrendFiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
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

    /**
     * addView must run before initCtrls and initViewColors, because their findViewById calls
     * search this layout's children and find nothing until mView is attached. initCtrls must also
     * come before initViewColors, which loops over the arrays that initCtrls fills.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_jy_qq_five_trend_view, null);

        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        addView(mView);

        setFocusable(true);
        setFocusableInTouchMode(true);

        initCtrls();

        initViewColors();

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    }

    /**
     * Besides colours, this method looks up the top and low price views and their layouts and
     * attaches the click listener to the two layouts. Each tappable row receives the result of its
     * own createStateListDrawable call.
     */
    public void initViewColors() {
        mTopPrice = (TextView) findViewById(R.id.top_price);
        mLowPrice = (TextView) findViewById(R.id.low_price);

        topPriceLayout = (LinearLayout) findViewById(R.id.top_price_ll);
        lowPriceLayout = (LinearLayout) findViewById(R.id.low_price_ll);

        topPriceLayout.setBackground(PbThemeManager.getInstance().createStateListDrawable());
        lowPriceLayout.setBackground(PbThemeManager.getInstance().createStateListDrawable());

        findViewById(R.id.buy1).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.buy2).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.buy3).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.buy4).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.buy5).setBackground(PbThemeManager.getInstance().createStateListDrawable());

        findViewById(R.id.sell1).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.sell2).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.sell3).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.sell4).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        findViewById(R.id.sell5).setBackground(PbThemeManager.getInstance().createStateListDrawable());

        findViewById(R.id.layout_fiveprice).setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_center, "c_4_12");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.top_price_tv, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.top_price, "c_1_2");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij1, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij1_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij2, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij2_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij3, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij3_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij4, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij4_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij5, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maij5_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.low_price_tv, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.low_price, "c_1_2");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic1, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic1_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic2, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic2_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic3, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic3_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic4, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic4_amount, "c_1_6");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic5, "c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.maic5_amount, "c_1_6");

        // Gives the price views one fixed theme colour. updateCtrls later replaces it per level,
        // based on comparing that level's price with nLastClear.
        int color = PbThemeManager.getInstance().getColorById("c_1_6");
        for (int i = 0; i < mSellPrice.length; i++) {
            mSellPrice[i].setTextColor(color);
        }

        for (int i = 0; i < mBuyPrice.length; i++) {
            mBuyPrice[i].setTextColor(color);
        }

        topPriceLayout.setOnClickListener(mListener);
        lowPriceLayout.setOnClickListener(mListener);

    }

    /**
     * The maic ids fill the sell arrays and the maij ids fill the buy arrays, each from level 1 to
     * 5. This order matches the indexes that updateCtrls and the click listener use.
     */
    public void initCtrls() {
        View buy1 = findViewById(R.id.buy1);
        View buy2 = findViewById(R.id.buy2);
        View buy3 = findViewById(R.id.buy3);
        View buy4 = findViewById(R.id.buy4);
        View buy5 = findViewById(R.id.buy5);

        View[] buyViews = {buy1, buy2, buy3, buy4, buy5};

        View sell1 = findViewById(R.id.sell1);
        View sell2 = findViewById(R.id.sell2);
        View sell3 = findViewById(R.id.sell3);
        View sell4 = findViewById(R.id.sell4);
        View sell5 = findViewById(R.id.sell5);

        View[] sellViews = {sell1, sell2, sell3, sell4, sell5};

        TextView sellPrice1 = (TextView) findViewById(R.id.maic1_price);
        TextView sellPrice2 = (TextView) findViewById(R.id.maic2_price);
        TextView sellPrice3 = (TextView) findViewById(R.id.maic3_price);
        TextView sellPrice4 = (TextView) findViewById(R.id.maic4_price);
        TextView sellPrice5 = (TextView) findViewById(R.id.maic5_price);
        TextView[] sellPrice = {sellPrice1, sellPrice2, sellPrice3, sellPrice4, sellPrice5};

        TextView sellAmount1 = (TextView) findViewById(R.id.maic1_amount);
        TextView sellAmount2 = (TextView) findViewById(R.id.maic2_amount);
        TextView sellAmount3 = (TextView) findViewById(R.id.maic3_amount);
        TextView sellAmount4 = (TextView) findViewById(R.id.maic4_amount);
        TextView sellAmount5 = (TextView) findViewById(R.id.maic5_amount);
        TextView[] sellAmount = {sellAmount1, sellAmount2, sellAmount3, sellAmount4, sellAmount5};

        TextView buyPrice1 = (TextView) findViewById(R.id.maij1_price);
        TextView buyPrice2 = (TextView) findViewById(R.id.maij2_price);
        TextView buyPrice3 = (TextView) findViewById(R.id.maij3_price);
        TextView buyPrice4 = (TextView) findViewById(R.id.maij4_price);
        TextView buyPrice5 = (TextView) findViewById(R.id.maij5_price);
        TextView[] buyPrice = {buyPrice1, buyPrice2, buyPrice3, buyPrice4, buyPrice5};

        TextView buyAmount1 = (TextView) findViewById(R.id.maij1_amount);
        TextView buyAmount2 = (TextView) findViewById(R.id.maij2_amount);
        TextView buyAmount3 = (TextView) findViewById(R.id.maij3_amount);
        TextView buyAmount4 = (TextView) findViewById(R.id.maij4_amount);
        TextView buyAmount5 = (TextView) findViewById(R.id.maij5_amount);
        TextView[] buyAmount = {buyAmount1, buyAmount2, buyAmount3, buyAmount4, buyAmount5};

        mSellPrice = sellPrice;
        mSellAmount = sellAmount;

        mBuyPrice = buyPrice;
        mBuyAmount = buyAmount;
        // The fixed bound of 5 depends on both row arrays holding exactly five views.
        for (int i = 0; i < 5; i++) {
            buyViews[i].setOnClickListener(mListener);
            sellViews[i].setOnClickListener(mListener);
        }
    }

    /**
     * A record whose MarketID is zero or negative is ignored, and the last accepted record stays
     * on screen. The record itself must not be null, because its MarketID is read first.
     */
    public void updateData(PbStockRecord record) {
        if (record.MarketID <= 0) {
            return;
        }
        mOptionData = record;
        updateCtrls();
    }

    /**
     * Does nothing until a record has been accepted.
     */
    public void updateCtrls() {
        if (mOptionData == null) {
            return;
        }

        // Field IDs 3 and 4 are formatted into the top and low labels. Their colours come from
        // comparing nHighPrice and nLowPrice with nLastClear.
        mTopPrice.setText(PbViewTools.getStringByFieldID(mOptionData,3));
        mLowPrice.setText(PbViewTools.getStringByFieldID(mOptionData,4));
        mTopPrice.setTextColor(PbViewTools.getColor(mOptionData.HQRecord.nHighPrice, mOptionData.HQRecord.nLastClear));
        mLowPrice.setTextColor(PbViewTools.getColor(mOptionData.HQRecord.nLowPrice, mOptionData.HQRecord.nLastClear));

        String value = new String();
        // The loop stops at whichever is shorter, the record's price array or the five rows. With
        // a three-entry array, levels 4 and 5 keep their previous text. sellVolume is read with
        // the same index, so it must be at least as long as sellPrice; the buy loop below follows
        // the same rule.
        for (int i = 0; i < mOptionData.HQRecord.sellPrice.length && i < 5; i++) {
            value = PbViewTools.getStringByPrice(mOptionData.HQRecord.sellPrice[i], 0, mOptionData.PriceDecimal, mOptionData.PriceRate);
            mSellPrice[i].setText(value);
            mSellPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.sellPrice[i], mOptionData.HQRecord.nLastClear));
            value = PbViewTools.getStringByVolume(mOptionData.HQRecord.sellVolume[i], mOptionData.MarketID, 1, 6, false, false);
            mSellAmount[i].setText(value);
        }

        for (int i = 0; i < mOptionData.HQRecord.buyPrice.length && i < 5; i++) {
            value = PbViewTools.getStringByPrice(mOptionData.HQRecord.buyPrice[i], 0, mOptionData.PriceDecimal, mOptionData.PriceRate);
            mBuyPrice[i].setText(value);
            mBuyPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.buyPrice[i], mOptionData.HQRecord.nLastClear));
            value = PbViewTools.getStringByVolume(mOptionData.HQRecord.buyVolume[i], mOptionData.MarketID, 1, 6, false, false);
            mBuyAmount[i].setText(value);
        }

    }


    /**
     * The float is truncated, so 120.7 becomes a height of 120. The cast to LinearLayout params
     * holds because initView set such params on mView. requestLayout makes the new height take
     * effect.
     */
    public void setHeight(float layout_height){
        if(mView == null){
            return;
        }
        LayoutParams params = (LayoutParams)mView.getLayoutParams();
        params.height = (int)layout_height;
        mView.setLayoutParams(params);
        requestLayout();

    }
    /**
     * 重置五档相关的值为--
     */
    public void resetViewsToDefaultValue() {
        if (mBuyPrice != null) {
            for (TextView view : mBuyPrice) {
                view.setText("--");
            }
        }
        if (mBuyAmount != null) {
            for (TextView view : mBuyAmount) {
                view.setText("--");
            }
        }
        if (mSellPrice != null) {
            for (TextView view : mSellPrice) {
                view.setText("--");
            }
        }
        if (mSellAmount != null) {
            for (TextView view : mSellAmount) {
                view.setText("--");
            }
        }
    }

    /**
     * Reads the enclosing view's arrays at click time and forwards the string exactly as shown,
     * which can be "--" after a reset.
     */
    class FiveClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            String value="";
            int btnId = v.getId();
            // A tap on sell3, for example, sends the text of mSellPrice[2]. A view id not listed
            // here sends an empty string.
            if (btnId == R.id.buy1) {
                value = mBuyPrice[0].getText().toString();
            } else if (btnId == R.id.buy2) {
                value = mBuyPrice[1].getText().toString();
            } else if (btnId == R.id.buy3) {
                value = mBuyPrice[2].getText().toString();
            } else if (btnId == R.id.buy4) {
                value = mBuyPrice[3].getText().toString();
            } else if (btnId == R.id.buy5) {
                value = mBuyPrice[4].getText().toString();
            } else if (btnId == R.id.sell1) {
                value = mSellPrice[0].getText().toString();

            } else if (btnId == R.id.sell2) {
                value = mSellPrice[1].getText().toString();
            } else if (btnId == R.id.sell3) {
                value = mSellPrice[2].getText().toString();
            } else if (btnId == R.id.sell4) {
                value = mSellPrice[3].getText().toString();
            } else if (btnId == R.id.sell5) {
                value = mSellPrice[4].getText().toString();
            }
            else if(btnId == R.id.top_price_ll){
                value= mTopPrice.getText().toString();
            }
            else if(btnId == R.id.low_price_ll){
                value= mLowPrice.getText().toString();
            }
            // The callback runs on every click, even when value is empty.
            if(mCallback!=null) {
                mCallback.onObjectCallback(value);
            }
        }
    }
}

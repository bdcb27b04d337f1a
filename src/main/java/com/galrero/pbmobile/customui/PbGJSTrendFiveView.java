/*
 * Shows a five-level buy and sell quote panel plus four headline price fields for one
 * PbStockRecord. Construction inflates a layout, adds it as a child and collects the row views
 * into fixed five-element arrays. updateData() stores a record and refreshes both areas from it,
 * and clearView() resets their text. Through the (Context, Handler) constructor, tapping any of
 * the ten rows sends the handler a message with what set to 11 and the price text shown in that
 * row. The XML constructor sets neither handler nor listener, so its rows get no click listener.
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

public class PbGJSTrendFiveView extends LinearLayout
{
    public static final String TAG = "PbGJSTrendFiveView";
    private View mView;
    private PbStockRecord mOptionData;
    private FiveClickListener mListener;
    private Handler mHandler;
    private DisplayMetrics mScreenSize;
    /**
     * 最新价
     */
    private TextView mTvNowPrice;
    /**
     * 昨收价
     */
    private TextView mTvLastClose;
    /**
     * 涨停价
     */
    private TextView mTvZtPrice;
    /**
     * 跌停价
     */
    private TextView mTvDtPrice;
    /**
     * 五档买卖盘
     */
    private TextView[] mMaicPrice;
    /**
     * The "Maic" arrays hold the sell side and the "Maij" arrays the buy side, as filled by
     * updateCtrls(); index i is level i+1 in each.
     */
    private TextView[] mMaicAmount;

    private TextView[] mMaijPrice;
    private TextView[] mMaijAmount;
    protected Context mContext;
    /**
     * Only this constructor creates the shared row listener and stores the handler that receives
     * row taps.
     */
    public PbGJSTrendFiveView(Context context, Handler handler)
    {
        super(context);
        mContext = context;
        mHandler = handler;
        mListener = new FiveClickListener();
        initData();
        initView();
    }

    public PbGJSTrendFiveView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        initData();
        initView();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    private void initData()
    {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    /**
     * 初始化时调用，向父容器加载布局
     * 1.加载布局
     * 2.设置布局参数
     */
    public void initView()
    {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its layout params are set explicitly before
        // it is added as this view's child.
        mView = inflater.inflate(R.layout.pb_jy_zq_five_trend_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mView.setLayoutParams(params);
        addView(mView);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // These lookups search this view's own tree, so they work only after the inflated layout
        // has been added above.
        initNowPrices();
        initCtrls();
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    /**
     * 找到当前最新价，昨收，涨停，跌停控件句柄
     */
    public void initNowPrices()
    {
        mTvNowPrice = (TextView) findViewById(R.id.pb_jy_zq_xj_amount);
        mTvLastClose = (TextView) findViewById(R.id.pb_jy_zq_zs_amount);
        mTvZtPrice = (TextView) findViewById(R.id.pb_jy_zq_zt_amount);
        mTvDtPrice = (TextView) findViewById(R.id.pb_jy_zq_dt_amount);
    }

    /**
     * Looks up the ten clickable rows and twenty text views by fixed ids and stores the text views
     * by level. For example, maic3_price goes to index 2. The local arrays are then published to
     * the fields.
     */
    public void initCtrls()
    {
        View[] buy1;
        View[] sell1;

        TextView[] Maic1Price;
        TextView[] Maic1Amount;

        TextView[] Maij1Price;
        TextView[] Maij1Amount;

        buy1 = new View[5];
        sell1 = new View[5];

        Maic1Price = new TextView[5];
        Maic1Amount = new TextView[5];

        Maij1Price = new TextView[5];
        Maij1Amount = new TextView[5];

        buy1[0] = findViewById(R.id.buy1);
        buy1[1] = findViewById(R.id.buy2);
        buy1[2] = findViewById(R.id.buy3);
        buy1[3] = findViewById(R.id.buy4);
        buy1[4] = findViewById(R.id.buy5);

        sell1[0] = findViewById(R.id.sell1);
        sell1[1] = findViewById(R.id.sell2);
        sell1[2] = findViewById(R.id.sell3);
        sell1[3] = findViewById(R.id.sell4);
        sell1[4] = findViewById(R.id.sell5);

        Maic1Price[0] = (TextView) findViewById(R.id.maic1_price);
        Maic1Price[1] = (TextView) findViewById(R.id.maic2_price);
        Maic1Price[2] = (TextView) findViewById(R.id.maic3_price);
        Maic1Price[3] = (TextView) findViewById(R.id.maic4_price);
        Maic1Price[4] = (TextView) findViewById(R.id.maic5_price);

        Maic1Amount[0] = (TextView) findViewById(R.id.maic1_amount);
        Maic1Amount[1] = (TextView) findViewById(R.id.maic2_amount);
        Maic1Amount[2] = (TextView) findViewById(R.id.maic3_amount);
        Maic1Amount[3] = (TextView) findViewById(R.id.maic4_amount);
        Maic1Amount[4] = (TextView) findViewById(R.id.maic5_amount);

        Maij1Price[0] = (TextView) findViewById(R.id.maij1_price);
        Maij1Price[1] = (TextView) findViewById(R.id.maij2_price);
        Maij1Price[2] = (TextView) findViewById(R.id.maij3_price);
        Maij1Price[3] = (TextView) findViewById(R.id.maij4_price);
        Maij1Price[4] = (TextView) findViewById(R.id.maij5_price);

        Maij1Amount[0] = (TextView) findViewById(R.id.maij1_amount);
        Maij1Amount[1] = (TextView) findViewById(R.id.maij2_amount);
        Maij1Amount[2] = (TextView) findViewById(R.id.maij3_amount);
        Maij1Amount[3] = (TextView) findViewById(R.id.maij4_amount);
        Maij1Amount[4] = (TextView) findViewById(R.id.maij5_amount);

        mMaicPrice = Maic1Price;
        mMaicAmount = Maic1Amount;

        mMaijPrice = Maij1Price;
        mMaijAmount = Maij1Amount;

        // One listener instance serves all ten rows; FiveClickListener tells them apart by view
        // id.
        for (int i = 0; i < 5; i++)
        {
            buy1[i].setOnClickListener(mListener);
            sell1[i].setOnClickListener(mListener);
        }
    }

    /**
     * 根据optionData结构体更新控件内容
     *
     * @param optionData
     */
    public void updateData(PbStockRecord optionData)
    {
        // The record is kept so that updateNowPrices() and updateCtrls() can be called again later
        // without passing it.
        mOptionData = optionData;
        updateNowPrices();
        updateCtrls();
    }

    /**
     * 更新最新价，昨收，涨停，跌停
     */
    public void updateNowPrices()
    {
        // With no record yet, the views keep their current text.
        if (mOptionData == null)
            return;
        // Each headline view takes both its text and its color from the same numeric field id
        // through PbViewTools.
        mTvNowPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 5));
        mTvNowPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));
        mTvLastClose.setText(PbViewTools.getStringByFieldID(mOptionData, 1));
        mTvLastClose.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 1));
        mTvZtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 70));
        mTvZtPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));
        mTvDtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 71));
        mTvDtPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));
    }

    /**
     * 五档买卖盘的更新
     *
     */
    public void updateCtrls()
    {
        if (mOptionData == null)
            return;

        String szSecurityName = new String();

        String szPrice;
        String szAmount;

        // The loop stops at the shorter of the record's array and the five rows. If sellPrice has
        // 3 entries, levels 4 and 5 keep their previous text.
        for (int i = 0; i < mOptionData.HQRecord.sellPrice.length && i < 5; i++)
        {
            szPrice = PbViewTools.getStringByPrice(mOptionData.HQRecord.sellPrice[i], 0, mOptionData.PriceDecimal, mOptionData.PriceRate);
            mMaicPrice[i].setText(szPrice);
            // The price color comes from comparing the level's price with the record's nLastClear
            // through PbViewTools.getColor.
            mMaicPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.sellPrice[i], mOptionData.HQRecord.nLastClear));
            // The raw level volume is divided by the record's VolUnit before formatting. Amount
            // text is always black, unlike the price colors.
            szAmount = PbViewTools.getStringByVolume(mOptionData.HQRecord.sellVolume[i] / mOptionData.VolUnit, mOptionData.MarketID, 1, 6, false, true);
            mMaicAmount[i].setText(szAmount);
            mMaicAmount[i].setTextColor(Color.BLACK);
        }

        // Same bounds rule as the sell loop above, applied to buyPrice and written into the
        // buy-side arrays.
        for (int i = 0; i < mOptionData.HQRecord.buyPrice.length && i < 5; i++)
        {
            szPrice = PbViewTools.getStringByPrice(mOptionData.HQRecord.buyPrice[i], 0, mOptionData.PriceDecimal, mOptionData.PriceRate);
            mMaijPrice[i].setText(szPrice);
            mMaijPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.buyPrice[i], mOptionData.HQRecord.nLastClear));
            szAmount = PbViewTools.getStringByVolume(mOptionData.HQRecord.buyVolume[i] / mOptionData.VolUnit, mOptionData.MarketID, 1, 6, false, true);
            mMaijAmount[i].setText(szAmount);
            mMaijAmount[i].setTextColor(Color.BLACK);
        }
    }

    /**
     * 清空五档界面
     */
    public void clearView()
    {
        // Headline fields show dashes while the level rows are left blank; the text colors are not
        // reset.
        mTvNowPrice.setText("--");
        mTvLastClose.setText("--");
        mTvZtPrice.setText("--");
        mTvDtPrice.setText("--");
        for (int i = 0; i < 5; i++)
        {
            mMaijPrice[i].setText("");
            mMaijAmount[i].setText("");
            mMaicPrice[i].setText("");
            mMaicAmount[i].setText("");
        }
    }

    /**
     * 五档买卖盘的点击回调方法
     */
    class FiveClickListener implements OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Here mHandler is non-null, since this listener is only created by the constructor
            // that also stores the handler.
            Message msg = mHandler.obtainMessage();
            msg.what = 11;
            String strPrice = "";
            int id = v.getId();
            // Buy rows read the buy-side price array and sell rows the sell-side one. For example,
            // tapping sell3 sends the text of mMaicPrice[2]. An unmatched id sends an empty
            // string.
            if (id == R.id.buy1)
            {
                strPrice = mMaijPrice[0].getText().toString();
            } else if (id == R.id.buy2)
            {
                strPrice = mMaijPrice[1].getText().toString();
            } else if (id == R.id.buy3)
            {
                strPrice = mMaijPrice[2].getText().toString();
            } else if (id == R.id.buy4)
            {
                strPrice = mMaijPrice[3].getText().toString();
            } else if (id == R.id.buy5)
            {
                strPrice = mMaijPrice[4].getText().toString();
            } else if (id == R.id.sell1)
            {
                strPrice = mMaicPrice[0].getText().toString();
            } else if (id == R.id.sell2)
            {
                strPrice = mMaicPrice[1].getText().toString();
            } else if (id == R.id.sell3)
            {
                strPrice = mMaicPrice[2].getText().toString();
            } else if (id == R.id.sell4)
            {
                strPrice = mMaicPrice[3].getText().toString();
            } else if (id == R.id.sell5)
            {
                strPrice = mMaicPrice[4].getText().toString();
            }
            // The price is sent as the displayed string, so after clearView() a tap sends "".
            msg.obj = strPrice;
            mHandler.sendMessage(msg);
        }
    }

}

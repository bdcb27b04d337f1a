/*
 * A custom LinearLayout that shows a five-level quote: five sell rows and five buy rows, each with
 * a price and a volume, above a header with four price labels taken from a PbStockRecord. Both
 * constructors inflate the layout, cache its labels in arrays, and apply theme colours. Callers
 * push data through updateData, which stores the record and then refreshes the header and the
 * rows. clearView blanks everything again. With the Handler constructor, tapping a row sends that
 * row's displayed price text to the Handler as a message whose what is 1.
 */
package com.galrero.pbmobile.customui;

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
 * Buy-side label arrays are named mMaij and sell-side arrays mMaic. Index 0 is the first level, so
 * buy1 and sell1 map to index 0.
 */
public class PbZqTrendFiveView  extends LinearLayout {
    public static final String TAG	= "PbZqTrendFiveView";

    protected Context mContext;
    private DisplayMetrics mScreenSize;
    /**
     * The record most recently passed to updateData. The update methods return early while it is
     * null.
     */
    private PbStockRecord mOptionData;
    private View mView;
    /**
     * This listener is created only in the Handler constructor. With the AttributeSet constructor
     * it stays null, so row taps are not reported.
     */
    private FiveClickListener mListener;

    /**
     * These arrays are filled in initCtrls. Each holds five labels, for levels 1 to 5, and all
     * later per-row code indexes them 0..4.
     */
    private TextView[] mMaicPrice;
    private TextView[] mMaicAmount;
    private TextView[] mMaijPrice;
    private TextView[] mMaijAmount;

    //当前价、昨收、涨停、跌停
    private TextView mTvNowPrice,mTvLastClose,mTvZtPrice,mTvDtPrice;

    /**
     * The click listener posts price messages here. The AttributeSet constructor leaves it null.
     */
    private Handler mHandler;

    /**
     * mListener must exist before initView runs, because initCtrls attaches it to the ten row
     * views.
     */
    public PbZqTrendFiveView(Context context, Handler handler) {
        super(context);
        mContext = context;
        mHandler = handler;
        mListener = new FiveClickListener();

        initData();
        initView();
    }

    /**
     * This constructor is used for XML inflation. No Handler or listener is set, so the view
     * displays data but does not forward clicks.
     */
    public PbZqTrendFiveView(Context context, AttributeSet attrs) {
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
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private void initData() {
        mScreenSize = PbViewTools.getScreenSize(mContext);
    }

    /**
     * The inflated layout must be added as a child before the lookup steps run. initNowPrices,
     * initCtrls and initViewColors all search with this.findViewById, which only finds views
     * already attached under this layout.
     */
    public void initView(){
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root discards the layout parameters from the XML root. That is why
        // MATCH_PARENT params are set by hand on the next lines.
        mView = mInflater.inflate(R.layout.pb_jy_zq_five_trend_view, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(lp);
        addView(mView);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // The order matters. The labels are cached before colours are applied. Both steps depend
        // on the addView call above.
        initNowPrices();
        initCtrls();
        initViewColors();
        // This overrides any layout params this view received, including ones from XML attributes,
        // so the view always fills its parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Colours are looked up in PbThemeManager by palette keys such as "c_4_12" and applied by
     * resource id inside mView. Header captions, header values and the order-book rows each get
     * their own keys.
     */
    private void initViewColors() {
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_zq_five_section_bg, "c_4_1");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_top, "c_4_12");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_bottom, "c_4_12");

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_stock_hq, "c_4_4");

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_xj, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_xj_amount, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zs, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zs_amount, "c_1_8");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zt, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zt_amount, "c_1_2");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_dt, "c_1_7");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_dt_amount, "c_1_3");

        // Each row gets its own drawable from createStateListDrawable, so the ten rows do not
        // share one background instance.
        this.findViewById(R.id.buy1).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.buy2).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.buy3).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.buy4).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.buy5).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.sell1).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.sell2).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.sell3).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.sell4).setBackground(PbThemeManager.getInstance().createStateListDrawable());
        this.findViewById(R.id.sell5).setBackground(PbThemeManager.getInstance().createStateListDrawable());

        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_center, "c_4_12");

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

    }

    /**
     * Only the value labels are cached. The caption labels next to them are touched only for
     * colouring.
     */
    public void initNowPrices(){
        mTvNowPrice = ((TextView) this.findViewById(R.id.pb_jy_zq_xj_amount));
        mTvLastClose = ((TextView) this.findViewById(R.id.pb_jy_zq_zs_amount));
        mTvZtPrice = ((TextView) this.findViewById(R.id.pb_jy_zq_zt_amount));
        mTvDtPrice = ((TextView) this.findViewById(R.id.pb_jy_zq_dt_amount));


    }

    /**
     * The row containers (buy1..5, sell1..5) are kept only in local arrays to attach the click
     * listener. The price and volume labels are stored in fields, because updateCtrls, clearView
     * and the listener reuse them.
     */
    public void initCtrls(){
        View[] maij = new View[5];
        maij[0] = this.findViewById(R.id.buy1);
        maij[1] = this.findViewById(R.id.buy2);
        maij[2] = this.findViewById(R.id.buy3);
        maij[3] = this.findViewById(R.id.buy4);
        maij[4] = this.findViewById(R.id.buy5);

        View[] maic = new View[5];
        maic[0] = this.findViewById(R.id.sell1);
        maic[1] = this.findViewById(R.id.sell2);
        maic[2] = this.findViewById(R.id.sell3);
        maic[3] = this.findViewById(R.id.sell4);
        maic[4] = this.findViewById(R.id.sell5);

        TextView[] maicPrice = new TextView[5];
        maicPrice[0] = (TextView)this.findViewById(R.id.maic1_price);
        maicPrice[1] = (TextView)this.findViewById(R.id.maic2_price);
        maicPrice[2] = (TextView)this.findViewById(R.id.maic3_price);
        maicPrice[3] = (TextView)this.findViewById(R.id.maic4_price);
        maicPrice[4] = (TextView)this.findViewById(R.id.maic5_price);

        TextView[] maicAmount = new TextView[5];
        maicAmount[0] = (TextView)this.findViewById(R.id.maic1_amount);
        maicAmount[1] = (TextView)this.findViewById(R.id.maic2_amount);
        maicAmount[2] = (TextView)this.findViewById(R.id.maic3_amount);
        maicAmount[3] = (TextView)this.findViewById(R.id.maic4_amount);
        maicAmount[4] = (TextView)this.findViewById(R.id.maic5_amount);

        TextView[] maijPrice = new TextView[5];
        maijPrice[0] = (TextView)this.findViewById(R.id.maij1_price);
        maijPrice[1] = (TextView)this.findViewById(R.id.maij2_price);
        maijPrice[2] = (TextView)this.findViewById(R.id.maij3_price);
        maijPrice[3] = (TextView)this.findViewById(R.id.maij4_price);
        maijPrice[4] = (TextView)this.findViewById(R.id.maij5_price);

        TextView[] maijAmount = new TextView[5];
        maijAmount[0] = (TextView)this.findViewById(R.id.maij1_amount);
        maijAmount[1] = (TextView)this.findViewById(R.id.maij2_amount);
        maijAmount[2] = (TextView)this.findViewById(R.id.maij3_amount);
        maijAmount[3] = (TextView)this.findViewById(R.id.maij4_amount);
        maijAmount[4] = (TextView)this.findViewById(R.id.maij5_amount);

        mMaicPrice = maicPrice;
        mMaicAmount = maicAmount;
        mMaijPrice = maijPrice;
        mMaijAmount = maijAmount;

        for(int i=0; i<5; i++){
            maij[i].setOnClickListener(mListener);
            maic[i].setOnClickListener(mListener);
        }
    }

    /**
     * Storing the record first is required, since both update methods read mOptionData rather than
     * taking a parameter.
     */
    public void updateData(PbStockRecord stockRecord){
        mOptionData = stockRecord;
        updateNowPrices();
        updateCtrls();
    }

    /**
     * Each value is shown with the text and colour that PbViewTools derives from the same field
     * id, so a label's colour always matches its field.
     */
    public void updateNowPrices(){
        if(mOptionData==null){
            return;
        }
        // field ids: 5 now price, 1 last close, 70 limit-up price, 71 limit-down price
        mTvNowPrice.setText( (PbViewTools.getStringByFieldID(mOptionData, 5)) );
        mTvNowPrice.setTextColor( (PbViewTools.getColorByFieldID(mOptionData, 5)) );

        mTvLastClose.setText( (PbViewTools.getStringByFieldID(mOptionData, 1)) );
        mTvLastClose.setTextColor( (PbViewTools.getColorByFieldID(mOptionData, 1)) );

        mTvZtPrice.setText( (PbViewTools.getStringByFieldID(mOptionData, 70)) );
        mTvZtPrice.setTextColor( (PbViewTools.getColorByFieldID(mOptionData, 70)) );

        mTvDtPrice.setText( (PbViewTools.getStringByFieldID(mOptionData, 71)) );
        mTvDtPrice.setTextColor( (PbViewTools.getColorByFieldID(mOptionData, 71)) );



    }

    /**
     * Each level's price is formatted with the record's PriceDecimal and PriceRate. Its volume is
     * divided by VolUnit before formatting. Levels beyond the record's array length are not
     * written and keep their old text. For example, with three sell prices, sell rows 4 and 5 keep
     * their previous values until clearView runs.
     */
    public void updateCtrls(){
        int i = 0;
        String ibuff = new String();
        if(mOptionData == null){
            return;
        }

        // The loop bound is the smaller of the array length and 5. This guards both the five-label
        // arrays and shorter quote arrays. The same index i is used for sellVolume, so that array
        // must be at least as long as the number of levels shown.
        for(i=0; i<mOptionData.HQRecord.sellPrice.length && i<5; i++){
            ibuff = PbViewTools.getStringByPrice(mOptionData.HQRecord.sellPrice[i], 0, mOptionData.PriceDecimal, mOptionData.PriceRate);
            mMaicPrice[i].setText(ibuff);
            // The colour comes from comparing the level price with the record's last close,
            // nLastClose. The header uses field-based colours instead.
            mMaicPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.sellPrice[i], mOptionData.HQRecord.nLastClose));
            // MarketID and the constant arguments are passed through to getStringByVolume
            // unchanged. Only the volume is scaled here.
            ibuff = PbViewTools.getStringByVolume(mOptionData.HQRecord.sellVolume[i] / mOptionData.VolUnit, mOptionData.MarketID, 1, 6, false, true);
            mMaicAmount[i].setText(ibuff);
        }

        // The buy side mirrors the sell loop, bounded by buyPrice.length and 5, and indexes
        // buyVolume with the same i.
        for(i=0; i<mOptionData.HQRecord.buyPrice.length && i<5; i++){
            ibuff = PbViewTools.getStringByPrice(mOptionData.HQRecord.buyPrice[i], 0, mOptionData.PriceDecimal, mOptionData.PriceRate);
            mMaijPrice[i].setText(ibuff);
            mMaijPrice[i].setTextColor(PbViewTools.getColor(mOptionData.HQRecord.buyPrice[i],mOptionData.HQRecord.nLastClose));
            ibuff = PbViewTools.getStringByVolume(mOptionData.HQRecord.buyVolume[i] / mOptionData.VolUnit, mOptionData.MarketID, 1, 6, false, true);
            mMaijAmount[i].setText(ibuff);
        }
    }

    /**
     * The header labels are reset to "--" and the ten rows to empty text. The stored record is
     * kept, so a later updateNowPrices or updateCtrls call shows its values again.
     */
    public void clearView(){
        mTvNowPrice.setText("--");
        mTvLastClose.setText("--");
        mTvZtPrice.setText("--");
        mTvDtPrice.setText("--");

        for(int i=0; i<5; i++){
            mMaijPrice[i].setText("");
            mMaijAmount[i].setText("");
            mMaicPrice[i].setText("");
            mMaicAmount[i].setText("");
        }
    }

    /**
     * Maps the tapped row's id to the same level's price label. The label's current text is sent
     * as is, so it is "" after clearView and otherwise whatever updateCtrls last formatted.
     */
    class FiveClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            String price = "";
            // Reading mHandler here assumes the Handler constructor was used. Only that path
            // attaches this listener.
            Message msg = mHandler.obtainMessage();
            // 1 is the only message code this view sends. The receiving Handler tells these price
            // messages apart by this value.
            msg.what = 1;
            int id = v.getId();
            if(id == R.id.buy1){
                price = mMaijPrice[0].getText().toString();
            }else if(id == R.id.buy2){
                price = mMaijPrice[1].getText().toString();
            }else if(id == R.id.buy3){
                price = mMaijPrice[2].getText().toString();
            }else if(id == R.id.buy4){
                price = mMaijPrice[3].getText().toString();
            }else if(id == R.id.buy5){
                price = mMaijPrice[4].getText().toString();
            }else if(id == R.id.sell1){
                price = mMaicPrice[0].getText().toString();
            }else if(id == R.id.sell2){
                price = mMaicPrice[1].getText().toString();
            }else if(id == R.id.sell3){
                price = mMaicPrice[2].getText().toString();
            }else if(id == R.id.sell4) {
                price = mMaicPrice[3].getText().toString();
            }else if(id == R.id.sell5) {
                price = mMaicPrice[4].getText().toString();
            }
            // An id that matches none of the ten rows leaves price as "", and that empty string is
            // still sent.
            msg.obj = price;
            mHandler.sendMessage(msg);
        }
    };
}

/*
 * Builds an option gain/loss panel with three parts: a custom chart of profit against the
 * underlying's price, a grid of option indicator fields, and a list of profit records whose spread
 * is picked by a three-button radio group. The constructor stores the option and underlying
 * records. initData then computes the first record list and the tick arrays, and initView inflates
 * the layout, adds the inner GLView chart and fills every part. GLView shares the outer class's
 * records and its price and profit arrays, and it must compute its geometry in drawInit before
 * updateProfitData turns values into pixels. updateData and updateAllData push new records through
 * both the chart and the list. The open toggle hides the chart and reports the new state to an
 * OnOpenClickListener.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galrero.hqunit.data.PbProfitRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.PbGainLossListViewAdapter;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 期权收益分析
 *
 */
public class PbGainLossView extends FrameLayout implements
        RadioGroup.OnCheckedChangeListener, PbOnThemeChangedListener {
    public static final String TAG = "PbGainLossView";

    private GLView mGLView;// 图形控件

    private Context mContext;
    private View mParentView;
    private LayoutInflater mInflater;
    private View mView;
    private DisplayMetrics mScreenSize;
    /**
     * Option quote record. Its OptionRecord supplies the strike and the OptionCP flag that the
     * chart uses.
     */
    private PbStockRecord mOptionData;
    /**
     * Quote record of the underlying. setData and the chart skip their work while this record or
     * its HQRecord is null.
     */
    private PbStockRecord mStockData;
    /**
     * Rows shown in mBottom_lv. loadProfits rebuilds them from bdyqbl, both records, mPjsyRecord
     * and getShowNumber.
     */
    private List<PbProfitRecord> mPbProfitRecords;
    /**
     * These three views are found in mParentView, not in this panel's own layout; see initPJView.
     */
    private TextView field_pjsy;
    private TextView field_pjsyl;
    private TextView field_pjrate;

    private TextView field_hq_yhbdl;// 隐含波动率
    private TextView field_hq_sjjz;
    private TextView field_hq_nzjz;
    private TextView field_hq_ggl;
    private TextView field_hq_zsggl;
    private TextView field_hq_delta;// 希腊字母
    private TextView field_hq_gamma;
    private TextView field_hq_theta;
    private TextView field_hq_rho;

    /**
     * Nine profit levels with index 4 on the zero line, so the values run symmetrically from -4 to
     * +4 steps. drawBackground and drawScale split the plot height into 8 equal bands.
     */
    public static final int AnalyseView_Profit_Num = 9;// 收益刻度数
    /**
     * Seven price ticks with index 3 centred on the break-even price, giving 6 equal-width bands.
     */
    public static final int AnalyseView_Price_Num = 7;// 价格标尺数

    public static float s_fLostValueWidth = 0.25f;// 亏损区占整个宽度的比例
    public static float s_fLostValueHeight = 0.25f;// 亏损区占整个高度的比例

    /**
     * Sentinel stored in mfMaxGain when the profit line is still rising at a chart edge, meaning
     * the gain is unbounded.
     */
    public static final float GAIN_WUQIONG_MAX = -100f;//收益无穷
    /**
     * Sentinel stored in mfMaxLoss when the profit line is still falling at a chart edge, meaning
     * the loss is unbounded.
     */
    public static final float LOSS_WUQIONG_MIN = 100f;//亏损无穷

    /**
     * Filled by GLView.updateProfitData as (i-4)*step. Index 0 is also measured in drawInit to
     * size the left axis.
     */
    private float[] mProfit;// 收益刻度值
    private float[] mPrice;// 标的物价格刻度
    public float profitYbl = 0;
    /**
     * Set to 0.7, 1.0 or 1.5 by the radio group and passed as the first argument to
     * getProfitRecordList. Only the list uses it; the chart does not.
     */
    private float bdyqbl = 1;// 波动幅度比例
    private float mfExecuteProfit;// 执行价对应的收益
    private float mfOptionExecutePrice; // 期权执行价
    /**
     * Starts as the strike plus or minus the option price. It is then replaced by the price at the
     * first zero crossing of the profit line, both in updateProfitData and in drawProfitLine.
     */
    private float mfOptionTargetPrice = -1;// 期权目标价
    /**
     * Highest profit in price units. It is -1 when the line never rises above zero, or
     * GAIN_WUQIONG_MAX when the gain is unbounded.
     */
    private float mfMaxGain;// 最大收益
    /**
     * Lowest profit, a negative number. It is 1 when the line never falls below zero, or
     * LOSS_WUQIONG_MIN when the loss is unbounded.
     */
    private float mfMaxLoss;// 最大亏损
    private RadioGroup mRgThree;

    /**
     * Created once in initData and passed to every getProfitRecordList call. updatePJSYView
     * formats its sy, syl and rate fields.
     */
    private PbProfitRecord mPjsyRecord;

    private ListView mBottom_lv;
    private PbGainLossListViewAdapter mAdapter;
    private TextView field_hq_vega;

    private View mGainHqWrapper;

    public Dialog mProgress;

    /**
     * Parent height in pixels. A value of 0 makes getShowNumber fall back to 5 rows.
     */
    private int height = 0;
    /**
     * True while the chart is hidden and the toggle reads "收起".
     */
    private boolean isOpen;
    private PbTextView mTvOpen;
    private Drawable mCloseDrawable;
    private Drawable mOpenDrawable;
    public OnOpenClickListener mOnOpenClickListener;

    /**
     * The parent's measured height is read here, so the parent must already be measured for
     * getShowNumber to size the list. initData must run before initView, because initView reads
     * the record list and the mProfit and mPrice arrays that the GLView constructor uses.
     */
    public PbGainLossView(View parent, Context context, PbStockRecord stock, PbStockRecord stockData) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mParentView = parent;
        mOptionData = stock;
        mStockData = stockData;
        height = parent.getMeasuredHeight();
        initData(mContext);
        initView(mContext);
    }

    /**
     * Formats each value with two decimals. syl and rate are fractions, so 0.1234 is shown as
     * "12.34%". A null record shows "--" in all three fields.
     */
    private void updatePJSYView() {
        PbProfitRecord record = getPJSYRecord();
        if (record != null) {
            field_pjsy.setText(String.format("%.2f", record.sy));
            field_pjsyl.setText(String.format("%.2f%s",
                    record.syl * 100.0f, "%"));
            field_pjrate.setText(String.format("%.2f%s",
                    record.rate * 100.0f, "%"));
        }else{
            field_pjsy.setText("--");
            field_pjsyl.setText("--");
            field_pjrate.setText("--");
        }
    }

    /**
     * Rows are recomputed only when an option record exists; otherwise the previous list is kept.
     * The adapter is created here if initBoDongView has not made one yet, then refreshed. The
     * summary fields are updated last, from the mPjsyRecord that was passed to the same call.
     */
    private void loadProfits() {
        if (mOptionData != null) {
            mPbProfitRecords = PbViewTools.getProfitRecordList(
                    bdyqbl, mOptionData,
                    mStockData, mPjsyRecord, getShowNumber());
        }
        if (mAdapter == null) {
            mAdapter = new PbGainLossListViewAdapter(mContext, mPbProfitRecords);
            mBottom_lv.setAdapter(mAdapter);
        }
        mAdapter.setLists(mPbProfitRecords);
        mAdapter.notifyDataSetChanged();
        updatePJSYView();
    }

    /**
     * The screen size must be read first, because getShowNumber uses it. Both arrays start
     * zero-filled, so the GLView built in initView first measures the label for 0.
     */
    private void initData(Context context) {
        mScreenSize = PbViewTools.getScreenSize(context);
        mPjsyRecord = new PbProfitRecord();
        mPbProfitRecords = PbViewTools.getProfitRecordList(
                bdyqbl, mOptionData,
                mStockData, mPjsyRecord, getShowNumber());
        mProfit = new float[AnalyseView_Profit_Num];
        mPrice = new float[AnalyseView_Price_Num];
    }

    /**
     * The chart is fixed to the full screen width and 27% of the screen height; getShowNumber
     * subtracts the same 27% when it fits list rows. The steps run in this order: views are found,
     * the panel is attached, colours are set, and then the list and indicator fields are filled.
     */
    private void initView(Context context) {
        mView = mInflater.inflate(R.layout.pb_hq_detail_gain_loss_view, null);

        initYingKuiGrid();
        // The chart sits in a horizontal LinearLayout placed inside the layout's draw frame.
        FrameLayout mFLAnalyseDraw = (FrameLayout) mView.findViewById(R.id.gain_loss_analysis_draw);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        int pic_width = mScreenSize.widthPixels;
        int pic_height = (int) (mScreenSize.heightPixels * 0.27);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pic_width, pic_height);
        mGLView = new GLView(context);
        ll.addView(mGLView, layoutParams);
        mFLAnalyseDraw.addView(ll);

        initPJView();
        initBoDongView();
        addView(mView);
        initViewColors();
        loadProfits();
        setData();
    }

    /**
     * Finds the ten indicator TextViews that setData fills.
     */
    private void initYingKuiGrid() {
        mGainHqWrapper = mView.findViewById(R.id.llayout_detail_gain_hq);
        field_hq_yhbdl = (TextView) mView.findViewById(R.id.field_hq_yhbdl);
        field_hq_nzjz = (TextView) mView.findViewById(R.id.field_hq_nzjz);
        field_hq_sjjz = (TextView) mView.findViewById(R.id.field_hq_sjjz);
        field_hq_ggl = (TextView) mView.findViewById(R.id.field_hq_ggl);
        field_hq_zsggl = (TextView) mView.findViewById(R.id.field_hq_zsggl);
        field_hq_delta = (TextView) mView.findViewById(R.id.field_hq_delta);
        field_hq_gamma = (TextView) mView.findViewById(R.id.field_hq_gamma);
        field_hq_theta = (TextView) mView.findViewById(R.id.field_hq_theta);
        field_hq_rho = (TextView) mView.findViewById(R.id.field_hq_rho);
        field_hq_vega = (TextView) mView.findViewById(R.id.field_hq_vega);
    }

    /**
     * Connects the radio group to onCheckedChanged and attaches the list adapter. Bounds are set
     * on both arrow drawables because setCompoundDrawables uses each drawable's existing bounds.
     */
    private void initBoDongView(){
        mRgThree = (RadioGroup) mView
                .findViewById(R.id.detail_gainloss_rg);
        mRgThree.setOnCheckedChangeListener(this);
        mBottom_lv = (ListView) mView.findViewById(R.id.gain_loss_listview);
        mAdapter = new PbGainLossListViewAdapter(mContext, mPbProfitRecords);
        mBottom_lv.setAdapter(mAdapter);
        mCloseDrawable = ContextCompat.getDrawable(mContext, R.drawable.arrow_up_fenshi);
        mCloseDrawable.setBounds(0, 0, mCloseDrawable.getMinimumWidth(), mCloseDrawable.getMinimumHeight());
        mOpenDrawable = ContextCompat.getDrawable(mContext, R.drawable.arrow_down_fenshi);
        mOpenDrawable.setBounds(0, 0, mOpenDrawable.getMinimumWidth(), mOpenDrawable.getMinimumHeight());
        mTvOpen = (PbTextView) mView.findViewById(R.id.tv_open);
        mTvOpen.setCompoundDrawables(null, null, mCloseDrawable, null);
        mTvOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state. Opening hides the chart and shows the down arrow;
                // closing restores the chart and the up arrow. The listener is told the new state
                // in both cases.
                isOpen = !isOpen;
                if (isOpen) {
                    mGLView.setVisibility(GONE);
                    mTvOpen.setText("收起");
                    mTvOpen.setCompoundDrawables(null, null, mOpenDrawable, null);
                } else {
                    mGLView.setVisibility(VISIBLE);
                    mTvOpen.setText("展开");
                    mTvOpen.setCompoundDrawables(null, null, mCloseDrawable, null);
                }

                if (mOnOpenClickListener != null) {
                    mOnOpenClickListener.onOpenClick(isOpen);
                }
            }
        });
    }

    /**
     * Returns to the closed state with the chart visible. The listener is notified even when the
     * state was already closed.
     */
    public void resetView() {
        isOpen = false;
        mGLView.setVisibility(VISIBLE);
        mTvOpen.setText("展开");
        mTvOpen.setCompoundDrawables(null, null, mCloseDrawable, null);
        if (mOnOpenClickListener != null) {
            mOnOpenClickListener.onOpenClick(isOpen);
        }
    }

    public void setOnOpenClickListener(OnOpenClickListener onOpenClickListener) {
        mOnOpenClickListener = onOpenClickListener;
    }

    /**
     * Reads the summary views from mParentView, so the parent must contain these ids. The rate
     * field is hidden but updatePJSYView still writes to it.
     */
    private void initPJView() {
        field_pjsy = (TextView) mParentView.findViewById(R.id.gain_loss_anilysis_pjsy);
        field_pjsyl = (TextView) mParentView.findViewById(R.id.gain_loss_anilysis_pjsyl);
        field_pjrate = (TextView) mParentView.findViewById(R.id.gain_loss_anilysis_pjrate);
        field_pjrate.setVisibility(INVISIBLE);
    }

    /**
     * All three volatility buttons share one theme colour state list. onThemeChanged calls this
     * again.
     */
    public void initViewColors() {
        ColorStateList csl = PbThemeManager.getInstance()
                .createColorStateListForHqDetail();
        ((RadioButton) mView.findViewById(R.id.detail_rb_pinghuan))
                .setTextColor(csl);
        ((RadioButton) mView
                .findViewById(R.id.detail_rb_zhengchang))
                .setTextColor(csl);
        ((RadioButton) mView.findViewById(R.id.detail_rb_julie))
                .setTextColor(csl);
    }

    /**
     * Needs both records and the underlying's HQRecord; otherwise the fields keep their old text.
     * Each field gets the PbViewTools string for a numeric field id, computed from the option and
     * its underlying.
     */
    private void setData() {
        if (mOptionData == null || mStockData == null
                || mStockData.HQRecord == null) {
            return;
        }
        field_hq_yhbdl.setText(PbViewTools.getStringByFieldID(mOptionData, 320, mStockData));// 隐含波动率
        field_hq_nzjz.setText(PbViewTools.getStringByFieldID(mOptionData, 302, mStockData));// 内在价值
        field_hq_sjjz.setText(PbViewTools.getStringByFieldID(mOptionData, 303, mStockData));// 时间价值
        field_hq_ggl.setText(PbViewTools.getStringByFieldID(mOptionData, 300, mStockData));
        field_hq_zsggl.setText(PbViewTools.getStringByFieldID(mOptionData, 301, mStockData));
        field_hq_delta.setText(PbViewTools.getStringByFieldID(mOptionData, 314, mStockData));
        field_hq_gamma.setText(PbViewTools.getStringByFieldID(mOptionData, 315, mStockData));
        field_hq_theta.setText(PbViewTools.getStringByFieldID(mOptionData, 316, mStockData));
        field_hq_rho.setText(PbViewTools.getStringByFieldID(mOptionData, 317, mStockData));
        field_hq_vega.setText(PbViewTools.getStringByFieldID(mOptionData, 318, mStockData));
    }

    public PbProfitRecord getPJSYRecord() {
        return mPjsyRecord;
    }

    /**
     * Replaces both records, refills the indicator fields, and then recomputes the chart and the
     * list.
     */
    public void updateData(PbStockRecord stock, PbStockRecord stockData) {
        mOptionData = stock;
        mStockData = stockData;
        setData();
        updateAllData();
    }

    /**
     * The chart is recomputed before the list; both read the current records.
     */
    public void updateAllData() {
        if (mGLView != null) {
            mGLView.updateAllData();
        }
        loadProfits();
    }

    /**
     * Returns 0 before the list exists and before it has been measured.
     */
    public int getBottomLvHeight(){
        if (mBottom_lv!= null){
           return mBottom_lv.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * The chart reads its colours from PbThemeManager on every draw, so invalidate is enough to
     * apply a new theme. The radio button colours are set again explicitly.
     */
    @Override
    public void onThemeChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (mGLView != null) {
            mGLView.invalidate();
        }

        initViewColors();
    }

    /**
     * Draws profit against the underlying's price as a closed polyline split into shaded gain and
     * loss regions. On the x axis, price grows from mStartXCoor at mXScale price units per pixel.
     * On the y axis, zero profit sits at mStartYCoor + mDrawHeight/2 and each pixel is mYScale
     * profit, with a smaller y meaning a higher profit.
     */
    public class GLView extends View {
        Rect mClientRect = new Rect();// 视图框大小
        /**
         * mPaint is shared by the grid, the labels and the dashed axes, so each draw step resets
         * its style, colour and path effect. linePaint draws the regions, the profit line and the
         * markers.
         */
        Paint mPaint = new Paint();
        Paint linePaint = new Paint();
        private float mStartXCoor;
        private float mStartYCoor;
        private float mXScale;
        private float mYScale;

        /**
         * Plot area after margins and label space, set by drawInit.
         */
        private float mDrawWidth;
        private float mDrawHeight;
        /**
         * Half the vertical span in profit units; the plot covers -mYMax to +mYMax.
         */
        private float mYMax;// 刻度最大值
        private float mMaxPrice;
        private float mMinPrice;
        private float mMaxProfit;
        private float mMinProfit;
        private float mFontSize;// 字体大小
        private float mMargin;// 外边距
        private int mWidth_Font;// 字符串显示宽度
        private int mHeight_Font;// 字体高度

        private PointF mPointMin = new PointF();// 收益线左端点
        private PointF mPointMax = new PointF();// 收益线右端点
        private PointF mPointStrike = new PointF();// 执行价的轨迹点
        /**
         * Polyline in pixels, in this order: left zero point, left edge, strike, right edge, right
         * zero point. Zero crossings are inserted between them.
         */
        private ArrayList<PointF> mPointArray = new ArrayList<PointF>();
        /**
         * Indices in mPointArray of the inserted zero crossings, with -1 meaning none. Only index
         * 0 is read later. mNumOfTargetPoint counts the crossings.
         */
        private int[] mIndexOfTargetPoints = {-1,-1,-1,-1,-1};
        private int mNumOfTargetPoint = 0;

        /**
         * Font size and margin come from dimens. The first computation here runs while mClientRect
         * is still empty, so the real geometry comes from onLayout.
         */
        public GLView(Context context) {
            super(context);
            mFontSize = getResources().getDimension(R.dimen.pb_xxh_font13);
            mMargin = getResources().getDimension(R.dimen.pb_public_head_margin_J);
            mHeight_Font = PbViewTools.getFontHeight(mFontSize);
            updateProfitDrawData();// 绘图初始化
        }

        // 绘制前的初始化
        private void drawInit() {
            if (mOptionData == null){
                return;
            }
            String strTemp = PbViewTools.getStringByFloatPrice(mProfit[0], 0,mOptionData.PriceDecimal);// 用于测量刻度字符串宽度
            mPaint.setTextSize(mFontSize);
            mWidth_Font = (int) mPaint.measureText(strTemp);// 字符串显示占用的宽度
            mStartXCoor = mClientRect.left + mWidth_Font + mMargin;// 根据y轴坐标值的宽度设置y轴的x轴坐标
            mDrawWidth = mClientRect.width() - mStartXCoor - mMargin;
            mStartYCoor = mClientRect.top + mMargin;
            mDrawHeight = mClientRect.height() - mStartYCoor - mHeight_Font
                    - mMargin;// 绘图的高度需要去掉底部刻度值的高度

        }

        // 更新收益数据
        private void updateProfitData() {
            if (mStockData == null || mOptionData == null
                    || mStockData.HQRecord == null
                    || mOptionData.OptionRecord == null) {
                return;
            }
            float price = PbViewTools.getPriceByFieldNo(5, mStockData);
            mfOptionExecutePrice = mOptionData.OptionRecord.StrikePrice;

            float optionPrice = PbViewTools.getPriceByFieldNo(5, mOptionData);

            // OptionCP 0 adds the option price (field 5) to the strike; any other value subtracts
            // it.
            if (mOptionData.OptionRecord.OptionCP == 0) {
                mfOptionTargetPrice = mfOptionExecutePrice + optionPrice;
            } else {
                mfOptionTargetPrice = mfOptionExecutePrice - optionPrice;
            }
            // Starts with a ±20% window around that target, which is 6 steps of diff. Example:
            // strike 10, option price 1, OptionCP 0 gives target 11, range 8.8 to 13.2, diff
            // 0.7333 and three steps of 2.2.
            mMaxPrice = mfOptionTargetPrice * 1.2f;
            mMinPrice = mfOptionTargetPrice * 0.8f;
            final int attachNum = 6;

            float diff = (mMaxPrice - mMinPrice) / attachNum;
            float attachments = 3 * diff;
            // If the underlying price is at or beyond three steps from the target, diff grows so
            // that three steps reach it. The strike then gets the same treatment when it lies
            // beyond that span and further out than the price. In the example, an underlying of
            // 10.5 and a strike of 10 both lie inside, so diff stays 0.7333.
            if (mfOptionTargetPrice + attachments <= price) {
                diff = (price - mfOptionTargetPrice) / 3;
            } else if (mfOptionTargetPrice - attachments > price) {
                diff = (price - mfOptionTargetPrice) / 3;
            }

            // Both stretches divide a signed difference, so the sign is dropped after each one.
            if (diff < 0) {
                diff *= -1;
            }

            float attachments2 = diff * 3;
            if (mfOptionTargetPrice + attachments2 <= mfOptionExecutePrice) {
                if (mfOptionExecutePrice > price) {
                    diff = (mfOptionExecutePrice - mfOptionTargetPrice) / 3;
                }
            } else if (mfOptionTargetPrice - attachments2 > mfOptionExecutePrice) {
                if (mfOptionExecutePrice < price) {
                    diff = (mfOptionExecutePrice - mfOptionTargetPrice) / 3;
                }
            }

            if (diff < 0) {
                diff *= -1;
            }

            // Adds 15% padding, so in the example diff becomes 0.8433. mXScale spreads six steps,
            // about 5.06, over mDrawWidth.
            diff *= 1.15f;
            mMaxPrice = mMinPrice + diff * 6;
            mXScale = (mMaxPrice - mMinPrice) / mDrawWidth;// 标的物的价格单位长度对应的点数

            // Ticks are centred on the target: 11 + (i-3)*0.8433 gives about 8.47, 9.31, 10.16,
            // 11, 11.84, 12.69 and 13.53. mMinPrice then moves to the first tick, so the left edge
            // maps to 8.47.
            for (int i = 0; i < AnalyseView_Price_Num; i++) {
                mPrice[i] = mfOptionTargetPrice + (i - AnalyseView_Price_Num / 2) * diff;
            }

            mMinPrice = mPrice[0];

            float p = 0f;
            float prof;
            // With OptionCP 0, the left-edge profit is minus the option price and the right edge
            // is three steps (2.53 in the example). Otherwise the two edges swap. mYMax reads
            // mfExecuteProfit as left by the previous run, because it is only assigned below. In
            // the example each profit tick is 2.53/4, about 0.6325.
            if (mOptionData != null) {
                if (mOptionData.OptionRecord.OptionCP == 0) {
                    p = -PbViewTools.getPriceByFieldNo(5, mOptionData);
                    mMinProfit = p;
                    mMaxProfit = mfOptionTargetPrice + diff * attachNum / 2 - mfOptionTargetPrice;
                    mYMax = Math.max(mMaxProfit,Math.abs(mfExecuteProfit));
                    prof = mMaxProfit * 2 / 8.0f;
                } else {
                    p = -PbViewTools.getPriceByFieldNo(5, mOptionData);
                    mMinProfit = mfOptionTargetPrice + diff * attachNum / 2 - mfOptionTargetPrice;
                    mMaxProfit = p;
                    mYMax = Math.max(mMinProfit,Math.abs(mfExecuteProfit));
                    prof = mMinProfit * 2 / 8.0f;
                }
            } else {
                prof = 0f;
            }

            mfExecuteProfit = p;
            // Half the plot height spans mYMax. With mYMax 2.53 and a height of 253 px, one pixel
            // is 0.02 of profit.
            mYScale = (2 * mYMax) / mDrawHeight;// 收益的单位距离对应的点数

            // Tick i is (i-4)*prof, which in the example runs from -2.53 to 2.53 in steps of
            // 0.6325.
            for (int i = 0; i < AnalyseView_Profit_Num; i++) {
                mProfit[i] = (i - AnalyseView_Profit_Num / 2) * prof;
            }

            // The polyline starts and ends on the zero line at the chart edges so that it can be
            // filled as a closed shape. A profit becomes a y by subtracting profit/mYScale from
            // the zero line, so in the example the strike point at -1 sits 50 px below it.
            mPointArray.clear();

            PointF point = new PointF(mStartXCoor, mStartYCoor + mDrawHeight / 2);
            mPointArray.add(point);
            float offset = mMinProfit / mYScale;
            PointF point1 = new PointF(mStartXCoor, mStartYCoor + mDrawHeight / 2 - offset);
            mPointArray.add(point1);
            mPointMin.set(point1);
            PointF point2 = new PointF();
            float offsetE = mfExecuteProfit / mYScale;
            float xCoor = (mfOptionExecutePrice - mMinPrice) / mXScale;
            point2.x = mStartXCoor + xCoor;
            point2.y = mStartYCoor + mDrawHeight / 2 - offsetE;
            mPointArray.add(point2);
            mPointStrike.set(point2);
            float offset3 = mMaxProfit / mYScale;
            PointF point3 = new PointF(mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2 - offset3);
            mPointArray.add(point3);
            mPointMax.set(point3);
            PointF point23 = new PointF(mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2);
            mPointArray.add(point23);

            // 在收益线与零收益水平线的交点处插入点
            int ptCount = mPointArray.size();
            // Only segments between the interior points are tested. Each crossing is inserted
            // right after its segment's start, and i then skips past it. Example: the segment from
            // the strike to the right edge crosses zero, so the crossing lands at index 3, giving
            // zero-left, left edge, strike, crossing, right edge, zero-right.
            mNumOfTargetPoint = 0;
            mIndexOfTargetPoints[0] = -1;
            for(int i = 1;i<ptCount-1;++i){
                if (i+1 >= ptCount-1){
                    break;
                }

                PointF point4 = mPointArray.get(i);
                PointF point5 = mPointArray.get(i+1);
                if (PbViewTools.isIntersect(point4.x,point4.y,point5.x,point5.y,mStartXCoor,mStartYCoor + mDrawHeight / 2,mStartXCoor+mDrawWidth,mStartYCoor + mDrawHeight / 2)){
                    PointF point6 = PbViewTools.getIntersectPoint(point4.x,point4.y,point5.x,point5.y,mStartXCoor,mStartYCoor + mDrawHeight / 2,mStartXCoor+mDrawWidth,mStartYCoor + mDrawHeight / 2);
                    mPointArray.add(i+1,point6);
                    ptCount = mPointArray.size();
                    mIndexOfTargetPoints[mNumOfTargetPoint] = i + 1;
                    mNumOfTargetPoint++;
                    i = i + 1;
                }
            }

            //计算最大亏损和最大收益
            int ptNum = mPointArray.size();
            // The smallest y is the highest profit and the largest y is the deepest loss. Strict
            // comparisons keep the first point found when two tie. In the example, the highest is
            // the right edge at index 4 and the deepest is the left edge at index 1, level with
            // the strike.
            int idxMax = -1;
            int idxMin = -1;
            PointF ptMax;
            PointF ptMin;
            if(ptNum > 0){
                PointF pt0 = mPointArray.get(0);
                idxMax = 0;
                idxMin = 0;
                for(int i=1;i<ptNum;++i){
                    PointF pt1 = mPointArray.get(i);
                    PointF bestMax = mPointArray.get(idxMax);
                    PointF bestMin = mPointArray.get(idxMin);

                    if(pt1.y < bestMax.y){
                        idxMax = i;
                    }

                    if(pt1.y > bestMin.y){
                        idxMin = i;
                    }

                }
            }

            if (idxMax>=0 && idxMax < ptNum) {
                ptMax = mPointArray.get(idxMax);
            }else{
                ptMax = null;
            }

            if (idxMin>=0 && idxMin < ptNum) {
                ptMin = mPointArray.get(idxMin);
            }else{
                ptMin = null;
            }

            // A peak below the zero line gives -1. A peak on the right edge that is still rising
            // from the previous point gives the unbounded sentinel. A peak on the left edge first
            // checks the segment just before the right closing point. If that does not apply, the
            // first segment is extended to the x of price 0 to estimate the gain. In the example,
            // the crossing at index 3 lies lower on screen than index 4, so mfMaxGain becomes
            // GAIN_WUQIONG_MAX.
            if (ptMax != null){
                if(ptMax.y > mStartYCoor + mDrawHeight / 2){
                    mfMaxGain = -1;
                }else{
                    mfMaxGain = (mStartYCoor + mDrawHeight / 2 - ptMax.y) * mYScale;//最大收益
                    if(ptMax.x == mStartXCoor + mDrawWidth){
                        int i = idxMax - 1;
                        if(i>=0 && i<ptNum){
                            PointF ptM1 = mPointArray.get(i);
                            if(ptM1.y - ptMax.y > 0.001f){
                                mfMaxGain = GAIN_WUQIONG_MAX;
                            }
                        }
                    }else if(ptMax.x == mStartXCoor){
                        PointF ptM2 = mPointArray.get(ptNum-2);
                        PointF ptM1 = mPointArray.get(ptNum-3);
                        if(ptM1.y - ptM2.y > 0.001f){
                            mfMaxGain = GAIN_WUQIONG_MAX;
                        }else{
                            int i = idxMax + 1;
                            if(i>=0 && i<ptNum){
                                PointF ptP1 = mPointArray.get(i);
                                if(ptP1.y - ptMax.y > 0.001f && ptP1.x != ptMax.x){
                                    float x = mStartXCoor - (mMinPrice) / mXScale;
                                    float y = (ptP1.y - ptMax.y) * (x - ptP1.x) / (ptP1.x - ptMax.x) + ptP1.y;
                                    mfMaxGain = (mStartYCoor + mDrawHeight / 2 - y) * mYScale;
                                }
                            }

                        }
                    }
                }
            }

            // Mirrors the gain case with the signs reversed: a trough above zero gives 1, and a
            // still-falling edge gives LOSS_WUQIONG_MIN. In the example the trough at index 1 sits
            // 50 px below zero and the strike beside it is level, so mfMaxLoss is -50 px times
            // 0.02, which is -1, the option price.
            if (ptMin != null){
                if(ptMin.y < mStartYCoor + mDrawHeight / 2){
                    mfMaxLoss = 1;
                }else{
                    mfMaxLoss = (mStartYCoor + mDrawHeight / 2 - ptMin.y) * mYScale;//最大亏损
                    if(ptMin.x == mStartXCoor + mDrawWidth){
                        int i = idxMin - 1;
                        if(i>=0 && i<ptNum){
                            PointF ptM1 = mPointArray.get(i);
                            if(ptM1.y - ptMin.y < -0.001f){
                                mfMaxLoss = LOSS_WUQIONG_MIN;
                            }
                        }
                    }else if(ptMin.x == mStartXCoor){
                        PointF ptM2 = mPointArray.get(ptNum-2);
                        PointF ptM1 = mPointArray.get(ptNum-3);
                        if(ptM1.y - ptM2.y < -0.001f){
                            mfMaxLoss = LOSS_WUQIONG_MIN;
                        }else{
                            int i = idxMin + 1;
                            if(i>=0 && i<ptNum){
                                PointF ptP1 = mPointArray.get(i);
                                if(ptP1.y - ptMin.y < -0.001f && ptP1.x != ptMin.x){
                                    float x = mStartXCoor - (mMinPrice) / mXScale;
                                    float y = (ptP1.y - ptMin.y) * (x - ptP1.x) / (ptP1.x - ptMin.x) + ptP1.y;
                                    mfMaxLoss = (mStartYCoor + mDrawHeight / 2 - y) * mYScale;
                                }
                            }

                        }
                    }
                }
            }

            //确定目标价
            int idxTarget = mIndexOfTargetPoints[0];
            // The first zero crossing becomes the target price. In the example the line from the
            // strike (10, -1) has slope 1 and meets zero at 11. With no crossing, the strike-based
            // value stays.
            if (idxTarget>=0 && idxTarget < mPointArray.size()){
                PointF pt = mPointArray.get(idxTarget);
                mfOptionTargetPrice = mMinPrice + (pt.x - mStartXCoor)*mXScale;
            }

        }

        /**
         * 更新数据并重绘
         */
        public void updateAllData() {
            updateProfitDrawData();
            invalidate();
        }

        /**
         * Geometry must come first, because updateProfitData converts prices and profits to pixels
         * with it.
         */
        private void updateProfitDrawData() {
            drawInit();
            updateProfitData();
        }

        // 实际的绘图命令
        private void drawNow(Canvas canvas) {
            updateProfit(canvas);
        }

        /**
         * Only a changed layout triggers a recompute. The stored rect feeds drawInit.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                                int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // 如果改变，重新设置视图矩形框的大小
            if (changed) {
                mClientRect.set(left, top, right, bottom);
                updateProfitDrawData();
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawNow(canvas);
        }

        /**
         * 画收益分析线
         *
         * @param canvas
         */
        public void updateProfit(Canvas canvas) {
            // Draws back to front: the grid, then the labels and dashed axes, then the shaded
            // regions and lines on top.
            drawBackground(canvas);// 画背景
            drawScale(canvas);// 画标尺刻度
            drawProfitLine(canvas);// 画收益曲线
        }

        // 画背景
        protected void drawBackground(Canvas canvas) {
            canvas.drawColor(PbThemeManager.getInstance().getColorById("c_5_9"));

            // 绘制网格线
            mPaint.setAntiAlias(true);
            mPaint.setColor(PbThemeManager.getInstance().getColorById("c_5_18"));
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
            mPaint.setPathEffect(null);
            mPaint.setShader(null);
            for (int j = 0; j < AnalyseView_Profit_Num; j++) {
                if (j == AnalyseView_Profit_Num / 2) {
                    continue;
                }
                canvas.drawLine(mStartXCoor, mStartYCoor + mDrawHeight - mDrawHeight*j/(AnalyseView_Profit_Num-1),
                        mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight - mDrawHeight*j/(AnalyseView_Profit_Num-1), mPaint);
            }

            for (int k = 0; k < AnalyseView_Price_Num; k++) {
                if (k == AnalyseView_Price_Num / 2) {
                    canvas.drawLine(mStartXCoor + mDrawWidth*k/(AnalyseView_Price_Num-1), mStartYCoor, mStartXCoor + mDrawWidth*k/(AnalyseView_Price_Num-1),
                            mStartYCoor + mDrawHeight*2/(AnalyseView_Profit_Num-1), mPaint);
                    canvas.drawLine(mStartXCoor + mDrawWidth*k/(AnalyseView_Price_Num-1), mStartYCoor + mDrawHeight*6/(AnalyseView_Profit_Num-1), mStartXCoor + mDrawWidth*k/(AnalyseView_Price_Num-1),
                            mStartYCoor + mDrawHeight, mPaint);
                    continue;
                }

                canvas.drawLine(mStartXCoor + mDrawWidth*k/(AnalyseView_Price_Num-1), mStartYCoor, mStartXCoor + mDrawWidth*k/(AnalyseView_Price_Num-1),
                        mStartYCoor + mDrawHeight, mPaint);
            }

            // 画y轴文字
            mPaint.setTextSize(mFontSize);// 设置字符串对应的大小
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(PbThemeManager.getInstance().getColorById(
                    "c_21_1"));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            // The width of the "收益" label is reused to place the "价格" label at the right end of
            // the price row.
            float ss = mPaint.measureText("收益");// 字符串显示的长度
            canvas.drawText("收益",
                    mStartXCoor - 2,
                    mStartYCoor + mPaint.measureText("收益") / 4, mPaint);

            // 画x轴文字（底部）
            mPaint.setTextSize(mFontSize);// 设置字符串对应的大小
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(PbThemeManager.getInstance().getColorById(
                    "c_21_1"));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            float priceLeft = mStartXCoor + mDrawWidth - ss + 3;
            PbViewTools.DrawText(canvas, "价格",
                    (int) priceLeft,
                    (int) (priceLeft + ss),
                    (int) (mStartYCoor + mDrawHeight), 0, mPaint);
        }

        // 画刻度值和中心虚线
        protected void drawScale(Canvas canvas) {
            if (mOptionData == null) {
                return;
            }

            mPaint.setAntiAlias(true);
            mPaint.setColor(PbViewTools.getColor(1));
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setPathEffect(null);
            mPaint.setShader(null);

            for (int i = 0; i < AnalyseView_Profit_Num - 1; i++) {
                if (i > AnalyseView_Profit_Num / 2) {
                    mPaint.setColor(PbThemeManager.getInstance().getColorById(
                            "c_21_4"));
                } else if (i == AnalyseView_Profit_Num / 2) {
                    mPaint.setColor(PbThemeManager.getInstance().getColorById(
                            "c_21_1"));
                } else {
                    mPaint.setColor(PbThemeManager.getInstance().getColorById(
                            "c_21_5"));
                }

                String str = PbViewTools.getStringByFloatPrice(mProfit[i], 0,
                        mOptionData.PriceDecimal);
                float sWidth = mPaint.measureText(str);// 字符串显示的长度
                PbViewTools.DrawText(canvas, str,
                        (int) (mStartXCoor - sWidth - 3),
                        (int) (mStartXCoor),
                        (int) (mStartYCoor + mDrawHeight - mDrawHeight*i/(AnalyseView_Profit_Num-1) - mHeight_Font*2/3), 0, mPaint);
            }

            mPaint.setColor(PbThemeManager.getInstance().getColorById(
                    "c_21_1"));

            for (int i = 0; i < AnalyseView_Price_Num-1; i++) {// 价格刻度
                String str = PbViewTools.getStringByFloatPrice(mPrice[i], 0,
                        mOptionData.PriceDecimal);
                float sWidth = mPaint.measureText(str);// 字符串显示的长度
                PbViewTools.DrawText(canvas, str,
                        (int) (mStartXCoor + mDrawWidth*i/(AnalyseView_Price_Num-1) - sWidth/2),
                        (int) (mStartXCoor + mDrawWidth*i/(AnalyseView_Price_Num-1) - sWidth/ 2 + sWidth),
                        (int) (mStartYCoor + mDrawHeight + 3), 0, mPaint);
            }

            // The dashed cross spans the middle half vertically and the full width along the zero
            // line. The path is reused, so the second drawPath draws the vertical segment again as
            // well.
            mPaint.setColor(PbThemeManager.getInstance().getColorById("c_5_18"));
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{3, 2}, 0);// 虚线
            mPaint.setPathEffect(dashPathEffect);
            Path path = new Path();
            path.moveTo(mStartXCoor + mDrawWidth/2, mStartYCoor + mDrawHeight / 4);
            path.lineTo(mStartXCoor + mDrawWidth/2, mStartYCoor + mDrawHeight*3 / 4);
            canvas.drawPath(path, mPaint);
            path.moveTo(mStartXCoor, mStartYCoor + mDrawHeight / 2);
            path.lineTo(mStartXCoor + mDrawWidth, mStartYCoor + mDrawHeight / 2);
            canvas.drawPath(path, mPaint);
        }

        // 画收益分析线
        protected void drawProfitLine(Canvas canvas) {
            linePaint.setAntiAlias(true);
            linePaint.setPathEffect(null);
            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            linePaint.setStrokeWidth(1);
            linePaint.setColor(PbThemeManager.getInstance().getColorById("c_5_1"));
            Path profitRegion = new Path();// 盈利区域
            Path lossRegion = new Path();// 亏损区域
            int ptNum = mPointArray.size();
            int prevIndex = 0;
            int idxTarget = mIndexOfTargetPoints[0];
            // Each pass starts at prevIndex, adds points until it reaches the first crossing
            // index, and closes back to its own start. Example: pass one runs from index 0 to the
            // crossing at 3, below zero, and fills the loss; pass two runs from 3 to the end,
            // above zero, and fills the gain.
            for(int j = 0;j < mNumOfTargetPoint+1;++j){
                int i = prevIndex;
                if(i<0 || i>=ptNum){
                    continue;
                }
                if(i+1>=ptNum){
                    continue;
                }

                PointF pt0 = mPointArray.get(i);
                PointF pt1 = mPointArray.get(i+1);

                if(pt1.y > mStartYCoor + mDrawHeight / 2) {
                    linePaint.setColor(PbThemeManager.getInstance().getColorById("c_5_2"));
                    lossRegion.moveTo(pt0.x, pt0.y);// 先将画笔移动到当前点
                    for (; i + 1 < ptNum; i = i + 1) {
                        PointF pt9 = mPointArray.get(i + 1);
                        lossRegion.lineTo(pt9.x, pt9.y);
                        if (i + 1 == idxTarget) {
                            prevIndex = idxTarget;
                            break;
                        }

                    }
                    lossRegion.lineTo(pt0.x, pt0.y);
                    canvas.drawPath(lossRegion, linePaint);
                }else{
                    linePaint.setColor(PbThemeManager.getInstance().getColorById("c_5_1"));
                    profitRegion.moveTo(pt0.x, pt0.y);// 先将画笔移动到当前点
                    for (; i + 1 < ptNum; i = i + 1) {
                        PointF pt9 = mPointArray.get(i + 1);
                        profitRegion.lineTo(pt9.x, pt9.y);
                        if (i + 1 == idxTarget) {
                            prevIndex = idxTarget;
                            break;
                        }

                    }
                    profitRegion.lineTo(pt0.x, pt0.y);
                    canvas.drawPath(profitRegion,linePaint);
                }
            }

            //画线
            linePaint.setColor(PbThemeManager.getInstance().getColorById("c_5_4"));
            linePaint.setStrokeWidth(3);
            canvas.drawLine(mPointMin.x, mPointMin.y, mPointStrike.x, mPointStrike.y, linePaint);
            canvas.drawLine(mPointStrike.x, mPointStrike.y, mPointMax.x, mPointMax.y, linePaint);

            int color = Color.GRAY;
            mPaint.setColor(color);

            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 15}, 0);// 虚线
            mPaint.setPathEffect(dashPathEffect);

            // At the first crossing, a dashed grey vertical line marks break-even. Its label price
            // is recomputed from x, which also updates mfOptionTargetPrice.
            Path path = new Path();
            int idx = mIndexOfTargetPoints[0];
            if (idx >=0 && idx < mPointArray.size()) {
                PointF pt2 = mPointArray.get(idx);
                path.moveTo(pt2.x, mStartYCoor + mDrawHeight / 4);
                path.lineTo(pt2.x, mStartYCoor + mDrawHeight*3 / 4);
                canvas.drawPath(path, mPaint);

                linePaint.setAntiAlias(true);
                linePaint.setColor(PbThemeManager.getInstance().getColorById("c_5_18"));
                linePaint.setTextSize(mFontSize);
                float xTemp = pt2.x;
                mfOptionTargetPrice = mMinPrice + (pt2.x - mStartXCoor) * mXScale;
                String strPrice = PbViewTools.getStringByFloatPrice(
                        mfOptionTargetPrice, 0, mOptionData.PriceDecimal);
                float sWidth = linePaint.measureText(strPrice);// 字符串显示占用的宽度
                linePaint.setStrokeWidth(0);
                linePaint.setColor(PbThemeManager.getInstance().getColorById("c_5_18"));
                linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawText(
                        strPrice,
                        xTemp - sWidth / 2 - 1,
                        mStartYCoor + mDrawHeight*3 / 4, linePaint);
            }



            // The check keeps the division below from using a zero tick span. A new record is
            // filled from PbHQDataManager with the option's StockMarket and StockCode only for the
            // market kinds that PbDataTools tests for; otherwise the new record is read as
            // created. x maps linearly between the first and last ticks: price 10.5 on 8.47 to
            // 13.53 over a width of 600 px lands about 241 px right of the axis.
            if (mPrice[AnalyseView_Price_Num - 1] - mPrice[0] != 0) {

                PbStockRecord record = new PbStockRecord();
                if (PbDataTools.isStockQiQuan(mOptionData.MarketID)
                        || PbDataTools.isStockGZQiQuan(mOptionData.MarketID, mOptionData.GroupFlag)
                        || PbDataTools.isStockQHQiQuan(mOptionData.MarketID, mOptionData.GroupFlag)) {

                    PbHQDataManager.getInstance().getHQData(record, mOptionData.OptionRecord.StockMarket,
                            mOptionData.OptionRecord.StockCode, 0);
                }

                float lastPrice = PbViewTools.getPriceByFieldNo(5, record);

                linePaint.setStrokeWidth((float) 1.5);
                linePaint.setColor(PbThemeManager
                        .getInstance().getColorById("c_1_10"));

                float x = mStartXCoor
                        + (lastPrice - mPrice[0])
                        * mDrawWidth
                        / (mPrice[AnalyseView_Price_Num - 1] - mPrice[0]);
                canvas.drawLine(x, mStartYCoor, x, mStartYCoor + mDrawHeight,
                        linePaint);// 画最新标的物数值处的竖线

                linePaint.setAntiAlias(true);
                linePaint.setColor(PbThemeManager.getInstance().getColorById(
                        "c_1_10"));
                linePaint.setTextSize(mFontSize);
                String str = PbViewTools.getStringByFloatPrice(lastPrice, 0,
                        record.PriceDecimal);
                float sWidth = linePaint.measureText(str);// 字符串显示占用的宽度
                float sHeight = PbViewTools.getFontHeight(mFontSize);

                // A filled c_1_10 box sits behind the price text at the bottom of the plot, and
                // the text is drawn over it in c_1_4.
                canvas.drawRect(x - sWidth / 2 - 1, mStartYCoor + mDrawHeight - sHeight,
                        x + sWidth / 2 - 1, mStartYCoor + mDrawHeight, linePaint);
                linePaint.setStrokeWidth(0);
                linePaint.setColor(PbThemeManager.getInstance().getColorById("c_1_4"));
                linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawText(str, x - sWidth / 2 - 1, mStartYCoor + mDrawHeight - 3, linePaint);
            }
        }
    }

    /**
     * Fits list rows into the parent height after subtracting two fixed dp heights and the chart's
     * 27% of the screen height, then divides by 30 dp per row. The result is capped at 5 and made
     * odd: a quotient of 4 gives 3, 0 gives 1 and 7 gives 5. An unknown height gives 5.
     */
    private int getShowNumber(){
        if (height == 0){
            return 5;
        }else {
            //height - 标题高度 - 趋势图高度
            int h = height - PbViewTools.dip2px(mContext,28) - PbViewTools.dip2px(mContext, 31);
            int showNumber = (int) ((h - mScreenSize.heightPixels * 0.27)/PbViewTools.dip2px(mContext, 30));
            if (showNumber>5){
                return 5;
            }else if (showNumber == 0){
                return 1;
            }else if (showNumber%2 ==0){
                return showNumber - 1;
            }else{
                return showNumber;
            }
        }
    }

    /**
     * 更新高度
     *
     * @param height
     */
    public void updateHeight(int height) {
        // Only stores the height. The next loadProfits call uses it through getShowNumber.
        this.height = height;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to a volatility ratio (0.7, 1.0 or 1.5) and reloads only the
        // list. Any other id is ignored.
        if (checkedId == R.id.detail_rb_pinghuan) {
            bdyqbl = 0.7f;
            loadProfits();
        } else if (checkedId == R.id.detail_rb_zhengchang) {
            bdyqbl = 1.0f;
            loadProfits();
        } else if (checkedId == R.id.detail_rb_julie) {
            bdyqbl = 1.5f;
            loadProfits();
        }

    }

    /**
     * Told whether the chart is hidden after each toggle or reset.
     */
    public interface OnOpenClickListener{
        void onOpenClick(boolean isOpen);
    }
}

/*
 * Shows statistics for a range of K-line bars the user selects between two touch points on a
 * PbFFView chart, in a panel that stays hidden until shown. show(true) inflates the landscape or
 * portrait layout once and binds its TextViews. Callers then supply the bar list, cycle, chart
 * view and contract data. updateTouch maps the two x positions to bar indices and fills in the bar
 * count, change, date span, high, low, amplitude, turnover or position change, and total volume
 * and amount. When the selection ends on the last visible bar, the points are kept so that setData
 * can recompute the figures through refreshDataForContainsLastK.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.customui.render.PbFFView;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.List;

public class PbStatisticInfoView extends LinearLayout {
    protected String space = "    ";
    protected Context mContext;
    protected OnCallBackListener mOnCallBackListener;
    private PbFFView mPbFFView;
    private PbStockRecord mOptionData;
    /**
     * Set by setData; when true, the fifth statistic shows turnover computed against the float
     * capital in mStockBaseInfo.
     */
    private boolean mBGeGu;
    /**
     * Set by setData and checked only when mBGeGu is false; when true, the turnover row shows "--"
     * instead of a position change.
     */
    private boolean mStockIndex;
    private PbStockBaseInfoRecord mStockBaseInfo;
    private PbStockRecord mBiaodiRecord;
    private View mView;
    /**
     * Indices come from mPbFFView.getIndexFromCordiX, so this must be the same bar list the chart
     * draws.
     */
    private ArrayList<PbKLineRecord> mPbKLineRecords;
    private int mCycle;
    private static final String TAG = "PbStatisticInfoView";
    private PbTextView mZq;
    private PbTextView mZDF;
    private PbTextView mDate;
    private PbTextView mZuiGao;
    private PbTextView mZuiDi;
    private PbTextView mZhenFu;
    private PbTextView mChiCangLiangBianHua;
    private PbTextView mZongChengJiaoLiang;
    private PbTextView mZongChengJiaoE;
    private PbTextView mChiCangLiangBianHuaName;

    private ImageView mIvSwitchPortrait;
    private boolean isLandscape = false;
    private TextView mDefaultName;
    private TextView mDefaultCode;
    private PbHqDetailSelfButton mAddself;

    /**
     * The flag is read only when the layout is first inflated and in setData, so it must be set
     * before the first show(true); changing it later does not swap the layout.
     */
    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public PbStatisticInfoView(Context context) {
        this(context, null);
    }

    public PbStatisticInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbStatisticInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setVisibility(GONE);
    }

    /**
     * The layout is inflated only on the first show(true); later calls only toggle visibility.
     */
    public void show(boolean show) {
        if (show) {
            if (null == mView) {
                initView();
            }
            if (mView != null) {
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
        }
    }


    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        mOnCallBackListener = onCallBackListener;
    }

    private void initView() {
        if (isLandscape) {
            mView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pb_interval_statistic_info_landscape, this, false);
            // Setting a listener makes the panel clickable, so taps on it are consumed here and do
            // not fall through to the chart beneath.
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick: ");
                }
            });

            mDefaultName = mView.findViewById(R.id.tv_detail_name);
            mDefaultCode = mView.findViewById(R.id.tv_detail_code);

            mAddself = mView.findViewById(R.id.tv_btn_add_self);
            mAddself.setPortrait(false);
            mIvSwitchPortrait = mView.findViewById(R.id.iv_switch_portrait);
            mIvSwitchPortrait.setOnClickListener(v -> {
                if (mOnCallBackListener != null) {
                    mOnCallBackListener.switchPortraitCallBack();
                }
            });
        } else {
            mView = LayoutInflater.from(getContext())
                    .inflate(R.layout.pb_interval_statistic_info_portrait, this, false);
        }
        addView(mView);
        initStatisticInfoView();
    }

    /**
     * Builds the code text from field 10 and appends " [m]" when the contract flag is 1 or 2; an
     * ImageSpan then draws the icon over "[m]". For example, text "AB1" gives "AB1 [m]" with the
     * span over chars 4–7, so only the icon shows after the space. Any other flag returns the
     * plain text.
     */
    private SpannableString getZhuliSpannableStr(Context context, PbStockRecord stockRecord) {
        String text = PbViewTools.getStringByFieldID(stockRecord, 10);
        int flag = PbDataTools.getStockZhlyFlag(stockRecord.MarketID, stockRecord.ContractID, stockRecord.GroupFlag);
        if (flag == 1) {
            //zhuli
            Drawable d = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            String message = text + " [m]";
            SpannableString spannableString = new SpannableString(message);
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, text.length() + 1, message.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            return spannableString;
        } else if (flag == 2) {
            //zhili
            Drawable d = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            String message = text + " [m]";
            SpannableString spannableString = new SpannableString(message);
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, text.length() + 1, message.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            return spannableString;
        } else {
            return new SpannableString(text);
        }
    }

    /**
     * The same ids are looked up in both the landscape and portrait layouts, so each layout must
     * contain all of them.
     */
    private void initStatisticInfoView() {
        if (mView != null) {
            mZq = mView.findViewById(R.id.pb_zq);
            mZDF = mView.findViewById(R.id.pb_zdf);
            mDate = mView.findViewById(R.id.pb_date);
            mZuiGao = mView.findViewById(R.id.tv_statistic_zuigao_zhi);
            mZuiDi = mView.findViewById(R.id.tv_statistic_zuidi_zhi);
            mZhenFu = mView.findViewById(R.id.tv_statistic_zhenfu_zhi);
            mChiCangLiangBianHua = mView.findViewById(R.id.tv_statistic_chicang_bianhua);
            mZongChengJiaoLiang = mView.findViewById(R.id.tv_statistic_zongchengjiaoliang);
            mZongChengJiaoE = mView.findViewById(R.id.tv_statistic_zongchengjiaoe);
            mChiCangLiangBianHuaName = mView.findViewById(R.id.tv_statistic_chicang_bianhua_name);

        }
    }

    public void setSourceKLine(ArrayList<PbKLineRecord> records) {
        mPbKLineRecords = records;
    }

    public void setCycle(int cycle) {
        mCycle = cycle;
    }

    public void setSourceView(PbFFView pbFFView) {
        this.mPbFFView = pbFFView;
    }

    /**
     * In landscape the header views are bound only by initView, so show(true) must come first.
     * mOptionData must be set before any updateTouch, because that method reads its price and
     * market fields.
     */
    public void setData(PbStockRecord optionData, PbStockRecord biaodiRecord, PbStockBaseInfoRecord stockBaseInfo) {

        mBGeGu = PbDataTools.isStockZQ(optionData.MarketID, optionData.GroupFlag);
        mStockIndex = PbDataTools.isStockIndex(optionData.MarketID, optionData.GroupFlag);
        mOptionData = optionData;
        mBiaodiRecord = biaodiRecord;
        mStockBaseInfo = stockBaseInfo;
        if (isLandscape) {
            mDefaultName.setText(PbViewTools.getStringByFieldID(mOptionData, 22));
            mDefaultCode.setText(getZhuliSpannableStr(getContext(), mOptionData));

            mAddself.refreshData(mOptionData);

        }
        refreshDataForContainsLastK();
    }

    /**
     * Non-null only while the last selection reached the last visible bar.
     */
    private PointF pointStart, pointEnd;

    public void refreshDataForContainsLastK() {
        if (pointStart == null || pointEnd == null)
            return;
        updateTouch(pointStart, pointEnd);
    }

    /**
     * Does nothing until both the bar list and the chart view are set; the points may be given in
     * either order.
     */
    public void updateTouch(PointF pointStart, PointF pointEnd) {
        if (mPbKLineRecords == null || mPbKLineRecords.size() == 0)
            return;
        if (mPbFFView == null) {
            return;
        }
        int indexA = mPbFFView.getIndexFromCordiX(pointStart.x);
        int indexB = mPbFFView.getIndexFromCordiX(pointEnd.x);
        int index1 = Math.min(indexA, indexB);
        int index2 = Math.max(indexA, indexB);
        // For example, with m_iIndex 100 and m_iShowNum 50 the last visible bar is 149, so a
        // selection ending at 149 is remembered and recomputed on the next setData.
        if (index2 == mPbFFView.m_iIndex + mPbFFView.m_iShowNum - 1) {
            this.pointStart = pointStart;
            this.pointEnd = pointEnd;
        } else {
            this.pointStart = null;
            this.pointEnd = null;
        }
        // subList's end is exclusive, hence +1: indices 5 and 12 give 8 bars and the text "8周期".
        List<PbKLineRecord> records = mPbKLineRecords.subList(index1, index2 + 1);
        if (records.size() == 0)
            return;
        String sizeStr = String.valueOf(records.size()) + "周期";
        mZq.setText(sizeStr);

        PbKLineRecord recordLeft = records.get(0);
        PbKLineRecord recordRight = records.get(records.size() - 1);
        String zdf = "--";
        // The change runs from the first bar's open to the last bar's close. For example, open
        // 1000 and close 1100 give 100, and the "+" is added only when the change is positive and
        // the base is non-zero.
        int zdfValue = recordRight.close - recordLeft.open;
        zdf = PbViewTools.getZDF(zdfValue, recordLeft.open, 1, true, true);
        if (zdfValue > 0 && recordLeft.open != 0) {
            zdf = "+" + zdf;
        }
        mZDF.setTextColor(PbViewTools.getPopColor(recordRight.close, recordLeft.open));
        mZDF.setText(zdf);

        String date = PbFFView.formatKLineForStatistics(mCycle, recordLeft.date, recordLeft.time) + "～" + PbFFView.formatKLineForStatistics(mCycle, recordRight.date, recordRight.time);
        mDate.setText(date);

        // The scan starts from the first bar; strict comparisons keep the earliest bar when
        // several share the extreme. Volume and amount are summed as long to hold large totals.
        int maxValue = records.get(0).high;
        PbKLineRecord recordMaxValue = records.get(0);
        int minValue = records.get(0).low;
        PbKLineRecord recordMinValue = records.get(0);
        long chengjiaoliang = 0;
        long chengjiaoe = 0;
        for (PbKLineRecord kLineRecord : records) {
            if (kLineRecord.high > maxValue) {
                maxValue = kLineRecord.high;
                recordMaxValue = kLineRecord;
            }
            if (kLineRecord.low < minValue) {
                minValue = kLineRecord.low;
                recordMinValue = kLineRecord;
            }
            chengjiaoliang += kLineRecord.volume;
            chengjiaoe += kLineRecord.amount;
        }
        String str = PbViewTools.getStringByPrice(recordMaxValue.high, mOptionData.HQRecord.nLastPrice, mOptionData.PriceDecimal, mOptionData.PriceRate);
        mZuiGao.setText(str);

        str = PbViewTools.getStringByPrice(recordMinValue.low, mOptionData.HQRecord.nLastPrice, mOptionData.PriceDecimal, mOptionData.PriceRate);
        mZuiDi.setText(str);

        String zhenFuStr = "--";
        // The high-low spread is passed to getZDF with the lowest low as its base.
        int zhenFu = maxValue - minValue;
        zhenFuStr = PbViewTools.getZDF(zhenFu, minValue, 1, true, false);
        mZhenFu.setText(zhenFuStr);

        // Stocks show turnover and indexes show "--"; other contracts show the change in open
        // interest.
        if (mBGeGu) {
            zhenFuStr = PbViewTools.getHSL(chengjiaoliang, mStockBaseInfo.FlowCapital, false);
            mChiCangLiangBianHua.setText(zhenFuStr);
            mChiCangLiangBianHuaName.setText("换手率");
        } else {
            if (mStockIndex) {
                zhenFuStr = "--";
                mChiCangLiangBianHua.setText(zhenFuStr);
                mChiCangLiangBianHuaName.setText("换手率");
            } else {
                // The base is the bar just before the selection, so the change includes the first
                // selected bar. For example, index1 5 compares with bar 4; when index1 is 0 or 1
                // the first selected bar itself is the base.
                int leftIndex = index1 - 1;
                if (leftIndex > 0 && index1 < mPbKLineRecords.size()) {
                    recordLeft = mPbKLineRecords.get(leftIndex);
                }
                if (recordLeft != null) {
                    long zhenFu2 = (long) (recordRight.ccl - recordLeft.ccl);
                    zhenFuStr = PbViewTools.getStringByAmount(zhenFu2, mOptionData.MarketID, 1, 6, false, false);
                } else {
                    zhenFuStr = "--";
                }
                mChiCangLiangBianHua.setText(zhenFuStr);
                mChiCangLiangBianHuaName.setText("持仓变化");

            }
        }
        String chengjiaoliangStr = "--";
        chengjiaoliangStr = PbViewTools.getStringByVolume(chengjiaoliang, mOptionData.MarketID, mOptionData.VolUnit, 6, false, false);
        mZongChengJiaoLiang.setText(chengjiaoliangStr);

        // The total amount uses the same market formatter as the position change, with a different
        // final flag.
        chengjiaoliangStr = PbViewTools.getStringByAmount(chengjiaoe, mOptionData.MarketID, 1, 6, false, true);
        mZongChengJiaoE.setText(chengjiaoliangStr);
    }

    /**
     * Lets the host return to portrait when the landscape switch icon is tapped.
     */
    public interface OnCallBackListener {
        public void switchPortraitCallBack();
    }

}

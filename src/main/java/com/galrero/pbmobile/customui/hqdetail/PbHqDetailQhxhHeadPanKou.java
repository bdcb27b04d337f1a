/*
 * Portrait quote-detail header panel that inflates its own layout as one child, keeps references
 * to the price and volume views and refreshes them from a PbStockRecord. setData first lets the
 * base refresh mAddself, then setMiddleViewData writes text and colors field by field. The base
 * flags isbWaiPan and bStockMode, set beforehand, decide whether the lower row is hidden, shows
 * field 163, or shows fields 305 and 306. The more button flips the base mShowMore flag and
 * reports it through the base OnMoreClickListener.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 行情详情-盘口数据，竖屏
 */

public class PbHqDetailQhxhHeadPanKou extends PbHqDetailHeadPanKou {
    /**
     * Holds the same context as the base mContext, which this private field hides inside this
     * class.
     */
    private Context mContext;
    private View mView;
    private TextView mNow;
    private TextView mZD;
    private TextView mZDF;
    private TextView mSellPriceName;
    private TextView mBuyPriceName;
    private TextView mMCCName;
    private PbAutoScaleTextView mSellPrice;
    private PbAutoScaleTextView mSellLiang;
    private PbAutoScaleTextView mBuyPrice;
    private PbAutoScaleTextView mBuyLiang;
    private PbAutoScaleTextView mMCC;
    private PbAutoScaleTextView mMCangCha;
    private View mCcLayout;

    public PbHqDetailQhxhHeadPanKou(Context context) {
        this(context, null);
    }

    public PbHqDetailQhxhHeadPanKou(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so inflate returns the layout root itself, which is then added as
        // this panel's only child; mView keeps it for the lookups in initMiddleView.
        View view = inflater.inflate(R.layout.pb_hq_detail_qh_middle_tvs_portrait, this, false);
        this.mView = view;
        addView(view);
        initMiddleView();
    }

    private void initMiddleView() {
        if (null != mView) {
            mNow = mView.findViewById(R.id.tv_detail_now_price);
            mZD = mView.findViewById(R.id.tv_detail_zd);
            mSellPriceName = mView.findViewById(R.id.tv_detail_qhxh_selljia_name);
            mBuyPriceName = mView.findViewById(R.id.tv_detail_qhxh_buyjia_name);
            mMCCName = mView.findViewById(R.id.tv_detail_qhxh_ccl_name);
            mSellPrice = mView.findViewById(R.id.tv_detail_qhxh_selljia_zhi);
            mSellLiang = mView.findViewById(R.id.tv_detail_qhxh_sell_liang);
            mBuyPrice = mView.findViewById(R.id.tv_detail_qhxh_buyjia_zhi);
            mBuyLiang = mView.findViewById(R.id.tv_detail_qhxh_buy_liang);
            mMCC = mView.findViewById(R.id.tv_detail_qhxh_ccl_zhi);
            mMCangCha = mView.findViewById(R.id.tv_detail_qhxh_cangcha);
            // Looked up from this panel rather than mView; since mView is its only child the
            // search covers the same tree.
            mCcLayout = findViewById(R.id.ll_detail_qhxh_cc);

            ivMore = mView.findViewById(R.id.iv_detail_more);
            // mShowMore is flipped before the listener runs, so moreClick receives the new state:
            // on the first click false becomes true and true is passed.
            ivMore.setOnClickListener(v -> {
                mShowMore = !mShowMore;
                if(mMoreClickListener != null){
                    mMoreClickListener.moreClick(mShowMore);
                }
            });

        }
    }

    public void setMiddleViewData(PbStockRecord stockRecord) {
        if (null != mView && stockRecord != null) {
            // Background tint is derived from field 5, the same field shown in mNow.
            int tmpColor = PbViewTools.getColorByFieldBcgMiddle(stockRecord, 5);
            mView.setBackgroundColor(tmpColor);

            mNow.setText(PbViewTools.getStringByFieldID(stockRecord, 5));
            // Two fields share this view, joined by the four-space space string; values "12" and
            // "3" would show as "12    3".
            mZD.setText(PbViewTools.getStringByFieldID(stockRecord, 32) + space + PbViewTools.getStringByFieldID(stockRecord, 24));
            mSellPrice.setText(PbViewTools.getStringByFieldID(stockRecord, 73));
            mSellLiang.setText(PbViewTools.getStringByFieldID(stockRecord, 61));
            mBuyPrice.setText(PbViewTools.getStringByFieldID(stockRecord, 72));
            mBuyLiang.setText(PbViewTools.getStringByFieldID(stockRecord, 60));
            // These two are set again below when the row is visible; when isbWaiPan hides the row
            // they keep the values written here.
            mMCC.setText(PbViewTools.getStringByFieldID(stockRecord, 305));
            mMCangCha.setText(PbViewTools.getStringByFieldID(stockRecord, 306));

            // Labels use one fixed theme color, while value colors below come per field from
            // getHeadPankouColorByFieldID.
            int SColor = PbThemeManager.getInstance().getColorById("c_23_5");
            mSellPriceName.setTextColor(SColor);
            mBuyPriceName.setTextColor(SColor);
            mMCCName.setTextColor(SColor);

            mNow.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 5));
            mZD.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 32));
            mSellPrice.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 73));
            mSellLiang.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 61));
            mBuyPrice.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 72));
            mBuyLiang.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 60));
            // isbWaiPan is checked first, so when it is true bStockMode has no effect on this
            // panel.
            if(isbWaiPan) {
                mCcLayout.setVisibility(View.GONE);
            }else {
                mCcLayout.setVisibility(View.VISIBLE);
                if(bStockMode){
                    mMCCName.setText(mContext.getResources().getString(R.string.IDS_zuojie));
                    mMCC.setText(PbViewTools.getStringByFieldID(stockRecord, 163));
                    mMCC.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 163));
                    // INVISIBLE rather than GONE keeps the view's space, so the row layout does
                    // not shift between the two modes.
                    mMCangCha.setVisibility(View.INVISIBLE);
                }
                else {
                    mMCCName.setText(mContext.getResources().getString(R.string.IDS_ChiCangLiang));
                    mMCC.setText(PbViewTools.getStringByFieldID(stockRecord, 305));
                    mMCC.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 305));
                    mMCangCha.setText(PbViewTools.getStringByFieldID(stockRecord, 306));
                    mMCangCha.setTextColor(PbViewTools.getHeadPankouColorByFieldID(stockRecord, 306));
                    // Restores visibility after a stock-mode pass had made the view invisible.
                    mMCangCha.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * The base step only refreshes mAddself, which this class does not bind, so in practice
     * setData here amounts to setMiddleViewData.
     */
    @Override
    public void setData(PbStockRecord stockRecord, PbStockRecord mOppStockrecord, PbStockBaseInfoRecord stockBaseRecord) {
        super.setData(stockRecord, mOppStockrecord, stockBaseRecord);
        setMiddleViewData(stockRecord);
    }
}

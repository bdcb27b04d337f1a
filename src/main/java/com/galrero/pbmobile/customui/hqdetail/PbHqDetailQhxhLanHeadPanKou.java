/*
 * Landscape quote-detail header that inflates its own layout, binds the base's list switch and
 * add-to-self button plus a portrait-switch icon, and fills name, code, price, volume and a lower
 * pair of fields from a PbStockRecord. Clicks on the list switch and the portrait icon go out
 * through the base OnCallBackListener. The host feeds quotes through setData, which refreshes
 * mAddself in the base and then redraws the fields here; a null record paints a placeholder over
 * the price and volume views. Stock mode lives in this class's own bStockMode, written by the
 * overridden setStockMode, and swaps the lower pair for field 163.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 行情详情-盘口数据，横屏
 */

public class PbHqDetailQhxhLanHeadPanKou extends PbHqDetailHeadPanKou {
    /**
     * Holds the same context as the base mContext, which this private field hides inside this
     * class.
     */
    private Context mContext;
    private View mView;
    private TextView mDefaultCode;
    private TextView mDefaultName;
    private TextView mNow;
    private TextView mZD;
    private TextView mZDF;
    private TextView mSellPriceName;
    private TextView mBuyPriceName;
    private TextView mMCCName;
    private TextView mCangChaName;
    private PbAutoScaleTextView mSellPrice;
    private PbAutoScaleTextView mSellLiang;
    private PbAutoScaleTextView mBuyPrice;
    private PbAutoScaleTextView mBuyLiang;
    private PbAutoScaleTextView mMCC;
    private PbAutoScaleTextView mMCangCha;
    private ImageView mIvSwitchPortrait;

    public PbHqDetailQhxhLanHeadPanKou(Context context) {
        this(context, null);
    }

    /**
     * Hides the base field of the same name; setStockMode is overridden to write this copy, which
     * is the one setMiddleViewData reads, so the base copy keeps its default false.
     */
    private boolean bStockMode = false;

    public PbHqDetailQhxhLanHeadPanKou(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // As in the portrait panel, the layout root is inflated unattached and then added as the
        // single child.
        View view = inflater.inflate(R.layout.pb_hq_detail_qh_middle_tvs_landscape, this, false);
        this.mView = view;
        addView(view);
        initMiddleView();
    }

    private void initMiddleView() {
        if (null != mView) {

            mIvOpenList = mView.findViewById(R.id.iv_open_list);
            // The listener ignores fromUser, so every checked change the switch reports is
            // forwarded, whether it came from a tap or from code such as closeList or
            // setListSwitcherOpen.
            mIvOpenList.setOnCheckedChangeListener((isChecked, fromUser) -> {
                if(mOnCallBackListener != null)
                {
                    mOnCallBackListener.openListCallBack(isChecked);
                }
            });

            mAddself = mView.findViewById(R.id.tv_btn_add_self);
            // Marks the button as sitting in the landscape layout; the portrait panel does not
            // bind this button at all.
            mAddself.setPortrait(false);

            mIvSwitchPortrait = mView.findViewById(R.id.iv_switch_portrait);
            mIvSwitchPortrait.setOnClickListener(v -> {
                if(mOnCallBackListener != null)
                {
                    mOnCallBackListener.switchPortraitCallBack();
                }
            });

            mDefaultName = mView.findViewById(R.id.tv_detail_qhxh_name);
            mDefaultCode = mView.findViewById(R.id.tv_detail_qhxh_code);
            mNow = mView.findViewById(R.id.tv_detail_qhxh_now_price);
            mZD = mView.findViewById(R.id.tv_detail_qhxh_zd);
            mZDF = mView.findViewById(R.id.tv_detail_qhxh_zdf);
            mSellPriceName = mView.findViewById(R.id.tv_detail_qhxh_selljia_name);
            mBuyPriceName = mView.findViewById(R.id.tv_detail_qhxh_buyjia_name);
            mMCCName = mView.findViewById(R.id.tv_detail_qhxh_ccl_name);
            mCangChaName = mView.findViewById(R.id.tv_detail_qhxh_cc_name);
            mSellPrice = mView.findViewById(R.id.tv_detail_qhxh_selljia_zhi);
            mSellLiang = mView.findViewById(R.id.tv_detail_qhxh_sell_liang);
            mBuyPrice = mView.findViewById(R.id.tv_detail_qhxh_buyjia_zhi);
            mBuyLiang = mView.findViewById(R.id.tv_detail_qhxh_buy_liang);
            mMCC = mView.findViewById(R.id.tv_detail_qhxh_ccl_zhi);
            mMCangCha = mView.findViewById(R.id.tv_detail_qhxh_cangcha);

        }
    }

    public void setDefaultCode(PbCodeInfo pbCodeInfo) {
        // Only a non-null, non-empty ContractName replaces the text, shown as "(name)"; otherwise
        // the view keeps what it had. A later setMiddleViewData with a record overwrites this view
        // with the field 10 text.
        if (pbCodeInfo != null && !TextUtils.isEmpty(pbCodeInfo.ContractName)) {
            mDefaultCode.setText("(" + pbCodeInfo.ContractName + ")");
        }
    }

    public void setMiddleViewData(PbStockRecord stockRecord) {
        // With no record only the seven price and volume views get the IDS_Null text and the
        // c_21_2 color; name, code and the lower pair keep their last values.
        if(stockRecord == null){
            int defaultColor = PbThemeManager.getInstance().getColorById("c_21_2");
            String mDefaultStr = getContext().getString(R.string.IDS_Null);
            mNow.setText(mDefaultStr);
            mZD.setText(mDefaultStr);
            mZDF.setText(mDefaultStr);
            mSellPrice.setText(mDefaultStr);
            mSellLiang.setText(mDefaultStr);
            mBuyPrice.setText(mDefaultStr);
            mBuyLiang.setText(mDefaultStr);

            mNow.setTextColor(defaultColor) ;
            mZD.setTextColor(defaultColor) ;
            mZDF.setTextColor(defaultColor) ;
            mSellPrice.setTextColor(defaultColor) ;
            mSellLiang.setTextColor(defaultColor) ;
            mBuyPrice.setTextColor(defaultColor) ;
            mBuyLiang.setTextColor(defaultColor) ;
        }
        else {

            mDefaultName.setText(PbViewTools.getStringByFieldID(stockRecord, 22));

            // Code line is field 10 plus an optional icon chosen in getZhuliSpannableStr.
            mDefaultCode.setText(getZhuliSpannableStr(getContext(), stockRecord));

            mNow.setText(PbViewTools.getStringByFieldID(stockRecord, 5));
            mZD.setText(PbViewTools.getStringByFieldID(stockRecord, 32));

            mZDF.setText(PbViewTools.getStringByFieldID(stockRecord, 24));

            mSellPrice.setText(PbViewTools.getStringByFieldID(stockRecord, 73));
            mSellLiang.setText(PbViewTools.getStringByFieldID(stockRecord, 61));
            mBuyPrice.setText(PbViewTools.getStringByFieldID(stockRecord, 72));
            mBuyLiang.setText(PbViewTools.getStringByFieldID(stockRecord, 60));

            // Reads this class's private bStockMode, so only setStockMode on this object switches
            // the layout.
            if(bStockMode)
            {
                mMCCName.setText(mContext.getResources().getString(R.string.IDS_zuojie));
                mMCC.setText(PbViewTools.getStringByFieldID(stockRecord, 163));

                // Both label and value go INVISIBLE, so their space stays reserved and the row
                // does not reflow between modes.
                mCangChaName.setVisibility(View.INVISIBLE);
                mMCangCha.setVisibility(View.INVISIBLE);
            }
            else {
                mMCCName.setText(mContext.getResources().getString(R.string.IDS_ChiCangLiang));
                mMCC.setText(PbViewTools.getStringByFieldID(stockRecord, 305));

                // The label text is set only in this branch, so after a stock-mode pass it is
                // rewritten on the next non-stock refresh.
                mCangChaName.setText(mContext.getResources().getString(R.string.IDS_CangCha));
                mMCangCha.setText(PbViewTools.getStringByFieldID(stockRecord, 306));

                mCangChaName.setVisibility(View.VISIBLE);
                mMCangCha.setVisibility(View.VISIBLE);
            }

            // Price and volume colors come per field from the base helper
            // getRedOrGreenColorForLand.
            mNow.setTextColor(getRedOrGreenColorForLand(stockRecord, 5));
            mZD.setTextColor(getRedOrGreenColorForLand(stockRecord, 32));
            mZDF.setTextColor(getRedOrGreenColorForLand(stockRecord, 24));
            mSellPrice.setTextColor(getRedOrGreenColorForLand(stockRecord, 73));
            mSellLiang.setTextColor(getRedOrGreenColorForLand(stockRecord, 61));
            mBuyPrice.setTextColor(getRedOrGreenColorForLand(stockRecord, 72));
            mBuyLiang.setTextColor(getRedOrGreenColorForLand(stockRecord, 60));


            // These fixed colors are applied after the mode branch, so they hold in both modes;
            // the lower pair uses c_21_1 rather than a per-field color.
            int colorNml = PbThemeManager.getInstance().getColorById("c_21_1");
            int colorWt = PbThemeManager.getInstance().getColorById("c_21_2");
            mDefaultName.setTextColor(colorNml);
            mDefaultCode.setTextColor(colorWt);
            mSellPriceName.setTextColor(colorWt);
            mBuyPriceName.setTextColor(colorWt);
            mMCCName.setTextColor(colorWt);
            mCangChaName.setTextColor(colorWt);
            mMCC.setTextColor(colorNml);
            mMCangCha.setTextColor(colorNml);

        }
    }



    /**
     * The flag from PbDataTools.getStockZhlyFlag picks the icon: 1 and 2 each append " [m]" and
     * cover it with an ImageSpan using different drawables, and any other value returns the plain
     * name. The record must be non-null, which the caller ensures.
     */
    private SpannableString getZhuliSpannableStr(Context context, PbStockRecord stockRecord) {
        String name = PbViewTools.getStringByFieldID(stockRecord, 10);
        int zhlyFlag = PbDataTools.getStockZhlyFlag(stockRecord.MarketID, stockRecord.ContractID, stockRecord.GroupFlag);
        if (zhlyFlag == 1) {
            Drawable img = context.getResources().getDrawable(R.drawable.pb_icon_zhly);
            // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size
            // before the span is built.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            SpannableString tmpSp = new SpannableString(name + " [m]");
            ImageSpan imgSpan = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
            // The span starts after the space: for a name of length 4 the text has length 8 and
            // the span covers indexes 5 to 8, the three characters "[m]", leaving the space at
            // index 4 as a gap before the icon.
            tmpSp.setSpan(imgSpan, name.length()+1, tmpSp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return tmpSp;
        } else if (zhlyFlag == 2) {
            Drawable img = context.getResources().getDrawable(R.drawable.pb_icon_zlhy_ci);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            SpannableString tmpSp = new SpannableString(name + " [m]");
            ImageSpan imgSpan = new ImageSpan(img, ImageSpan.ALIGN_BASELINE);
            tmpSp.setSpan(imgSpan, name.length()+1, tmpSp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return tmpSp;
        } else {
            SpannableString tmpSp = new SpannableString(name);
            return tmpSp;
        }
    }


    @Override
    public void setData(PbStockRecord stockRecord, PbStockRecord mOppStockrecord, PbStockBaseInfoRecord stockBaseRecord) {
        super.setData(stockRecord, mOppStockrecord, stockBaseRecord);
        setMiddleViewData(stockRecord);
    }

    /**
     * Writes this class's own bStockMode rather than the base field, matching the field
     * setMiddleViewData reads; the change shows on the next setMiddleViewData call.
     */
    @Override
    public void setStockMode(boolean mode){
        bStockMode = mode;
    }
}

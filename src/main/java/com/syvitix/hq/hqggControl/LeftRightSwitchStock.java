/*
 * Builds a top-bar header with a left and a right arrow around a centred title block, and reports
 * arrow taps to a listener as a request to switch stock left or right. The constructor reads the
 * optional bundle before building the views, so the subtitle flag is known when the title is
 * aligned and when the subtitle is added. GetShowView returns the outer RelativeLayout for the
 * caller to place. SetHqggInfo puts the name and code in the title and fills the subtitle with
 * either a quote time plus market icons or price and change text, chosen by the index argument.
 */
package com.syvitix.hq.hqggControl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

/**
 * 左右切换股票
 */
public class LeftRightSwitchStock {
    protected Context mContext;
    protected float mFontSize = 0;
    /**
     * Vertical column holding the title and, when the subtitle flag is set, the subtitle; it sits
     * between the two arrows.
     */
    private LinearLayout mLayout;
    private RelativeLayout mWrapLayout;
    private tdxZdyTextView mTextTitle, mTextSubTitle;

    private ImageView leftImg, rightImg;

    private OnChangeStockListener mOnChangeStockListener;
    /**
     * Read from the HQ config key HQGGHEADMode with default 0; value 1 drops the qrsd field from
     * the price subtitle.
     */
    private int mHqggHeadMode;
    /**
     * Set only from the bundle's ShowSubTitle key and false without a bundle; when false the
     * subtitle view is still created and updated by SetHqggInfo but is never added to the layout.
     */
    private boolean mbShowSubTitle = false;

    public LeftRightSwitchStock(Context pContext, Bundle pBundle) {
        mContext = pContext;
        SetBundle(pBundle);
        initView();
    }

    private void SetBundle(Bundle pBundle) {
        if (pBundle != null) {
            mbShowSubTitle = pBundle.getBoolean("ShowSubTitle");
        }
    }


    private void initView() {
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // Read once here, so a later config change does not affect an existing instance.
        mHqggHeadMode = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHEADMode", 0);

        mTextTitle = new tdxZdyTextView(mContext);
        // Weighted 0.7 against the subtitle's 1 inside the vertical column.
        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_title.weight = 0.7F;
        mTextTitle.setLayoutParams(lp_title);
        mTextTitle.SetPadding(0, 0, 0, 0);
        mTextTitle.setTextSize(
                tdxAppFuncs.getInstance().GetFontSize1080(
                        tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1")));
        mTextTitle.setTextColor(
                tdxColorSetV2.getInstance().GetTopBarColor("TxtColor"));

        // The alignment depends on whether a subtitle is shown; when it is hidden the second call
        // replaces the first value.
        mTextTitle.setTextAlign(1052672);
        if (!mbShowSubTitle) {
            mTextTitle.setTextAlign(4352);
        }

        mTextSubTitle = new tdxZdyTextView(mContext);
        LinearLayout.LayoutParams lp_sub_title = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp_sub_title.weight = 1F;
        mTextSubTitle.setLayoutParams(lp_sub_title);
        mTextSubTitle.SetPadding(0, 0);
        mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
        mTextSubTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(
                tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font2")));
        mTextSubTitle.setTextAlign(4352);

        mLayout.addView(mTextTitle);
        if (mbShowSubTitle) {
            mLayout.addView(mTextSubTitle);
        }
        mLayout.setId(View.generateViewId());

        mWrapLayout = new RelativeLayout(mContext);

        leftImg = new ImageView(mContext);
        // Both arrows get generated ids because the centre block's RIGHT_OF and LEFT_OF rules
        // refer to them by id.
        leftImg.setId(View.generateViewId());
        leftImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_left_jump"));

        rightImg = new ImageView(mContext);
        rightImg.setId(View.generateViewId());
        rightImg.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_topbar_right_jump"));
        // Square arrow size, scaled from 30 by the screen rate; the wrapper also gets scaled 3
        // padding on its left and right.
        int GAP = tdxAppFuncs.getInstance().GetValueByVRate(30F);

        mWrapLayout.setPadding(
                tdxAppFuncs.getInstance().GetValueByVRate(3F),
                0,
                tdxAppFuncs.getInstance().GetValueByVRate(3F),
                0
        );

        RelativeLayout.LayoutParams lp_left_img = new RelativeLayout.LayoutParams(GAP, GAP);

        lp_left_img.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp_left_img.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);


        // The centre fills only the width between the two arrows, so the title block does not
        // overlap them.
        RelativeLayout.LayoutParams lp_center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams lp_right_img = new RelativeLayout.LayoutParams(GAP, GAP);
        lp_right_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp_right_img.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        lp_center.addRule(RelativeLayout.RIGHT_OF, leftImg.getId());
        lp_center.addRule(RelativeLayout.LEFT_OF, rightImg.getId());


        mWrapLayout.addView(leftImg, lp_left_img);
        mWrapLayout.addView(mLayout, lp_center);
        mWrapLayout.addView(rightImg, lp_right_img);

        // The left arrow reports true and the right arrow false; with no listener set a tap does
        // nothing.
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChangeStockListener != null) {
                    mOnChangeStockListener.OnChangeStock(true);
                }
            }
        });
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnChangeStockListener != null) {
                    mOnChangeStockListener.OnChangeStock(false);
                }
            }
        });
    }


    public View GetShowView() {
        return mWrapLayout;
    }

    /**
     * Only the left arrow is compared because this method sets both arrows together, keeping them
     * in the same state.
     */
    public void setSwitchIconVisiblity(int visiblity) {
        if (leftImg.getVisibility() != visiblity) {
            leftImg.setVisibility(visiblity);
            rightImg.setVisibility(visiblity);
        }
    }

    /**
     * The size is worked out from the text length by ProcessTextSizeByStrLenASCII with fixed
     * arguments 41.5 and 16, so it can differ from the configured Font1 size.
     */
    private float getTextSize(String pText, float pFontSize) {
        float len_new = tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(41.5F, pText, 16F);
        return len_new;
    }

    public void setLayoutParams(ViewGroup.LayoutParams pLayoutParams) {
        mWrapLayout.setLayoutParams(pLayoutParams);
    }

    /**
     * Each call recomputes the size from the new text, replacing the Font1 size set in initView;
     * the result is scaled through GetFontSize1080 like the other sizes here.
     */
    public void SetTitleTxt(String pTxt) {
        if (mTextTitle != null) {
            mTextTitle.setText(pTxt);
            final float textSize = getTextSize(pTxt,
                    tdxSizeSetV2.getInstance().GetTopBarFontInfo("Font1").m_fSize);
            mTextTitle.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(textSize));
        }
    }


    /**
     * A null JSON leaves the header unchanged; missing keys read as empty strings or 0 through the
     * opt methods.
     */
    public void SetHqggInfo(int pGgIndex, JSONObject pJson) {
        if (pJson == null) {
            return;
        }
        String setCode = pJson.optString("SetCode");
        String zqdm = pJson.optString("Zqdm");
        String zqmc = pJson.optString("Zqmc");
        String xs = pJson.optString("Xj");
        String zaf = pJson.optString("Zaf");
        String qrsd = pJson.optString("Qrsd");


        String Flag = pJson.optString("Flag");
        int SpecType = pJson.optInt("SpecType");

        int hqDate = pJson.optInt("HqDate");
        int hqTime = pJson.optInt("HqTime");

        int nIconFlag = pJson.optInt("IconFlag");
        // Each part stays "-" when its source is too short to split.
        String month = "-", day = "-", hour = "-", min = "-", sec = "-";
        String sHqDate = String.valueOf(hqDate);
        // Only a date of at least seven digits is split, with the month taken from characters 4–5
        // and the day from character 6 onward, so an eight-digit value gives two digits for each.
        if (sHqDate.length() > 6) {
            month = sHqDate.substring(4, 6);
            day = sHqDate.substring(6);
        }

        // Zero-padding to six digits lets early times split correctly: 93005 becomes "093005",
        // giving hour 09, minute 30 and second 05.
        String sHqTime = String.format("%06d", hqTime);
        if (sHqTime.length() > 4) {
            hour = sHqTime.substring(0, 2);
            min = sHqTime.substring(2, 4);
            sec = sHqTime.substring(4);
        }


        // A positive index selects the time-and-icons subtitle; zero or a negative index selects
        // the coloured price subtitle.
        if (pGgIndex > 0) {
            SetTitleTxt(zqmc + "(" + zqdm + ")");
            // Colour and text are reset first so nothing from a previous price subtitle remains;
            // the placeholder space stays when the date or time is 0.
            mTextSubTitle.setTextColor(tdxColorSetV2.getInstance().GetTopBarColor("SubTxtColor"));
            mTextSubTitle.setText(" ");

            if (hqDate > 0 && hqTime > 0) {
                mTextSubTitle.setText(month + "-" + day + " " + hour + ":" + min + ":" + sec);
            }


            // Flag and SetCode arrive as strings and are parsed to ints before the market checks.
            int nFlag = tdxTransfersDataTypeUtil.GetParseInt(Flag);
            int nSetCode = tdxTransfersDataTypeUtil.GetParseInt(setCode);
            int nXwm = 0;

            // Icons and the offset are applied only when IconFlag is 1; otherwise SetXOffSet is
            // not called, so the offset from an earlier call remains.
            if (nIconFlag == 1) {
                // nXwm counts icons so the subtitle text can be shifted past them; the US and HK
                // branches each start it at 1 for their market icon.
                if (tdxStaticFuns.IsMgStockDomain(nSetCode)) {
                    nXwm = 1;
                    mTextSubTitle.AddImageName("img_us", 1);
                } else if (tdxStaticFuns.IsHKStockDomain(nSetCode)) {
                    nXwm = 1;
                    // In this domain the HK icon plus one SpecType icon for values 0 to 4 sets the
                    // count to 4; any other SpecType falls back to 1, with only the HK icon added.
                    if (tdxStaticFuns.IsHKQZDomain(nSetCode)) {
                        nXwm = 4;
                        mTextSubTitle.AddImageName("img_hk", 1);
                        if (SpecType == 0) {
                            mTextSubTitle.AddImageName("img_topbar_rg", 1);
                        } else if (SpecType == 1) {
                            mTextSubTitle.AddImageName("img_topbar_rgu", 1);
                        } else if (SpecType == 2) {
                            mTextSubTitle.AddImageName("img_topbar_nz", 1);
                        } else if (SpecType == 3) {
                            mTextSubTitle.AddImageName("img_topbar_xz", 1);
                        } else if (SpecType == 4) {
                            mTextSubTitle.AddImageName("img_topbar_jnz", 1);
                        } else {
                            nXwm = 1;
                        }
                    } else {
                        mTextSubTitle.AddImageName("img_hk", 1);
                    }
                }

                if (tdxStaticFuns.IsRzrqFlag(nSetCode, nFlag)) {   //融资融券
                    mTextSubTitle.AddImageName("img_r");
                    nXwm++;
                }
                //沪港通
                if (tdxStaticFuns.IsHuGangTFlag(nSetCode, nFlag)) {
                    mTextSubTitle.AddImageName("img_t");
                    nXwm++;
                }


                // This icon and the new-stock icon below are limited to set codes 0 and 1.
                if ((nSetCode == 1 || nSetCode == 0) && tdxStaticFuns.IsZqQQFlag(nSetCode, nFlag)) {
                    mTextSubTitle.AddImageName("img_q");
                    nXwm++;
                }

                if (TextUtils.equals(UtilFunc.GetBreedType(zqdm, nSetCode), "KCB")) {
                    mTextSubTitle.AddImageName("img_kcb");
                    nXwm++;
                }

                if (nSetCode == 1 || nSetCode == 0) {
                    //新股
                    if (tdxStaticFuns.IsHSXgFlag(nSetCode, nFlag)) {
                        mTextSubTitle.AddImageName("img_x");
                        nXwm++;
                    } else if (tdxStaticFuns.IsHSCxgFlag(nSetCode, nFlag)) {
                        mTextSubTitle.AddImageName("img_x");
                        nXwm++;
                    }
                }

                if (tdxStaticFuns.IsHLT(nSetCode, SpecType)) {
                    mTextSubTitle.AddImageName("img_hqgg_hlt");
                    nXwm++;
                }

                if (tdxStaticFuns.IsZczCYB(nSetCode, SpecType)) {
                    mTextSubTitle.AddImageName("img_topbar_zcz");
                    nXwm++;
                }


                // After this last check the subtitle is shifted by nXwm times scaled 14.5; for
                // example, a US stock with IsRzrqFlag true gives nXwm 2 and an offset of twice
                // scaled 14.5.
                if (tdxStaticFuns.IsTbZdtJJ(nSetCode, SpecType)) {
                    mTextSubTitle.AddImageName("img_topbar_tbzdtjj");
                    nXwm++;
                }
                // 按图标个数偏移副标题文字
                mTextSubTitle.SetXOffSet(nXwm * tdxAppFuncs.getInstance().GetValueByVRate(14.5F));

            }

        } else {
            // The title is set the same way in both branches.
            SetTitleTxt(zqmc + "(" + zqdm + ")");
            // An unparsable qrsd reads as 0 and so gets the Level colour.
            float fQrsdValue = tdxTransfersDataTypeUtil.GetParseFloat(qrsd, 0f);
            int lensedTextColor = tdxColorSetV2.getInstance().GetTopBarColor("Level");
            // The ±0.0001 band treats tiny values as unchanged: 0.00005 stays Level, 0.0002 gets
            // Up and -0.0002 gets Down.
            if (fQrsdValue > 0.0001F) {
                lensedTextColor = tdxColorSetV2.getInstance().GetTopBarColor("Up");
            } else if (fQrsdValue < -0.0001F) {
                lensedTextColor = tdxColorSetV2.getInstance().GetTopBarColor("Down");
            }
            mTextSubTitle.setTextColor(lensedTextColor);
            // Mode 1 shows price and zaf only; any other mode inserts qrsd between them.
            if (mHqggHeadMode == 1) {
                mTextSubTitle.setText(xs + " " + zaf);
            } else {
                mTextSubTitle.setText(xs + " " + qrsd + " " + zaf);
            }
            // The offset is reset so the text is not shifted by an earlier icon subtitle.
            mTextSubTitle.SetXOffSet(0);
        }

    }


    /**
     * Callback for arrow taps: pToLeft is true for the left arrow and false for the right one.
     */
    public interface OnChangeStockListener {
        void OnChangeStock(boolean pToLeft);
    }

    /**
     * Replaces any earlier listener; passing null makes arrow taps do nothing.
     */
    public void SetOnChangeStockListener(OnChangeStockListener pOnChangeStockListener) {
        mOnChangeStockListener = pOnChangeStockListener;
    }


}
